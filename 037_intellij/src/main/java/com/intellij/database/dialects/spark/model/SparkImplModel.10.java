package com.intellij.database.dialects.spark.model;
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

public final class SparkImplModel extends BaseModel implements SparkModel {

   /**
    * Model element for a table key; name and flag state live in the delegate, other properties go
    * through SparkGeneratedModelUtil. A key is a leaf: it has no child families.
    */
   static final class Key extends BaseModel.BaseRegularNamedElement<SparkKey> implements SparkKey {


    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    /**
     * Private, so keys are created only from within SparkImplModel; the delegate may be null.
     */
    private Key(@NotNull BaseModel.BaseFamily<SparkKey, SparkImplModel.Key> parentFamily, @Nullable SparkKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull SparkLikeTable getParent() {
      // The owning family's owner is cast to SparkLikeTable; a key placed in a family owned by any
      // other type fails here with ClassCastException.
      return (SparkLikeTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<SparkKey, Key> getParentFamily() {
      return (BaseModel.BaseNamingFamily<SparkKey, SparkImplModel.Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return (BasicElement)getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported entirely by the delegate; this wrapper adds none of
      // its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SparkImplModel getModel() {
      // The model is reached through the parent table, so it follows whichever model owns that
      // table.
      return (SparkImplModel)getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Leaf element: no children, no family kinds and no families, so familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes surrogate names; call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate((SparkImplModel.Key)this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName((SparkImplModel.Key)this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment((SparkImplModel.Key)this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment((SparkImplModel.Key)this, comment);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return SparkGeneratedModelUtil.getUnderlyingIndexName((SparkImplModel.Key)this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      SparkGeneratedModelUtil.setUnderlyingIndexName((SparkImplModel.Key)this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return SparkGeneratedModelUtil.isDisabled((SparkImplModel.Key)this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SparkGeneratedModelUtil.setDisabled((SparkImplModel.Key)this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return SparkGeneratedModelUtil.isDeferrable((SparkImplModel.Key)this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SparkGeneratedModelUtil.setDeferrable((SparkImplModel.Key)this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SparkGeneratedModelUtil.isInitiallyDeferred((SparkImplModel.Key)this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SparkGeneratedModelUtil.setInitiallyDeferred((SparkImplModel.Key)this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // Note the interface name isAutoCreated maps to the util's getAutoCreated.
      return SparkGeneratedModelUtil.getAutoCreated((SparkImplModel.Key)this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Guarded although getParent is declared not null, so a detached key yields a null database
      // instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      SparkLikeTable likeTable = getLikeTable();
      // The schema is taken from the like-table, not from getParent; null when there is no
      // like-table.
      return likeTable != null ? likeTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so renaming to the current name neither marks
      // the model changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The model is flagged as modified before the delegate changes, the same order every setter
      // here uses.
      modifying(true);
      // Read the old name before the delegate is updated; handleRename needs the previous value,
      // and reading it after setName would return the new one.
      String oldName = getName();
      myDelegate.setName(name);

      SparkGeneratedModelUtil.handleRename((SparkImplModel.Key)this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters compare with the current value first so repeated assignments of the same flag do
      // not mark the model modified.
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
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (myDelegate.isPrimary() == primary) return;
      modifying(true);
      myDelegate.setPrimary(primary);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only skips when both lists are empty; any non-empty list marks the model modified even if
      // it equals the current column names.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(String ... colNames) {
      // An empty varargs call becomes an empty list, which is a no-op when the key already has no
      // columns.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)SparkGeneratedModelUtil.getUnderlyingIndex((SparkImplModel.Key)this);
    }

  }

}
