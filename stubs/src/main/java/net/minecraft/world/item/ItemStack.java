// Stand-in for Minecraft's ItemStack (the game is not served here).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no count; emptiness means the air item.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public Item getItem() {
        return item;
    }

    public int getUseDuration(LivingEntity entity) {
        return item.useDuration();
    }
}
