package dev.ss05.halley.client.render;

import dev.ss05.halley.client.HalleyClientConfig;

import net.fabricmc.loader.api.FabricLoader;

/** Whether sky effects are drawn the shader-pack way (behind a pack's clouds, painted cards). */
public final class ShaderPacks {
    /** Mods that bring shader packs. */
    private static final String[] MODS = {"iris", "optifabric"};
    private static Boolean loaded;

    private ShaderPacks() {}

    /** ON or OFF as set; AUTO when a shader-pack mod is loaded. */
    public static boolean active() {
        return switch (HalleyClientConfig.shaderPacks()) {
            case ON -> true;
            case OFF -> false;
            case AUTO -> packMod();
        };
    }

    private static boolean packMod() {
        if (loaded == null) {
            boolean any = false;
            for (String mod : MODS) any |= FabricLoader.getInstance().isModLoaded(mod);
            loaded = any;
        }
        return loaded;
    }
}
