// Stand-in for Minecraft 1.20.1's BlockEntity (not part of the mod): the extra data of a placed block.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
