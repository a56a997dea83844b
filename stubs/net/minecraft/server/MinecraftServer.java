// Stand-in for Minecraft 1.20.1's MinecraftServer (not part of the mod): one overworld, made from a seed.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(long seed) {
        overworld = new ServerLevel(this, seed);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    /**
     * Saves the saved data and unloads it. The world and its blocks stay, so a later start is a start
     * of the same world whose data comes back through the load functions.
     */
    public void stop() {
        overworld.m_8895_().save();
    }
}
