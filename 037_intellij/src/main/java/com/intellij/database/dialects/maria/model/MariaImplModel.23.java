package com.intellij.database.dialects.maria.model;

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

public final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model element for a table key; name, flags, column names and index name live in the wrapped
   * MariaKey delegate, and this class forwards reads and guarded writes to it.
   */
  static final class Key extends BaseRegularNamedElement<MariaKey> implements MariaKey {
    private Key(@NotNull BaseFamily<MariaKey, Key> parentFamily, @Nullable MariaKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is always a Table here; a key attached to a family owned by
      // anything else fails this cast.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaKey, Key> getParentFamily() {
      return (BaseNamingFamily<MariaKey, Key>)super.getParentFamily();    
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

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
      return Collections.emptyList();
    }

    /**
     * Keys own no child families, so getChildren, getFamilyKinds, getFamilies and familyOf are all
     * empty or null.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * Returns a primitive; the NotNull annotation has no effect on it.
     */
    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared NotNull, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      // Goes through getTable rather than getParent, so the schema comes from whatever the key
      // interface reports as its table.
      MariaTable table = ((MariaKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MariaKey)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returns before modifying(true) when the name is unchanged, so a same-name rename neither
      // marks the model modified nor runs rename handling.
      if (((MariaKey)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename receives the previous
      // value; moving this line below setName would pass the new name.
      String oldName = getName();
      ((MariaKey)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter follows one rule: compare with the delegate first and return on no
      // change, otherwise call modifying(true) before writing. Keep that order in new setters.
      if (((MariaKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((MariaKey)myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; two equal non-empty lists still call
      // modifying(true). A null argument throws NullPointerException on isEmpty despite the
      // Nullable annotation.
      if (colNames.isEmpty() && ((MariaKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((MariaKey)myDelegate).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs form; Arrays.asList gives a fixed-size list backed by the array, which is passed
      // to the delegate as is. An empty call such as setColNames() is skipped when the key already
      // has no columns.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return ((MariaKey)myDelegate).getUnderlyingIndexName();
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      // Compared with eq so that null-to-null is treated as no change and needs no modification.
      if (eq(((MariaKey)myDelegate).getUnderlyingIndexName(), underlyingIndexName)) return;
      modifying(true);
      ((MariaKey)myDelegate).setUnderlyingIndexName(underlyingIndexName);
    }

    @Override
    public boolean isPrimary() {
      return ((MariaKey)myDelegate).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (((MariaKey)myDelegate).isPrimary() == primary) return;
      modifying(true);
      ((MariaKey)myDelegate).setPrimary(primary);
    }

    @Override
    @Nullable
    public BasicModIndex getUnderlyingIndex() {
      // The result of the util call is cast to BasicModIndex; any other returned type fails at
      // this cast.
      return (BasicModIndex)MariaGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }

}
