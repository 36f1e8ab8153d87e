// Stand-in for Forge's ForgeRegistries: the item registry, the same one as BuiltInRegistries.ITEM.
package net.minecraftforge.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final DefaultedRegistry<Item> ITEMS = BuiltInRegistries.ITEM;
}
