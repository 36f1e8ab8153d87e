// Stand-in for Forge's FMLEnvironment: the running side, set by whoever starts the game.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist;
}
