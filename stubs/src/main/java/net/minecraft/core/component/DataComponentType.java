// Stand-in for Minecraft 1.21.1: net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;

public class DataComponentType<T> {
    public static <T> Builder<T> builder() { return new Builder<>(); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }

    public static class Builder<T> {
        /**
         * Unlike Minecraft, builds without a codec, never throwing.
         */
        public DataComponentType<T> build() { return new DataComponentType<>(); }
    }
}
