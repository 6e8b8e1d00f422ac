package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * Foreign key element wrapper: delegates its properties, names, references and cascade rules
   * to the underlying SQLite foreign key and reports modifications through the model.
   */
  static final class ForeignKey extends BaseRegularNamedElement<SqliteForeignKey> implements SqliteForeignKey {
    private ForeignKey(@NotNull BaseFamily<SqliteForeignKey, ForeignKey> parentFamily, @Nullable SqliteForeignKey delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is cast to Table without a check. A foreign key placed in a
     * family owned by anything else fails here with ClassCastException.
     */
    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    /**
     * The raw cast narrows the inherited family type to the naming family this element is built
     * with.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<SqliteForeignKey, ForeignKey> getParentFamily() {
      return (BaseModel.BaseNamingFamily)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are passed straight to the delegate without going through modifying, so an import
     * here records no model change.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the parent table, so it depends on the parent being set.
     */
    @NotNull
    @Override
    public SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A foreign key is a leaf: it has no children, no families and no family kinds, and familyOf
     * always returns null.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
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
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate elements.
     */
    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean _disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, _disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from getTable, which may be null, rather than from getParent.
     */
    @Nullable
    @Override
    public SqliteSchema getSchema() {
      SqliteTable t = getTable();
      return t != null ? t.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * A rename that equals the current name is a no-op, so no modification is recorded. Otherwise
     * modifying(true) runs before the delegate changes, and the old name is captured first so
     * handleRename can see both the old and the new name.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Must be read before myDelegate.setName, since getName reads straight from the delegate;
      // afterwards it would return the new name.
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below follows one pattern: skip when the value is unchanged, otherwise call
     * modifying(true) before writing to the delegate, so the model learns of the change first.
     */
    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      if (_colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(_colNames);
    }
    /**
     * The varargs overloads wrap the array in a fixed-size list view backed by the given array.
     * That list then follows the same empty-check rule as the list setter.
     */
    public void setColNames(String... _colName) {
      setColNames(Arrays.asList(_colName));
    }

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    /**
     * eq compares possibly-null names, so setting null over null is skipped, and null-to-value or
     * value-to-null is recorded as a change.
     */
    @Override
    public void setRefSchemaName(@Nullable String _refSchemaName) {
      if (eq(myDelegate.getRefSchemaName(), _refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(_refSchemaName);
    }

    @Nullable
    @Override
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String _refTableName) {
      if (eq(myDelegate.getRefTableName(), _refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(_refTableName);
    }

    @Nullable
    @Override
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String _refKeyName) {
      if (eq(myDelegate.getRefKeyName(), _refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(_refKeyName);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> _refColNames) {
      // Same rule as setColNames: only the empty-to-empty case is skipped. Equal non-empty lists
      // still go through modifying(true), and null throws here.
      if (_refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(_refColNames);
    }
    public void setRefColNames(String... _refColName) {
      setRefColNames(Arrays.asList(_refColName));
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule _onDelete) {
      if (myDelegate.getOnDelete().equals(_onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(_onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule _onUpdate) {
      if (myDelegate.getOnUpdate().equals(_onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(_onUpdate);
    }

    @Override
    public boolean isDeferrable() {
      return myDelegate.isDeferrable();
    }

    @Override
    public void setDeferrable(boolean _deferrable) {
      if (myDelegate.isDeferrable() == _deferrable) return;
      modifying(true);
      myDelegate.setDeferrable(_deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return myDelegate.isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean _initiallyDeferred) {
      if (myDelegate.isInitiallyDeferred() == _initiallyDeferred) return;
      modifying(true);
      myDelegate.setInitiallyDeferred(_initiallyDeferred);
    }
  }
}
