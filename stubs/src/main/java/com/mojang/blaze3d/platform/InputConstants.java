// Stand-in for Minecraft's InputConstants (the game is not served here).
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RCONTROL = 345;

    private InputConstants() {
    }

    public static boolean isKeyDown(Window window, int key) {
        return window.isKeyDown(key);
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) {
            return new Key(keyCode);
        }
    }

    public record Key(int getValue) {
        /** Printable keys show their character, the others their code. */
        public Component getDisplayName() {
            return Component.literal(getValue > 32 && getValue < 97 ? String.valueOf((char) getValue) : "Key " + getValue);
        }
    }
}
