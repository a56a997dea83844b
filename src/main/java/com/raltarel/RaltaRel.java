package com.raltarel;

import com.raltarel.worldgen.StarterHouseGenerator;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaltaRel {
    public static final String MOD_ID = "raltarel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Only registers handlers; generation waits for the server to start, so the overworld and its
     * saved data exist before any placement runs.
     */
    public static void init() {
        LOGGER.info("Beginner's Delight initializing");

        // Register structure generation events
        LifecycleEvent.SERVER_STARTED.register(StarterHouseGenerator::tryGenerate);

        // Register player join event for spawn teleportation
        PlayerEvent.PLAYER_JOIN.register(StarterHouseGenerator::onPlayerJoin);

        // Register player respawn event to send players without a respawn point to the starter house
        PlayerEvent.PLAYER_RESPAWN.register(StarterHouseGenerator::onPlayerRespawn);
    }
}
