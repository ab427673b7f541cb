/*
 * Tag-based tests and nearby scans that feed the phobia system. Item checks pair an inclusion tag
 * with an exclusion tag, and ophidiophobia is offered only while the snake entity tag has entries.
 * witnessedCast gives thaumophobia events to players who can see a caster. nearbyBlock looks
 * through a box around a player for visible graves or running machines. Machine scans keep a
 * per-state snapshot of crafting progress, so a crafting machine counts as running only when its
 * progress changed between two scans made for the same AilmentState.
 */
package com.alveto.affections.integration;

import com.alveto.affections.Afflictions;
import com.alveto.affections.PanicController;
import com.alveto.affections.ServerEvents;
import com.alveto.affections.StateStore;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class PhobiaAdapters {
  /**
   * Holds, for each AilmentState, the crafting progress read in its latest machine scan, keyed by
   * dimension id plus packed block position; weak keys let an entry go once its state is no longer
   * referenced.
   */
  private static final Map<AilmentState, Map<String, Double>> MACHINE_PROGRESS = new WeakHashMap<>();

  public static final TagKey<Item> CALM_FLOWERS =
      TagKey.create(Registries.ITEM, Afflictions.id("panic_flowers"));
  public static final TagKey<Item> CALM_FLOWER_EXCLUSIONS =
      TagKey.create(Registries.ITEM, Afflictions.id("panic_flower_exclusions"));

  /**
   * The exclusion tag wins, so an item in both tags is not a calming flower.
   */
  public static boolean calmingFlower(ItemStack stack) {
    return stack.is(CALM_FLOWERS) && !stack.is(CALM_FLOWER_EXCLUSIONS);
  }

  public static final TagKey<EntityType<?>> SNAKES =
      TagKey.create(Registries.ENTITY_TYPE, Afflictions.id("phobia_snakes"));
  public static final TagKey<EntityType<?>> INSECTS =
      TagKey.create(Registries.ENTITY_TYPE, Afflictions.id("phobia_insects"));
  public static final TagKey<Block> GRAVES =
      TagKey.create(Registries.BLOCK, Afflictions.id("phobia_graves"));
  public static final TagKey<Block> SAFE_BLOCKS =
      TagKey.create(Registries.BLOCK, Afflictions.id("phobia_block_exclusions"));
  public static final TagKey<EntityType<?>> SAFE_ENTITIES =
      TagKey.create(Registries.ENTITY_TYPE, Afflictions.id("phobia_entity_exclusions"));
  public static final TagKey<Item> CONTAMINATED =
      TagKey.create(Registries.ITEM, Afflictions.id("phobia_contaminated"));
  public static final TagKey<Item> SAFE_ITEMS =
      TagKey.create(Registries.ITEM, Afflictions.id("phobia_item_exclusions"));

  /**
   * Every other ailment is available; ophidiophobia needs the snake tag to exist and hold at least
   * one entity type, and an absent tag gives false.
   */
  public static boolean available(Ailment ailment) {
    return ailment != Ailment.OPHIDIOPHOBIA
        || BuiltInRegistries.ENTITY_TYPE.getTag(SNAKES).map(tag -> tag.iterator().hasNext()).orElse(false);
  }

  /**
   * Same inclusion-minus-exclusion rule as calmingFlower, applied to contaminated items.
   */
  public static boolean dirty(ItemStack stack) {
    return stack.is(CONTAMINATED) && !stack.is(SAFE_ITEMS);
  }

  public static void witnessedCast(ServerPlayer caster) {
    for (var observer : caster.serverLevel().players()) {
      // Other players count only within 16 blocks (squared distance 256), when eligible and with a
      // clear line of sight; the caster is skipped.
      if (observer != caster && ServerEvents.eligible(observer) && observer.distanceToSqr(caster) <= 256.0D
          && observer.hasLineOfSight(caster)) {
        PanicController.event(StateStore.get(observer), Ailment.THAUMOPHOBIA, 100);
      }
    }
  }

  /**
   * Grave mode returns true at the first visible grave; machine mode visits the whole box so every
   * machine's progress gets recorded, then reports whether any running machine was visible.
   */
  public static boolean nearbyBlock(ServerPlayer player, boolean machines,
      AilmentState ailmentState) {
    // The previous snapshot is read before it is replaced; on the first scan it is empty, so no
    // crafting machine can count as running yet.
    Map<String, Double> previous =
        MACHINE_PROGRESS.getOrDefault(ailmentState, Map.of());
    Map<String, Double> current = new HashMap<>();
    boolean seen = false;

    if (machines) {
      // Only machine scans replace the snapshot and drop the state's fear.machine. values, so
      // grave scans leave machine tracking untouched.
      MACHINE_PROGRESS.put(ailmentState, current);
      ailmentState.values.keySet().removeIf(k -> k.startsWith("fear.machine."));
    }

    // The box runs from -5 to +5 on x and z and -3 to +3 on y around the player's block, 11 by 7
    // by 11 = 847 positions.
    for (BlockPos pos : BlockPos.betweenClosed(player.blockPosition().offset(-5, -3, -5), player.blockPosition().offset(5, 3, 5))) {
      // Unloaded chunks are skipped rather than loaded by the scan.
      if (!player.level().hasChunkAt(pos)) continue;
      BlockState state = player.level().getBlockState(pos);
      if (state.is(SAFE_BLOCKS)) continue;
      // operating runs before the sight test, so hidden machines still have their progress stored;
      // the key looks like "minecraft:overworld/" followed by the packed position.
      boolean matches = machines
          ? operating(player.level().getBlockEntity(pos), previous, current,
              player.level().dimension().location() + "/" + pos.asLong())
          : state.is(GRAVES);
      if (!matches) continue;
      // Only counts when nothing blocks the view to the block.
      BlockHitResult hit = player.level().clip(new ClipContext(
          player.getEyePosition(), Vec3.atCenterOf(pos),
          ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
      // Visible means the ray from the eyes hit nothing, or its first collider hit is this block
      // itself.
      if (hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos)) {
        // Machines keep being scanned so that each one's progress is recorded.
        if (!machines) return true;
        seen = true;
      }
    }
    return seen;
  }

  /**
   * Walks the superclass chain comparing class names, so optional mod classes can be matched
   * without being linked; interfaces are not checked.
   */
  private static boolean inherits(Class<?> type, String name) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      if (c.getName().equals(name)) return true;
    }
    return false;
  }

  // Checked reflectively so the optional tech mods need not be present.
  private static boolean operating(BlockEntity tile, Map<String, Double> previous,
      Map<String, Double> current, String key) {
    // Blocks without a block entity never count as machines.
    if (tile == null) return false;
    // Missing classes or methods, and failed reflective calls, fall through to false.
    try {
      if (inherits(tile.getClass(), "mekanism.common.tile.base.TileEntityMekanism")) {
        // Active only when getActive returns Boolean.TRUE; false or null both count as idle.
        return Boolean.TRUE.equals(tile.getClass().getMethod("getActive").invoke(tile));
      }
      if (inherits(tile.getClass(), "com.simibubi.create.content.kinetics.base.KineticBlockEntity")) {
        // Spinning in either direction counts; a speed of 0.001 or less is treated as stopped.
        return Math.abs(((Number) tile.getClass().getMethod("getSpeed").invoke(tile)).doubleValue()) > 0.001D;
      }
      if (inherits(tile.getClass(), "aztech.modern_industrialization.machines.blockentities.AbstractCraftingMachineBlockEntity")) {
        // Running only while the progress changed since the previous scan.
        Object crafter = tile.getClass().getMethod("getCrafterComponent").invoke(tile);
        double progress = ((Number) crafter.getClass().getMethod("getProgress").invoke(crafter)).doubleValue();
        // Progress is stored on every scan, visible or not, so the next scan has a value to
        // compare.
        current.put(key, progress);
        // Example: 0.40 then 0.45 counts as running; 0.45 again next scan does not; a machine with
        // no earlier value does not.
        return previous.containsKey(key) && Math.abs(previous.get(key) - progress) > 1.0e-5D;
      }
    } catch (ReflectiveOperationException | LinkageError ignored) {
    }
    return false;
  }
}
