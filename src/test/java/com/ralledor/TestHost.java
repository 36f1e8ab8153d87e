/*
 * Holds the shared test setup: its static block loads the mod once on the client dist the first
 * time any member is used, and it keeps the vanilla recipe manager and a graph built from it. The
 * helpers make minecraft-namespace ids, look up registered items, build a graph from the given
 * recipes, and give each caller a player on a fresh server.
 */
package com.ralledor;

import com.mojang.authlib.GameProfile;
import com.ralledor.graph.CraftGraphBuilder;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import standin.Game;

/**
 * Loads the mod once on the client side, as the game does, beside the stand-in game's vanilla items and recipes.
 */
final class TestHost {
    static final EventBus MOD_BUS = new EventBus();
    static final RecipeManager VANILLA = Game.vanillaRecipes();
    /**
     * Built once and read by tests in several classes.
     */
    static final CraftGraphBuilder.GraphSnapshot VANILLA_GRAPH = CraftGraphBuilder.build(VANILLA, RegistryAccess.EMPTY);

    static {
        // The dist has to be set before the mod is constructed, because RalleDorTest shows that
        // the classes the constructor loads depend on it.
        FMLEnvironment.dist = Dist.CLIENT;
        new RalleDor(new FMLJavaModLoadingContext(MOD_BUS));
    }

    private TestHost() {
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    static Item item(String path) {
        return BuiltInRegistries.ITEM.get(id(path));
    }

    static CraftGraphBuilder.GraphSnapshot build(RecipeHolder<?>... recipes) {
        return CraftGraphBuilder.build(Game.recipes(recipes), RegistryAccess.EMPTY);
    }

    /** A player alone on a new server with an empty world. */
    static ServerPlayer newPlayer() {
        // Each call makes a new server with empty data storage, so progress saved in one test
        // never reaches another.
        MinecraftServer server = new MinecraftServer(new ServerLevel(VANILLA, new DimensionDataStorage(Map.of())));
        return new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Alex"));
    }
}
