// Stand-in for Minecraft 1.20.1's ServerPlayer (not part of the mod): an offline-mode player, put at the
// world spawn when made, as the server places a joining or respawning player.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    public final MinecraftServer f_8924_;
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, String name) {
        this(server, name, server.m_129783_().m_220360_());
    }

    private ServerPlayer(MinecraftServer server, String name, BlockPos spawn) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name,
            spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        f_8924_ = server;
    }

    /** The bed or anchor position; null without one. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public void setRespawnPosition(BlockPos pos) {
        respawnPosition = pos;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // The level is ignored; Minecraft moves the player there when it differs.
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
