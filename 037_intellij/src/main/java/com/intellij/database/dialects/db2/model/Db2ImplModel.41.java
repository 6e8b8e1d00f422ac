package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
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
 * DB2 model implementation; each nested element wraps a delegate that holds its property values
 * and routes every change through modifying(true).
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Check constraint owned by a table; it has no child families of its own.
   */
  static final class Check extends BaseRegularNamedElement<Db2Check> implements Db2Check {
    
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }
    
    private Check(@NotNull BaseFamily<Db2Check, Check> parentFamily, 
                @Nullable Db2Check delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table, so a check must be created in a table's
      // family.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Check, Check> getParentFamily() {
      return (BaseNamingFamily<Db2Check, Check>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * A check never has children, and its family lists are always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }
      
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * The plain identity includes surrogate names; identity(false) leaves them out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      Db2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      Db2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      Db2Table t = getTable();
      return t != null ? t.getSchema() : null;
    }


    /**
     * Every kind maps to null because a check holds no families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return switch (kind) {
        default -> null;
      };
    }

    @Override public @NotNull String getName() { return myDelegate.getName(); }
    @Override public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    @Override public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
    @Override public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
    @Override public @Nullable String getComment() { return myDelegate.getComment(); }
    @Override public void setComment(final @Nullable String comment) {
      // eq compares nullable values, so changing null to null leaves the element unmodified.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }
    @Override public boolean isOutdated() { return myDelegate.isOutdated(); }
    @Override public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
    @Override public @NotNull List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(final @Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; two equal non-empty lists still mark
      // the element modified.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }
    /**
     * Arrays.asList returns a fixed-size list backed by the given array.
     */
    public void setColNames(final String... colNames) { setColNames(Arrays.asList(colNames)); }
    @Override public @Nullable String getPredicate() { return myDelegate.getPredicate(); }
    @Override public void setPredicate(final @Nullable String predicate) {
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }
    @Override public boolean isAutoCreated() { return myDelegate.isAutoCreated(); }
    @Override public void setAutoCreated(final boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }

  }

  /**
   * Routine held by a schema; it can be found through the root by its object id.
   */
  static final class Routine extends BaseRegularNamedElement<Db2Routine> implements Db2Routine {
    /**
     * Arguments are kept in a positioning family owned by this routine, so their order is part of
     * the model; new arguments are built with Argument::new.
     */
    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }
    
    private Routine(@NotNull BaseFamily<Db2Routine, Routine> parentFamily, 
                @Nullable Db2Routine delegate) {
      // The constructor registers the routine under its object id once super() has attached it to
      // its parent family, because getDatabase() walks up through that parent.
      super(parentFamily, delegate);
      // make the routine findable by its object id
      ((Root) getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Routine, Routine> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Routine, Routine>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, which for a routine means only its arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
      
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * A routine has children only when it has at least one argument.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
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
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments() { return myArguments; }
    /**
     * ARGUMENT is the only kind that maps to a family; every other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return switch (kind) {
        case ARGUMENT -> myArguments;
        default -> null;
      };
    }

    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(final long objectId) {
      // An unchanged id returns early, so the element is not marked modified and no registration
      // is touched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // Deregistering under the current id has to happen before the delegate changes; once the id
      // changes, the old entry can no longer be looked up and would be left pointing at this
      // routine.
      Root root = (Root) getDatabase();
      root.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registers under the id the delegate now holds, so the root's lookup follows the new value.
      root.registerIdentifiedElement(getObjectId(), this);
    }
    @Override public @NotNull String getName() { return myDelegate.getName(); }
    @Override public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // Every setter calls modifying(true) before it changes the delegate, and skips the call when
      // the value is already equal.
      modifying(true);
      // The old name is read before the delegate changes; handleRename needs both the previous
      // name and the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    @Override public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
  }


}
