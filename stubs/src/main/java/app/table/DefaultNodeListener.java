// Stand-in for the host platform: only what the parts call.
package app.table;

import app.nodes.Node;

/** A node listener that does nothing. */
public class DefaultNodeListener implements NodeListener {
  public void added(Node node) {
  }
}
