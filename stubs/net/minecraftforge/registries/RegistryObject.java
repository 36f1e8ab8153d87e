// Stand-in for Forge's RegistryObject: a registry entry, looked up when asked for.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> {
    private final Supplier<T> lookup;

    RegistryObject(Supplier<T> lookup) {
        this.lookup = lookup;
    }

    public T get() {
        return lookup.get();
    }
}
