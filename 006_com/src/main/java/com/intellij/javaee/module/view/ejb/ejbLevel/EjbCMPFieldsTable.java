/*
 * Shows an entity bean's CMP fields as an editable table bound to the bean's "cmp-field" children,
 * one row per field. The constructor binds a single-selection table view and then, inside a write
 * command, creates a CMP field for each column of the optional database table, flagging
 * primary-key columns. Rows are added through CreateCmpFieldAction, edited in a
 * CreateCmpFieldDialog and deleted through the common model manager. The columns show the name,
 * description, resolved type and primary-key flag, plus whether a getter and a setter exist on the
 * local and on the remote interface; cells that cannot be resolved render as disabled, unchecked
 * boxes.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.CmpFieldUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.ejb.actions.CreateCmpFieldAction;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomColumnInfo;
import com.intellij.util.xml.ui.DomTableView;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class EjbCMPFieldsTable extends DomCollectionControl<CmpField> {
  private final EntityBean myEjb;
  private final DasTable myTableData;

  public EjbCMPFieldsTable(final EntityBean ejb, final DasTable tableData) {
    super(ejb, "cmp-field");
    bind(new DomTableView(getProject(), null, "newEJBedit_entity") {
      protected boolean allowMultipleRowsSelection() {
        return false;
      }

      protected void tuneTable(JTable table) {
        // The product is truncated to an int, so a height of 16 becomes 19 (16 * 1.2 = 19.2).
        table.setRowHeight((int)(table.getRowHeight() * 1.2));
      }
    });
    myEjb = ejb;
    myTableData = tableData;
    // Runs only after both fields are assigned, because the import reads myEjb and myTableData; it
    // creates model elements, so it needs the write command.
    WriteCommandAction.writeCommandAction(getProject()).run(() -> importFieldsFromTableData());
  }

  protected @NotNull AnAction[] createAdditionActions() {
    return new AnAction[]{new ControlAddAction() {
      @Override
      protected int getColumnToEditAfterAddition() {
        // Returns -1 rather than a column index, so no cell is named for editing after a row is
        // added.
        return -1;
      }

      protected DomElement performElementAddition() {
        // The new field is created by the shared action, and the element it returns becomes the
        // added row.
        return CreateCmpFieldAction.addCmpField(myEjb, new DefaultEjbUserResponse(getProject()));
      }
    }};
  }


  public boolean isEditable() {
    return true;
  }

  protected void doEdit(CmpField cmpField) {
    final CreateCmpFieldDialog dialog =
      new CreateCmpFieldDialog(cmpField, J2EEBundle.message("dialog.title.edit.cmp.field"));
    // The dialog's values are applied only when it is confirmed; a cancel leaves the field
    // untouched.
    if (dialog.showAndGet()) {
      dialog.apply(new DefaultEjbUserResponse(cmpField), cmpField);
    }
  }

  protected void doRemove(final List<? extends CmpField> toDelete) {
    // All selected fields are passed to the model manager in one call.
    CommonModelManager.getInstance().deleteModelElements(toDelete, new DefaultEjbUserResponse(getProject()));
  }

  protected ColumnInfo[] createColumnInfos(final DomElement parent) {
    // The generic info supplies the fixed "field-name" child description that the name column
    // reads and writes.
    final DomGenericInfo info = parent.getManager().getGenericInfo(CmpField.class);
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.name"), info.getFixedChildDescription("field-name"), null),
      new DescriptionChildColumnInfo<>(),
      new TypeColumnInfo(),
      new PkColumnInfo(),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.local.getter"), true, true, J2EEBundle.message("column.tooltip.edit.cmp.field.local.getter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.local.setter"), false, true, J2EEBundle.message("column.tooltip.edit.cmp.field.local.setter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.remote.getter"), true, false, J2EEBundle.message("column.tooltip.edit.cmp.field.remote.getter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.remote.setter"), false, false, J2EEBundle.message("column.tooltip.edit.cmp.field.remote.setter")),
    };
  }

  /**
   * A single class serves four columns: myGetter picks getter or setter and myLocal picks the
   * local or remote interface, so (true, false) means "remote getter".
   */
  private static class AccessorColumnInfo extends DomColumnInfo<CmpField,Boolean> {
    private final boolean myGetter;
    private final boolean myLocal;
    private final String myTooltip;

    AccessorColumnInfo(String name, final boolean getter, final boolean local, String tooltip) {
      super(name, new MyBooleanTableCellRenderer());
      myGetter = getter;
      myLocal = local;
      myTooltip = tooltip;
    }

    /**
     * Equality adds both flags and the tooltip to the superclass comparison, so the four accessor
     * columns are told apart.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final AccessorColumnInfo that = (AccessorColumnInfo)o;
      if (myGetter != that.myGetter) return false;
      if (myLocal != that.myLocal) return false;
      if (!myTooltip.equals(that.myTooltip)) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      // Each boolean contributes 1 or 0, combined with the usual multiply-by-31 scheme so hashCode
      // stays consistent with equals.
      result = 31 * result + (myGetter ? 1 : 0);
      result = 31 * result + (myLocal ? 1 : 0);
      result = 31 * result + myTooltip.hashCode();
      return result;
    }

    /**
     * Returns null when the interface, the field name or its type cannot be resolved, which the
     * renderer shows as a disabled box; otherwise it reports whether the accessor was found.
     */
    public Boolean valueOf(final CmpField object) {
      final PsiClass psiClass = getPsiClass(object);
      if (psiClass == null) return null;
      String name = object.getFieldName().getValue();
      if (name == null) return null;
      final PsiType type = EjbUtil.findType(object);
      if (type == null) return null;

      return findMethod(psiClass, name, type) != null;
    }

    private PsiMethod findMethod(final PsiClass psiClass, String name, final PsiType type) {
      return myGetter ? EjbUtil.findGetter(psiClass, name, type, true) : EjbUtil.findSetter(psiClass, name, type, true);
    }

    private PsiClass getPsiClass(final CmpField object) {
      final com.intellij.javaee.model.common.ejb.EntityBean entityBean = object.getEntityBean();
      if (entityBean == null) return null;
      // The chosen interface reference may resolve to null, which valueOf treats as unknown.
      return myLocal ? entityBean.getLocal().getValue() : entityBean.getRemote().getValue();
    }

    public String getTooltipText() {
      return myTooltip;
    }
  }

  private static class MyBooleanTableCellRenderer extends BooleanTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // A null value is drawn as a disabled, unchecked box.
      if (value == null) {
        setEnabled(false);
        return super.getTableCellRendererComponent(table, Boolean.FALSE, isSelected, hasFocus, row, column);
      }
      // The renderer instance is reused for every cell, so enabling must be restored after a null
      // cell disabled it.
      setEnabled(true);
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  private void importFieldsFromTableData() {
    // Without table data nothing is imported.
    if (myTableData != null) {
      for (DasColumn fieldData: DasUtil.getColumns(myTableData)) {
        // Each column becomes a field with no type given, its primary-key flag taken from the
        // column.
        CmpFieldUtil.createCmpField(myEjb, fieldData.getName(), null, DasUtil.isPrimary(fieldData), EjbUserResponse.TEST);
      }
    }
  }

  private static class TypeColumnInfo extends DomColumnInfo<CmpField,String> {
    TypeColumnInfo() {
      super(J2EEBundle.message("column.name.edit.cmp.field.type"));
    }

    public String valueOf(final CmpField object) {
      final PsiType type = EjbUtil.findType(object);
      // An unresolved type shows as an empty cell.
      return type == null ? "" : type.getCanonicalText();
    }
  }

  private static class PkColumnInfo extends DomColumnInfo<CmpField, Boolean> {
    PkColumnInfo() {
      super(J2EEBundle.message("column.name.edit.cmp.field.pk"), new BooleanTableCellRenderer());
    }

    public Boolean valueOf(final CmpField object) {
      return EjbUtil.isPK(object);
    }

    public String getTooltipText() {
      return J2EEBundle.message("column.tooltip.edit.cmp.field.pk");
    }

    /**
     * Uses the null-aware renderer in place of the plain BooleanTableCellRenderer passed to the
     * constructor.
     */
    public TableCellRenderer getRenderer(CmpField object) {
      return new MyBooleanTableCellRenderer();
    }
  }
}
