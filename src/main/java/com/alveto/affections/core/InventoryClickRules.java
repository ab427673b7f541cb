package com.alveto.affections.core;

/** Identifies inventory slot clicks that actually drop an item stack. */
public final class InventoryClickRules {
    private InventoryClickRules() {}

    public static boolean dropsItem(int slot, boolean throwClick, boolean pickupClick) {
        // Because && binds tighter than ||, a throw click always drops; a pickup click drops only
        // on slot -999.
        return throwClick || slot == -999 && pickupClick;
    }
}
