// Stand-in for Minecraft's Holder: a registered value and the tags bound to it.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    Stream<TagKey<T>> tags();
}
