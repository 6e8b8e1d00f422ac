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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * A DB2 user-defined type; its properties are delegated to the underlying delegate,
   * and it owns the attribute and method families.
   */
  static final class DefType extends BaseRegularNamedElement<Db2DefType> implements Db2DefType {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }
    /**
     * The attribute family keeps its elements in position order. The method family is indexed by
     * name and identity.
     */
    private final BasePositioningNamingFamily<? extends Db2DefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Method, Method> myMethods = new BaseNamingIdentifyingFamily<>(this, ObjectKind.METHOD, Method::new);

    /**
     * Registers this type in the root's object-id index as soon as it is built. This relies on
     * super() having set the parent family, because getDatabase() reaches the root through the
     * parent schema.
     */
    private DefType(@NotNull final BaseFamily<Db2DefType, DefType> parentFamily, @Nullable final Db2DefType delegate) {
      super(parentFamily, delegate);

      ((Db2ImplModel.Root) getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Db2ImplModel.Schema getParent() {
      // The owner of this type's family is always treated as a Schema. A different owner would
      // fail this cast.
      return (Db2ImplModel.Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2DefType, Db2ImplModel.DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2DefType, DefType>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family, in the order of getFamilies(): all attributes first,
      // then all methods.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order must match getFamilies() so that each kind lines up with its family.
      return Arrays.asList(ObjectKind.OBJECT_ATTRIBUTE,ObjectKind.METHOD);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myAttributes,myMethods);
    }

    public boolean hasChildren() {
      // True as soon as either family holds an element. A type with only methods therefore counts
      // as having children.
      return !myAttributes.isEmpty() || !myMethods.isEmpty();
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
      // The default identity includes the surrogate part.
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
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Method> getMethods() {
      return myMethods;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // Returns null for any kind other than OBJECT_ATTRIBUTE or METHOD, since a user-defined type
      // owns no other families.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.METHOD) return myMethods;
      return null;
    }

    /*
      -- PROPERTIES LOCAL TO THIS ELEMENT --
    */
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      // A no-op change returns here, before modifying(true), so the model is not marked modified
      // when the id is unchanged.
      if (myDelegate.getObjectId() == objectId) return;

      // Every setter follows the same pattern: it returns early on an unchanged value, otherwise
      // calls modifying(true) before writing to the delegate.
      modifying(true);

      Db2ImplModel.Root database = (Db2ImplModel.Root) getDatabase();
      // The old id must be deregistered before the delegate takes the new one, because
      // getObjectId() reads the delegate. If the order were swapped, the old entry would stay in
      // the index and the new id would be removed instead.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull final String name) {
      // An equal name returns early, so neither modifying(true) nor handleRename runs.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);

      // The name is captured before the delegate is updated, so handleRename receives the previous
      // name and can update whatever was keyed by it.
      String oldName = getName();
      myDelegate.setName(name);

      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;

      modifying(true);

      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;

      modifying(true);

      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;

      modifying(true);

      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable final String comment) {
      // The nullable properties are compared with eq() rather than equals(), so null can be the
      // old value, the new value, or both.
      if (eq(myDelegate.getComment(), comment)) return;

      modifying(true);

      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;

      modifying(true);

      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Db2DataTypeSubKind getSubKind() {
      return myDelegate.getSubKind();
    }

    @Override
    public void setSubKind(@Nullable final Db2DataTypeSubKind subKind) {
      if (eq(myDelegate.getSubKind(), subKind)) return;

      modifying(true);

      myDelegate.setSubKind(subKind);
    }

    @Override
    public boolean isInstantiable() {
      return myDelegate.isInstantiable();
    }

    @Override
    public void setInstantiable(final boolean instantiable) {
      if (myDelegate.isInstantiable() == instantiable) return;

      modifying(true);

      myDelegate.setInstantiable(instantiable);
    }

    @Override
    public boolean isFinal() {
      return myDelegate.isFinal();
    }

    @Override
    public void setFinal(final boolean finnal) {
      if (myDelegate.isFinal() == finnal) return;

      modifying(true);

      myDelegate.setFinal(finnal);
    }

    @Override
    public boolean isWithFunctionAccess() {
      return myDelegate.isWithFunctionAccess();
    }

    @Override
    public void setWithFunctionAccess(final boolean withFunctionAccess) {
      if (myDelegate.isWithFunctionAccess() == withFunctionAccess) return;

      modifying(true);

      myDelegate.setWithFunctionAccess(withFunctionAccess);
    }

    @Override
    public @NotNull DataType getSourceType() {
      return myDelegate.getSourceType();
    }

    @Override
    public void setSourceType(@NotNull final DataType sourceType) {
      // The source type is declared @NotNull, so equals() is called directly on the current value.
      if (myDelegate.getSourceType().equals(sourceType)) return;

      modifying(true);

      myDelegate.setSourceType(sourceType);
    }

    @Override
    public int getArrayLength() {
      return myDelegate.getArrayLength();
    }

    @Override
    public void setArrayLength(final int arrayLength) {
      if (myDelegate.getArrayLength() == arrayLength) return;

      modifying(true);

      myDelegate.setArrayLength(arrayLength);
    }

    @Override
    public @NotNull DataType getArrayIndexType() {
      return myDelegate.getArrayIndexType();
    }

    @Override
    public void setArrayIndexType(@NotNull final DataType arrayIndexType) {
      if (myDelegate.getArrayIndexType().equals(arrayIndexType)) return;

      modifying(true);

      myDelegate.setArrayIndexType(arrayIndexType);
    }

    @Override
    public @Nullable String getSuperSchemaName() {
      return myDelegate.getSuperSchemaName();
    }

    @Override
    public void setSuperSchemaName(@Nullable final String superSchemaName) {
      if (eq(myDelegate.getSuperSchemaName(), superSchemaName)) return;

      modifying(true);

      myDelegate.setSuperSchemaName(superSchemaName);
    }

    @Override
    public @Nullable String getSuperObjectName() {
      return myDelegate.getSuperObjectName();
    }

    @Override
    public void setSuperObjectName(@Nullable final String superObjectName) {
      if (eq(myDelegate.getSuperObjectName(), superObjectName)) return;

      modifying(true);

      myDelegate.setSuperObjectName(superObjectName);
    }
  }
}
