package dev.ss05.halley.content;

import dev.ss05.halley.HalleyAddon;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/** The add-on's sounds and its one block, registered at start ({@link #register()}). */
public final class HalleyContent {
    private HalleyContent() {}

    public static final class_3414 PROXIMA_FLASH = sound("proxima_flash");
    public static final class_3414 PROXIMA_FRONT = sound("proxima_front");
    public static final class_3414 PROXIMA_INHALE = sound("proxima_inhale");
    public static final class_3414 PROXIMA_IMPACT = sound("proxima_impact");
    public static final class_3414 PROXIMA_WAVE = sound("proxima_wave");
    public static final class_3414 HUM = sound("hum");

    /** Glowing slag left on the floor of Proxima's bowl. */
    public static final class_2248 SOLAR_RESIDUE = class_2378.method_10230(class_7923.field_41175,
            HalleyAddon.id("solar_residue"),
            new class_2248(class_4970.class_2251.method_9637().method_9632(2.0F).method_9631(state -> 10)));

    /** Registers everything above (loading this class does it). */
    public static void register() {}

    private static class_3414 sound(String path) {
        class_2960 id = HalleyAddon.id(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
