// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity (not part of the mod): a chest or barrel
// that keeps the loot table it is filled from on first opening.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public class RandomizableContainerBlockEntity extends BlockEntity {
    public ResourceLocation lootTable;
    public long lootTableSeed;

    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }
}
