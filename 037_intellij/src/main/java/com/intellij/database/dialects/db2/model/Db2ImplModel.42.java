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
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Wraps a Db2Routine delegate. Each getter reads the delegate directly, and each setter writes
   * only when the value really changes, so modifying(true) never fires for a no-op assignment.
   */
  static final class Routine extends BaseModel.BaseRegularNamedElement<Db2Routine> implements Db2Routine {
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean v) {
      // Returns early on an unchanged value so the model is not marked modified. The other setters
      // in this class follow the same rule: == for primitives, eq(...) for nullable values.
      if (myDelegate.isNameQuoted() == v) return;
      // Flags the change before the delegate is written, so the modification is registered even if
      // the write itself fails.
      modifying(true);
      myDelegate.setNameQuoted(v);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String v) {
      if (eq(myDelegate.getComment(), v)) return;
      modifying(true);
      myDelegate.setComment(v);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean v) {
      if (myDelegate.isOutdated() == v) return;
      modifying(true);
      myDelegate.setOutdated(v);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int v) {
      if (myDelegate.getSourceTextLength() == v) return;
      modifying(true);
      myDelegate.setSourceTextLength(v);
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      // The delegate's kind is returned as-is. A null from the delegate breaks this getter's
      // non-null contract and surfaces as an IllegalStateException.
      DasRoutine.Kind t = myDelegate.getRoutineKind();
      if (t == null) $$$reportNull$$$0(23);
      return t;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind v) {
      if (v == null) $$$reportNull$$$0(24);
      // Calls equals on the current kind, so the delegate is expected to hold a non-null kind
      // already. This matches the getter's contract.
      if (myDelegate.getRoutineKind().equals(v)) return;
      modifying(true);
      myDelegate.setRoutineKind(v);
    }

    @Override
    @Nullable
    public String getSpecificName() {
      return myDelegate.getSpecificName();
    }

    @Override
    public void setSpecificName(@Nullable String v) {
      if (eq(myDelegate.getSpecificName(), v)) return;
      modifying(true);
      myDelegate.setSpecificName(v);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean v) {
      if (myDelegate.isAutoCreated() == v) return;
      modifying(true);
      myDelegate.setAutoCreated(v);
    }

    @Override
    public boolean isExternal() {
      return myDelegate.isExternal();
    }

    @Override
    public void setExternal(boolean v) {
      if (myDelegate.isExternal() == v) return;
      modifying(true);
      myDelegate.setExternal(v);
    }

    @Override
    @Nullable
    public String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String v) {
      if (eq(myDelegate.getLanguage(), v)) return;
      modifying(true);
      myDelegate.setLanguage(v);
    }

    @Override
    public int getDynamicResultSets() {
      return myDelegate.getDynamicResultSets();
    }

    @Override
    public void setDynamicResultSets(int v) {
      if (myDelegate.getDynamicResultSets() == v) return;
      modifying(true);
      myDelegate.setDynamicResultSets(v);
    }

    @Override
    @Nullable
    public Db2RoutineSqlAccess getSqlAccess() {
      return myDelegate.getSqlAccess();
    }

    @Override
    public void setSqlAccess(@Nullable Db2RoutineSqlAccess v) {
      if (eq(myDelegate.getSqlAccess(), v)) return;
      modifying(true);
      myDelegate.setSqlAccess(v);
    }

    @Override
    public boolean isDeterministic() {
      return myDelegate.isDeterministic();
    }

    @Override
    public void setDeterministic(boolean v) {
      if (myDelegate.isDeterministic() == v) return;
      modifying(true);
      myDelegate.setDeterministic(v);
    }

    @Override
    @Nullable
    public Db2NullInputAction getNullInputAction() {
      return myDelegate.getNullInputAction();
    }

    @Override
    public void setNullInputAction(@Nullable Db2NullInputAction v) {
      if (eq(myDelegate.getNullInputAction(), v)) return;
      modifying(true);
      myDelegate.setNullInputAction(v);
    }

    @Override
    public boolean isFenced() {
      return myDelegate.isFenced();
    }

    @Override
    public void setFenced(boolean v) {
      if (myDelegate.isFenced() == v) return;
      modifying(true);
      myDelegate.setFenced(v);
    }

    @Override
    public boolean isThreadSafe() {
      return myDelegate.isThreadSafe();
    }

    @Override
    public void setThreadSafe(boolean v) {
      if (myDelegate.isThreadSafe() == v) return;
      modifying(true);
      myDelegate.setThreadSafe(v);
    }

    @Override
    public boolean isExternalAction() {
      return myDelegate.isExternalAction();
    }

    @Override
    public void setExternalAction(boolean v) {
      if (myDelegate.isExternalAction() == v) return;
      modifying(true);
      myDelegate.setExternalAction(v);
    }

    @Override
    @Nullable
    public Db2ParameterStyle getParameterStyle() {
      return myDelegate.getParameterStyle();
    }

    @Override
    public void setParameterStyle(@Nullable Db2ParameterStyle v) {
      if (eq(myDelegate.getParameterStyle(), v)) return;
      modifying(true);
      myDelegate.setParameterStyle(v);
    }

    @Override
    public boolean isWithDbInfo() {
      return myDelegate.isWithDbInfo();
    }

    @Override
    public void setWithDbInfo(boolean v) {
      if (myDelegate.isWithDbInfo() == v) return;
      modifying(true);
      myDelegate.setWithDbInfo(v);
    }

    @Override
    @Nullable
    public Db2SavepointLevel getSavepointLevel() {
      return myDelegate.getSavepointLevel();
    }

    @Override
    public void setSavepointLevel(@Nullable Db2SavepointLevel v) {
      if (eq(myDelegate.getSavepointLevel(), v)) return;
      modifying(true);
      myDelegate.setSavepointLevel(v);
    }

    @Override
    @Nullable
    public String getExternalName() {
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String v) {
      if (eq(myDelegate.getExternalName(), v)) return;
      modifying(true);
      myDelegate.setExternalName(v);
    }

    @Override
    @Nullable
    public Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }

    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy v) {
      if (eq(myDelegate.getCommitOnReturn(), v)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(v);
    }

    @Override
    @Nullable
    public Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }

    @Override
    public void setProgramType(@Nullable Db2ProgramType v) {
      if (eq(myDelegate.getProgramType(), v)) return;
      modifying(true);
      myDelegate.setProgramType(v);
    }

    @Override
    public int getScratchpadSize() {
      return myDelegate.getScratchpadSize();
    }

    @Override
    public void setScratchpadSize(int v) {
      if (myDelegate.getScratchpadSize() == v) return;
      modifying(true);
      myDelegate.setScratchpadSize(v);
    }

    @Override
    public boolean isFinalCall() {
      return myDelegate.isFinalCall();
    }

    @Override
    public void setFinalCall(boolean v) {
      if (myDelegate.isFinalCall() == v) return;
      modifying(true);
      myDelegate.setFinalCall(v);
    }

    @Override
    public boolean isAllowParallel() {
      return myDelegate.isAllowParallel();
    }

    @Override
    public void setAllowParallel(boolean v) {
      if (myDelegate.isAllowParallel() == v) return;
      modifying(true);
      myDelegate.setAllowParallel(v);
    }

    @Override
    public boolean isSecured() {
      return myDelegate.isSecured();
    }

    @Override
    public void setSecured(boolean v) {
      if (myDelegate.isSecured() == v) return;
      modifying(true);
      myDelegate.setSecured(v);
    }

    /**
     * Builds a null-contract message and always throws. Indices 1, 5, 6, 18, 20, 22 and 24 name a
     * null parameter and end in IllegalArgumentException. Every other index names a method that
     * returned null and ends in IllegalStateException.
     */
    private static void $$$reportNull$$$0(int i) {
      String cannotBeNullMsg = "@NotNull method %s.%s must not return null";
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          // For a parameter index the message has three slots: parameter, class and method. For
          // example, 24 gives "Argument for @NotNull parameter 'routineKind' of
          // com/intellij/database/dialects/db2/model/Db2ImplModel$Routine.setRoutineKind must not
          // be null".
          cannotBeNullMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      // For a return index only args[0] (class) and args[1] (method) are filled. For example, 23
      // yields "@NotNull method
      // com/intellij/database/dialects/db2/model/Db2ImplModel$Routine.getRoutineKind must not
      // return null". The unused third slot stays null and is ignored by String.format.
      Object[] args = new Object[3];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 18:
          args[0] = "errors";
          break;
        case 20:
          args[0] = "kind";
          break;
        case 22:
          args[0] = "name";
          break;
        case 24:
          args[0] = "routineKind";
          break;
        default:
          args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$Routine";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$Routine";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 17:
          args[1] = "getErrors";
          break;
        case 19:
          args[1] = "getArguments";
          break;
        case 21:
          args[1] = "getName";
          break;
        case 23:
          args[1] = "getRoutineKind";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 18:
          args[2] = "setErrors";
          break;
        case 20:
          args[2] = "familyOf";
          break;
        case 22:
          args[2] = "setName";
          break;
        case 24:
          args[2] = "setRoutineKind";
          break;
        default:
          break;
      }
      String msg = String.format(cannotBeNullMsg, args);
      // The index sets here must match the first switch, or the message text and the exception
      // type will disagree.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          throw new IllegalArgumentException(msg);
        default:
          throw new IllegalStateException(msg);
      }
    }
  }

  static final class ModuleRoutine extends BaseModel.BaseRegularNamedElement<Db2ModuleRoutine> implements Db2ModuleRoutine {
    /**
     * Arguments are kept by position and by name. The field initializer runs before the
     * constructor body, so this family already exists when the element registers itself.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments =
      new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    /**
     * Registration runs during construction, so the element can be looked up by object id as soon
     * as it exists. This requires the parent family's owner to be a Module and the database to be
     * a Root. Otherwise getParent or the Root cast throws.
     */
    private ModuleRoutine(@NotNull BaseModel.BaseFamily<Db2ModuleRoutine, ModuleRoutine> parentFamily, @Nullable Db2ModuleRoutine delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Module getParent() {
      // The owner of the parent family is taken to be a Module. A null owner fails the non-null
      // contract with an IllegalStateException.
      Module t = (Module)getParentFamily().owner;
      if (t == null) $$$reportNull$$$0(2);
      return t;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Db2ModuleRoutine, ModuleRoutine> getParentFamily() {
      // Narrows the family passed to the constructor. Any family that is not a naming-identifying
      // one causes a ClassCastException here.
      BaseModel.BaseNamingIdentifyingFamily t = (BaseModel.BaseNamingIdentifyingFamily)super.getParentFamily();
      if (t == null) $$$reportNull$$$0(3);
      return t;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Module t = getParent();
      if (t == null) $$$reportNull$$$0(4);
      return t;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public Db2ImplModel getModel() {
      // The model comes from the parent module rather than being stored, so it always matches the
      // parent's model.
      Db2ImplModel t = getParent().getModel();
      if (t == null) $$$reportNull$$$0(7);
      return t;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable t = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (t == null) $$$reportNull$$$0(8);
      return t;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. With only the arguments family, this yields
      // exactly the arguments.
      JBIterable t = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (t == null) $$$reportNull$$$0(9);
      return t;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay aligned with getFamilies: one ARGUMENT kind for the one arguments family.
      List t = Collections.singletonList(ObjectKind.ARGUMENT);
      if (t == null) $$$reportNull$$$0(10);
      return t;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List t = Collections.singletonList(myArguments);
      if (t == null) $$$reportNull$$$0(11);
      return t;
    }

    /**
     * True only when at least one argument exists. Other kinds of children are not counted.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes the surrogate part, the same as identity(true).
      String t = identity(true);
      if (t == null) $$$reportNull$$$0(12);
      return t;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable t = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (t == null) $$$reportNull$$$0(13);
      return t;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String t = Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (t == null) $$$reportNull$$$0(14);
      return t;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String t = Db2GeneratedModelUtil.identity(this, includingSurrogate);
      if (t == null) $$$reportNull$$$0(15);
      return t;
    }

    @NotNull
    public String getDisplayName() {
      String t = Db2GeneratedModelUtil.getDisplayName(this);
      if (t == null) $$$reportNull$$$0(16);
      return t;
    }

    @Override
    @Nullable
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      Db2GeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean v) {
      Db2GeneratedModelUtil.setInvalid(this, v);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean v) {
      Db2GeneratedModelUtil.setObfuscated(this, v);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean v) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, v);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List t = Db2GeneratedModelUtil.getErrors(this);
      if (t == null) $$$reportNull$$$0(17);
      return t;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) $$$reportNull$$$0(18);
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Convenience overload. Calling it with no arguments passes an empty list, which clears the
     * errors through the list form.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind t = ObjectKind.ROUTINE;
      if (t == null) $$$reportNull$$$0(0);
      return t;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is always resolved through the parent module, which the constructor relies on
      // when registering.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase(): null;
    }
  }
}
