/*
 * Automates a two-hit combo on the client. When the local player's main-hand attack on another
 * player would hit a raised shield, and the player is falling with an axe and a mace in the
 * hotbar, the click is cancelled and a state machine takes over. onAttackEntity arms the chain,
 * and tick drives it on every edge through tickStunSlam. That method selects the axe and attacks,
 * waits MACE_DELAY_TICKS counted on START edges, then selects the mace and attacks. Finally it
 * restores the previously selected slot if the player has not moved off the automation slot. Every
 * failure path, including exceptions, ends in cancelAndRestore and then
 * clearStunStateWithoutRestore.
 */
package com.melrolin.stunslamer;

import com.melrolin.stunslamer.mixin.ClientPlayerInteractionManagerAccessor;
import com.melrolin.stunslamer.mixin.LivingEntityAccessor;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the Stun Slam chain:
 *
 * <pre>
 * original shield-blocked attack cancelled
 * axe attack
 * MACE_DELAY_TICKS client ticks later
 * mace attack, then the original slot is restored
 * </pre>
 */
public final class StunSlamerModule {
	/**
	 * Marks where in the client loop tick is called. Only START advances clientTick and elytra
	 * tracking. INPUT is also used when a chain is armed synchronously from the click.
	 */
	public enum TickEdge {
		INPUT,
		START,
		END
	}

	/**
	 * IDLE means no chain is active. MACE_SENT and RESTORING are set and left again inside a
	 * single sendMace or cancelAndRestore call, so tickStunSlam treats meeting them as a stuck
	 * chain.
	 */
	private enum StunSlamPhase {
		IDLE,
		AXE_ARMED,
		AXE_SENT,
		MACE_ARMED,
		MACE_SENT,
		RESTORING
	}

	private static final Logger LOGGER = LoggerFactory.getLogger("stunslamer");

	private static final int HOTBAR_SIZE = 9;
	/**
	 * Compared strictly: a fallDistance of exactly 1.5 does not qualify, but 1.51 does.
	 */
	private static final double MIN_STUN_SLAM_FALL_DISTANCE = 1.5D;
	/**
	 * Number of START ticks after leaving an elytra glide during which isStillFallingForMace
	 * accepts the descent measured while gliding.
	 */
	private static final int ELYTRA_EXIT_GRACE_TICKS = 6;
	/**
	 * Distance limit in blocks, from distanceTo between entity positions. It is checked when
	 * arming and again on every chain tick by validateStunContext.
	 */
	private static final double STUN_SLAM_REACH = 3.35D;

	/**
	 * Client ticks to wait between the axe attack and the mace attack.
	 */
	private static final int MACE_DELAY_TICKS = 1;

	/**
	 * True only while dispatchAttack is inside gameMode.attack, so the chain's own attacks pass
	 * through onAttackEntity untouched instead of being cancelled or re-arming.
	 */
	private boolean dispatchingControlledAttack;
	/**
	 * Player instance that all chain and elytra state belongs to; observePlayer wipes that state
	 * when a different instance shows up.
	 */
	private Player sessionPlayer;
	/**
	 * Counts START edges only; it is the clock for the mace delay and the tick field in logs.
	 */
	private long clientTick;
	private boolean wasGlidingWithElytra;
	private int elytraExitGraceTicks;
	private boolean observedPlayerPosition;
	private double observedPlayerY;
	/**
	 * Downward Y movement summed over gliding ticks; reset by a climb of more than 0.1 while
	 * gliding, or by landing.
	 */
	private double elytraDescentDistance;
	/**
	 * Pre-incremented per chain, so chain ids start at 1, while chainId stays 0 when idle and 0
	 * disables diagnostics recording.
	 */
	private long nextChainId;
	private long chainId;

	private StunSlamPhase stunPhase = StunSlamPhase.IDLE;
	private UUID stunTargetUuid;
	private int stunOriginalSlot = -1;
	private int stunAxeSlot = -1;
	private int stunMaceSlot = -1;
	/**
	 * Slot the chain itself last selected; -1 until the axe is selected. Restoring only happens
	 * while the player still has this slot selected.
	 */
	private int stunAutomationSlot = -1;
	private double armedFallDistance;
	private double armedVelocityY;
	private long axeSentTick = -1L;

