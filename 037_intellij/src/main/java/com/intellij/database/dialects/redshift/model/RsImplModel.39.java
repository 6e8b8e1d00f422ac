package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model wrapper around an RsOperator delegate: getters read the delegate, and setters skip
   * unchanged values and otherwise flag the model as modified before writing through.
   */
  static final class Operator extends BaseRegularNamedElement<RsOperator> implements RsOperator {
    private Operator(
      @NotNull BaseFamily<RsOperator, Operator> parentFamily,
      @Nullable RsOperator delegate
    ) {
      // The super call sets the parent family first, so getDatabase can reach the schema's
      // database for registration below.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.OPERATOR;
      return kind;
    }

    @Override
    @NotNull
    public Schema getParent() {
      // Operators belong to schema families, so the family owner is cast straight to Schema.
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<RsOperator, Operator> getParentFamily() {
      BaseNamingIdentifyingFamily<RsOperator, Operator> family =
        (BaseNamingIdentifyingFamily<RsOperator, Operator>)super.getParentFamily();
      return family;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate with no change tracking in this
      // wrapper.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public RsImplModel getModel() {
      RsImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> children = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return children;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // An operator is a leaf: no child families, no children, and familyOf returns null for every
      // kind.
      JBIterable<? extends BasicModElement> children = JBIterable.empty();
      return children;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      return kinds;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Display order comes from the overloadable-element rules, since several operators can share
      // one name.
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity(this, includingSurrogate);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Equal ids return early so an unchanged id does not mark the model as modified.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Deregister under the old id before the delegate changes it, otherwise the lookup would
      // drop the wrong key and leave a stale entry.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-register under the new id so lookups by object id keep resolving to this wrapper.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      // Same-name calls return before modifying(true), so they never flag a change.
      if (myDelegate.getName().equals(_name)) return;
      // The model is flagged as modified before the delegate changes, the same order every setter
      // here follows.
      modifying(true);
      // Capture the previous name before the delegate is updated; handleRename needs the old value
      // to update anything keyed by it.
      String oldName = getName();
      myDelegate.setName(_name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == _isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _isNameScripted) {
      if (myDelegate.isNameScripted() == _isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _isNameQuoted) {
      if (myDelegate.isNameQuoted() == _isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_isNameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Comment is nullable, so RsImplModel.eq is used here instead of equals on the current
      // value.
      if (RsImplModel.eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _isOutdated) {
      if (myDelegate.isOutdated() == _isOutdated) return;
      modifying(true);
      myDelegate.setOutdated(_isOutdated);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (myDelegate.getStateNumber() == _stateNumber) return;
      modifying(true);
      myDelegate.setStateNumber(_stateNumber);
    }

    @Override
    @NotNull
    public PgOperatorKind getOperatorKind() {
      PgOperatorKind operatorKind = myDelegate.getOperatorKind();
      return operatorKind;
    }

    @Override
    public void setOperatorKind(@NotNull PgOperatorKind _operatorKind) {
      // Operator kind is never null, so equals on the current value is enough to detect no change.
      if (myDelegate.getOperatorKind().equals(_operatorKind)) return;
      modifying(true);
      myDelegate.setOperatorKind(_operatorKind);
    }

    @Override
    @Nullable
    public String getCallRoutineName() {
      return myDelegate.getCallRoutineName();
    }

    @Override
    public void setCallRoutineName(@Nullable String _callRoutineName) {
      // The routine name may be null on either side, hence eq rather than equals.
      if (RsImplModel.eq(myDelegate.getCallRoutineName(), _callRoutineName)) return;
      modifying(true);
      myDelegate.setCallRoutineName(_callRoutineName);
    }

    @Override
    @NotNull
    public DataType getLeftType() {
      DataType leftType = myDelegate.getLeftType();
      return leftType;
    }

    @Override
    public void setLeftType(@NotNull DataType _leftType) {
      // Left, right and result types are non-null, so equals on the current value detects
      // unchanged input.
      if (myDelegate.getLeftType().equals(_leftType)) return;
      modifying(true);
      myDelegate.setLeftType(_leftType);
    }

    @Override
    @NotNull
    public DataType getRightType() {
      DataType rightType = myDelegate.getRightType();
      return rightType;
    }

    @Override
    public void setRightType(@NotNull DataType _rightType) {
      if (myDelegate.getRightType().equals(_rightType)) return;
      modifying(true);
      myDelegate.setRightType(_rightType);
    }

    @Override
    @NotNull
    public DataType getResultType() {
      DataType resultType = myDelegate.getResultType();
      return resultType;
    }

    @Override
    public void setResultType(@NotNull DataType _resultType) {
      if (myDelegate.getResultType().equals(_resultType)) return;
      modifying(true);
      myDelegate.setResultType(_resultType);
    }
  }
}
