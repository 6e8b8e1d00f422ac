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
   * Condition (exception) element of a module; it keeps its data in the delegate
   * and registers itself with the root by object id.
   */
  static final class Condition extends BaseRegularNamedElement<Db2Condition> implements Db2Condition {
    private Condition(@NotNull BaseFamily<Db2Condition, Condition> parent, @Nullable Db2Condition delegate) {
      // The super call must come first, since getDatabase() reaches the root through the parent
      // family passed to super. The element is registered under whatever id the delegate already
      // carries.
      super(parent, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Module getParent() {
      //noinspection ConstantConditions
      return (Module)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<Db2Condition, Condition> getParentFamily() {
      //noinspection ConstantConditions
      return (BaseNamingIdentifyingFamily<Db2Condition, Condition>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2Condition)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((Db2Condition)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public Db2ImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A condition is a leaf, with no children and no families, and familyOf returns null for
      // every kind.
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
      // Same as identity(true).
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

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean _root) {
      return Db2GeneratedModelUtil.identity(this, _root);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is reached through the parent module.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      Db2Module module = getModule();
      // The schema comes from the module and is null when there is no module.
      return module == null ? null : module.getSchema();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // Conditions are reported under the EXCEPTION kind.
      return ObjectKind.EXCEPTION;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return ((Db2Condition)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns early, so no modification is recorded and the registry is left
      // alone.
      if (((Db2Condition)myDelegate).getObjectId() == _objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // Deregister under the old id before the delegate changes, since getObjectId() still returns
      // the old value here; the new id is registered only once the delegate holds it, so the
      // root's id map never keeps both entries.
      database.deregisterIdentifiedElement(getObjectId());
      ((Db2Condition)myDelegate).setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((Db2Condition)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so the model is not marked modified and
      // handleRename is not called.
      if (((Db2Condition)myDelegate).getName().equals(name)) return;
      modifying(true);
      // Take the old name before the delegate is updated; handleRename gets the element, which
      // already carries the new name, plus the previous one.
      String oldName = getName();
      ((Db2Condition)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2Condition)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Like every setter here, this skips equal values and calls modifying(true) before writing
      // to the delegate.
      if (((Db2Condition)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2Condition)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (((Db2Condition)myDelegate).isNameScripted() == _nameScripted) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2Condition)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (((Db2Condition)myDelegate).isNameQuoted() == _nameQuoted) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2Condition)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (((Db2Condition)myDelegate).isOutdated() == _outdated) return;
      modifying(true);
      ((Db2Condition)myDelegate).setOutdated(_outdated);
    }

    @Override
    public boolean isPublished() {
      return ((Db2Condition)myDelegate).isPublished();
    }

    @Override
    public void setPublished(boolean _published) {
      if (((Db2Condition)myDelegate).isPublished() == _published) return;
      modifying(true);
      ((Db2Condition)myDelegate).setPublished(_published);
    }

    @Nullable
    @Override
    public String getSqlState() {
      return ((Db2Condition)myDelegate).getSqlState();
    }

    @Override
    public void setSqlState(@Nullable String _sqlState) {
      // eq instead of equals because the SQL state may be null on either side; null to null counts
      // as unchanged.
      if (eq(((Db2Condition)myDelegate).getSqlState(), _sqlState)) return;
      modifying(true);
      ((Db2Condition)myDelegate).setSqlState(_sqlState);
    }
  }

}
