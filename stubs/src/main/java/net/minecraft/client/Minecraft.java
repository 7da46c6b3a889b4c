// Stand-in for Minecraft's client (the game is not served here): the world the host sets up, its
// ticks, key presses and render.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;

    public AbstractClientPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    private IntegratedServer singleplayerServer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(IntegratedServer server) {
        this.singleplayerServer = server;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (player != null) {
            player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The key is held until released; the press goes to the open screen, or else to the key mappings. */
    public void pressKey(int key) {
        window.setKeyDown(key, true);
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, 0, 0));
        } else {
            KeyMapping.click(key);
        }
    }

    public void releaseKey(int key) {
        window.setKeyDown(key, false);
    }

    /** Draws every HUD element in order, then the open screen, and returns what was drawn. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth());
        for (HudElement element : HudElementRegistry.elements()) {
            element.render(graphics, DeltaTracker.ZERO);
        }
        if (screen != null) {
            screen.render(graphics, 0, 0, 0.0F);
        }
        return graphics;
    }
}
