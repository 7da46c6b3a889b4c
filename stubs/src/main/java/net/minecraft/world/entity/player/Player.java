// Stand-in for Minecraft's Player (the game is not served here): inventory and attack strength.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The main hand holds the selected hotbar slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getItem(inventory.getSelectedSlot()) : super.getItemBySlot(slot);
    }

    public boolean isSpectator() {
        return false;
    }

    /** Ticks to a full charge: 20 divided by the held item's attack speed. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0D / getItemBySlot(EquipmentSlot.MAINHAND).getItem().attackSpeed());
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay());
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public void tick() {
        attackStrengthTicker++;
    }
}
