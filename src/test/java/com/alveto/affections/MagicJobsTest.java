/*
 * Integration tests with Ars Nouveau, Iron's Spellbooks, Curios and Tombstone loaded, covering how
 * ailments meet spell casting: Mute and coughing block casts, Tourette's fires involuntary casts
 * from equipped spell items, and cleansing spells treat others while scaring onlookers with
 * thaumophobia. Before each test Dev and Bob join, the ailment timer is switched off, the random
 * source is seeded with 3, and Bob is placed three blocks in front of Dev facing him. Helpers
 * build spell books holding an Ars glyph chain or an Iron's spell, use an item as a player, or
 * click a block, and return the interaction result so tests can check whether the mod passed,
 * failed or consumed the action.
 */
package com.alveto.affections;

import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alveto.affections.core.AilmentState;
import com.alveto.affections.integration.Purification;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.*;
import com.hollingsworth.arsnouveau.common.block.tile.EnchantingApparatusTile;
import com.hollingsworth.arsnouveau.common.crafting.recipes.*;
import com.hollingsworth.arsnouveau.setup.registry.*;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.*;
import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import io.redspace.ironsspellbooks.registries.ComponentRegistry;
import io.redspace.ironsspellbooks.spells.holy.*;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import ovh.corail.tombstone.registry.*;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;

class MagicJobsTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * One book item per mod, created once per class and reused by every stack the helpers build.
     */
    static final Item ARS_BOOK = new com.hollingsworth.arsnouveau.common.items.SpellBook(new Item.Properties()), IRON_BOOK = new io.redspace.ironsspellbooks.item.SpellBook(new Item.Properties());
    /**
     * CURE accepts either outcome of a treatment, a cure or a failed attempt.
     */
    static final String CURE = "Cured: .*|Treatment failed.*", FEAR = "fear.event.thaumophobia";
    @TempDir Path dir;
    IntegratedServer server; ServerPlayer p, bob;

    @BeforeEach void start() {
        server = IntegratedServer.start(dir, "ars_nouveau", "irons_spellbooks", "curios", "tombstone");
        p = server.join("Dev", true); bob = server.join("Bob", false);
        server.run("ailment timer off");
        ServerEvents.RNG.setSeed(3);
        p.moveTo(0.5, 64, 0.5, 0, 0); bob.moveTo(0.5, 64, 3.5, 180, 0); // Bob three blocks in front of Dev
    }
    @AfterEach void stop() { server.stop(); }

    static ItemStack ars(String... parts) { ItemStack s = new ItemStack(ARS_BOOK);
        // Puts one spell in slot 0, built from the given glyph names looked up in the ars_nouveau
        // namespace.
        s.set(DataComponentRegistry.SPELL_CASTER.get(), new SpellCaster(new SpellSlotMap(Map.of(0, new Spell(Arrays.stream(parts).map(n -> GlyphRegistry.getSpellpart(ResourceLocation.parse("ars_nouveau:" + n))).toList())))));
        return s; }
    static ItemStack iron(AbstractSpell spell) { ItemStack s = new ItemStack(IRON_BOOK); s.set(ComponentRegistry.SPELL_CONTAINER.get(), new SpellContainer(List.of(new SpellSlot(spell, 1)))); return s; }
    /**
     * Puts the stack in the main hand and returns the server-side use result.
     */
    static InteractionResult use(ServerPlayer who, ItemStack stack) { who.setItemInHand(MAIN, stack); return who.gameMode.useItem(who, who.serverLevel(), stack, MAIN); }
    InteractionResult click(BlockPos pos, ItemStack stack) { p.setItemInHand(MAIN, stack); return p.gameMode.useItemOn(p, p.serverLevel(), stack, MAIN, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)); }
    static AilmentState s(ServerPlayer who) { return StateStore.get(who); }
    static List<String> heard(ServerPlayer who) { return who.connection.messages.stream().map(m -> m.content().getString()).toList(); }
    static double mana(ServerPlayer who) { return CapabilityRegistry.getMana(who).getCurrentMana(); }

    @Test void mute() {
        server.run("ailment give Dev mute");
        p.connection.handleChat(new ServerboundChatPacket("hello"));
        bob.connection.handleChat(new ServerboundChatPacket("hi"));
        // Only Bob's own line arrives as chat; Dev's "hello" is not delivered.
        assertEquals(List.of("<Bob> hi"), heard(bob).stream().filter(m -> m.startsWith("<")).toList());
        ItemStack scroll = new ItemStack(ModItems.SCROLL_OF_PURIFICATION); // a casting item by its class
        assertEquals(PASS, use(p, scroll));
        // The scroll use passes without consuming it or applying its effect.
        assertTrue(scroll.getCount() == 1 && p.getEffect(ModItems.PURIFICATION) == null);
        assertEquals(FAIL, use(p, ars("self", "ignite"))); // SpellCastEvent cancelled
        // A blocked Ars cast leaves Dev unburnt and mana still at 100.
        assertTrue(p.getRemainingFireTicks() == 0 && mana(p) == 100);
        p.setHealth(10);
        assertTrue(use(p, iron(new HealSpell())) == FAIL && p.getHealth() == 10); // SpellPreCastEvent cancelled
        // the apparatus: enchanting is refused, other apparatus crafts and the pedestals still work
        var recipes = EnchantingApparatusRecipe.RECIPES;
        recipes.clear();
        // Clearing the list first leaves only these two recipes: an enchantment from one diamond,
        // and a golden apple from an apple with a diamond and a gold nugget.
        recipes.add(new EnchantmentRecipe(List.of(Items.DIAMOND), Holder.direct(new Enchantment(Component.literal("Sharpness"), 5, Set.of())), 1));
        recipes.add(new EnchantingApparatusRecipe(Items.APPLE, List.of(Items.DIAMOND, Items.GOLD_NUGGET), new ItemStack(Items.GOLDEN_APPLE)));
        BlockPos apparatus = new BlockPos(3, 64, 0);
        p.level().setBlock(apparatus, BlockRegistry.ENCHANTING_APPARATUS.defaultBlockState(), 3);
        var pedestals = ((EnchantingApparatusTile) p.level().getBlockEntity(apparatus)).pedestalItems;
        pedestals.add(new ItemStack(Items.DIAMOND));
        // With only the diamond on the pedestals, the enchanting recipe is refused: the click
        // passes and the helmet stays unenchanted.
        assertTrue(click(apparatus, new ItemStack(Items.GOLDEN_HELMET)) == PASS && !p.getMainHandItem().isEnchanted());
        pedestals.add(new ItemStack(Items.GOLD_NUGGET));
        click(apparatus, new ItemStack(Items.APPLE));
        // Adding the gold nugget makes the non-enchanting recipe match, and it still crafts.
        assertTrue(p.getMainHandItem().is(Items.GOLDEN_APPLE));
        // an Iron's cast in progress stops on the first tick of Mute
        server.run("ailment remove Dev mute");
        MagicData data = MagicData.getPlayerMagicData(p);
        use(p, iron(new HealSpell())); server.tick();
        // One tick after use, Iron's reports a cast in progress.
        assertTrue(data.isCasting() && p.isUsingItem());
        server.run("ailment give Dev mute"); server.tick();
        assertFalse(data.isCasting() || p.isUsingItem());
        server.tick(40);
        // Health stays at 10 after 40 ticks, so the interrupted heal never landed.
        assertEquals(10, p.getHealth());
        // coughing blocks casting the same way
        server.run("ailment remove Dev mute"); server.run("ailment give Dev covid_19");
        // Setting incubation to 1 lets coughing begin without waiting for the full incubation.
        s(p).value("covid.incubation", 1); // as if the incubation had passed
        for (int i = 0; i < 5000 && !Respiratory.coughing(p); i++) server.tick();
        assertTrue(Respiratory.coughing(p));
        assertTrue(use(p, scroll) == PASS && use(p, ars("self", "ignite")) == FAIL && use(p, iron(new HealSpell())) == FAIL);
    }

    @Test void tourettesCasting() {
        // Equal bounds fix the wait between involuntary casts at 20 ticks.
        Config.CAST_MIN.set(20); Config.CAST_MAX.set(20);
        var curios = CuriosApi.getCuriosInventory(p).orElseThrow();
        curios.getCurios().put("ring", new CurioStacksHandler("ring", 1));
        curios.setEquippedCurio("ring", 0, ars("self", "light"));
        p.setItemInHand(MAIN, ars("self", "ignite"));
        p.setItemSlot(EquipmentSlot.HEAD, iron(new HealSpell()));
        // The chest book's spell contains dispel, and "harm" is never seen, so that book is never
        // cast.
        p.setItemSlot(EquipmentSlot.CHEST, ars("self", "harm", "dispel")); // dispel is not a listed part
        p.setItemInHand(InteractionHand.OFF_HAND, iron(new CleanseSpell())); // not on the safe list
        // The long slowness effect stays through the test, so the off-hand cleanse, which is not
        // on the safe list, is never cast either.
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100000));
        CapabilityRegistry.getMana(p).setMana(0); // involuntary casts cost no mana
        server.run("ailment give Dev tourettes");
        Set<String> seen = new HashSet<>();
        // Resetting health, fire and night vision before each tick ties every observed change to
        // that tick's cast.
        Runnable tick = () -> {
            p.setHealth(10); p.clearFire(); p.removeEffect(MobEffects.NIGHT_VISION);
            server.tick();
            if (p.getRemainingFireTicks() > 0) seen.add("ignite");
            if (p.getHealth() != 10) seen.add(p.getHealth() > 10 ? "heal" : "harm");
            if (p.getEffect(MobEffects.NIGHT_VISION) != null) seen.add("light");
        };
        for (int i = 0; i < 21; i++) tick.run(); // the first arrival only sets the wait
        assertEquals(Set.of(), seen);
        tick.run();
        // Exactly one cast happens on tick 22.
        assertEquals(1, seen.size());
        for (int i = 0; i < 2000 && seen.size() < 3; i++) tick.run();
        assertEquals(Set.of("ignite", "heal", "light"), seen);
        assertTrue(p.getEffect(MobEffects.MOVEMENT_SLOWDOWN) != null && mana(p) == 0);
        // Assigning a chest menu counts as an open screen; the wait then stays unchanged across 30
        // ticks.
        p.containerMenu = ChestMenu.threeRows(1, p.getInventory(), new SimpleContainer(27)); // an open screen pauses the wait
        double wait = s(p).value("tourettes.castWait"); server.tick(30);
        assertEquals(wait, s(p).value("tourettes.castWait"));
        p.closeContainer(); seen.clear();
        server.run("ailment give Dev mute");
        // With Mute added, 100 ticks produce no casts at all.
        for (int i = 0; i < 100; i++) tick.run();
        assertEquals(Set.of(), seen);
    }

    @Test void spellCuresAndWitnesses() {
        for (String a : List.of("blind", "insomnia")) server.run("ailment give Bob " + a);
        // Dev's own insomnia shows the caster gains no treatment from self-cleansing.
        server.run("ailment give Dev insomnia"); // the caster's own cleanse is no treatment
        ServerPlayer carol = server.join("Carol", false), far = server.join("Far", false);
        // Carol stands 8 blocks from Dev and Far 20, both with thaumophobia.
        carol.moveTo(8.5, 64, 0.5); far.moveTo(20.5, 64, 0.5);
        for (String n : List.of("Carol", "Far")) server.run("ailment give " + n + " thaumophobia");
        assertEquals(SUCCESS, use(p, ars("touch", "dispel")));
        assertTrue(heard(bob).getLast().matches(CURE) && s(bob).value("medicine." + Purification.ARS) > 0);
        // The Ars dispel on Bob cures or attempts a treatment and records an Ars medicine value;
        // Carol's fear reaches 100 while Far's stays 0.
        assertTrue(s(carol).value(FEAR) == 100 && s(far).value(FEAR) == 0);
        s(carol).value(FEAR, 0);
        // Carol's fear is reset so the Iron's cleanse can be shown to raise it again.
        assertEquals(CONSUME, use(p, iron(new CleanseSpell())));
        assertTrue(heard(bob).getLast().matches(CURE) && s(bob).value("medicine." + Purification.IRON) > 0);
        assertEquals(100, s(carol).value(FEAR));
        use(p, ars("self", "dispel"));
        // Self-casting adds no medicine value of either kind to Dev.
        assertEquals(0, s(p).value("medicine." + Purification.IRON) + s(p).value("medicine." + Purification.ARS));
        // Each remedy has its own strength: 0.5 for the Tombstone scroll, 0.75 for Iron's Cleanse,
        // 0.5 for an Ars dispel even on a projectile.
        assertEquals(new Purification.Remedy(Purification.TOMB, 0.5), Purification.tooltip(new ItemStack(ModItems.SCROLL_OF_PURIFICATION)));
        assertEquals(new Purification.Remedy(Purification.IRON, 0.75), Purification.tooltip(iron(new CleanseSpell())));
        assertEquals(new Purification.Remedy(Purification.ARS, 0.5), Purification.tooltip(ars("projectile", "dispel")));
    }
}
