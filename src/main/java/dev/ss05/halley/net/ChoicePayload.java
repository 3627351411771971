package dev.ss05.halley.net;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.StellarQuartet;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * A client's choices, sent on join and on each change: no cooldown, the evacuation lift (true: straight
 * up, false: to the blast's edge), Luna's epic mode, and whether Stellar Quartet is installed there.
 * The server keeps each player's last choices.
 */
public record ChoicePayload(boolean noCooldown, boolean evacLift, boolean epicMode, boolean quartet) {
    public static final class_2960 ID = HalleyAddon.id("choice");

    /** A player who sent nothing chose nothing. */
    private static final ChoicePayload NONE = new ChoicePayload(false, false, false, false);

    private static final Map<UUID, ChoicePayload> CHOSEN = new ConcurrentHashMap<>();

    public static void write(class_2540 buf, ChoicePayload p) {
        buf.writeBoolean(p.noCooldown);
        buf.writeBoolean(p.evacLift);
        buf.writeBoolean(p.epicMode);
        buf.writeBoolean(p.quartet);
    }

    private static ChoicePayload read(class_2540 buf) {
        return new ChoicePayload(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    /** The player's last choices. */
    public static ChoicePayload of(class_3222 player) {
        return CHOSEN.getOrDefault(player.method_5667(), NONE);
    }

    public static void forget(UUID player) {
        CHOSEN.remove(player);
    }

    /** The server's receiver. */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, sender) -> {
            ChoicePayload choice = read(buf);
            server.execute(() -> {
                CHOSEN.put(player.method_5667(), choice);
                StellarQuartet.tell(player, choice.quartet);
            });
        });
    }
}
