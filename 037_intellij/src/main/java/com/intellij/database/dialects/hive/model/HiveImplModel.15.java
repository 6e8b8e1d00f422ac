package com.intellij.database.dialects.hive.model;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {

  /**
   * Role element of the Hive model. It stores all of its state in the delegate HiveRole, and it is
   * a leaf with no child families.
   */
  static final class Role extends BaseRegularNamedElement<HiveRole> implements HiveRole {
    private Role(@NotNull BaseFamily<HiveRole, Role> parentFamily, @Nullable HiveRole delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // Role families are expected to be owned by the Root element. Any other owner makes this
      // cast throw ClassCastException.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveRole, Role> getParentFamily() {
      // Narrows the inherited family type. A role's parent family must be a naming family.
      return (BaseNamingFamily<HiveRole, Role>) super.getParentFamily();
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
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * Roles never have children, which matches the empty family lists and hasChildren returning
     * false.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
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
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This goes through getRoot rather than getParent, and returns null when there is no root.
      HiveRoot parent = getRoot();
      return parent == null ? null : parent.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // roles have no child families
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skips the update entirely when the name is unchanged, so assigning the same name does not
      // call modifying or handleRename.
      if (myDelegate.getName().equals(name)) return;
      // The element is marked as modifying before the delegate changes, so the change is recorded
      // against the previous state.
      modifying(true);
      // getName reads from the delegate, so the old name has to be captured here, before
      // myDelegate.setName replaces it. handleRename needs the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same pattern as setName: a flag is only written, and modifying(true) only called, when the
      // value actually changes.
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
    public boolean isSuperRole() {
      return myDelegate.isSuperRole();
    }

    @Override
    public void setSuperRole(boolean superRole) {
      if (myDelegate.isSuperRole() == superRole) return;
      modifying(true);
      myDelegate.setSuperRole(superRole);
    }

    @Override
    public boolean isCanLogin() {
      return myDelegate.isCanLogin();
    }

    @Override
    public void setCanLogin(boolean canLogin) {
      if (myDelegate.isCanLogin() == canLogin) return;
      modifying(true);
      myDelegate.setCanLogin(canLogin);
    }
  }
}
