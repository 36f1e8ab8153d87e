/*
 * Collects the mod's items in a deferred register tied to the mod id; the book entry, limited to
 * stacks of one, is built lazily by its supplier, and register must be given the mod bus during
 * loading so the entries reach the item registry.
 */
package com.ralledor.registry;

import com.ralledor.RalleDor;
import com.ralledor.item.RalleDorBookItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's items, added to the item registry when the mod bus registers them.
 */
public final class ModItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, RalleDor.MOD_ID);

    public static final RegistryObject<Item> RALLEDOR_BOOK = ITEMS.register("ralledor_book",
            () -> new RalleDorBookItem(new Item.Properties().stacksTo(1)));

    private ModItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
