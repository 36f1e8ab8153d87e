/*
 * Adds a HUD layer, drawn after the sleep overlay, that shows the player's next crafting goal.
 * Each frame it skips drawing when the GUI is hidden, a screen is open, or there is no world or
 * player. If the shared graph snapshot has no nodes, it builds one from the client level and
 * stores it back for later frames. It then asks the graph for a goal against the client's crafted
 * set and draws a two-line box in the top-left corner.
 */
package com.ralledor.client;

import com.ralledor.RalleDor;
import com.ralledor.graph.CraftGraphBuilder;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.IEventBus;

@OnlyIn(Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(ClientModEvents::addGuiOverlayLayers);
    }

    private static void addGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().add(
                ForgeLayeredDraw.POST_SLEEP_STACK,
                RalleDor.id("next_goal_hint"),
                ClientModEvents::renderNextGoalHint
        );
    }

    private static void renderNextGoalHint(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.hideGui || minecraft.screen != null || minecraft.level == null || minecraft.player == null) {
            return;
        }

        var snapshot = CraftGraphBuilder.currentSnapshot();
        if (snapshot.nodes().isEmpty()) {
            // The build is stored back so later frames reuse it and skip the rebuild.
            snapshot = CraftGraphBuilder.build(minecraft.level.getRecipeManager(), minecraft.level.registryAccess());
            CraftGraphBuilder.setCurrentSnapshot(snapshot);
        }

        snapshot.findNextGoal(ClientProgressCache.craftedItems())
                .ifPresent(goal -> drawGoal(graphics, minecraft.font, goal));
    }

    private static void drawGoal(GuiGraphics graphics, Font font, CraftGraphBuilder.NextGoal goal) {
        String title = "Next goal: " + shortName(goal.itemId());
        // At most two missing requirements are listed; each one shows its count and the first item
        // option in ResourceLocation order, falling back to the goal's own id when there are no
        // options.
        String need = goal.missingRequirements().isEmpty()
                ? "need: ready to craft"
                : "need: " + goal.missingRequirements().stream()
                        .limit(2)
                        .map(req -> req.count() + "x " + shortName(req.itemOptions().stream().sorted().findFirst().orElse(goal.itemId())))
                        .reduce((a, b) -> a + ", " + b)
                        .orElse("ready");

        // The 12px pad plus the 4px left margin frame the text. For example, a 100px title and an
        // 80px need line give width 112, so the box spans x 4 to 120 and y 4 to 32, and the text
        // lines sit at y 8 and 19.
        int width = Math.max(font.width(title), font.width(need)) + 12;
        int x = 8;
        int y = 8;
        graphics.fill(x - 4, y - 4, x + width, y + 24, 0xAA101010);
        graphics.drawString(font, title, x, y, 0xFFFF55);
        graphics.drawString(font, need, x, y + 11, 0xD0D0D0);
    }

    private static String shortName(ResourceLocation itemId) {
        // For example, minecraft:iron_pickaxe is shown as "minecraft:iron pickaxe".
        String path = itemId.getPath().replace('_', ' ').toLowerCase(Locale.ROOT);
        return itemId.getNamespace() + ":" + path;
    }
}