	public InteractionResult onAttackEntity(
		Player player,
		Level world,
		InteractionHand hand,
		Entity entity,
		@Nullable EntityHitResult hitResult
	) {
		// Re-entry from dispatchAttack: the chain's own attack must reach vanilla handling.
		if (this.dispatchingControlledAttack) {
			return InteractionResult.PASS;
		}

		if (!world.isClientSide() || hand != InteractionHand.MAIN_HAND || !StunSlamerClient.config().isEnabled()) {
			return InteractionResult.PASS;
		}

		// Only shielded player targets are intercepted; every other attack proceeds normally.
		if (!(entity instanceof Player target) || !shouldBreakShield(player, target)) {
			return InteractionResult.PASS;
		}

		Minecraft client = Minecraft.getInstance();
		// Only the local player's clicks count, and gameMode is needed later to send attacks.
		if (client.player != player || client.gameMode == null) {
			return InteractionResult.PASS;
		}

		// Runs before reading chain state so stale state from a previous player instance is
		// cleared first.
		observePlayer(player);
		Inventory inventory = player.getInventory();
		int selectedSlot = inventory.getSelectedSlot();
		int axeSlot = findAxeSlot(inventory);

		// Returning FAIL swallows extra clicks while a chain runs, so no manual attack interleaves
		// with the axe and mace.
		if (this.stunPhase != StunSlamPhase.IDLE) {
			logChain(client, resolveStunTarget(client), "input suppressed while chain is active", null);
			return InteractionResult.FAIL;
		}

		int maceSlot = findMaceSlot(inventory);
		// FAIL cancels the player's own blocked hit; only the chain's axe and mace attacks are
		// sent.
		if (canStartStunSlam(player, target, axeSlot, maceSlot)) {
			armStunSlam(client, player, target, selectedSlot, axeSlot, maceSlot);
			return InteractionResult.FAIL;
		}

		LOGGER.debug("[StunSlamer] Stun Slam not armed: target={} selectedSlot={} selectedItem={} axeSlot={} maceSlot={} fallDistance={} velocityY={} onGround={} gliding={} cooldown={} distance={}",
			target.getUUID(), selectedSlot, itemName(inventory.getItem(selectedSlot)), axeSlot,
			maceSlot, player.fallDistance, player.getDeltaMovement().y, player.onGround(),
			player.isFallFlying(), player.getAttackStrengthScale(0.0F), player.distanceTo(target));
		return InteractionResult.PASS;
	}

	/**
	 * Advances the chain; the client tick counter and elytra tracking only move on the START edge.
	 */
	public void tick(Minecraft client, TickEdge edge) {
		// Runs on every edge, before the chain logic, so remote players' use stacks are current
		// when the target's shield is read.
		reconcileRemoteItemUse(client);
		if (edge == TickEdge.START) {
			// Example: a START with clientTick 10 makes it 11. INPUT and END calls in the same
			// frame keep 11.
			this.clientTick++;
			observePlayer(client.player);
			trackElytraTransition(client.player);
		}

		tickStunSlam(client, edge);
	}

	private static void reconcileRemoteItemUse(Minecraft client) {
		if (!StunSlamerClient.config().isEnabled() || client.level == null) {
			return;
		}

		for (AbstractClientPlayer remotePlayer : client.level.players()) {
			if (remotePlayer == client.player) {
				continue;
			}

			reconcileItemUse(remotePlayer);
		}
	}

	/**
	 * Keeps a player's active use stack in line with the item actually held in the
	 * using hand, and clears it once the player stops using an item.
	 */
	private static void reconcileItemUse(Player remotePlayer) {
		ItemStack activeItem = remotePlayer.getUseItem();
		LivingEntityAccessor accessor = (LivingEntityAccessor) remotePlayer;

		// A player who stopped using an item but still has a use stack gets it cleared, with zero
		// time left.
		if (!remotePlayer.isUsingItem()) {
			if (!activeItem.isEmpty()) {
				accessor.stunslamer$setActiveItemStack(ItemStack.EMPTY);
				accessor.stunslamer$setItemUseTimeLeft(0);
			}
			return;
		}

		ItemStack handItem = remotePlayer.getItemInHand(remotePlayer.getUsedItemHand());
		// Identity comparison: an equal but distinct stack instance is still replaced.
		if (handItem.isEmpty() || activeItem == handItem) {
			return;
		}

		accessor.stunslamer$setActiveItemStack(handItem);
		// The replacement stack starts with its full use duration.
		accessor.stunslamer$setItemUseTimeLeft(handItem.getUseDuration(remotePlayer));
	}

