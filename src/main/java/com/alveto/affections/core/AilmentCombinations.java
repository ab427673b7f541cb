/*
 * Static rules turning the ailments an AilmentState holds into numeric effect values, letting one
 * ailment scale another's value; nothing is stored.
 */
package com.alveto.affections.core;

public final class AilmentCombinations {
 /**
  * Example: severe COVID-19 with asthma gives 30/2 = 15; asthma alone gives 60/2 = 30.
  */
 public static int sprintLimit(AilmentState s){int normal=s.has(Ailment.SEVERE_COVID_19)?30:60; return normal/(s.has(Ailment.ASTHMA)?2:1);}
 /**
  * AIDS is checked first, so it gives 0.75 even alongside HIV or cancer.
  */
 public static double severeChance(AilmentState s){return s.has(Ailment.AIDS)?.75:s.has(Ailment.HIV)||s.has(Ailment.CANCER)?.5:.2;}
 /**
  * Extra is capped at 2: AIDS plus insomnia is 2.5, clamped to 2, so with severe COVID-19 the
  * result is 3 + 2 = 5.
  */
 public static double recoveryCycles(AilmentState s){double extra=s.has(Ailment.AIDS)?2:s.has(Ailment.HIV)||s.has(Ailment.CANCER)?1:0;if(s.has(Ailment.INSOMNIA))extra+=.5;return(s.has(Ailment.SEVERE_COVID_19)?3:2)+Math.min(2,extra);}
 /**
  * Halved only while the pollen counter is above zero.
  */
 public static int coughDivisor(AilmentState s){return(s.has(Ailment.POLLEN_ALLERGY)&&s.value("pollen_allergy.remaining")>0)?2:1;}
 public static double asthmaDrain(AilmentState s){return RespiratoryRules.symptomatic(s)?3:1.5;}
 /**
  * Parkinson's only deepens the arthritis effect; without arthritis it changes nothing.
  */
 public static float miningMultiplier(AilmentState s){return s.has(Ailment.ARTHRITIS)?(s.has(Ailment.PARKINSONS)?.4F:.6F):1F;}
 public static double attackPenalty(AilmentState s){return s.has(Ailment.ARTHRITIS)?(s.has(Ailment.PARKINSONS)?-.6:-.4):0;}
 public static double fallExtra(AilmentState s){return s.has(Ailment.BRITTLE_BONES)?(s.has(Ailment.VERTIGO)?2:1):0;}
 /**
  * Cancer doubles bleed duration and halves its period; severe anorexia is checked before
  * anorexia.
  */
 public static int bleedDuration(AilmentState s,int v){return s.has(Ailment.CANCER)?v*2:v;} public static int bleedPeriod(AilmentState s){return s.has(Ailment.CANCER)?40:80;} public static float sugarMultiplier(AilmentState s){return s.has(Ailment.SEVERE_ANOREXIA)?1.5F:1F;} public static int vertigoPeriod(AilmentState s){return s.has(Ailment.INTOXICATED)?750:1500;} public static int vertigoDuration(AilmentState s){return s.has(Ailment.INTOXICATED)?240:160;} public static int dementiaPeriod(AilmentState s){return s.has(Ailment.ADHD)?600:1200;} public static double withdrawalPenalty(AilmentState s){if(!s.has(Ailment.WITHDRAWAL))return 0;return s.has(Ailment.SEVERE_ANOREXIA)?-.25:s.has(Ailment.ANOREXIA)?-.15:0;}
}
