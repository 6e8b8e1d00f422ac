package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Model-side key of a table: every stored property is read from and written to the GenericKey
   * delegate, and each setter that changes a value first calls modifying(true).
   */
  static final class Key extends BaseRegularNamedElement<GenericKey> implements GenericKey {
    private Key(@NotNull BaseFamily<GenericKey, Key> parentFamily, @Nullable GenericKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The cast holds only while keys are created in a family owned by a Table; a key placed in a
      // family with any other owner fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericKey, Key> getParentFamily() {
      return (BaseNamingFamily<GenericKey, Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Keys are leaves of the model, so children, family kinds and families are always empty, and
     * familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity always includes the surrogate part; use identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // The @NotNull on a primitive boolean has no effect.
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return GenericGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      GenericGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();

      // getParent is declared non-null, so the null branch is defensive and returns null for the
      // database only if a parent is ever missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema comes from getTable, not getParent, and is null when there is no table.
      GenericTable table = getTable();

      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((GenericKey)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns early, so handleRename and modifying run only for a
      // real change.
      if (((GenericKey)myDelegate).getName().equals(name)) return;
      // modifying(true) has to come before the delegate changes, and the old name has to be read
      // before setName, because handleRename needs the name the key had before.
      modifying(true);
      String oldName = getName();
      ((GenericKey)myDelegate).setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((GenericKey)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored comment and the new one may be null.
      if (eq(((GenericKey)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericKey)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((GenericKey)myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The early return happens only when both lists are empty; two equal non-empty lists still
      // call modifying and setColNames. A null list throws NullPointerException here even though
      // the parameter is marked nullable.
      if (colNames.isEmpty() && ((GenericKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((GenericKey)myDelegate).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array without copying it, so later writes to that array
      // show through the list.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDeferrable() {
      return ((GenericKey)myDelegate).isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (((GenericKey)myDelegate).isDeferrable() == deferrable) return;
      modifying(true);
      ((GenericKey)myDelegate).setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return ((GenericKey)myDelegate).isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (((GenericKey)myDelegate).isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      ((GenericKey)myDelegate).setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public boolean isPrimary() {
      return ((GenericKey)myDelegate).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (((GenericKey)myDelegate).isPrimary() == primary) return;
      modifying(true);
      ((GenericKey)myDelegate).setPrimary(primary);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)GenericGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }
}
