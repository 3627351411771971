// Stand-in for Minecraft 1.20.1 (intermediary names): MusicTracker. The stand-in plays no game music, so there is nothing to stop.
package net.minecraft;

public class class_1142 {
    public void method_4859() {}
}
