// Stand-in for Minecraft's AxeItem (the game is not served here).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(double attackSpeed) {
        super(attackSpeed, 0);
    }
}
