package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Table element backed by a delegate table; holds its columns, keys and foreign keys and
   * keeps the database's registry of identified elements in sync with its object id.
   */
  static final class Table extends BaseRegularNamedElement<RsTable> implements RsTable {
    /**
     * Columns use a positioning family, so their order is kept; keys and foreign keys use
     * identifying families instead.
     */
    private final BasePositioningNamingFamily<? extends RsTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<? extends RsKey, Key> myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingIdentifyingFamily<? extends RsForeignKey, ForeignKey> myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    /**
     * Registering here relies on the parent schema already belonging to a Database, because
     * getDatabase walks up through the parent family's owner and the result is cast to Database.
     */
    private Table(@NotNull BaseFamily<RsTable, Table> parentFamily, @Nullable RsTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is expected to be a Schema; any other owner fails this cast.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsTable, Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsTable, Table>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come in family order: columns, then keys, then foreign keys.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order matches getFamilies, so the kind at each index names the family at the same
      // index.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myForeignKeys);
    }

    public boolean hasChildren() {
      // A table counts as having children when any one of its three families is non-empty.
      return !myColumns.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty();
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // This returns null when there is no parent; the registry calls in the constructor and in
      // setObjectId would then fail on the cast result.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Tables expose no indices. The shared NullFamily instance is returned and cast to the
      // requested family type.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are not held either, and they use the same shared empty family.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only column, key and foreign key kinds map to a family; every other kind gets null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      return null;
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an equal id keeps the registry untouched and avoids marking the table
      // modified.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) runs before the delegate changes. The same order is used in every setter
      // here, and no setter calls it when the value is unchanged.
      modifying(true);
      Database database = (Database)getDatabase();
      // The old id must be deregistered before the delegate changes, because getObjectId reads the
      // delegate. Doing it afterwards would drop the entry for the new id and leave the old one
      // registered.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Once the delegate holds the new id, getObjectId returns it, so the table is registered
      // under the new key.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate is updated, since handleRename needs
      // it and getName would already return the new value afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      if (myDelegate.isNameSurrogate() == surrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (RsImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return happens only when both lists are empty. Any other call, including one
      // with a list equal to the current one, marks the table modified and replaces the list.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // The varargs form wraps the array in a list and passes it to the list setter, so it follows
      // the same empty-list rule.
      setAcl(Arrays.asList(acl));
    }

    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (RsImplModel.eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (myDelegate.isFaceless() == faceless) return;
      modifying(true);
      myDelegate.setFaceless(faceless);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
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
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public @NotNull RsTableDistStyle getDistStyle() {
      return myDelegate.getDistStyle();
    }

    @Override
    public void setDistStyle(@NotNull RsTableDistStyle distStyle) {
      // Dist style and backup mode are compared with equals. The delegate's current value is
      // therefore expected to be non-null.
      if (myDelegate.getDistStyle().equals(distStyle)) return;
      modifying(true);
      myDelegate.setDistStyle(distStyle);
    }

    @Override
    public @NotNull RsTableBackupMode getBackupMode() {
      return myDelegate.getBackupMode();
    }

    @Override
    public void setBackupMode(@NotNull RsTableBackupMode backupMode) {
      if (myDelegate.getBackupMode().equals(backupMode)) return;
      modifying(true);
      myDelegate.setBackupMode(backupMode);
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
