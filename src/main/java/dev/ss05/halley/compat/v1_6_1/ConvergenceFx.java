package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss05.halley.HalleyAddon;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * The visual side of a {@link Convergence} cast, sent to nearby clients: the caster, the meeting point, the
 * tick everything hits, whether it's a ring, and each weapon's colour and spot.
 */
public record ConvergenceFx(int casterId, class_243 target, long hitAt, boolean ring, int[] colors,
                            class_243[] points) {
    /**
     * write and read must keep the same field order.
     */
    public static final RimuPacket<ConvergenceFx> PACKET = NetApi.packet(HalleyAddon.id("convergence_fx"),
            ConvergenceFx.class, ConvergenceFx::write, ConvergenceFx::read);

    /** Players farther than this from the target don't get the packet, except the caster. */
    private static final double REACH = 1500.0;

    private void write(class_2540 buf) {
        // casterId is written as a VarInt, so read must use the matching VarInt read.
        buf.method_10804(casterId);
        writeVec(buf, target);
        buf.writeLong(hitAt);
        buf.writeBoolean(ring);
        buf.method_10806(colors);
        buf.method_10804(points.length);
        for (var point : points) writeVec(buf, point);
    }

    private static ConvergenceFx read(class_2540 buf) {
        int casterId = buf.method_10816();
        class_243 target = readVec(buf);
        long hitAt = buf.readLong();
        boolean ring = buf.readBoolean();
        int[] colors = buf.method_10799(32);
        // At most 32 points are read, the same cap Picks.read puts on weapons.
        class_243[] points = new class_243[Math.min(buf.method_10816(), 32)];
        for (int i = 0; i < points.length; i++) points[i] = readVec(buf);
        return new ConvergenceFx(casterId, target, hitAt, ring, colors, points);
    }

    /**
     * x, y, z order must match readVec.
     */
    private static void writeVec(class_2540 buf, class_243 v) {
        buf.writeDouble(v.field_1352);
        buf.writeDouble(v.field_1351);
        buf.writeDouble(v.field_1350);
    }

    private static class_243 readVec(class_2540 buf) {
        // Java evaluates the arguments left to right, so they are read back as x, y, z.
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /** Send to the caster and to every player in the caster's level within {@link #REACH} of the target
     * whose client can receive the packet. */
    static void send(class_3222 caster, ConvergenceFx fx) {
        for (class_3222 player : caster.method_51469().method_18456()) {
            // The caster always gets the packet. Others must be strictly within REACH of the
            // target, and a NaN distance also fails the test.
            if (player != caster && !(player.method_19538().method_1022(fx.target()) < REACH)) continue;
            // Players whose client can't receive this packet are skipped, including the caster.
            if (NetApi.canSend(player, PACKET)) NetApi.send(player, fx);
        }
    }
}
