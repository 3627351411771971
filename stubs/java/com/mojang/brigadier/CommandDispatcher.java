// Stand-in for Mojang brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses space-separated words against the registered tree (literals before arguments, with
 * backtracking) and runs the command of the node the input ends on.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this.root = new RootCommandNode<>(); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> end = walk(root, reader, source, args);
        // Uses the game's unknown-command text, where brigadier alone reports "Unknown command".
        if (end.getCommand() == null) throw error("Unknown or incomplete command, see below for error", reader);
        return end.getCommand().run(new CommandContext<>(source, args));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        if (node != root) reader.skip();
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> tried = new LinkedHashMap<>(args);
            try {
                child.parse(reader, tried);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", reader);
                }
                CommandNode<S> end = walk(child, reader, source, tried);
                args.clear();
                args.putAll(tried);
                return end;
            } catch (CommandSyntaxException e) {
                // A literal that does not match fails without a cursor; real errors keep theirs.
                if (e.getCursor() >= 0 && (failure == null || e.getCursor() > failure.getCursor())) failure = e;
                reader.setCursor(start);
            }
        }
        if (failure != null) throw failure;
        throw error(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        // These exceptions carry no type, unlike brigadier's built-in ones.
        return new CommandSyntaxException(null, new LiteralMessage(message), reader.getString(), reader.getCursor());
    }
}
