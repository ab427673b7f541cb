// Stand-in for Minecraft 1.21.1: net.minecraft.client.model.geom.EntityModelSet.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player layers get empty parts; other layers get an empty root, not an exception.
 */
public class EntityModelSet {
    private static final List<String> PLAYER_PARTS = List.of("head", "hat", "body", "jacket", "left_arm", "right_arm",
        "left_sleeve", "right_sleeve", "left_leg", "right_leg", "left_pants", "right_pants", "ear", "cloak");

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        Map<String, ModelPart> parts = new HashMap<>();
        if (layer.equals(ModelLayers.PLAYER) || layer.equals(ModelLayers.PLAYER_SLIM))
            for (String name : PLAYER_PARTS) parts.put(name, new ModelPart(Map.of()));
        return new ModelPart(parts);
    }
}
