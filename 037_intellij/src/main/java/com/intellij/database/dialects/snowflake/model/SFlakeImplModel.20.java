package com.intellij.database.dialects.snowflake.model;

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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /*
   * Role element: wraps a delegate role and forwards its naming, comment and status properties,
   * reading its parent root and model through the owning family.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<SFlakeRole> implements SFlakeRole {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Private, so only code inside SFlakeImplModel can create roles.
     */
    private Role(@NotNull BaseModel.BaseFamily<SFlakeRole, Role> parentFamily, @Nullable SFlakeRole delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Root getParent() {
      // Assumes the owning family belongs to a Root; any other owner makes this cast throw
      // ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeRole, Role> getParentFamily() {
      // Role families are expected to be naming families; any other family type makes this cast
      // fail.
      return (BaseNamingFamily<SFlakeRole, Role>)super.getParentFamily();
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

    @NotNull
    @Override
    public SFlakeImplModel getModel() {
      // The model is not stored here; it is always reached through the parent root.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public com.intellij.util.containers.JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A role is a leaf: it has no children and no family kinds, and familyOf returns null for
      // every kind.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form always includes the surrogate part in the identity.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      SFlakeRoot e = getRoot();
      return e != null ? e.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an unchanged name keeps a no-op rename from marking the element
      // modified or calling handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Must be read before the delegate is updated, because getName reads the delegate and would
      // already return the new name afterwards.
      final String oldName = getName();
      myDelegate.setName(name);
      // Runs only after the delegate holds the new name, so handleRename sees the old name as its
      // argument and the new one on the element.
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      // Like the other setters, this marks the element modified only when the value really
      // changes, and does so before the delegate is written.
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The new comment may be null, so the comparison goes through eq rather than calling equals
      // on the current value.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
  }

}
