/*
 * Maps each ailment to its one-sentence summary text. Phobias return their own description field.
 * Every other ailment needs an explicit case here, since the default branch throws for any ailment
 * left out. Several sentences restate behaviour enforced in AilmentState, so changing that
 * behaviour means updating the matching text too.
 */
package com.alveto.affections.core;

public final class AilmentText {
    private AilmentText() {}

    public static String summary(Ailment a) {
        // Phobias bypass the switch, so they need no case below.
        if (a.phobia()) return a.description;
        return switch (a) {
            // A row here is 9 slots: AilmentState.removedSlots locks 9 slots for ANOREXIA and 18
            // for SEVERE_ANOREXIA.
            case ANOREXIA -> "Your top inventory row locks and your health and hunger bars hide.";
            case SEVERE_ANOREXIA -> "Your top two inventory rows lock and your health and hunger bars hide.";
            case BLIND -> "Blindness obscures your surroundings until cured.";
            case COLOR_BLIND -> "The world loses its color until cured.";
            case DEAF -> "Game sounds fall silent until cured.";
            case DIABETES -> "Sugary foods and drinks hurt you when consumed.";
            case SCHIZOPHRENIA -> "False sounds and shadow figures appear around you.";
            case MUTE -> "Speech, supported spellcasting and adding enchantments are blocked.";
            case SEIZURES -> "Physical activity can trigger short, painful seizure attacks.";
            // Matches AilmentState.interval, which halves the timed-grant interval while CANCER is
            // held.
            case CANCER -> "Your maximum health shrinks and your ailment countdown runs faster.";
            case OCD -> "Timed compulsions demand action, with one painful penalty for failure.";
            case AMPUTATED_OFFHAND -> "Your offhand becomes unavailable until cured.";
            case AMPUTATED_LEG -> "Jumping becomes your way to move around.";
            case DYSLEXIA -> "Most text becomes unreadable, but your guide stays readable.";
            case SHORT -> "Your height and interaction reach are reduced.";
            case DEMENTIA -> "Items occasionally fly out of your accessible inventory storage.";
            case ASTHMA -> "Extended sprinting drains your breath and can hurt you.";
            case CEREBRAL_PALSY -> "Involuntary movements and actions interrupt your control.";
            case NARCOLEPSY -> "Sudden sleep episodes stop movement, cancel flight and black out your vision.";
            case PARKINSONS -> "Your aim shakes, sometimes more strongly.";
            case POLLEN_ALLERGY -> "Exposed flowers, pollen and nectar-bearing bees can poison you.";
            case INSOMNIA -> "Beds and sleeping bags cannot put you to sleep.";
            case ARTHRITIS -> "Mining and attacking become slower.";
            case BRITTLE_BONES -> "Falls hurt more than usual.";
            case ADHD -> "Your selected hotbar slot sometimes changes unexpectedly.";
            case TOURETTES -> "Jerks, speech and involuntary supported spellcasts can occur.";
            case VERTIGO -> "Episodes of tilting and spinning disturb your view.";
            case PROSOPAGNOSIA -> "Living creatures share a disguise and lose identifying names.";
            case SCOLIOSIS -> "Your view remains tilted until cured.";
            case KLEPTOMANIA -> "Dropping items is blocked and nearby accessible possessions may be stolen.";
            case LACTOSE_INTOLERANCE -> "Dairy foods and drinks cause a lethal reaction.";
            case ANOSOGNOSIA -> "Your corner ailment status is hidden, but the guide remains available.";
            case INTOXICATED -> "Your vision sways, movement falters and hunger rises for five minutes.";
            // AilmentState.medicine refills this timer on every dose; when it runs out, tick
            // grants WITHDRAWAL.
            case DEPENDENCY -> "Another medicinal dose is needed before your Dependency timer expires.";
            // Granting WITHDRAWAL removes DEPENDENCY, and curing WITHDRAWAL never rolls for new
            // dependency.
            case WITHDRAWAL -> "Slowness and a smaller hunger bar persist until cured.";
            case HEMOPHILIA -> "Injuries cause lingering bleeding.";
            case PHOTOSENSITIVITY -> "Prolonged exposure to daylight starts hurting you.";
            case HYPERACUSIS -> "Loud events interrupt your concentration and item use.";
            case ENDER_INSTABILITY -> "Taking external damage can trigger an unexpected teleport.";
            case STATIC_BUILDUP -> "Sprinting starts a lightning countdown that still crouching can cancel.";
            case HALLUCINATIONS -> "Dispatch lingering apparitions before they build panic.";
            case PNEUMONIA -> "Weakness, reduced underwater breath and fever bouts hinder you.";
            case OIL_POISONING -> "Oil poisoning causes slowdown, retching and nonlethal health loss.";
            // COVID_19 and SEVERE_COVID_19 replace each other when granted, and COVID_19 is not
            // drawn at random while the severe form or immunity is active.
            case COVID_19 -> "Contagious respiratory symptoms interrupt activity and may become severe.";
            case SEVERE_COVID_19 -> "Stronger contagious symptoms limit sprinting and cause frequent coughing.";
            case HIV -> "Medicines become less effective and untreated illness can progress to AIDS.";
            // Holding AIDS lets AilmentState.tick make a second random grant after the first; HIV
            // and AIDS remove each other when granted.
            case AIDS -> "Medicines weaken further and timed acquisitions can grant two ailments.";
            case XP_LEECH -> "Some collected experience is lost before leveling or Mending.";
            case PRECIPICE_COMPULSION -> "Nearby ledges can compel you to uncrouch and run forward.";
            case AGGRESSIVE_COMPULSION -> "Aiming at a nearby creature can trigger repeated attacks and item use.";
            case DISSOCIATIVE_RIFT -> "You briefly visit another dimension before returning safely.";
            // Reached by any non-phobia ailment without a case, so an ailment added without copy
            // fails at its first summary call instead of showing blank text.
            default -> throw new IllegalArgumentException("Missing announcement copy: " + a);
        };
    }
}
