// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.cinematic;

import net.minecraft.class_243;

/** What a film follows: where it stands and which way it faces. */
public interface Subject {
    class_243 feet(float partial);

    class_243 forward();
}
