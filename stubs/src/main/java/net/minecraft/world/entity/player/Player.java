// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (host stub, not the real game).
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    public final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = f_36095_;
    public boolean creative;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String getScoreboardName() { return name; }

    public Inventory getInventory() { return inventory; }
    public Inventory m_150109_() { return getInventory(); }

    public boolean isCreative() { return creative; }
    public boolean m_7500_() { return isCreative(); }

    @Override public float getEyeHeight() { return m_6047_() ? 1.27F : 1.62F; }

    /** Hands are the selected hotbar slot and the offhand slot; armor lives in the inventory. */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case ARMOR -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else inventory.armor.set(slot.getIndex(), stack);
    }

    /** True when the whole stack went into the inventory. */
    public boolean m_36356_(ItemStack stack) { return inventory.add(stack); }

    /** Throws the stack into the world as an item entity at eye height. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        // The traceItem argument is ignored, and the item entity gets no velocity or pickup delay,
        // while Minecraft throws it forward with a 40-tick pickup delay and records the thrower
        // when traceItem is set.
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), getX(), getEyePosition(1.0F).y - 0.3, getZ(), stack);
        m_9236_().addFreshEntity(item);
        return item;
    }

    public void closeContainer() { f_36096_ = f_36095_; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new net.minecraft.nbt.ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putBoolean("Creative", creative);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10));
        inventory.selected = tag.getInt("SelectedItemSlot");
        creative = tag.getBoolean("Creative");
    }
}
