// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.renderer;

import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeRealizer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A node renderer that draws a node as the panel its subclass tunes (the stand-in keeps no cache of panels). */
public abstract class AbstractColoredNodeCellRenderer implements NodeCellRenderer {
  /** A renderer whose panels are drawn again after a change the tracker counts. */
  protected AbstractColoredNodeCellRenderer(com.intellij.openapi.util.ModificationTracker modificationTracker) {
  }

  /** Fills the node's panel. */
  public abstract void tuneNode(NodeRealizer realizer, JPanel wrapper);

  @Override
  public JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer realizer, Object value, boolean selected) {
    JPanel wrapper = new JPanel(new BorderLayout());
    tuneNode(realizer, wrapper);
    return wrapper;
  }

  /** Forgets the panels drawn so far (none are kept here). */
  public void clearCache() {
  }
}
