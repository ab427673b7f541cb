// Stand-in for FTB Chunks: dev.ftb.mods.ftbchunks.api.Protection.
package dev.ftb.mods.ftbchunks.api;

public enum Protection {
    EDIT_BLOCK, INTERACT_BLOCK, EDIT_FLUID, INTERACT_ENTITY, ATTACK_NONLIVING_ENTITY
}
