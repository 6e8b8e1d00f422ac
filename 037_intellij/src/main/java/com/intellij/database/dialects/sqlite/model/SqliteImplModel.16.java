package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Column of a virtual table. Stored state lives in the delegate, and each setter writes through
   * to it. Derived values such as names, identity, display order and comments come from
   * SqliteGeneratedModelUtil. It is a leaf: it has no child families or children.
   */
  static final class VirtualTableColumn extends BaseRegularNamedElement<SqliteVirtualTableColumn> implements SqliteVirtualTableColumn {
    private VirtualTableColumn(@NotNull BaseFamily<SqliteVirtualTableColumn, VirtualTableColumn> parentFamily,
                               @Nullable SqliteVirtualTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public VirtualTable getParent() {
      // The owner of the parent family must be a VirtualTable; any other owner type fails here
      // with a ClassCastException. A null owner breaks the @NotNull contract and throws
      // IllegalStateException instead of returning null.
      VirtualTable owner = (VirtualTable)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<SqliteVirtualTableColumn, VirtualTableColumn> getParentFamily() {
      // Narrows the inherited family to the positioning and naming kind, which orders columns by
      // position and looks them up by name.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The tree parent is the owning virtual table, so a missing owner fails the same way as
      // getParent.
      VirtualTable parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // Every element of this class reports the COLUMN kind, the same kind regular table columns
      // use.
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((SqliteVirtualTableColumn)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((SqliteVirtualTableColumn)this.myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      // The model is reached through the parent table, so this needs an attached owner.
      SqliteImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A leaf element: the child list is always empty, to match hasChildren returning false.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child families exist, so both the kind list and the family list are always empty.
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }

      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }

      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity always counts surrogate names, the same as identity(true).
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = SqliteGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      // Whether a column is computed is decided by the shared SqliteLikeColumn logic.
      return SqliteGeneratedModelUtil.isComputed((SqliteLikeColumn)this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      // This getter reads the value through getAutoCreated; there is no setter for it here.
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Returns null only if there is no parent. getParent already throws when the owner is null,
      // so that branch is normally reached only by overrides.
      BasicElement parent = this.getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // The argument is still checked for null, but a leaf has no family of any kind, so the
      // result is always null.
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    @Override
    public short getPosition() {
      return ((SqliteVirtualTableColumn)this.myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter here follows the same rule: it calls modifying(true) only when the value
      // really changes, and it does so before writing. Setting the current value again is a no-op
      // and does not mark the element as modified.
      if (((SqliteVirtualTableColumn)this.myDelegate).getPosition() != position) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    @Override
    public String getName() {
      String name = ((SqliteVirtualTableColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // A null name throws IllegalArgumentException before the comparison below. Without this
      // check the comparison would fail with a NullPointerException from equals.
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      if (!((SqliteVirtualTableColumn)this.myDelegate).getName().equals(name)) {
        this.modifying(true);
        // The old name must be read before the delegate is updated, because afterwards getName
        // returns the new one. handleRename needs the previous name. Example: renaming "a" to "b"
        // passes "a".
        String oldName = this.getName();
        ((SqliteVirtualTableColumn)this.myDelegate).setName(name);
        SqliteGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    @Override
    public DataType getDataType() {
      DataType dataType = ((SqliteVirtualTableColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }

      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }

      // Data types are compared with equals, not by identity, so an equal but distinct DataType
      // instance does not mark the element as modified.
      if (!((SqliteVirtualTableColumn)this.myDelegate).getDataType().equals(dataType)) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setDataType(dataType);
      }
    }

    @Override
    public boolean isNotNull() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNotNull() != notNull) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNotNull(notNull);
      }
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema is looked up through the virtual table, and is null when there is no table.
      SqliteVirtualTable virtualTable = this.getVirtualTable();
      return virtualTable != null ? virtualTable.getSchema() : null;
    }

    private static void $$$reportNull$$$0(int index) {
      String format;
      // The index picks the wording. Return-value indices (0, 2-4, 7-16, 18, 20) use the "must not
      // return" form. Argument indices (1, 5, 6, 17, 19, 21) use the parameter form.
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          format = "@NotNull method %s.%s must not return null";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
      }

      int argCount;
      // Return messages fill two slots (class, method). Argument messages fill three (parameter,
      // class, method).
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          argCount = 2;
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          argCount = 3;
          break;
        default:
          argCount = 2;
      }

      Object[] args = new Object[argCount];
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          // For return violations, the first slot holds the class name.
          args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
          break;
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
        default:
          args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
      }

      switch (index) {
        case 0:
          args[1] = "getKind";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          // For argument violations, the class name moves to the second slot, after the parameter
          // name.
          args[1] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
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
        case 12:
        case 15:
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
        default:
          args[1] = "getKind";
      }

      // The third slot names the method that received the bad argument. The constructor appears as
      // "<init>". Return cases leave this slot empty, since their array has only two entries.
      switch (index) {
        case 1:
          args[2] = "<init>";
          break;
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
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
        default:
          break;
      }

      String message = String.format(format, args);
      RuntimeException exception;
      // Return violations throw IllegalStateException, and argument violations throw
      // IllegalArgumentException. An unknown index falls back to the return form, naming getKind.
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          exception = new IllegalStateException(message);
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
      }

      throw exception;
    }
  }
}
