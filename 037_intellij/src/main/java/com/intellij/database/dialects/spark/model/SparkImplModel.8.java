package com.intellij.database.dialects.spark.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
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
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Spark model with a single root. The root owns a naming family of schemas and forwards its stored
 * properties to a delegate.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SparkRoot {
    /**
     * These three arrays are parallel: _DEFAULTS[i] is the default for _PROPERTIES[i]. DBMS
     * defaults to Dbms.SPARK, OUTDATED to false and SERVER_VERSION to null. Adding a property
     * means adding its default at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SPARK, false, null};
    static final BasicMetaReference<SparkRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SparkSchema {
      /**
       * Holds one default per schema property, in the order of LightSchema._PROPERTIES. The count
       * of twelve must match that array.
       */
      static final Object[] _DEFAULTS = {false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};
      static final BasicMetaReference<SparkSchema, ?>[] _REFERENCES = null;

      static final class LightFunction extends BaseModel.LightBaseRegularNamedElement implements SparkFunction {
      }

      /**
       * The child array lists the kinds a schema may contain: tables, views and functions.
       * LightFunction.META and the other child metas must be initialized before this field.
       */
      static BasicMetaObject<SparkSchema> META =
              new BasicMetaObject<SparkSchema>(ObjectKind.SCHEMA, SparkSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 3593L,
                  new BasicMetaObject<?>[] { LightTable.META, LightView.META, LightFunction.META });

      @NotNull
      @Override
      public BasicMetaObject<SparkSchema> getMetaObject() {
        return META;
      }
    }

    @NotNull
    @Override
    public BasicMetaObject<SparkRoot> getMetaObject() {
      return META;
    }

    /**
     * Declared after LightSchema, so LightSchema.META is already set when this child array is
     * built.
     */
    static BasicMetaObject<SparkRoot> META =
            new BasicMetaObject<SparkRoot>(ObjectKind.ROOT, SparkRoot.class, LightRoot::new, LightRoot._PROPERTIES, LightRoot._REFERENCES, LightRoot._DEFAULTS, 0x7,
                new BasicMetaObject<?>[] { LightSchema.META });
  }

  /**
   * The root writes every stored property through myDelegate, which must implement SparkRoot.
   * Substitution, current flag and casing are fixed values, and their setters do nothing.
   */
  static final class Root extends BaseRoot<SparkRoot> implements SparkRoot {
    SparkImplModel myModel;

    private final BaseModel.BaseNamingFamily<? extends SparkSchema, Schema> mySchemas;

    private Root(@NotNull final SparkImplModel model) {
      super();
      myModel = model;
      // This is the root's only family, and it creates Schema elements. getFamilyKinds,
      // getFamilies and familyOf must all list the same single kind, SCHEMA.
      mySchemas = new BaseModel.BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Nullable
    @Override
    public BaseModel.BaseSingletonFamily<SparkRoot, Root> getParentFamily() {
      // The root has no parent family because it sits at the top of the model.
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      ((SparkRoot)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      ((SparkRoot)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public SparkImplModel getModel() {
      return myModel;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies(), which returns the schema family in the same single
      // position.
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence, which here is just the schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // The cast to BasicRoot selects the root overload of the util method.
      return SparkGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(final boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      // The root always reports itself as current, and setCurrent ignores its argument.
      return true;
    }

    @Override
    public void setCurrent(final boolean current) {
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      // Names are lower-cased by default. setDefaultCasing ignores its argument, so this value
      // cannot be changed.
      return BasicNamespace.LOWER_CASING;
    }

    public void setDefaultCasing(@NotNull final Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @NotNull
    @Override
    public Root getDatabase() {
      // The root acts as its own database, so database lookups from any element end here.
      return this;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SparkSchema> getSchemas() {
      return mySchemas;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // Returns null for any kind other than SCHEMA, since the root owns no other family.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((SparkRoot)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change. It must run before the delegate is written; moving it after the write would record
      // the change too late.
      if (((SparkRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((SparkRoot)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return ((SparkRoot)myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable final Version serverVersion) {
      // Compared with eq() rather than equals() because both the stored and the new server version
      // may be null.
      if (eq(((SparkRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((SparkRoot)myDelegate).setServerVersion(serverVersion);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return ((SparkRoot)myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull final Dbms dbms) {
      // Dbms is never null on either side here, so a plain equals() on the stored value is enough.
      if (((SparkRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((SparkRoot)myDelegate).setDbms(dbms);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

  }
}
