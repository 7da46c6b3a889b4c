// Stand-in for Minecraft's IntegratedServer (the game is not served here): only its presence counts.
package net.minecraft.client.server;

public class IntegratedServer {
}
