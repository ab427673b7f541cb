// Stand-in for Curios: top.theillusivec4.curios.common.capability.CurioItemHandler.
package top.theillusivec4.curios.common.capability;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CurioItemHandler implements ICuriosItemHandler {
    private final LivingEntity wearer;
    /**
     * Starts with no slots, so callers must add handlers here; Curios fills them from the entity's
     * configured slot types.
     */
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
    private final Set<String> lockedSlots = new HashSet<>();

    public CurioItemHandler(LivingEntity wearer) { this.wearer = wearer; }
    public LivingEntity getWearer() { return wearer; }
    public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    public Set<String> getLockedSlots() { return lockedSlots; }
    public boolean isSlotActive(String identifier, int index) {
        ICurioStacksHandler h = curios.get(identifier);
        return h != null && index >= 0 && index < h.getSlots();
    }
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        if (isSlotActive(identifier, index)) curios.get(identifier).getStacks().setStackInSlot(index, stack);
    }
}
