package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top-level model for the SQLite dialect; the View class below keeps its own state in a delegate
 * and its children in two families.
 */
public final class SqliteImplModel extends BaseModel implements SqliteModel {
  // Model element for a view: wraps a delegate view and holds its trigger and column families.
  static final class View extends BaseRegularNamedElement<SqliteView> implements SqliteView {
    private final BaseNamingFamily<? extends SqliteTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    private final BasePositioningNamingFamily<? extends SqliteViewColumn, ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    /**
     * The parent family is the schema's view family; getParent relies on that family's owner being
     * a Schema.
     */
    private View(@NotNull BaseFamily<SqliteView, View> parentFamily, @Nullable SqliteView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    @Override
    public @NotNull Schema getParent() {
      //noinspection ConstantConditions
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteView, View> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<SqliteView, SqliteImplModel.View>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate; this wrapper adds no properties of
      // its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the parent schema rather than stored on the view.
     */
    @Override
    public @NotNull SqliteImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family in getFamilies order; an empty family adds nothing.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Order must match getFamilies, which lists triggers first and columns second.
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Triggers come before columns, so getChildren yields all triggers and then all columns.
      return Arrays.asList(myTriggers, myColumns);
    }

    public boolean hasChildren() {
      // True as soon as either family holds at least one element.
      return !myTriggers.isEmpty() || !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * The default identity includes the surrogate part; call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      //noinspection ConstantConditions
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs form; calling it with no arguments stores an empty list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return SqliteGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SqliteGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards a parent family whose owner
      // was never set.
      return parent != null ? parent.getDatabase() : null;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices here; a shared empty NullFamily is returned instead of null so
      // callers can iterate without checks.
      NullFamily<BasicModIndex> family = NullFamily.INSTANCE;
      return family;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      // Views have no keys; the same shared NullFamily instance is returned, typed for keys.
      NullFamily<BasicModKey> family = NullFamily.INSTANCE;
      return family;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      // Views have no foreign keys; returns the shared empty NullFamily.
      NullFamily<BasicModForeignKey> family = NullFamily.INSTANCE;
      return family;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Views have no checks; returns the shared empty NullFamily.
      NullFamily<BasicModCheck> family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SqliteViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only TRIGGER and COLUMN have families on a view; every other kind, including INDEX and
      // KEY, yields null here even though getIndices and getKeys return empty families.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so setting the current name neither marks the
      // model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // name the view had before the change.
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below returns early when the value is unchanged, so modifying(true) runs only
      // for a real change and before the delegate is written.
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Same rule for the source text length: an equal length leaves the model unmodified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      modifying(true);
      myDelegate.setInvalid(invalid);
    }

  }
}
