// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

/** A toggle on the graph of the event's graph builder; without a builder or a project it is off and does nothing. */
public class AbstractGraphToggleAction extends ToggleAction {
  @Override
  public boolean isSelected(AnActionEvent e) {
    GraphBuilder<?, ?> builder = getBuilder(e);
    Project project = e.getProject();
    return builder != null && project != null && isSelected(builder.getGraph(), project, e);
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    GraphBuilder<?, ?> builder = getBuilder(e);
    Project project = e.getProject();
    if (builder != null && project != null) setSelected(builder.getGraph(), state, project, e);
  }

  protected boolean isSelected(Graph2D graph, Project project, AnActionEvent e) {
    return false;
  }

  protected void setSelected(Graph2D graph, boolean state, Project project, AnActionEvent e) {
  }

  /** The event's graph builder, or null. */
  protected static GraphBuilder<?, ?> getBuilder(AnActionEvent e) {
    return e.getData(GraphDataKeys.GRAPH_BUILDER);
  }
}
