package com.intellij.database.dialects.sqlite.model;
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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Model-side index element: every stored property lives in the delegate, and each setter routes
   * changes through modifying(true) so edits are recorded before the delegate changes.
   */
  static final class Index extends BaseRegularNamedElement<SqliteIndex> implements SqliteIndex {
    private Index(@NotNull BaseFamily<SqliteIndex, Index> parentFamily, @Nullable SqliteIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the family holding an index is always a Table here; the cast fails with
      // ClassCastException if the index is placed in a family owned by anything else.
      return (Table)getParentFamily().owner;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public @NotNull BaseNamingFamily<SqliteIndex, Index> getParentFamily() {
      // Indexes sit in a naming family, so the base family type is narrowed; the cast is unchecked
      // and relies on the constructor receiving such a family.
      return ((BaseNamingFamily<SqliteIndex, Index>)super.getParentFamily());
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
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // An index is a leaf: it has no child families, so every child query answers empty and
      // familyOf returns null.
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
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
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
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isClustering() {
      return SqliteGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      SqliteGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return SqliteGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so the null branch only matters if the owner is absent at
      // runtime.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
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
      // Renaming to the current name is a no-op, so no modification is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);

      // The old name must be read before the delegate is updated; handleRename needs it to re-key
      // the element under its new name.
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
      // Each flag setter returns early when the value is unchanged, so repeated identical calls
      // never mark the model modified.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the empty-to-empty case is skipped; any other assignment, even an equal non-empty
      // list, is recorded as a modification. A null argument throws NullPointerException here
      // despite the Nullable annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String@Nullable ... colNames) {
      // Arrays.asList wraps the varargs array without copying, so later writes to the caller's
      // array show through the stored list if the delegate keeps it. A null array throws
      // NullPointerException.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as for column names: only empty replacing empty is skipped, and null is not
      // accepted in practice.
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public @NotNull List<String> getColumnCollations() {
      return myDelegate.getColumnCollations();
    }

    @Override
    public void setColumnCollations(@Nullable List<String> columnCollations) {
      // Same rule as for column names: only empty replacing empty is skipped, and null is not
      // accepted in practice.
      if (columnCollations.isEmpty() && myDelegate.getColumnCollations().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColumnCollations(columnCollations);
    }

    @Override
    public void setColumnCollations(String@Nullable ... columnCollations) {
      setColumnCollations(Arrays.asList(columnCollations));
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) {
        return;
      }
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Override
    public @Nullable String getCondition() {
      return myDelegate.getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // eq compares two nullable strings, so null replacing null is also treated as unchanged.
      if (eq(myDelegate.getCondition(), condition)) {
        return;
      }
      modifying(true);
      myDelegate.setCondition(condition);
    }
  }
}
