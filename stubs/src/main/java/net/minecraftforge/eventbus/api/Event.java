// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: base of every event, with cancellation.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("setCanceled on a non-cancelable event " + getClass().getName());
        canceled = cancel;
    }
}
