// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.EnchantmentMenu.
package net.minecraft.world.inventory;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container enchantSlots = new SimpleContainer(2) { @Override public void setChanged() { slotsChanged(this); } };
    private final ContainerLevelAccess access;
    public final int[] levelClue = new int[3];
    public final List<Holder<Enchantment>> offers = Arrays.asList(null, null, null);

    public EnchantmentMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }
    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ENCHANTMENT, containerId); this.access = access;
        addSlot(new Slot(enchantSlots, 0, 15, 47));
        addSlot(new Slot(enchantSlots, 1, 35, 47));
        addInventorySlots(inventory);
    }

    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= 3) return false;
        ItemStack item = enchantSlots.getItem(0), lapis = enchantSlots.getItem(1);
        Holder<Enchantment> offer = offers.get(id);
        // Minecraft also demands and spends experience levels here; this stub checks only the
        // item, the offer, the clue and the lapis count.
        if (item.isEmpty() || offer == null || levelClue[id] <= 0 || lapis.getCount() < id + 1) return false;
        item.enchant(offer, levelClue[id]);
        lapis.shrink(id + 1);
        enchantSlots.setChanged();
        return true;
    }

    public boolean stillValid(Player player) { return true; }
    public ItemStack quickMoveStack(Player player, int index) { return index < 2 ? moveFromSlot(player, index, 2, slots.size(), true) : moveFromSlot(player, index, 0, 2, false); }
}
