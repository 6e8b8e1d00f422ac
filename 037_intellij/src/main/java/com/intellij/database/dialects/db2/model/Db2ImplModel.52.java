package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.Db2DataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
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
   * Model node for a module-defined type. Property values live in the delegate; this wrapper adds
   * change tracking, registration by object id and the attribute child family.
   */
  static final class ModuleDefType extends BaseRegularNamedElement<Db2ModuleDefType> implements Db2ModuleDefType {

    private final @NotNull BasePositioningNamingFamily<? extends Db2DefTypeAttribute, DefTypeAttribute> myAttributes;

    /**
     * The constructor registers the element with the root under its object id, so the parent
     * family's owner must already reach the database when this runs.
     */
    private ModuleDefType(@NotNull BaseFamily<Db2ModuleDefType, ModuleDefType> parentFamily, @Nullable Db2ModuleDefType delegate) {
      super(parentFamily, delegate);
      myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }

    @Override
    public @NotNull Module getParent() {
      // The parent family's owner is always a Module for this element, so the cast holds for
      // elements built by this model.
      return (Module)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2ModuleDefType, ModuleDefType> getParentFamily() {
      // The cast relies on this element being created in a naming and identifying family.
      return (BaseNamingIdentifyingFamily<Db2ModuleDefType, ModuleDefType>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties pass straight through to the delegate; no change tracking happens here.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Imported values go to the delegate directly and do not call modifying(true).
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; at present that is only the attributes.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds as getFamilies and familyOf, which here is only OBJECT_ATTRIBUTE.
      return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myAttributes);
    }

    /**
     * True when at least one attribute exists; other kinds are not counted.
     */
    public boolean hasChildren() {
      return !myAttributes.isEmpty();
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
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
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
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolved through the parent, so it returns null only when there is no parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // Null when the type is not in a module or that module has no schema.
      Db2Module module = getModule();
      return module != null ? module.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Attributes are the only child kind; any other kind gives null, not an empty family.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op, so the registry and the modified flag stay untouched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root root = (Root)getDatabase();
      root.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Order matters: the old id is dropped before the delegate changes, because getObjectId
      // reads the delegate. Swapping these steps would leave the element under a stale id, or drop
      // the new one.
      root.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Each setter returns early when the value is unchanged, so modifying(true) is called only
      // for a real change, and always before the delegate is written.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename gets the previous value.
      String oldName = getName();
      myDelegate.setName(name);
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
    public @Nullable Db2DataTypeSubKind getSubKind() {
      return myDelegate.getSubKind();
    }

    @Override
    public void setSubKind(@Nullable Db2DataTypeSubKind subKind) {
      // eq is used here because both the old and the new sub kind may be null.
      if (Db2ImplModel.eq(myDelegate.getSubKind(), subKind)) return;
      modifying(true);
      myDelegate.setSubKind(subKind);
    }

    @Override
    public boolean isInstantiable() {
      return myDelegate.isInstantiable();
    }

    @Override
    public void setInstantiable(boolean instantiable) {
      if (myDelegate.isInstantiable() == instantiable) return;
      modifying(true);
      myDelegate.setInstantiable(instantiable);
    }

    @Override
    public boolean isFinal() {
      return myDelegate.isFinal();
    }

    @Override
    public void setFinal(boolean finnal) {
      if (myDelegate.isFinal() == finnal) return;
      modifying(true);
      myDelegate.setFinal(finnal);
    }

    @Override
    public boolean isWithFunctionAccess() {
      return myDelegate.isWithFunctionAccess();
    }

    @Override
    public void setWithFunctionAccess(boolean withFunctionAccess) {
      if (myDelegate.isWithFunctionAccess() == withFunctionAccess) return;
      modifying(true);
      myDelegate.setWithFunctionAccess(withFunctionAccess);
    }

    @Override
    public @NotNull DataType getSourceType() {
      return myDelegate.getSourceType();
    }

    @Override
    public void setSourceType(@NotNull DataType sourceType) {
      if (myDelegate.getSourceType().equals(sourceType)) return;
      modifying(true);
      myDelegate.setSourceType(sourceType);
    }

    @Override
    public int getArrayLength() {
      return myDelegate.getArrayLength();
    }

    @Override
    public void setArrayLength(int arrayLength) {
      if (myDelegate.getArrayLength() == arrayLength) return;
      modifying(true);
      myDelegate.setArrayLength(arrayLength);
    }

    @Override
    public @NotNull DataType getArrayIndexType() {
      return myDelegate.getArrayIndexType();
    }

    @Override
    public void setArrayIndexType(@NotNull DataType arrayIndexType) {
      if (myDelegate.getArrayIndexType().equals(arrayIndexType)) return;
      modifying(true);
      myDelegate.setArrayIndexType(arrayIndexType);
    }

    @Override
    public @Nullable String getSuperSchemaName() {
      return myDelegate.getSuperSchemaName();
    }

    @Override
    public void setSuperSchemaName(@Nullable String superSchemaName) {
      // Both names may be null, so eq is used rather than equals.
      if (Db2ImplModel.eq(myDelegate.getSuperSchemaName(), superSchemaName)) return;
      modifying(true);
      myDelegate.setSuperSchemaName(superSchemaName);
    }

    @Override
    public @Nullable String getSuperObjectName() {
      return myDelegate.getSuperObjectName();
    }

    @Override
    public void setSuperObjectName(@Nullable String superObjectName) {
      if (Db2ImplModel.eq(myDelegate.getSuperObjectName(), superObjectName)) return;
      modifying(true);
      myDelegate.setSuperObjectName(superObjectName);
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
}
