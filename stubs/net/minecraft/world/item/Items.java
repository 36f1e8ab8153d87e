// Stand-in for Minecraft's Items: air, the empty item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Item(new Item.Properties()));
}
