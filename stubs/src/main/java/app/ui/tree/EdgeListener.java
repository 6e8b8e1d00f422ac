// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import app.graph.Edge;
import app.graph.Node;

public interface EdgeListener {
    void onEdgeChanged(Edge edge, boolean selected, Node oldSource, Node oldTarget);
}
