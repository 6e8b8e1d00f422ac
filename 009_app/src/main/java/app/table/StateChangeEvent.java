/*
 * Immutable event holding a change of one value from a start to an end, together with the node, a
 * Label, an index and an absolute flag.
 */
package app.table;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {

    private final Node2 node;
    private final Label edge;
    private final int index;
    private final double startValue;
    private final double endValue;
    private final boolean absolute;

    public StateChangeEvent(Node2 node, Label edge, int index, double startValue, double endValue, boolean absolute) {
        // The node becomes the EventObject source, so getSource returns the same object as
        // getNode. EventObject throws IllegalArgumentException for a null source, so node must not
        // be null.
        super(node);
        this.node = node;
        this.edge = edge;
        this.index = index;
        this.startValue = startValue;
        this.endValue = endValue;
        this.absolute = absolute;
    }

    public Node2 getNode() {
        return node;
    }

    public Label getEdge() {
        return edge;
    }

    public int getIndex() {
        return index;
    }

    public double getStartValue() {
        return startValue;
    }

    public double getEndValue() {
        return endValue;
    }

    public boolean isAbsolute() {
        return absolute;
    }
}
