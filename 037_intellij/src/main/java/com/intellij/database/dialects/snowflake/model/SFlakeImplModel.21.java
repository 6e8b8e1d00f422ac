package com.intellij.database.dialects.snowflake.model;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Meta model for this model type: Snowflake as the DBMS, LightRoot.META as the root's meta, and
   * SFlakeModel as the model interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  @SuppressWarnings("unused")
  static final class User extends BaseModel.BaseRegularNamedElement<SFlakeUser> implements SFlakeUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<SFlakeUser, User> family, @Nullable SFlakeUser delegate) {
      super(family, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // A user's family is always owned by the root, so the owner is cast to Root; a family owned
      // by anything else would fail this cast.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeUser, User> getParentFamily() {
      return (BaseNamingFamily<SFlakeUser, User>) super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    /**
     * The model is reached through the parent, so it is always the one that owns the root.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * A user is a leaf: it has no children, child kinds or families, and familyOf always returns
     * null.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean searchSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement) this, searchSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      SFlakeRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String value) {
      // The value is non-null, so equals on the stored name settles whether anything changes; an
      // identical name leaves the model untouched.
      if (myDelegate.getName().equals(value)) return;
      // Mark the element as modified before any field changes; the early return above keeps
      // unchanged names from being flagged.
      modifying(true);
      // Read the old name before the delegate is renamed so handleRename can be given the name the
      // element had before the change.
      String prev = getName();
      myDelegate.setName(value);
      SFlakeGeneratedModelUtil.handleRename(this, prev);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // eq compares possibly null values, so setting null over null, or an equal string, returns
      // before modifying(true) and marks nothing.
      if (eq(myDelegate.getComment(), value)) return;
      modifying(true);
      myDelegate.setComment(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @Override
    public @Nullable String getLoginName() {
      return myDelegate.getLoginName();
    }

    @Override
    public void setLoginName(@Nullable String value) {
      if (eq(myDelegate.getLoginName(), value)) return;
      modifying(true);
      myDelegate.setLoginName(value);
    }

    @Override
    public @Nullable String getDisplay() {
      return myDelegate.getDisplay();
    }

    @Override
    public void setDisplay(@Nullable String value) {
      if (eq(myDelegate.getDisplay(), value)) return;
      modifying(true);
      myDelegate.setDisplay(value);
    }

    @Override
    public @Nullable String getFirstName() {
      return myDelegate.getFirstName();
    }

    @Override
    public void setFirstName(@Nullable String value) {
      if (eq(myDelegate.getFirstName(), value)) return;
      modifying(true);
      myDelegate.setFirstName(value);
    }

    @Override
    public @Nullable String getLastName() {
      return myDelegate.getLastName();
    }

    @Override
    public void setLastName(@Nullable String value) {
      if (eq(myDelegate.getLastName(), value)) return;
      modifying(true);
      myDelegate.setLastName(value);
    }

    @Override
    public @Nullable String getEmail() {
      return myDelegate.getEmail();
    }

    @Override
    public void setEmail(@Nullable String value) {
      if (eq(myDelegate.getEmail(), value)) return;
      modifying(true);
      myDelegate.setEmail(value);
    }

    @Override
    public @Nullable OneTimeString getPassword() {
      return myDelegate.getPassword();
    }

    @Override
    public void setPassword(@Nullable OneTimeString value) {
      // Unchanged passwords return early, as with every other setter here, so only a real change
      // flags the element as modified.
      if (eq(myDelegate.getPassword(), value)) return;
      modifying(true);
      myDelegate.setPassword(value);
    }

    @Override
    public boolean isDisabled() {
      return myDelegate.isDisabled();
    }

    @Override
    public void setDisabled(boolean value) {
      if (myDelegate.isDisabled() == value) return;
      modifying(true);
      myDelegate.setDisabled(value);
    }

    @Override
    public @Nullable String getDefaultWarehouseName() {
      return myDelegate.getDefaultWarehouseName();
    }

    @Override
    public void setDefaultWarehouseName(@Nullable String value) {
      if (eq(myDelegate.getDefaultWarehouseName(), value)) return;
      modifying(true);
      myDelegate.setDefaultWarehouseName(value);
    }

    @Override
    public @Nullable String getDefaultNamespaceName() {
      return myDelegate.getDefaultNamespaceName();
    }

    @Override
    public void setDefaultNamespaceName(@Nullable String value) {
      if (eq(myDelegate.getDefaultNamespaceName(), value)) return;
      modifying(true);
      myDelegate.setDefaultNamespaceName(value);
    }

    @Override
    public @Nullable String getDefaultRoleName() {
      return myDelegate.getDefaultRoleName();
    }

    @Override
    public void setDefaultRoleName(@Nullable String value) {
      if (eq(myDelegate.getDefaultRoleName(), value)) return;
      modifying(true);
      myDelegate.setDefaultRoleName(value);
    }

    /**
     * Resolved by name among the root's warehouses each time it is called; a name that matches no
     * warehouse yields null rather than an error.
     */
    @Override
    public @Nullable SFlakeWarehouse getDefaultWarehouse() {
      SFlakeWarehouse res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultWarehouseName(),
        LightRoot.LightWarehouse.META, SFlakeWarehouse.class);
      if(res != null) return res;
      return null;
    }

    /**
     * The default namespace is looked up among the root's databases by the stored name, so
     * renaming a database can leave this returning null.
     */
    @Override
    public @Nullable SFlakeDatabase getDefaultNamespace() {
      SFlakeDatabase res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultNamespaceName(),
        LightRoot.LightDatabase.META, SFlakeDatabase.class);
      if(res != null) return res;
      return null;
    }

    /**
     * Looked up among the root's roles by name on each call; nothing here stores a link to the
     * role object.
     */
    @Override
    public @Nullable SFlakeRole getDefaultRole() {
      SFlakeRole res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultRoleName(),
        LightRoot.LightRole.META, SFlakeRole.class);
      if(res != null) return res;
      return null;
    }
  }
}
