// Stand-in for Forge 1.20.1's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent (host stub, not the real game).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) { CapabilityManager.get(type.getName()).onRegister(); }
}
