package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Meta model for Snowflake, rooted at LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class Root extends BaseRoot<SFlakeRoot> implements SFlakeRoot {
    SFlakeImplModel myModel;
    private final BaseNamingFamily<? extends SFlakeDatabase, Database> myDatabases;
    private final BaseNamingFamily<? extends SFlakeRole, Role> myRoles;
    private final BaseNamingFamily<? extends SFlakeUser, User> myUsers;
    private final BaseNamingFamily<? extends SFlakeWarehouse, Warehouse> myWarehouses;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull SFlakeImplModel model) {
      myModel = model;
      // Each family is bound to its kind and element constructor; getFamilyKinds, getFamilies,
      // familyOf and hasChildren must all cover these same four families.
      myDatabases = new BaseNamingFamily<>(Root.this, ObjectKind.DATABASE, Database::new);
      myRoles = new BaseNamingFamily<>(Root.this, ObjectKind.ROLE, Role::new);
      myUsers = new BaseNamingFamily<>(Root.this, ObjectKind.USER, User::new);
      myWarehouses = new BaseNamingFamily<>(Root.this, ObjectKind.WAREHOUSE, Warehouse::new);
    }

    @Override
    public @Nullable BaseModel.BaseSingletonFamily<SFlakeRoot, Root> getParentFamily() {
      // The root has no parent family.
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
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
    public @NotNull SFlakeImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull
    JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children are the families concatenated in getFamilies order, so all databases come before
      // roles, users and warehouses.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // The order must match getFamilies, which lists the families for the same kinds in the same
      // order.
      return Arrays.asList(ObjectKind.DATABASE, ObjectKind.ROLE, ObjectKind.USER, ObjectKind.WAREHOUSE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDatabases, myRoles, myUsers, myWarehouses);
    }

    public boolean hasChildren() {
      // True as soon as any one of the four families holds an element.
      return !myDatabases.isEmpty() || !myRoles.isEmpty() || !myUsers.isEmpty() || !myWarehouses.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate elements count toward identity by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    /**
     * Intentionally ignores the argument, so getDefaultCasing always stays UPPER_CASING.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the default casing of the root is fixed
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Without a parent there is no database, so this returns null.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeRole> getRoles() {
      return myRoles;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeWarehouse> getWarehouses() {
      return myWarehouses;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.WAREHOUSE) return myWarehouses;
      // Any kind other than these four has no family under the root.
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Returns early on an unchanged value so modifying(true) runs only when the stored flag
      // actually changes.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // serverVersion may be null, so the comparison goes through eq rather than calling equals on
      // it; modifying(true) runs only on a real change.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @NotNull
    Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // The stored Dbms is never null, so equals is called on it; an equal value leaves the model
      // unmodified.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }
}
