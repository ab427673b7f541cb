// Stand-in for Tombstone: ovh.corail.tombstone.registry.ModItems (also holding the purification effect).
package ovh.corail.tombstone.registry;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.Item;
import ovh.corail.tombstone.item.ItemScroll;

public class ModItems {
    // Reuses content already registered under the ids (a test may register the mod's content itself).
    private static final ResourceLocation EFFECT = ResourceLocation.parse("tombstone:purification"), SCROLL = ResourceLocation.parse("tombstone:scroll_of_purification");
    public static final Holder<MobEffect> PURIFICATION = BuiltInRegistries.MOB_EFFECT.containsKey(EFFECT) ? BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.get(EFFECT))
        : Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, EFFECT, new MobEffect(MobEffectCategory.BENEFICIAL, 0xF0F0A0));
    public static final Item SCROLL_OF_PURIFICATION = BuiltInRegistries.ITEM.containsKey(SCROLL) ? BuiltInRegistries.ITEM.get(SCROLL)
        : Registry.register(BuiltInRegistries.ITEM, SCROLL, new ItemScroll(new Item.Properties(), PURIFICATION, 1200));
}
