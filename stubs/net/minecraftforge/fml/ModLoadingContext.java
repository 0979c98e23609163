// Stand-in of Forge's mod loading context: keeps the registered SERVER configs by file name.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, ForgeConfigSpec> serverConfigs = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // Ignores the type, and a repeated file name replaces the earlier spec, where Forge
        // throws.
        serverConfigs.put(fileName, spec);
    }

    public Map<String, ForgeConfigSpec> getServerConfigs() {
        return serverConfigs;
    }
}
