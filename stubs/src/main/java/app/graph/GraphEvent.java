// Stand-in for the host platform: only what the parts call.
package app.graph;

public class GraphEvent {
    private final int type;
    private final Object data;

    public GraphEvent() {
        this(0, null);
    }

    public GraphEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int type() {
        return type;
    }

    public Object object() {
        return data;
    }

    public int getType() {
        return type();
    }

    public Object getData() {
        return object();
    }

    public Group group() {
        return null;
    }
}
