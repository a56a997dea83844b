// Stand-in for Minecraft 1.20.1's StructureTemplate (not part of the mod): the blocks of a structure file,
// placed as they are. A block saved with nbt gets a block entity, a container one for chests and barrels.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

/**
 * Placing here ignores the settings, the random source, block properties and the content of saved
 * nbt, so chests and barrels get an empty container entity with no loot table, unlike Minecraft,
 * which loads each entity from its nbt.
 */
public class StructureTemplate {
    private record Entry(Vec3i offset, Block block, boolean hasNbt) {}

    private final Vec3i size;
    private final List<Entry> entries = new ArrayList<>();

    StructureTemplate(CompoundBinaryTag file) {
        size = vector(file.getList("size"));
        ListBinaryTag palette = file.getList("palette");
        for (var tag : file.getList("blocks")) {
            CompoundBinaryTag entry = (CompoundBinaryTag) tag;
            String id = palette.getCompound(entry.getInt("state")).getString("Name");
            entries.add(new Entry(vector(entry.getList("pos")), Blocks.byId(id), entry.get("nbt") != null));
        }
    }

    private static Vec3i vector(ListBinaryTag list) {
        return new Vec3i(list.getInt(0), list.getInt(1), list.getInt(2));
    }

    public Vec3i m_163801_() {
        return size;
    }

    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot,
                             StructurePlaceSettings settings, RandomSource random, int flags) {
        for (Entry entry : entries) {
            BlockPos at = pos.m_7918_(entry.offset.m_123341_(), entry.offset.m_123342_(), entry.offset.m_123343_());
            level.m_7731_(at, entry.block.m_49966_(), flags);
            if (entry.hasNbt) {
                boolean container = entry.block == Blocks.f_50087_ || entry.block == Blocks.byId("minecraft:barrel");
                level.setBlockEntity(at, container ? new RandomizableContainerBlockEntity() : new BlockEntity());
            }
        }
        return true;
    }
}
