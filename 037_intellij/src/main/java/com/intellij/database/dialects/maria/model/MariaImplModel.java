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
import com.google.common.collect.ImmutableList;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.properties.ColumnKind;
import static com.intellij.database.model.properties.PropertyConverter.*;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.basic.BasicIndex;
import java.util.Set;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.util.Functions;

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /** The null check's report for the nested classes that have none of their own. */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + MariaImplModel.class.getName() + " must not return null (" + index + ")");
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
      

                /**
                 * A light table has no child elements. Each family getter returns the shared
                 * NullFamily cast to the requested type, and hasChildren returns false to match.
                 */
                @Override
                @NotNull
                public ModPositioningNamingFamily<MariaTableColumn> getColumns() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(5);
                    }

                    return (ModPositioningNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaIndex> getIndices() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(6);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaKey> getKeys() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(7);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaForeignKey> getForeignKeys() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(8);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @NotNull
                public ModNamingFamily<MariaTrigger> getTriggers() {
                    NullFamily family = NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(9);
                    }

                    return (ModNamingFamily) family;
                }

                @Override
                @Nullable
                public String getRealName() {
                    return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Override
                @Nullable
                public String getNaturalName() {
                    return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                /**
                 * Same as identity(true), which includes surrogate parts of the identity.
                 */
                @Override
                @NotNull
                public String identity() {
                    String identity = this.identity(true);
                    if (identity == null) {
                        $$$reportNull$$$0(10);
                    }

                    return identity;
                }

                @Override
                @NotNull
                public Iterable<? extends BasicElement> getPredecessors() {
                    JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
                    if (predecessors == null) {
                        $$$reportNull$$$0(11);
                    }

                    return predecessors;
                }

                @Override
                @NotNull
                public boolean isElementSurrogate() {
                    return MariaGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                    if (displayOrder == null) {
                        $$$reportNull$$$0(12);
                    }

                    return displayOrder;
                }

                @Override
                @NotNull
                public String identity(boolean includingSurrogate) {
                    String identity = MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                    if (identity == null) {
                        $$$reportNull$$$0(13);
                    }

                    return identity;
                }

                @NotNull
                public String getDisplayName() {
                    String displayName = MariaGeneratedModelUtil.getDisplayName(this);
                    if (displayName == null) {
                        $$$reportNull$$$0(14);
                    }

                    return displayName;
                }

                @Override
                public boolean isTemporary() {
                    return MariaGeneratedModelUtil.isTemporary(this);
                }

                @Override
                public void setTemporary(boolean temporary) {
                    MariaGeneratedModelUtil.setTemporary(this, temporary);
                }

                @Override
                public boolean isAutoCreated() {
                    return MariaGeneratedModelUtil.getAutoCreated(this);
                }

                @Nullable
                private String myComment = null;

                @Override
                @Nullable
                public String getComment() {
                    return myComment;
                }

                /**
                 * Blank comments are stored as null, so they are not exported.
                 */
                @Override
                public void setComment(@Nullable String comment) {
                    this.myComment = StringUtil.nullize(comment);
                }

                private boolean mySystem = false;

                @Override
                public boolean isSystem() {
                    return mySystem;
                }

                @Override
                public void setSystem(boolean system) {
                    mySystem = system;
                }

                @Nullable
                private String myEngine = null;

                @Override
                @Nullable
                public String getEngine() {
                    return myEngine;
                }

                @Override
                public void setEngine(@Nullable String engine) {
                    this.myEngine = StringUtil.nullize(engine);
                }

                @Nullable
                private String myCollation = null;

                @Override
                @Nullable
                public String getCollation() {
                    return myCollation;
                }

                @Override
                public void setCollation(@Nullable String collation) {
                    this.myCollation = StringUtil.nullize(collation);
                }

                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Leaves out default values: the name when it equals NO_NAME, false flags, and
                 * null strings. importProperties restores those defaults.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (consumer == null) {
                        $$$reportNull$$$0(15);
                    }

                    String name = this.getName();
                    // NO_NAME is the default name, so it is not exported. When the key is missing,
                    // importProperties sets the name back to NO_NAME.
                    if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                        consumer.accept("Name", PropertyConverter.export(name));
                    }

                    boolean nameSurrogate = this.isNameSurrogate();
                    if (nameSurrogate) {
                        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                    }

                    boolean nameScripted = this.isNameScripted();
                    if (nameScripted) {
                        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                    }

                    boolean nameQuoted = this.isNameQuoted();
                    if (nameQuoted) {
                        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                    }

                    String comment = this.myComment;
                    if (comment != null) {
                        consumer.accept("Comment", PropertyConverter.export(comment));
                    }

                    boolean outdated = this.isOutdated();
                    if (outdated) {
                        consumer.accept("Outdated", PropertyConverter.export(outdated));
                    }

                    boolean system = this.mySystem;
                    if (system) {
                        consumer.accept("System", PropertyConverter.export(system));
                    }

                    String engine = this.myEngine;
                    if (engine != null) {
                        consumer.accept("Engine", PropertyConverter.export(engine));
                    }

                    String collation = this.myCollation;
                    if (collation != null) {
                        consumer.accept("Collation", PropertyConverter.export(collation));
                    }
                }

                /**
                 * A key missing from the map resets its property to the default rather than
                 * leaving the current value. Comment, engine and collation also pass through
                 * nullize in their setters.
                 */
                @Override
                public void importProperties(@NotNull Map<String, String> _properties) {
                    if (_properties == null) {
                        $$$reportNull$$$0(16);
                    }

                    String name = _properties.get("Name");
                    String nameSurrogate = _properties.get("NameSurrogate");
                    String nameScripted = _properties.get("NameScripted");
                    String nameQuoted = _properties.get("NameQuoted");
                    String comment = _properties.get("Comment");
                    String outdated = _properties.get("Outdated");
                    String system = _properties.get("System");
                    String engine = _properties.get("Engine");
                    String collation = _properties.get("Collation");

                    this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                    this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    this.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
                    this.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
                    this.setCollation(collation != null ? PropertyConverter.importString(collation) : null);
                }

                /**
                 * Alphabetical by constant name, and _DEFAULTS below follows the same order by
                 * position. COLLATION, COMMENT and ENGINE default to null, NAME defaults to
                 * NO_NAME, and the remaining flags default to false.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                    LightTable.COLLATION, LightTable.COMMENT, LightTable.ENGINE, LightTable.NAME,
                    LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE,
                    LightTable.OUTDATED, LightTable.SYSTEM};
                static final Object[] _DEFAULTS = new Object[]{
                    null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
                static final long _INTERNAL = 3;
                static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

                static final class LightCheck extends BaseModel.LightBaseRegularNamedElement
                    implements MariaCheck {

                    @Override
                    @NotNull
                    public ObjectKind getKind() {
                        ObjectKind kind = ObjectKind.CHECK;
                        if (kind == null) {
                            $$$reportNull$$$0(0);
                        }

                        return kind;
                    }

                    /**
                     * This light check has no parent, parent family, database or schema. Each of
                     * these getters returns null, and code that walks up from a check has to
                     * handle that.
                     */
                    @Override
                    @Nullable
                    public Table getParent() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<MariaCheck> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public MariaSchema getSchema() {
                        return null;
                    }

                    /**
                     * A check has no child families, so both family getters return a fixed empty
                     * list.
                     */
                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        List kinds = Collections.emptyList();
                        if (kinds == null) {
                            $$$reportNull$$$0(1);
                        }

                        return kinds;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        List families = Collections.emptyList();
                        if (families == null) {
                            $$$reportNull$$$0(2);
                        }

                        return families;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    @Override
                    @NotNull
                    public String identity() {
                        String identity = this.identity(true);
                        if (identity == null) {
                            $$$reportNull$$$0(3);
                        }

                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        Iterable predecessors = MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
                        if (predecessors == null) {
                            $$$reportNull$$$0(4);
                        }

                        return predecessors;
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        return MariaGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
                        if (displayOrder == null) {
                            $$$reportNull$$$0(5);
                        }

                        return displayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        if (identity == null) {
                            $$$reportNull$$$0(6);
                        }

                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        String displayName = MariaGeneratedModelUtil.getDisplayName(this);
                        if (displayName == null) {
                            $$$reportNull$$$0(7);
                        }

                        return displayName;
                    }

                    /**
                     * Comment, disabled and the deferral flags are not stored in fields here. They
                     * go through MariaGeneratedModelUtil, and exportProperties does not write
                     * them.
                     */
                    @Override
                    @Nullable
                    public String getComment() {
                        return MariaGeneratedModelUtil.getComment(this);
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        MariaGeneratedModelUtil.setComment(this, comment);
                    }

                    @Override
                    public boolean isDisabled() {
                        return MariaGeneratedModelUtil.isDisabled(this);
                    }

                    @Override
                    public void setDisabled(boolean disabled) {
                        MariaGeneratedModelUtil.setDisabled(this, disabled);
                    }

                    @Override
                    public boolean isDeferrable() {
                        return MariaGeneratedModelUtil.isDeferrable(this);
                    }

                    @Override
                    public void setDeferrable(boolean deferrable) {
                        MariaGeneratedModelUtil.setDeferrable(this, deferrable);
                    }

                    @Override
                    public boolean isInitiallyDeferred() {
                        return MariaGeneratedModelUtil.isInitiallyDeferred(this);
                    }

                    @Override
                    public void setInitiallyDeferred(boolean initiallyDeferred) {
                        MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
                    }

                    @NotNull
                    private List<String> myColNames = Collections.emptyList();

                    @Override
                    @NotNull
                    public List<String> getColNames() {
                        List colNames = this.myColNames;
                        if (colNames == null) {
                            $$$reportNull$$$0(8);
                        }

                        return colNames;
                    }

                    /**
                     * A null list is stored as the empty list and any other list as an immutable
                     * copy. The getter therefore never returns null, and callers cannot change the
                     * stored names.
                     */
                    @Override
                    public void setColNames(@Nullable List<String> colNames) {
                        this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
                    }

                    /**
                     * Varargs convenience form. The array is wrapped as a list and then copied by
                     * the list overload, so changing the array afterwards does not affect the
                     * check.
                     */
                    public void setColNames(String ... colNames) {
                        this.setColNames(Arrays.<String>asList(colNames));
                    }

                    @Nullable
                    private String myPredicate = null;

                    @Override
                    @Nullable
                    public String getPredicate() {
                        return myPredicate;
                    }

                    /**
                     * Blank predicates are stored as null through StringUtil.nullize, which keeps
                     * them out of exportProperties.
                     */
                    @Override
                    public void setPredicate(@Nullable String predicate) {
                        this.myPredicate = StringUtil.nullize(predicate);
                    }

                    private boolean myAutoCreated = false;

                    @Override
                    public boolean isAutoCreated() {
                        return myAutoCreated;
                    }

                    @Override
                    public void setAutoCreated(boolean autoCreated) {
                        myAutoCreated = autoCreated;
                    }

                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Writes only the properties that differ from their defaults: a name other
                     * than NO_NAME, true flags, a non-empty ColNames list, and a non-null
                     * predicate. importProperties fills in the missing keys again, so an export
                     * followed by an import gives back the same state.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (consumer == null) {
                            $$$reportNull$$$0(9);
                        }

                        String name = this.getName();
                        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                            consumer.accept("Name", PropertyConverter.export(name));
                        }

                        boolean nameSurrogate = this.isNameSurrogate();
                        if (nameSurrogate) {
                            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                        }

                        boolean nameScripted = this.isNameScripted();
                        if (nameScripted) {
                            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                        }

                        boolean nameQuoted = this.isNameQuoted();
                        if (nameQuoted) {
                            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                        }

                        boolean outdated = this.isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }

                        // myColNames is never null, because setColNames replaces null with an
                        // empty list. That makes isEmpty safe to call here without a null check.
                        List<String> colNames = this.myColNames;
                        if (!colNames.isEmpty()) {
                            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                        }

                        String predicate = this.myPredicate;
                        if (predicate != null) {
                            consumer.accept("Predicate", PropertyConverter.export(predicate));
                        }

                        boolean autoCreated = this.myAutoCreated;
                        if (autoCreated) {
                            consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
                        }
                    }

                    /**
                     * Resets every property from the map, not just the keys it contains. A missing
                     * key restores the value in _DEFAULTS, so importing an empty map returns the
                     * check to its defaults. This matches exportProperties, which leaves out
                     * default values.
                     */
                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        if (_properties == null) {
                            $$$reportNull$$$0(10);
                        }

                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String outdated = _properties.get("Outdated");
                        String colNames = _properties.get("ColNames");
                        String predicate = _properties.get("Predicate");
                        String autoCreated = _properties.get("AutoCreated");

                        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        // setColNames makes an immutable copy, so later changes to the imported
                        // list do not affect this check.
                        this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
                        this.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
                        this.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
                    }

                    /**
                     * These properties are listed in alphabetical order by constant name, and
                     * _DEFAULTS below is matched to them by position. Index 0 is AUTO_CREATED with
                     * false, index 1 is COL_NAMES with an empty list, and so on. Any change to one
                     * array needs the same change to the other.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                        LightCheck.AUTO_CREATED, LightCheck.COL_NAMES, LightCheck.NAME, LightCheck.NAME_QUOTED,
                        LightCheck.NAME_SCRIPTED, LightCheck.NAME_SURROGATE, LightCheck.OUTDATED,
                        LightCheck.PREDICATE};
                    static final Object[] _DEFAULTS = new Object[]{
                        false, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null};
                    /**
                     * Passed to BasicMetaObject together with the property arrays. LightTable uses
                     * 3 here.
                     */
                    static final long _INTERNAL = 2;
                    static final BasicMetaReference<MariaCheck, ?>[] _REFERENCES = null;

                    /**
                     * Metadata for a check. LightCheck::new is the factory, and the final argument
                     * null means there are no child meta objects, which fits hasChildren returning
                     * false.
                     */
                    static BasicMetaObject<MariaCheck> META = new BasicMetaObject(
                        ObjectKind.CHECK, MariaCheck.class, LightCheck::new,
                        (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                        _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

                    @Override
                    @NotNull
                    public BasicMetaObject<MariaCheck> getMetaObject() {
                        BasicMetaObject metaObject = META;
                        if (metaObject == null) {
                            $$$reportNull$$$0(11);
                        }

                        return metaObject;
                    }

                    private static void $$$reportNull$$$0(int i) {
                        String format;
                        switch (i) {
                            case 9:
                            case 10:
                                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                                break;
                            default:
                                format = "@NotNull method %s.%s must not return null";
                                break;
                        }

                        int argCount;
                        // The array length must match the number of %s placeholders in the chosen
                        // format: three for argument errors, two for return errors.
                        switch (i) {
                            case 9:
                            case 10:
                                argCount = 3;
                                break;
                            default:
                                argCount = 2;
                                break;
                        }

                        Object[] args = new Object[argCount];
                        switch (i) {
                            case 9:
                                args[0] = "consumer";
                                break;
                            case 10:
                                args[0] = "_properties";
                                break;
                            default:
                                args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                                break;
                        }

                        // The second value is the method name for return errors. For argument
                        // errors it is the class path, because the argument format puts the
                        // parameter name first.
                        switch (i) {
                            case 1:
                                args[1] = "getFamilyKinds";
                                break;
                            case 2:
                                args[1] = "getFamilies";
                                break;
                            case 3:
                            case 6:
                                args[1] = "identity";
                                break;
                            case 4:
                                args[1] = "getPredecessors";
                                break;
                            case 5:
                                args[1] = "calculateDisplayOrder";
                                break;
                            case 7:
                                args[1] = "getDisplayName";
                                break;
                            case 8:
                                args[1] = "getColNames";
                                break;
                            case 9:
                            case 10:
                                args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                                break;
                            case 11:
                                args[1] = "getMetaObject";
                                break;
                            default:
                                args[1] = "getKind";
                                break;
                        }

                        // Only argument errors have a third value, the method name. Return errors
                        // leave the array at two entries.
                        switch (i) {
                            case 9:
                                args[2] = "exportProperties";
                                break;
                            case 10:
                                args[2] = "importProperties";
                                break;
                            default:
                                break;
                        }

                        String message = String.format(format, args);
                        RuntimeException exception;
                        // A null argument is the caller's fault, so it becomes
                        // IllegalArgumentException. A null return is a broken guarantee inside
                        // this class, so it becomes IllegalStateException.
                        switch (i) {
                            case 9:
                            case 10:
                                exception = new IllegalArgumentException(message);
                                break;
                            default:
                                exception = new IllegalStateException(message);
                                break;
                        }
                        throw exception;
                    }
                }
      

        /**
         * Light period element of a MariaDB table. It holds its own start and end column names and
         * delegates naming, comments and ordering to MariaGeneratedModelUtil.
         */
        static final class LightPeriod extends LightBaseRegularNamedElement implements MariaPeriod {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.PERIOD;
          }

          /**
           * This element always reports no parent, family, database or schema, so callers must
           * handle null here.
           */
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaPeriod> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * A period is a leaf, with no child families, so both family lists are always empty and
           * hasChildren is false.
           */
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // Defaults to the identity that includes surrogate names; call identity(false) to
            // leave them out.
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
            return MariaGeneratedModelUtil.identity(this, includingSurrogate);
          }


          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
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

          @Nullable
          private String myStartColumnName = null;

          @Override
          @Nullable
          public String getStartColumnName() {
            return myStartColumnName;
          }

          @Override
          public void setStartColumnName(@Nullable String startColumnName) {
            // StringUtil.nullize turns "" into null, so an empty start column is stored and
            // exported exactly like an unset one.
            myStartColumnName = StringUtil.nullize(startColumnName);
          }

          @Nullable
          private String myEndColumnName = null;

          @Override
          @Nullable
          public String getEndColumnName() {
            return myEndColumnName;
          }

          @Override
          public void setEndColumnName(@Nullable String endColumnName) {
            // Same rule as the start column: "" becomes null and is never exported.
            myEndColumnName = StringUtil.nullize(endColumnName);
          }




          public boolean hasChildren() {
            return false;
          }

          @Override
          @SuppressWarnings("deprecation")
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

            {
              String val = getName();
              // NO_NAME counts as "no name" and is left out just like null.
              if (val != null && !eq(val, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(val));
            }

            {
              boolean val = isNameSurrogate();
              if (val)
                consumer.accept("NameSurrogate", PropertyConverter.export(val));
            }

            {
              boolean val = isNameScripted();
              if (val)
                consumer.accept("NameScripted", PropertyConverter.export(val));
            }

            {
              boolean val = isNameQuoted();
              if (val)
                consumer.accept("NameQuoted", PropertyConverter.export(val));
            }

            {
              boolean val = isOutdated();
              if (val)
                consumer.accept("Outdated", PropertyConverter.export(val));
            }

            {
              // The field is read directly, and after nullize it is either null or non-empty.
              String val = myStartColumnName;
              if (val != null)
                consumer.accept("StartColumnName", PropertyConverter.export(val));
            }

            {
              String val = myEndColumnName;
              if (val != null)
                consumer.accept("EndColumnName", PropertyConverter.export(val));
            }

          }

          @Override
          @SuppressWarnings("deprecation")
          public void importProperties(@NotNull Map<String,String> _properties) {

            // Every key is read up front because every property is then assigned. A key missing
            // from the map resets that property to its default rather than keeping the current
            // value.
            String _prop_name = _properties.get("Name");
            String _prop_name_surrogate = _properties.get("NameSurrogate");
            String _prop_name_scripted = _properties.get("NameScripted");
            String _prop_name_quoted = _properties.get("NameQuoted");
            String _prop_outdated = _properties.get("Outdated");
            String _prop_start_column_name = _properties.get("StartColumnName");
            String _prop_end_column_name = _properties.get("EndColumnName");

            // An absent "Name" restores NO_NAME, the same value exportProperties leaves out, so an
            // unnamed period survives a round trip.
            setName(_prop_name != null ? PropertyConverter.importString(_prop_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_prop_name_surrogate != null ? PropertyConverter.importBoolean(_prop_name_surrogate) : false);
            setNameScripted(_prop_name_scripted != null ? PropertyConverter.importBoolean(_prop_name_scripted) : false);
            setNameQuoted(_prop_name_quoted != null ? PropertyConverter.importBoolean(_prop_name_quoted) : false);
            setOutdated(_prop_outdated != null ? PropertyConverter.importBoolean(_prop_outdated) : false);
            setStartColumnName(_prop_start_column_name != null ? PropertyConverter.importString(_prop_start_column_name) : null);
            setEndColumnName(_prop_end_column_name != null ? PropertyConverter.importString(_prop_end_column_name) : null);
          }

          /**
           * Each entry lines up by index with _DEFAULTS below, so END_COLUMN_NAME defaults to
           * null, NAME to NO_NAME, the four flags to false and START_COLUMN_NAME to null.
           * Reordering or adding a property here means editing _DEFAULTS at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {END_COLUMN_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, START_COLUMN_NAME};
          /**
           * Must mirror the defaults that exportProperties skips and importProperties falls back
           * to; a mismatch would break the export/import round trip.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, null};
          final static long _INTERNAL = 2;
          static final BasicMetaReference<MariaPeriod, ?>[] _REFERENCES = null;

          @NotNull
          @Override
          public BasicMetaObject<MariaPeriod> getMetaObject() {
            return META;
          }
          /**
           * Built from the static arrays above, so those arrays must be initialized first; their
           * declaration order above this field ensures that. LightPeriod::new is the factory the
           * model uses to create new periods.
           */
          static BasicMetaObject<MariaPeriod> META = new BasicMetaObject<>(
            ObjectKind.PERIOD,
            MariaPeriod.class,
            LightPeriod::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject<?>[]) null);
        }
      

        static final class LightTableColumn extends LightBaseRegularNamedElement implements MariaTableColumn {

          @Override public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This light element keeps no parent, schema, database or families, so navigation from
           * it always yields null or an empty list.
           */
          @Override public @Nullable Table getParent() { return null; }
          @Override public @Nullable ModPositioningNamingFamily<MariaTableColumn> getParentFamily() { return null; }
          @Override public BasicDatabase getDatabase() { return null; }
          @Override public MariaSchema getSchema() { return null; }
          /**
           * Returned lists are shared immutable empties; callers cannot add to them.
           */
          @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Override public @Nullable String getRealName() { return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override public @Nullable String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @Override public @NotNull String identity() { return identity(true); }
          @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MariaGeneratedModelUtil.getPredecessors((BasicElement) this); }

          public @NotNull String calculateDisplayOrder() { return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }
          public @NotNull String identity(boolean includingSurrogate) { return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return MariaGeneratedModelUtil.getDisplayName(this); }
          @Override public @NotNull boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }

          @Override public boolean isAutoInc() { return MariaGeneratedModelUtil.isAutoInc(this); }
          @Override public void setAutoInc(boolean autoInc) { MariaGeneratedModelUtil.setAutoInc(this, autoInc); }
          @Override public boolean isComputed() { return MariaGeneratedModelUtil.isComputed((MysqlBaseTableColumn) this); }
          @Override public void setComputed(boolean computed) { MariaGeneratedModelUtil.setComputed(this, computed); }
          @Override public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() { return myComment; }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export skips them and an
            // exported-then-imported empty comment comes back as null, not "".
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() { return myDefaultExpression; }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Like the comment, an empty default expression becomes null and is therefore never
            // exported.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }

          /**
           * NORMAL is the default kind, so it is never exported and is restored when the key is
           * missing.
           */
          private @NotNull ColumnKind myColumnKind = ColumnKind.NORMAL;

          @Override
          public @NotNull ColumnKind getColumnKind() {
            return myColumnKind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            myColumnKind = columnKind;
          }

          private @Nullable String myOnUpdate = null;

          @Override
          public @Nullable String getOnUpdate_2() { return myOnUpdate; }

          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            // An empty ON UPDATE clause is stored as null and so is omitted from export.
            myOnUpdate = StringUtil.nullize(onUpdate);
          }

          private @Nullable String myCollation = null;

          @Override
          public @Nullable String getCollation() { return myCollation; }

          @Override
          public void setCollation(@Nullable String collation) {
            // An empty collation is normalized to null, matching the null default and the null
            // check in export.
            myCollation = StringUtil.nullize(collation);
          }



          /**
           * Columns never have child elements in this model.
           */
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes only fields that differ from their defaults, so an element left at
            // defaults exports nothing, and importProperties restores those defaults for any
            // missing key.
            short position = myPosition;
            // Zero is the default position and is omitted; importProperties maps a missing key
            // back to 0.
            if (position != 0) consumer.accept("Position", export(position));

            String name = getName();
            // NO_NAME is the unnamed sentinel and is not exported; importing restores it when the
            // key is absent.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", export(name));

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));

            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", export(nameScripted));

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));

            String comment = myComment;
            if (comment != null) consumer.accept("Comment", export(comment));

            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", export(outdated));

            DataType dataType = myDataType;
            // The null check cannot fire for the field itself, since its setter takes @NotNull,
            // but NO_DATA_TYPE is still filtered as the default.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", export(dataType));

            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", export(notNull));

            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) consumer.accept("DefaultExpression", export(defaultExpression));

            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            if (sequenceIdentity != null) consumer.accept("SequenceIdentity", export(sequenceIdentity));

            ColumnKind columnKind = myColumnKind;
            // Only non-NORMAL kinds are written, matching the NORMAL default in _DEFAULTS.
            if (columnKind != null && !eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", export(columnKind));

            String onUpdate = myOnUpdate;
            if (onUpdate != null) consumer.accept("OnUpdate", export(onUpdate));

            String collation = myCollation;
            if (collation != null) consumer.accept("Collation", export(collation));

          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String dataType = _properties.get("DataType");
            final String notNull = _properties.get("NotNull");
            final String defaultExpression = _properties.get("DefaultExpression");
            final String sequenceIdentity = _properties.get("SequenceIdentity");
            final String columnKind = _properties.get("ColumnKind");
            final String onUpdate = _properties.get("OnUpdate");
            final String collation = _properties.get("Collation");

            // Every field is assigned, even when its key is absent, so importing resets the column
            // to defaults rather than merging onto current values; a key removed from the map must
            // map back to the same default used in _DEFAULTS.
            setPosition(position != null ? importShort(position) : 0);
            // The name defaults to NO_NAME, not null, mirroring the filter in exportProperties.
            setName(name != null ? importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? importBoolean(nameQuoted) : false);
            setComment(comment != null ? importString(comment) : null);
            setOutdated(outdated != null ? importBoolean(outdated) : false);
            setDataType(dataType != null ? importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? importBoolean(notNull) : false);
            setDefaultExpression(defaultExpression != null ? importString(defaultExpression) : null);
            setSequenceIdentity(sequenceIdentity != null ? importSequenceIdentity(sequenceIdentity) : null);
            setColumnKind(columnKind != null ? importColumnKind(columnKind) : ColumnKind.NORMAL);
            setOnUpdate(onUpdate != null ? importString(onUpdate) : null);
            setCollation(collation != null ? importString(collation) : null);

          }

          /**
           * The order of _PROPERTIES must match _DEFAULTS entry by entry; for example COLLATION
           * pairs with null and POSITION with (short)0, and shifting one array without the other
           * gives properties the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COLUMN_KIND, COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, ON_UPDATE, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * These defaults must equal the initial field values and the fallbacks in
           * importProperties, or a property at its default would be exported or restored
           * inconsistently.
           */
          static final Object[] _DEFAULTS = {null, ColumnKind.NORMAL, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short)0, null};
          static final long _INTERNAL = 6;

          static final BasicMetaReference<MariaTableColumn, ?>[] _REFERENCES = null;

          /**
           * Ties the column kind, interface, constructor, property list, defaults and internal
           * flags together; LightTableColumn::new makes every instance this meta object creates a
           * light column.
           */
          static BasicMetaObject<MariaTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MariaTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null
          );

          @Override
          public @NotNull BasicMetaObject<MariaTableColumn> getMetaObject() { return META; }
        }
      

        static final class LightIndex extends LightBaseRegularNamedElement implements MariaIndex {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * This element is not attached to a table or family, so parent, family, database and
           * schema lookups all return null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MariaIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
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
            return MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          /**
           * Annotating a primitive boolean with NotNull has no effect; the value can never be
           * null.
           */
          @Override
          public @NotNull boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return MariaGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MariaGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return MariaGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MariaGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return MariaGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            MariaGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Comment and type are stored already nullized, so export can test them against null
           * alone.
           */
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank input is stored as null, so an empty comment is neither exported nor returned
            // as "".
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not reach this index and the getter's result cannot be modified. A null argument
            // stores an empty list. Guava's copyOf rejects null elements.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs form; passing no arguments stores an empty list.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @NotNull Set<String> myReverseColNames = Collections.emptySet();

          @Override
          public @NotNull Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // Copied into an immutable set; duplicates collapse, null stores an empty set, and
            // null elements are rejected by Guava.
            this.myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
          }

          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean unique) {
            this.myUnique = unique;
          }

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            this.myType = StringUtil.nullize(type);
          }

          /**
           * Indexes have no child families, matching the empty lists returned by getFamilyKinds
           * and getFamilies.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The NO_NAME placeholder is left out of the export, so an unnamed index writes no
            // Name entry and import restores NO_NAME from its absence.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Boolean flags are written only when true, and absent keys import as false, so a
            // false flag and a missing flag round-trip to the same state.
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            String comment = this.myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // An empty column list is not exported; import turns a missing ColNames key back into
            // an empty list, never null.
            List<String> colNames = this.myColNames;
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            Set<String> reverseColNames = this.myReverseColNames;
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }
            boolean unique = this.myUnique;
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }
            String type = this.myType;
            if (type != null) {
              consumer.accept("Type", PropertyConverter.export(type));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String reverseColNames = _properties.get("ReverseColNames");
            String unique = _properties.get("Unique");
            String type = _properties.get("Type");
            // Every property is set, not only those present in the map, so importing fully
            // overwrites the element; an empty map resets it to the values in _DEFAULTS.
            this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A comment or type exported as an empty string comes back as null, because the
            // setters nullize it.
            this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            this.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            this.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            this.setType(type != null ? PropertyConverter.importString(type) : null);
          }

          /**
           * These three arrays are read together by position: _DEFAULTS[i] is the default of
           * _PROPERTIES[i], e.g. index 0 pairs COL_NAMES with an empty list and index 9 pairs
           * UNIQUE with false. Reordering one array without the other mismatches defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, LightBaseRegularNamedElement.NAME, NAME_QUOTED,
            NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, TYPE, UNIQUE};
          static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false,
            Collections.emptySet(), null, false};
          static final BasicMetaReference<MariaIndex, ?>[] _REFERENCES = null;
          static final long _INTERNAL = 8L;
          /**
           * The metaobject builds new instances through LightIndex::new and hands them this
           * index's property order, defaults and references.
           */
          static BasicMetaObject<MariaIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MariaIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @Override
          public @NotNull BasicMetaObject<MariaIndex> getMetaObject() {
            return META;
          }
        }
      

        static final class LightKey extends LightBaseRegularNamedElement implements MariaKey {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            /**
             * This key has no parent, family, database or schema; callers must handle null for
             * each of these.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<MariaKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public MariaSchema getSchema() {
              return null;
            }

            /**
             * No child families exist, which is consistent with hasChildren returning false.
             */
            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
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
              // The no-argument identity includes the surrogate part; use identity(false) to leave
              // it out.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return MariaGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return MariaGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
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
            public boolean isDisabled() {
              return MariaGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              MariaGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return MariaGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              MariaGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return MariaGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return MariaGeneratedModelUtil.getAutoCreated(this);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            /**
             * Stores an immutable copy, so later changes to the caller's list do not reach the key
             * and getColNames cannot be used to modify it; null is stored as an empty list.
             */
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // ImmutableList.copyOf throws on null elements, so column names must all be
              // non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array, and the overload above copies it, so the
              // array is not retained.
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myUnderlyingIndexName = null;

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return myUnderlyingIndexName;
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              // StringUtil.nullize turns an empty string into null, so an empty index name is
              // stored and exported the same as no name.
              myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName);
            }

            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean primary) {
              myPrimary = primary;
            }

            /**
             * Always null here even when myUnderlyingIndexName is set; only the name is stored on
             * this key.
             */
            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {
              return null;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: non-NO_NAME names, true flags,
             * non-empty column lists and non-null index names; importProperties restores the
             * skipped ones.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                String _local0 = getName();
                // A null name and NO_NAME are both treated as unnamed and are not exported.
                if (_local0 != null && !MariaImplModel.eq(_local0, ModelConsts.NO_NAME)) {
                  _consumer.accept("Name", PropertyConverter.export(_local0));
                }
              }
              {
                boolean _local0 = isNameSurrogate();
                if (_local0) _consumer.accept("NameSurrogate", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isNameScripted();
                if (_local0) _consumer.accept("NameScripted", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isNameQuoted();
                if (_local0) _consumer.accept("NameQuoted", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isOutdated();
                if (_local0) _consumer.accept("Outdated", PropertyConverter.export(_local0));
              }
              {
                List<String> _local0 = myColNames;
                // myColNames is never null because setColNames maps null to an empty list, so
                // isEmpty is enough here.
                if (!_local0.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_local0));
              }
              {
                String _local0 = myUnderlyingIndexName;
                if (_local0 != null) _consumer.accept("UnderlyingIndexName", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = myPrimary;
                if (_local0) _consumer.accept("Primary", PropertyConverter.export(_local0));
              }
            }

            /**
             * Every known property is reset, not only the ones present: a missing key restores the
             * same default that exportProperties skips, so export followed by import reproduces
             * the element.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String str_Name = _properties.get("Name");
              String str_NameSurrogate = _properties.get("NameSurrogate");
              String str_NameScripted = _properties.get("NameScripted");
              String str_NameQuoted = _properties.get("NameQuoted");
              String str_Outdated = _properties.get("Outdated");
              String str_ColNames = _properties.get("ColNames");
              String str_UnderlyingIndexName = _properties.get("UnderlyingIndexName");
              String str_Primary = _properties.get("Primary");
              // An absent "Name" becomes NO_NAME, matching export, which omits the name when it
              // equals NO_NAME.
              setName(str_Name != null ? PropertyConverter.importString(str_Name) : ModelConsts.NO_NAME);
              setNameSurrogate(str_NameSurrogate != null ? PropertyConverter.importBoolean(str_NameSurrogate) : false);
              setNameScripted(str_NameScripted != null ? PropertyConverter.importBoolean(str_NameScripted) : false);
              setNameQuoted(str_NameQuoted != null ? PropertyConverter.importBoolean(str_NameQuoted) : false);
              setOutdated(str_Outdated != null ? PropertyConverter.importBoolean(str_Outdated) : false);
              // An absent "ColNames" yields an empty list, the same value export omits.
              setColNames(str_ColNames != null ? PropertyConverter.importListOfString(str_ColNames) : Collections.emptyList());
              // A missing entry gives null, and setUnderlyingIndexName also turns an empty string
              // into null, so both cases end up as no index name.
              setUnderlyingIndexName(str_UnderlyingIndexName != null ? PropertyConverter.importString(str_UnderlyingIndexName) : null);
              setPrimary(str_Primary != null ? PropertyConverter.importBoolean(str_Primary) : false);
            }

          /**
           * Order here fixes the meaning of each _DEFAULTS slot; inserting a property means
           * inserting its default at the same position.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            PRIMARY,
            UNDERLYING_INDEX_NAME
          };
          /**
           * Defaults line up by index with _PROPERTIES: COL_NAMES gets an empty list, NAME gets
           * NO_NAME, the five booleans get false and UNDERLYING_INDEX_NAME gets null.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            null
          };
          /**
           * Passed to BasicMetaObject as the internal flag mask for keys.
           */
          static final long _INTERNAL = 4L;
          static final BasicMetaReference<MariaKey, ?>[] _REFERENCES = new BasicMetaReference[] {
            UNDERLYING_INDEX_REF
          };
          /**
           * Registers key metadata: property, reference and default arrays are passed together, so
           * each _DEFAULTS entry must stay at the same index as its _PROPERTIES entry.
           */
          static BasicMetaObject<MariaKey> META = new BasicMetaObject<>(ObjectKind.KEY, MariaKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, ((BasicMetaObject<MariaKey>[])null));
          @Override
          public @NotNull BasicMetaObject<MariaKey> getMetaObject() {
            return META;
          }
        }
      


        /**
         * A foreign key built from stored properties alone: it has no parent, schema, database or
         * child families, and derived values such as the real name and display order come from
         * MariaGeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements MariaForeignKey {

          @Override
          @Nullable
          public Table getParent() {
            // The light model keeps no parent link, so callers must accept null here and from
            // getDatabase and getSchema.
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MariaForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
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
            // The one-argument form is called with true, so the default identity includes the
            // surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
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
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied so that later changes to the caller's list do not reach this key,
            // and null is stored as an empty list so the getter never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Wraps the arguments and delegates, so the same copy and empty-list rule applies; a
           * null array fails in Arrays.asList and never reaches the null branch of the list
           * overload.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) {
            // nullize turns an empty string into null, so an empty reference name is stored and
            // exported the same way as an absent one.
            myRefSchemaName = StringUtil.nullize(refSchemaName);
          }

          @Nullable
          private String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String refTableName) {
            // An empty table name is stored as null here, and exportProperties then leaves the
            // RefTableName key out.
            myRefTableName = StringUtil.nullize(refTableName);
          }

          @Nullable
          private String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String refKeyName) {
            // An empty key name is stored as null here, and exportProperties then leaves the
            // RefKeyName key out.
            myRefKeyName = StringUtil.nullize(refKeyName);
          }

          @NotNull
          private List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // Null becomes an empty list for the same reason as in setColNames, and
            // exportProperties depends on this when it calls isEmpty without a null check.
            myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * no_action is the starting rule, which matches the _DEFAULTS entry and the value that
           * export omits and import restores.
           */
          @NotNull
          private CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            myOnUpdate = onUpdate;
          }

          @NotNull
          private CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            myOnDelete = onDelete;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.FOREIGN_KEY;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A property is written only when it differs from the default that importProperties
            // restores for a missing key, so a round trip through export and import gives back the
            // same values while the output stays short.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames = myColNames;
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            CascadeRule onUpdate = myOnUpdate;
            // The null check covers the case where setOnUpdate was handed null despite its
            // annotation, which would otherwise fail in export.
            if (onUpdate != null && !MariaImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            CascadeRule onDelete = myOnDelete;
            if (onDelete != null && !MariaImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read first and every setter then runs unconditionally, so a key missing
            // from the map resets that property to its default instead of keeping the value held
            // before the import.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refKeyName = _properties.get("RefKeyName");
            String refColNames = _properties.get("RefColNames");
            String onUpdate = _properties.get("OnUpdate");
            String onDelete = _properties.get("OnDelete");
            // The fallbacks here must match both the _DEFAULTS entries and the skip conditions in
            // exportProperties; if one of the three disagrees, a property left out on export comes
            // back with a different value.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
          }

          /**
           * Properties are listed alphabetically by constant name, and _DEFAULTS follows this
           * order index for index, so a new property must be inserted at the same position in both
           * arrays.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            ON_DELETE,
            ON_UPDATE,
            OUTDATED,
            REF_COL_NAMES,
            REF_KEY_NAME,
            REF_SCHEMA_NAME,
            REF_TABLE_NAME
          };

          /**
           * Entries pair by index with _PROPERTIES: COL_NAMES gets an empty list, NAME gets
           * NO_NAME, the three name flags get false, ON_DELETE and ON_UPDATE get no_action,
           * OUTDATED gets false, REF_COL_NAMES gets an empty list, and the three reference names
           * get null. Reordering either array without the other shifts every default onto the
           * wrong property.
           */
          static final Object[] _DEFAULTS = new Object[]{
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            CascadeRule.no_action,
            CascadeRule.no_action,
            false,
            Collections.emptyList(),
            null,
            null,
            null
          };

          /**
           * Passed as-is into the meta object below; this class does not read it.
           */
          static final long _INTERNAL = 16L;

          static final BasicMetaReference<MariaForeignKey, ?>[] _REFERENCES = null;

          /**
           * The constructor reference lets the meta object create new instances, and the property,
           * reference and default arrays are handed over as they stand, so the index pairing
           * between them has to hold.
           */
          static BasicMetaObject<MariaForeignKey> META = new BasicMetaObject(ObjectKind.FOREIGN_KEY, MariaForeignKey.class,
                                                                             LightForeignKey::new,
                                                                             (BasicMetaProperty[]) _PROPERTIES,
                                                                             (BasicMetaReference[]) _REFERENCES,
                                                                             _DEFAULTS,
                                                                             _INTERNAL,
                                                                             (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MariaForeignKey> getMetaObject() {
            return META;
          }
        }
      

        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements MariaTrigger {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TRIGGER;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MariaTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            // Cast selects the BasicNamedElement overload in MariaGeneratedModelUtil.
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // Cast selects the BasicColumniation overload.
            return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Cast selects the BasicTrigger overload.
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            MariaGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean value) {
            MariaGeneratedModelUtil.setDisabled(this, value);
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            return MariaGeneratedModelUtil.getColNames(this);
          }

          @Override
          public void setColNames(@NotNull List<String> value) {
            MariaGeneratedModelUtil.setColNames(this, value);
          }

          /**
           * Varargs convenience form; Arrays.asList wraps the array as a fixed-size view and does
           * not copy it.
           */
          public void setColNames(String... value) {
            setColNames(Arrays.asList(value));
          }

          @Override
          @Nullable
          public String getCondition() {
            return MariaGeneratedModelUtil.getCondition((BasicTrigger)this);
          }

          @Override
          public void setCondition(@Nullable String value) {
            MariaGeneratedModelUtil.setCondition(this, value);
          }

          @Override
          public boolean isInvalid() {
            return MariaGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            MariaGeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return MariaGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            MariaGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MariaGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            MariaGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return MariaGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            MariaGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Varargs convenience form that delegates to the List setter.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isAutoCreated() {
            // Forwards to the getter named getAutoCreated in the util class.
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Kept in this class, not in the shared element data; its default of 0 is what
           * exportProperties skips.
           */
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          // definer
          @Nullable private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {
            return myDefiner;
          }

          @Override
          public void setDefiner(@Nullable String value) {
            // StringUtil.nullize turns an empty string into null, so export never writes an empty
            // definer and reads it back the same way.
            myDefiner = StringUtil.nullize(value);
          }

          // turn
          @Nullable private TrigTurn myTurn = null;

          @Override
          @Nullable
          public TrigTurn getTurn() {
            return myTurn;
          }

          @Override
          public void setTurn(@Nullable TrigTurn value) {
            myTurn = value;
          }

          // events
          @NotNull private Set<TrigEvent> myEvents = Collections.emptySet();

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> value) {
            // Stores an immutable copy, so later changes to the caller's set do not reach this
            // trigger; null becomes an empty set, which keeps getEvents non-null.
            Set<TrigEvent> x = value != null ? ImmutableSet.copyOf(value) : Collections.emptySet();
            myEvents = x;
          }

          // precedes trigger name
          @Nullable private String myPrecedesTriggerName = null;

          @Override
          @Nullable
          public String getPrecedesTriggerName() {
            return myPrecedesTriggerName;
          }

          @Override
          public void setPrecedesTriggerName(@Nullable String value) {
            // Empty names become null here too, which keeps the null check in exportProperties the
            // only test needed.
            myPrecedesTriggerName = StringUtil.nullize(value);
          }

          // follows trigger name
          @Nullable private String myFollowsTriggerName = null;

          @Override
          @Nullable
          public String getFollowsTriggerName() {
            return myFollowsTriggerName;
          }

          @Override
          public void setFollowsTriggerName(@Nullable String value) {
            // Empty input is stored as null, the same as no following trigger.
            myFollowsTriggerName = StringUtil.nullize(value);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _name = getName();
            // A name equal to ModelConsts.NO_NAME is treated as unset and is not written, because
            // importProperties restores NO_NAME when "Name" is missing.
            if (_name != null && !MariaImplModel.eq(_name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            int _sourceTextLength = mySourceTextLength;
            if (_sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
            }
            String _definer = myDefiner;
            if (_definer != null) {
              _consumer.accept("Definer", PropertyConverter.export(_definer));
            }
            TrigTurn _turn = myTurn;
            if (_turn != null) {
              _consumer.accept("Turn", PropertyConverter.export(_turn));
            }
            Set<TrigEvent> _events = myEvents;
            if (!_events.isEmpty()) {
              _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(_events));
            }
            String _precedesTriggerName = myPrecedesTriggerName;
            if (_precedesTriggerName != null) {
              _consumer.accept("PrecedesTriggerName", PropertyConverter.export(_precedesTriggerName));
            }
            String _followsTriggerName = myFollowsTriggerName;
            if (_followsTriggerName != null) {
              _consumer.accept("FollowsTriggerName", PropertyConverter.export(_followsTriggerName));
            }
          }

          @Override
          @NotNull
          public BasicMetaObject<MariaTrigger> getMetaObject() {
            return META;
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _sourceTextLength = _properties.get("SourceTextLength");
            String _definer = _properties.get("Definer");
            String _turn = _properties.get("Turn");
            String _events = _properties.get("Events");
            String _precedesTriggerName = _properties.get("PrecedesTriggerName");
            String _followsTriggerName = _properties.get("FollowsTriggerName");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // A missing length becomes 0, matching the export rule that omits a zero length.
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setDefiner(_definer != null ? PropertyConverter.importString(_definer) : null);
            setTurn(_turn != null ? PropertyConverter.importTrigTurn(_turn) : null);
            // A missing events entry gives an empty set, the same value exportProperties omits.
            setEvents(_events != null ? PropertyConverter.importSetOfTrigEvent(_events) : Collections.emptySet());
            setPrecedesTriggerName(_precedesTriggerName != null ? PropertyConverter.importString(_precedesTriggerName) : null);
            setFollowsTriggerName(_followsTriggerName != null ? PropertyConverter.importString(_followsTriggerName) : null);
          }

          /**
           * Order must match _DEFAULTS element for element, e.g. EVENTS pairs with an empty set
           * and SOURCE_TEXT_LENGTH with 0; these defaults mirror the ones importProperties falls
           * back to and the ones exportProperties skips.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DEFINER, EVENTS, FOLLOWS_TRIGGER_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRECEDES_TRIGGER_NAME, SOURCE_TEXT_LENGTH, TURN};
          /**
           * Each entry is the value a trigger holds when its property is absent, so a shift here
           * assigns a wrong default to every later property.
           */
          static final Object[] _DEFAULTS = {null, Collections.emptySet(), null, ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
          static final long _INTERNAL = 10L;

          static final BasicMetaReference<MariaTrigger, ?>[] _REFERENCES = null;
          /**
           * Built from the static arrays declared above it in this class, so those arrays must be
           * initialised first in textual order or null would be passed.
           */
          static BasicMetaObject<MariaTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, MariaTrigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        }

        /**
         * The array of child meta objects lists the kinds a table may hold, with LightTrigger.META
         * among them; the trigger's own META passes null, which matches hasChildren returning
         * false.
         */
        static BasicMetaObject<MariaTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MariaTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject[]{LightCheck.META, LightPeriod.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<MariaTable> getMetaObject() {
          return META;
        }
      }
    

      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements MariaView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

      

        // region Implementation

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MariaView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // NullFamily.INSTANCE is one shared object used for every element type. The raw cast is
          // what lets it be returned where a typed family is declared.
          return (ModFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<MariaViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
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
          // The no-argument form always includes the surrogate part in the identity string.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          // The raw JBIterable is returned as is, without copying, to fit the declared element
          // type.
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
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          // The raw List from the util is returned directly under the SourceError type, with no
          // copy or check.
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array. That list is passed
         * straight to the List overload.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return MariaGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MariaGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Zero is both the initial value and the default, so a length of 0 is never exported.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Nullable
        private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        /**
         * StringUtil.nullize stores an empty definer as null. Because of this, exportProperties
         * never writes an empty "Definer" entry.
         */
        @Override
        public void setDefiner(@Nullable String definer) {
          myDefiner = StringUtil.nullize(definer);
        }

        /**
         * A view reports no children here, which fits the empty list that getFamilies returns.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written, and each default here matches
         * the fallback used in importProperties. A view with every property at its default
         * therefore exports nothing at all.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // A name equal to ModelConsts.NO_NAME is left out because importProperties turns a
          // missing "Name" key back into NO_NAME, so the round trip still gives the same name.
          if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          // The field is read directly instead of through the getter. This matches the value that
          // setSourceTextLength stored.
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          String definer = myDefiner;
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
        }

        /**
         * Every property is assigned, whether or not its key is present. An absent key resets the
         * property to its default instead of keeping the current value, so a partial map clears
         * the fields that are not in it.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String definer = _properties.get("Definer");
          // All keys are read before any setter runs. The setters are then called in a fixed
          // order, with the same defaults the export step skips.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // The definer goes through setDefiner, so an empty imported string is stored as null
          // just like one set directly.
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
        }

        // endregion

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightView.DEFINER,
          LightView.NAME,
          LightView.NAME_QUOTED,
          LightView.NAME_SCRIPTED,
          LightView.NAME_SURROGATE,
          LightView.OUTDATED,
          LightView.SOURCE_TEXT_LENGTH,
          LightView.SYSTEM,
        };

        /**
         * Each entry is the default for the property at the same position in _PROPERTIES: DEFINER
         * is null, NAME is NO_NAME, the four flags are false, SOURCE_TEXT_LENGTH is 0 and SYSTEM
         * is false. Reordering or adding a property means changing both arrays together.
         */
        static final Object[] _DEFAULTS = {
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0,
          false,
        };

        static final long _INTERNAL = 7;

        /**
         * This is null because views declare no meta references.
         */
        static final BasicMetaReference<MariaView, ?>[] _REFERENCES = null;
      
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements MariaViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This lightweight element has no parent, family or schema links, so navigation upward
           * always yields null here.
           */
          @Nullable
          @Override
          public View getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MariaViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Identity includes the surrogate marker by default. Call identity(false) to compare
            // elements regardless of surrogate state.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }
          

          @NotNull
          public String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }


          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return MariaGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MariaGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero serves both as the initial position and as the "not set" marker that export
           * omits.
           */
          private short myPosition = (short) 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          @Nullable
          private String myDefaultExpression = (String) null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty string is stored as null so that "no default" has one representation. An
            // empty input therefore exports as an absent key.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          /**
           * View columns are leaves. No child families exist, matching the null child list in
           * META.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults, so a column in its default
           * state exports nothing. Because import restores every missing key to the same default,
           * an export and re-import round trip gives the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short _Position = this.myPosition;
            // Position 0 is the default and is omitted. The import side maps a missing key back to
            // 0.
            if (_Position != (short) 0) {
              consumer.accept("Position", PropertyConverter.export(_Position));
            }
            String _Name = this.getName();
            // NO_NAME is treated as absent, so a placeholder name is never written out.
            if (_Name != null && !MariaImplModel.eq(_Name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_Name));
            }
            boolean _NameSurrogate = this.isNameSurrogate();
            if (_NameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));
            }
            boolean _NameScripted = this.isNameScripted();
            if (_NameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_NameScripted));
            }
            boolean _NameQuoted = this.isNameQuoted();
            if (_NameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_NameQuoted));
            }
            boolean _Outdated = this.isOutdated();
            if (_Outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_Outdated));
            }
            DataType _DataType = this.myDataType;
            // The null test guards the field even though it is declared NotNull; NO_DATA_TYPE is
            // skipped as the default.
            if (_DataType != null && !MariaImplModel.eq(_DataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(_DataType));
            }
            boolean _NotNull = this.myNotNull;
            if (_NotNull) {
              consumer.accept("NotNull", PropertyConverter.export(_NotNull));
            }
            String _DefaultExpression = this.myDefaultExpression;
            // An empty expression cannot reach here, because the setter nullizes it, so only
            // non-blank text is exported.
            if (_DefaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(_DefaultExpression));
            }
          }

          /**
           * Resets every property, not only the keys present. A key missing from the map sets that
           * property back to its default instead of keeping the current value, so a partial map
           * clears other fields.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _Position = _properties.get("Position");
            String _Name = _properties.get("Name");
            String _NameSurrogate = _properties.get("NameSurrogate");
            String _NameScripted = _properties.get("NameScripted");
            String _NameQuoted = _properties.get("NameQuoted");
            String _Outdated = _properties.get("Outdated");
            String _DataType = _properties.get("DataType");
            String _NotNull = _properties.get("NotNull");
            String _DefaultExpression = _properties.get("DefaultExpression");

            // The values are applied after all keys have been read. The order of setter calls
            // follows the order of the export.
            this.setPosition(_Position != null ? PropertyConverter.importShort(_Position) : (short) 0);
            this.setName(_Name != null ? PropertyConverter.importString(_Name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(_NameSurrogate != null ? PropertyConverter.importBoolean(_NameSurrogate) : false);
            this.setNameScripted(_NameScripted != null ? PropertyConverter.importBoolean(_NameScripted) : false);
            this.setNameQuoted(_NameQuoted != null ? PropertyConverter.importBoolean(_NameQuoted) : false);
            this.setOutdated(_Outdated != null ? PropertyConverter.importBoolean(_Outdated) : false);
            this.setDataType(_DataType != null ? PropertyConverter.importDataType(_DataType) : ModelConsts.NO_DATA_TYPE);
            this.setNotNull(_NotNull != null ? PropertyConverter.importBoolean(_NotNull) : false);
            this.setDefaultExpression(_DefaultExpression != null ? PropertyConverter.importString(_DefaultExpression) : (String) null);
          }

          /**
           * Property descriptors for a view column, listed alphabetically by property name. Each
           * entry pairs by index with _DEFAULTS below, so both arrays must be reordered together
           * or a property gets another's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightViewColumn.DATA_TYPE,
            LightViewColumn.DEFAULT_EXPRESSION,
            LightViewColumn.NAME,
            LightViewColumn.NAME_QUOTED,
            LightViewColumn.NAME_SCRIPTED,
            LightViewColumn.NAME_SURROGATE,
            LightViewColumn.NOT_NULL,
            LightViewColumn.OUTDATED,
            LightViewColumn.POSITION
          };
          /**
           * Default values aligned index by index with _PROPERTIES: NO_DATA_TYPE for DataType,
           * null for DefaultExpression, NO_NAME for Name, false for the five flags, and short 0
           * for Position. They match the fallbacks used in importProperties and the skip
           * conditions in exportProperties.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            (String) null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            (short) 0
          };
          /**
           * Meta descriptor flags passed to BasicMetaObject for view columns; the view descriptor
           * passes 7 in the same slot. The bits are interpreted by BasicMetaObject.
           */
          static final long _INTERNAL = 3;
          static final BasicMetaReference<MariaViewColumn, ?>[] _REFERENCES = null;

          /**
           * The final null means view columns declare no child meta objects, which agrees with
           * hasChildren returning false and with getFamilies being empty.
           */
          static BasicMetaObject<MariaViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, MariaViewColumn.class, LightViewColumn::new, _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<MariaViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Registers LightViewColumn.META as the only child kind of a view, so view columns are
         * created through this descriptor.
         */
        static BasicMetaObject<MariaView> META = new BasicMetaObject(ObjectKind.VIEW, MariaView.class, LightView::new, _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 7, new BasicMetaObject[]{
          LightViewColumn.META
        });

        @NotNull
        @Override
        public BasicMetaObject<MariaView> getMetaObject() {
          return META;
        }
      }
    

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements MariaRoutine {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<MariaRoutine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        /**
         * The family kind list advertises ARGUMENT even though getFamilies is empty and
         * getArguments returns the shared null family. Callers that look up arguments by kind get
         * an empty family rather than null.
         */
        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaArgument> getArguments() {
          // The raw cast reuses one shared empty family instance across element types; it holds no
          // arguments.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }
        

        @NotNull
        public String calculateDisplayOrder() {
          // The routine ordering uses the overloadable variant, so routines that share a name can
          // be ordered distinctly, unlike the arranged-element overload used for columns.
          return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          // This call passes the routine without the BasicElement cast, so it can select an
          // identity overload that accounts for overloading.
          return MariaGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }


        @Override
        public boolean isDeterministic() {
          return MariaGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          MariaGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          // Errors, like the other routine flags, are stored through MariaGeneratedModelUtil, not
          // in fields of this class. As a result, they are not part of any export or import code
          // shown here.
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }
      

        /**
         * Varargs convenience overload that forwards to the list form. Calling it with no
         * arguments passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // nullize turns an empty comment into null. That way, "no comment" has a single
          // representation, and exportProperties can skip it with a plain null check.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;
        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }
        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @Nullable
        private String myDefiner = null;
        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }
        @Override
        public void setDefiner(@Nullable String definer) {
          // Same normalization as the comment: an empty definer becomes null and is omitted on
          // export.
          myDefiner = StringUtil.nullize(definer);
        }

        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }
        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        /**
         * Always false, so the tree treats a routine as a leaf at this level, even though its meta
         * object declares arguments as a child kind.
         */
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            final String name = getName();
            // A property is written only when it differs from its default. importProperties
            // restores the same default for any missing key, so skipping defaults here loses
            // nothing on a round trip.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          {
            final String comment = myComment;
            if (comment != null)
              consumer.accept("Comment", PropertyConverter.export(comment));
          }
          {
            final boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          {
            final int sourceTextLength = mySourceTextLength;
            // Zero is the default, so a routine whose length was never set exports no
            // SourceTextLength entry.
            if (sourceTextLength != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          {
            final String definer = myDefiner;
            if (definer != null)
              consumer.accept("Definer", PropertyConverter.export(definer));
          }
          {
            final DasRoutine.Kind routineKind = myRoutineKind;
            // NONE is omitted for the same reason: an import with no RoutineKind key falls back to
            // NONE.
            if (routineKind != null && !MariaImplModel.eq(routineKind, DasRoutine.Kind.NONE))
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
        }
        /**
         * Every property is reset, not just the keys present. A key absent from the map restores
         * its default, so importing an empty map returns the routine to its initial state.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String sourceTextLength = _properties.get("SourceTextLength");
            final String definer = _properties.get("Definer");
            final String routineKind = _properties.get("RoutineKind");
            // Each missing key maps to the same value that _DEFAULTS lists for it. Keep the two in
            // step, or an export followed by an import will change values.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment passes the value through nullize, so an imported empty string is stored
            // as null and is not exported again.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          }
        }
        /**
         * Kept in alphabetical order, not in export order. _DEFAULTS must follow this exact
         * sequence, so adding a property means inserting its default at the matching index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          COMMENT,
          DEFINER,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          ROUTINE_KIND,
          SOURCE_TEXT_LENGTH
        };
        /**
         * Parallel to _PROPERTIES: COMMENT and DEFINER map to null, NAME to NO_NAME, the four
         * booleans to false, ROUTINE_KIND to NONE and SOURCE_TEXT_LENGTH to 0. These must agree
         * with the fallbacks used in importProperties.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null,
          null,
          (ModelConsts.NO_NAME),
          false,
          false,
          false,
          false,
          DasRoutine.Kind.NONE,
          0
        };
        /**
         * Bit mask passed to the meta object alongside the property list. Its value differs from
         * the argument's mask, so it is specific to this kind and not shared.
         */
        static final long _INTERNAL = 0x5L;
        static final BasicMetaReference<MariaRoutine, ?>[] _REFERENCES = null;

        static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements MariaArgument {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.ARGUMENT;
          }

          /**
           * This light element keeps no link to its routine. The parent, family, database and
           * schema accessors all return null or empty values, so callers cannot navigate upward
           * from an argument.
           */
          @Override
          @Nullable
          public Routine getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaArgument> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MariaGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MariaGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Position is held as a short, so values are limited to 32767. Zero is the default, and
           * an argument with position 0 writes no Position entry on export.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @NotNull
          private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
          @Override
          @NotNull
          public ArgumentDirection getArgumentDirection() {
            return myArgumentDirection;
          }
          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            myArgumentDirection = argumentDirection;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }
          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Nullable
          private String myDefaultExpression = null;
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty default expression is stored as null, which keeps it out of the export just
            // like a missing one.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              // Position is exported before Name, unlike the alphabetical _PROPERTIES order.
              // Consumers should not depend on entry order.
              final short position = myPosition;
              if (position != 0)
                consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              final String name = getName();
              if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate)
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              final boolean nameScripted = isNameScripted();
              if (nameScripted)
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted)
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              final boolean outdated = isOutdated();
              if (outdated)
                consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              final ArgumentDirection argumentDirection = myArgumentDirection;
              // IN is the default direction and is never exported. An import without the key
              // yields IN again.
              if (argumentDirection != null && !MariaImplModel.eq(argumentDirection, ArgumentDirection.IN))
                consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            {
              final DataType dataType = myDataType;
              // NO_DATA_TYPE marks an unset type. It is skipped on export and restored when the
              // key is absent.
              if (dataType != null && !MariaImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))
                consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              final String defaultExpression = myDefaultExpression;
              if (defaultExpression != null)
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            {
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String argumentDirection = _properties.get("ArgumentDirection");
              final String dataType = _properties.get("DataType");
              final String defaultExpression = _properties.get("DefaultExpression");
              // The (short) cast keeps both branches of the conditional the same type for
              // setPosition(short).
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }
          }
          /**
           * Alphabetical order again. POSITION is last here even though exportProperties writes it
           * first, so this array's order means nothing for the export sequence.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            ARGUMENT_DIRECTION,
            DATA_TYPE,
            DEFAULT_EXPRESSION,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            POSITION
          };
          /**
           * Index-aligned with _PROPERTIES: ARGUMENT_DIRECTION defaults to IN, DATA_TYPE to
           * NO_DATA_TYPE, and POSITION to a short 0. The cast keeps the boxed value a Short rather
           * than an Integer.
           */
          static final Object[] _DEFAULTS = new Object[]{
            ArgumentDirection.IN,
            ModelConsts.NO_DATA_TYPE,
            null,
            (ModelConsts.NO_NAME),
            false,
            false,
            false,
            false,
            (short) 0
          };
          static final long _INTERNAL = 0x3L;
          static final BasicMetaReference<MariaArgument, ?>[] _REFERENCES = null;
          /**
           * Built from the static arrays above, so those fields must be initialized first. Static
           * initializers run in textual order, which means this declaration has to stay below
           * them.
           */
          static BasicMetaObject<MariaArgument> META = new BasicMetaObject<>(
            ObjectKind.ARGUMENT,
            MariaArgument.class,
            LightArgument::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );
          @Override
          @NotNull
          public BasicMetaObject<MariaArgument> getMetaObject() {
            return META;
          }
        }

        /**
         * Lists LightArgument.META as the only child kind of a routine. That nested class is
         * initialized when this initializer reads its META field.
         */
        static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<>(
          ObjectKind.ROUTINE,
          MariaRoutine.class,
          LightRoutine::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject<?>[]{
            LightArgument.META
          }
        );
        @Override
        @NotNull
        public BasicMetaObject<MariaRoutine> getMetaObject() {
          return META;
        }
      }
    

      /**
       * An event in this light model has no parent, database, schema or child families. Every
       * navigation getter below returns null or an empty list, so callers must not rely on walking
       * upward from an event.
       */
      static final class LightEvent extends BaseModel.LightBaseRegularNamedElement implements MariaEvent {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEDULED_EVENT;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MariaEvent> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @Nullable String getRealName() {
          return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array. With no arguments it
         * passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize turns an empty comment into null, so "" is never stored. Export
          // omits it, and it comes back as null, not "". The same applies to definer, interval,
          // starts and ends.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        /**
         * The value is stored as given, with no range check. Only a nonzero length is exported, so
         * 0 and "unknown" look the same after a round trip.
         */
        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        private @Nullable String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          myDefiner = StringUtil.nullize(definer);
        }

        private @Nullable String myInterval = null;

        @Override
        public @Nullable String getInterval() {
          return myInterval;
        }

        @Override
        public void setInterval(@Nullable String interval) {
          myInterval = StringUtil.nullize(interval);
        }

        private @Nullable String myStarts = null;

        @Override
        public @Nullable String getStarts() {
          return myStarts;
        }

        @Override
        public void setStarts(@Nullable String starts) {
          myStarts = StringUtil.nullize(starts);
        }

        private @Nullable String myEnds = null;

        @Override
        public @Nullable String getEnds() {
          return myEnds;
        }

        @Override
        public void setEnds(@Nullable String ends) {
          myEnds = StringUtil.nullize(ends);
        }

        private boolean myPreserve = false;

        @Override
        public boolean isPreserve() {
          return myPreserve;
        }

        @Override
        public void setPreserve(boolean preserve) {
          myPreserve = preserve;
        }

        private @Nullable MysqlEventStatus myStatus = null;

        @Override
        public @Nullable MysqlEventStatus getStatus() {
          return myStatus;
        }

        /**
         * Status is stored as given, null included, with no nullize step because it is not a
         * string.
         */
        @Override
        public void setStatus(@Nullable MysqlEventStatus status) {
          myStatus = status;
        }

        private @Nullable Date myLastExecuted = null;

        @Override
        public @Nullable Date getLastExecuted() {
          return myLastExecuted;
        }

        /**
         * The Date reference is stored as passed, and getLastExecuted returns that same reference.
         */
        @Override
        public void setLastExecuted(@Nullable Date lastExecuted) {
          myLastExecuted = lastExecuted;
        }

        /**
         * This always returns false, consistent with getFamilies() and getFamilyKinds() being
         * empty.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults in _DEFAULTS. importProperties fills
         * every missing key back with that same default, so an export followed by an import
         * reproduces the element. A new property needs a matching key in both methods.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          // Boolean flags are exported only when true, since false is their default and import
          // restores false for a missing key.
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          // A zero length is skipped because 0 is the default for SOURCE_TEXT_LENGTH.
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          String definer = myDefiner;
          if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
          String interval = myInterval;
          if (interval != null) consumer.accept("Interval", PropertyConverter.export(interval));
          String starts = myStarts;
          if (starts != null) consumer.accept("Starts", PropertyConverter.export(starts));
          String ends = myEnds;
          if (ends != null) consumer.accept("Ends", PropertyConverter.export(ends));
          boolean preserve = myPreserve;
          if (preserve) consumer.accept("Preserve", PropertyConverter.export(preserve));
          MysqlEventStatus status = myStatus;
          // Status goes through the generic PropertyConverter.export, but importProperties reads
          // it back with MysqlBasePropertyConverter.importMysqlEventStatus. Both sides must keep
          // agreeing on the text form.
          if (status != null) consumer.accept("Status", PropertyConverter.export(status));
          Date lastExecuted = myLastExecuted;
          if (lastExecuted != null) consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
        }

        /**
         * All keys are read before any setter runs. A key missing from the map resets its property
         * to the default rather than leaving the old value, so importing a partial map clears
         * whatever it leaves out.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String definer = _properties.get("Definer");
          String interval = _properties.get("Interval");
          String starts = _properties.get("Starts");
          String ends = _properties.get("Ends");
          String preserve = _properties.get("Preserve");
          String status = _properties.get("Status");
          String lastExecuted = _properties.get("LastExecuted");
          // An absent "Name" becomes ModelConsts.NO_NAME, which exportProperties skips. A nameless
          // event therefore round-trips without ever writing a "Name" entry.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          setInterval(interval != null ? PropertyConverter.importString(interval) : null);
          setStarts(starts != null ? PropertyConverter.importString(starts) : null);
          setEnds(ends != null ? PropertyConverter.importString(ends) : null);
          setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
          // A missing "Status" leaves the status null, meaning unknown, rather than choosing any
          // MysqlEventStatus value.
          setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
          // A missing "LastExecuted" yields null, so an event that never ran carries no date.
          setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
        }

        /**
         * _PROPERTIES and _DEFAULTS are parallel arrays: entry i of _DEFAULTS is the default of
         * property i, so both must keep the same order and length (14 each here). NAME pairs with
         * ModelConsts.NO_NAME, SOURCE_TEXT_LENGTH pairs with 0, and the flags pair with
         * Boolean.FALSE.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, DEFINER, ENDS, INTERVAL, LAST_EXECUTED, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
          OUTDATED, PRESERVE, SOURCE_TEXT_LENGTH, STARTS, STATUS
        };
        static final Object[] _DEFAULTS = {
          null, null, null, null, null, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, 0, null, null
        };
        static final long _INTERNAL = 20L;

        static final BasicMetaReference<MariaEvent, ?>[] _REFERENCES = null;
        /**
         * This passes the literal 20L rather than _INTERNAL. The two values must be kept equal by
         * hand.
         */
        static BasicMetaObject<MariaEvent> META = new BasicMetaObject(
          ObjectKind.SCHEDULED_EVENT, MariaEvent.class, LightEvent::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 20L,
          (BasicMetaObject[])null
        );

        @Override
        public @NotNull BasicMetaObject<MariaEvent> getMetaObject() {
          return META;
        }
      }

      /**
       * The child array lists the kinds a schema holds. LightEvent.META here is what makes
       * scheduled events appear under a schema, and the order of the entries is the order they are
       * registered in.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject(
        ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L,
        new BasicMetaObject[]{LightTable.META, LightView.META, LightRoutine.META, LightEvent.META}
      );

      @Override
      public @NotNull BasicMetaObject<MariaSchema> getMetaObject() {
        return META;
      }
    }
  

    /**
     * Collation element of the root. It has no parent, database, schema or child families, so
     * every structural accessor returns null or an empty list.
     */
    static final class LightCollation extends LightBaseRegularNamedElement implements MariaCollation {
      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.COLLATION;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaCollation> getParentFamily() {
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

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Nullable
      @Override
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MariaGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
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

      private @Nullable String myCharset = null;

      @Nullable
      @Override
      public String getCharset() {
        return myCharset;
      }

      @Override
      public void setCharset(@Nullable String charset) {
        // nullize turns an empty string into null, so an empty charset is stored as null and, like
        // null, is never exported.
        myCharset = StringUtil.nullize(charset);
      }

      private boolean myDefaultForCharset = false;

      @Override
      public boolean isDefaultForCharset() {
        return myDefaultForCharset;
      }

      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        myDefaultForCharset = defaultForCharset;
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
        // Every property is written only when it differs from its default: the NO_NAME name, false
        // flags and a null charset are skipped. importProperties restores exactly those defaults
        // for missing keys, so export followed by import round-trips.
        String name = getName();
        if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }

        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }

        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }

        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }

        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        String charset = myCharset;
        if (charset != null) {
          consumer.accept("Charset", PropertyConverter.export(charset));
        }

        boolean defaultForCharset = myDefaultForCharset;
        if (defaultForCharset) {
          consumer.accept("DefaultForCharset", PropertyConverter.export(defaultForCharset));
        }
      }

      @Override
      public void importProperties(@NotNull final Map<String, String> _properties) {
        // All keys are read before any setter runs, and every property is assigned even when its
        // key is absent, so importing resets the element fully rather than merging into its
        // current state.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String charset = _properties.get("Charset");
        String defaultForCharset = _properties.get("DefaultForCharset");

        // A missing name falls back to NO_NAME, the same value export leaves out, which keeps the
        // round trip consistent.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
      }


      /**
       * Order is alphabetical by constant name, and _DEFAULTS is read by position, so entry i
       * there is the default for entry i here; adding a property means inserting it in both arrays
       * at the same index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        CHARSET,
        DEFAULT_FOR_CHARSET,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED
      };


      /**
       * Positional defaults matching _PROPERTIES: charset null, defaultForCharset false, name
       * NO_NAME, the three name flags false, outdated false. These agree with what
       * importProperties assigns when a key is absent.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false
      };

      static final long _INTERNAL = 0x00000001L;
      static final BasicMetaReference<MariaCollation, ?>[] _REFERENCES = null;
      /**
       * Not final, unlike the arrays it is built from; getMetaObject returns whatever this field
       * holds at call time.
       */
      static BasicMetaObject<MariaCollation> META = new BasicMetaObject<MariaCollation>(ObjectKind.COLLATION, MariaCollation.class, LightCollation::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

      @NotNull
      @Override
      public BasicMetaObject<MariaCollation> getMetaObject() {
        return META;
      }
    }

    /**
     * User element of the root. Like a collation it has no parent or child families; on top of the
     * named-element flags it holds a host and two grant lists.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements MariaUser {
      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.USER;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaUser> getParentFamily() {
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

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Nullable
      @Override
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        // Unlike the collation, this goes through the BasicOverloadable overload of
        // calculateDisplayOrder.
        return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MariaGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MariaGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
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

      private @Nullable String myHost = null;

      @Nullable
      @Override
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        // An empty host becomes null, which keeps export from writing an empty "Host" entry.
        myHost = StringUtil.nullize(host);
      }

      private @NotNull List<MysqlObjectGrant> myObjectGrants = Collections.emptyList();

      @NotNull
      @Override
      public List<MysqlObjectGrant> getObjectGrants() {
        return myObjectGrants;
      }

      @Override
      public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
        // Stores an immutable copy so that later changes to the caller's list do not reach the
        // model; null is stored as an empty list, which keeps getObjectGrants non-null.
        myObjectGrants = objectGrants != null ? ImmutableList.copyOf(objectGrants) : Collections.emptyList();
      }

      @Override
      public void setObjectGrants(MysqlObjectGrant... objectGrants) {
        // Varargs overload; it goes through the list setter, so the copy and the null-to-empty
        // rule apply here as well.
        setObjectGrants(Arrays.asList(objectGrants));
      }

      private @NotNull List<MysqlRoleGrant> myRoleGrants = Collections.emptyList();

      @NotNull
      @Override
      public List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        // Same rule as for object grants: an immutable copy is stored, and null becomes an empty
        // list.
        myRoleGrants = roleGrants != null ? ImmutableList.copyOf(roleGrants) : Collections.emptyList();
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        setRoleGrants(Arrays.asList(roleGrants));
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
        // Same rule as for collations: values equal to their defaults, including empty grant lists
        // and a null host, are omitted, and importProperties puts those defaults back.
        String name = getName();
        if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }

        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }

        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }

        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }

        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        String host = myHost;
        if (host != null) {
          consumer.accept("Host", PropertyConverter.export(host));
        }

        List<MysqlObjectGrant> objectGrants = myObjectGrants;
        if (!objectGrants.isEmpty()) {
          consumer.accept("ObjectGrants", MysqlBasePropertyConverter.exportListOfMysqlObjectGrant(objectGrants));
        }

        List<MysqlRoleGrant> roleGrants = myRoleGrants;
        if (!roleGrants.isEmpty()) {
          consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        }
      }

      /**
       * Missing keys reset the property to its default, so an imported user keeps no earlier host
       * or grants.
       */
      @Override
      public void importProperties(@NotNull final Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String host = _properties.get("Host");
        String objectGrants = _properties.get("ObjectGrants");
        String roleGrants = _properties.get("RoleGrants");

        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setHost(host != null ? PropertyConverter.importString(host) : null);
        // An absent key yields an empty list, and the setter stores an immutable copy, so the
        // stored grants cannot be changed through the caller's list afterwards.
        setObjectGrants(objectGrants != null ? MysqlBasePropertyConverter.importListOfMysqlObjectGrant(objectGrants) : Collections.<MysqlObjectGrant>emptyList());
        setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.<MysqlRoleGrant>emptyList());
      }


      /**
       * Alphabetical by constant name; _DEFAULTS below is aligned by index, so HOST pairs with
       * null, NAME with NO_NAME, OBJECT_GRANTS with an empty list, and so on.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        HOST,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OBJECT_GRANTS,
        OUTDATED,
        ROLE_GRANTS
      };


      /**
       * Defaults by position for _PROPERTIES; the two grant lists default to empty lists rather
       * than null, matching the empty-list fallback in the setters and in importProperties.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Collections.<MysqlObjectGrant>emptyList(),
        false,
        Collections.<MysqlRoleGrant>emptyList()
      };

      static final long _INTERNAL = 0x00000007L;
      static final BasicMetaReference<MariaUser, ?>[] _REFERENCES = null;
      static BasicMetaObject<MariaUser> META = new BasicMetaObject<MariaUser>(ObjectKind.USER, MariaUser.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

      @NotNull
      @Override
      public BasicMetaObject<MariaUser> getMetaObject() {
        return META;
      }
    }
  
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
   * A table element whose stored state lives in a MariaTable delegate. It owns seven child
   * families, one each for checks, periods, columns, indices, keys, foreign keys and triggers.
   */
  static final class Table extends BaseRegularNamedElement<MariaTable> implements MariaTable {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public @NotNull Schema getParent() {
      // This cast relies on every table family being owned by a Schema. getModel and getDatabase
      // both go through this parent.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaTable, Table> getParentFamily() {
      // The narrowing cast holds because tables are built only through a naming family.
      return (BaseNamingFamily<MariaTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    private Table(@NotNull BaseFamily<MariaTable, Table> parentFamily,
                  @Nullable MariaTable delegate) {
      super(parentFamily, delegate);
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
    public @NotNull MariaImplModel getModel() {
      // The model is found by going up through the schema rather than being stored on the table,
      // so a table reports the same model as its parent.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // The families are flattened in getFamilies order, so all checks come before any column.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This kind list is in the same order as getFamilies. Entry i of one names the family at
      // entry i of the other, so a new family must go into both lists, and into familyOf and
      // hasChildren, at matching places.
      return Arrays.asList(ObjectKind.CHECK, ObjectKind.PERIOD, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The family order here also fixes the order in which getChildren yields children: checks
      // first, then periods, columns and so on.
      return Arrays.asList(myChecks, myPeriods, myColumns, myIndices, myKeys, myForeignKeys, myTriggers);
    }

    public boolean hasChildren() {
      // This returns true as soon as any one of the seven families is non-empty.
      return !myChecks.isEmpty() || !myPeriods.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part. Call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is not expected to be taken; it only
      // returns null if the owner cast yields null.
      return parent != null? parent.getDatabase() : null;
    }

    /**
     * Each family is created with this table as its owner and a constructor for its element type.
     * The children's getParent casts that owner back.
     */
    private final BaseNamingFamily<? extends MariaCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<? extends MariaPeriod, Period> myPeriods = new BaseNamingFamily<>(this, ObjectKind.PERIOD, Period::new);
    /**
     * Columns use the positioning family, unlike every other child kind here, so their order is
     * kept in addition to their names.
     */
    private final BasePositioningNamingFamily<? extends MariaTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends MariaIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends MariaKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends MariaForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends MariaTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @Override
    public @NotNull ModNamingFamily<? extends MariaCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods() {
      return myPeriods;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than these seven yields null. Callers must handle null for kinds a table
      // does not hold.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.PERIOD) return myPeriods;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // This equality guard makes renaming to the current name a no-op. Without it, such a call
      // would still mark the element modified and run rename handling.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before any delegate write, so the change is announced while the old
      // state is still visible. Every setter follows this order.
      modifying(true);
      // The old name is captured before the delegate changes. handleRename needs the previous
      // value to update whatever refers to this table by name.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setting a flag to its current value returns early, so repeated identical calls never mark
      // the model modified.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null, so the null-tolerant eq from the outer class is used here instead
      // of equals. Engine and collation use it for the same reason.
      if (MariaImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public @Nullable String getEngine() {
      return myDelegate.getEngine();
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MariaImplModel.eq(myDelegate.getEngine(), engine)) return;
      modifying(true);
      myDelegate.setEngine(engine);
    }

    @Override
    public @Nullable String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String collation) {
      if (MariaImplModel.eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }


  /**
   * Table check constraint that keeps its state in a delegate and routes derived values through
   * MariaGeneratedModelUtil; it is a leaf with no child families.
   */
  static final class Check extends BaseRegularNamedElement<MariaCheck> implements MariaCheck {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.CHECK;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private Check(@NotNull BaseFamily<MariaCheck, Check> parentFamily, @Nullable MariaCheck delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a check can only live in a family
      // owned by a table; any other owner throws ClassCastException.
      Table table = (Table)getParentFamily().owner;
      if (table == null) {
        $$$reportNull$$$0(2);
      }
      return table;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaCheck, Check> getParentFamily() {
      // The family handed to the constructor is narrowed here to a naming family, so the cast
      // fails if the check was built with a non-naming family.
      BaseNamingFamily<MariaCheck, Check> checks = (BaseNamingFamily<MariaCheck, Check>)super.getParentFamily();
      if (checks == null) {
        $$$reportNull$$$0(3);
      }
      return checks;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Property export and import act on the delegate, so they see exactly the stored state
      // without going through the change-tracking setters.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Imported values bypass modifying(true), so loading properties is not recorded as a change.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      // The model is taken from the parent table rather than stored, so a check always reports the
      // same model as its table.
      MariaImplModel m = getParent().getModel();
      if (m == null) {
        $$$reportNull$$$0(7);
      }
      return m;
    }

    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A check has no children, so this, getFamilyKinds, getFamilies and hasChildren all report
      // an empty set, and familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(10);
      }
      return emptyList;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Identity includes the surrogate part; call identity(false) to leave it out.
      String id = identity(true);
      if (id == null) {
        $$$reportNull$$$0(12);
      }
      return id;
    }


    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> basicElements = MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (basicElements == null) {
        $$$reportNull$$$0(13);
      }
      return basicElements;
    }


    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MariaGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String s = MariaGeneratedModelUtil.getDisplayName(this);
      if (s == null) {
        $$$reportNull$$$0(16);
      }
      return s;
    }

    
    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    
    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }


    
    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    
    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    
    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    
    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    
    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = getParent();
      return element != null? element.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      return table != null? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String newName) {
      if (newName == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so no change is recorded and
      // no rename handling runs.
      if (myDelegate.getName().equals(newName)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // while the old name is still readable.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs both
      // the previous and the new name.
      String oldValue = getName();
      myDelegate.setName(newName);
      // Runs after the delegate holds the new name, so handleRename sees the element already
      // renamed and gets the previous name as an argument.
      MariaGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newNameSurrogate) {
      // Each boolean setter below returns early on an unchanged value and calls modifying(true)
      // only for a real change.
      if (myDelegate.isNameSurrogate() == newNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(newNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean newNameScripted) {
      if (myDelegate.isNameScripted() == newNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(newNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean newNameQuoted) {
      if (myDelegate.isNameQuoted() == newNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(newNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean newOutdated) {
      if (myDelegate.isOutdated() == newOutdated) return;
      modifying(true);
      myDelegate.setOutdated(newOutdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> newColNames) {
      // An empty list replacing an already empty list returns early, so the element is not marked
      // modified; any non-empty list on either side always goes through, even if equal.
      if (newColNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(newColNames);
    }

    /**
     * Varargs convenience; the array is wrapped as a fixed-size list and passed through the same
     * change check as a list argument.
     */
    public void setColNames(String... newColNames) {
      setColNames(Arrays.asList(newColNames));
    }

    @Override
    @Nullable
    public String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String newPredicate) {
      // eq compares predicates that may be null, so setting null over null, or an equal string,
      // leaves the element unmodified.
      if (eq(myDelegate.getPredicate(), newPredicate)) return;
      modifying(true);
      myDelegate.setPredicate(newPredicate);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean newAutoCreated) {
      if (myDelegate.isAutoCreated() == newAutoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(newAutoCreated);
    }

    // Reports a violated @NotNull contract: indices 1, 5, 6, 17 and 19 are null arguments, the rest null results.
    private static void $$$reportNull$$$0(int i) {
      String template;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // Argument messages take three values, parameter name, class and method; result messages
          // take two, class and method.
          template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          template = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        default:
          // For result checks the first format value is the class name, and the second, set below,
          // is the method.
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getColNames";
          break;
        // Index 0 falls through to here, which is the getKind result check.
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        // Result messages need only two values, so nothing is set for their third slot.
        default:
          break;
      }
      String message = String.format(template, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // A null argument is the caller's error and raises IllegalArgumentException; a null
          // result raises IllegalStateException.
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }


  /**
   * A period element of a table: a wrapper whose state lives in the MariaPeriod delegate; every
   * setter skips unchanged values and calls modifying(true) before writing to the delegate.
   */
  static final class Period extends BaseModel.BaseRegularNamedElement<MariaPeriod> implements MariaPeriod {
    private Period(@NotNull BaseFamily<MariaPeriod, Period> parentFamily, @Nullable MariaPeriod delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public String getName() {
      return ((MariaPeriod)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so a no-op rename neither marks the model as
      // changed nor triggers rename handling.
      if (((MariaPeriod)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value.
      String oldName = getName();
      ((MariaPeriod)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PERIOD;
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a Period placed in a family owned by
      // anything else fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }


    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaPeriod)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaPeriod)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      // The model is reached through the parent table rather than stored on the period.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A period has no child families, so children, family kinds and families are all empty and
      // familyOf always returns null.
      return JBIterable.<BasicModElement>empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaPeriod, Period> getParentFamily() {
      // Narrows the inherited family type; the cast holds only if this element was created in a
      // naming family.
      return (BaseNamingFamily<MariaPeriod, Period>)super.getParentFamily();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate elements.
      return identity(true);
    }

    @Override
    @NotNull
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
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is defensive only.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaPeriod)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same no-op guard as setName: an unchanged flag never reaches modifying(true).
      if (((MariaPeriod)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaPeriod)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaPeriod)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaPeriod)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaPeriod)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaPeriod)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaPeriod)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public String getStartColumnName() {
      return ((MariaPeriod)myDelegate).getStartColumnName();
    }

    @Override
    public void setStartColumnName(@Nullable String startColumnName) {
      // eq is used instead of equals because both the current and the new column name may be null.
      if (eq(((MariaPeriod)myDelegate).getStartColumnName(), startColumnName)) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setStartColumnName(startColumnName);
    }

    @Override
    @Nullable
    public String getEndColumnName() {
      return ((MariaPeriod)myDelegate).getEndColumnName();
    }

    @Override
    public void setEndColumnName(@Nullable String endColumnName) {
      if (eq(((MariaPeriod)myDelegate).getEndColumnName(), endColumnName)) return;
      modifying(true);
      ((MariaPeriod)myDelegate).setEndColumnName(endColumnName);
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      // The schema comes through the table rather than through getParent, and is null when
      // getTable returns null.
      MariaTable table = ((MariaPeriod)this).getTable();
      return table != null? table.getSchema() : null;
    }
  }


  /**
   * Schema node of the Maria model: wraps a MariaSchema delegate that stores its properties, and
   * owns four child families (tables, views, routines, scheduled events); only the substituted
   * flag is kept here rather than in the delegate.
   */
  static final class Schema extends BaseRegularNamedElement<MariaSchema> implements MariaSchema {
    private boolean mySubstituted = false;
    private final BaseNamingFamily<? extends MariaTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends MariaView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends MariaRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends MariaEvent, Event> myEvents = new BaseNamingFamily<>(this, ObjectKind.SCHEDULED_EVENT,
                                                                                                  Event::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<MariaSchema, Schema> parentFamily, @Nullable MariaSchema delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Root getParent() {
      // The owner of the parent family is cast to Root; this holds only while schemas are created
      // by a family owned by a Root, otherwise a ClassCastException follows.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaSchema, Schema> getParentFamily() {
      // Narrows the inherited family type; schemas are assumed to live in a naming family.
      return (BaseNamingFamily<MariaSchema, Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the concatenation of all families in getFamilies order, so tables come before
      // views, routines and events.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in the same order and cover the same kinds as getFamilies and familyOf.
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SCHEDULED_EVENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myRoutines, myEvents);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the four families holds an element.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myRoutines.isEmpty() || !myEvents.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes surrogate parts.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards against an unset owner.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      // A schema is its own schema.
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaTable> getTables() {
      return myTables;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaView> getViews() {
      return myViews;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaRoutine> getRoutines() {
      return myRoutines;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MariaEvent> getEvents() {
      return myEvents;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SCHEDULED_EVENT) return myEvents;
      // Kinds other than the four child kinds have no family under a schema and yield null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns before modifying(true), so an unchanged name neither
      // marks a modification nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is already in place.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the delegate-backed setters, this passes false to modifying, and the flag lives
      // only in this object, so it is not part of exported properties.
      modifying(false);
      mySubstituted = substituted;
      // Runs after the field is assigned, so the util sees the new substituted value.
      MariaGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      // Each delegate-backed setter follows the same rule: skip when the value is unchanged,
      // otherwise call modifying(true) before writing to the delegate.
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq is used here instead of == because the timestamp is a nullable object; two nulls count
      // as equal and cause no modification.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    @Nullable
    @Override
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String collation) {
      // Collation is nullable, so eq compares it by value with null handled; a plain equals call
      // on the current value could fail on null.
      if (eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }

  }


  /**
   * Collation element that keeps its state in a MariaCollation delegate; it has no child families,
   * so it is always a leaf of the tree.
   */
  static final class Collation
    extends BaseModel.BaseRegularNamedElement<MariaCollation>
    implements MariaCollation {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLLATION;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    /**
     * Private, so collations are created only through this model's family code.
     */
    private Collation(@NotNull BaseModel.BaseFamily<MariaCollation, Collation> parentFamily, @Nullable MariaCollation delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a collation can only live in a family
      // owned by the root.
      Root owner = (Root)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MariaCollation, Collation> getParentFamily() {
      // Narrows the family to a naming family; this cast fails if the family passed to the
      // constructor was not a BaseNamingFamily.
      BaseModel.BaseNamingFamily<MariaCollation, Collation> parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Root parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((MariaCollation)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((MariaCollation)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      MariaImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children of any kind come from the shared util; the class itself declares no families, so
      // getChildren and getFamilies stay empty.
      JBIterable<? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so this null branch only guards against a broken parent
      // family.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      MariaRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // The null check still runs, even though familyOf always returns null because a collation
      // has no child families.
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = ((MariaCollation)myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the model modified nor triggers rename handling.
      if (((MariaCollation)myDelegate).getName().equals(name)) return;
      // Marks the model modified before the delegate changes, so the change happens inside the
      // modification.
      modifying(true);
      // The old name has to be read before setName on the delegate, because handleRename needs it
      // after the delegate already holds the new name.
      String oldName = this.getName();
      ((MariaCollation)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaCollation)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged, so repeated sets with the same
      // value never mark the model modified.
      if (((MariaCollation)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaCollation)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaCollation)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaCollation)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaCollation)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaCollation)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaCollation)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaCollation)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public String getCharset() {
      return ((MariaCollation)myDelegate).getCharset();
    }

    @Override
    public void setCharset(@Nullable String charset) {
      // The charset may be null on either side, so it is compared with eq instead of equals.
      if (MariaImplModel.eq(((MariaCollation)myDelegate).getCharset(), charset)) return;
      modifying(true);
      ((MariaCollation)myDelegate).setCharset(charset);
    }

    @Override
    public boolean isDefaultForCharset() {
      return ((MariaCollation)myDelegate).isDefaultForCharset();
    }

    @Override
    public void setDefaultForCharset(boolean defaultForCharset) {
      if (((MariaCollation)myDelegate).isDefaultForCharset() == defaultForCharset) return;
      modifying(true);
      ((MariaCollation)myDelegate).setDefaultForCharset(defaultForCharset);
    }

    private static void $$$reportNull$$$0(int index) {
      Object[] args;
      String format;
      RuntimeException exception;
      switch (index) {
        default: {
          format = "@NotNull method %s.%s must not return null";
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
      }
      // Parameter messages need a third slot for the method name, because the parameter name takes
      // the first slot.
      switch (index) {
        default: {
          args = new Object[2];
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          args = new Object[3];
          break;
        }
      }
      // For a return check, args[0] is the class name and args[1] is the method name. For a
      // parameter check, args[0] is the parameter, args[1] is the class and args[2] is the method.
      switch (index) {
        default: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Collation";
          break;
        }
        case 1: {
          args[0] = "parentFamily";
          break;
        }
        case 5: {
          args[0] = "consumer";
          break;
        }
        case 6: {
          args[0] = "_properties";
          break;
        }
        case 17: {
          args[0] = "kind";
          break;
        }
        case 19: {
          args[0] = "name";
          break;
        }
      }
      switch (index) {
        default: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Collation";
          break;
        }
        case 2: {
          args[1] = "getParent";
          break;
        }
        case 3: {
          args[1] = "getParentFamily";
          break;
        }
        case 4: {
          args[1] = "getDasParent";
          break;
        }
        case 7: {
          args[1] = "getModel";
          break;
        }
        case 8: {
          args[1] = "getDasChildren";
          break;
        }
        case 9: {
          args[1] = "getChildren";
          break;
        }
        case 10: {
          args[1] = "getFamilyKinds";
          break;
        }
        case 11: {
          args[1] = "getFamilies";
          break;
        }
        case 0: {
          args[1] = "getKind";
          break;
        }
        // Indexes 12 and 15 both come from identity, once for the no-argument overload and once
        // for the boolean overload.
        case 12: 
        case 15: {
          args[1] = "identity";
          break;
        }
        case 13: {
          args[1] = "getPredecessors";
          break;
        }
        case 14: {
          args[1] = "calculateDisplayOrder";
          break;
        }
        case 16: {
          args[1] = "getDisplayName";
          break;
        }
        case 18: {
          args[1] = "getName";
          break;
        }
      }
      switch (index) {
        case 1: {
          args[2] = "<init>";
          break;
        }
        case 5: {
          args[2] = "exportProperties";
          break;
        }
        case 6: {
          args[2] = "importProperties";
          break;
        }
        case 17: {
          args[2] = "familyOf";
          break;
        }
        case 19: {
          args[2] = "setName";
          break;
        }
      }
      String message = String.format(format, args);
      switch (index) {
        default: {
          exception = new IllegalStateException(message);
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          exception = new IllegalArgumentException(message);
          break;
        }
      }
      throw exception;
    }
  }


  /**
   * User account element: property reads and writes go to the underlying Maria user,
   * and every actual change marks the element as modified first.
   */
  static final class User extends BaseRegularNamedElement<MariaUser> implements MariaUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<MariaUser, User> parentFamily, @Nullable MariaUser delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owning family of a user always belongs to the Root, so the cast narrows the owner to
      // the model root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaUser, User> getParentFamily() {
      // Users are kept in a naming family, which the cast exposes for name-keyed lookup.
      return (BaseNamingFamily<MariaUser, User>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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
    public @NotNull MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup is delegated even though the element declares no families, so the result
      // comes from the shared utility.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A user has no child families, so children, family kinds and families are all empty.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate flag.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent to ask for a database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      MariaRoot root = getRoot();
      // The schema comes from the root and is null when no root is found.
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child family exists for any kind.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The no-op check runs before modifying(true), so assigning the current name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // against the prior state.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs the
      // previous value; read after setName it would equal the new name.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips unchanged values so that only real changes mark the element
      // modified.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable String getHost() {
      return myDelegate.getHost();
    }

    @Override
    public void setHost(@Nullable String host) {
      // Uses the model's eq helper rather than equals because either host may be null.
      if (MariaImplModel.eq(myDelegate.getHost(), host)) return;
      modifying(true);
      myDelegate.setHost(host);
    }

    @Override
    public @NotNull List<MysqlObjectGrant> getObjectGrants() {
      return myDelegate.getObjectGrants();
    }

    @Override
    public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
      // The early return fires only when both the new and current lists are empty; any non-empty
      // list marks the element modified, even one equal to the current grants, since contents are
      // not compared.
      if (objectGrants.isEmpty() && myDelegate.getObjectGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setObjectGrants(objectGrants);
    }

    @Override
    public void setObjectGrants(MysqlObjectGrant... objectGrants) {
      // Varargs form wraps the array as a fixed-size list and goes through the list setter, so the
      // same empty-to-empty check applies.
      setObjectGrants(Arrays.asList(objectGrants));
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return myDelegate.getRoleGrants();
    }

    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      // Like object grants, only an empty-to-empty assignment is skipped; any non-empty role grant
      // list always counts as a change.
      if (roleGrants.isEmpty() && myDelegate.getRoleGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      // Same wrapping as the object grant overload, sharing the list setter's change detection.
      setRoleGrants(Arrays.asList(roleGrants));
    }
  }


  /**
   * A column of a Maria table. Stored state lives in myDelegate. Derived values such as names,
   * identity, display order and auto-increment come from MariaGeneratedModelUtil.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<MariaTableColumn> implements MariaTableColumn {
    /**
     * Always COLUMN.
     */
    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    /**
     * The family must not be null. The element argument may be null.
     */
    private TableColumn(@NotNull BaseModel.BaseFamily<MariaTableColumn, TableColumn> baseFamily, @Nullable MariaTableColumn mariaTableColumn) {
      super(baseFamily, mariaTableColumn);
      if (baseFamily == null) $$$reportNull$$$0(1);
    }

    /**
     * The owner of the parent family is cast to Table. A column placed in a family owned by
     * anything else fails here with a ClassCastException.
     */
    @NotNull
    @Override
    public Table getParent() {
      Table table = (Table)getParentFamily().owner;
      if (table == null) $$$reportNull$$$0(2);
      return table;
    }

    @NotNull
    @Override
    public BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn> getParentFamily() {
      BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn> parentFamily =
        (BaseModel.BasePositioningNamingFamily<MariaTableColumn, TableColumn>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Table dasParent = getParent();
      if (dasParent == null) $$$reportNull$$$0(4);
      return dasParent;
    }

    /**
     * Properties are exported and imported by the delegate, so every stored field is covered by
     * these two calls.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
      if (nameValueConsumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(nameValueConsumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> map) {
      if (map == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(map);
    }

    /**
     * The model is taken from the parent table, so a column belongs to the same model as its
     * table.
     */
    @NotNull
    @Override
    public MariaImplModel getModel() {
      MariaImplModel mariaImplModel = getParent().getModel();
      if (mariaImplModel == null) $$$reportNull$$$0(7);
      return mariaImplModel;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<? extends BasicModElement> getDasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (getDasChildren == null) $$$reportNull$$$0(8);
      return getDasChildren;
    }

    /**
     * A column is a leaf. getChildren, getFamilyKinds and getFamilies are always empty,
     * hasChildren is always false, and familyOf always returns null, whatever kind is asked.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> empty = JBIterable.empty();
      if (empty == null) $$$reportNull$$$0(9);
      return empty;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> objectKinds = Collections.emptyList();
      if (objectKinds == null) $$$reportNull$$$0(10);
      return objectKinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> modFamilies = Collections.emptyList();
      if (modFamilies == null) $$$reportNull$$$0(11);
      return modFamilies;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * Identity defaults to including the surrogate part. Use identity(false) to leave it out.
     */
    @NotNull
    @Override
    public String identity() {
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> getPredecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (getPredecessors == null) $$$reportNull$$$0(13);
      return getPredecessors;
    }

    /**
     * The primitive return carries a NotNull annotation, but a boolean can never be null.
     */
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }


    @NotNull
    public String calculateDisplayOrder() {
      String calculateDisplayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (calculateDisplayOrder == null) $$$reportNull$$$0(14);
      return calculateDisplayOrder;
    }

    @NotNull
    public String identity(boolean includeSurrogate) {
      String identity = MariaGeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }


    /**
     * Auto-increment and the computed flag are read and written through the util class, not
     * directly on the delegate.
     */
    @Override
    public boolean isAutoInc() {
      return MariaGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean val) {
      MariaGeneratedModelUtil.setAutoInc(this, val);
    }

    @Override
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed((MysqlBaseTableColumn)this);
    }

    @Override
    public void setComputed(boolean val) {
      MariaGeneratedModelUtil.setComputed(this, val);
    }

    /**
     * A read-only flag with no matching setter here.
     */
    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }



    /**
     * The null guard is kept even though getParent is declared non-null.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Both the table and its schema may be null, so callers must handle a null schema.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      return table == null ? null : table.getSchema();
    }








    /**
     * The kind is still null-checked even though the result is always null.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) $$$reportNull$$$0(17);
      return null;
    }








    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Each setter below follows one rule: it returns when the value is unchanged, otherwise it
     * calls modifying(true) before writing to the delegate. Skipping the early return would mark
     * the model modified for no real change.
     */
    @Override
    public void setPosition(short i) {
      if (myDelegate.getPosition() == i) return;
      modifying(true);
      myDelegate.setPosition(i);
    }
    @NotNull
    @Override
    public String getName() {
      String string = myDelegate.getName();
      if (string == null) $$$reportNull$$$0(18);
      return string;
    }

    /**
     * The old name is read before the delegate changes, so handleRename receives the previous
     * name. An unchanged name returns early, so no modification is recorded and no rename is
     * handled.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Equality is checked on the delegate's current name. A call with the same name is a no-op.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String old = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, old);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean val) {
      if (myDelegate.isNameSurrogate() == val) return;
      modifying(true);
      myDelegate.setNameSurrogate(val);
    }
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean val) {
      if (myDelegate.isNameScripted() == val) return;
      modifying(true);
      myDelegate.setNameScripted(val);
    }
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean val) {
      if (myDelegate.isNameQuoted() == val) return;
      modifying(true);
      myDelegate.setNameQuoted(val);
    }




    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    /**
     * Nullable values are compared with eq rather than equals, so two nulls count as unchanged and
     * a null current value cannot throw.
     */
    @Override
    public void setComment(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getComment(), s)) return;
      modifying(true);
      myDelegate.setComment(s);
    }



    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean val) {
      if (myDelegate.isOutdated() == val) return;
      modifying(true);
      myDelegate.setOutdated(val);
    }
    @NotNull
    @Override
    public DataType getDataType() {
      DataType type = myDelegate.getDataType();
      if (type == null) $$$reportNull$$$0(20);
      return type;
    }

    /**
     * The current data type is assumed non-null, because equals is called on it directly.
     */
    @Override
    public void setDataType(@NotNull DataType type) {
      if (type == null) $$$reportNull$$$0(21);
      if (myDelegate.getDataType().equals(type)) return;
      modifying(true);
      myDelegate.setDataType(type);
    }
    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean val) {
      if (myDelegate.isNotNull() == val) return;
      modifying(true);
      myDelegate.setNotNull(val);
    }




    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getDefaultExpression(), s)) return;
      modifying(true);
      myDelegate.setDefaultExpression(s);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity val) {
      if (MariaImplModel.eq(myDelegate.getSequenceIdentity(), val)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(val);
    }




    @NotNull
    @Override
    public ColumnKind getColumnKind() {
      ColumnKind columnKind = myDelegate.getColumnKind();
      if (columnKind == null) $$$reportNull$$$0(22);
      return columnKind;
    }

    /**
     * The current column kind is likewise assumed non-null before equals is called on it.
     */
    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (columnKind == null) $$$reportNull$$$0(23);
      if (myDelegate.getColumnKind().equals(columnKind)) return;
      modifying(true);
      myDelegate.setColumnKind(columnKind);
    }




    /**
     * The getter keeps the _2 suffix, while the setter is named setOnUpdate. Both act on the same
     * delegate value.
     */
    @Override
    @Nullable
    public String getOnUpdate_2() {
      return myDelegate.getOnUpdate_2();
    }

    @Override
    public void setOnUpdate(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getOnUpdate_2(), s)) return;
      modifying(true);
      myDelegate.setOnUpdate(s);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String s) {
      if (MariaImplModel.eq(myDelegate.getCollation(), s)) return;
      modifying(true);
      myDelegate.setCollation(s);
    }

    /**
     * Raises the failure for a null check by index. Indexes 1, 5, 6, 17, 19, 21 and 23 are
     * parameter checks and give an IllegalArgumentException whose message names the parameter,
     * class and method. Every other index is a return-value check and gives an
     * IllegalStateException naming only class and method. Index 0 falls to the defaults, so it
     * reports getKind.
     */
    private static void $$$reportNull$$$0(int argIndex) {
      String fmt;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          fmt = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          fmt = "@NotNull method %s.%s must not return null";
          break;
      }
      // Must match the placeholder count of the chosen format: three for the parameter message,
      // two for the return message. Otherwise String.format leaves a placeholder unfilled or an
      // argument unused.
      int argCount;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (argIndex) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        case 21:
          args[0] = "dataType";
          break;
        case 23:
          args[0] = "columnKind";
          break;
        default:
          // For return checks the first placeholder is the class name, so the method name moves to
          // the second slot below.
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$TableColumn";
          break;
      }
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$TableColumn";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12: case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getDataType";
          break;
        case 22:
          args[1] = "getColumnKind";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (argIndex) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        case 21:
          args[2] = "setDataType";
          break;
        case 23:
          args[2] = "setColumnKind";
          break;
        // Return checks have only two placeholders, so the third slot stays unset.
        default:
          break;
      }
      String message = String.format(fmt, args);
      RuntimeException exception;
      switch (argIndex) {
        case 1: case 5: case 6: case 17: case 19: case 21: case 23:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }


  /**
   * Indexes are leaves: they report no children, no families and no kinds, so familyOf always
   * returns null.
   */
  static final class Index extends BaseRegularNamedElement<MariaIndex> implements MariaIndex {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<MariaIndex, Index> parentFamily, @Nullable MariaIndex indexDelegate) {
      super(parentFamily, indexDelegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of an index's family is always its Table; the cast throws ClassCastException if
      // an index is attached under any other owner.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaIndex, Index> getParentFamily() {
      return (BaseNamingFamily<MariaIndex, Index>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
    @NotNull
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The children this returns are computed by the util and are separate from getChildren,
      // which is always empty.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The identity that includes surrogate names; identity(false) leaves them out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getCondition() {
      return MariaGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return MariaGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MariaGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return MariaGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean isFuncBased) {
      MariaGeneratedModelUtil.setFunctionBased(this, isFuncBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so this null check only matters if the family owner is
      // missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      // Null-safe: an index with no table reports no schema instead of throwing.
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name returns early, so modifying(true) and rename handling run only on a
      // real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      // Each setter calls modifying(true) before writing to the delegate, and only when the value
      // actually differs, so change tracking sees every real mutation exactly once.
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used here so that two null comments count as equal and no change is recorded.
      if (MariaImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null list throws NullPointerException here despite the @Nullable annotation. The early
      // return only skips the case where both the old and the new lists are empty; any other call
      // marks the model modified, even if the lists are equal.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size view backed by the varargs array; calling this with no
      // arguments yields an empty list.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: null throws, and only an empty-to-empty call skips
      // modifying(true).
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) return;
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Nullable
    @Override
    public String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (MariaImplModel.eq(myDelegate.getType(), type)) return;
      modifying(true);
      myDelegate.setType(type);
    }
  }

  /**
   * Model element for a table key; name, flags, column names and index name live in the wrapped
   * MariaKey delegate, and this class forwards reads and guarded writes to it.
   */
  static final class Key extends BaseRegularNamedElement<MariaKey> implements MariaKey {
    private Key(@NotNull BaseFamily<MariaKey, Key> parentFamily, @Nullable MariaKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is always a Table here; a key attached to a family owned by
      // anything else fails this cast.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaKey, Key> getParentFamily() {
      return (BaseNamingFamily<MariaKey, Key>)super.getParentFamily();    
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Keys own no child families, so getChildren, getFamilyKinds, getFamilies and familyOf are all
     * empty or null.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * Returns a primitive; the NotNull annotation has no effect on it.
     */
    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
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
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared NotNull, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      // Goes through getTable rather than getParent, so the schema comes from whatever the key
      // interface reports as its table.
      MariaTable table = ((MariaKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MariaKey)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returns before modifying(true) when the name is unchanged, so a same-name rename neither
      // marks the model modified nor runs rename handling.
      if (((MariaKey)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename receives the previous
      // value; moving this line below setName would pass the new name.
      String oldName = getName();
      ((MariaKey)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter follows one rule: compare with the delegate first and return on no
      // change, otherwise call modifying(true) before writing. Keep that order in new setters.
      if (((MariaKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((MariaKey)myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; two equal non-empty lists still call
      // modifying(true). A null argument throws NullPointerException on isEmpty despite the
      // Nullable annotation.
      if (colNames.isEmpty() && ((MariaKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((MariaKey)myDelegate).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs form; Arrays.asList gives a fixed-size list backed by the array, which is passed
      // to the delegate as is. An empty call such as setColNames() is skipped when the key already
      // has no columns.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return ((MariaKey)myDelegate).getUnderlyingIndexName();
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      // Compared with eq so that null-to-null is treated as no change and needs no modification.
      if (eq(((MariaKey)myDelegate).getUnderlyingIndexName(), underlyingIndexName)) return;
      modifying(true);
      ((MariaKey)myDelegate).setUnderlyingIndexName(underlyingIndexName);
    }

    @Override
    public boolean isPrimary() {
      return ((MariaKey)myDelegate).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (((MariaKey)myDelegate).isPrimary() == primary) return;
      modifying(true);
      ((MariaKey)myDelegate).setPrimary(primary);
    }

    @Override
    @Nullable
    public BasicModIndex getUnderlyingIndex() {
      // The result of the util call is cast to BasicModIndex; any other returned type fails at
      // this cast.
      return (BasicModIndex)MariaGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  // Wraps a MariaForeignKey delegate and forwards its properties, names, columns and
  // cascade rules, with null checks on returned values.
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<MariaForeignKey> implements MariaForeignKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind objectKind = ObjectKind.FOREIGN_KEY;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private ForeignKey(@NotNull BaseFamily<MariaForeignKey, ForeignKey> parentFamily, @Nullable MariaForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key is only expected to live
      // in a family owned by a Table. Any other owner throws ClassCastException.
      final Table table = (Table)getParentFamily().owner;
      if (table == null) $$$reportNull$$$0(2);
      return table;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaForeignKey, ForeignKey> getParentFamily() {
      final BaseNamingFamily<MariaForeignKey, ForeignKey> baseNamingFamily = (BaseNamingFamily<MariaForeignKey, ForeignKey>)super.getParentFamily();
      if (baseNamingFamily == null) $$$reportNull$$$0(3);
      return baseNamingFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public MariaImplModel getModel() {
      // The model is reached through the parent table rather than stored here, so a key always
      // reports the same model as its table.
      final MariaImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A foreign key has no child elements. getChildren, getFamilyKinds and getFamilies return
      // empty results, hasChildren is false, and familyOf always returns null.
      JBIterable<@NotNull ? extends BasicModElement> empty = JBIterable.empty();
      if (empty == null) $$$reportNull$$$0(9);
      return empty;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> objectKinds = Collections.emptyList();
      if (objectKinds == null) $$$reportNull$$$0(10);
      return objectKinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> modFamilies = Collections.emptyList();
      if (modFamilies == null) $$$reportNull$$$0(11);
      return modFamilies;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part. Call identity(false) for the form
      // without it.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MariaGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String name = MariaGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(16);
      return name;
    }

    @Nullable
    @Override
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String text) {
      MariaGeneratedModelUtil.setComment(this, text);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      MariaGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      MariaGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared non-null, so in practice this always delegates to the table's
      // database.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      // getSchema goes through getTable, which may return null. In that case the schema is null
      // too.
      final MariaTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull final String name) {
      if (name == null) $$$reportNull$$$0(19);
      // An unchanged name returns early, so modifying(true) and the rename handling run only on a
      // real change.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model is marked modified
      // before any state differs. Every setter below follows the same order.
      modifying(true);
      // The old name is read before the delegate is updated because handleRename needs it after
      // the new name is in place.
      final String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Each flag setter skips equal values, so setting a flag to its current value leaves the
      // model unmodified.
      if (myDelegate.isNameSurrogate() == surrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      final List<String> colNames = myDelegate.getColNames();
      if (colNames == null) $$$reportNull$$$0(20);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable final List<String> value) {
      // The early return applies only when both the new and the current lists are empty. Any
      // non-empty value counts as a change even if it equals the current list, so modifying(true)
      // still runs. A null value throws at isEmpty() despite the @Nullable annotation.
      if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(value);
    }

    /**
     * Arrays.asList wraps the varargs array, so calling with no arguments passes an empty list. If
     * the current column names are also empty, nothing changes.
     */
    public void setColNames(String... value) {
      setColNames(Arrays.asList(value));
    }

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable final String value) {
      // eq compares the nullable values, so setting null over null, or an equal string, does not
      // mark the model modified.
      if (eq(myDelegate.getRefSchemaName(), value)) return;
      modifying(true);
      myDelegate.setRefSchemaName(value);
    }

    @Nullable
    @Override
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable final String value) {
      if (eq(myDelegate.getRefTableName(), value)) return;
      modifying(true);
      myDelegate.setRefTableName(value);
    }

    @Nullable
    @Override
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable final String value) {
      if (eq(myDelegate.getRefKeyName(), value)) return;
      modifying(true);
      myDelegate.setRefKeyName(value);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      final List<String> refColNames = myDelegate.getRefColNames();
      if (refColNames == null) $$$reportNull$$$0(21);
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable final List<String> value) {
      // Same rule as setColNames: only the empty-to-empty case is skipped. A non-empty list always
      // marks the model modified, and null fails at isEmpty().
      if (value.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(value);
    }

    public void setRefColNames(String... value) {
      setRefColNames(Arrays.asList(value));
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      final CascadeRule onUpdate = myDelegate.getOnUpdate();
      if (onUpdate == null) $$$reportNull$$$0(22);
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull final CascadeRule value) {
      if (value == null) $$$reportNull$$$0(23);
      // CascadeRule is compared with equals on the delegate's current rule. This assumes
      // getOnUpdate never returns null, which the getter's non-null check also expects.
      if (myDelegate.getOnUpdate().equals(value)) return;
      modifying(true);
      myDelegate.setOnUpdate(value);
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      final CascadeRule onDelete = myDelegate.getOnDelete();
      if (onDelete == null) $$$reportNull$$$0(24);
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull final CascadeRule value) {
      if (value == null) $$$reportNull$$$0(25);
      // Same order as setOnUpdate: first the null check, then an equality skip, then the model is
      // marked modified before the delegate changes.
      if (myDelegate.getOnDelete().equals(value)) return;
      modifying(true);
      myDelegate.setOnDelete(value);
    }
  }


  /**
   * Trigger element whose stored properties live in myDelegate; the setters here guard the writes
   * and report them to the model.
   */
  static final class Trigger extends BaseModel.BaseRegularNamedElement<MariaTrigger> implements MariaTrigger {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<MariaTrigger, Trigger> family, @Nullable MariaTrigger delegate) {
      super(family, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaTrigger, Trigger> getParentFamily() {
      // The parent family is narrowed to a naming family; this cast fails if the trigger was
      // created in any other kind of family.
      return (BaseNamingFamily<MariaTrigger, Trigger>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> p) {
      myDelegate.importProperties(p);
    }

    @NotNull
    @Override
    public MariaImplModel getModel() {
      // The model is reached through the parent table, so a trigger has no model of its own.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children are computed by the util rather than taken from getChildren, which is always
      // empty here.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A trigger holds no child families, so children, family kinds, families and familyOf are
      // all empty or null.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity() is the same as identity(true), which takes the surrogate flag into
      // account.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // @NotNull on a primitive return has no effect; the result is whatever the util returns.
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    @NotNull
    public String identity(boolean surrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, surrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MariaGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MariaGeneratedModelUtil.setColNames(this, colNames);
    }

    public void setColNames(String... colNames) {
      // The varargs overload wraps the array in a fixed-size list backed by it and hands that list
      // to the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getCondition() {
      return MariaGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Like setColNames, this varargs form passes a fixed-size list backed by the array.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      // isAutoCreated reads through the util's getAutoCreated; it has no setter in this class.
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only matters if the owner was never
      // set.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      // The schema comes from the table, and is null when getTable returns null.
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so the model is not marked
      // changed and handleRename does not run.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is always called before the delegate is written, so the model records the
      // change ahead of the new value.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the name
      // the trigger had until now.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Each boolean setter returns early when the value is unchanged, so repeated writes do not
      // mark the model as modified.
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int value) {
      // The length is compared as an int; writing the same length again skips modifying(true).
      if (myDelegate.getSourceTextLength() == value) return;
      modifying(true);
      myDelegate.setSourceTextLength(value);
    }

    @Nullable
    @Override
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String value) {
      // eq compares possibly null values, so null and null count as unchanged and skip
      // modifying(true).
      if (eq(myDelegate.getDefiner(), value)) return;
      modifying(true);
      myDelegate.setDefiner(value);
    }

    @Nullable
    @Override
    public TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn value) {
      if (eq(myDelegate.getTurn(), value)) return;
      modifying(true);
      myDelegate.setTurn(value);
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> value) {
      // Only the case where both sets are empty counts as unchanged; two equal non-empty sets
      // still call modifying(true). value is dereferenced here, so a null argument throws before
      // anything is written.
      if (value.isEmpty() && myDelegate.getEvents().isEmpty()) return;
      modifying(true);
      myDelegate.setEvents(value);
    }

    @Nullable
    @Override
    public String getPrecedesTriggerName() {
      return myDelegate.getPrecedesTriggerName();
    }

    @Override
    public void setPrecedesTriggerName(@Nullable String value) {
      if (eq(myDelegate.getPrecedesTriggerName(), value)) return;
      modifying(true);
      myDelegate.setPrecedesTriggerName(value);
    }

    @Nullable
    @Override
    public String getFollowsTriggerName() {
      return myDelegate.getFollowsTriggerName();
    }

    @Override
    public void setFollowsTriggerName(@Nullable String value) {
      if (eq(myDelegate.getFollowsTriggerName(), value)) return;
      modifying(true);
      myDelegate.setFollowsTriggerName(value);
    }
  }


  // Model element of a view: wraps a MariaView delegate and owns the view's column family.
  static final class View extends BaseModel.BaseRegularNamedElement<MariaView> implements MariaView {
    /**
     * The raw constructor call is needed because the family's generic parameters cannot be
     * inferred from the ViewColumn::new factory; the unchecked warning is suppressed for that
     * reason.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final BaseModel.BasePositioningNamingFamily<? extends MariaViewColumn, ViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(
      this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    private View(@NotNull BaseModel.BaseFamily<MariaView, View> parentFamily, @Nullable MariaView delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is always a Schema for a view, so the cast holds as long as
     * views are only created under a schema.
     */
    @Override
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BaseModel.BaseNamingFamily<MariaView, View> getParentFamily() {
      return (BaseModel.BaseNamingFamily<MariaView, View>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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

    /**
     * The model is reached through the parent schema rather than stored on the view.
     */
    @Override
    @NotNull
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Children are the elements of every family flattened in family order, which here is just the
     * columns.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * The column family is the only child family, and getFamilyKinds must stay in step with
     * getFamilies and familyOf when another family is added.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * True once at least one column has been added.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate parts; call identity(false) to leave them out.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience that wraps the array as a list and forwards to setErrors(List).
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so the null branch only guards against a parent family
     * without an owner.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A view keeps no indices, keys, foreign keys or checks; these accessors hand out the shared
     * empty family, cast to the requested family type, instead of allocating one per view.
     */
    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      return (ModFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MariaViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only columns have a family here; every other kind yields null, which callers must handle.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Renaming a view is a no-op when the new name equals the current one, so no modification is
     * recorded and no rename handling runs. Otherwise the model is marked as modifying before the
     * delegate changes, and the old name is captured first so handleRename receives the name the
     * view had before the change. Reordering these steps would pass the new name as the old one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below returns early when the value is unchanged, so modifying(true) is only
     * called for a real change; keep that check ahead of the call when adding new properties.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // Definer may be null, so the comparison goes through eq rather than equals on the
      // delegate's value.
      if (eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }
  }


  /**
   * Routine wraps a MariaRoutine delegate that holds the stored properties; setters guard against
   * no-op writes and report changes through modifying(true). It owns one child family, its
   * arguments.
   */
  static final class Routine extends BaseRegularNamedElement<MariaRoutine> implements MariaRoutine {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<MariaRoutine, Routine> parentFamily, @Nullable MariaRoutine delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so a Routine must only be placed in a
      // family owned by a Schema; any other owner throws ClassCastException here.
      return ((Schema)getParentFamily().owner);
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaRoutine, Routine> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<MariaRoutine, Routine>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public MariaImplModel getModel() {
      // The model is reached through the parent schema, not stored on the routine.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; with only the argument family this yields the
      // arguments in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(): ARGUMENT is the only kind, and
      // myArguments is its only family.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * Arguments are kept in a positioning family, so their order is kept as well as their names;
     * Argument::new builds each child.
     */
    private final BasePositioningNamingFamily<? extends MariaArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    public boolean hasChildren() {
      // True when at least one argument exists; no other child kind is counted.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return MariaGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      MariaGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // The varargs form wraps the array in a fixed-size list view; passing no arguments sets an
      // empty error list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared @NotNull, yet the null check is kept, so this returns null rather
      // than throwing if no parent is present.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends MariaArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ARGUMENT has no family on a routine and gives null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returns early when the name is unchanged, so a same-name call neither marks the model
      // modified nor fires rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes, so the model is flagged as changing
      // before any state moves.
      modifying(true);
      // The old name must be read before the delegate is updated; afterwards getName() would
      // already return the new name and handleRename would get no prior value.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter here follows the same rule: return early if the value is unchanged, otherwise
      // call modifying(true) and only then write to the delegate.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are nullable, so the comparison goes through MariaImplModel.eq rather than equals
      // on a possibly null value; a null-to-null set is a no-op.
      if (MariaImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Nullable
    @Override
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MariaImplModel.eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The routine kind is @NotNull, so equals is called directly on the current value.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
  }

  /**
   * Model-side wrapper for a scheduled event: property reads and writes go to the MariaEvent
   * delegate, while naming, validity and tree queries go through MariaGeneratedModelUtil.
   */
  static final class Event extends BaseRegularNamedElement<MariaEvent> implements MariaEvent {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    /**
     * Private, so instances are only made from within MariaImplModel; the delegate may be null
     * here, yet every property accessor casts and dereferences it.
     */
    private Event(@NotNull BaseFamily<MariaEvent, MariaImplModel.Event> parentFamily, @Nullable MariaEvent delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is always cast to Schema, so an Event can only live in a family
      // owned by a schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaEvent, Event> getParentFamily() {
      // The narrowed return type relies on the family passed at construction being a
      // BaseNamingFamily; any other family type makes this cast fail.
      return (BaseNamingFamily<MariaEvent, Event>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MariaEvent)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((MariaEvent)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the event.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children for the object tree still come from the shared utility, unlike getChildren, which
      // always returns an empty iterable.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * An event is a leaf: it has no child families, children or family kinds, and familyOf returns
     * null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate state; use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      MariaGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      MariaGeneratedModelUtil.setErrors(this, _errors);
    }

    /**
     * The varargs overload wraps the array as a fixed-size list and passes it to the list setter.
     */
    public void setErrors(SourceError... _errors) {
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null check only matters if the owner cast returns
      // null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MariaEvent)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String _value) {
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the model modified nor triggers rename handling.
      if (((MariaEvent)myDelegate).getName().equals(_value)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename receives
      // it after the new name is already in place.
      String _oldValue = getName();
      ((MariaEvent)myDelegate).setName(_value);
      // Rename handling runs last, once the delegate already reports the new name.
      MariaGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaEvent)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Each setter compares with the delegate's current value first and returns early when they
      // match; only a real change calls modifying(true) before the write.
      if (((MariaEvent)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaEvent)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (((MariaEvent)myDelegate).isNameScripted() == _nameScripted) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaEvent)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (((MariaEvent)myDelegate).isNameQuoted() == _nameQuoted) return;
      modifying(true);
      ((MariaEvent)myDelegate).setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((MariaEvent)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String _value) {
      // Nullable properties are compared with eq rather than equals, so setting null over null is
      // a no-op and a null stored value does not throw.
      if (eq(((MariaEvent)myDelegate).getComment(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setComment(_value);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaEvent)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (((MariaEvent)myDelegate).isOutdated() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setOutdated(_value);
    }

    @Override
    public int getSourceTextLength() {
      return ((MariaEvent)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _value) {
      if (((MariaEvent)myDelegate).getSourceTextLength() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setSourceTextLength(_value);
    }

    @Override
    public @Nullable String getDefiner() {
      return ((MariaEvent)myDelegate).getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getDefiner(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setDefiner(_value);
    }

    @Override
    public @Nullable String getInterval() {
      return ((MariaEvent)myDelegate).getInterval();
    }

    @Override
    public void setInterval(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getInterval(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setInterval(_value);
    }

    @Override
    public @Nullable String getStarts() {
      return ((MariaEvent)myDelegate).getStarts();
    }

    @Override
    public void setStarts(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getStarts(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setStarts(_value);
    }

    @Override
    public @Nullable String getEnds() {
      return ((MariaEvent)myDelegate).getEnds();
    }

    @Override
    public void setEnds(@Nullable String _value) {
      if (eq(((MariaEvent)myDelegate).getEnds(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setEnds(_value);
    }

    @Override
    public boolean isPreserve() {
      return ((MariaEvent)myDelegate).isPreserve();
    }

    @Override
    public void setPreserve(boolean _value) {
      if (((MariaEvent)myDelegate).isPreserve() == _value) return;
      modifying(true);
      ((MariaEvent)myDelegate).setPreserve(_value);
    }

    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return ((MariaEvent)myDelegate).getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus _value) {
      if (eq(((MariaEvent)myDelegate).getStatus(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setStatus(_value);
    }

    @Override
    public @Nullable Date getLastExecuted() {
      return ((MariaEvent)myDelegate).getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date _value) {
      // Dates are compared by value through eq, so setting an equal Date instance does not mark
      // the model modified.
      if (eq(((MariaEvent)myDelegate).getLastExecuted(), _value)) return;
      modifying(true);
      ((MariaEvent)myDelegate).setLastExecuted(_value);
    }
  }

  /**
   * Column of a MariaDB view; a leaf element that keeps its state in the delegate and owns no
   * child families.
   */
  static final class ViewColumn extends BaseRegularNamedElement<MariaViewColumn> implements MariaViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseFamily<MariaViewColumn, ViewColumn> parentFamily, @Nullable MariaViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The parent family's owner is always the view holding this column, so the cast holds as
      // long as columns are only created inside a view's family.
      return (View)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<MariaViewColumn, ViewColumn> getParentFamily() {
      // Columns live in a positioning, naming family, so the narrower type from the superclass is
      // safe to cast to here.
      return (BasePositioningNamingFamily<MariaViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate, so they do not call modifying and
      // do not mark the element changed.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A view column has no children: no families, no child kinds, and familyOf returns null for
      // every kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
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
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MariaGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only matters if a column is detached
      // from its view.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      final MariaView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change and the model is not marked dirty for no-op writes.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) is called before the delegate is written, so the model registers the
      // change while the old value is still in place.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so a name that differs only in case counts as a change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs it
      // once the new name is already set.
      final String oldValue = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared by equals, so an equal but distinct DataType instance does not
      // trigger a modification.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // eq is used rather than equals because the default expression may be null on either side;
      // null to null counts as unchanged.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }


  // Routine argument element; its properties are kept in the delegate, setters mark the model as modified.
  static final class Argument extends BaseRegularNamedElement<MariaArgument> implements MariaArgument {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<MariaArgument, Argument> parentFamily, @Nullable MariaArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owner of the parent family is cast to Routine, so an Argument placed in a family whose
      // owner is not a Routine throws ClassCastException here.
      return Routine.class.cast(getParentFamily().owner);
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BasePositioningNamingFamily<MariaArgument, Argument> getParentFamily() {
      // The parent family is always a positioning family, which keeps arguments ordered by their
      // position.
      return BasePositioningNamingFamily.class.cast(super.getParentFamily());
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate without calling modifying, so
     * importing does not mark the model as modified.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is taken from the parent routine, so an argument has no model of its own apart
     * from its routine.
     */
    @Override
    @NotNull
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * Arguments are leaves: no children, family kinds or families, and familyOf returns null for
     * every kind.
     */
    @Override
    @NotNull
    @SuppressWarnings("rawtypes")
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @SuppressWarnings("rawtypes")
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * The identity includes surrogate names by default.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return MariaGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MariaGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from the owning routine and is null when there is no routine.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      if (myDelegate.getPosition() == _position) return;
      // modifying(true) is called before the delegate changes, and only when the value actually
      // differs; the same pattern is used by every setter in this class.
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Returns before modifying(true) when the name is unchanged, so an identical rename neither
      // marks the model as modified nor runs rename handling.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value and getName reads straight from the delegate.
      final String oldName = getName();
      myDelegate.setName(_name);
      // Runs only after the delegate holds the new name, so rename handling sees both the old name
      // and the element already renamed.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection _argumentDirection) {
      // Direction and data type are @NotNull, so equals is called on the current value directly; a
      // null argument would be stored rather than rejected here.
      if (myDelegate.getArgumentDirection().equals(_argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(_argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      // eq is used because the default expression is nullable: a null and a null count as equal,
      // so clearing an already empty expression is a no-op.
      if (eq(myDelegate.getDefaultExpression(), _defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }
  }
}
