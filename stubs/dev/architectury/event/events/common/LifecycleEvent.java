// Stand-in for Architectury's LifecycleEvent (not part of the mod): only the server start.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTED =
        new Event<>(listeners -> server -> listeners.forEach(listener -> listener.stateChanged(server)));

    interface ServerState {
        void stateChanged(MinecraftServer instance);
    }
}
