/*
 * Opens the interceptor bindings dialog for the interceptor under the "InterceptorImpl" data key.
 * update enables and shows the action only when a project, an interceptor and its resolved class
 * are all present. actionPerformed relies on this and asserts the same values instead of checking
 * them again.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;

import org.jetbrains.annotations.NotNull;

public class EditInterceptorBindingsAction extends AnAction {
  public void update(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    final Interceptor target = (Interceptor)dataContext.getData("InterceptorImpl");
    final boolean enabled = project != null &&
                      target != null &&
                      target.getInterceptorClass().getValue() != null;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    final Interceptor target = (Interceptor)dataContext.getData("InterceptorImpl");
    assert target != null;
    // Committing all documents first makes the PSI match any unsaved editor text before the roles
    // are looked up.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiClass targetClass = target.getInterceptorClass().getValue();
    assert targetClass != null;
    EjbFacet ejbFacet = null;
    // The facet comes from the role whose interceptor is this very instance, compared by identity;
    // the first match wins.
    for (EjbClassRole role : EjbHelper.getEjbHelper().getEjbRoles(targetClass)) {
      if (role.getInterceptor() == target) {
        ejbFacet = role.getFacet();
        break;
      }
    }
    assert ejbFacet != null;
    InterceptorBindingsDialog dialog = new InterceptorBindingsDialog(project, targetClass.getQualifiedName(), ejbFacet);
    dialog.show();
  }
}
