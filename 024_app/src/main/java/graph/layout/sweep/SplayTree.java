/*
 * Ordered container of payloads keyed by doubles, held as a binary search tree. Equal keys descend
 * to the right. remove must match both the key and, through the KeyEquality, the payload, so it
 * searches further right past same-key nodes that hold other payloads. values returns payloads in
 * ascending key order.
 */
package graph.layout.sweep;

import graph.base.EdgeList;
import graph.util.Stack;

class SplayTree {

  private TreeNode root;
  private int size;
  private KeyEquality comparator;
  private final SweepContext owner;

  public SplayTree(SweepContext graph, KeyEquality comparator) {
    this.owner = graph;
    this.comparator = comparator;
    root = null;
    size = 0;
  }

  /**
   * Returns true once a node has been attached; new nodes always become leaves.
   */
  public boolean insert(double key, Object item) {
    boolean failure = false;
    if (size == 0) {
      root = new TreeNode(owner, key, item);
      if (root != null) {
        failure = true;
        size++;
      }
    }else {
      TreeNode p = root;
      TreeNode q = root;
      while (true) {
        if (q == null) {
          q = new TreeNode(owner, key, item);
          break;
        }
        p = q;
        if (key < TreeNode.getPosition(q)) {
          q = TreeNode.getLeft(q);
        }else {
          q = TreeNode.getRight(q);
        }
      }
      if (q != null) {
        failure = true;
        if (key < TreeNode.getPosition(p)) {
          TreeNode.setLeft(p, q);
        }else {
          TreeNode.setRight(p, q);
        }
      }
      size++;
    }
    return failure;
  }

  /**
   * Returns {parent, node} for the first node on the search path whose key equals key exactly.
   * Gives {root, root} when the match is the root itself, or two nulls when there is no match.
   */
  private TreeNode[] findBounds(TreeNode root, double key) {
    TreeNode[] bounds = new TreeNode[2];
    TreeNode p = root;
    TreeNode q = root;
    boolean found = false;
    while (q != null && !found) {
      if (key == TreeNode.getPosition(q)) {
        found = true;
        continue;
      }
      p = q;
      if (key < TreeNode.getPosition(q)) {
        q = TreeNode.getLeft(q);
      }else {
        q = TreeNode.getRight(q);
      }
    }
    if (!found) {
      bounds[0] = null;
      bounds[1] = null;
    }else {
      bounds[0] = p;
      bounds[1] = q;
    }
    return bounds;
  }

  public Object remove(double key, Object item) {
    if (size == 0) {
      return null;
    }
    boolean found = false;
    TreeNode p = root;
    TreeNode q = root;
    while (q != null && !found) {
      TreeNode[] bounds = findBounds(q, key);
      if (bounds[0] == null && bounds[1] == null) {
        break;
      }
      // Equal bounds mean the match is q itself, so p keeps the parent found in the previous
      // round.
      if (bounds[0] != bounds[1]) {
        p = bounds[0];
      }
      q = bounds[1];
      if (comparator.same(item, TreeNode.getPayload(q))) {
        found = true;
        continue;
      }
      // Same key but a different payload: later duplicates sit in the right subtree, so the search
      // continues there.
      p = q;
      q = TreeNode.getRight(q);
    }
    if (found) {
      TreeNode s = q;
      // Picks s's replacement: its left child when there is no right child, or its right child
      // when that has no left child. Otherwise it is the leftmost node r of the right subtree,
      // which is unlinked and takes over both of s's children.
      if (TreeNode.getRight(s) == null) {
        q = TreeNode.getLeft(q);
      }else if (TreeNode.getLeft(TreeNode.getRight(s)) == null) {
        q = TreeNode.getRight(q);
        TreeNode.setLeft(q, TreeNode.getLeft(s));
      }else {
        for (q = TreeNode.getRight(q); TreeNode.getLeft(TreeNode.getLeft(q)) != null; q = TreeNode.getLeft(q));
        TreeNode r = TreeNode.getLeft(q);
        TreeNode.setLeft(q, TreeNode.getRight(r));
        TreeNode.setLeft(r, TreeNode.getLeft(s));
        TreeNode.setRight(r, TreeNode.getRight(s));
        q = r;
      }
      // p == s only when s was the root, since p starts at the root.
      if (p == s) {
        root = q;
      }else if (TreeNode.getPosition(s) < TreeNode.getPosition(p)) {
        TreeNode.setLeft(p, q);
      }else {
        TreeNode.setRight(p, q);
      }
      size--;
      return TreeNode.getPayload(s);
    }
    return null;
  }

  public EdgeList values() {
    EdgeList result = new EdgeList();
    // Iterative in-order walk with an explicit stack, yielding payloads in ascending key order.
    Stack s = new Stack(size);
    TreeNode p = root;
    while (true) {
      if (p == null) {
        if (s.isEmpty()) {
          break;
        }
        p = (TreeNode)s.pop();
        result.add(TreeNode.getPayload(p));
        p = TreeNode.getRight(p);
      }else {
        s.push(p);
        p = TreeNode.getLeft(p);
      }
    }
    return result;
  }

  private EdgeList collectInOrder(TreeNode node, EdgeList sink) {
    if (node != null) {
      collectInOrder(TreeNode.getLeft(node), sink);
      sink.add(TreeNode.getPayload(node));
      collectInOrder(TreeNode.getRight(node), sink);
    }
    return sink;
  }

}
