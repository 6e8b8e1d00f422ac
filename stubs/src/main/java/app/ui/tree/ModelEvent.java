// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import app.graph.Group;

public class ModelEvent {
    private final byte type;
    private final Group group;
    private final Object object;

    public ModelEvent(TreeBridge bridge, byte type, Group group, Object object) {
        this.type = type;
        this.group = group;
        this.object = object;
    }

    public byte type() {
        return type;
    }

    public Group group() {
        return group;
    }

    public Object object() {
        return object;
    }
}
