// Stand-in for Minecraft's DefaultedRegistry: ids to values and back, tags per value, unknown ids give the default.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<T, List<TagKey<T>>> tags = new HashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    @SafeVarargs
    public final <V extends T> V register(ResourceLocation id, V value, TagKey<T>... valueTags) {
        byId.put(id, value);
        ids.put(value, id);
        tags.put(value, List.of(valueTags));
        return value;
    }

    public ResourceLocation getKey(T value) {
        // An unregistered value gives null here; Minecraft's DefaultedRegistry gives the default
        // key instead.
        return ids.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.getOrDefault(id, byId.get(defaultKey));
    }

    public Stream<TagKey<T>> tags(T value) {
        return tags.getOrDefault(value, List.of()).stream();
    }
}
