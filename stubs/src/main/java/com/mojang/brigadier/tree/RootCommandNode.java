// Stand-in for Brigadier's RootCommandNode: the unnamed root holding every command.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", source -> true, null);
    }
}
