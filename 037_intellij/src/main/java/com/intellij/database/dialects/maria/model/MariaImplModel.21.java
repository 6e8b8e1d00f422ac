package com.intellij.database.dialects.maria.model;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * A column of a Maria table. Stored state lives in myDelegate. Derived values such as names,
   * identity, display order and auto-increment come from MariaGeneratedModelUtil.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<MariaTableColumn> implements MariaTableColumn {
    /**
     * Always COLUMN.
     */
    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    /**
     * The family must not be null. The element argument may be null.
     */
    private TableColumn(@NotNull BaseModel.BaseFamily<MariaTableColumn, TableColumn> baseFamily, @Nullable MariaTableColumn mariaTableColumn) {
      if (baseFamily == null) $$$reportNull$$$0(1);
      super(baseFamily, mariaTableColumn);
    }

    /**
     * The owner of the parent family is cast to Table. A column placed in a family owned by
     * anything else fails here with a ClassCastException.
     */
    @NotNull
    @Override
    public Table getParent() {
      Table table = (Table)getParentFamily().owner;
      if (table == null) $$$reportNull$$$0(2);
      return table;
    }

    @NotNull
    @Override
    public BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn> getParentFamily() {
      BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn> parentFamily =
        (BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Table dasParent = getParent();
      if (dasParent == null) $$$reportNull$$$0(4);
      return dasParent;
    }

    /**
     * Properties are exported and imported by the delegate, so every stored field is covered by
     * these two calls.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
      if (nameValueConsumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(nameValueConsumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> map) {
      if (map == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(map);
    }

    /**
     * The model is taken from the parent table, so a column belongs to the same model as its
     * table.
     */
    @NotNull
    @Override
    public MariaImplModel getModel() {
      MariaImplModel mariaImplModel = getParent().getModel();
      if (mariaImplModel == null) $$$reportNull$$$0(7);
      return mariaImplModel;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<? extends BasicModElement> getDasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (getDasChildren == null) $$$reportNull$$$0(8);
      return getDasChildren;
    }

    /**
     * A column is a leaf. getChildren, getFamilyKinds and getFamilies are always empty,
     * hasChildren is always false, and familyOf always returns null, whatever kind is asked.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> empty = JBIterable.empty();
      if (empty == null) $$$reportNull$$$0(9);
      return empty;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> objectKinds = Collections.emptyList();
      if (objectKinds == null) $$$reportNull$$$0(10);
      return objectKinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> modFamilies = Collections.emptyList();
      if (modFamilies == null) $$$reportNull$$$0(11);
      return modFamilies;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * Identity defaults to including the surrogate part. Use identity(false) to leave it out.
     */
    @NotNull
    @Override
    public String identity() {
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> getPredecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (getPredecessors == null) $$$reportNull$$$0(13);
      return getPredecessors;
    }

    /**
     * The primitive return carries a NotNull annotation, but a boolean can never be null.
     */
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }


    @NotNull
    public String calculateDisplayOrder() {
      String calculateDisplayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (calculateDisplayOrder == null) $$$reportNull$$$0(14);
      return calculateDisplayOrder;
    }

    @NotNull
    public String identity(boolean includeSurrogate) {
      String identity = MariaGeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }


    /**
     * Auto-increment and the computed flag are read and written through the util class, not
     * directly on the delegate.
     */
    @Override
    public boolean isAutoInc() {
      return MariaGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean val) {
      MariaGeneratedModelUtil.setAutoInc(this, val);
    }

    @Override
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed((MysqlBaseTableColumn)this);
    }

    @Override
    public void setComputed(boolean val) {
      MariaGeneratedModelUtil.setComputed(this, val);
    }

    /**
     * A read-only flag with no matching setter here.
     */
    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }



    /**
     * The null guard is kept even though getParent is declared non-null.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Both the table and its schema may be null, so callers must handle a null schema.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      return table == null ? null : table.getSchema();
    }








    /**
     * The kind is still null-checked even though the result is always null.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) $$$reportNull$$$0(17);
      return null;
    }








    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Each setter below follows one rule: it returns when the value is unchanged, otherwise it
     * calls modifying(true) before writing to the delegate. Skipping the early return would mark
     * the model modified for no real change.
     */
    @Override
    public void setPosition(short i) {
      if (myDelegate.getPosition() == i) return;
      modifying(true);
      myDelegate.setPosition(i);
    }
    @NotNull
    @Override
    public String getName() {
      String string = myDelegate.getName();
      if (string == null) $$$reportNull$$$0(18);
      return string;
    }

    /**
     * The old name is read before the delegate changes, so handleRename receives the previous
     * name. An unchanged name returns early, so no modification is recorded and no rename is
     * handled.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Equality is checked on the delegate's current name. A call with the same name is a no-op.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String old = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, old);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean val) {
      if (myDelegate.isNameSurrogate() == val) return;
      modifying(true);
      myDelegate.setNameSurrogate(val);
    }
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean val) {
      if (myDelegate.isNameScripted() == val) return;
      modifying(true);
      myDelegate.setNameScripted(val);
    }
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean val) {
      if (myDelegate.isNameQuoted() == val) return;
      modifying(true);
      myDelegate.setNameQuoted(val);
    }




    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    /**
     * Nullable values are compared with eq rather than equals, so two nulls count as unchanged and
     * a null current value cannot throw.
     */
    @Override
    public void setComment(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getComment(), s)) return;
      modifying(true);
      myDelegate.setComment(s);
    }



    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean val) {
      if (myDelegate.isOutdated() == val) return;
      modifying(true);
      myDelegate.setOutdated(val);
    }
    @NotNull
    @Override
    public DataType getDataType() {
      DataType type = myDelegate.getDataType();
      if (type == null) $$$reportNull$$$0(20);
      return type;
    }

    /**
     * The current data type is assumed non-null, because equals is called on it directly.
     */
    @Override
    public void setDataType(@NotNull DataType type) {
      if (type == null) $$$reportNull$$$0(21);
      if (myDelegate.getDataType().equals(type)) return;
      modifying(true);
      myDelegate.setDataType(type);
    }
    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean val) {
      if (myDelegate.isNotNull() == val) return;
      modifying(true);
      myDelegate.setNotNull(val);
    }




    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getDefaultExpression(), s)) return;
      modifying(true);
      myDelegate.setDefaultExpression(s);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity val) {
      if (MariaImplModel.eq(myDelegate.getSequenceIdentity(), val)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(val);
    }




    @NotNull
    @Override
    public ColumnKind getColumnKind() {
      ColumnKind columnKind = myDelegate.getColumnKind();
      if (columnKind == null) $$$reportNull$$$0(22);
      return columnKind;
    }

    /**
     * The current column kind is likewise assumed non-null before equals is called on it.
     */
    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (columnKind == null) $$$reportNull$$$0(23);
      if (myDelegate.getColumnKind().equals(columnKind)) return;
      modifying(true);
      myDelegate.setColumnKind(columnKind);
    }




    /**
     * The getter keeps the _2 suffix, while the setter is named setOnUpdate. Both act on the same
     * delegate value.
     */
    @Override
    @Nullable
    public String getOnUpdate_2() {
      return myDelegate.getOnUpdate_2();
    }

    @Override
    public void setOnUpdate(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getOnUpdate_2(), s)) return;
      modifying(true);
      myDelegate.setOnUpdate(s);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getCollation(), s)) return;
      modifying(true);
      myDelegate.setCollation(s);
    }

    /**
     * Raises the failure for a null check by index. Indexes 1, 5, 6, 17, 19, 21 and 23 are
     * parameter checks and give an IllegalArgumentException whose message names the parameter,
     * class and method. Every other index is a return-value check and gives an
     * IllegalStateException naming only class and method. Index 0 falls to the defaults, so it
     * reports getKind.
     */
    private static void $$$reportNull$$$0(int argIndex) {
      String fmt;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          fmt = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          fmt = "@NotNull method %s.%s must not return null";
          break;
      }
      // Must match the placeholder count of the chosen format: three for the parameter message,
      // two for the return message. Otherwise String.format leaves a placeholder unfilled or an
      // argument unused.
      int argCount;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (argIndex) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        case 21:
          args[0] = "dataType";
          break;
        case 23:
          args[0] = "columnKind";
          break;
        default:
          // For return checks the first placeholder is the class name, so the method name moves to
          // the second slot below.
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$TableColumn";
          break;
      }
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$TableColumn";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12: case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getDataType";
          break;
        case 22:
          args[1] = "getColumnKind";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (argIndex) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        case 21:
          args[2] = "setDataType";
          break;
        case 23:
          args[2] = "setColumnKind";
          break;
        // Return checks have only two placeholders, so the third slot stays unset.
        default:
          break;
      }
      String message = String.format(fmt, args);
      RuntimeException exception;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }
}
