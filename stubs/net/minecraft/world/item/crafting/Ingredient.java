// Stand-in for Minecraft's Ingredient: the items one recipe slot accepts; EMPTY is a blank slot.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient();
    private final ItemStack[] items;

    private Ingredient(Item... items) {
        this.items = Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(items);
    }

    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(ItemStack::isEmpty);
    }

    public ItemStack[] getItems() {
        return items;
    }
}
