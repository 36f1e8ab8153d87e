/*
 * Covers the mod from loading through play: registering the book and the HUD layer, keeping client
 * classes off a dedicated server, recording and syncing crafts, what happens at login, and the
 * progress sync message. Server events are posted on MinecraftForge.EVENT_BUS and their effects
 * are read from ClientProgressCache right after, so a sync has already reached the client cache
 * when the post returns.
 */
package com.ralledor;

import static com.ralledor.TestHost.id;
import static com.ralledor.TestHost.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.client.ClientProgressCache;
import com.ralledor.data.PlayerProgressData;
import com.ralledor.item.RalleDorBookItem;
import com.ralledor.network.RalleDorNetwork;
import com.ralledor.registry.ModItems;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class RalleDorTest {
    @Test
    void loadingRegistersTheBookAndTheHudLayer() {
        assertInstanceOf(RalleDorBookItem.class, BuiltInRegistries.ITEM.get(RalleDor.id("ralledor_book")));
        ForgeLayeredDraw hud = new ForgeLayeredDraw();
        TestHost.MOD_BUS.post(new AddGuiOverlayLayersEvent(hud));
        // The mod adds exactly one layer, next_goal_hint, and it comes after POST_SLEEP_STACK.
        assertEquals(List.of(ForgeLayeredDraw.POST_SLEEP_STACK, RalleDor.id("next_goal_hint")), hud.ids);
    }

    @Test
    void aDedicatedServerLoadsNoClientClass() throws Exception {
        // Turns the test classpath into URLs for a separate loader whose parent is the platform
        // loader, so the mod and game classes are loaded again there instead of being shared with
        // this test.
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] classpath = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            classpath[i] = new File(paths[i]).toURI().toURL();
        }
        try (var server = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader()) {
            boolean loaded(String name) {
                // findLoadedClass reports only the classes this loader has loaded itself, which is
                // what the check needs.
                return findLoadedClass(name) != null;
            }
        }) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object dedicated = Enum.valueOf((Class) server.loadClass("net.minecraftforge.api.distmarker.Dist"), "DEDICATED_SERVER");
            server.loadClass("net.minecraftforge.fml.loading.FMLEnvironment").getField("dist").set(null, dedicated);
            Object modBus = server.loadClass("net.minecraftforge.eventbus.EventBus").getConstructor().newInstance();
            Object context = server.loadClass("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext").getConstructors()[0].newInstance(modBus);
            server.loadClass(RalleDor.class.getName()).getConstructors()[0].newInstance(context);

            assertTrue(server.loaded(RalleDor.class.getName()));
            // Constructing the mod on a dedicated server must not have loaded the client event
            // class.
            assertFalse(server.loaded("com.ralledor.client.ClientModEvents"));
        }
    }

    @Test
    void aFirstCraftIsRecordedAndSynced() {
        ServerPlayer player = TestHost.newPlayer();
        // The first craft of an item is recorded and pushed to the client; after the cache is
        // cleared, crafting the same item again leaves it empty, so a repeat craft sends nothing.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(item("stick"))));
        assertEquals(Set.of(id("stick")), ClientProgressCache.craftedItems());

        ClientProgressCache.replace(Set.of());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(item("stick"))));
        assertEquals(Set.of(), ClientProgressCache.craftedItems());
    }

    @Test
    void clientSideAndEmptyCraftsAreIgnored() {
        ServerPlayer player = TestHost.newPlayer();
        // A plain Player with the same profile is not a ServerPlayer, and its craft records
        // nothing; an empty stack records nothing either.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(new Player(player.getGameProfile()), new ItemStack(item("stick"))));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, ItemStack.EMPTY));
        assertEquals(Set.of(), PlayerProgressData.get(player.getServer()).getAllProgress().keySet());
    }

    @Test
    void loginSyncsProgressAndGivesTheBook() {
        ServerPlayer player = TestHost.newPlayer();
        // Progress saved before login is sent at login, and the book lands in the first inventory
        // slot.
        PlayerProgressData.get(player.getServer()).markCrafted(player.getUUID(), id("wheat"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        assertEquals(Set.of(id("wheat")), ClientProgressCache.craftedItems());
        assertEquals(ModItems.RALLEDOR_BOOK.get(), player.getInventory().items.getFirst().getItem());
    }

    @Test
    void loginGivesNoSecondBookAndDropsItWhenTheInventoryIsFull() {
        ServerPlayer returning = TestHost.newPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(returning));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(returning));
        assertEquals(1, returning.getInventory().items.stream().filter(stack -> !stack.isEmpty()).count());

        ServerPlayer full = TestHost.newPlayer();
        // With every slot holding sticks the book cannot fit, so it goes to the player's dropped
        // stacks instead.
        full.getInventory().items.replaceAll(ignored -> new ItemStack(item("stick")));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(full));
        assertEquals(List.of(ModItems.RALLEDOR_BOOK.get()), full.dropped.stream().map(ItemStack::getItem).toList());
    }

    @Test
    void syncReplacesTheClientCacheWhole() {
        ServerPlayer player = TestHost.newPlayer();
        RalleDorNetwork.syncProgress(player, Set.of(id("stick"), id("wheat")));
        // The second sync replaces the cache as a whole instead of adding bread to stick and
        // wheat.
        RalleDorNetwork.syncProgress(player, Set.of(id("bread")));
        assertEquals(Set.of(id("bread")), ClientProgressCache.craftedItems());
    }
}
