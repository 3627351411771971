// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** PlayerEntity. Creative and spectator players take no damage (but from the void or a kill). */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.getId();
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0f);
    }

    public GameProfile method_7334() { return profile; }

    public boolean method_7337() { return false; }

    @Override
    public boolean method_7325() { return false; }

    @Override
    public boolean method_5679(class_1282 source) {
        return (method_7337() || method_7325()) && !source.bypassesInvulnerability();
    }

    /** sendMessage (to this player's chat, or its action bar when overlay). */
    public void method_7353(class_2561 message, boolean overlay) {}
}
