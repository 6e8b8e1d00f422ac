package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Foreign table element that forwards its stored state to myDelegate. Every setter returns early
   * when the value is unchanged, so an unchanged value never calls modifying(true); otherwise it
   * calls modifying(true) before changing the delegate.
   */
  static final class ForeignTable extends BaseRegularNamedElement<VertForeignTable> implements VertForeignTable {
    private final BasePositioningNamingFamily<? extends VertForeignTableColumn, ForeignTableColumn> myColumns;

    /**
     * Columns are the only child family; it is created before the table registers itself by object
     * id.
     */
    private ForeignTable(@NotNull BaseFamily<VertForeignTable, ForeignTable> parentFamily, @Nullable VertForeignTable delegate) {
      super(parentFamily, delegate);
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ForeignTableColumn::new);
      // make the table findable by its object id within the database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public HSchema getParent() {
      // The owner of the parent family is always treated as a schema; a family owned by anything
      // else fails here with a ClassCastException.
      return (HSchema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertForeignTable, ForeignTable> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertForeignTable, ForeignTable>)super.getParentFamily();
    }

    @NotNull
    @Override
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
    public VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public com.intellij.util.containers.JBIterable<@NotNull ? extends com.intellij.database.model.basic.BasicModElement> getDasChildren(@org.jetbrains.annotations.Nullable com.intellij.database.model.ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public com.intellij.util.containers.JBIterable<@NotNull ? extends com.intellij.database.model.basic.BasicModElement> getChildren() {
      // Flattens every family into one sequence, which here means only the columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public java.util.List<com.intellij.database.model.ObjectKind> getFamilyKinds() {
      return java.util.Collections.singletonList(com.intellij.database.model.ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public java.util.List<? extends com.intellij.database.model.families.ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() {
      return java.util.Collections.singletonList(myColumns);
    }

    /**
     * True once at least one column exists.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public java.lang.String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    @NotNull
    public java.lang.String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public VertHSchema getSchema() {
      return getParent();
    }

    /**
     * Foreign tables keep no indices, keys, foreign keys or checks. These getters return the
     * shared NullFamily through a raw cast instead of a per-table family.
     */
    @Override
    @NotNull
    public com.intellij.database.model.families.ModFamily<? extends com.intellij.database.model.basic.BasicModIndex> getIndices() {
      return (ModFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModKey> getKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModCheck> getChecks() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertForeignTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN maps to a family; every other kind yields null, including kinds that the
      // getters above answer with NullFamily.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the id it already has does nothing, so the database registry is not touched.
      if (myDelegate.getObjectId() == objectId) return;

      // Order matters here. The entry is removed under the old id before the delegate changes,
      // because getObjectId reads the delegate. It is then re-added under the new id. Swapping
      // these steps would leave the stale id registered and the new one missing.
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so no rename handling runs.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous name.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable, so it is compared through eq rather than equals on a possibly
      // null value.
      if (VertImplModel.eq(myDelegate.getComment(), comment)) return;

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
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;

      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is fixed; it never comes from the delegate.
      return ObjectKind.FOREIGN_TABLE;
    }
  }
}
