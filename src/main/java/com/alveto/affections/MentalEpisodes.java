/*
 * Drives two involuntary behaviours each server tick: walking a player toward a nearby ledge, and
 * making the player attack or use the held item on whatever they aim at. tick is the entry point
 * and receives the player's AilmentState, where episode, cooldown, target and position values are
 * kept under per-ailment prefixes. Before running ledge and aggression, tick ends both episodes on
 * a dimension change, an open screen, or a narcolepsy or seizure episode. Two weak maps hold each
 * player's reported screen flag and any item use an aggression episode started. beforeUse checks
 * that use again on every use tick and cancels it once the episode's conditions stop holding.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.integration.CompulsionWeapons;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class MentalEpisodes {
    /**
     * Holds the last flag passed to screen(); weak keys let entries for players who are gone be
     * collected.
     */
    private static final Map<ServerPlayer, Boolean> screens = new WeakHashMap<>();
    /**
     * The stack is matched by identity (==), so a swapped or copied stack no longer counts as the
     * episode's use; a releaseAfter of zero or less means aggression never releases it early.
     */
    private record UseSession(ItemStack stack, int started, int releaseAfter) {}
    private static final Map<ServerPlayer, UseSession> initiatedUse = new WeakHashMap<>();
    private MentalEpisodes() {}

    /**
     * Opening cancels both episodes at once instead of waiting for the next tick; closing only
     * records false.
     */
    public static void screen(ServerPlayer p, boolean open) { screens.put(p, open); if (open) cancel(p, StateStore.get(p)); }
    /**
     * Also true whenever any container menu other than the player's inventory is open, even if the
     * stored flag says closed.
     */
    public static boolean screenOpen(ServerPlayer p) { return screens.getOrDefault(p, false) || p.containerMenu != p.inventoryMenu; }
    /**
     * Clearing the stored target makes the next aggression pass treat any aimed entity as a
     * change; cooldowns are left running.
     */
    private static void cancel(ServerPlayer p, AilmentState s) { s.value("precipice_compulsion.episode", 0); s.value("aggressive_compulsion.episode", 0); s.texts.remove("aggressive_compulsion.target"); stopOwnUse(p); }
    /**
     * Removing the session first means a later call finds nothing, so each recorded use is stopped
     * at most once.
     */
    private static void stopOwnUse(ServerPlayer p) { UseSession use = initiatedUse.remove(p); // Never stop a player's own use; the release timer belongs to use initiated by this episode.
        if (use != null && p.getUseItem() == use.stack) p.stopUsingItem(); }
    /**
     * Highest priority so the cancel happens before other listeners see the tick.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void beforeUse(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        UseSession use = initiatedUse.get(p); // Only use this episode started is gated here.
        if (use == null || use.stack != event.getItem()) return;
        AilmentState s = StateStore.get(p); LivingEntity target = aimedTarget(p); // Same gate as starting/continuing carries to the moment the item completes.
        // Any failed condition cancels this tick and stops the use, e.g. the aimed target turns
        // out to be a player while PvP is off.
        if (!ServerEvents.eligible(p) || !s.has(Ailment.AGGRESSIVE_COMPULSION) || s.value("aggressive_compulsion.episode") <= 0 || screenOpen(p) || s.value("narcolepsy.episode") > 0 || s.value("seizures.episode") > 0 || !validTarget(p, target)) { event.setCanceled(true); stopOwnUse(p); }
    }
    /**
     * Any living non-player counts; a player counts only when the server allows PvP and
     * canHarmPlayer agrees.
     */
    private static boolean validTarget(ServerPlayer p, LivingEntity target) { return target != null && (!(target instanceof Player other) || (p.server.isPvpAllowed() && p.canHarmPlayer(other))); }
    /**
     * Casts a ray from the eyes along the look direction for the interaction range, cut short at
     * the first collider block (fluids ignored), then returns the nearest living, non-spectator
     * entity other than the player whose pick-inflated box the ray enters and which is in line of
     * sight, or null.
     */
    private static LivingEntity aimedTarget(ServerPlayer p) {
        double reach = p.entityInteractionRange(); Vec3 eye = p.getEyePosition(), end = eye.add(p.getLookAngle().scale(reach));
        BlockHitResult block = p.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        Vec3 rayEnd = block.getType() == HitResult.Type.MISS ? end : block.getLocation();
        return p.level().getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(reach), e -> e != p && e.isAlive() && !e.isSpectator()).stream()
            .filter(e -> e.getBoundingBox().inflate(e.getPickRadius()).clip(eye, rayEnd).isPresent() && p.hasLineOfSight(e))
            .min(Comparator.comparingDouble(e -> e.getBoundingBox().inflate(e.getPickRadius()).clip(eye, rayEnd).orElseThrow().distanceToSqr(eye)))
            .orElse(null);
    }

    public static void tick(ServerPlayer p, AilmentState s) {
        // Aggressive Compulsion clears its own initiated use once no episode is running.
        if (!s.has(Ailment.AGGRESSIVE_COMPULSION) || s.value("aggressive_compulsion.episode") <= 0) stopOwnUse(p);
        // Any dimension change ends running episodes.
        String dimension = p.level().dimension().location().toString();
        // put returns the prior value; on the first tick it is null, so no cancel happens.
        String previousDimension = s.texts.put("mentalEpisodes.dimension", dimension);
        if (previousDimension != null && !dimension.equals(previousDimension)) { cancel(p, s); return; }
        if (screenOpen(p) || s.value("narcolepsy.episode") > 0 || s.value("seizures.episode") > 0) { cancel(p, s); return; }
        if (s.has(Ailment.PRECIPICE_COMPULSION)) ledge(p, s);
        if (s.has(Ailment.AGGRESSIVE_COMPULSION)) aggression(p, s);
    }
    /**
     * Each tick lowers the cooldown and, during an episode, sprints the player horizontally toward
     * the stored x and z at 0.28 blocks per tick. The episode ends if the player leaves the ground
     * or a 0.3-block step that way would collide. Otherwise every 20 ticks, with no cooldown, it
     * asks for a ledge and rolls the chance. For example, with 60 episode ticks and 100 recovery,
     * the cooldown is 160.
     */
    private static void ledge(ServerPlayer p, AilmentState s) { String prefix="precipice_compulsion."; if(s.value(prefix+"cooldown")>0)s.value(prefix+"cooldown",s.value(prefix+"cooldown")-1);
        if (s.value(prefix+"episode")>0) { s.value(prefix+"episode",s.value(prefix+"episode")-1); if(!p.onGround()) { s.value(prefix+"episode",0.0); return; } // Never walk an approved edge into a fall.
            Vec3 target=new Vec3(s.value(prefix+"x"),p.getY(),s.value(prefix+"z")), delta=target.subtract(p.position()).multiply(1,0,1).normalize();
            if(!p.level().noCollision(p,p.getBoundingBox().move(delta.scale(.3)))) { s.value(prefix+"episode",0.0); return; }
            // hurtMarked makes the server send the new velocity to the client.
            p.setShiftKeyDown(false); p.setSprinting(true); p.setDeltaMovement(delta.scale(.28).add(0,p.getDeltaMovement().y,0)); p.hurtMarked=true; }
        else if(p.tickCount%20==0&&s.value(prefix+"cooldown")<=0) { Vec3 edge=PanicController.ledge(p); if(edge!=null&&ServerEvents.RNG.nextDouble()<Config.PRECIPICE_CHANCE.get()) { s.value(prefix+"episode",Config.PRECIPICE_TICKS.get()); s.value(prefix+"cooldown",Config.PRECIPICE_TICKS.get()+Config.MENTAL_RECOVERY.get()); s.value(prefix+"x",edge.x); s.value(prefix+"z",edge.z); } } }
    /**
     * Rolls for an episode when the aimed target changes, then counts the episode down, attacking
     * or using the held item every fifth tick while a valid target is aimed.
     */
    private static void aggression(ServerPlayer p, AilmentState s) { String prefix="aggressive_compulsion."; if(s.value(prefix+"cooldown")>0)s.value(prefix+"cooldown",s.value(prefix+"cooldown")-1);
        // An episode may start only when the aimed target changes.
        LivingEntity target=aimedTarget(p); String targetId=target==null?"":target.getUUID().toString(), previous=s.texts.getOrDefault(prefix+"target","");
        // Stored every tick, so a change is measured against the previous tick; aiming at nothing
        // stores "", so looking back at the same mob counts again.
        s.texts.put(prefix+"target",targetId);
        if(s.value(prefix+"episode")<=0&&!targetId.isEmpty()&&!targetId.equals(previous)&&s.value(prefix+"cooldown")<=0) {
            s.value(prefix+"cooldown",20); // Target changes can roll at most once per second.
            // The cooldown spans the episode plus recovery, so a new roll can come only after
            // recovery has passed.
            if(ServerEvents.RNG.nextDouble()<Config.AGGRESSION_CHANCE.get()) { s.value(prefix+"episode",Config.AGGRESSION_TICKS.get()); s.value(prefix+"elapsed",0); s.value(prefix+"cooldown",Config.AGGRESSION_TICKS.get()+Config.MENTAL_RECOVERY.get()); Payloads.sync(p);} }
        // elapsed is read before its increment, so the first acting tick sees 0 and attacks.
        if(s.value(prefix+"episode")<=0) return; int left=(int)s.value(prefix+"episode")-1; s.value(prefix+"episode",left); int elapsed=(int)s.value(prefix+"elapsed"); s.value(prefix+"elapsed",elapsed+1);
        if(left==0) { stopOwnUse(p); return; } // The episode ends; drop any use it started.
        // Without a valid target, drop any use the episode started.
        if(!validTarget(p, target)) { stopOwnUse(p); return; }
        if(p.isUsingItem()) {
            // For example, a use started at tick 100 with releaseAfter 20 is released on the first
            // pass at tick 120 or later.
            UseSession use=initiatedUse.get(p); if(use!=null&&p.getUseItem()==use.stack&&use.releaseAfter>0&&p.tickCount-use.started>=use.releaseAfter) { initiatedUse.remove(p); p.releaseUsingItem(); }
            return;
        } // No new action while any use is in progress.
        // elapsed 0, 10, 20 attack; 5, 15 use the item.
        if(elapsed%5!=0) return; // Act every fifth tick.
        // Alternate between a melee hit and using the held item.
        if(elapsed%10==0) { p.attack(target); p.swing(InteractionHand.MAIN_HAND); }
        else { p.gameMode.useItem(p,p.level(),p.getMainHandItem(),InteractionHand.MAIN_HAND); // Track use started here so it can be released later.
        // A session is recorded only if useItem actually started a use.
        if(p.isUsingItem()) initiatedUse.put(p,new UseSession(p.getUseItem(),p.tickCount,CompulsionWeapons.releaseAfter(p.getUseItem()))); }
    }
}
