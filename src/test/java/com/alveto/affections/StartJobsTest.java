/*
 * Checks startup and the server side of the ailment system. It covers registered items and
 * creative tabs, default config files, network payloads, commands, config migration and live
 * reload, timed acquisition, saved state across rejoin and death, and head slots that block
 * categories. Each test starts its own server in a temporary folder, and the state helper looks
 * "Dev" up again on every call.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.AilmentState;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartJobsTest {
    @TempDir Path dir;

    /**
     * Looks the player up by name each time, so after a respawn it reads the new player object's
     * state.
     */
    static AilmentState state(IntegratedServer server) { return StateStore.get(server.getPlayerList().getPlayerByName("Dev")); }
    /**
     * Lists the items shown in the given creative tab, in display order.
     */
    static List<Item> tab(ResourceKey<CreativeModeTab> key) { return BuiltInRegistries.CREATIVE_MODE_TAB.get(key).getDisplayItems().stream().map(ItemStack::getItem).toList(); }

    @Test void modLoads() throws Exception {
        IntegratedServer server = IntegratedServer.start(dir);
        // The guide is the only item added to the tools tab.
        assertEquals(List.of(Afflictions.GUIDE.get()), tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(Afflictions.ANTIVIRAL.get(), Afflictions.RELIC_APPLE.get()), tab(CreativeModeTabs.FOOD_AND_DRINKS));
        assertSame(Afflictions.RELIC_APPLE.get(), BuiltInRegistries.ITEM.get(Afflictions.id("relic_apple")));
        // On first start, both config files are written with their default values.
        assertTrue(Files.readString(dir.resolve("config/afflictions_oddities-server.toml")).contains("acquisitionTicks = 18000"));
        assertTrue(Files.readString(dir.resolve("config/afflictions_oddities-client.toml")).contains("announcementVolume = 0.7"));
        assertTrue(PayloadRegistrar.REGISTERED.keySet().containsAll(List.of(Afflictions.id("sync"), Afflictions.id("apparition_hit"), Afflictions.id("screen_presence"))));
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("ailment"));
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("disability"));
        // A second start with the "bhc" argument leaves the relic apple out of the food tab.
        IntegratedServer.start(dir, "bhc");
        assertEquals(List.of(Afflictions.ANTIVIRAL.get()), tab(CreativeModeTabs.FOOD_AND_DRINKS));
    }

    @Test void serverConfig() throws Exception {
        Set<Ailment> newer = EnumSet.of(Ailment.PNEUMONIA, Ailment.OIL_POISONING, Ailment.COVID_19, Ailment.SEVERE_COVID_19, Ailment.HIV, Ailment.AIDS, Ailment.HALLUCINATIONS, Ailment.ANOREXIA, Ailment.SEVERE_ANOREXIA);
        List<Ailment> old = Arrays.stream(Ailment.values()).filter(a -> !a.expansion() && !newer.contains(a)).toList();
        Path file = Files.createDirectories(dir.resolve("config")).resolve("afflictions_oddities-server.toml");
        // Writes a version 3 config that enables only the older ailments and makes dementia
        // physical.
        Files.writeString(file, "catalogVersion = 3\ncategoryOverrides = [\"dementia=physical\"]\nenabledAilments = " + toml(old)
                + "\ntimedPool = " + toml(old.stream().filter(a -> a.timed).toList()) + "\n");
        IntegratedServer server = IntegratedServer.start(dir);
        // Loading upgrades the catalog version to 11 and writes it back to the file.
        assertEquals(11, Config.CATALOG_VERSION.get());
        assertTrue(Files.readString(file).contains("catalogVersion = 11"));
        // The upgrade adds every ailment to the enabled list, while the category override is kept.
        assertEquals(Ailment.values().length, Config.ENABLED.get().size());
        assertEquals(AilmentCategory.PHYSICAL, Ailment.DEMENTIA.category());
        int generation = Config.MENTAL_REMOVAL.get();
        // Edits the file on disk while the server runs.
        Files.writeString(file, Files.readString(file).replace("mentalAilmentsEnabled = true", "mentalAilmentsEnabled = false"));
        server.tick(3);
        // The edit is picked up within 3 ticks, and disabling mental ailments bumps the removal
        // counter by exactly one.
        assertEquals(generation + 1, Config.MENTAL_REMOVAL.get());
        assertFalse(Config.MENTAL_ENABLED.get());
    }

    /**
     * Builds a TOML array of quoted ids; for ids a and b it gives ["a", "b"].
     */
    static String toml(List<Ailment> ailments) { return ailments.stream().map(a -> '"' + a.id() + '"').collect(Collectors.joining(", ", "[", "]")); }

    @Test void ailmentCommand() throws Exception {
        IntegratedServer server = IntegratedServer.start(dir);
        server.join("Dev", true);
        server.run("ailment give Dev blind");
        assertEquals(List.of("Dev: [BLIND]"), server.run("ailment list Dev"));
        // "disability" is accepted as a second name for the command and takes @a selectors.
        server.run("disability remove @a blind");
        assertEquals(List.of("Unknown ailment: nonsense"), server.run("ailment give Dev nonsense"));
        assertTrue(state(server).active.isEmpty());
        server.run("ailment give @p all");
        // "all" grants well over 60 ailments.
        assertTrue(state(server).active.size() > 60);
        server.run("ailment remove Dev all");
        server.run("ailment give Dev random");
        server.run("ailment next Dev");
        // One random ailment plus one from "next" leaves exactly 2.
        assertEquals(2, state(server).active.size());
        server.run("ailment reset");
        assertTrue(state(server).active.isEmpty());
        server.run("ailment timer off");
        assertFalse(state(server).timerEnabled);
        server.run("ailment timer 2");
        // The timer is given in minutes, so 2 minutes is 2 × 1200 = 2400 ticks.
        assertEquals(2400, state(server).intervalOverride);
        // A 0.01 timer must produce a reply.
        assertFalse(server.run("ailment timer 0.01").isEmpty());
        server.run("ailment timer random");
        // "random" clears the override and turns the timer back on.
        assertEquals(0, state(server).intervalOverride);
        assertTrue(state(server).timerEnabled);
        server.run("ailment give Dev blind");
        server.run("ailment give Dev ocd");
        assertEquals(List.of("Mental ailments removed and disabled"), server.run("ailment category mental disable"));
        // Disabling mental ailments removes OCD at once, keeps Blind, and writes the setting to
        // the config file.
        assertEquals(EnumSet.of(Ailment.BLIND), state(server).active);
        assertTrue(Files.readString(dir.resolve("config/afflictions_oddities-server.toml")).contains("mentalAilmentsEnabled = false"));
        assertEquals(List.of("Mental: false; physical: true"), server.run("ailment category status"));
        server.run("ailment category mental enable");
        ServerPlayer guest = server.join("Guest", false);
        // Guest joined without operator rights, so the command changes nothing.
        server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "ailment give Guest blind");
        assertFalse(StateStore.get(guest).has(Ailment.BLIND));
    }

    @Test void timedAcquisition() {
        IntegratedServer server = IntegratedServer.start(dir);
        ServerPlayer dev = server.join("Dev", true);
        // 0.05 minutes is 60 ticks, so one ailment is granted during the 60 ticks below.
        server.run("ailment timer 0.05");
        server.tick(60);
        Ailment granted = state(server).active.iterator().next();
        assertTrue(dev.connection.messages.stream().anyMatch(m -> m.overlay() && m.content().getString().equals("New ailment: " + granted.title)));
        // The grant also reaches the client's copy of the state.
        assertTrue(ClientState.state.has(granted));
        server.run("ailment reset");
        server.run("ailment timer 0.05");
        ItemStack helmet = new ItemStack(Items.GOLDEN_HELMET);
        helmet.enchant(Holder.direct(new Enchantment(Component.literal("Protection"), 4, Set.of())), 1);
        dev.setItemSlot(EquipmentSlot.HEAD, helmet);
        server.tick(60);
        assertTrue(state(server).active.isEmpty());
        // The enchanted golden helmet takes the timed ailment instead, gaining 8 damage.
        assertEquals(8, helmet.getDamageValue());
        dev.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        server.run("ailment give Dev aids");
        server.run("ailment give Dev anosognosia");
        dev.connection.messages.clear();
        server.run("ailment timer 0.05");
        server.tick(60);
        // The timer still adds ailments while AIDS and anosognosia are held, and no message is
        // sent.
        assertEquals(4, state(server).active.size());
        assertTrue(dev.connection.messages.isEmpty());
    }

    @Test void savedState() {
        IntegratedServer server = IntegratedServer.start(dir);
        ServerPlayer dev = server.join("Dev", true);
        server.run("ailment give Dev blind");
        server.run("ailment timer 2");
        // Leaving and joining again must keep the ailments and the timer override.
        server.leave(dev);
        dev = server.join("Dev", true);
        assertTrue(state(server).has(Ailment.BLIND));
        assertEquals(2400, state(server).intervalOverride);
        dev.setHealth(0);
        server.tick();
        assertTrue(state(server).active.isEmpty());
        // Death clears every ailment but records Blind in the history.
        assertEquals(1.0, state(server).value("history.blind"));
        server.getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(true, server);
        server.run("ailment give Dev deaf");
        server.getPlayerList().getPlayerByName("Dev").setHealth(0);
        server.tick();
        // With keepInventory on, the player respawns as a new object and still keeps the Deaf
        // ailment.
        assertNotSame(dev, server.getPlayerList().getPlayerByName("Dev"));
        assertEquals(EnumSet.of(Ailment.DEAF), state(server).active);
    }

    @Test void categoryProtection() {
        IntegratedServer server = IntegratedServer.start(dir);
        ServerPlayer dev = server.join("Dev", true);
        server.run("ailment give Dev blind");
        server.run("ailment give Dev ocd");
        // A creeper head clears both ailments on the next tick and blocks new ones.
        dev.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CREEPER_HEAD));
        server.tick();
        server.run("ailment give Dev deaf");
        assertTrue(state(server).active.isEmpty());
        dev.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.PLAYER_HEAD));
        server.tick();
        server.run("ailment give Dev deaf");
        server.run("ailment give Dev ocd");
        // A plain player head lets the physical ailment through and blocks the mental one.
        assertEquals(EnumSet.of(Ailment.DEAF), state(server).active);
        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        UUID steve = UUID.randomUUID();
        // A head with a Steve name but an unlisted random UUID does not protect.
        head.set(DataComponents.PROFILE, new ResolvableProfile(Optional.of("Steve"), Optional.of(steve)));
        dev.setItemSlot(EquipmentSlot.HEAD, head);
        server.tick();
        server.run("ailment give Dev ocd");
        assertTrue(state(server).has(Ailment.OCD));
        // Once the UUID is listed, the next tick removes OCD.
        Config.STEVE_PROFILES.set(List.of(steve.toString()));
        server.tick();
        assertFalse(state(server).has(Ailment.OCD));
        dev.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        server.tick();
        server.run("ailment give Dev ocd");
        // Without a head, OCD can be given again.
        assertTrue(state(server).has(Ailment.OCD));
    }
}
