package com.raltarel.worldgen;

import com.raltarel.RaltaRel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

/**
 * Builds one starter house near world spawn, once per world, and sends players there on first join
 * and on respawn without their own respawn point.
 */
public class StarterHouseGenerator {

    // Loot table for all chests in the structure
    private static final ResourceLocation STARTER_HOUSE_LOOT =
        new ResourceLocation(RaltaRel.MOD_ID, "chests/starter_house");

    // Available structure variants
    private static final String[] STRUCTURE_VARIANTS = {
        "starter_house1",
        "starter_house2",
        "starter_house3",
        "starter_house4",
        "starter_house5",
        "starter_house6"
    };

    /**
     * Runs on every server start. The saved generated flag makes placement happen at most once,
     * and later starts only reapply the stored spawn.
     */
    public static void tryGenerate(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();

        // Get persistent data
        StarterHouseData data = StarterHouseData.get(overworld);

        // Check if already generated
        if (data.isGenerated()) {
            RaltaRel.LOGGER.debug("Starter house already generated, skipping");

            // Ensure world spawn is still set to starter house
            BlockPos savedSpawn = data.getSpawnPos();
            if (savedSpawn != null) {
                overworld.m_8733_(savedSpawn, 0.0f);
                RaltaRel.LOGGER.debug("Restored world spawn to: {}", savedSpawn);
            }
            return;
        }

        // Get spawn position
        BlockPos spawnPos = overworld.m_220360_();
        RaltaRel.LOGGER.info("Generating starter house near spawn point: {}", spawnPos);

        // Place the structure
        if (placeStructure(overworld, spawnPos, data)) {
            data.setGenerated(true);
            RaltaRel.LOGGER.info("Starter house generated successfully");
        } else {
            // After a failed placement the flag stays false, so the next server start tries again
            // with a freshly chosen variant.
            RaltaRel.LOGGER.warn("Failed to generate starter house");
        }
    }

    /**
     * Returns false without changing the world when the template is missing or no surface is
     * found; after that point every step always runs and the method returns true.
     */
    private static boolean placeStructure(ServerLevel level, BlockPos spawnPos, StarterHouseData data) {
        StructureTemplateManager templateManager = level.m_215082_();
        RandomSource random = level.m_213780_();

        // Choose a random structure variant
        String variant = STRUCTURE_VARIANTS[random.m_188503_(STRUCTURE_VARIANTS.length)];
        ResourceLocation structureId = new ResourceLocation(
            RaltaRel.MOD_ID,
            variant
        );

        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(structureId);

        if (templateOpt.isEmpty()) {
            RaltaRel.LOGGER.error("Structure template not found: {}", structureId);
            return false;
        }

        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74377_(Mirror.NONE)
                .m_74379_(Rotation.NONE)
                .m_74392_(false);

        // The template size drives the footprint here and in every later step, so all of them
        // cover the same box.
        BlockPos placePos = findSurfacePosition(level, spawnPos, template.m_163801_());

        if (placePos == null) {
            RaltaRel.LOGGER.warn("Could not find suitable surface position for starter house");
            return false;
        }

        RaltaRel.LOGGER.info("Placing structure '{}' at {}", variant, placePos);

        // Clear vegetation, then place structure
        clearVegetation(level, placePos, template.m_163801_());

        // Place with flags: UPDATE_CLIENTS(2) | UPDATE_SUPPRESS_DROPS(16)
        // This prevents blocks from dropping items during construction
        int flags = 2 | 16;
        // The same position is passed as both offset and pivot. With no rotation or mirror this
        // puts the template's minimum corner at placePos.
        template.m_230328_(level, placePos, placePos, settings, random, flags);

        // Remove any items that dropped during structure placement (safety measure)
        removeDroppedItems(level, placePos, template.m_163801_());

        // Assign shared loot table to all chests (must be after structure placement)
        assignLootTables(level, placePos, template.m_163801_(), random);

        // Fill foundation area with matching surface blocks
        fillFoundation(level, placePos, template.m_163801_());

        // Blend surrounding terrain to match house level
        blendSurroundingTerrain(level, placePos, template.m_163801_());

        // Do a second sweep to remove any items that dropped during terrain filling
        removeDroppedItems(level, placePos, template.m_163801_());

        // Simple spawn setting: inside the house in the middle
        BlockPos insidePos = placePos.m_7918_(
            template.m_163801_().m_123341_() / 2,
            1,  // One block above floor
            template.m_163801_().m_123343_() / 2
        );

        // The spawn is saved before the generated flag is set, so a saved generated world always
        // has a spawn to restore.
        data.setSpawnPos(insidePos);
        level.m_8733_(insidePos, 0.0f);

        // Disable random spawn point selection so players always use world spawn
        level.m_46469_().m_46170_(GameRules.f_46147_).m_151489_(0, level.m_7654_());

        RaltaRel.LOGGER.info("World spawn set to: {}", insidePos);

        return true;
    }

