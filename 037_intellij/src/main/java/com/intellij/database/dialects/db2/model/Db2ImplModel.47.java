package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Each family is tagged with the ObjectKind that familyOf and getFamilyKinds use for it, so a
   * kind change here must be made in all three places.
   */
  static final class Module extends BaseRegularNamedElement<Db2Module> implements Db2Module {
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleDefType, ModuleDefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, ModuleDefType::new);
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleVariable, ModuleVariable> myVariables =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VARIABLE, ModuleVariable::new);
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleRoutine, ModuleRoutine> myRoutines =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, ModuleRoutine::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Condition, Condition> myConditions =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXCEPTION, Condition::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    /**
     * Registration runs during construction, so the delegate's object id at this point is the key
     * under which the root first finds this module.
     */
    private Module(@NotNull BaseFamily<Db2Module, Module> parentFamily, @Nullable Db2Module delegate) {
      super(parentFamily, delegate);
      // make the module findable by its object id in the root
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    /**
     * The constructor accepts any BaseFamily, but this cast assumes a module's parent family is
     * always a BaseNamingIdentifyingFamily.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Module, Module> getParentFamily() {
      @SuppressWarnings("unchecked") BaseNamingIdentifyingFamily<Db2Module, Module> family =
        (BaseNamingIdentifyingFamily<Db2Module, Module>)super.getParentFamily();
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come family by family in getFamilies order: def types, variables, routines, then
      // conditions.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kinds are listed in the same order as the families returned by getFamilies, so position i in
     * one list matches position i in the other.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.EXCEPTION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDefTypes, myVariables, myRoutines, myConditions);
    }

    /**
     * True as soon as any one of the four families is non-empty.
     */
    public boolean hasChildren() {
      return !myDefTypes.isEmpty() ||
             !myVariables.isEmpty() ||
             !myRoutines.isEmpty() ||
             !myConditions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database rather than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleVariable> getVariables() {
      return myVariables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Condition> getConditions() {
      return myConditions;
    }

    /**
     * Any kind other than the four child kinds returns null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_TYPE) {
        return myDefTypes;
      }
      else if (kind == ObjectKind.VARIABLE) {
        return myVariables;
      }
      else if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      else if (kind == ObjectKind.EXCEPTION) {
        return myConditions;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id skips the modification mark and the deregister/register
      // round trip.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register under the new id
      Root database = (Root)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name is a no-op, so handleRename runs only on a real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // both the previous and the current name.
      String oldName = getName();
      myDelegate.setName(name);
      com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged and calls modifying(true) before
      // writing, so an unchanged value never marks the element modified.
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so they are compared with eq rather than equals.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
  }
}
