/*
 * Toolbar toggle bound to the display-cycles flag of the DSM table found in the event's data
 * context. The action is hidden when no table is available, and its label shows the table's cycle
 * count when that count is not negative.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.ui.DsmDataKeys;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToggleCyclesAction extends ToggleAction {

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    DsmTable table = getTable(e);
    // Reads as unselected when there is no table.
    return table != null && table.isDisplayCycles();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    DsmTable table = getTable(e);
    assert table != null;

    table.setDisplayCycles(state);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    Presentation presentation = e.getPresentation();
    DsmTable table = getTable(e);
    presentation.setVisible(table != null);
    if (table != null) {
      int cycleCount = table.getCycleCount();
      // A negative count leaves the label unchanged; a count of 3 gives "Toggle Cycles (3)".
      if (cycleCount >= 0) {
        presentation.setText("Toggle Cycles (" + cycleCount + ')');
      }
    }
  }

  @Nullable
  private static DsmTable getTable(AnActionEvent e) {
    return e.getData(DsmDataKeys.DSM_TABLE);
  }
}
