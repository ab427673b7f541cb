/*
 * Registers the mod's three items through a deferred item register, hooks the server and client
 * config specs onto the mod container, and attaches listeners to the mod event bus when the mod is
 * constructed. The item suppliers only resolve after ITEMS is registered on the bus, so the
 * creative-tab listener that reads them depends on the constructor having run.
 */
package com.alveto.affections;

import com.alveto.affections.integration.MagicAdapters;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Afflictions.ID)
public final class Afflictions {
    public static final String ID = "afflictions_oddities";
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    public static final Supplier<Item> GUIDE = ITEMS.register("field_guide", () -> new GuideItem(new Item.Properties().stacksTo(1)));
    public static final Supplier<Item> ANTIVIRAL = ITEMS.register("antiviral_medicine", () -> new AntiviralItem(new Item.Properties().stacksTo(16)));
    /**
     * Four hunger points with a 1.2 saturation modifier, and edible even when the player's hunger
     * bar is full.
     */
    public static final Supplier<Item> RELIC_APPLE = ITEMS.register("relic_apple", () -> new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2f).alwaysEdible().build())));
    public Afflictions(IEventBus bus, ModContainer mod) {
        // ITEMS has to be bound to the bus here, before registration events fire, or every
        // supplier above would fail on get().
        ITEMS.register(bus); mod.registerConfig(ModConfig.Type.SERVER, Config.SPEC); mod.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        MagicAdapters.register();
        bus.addListener(Config.Migration::loaded); bus.addListener(Config.Migration::reloaded); bus.addListener(Payloads::register); bus.addListener(Afflictions::creativeContents);
    }
    /**
     * The relic apple stays registered in every case but is left out of the food tab when a mod
     * with id "bhc" is loaded; the guide goes to the tools tab.
     */
    private static void creativeContents(BuildCreativeModeTabContentsEvent event) { if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) event.accept(GUIDE.get()); if (event.getTabKey().equals(CreativeModeTabs.FOOD_AND_DRINKS)) { event.accept(ANTIVIRAL.get()); if (!ModList.get().isLoaded("bhc")) event.accept(RELIC_APPLE.get()); } }
    /**
     * For example, id("guide") gives afflictions_oddities:guide.
     */
    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }
}
