package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Model-side view of a sequence that forwards all state to its delegate; each setter returns
   * early when the value is unchanged, so modifying(true) only runs for real changes.
   */
  static final class Sequence extends BaseRegularNamedElement<VertSequence> implements VertSequence {
    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.SEQUENCE;
      return objectKind;
    }

    /**
     * Registration reads the object id from the delegate and reaches the database through the
     * parent family's owner, so both must be ready before this element is constructed.
     */
    private Sequence(@NotNull BaseFamily<VertSequence, Sequence> parentFamily, @Nullable VertSequence delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family must be a Schema, or this cast throws ClassCastException.
      Schema schema = (Schema)(getParentFamily().owner);
      return schema;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertSequence, Sequence> getParentFamily() {
      BaseNamingIdentifyingFamily<VertSequence, Sequence> parentFamily = (BaseNamingIdentifyingFamily<VertSequence, Sequence>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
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

    @NotNull
    @Override
    public VertImplModel getModel() {
      VertImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Sequences have no child families, so this result comes only from the generated utility.
      JBIterable<? extends BasicModElement> children = VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return children;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A sequence is a leaf: no children, no family kinds, no families, and familyOf gives null
      // for every kind.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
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

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the DAS parent.
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      return order;
    }

    @NotNull
    public String identity(boolean withDasParent) {
      String id = VertGeneratedModelUtil.identity((BasicElement)this, withDasParent);
      return id;
    }

    @NotNull
    public String getDisplayName() {
      String name = VertGeneratedModelUtil.getDisplayName(this);
      return name;
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null instead of throwing when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind memberKind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The database index is keyed by object id, so the id changes in three steps.
     */
    @Override
    public void setObjectId(long _objectId) {
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // This must run before the delegate changes, because getObjectId reads the delegate and
      // would give the new id afterwards.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      // Re-registers under the new id so lookups by id still find this element.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      // The equals check needs a non-null current name from the delegate.
      if(myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is taken before the delegate changes, because handleRename needs both the old
      // and the new name.
      String oldName = getName();
      myDelegate.setName(_name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameIsSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameIsSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameIsSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameIsScripted) {
      if (myDelegate.isNameScripted() == _nameIsScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameIsScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameIsQuoted) {
      if (myDelegate.isNameQuoted() == _nameIsQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameIsQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Both values may be null, so they are compared through eq rather than by calling equals on
      // the current comment.
      if (VertImplModel.eq(myDelegate.getComment(), _comment)) return;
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

    @NotNull
    @Override
    public SequenceIdentity getSequenceIdentity() {
      SequenceIdentity sequenceIdentity = myDelegate.getSequenceIdentity();
      return sequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity _sequenceIdentity) {
      // The delegate must hold a non-null identity, since equals is called on it.
      if (myDelegate.getSequenceIdentity().equals(_sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(_sequenceIdentity);
    }

    @Override
    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    @Override
    public void setCycled(boolean _isCycled) {
      if (myDelegate.isCycled() == _isCycled) return;
      modifying(true);
      myDelegate.setCycled(_isCycled);
    }

    @Override
    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    @Override
    public void setCacheSize(long _cacheSize) {
      if (myDelegate.getCacheSize() == _cacheSize) return;
      modifying(true);
      myDelegate.setCacheSize(_cacheSize);
    }

    @Override
    public long getOwnerTableId() {
      return myDelegate.getOwnerTableId();
    }

    @Override
    public void setOwnerTableId(long _ownerTableId) {
      if (myDelegate.getOwnerTableId() == _ownerTableId) return;
      modifying(true);
      myDelegate.setOwnerTableId(_ownerTableId);
    }
  }
}
