/*
 * Sets up a Forge network channel and sends one player the set of items they have crafted.
 * register must run first, to attach the single server-to-client message (id 0) and build the
 * channel; syncProgress then sends through that shared channel.
 */
package com.ralledor.network;

import com.ralledor.RalleDor;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class RalleDorNetwork {
  private static final int PROTOCOL_VERSION = 1;
  private static final SimpleChannel CHANNEL = ChannelBuilder.named(RalleDor.id("main"))
      .networkProtocolVersion(PROTOCOL_VERSION)
      .simpleChannel();

  /**
   * Makes register run only once: a later call returns before message id 0 is added again or the
   * channel is rebuilt.
   */
  private static boolean registered;

  private RalleDorNetwork() {
  }

  public static void register() {
    if (registered) {
      return;
    }

    CHANNEL.messageBuilder(SyncProgressPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(SyncProgressPacket::encode)
        .decoder(SyncProgressPacket::decode)
        .consumerMainThread(SyncProgressPacket::handle)
        .add();
    CHANNEL.build();

    registered = true;
  }

  public static void syncProgress(ServerPlayer player, Set<ResourceLocation> craftedItems) {
    // The distributor sends to this one player only, and the set is copied when the packet is
    // built.
    CHANNEL.send(new SyncProgressPacket(craftedItems), PacketDistributor.PLAYER.with(player));
  }

  public static SimpleChannel channel() {
    return CHANNEL;
  }
}
