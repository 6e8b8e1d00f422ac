package com.intellij.database.actions;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action on the model's elements that the database view's selection stands for, by model; on where some are of its kind. */
public abstract class BasicElementAction<T extends BasicElement> extends DumbAwareAction {
  /** The node as the element the action takes; null where it takes none. */
  protected abstract @Nullable T cast(@Nullable BasicNode node);

  protected abstract void doIt(@NotNull AnActionEvent e, @NotNull Project project, @NotNull MultiMap<BasicModel, T> selection);

  protected @NotNull MultiMap<BasicModel, T> getSelection(@NotNull AnActionEvent e) {
    MultiMap<BasicModel, T> result = new MultiMap<>();
    for (BasicNode node : BasicElementActionFun.iterateActionNodes(e, false)) {
      T element = cast(node);
      if (element != null && element.getModel() != null) result.putValue(element.getModel(), element);
    }
    return result;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(e.getProject() != null && !getSelection(e).isEmpty());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    MultiMap<BasicModel, T> selection = getSelection(e);
    if (e.getProject() != null && !selection.isEmpty()) doIt(e, e.getProject(), selection);
  }
}