	private void armStunSlam(Minecraft client, Player player, Player target, int originalSlot, int axeSlot, int maceSlot) {
		this.chainId = ++this.nextChainId;
		this.stunTargetUuid = target.getUUID();
		this.stunOriginalSlot = originalSlot;
		this.stunAxeSlot = axeSlot;
		this.stunMaceSlot = maceSlot;
		this.stunAutomationSlot = -1;
		this.armedFallDistance = player.fallDistance;
		this.armedVelocityY = player.getDeltaMovement().y;
		// -1 marks that no axe has been sent yet.
		this.axeSentTick = -1L;

		setPhase(client, target, StunSlamPhase.AXE_ARMED, "original click cancelled; chain armed (two-tick variant)");
		// Runs the AXE_ARMED step immediately on the INPUT edge, so the axe attack goes out in the
		// same call that cancelled the click.
		tickStunSlam(client, TickEdge.INPUT);
	}

	private void tickStunSlam(Minecraft client, TickEdge edge) {
		if (this.stunPhase == StunSlamPhase.IDLE) {
			return;
		}

		// The target is looked up by UUID on every step rather than kept as an entity reference.
		Player target = resolveStunTarget(client);
		try {
			if (!validateStunContext(client, target)) {
				cancelAndRestore(client, target, "invalid player/world/target or feature disabled");
				return;
			}

			switch (this.stunPhase) {
				case AXE_ARMED -> sendAxe(client, target, edge);
				case AXE_SENT -> {
					// Example: axe sent with axeSentTick 11; later edges at tick 11 give elapsed 0
					// and wait. After the next START, tick 12 gives elapsed 1, so the phase
					// becomes MACE_ARMED. On START or END the mace goes out at once; on INPUT it
					// waits for the next call.
					long elapsed = this.clientTick - this.axeSentTick;
					if (elapsed >= MACE_DELAY_TICKS) {
						setPhase(client, target, StunSlamPhase.MACE_ARMED, "delay elapsed (" + elapsed + " ticks); mace queued on " + edge);
						if (edge != TickEdge.INPUT) {
							sendMace(client, target, edge);
						}
					} else {
						logChain(client, target, "waiting for mace delay", elapsed + "/" + MACE_DELAY_TICKS + " ticks at " + edge);
					}
				}
				case MACE_ARMED -> sendMace(client, target, edge);
				// These phases are normally left before sendMace or cancelAndRestore returns, so
				// the only action is to clean up.
				case MACE_SENT, RESTORING -> cancelAndRestore(client, target, "terminal phase survived into another tick");
				default -> {
				}
			}
		} catch (RuntimeException exception) {
			LOGGER.error("[StunSlamer chain={}] Stun Slam failed; clearing chain state", this.chainId, exception);
			cancelAndRestore(client, resolveStunTarget(client), "unexpected client exception");
		}
	}

	private void sendAxe(Minecraft client, Player target, TickEdge edge) {
		// Re-checked on the send step because the player may have landed since arming.
		if (!isStillFallingForMace(client.player)) {
			cancelAndRestore(client, target, "mace fall condition was lost before axe dispatch at " + edge);
			return;
		}

		// The hotbar may have changed since arming, so the recorded slot is verified, not searched
		// again.
		if (!slotContainsAxe(client.player.getInventory(), this.stunAxeSlot)) {
			cancelAndRestore(client, target, "recorded axe slot no longer contains an axe");
			return;
		}

		// The slot is selected and synced before the attack so the hit is made with the axe.
		// Recording the automation slot lets a later restore detect whether the player changed
		// slots.
		selectAndSync(client, this.stunAxeSlot, this.chainId, "axe slot before axe attack");
		this.stunAutomationSlot = this.stunAxeSlot;
		// The phase is set before dispatching, so if the attack throws, the exception handler in
		// tickStunSlam cancels a chain already marked AXE_SENT.
		setPhase(client, target, StunSlamPhase.AXE_SENT, "sending exactly one axe attack at " + edge);
		dispatchAttack(client, target, this.chainId, "axe attack (two-tick variant)");
		// Recorded after dispatch on the current clientTick. The delay is measured from here, so
		// at least one START must pass before the mace.
		this.axeSentTick = this.clientTick;
		logChain(client, target, "axe attack sent; waiting " + MACE_DELAY_TICKS + " ticks before mace", "axeSentTick=" + this.axeSentTick);
	}

