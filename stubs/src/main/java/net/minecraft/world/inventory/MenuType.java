// Stand-in for Minecraft 1.21.1: net.minecraft.world.inventory.MenuType.
package net.minecraft.world.inventory;

/**
 * Holds only a name, whereas vanilla menu types carry a menu factory and are registered.
 */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6");
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>("enchantment");
    private final String name;

    private MenuType(String name) { this.name = name; }
    @Override public String toString() { return "minecraft:" + name; }
}
