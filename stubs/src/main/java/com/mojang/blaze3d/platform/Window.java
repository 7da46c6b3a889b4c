// Stand-in for Minecraft's Window (the game is not served here): its size and the keys held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final Set<Integer> keysDown = new HashSet<>();

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }

    boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    /** For the host: a key goes down or up. */
    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }
}
