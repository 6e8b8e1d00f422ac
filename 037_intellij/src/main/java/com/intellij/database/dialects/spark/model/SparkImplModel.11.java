package com.intellij.database.dialects.spark.model;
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

/**
 * Model implementation for the Spark dialect; its element classes keep their state in a delegate
 * and add change tracking around it.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {

  /**
   * A table column. It has no child families, so every child query returns an empty result, and
   * most behaviour is forwarded to SparkGeneratedModelUtil.
   */
  static final class TableColumn extends BaseRegularNamedElement<SparkTableColumn> implements SparkTableColumn {
    private TableColumn(@NotNull BaseFamily<SparkTableColumn, TableColumn> parentFamily, @Nullable SparkTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The cast holds only while columns are created inside a Table's column family, because the
      // family owner is taken as the parent table.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<SparkTableColumn, TableColumn> getParentFamily() {
      // Columns always live in a positioning, naming family, so narrowing the declared type here
      // assumes that.
      return (BasePositioningNamingFamily<SparkTableColumn, TableColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public SparkImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return SparkGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The identity is built with surrogates allowed, so an element whose name is a surrogate
      // still gets an identity string.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean allowSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicElement)this, allowSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return SparkGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      SparkGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return SparkGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity identity) {
      SparkGeneratedModelUtil.setSequenceIdentity(this, identity);
    }

    @Override
    public boolean isNotNull() {
      return SparkGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SparkGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return SparkGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String s) {
      SparkGeneratedModelUtil.setDefaultExpression(this, s);
    }

    @Override
    public boolean isComputed() {
      return SparkGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SparkGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The parent is checked for null even though getParent is declared @NotNull, so this method
      // returns null rather than failing when no parent is present.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public SparkSchema getSchema() {
      // The schema is reached through the table, and the result is null when no table is present.
      SparkTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      // There are no child families, so no object kind maps to a family.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Setters compare against the delegate first and call modifying(true) only on a real change,
     * so writing an equal value leaves the model unmarked.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() != position) {
        // modifying(true) runs before the delegate changes, so the element is marked as modified
        // while the old value is still present.
        modifying(true);
        myDelegate.setPosition(position);
      }
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The check uses equals and not identity, so an equal name in a different string instance
      // does not count as a rename.
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        // The old name must be read before the delegate is updated, because handleRename needs
        // both the old and the new name.
        String oldName = getName();
        myDelegate.setName(name);
        // The rename is handled only after the delegate holds the new name, so handleRename sees
        // the element in its renamed state.
        SparkGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() != value) {
        modifying(true);
        myDelegate.setNameSurrogate(value);
      }
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() != nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() != nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used because both the current and the new comment may be null, and setting null over
      // null is treated as no change.
      if (!eq(myDelegate.getComment(), comment)) {
        modifying(true);
        myDelegate.setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() != outdated) {
        modifying(true);
        myDelegate.setOutdated(outdated);
      }
    }

    @NotNull
    @Override
    public HiveTableColumnType getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@NotNull HiveTableColumnType type) {
      // The type, sorting and data type are @NotNull, so equals can be called on the current value
      // without a null check.
      if (!myDelegate.getType().equals(type)) {
        modifying(true);
        myDelegate.setType(type);
      }
    }

    @NotNull
    @Override
    public HiveTableColumnSortingOrder getSorting() {
      return myDelegate.getSorting();
    }

    @Override
    public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
      if (!myDelegate.getSorting().equals(sorting)) {
        modifying(true);
        myDelegate.setSorting(sorting);
      }
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType type) {
      if (!myDelegate.getDataType().equals(type)) {
        modifying(true);
        myDelegate.setDataType(type);
      }
    }
  }
}
