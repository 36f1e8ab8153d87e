package com.ralledor.item;

import com.ralledor.client.ClientScreenOpener;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The RalleDor book. Using it on the client opens the RalleDor screen.
 */
public class RalleDorBookItem extends Item {
    public RalleDorBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            // The double lambda means ClientScreenOpener is loaded only on the physical client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientScreenOpener.openRalleDorScreen());
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
