package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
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

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * A routine holds its state in a delegate. Each setter returns early when the value is unchanged
   * and calls modifying(true) before writing, so the model is notified only of real changes.
   */
  static final class Routine extends BaseRegularNamedElement<RsRoutine> implements RsRoutine {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Arguments are the only child family of a routine. Each child is created as a
     * RoutineArgument, and the family is positional as well as named.
     */
    private final BasePositioningNamingFamily<? extends RsRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    /**
     * Every routine registers itself under its delegate's object id as soon as it is built.
     * setObjectId keeps that registry entry in step when the id changes.
     */
    private Routine(@NotNull BaseFamily<RsRoutine, Routine> parentFamily, @Nullable RsRoutine delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the parent family is always a Schema here. The cast fails if a routine family
     * is ever owned by anything else.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = ((Schema)getParentFamily().owner);
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public final @NotNull BaseNamingIdentifyingFamily<RsRoutine, Routine> getParentFamily() {
      BaseNamingIdentifyingFamily<RsRoutine, Routine> parentFamily = (BaseNamingIdentifyingFamily<RsRoutine, Routine>)super.getParentFamily();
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
    public @NotNull RsImplModel getModel() {
      RsImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening every family yields exactly the routine's arguments, because getFamilies()
      // holds only myArguments.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    /**
     * This list and getFamilies() each have a single entry, and the two must stay aligned:
     * ARGUMENT goes with myArguments.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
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
     * Arguments are the only family, so the routine has children exactly when it has at least one
     * argument.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity passes true, so surrogate names are included. Call identity(false) to
     * leave them out.
     */
    @Override
    public @NotNull String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = RsGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The database is reached through the owning schema, and the result is null when there is no
     * parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends RsRoutineArgument> getArguments() {
      BasePositioningNamingFamily<? extends RsRoutineArgument, RoutineArgument> myArguments = this.myArguments;
      if (myArguments == null) $$$reportNull$$$0(17);
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family. Every other kind returns null rather than failing.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(18);
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Moves this routine's entry in the database's id registry to the new id. Nothing happens when
     * the id is unchanged, so the routine is never marked modified and never re-registered under
     * the same id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      this.modifying(true);
      Database database = (Database)getDatabase();
      // This must run before the delegate takes the new id, because getObjectId() reads the
      // delegate. Running it later would deregister the new id and leave the old entry pointing at
      // this routine.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(19);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(20);
      // A rename to the current name returns early, so it never marks the routine modified and
      // never triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      this.modifying(true);
      // The old name must be read before the delegate is updated. handleRename is given the
      // previous name alongside the new state.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      this.modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      this.modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * RsImplModel.eq compares nullable strings. Setting null over null, or an equal text, is not
     * treated as a change.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (RsImplModel.eq(myDelegate.getComment(), comment)) return;
      this.modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      this.modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<PgAclItem> getAcl() {
      List<PgAclItem> acl = myDelegate.getAcl();
      if (acl == null) $$$reportNull$$$0(21);
      return acl;
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return happens only when both the old and the new list are empty. Any non-empty
      // list marks the routine modified, even one equal to the current list.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      this.modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      setAcl(Arrays.asList(acl));
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      this.modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = myDelegate.getErrors();
      if (errors == null) $$$reportNull$$$0(22);
      return errors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // As with the ACL, the call is skipped only when both lists are empty. Otherwise the routine
      // is marked modified every time.
      if (errors.isEmpty() && myDelegate.getErrors().isEmpty()) return;
      this.modifying(true);
      myDelegate.setErrors(errors);
    }

    /**
     * The varargs form wraps the array as a list. Calling it with no arguments gives an empty
     * list, which counts as no change when no errors are stored.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      this.modifying(true);
      myDelegate.setInvalid(invalid);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) return;
      this.modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    public @NotNull PgVolatilityKind getVolatilityKind() {
      PgVolatilityKind volatilityKind = myDelegate.getVolatilityKind();
      if (volatilityKind == null) $$$reportNull$$$0(23);
      return volatilityKind;
    }

    @Override
    public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
      if (volatilityKind == null) $$$reportNull$$$0(24);
      // The new kind is compared with equals against the stored one, so setting the current kind
      // again does not mark the routine modified.
      if (myDelegate.getVolatilityKind().equals(volatilityKind)) return;
      this.modifying(true);
      myDelegate.setVolatilityKind(volatilityKind);
    }

    @Override
    public @Nullable String getArgumentsDefinition() {
      return myDelegate.getArgumentsDefinition();
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      if (RsImplModel.eq(myDelegate.getArgumentsDefinition(), argumentsDefinition)) return;
      this.modifying(true);
      myDelegate.setArgumentsDefinition(argumentsDefinition);
    }

    @Override
    public @Nullable String getResultsDefinition() {
      return myDelegate.getResultsDefinition();
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (RsImplModel.eq(myDelegate.getResultsDefinition(), resultsDefinition)) return;
      this.modifying(true);
      myDelegate.setResultsDefinition(resultsDefinition);
    }

    @Override
    public @Nullable String getLanguageName() {
      return myDelegate.getLanguageName();
    }

    @Override
    public void setLanguageName(@Nullable String languageName) {
      if (RsImplModel.eq(myDelegate.getLanguageName(), languageName)) return;
      this.modifying(true);
      myDelegate.setLanguageName(languageName);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = myDelegate.getRoutineKind();
      if (routineKind == null) $$$reportNull$$$0(25);
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) $$$reportNull$$$0(26);
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      this.modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public boolean isReturnsSet() {
      return myDelegate.isReturnsSet();
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (myDelegate.isReturnsSet() == returnsSet) return;
      this.modifying(true);
      myDelegate.setReturnsSet(returnsSet);
    }
  }
}
