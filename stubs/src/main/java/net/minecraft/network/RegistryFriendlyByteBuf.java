// Stand-in for Minecraft 1.21.1: net.minecraft.network.RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.util.ArrayDeque;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class RegistryFriendlyByteBuf {
    /**
     * Values queue as objects, not bytes. readableBytes counts values, and a mistyped read drops
     * its value and returns an empty default.
     */
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    private RegistryFriendlyByteBuf write(Object value) { values.add(value); return this; }
    @SuppressWarnings("unchecked") private <T> T read(Class<T> type, T empty) { Object v = values.poll(); return type.isInstance(v) ? (T) v : empty; }
    public int readableBytes() { return values.size(); }

    public RegistryFriendlyByteBuf writeNbt(Tag tag) { return write(tag instanceof CompoundTag c ? c.copy() : tag); }
    public CompoundTag readNbt() { return read(CompoundTag.class, null); }
    public RegistryFriendlyByteBuf writeVarInt(int value) { return write(value); }
    public int readVarInt() { return read(Integer.class, 0); }
    public RegistryFriendlyByteBuf writeBoolean(boolean value) { return write(value); }
    public boolean readBoolean() { return read(Boolean.class, false); }
}
