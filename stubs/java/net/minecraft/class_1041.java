// Stand-in for Minecraft 1.20.1 (intermediary names): Window: a fixed 1920x1080 window at GUI scale 2.
package net.minecraft;

public final class class_1041 {
    public int method_4489() {
        return 1920;
    }

    public int method_4506() {
        return 1080;
    }

    public double method_4495() {
        return 2.0;
    }

    public int method_4486() {
        return 960;
    }

    public int method_4502() {
        return 540;
    }
}
