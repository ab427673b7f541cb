// Stand-in for Curios: top.theillusivec4.curios.common.inventory.DynamicStackHandler.
package top.theillusivec4.curios.common.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DynamicStackHandler extends ItemStackHandler implements IDynamicStackHandler {
    public DynamicStackHandler(int size) { super(size); }
    public int getSlotLimit(int slot) { return 1; }
}
