// Stand-in for Minecraft 1.20.1's Blocks (not part of the mod): the block registry, by id.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

public class Blocks {
    private static final Map<String, Block> BY_ID = new HashMap<>();

    public static final Block f_50016_ = byId("minecraft:air");
    public static final Block f_50069_ = byId("minecraft:stone");
    public static final Block f_49992_ = byId("minecraft:sand");
    public static final Block f_49993_ = byId("minecraft:red_sand");
    public static final Block f_49994_ = byId("minecraft:gravel");
    public static final Block f_50062_ = byId("minecraft:sandstone");
    public static final Block f_50394_ = byId("minecraft:red_sandstone");
    public static final Block f_50440_ = byId("minecraft:grass_block");
    public static final Block f_50493_ = byId("minecraft:dirt");
    public static final Block f_50034_ = byId("minecraft:grass");
    public static final Block f_50359_ = byId("minecraft:tall_grass");
    public static final Block f_50125_ = byId("minecraft:snow");
    public static final Block f_152543_ = byId("minecraft:moss_carpet");
    public static final Block f_271445_ = byId("minecraft:pink_petals");
    public static final Block f_50087_ = byId("minecraft:chest");

    /** The block of that id; an id not known yet makes a new block. */
    public static Block byId(String id) {
        // Unknown ids make new blocks here; Minecraft's block registry returns air instead.
        return BY_ID.computeIfAbsent(id, Block::new);
    }
}
