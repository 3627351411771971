package dev.ss05.halley.client;

import com.mojang.blaze3d.platform.GlConst;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_286;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_6367;
import net.minecraft.class_757;
import net.minecraft.class_7833;
import net.minecraft.class_8251;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/** A mosaic of frozen frames: each {@code freeze} copies the current main
 *  target into its own panel, and {@code draw} slides the panels from full
 *  screen into a grid, then shatters them outward. */
public final class FilmPanels {
    /** Hook drawn by {@link #endOfFrame} over the finished frame, in GUI
     *  coordinates. */
    public static volatile Consumer<class_332> frame;

    /** Calls {@link #frame}, if set and a level is loaded, with a fresh
     *  GuiGraphics over the main target, then restores the model-view stack. */
    public static void endOfFrame() {
        // The volatile hook is read once, so another thread clearing it between the null check and
        // the call cannot cause a null dereference.
        var broadcast = frame;
        var minecraft = class_310.method_1551();
        if (broadcast == null || minecraft.field_1687 == null) return;
        minecraft.method_1522().method_1235(true);
        // Reset the GL state to a known baseline before drawing.
        RenderSystem.depthMask(false);
        RenderSystem.depthMask(true);
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.disableScissor();
        RenderSystem.enableCull();
        RenderSystem.disableCull();
        RenderSystem.blendEquation(GL14.GL_FUNC_ADD);
        RenderSystem.defaultBlendFunc();
        RenderSystem.clearDepth(1.0D);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        var shader = RenderSystem.getShader();
        if (shader != null) shader.method_34585();
        class_286.method_43436();
        class_291.method_1354();
        // Clear depth so the GUI geometry is not hidden behind the world.
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
        var window = minecraft.method_22683();
        // This is an orthographic projection in scaled GUI units: a 1920x1080 framebuffer at GUI
        // scale 2 gives a 960x540 space. The depth range 1000 to 21000 brackets the -11000
        // model-view shift below.
        RenderSystem.setProjectionMatrix(
                new org.joml.Matrix4f().setOrtho(0.0F,
                        (float) (window.method_4489() /
                                window.method_4495()),
                        (float) (window.method_4506() /
                                window.method_4495()), 0.0F,
                        1000.0F, 21000.0F),
                class_8251.field_43361);
        var stack = RenderSystem.getModelViewStack();
        stack.method_22903();
        stack.method_34426();
        stack.method_46416(0.0F, 0.0F, -11000.0F);
        RenderSystem.applyModelViewMatrix();
        // The finally pops the pushed model-view entry even when the hook throws, so the stack
        // stays balanced for the next frame.
        try {
            var g = new class_332(minecraft, minecraft.method_22940().method_23000());
            broadcast.accept(g);
            g.method_51452();
        } finally {
            stack.method_22909();
            RenderSystem.applyModelViewMatrix();
        }
    }

    /** One team: its frozen frame, its color, and the time it was frozen. */
    private record Panel(class_6367 frame, int color, float frozenAt) {}

    // Durations of the slide into the grid and of the shatter.
    private static final float SLIDE = 7.0F;
    private static final float SHATTER = 14.0F;
    private static final int BORDER = 0xFFFFFFFF;

    private static final List<Panel> PANELS = new ArrayList<>();
    private static int slots;

    private FilmPanels() {}

    /** Starts a new mosaic with room for {@code teams} panels (at least one). */
    public static void begin(int teams) {
        clear();
        // Clamped to at least 1 so the grid math in draw never divides by zero.
        slots = Math.max(1, teams);
    }

    /** How many panels have been frozen so far. */
    public static int frozen() {
        return PANELS.size();
    }

