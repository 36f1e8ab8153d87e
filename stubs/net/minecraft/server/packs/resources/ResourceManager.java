// Stand-in for Minecraft's ResourceManager: no resources are read here.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
