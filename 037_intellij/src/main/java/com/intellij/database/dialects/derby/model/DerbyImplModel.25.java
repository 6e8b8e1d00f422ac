package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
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

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Model node for one routine of a schema; stored values live in the delegate, and setters report
   * changes through modifying(true) before writing to it.
   */
  static final class Routine extends BaseModel.BaseRegularNamedElement<DerbyRoutine> implements DerbyRoutine {

    /**
     * Arguments form a positioned, named family owned by this routine; each child is built through
     * Argument::new.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends DerbyArgument, Argument> myArguments = new BaseModel.BasePositioningNamingFamily<>(
      this,
      ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<DerbyRoutine, Routine> parentFamily, @Nullable DerbyRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast holds only while routines are always created inside a schema's family, whose
      // owner is a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyRoutine, Routine> getParentFamily() {
      // Narrowed so callers get a naming family; this relies on routines being registered only in
      // naming families.
      return (BaseNamingFamily<DerbyRoutine, Routine>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence of children; with arguments as the only family,
      // this is the argument list.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies and familyOf, or lookups by
      // kind and iteration disagree.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      // True once at least one argument exists; a routine without parameters reports no children.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity counts the surrogate part; identity(false) leaves it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      DerbyGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isDeterministic() {
      return DerbyGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean value) {
      DerbyGeneratedModelUtil.setDeterministic(this, value);
    }

    @Override
    public boolean isInvalid() {
      return DerbyGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean value) {
      DerbyGeneratedModelUtil.setInvalid(this, value);
    }

    @Override
    public boolean isObfuscated() {
      return DerbyGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean value) {
      DerbyGeneratedModelUtil.setObfuscated(this, value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return DerbyGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      DerbyGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return DerbyGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> value) {
      DerbyGeneratedModelUtil.setErrors(this, value);
    }

    public void setErrors(SourceError... values) {
      // Varargs convenience that wraps the array in a fixed-size list; calling it with no
      // arguments stores an empty error list.
      setErrors(Arrays.asList(values));
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      // Walks up through the schema; the null check covers a parent that is absent even though
      // getParent is declared non-null.
      return p == null ? null : p.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends DerbyArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only arguments have a family here; any other kind yields null rather than an empty family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String aName) {
      // An unchanged name returns early, so no modification is recorded and no rename handling
      // runs.
      if (myDelegate.getName().equals(aName)) return;
      modifying(true);
      // The old name is read before the delegate is updated because handleRename needs the name
      // the routine had before the change.
      final String oldName = getName();
      myDelegate.setName(aName);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean aNameSurrogate) {
      // Each setter below compares with the stored value first, so writing the same value never
      // marks the model as modified.
      if (myDelegate.isNameSurrogate() == aNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(aNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean aNameScripted) {
      if (myDelegate.isNameScripted() == aNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(aNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean aNameQuoted) {
      if (myDelegate.isNameQuoted() == aNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(aNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean aOutdated) {
      if (myDelegate.isOutdated() == aOutdated) return;
      modifying(true);
      myDelegate.setOutdated(aOutdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int aSourceTextLength) {
      if (myDelegate.getSourceTextLength() == aSourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(aSourceTextLength);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind aRoutineKind) {
      // Compared with equals because the kind is non-null on both sides.
      if (myDelegate.getRoutineKind().equals(aRoutineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(aRoutineKind);
    }

    @Override
    public @Nullable String getExternalName() {
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String aExternalName) {
      // eq is used because both the stored and the new external name may be null.
      if (eq(myDelegate.getExternalName(), aExternalName)) return;
      modifying(true);
      myDelegate.setExternalName(aExternalName);
    }
  }
}
