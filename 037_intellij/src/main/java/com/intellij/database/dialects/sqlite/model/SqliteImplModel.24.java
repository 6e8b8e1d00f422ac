package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
/**
 * Model-side wrapper for a trigger: plain properties are read from and written to the delegate,
 * while derived values come from SqliteGeneratedModelUtil. A trigger is a leaf, so it has no
 * families or children.
 */
static final class Trigger extends BaseModel.BaseRegularNamedElement<SqliteTrigger> implements SqliteTrigger {

@Override
public @NotNull ObjectKind getKind() {
  //noinspection NullableProblems
  return ObjectKind.TRIGGER;
}

private Trigger(@NotNull BaseModel.BaseFamily<SqliteTrigger, Trigger> parentFamily, @Nullable SqliteTrigger delegate) {
  super(parentFamily, delegate);
}

@Override
public @NotNull SqliteTableOrView getParent() {
  // The owning family's owner is always cast to a table or view, so a trigger must only be placed
  // in a family owned by one.
  return (SqliteTableOrView)getParentFamily().owner;
}

@Override
public @NotNull BaseModel.BaseNamingFamily<SqliteTrigger, Trigger> getParentFamily() {
  return (BaseModel.BaseNamingFamily<SqliteTrigger, Trigger>)super.getParentFamily();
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
public @NotNull SqliteImplModel getModel() {
  // The model is taken from the parent table or view rather than stored on the trigger.
  return (SqliteImplModel)getParent().getModel();
}

@Override
public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind pRole) {
  return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, pRole);
}

/**
 * Triggers have no child families, so children, family kinds and families are always empty.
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
  return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
}

@Override
public @Nullable String getNaturalName() {
  return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
}

@Override
public @NotNull String identity() {
  return identity(true);
}

@Override
public @NotNull Iterable<? extends BasicElement> getPredecessors() {
  return SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);
}

@Override
public @NotNull boolean isElementSurrogate() {
  return SqliteGeneratedModelUtil.isElementSurrogate(this);
}

public @NotNull String calculateDisplayOrder() {
  return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
}

public @NotNull String identity(boolean includingSurrogate) {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
}

public @NotNull String getDisplayName() {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.getDisplayName(this);
}

@Override
public @Nullable String getComment() {
  return SqliteGeneratedModelUtil.getComment(this);
}

@Override
public void setComment(@Nullable String value) {
  SqliteGeneratedModelUtil.setComment(this, value);
}

@Override
public boolean isDisabled() {
  return SqliteGeneratedModelUtil.isDisabled(this);
}

@Override
public void setDisabled(boolean value) {
  SqliteGeneratedModelUtil.setDisabled(this, value);
}

@Override
public boolean isInvalid() {
  return SqliteGeneratedModelUtil.isInvalid(this);
}

@Override
public void setInvalid(boolean value) {
  SqliteGeneratedModelUtil.setInvalid(this, value);
}

@Override
public boolean isObfuscated() {
  return SqliteGeneratedModelUtil.isObfuscated(this);
}

@Override
public void setObfuscated(boolean value) {
  SqliteGeneratedModelUtil.setObfuscated(this, value);
}

@Override
public boolean isWithDebugInfo() {
  return SqliteGeneratedModelUtil.isWithDebugInfo(this);
}

@Override
public void setWithDebugInfo(boolean value) {
  SqliteGeneratedModelUtil.setWithDebugInfo(this, value);
}

@Override
public @NotNull List<SourceError> getErrors() {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.getErrors(this);
}

@Override
public void setErrors(@NotNull List<SourceError> value) {
  SqliteGeneratedModelUtil.setErrors(this, value);
}

/**
 * Varargs form for callers; it goes through the list setter, so the same change check applies.
 */
public void setErrors(SourceError... value) {
  setErrors(Arrays.asList(value));
}

@Override
public boolean isAutoCreated() {
  return SqliteGeneratedModelUtil.getAutoCreated(this);
}

@Override
public BasicDatabase getDatabase() {
  BasicElement parent = getParent();
  // getParent is declared non-null, yet null is still checked here before asking it for the
  // database.
  return parent != null ? parent.getDatabase() : null;
}

