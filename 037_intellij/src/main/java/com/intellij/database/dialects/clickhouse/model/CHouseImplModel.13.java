package com.intellij.database.dialects.clickhouse.model;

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

/**
 * Implementation of the ClickHouse model built on BaseModel. Element types are nested in it and
 * keep their state in delegate objects.
 */
public final class CHouseImplModel extends BaseModel implements com.intellij.database.dialects.clickhouse.model.CHouseModel {

  /**
   * Role element of the ClickHouse model; its state is kept in the delegate.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<com.intellij.database.dialects.clickhouse.model.CHouseRole> implements com.intellij.database.dialects.clickhouse.model.CHouseRole {
    /**
     * Private, so roles are built only inside this model; a null delegate is accepted here and
     * passed to the base class unchanged.
     */
    private Role(@NotNull BaseFamily<com.intellij.database.dialects.clickhouse.model.CHouseRole, Role> parentFamily, @Nullable com.intellij.database.dialects.clickhouse.model.CHouseRole delegate) {
      super(parentFamily, delegate);
    }
    
    @NotNull
    @Override
    public Root getParent() {
      // A role's family is always owned by the root, so the owner is cast straight to Root, and
      // getParent is declared non-null.
      return (Root)getParentFamily().owner;
    }
    
    @NotNull
    @Override
    public BaseNamingFamily<com.intellij.database.dialects.clickhouse.model.CHouseRole, Role> getParentFamily() {
      // The narrowing cast holds because roles are created only in a naming family, which gives
      // access to lookup by name.
      return (BaseNamingFamily)super.getParentFamily();
    }
    
    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }
  
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).exportProperties(consumer);
    }
  
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public com.intellij.database.dialects.clickhouse.model.CHouseImplModel getModel() {
      // The model is reached through the parent root rather than stored on the role.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A role has no child families: getChildren, getFamilyKinds, getFamilies, hasChildren and
      // familyOf all report empty, false or null for every kind.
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
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The identity without arguments includes the surrogate part; call identity(false) to leave
      // it out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check guards against a missing parent even though getParent is declared non-null;
      // in that case the result is null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      com.intellij.database.dialects.clickhouse.model.CHouseRoot root = getRoot();
      // The schema comes from the root that getRoot finds, and is null when no root is found.
      return root != null ? root.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    
    @NotNull
    @Override
    public String getName() {
      // The name is stored only in the delegate, and the getters and setters here always read and
      // write that delegate.
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).getName();
    }
    
    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns at once, so no modification is recorded and
      // handleRename is not called for a no-op.
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).getName().equals(name)) return;
      // modifying(true) runs before any delegate write, so the model is marked as changing before
      // the state actually changes.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous value to fix up references to this role.
      String oldName = getName();
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setName(name);
      com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }
    
    @Override
    public boolean isNameSurrogate() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameSurrogate();
    }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so a redundant set never calls
      // modifying(true) or touches the delegate.
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameSurrogate(nameSurrogate);
    }
  
    @Override
    public boolean isNameScripted() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameScripted();
    }
  
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameScripted(nameScripted);
    }
  
    @Override
    public boolean isNameQuoted() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameQuoted();
    }
  
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameQuoted(nameQuoted);
    }
  
    @Override
    public boolean isOutdated() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isOutdated();
    }
  
    @Override
    public void setOutdated(boolean outdated) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setOutdated(outdated);
    }
  }
}