	private void sendMace(Minecraft client, Player target, TickEdge edge) {
		if (!isStillFallingForMace(client.player)) {
			cancelAndRestore(client, target, "shield disabled but vanilla mace condition fallDistance>" + MIN_STUN_SLAM_FALL_DISTANCE + " && !gliding was lost");
			return;
		}

		// Same freshness check as for the axe slot.
		if (!slotContainsMace(client.player.getInventory(), this.stunMaceSlot)) {
			cancelAndRestore(client, target, "recorded mace slot no longer contains a mace");
			return;
		}

		selectAndSync(client, this.stunMaceSlot, this.chainId, "mace slot before mace attack");
		this.stunAutomationSlot = this.stunMaceSlot;
		setPhase(client, target, StunSlamPhase.MACE_SENT, "sending exactly one confirmed mace attack at " + edge);
		// The nested finally blocks restore the slot and return to IDLE even if the mace attack
		// throws. The exception still reaches tickStunSlam, whose cancelAndRestore then returns
		// early because the phase is already IDLE.
		try {
			synchronizeClientForMaceAttack(client.player);
			dispatchAttack(client, target, this.chainId, "mace attack");
		} finally {
			setPhase(client, target, StunSlamPhase.RESTORING, "mace dispatch finished; restoring slot");
			try {
				restoreStunSlot(client, target, "post-mace restore");
			} finally {
				finishStunChain(client, target, "chain complete");
			}
		}
	}

	private void dispatchAttack(Minecraft client, Entity target, long traceChainId, String purpose) {
		if (client.player == null || client.gameMode == null) {
			return;
		}

		// Diagnostics are recorded only for a real chain id; 0 means no chain.
		if (traceChainId > 0L) {
			StunSlamerDiagnostics.recordClientAttack(traceChainId, purpose, client.player, target);
		}

		try {
			// The flag is cleared in finally, so an exception inside attack cannot leave
			// onAttackEntity permanently passing every click.
			this.dispatchingControlledAttack = true;
			client.gameMode.attack(client.player, target);
			client.player.swing(InteractionHand.MAIN_HAND);
		} finally {
			this.dispatchingControlledAttack = false;
		}
	}

	private boolean validateStunContext(Minecraft client, @Nullable Player target) {
		return client.player != null
			&& client.level != null
			&& client.gameMode != null
			&& StunSlamerClient.config().isEnabled()
			&& target != null
			&& target.isAlive()
			&& target.getUUID().equals(this.stunTargetUuid)
			&& client.player.distanceTo(target) <= STUN_SLAM_REACH;
	}

	private @Nullable Player resolveStunTarget(Minecraft client) {
		if (client.level == null || this.stunTargetUuid == null) {
			return null;
		}

		for (AbstractClientPlayer candidate : client.level.players()) {
			if (this.stunTargetUuid.equals(candidate.getUUID())) {
				return candidate;
			}
		}

		return null;
	}

	/**
	 * Marks the attack as fully charged and resets the hand-swing state right
	 * before the mace attack is sent.
	 */
	private static void synchronizeClientForMaceAttack(Player player) {
		// Example: an attack delay of 12.5 ticks rounds up to 13. A delay of 0.4 rounds up to 1,
		// and max keeps the value at least 1 even for a zero delay.
		int fullyChargedTicks = Math.max(1, Mth.ceil(player.getCurrentItemAttackStrengthDelay()));
		LivingEntityAccessor livingAccessor = (LivingEntityAccessor) player;
		livingAccessor.stunslamer$setLastAttackedTicks(fullyChargedTicks);

		// Clears all four hand-swing fields so the swing following the mace attack starts from
		// rest.
		livingAccessor.stunslamer$setHandSwinging(false);
		livingAccessor.stunslamer$setHandSwingTicks(0);
		livingAccessor.stunslamer$setLastHandSwingProgress(0.0F);
		livingAccessor.stunslamer$setHandSwingProgress(0.0F);
	}

	private void cancelAndRestore(Minecraft client, @Nullable Player target, String reason) {
		// Idempotent: the exception handler and reset may call this after the chain has already
		// finished.
		if (this.stunPhase == StunSlamPhase.IDLE) {
			return;
		}

		setPhase(client, target, StunSlamPhase.RESTORING, "cancel: " + reason);
		// finishStunChain runs even if restoring the slot throws.
		try {
			restoreStunSlot(client, target, "cancel restore: " + reason);
		} finally {
			finishStunChain(client, target, "cancelled: " + reason);
		}
	}

