package com.intellij.database.dialects.hsql.model;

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

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  /**
   * Trigger node of the model that keeps its own state in the wrapped HsqlTrigger delegate; each
   * setter below changes that delegate and marks the model modified only when a value really
   * changes.
   */
  static final class Trigger extends BaseRegularNamedElement<HsqlTrigger> implements HsqlTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<HsqlTrigger, Trigger> parentFamily, @Nullable HsqlTrigger delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is cast to Table, so a trigger may only be placed in a family
     * owned by a table.
     */
    @Override
    public @NotNull Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseNamingFamily<HsqlTrigger, Trigger> getParentFamily() {
      return (BaseNamingFamily<HsqlTrigger, Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are exported straight from the delegate, so the wrapper adds no properties of its
     * own.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HsqlTrigger)myDelegate).exportProperties(consumer);
    }

    /**
     * Imported properties go straight into the delegate, with no modified check or mark here.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HsqlTrigger)myDelegate).importProperties(_properties);
    }

    /**
     * The model is reached through the parent table rather than stored on the trigger.
     */
    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Unlike getChildren, this query goes through the shared utility and is not hard-wired to
     * return empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A trigger is a leaf with no child families, so the child, family-kind and family lists are
     * always empty.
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
     * The default identity includes surrogate names, the same as calling identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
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
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return HsqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      HsqlGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs convenience that wraps the names in a list and passes them on to the list setter.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return HsqlGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      HsqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return HsqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HsqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HsqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HsqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HsqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HsqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience that wraps the errors in a list and passes them on to the list setter.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is taken from the trigger's table and is null when there is no table.
      HsqlTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    /**
     * Since a trigger owns no families, null is returned for every kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((HsqlTrigger)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early so that renaming to the same name neither marks the model
      // modified nor triggers rename handling.
      if (((HsqlTrigger)myDelegate).getName().equals(name)) return;
      // The model is marked modified before the delegate changes, the same order every setter here
      // follows.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name to follow the change.
      String oldName = getName();
      ((HsqlTrigger)myDelegate).setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlTrigger)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The model is marked modified only when the flag actually flips.
      if (((HsqlTrigger)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlTrigger)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlTrigger)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlTrigger)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlTrigger)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlTrigger)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlTrigger)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HsqlTrigger)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Setting the same length again is a no-op and leaves the model unmodified.
      if (((HsqlTrigger)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      return ((HsqlTrigger)myDelegate).getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // The turn may be null, so it is compared with eq rather than a plain equals call on the
      // current value.
      if (eq(((HsqlTrigger)myDelegate).getTurn(), turn)) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setTurn(turn);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return ((HsqlTrigger)myDelegate).getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // This early return applies only when both the incoming and the current event sets are
      // empty; any non-empty set marks the model modified even if it equals the current one.
      if (events.isEmpty() && ((HsqlTrigger)myDelegate).getEvents().isEmpty()) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setEvents(events);
    }
  }
}
