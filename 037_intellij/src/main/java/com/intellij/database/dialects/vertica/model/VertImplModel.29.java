package com.intellij.database.dialects.vertica.model;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Model element for a Vertica view; delegates its properties to the underlying delegate
   * and holds the view's columns as its only child family.
   */
  static final class View extends BaseRegularNamedElement<VertView> implements VertView {
    /**
     * Columns are the only child family of a view; it is position-aware and builds each ViewColumn
     * through the constructor reference.
     */
    private final BasePositioningNamingFamily<? extends VertViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Registers the view with the database by the delegate's object id as soon as the element
     * exists, so setObjectId must keep that registry in step.
     */
    private View(@NotNull BaseFamily<VertView, View> parentFamily, @Nullable VertView delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is expected to be a Schema; the cast fails for any other
      // owner.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<VertView, View> getParentFamily() {
      // The parent family is a naming, identifying family; the raw cast narrows the type the
      // superclass returns.
      return (BaseNamingIdentifyingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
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

    @Override
    @NotNull
    public VertImplModel getModel() {
      // The model is reached through the parent schema, so a view always reports the same model as
      // its schema.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup by kind is left to the shared utility rather than to familyOf.
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id keeps a no-op call from marking the model modified or
      // touching the database registry.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register the element under its new id
      Database db = (Database)getDatabase();
      // Deregister under the old id before changing the delegate; doing it after would remove the
      // new id and leave a stale entry under the old one.
      db.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registration reads the id back from the delegate, so it must follow the delegate update
      // above.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Every family is flattened in the order getFamilies returns them, so children are the
      // columns alone.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public boolean hasChildren() {
      // Columns are the only family, so emptiness of myColumns alone decides this.
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return VertGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // As in the other setters, an equal value returns before modifying(true), so repeated sets
      // do not mark the model modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs the
      // previous name as well as the new one.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    public void setErrors(SourceError... errors) {
      // Convenience overload that wraps the varargs array as a list; with no arguments it passes
      // an empty list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views keep no indices, keys, foreign keys or checks here, so these getters share the
      // single NullFamily instance through a raw cast.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN has a family; every other kind yields null, which callers must handle.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
      // The comment is nullable, so it is compared through eq rather than by calling equals on the
      // delegate's value.
      if (VertImplModel.eq(myDelegate.getComment(), comment)) return;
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
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @Override
    public boolean isInheritPrivileges() {
      return myDelegate.isInheritPrivileges();
    }

    @Override
    public void setInheritPrivileges(boolean inheritPrivileges) {
      if (myDelegate.isInheritPrivileges() == inheritPrivileges) return;
      modifying(true);
      myDelegate.setInheritPrivileges(inheritPrivileges);
    }
  }
}
