// Stand-in for Minecraft 1.21.1: net.minecraft.client.model.PlayerModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public final ModelPart head, hat, body, jacket, leftArm, rightArm, leftSleeve, rightSleeve, leftLeg, rightLeg, leftPants, rightPants;

    public PlayerModel(ModelPart root, boolean slim) {
        head = root.getChild("head"); hat = root.getChild("hat"); body = root.getChild("body"); jacket = root.getChild("jacket");
        leftArm = root.getChild("left_arm"); rightArm = root.getChild("right_arm");
        leftSleeve = root.getChild("left_sleeve"); rightSleeve = root.getChild("right_sleeve");
        leftLeg = root.getChild("left_leg"); rightLeg = root.getChild("right_leg");
        leftPants = root.getChild("left_pants"); rightPants = root.getChild("right_pants");
    }

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float rad = (float) Math.PI / 180F, swing = (float) Math.sin(limbSwing * 0.6F) * limbSwingAmount;
        head.yRot = netHeadYaw * rad; head.xRot = headPitch * rad;
        rightArm.xRot = swing; leftArm.xRot = -swing;
        rightLeg.xRot = -swing * 1.2F; leftLeg.xRot = swing * 1.2F;
        hat.copyFrom(head); jacket.copyFrom(body);
        leftSleeve.copyFrom(leftArm); rightSleeve.copyFrom(rightArm);
        leftPants.copyFrom(leftLeg); rightPants.copyFrom(rightLeg);
    }

    public final void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        renderToBuffer(pose, buffer, packedLight, packedOverlay, -1);
    }

    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {}
}
