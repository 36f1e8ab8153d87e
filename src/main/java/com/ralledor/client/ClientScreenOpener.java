/*
 * Client-only helper that replaces whatever screen is open with a new RalleDorScreen.
 */
package com.ralledor.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientScreenOpener {
    private ClientScreenOpener() {
    }

    public static void openRalleDorScreen() {
        Minecraft.getInstance().setScreen(new RalleDorScreen());
    }
}
