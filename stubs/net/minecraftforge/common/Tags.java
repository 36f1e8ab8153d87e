// Stand-in for Forge's Tags: the common foods tag.
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class Tags {
    public static final class Items {
        public static final TagKey<Item> FOODS = TagKey.of("c", "foods");
    }
}
