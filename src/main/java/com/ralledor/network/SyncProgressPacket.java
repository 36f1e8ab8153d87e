/*
 * Carries a player's crafted item ids from server to client, where the handler replaces the
 * client-side cache with them. encode writes the set as a collection, and decode reads it back as
 * a list.
 */
package com.ralledor.network;

import com.ralledor.client.ClientProgressCache;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SyncProgressPacket(Set<ResourceLocation> craftedItems) {
  public SyncProgressPacket {
    // Makes an immutable copy, so later changes to the caller's set don't affect the packet; a
    // null set or element throws here.
    craftedItems = Set.copyOf(craftedItems);
  }

  public static void encode(SyncProgressPacket packet, FriendlyByteBuf buffer) {
    buffer.writeCollection(packet.craftedItems,
        (out, location) -> out.writeResourceLocation(location));
  }

  public static SyncProgressPacket decode(FriendlyByteBuf buffer) {
    // The TreeSet merges duplicate ids before the constructor copies them.
    return new SyncProgressPacket(new TreeSet<>(buffer.readList(input ->
        input.readResourceLocation())));
  }

  public static void handle(SyncProgressPacket packet, CustomPayloadEvent.Context context) {
    ClientProgressCache.replace(packet.craftedItems());
  }
}
