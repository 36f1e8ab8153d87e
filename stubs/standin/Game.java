// Stand-in for the game that hosts the mod: loads it and plays one single-player session, printing what happens.
package standin;

import com.mojang.authlib.GameProfile;
import com.ralledor.RalleDor;
import com.ralledor.data.PlayerProgressData;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Game {
    public static void main(String[] args) {
        // A single-player game: the integrated server and its client in one JVM.
        FMLEnvironment.dist = Dist.CLIENT;
        RecipeManager recipes = vanillaRecipes();

        EventBus modBus = new EventBus();
        // The mod is built directly with a context holding this bus, not found through its @Mod
        // annotation by a mod loader.
        new RalleDor(new FMLJavaModLoadingContext(modBus));

        ServerLevel overworld = new ServerLevel(recipes, new DimensionDataStorage(Map.of()));
        MinecraftServer server = new MinecraftServer(overworld);
        AddReloadListenerEvent reload = new AddReloadListenerEvent(new ReloadableServerResources(recipes), RegistryAccess.EMPTY);
        MinecraftForge.EVENT_BUS.post(reload);
        reload.runListeners();

        ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("Steve logs in; inventory: " + player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).toList());

        for (String craft : args.length > 0 ? List.of(args) : List.of("minecraft:oak_planks", "minecraft:stick")) {
            ResourceLocation id = ResourceLocation.tryParse(craft);
            ItemStack crafted = id == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(id));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted));
            System.out.println("Steve crafts " + craft + "; recorded: " + PlayerProgressData.get(server).getCraftedItems(player.getUUID()));
        }

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new Level(true, recipes);
        minecraft.player = player;
        ForgeLayeredDraw hud = new ForgeLayeredDraw();
        modBus.post(new AddGuiOverlayLayersEvent(hud));
        GuiGraphics hudFrame = new GuiGraphics();
        hud.render(hudFrame, DeltaTracker.ZERO);
        print("HUD frame", hudFrame);

        player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(minecraft.level, player, InteractionHand.MAIN_HAND);
        GuiGraphics screenFrame = new GuiGraphics();
        minecraft.screen.render(screenFrame, 0, 0, 0);
        print("Steve uses the book; screen frame", screenFrame);

        // The restart reloads saved data from the map the old storage gives back, not from files
        // on disk as the game does.
        MinecraftServer restarted = new MinecraftServer(new ServerLevel(recipes, new DimensionDataStorage(overworld.getDataStorage().save())));
        System.out.println("After a restart, Steve has crafted: " + PlayerProgressData.get(restarted).getCraftedItems(player.getUUID()));
    }

    /** A few vanilla items with their tags, and their crafting recipes. */
    public static RecipeManager vanillaRecipes() {
        Item log = item("oak_log", new BlockItem(new Item.Properties()));
        Item planks = item("oak_planks", new BlockItem(new Item.Properties()), ItemTags.PLANKS);
        Item stick = item("stick", new Item(new Item.Properties()));
        Item table = item("crafting_table", new BlockItem(new Item.Properties()));
        Item pickaxe = item("wooden_pickaxe", new Item(new Item.Properties()), ItemTags.PICKAXES);
        Item wheat = item("wheat", new Item(new Item.Properties()));
        Item bread = item("bread", new Item(new Item.Properties().component(DataComponents.FOOD)), Tags.Items.FOODS);
        return recipes(
                recipe("oak_planks", new ItemStack(planks, 4), Ingredient.of(log)),
                recipe("stick", new ItemStack(stick, 4), Ingredient.of(planks), Ingredient.of(planks)),
                recipe("crafting_table", new ItemStack(table), Ingredient.of(planks), Ingredient.of(planks), Ingredient.of(planks), Ingredient.of(planks)),
                recipe("wooden_pickaxe", new ItemStack(pickaxe), Ingredient.of(planks), Ingredient.of(planks), Ingredient.of(planks),
                        Ingredient.EMPTY, Ingredient.of(stick), Ingredient.EMPTY, Ingredient.EMPTY, Ingredient.of(stick), Ingredient.EMPTY),
                recipe("bread", new ItemStack(bread), Ingredient.of(wheat), Ingredient.of(wheat), Ingredient.of(wheat)));
    }

    @SafeVarargs
    public static Item item(String path, Item item, TagKey<Item>... tags) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item, tags);
    }

    public static RecipeHolder<ShapedRecipe> recipe(String path, ItemStack result, Ingredient... slots) {
        return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", path), new ShapedRecipe(result, slots));
    }

    public static RecipeManager recipes(RecipeHolder<?>... holders) {
        RecipeManager recipes = new RecipeManager();
        recipes.getRecipes().addAll(List.of(holders));
        return recipes;
    }

    private static void print(String heading, GuiGraphics frame) {
        System.out.println(heading + ":");
        frame.lines.forEach(line -> System.out.println("  " + line));
    }
}
