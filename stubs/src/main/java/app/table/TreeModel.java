// Stand-in for the host platform: only what the parts call.
package app.table;

import app.nodes.Node;
import app.nodes.NodeIterator;
import app.nodes.NodeList;
import app.table.tree.TreeOps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A table's tree nodes, their cells and the selection; its tree structure is its tree operations. */
public class TreeModel {
  private final List<Node> nodes = new ArrayList<>();
  private final Set<Node> selected = new LinkedHashSet<>();
  private final Map<Node, TableCell> cells = new HashMap<>();
  private final TreeOps ops = new TreeOps(this);
  private int changes;

  public TreeOps ops() {
    return ops;
  }

  public void add(Node node) {
    nodes.add(node);
  }

  /** Takes the node out; its cell is kept. */
  public void remove(Node node) {
    nodes.remove(node);
    selected.remove(node);
  }

  public NodeIterator nodes() {
    return new NodeIterator(nodes);
  }

  public boolean contains(Node node) {
    return nodes.contains(node);
  }

  public NodeList selectedNodes() {
    return new NodeList(selected);
  }

  public boolean isSelected(Node node) {
    return selected.contains(node);
  }

  /** Selects or deselects a node of the model; a node taken out stays unselected. */
  public void setSelected(Node node, boolean on) {
    if (on && nodes.contains(node)) selected.add(node); else if (!on) selected.remove(node);
  }

  public void beginEdit() {
  }

  public void endEdit() {
  }

  public void notifyChanged() {
    changes++;
  }

  public int changeCount() {
    return changes;
  }

  public TableCell cellOf(Node node) {
    return cells.computeIfAbsent(node, n -> new TableCell());
  }

  public void setCell(Node node, TableCell cell) {
    cells.put(node, cell);
  }

  public void setLocation(Node node, double x, double y) {
    cellOf(node).setPosition(x, y);
  }

  /** Refreshes what the table shows of the nodes: the stand-in shows nothing. */
  public void updateNodes(NodeIterator nodes) {
  }

  /** Whether the node's children are shown: the stand-in shows all. */
  public boolean isExpanded(Node node) {
    return true;
  }
}
