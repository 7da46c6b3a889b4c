/*
 * Drives the mod's client side through the game harness: config loading and rewriting, the open
 * key, the toggle key, HUD notifications and the settings screen's buttons. Each test starts from
 * ModFixture's scene with the module on, notifications on and no toggle key, but the config file
 * on disk and the HUD registry outlive a test. A press reaches the open screen if there is one,
 * and otherwise the key mappings, so whether a screen is open decides which path a key takes.
 */
package com.melrolin.stunslamer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class StunSlamerClientTest extends ModFixture {
    /**
     * 75 shows as K because InputConstants' display name turns codes from 33 to 96 into their
     * character, which the label check below relies on.
     */
    private static final int KEY_K = 75;
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("stunslamer.properties");

    @Test
    void loadingRegistersConfigOpenKeyAndHud() {
        assertTrue(Files.isRegularFile(CONFIG));
        assertTrue(StunSlamerClient.openGuiKey().matches(new KeyEvent(OPEN_KEY, 0, 0)));
        // The registry is static and the fixture loads the mod only once per run, so a count of
        // one means the mod adds exactly one HUD element.
        assertEquals(1, HudElementRegistry.elements().size());
    }

    @Test
    void firstRunWritesTheDefaults() throws IOException {
        // With no file, load takes the first-run path and writes the defaults back: module off,
        // notifications on, toggle key -1.
        Files.delete(CONFIG);
        StunSlamerConfig config = StunSlamerConfig.load();
        assertFalse(config.isEnabled());
        assertTrue(config.isNotificationsEnabled());
        assertEquals(-1, config.getToggleKeyCode());
        assertTrue(Files.readString(CONFIG).contains("notifications=true"));
    }

    @Test
    void savedValuesReadBackAndBadOnesAreRewritten() throws IOException {
        // Each bad value fails its own way: yes is not read as true, and abc is not a number, so
        // the key falls back to -1 and the file is rewritten with it.
        Files.writeString(CONFIG, "enabled=true\nnotifications=yes\ntoggle_key=abc\n");
        StunSlamerConfig config = StunSlamerConfig.load();
        assertTrue(config.isEnabled());
        assertFalse(config.isNotificationsEnabled());
        assertEquals(-1, config.getToggleKeyCode());
        assertTrue(Files.readString(CONFIG).contains("toggle_key=-1"));
    }

    @Test
    void openKeyOpensTheScreenAtTheEndOfTheTickAndDrainsEveryClick() {
        // Two presses with no screen open queue two clicks on the open key's mapping; the screen
        // appears only when a tick consumes them.
        press(OPEN_KEY);
        press(OPEN_KEY);
        assertNull(minecraft.screen);
        // This one tick must consume both clicks, so the second neither closes the screen nor
        // lingers for a later tick.
        minecraft.tick();
        assertInstanceOf(StunSlamerScreen.class, minecraft.screen);
        press(InputConstants.KEY_ESCAPE);
        minecraft.tick();
        assertNull(minecraft.screen);

        // A click queued before another screen opened is drained and ignored.
        press(OPEN_KEY);
        Screen other = new Screen(Component.literal("other")) {
        };
        minecraft.setScreen(other);
        // The pending click must neither replace the other screen here nor survive to open ours
        // once it is closed.
        minecraft.tick();
        assertSame(other, minecraft.screen);
        minecraft.setScreen(null);
        minecraft.tick();
        assertNull(minecraft.screen);
    }

    @Test
    void toggleKeyFlipsOncePerPressOnlyWithNoScreen() throws IOException {
        StunSlamerClient.config().setToggleKeyCode(KEY_K);
        minecraft.pressKey(KEY_K);
        // The key stays down over two ticks yet flips the module only once, from the fixture's on
        // to off, and the change reaches the file.
        minecraft.tick();
        minecraft.tick();
        assertFalse(StunSlamerClient.config().isEnabled());
        assertTrue(Files.readString(CONFIG).contains("enabled=false"));
        minecraft.releaseKey(KEY_K);
        minecraft.tick();

        minecraft.setScreen(new StunSlamerScreen());
        minecraft.pressKey(KEY_K);
        // With a screen open the press goes to the screen, so the held key must not toggle the
        // module.
        minecraft.tick();
        assertFalse(StunSlamerClient.config().isEnabled());
        minecraft.releaseKey(KEY_K);
        minecraft.setScreen(null);

        // A code of 0 means no toggle key, so holding key 0 changes nothing.
        StunSlamerClient.config().setToggleKeyCode(0);
        minecraft.pressKey(0);
        minecraft.tick();
        minecraft.releaseKey(0);
        assertFalse(StunSlamerClient.config().isEnabled());
    }

    @Test
    void aToggleShowsAHudLineOnlyWithNotificationsOn() {
        StunSlamerClient.config().setToggleKeyCode(KEY_K);
        // HUD lines live three seconds by the wall clock, so lines from earlier tests may still be
        // drawn; only the change is counted.
        int before = disabledLines();
        holdForATick(KEY_K);
        assertEquals(before + 1, disabledLines());

        StunSlamerClient.setNotificationsEnabled(false);
        // Two toggles turn the module on, then off again, so a disabled line would appear if
        // notifications were still shown.
        holdForATick(KEY_K);
        holdForATick(KEY_K);
        assertEquals(before + 1, disabledLines());
    }

    /** The toggle key is polled each tick, so it must be down during one. */
    private void holdForATick(int key) {
        minecraft.pressKey(key);
        minecraft.tick();
        minecraft.releaseKey(key);
        minecraft.tick();
    }

    private int disabledLines() {
        return Collections.frequency(minecraft.render().strings(), "Stun Slamer disabled");
    }

    @Test
    void screenButtonsChangeAndSaveTheSettings() throws IOException {
        minecraft.setScreen(new StunSlamerScreen());
        // Children follow init's order: enabled, notifications, toggle key, then Done at index 3.
        Button enabled = minecraft.screen.children().get(0);
        Button notifications = minecraft.screen.children().get(1);
        enabled.onPress();
        notifications.onPress();
        assertFalse(StunSlamerClient.config().isEnabled());
        assertFalse(StunSlamerClient.config().isNotificationsEnabled());
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("enabled=false") && saved.contains("notifications=false"));
        assertEquals("Stun Slam: OFF", enabled.getMessage().getString());
        assertTrue(minecraft.render().strings().contains("Mace in hotbar: yes"));
    }

    @Test
    void aKeyBoundOnTheScreenTogglesOnceItIsClosed() throws IOException {
        minecraft.setScreen(new StunSlamerScreen());
        Button toggleKey = minecraft.screen.children().get(2);
        toggleKey.onPress();
        // The click left the screen waiting, so this press binds K and saves it instead of
        // reaching the key mappings.
        press(KEY_K);
        assertEquals(KEY_K, StunSlamerClient.config().getToggleKeyCode());
        assertTrue(Files.readString(CONFIG).contains("toggle_key=" + KEY_K));
        assertEquals("Toggle key: K", toggleKey.getMessage().getString());
        minecraft.screen.children().get(3).onPress();
        assertNull(minecraft.screen);
        holdForATick(KEY_K);
        assertFalse(StunSlamerClient.config().isEnabled());
    }

    @Test
    void escapeWhileWaitingForAKeyClearsIt() {
        StunSlamerClient.config().setToggleKeyCode(KEY_K);
        minecraft.setScreen(new StunSlamerScreen());
        minecraft.screen.children().get(2).onPress();
        // Escape while waiting clears the key and is consumed, so the screen stays open; the open
        // key then closes it at once, with no tick.
        press(InputConstants.KEY_ESCAPE);
        assertEquals(-1, StunSlamerClient.config().getToggleKeyCode());
        assertInstanceOf(StunSlamerScreen.class, minecraft.screen);
        press(OPEN_KEY);
        assertNull(minecraft.screen);
    }
}
