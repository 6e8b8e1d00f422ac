package com.intellij.database.dialects.cassandra.model;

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

public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * A role is a leaf under the root: it has no families or children, and all its state lives in
   * the delegate.
   */
  static final class Role extends BaseRegularNamedElement<CassRole> implements CassRole {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * The delegate is nullable here, but the property accessors below dereference myDelegate with
     * no null check.
     */
    private Role(@NotNull BaseFamily<CassRole, Role> parentFamily, @Nullable CassRole delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull CassImplModel.Root getParent() {
      // The owner of a role's family is always the model root, so the cast to Root holds for every
      // role built through this constructor.
      return (CassImplModel.Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<CassRole, Role> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<CassRole, Role>)super.getParentFamily();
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
    public @NotNull CassImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children are computed by the shared utility and are not taken from getChildren, which
      // is always empty.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // This uses the identity that includes the surrogate part; call identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against a family with no
      // owner set.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the root, not the parent, and stays null when there is no root.
      CassRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No object kind has a family under a role, so every lookup yields null, which agrees with
      // the empty getFamilies.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips modifying(true) and handleRename, so a no-op rename
      // neither marks the model changed nor fires rename handling.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before the delegate changes, so whatever it records or checks sees
      // the element still in its old state.
      modifying(true);
      // The old name is captured before setName because handleRename needs it after the delegate
      // already holds the new one.
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every setter follows the same pattern: an unchanged value returns before modifying(true),
      // and a real change calls modifying(true) before writing to the delegate.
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