    /**
     * Centres the footprint on the spawn column and returns its minimum corner, not its centre.
     * Returns null if any sampled column has no ground.
     */
    private static BlockPos findSurfacePosition(ServerLevel level, BlockPos center, Vec3i structureSize) {
        // Check multiple positions to find the lowest ground level
        // This ensures the structure is fully visible even on sloped terrain
        int halfX = structureSize.m_123341_() / 2;
        // For a width of 7, halfX is 3, so the footprint runs from center-3 to center+3. For an
        // even width of 8 it runs from center-4 to center+3.
        int halfZ = structureSize.m_123343_() / 2;

        int startX = center.m_123341_() - halfX;
        int startZ = center.m_123343_() - halfZ;
        int endX = startX + structureSize.m_123341_() - 1;
        int endZ = startZ + structureSize.m_123343_() - 1;

        // Sample positions: center and corners
        int centerX = center.m_123341_();
        int centerZ = center.m_123343_();

        // Only five columns are sampled, so a dip between them can be missed. The structure sits
        // at the lowest of the five.
        int[][] samplePoints = {
            {centerX, centerZ},          // Center
            {startX, startZ},            // Corner NW
            {endX, startZ},              // Corner NE
            {startX, endZ},              // Corner SW
            {endX, endZ}                 // Corner SE
        };

        // Find the lowest ground level among all sample points
        int lowestY = Integer.MAX_VALUE;

        for (int[] point : samplePoints) {
            int y = findGroundY(level, point[0], point[1]);

            if (y == -1) {
                // No ground found in this column, reject this position
                return null;
            }

            if (y < lowestY) {
                lowestY = y;
            }
        }

        // Never true here, because five samples always either set lowestY or return early. It is
        // kept as a guard for when the sample list is empty.
        if (lowestY == Integer.MAX_VALUE) {
            // No valid ground found at any sample point
            return null;
        }

        // Use sea level as minimum to prevent structures in deep caves/oceans
        int seaLevel = level.m_5736_();
        // Clamping upward can leave a low corner floating above the ground. The later foundation
        // and blending passes fill in below it.
        lowestY = Math.max(lowestY, seaLevel);

        // Return corner position at the lowest level found
        return new BlockPos(startX, lowestY, startZ);
    }

    /**
     * Returns the Y just above the topmost solid block, which is the first free layer. The
     * sentinel -1 can clash with a real value in worlds whose minimum height is below zero.
     */
    private static int findGroundY(ServerLevel level, int x, int z) {
        // Start from world height and scan down to the bottom of the world
        int maxY = level.m_151558_() - 1;
        int minY = level.m_141937_();

        // Scan from top to bottom
        for (int y = maxY; y >= minY; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(checkPos);

            // Found solid ground (not air, not fluid, not vegetation or thin ground cover)
            if (!state.m_60795_() &&
                state.m_60819_().m_76178_() &&
                !state.m_204336_(BlockTags.f_13035_) &&
                !state.m_204336_(BlockTags.f_13106_) &&
                !state.m_204336_(BlockTags.f_13041_) &&
                !state.m_204336_(BlockTags.f_13104_) &&
                !state.m_60713_(Blocks.f_50359_) &&
                !state.m_60713_(Blocks.f_50034_) &&
                !state.m_60713_(Blocks.f_50125_) &&
                !state.m_60713_(Blocks.f_152543_) &&
                !state.m_60713_(Blocks.f_271445_)) {
                // Return the position where the structure should be placed (on top of this block)
                return y + 1;
            }
        }

        // No ground found
        return -1;
    }

