package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * User account element: property reads and writes go to the underlying Maria user,
   * and every actual change marks the element as modified first.
   */
  static final class User extends BaseRegularNamedElement<MariaUser> implements MariaUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<MariaUser, User> parentFamily, @Nullable MariaUser delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owning family of a user always belongs to the Root, so the cast narrows the owner to
      // the model root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaUser, User> getParentFamily() {
      // Users are kept in a naming family, which the cast exposes for name-keyed lookup.
      return (BaseNamingFamily<MariaUser, User>)super.getParentFamily();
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
    public @NotNull MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup is delegated even though the element declares no families, so the result
      // comes from the shared utility.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A user has no child families, so children, family kinds and families are all empty.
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
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate flag.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent to ask for a database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      MariaRoot root = getRoot();
      // The schema comes from the root and is null when no root is found.
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child family exists for any kind.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The no-op check runs before modifying(true), so assigning the current name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // against the prior state.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs the
      // previous value; read after setName it would equal the new name.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips unchanged values so that only real changes mark the element
      // modified.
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
    public @Nullable String getHost() {
      return myDelegate.getHost();
    }

    @Override
    public void setHost(@Nullable String host) {
      // Uses the model's eq helper rather than equals because either host may be null.
      if (MariaImplModel.eq(myDelegate.getHost(), host)) return;
      modifying(true);
      myDelegate.setHost(host);
    }

    @Override
    public @NotNull List<MysqlObjectGrant> getObjectGrants() {
      return myDelegate.getObjectGrants();
    }

    @Override
    public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
      // The early return fires only when both the new and current lists are empty; any non-empty
      // list marks the element modified, even one equal to the current grants, since contents are
      // not compared.
      if (objectGrants.isEmpty() && myDelegate.getObjectGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setObjectGrants(objectGrants);
    }

    @Override
    public void setObjectGrants(MysqlObjectGrant... objectGrants) {
      // Varargs form wraps the array as a fixed-size list and goes through the list setter, so the
      // same empty-to-empty check applies.
      setObjectGrants(Arrays.asList(objectGrants));
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return myDelegate.getRoleGrants();
    }

    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      // Like object grants, only an empty-to-empty assignment is skipped; any non-empty role grant
      // list always counts as a change.
      if (roleGrants.isEmpty() && myDelegate.getRoleGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      // Same wrapping as the object grant overload, sharing the list setter's change detection.
      setRoleGrants(Arrays.asList(roleGrants));
    }
  }
}
