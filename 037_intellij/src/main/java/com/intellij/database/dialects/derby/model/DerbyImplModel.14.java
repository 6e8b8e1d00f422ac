package com.intellij.database.dialects.derby.model;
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

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META =
    new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  /**
   * Top of the Derby element tree: it holds the schema and role families and passes its own stored
   * properties (outdated flag, server version, dbms) through myDelegate.
   */
  static final class Root extends BaseRoot<DerbyRoot> implements DerbyRoot {
    @SuppressWarnings("NullableProblems")
    DerbyImplModel myModel;
    @SuppressWarnings("NullableProblems")
    private final BaseNamingFamily<? extends DerbySchema, Schema> mySchemas;
    @SuppressWarnings("NullableProblems")
    private final BaseNamingFamily<? extends DerbyRole, Role> myRoles;

    private Root(@NotNull DerbyImplModel model) {
      myModel = model;
      // Both families are created with this root as owner, so their members can reach the model
      // through it; the order here fixes the order of getFamilies and of getChildren.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
    }

    @Override
    public BaseSingletonFamily<DerbyRoot, Root> getParentFamily() { return null; }

    @Override
    public @Nullable BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens schemas followed by roles into one sequence; an empty family adds nothing.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies and familyOf.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles);
    }

    @Override
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    @Override
    public @NotNull String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSubstituted() {
      // Substituted and current are fixed for the root: it is always current and never
      // substituted, and the setters below ignore their argument.
      return false;
    }

    @Override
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
      // Derby folds unquoted names to upper case; the setter below ignores any other casing.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // empty
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The root is above schemas, so it has no schema of its own and reports itself as its
      // database.
      return null;
    }

    @Override
    public @NotNull DerbyImplModel.Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return DerbyImplModel.LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyRole> getRoles() {
      return myRoles;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      // Any kind other than schema or role has no family under the root.
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      // Marks the model as modified before the value changes, and only when it really differs, so
      // a repeated call with the current value adds no modification.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Uses eq rather than equals because both the stored and the new version may be null; an
      // equal value returns before anything is marked modified.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Dbms is never null here, so a plain equals is enough to skip a no-op change without
      // marking the root modified.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }
}
