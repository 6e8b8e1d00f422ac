package com.intellij.database.dialects.mysql.model;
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

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Trigger node of the MySQL model: a leaf under a Table whose stored state lives in myDelegate;
   * setters write through to the delegate only after a change check and a modifying(true) call.
   */
  static final class Trigger extends BaseRegularNamedElement<MysqlTrigger> implements MysqlTrigger {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<MysqlTrigger, Trigger> parentFamily, @Nullable MysqlTrigger delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is always cast to Table; a trigger attached to any other owner
      // fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlTrigger, Trigger> getParentFamily() {
      return (BaseNamingFamily<MysqlTrigger, Trigger>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<@NotNull String, @NotNull String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Triggers have no child families: children, family kinds and families are all empty, and
     * familyOf returns null for every kind.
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

    /**
     * Kept consistent with getChildren always being empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate flag; call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<@NotNull String> getColNames() {
      return MysqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<@NotNull String> colNames) {
      MysqlGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs convenience that wraps the array with Arrays.asList and goes through the list
     * setter, so the same change handling applies.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MysqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<@NotNull SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<@NotNull SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Same wrapping as the varargs setColNames, delegating to the list-based setErrors.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    /**
     * Read through getAutoCreated, and there is no setter on this class.
     */
    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch only matters if the family owner is
      // unset.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // Schema is reached through getTable rather than getParent, so it is null whenever getTable
      // returns null.
      MysqlTable table = getTable();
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
      // Setting the same name returns early, so no modification is recorded and no rename handling
      // runs. equals is called on the delegate's name, which is assumed non-null.
      if (myDelegate.getName().equals(name)) {
        return;
      }

      // modifying(true) is called before the delegate is written, so the element is marked changed
      // before any state differs; every setter below keeps this order.
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives the previous
      // value; reading it after setName would pass the new name.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unchanged flag values return without calling modifying, so repeating a set is a no-op for
      // change tracking; the same pattern holds for the other flag setters.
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
      // Lengths are compared as plain ints; only a differing value marks the element modified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }

      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // eq compares possibly-null values, so clearing an already null definer does nothing.
      if (eq(myDelegate.getDefiner(), definer)) {
        return;
      }

      modifying(true);
      myDelegate.setDefiner(definer);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // A null turn is allowed; setting null when none is stored records no modification.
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
      // Only the case where both sets are empty counts as no change; two equal non-empty sets
      // still trigger modifying(true) and a write. A null argument throws here despite the
      // @Nullable annotation.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) {
        return;
      }

      modifying(true);
      myDelegate.setEvents(events);
    }

    @Override
    public @Nullable String getPrecedesTriggerName() {
      return myDelegate.getPrecedesTriggerName();
    }

    @Override
    public void setPrecedesTriggerName(@Nullable String precedesTriggerName) {
      // The precedes and follows names are stored as given, with no check that a trigger of that
      // name exists.
      if (eq(myDelegate.getPrecedesTriggerName(), precedesTriggerName)) {
        return;
      }

      modifying(true);
      myDelegate.setPrecedesTriggerName(precedesTriggerName);
    }

    @Override
    public @Nullable String getFollowsTriggerName() {
      return myDelegate.getFollowsTriggerName();
    }

    @Override
    public void setFollowsTriggerName(@Nullable String followsTriggerName) {
      if (eq(myDelegate.getFollowsTriggerName(), followsTriggerName)) {
        return;
      }

      modifying(true);
      myDelegate.setFollowsTriggerName(followsTriggerName);
    }
  }
}
