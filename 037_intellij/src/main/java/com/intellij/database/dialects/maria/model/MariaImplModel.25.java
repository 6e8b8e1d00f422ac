package com.intellij.database.dialects.maria.model;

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

/**
 * Model for the MariaDB dialect; the nested element classes forward their state to a delegate of
 * the matching Maria interface.
 */
public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Trigger element whose stored properties live in myDelegate; the setters here guard the writes
   * and report them to the model.
   */
  static final class Trigger extends BaseModel.BaseRegularNamedElement<MariaTrigger> implements MariaTrigger {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<MariaTrigger, Trigger> family, @Nullable MariaTrigger delegate) {
      super(family, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaTrigger, Trigger> getParentFamily() {
      // The parent family is narrowed to a naming family; this cast fails if the trigger was
      // created in any other kind of family.
      return (BaseNamingFamily<MariaTrigger, Trigger>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<String,String> p) {
      myDelegate.importProperties(p);
    }

    @NotNull
    @Override
    public MariaImplModel getModel() {
      // The model is reached through the parent table, so a trigger has no model of its own.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children are computed by the util rather than taken from getChildren, which is always
      // empty here.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A trigger holds no child families, so children, family kinds, families and familyOf are
      // all empty or null.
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
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity() is the same as identity(true), which takes the surrogate flag into
      // account.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // @NotNull on a primitive return has no effect; the result is whatever the util returns.
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    @NotNull
    public String identity(boolean surrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, surrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MariaGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MariaGeneratedModelUtil.setColNames(this, colNames);
    }

    public void setColNames(String... colNames) {
      // The varargs overload wraps the array in a fixed-size list backed by it and hands that list
      // to the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getCondition() {
      return MariaGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Like setColNames, this varargs form passes a fixed-size list backed by the array.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      // isAutoCreated reads through the util's getAutoCreated; it has no setter in this class.
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only matters if the owner was never
      // set.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      // The schema comes from the table, and is null when getTable returns null.
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so the model is not marked
      // changed and handleRename does not run.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is always called before the delegate is written, so the model records the
      // change ahead of the new value.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the name
      // the trigger had until now.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Each boolean setter returns early when the value is unchanged, so repeated writes do not
      // mark the model as modified.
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
      // The length is compared as an int; writing the same length again skips modifying(true).
      if (myDelegate.getSourceTextLength() == value) return;
      modifying(true);
      myDelegate.setSourceTextLength(value);
    }

    @Nullable
    @Override
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String value) {
      // eq compares possibly null values, so null and null count as unchanged and skip
      // modifying(true).
      if (eq(myDelegate.getDefiner(), value)) return;
      modifying(true);
      myDelegate.setDefiner(value);
    }

    @Nullable
    @Override
    public TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn value) {
      if (eq(myDelegate.getTurn(), value)) return;
      modifying(true);
      myDelegate.setTurn(value);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> value) {
      // Only the case where both sets are empty counts as unchanged; two equal non-empty sets
      // still call modifying(true). value is dereferenced here, so a null argument throws before
      // anything is written.
      if (value.isEmpty() && myDelegate.getEvents().isEmpty()) return;
      modifying(true);
      myDelegate.setEvents(value);
    }

    @Nullable
    @Override
    public String getPrecedesTriggerName() {
      return myDelegate.getPrecedesTriggerName();
    }

    @Override
    public void setPrecedesTriggerName(@Nullable String value) {
      if (eq(myDelegate.getPrecedesTriggerName(), value)) return;
      modifying(true);
      myDelegate.setPrecedesTriggerName(value);
    }

    @Nullable
    @Override
    public String getFollowsTriggerName() {
      return myDelegate.getFollowsTriggerName();
    }

    @Override
    public void setFollowsTriggerName(@Nullable String value) {
      if (eq(myDelegate.getFollowsTriggerName(), value)) return;
      modifying(true);
      myDelegate.setFollowsTriggerName(value);
    }
  }

}
