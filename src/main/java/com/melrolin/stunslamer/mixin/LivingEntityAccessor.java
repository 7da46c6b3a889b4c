/*
 * Mixin interface that generates setters for private LivingEntity fields: the attack strength
 * ticker, the hand swing flag, tick and animation progress, and the item in use with its remaining
 * use ticks. Callers can overwrite this state directly.
 */
package com.melrolin.stunslamer.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("attackStrengthTicker")
    void stunslamer$setLastAttackedTicks(int ticks);

    @Accessor("swinging")
    void stunslamer$setHandSwinging(boolean swinging);

    @Accessor("swingTime")
    void stunslamer$setHandSwingTicks(int ticks);

    /**
     * Holds the previous tick's swing progress, which sits alongside attackAnim for frame
     * interpolation.
     */
    @Accessor("oAttackAnim")
    void stunslamer$setLastHandSwingProgress(float progress);

    @Accessor("attackAnim")
    void stunslamer$setHandSwingProgress(float progress);

    @Accessor("useItem")
    void stunslamer$setActiveItemStack(ItemStack stack);

    @Accessor("useItemRemaining")
    void stunslamer$setItemUseTimeLeft(int ticks);
}
