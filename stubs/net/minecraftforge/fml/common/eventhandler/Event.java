// Stand-in for Forge 1.8.9's Event, not the real one: an event that can be cancelled.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be cancelled here; Forge throws unless the event is cancelable.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
