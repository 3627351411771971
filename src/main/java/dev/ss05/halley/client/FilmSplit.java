package dev.ss05.halley.client;

import com.mojang.blaze3d.platform.GlConst;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_6367;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.lwjgl.opengl.GL11;

/** A split-screen wall of captured feeds: one pane per team with its frame,
 *  a marching border, a countdown to impact and a banner along the bottom.
 *  After the end time the panes are flung off screen. */
public final class FilmSplit {
    private record Pane(int color, String code, String name) {}

    // Fade-in duration.
    private static final float IN = 6.0F;
    // Shatter duration after the end time.
    private static final float SHATTER = 14.0F;
    // Period of the marching border dashes.
    private static final float RUN = 28.0F;
    // Pane background.
    private static final int CARD = 0x0B0D18;
    // Backdrop and banner background.
    private static final int VOID = 0x05060C;

    private static final List<Pane> PANES = new ArrayList<>();
    private static final List<class_6367> FRAMES = new ArrayList<>();
    /** Index of the pane shown as live, or -1 for none. */
    private static int live = -1;

    private FilmSplit() {}

    public static void begin(int[] colors, List<String> names) {
        clear();
        for (int i = 0; i < colors.length; i++) {
            // Missing names become empty, so the colors alone decide the pane count.
            String raw = i < names.size() ? names.get(i) : "";
            // "<code> · <name>": the part before the separator is the code;
            // a title without it is all name.
            int cut = raw.indexOf(" · ");
            // The test is cut > 0, so a title that starts with the separator gets no code and
            // keeps the whole string as its name. "ABC · Dawn" becomes code "ABC" and name "DAWN",
            // and the 3 skips the three-character separator.
            String code = cut > 0 ? raw.substring(0, cut) : "";
            String designation = cut > 0 ? raw.substring(cut + 3) : raw;
            PANES.add(new Pane(colors[i], code, designation.toUpperCase(Locale.ROOT)));
            // FRAMES stays index-parallel to PANES. A slot stays null until captured, and the pane
            // then shows only its card.
            FRAMES.add(null);
        }
    }

    public static int count() { return PANES.size(); }

    /** Marks the pane shown as live (-1: none). */
    public static void live(int liveIndex) { live = liveIndex; }
    public static int liveIndex() { return live; }

    /** Copies the main target at half resolution into pane {@code index}'s
     *  frame, reusing the frame while its size matches. */
    public static void capture(int index) {
        // Indices outside the panes are ignored.
        if (index < 0 || index >= FRAMES.size()) return;
        var main = class_310.method_1551().method_1522();
        int pw = Math.max(1, main.field_1482 / 2);
        int ph = Math.max(1, main.field_1481 / 2);
        var frame = FRAMES.get(index);
        // The frame is recreated when the main target has been resized, and the old one is freed
        // first.
        if (frame == null || frame.field_1482 != pw || frame.field_1481 != ph) {
            if (frame != null) frame.method_1238();
            frame = new class_6367(pw, ph, false, class_310.field_1703);
            frame.method_1232(GL11.GL_LINEAR);
            FRAMES.set(index, frame);
        }
        GlStateManager._glBindFramebuffer(GlConst.GL_READ_FRAMEBUFFER, main.field_1476);
        GlStateManager._glBindFramebuffer(GlConst.GL_DRAW_FRAMEBUFFER, frame.field_1476);
        GlStateManager._glBlitFrameBuffer(0, 0, main.field_1482, main.field_1481,
                0, 0, frame.field_1482, frame.field_1481,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_LINEAR);
        // Make the copy fully opaque.
        RenderSystem.colorMask(false, false, false, true);
        frame.method_1236(0.0F, 0.0F, 0.0F, 1.0F);
        frame.method_1230(class_310.field_1703);
        // All channels must be restored, or later draws write alpha only.
        RenderSystem.colorMask(true, true, true, true);
        // The blit left the pane's frame bound as the draw target.
        main.method_1235(true);
    }

