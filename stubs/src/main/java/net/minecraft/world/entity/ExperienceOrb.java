// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    public int value, count = 1;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.EXPERIENCE_ORB, level); setPos(x, y, z); this.value = value; }

    public int getValue() { return value; }
    public void playerTouch(Player player) {
        if (level().isClientSide() || isRemoved() || player.takeXpDelay > 0) return;
        if (NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this)).isCanceled()) return;
        player.takeXpDelay = 2;
        // The game first spends the value on repairing Mending gear and gives only what remains.
        if (value > 0) player.giveExperiencePoints(value);
        if (--count <= 0) discard();
    }
}
