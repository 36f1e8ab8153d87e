// Stand-in for Minecraft's ReloadableServerResources: the data a reload brings, here the recipes.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public record ReloadableServerResources(RecipeManager getRecipeManager) {
}
