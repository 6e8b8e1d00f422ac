/*
 * Deferred task that sets the node's index bit in the selector's marks, then selects the node; it
 * always reports success.
 */
package app.table;

final class SelectNodeTask implements DeferredTask {
  private final app.graph.GraphNode node;
  private final NodeSelector owner;

  SelectNodeTask(NodeSelector selector, app.graph.GraphNode node) {
    this.owner = selector;
    this.node = node;
  }

  public boolean execute() {
    owner.marks.set(node.getIndex());
    owner.select(node);
    return true;
  }
}
