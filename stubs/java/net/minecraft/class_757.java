// Stand-in for Minecraft 1.20.1 (intermediary names): GameRenderer. Its frame calls the add-on's mixins where the loader would put them.
package net.minecraft;

import net.fabricmc.loader.impl.StandInMixins;

import org.joml.Matrix4f;

public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944(null, "position_color", class_290.field_1576);
    private static final class_5944 POSITION_TEX_COLOR = new class_5944(null, "position_tex_color", class_290.field_1575);
    private static final String HUD_RENDER = "INVOKE:Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;F)V";
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    class_757(class_310 client) {
        this.client = client;
    }

    public static class_5944 method_34540() {
        return POSITION_COLOR;
    }

    public static class_5944 method_34543() {
        return POSITION_TEX_COLOR;
    }

    public class_4184 method_19418() {
        return camera;
    }

    public float method_32796() {
        return client.field_1690.method_38521() * 16;
    }

    /** getBasicProjectionMatrix. */
    public Matrix4f method_22973(double fov) {
        class_1041 window = client.method_22683();
        return new Matrix4f().setPerspective((float) (fov * (Math.PI / 180.0)),
                (float) window.method_4489() / window.method_4506(), 0.05F, method_32796() * 4.0F);
    }

    /** render: one frame; the recorded text starts over. */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        class_332.TEXT.clear();
        class_332.SPANS.clear();
        if (StandInMixins.inject(this, class_757.class, "method_3192", "HEAD", tickDelta, startTime, tick)) return;
        if (tick && client.field_1687 != null) {
            // renderWorld
            if (client.field_1724 != null) camera.update(client.field_1724, tickDelta);
            class_4587 matrices = new class_4587();
            matrices.method_22907(class_7833.field_40714.rotationDegrees(camera.method_19329()));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(camera.method_19330() + 180.0F));
            // Field of view is fixed at 70 and no lightmap is passed; the real renderer uses the
            // FOV option with its effects and its lightmap.
            client.field_1769.method_22710(matrices, tickDelta, startTime, false, camera, this, null, method_22973(70.0));
            class_332 context = new class_332(client, client.method_22940().method_23000());
            if (StandInMixins.inject(this, class_757.class, "method_3192", HUD_RENDER, tickDelta, startTime, tick)) return;
            // Drawn even with the HUD hidden; the real renderer checks the hide-HUD option first.
            client.field_1705.method_1753(context, tickDelta);
            StandInMixins.inject(this, class_757.class, "method_3192", "INVOKE_AFTER" + HUD_RENDER.substring(6),
                    tickDelta, startTime, tick);
            context.method_51452();
        }
        StandInMixins.inject(this, class_757.class, "method_3192", "TAIL", tickDelta, startTime, tick);
    }
}
