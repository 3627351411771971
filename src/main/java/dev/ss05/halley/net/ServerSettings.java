package dev.ss05.halley.net;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.HalleyConfig;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The server's no-cooldown rule as this client knows it: sent by the server to each joining player
 * ({@link #send}: allowNoCooldown, then noCooldownSurvival), forgotten on leaving. {@link #register()}
 * (called once by the client entrypoint) installs the receiver and the leave hook; {@link #onReceived}
 * runs on the client thread after each packet.
 */
public final class ServerSettings {
    private ServerSettings() {}

    public static final class_2960 ID = HalleyAddon.id("server_settings");

    private static boolean known, noCooldown, survival;

    /** Runs after the settings arrive. */
    public static Runnable onReceived = () -> {};

    /** Whether this server told its settings. */
    public static boolean known() { return known; }

    /** Whether the server allows casting without cooldowns. */
    public static boolean noCooldown() { return noCooldown; }

    /** Whether that holds in survival too. */
    public static boolean survival() { return survival; }

    /** Server side: tells a joining player the rule (a client without the add-on ignores it). */
    public static void send(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(HalleyConfig.allowNoCooldown());
        buf.writeBoolean(HalleyConfig.noCooldownSurvival());
        ServerPlayNetworking.send(player, ID, buf);
    }

    /** Client side: the receiver, and forgetting on leaving. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ID, (client, handler, buf, sender) -> {
            boolean allow = buf.readBoolean(), everyone = buf.readBoolean();
            client.execute(() -> {
                known = true;
                noCooldown = allow;
                survival = everyone;
                onReceived.run();
            });
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> known = noCooldown = survival = false);
    }
}
