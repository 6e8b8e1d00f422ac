package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * Foreign key model element: wraps an H2ForeignKey delegate and exposes its names,
   * referenced columns and cascade rules.
   */
  static final class ForeignKey extends BaseRegularNamedElement<H2ForeignKey> implements H2ForeignKey {
    private ForeignKey(@NotNull BaseFamily<H2ForeignKey, ForeignKey> parentFamily, @Nullable H2ForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // A foreign key always lives in a family owned by its table, so the owner is cast to Table
      // without a check.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2ForeignKey, ForeignKey> getParentFamily() {
      // The parent family of a foreign key is a naming family, which is what rename handling and
      // name lookups rely on.
      return (BaseNamingFamily<H2ForeignKey, ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      // The key has no model reference of its own and resolves it through its table.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children are computed by the shared utility, while getChildren below reports none. The
      // two views can differ in what they enumerate.
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A foreign key owns no child families, so the model-level child list is always empty.
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Display order is derived from the key's column list, hence the view as a column-bearing
      // element.
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are the elements this key depends on, derived by the shared utility from the
      // key's references.
      return H2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    /**
     * No object kind maps to a family here. Callers get null for every kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String s) {
      // Unchanged names return before modifying(true), so assigning the current name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(s)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives
      // both this element, now holding the new name, and the previous one.
      String oldName = getName();
      myDelegate.setName(s);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String s) {
      // eq compares possibly-null strings, so clearing an already absent comment is a no-op and
      // causes no modification.
      if (eq(myDelegate.getComment(), s)) return;
      modifying(true);
      myDelegate.setComment(s);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean b) {
      // Each boolean setter compares against the delegate first, so modifying(true) fires only on
      // an actual change of value.
      if (myDelegate.isOutdated() == b) return;
      modifying(true);
      myDelegate.setOutdated(b);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean b) {
      if (myDelegate.isNameSurrogate() == b) return;
      modifying(true);
      myDelegate.setNameSurrogate(b);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean b) {
      if (myDelegate.isNameScripted() == b) return;
      modifying(true);
      myDelegate.setNameScripted(b);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean b) {
      if (myDelegate.isNameQuoted() == b) return;
      modifying(true);
      myDelegate.setNameQuoted(b);
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema comes from the table reached through getTable. When no table is found, the
      // schema is null rather than an exception.
      H2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes surrogate parts. Use identity(false) to leave them out.
      return identity(true);
    }

    /**
     * The flag selects whether surrogate parts take part in the identity string.
     */
    public @NotNull String identity(boolean includeSurrogates) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includeSurrogates);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      // Only two empty lists short-circuit. Any non-empty argument marks the element modified even
      // when it equals the stored list, because contents are not compared.
      if (_colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(_colNames);
    }

    public void setColNames(String... colNames) {
      // Varargs convenience. Arrays.asList gives a fixed-size list backed by the array, and it is
      // passed to the delegate as is.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String _refSchemaName) {
      if (eq(myDelegate.getRefSchemaName(), _refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(_refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String _refTableName) {
      if (eq(myDelegate.getRefTableName(), _refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(_refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String _refKeyName) {
      if (eq(myDelegate.getRefKeyName(), _refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(_refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> _refColNames) {
      // Same rule as the key's own columns: only an empty-to-empty assignment is skipped, and
      // equal non-empty lists still count as a modification.
      if (_refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(_refColNames);
    }

    public void setRefColNames(String... refColNames) {
      // Varargs convenience for referenced columns. The same fixed-size list is handed straight to
      // the delegate.
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // CascadeRule values are non-null on both sides, so equals can be called on the stored rule
      // directly; an equal rule leaves the element unmodified.
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }
  }
}
