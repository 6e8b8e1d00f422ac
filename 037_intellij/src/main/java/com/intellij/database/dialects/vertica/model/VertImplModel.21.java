package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Leaf user element that keeps its state in the delegate. It is indexed by object id in its
   * Database and never owns child families.
   */
  static final class User extends BaseRegularNamedElement<VertUser> implements VertUser {
    /**
     * The super call must run first, because the registration below reads the object id and the
     * database through the parent family it sets up.
     */
    private User(@NotNull BaseFamily<VertUser, User> parentFamily, @Nullable VertUser delegate) {
      super(parentFamily, delegate);
      // make the user findable by its object id in the owning database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is always a Database for users, so the cast relies on how this
      // element is created.
      Database owner = (Database)getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertUser, User> getParentFamily() {
      BaseNamingIdentifyingFamily<VertUser, User> parentFamily = (BaseNamingIdentifyingFamily<VertUser, User>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Database parent = getParent();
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

    @Override
    public @NotNull VertImplModel getModel() {
      VertImplModel model = getParent().getModel();
      return model;
    }

    /**
     * Unlike getChildren, which is always empty, this delegates to the shared helper with the
     * requested kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity here always counts the surrogate flag. Use identity(false) to ignore it.
      String s = identity(true);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = VertGeneratedModelUtil.calculateDisplayOrder(this);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity(this, includingSurrogate);
      return s;
    }

    public @NotNull String getDisplayName() {
      String s = VertGeneratedModelUtil.getDisplayName(this);
      return s;
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Null when there is no database, so callers must handle a missing schema.
      VertDatabase database = getDatabase();
      return database == null ? null : database.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind user = ObjectKind.USER;
      return user;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so modifying(true) and the registry churn happen only on a
      // real change.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register the user under its new object id
      Database database = (Database)getDatabase();
      // The order matters: getObjectId still reads the old id here. Setting the delegate first
      // would deregister the new id and leave the old entry behind.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Same-name renames are skipped entirely, so handleRename only ever sees a real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate is updated, because handleRename needs
      // it afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter follows the same pattern. A no-op returns before modifying(true), so only real
      // changes reach the delegate.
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
    public @Nullable String getProfile() {
      return myDelegate.getProfile();
    }

    @Override
    public void setProfile(@Nullable String profile) {
      // The nullable string properties are compared with eq rather than equals, so null on either
      // side is handled. Setting null over null is a no-op.
      if (eq(myDelegate.getProfile(), profile)) return;
      modifying(true);
      myDelegate.setProfile(profile);
    }

    @Override
    public boolean isLocked() {
      return myDelegate.isLocked();
    }

    @Override
    public void setLocked(boolean locked) {
      if (myDelegate.isLocked() == locked) return;
      modifying(true);
      myDelegate.setLocked(locked);
    }

    @Override
    public @Nullable String getResourcePool() {
      return myDelegate.getResourcePool();
    }

    @Override
    public void setResourcePool(@Nullable String resourcePool) {
      if (eq(myDelegate.getResourcePool(), resourcePool)) return;
      modifying(true);
      myDelegate.setResourcePool(resourcePool);
    }

    @Override
    public @Nullable String getMemoryCap() {
      return myDelegate.getMemoryCap();
    }

    @Override
    public void setMemoryCap(@Nullable String memoryCap) {
      if (eq(myDelegate.getMemoryCap(), memoryCap)) return;
      modifying(true);
      myDelegate.setMemoryCap(memoryCap);
    }

    @Override
    public @Nullable String getTempSpaceCap() {
      return myDelegate.getTempSpaceCap();
    }

    @Override
    public void setTempSpaceCap(@Nullable String tempSpaceCap) {
      if (eq(myDelegate.getTempSpaceCap(), tempSpaceCap)) return;
      modifying(true);
      myDelegate.setTempSpaceCap(tempSpaceCap);
    }

    @Override
    public @Nullable String getRuntimeCap() {
      return myDelegate.getRuntimeCap();
    }

    @Override
    public void setRuntimeCap(@Nullable String runtimeCap) {
      if (eq(myDelegate.getRuntimeCap(), runtimeCap)) return;
      modifying(true);
      myDelegate.setRuntimeCap(runtimeCap);
    }

    @Override
    public @Nullable String getDefaultRoles() {
      return myDelegate.getDefaultRoles();
    }

    @Override
    public void setDefaultRoles(@Nullable String defaultRoles) {
      if (eq(myDelegate.getDefaultRoles(), defaultRoles)) return;
      modifying(true);
      myDelegate.setDefaultRoles(defaultRoles);
    }

    @Override
    public @Nullable String getSearchPath() {
      return myDelegate.getSearchPath();
    }

    @Override
    public void setSearchPath(@Nullable String searchPath) {
      if (eq(myDelegate.getSearchPath(), searchPath)) return;
      modifying(true);
      myDelegate.setSearchPath(searchPath);
    }
  }
}
