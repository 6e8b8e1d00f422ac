/*
 * Base for toggle actions that switch a kind of tree node on or off. Subclasses store the state;
 * this class sets the label and icon and makes the tree model rebuild after each change.
 */
package com.intellij.jsf.toolWindow.tree.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ui.tree.StructureTreeModel;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class NodeTypesToggleAction extends ToggleAction {
  private final StructureTreeModel myTreeModel;
  private final String myText;
  private final Icon myIcon;

  public NodeTypesToggleAction(StructureTreeModel structureTreeModel, String text, Icon icon) {
    myTreeModel = structureTreeModel;
    myText = text;
    myIcon = icon;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    // Inside a tool-window popup menu only the text is set; everywhere else the icon is set as
    // well.
    if (!ActionPlaces.TOOLWINDOW_POPUP.equals(e.getPlace())) {
      e.getPresentation().setIcon(myIcon);
    }
    e.getPresentation().setText(myText);
  }

  @Override
  public final void setSelected(@NotNull AnActionEvent e, boolean state) {
    // The new state is stored before invalidating, so the rebuilt tree reads the new value.
    setSelected(state);
    myTreeModel.invalidate();
  }

  protected abstract void setSelected(boolean state);
}
