package com.intellij.database.dialects.hsql.model;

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

/**
 * Model implementation for the HSQL dialect; the nested element classes below keep their data in
 * delegates and route shared behaviour through HsqlGeneratedModelUtil.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * Synonym element of a schema; its state is kept in the delegate HsqlSynonym.
   */
  static final class Synonym extends BaseModel.BaseRegularNamedElement<HsqlSynonym> implements HsqlSynonym {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseModel.BaseFamily<HsqlSynonym, Synonym> parentFamily, @Nullable HsqlSynonym delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a synonym's family is always taken to be a Schema; a family owned by anything
      // else would fail this cast with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<HsqlSynonym, Synonym> getParentFamily() {
      // The parent family is assumed to be a naming family, so this cast fails for any other
      // family type.
      return (BaseModel.BaseNamingFamily<HsqlSynonym, Synonym>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A synonym is a leaf: it has no children, no families, and familyOf returns null for every
     * kind.
     */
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      // The target object kind is fixed at NONE, and setTargetObjectKind below ignores its
      // argument, so a kind set on a synonym is not stored.
      return ObjectKind.NONE;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {}

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch is reached only if that contract is
      // broken.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again returns at once, so modifying(true) and rename handling
      // never run for a no-op.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model is marked as changing
      // before any state differs.
      modifying(true);
      // The old name is read before the delegate is updated; after setName it would already hold
      // the new value and handleRename would get the wrong name.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each boolean setter returns early when the flag already matches, so only a real change
      // calls modifying(true).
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
      // HsqlImplModel.eq is used rather than equals because either side may be null; an unchanged
      // value returns without marking the model modified.
      if (HsqlImplModel.eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override
    public @Nullable String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (HsqlImplModel.eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override
    public @Nullable String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (HsqlImplModel.eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }
  }

}
