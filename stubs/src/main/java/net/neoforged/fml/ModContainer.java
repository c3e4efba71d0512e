// Stand-in for NeoForge's loader: the mod's container, loading its config from config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // Unlike NeoForge, a missing file is not created; defaults stay.
        if (Files.exists(file)) {
            spec.load(file);
        }
    }
}
