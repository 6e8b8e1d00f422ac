package com.intellij.database.dialects.generic.model;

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

public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Wraps a generic trigger and delegates its properties, naming, and family queries.
   */
  static final class Trigger extends BaseRegularNamedElement<GenericTrigger> implements GenericTrigger {

    private Trigger(@NotNull BaseFamily<GenericTrigger, Trigger> family, @Nullable GenericTrigger trigger) {
      super(family, trigger);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent naming family is always a table for triggers, so this cast carries
      // the parent relation.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<GenericTrigger, Trigger> getParentFamily() {
      // Triggers are always registered in a naming family, which is what makes the narrowing cast
      // hold.
      return (BaseNamingFamily<GenericTrigger, Trigger>)super.getParentFamily();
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

    /**
     * The model is reached through the parent table, so a trigger cannot give its model before it
     * is attached.
     */
    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A trigger is a leaf: it has no child families, kinds or children, and familyOf answers null
     * for every kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Kept in step with getChildren(), which is always empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity counts surrogate naming; call identity(false) to leave it out.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * A primitive return cannot be null, so the NotNull annotation adds no guarantee here.
     */
    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return GenericGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      GenericGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Convenience overload; the array is wrapped in a fixed-size list view and not copied.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      GenericGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Same wrapping as setColNames(String...): the list is a fixed-size view over the array.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared non-null, so the null branch is only a guard.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      GenericTable table = getTable();
      // Goes through getTable() rather than getParent(); a null table yields a null schema.
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skipping an unchanged name avoids marking the element modified and running rename handling
      // for nothing.
      if (myDelegate.getName().equals(name)) return;
      // Marks the element modified before the delegate changes, so the model can see the state it
      // held before the edit.
      modifying(true);
      // The old name must be read before the delegate is updated, because the rename handler needs
      // the previous value to re-key the element.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters compare with the current value first, so repeated calls with the same value never
      // mark the element modified.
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compares through eq so that null comments compare equal; a null-to-null set does not mark
      // the element modified.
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

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // A zero or negative length is passed to the delegate unchecked.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // The kind is fixed, and other code relies on it when it dispatches on kind.
      return ObjectKind.TRIGGER;
    }

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // Compares through eq so that a null turn replaced by null is treated as no change.
      if (eq(myDelegate.getTurn(), turn)) return;
      modifying(true);
      myDelegate.setTurn(turn);
    }

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Returns early only when both the old and new event sets are empty; any other call marks
      // the element modified, even when the sets are equal. A null argument throws here before the
      // delegate is reached, despite the annotation.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) return;
      modifying(true);
      myDelegate.setEvents(events);
    }
  }
}
