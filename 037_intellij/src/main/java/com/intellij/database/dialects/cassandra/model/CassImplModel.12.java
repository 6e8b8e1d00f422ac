package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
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

public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * The meta model ties the Cassandra dbms to the LightRoot meta object, the same object the root
   * returns from getMetaObject.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  /**
   * Root node of the model: wraps the delegate root and exposes its schema and role families.
   */
  static final class Root extends BaseModel.BaseRoot<CassRoot> implements CassRoot {
    CassImplModel myModel;
    private final BaseModel.BaseNamingFamily<? extends CassSchema, Schema> mySchemas;
    private final BaseModel.BaseNamingFamily<? extends CassRole, Role> myRoles;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Both families are created once here and never replaced; each uses the matching Schema or
     * Role constructor to build its elements.
     */
    private Root(@NotNull CassImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, CassImplModel.Schema::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, CassImplModel.Role::new);
    }

    @Override
    public @Nullable BaseModel.BaseSingletonFamily<CassRoot, Root> getParentFamily() {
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
    public @NotNull CassImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CassGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the elements of every family in getFamilies order, schemas first and then
      // roles.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This list must stay in step with getFamilies and familyOf: schemas first, then roles.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles);
    }

    public boolean hasChildren() {
      // A root is empty only when both families are empty.
      return !mySchemas.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Substitution is not tracked for the root, so the getter always returns false and the setter
     * ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {

    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {

    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.PLAIN_LOWER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassRole> getRoles() {
      return myRoles;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than SCHEMA or ROLE has no family under the root and gives null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Only a real change calls modifying(true) before the delegate is written, so setting the
      // same value again never marks the model as modified.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Versions are compared with eq so that two nulls, or a null and a value, can be checked
      // without calling equals on null; an unchanged version leaves the model untouched.
      if (CassImplModel.eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // getDbms is declared non-null, so equals can be called on it directly; an unchanged dbms
      // skips modifying(true).
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }
}
