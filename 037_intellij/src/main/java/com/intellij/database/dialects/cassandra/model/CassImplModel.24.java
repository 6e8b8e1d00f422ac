package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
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

public final class CassImplModel extends BaseModel implements CassModel {

  static final class Aggregate extends BaseRegularNamedElement<CassAggregate> implements CassAggregate {
    /**
     * Arguments keep their position as well as their name, which matters for overloaded aggregates
     * that share a name but differ in argument lists.
     */
    private final BasePositioningNamingFamily<? extends CassArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.AGGREGATE;
    }

    private Aggregate(@NotNull BaseFamily<CassAggregate, Aggregate> parentFamily, @Nullable CassAggregate delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family of an aggregate is assumed to belong to a Schema; any other owner fails
      // here with a ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassAggregate, Aggregate> getParentFamily() {
      // Aggregates are always placed in a naming family, so the narrower cast is expected to hold
      // for every instance built through the constructor.
      return (BaseNamingFamily<CassAggregate, Aggregate>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassAggregate)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CassAggregate)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are all elements of all families flattened in family order; with a single family
      // this is just the arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Must stay in step with getFamilyKinds and familyOf: the same single ARGUMENT family in all
      // three.
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myArguments);
    }

    public boolean hasChildren() {
      // True as soon as one argument exists; an aggregate with no arguments reports no children.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate part, so two surrogate-named aggregates are
      // still told apart.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CassGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo)
    {
      CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return CassGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      CassGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // The varargs form wraps the array in a fixed-size list view; an empty call sets an empty
      // error list.
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return CassGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      CassGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return CassGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      CassGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check guards callers even though getParent is declared not-null.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind)
    {
      // Any kind other than ARGUMENT has no family here, and callers get null rather than an
      // exception.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return ((CassAggregate)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // String.equals is safe here because getName is declared not-null on the delegate.
      if (((CassAggregate)myDelegate).getName().equals(name)) return;
      // The change is announced through modifying(true) before the delegate is touched, and only
      // when the name really differs, so a rename to the same name leaves the model untouched.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it to find
      // what was known under the previous name.
      String oldName = getName();
      ((CassAggregate)myDelegate).setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassAggregate)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every flag setter follows the same order: compare with the delegate, return early if
      // equal, then mark modification, then write, so unchanged values never flag the element as
      // modified.
      if (((CassAggregate)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassAggregate)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CassAggregate)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassAggregate)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CassAggregate)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CassAggregate)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CassAggregate)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassAggregate)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((CassAggregate)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Equal lengths, including zero to zero, return early without marking the element modified.
      if (((CassAggregate)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((CassAggregate)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Nullable
    @Override
    public String getFinalFunc() {
      return ((CassAggregate)myDelegate).getFinalFunc();
    }

    @Override
    public void setFinalFunc(@Nullable String finalFunc) {
      // eq is used instead of equals because both the stored and the new final function name may
      // be null, and null to null counts as no change.
      if (eq(((CassAggregate)myDelegate).getFinalFunc(), finalFunc)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setFinalFunc(finalFunc);
    }

    @Nullable
    @Override
    public String getStateFunc() {
      return ((CassAggregate)myDelegate).getStateFunc();
    }

    @Override
    public void setStateFunc(@Nullable String stateFunc) {
      if (eq(((CassAggregate)myDelegate).getStateFunc(), stateFunc)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setStateFunc(stateFunc);
    }

    @NotNull
    @Override
    public DataType getStateType() {
      return ((CassAggregate)myDelegate).getStateType();
    }

    @Override
    public void setStateType(@NotNull DataType stateType) {
      // State type is declared not-null on both sides, so plain equals is enough to detect a
      // change.
      if (((CassAggregate)myDelegate).getStateType().equals(stateType)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setStateType(stateType);
    }

    @Nullable
    @Override
    public String getInitCond() {
      return ((CassAggregate)myDelegate).getInitCond();
    }

    @Override
    public void setInitCond(@Nullable String initCond) {
      // A null initial condition and a missing one are treated the same; only a real difference
      // marks the element as modified.
      if (eq(((CassAggregate)myDelegate).getInitCond(), initCond)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setInitCond(initCond);
    }
  }

}
