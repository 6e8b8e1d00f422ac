/*
 * Implements the diagram presentation model interface for the modules diagram and adds no behavior
 * of its own.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

public class JSModulesDiagramPresentationModel implements DiagramPresentationModel {
  /**
   * Takes the graph, project and provider but keeps none of them.
   */
  public JSModulesDiagramPresentationModel(Graph2D graph, Project project, JSModulesDiagramProvider provider) {
  }
}
