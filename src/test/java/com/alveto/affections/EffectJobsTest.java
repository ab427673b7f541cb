package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.client.ClientState;
import com.alveto.affections.core.*;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.FlowingFluid;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class EffectJobsTest {
    @TempDir Path dir;
    IntegratedServer server;
    ServerPlayer p;
    AilmentState s;

    @BeforeEach void start() {
        server = IntegratedServer.start(dir); p = server.join("Dev", true); server.run("ailment timer off"); s = StateStore.get(p);
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(-12, -1, -12), new BlockPos(12, -1, 12))) p.level().setBlockAndUpdate(b, Blocks.STONE.defaultBlockState());
        ServerEvents.RNG.setSeed(7);
    }
    @AfterEach void stop() { server.stop(); }
    void give(String a) { server.run("ailment give Dev " + a); }
    double attr(Holder<net.minecraft.world.entity.ai.attributes.Attribute> a) { return p.getAttributeValue(a); }
    int until(BooleanSupplier done, int max) { for (int i = 1; i <= max; i++) { server.tick(); if (done.getAsBoolean()) return i; } return fail("not reached in " + max); }
    boolean told(ServerPlayer who, String text) { return who.connection.messages.stream().anyMatch(m -> m.content().getString().startsWith(text)); }
    void move(ServerPlayer who, double dx) { who.connection.handleMovePlayer(new ServerboundMovePlayerPacket.PosRot(who.getX() + dx, who.getY(), who.getZ(), 0, 0, true)); }
    void use(ServerPlayer who) { who.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD)); who.startUsingItem(InteractionHand.MAIN_HAND); }
    boolean shown(String text) { return net.minecraft.client.Minecraft.getInstance().gameRenderer.lastFrame.texts.stream().anyMatch(t -> t.text().startsWith(text)); }
    DamageSource source(String type, Entity by) { return new DamageSource(p.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(type))), by); }

    @Test void attributeAilments() {
        int next = s.next;
        for (String a : new String[] {"short", "arthritis", "brittle_bones", "amputated_leg", "cancer"}) give(a);
        s.value("cancer.lost", 14); // fourteen of cancer's random progression steps
        server.tick();
        assertEquals(1 - 0.1667, attr(Attributes.SCALE), 1e-6);
        assertEquals(4.0, p.blockInteractionRange(), 1e-6); assertEquals(2.5, p.entityInteractionRange(), 1e-6);
        assertEquals(2.4, attr(Attributes.ATTACK_SPEED), 1e-6); assertEquals(0.6F, p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), 1e-6);
        assertEquals(2.0, attr(Attributes.FALL_DAMAGE_MULTIPLIER), 1e-6); assertEquals(1.5, attr(Attributes.SAFE_FALL_DISTANCE), 1e-6);
        assertEquals(0.0, attr(Attributes.MOVEMENT_SPEED));
        assertEquals(6.0F, p.getMaxHealth(), 1e-4); assertEquals(6.0F, p.getHealth(), 1e-4);
        assertEquals(next / 2.0, s.next, 1.0);
        give("parkinsons");
        assertEquals(0.4F, p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), 1e-6); assertEquals(1.6, attr(Attributes.ATTACK_SPEED), 1e-6);
        server.run("ailment remove Dev all"); server.tick();
        assertEquals(1.0, attr(Attributes.SCALE)); assertEquals(4.5, p.blockInteractionRange()); assertEquals(4.0, attr(Attributes.ATTACK_SPEED));
        assertEquals(1.0F, p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO)); assertEquals(3.0, attr(Attributes.SAFE_FALL_DISTANCE));
        assertEquals(0.7, attr(Attributes.MOVEMENT_SPEED), 1e-9); assertEquals(20.0F, p.getMaxHealth());
    }

    @Test void episodicPhysicalAilments() {
        give("seizures"); p.setHealth(2);
        int t = until(() -> { p.setSprinting(true); return s.value("seizures.episode") > 0; }, 4000);
        System.out.println("seizure after " + t);
        use(p); server.tick(); assertTrue(told(p, "Seizure attack: ")); assertFalse(p.isUsingItem()); assertEquals(0.0, attr(Attributes.MOVEMENT_SPEED));
        until(() -> s.value("seizures.episode") <= 0, 100); assertEquals(1.0F, p.getHealth(), 1e-4);
        server.run("ailment remove Dev all"); p.setSprinting(false); p.setHealth(20);
        give("narcolepsy"); p.getAbilities().mayfly = p.getAbilities().flying = true;
        ServerEvents.RNG.setSeed(2817); // its first roll starts an episode
        t = until(() -> s.value("narcolepsy.episode") > 0, 40000);
        System.out.println("narcolepsy after " + t);
        server.tick(); assertFalse(p.getAbilities().flying); assertEquals(0.0, attr(Attributes.MOVEMENT_SPEED)); assertEquals(0.0, attr(Attributes.JUMP_STRENGTH));
        give("insomnia"); until(() -> s.value("narcolepsy.episode") <= 0, 100);
        ServerEvents.RNG.setSeed(2817);
        t = until(() -> p.getHealth() < 20, 40000);
        System.out.println("insomnia after " + t);
        assertEquals(10.0F, p.getHealth(), 1e-4); assertEquals(0.0, s.value("narcolepsy.episode"));
        server.run("ailment remove Dev all"); p.setHealth(20);
        give("vertigo"); ServerEvents.RNG.setSeed(61); // its first roll starts an episode
        until(() -> ClientState.state.value("vertigo.episode") > 0, 20); float yaw = p.getYRot(); server.tick(5); assertNotEquals(yaw, p.getYRot());
        server.run("ailment remove Dev all");
        give("asthma"); p.setSprinting(true); server.tick(100); assertEquals(150, p.getAirSupply());
        t = until(() -> p.getHealth() < 20, 200); server.tick(20); assertEquals(16.0F, p.getHealth());
        p.setSprinting(false); server.tick(100); assertEquals(150, p.getAirSupply()); assertEquals(16.0F, p.getHealth());
        server.run("ailment remove Dev all"); p.setHealth(20);
        ServerPlayer ann = server.join("Ann", false);
        give("hemophilia"); ann.attack(p); assertEquals(18.0F, p.getHealth()); server.tick(81); assertEquals(16.0F, p.getHealth());
        server.tick(400); assertEquals(13.0F, p.getHealth());
        p.hurt(source("arrow", null), 1); server.tick(); assertEquals(11.0F, p.getHealth());
        server.run("ailment remove Dev all"); p.setHealth(20);
        give("photosensitivity"); p.level().setDayTime(6000); server.tick(199); assertEquals(20.0F, p.getHealth());
        server.tick(); assertEquals(19.0F, p.getHealth()); server.tick(100); assertEquals(18.0F, p.getHealth());
        p.serverLevel().setRainLevel(1); server.tick(300); assertEquals(18.0F, p.getHealth());
        p.serverLevel().setRainLevel(0); p.level().setBlockAndUpdate(p.blockPosition().above(3), Blocks.STONE.defaultBlockState()); server.tick(300); assertEquals(18.0F, p.getHealth());
        server.run("ailment remove Dev all"); p.setHealth(20);
        give("hyperacusis"); use(p); p.level().explode(null, p.getX() + 10, p.getY(), p.getZ(), 4); assertFalse(p.isUsingItem());
        use(p); p.level().explode(null, p.getX() + 10, p.getY(), p.getZ(), 4); assertTrue(p.isUsingItem());
        server.tick(200); use(p); p.level().explode(null, p.getX() + 20, p.getY(), p.getZ(), 4); assertTrue(p.isUsingItem());
        p.level().playSound(null, p.getX() + 5, p.getY(), p.getZ(), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, net.minecraft.sounds.SoundSource.BLOCKS); assertFalse(p.isUsingItem());
        server.run("ailment remove Dev all"); p.setHealth(20);
        give("static_buildup");
        for (int i = 0; i < 20; i++) { p.setSprinting(true); move(p, i % 2 == 0 ? 0.5 : -0.5); server.tick(); }
        p.setSprinting(false); assertTrue(shown("Static Buildup - strike in 0:2"));
        assertEquals(580, until(() -> p.getHealth() < 20, 600)); assertEquals(15.0F, p.getHealth());
        assertEquals(1, p.serverLevel().getEntitiesOfClass(LightningBolt.class, p.getBoundingBox().inflate(1)).size());
        server.tick(3); assertTrue(p.level().getBlockState(p.blockPosition()).is(Blocks.FIRE)); assertEquals(15.0F, p.getHealth()); assertEquals(0, p.getRemainingFireTicks());
        for (int i = 0; i < 5; i++) { p.setSprinting(true); move(p, 0.5); server.tick(); }
        p.setSprinting(false); p.setShiftKeyDown(true); assertTrue(shown("Static Buildup - strike in"));
        server.tick(70); assertTrue(shown("Static Buildup")); assertFalse(shown("Static Buildup - strike in"));
        server.run("ailment remove Dev all");
        give("ender_instability"); Config.ENDER_CHANCE.set(1.0); var at = p.position();
        ann.attack(p); assertNotEquals(at, p.position()); at = p.position();
        ann.attack(p); server.tick(199); ann.attack(p); assertEquals(at, p.position()); server.tick(); ann.attack(p); assertNotEquals(at, p.position());
    }

    @Test void exposure() {
        ServerPlayer rae = server.join("Rae", false); rae.moveTo(8.5, 0, 8.5); rae.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GOLDEN_HELMET));
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(-2, 0, -2), new BlockPos(2, 1, 2))) p.level().setBlockAndUpdate(b, Blocks.WATER.defaultBlockState());
        p.serverLevel().setRainLevel(1);
        server.tick(200); assertFalse(s.has(Ailment.PNEUMONIA));
        server.tick(); assertTrue(told(p, "Exposure caused Pneumonia.")); assertEquals(150, p.getAirSupply()); server.tick(); assertNotNull(p.getEffect(MobEffects.WEAKNESS));
        rae.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY); server.tick(200); assertFalse(told(rae, "Exposure")); server.tick(); assertTrue(told(rae, "Exposure caused Pneumonia."));
        server.leave(rae); p.serverLevel().setRainLevel(0);
        until(() -> { boolean stopped = s.value("pneumonia.fever") > 0 && !p.isSprinting(); p.setSprinting(true); return stopped; }, 1700);
        assertTrue(told(p, "Fever bout"));
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(4, 0, -2), new BlockPos(8, 1, 2))) p.level().setBlockAndUpdate(b, creosote().defaultBlockState());
        p.moveTo(6.5, 0, 0.5); p.setSprinting(false);
        int t = until(() -> told(p, "Oil exposure caused Oil Poisoning."), 300); assertEquals(201, t);
        use(p); assertFalse(p.isUsingItem()); p.setSprinting(true); server.tick(); assertFalse(p.isSprinting());
        assertEquals(0.42, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        p.setHealth(1.2F); server.tick(80); assertEquals(1.0F, p.getHealth(), 1e-5); assertTrue(p.isAlive());
    }

    @Test void respiratory() {
        Config.CONTAGION_CHANCE.set(0.0); Config.SEVERE_CONTAGION_CHANCE.set(1.0);
        ServerPlayer ann = server.join("Ann", false), bob = server.join("Bob", false);
        ann.moveTo(2.5, 0, 0.5); bob.moveTo(-2.0, 0, 0.5); p.level().setBlockAndUpdate(new BlockPos(-1, 1, 0), Blocks.STONE.defaultBlockState());
        server.run("ailment give Ann severe_covid_19");
        server.tick(99); assertTrue(s.active.isEmpty()); server.tick();
        assertTrue(told(p, "You caught Severe COVID-19.")); assertTrue(StateStore.get(bob).active.isEmpty());
        server.leave(ann); server.leave(bob);
        int t = until(() -> s.value("covid.incubation") == 0, 1300); assertTrue(t >= 600, "incubation " + t);
        p.setSprinting(true);
        assertEquals(30, until(() -> { boolean cut = !p.isSprinting(); p.setSprinting(true); return cut; }, 100));
        server.tick(50); assertFalse(p.isSprinting());
        until(() -> told(p, "Coughing fit"), 700); use(p); assertFalse(p.isUsingItem());
        server.run("ailment timer 0.05"); server.run("ailment timer off"); // 60-tick cycles, no timed ailments
        for (int round = 0; !told(p, "COVID-19 progressed to Severe COVID-19."); round++) {
            assertTrue(round < 40);
            server.run("ailment reset"); give("severe_covid_19"); give("covid_19"); // the replaced variant stays contagious
            assertEquals(s.has(Ailment.SEVERE_COVID_19) ? 60 : 120, until(() -> s.respiratoryChange != RespiratoryRules.Change.NONE, 130));
        }
        assertEquals(180, until(() -> told(p, "Recovered from COVID-19"), 200));
        assertTrue(s.active.isEmpty()); give("covid_19"); assertTrue(s.active.isEmpty());
        give("hiv"); assertEquals(180, until(() -> told(p, "HIV has progressed to AIDS."), 200));
    }

    static Block creosote() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("immersiveengineering", "creosote");
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            FlowingFluid[] f = new FlowingFluid[2]; f[0] = new FlowingFluid(true, () -> f[1]); f[1] = new FlowingFluid(false, () -> f[0]);
            Registry.register(BuiltInRegistries.FLUID, id, f[0]); Registry.register(BuiltInRegistries.BLOCK, id, new LiquidBlock(f[0], 0));
        }
        return BuiltInRegistries.BLOCK.get(id);
    }
}
