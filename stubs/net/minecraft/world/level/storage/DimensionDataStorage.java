// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not part of the mod): the saved data of one world,
// kept in memory as the tags written at the last server stop.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name,
            key -> saved.containsKey(key) ? load.apply(saved.get(key)) : factory.get());
    }

    /** The server stops: each dirty object is written through m_7176_, and none stays loaded. */
    public void save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.m_7176_(new CompoundTag()));
            }
        });
        // Unloading mimics a restart; Minecraft keeps the objects cached.
        loaded.clear();
    }
}