    /** Copies the main target at half resolution into a new panel, unless all
     *  slots are taken. Leaves the main target bound. */
    public static void freeze(class_332 g, int color, float now) {
        // Once every slot is filled, further freezes are ignored. Before begin, slots is 0, so
        // nothing is frozen.
        if (PANELS.size() >= slots) return;
        // Pending GUI geometry is flushed first so the frozen frame contains everything drawn so
        // far.
        g.method_51452();
        var main = class_310.method_1551().method_1522();
        // Half size, clamped to one pixel so a 1-pixel target still yields a valid framebuffer.
        var frame = new class_6367(Math.max(1, main.field_1482 / 2),
                Math.max(1, main.field_1481 / 2), false, class_310.field_1703);
        frame.method_1232(GL11.GL_LINEAR);
        GlStateManager._glBindFramebuffer(GlConst.GL_READ_FRAMEBUFFER,
                main.field_1476);
        GlStateManager._glBindFramebuffer(GlConst.GL_DRAW_FRAMEBUFFER,
                frame.field_1476);
        GlStateManager._glBlitFrameBuffer(0, 0, main.field_1482, main.field_1481, 0, 0,
                frame.field_1482, frame.field_1481, GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_LINEAR);
        // The blit carries alpha: write solid so the cell composites whole.
        RenderSystem.colorMask(false, false, false, true);
        frame.method_1236(0.0F, 0.0F, 0.0F, 1.0F);
        frame.method_1230(class_310.field_1703);
        // All channels must be restored before going on; otherwise every later draw writes alpha
        // only.
        RenderSystem.colorMask(true, true, true, true);
        // The blit left the panel bound as the draw target, so main is rebound and later draws
        // land on screen.
        main.method_1235(true);
        PANELS.add(new Panel(frame, color, now));
    }

    /** Paints the mosaic: each panel slid from full screen into its cell,
     *  then, from {@code breakAt} (NaN: never), shattered and thrown outward. */
    public static void draw(class_332 g, int w, int h, float now, float breakAt) {
        if (PANELS.isEmpty()) return;
        // cols = ceil(sqrt(slots)) and rows = ceil(slots / cols): 5 slots give 3 columns and 2
        // rows. slots is at least 1 whenever panels exist, since begin clamps it and clear empties
        // both together.
        int cols = class_3532.method_15384(Math.sqrt(slots));
        int rows = class_3532.method_15386(slots / (float) cols);
        float gap = h * 0.012F;
        float cellW = (w - gap * (cols + 1)) / cols;
        float cellH = (h - gap * (rows + 1)) / rows;
        // A NaN breakAt keeps brk at 0, so the panels never shatter.
        float brk = Float.isNaN(breakAt) ? 0.0F :
                class_3532.method_15363((now - breakAt) / SHATTER, 0.0F, 1.0F);
        if (brk >= 1.0F) return; // shattered clean
        g.method_51452(); // panels over everything drawn so far
        for (int i = 0; i < PANELS.size(); i++) {
            var panel = PANELS.get(i);
            int col = i % cols;
            int row = i / cols;
            float cx = gap + col * (cellW + gap) + cellW * 0.5F;
            float cy = gap + row * (cellH + gap) + cellH * 0.5F;
            // A small fixed tilt per cell.
            float rot = ((i * 37) % 7 - 3) * 0.6F;
            // Each panel slides on its own clock from its freeze time and reaches its cell SLIDE
            // time units later.
            float t = smooth((now - panel.frozenAt()) / SLIDE);
            // From full screen and untilted to the cell.
            float x = class_3532.method_16439(t, w * 0.5F, cx);
            float y = class_3532.method_16439(t, h * 0.5F, cy);
            float pw = class_3532.method_16439(t, w, cellW);
            float ph = class_3532.method_16439(t, h, cellH);
            float ang = class_3532.method_16439(t, 0.0F, rot);
            float alpha = 1.0F;
            if (brk > 0.0F) {
                // Fling the panel away from the screen center, falling and
                // spinning as it fades.
                float dx = cx - w * 0.5F;
                float dy = cy - h * 0.5F;
                // Clamped to 1 so a cell centered on the screen does not divide by zero.
                float len = Math.max(1.0F, (float) Math.hypot(dx, dy));
                // The throw grows with brk squared: at brk 0.5 a panel has moved 0.225 of the
                // screen width outward and dropped 0.075 of its height.
                float front = brk * brk * w * 0.9F;
                x += dx / len * front;
                y += dy / len * front + brk * brk * h * 0.3F;
                ang += brk * (i % 2 == 0 ? 40.0F : -40.0F);
                alpha = 1.0F - brk;
            }
            var ms = g.method_51448();
            ms.method_22903();
            ms.method_46416(x, y, 0.0F);
            ms.method_22907(class_7833.field_40718.rotationDegrees(ang));
            float border = Math.max(2.0F, h * 0.006F);
            fill(g, -pw * 0.5F - border, -ph * 0.5F - border,
                    pw * 0.5F + border, ph * 0.5F + border, fade(BORDER, alpha));
            // A strip in the team color under the panel.
            fill(g, -pw * 0.5F - border, ph * 0.5F,
                    pw * 0.5F + border, ph * 0.5F + border * 2.5F,
                    fade(0xFF000000 | panel.color(), alpha));
            image(g, panel.frame(), -pw * 0.5F, -ph * 0.5F,
                    pw * 0.5F, ph * 0.5F, alpha);
            ms.method_22909();
        }
    }

