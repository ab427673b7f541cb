// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    public static class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> pending = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) { return pending.computeIfAbsent(type, t -> new VertexConsumer() {}); }
        public List<RenderType> drawn = List.of();
        /**
         * Draws nothing: only records the render types requested since the last endBatch.
         */
        public void endBatch() { drawn = List.copyOf(pending.keySet()); pending.clear(); }
    }
}
