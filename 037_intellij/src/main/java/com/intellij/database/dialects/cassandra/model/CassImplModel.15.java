package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.dialects.cassandra.model.properties.CassKeyColumn;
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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Model node for a Cassandra table key; name, flags and columns live in myDelegate, while
   * derived values go through CassGeneratedModelUtil. A key never has children or families of its
   * own.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<CassKey>
          implements CassKey {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseModel.BaseFamily<CassKey, Key> parentFamily, @Nullable CassKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull CassLikeTable getParent() {
      // The owner of the parent family is always cast to CassLikeTable; a key placed under any
      // other owner fails here with ClassCastException.
      return (CassLikeTable) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<CassKey, Key> getParentFamily() {
      return (BaseModel.BaseNamingFamily<CassKey, Key>) super.getParentFamily();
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
    public @NotNull CassImplModel getModel() {
      // The model comes from the parent table, so a key is bound to its table's model rather than
      // holding its own.
      return (CassImplModel)getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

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

    /**
     * Fixed to false, matching the empty getChildren, getFamilies and getFamilyKinds results.
     */
    public boolean hasChildren() { return false;}

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    /**
     * The default identity includes the surrogate part; use identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }


    public @NotNull String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }


    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return CassGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      CassGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return CassGeneratedModelUtil.getColNames((CassKey) this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      CassGeneratedModelUtil.setColNames((CassKey) this, colNames);
    }

    /**
     * The varargs array is wrapped with Arrays.asList and passed to the list overload.
     */
    @Override
    public void setColNames(String ... columns) {
      setColNames(Arrays.asList(columns));
    }

    @Override
    public boolean isDeferrable() {
      return CassGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      CassGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return CassGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      CassGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    /**
     * Returns true whatever setPrimary was given.
     */
    @Override
    public boolean isPrimary() {
      // all keys are primary
      return true;
    }

    /**
     * Ignores its argument and does not call modifying, so isPrimary stays true and the model is
     * not marked changed.
     */
    @Override
    public void setPrimary(boolean primary) {
      // Can't set primary flag to keys for Cassandra
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {

      return CassGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      CassGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      CassLikeTable likeTable = getLikeTable();
      return likeTable != null ? likeTable.getSchema() : null;
    }

    /**
     * No object kind has a family under a key, so every lookup yields null.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return  null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name returns before modifying(true), so a no-op rename neither marks the
      // model changed nor runs rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename receives the name the key
      // had before this call.
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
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
    public @NotNull List<CassKeyColumn> getColumns() {
      return myDelegate.getColumns();
    }

    @Override
    public void setColumns(@Nullable List<CassKeyColumn> columns) {
      // Only the case where both the new and the current lists are empty counts as no change; any
      // other call marks the model modified, even when the lists are equal. A null list fails here
      // with a NullPointerException.
      if (columns.isEmpty() && myDelegate.getColumns().isEmpty()) return;
      modifying(true);
      myDelegate.setColumns(columns);
    }

    /**
     * Goes through the list overload, so calling with no arguments passes an empty list and is
     * skipped when the key already has no columns.
     */
    @Override
    public void setColumns(CassKeyColumn ... columns) {
      setColumns(Arrays.asList(columns));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)CassGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }
}
