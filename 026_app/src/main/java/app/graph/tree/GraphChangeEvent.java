/*
 * Carries one hierarchy change, with the HierarchyManager as source, a type byte from the
 * constants below, the subject it concerns and an optional new value. Listeners such as
 * TreeEventBroadcaster switch on getType and then read the subject or value.
 */
package app.graph.tree;

import java.util.EventObject;

import app.base.GraphEdge;

public class GraphChangeEvent extends EventObject {
    public static final byte NODE_ADDED = 0;
    public static final byte NODE_REMOVED = 1;
    public static final byte NODE_UPDATED = 2;
    public static final byte EDGE_ADDED = 3;
    public static final byte EDGE_REMOVED = 4;
    public static final byte EDGE_UPDATED = 5;
    public static final byte LABEL_UPDATED = 6;
    public static final byte SELECTION_CHANGED = 7;
    public static final byte GRAPH_REPLACED = 8;
    /**
     * BATCH_BEGIN and BATCH_END bracket a run of changes, and TreeEventBroadcaster counts their
     * nesting and holds tree events until the outermost end.
     */
    public static final byte BATCH_BEGIN = 10;
    public static final byte BATCH_END = 11;

    private byte type;
    private Object subject;
    private Object newValue;

    public GraphChangeEvent(HierarchyManager nestedGraphTree, byte type,
            GraphEdge subject, Object newValue) {
        super(nestedGraphTree);
        this.type = type;
        this.subject = subject;
        this.newValue = newValue;
    }

    public GraphChangeEvent(HierarchyManager nestedGraphTree, byte type,
            Object subject, Object newValue) {
        super(nestedGraphTree);
        this.type = type;
        this.subject = subject;
        this.newValue = newValue;
    }
    public HierarchyManager getTree() {
        return (HierarchyManager) getSource();
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns null for any subject that is not a GraphEdge, including node subjects and a null
     * subject.
     */
    public GraphEdge getGraph() {
        return (subject instanceof GraphEdge) ? (GraphEdge) subject : null;
    }

    public Object getSubject() {
        return subject;
    }

    public Object getValue() {
        return newValue;
    }
}
