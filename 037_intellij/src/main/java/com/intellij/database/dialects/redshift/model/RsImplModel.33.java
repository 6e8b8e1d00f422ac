package com.intellij.database.dialects.redshift.model;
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

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Foreign key element that keeps its stored properties in an {@link RsForeignKey} delegate.
   */
  static final class ForeignKey extends BaseRegularNamedElement<RsForeignKey> implements RsForeignKey {
    /**
     * Registers itself with the database under the delegate's object id as soon as it is built.
     * This needs a parent family owned by a table that already belongs to a Database of this
     * model.
     */
    private ForeignKey(@NotNull BaseFamily<RsForeignKey, ForeignKey> parentFamily, @Nullable RsForeignKey delegate) {
      super(parentFamily, delegate);
      Database db = (Database)this.getDatabase();
      db.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key can only be placed in a
      // family whose owner is a table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsForeignKey, ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return this.getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      // Stored properties live in the delegate, so export and import pass straight through to it
      // without marking the element modified.
      this.myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> properties) {
      this.myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      // The model is reached through the parent table rather than stored on the element.
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key is a leaf: it has no children, no families and no family for any kind.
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
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part of the name.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    // relations
    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return RsGeneratedModelUtil.getOnUpdate(this);
    }

    @Override
    public void setOnUpdate(@NotNull final CascadeRule onUpdate) {
      RsGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return RsGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull final CascadeRule onDelete) {
      RsGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    // FK props
    @Override
    public boolean isDisabled() {
      return RsGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      RsGeneratedModelUtil.setDisabled(this, disabled);
    }

    // FK props
    @Override
    public boolean isDeferrable() {
      return RsGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      RsGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    // FK props
    @Override
    public boolean isInitiallyDeferred() {
      return RsGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // The auto-created flag is read through the shared model helper, not from the delegate, and
      // has no setter here.
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // The database is always taken from the parent, so a detached element has no database to
      // register with.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable RsSchema getSchema() {
      RsTable table = this.getTable();
      // The schema is resolved through the owning table and is null when there is no table.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return this.myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      if (this.myDelegate.getObjectId() == objectId) {
        return;
      }
      // Equal ids return early, so a no-op assignment neither marks the element modified nor
      // touches the database index.
      this.modifying(true);
      // the database indexes elements by id, so re-register under the new one
      final Database db = (Database)this.getDatabase();
      // Deregistration must use the old id, so it has to happen before the delegate changes.
      // Reversing the two steps would leave a stale entry under the old id.
      db.deregisterIdentifiedElement(this.getObjectId());
      this.myDelegate.setObjectId(objectId);
      db.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return this.myDelegate.getName();
    }

    @Override
    public void setName(final @NotNull String name) {
      // An equal name returns early, so handleRename only runs on a real change.
      if (this.myDelegate.getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name is read before the delegate changes so that handleRename receives both the
      // previous and the new name.
      final String oldName = this.getName();
      this.myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (this.myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return this.myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (this.myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return this.myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (this.myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // eq compares two nullable values, so clearing an already null comment is a no-op.
      if (eq(this.myDelegate.getComment(), comment)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return this.myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (this.myDelegate.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setOutdated(outdated);
    }

    @Override
    public long getStateNumber() {
      return this.myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(final long stateNumber) {
      // Each scalar setter compares first, so modifying(true) is recorded only when the stored
      // value actually differs.
      if (this.myDelegate.getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setStateNumber(stateNumber);
    }


    @Override
    public @NotNull List<String> getColNames() {
      return this.myDelegate.getColNames();
    }

    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      // The early return happens only when both the new and the current list are empty. Any
      // non-empty list marks the element modified, even one equal to the current list.
      if ((colNames.isEmpty()) && (this.myDelegate.getColNames().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setColNames(colNames);
    }

    public void setColNames(final String ... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so later writes to that
      // array show through the list.
      this.setColNames(Arrays.asList(colNames));
    }


    @Override
    public long getRefTableId() {
      return this.myDelegate.getRefTableId();
    }

    @Override
    public void setRefTableId(final long refTableId) {
      if (this.myDelegate.getRefTableId() == refTableId) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefTableId(refTableId);
    }


    @Override
    public @NotNull List<Short> getRefColPositions() {
      return this.myDelegate.getRefColPositions();
    }

    @Override
    public void setRefColPositions(final @Nullable List<Short> refColPositions) {
      // As with column names, only an empty-to-empty assignment counts as unchanged. For example,
      // setting [1, 2] over [1, 2] still marks the element modified.
      if ((refColPositions.isEmpty()) && (this.myDelegate.getRefColPositions().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefColPositions(refColPositions);
    }

    @Override
    public void setRefColPositions(final Short ... refColPositions) {
      this.setRefColPositions(Arrays.asList(refColPositions));
    }


    @Override
    public @Nullable String getRefSchemaName() {
      return this.myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(final @Nullable String refSchemaName) {
      if (eq(this.myDelegate.getRefSchemaName(), refSchemaName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefSchemaName(refSchemaName);
    }


    @Override
    public @Nullable String getRefTableName() {
      return this.myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(final @Nullable String refTableName) {
      if (eq(this.myDelegate.getRefTableName(), refTableName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefTableName(refTableName);
    }


    @Override
    public @Nullable String getRefKeyName() {
      return this.myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(final @Nullable String refKeyName) {
      if (eq(this.myDelegate.getRefKeyName(), refKeyName)) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefKeyName(refKeyName);
    }


    @Override
    public @NotNull List<String> getRefColNames() {
      return this.myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(final @Nullable List<String> refColNames) {
      // Same rule as the other list setters: nothing changes only when both lists are empty.
      if ((refColNames.isEmpty()) && (this.myDelegate.getRefColNames().isEmpty())) {
        return;
      }
      this.modifying(true);
      this.myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(final String ... refColNames) {
      this.setRefColNames(Arrays.asList(refColNames));
    }

  }



}
