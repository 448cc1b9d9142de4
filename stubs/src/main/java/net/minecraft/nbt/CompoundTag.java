// Stand-in for the game host: a named tree of values; absent keys read as "" or 0.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /**
     * Only a stored int reads back here, while the game's tag also converts other numeric tags.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag c ? c.copy() : value));
        return copy;
    }

    /** Writes the tree as typed entries: 1 string, 2 int, 3 boolean, 4 compound, 0 end. */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // The type ids here run 1 to 4 and booleans have a type of their own, unlike the
            // game's NBT ids (8 string, 3 int, 10 compound, booleans as bytes), so this output
            // does not match the game's format.
            out.writeByte(value instanceof String ? 1 : value instanceof Integer ? 2 : value instanceof Boolean ? 3 : 4);
            out.writeUTF(entry.getKey());
            switch (value) {
                case String s -> out.writeUTF(s);
                case Integer i -> out.writeInt(i);
                case Boolean b -> out.writeBoolean(b);
                default -> ((CompoundTag) value).write(out);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 1 -> in.readUTF();
                case 2 -> in.readInt();
                case 3 -> in.readBoolean();
                default -> read(in);
            });
        }
        return tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
