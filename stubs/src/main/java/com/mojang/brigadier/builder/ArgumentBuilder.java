// Stand-in for Brigadier's ArgumentBuilder: collects a node's children, requirement and handler.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Collects a node's children, requirement and handler like Brigadier's ArgumentBuilder, but has
 * none of its redirect, fork or then(CommandNode) options.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    protected Predicate<S> requirement = source -> true;
    protected Command<S> command;

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child.build());
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        children.forEach(node::addChild);
        return node;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
