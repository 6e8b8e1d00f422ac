package com.intellij.database.dialects.derby.model;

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

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Trigger element of a Derby table: stored state lives in the delegate,
   * derived properties are computed by the generated model utilities.
   */
  static final class Trigger extends BaseRegularNamedElement<DerbyTrigger> implements DerbyTrigger {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.TRIGGER; }

    private Trigger(@NotNull BaseFamily<DerbyTrigger, Trigger> parentFamily,
                    @Nullable DerbyTrigger delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of a trigger's family is always cast to Table. A trigger placed in a family
      // owned by anything else fails here with a ClassCastException.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyTrigger,Trigger> getParentFamily() {
      return (BaseNamingFamily<DerbyTrigger,Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate, bypassing modifying(true), so an
      // import does not mark the element modified here.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // The model is reached through the parent table, so a trigger has no model of its own apart
      // from its table's.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The DAS children are still computed by the generated utilities, even though getChildren is
      // always empty.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * A trigger is a leaf. It has no child families, so familyOf returns null for every kind and
     * the family lists are empty.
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
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part, which matches identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return DerbyGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      DerbyGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return DerbyGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      DerbyGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * This varargs convenience wraps the array in a fixed-size list view before delegating to the
     * list setter.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return DerbyGeneratedModelUtil.getCondition((BasicTrigger) this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      DerbyGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return DerbyGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      DerbyGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return DerbyGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return DerbyGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return DerbyGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      DerbyGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, but the null check keeps getDatabase returning null
      // instead of throwing if no parent is set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // The schema is taken from the owning table, and is null when getTable yields no table.
      DerbyTable table = getTable();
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
      // Returns early when the name is unchanged, so a same-name assignment never calls
      // modifying(true) and never triggers rename handling. This relies on the delegate name being
      // non-null.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes, so the model registers the edit before
      // any stored state differs from its prior value.
      modifying(true);
      // The old name is read before the delegate is updated. Rename handling needs the previous
      // name, and reading it after setName would return the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The setters below follow the same pattern as this one: compare with the stored value and
      // return early when they are equal. Only a real change calls modifying(true) and then writes
      // to the delegate.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // eq compares the turns, so a null value can be assigned or cleared without reaching the
      // delegate when nothing differs.
      if (eq(myDelegate.getTurn(), turn)) {
        return;
      }
      modifying(true);
      myDelegate.setTurn(turn);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // The early return covers only the case where both the new and stored sets are empty. Any
      // other call marks the element modified, even when the sets are equal. A null argument is
      // rejected by the isEmpty call before anything is changed.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setEvents(events);
    }
  }
}
