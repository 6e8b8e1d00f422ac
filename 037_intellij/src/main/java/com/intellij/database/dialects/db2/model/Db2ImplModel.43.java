package com.intellij.database.dialects.db2.model;
import com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy;
import com.intellij.database.dialects.db2.model.properties.Db2NullInputAction;
import com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle;
import com.intellij.database.dialects.db2.model.properties.Db2ProgramType;
import com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess;
import com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Each setter returns early on an equal value, so modifying(true) runs only for a real change
   * and comes before the delegate is written. Nullable values are compared with eq, so null equals
   * null.
   */
  static final class ModuleRoutine extends BaseRegularNamedElement<Db2ModuleRoutine> implements Db2ModuleRoutine {

    /**
     * Arguments keep their position as well as their name, and new ones are built through
     * Argument::new with this routine as owner.
     */
    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @Nullable Db2Schema getSchema() {
      // A routine outside any module has no schema; null is returned instead of failing.
      Db2Module module = getModule();
      return module != null ? module.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child family; every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      else {
        return null;
      }
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An equal id returns before modifying(true) and before the registry is touched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // The id is read from the delegate, so this deregisters the old id. Doing it after
      // setObjectId would remove the entry for the new id and leave the old one behind.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registers again only after the delegate holds the new id, so the database maps objectId to
      // this element. Example: changing 7 to 9 removes the entry for 7 and adds one for 9.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so a change only in letter case still counts as a rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Captured before the delegate changes, because getName() reads through to the delegate.
      // After line 77 it would already return the new name.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the new name is stored, with the old name passed separately, so both are
      // available to the rename handling.
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      // The kind is non-null, so equals is safe here, whereas the nullable properties below use
      // eq.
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
      if (eq(myDelegate.getSpecificName(), specificName)) return;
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
      if (eq(myDelegate.getLanguage(), language)) return;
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
      if (eq(myDelegate.getSqlAccess(), sqlAccess)) return;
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
      if (eq(myDelegate.getNullInputAction(), nullInputAction)) return;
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
      if (eq(myDelegate.getParameterStyle(), parameterStyle)) return;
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
      if (eq(myDelegate.getSavepointLevel(), savepointLevel)) return;
      modifying(true);
      myDelegate.setSavepointLevel(savepointLevel);
    }

    @Override
    public @Nullable String getExternalName() {
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String externalName) {
      if (eq(myDelegate.getExternalName(), externalName)) return;
      modifying(true);
      myDelegate.setExternalName(externalName);
    }

    @Override
    public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }

    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
      if (eq(myDelegate.getCommitOnReturn(), commitOnReturn)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(commitOnReturn);
    }

    @Override
    public @Nullable Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }

    @Override
    public void setProgramType(@Nullable Db2ProgramType programType) {
      if (eq(myDelegate.getProgramType(), programType)) return;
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
    public boolean isPublished() {
      return myDelegate.isPublished();
    }

    @Override
    public void setPublished(boolean published) {
      if (myDelegate.isPublished() == published) return;
      modifying(true);
      myDelegate.setPublished(published);
    }
  }

  static final class Method extends BaseRegularNamedElement<Db2Method> implements Db2Method {

    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    /**
     * The superclass constructor must run first so the delegate and parent family exist before
     * getObjectId() and getDatabase() are called.
     */
    private Method(@NotNull BaseFamily<Db2Method, Method> parentFamily, @Nullable Db2Method delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.METHOD;
    }

    @NotNull
    @Override
    public DefType getParent() {
      // The cast assumes a Method's parent family is always owned by a DefType. Any other owner
      // fails here with a ClassCastException.
      return (DefType)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Db2Method, Method> getParentFamily() {
      // Narrows the superclass result; this holds only if the family passed to the constructor is
      // a BaseNamingIdentifyingFamily.
      return (BaseNamingIdentifyingFamily<Db2Method, Method>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported straight through the delegate, without the
      // modifying(true) step the setters perform.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is taken from the parent DefType instead of being stored, so a method follows
      // whatever model its parent belongs to.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Each family is itself iterable, so flattening with the identity function yields the
      // elements of all families in one sequence.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds as the families this element holds; arguments are the only child
      // kind.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }
  }
}
