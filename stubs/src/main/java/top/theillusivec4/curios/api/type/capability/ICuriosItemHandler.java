// Stand-in for Curios' top.theillusivec4.curios.api.type.capability.ICuriosItemHandler (host stub, not the real mod).
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Every curio slot in one handler (slot types in id order, one slot each); the host syncs clients through it. */
    IItemHandlerModifiable getEquippedCurios();
}
