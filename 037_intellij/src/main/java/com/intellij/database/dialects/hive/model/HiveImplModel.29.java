package com.intellij.database.dialects.hive.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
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

public final class HiveImplModel extends BaseModel implements HiveModel {
  /**
   * Model element for a Hive function. Name, flags and text come from the delegate, and the only
   * child family holds its arguments.
   */
  static final class Function extends BaseRegularNamedElement<HiveFunction> implements HiveFunction {
    /**
     * Arguments are kept by position and by name; Argument::new builds each new entry for this
     * family.
     */
    private final BasePositioningNamingFamily<? extends HiveArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    private Function(@NotNull BaseFamily<HiveFunction, Function> parentFamily, @Nullable HiveFunction delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family must be a Root, otherwise this cast throws
      // ClassCastException.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveFunction, Function> getParentFamily() {
      // Assumes the family given to the constructor is a naming family; any other family type
      // fails here.
      return (BaseNamingFamily<HiveFunction, Function>) super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveFunction) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveFunction) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Concatenates the elements of every family in getFamilies() order, which here means just
      // the arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(), which also expose only the argument
      // family.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean hasChildren() {
      // True as soon as there is at least one argument.
      return !(
        myArguments.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always counts surrogate names.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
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
      // Varargs form; calling it with no errors stores an empty list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      // Every element of this class reports itself as a function, whatever was set.
      return DasRoutine.Kind.FUNCTION;
    }

    // the routine kind is always FUNCTION, so there is nothing to store
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {}

    @Override
    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // With no root there is no schema, so null is returned instead of failing.
      HiveRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind with a family here; every other kind gives null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      else return null;
    }

    @Override
    public @NotNull String getName() {
      return ((HiveFunction) myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so renaming to the current name neither marks
      // the model changed nor triggers rename handling.
      if (((HiveFunction) myDelegate).getName().equals(name)) return;
      // The change is announced before the delegate is written, the same order every setter below
      // follows.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name, not the new one.
      String oldName = getName();
      ((HiveFunction) myDelegate).setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HiveFunction) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters return when the value is unchanged, so a repeated set never calls modifying(true).
      if (((HiveFunction) myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HiveFunction) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HiveFunction) myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameScripted(nameScripted);

    }

    @Override
    public boolean isNameQuoted() {
      return ((HiveFunction) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HiveFunction) myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameQuoted(nameQuoted);

    }

    @Override
    public @Nullable String getComment() {
      return ((HiveFunction) myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compared with eq, not equals, because the stored comment and the new one may both be null.
      if (HiveImplModel.eq(((HiveFunction) myDelegate).getComment(), comment)) return;
      modifying(true);
      ((HiveFunction) myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HiveFunction) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HiveFunction) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveFunction) myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HiveFunction) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Plain int comparison; any differing length, including zero or negative, is passed through
      // unchanged.
      if (((HiveFunction) myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HiveFunction) myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getClassName() {
      return ((HiveFunction) myDelegate).getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      // Compared with eq because the class name may be null on either side.
      if (HiveImplModel.eq(((HiveFunction) myDelegate).getClassName(), className)) return;
      modifying(true);
      ((HiveFunction) myDelegate).setClassName(className);
    }

    @Override
    public boolean isTemporary() {
      return ((HiveFunction) myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((HiveFunction) myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((HiveFunction) myDelegate).setTemporary(temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return ((HiveFunction) myDelegate).isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (((HiveFunction) myDelegate).isAutoCreated() == autoCreated) return;
      modifying(true);
      ((HiveFunction) myDelegate).setAutoCreated(autoCreated);
    }
  }
}
