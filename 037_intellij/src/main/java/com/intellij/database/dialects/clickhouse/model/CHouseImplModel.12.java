package com.intellij.database.dialects.clickhouse.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * A user element whose state lives in the delegate. Every setter returns early when the value is
   * unchanged, and otherwise calls modifying(true) before writing the delegate.
   */
  static final class User extends BaseRegularNamedElement<CHouseUser> implements CHouseUser {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseFamily<CHouseUser, User> parentFamily, @Nullable CHouseUser delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is always taken to be a Root. Any other owner fails this
     * cast.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseUser, User> getParentFamily() {
      return (BaseNamingFamily<CHouseUser, User>)super.getParentFamily();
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
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    /**
     * A user has no child families, so children, family kinds and families are all empty, and
     * familyOf always returns null.
     */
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
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The plain identity is the virtual form, so identity() equals identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean virtual) {
      return CHouseGeneratedModelUtil.identity((BasicElement)this, virtual);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String s) {
      CHouseGeneratedModelUtil.setComment(this, s);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not-null, so this null branch only matters if the owner cast yields
      // null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the root, and is null when there is no root.
      CHouseRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Renaming the same name returns before modifying(true), so an unchanged name never marks the
     * element as changed.
     */
    @Override
    public void setName(@NotNull String value) {
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives
      // the previous name.
      String oldValue = getName();
      myDelegate.setName(value);
      // Rename handling runs only after the delegate already holds the new name.
      CHouseGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @Override
    public @Nullable OneTimeString getPassword() {
      return myDelegate.getPassword();
    }

    @Override
    public void setPassword(@Nullable OneTimeString value) {
      // Passwords are compared with the model's eq helper, so the setter returns early when the
      // current and new values match under that helper.
      if (CHouseImplModel.eq(myDelegate.getPassword(), value)) return;
      modifying(true);
      myDelegate.setPassword(value);
    }

    @Override
    public @Nullable String getAuthType() {
      return myDelegate.getAuthType();
    }

    @Override
    public void setAuthType(@Nullable String value) {
      // As with the password, an unchanged auth type returns before modifying(true).
      if (CHouseImplModel.eq(myDelegate.getAuthType(), value)) return;
      modifying(true);
      myDelegate.setAuthType(value);
    }

    @Override
    public @NotNull List<String> getHostIp() {
      return myDelegate.getHostIp();
    }

    @Override
    public void setHostIp(@Nullable List<String> value) {
      // A list is skipped only when both the new and the current value are empty. Any non-empty
      // value marks the element as modifying, even when it equals the current list, because
      // contents are not compared.
      if (value.isEmpty() && myDelegate.getHostIp().isEmpty()) return;
      modifying(true);
      myDelegate.setHostIp(value);
    }

    /**
     * The varargs form wraps the array with Arrays.asList. The empty-list check and the store then
     * see that fixed-size view.
     */
    @Override
    public void setHostIp(String... value) {
      setHostIp(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNames() {
      return myDelegate.getHostNames();
    }

    @Override
    public void setHostNames(@Nullable List<String> value) {
      // Same rule as the host IP list: skip only when both lists are empty, otherwise mark as
      // modifying and replace.
      if (value.isEmpty() && myDelegate.getHostNames().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNames(value);
    }

    @Override
    public void setHostNames(String... value) {
      setHostNames(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNamesRegexp() {
      return myDelegate.getHostNamesRegexp();
    }

    @Override
    public void setHostNamesRegexp(@Nullable List<String> value) {
      // Same empty-only skip as the other list setters. Equal non-empty lists are still written
      // again.
      if (value.isEmpty() && myDelegate.getHostNamesRegexp().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNamesRegexp(value);
    }

    @Override
    public void setHostNamesRegexp(String... value) {
      setHostNamesRegexp(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNamesLike() {
      return myDelegate.getHostNamesLike();
    }

    @Override
    public void setHostNamesLike(@Nullable List<String> value) {
      // Same empty-only skip as the other list setters.
      if (value.isEmpty() && myDelegate.getHostNamesLike().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNamesLike(value);
    }

    @Override
    public void setHostNamesLike(String... value) {
      setHostNamesLike(Arrays.asList(value));
    }

    @Override
    public boolean isDefaultRolesAll() {
      return myDelegate.isDefaultRolesAll();
    }

    /**
     * The all-roles flag is set independently of the explicit default roles list.
     */
    @Override
    public void setDefaultRolesAll(boolean value) {
      if (myDelegate.isDefaultRolesAll() == value) return;
      modifying(true);
      myDelegate.setDefaultRolesAll(value);
    }

    @Override
    public @NotNull List<String> getDefaultRolesList() {
      return myDelegate.getDefaultRolesList();
    }

    @Override
    public void setDefaultRolesList(@Nullable List<String> value) {
      // Same empty-only skip as the other list setters. This list is stored separately from the
      // all-roles flag and is not cleared when that flag is set.
      if (value.isEmpty() && myDelegate.getDefaultRolesList().isEmpty()) return;
      modifying(true);
      myDelegate.setDefaultRolesList(value);
    }

    @Override
    public void setDefaultRolesList(String... value) {
      setDefaultRolesList(Arrays.asList(value));
    }

  }
}
