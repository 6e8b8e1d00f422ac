package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Model element for a ClickHouse table whose state lives in myDelegate; each accessor forwards
   * to it, and each setter marks the model modified only when the value actually changes.
   */
  static final class Table extends BaseModel.BaseRegularNamedElement<CHouseTable> implements CHouseTable {
    /**
     * Columns are the only child family; TableColumn::new builds a column element for each entry
     * added to this family.
     */
    private final BasePositioningNamingFamily<? extends CHouseTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<CHouseTable, Table> parentFamily, @Nullable CHouseTable delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The parent family's owner is always the Schema that holds this table, so the cast relies on
     * tables being created only inside a schema's family.
     */
    @Override
    public @NotNull Schema getParent() {
      //noinspection unchecked
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseTable, Table> getParentFamily() {
      // The parent family is created as a naming family, so narrowing the inherited return type is
      // valid.
      return (BaseNamingFamily<CHouseTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import pass straight to the delegate and do not call modifying.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind childKind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, childKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the flattened contents of every family, which here means the columns alone.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * True when at least one column exists; the families are not consulted, since columns are the
     * only child kind.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate names.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String s) {
      CHouseGeneratedModelUtil.setComment(this, s);
    }

    @Override
    public boolean isSystem() {
      return CHouseGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _isSystem) {
      CHouseGeneratedModelUtil.setSystem(this, _isSystem);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The parent is declared non-null, so the null branch only guards against a broken tree;
     * otherwise the database comes from the schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Tables in this model hold no indices, keys, foreign keys or checks; the shared empty family
     * is returned instead of null.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseTableColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only COLUMN maps to a family; any other kind gives null, matching getFamilyKinds.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // An unchanged name returns before modifying(true), so setting the current name neither
      // marks the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs the
      // previous value once the new one is in place.
      String _oldValue = getName();
      myDelegate.setName(_name);
      CHouseGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      // Each flag setter skips modifying(true) when the value is unchanged, so only real changes
      // are recorded.
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean _value) {
      if (myDelegate.isTemporary() == _value) return;
      modifying(true);
      myDelegate.setTemporary(_value);
    }

    @Override
    public @Nullable String getEngine() {
      return myDelegate.getEngine();
    }

    @Override
    public void setEngine(@Nullable String _value) {
      // Engine values may be null, so the comparison goes through eq rather than equals; setting
      // null over null is a no-op.
      if (CHouseImplModel.eq(myDelegate.getEngine(), _value)) return;
      modifying(true);
      myDelegate.setEngine(_value);
    }

    @Override
    public @Nullable String getEngineParams() {
      return myDelegate.getEngineParams();
    }

    @Override
    public void setEngineParams(@Nullable String _value) {
      // Same null-tolerant check as for the engine, so repeated identical assignments leave the
      // model unmodified.
      if (CHouseImplModel.eq(myDelegate.getEngineParams(), _value)) return;
      modifying(true);
      myDelegate.setEngineParams(_value);
    }
  }

}
