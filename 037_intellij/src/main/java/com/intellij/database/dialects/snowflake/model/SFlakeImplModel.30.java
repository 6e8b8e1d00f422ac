package com.intellij.database.dialects.snowflake.model;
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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  static final class MatView extends BaseRegularNamedElement<SFlakeMatView> implements SFlakeMatView {
    /**
     * Columns keep their position as well as their name. This is the only child family, so
     * getChildren, hasChildren, getFamilies, getFamilyKinds and familyOf must all stay in step
     * with it.
     */
    private final BasePositioningNamingFamily<? extends SFlakeMatViewColumn, MatViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    private MatView(@NotNull BaseFamily<SFlakeMatView, MatView> parentFamily, @Nullable SFlakeMatView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is assumed to be a Schema. Placing a MatView in a family
      // owned by anything else fails here with a ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeMatView, MatView> getParentFamily() {
      return (BaseNamingFamily<SFlakeMatView, MatView>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import are handled entirely by the delegate, so state kept only in
      // this wrapper, such as the column family, is not part of them.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      // The model is reached through the parent schema, so it is only available while this element
      // is attached to one.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. With a single family, this yields exactly the
      // columns in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * This stays consistent with getChildren only while columns are the sole family.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate parts. Call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the given array without copying it, and the resulting list has a fixed
     * size.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return SFlakeGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SFlakeGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SFlakeGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SFlakeGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // A materialized view here has no indices, keys, foreign keys or checks. The shared empty
      // NullFamily is returned instead of null so that callers can iterate without checks.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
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
    public @NotNull ModPositioningNamingFamily<? extends SFlakeMatViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only kind this element owns. Any other kind, including ones listed by
      // getIndices or getKeys, gives null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }


    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skipping an unchanged name keeps the element from being marked modified and avoids a
      // needless rename pass.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate changes, so that handleRename receives the
      // previous name and not the new one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used here because both the old and the new comment may be null.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Each setter follows the same pattern. It returns early when the value is unchanged, and
      // otherwise calls modifying(true) before writing through to the delegate.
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
    public boolean isSecure() {
      return myDelegate.isSecure();
    }

    @Override
    public void setSecure(boolean secure) {
      if (myDelegate.isSecure() == secure) return;
      modifying(true);
      myDelegate.setSecure(secure);
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      modifying(true);
      myDelegate.setInvalid(invalid);
    }

    @Override
    public @Nullable String getClusterBy() {
      return myDelegate.getClusterBy();
    }

    @Override
    public void setClusterBy(@Nullable String clusterBy) {
      // clusterBy is nullable, so it is compared with eq rather than equals.
      if (eq(myDelegate.getClusterBy(), clusterBy)) return;
      modifying(true);
      myDelegate.setClusterBy(clusterBy);
    }


  }
}
