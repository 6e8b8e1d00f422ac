package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.IndexColumn;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Index element of a table, backed by a delegate that stores its own fields. Setters write to
   * the delegate and call modifying(true) only when the value really changes, so a no-op
   * assignment never marks the model as modified.
   */
  static final class Index extends BaseRegularNamedElement<CassIndex> implements CassIndex {
    private Index(@NotNull BaseFamily<CassIndex, Index> parentFamily, @Nullable CassIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    // region DAS types

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is always the table in this model, so the cast holds for indexes
      // reached through a table's family.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CassIndex, Index> getParentFamily() {
      // Index families are naming families, which allows this narrowed return type.
      return (BaseNamingFamily<CassIndex, Index>)super.getParentFamily();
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

    // endregion

    // region Navigation

    @Override
    public @NotNull CassImplModel getModel() {
      // The model is taken from the parent table instead of being stored on the index.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // An index has no child elements, so the navigation methods below all return empty results
      // and familyOf returns null.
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

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind _kind) {
      return null;
    }

    // endregion

    // region General information

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity permits a surrogate name; pass false to identity(boolean) to exclude
      // it.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    public @NotNull String identity(boolean _allowSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, _allowSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      CassGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return CassGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> _value) {
      CassGeneratedModelUtil.setColNames((CassIndex)this, _value);
    }

    /**
     * Varargs convenience form that wraps the arguments in a fixed-size list.
     */
    public void setColNames(String... _value) {
      setColNames(Arrays.asList(_value));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return CassGeneratedModelUtil.getReverseColNames(this);
    }

    @Override
    public void setReverseColNames(@NotNull Set<String> _value) {
      CassGeneratedModelUtil.setReverseColNames(this, _value);
    }

    @Override
    public @Nullable String getCondition() {
      return CassGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String _value) {
      CassGeneratedModelUtil.setCondition(this, _value);
    }

    /**
     * Indexes in this model are never unique, so isUnique is fixed to false and setUnique ignores
     * its value.
     */
    @Override
    public boolean isUnique() {
      return false;
    }

    @Override
    public void setUnique(boolean _value) {
    }

    @Override
    public boolean isClustering() {
      return CassGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean _value) {
      CassGeneratedModelUtil.setClustering(this, _value);
    }

    public boolean isFunctionBased() {
      return CassGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean _value) {
      CassGeneratedModelUtil.setFunctionBased(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not-null; the null check only guards against a detached element.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable CassSchema getSchema() {
      // The schema is resolved through the table, and null is returned when the index has no
      // table.
      CassTable table = ((CassIndex)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _value) {
      // Compare before modifying so renaming to the same name neither marks the model modified nor
      // triggers rename handling.
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it after
      // the new name is in place.
      String oldName = getName();
      myDelegate.setName(_value);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public @NotNull List<IndexColumn> getColumns_2() {
      return myDelegate.getColumns_2();
    }

    @Override
    public void setColumns(@Nullable List<IndexColumn> _value) {
      // Clearing columns that are already empty counts as no change. Any non-empty list is written
      // even if equal to the current one, and a null value throws here, though the parameter is
      // marked nullable.
      if (_value.isEmpty() && myDelegate.getColumns_2().isEmpty()) return;
      modifying(true);
      myDelegate.setColumns(_value);
    }

    @Override
    public void setColumns(IndexColumn... _value) {
      // Varargs convenience form that wraps the arguments in a fixed-size list.
      setColumns(Arrays.asList(_value));
    }

    @Override
    public @Nullable String getClassName() {
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String _value) {
      // eq is used because either side may be null.
      if (CassImplModel.eq(myDelegate.getClassName(), _value)) return;
      modifying(true);
      myDelegate.setClassName(_value);
    }

    @Override
    public boolean isCustom() {
      return myDelegate.isCustom();
    }

    @Override
    public void setCustom(boolean _value) {
      if (myDelegate.isCustom() == _value) return;
      modifying(true);
      myDelegate.setCustom(_value);
    }

    @Override
    public @Nullable String getOptions() {
      return myDelegate.getOptions();
    }

    @Override
    public void setOptions(@Nullable String _value) {
      // eq is used because either side may be null.
      if (CassImplModel.eq(myDelegate.getOptions(), _value)) return;
      modifying(true);
      myDelegate.setOptions(_value);
    }

    // endregion
  }
}