    /** Draws the wall: it fades in from {@code startAt}, counts down to
     *  {@code flashAt}, and from {@code endAt} is flung off screen. */
    public static void draw(class_332 g, int w, int h,
                            float now, float startAt, float flashAt, float endAt) {
        int n = PANES.size();
        if (n == 0 || now < startAt) return;
        float in = smooth((now - startAt) / IN);
        // broken stays 0 until endAt, then climbs from 0 to 1 over SHATTER.
        float broken = class_3532.method_15363((now - endAt) / SHATTER, 0.0F, 1.0F);
        if (broken >= 1.0F) return;
        g.method_51452();
        // Layout sizes are given for a 720-pixel-high screen; at 1080 pixels u is 1.5.
        float u = h / 720.0F;
        fill(g, 0.0F, 0.0F, w, h, argb(VOID, in * (1.0F - broken)));
        // Up to three panes share one row; more split into two rows.
        int rows = n <= 3 ? 1 : 2;
        // topN = ceil(n / rows): five panes put 3 on top and 2 below, and the bottom cells come
        // out wider.
        int topN = (n + rows - 1) / rows;
        float margin = 18.0F * u;
        float cellGap = 12.0F * u;
        float footer = 40.0F * u; // room for the banner
        float cellH = (h - margin * 2 - footer - cellGap * (rows - 1)) / rows;
        var cardFont = class_310.method_1551().field_1772;
        for (int i = 0; i < n; i++) {
            int row = rows == 1 || i < topN ? 0 : 1;
            // Each row divides the width by its own pane count.
            int columns = rows == 1 ? n : row == 0 ? topN : n - topN;
            int col = row == 0 ? i : i - topN;
            float cellW = (w - margin * 2 - cellGap * (columns - 1)) / columns;
            float x0 = margin + col * (cellW + cellGap);
            float y0 = margin + row * (cellH + cellGap);
            float ox = x0 + cellW * 0.5F;
            float oy = y0 + cellH * 0.5F;
            float dx = 0.0F;
            float dy = 0.0F;
            float fade = in * (1.0F - broken);
            float rot = 0.0F;
            if (broken > 0.0F) {
                // Fling the pane away from the screen center, falling and
                // spinning.
                float awayX = ox - w * 0.5F;
                float awayY = oy - h * 0.5F;
                // Clamped to 1 so a pane centered on the screen does not divide by zero.
                float len = Math.max(1.0F, (float) Math.hypot(awayX, awayY));
                float front = broken * broken * w * 0.9F;
                dx += awayX / len * front;
                dy += awayY / len * front + broken * broken * h * 0.3F;
                rot = broken * (i % 2 == 0 ? 30.0F : -30.0F);
            }
            var ms = g.method_51448();
            ms.method_22903();
            ms.method_46416(ox + dx, oy + dy, 0.0F);
            ms.method_22907(class_7833.field_40718.rotationDegrees(rot));
            float cw = cellW * 0.5F;
            float ch = cellH * 0.5F;
            var pane = PANES.get(i);
            var frame = FRAMES.get(i);
            int ink = pane.color();
            boolean onAir = i == live;
            fill(g, -cw, -ch, cw, ch, argb(CARD, fade));
            if (frame != null) {
                // Panes other than the live one drift slightly in zoom.
                float zoom = onAir ? 1.0F : 1.0F + 0.04F * (float) Math.sin(
                        now * 0.05F + i * 1.7F) * 0.5F + 0.02F;
                image(g, frame, -cw, -ch, cw, ch, cw / ch, fade, zoom);
            }
            // Other panes are dimmed only while some pane is live.
            if (!onAir && live >= 0) {
                fill(g, -cw, -ch, cw, ch, argb(0x000000, 0.22F * fade));
            }
            // The team color in a gradient over the lower part of the pane.
            gradient(g, -cw, ch - cellH * 0.45F, cw, ch,
                    argb(ink, 0.0F), argb(ink, 0.45F * fade));
            // Marching border in the team color; the live pane also gets a
            // solid frame and a blinking LIVE marker.
            border(g, -cw, -ch, cw, ch, 3.0F * u, ink, now / RUN, fade);
            if (onAir) {
                float t = 1.5F * u;
                fill(g, -cw, -ch, cw, -ch + t, argb(ink, 0.85F * fade));
                fill(g, -cw, ch - t, cw, ch, argb(ink, 0.85F * fade));
                fill(g, -cw, -ch, -cw + t, ch, argb(ink, 0.85F * fade));
                fill(g, cw - t, -ch, cw, ch, argb(ink, 0.85F * fade));
                float blink = 0.6F + 0.4F * (float) Math.sin(now * 0.6F);
                fill(g, -cw + 14 * u, -ch + 14 * u,
                        -cw + 20 * u, -ch + 20 * u,
                        argb(0xFF3B3B, blink * fade));
                text(g, cardFont, "LIVE", -cw + 24 * u, -ch + 13 * u,
                        1.1F * u, argb(0xFFFFFF, 0.9F * fade), true);
            }
            text(g, cardFont, pane.code(), -cw + 14 * u,
                    ch - 12 * u - 30 * u, 0.9F * u * 1.25F,
                    argb(0xFFFFFF, 0.7F * fade), false);
            text(g, cardFont, pane.name(), -cw + 14 * u,
                    ch - 12 * u - 20 * u, 2.0F * u,
                    argb(0xF2F0FF, fade), true);
            // Countdown to impact in the top right corner.
            String stamp = now >= flashAt ? "IMPACT"
                    : String.format(Locale.ROOT, "T-%04.1f",
                    Math.max(0.0F, (flashAt - now) / 20.0F));
            float sc = 1.2F * u;
            // Right-aligned: the string width is scaled by sc before it is subtracted from the
            // right edge.
            text(g, cardFont, stamp, cw - 14 * u - cardFont.method_1727(stamp) * sc,
                    -ch + 12 * u, sc, argb(0xFFFFFF, 0.8F * fade), false);
            ms.method_22909();
        }
        // Banner along the bottom: label, title and time to impact.
        float bf = in * (1.0F - broken);
        String tag = "SA-00";
        String title = "STELLAR CONVERGENCE";
        String eta = now >= flashAt ? "ALL WEAPONS HIT"
                : String.format(Locale.ROOT, "ALL IMPACTS IN %.1f s",
                Math.max(0.0F, (flashAt - now) / 20.0F));
        float ts = 1.0F * u;
        float titleScale = 1.5F * u;
        // The banner width is 18u of padding on each side, two 14u gaps (the 28u), and each
        // string's width at its own scale; the title is measured in bold, as it is drawn.
        float titleWidth = cardFont.method_27525(class_2561.method_43470(title).method_27692(class_124.field_1067));
        float bw = 18 * u * 2 + cardFont.method_1727(tag) * ts
                + titleWidth * titleScale + cardFont.method_1727(eta) * ts + 28 * u;
        float bx = (w - bw) * 0.5F;
        float by = h - margin - 30 * u;
        // A lighter rim 1u wider than the banner fill on every side.
        fill(g, bx - 1 * u, by - 1 * u, bx + bw + 1 * u, by + 30 * u + 1 * u,
                argb(0xE6DCFF, 0.4F * bf));
        fill(g, bx, by, bx + bw, by + 30 * u, argb(VOID, 0.82F * bf));
        float tx = bx + 18 * u;
        text(g, cardFont, tag, tx, by + 11 * u, ts, argb(0xB9AEE0, bf), false);
        tx += cardFont.method_1727(tag) * ts + 14 * u;
        text(g, cardFont, title, tx, by + 8 * u, titleScale, argb(0xF2F0FF, bf), true);
        tx += titleWidth * titleScale + 14 * u;
        text(g, cardFont, eta, tx, by + 11 * u, ts, argb(0xE6DCFF, bf), false);
    }
    public static void clear() {
        RenderSystem.assertOnRenderThread();
        // Every captured frame is owned here, and freeing it needs the render thread.
        for (var frame : FRAMES) if (frame != null) frame.method_1238();
        FRAMES.clear();
        PANES.clear();
        live = -1;
    }

