package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /*
   * Key element of a table; wraps a SqliteKey delegate and forwards its naming, flags,
   * columns and conflict settings, marking the model as modified on every real change.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<SqliteKey> implements SqliteKey {
    private Key(@NotNull BaseModel.BaseFamily<SqliteKey, Key> parent_, @Nullable SqliteKey delegate) {
      super(parent_, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is always cast to Table; a key placed in a family owned by
      // anything else fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<SqliteKey, Key> getParentFamily() {
      // Narrows the inherited family type to the naming family keys live in; the cast only
      // restates the static type.
      @SuppressWarnings({"RedundantCast"})
      BaseModel.BaseNamingFamily<SqliteKey, Key> _v = (BaseModel.BaseNamingFamily<SqliteKey, Key>)super.getParentFamily();
      return _v;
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
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Keys have no own families, so das children come entirely from the shared utility rather
      // than from getFamilies.
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A key is a leaf: no children, family kinds or families, and familyOf always returns null.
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
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity()  {
      // Plain identity includes surrogate naming; use identity(false) to ignore it.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String ctl) {
      SqliteGeneratedModelUtil.setComment(this, ctl);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch is defensive only.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // Schema is reached through getTable, which may be null, in which case no schema is
      // returned.
      SqliteTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A rename with an equal name returns before modifying(true), so re-setting the current name
      // never marks the model modified or triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // Every setter calls modifying(true) before writing to the delegate, so the model registers
      // the change while the old value is still in place.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it so
      // references keyed by the previous name can be resolved.
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> list) {
      // Both lists empty counts as no change and skips modifying(true); any other pair, including
      // two equal non-empty lists, is treated as a change. A null list fails here with a
      // NullPointerException despite the @Nullable annotation.
      if (list.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(list);
    }

    @Override
    public void setColNames(String ... names) {
      // Varargs form wraps the array with Arrays.asList, so the same empty-list shortcut applies;
      // calling it with no arguments on a key that already has no columns changes nothing.
      setColNames(Arrays.asList(names));
    }

    @Override
    public @Nullable SqliteOnConflictAlgorithm getOnConflict() {
      return myDelegate.getOnConflict();
    }

    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm algorithm) {
      // Null-aware comparison through SqliteImplModel.eq, so setting null over null, or the same
      // algorithm again, leaves the model unmodified.
      if (SqliteImplModel.eq(myDelegate.getOnConflict(), algorithm)) return;
      modifying(true);
      myDelegate.setOnConflict(algorithm);
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean b) {
      if (myDelegate.isPrimary() == b) return;
      modifying(true);
      myDelegate.setPrimary(b);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myDelegate.getUnderlyingIndexName();
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String n) {
      // Same null-aware check as the conflict algorithm: only a different index name, or a switch
      // between null and a name, counts as a modification.
      if (SqliteImplModel.eq(myDelegate.getUnderlyingIndexName(), n)) return;
      modifying(true);
      myDelegate.setUnderlyingIndexName(n);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // The utility's result is cast to BasicModIndex; a null result passes through unchanged.
      return (BasicModIndex)SqliteGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }
}
