package com.intellij.database.dialects.hsql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * Model-side wrapper for an HSQL foreign key: every property is read from and written to
   * myDelegate, and each setter returns early when the value would not change, so modifying(true)
   * is raised only for a real change.
   */
  static final class ForeignKey extends BaseRegularNamedElement<HsqlForeignKey> implements HsqlForeignKey {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<HsqlForeignKey, ForeignKey> parentFamily, @Nullable HsqlForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is assumed to be a Table; a foreign key placed in a family
      // owned by anything else fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlForeignKey, ForeignKey> getParentFamily() {
      // The cast relies on foreign keys always living in a naming family, which the constructor's
      // BaseFamily parameter alone does not enforce.
      return (BaseNamingFamily<HsqlForeignKey, ForeignKey>)super.getParentFamily();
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

    /**
     * Even though getChildren and getFamilies are empty, the DAS child view is computed by
     * HsqlGeneratedModelUtil and is not necessarily empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this,kind);
    }

    /**
     * A foreign key owns no model children, so child, family-kind and family queries all return
     * empty results and familyOf returns null for every kind.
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part; call identity(false) when a surrogate name
     * must not contribute.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this,includingSurrogate);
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
      HsqlGeneratedModelUtil.setComment(this,comment);
    }

    @Override
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this,disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HsqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      HsqlGeneratedModelUtil.setDeferrable(this,deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      HsqlGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null check here is only defensive and normally
      // passes the table's database through.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is reached through the table rather than getParent, and is null when no table
      // is resolved.
      HsqlTable table = ((HsqlForeignKey)this).getTable();
      return table != null ? table.getSchema() : null;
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
      // The early return must come before modifying(true); otherwise assigning the same name would
      // still mark the model as modified and run rename handling for nothing.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the previous and the new name; reading it after setName would yield the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this,oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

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
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the "both empty" case short-circuits; two equal non-empty lists still count as a
      // change. A null argument fails here with a NullPointerException despite the annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience overload; Arrays.asList gives a fixed-size list backed by the argument
     * array, which is then handed to the delegate.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // eq compares two nullable values, so clearing an already null reference schema name is
      // treated as no change.
      if (eq(myDelegate.getRefSchemaName(),refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(),refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(),refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only an empty-to-empty assignment is skipped, and null is not
      // accepted in practice.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    /**
     * CascadeRule is non-null on both sides, so equals is used directly; the same holds for
     * setOnUpdate.
     */
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

  }
}