    /** Marching half-length dashes along the rect's four edges. */
    private static void border(class_332 g, float x0, float y0,
                               float x1, float y1, float t, int ink,
                               float phase, float fade) {
        int argb = argb(ink, fade);
        // Only the fractional part is kept, so the dash position repeats every RUN time units.
        float p = phase - (float) Math.floor(phase);
        runner(g, x0, y0, x1 - x0, t, true, p, argb);
        // The bottom and left edges use 1 - p, so their dashes run the opposite way and the
        // dashes circle the rect.
        runner(g, x0, y1 - t, x1 - x0, t, true, 1.0F - p, argb);
        runner(g, x0, y0, y1 - y0, t, false, 1.0F - p, argb);
        runner(g, x1 - t, y0, y1 - y0, t, false, p, argb);
    }

    /** A half-length dash along a straight edge, shifted by {@code phase}. */
    private static void runner(class_332 g, float x, float y, float len,
                               float t, boolean horizontal, float phase,
                               int argb) {
        float start = phase * len;
        float end = start + len * 0.5F;
        // on [0,len] the dash may wrap past the end back to 0
        segment(g, x, y, start, Math.min(end, len), t, horizontal, argb);
        // Phase 0.8 gives a dash from 0.8 len to 1.3 len, drawn as [0.8, 1.0] and then [0, 0.3].
        if (end > len) segment(g, x, y, 0.0F, end - len, t, horizontal, argb);
    }

    private static void segment(class_332 g, float x, float y, float a, float b,
                                float t, boolean horizontal, int argb) {
        if (horizontal) {
            fill(g, x + a, y, x + b, y + t, argb);
        } else {
            fill(g, x, y + a, x + t, y + b, argb);
        }
    }

