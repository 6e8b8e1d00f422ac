// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.view.Graph2DView;

/** Animated view changes; the stand-in view has nothing to animate. */
public class GraphAnimationService {
  public static GraphAnimationService getInstance() {
    return ApplicationManager.getApplication().getService(GraphAnimationService.class);
  }

  public void fitContent(Graph2DView view, boolean animated) {
  }

  public void updateWorldRect(Graph2DView view) {
  }
}
