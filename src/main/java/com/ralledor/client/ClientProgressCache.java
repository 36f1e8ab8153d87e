/*
 * Holds the client's crafted-item set as an immutable snapshot. replace swaps the whole snapshot
 * through a volatile field, so readers never see a half-updated set.
 */
package com.ralledor.client;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;

public final class ClientProgressCache {
    private static volatile Set<ResourceLocation> craftedItems = Set.of();

    private ClientProgressCache() {
    }

    public static Set<ResourceLocation> craftedItems() {
        return craftedItems;
    }

    public static boolean hasCrafted(ResourceLocation itemId) {
        return craftedItems.contains(itemId);
    }

    public static void replace(Set<ResourceLocation> newCraftedItems) {
        // The copy is unmodifiable and not tied to the caller's set.
        craftedItems = Set.copyOf(new TreeSet<>(newCraftedItems));
    }
}
