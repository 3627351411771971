// Stand-in for Minecraft 1.20.1's GlConst: the GL constants the add-on names.
package com.mojang.blaze3d.platform;

public final class GlConst {
    public static final int GL_READ_FRAMEBUFFER = 36008;
    public static final int GL_DRAW_FRAMEBUFFER = 36009;

    private GlConst() {}
}
