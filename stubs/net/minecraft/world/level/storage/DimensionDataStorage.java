// Stand-in for Minecraft's DimensionDataStorage: saved data by name, loaded from and saved to tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    /** Starts from the tags a previous save wrote. */
    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = new HashMap<>(saved);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name, ignored -> saved.containsKey(name)
                ? factory.deserializer().apply(saved.get(name), RegistryAccess.EMPTY)
                : factory.constructor().get());
    }

    /** Writes every dirty instance and returns all saved tags. */
    public Map<String, CompoundTag> save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.save(new CompoundTag(), RegistryAccess.EMPTY));
                data.setDirty(false);
            }
        });
        return Map.copyOf(saved);
    }
}
