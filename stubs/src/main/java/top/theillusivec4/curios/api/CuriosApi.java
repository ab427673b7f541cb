// Stand-in for Curios: top.theillusivec4.curios.api.CuriosApi.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.capability.CurioItemHandler;

public class CuriosApi {
    public static final String MODID = "curios";
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    /**
     * Only a Player gets an inventory in this stub, created empty on first call and kept in a weak
     * map keyed on the entity; in Curios the handler comes from the entity's capability.
     */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return entity instanceof Player ? Optional.of(INVENTORIES.computeIfAbsent(entity, CurioItemHandler::new)) : Optional.empty();
    }

    public static Optional<ICurio> getCurio(ItemStack stack) {
        if (!(stack.getItem() instanceof ICurioItem item)) return Optional.empty();
        return Optional.of(new ICurio() {
            public ItemStack getStack() { return stack; }
            public boolean canEquip(SlotContext context) { return item.canEquip(context, stack); }
            public boolean canUnequip(SlotContext context) { return item.canUnequip(context, stack); }
        });
    }

    // A stack fits a slot when it is tagged curios:<slot> or curios:curio (any slot).
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        return !stack.isEmpty() && (stack.is(slotTag(slotContext.identifier())) || stack.is(slotTag("curio")));
    }
    private static TagKey<net.minecraft.world.item.Item> slotTag(String id) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(MODID, id));
    }
}
