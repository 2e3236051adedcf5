/*
 * Robolectric routes MMKV's native calls to these methods. initialize only records a root
 * directory, and the default instance gets a fixed handle. Every encode and decode goes to one
 * static map keyed by key alone. The handle is ignored, so all MMKV instances share the same
 * values, and reset clears them.
 */
package com.ys.weather.watch.rain;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV's native store is Android-only: on the JVM its native methods keep the values in memory,
 * emptied between tests.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * The map is static, so values outlive any one MMKV object and any one test until reset runs.
     * A key holds whatever type was encoded under it last.
     */
    private static final Map<String, Object> values = new HashMap<>();

    public static void reset() {
        values.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        // The real initialize body doesn't run, so the path is written into MMKV's static rootDir
        // field by reflection and then returned.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", dir);
        return dir;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // Returns a fixed handle; every method below ignores it.
        return 1L;
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        // Always returns true, so the check passes for any handle.
        return true;
    }

    private static Object get(String key, Object def) {
        Object v = values.get(key);
        // A missing key gives the caller's default; no method here stores null.
        return v == null ? def : v;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean def) {
        // The cast throws ClassCastException when the key holds another type, for example an
        // Integer read through decodeBool.
        return (Boolean) get(key, def);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected int decodeInt(long handle, String key, int def) {
        return (Integer) get(key, def);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected long decodeLong(long handle, String key, long def) {
        return (Long) get(key, def);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float def) {
        return (Float) get(key, def);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double def) {
        return (Double) get(key, def);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        // A null string removes the key, so decodeString then returns its default.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    @Implementation
    protected String decodeString(long handle, String key, String def) {
        return (String) get(key, def);
    }

    /**
     * Reports only whether the shared map has the key, whatever type is stored under it.
     */
    @Implementation
    protected boolean containsKey(long handle, String key) {
        return values.containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        // Removing a key that isn't present does nothing.
        values.remove(key);
    }
}
