// Stand-in for Minecraft 1.20.1's ServerLevel (not part of the mod): the overworld, kept in maps. A position
// never set reads as flat ground: grass_block at y 63, dirt below it down to the minimum build height, air above.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

public class ServerLevel implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, long seed) {
        this.server = server;
        random = new RandomSource(seed);
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.m_123342_();
        return (y > 63 || y < m_141937_() ? Blocks.f_50016_ : y == 63 ? Blocks.f_50440_ : Blocks.f_50493_)
            .m_49966_();
    }

    /** Stores the state, air too; a block entity does not outlive a change of block. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos).m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
        }
        blocks.put(pos, state);
        // Always true, with flags ignored, unlike Minecraft, whose setBlock gives false for a
        // position outside the build height.
        return true;
    }

    @Override
    public void setBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        blockEntities.put(pos, blockEntity);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Tests each entity's position point against the box, where Minecraft tests its bounding
        // box.
        return entities.stream().filter(type::isInstance).map(type::cast)
            .filter(e -> !e.isRemoved() && box.contains(e.x, e.y, e.z)).toList();
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public int m_5736_() {
        return 63;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public BlockPos m_220360_() {
        return spawnPos;
    }

    public void m_8733_(BlockPos pos, float angle) {
        // The angle is dropped here, unlike Minecraft, which keeps it with the spawn.
        spawnPos = pos;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
