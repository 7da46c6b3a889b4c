// Stand-in for Minecraft's Font (the game is not served here): every glyph is 6 wide.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