    /**
     * Teleports each player at most once. Their UUID is marked before the teleport, so a failed
     * teleport is not retried.
     */
    public static void onPlayerJoin(ServerPlayer player) {
        ServerLevel overworld = player.f_8924_.m_129783_();
        StarterHouseData data = StarterHouseData.get(overworld);
        BlockPos spawnPos = data.getSpawnPos();

        // Skip if not generated yet
        if (!data.isGenerated() || spawnPos == null) {
            return;
        }

        // Check if player has already been teleported to avoid repeated teleportation
        if (data.hasBeenTeleported(player.m_20148_())) {
            return;
        }

        // Mark as teleported
        data.markTeleported(player.m_20148_());

        // Teleport player on their first join
        player.m_8999_(
            overworld,
            spawnPos.m_123341_() + 0.5,
            spawnPos.m_123342_(),
            spawnPos.m_123343_() + 0.5,
            player.m_146908_(),
            player.m_146909_()
        );

        RaltaRel.LOGGER.debug("Teleported player {} to starter house", player.m_7755_().getString());
    }

    /**
     * Only respawns without a personal respawn point and not coming from the End are redirected.
     * The player is always sent to the overworld house.
     */
    public static void onPlayerRespawn(ServerPlayer newPlayer, boolean conqueredEnd) {
        // Skip when returning from The End
        if (conqueredEnd) {
            return;
        }

        // If the player has a respawn point (bed, respawn anchor, etc.), use it
        // instead of teleporting to starter house
        if (newPlayer.m_8961_() != null) {
            return; // Let normal respawn logic apply
        }

        ServerLevel overworld = newPlayer.f_8924_.m_129783_();
        StarterHouseData data = StarterHouseData.get(overworld);
        BlockPos spawnPos = data.getSpawnPos();

        // Skip if not generated yet
        if (!data.isGenerated() || spawnPos == null) {
            return;
        }

        // Teleport to starter house spawn position when respawning at world spawn
        newPlayer.m_8999_(
            overworld,
            spawnPos.m_123341_() + 0.5,
            spawnPos.m_123342_(),
            spawnPos.m_123343_() + 0.5,
            newPlayer.m_146908_(),
            newPlayer.m_146909_()
        );

        RaltaRel.LOGGER.debug("Respawned player {} at starter house", newPlayer.m_7755_().getString());
    }

