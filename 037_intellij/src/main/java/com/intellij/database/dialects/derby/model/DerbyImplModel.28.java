package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * Synonym node of a Derby model: stored state (name, flags, target names) lives in the delegate,
   * and this wrapper adds change tracking and tree navigation. A synonym is a leaf, so it has no
   * families and no children.
   */
  static final class Synonym extends BaseRegularNamedElement<DerbySynonym> implements DerbySynonym {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseFamily<DerbySynonym, Synonym> parentFamily, @Nullable DerbySynonym delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a synonym's family is always cast to Schema; an owner of any other type fails
      // here with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbySynonym, Synonym> getParentFamily() {
      return (BaseNamingFamily<DerbySynonym, Synonym>)super.getParentFamily();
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
    public @NotNull DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind dasKind) {
      // Children are resolved by the shared util and not by getChildren, which is always empty for
      // a synonym.
      return (JBIterable<? extends BasicModElement>)DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, dasKind);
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
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity passes surrogate=true, so names flagged as surrogate still count
      // toward the identity string.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean surrogate) {
      return DerbyGeneratedModelUtil.identity((BasicElement)this, surrogate);
    }

    public @NotNull String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      DerbyGeneratedModelUtil.setComment(this, value);
    }

    /**
     * The target kind is fixed at NONE, and the matching setter ignores its argument, so the kind
     * cannot be changed through this node.
     */
    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      return ObjectKind.NONE;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {

    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not-null, so the null branch is only a guard; a database is reached
      // through the parent schema.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A synonym owns no families, so a lookup of any kind returns null.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns before modifying(true), so the model is not marked
      // changed and no rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so that handleRename receives the
      // previous value.
      String oldValue = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every setter below follows the same order: return on an unchanged value, call
      // modifying(true), then write to the delegate. Skipping modifying(true) would change the
      // state without the model recording it.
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
    public @Nullable String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override
    public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
      // eq is used because both the stored and the new target names may be null.
      if (DerbyImplModel.eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override
    public @Nullable String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (DerbyImplModel.eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override
    public @Nullable String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (DerbyImplModel.eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }

  }

}
