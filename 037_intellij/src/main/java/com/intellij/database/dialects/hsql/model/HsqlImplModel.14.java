package com.intellij.database.dialects.hsql.model;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  /**
   * Root of an HSQL model: it owns exactly one child family, the databases, and passes its own
   * stored properties to myDelegate.
   */
  static final class Root extends BaseModel.BaseRoot<HsqlRoot> implements HsqlRoot {
    HsqlImplModel myModel;
    private final BaseModel.BaseNamingFamily<? extends HsqlDatabase, Database> myDatabases;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull HsqlImplModel model) {
      myModel = model;
      // The database family is created here with this root as owner, so getFamilies, familyOf and
      // getDatabases all return this same instance.
      myDatabases = new BaseModel.BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BaseModel.BaseSingletonFamily<HsqlRoot, Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import go straight to myDelegate, so the root adds no properties of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens every family into one sequence; with only the database family, this yields the
      // databases in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myDatabases);
    }

    public boolean hasChildren() {
      // True once at least one database has been added to the family.
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Casing is fixed to upper case no matter what setDefaultCasing receives.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the root always uses upper casing, so the value is ignored
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // With no parent there is no enclosing database, and null is returned.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only DATABASE maps to a family; any other kind gives null rather than an empty family.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Skipping equal values keeps modifying(true) from being raised when nothing changes, so
      // repeated sets are no-ops.
      if (myDelegate.isOutdated() == outdated) return;
      // modifying(true) is called before the delegate is written, so the change is announced ahead
      // of the new value being stored.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq compares the old and new versions, so setting the same version again, including null to
      // null, does not mark the model as modified.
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
      // Only a different Dbms triggers modifying(true); setting the current one again leaves the
      // model untouched.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }
}
