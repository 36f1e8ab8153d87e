/*
 * Browses the crafting graph as a screen. On the left is a filtered, searchable item list; on the
 * right are details for the selected item. Each init rebuilds the graph from the client level,
 * recreates the search box and category buttons, and refreshes the list. Search edits and button
 * presses re-filter the items, and clicking a row selects that item. Rendering colours items green
 * when they appear in the client progress cache, and it shows the next goal computed from the same
 * cache.
 */
package com.ralledor.client;

import com.ralledor.graph.CraftGraphBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class RalleDorScreen extends Screen {
    /**
     * Starts as the shared snapshot but is replaced by a locally built graph on each init when a
     * level exists; the rebuilt graph is not stored back as the shared snapshot.
     */
    private CraftGraphBuilder.GraphSnapshot graph;
    private EditBox searchBox;
    /**
     * Null means the "All" filter.
     */
    private CraftGraphBuilder.Category selectedCategory;
    /**
     * Survives filter changes, so it may name an item no longer in visibleItems.
     */
    private ResourceLocation selectedItem;
    private List<ResourceLocation> visibleItems = List.of();

    public RalleDorScreen() {
        super(Component.literal("RalleDor"));
        this.graph = CraftGraphBuilder.currentSnapshot();
    }

    @Override
    protected void init() {
        // The graph must be rebuilt before refreshVisibleItems reads its nodes. init also runs
        // when the window is resized, so clearWidgets keeps widgets from being added twice.
        rebuildClientGraph();
        clearWidgets();

        searchBox = new EditBox(font, 12, 24, 180, 18, Component.literal("Search"));
        searchBox.setHint(Component.literal("Search items..."));
        searchBox.setResponder(value -> refreshVisibleItems());
        addRenderableWidget(searchBox);

        int buttonX = 205;
        addRenderableWidget(Button.builder(Component.literal("All"), button -> {
            selectedCategory = null;
            refreshVisibleItems();
        }).bounds(buttonX, 24, 42, 18).build());

        int x = buttonX + 46;
        int y = 24;
        for (CraftGraphBuilder.Category category : CraftGraphBuilder.Category.values()) {
            // The label is the constant name in title case, for example a constant ABC gets the
            // label "Abc".
            addRenderableWidget(Button.builder(Component.literal(category.name().substring(0, 1) + category.name().substring(1).toLowerCase(Locale.ROOT)), button -> {
                selectedCategory = category;
                refreshVisibleItems();
            }).bounds(x, y, 70, 18).build());
            x += 74;
            // Once the next 70px button would cross the 12px right margin, a new row starts 22px lower
            // at buttonX.
            if (x + 70 > width - 12) {
                x = buttonX;
                y += 22;
            }
        }

        refreshVisibleItems();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        graphics.drawString(font, "Recipes: " + graph.recipeCount() + "  Items: " + graph.nodes().size() + "  Crafted: " + ClientProgressCache.craftedItems().size(), 12, 48, 0xA0A0A0);

        int listTop = 64;
        int rowHeight = 20;
        // Gives at least one row. For example, height 240 gives (240 - 64 - 16) / 20 = 8 rows.
        // Items past that count are not drawn, since the list does not scroll.
        int maxRows = Math.max(1, (height - listTop - 16) / rowHeight);
        for (int i = 0; i < Math.min(maxRows, visibleItems.size()); i++) {
            ResourceLocation itemId = visibleItems.get(i);
            int y = listTop + i * rowHeight;
            boolean crafted = ClientProgressCache.hasCrafted(itemId);
            boolean selected = itemId.equals(selectedItem);
            graphics.fill(10, y - 2, 210, y + 18, selected ? 0x80336AAA : 0x40000000);
            ItemStack stack = stackFor(itemId);
            graphics.renderItem(stack, 12, y);
            graphics.drawString(font, shortName(itemId), 34, y + 5, crafted ? 0x55FF55 : 0xA0A0A0);
        }

        renderSelectedNode(graphics);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int listTop = 64;
        int rowHeight = 20;
        int maxRows = Math.max(1, (height - listTop - 16) / rowHeight);
        if (mouseX >= 10 && mouseX <= 210 && mouseY >= listTop) {
            // Uses the same layout numbers as render, so the two must change together. For
            // example, mouseY 105 gives (105 - 64) / 20 = 2, the third row.
            int index = ((int) mouseY - listTop) / rowHeight;
            if (index >= 0 && index < Math.min(maxRows, visibleItems.size())) {
                selectedItem = visibleItems.get(index);
                return true;
            }
        }
        // Clicks outside the list fall through, so the search box and buttons still receive them.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void rebuildClientGraph() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            graph = CraftGraphBuilder.build(minecraft.level.getRecipeManager(), minecraft.level.registryAccess());
        }
    }

    private void refreshVisibleItems() {
        String query = searchBox == null ? "" : searchBox.getValue().toLowerCase(Locale.ROOT).trim();
        List<ResourceLocation> items = new ArrayList<>();
        for (CraftGraphBuilder.ItemNode node : graph.nodes().values()) {
            if (selectedCategory != null && node.category() != selectedCategory) {
                continue;
            }
            // Matches either the raw id or the spaced form, so "iron pick" finds iron_pickaxe.
            if (!query.isEmpty()
                    && !node.itemId().toString().toLowerCase(Locale.ROOT).contains(query)
                    && !shortName(node.itemId()).toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            items.add(node.itemId());
        }

        // Reversing the Boolean comparator puts crafted items (true) first; ties are then ordered
        // by the full id string.
        items.sort(Comparator.comparing(ClientProgressCache::hasCrafted).reversed()
                .thenComparing(ResourceLocation::toString));
        visibleItems = List.copyOf(items);
        // The first item is selected automatically only when nothing is selected yet.
        if (selectedItem == null && !visibleItems.isEmpty()) {
            selectedItem = visibleItems.getFirst();
        }
    }

    private void renderSelectedNode(GuiGraphics graphics) {
        if (selectedItem == null) {
            graphics.drawString(font, "No matching items.", 230, 68, 0xFFAA55);
            return;
        }

        // An id the graph has no node for leaves the details panel blank.
        Optional<CraftGraphBuilder.ItemNode> nodeOpt = graph.node(selectedItem);
        if (nodeOpt.isEmpty()) {
            return;
        }

        int x = 230;
        int y = 68;
        CraftGraphBuilder.ItemNode node = nodeOpt.get();
        graphics.renderItem(stackFor(selectedItem), x, y);
        graphics.drawString(font, shortName(selectedItem), x + 22, y + 5, ClientProgressCache.hasCrafted(selectedItem) ? 0x55FF55 : 0xA0A0A0);
        graphics.drawString(font, "Category: " + node.category().name(), x, y + 24, 0xA0A0A0);

        int leftY = y + 48;
        graphics.drawString(font, "Crafted from", x, leftY, 0xFFFFFF);
        int row = 0;
        // Shows up to eight prerequisites in 18px rows, starting 14px below the heading.
        for (ResourceLocation prerequisite : node.prerequisites().stream().limit(8).toList()) {
            int rowY = leftY + 14 + row * 18;
            graphics.renderItem(stackFor(prerequisite), x, rowY);
            graphics.drawString(font, "-> " + shortName(prerequisite), x + 20, rowY + 4, ClientProgressCache.hasCrafted(prerequisite) ? 0x55FF55 : 0x808080);
            row++;
        }

        // The right column sits at least 250px right of the left one. For example, width 800 gives
        // max(480, 480) = 480.
        int rightX = Math.max(x + 250, width / 2 + 80);
        graphics.drawString(font, "Unlocks next", rightX, leftY, 0xFFFFFF);
        row = 0;
        for (ResourceLocation unlock : node.unlocks().stream().limit(8).toList()) {
            int rowY = leftY + 14 + row * 18;
            graphics.renderItem(stackFor(unlock), rightX, rowY);
            graphics.drawString(font, shortName(unlock) + " ->", rightX + 20, rowY + 4, ClientProgressCache.hasCrafted(unlock) ? 0x55FF55 : 0x808080);
            row++;
        }

        // The goal lines are anchored 32px and 20px above the bottom edge and list up to three
        // missing requirements by display name.
        graph.findNextGoal(ClientProgressCache.craftedItems()).ifPresent(goal -> {
            String missing = goal.missingRequirements().stream()
                    .limit(3)
                    .map(req -> req.count() + "x " + req.displayName())
                    .reduce((a, b) -> a + ", " + b)
                    .orElse("ready");
            graphics.drawString(font, "Next goal: " + shortName(goal.itemId()), x, height - 32, 0xFFFF55);
            graphics.drawString(font, "Need: " + missing, x, height - 20, 0xC0C0C0);
        });
    }

    private static ItemStack stackFor(ResourceLocation itemId) {
        var item = BuiltInRegistries.ITEM.get(itemId);
        // An id that resolves to air gives an empty stack, so renderItem draws no icon for it.
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }

    private static String shortName(ResourceLocation itemId) {
        String path = itemId.getPath().replace('_', ' ');
        return itemId.getNamespace() + ":" + path;
    }
}
