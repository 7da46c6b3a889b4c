/*
 * Checks the attack chain the module runs when a falling player's hit meets a raised shield: axe
 * switch and hit on the click, mace hit and slot restore on the next tick. Packets are read back
 * as strings from the game mode's sent list, in order. Other tests break one condition at a time,
 * or interrupt a running chain by moving or removing the target, changing slot, disabling,
 * swapping the player object or landing after a glide. The last checks that diagnostics queue each
 * packet only while an integrated server is set.
 */
package com.melrolin.stunslamer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melrolin.stunslamer.StunSlamerDiagnostics.PacketKind;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class StunSlamerModuleTest extends ModFixture {

    @Test
    void shieldBlockedFallingAttackRunsTheChain() {
        attack();
        // The click's own hit goes out after the switch to the axe in slot 1; the mace step waits
        // for the next tick.
        assertEquals(List.of("slot 1", attackPacket("0.08")), sent());
        minecraft.tick();
        // That tick sends the mace hit from slot 2, then reselects slot 0, the slot held before
        // the chain.
        assertEquals(List.of("slot 1", attackPacket("0.08"), "slot 2", attackPacket("1.00"), "slot 0"), sent());
        assertEquals(0, player.getInventory().getSelectedSlot());
    }

    @Test
    void otherAttacksPassUntouched() {
        // Each case breaks one condition of the fixture's scene: a short fall, a target turned
        // away at two angles, then no mace in slot 2.
        player.fallDistance = 1.0D;
        attackPasses();
        player.fallDistance = 3.0D;
        target.setRot(0.0F, 0.0F);
        attackPasses();
        target.setRot(90.0F, 0.0F);
        attackPasses();
        target.setRot(180.0F, 0.0F);
        player.getInventory().setItem(2, ItemStack.EMPTY);
        attackPasses();
    }

    private void attackPasses() {
        sent().clear();
        attack();
        // The tick would send a started chain's mace step, so a single packet proves no chain
        // began.
        minecraft.tick();
        assertOnlyTheClickWasSent();
    }

    private void assertOnlyTheClickWasSent() {
        assertEquals(1, sent().size());
        assertTrue(sent().get(0).startsWith("attack " + target.getId()));
    }

    @Test
    void clicksDuringAChainAreSuppressed() {
        attack();
        // The second click sends nothing, leaving only the axe switch and the first hit.
        attack();
        assertEquals(2, sent().size());
    }

    @Test
    void targetBeyondReachCancelsAndRestoresTheSlot() {
        attack();
        // Moving the target to twice its starting distance makes the next tick cancel the chain
        // and only reselect slot 0.
        target.setPos(0.0D, 67.0D, 4.0D);
        minecraft.tick();
        assertEquals(List.of("slot 1", attackPacket("0.08"), "slot 0"), sent());
    }

    @Test
    void aSlotTheUserChoseIsKeptOnCancel() {
        attack();
        // Once the user picks slot 5, the cancel leaves it selected and sends no slot packet.
        player.getInventory().setSelectedSlot(5);
        level.players().remove(target);
        minecraft.tick();
        assertEquals(5, player.getInventory().getSelectedSlot());
        assertEquals(2, sent().size());
    }

    @Test
    void disablingMidChainRestoresTheSlot() {
        attack();
        StunSlamerClient.setEnabled(false);
        // Disabling restores slot 0 at once, not at the next tick, and that tick adds nothing.
        assertEquals(0, player.getInventory().getSelectedSlot());
        minecraft.tick();
        assertEquals(List.of("slot 1", attackPacket("0.08"), "slot 0"), sent());
    }

    @Test
    void aNewPlayerObjectDropsTheChain() {
        attack();
        // Still falling with the same hotbar, so only the drop keeps the mace from going out.
        AbstractClientPlayer respawned = new AbstractClientPlayer(level);
        respawned.setPos(0.0D, 67.0D, 0.0D);
        respawned.fallDistance = 3.0D;
        respawned.getInventory().setItem(1, new ItemStack(Items.DIAMOND_AXE));
        respawned.getInventory().setItem(2, new ItemStack(Items.MACE));
        respawned.getInventory().setSelectedSlot(1);
        minecraft.player = respawned;
        minecraft.tick();
        assertEquals(2, sent().size());
        // The old player keeps the axe slot: the chain is dropped rather than cancelled, so
        // nothing restores it.
        assertEquals(1, player.getInventory().getSelectedSlot());
    }

    @Test
    void leavingAnElytraGlideAllowsTheChainUntilLanding() {
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        player.fallDistance = 0.0D;
        // Fall distance is 0, so only the height lost in the glide can let the chain start.
        glide();
        attack();
        assertEquals("slot 1", sent().get(0));

        minecraft.tick();
        glide();
        player.setOnGround(true);
        // Touching the ground ends that allowance, so a later airborne attack passes.
        minecraft.tick();
        player.setOnGround(false);
        sent().clear();
        attack();
        assertOnlyTheClickWasSent();
    }

    /** Glides two blocks down over three ticks, then leaves the glide in the air. */
    private void glide() {
        player.setFallFlying(true);
        for (int y = 67; y >= 65; y--) {
            player.setPos(0.0D, y, 0.0D);
            minecraft.tick();
        }
        player.setFallFlying(false);
        minecraft.tick();
    }

    @Test
    void remoteUseItemFollowsTheUsingHand() {
        ItemStack swapped = new ItemStack(Items.SHIELD);
        target.setItemSlot(EquipmentSlot.OFFHAND, swapped);
        minecraft.tick();
        // assertSame requires the new stack itself, not an equal one.
        assertSame(swapped, target.getUseItem());
        target.setUsingItemFlag(false);
        minecraft.tick();
        assertTrue(target.getUseItem().isEmpty());
    }

    @Test
    void diagnosticsQueueTheChainInSendOrderOnlyWithAnIntegratedServer() {
        attack();
        minecraft.tick();
        assertNull(StunSlamerDiagnostics.pollExpected(PacketKind.SLOT));

        minecraft.setSingleplayerServer(new IntegratedServer());
        attack();
        minecraft.tick();
        // The test expects an ATTACK poll to give null while a SLOT entry heads the queue, so
        // entries come out only in send order.
        assertNull(StunSlamerDiagnostics.pollExpected(PacketKind.ATTACK));
        for (int slot : new int[] {1, 2}) {
            assertEquals(slot, StunSlamerDiagnostics.pollExpected(PacketKind.SLOT).slot());
            assertEquals(target.getId(), StunSlamerDiagnostics.pollExpected(PacketKind.ATTACK).targetId());
        }
        assertEquals(0, StunSlamerDiagnostics.pollExpected(PacketKind.SLOT).slot());

        attack();
        StunSlamerClient.setEnabled(false);
        // After disabling mid-chain no SLOT entry may be polled, neither the axe switch nor the
        // restore.
        assertNull(StunSlamerDiagnostics.pollExpected(PacketKind.SLOT));
    }
}
