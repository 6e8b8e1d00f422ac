package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * A ClickHouse routine: simple name-related properties live in the delegate, and derived or
   * shared properties go through CHouseGeneratedModelUtil. Arguments are its only child family.
   */
  static final class Routine extends BaseRegularNamedElement<CHouseRoutine> implements CHouseRoutine {
    /**
     * Arguments are a positioning naming family, so they keep their declared order as well as
     * their names; Argument::new creates each child bound to this routine.
     */
    private final BasePositioningNamingFamily<? extends CHouseArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<CHouseRoutine, Routine> parentFamily, @Nullable CHouseRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is always cast to Root, so a routine may only be placed in
      // a family owned by a Root; any other owner makes this throw ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseRoutine, Routine> getParentFamily() {
      return (BaseNamingFamily<CHouseRoutine, Routine>)super.getParentFamily();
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
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; since getFamilies holds only the argument family,
      // this yields exactly the arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf: all three name only the argument family.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    /**
     * The NotNull annotation on a primitive boolean return has no effect.
     */
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    /**
     * The kind is fixed as FUNCTION regardless of stored data, and setRoutineKind below ignores
     * its argument, so the kind cannot be changed.
     */
    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return DasRoutine.Kind.FUNCTION;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      return CHouseGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      CHouseGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return CHouseGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CHouseGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CHouseGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CHouseGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return CHouseGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      CHouseGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; the array is wrapped by Arrays.asList, so later writes to that array
     * show through the list that was passed on.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared NotNull, so the null branch is only a guard.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      CHouseRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the name it already has returns early, so an unchanged name does not mark the
      // model as modified and does not trigger rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The modification must be marked before the delegate changes, and the old name is read
      // before the write so that handleRename gets the previous value.
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The setters below share the same rule: a value equal to the current one returns without
      // calling modifying, and only a real change marks the model modified and then writes it to
      // the delegate.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Equal lengths return early, so writing the same value repeatedly does not mark the model
      // modified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isAggregate() {
      return myDelegate.isAggregate();
    }

    @Override
    public void setAggregate(boolean isAggregate) {
      if (myDelegate.isAggregate() == isAggregate) {
        return;
      }
      modifying(true);
      myDelegate.setAggregate(isAggregate);
    }
  }
}
