// Stand-in for Minecraft 1.20.1's ServerLevelAccessor (not part of the mod): what a template is placed into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    void setBlockEntity(BlockPos pos, BlockEntity blockEntity);
}
