// Stand-in for Minecraft's ServerLevel: a server-side level and its saved data.
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(RecipeManager recipeManager, DimensionDataStorage dataStorage) {
        super(false, recipeManager);
        this.dataStorage = dataStorage;
    }

    /**
     * This stub returns the storage passed to its constructor, unlike Minecraft, which gets it
     * from the level's chunk source.
     */
    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
