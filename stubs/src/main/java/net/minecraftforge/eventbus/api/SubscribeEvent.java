// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.SubscribeEvent (host stub, not the real game).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
