// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;

/** A list of nodes. */
public class Chain extends ArrayList<GraphNode> {
  public Chain() {
  }

  public Chain(java.util.Collection<GraphNode> nodes) {
    super(nodes);
  }

  public Chain(GraphNode node) {
    add(node);
  }

  public Cursor cursor() {
    return new Cursor(this);
  }

  public NodeCursor nodeCursor() {
    return new NodeCursor(this);
  }

  public NodeCursor nodes() {
    return new NodeCursor(this);
  }

  public void append(GraphNode node) {
    add(node);
  }

  public GraphNode firstNode() {
    return isEmpty() ? null : get(0);
  }

  private final java.util.Map<GraphNode, ChainCell> cells = new java.util.IdentityHashMap<>();

  /** The cell that holds the node (one cell a node). */
  ChainCell cellOf(GraphNode node) {
    return cells.computeIfAbsent(node, n -> new ChainCell(this, n));
  }

  /** The first cell, or null for an empty chain. */
  public ChainCell getHead() {
    return isEmpty() ? null : cellOf(get(0));
  }

  /** Puts the node in a cell of its own before the given cell (at the end for null). */
  public ChainCell insertBefore(GraphNode node, ChainCell cell) {
    int i = cell == null ? -1 : indexOf(cell.item());
    if (i < 0) add(node); else add(i, node);
    return cellOf(node);
  }

  /** Takes the cell's node out of the chain. */
  public void removeCell(ChainCell cell) {
    remove(cell.item());
    cells.remove(cell.item());
  }

  public void prepend(GraphNode node) {
    add(0, node);
  }

  public GraphNode removeFirst() {
    return remove(0);
  }

  public GraphNode removeLast() {
    return remove(size() - 1);
  }
}
