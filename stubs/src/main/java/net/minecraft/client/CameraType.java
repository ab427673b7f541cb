// Stand-in for Minecraft 1.21.1: net.minecraft.client.CameraType.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;
    public boolean isFirstPerson() { return this == FIRST_PERSON; }
    public CameraType cycle() { return values()[(ordinal() + 1) % values().length]; }
}
