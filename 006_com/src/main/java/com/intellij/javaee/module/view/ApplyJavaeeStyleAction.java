/*
 * Refactoring action that runs ApplyJavaeeStyleHandler on EJB code. It is offered for an EJB facet
 * node, or for a file that contains at least one enterprise bean or interceptor.
 * isAvailableForFile and isEnabledOnDataContext decide availability, and a selection of PSI
 * elements never enables it. update hides the action whenever it is disabled. It also picks the
 * title from the facet's EJB descriptor version.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.migration.ApplyJavaeeStyleHandler;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleAction extends BaseRefactoringAction {

  protected boolean isAvailableForFile(final PsiFile file) {
    final VirtualFile virtualFile = file.getVirtualFile();
    // A facet shown as a virtual file is accepted when its facet is an EjbFacet, without scanning
    // for beans.
    if (virtualFile instanceof FacetAsVirtualFile &&
        ((FacetAsVirtualFile)virtualFile).findFacet() instanceof EjbFacet) {
      return true;
    }
    // Any other file needs a virtual file and at least one bean or interceptor found in it.
    return virtualFile != null && EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, file.getProject()).size() > 0;
  }

  protected boolean isEnabledOnDataContext(@SuppressWarnings({"NullableProblems"}) @NotNull final DataContext dataContext) {
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    final JavaeeFacet facet = JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(dataContext);
    final VirtualFile virtualFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    // Without a project the action stays disabled, even when a facet node is selected.
    if (project == null) {
      return false;
    }

    // A selected EJB facet node is enough; the file check below is only for other contexts.
    if (facet instanceof EjbFacet) {
      return true;
    }

    if (virtualFile != null &&
        EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, project).size() > 0) {
      return true;
    }

    return false;
  }

  public boolean isAvailableInEditorOnly() {
    return false;
  }

  /**
   * Returning false keeps element selections from enabling the action, so only the file and
   * data-context checks can.
   */
  public boolean isEnabledOnElements(@NotNull final PsiElement[] elements) {
    return false;
  }

  protected boolean isAvailableForLanguage(final Language language) {
    return true;
  }

  public RefactoringActionHandler getHandler(@NotNull final DataContext dataContext) {
    return new ApplyJavaeeStyleHandler();
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    super.update(e);
    final Presentation presentation = e.getPresentation();
    // Visibility follows enabled state, so the action is hidden rather than shown greyed out.
    presentation.setVisible(presentation.isEnabled());
    if (presentation.isEnabled()) {
      final JavaeeFacet facet = e.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
      if (facet instanceof EjbFacet) {
        final EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion((EjbFacet) facet);
        // The plain title is used when EJB_VERSION_3_0 compares at or before the facet's version;
        // an earlier version gets the migrate title. When no EjbFacet is in the event, the text
        // stays as set by super.update.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbDescriptorVersion)<=0) {
          presentation.setText(J2EEBundle.message("apply.javaee.style.title"));
        } else {
          presentation.setText(J2EEBundle.message("apply.javaee.style.title.migrate"));
        }
      }
    }
  }
}
