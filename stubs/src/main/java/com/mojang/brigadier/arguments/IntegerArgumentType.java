// Stand-in for Brigadier's IntegerArgumentType: an int argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            // Unlike Brigadier, which reads the leading digits and then refuses the trailing data,
            // a word like 12a gives Expected integer here.
            throw new CommandSyntaxException(word.matches("[-.0-9]+") ? "Invalid integer '" + word + "'" : "Expected integer");
        }
        if (value < min) {
            throw new CommandSyntaxException(String.format("Integer must not be less than %d, found %d", min, value));
        }
        if (value > max) {
            throw new CommandSyntaxException(String.format("Integer must not be more than %d, found %d", max, value));
        }
        return value;
    }
}
