package com.melrolin.stunslamer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Settings screen behind the open key: the module and its notifications on or off, the custom
 * toggle key, and whether the hotbar holds the axe and mace the chain needs.
 */
public final class StunSlamerScreen extends Screen {

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_HEIGHT = 24;
    private static final int WHITE = 0xFFFFFFFF;

    private Button enabledButton;
    private Button notificationsButton;
    private Button toggleKeyButton;
    /**
     * Set by a click on the toggle-key button. The next key press then binds the toggle key, or
     * clears it if that key is Escape.
     */
    private boolean waitingForKey = false;

    public StunSlamerScreen() {
        super(Component.literal("Stun Slamer"));
    }

    @Override
    protected void init() {
        this.enabledButton = addButton(0, () -> StunSlamerClient.setEnabled(!StunSlamerClient.config().isEnabled()));
        this.notificationsButton = addButton(1,
                () -> StunSlamerClient.setNotificationsEnabled(!StunSlamerClient.config().isNotificationsEnabled()));
        this.toggleKeyButton = addButton(2, () -> this.waitingForKey = true);
        addButton(5, this::onClose).setMessage(Component.literal("Done"));
        updateLabels();
    }

    /** Adds a button in the given row; after its action runs, every label shows the current state. */
    private Button addButton(int row, Runnable action) {
        return addRenderableWidget(Button.builder(Component.literal(""), button -> {
            action.run();
            updateLabels();
        }).bounds(this.width / 2 - BUTTON_WIDTH / 2, this.height / 4 + row * ROW_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private void updateLabels() {
        StunSlamerConfig config = StunSlamerClient.config();
        this.enabledButton.setMessage(Component.literal("Stun Slam: " + onOff(config.isEnabled())));
        this.notificationsButton.setMessage(Component.literal("Notifications: " + onOff(config.isNotificationsEnabled())));
        // Any code of 0 or below means no toggle key.
        String key = config.getToggleKeyCode() > 0
                ? InputConstants.Type.KEYSYM.getOrCreate(config.getToggleKeyCode()).getDisplayName().getString()
                : "none";
        this.toggleKeyButton.setMessage(Component.literal("Toggle key: " + (this.waitingForKey ? "> press a key <" : key)));
    }

    private static String onOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.waitingForKey) {
            this.waitingForKey = false;
            StunSlamerConfig config = StunSlamerClient.config();
            config.setToggleKeyCode(event.key() == InputConstants.KEY_ESCAPE ? -1 : event.key());
            config.save();
            updateLabels();
            return true;
        }
        if (StunSlamerClient.openGuiKey().matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        StunSlamerModule module = StunSlamerClient.module();
        int x = this.width / 2;
        int y = this.height / 4 + 3 * ROW_HEIGHT + 6;
        graphics.drawCenteredString(this.font, this.title, x, 20, WHITE);
        graphics.drawCenteredString(this.font,
                Component.literal("Axe in hotbar: " + (module.hasAxeInHotbar(this.minecraft.player) ? "yes" : "no")), x, y, WHITE);
        graphics.drawCenteredString(this.font,
                Component.literal("Mace in hotbar: " + (module.hasMaceInHotbar(this.minecraft.player) ? "yes" : "no")),
                x, y + this.font.lineHeight + 4, WHITE);
    }
}
