// Example host (not part of the mod): does the part of Forge and a dedicated server on the stand-in world.
// Arguments: a world seed, then player names.
package example;

import com.raltarel.forge.RaltaRelForge;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ExampleServer {
    public static void main(String[] args) {
        // Show the mod's debug lines too (skipped generation, teleports)
        System.setProperty("org.slf4j.simpleLogger.log.raltarel", "debug");
        MinecraftServer server = new MinecraftServer(args.length > 0 ? Long.parseLong(args[0]) : 0L);
        ServerLevel overworld = server.m_129783_();

        new RaltaRelForge();
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);

        for (int i = 1; i < args.length; i++) {
            ServerPlayer player = new ServerPlayer(server, args[i]);
            String before = position(player);
            PlayerEvent.PLAYER_JOIN.invoker().join(player);
            System.out.println(args[i] + " joined at " + before + ", now stands at " + position(player)
                + "; world spawn " + overworld.m_220360_());

            ServerPlayer respawned = new ServerPlayer(server, args[i]);
            before = position(respawned);
            PlayerEvent.PLAYER_RESPAWN.invoker().respawn(respawned, false);
            System.out.println(args[i] + " respawned at " + before + ", now stands at " + position(respawned));
        }

        server.stop();
        System.out.println("Server stopped; starting it again on the same world");
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        System.out.println("World spawn after the second start: " + overworld.m_220360_());
    }

    private static String position(ServerPlayer player) {
        return "(" + player.x + ", " + player.y + ", " + player.z + ")";
    }
}
