/*
 * Keeps three values in the overworld's data storage and turns them into and out of a CompoundTag.
 * get asks the level's storage for the instance under DATA_NAME and passes it load and the
 * constructor. load and m_7176_ use the same three keys, generated, spawnPos and teleported, so a
 * rename in one must be made in the other. The setters and markTeleported each call m_77762_ right
 * after changing their field.
 */
package com.raltarel.worldgen;

import com.raltarel.RaltaRel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * What the starter house keeps with the overworld: whether it was generated, the spawn inside it
 * (null until set) and the players already sent there, so all three outlive a server restart.
 */
public class StarterHouseData extends SavedData {
    private static final String DATA_NAME = RaltaRel.MOD_ID + "_starter_house";

    private boolean generated;
    /**
     * Null until setSpawnPos is called, and after a load of a tag that has no spawnPos key.
     */
    private BlockPos spawnPos;
    private final Set<UUID> teleported = new HashSet<>();

    public static StarterHouseData get(ServerLevel level) {
        return level.m_8895_().m_164861_(StarterHouseData::load, StarterHouseData::new, DATA_NAME);
    }

    private static StarterHouseData load(CompoundTag tag) {
        StarterHouseData data = new StarterHouseData();
        data.generated = tag.m_128471_("generated");
        if (tag.m_128441_("spawnPos")) {
            // The key is written only while spawnPos is set, so its absence means null; m_122022_
            // unpacks the single long that m_121878_ packed in m_7176_.
            data.spawnPos = BlockPos.m_122022_(tag.m_128454_("spawnPos"));
        }
        // 8 is the string tag type
        ListTag players = tag.m_128437_("teleported", 8);
        for (int i = 0; i < players.size(); i++) {
            // Each entry must be a UUID string as m_7176_ writes it; any other text makes
            // UUID.fromString throw IllegalArgumentException and the load fails.
            data.teleported.add(UUID.fromString(players.m_128778_(i)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("generated", generated);
        if (spawnPos != null) {
            tag.m_128356_("spawnPos", spawnPos.m_121878_());
        }
        ListTag players = new ListTag();
        // HashSet iteration order is not fixed, so the list order can change between saves; load
        // reads the list back into a set, where order does not count.
        for (UUID player : teleported) {
            players.add(StringTag.m_129297_(player.toString()));
        }
        tag.m_128365_("teleported", players);
        return tag;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
        m_77762_();
    }

    public BlockPos getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(BlockPos spawnPos) {
        this.spawnPos = spawnPos;
        m_77762_();
    }

    public boolean hasBeenTeleported(UUID player) {
        return teleported.contains(player);
    }

    public void markTeleported(UUID player) {
        // A UUID already in the set leaves it unchanged but still calls m_77762_.
        teleported.add(player);
        m_77762_();
    }
}