    /** Draws {@code s} at (x, y) scaled by {@code k}, in bold when
     *  {@code bold} is set, without a shadow, and flushes. */
    private static void text(class_332 g, class_327 font,
                             String s, float x, float y, float k, int argb,
                             boolean bold) {
        // The font renderer treats alpha below 4 as fully opaque, so near-invisible text would
        // flash solid instead of fading.
        if (s.isEmpty() || (argb >>> 24) < 4) return; // empty or almost invisible
        var ms = g.method_51448();
        ms.method_22903();
        ms.method_46416(x, y, 0.0F);
        ms.method_22905(k, k, 1.0F);
        var line = bold ? class_2561.method_43470(s)
                .method_27692(class_124.field_1067)
                : class_2561.method_43470(s);
        g.method_51439(font, line, 0, 0, argb, false);
        ms.method_22909();
        g.method_51452();
    }

    /** Draws the frame into the rect, cropped to the rect's {@code aspect}
     *  and, for {@code zoom} > 1, cropped further toward the center. */
    private static void image(class_332 g, class_6367 texture,
                              float x0, float y0, float x1, float y1,
                              float aspect, float fade, float zoom) {
        float framing = (float) texture.field_1482 / Math.max(1, texture.field_1481);
        float us = 1.0F, vs = 1.0F;
        // The frame's surplus axis is cropped to match the rect: a 960x540 frame (1.78) in a rect
        // of aspect 1.2 gives us = 0.675, so u runs from 0.1625 to 0.8375.
        if (aspect < framing) us = aspect / framing; else vs = framing / aspect;
        // A zoom below 1 counts as 1, so sampling never reaches past the texture edges.
        us /= Math.max(1.0F, zoom);
        vs /= Math.max(1.0F, zoom);
        float u0 = 0.5F - us * 0.5F, u1 = 0.5F + us * 0.5F;
        float v0 = 0.5F - vs * 0.5F, v1 = 0.5F + vs * 0.5F;
        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, texture.method_30277());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        var matrix = g.method_51448().method_23760().method_23761();
        var b = class_289.method_1348().method_1349();
        b.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        // v is flipped because framebuffer rows are stored bottom-up.
        b.method_22918(matrix, x0, y0, 0).method_22913(u0, v1).method_22915(1, 1, 1, fade).method_1344();
        b.method_22918(matrix, x0, y1, 0).method_22913(u0, v0).method_22915(1, 1, 1, fade).method_1344();
        b.method_22918(matrix, x1, y1, 0).method_22913(u1, v0).method_22915(1, 1, 1, fade).method_1344();
        b.method_22918(matrix, x1, y0, 0).method_22913(u1, v1).method_22915(1, 1, 1, fade).method_1344();
        class_286.method_43433(b.method_1326());
    }

    /** Fills a float rect by scaling a 64x64 fill, then flushes; skips empty
     *  rects and fully transparent colors. */
    private static void fill(class_332 g, float x0, float y0, float x1, float y1, int argb) {
        if ((argb >>> 24) == 0 || x1 <= x0 || y1 <= y0) return;
        var ms = g.method_51448();
        ms.method_22903();
        ms.method_46416(x0, y0, 0);
        ms.method_22905((x1 - x0) / 64f, (y1 - y0) / 64f, 1);
        g.method_25294(0, 0, 64, 64, argb);
        ms.method_22909();
        // This flush makes each fill land before the next directly drawn image.
        g.method_51452();
    }

    /** Vertical gradient over a float rect, scaled like {@link #fill}. */
    private static void gradient(class_332 g, float x0, float y0, float x1, float y1,
                                 int argb0, int argb1) {
        var ms = g.method_51448();
        ms.method_22903();
        ms.method_46416(x0, y0, 0);
        ms.method_22905((x1 - x0) / 64f, (y1 - y0) / 64f, 1);
        g.method_25296(0, 0, 64, 64, argb0, argb1);
        ms.method_22909();
        g.method_51452();
    }

    private static int argb(int rgb, float a) {
        // a = 0.45 gives 114. The clamp keeps a value above 1 from overflowing the shifted byte.
        return class_3532.method_15340((int) (a * 255), 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    /** Integer hash mapped to [0, 1]. */
    private static float hash(int seed) {
        int h = seed * 0x27d4eb2d;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        return (h & 0xFFFF) / 65535.0F;
    }

    private static float smooth(float t) {
        t = class_3532.method_15363(t, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }
}
