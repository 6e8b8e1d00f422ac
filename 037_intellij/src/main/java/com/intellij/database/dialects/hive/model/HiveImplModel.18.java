package com.intellij.database.dialects.hive.model;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {

  /**
   * Wraps a Hive table column and forwards its properties, naming and type handling to the delegate,
   * marking the element as modified before each change.
   */
  static final class TableColumn extends BaseRegularNamedElement<HiveTableColumn> implements HiveTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * The constructor is private, so columns are created only by code inside HiveImplModel. A null
     * delegate is not rejected here; only the family is checked.
     */
    private TableColumn(@NotNull BaseFamily<HiveTableColumn, TableColumn> parentFamily, @Nullable HiveTableColumn delegate) {
      if (parentFamily == null) $$$reportNull$$$0(1);
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The parent family's owner is cast to Table, so a column may only sit in a family owned by
      // a Table. Any other owner fails here with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<HiveTableColumn, TableColumn> getParentFamily() {
      // The family from the base class is narrowed to BasePositioningNamingFamily. A family of any
      // other type fails this cast.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @NotNull
    public HiveImplModel getModel() {
      // The model is reached through the parent table, so it is the same model that owns that
      // table.
      HiveImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    /**
     * A column is a leaf with no children, no families and no family kinds of its own. hasChildren
     * is always false and familyOf always returns null.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HiveGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    public boolean isAutoInc() {
      return HiveGeneratedModelUtil.isAutoInc(this);
    }

    public void setAutoInc(boolean autoInc) {
      HiveGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return HiveGeneratedModelUtil.getSequenceIdentity(this);
    }

    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      HiveGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      HiveGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isComputed() {
      return HiveGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(boolean computed) {
      HiveGeneratedModelUtil.setComputed(this, computed);
    }

    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @Nullable
    public HiveSchema getSchema() {
      // getTable may return null, and then the schema is null as well.
      final HiveTable table = getTable();
      return table != null? table.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    public short getPosition() {
      return myDelegate.getPosition();
    }

    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) runs only for a
      // real change. It always runs before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Rename differs from the other setters because the old name is needed. It is read after the
      // equality check and before myDelegate.setName, since handleRename receives the previous
      // name only once the new one is stored.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // getName throws IllegalStateException if the delegate holds a null name. Moving this line
      // below myDelegate.setName would pass the new name as the old one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable String comment) {
      // Both the stored comment and the new one may be null, so they are compared with eq rather
      // than equals.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    public HiveTableColumnType getType() {
      HiveTableColumnType type = myDelegate.getType();
      if (type == null) $$$reportNull$$$0(20);
      return type;
    }

    public void setType(@NotNull HiveTableColumnType type) {
      if (type == null) $$$reportNull$$$0(21);
      // equals is called on the stored type, so the delegate must never hold a null type. The
      // argument itself is checked on the line above.
      if (myDelegate.getType().equals(type)) return;
      modifying(true);
      myDelegate.setType(type);
    }

    @NotNull
    public HiveTableColumnSortingOrder getSorting() {
      HiveTableColumnSortingOrder sorting = myDelegate.getSorting();
      if (sorting == null) $$$reportNull$$$0(22);
      return sorting;
    }

    public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
      if (sorting == null) $$$reportNull$$$0(23);
      if (myDelegate.getSorting().equals(sorting)) return;
      modifying(true);
      myDelegate.setSorting(sorting);
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(24);
      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(25);
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    // Reports a null @NotNull argument (IllegalArgumentException) or a null @NotNull result (IllegalStateException).
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/hive/model/HiveImplModel$TableColumn";
      String parameter;
      String method;
      // This switch lists the indices that belong to @NotNull arguments and throws
      // IllegalArgumentException for them. Indices not listed here leave parameter null and fall
      // through to the result checks below.
      switch (i) {
        case 1: parameter = "parentFamily"; method = "<init>"; break;
        case 5: parameter = "consumer"; method = "exportProperties"; break;
        case 6: parameter = "_properties"; method = "importProperties"; break;
        case 17: parameter = "kind"; method = "familyOf"; break;
        case 19: parameter = "name"; method = "setName"; break;
        case 21: parameter = "type"; method = "setType"; break;
        case 23: parameter = "sorting"; method = "setSorting"; break;
        case 25: parameter = "dataType"; method = "setDataType"; break;
        default: parameter = null; method = null; break;
      }
      if (parameter != null) {
        // The message names the parameter, the internal class name with '/' and '$' separators,
        // and the method; for the constructor the method is "<init>".
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{
          parameter, className, method
        });
        throw new IllegalArgumentException(format);
      }
      // This switch covers the indices of @NotNull results. Index 0 has no case and reaches the
      // default, which names getKind. Indices 12 and 15 both name identity, one for each overload.
      switch (i) {
        case 2: method = "getParent"; break;
        case 3: method = "getParentFamily"; break;
        case 4: method = "getDasParent"; break;
        case 7: method = "getModel"; break;
        case 8: method = "getDasChildren"; break;
        case 9: method = "getChildren"; break;
        case 10: method = "getFamilyKinds"; break;
        case 11: method = "getFamilies"; break;
        case 12:
        case 15: method = "identity"; break;
        case 13: method = "getPredecessors"; break;
        case 14: method = "calculateDisplayOrder"; break;
        case 16: method = "getDisplayName"; break;
        case 18: method = "getName"; break;
        case 20: method = "getType"; break;
        case 22: method = "getSorting"; break;
        case 24: method = "getDataType"; break;
        default: method = "getKind"; break;
      }
      String format = String.format("@NotNull method %s.%s must not return null", new Object[]{
        className, method
      });
      throw new IllegalStateException(format);
    }
  }

}
