// Stand-in for Forge 1.20.1's net.minecraftforge.registries.RegisterEvent (host stub, not the real game): posted by the host once per registry on each mod bus.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    /** The registries the host fires this event for, in order (stand-in only). */
    public static final List<IForgeRegistry<?>> REGISTRIES = List.of(ForgeRegistries.ITEMS, ForgeRegistries.MENU_TYPES);
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }

    public IForgeRegistry<?> getForgeRegistry() { return registry; }
}
