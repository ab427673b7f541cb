/*
 * Hook interface for passing a player to a food object.
 */
package com.alveto.affections;

import net.minecraft.world.entity.player.Player;

public interface FoodOwner { void ao$owner(Player player); }
