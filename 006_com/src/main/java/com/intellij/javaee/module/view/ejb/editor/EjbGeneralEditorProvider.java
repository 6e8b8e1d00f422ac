/*
 * Supplies the general tab for an EJB shown as a virtual file. The tab's content is built from the
 * general viewlets for the bean. It accepts the same files as the assembly descriptor provider.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.ejbLevel.viewlets.EjbGeneralViewlets;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbGeneralEditorProvider extends PerspectiveFileEditorProvider {
  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    // Accepts only EjbAsVirtualFile instances whose element resolves to an EjbBase; createEditor
    // casts to EjbAsVirtualFile on that basis.
    return file instanceof EjbAsVirtualFile &&
           ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The bean is resolved through a supplier instead of being fetched once, and the viewlets
    // receive this shared value.
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(
      () -> ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class));
    return DomFileEditor.createDomFileEditor(J2EEBundle.message("ejb.module.properties.general.tab"), null, ejb,
                                             () -> new EjbGeneralViewlets(project, ejb));
  }

  /**
   * Returns 0, below the assembly descriptor provider's 1.0.
   */
  public double getWeight() {
    return 0;
  }

}
