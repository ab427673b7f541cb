// Stand-in for Minecraft 1.21.1: net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * The game stores every value as a Tag, but here numbers stay boxed and a UUID stays a UUID
     * object. So hasUUID is true only for a value put with putUUID.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) {
        int t = getTagType(key);
        return t == type || type == 99 && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }
    public byte getTagType(String key) {
        return switch (tags.get(key)) {
            case null -> TAG_END;
            case Tag t -> t.getId();
            case Byte b -> TAG_BYTE;
            case Integer i -> TAG_INT;
            case Long l -> TAG_LONG;
            case Float f -> TAG_FLOAT;
            case Double d -> TAG_DOUBLE;
            case UUID u -> TAG_INT_ARRAY;
            default -> TAG_END;
        };
    }
    public void remove(String key) { tags.remove(key); }
    public Tag put(String key, Tag tag) { Object old = tags.put(key, java.util.Objects.requireNonNull(tag)); return old instanceof Tag t ? t : null; }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putLong(String key, long value) { tags.put(key, value); }
    public void putFloat(String key, float value) { tags.put(key, value); }
    public void putDouble(String key, double value) { tags.put(key, value); }
    public void putBoolean(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void putUUID(String key, UUID value) { tags.put(key, value); }

    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public boolean hasUUID(String key) { return tags.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) tags.get(key); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return out;
    }
    /**
     * The game's merge merges a nested compound into an existing compound under the same key. This
     * one replaces top-level values whole.
     */
    public CompoundTag merge(CompoundTag other) { other.copy().tags.forEach(tags::put); return this; }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> {
            if (b.length() > 1) b.append(',');
            b.append(k).append(':').append(switch (v) {
                case Byte x -> x + "b"; case Long x -> x + "L"; case Float x -> x + "f"; case Double x -> x + "d";
                case UUID u -> "UUID(" + u + ")"; default -> String.valueOf(v);
            });
        });
        return b.append('}').toString();
    }
}
