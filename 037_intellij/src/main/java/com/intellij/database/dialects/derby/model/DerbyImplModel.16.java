package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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
 * Model for the Derby dialect. Each nested element class wraps a delegate that holds its stored
 * state, and the wrapper adds model bookkeeping around it.
 */
public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Role element, owned by the model Root. It has no child families, so every child query returns
   * empty.
   */
  static final class Role extends BaseRegularNamedElement<DerbyRole> implements DerbyRole {
    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.ROLE;
      return kind;
    }

    private Role(@NotNull BaseFamily<DerbyRole, Role> family, 
                 @Nullable DerbyRole delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a Role is valid only inside a family
      // whose owner is a Root.
      final Root owner = (Root)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<DerbyRole, Role> getParentFamily() {
      final BaseNamingFamily<DerbyRole, Role> parentFamily = (BaseNamingFamily<DerbyRole, Role>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      final Root parent = getParent();
      return parent;
    }

    /**
     * Properties are stored on the delegate alone, so export and import do not touch wrapper
     * state.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public DerbyImplModel getModel() {
      final DerbyImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<@NotNull ? extends BasicModElement> dasChildren = DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      final JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> list = Collections.emptyList();
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate parts; call identity(false) to leave them out.
      final String s = this.identity(true);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String s = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String s = DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch guards only against a broken family
      // owner.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // Schema is resolved through the root, not the parent chain, and yields null when there is
      // no root.
      final DerbyRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Roles own no child families, so every kind maps to null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so there is no modifying(true) call and no rename
      // handling for a no-op.
      if(myDelegate.getName().equals(name)) return;
      // modifying(true) runs before the delegate is changed, so the change is announced while the
      // old state is still in place.
      modifying(true);
      // The old name is read before setName replaces it, so handleRename can get from the old name
      // to the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs only after the delegate holds the new name.
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters that see no change return before modifying(true), so a repeated assignment is not
      // recorded as an edit.
      if(myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if(myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if(myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if(myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

  }
  /**
   * Sequence element, owned by a Schema. It has no child families, and cache size and cycling are
   * not stored for it.
   */
  static final class Sequence extends BaseRegularNamedElement<DerbySequence> implements DerbySequence {
    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.SEQUENCE;
      return kind;
    }

    private Sequence(@NotNull BaseFamily<DerbySequence, Sequence> family, 
                     @Nullable DerbySequence delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so a Sequence must sit in a family owned
      // by a Schema.
      final Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<DerbySequence, Sequence> getParentFamily() {
      final BaseNamingFamily<DerbySequence, Sequence> parentFamily = (BaseNamingFamily<DerbySequence, Sequence>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      final Schema parent = getParent();
      return parent;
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
    @NotNull
    public DerbyImplModel getModel() {
      final DerbyImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<@NotNull ? extends BasicModElement> dasChildren = DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      final JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> list = Collections.emptyList();
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      final String s = this.identity(true);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String s = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String s = DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public long getCacheSize() {
      // Cache size is not kept for Derby sequences here; -1 is always returned, whatever was set.
      return -1L;
    }

    /**
     * Intentionally empty: the value is dropped, so getCacheSize still returns -1 afterwards.
     */
    @Override
    public void setCacheSize(long cacheSize) {
      
    }

    @Override
    public boolean isCycled() {
      // Cycling is always reported as false, whatever was set.
      return false;
    }

    /**
     * Intentionally empty: the value is dropped, so isCycled still returns false afterwards.
     */
    @Override
    public void setCycled(boolean cycled) {
      
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rule as Role.setName: a no-op name skips modifying(true); otherwise the old name is
      // captured before the delegate changes and is then passed to handleRename.
      if(myDelegate.getName().equals(name)) return;
      modifying(true);
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if(myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if(myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if(myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if(myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public SequenceIdentity getSequenceIdentity() {
      final SequenceIdentity sequenceIdentity = myDelegate.getSequenceIdentity();
      return sequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      // The identities are compared with equals, so an equal but different instance counts as no
      // change and is not recorded.
      if(myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

  }
}
