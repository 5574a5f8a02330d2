// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (host stub, not the real game).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level) {
        super(level);
        java.util.Arrays.fill(equipment, ItemStack.EMPTY);
    }

    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    /**
     * No LivingHealEvent is posted here, unlike Forge, which lets that event change or cancel the
     * amount.
     */
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    @Override public boolean isPickable() { return !isRemoved(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration();
        usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public ItemStack m_21211_() { return getUseItem(); }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public void m_5810_() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    @Override
    public void tick() {
        super.tick();
        // Running out of use time only clears the use here, whereas the game completes it and
        // calls the item's finishUsingItem.
        if (!m_6117_()) return;
        // Use stops when the hand no longer holds that item, or its use time runs out.
        if (!ItemStack.isSameItem(m_21120_(usedHand), useItem) || --useItemRemaining <= 0) m_5810_();
        else useItem = m_21120_(usedHand);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
    /**
     * Health is assigned as read, without the clamp the game applies through setHealth.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) health = tag.getFloat("Health"); }
}
