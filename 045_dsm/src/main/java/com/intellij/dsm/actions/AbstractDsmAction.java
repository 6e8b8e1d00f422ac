/*
 * The getters read the table, model and selection of a dependency matrix from the event's data.
 * update sets the enabled state from isEnabled, which by default checks only for a table, and
 * subclasses may override it with a stricter test.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.ui.DsmDataKeys;
import com.intellij.dsm.ui.DsmSelection;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An action on the matrix view that the event comes from; enabled only where there is one.
 */
public abstract class AbstractDsmAction<N> extends AnAction {
  @Nullable
  @SuppressWarnings("unchecked")
  protected DsmTable<N> getTable(@NotNull AnActionEvent e) {
    return e.getData(DsmDataKeys.DSM_TABLE);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  protected DsmModel<N> getModel(@NotNull AnActionEvent e) {
    return e.getData(DsmDataKeys.DSM_MODEL);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  protected Collection<DsmSelection<N>> getSelection(@NotNull AnActionEvent e) {
    // The data is cast, unchecked, through a wildcard collection to selections of this action's
    // node type.
    return (Collection<DsmSelection<N>>)(Collection<?>)e.getData(DsmDataKeys.SELECTION);
  }

  protected boolean isEnabled(@NotNull AnActionEvent e) {
    return getTable(e) != null;
  }

  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(isEnabled(e));
  }
}
