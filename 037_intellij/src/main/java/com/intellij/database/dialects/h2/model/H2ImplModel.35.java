package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * An H2 aggregate routine inside a schema; its only child family is its arguments, and most
   * per-element state lives in myDelegate.
   */
  static final class Aggregate extends BaseRegularNamedElement<H2Aggregate> implements H2Aggregate {
    /**
     * Arguments are kept by position as well as by name, so overloads are told apart by argument
     * order; each new child is built with Argument::new and owned by this aggregate.
     */
    private final BasePositioningNamingFamily<? extends H2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.AGGREGATE;
    }

    private Aggregate(@NotNull BaseFamily<H2Aggregate, Aggregate> parentFamily, @Nullable H2Aggregate delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast holds only while aggregates are created in a family owned by a Schema; any other
      // owner throws ClassCastException here.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2Aggregate, Aggregate> getParentFamily() {
      // Narrowed because aggregates are always placed in a naming family, which is what makes
      // lookup by name possible.
      return (BaseNamingFamily<H2Aggregate, Aggregate>)super.getParentFamily();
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; with only the arguments family, this yields the
      // arguments in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * True only when at least one argument exists; an aggregate with no arguments reports no
     * children.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate marker, so two surrogate-named aggregates do not
     * collapse into one identity.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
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

    @Override
    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isDeterministic() {
      return H2GeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      H2GeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch only guards against a broken parent
      // link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends H2Argument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ARGUMENT has no family here, and callers must handle the null result.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Setters return early when the value is unchanged, so a no-op assignment never marks the
     * model as modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // The model is marked as modifying before the delegate changes, so the change is recorded
      // against the current state.
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs both the old
      // and the new name, for example to re-index the element in its naming family.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used here because the comment may be null on either side; calling equals directly
      // would throw when the current comment is null.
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Uses equals directly because the routine kind is declared @NotNull on both the getter and
      // the parameter.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getJavaClass() {
      return myDelegate.getJavaClass();
    }

    @Override
    public void setJavaClass(@Nullable String javaClass) {
      // The Java class may be null, so it is compared null-safely, the same way as the comment.
      if (eq(myDelegate.getJavaClass(), javaClass)) return;
      modifying(true);
      myDelegate.setJavaClass(javaClass);
    }
  }
}
