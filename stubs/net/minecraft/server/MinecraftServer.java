// Stand-in for Minecraft's MinecraftServer: the server and its overworld.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public record MinecraftServer(ServerLevel overworld) {
}
