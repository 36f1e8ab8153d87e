/*
 * Hooks the mod into Forge: its constructor registers items, a client-only HUD layer, its own
 * game-event handlers and networking, and server resource reloads add a listener built from the
 * recipe manager and registries. On the server, each item a player crafts is recorded in
 * world-wide progress data, and the player's full crafted set is sent to their client. On login
 * the stored set is sent again, so the client starts from saved progress, and the player gets the
 * mod's book if they don't already carry one.
 */
package com.ralledor;

import com.ralledor.client.ClientModEvents;
import com.ralledor.data.PlayerProgressData;
import com.ralledor.graph.CraftGraphBuilder;
import com.ralledor.network.RalleDorNetwork;
import com.ralledor.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(RalleDor.MOD_ID)
public final class RalleDor {
    public static final String MOD_ID = "ralledor";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public RalleDor(FMLJavaModLoadingContext context) {
        var modBus = context.getModEventBus();
        ModItems.register(modBus);
        // The nested supplier runs only on the physical client, so the client-only ClientModEvents
        // class is never touched on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientModEvents.register(modBus));
        // Registering the instance, not the class, is what lets the non-static @SubscribeEvent
        // methods below receive game events.
        MinecraftForge.EVENT_BUS.register(this);
        RalleDorNetwork.register();
    }

    @SubscribeEvent
    public void onAddReloadListeners(AddReloadListenerEvent event) {
        // The listener is handed this reload's recipe manager and registry access, so it works
        // from the resources being loaded.
        event.addListener(CraftGraphBuilder.createReloadListener(
                event.getServerResources().getRecipeManager(),
                event.getRegistries()
        ));
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Logical-client events are ignored; only server players have stored progress.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        var crafted = event.getCrafting();
        if (crafted.isEmpty()) {
            return;
        }

        // The lookup and the server can both be null here, and either one ends the handler
        // quietly.
        var itemId = BuiltInRegistries.ITEM.getKey(crafted.getItem());
        var server = player.getServer();
        if (itemId == null || server == null) {
            return;
        }

        var progress = PlayerProgressData.get(server);
        // Syncing and logging happen only when markCrafted returns true, and the packet carries
        // the whole crafted set, not just the new id.
        if (progress.markCrafted(player.getUUID(), itemId)) {
            RalleDorNetwork.syncProgress(player, progress.getCraftedItems(player.getUUID()));
            LOGGER.debug("Marked {} as crafted for {}", itemId, player.getGameProfile().getName());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        var server = player.getServer();
        if (server == null) {
            return;
        }

        var progress = PlayerProgressData.get(server);
        RalleDorNetwork.syncProgress(player, progress.getCraftedItems(player.getUUID()));

        ItemStack bookStack = new ItemStack(ModItems.RALLEDOR_BOOK.get());
        // The book is added only when no matching stack is already in the inventory; if addItem
        // fails, it is dropped at the player instead.
        if (!player.getInventory().contains(bookStack) && !player.addItem(bookStack)) {
            player.drop(bookStack, false);
        }
    }

    /**
     * Builds an id in the mod's namespace, for example id("next_goal_hint") gives
     * "ralledor:next_goal_hint".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
