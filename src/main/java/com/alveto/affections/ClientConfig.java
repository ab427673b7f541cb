/*
 * Defines the client-side config: colours per ailment category and the placement, visibility,
 * size, opacity and style of the panic display, plus announcement volume and phobia shake
 * strength. All values are defined on one shared builder during static initialisation and frozen
 * into SPEC, which the mod registers as its client config.
 */
package com.alveto.affections;

import com.alveto.affections.core.AilmentCategory;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {
    public enum Anchor{ABOVE_HOTBAR,TOP_LEFT,TOP_RIGHT,CUSTOM}
    public enum Visibility{CONTEXTUAL,ALWAYS,HIDDEN}
    private static final ModConfigSpec.Builder B=new ModConfigSpec.Builder();
    /**
     * Bounded to 0..0xFFFFFF, so no alpha byte can be stored.
     */
    public static final ModConfigSpec.IntValue MENTAL_COLOR=B.comment("RGB integer for mental ailment names and titles.").defineInRange("mentalColor",0xD5B5FF,0,0xFFFFFF);
    public static final ModConfigSpec.IntValue PHYSICAL_COLOR=B.comment("RGB integer for physical ailment names and titles.").defineInRange("physicalColor",0x86DFD0,0,0xFFFFFF);
    /**
     * Any category other than MENTAL falls back to the physical colour.
     */
    public static int color(AilmentCategory c){return c==AilmentCategory.MENTAL?MENTAL_COLOR.get():PHYSICAL_COLOR.get();}
    /**
     * Scale is kept between 0.5 and 3 and opacity between 0.2 and 1; both offsets are limited to
     * ±10000.
     */
    public static final ModConfigSpec.EnumValue<Anchor> ANCHOR=B.defineEnum("panicAnchor",Anchor.ABOVE_HOTBAR); public static final ModConfigSpec.EnumValue<Visibility> VISIBILITY=B.defineEnum("panicVisibility",Visibility.CONTEXTUAL); public static final ModConfigSpec.IntValue X=B.defineInRange("panicOffsetX",0,-10000,10000); public static final ModConfigSpec.IntValue Y=B.defineInRange("panicOffsetY",0,-10000,10000); public static final ModConfigSpec.DoubleValue SCALE=B.defineInRange("panicScale",1D,.5,3D); public static final ModConfigSpec.DoubleValue OPACITY=B.defineInRange("panicOpacity",.85,.2,1D); public static final ModConfigSpec.BooleanValue CONTRAST=B.define("panicHighContrast",false); public static final ModConfigSpec.BooleanValue COMPACT=B.define("panicCompact",false); public static final ModConfigSpec.BooleanValue ICONS=B.define("categoryIcons",true); public static final ModConfigSpec.DoubleValue SOUND=B.defineInRange("announcementVolume",.7,0D,1D); public static final ModConfigSpec.DoubleValue SHAKE=B.defineInRange("phobiaShakeStrength",1D,0D,1D);
    /**
     * Built last because static fields initialise in order, so only values defined on B above this
     * line are part of SPEC.
     */
    public static final ModConfigSpec SPEC=B.build();
}
