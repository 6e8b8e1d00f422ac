// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;

/** A cell of two states (open and closed folder), each a cell of its own; one is active. */
public class GraphContainer extends Graph {
  private final Graph[] children;
  private Graph active;
  private boolean locked;

  public GraphContainer(NodeIndex index, Item item) {
    super(index, item);
    children = new Graph[] {new Graph(index, item), new Graph(index, item)};
    active = children[0];
  }

  public Graph child(int i) {
    return children[i];
  }

  public void setActive(Graph g) {
    active = g;
  }

  public Graph getActive() {
    return active;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }
}
