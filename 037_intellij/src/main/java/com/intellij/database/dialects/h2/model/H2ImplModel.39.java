package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * Model trigger backed by a delegate H2Trigger that stores its values. Each setter skips equal
   * values, calls modifying(true) before changing the delegate, and then writes through. A trigger
   * is a leaf with no child families.
   */
  static final class Trigger extends BaseModel.BaseRegularNamedElement<H2Trigger> implements H2Trigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    /**
     * The object id is read from the delegate, so the delegate has to hold it when the element is
     * built. getDatabase() goes through the parent table, so the parent family has to be set by
     * super first.
     */
    private Trigger(@NotNull BaseFamily<H2Trigger, Trigger> parentFamily, @Nullable H2Trigger delegate) {
      super(parentFamily, delegate);
      // the database keeps an index of elements by object id
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the family that holds a trigger is always expected to be a Table; any other
     * owner fails the cast.
     */
    public @NotNull Table getParent() {
      BaseNamingIdentifyingFamily<H2Trigger, Trigger> f = getParentFamily();
      return (Table)f.owner;
    }

    public @NotNull BaseNamingIdentifyingFamily<H2Trigger, Trigger> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Trigger, Trigger>)super.getParentFamily();
    }

    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> e) {
      ((H2Trigger)(myDelegate)).exportProperties(e);
    }

    public void importProperties(@NotNull Map<String, String> p) {
      ((H2Trigger)(myDelegate)).importProperties(p);
    }

    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * Surrogate status is worked out by the helper, not stored on this element.
     */
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    public @NotNull List<String> getColNames() {
      return H2GeneratedModelUtil.getColNames(this);
    }

    public void setColNames(@NotNull List<String> colNames) {
      H2GeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs overload that wraps the arguments in a list and hands them to the list setter.
     */
    public void setColNames(String... args) {
      setColNames(Arrays.asList(args));
    }

    public @Nullable String getCondition() {
      return H2GeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    public void setCondition(@Nullable String condition) {
      H2GeneratedModelUtil.setCondition(this, condition);
    }

    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs overload that wraps the arguments in a list and hands them to the list setter.
     */
    public void setErrors(SourceError... args) {
      setErrors(Arrays.asList(args));
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null when there is no parent, so callers that cast the result, such as setObjectId,
     * depend on the trigger being attached to a table.
     */
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * Returns null when there is no owning table.
     */
    public @Nullable H2Schema getSchema() {
      H2Table t = getTable();
      return t != null ? t.getSchema() : null;
    }

    /**
     * Always returns null because a trigger has no child families.
     */
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public long getObjectId() {
      return ((H2Trigger)(myDelegate)).getObjectId();
    }

    public void setObjectId(long objectId) {
      // Setting the same id again returns before modifying(true), so no change is recorded and the
      // database index is left untouched.
      if (((H2Trigger)(myDelegate)).getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // The old id must be deregistered before the delegate changes, because getObjectId() reads
      // the delegate and would otherwise return the new id.
      database.deregisterIdentifiedElement(getObjectId());
      ((H2Trigger)(myDelegate)).setObjectId(objectId);
      // Re-register under the new id so lookups by object id keep finding this trigger; skipping
      // this leaves the element unreachable by id.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    public @NotNull String getName() {
      return ((H2Trigger)(myDelegate)).getName();
    }

    public void setName(@NotNull String value) {
      // Renaming to the current name is a no-op: no modification is flagged and handleRename is
      // not called.
      if (((H2Trigger)(myDelegate)).getName().equals(value)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, since getName() reads the
      // delegate and handleRename needs the previous value.
      String old = getName();
      ((H2Trigger)(myDelegate)).setName(value); 
      H2GeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameSurrogate() {
      return ((H2Trigger)(myDelegate)).isNameSurrogate();
    }

    public void setNameSurrogate(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameSurrogate() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameSurrogate(value);
    }

    public boolean isNameScripted() {
      return ((H2Trigger)(myDelegate)).isNameScripted();
    }

    public void setNameScripted(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameScripted() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameScripted(value);
    }

    public boolean isNameQuoted() {
      return ((H2Trigger)(myDelegate)).isNameQuoted();
    }

    public void setNameQuoted(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameQuoted() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameQuoted(value);
    }

    public @Nullable String getComment() {
      return ((H2Trigger)(myDelegate)).getComment();
    }

    public void setComment(@Nullable String value) {
      // eq is used instead of equals because either comment may be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getComment(), value)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setComment(value);
    }

    public boolean isOutdated() {
      return ((H2Trigger)(myDelegate)).isOutdated();
    }

    public void setOutdated(boolean value) {
      if (((H2Trigger)(myDelegate)).isOutdated() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setOutdated(value);
    }

    public int getSourceTextLength() {
      return ((H2Trigger)(myDelegate)).getSourceTextLength();
    }

    public void setSourceTextLength(int sourceTextLength) {
      if (((H2Trigger)(myDelegate)).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setSourceTextLength(sourceTextLength);
    }

    public @Nullable TrigTurn getTurn() {
      return ((H2Trigger)(myDelegate)).getTurn();
    }

    public void setTurn(@Nullable TrigTurn value) {
      // eq allows either turn to be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getTurn(), value)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setTurn(value);
    }

    public @NotNull Set<TrigEvent> getEvents() {
      return ((H2Trigger)(myDelegate)).getEvents();
    }

    public void setEvents(@Nullable Set<TrigEvent> value) {
      // Only the case where both sets are empty is skipped; any other value, even one equal to the
      // current set, is flagged as a modification. A null value throws here before anything is
      // changed.
      if (value.isEmpty() && ((H2Trigger)(myDelegate)).getEvents().isEmpty()) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setEvents(value);
    }

    public @Nullable String getSchemaName() {
      return ((H2Trigger)(myDelegate)).getSchemaName();
    }

    public void setSchemaName(@Nullable String schemaName) {
      // eq allows either schema name to be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getSchemaName(), schemaName)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setSchemaName(schemaName);
    }
  }
}
