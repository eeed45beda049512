/*
 * Process-wide wrapper around one private SharedPreferences file. Reads go straight to the file.
 * Writes go into one shared, lazily created Editor, guarded by lock, and are not stored until
 * commit is called. Because the pending editor is shared, writes from different callers pile up
 * together and are all written by the next successful commit. Every method returns the default
 * value or does nothing when the context is null.
 */
package com.quavatro.ingkee.common.serviceinfo.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ResourceUtils;

public final class PreferenceHelper {
    /**
     * Created on first use in getInstance with the application context from ResourceUtils.
     */
    private static PreferenceHelper instance;
    private Context context;
    /**
     * Guards the editor field, so creating it, putting values and committing can't interleave
     * between threads.
     */
    private static Object lock = new Object();
    /**
     * The Editor for modifying preferences data.
     */
    private SharedPreferences.Editor editor = null;

    private PreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * The method is already synchronized, so the inner check and lock only repeat that protection.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(ResourceUtils.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * @return The SharedPreferences interface for user preferences.
     */
    public SharedPreferences getPreferences() {
        // The file is looked up again on every call and always uses the same name in private mode.
        return getContext().getSharedPreferences("duomi_share_preference", Context.MODE_PRIVATE);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Returns false when nothing is pending or the commit fails. On success the editor is cleared
     * so the next put starts a fresh one. On failure it is kept, so its pending values go out with
     * the next commit.
     */
    public boolean commit() {
        boolean result = false;
        try {
            synchronized (lock) {
                if (editor != null) {
                    result = editor.commit();
                    if (result) {
                        editor = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getString(String key, String defValue) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences preferences = getPreferences();
            String value = preferences.getString(key, defValue);
            // A stored empty string is treated the same as a missing key, so the default is
            // returned in that case too.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Context context = getContext();
        if (context != null) {
            return getPreferences().getBoolean(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        Context context = getContext();
        if (context != null) {
            return getPreferences().getInt(key, defValue);
        }
        return defValue;
    }

    public long getLong(String key, long defValue) {
        Context context = getContext();
        if (context != null) {
            return getPreferences().getLong(key, defValue);
        }
        return defValue;
    }

    /**
     * Returns true once the value is queued in the editor. The value only reaches the file after
     * commit succeeds.
     */
    public boolean putInt(String key, int value) {
        boolean result = false;
        Context context = getContext();
        if (context != null) {
            synchronized (lock) {
                // The first put after a successful commit, or the first ever, opens a new editor.
                // Later puts add to that same editor.
                if (editor == null)
                    editor = getPreferences().edit();
                editor.putInt(key, value);
                result = true;
            }
        }
        return result;
    }

    /**
     * Queues the value the same way as putInt, but returns no result.
     */
    public void putLong(String key, long value) {
        Context context = getContext();
        if (context != null) {
            synchronized (lock) {
                if (editor == null)
                    editor = getPreferences().edit();
                editor.putLong(key, value);
            }
        }
    }

    public void putString(String key, String value) {
        Context context = getContext();
        if (context != null) {
            synchronized (lock) {
                if (editor == null)
                    editor = getPreferences().edit();
                editor.putString(key, value);
            }

        }
    }

    /**
     * Returns true when the value was queued. Nothing is written until commit is called.
     */
    public boolean putBoolean(String key, boolean value) {
        boolean result = false;
        Context context = getContext();
        if (context != null) {
            synchronized (lock) {
                if (editor == null)
                    editor = getPreferences().edit();
                editor.putBoolean(key, value);
                result = true;
            }
        }
        return result;
    }

}
