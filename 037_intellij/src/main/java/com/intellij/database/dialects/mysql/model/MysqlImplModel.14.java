package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Meta model for MySQL, built from the root's meta object and the MysqlModel interface.
   */
  public static final BasicMetaModel META  = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  /**
   * Root element of the MySQL model: forwards its properties to a delegate and
   * exposes the schema, collation and user families.
   */
  static final class Root extends BaseRoot<MysqlRoot> implements MysqlRoot {
    MysqlImplModel myModel;
    @NotNull
    private final BaseNamingFamily<? extends MysqlSchema, Schema > mySchemas;
    @NotNull
    private final BaseNamingFamily<? extends MysqlCollation, Collation > myCollations;
    @NotNull
    private final BaseNamingFamily<? extends MysqlUser, User > myUsers;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Each family is created with this root as owner and a constructor reference for new elements
     * of its kind.
     */
    private Root(@NotNull MysqlImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    /**
     * The root sits in no family, so it has no parent family.
     */
    @Nullable
    @Override
    public BaseSingletonFamily<MysqlRoot, Root> getParentFamily() {
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are read and written straight through the delegate, without the change check the
     * typed setters do.
     */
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
    public MysqlImplModel getModel() {
      return myModel;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the concatenation of the three families in getFamilies order: all schemas,
      // then collations, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // The order here matches getFamilies and familyOf; keep the three in step when a family is
      // added or removed.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION, ObjectKind.USER);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myCollations, myUsers);
    }

    /**
     * True if any one of the three families holds at least one element; a root with only users
     * still counts as having children.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty() ||
             !myCollations.isEmpty() ||
             !myUsers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    /**
     * The boolean chooses whether surrogate elements count toward the identity; identity() passes
     * true.
     */
    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * A root is never substituted; the setter below deliberately ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always reports itself as current, and setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The root is above schemas, so it belongs to no schema.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * The root acts as its own database.
     */
    @NotNull
    @Override
    public Root getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlSchema> getSchemas() {
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlCollation> getCollations() {
      return myCollations;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlUser> getUsers() {
      return myUsers;
    }

    /**
     * Returns null for any kind other than SCHEMA, COLLATION or USER, so callers must handle kinds
     * the root has no family for.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      // Setters compare first and return early, so an unchanged value never calls modifying(true);
      // the model is marked as changed only when a property really changes, and the mark is set
      // before the delegate is written.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Server version may be null; eq compares the two values, so setting null on a null version
      // is a no-op and does not count as a modification.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Nullable
    @Override
    public String getDefaultEngine() {
      return myDelegate.getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      if (eq(myDelegate.getDefaultEngine(), defaultEngine)) return;
      modifying(true);
      myDelegate.setDefaultEngine(defaultEngine);
    }

    @Nullable
    @Override
    public String getDefaultTmpEngine() {
      return myDelegate.getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      if (eq(myDelegate.getDefaultTmpEngine(), defaultTmpEngine)) return;
      modifying(true);
      myDelegate.setDefaultTmpEngine(defaultTmpEngine);
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return myDelegate.getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // Casing and dbms are @NotNull, so equals is called on the delegate's current value directly
      // instead of going through eq.
      if (myDelegate.getDefaultCasing().equals(defaultCasing)) return;
      modifying(true);
      myDelegate.setDefaultCasing(defaultCasing);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }
}
