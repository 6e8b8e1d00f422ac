// Stand-in for the host platform: only what the parts call.
package app.table;

import app.nodes.Node;

/** Told of nodes an action adds to or takes from a tree. */
public interface NodeListener {
  void added(Node node);

  default void removed(Node node) {
  }
}
