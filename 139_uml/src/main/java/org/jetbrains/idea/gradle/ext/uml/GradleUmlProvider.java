/*
 * Registers the "Gradle" diagram type and hands the diagram framework its helpers: element
 * manager, VFS resolver, extras, color manager and node-content manager. Each of these is one
 * instance per provider, made when the provider is created and returned on every call. The data
 * model, visibility manager and presentation model are instead built fresh on each request. The
 * data model receives this provider so it can reach these shared helpers.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uml.presentation.DiagramSelectionModePresentationModelImpl;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GradleUmlProvider extends BaseDiagramProvider<GradleElement> {
  /**
   * The value must match the character pattern declared on getID, meaning only letters, digits,
   * underscores and hyphens.
   */
  private static final String ID = "Gradle";

  /**
   * Created once with the provider; the getters below return these same objects, so any state they
   * hold is shared by every diagram of this type.
   */
  private final GradleUmlElementManager myElementManager = new GradleUmlElementManager();
  private final GradleUmlVfsResolver myVfsResolver = new GradleUmlVfsResolver();
  private final GradleUmlExtras myExtras = new GradleUmlExtras();
  private final GradleUmlColorManager myColorManager = new GradleUmlColorManager();
  private final GradleDiagramCategoryManager myCategoryManager = new GradleDiagramCategoryManager();

  @Pattern("[a-zA-Z0-9_-]*")
  @Override
  public String getID() {
    return ID;
  }

  @Override
  public DiagramElementManager<GradleElement> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<GradleElement> getVfsResolver() {
    return myVfsResolver;
  }

  @Override
  public String getPresentableName() {
    return "Gradle Dependencies";
  }

  @Override
  public DiagramDataModel<GradleElement> createDataModel(@NotNull Project project,
                                                         @Nullable GradleElement element,
                                                         @Nullable VirtualFile file,
                                                         DiagramPresentationModel presentationModel) {
    // The element is cast to GradleRootElement, so any other GradleElement subtype throws
    // ClassCastException here; a null element passes the cast unchanged. The file and presentation
    // model are not used.
    return new GradleUmlDataModel(project, (GradleRootElement) element, this);
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    // A new manager per call, unlike the shared helpers above.
    return new GradleUmlVisibilityManager();
  }

  /**
   * Returns the same label whether or not the action is shown in a popup.
   */
  public String getActionName(boolean isPopup) {
    return "Dependencies";
  }

  @Nullable
  @Override
  public DiagramPresentationModel createPresentationModel(Project project, Graph2D graph) {
    // Uses the platform's selection-mode presentation model over the given graph.
    return new DiagramSelectionModePresentationModelImpl(graph, project, this);
  }

  @Override
  public DiagramColorManager getColorManager() {
    return myColorManager;
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return myCategoryManager;
  }

  @NotNull
  @Override
  public DiagramExtras<GradleElement> getExtras() {
    return myExtras;
  }
}
