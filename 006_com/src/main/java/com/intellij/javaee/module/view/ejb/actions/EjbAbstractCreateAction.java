/*
 * Shared base for EJB creation actions; it passes text, description and icon up to the Java EE
 * action base and is active only when the event's data context allows creating something for the
 * EJB facet.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class EjbAbstractCreateAction extends JavaeeAbstractAction {
  protected EjbAbstractCreateAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected boolean isActive(@NotNull AnActionEvent e) {
    return new JavaeeDataContextWrapper(e).canCreateSomething(EjbFacet.ID);
  }
}
