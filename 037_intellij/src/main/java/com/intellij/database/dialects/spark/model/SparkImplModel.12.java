package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {
  // Wraps a Spark foreign key; stored properties go through the delegate, derived ones through the generated model utility.
  static final class ForeignKey extends BaseRegularNamedElement<SparkForeignKey> implements SparkForeignKey {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

    private ForeignKey(@NotNull BaseFamily<SparkForeignKey, ForeignKey> parentFamily, @Nullable SparkForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {return (Table)getParentFamily().owner;}

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingFamily<SparkForeignKey, ForeignKey> getParentFamily() {return (BaseNamingFamily<SparkForeignKey, ForeignKey>)super.getParentFamily();}

    @Override
    public @NotNull BasicElement getDasParent() {return getParent();}

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Only the delegate's stored properties are exported. Values computed by
      // SparkGeneratedModelUtil are not part of the exported set.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Imported values go straight into the delegate, without the equality checks or modifying
      // calls used by the setters.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SparkImplModel getModel() {return getParent().getModel();}

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {return SparkGeneratedModelUtil.getDasChildren(this, kind);}
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {return JBIterable.empty();}
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
    /**
     * This agrees with the empty children, family kinds and families returned above.
     */
    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() {return SparkGeneratedModelUtil.getRealName(this);}
    @Override
    public @Nullable String getNaturalName() {return SparkGeneratedModelUtil.getNaturalName(this);}
    @Override
    public @NotNull String identity() {return identity(true);}

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {return SparkGeneratedModelUtil.getPredecessors(this);}

    @Override
    public @NotNull boolean isElementSurrogate() {return SparkGeneratedModelUtil.isElementSurrogate(this);}

    public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder(this);}

    public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity(this, includingSurrogate);}

    public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
    @Override
    public @Nullable String getComment() {return SparkGeneratedModelUtil.getComment(this);}
    @Override
    public void setComment(@Nullable String comment) {SparkGeneratedModelUtil.setComment(this, comment);}
    @Override
    public @NotNull List<String> getRefColNames() {return SparkGeneratedModelUtil.getRefColNames(this);}
    @Override
    public void setRefColNames(@NotNull List<String> refColNames) {SparkGeneratedModelUtil.setRefColNames(this, refColNames);}

    /**
     * The varargs form wraps the array with Arrays.asList, which gives a fixed-size list backed by
     * that array.
     */
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {return SparkGeneratedModelUtil.getOnUpdate(this);}
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {SparkGeneratedModelUtil.setOnUpdate(this, onUpdate);}
    @Override
    public @NotNull CascadeRule getOnDelete() {return SparkGeneratedModelUtil.getOnDelete(this);}
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {SparkGeneratedModelUtil.setOnDelete(this, onDelete);}
    @Override
    public boolean isDisabled() {return SparkGeneratedModelUtil.isDisabled(this);}
    @Override
    public void setDisabled(boolean disabled) {SparkGeneratedModelUtil.setDisabled(this, disabled);}
    @Override
    public boolean isDeferrable() {return SparkGeneratedModelUtil.isDeferrable(this);}
    @Override
    public void setDeferrable(boolean deferrable) {SparkGeneratedModelUtil.setDeferrable(this, deferrable);}
    @Override
    public boolean isInitiallyDeferred() {return SparkGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {SparkGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}

    /**
     * The interface name isAutoCreated maps onto the utility's getAutoCreated.
     */
    @Override
    public boolean isAutoCreated() {return SparkGeneratedModelUtil.getAutoCreated(this);}

    @Override
    public BasicDatabase getDatabase() {
      // The database is resolved through the parent table rather than stored on the key.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SparkSchema getSchema() {
      // The schema comes from the owning table, and this returns null when there is no table.
      SparkTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {return null;}
    @Override
    public @NotNull String getName() {return myDelegate.getName();}
    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying is called, so setting the same name neither
      // marks the element as modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // Each setter calls modifying before it writes to the delegate, so the change is announced
      // while the old value is still in place.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous name next to the new one.
      String oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Flag setters return early when the value is unchanged, so only real changes reach
      // modifying.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}
    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable String getRefSchemaName() {return myDelegate.getRefSchemaName();}
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // An equal reference schema name, as judged by eq, leaves the element unmodified. The table
      // and key name setters below follow the same pattern.
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {return myDelegate.getRefTableName();}
    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {return myDelegate.getRefKeyName();}
    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getColNames() {return myDelegate.getColNames();}
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // This skips only when the old and new lists are both empty. Any other call, even with an
      // equal non-empty list, goes on to call modifying.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Same wrapping as setRefColNames, but this one goes through the equality-checked setColNames
     * above.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }
  }
}
