// Stand-in for FTB Chunks: dev.ftb.mods.ftbchunks.api.FTBChunksAPI.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;

public class FTBChunksAPI {
    public interface API {
        boolean isManagerLoaded();
        ClaimedChunkManager getManager();
    }

    private static API instance = new API() {
        private final ClaimedChunkManager manager = new ClaimedChunkManagerImpl();
        public boolean isManagerLoaded() { return true; }
        public ClaimedChunkManager getManager() { return manager; }
    };

    public static API api() { return instance; }
    public static void _init(API api) { instance = api; }
}
