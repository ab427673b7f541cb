// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;

public class CreativeModeTab {
    private final Collection<ItemStack> displayItems = new ArrayList<>();
    /**
     * Stays empty unless callers add to it; Minecraft fills it through buildContents.
     */
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
}
