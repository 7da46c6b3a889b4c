/*
 * Wires the mod into the client at startup: it loads the saved settings, creates the module and
 * the notification overlay, registers a right-control key for the settings screen, forwards entity
 * attacks to the module and drives the module on both edges of every client tick. The static
 * accessors and setters share that state with other code, and each setter writes a real change to
 * disk at once. The end-of-tick handler also polls the screen key and an optional user-chosen
 * toggle key.
 */
package com.melrolin.stunslamer;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class StunSlamerClient implements ClientModInitializer {

    public static final String MOD_ID = "stunslamer";

    /**
     * Assigned once in onInitializeClient; the accessors and setters dereference these with no
     * null check, so they rely on initialization having run first.
     */
    private static StunSlamerConfig config;
    private static StunSlamerModule module;
    private static StunSlamerNotifications notifications;
    private static KeyMapping openGuiKey;

    /**
     * Held-state edge detector for the custom toggle key. Polled every client
     * tick and only toggles while no screen is open.
     */
    private static boolean toggleKeyHeld = false;

    @Override
    public void onInitializeClient() {
        config = StunSlamerConfig.load();
        module = new StunSlamerModule();
        notifications = new StunSlamerNotifications();

        openGuiKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.stunslamer.open",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_RCONTROL,
                new KeyMapping.Category(Identifier.fromNamespaceAndPath(MOD_ID, "keys"))));

        AttackEntityCallback.EVENT.register(module::onAttackEntity);

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "notifications"),
                (graphics, tickDeltaManager) -> notifications.render(graphics));

        // The module sees both edges of each client tick: START here, and END as the first step of
        // onClientTick.
        ClientTickEvents.START_CLIENT_TICK.register(client -> module.tick(client, StunSlamerModule.TickEdge.START));
        ClientTickEvents.END_CLIENT_TICK.register(StunSlamerClient::onClientTick);
    }

    public static StunSlamerConfig config() {
        return config;
    }

    public static StunSlamerModule module() {
        return module;
    }

    public static KeyMapping openGuiKey() {
        return openGuiKey;
    }

    /**
     * Enables or disables the module and persists this immediately. Disabling
     * resets the module first; the change is announced if notifications are on.
     */
    public static void setEnabled(boolean enabled) {
        // Returning early on no change keeps a repeated call from resetting, saving or notifying
        // again.
        if (config.isEnabled() == enabled) {
            return;
        }
        // The reset runs while the config still reads enabled, before the new value is stored.
        if (!enabled) {
            module.reset(Minecraft.getInstance());
        }
        config.setEnabled(enabled);
        config.save();
        // Turning notifications off silences the on/off message only; the change itself is still
        // applied and saved.
        if (config.isNotificationsEnabled()) {
            notifications.push(enabled);
        }
    }

    public static void setNotificationsEnabled(boolean enabled) {
        if (config.isNotificationsEnabled() == enabled) {
            return;
        }
        config.setNotificationsEnabled(enabled);
        config.save();
    }

    private static void onClientTick(Minecraft client) {
        module.tick(client, StunSlamerModule.TickEdge.END);

        // Drained in a loop so queued presses don't carry over to later ticks; presses made while
        // any screen is open are consumed and dropped.
        while (openGuiKey.consumeClick()) {
            if (client.screen == null) {
                client.setScreen(new StunSlamerScreen());
            }
        }

        // Custom toggle key: fire once per press, never while any screen is open.
        int toggleKey = config.getToggleKeyCode();
        // A code of zero or less, such as the -1 "none" value, disables the toggle key. The held
        // flag is left as is while a screen is open, so a key still held from before the screen
        // opened won't fire after it closes until released.
        if (toggleKey > 0 && client.screen == null && client.getWindow() != null) {
            if (InputConstants.isKeyDown(client.getWindow(), toggleKey)) {
                // Example: held for five ticks, the first tick sets the flag and toggles; the next
                // four see the flag and do nothing; the first tick after release clears it.
                if (!toggleKeyHeld) {
                    toggleKeyHeld = true;
                    setEnabled(!config.isEnabled());
                }
            } else {
                toggleKeyHeld = false;
            }
        }
    }
}
