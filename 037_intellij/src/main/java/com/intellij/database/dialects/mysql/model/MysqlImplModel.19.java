package com.intellij.database.dialects.mysql.model;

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

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * A MySQL view in the editable model; most properties are forwarded to the delegate, and only
   * columns are kept as child elements.
   */
  static final class View extends BaseRegularNamedElement<MysqlView> implements MysqlView {
    private final BasePositioningNamingFamily<? extends MysqlViewColumn, ViewColumn> myColumns;

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Private, so views are created only from inside the model, through the parent family's
     * factory.
     */
    private View(@NotNull BaseFamily<MysqlView, View> parentFamily, @Nullable MysqlView delegate) {
      super(parentFamily, delegate);
      // Columns are owned by this view and kept in a positioning, naming family, so they are
      // ordered and looked up by name; ViewColumn::new builds each entry.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
    }

    // The owning schema is the owner of the family this view belongs to
    @Override
    @NotNull
    public Schema getParent() {
      // The cast assumes every view's parent family is owned by a Schema; a view placed in a
      // family with another owner fails here with ClassCastException.
      return (Schema) getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MysqlView, View> getParentFamily() {
      // Narrowing is safe only while views are always created inside a naming family; the
      // constructor accepts any BaseFamily, so this cast is what enforces it.
      return (BaseNamingFamily<MysqlView, View>) super.getParentFamily();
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

    @Override
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the parent schema, so it depends on the same Schema ownership
      // that getParent() assumes.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @NotNull
    @Override
    @SuppressWarnings({"unchecked"})
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened together; with only the column family,
      // this is exactly the view's columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(): COLUMN is the only child kind a view
      // has.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    @SuppressWarnings({"unchecked"})
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // True when the view has at least one column; an empty column family means no children.
      return !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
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
    @NotNull
    public List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs convenience: no arguments stores an empty error list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MysqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared @NotNull, yet the result is still null-checked, so a missing
      // parent yields a null database instead of an exception.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      // A view has no indices, keys, foreign keys or checks; the shared empty NullFamily is
      // returned so callers can iterate without null checks.
      return (ModFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than COLUMN gives null, including kinds that getIndices() and similar
      // methods answer with NullFamily.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs only after the equality check, so setting the same name again neither
      // marks the element as modified nor triggers rename handling.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value, and afterwards getName() returns the new one.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs only after the delegate already holds the new name, so it sees both
      // the old and the new name.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter compares with the current delegate value first, so modifying(true) is called
      // only for a real change and repeated writes of the same value leave the model unmodified.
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
      // Same pattern for the source text length: an equal length returns without marking a
      // modification.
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
      // eq is used instead of equals because either definer may be null; null to null counts as
      // unchanged and returns early.
      if (eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }
  }
}
