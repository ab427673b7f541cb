/*
 * Integration tests that start an integrated server in a temporary directory, join the player
 * "Dev", switch the ailment timer off and lay a stone floor at y -1 before each test, then stop
 * the server after it. Each test gives ailments through the "ailment" command and asserts their
 * effects on attributes, health, air, sprinting, item use, chat and the text drawn in the last
 * rendered frame. Seeding ServerEvents.RNG makes random rolls repeatable, so the outcomes depend
 * on the seed set in start or reset mid-test. The ailment state s is read and written by key to
 * watch or force an ailment's progress.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.*;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.FlowingFluid;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class EffectJobsTest {
    @TempDir Path dir;
    IntegratedServer server;
    ServerPlayer p;
    /**
     * Dev's ailment state, fetched once per test; keys such as "seizures.episode" expose each
     * ailment's counters.
     */
    AilmentState s;

    @BeforeEach void start() {
        // The timer is switched off before any ailment is given, and s is fetched after joining
        // because StateStore.get needs the player.
        server = IntegratedServer.start(dir); p = server.join("Dev", true); server.run("ailment timer off"); s = StateStore.get(p);
        // Fills x and z from -12 to 12 at y -1, so the players stand on solid ground at y 0.
        fill(-12, -1, -12, 12, -1, 12, Blocks.STONE); seed(7);
    }
    @AfterEach void stop() { server.stop(); }
    void seed(long n) { ServerEvents.RNG.setSeed(n); }
    /**
     * The varargs act as an optional count: no argument means one tick, and only the first value
     * is used.
     */
    void tick(int... n) { server.tick(n.length == 0 ? 1 : n[0]); }
    /**
     * The 1e-4 tolerance lets float attribute results such as 0.8333 match their decimal
     * expectations.
     */
    static void eq(double want, double got) { assertEquals(want, got, 1e-4); }
    void give(String a) { server.run("ailment give Dev " + a); }
    /**
     * Restoring 20 health lets the next ailment's damage be read from full health.
     */
    void cure() { server.run("ailment remove Dev all"); p.setHealth(20); }
    float hp() { return p.getHealth(); }
    double attr(Holder<Attribute> a) { return p.getAttributeValue(a); }
    float dig() { return p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO); }
    void fill(int x, int y, int z, int x2, int y2, int z2, Block b) { for (BlockPos at : BlockPos.betweenClosed(new BlockPos(x, y, z), new BlockPos(x2, y2, z2))) p.level().setBlockAndUpdate(at, b.defaultBlockState()); }
    /**
     * Ticks once per step and returns the 1-based tick on which the condition first held, so
     * until(..., 600) returning 580 means the 580th tick met it; fail throws, so its return value
     * is never used.
     */
    int until(BooleanSupplier done, int max) { for (int i = 1; i <= max; i++) { tick(); if (done.getAsBoolean()) return i; } return fail("not reached in " + max); }
    void said(String text) { assertTrue(told(p, text), text); }
    /**
     * Matches by prefix, so text after a fixed lead such as "Seizure attack: " is ignored.
     */
    boolean told(ServerPlayer who, String text) { return who.connection.messages.stream().anyMatch(m -> m.content().getString().startsWith(text)); }
    void move(double dx) { p.connection.handleMovePlayer(new ServerboundMovePlayerPacket.PosRot(p.getX() + dx, p.getY(), p.getZ(), 0, 0, true)); }
    void use() { p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD)); p.startUsingItem(InteractionHand.MAIN_HAND); }
    /**
     * Presses or releases the client's forward and sprint keys; releasing also clears the server
     * player's sprinting flag directly.
     */
    void sprint(boolean on) { var o = Minecraft.getInstance().options; o.keyUp.setDown(on); o.keySprint.setDown(on); if (!on) p.setSprinting(false); }
    boolean shown(String text) { return Minecraft.getInstance().gameRenderer.lastFrame.texts.stream().anyMatch(t -> t.text().startsWith(text)); }
    /**
     * A power-4 explosion dx blocks along x from the player, with no causing entity.
     */
    void boom(double dx) { p.level().explode(null, p.getX() + dx, p.getY(), p.getZ(), 4); }

    @Test void attributeAilments() {
        // Captured before the ailments so the check below can confirm it was roughly halved,
        // within one.
        int next = s.next;
        for (String a : List.of("short", "arthritis", "brittle_bones", "amputated_leg", "cancer")) give(a);
        s.value("cancer.lost", 14); // fourteen of cancer's random progression steps
        tick();
        // Every expected value here comes from the five ailments and the 14 lost cancer steps
        // acting together after a single tick.
        eq(1 - 0.1667, attr(SCALE)); eq(4, p.blockInteractionRange()); eq(2.5, p.entityInteractionRange());
        eq(2.4, attr(ATTACK_SPEED)); eq(0.6, dig());
        eq(2, attr(FALL_DAMAGE_MULTIPLIER)); eq(1.5, attr(SAFE_FALL_DISTANCE)); eq(0, attr(MOVEMENT_SPEED));
        eq(6, p.getMaxHealth()); eq(6, hp()); assertEquals(next / 2.0, s.next, 1.0);
        // Five move packets descend from y 4 to y 0 and only the last reports ground contact, so
        // one fall is landed at the end; with the doubled fall multiplier health goes from 6 to 3.
        for (int y = 4; y >= 0; y--) p.connection.handleMovePlayer(new ServerboundMovePlayerPacket.PosRot(p.getX(), y, p.getZ(), 0, 0, y == 0)); eq(3, hp()); // fell 3
        // Measured with the earlier ailments still active: dig speed goes from 0.6 to 0.4 and
        // attack speed from 2.4 to 1.6.
        give("parkinsons"); eq(0.4, dig()); eq(1.6, attr(ATTACK_SPEED));
        // One tick after the cure lets every attribute fall back to the baselines checked next.
        cure(); tick();
        eq(1, attr(SCALE)); eq(4.5, p.blockInteractionRange()); eq(4, attr(ATTACK_SPEED)); eq(1, dig()); eq(3, attr(SAFE_FALL_DISTANCE)); eq(0.7, attr(MOVEMENT_SPEED)); eq(20, p.getMaxHealth());
    }

    @Test void episodicPhysicalAilments() {
        // Health 2 lets the episode's one point of damage be seen as a drop to 1; sprinting
        // supplies the activity the rolls need.
        give("seizures"); p.setHealth(2); sprint(true);
        until(() -> s.value("seizures.episode") > 0, 4000);
        // During an episode, item use is cancelled and movement speed is 0.
        use(); tick(); said("Seizure attack: "); assertFalse(p.isUsingItem()); eq(0, attr(MOVEMENT_SPEED));
        until(() -> s.value("seizures.episode") <= 0, 100); eq(1, hp());
        // With no key held and nothing else done, 40 ticks give zero seizure rolls.
        cure(); sprint(false); give("seizures"); tick(40); eq(0, s.value("seizures.rolls")); // standing still is no activity
        // Starting to break a block counts as activity; the abort after the first roll stops the
        // break from going on.
        p.gameMode.handleBlockBreakAction(BlockPos.ZERO, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, Direction.UP, 320, 0);
        until(() -> s.value("seizures.rolls") > 0, 40); p.gameMode.handleBlockBreakAction(BlockPos.ZERO, ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, Direction.UP, 320, 0); cure();
        // Flying is switched on so the episode can be shown to ground the player.
        give("narcolepsy"); p.getAbilities().mayfly = p.getAbilities().flying = true;
        seed(2817); // its first roll starts an episode
        until(() -> s.value("narcolepsy.episode") > 0, 40000);
        tick(); assertFalse(p.getAbilities().flying); eq(0, attr(MOVEMENT_SPEED)); eq(0, attr(JUMP_STRENGTH));
        give("insomnia"); until(() -> s.value("narcolepsy.episode") <= 0, 100);
        // With insomnia added, the same seed now ends in health falling from 20 to 10.
        seed(2817); until(() -> hp() < 20, 40000); eq(10, hp());
        cure(); give("vertigo"); seed(61); // its first roll starts an episode
        // Vertigo is read from the client-side ClientState copy, and the yaw must change within
        // five ticks.
        until(() -> ClientState.state.value("vertigo.episode") > 0, 20); float yaw = p.getYRot(); tick(5); assertNotEquals(yaw, p.getYRot());
        // After 101 ticks of sprinting with asthma, air supply is 150.
        cure(); give("asthma"); sprint(true); tick(101); eq(150, p.getAirSupply());
        until(() -> hp() < 20, 200); tick(20); eq(16, hp());
        // Once sprinting stops, 100 ticks leave both air and health where they were.
        sprint(false); tick(100); eq(150, p.getAirSupply()); eq(16, hp());
        cure(); ServerPlayer ann = server.join("Ann", false);
        // Ann's hit costs 2 (20 to 18); bleeding then takes health to 16 after 81 ticks and to 13
        // after 400 more.
        give("hemophilia"); ann.attack(p); eq(18, hp()); tick(81); eq(16, hp()); tick(400); eq(13, hp());
        p.hurt(new DamageSource(p.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("arrow")))), 1);
        // One point of arrow damage costs two health here, 13 to 11.
        tick(); eq(11, hp());
        // At day time 6000 the first sun damage lands on tick 200, then one point every 100 ticks.
        cure(); give("photosensitivity"); p.level().setDayTime(6000); tick(199); eq(20, hp());
        tick(); eq(19, hp()); tick(100); eq(18, hp());
        // Rain, and then a stone block above at y 3, each hold health at 18 for 300 ticks.
        p.level().setRainLevel(1); tick(300); eq(18, hp());
        p.level().setRainLevel(0); fill(0, 3, 0, 0, 3, 0, Blocks.STONE); tick(300); eq(18, hp());
        // The first blast 10 blocks away interrupts eating; a second at the same distance straight
        // after does not, and neither does one 20 blocks away 200 ticks later.
        cure(); give("hyperacusis"); use(); boom(10); assertFalse(p.isUsingItem());
        use(); boom(10); assertTrue(p.isUsingItem()); tick(200); use(); boom(20); assertTrue(p.isUsingItem());
        cure(); give("static_buildup");
        // Twenty alternating half-block moves while sprinting add up to ten blocks of sprint
        // distance.
        sprint(true); tick(); for (int i = 0; i < 20; i++) { move(i % 2 == 0 ? 0.5 : -0.5); tick(); }
        sprint(false); assertTrue(shown("Static Buildup - strike in 0:2"));
        eq(580, until(() -> hp() < 20, 600)); eq(15, hp()); // ten blocks sprinted
        // Three ticks after the strike there is fire in the player's block, yet the player is not
        // burning and takes no further damage.
        tick(3); assertTrue(p.level().getBlockState(p.blockPosition()).is(Blocks.FIRE)); eq(15, hp()); eq(0, p.getRemainingFireTicks());
        // Five half-block moves give a shorter charge; while crouching the countdown is still
        // shown, and 65 ticks later it is gone.
        sprint(true); for (int i = 0; i < 5; i++) { move(0.5); tick(); }
        sprint(false); p.setShiftKeyDown(true); tick(10); assertTrue(shown("Static Buildup - strike in"));
        tick(65); assertFalse(shown("Static Buildup - "));
        // A chance of 1.0 makes every eligible hit teleport.
        cure(); give("ender_instability"); Config.ENDER_CHANCE.set(1.0); var at = p.position();
        ann.attack(p); assertNotEquals(at, p.position()); at = p.position();
        // Neither the hit straight after a teleport nor one 199 ticks later moves the player; the
        // hit on tick 200 does.
        ann.attack(p); tick(199); ann.attack(p); assertEquals(at, p.position()); tick(); ann.attack(p); assertNotEquals(at, p.position());
    }

    @Test void xpLeech() {
        // Without the ailment the collected units are 8+8+8+4+1+1+1+1 = 32 experience.
        assertEquals(List.of(8, 8, 8, 4, 1, 1, 1, 1), collect(8, 3, 4, 1, 1, 4));
        give("xp_leech");
        // With XP Leech they total 24, so totalExperience is 32 + 24 = 56.
        assertEquals(List.of(6, 6, 6, 3, 1, 1, 1, 0), collect(8, 3, 4, 1, 1, 4)); eq(56, p.totalExperience);
        var orb = new ExperienceOrb(p.level(), p.getX(), p.getY(), p.getZ(), 8); orb.count = 2; p.level().addFreshEntity(orb);
        tick(2); p.setGameMode(GameType.CREATIVE); tick(2); eq(70, p.totalExperience); // 6 with XP Leech, then 8 from the rest of the same orb in creative
    }
    List<Integer> collect(int... orbs) { // value and count of each orb (a merged orb counts more than one); one unit is picked up every other tick
        int units = 0;
        for (int i = 0; i < orbs.length; i += 2) { var orb = new ExperienceOrb(p.level(), p.getX(), p.getY(), p.getZ(), orbs[i]); orb.count = orbs[i + 1]; units += orb.count; p.level().addFreshEntity(orb); }
        List<Integer> got = new ArrayList<>();
        // Takes one sample per two ticks, the gain since the previous sample, until there is one
        // sample for each unit.
        for (int xp = p.totalExperience; got.size() < units; xp = p.totalExperience) { tick(2); got.add(p.totalExperience - xp); }
        return got;
    }

    @Test void exposure() {
        // Rae stands outside the water in the rain, wearing a golden helmet.
        ServerPlayer rae = server.join("Rae", false); rae.moveTo(8.5, 0, 8.5); rae.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        fill(-2, 0, -2, 2, 1, 2, Blocks.WATER); p.level().setRainLevel(1);
        // Dev stands in water in the rain; pneumonia appears on tick 201, not within 200.
        tick(200); assertFalse(s.has(Ailment.PNEUMONIA));
        tick(); said("Exposure caused Pneumonia."); eq(150, p.getAirSupply());
        // Rae's clock starts only once the helmet is removed: nothing after 200 ticks, pneumonia
        // on tick 201.
        rae.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY); tick(200); assertFalse(told(rae, "Exposure")); tick(); assertTrue(told(rae, "Exposure caused Pneumonia."));
        server.leave(rae); p.level().setRainLevel(0);
        // Waits up to 1700 ticks for a fever that has also stopped the sprint.
        sprint(true); until(() -> s.value("pneumonia.fever") > 0 && !p.isSprinting(), 1700); sprint(false); said("Fever bout");
        // Moves Dev into a creosote pool spanning x 4 to 8.
        fill(4, 0, -2, 8, 1, 2, creosote()); p.moveTo(6.5, 0, 0.5);
        eq(201, until(() -> told(p, "Oil exposure caused Oil Poisoning."), 300));
        // Oil poisoning cancels item use and stops sprinting within two ticks.
        use(); assertFalse(p.isUsingItem()); sprint(true); tick(2); assertFalse(p.isSprinting()); sprint(false);
        eq(0.42, attr(MOVEMENT_SPEED));
        // From 1.2 health, 80 ticks end at exactly 1.
        p.setHealth(1.2F); tick(80); eq(1, hp());
    }

    @Test void respiratory() {
        // Contagion chance 0 with severe chance 1 means only the severe variant can be passed on.
        Config.CONTAGION_CHANCE.set(0.0); Config.SEVERE_CONTAGION_CHANCE.set(1.0);
        ServerPlayer ann = server.join("Ann", false), bob = server.join("Bob", false);
        // The stone at x -1, y 1 stands between Ann at x 2.5 and Bob at x -2.
        ann.moveTo(2.5, 0, 0.5); bob.moveTo(-2.0, 0, 0.5); fill(-1, 1, 0, -1, 1, 0, Blocks.STONE); // a wall hides Bob
        server.run("ailment give Ann severe_covid_19");
        // Infection lands on tick 100 for Dev, while Bob behind the wall stays clear.
        tick(99); assertTrue(s.active.isEmpty()); tick();
        said("You caught Severe COVID-19."); assertTrue(StateStore.get(bob).active.isEmpty());
        server.leave(ann); server.leave(bob);
        // Incubation must last at least 600 ticks and end within 1300.
        assertTrue(until(() -> s.value("covid.incubation") == 0, 1300) >= 600);
        // Thirty ticks of sprinting start a rest period.
        sprint(true); tick(); eq(30, until(() -> s.value("covid.rest") > 0, 100));
        // The rest stops the sprint, and sprinting resumes only after more than 80 ticks.
        tick(10); assertFalse(p.isSprinting()); assertTrue(until(p::isSprinting, 120) > 80); sprint(false);
        until(() -> told(p, "Coughing fit"), 700); use(); assertFalse(p.isUsingItem());
        server.run("ailment timer 0.05"); server.run("ailment timer off"); // 60-tick cycles, no timed ailments
        // Each round resets all ailments, gives both variants and waits for a respiratory change;
        // at most 40 rounds are allowed before the progression message must appear.
        for (int round = 0; !told(p, "COVID-19 progressed to Severe COVID-19."); round++) {
            assertTrue(round < 40);
            server.run("ailment reset"); give("severe_covid_19"); give("covid_19"); // the replaced variant stays contagious
            // The change comes after 60 ticks while the severe variant is held, 120 otherwise.
            int n = until(() -> s.respiratoryChange != RespiratoryRules.Change.NONE, 130); eq(s.has(Ailment.SEVERE_COVID_19) ? 60 : 120, n);
        }
        // Recovery from COVID-19 arrives exactly 180 ticks later.
        p.connection.messages.clear(); eq(180, until(() -> told(p, "Recovered from COVID-19"), 200));
        give("covid_19"); assertTrue(s.active.isEmpty()); // immune
        // HIV progresses to AIDS after exactly 180 ticks as well.
        give("hiv"); eq(180, until(() -> told(p, "HIV has progressed to AIDS."), 200));
    }

    /**
     * Registers a liquid block and its fluid under the id immersiveengineering:creosote the first
     * time, then returns the registered block.
     */
    static Block creosote() { // Immersive Engineering's oil, named in the oils tag
        var id = ResourceLocation.fromNamespaceAndPath("immersiveengineering", "creosote");
        // The still and flowing fluids refer to each other through suppliers, so the array lets
        // each lambda reach the other before both exist.
        FlowingFluid[] f = new FlowingFluid[2]; f[0] = new FlowingFluid(true, () -> f[1]); f[1] = new FlowingFluid(false, () -> f[0]);
        // The containsKey check keeps a later call in the same run from registering the id a
        // second time.
        if (!BuiltInRegistries.BLOCK.containsKey(id)) Registry.register(BuiltInRegistries.BLOCK, id, new LiquidBlock(Registry.register(BuiltInRegistries.FLUID, id, f[0]), 0));
        return BuiltInRegistries.BLOCK.get(id);
    }
}
