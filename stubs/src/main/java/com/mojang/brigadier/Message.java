// Stand-in for Brigadier's Message: text shown to the player (Component implements it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
