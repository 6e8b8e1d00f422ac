/*
 * Wraps the renderers a JBTreeTable already uses so that every cell takes the table's selection
 * colours and a shared border. install goes through the model's columns, takes the current default
 * renderer for each column class and registers a wrapped renderer in its place. At paint time the
 * wrapper first lets the delegate build and fill the component, then overwrites its background,
 * foreground and border.
 */
package com.intellij.profiler.ui.treetable;

import com.intellij.ui.components.JBTreeTable;
import com.intellij.ui.render.RenderingUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

public final class DefaultTreeTableCellRenderer implements TableCellRenderer {
  @SuppressWarnings("FieldMayBeFinal")
  private Border myBorder = JBUI.Borders.empty(1);
  @NotNull private final TableCellRenderer myDelegate;

  public DefaultTreeTableCellRenderer(@NotNull TableCellRenderer delegate) {
    myDelegate = delegate;
  }

  public void setBorder(Border border) {
    myBorder = border;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The delegate's component must be a JComponent, because the border is applied to it through a
    // cast.
    Component component = myDelegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Colours follow whether the table as a whole has focus, not the per-cell hasFocus flag.
    component.setBackground(UIUtil.getTableBackground(isSelected, RenderingUtil.isFocused(table)));
    component.setForeground(UIUtil.getTableForeground(isSelected, RenderingUtil.isFocused(table)));
    ((JComponent)component).setBorder(myBorder);
    return component;
  }

  public static void install(JBTreeTable table) {
    install(table, DefaultTreeTableCellRenderer::new);
  }

  /**
   * The function receives the current default renderer and returns its replacement. Each call
   * wraps again, so calling install twice nests two wrappers.
   */
  public static void install(JBTreeTable table, Function<? super TableCellRenderer, ? extends TableCellRenderer> delegate) {
    TableModel model = table.getTable().getModel();
    Set<Class<?>> installed = new HashSet<>();
    for (int i = 0; i < model.getColumnCount(); i++) {
      Class<?> columnClass = model.getColumnClass(i);
      // Set.add returns false for a class already seen, so a class used by several columns is
      // wrapped once; two String columns would otherwise wrap the renderer twice.
      if (installed.add(columnClass)) {
        TableCellRenderer renderer = table.getDefaultRenderer(columnClass);
        table.setDefaultRenderer(columnClass, delegate.apply(renderer));
      }
    }
  }
}
