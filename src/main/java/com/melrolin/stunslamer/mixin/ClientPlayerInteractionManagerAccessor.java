/*
 * Mixin interface that exposes the client game mode's private carried slot index and lets callers
 * invoke its private slot sync method.
 */
package com.melrolin.stunslamer.mixin;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MultiPlayerGameMode.class)
public interface ClientPlayerInteractionManagerAccessor {
    @Accessor("carriedIndex")
    int stunslamer$getLastSelectedSlot();

    @Invoker("ensureHasSentCarriedItem")
    void stunslamer$syncSelectedSlot();
}
