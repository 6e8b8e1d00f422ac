// Stand-in for the host platform: only what the parts call.
package app.table.tree;

import app.nodes.Node;
import app.nodes.NodeIterator;
import app.nodes.NodeList;
import app.table.CompositeCell;
import app.table.TableCell;
import app.table.TreeModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tree structure of a model: every node has a parent, up to the root, and its children in order. */
public class TreeOps {
  private final TreeModel model;
  private final Node root = new Node("root");
  private final Map<Node, Node> parents = new HashMap<>();
  private final Map<Node, List<Node>> children = new HashMap<>();
  private int created;

  public TreeOps(TreeModel model) {
    this.model = model;
  }

  public static TreeOps of(TreeModel model) {
    return model == null ? null : model.ops();
  }

  public boolean isFrozen(TreeModel model) {
    return false;
  }

  public Node rootOf(TreeModel model) {
    return root;
  }

  /** A new node under the root. */
  public Node createNode(TreeModel model) {
    Node node = new Node("node" + (++created));
    attach(node, root);
    model.add(node);
    return node;
  }

  /** A new node under the parent of the first of the nodes. */
  public Node createNodeFor(NodeList nodes) {
    Node node = new Node("node" + (++created));
    attach(node, nodes.isEmpty() ? root : parents.get(nodes.get(0)));
    model.add(node);
    return node;
  }

  /** Makes the node a group: its cell gets a group and a folder sub-cell. */
  public Node wrapInGroup(Node node) {
    model.setCell(node, new CompositeCell(new TableCell(), new ToggleCell()));
    return node;
  }

  /** Moves the nodes under the group. */
  public void appendTo(NodeList nodes, Node group) {
    for (Node node : new ArrayList<>(nodes)) {
      attach(node, group);
    }
  }

  /** The node's parent; null for the root's children. */
  public Node resolve(Node node) {
    Node parent = parents.get(node);
    return parent == root ? null : parent;
  }

  public Node parentOf(Node node) {
    return parents.get(node);
  }

  public NodeIterator childrenOf(Node parent) {
    return new NodeIterator(children.getOrDefault(parent, List.of()));
  }

  public boolean hasChildren(Node node) {
    return !children.getOrDefault(node, List.of()).isEmpty();
  }

  /** Takes the node out of the tree and the model; its children move to its parent. */
  public void removeNode(Node node) {
    Node parent = parents.get(node);
    for (Node child : new ArrayList<>(children.getOrDefault(node, List.of()))) {
      attach(child, parent);
    }
    detach(node);
    model.remove(node);
  }

  /** Takes the nodes and all below them out of the tree and the model. */
  public void removeNodes(TreeModel model, NodeList nodes) {
    for (Node node : new ArrayList<>(nodes)) {
      for (Node child : new ArrayList<>(children.getOrDefault(node, List.of()))) {
        removeNodes(model, new NodeList(List.of(child)));
      }
      detach(node);
      model.remove(node);
    }
  }

  private void attach(Node node, Node parent) {
    detach(node);
    parents.put(node, parent);
    children.computeIfAbsent(parent, p -> new ArrayList<>()).add(node);
  }

  private void detach(Node node) {
    Node parent = parents.remove(node);
    if (parent != null) children.get(parent).remove(node);
  }
}
