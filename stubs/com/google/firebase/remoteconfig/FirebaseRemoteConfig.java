// Stand-in of Firebase Remote Config (com.google.firebase, not served): no server can be reached, so a fetch fails and every
// key reads as the default it was given, or as the static empty value.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Needs no initialised FirebaseApp and returns tasks that are already finished, unlike Firebase,
 * which throws when there is no default app and finishes these tasks later.
 */
public final class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig sInstance;
    private final Map<String, String> mDefaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * Ignores the settings, such as the minimum fetch interval, which Firebase applies to later
     * fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("no Remote Config server"));
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = mDefaults.get(key);
        return value != null ? new Value(value, VALUE_SOURCE_DEFAULT) : new Value("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String mValue;
        private final int mSource;

        Value(String value, int source) {
            mValue = value;
            mSource = source;
        }

        @Override
        public int getSource() {
            return mSource;
        }

        @Override
        public String asString() {
            return mValue;
        }

        @Override
        public boolean asBoolean() {
            switch (mValue.trim().toLowerCase()) {
                case "1": case "true": case "t": case "yes": case "y": case "on":
                    return true;
                case "": case "0": case "false": case "f": case "no": case "n": case "off":
                    return false;
                default:
                    throw new IllegalArgumentException("not a boolean: " + mValue);
            }
        }

        @Override
        public long asLong() {
            if (mValue.trim().isEmpty()) {
                return 0L;
            }
            return Long.parseLong(mValue.trim());
        }

        @Override
        public double asDouble() {
            if (mValue.trim().isEmpty()) {
                return 0.0;
            }
            return Double.parseDouble(mValue.trim());
        }
    }
}
