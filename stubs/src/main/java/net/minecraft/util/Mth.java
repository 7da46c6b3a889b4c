// Stand-in for Minecraft's Mth (the game is not served here).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }
}
