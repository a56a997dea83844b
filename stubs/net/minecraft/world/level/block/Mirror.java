// Stand-in for Minecraft 1.20.1's Mirror (not part of the mod): only NONE is placed.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
