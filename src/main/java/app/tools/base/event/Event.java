package app.tools.base.event;

/**
 * The one EventBus event: a code and its data.
 */
public class Event<T> {
    public final int code;
    public final T data;

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
