package com.intellij.database.dialects.snowflake.model;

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

/**
 * Needed for the generic casts, such as getParentFamily() narrowing to
 * BaseNamingFamily<SFlakeRoutine, Routine>.
 */
@SuppressWarnings("unchecked")
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Snowflake routine element; its names, flags and properties are kept in the delegate.
   */
  static final class Routine extends BaseRegularNamedElement<SFlakeRoutine> implements SFlakeRoutine {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<SFlakeRoutine, Routine> parentFamily, @Nullable SFlakeRoutine delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the naming family that holds routines is taken to be a Schema; the cast fails
     * if the routine sits under any other owner.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeRoutine, Routine> getParentFamily() {
      return (BaseNamingFamily<SFlakeRoutine, Routine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate and do not call modifying(true).
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is not stored on the routine but reached through the parent schema.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Flattens every family, so the children are exactly the arguments, in family order.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.<BasicModElement>id());
    }

    /**
     * Must match getFamilies() and familyOf(): ARGUMENT is the only child kind, and myArguments is
     * its only family.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * Created with this routine as owner, so each argument's parent family is this one;
     * RoutineArgument::new builds elements added to it. Position and name both identify an
     * argument.
     */
    private final BasePositioningNamingFamily<? extends SFlakeRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    /**
     * True only when at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The no-argument identity includes surrogate information; use identity(false) to leave it
     * out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return SFlakeGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      SFlakeGeneratedModelUtil.setDeterministic(this, deterministic);
    }
    
    @Override
    public boolean isInvalid() {
      return SFlakeGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SFlakeGeneratedModelUtil.setInvalid(this, invalid);
    }
    
    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    
    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, so the list passed on cannot grow or
     * shrink.
     */
    public void setErrors(SourceError... errors) { setErrors(Arrays.asList(errors)); }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SFlakeRoutineArgument> getArguments() {
      return myArguments;
    }

    /**
     * Any kind other than ARGUMENT gets null, as a routine owns no other families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns before marking the model modified when the name is unchanged, so an equal rename
     * neither flags a change nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }

      // Each setter follows the same order: compare, call modifying(true), then write to the
      // delegate. Writing an equal value is a no-op and does not mark the model changed.
      modifying(true);
      // Read before the delegate is updated: getName() reads the delegate, so after setName it
      // would already return the new name and handleRename would get no previous name.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null on either side, so eq is used instead of equals; setLanguage does
      // the same.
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
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }

      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The routine kind is @NotNull, so equals can be called on the current value directly.
      if (myDelegate.getRoutineKind().equals(routineKind)) {
        return;
      }

      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String language) {
      if (eq(myDelegate.getLanguage(), language)) return;

      modifying(true);
      myDelegate.setLanguage(language);
    }

    @Override
    public boolean isSecure() {
      return myDelegate.isSecure();
    }

    @Override
    public void setSecure(boolean secure) {
      if (myDelegate.isSecure() == secure) {
        return;
      }

      modifying(true);
      myDelegate.setSecure(secure);
    }

    @Override
    public boolean isImmutable() {
      return myDelegate.isImmutable();
    }

    @Override
    public void setImmutable(boolean immutable) {
      if (myDelegate.isImmutable() == immutable) {
        return;
      }

      modifying(true);
      myDelegate.setImmutable(immutable);
    }

    @Override
    public boolean isCalledOnNull() {
      return myDelegate.isCalledOnNull();
    }

    @Override
    public void setCalledOnNull(boolean calledOnNull) {
      if (myDelegate.isCalledOnNull() == calledOnNull) {
        return;
      }

      modifying(true);
      myDelegate.setCalledOnNull(calledOnNull);
    }

    @Override
    public boolean isExecuteAsOwner() {
      return myDelegate.isExecuteAsOwner();
    }

    @Override
    public void setExecuteAsOwner(boolean executeAsOwner) {
      if (myDelegate.isExecuteAsOwner() == executeAsOwner) {
        return;
      }

      modifying(true);
      myDelegate.setExecuteAsOwner(executeAsOwner);
    }

  }


}
