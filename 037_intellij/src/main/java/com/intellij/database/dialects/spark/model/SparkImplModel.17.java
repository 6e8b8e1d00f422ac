package com.intellij.database.dialects.spark.model;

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

/**
 * Model for the Spark dialect; element classes nested here keep their state in a delegate and
 * route shared behaviour through SparkGeneratedModelUtil.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {

  /**
   * Function element of a schema. Its own data lives in myDelegate, read and written through the
   * SparkFunction interface, and its only child family holds arguments.
   */
  static final class Function extends BaseRegularNamedElement<SparkFunction> implements SparkFunction {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Positioning naming family, so arguments keep their declared order as well as their names.
     * Argument::new builds each child with this function as owner.
     */
    @NotNull
    private final BasePositioningNamingFamily<? extends SparkArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    private Function(@NotNull BaseFamily<SparkFunction, Function> parentFamily, @Nullable SparkFunction next) {
      super(parentFamily, next);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The parent family's owner is cast to Schema, so a function must only be placed in a family
      // owned by a Schema or this throws ClassCastException.
      Schema result = (Schema)getParentFamily().owner;
      return result;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseNamingFamily<SparkFunction, Function> getParentFamily() {
      // Unchecked cast: the constructor takes a plain BaseFamily, but callers rely on it being a
      // naming family of functions.
      BaseNamingFamily<SparkFunction, Function> result = (BaseNamingFamily<SparkFunction, Function>)super.getParentFamily();
      return result;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      BasicElement result = getParent();
      return result;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SparkFunction)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      ((SparkFunction)myDelegate).importProperties(properties);
    }

    @NotNull
    @Override
    public SparkImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = SparkGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family from getFamilies(), so a family added there also shows up here
      // without further change.
      return JBIterable.from(getFamilies()).<@NotNull BasicModElement>flatten(Functions.id());
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies() and familyOf(); a new child
      // family has to be added in all three.
      return Collections.<ObjectKind>singletonList(ObjectKind.ARGUMENT);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myArguments);
    }

    /**
     * Only arguments count as children, so a function with no arguments reports none.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return SparkGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SparkGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SparkGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SparkGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return SparkGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SparkGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; passing no errors stores an empty list through the List overload.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return SparkGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      SparkGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return SparkGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      SparkGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared @NotNull, so the null branch is defensive only.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SparkArgument> getArguments() {
      return myArguments;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for any kind other than ARGUMENT; callers must handle that.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @NotNull
    @org.jetbrains.annotations.NonNls
    @Override
    public String getName() {
      return ((SparkFunction)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull @org.jetbrains.annotations.NonNls String name) {
      // Renaming to the current name returns early, so no modification is recorded and no rename
      // handling runs.
      if (((SparkFunction)myDelegate).getName().equals(name)) return;
      // Marks the element as changing before the delegate is written; each setter below follows
      // the same order.
      modifying(true);
      // Captured before setName so handleRename receives the previous name, not the new one.
      String oldName = getName();
      ((SparkFunction)myDelegate).setName(name);
      // Runs after the delegate holds the new name, so handleRename sees both old and new values.
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return ((SparkFunction)myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Same early return as setName: an unchanged flag records no modification. The name flags
      // and outdated state are written without rename handling.
      if (((SparkFunction)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return ((SparkFunction)myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((SparkFunction)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return ((SparkFunction)myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((SparkFunction)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameQuoted(nameQuoted);
    }

    public boolean isOutdated() {
      return ((SparkFunction)myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((SparkFunction)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((SparkFunction)myDelegate).setOutdated(outdated);
    }

    public int getSourceTextLength() {
      return ((SparkFunction)myDelegate).getSourceTextLength();
    }

    public void setSourceTextLength(int sourceTextLength) {
      // Compared by value; setting the same length is a no-op and does not mark the element as
      // modified.
      if (((SparkFunction)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((SparkFunction)myDelegate).setSourceTextLength(sourceTextLength);
    }

  }

}
