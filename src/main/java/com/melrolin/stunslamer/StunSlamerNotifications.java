package com.melrolin.stunslamer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * HUD lines announcing that the module was enabled or disabled. Render gets no tick, so each line
 * lives a few seconds by the wall clock.
 */
public final class StunSlamerNotifications {

    private static final long LIFETIME_MILLIS = 3000L;
    private static final int TOP = 4;
    private static final int WHITE = 0xFFFFFFFF;

    private final List<Notification> lines = new ArrayList<>();

    public void push(boolean enabled) {
        this.lines.add(new Notification("Stun Slamer " + (enabled ? "enabled" : "disabled"),
                System.currentTimeMillis() + LIFETIME_MILLIS));
    }

    /**
     * Draws the live lines centred at the top of the screen, oldest first, and drops the expired
     * ones.
     */
    public void render(GuiGraphics graphics) {
        long now = System.currentTimeMillis();
        this.lines.removeIf(line -> line.expiresAt() <= now);
        Font font = Minecraft.getInstance().font;
        int y = TOP;
        for (Notification line : this.lines) {
            graphics.drawString(font, line.text(), (graphics.guiWidth() - font.width(line.text())) / 2, y, WHITE);
            y += font.lineHeight + 2;
        }
    }

    private record Notification(String text, long expiresAt) {
    }
}
