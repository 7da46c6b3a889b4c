/*
 * Keeps a first-in, first-out record of the slot-change and attack packets the client sends, but
 * only while the game runs its own integrated server. Each entry carries a chain id, a purpose
 * label, the slot and, for attacks, the target entity id. pollExpected hands entries back in send
 * order, one kind at a time, and clear drops them all; the queue is a concurrent one shared
 * through static methods.
 */
package com.melrolin.stunslamer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class StunSlamerDiagnostics {

    /** Packets the client sent, in send order; recorded only while an integrated server runs. */
    private static final Queue<ExpectedPacket> INTEGRATED_SERVER_PACKETS = new ConcurrentLinkedQueue<>();

    private StunSlamerDiagnostics() {
    }

    public static void recordClientSlot(
            long chainId,
            String purpose,
            Player player,
            int slot,
            ItemStack requestedItem) {
        if (hasIntegratedServer()) {
            // targetId is -1 for slot packets, as they name no entity.
            INTEGRATED_SERVER_PACKETS.add(new ExpectedPacket(chainId, PacketKind.SLOT, purpose, slot, -1));
        }
    }

    public static void recordClientAttack(long chainId, String purpose, Player player, Entity target) {
        if (hasIntegratedServer()) {
            // The slot recorded is the one selected at the moment of the attack, and the target is
            // identified by its entity id.
            INTEGRATED_SERVER_PACKETS.add(new ExpectedPacket(chainId, PacketKind.ATTACK, purpose,
                    player.getInventory().getSelectedSlot(), target.getId()));
        }
    }

    /** Removes and returns the oldest expected packet only if it is of the given kind. */
    public static ExpectedPacket pollExpected(PacketKind kind) {
        // Peeking first keeps a packet of the other kind at the head; e.g. with queue [SLOT,
        // ATTACK], pollExpected(ATTACK) returns null and removes nothing.
        ExpectedPacket expected = INTEGRATED_SERVER_PACKETS.peek();
        if (expected != null && expected.kind() == kind) {
            return INTEGRATED_SERVER_PACKETS.poll();
        }
        return null;
    }

    public static void clear() {
        INTEGRATED_SERVER_PACKETS.clear();
    }

    private static boolean hasIntegratedServer() {
        Minecraft minecraft = Minecraft.getInstance();
        // getSingleplayerServer is non-null only while the game hosts its own local server, which
        // is the only time recording runs.
        return minecraft != null && minecraft.getSingleplayerServer() != null;
    }

    public enum PacketKind {
        SLOT,
        ATTACK
    }

    public record ExpectedPacket(long chainId, PacketKind kind, String purpose, int slot, int targetId) {
    }
}
