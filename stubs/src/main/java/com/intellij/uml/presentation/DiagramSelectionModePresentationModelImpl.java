// Stand-in for the host platform: only what the parts call.
package com.intellij.uml.presentation;

import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

public class DiagramSelectionModePresentationModelImpl implements DiagramPresentationModel {
  public DiagramSelectionModePresentationModelImpl(Graph2D graph, Project project, DiagramProvider<?> provider) {
  }
}
