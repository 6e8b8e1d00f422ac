// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;
import javax.swing.JTable;

public class ToolbarDecorator {
  /**
   * The producer is ignored here; the platform decorator uses it to make the row the add action
   * inserts.
   */
  public static <T> ToolbarDecorator createDecorator(com.intellij.ui.table.TableView<T> table, com.intellij.util.ui.ElementProducer<T> producer) {
    return createDecorator(table);
  }

  public static ToolbarDecorator createDecorator(javax.swing.JList<?> list) {
    return new ToolbarDecorator(list);
  }

  public static ToolbarDecorator createDecorator(JTable table) {
    return new ToolbarDecorator(table);
  }

  public static ToolbarDecorator createDecorator(javax.swing.JTree tree) {
    return new ToolbarDecorator(tree);
  }

  private final javax.swing.JComponent myComponent;
  private javax.swing.border.Border myPanelBorder;

  public ToolbarDecorator() {
    this(null);
  }

  protected ToolbarDecorator(javax.swing.JComponent component) {
    myComponent = component;
  }

  /**
   * Like the other action setters here, this keeps nothing, while the platform decorator adds the
   * action as a toolbar button.
   */
  public ToolbarDecorator addExtraAction(com.intellij.openapi.actionSystem.AnAction action) {
    return this;
  }

  public ToolbarDecorator setToolbarPosition(com.intellij.openapi.actionSystem.ActionToolbarPosition position) {
    return this;
  }

  public ToolbarDecorator setPanelBorder(javax.swing.border.Border border) {
    myPanelBorder = border;
    return this;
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

  /** The decorated component in a scroll pane. */
  private javax.swing.Icon myAddIcon;

  /** The icon of the add button. */
  public ToolbarDecorator setAddIcon(javax.swing.Icon icon) {
    myAddIcon = icon;
    return this;
  }

  private java.awt.Dimension myPreferredSize;

  /** The preferred size of the panel made. */
  public ToolbarDecorator setPreferredSize(java.awt.Dimension size) {
    myPreferredSize = size;
    return this;
  }

  /**
   * Gives only the scroll-wrapped component with its border and size; the platform panel also
   * carries the action toolbar.
   */
  public JPanel createPanel() {
    JPanel panel = new JPanel(new java.awt.BorderLayout());
    if (myComponent != null) panel.add(new javax.swing.JScrollPane(myComponent), java.awt.BorderLayout.CENTER);
    if (myPanelBorder != null) panel.setBorder(myPanelBorder);
    if (myPreferredSize != null) panel.setPreferredSize(myPreferredSize);
    return panel;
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

  public ToolbarDecorator disableUpAction() {
    return this;
  }

  public ToolbarDecorator disableDownAction() {
    return this;
  }

  public ToolbarDecorator setAddActionUpdater(AnActionButtonUpdater updater) {
    return this;
  }

  public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) {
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

  public ToolbarDecorator setAddActionName(String name) {
    return this;
  }

  public ToolbarDecorator setAsUsualTopToolbar() {
    return this;
  }

  public ToolbarDecorator setRemoveActionName(String name) {
    return this;
  }
}
