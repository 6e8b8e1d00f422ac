package com.intellij.database.dialects.spark.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for Spark. It holds one Root and answers metadata queries through the shared META
 * description.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * Built from LightRoot.META, so the meta model describes light elements rather than this model's
   * own Root instance.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends LightBaseRoot implements SparkRoot {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    @Nullable
    public BasicModElement getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModSingletonFamily<SparkRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root doubles as its own database; getSchema stays null because a root is above any
      // schema.
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Declares SCHEMA as the child kind while getFamilies stays empty, so kinds and family
      // instances are intentionally not in step here.
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public ModNamingFamily<SparkSchema> getSchemas() {
      // Raw cast of the shared empty family. The light root never owns schemas, even though
      // getFamilyKinds reports SCHEMA.
      return (ModNamingFamily) NullFamily.INSTANCE;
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

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    /**
     * Substituted is fixed at false, so writes are dropped silently and the getter never changes.
     */
    public void setSubstituted(boolean _substituted) {
      // the value is fixed, nothing to store
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    /**
     * Current is fixed at true; a caller setting false still reads true back.
     */
    public void setCurrent(boolean _current) {
      // the value is fixed, nothing to store
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return BasicNamespace.LOWER_CASING;
    }

    /**
     * Casing is fixed to lower case no matter what is passed in.
     */
    public void setDefaultCasing(@NotNull Casing _defaultCasing) {
      // the value is fixed, nothing to store
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }


    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version value) {
      myServerVersion = value;
    }

    private @NotNull Dbms myDbms = Dbms.SPARK;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms value) {
      // Values go through validateDbms instead of being stored directly, so importProperties is
      // subject to the same check.
      myDbms = validateDbms(value);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      // Only true is written, because import treats a missing key as false.
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      // SPARK is the default, so only a different value is written. Import restores SPARK when the
      // key is missing, which keeps the round trip lossless.
      if (dbms != null && !SparkImplModel.eq(dbms, Dbms.SPARK)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String dbms = _properties.get("Dbms");
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // An absent key means the default, matching exportProperties, which leaves defaults out.
      // Every property is reset here, so values from an earlier state never survive an import.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.SPARK);
    }

    /**
     * Each slot lines up with the _PROPERTIES entry at the same index, so DBMS defaults to SPARK,
     * OUTDATED to false and SERVER_VERSION to null. Reordering one array without the other
     * mismatches every default.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SPARK, false, null};
    static final long _INTERNAL = 7L;
    static final BasicMetaReference<SparkRoot, ?>[] _REFERENCES = null;

    /**
     * Detached schema with no parent or database. Its table, view and function families are all
     * the shared empty family.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {
      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SparkSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public SparkSchema getSchema() {
        // A schema reports itself as its own schema, mirroring how the root reports itself as its
        // database.
        return this;
      }

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        // These kinds are advertised, but getTables, getViews and getFunctions below always return
        // the empty family.
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @NotNull
      public ModNamingFamily<SparkTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<SparkView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<SparkFunction> getFunctions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @Nullable
      public String getRealName() {
        return SparkGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SparkGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SparkGeneratedModelUtil.isElementSurrogate(this);
      }
    }
  }

  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Created once per model and never replaced, so getRoot always returns the same instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  @NotNull
  public SparkRoot getRoot() {
    return myRoot;
  }

  /**
   * Shared base for key elements. It has no parent, database, schema or children; comment, index
   * name and deferral flags are delegated to SparkGeneratedModelUtil, while primary and column
   * names are stored in fields here.
   */
  abstract static class LightKeyBase extends LightBaseRegularNamedElement implements SparkKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @Nullable SparkLikeTable getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<SparkKey> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      SparkGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return SparkGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String value) {
      SparkGeneratedModelUtil.setUnderlyingIndexName(this, value);
    }

    @Override
    public boolean isDisabled() {
      return SparkGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      SparkGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return SparkGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      SparkGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SparkGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      SparkGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }


    private boolean myPrimary = false;

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    @Override
    public void setPrimary(boolean value) {
      myPrimary = value;
    }

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Copied into an ImmutableList, so later changes to the caller's list do not leak in and
      // callers cannot mutate the returned list. Null becomes an empty list, so getColNames never
      // returns null.
      myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs form wraps the array and then goes through the copying overload, so the array can
      // be reused by the caller afterwards.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // Always null here even though UNDERLYING_INDEX_REF is listed in _REFERENCES; only the index
      // name is kept.
      return null;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Order matters: _DEFAULTS below is matched by index, e.g. COL_NAMES with an empty list and
     * NAME with NO_NAME.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightKeyBase.COL_NAMES, LightKeyBase.NAME, LightKeyBase.NAME_QUOTED, LightKeyBase.NAME_SCRIPTED, LightKeyBase.NAME_SURROGATE,
      LightKeyBase.OUTDATED, LightKeyBase.PRIMARY
    };
    /**
     * Seven defaults for seven properties. Adding a property needs an entry here at the same
     * position.
     */
    static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false};
    static final long _INTERNAL = 2L;
    static final BasicMetaReference<SparkKey, ?>[] _REFERENCES = {LightKeyBase.UNDERLYING_INDEX_REF};

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // NO_NAME is the default name, so it is skipped, and import restores NO_NAME when "Name" is
      // absent.
      if (name != null && !SparkImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      boolean primary = myPrimary;
      if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
      List<String> colNames = myColNames;
      // An empty column list is not written; import turns a missing "ColNames" back into an empty
      // list.
      if (!colNames.isEmpty())
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String outdated = _properties.get("Outdated");
      String primary = _properties.get("Primary");
      String colNames = _properties.get("ColNames");
      // All seven keys are read before any setter runs, and each missing key resets its property
      // to the value in _DEFAULTS, so a partial map clears the fields it omits.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
      // Goes through setColNames, so the imported list is copied and made immutable like any other
      // assignment.
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
    }
  }
}
