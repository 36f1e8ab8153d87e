/*
 * Checks how CraftGraphBuilder turns recipes into a graph snapshot: building it through the reload
 * listener, dropping recipes that cannot be crafted, the order of the category checks, and how
 * findNextGoal ranks recipes against a set of crafted items. Every test except the reload test
 * builds a private graph through TestHost.build or reads VANILLA_GRAPH, so the reload test is the
 * only one that replaces the current snapshot.
 */
package com.ralledor;

import static com.ralledor.TestHost.id;
import static com.ralledor.TestHost.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.graph.CraftGraphBuilder;
import com.ralledor.graph.CraftGraphBuilder.Category;
import com.ralledor.graph.CraftGraphBuilder.GraphSnapshot;
import com.ralledor.graph.CraftGraphBuilder.IngredientRequirement;
import com.ralledor.graph.CraftGraphBuilder.NextGoal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

class CraftGraphBuilderTest {
    @Test
    void reloadBuildsTheGraph() {
        // Posting the event lets the mod add its reload listener; runListeners then runs it, and
        // the graph it builds becomes the current snapshot read below.
        AddReloadListenerEvent event = new AddReloadListenerEvent(new ReloadableServerResources(TestHost.VANILLA), RegistryAccess.EMPTY);
        MinecraftForge.EVENT_BUS.post(event);
        event.runListeners();

        GraphSnapshot graph = CraftGraphBuilder.currentSnapshot();
        assertEquals(5, graph.recipeCount());
        // Planks are made from the log and used by the stick, table and pickaxe; recipeIds holds
        // the ids of the recipes that produce planks, here the one named oak_planks.
        CraftGraphBuilder.ItemNode planks = graph.node(id("oak_planks")).orElseThrow();
        assertEquals(Set.of(id("oak_log")), planks.prerequisites());
        assertEquals(Set.of(id("stick"), id("crafting_table"), id("wooden_pickaxe")), planks.unlocks());
        assertEquals(Set.of(id("oak_planks")), planks.recipeIds());
        // Blank slots carry nothing; slots with the same options merge with a count.
        assertEquals(List.of(new IngredientRequirement(3, Set.of(id("oak_planks"))), new IngredientRequirement(2, Set.of(id("stick")))),
                graph.recipesFor(id("wooden_pickaxe")).getFirst().requirements());
        // categories maps each category to its item ids, and bread is the only FOOD item among the
        // vanilla ones.
        assertEquals(Set.of(id("bread")), graph.categories().get(Category.FOOD));
    }

    @Test
    void buildSkipsRecipesThatCannotBeCrafted() {
        Ingredient stick = Ingredient.of(item("stick"));
        // Each recipe is dropped for its own reason: an empty result, isSpecial, isIncomplete, or
        // an ingredient over an item that was never registered next to an empty ingredient. No
        // node remains either, so the stick, used only by dropped recipes, gets none.
        GraphSnapshot graph = TestHost.build(
                Game.recipe("empty_result", ItemStack.EMPTY, stick),
                new RecipeHolder<>(id("special"), new ShapedRecipe(new ItemStack(item("bread")), stick) {
                    @Override
                    public boolean isSpecial() {
                        return true;
                    }
                }),
                new RecipeHolder<>(id("incomplete"), new ShapedRecipe(new ItemStack(item("bread")), stick) {
                    @Override
                    public boolean isIncomplete() {
                        return true;
                    }
                }),
                Game.recipe("unresolvable", new ItemStack(item("bread")), Ingredient.of(new Item(new Item.Properties())), Ingredient.EMPTY));
        assertEquals(0, graph.recipeCount());
        assertTrue(graph.nodes().isEmpty());
    }

