package com.intellij.database.dialects.db2.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * A synonym is a leaf element with no child families. Its state is held by the delegate, which
   * this wrapper notifies through modifying(true) before every effective change.
   */
  static final class Synonym extends BaseRegularNamedElement<Db2Synonym> implements Db2Synonym {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseFamily<Db2Synonym, Synonym> parentFamily, @Nullable Db2Synonym myDelegate) {
      super(parentFamily, myDelegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // Assumes the parent family is always owned by a Schema. The cast fails for any other owner.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Db2Synonym, Synonym> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Synonym, Synonym>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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
    @NotNull
    public Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Leaf element: it has no children, no family kinds and no families, and familyOf always
     * returns null.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate part. Call identity(false) to exclude it.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Database lookup goes through the parent schema rather than being stored here.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns early, so modifying(true) and re-registration happen only on a
      // real change. All setters below follow the same pattern.
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // Deregister while getObjectId() still reads the old id from the delegate. Doing this after
      // the delegate update would leave a stale entry under the old id.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      // Re-register under the new id so that lookups by id keep finding this synonym.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Names are non-null, so plain equals is used here. Nullable properties use eq instead.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs the
      // previous value.
      String oldName = getName();
      myDelegate.setName(_name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq is used because both the current and the new comment may be null.
      if (eq(myDelegate.getComment(), _comment)) return;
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

    @Nullable
    @Override
    public String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override
    public void setTargetDbLinkName(@Nullable String _targetDbLinkName) {
      if (eq(myDelegate.getTargetDbLinkName(), _targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(_targetDbLinkName);
    }

    @Nullable
    @Override
    public String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String _targetSchemaName) {
      if (eq(myDelegate.getTargetSchemaName(), _targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(_targetSchemaName);
    }

    @NotNull
    @Override
    public ObjectKind getTargetObjectKind() {
      return myDelegate.getTargetObjectKind();
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind _targetObjectKind) {
      // The target kind is non-null, so equals is called directly on the current value.
      if (myDelegate.getTargetObjectKind().equals(_targetObjectKind)) return;
      modifying(true);
      myDelegate.setTargetObjectKind(_targetObjectKind);
    }

    @Nullable
    @Override
    public String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String _targetObjectName) {
      if (eq(myDelegate.getTargetObjectName(), _targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(_targetObjectName);
    }
  }
}
