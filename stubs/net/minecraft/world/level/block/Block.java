// Stand-in for Minecraft 1.20.1's Block (not part of the mod): one instance per id, with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState;

    Block(String id) {
        this.id = id;
        defaultState = new BlockState(this);
    }

    public String id() {
        return id;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
