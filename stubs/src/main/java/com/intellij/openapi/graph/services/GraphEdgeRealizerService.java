// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.view.EdgeRealizer;

/** Edge realizers' layout. */
public class GraphEdgeRealizerService {
  public static GraphEdgeRealizerService getInstance() {
    return ApplicationManager.getApplication().getService(GraphEdgeRealizerService.class);
  }

  /** Copies bends and ports; the stand-in realizers keep none. */
  public void copyEdgeLayout(EdgeRealizer from, EdgeRealizer to) {
  }
}
