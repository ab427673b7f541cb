/*
 * Tests how treatments, sleep, food and ailment effects work on a server with the Tombstone mod
 * loaded. Each test starts with a fermentation chance of 0 and the shared random generator seeded
 * with 7. Outcomes are read from the last chat message a step produced, with an empty string
 * meaning nothing was said. `use` feeds a stack to a hungry player and waits long enough for it to
 * be eaten or drunk. `untilCured` drives the daily attempt cycle: after a failure, a second try
 * the same day must give the cooldown message, and then game time moves forward by one
 * `MedicinalAttempt.DAY_TICKS`.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.core.*;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import ovh.corail.tombstone.registry.ModItems;

class TreatmentJobsTest {
    /**
     * These messages are compared to the chat text exactly, so any change to their wording must be
     * made here too.
     */
    static final String FAILED = "Treatment failed. This treatment can try again in one Minecraft day.", COOLDOWN = "This treatment is still on its ailment-cure cooldown.";
    @TempDir Path dir;
    IntegratedServer server;
    ServerPlayer p;
    ServerLevel w;

    @BeforeEach void start() {
        server = IntegratedServer.start(dir, "tombstone");
        p = server.join("Dev", true);
        w = server.overworld();
        server.run("ailment timer off");
        // A fermentation chance of 0 keeps food from causing intoxication, except where a test
        // raises it.
        Config.FERMENTATION.set(0.0);
        ServerEvents.RNG.setSeed(7);
    }
    @AfterEach void stop() { server.stop(); }

    AilmentState s() { return StateStore.get(p); }
    void give(String... ids) { for (String id : ids) server.run("ailment give Dev " + id); }
    /**
     * Counts the messages received so far; `since` compares against this count to tell whether a
     * step said anything.
     */
    int n() { return p.connection.messages.size(); }
    String since(int before) { return n() > before ? p.connection.messages.getLast().content().getString() : ""; }
    /** A hungry player eats or drinks the stack to the end; answers the last message it brought. */
    String use(ItemStack stack) {
        int before = n();
        // A food level of 10 leaves room to eat, and the 40 ticks below are more than vanilla's
        // 32-tick eating and drinking time.
        p.getFoodData().setFoodLevel(10);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItem(p, w, stack, InteractionHand.MAIN_HAND);
        server.tick(40);
        return since(before);
    }
    /**
     * Simulates a right-click on the top face at the block's centre.
     */
    void click(BlockPos pos) { p.gameMode.useItemOn(p, w, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)); }
    BlockPos place(Block block, int east) { BlockPos pos = p.blockPosition().offset(east, 0, 0); w.setBlock(pos, block.defaultBlockState(), 3); return pos; }
    /**
     * Moves game time rather than day time forward by one day, because cooldowns are measured in
     * game time.
     */
    void nextDay() { w.setGameTime(w.getGameTime() + MedicinalAttempt.DAY_TICKS); }
    /** Daily attempts until one cures: a failure, the same day its cooldown, then the next day. */
    String untilCured(Supplier<String> attempt, String failed, String cooldown) {
        String m = attempt.get();
        // Tries at most 30 more days; if every day fails, the failure message is returned and the
        // caller's assertion fails.
        for (int i = 0; m.startsWith(failed) && i < 30; i++) { assertEquals(cooldown, attempt.get()); nextDay(); m = attempt.get(); }
        return m;
    }

    @Test void medicines() {
        // A dependency chance of 1 makes every medicine add Dependency, which the next line relies
        // on.
        Config.DEPENDENCY_CHANCE.set(1.0);
        give("blind", "deaf", "color_blind");
        String m = use(new ItemStack(Items.GOLDEN_APPLE));
        assertTrue(m.startsWith("Cured: ") || m.equals(FAILED), m);
        assertTrue(s().has(Ailment.DEPENDENCY));
        // A second golden apple on the same day is refused with the cooldown message.
        assertEquals(COOLDOWN, use(new ItemStack(Items.GOLDEN_APPLE)));
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(new MobEffectInstance(MobEffects.REGENERATION, 900, 1))));
        assertEquals(0.60, Treatments.chance(potion));
        assertTrue(use(potion).matches("Cured: .*|" + FAILED));
        // A failed cure still leaves the potion's own Regeneration on the player.
        assertNotNull(p.getEffect(MobEffects.REGENERATION));
        ItemStack stew = new ItemStack(Items.SUSPICIOUS_STEW);
        stew.set(DataComponents.SUSPICIOUS_STEW_EFFECTS, new SuspiciousStewEffects(List.of(new SuspiciousStewEffects.Entry(MobEffects.REGENERATION, 160))));
        assertEquals(0.25, Treatments.chance(stew));
        server.run("ailment timer 0.05"); server.run("ailment timer off");
        assertTrue(use(stew).matches("Cured: .*|" + FAILED));  // a dose resets Dependency to the 60-tick cycle
        server.tick(60);
        // After 60 ticks with no further dose, Dependency has been replaced by Withdrawal.
        assertTrue(s().has(Ailment.WITHDRAWAL) && !s().has(Ailment.DEPENDENCY));
        give("hiv");
        assertEquals(0.375, MedicinalAttempt.effectiveChance(s(), Treatments.chance(new ItemStack(Items.GOLDEN_APPLE))));
        give("aids");
        // The same golden apple's chance falls to 0.375 with HIV and to 0.25 once AIDS is added.
        assertEquals(0.25, MedicinalAttempt.effectiveChance(s(), Treatments.chance(new ItemStack(Items.GOLDEN_APPLE))));
    }

    @Test void coffeeCuresOnlyIntoxicatedAndCalmsOncePerDay() throws Exception {
        // A server datapack tags honey bottles as coffee, for this test only.
        Path tags = Files.createDirectories(dir.resolve("pack/data/afflictions_oddities/tags/item"));
        // The tag file lists the honey bottle under the coffee item tag.
        Files.writeString(tags.resolve("coffee.json"), "{\"values\": [\"minecraft:honey_bottle\"]}");
        Thread t = Thread.currentThread();
        ClassLoader game = t.getContextClassLoader();
        // The pack directory is placed in front of the game's class loader, so resource lookups
        // through the context loader can see the tag file.
        t.setContextClassLoader(new URLClassLoader(new URL[] {dir.resolve("pack").toUri().toURL()}, game));
        BuiltInRegistries.ITEM.resetTags();
        // The original loader is restored and the tags are reset in `finally`, so the coffee tag
        // cannot leak into other tests even if an assertion fails.
        try { drinkCoffee(Items.HONEY_BOTTLE); } finally { t.setContextClassLoader(game); BuiltInRegistries.ITEM.resetTags(); }
    }
    void drinkCoffee(Item coffee) {
        // Fermentation is set to 1 so that an intoxication-free result shows that coffee is exempt
        // from it.
        Config.FERMENTATION.set(1.0);
        give("blind");
        s().value(PanicRules.LEVEL, 60);
        assertEquals("", use(new ItemStack(coffee)));
        // With nothing to cure, the coffee says nothing and lowers panic from 60 to 35.
        assertEquals(35, PanicRules.level(s()));
        give("intoxicated");
        assertEquals("Cured: Intoxicated", untilCured(() -> use(new ItemStack(coffee)), FAILED, COOLDOWN));
        assertTrue(s().has(Ailment.BLIND) && !s().has(Ailment.INTOXICATED), "coffee is exempt from fermentation");
        double calm = PanicRules.level(s());
        use(new ItemStack(coffee));
        // A further coffee leaves the panic level unchanged, because it only calms once per day.
        assertEquals(calm, PanicRules.level(s()));
    }

    @Test void antiviralAndRelicApple() {
        ItemStack antiviral = new ItemStack(Afflictions.ANTIVIRAL.get(), 4);
        // Without HIV the antiviral is refused, but the count check below shows that this use
        // still took one; two uses leave 4 - 2 = 2.
        assertEquals("No matching disease stage for this treatment.", use(antiviral));
        give("hiv");
        assertEquals("HIV progression suppressed for one countdown cycle.", use(antiviral));
        give("aids");
        assertEquals("AIDS treated: returned to suppressed HIV.", untilCured(() -> use(new ItemStack(Afflictions.RELIC_APPLE.get())),
                "Relic Apple treatment failed", "Relic Apple treatment is still on cooldown."));
        assertTrue(s().has(Ailment.HIV) && !s().has(Ailment.AIDS));
        assertEquals(2, antiviral.getCount()); p.setGameMode(GameType.CREATIVE); use(antiviral); assertEquals(2, antiviral.getCount()); // none consumed in creative
    }

    @Test void tombstonePurification() {
        var purification = ModItems.PURIFICATION;
        give("blind", "deaf");
        // The effect is removed first, so each `addEffect` is a new application that triggers a
        // cure attempt.
        Supplier<String> receive = () -> { int before = n(); p.removeEffect(purification); p.addEffect(new MobEffectInstance(purification, 200)); return since(before); };
        assertTrue(untilCured(receive, FAILED, COOLDOWN).matches("Cured: (Blind|Deaf)"));
    }

    @Test void sleep() {
        BlockPos bed = place(Blocks.RED_BED, 0);
        // Right-clicks the bed, then runs 105 ticks, longer than vanilla's 100-tick sleep, and
        // returns any message the night produced.
        Supplier<String> night = () -> { int before = n(); click(bed); server.tick(105); return since(before); };
        give("blind");
        w.setDayTime(13000);
        assertEquals("A good night's sleep cured Blind.", night.get());
        // Dividing the day time by 24000 gives 1, which shows that the night was slept through
        // into day 1.
        assertEquals(1, w.getDayTime() / 24000, "woke in the morning");
        give("blind", "dependency");
        w.setDayTime(13000);
        // This night falls on day 0 again, which already had its cure, so nothing is said.
        assertEquals("", night.get(), "one cure a night");
        // Nights 1 to 3 each count toward Dependency; only the first finds Blind to cure, and the
        // third completes the recovery.
        for (int n = 1; n <= 3; n++) {
            w.setDayTime(n * 24000L + 13000);
            assertEquals((n == 1 ? "A good night's sleep cured Blind." : "Night completed: no randomly curable ailments remain.")
                    + (n < 3 ? " Dependency recovery: " + n + "/3 nights." : " Dependency cured."), night.get());
        }
        give("insomnia");
        w.setDayTime(4 * 24000L + 13000);
        click(bed);
        assertFalse(p.isSleeping(), "Insomnia refuses the bed");
        server.run("ailment remove Dev insomnia");
        give("narcolepsy", "blind");
        // Setting the episode value forces a narcolepsy episode; sleep during it cures nothing, so
        // Blind stays.
        s().value("narcolepsy.episode", 1000);
        assertEquals("", night.get(), "a narcolepsy episode is no night's sleep");
        assertTrue(s().has(Ailment.BLIND));
    }

    @Test void foodReactions() {
        give("diabetes");
        use(new ItemStack(Items.COOKIE));
        // With diabetes, the cookie leaves health at 10 and the apple then at 6.
        assertEquals(10, p.getHealth(), 1e-4);
        use(new ItemStack(Items.APPLE));
        assertEquals(6, p.getHealth(), 1e-4);
        give("severe_anorexia");
        use(new ItemStack(Items.BREAD));
        // With severe anorexia added, bread leaves health at 4.5.
        assertEquals(4.5, p.getHealth(), 1e-4);
        Config.FERMENTATION.set(1.0);
        assertEquals("That food was fermented. You are intoxicated.", use(new ItemStack(Items.BEETROOT)));
        assertTrue(s().has(Ailment.INTOXICATED));
        give("lactose_intolerance");
        // The reference is kept because the player dies; afterwards `p` is looked up again by name
        // so that later calls act on the player the list holds now.
        ServerPlayer drinker = p;
        use(new ItemStack(Items.MILK_BUCKET));
        assertFalse(drinker.isAlive());
        assertTrue(drinker.connection.messages.stream().anyMatch(m -> m.content().getString().equals("Dev drank milk despite their intolerance")), "death message from lang");
        p = server.getPlayerList().getPlayerByName("Dev");
        give("lactose_intolerance");
        p.getFoodData().setFoodLevel(10);
        ServerPlayer eater = p;
        // One slice from a cake placed one block east is enough to kill a lactose-intolerant
        // player.
        click(place(Blocks.CAKE, 1));
        server.tick();
        assertFalse(eater.isAlive(), "a cake slice is dairy");
    }

    @Test void ailmentEffects() {
        // A potion's Weakness is applied first, so the test can tell it apart from effects set by
        // the ailments.
        p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 0));
        give("blind", "intoxicated", "withdrawal", "pneumonia", "pollen_allergy");
        server.tick(2);
        assertTrue(p.getEffect(MobEffects.BLINDNESS).isInfiniteDuration());
        assertTrue(p.getEffect(MobEffects.HUNGER).isInfiniteDuration());
        // The Slowness applied has amplifier 1, which is level II.
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertFalse(p.getEffect(MobEffects.WEAKNESS).isInfiniteDuration(), "the potion's Weakness stays its own");
        assertNull(p.getEffect(MobEffects.POISON));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DANDELION));
        server.tick(10);
        // Holding a dandelion triggers Poison from the pollen allergy within 10 ticks.
        assertNotNull(p.getEffect(MobEffects.POISON));
        server.run("ailment remove Dev all");
        for (var e : List.of(MobEffects.BLINDNESS, MobEffects.HUNGER, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.POISON)) assertNull(p.getEffect(e));
        // Removing all ailments clears every effect they applied, but the potion's Weakness stays.
        assertNotNull(p.getEffect(MobEffects.WEAKNESS));
    }
}
