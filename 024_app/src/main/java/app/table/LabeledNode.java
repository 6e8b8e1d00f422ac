package app.table;

import app.base.Element;
import app.base.Node;

class LabeledNode
extends Node {
    DebugFlags label;

    /**
     * The label is optional; when one is given, it is linked back to this node.
     */
    protected LabeledNode(Graph g, DebugFlags lab) {
        super(g);
        if (lab != null) {
            this.label = lab;
            lab.setNode(this);
        }
    }

    public Graph getGraph() {
        return (Graph)this.getOwner();
    }

    @Override
    public Node copyFor(Element e) {
        // Copying into a Graph builds the node from a copy of the label, or from no label when
        // this node has none.
        if (e instanceof Graph) {
            return ((Graph)e).createNodeFor(this.label != null ? this.label.createCopy() : null);
        }
        return super.copyFor(e);
    }

    @Override
    public String toString() {
        // Falls back to the default text when there is no label, no labels, or empty text.
        if (this.label != null && this.label.labelCount() > 0) {
            String txt = this.label.getLabelText();
            if (txt != null && txt.length() > 0) {
                return txt;
            }
        }
        return super.toString();
    }
}
