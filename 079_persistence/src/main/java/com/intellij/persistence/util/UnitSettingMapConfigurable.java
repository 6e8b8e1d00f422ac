/*
 * Builds a settings page with one table row per persistence unit of a facet: a sortable unit-name
 * column and an editable combo-box value column. reset and apply rebuild the rows from
 * getSettingValue, and apply first writes each row's value back through setSettingValue. Edits
 * change only the row objects until apply runs. Subclasses supply the combo renderer, the column
 * title and the two value accessors.
 */
package com.intellij.persistence.util;

import com.intellij.ide.TypePresentationService;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBoxTableRenderer;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceMessages;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.xml.ElementPresentationManager;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UnitSettingMapConfigurable<F extends PersistenceFacet, T> implements Configurable {
  protected final F myFacet;
  protected final TableView<Info<T>> myView;
  private final JPanel myPanel;
  /**
   * The factory is called twice, so the cell renderer and the cell editor are separate instances.
   */
  private final MyRenderer myRenderer;
  private final MyRenderer myEditor;

  public UnitSettingMapConfigurable(final F facet) {
    myFacet = facet;
    myRenderer = createComboBoxTableRenderer();
    myEditor = createComboBoxTableRenderer();

    final DefaultTableCellRenderer unitRenderer = new DefaultTableCellRenderer() {
      @Override
      protected void setValue(Object value) {
        // The first column's value is the row itself, so the renderer casts it and shows the
        // unit's icon and display name.
        Info info = (Info)value;
        setIcon(info.unitIcon);
        setText(info.unitName);
      }
    };

    ListTableModel<Info<T>> tableModel = new ListTableModel(
      new ColumnInfo<Info, Info>(TypePresentationService.getService().getTypePresentableName(myFacet.getPersistenceUnitClass())) {

        @Override
        public TableCellRenderer getRenderer(Info info) {
          return unitRenderer;
        }

        @Override
        public Info valueOf(Info info) {
          return info;
        }

        public Comparator<Info> getComparator() {
          return new Comparator<Info>() {
            public int compare(Info o1, Info o2) {
              return StringUtil.naturalCompare(o1.unitName, o2.unitName);
            }
          };
        }
      },

      new ColumnInfo<Info<T>, T>(getValueColumnName()) {

        public T valueOf(Info<T> info) {
          return info.value;
        }

        @Override
        public boolean isCellEditable(Info info) {
          return true;
        }

        @Override
        public TableCellRenderer getRenderer(Info info) {
          return myRenderer;
        }

        @Override
        public TableCellEditor getEditor(Info info) {
          return myEditor;
        }

        public void setValue(Info<T> info, T value) {
          info.value = value;
        }

        @Override
        public Comparator<Info<T>> getComparator() {
          final Function<Info<T>, String> str = new Function<Info<T>, String>() {
            public String fun(Info<T> object) {
              // Sorting uses the same text the combo shows, and rows with a null value give null
              // text.
              return object.value == null ? null : myRenderer.getTextFor(object.value);
            }
          };
          return new Comparator<Info<T>>() {
            public int compare(Info<T> o1, Info<T> o2) {
              return StringUtil.naturalCompare(str.fun(o1), str.fun(o2));
            }
          };
        }
      }
    );
    tableModel.setSortable(true);
    myView = new TableView<Info<T>>(tableModel);
    // Multi-row selection is what lets stopCellEditing copy one edited value to several rows.
    myView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    myView.setExpandableItemsEnabled(false);

    myPanel = new JPanel(new BorderLayout());

    final ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myView);
    // Runs inside the constructor, as do createComboBoxTableRenderer and getValueColumnName.
    // Subclass overrides therefore run before the subclass's own fields are initialized.
    initDecorator(decorator);
    myPanel.add(decorator.createPanel(), BorderLayout.CENTER);
  }

  protected abstract MyRenderer createComboBoxTableRenderer();

  /**
   * By default add, remove and move are turned off, since the rows mirror the facet's units.
   */
  protected void initDecorator(ToolbarDecorator decorator) {
    decorator.disableAddAction();
    decorator.disableRemoveAction();
    decorator.disableUpDownActions();
  }

  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  protected abstract String getValueColumnName();

  @Nullable
  protected abstract T getSettingValue(PersistencePackage unit);

  protected abstract void setSettingValue(PersistencePackage unit, T value);

  private void reinitInfos() {
    // A one-element array serves as a mutable counter inside the anonymous function. It numbers
    // unnamed units 1, 2, … in facet order, before sorting.
    final int[] count = {0};
    List<Info<T>> items = ContainerUtil.mapNotNull(myFacet.getPersistenceUnits(), new Function<PersistencePackage, Info<T>>() {
      public Info<T> fun(PersistencePackage unit) {
        String name = unit.getName().getValue();
        if (StringUtil.isEmpty(name)) {
          PsiFile file = unit.getContainingFile();
          String fileName = file != null ? file.getName() : "<nowhere>";
          // For example, the second unnamed unit in a file gets the message filled with 2 and that
          // file's name, or "<nowhere>" when the unit has no containing file.
          name = PersistenceMessages.message("anonymous.unit.title", ++count[0], fileName);
        }
        return new Info<T>(unit, name, getSettingValue(unit));
      }
    });
    Collections.sort(items, new Comparator<Info>() {
      public int compare(Info o1, Info o2) {
        // Natural ordering puts "unit2" before "unit10".
        return StringUtil.naturalCompare(o1.unitName, o2.unitName);
      }
    });
    myView.getListTableModel().setItems(items);
  }

  public void apply() throws ConfigurationException {
    for (Info<T> info : myView.getListTableModel().getItems()) {
      // Units that are no longer valid are skipped. reinitInfos then rereads every value, so the
      // table shows what was actually stored.
      if (info.unit.isValid()) {
        setSettingValue(info.unit, info.value);
      }
    }
    reinitInfos();
  }

  public JComponent createComponent() {
    return myPanel;
  }

  public boolean isModified() {
    for (Info<T> info : myView.getListTableModel().getItems()) {
      // Uses reference comparison, so a row counts as unchanged only if getSettingValue returns
      // the very same instance.
      if (info.value != getSettingValue(info.unit)) {
        return true;
      }
    }
    return false;
  }

  public void reset() {
    reinitInfos();
  }


  protected T getSelectedValue() {
    final Info<T> info = myView.getSelectedObject();
    // Returns null when no row is selected.
    return info == null ? null : info.value;
  }

  /**
   * One table row. The unit, name and icon are fixed, and only value changes with edits. hashCode
   * includes value, so a row's hash changes when its value is edited.
   */
  private static class Info<T> {

    final PersistencePackage unit;
    final String unitName;
    final Icon unitIcon;
    T value;

    Info(PersistencePackage unit, String unitName, T value) {
      this.unit = unit;
      unitIcon = ElementPresentationManager.getIcon(unit);
      this.unitName = unitName;
      this.value = value;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Info info = (Info)o;

      if (value != null ? !value.equals(info.value) : info.value != null) return false;
      if (!unit.equals(info.unit)) return false;
      if (!unitName.equals(info.unitName)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = unit.hashCode();
      result = 31 * result + unitName.hashCode();
      result = 31 * result + (value != null ? value.hashCode() : 0);
      return result;
    }
  }

  protected class MyRenderer extends ComboBoxTableRenderer<T> {

    /**
     * The values are kept so getSeparatorAbove can inspect the first two entries.
     */
    private final T[] myValues;

    protected MyRenderer(T[] values) {
      super(values);
      myValues = values;
    }

    public String getTextFor(@NotNull T value) {
      return super.getTextFor(value);
    }

    protected ListSeparator getSeparatorAbove(T value) {
      // Draws a separator above the second value only when the first value's icon is an EmptyIcon;
      // the check compares by identity. For example, with values [none, a, b] and none shown with
      // an empty icon, the separator appears above a.
      return (myValues.length > 1 && myValues[1] == value && getIconFor(myValues[0]) instanceof EmptyIcon) ? new ListSeparator() : null;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
      // Non-mouse events always start editing, and a single click is enough to open the combo.
      return !(event instanceof MouseEvent) || ((MouseEvent)event).getClickCount() >= 1;
    }

    @Override
    public boolean shouldSelectCell(EventObject event) {
      if (event instanceof MouseEvent) {
        int row = myView.rowAtPoint(((MouseEvent)event).getPoint());
        // A click on a row that is already selected does not change the selection, so a multi-row
        // selection survives for stopCellEditing. Clicks outside any row, where row is below 0, do
        // select.
        return row < 0 || !myView.getSelectionModel().isSelectedIndex(row);
      }
      return false;
    }

    @Override
    public boolean stopCellEditing() {
      ListSelectionModel selectionModel = myView.getSelectionModel();
      // with several rows selected, the edited value is copied to all of them
      if (selectionModel.getMinSelectionIndex() != selectionModel.getMaxSelectionIndex()) {
        // The editing row itself is written by super.stopCellEditing through the column's
        // setValue. The other selected rows get the value directly here. View indices go through
        // convertRowIndexToModel because the table can be sorted.
        int editingRow = myView.getEditingRow();
        for (int selectedRow : myView.getSelectedRows()) {
          if (selectedRow != editingRow) {
            Info value = myView.getListTableModel().getItem(myView.convertRowIndexToModel(selectedRow));
            //noinspection unchecked
            value.value = getCellEditorValue();
          }
        }
      }
      return super.stopCellEditing();
    }
  }
}
