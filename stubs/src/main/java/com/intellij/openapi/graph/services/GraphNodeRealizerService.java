// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeRealizer;

/** Node realizers' renderers. */
public class GraphNodeRealizerService {
  public static GraphNodeRealizerService getInstance() {
    return ApplicationManager.getApplication().getService(GraphNodeRealizerService.class);
  }

  /** The cell renderer the realizer paints with; plain realizers have none. */
  public NodeCellRenderer getNodeCellRenderer(NodeRealizer realizer) {
    return null;
  }
}
