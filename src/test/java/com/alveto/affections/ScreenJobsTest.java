/*
 * Drives the client screens and HUD through real key, mouse and tick input, then checks the last
 * recorded frame. It covers the field guide, the ailment HUD and its toggles, the panic meter and
 * its settings screen, ailment title announcements and medicine tooltips. Each test joins "Dev",
 * turns the HUD on and reduced motion off, and seeds the random source. The frame helpers match
 * texts with regular expressions and look for fills and blits by position, colour or texture path.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.client.*;
import com.alveto.affections.core.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.GuiGraphics.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ResolvableProfile;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import static org.lwjgl.glfw.GLFW.*;

class ScreenJobsTest {
    @TempDir Path dir;
    IntegratedServer server; ServerPlayer dev; Minecraft mc;

    @BeforeEach void start() {
        server = IntegratedServer.start(dir); dev = server.join("Dev", true); mc = Minecraft.getInstance();
        // Ticks once so a first frame exists before any test reads it.
        ClientState.show = true; ClientState.reducedMotion = false; ServerEvents.RNG.setSeed(3); server.tick();
    }
    @AfterEach void stop() { server.stop(); }
    // Frames are 427x240 GUI pixels (window 854x480 at GUI scale 2).

    void give(String... ids) { for (String id : ids) server.run("ailment give Dev " + id); server.tick(); }
    GuiGraphics frame() { return mc.gameRenderer.lastFrame; }
    /**
     * Joins every text in draw order with single spaces, so a pattern can span several text
     * pieces.
     */
    String drawn() { return String.join(" ", frame().texts.stream().map(Text::text).toList()); }
    /**
     * The (?s) flag lets ".*" cross line breaks, so the pattern may match anywhere in the frame's
     * text.
     */
    boolean shows(String regex) { return drawn().matches("(?s).*" + regex + ".*"); }
    Text text(String start) { return frame().texts.stream().filter(t -> t.text().startsWith(start)).findFirst().orElse(null); }
    /**
     * Announcement titles are drawn at y 90, and x > 8 skips any text at the left edge on that
     * row.
     */
    Text title() { return frame().texts.stream().filter(t -> t.y() == 90 && t.x() > 8).findFirst().orElse(null); }
    java.util.stream.Stream<Fill> fills() { return frame().fills.stream(); }
    boolean blitted(String path) { return frame().blits.stream().anyMatch(b -> b.texture().getPath().equals(path)); }
    /**
     * An action of 1 is a press and 0 a release.
     */
    void key(int k, int action) { mc.keyboardHandler.keyPress(0, k, 0, action, 0); }
    void press(int key) { key(key, 1); key(key, 0); server.tick(); }
    void type(String s) { s.chars().forEach(c -> mc.keyboardHandler.charTyped(0, c, 0)); server.tick(); }
    /**
     * Doubles the values so that callers pass positions in frame coordinates.
     */
    void move(double x, double y) { mc.mouseHandler.onMove(0, x * 2, y * 2); }
    /**
     * Presses and releases the button at the point, then ticks so the screen's reaction reaches
     * the next frame.
     */
    void click(double x, double y, int button) { move(x, y); mc.mouseHandler.onPress(0, button, 1, 0); mc.mouseHandler.onPress(0, button, 0, 0); server.tick(); }
    void click(double x, double y) { click(x, y, 0); }
    /**
     * Puts the item in inventory slot 0, ticks, and right-clicks with button 1.
     */
    void use(Item item) { dev.getInventory().setItem(0, new ItemStack(item)); server.tick(); click(0, 0, 1); }
    List<String> tip(Item i) { return tip(new ItemStack(i)); }
    List<String> tip(ItemStack s) { return s.getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList(); }
    /**
     * Food 10 lets the golden apple be eaten, and 40 ticks give the eating time to finish and
     * start the cure cooldown.
     */
    void eatGoldenApple() { give("blind"); dev.getFoodData().setFoodLevel(10); use(Items.GOLDEN_APPLE); server.tick(40); }

    @Test void fieldGuide() {
        give("hiv"); eatGoldenApple();
        ClientState.received = false;
        use(Afflictions.GUIDE.get());
        // Opening the guide must also mark its data as received from the server.
        assertInstanceOf(GuideScreen.class, mc.screen); assertTrue(ClientState.received);
        assertTrue(shows("Your current status Server mod: 1.0.0 \\| Client mod: 1.0.0 +Next affliction: \\d+:\\d\\d +Panic: 0.0%"));
        // The button at 320,212 shows page 26 of 27, and the one at 365,212 then shows 27 of 27.
        click(320, 212); assertTrue(shows("Timers and death .* 26 / 27"));
        click(365, 212); assertTrue(shows("27 / 27"));
        // Clicking at 25,40 focuses the search box before typing.
        click(25, 40); type("compatible coffee");
        assertTrue(shows("Available coffee No compatible coffee is installed\\..* 1 / 1"));
        // The control at 365,15 closes the guide.
        click(365, 15); assertNull(mc.screen);
        use(Afflictions.GUIDE.get()); click(25, 40); type("minecraft:golden");
        // Five scroll steps with the pointer over the list bring the golden items into view.
        move(300, 100); for (int i = 0; i < 5; i++) mc.mouseHandler.onScroll(0, 0, -1);
        server.tick();
        // HIV lowers the golden apple's chance to 37.5%, and the apple eaten earlier leaves a
        // cooldown just under 20 minutes.
        assertTrue(shows("Golden Apple \\(minecraft:golden_apple\\) - 37.5%; cooldown 19:5\\d"));
        assertTrue(shows("Honey Bottle \\(minecraft:honey_bottle\\) - 18.8% Relic Apple \\(afflictions_oddities:relic_apple\\) - 56.3%"));
    }

    @Test void hud() {
        assertTrue(shows("Next ailment: \\d+:\\d\\d"));
        give("intoxicated", "dependency", "blind");
        assertTrue(shows("Blind Intoxicated \\d:\\d\\d Dependency \\d+:\\d\\d"));
        assertTrue(blitted("textures/gui/physical.png") && blitted("textures/gui/mental.png"));
        // The colour is checked without its alpha byte.
        assertEquals(0x86DFD0, text("Blind").color() & 0xFFFFFF);
        // A full-width band from x 0 to 427, coloured 0xA68D44 with alpha 18.
        assertTrue(fills().anyMatch(f -> f.x1() == 0 && f.x2() == 427 && f.color() == (18 << 24 | 0xA68D44)));
        // The grave accent key hides the HUD, and a second press shows it again.
        press(GLFW_KEY_GRAVE_ACCENT); assertFalse(shows("Next ailment"));
        press(GLFW_KEY_GRAVE_ACCENT); assertTrue(shows("Next ailment"));
        // Anosognosia hides both the timer and the ailment list.
        give("anosognosia"); assertFalse(shows("Next ailment|Blind"));
        server.run("ailment remove Dev anosognosia"); server.run("ailment timer off"); server.tick();
        assertTrue(shows("Next ailment: off"));
        server.run("ailment remove Dev dependency"); give("withdrawal");
        // Withdrawal draws five dark 0xCC191919 fills on row y 201.
        assertEquals(5, fills().filter(f -> f.color() == 0xCC191919 && f.y1() == 201).count());
        assertTrue(blitted("hud/heart/full") && blitted("hud/food_full"));
        give("anorexia");
        // Anorexia hides the heart and food sprites and removes the withdrawal fills.
        assertFalse(blitted("hud/heart/full") || blitted("hud/food_full"));
        assertEquals(0, fills().filter(f -> f.color() == 0xCC191919).count());
        // AppleSkin's hunger-restored layer is also cancelled while anorexia is held.
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(frame(), null, ResourceLocation.parse("appleskin:hunger_restored"))).isCanceled());
        // Setting the OCD cooldown to 1 makes a prompt appear within the 11 ticks.
        give("ocd"); StateStore.get(dev).value("ocd.cooldown", 1); server.tick(11);
        var ocd = text("OCD: ");
        // The prompt ends at x 213, the middle of the 427-wide frame, within 2 pixels.
        assertEquals(0xFFFFCC66, ocd.color()); assertEquals(213, ocd.x() + mc.font.width(ocd.text()), 2);
    }

    @Test void panicHudAndSettings() throws Exception {
        // With panic at 0, no panic caption is drawn even with a phobia.
        give("arachnophobia"); server.tick(); assertNull(text("Panic"));
        StateStore.get(dev).value(PanicRules.LEVEL, 50); server.tick(11);
        var caption = text("Panic 50% - Afraid");
        // The caption sits at 16 and 3 pixels from the meter origin at 137,140, and it is drawn
        // with alpha 216.
        assertEquals(137 + 16, caption.x()); assertEquals(140 + 3, caption.y()); assertEquals(216, caption.color() >>> 24);
        press(GLFW_KEY_F9); assertInstanceOf(PanicSettingsScreen.class, mc.screen);
        // These clicks on the settings screen choose the options that appear in the saved file
        // below.
        click(70, 170); click(215, 170); click(70, 193); click(140, 193);
        // Drags from 20,20 to 60,50 to move the meter, and the arrow keys then nudge it by a step
        // each.
        move(20, 20); mc.mouseHandler.onPress(0, 0, 1, 0); move(60, 50); mc.mouseHandler.onPress(0, 0, 0, 0);
        press(GLFW_KEY_RIGHT); press(GLFW_KEY_DOWN);
        // The button at 290,193 saves the settings and closes the screen, writing the client
        // config file checked below.
        click(290, 193); assertNull(mc.screen);
        String file = Files.readString(dir.resolve("config/afflictions_oddities-client.toml"));
        for (var line : List.of("panicAnchor = \"CUSTOM\"", "panicVisibility = \"ALWAYS\"", "panicOffsetX = 49", "panicOffsetY = 39", "panicScale = 1.25", "panicHighContrast = true"))
            assertTrue(file.contains(line), line);
        // The meter's background now starts at the saved offset, 190 pixels wide.
        assertTrue(fills().anyMatch(f -> f.x1() == 49 && f.y1() == 39 && f.x2() == 49 + 190));
        assertTrue(fills().anyMatch(f -> f.color() == (216 << 24 | 0xFFFFFF)));
        // The button at 215,193 restores the default anchor and offset, and Escape leaves the
        // screen.
        press(GLFW_KEY_F9); click(215, 193); press(GLFW_KEY_ESCAPE);
        assertEquals(ClientConfig.Anchor.ABOVE_HOTBAR, ClientConfig.ANCHOR.get()); assertEquals(0, ClientConfig.X.get());
        // F8 toggles reduced motion, and the HUD reports the new value.
        press(GLFW_KEY_F8); assertTrue(ClientState.reducedMotion); assertTrue(shows("Reduced motion: true"));
    }

    @Test void announcements() {
        server.run("ailment timer off"); var played = mc.getSoundManager().played;
        // A title already on screen makes the Blind announcement wait: after 5 ticks no sound has
        // played and "Welcome" still shows.
        mc.gui.setTitle(Component.literal("Welcome")); give("blind"); server.tick(5);
        assertEquals("Welcome", title().text()); assertTrue(played.isEmpty());
        server.tick(100);
        assertEquals("Blind", title().text()); assertEquals(0x86DFD0, title().color() & 0xFFFFFF); assertTrue(drawn().contains(AilmentText.summary(Ailment.BLIND)));
        // The physical sound plays at the configured default volume of 0.7.
        assertEquals(Afflictions.id("acquire_physical"), played.getLast().getLocation()); assertEquals(0.7F, played.getLast().getVolume(), 1e-6);
        // The arachnophobia title waits while Blind is still showing.
        give("arachnophobia"); server.tick(30); click(5, 5); server.tick(30); assertEquals("Blind", title().text());
        // A tap of W is ordinary input, and 10 ticks later no title is drawn.
        key(GLFW_KEY_W, 1); server.tick(); key(GLFW_KEY_W, 0); server.tick(10); assertNull(title());
        server.tick(20);
        assertEquals("Arachnophobia", title().text()); assertEquals(0xD5B5FF, title().color() & 0xFFFFFF);
        // Mental ailments use a different colour and sound, for two sounds in total.
        assertEquals(Afflictions.id("acquire_mental"), played.getLast().getLocation()); assertEquals(2, played.size());
        give("deaf"); server.tick(60); click(5, 5); server.tick(30); assertEquals("Deaf", title().text());
        server.run("ailment remove Dev deaf"); ClientConfig.SOUND.set(0.0); give("insomnia"); server.tick(60); click(5, 5); server.tick(30);
        // No sound is recorded for Deaf or for Insomnia, the latter played at volume 0, so the
        // count stays at 2.
        assertEquals("Insomnia", title().text()); assertEquals(2, played.size());
        click(5, 5); server.tick(30); give("ocd"); server.tick(60); click(5, 5); server.tick(30); StateStore.get(dev).value("ocd.cooldown", 1); server.tick(11);
        // An OCD prompt on screen holds back the Deaf title.
        give("deaf"); server.tick(60); assertNull(title(), "an OCD prompt comes first");
    }

    @Test void medicineTooltips() {
        // With no ailments, the golden apple shows a 50% cure chance and the once-per-day rule.
        assertEquals(List.of("Golden Apple", "Ailment cure chance: 50.0%", "One cure attempt per item type per Minecraft day"), tip(Items.GOLDEN_APPLE));
        give("hiv"); assertEquals("Ailment cure chance: 37.5%", tip(Items.GOLDEN_APPLE).get(1));
        // The relic apple's chance is also lowered by HIV, shown rounded to one decimal.
        assertEquals("Ailment cure chance: 56.3%", tip(Afflictions.RELIC_APPLE.get()).get(1));
        assertEquals(List.of("Antiviral Medicine", "Suppresses HIV progression for one full countdown cycle", "Does not treat AIDS; may cause Dependency"), tip(Afflictions.ANTIVIRAL.get()));
        give("aids");
        // With AIDS, the relic apple switches to an AIDS treatment line with its own chance.
        assertEquals(List.of("Relic Apple", "AIDS treatment chance: 75.0%", "Treats AIDS first; otherwise attempts one random ailment cure", "One cure attempt per item type per Minecraft day"), tip(Afflictions.RELIC_APPLE.get()));
        eatGoldenApple();
        var apple = tip(Items.GOLDEN_APPLE);
        // Eating the apple adds a cooldown warning and the time left just under 20 minutes.
        assertEquals("Ailment cure chance: 25.0%", apple.get(1)); assertEquals("Recently used - cannot cure ailments yet", apple.get(2)); assertTrue(apple.get(3).matches("Eligible again in 19:5\\d"));
        assertTrue(tip(Items.CREEPER_HEAD).get(1).startsWith("Worn on your head: removes and blocks all ailments"));
        // A plain player head blocks only mental ailments.
        assertTrue(tip(Items.PLAYER_HEAD).get(1).startsWith("Worn on your head: removes and blocks mental ailments"));
        ItemStack other = new ItemStack(Items.PLAYER_HEAD); other.set(DataComponents.PROFILE, new ResolvableProfile(Optional.of("Alex"), Optional.of(UUID.randomUUID())));
        // A head with another player's profile gets no protection line, only its name.
        assertEquals(1, tip(other).size());
    }
}
