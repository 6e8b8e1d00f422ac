package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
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

public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * View in a Redshift schema. Its stored properties live in the delegate, and this wrapper adds
   * change tracking, id registration and a column family.
   */
  static final class View extends BaseRegularNamedElement<RsView> implements RsView {
    private final BasePositioningNamingFamily<RsViewColumn, ViewColumn> myColumns;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * The view registers under its object id as soon as it exists, so the database can find it by
     * id. getDatabase reaches the database through the parent family's owner, so that family must
     * already have an owner.
     */
    private View(@NotNull BaseFamily<RsView, View> parentFamily, @Nullable RsView delegate) {
      super(parentFamily, delegate);
      // Columns keep their position as well as their name, and each new column is created as a
      // ViewColumn owned by this view.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is always a Schema, so the cast holds.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsView, View> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsView, View>)super.getParentFamily();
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
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. For a view that means its columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // A view has only one child kind, columns, matching getFamilies and familyOf.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !(myColumns.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * By default the identity includes surrogate names.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder(){
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate){
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName(){
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public boolean isTemporary() {
      return RsGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _temporary) {
      RsGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * A view has no indices, keys, foreign keys or checks, so each of these getters returns the
     * shared empty family.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only COLUMN maps to a family. Any other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if(kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Unregister the old id, write the new one, then register again. Reversing this order would
     * drop the new id from the database's lookup, because getObjectId reads the delegate.
     * Returning early on an equal id skips the modification mark.
     */
    @Override
    public void setObjectId(long _objectId) {
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * The old name is read before the delegate changes, because handleRename needs both the old
     * and the new name.
     */
    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(_name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq compares comments that may be null, so clearing an absent comment is not a change.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      if (myDelegate.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myDelegate.getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> _errors) {
      // Skips only when both lists are empty. Any non-empty list marks the view modified, even if
      // it equals the stored one.
      if (_errors.isEmpty() && myDelegate.getErrors().isEmpty()) return;
      modifying(true);
      myDelegate.setErrors(_errors);
    }

    public void setErrors(SourceError... _errors) {
      // Arrays.asList wraps the array as a fixed-size list and then uses the list setter.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean _invalid) {
      if (myDelegate.isInvalid() == _invalid) return;
      modifying(true);
      myDelegate.setInvalid(_invalid);
    }

    @Override
    public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> _acl) {
      // Same rule as for errors: only two empty lists count as unchanged.
      if (_acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(_acl);
    }

    @Override
    public void setAcl(PgAclItem... _acl) {
      setAcl(Arrays.asList(_acl));
    }

    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String _owner) {
      // Owner may be null, so it is compared with eq rather than equals.
      if (eq(myDelegate.getOwner(), _owner)) return;
      modifying(true);
      myDelegate.setOwner(_owner);
    }

    @Override
    public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override
    public void setFaceless(boolean _faceless) {
      if (myDelegate.isFaceless() == _faceless) return;
      modifying(true);
      myDelegate.setFaceless(_faceless);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean _system) {
      if (myDelegate.isSystem() == _system) return;
      modifying(true);
      myDelegate.setSystem(_system);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (myDelegate.getStateNumber() == _stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(_stateNumber);
    }

    @Override
    public boolean isBoundless() {
      return myDelegate.isBoundless();
    }

    @Override
    public void setBoundless(boolean _boundless) {
      if (myDelegate.isBoundless() == _boundless) return;
      modifying(true);
      myDelegate.setBoundless(_boundless);
    }
  }
}
