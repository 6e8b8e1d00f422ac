package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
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
 * Model for a SQLite database tree; each element wraps a delegate that holds its stored
 * properties, and the wrapper adds change tracking.
 */
public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A column of a SQLite table. It is a leaf element: it reports no children, no families and no
   * family kinds.
   */
  static final class TableColumn extends BaseRegularNamedElement<SqliteTableColumn> implements SqliteTableColumn {

    private TableColumn(@NotNull BaseFamily<SqliteTableColumn, TableColumn> parentFamily, @Nullable SqliteTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of a column's parent family is always the table, so this cast stands as long as
      // columns are only created inside a table's column family.
      Table table = (Table)getParentFamily().owner;
      return table;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<SqliteTableColumn, TableColumn> getParentFamily() {
      // Columns live in a positioning naming family, so the narrower type can be returned here;
      // position and name are both tracked by that family.
      return (BasePositioningNamingFamily<SqliteTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

      // Import and export go straight to the delegate and skip modifying(), so they do not mark
      // the model as changed.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {

      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public SqliteImplModel getModel() {
      SqliteImplModel model = getParent().getModel();
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      SqliteGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoInc() {
      return SqliteGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean value) {
      SqliteGeneratedModelUtil.setAutoInc(this, value);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed((SqliteLikeColumn)this);
    }

    @Override
    public void setComputed(boolean value) {
      SqliteGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared non-null, so the null branch only matters if a column is left
      // without an owner.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public SqliteSchema getSchema() {
      final SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    /**
     * A column owns no child families, so every kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short value) {
      // Setters return early when the value is unchanged, so modifying(true) is only triggered by
      // a real change. The same rule holds for every setter below.
      if (myDelegate.getPosition() == value) return;
      modifying(true);

      myDelegate.setPosition(value);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String value) {
      // The delegate's name is assumed non-null here; equals() would throw if it were null.
      if (myDelegate.getName().equals(value)) return;
      // The old name has to be read before the delegate is updated, because handleRename needs the
      // previous value. For example, renaming "id" to "pk" passes "id".
      modifying(true);
      String oldName = getName();
      myDelegate.setName(value);
      // handleRename runs after the new name is stored, so it sees both the current name and the
      // old one.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);

      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);

      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);

      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);

      myDelegate.setOutdated(value);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      // Data types are compared with equals(), so two distinct but equal DataType instances count
      // as no change.
      if (myDelegate.getDataType().equals(value)) return;
      modifying(true);

      myDelegate.setDataType(value);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (myDelegate.isNotNull() == value) return;
      modifying(true);

      myDelegate.setNotNull(value);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String value) {
      // eq is used for properties that may be null, so going from null to null is treated as
      // unchanged and does not mark the model.
      if (SqliteImplModel.eq(myDelegate.getCollation(), value)) return;
      modifying(true);

      myDelegate.setCollation(value);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      if (SqliteImplModel.eq(myDelegate.getSequenceIdentity(), value)) return;
      modifying(true);

      myDelegate.setSequenceIdentity(value);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      if (SqliteImplModel.eq(myDelegate.getDefaultExpression(), value)) return;
      modifying(true);

      myDelegate.setDefaultExpression(value);
    }

    @Override
    @Nullable
    public SqliteOnConflictAlgorithm getOnNullConflict() {
      return myDelegate.getOnNullConflict();
    }

    @Override
    public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value) {
      if (SqliteImplModel.eq(myDelegate.getOnNullConflict(), value)) return;
      modifying(true);

      myDelegate.setOnNullConflict(value);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is fixed as COLUMN whatever the delegate holds.
      return ObjectKind.COLUMN;
    }
  }

}
