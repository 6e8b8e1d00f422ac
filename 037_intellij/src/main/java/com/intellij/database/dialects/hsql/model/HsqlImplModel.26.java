package com.intellij.database.dialects.hsql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * A check constraint owned by a table; names and flags live in the delegate, and derived values
   * such as comment, identity and display order come from HsqlGeneratedModelUtil.
   */
  final static class Check extends BaseRegularNamedElement<HsqlCheck> implements HsqlCheck {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    private Check(@NotNull BaseFamily<HsqlCheck, Check> parentFamily, @Nullable HsqlCheck delegate) {super(parentFamily, delegate);}

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is always a Table here, so the cast relies on checks only ever
      // being placed in a table's family.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlCheck, Check> getParentFamily() {
      // Narrowed to a naming family, which the rename handling and name lookups depend on.
      return (BaseNamingFamily<HsqlCheck, Check>)super.getParentFamily();
    }

    @Override
    public @NotNull
    BasicElement getDasParent() {
      return getParent();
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
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      // The model is reached through the parent table, so a check never holds its own model
      // reference.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A check is a leaf: it has no child families, so all child and family queries return empty
     * and familyOf returns null.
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
    public void setComment(final @Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HsqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards against an owner cast that
      // yields null.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public @Nullable String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is taken from the table, and is null when there is no table.
      HsqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Compares against the delegate's name first so an unchanged name neither marks the model
     * modified nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // The element is flagged as modified before any field changes, so the change is recorded
      // even if a later step fails.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it to
      // fix references keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips the modified mark when the value is unchanged; the same pattern
      // follows for quoted, scripted and outdated.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Returns early only when the new and stored lists are both empty, so a non-empty list
      // always marks the element modified even if it equals the stored one; a null argument throws
      // here before anything changes.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Varargs convenience that wraps the names as a list and passes them to the list setter, so
      // the same empty-list rule applies.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // Uses eq rather than equals so two null predicates count as equal and a null stored
      // predicate cannot throw.
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }

  }

}
