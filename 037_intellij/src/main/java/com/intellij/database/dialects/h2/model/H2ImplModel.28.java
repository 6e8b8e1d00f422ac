package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {

  // Model element of an H2 view; its state lives in the delegate, its columns in myColumns.
  static final class View extends BaseRegularNamedElement<H2View> implements H2View {

    /**
     * Columns keep their position as well as their name, so their order is part of the view's
     * state.
     */
    private final BasePositioningNamingFamily<? extends H2ViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<H2View, View> parentFamily,
                @Nullable H2View delegate) {

      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<H2View, View> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2View, View>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((H2View)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((H2View)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children are the elements of every family in getFamilies, flattened in order. With only
      // the column family, this yields the view's columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends @NotNull BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * This varargs overload wraps the array with Arrays.asList and passes it to the List setter.
     * An empty call sets an empty error list.
     */
    public void setErrors(SourceError ... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return H2GeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      H2GeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      // isAutoCreated reads the value through getAutoCreated, since the helper names it
      // differently.
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared non-null, but the null check keeps this method from throwing if
      // the parent family has no Schema owner.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices, keys, foreign keys or checks, so each of these getters returns the
      // shared empty NullFamily. The raw cast is needed to fit the element type each getter
      // declares.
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

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends H2ViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only family a view owns, and every other kind gives null. This must match
      // getFamilyKinds and getFamilies.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((H2View)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal IDs return before modifying(true), so setting the same ID never marks the model
      // changed or touches the registry.
      if (((H2View)myDelegate).getObjectId() == objectId) return;
      // The model is marked modified before the ID changes, so the old and new values are both
      // seen as part of one modification.
      modifying(true);
      Database database = ((Database)getDatabase());
      // Deregister under the old ID before the delegate changes; after the setter, getObjectId()
      // returns the new ID and the old entry could no longer be found.
      database.deregisterIdentifiedElement(getObjectId());
      ((H2View)myDelegate).setObjectId(objectId);
      // Re-register under the new ID so lookups by ID keep resolving to this view; a view is held
      // in the registry under exactly one ID at a time.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((H2View)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setters compare with the current value first and return on no change, so modifying(true)
      // is only called for real changes. The same pattern is used in every setter below.
      if (((H2View)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the old name and the renamed element.
      String oldName = getName();
      ((H2View)myDelegate).setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((H2View)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((H2View)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((H2View)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((H2View)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((H2View)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((H2View)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((H2View)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((H2View)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((H2View)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((H2View)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable, so it is compared with eq rather than equals; two nulls count as
      // equal and trigger no modification.
      if (H2ImplModel.eq(((H2View)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((H2View)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((H2View)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((H2View)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((H2View)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((H2View)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((H2View)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((H2View)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((H2View)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((H2View)myDelegate).isSystem() == system) return;
      modifying(true);
      ((H2View)myDelegate).setSystem(system);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }
  }
}
