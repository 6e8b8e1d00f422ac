package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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

public final class VertImplModel extends BaseModel implements VertModel {

  /*
   * Projection element: delegates its properties, naming and flags to the wrapped Vertica projection
   * and owns the family of projection columns.
   */
  static final class Projection extends BaseModel.BaseRegularNamedElement<VertProjection> implements VertProjection {

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.PROJECTION;
      return kind;
    }

    /**
     * Registers this element in the database's identified-element registry under the delegate's
     * object id, so it can be found by id. This runs after the super constructor, because
     * getDatabase() reaches the database through the parent family's owner, which super sets up.
     * Field initializers such as myColumns have also run by this point.
     */
    private Projection(@NotNull BaseFamily<VertProjection, Projection> parentFamily, @Nullable VertProjection delegate) {
      super(parentFamily, delegate);

      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the parent family is cast to Table, so a projection can only live in a family
     * owned by a table.
     */
    @Override
    @NotNull
    public Table getParent() {
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<VertProjection, Projection> getParentFamily() {
      BaseNamingIdentifyingFamily<VertProjection, Projection> parentFamily = (BaseNamingIdentifyingFamily<VertProjection, Projection>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is resolved through the parent table rather than stored on the projection.
     */
    @Override
    @NotNull
    public VertImplModel getModel() {
      VertImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    /**
     * Children are the flattened contents of getFamilies, so their order follows the family order
     * and then the order within each family.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kept in step with getFamilies: COLUMN is the single kind, matching the single family.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myColumns);
      return list;
    }

    /**
     * Only columns count as children; a projection with no columns reports none.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    @NotNull
    public String identity() {
      String s = identity(true);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> result = VertGeneratedModelUtil.getPredecessors((BasicElement)this);
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String string = VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return string;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String string = VertGeneratedModelUtil.getDisplayName(this);
      return string;
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> errors = VertGeneratedModelUtil.getErrors(this);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs array is wrapped as a fixed-size list. Calling with no arguments passes an empty
     * list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }


    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public VertSchema getSchema() {
      final VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertProjectionColumn> getColumns() {
      BasePositioningNamingFamily<? extends VertProjectionColumn, ProjectionColumn> myColumns = this.myColumns;
      return myColumns;
    }

    /**
     * Only COLUMN has a family here; every other kind gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    /**
     * Columns are kept in position and name order and are created through the ProjectionColumn
     * constructor. This is the only child family of a projection.
     */
    private final BasePositioningNamingFamily<? extends VertProjectionColumn, ProjectionColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ProjectionColumn::new);

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Returns early when the id is unchanged, so no modification is recorded and the registry
     * stays as it is.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Deregistration must come before the delegate is updated, because getObjectId() reads the
      // delegate. Reversing the two calls would remove the new id and leave a stale entry under
      // the old one.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      (database).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      return name;
    }

    /**
     * Returns early when the name is unchanged. oldName is read before the delegate changes so
     * that handleRename receives the previous name, not the new one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below checks for an unchanged value first, so modifying(true) runs only on a
     * real change.
     */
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Either comment may be null, so the values are compared with eq instead of calling equals
      // on the delegate's value.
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
    public boolean isSuperProjection() {
      return myDelegate.isSuperProjection();
    }

    @Override
    public void setSuperProjection(boolean superProjection) {
      if (myDelegate.isSuperProjection() == superProjection) return;
      modifying(true);
      myDelegate.setSuperProjection(superProjection);
    }

  }
}
