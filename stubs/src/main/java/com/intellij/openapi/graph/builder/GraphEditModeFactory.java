// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.view.CellEditorMode;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.PopupMode;
import com.intellij.openapi.project.Project;

/** Makes the view modes of a graph builder; the registered service does the work. */
public class GraphEditModeFactory {
  public static GraphEditModeFactory getInstance(Project project) {
    return ApplicationManager.getApplication().getService(GraphEditModeFactory.class);
  }

  public <N, E> EditMode createEditMode(GraphBuilder<N, E> builder) {
    return new EditMode();
  }

  public <N, E> PopupMode createPopupMode(GraphBuilder<N, E> builder) {
    return new PopupMode();
  }

  public <N, E> CellEditorMode createCellEditorMode(GraphBuilder<N, E> builder) {
    return new CellEditorMode(null, null);
  }
}
