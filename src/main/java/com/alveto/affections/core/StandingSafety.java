/*
 * Checks whether a box-shaped body can stand at a spot. It rejects non-finite or malformed boxes
 * and anything near the build limits or outside the border. It then scans every block in and
 * around the box through the Terrain callbacks, and finishes with a collision test. Terrain
 * supplies all world knowledge, so the method itself reads no world state.
 */
package com.alveto.affections.core;

/** Self-contained standing-placement predicate. */
public final class StandingSafety {
    public record Body(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { }

    public interface Terrain {
        boolean insideBorder(Body body);
        boolean collisionFree(Body body);
        boolean loaded(int x, int y, int z);
        boolean hazardous(int x, int y, int z);
        boolean fullSupport(int x, int y, int z);
    }

    public static boolean safe(Body body, int minBuild, int maxBuild, Terrain terrain) {
        for (double value : new double[]{body.minX, body.minY, body.minZ, body.maxX, body.maxY, body.maxZ}) {
            if (!Double.isFinite(value)) return false;
        }
        // Each side must have positive length and be at most 16 blocks, so a 0.6 by 1.8 by 0.6 box
        // passes while a flat box or one 20 blocks wide fails.
        if (body.maxX <= body.minX || body.maxY <= body.minY || body.maxZ <= body.minZ
                || body.maxX - body.minX > 16.0
                || body.maxY - body.minY > 16.0
                || body.maxZ - body.minZ > 16.0) return false;
        if (body.minY <= minBuild + 1 || body.maxY >= maxBuild - 1 || !terrain.insideBorder(body)) {
            return false;
        }
        // Subtracting 0.05 puts feet resting exactly on y = 64.0 into block 63, the block beneath
        // them, which is the only layer that must give full support.
        int feetY = (int) Math.floor(body.minY - 0.05);
        // The scan reaches one block past the box on each horizontal side, so an unloaded or
        // hazardous block beside the body also fails the check.
        for (int x = (int) Math.floor(body.minX - 1.0); x <= Math.floor(body.maxX + 1.0); x++) {
            for (int z = (int) Math.floor(body.minZ - 1.0); z <= Math.floor(body.maxZ + 1.0); z++) {
                for (int y = feetY; y <= Math.floor(body.maxY); y++) {
                    if (!terrain.loaded(x, y, z)
                            || terrain.hazardous(x, y, z)
                            || (y == feetY && !terrain.fullSupport(x, y, z))) {
                        return false;
                    }
                }
            }
        }
        return terrain.collisionFree(body);
    }

    private StandingSafety() {
    }
}
