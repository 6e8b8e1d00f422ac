// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;
import javax.swing.JTable;

public class ToolbarDecorator {
  public static <T> ToolbarDecorator createDecorator(com.intellij.ui.table.TableView<T> table, com.intellij.util.ui.ElementProducer<T> producer) {
    return createDecorator(table);
  }

  public static ToolbarDecorator createDecorator(javax.swing.JList<?> list) {
    return new ToolbarDecorator();
  }

  public static ToolbarDecorator createDecorator(JTable table) {
    return new ToolbarDecorator();
  }

  public ToolbarDecorator addExtraAction(AnActionButton action) {
    return this;
  }

  public ToolbarDecorator setEditAction(AnActionButtonRunnable action) {
    return this;
  }

  public ToolbarDecorator setEditActionUpdater(AnActionButtonUpdater updater) {
    return this;
  }

  public JPanel createPanel() {
    return new JPanel();
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    return this;
  }

  public CommonActionsPanel getActionsPanel() {
    return new CommonActionsPanel();
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    return this;
  }

  public ToolbarDecorator disableUpDownActions() {
    return this;
  }

  public ToolbarDecorator disableAddAction() {
    return this;
  }

  public ToolbarDecorator disableRemoveAction() {
    return this;
  }
}
