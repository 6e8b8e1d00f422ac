package com.intellij.database.dialects.mysql.model;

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

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Model element for a MySQL routine that wraps a delegate holding its stored properties. Setters
   * skip no-op writes and call modifying(true) before changing the delegate.
   */
  static final class Routine extends BaseRegularNamedElement<MysqlRoutine> implements MysqlRoutine {
    /**
     * Holds the routine's arguments, ordered by position and named, with Argument::new creating
     * each element. getFamilies, getFamilyKinds and familyOf all expose this same family, so all
     * three must change together.
     */
    private final BasePositioningNamingFamily<? extends MysqlArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<MysqlRoutine, Routine> parentFamily, @Nullable MysqlRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner is cast to Schema, so a routine must only be created in a family
      // owned by a Schema.
      Schema owner = (Schema)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlRoutine, Routine> getParentFamily() {
      BaseNamingFamily<MysqlRoutine,Routine> parentFamily = (BaseNamingFamily<MysqlRoutine,Routine>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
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
    public @NotNull MysqlImplModel getModel() {
      // The model is reached through the parent schema rather than stored, so a routine follows
      // its schema's model.
      MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family returned by getFamilies. Today that is only the arguments, so the
      // children are exactly the arguments in family order.
      JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies returns families.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myArguments);
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    /**
     * True when the routine has at least one argument, since arguments are its only family.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always passes true for the surrogate flag.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean _surrogate) {
      String s = MysqlGeneratedModelUtil.identity(this, _surrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public boolean isDeterministic() {
      return MysqlGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean _deterministic) {
      MysqlGeneratedModelUtil.setDeterministic(this, _deterministic);
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = MysqlGeneratedModelUtil.getErrors(this);
      if (errors == null) $$$reportNull$$$0(17);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      if (_errors == null) $$$reportNull$$$0(18);
      MysqlGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // Arrays.asList keeps the given order, and a call with no arguments sets an empty list.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MysqlArgument> getArguments() {
      BasePositioningNamingFamily<? extends MysqlArgument,Argument> myArguments = this.myArguments;
      if (myArguments == null) $$$reportNull$$$0(19);
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind _kind) {
      if (_kind == null) $$$reportNull$$$0(20);
      // Any kind other than ARGUMENT has no family here and yields null.
      if (_kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(21);
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      if (_name == null) $$$reportNull$$$0(22);
      // An unchanged name returns early, so the routine is not marked modified and no rename
      // handling runs.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, so handleRename receives the previous
      // name, not the new one.
      String oldName = getName();
      myDelegate.setName(_name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Like the other flag setters, this returns early when the value is unchanged, so equal
      // writes do not mark the element modified.
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq is used because both the stored comment and the new one may be null.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      // An equal length returns early. Any other int, including zero or a negative value, is
      // stored as given.
      if (myDelegate.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @Nullable String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String _definer) {
      // The definer is nullable, so it is compared with eq rather than equals.
      if (eq(myDelegate.getDefiner(), _definer)) return;
      modifying(true);
      myDelegate.setDefiner(_definer);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = myDelegate.getRoutineKind();
      if (routineKind == null) $$$reportNull$$$0(23);
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind _routineKind) {
      if (_routineKind == null) $$$reportNull$$$0(24);
      // The argument was null-checked above, and getRoutineKind is @NotNull, so calling equals
      // here does not dereference null.
      if (myDelegate.getRoutineKind().equals(_routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(_routineKind);
    }

    // Builds and throws the error for a null @NotNull argument or return value, selected by check index.
    private static void $$$reportNull$$$0(int i) {
      // Indices 1, 5, 6, 18, 20, 22 and 24 are parameter checks, and every other index is a
      // return-value check. Each switch below must keep that same split.
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      // A parameter message has three placeholders (parameter, class, method), while a return
      // message has two (class, method), so the array size must match the chosen format.
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      // For parameter checks, slot 0 holds the parameter name. For return checks, slot 0 holds the
      // class, which the class path in the default branch supplies.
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
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine";
          break;
      }
      // For i = 7 this gives "@NotNull method
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine.getModel must not return
      // null". An index with no case of its own falls to "getKind".
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine";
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
      // Only parameter checks fill slot 2 with the method name. For i = 22 the message reads
      // "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine.setName must not be
      // null".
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
      String message = String.format(s, args);
      RuntimeException e;
      // A null argument throws IllegalArgumentException, since it is the caller's error. A null
      // return throws IllegalStateException.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }
}
