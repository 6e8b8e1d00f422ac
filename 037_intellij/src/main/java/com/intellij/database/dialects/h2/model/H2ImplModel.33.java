package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * A check constraint element of an H2 model. It is always owned by a table and has no child
   * families. Stored state lives in the delegate, and shared behaviour goes through
   * H2GeneratedModelUtil.
   */
  static final class Check extends BaseModel.BaseRegularNamedElement<H2Check> implements H2Check {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    private Check(@NotNull BaseFamily<H2Check, Check> parentFamily, @Nullable H2Check delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so this check must be created only inside
      // a table's family.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<H2Check, Check> getParentFamily() {
      return (BaseNamingFamily<H2Check, Check>)super.getParentFamily();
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
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate names are included in the identity by default.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, but the result is still null-checked before reaching the
      // database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public H2Schema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      H2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A check has no child families, so every kind resolves to null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name neither marks
      // the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs it to update
      // anything that refers to the check by that name.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares values that may be null, so clearing a comment that is already null does
      // nothing.
      if (eq(myDelegate.getComment(), comment)) return;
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

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped. Any other call marks the model
      // modified even when the lists are equal. The argument is dereferenced directly, so passing
      // null throws a NullPointerException despite the @Nullable annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * The varargs overload wraps the array without copying it. Later writes to the array show
     * through the stored list if the delegate keeps the list as given.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // As with the comment, a predicate equal to the current one returns early without marking
      // the model modified.
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }
  }
}
