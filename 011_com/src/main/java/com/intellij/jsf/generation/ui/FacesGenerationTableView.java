/*
 * Shows a table for choosing, per entity, whether to generate faces code and which edit, view,
 * list, create and managed bean templates to use. Row 0 is a GenerateSettings object holding the
 * defaults. Because the Swing header is removed, that row draws bold column titles and serves as
 * the header. Each ColumnInfo supplies a renderer and editor per row, and getCellEditor looks the
 * editor up. Editing a template in row 0 rewrites every entity row that still held the old
 * default, so entity rows follow the defaults until given their own choice.
 */
package com.intellij.jsf.generation.ui;

import com.intellij.jsf.generation.EntityGenerateInfo;
import com.intellij.jsf.generation.FacesGenerationTemplateUtil;
import com.intellij.jsf.generation.GenerateSettings;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.table.TableView;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.ListWithSelection;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NonNls;

public class FacesGenerationTableView extends TableView<EntityGenerateInfo> {

  /**
   * Template columns compare entity choices against this row to grey out values equal to the
   * default.
   */
  private final EntityGenerateInfo myDefaultSettings;
  /**
   * Backing list of the table model. It holds the defaults first and the entities after, and is
   * walked again whenever a default changes.
   */
  private final ArrayList<EntityGenerateInfo> myGenerateInfos;

  @NonNls private static final String ENTITY_COLUMN_NAME = "Entity";
  @NonNls private static final String EDIT_COLUMN_NAME = "Edit";
  @NonNls private static final String VIEW_COLUMN_NAME = "View";
  @NonNls private static final String LIST_COLUMN_NAME = "List";
  @NonNls private static final String CREATE_COLUMN_NAME = "Create";
  @NonNls private static final String MANAGED_BEAN_COLUMN_NAME = "Managed Bean";

  public FacesGenerationTableView(List<EntityGenerateInfo> entities, Module module, PersistencePackage persistenceUnit, PersistenceModelBrowser browser) {
    myDefaultSettings = new GenerateSettings(module, persistenceUnit, browser);
    myGenerateInfos =  new ArrayList<EntityGenerateInfo>();
    // Added before the entities so it is row 0, which the row height and header styling both
    // depend on.
    myGenerateInfos.add(myDefaultSettings);
    myGenerateInfos.addAll(entities);

    setModelAndUpdateColumns(new ListTableModel(createColumnInfos(), myGenerateInfos, 0));

    // Row 0 is taller so it can fit a title label above its combo box.
    setRowHeight(0, 40);

    // The checkbox column is pinned to 15 pixels wide.
    TableColumn checkColumn = getColumnModel().getColumn(0);
    checkColumn.setMinWidth(15);
    checkColumn.setPreferredWidth(15);
    checkColumn.setMaxWidth(15);

    // Row 0 renders the column names in place of the removed header.
    setTableHeader(null);
  }

