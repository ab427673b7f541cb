// Stand-in for Minecraft 1.21.1: net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public record Rendered(Entity entity, double x, double y, double z, float yRot, int packedLight) {}
    public final List<Rendered> rendered = new ArrayList<>();

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        rendered.add(new Rendered(entity, x, y, z, rotationYaw, packedLight));
    }

    public <E extends Entity> int getPackedLightCoords(E entity, float partialTick) {
        var pos = entity.blockPosition();
        int sky = entity.level().canSeeSky(pos) ? 15 : 0, block = entity.level().getMaxLocalRawBrightness(pos);
        return block << 4 | sky << 20;
    }
}
