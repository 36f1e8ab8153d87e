/*
 * Stores, for each player UUID, the set of item ids that player has crafted, as world saved data
 * kept in the overworld's data storage under a fixed name. get returns the stored instance, or
 * creates one through the factory: an empty instance for a new world, or one rebuilt by load from
 * the saved compound. save writes the same layout back. markCrafted and replaceProgress call
 * setDirty so the storage knows the data must be written, and getCraftedItems and getAllProgress
 * hand out copies rather than the live sets.
 */
package com.ralledor.data;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PlayerProgressData extends SavedData {
    private static final String DATA_NAME = "ralledor_player_progress";
    private static final String KEY_PLAYERS = "players";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_CRAFTED_ITEMS = "crafted_items";

    /**
     * Empty instances come from the no-argument constructor, and saved ones from load.
     */
    private static final Factory<PlayerProgressData> FACTORY = new Factory<>(
            PlayerProgressData::new,
            PlayerProgressData::load,
            null
    );

    /**
     * TreeMap keys and TreeSet values keep players in UUID order and ids in sorted order, so each
     * save writes the same order for the same contents.
     */
    private final Map<UUID, Set<ResourceLocation>> craftedItemsByPlayer = new TreeMap<>();

    public static PlayerProgressData get(MinecraftServer server) {
        // The data is attached to the overworld's storage, so every dimension shares one instance.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static PlayerProgressData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlayerProgressData data = new PlayerProgressData();
        ListTag players = tag.getList(KEY_PLAYERS, Tag.TAG_COMPOUND);

        for (Tag playerEntryTag : players) {
            // An entry that is not a compound or has no UUID is skipped, so one bad entry does not
            // abort the whole load.
            if (!(playerEntryTag instanceof CompoundTag playerEntry) || !playerEntry.hasUUID(KEY_PLAYER_ID)) {
                continue;
            }

            UUID playerId = playerEntry.getUUID(KEY_PLAYER_ID);
            ListTag craftedItems = playerEntry.getList(KEY_CRAFTED_ITEMS, Tag.TAG_STRING);
            Set<ResourceLocation> itemIds = new TreeSet<>();
            for (Tag craftedItemTag : craftedItems) {
                // tryParse yields null for a malformed id, and that id is dropped instead of
                // failing the load.
                ResourceLocation itemId = ResourceLocation.tryParse(craftedItemTag.getAsString());
                if (itemId != null) {
                    itemIds.add(itemId);
                }
            }

            // Players left with no valid ids get no entry, so an empty set stored by
            // replaceProgress disappears after the next save and load.
            if (!itemIds.isEmpty()) {
                data.craftedItemsByPlayer.put(playerId, itemIds);
            }
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag players = new ListTag();
        for (Map.Entry<UUID, Set<ResourceLocation>> entry : craftedItemsByPlayer.entrySet()) {
            CompoundTag playerEntry = new CompoundTag();
            playerEntry.putUUID(KEY_PLAYER_ID, entry.getKey());

            ListTag craftedItems = new ListTag();
            entry.getValue().stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .map(StringTag::valueOf)
                    .forEach(craftedItems::add);
            playerEntry.put(KEY_CRAFTED_ITEMS, craftedItems);

            players.add(playerEntry);
        }

        tag.put(KEY_PLAYERS, players);
        return tag;
    }

    public boolean markCrafted(UUID playerId, ResourceLocation itemId) {
        // The set is created on a player's first craft. It reports true and marks the data dirty
        // only when the id was new, so a repeated craft does not schedule a save.
        Set<ResourceLocation> craftedItems = craftedItemsByPlayer.computeIfAbsent(playerId, ignored -> new TreeSet<>());
        boolean changed = craftedItems.add(itemId);
        if (changed) {
            setDirty();
        }
        return changed;
    }

    public boolean hasCrafted(UUID playerId, ResourceLocation itemId) {
        // An unknown player answers false without creating an entry.
        return craftedItemsByPlayer.getOrDefault(playerId, Set.of()).contains(itemId);
    }

    public Set<ResourceLocation> getCraftedItems(UUID playerId) {
        return Collections.unmodifiableSet(new TreeSet<>(craftedItemsByPlayer.getOrDefault(playerId, Set.of())));
    }

    public Map<UUID, Set<ResourceLocation>> getAllProgress() {
        return craftedItemsByPlayer.entrySet().stream()
                .collect(Collectors.toUnmodifiableMap(Map.Entry::getKey, entry -> Set.copyOf(entry.getValue())));
    }

    public void replaceProgress(UUID playerId, Set<ResourceLocation> craftedItems) {
        // The stored set is a fresh TreeSet copy, so later changes to the caller's set do not leak
        // in. Dirty is set even when the contents are unchanged.
        craftedItemsByPlayer.put(playerId, new TreeSet<>(craftedItems));
        setDirty();
    }
}
