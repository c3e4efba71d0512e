// Stand-in for NeoForge's loader: the config types.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private ModConfig() {
    }
}
