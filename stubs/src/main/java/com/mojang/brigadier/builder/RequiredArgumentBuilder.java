// Stand-in for Brigadier's RequiredArgumentBuilder: builds an ArgumentCommandNode.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;

/**
 * Builds an ArgumentCommandNode through a public constructor and offers no suggests(), unlike
 * Brigadier, which hides its constructor behind the static argument() factory.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public ArgumentCommandNode<S, T> build() {
        return withChildren(new ArgumentCommandNode<>(name, type, requirement, command));
    }
}
