// Stand-in for Curios: top.theillusivec4.curios.api.type.capability.ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    LivingEntity getWearer();
    Map<String, ICurioStacksHandler> getCurios();
    Set<String> getLockedSlots();
    boolean isSlotActive(String identifier, int index);
    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