    @Test
    void categoriesFollowTheOrderOfTheChecks() {
        // Each item meets one check and often a second, and the expected category shows which
        // check wins: a BlockItem with food is FOOD, and head armor that is also
        // weapon-enchantable is ARMOR. wand_press and gear_block carry no tag, so only their ids
        // set them apart from trinket and marble.
        Map<Item, Category> expected = Map.of(
                Game.item("baked_brick", new BlockItem(new Item.Properties().component(DataComponents.FOOD))), Category.FOOD,
                Game.item("bladed_helmet", plain(), ItemTags.HEAD_ARMOR, ItemTags.WEAPON_ENCHANTABLE), Category.ARMOR,
                Game.item("bow_pickaxe", plain(), ItemTags.PICKAXES), Category.COMBAT,
                Game.item("rune_shovel", plain(), ItemTags.SHOVELS), Category.TOOLS,
                Game.item("glow_dust", plain(), TagKey.of("c", "mana_dusts")), Category.MAGIC,
                Game.item("wand_press", plain()), Category.MAGIC,
                Game.item("copper_sheet", plain(), TagKey.of("c", "plates")), Category.MACHINES,
                Game.item("gear_block", new BlockItem(new Item.Properties())), Category.MACHINES,
                Game.item("marble", new BlockItem(new Item.Properties())), Category.BUILDING,
                Game.item("trinket", plain()), Category.MISC);
        // Map.of has no fixed order, so the result item is arbitrary; every item is also an
        // ingredient, which gives each one a node.
        Item[] items = expected.keySet().toArray(Item[]::new);
        GraphSnapshot graph = TestHost.build(Game.recipe("everything", new ItemStack(items[0]),
                Arrays.stream(items).map(Ingredient::of).toArray(Ingredient[]::new)));

        expected.forEach((item, category) -> assertEquals(category,
                graph.node(BuiltInRegistries.ITEM.getKey(item)).orElseThrow().category(), item.toString()));
    }

    @Test
    void nextGoalWithNothingCraftedIsTheClosestRecipe() {
        // With nothing crafted, the planks recipe is expected to list its single log group, and
        // the final field is 1.
        assertEquals(new NextGoal(id("oak_planks"), id("oak_planks"), List.of(new IngredientRequirement(1, Set.of(id("oak_log")))), 1),
                TestHost.VANILLA_GRAPH.findNextGoal(Set.of()).orElseThrow());
    }

    @Test
    void nextGoalRanksByGroupsThenItemsThenIdAndStaysNearCraftedItems() {
        // Stick and crafting table are both ready to craft; the id breaks the tie.
        assertEquals(new NextGoal(id("crafting_table"), id("crafting_table"), List.of(), 0),
                TestHost.VANILLA_GRAPH.findNextGoal(Set.of(id("oak_log"), id("oak_planks"))).orElseThrow());
        // Oak planks would need fewer items, but nothing near them is crafted.
        assertEquals(id("wooden_pickaxe"), TestHost.VANILLA_GRAPH.findNextGoal(Set.of(id("stick"))).orElseThrow().itemId());

        // Bread's own recipe counts because another recipe for bread uses a crafted stick; it then
        // ties with the pickaxe on groups and items, and wins on id.
        Ingredient log = Ingredient.of(item("oak_log"));
        // The four log slots merge into one group, so this recipe has two groups: the stick and
        // the logs.
        assertEquals(id("bread"), goalWith(Game.recipe("bread_from_stick", new ItemStack(item("bread")),
                Ingredient.of(item("stick")), log, log, log, log)));
        // Oak log, made from a stick and planks, ties with the pickaxe and wins on id.
        Ingredient planks = Ingredient.of(item("oak_planks"));
        // The recipe id differs from its item, oak_log, so comparing recipeId shows which recipe
        // won rather than only which item.
        assertEquals(id("log_from_stick"), goalWith(Game.recipe("log_from_stick", new ItemStack(item("oak_log")),
                Ingredient.of(item("stick")), planks, planks, planks)));
    }

    /**
     * Copies the vanilla recipes, adds one and builds a fresh graph, leaving the shared
     * VANILLA_GRAPH unchanged; the goal is sought with only a stick crafted.
     */
    private static ResourceLocation goalWith(RecipeHolder<?> extra) {
        List<RecipeHolder<?>> recipes = new ArrayList<>(TestHost.VANILLA.getRecipes());
        recipes.add(extra);
        return TestHost.build(recipes.toArray(RecipeHolder[]::new)).findNextGoal(Set.of(id("stick"))).orElseThrow().recipeId();
    }

    private static Item plain() {
        return new Item(new Item.Properties());
    }
}
