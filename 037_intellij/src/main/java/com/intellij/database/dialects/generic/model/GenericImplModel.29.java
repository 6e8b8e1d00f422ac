package com.intellij.database.dialects.generic.model;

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

@SuppressWarnings("unchecked")
public final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Routine inside a package; delegates its properties and names to the wrapped delegate
   * and to the generated model utilities, and owns the family of its arguments.
   */
  static final class PackageRoutine extends BaseRegularNamedElement<GenericPackageRoutine> implements GenericPackageRoutine {
    private PackageRoutine(@NotNull BaseFamily<GenericPackageRoutine, PackageRoutine> parentFamily, @Nullable GenericPackageRoutine delegate) {
      super(parentFamily, delegate);
    }
    @Override
    public @NotNull BaseNamingFamily<GenericPackageRoutine, PackageRoutine> getParentFamily() {
      return (BaseNamingFamily<GenericPackageRoutine, PackageRoutine>)super.getParentFamily();
    }
    @Override
    public @NotNull Package getParent() {
      // The owner of the parent family is always the enclosing Package; the cast fails for any
      // other owner.
      return (GenericImplModel.Package)getParentFamily().owner;
    }
    @Override
    public @NotNull com.intellij.database.model.basic.BasicElement getDasParent() {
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
    public @NotNull GenericImplModel getModel() {
      // The model is taken from the parent package rather than stored here.
      return getParent().getModel();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened in family order; with only the
      // argument family, this is the arguments in their family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
    /**
     * Arguments are the only children, so an empty argument family means no children.
     */
    public boolean hasChildren() { return !myArguments.isEmpty();
    }

    /**
     * Arguments keep both position and name, and are built through Argument::new with this routine
     * as owner.
     */
    private final BasePositioningNamingFamily<? extends GenericArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT has a family; any other kind yields null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }
    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }
    @Override
    public void setName(@NotNull String name) {
      // A same-name rename returns early, so modifying and handleRename run only on a real change.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate is written, so the change is signalled while
      // the old state is still in place.
      modifying(true);
      // The old name is captured before the delegate is renamed, since handleRename needs the
      // previous value and getName reads from the delegate.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns without calling modifying when the value is unchanged, so repeated
      // writes of the same value do not mark the element as modified.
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Routine kinds are compared with equals, so a null kind would fail here rather than be
      // stored.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }
    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }
    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }
    @Override
    public void setComment(@Nullable String comment) {
      GenericGeneratedModelUtil.setComment(this, comment);
    }
    @Override
    public boolean isDeterministic() {
      return GenericGeneratedModelUtil.isDeterministic(this);
    }
    @Override
    public void setDeterministic(boolean deterministic) {
      GenericGeneratedModelUtil.setDeterministic(this, deterministic);
    }
    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }
    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }
    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }
    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }
    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }
    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }
    /**
     * Varargs form; an empty call stores an empty list of errors.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }
    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not null, so the null branch only guards against a missing parent at
      // runtime.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable GenericSchema getSchema() {
      // A routine without a package has no schema, and null is returned.
      GenericPackage peer = getPackage();
      return peer != null ? peer.getSchema() : null;
    }
  }
}
