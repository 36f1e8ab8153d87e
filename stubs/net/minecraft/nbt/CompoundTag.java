// Stand-in for Minecraft's CompoundTag: named tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** An empty list when the key is missing or holds no list of that element type. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getFirst().getId() == type)) {
            return list;
        }
        return new ListTag();
    }

    public void putUUID(String key, UUID id) {
        put(key, StringTag.valueOf(id.toString()));
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof StringTag;
    }

    public UUID getUUID(String key) {
        return UUID.fromString(tags.get(key).getAsString());
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public String getAsString() {
        return tags.toString();
    }
}
