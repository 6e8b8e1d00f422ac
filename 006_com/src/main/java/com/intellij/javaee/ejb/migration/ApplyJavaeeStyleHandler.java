/*
 * Collects EJB environment groups and opens ApplyJavaeeStyleDialog for one EJB facet, with those
 * groups passed as the dialog's selection. Both public invoke overloads ignore their editor, file
 * and element arguments and defer to the private invoke, which reads the module and virtual file
 * from the data context. When the module has an EJB facet, every environment group of that facet
 * is selected. Otherwise the beans and interceptors of the current file are selected, and the
 * facet is taken from them. A missing project, file, bean or facet ends the call without a dialog.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleHandler implements RefactoringActionHandler {
  @Override
  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {
    invoke(project, dataContext);
  }

  @Override
  public void invoke(@NotNull final Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {
    invoke(project, dataContext);
  }

  private void invoke(final Project project, final DataContext dataContext) {
    final Module module = LangDataKeys.MODULE_CONTEXT.getData(dataContext);
    final VirtualFile virtualFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);

    if (project == null) {
      return;
    }

    final Collection<EnvironmentGroup> selectedObjects = new ArrayList<EnvironmentGroup>();

    EjbFacet ejbFacet = null;
    if (module != null) {
      final Collection<EjbFacet> ejbFacets = EjbFacet.getInstances(module);
      if (!ejbFacets.isEmpty()) {
        // With several EJB facets on the module, only the first one from the iterator is used.
        ejbFacet = ejbFacets.iterator().next();
      }
    }

    if (ejbFacet != null) {
      selectedObjects.addAll(EjbUtil.getAllEnvironmentGroups(project, null, ejbFacet));
    }
    else {
      if (virtualFile == null) {
        return;
      }

      selectedObjects.addAll(EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, project));

      if (selectedObjects.size() == 0) {
        return;
      }

      // The facet comes from the first gathered object alone.
      ejbFacet = EjbUtil.getEjbFacet(selectedObjects.iterator().next());
      if (ejbFacet == null) {
        return;
      }
    }

    // The predicate answers selection by membership in the gathered list, a linear contains scan
    // per element.
    final ApplyJavaeeStyleDialog dialog = new ApplyJavaeeStyleDialog(
      project, ejbFacet, element -> selectedObjects.contains(element)
    );
    dialog.show();
  }
}
