/*
 * Builds one command tree in which each branch looks up the calling player or level, hands off to
 * the casting, flare or zone code, and reports back through the command source. The skill branch
 * wraps its cast in the no-cooldown command flag, and the flare branch picks its own random
 * landing spot. Each handler's return value is the command's result: 1 or 0 for casts and flares,
 * a count for the zone branches.
 */
package dev.ss05.halley.compat.v1_6_1;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.NoCooldown;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.world.HalleyCasting;
import dev.ss05.halley.world.MoonCasting;
import dev.ss05.halley.world.ProximaCasting;
import dev.ss05.halley.world.ProximaStrike;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * {@code /strike <halley|luna|proxima|convergence>} casts at the aimed point, {@code /strike flare}
 * starts a natural flare near the player, {@code /strike zones [clear]} lists or clears Proxima's
 * radiation zones.
 */
final class StrikeCommand {
    private StrikeCommand() {}

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root, so every branch below shares it; the fixed words
        // flare and zones are matched ahead of the free one-word skill argument.
        dispatcher.register(class_2170.method_9247("strike").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("flare").executes(c -> flare(c.getSource())))
                .then(class_2170.method_9247("zones").executes(c -> zones(c.getSource()))
                        .then(class_2170.method_9247("clear").executes(c -> clearZones(c.getSource()))))
                .then(class_2170.method_9244("skill", StringArgumentType.word())
                        .executes(c -> cast(c.getSource(), StringArgumentType.getString(c, "skill")))));
    }

    /**
     * Returns 1 only when the chosen cast method reports that it cast; an unknown name or a
     * refused cast gives 0.
     */
    private static int cast(class_2168 source, String skill) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // The flag is set only around the cast call, and the finally below clears it even when a
        // cast throws, so it is never left on after this command.
        NoCooldown.commandCast(true);
        boolean cast;
        try {
            cast = switch (skill) {
                case "halley" -> HalleyCasting.cast(player, CastTuning.DEFAULT);
                case "luna" -> MoonCasting.cast(player, CastTuning.DEFAULT);
                case "proxima" -> ProximaCasting.cast(player, CastTuning.DEFAULT);
                case "convergence" -> Convergence.cast(player, null);
                default -> {
                    source.method_9213(class_2561.method_43470("Unknown strike '" + skill
                            + "': halley, luna, proxima, convergence, flare or zones"));
                    // Yielding false means the tail sends no success message and the command
                    // returns 0.
                    yield false;
                }
            };
        } finally {
            NoCooldown.commandCast(false);
        }
        if (cast) source.method_9226(() -> class_2561.method_43470("Cast " + skill), true);
        return cast ? 1 : 0;
    }

    private static int flare(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_3218 level = player.method_51469();
        // Somewhere 32 to 96 blocks from the player, on the ground.
        double angle = level.method_8409().method_43058() * Math.PI * 2.0;
        // Example: random draws of 0.25 and 0.5 give an angle of pi/2 and a distance of 64, so the
        // column lies 64 blocks along +z from the player; distances run from 32 up to just under
        // 96.
        double distance = 32.0 + 64.0 * level.method_8409().method_43058();
        int x = class_3532.method_15357(player.method_23317() + Math.cos(angle) * distance);
        int z = class_3532.method_15357(player.method_23321() + Math.sin(angle) * distance);
        // The +0.5 centres the target on the floored block column, and y is the height the level
        // reports for that column.
        class_243 target = new class_243(x + 0.5, level.method_8624(class_2902.class_2903.field_13197, x, z), z + 0.5);
        StarBridge.startFlare(player, target, level.method_8409().method_43055(), ProximaParams.flare(), CastTuning.DEFAULT);
        source.method_9226(() -> class_2561.method_43470("A flare is on its way"), true);
        return 1;
    }

    private static int zones(class_2168 source) {
        List<String> lines = ProximaStrike.zoneLines(source.method_9225());
        // With no zones the player still gets a reply, and the command returns 0.
        if (lines.isEmpty()) source.method_9226(() -> class_2561.method_43470("No radiation zones"), false);
        for (String line : lines) source.method_9226(() -> class_2561.method_43470(line), false);
        return lines.size();
    }

    private static int clearZones(class_2168 source) {
        int n = ProximaStrike.clearZones(source.method_9225());
        source.method_9226(() -> class_2561.method_43470("Cleared " + n + " radiation zone(s)"), true);
        return n;
    }
}
