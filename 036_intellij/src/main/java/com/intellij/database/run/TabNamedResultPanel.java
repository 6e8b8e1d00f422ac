/*
 * A grid of results shown in a RunnerLayoutUi's tabs, whose display name is the title of the tab
 * that holds it. It finds that tab on each call rather than storing a name.
 */
package com.intellij.database.run;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A result's grid in a log view's tabs: it is named as its tab is. */
class TabNamedResultPanel extends TableResultPanel {
  private final RunnerLayoutUi myUi;

  TabNamedResultPanel(@NotNull ScriptingClientDataConsumer consumer,
                                      @NotNull Project project,
                                      @NotNull GridDataHookUp<Row, Column> hookUp,
                                      @NotNull ActionGroup popupActions,
                                      @NotNull ActionGroup gutterPopupActions,
                                      @NotNull ActionGroup columnHeaderActions,
                                      @NotNull ActionGroup rowHeaderActions,
                                      @Nullable ActionGroup toolbarActions,
                                      boolean transposed,
                                      @NotNull RunnerLayoutUi ui,
                                      @NotNull GridDataHookUp<Row, Column> dataHookUp) {
    // The grid is built over dataHookUp.
    super(project, dataHookUp, popupActions, gutterPopupActions, columnHeaderActions, rowHeaderActions, toolbarActions, transposed);
    myUi = ui;
  }

  @Override
  public @NotNull String getDisplayName() {
    // Looks through the layout's tabs for the one whose grid is this very panel, compared by
    // identity, and takes its title.
    for (Content content : myUi.getContents()) {
      if (ScriptingClientDataConsumer.getDataGrid(content) == this) return content.getTabName();
    }
    // When no tab holds this grid, the name is the table panel's own.
    return super.getDisplayName();
  }
}
