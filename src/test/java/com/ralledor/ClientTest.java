/*
 * Drives the client side of the mod through the one shared Minecraft instance: the next-goal HUD
 * layer, the book, and the RalleDor screen's list, details, search and category buttons.
 * GuiGraphics here records each draw call as a line of text, so each test renders a frame and
 * compares those lines. enterTheWorld resets the level, player, screen, hidden-HUD flag and
 * crafted cache before each test, and tests that need another graph snapshot set it themselves.
 */
package com.ralledor;

import static com.ralledor.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.client.ClientProgressCache;
import com.ralledor.client.RalleDorScreen;
import com.ralledor.graph.CraftGraphBuilder;
import com.ralledor.graph.CraftGraphBuilder.Category;
import com.ralledor.registry.ModItems;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void enterTheWorld() {
        // The true flag gives a client-side level; the book test shows that a level built with
        // false opens no screen.
        minecraft.level = new Level(true, TestHost.VANILLA);
        minecraft.player = TestHost.newPlayer();
        minecraft.screen = null;
        minecraft.options.hideGui = false;
        ClientProgressCache.replace(Set.of(id("stick")));
    }

    @Test
    void hudHintsTheNextGoalFromALocalBuildWhenTheSnapshotIsEmpty() {
        Ingredient log = Ingredient.of(TestHost.item("oak_log"));
        // The level holds only a table recipe made from log, stick, wheat and log, while the
        // snapshot is built from an empty RecipeManager, so the hint has to come from the level's
        // own recipes.
        minecraft.level = new Level(true, Game.recipes(Game.recipe("table", new ItemStack(TestHost.item("crafting_table")),
                log, Ingredient.of(TestHost.item("stick")), Ingredient.of(TestHost.item("wheat")), log)));
        CraftGraphBuilder.setCurrentSnapshot(CraftGraphBuilder.build(new RecipeManager(), RegistryAccess.EMPTY));
        ClientProgressCache.replace(Set.of());
        assertEquals(List.of("fill 4,4 to 296,32", "text 8,8 Next goal: minecraft:crafting table",
                "text 8,19 need: 2x minecraft:oak log, 1x minecraft:stick"), hud());
        // Four nodes (table, log, stick and wheat) show that drawing the HUD stored its local
        // build as the current snapshot.
        assertEquals(4, CraftGraphBuilder.currentSnapshot().nodes().size());

        ClientProgressCache.replace(Set.of(id("oak_log"), id("stick"), id("wheat")));
        assertEquals("text 8,19 need: ready to craft", hud().getLast());
    }

    @Test
    void hudDrawsNothingWhileHiddenUnderAScreenOrOutsideAWorld() {
        CraftGraphBuilder.setCurrentSnapshot(TestHost.VANILLA_GRAPH);
        minecraft.options.hideGui = true;
        assertEquals(List.of(), hud());
        minecraft.options.hideGui = false;
        minecraft.screen = new RalleDorScreen();
        assertEquals(List.of(), hud());
        minecraft.screen = null;
        minecraft.player = null;
        assertEquals(List.of(), hud());
        minecraft.level = null;
        assertEquals(List.of(), hud());
    }

    @Test
    void theBookOpensTheScreenOnTheClientOnly() {
        minecraft.player.getInventory().add(new ItemStack(ModItems.RALLEDOR_BOOK.get()));
        // A server-side level leaves the screen closed; only use on the client level opens
        // RalleDorScreen.
        ModItems.RALLEDOR_BOOK.get().use(new Level(false, TestHost.VANILLA), minecraft.player, InteractionHand.MAIN_HAND);
        assertNull(minecraft.screen);
        ModItems.RALLEDOR_BOOK.get().use(minecraft.level, minecraft.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(RalleDorScreen.class, minecraft.screen);
    }

    @Test
    void screenListsCraftedItemsFirstAndDescribesTheSelection() {
        // Stick comes first as the only crafted item and the rest follow in id order; nothing is
        // clicked yet, so the details describe the first row, the stick.
        minecraft.setScreen(new RalleDorScreen());
        List<String> frame = frame(minecraft.screen);
        assertEquals(List.of(id("stick"), id("bread"), id("crafting_table"), id("oak_log"), id("oak_planks"), id("wheat"),
                id("wooden_pickaxe")), rows(frame));
        assertTrue(frame.containsAll(List.of("text 12,48 Recipes: 5  Items: 7  Crafted: 1", "text 230,92 Category: MISC",
                "text 230,116 Crafted from", "item 230,130 minecraft:oak_planks", "text 250,134 -> minecraft:oak planks",
                "text 480,116 Unlocks next", "item 480,130 minecraft:wooden_pickaxe", "text 500,134 minecraft:wooden pickaxe ->",
                "text 230,208 Next goal: minecraft:wooden pickaxe",
                "text 230,220 Need: 3x minecraft:oak_planks")), frame::toString);
    }

    @Test
    void screenSelectsTheClickedRowAndSearchesByShortName() {
        minecraft.setScreen(new RalleDorScreen());
        Screen screen = minecraft.screen;
        // The click at x 100, y 89 is expected to pick the second row, bread, which the details
        // panel then draws at 230,68.
        screen.mouseClicked(100, 64 + 20 + 5, 0);
        assertTrue(frame(screen).contains("item 230,68 minecraft:bread"));

        // After the click at 20,30, "oak l" is typed one character at a time and keeps only
        // oak_log, because oak planks continues with p.
        screen.mouseClicked(20, 30, 0);
        "oak l".chars().forEach(typed -> screen.charTyped((char) typed, 0));
        assertEquals(List.of(id("oak_log")), rows(frame(screen)));
    }

    @Test
    void eachCategoryButtonShowsOnlyThatCategory() {
        minecraft.setScreen(new RalleDorScreen());
        Screen screen = minecraft.screen;
        for (Category category : Category.values()) {
            String label = category.name().charAt(0) + category.name().substring(1).toLowerCase(Locale.ROOT);
            String[] at = frame(screen).stream().filter(line -> line.endsWith(" " + label)).findFirst().orElseThrow()
                    .split("[ ,]");
            // A line such as "text 12,30 Misc" splits on spaces and commas into text, 12, 30 and
            // Misc, so at[1] and at[2] are where the label was drawn, inside its button.
            screen.mouseClicked(Integer.parseInt(at[1]), Integer.parseInt(at[2]), 0);
            assertEquals(TestHost.VANILLA_GRAPH.categories().get(category), Set.copyOf(rows(frame(screen))), label);
        }
    }

    /**
     * Each call hands a fresh ForgeLayeredDraw to the mod through the layer event, renders it once
     * with a zero DeltaTracker, and returns what was drawn.
     */
    private List<String> hud() {
        ForgeLayeredDraw hud = new ForgeLayeredDraw();
        TestHost.MOD_BUS.post(new AddGuiOverlayLayersEvent(hud));
        GuiGraphics graphics = new GuiGraphics();
        hud.render(graphics, DeltaTracker.ZERO);
        return graphics.lines;
    }

    private static List<String> frame(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return graphics.lines;
    }

    /** The item list on the left, top to bottom. */
    private static List<ResourceLocation> rows(List<String> frame) {
        // The list column is drawn at x 12, so those item lines are the rows in order; each id is
        // the text after the last space.
        return frame.stream().filter(line -> line.startsWith("item 12,"))
                .map(line -> ResourceLocation.tryParse(line.substring(line.lastIndexOf(' ') + 1))).toList();
    }
}