  /**
   * Asks the column's ColumnInfo for an editor suited to this row's item. View indices are mapped
   * to model indices first, so moved columns or sorted rows reach the right data. When the column
   * offers none, the table's default editor is used.
   */
  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    ListTableModel listTableModel = getListTableModel();
    ColumnInfo columnInfo = listTableModel.getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellEditor editor = columnInfo.getEditor(getListTableModel().getItems().get(convertRowIndexToModel(row)));
    if (editor == null) {
      return super.getCellEditor(row, column);
    }
    return editor;
  }

  /**
   * Columns in order are the enabled checkbox, the entity name, then five template columns. Each
   * template column gets a TemplateColumnHelper that reads and writes one template property of
   * EntityGenerateInfo and compares it with the same property of the defaults.
   */
  protected ColumnInfo[] createColumnInfos() {
    return new ColumnInfo[]{
      new EnabledEntityColumnInfo(),
      new EntityNameColumnInfo(),
      new TemplateColumnInfo(EDIT_COLUMN_NAME, new TemplateColumnHelper() {
        @Override
        public String getCurrentTemplate(EntityGenerateInfo entity) {
          return entity.getEditTemplate();
        }

        @Override
        public void setCurrentTemplate(EntityGenerateInfo entity, String value) {
          entity.setEditTemplate(value);
        }

        @Override
        boolean isCurrentTemplateDefault(EntityGenerateInfo entity) {
          return entity.getEditTemplate().equals(myDefaultSettings.getEditTemplate());
        }

        @Override
        public ListWithSelection<String> getTemplates() {
          return new ListWithSelection(FacesGenerationTemplateUtil.getEditTemplates());
        }
      }),
      new TemplateColumnInfo(VIEW_COLUMN_NAME, new TemplateColumnHelper() {
        @Override
        public String getCurrentTemplate(EntityGenerateInfo entity) {
          return entity.getViewTemplate();
        }

        @Override
        public void setCurrentTemplate(EntityGenerateInfo entity, String value) {
          entity.setViewTemplate(value);
        }

        @Override
        boolean isCurrentTemplateDefault(EntityGenerateInfo entity) {
          return entity.getViewTemplate().equals(myDefaultSettings.getViewTemplate());
        }

        @Override
        public ListWithSelection<String> getTemplates() {
          return new ListWithSelection(FacesGenerationTemplateUtil.getViewTemplates());
        }
      }),
      new TemplateColumnInfo(LIST_COLUMN_NAME, new TemplateColumnHelper() {
        @Override
        public String getCurrentTemplate(EntityGenerateInfo entity) {
          return entity.getListTemplate();
        }

        @Override
        public void setCurrentTemplate(EntityGenerateInfo entity, String value) {
          entity.setListTemplate(value);
        }

        @Override
        boolean isCurrentTemplateDefault(EntityGenerateInfo entity) {
          return entity.getListTemplate().equals(myDefaultSettings.getListTemplate());
        }

        @Override
        public ListWithSelection<String> getTemplates() {
          return new ListWithSelection(FacesGenerationTemplateUtil.getListTemplates());
        }
      }),
      new TemplateColumnInfo(CREATE_COLUMN_NAME, new TemplateColumnHelper() {
        @Override
        public String getCurrentTemplate(EntityGenerateInfo entity) {
          return entity.getCreateTemplate();
        }

        @Override
        public void setCurrentTemplate(EntityGenerateInfo entity, String value) {
          entity.setCreateTemplate(value);
        }

        @Override
        boolean isCurrentTemplateDefault(EntityGenerateInfo entity) {
          return entity.getCreateTemplate().equals(myDefaultSettings.getCreateTemplate());
        }

        @Override
        public ListWithSelection<String> getTemplates() {
          return new ListWithSelection(FacesGenerationTemplateUtil.getCretaeTemplates());
        }
      }),
      new TemplateColumnInfo(MANAGED_BEAN_COLUMN_NAME, new TemplateColumnHelper() {
        @Override
        public String getCurrentTemplate(EntityGenerateInfo entity) {
          return entity.getManagedBeanTemplate();
        }

        @Override
        public void setCurrentTemplate(EntityGenerateInfo entity, String value) {
          entity.setManagedBeanTemplate(value);
        }

        @Override
        boolean isCurrentTemplateDefault(EntityGenerateInfo entity) {
          return entity.getManagedBeanTemplate().equals(myDefaultSettings.getManagedBeanTemplate());
        }

        @Override
        public ListWithSelection<String> getTemplates() {
          return new ListWithSelection(FacesGenerationTemplateUtil.getManagedBeantTemplates());
        }
      })
    };
  }

  /**
   * Abstracts which template property a column handles, so one TemplateColumnInfo class serves all
   * five template columns.
   */
  private static abstract class TemplateColumnHelper {
    abstract boolean isCurrentTemplateDefault(EntityGenerateInfo entity);

    public abstract ListWithSelection<String> getTemplates();

    public abstract String getCurrentTemplate(EntityGenerateInfo entity);

    public abstract void setCurrentTemplate(EntityGenerateInfo entity, String value);
  }

  private class TemplateColumnInfo extends ColumnInfo<EntityGenerateInfo, String> {

    private final TemplateColumnHelper myHelper;

    TemplateColumnInfo(String name, TemplateColumnHelper helper) {
      super(name);

      myHelper = helper;
    }

    @Override
    public String valueOf(EntityGenerateInfo entity) {
      return myHelper.getCurrentTemplate(entity);
    }

    /**
     * Stores the new template. When the edited row reports isDefaultSettings, the value is also
     * pushed to every entity row that equalled the old default. For example, changing the default
     * Edit template from A to B moves rows holding A to B, while a row set to C keeps C. An
     * unchanged value returns at once.
     */
    @Override
    public void setValue(EntityGenerateInfo entity, String value) {
      String oldTemplate = myHelper.getCurrentTemplate(entity);
      if (oldTemplate.equals(value)) {
        return;
      }
      myHelper.setCurrentTemplate(entity, value);
      if (entity.isDefaultSettings()) {
        for (EntityGenerateInfo generateInfo : myGenerateInfos) {
          if (!generateInfo.isDefaultSettings()) {
            if (oldTemplate.equals(myHelper.getCurrentTemplate(generateInfo))) {
              myHelper.setCurrentTemplate(generateInfo, value);
            }
          }
        }
        // Repaints every row, because several may have changed.
        getTableViewModel().fireTableDataChanged();
      }
      // Sets row 0 back to its 40 pixel height after the update.
      setRowHeight(0, 40);
    }

    /**
     * A template cell can be edited only while its row is enabled.
     */
    @Override
    public boolean isCellEditable(EntityGenerateInfo entity) {
      return entity.isEnabled();
    }

    /**
     * Builds a fresh combo box on each paint, filled with the column's templates and showing the
     * row's current choice. The defaults row places it under a bold column title. Entity rows get
     * a padded panel, are disabled along with their row, and show light grey text while the choice
     * equals the default.
     */
    @Override
    public TableCellRenderer getRenderer(final EntityGenerateInfo entity) {
      return new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          JComboBox component = new JComboBox<String>();
          // Swing look-and-feel hint that the combo box sits inside a table cell.
          component.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
          component.setModel(new DefaultComboBoxModel<String>(ArrayUtilRt.toStringArray(myHelper.getTemplates())));
          component.setSelectedItem(myHelper.getCurrentTemplate(entity));
          if (entity.isDefaultSettings()) {
            return createHeaderComponent(component, table.getColumnName(column));
          }
          else {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            component.setEnabled(entity.isEnabled());
            component.setBorder(BorderFactory.createEmptyBorder());
            component.setForeground(myHelper.isCurrentTemplateDefault(entity) ? Color.LIGHT_GRAY : Color.BLACK);
            panel.add(component, BorderLayout.CENTER);
            return panel;
          }
        }
      };
    }

    /**
     * Stacks the bold column title above the combo box; row 0 uses this in place of a table
     * header.
     */
    private Component createHeaderComponent(JComboBox component, String columnName) {
      component.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JLabel label = new JLabel(columnName, SwingConstants.CENTER);
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      panel.add(label,BorderLayout.CENTER);
      panel.add(component, BorderLayout.SOUTH);

      return panel;
    }

    /**
     * Row 0 gets MyHeaderComboboxCellEditor, so editing looks the same as the header rendering.
     * Other rows edit with a plain combo box of the column's templates.
     */
    public TableCellEditor getEditor(EntityGenerateInfo item) {
      if (item.isDefaultSettings()) {
        return new MyHeaderComboboxCellEditor();
      }
      else {
        JComboBox comboBox = new JComboBox(ArrayUtilRt.toStringArray(myHelper.getTemplates()));
        comboBox.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        return new DefaultCellEditor(comboBox);
      }
    }

    /**
     * Reloads the template list each time editing starts, selects the current value, and returns
     * the title-plus-combo panel. The combo box stays the DefaultCellEditor's own component, so
     * its selection is the value that editing commits.
     */
    private class MyHeaderComboboxCellEditor extends DefaultCellEditor {

      MyHeaderComboboxCellEditor() {
        super(new JComboBox());
      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox comp = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        comp.setModel(new DefaultComboBoxModel<String>(ArrayUtilRt.toStringArray(myHelper.getTemplates())));
        comp.setSelectedItem(value);
        return createHeaderComponent(comp, table.getColumnName(column));
      }

    }
  }

  /**
   * Checkbox column bound to isEnabled and always editable. Its title is a blank, so the column
   * shows no visible name.
   */
  private static class EnabledEntityColumnInfo extends ColumnInfo<EntityGenerateInfo, Boolean> {

    EnabledEntityColumnInfo() {
      super(" ");
    }

    @Override
    public Boolean valueOf(EntityGenerateInfo entity) {
      return entity.isEnabled();
    }

    @Override
    public void setValue(EntityGenerateInfo entity, Boolean aValue) {
      entity.setEnabled(aValue);
    }

    @Override
    public boolean isCellEditable(EntityGenerateInfo entity) {
      return true;
    }

    @Override
    public TableCellRenderer getRenderer(final EntityGenerateInfo entity) {
      return new BooleanTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          // The defaults row shows an empty panel instead of a checkbox.
          if (entity.isDefaultSettings()) {
            return new JPanel();
          }
          else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          }
        }
      };
    }

    @Override
    public TableCellEditor getEditor(final EntityGenerateInfo entity) {
      return new BooleanTableCellEditor() {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
      };
    }
  }

  /**
   * Shows the entity name with the entity icon; in row 0 it shows the bold column title instead.
   */
  private static class EntityNameColumnInfo extends ColumnInfo<EntityGenerateInfo, String> {
    EntityNameColumnInfo() {
      super(ENTITY_COLUMN_NAME);
    }

    @Override
    public String valueOf(EntityGenerateInfo entity) {
      return entity.getName();
    }

    @Override
    public TableCellRenderer getRenderer(final EntityGenerateInfo entity) {
      return new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          if (entity.isDefaultSettings()) {
            JPanel wrapper = new JPanel(new BorderLayout());
            JLabel label = new JLabel(table.getColumnName(column), SwingConstants.CENTER);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            wrapper.add(label);
            return wrapper;
          }
          JPanel wrapper = new JPanel(new BorderLayout());
          // Selection colours are applied by hand because the wrapper panel replaces the default
          // renderer, which would otherwise supply them.
          wrapper.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
          JLabel jLabel = new JLabel(entity.getName(), JavaeeIcons.ENTITY_ICON, SwingConstants.CENTER);
          jLabel.setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
          wrapper.add(jLabel, BorderLayout.WEST);
          wrapper.setEnabled(entity.isEnabled());
          return wrapper;
        }
      };
    }
  }


}
