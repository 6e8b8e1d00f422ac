// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

public class AbstractGraphAction extends AnAction {
  public void update(AnActionEvent e, Graph2D graph) {
  }

  public void actionPerformed(AnActionEvent e, Graph2D graph) {
  }

  protected Graph2DView getGraph2DView(Graph2D graph) {
    return new Graph2DView();
  }
}