    public static void clear() {
        RenderSystem.assertOnRenderThread();
        // Each panel owns its framebuffer, and releasing it is render-thread work, hence the
        // assertion above.
        for (var panel : PANELS) panel.frame().method_1238();
        PANELS.clear();
        slots = 0;
    }

    private static void image(class_332 g, class_6367 texture,
                              float x0, float y0, float x1, float y1, float alpha) {
        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, texture.method_30277());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        var matrix = g.method_51448().method_23760().method_23761();
        var b = class_289.method_1348().method_1349();
        b.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        // Texture v is flipped, with the top edge sampling v = 1, because framebuffer rows are
        // stored bottom-up.
        b.method_22918(matrix, x0, y0, 0.0F).method_22913(0, 1).method_22915(1, 1, 1, alpha).method_1344();
        b.method_22918(matrix, x0, y1, 0.0F).method_22913(0, 0).method_22915(1, 1, 1, alpha).method_1344();
        b.method_22918(matrix, x1, y1, 0.0F).method_22913(1, 0).method_22915(1, 1, 1, alpha).method_1344();
        b.method_22918(matrix, x1, y0, 0.0F).method_22913(1, 1).method_22915(1, 1, 1, alpha).method_1344();
        class_286.method_43433(b.method_1326());
    }

    private static void fill(class_332 g, float x0, float y0, float x1, float y1, int argb) {
        var ms = g.method_51448();
        ms.method_22903();
        ms.method_46416(x0, y0, 0.0F);
        // The fill takes integer coordinates, so a 64x64 fill is scaled to reach fractional sizes.
        ms.method_22905((x1 - x0) / 64.0F, (y1 - y0) / 64.0F, 1.0F);
        g.method_25294(0, 0, 64, 64, argb);
        ms.method_22909();
        // This flush makes the fill land before the next image, which is drawn directly and would
        // otherwise end up underneath it.
        g.method_51452();
    }

    private static int fade(int argb, float alpha) {
        // Scales the existing alpha rather than replacing it: 0xFF at alpha 0.5 gives 0x7F.
        return class_3532.method_15340((int) ((argb >>> 24) * alpha), 0, 255) << 24 | (argb & 0xFFFFFF);
    }

    private static float smooth(float t) {
        t = class_3532.method_15363(t, 0.0F, 1.0F);
        // Smoothstep: 0.25 maps to 0.15625, 0.5 to 0.5.
        return t * t * (3.0F - 2.0F * t);
    }
}
