// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.api;

/** The `main` entrypoint. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