    /**
     * Assigns the shared loot table to all containers within the structure bounds.
     * This must be called after structure placement is complete.
     */
    private static void assignLootTables(ServerLevel level, BlockPos placePos, Vec3i structureSize, RandomSource random) {
        // Loop through every block position in the structure's bounding box
        for (int x = placePos.m_123341_(); x < placePos.m_123341_() + structureSize.m_123341_(); x++) {
            for (int y = placePos.m_123342_(); y < placePos.m_123342_() + structureSize.m_123342_(); y++) {
                for (int z = placePos.m_123343_(); z < placePos.m_123343_() + structureSize.m_123343_(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockEntity blockEntity = level.m_7702_(pos);

                    // Check if this block entity is a lootable container
                    if (blockEntity instanceof RandomizableContainerBlockEntity container) {
                        // Assign the loot table to this specific container
                        container.m_59626_(STARTER_HOUSE_LOOT, random.m_188505_());
                        RaltaRel.LOGGER.debug("Assigned loot table to container at {}", pos);
                    }
                }
            }
        }
    }

    /**
     * Fills empty space below and around the structure with matching surface blocks.
     * Ensures no holes beneath the house and surrounding area for a solid foundation.
     */
    private static void fillFoundation(ServerLevel level, BlockPos placePos, Vec3i structureSize) {
        // Calculate the floor level (where structure was placed)
        int floorY = placePos.m_123342_();
        // This margin must match the value of 2 used in clearVegetation, removeDroppedItems and
        // blendSurroundingTerrain, whose boxes assume it.
        int margin = 2; // Fill area around structure

        // First pass: clear blocks above the floor in the chamfered area
        int strMinX = placePos.m_123341_();
        int strMaxX = placePos.m_123341_() + structureSize.m_123341_();
        int strMinZ = placePos.m_123343_();
        int strMaxZ = placePos.m_123343_() + structureSize.m_123343_();

        for (int x = strMinX - margin; x < strMaxX + margin; x++) {
            for (int z = strMinZ - margin; z < strMaxZ + margin; z++) {
                // Skip if outside chamfer boundaries
                if (isOutsideChamfer(x, z, strMinX, strMaxX, strMinZ, strMaxZ, margin)) {
                    continue;
                }

                // Determine starting y position:
                // - Inside structure footprint: start above the structure
                // - Outside structure (margin area): start at floor
                boolean inMargin = x < strMinX || x >= strMaxX || z < strMinZ || z >= strMaxZ;
                // Inside the footprint, clearing starts above the structure so that placed blocks
                // survive.
                int clearFrom = inMargin ? floorY : (floorY + structureSize.m_123342_());

                // The cleared space runs 10 blocks above the structure's top, matching the height
                // range in clearVegetation.
                for (int y = clearFrom; y < floorY + structureSize.m_123342_() + 10; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState existing = level.m_8055_(pos);

                    if (!existing.m_60795_()) {
                        // In margin area: keep thin ground cover
                        // Above structure: remove everything
                        if (!inMargin || !isThinGroundCover(existing)) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }

                // Replace dirt with grass blocks in the margin area
                if (inMargin) {
                    BlockPos surfacePos = new BlockPos(x, floorY - 1, z);
                    if (level.m_8055_(surfacePos).m_60713_(Blocks.f_50493_)) {
                        level.m_7731_(surfacePos, Blocks.f_50440_.m_49966_(), 2);
                    }
                }
            }
        }

        // Detect the most common surface block type by sampling edges at floor level
        BlockState dominantBlock = detectDominantSurfaceBlock(level, placePos, structureSize, margin);
        BlockState surfaceBlock = mapToSurfaceBlock(dominantBlock);
        BlockState subsurfaceBlock = mapToSubsurfaceBlock(surfaceBlock);

        // Second pass: fill foundation with detected block
        for (int x = strMinX - margin; x < strMaxX + margin; x++) {
            for (int z = strMinZ - margin; z < strMaxZ + margin; z++) {
                if (isOutsideChamfer(x, z, strMinX, strMaxX, strMinZ, strMaxZ, margin)) {
                    continue;
                }

                // Fill downward from floor-1 until we hit solid ground
                for (int y = floorY - 1; y >= floorY - 10; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState existing = level.m_8055_(pos);

                    // Stop if we hit solid, non-air, non-fluid blocks
                    if (!existing.m_60795_() && existing.m_60819_().m_76178_()) {
                        break;
                    }

                    // Place blocks without neighbor updates for better performance
                    BlockState fill;
                    if (y == floorY - 1) {
                        fill = surfaceBlock;  // Top layer: surface variant
                    } else {
                        fill = subsurfaceBlock; // Below: subsurface block
                    }

                    level.m_7731_(pos, fill, 2); // Flag 2 = notify clients only
                }
            }
        }
    }

    /**
     * Samples blocks at edge positions to detect the most common surface block type.
     */
    private static BlockState detectDominantSurfaceBlock(ServerLevel level, BlockPos placePos,
                                                          Vec3i structureSize, int margin) {
        // Track block frequency
        Map<Block, Integer> blockCounts = new HashMap<>();

        int sampleY = placePos.m_123342_();

        // Sample blocks around the perimeter at distance 1 from chamfer
        // These positions will NOT be filled by foundation code
        int minX = placePos.m_123341_() - margin - 1;
        int maxX = placePos.m_123341_() + structureSize.m_123341_() + margin;
        int minZ = placePos.m_123343_() - margin - 1;
        int maxZ = placePos.m_123343_() + structureSize.m_123343_() + margin;

        // North side
        for (int x = minX; x <= maxX; x++) {
            sampleColumn(level, x, minZ, sampleY, blockCounts);
        }
        // South side
        for (int x = minX; x <= maxX; x++) {
            sampleColumn(level, x, maxZ, sampleY, blockCounts);
        }
        // West side
        for (int z = minZ + 1; z < maxZ; z++) {
            sampleColumn(level, minX, z, sampleY, blockCounts);
        }
        // East side
        for (int z = minZ + 1; z < maxZ; z++) {
            sampleColumn(level, maxX, z, sampleY, blockCounts);
        }

        // Find most common block
        Block dominantBlock = null;
        int maxCount = 0;
        // Ties go to whichever block the HashMap visits first, so the winner can vary.
        for (Map.Entry<Block, Integer> entry : blockCounts.entrySet()) {
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                dominantBlock = entry.getKey();
            }
        }

        // Fallback to grass block if nothing found
        if (dominantBlock == null) {
            return Blocks.f_50440_.m_49966_();
        }

        return dominantBlock.m_49966_();
    }

    /**
     * Samples a vertical column and records the first solid block.
     */
    private static void sampleColumn(ServerLevel level, int x, int z, int startY,
                                     Map<Block, Integer> counts) {
        // Scan down from startY to find first solid block
        for (int y = startY; y >= startY - 5; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(pos);

            // Skip air, fluids, vegetation and thin ground cover
            if (state.m_60795_() || !state.m_60819_().m_76178_() ||
                state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_) ||
                state.m_204336_(BlockTags.f_13041_) || state.m_204336_(BlockTags.f_13104_) ||
                state.m_60713_(Blocks.f_50359_) || state.m_60713_(Blocks.f_50034_) ||
                state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_152543_) ||
                state.m_60713_(Blocks.f_271445_)) {
                continue;
            }

            // Found a solid block, record it
            counts.merge(state.m_60734_(), 1, Integer::sum);
            break;
        }
    }

    /**
     * Clears vegetation in and around the structure area before placing
     * the structure to prevent blocks from dropping items.
     */
    private static void clearVegetation(ServerLevel level, BlockPos placePos,
                                        Vec3i structureSize) {
        // Calculate bounding box including margin for foundation
        int margin = 2;
        int blendRadius = 3;
        // Reaches one block beyond the blend zone so that plants near the sloped ring are also
        // removed.
        int extendedRadius = margin + blendRadius + 1;

        int minX = placePos.m_123341_() - extendedRadius;
        int maxX = placePos.m_123341_() + structureSize.m_123341_() + extendedRadius;
        int minZ = placePos.m_123343_() - extendedRadius;
        int maxZ = placePos.m_123343_() + structureSize.m_123343_() + extendedRadius;

        // Vertical range: from structure floor up to 10 above its top
        int minY = placePos.m_123342_();
        int maxY = placePos.m_123342_() + structureSize.m_123342_() + 10;

        // Structure bounds (for checking if inside structure footprint)
        int strMinX = placePos.m_123341_();
        int strMaxX = placePos.m_123341_() + structureSize.m_123341_();
        int strMinZ = placePos.m_123343_();
        int strMaxZ = placePos.m_123343_() + structureSize.m_123343_();

        // Scan and remove vegetation blocks
        // Iterate from top to bottom
        for (int x = minX; x < maxX; x++) {
            for (int z = minZ; z < maxZ; z++) {
                // Check if this position is within the structure footprint
                boolean inside = x >= strMinX && x < strMaxX && z >= strMinZ && z < strMaxZ;

                // The scan goes down to the floor Y only. Plants below the floor in a clamped area
                // are left in place.
                for (int y = maxY; y >= minY; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    // Only remove vegetation
                    if (!state.m_60795_()) {
                        boolean isVegetation;

                        if (inside) {
                            // Inside structure: remove all vegetation including thin ground cover
                            isVegetation = isVegetation(state);
                        } else {
                            // Outside structure (margin area): exclude thin ground cover
                            isVegetation = isVegetationExcludingThinCover(state);
                        }

                        if (isVegetation) {
                            // Replace with air using UPDATE_SUPPRESS_DROPS (16) to prevent drops
                            // Also use UPDATE_CLIENTS (2)
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2 | 16);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if a block is vegetation that should be removed.
     */
    private static boolean isVegetation(BlockState state) {
        return isVegetationExcludingThinCover(state) ||
               state.m_60713_(Blocks.f_50125_) ||
               state.m_60713_(Blocks.f_152543_) ||
               state.m_60713_(Blocks.f_271445_);
    }

    /**
     * Checks if a block is vegetation that should be removed (excluding thin ground cover).
     * Used outside the structure footprint, where thin ground cover is kept.
     */
    private static boolean isVegetationExcludingThinCover(BlockState state) {
        return state.m_204336_(BlockTags.f_13035_) ||
               state.m_204336_(BlockTags.f_13104_) ||
               state.m_204336_(BlockTags.f_13041_) ||
               state.m_60713_(Blocks.f_50359_) ||
               state.m_60713_(Blocks.f_50034_);
    }

    /**
     * Checks if a block is thin ground cover.
     */
    private static boolean isThinGroundCover(BlockState state) {
        return state.m_60713_(Blocks.f_50125_) ||
               state.m_60713_(Blocks.f_152543_) ||
               state.m_60713_(Blocks.f_271445_);
    }

    /**
     * Removes any item entities that were dropped in the structure area.
     * This is a safety measure in case some blocks still drop items despite suppression flags.
     */
    private static void removeDroppedItems(ServerLevel level, BlockPos placePos,
                                           Vec3i structureSize) {
        // Calculate bounding box including margin for foundation
        int margin = 2;
        int blendRadius = 3;
        int extendedRadius = margin + blendRadius + 1;

        AABB areaBounds = new AABB(
            placePos.m_123341_() - extendedRadius,
            placePos.m_123342_() - 10,
            placePos.m_123343_() - extendedRadius,
            placePos.m_123341_() + structureSize.m_123341_() + extendedRadius,
            placePos.m_123342_() + structureSize.m_123342_() + 10,
            placePos.m_123343_() + structureSize.m_123343_() + extendedRadius
        );

        // Find and remove all item entities in this area
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, areaBounds);
        for (ItemEntity item : items) {
            item.m_146870_();
        }
    }

    /**
     * Gradually slopes the terrain around the structure outward to match natural terrain.
     */
    private static void blendSurroundingTerrain(ServerLevel level, BlockPos placePos, Vec3i structureSize) {
        int floorY = placePos.m_123342_();
        int margin = 2;
        int blendRadius = 3; // How many blocks out to blend

        // Detect surface blocks from edges
        BlockState dominantBlock = detectDominantSurfaceBlock(level, placePos, structureSize, margin);
        BlockState surfaceBlock = mapToSurfaceBlock(dominantBlock);
        BlockState subsurfaceBlock = mapToSubsurfaceBlock(surfaceBlock);

        // Inner bounds: structure plus margin
        int innerMinX = placePos.m_123341_() - margin;
        int innerMaxX = placePos.m_123341_() + structureSize.m_123341_() + margin - 1;
        int innerMinZ = placePos.m_123343_() - margin;
        int innerMaxZ = placePos.m_123343_() + structureSize.m_123343_() + margin - 1;

        // Outer bounds for blending zone
        int outerMinX = innerMinX - blendRadius;
        int outerMaxX = innerMaxX + blendRadius;
        int outerMinZ = innerMinZ - blendRadius;
        int outerMaxZ = innerMaxZ + blendRadius;

        // Sample and blend each position in the blend zone
        for (int x = outerMinX; x <= outerMaxX; x++) {
            for (int z = outerMinZ; z <= outerMaxZ; z++) {
                // Skip if inside the inner bounds
                if (x >= innerMinX && x <= innerMaxX && z >= innerMinZ && z <= innerMaxZ) {
                    continue;
                }

                // Calculate distance from the inner bounds
                int distX = 0;
                if (x < innerMinX) distX = innerMinX - x;
                else if (x > innerMaxX) distX = x - innerMaxX;

                int distZ = 0;
                if (z < innerMinZ) distZ = innerMinZ - z;
                else if (z > innerMaxZ) distZ = z - innerMaxZ;

                // Chebyshev distance makes each ring a square; dist is always 1 to 3 here.
                int dist = Math.max(distX, distZ);

                // Only blend within the defined radius
                if (dist > 0 && dist <= blendRadius) {
                    // Find natural ground at this position
                    int naturalY = findGroundY(level, x, z);
                    if (naturalY == -1) {
                        continue;
                    }

                    // Calculate interpolated Y based on distance from structure
                    // At dist=1, interpolate 1/blendRadius of the way
                    // At dist=blendRadius, interpolate fully to natural ground
                    double ratio = (double) dist / blendRadius;
                    int targetY = floorY + (int) Math.round((naturalY - floorY) * ratio);

                    if (naturalY > targetY) {
                        // Remove blocks down to target level
                        for (int y = targetY; y < naturalY; y++) {
                            level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 2);
                        }
                        // Place surface block at top if above the bottom of the world
                        if (targetY > level.m_141937_()) {
                            level.m_7731_(new BlockPos(x, targetY - 1, z), surfaceBlock, 2);
                        }
                    } else if (naturalY < targetY) {
                        // Fill upward to target level
                        for (int y = naturalY; y < targetY; y++) {
                            BlockState fill = (y == targetY - 1) ? surfaceBlock : subsurfaceBlock;
                            level.m_7731_(new BlockPos(x, y, z), fill, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if a position is outside the chamfered perimeter.
     * The chamfer removes blocks in a diagonal pattern from the corners.
     */
    private static boolean isOutsideChamfer(int x, int z,
                                            int strMinX, int strMaxX, int strMinZ, int strMaxZ, int margin) {
        // Calculate distance from structure perimeter on each axis
        // Distance is 0 on an axis if inside the structure's range on that axis
        int distX = 0;
        if (x < strMinX) {
            distX = strMinX - x;
        } else if (x >= strMaxX) {
            // Exclusive max bounds add 1, so the first column past strMax counts as distance 1.
            distX = x - strMaxX + 1;
        }

        int distZ = 0;
        if (z < strMinZ) {
            distZ = strMinZ - z;
        } else if (z >= strMaxZ) {
            distZ = z - strMaxZ + 1;
        }

        // Total distance from chamfered perimeter
        int totalDist = distX + distZ;

        // Keep if within chamfer limit (margin width, with diagonals cut off)
        // At corners, total Manhattan distance can be up to 2*margin
        // We cut blocks where totalDist exceeds 2*margin-1
        return totalDist > 2 * margin - 1;
    }

    /**
     * Maps an exposed block to its surface variant for foundation.
     * Converts loose blocks (sand, gravel) to solid ones, but keeps other blocks as-is.
     */
    private static BlockState mapToSurfaceBlock(BlockState detected) {
        Block block = detected.m_60734_();

        // Convert loose blocks to solid variants for foundation
        if (block == Blocks.f_49992_) {
            return Blocks.f_50062_.m_49966_();
        } else if (block == Blocks.f_49993_) {
            return Blocks.f_50394_.m_49966_();
        } else if (block == Blocks.f_49994_) {
            return Blocks.f_50069_.m_49966_();
        }

        // Return detected block as-is
        return detected;
    }

    /**
     * Maps a surface block to the appropriate subsurface variant.
     * Grass block → dirt; other blocks stay the same.
     */
    private static BlockState mapToSubsurfaceBlock(BlockState surfaceBlock) {
        if (surfaceBlock.m_60713_(Blocks.f_50440_)) {
            return Blocks.f_50493_.m_49966_();
        }

        // For all other surface types, use the same block underground
        return surfaceBlock;
    }
}
