/*
 * Part of the backend stand-in: the users it holds, their sessions and the login codes it sent.
 * The users a server already has (profiles, the services they offer, a placeholder portrait each)
 * come from home.json at start; a phone login with the code sent to that phone signs its user in,
 * creating the user at the first login; profile updates change what it holds. A session lasts
 * 30 days.
 */
package com.syvirio.yuemao.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UserStore {
    private static final long SESSION_SECONDS = 30L * 24 * 3600;
    private static final String[] PROFILE_FIELDS = {"nick", "gender", "portrait", "birthday", "voice_url", "voice_time", "description"};

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> phoneUsers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int lastUid = 10000;
    private int lastServiceId = 0;

    UserStore(BackendServer server, JSONArray known) throws JSONException {
        for (int i = 0; i < known.length(); i++) {
            JSONObject user = known.getJSONObject(i);
            JSONObject profile = new JSONObject().put("portrait", server.storePlaceholder(user.getString("color"), 64, 64));
            int uid = add(profile);
            updateProfile(uid, user.getJSONObject("profile"));
            JSONArray services = user.getJSONArray("services");
            for (int j = 0; j < services.length(); j++) {
                services.getJSONObject(j).put("uid", uid).put("service_id", ++lastServiceId);
            }
            users.get(uid).put("services", services);
        }
    }

    private int add(JSONObject profile) throws JSONException {
        int uid = ++lastUid;
        users.put(uid, new JSONObject().put("profile", profile.put("uid", uid)).put("services", new JSONArray())
                .put("ea_pass", UUID.randomUUID().toString()));
        return uid;
    }

    /** Sends a new login code to the phone (by SMS, on the real service). */
    public synchronized void sendCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** The last login code sent to the phone, as its owner reads it; null when none was sent. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /**
     * Signs in the phone's user with the code sent to it, which is then used up; answers the login
     * reply, or null when the code is not the one sent.
     */
    public synchronized JSONObject login(String phone, String code) throws JSONException {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return null;
        }
        codes.remove(phone);
        Integer uid = phoneUsers.get(phone);
        if (uid == null) {
            uid = add(new JSONObject());
            phoneUsers.put(phone, uid);
        }
        JSONObject user = users.get(uid);
        user.put("sid", UUID.randomUUID().toString()).put("expire_time", System.currentTimeMillis() / 1000 + SESSION_SECONDS);
        JSONObject profile = user.getJSONObject("profile");
        return BackendServer.answer(0, "").put("uid", uid).put("sid", user.get("sid")).put("ea_pass", user.get("ea_pass"))
                .put("first_login", profile.optString("nick").isEmpty())
                .put("expire_time", String.valueOf(user.get("expire_time"))).put("profile", copy(profile));
    }

    /** The uid of the user whose live session the request carries (uid and sid), or 0. */
    public synchronized int sessionUser(JSONObject request) {
        JSONObject user = users.get(request.optInt("uid"));
        boolean live = user != null && user.has("sid") && user.optString("sid").equals(request.optString("sid"))
                && System.currentTimeMillis() / 1000 < user.optLong("expire_time");
        return live ? request.optInt("uid") : 0;
    }

    /** Sets the profile fields that the request carries; answers the whole profile. */
    public synchronized JSONObject updateProfile(int uid, JSONObject request) throws JSONException {
        JSONObject profile = users.get(uid).getJSONObject("profile");
        for (String field : PROFILE_FIELDS) {
            if (request.has(field)) {
                profile.put(field, request.get(field));
            }
        }
        if (request.has("photo_list")) {
            String photos = request.getString("photo_list");
            profile.put("photo_list", photos.isEmpty() ? new JSONArray() : new JSONArray(photos.split(",")));
        }
        if (profile.optString("birthday").length() > 0) {
            LocalDate birthday = LocalDate.parse(profile.getString("birthday"), DateTimeFormatter.ofPattern("y-M-d"));
            profile.put("age", Period.between(birthday, LocalDate.now()).getYears());
        }
        return copy(profile);
    }

    public synchronized JSONObject profile(int uid) throws JSONException {
        return copy(users.get(uid).getJSONObject("profile"));
    }

    /** Every user who offers a service, with the services and the lowest price, as they joined. */
    public synchronized List<JSONObject> providers() throws JSONException {
        List<JSONObject> providers = new ArrayList<>();
        for (JSONObject user : users.values()) {
            JSONArray services = user.getJSONArray("services");
            if (services.length() > 0) {
                int lowerPrice = Integer.MAX_VALUE;
                for (int i = 0; i < services.length(); i++) {
                    lowerPrice = Math.min(lowerPrice, services.getJSONObject(i).getInt("price"));
                }
                JSONObject profile = user.getJSONObject("profile");
                providers.add(copy(new JSONObject().put("uid", profile.get("uid")).put("profile", profile)
                        .put("services", services).put("lower_price", lowerPrice)));
            }
        }
        return providers;
    }

    private static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }
}
