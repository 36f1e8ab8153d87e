// Stand-in for Minecraft's Player: profile, inventory, and the stacks dropped at its feet.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    public final List<ItemStack> dropped = new ArrayList<>();
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public Player(GameProfile profile) {
        this.profile = profile;
    }

    public UUID getUUID() {
        return profile.getId();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // Main hand is always slot 0 and off hand always empty, unlike Minecraft's selected and
        // off-hand slots.
        return hand == InteractionHand.MAIN_HAND ? inventory.items.getFirst() : ItemStack.EMPTY;
    }
}