	private void restoreStunSlot(Minecraft client, @Nullable Player target, String reason) {
		if (client.player == null || client.gameMode == null || this.stunOriginalSlot < 0) {
			logChain(client, target, "restore skipped", reason + "; missing client player/manager/original slot");
			return;
		}

		Inventory inventory = client.player.getInventory();
		int selectedSlot = inventory.getSelectedSlot();
		// Example: the chain selected slot 2, then the player scrolled to slot 5, so the slot is
		// left alone. A chain cancelled before the axe step has automation slot -1 and is also
		// left alone.
		if (this.stunAutomationSlot < 0 || selectedSlot != this.stunAutomationSlot) {
			logChain(client, target, "restore skipped because user/another system changed slot",
				reason + "; currentSlot=" + selectedSlot + " automationSlot=" + this.stunAutomationSlot);
			return;
		}

		selectAndSync(client, this.stunOriginalSlot, this.chainId, "restore original slot");
		logChain(client, target, "slot restored", reason);
	}

	private void finishStunChain(Minecraft client, @Nullable Player target, String reason) {
		// State is cleared even if building the log line throws.
		try {
			logChain(client, target, "phase -> IDLE", reason);
		} finally {
			clearStunStateWithoutRestore();
		}
	}

	/**
	 * Leaves sessionPlayer, the controlled-attack flag and elytra tracking untouched; those belong
	 * to the player session, not to one chain.
	 */
	private void clearStunStateWithoutRestore() {
		this.stunPhase = StunSlamPhase.IDLE;
		this.chainId = 0L;
		this.stunTargetUuid = null;
		this.stunOriginalSlot = -1;
		this.stunAxeSlot = -1;
		this.stunMaceSlot = -1;
		this.stunAutomationSlot = -1;
		this.armedFallDistance = 0.0D;
		this.armedVelocityY = 0.0D;
		this.axeSentTick = -1L;
	}

	private void setPhase(Minecraft client, @Nullable Player target, StunSlamPhase phase, String reason) {
		this.stunPhase = phase;
		logChain(client, target, "phase -> " + phase, reason);
	}

	private void logChain(Minecraft client, @Nullable Player target, String event, @Nullable String reason) {
		Player player = client.player;
		// Null-guarded throughout because it is also called during cancellation, when the player
		// or target may be gone.
		int selectedSlot = player == null ? -1 : player.getInventory().getSelectedSlot();
		ItemStack selectedStack = player == null || selectedSlot < 0 ? ItemStack.EMPTY : player.getInventory().getItem(selectedSlot);
		ItemStack activeTargetStack = target == null ? ItemStack.EMPTY : target.getUseItem();

		LOGGER.debug("[StunSlamer chain={}] tick={} phase={} event={} reason={} targetId={} targetUuid={} selectedSlot={} selectedItem={} axeSlot={} maceSlot={} fallDistance={} velocityY={} onGround={} gliding={} cooldown={} armedFallDistance={} armedVelocityY={} targetUsing={} targetActiveItem={} targetHurtTime={} targetHealth={}",
			this.chainId,
			this.clientTick,
			this.stunPhase,
			event,
			reason == null ? "-" : reason,
			target == null ? -1 : target.getId(),
			target == null ? this.stunTargetUuid : target.getUUID(),
			selectedSlot,
			itemName(selectedStack),
			this.stunAxeSlot,
			this.stunMaceSlot,
			player == null ? -1.0D : player.fallDistance,
			player == null ? 0.0D : player.getDeltaMovement().y,
			player != null && player.onGround(),
			player != null && player.isFallFlying(),
			player == null ? 0.0F : player.getAttackStrengthScale(0.0F),
			this.armedFallDistance,
			this.armedVelocityY,
			target != null && target.isUsingItem(),
			itemName(activeTargetStack),
			target == null ? -1 : target.hurtTime,
			target == null ? -1.0F : target.getHealth()
		);
	}

