// Stand-in for Minecraft 1.20.1's client main: boots the stand-in game (server, client, host mod, add-on) and plays it from a console.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import cyou.rimuru.rimulib.client.api.MenuApi;
import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.Cutscene;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.shootingstardemo.ii11lil11i;
import cyou.rimuru.shootingstardemo.il11ill1iil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.StandInMixins;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The stand-in game. {@link #main} plays it from stdin (game dir {@code run}); tests use {@link #start},
 * {@link #run} (one console line, returns what it printed) and {@link #stop}. The mods start once per
 * process (as the loader would); each {@link #start} opens the world anew (loading what was saved).
 */
public final class Main {
    private static final UUID PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    /**
     * Every frame and film pose here uses a fixed tick delta of 1, where the game passes the part
     * of a tick elapsed since the last tick, which changes from frame to frame.
     */
    private static final float PARTIAL = 1.0F;
    private static final Map<String, Integer> KEYS = new HashMap<>();
    private static final List<String> MESSAGES = new ArrayList<>();

    private static boolean booted;
    private static MinecraftServer server;
    private static class_3222 player;
    private static class_310 client;
    private static Land land;

    private Main() {}

    /**
     * The launch arguments are ignored; Minecraft's own client main parses them as options before
     * starting the game, while this one reads console lines from standard input until quit or end
     * of input.
     */
    public static void main(String[] args) throws IOException {
        start(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Stand-in game ready. Commands: /<command>, tick [n], tp, look, gamemode, spawn, entities, blocks, "
                + "menu, select, key, cast, screen, sounds, particles, film, sky, save, quit");
        for (String line; server != null && (line = in.readLine()) != null; ) {
            String out = run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
        stop();
    }

    /** Boots the game in this game dir: the mods (first time), the world, the client, the player joining. */
    public static void start(Path runDir) {
        FabricLoader.getInstance().setGameDir(runDir);
        server = new MinecraftServer(runDir);
        server.messages = MESSAGES::add;
        class_3218 world = server.method_30002();
        land = new Land(world, !server.restored());
        if (!booted) {
            StandInMixins.boot();
            il11ill1iil.start();
            for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        }
        // Command callbacks get an anonymous class_7157 with an empty body, where the game builds
        // this access from its loaded registries.
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157() {},
                class_2170.class_5364.field_25421);
        if (!booted) {
            client = new class_310(runDir.toFile());
            ii11lil11i.startClient();
            for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
            try {
                CoreShaderRegistrationCallback.EVENT.invoker().registerShaders(CoreShaderRegistrationCallback.STAND_IN);
            } catch (IOException e) {
                throw new IllegalStateException("Core shaders failed to load", e);
            }
            ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
            booted = true;
        }
        GameProfile profile = new GameProfile(PLAYER, "Player");
        player = new class_3222(server, world, profile);
        player.method_5826(PLAYER);
        player.method_5808(0.0, 65.0, 0.0, 0.0F, 0.0F);
        server.method_3760().join(player);
        // The client world is built on the server's world object, where in the game the client
        // keeps a separate world filled from network packets.
        class_638 level = new class_638(world);
        class_746 self = new class_746(level, new class_634(), profile);
        self.method_5826(PLAYER);
        self.method_5838(player.method_5628());
        level.method_8649(self);
        client.field_1687 = level;
        client.field_1724 = self;
        sync();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, ServerPlayNetworking.getSender(player), server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(self.field_3944, ClientPlayNetworking.getSender(), client);
        String joined = said();
        if (!joined.isEmpty()) System.out.println(joined);
    }

    /** Leaves and saves: the client's and the server's disconnect, the server stopping, the save. */
    public static void stop() {
        if (server == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.field_1724.field_3944, client);
        client.field_1687 = null;
        client.field_1724 = null;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().method_14611(player);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.save();
        server.method_3747(false);
        server = null;
        player = null;
    }

    /** One console line; returns what it printed (with what the server told the player meanwhile). */
    public static String run(String line) {
        String[] a = line.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        try {
            out.append(command(line.trim(), a));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.append("error: ").append(e);
        }
        String said = said();
        if (!said.isEmpty()) out.append(out.length() > 0 ? "\n" : "").append(said);
        return out.toString();
    }

    private static String command(String line, String[] a) {
        if (line.isEmpty()) return "";
        if (server == null) return "not running";
        if (line.startsWith("/")) {
            int result = server.method_3734().method_44252(player.method_5671(), line);
            sync();
            return "command returned " + result;
        }
        class_3218 world = server.method_30002();
        switch (a[0]) {
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n && server != null; i++) tick();
                return "ticked " + n + ", game time " + world.method_8510();
            }
            case "tp" -> {
                player.method_5859(num(a[1]), num(a[2]), num(a[3]));
                sync();
                return "at " + pos(player.method_19538());
            }
            case "look" -> {
                class_243 d = new class_243(num(a[1]), num(a[2]), num(a[3])).method_1020(player.method_33571());
                float yaw = (float) (Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90.0);
                float pitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350)));
                player.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), yaw, pitch);
                sync();
                return String.format(Locale.ROOT, "looking yaw %.1f pitch %.1f", yaw, pitch);
            }
            case "gamemode" -> {
                player.method_7336(class_1934.method_8385(a[1]));
                sync();
                return "game mode " + mode(player).method_8381();
            }
            case "spawn" -> {
                return spawn(world, a);
            }
            case "entities" -> {
                double r = a.length > 1 ? num(a[1]) : 64.0;
                StringBuilder out = new StringBuilder();
                for (class_1297 e : world.method_8333(null, new class_238(player.method_19538(), player.method_19538()).method_1014(r),
                        e -> e.method_5707(player.method_19538()) <= r * r)) {
                    out.append(out.length() > 0 ? "\n" : "").append(describe(e));
                }
                return out.length() == 0 ? "no entities within " + r : out.toString();
            }
            case "blocks" -> {
                return land.report(world, Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 2);
            }
            case "menu" -> {
                MenuApi.open(!MenuApi.capturesInput());
                client.frame(PARTIAL);
                return "menu " + (MenuApi.capturesInput() ? "open" : "closed");
            }
            case "select" -> {
                Skill skill = ClientSkills.select(ii11lil11i.remote(), a[1]);
                client.frame(PARTIAL);
                return skill == null ? "no skill " + a[1] : "selected " + skill.title();
            }
            case "key" -> {
                int code = key(a[1]);
                boolean taken = ii11lil11i.key(code, 0);
                client.frame(PARTIAL);
                return "key " + a[1] + " (" + code + ") " + (taken ? "taken" : "not taken");
            }
            case "cast" -> {
                Skill skill = ClientSkills.selected(ii11lil11i.remote());
                return ii11lil11i.cast() ? "cast " + skill.title() + " (the server takes it on the next tick)" : "nothing to cast";
            }
            case "screen" -> {
                return String.join("\n", class_332.TEXT);
            }
            case "sounds" -> {
                List<String> played = client.method_1483().played;
                String out = played.isEmpty() ? "no sounds" : String.join("\n", played);
                played.clear();
                return out;
            }
            case "particles" -> {
                Map<String, Integer> added = client.field_1687.particles;
                StringBuilder out = new StringBuilder();
                added.forEach((type, n) -> out.append(out.length() > 0 ? "\n" : "").append(type).append(" x").append(n));
                added.clear();
                return out.length() == 0 ? "no particles" : out.toString();
            }
            case "film" -> {
                return film();
            }
            case "sky" -> {
                class_761 sky = client.field_1769;
                return String.format(Locale.ROOT, "sky colour (%.3f, %.3f, %.3f), star brightness %.3f, time of day %.4f (sky angle)",
                        sky.skyColour.field_1352, sky.skyColour.field_1351, sky.skyColour.field_1350, sky.starBrightness, sky.skyAngle);
            }
            case "save" -> {
                server.save();
                return "saved";
            }
            case "quit" -> {
                stop();
                return "saved and quit";
            }
            default -> {
                return "unknown command: " + a[0];
            }
        }
    }

    /** One game tick: the server's, the client's, then a frame. */
    private static void tick() {
        // Server and client tick one after the other on this thread, where the game runs the
        // integrated server on a thread of its own; only the end-of-tick events fire here, while
        // in the game Fabric API also fires START_SERVER_TICK and START_CLIENT_TICK each tick.
        server.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        sync();
        client.method_1574();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.frame(PARTIAL);
    }

    /** The client's player follows the server's: position, look, game mode, health. */
    private static void sync() {
        // The client player copies the server player's fields directly, where the game carries
        // these changes to the client in packets.
        class_746 self = client.field_1724;
        if (self == null || player == null) return;
        self.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        self.method_18799(player.method_18798());
        self.gameMode = mode(player);
        self.method_6033(player.method_6032());
    }

    private static class_1934 mode(class_3222 p) {
        return p.method_7337() ? class_1934.field_9220 : p.method_7325() ? class_1934.field_9219 : class_1934.field_9215;
    }

    /** What the server told the player, and the refusals the host showed, since the last call. */
    private static String said() {
        List<String> lines = new ArrayList<>();
        List<String> refused = il11ill1iil.shown(PLAYER);
        for (String m : MESSAGES) if (!refused.contains(m.replace("[action bar] ", ""))) lines.add("chat: " + m);
        for (String r : refused) lines.add("refused: " + r);
        MESSAGES.clear();
        return String.join("\n", lines);
    }

    private static String spawn(class_3218 world, String[] a) {
        class_1299<?> type = switch (a[1]) {
            case "zombie" -> class_1299.field_6051;
            case "villager" -> class_1299.field_6077;
            case "item" -> class_1299.field_6052;
            case "orb" -> class_1299.field_6044;
            case "armor_stand" -> class_1299.field_6131;
            default -> null;
        };
        if (type == null) return "unknown entity: " + a[1];
        class_1297 e = type.method_5883(world);
        e.method_5808(num(a[2]), num(a[3]), num(a[4]), 0.0F, 0.0F);
        world.method_8649(e);
        return "spawned " + describe(e);
    }

    private static String describe(class_1297 e) {
        StringBuilder out = new StringBuilder(class_7923.field_41177.method_10221(e.method_5864()).method_12832());
        out.append(" #").append(e.method_5628()).append(" at ").append(pos(e.method_19538()));
        if (e instanceof class_1309 living) {
            out.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.method_6032(), living.method_6063()));
            List<String> effects = new ArrayList<>();
            for (class_1293 effect : living.method_6026()) effects.add(effect.toString());
            out.append(" effects ").append(effects);
        }
        out.append(" fire ").append(Math.max(0, e.method_20802()));
        return out.append(e.method_5805() ? " alive" : " dead").toString();
    }

    private static String film() {
        Cutscene film = CutsceneDirector.current();
        if (film == null) return "no film";
        CameraPose pose = film.pose(PARTIAL);
        return String.format(Locale.ROOT, "film \"%s\" at %.1f of %d ticks, camera %s looking at %s, fov %.1f, roll %.1f, %d waiting",
                film.title, film.time(PARTIAL), film.length(), pos(pose.position()), pos(pose.lookAt()), pose.fov(), pose.roll(),
                CutsceneDirector.waiting().size());
    }

    private static String pos(class_243 v) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.field_1352, v.field_1351, v.field_1350);
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    /** A GLFW key name (C, BACKSPACE, 0, MINUS, LEFT_BRACKET...) or a key code; names read from GLFW's class bytes (no natives). */
    private static int key(String name) {
        if (KEYS.isEmpty()) {
            try (InputStream in = Main.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public FieldVisitor visitField(int access, String field, String desc, String sig, Object value) {
                        if (field.startsWith("GLFW_KEY_") && value instanceof Integer code) KEYS.put(field.substring(9), code);
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Integer code = KEYS.get(name.toUpperCase(Locale.ROOT));
        return code != null ? code : Integer.parseInt(name);
    }
}
