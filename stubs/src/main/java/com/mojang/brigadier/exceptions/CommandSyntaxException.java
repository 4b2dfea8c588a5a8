// Stand-in for Brigadier's CommandSyntaxException: a refused command; getMessage() is the text for the player.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
