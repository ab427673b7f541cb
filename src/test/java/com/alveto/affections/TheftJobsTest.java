/*
 * Tests kleptomania theft and related inventory ailments. `dev` starts a server with the named
 * extra mods, puts "Dev" at a fixed spot, gives the ailments and sets a theft chance of 1 with a
 * period of 20 ticks, so a theft lands on every twentieth tick. Victims stand within reach at x
 * 1.5, and chests sit at `NEAR`. The tests then step in 20-tick slices and check which stack
 * moved, in what priority order, and which locks, loot tables, bindings or land claims stop a
 * theft. Optional mods such as FTB Chunks, Flan, Curios and Sophisticated Storage are loaded by
 * name only in the tests that use them.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.*;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

class TheftJobsTest {
    @TempDir Path dir;
    IntegratedServer server;
    /**
     * The block directly east of the one Dev stands in, at the same height.
     */
    static final BlockPos NEAR = new BlockPos(1, 64, 0);

    @AfterEach void stop() { server.stop(); }

    /** "Dev" at (0.5, 64, 0.5) with the ailments; a theft every 20 ticks near a target. */
    ServerPlayer dev(String ailments, String... mods) {
        // The world directory is named after the number of extra mods.
        server = IntegratedServer.start(dir.resolve(String.valueOf(mods.length)), mods);
        ServerPlayer p = server.join("Dev", true);
        p.moveTo(0.5, 64, 0.5);
        server.run("ailment timer off");
        for (String a : ailments.split(" ")) server.run("ailment give Dev " + a);
        // These are set after the ailments are given; a chance of 1.0 with a period of 20 makes
        // tick 20, 40, 60 and so on each steal one stack.
        Config.THEFT_CHANCE.set(1.0); Config.THEFT_TICKS.set(20);
        return p;
    }
    /**
     * Victims join with the flag false and stand within reach when `x` is 1.5.
     */
    ServerPlayer victim(double x) { ServerPlayer v = server.join("Victim", false); v.moveTo(x, 64, 0.5); server.run("ailment timer off"); return v; }
    static ItemStack stack(Item i, int n) { return new ItemStack(i, n); }
    /**
     * Scans slots 0 to 40 of the vanilla inventory: 36 main slots, 4 armour slots and the offhand.
     */
    static int count(ServerPlayer p, Item item) { int n = 0; for (int i = 0; i < 41; i++) if (p.getInventory().getItem(i).is(item)) n += p.getInventory().getItem(i).getCount(); return n; }
    ChestBlockEntity chest(ServerPlayer p, BlockPos pos, ChestType type) {
        // Flag 3 both updates neighbours and sends the change to clients.
        p.level().setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, type), 3);
        return (ChestBlockEntity) p.level().getBlockEntity(pos);
    }
    /**
     * A null key loads an empty tag.
     */
    void tag(ChestBlockEntity c, String key, String value) { CompoundTag t = new CompoundTag(); if (key != null) t.putString(key, value); c.loadCustomOnly(t, null); }

    @Test void kleptomaniaTheft() {
        ServerPlayer p = dev("kleptomania"), v = victim(1.5);
        // The victim has four stacks, one in each source: offhand, head armour, main inventory
        // slot 20 and hotbar slot 3.
        v.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.DIAMOND, 5));
        v.setItemSlot(EquipmentSlot.HEAD, stack(Items.GOLDEN_HELMET, 1));
        v.getInventory().setItem(20, stack(Items.GOLD_NUGGET, 3));
        v.getInventory().setItem(3, stack(Items.IRON_CHESTPLATE, 1));
        // Nothing is taken during the first 19 ticks.
        server.tick(19); assertEquals(5, v.getOffhandItem().getCount());
        server.tick(1); // the victim's offhand goes first, into the thief's free offhand
        assertTrue(v.getOffhandItem().isEmpty()); assertEquals(5, p.getOffhandItem().getCount());
        server.tick(20); // then the hotbar; stolen armour is worn
        // The chestplate taken from hotbar slot 3 is worn by the thief, and the helmet has not
        // been touched yet.
        assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).is(Items.IRON_CHESTPLATE)); assertFalse(v.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        server.tick(20); // then armour
        assertTrue(v.getItemBySlot(EquipmentSlot.HEAD).isEmpty()); assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).is(Items.GOLDEN_HELMET));
        server.tick(20); // then the main inventory; the offhand takes it and its diamonds move to the inventory
        // The diamonds still add up to 5, now held in the inventory.
        assertTrue(p.getOffhandItem().is(Items.GOLD_NUGGET)); assertEquals(5, count(p, Items.DIAMOND)); assertTrue(v.getInventory().getItem(20).isEmpty());
        // The victim is moved out of reach, so the double chest is the only target left.
        v.moveTo(20, 64, 20);
        // A double chest whose far half is out of reach is one container.
        chest(p, NEAR, ChestType.LEFT); chest(p, NEAR.offset(1, 0, 0), ChestType.RIGHT).setItem(0, stack(Items.DIAMOND, 2));
        // The two diamonds from the far half raise the count from 5 to 7.
        server.tick(20); assertEquals(7, count(p, Items.DIAMOND)); assertTrue(((ChestBlockEntity) p.level().getBlockEntity(NEAR.offset(1, 0, 0))).getItem(0).isEmpty());
    }

    @Test void theftRefusals() {
        // FTB Chunks is loaded so that claims can be tested later in this method.
        ServerPlayer p = dev("kleptomania", "ftbchunks");
        ChestBlockEntity c = chest(p, NEAR, ChestType.SINGLE);
        ItemStack bound = stack(Items.GOLDEN_HELMET, 1);
        // A custom enchantment carrying the prevent-armour-change effect makes the helmet
        // unstealable; `assertSame` shows that the same stack stays in the chest over two theft
        // chances.
        bound.enchant(Holder.direct(new Enchantment(Component.literal("Curse of Binding"), 1, Set.of(EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE))), 1);
        c.setItem(0, bound);
        server.tick(40); assertSame(bound, c.getItem(0));
        // A chest with the Lock value "key" gives nothing over 40 ticks.
        c.setItem(1, stack(Items.DIAMOND, 1)); tag(c, "Lock", "key");
        server.tick(40); assertEquals(0, count(p, Items.DIAMOND));
        ItemStack key = stack(Items.GOLD_NUGGET, 1); key.set(DataComponents.CUSTOM_NAME, Component.literal("key"));
        p.setItemSlot(EquipmentSlot.MAINHAND, key);
        // Holding a nugget named "key" gets past the lock, so the diamond is taken in one period,
        // while the bound helmet still stays.
        server.tick(20); assertEquals(1, count(p, Items.DIAMOND)); assertSame(bound, c.getItem(0));
        // A chest with a loot table set is refused, even though it holds a diamond.
        c.setItem(1, stack(Items.DIAMOND, 1)); tag(c, "LootTable", "minecraft:chests/simple_dungeon");
        server.tick(40); assertEquals(1, count(p, Items.DIAMOND));
        tag(c, null, null);
        var claims = (ClaimedChunkManagerImpl) FTBChunksAPI.api().getManager();
        // The victim stands out of reach at x 30 and only serves as the owner of the claim.
        ServerPlayer v = victim(30);
        claims.claim(p.level().dimension(), NEAR, v.getUUID());
        // A chest in another player's claim is refused.
        server.tick(40); assertEquals(1, count(p, Items.DIAMOND));
        claims.ally(v.getUUID(), p.getUUID());
        server.tick(20);
        claims.unclaim(p.level().dimension(), NEAR);
        // Once Dev is an ally, the next theft succeeds, which brings the count to 2.
        assertEquals(2, count(p, Items.DIAMOND));
        // A second server is started inside the same test with Flan in place of FTB Chunks.
        p = dev("kleptomania", "flan"); // any other loaded claim mod blocks theft
        chest(p, NEAR, ChestType.SINGLE).setItem(0, stack(Items.DIAMOND, 1));
        server.tick(40); assertEquals(0, count(p, Items.DIAMOND));
    }

    @Test void theftCuriosAndSophisticatedChests() {
        ServerPlayer p = dev("kleptomania", "curios", "sophisticatedstorage"), v = victim(1.5);
        // These listeners force Curios to allow every equip and unequip, so slot validation cannot
        // block the test items.
        NeoForge.EVENT_BUS.addListener(CurioCanEquipEvent.class, e -> e.setEquipResult(TriState.TRUE));
        NeoForge.EVENT_BUS.addListener(CurioCanUnequipEvent.class, e -> e.setUnequipResult(TriState.TRUE));
        // Both players get one ring slot.
        for (ServerPlayer x : new ServerPlayer[]{p, v}) CuriosApi.getCuriosInventory(x).orElseThrow().getCurios().put("ring", new CurioStacksHandler("ring", 1));
        CuriosApi.getCuriosInventory(v).orElseThrow().setEquippedCurio("ring", 0, stack(Items.GOLD_NUGGET, 1));
        v.getInventory().setItem(20, stack(Items.DIAMOND, 1));
        server.tick(20); // curios before the main inventory, equipped into the thief's free ring slot
        assertTrue(CuriosApi.getCuriosInventory(p).orElseThrow().getCurios().get("ring").getStacks().getStackInSlot(0).is(Items.GOLD_NUGGET));
        // The diamond in slot 20 is still in place after the first theft, which shows that curios
        // come before the main inventory.
        assertEquals(1, v.getInventory().getItem(20).getCount());
        v.moveTo(20, 64, 20);
        // The Sophisticated Storage chest is built directly at `NEAR` and added to the level.
        var sophisticated = new net.p3pp3rf1y.sophisticatedstorage.block.ChestBlockEntity(NEAR, Blocks.AIR.defaultBlockState());
        p.level().setBlockEntity(sophisticated);
        sophisticated.getExternalItemHandler(null).insertItem(0, stack(Items.DIAMOND, 3), false);
        sophisticated.toggleLock();
        // While the chest is locked, two theft chances take nothing.
        server.tick(40); assertEquals(0, count(p, Items.DIAMOND));
        sophisticated.toggleLock();
        // After unlocking, one theft takes all three diamonds.
        server.tick(20); assertEquals(3, count(p, Items.DIAMOND));
    }

    @Test void theftOverflowDropsAtFeet() {
        // The offhand is amputated and all 36 main slots are filled, so the stolen diamonds have
        // nowhere to go.
        ServerPlayer p = dev("kleptomania amputated_offhand"), v = victim(1.5);
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, stack(Items.GOLD_NUGGET, 64));
        v.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.DIAMOND, 2));
        server.tick(20); assertTrue(p.getOffhandItem().isEmpty());
        // `getFirst` fails the test if no item entity lies within one block of the thief.
        ItemEntity drop = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1)).getFirst();
        assertTrue(drop.getItem().is(Items.DIAMOND)); assertEquals(2, drop.getItem().getCount());
    }

    @Test void amputatedOffhand() {
        ServerPlayer p = dev("amputated_offhand");
        p.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.DIAMOND, 5));
        server.tick();
        assertTrue(p.getOffhandItem().isEmpty());
        // The offhand stack is dropped within one tick and lands within two blocks, all 5 items
        // together.
        assertEquals(5, p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2)).getFirst().getItem().getCount());
        server.run("ailment give Dev kleptomania");
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, stack(Items.GOLD_NUGGET, 64));
        p.getInventory().setItem(7, stack(Items.DIAMOND, 60));
        p.setItemSlot(EquipmentSlot.OFFHAND, stack(Items.DIAMOND, 10));
        server.tick();
        // The diamonds in the offhand first top up slot 7, since 60 + 4 = 64, and the remaining 6
        // stay in the offhand rather than being dropped.
        assertEquals(64, p.getInventory().getItem(7).getCount()); assertEquals(6, p.getOffhandItem().getCount());
    }

    @Test void dementia() {
        ServerPlayer p = dev("dementia anorexia");
        // A 25 by 25 stone floor under the player gives the thrown item somewhere to land.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) p.level().setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        var inv = p.getInventory();
        // One stack sits in each region: slot 0 in the hotbar, slot 12 in the row 9 to 17 and slot
        // 30 in the rest of the main inventory.
        inv.setItem(0, stack(Items.DIAMOND, 4)); inv.setItem(12, stack(Items.DIAMOND, 4)); inv.setItem(30, stack(Items.GOLD_NUGGET, 4));
        p.setItemSlot(EquipmentSlot.HEAD, stack(Items.GOLDEN_HELMET, 1));
        // The fixed seed makes the dementia drop land at the same tick on every run; the loop
        // stops as soon as slot 30 changes or after 30000 ticks.
        ServerEvents.RNG.setSeed(42);
        for (int n = 0; n < 30000 && inv.getItem(30).getCount() == 4; n++) server.tick();
        assertEquals(3, inv.getItem(30).getCount()); // hotbar, Anorexia-locked row 9-17 and equipment stay
        assertEquals(4, inv.getItem(0).getCount()); assertEquals(4, inv.getItem(12).getCount()); assertEquals(1, count(p, Items.GOLDEN_HELMET));
        ItemEntity drop = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2)).getFirst();
        // Only one nugget is thrown, as a single item entity.
        assertTrue(drop.getItem().is(Items.GOLD_NUGGET)); assertEquals(1, drop.getItem().getCount());
        server.tick(95); assertTrue(drop.hasPickUpDelay());
        // The pickup delay ends after more than 95 and at most 100 ticks.
        server.tick(5); assertFalse(drop.hasPickUpDelay());
        double away = drop.position().subtract(p.position()).horizontalDistance();
        // The nugget lands between 2 and 10 blocks away horizontally.
        assertTrue(away > 2 && away < 10, "thrown " + away);
    }
}
