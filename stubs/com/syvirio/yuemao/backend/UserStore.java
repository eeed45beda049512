/*
 * Part of the backend stand-in: the users it holds, their sessions and the login codes it sent.
 * The users a server already has (profiles, a placeholder portrait each) come from home.json at
 * start, as they are listed there (knownUids); a phone login with the code sent to that phone
 * signs its user in, creating the user at the first login; profile updates change what it holds.
 * A session lasts 30 days, or until logout. It also keeps who blocked whom, each user's last
 * heartbeat, push ids and location, and the text messages users sent. Portrait and photos are
 * kept and answered as full URLs, the voice intro as a path below the voice download URL. What
 * users offer and order is kept beside it, in SkillStore.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class UserStore {
    private static final long SESSION_SECONDS = 30L * 24 * 3600;
    private static final String[] PROFILE_FIELDS = {"nick", "gender", "portrait", "birthday", "voice_url", "voice_time", "description"};

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> phoneUsers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Set<Integer>> shields = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final String fileUrl;
    private final Random random = new Random();
    private final List<Integer> knownUids = new ArrayList<>();
    private int lastUid = 10000;

    UserStore(BackendServer server, JSONArray known) throws JSONException {
        fileUrl = server.url("/");
        for (int i = 0; i < known.length(); i++) {
            JSONObject user = known.getJSONObject(i);
            JSONObject profile = new JSONObject().put("portrait", fileUrl + server.storePlaceholder(user.getString("color"), 64, 64));
            int uid = add(profile);
            updateProfile(uid, user.getJSONObject("profile"));
            knownUids.add(uid);
        }
    }

    /** The uids of the users of home.json, in its order. */
    public synchronized List<Integer> knownUids() {
        return new ArrayList<>(knownUids);
    }

    /** Every user's uid, as they joined. */
    public synchronized List<Integer> uids() {
        return new ArrayList<>(users.keySet());
    }

    private int add(JSONObject profile) throws JSONException {
        int uid = ++lastUid;
        users.put(uid, new JSONObject().put("profile", profile.put("uid", uid)).put("ea_pass", UUID.randomUUID().toString()));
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
        JSONObject user = users.get(uid).put("phone", phone);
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

    /** Ends the user's session. */
    public synchronized void logout(int uid) {
        users.get(uid).remove("sid");
    }

    /** Sets the profile fields that the request carries; answers the whole profile. */
    public synchronized JSONObject updateProfile(int uid, JSONObject request) throws JSONException {
        JSONObject profile = users.get(uid).getJSONObject("profile");
        for (String field : PROFILE_FIELDS) {
            if (request.has(field)) {
                profile.put(field, request.get(field));
            }
        }
        if (profile.optString("portrait").startsWith("files/")) {
            profile.put("portrait", fileUrl + profile.getString("portrait"));
        }
        if (profile.optString("voice_url").startsWith(fileUrl)) {
            profile.put("voice_url", profile.getString("voice_url").substring(fileUrl.length()));
        }
        if (request.has("photo_list")) {
            JSONArray photos = new JSONArray();
            for (String photo : request.getString("photo_list").split(",")) {
                if (!photo.isEmpty()) {
                    photos.put(photo.startsWith("files/") ? fileUrl + photo : photo);
                }
            }
            profile.put("photo_list", photos);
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

    public synchronized boolean exists(int uid) {
        return users.containsKey(uid);
    }

    /** The phone the user signed in with, or null. */
    public synchronized String phone(int uid) {
        return users.get(uid).optString("phone", null);
    }

    /** The user blocks, or with blocked false unblocks, the other user. */
    public synchronized void shield(int uid, int toUid, boolean blocked) {
        if (!shields.containsKey(uid)) {
            shields.put(uid, new HashSet<Integer>());
        }
        if (blocked) {
            shields.get(uid).add(toUid);
        } else {
            shields.get(uid).remove(toUid);
        }
    }

    /** Whether the user blocked the other user. */
    public synchronized boolean shielded(int uid, int toUid) {
        return shields.containsKey(uid) && shields.get(uid).contains(toUid);
    }

    /** Keeps the time of the user's heartbeat, and the push ids it carries (push_type and cid). */
    public synchronized void heartbeat(int uid, JSONArray pushIds) throws JSONException {
        JSONObject user = users.get(uid).put("active_time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject kept = user.has("push_ids") ? user.getJSONObject("push_ids") : new JSONObject();
        for (int i = 0; pushIds != null && i < pushIds.length(); i++) {
            kept.put(String.valueOf(pushIds.getJSONObject(i).getInt("push_type")), pushIds.getJSONObject(i).getString("cid"));
        }
        user.put("push_ids", kept);
    }

    /** The user's kept push ids by push type. */
    public synchronized JSONObject pushIds(int uid) throws JSONException {
        return copy(users.get(uid).optJSONObject("push_ids") == null ? new JSONObject() : users.get(uid).getJSONObject("push_ids"));
    }

    /** Keeps the user's last location: city, longitude and latitude. */
    public synchronized void locate(int uid, String city, String longitude, String latitude) throws JSONException {
        users.get(uid).put("location", new JSONObject().put("city", city).put("longitude", longitude).put("latitude", latitude));
    }

    /** Keeps a message record that the user sent to the other user. */
    public synchronized void recordMessage(int uid, int toUid, int type, String text) throws JSONException {
        messages.add(new JSONObject().put("uid", uid).put("to_uid", toUid).put("msg_type", type).put("msg_text", text)
                .put("time", System.currentTimeMillis() / 1000));
    }

    public synchronized List<JSONObject> messages() throws JSONException {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject message : messages) {
            copies.add(copy(message));
        }
        return copies;
    }

    /**
     * The user's home page without what the user offers (SkillStore adds that): the profile and a
     * location line (the kept city and last heartbeat time), where known; as the reply.
     */
    public synchronized JSONObject home(int uid) throws JSONException {
        JSONObject user = users.get(uid);
        JSONObject home = BackendServer.answer(0, "").put("profile", copy(user.getJSONObject("profile")));
        if (user.has("location") || user.has("active_time")) {
            String city = user.has("location") ? user.getJSONObject("location").optString("city") : "";
            home.put("location", new JSONObject().put("distance", city).put("active_time", user.optString("active_time")));
        }
        return home;
    }

    /** A copy of the kept JSON, for answers and readers that must not change what is kept. */
    static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }
}
