// Stand-in for Minecraft's Level: its side, recipes and registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    public final boolean isClientSide;
    private final RecipeManager recipeManager;

    public Level(boolean isClientSide, RecipeManager recipeManager) {
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        // Always empty, unlike Minecraft's Level, which hands out its own registries.
        return RegistryAccess.EMPTY;
    }
}
