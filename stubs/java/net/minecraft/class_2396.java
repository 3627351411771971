// Stand-in for Minecraft 1.20.1 (intermediary names): ParticleType.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    /** Its id, set when {@link class_2398} registers it. */
    String id;

    protected class_2396(boolean alwaysShow) {}

    @Override
    public String toString() {
        return id;
    }
}
