// Stand-in for Minecraft 1.20.1's BlockTags (not part of the mod): the vanilla members of the tags the mod reads.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    private static final Set<String> FLOWERS = Set.of("dandelion", "poppy", "blue_orchid", "allium",
        "azure_bluet", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower",
        "sunflower", "lilac", "rose_bush", "peony", "pitcher_plant", "flowering_azalea",
        "flowering_azalea_leaves", "mangrove_propagule", "cherry_leaves", "pink_petals");

    /**
     * Any path ending in _leaves matches here in any namespace; Minecraft's tag holds only the
     * blocks its data lists.
     */
    public static final TagKey<Block> f_13035_ = new TagKey<>(path -> path.endsWith("_leaves"));
    public static final TagKey<Block> f_13041_ =
        new TagKey<>(path -> path.endsWith("_tulip") || FLOWERS.contains(path));
    public static final TagKey<Block> f_13104_ = new TagKey<>(path -> path.endsWith("_sapling")
        || path.equals("azalea") || path.equals("flowering_azalea") || path.equals("mangrove_propagule"));
    public static final TagKey<Block> f_13106_ = new TagKey<>(path -> path.endsWith("_log")
        || path.endsWith("_wood") || path.endsWith("_hyphae")
        || path.endsWith("_stem") && !path.equals("mushroom_stem"));
}
