/*
 * Offers the faces navigation editor for any file FacesConfigUtils recognizes as a faces config,
 * and creates a new FacesNavigationFileEditor for that project and file on each call.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class FacesNavigationFileEditorProvider extends PerspectiveFileEditorProvider {

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return FacesConfigUtils.isFacesConfig(project, file);
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    return new FacesNavigationFileEditor(project, file);
  }

  public double getWeight() {
    // The same fixed weight is returned for every file this provider accepts.
    return 1.0;
  }

}
