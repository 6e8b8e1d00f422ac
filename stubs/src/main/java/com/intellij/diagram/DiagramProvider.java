// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Concrete in this stub, where every instance method but the new-node actions gives null;
 * IntelliJ's provider is abstract, so subclasses must supply the ID, managers and data model.
 */
public class DiagramProvider<T> {
  /** The registered provider of that id, or null. */
  public static DiagramProvider<?> findByID(String id) {
    for (Object provider : host.Registry.extensions("com.intellij.diagram.DiagramProvider")) {
      if (provider instanceof DiagramProvider<?> diagramProvider && id.equals(diagramProvider.getID())) return diagramProvider;
    }
    return null;
  }

  public String getID() {
    return null;
  }

  public String getPresentableName() {
    return null;
  }

  public DiagramElementManager<T> getElementManager() {
    return null;
  }

  public DiagramVfsResolver<T> getVfsResolver() {
    return null;
  }

  public DiagramDataModel<T> createDataModel(Project project, T element, VirtualFile file, DiagramPresentationModel presentationModel) {
    return null;
  }

  public DiagramVisibilityManager createVisibilityManager() {
    return null;
  }

  public DiagramPresentationModel createPresentationModel(Project project, Graph2D graph) {
    return null;
  }

  public DiagramColorManager getColorManager() {
    return null;
  }

  public DiagramNodeContentManager getNodeContentManager() {
    return null;
  }

  public DiagramExtras<T> getExtras() {
    return null;
  }

  public String getActionName(boolean isPopup) {
    return null;
  }

  public DiagramRelationshipManager<T> getRelationshipManager() {
    return null;
  }

  public DiagramEdgeCreationPolicy<T> getEdgeCreationPolicy() {
    return null;
  }

  public com.intellij.openapi.actionSystem.AnAction[] getCreateNewNodeElementActions() {
    return com.intellij.openapi.actionSystem.AnAction.EMPTY_ARRAY;
  }
}
