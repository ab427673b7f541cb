// Stand-in for NeoForge 21.1 FML SPI: net.neoforged.neoforgespi.language.IModInfo.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
