/*
 * Checks that ailments change ordinary game actions: which teleports telephobia counts, which
 * inventory slots anorexia locks, that mute blocks enchanting, the food cap under withdrawal, and
 * that kleptomania keeps thrown items. Each test gets a fresh server in a temporary folder with
 * the operator "Dev" joined, and the server is stopped after it. Ailments are granted through the
 * "ailment give" command, and the tests then assert on the player's state, inventory and menus.
 */
package com.alveto.affections;

import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.core.Ailment;
import com.vsngarcia.network.TeleportPacket;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MixinJobsTest {
    @TempDir Path dir;
    IntegratedServer server;
    ServerPlayer p;

    /**
     * Runs before every test, so no state or ailment carries over from one test to the next.
     */
    @BeforeEach void start() { server = IntegratedServer.start(dir); p = server.join("Dev", true); }
    @AfterEach void stop() { server.stop(); }
    /**
     * Sends the same command an operator would type. It does not tick, so later checks can see the
     * effect in the same tick.
     */
    void give(String id) { server.run("ailment give Dev " + id); }

    @Test void teleportRisk() {
        give("telephobia");
        // Resets the telephobia counter to 0, runs the action, then reports whether the counter
        // rose above 0. Each assertion therefore judges only its own action, whatever earlier
        // steps counted.
        Predicate<Runnable> counts = action -> { StateStore.get(p).value("fear.event.telephobia", 0); action.run(); return StateStore.get(p).value("fear.event.telephobia") > 0; };
        // A teleport before the first tick must not count.
        assertFalse(counts.test(() -> p.connection.teleport(0, 80, 0, 0, 0)), "first tick");
        server.tick();
        var level = server.overworld();
        // The ground column gives the chorus-style teleport a solid landing. The pool column has
        // water on top of its stone.
        BlockPos ground = new BlockPos(20, 63, 20), pool = new BlockPos(40, 63, 40);
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pool, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pool.above(), Blocks.WATER.defaultBlockState());
        // The teleport toward the water column must fail, and a failed attempt must not count.
        assertFalse(counts.test(() -> assertFalse(p.randomTeleport(40.5, 70, 40.5, true))), "failed chorus teleport");
        assertTrue(counts.test(() -> assertTrue(p.randomTeleport(20.5, 70, 20.5, true))), "chorus teleport");
        var client = net.minecraft.client.Minecraft.getInstance(); var local = client.player; client.player = null; // a client that does not answer
        // With the client player cleared, the pending teleport is never confirmed. The 25 ticks of
        // resends must not count as new teleports, and the player is restored straight after.
        assertFalse(counts.test(() -> server.tick(25)), "unconfirmed teleport resent on tick"); client.player = local;
        // An in-place move comes first, so the next packet's 50-block jump is the only change
        // being judged.
        p.connection.handleMovePlayer(new ServerboundMovePlayerPacket.PosRot(p.getX(), p.getY(), p.getZ(), 0, 0, true));
        // A move rejected for being too far must not count.
        assertFalse(counts.test(() -> p.connection.handleMovePlayer(new ServerboundMovePlayerPacket.PosRot(p.getX() + 50, p.getY(), p.getZ(), 0, 0, true))), "moved too far");
        p.startSleeping(ground.above());
        assertFalse(counts.test(() -> p.stopSleepInBed(true, true)), "woke");
        assertFalse(counts.test(() -> p.startRiding(EntityType.PIG.create(level), true)), "mounted");
        // Queued work runs at once, so the handler's effects land before the counter is read.
        IPayloadContext context = new IPayloadContext() {
            public Player player() { return p; }
            public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
        };
        assertFalse(counts.test(() -> TeleportPacket.handle(new TeleportPacket(new BlockPos(3, 63, 3), new BlockPos(3, 70, 3)), context)), "elevator");
        assertTrue(counts.test(() -> p.teleportTo(level, 5, 64, 5, Set.of(), 0, 0)), "/tp");
        var move = new ServerboundMovePlayerPacket.PosRot(p.getX(), p.getY(), p.getZ(), 0, 0, true);
        // The move is handled off the server thread, and an exception there is swallowed.
        CompletableFuture.runAsync(() -> p.connection.handleMovePlayer(move)).exceptionally(e -> null).join(); // read on the network thread, handled on the next tick
        // The /tp must still count while that move waits.
        assertTrue(counts.test(() -> p.teleportTo(level, 7, 64, 7, Set.of(), 0, 0)), "/tp while a move waits for the server thread");
        // Keeps teleporting to a new x each time, for at most 100 tries, until Ender Instability
        // appears. The tries are never reset, so the counts from earlier steps add to the risk.
        for (int i = 0; i < 100 && !StateStore.get(p).has(Ailment.ENDER_INSTABILITY); i++) p.connection.teleport(i, 64, 0, 0, 0);
        // The new ailment is announced as an overlay message, not in chat.
        assertTrue(p.connection.messages.stream().anyMatch(m -> m.overlay() && m.content().getString().equals("New ailment: Ender Instability")));
    }

    /**
     * Uses the hotbar full of diamonds and a single apple in slot 9, the first main-inventory row.
     * That row is the one anorexia locks.
     */
    @Test void anorexiaLockedRows() {
        Inventory inv = p.getInventory();
        for (int i = 0; i < 9; i++) inv.setItem(i, new ItemStack(Items.DIAMOND, 64));
        inv.setItem(9, new ItemStack(Items.APPLE, 1));
        give("anorexia");
        server.overworld().addFreshEntity(new ItemEntity(server.overworld(), p.getX(), p.getY(), p.getZ(), new ItemStack(Items.APPLE, 3)));
        server.tick();
        // The three picked-up apples must skip the locked row 9-17 instead of stacking onto the
        // apple in slot 9.
        assertEquals(1, inv.getItem(9).getCount(), "picked up past the locked row");
        // They land in slot 18, the first free slot past the lock.
        assertEquals(3, inv.getItem(18).getCount());
        // Menu slot 36 is hotbar slot 0 of the player inventory menu. Shift-clicking its diamonds
        // must skip row 9-17 too.
        p.inventoryMenu.clicked(36, 0, ClickType.QUICK_MOVE, p);
        assertTrue(inv.getItem(10).isEmpty(), "shift-moved past the locked row");
        // Slot 18 holds the apples, so the diamonds go to 19.
        assertEquals(64, inv.getItem(19).getCount());
        // Slot 9 must still hold the apple after pickSlot.
        inv.pickSlot(9);
        assertEquals(Items.APPLE, inv.getItem(9).getItem(), "pick-block");
        InvWrapper handler = new InvWrapper(inv);
        // Inserting into locked slot 10 through the item-handler wrapper hands back the whole
        // stack of 2.
        assertEquals(2, handler.insertItem(10, new ItemStack(Items.APPLE, 2), false).getCount());
        // Extracting from locked slot 9 yields nothing, while unlocked slot 18 still gives one
        // item.
        assertTrue(handler.extractItem(9, 1, false).isEmpty());
        assertEquals(1, handler.extractItem(18, 1, false).getCount());
        p.inventoryMenu.setCarried(new ItemStack(Items.GOLD_NUGGET, 5));
        // A left-click with a carried stack tries to place it into menu slot 10.
        p.inventoryMenu.clicked(10, 0, ClickType.PICKUP, p);
        assertTrue(inv.getItem(10).isEmpty(), "placed into a locked slot");
        // The refused stack of 5 stays on the cursor.
        assertEquals(5, p.inventoryMenu.getCarried().getCount());
        give("severe_anorexia");
        // Slot 26 rejects the apple, so severe anorexia locks 9-26, and slot 27 accepts it.
        assertFalse(handler.insertItem(26, new ItemStack(Items.APPLE), false).isEmpty(), "Severe locks slots 9-26");
        assertTrue(handler.insertItem(27, new ItemStack(Items.APPLE), false).isEmpty());
    }

    /**
     * Mute must block enchanting at the table and adding enchantments at the anvil, while
     * repairing and renaming still work.
     */
    @Test void muteAtEnchantingTableAndAnvil() {
        EnchantmentMenu table = new EnchantmentMenu(1, p.getInventory());
        table.getSlot(0).set(new ItemStack(Items.GOLDEN_HELMET));
        table.getSlot(1).set(new ItemStack(Items.DIAMOND, 3)); // the table's fuel
        // Sets the first offer by hand with a level clue of 1, so button 0 has an enchantment to
        // apply.
        table.offers.set(0, Holder.direct(new Enchantment(Component.literal("Protection"), 4, Set.of())));
        table.levelClue[0] = 1;
        give("mute");
        // The button press is refused and the helmet stays plain.
        assertFalse(table.clickMenuButton(p, 0));
        assertFalse(table.getSlot(0).getItem().isEnchanted());
        server.run("ailment remove Dev mute");
        // The same press succeeds once mute is removed, which also enchants the helmet copied into
        // the anvil below.
        assertTrue(table.clickMenuButton(p, 0));
        give("mute");
        AnvilMenu anvil = new AnvilMenu(2, p.getInventory());
        ItemStack worn = new ItemStack(Items.GOLDEN_HELMET);
        worn.setDamageValue(50);
        anvil.getSlot(0).set(worn);
        // Pairing the worn helmet with the enchanted copy must give no anvil result.
        anvil.getSlot(1).set(table.getSlot(0).getItem().copy());
        assertTrue(anvil.getSlot(2).getItem().isEmpty(), "adds an enchantment");
        anvil.getSlot(1).set(new ItemStack(Items.GOLDEN_HELMET));
        // A plain helmet as the second input still repairs below 50 damage.
        assertTrue(anvil.getSlot(2).getItem().getDamageValue() < 50, "repair");
        anvil.getSlot(1).set(ItemStack.EMPTY);
        anvil.setItemName("Crown");
        // With an empty second slot, taking the output applies only the new name.
        anvil.clicked(2, 0, ClickType.PICKUP, p);
        assertEquals("Crown", anvil.getCarried().getHoverName().getString(), "rename");
    }

    /**
     * Withdrawal caps hunger and saturation at 10 and lifts the cap once it is removed.
     */
    @Test void withdrawalFoodCap() {
        FoodData food = p.getFoodData();
        give("withdrawal");
        food.setFoodLevel(4);
        // Eating 20 food from 4 would reach 20 without the cap, so 10 proves the cap held.
        // Saturation is held to 10 as well.
        food.eat(20, 1.0F);
        assertEquals(10, food.getFoodLevel());
        assertEquals(10.0F, food.getSaturationLevel());
        // At the cap the player no longer needs food, but at 9 they do again.
        assertFalse(food.needsFood());
        food.setSaturation(15.0F);
        // Setting saturation directly is also capped.
        assertEquals(10.0F, food.getSaturationLevel());
        food.setFoodLevel(9);
        assertTrue(food.needsFood());
        server.run("ailment remove Dev withdrawal");
        food.setFoodLevel(20);
        assertEquals(20, food.getFoodLevel());
    }

    /**
     * Kleptomania keeps thrown items in the inventory instead of dropping them into the world.
     */
    @Test void kleptomaniaKeepsItems() {
        var near = p.getBoundingBox().inflate(8);
        // Before the ailment, a drop spawns an item entity. It is the single one counted later.
        assertNotNull(p.drop(new ItemStack(Items.APPLE), false, false));
        give("kleptomania");
        // Passing true as the last argument returns null, and the 3 apples must come back into
        // slot 0.
        assertNull(p.drop(new ItemStack(Items.APPLE, 3), false, true)); // the drop key: the stack already left its slot
        assertEquals(3, p.getInventory().getItem(0).getCount());
        p.getInventory().setItem(0, new ItemStack(Items.APPLE, 5));
        // The throw click on hotbar slot 0 with button 1 must keep all 5 apples.
        p.inventoryMenu.clicked(36, 1, ClickType.THROW, p);
        p.inventoryMenu.setCarried(new ItemStack(Items.DIAMOND, 2));
        // Slot -999 is a click outside the window, which would normally throw the carried stack.
        p.inventoryMenu.clicked(-999, 0, ClickType.PICKUP, p);
        assertEquals(5, p.getInventory().getItem(0).getCount());
        assertEquals(2, p.inventoryMenu.getCarried().getCount());
        // Only the drop made before the ailment exists within 8 blocks.
        assertEquals(1, server.overworld().getEntitiesOfClass(ItemEntity.class, near).size());
        // Fills all 36 main and hotbar slots so nothing can be kept.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.DIAMOND, 64));
        assertNotNull(p.drop(new ItemStack(Items.APPLE), false, false)); // no room left: dropped, not deleted
    }
}
