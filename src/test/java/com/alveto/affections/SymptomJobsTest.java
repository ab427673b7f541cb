/*
 * Checks the client-side symptoms of ailments from start to finish. Each test starts a fresh
 * integrated server in a temporary directory and joins "Dev", read as `dev` on the server and `me`
 * on the client. It gives and removes ailments through the `ailment` command and ticks the server,
 * then checks sounds, post effects, screens, camera angles, render lists and input impulses. The
 * helpers share the fields set in `start`. `set` and `episode` write straight into the player's
 * `StateStore` entry, which forces a timed episode instead of waiting for a random one. Within a
 * test, each ailment is usually removed before the next is given, so that its effect does not leak
 * into the next assertion.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.alveto.affections.client.*;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher.Rendered;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class SymptomJobsTest {
    /**
     * JUnit supplies a new directory for every test, so no world data carries over between tests.
     */
    @TempDir Path dir;
    IntegratedServer server; ServerPlayer dev; Minecraft mc; LocalPlayer me;

    @BeforeEach void start() {
        server = IntegratedServer.start(dir); dev = server.join("Dev", true); mc = Minecraft.getInstance(); me = mc.player;
        // `reducedMotion` is a static flag and `cameraAndAim` switches it on, so it is reset here
        // before the first tick of every test.
        server.run("ailment timer off"); ClientState.reducedMotion = false; server.tick();
    }
    @AfterEach void stop() { server.stop(); }
    /**
     * Issues one command per id and then ticks once after all of them, so every given ailment has
     * acted before the caller asserts.
     */
    void give(String... ids) { for (String id : ids) server.run("ailment give Dev " + id); server.tick(); }
    void cure(String id) { server.run("ailment remove Dev " + id); server.tick(); }
    void set(String key, double v) { StateStore.get(dev).value(key, v); }
    /**
     * The ten extra ticks let the forced episode take hold; for example
     * `episode("vertigo.episode", 200)` stores 200 and then runs ten ticks.
     */
    void episode(String key, double ticks) { set(key, ticks); server.tick(10); } // as its random start would
    /**
     * Checks the condition after each tick rather than before, so at least one tick always runs;
     * after `max` ticks without success the test fails and reports the limit.
     */
    void until(BooleanSupplier done, int max) { for (int i = 0; i < max; i++) { server.tick(); if (done.getAsBoolean()) return; } fail("not reached in " + max); }
    /**
     * Sends a raw key event with action 1 for a press and 0 for a release, as GLFW does.
     */
    void key(int k, boolean down) { mc.keyboardHandler.keyPress(0, k, 0, down ? 1 : 0, 0); }
    boolean obfuscated(boolean all) { var t = mc.gameRenderer.lastFrame.texts; return t.size() > 3 && t.stream().allMatch(x -> x.style().isObfuscated() == all); }
    List<SoundInstance> played() { return mc.getSoundManager().played; }
    /**
     * Keeps only the sounds played on the AMBIENT source, which separates the schizophrenia sounds
     * from the hostile test sound.
     */
    List<SoundInstance> ambient() { return played().stream().filter(x -> x.getSource() == SoundSource.AMBIENT).toList(); }
    Zombie zombie(Vec3 at) { Zombie z = new Zombie(mc.level); z.setPos(at); mc.level.addFreshEntity(z); return z; }
    void sound() { mc.level.playLocalSound(0, 0, 0, SoundEvents.ZOMBIE_AMBIENT, SoundSource.HOSTILE, 1, 1, false); }
    boolean drew(String type) { return mc.renderBuffers().bufferSource().drawn.stream().anyMatch(t -> t.toString().contains(type)); }
    /**
     * Returns the largest absolute camera roll seen over `n` ticks, because the roll can swing
     * back and forth and one sample could land near zero.
     */
    float tilt(int n) { float m = 0; for (int i = 0; i < n; i++) { server.tick(); m = Math.max(m, Math.abs(mc.gameRenderer.getMainCamera().getRoll())); } return m; }
    /**
     * Gives the yaw that the camera adds on top of the player's own rotation, which is where view
     * shake shows up.
     */
    float shake() { return mc.gameRenderer.getMainCamera().getYRot() - me.getYRot(); }
    /**
     * Searches the render list from its end, so the latest render of that entity is used;
     * `orElseThrow` fails the test if the entity was not drawn at all.
     */
    List<String> parts(List<Rendered> drawn, Object who) { return drawn.reversed().stream().filter(r -> r.entity() == who).findFirst().orElseThrow().parts(); }

    @Test void senses() {
        // The played list is cleared first, so only `sound()` could make it non-empty.
        give("deaf"); played().clear(); sound(); assertTrue(played().isEmpty());
        cure("deaf"); sound(); assertEquals(1, played().size());
        give("color_blind"); assertEquals("afflictions_oddities:shaders/post/grayscale.json", mc.gameRenderer.currentEffect().getName());
        cure("color_blind"); assertNull(mc.gameRenderer.currentEffect());
        // A post effect loaded by something else while colour blind must survive the cure, so
        // removing the ailment only clears the grayscale shader it set.
        give("color_blind"); mc.gameRenderer.loadEffect(ResourceLocation.withDefaultNamespace("shaders/post/creeper.json"));
        cure("color_blind"); assertEquals("minecraft:shaders/post/creeper.json", mc.gameRenderer.currentEffect().getName());
        give("dyslexia"); assertTrue(obfuscated(true));
        key(GLFW_KEY_F9, true); key(GLFW_KEY_F9, false); server.tick(2);
        assertInstanceOf(PanicSettingsScreen.class, mc.screen); assertTrue(obfuscated(true));
        // The guide goes into slot 0, the selected hotbar slot, so the use key opens it; the
        // guide's text is the one that stays readable.
        mc.setScreen(null); dev.getInventory().setItem(0, new ItemStack(Afflictions.GUIDE.get())); server.tick();
        KeyMapping.click(mc.options.keyUse.getKey()); server.tick();
        assertInstanceOf(GuideScreen.class, mc.screen); assertTrue(obfuscated(false));
        mc.setScreen(null); cure("dyslexia"); give("schizophrenia");
        until(() -> !ambient().isEmpty(), 4000);
        // The first hallucinated sound is placed between 3 and 9 blocks from the player
        // horizontally.
        var h = ambient().get(0); double d = Math.hypot(h.getX() - dev.getX(), h.getZ() - dev.getZ()); assertTrue(d >= 3 && d <= 9);
        until(() -> drew("shadow.png"), 4000);
        // Schizophrenia is cured before Bob is spawned, so that the render checks below only see
        // prosopagnosia.
        cure("schizophrenia"); Zombie bob = zombie(dev.position().add(2, 0, 0)); bob.setCustomName(Component.literal("Bob"));
        // The render list is cleared before the tick, so it holds only that frame's draws.
        var drawn = mc.getEntityRenderDispatcher().rendered; drawn.clear(); server.tick();
        assertEquals(Component.literal("Bob"), drawn.stream().filter(r -> r.entity() == bob).findFirst().orElseThrow().nameTag());
        give("prosopagnosia"); drawn.clear(); server.tick();
        assertTrue(drawn.stream().noneMatch(r -> r.entity() == bob));
        assertEquals(TriState.FALSE, NeoForge.EVENT_BUS.post(new RenderNameTagEvent(bob, Component.literal("Bob"))).canRender(), "name tag hidden");
        // With prosopagnosia, a wide Steve player model is drawn in place of the zombie.
        assertTrue(drew("entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]"));
    }

    @Test void cameraAndAim() {
        Camera cam = mc.gameRenderer.getMainCamera();
        // Scoliosis tilts the camera roll by 7 degrees.
        give("scoliosis"); assertEquals(7, cam.getRoll(), 1e-4);
        // With reduced motion the roll is scaled to 15 percent, so 7 becomes 1.05.
        ClientState.reducedMotion = true; server.tick(); assertEquals(7 * .15, cam.getRoll(), 1e-4); ClientState.reducedMotion = false; cure("scoliosis"); assertEquals(0, cam.getRoll(), 1e-4);
        give("vertigo"); episode("vertigo.episode", 200); float yaw = dev.getYRot(), tilt = tilt(40);
        // Over 40 ticks the vertigo episode turns the player's yaw by exactly 10 degrees and rolls
        // the camera more than 20 degrees.
        assertEquals(yaw + 10, dev.getYRot(), 1e-3); assertTrue(tilt > 20);
        // Intoxication rolls the camera by more than 1 and at most 3 degrees, and adds a yaw shake
        // that is not zero and at most 1.8 degrees.
        cure("vertigo"); give("intoxicated"); tilt = tilt(40); assertTrue(tilt > 1 && tilt <= 3.0001 && shake() != 0 && Math.abs(shake()) <= 1.8);
        cure("intoxicated"); give("parkinsons"); until(() -> Math.abs(ClientState.parkYaw) + Math.abs(ClientState.parkPitch) > .5, 2000);
        // The camera yaw offset equals the stored Parkinson's yaw tremor.
        assertEquals(ClientState.parkYaw, shake(), 1e-3);
        // The zombie is placed 2.5 blocks along the look direction and one block lower, so the
        // look line passes through its body.
        Vec3 eye = me.getEyePosition(); Zombie z = zombie(eye.add(me.getLookAngle().scale(2.5)).subtract(0, 1, 0));
        server.tick(); // the frame picks the crosshair target
        Vec3 aim = Vec3.directionFromRotation(me.getXRot() + ClientState.parkPitch, me.getYRot() + ClientState.parkYaw);
        // The hit point must lie along the direction that includes the tremor offsets, which shows
        // that the crosshair pick uses the shaken view rather than the raw rotation.
        assertSame(z, mc.crosshairPickEntity); assertEquals(0, mc.hitResult.getLocation().subtract(eye).normalize().distanceToSqr(aim), 1e-12);
        z.discard(); cure("parkinsons"); give("agoraphobia"); ClientConfig.SHAKE.set(.5); server.tick(140);
        // With `SHAKE` set to .5, the agoraphobia shake reuses the tremor yaw at three quarters of
        // its size.
        assertTrue(ClientState.phobiaShake()); assertEquals(ClientState.parkYaw * .75F, shake(), 1e-3);
        // The config value persists after the test, so it is put back to 1.0 before going on.
        ClientConfig.SHAKE.set(1.0); cure("agoraphobia"); give("narcolepsy"); episode("narcolepsy.episode", 200);
        // A narcolepsy episode draws an opaque black fill over the whole 427 by 240 scaled frame.
        var f = mc.gameRenderer.lastFrame.fills.getLast(); assertEquals(List.of(0, 0, 427, 240, 0xFF000000), List.of(f.x1(), f.y1(), f.x2(), f.y2(), f.color()));
    }

    @Test void movementAndActions() {
        // The speed attribute is zero, yet the field of view modifier stays at 1 rather than
        // following the speed drop.
        give("amputated_leg"); assertEquals(0, me.getAttributeValue(Attributes.MOVEMENT_SPEED)); assertEquals(1F, me.getFieldOfViewModifier());
        cure("amputated_leg"); give("blind"); key(GLFW_KEY_W, true); key(GLFW_KEY_LEFT_CONTROL, true); server.tick(2);
        // Vanilla stops sprinting under Blindness, but the Blindness given by the blind ailment
        // still lets W plus Ctrl sprint.
        assertNotNull(me.getEffect(MobEffects.BLINDNESS)); assertTrue(dev.isSprinting());
        // A food level of 6 is too low for vanilla sprinting, so the sprint ends.
        dev.getFoodData().setFoodLevel(6); server.tick(); assertFalse(dev.isSprinting());
        // The keys are still held, so once the bread is eaten within 34 ticks and food rises, the
        // sprint resumes.
        dev.getInventory().setItem(0, new ItemStack(Items.BREAD)); KeyMapping.click(mc.options.keyUse.getKey()); server.tick(34); assertTrue(dev.isSprinting()); // after a meal
        cure("blind"); server.tick(); assertTrue(dev.isSprinting());
        Input in = me.input; give("intoxicated"); assertNotEquals(0, in.leftImpulse); cure("intoxicated");
        for (String[] r : new String[][] {{"pneumonia", "pneumonia.fever"}, {"oil_poisoning", "oil_poisoning.retch"}, {"covid_19", "covid.rest"}}) {
            // The covid incubation value is zeroed for every entry; only covid reads it, and this
            // lets its rest episode start at once.
            give(r[0]); set("covid.incubation", 0); episode(r[1], 200); assertFalse(me.isSprinting(), r[0]);
            // W and Ctrl are still held, so the sprint returns as soon as the ailment is removed.
            cure(r[0]); server.tick(); assertTrue(me.isSprinting());
        }
        // Flight is switched on so the test can show that a narcolepsy episode ends flying as well
        // as walking.
        dev.getAbilities().mayfly = dev.getAbilities().flying = true; give("narcolepsy"); episode("narcolepsy.episode", 200);
        assertEquals(0, in.forwardImpulse); assertFalse(in.up || dev.isSprinting() || dev.getAbilities().flying);
        // After the cure the held W key gives a forward impulse of 1 again.
        cure("narcolepsy"); server.tick(); assertEquals(1, in.forwardImpulse);
        give("seizures"); episode("seizures.episode", 100); assertEquals(0, in.forwardImpulse); assertFalse(in.up);
        // The keys are released, so that during the compulsion every impulse comes from the
        // ailment.
        cure("seizures"); key(GLFW_KEY_W, false); key(GLFW_KEY_LEFT_CONTROL, false);
        for (var b : BlockPos.betweenClosed(new BlockPos(-8, -1, -8), new BlockPos(8, -1, 8))) dev.level().setBlockAndUpdate(b, Blocks.STONE.defaultBlockState());
        set("precipice_compulsion.x", 6); set("precipice_compulsion.z", 3); give("precipice_compulsion"); episode("precipice_compulsion.episode", 40);
        // The input impulses are rotated by yaw into world x and z, and the dot product with the
        // offset to the target (6, 3) must equal that offset's length, which means a unit move
        // aimed straight at the target; for example, at yaw 0 with forward 1 the move is (0, 1),
        // and a target 5 blocks along +z gives 5 both ways.
        double a = Math.toRadians(me.getYRot()), dx = 6 - me.getX(), dz = 3 - me.getZ(), sin = Math.sin(a), cos = Math.cos(a);
        assertEquals(Math.hypot(dx, dz), (in.leftImpulse * cos - in.forwardImpulse * sin) * dx + (in.forwardImpulse * cos + in.leftImpulse * sin) * dz, 1e-3);
        assertTrue(me.isSprinting()); cure("precipice_compulsion"); give("cerebral_palsy"); Set<String> did = new HashSet<>();
        // Cerebral palsy must produce at least three of four kinds of action: attack, jump, crouch
        // and step.
        until(() -> { if (me.swinging) did.add("attack"); if (in.jumping) did.add("jump"); if (in.shiftKeyDown) did.add("crouch");
            // `swinging` is cleared on each check, so each attack is only counted from a new
            // swing.
            if (in.forwardImpulse != 0 || in.leftImpulse != 0) did.add("step"); me.swinging = false; return did.size() >= 3; }, 8000);
        // ADHD must move the selected hotbar slot away from 0.
        cure("cerebral_palsy"); give("adhd"); until(() -> dev.getInventory().selected != 0, 8000); cure("adhd");
        give("tourettes"); float yaw = dev.getYRot(); var said = me.connection.sentChat; until(() -> dev.getYRot() != yaw && !said.isEmpty(), 12000);
        // The first message sent by the client must reach the server's chat as "<Dev> " followed
        // by its text.
        assertTrue(dev.connection.messages.stream().anyMatch(m -> m.content().getString().equals("<Dev> " + said.get(0))));
        // Tourettes is still active, but with mute given nothing is sent over 2400 ticks.
        give("mute"); said.clear(); server.tick(2400); assertTrue(said.isEmpty());
    }

    @Test void amputationsDrawn() {
        // Alex is a remote player with no ailments, used as the full-body baseline.
        RemotePlayer alex = new RemotePlayer(mc.level, new GameProfile(UUID.randomUUID(), "Alex")); alex.setPos(dev.getX() + 2, dev.getY(), dev.getZ()); mc.level.addFreshEntity(alex);
        // In first person only the main hand is drawn.
        give("amputated_offhand", "amputated_leg"); assertEquals(List.of(InteractionHand.MAIN_HAND), mc.gameRenderer.handsDrawn);
        // F5 switches to third person, so the local player's model is rendered and its parts are
        // listed.
        key(GLFW_KEY_F5, true); key(GLFW_KEY_F5, false); var drawn = mc.getEntityRenderDispatcher().rendered; server.tick(2);
        List<String> self = parts(drawn, me);
        // With the default right main hand, the missing offhand and leg take away the left arm,
        // sleeve, leg and pants.
        assertTrue(Collections.disjoint(self, List.of("left_arm", "left_sleeve", "left_leg", "left_pants")));
        assertEquals(12, parts(drawn, alex).size());
        // The list is not cleared here; `parts` reads the newest render of `me`, which comes from
        // the ticks run by the cures.
        cure("amputated_offhand"); cure("amputated_leg"); assertEquals(12, parts(drawn, me).size());
    }
}
