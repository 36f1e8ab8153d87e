/*
 * Exercises the saved per-player crafted-item data: writing it and reading it back across a server
 * restart, how load treats malformed NBT, and the read and replace calls used by other code. Each
 * test makes its own server through TestHost.newPlayer, so no data carries over between tests.
 */
package com.ralledor;

import static com.ralledor.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.data.PlayerProgressData;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

class PlayerProgressDataTest {
    private final UUID alex = UUID.randomUUID();
    private final UUID sam = UUID.randomUUID();

    @Test
    void progressSurvivesARestart() {
        MinecraftServer server = TestHost.newPlayer().getServer();
        PlayerProgressData.get(server).markCrafted(alex, id("stick"));
        PlayerProgressData.get(server).markCrafted(alex, id("bread"));

        // Saving the overworld's data storage and starting a new server on that saved map acts as
        // a restart; get on the new server must read the data back from it.
        DimensionDataStorage saved = new DimensionDataStorage(server.overworld().getDataStorage().save());
        MinecraftServer restarted = new MinecraftServer(new ServerLevel(TestHost.VANILLA, saved));
        assertEquals(Set.of(id("bread"), id("stick")), PlayerProgressData.get(restarted).getCraftedItems(alex));
    }

    @Test
    void loadDropsEntriesWithNoPlayerBadIdsAndPlayersLeftEmpty() {
        // The four entries cover these cases: no player_id, which is dropped; alex with one good
        // id and one malformed id, which keeps the stick; sam, whose only id is malformed, left
        // empty and so dropped; and a string where a compound belongs, which is skipped.
        ListTag players = new ListTag();
        players.add(entry(null, "minecraft:stick"));
        players.add(entry(alex, "minecraft:stick", "Not An Id"));
        players.add(entry(sam, "Not An Id"));
        players.add(StringTag.valueOf("not a player"));
        CompoundTag tag = new CompoundTag();
        tag.put("players", players);

        assertEquals(Map.of(alex, Set.of(id("stick"))), PlayerProgressData.load(tag, RegistryAccess.EMPTY).getAllProgress());
    }

    @Test
    void otherCallersReadAndReplaceProgress() {
        MinecraftServer server = TestHost.newPlayer().getServer();
        PlayerProgressData progress = PlayerProgressData.get(server);
        // get returns one instance per server, so both references see the same data.
        assertSame(progress, PlayerProgressData.get(server));

        progress.replaceProgress(alex, Set.of(id("stick"), id("wheat")));
        // The second call replaces the first set outright, so stick and wheat are gone rather than
        // merged with bread.
        progress.replaceProgress(alex, Set.of(id("bread")));
        assertTrue(progress.hasCrafted(alex, id("bread")));
        assertFalse(progress.hasCrafted(alex, id("stick")));
        assertFalse(progress.hasCrafted(sam, id("bread")));
        assertEquals(Set.of(id("bread")), progress.getCraftedItems(alex));
        assertEquals(Map.of(alex, Set.of(id("bread"))), progress.getAllProgress());
    }

    private static CompoundTag entry(UUID player, String... items) {
        CompoundTag entry = new CompoundTag();
        // A null player leaves out the player_id key entirely, which is the case load must drop.
        if (player != null) {
            entry.putUUID("player_id", player);
        }
        ListTag crafted = new ListTag();
        for (String item : items) {
            crafted.add(StringTag.valueOf(item));
        }
        entry.put("crafted_items", crafted);
        return entry;
    }
}
