package com.intellij.database.dialects.sqlite.model;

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

/**
 * Model for SQLite whose root holds two named families, schemas and collations.
 */
public final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  /**
   * The single root of the model; it has no parent family and no schema, and getDatabase() is the
   * root itself.
   */
  static final class Root extends BaseModel.BaseRoot<SqliteRoot> implements SqliteRoot {
    SqliteImplModel myModel;
    private final BaseNamingFamily<? extends SqliteSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends SqliteCollation, Collation> myCollations;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Families are built here with their element factories and are never replaced, since the
     * fields are final.
     */
    private Root(@NotNull SqliteImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<SqliteRoot, Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteRoot)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((SqliteRoot)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens every family in getFamilies() order, so all schemas come before all collations.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Order must stay in step with getFamilies(): schemas first, then collations.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myCollations);
    }

    /**
     * True when at least one of the two families holds an element; equivalent to getChildren()
     * being non-empty.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myCollations.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The root is never substituted; the setter ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always counts as current; setCurrent ignores its argument.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    /**
     * Casing is fixed at mixed; setDefaultCasing ignores its argument.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull SqliteImplModel.Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteCollation> getCollations() {
      return myCollations;
    }

    /**
     * Covers exactly the kinds listed by getFamilyKinds(); any other kind, including one from a
     * child element, yields null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((SqliteRoot)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Returns early when the value is unchanged, so modifying(true) is only signalled for a real
      // change and a no-op set does not mark the model as modified.
      if (((SqliteRoot)myDelegate).isOutdated() == outdated) return;
      // The modification is announced before the delegate is written, so whatever modifying(true)
      // does runs while the old value is still in place.
      modifying(true);
      ((SqliteRoot)myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((SqliteRoot)myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Compared with eq() rather than equals() because either version may be null; setting null
      // over null is treated as no change.
      if (eq(((SqliteRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((SqliteRoot)myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((SqliteRoot)myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // getDbms() on the delegate is never null here, so equals() can be called on it directly; an
      // unchanged dbms skips modifying(true).
      if (((SqliteRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((SqliteRoot)myDelegate).setDbms(dbms);
    }
  }
}
