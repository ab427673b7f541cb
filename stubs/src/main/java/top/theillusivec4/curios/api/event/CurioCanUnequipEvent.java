// Stand-in for Curios: top.theillusivec4.curios.api.event.CurioCanUnequipEvent.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.TriState;
import top.theillusivec4.curios.api.SlotContext;

public class CurioCanUnequipEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    private final ItemStack stack;
    private final SlotContext slotContext;
    private TriState unequipResult = TriState.DEFAULT;

    public CurioCanUnequipEvent(ItemStack stack, SlotContext slotContext) { super(slotContext.entity()); this.stack = stack; this.slotContext = slotContext; }
    public ItemStack getStack() { return stack; }
    public SlotContext getSlotContext() { return slotContext; }
    public TriState getUnequipResult() { return unequipResult; }
    public void setUnequipResult(TriState result) { unequipResult = result; }
}
