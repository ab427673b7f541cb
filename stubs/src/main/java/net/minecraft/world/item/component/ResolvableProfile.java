// Stand-in for Minecraft 1.21.1: net.minecraft.world.item.component.ResolvableProfile.
package net.minecraft.world.item.component;

/**
 * Holds only a name and an id, whereas vanilla also carries properties and a resolved GameProfile.
 */
public record ResolvableProfile(java.util.Optional<String> name, java.util.Optional<java.util.UUID> id) {}
