// Stand-in for Minecraft 1.20.1 (intermediary names): Camera, at the focused entity's eyes (first person) or the host's playing film.
package net.minecraft;

import cyou.rimuru.rimulib.client.cinematic.CameraPose;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f horizontalPlane = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f verticalPlane = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f diagonalPlane = new Vector3f(1.0F, 0.0F, 0.0F);
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    /** update: follows the entity's eyes, or while the host's film plays, the pose its director gives (as the host does in the game). */
    void update(class_1297 entity, float tickDelta) {
        CameraPose film = CutsceneDirector.pose(tickDelta);
        if (film != null) {
            class_243 d = film.lookAt().method_1020(film.position());
            setRotation((float) Math.toDegrees(Math.atan2(d.field_1350, d.field_1352)) - 90.0F,
                    (float) -Math.toDegrees(Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350))));
            pos = film.position();
            return;
        }
        setRotation(entity.method_5705(tickDelta), entity.method_5695(tickDelta));
        // The eye height is applied at once here, while Minecraft eases the camera's height
        // between ticks, as when sneaking.
        pos = entity.method_30950(tickDelta).method_1031(0.0, entity.method_5751(), 0.0);
    }

    private void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ(-yaw * (float) (Math.PI / 180.0), pitch * (float) (Math.PI / 180.0), 0.0F);
        horizontalPlane.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        verticalPlane.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        diagonalPlane.set(1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    public class_243 method_19326() {
        return pos;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }

    public Vector3f method_19335() {
        return horizontalPlane;
    }

    public Vector3f method_19336() {
        return verticalPlane;
    }

    public Vector3f method_35689() {
        return diagonalPlane;
    }
}
