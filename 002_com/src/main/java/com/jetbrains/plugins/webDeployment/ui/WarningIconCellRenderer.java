/*
 * Renders a cell that ignores its value and asks the supplier for the warning each time it is
 * painted; null gives neither icon nor tooltip.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.Component;
import java.util.function.Supplier;

/** A table cell that shows a warning icon, with the warning as its tooltip, where there is a warning. */
public class WarningIconCellRenderer extends DefaultTableCellRenderer {
  private final Supplier<@Nullable String> myWarning;

  public WarningIconCellRenderer(@NotNull Supplier<@Nullable String> warning) {
    myWarning = warning;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Passing null as the value leaves the cell without text while still applying selection and
    // focus colours.
    super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
    // It is asked on every paint, so the icon tracks the current warning without the table being
    // rebuilt.
    String warning = myWarning.get();
    setIcon(warning == null ? null : UIUtil.getBalloonWarningIcon());
    setToolTipText(warning);
    return this;
  }
}
