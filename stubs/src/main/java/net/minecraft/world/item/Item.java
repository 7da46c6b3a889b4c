// Stand-in for Minecraft's Item (the game is not served here): its attack speed and use duration.
package net.minecraft.world.item;

public class Item {
    private final double attackSpeed;
    private final int useDuration;

    public Item(double attackSpeed, int useDuration) {
        this.attackSpeed = attackSpeed;
        this.useDuration = useDuration;
    }

    public double attackSpeed() {
        return attackSpeed;
    }

    public int useDuration() {
        return useDuration;
    }
}
