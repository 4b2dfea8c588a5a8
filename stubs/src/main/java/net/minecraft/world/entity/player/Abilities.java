// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: what the game mode allows the player.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative: items are not used up. */
    public boolean f_35937_;
}
