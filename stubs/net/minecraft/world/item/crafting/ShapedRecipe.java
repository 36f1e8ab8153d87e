// Stand-in for Minecraft's crafting recipes: a result and its grid slots, Ingredient.EMPTY for a blank one.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe implements Recipe<Object> {
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapedRecipe(ItemStack result, Ingredient... ingredients) {
        this.result = result;
        this.ingredients = List.of(ingredients);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
