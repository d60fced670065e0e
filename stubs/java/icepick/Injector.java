// Stands in for icepick.Injector: the base of the $$Icepick classes and the bundle helper they use.
package icepick;

import android.os.Bundle;

public class Injector {
    public static class Object<T> {
        public void save(T target, Bundle state) {
        }

        public void restore(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String keyPrefix;

        public Helper(String keyPrefix) {
            this.keyPrefix = keyPrefix;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(keyPrefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(keyPrefix + key, value);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(keyPrefix + key);
        }

        public void putLong(Bundle state, String key, long value) {
            state.putLong(keyPrefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(keyPrefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(keyPrefix + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(keyPrefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(keyPrefix + key, value);
        }
    }
}
