// Stand-in for Minecraft 1.20.1's Entity (not part of the mod): an id, a name, a position and a rotation.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    private final UUID uuid;
    private final String name;
    private boolean removed;
    public double x;
    public double y;
    public double z;
    public float yRot;
    public float xRot;

    public Entity(UUID uuid, String name, double x, double y, double z) {
        this.uuid = uuid;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public Component m_7755_() {
        return () -> name;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
