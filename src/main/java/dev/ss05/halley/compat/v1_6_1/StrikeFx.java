/*
 * Carries one strike effect as a record and defines the packet that moves it, with write and read
 * as its codec. Fields go out in declaration order, so each change to write must be mirrored in
 * read.
 */
package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss05.halley.HalleyAddon;

import net.minecraft.class_243;
import net.minecraft.class_2540;

/**
 * Where a strike happens, sent from the server to the client.
 */
public record StrikeFx(
        int skill,
        int casterId,
        class_243 origin,
        class_243 target,
        float yaw,
        long seed,
        int[] targets,
        int flags,
        float power,
        float speed
) {
    /** {@link #flags} bit: the effect is for every viewer, not just the caster. */
    public static final int FLAG_FOR_EVERYONE = 0x8;

    public static final RimuPacket<StrikeFx> PACKET =
            NetApi.packet(HalleyAddon.id("strike_fx"), StrikeFx.class, StrikeFx::write, StrikeFx::read);

    private void write(class_2540 buf) {
        buf.method_10804(skill);
        buf.method_10804(casterId);
        writeVec3(buf, origin);
        writeVec3(buf, target);
        buf.writeFloat(yaw);
        buf.writeLong(seed);
        buf.method_10804(targets.length);
        for (int t : targets) buf.method_10804(t);
        buf.method_10804(flags);
        buf.writeFloat(power);
        buf.writeFloat(speed);
    }

    private static StrikeFx read(class_2540 buf) {
        int skill = buf.method_10816();
        int casterId = buf.method_10816();
        class_243 origin = readVec3(buf);
        class_243 target = readVec3(buf);
        float yaw = buf.readFloat();
        long seed = buf.readLong();
        // The count written before the entries sizes the array, and that many values follow; an
        // empty targets array travels as a count of zero with no entries.
        int[] targets = new int[buf.method_10816()];
        for (int i = 0; i < targets.length; i++) targets[i] = buf.method_10816();
        // Java evaluates constructor arguments left to right, so these three inline reads take
        // flags, power and speed in the order write put them.
        return new StrikeFx(skill, casterId, origin, target, yaw, seed, targets,
                buf.method_10816(), buf.readFloat(), buf.readFloat());
    }

    private static void writeVec3(class_2540 buf, class_243 v) {
        buf.writeDouble(v.field_1352);
        buf.writeDouble(v.field_1351);
        buf.writeDouble(v.field_1350);
    }

    private static class_243 readVec3(class_2540 buf) {
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