@Override
public @Nullable BasicSchema getSchema() {
  // The schema is looked up through the table or view, and a missing one gives a null schema.
  SqliteTableOrView tableOrView = getTableOrView();
  return tableOrView != null ? tableOrView.getSchema() : null;
}

@Override
public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) { return null; }

@Override
public @NotNull String getName() {
  return myDelegate.getName();
}

@Override
public void setName(@NotNull String name) {
  // Renaming to the current name returns before modifying(true), so no change is recorded and
  // handleRename is not called.
  if (myDelegate.getName().equals(name)) return;
  // Each setter calls modifying(true) only after its equality check and before writing to the
  // delegate, so a change is flagged before the value is replaced.
  modifying(true);
  // The old name must be read before the delegate is updated, because getName reads straight from
  // the delegate and handleRename needs the previous value.
  String oldName = getName();
  myDelegate.setName(name);
  SqliteGeneratedModelUtil.handleRename(this, oldName);
}

@Override
public boolean isNameSurrogate() {
  return myDelegate.isNameSurrogate();
}

@Override
public void setNameSurrogate(boolean value) {
  if (myDelegate.isNameSurrogate() == value) return;
  modifying(true);
  myDelegate.setNameSurrogate(value);
}

@Override
public boolean isNameScripted() {
  return myDelegate.isNameScripted();
}

@Override
public void setNameScripted(boolean value) {
  if (myDelegate.isNameScripted() == value) return;
  modifying(true);
  myDelegate.setNameScripted(value);
}

@Override
public boolean isNameQuoted() {
  return myDelegate.isNameQuoted();
}

@Override
public void setNameQuoted(boolean value) {
  if (myDelegate.isNameQuoted() == value) return;
  modifying(true);
  myDelegate.setNameQuoted(value);
}

@Override
public boolean isOutdated() {
  return myDelegate.isOutdated();
}

@Override
public void setOutdated(boolean value) {
  if (myDelegate.isOutdated() == value) return;
  modifying(true);
  myDelegate.setOutdated(value);
}

@Override
public int getSourceTextLength() {
  return myDelegate.getSourceTextLength();
}

@Override
public void setSourceTextLength(int value) {
  if (myDelegate.getSourceTextLength() == value) return;
  modifying(true);
  myDelegate.setSourceTextLength(value);
}

@Override
public @Nullable TrigTurn getTurn() {
  return myDelegate.getTurn();
}

@Override
public void setTurn(@Nullable TrigTurn value) {
  // eq is used because both the stored and the new turn may be null.
  if (eq(myDelegate.getTurn(), value)) return;
  modifying(true);
  myDelegate.setTurn(value);
}

@Override
public @NotNull Set<TrigEvent> getEvents() {
  //noinspection NullableProblems
  return myDelegate.getEvents();
}

@Override
public void setEvents(@Nullable Set<TrigEvent> value) {
  // An empty incoming set is skipped only when the current set is also empty; any other case,
  // including equal non-empty sets, is treated as a change. A null value fails here on isEmpty
  // before anything is recorded.
  if (value.isEmpty() && myDelegate.getEvents().isEmpty()) return;
  modifying(true);
  myDelegate.setEvents(value);
}

@Override
public @Nullable String getCondition() {
  return myDelegate.getCondition();
}

@Override
public void setCondition(@Nullable String value) {
  if (eq(myDelegate.getCondition(), value)) return;
  modifying(true);
  myDelegate.setCondition(value);
}

@Override
public @NotNull List<String> getColNames() {
  //noinspection NullableProblems
  return myDelegate.getColNames();
}

@Override
public void setColNames(@Nullable List<String> value) {
  // Same rule as for events: only empty-to-empty is a no-op, so reassigning an identical non-empty
  // list still marks the model as modified. A null list fails on isEmpty.
  if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
  modifying(true);
  myDelegate.setColNames(value);
}

/**
 * Varargs form; an empty call gives an empty list, which is a no-op if the current list is empty
 * too.
 */
public void setColNames(String... value) {
  setColNames(Arrays.asList(value));
}
}
}
