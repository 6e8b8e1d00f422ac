package com.intellij.database.dialects.snowflake.model;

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

/**
 * Snowflake model built on BaseModel. Its element types, such as ForeignKey, are nested here.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  // Foreign key element: forwards stored properties to its delegate and marks the model as modified on change.
  static final class ForeignKey extends BaseRegularNamedElement<SFlakeForeignKey> implements SFlakeForeignKey {
    private ForeignKey(@NotNull BaseFamily<SFlakeForeignKey, ForeignKey> family, @Nullable SFlakeForeignKey delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of a foreign key's parent family is expected to be a Table. Any other owner
      // makes this cast throw ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
    @NotNull
    public SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> newValue) {
      // A call is skipped only when both the current and the new column lists are empty. Any
      // non-empty new list marks the model modified, even if it equals the current one, since list
      // contents are never compared.
      if (newValue.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      // Mark the model as modified before the delegate is changed. Every stored-property setter
      // here keeps this order.
      modifying(true);
      myDelegate.setColNames(newValue);
    }

    public void setColNames(String... newValues) {
      // Arrays.asList wraps the varargs array in a fixed-size list without copying it. Calling
      // with no arguments gives an empty list, which is a no-op when the current list is also
      // empty.
      setColNames(Arrays.asList(newValues));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String newValue) {
      // An unchanged value returns before modifying(true), so redundant sets never mark the model
      // as modified.
      if (eq(myDelegate.getRefSchemaName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefSchemaName(newValue);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String newValue) {
      if (eq(myDelegate.getRefTableName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefTableName(newValue);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String newValue) {
      if (eq(myDelegate.getRefKeyName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefKeyName(newValue);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> newValue) {
      // Same rule as setColNames: a call is a no-op only when both lists are empty. Otherwise the
      // model is marked modified without comparing elements.
      if (newValue.isEmpty() && myDelegate.getRefColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setRefColNames(newValue);
    }

    public void setRefColNames(String... newValues) {
      setRefColNames(Arrays.asList(newValues));
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // The kind is fixed, so every instance reports itself as FOREIGN_KEY no matter what the
      // delegate holds.
      return ObjectKind.FOREIGN_KEY;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes the surrogate part. Use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A foreign key has no child families: familyOf always returns null, and getChildren,
      // getFamilyKinds and getFamilies are always empty.
      return null;
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String newValue) {
      // The name is non-null on both sides, so plain equals is used here instead of eq.
      if (myDelegate.getName().equals(newValue)) {
        return;
      }
      modifying(true);
      // Capture the old name before the delegate changes, because handleRename needs the previous
      // name to update lookups keyed by it. Reading it after setName would hand back the new name.
      final String previousName = getName();
      myDelegate.setName(newValue);

      SFlakeGeneratedModelUtil.handleRename(this, previousName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      if (myDelegate.isNameSurrogate() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(newValue);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (myDelegate.isNameScripted() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(newValue);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (myDelegate.isNameQuoted() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(newValue);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String newValue) {
      if (eq(myDelegate.getComment(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(newValue);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return SFlakeGeneratedModelUtil.getOnUpdate(this);
    }

    /**
     * Cascade rules, the disabled flag and the deferral flags go through SFlakeGeneratedModelUtil
     * instead of a delegate setter. This class therefore calls modifying(true) only for
     * delegate-stored properties.
     */
    @Override
    public void setOnUpdate(@NotNull CascadeRule newValue) {
      SFlakeGeneratedModelUtil.setOnUpdate(this, newValue);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return SFlakeGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule newValue) {
      SFlakeGeneratedModelUtil.setOnDelete(this, newValue);
    }

    @Override
    public boolean isDisabled() {
      return SFlakeGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SFlakeGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (myDelegate.isOutdated() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(newValue);
    }

    @Override
    public boolean isDeferrable() {
      return SFlakeGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean deferred) {
      SFlakeGeneratedModelUtil.setInitiallyDeferred(this, deferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public SFlakeSchema getSchema() {
      SFlakeTable table = getTable();
      return table != null ? table.getSchema() : null;
    }
  }
}
