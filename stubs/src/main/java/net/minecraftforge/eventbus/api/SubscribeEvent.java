// Stand-in for Forge's net.minecraftforge.eventbus.api.SubscribeEvent: marks a listener method taking one event.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    EventPriority priority() default EventPriority.NORMAL;
}
