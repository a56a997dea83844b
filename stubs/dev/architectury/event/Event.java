// Stand-in for Architectury's Event (not part of the mod): listeners kept in order, called one after another
// through the invoker.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** Takes what builds the invoker from the live list of listeners. */
    public Event(Function<List<T>, T> loop) {
        invoker = loop.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
