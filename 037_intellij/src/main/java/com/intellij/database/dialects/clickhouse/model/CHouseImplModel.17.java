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
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the ClickHouse dialect; elements below keep their state in a delegate and route shared
 * logic through CHouseGeneratedModelUtil.
 */
public final class CHouseImplModel extends BaseModel implements CHouseModel {

  
  /**
   * A view element whose only child family is its positioned, named columns; key, index, foreign
   * key and check families are always the shared empty NullFamily.
   */
  final static class View extends BaseRegularNamedElement<CHouseView> implements CHouseView {
    
    /**
     * Columns keep their position as well as their name, and each new column is built with
     * ViewColumn::new and owned by this view.
     */
    private final BasePositioningNamingFamily<? extends CHouseViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
    
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.VIEW; }
    
    private View(@NotNull BaseFamily<CHouseView, View> parentFamily, @Nullable CHouseView delegate) {
      super(parentFamily, delegate);
    }
    
    /**
     * The cast holds because a view is only created inside a family whose owner is a Schema.
     */
    @Override
    public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }
    
    @Override
    public @NotNull BaseNamingFamily<CHouseView, View> getParentFamily() {
      // The cast relies on the constructor's family being a naming family, so a view can be looked
      // up by name.
      return (BaseNamingFamily<CHouseView, View>)super.getParentFamily();
    }
    
    @Override
    public @NotNull BasicElement getDasParent() { return getParent(); }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) { myDelegate.importProperties(_properties); }
    
    @Override
    public @NotNull CHouseImplModel getModel() { return getParent().getModel(); }
    
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, kind); }
    
    /**
     * Flattens every family into one sequence; with a single family this is just the columns in
     * family order.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id()); }
    
    /**
     * Must stay in step with getFamilies and familyOf: COLUMN is the only kind a view holds.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.COLUMN); }
    
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.<ModFamily<? extends BasicModElement>>singletonList(myColumns); }
    
    public boolean hasChildren() { return !myColumns.isEmpty(); }
    
    @Override
    public @Nullable String getRealName() { return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this); }
    
    @Override
    public @Nullable String getNaturalName() { return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
    
    @Override
    public @NotNull String identity() { return this.identity(true); }
    
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this); }
    
    @Override
    public @NotNull boolean isElementSurrogate() { return CHouseGeneratedModelUtil.isElementSurrogate(this); }
  
    public @NotNull String calculateDisplayOrder() { return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }
  
    public @NotNull String identity(boolean includingSurrogate) { return CHouseGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }
  
    public @NotNull String getDisplayName() { return CHouseGeneratedModelUtil.getDisplayName(this); }
  
    @Override
    public @Nullable String getComment() { return CHouseGeneratedModelUtil.getComment(this); }
  
    @Override
    public void setComment(@Nullable String comment) { CHouseGeneratedModelUtil.setComment(this, comment); }
  
    @Override
    public boolean isInvalid() { return CHouseGeneratedModelUtil.isInvalid(this); }
  
    @Override
    public void setInvalid(boolean invalid) { CHouseGeneratedModelUtil.setInvalid(this, invalid); }
  
    @Override
    public boolean isObfuscated() { return CHouseGeneratedModelUtil.isObfuscated(this); }
  
    @Override
    public void setObfuscated(boolean obfuscated) { CHouseGeneratedModelUtil.setObfuscated(this, obfuscated); }
  
    @Override
    public boolean isWithDebugInfo() { return CHouseGeneratedModelUtil.isWithDebugInfo(this); }
  
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) { CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo); }
  
    @Override
    public @NotNull List<SourceError> getErrors() { return CHouseGeneratedModelUtil.getErrors(this); }
  
    @Override
    public void setErrors(@NotNull List<SourceError> errors) { CHouseGeneratedModelUtil.setErrors(this, errors); }
  
    public void setErrors(SourceError... errors) { setErrors(Arrays.asList(errors)); }
  
    @Override
    public boolean isSystem() { return CHouseGeneratedModelUtil.isSystem(this); }
  
    @Override
    public void setSystem(boolean system) { CHouseGeneratedModelUtil.setSystem(this, system); }
  
    @Override
    public boolean isAutoCreated() { return CHouseGeneratedModelUtil.getAutoCreated(this); }
  
    /**
     * getParent is declared not null, so the null branch only guards a parent that breaks that
     * contract.
     */
    @Override
    public BasicDatabase getDatabase() { BasicElement parent = getParent(); return parent != null ? parent.getDatabase() : null; }
  
  /**
   * Views have no indices, keys, foreign keys or checks, so each getter hands back the shared
   * empty family through a raw cast instead of allocating one.
   */
  @Override
  public @NotNull ModFamily<? extends BasicModIndex> getIndices() { return (ModFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseViewColumn> getColumns() { return myColumns; }
    
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Every other kind, including kinds a table would hold, gives null rather than an empty
      // family.
      if (kind == ObjectKind.COLUMN) return myColumns; else
      return null;
    }
    
    @Override
    public @NotNull String getName() { return myDelegate.getName(); }
    /**
     * Renaming goes through modifying(true) before the delegate changes, so the change is recorded
     * against the old state.
     */
    @Override
    public void setName(@NotNull String name) {
      final String oldName;
      // An equal name returns early, so repeated calls with the same value neither mark the model
      // modified nor trigger rename handling.
      if (((String)myDelegate.getName()).equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated so handleRename can use it to
      // re-key or refresh anything that depends on the previous name.
      oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    /**
     * Each setter below follows the same pattern: return if the value is unchanged, otherwise call
     * modifying(true) first and then write to the delegate.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((boolean)myDelegate.isNameSurrogate()) == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    
    @Override
    public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((boolean)myDelegate.isNameScripted()) == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
    
    @Override
    public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((boolean)myDelegate.isNameQuoted()) == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
    
    @Override
    public boolean isOutdated() { return myDelegate.isOutdated(); }
    @Override
    public void setOutdated(boolean outdated) {
      if (((boolean)myDelegate.isOutdated()) == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
    
    @Override
    public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Compared as a plain int, so setting the same length again, zero included, is a no-op and
      // never flags a modification.
      if (((int)myDelegate.getSourceTextLength()) == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
    
    @Override
    public boolean isTemporary() { return myDelegate.isTemporary(); }
    @Override
    public void setTemporary(boolean temporary) {
      if (((boolean)myDelegate.isTemporary()) == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }
  
}
