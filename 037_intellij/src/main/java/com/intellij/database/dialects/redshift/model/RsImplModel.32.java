package com.intellij.database.dialects.redshift.model;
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

public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * This is a key belonging to a table. Plain properties live in the wrapped RsKey delegate. Each
   * setter returns early when the value is unchanged, and otherwise calls modifying(true) before
   * it writes to the delegate.
   */
  static final class Key extends BaseRegularNamedElement<RsKey> implements RsKey {
    private Key(@NotNull BaseFamily<RsKey, Key> parentFamily, @Nullable RsKey delegate) {
      // The parent family and delegate must be set first. The registration below finds the
      // database through the parent table and takes the id from the delegate.
      super(parentFamily, delegate);
      // make the key findable by its object id in the owning database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }
    @Override
    public @NotNull Table getParent() {
      // The owner of the key's family is always its table, so the cast relies on keys being
      // created only in a table's key family.
      @NotNull Table ret = ((Table)getParentFamily().owner);
      if (ret == null) $$$reportNull$$$0(2);
      return ret;
    }
    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsKey, Key> getParentFamily() {
      @NotNull BaseNamingIdentifyingFamily<RsKey, Key> ret = (BaseNamingIdentifyingFamily<RsKey, Key>)super.getParentFamily();
      if (ret == null) $$$reportNull$$$0(3);
      return ret;
    }
    @Override
    public @NotNull BasicElement getDasParent() {
      @NotNull BasicElement ret = getParent();
      if (ret == null) $$$reportNull$$$0(4);
      return ret;
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<@NotNull String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<@NotNull String, @NotNull String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }
    
    @Override
    public @NotNull RsImplModel getModel() {
      // The model is reached through the parent table, not stored on the key.
      @NotNull RsImplModel ret = getParent().getModel();
      if (ret == null) $$$reportNull$$$0(7);
      return ret;
    }
    
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      @NotNull JBIterable<@NotNull ? extends BasicModElement> ret = RsGeneratedModelUtil.getDasChildren((BasicModElement)this,kind);
      if (ret == null) $$$reportNull$$$0(8);
      return ret;
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A key is a leaf in the model, so it never has children.
      @NotNull JBIterable<@NotNull ? extends BasicModElement> ret = JBIterable.empty();
      if (ret == null) $$$reportNull$$$0(9);
      return ret;
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      @NotNull List<ObjectKind> ret = Collections.<ObjectKind>emptyList();
      if (ret == null) $$$reportNull$$$0(10);
      return ret;
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @NotNull List<? extends ModFamily<? extends BasicModElement>> ret = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      if (ret == null) $$$reportNull$$$0(11);
      return ret;
    }
    /**
     * This always returns false, in line with the empty child and family lists.
     */
    public boolean hasChildren() {
      return false;
    }
    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil. getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil. getNaturalName((BasicNamedElement)this);
    }
    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate elements. Call identity(false) to leave them out.
      @NotNull String ret = identity(true);
      if (ret == null) $$$reportNull$$$0(12);
      return ret;
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      @NotNull Iterable<? extends BasicElement> ret = RsGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (ret == null) $$$reportNull$$$0(13);
      return ret;
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    
    public @NotNull String calculateDisplayOrder() {
      @NotNull String ret = RsGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      if (ret == null) $$$reportNull$$$0(14);
      return ret;
    }
    
    public @NotNull String identity(boolean includingSurrogate) {
      @NotNull String ret = RsGeneratedModelUtil.identity((BasicElement)this,includingSurrogate);
      if (ret == null) $$$reportNull$$$0(15);
      return ret;
    }
    
    public @NotNull String getDisplayName() {
      @NotNull String ret = RsGeneratedModelUtil.getDisplayName(this);
      if (ret == null) $$$reportNull$$$0(16);
      return ret;
    }
    
    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }
    
    @Override
    public void setDisabled(boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this,disabled);
    }
    
    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }
    
    @Override
    public void setDeferrable(boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this,deferrable);
    }
    
    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }
    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
    }
    
    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // This yields null instead of failing when no parent is available.
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable RsSchema getSchema() {
      // The schema comes from the owning table, and is null when the key has no table.
      RsTable table = ((RsKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A key owns no child families, so every kind resolves to null. This matches the empty
      // getFamilies() and getFamilyKinds().
      switch (kind) {
        default: return null;
      }
    }
    
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }
    @Override
    public void setObjectId(long objectId) {
      // The early return keeps an unchanged id from marking the key modified. Otherwise the old id
      // is deregistered before the delegate changes, because getObjectId() reads the delegate.
      // Deregistering after the write would remove the new id and leave the old one registered.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }
    @Override
    public @NotNull String getName() {
      @NotNull String ret = myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(name)) return;
      // The early return above means renaming to the same name is not recorded as a modification
      // and does not trigger rename handling.
      modifying(true);
      // The old name must be read before the delegate is updated. handleRename gets the previous
      // name, while the key already answers to the new one.
      String _oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, _oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }
    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }
    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }
    @Override
    public @NotNull List<String> getColNames() {
      @NotNull List<String> ret = myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }
    
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // This returns early only when both the current and the new list are empty. Any non-empty
      // list, even one equal to the current list, still marks the key modified and is stored.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }
    
    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is handed
      // to the delegate as is.
      setColNames(Arrays.asList(colNames));
    }
    
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myDelegate.getUnderlyingIndexName();
    }
    
    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      if (eq(myDelegate.getUnderlyingIndexName(), underlyingIndexName)) return;
      modifying(true);
      myDelegate.setUnderlyingIndexName(underlyingIndexName);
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
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)RsGeneratedModelUtil. getUnderlyingIndex(this);
    }
    
  }
}
