// Stand-in for Minecraft 1.21.1: net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance heard = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (heard != null) played.add(heard);
    }

    /**
     * True until stop(); sounds here never end as Minecraft's do.
     */
    public boolean isActive(SoundInstance sound) { return played.contains(sound); }
    public void stop() { played.clear(); }
}
