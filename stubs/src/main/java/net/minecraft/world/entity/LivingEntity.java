// Stand-in for Minecraft's LivingEntity (the game is not served here), as the mixin loader leaves
// it: it implements the mod's accessor over the fields of those names.
package net.minecraft.world.entity;

import com.melrolin.stunslamer.mixin.LivingEntityAccessor;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds use, swing, health and equipment state, and lets the mod's accessor write the swing,
 * attack-strength and use fields directly. Unlike Minecraft, startUsingItem also starts on an
 * empty hand or over a running use, swing restarts every time and ignores the hand, and setHealth
 * does not clamp.
 */
public class LivingEntity extends Entity implements LivingEntityAccessor {
    protected int attackStrengthTicker;
    protected boolean swinging;
    protected int swingTime;
    protected float oAttackAnim;
    protected float attackAnim;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    public int hurtTime;
    /** The synced "using an item" flag; on a remote player it can change apart from useItem. */
    private boolean usingItem;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private float health = 20.0F;
    private boolean fallFlying;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.getUseDuration(this);
        usingItem = true;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usingItem = false;
    }

    /** For the host: the server's update of the synced flag alone, as a remote player receives it. */
    public void setUsingItemFlag(boolean usingItem) {
        this.usingItem = usingItem;
    }

    public boolean isUsingItem() {
        return usingItem;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    public void swing(InteractionHand hand) {
        swingTime = -1;
        swinging = true;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isAlive() {
        return health > 0.0F;
    }

    @Override
    public void stunslamer$setLastAttackedTicks(int ticks) {
        attackStrengthTicker = ticks;
    }

    @Override
    public void stunslamer$setHandSwinging(boolean swinging) {
        this.swinging = swinging;
    }

    @Override
    public void stunslamer$setHandSwingTicks(int ticks) {
        swingTime = ticks;
    }

    @Override
    public void stunslamer$setLastHandSwingProgress(float progress) {
        oAttackAnim = progress;
    }

    @Override
    public void stunslamer$setHandSwingProgress(float progress) {
        attackAnim = progress;
    }

    @Override
    public void stunslamer$setActiveItemStack(ItemStack stack) {
        useItem = stack;
    }

    @Override
    public void stunslamer$setItemUseTimeLeft(int ticks) {
        useItemRemaining = ticks;
    }
}
