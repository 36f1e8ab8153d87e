// Stand-in for Forge's IEventBus: listeners by event type, and posting events to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds every @SubscribeEvent method of the object. */
    void register(Object target);

    /** Hands the event to every listener whose event type it is an instance of. */
    void post(Event event);
}
