// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.HashSet;
import java.util.Set;

/** The graph an editor shows: a layout graph with the editor's selection and the view it is shown in. */
public class FigureBuilder extends app.layout.LayoutGraph {
  private final Set<Object> selected = new HashSet<>();
  private final javax.swing.JComponent view = new javax.swing.JPanel();

  public void setSelected(Object item, boolean on) {
    if (on) selected.add(item); else selected.remove(item);
  }

  public boolean isSelected(Object item) {
    return selected.contains(item);
  }

  public void unselectAll() {
    selected.clear();
  }

  private final java.util.List<Object> selectionListeners = new java.util.ArrayList<>();

  public void addSelectionListener(Object listener) {
    selectionListeners.add(listener);
  }

  public void removeSelectionListener(Object listener) {
    selectionListeners.remove(listener);
  }

  /** The graph's selected nodes. */
  public app.base.GraphNodeCursor selectedNodes() {
    java.util.List<app.base.GraphNode> nodes = new java.util.ArrayList<>();
    for (app.base.NodeCursor c = nodes(); c.valid(); c.next()) {
      if (selected.contains(c.current())) nodes.add(c.current());
    }
    return new app.base.GraphNodeCursor(nodes);
  }

  /** Repaints the views of the graph; the stand-in shows none. */
  public void updateViews() {
  }

  /** The graph's edges. */
  public app.graph.Link edges() {
    return new app.graph.Link(edgeList());
  }

  /** The graph's selected edges. */
  public app.graph.Link selectedEdges() {
    java.util.List<app.base.Port> edges = new java.util.ArrayList<>(edgeList());
    edges.removeIf(e -> !selected.contains(e));
    return new app.graph.Link(edges);
  }

  /** Lets go of a map that the graph gave out; the stand-in's maps need no freeing. */
  public void disposeEdgeMap(Object map) {
  }

  /** The view the graph is shown in. */
  public javax.swing.JComponent getCurrentView() {
    return view;
  }
}
