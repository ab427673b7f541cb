/*
 * Two ailment categories with title and color; id() lowercases the name under Locale.ROOT.
 */
package com.alveto.affections.core;

import java.util.Locale;

public enum AilmentCategory {MENTAL("Mental",0xD5B5FF),PHYSICAL("Physical",0x86DFD0); public final String title;public final int color;AilmentCategory(String t,int c){title=t;color=c;}public String id(){return name().toLowerCase(java.util.Locale.ROOT);}}
