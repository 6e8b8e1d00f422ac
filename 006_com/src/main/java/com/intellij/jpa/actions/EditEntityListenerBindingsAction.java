/*
 * Offers an action for an entity listener that the data context holds under the string key
 * "EntityListenerImpl". It opens an EntityListenerBindingsDialog for the listener class's
 * qualified name and the JPA facet of the listener's module. update shows the action only when the
 * project, listener, listener class and module are all present, and actionPerformed relies on that
 * through assertions.
 */
package com.intellij.jpa.actions;

import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;

import org.jetbrains.annotations.NotNull;

public class EditEntityListenerBindingsAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The key is a plain string and the cast is unchecked, so another type stored under that key
    // throws ClassCastException here.
    final EntityListener entityListener = (EntityListener)dataContext.getData("EntityListenerImpl");
    final boolean enabled = project != null && entityListener != null &&
                            entityListener.getClazz().getValue() != null &&
                            entityListener.getModule() != null;
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    final EntityListener entityListener = (EntityListener)dataContext.getData("EntityListenerImpl");
    // These assertions hold only because update enabled the action under the same conditions; with
    // assertions disabled, nulls pass through.
    assert entityListener != null;
    // Commits editor changes so the dialog sees the current PSI of the listener class.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    JpaFacet jpaFacet = JpaUtil.getJpaFacet(entityListener.getModule());
    assert jpaFacet != null;
    PsiClass psiClass = entityListener.getClazz().getValue();
    assert psiClass != null;
    final EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, psiClass.getQualifiedName(), jpaFacet);
    dialog.show();
  }
}
