// Stand-in for Minecraft 1.20.1's ItemEntity (not part of the mod): a dropped item lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
    public ItemEntity(double x, double y, double z) {
        super(UUID.randomUUID(), "Item", x, y, z);
    }
}
