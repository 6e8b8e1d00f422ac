// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.ArrayList;
import java.util.List;

/** What a selection tool selects (kind 1: edges, 2: nodes) and the batch of items it is taking. */
public class SelectionMode {
  public int kind;
  private final boolean single;
  private final List<Object> batch = new ArrayList<>();
  private final List<Object> committed = new ArrayList<>();

  public SelectionMode(int kind, boolean single) {
    this.kind = kind;
    this.single = single;
  }

  /** Whether it takes one item at a time. */
  public boolean isSingleMode() {
    return single;
  }

  public void beginNodes() {
    batch.clear();
  }

  public void beginEdges() {
    batch.clear();
  }

  public void addNode(Object node) {
    batch.add(node);
  }

  public void addEdge(Object edge) {
    batch.add(edge);
  }

  /** Takes the batch. */
  public void commit() {
    committed.addAll(batch);
    batch.clear();
  }

  /** The items taken so far. */
  public List<Object> committed() {
    return committed;
  }
}
