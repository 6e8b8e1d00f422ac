package com.intellij.database.dialects.mysql.model;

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

/**
 * Model implementation for MySQL; elements here are thin wrappers that forward state to a delegate
 * and record modifications through the model.
 */
public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * A MySQL user owned directly by the model root; it has no child families, so all child queries
   * return empty results.
   */
  static final class User extends BaseModel.BaseRegularNamedElement<MysqlUser> implements MysqlUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<MysqlUser, User> myParentFamily, @Nullable MysqlUser delegate) {
      super(myParentFamily, delegate);
    }

    /**
     * The owner of this user's family is always the model root, hence the cast.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlUser, User> getParentFamily() {
      return (BaseNamingFamily<MysqlUser, User>)super.getParentFamily();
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
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part; call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so the null branch returns null only if that contract is
     * broken.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Resolves the schema through the root rather than the parent; returns null when there is no
     * root.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    /**
     * Users hold no child families, so every kind maps to no family.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Renames the user; an unchanged name returns early so no modification is recorded and no
     * rename handling runs.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      // Marks the element as modified before the delegate changes, so the change is recorded
      // against the state that existed prior to the write.
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the previous and the new name.
      String oldName = getName();
      myDelegate.setName(name);

      // Runs after the delegate holds the new name, so dependent state sees the renamed user.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter returns early when the value is unchanged, so modifying(true) fires only on a
     * real change.
     */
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

    /**
     * Host may be null; eq compares it null-tolerantly so clearing an already absent host is a
     * no-op.
     */
    @Override
    public void setHost(@Nullable String host) {
      if (eq(myDelegate.getHost(), host)) return;
      modifying(true);
      myDelegate.setHost(host);
    }

    @Override
    public @NotNull List<MysqlObjectGrant> getObjectGrants() {
      return myDelegate.getObjectGrants();
    }

    /**
     * Skips recording only when both the incoming and current lists are empty; any other pair,
     * even equal non-empty lists, counts as a modification.
     */
    @Override
    public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
      // A null list throws a NullPointerException here despite the parameter annotation.
      if (objectGrants.isEmpty() && myDelegate.getObjectGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setObjectGrants(objectGrants);
    }

    /**
     * Varargs form wraps the array without copying, so later writes to the array show through the
     * stored list.
     */
    @Override
    public void setObjectGrants(MysqlObjectGrant... objectGrants) {
      setObjectGrants(Arrays.asList(objectGrants));
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return myDelegate.getRoleGrants();
    }

    /**
     * Same rule as object grants: only empty-to-empty is a no-op, and a null list throws before
     * the delegate is touched.
     */
    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      if (roleGrants.isEmpty() && myDelegate.getRoleGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      setRoleGrants(Arrays.asList(roleGrants));
    }
  }
}
