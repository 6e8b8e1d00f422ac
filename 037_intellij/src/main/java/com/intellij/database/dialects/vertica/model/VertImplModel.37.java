package com.intellij.database.dialects.vertica.model;

import com.intellij.database.dialects.vertica.model.properties.VertRoutineType;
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

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Model element for a routine: wraps a VertRoutine delegate and forwards its properties,
   * naming and argument children to the model.
   */
  static final class Routine extends BaseRegularNamedElement<VertRoutine> implements VertRoutine {
    /**
     * The only child family of a routine. Arguments are positioned and named, and each one is
     * built by RoutineArgument::new with this routine as owner.
     */
    private final BasePositioningNamingFamily<? extends VertRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Runs after super() has stored the delegate, so getObjectId() can read the id that this
     * routine is registered under in the database.
     */
    private Routine(@NotNull BaseFamily<VertRoutine, Routine> parentFamily, @Nullable VertRoutine delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // A routine's parent family is owned by its schema, so the owner is cast to Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertRoutine, Routine> getParentFamily() {
      // Routines are held in a naming, identifying family, so the narrower return type is just a
      // cast of the inherited value.
      return (BaseNamingIdentifyingFamily<VertRoutine, Routine>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate, without calling modifying().
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence, which for a routine means just its arguments in
      // family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(): ARGUMENT is the only kind a routine
      // owns.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * True as soon as at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return VertGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      VertGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return VertGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      VertGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return VertGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the array without copying it. An empty call sets an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is taken from the parent schema, not stored on the routine.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends VertRoutineArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Every kind other than ARGUMENT yields null, because the routine has no other families.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // The equality check skips unchanged ids, so the model is not marked modified and the
      // registration is not touched for them.
      if (myDelegate.getObjectId() != objectId) {
        modifying(true);
        Database database = (Database)getDatabase();
        // Deregister before the delegate changes, because getObjectId() reads the delegate. Doing
        // it afterwards would leave the old id still mapped to this routine.
        database.deregisterIdentifiedElement(getObjectId());
        myDelegate.setObjectId(objectId);
        // Re-register under the new id so that id lookups keep finding this routine.
        database.registerIdentifiedElement(getObjectId(), this);
      }
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // As with the other setters, modifying(true) is called only when the value really differs
      // and always before the delegate changes.
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        // The old name must be captured before the delegate is updated, because handleRename needs
        // the previous name.
        String oldName = getName();
        myDelegate.setName(name);
        VertGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() != nameSurrogate) {
        modifying(true);
        myDelegate.setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() != nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() != nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are nullable, so they are compared with eq instead of equals. The same applies to
      // library name, class name and language.
      if (!eq(myDelegate.getComment(), comment)) {
        modifying(true);
        myDelegate.setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() != outdated) {
        modifying(true);
        myDelegate.setOutdated(outdated);
      }
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() != sourceTextLength) {
        modifying(true);
        myDelegate.setSourceTextLength(sourceTextLength);
      }
    }

    @Override
    public @NotNull VertRoutineType getRoutineType() {
      return myDelegate.getRoutineType();
    }

    @Override
    public void setRoutineType(@NotNull VertRoutineType routineType) {
      // The routine type is non-null on both sides, so plain equals is used here.
      if (!myDelegate.getRoutineType().equals(routineType)) {
        modifying(true);
        myDelegate.setRoutineType(routineType);
      }
    }

    @Override
    public @Nullable String getLibraryName() {
      return myDelegate.getLibraryName();
    }

    @Override
    public void setLibraryName(@Nullable String libraryName) {
      if (!eq(myDelegate.getLibraryName(), libraryName)) {
        modifying(true);
        myDelegate.setLibraryName(libraryName);
      }
    }

    @Override
    public @Nullable String getClassName() {
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      if (!eq(myDelegate.getClassName(), className)) {
        modifying(true);
        myDelegate.setClassName(className);
      }
    }

    @Override
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String language) {
      if (!eq(myDelegate.getLanguage(), language)) {
        modifying(true);
        myDelegate.setLanguage(language);
      }
    }
  }
}
