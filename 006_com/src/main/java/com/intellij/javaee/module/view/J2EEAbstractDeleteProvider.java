package com.intellij.javaee.module.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

/**
 * Base of the Java EE views' delete providers: deleting is always offered, and the subclass does it.
 */
public abstract class J2EEAbstractDeleteProvider implements DeleteProvider {
  protected final Project myProject;

  protected J2EEAbstractDeleteProvider(Project project, AbstractTreeBuilder builder) {
    myProject = project;
  }

  @Override
  public void deleteElement(DataContext dataContext) {
    doDeleteElement(dataContext);
  }

  @Override
  public boolean canDeleteElement(DataContext dataContext) {
    return true;
  }

  protected abstract void doDeleteElement(DataContext dataContext);
}
