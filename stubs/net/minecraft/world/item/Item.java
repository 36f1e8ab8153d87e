// Stand-in for Minecraft's Item: a kind of item, its components, its tags through its holder, and use.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Holder<Item> builtInRegistryHolder() {
        return () -> BuiltInRegistries.ITEM.tags(this);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes, even for items with the food component, which Minecraft's Item starts
        // eating when the player can eat.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public static class Properties {
        final Set<DataComponentType<?>> components = new HashSet<>();
        int maxStackSize = 64;

        public Properties component(DataComponentType<?> type) {
            components.add(type);
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
