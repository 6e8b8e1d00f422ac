package com.intellij.database.dialects.sqlite.model;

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
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * Model element of a SQLite virtual table; its own properties are kept in the delegate.
   */
  final static class VirtualTable extends BaseRegularNamedElement<SqliteVirtualTable>
    implements SqliteVirtualTable {
    /**
     * Columns are named and positioned, and VirtualTableColumn::new creates each element of this
     * family.
     */
    private final BasePositioningNamingFamily<? extends SqliteVirtualTableColumn, VirtualTableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, VirtualTableColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIRTUAL_TABLE;
    }

    private VirtualTable(@NotNull BaseFamily<SqliteVirtualTable, VirtualTable> parentFamily,
                         @Nullable SqliteVirtualTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so a virtual table must only be placed
      // in a family owned by a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SqliteVirtualTable, VirtualTable> getParentFamily() {
      return (BaseNamingFamily<SqliteVirtualTable, VirtualTable>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go directly to the delegate, so this wrapper adds no properties
      // of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of all families flattened into one sequence. Since getFamilies
      // holds only myColumns, these are just the columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // This must stay in step with getFamilies and familyOf, which also expose only the column
      // family.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // A virtual table counts as having children only when it has at least one column.
      return !myColumns.isEmpty();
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
    @NotNull
    public String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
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
    public boolean isSystem() {
      return SqliteGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SqliteGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    // Virtual tables carry no indices, keys, foreign keys or checks.
    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN has a family here, and any other kind yields null. The getters for indices,
      // keys, foreign keys and checks return NullFamily instead.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again returns before modifying(true), so an unchanged name does
      // not mark the element as modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is in place.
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
      // Like the other flag setters, this returns early when the value is unchanged, so
      // modifying(true) runs only on a real change.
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
    public @Nullable String getModule() {
      return myDelegate.getModule();
    }

    @Override
    public void setModule(@Nullable String module) {
      // Equal modules, compared with SqliteImplModel.eq, return before modifying(true), so no
      // change is recorded.
      if (SqliteImplModel.eq(myDelegate.getModule(), module)) return;
      modifying(true);
      myDelegate.setModule(module);
    }

    @Override
    @NotNull
    public List<String> getArguments_2() {
      return myDelegate.getArguments_2();
    }

    @Override
    public void setArguments(@Nullable List<String> arguments) {
      // This only skips when both lists are empty. A non-empty list always marks the element as
      // modified, even if it equals the current arguments.
      if (arguments.isEmpty() && myDelegate.getArguments_2().isEmpty()) return;
      modifying(true);
      myDelegate.setArguments(arguments);
    }

    @Override
    public void setArguments(String... arguments) {
      // The varargs array is wrapped as a fixed-size list view and passed to the List overload, so
      // the same change check applies.
      setArguments(Arrays.asList(arguments));
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }
}
