// Stand-in for Minecraft's GuiGraphics (the game is not served here): it records each string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final List<String> strings = new ArrayList<>();

    public GuiGraphics(int width) {
        this.width = width;
    }

    public int guiWidth() {
        return width;
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color);
    }

    /** For the host: the strings drawn, in order. */
    public List<String> strings() {
        return strings;
    }
}
