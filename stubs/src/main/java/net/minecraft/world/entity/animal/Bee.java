// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.animal.Bee.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Nectar is a plain field here, not synced entity data as in the game.
 */
public class Bee extends Mob {
    private boolean nectar;

    public Bee(EntityType<? extends Bee> type, Level level) { super(type, level); }

    public boolean hasNectar() { return nectar; }
    public void setHasNectar(boolean nectar) { this.nectar = nectar; }
}
