// Stand-in for Minecraft's EditBox: a text field that appends typed characters and reports each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Typed characters are always appended at the end, with no cursor, selection or length cap, unlike
 * Minecraft's EditBox, which inserts at the cursor and limits length.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint = Component.literal("");
    private Consumer<String> responder = ignored -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(char typed) {
        value += typed;
        responder.accept(value);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.drawString(font, value.isEmpty() ? hint.getString() : value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
