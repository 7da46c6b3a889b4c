package com.melrolin.stunslamer;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;

import org.junit.jupiter.api.BeforeEach;

/**
 * The mod loaded once through fabric.mod.json, as the game loads it, and a fresh copy of the start's
 * scene per test: the local player 3 blocks into a fall with sword, axe and mace in hotbar slots 0 to
 * 2, and a remote player two blocks ahead, facing it behind a raised shield. The module is enabled,
 * notifications are on and there is no toggle key.
 */
abstract class ModFixture {
    static final int OPEN_KEY = InputConstants.KEY_RCONTROL;
    private static boolean loaded;

    Minecraft minecraft;
    ClientLevel level;
    AbstractClientPlayer player;
    AbstractClientPlayer target;

    @BeforeEach
    void setUpWorld() {
        minecraft = Main.createScene();
        if (!loaded) {
            loaded = true;
            FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        }
        level = minecraft.level;
        player = minecraft.player;
        target = level.players().get(1);
        StunSlamerClient.config().setEnabled(true);
        StunSlamerClient.config().setNotificationsEnabled(true);
        StunSlamerClient.config().setToggleKeyCode(-1);
        minecraft.tick();
    }

    List<String> sent() {
        return minecraft.gameMode.sent;
    }

    void attack() {
        minecraft.gameMode.attack(player, target);
    }

    void press(int key) {
        minecraft.pressKey(key);
        minecraft.releaseKey(key);
    }

    String attackPacket(String strength) {
        return "attack " + target.getId() + " strength " + strength;
    }
}
