// Stand-in for Minecraft 1.20.1's Rotation (not part of the mod): only NONE is placed.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
