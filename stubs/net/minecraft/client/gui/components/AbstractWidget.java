// Stand-in for Minecraft's AbstractWidget: a widget's bounds, drawing and input.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void render(GuiGraphics graphics);

    /**
     * Claims every click; Minecraft's AbstractWidget first checks that the widget is active and
     * under the mouse.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return true;
    }

    public boolean charTyped(char typed) {
        return false;
    }
}
