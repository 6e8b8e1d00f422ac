// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import javax.swing.JComponent;

/** Gives the component a node is drawn with. */
public interface NodeCellRenderer {
  JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer realizer, Object value, boolean selected);
}
