package com.intellij.javascript.nodejs.settings.nodeCoreLibrary;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ui.ModuleScopeSelectionView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Asks, in a dialog over the module scope view, which folders the Node.js core library serves. */
public class MultiModuleNodeCoreLibraryMappingsView {
  private final Project myProject;
  private final ModuleScopeSelectionView myScopeView;

  public MultiModuleNodeCoreLibraryMappingsView(@NotNull Project project, @NotNull ModuleScopeSelectionView scopeView) {
    myProject = project;
    myScopeView = scopeView;
  }

  /** The chosen folders (a null one stands for the whole project); null where the dialog is cancelled. */
  public @Nullable List<VirtualFile> getRoots() {
    DialogBuilder builder = new DialogBuilder(myProject);
    builder.setTitle(JavaScriptBundle.message("settings.nodejs.coding.assistance.scope.title"));
    builder.setCenterPanel(myScopeView.getComponent());
    return builder.showAndGet() ? myScopeView.getLibraryScope() : null;
  }
}
