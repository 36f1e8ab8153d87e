// Stand-in for Minecraft's ItemTags: the item tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> HEAD_ARMOR = tag("head_armor"), CHEST_ARMOR = tag("chest_armor"),
            LEG_ARMOR = tag("leg_armor"), FOOT_ARMOR = tag("foot_armor"), TRIMMABLE_ARMOR = tag("trimmable_armor"),
            SWORDS = tag("swords"), WEAPON_ENCHANTABLE = tag("enchantable/weapon"), PICKAXES = tag("pickaxes"),
            AXES = tag("axes"), SHOVELS = tag("shovels"), HOES = tag("hoes"), MINING_ENCHANTABLE = tag("enchantable/mining"),
            PLANKS = tag("planks"), STAIRS = tag("stairs"), SLABS = tag("slabs"), WALLS = tag("walls"),
            DOORS = tag("doors"), FENCES = tag("fences");

    /**
     * Unlike Minecraft's, this key names no item registry, so two keys are equal whenever
     * namespace and path match.
     */
    private static TagKey<Item> tag(String path) {
        return TagKey.of("minecraft", path);
    }
}
