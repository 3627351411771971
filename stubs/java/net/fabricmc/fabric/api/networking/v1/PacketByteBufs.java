// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {}

    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }

    /** A copy of the readable bytes, so each side reads its own. */
    public static class_2540 copy(class_2540 buf) {
        return new class_2540(Unpooled.copiedBuffer(buf.standInParent()));
    }
}
