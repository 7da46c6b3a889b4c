// Stand-in for Minecraft's MultiPlayerGameMode (the game is not served here), as the mixin loader
// leaves it: it implements the mod's accessor. The connection is a list of the packets sent.
package net.minecraft.client.multiplayer;

import com.melrolin.stunslamer.mixin.ClientPlayerInteractionManagerAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode implements ClientPlayerInteractionManagerAccessor {
    /** Packets sent to the server, in send order. */
    public final List<String> sent = new ArrayList<>();
    private final Minecraft minecraft;
    private int carriedIndex;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private void ensureHasSentCarriedItem() {
        int selected = minecraft.player.getInventory().getSelectedSlot();
        if (selected != carriedIndex) {
            carriedIndex = selected;
            sent.add("slot " + selected);
        }
    }

    /** Fabric's AttackEntityCallback runs first, and only PASS lets the attack go out. */
    public void attack(Player player, Entity target) {
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null)
                != InteractionResult.PASS) {
            return;
        }
        ensureHasSentCarriedItem();
        sent.add(String.format(Locale.ROOT, "attack %d strength %.2f", target.getId(), player.getAttackStrengthScale(0.5F)));
        player.resetAttackStrengthTicker();
    }

    @Override
    public int stunslamer$getLastSelectedSlot() {
        return carriedIndex;
    }

    @Override
    public void stunslamer$syncSelectedSlot() {
        ensureHasSentCarriedItem();
    }
}
