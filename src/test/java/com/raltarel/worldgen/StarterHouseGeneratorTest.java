/*
 * Checks the starter house end to end on the stub world: each test makes a MinecraftServer from
 * its own seed, shapes blocks with set and layers, fires SERVER_STARTED through start, then reads
 * back blocks, the world spawn, a game rule and StarterHouseData. Join and respawn tests fire
 * PLAYER_JOIN and PLAYER_RESPAWN with players that away puts at x 100, so an x still at 100 means
 * the player was not moved. server.stop saves the saved data while the blocks stay, so a second
 * start on the same server acts as a restart of the same world. Expected positions come from the
 * size of the template chosenTemplate draws for the seed.
 */
package com.raltarel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltarel.forge.RaltaRelForge;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs the mod as Forge loads it, through the events it registers, on worlds each test shapes. */
class StarterHouseGeneratorTest {
    /**
     * Runs once for the class: the event lists are static fields of the event interfaces, shared
     * by every test, and each test builds its own server and world.
     */
    @BeforeAll
    static void loadMod() {
        new RaltaRelForge();
    }

    // --- first start: the house is built ---

    @Test
    void firstStartBuildsTheChosenHouseAtTheSurfaceAndMovesTheSpawnIntoIt() {
        MinecraftServer server = new MinecraftServer(1);
        ServerLevel level = server.m_129783_();
        // A dropped item inside the footprint at floor height, which the last assertion expects
        // removed by the start.
        ItemEntity dropped = new ItemEntity(3, 64, 3);
        level.addFreshEntity(dropped);
        StructureTemplate template = chosenTemplate(1);
        Vec3i size = template.m_163801_();
        // Centres the footprint on x 0, z 0 with Java's division toward zero: a width of 7 gives x
        // from -3 to 3, a width of 8 gives -4 to 3. y 64 is right above the stub's grass at 63.
        BlockPos corner = new BlockPos(-size.m_123341_() / 2, 64, -size.m_123343_() / 2);

        start(server);

        // The reference is the same template placed straight onto an untouched world of the same
        // seed, so every block in the box must match, air included.
        ServerLevel expected = new MinecraftServer(1).m_129783_();
        template.m_230328_(expected, corner, corner, new StructurePlaceSettings(), null, 2);
        int chests = 0;
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int y = 0; y < size.m_123342_(); y++) {
                for (int z = 0; z < size.m_123343_(); z++) {
                    BlockPos pos = corner.m_7918_(x, y, z);
                    assertEquals(expected.m_8055_(pos), level.m_8055_(pos), pos.toString());
                    // Every container block entity in the box must carry the mod's starter_house
                    // chest loot table, and the count after the loops requires at least one.
                    if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity chest) {
                        chests++;
                        assertEquals(new ResourceLocation("raltarel", "chests/starter_house"), chest.lootTable);
                    }
                }
            }
        }
        assertTrue(chests > 0);
        // The spawn is the middle column one block above the corner: a width of 7 gives x -3 + 3 =
        // 0 and y 64 + 1 = 65.
        assertEquals(corner.m_7918_(size.m_123341_() / 2, 1, size.m_123343_() / 2), level.m_220360_());
        // Expected at 0 after the build; the next test reads the same rule as 10 when nothing was
        // built.
        assertEquals(0, level.m_46469_().m_46170_(GameRules.f_46147_).get());
        assertTrue(StarterHouseData.get(level).isGenerated());
        assertTrue(dropped.isRemoved());
    }

    // --- the rules placement rests on ---

    @Test
    void noGroundUnderTheFootprintLeavesTheWorldAloneUntilALaterStartFindsGround() {
        MinecraftServer server = new MinecraftServer(2);
        ServerLevel level = server.m_129783_();
        // Empties only the centre column up to 63; every other column keeps the stub's flat
        // ground, and this one column is enough to stop the build.
        for (int y = -64; y <= 63; y++) {
            set(level, 0, y, 0, Blocks.f_50016_);
        }

        start(server);

        assertFalse(StarterHouseData.get(level).isGenerated());
        // (0, 64, 0) is the spawn the ServerLevel stub starts with, so it was left as it was.
        assertEquals(new BlockPos(0, 64, 0), level.m_220360_());
        assertEquals(Blocks.f_50016_, block(level, 1, 64, 1));
        assertEquals(10, level.m_46469_().m_46170_(GameRules.f_46147_).get());

        set(level, 0, 63, 0, Blocks.f_50069_);
        // With f_50069_ now at 63 in that column, a second start on the same server builds; the
        // floor is at 64, so the spawn lands at 65.
        start(server);

        assertTrue(StarterHouseData.get(level).isGenerated());
        assertEquals(65, level.m_220360_().m_123342_());
    }

    @Test
    void waterLeavesAndLogsAreNotGroundAndTheFloorIsNeverBelowSeaLevel() {
        MinecraftServer wet = new MinecraftServer(3);
        for (int y = 60; y <= 63; y++) {
            set(wet.m_129783_(), 0, y, 0, Blocks.byId("minecraft:water"));
        }
        start(wet);
        assertEquals(new BlockPos(0, 64, 0), wet.m_129783_().m_220360_());

        MinecraftServer wooded = new MinecraftServer(3);
        Vec3i size = chosenTemplate(3).m_163801_();
        int startX = -size.m_123341_() / 2;
        int startZ = -size.m_123343_() / 2;
        int endX = startX + size.m_123341_() - 1;
        int endZ = startZ + size.m_123343_() - 1;
        // Logs at 64 and leaves at 65 in the centre column and the footprint's four corner
        // columns; a spawn at 65 afterwards shows the grass at 63 was taken as the ground, as on a
        // bare world.
        for (int[] column : new int[][] {{0, 0}, {startX, startZ}, {endX, startZ}, {startX, endZ}, {endX, endZ}}) {
            set(wooded.m_129783_(), column[0], 64, column[1], Blocks.byId("minecraft:oak_log"));
            set(wooded.m_129783_(), column[0], 65, column[1], Blocks.byId("minecraft:oak_leaves"));
        }
        start(wooded);
        assertEquals(65, wooded.m_129783_().m_220360_().m_123342_());
    }

    @Test
    void plantsAroundTheHouseAreClearedAndThinCoverOutsideTheFootprintIsKept() {
        MinecraftServer server = new MinecraftServer(4);
        ServerLevel level = server.m_129783_();
        // One column west of the footprint: a width of 7 gives -3 - 1 = -4; west - 3 is three
        // columns further out, all at the floor's height 64.
        int west = -chosenTemplate(4).m_163801_().m_123341_() / 2 - 1;
        set(level, west, 64, 0, Blocks.f_50125_);
        set(level, west, 64, 1, Blocks.f_50069_);
        set(level, west - 3, 64, 0, Blocks.byId("minecraft:poppy"));
        set(level, west - 3, 64, 1, Blocks.f_152543_);

        start(server);

        // Next to the footprint f_50125_ stays while the stone is removed; three columns out the
        // poppy is removed while f_152543_ stays.
        assertEquals(Blocks.f_50125_, block(level, west, 64, 0));
        assertEquals(Blocks.f_50016_, block(level, west, 64, 1));
        assertEquals(Blocks.f_50016_, block(level, west - 3, 64, 0));
        assertEquals(Blocks.f_152543_, block(level, west - 3, 64, 1));
    }

    @Test
    void aHoleUnderTheFloorIsFilledWithTheSurroundingGroundAndSandBecomesSandstone() {
        MinecraftServer grassy = new MinecraftServer(5);
        set(grassy.m_129783_(), 1, 63, 1, Blocks.f_50016_);
        set(grassy.m_129783_(), 1, 62, 1, Blocks.f_50016_);
        start(grassy);
        // The two-deep hole is filled to match the stub's own column: f_50440_ at 63 and f_50493_
        // below it.
        assertEquals(Blocks.f_50440_, block(grassy.m_129783_(), 1, 63, 1));
        assertEquals(Blocks.f_50493_, block(grassy.m_129783_(), 1, 62, 1));

        MinecraftServer sandy = new MinecraftServer(5);
        ServerLevel level = sandy.m_129783_();
        // Replaces the stub's top layer at 63 with f_49992_ over the whole square, so that block
        // surrounds the hole.
        layers(level, 63, 63, Blocks.f_49992_);
        set(level, 1, 63, 1, Blocks.f_50016_);
        set(level, 1, 62, 1, Blocks.f_50016_);
        start(sandy);
        assertEquals(Blocks.f_50062_, block(level, 1, 63, 1));
        assertEquals(Blocks.f_50062_, block(level, 1, 62, 1));
    }

    @Test
    void theRingAroundTheHouseSlopesTowardTheNaturalGround() {
        // A plateau with ground at 68 everywhere but the spawn column, so the house sits lower at 64
        MinecraftServer plateau = new MinecraftServer(6);
        ServerLevel high = plateau.m_129783_();
        // f_50069_ from 64 to 67 raises the ground all around; the centre column is then emptied
        // back to the grass at 63, and the house follows that column to sit at 64.
        layers(high, 64, 67, Blocks.f_50069_);
        for (int y = 64; y <= 67; y++) {
            set(high, 0, y, 0, Blocks.f_50016_);
        }
        start(plateau);
        // Three columns west of the footprint's first column: a width of 7 gives -3 - 3 = -6.
        int ring = -chosenTemplate(6).m_163801_().m_123341_() / 2 - 3;
        // Reading outward, the tops climb 64, 66, 67 from the house level to the plateau top at
        // 67.
        assertEquals(64, top(high, ring, 0));
        assertEquals(66, top(high, ring - 1, 0));
        assertEquals(67, top(high, ring - 2, 0));

        // A basin with ground at 57, so the house is raised to sea level
        MinecraftServer basin = new MinecraftServer(6);
        ServerLevel low = basin.m_129783_();
        // Clearing 58 to 63 leaves dirt at 57 as the top of the ground over the whole square.
        layers(low, 58, 63, Blocks.f_50016_);
        start(basin);
        // Here the tops fall 60, 59, 57 from the raised house to the basin floor at 57.
        assertEquals(60, top(low, ring, 0));
        assertEquals(59, top(low, ring - 1, 0));
        assertEquals(57, top(low, ring - 2, 0));
    }

    // --- later starts, joins and respawns ---

    @Test
    void aLaterStartDoesNotBuildAgainAndRestoresTheSavedSpawn() {
        MinecraftServer server = new MinecraftServer(7);
        ServerLevel level = server.m_129783_();
        start(server);
        BlockPos spawn = level.m_220360_();
        BlockPos floor = spawn.m_7918_(0, -1, 0);
        Block gold = Blocks.byId("minecraft:gold_block");
        // Marks the floor under the spawn and moves the spawn away, so a rebuild would replace the
        // gold and only a restore would bring the spawn back.
        level.m_7731_(floor, gold.m_49966_(), 2);
        level.m_8733_(new BlockPos(50, 70, 50), 0.0f);

        server.stop();
        start(server);

        assertEquals(spawn, level.m_220360_());
        assertEquals(gold, level.m_8055_(floor).m_60734_());
    }

    @Test
    void aPlayerIsSentIntoTheHouseOnTheFirstJoinAfterItExistsOnly() {
        MinecraftServer server = new MinecraftServer(8);
        ServerPlayer early = away(server, "Alex");
        PlayerEvent.PLAYER_JOIN.invoker().join(early);
        // A join before any start leaves the player where away put them.
        assertEquals(100, early.x);

        start(server);
        BlockPos spawn = server.m_129783_().m_220360_();
        // The same name gives the same offline UUID in the ServerPlayer stub, so the players made
        // in this test count as one player.
        ServerPlayer first = away(server, "Alex");
        first.yRot = 30;
        first.xRot = 10;
        PlayerEvent.PLAYER_JOIN.invoker().join(first);
        assertAtSpawn(spawn, first);
        assertEquals(30, first.yRot);
        assertEquals(10, first.xRot);

        server.stop();
        start(server);
        ServerPlayer again = away(server, "Alex");
        PlayerEvent.PLAYER_JOIN.invoker().join(again);
        // After the restart the player is still recorded as sent, so this join does not move them.
        assertEquals(100, again.x);
    }

    @Test
    void onlyARespawnWithoutARespawnPointAfterTheHouseExistsIsSentIntoIt() {
        MinecraftServer server = new MinecraftServer(9);
        ServerPlayer beforeHouse = away(server, "Steve");
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(beforeHouse, false);
        assertEquals(100, beforeHouse.x);

        start(server);
        ServerPlayer fromEnd = away(server, "Steve");
        // Neither a respawn after the End nor one with a respawn position set moves the player;
        // only the plain respawn below does.
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(fromEnd, true);
        assertEquals(100, fromEnd.x);
        ServerPlayer withBed = away(server, "Steve");
        withBed.setRespawnPosition(new BlockPos(100, 64, 100));
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(withBed, false);
        assertEquals(100, withBed.x);
        ServerPlayer plain = away(server, "Steve");
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(plain, false);
        assertAtSpawn(server.m_129783_().m_220360_(), plain);
    }

    private static void start(MinecraftServer server) {
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
    }

    /** The variant the first start on a world of this seed draws. */
    private static StructureTemplate chosenTemplate(long seed) {
        // A fresh RandomSource on the seed repeats the level's own, which the ServerLevel stub
        // also seeds with the world seed; a first value of 2 names starter_house3.
        String variant = "starter_house" + (new RandomSource(seed).m_188503_(6) + 1);
        return new StructureTemplateManager().m_230407_(new ResourceLocation("raltarel", variant)).get();
    }

    private static void set(ServerLevel level, int x, int y, int z, Block block) {
        level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 2);
    }

    /** Sets y from minY to maxY over a square wider than the house and its ring. */
    private static void layers(ServerLevel level, int minY, int maxY, Block block) {
        for (int x = -15; x <= 15; x++) {
            for (int z = -15; z <= 15; z++) {
                for (int y = minY; y <= maxY; y++) {
                    set(level, x, y, z, block);
                }
            }
        }
    }

    private static Block block(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    private static int top(ServerLevel level, int x, int z) {
        int y = 100;
        // Steps down from 100 while m_60795_ holds and returns the first y where it does not; the
        // column needs such a block at or below 100, since the stub returns f_50016_ below the
        // build floor as it does above 63.
        while (level.m_8055_(new BlockPos(x, y, z)).m_60795_()) {
            y--;
        }
        return y;
    }

    private static ServerPlayer away(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, name);
        // x 100 marks a player who was not moved; y and z stay at the world spawn, where the
        // ServerPlayer stub places each new player.
        player.x = 100;
        return player;
    }

    private static void assertAtSpawn(BlockPos spawn, ServerPlayer player) {
        // A moved player stands in the middle of the spawn block, at +0.5 on x and z, with y
        // unchanged.
        assertEquals(spawn.m_123341_() + 0.5, player.x);
        assertEquals(spawn.m_123342_(), player.y);
        assertEquals(spawn.m_123343_() + 0.5, player.z);
    }
}
