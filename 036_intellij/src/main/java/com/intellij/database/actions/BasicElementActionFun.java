package com.intellij.database.actions;

import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** Helpers of the actions on the model's elements that the database view's selection stands for. */
public final class BasicElementActionFun {
  private BasicElementActionFun() {
  }

  public static void setAvailability(@NotNull AnActionEvent e, @NotNull ActionAvailability availability) {
    Presentation presentation = e.getPresentation();
    presentation.setVisible(availability != ActionAvailability.ACTION_HIDDEN);
    presentation.setEnabled(availability == ActionAvailability.ACTION_ENABLED);
  }

  /** The model's nodes of the view's selected elements (with goUp, a family group stands for its parent). */
  public static @NotNull JBIterable<BasicNode> iterateActionNodes(@NotNull AnActionEvent e, boolean goUp) {
    return DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), goUp).map(DbElement::getDelegate).filter(BasicNode.class);
  }
}
