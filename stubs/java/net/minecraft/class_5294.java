// Stand-in for Minecraft 1.20.1 (intermediary names): DimensionEffects, only the cloud height.
package net.minecraft;

public class class_5294 {
    private final float cloudsHeight;

    public class_5294(float cloudsHeight) {
        this.cloudsHeight = cloudsHeight;
    }

    public float method_28108() {
        return cloudsHeight;
    }
}