	private void selectAndSync(Minecraft client, int slot, long traceChainId, String purpose) {
		if (client.player == null || client.gameMode == null) {
			return;
		}

		Inventory inventory = client.player.getInventory();
		ClientPlayerInteractionManagerAccessor accessor = (ClientPlayerInteractionManagerAccessor) client.gameMode;
		// The accessor's last-selected value mirrors the slot last reported to the server;
		// comparing it before and after the sync shows whether an update went out.
		int previousServerMirror = accessor.stunslamer$getLastSelectedSlot();
		inventory.setSelectedSlot(slot);
		syncSelectedSlot(client.gameMode);
		int newServerMirror = accessor.stunslamer$getLastSelectedSlot();
		// Example: mirror 0, request 3, mirror becomes 3, so packetSent is true. A request for 0
		// while the mirror is already 0 gives false.
		boolean packetSent = previousServerMirror != slot && newServerMirror == slot;
		LOGGER.debug("[StunSlamer chain={}] tick={} slot-sync purpose={} requestedSlot={} item={} lastSelectedBefore={} lastSelectedAfter={} updatePacketSent={}",
			traceChainId, this.clientTick, purpose, slot, itemName(inventory.getItem(slot)),
			previousServerMirror, newServerMirror, packetSent);
		if (traceChainId > 0L && packetSent) {
			StunSlamerDiagnostics.recordClientSlot(traceChainId, purpose, client.player, slot, inventory.getItem(slot));
		}
	}

	public void reset(Minecraft client) {
		Player target = resolveStunTarget(client);
		// Restores the player's slot for an active chain before the session is reset.
		if (this.stunPhase != StunSlamPhase.IDLE) {
			cancelAndRestore(client, target, "module reset");
		}

		this.dispatchingControlledAttack = false;
		this.sessionPlayer = client.player;
		clearElytraTracking();
		StunSlamerDiagnostics.clear();
	}

	private void observePlayer(@Nullable Player player) {
		// Identity comparison: the same instance is a no-op, and any new instance, including null,
		// resets everything.
		if (this.sessionPlayer == player) {
			return;
		}

		// No slot restore here, because the slot recorded by the chain belonged to the previous
		// player instance.
		clearStunStateWithoutRestore();
		this.dispatchingControlledAttack = false;
		this.sessionPlayer = player;
		clearElytraTracking();
		StunSlamerDiagnostics.clear();
	}

	private void trackElytraTransition(@Nullable Player player) {
		if (player == null) {
			clearElytraTracking();
			return;
		}

		boolean wearingElytra = player.getItemBySlot(EquipmentSlot.CHEST).getItem() == Items.ELYTRA;
		boolean glidingWithElytra = player.isFallFlying() && wearingElytra;
		// An exit needs a glide on the previous START, a glide now stopped or the elytra removed,
		// and the player still in the air.
		boolean exitedElytra = this.wasGlidingWithElytra && (!player.isFallFlying() || !wearingElytra) && !player.onGround();
		// The first observation only records Y; no movement is counted until a second sample
		// exists.
		if (!this.observedPlayerPosition) {
			this.observedPlayerPosition = true;
			this.observedPlayerY = player.getY();
		} else {
			// Example: Y falls from 100 to 98.5 while gliding, adding 1.5. A climb of 0.05 keeps
			// the sum, and a climb of 0.2 resets it.
			double deltaY = player.getY() - this.observedPlayerY;
			if (glidingWithElytra && deltaY < 0.0D) {
				this.elytraDescentDistance += -deltaY;
			} else if (glidingWithElytra && deltaY > 0.1D) {
				this.elytraDescentDistance = 0.0D;
			}
			this.observedPlayerY = player.getY();
		}
		// An exit restarts the grace at 6. It then drops by one per airborne START until it
		// reaches 0.
		if (exitedElytra) {
			this.elytraExitGraceTicks = ELYTRA_EXIT_GRACE_TICKS;
		} else if (this.elytraExitGraceTicks > 0 && !player.onGround()) {
			this.elytraExitGraceTicks--;
		}
		// Landing ends both the grace and the measured descent, whatever happened above.
		if (player.onGround()) {
			this.elytraExitGraceTicks = 0;
			this.elytraDescentDistance = 0.0D;
		}
		this.wasGlidingWithElytra = glidingWithElytra;
	}

	private void clearElytraTracking() {
		this.wasGlidingWithElytra = false;
		this.elytraExitGraceTicks = 0;
		this.observedPlayerPosition = false;
		this.observedPlayerY = 0.0D;
		this.elytraDescentDistance = 0.0D;
	}

	public boolean hasAxeInHotbar(@Nullable Player player) {
		return player != null && findAxeSlot(player.getInventory()) >= 0;
	}

	public boolean hasMaceInHotbar(@Nullable Player player) {
		return player != null && findMaceSlot(player.getInventory()) >= 0;
	}

