// Stand-in for Minecraft 1.21.1: net.minecraft.server.RunningOnDifferentThreadException.
package net.minecraft.server;

public class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException RUNNING_ON_DIFFERENT_THREAD = new RunningOnDifferentThreadException();
    private RunningOnDifferentThreadException() { super(null, null, false, false); }
}
