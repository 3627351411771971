// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.mojang.brigadier.Message;

/**
 * Text. Translatable keys resolve through every {@code assets/<ns>/lang/en_us.json} on the classpath
 * (unknown keys show the key); {@code %s}, {@code %d} and {@code %1$s} take the arguments.
 */
public interface class_2561 extends Message {
    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0]); }
    static class_5250 method_43473() { return method_43470(""); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }

    /** copy */
    class_5250 method_27661();
}
