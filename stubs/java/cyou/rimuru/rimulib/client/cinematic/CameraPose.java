// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.cinematic;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/** A camera: where it stands, the point it looks at, its field of view and roll (degrees). */
public record CameraPose(class_243 position, class_243 lookAt, float fov, float roll) {
    public CameraPose lerp(CameraPose to, float k) {
        return new CameraPose(position.method_35590(to.position, k), lookAt.method_35590(to.lookAt, k),
                class_3532.method_16439(k, fov, to.fov), class_3532.method_16439(k, roll, to.roll));
    }
}
