// Stand-in for Architectury's PlayerEvent (not part of the mod): a player's join and respawn.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.level.ServerPlayer;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN =
        new Event<>(listeners -> player -> listeners.forEach(listener -> listener.join(player)));
    Event<PlayerRespawn> PLAYER_RESPAWN = new Event<>(listeners -> (newPlayer, conqueredEnd) ->
        listeners.forEach(listener -> listener.respawn(newPlayer, conqueredEnd)));

    interface PlayerJoin {
        void join(ServerPlayer player);
    }

    interface PlayerRespawn {
        void respawn(ServerPlayer newPlayer, boolean conqueredEnd);
    }
}
