/*
 * Builds and draws an in-game field guide as a centered panel. The left side holds a searchable,
 * alphabetical list of chapter titles, and the right side shows the selected chapter's text,
 * wrapped and scrollable. init builds every chapter, filling many with values from the server
 * settings tag held in ClientState, then sorts them, restores the selection and adds the search
 * box and buttons. renderBackground draws the list and page each frame and rebuilds the status
 * chapter from live client state. The buttons and mouse handlers only move the selection, list
 * offset and text scroll, which rendering then clamps. The selected index is static, so it carries
 * over between screen instances unless open resets it.
 */
package com.alveto.affections.client;

import com.alveto.affections.Treatments;
import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.AilmentCombinations;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.AilmentText;
import com.alveto.affections.core.ImmuneRules;
import com.alveto.affections.core.MedicinalAttempt;
import com.alveto.affections.core.PanicRules;
import com.alveto.affections.core.RespiratoryRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import org.lwjgl.glfw.GLFW;

/**
 * The geometry fields and filtered are only valid after init has run, and every render and input
 * method reads them.
 */
public final class GuideScreen extends Screen
{
    /**
     * The title is also the key used to find the same chapter again after init rebuilds and
     * re-sorts the list.
     */
    private record Entry(String title, String body) {}
    /**
     * Rebuilt from scratch on every init, including when the window is resized, so
     * setting-dependent text is re-read each time.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Compared by identity in renderBackground. Its stored body stays empty, and the page text
     * comes from status() instead.
     */
    private Entry statusEntry;
    /**
     * The list actually shown: all chapters, or only the search matches. It is null only before
     * the first init, and init uses that to tell a fresh screen from a re-init of this one.
     */
    private List<Entry> filtered;
    private EditBox search;
    /**
     * Index into filtered, not into entries. It is static, so it outlives the screen. After a
     * search with no matches, the > button can also drive it to -1.
     */
    private static int selected;
    /**
     * First list row drawn. renderBackground clamps it every frame.
     */
    private int listOffset;
    /**
     * First wrapped body line drawn. Every selection change resets it to 0.
     */
    private int scroll;
    /**
     * Panel origin and size, computed in init from the screen size.
     */
    private int left;
    private int top;
    private int w;
    private int h;

    /**
     * Resets the shared selection before building the screen. Opening through this method lands on
     * the status page, while constructing the screen directly resumes at the previously selected
     * index.
     */
    public static void open()
    {
        // -1 makes the next init select the status page
        selected = -1;
        Minecraft.getInstance().setScreen(new GuideScreen());
    }

    public GuideScreen()
    {
        // The title is drawn at the panel's top left by renderBackground.
        super(Component.literal("Afflictions & Oddities: Field Guide"));
    }

