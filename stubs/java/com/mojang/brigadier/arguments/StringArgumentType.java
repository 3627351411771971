// Stand-in for Mojang brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A single word. */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String value = reader.readUnquotedString();
        // Brigadier's word type returns an empty word as read, but this stub refuses it.
        if (value.isEmpty()) throw new CommandSyntaxException(null, new LiteralMessage("Expected string"), reader.getString(), reader.getCursor());
        return value;
    }
}
