/*
 * A text field that holds an ordered list of bindings of type B, shows them as one string and lets
 * subclasses edit them in a table dialog. setBindings replaces the list, rebuilds the text by
 * joining each non-null binding's stringify result, and can fire a change event.
 * BindingsDialogBase fills a BindingsTableBase from the field's current bindings; on OK it stops
 * cell editing and pushes the table's elements back into the field with notification. Nested
 * column classes adapt getter and setter functions to table columns for booleans, integers and
 * strings, and static helpers supply a combo-box cell editor and a checkbox renderer.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.execution.util.ListTableWithButtons;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.components.editors.JBComboBoxTableCellEditorComponent;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class DockerBindingsFieldBase<B> extends DockerTextFieldWithBrowseButton {

  /**
   * Backing list, handed out only as a read-only view, so changes go through setBindings.
   */
  private final List<B> myBindings = new LinkedList<>();

  public List<B> getBindings() {
    // The unmodifiable view reflects later calls to setBindings.
    return Collections.unmodifiableList(myBindings);
  }

  public void setBindings(@NotNull List<B> bindings, boolean notifyChanges) {
    // An equal list (same elements in order, compared with equals) is a no-op: the text is not
    // rewritten and no event fires, even when notifyChanges is true.
    if (myBindings.equals(bindings)) return;
    myBindings.clear();
    myBindings.addAll(bindings);
    setText(stringifyAll(bindings));
    if (notifyChanges) fireStateChanged();
  }

  protected abstract String stringify(@NotNull B binding);

  /**
   * Single-space delimiter: bindings that render as "a" and "b" give "a b".
   */
  protected String stringifyAll(@NotNull List<B> bindings) {
    return stringifyAll(bindings, " ");
  }

  protected String stringifyAll(@NotNull List<B> bindings, String delimiter) {
    // Null entries are skipped, so [x, null, y] renders as stringify(x) + delimiter +
    // stringify(y); an empty list gives "".
    return bindings.stream().filter(Objects::nonNull).map(this::stringify).collect(Collectors.joining(delimiter));
  }

  protected static class BindingsDialogBase<B> extends DialogWrapper {

    private final DockerBindingsFieldBase<B> myParent;
    private final BindingsTableBase<B> myTable;
    private final JPanel myPanel;

    public BindingsDialogBase(@NotNull DockerBindingsFieldBase<B> parent, @NotNull BindingsTableBase<B> table) {
      super(parent, true);

      myParent = parent;
      myPanel = new JPanel(new BorderLayout());

      myTable = table;
      // The table starts from the field's current bindings.
      myTable.setValues(parent.getBindings());
      myPanel.add(myTable.getComponent(), BorderLayout.CENTER);

      // DialogWrapper.init calls createCenterPanel, so myPanel must already hold the table at this
      // point.
      init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      return myPanel;
    }

    public void setEmptyText(@NotNull @Nls String emptyText) {
      myTable.getTableView().getEmptyText().setText(emptyText);
    }

    @Override
    protected void doOKAction() {
      // Any cell edit still in progress is ended before the table's elements are read.
      myTable.stopEditing();
      // Passing true notifies the field's listeners when the dialog changed the bindings.
      myParent.setBindings(myTable.getBindings(), true);
      super.doOKAction();
    }

    @Nullable
    @Override
    protected String getDimensionServiceKey() {
      // The dialog size is remembered per concrete field class, because the key starts with that
      // class's name.
      return myParent.getClass().getName() + ".v173.dialogSize";
    }
  }

  protected abstract static class BindingsTableBase<B> extends ListTableWithButtons<B> {

    public List<B> getBindings() {
      return super.getElements();
    }

    protected static class BooleanColumnBase<B> extends ColumnInfo<B, Boolean> {

      /**
       * One renderer instance is shared by every cell in the column.
       */
      private final BooleanRenderer myRenderer = new BooleanRenderer();
      private final BiConsumer<? super B, ? super Boolean> mySetter;
      private final Function<? super B, Boolean> myGetter;

      public BooleanColumnBase(@NotNull @NlsContexts.ColumnName String name,
                               @NotNull Function<? super B, Boolean> getter,
                               @NotNull BiConsumer<? super B, ? super Boolean> setter) {
        super(name);
        myGetter = getter;
        mySetter = setter;
      }

      @Override
      public boolean isCellEditable(B binding) {
        return true;
      }

      @Override
      public TableCellRenderer getRenderer(B element) {
        return myRenderer;
      }

      @Override
      @Nullable
      public Boolean valueOf(B b) {
        // May return null, and BooleanRenderer then draws an empty panel instead of a checkbox.
        return myGetter.apply(b);
      }

      @Override
      public void setValue(B binding, Boolean value) {
        mySetter.accept(binding, value);
      }

      @Override
      @Nullable
      @SuppressWarnings("WeakerAccess")
      public String getMaxStringValue() {
        // Width hint for the column.
        return "yes";
      }

      @Nullable
      @Override
      @SuppressWarnings("deprecation")
      public TableCellEditor getEditor(B binding) {
        // A new editor is created on each call.
        return new BooleanTableCellEditor();
      }
    }

    protected static class IntegerColumnBase<B> extends ColumnBase<B> {

      private final BiConsumer<? super B, ? super Integer> myIntSetter;
      /**
       * Decides whether blank input stores null or is reported as an error.
       */
      private final boolean myAllowNull;

      public IntegerColumnBase(@NotNull @NlsContexts.ColumnName String name, @NotNull Function<? super B, Object> getter,
                               @NotNull BiConsumer<? super B, ? super Integer> setter) {
        // Defaults to allowing null.
        this(name, getter, setter, true);
      }

      public IntegerColumnBase(@NotNull @NlsContexts.ColumnName String name, @NotNull Function<? super B, Object> getter, @NotNull BiConsumer<? super B, ? super Integer> setter,
                               boolean allowNull) {
        super(name, getter);
        myIntSetter = setter;
        myAllowNull = allowNull;
      }

      @Override
      @SuppressWarnings("WeakerAccess")
      public void setValue(B binding, String value) {
        // Null or blank input is stored as null when allowed; otherwise it is reported and the
        // binding is left unchanged.
        if (value == null || value.trim().isEmpty()) {
          if (myAllowNull) {
            myIntSetter.accept(binding, null);
          }
          else {
            reportErrorValue(value);
          }
        }
        else {
          // Input is trimmed before parsing, so " 8080 " stores 8080, while "80a" is reported and
          // the binding stays unchanged.
          value = value.trim();
          try {
            myIntSetter.accept(binding, Integer.parseInt(value));
          }
          catch (NumberFormatException e) {
            reportErrorValue(value);
          }
        }
      }

      /**
       * Does nothing here; override it to react to input that cannot be parsed.
       */
      protected void reportErrorValue(String badValue) {
      }
    }

    protected static class StringColumnBase<B> extends ColumnBase<B> {

      private final BiConsumer<? super B, ? super String> mySetter;

      public StringColumnBase(@NotNull @NlsContexts.ColumnName String name, @NotNull Function<? super B, Object> getter, @NotNull BiConsumer<? super B, ? super String> setter) {
        super(name, getter);
        mySetter = setter;
      }

      @Override
      public void setValue(B binding, String value) {
        // By default an empty string from the editor is stored as null, through
        // StringUtil.nullize.
        mySetter.accept(binding, normalizeValue(value));
      }

      @SuppressWarnings("WeakerAccess")
      protected String normalizeValue(String valueFromEditor) {
        return StringUtil.nullize(valueFromEditor);
      }
    }

    private static class ColumnBase<B> extends ElementsColumnInfoBase<B> {

      private final Function<? super B, String> myGetter;

      ColumnBase(@NotNull @NlsContexts.ColumnName String name,
                 @NotNull Function<? super B, Object> getter) {
        super(name);
        // The getter result is turned into text, with null becoming "" so cells never show "null";
        // Integer 8080 becomes "8080".
        myGetter = getter.andThen(o -> o == null ? "" : String.valueOf(o));
      }

      @Nullable
      @Override
      @NlsContexts.Tooltip
      protected String getDescription(B object) {
        // These columns have no tooltip.
        return null;
      }

      @Nullable
      @Override
      public String valueOf(B binding) {
        return myGetter.apply(binding);
      }

      @Override
      public boolean isCellEditable(B binding) {
        return true;
      }
    }
  }

  protected static AbstractTableCellEditor newComboEditor(String... options) {
    return new AbstractTableCellEditor() {
      // The combo is rebuilt each time editing starts, so getCellEditorValue relies on
      // getTableCellEditorComponent having run first.
      private JBComboBoxTableCellEditorComponent myCombo;

      @Override
      public Object getCellEditorValue() {
        return myCombo.getEditorValue();
      }

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        myCombo = new JBComboBoxTableCellEditorComponent(table);
        myCombo.setCell(table, row, column);
        myCombo.setOptions((Object[])options);
        // A null cell value starts on the first option, so options must not be empty.
        if (value == null) value = options[0];
        myCombo.setDefaultValue(value);
        return myCombo;
      }
    };
  }

  protected static class BooleanRenderer extends JCheckBox implements TableCellRenderer {

    /**
     * Blank panel used for non-Boolean values.
     */
    private final JPanel myPanel = new JPanel();

    public BooleanRenderer() {
      setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      // Null or non-Boolean values show an empty cell, not an unchecked box, with the background
      // still following selection.
      if (!(value instanceof Boolean)) {
        myPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return myPanel;
      }
      // Colours follow the row's selection state, so the checkbox blends with selected and
      // unselected rows.
      setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      setSelected((Boolean)value);
      return this;
    }
  }
}
