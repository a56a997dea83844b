// Stand-in for Minecraft 1.20.1's BlockState (not part of the mod): a block's single state.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * Only minecraft:air is air here, unlike Minecraft, where cave air and void air are too.
 */
public class BlockState {
    private final Block block;
    private final FluidState fluid;

    public BlockState(Block block) {
        this.block = block;
        fluid = new FluidState(!block.id().equals("minecraft:water") && !block.id().equals("minecraft:lava"));
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public FluidState m_60819_() {
        return fluid;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(block.id());
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public Block m_60734_() {
        return block;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
