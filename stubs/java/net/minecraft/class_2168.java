// Stand-in for Minecraft 1.20.1 (intermediary names).
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import javax.annotation.Nullable;

/** ServerCommandSource (stand-in constructor: without rotation and names). */
public class class_2168 {
    private final class_2165 output;
    private final class_3218 world;
    private final int level;
    @Nullable private final class_1297 entity;

    public class_2168(class_2165 output, class_3218 world, int level, @Nullable class_1297 entity) {
        this.output = output;
        this.world = world;
        this.level = level;
        this.entity = entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException(null, new LiteralMessage("A player is required to run this command here"));
    }

    public class_3218 method_9225() { return world; }
    public boolean method_9259(int level) { return this.level >= level; }

    /**
     * broadcastToOps is ignored here; Minecraft also sends the feedback to operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }

    public void method_9213(class_2561 message) {
        output.method_43496(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }
}
