// Stand-in for Minecraft 1.20.1 (intermediary names): ClientPlayerEntity, the client's player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_634 field_3944;
    /** The game mode the client knows (the stand-in game keeps it in step with the server's). */
    public class_1934 gameMode = class_1934.field_9215;

    public class_746(class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, class_2338.field_10980, 0.0F, profile);
        this.field_3944 = networkHandler;
    }

    @Override
    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }
}
