/*
 * Turns the ailment state held in ClientState into local effects on the client: tooltip lines for
 * medicine items, tick-based input and view disturbances, camera offsets, HUD overlays, muted
 * sounds, hidden vanilla bars and hidden limbs on the local player model. The tick handler does
 * the stateful work, updating shared ClientState fields such as the tremor yaw and pitch, which
 * the camera handler then reads each frame. It also tells the server whether a screen is open,
 * sending only on change, and loads or unloads a grayscale post effect. The two player render
 * handlers pair through limbVisibility to save and then restore model part visibility. Key
 * mappings are registered through the nested mod-bus class.
 */
package com.alveto.affections.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.alveto.affections.Afflictions;
import com.alveto.affections.ClientConfig;
import com.alveto.affections.Payloads;
import com.alveto.affections.Treatments;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.MedicinalAttempt;
import com.alveto.affections.core.RespiratoryRules;
import com.alveto.affections.integration.Purification;
import com.alveto.affections.mixin.MinecraftInvoker;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "afflictions_oddities", value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Head lines are added for any stack first; after that only purification remedies or items
     * Treatments.medicine accepts get more lines. Antivirals get fixed text and stop there. For
     * others the shown chance comes from the remedy or Treatments.chance, and the cooldown is
     * looked up under a key chosen below.
     */
    @SubscribeEvent public static void medicineTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.is(Items.CREEPER_HEAD)) event.getToolTip().add(Component.literal("Worn on your head: removes and blocks all ailments and clears panic").withColor(0x86DFD0));
        if (stack.is(Items.PLAYER_HEAD)) {
            ResolvableProfile profile = stack.get(DataComponents.PROFILE);
            // A player head with no profile counts as matching; with a profile it matches only
            // when its UUID string is in the steveProfiles list, and a profile without an id gives
            // false.
            boolean steve = profile == null || profile.id().map(id -> ClientState.settings.getList("steveProfiles", Tag.TAG_STRING).contains(StringTag.valueOf(id.toString()))).orElse(false);
            if (steve) event.getToolTip().add(Component.literal("Worn on your head: removes and blocks mental ailments and clears panic").withColor(0xD5B5FF));
        }
        Purification.Remedy purification = Purification.tooltip(stack);
        // Items that fail both checks keep any head lines already added but get nothing else.
        if (purification == null && !Treatments.medicine(stack, event.getEntity())) return;
        if (Treatments.antiviral(stack)) {
            event.getToolTip().add(Component.literal("Suppresses HIV progression for one full countdown cycle"));
            event.getToolTip().add(Component.literal("Does not treat AIDS; may cause Dependency"));
            return;
        }
        boolean aidsTreatment = Treatments.relic(stack) && ClientState.has(Ailment.AIDS);
        double chance = purification == null ? Treatments.chance(stack) : purification.chance();
        // The relic-on-AIDS case shows the raw chance; every other cure is adjusted by
        // effectiveChance against the current state. A final value of 0.25 prints as "25.0%".
        if (!aidsTreatment) chance = MedicinalAttempt.effectiveChance(ClientState.state, chance);
        event.getToolTip().add(Component.literal(String.format(Locale.ROOT, aidsTreatment ? "AIDS treatment chance: %.1f%%" : "Ailment cure chance: %.1f%%", chance * 100)));
        if (Treatments.relic(stack)) event.getToolTip().add(Component.literal("Treats AIDS first; otherwise attempts one random ailment cure"));
        String id = purification == null ? BuiltInRegistries.ITEM.getKey(stack.getItem()).toString() : purification.key();
        if (purification != null) event.getToolTip().add(Component.literal("Purification: cooldown shown is yours; each recipient has their own"));
        // The relic key wins over both the registry id and a purification key, so all relic stacks
        // share one cooldown entry.
        if (Treatments.relic(stack)) id = "bhc:relic_apple";
        // CompoundTag.getInt returns 0 for a missing key, so an item with no entry shows as ready.
        int remaining = ClientState.settings.getCompound("medicineCooldowns").getInt(id);
        if (remaining > 0) {
            event.getToolTip().add(Component.literal("Recently used - cannot cure ailments yet").withStyle(ChatFormatting.RED));
            event.getToolTip().add(Component.literal("Eligible again in " + ClientState.time(remaining)).withStyle(ChatFormatting.GRAY));
        } else event.getToolTip().add(Component.literal("One cure attempt per item type per Minecraft day"));
    }
    /**
     * Default keys: grave accent toggles the HUD, F8 toggles reduced motion, F9 opens panic
     * settings. Registration adds them to the game.
     */
    public static final KeyMapping TOGGLE = new KeyMapping("key.afflictions_oddities.toggle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_GRAVE_ACCENT, "key.categories.afflictions_oddities");
    public static final KeyMapping MOTION = new KeyMapping("key.afflictions_oddities.motion", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8, "key.categories.afflictions_oddities");
    public static final KeyMapping PANIC_SETTINGS = new KeyMapping("key.afflictions_oddities.panic_settings", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F9, "key.categories.afflictions_oddities");
    /**
     * One generator shared by every random client effect below.
     */
    private static final Random RNG = new Random();
    private static final ResourceLocation GRAY = Afflictions.id("shaders/post/grayscale.json");
    /**
     * Records that this class loaded the grayscale effect, so it only ever shuts down its own
     * effect.
     */
    private static boolean grayLoaded;
    /**
     * Null means nothing has been reported this session, which forces the first send.
     */
    private static Boolean screenReported;
    /**
     * Snapshot taken in playerPre and consumed, then cleared, in playerPost.
     */
    private static boolean[] limbVisibility;

    @SubscribeEvent public static void tick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, reporting restarts, the grayscale effect is dropped and ClientState is
        // cleared so nothing carries into the next world.
        if (mc.player == null) { screenReported = null; if (grayLoaded) { mc.gameRenderer.shutdownEffect(); grayLoaded = false; } ClientState.reset(); return; }
        boolean screenOpen = mc.screen != null;
        // Only a change of screen state sends a packet, so an open screen costs one packet, not
        // one per tick.
        if (screenReported == null || screenReported != screenOpen) { PacketDistributor.sendToServer(new Payloads.ScreenPresence(screenOpen)); screenReported = screenOpen; }
        // The screen report above still runs while paused; every effect after this does not.
        if (mc.isPaused()) return;
        if (mc.player != null && ClientState.has(Ailment.PNEUMONIA) && ClientState.state.value("pneumonia.fever") > 0) mc.player.setSprinting(false);
        if (mc.player != null && ClientState.has(Ailment.OIL_POISONING) && ClientState.state.value("oil_poisoning.retch") > 0) { mc.player.stopUsingItem(); mc.player.setSprinting(false); }
        if (mc.player != null && ClientState.state.value("covid.rest") > 0 && RespiratoryRules.symptomatic(ClientState.state)) mc.player.setSprinting(false);
        if (mc.player != null && ClientState.state.value("covid.cough") > 0 && RespiratoryRules.symptomatic(ClientState.state)) mc.player.stopUsingItem();
        // A narcolepsy episode zeroes all movement input, ends flight and keeps only downward
        // velocity, so the player can fall but cannot rise or drift sideways.
        if (ClientState.has(Ailment.NARCOLEPSY) && ClientState.state.value("narcolepsy.episode") > 0) {
            Input input = mc.player.input;
            input.forwardImpulse = 0F; input.leftImpulse = 0F;
            input.right = false; input.left = false; input.down = false; input.up = false;
            input.shiftKeyDown = false; input.jumping = false; mc.player.setSprinting(false);
            if (mc.player.getAbilities().flying) { mc.player.getAbilities().flying = false; mc.player.onUpdateAbilities(); }
            mc.player.setDeltaMovement(new Vec3(0, Math.min(0, mc.player.getDeltaMovement().y), 0));
        }
        while (PANIC_SETTINGS.consumeClick()) mc.setScreen(new PanicSettingsScreen());
        while (TOGGLE.consumeClick()) ClientState.show = !ClientState.show;
        while (MOTION.consumeClick()) { ClientState.reducedMotion = !ClientState.reducedMotion; mc.player.displayClientMessage(Component.literal("Reduced motion: " + ClientState.reducedMotion), true); }
        // Loads only when no other post effect is active, so it never replaces another one; the
        // flag keeps it from reloading each tick.
        if (ClientState.has(Ailment.COLOR_BLIND) && !grayLoaded && mc.gameRenderer.currentEffect() == null) { mc.gameRenderer.loadEffect(GRAY); grayLoaded = true; }
        // Shuts down the current effect only if its name matches the grayscale shader, but clears
        // the flag either way.
        if (!ClientState.has(Ailment.COLOR_BLIND) && grayLoaded) { if (mc.gameRenderer.currentEffect() != null && mc.gameRenderer.currentEffect().getName().equals(GRAY.toString())) mc.gameRenderer.shutdownEffect(); grayLoaded = false; }
        // Everything below is skipped while any screen is open.
        if (mc.screen != null) return;
        // About once per 300 ticks, roughly every 15 seconds at 20 ticks per second, the hotbar
        // slot jumps to a random one of 0 to 8.
        if (ClientState.has(Ailment.ADHD) && RNG.nextInt(300) == 0) mc.player.getInventory().selected = RNG.nextInt(9);
        // Only when not frozen and no compulsion episode is running. About once per 140 ticks one
        // of eight actions is picked: 0 attacks, 1 uses, 2 and 3 set jump and sneak flags, and 4
        // to 7 set a 10-tick movement with direction n - 4, so 0 to 3.
        if (ClientState.has(Ailment.CEREBRAL_PALSY) && !ClientState.frozen() && ClientState.state.value("aggressive_compulsion.episode") <= 0 && ClientState.state.value("precipice_compulsion.episode") <= 0 && RNG.nextInt(140) == 0) {
            int n = RNG.nextInt(8);
            switch (n) { case 0 -> ((MinecraftInvoker) mc).ao$attack(); case 1 -> ((MinecraftInvoker) mc).ao$use(); case 2 -> ClientState.cpJump = true; case 3 -> ClientState.cpSneak = true; default -> { ClientState.cpTicks = 10; ClientState.cpDirection = n - 4; } }
        }
        // The 10-tick movement window is counted down here every tick.
        if (ClientState.cpTicks > 0) ClientState.cpTicks--;
        // Tremor is a random walk. Once an episode ends, a new one of 80 to 159 ticks starts with
        // a 1-in-600 chance per tick. Each tick adds uniform noise (yaw up to ±1.75 when severe,
        // ±0.35 otherwise), decays by 0.995, then clamps to ±12 or ±10 degrees yaw and ±9 or ±7
        // pitch.
        if (ClientState.has(Ailment.PARKINSONS) || ClientState.phobiaShake()) {
            if (ClientState.parkEpisode > 0) ClientState.parkEpisode--;
            else if (RNG.nextInt(600) == 0) ClientState.parkEpisode = 80 + RNG.nextInt(80);
            boolean severe = ClientState.parkEpisode > 0;
            ClientState.parkYaw = Mth.clamp((ClientState.parkYaw + (RNG.nextFloat() - 0.5F) * (severe ? 3.5F : 0.7F)) * 0.995F, severe ? -12 : -10, severe ? 12 : 10);
            ClientState.parkPitch = Mth.clamp((ClientState.parkPitch + (RNG.nextFloat() - 0.5F) * (severe ? 2.6F : 0.55F)) * 0.995F, severe ? -9 : -7, severe ? 9 : 7);
        } else { ClientState.parkEpisode = 0; ClientState.parkYaw *= 0.8F; ClientState.parkPitch *= 0.8F; }
        // About once per 350 ticks the view jerks by up to ±15 degrees in yaw and pitch, scaled by
        // motion() and with pitch clamped to ±90. Unless the player is mute, about once per 800
        // ticks a random entry of WORDS is sent as chat.
        if (ClientState.has(Ailment.TOURETTES)) { if (RNG.nextInt(350) == 0) { mc.player.setYRot(mc.player.getYRot() + (RNG.nextFloat() - 0.5F) * 30F * ClientState.motion()); mc.player.setXRot(Mth.clamp(mc.player.getXRot() + (RNG.nextFloat() - 0.5F) * 30F * ClientState.motion(), -90F, 90F)); } if (!ClientState.has(Ailment.MUTE) && RNG.nextInt(800) == 0) mc.player.connection.sendChat(WORDS[RNG.nextInt(WORDS.length)]); }
        if (ClientState.has(Ailment.SCHIZOPHRENIA) && RNG.nextInt(120) == 0) {
            // Picks a random angle and a distance of 3 to 9 blocks, placing the sound on a circle
            // around the player at foot height.
            double a = RNG.nextDouble() * Math.PI * 2, r = 3 + RNG.nextDouble() * 6;
            SoundEvent[] sounds = {SoundEvents.GRASS_STEP, SoundEvents.STONE_STEP, SoundEvents.ZOMBIE_AMBIENT, SoundEvents.CREEPER_PRIMED, SoundEvents.ENDERMAN_AMBIENT};
            mc.level.playLocalSound(mc.player.getX() + Math.cos(a) * r, mc.player.getY(), mc.player.getZ() + Math.sin(a) * r, sounds[RNG.nextInt(sounds.length)], SoundSource.AMBIENT, 0.9F, 0.9F + RNG.nextFloat() * 0.2F, false);
        }
        // A separate roll of about 1 in 180 ticks triggers a visual hallucination.
        if (ClientState.has(Ailment.SCHIZOPHRENIA) && RNG.nextInt(180) == 0) Disguises.hallucinate(mc.player);
        // During a vertigo episode yaw drifts 0.25 degrees per tick, 5 degrees per second at full
        // motion.
        if (ClientState.has(Ailment.VERTIGO) && ClientState.state.value("vertigo.episode") > 0) mc.player.setYRot(mc.player.getYRot() + 0.25F * ClientState.motion());
    }

    /**
     * Roll is summed from scoliosis (a fixed 7), vertigo (a sine of ±35) and intoxication (±3),
     * then clamped and scaled by motion(). Time adds the partial tick so the waves move smoothly
     * between ticks.
     */
    @SubscribeEvent public static void camera(ViewportEvent.ComputeCameraAngles e) {
        float motion = ClientState.motion();
        double t = Minecraft.getInstance().player == null ? 0 : Minecraft.getInstance().player.tickCount + e.getPartialTick();
        float roll = ClientState.has(Ailment.SCOLIOSIS) ? 7.0F : 0.0F;
        if (ClientState.has(Ailment.VERTIGO) && ClientState.state.value("vertigo.episode") > 0) roll += (float) Math.sin(t * 0.08D) * 35.0F;
        if (ClientState.has(Ailment.INTOXICATED)) {
            roll += (float) Math.sin(t * 0.045D) * 3.0F;
            e.setYaw(e.getYaw() + (float) Math.sin(t * 0.033D) * 1.8F * motion);
            e.setPitch(e.getPitch() + (float) Math.cos(t * 0.037D) * 1.2F * motion);
        }
        // Clamping caps stacked roll: scoliosis 7 plus a vertigo peak of 35 gives 42, cut to 40.
        e.setRoll(e.getRoll() + Mth.clamp(roll, -40, 40) * motion);
        // The tremor multiplier is 1 for Parkinson's and 1.5 times the SHAKE setting for a phobia,
        // whichever is larger; with neither it is 0, so the decaying offsets do not move the view.
        float shake = (float) Math.max(ClientState.has(Ailment.PARKINSONS) ? 1 : 0, ClientState.phobiaShake() ? 1.5F * ClientConfig.SHAKE.get() : 0);
        e.setYaw(e.getYaw() + ClientState.parkYaw * motion * shake);
        e.setPitch(e.getPitch() + ClientState.parkPitch * motion * shake);
    }
    /**
     * Deafness drops every sound by replacing it with null.
     */
    @SubscribeEvent public static void sound(PlaySoundEvent e) { if (ClientState.has(Ailment.DEAF)) e.setSound(null); }
    private static boolean hideVitals() { return ClientState.has(Ailment.ANOREXIA) || ClientState.has(Ailment.SEVERE_ANOREXIA); }
    /**
     * Highest priority makes the cancel happen before lower-priority handlers run; it hides the
     * vanilla health and food bars plus the four named AppleSkin layers.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void anorexiaBars(RenderGuiLayerEvent.Pre e) {
        if (hideVitals() && (e.getName().equals(VanillaGuiLayers.PLAYER_HEALTH) || e.getName().equals(VanillaGuiLayers.FOOD_LEVEL) || e.getName().getNamespace().equals("appleskin") && Set.of("health_restored", "hunger_restored", "saturation_level", "exhaustion_level").contains(e.getName().getPath()))) e.setCanceled(true);
    }
    @SubscribeEvent public static void hud(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.getInstance(); if (mc.player == null || mc.options.hideGui) return;
        GuiGraphics g = e.getGuiGraphics(); int w = g.guiWidth(), h = g.guiHeight();
        if (ClientState.has(Ailment.INTOXICATED) && ClientState.motion() > 0) {
            // Alpha reaches 18 at full motion and is packed above the tint colour, e.g. motion 1
            // gives 0x12A68D44.
            int alpha = (int) (18 * ClientState.motion());
            g.fill(0, 0, w, h, (alpha << 24) | 0xA68D44);
        }
        // Covers five icon slots of the row at h - 39, found by stepping left from the bar's right
        // edge at w/2 + 91; i = 5 puts the first box at w/2 + 33.
        if (ClientState.has(Ailment.WITHDRAWAL) && !hideVitals()) {
            int right = w / 2 + 91, y = h - 39;
            for (int i = 5; i < 10; i++) {
                int x = right - i * 8 - 9;
                g.fill(x, y, x + 9, y + 9, 0xCC191919);
                g.drawString(mc.font, "-", x + 2, y, 0x777777, false);
            }
        }
        // getString gives an empty string for a missing key, which the check below treats as no
        // text.
        String ocd = ClientState.settings.getString("ocd");
        if (ClientState.has(Ailment.OCD) && !ocd.isEmpty()) {
            float scale = 2.0F;
            // Wrap width is in scaled units with a floor of 60; a 400-pixel-wide screen gives (400
            // - 32) / 2 = 184.
            List<FormattedCharSequence> lines = mc.font.split(Component.literal(ocd), Math.max(60, (int) ((w - 32) / scale)));
            g.pose().pushPose();
            g.pose().scale(scale, scale, 1F);
            // Center and top are in scaled units; top moves up six units per line, half the
            // 12-unit line height, so the block sits centered vertically.
            int center = (int) (w / (2F * scale)), top = (int) (h / (2F * scale)) - lines.size() * 6;
            for (int i = 0; i < lines.size(); i++) {
                var line = lines.get(i);
                int width = mc.font.width(line), y = top + i * 12;
                // The backdrop pads the text by 4 units on each side and spans 2 units above to 10
                // below the line's y.
                g.fill(center - width / 2 - 4, y - 2, center + (width + 1) / 2 + 4, y + 10, 0xA0000000);
                g.drawString(mc.font, line, center - width / 2, y, 0xFFFFCC66, true);
            }
            g.pose().popPose();
        }
        // Anosognosia or a hidden HUD removes the panic display and ailment list, but the tint,
        // withdrawal boxes and OCD text above still draw.
        if (ClientState.has(Ailment.ANOSOGNOSIA) || !ClientState.show) return;
        PanicHud.render(g, w, h);
        int y = 8;
        String timer = !ClientState.state.timerEnabled ? "Next ailment: off" : "Next ailment: " + ClientState.time(ClientState.state.next) + (ClientState.helmet ? " - helmet protected" : "");
        g.drawString(mc.font, timer, 8, y, 0xEBCD75); y += 12;
        for (Ailment a : ClientState.state.active) {
            // Only intoxication, dependency and a pending static strike get a countdown suffix.
            var suffix = a == Ailment.INTOXICATED ? " " + ClientState.time(ClientState.state.intoxicated) : a == Ailment.DEPENDENCY ? " " + ClientState.time(ClientState.state.dependency) : a == Ailment.STATIC_BUILDUP && ClientState.state.value("static_buildup.left") > 0 ? " - strike in " + ClientState.time((int) ClientState.state.value("static_buildup.left")) : "";
            if (ClientConfig.ICONS.get()) g.blit(Afflictions.id("textures/gui/" + a.category().id() + ".png"), 8, y, 10, 10, 0.0F, 0.0F, 16, 16, 16, 16);
            else g.drawString(mc.font, a.category() == AilmentCategory.MENTAL ? "M" : "P", 8, y, ClientConfig.color(a.category()));
            // Drawing stops once y passes h - 55, keeping the list out of the bottom 55 pixels.
            g.drawString(mc.font, a.title + suffix, 20, y, ClientConfig.color(a.category())); y += 10; if (y > h - 55) break;
        }
    }
    /**
     * An amputated offhand is hidden from the first-person view.
     */
    @SubscribeEvent public static void hand(RenderHandEvent e) { if (ClientState.has(Ailment.AMPUTATED_OFFHAND) && e.getHand() == InteractionHand.OFF_HAND) e.setCanceled(true); }
    /**
     * Acts only on the local player, saving the six parts before changing them so playerPost can
     * restore the shared model.
     */
    @SubscribeEvent public static void playerPre(RenderPlayerEvent.Pre e) {
        if (e.getEntity() != Minecraft.getInstance().player) return;
        PlayerModel<AbstractClientPlayer> m = e.getRenderer().getModel();
        limbVisibility = new boolean[]{m.leftArm.visible, m.rightArm.visible, m.leftSleeve.visible, m.rightSleeve.visible, m.leftLeg.visible, m.leftPants.visible};
        // The offhand is opposite the main arm, so a left main arm hides the right arm and sleeve.
        if (ClientState.has(Ailment.AMPUTATED_OFFHAND)) { boolean right = e.getEntity().getMainArm() == HumanoidArm.LEFT; if (right) { m.rightArm.visible = false; m.rightSleeve.visible = false; } else { m.leftArm.visible = false; m.leftSleeve.visible = false; } }
        if (ClientState.has(Ailment.AMPUTATED_LEG)) { m.leftLeg.visible = false; m.leftPants.visible = false; }
    }
    @SubscribeEvent public static void playerPost(RenderPlayerEvent.Post e) {
        // Without a snapshot from playerPre there is nothing to restore.
        if (e.getEntity() != Minecraft.getInstance().player || limbVisibility == null) return;
        PlayerModel<AbstractClientPlayer> m = e.getRenderer().getModel();
        m.leftArm.visible = limbVisibility[0]; m.rightArm.visible = limbVisibility[1]; m.leftSleeve.visible = limbVisibility[2]; m.rightSleeve.visible = limbVisibility[3]; m.leftLeg.visible = limbVisibility[4]; m.leftPants.visible = limbVisibility[5]; limbVisibility = null;
    }
    /**
     * Phrases the Tourette tic sends as chat.
     */
    private static final String[] WORDS = {"HNGH", "wait", "WHAT", "no.", "AH", "hm?", "BEES", "sorry", "WHO SAID THAT", "nvm", "creeper?", "HA"};
    /**
     * Listens on the mod bus, where key mapping registration is posted.
     */
    @EventBusSubscriber(modid = "afflictions_oddities", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent public static void keys(RegisterKeyMappingsEvent e) { e.register(TOGGLE); e.register(MOTION); e.register(PANIC_SETTINGS); }
    }
}
