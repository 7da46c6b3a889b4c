// Stand-in for the game's launcher (the game is not served here): sets up the host, loads the mod
// through fabric.mod.json and plays one short scripted scene.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Plays one scene instead of starting a game: it deletes the saved config, builds two players,
 * runs the client entrypoints, opens a screen with Right Control, presses its first button and
 * closes it with Escape. It then attacks the shielded remote player, ticks twice, and prints the
 * drawn strings, each packet with the item behind each slot change, and the config file.
 */
public final class Main {
    private static final int OPEN_KEY = InputConstants.KEY_RCONTROL;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // The scene starts from a first run, with no saved config.
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("stunslamer.properties");
        Files.deleteIfExists(configFile);

        Minecraft minecraft = createScene();
        AbstractClientPlayer player = minecraft.player;
        AbstractClientPlayer remote = minecraft.level.players().get(1);

        FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);

        minecraft.pressKey(OPEN_KEY);
        minecraft.releaseKey(OPEN_KEY);
        minecraft.tick();
        System.out.println("Screen: " + minecraft.render().strings());
        minecraft.screen.children().get(0).onPress();
        minecraft.pressKey(InputConstants.KEY_ESCAPE);
        minecraft.releaseKey(InputConstants.KEY_ESCAPE);
        System.out.println("HUD: " + minecraft.render().strings());

        System.out.println("Attacking the remote player (id " + remote.getId() + ")");
        minecraft.gameMode.attack(player, remote);
        minecraft.tick();
        minecraft.tick();
        System.out.println("Packets sent:");
        for (String packet : minecraft.gameMode.sent) {
            String item = packet.startsWith("slot ")
                    ? " (" + BuiltInRegistries.ITEM.getKey(player.getInventory().getItem(Integer.parseInt(packet.substring(5))).getItem()) + ")"
                    : "";
            System.out.println("  " + packet + item);
        }
        System.out.println(configFile + ":");
        System.out.print(Files.readString(configFile));
    }

    /** The host's world, also for the tests: the local player and the remote player. */
    public static Minecraft createScene() {
        Minecraft minecraft = new Minecraft();
        ClientLevel level = new ClientLevel();
        AbstractClientPlayer player = new AbstractClientPlayer(level);
        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        inventory.setItem(1, new ItemStack(Items.DIAMOND_AXE));
        inventory.setItem(2, new ItemStack(Items.MACE));
        // In the air after a 3-block fall.
        player.setPos(0.0D, 67.0D, 0.0D);
        player.fallDistance = 3.0D;
        player.setDeltaMovement(new Vec3(0.0D, -0.6D, 0.0D));
        // Two blocks ahead, facing the player with a raised shield.
        AbstractClientPlayer remote = new AbstractClientPlayer(level);
        remote.setPos(0.0D, 67.0D, 2.0D);
        remote.setRot(180.0F, 0.0F);
        remote.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        remote.startUsingItem(InteractionHand.OFF_HAND);
        level.players().add(player);
        level.players().add(remote);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        return minecraft;
    }
}
