// Stand-in for Minecraft 1.21.1: net.minecraft.client.model.PlayerModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Not a HumanoidModel here: setupAnim only turns the head and swings the arms and legs by
 * sin(limbSwing·0.6). renderToBuffer draws nothing; it only records the names of visible parts,
 * minus ear and cloak, in drawnParts.
 */
public class PlayerModel<T extends LivingEntity> {
    private final Map<String, ModelPart> parts = new LinkedHashMap<>();
    public List<String> drawnParts = List.of();
    public final ModelPart head, hat, body, jacket, leftArm, rightArm, leftSleeve, rightSleeve, leftLeg, rightLeg, leftPants, rightPants;

    public PlayerModel(ModelPart root, boolean slim) {
        head = root.getChild("head"); hat = root.getChild("hat"); body = root.getChild("body"); jacket = root.getChild("jacket");
        leftArm = root.getChild("left_arm"); rightArm = root.getChild("right_arm");
        leftSleeve = root.getChild("left_sleeve"); rightSleeve = root.getChild("right_sleeve");
        leftLeg = root.getChild("left_leg"); rightLeg = root.getChild("right_leg");
        leftPants = root.getChild("left_pants"); rightPants = root.getChild("right_pants");
        for (String name : List.of("head", "hat", "body", "jacket", "left_arm", "right_arm", "left_sleeve", "right_sleeve", "left_leg", "right_leg", "left_pants", "right_pants")) parts.put(name, root.getChild(name));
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

    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        drawnParts = parts.entrySet().stream().filter(e -> e.getValue().visible).map(Map.Entry::getKey).toList();
    }
}
