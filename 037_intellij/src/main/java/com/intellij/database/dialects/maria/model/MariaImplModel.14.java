package com.intellij.database.dialects.maria.model;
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
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Light root describing the root's meta object; both root classes report this META.
   */
  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    final static BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    /**
     * Defaults pair with _PROPERTIES by position: DBMS defaults to MARIA, DEFAULT_CASING to
     * UNKNOWN_CASING, both engines and SERVER_VERSION to null, OUTDATED to false. Reordering
     * either array without the other mismatches them.
     */
    final static Object[] _DEFAULTS = {com.intellij.database.Dbms.MARIA, UNKNOWN_CASING, null, null, false, null};
    final static BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;
    /**
     * Child meta objects are listed as schema, collation, user, the same order as the families in
     * Root.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 35L, new BasicMetaObject[]{LightSchema.META, LightCollation.META, LightUser.META});

    @NotNull
    @Override
    public BasicMetaObject<MariaRoot> getMetaObject() {
      return META;
    }
  }

  /**
   * Root of a MariaDB model. Plain properties live in myDelegate, reached through casts to
   * MariaRoot, while child objects live in three naming families owned by this root.
   */
  static final class Root extends BaseRoot<MariaRoot> implements MariaRoot {
    MariaImplModel myModel;
    private final BaseNamingFamily<? extends MariaSchema, MariaImplModel.Schema> mySchemas;
    private final BaseNamingFamily<? extends MariaCollation, MariaImplModel.Collation> myCollations;
    private final BaseNamingFamily<? extends MariaUser, MariaImplModel.User> myUsers;

    /**
     * The families are created once here and never replaced, so getFamilies and familyOf always
     * return the same instances.
     */
    private Root(@NotNull MariaImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, MariaImplModel.Schema::new);
      myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, MariaImplModel.Collation::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, MariaImplModel.User::new);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    @Nullable
    public BaseSingletonFamily<MariaRoot, Root> getParentFamily() {
      // The root has no parent family; it is the top of the tree.
      return null;
    }

    @Override
    @Nullable
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      ((MariaRoot)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaRoot)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      return myModel;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family joined in getFamilies order: schemas, then
      // collations, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf, which use the same three kinds in the
      // same order.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION, ObjectKind.USER);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myCollations, myUsers);
    }

    public boolean hasChildren() {
      // False only when all three families are empty.
      return !mySchemas.isEmpty() || !myCollations.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * A root is never substituted; the setter ignores its argument to keep that true.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always counts as current; setCurrent is a no-op.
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
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // A root belongs to no schema.
      return null;
    }

    @Override
    @NotNull
    public Root getDatabase() {
      // The root is its own database.
      return this;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaSchema> getSchemas() {
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaCollation> getCollations() {
      return myCollations;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaUser> getUsers() {
      return myUsers;
    }

    /**
     * Returns null for any kind other than SCHEMA, COLLATION or USER.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((MariaRoot)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change, before the delegate is written; moving the write ahead of modifying would change
      // state without first signalling the modification.
      if (((MariaRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaRoot)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return ((MariaRoot)myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq is used here because both the stored version and the argument may be null.
      if (eq(((MariaRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((MariaRoot)myDelegate).setServerVersion(serverVersion);
    }

    @Override
    @Nullable
    public String getDefaultEngine() {
      return ((MariaRoot)myDelegate).getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      if (eq(((MariaRoot)myDelegate).getDefaultEngine(), defaultEngine)) return;
      modifying(true);
      ((MariaRoot)myDelegate).setDefaultEngine(defaultEngine);
    }

    @Override
    @Nullable
    public String getDefaultTmpEngine() {
      return ((MariaRoot)myDelegate).getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      if (eq(((MariaRoot)myDelegate).getDefaultTmpEngine(), defaultTmpEngine)) return;
      modifying(true);
      ((MariaRoot)myDelegate).setDefaultTmpEngine(defaultTmpEngine);
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return ((MariaRoot)myDelegate).getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // Casing and Dbms are declared not-null, so calling equals on the stored value directly is
      // acceptable; a null stored value would throw here.
      if (((MariaRoot)myDelegate).getDefaultCasing().equals(defaultCasing)) return;
      modifying(true);
      ((MariaRoot)myDelegate).setDefaultCasing(defaultCasing);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return ((MariaRoot)myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (((MariaRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((MariaRoot)myDelegate).setDbms(dbms);
    }

  }
  /**
   * Meta model for MariaDB, built on the light root's meta object.
   */
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);
}
