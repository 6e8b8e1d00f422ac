package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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

  static final class PersistentFunction extends BaseRegularNamedElement<HivePersistentFunction> implements HivePersistentFunction {
    /**
     * Arguments are kept in position order. Argument::new builds each child with this function as
     * its owner.
     */
    private final BasePositioningNamingFamily<? extends HiveArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is the generic ROUTINE. getRoutineKind reports the narrower FUNCTION.
      return ObjectKind.ROUTINE;
    }

    private PersistentFunction(@NotNull BaseFamily<HivePersistentFunction, PersistentFunction> parentFamily,
                               @Nullable HivePersistentFunction delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of the parent family must be a Schema, or this cast throws ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<HivePersistentFunction, PersistentFunction> getParentFamily() {
      // The cast relies on the parent family always being a naming family.
      return (BaseNamingFamily<HivePersistentFunction, PersistentFunction>)super.getParentFamily();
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

    @NotNull
    @Override
    public HiveImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. Since getFamilies holds only arguments, the
      // children are just the arguments, in family order.
      return JBIterable.<BasicModElement>from(getFamilies()).flatten(Functions.<BasicModElement>id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf, which also expose only arguments.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      // Only arguments count, so a function with no arguments reports no children.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate flag.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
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

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. With no arguments, the
      // errors are set to an empty list.
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return DasRoutine.Kind.FUNCTION;
    }

    // The routine kind is always FUNCTION; the setter ignores its argument.
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends HiveArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Any other kind has no family here, so callers get null, not an empty family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so neither modifying nor handleRename runs.
      if (myDelegate.getName().equals(name)) return;
      // Calls modifying before the delegate changes, so the model sees the change while the old
      // state is still present.
      modifying(true);
      // Keeps the previous name for handleRename, which runs after the delegate already holds the
      // new one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, this skips the write and the modifying call when the value is
      // unchanged.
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used so that null and non-null comments compare without a NullPointerException. Two
      // nulls count as equal.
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
      // Compared as plain ints, so a length of zero is stored like any other value.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Nullable
    @Override
    public String getClassName() {
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      // A null class name is compared and stored like the comment, with eq deciding whether
      // anything changes.
      if (eq(myDelegate.getClassName(), className)) return;
      modifying(true);
      myDelegate.setClassName(className);
    }

  }

}
