// Stand-in for Minecraft's EntityHitResult (the game is not served here): the callback gets null.
package net.minecraft.world.phys;

public class EntityHitResult {
}
