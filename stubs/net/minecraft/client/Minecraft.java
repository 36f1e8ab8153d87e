// Stand-in for Minecraft's client: its options, open screen, level, player and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public Level level;
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen at the GUI size of the default window at GUI scale 2; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }
}
