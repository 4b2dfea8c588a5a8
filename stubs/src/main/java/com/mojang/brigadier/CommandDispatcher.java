// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a line word by word, then runs its handler.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole line (words split on single spaces) before running the handler of its last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.split(" ", -1)) {
            CommandNode<S> next = child(node, word, source, arguments);
            if (next == null) {
                // A word no visible child takes: unknown at the root, an incorrect argument after a parsed word.
                throw new CommandSyntaxException(node != root ? INCORRECT : UNKNOWN);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The visible child matching the word: a literal by name first, else an argument that parses it (its error if none does). */
    private CommandNode<S> child(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException refused = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    arguments.put(child.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    refused = e;
                }
            }
        }
        if (refused != null) {
            throw refused;
        }
        return null;
    }
}
