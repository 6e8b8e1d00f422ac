package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model-side wrapper for a scheduled event: property reads and writes go to the MariaEvent
   * delegate, while naming, validity and tree queries go through MariaGeneratedModelUtil.
   */
  static final class Event extends BaseRegularNamedElement<MariaEvent> implements MariaEvent {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    /**
     * Private, so instances are only made from within MariaImplModel; the delegate may be null
     * here, yet every property accessor casts and dereferences it.
     */
    private Event(@NotNull BaseFamily<MariaEvent, MariaImplModel.Event> parentFamily, @Nullable MariaEvent delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is always cast to Schema, so an Event can only live in a family
      // owned by a schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaEvent, Event> getParentFamily() {
      // The narrowed return type relies on the family passed at construction being a
      // BaseNamingFamily; any other family type makes this cast fail.
      return (BaseNamingFamily<MariaEvent, Event>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaEvent)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaEvent)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the event.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children for the object tree still come from the shared utility, unlike getChildren, which
      // always returns an empty iterable.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * An event is a leaf: it has no child families, children or family kinds, and familyOf returns
     * null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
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
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate state; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      MariaGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      MariaGeneratedModelUtil.setErrors(this, _errors);
    }

    /**
     * The varargs overload wraps the array as a fixed-size list and passes it to the list setter.
     */
    public void setErrors(SourceError... _errors) {
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null check only matters if the owner cast returns
      // null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MariaEvent)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String _value) {
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the model modified nor triggers rename handling.
      if (((MariaEvent)myDelegate).getName().equals(_value)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename receives
      // it after the new name is already in place.
      String _oldValue = getName();
      ((MariaEvent)myDelegate).setName(_value);
      // Rename handling runs last, once the delegate already reports the new name.
      MariaGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaEvent)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Each setter compares with the delegate's current value first and returns early when they
      // match; only a real change calls modifying(true) before the write.
      if (((MariaEvent)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaEvent)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (((MariaEvent)myDelegate).isNameScripted() == _nameScripted) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaEvent)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (((MariaEvent)myDelegate).isNameQuoted() == _nameQuoted) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((MariaEvent)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String _value) {
      // Nullable properties are compared with eq rather than equals, so setting null over null is
      // a no-op and a null stored value does not throw.
      if (eq(((MariaEvent)myDelegate).getComment(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setComment(_value);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaEvent)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (((MariaEvent)myDelegate).isOutdated() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setOutdated(_value);
    }

    @Override
    public int getSourceTextLength() {
      return ((MariaEvent)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _value) {
      if (((MariaEvent)myDelegate).getSourceTextLength() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setSourceTextLength(_value);
    }

    @Override
    public @Nullable String getDefiner() {
      return ((MariaEvent)myDelegate).getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getDefiner(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setDefiner(_value);
    }

    @Override
    public @Nullable String getInterval() {
      return ((MariaEvent)myDelegate).getInterval();
    }

    @Override
    public void setInterval(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getInterval(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setInterval(_value);
    }

    @Override
    public @Nullable String getStarts() {
      return ((MariaEvent)myDelegate).getStarts();
    }

    @Override
    public void setStarts(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getStarts(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setStarts(_value);
    }

    @Override
    public @Nullable String getEnds() {
      return ((MariaEvent)myDelegate).getEnds();
    }

    @Override
    public void setEnds(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getEnds(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setEnds(_value);
    }

    @Override
    public boolean isPreserve() {
      return ((MariaEvent)myDelegate).isPreserve();
    }

    @Override
    public void setPreserve(boolean _value) {
      if (((MariaEvent)myDelegate).isPreserve() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setPreserve(_value);
    }

    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return ((MariaEvent)myDelegate).getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus _value) {
      if (eq(((MariaEvent)myDelegate).getStatus(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setStatus(_value);
    }

    @Override
    public @Nullable Date getLastExecuted() {
      return ((MariaEvent)myDelegate).getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date _value) {
      // Dates are compared by value through eq, so setting an equal Date instance does not mark
      // the model modified.
      if (eq(((MariaEvent)myDelegate).getLastExecuted(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setLastExecuted(_value);
    }
  }
}
