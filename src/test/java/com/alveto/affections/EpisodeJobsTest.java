/*
 * Integration tests for episode-style ailments: precipice compulsion, aggressive compulsion,
 * dissociative rift and OCD, each run on a fresh integrated server with a stone floor at y -1, the
 * random source seeded with 7 and the ailment timer off. Tests force outcomes through Config
 * values and by writing the ailment state s directly, then tick the server and check the player's
 * position, level, health and item use. The helper task rerolls OCD tasks until a wanted kind
 * appears, and rift sets up the Nether platform and settings that the rift tests rely on.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.core.*;
import com.alveto.affections.client.ClientState;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import blusunrize.immersiveengineering.common.items.RailgunItem;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class EpisodeJobsTest {
    @TempDir Path dir;
    static final BlockState STONE = Blocks.STONE.defaultBlockState(), AIR = Blocks.AIR.defaultBlockState();
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * srv, lvl, p and s are replaced before each test; s must be fetched again whenever p is
     * replaced.
     */
    IntegratedServer srv; ServerLevel lvl; ServerPlayer p; AilmentState s;

    @BeforeEach void up() {
        srv = IntegratedServer.start(dir); lvl = srv.overworld(); ServerEvents.RNG.setSeed(7);
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(-12, -1, -12), new BlockPos(12, -1, 12))) lvl.setBlock(b, STONE, 3);
        // The floor is laid before Dev joins, then the timer is switched off.
        p = srv.join("Dev", false); s = StateStore.get(p); srv.run("ailment timer off");
    }
    @AfterEach void down() { srv.stop(); }

    void give(String id) { srv.run("ailment give Dev " + id); }
    /**
     * Returns -1 rather than failing, so callers must check the result themselves when it matters.
     */
    int until(String key, int max) { for (int i = 1; i <= max; i++) { srv.tick(); if (s.value(key) > 0) return i; } return -1; }
    void click(BlockPos pos) { p.gameMode.useItemOn(p, lvl, p.getMainHandItem(), MAIN, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)); }
    /**
     * Each try clears every "ocd." text and value and zeroes the cooldown so the next tick rolls a
     * new task; after 300 tries without the wanted kind, the final assertion fails.
     */
    void task(String kind) { for (int i = 0; i < 300 && !kind.equals(s.texts.get("ocd.kind")); i++) { s.texts.keySet().removeIf(k -> k.startsWith("ocd.")); s.values.keySet().removeIf(k -> k.startsWith("ocd.")); s.value("ocd.cooldown", 0); srv.tick(); } assertEquals(kind, s.texts.get("ocd.kind")); }
    /**
     * Lays a 7x7 stone platform at y 4 in the Nether and sets a rift every 20 ticks with
     * certainty.
     */
    ServerLevel rift(double x) {
        ServerLevel n = srv.getLevel(Level.NETHER); for (BlockPos b : BlockPos.betweenClosed(new BlockPos(-3, 4, -3), new BlockPos(3, 4, 3))) n.setBlock(b, STONE, 3);
        Config.RIFT_INTERVAL.set(20); Config.RIFT_MIN_CHANCE.set(1.0); Config.RIFT_MAX_CHANCE.set(1.0);
        // Dev visits the Nether for one tick, then is placed at (x, 0, x) facing yaw 90 before the
        // ailment is given; the return checks expect that spot and facing.
        p.teleportTo(n, 0.5, 5, 0.5, Set.of(), 0, 0); srv.tick(); p.teleportTo(lvl, x, 0, x, Set.of(), 90, 0); give("dissociative_rift"); return n;
    }
    void home() { p.teleportTo(0.5, 0, 0.5); p.setDeltaMovement(Vec3.ZERO); }
    /**
     * Sets or clears the client screen with an empty anonymous Screen, then ticks so the server
     * reacts.
     */
    void screen(boolean open) { Minecraft.getInstance().setScreen(open ? new Screen(Component.literal("menu")) {} : null); srv.tick(); }

    @Test void precipiceCompulsion() { String ep = "precipice_compulsion.episode";
        // Removing the floor at x 3 to 6, z -1 to 1 puts a drop three blocks east of home.
        for (int x = 3; x <= 6; x++) for (int z = -1; z <= 1; z++) lvl.setBlock(new BlockPos(x, -1, z), AIR, 3);
        // Certain episodes lasting 40 ticks, with 20 ticks of recovery.
        Config.PRECIPICE_CHANCE.set(1.0); Config.PRECIPICE_TICKS.set(40); Config.MENTAL_RECOVERY.set(20);
        give("precipice_compulsion"); p.setShiftKeyDown(true);
        assertTrue(until(ep, 21) > 0);
        srv.tick(3);
        // Within three ticks the episode has undone the crouch, started a sprint and moved Dev
        // east.
        assertFalse(p.isShiftKeyDown()); assertTrue(p.isSprinting()); assertTrue(p.getX() > 0.6, "runs toward the edge");
        // A stone block one step ahead at foot height stops the run within two ticks.
        lvl.setBlock(BlockPos.containing(p.getX() + 1, 0, p.getZ()), STONE, 3); srv.tick(2);
        assertEquals(0, s.value(ep), "a wall ends it");
        lvl.setBlock(BlockPos.containing(p.getX() + 1, 0, p.getZ()), AIR, 3); home();
        // The next episode starts only after more than 40 ticks.
        assertTrue(until(ep, 80) > 40, "recovery before another");
        screen(true); assertEquals(0, s.value(ep), "a screen ends it"); screen(false);
        // Writing a seizure episode directly ends the compulsion on the next tick; it is then
        // cleared so it cannot affect what follows.
        until(ep, 80); s.value("seizures.episode", 5); srv.tick(); assertEquals(0, s.value(ep), "a seizure ends it"); s.value("seizures.episode", 0);
        home(); until(ep, 80);
        // Ticks at most 39 more while the episode lasts, so the run must reach the drop before the
        // 40-tick episode ends.
        for (int i = 0; i < 39 && s.value(ep) > 0; i++) srv.tick();
        assertTrue(p.getX() > 3 && !p.onGround() && s.value(ep) == 0, "ran off the edge, leaving the ground ends it");
    }

    @Test void aggressiveCompulsion() { String ep = "aggressive_compulsion.episode";
        Config.AGGRESSION_CHANCE.set(1.0); Config.MENTAL_RECOVERY.set(20);
        // The zombie stands two blocks ahead on +z, the direction yaw 0 faces.
        LivingEntity z = EntityType.ZOMBIE.create(lvl); z.setPos(0.5, 0, 2.5); lvl.addFreshEntity(z);
        ItemStack gun = new ItemStack(new RailgunItem()); p.setItemInHand(MAIN, gun);
        BlockPos chest = new BlockPos(-1, 0, 0); lvl.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        // Facing away at yaw 180, three ticks start no episode.
        give("aggressive_compulsion"); p.setYRot(180); srv.tick(3); assertEquals(0, s.value(ep), "nothing aimed at");
        p.setYRot(0); srv.tick();
        // Facing the zombie starts the episode within one tick and deals it 2 damage, 20 to 18.
        assertTrue(s.value(ep) > 0); assertEquals(18, z.getHealth());
        srv.tick(5); assertTrue(p.isUsingItem());
        // The forced railgun use lasts until tick 46 of its hold and is released by tick 47.
        srv.tick(39); assertTrue(p.isUsingItem()); srv.tick(2); assertFalse(p.isUsingItem(), "released after the charge time");
        // The charged shot brings the zombie to 16, and a new use starts within five ticks.
        srv.tick(4); assertEquals(16, z.getHealth()); srv.tick(5); assertTrue(p.isUsingItem());
        // Opening the chest ends the episode and stops the use the episode began.
        click(chest); srv.tick(); assertEquals(0, s.value(ep), "a screen ends it"); assertFalse(p.isUsingItem(), "its own use is stopped");
        p.closeContainer(); p.setYRot(180); srv.tick(80);
        // Here the use is started by Dev before the episode, so the chest ends the episode but the
        // use goes on.
        p.gameMode.useItem(p, lvl, gun, MAIN); p.setYRot(0); srv.tick(2); assertTrue(s.value(ep) > 0);
        click(chest); srv.tick(); assertEquals(0, s.value(ep)); assertTrue(p.isUsingItem(), "own use goes on");
        p.closeContainer(); p.stopUsingItem(); p.setYRot(180); z.discard();
        // Bob takes the zombie's spot with PvP off; the 80 ticks give recovery time before Dev
        // turns toward him.
        ServerPlayer bob = srv.join("Bob", false); bob.moveTo(0.5, 0, 2.5); srv.setPvpAllowed(false); srv.tick(80);
        p.setYRot(0); srv.tick(40); assertTrue(s.value(ep) > 0); assertEquals(20, bob.getHealth(), "players are skipped without PvP");
    }

    @Test void dissociativeRift() {
        ServerLevel nether = rift(2.5); srv.tick(20);
        // After 20 ticks Dev is in the Nether on the platform, y 5.
        assertEquals(nether, p.level()); assertEquals(5.0, p.getY());
        // The visit lasts about 100 ticks: Dev is still there after 99 more and back after 2 more.
        srv.tick(99); assertEquals(nether, p.level()); srv.tick(2);
        // The return restores the exact position and yaw saved by rift.
        assertEquals(lvl, p.level()); assertEquals(new Vec3(2.5, 0, 2.5), p.position()); assertEquals(90, p.getYRot());
        // Magma under the return spot makes that spot unsafe for the next return.
        lvl.setBlock(new BlockPos(2, -1, 2), Blocks.MAGMA_BLOCK.defaultBlockState(), 3); srv.tick(20); assertEquals(nether, p.level());
        srv.tick(101); assertEquals(lvl, p.level()); assertTrue(p.position().distanceToSqr(new Vec3(2.5, 0, 2.5)) > 1, "an unsafe spot: nearby");
        // A 10-block border centred at (1000, 1000) leaves no reachable safe spot, so the next
        // return fails and is counted as one attempt.
        srv.tick(20); var border = lvl.getWorldBorder(); border.setSize(10); border.setCenter(1000, 1000); srv.tick(101);
        assertEquals(nether, p.level(), "nowhere safe"); assertEquals(1, s.value("riftReturn.attempts"));
        // With the border back at the origin, a retry 21 ticks later succeeds.
        border.setCenter(0, 0); srv.tick(21); assertEquals(lvl, p.level(), "retried");
        // Removing the ailment returns Dev on the next tick and clears the pending return.
        srv.tick(20); assertEquals(nether, p.level()); srv.run("ailment remove Dev dissociative_rift"); srv.tick();
        assertEquals(lvl, p.level(), "curing returns at once"); assertFalse(RiftRecovery.pending(s));
    }

    @Test void riftPendingReturn() {
        ServerLevel nether = rift(4.5); srv.tick(21); assertEquals(nether, p.level());
        // Leaving and rejoining mid-rift creates a new player object, so p and s are fetched
        // again.
        srv.leave(p); p = srv.join("Dev", false); s = StateStore.get(p);
        assertEquals(new Vec3(4.5, 0, 4.5), p.position(), "returned on login"); assertFalse(RiftRecovery.pending(s));
        // Damage of Float.MAX_VALUE kills Dev while in the Nether.
        srv.tick(21); assertEquals(nether, p.level()); ServerEvents.damage(p, "lactose", Float.MAX_VALUE); srv.tick();
        // After respawn the player is looked up by UUID, since p refers to the dead player.
        p = srv.getPlayerList().getPlayer(p.getUUID()); assertFalse(RiftRecovery.pending(StateStore.get(p)), "death clears it");
    }

    @Test void ocd() {
        // The first wait must fall between 1199 and 9600 ticks.
        give("ocd"); srv.tick(); double wait = s.value("ocd.cooldown"); assertTrue(wait >= 1199 && wait <= 9600, "1-8 minutes: " + wait);
        screen(true); task("jump"); srv.tick(10);
        assertNull(Minecraft.getInstance().screen, "the task closes the open screen");
        // The HUD line shows the task, progress out of the target and the seconds left.
        int n = (int) s.value("ocd.target"); assertTrue(ClientState.settings.getString("ocd").matches("OCD: Jump \u2014 0/" + n + " \u2014 \\d+s"), ClientState.settings.getString("ocd"));
        for (int i = 0; i < n; i++) { p.jumpFromGround(); srv.tick(); }
        // Doing exactly the target count and waiting 61 ticks clears the task without damage.
        srv.tick(61); assertNull(s.texts.get("ocd.kind"), "done"); assertEquals(20, p.getHealth());
        task("crouch"); n = (int) s.value("ocd.target");
        // Doing one crouch more than the target counts as overdoing it.
        for (int i = 0; i <= n; i++) { p.setShiftKeyDown(true); srv.tick(); p.setShiftKeyDown(false); srv.tick(); }
        // Overdoing costs 30% of 20 max health, 20 to 14, and raises panic.
        assertEquals(14, p.getHealth(), 0.01, "overdone: 30% of max health"); assertTrue(s.value(PanicRules.LEVEL) > 0, "and panic");
        // Facing the four yaws in turn completes the directions task without damage.
        task("directions"); for (float yaw : new float[]{180, -90, 0, 90}) { p.setYRot(yaw); srv.tick(); }
        assertNull(s.texts.get("ocd.kind")); assertEquals(14, p.getHealth(), 0.01);
        p.setItemInHand(MAIN, new ItemStack(Items.DIRT)); task("empty"); srv.tick(200);
        // Holding dirt for the "empty" task through 200 ticks costs another 6, 14 to 8.
        assertEquals(8, p.getHealth(), 0.01, "not done in ten seconds");
    }

    @Test void ocdCountedActions() {
        give("ocd"); BlockPos door = new BlockPos(1, 0, 2); BlockState d = Blocks.OAK_DOOR.defaultBlockState();
        lvl.setBlock(door, d, 3); lvl.setBlock(door.above(), d.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        // A cooldown of 1 lets the click on the door's upper half start a "check" task on the next
        // tick.
        srv.tick(); s.value("ocd.cooldown", 1); click(door.above()); srv.tick();
        assertEquals("check", s.texts.get("ocd.kind")); int n = (int) s.value("ocd.target");
        // Each click on the lower half of the door adds one to progress.
        for (int i = 0; i < n; i++) { click(door); srv.tick(); } assertEquals(n, s.value("ocd.progress"));
        p.setItemInHand(MAIN, new ItemStack(Items.DIRT, 16)); task("place"); n = (int) s.value("ocd.target");
        // Placing dirt on n floor blocks along z -3 counts n and uses n of the 16 items.
        for (int x = -4; x < n - 4; x++) click(new BlockPos(x, -1, -3)); assertEquals(n, s.value("ocd.progress")); assertEquals(16 - n, p.getMainHandItem().getCount());
        task("mine"); n = (int) s.value("ocd.target");
        // Each destroyed block in the row at y 0, z -3, where the dirt went, adds one to mine
        // progress.
        for (int x = -4; x < n - 4; x++) assertTrue(p.gameMode.destroyBlock(new BlockPos(x, 0, -3))); assertEquals(n, s.value("ocd.progress"));
    }
}
