/*
 * Registers CDI bean descriptors as a diagram type. The provider builds one instance of each
 * CDI-specific manager when it is created: visibility, node content, element, file resolution,
 * relationships, extras and colours. Its getters return those same instances, so every caller
 * shares them for the provider's lifetime. A diagram starts in createDataModel, which gives the
 * project, the optional file and the optional starting bean, together with this provider, to a
 * CdiDiagramDataModel. The edge-creation policy places no limit on which nodes may start or end a
 * new edge.
 */
package com.intellij.cdi.diagram;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.diagram.managers.CdiDiagramCategoryManager;
import com.intellij.cdi.diagram.managers.CdiDiagramColorManager;
import com.intellij.cdi.diagram.managers.CdiDiagramElementManager;
import com.intellij.cdi.diagram.managers.CdiDiagramExtras;
import com.intellij.cdi.diagram.managers.CdiDiagramRelationshipManager;
import com.intellij.cdi.diagram.managers.CdiDiagramVfsResolver;
import com.intellij.cdi.diagram.managers.CdiDiagramVisibilityManager;
import com.intellij.diagram.DiagramColorManager;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdgeCreationPolicy;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipManager;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiDiagramProvider extends DiagramProvider<CdiBeanDescriptor<?>> {

  /**
   * Returned by getID, so the value must keep matching the letters, digits, underscore and hyphen
   * pattern declared on that method.
   */
  public static final String ID = "Cdi";
  private final CdiDiagramVisibilityManager myVisibilityManager = new CdiDiagramVisibilityManager();
  private final CdiDiagramCategoryManager myCategoryManager = new CdiDiagramCategoryManager();
  private final CdiDiagramElementManager myElementManager = new CdiDiagramElementManager();
  private final CdiDiagramVfsResolver myVfsResolver = new CdiDiagramVfsResolver();
  private final CdiDiagramRelationshipManager myRelationshipManager = new CdiDiagramRelationshipManager();
  private final DiagramExtras<CdiBeanDescriptor<?>> myDiagramExtras = new CdiDiagramExtras();
  private final DiagramColorManager myColorManager = new CdiDiagramColorManager();

  @Override
  @Pattern(value = "[a-zA-Z0-9_-]*")
  public String getID() {
    return ID;
  }

  
  /**
   * Each call builds a new anonymous policy whose two checks both answer true, so any node may be
   * the source or the target of an edge.
   */
  public DiagramEdgeCreationPolicy<CdiBeanDescriptor<?>> getEdgeCreationPolicy() {
    return new DiagramEdgeCreationPolicy<CdiBeanDescriptor<?>>() {
      @Override
      public boolean acceptSource(@NotNull DiagramNode<CdiBeanDescriptor<?>> source) {
        return true;
      }

      @Override
      public boolean acceptTarget(@NotNull DiagramNode<CdiBeanDescriptor<?>> target) {
        return true;
      }
    };
  }

  public DiagramColorManager getColorManager() {
    return myColorManager;
  }

  @NotNull
  @Override
  public DiagramExtras<CdiBeanDescriptor<?>> getExtras() {
    return myDiagramExtras;
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    return myVisibilityManager;
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return myCategoryManager;
  }

  @Override
  public DiagramElementManager<CdiBeanDescriptor<?>> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<CdiBeanDescriptor<?>> getVfsResolver() {
    return myVfsResolver;
  }

  @Override
  public DiagramRelationshipManager<CdiBeanDescriptor<?>> getRelationshipManager() {
    return myRelationshipManager;
  }

  @Override
  public String getPresentableName() {
    return "CDI dependencies";
  }

  @Override
  public DiagramDataModel<CdiBeanDescriptor<?>> createDataModel(@NotNull final Project project, @Nullable final CdiBeanDescriptor element, @Nullable final VirtualFile file, DiagramPresentationModel presentationModel) {
    return new CdiDiagramDataModel(project, this, file, element);
  }

  public Icon getActionIcon(boolean isPopup) {
    return JavaUltimateIcons.Cdi.Cdi;
  }
}
