// Stand-in for Forge's ForgeLayeredDraw: named HUD layers drawn in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class ForgeLayeredDraw {
    public static final ResourceLocation POST_SLEEP_STACK = ResourceLocation.fromNamespaceAndPath("minecraft", "post_sleep_stack");
    public final List<ResourceLocation> ids = new ArrayList<>(List.of(POST_SLEEP_STACK));
    private final List<LayeredDraw.Layer> layers = new ArrayList<>(List.of((graphics, deltaTracker) -> {
    }));

    public ForgeLayeredDraw add(ResourceLocation after, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = ids.indexOf(after) + 1;
        ids.add(index, id);
        layers.add(index, layer);
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        layers.forEach(layer -> layer.render(graphics, deltaTracker));
    }
}
