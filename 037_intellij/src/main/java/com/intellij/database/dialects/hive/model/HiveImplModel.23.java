package com.intellij.database.dialects.hive.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {

  /*
   * Model element of a Hive view: wraps the stored HiveView delegate and exposes
   * its keys, columns, naming, flags and properties through the model families.
   */
  static final class View extends BaseRegularNamedElement<HiveView> implements HiveView {
    /**
     * Each family builds its elements through the given constructor reference; the column family
     * also keeps columns in position order.
     */
    private final BaseNamingFamily<? extends HiveKey, Key> myKeys =
      new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BasePositioningNamingFamily<? extends HiveViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<HiveView, View> parentFamily, @Nullable HiveView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // Relies on the parent family being owned by a Schema; any other owner makes this cast throw
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<HiveView, View> getParentFamily() {
      // Views are expected to sit in a naming family; the cast fails for a view placed in any
      // other kind of family.
      return (BaseNamingFamily<HiveView, View>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveView)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveView)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children come family by family in getFamilies order: all keys first, then all columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Kept in the same order as getFamilies and limited to the kinds that familyOf resolves.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myKeys, myColumns);
    }

    public boolean hasChildren() {
      // True as soon as either family has an element, without building the flattened children
      // iterable.
      return !myKeys.isEmpty() || !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; identity(false) leaves it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return HiveGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HiveGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HiveGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HiveGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
      // show through that list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return HiveGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      HiveGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return HiveGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      HiveGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views carry no indices, foreign keys or checks, so these return the shared empty
      // NullFamily instead of own families.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than KEY or COLUMN yields null, matching getFamilyKinds.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    @Override
    public @NotNull String getName() {
      return ((HiveView)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns early, so no modification is recorded and rename
      // handling does not run.
      if (((HiveView)myDelegate).getName().equals(name)) return;
      // The model is told of the change before the delegate is written; every setter below keeps
      // this order.
      modifying(true);
      // The old name has to be read before the delegate takes the new one, because handleRename
      // needs it once the new name is in place.
      String oldName = getName();
      ((HiveView)myDelegate).setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HiveView)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HiveView)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HiveView)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HiveView)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HiveView)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HiveView)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HiveView)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HiveView)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HiveView)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((HiveView)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compared with eq rather than equals because either comment may be null.
      if (HiveImplModel.eq(((HiveView)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((HiveView)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HiveView)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HiveView)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveView)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HiveView)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((HiveView)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HiveView)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return ((HiveView)myDelegate).getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // Only an empty list replacing an empty list is skipped; a non-empty list on either side is
      // always written and counted as a modification, even if it holds the same entries.
      if (properties.isEmpty() && ((HiveView)myDelegate).getProperties().isEmpty()) return;
      modifying(true);
      ((HiveView)myDelegate).setProperties(properties);
    }
    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }
  }
}
