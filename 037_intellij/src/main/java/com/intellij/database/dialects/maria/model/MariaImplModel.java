package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  private final Root myRoot = new Root(this);

  @Override
  public @NotNull MariaRoot getRoot() {
    return myRoot;
  }

  /**
   * Light root used for the meta model: it has no parent, acts as its own database, and all of its
   * families are empty null families.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<MariaRoot> getParentFamily() {
      return null;
    }

    /**
     * The root stands in as its own database, so database lookups from this root end here.
     */
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION, ObjectKind.USER);
    }

    /**
     * Empty even though getFamilyKinds lists three kinds; the light root never holds child
     * elements.
     */
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<MariaSchema> getSchemas() {
      // Raw cast shares the single NullFamily instance across element types; it holds no elements,
      // so no wrongly typed element can be read from it.
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MariaCollation> getCollations() {
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MariaUser> getUsers() {
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    /**
     * No-op: a light root is never substituted, matching isSubstituted.
     */
    public void setSubstituted(boolean substituted) {}

    @Override
    public boolean isCurrent() {
      return true;
    }

    /**
     * No-op: the light root always reports itself as current.
     */
    public void setCurrent(boolean current) {}

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @Nullable String myDefaultEngine = null;

    @Override
    public @Nullable String getDefaultEngine() {
      return myDefaultEngine;
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      // An empty engine name is stored as null, so it is treated as absent and never exported.
      myDefaultEngine = StringUtil.nullize(defaultEngine);
    }

    private @Nullable String myDefaultTmpEngine = null;

    @Override
    public @Nullable String getDefaultTmpEngine() {
      return myDefaultTmpEngine;
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      // Same nullize rule as the default engine: empty becomes null and is not exported.
      myDefaultTmpEngine = StringUtil.nullize(defaultTmpEngine);
    }

    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;

    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      myDefaultCasing = defaultCasing;
    }

    private @NotNull Dbms myDbms = Dbms.MARIA;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // The stored value is whatever validateDbms returns for the argument, not necessarily the
      // argument itself.
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, so an all-default root exports nothing
     * and importProperties restores it from the fallbacks.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      {
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      {
        Version value = myServerVersion;
        if (value != null) consumer.accept("ServerVersion", PropertyConverter.export(value));
      }

      {
        String value = myDefaultEngine;
        if (value != null) consumer.accept("DefaultEngine", PropertyConverter.export(value));
      }

      {
        String value = myDefaultTmpEngine;
        if (value != null) consumer.accept("DefaultTmpEngine", PropertyConverter.export(value));
      }

      {
        Casing value = myDefaultCasing;
        // UNKNOWN_CASING is the default, so it is omitted; the null check cannot fire for the
        // field as declared but keeps the pattern uniform.
        if (value != null && !eq(value, UNKNOWN_CASING)) consumer.accept("DefaultCasing", PropertyConverter.export(value));
      }

      {
        Dbms value = myDbms;
        // MARIA is the default dbms and is omitted; any other accepted dbms is written so a round
        // trip keeps it.
        if (value != null && !eq(value, Dbms.MARIA)) consumer.accept("Dbms", PropertyConverter.export(value));
      }
    }

    /**
     * Every property is reset, present or not: a missing key restores the same default that
     * exportProperties skips, so importing an empty map returns the root to its initial state.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _defaultEngine = _properties.get("DefaultEngine");
      String _defaultTmpEngine = _properties.get("DefaultTmpEngine");
      String _defaultCasing = _properties.get("DefaultCasing");
      String _dbms = _properties.get("Dbms");
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      setDefaultEngine(_defaultEngine != null ? PropertyConverter.importString(_defaultEngine) : null);
      setDefaultTmpEngine(_defaultTmpEngine != null ? PropertyConverter.importString(_defaultTmpEngine) : null);
      setDefaultCasing(_defaultCasing != null ? PropertyConverter.importCasing(_defaultCasing) : UNKNOWN_CASING);
      // Goes through setDbms, so an imported value is passed through validateDbms just as a direct
      // call would be.
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.MARIA);
    }

    /**
     * Ordered by property name, not by export order; _DEFAULTS must stay index-aligned with this
     * array, so adding a property means inserting into both at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES, and must match
     * the fallback used in importProperties and the skip test in exportProperties.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.MARIA, UNKNOWN_CASING, null, null, false, null};
    /**
     * Bit set of internal members for the root's meta model; the value is kept as generated and
     * must not be recomputed by hand.
     */
    static final long _INTERNAL = 35L;
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * Light schema for the meta model: it is its own schema, has no parent or database, and its
     * families are all empty.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<MariaSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public MariaSchema getSchema() {
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SCHEDULED_EVENT);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<MariaTable> getTables() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<MariaView> getViews() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<MariaRoutine> getRoutines() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<MariaEvent> getEvents() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return MariaGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return MariaGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MariaGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MariaGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * No-op: substitution is not stored on the light schema, so isSubstituted always reports
       * false.
       */
      public void setSubstituted(boolean substituted) {}

      public boolean isSubstituted() {
        return false;
      }

      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      private @Nullable String myCollation = null;

      @Override
      public @Nullable String getCollation() {
        return myCollation;
      }

      @Override
      public void setCollation(@Nullable String collation) {
        // An empty collation is stored as null, so it is treated as absent and skipped on export.
        myCollation = StringUtil.nullize(collation);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Like the root, this exports only values different from their defaults; a name equal to
       * NO_NAME counts as unnamed and is not written.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        {
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        }

        {
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }

        {
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }

        {
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }

        {
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        {
          int value = myIntrospectionVersion;
          // Zero is the default version and is skipped, so a schema never introspected writes no
          // version entry.
          if (value != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(value));
        }

        {
          Date value = myIntrospectionTimestamp;
          if (value != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(value));
        }

        {
          boolean current = myCurrent;
          if (current) consumer.accept("Current", PropertyConverter.export(current));
        }

        {
          String value = myCollation;
          if (value != null) consumer.accept("Collation", PropertyConverter.export(value));
        }
      }

      /**
       * Missing keys fall back to the defaults in _DEFAULTS, so importing a partial map also
       * clears any fields the map does not mention.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _outdated = _properties.get("Outdated");
        String _introspectionVersion = _properties.get("IntrospectionVersion");
        String _introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String _current = _properties.get("Current");
        String _collation = _properties.get("Collation");
        // Absent name becomes NO_NAME, which exportProperties treats as no name, so both
        // directions agree.
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setIntrospectionVersion(_introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0);
        setIntrospectionTimestamp(_introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null);
        setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        setCollation(_collation != null ? PropertyConverter.importString(_collation) : null);
      }

      /**
       * Ordered by property name; SUBSTITUTED is listed although the light schema never stores it,
       * with false as its default in _DEFAULTS.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COLLATION, CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Index-aligned with _PROPERTIES above: null collation, not current, no timestamp, version
       * 0, NO_NAME, and false for every flag.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * Bit set of internal members for the schema meta model; the value is kept as generated and
       * must not be recomputed by hand.
       */
      static final long _INTERNAL = 451L;
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      /**
       * Light table for the meta model: it has no parent, schema or database, and its check and
       * period families are empty null families.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MariaTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MariaTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        /**
         * Unlike the light schema, a light table does not report a schema.
         */
        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.CHECK, ObjectKind.PERIOD, ObjectKind.COLUMN,
                               ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<MariaCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<MariaPeriod> getPeriods() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      }
    }
  }
}
