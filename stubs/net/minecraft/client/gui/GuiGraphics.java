// Stand-in for Minecraft's GuiGraphics: records each draw call as one line of text instead of rendering.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    /**
     * The color is ignored and not recorded; Minecraft's fill paints the rectangle in that color.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        lines.add("text " + x + "," + y + " " + text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            lines.add("item " + x + "," + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }
}
