// Stand-in for Minecraft's Button (the game is not served here).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Keeps a message and a press callback; bounds drops the height, and render draws only the message
 * at y + 6, with none of Minecraft's button background.
 */
public class Button {
    private final OnPress onPress;
    private final int centreX;
    private final int y;
    private Component message;

    private Button(Component message, OnPress onPress, int centreX, int y) {
        this.message = message;
        this.onPress = onPress;
        this.centreX = centreX;
        this.y = y;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /** For the host: a click on the button. */
    public void onPress() {
        onPress.onPress(this);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(Minecraft.getInstance().font, message, centreX, y + 6, 0xFFFFFFFF);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x + width / 2, y);
        }
    }
}
