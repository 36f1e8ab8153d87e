// Stand-in for Minecraft's HolderLookup: the registries handed to recipes and saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
