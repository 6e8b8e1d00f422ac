package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {


  /**
   * Sequence element of a schema; wraps a GenericSequence delegate and forwards
   * its properties, naming flags, comment and identity to it.
   */
  static final class Sequence extends BaseRegularNamedElement<GenericSequence> implements GenericSequence {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SEQUENCE;
      return kind;
    }

    private Sequence(@NotNull BaseFamily<GenericSequence, Sequence> parentFamily, @Nullable GenericSequence delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is cast to Schema, so a sequence must only be placed in a
     * family owned by a schema; any other owner fails with ClassCastException here.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    /**
     * The inherited family is narrowed to a naming family; this holds only when the sequence was
     * created inside a BaseNamingFamily.
     */
    @Override
    public @NotNull BaseNamingFamily<GenericSequence, Sequence> getParentFamily() {
      //noinspection ConstantConditions
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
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

    /**
     * The model is taken from the owning schema instead of being stored on the sequence.
     */
    @Override
    public @NotNull GenericImplModel getModel() {
      GenericImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = GenericGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    /**
     * A sequence is a leaf, so it has no children, no families and no family kinds, and familyOf
     * returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    
    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The plain identity includes the surrogate part, the same as identity(true).
     */
    @Override
    public @NotNull String identity() {
      String s = identity(true);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = GenericGeneratedModelUtil.calculateDisplayOrder(this);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = GenericGeneratedModelUtil.identity(this, includingSurrogate);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = GenericGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    
    

    /**
     * Cache size is not stored by this element: the getter always returns -1 and the setter
     * discards its argument.
     */
    @Override
    public long getCacheSize() {
      return -1;
    }

    @Override
    public void setCacheSize(long cacheSize) {
      
    }

    /**
     * Cycling is not stored either: isCycled always reports false and setCycled ignores its
     * argument.
     */
    @Override
    public boolean isCycled() {
      return false;
    }

    @Override
    public void setCycled(boolean cycled) {
      
    }

    

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared not-null, so the null branch is only a guard; the database comes from
     * the owning schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase():null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      return name;
    }

    /**
     * Renaming is a no-op when the delegate already holds the same name, so no modification is
     * recorded. Otherwise modifying(true) runs before the delegate changes, and the old name is
     * read first so handleRename can receive it after the new name is set.
     */
    @Override
    public void setName(@NotNull String name) {
      String value = myDelegate.getName();
      if (value.equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);

      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each naming-flag setter returns early when the value is unchanged; modifying(true) is only
     * reached for a real change and always precedes the write to the delegate.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      boolean value = myDelegate.isNameSurrogate();
      if (value == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      boolean value = myDelegate.isNameScripted();
      if (value == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      boolean value = myDelegate.isNameQuoted();
      if (value == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * The null-tolerant eq comparison lets a null comment match a null comment, so clearing an
     * already absent comment does not mark the element modified.
     */
    @Override
    public void setComment(@Nullable String comment) {
      String value = myDelegate.getComment();
      if (GenericImplModel.eq(value, comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      boolean value = myDelegate.isOutdated();
      if (value == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull SequenceIdentity getSequenceIdentity() {
      SequenceIdentity sequenceIdentity = myDelegate.getSequenceIdentity();
      return sequenceIdentity;
    }

    /**
     * The current identity is compared with equals, so an equal but distinct SequenceIdentity
     * instance does not count as a change.
     */
    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      SequenceIdentity value = myDelegate.getSequenceIdentity();
      if (value.equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }
  }
}
