package com.intellij.database.dialects.maria.model;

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

public final class MariaImplModel extends BaseModel implements MariaModel {

  // Model element of a view: wraps a MariaView delegate and owns the view's column family.
  static final class View extends BaseModel.BaseRegularNamedElement<MariaView> implements MariaView {
    /**
     * The raw constructor call is needed because the family's generic parameters cannot be
     * inferred from the ViewColumn::new factory; the unchecked warning is suppressed for that
     * reason.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final BaseModel.BasePositioningNamingFamily<? extends MariaViewColumn, ViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily(
      this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    private View(@NotNull BaseModel.BaseFamily<MariaView, View> parentFamily, @Nullable MariaView delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is always a Schema for a view, so the cast holds as long as
     * views are only created under a schema.
     */
    @Override
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BaseModel.BaseNamingFamily<MariaView, View> getParentFamily() {
      return (BaseModel.BaseNamingFamily<MariaView, View>)super.getParentFamily();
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

    /**
     * The model is reached through the parent schema rather than stored on the view.
     */
    @Override
    @NotNull
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Children are the elements of every family flattened in family order, which here is just the
     * columns.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * The column family is the only child family, and getFamilyKinds must stay in step with
     * getFamilies and familyOf when another family is added.
     */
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

    /**
     * True once at least one column has been added.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate parts; call identity(false) to leave them out.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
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

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience that wraps the array as a list and forwards to setErrors(List).
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so the null branch only guards against a parent family
     * without an owner.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A view keeps no indices, keys, foreign keys or checks; these accessors hand out the shared
     * empty family, cast to the requested family type, instead of allocating one per view.
     */
    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      return (ModFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MariaViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only columns have a family here; every other kind yields null, which callers must handle.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Renaming a view is a no-op when the new name equals the current one, so no modification is
     * recorded and no rename handling runs. Otherwise the model is marked as modifying before the
     * delegate changes, and the old name is captured first so handleRename receives the name the
     * view had before the change. Reordering these steps would pass the new name as the old one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below returns early when the value is unchanged, so modifying(true) is only
     * called for a real change; keep that check ahead of the call when adding new properties.
     */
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
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // Definer may be null, so the comparison goes through eq rather than equals on the
      // delegate's value.
      if (eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }
  }
}
