/*
 * Registers the module dependency diagram under the fixed id GO_MODULES. The element manager and
 * VFS resolver are created once per provider and reused on every request. Extras are built anew on
 * each call. Each data model is built for the element the diagram was opened on.
 */
package com.selradex.vgo.diagram;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDiagramProvider extends BaseDiagramProvider<VgoDependency> {
  /**
   * This value satisfies the character pattern declared on getID: letters, digits, underscores and
   * hyphens.
   */
  @NotNull private static final String ID = "GO_MODULES";

  @NotNull private final DiagramElementManager<VgoDependency> myElementManager;
  @NotNull private final DiagramVfsResolver<VgoDependency> myVfsResolver;

  public VgoDiagramProvider() {
    myElementManager = new VgoDependencyElementManager();
    myVfsResolver = new VgoDependencyVfsResolver();
  }

  @Override
  public @Pattern("[a-zA-Z0-9_-]*") String getID() {
    return ID;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return GoBundle.message("go.modules.dependency.diagram");
  }

  @NotNull
  @Override
  public DiagramElementManager<VgoDependency> getElementManager() {
    return myElementManager;
  }

  @NotNull
  @Override
  public DiagramVfsResolver<VgoDependency> getVfsResolver() {
    return myVfsResolver;
  }

  @NotNull
  @Override
  public DiagramExtras<VgoDependency> getExtras() {
    return new VgoDiagramExtras();
  }

  @Nullable
  @Override
  public DiagramDataModel<VgoDependency> createDataModel(
    @NotNull Project project,
    @Nullable VgoDependency element,
    @Nullable VirtualFile file, DiagramPresentationModel model
  ) {
    // tryCast passes null for a dependency that is not a VgoModule, so the model then has no
    // module. The file and presentation model arguments are not used.
    return new VgoDependencyDataModel(project, ObjectUtils.tryCast(element, VgoModule.class), this);
  }
}
