// Stand-in for Minecraft: a tag of numbers by key; a missing key reads as 0.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /**
     * Truncates a stored float or double toward zero; Minecraft's getInt floors it, so negatives
     * differ.
     */
    public int getInt(String key) {
        return values.getOrDefault(key, 0).intValue();
    }

    public long getLong(String key) {
        return values.getOrDefault(key, 0).longValue();
    }

    public float getFloat(String key) {
        return values.getOrDefault(key, 0).floatValue();
    }

    public double getDouble(String key) {
        return values.getOrDefault(key, 0).doubleValue();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
