// Stand-in for Minecraft 1.20.1's Tag (not part of the mod): any NBT value.
package net.minecraft.nbt;

public interface Tag {
}
