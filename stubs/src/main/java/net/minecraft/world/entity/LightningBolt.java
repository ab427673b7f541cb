// Stand-in for Minecraft 1.21.1: net.minecraft.world.entity.LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;

public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        if (life == 2 && level() instanceof ServerLevel server) {
            BlockPos pos = blockPosition();
            // The game places fire only on normal or hard difficulty with fire ticking on. Here
            // any air block at the strike point gets fire.
            if (server.getBlockState(pos).isAir()) server.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            for (Entity e : server.getEntities(this, new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3), Entity::isAlive))
                if (!NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(e, this)).isCanceled()) e.thunderHit(server, this);
        }
        if (--life < 0) discard();
    }
}
