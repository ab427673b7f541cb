// Stand-in for NeoForge 21.1: net.neoforged.neoforge.event.level.SleepFinishedTimeEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class SleepFinishedTimeEvent extends Event {
    private final ServerLevel level;
    private final long minTime;
    private long newTime;
    public SleepFinishedTimeEvent(ServerLevel level, long newTime, long minTime) { this.level = level; this.newTime = newTime; this.minTime = minTime; }
    public Level getLevel() { return level; }
    public long getNewTime() { return newTime; }
    public boolean setTimeAddition(long newTime) { if (newTime < minTime) return false; this.newTime = newTime; return true; }
}