	private static boolean shouldBreakShield(Player player, Player target) {
		// Cheap checks run before reconcileItemUse touches the target's use state.
		if (target == player || !target.isAlive() || target.isSpectator() || !target.isUsingItem()) {
			return false;
		}

		// The target's use stack is reconciled first so getUseItem reflects the item actually held
		// before it is compared to the shield.
		reconcileItemUse(target);
		if (target.getUseItem().getItem() != Items.SHIELD) {
			return false;
		}

		return isBlockedByShield(player, target);
	}

	private static boolean isBlockedByShield(Player attacker, Player target) {
		Vec3 attackerPos = new Vec3(attacker.getX(), attacker.getY(), attacker.getZ());
		Vec3 targetPos = new Vec3(target.getX(), target.getY(), target.getZ());
		Vec3 diff = targetPos.subtract(attackerPos);

		// Coincident positions cannot be normalized and count as not blocked.
		if (diff.lengthSqr() == 0.0D) {
			return false;
		}

		Vec3 relativeVec = diff.normalize();
		Vec3 horizontalRelative = new Vec3(relativeVec.x, 0.0D, relativeVec.z);
		Vec3 targetLook = target.getViewVector(1.0F);

		// diff points from attacker to target, so a target facing the attacker gives a negative
		// dot. Example: target looking straight at a level attacker gives -1, which counts as
		// blocked. The vector is not renormalized after dropping y, so a height difference
		// shortens it without changing the sign of the dot.
		return horizontalRelative.dot(targetLook) < 0.0D;
	}

	private boolean canStartStunSlam(Player player, Player target, int axeSlot, int maceSlot) {
		return axeSlot >= 0
			&& maceSlot >= 0
			&& isStillFallingForMace(player)
			&& player.distanceTo(target) <= STUN_SLAM_REACH;
	}

	private boolean isStillFallingForMace(@Nullable Player player) {
		if (player == null || player.onGround()) {
			return false;
		}

		boolean wearingElytra = player.getItemBySlot(EquipmentSlot.CHEST).getItem() == Items.ELYTRA;
		// Usual case: more than 1.5 blocks of fall while not gliding on an elytra.
		if (player.fallDistance > MIN_STUN_SLAM_FALL_DISTANCE && (!player.isFallFlying() || !wearingElytra)) {
			return true;
		}

		// Shortly after leaving an elytra glide, accept a descent measured while gliding.
		boolean exitedElytraThisFrame = this.wasGlidingWithElytra && (!player.isFallFlying() || !wearingElytra);
		return (this.elytraExitGraceTicks > 0 || exitedElytraThisFrame)
			&& player.getDeltaMovement().y < 0.0D
			&& (player.fallDistance > 0.0D || this.elytraDescentDistance > MIN_STUN_SLAM_FALL_DISTANCE);
	}

	private static boolean slotContainsAxe(Inventory inventory, int slot) {
		// The hotbar range check comes first, so a slot of -1 yields false before getItem is
		// reached.
		return Inventory.isHotbarSlot(slot)
			&& !inventory.getItem(slot).isEmpty()
			&& inventory.getItem(slot).getItem() instanceof AxeItem;
	}

	private static boolean slotContainsMace(Inventory inventory, int slot) {
		return Inventory.isHotbarSlot(slot) && inventory.getItem(slot).getItem() == Items.MACE;
	}

	/**
	 * The lowest hotbar index wins when several slots hold an axe.
	 */
	private static int findAxeSlot(Inventory inventory) {
		for (int slot = 0; slot < HOTBAR_SIZE; ++slot) {
			if (slotContainsAxe(inventory, slot)) {
				return slot;
			}
		}

		return -1;
	}

	/**
	 * The lowest hotbar index wins when several slots hold a mace.
	 */
	private static int findMaceSlot(Inventory inventory) {
		for (int slot = 0; slot < HOTBAR_SIZE; ++slot) {
			if (slotContainsMace(inventory, slot)) {
				return slot;
			}
		}

		return -1;
	}


	/**
	 * Returns the registry id for logging; a null or empty stack is logged as "empty".
	 */
	private static String itemName(ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return "empty";
		}

		return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
	}

	private static void syncSelectedSlot(MultiPlayerGameMode interactionManager) {
		((ClientPlayerInteractionManagerAccessor) interactionManager).stunslamer$syncSelectedSlot();
	}
}
