// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block's state (a type only; the flat world has no block data).
package net.minecraft.world.level.block.state;

public final class BlockState {
    private BlockState() {
    }
}
