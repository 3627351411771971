package dev.ss05.halley.client.render;

import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * Glowing quads for one mesh, in camera-relative positions. Anything farther than
 * {@code distance} is pulled in along its line of sight (sizes shrink with it), so it stays on
 * screen where it was and inside the far plane.
 */
public final class GlowBatch {
    private final GlowAtlas.Sink sink;
    private final class_243 camera;
    private final Vector3f left;
    private final Vector3f up;
    private final double distance;

    public GlowBatch(GlowAtlas.Sink sink, class_243 camera, Vector3f left, Vector3f up, double distance) {
        this.sink = sink;
        this.camera = camera;
        this.left = left;
        this.up = up;
        this.distance = distance;
    }

    /** The camera the positions are taken from. */
    public class_243 camera() {
        return camera;
    }

    /** One corner of a quad filled with the full white middle of sprite 0; every four calls make one quad. */
    public void corner(class_243 pos, int rgb, float k) {
        class_243 at = pos.method_1020(camera);
        double far = at.method_1033();
        if (far > distance) at = at.method_1021(distance / far);
        sink.vertex(at.field_1352, at.field_1351, at.field_1350, 0, 0.5F, 0.5F, rgb, k);
    }

    /**
     * A sprite facing the camera at {@code pos}, {@code size} blocks from its centre to its
     * sides, turned by {@code rotation} radians. {@code flags}: none are defined yet (pass 0).
     */
    public void billboard(class_243 pos, double size, double rotation, int sprite, int rgb, float alpha, int flags) {
        class_243 at = pos.method_1020(camera);
        double far = at.method_1033();
        if (far > distance) {
            at = at.method_1021(distance / far);
            size *= distance / far;
        }
        double cos = Math.cos(rotation), sin = Math.sin(rotation);
        // The sprite's own axes: left and up turned by the rotation.
        double rx = (left.x * cos + up.x * sin) * size, ry = (left.y * cos + up.y * sin) * size,
                rz = (left.z * cos + up.z * sin) * size;
        double ux = (up.x * cos - left.x * sin) * size, uy = (up.y * cos - left.y * sin) * size,
                uz = (up.z * cos - left.z * sin) * size;
        double x = at.field_1352, y = at.field_1351, z = at.field_1350;
        sink.vertex(x - rx - ux, y - ry - uy, z - rz - uz, sprite, 0F, 1F, rgb, alpha);
        sink.vertex(x + rx - ux, y + ry - uy, z + rz - uz, sprite, 1F, 1F, rgb, alpha);
        sink.vertex(x + rx + ux, y + ry + uy, z + rz + uz, sprite, 1F, 0F, rgb, alpha);
        sink.vertex(x - rx + ux, y - ry + uy, z - rz + uz, sprite, 0F, 0F, rgb, alpha);
    }
}
