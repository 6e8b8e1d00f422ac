package com.intellij.database.dialects.cassandra.model;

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

public final class CassImplModel extends BaseModel implements CassModel {

  // Model element of a Cassandra function; its own properties are kept in the CassFunction delegate,
  // its arguments in a positioning naming family.
  final static class Function extends BaseRegularNamedElement<CassFunction> implements CassFunction {
    @Override
    public @NotNull ObjectKind getKind() {
        // Every Function reports the ROUTINE kind; the function-versus-procedure distinction comes
        // from getRoutineKind.
        ObjectKind o = ObjectKind.ROUTINE;
        return o;
    }

    /**
     * Arguments are the only child family; getFamilyKinds, getFamilies, familyOf and hasChildren
     * must all be updated together if another family is added.
     */
    private final @NotNull BasePositioningNamingFamily<? extends CassArgument, Argument> myArguments = new BasePositioningNamingFamily<CassArgument, Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    private Function(@NotNull BaseFamily<CassFunction, Function> family, @Nullable CassFunction delegate) {
      super(family, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner is cast to Schema, so a Function must only be created in a
      // family owned by a Schema; any other owner fails here with ClassCastException.
      Schema o = (Schema) getParentFamily().owner;
      return o;
    }

    @Override
    public @NotNull BaseNamingFamily<CassFunction, Function> getParentFamily() { return (BaseNamingFamily<CassFunction, Function>)super.getParentFamily(); }

    @Override
    public @NotNull BasicElement getDasParent() {
      BasicElement o = this.getParent();
      return o;
    }

    /**
     * Export and import go straight to the delegate without modifying(true), so importing
     * properties is not recorded as a change by this class.
     */
    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> _consumer) {
      ((CassFunction) myDelegate).exportProperties(_consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      ((CassFunction) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // The model is reached through the parent schema, so it depends on the same Schema cast as
      // getParent.
      CassImplModel o = this.getParent().getModel();
      return o;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind _objectKind) {
      final JBIterable<? extends BasicModElement> o = CassGeneratedModelUtil.getDasChildren((BasicModElement) this, _objectKind);
      return o;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of all families flattened in the order getFamilies returns them,
      // which is just the arguments.
      final JBIterable<? extends BasicModElement> o = JBIterable.from(getFamilies()).flatten(Functions.id());
      return o;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> o = Collections.singletonList(ObjectKind.ARGUMENT);
      return o;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> o = Collections.singletonList(myArguments);
      return o;
    }

    public boolean hasChildren() {
      // True as soon as at least one argument exists; an empty argument family means no children.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate state; call identity(false) to leave it out.
      String o = identity(true);
      return o;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> o = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
      return o;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String o = CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
      return o;
    }

    public @NotNull String identity(final boolean _includingSurrogate) {
      String o = CassGeneratedModelUtil.identity(this, _includingSurrogate);
      return o;
    }

    public @NotNull String getDisplayName() {
      String o = CassGeneratedModelUtil.getDisplayName(this);
      return o;
    }

    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(final @Nullable String _comment) {
      CassGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isInvalid() {
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean _invalid) {
      CassGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean _obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean _withDebugInfo) {
      CassGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> o = CassGeneratedModelUtil.getErrors(this);
      return o;
    }

    @Override
    public void setErrors(final @NotNull List<SourceError> _errors) {
      CassGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // Varargs form wraps the array in a fixed-size list view; an empty call sets an empty error
      // list.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
        DasRoutine.Kind o = DasRoutine.Kind.FUNCTION;
        return o;
    }

    /**
     * Routine kind is fixed to FUNCTION by getRoutineKind, so the value passed here is ignored.
     */
    @Override
    public void setRoutineKind(final @NotNull DasRoutine.Kind _routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      return CassGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(final boolean _deterministic) {
      CassGeneratedModelUtil.setDeterministic(this, _deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not null, so the null branch is defensive; a missing parent yields a
      // null database instead of an exception.
      BasicElement p = getParent();
      return p != null? p.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CassArgument> getArguments() {
      BasePositioningNamingFamily<? extends CassArgument, Argument> o = myArguments;
      return o;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind _objectKind) {
      // Only ARGUMENT maps to a family; every other kind, including ROUTINE, gives null.
      if (_objectKind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String o = ((CassFunction) myDelegate).getName();
      return o;
    }

    @Override
    public void setName(final @NotNull String _name) {
      // A rename that leaves the name unchanged returns before modifying(true), so no change is
      // recorded and handleRename is not called.
      if (((CassFunction) myDelegate).getName().equals(_name)) return;
      modifying(true);
      // The old name is read before the delegate is updated so handleRename can be given the
      // previous value; reading it after setName would pass the new name.
      String oldName = getName();
      ((CassFunction) myDelegate).setName(_name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassFunction) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean _surrogate) {
      // Each flag setter follows the same order: compare with the delegate, return if equal,
      // otherwise call modifying(true) before writing, so the model sees the change before it
      // happens.
      if (((CassFunction) myDelegate).isNameSurrogate() == _surrogate) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameSurrogate(_surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassFunction) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean _scripted) {
      if (((CassFunction) myDelegate).isNameScripted() == _scripted) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameScripted(_scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassFunction) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean _quoted) {
      if (((CassFunction) myDelegate).isNameQuoted() == _quoted) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameQuoted(_quoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CassFunction) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(final boolean _outdated) {
      if (((CassFunction) myDelegate).isOutdated() == _outdated) return;
      modifying(true);
      ((CassFunction) myDelegate).setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((CassFunction) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int _sourceTextLength) {
      // Setting the same length again is a no-op; only a different value calls modifying(true)
      // before the delegate is written.
      if (((CassFunction) myDelegate).getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      ((CassFunction) myDelegate).setSourceTextLength(_sourceTextLength);
    }

    @Override
    public boolean isCalledOnNullInput() {
      return ((CassFunction) myDelegate).isCalledOnNullInput();
    }

    @Override
    public void setCalledOnNullInput(final boolean _calledOnNullInput) {
      if (((CassFunction) myDelegate).isCalledOnNullInput() == _calledOnNullInput) return;
      modifying(true);
      ((CassFunction) myDelegate).setCalledOnNullInput(_calledOnNullInput);
    }

    @Override
    public @Nullable String getLanguage() {
      return ((CassFunction) myDelegate).getLanguage();
    }

    @Override
    public void setLanguage(final @Nullable String _language) {
      // Language may be null on either side, so the comparison goes through eq instead of equals;
      // an unchanged value, including null to null, returns early without marking the element
      // modified.
      if (CassImplModel.eq(((CassFunction) myDelegate).getLanguage(), _language)) return;
      modifying(true);
      ((CassFunction) myDelegate).setLanguage(_language);
    }
  }

}
