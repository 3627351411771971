// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity. Messages sent to it go to {@link MinecraftServer#messages}. */
public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.method_43126(), 0.0f, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** changeGameMode */
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) return false;
        // Only the stored mode changes here, whereas Minecraft also updates abilities and tells
        // the client.
        gameMode = mode;
        return true;
    }

    @Override public boolean method_7337() { return gameMode == class_1934.field_9220; }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13995.messages.accept((overlay ? "[action bar] " : "") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }

    /** getCommandSource: as this player, with the integrated server owner's permission level 4. */
    public class_2168 method_5671() {
        return new class_2168(this, method_51469(), 4, this);
    }
}
