/*
 * Drives the panic system through a live server and checks the numbers it produces. It covers
 * phobia sources, calming items, phobia-specific events and reactions, environment-based fears,
 * and hallucinated figures on both server and client. Each test builds a 49x49 stone floor just
 * below y 0, joins "Dev", turns the acquisition timer off and sets the time to noon. Panic is read
 * from the player's AilmentState, and most checks measure the per-second change of panic over a
 * span of ticks.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.core.*;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class PanicJobsTest {
    @TempDir Path dir;
    IntegratedServer srv; ServerLevel lvl; ServerPlayer p; AilmentState s;

    /**
     * The floor sits at y -1 so that entities spawned at y 0 stand on it. Turning the timer off
     * keeps random ailments from changing the counts the tests rely on.
     */
    @BeforeEach void up() {
        srv = IntegratedServer.start(dir); lvl = srv.overworld();
        for (int x = -24; x <= 24; x++) for (int z = -24; z <= 24; z++) lvl.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        p = srv.join("Dev", true); s = StateStore.get(p); srv.run("ailment timer off"); lvl.setDayTime(6000);
    }
    @AfterEach void down() { srv.stop(); }

    void give(String... ids) { for (String id : ids) srv.run("ailment give Dev " + id); }
    /**
     * Reads the panic level from the player's state value.
     */
    double panic() { return s.value(PanicRules.LEVEL); }
    /**
     * Ticks n times and returns the panic change per second, rounded to three decimals. For
     * example, a rise of 0.5 over 20 ticks gives 0.5 × 20 / 20 = 0.5 per second.
     */
    double rate(int n) { double a = panic(); srv.tick(n); return Math.round((panic() - a) * 20 / n * 1000) / 1000.0; }
    <T extends Entity> T spawn(EntityType<T> t, double x, double z) { T e = t.create(lvl); e.setPos(x, 0, z); lvl.addFreshEntity(e); return e; }
    /**
     * Yaw 0 faces +z, where most of the spawned mobs stand. The tick lets the new rotation take
     * effect.
     */
    void look(float yaw, float pitch) { p.setYRot(yaw); p.setXRot(pitch); srv.tick(); }

    @Test void panicAndPhobias() {
        give("arachnophobia", "necrophobia");
        // Each srv.tick(5) lets panic sources settle before rate() starts its window.
        spawn(EntityType.SPIDER, 0.5, 4.5); srv.tick(5);
        assertEquals(1.0, rate(20));
        assertEquals("Arachnophobia", s.texts.get("panic.source"));
        spawn(EntityType.ZOMBIE, 2.5, 5.5); srv.tick(5);
        // The zombie raises the total from 1.0 to 1.25, so necrophobia adds 0.25 per second here.
        assertEquals(1.25, rate(20));
        // Changing the arachnophobia rate takes effect live, with no restart: 2.0 plus the
        // zombie's 0.25 gives 2.25.
        Config.PHOBIA_RATES.get(Ailment.ARACHNOPHOBIA).set(2.0);
        assertEquals(2.25, rate(20));
        look(180, 0); srv.tick(5);
        // Facing away from both mobs drops their contribution to zero.
        assertEquals(0.0, rate(20));
        Mob ender = spawn(EntityType.ENDERMAN, 0.5, 20.5); ender.setTarget(p); srv.tick(5);
        // The player still faces away, so the whole 5.0 comes from the enderman 20 blocks behind
        // that targets them.
        assertEquals(5.0, rate(20)); assertEquals("Angry Enderman", s.texts.get("panic.source"));
        ender.discard();
        Wolf dog = spawn(EntityType.WOLF, -2.5, 0.5); dog.setTame(true, false); srv.tick(5);
        // A tame wolf nearby lowers panic by 1.0 per second.
        assertEquals(-1.0, rate(20), "tame wolf");
        dog.discard(); srv.tick(5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POPPY));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.DANDELION));
        // A flower in each hand gives -3.0 per second.
        assertEquals(-3.0, rate(20), "two flowers");
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY); p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Held at 100 for panicFullTicks: a random mental ailment, or the enchanted golden helmet takes it.
        Config.PANIC_FULL_TICKS.set(20); Config.PANIC_PHOBIA_CAP.set(100.0); Config.PHOBIA_RATES.get(Ailment.ARACHNOPHOBIA).set(100.0);
        look(0, 0); int before = s.active.size();
        // 45 ticks covers the climb to 100 at 100 per second plus the 20 ticks held there.
        srv.tick(45);
        // One new ailment is added and panic is then brought below 100.
        assertEquals(before + 1, s.active.size()); assertTrue(panic() < 100);
        ItemStack helmet = new ItemStack(Items.GOLDEN_HELMET); var ench = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        ench.set(Holder.direct(new Enchantment(Component.literal("Protection"), 4, Set.of())), 1);
        helmet.set(DataComponents.ENCHANTMENTS, ench.toImmutable()); p.setItemSlot(EquipmentSlot.HEAD, helmet);
        srv.tick(45);
        // The second time, the helmet takes the hit instead: no ailment is added and it gains 8
        // damage.
        assertEquals(before + 1, s.active.size()); assertEquals(8, p.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
    }

    @Test void phobiaEventsAndReactions() {
        give("phonophobia", "astraphobia", "hemophobia", "telephobia", "nyctophobia");
        // The player starts using a potion so the test can check that the scare interrupts it.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POTION)); p.startUsingItem(InteractionHand.MAIN_HAND);
        lvl.playSound(null, 3, 0, 3, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1, 1); srv.tick(5);
        assertEquals(1.25, rate(20));
        assertEquals("Astraphobia", s.texts.get("panic.source")); assertFalse(p.isUsingItem(), "focus broken");
        // 80 ticks after the thunder, the event no longer raises panic.
        srv.tick(80); assertEquals(0.0, rate(20));
        Mob z = spawn(EntityType.ZOMBIE, 0.5, 2.5); p.attack(z); srv.tick(5);
        assertEquals("Hemophobia", s.texts.get("panic.source"));
        // After hitting the zombie, hemophobia sets attack damage to 1.6.
        assertEquals(1.6, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6, "weakened attacks");
        z.discard(); srv.tick(100);
        // Teleporting to a new spot is what makes telephobia the named source.
        p.teleportTo(lvl, 5.5, 0, 5.5, Set.of(), 0, 0); srv.tick(5);
        assertEquals("Telephobia", s.texts.get("panic.source"));
        // Acrophobia: looking down with a reachable drop makes the player hesitate.
        give("acrophobia"); lvl.setBlock(new BlockPos(7, -1, 5), Blocks.AIR.defaultBlockState(), 3);
        // Pitch 40 looks downward.
        look(0, 40); srv.tick(5);
        assertEquals(0.0, p.getAttributeValue(Attributes.MOVEMENT_SPEED), "hesitates");
        // Time 18000 is midnight, and 65 ticks give nyctophobia time to take over as the source.
        look(0, 0); lvl.setDayTime(18000); srv.tick(65);
        assertEquals("Nyctophobia", s.texts.get("panic.source"));
        assertTrue(panic() > 0);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CREEPER_HEAD)); srv.tick();
        // A creeper head blocks mental ailments, which also sets panic to 0 within one tick.
        assertEquals(0.0, panic(), "a blocked mental category clears panic");
    }

    @Test void snakeOpenSkyAndMachines() {
        // If the anaconda type is not registered, a plain Mob type is registered under that id so
        // the snake check can run.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("alexsmobs", "anaconda"); // Alex's Mobs present
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(Mob::new, 0.9F, 0.6F, 0.5F));
        give("ophidiophobia");
        spawn(BuiltInRegistries.ENTITY_TYPE.get(id), 0.5, 3.5); srv.tick(5);
        // The snake 3 blocks ahead at +z pushes the player toward -z.
        assertTrue(p.getDeltaMovement().z < -0.1); srv.tick(5);
        // Then the player has actually moved back toward and past z 0.3.
        assertTrue(p.getZ() < 0.3); assertEquals("Ophidiophobia", s.texts.get("panic.source"));
        give("agoraphobia"); srv.tick(100);
        // On the open stone floor with nothing built above, agoraphobia becomes active.
        assertEquals(1.0, s.value("fear.active.agoraphobia"), "open sky");
        // One stone block 6 blocks east, a block up, counts as cover and turns agoraphobia off.
        lvl.setBlock(p.blockPosition().offset(6, 1, 0), Blocks.STONE.defaultBlockState(), 3); srv.tick(5);
        assertEquals(0.0, s.value("fear.active.agoraphobia"), "a wall");
        give("mechanophobia"); BlockPos m = p.blockPosition().offset(-3, 0, 0); lvl.setBlock(m, Blocks.STONE.defaultBlockState(), 3);
        // The kinetic block entity is made with a null type and added directly. Its speed is 0
        // until setSpeed.
        var machine = new com.simibubi.create.content.kinetics.base.KineticBlockEntity(null, m, lvl.getBlockState(m)); lvl.setBlockEntity(machine); srv.tick(5);
        assertEquals(0.0, s.value("fear.active.mechanophobia"), "idle");
        machine.setSpeed(32); srv.tick(5); assertEquals(1.0, s.value("fear.active.mechanophobia"), "running");
        give("pyrophobia"); lvl.setBlock(p.blockPosition().offset(0, 0, 3), Blocks.FIRE.defaultBlockState(), 3); srv.tick(5);
        // Fire 3 blocks away makes the player hesitate, with movement speed held at 0.
        assertEquals(0.0, p.getAttributeValue(Attributes.MOVEMENT_SPEED), "pyrophobia hesitates");
    }

    @Test void hallucinations() {
        // The fixed seed makes the figure sequence repeat between runs. Ann gives the likeness
        // figure a real player to copy, standing about 29 blocks away.
        ServerEvents.RNG.setSeed(7); srv.join("Ann", false).moveTo(20.5, 0, -20.5);
        // Equal minimum and maximum set a fixed spawn interval, and figures live at most 400
        // ticks.
        Config.APPARITION_MIN.set(20); Config.APPARITION_MAX.set(20); Config.APPARITION_LIFE_MAX.set(400);
        give("hallucinations");
        Set<String> kinds = new HashSet<>(); Map<Integer, Double> hostile = new HashMap<>(); boolean reached = false, panicked = false;
        // Runs at most 1500 ticks, stopping early once all three figure kinds were seen, a hostile
        // figure reached the player and a panic step happened.
        for (int i = 0; i < 1500 && !(reached && panicked && kinds.size() == 3); i++) {
            double before = panic(); srv.tick();
            // On each tick where the hallucination panic flag is set, panic rises by exactly 0.1.
            if (s.value("hallucinations.panic") > 0) { assertEquals(before + 0.1, panic(), 1e-9); panicked = true; }
            ListTag figures = HallucinationFigures.snapshot(p); assertTrue(figures.size() <= 2);
            Map<Integer, Double> seen = new HashMap<>();
            for (var t : figures) {
                CompoundTag f = (CompoundTag) t; String type = f.getString("type");
                double d = Math.hypot(f.getDouble("x") - p.getX(), f.getDouble("z") - p.getZ());
                assertTrue(f.getInt("age") <= 400);
                // A figure in its first tick must appear between 6 and 13 blocks away
                // horizontally, with 0.2 of margin, at ground level y 0.
                if (f.getInt("age") == 1) assertTrue(d > 5.8 && d < 13.2 && f.getDouble("y") == 0, "6-13 away, on ground");
                boolean bad = Set.of("minecraft:zombie", "minecraft:husk", "minecraft:vindicator").contains(type);
                kinds.add(type.equals("minecraft:player") ? "likeness" : bad ? "hostile" : "animal");
                if (bad) {
                    // A hostile figure's distance may never grow from one tick to the next. The
                    // 99.0 default lets a figure's first sighting pass.
                    seen.put(f.getInt("id"), d); assertTrue(d <= hostile.getOrDefault(f.getInt("id"), 99.0) + 1e-9, "approaches");
                }
            }
            // A hostile figure that was within 2 blocks last tick and is gone now counts as having
            // reached the player.
            for (var e : hostile.entrySet()) reached |= !seen.containsKey(e.getKey()) && e.getValue() < 2;
            hostile = seen;
        }
        assertEquals(Set.of("likeness", "hostile", "animal"), kinds); assertTrue(reached && panicked);
        // The client shows them; an attack on one within reach dispels it.
        Minecraft mc = Minecraft.getInstance(); var drawn = mc.getEntityRenderDispatcher().rendered;
        assertTrue(drawn.stream().anyMatch(r -> r.entity() instanceof net.minecraft.client.player.RemotePlayer), "likeness");
        // Clears the render list and ticks until the last figure drawn is a mob.
        while (drawn.isEmpty() || !(drawn.getLast().entity() instanceof Mob)) { drawn.clear(); srv.tick(); }
        Entity shown = drawn.getLast().entity(); int count = HallucinationFigures.snapshot(p).size();
        // Stands 2 blocks on the -z side of the figure.
        p.moveTo(shown.getX(), 0, shown.getZ() - 2); srv.tick();
        Vec3 aim = shown.getBoundingBox().getCenter().subtract(p.getEyePosition());
        // Turns the vector to the figure's centre into yaw and pitch. Minecraft's yaw is atan2(-x,
        // z) and its pitch is negative when looking up.
        p.setYRot((float) Math.toDegrees(Math.atan2(-aim.x, aim.z))); p.setXRot((float) -Math.toDegrees(Math.atan2(aim.y, aim.horizontalDistance())));
        KeyMapping.click(mc.options.keyAttack.getKey()); srv.tick();
        // The hit removes exactly one figure.
        assertEquals(count - 1, HallucinationFigures.snapshot(p).size());
        // Figures are not real entities: 2 entities on the server within 64 blocks and 1 on the
        // client.
        assertEquals(2, lvl.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(64)).size());
        assertEquals(1, mc.level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(64)).size());
    }
}
