// Stand-in for Curios' player curio inventory capability (host stub, not the real mod).
package top.theillusivec4.curios.common.capability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** One slot per slot type; slot i holds type ids.get(i). Handler and provider in one. */
public class CurioInventory implements ICuriosItemHandler, ICapabilitySerializable<CompoundTag> {
    private final LivingEntity entity;
    private final List<String> ids = new ArrayList<>(Curios.slotTypes().keySet());
    private final ItemStackHandler stacks = new ItemStackHandler(ids.size());
    private final LazyOptional<ICuriosItemHandler> holder = LazyOptional.of(() -> this);

    public CurioInventory(LivingEntity entity) {
        this.entity = entity;
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            ItemStack stack = stacks.getStackInSlot(i);
            if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(new SlotContext(ids.get(i), entity, 0), stack));
        }
        return found;
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return findCurios(filter).stream().findFirst();
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        int slot = ids.indexOf(identifier);
        // Any index but 0, or an unknown identifier, is silently ignored here, since each type has
        // one slot, while Curios slot types can hold several slots.
        if (slot >= 0 && index == 0) stacks.setStackInSlot(slot, stack);
    }

    @Override
    public IItemHandlerModifiable getEquippedCurios() {
        return stacks;
    }

    /** Equip from use: the first free slot whose tag lists the item and whose context the item accepts. */
    public boolean equipFromUse(ItemStack stack) {
        if (!(stack.m_41720_() instanceof ICurioItem curio)) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        for (int i = 0; i < ids.size(); i++) {
            if (!stacks.getStackInSlot(i).m_41619_() || !Curios.slotTypes().get(ids.get(i)).contains(key)) continue;
            if (!curio.canEquipFromUse(new SlotContext(ids.get(i), entity, 0), stack)) continue;
            stacks.setStackInSlot(i, stack.m_41777_());
            stack.shrink(stack.m_41613_());
            return true;
        }
        return false;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return CuriosCapability.INVENTORY.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        return stacks.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        stacks.deserializeNBT(nbt);
    }
}
