// Stand-in for Forge's AddReloadListenerEvent: collects reload listeners for the host to run.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final ReloadableServerResources serverResources;
    private final RegistryAccess registries;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registries) {
        this.serverResources = serverResources;
        this.registries = registries;
    }

    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public RegistryAccess getRegistries() {
        return registries;
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Runs the added listeners on this thread, past a barrier that opens at once. */
    public void runListeners() {
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T value) {
                return CompletableFuture.completedFuture(value);
            }
        };
        // Resource manager and profilers are null and both executors run inline here; the game
        // passes real ones and runs preparation on background threads.
        listeners.forEach(listener -> listener.reload(barrier, null, null, null, Runnable::run, Runnable::run).join());
    }
}