    @Override
    protected void init()
    {
        // The panel is at most 620 by 370 pixels and otherwise keeps a 10-pixel margin on each
        // side. For a 480-wide screen, w is 460 and left is (480 - 460) / 2 = 10.
        w = Math.min(620, width - 20);
        h = Math.min(370, height - 20);
        left = (width - w) / 2;
        top = (height - h) / 2;
        // Clearing first matters because init runs again on resize; without it every chapter would
        // be added a second time.
        entries.clear();
        // Keys absent from this tag come back as 0, 0.0 or false from CompoundTag's getters, so
        // such a setting shows as zero or as disabled rather than failing.
        CompoundTag cfg = ClientState.settings;
        statusEntry = new Entry("Your current status", "");
        entries.add(statusEntry);
        // Rates are shown raw through getDouble. Chance settings in other chapters go through
        // percent(), which multiplies by 100. Durations stored in ticks go through
        // ClientState.time.
        entries.add(new Entry("Panic server settings", "This server's panic rates, in percentage points per second:\n\n"
            + "First triggered phobia: " + cfg.getDouble("panicPhobia") + "\n"
            + "Secondary phobia rate multiplier: " + cfg.getDouble("panicPhobiaExtra") + "\n"
            + "Combined phobia gain cap: " + cfg.getDouble("panicPhobiaCap") + "\n"
            + "Targeting Enderman: " + cfg.getDouble("panicEnderman") + "\n"
            + "Lingering Hallucinations: " + cfg.getDouble("panicHallucination") + " total\n\n"
            + "Tamed dog relief: " + cfg.getDouble("panicDog") + "\n"
            + "Single flower relief: " + cfg.getDouble("panicFlower") + "\n"
            + "Two matching flowers multiply flower relief by 1.5; two different flowers multiply it by 3.\n\n"
            + "Time continuously at full before another mental ailment: " + ClientState.time(cfg.getInt("panicFullTicks")) + ". Dropping below full resets that period.\n\n"
            + "Per-phobia values can be overridden in the server phobiaRates section; -1 follows the base rate. "
            + "The strongest active rate counts in full, with the multiplier applied to the others. The Mental panic chapter describes default rates. "
            + "Settings shown here are refreshed when you reopen the guide."));
        // Each chance setting is stored as a fraction, so a stored 0.05 is rendered by percent as
        // 5.0%.
        entries.add(new Entry("Compulsions and dimension trips", "These three invented mental ailments have their own effects and do not create panic on their own. Separately owned phobias can still react to what happens.\n\n"
            + "Precipice Compulsion: each eligible second within three blocks of a reachable five-block drop has a "
            + percent(cfg.getDouble("precipiceChance")) + " chance to make you uncrouch and run toward it for up to "
            + ClientState.time(cfg.getInt("precipiceTicks")) + ". A wall or inaccessible gap does not count. It stops when you leave the edge, the route becomes blocked or you open a screen.\n\n"
            + "Aggressive Compulsion: crossing your aim onto an in-reach player or mob has a "
            + percent(cfg.getDouble("aggressionChance")) + " chance to start " + ClientState.time(cfg.getInt("aggressionTicks")) + " of alternating attack and item-use attempts. "
            + "It follows your live aim and uses the item currently held, including food. Attacks are skipped while an item is being held in use. "
            + "A screen or stronger incapacitation stops the burst. Both compulsions have a " + ClientState.time(cfg.getInt("mentalRecovery")) + " recovery period.\n\n"
            + "Inspected weapons include Immersive Engineering's revolver and railgun, PneumaticCraft's minigun and Reliquary's handgun. The railgun charges for its normal charge time before release; if the burst ends too soon, it does not get a free shot. Other weapons follow their ordinary use behavior. Ammunition, energy, cooldowns and reloads still apply. Unsupported weapons may not fire as expected. Losing valid aim cancels item use started by the burst.\n\n"
            + "Dissociative Rift: one roll every " + ClientState.time(cfg.getInt("riftInterval")) + " ranges from " + percent(cfg.getDouble("riftMinChance"))
            + " at zero panic to " + percent(cfg.getDouble("riftMaxChance")) + " at full panic. A successful trip lasts five active seconds. Destinations must be enabled vanilla dimensions you have already visited, "
            + "with a safe loaded standing location. Otherwise the trip is skipped. No platform is created.\n\n"
            + "You return to the original location if safe, or a checked fallback. A return obligation survives logout; curing requests immediate return, and death leaves ordinary respawning in control. Placement checks cannot protect you from later attacks or terrain changes. Both legs are exempt from Ender Instability."));
        entries.add(new Entry("Ailment announcements", "A newly gained ailment appears as a centered title: lavender for mental, teal for physical. Its short subtitle highlights an important symptom or trigger. "
            + "Each announcement lasts ten seconds; after the first three seconds, walking or clicking dismisses it with a short fade. The click still performs its normal action.\n\n"
            + "Several gains appear in order, with one title and sound at a time. OCD tasks take priority, and interrupted announcements resume without repeating their sound. Blackouts and the hidden HUD defer announcements. "
            + "Other detectable Minecraft titles also take priority. An announcement records what you gained, even if it was cured immediately afterward; your status page shows what remains.\n\n"
            + "Physical gains play four seconds of heartbeat; mental gains play four seconds of layered whispers. Only you hear your cue. Deafness and your announcement volume setting can silence it. These cues do not cause panic.\n\n"
            + "Press F9 to open panic display settings. Client configuration also controls announcement volume, category icons and phobia shake strength."));
        entries.add(new Entry("Exposure ailments", "Pneumonia comes from more than ten continuous seconds swimming without all four armor pieces, or rain exposure without a helmet. Any armor material and mixed sets count. A real helmet is required; cosmetic heads do not count, and elytra is not a chestplate. Shelter, leaving the water or equipping protection resets that exposure countdown. Pneumonia has its own symptoms: Weakness I, half underwater breath capacity, and five-second fever bouts every 20-40 seconds that prevent sprinting and drain stamina. It does not spread or cause COVID coughs.\n\n"
            + "Oil Poisoning comes from more than ten continuous seconds immersed to the middle of your body in oil. Armor does not protect you. It slows movement by 40%, causes frequent 1.5-second retching fits that interrupt items and spells, "
            + "and deals 2% of your maximum health every two seconds. That damage cannot reduce you below 1 HP, though other hazards still can. Boats and shallow splashes do not count.\n\n"
            + "Both afflictions persist after leaving the hazard and can be cured by medicine or sleeping through the night. Neither appears in the random ailment pool. Partial exposure resets on logout, dimension changes, discontinuous movement or becoming inactive. "
            + "Water and rain are separate ten-second checks.\n\nInstalled oil fluids are classified by explicit IDs and fluid tags, including crude, heavy, synthetic, plant, canola and creosote oils. Pack makers can edit afflictions_oddities:oils and oil_exclusions fluid tags. "
            + "No runtime name guessing. These are fictional game exposure rules."));
        // Contagion reads as enabled only when the boolean is present and true.
        entries.add(new Entry("COVID-19", "COVID-19 spreads between players within three blocks and with clear line of sight. One combined transmission roll is made per recipient after five seconds "
            + "of exposure; extra infected neighbours do not add rolls. Normal cases use " + percent(cfg.getDouble("covidTransmissionChance"))
            + " and severe cases " + percent(cfg.getDouble("severeCovidTransmissionChance")) + ". Both can spread during the 30-60-second incubation period. "
            + "A severe source can transmit the severe variant. Contagion is " + (cfg.getBoolean("covidContagion") ? "enabled" : "disabled") + " on this server.\n\n"
            + "After incubation, normal COVID-19 allows three seconds of sprinting followed by a three-second rest, with occasional half-second coughing fits. Severe COVID-19 allows "
            + "1.5 seconds of sprinting followed by five seconds of rest; its more frequent coughs last one second. Coughing interrupts eating, bow drawing and supported player spellcasting. "
            + "Neither version directly damages health.\n\n"
            + "After one symptomatic countdown cycle, normal COVID-19 gets one 20% chance to become severe. This rises to 50% with HIV or Cancer, or 75% with AIDS. "
            + "Progression replaces the normal variant and starts the severe recovery period without another incubation. Severe COVID-19 never comes directly from the random timer.\n\n"
            + "Normal recovery takes two symptomatic cycle-equivalents; severe recovery takes three. HIV or Cancer adds one cycle, AIDS adds two, and Insomnia adds half a cycle, with added delay capped at two cycles. "
            + "A medicinal cure or sleeping through the night can remove either version sooner. Recovery grants three countdown cycles of immunity to both variants, including the random timer.\n\n"
            + "The golden helmet blocks random-timer acquisition, not contagion. No masks are added. Incubation, recovery and immunity pause offline and outside active Survival/Adventure; cycle-based times follow the current countdown length. These are fictional gameplay rules."));
        entries.add(new Entry("Ailment combinations", "These combinations add extra effects while both ailments are active. Curing either stops further combined penalties; already-started episodes can finish. Existing ordinary symptoms still apply.\n\n"
            + "COVID-19 + Asthma: sprint allowance is halved and sprinting drains breath twice as fast.\n"
            + "COVID-19 + active Pollen Allergy exposure: coughing fits occur twice as often.\n"
            + "COVID-19 + HIV, AIDS or Cancer: greater risk of severe progression and longer recovery.\n"
            + "COVID-19 + Insomnia: recovery takes an extra half-cycle.\n"
            + "Arthritis + Parkinson's: mining and attack speed fall to 40% of normal instead of 60%.\n"
            + "Brittle Bones + Vertigo: fall damage becomes triple rather than double.\n"
            + "Hemophilia + Cancer: injury starts twice as long a bleed, with damage pulses twice as frequent.\n"
            + "Diabetes + Severe Anorexia: sugary food reactions deal 50% more damage.\n"
            + "Intoxicated + Vertigo: dizzy episodes occur twice as often and last twelve seconds instead of eight.\n"
            + "Dementia + ADHD: item-dropping episodes occur twice as often; protected slots remain protected.\n"
            + "Withdrawal + Anorexia: another 15% movement-speed reduction, or 25% with Severe Anorexia, on top of Slowness II.\n\n"
            + "Existing interactions remain, including Insomnia turning Narcolepsy episodes into damage and Mute blocking Tourette's spellcasts. Seizure trigger chance stays 10% per eligible second and its damage still cannot take you below 1 HP."));
        entries.add(new Entry("HIV and AIDS", "These are fictional gameplay mechanics, with no transmission between players. HIV multiplies ordinary cure odds by 0.75; AIDS halves them. "
            + "Neither directly damages you or lowers your health cap. Normal medicine, purification and sleep cannot remove either stage.\n\n"
            + "HIV progresses after three untreated countdown-cycle equivalents. Progress follows the length of the current cycle, including Cancer; pauses and logout follow your other active ailment timers. "
            + "Antiviral Medicine resets progression and suppresses it for one full current cycle. Taking another dose refreshes suppression. "
            + "Its suppression is guaranteed, has no cure cooldown because it does not cure an ailment, and can cause Dependency. It does not treat AIDS. "
            + "Craft four doses using one paper, one honey bottle, one dried kelp and one red mushroom, shapeless.\n\n"
            + "AIDS replaces HIV and makes each timed acquisition grant two different available ailments. An enchanted golden helmet blocks the whole acquisition and loses its usual 10% maximum durability.\n\n"
            + "Eat a Relic Apple for a 75% chance to return AIDS to HIV with one cycle of suppression. It does not erase HIV. This targeted chance is unaffected by the ordinary-medicine penalty. "
            + "Failed and successful attempts both start the one-day cooldown and can cause Dependency. Antiviral Medicine can maintain suppression afterward. "
            + "Without AIDS, a Relic Apple instead attempts one random ordinary cure at 75% base chance, affected by HIV as usual. The same cooldown covers both uses. The Relic Apple is still food and can ferment.\n\n"
            + "ATM10 uses Baubley Heart Canisters' Relic Apple: an apple in the center, diamonds above and below, and emeralds on either side. "
            + "Without that mod, this mod provides a Relic Apple with the same recipe. The two versions share a treatment cooldown.\n\n"
            + "The current-status page shows suppression and progression; medicine tooltips show your adjusted cure odds."));
        // Builds one chapter per category. Its body lists every ailment whose category() matches,
        // sorted by title ignoring case and separated by blank lines. Each item pairs the title
        // with its id and AilmentText's summary.
        for(var category : AilmentCategory.values()) entries.add(new Entry(category.title + " Ailments", Arrays.stream(Ailment.values())
            .filter(a -> a.category() == category)
            .sorted(Comparator.comparing(a -> a.title, String.CASE_INSENSITIVE_ORDER))
            .map(a -> a.title + " (" + a.id() + "): " + AilmentText.summary(a)).collect(Collectors.joining("\n\n"))));
        entries.add(new Entry("Getting started",
            "Craft this guide with one paper and one dirt block in any crafting grid.\n\n"
            + "Each default acquisition countdown is rolled between " + ClientState.time(cfg.getInt("intervalMin"))
            + " and " + ClientState.time(cfg.getInt("intervalMax")) + " of active Survival or Adventure play; the current status page shows the time remaining.\n\n"
            + "Every time you gain an ailment, its chance in future random timer rolls decreases: once seen has half the weight of unseen, twice seen one-third, and so on. "
            + "History is personal and survives cures, death and logout. Food and teleport triggers keep their separate odds.\n\n"
            + "Wear a golden helmet with any enchantment to block the next timed ailment. The countdown keeps running: when it expires, the helmet loses 10% of its maximum durability (rounded up) and the timer restarts. "
            + "Unbreaking does not reduce this cost. If it breaks, it still blocks that occurrence. Curses count; cosmetic glint does not.\n\n"
            + "Eat or drink medicine, including a golden carrot, for a chance to cure one random curable ailment. Sleeping through the night also cures one, without Dependency risk. Cure selection does not target your most dangerous ailment.\n\n"
            + "Anorexia locks the top storage row (9 slots); Severe Anorexia locks the top two (18 slots). They replace each other and never stack. Items stay visible in the locked slots, but cannot be moved or used until the slots unlock; the hotbar, armor and offhand stay available. Both diseases also hide your health and hunger bars, including AppleSkin highlights and shading; your actual health and hunger still work normally. Curing restores access and the bars.\n\n"
            + "Extra hearts count: Cancer reduces your full health capacity by 5% per progression, up to 70%, and a cure restores that capacity. This lowers your maximum health cap rather than dealing damage. OCD uses 30% and Insomnia with Narcolepsy uses 50%. Seizures still leave at least 1 HP; lightning keeps its distance-based 10 HP cap. Other symptoms keep their existing damage rules.\n\n"
            + "These are exaggerated game mechanics, including fictional ailments."));
        entries.add(new Entry("Timers and death",
            "Timers advance only while alive in Survival or Adventure. Offline time and paused single-player simulation do not advance them.\n\n"
            + "With keepInventory OFF, death clears all ailments and resets countdowns. With keepInventory ON, ailments and remaining timers persist. A gravestone mod alone does not change this gamerule.\n\n"
            + "Cancer halves the current rolled acquisition interval. The remaining time scales with the change.\n\n"
            + "The enchanted golden helmet does not pause active symptoms, Intoxicated or Dependency. The timer never grants Intoxicated, Dependency or Withdrawal.\n\n"
            + "Every completed teleport has a 25% chance to give you Ender Instability, including portals, pearls, chorus fruit, commands and modded travel through the normal teleport system. "
            + "Helmet protection only blocks timed acquisition, so it does not block this risk. Failed attempts, waking from beds or sleeping bags, mounting a ride, Elevator Mod elevators, network position retries/corrections and login/respawn placement do not count."));
        entries.add(new Entry("Medicine and coffee",
            "Medicinal items normally have a 25-75% chance to cure one random eligible ailment. HIV multiplies these odds by 0.75; AIDS halves them. Dedicated HIV/AIDS treatments are explained in their chapter. "
            + "More demanding recipes and rarer ingredients generally give better odds. Available remedies and Available coffee show the chance for each listed item; item tooltips show the chance for the stack you are holding, "
            + "including potions. Recently used medicines show a red warning and how long until another cure attempt is allowed.\n\n"
            + "Each player gets one attempt per item type every 24,000 server ticks: one Minecraft day, or 20 minutes at normal speed. A failed roll starts the cooldown too. Different stacks, renamed items and potion variants of the same item type share it. Other players have their own cooldowns.\n\n"
            + "No eligible ailment means no attempt and no new cooldown. Coffee only attempts to cure Intoxicated. Sleep cures are separate and stay guaranteed. "
            + "Cooldowns survive logout, server restarts and death; they advance while the server runs, including while you are offline. Sleeping and time-setting commands do not skip the cooldown. An administrator's /ailment reset clears it.\n\n"
            + "Taking a medicinal dose still refreshes existing Dependency even if the cure fails or is on cooldown. Both successful and failed eligible medicinal attempts can cause Dependency. Cooldown-blocked uses and ordinary food cannot.\n\n"
            + "The item's normal healing and hunger effects still work during its ailment-cure cooldown. Plain milk is not medicine. Dairy and sugar hazards still happen before a cure. "
            + "Purification counts when it reaches you: Tombstone Purification scrolls and Ars Nouveau Dispel have a 50% cure chance; Iron's Spells Cleanse has 75%. Each shares a cooldown across casting gear and scroll variants for that spell, on the player receiving it. A lingering Purification buff does not keep rolling cures. These treatments follow the same Dependency rules. Other spells, passive healing, pylons and thrown potions do not count.\n\n"
            + "Healing apple variants count too: White Apple 25%, Golden/Inferium/Prudentium Apples 50%, Tertium/Imperium Apples 60%, and Enchanted Golden/Allthemodium/Supremium/Insanium/Relic Apples 75%. "
            + "Normal fruit apples are not medicine just because they restore hunger. "
            + "Common examples: honey 25%, golden carrot 35%, golden apple 50%, enchanted golden apple 75%. Healing and regeneration drinks normally have a 50% chance, or 60% for stronger potion effects, unless an item has its own tier. Healing suspicious stew is 25%."));
        entries.add(new Entry("Fermentation", "Consumed food, including medicinal food, has a " + percent(cfg.getDouble("fermentationChance"))
            + " chance to intoxicate you for " + ClientState.time(cfg.getInt("intoxicationDuration"))
            + ". Coffee is exempt. Medicinal foods roll after their cure attempt, even when it fails or is on cooldown. Non-food medicines do not ferment.\n\n"
            + "Fermentation is decided when food is consumed; stored food never spoils. Eating more fermented food refreshes the duration without increasing severity. Natural expiry cannot cause Dependency."));
        // The quoted dependencyDuration is read at init, so it is a snapshot like every other
        // setting on these pages.
        entries.add(new Entry("Dependency cycle", "Each eligible medicinal attempt has a " + percent(cfg.getDouble("dependencyChance"))
            + " chance to cause Dependency, whether the cure succeeds or fails. Ordinary food, autofeeding ordinary food, and nutritional injection do not cause Dependency. Uses blocked by a cure cooldown or without a curable target do not roll. "
            + "Ordinary food does not refresh existing Dependency, and cannot replace Withdrawal. Dependency itself cannot be medically cured and initially has no penalty.\n\n"
            + "Gaining Dependency or using medicine gives it the full length of your current acquisition cycle (currently "
            + ClientState.time(cfg.getInt("dependencyDuration")) + "). It uses the full cycle length, not the seconds left on the main timer; later acquisition rolls do not reset this existing deadline. "
            + "When time runs out, Dependency is replaced by Withdrawal: Slowness II and a hunger capacity of five drumsticks.\n\n"
            + "A random medicine cure can remove Withdrawal. That cure ends the cycle without a Dependency roll. Normal hunger capacity returns, but the bar is not refilled.\n\n"
            + "Sleeping through three nights while Dependency is active also removes it. Nights need not be consecutive, and your progress survives logout and keep-inventory death. The third night still gives its usual random cure."));
        entries.add(new Entry("A good night's sleep", "Sleep through the night in a bed or a Comforts sleeping bag to cure one random ailment. This has no Dependency risk. "
            + "Only players who actually slept long enough receive the cure.\n\nHopping in and out of bed, daytime naps, Narcolepsy episodes and time commands do not count. Insomnia blocks beds and sleeping bags. Three qualifying nights also end Dependency."));
        entries.add(new Entry("OCD tasks", "Compulsions appear after a random 1-8 minutes of active play, starting when you gain OCD and after each task ends. "
            + "The prompt appears in large text in the center of your screen and closes your current screen once when the task begins. You can reopen screens to complete the task. "
            + "You have ten seconds and one task at a time. A failed or overdone task ends and deals one hit for 30% of your maximum health. There is no continuing failure damage. For count tasks, stop at the requested number.\n\n"
            + "Check again: repeat real open/close actions on the same chest or door.\n"
            + "Retrace: return to your recent position.\n"
            + "Empty hands: keep your main hand empty for five seconds.\n"
            + "Hold still: stay in place for three seconds; looking is fine.\n"
            + "Surroundings: face north, east, south, then west.\n"
            + "Wash up: touch nearby water.\n"
            + "Make it even: adjust the named stack to a nonempty even count.\n"
            + "Touch wood: touch or interact with nearby wood.\n"
            + "Pattern: crouch, jump, crouch.\n"
            + "Equipment: select the occupied hotbar slots in order.\n"
            + "Familiar object: hold the named item for five seconds, then put it away.\n\n"
            + "Interrupted holding tasks restart their progress. If an external change removes a required block, the task is cancelled without damage."));
        // Both item lists are computed once here, so their chances and cooldowns reflect the
        // moment of init.
        entries.add(new Entry("Available remedies", available(false)));
        entries.add(new Entry("Available coffee", available(true)));
        entries.add(new Entry("Command basics", "Use these commands in chat with a leading /, or in the server console without /. Chat requires cheats or operator permission level 2.\n\n"
            + "Replace <players> with an online player name or selector: @s = yourself in chat; @a = all online players; @p = nearest player when a position is available. The console has no player for @s, so use a name or @a.\n\n"
            + "Replace <id> with an ailment ID from the Mental Ailments or Physical Ailments catalog. IDs use lowercase and underscores. Press Tab in chat for suggestions.\n\n"
            + "/disability is an alias for /ailment. "
            + "Administrative removal is not medicine: it can remove Dependency and never causes a Dependency risk roll."));
        entries.add(new Entry("Give and remove", "/ailment give <players> <id|random|all>\n"
            + "Add a specific enabled ailment, one random inactive timed-pool ailment, or all enabled ailments subject to mutual-exclusion rules. Explicit grants bypass enchanted helmet protection.\n\n"
            + "/ailment remove <players> <id|random|all>\nRemove a specific ailment, one random active ailment, or every active ailment. This does not reset the acquisition countdown.\n\n"
            + "Chat examples:\n/ailment give @s intoxicated\n/ailment remove @s intoxicated\n/ailment remove @a all\n\n"
            + "Console example (replace PlayerName):\nailment give PlayerName hemophilia"));
        entries.add(new Entry("List and next", "/ailment list <players>\nShow each selected player's active ailments. This is an operator diagnostic and can reveal ailments hidden by Anosognosia.\n\n"
            + "/ailment next <players>\nImmediately attempt one random inactive timed-pool ailment, then reset the selected players' acquisition countdowns to their configured interval. "
            + "Bypasses enchanted helmet protection. Does not turn a disabled timer back on.\n\nChat examples:\n/ailment list @s\n/ailment next @s\n\n"
            + "Console examples:\nailment list @a\nailment next PlayerName"));
        entries.add(new Entry("Timer and reset", "/ailment timer off\nPause random acquisition for ALL currently online players. Existing symptoms, Intoxicated and Dependency continue normally.\n\n"
            + "/ailment timer <minutes>\nSet the interval, restart the countdown, and enable random acquisition for ALL currently online players. Accepts 0.05 to 1440 minutes; decimals work. Use /ailment timer random to return to randomized acquisition.\n\n"
            + "/ailment reset\nClear ailments, medicine cooldowns, repeat-history and symptom state and restart countdowns for ALL currently online players. "
            + "Retains timer on/off settings and interval overrides. To clear ailments and restore random acquisition, run reset, then timer random.\n\n"
            + "These commands affect online players only; use the server configuration for defaults affecting new players.\n\n"
            + "/ailment timer random\nEnable randomized acquisition and roll a fresh countdown for every online player.\n\nConsole examples:\nailment timer random\nailment timer off\n"
            + "ailment timer 10\nailment reset"));
        entries.add(new Entry("Controls and settings", "The backtick key toggles the HUD. F8 toggles reduced motion and F9 opens panic display settings; change these in Controls. Minecraft distortion settings are respected.\n\n"
            + "Server settings are in serverconfig/afflictions_oddities-server.toml. Datapack tags customize medicines, coffee, fermentation, sugar, dairy and pollen, with exclusion tags for foods and pollen. "
            + "ATM10 adds compatible items, spells and Curios; it is optional. Server categoryOverrides entries use ailment_id=mental or ailment_id=physical; all phobias must stay mental. The guide and HUD follow the effective server grouping. "
            + "Client mentalColor and physicalColor settings customize name/title colors as RGB integers.\n\n"
            + "The Field Guide is in the Tools & Utilities creative tab and can be found in JEI by searching Field Guide. Craft it with one paper and one dirt block.\n\n"
            + "Install this mod on both client and server, with Minecraft 1.21.1 and NeoForge 21.1.228 or newer. ATM10 is optional."));
        entries.add(new Entry("Mental panic", "These are the default rules; see Panic server settings for configured rates.\n\nPhobias build panic while their triggers are present. Leaving a trigger stops the gain, but panic never fades naturally. Physical ailments do not build panic. An Enderman actively targeting you adds 5 points per second even if you have no mental ailment.\n\n"
            + "Failing an OCD task adds 10 points once. An apparition from Hallucinations that remains for over five seconds adds 2 points per second total; dispatch it quickly. Schizophrenia is separate and does not contribute this panic.\n\n"
            + "Five continuous minutes at 100% gives you another eligible mental ailment and resets panic. Falling below full resets the five-minute period. An enchanted golden helmet blocks the gain for 10% durability and resets panic.\n\n"
            + "A nearby tamed dog, regardless of owner, removes 1 point per second. A flower in either hand removes 1 per second; matching flowers in both hands remove 1.5, different flowers remove 3. Dog and flower relief combine. Coffee removes 25 points once per Minecraft day, shared across coffee types and independent of ordinary medicine cooldowns.\n\n"
            + "A completed night cures first, then adds 20 points per remaining mental ailment. If none remain, sleep clears panic.\n\nDissociative Rift adds no panic itself; its trip chance per active minute rises from 1% at zero panic to 50% at full. Both legs are exempt from Ender Instability."));
        entries.add(new Entry("Category commands", "/ailment category mental enable\n/ailment category mental disable\n/ailment category physical enable\n/ailment category physical disable\n/ailment category status\n\n"
            + "Operator commands affect the whole server. Disabling removes that category's existing ailments and blocks new ones. Re-enabling permits new acquisition; it does not restore removed ailments. "
            + "Repeat history is retained. Offline players are cleaned up when they next join.\n\nMental and physical ailments share one weighted timer pool. Special-only conditions still use their special routes. "
            + "All ordinary cures retain their existing eligibility rules."));
        entries.add(new Entry("Protective heads", "Wear a Steve head in the head armor slot to remove and block mental ailments. Wear a creeper head there to remove and block all ailments, even otherwise incurable ones. "
            + "No enchantment or durability cost is required. Both clear panic and keep it at zero while worn. Removed ailments do not return when you take the head off. The normal acquisition timer continues.\n\n"
            + "A default player head counts as Steve; other custom player heads do not automatically count. A renamed item or a profile merely named Steve is not sufficient. Server owners can add verified Steve profile UUIDs to steveProfileIds. Head protection applies to exposure and progression as well as timer gains.\n\n"
            + "An enchanted golden helmet instead blocks individual timed or full-panic acquisitions for 10% of maximum durability. It does not remove existing ailments."));
        // Sorting places the status chapter among the others alphabetically. That is why its
        // position is looked up by identity below rather than assumed to be 0.
        entries.sort(Comparator.comparing(Entry::title, String.CASE_INSENSITIVE_ORDER));
        // On a re-init such as a resize, filtered still holds the previous Entry objects. The old
        // selection is translated to the index of the chapter with the same title in the newly
        // sorted entries, because the search filter is discarded just below. If no title matches,
        // indexOf yields -1 and the next line falls back to the status chapter.
        if (filtered != null && selected >= 0 && selected < filtered.size()) selected = entries.stream().map(Entry::title).toList().indexOf(filtered.get(selected).title);
        // A mutable copy of all chapters. The new search box starts empty, so the view starts
        // unfiltered.
        filtered = new ArrayList<>(entries);
        // -1 selects the status chapter. Any other value is clamped into range, which matters when
        // selected is left over from an earlier screen whose list had a different length.
        selected = selected < 0 ? entries.indexOf(statusEntry) : Math.clamp(selected, 0, filtered.size() - 1);
        // Scrolls the list just enough that the selection is the last visible row. With h = 370
        // there are (370 - 65) / 16 = 19 rows, so selecting index 25 gives an offset of 25 - 19 +
        // 1 = 7 and shows rows 7 to 25. Any selection under 19 keeps the offset at 0.
        listOffset = Math.max(0, selected - Math.max(1, (h - 65) / 16) + 1);
        // The box spans the list column, whose right edge is left + min(150, w / 3), the same
        // boundary used in rendering and click handling.
        search = addRenderableWidget(new EditBox(font, left + 10, top + 27, Math.min(150, w / 3) - 10, 18, Component.literal("Search guide")));
        search.setHint(Component.literal("Search guide..."));
        // Runs on each text change. A chapter matches if its title plus body, lower-cased with the
        // root locale, contains the query as a substring, so an empty query matches every chapter.
        // The status chapter's stored body is empty, so only words from its title find it. The
        // selection jumps to the first match and both scroll positions reset even when nothing
        // matches; rendering tolerates that by checking for an empty view.
        search.setResponder(q -> {
            filtered = entries.stream().filter(e -> (e.title + " " + e.body).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))).toList();
            selected = 0;
            listOffset = 0;
            scroll = 0;
        });
        // Done closes through onClose, the screen's normal close path.
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(left + w - 55, top + 5, 45, 18).build());
        // Steps back one chapter in the current view and stops at index 0.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            selected = Math.max(0, selected - 1);
            scroll = 0;
        }).bounds(left + w - 100, top + h - 23, 40, 18).build());
        // Steps forward and stops at the last chapter in the view. With an empty view this sets
        // selected to -1, which rendering skips.
        addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            selected = Math.min(filtered.size() - 1, selected + 1);
            scroll = 0;
        }).bounds(left + w - 55, top + h - 23, 40, 18).build());
    }

    /**
     * Composes the status chapter's text from ClientState's synced state and settings.
     * renderBackground calls it on every frame while that chapter is shown, so each value reflects
     * the latest received data. Sections are appended in a fixed order: versions and timer, panic,
     * category switches, active ailments, then blocks that appear only when the related ailment or
     * counter applies.
     */
    private static String status()
    {
        // Until the server has sent a state, only this placeholder is shown and nothing below is
        // read.
        if (!ClientState.received) return "Waiting for your status from the server...";
        var s = ClientState.state;
        var p = Minecraft.getInstance().player;
        String timer = "Next affliction: " + ClientState.time(s.next);
        // The switched-off note takes precedence over the pause note. The pause note covers a
        // missing or dead player and creative or spectator mode.
        if (!s.timerEnabled) timer += " (timer switched off)";
        else if (p == null || !p.isAlive() || p.isCreative() || p.isSpectator())
        {
            timer += " (paused outside active Survival/Adventure play)";
        }
        // The helmet note is independent of the two notes above and can be appended after either.
        if (ClientState.helmet) timer += " (helmet protection: 10% durability per blocked acquisition)";
        // The local version comes from the loaded mod container with that id. If no such container
        // is found, the text reads unknown.
        String clientVersion = ModList.get().getModContainerById("afflictions_oddities")
                .map(c -> c.getModInfo().getVersion().toString())
                .orElse("unknown");
        String serverVersion = ClientState.settings.getString("serverModVersion");
        // getString returns an empty string when the key is absent, which is what triggers this
        // replacement.
        if (serverVersion.isEmpty()) serverVersion = "not reported (older server)";
        StringBuilder body = new StringBuilder("Server mod: " + serverVersion
            + " | Client mod: " + clientVersion + "\n\n" + timer);
        // The panic level is formatted with one decimal and a literal percent sign, so 42.26 shows
        // as 42.3%.
        body.append(String.format(Locale.ROOT, "\n\nPanic: %.1f%%", PanicRules.level(s)));
        // A missing or blank source text is shown as None.
        String source = s.texts.getOrDefault("panic.source", "");
        body.append("\nCurrent panic source: ").append(source.isBlank() ? "None" : source);
        // The countdown to another mental ailment is shown only at full panic. It is the
        // configured full period minus the ticks already spent at full, floored at zero. With
        // panicFullTicks 6000 and 4800 ticks spent, 1200 ticks are passed to ClientState.time.
        if (PanicRules.level(s) >= 100)
        {
            body.append("\nAnother mental ailment in: ").append(ClientState.time((int) Math.max(
                0, ClientState.settings.getInt("panicFullTicks") - s.value("panic.fullTicks"))));
        }
        // The coffee panic timer lives in the medicineCooldowns compound under its own key. An
        // absent key reads as 0 and shows as available.
        int coffee = ClientState.settings.getCompound("medicineCooldowns")
            .getInt("panicCoffeeUntil");
        body.append("\nCoffee panic relief: ").append(coffee > 0
            ? "ready in " + ClientState.time(coffee)
            : "available (requires some panic)");
        for(var category : AilmentCategory.values())
        {
            // A category counts as enabled only if its id followed by Enabled is true in the
            // settings. The worn-head note is added only for enabled categories whose block
            // counter is positive.
            boolean enabled = ClientState.settings.getBoolean(category.id() + "Enabled");
            body.append("\n").append(category.title).append(" ailments: ")
                .append(enabled ? "enabled" : "disabled by server");
            if(enabled && s.value("category." + category.id() + ".blocked") > 0) body.append("; blocked by your worn head");
        }
        body.append("\n\nCurrent afflictions:");
        // An empty active set shows None, and the loop below then appends nothing.
        if (s.active.isEmpty()) body.append("\nNone.");
        // Sorted by title ignoring case, like the catalog chapters. Only Intoxicated and
        // Dependency get a remaining-time suffix.
        for(var a : s.active.stream().sorted(Comparator.comparing(a -> a.title, String.CASE_INSENSITIVE_ORDER)).toList())
        {
            body.append("\n").append(a.title);
            if(a == Ailment.INTOXICATED) body.append(" - ").append(ClientState.time(s.intoxicated)).append(" remaining");
            if(a == Ailment.DEPENDENCY) body.append(" - ").append(ClientState.time(s.dependency)).append(" until Withdrawal");
        }
        // COVID details appear while infected; otherwise only a positive remaining immunity is
        // shown, so the two blocks never appear together.
        if(RespiratoryRules.infected(s))
        {
            // A negative incubation value is shown as starting instead of a duration.
            body.append("\nCOVID incubation: ")
                .append(s.value("covid.incubation") < 0 ? "starting" : ClientState.time((int) s.value("covid.incubation")));
            // Progress is shown against AilmentCombinations.recoveryCycles for the current state,
            // giving text such as 1.25 / 3.0 cycles.
            body.append(String.format(Locale.ROOT, "\nRecovery progress: %.2f / %.1f cycles",
                s.value("covid.progress"), AilmentCombinations.recoveryCycles(s)));
            // The rest timer line appears only while it is positive.
            if(s.value("covid.rest") > 0)
                body.append("\nCatch your breath: ").append(ClientState.time((int) s.value("covid.rest")));
        }
        else if(s.value("covid.immunity") > 0)
            body.append(String.format(Locale.ROOT, "\nCOVID immunity: %.2f cycles remaining",
                s.value("covid.immunity")));
        // Seizure counters are shown as whole numbers. The episode value goes through
        // ClientState.time like the other durations.
        if(s.has(Ailment.SEIZURES))
            body.append("\nSeizure trigger checks: ").append((int) s.value("seizures.rolls"))
                .append(" | Attacks: ").append((int) s.value("seizures.attacks"))
                .append(" | Active: ").append(ClientState.time((int) s.value("seizures.episode")));
        if(s.has(Ailment.HIV))
        {
            // Suppression is shown as a remaining time while positive and as inactive otherwise.
            int suppression = (int) s.value("hiv.suppression");
            body.append("\nHIV suppression: ").append(suppression > 0 ? ClientState.time(suppression) + " remaining" : "inactive");
            // Progression is capped at 3 for display only, so a stored 3.4 reads 3.00 / 3.
            body.append(String.format(Locale.ROOT, "\nHIV progression: %.2f / 3 untreated cycles",
                Math.min(3.0, s.value("hiv.progress"))));
        }
        // The multiplier from ImmuneRules is appended as a raw number and only when HIV or AIDS is
        // active.
        if(s.has(Ailment.HIV) || s.has(Ailment.AIDS))
            body.append("\nOrdinary cure multiplier: ").append(ImmuneRules.medicineMultiplier(s));
        body.append("\n\nUpdates while this page is open. Scroll to see longer lists.")
            .append("\n\nThis page shows your status even when the HUD is hidden.");
        // These notes explain why the HUD may be missing while this page still shows status. Both
        // can be appended together.
        if(!ClientState.show) body.append(" Your HUD toggle is off; press your Toggle HUD key (default: backtick) to restore it.");
        if(ClientState.has(Ailment.ANOSOGNOSIA)) body.append(" Anosognosia is hiding your HUD.");
        return body.toString();
    }

    /**
     * Turns a fraction into a one-decimal percentage string using the root locale, so 0.25 gives
     * 25.0% whatever the player's language. Values are not clamped, so 1.5 gives 150.0%.
     */
    private static String percent(double n)
    {
        return String.format(Locale.ROOT, "%.1f%%", n * 100);
    }

    /**
     * Describes how an ailment can be acquired, using the synced lists. Absence from
     * enabledAilments is checked first, then a missing timed flag, then membership in timedPool,
     * with the interval setting quoted as the period. Membership compares StringTag values of the
     * ailment id.
     */
    private static String acquisition(Ailment a)
    {
        var c = ClientState.settings;
        var id = StringTag.valueOf(a.id());
        if(!c.getList("enabledAilments", Tag.TAG_STRING).contains(id)) return "Disabled in this server's configuration.";
        if(!a.timed) return "Special trigger only; never from the random timer.";
        return c.getList("timedPool", Tag.TAG_STRING).contains(id)
            ? "Random timer pool, every " + ClientState.time(c.getInt("interval")) + " of eligible playtime."
            : "Excluded from this server's random timer pool; operators can still grant it.";
    }

    private String configured(Ailment a)
    {
        return "";
    }

    /**
     * Returns the remaining cooldown ticks for an item id, read from the synced medicineCooldowns
     * compound. Zero or a missing key yields no suffix; otherwise the text is a semicolon, the
     * word cooldown and ClientState.time of the ticks.
     */
    private static String cooldownText(String id)
    {
        int remaining = ClientState.settings.getCompound("medicineCooldowns").getInt(id);
        return remaining > 0 ? "; cooldown " + ClientState.time(remaining) : "";
    }

    /**
     * Lists every registered item that qualifies as coffee, or as ordinary medicine, with its
     * shown cure chance and any current cooldown, one line per item in sorted order. Each item is
     * tested only through its default stack. Items whose medicinal nature depends on their
     * contents are covered by the explanatory text instead.
     */
    private String available(boolean coffee)
    {
        // Passed to Treatments.medicine. It is read once, so the list reflects the player as of
        // init.
        var p = Minecraft.getInstance().player;
        ArrayList<String> result = new ArrayList<>();
        for(var it : BuiltInRegistries.ITEM)
        {
            var stack = it.getDefaultInstance();
            // The conditional operator binds more loosely than &&. In coffee mode only
            // Treatments.coffee decides. In medicine mode an item must be medicine and be neither
            // coffee nor antiviral, which keeps coffee and the antiviral out of the remedies list.
            if(coffee ? Treatments.coffee(stack) : Treatments.medicine(stack, p)
                && !Treatments.coffee(stack) && !Treatments.antiviral(stack))
            {
                // Each line reads display name, registry id in parentheses, then chance. A Relic
                // Apple while the player has AIDS shows a flat 75.0%; every other item shows
                // MedicinalAttempt.effectiveChance applied to its base chance. Relic Apples look
                // up the shared bhc:relic_apple cooldown key, so every variant shows the same
                // cooldown; other items use their own id.
                result.add(it.getDescription().getString() + " (" + BuiltInRegistries.ITEM.getKey(it)
                    + ") - " + percent(Treatments.relic(stack) && ClientState.has(Ailment.AIDS)
                        ? 0.75 : MedicinalAttempt.effectiveChance(ClientState.state, Treatments.chance(stack)))
                    + cooldownText(Treatments.relic(stack) ? "bhc:relic_apple"
                        : BuiltInRegistries.ITEM.getKey(it).toString()));
            }
        }
        // Natural string order, which is in effect by display name since each line starts with it.
        // Uppercase letters sort before lowercase ones.
        Collections.sort(result);
        // Only the remedies list gets the introductory note about potions and the snapshot.
        String extra = coffee ? "" : "Healing/Regeneration drinkable potions and food effects qualify by their actual contents, "
            + "including Reliquary potions and suitable suspicious stew. Potion variants share their base item cooldown. "
            + "Check a filled potion tooltip for its chance; empty default potion stacks are not listed. Cooldowns shown here are a snapshot from opening the guide.\n\n";
        // When no item qualified, the no-coffee message takes the place of the list.
        return extra + (result.isEmpty() ? "No compatible coffee is installed. Wait out Intoxicated or use ordinary medicine." : String.join("\n", result));
    }

    /**
     * Draws the whole guide in the background pass. In Screen's render the background is drawn
     * before the widgets, so the search box and buttons stay on top. listOffset and scroll are
     * clamped here every frame, and that is what bounds the unchecked changes made by the scroll
     * handler.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial)
    {
        super.renderBackground(g, mx, my, partial);
        // Panel fill first, then the darker list column from below the search box down to the
        // bottom margin. These colors are opaque ARGB.
        g.fill(left, top, left + w, top + h, 0xFFDED2AD);
        g.fill(left + 7, top + 49, left + Math.min(150, w / 3), top + h - 7, 0xFFD0C094);
        g.drawString(font, title, left + 10, top + 10, 0x332719, false);
        int column = Math.min(150, w / 3);
        // Uses the same row-count formula as init, so a selection placed on the last visible row
        // there is still visible here.
        int visible = Math.max(1, (h - 65) / 16);
        // Clamped so the list never scrolls past its end. With 30 chapters and 19 rows the offset
        // stays between 0 and 11; with fewer chapters than rows it is always 0.
        listOffset = Math.clamp(listOffset, 0, Math.max(0, filtered.size() - visible));
        for(int i = listOffset; i < Math.min(filtered.size(), listOffset + visible); i++)
        {
            // Rows are 16 pixels apart, starting 53 pixels below the panel top. The highlight band
            // runs from 2 pixels above the text to 12 below its top.
            int y = top + 53 + (i - listOffset) * 16;
            if(i == selected) g.fill(left + 9, y - 2, left + column - 2, y + 12, 0xFFAF9561);
            // Titles are cut to fit the column minus padding, without an ellipsis.
            g.drawString(font, font.plainSubstrByWidth(filtered.get(i).title, column - 20), left + 12, y, 0x332719, false);
        }
        // Both checks are needed: the search can empty the view, and the > button can leave
        // selected at -1.
        if(!filtered.isEmpty() && selected >= 0)
        {
            var entry = filtered.get(selected);
            int x = left + column + 14;
            g.drawString(font, entry.title, x, top + 32, 0x332719, false);
            var lines = new ArrayList<FormattedCharSequence>();
            // the status page is rebuilt every frame so it stays current
            for(String paragraph : (entry == statusEntry ? status() : entry.body).split("\n", -1))
            {
                // Non-empty paragraphs are word-wrapped to the page width: the panel width minus
                // the list column and 28 pixels of padding.
                if(paragraph.isEmpty()) lines.add(FormattedCharSequence.EMPTY);
                else lines.addAll(font.split(Component.literal(paragraph), w - column - 28));
            }
            // Text lines are 11 pixels tall below the heading. With h = 370 that gives (370 - 83)
            // / 11 = 26 lines, and scroll is clamped so the last page ends on the last line.
            int count = Math.max(1, (h - 83) / 11);
            scroll = Math.clamp(scroll, 0, Math.max(0, lines.size() - count));
            for(int i = scroll; i < Math.min(lines.size(), scroll + count); i++)
                g.drawString(font, lines.get(i), x, top + 53 + (i - scroll) * 11, 0x332719, false);
            // Position within the current view, counted from 1. After a search it counts matches,
            // not all chapters.
            g.drawString(font, (selected + 1) + " / " + filtered.size(), x, top + h - 18, 0x55462D, false);
        }
    }

    /**
     * Because the screen does not pause, a single-player world keeps running while the guide is
     * open, so the live status page can change.
     */
    @Override public boolean isPauseScreen()
    {
        return false;
    }

    /**
     * Left clicks inside the list column select the row under the cursor. Anything else, including
     * clicks below the last row, goes to the widgets through the superclass.
     */
    @Override
    public boolean mouseClicked(double x, double y, int button)
    {
        int column = Math.min(150, w / 3);
        // The hit area starts 2 pixels above the first row and ends at the column's bottom margin.
        if(button == GLFW.GLFW_MOUSE_BUTTON_LEFT && x >= left + 8 && x < left + column && y >= top + 51 && y < top + h - 8)
        {
            // The row index comes from the vertical offset: y = top + 90 gives (90 - 53) / 16 =
            // 2.3, truncated to 2, so the row at listOffset + 2. Between top + 51 and top + 53 the
            // fraction is negative, but the cast truncates toward zero, so those clicks still hit
            // the first visible row.
            int i = listOffset + (int) ((y - top - 53) / 16);
            if(i >= 0 && i < filtered.size())
            {
                selected = i;
                // Selecting a new chapter starts its text at the top.
                scroll = 0;
                return true;
            }
        }
        return super.mouseClicked(x, y, button);
    }

    /**
     * Wheel input over the list column, or anywhere left of it, moves the list one row per notch;
     * elsewhere it moves the text three lines. Only the sign of vertical is used, so a large delta
     * still counts as one step, and wheel-up moves toward the start. Neither value is bounded here
     * because renderBackground clamps both on the next frame. Returning true consumes every scroll
     * event.
     */
    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double vertical)
    {
        if(x < left + Math.min(150, w / 3)) listOffset -= (int) Math.signum(vertical);
        else scroll -= (int) (Math.signum(vertical) * 3);
        return true;
    }
}
