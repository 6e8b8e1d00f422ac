package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy;
import com.intellij.database.dialects.db2.model.properties.Db2NullInputAction;
import com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle;
import com.intellij.database.dialects.db2.model.properties.Db2ProgramType;
import com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess;
import com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Model element of a method of a structured type; its properties are kept in the delegate
   * and every change goes through {@code modifying(true)} first.
   */
  static final class Method extends BaseRegularNamedElement<Db2Method> implements Db2Method {
    /**
     * Argument family owned by this method; Argument::new creates each child of kind ARGUMENT, and
     * the family keeps them in position order.
     */
    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Arguments are the only child family, so this list always has exactly one entry.
      return Collections.singletonList(myArguments);
    }
    public boolean hasChildren() {
      // True only when at least one argument exists; a method with no parameters reports no
      // children.
      return !myArguments.isEmpty();
    }
    @Override
    public @Nullable String getRealName() {
      // The cast selects the BasicNamedElement overload of the util method.
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    @NotNull
    @Override
    public String identity() {
      // The one-argument form with true, so the identity includes surrogate names.
      String result = identity(true);
      return result;
    }
    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // The cast selects the BasicElement overload of the util method.
      var result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      return result;
    }
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }
    public @NotNull String calculateDisplayOrder() {
      // The cast selects the overloadable variant, which has to tell apart methods sharing a name.
      String result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      return result;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String result = Db2GeneratedModelUtil.identity(this, includingSurrogate);
      return result;
    }

    @NotNull
    public String getDisplayName() {
      String result = Db2GeneratedModelUtil.getDisplayName(this);
      return result;
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }
    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }
    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }
    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }
    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }
    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }
    @Override
    public @NotNull List<SourceError> getErrors() {
      @NotNull List<SourceError> result = Db2GeneratedModelUtil.getErrors(this);
      return result;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; with no arguments it passes an empty list, and the list Arrays.asList
     * returns is fixed-size and backed by the given array.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }
    @Override
    public BasicDatabase getDatabase() {
      // A detached method has no parent and therefore no database, so this returns null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable Db2Schema getSchema() {
      // The schema is reached through the owning type, not through the parent, and is null while
      // there is no def type.
      Db2DefType defType = getDefType();
      return defType != null ? defType.getSchema() : null;
    }
    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends Db2Argument> getArguments() {
      var result = myArguments;
      return result;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT maps to a family; every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }
    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op and does not mark the element as modified.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) comes before any change, in every setter, so the model sees the change
      // announced before state moves.
      modifying(true);
      Root database = (Root)getDatabase();
      // Order matters: getObjectId still reads the old id here, so the old registration is dropped
      // before the delegate changes and the new id is registered after. Swapping these lines would
      // leave the old id registered or register under the wrong key.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }
    @NotNull
    @Override
    public String getName() {
      String result = myDelegate.getName();
      return result;
    }
    @Override
    public void setName(@NotNull String name) {
      // name is @NotNull, so equals on the stored name never sees a null argument.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because handleRename needs both the
      // old name and the new state.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the delegate holds the new name, so the rename handling sees the element
      // already renamed.
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Boolean and int setters compare with ==, and an unchanged value returns before
      // modifying(true). Repeated sets with the same value therefore leave the model untouched.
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
    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind result = myDelegate.getRoutineKind();
      return result;
    }
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Routine kind is @NotNull, so calling equals on the current value is valid here.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getSpecificName() {
      return myDelegate.getSpecificName();
    }
    @Override
    public void setSpecificName(@Nullable String specificName) {
      // Nullable properties are compared with Db2ImplModel.eq rather than equals, because the
      // current value may be null and calling equals on null would throw.
      if (Db2ImplModel.eq(myDelegate.getSpecificName(), specificName)) return;
      modifying(true);
      myDelegate.setSpecificName(specificName);
    }
    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }
    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }
    @Override
    public boolean isExternal() {
      return myDelegate.isExternal();
    }
    @Override
    public void setExternal(boolean external) {
      if (myDelegate.isExternal() == external) return;
      modifying(true);
      myDelegate.setExternal(external);
    }
    @Override
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }
    @Override
    public void setLanguage(@Nullable String language) {
      if (Db2ImplModel.eq(myDelegate.getLanguage(), language)) return;
      modifying(true);
      myDelegate.setLanguage(language);
    }
    @Override
    public int getDynamicResultSets() {
      return myDelegate.getDynamicResultSets();
    }
    @Override
    public void setDynamicResultSets(int dynamicResultSets) {
      if (myDelegate.getDynamicResultSets() == dynamicResultSets) return;
      modifying(true);
      myDelegate.setDynamicResultSets(dynamicResultSets);
    }
    @Override
    public @Nullable Db2RoutineSqlAccess getSqlAccess() {
      return myDelegate.getSqlAccess();
    }
    @Override
    public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
      if (Db2ImplModel.eq(myDelegate.getSqlAccess(), sqlAccess)) return;
      modifying(true);
      myDelegate.setSqlAccess(sqlAccess);
    }
    @Override
    public boolean isDeterministic() {
      return myDelegate.isDeterministic();
    }
    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDelegate.isDeterministic() == deterministic) return;
      modifying(true);
      myDelegate.setDeterministic(deterministic);
    }
    @Override
    public @Nullable Db2NullInputAction getNullInputAction() {
      return myDelegate.getNullInputAction();
    }
    @Override
    public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
      if (Db2ImplModel.eq(myDelegate.getNullInputAction(), nullInputAction)) return;
      modifying(true);
      myDelegate.setNullInputAction(nullInputAction);
    }
    @Override
    public boolean isFenced() {
      return myDelegate.isFenced();
    }
    @Override
    public void setFenced(boolean fenced) {
      if (myDelegate.isFenced() == fenced) return;
      modifying(true);
      myDelegate.setFenced(fenced);
    }
    @Override
    public boolean isThreadSafe() {
      return myDelegate.isThreadSafe();
    }
    @Override
    public void setThreadSafe(boolean threadSafe) {
      if (myDelegate.isThreadSafe() == threadSafe) return;
      modifying(true);
      myDelegate.setThreadSafe(threadSafe);
    }
    @Override
    public boolean isExternalAction() {
      return myDelegate.isExternalAction();
    }
    @Override
    public void setExternalAction(boolean externalAction) {
      if (myDelegate.isExternalAction() == externalAction) return;
      modifying(true);
      myDelegate.setExternalAction(externalAction);
    }
    @Override
    public @Nullable Db2ParameterStyle getParameterStyle() {
      return myDelegate.getParameterStyle();
    }
    @Override
    public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
      if (Db2ImplModel.eq(myDelegate.getParameterStyle(), parameterStyle)) return;
      modifying(true);
      myDelegate.setParameterStyle(parameterStyle);
    }
    @Override
    public boolean isWithDbInfo() {
      return myDelegate.isWithDbInfo();
    }
    @Override
    public void setWithDbInfo(boolean withDbInfo) {
      if (myDelegate.isWithDbInfo() == withDbInfo) return;
      modifying(true);
      myDelegate.setWithDbInfo(withDbInfo);
    }
    @Override
    public @Nullable Db2SavepointLevel getSavepointLevel() {
      return myDelegate.getSavepointLevel();
    }
    @Override
    public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
      if (Db2ImplModel.eq(myDelegate.getSavepointLevel(), savepointLevel)) return;
      modifying(true);
      myDelegate.setSavepointLevel(savepointLevel);
    }
    @Override
    public @Nullable String getExternalName() {
      return myDelegate.getExternalName();
    }
    @Override
    public void setExternalName(@Nullable String externalName) {
      if (Db2ImplModel.eq(myDelegate.getExternalName(), externalName)) return;
      modifying(true);
      myDelegate.setExternalName(externalName);
    }
    @Override
    public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }
    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
      if (Db2ImplModel.eq(myDelegate.getCommitOnReturn(), commitOnReturn)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(commitOnReturn);
    }
    @Override
    public @Nullable Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }
    @Override
    public void setProgramType(@Nullable Db2ProgramType programType) {
      if (Db2ImplModel.eq(myDelegate.getProgramType(), programType)) return;
      modifying(true);
      myDelegate.setProgramType(programType);
    }
    @Override
    public int getScratchpadSize() {
      return myDelegate.getScratchpadSize();
    }
    @Override
    public void setScratchpadSize(int scratchpadSize) {
      if (myDelegate.getScratchpadSize() == scratchpadSize) return;
      modifying(true);
      myDelegate.setScratchpadSize(scratchpadSize);
    }
    @Override
    public boolean isFinalCall() {
      return myDelegate.isFinalCall();
    }
    @Override
    public void setFinalCall(boolean finalCall) {
      if (myDelegate.isFinalCall() == finalCall) return;
      modifying(true);
      myDelegate.setFinalCall(finalCall);
    }
    @Override
    public boolean isAllowParallel() {
      return myDelegate.isAllowParallel();
    }
    @Override
    public void setAllowParallel(boolean allowParallel) {
      if (myDelegate.isAllowParallel() == allowParallel) return;
      modifying(true);
      myDelegate.setAllowParallel(allowParallel);
    }
    @Override
    public boolean isSecured() {
      return myDelegate.isSecured();
    }
    @Override
    public void setSecured(boolean secured) {
      if (myDelegate.isSecured() == secured) return;
      modifying(true);
      myDelegate.setSecured(secured);
    }
    @Override
    public boolean isOverriding() {
      return myDelegate.isOverriding();
    }
    @Override
    public void setOverriding(boolean overriding) {
      if (myDelegate.isOverriding() == overriding) return;
      modifying(true);
      myDelegate.setOverriding(overriding);
    }
    @Override
    public boolean isSelfAsResult() {
      return myDelegate.isSelfAsResult();
    }
    @Override
    public void setSelfAsResult(boolean selfAsResult) {
      if (myDelegate.isSelfAsResult() == selfAsResult) return;
      modifying(true);
      myDelegate.setSelfAsResult(selfAsResult);
    }
  }
}
