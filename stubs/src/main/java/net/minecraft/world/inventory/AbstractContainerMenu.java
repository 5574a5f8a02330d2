// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu (host stub, not the real game).
package net.minecraft.world.inventory;

import host.Host;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    /** What the client was last sent for each slot (copies). */
    private final List<ItemStack> lastSlots = new ArrayList<>();
    /** The owner, learned from the first slot over a player inventory. */
    @Nullable private Player player;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        if (player == null && slot.container != null) player = slot.container.player;
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    /** Closing hook; this host has no carried (cursor) stack to hand back, so the base has nothing to do. */
    public void m_6877_(Player player) {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Sends every slot that changed since the last call to the same menu on the owner's client. */
    public void m_38946_() {
        LocalPlayer client = player instanceof ServerPlayer sp ? Host.clientOf(sp) : null;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (ItemStack.matches(lastSlots.get(i), now)) continue;
            ItemStack sent = now.copy();
            lastSlots.set(i, sent);
            if (client == null) continue;
            int slot = i;
            Host.clientWork.add(() -> {
                AbstractContainerMenu menu = containerId == 0 ? client.f_36095_ : client.f_36096_;
                Slot target = menu.slots.get(slot);
                if (menu.containerId == containerId && !ItemStack.matches(target.getItem(), sent)) target.set(sent.copy());
            });
        }
    }

    /** A shift-click on a slot (server side), repeated while the same item keeps moving. */
    public void quickMove(int index, Player player) {
        Slot slot = slots.get(index);
        ItemStack moved = quickMoveStack(player, index);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, index);
        m_38946_();
    }

    /** Moves stack into slots [start, end): first onto equal stacks, then into empty slots that accept it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                int max = slot.getMaxStackSize(stack);
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameTags(stack, in) && in.getCount() < max) {
                    int n = Math.min(stack.getCount(), max - in.getCount());
                    in.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), max)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
