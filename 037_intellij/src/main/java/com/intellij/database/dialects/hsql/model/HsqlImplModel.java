package com.intellij.database.dialects.hsql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicIndex;
import java.util.Set;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.util.Functions;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import gnu.trove.TLongObjectHashMap;

/**
 * Model for HSQL. Its metamodel is built from the light classes' static property tables, so those
 * tables must stay consistent with the getters and setters below.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /** The null check's report for the nested classes that have none of their own. */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + HsqlImplModel.class.getName() + " must not return null (" + index + ")");
  }
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull HsqlRoot getRoot() {
    return myRoot;
  }

  /**
   * Stand-alone root with no parent and no real children. Every child family it exposes is the
   * shared empty NullFamily, so it never holds databases.
   */
  static final class LightRoot extends LightBaseRoot implements HsqlRoot {
    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<HsqlRoot> getParentFamily() {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Declares that databases are the child kind under a root, even though getFamilies and
      // getDatabases always return empty here.
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public ModNamingFamily<HsqlDatabase> getDatabases() {
      return NullFamily.INSTANCE;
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
      // The no-argument identity includes the surrogate part. Call identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // The cast to BasicRoot selects the root-specific identity overload.
      return HsqlGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Always returns upper casing. The setter below leaves it unchanged, so the casing of a light
     * root cannot be switched.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Stays null until it is set or imported. Export skips it while it is null.
     */
    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    /**
     * HSQL is the default and is not written on export. Only a different dbms is stored as "Dbms".
     */
    private @NotNull Dbms myDbms = Dbms.HSQL;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * Every new value goes through validateDbms, including the HSQL default applied on import, so
     * an unsuitable dbms is handled there.
     */
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      myDbms = validateDbms(dbms);
    }

    /**
     * Always false, which matches the empty families.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from the defaults in _DEFAULTS (Outdated false, no
     * ServerVersion, Dbms HSQL). A default root therefore exports nothing, and importProperties
     * must restore exactly those defaults for absent keys.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = this.isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = this.myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = this.myDbms;
      if (dbms != null && !eq(dbms, Dbms.HSQL)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    /**
     * Every property is set, even when its key is absent. A missing key resets the field to its
     * default instead of keeping the old value, so importing an empty map gives outdated false,
     * serverVersion null and dbms HSQL.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String dbms = _properties.get("Dbms");
      this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      this.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      this.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.HSQL);
    }

    /**
     * _DEFAULTS is matched to this array by index: DBMS is HSQL, OUTDATED is false and
     * SERVER_VERSION is null. Reorder or extend both together, and keep the defaults equal to the
     * ones used in export and import.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {
      Dbms.HSQL, false, null};
    static final long _INTERNAL = 7L;
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    /**
     * Light database with no parent and no schemas. getDatabase returns itself, so lookups from
     * any child end here.
     */
    static final class LightDatabase extends LightBaseRegularNamedElement implements HsqlDatabase {
      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<HsqlDatabase> getParentFamily() {
        return null;
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.DATABASE;
      }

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
        return Collections.singletonList(ObjectKind.SCHEMA);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @NotNull
      public ModNamingFamily<HsqlSchema> getSchemas() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        // The cast selects the BasicNamedElement overload of the helper.
        return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @Override
      public @NotNull String identity() {
        // Like the root, the no-argument identity includes the surrogate part.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        // The cast selects the BasicElement overload of the helper.
        return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return HsqlGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return HsqlGeneratedModelUtil.getDisplayName(this);
      }

      /**
       * The substituted flag is fixed at false. The setter has no effect, which matches the false
       * default for SUBSTITUTED in _DEFAULTS.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      @Override
      public @Nullable String getComment() {
        return HsqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HsqlGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return HsqlGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * False by default. Only true is exported, as "Current".
       */
      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return this.myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      /**
       * Always false, because the database has no schemas.
       */
      public boolean hasChildren() {
        return false;
      }

      /**
       * Keys are written only for non-default values. Name is skipped when it equals
       * ModelConsts.NO_NAME, which importProperties puts back when the key is missing. For
       * example, a current database named with NO_NAME exports only "Current".
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = this.getName();
        if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = this.isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = this.isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        boolean current = this.myCurrent;
        if (current) consumer.accept("Current", PropertyConverter.export(current));
      }

      /**
       * Absent keys reset each field to its default: name NO_NAME and every flag false. This
       * mirrors what exportProperties leaves out, so export followed by import gives back the same
       * state.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String current = _properties.get("Current");
        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        this.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * The properties are listed in alphabetical order. _DEFAULTS must match them position by
       * position: CURRENT false, NAME NO_NAME, then false for NAME_QUOTED, NAME_SCRIPTED,
       * NAME_SURROGATE, OUTDATED and SUBSTITUTED.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        LightDatabase.CURRENT, LightDatabase.NAME, LightDatabase.NAME_QUOTED,
        LightDatabase.NAME_SCRIPTED, LightDatabase.NAME_SURROGATE, LightDatabase.OUTDATED,
        LightDatabase.SUBSTITUTED};
      static final Object[] _DEFAULTS = {
        false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 67L;
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      /**
       * Light schema with no parent. It exposes every child family as the empty NullFamily, and
       * getSchema returns itself.
       */
      static final class LightSchema extends LightBaseRegularNamedElement implements HsqlSchema {
        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<HsqlSchema> getParentFamily() {
          return null;
        }

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEMA;
        }

        @Override
        public HsqlSchema getSchema() {
          return this;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // The kinds are listed in the same order as the family getters below. No family is ever
          // populated here.
          return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE,
                               ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
        }

        @Override
        public @NotNull
        List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public ModNamingFamily<HsqlSequence> getSequences() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<HsqlTable> getTables() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<HsqlView> getViews() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<HsqlRoutine> getRoutines() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<HsqlSynonym> getSynonyms() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<HsqlDefType> getDefTypes() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          // Delegates with the surrogate part included, the same as the root and database.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return HsqlGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return HsqlGeneratedModelUtil.getDisplayName(this);
        }

        public void setSubstituted(boolean substituted) {
        }

        public boolean isSubstituted() {
          return false;
        }

        /**
         * Zero counts as the "not introspected" default and is left out of export.
         */
        private int myIntrospectionVersion = 0;

        @Override
        public int getIntrospectionVersion() {
          return this.myIntrospectionVersion;
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
          myIntrospectionVersion = introspectionVersion;
        }

        /**
         * Null means there is no timestamp, and export leaves it out.
         */
        private @Nullable Date myIntrospectionTimestamp = null;

        /**
         * The getter returns the stored Date as held, so changes made through it reach this field.
         */
        @Override
        public @Nullable Date getIntrospectionTimestamp() {
          return myIntrospectionTimestamp;
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
          myIntrospectionTimestamp = introspectionTimestamp;
        }

        @Override
        public @Nullable String getComment() {
          return HsqlGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          HsqlGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return HsqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Same default-and-export rule as the database's current flag.
         */
        private boolean myCurrent = false;

        @Override
        public boolean isCurrent() {
          return this.myCurrent;
        }

        @Override
        public void setCurrent(boolean current) {
          myCurrent = current;
        }

        /**
         * Always false, because every child family is empty.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * The same rule as the database applies: only non-default values are written. An
         * introspection version of 0, a null timestamp and false flags produce no entries.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = this.getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = this.isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = this.isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = this.isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = this.isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          int introspectionVersion = this.myIntrospectionVersion;
          // The check is != 0, so negative versions are still exported.
          if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          Date introspectionTimestamp = this.myIntrospectionTimestamp;
          if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          boolean current = this.myCurrent;
          if (current) consumer.accept("Current", PropertyConverter.export(current));
        }

      
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          HsqlSchema.CURRENT,
          HsqlSchema.INTROSPECTION_TIMESTAMP,
          HsqlSchema.INTROSPECTION_VERSION,
          HsqlSchema.NAME,
          HsqlSchema.NAME_QUOTED,
          HsqlSchema.NAME_SCRIPTED,
          HsqlSchema.NAME_SURROGATE,
          HsqlSchema.OUTDATED,
          HsqlSchema.SUBSTITUTED};
        /**
         * Aligned with _PROPERTIES: INTROSPECTION_TIMESTAMP defaults to null and
         * INTROSPECTION_VERSION to 0. The other defaults follow the same pattern as the
         * database's.
         */
        static final Object[] _DEFAULTS = new Object[]{
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false};
        /**
         * Passed as a bit mask together with the property arrays when a BasicMetaObject is built
         * (the sequence's META below shows this). It is kept verbatim.
         */
        static final long _INTERNAL = 0x1C3;
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        /**
         * Every property is assigned, and each key missing from the map falls back to its
         * _DEFAULTS value. Importing a partial map therefore resets absent properties instead of
         * leaving them unchanged.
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
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setIntrospectionVersion(_introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0);
          // The timestamp is the only nullable import here. An absent key leaves it null rather
          // than some placeholder date.
          setIntrospectionTimestamp(_introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null);
          setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        }

        /**
         * A standalone sequence holder. Parent, schema and database are all null, and it has no
         * families, so navigation upward or downward finds nothing.
         */
        static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements HsqlSequence {
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            HsqlSequence.NAME,
            HsqlSequence.NAME_QUOTED,
            HsqlSequence.NAME_SCRIPTED,
            HsqlSequence.NAME_SURROGATE,
            HsqlSequence.OUTDATED,
            HsqlSequence.SEQUENCE_IDENTITY};
          static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            SequenceIdentity.UNKNOWN};
          /**
           * A different mask value from the schema's 0x1C3. It is passed unchanged into META
           * below.
           */
          static final long _INTERNAL = 0x2;
          static final BasicMetaReference<HsqlSequence, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: a NO_NAME name, false flags and an
           * UNKNOWN identity are skipped. This pairs with importProperties, which restores those
           * defaults for missing keys, so an export/import round trip keeps the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String _name = getName();
            if (_name != null) {
              if (!eq(_name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_name));
              }
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            // Reads the field directly instead of calling the getter. The null check only guards;
            // the field is declared @NotNull and initialized to UNKNOWN.
            SequenceIdentity _sequenceIdentity = mySequenceIdentity;
            if (_sequenceIdentity != null) {
              if (!eq(_sequenceIdentity, SequenceIdentity.UNKNOWN)) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(_sequenceIdentity));
              }
            }
          }

          /**
           * Mirror of exportProperties. The key strings must match the exported ones exactly, or
           * the value is silently replaced by its default.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _sequenceIdentity = _properties.get("SequenceIdentity");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setSequenceIdentity(_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_sequenceIdentity) : SequenceIdentity.UNKNOWN);
          }

          /**
           * Built after the static arrays it receives, because static fields initialize in textual
           * order. Moving this line above _PROPERTIES, _DEFAULTS or _INTERNAL would pass nulls or
           * zero. Not final, unlike the arrays.
           */
          static BasicMetaObject<HsqlSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, HsqlSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlSequence> getMetaObject() {
            return META;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlSequence> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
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
            // Name, identity, display and comment logic is delegated to HsqlGeneratedModelUtil, so
            // the behaviour is shared with other HSQL elements.
            return HsqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument identity includes the surrogate part, so it equals identity(true).
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Cache size and cycling are not stored. The getters return fixed values (-1 and false)
           * and the setters discard their argument, so a set followed by a get does not return the
           * value that was set.
           */
          @Override
          public long getCacheSize() {
            return -1L;
          }

          @Override
          public void setCacheSize(long cacheSize) {
          }

          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }
        }

        /**
         * A table holder with no stored meta arrays or META of its own, and no importProperties.
         * Only exportProperties is defined, so the exported Comment, System and Temporary values
         * have no matching import in this class.
         */
        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HsqlTable {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String _name = getName();
            if (_name != null) {
              if (!eq(_name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_name));
              }
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            // Reading the field gives the stored comment. The setter turns an empty string into
            // null, so only non-empty comments are exported.
            String _comment = myComment;
            if (_comment != null) {
              consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            boolean _system = mySystem;
            if (_system) {
              consumer.accept("System", PropertyConverter.export(_system));
            }
            boolean _temporary = myTemporary;
            if (_temporary) {
              consumer.accept("Temporary", PropertyConverter.export(_temporary));
            }
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Lists six child kinds, while getFamilies is empty and every family getter returns
            // NullFamily.INSTANCE. The kinds are declared, but no children are ever held, which is
            // consistent with hasChildren returning false.
            return Arrays.asList(ObjectKind.COLUMN,
                                 ObjectKind.INDEX,
                                 ObjectKind.KEY,
                                 ObjectKind.FOREIGN_KEY,
                                 ObjectKind.CHECK,
                                 ObjectKind.TRIGGER);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<HsqlTableColumn> getColumns() {
            // One shared NullFamily instance serves every child family type, so these getters
            // never return null.
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<HsqlIndex> getIndices() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlKey> getKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlForeignKey> getForeignKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlCheck> getChecks() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlTrigger> getTriggers() {
            return NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // An empty string is stored as null, so getComment never returns "" and an empty
            // comment is not exported.
            myComment = StringUtil.nullize(comment);
          }

          /**
           * Exported only when true. False is the default and is omitted from export.
           */
          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean system) {
            mySystem = system;
          }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() {
            return myTemporary;
          }

          @Override
          public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }
        

          static final long _INTERNAL = 6L;
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
          /**
           * Positional defaults for _PROPERTIES, in the same order; each must equal the fallback
           * used in importProperties.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, false};

          static final BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

          /**
           * Absent keys fall back to the same defaults as _DEFAULTS, so the table's properties are
           * fully reset on each import.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String system = _properties.get("System");
            String temporary = _properties.get("Temporary");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final class LightTableColumn extends LightBaseRegularNamedElement implements HsqlTableColumn {

            static final long _INTERNAL = 6L;
            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
            /**
             * Entries line up by index with _PROPERTIES: COMMENT maps to null, DATA_TYPE to
             * NO_DATA_TYPE, POSITION to (short)0, and so on; reordering one array without the
             * other mismatches defaults.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};

            static final BasicMetaReference<HsqlTableColumn, ?>[] _REFERENCES = null;
            /**
             * Built from the arrays above, so they must be initialized first; moving this line
             * above them would capture null arrays during static initialization.
             */
            static BasicMetaObject<HsqlTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, HsqlTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @Override
            @NotNull
            public BasicMetaObject<HsqlTableColumn> getMetaObject() {
              return META;
            }

            @Override
            @NotNull
            public ObjectKind getKind() { return ObjectKind.COLUMN;}

            /**
             * This column reports no parent, parent family, database or schema, so callers must
             * handle null for all four.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<HsqlTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
                return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            /**
             * A column has no child families; hasChildren likewise always returns false.
             */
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
            public String getRealName() { return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this); }

            @Override
            @Nullable
            public String getNaturalName() { return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

            /**
             * Equivalent to identity(true), which includes surrogate names.
             */
            @Override
            @NotNull
            public String identity() { return identity(true); }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() { return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this); }

            @Override
            @NotNull
            public boolean isElementSurrogate() { return HsqlGeneratedModelUtil.isElementSurrogate(this); }

            @NotNull
            public String calculateDisplayOrder() { return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }

            @NotNull
            public String identity(boolean includingSurrogate) { return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

            @NotNull
            public String getDisplayName() { return HsqlGeneratedModelUtil.getDisplayName(this); }

            @Override
            public boolean isAutoInc() { return HsqlGeneratedModelUtil.isAutoInc(this); }

            @Override
            public void setAutoInc(boolean autoInc) { HsqlGeneratedModelUtil.setAutoInc(this, autoInc); }

            @Override
            public boolean isComputed() { return HsqlGeneratedModelUtil.isComputed(this); }

            @Override
            public void setComputed(boolean computed) { HsqlGeneratedModelUtil.setComputed(this, computed); }

            /**
             * Reads through getAutoCreated in the utility; there is no matching setter here.
             */
            @Override
            public boolean isAutoCreated() { return HsqlGeneratedModelUtil.getAutoCreated(this); }

            /**
             * Stored as a short, so positions above 32767 cannot be represented; 0 is the default
             * and is not exported.
             */
            private short myPosition = (short) 0;
            @Override
            public short getPosition() { return myPosition; }
            @Override
            public void setPosition(short Position) { myPosition = Position; }
            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() { return myComment; }
            /**
             * Empty strings are stored as null, so getComment never returns an empty string.
             */
            @Override
            public void setComment(@Nullable String Comment) { myComment = StringUtil.nullize(Comment); }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Override
            @NotNull
            public DataType getDataType() { return myDataType; }
            @Override
            public void setDataType(@NotNull DataType DataType) { myDataType = DataType; }

            private boolean myNotNull = false;
            @Override
            public boolean isNotNull() { return myNotNull; }
            @Override
            public void setNotNull(boolean NotNull) { myNotNull = NotNull; }

            @Nullable
            private SequenceIdentity mySequenceIdentity = null;
            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity SequenceIdentity) { mySequenceIdentity = SequenceIdentity; }

            @Nullable
            private String myDefaultExpression = null;
            @Override
            @Nullable
            public String getDefaultExpression() { return myDefaultExpression; }
            @Override
            public void setDefaultExpression(@Nullable String DefaultExpression) { myDefaultExpression = StringUtil.nullize(DefaultExpression); }

            public boolean hasChildren() { return false;}

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short _property_Position = myPosition;
              if (_property_Position != 0) {
                consumer.accept("Position", PropertyConverter.export(_property_Position));
              }
              String _property_Name = getName();
              // Name is left out when it equals ModelConsts.NO_NAME, the same value import falls
              // back to when the key is absent.
              if (_property_Name != null && !HsqlImplModel.eq(_property_Name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_property_Name));
              }
              boolean _property_NameSurrogate = isNameSurrogate();
              if (_property_NameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(_property_NameSurrogate));
              }
              boolean _property_NameScripted = isNameScripted();
              if (_property_NameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(_property_NameScripted));
              }
              boolean _property_NameQuoted = isNameQuoted();
              if (_property_NameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(_property_NameQuoted));
              }
              String _property_Comment = myComment;
              if (_property_Comment != null) {
                consumer.accept("Comment", PropertyConverter.export(_property_Comment));
              }
              boolean _property_Outdated = isOutdated();
              if (_property_Outdated) {
                consumer.accept("Outdated", PropertyConverter.export(_property_Outdated));
              }
              DataType _property_DataType = myDataType;
              // DataType is skipped when it equals ModelConsts.NO_DATA_TYPE, the value import uses
              // for a missing key, so the two sides agree.
              if (_property_DataType != null && !HsqlImplModel.eq(_property_DataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(_property_DataType));
              }
              boolean _property_NotNull = myNotNull;
              if (_property_NotNull) {
                consumer.accept("NotNull", PropertyConverter.export(_property_NotNull));
              }
              SequenceIdentity _property_SequenceIdentity = mySequenceIdentity;
              if (_property_SequenceIdentity != null) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(_property_SequenceIdentity));
              }
              String _property_DefaultExpression = myDefaultExpression;
              if (_property_DefaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(_property_DefaultExpression));
              }
            }

            /**
             * Every property is reset, not just those present in the map: a missing key restores
             * the default from _DEFAULTS, so importing into a reused column clears stale values.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String Position = _properties.get("Position");
              String Name = _properties.get("Name");
              String NameSurrogate = _properties.get("NameSurrogate");
              String NameScripted = _properties.get("NameScripted");
              String NameQuoted = _properties.get("NameQuoted");
              String Comment = _properties.get("Comment");
              String Outdated = _properties.get("Outdated");
              String DataType = _properties.get("DataType");
              String NotNull = _properties.get("NotNull");
              String SequenceIdentity = _properties.get("SequenceIdentity");
              String DefaultExpression = _properties.get("DefaultExpression");
              // A missing Position becomes 0, matching the export side, which skips Position when
              // it is 0.
              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              // setComment passes the value through StringUtil.nullize, so an imported empty
              // comment is stored as null and is not exported again.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
              setSequenceIdentity(SequenceIdentity != null ? PropertyConverter.importSequenceIdentity(SequenceIdentity) : null);
              // Like Comment, an empty default expression is nullized and therefore omitted on the
              // next export.
              setDefaultExpression(DefaultExpression != null ? PropertyConverter.importString(DefaultExpression) : null);
            }
          }
        

                    // LightIndex
                    final static class LightIndex extends LightBaseRegularNamedElement implements HsqlIndex {
                        @Override
                        @NotNull
                        public ObjectKind getKind() {
                            return ObjectKind.INDEX;
                        }

                        /**
                         * An index here has no parent table, family, database or schema, so each
                         * of these accessors returns null. Callers must handle null from all of
                         * them.
                         */
                        @Override
                        @Nullable
                        public Table getParent() {
                            return null;
                        }

                        @Override
                        @Nullable
                        public ModNamingIdentifyingFamily<HsqlIndex> getParentFamily() {
                            return null;
                        }

                        @Override
                        public BasicDatabase getDatabase() {
                            return null;
                        }

                        @Override
                        public HsqlSchema getSchema() {
                            return null;
                        }

                        /**
                         * An index holds no child families, which agrees with hasChildren always
                         * returning false.
                         */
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
                            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
                        }

                        @Override
                        @Nullable
                        public String getNaturalName() {
                            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
                        }

                        /**
                         * The no-argument identity includes the surrogate part.
                         */
                        @Override
                        @NotNull
                        public String identity() {
                            return identity(true);
                        }

                        @Override
                        @NotNull
                        public Iterable<? extends BasicElement> getPredecessors() {
                            return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
                        }

                        @Override
                        @NotNull
                        public boolean isElementSurrogate() {
                            return HsqlGeneratedModelUtil.isElementSurrogate(this);
                        }

                        @NotNull
                        public String calculateDisplayOrder() {
                            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
                        }

                        @NotNull
                        public String identity(boolean includingSurrogate) {
                            return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
                        }

                        @NotNull
                        public String getDisplayName() {
                            return HsqlGeneratedModelUtil.getDisplayName(this);
                        }

                        @Override
                        @Nullable
                        public String getComment() {
                            return HsqlGeneratedModelUtil.getComment(this);
                        }

                        @Override
                        public void setComment(@Nullable String comment) {
                            HsqlGeneratedModelUtil.setComment(this, comment);
                        }

                        @Override
                        @Nullable
                        public String getCondition() {
                            return HsqlGeneratedModelUtil.getCondition((BasicIndex)this);
                        }

                        @Override
                        public void setCondition(@Nullable String condition) {
                            HsqlGeneratedModelUtil.setCondition(this, condition);
                        }

                        @Override
                        public boolean isClustering() {
                            return HsqlGeneratedModelUtil.isClustering(this);
                        }

                        @Override
                        public void setClustering(boolean clustering) {
                            HsqlGeneratedModelUtil.setClustering(this, clustering);
                        }

                        @Override
                        public boolean isFunctionBased() {
                            return HsqlGeneratedModelUtil.isFunctionBased(this);
                        }

                        @Override
                        public void setFunctionBased(boolean functionBased) {
                            HsqlGeneratedModelUtil.setFunctionBased(this, functionBased);
                        }

                        @Override
                        public boolean isAutoCreated() {
                            return HsqlGeneratedModelUtil.getAutoCreated(this);
                        }

                        // Long.MIN_VALUE marks an unset object id
                        private long myObjectId = Long.MIN_VALUE;

                        @Override
                        public long getObjectId() {
                            return myObjectId;
                        }

                        @Override
                        public void setObjectId(long objectId) {
                            myObjectId = objectId;
                        }

                        @NotNull
                        private List<String> myColNames = Collections.emptyList();

                        @Override
                        @NotNull
                        public List<String> getColNames() {
                            return myColNames;
                        }

                        @Override
                        public void setColNames(@Nullable List<String> colNames) {
                            // The argument is copied into an immutable list, so callers cannot
                            // change the index columns through their own list or through the list
                            // getColNames returns. A null argument is stored as the empty list,
                            // and getColNames is never null.
                            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
                        }

                        /**
                         * The varargs form wraps the array and passes it to the list overload,
                         * which copies it. A later change to the array does not reach the index.
                         */
                        public void setColNames(String... colNames) {
                            setColNames(Arrays.asList(colNames));
                        }

                        @NotNull
                        private Set<String> myReverseColNames = Collections.emptySet();

                        @Override
                        @NotNull
                        public Set<String> getReverseColNames() {
                            return myReverseColNames;
                        }

                        @Override
                        public void setReverseColNames(@Nullable Set<String> reverseColNames) {
                            // Same rule as for the column names: an immutable copy, with null
                            // stored as the empty set.
                            Set<String> value = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames)
                                    : Collections.emptySet();
                            myReverseColNames = value;
                        }

                        /**
                         * Unique is false by default and is exported only when true.
                         */
                        private boolean myUnique = false;

                        @Override
                        public boolean isUnique() {
                            return myUnique;
                        }

                        @Override
                        public void setUnique(boolean unique) {
                            myUnique = unique;
                        }

                        public boolean hasChildren() {
                            return false;
                        }

                        @Override
                        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                            long objectId = myObjectId;
                            // Long.MIN_VALUE is the unset marker, so only a real object id is
                            // exported; importProperties maps a missing "ObjectId" back to the
                            // same marker.
                            if (objectId != Long.MIN_VALUE) {
                                consumer.accept("ObjectId", PropertyConverter.export(objectId));
                            }
                            String name = getName();
                            // NO_NAME is the default name, so it is left out of the export;
                            // importProperties turns a missing "Name" back into NO_NAME.
                            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
                                consumer.accept("Name", PropertyConverter.export(name));
                            }
                            // Boolean flags are exported only when true, because false is their
                            // default. On import a missing flag becomes false.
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
                            // The empty list is the default, so it is never written; on import a
                            // missing "ColNames" becomes the empty list again.
                            List<String> colNames = myColNames;
                            if (!colNames.isEmpty()) {
                                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                            }
                            // An empty set is the default and is skipped, just as the empty column
                            // list is.
                            Set<String> reverseColNames = myReverseColNames;
                            if (!reverseColNames.isEmpty()) {
                                consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
                            }
                            boolean unique = myUnique;
                            if (unique) {
                                consumer.accept("Unique", PropertyConverter.export(unique));
                            }
                        }

                        @Override
                        public void importProperties(@NotNull Map<String, String> _properties) {
                            // All keys are read first and applied afterwards. Each setter receives
                            // either the parsed value or the default, so a missing key clears
                            // whatever was set before.
                            String objectId = _properties.get("ObjectId");
                            String name = _properties.get("Name");
                            String nameSurrogate = _properties.get("NameSurrogate");
                            String nameScripted = _properties.get("NameScripted");
                            String nameQuoted = _properties.get("NameQuoted");
                            String outdated = _properties.get("Outdated");
                            String colNames = _properties.get("ColNames");
                            String reverseColNames = _properties.get("ReverseColNames");
                            String unique = _properties.get("Unique");
                            // Each property absent from the map is reset to its default rather
                            // than left as it was, so an import replaces the whole state. A round
                            // trip through exportProperties, which omits default values, therefore
                            // restores them exactly.
                            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate)
                                    : false);
                            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames)
                                    : Collections.emptyList());
                            setReverseColNames(reverseColNames != null
                                    ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
                            setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
                        }

                        /**
                         * These are the nine properties read and written by exportProperties and
                         * importProperties. A new property has to be added here, in both of those
                         * methods, and in _DEFAULTS.
                         */
                        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
                            LightIndex.COL_NAMES,
                            LightIndex.NAME,
                            LightIndex.NAME_QUOTED,
                            LightIndex.NAME_SCRIPTED,
                            LightIndex.NAME_SURROGATE,
                            LightIndex.OBJECT_ID,
                            LightIndex.OUTDATED,
                            LightIndex.REVERSE_COL_NAMES,
                            LightIndex.UNIQUE
                        };
                        /**
                         * The defaults are positional and must match _PROPERTIES one for one,
                         * which is in alphabetical order by property name. Adding a property means
                         * inserting its default at the same index in both arrays.
                         */
                        static final Object[] _DEFAULTS = new Object[]{
                            Collections.<String>emptyList(), // ColNames
                            ModelConsts.NO_NAME, // Name
                            false, // NameQuoted
                            false, // NameScripted
                            false, // NameSurrogate
                            Long.MIN_VALUE, // ObjectId
                            false, // Outdated
                            Collections.<String>emptySet(), // ReverseColNames
                            false // Unique
                        };
                        /**
                         * This internal value is handed to the meta object as it stands.
                         */
                        static final long _INTERNAL = 12L;
                        static final BasicMetaReference<HsqlIndex, ?>[] _REFERENCES = null;
                        /**
                         * This metadata ties the INDEX kind to LightIndex::new as its factory,
                         * together with the property and default tables above. getMetaObject
                         * returns this shared instance for every index.
                         */
                        static BasicMetaObject<HsqlIndex> META = new BasicMetaObject<HsqlIndex>(
                            ObjectKind.INDEX,
                            HsqlIndex.class,
                            LightIndex::new,
                            _PROPERTIES,
                            _REFERENCES,
                            _DEFAULTS,
                            _INTERNAL,
                            null
                        );

                        @Override
                        @NotNull
                        public BasicMetaObject<HsqlIndex> getMetaObject() {
                            return META;
                        }
                    }
        

          /**
           * This is a standalone key with no attached parent, schema, database, families or
           * children, so those accessors return null or empty. Column names and the primary flag
           * are stored here; the other attributes are delegated to HsqlGeneratedModelUtil.
           */
          static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements HsqlKey {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            @Override
            public @Nullable Table getParent() {return null;}

            @Override
            public @Nullable ModNamingFamily<HsqlKey> getParentFamily() {return null;}

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {return null;}

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              List<ObjectKind> emptyList = Collections.emptyList();
              return emptyList;
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
              return emptyList;
            }

            @Override
            public @Nullable String getRealName() {
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The short form counts surrogate names as part of the identity.
              @NotNull String s = identity(true);
              return s;
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            public 
            @NotNull String calculateDisplayOrder() {
              @NotNull String displayOrder = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
              return displayOrder;
            }

            public 
            @NotNull String identity(boolean includingSurrogate) {
              @NotNull String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
              return identity;
            }

            public 
            @NotNull String getDisplayName() {
              @NotNull String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
              return displayName;
            }

            @Override
            public @Nullable String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              HsqlGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return HsqlGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String name) {
              HsqlGeneratedModelUtil.setUnderlyingIndexName(this, name);
            }

            @Override
            public boolean isDisabled() {
              return HsqlGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              HsqlGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return HsqlGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean init) {
              HsqlGeneratedModelUtil.setInitiallyDeferred(this, init);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * The list is never null. setColNames replaces it with an immutable copy or the shared
             * empty list, so getColNames can hand it out without copying.
             */
            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> value) {
              // Null clears the columns instead of being stored. Copying means later changes to
              // the caller's list do not reach this key.
              myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
            }

            /**
             * The array view from Arrays.asList is copied by the list overload, so changing the
             * array afterwards has no effect here.
             */
            @Override public void setColNames(String... value) {setColNames(Arrays.asList(value));}
            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() { return myPrimary; }

            @Override
            public void setPrimary(boolean value) { myPrimary=value; }

            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {return null;}

            public boolean hasChildren() {return false;}

            /**
             * Only values that differ from their defaults are written. A null or NO_NAME name,
             * false flags and an empty column list are left out, which keeps the output limited to
             * meaningful entries.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // The field is read directly; it is never null, so isEmpty needs no guard.
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean primary = myPrimary;
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            /**
             * Every property is assigned, even when its key is absent: a missing key resets that
             * property to its default. Importing onto a reused key therefore clears old state, and
             * it mirrors exportProperties, which leaves out values equal to their defaults. For
             * example, an empty map yields NO_NAME, no columns and all flags false.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");

              // These defaults must stay the same as the ones in _DEFAULTS below. Otherwise an
              // exported and re-imported key would not match its original.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // setColNames makes its own immutable copy of the imported list.
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            }
            /**
             * The order is alphabetical and pairs index by index with _DEFAULTS. COL_NAMES maps to
             * the empty list and NAME to NO_NAME; the five flags after them default to false.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY
            };
            static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false };
            static final long _INTERNAL = 0x2;
            /**
             * This is the only reference declared for keys; getUnderlyingIndex in this class still
             * returns null.
             */
            static final BasicMetaReference<HsqlKey, ?>[] _REFERENCES = new BasicMetaReference[]{
              UNDERLYING_INDEX_REF
            };
            /**
             * The metadata is built from the arrays above, so they must already be initialised.
             * Static fields initialise in textual order, which is why this declaration comes after
             * them.
             */
            static BasicMetaObject<HsqlKey> META = new BasicMetaObject<>(ObjectKind.KEY,
              HsqlKey.class,
              LightKey::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              null);
            @Override
            public @NotNull BasicMetaObject<HsqlKey> getMetaObject() {
              return META;
            }
          }
        

          final static class LightForeignKey
          extends BaseModel.LightBaseRegularNamedElement
          implements HsqlForeignKey {
            @Override public @Nullable Table getParent() {return null;}
            @Override public @Nullable ModNamingFamily<HsqlForeignKey> getParentFamily() {return null;}

            @Override
            public com.intellij.database.model.basic.BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public HsqlSchema getSchema() {
              return null;
            }
            /**
             * Its kind is fixed as FOREIGN_KEY, the same kind passed to META below.
             */
            @Override public @NotNull ObjectKind getKind() {return ObjectKind.FOREIGN_KEY;}
            /**
             * With no child families, this element has no nested object kinds.
             */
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

            @Override public @Nullable String getRealName() {return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);}
            @Override public @Nullable String getNaturalName() {return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);}
            /**
             * Surrogate parts are included in the identity by default. Use identity(false) to
             * leave them out.
             */
            @Override public @NotNull String identity() {return identity(true);}
            @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() {return HsqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);}
            @Override public @NotNull boolean isElementSurrogate() {return HsqlGeneratedModelUtil.isElementSurrogate(this);}
            public @NotNull String calculateDisplayOrder() {return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);}
            public @NotNull String identity(boolean includingSurrogate) {return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}
            public @NotNull String getDisplayName() {return HsqlGeneratedModelUtil.getDisplayName(this);}

            @Override public @Nullable String getComment() {return HsqlGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String value) {HsqlGeneratedModelUtil.setComment(this, value);}
    @Override public boolean isDisabled() {return HsqlGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean value) {HsqlGeneratedModelUtil.setDisabled(this, value);}
    @Override public boolean isDeferrable() {return HsqlGeneratedModelUtil.isDeferrable(this);}
    @Override public void setDeferrable(boolean value) {HsqlGeneratedModelUtil.setDeferrable(this, value);}
    @Override public boolean isInitiallyDeferred() {return HsqlGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override public void setInitiallyDeferred(boolean value) {HsqlGeneratedModelUtil.setInitiallyDeferred(this, value);}
    @Override public boolean isAutoCreated() {return HsqlGeneratedModelUtil.getAutoCreated(this);}

    private @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> myColNames = Collections.emptyList();
    @Override public @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> getColNames() {return myColNames;}
    /**
     * The value is copied into an ImmutableList, so later changes to the caller's list are not
     * seen here, and the getter's result cannot be modified. Null becomes an empty list, so the
     * getter never returns null. ImmutableList.copyOf rejects null elements.
     */
    @Override public void setColNames(@Nullable List<String> value) {myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();}
    /**
     * Arrays.asList only wraps the array, but the copy made by the list overload detaches the
     * stored value from it. Calling this with no arguments stores an empty list.
     */
    public void setColNames(String... values) {setColNames(Arrays.asList(values));}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefSchemaName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefSchemaName() {return myRefSchemaName;}
    /**
     * StringUtil.nullize turns an empty string into null. An empty schema name is therefore stored
     * as absent and is never exported.
     */
    @Override public void setRefSchemaName(@Nullable String value) {myRefSchemaName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefTableName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefTableName() {return myRefTableName;}
    /**
     * Empty strings are normalised to null, the same as for the schema name.
     */
    @Override public void setRefTableName(@Nullable String value) {myRefTableName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefKeyName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefKeyName() {return myRefKeyName;}
    /**
     * Empty strings are normalised to null, the same as for the schema name.
     */
    @Override public void setRefKeyName(@Nullable String value) {myRefKeyName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> myRefColNames = Collections.emptyList();
    @Override public @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> getRefColNames() {return myRefColNames;}
    /**
     * Same copying and null handling as setColNames. The referenced columns are kept as a separate
     * list from the local columns.
     */
    @Override public void setRefColNames(@Nullable List<String> value) {myRefColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();}
    public void setRefColNames(String... values) {setRefColNames(Arrays.asList(values));}

    private @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule myOnDelete = CascadeRule.no_action;
    @Override public @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule getOnDelete() {return myOnDelete;}
    @Override public void setOnDelete(@NotNull CascadeRule value) {myOnDelete = value;}

    private @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule myOnUpdate = CascadeRule.no_action;
    @Override public @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule getOnUpdate() {return myOnUpdate;}
    @Override public void setOnUpdate(@NotNull CascadeRule value) {myOnUpdate = value;}

    /**
     * A foreign key is a leaf in this model and never owns child elements.
     */
    public boolean hasChildren() {return false;}

    /**
     * Only values that differ from their defaults are written out. An absent key therefore means
     * "default", and importProperties depends on that.
     */
    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      final String name = getName();
      if (name != null && !eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", (String)PropertyConverter.export(name));
      }
      final boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", (String)PropertyConverter.export(nameSurrogate));
      }
      final boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", (String)PropertyConverter.export(nameScripted));
      }
      final boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", (String)PropertyConverter.export(nameQuoted));
      }
      final boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", (String)PropertyConverter.export(outdated));
      }
      final List<String> colNames = myColNames;
      // An empty column list is the default, so it is left out of the export.
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", (String)PropertyConverter.exportListOfString(colNames));
      }
      final String refSchemaName = myRefSchemaName;
      if (refSchemaName != null) {
        consumer.accept("RefSchemaName", (String)PropertyConverter.export(refSchemaName));
      }
      final String refTableName = myRefTableName;
      if (refTableName != null) {
        consumer.accept("RefTableName", (String)PropertyConverter.export(refTableName));
      }
      final String refKeyName = myRefKeyName;
      if (refKeyName != null) {
        consumer.accept("RefKeyName", (String)PropertyConverter.export(refKeyName));
      }
      final List<String> refColNames = myRefColNames;
      if (!refColNames.isEmpty()) {
        consumer.accept("RefColNames", (String)PropertyConverter.exportListOfString(refColNames));
      }
      final CascadeRule onDelete = myOnDelete;
      // NO ACTION is the default rule, so only other rules are exported. The null check is
      // defensive, since the setter is declared @NotNull.
      if (onDelete != null && !eq(onDelete, CascadeRule.no_action)) {
        consumer.accept("OnDelete", (String)PropertyConverter.export(onDelete));
      }
      final CascadeRule onUpdate = myOnUpdate;
      if (onUpdate != null && !eq(onUpdate, CascadeRule.no_action)) {
        consumer.accept("OnUpdate", (String)PropertyConverter.export(onUpdate));
      }
    }

    /**
     * Every property is assigned here, whether or not its key is present. A missing key resets the
     * property to the same default listed in _DEFAULTS and skipped by exportProperties, so export
     * followed by import restores the element exactly. Any values the element held before this
     * call are overwritten.
     */
    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      final String name = _properties.get("Name");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String nameScripted = _properties.get("NameScripted");
      final String nameQuoted = _properties.get("NameQuoted");
      final String outdated = _properties.get("Outdated");
      final String colNames = _properties.get("ColNames");
      final String refSchemaName = _properties.get("RefSchemaName");
      final String refTableName = _properties.get("RefTableName");
      final String refKeyName = _properties.get("RefKeyName");
      final String refColNames = _properties.get("RefColNames");
      final String onDelete = _properties.get("OnDelete");
      final String onUpdate = _properties.get("OnUpdate");
      // A missing name becomes ModelConsts.NO_NAME, not null, which matches the export check that
      // skips NO_NAME.
      setName(name != null ? (String)PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? (Boolean)PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? (Boolean)PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? (Boolean)PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? (Boolean)PropertyConverter.importBoolean(outdated) : false);
      setColNames(colNames != null ? (List<String>)PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      setRefSchemaName(refSchemaName != null ? (String)PropertyConverter.importString(refSchemaName) : null);
      setRefTableName(refTableName != null ? (String)PropertyConverter.importString(refTableName) : null);
      setRefKeyName(refKeyName != null ? (String)PropertyConverter.importString(refKeyName) : null);
      setRefColNames(refColNames != null ? (List<String>)PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
      // A missing rule falls back to NO ACTION, the same default used by the field initialiser and
      // _DEFAULTS.
      setOnDelete(onDelete != null ? (CascadeRule)PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
      setOnUpdate(onUpdate != null ? (CascadeRule)PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
    }

    @Override public @NotNull BasicMetaObject<HsqlForeignKey> getMetaObject() {return META;}
    /**
     * The property list and _DEFAULTS below are parallel arrays: the default at index i belongs to
     * the property at index i. When adding a property, insert it into both at the same position,
     * or defaults will be paired with the wrong properties.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COL_NAMES,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,ON_DELETE,ON_UPDATE,OUTDATED,REF_COL_NAMES,REF_KEY_NAME,REF_SCHEMA_NAME,REF_TABLE_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(),ModelConsts.NO_NAME,false,false,false,CascadeRule.no_action,CascadeRule.no_action,false,Collections.emptyList(),null,null,null};
    static final long _INTERNAL = 16;
    static final BasicMetaReference<HsqlForeignKey,?>[] _REFERENCES = null;
    /**
     * META is built from the static arrays declared just above it. Static fields initialise in
     * textual order, so moving this line above them would pass nulls into the meta object.
     */
    static BasicMetaObject<HsqlForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, HsqlForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
  }
        

          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements HsqlCheck {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element has no parent, schema, database or families; all of these
             * accessors return null or empty lists.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<HsqlCheck> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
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
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // The identity used by default includes surrogate names.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return HsqlGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              HsqlGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isDisabled() {
              return HsqlGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              HsqlGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return HsqlGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach the model and getColNames callers cannot modify it. A null argument
              // becomes an empty list, keeping the field non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Varargs convenience overload; the array is wrapped and then copied by the list
              // overload above.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myPredicate = null;

            @Override
            @Nullable
            public String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // An empty string is stored as null, so export never writes an empty Predicate and
              // getPredicate has one value for "no predicate".
              myPredicate = StringUtil.nullize(predicate);
            }

            /**
             * Checks never own child elements.
             */
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // The NO_NAME placeholder counts as unset and is not exported.
              if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
              String predicate = myPredicate;
              if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // Every key missing from the map resets its property to the default also listed in
              // _DEFAULTS, so an export followed by an import restores the element even though
              // export skipped default values.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing ColNames key resets the list to empty instead of keeping the previous
              // value, so import fully replaces state.
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * Order here must match _DEFAULTS index by index; both are handed together to the meta
             * object below.
             */
            final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              HsqlCheck.COL_NAMES, HsqlCheck.NAME, HsqlCheck.NAME_QUOTED, HsqlCheck.NAME_SCRIPTED, HsqlCheck.NAME_SURROGATE, HsqlCheck.OUTDATED,
              HsqlCheck.PREDICATE
            };
            /**
             * Entries line up by position with _PROPERTIES: COL_NAMES defaults to an empty list,
             * NAME to NO_NAME, the four flags to false, and PREDICATE to null. Reordering one
             * array without the other mismatches defaults.
             */
            final static Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null
            };
            final static long _INTERNAL = 2;
            final static BasicMetaReference<HsqlCheck, ?>[] _REFERENCES = null;
            /**
             * The constructor reference lets the meta model create new LightCheck instances, and
             * the raw casts let the typed arrays pass into the untyped BasicMetaObject
             * constructor.
             */
            static BasicMetaObject<HsqlCheck> META = new BasicMetaObject(ObjectKind.CHECK, HsqlCheck.class, LightCheck::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<HsqlCheck> getMetaObject() {
              return META;
            }
          }
        

          /**
           * The child meta objects are, in order, columns, indices, keys, foreign keys, checks and
           * triggers.
           */
          static BasicMetaObject<HsqlTable> META = new BasicMetaObject(ObjectKind.TABLE, HsqlTable.class, LightTable::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 6L, new BasicMetaObject[]{LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META, LightTrigger.META});

          @Override
          @NotNull
          public BasicMetaObject<HsqlTable> getMetaObject() {
            // META is assigned once in its static initializer. This check only fires if that field
            // has been cleared.
            if (META == null) {
              $$$reportNull$$$0(16);
            }

            return META;
          }

          static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements HsqlTrigger {


            @Override
            @NotNull
            public ObjectKind getKind() {
              ObjectKind kind = ObjectKind.TRIGGER;
              // The constant is never null, so the report call here is only a guard for the
              // @NotNull contract.
              if (kind == null) {
                $$$reportNull$$$0(0);
              }

              return kind;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<HsqlTrigger> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              List list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(1);
              }

              return list;
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List list = Collections.emptyList();
              if (list == null) {
                $$$reportNull$$$0(2);
              }

              return list;
            }


            @Override
            @Nullable
            public String getRealName() {
              // The name handling and the other properties below are delegated to
              // HsqlGeneratedModelUtil. Only source text length, turn and events are kept in this
              // class's own fields.
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
              // This form includes surrogate names. Use identity(false) to leave them out.
              String identity = identity(true);
              if (identity == null) {
                $$$reportNull$$$0(3);
              }

              return identity;
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              Iterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
              if (predecessors == null) {
                $$$reportNull$$$0(4);
              }

              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String displayOrder = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
              if (displayOrder == null) {
                $$$reportNull$$$0(5);
              }

              return displayOrder;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String identity = HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              if (identity == null) {
                $$$reportNull$$$0(6);
              }

              return identity;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) {
                $$$reportNull$$$0(7);
              }

              return displayName;
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String value) {
              HsqlGeneratedModelUtil.setComment(this, value);
            }

            @Override
            public boolean isDisabled() {
              return HsqlGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean value) {
              HsqlGeneratedModelUtil.setDisabled(this, value);
            }

            @Override
            @NotNull
            public List<String> getColNames() {
              List colNames = HsqlGeneratedModelUtil.getColNames(this);
              if (colNames == null) {
                $$$reportNull$$$0(8);
              }

              return colNames;
            }

            /**
             * A null list fails with IllegalArgumentException before anything is stored.
             */
            @Override
            public void setColNames(@NotNull List<String> list) {
              if (list == null) {
                $$$reportNull$$$0(9);
              }

              HsqlGeneratedModelUtil.setColNames(this, list);
            }

            /**
             * Arrays.asList gives a fixed-size list that is backed by the varargs array, and that
             * list is passed on to the List overload.
             */
            public void setColNames(String... list) {
              this.setColNames(Arrays.asList(list));
            }

            @Override
            @Nullable
            public String getCondition() {
              return HsqlGeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String value) {
              HsqlGeneratedModelUtil.setCondition(this, value);
            }

            @Override
            public boolean isInvalid() {
              return HsqlGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean value) {
              HsqlGeneratedModelUtil.setInvalid(this, value);
            }

            @Override
            public boolean isObfuscated() {
              return HsqlGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean value) {
              HsqlGeneratedModelUtil.setObfuscated(this, value);
            }

            @Override
            public boolean isWithDebugInfo() {
              return HsqlGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean value) {
              HsqlGeneratedModelUtil.setWithDebugInfo(this, value);
            }

            @Override
            @NotNull
            public List<SourceError> getErrors() {
              List errors = HsqlGeneratedModelUtil.getErrors(this);
              if (errors == null) {
                $$$reportNull$$$0(10);
              }

              return errors;
            }

            /**
             * A null list fails with IllegalArgumentException before anything is stored.
             */
            @Override
            public void setErrors(@NotNull List<SourceError> list) {
              if (list == null) {
                $$$reportNull$$$0(11);
              }

              HsqlGeneratedModelUtil.setErrors(this, list);
            }

            /**
             * As with setColNames, the varargs array is wrapped as a fixed-size list and handed to
             * the List overload.
             */
            public void setErrors(SourceError... list) {
              this.setErrors(Arrays.asList(list));
            }
            @Override public boolean isAutoCreated() {return HsqlGeneratedModelUtil.getAutoCreated(this);}
            
            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(final int sourceTextLength) {
              mySourceTextLength = sourceTextLength;
            }

            /**
             * Zero is both the start value and the default that exportProperties leaves out.
             */
            private int mySourceTextLength = 0;

            @Override
            @Nullable
            public TrigTurn getTurn() {
              return myTurn;
            }

            @Override
            public void setTurn(@Nullable final TrigTurn turn) {
              myTurn = turn;
            }

            /**
             * Null means no turn is set, and exportProperties leaves it out.
             */
            @Nullable
            private TrigTurn myTurn = null;

            /**
             * myEvents starts as an empty set and setEvents never stores null, so the check here
             * does not fire through these paths.
             */
            @Override
            @NotNull
            public Set<TrigEvent> getEvents() {
              if (myEvents == null) {
                $$$reportNull$$$0(12);
              }

              return myEvents;
            }

            /**
             * The incoming set is copied into an immutable set, so later changes to the caller's
             * set do not reach this trigger. The set returned by getEvents cannot be modified.
             * Null is stored as an empty set, so the field is never null.
             */
            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              if (events != null) {
                myEvents = ImmutableSet.copyOf(events);
              } else {
                myEvents = Collections.emptySet();
              }

            }

            @NotNull
            private Set<TrigEvent> myEvents = Collections.emptySet();

            public boolean hasChildren() { return false;}

            /**
             * Only values that differ from the matching _DEFAULTS entry are written. A name equal
             * to NO_NAME, false flags, a zero length, a null turn and an empty event set are left
             * out, which keeps the output short.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(13);
              }
              
              final String name = getName();
              // NO_NAME is the default name, so it is skipped in the same way as the other default
              // values.
              if (name!=null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)){
                _properties.accept("Name", PropertyConverter.export(name));
              }
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate){
                _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              final boolean nameScripted = isNameScripted();
              if (nameScripted){
                _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted){
                _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              final boolean outdated = isOutdated();
              if (outdated){
                _properties.accept("Outdated", PropertyConverter.export(outdated));
              }
              final int sourceTextLength = getSourceTextLength();
              if (sourceTextLength!=0){
                _properties.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              final TrigTurn turn = getTurn();
              if (turn!=null){
                _properties.accept("Turn", PropertyConverter.export(turn));
              }
              final Set<TrigEvent> events = getEvents();
              if (!events.isEmpty()){
                _properties.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
            }

            /**
             * Every known key is read, and a missing key sets its default rather than keeping the
             * current value. Importing what exportProperties wrote therefore rebuilds the same
             * state even when the map has fewer keys. For example, a map holding only "Name"
             * resets Turn to null and Events to empty.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(14);
              }
              
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String outdated = _properties.get("Outdated");
              final String sourceTextLength = _properties.get("SourceTextLength");
              final String turn = _properties.get("Turn");
              final String events = _properties.get("Events");
              // The fallbacks here must match _DEFAULTS and the skip tests in exportProperties. If
              // they differ, a default value that was left out on export would come back as
              // something else.
              setName(name!=null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate!=null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted!=null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted!=null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated!=null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength!=null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn!=null ? PropertyConverter.importTrigTurn(turn) : null);
              // A missing "Events" key gives an empty set, and setEvents also turns null into an
              // empty set, so getEvents does not return null after import.
              setEvents(events!=null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            }
            /**
             * This array and _DEFAULTS are read in parallel by position. SOURCE_TEXT_LENGTH is at
             * index 6 and pairs with default 0, and TURN is at index 7 and pairs with null.
             * Reordering one array without the other gives properties the wrong defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTrigger.EVENTS, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED, LightTrigger.NAME_SURROGATE, LightTrigger.OUTDATED, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN};
            static final Object[] _DEFAULTS = {Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null};
            static final long _INTERNAL = 6L;
            static final BasicMetaReference<HsqlTrigger, ?>[] _REFERENCES = null;
            /**
             * The trigger's meta object lists no child kinds. That fits hasChildren returning
             * false.
             */
            static BasicMetaObject<HsqlTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, HsqlTrigger.class, LightTrigger::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<HsqlTrigger> getMetaObject() {
              if (META == null) {
                $$$reportNull$$$0(15);
              }

              return META;
            }

            private static void $$$reportNull$$$0(int i) {
              String format;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
                default:
                  format = "@NotNull method %s.%s must not return null";
                  break;
              }
              int argCount;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  argCount = 3;
                  break;
                default:
                  argCount = 2;
                  break;
              }
              Object[] args = new Object[argCount];
              switch (i) {
                case 9:
                  args[0] = "colNames";
                  break;
                case 11:
                  args[0] = "errors";
                  break;
                case 13:
                  args[0] = "consumer";
                  break;
                case 14:
                  args[0] = "_properties";
                  break;
                default:
                  // Argument slot 0 holds the parameter name for argument failures and the owning
                  // class for return failures, so the format's %s placeholders line up either way.
                  args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTrigger";
                  break;
              }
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
                case 11:
                case 13:
                case 14:
                  args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTrigger";
                  break;
                case 10:
                  args[1] = "getErrors";
                  break;
                case 12:
                  args[1] = "getEvents";
                  break;
                case 15:
                  args[1] = "getMetaObject";
                  break;
                default:
                  // Number 0 falls through to "getKind". Any new return check given a number with
                  // no case of its own would be reported under that name.
                  args[1] = "getKind";
                  break;
              }
              switch (i) {
                case 9:
                  args[2] = "setColNames";
                  break;
                case 11:
                  args[2] = "setErrors";
                  break;
                case 13:
                  args[2] = "exportProperties";
                  break;
                case 14:
                  args[2] = "importProperties";
                  break;
                default:
                  // Return failures fill only two slots, which matches argCount = 2 and the
                  // two-placeholder format.
                  break;
              }
              String message = String.format(format, args);
              RuntimeException exception;
              switch (i) {
                case 9:
                case 11:
                case 13:
                case 14:
                  exception = new IllegalArgumentException(message);
                  break;
                default:
                  exception = new IllegalStateException(message);
                  break;
              }
              throw exception;
            }
          } // LightTrigger

          private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
              case 14:
              case 15:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                format = "@NotNull method %s.%s must not return null";
                break;
            }
            int argCount;
            switch (i) {
              case 14:
              case 15:
                argCount = 3;
                break;
              default:
                argCount = 2;
                break;
            }
            Object[] args = new Object[argCount];
            switch (i) {
              case 14:
                args[0] = "consumer";
                break;
              case 15:
                args[0] = "_properties";
                break;
              default:
                args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable";
                break;
            }
            switch (i) {
              case 1:
                args[1] = "getFamilyKinds";
                break;
              case 2:
                args[1] = "getFamilies";
                break;
              case 3:
                args[1] = "getColumns";
                break;
              case 4:
                args[1] = "getIndices";
                break;
              case 5:
                args[1] = "getKeys";
                break;
              case 6:
                args[1] = "getForeignKeys";
                break;
              case 7:
                args[1] = "getChecks";
                break;
              case 8:
                args[1] = "getTriggers";
                break;
              case 9:
              case 12:
                args[1] = "identity";
                break;
              case 10:
                args[1] = "getPredecessors";
                break;
              case 11:
                args[1] = "calculateDisplayOrder";
                break;
              case 13:
                args[1] = "getDisplayName";
                break;
              case 14:
              case 15:
                args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$LightRoot$LightDatabase$LightSchema$LightTable";
                break;
              case 16:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "getKind";
                break;
            }
            switch (i) {
              case 14:
                args[2] = "exportProperties";
                break;
              case 15:
                args[2] = "importProperties";
                break;
              default:
                break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (i) {
              case 14:
              case 15:
                exception = new IllegalArgumentException(message);
                break;
              default:
                exception = new IllegalStateException(message);
                break;
            }
            throw exception;
          }
        }
       // LightTable

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements HsqlView {


          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) {
              $$$reportNull$$$0(0);
            }

            return kind;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<HsqlView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Views report COLUMN as a family kind, while getFamilies returns an empty list.
            List list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) {
              $$$reportNull$$$0(1);
            }

            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }

            return list;
          }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // Views return the shared NullFamily instance, and the cast fits it to the declared
            // family type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }

            return (ModFamily) family;
          }
        
          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            // Views expose no keys, foreign keys, checks or columns here; every such family is the
            // shared NullFamily instance, cast to the declared family type.
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<HsqlViewColumn> getColumns() {
            // Columns come back through the same NullFamily, so a view reports an empty column
            // family.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity includes surrogate names; call identity(false) to leave
            // them out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Delegates to the utility like the other shared behaviour, so it stays consistent
            // with sibling element classes that use the same helpers.
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean _includingSurrogate) {
            return HsqlGeneratedModelUtil.identity((BasicElement) this, _includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return HsqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            HsqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return HsqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return HsqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return HsqlGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            HsqlGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... _errors) {
            // Wraps the varargs in a fixed-size list view over the array and passes it to the list
            // overload.
            setErrors(Arrays.asList(_errors));
          }

          @Override
          public boolean isTemporary() {
            return HsqlGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            HsqlGeneratedModelUtil.setTemporary(this, temporary);
          }

          @Override
          public boolean isAutoCreated() {
            // The utility method name differs from the getter; auto-creation is decided there, not
            // stored on this view.
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Starts unset (Long.MIN_VALUE) so a fresh view exports no ObjectId.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export never writes an empty "Comment" entry
            // and import of "" ends as null too.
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

          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean system) {
            mySystem = system;
          }

          public boolean hasChildren() {
            // Views here never own child elements.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            // Long.MIN_VALUE marks an unset object id, so a real id equal to it is never exported
            // and reads back as unset.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // NO_NAME is the default name and is left out like every other default; import turns a
            // missing "Name" back into NO_NAME.
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            // Each boolean flag is exported only when true, since false is its default.
            if (nameSurrogate != false) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted != false) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted != false) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated != false) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // Zero is the default length and is left out.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            boolean system = mySystem;
            if (system != false) {
              consumer.accept("System", PropertyConverter.export(system));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String propObjectId = _properties.get("ObjectId");
            String propName = _properties.get("Name");
            String propNameSurrogate = _properties.get("NameSurrogate");
            String propNameScripted = _properties.get("NameScripted");
            String propNameQuoted = _properties.get("NameQuoted");
            String propComment = _properties.get("Comment");
            String propOutdated = _properties.get("Outdated");
            String propSourceTextLength = _properties.get("SourceTextLength");
            String propSystem = _properties.get("System");
            // Every absent key resets its property to the same default that export skips, so
            // export followed by import restores the element, and keys missing from the map clear
            // earlier values instead of keeping them.
            setObjectId(propObjectId != null ? PropertyConverter.importLong(propObjectId) : Long.MIN_VALUE);
            setName(propName != null ? PropertyConverter.importString(propName) : ModelConsts.NO_NAME);
            setNameSurrogate(propNameSurrogate != null ? PropertyConverter.importBoolean(propNameSurrogate) : false);
            setNameScripted(propNameScripted != null ? PropertyConverter.importBoolean(propNameScripted) : false);
            setNameQuoted(propNameQuoted != null ? PropertyConverter.importBoolean(propNameQuoted) : false);
            // Goes through setComment so an imported empty string is nullized the same way as a
            // direct set.
            setComment(propComment != null ? PropertyConverter.importString(propComment) : null);
            setOutdated(propOutdated != null ? PropertyConverter.importBoolean(propOutdated) : false);
            // Missing length falls back to 0, matching the export rule.
            setSourceTextLength(propSourceTextLength != null ? PropertyConverter.importInt(propSourceTextLength) : 0);
            setSystem(propSystem != null ? PropertyConverter.importBoolean(propSystem) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
          /**
           * Each default lines up by index with _PROPERTIES: COMMENT null, NAME NO_NAME, three
           * name flags false, OBJECT_ID Long.MIN_VALUE, OUTDATED false, SOURCE_TEXT_LENGTH 0,
           * SYSTEM false; reordering one array without the other mismatches them.
           */
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 0xF;
          static final BasicMetaReference<HsqlView, ?>[] _REFERENCES = null;
        


          /**
           * Light view column with no children of its own; position, comment, data type and
           * not-null are held in fields here, while other column properties go through
           * HsqlGeneratedModelUtil.
           */
          static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements HsqlViewColumn {

            //reflection
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION
            };

            /**
             * Values are listed in the same order as _PROPERTIES: COMMENT defaults to null,
             * DATA_TYPE to NO_DATA_TYPE, the name flags and NOT_NULL and OUTDATED to false, and
             * POSITION to a short zero; reordering either array without the other pairs a property
             * with the wrong default.
             */
            static final Object[] _DEFAULTS = new Object[]{
              null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short) 0
            };

            /**
             * Passed to BasicMetaObject as the internal value for view columns; the view's own
             * meta object passes 15L in the same slot.
             */
            static final long _INTERNAL = 3L;

            static final BasicMetaReference<HsqlViewColumn, ?>[] _REFERENCES = null;

            //basic
            static BasicMetaObject<HsqlViewColumn> META = new BasicMetaObject<>(
              ObjectKind.COLUMN,
              HsqlViewColumn.class,
              LightViewColumn::new,
              _PROPERTIES, _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );

            @Override
            @NotNull
            public BasicMetaObject<HsqlViewColumn> getMetaObject() {
              return META;
            }

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Nullable
            @Override
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<HsqlViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // View columns contain no children, so both the family kind list and the family list
              // are empty.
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
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // The no-argument form includes surrogate names.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            /**
             * Annotated not-null although it returns a primitive boolean, which can never be null
             * anyway.
             */
            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return HsqlGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return HsqlGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              HsqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return HsqlGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              HsqlGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Zero is the default position and is omitted on export.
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

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty comments are stored as null, so export never writes an empty "Comment" entry
              // and an imported empty string reads back as null.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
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

            /**
             * Always false, consistent with the empty family lists.
             */
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Properties equal to their default are not written, so an element with every
              // property at default exports nothing; importProperties restores each missing key to
              // that same default, making export followed by import a round trip.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is compared with eq rather than by reference, so an equal name also counts
              // as default and is omitted.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
              DataType dataType = myDataType;
              // myDataType is declared not null, so the null check only guards against a value set
              // around setDataType; NO_DATA_TYPE counts as default and is skipped.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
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
              // A missing key resets the property to its default rather than keeping the current
              // value, so importing a partial map clears any property it omits; defaults match
              // _DEFAULTS and the skip rules in exportProperties.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            }

          }

          //basic
          static BasicMetaObject<HsqlView> META = new BasicMetaObject<>(
            ObjectKind.VIEW,
            HsqlView.class,
            LightView::new,
            _PROPERTIES, _REFERENCES,
            _DEFAULTS,
            15L,
            LightViewColumn.META
          );

          @Override
          @NotNull
          public BasicMetaObject<HsqlView> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Light routine that declares arguments as a child kind but holds none; getArguments
         * returns a shared empty family.
         */
        static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements HsqlRoutine {

          @NotNull
          @Override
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
          public ModNamingFamily<HsqlRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is listed as a family kind even though getFamilies is empty and
            // getArguments is the null family.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<HsqlArgument> getArguments() {
            // Raw cast of the shared NullFamily singleton, so every light routine returns the same
            // empty arguments family instance.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Nullable
          @Override
          public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Routines are ordered as overloadables, while view columns use the arranged-element
            // ordering.
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return HsqlGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            HsqlGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isInvalid() {
            return HsqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            HsqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return HsqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return HsqlGeneratedModelUtil.isWithDebugInfo(this);
          }

        

          @Override
          public void setWithDebugInfo(boolean value) {
            HsqlGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            // The utility may return null, and that is reported here because the result is
            // declared NotNull.
            List<SourceError> list = HsqlGeneratedModelUtil.getErrors(this);if (list == null) {
              $$$reportNull$$$0(9); // getErrors() 保护规则：返回的源错误列表不能为 null
            }
            return list;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            // Null is reported before delegating, because the utility expects a non-null list.
            if (value == null) {
              $$$reportNull$$$0(10); // setErrors(List) 保护规则：源错误列表值不能为 null
            }
            HsqlGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Varargs convenience form; the array is wrapped by Arrays.asList, so the list shares
           * the caller's array and has a fixed size.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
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
            // Empty strings are stored as null, so getComment never returns "" and
            // exportProperties only writes non-empty comments.
            myComment = StringUtil.nullize(comment);
          }

          private int mySourceTextLength = 0;

          @Override
          public  int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            // No range check is made; a negative length is stored and exported as is, since only
            // zero is skipped.
            mySourceTextLength = sourceTextLength;
          }

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @NotNull
          @Override
          public  DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind kind = myRoutineKind;if (kind == null) {
              $$$reportNull$$$0(11); // getRoutineKind() 保护规则：返回的例程类型不能为 null
            }
            return kind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {if (routineKind == null) {
            $$$reportNull$$$0(12); // setRoutineKind(Kind) 保护规则：例程类型参数不能为 null
          }
            myRoutineKind = routineKind;
          }

          @Nullable
          private String mySpecificName = null;

          @Override
          @Nullable
          public String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // An empty specific name is stored as null and is then skipped on export.
            mySpecificName = StringUtil.nullize(specificName);
          }


          /**
           * Routines here have no children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only non-default values, in a fixed order; the keys must match those read in
           * importProperties or the property is lost on a round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            if (_consumer == null) {
              $$$reportNull$$$0(13); // LightRoutine.exportProperties 保护规则：属性消费者不能为 null
            }
            final String thisName = getName();
            // The name is compared with NO_NAME through eq, so a name equal to the placeholder is
            // not exported.
            if (thisName != null && !HsqlImplModel.eq(thisName, ModelConsts.NO_NAME))
              _consumer.accept("Name", PropertyConverter.export(thisName));
            final boolean thisNameSurrogate = isNameSurrogate();
            if (thisNameSurrogate)
              _consumer.accept("NameSurrogate", PropertyConverter.export(thisNameSurrogate));
            final boolean thisNameScripted = isNameScripted();
            if (thisNameScripted)
              _consumer.accept("NameScripted", PropertyConverter.export(thisNameScripted));
            final boolean thisNameQuoted = isNameQuoted();
            if (thisNameQuoted)
              _consumer.accept("NameQuoted", PropertyConverter.export(thisNameQuoted));
            final String thisComment = myComment;
            if (thisComment != null)
              _consumer.accept("Comment", PropertyConverter.export(thisComment));
            final boolean thisOutdated = isOutdated();
            if (thisOutdated)
              _consumer.accept("Outdated", PropertyConverter.export(thisOutdated));
            final int thisSourceTextLength = mySourceTextLength;
            // Zero is the default source length and is skipped; importProperties puts zero back
            // when the key is missing.
            if (thisSourceTextLength != 0)
              _consumer.accept("SourceTextLength", PropertyConverter.export(thisSourceTextLength));
            final DasRoutine.Kind thisRoutineKind = myRoutineKind;
            // NONE is the default kind and is omitted; importProperties restores NONE for a
            // missing key.
            if (thisRoutineKind != null && !HsqlImplModel.eq(thisRoutineKind, DasRoutine.Kind.NONE))
              _consumer.accept("RoutineKind", PropertyConverter.export(thisRoutineKind));
            final String thisSpecificName = mySpecificName;
            if (thisSpecificName != null)
              _consumer.accept("SpecificName", PropertyConverter.export(thisSpecificName));
          }

          /**
           * All nine properties are set each time, with defaults for missing keys, so a partial
           * map clears any property it leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14); // LightRoutine.importProperties 保护规则：属性映射不能为 null
            }
            String name = _properties.get("Name");String nameSurrogate = _properties.get("NameSurrogate");String nameScripted = _properties.get("NameScripted");String nameQuoted = _properties.get("NameQuoted");String comment = _properties.get("Comment");String outdated = _properties.get("Outdated");String sourceTextLength = _properties.get("SourceTextLength");String routineKind = _properties.get("RoutineKind");String specificName = _properties.get("SpecificName");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment stores null for an empty string, so an empty imported comment ends up as
            // no comment.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // Routes through setRoutineKind, so a null converter result reaches the null check
            // there.
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
            COMMENT, // 注释属性
            NAME, // 名称属性
            NAME_QUOTED, // 带引号的名字属性
            NAME_SCRIPTED, // 名称脚本属性
            NAME_SURROGATE, // 名称替代属性
            OUTDATED, // 过期状态属性
            ROUTINE_KIND, // 例程类型属性
            SOURCE_TEXT_LENGTH, // 源码文本长度属性
            SPECIFIC_NAME, // 特定名称属性
          };
          /**
           * Defaults match _PROPERTIES index by index; these are the same values exportProperties
           * skips and importProperties falls back to, so all three places must change together.
           */
          static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
            null, // 注释的默认值
            ModelConsts.NO_NAME, // 名字的默认值，表示无名字
            false, // 带引号的名字的默认值，表示无引号
            false, // 脚本化的名字的默认值，表示非脚本化
            false, // 名字替代的默认值，表示非名字替代
            false, // 过时标志的默认值，表示非过时
            DasRoutine.Kind.NONE, // 例程类型的默认值，表示无例程
            0, // 源代码文本长度的默认值，表示无源代码文本长度
            null, // 特定名称的默认值，表示无特定名称
          };
          /**
           * Bits 0, 1 and 3 are set, so _INTERNAL equals 11; the indexes refer to this class's
           * _PROPERTIES order, marking COMMENT, NAME and NAME_SCRIPTED, and shift meaning if
           * entries are inserted or reordered.
           */
          static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 3);

          static final BasicMetaReference<HsqlRoutine, ?>[] _REFERENCES = null;

          static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements HsqlArgument {

            @NotNull
            @Override
            public ObjectKind getKind() {
              // The kind is a fixed constant; the null check only backs the NotNull contract.
              ObjectKind kind = ObjectKind.ARGUMENT;if (kind == null) {
                $$$reportNull$$$0(0); // getKind() 保护规则：返回的对象类型不能为 null
              }
              return kind;
            }

            
            /**
             * Parent, parent family, database and schema are all null for this element, so callers
             * must handle a missing container.
             */
            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<HsqlArgument> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // This element has no child families, so both family queries return empty immutable
              // lists.
              List<ObjectKind> list = Collections.emptyList();if (list == null) {
                $$$reportNull$$$0(1); // getFamilyKinds() 保护规则：家族类型列表不能为 null
              }
              return list;
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();if (list == null) {
                $$$reportNull$$$0(2); // getFamilies() 保护规则：模型家族列表不能为 null
              }
              return list;
            }

            @Override
            @Nullable
            public String getRealName() {
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            /**
             * The no-argument identity includes the surrogate part by delegating with true.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<? extends BasicElement> iterable = HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);if (iterable == null) {
                $$$reportNull$$$0(4); // getPredecessors() 保护规则：前驱元素可迭代结果不能为 null
              }
              return iterable;
            }

            @Override
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String display = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);if (display == null) {
                $$$reportNull$$$0(5); // calculateDisplayOrder() 保护规则：计算出的显示顺序字符串不能为 null
              }
              return display;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String identity = HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);if (identity == null) {
                $$$reportNull$$$0(6); // identity(boolean) 保护规则：身份标识字符串不能为 null
              }
              return identity;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = HsqlGeneratedModelUtil.getDisplayName(this);if (displayName == null) {
                $$$reportNull$$$0(7); // getDisplayName() 保护规则：获取到的显示名称字符串不能为 null
              }
              return displayName;
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }
            @Override
            public void setComment(@Nullable String comment) {HsqlGeneratedModelUtil.setComment(this, comment);}

            @Override
            public boolean isNotNull() {
              return HsqlGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull( boolean notNull) {HsqlGeneratedModelUtil.setNotNull(this, notNull);}

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            private short myPosition = 0;

            @Override
            public  short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition( short position) {
              myPosition = position;
            }

            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

            @NotNull
            @Override
            public  ArgumentDirection getArgumentDirection() {
              ArgumentDirection direction = myArgumentDirection;if (direction == null) {
                $$$reportNull$$$0(8); // getArgumentDirection() 保护规则：返回的参数方向不能为 null
              }
              return direction;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {if (argumentDirection == null) {
              $$$reportNull$$$0(9); // setArgumentDirection(ArgumentDirection) 保护规则：参数方向参数不能为 null
            }
              myArgumentDirection = argumentDirection;
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
            public  DataType getDataType() {
              DataType dataType = myDataType;if (dataType == null) {
                $$$reportNull$$$0(10); // getDataType() 保护规则：返回的数据类型不能为 null
              }
              return dataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {if (dataType == null) {
              $$$reportNull$$$0(11); // setDataType(DataType) 保护规则：数据类型参数不能为 null
            }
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
              // An empty default expression is stored as null, which exportProperties treats as
              // absent.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }


            /**
             * Arguments have no children.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a round trip through
             * importProperties restores the same state: a missing key maps back to the default.
             * For example an argument at position 0 with direction IN writes neither key.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              if (_consumer == null) {
                $$$reportNull$$$0(12); // LightArgument.exportProperties 保护规则：属性消费者不能为 null
              }
              // Position is compared to 0, the same value importProperties uses when the key is
              // absent.
              final short thisPosition = myPosition;
              if (thisPosition != 0)
                _consumer.accept("Position", PropertyConverter.export(thisPosition));
              final String thisName = getName();
              if (thisName != null && !HsqlImplModel.eq(thisName, ModelConsts.NO_NAME))
                _consumer.accept("Name", PropertyConverter.export(thisName));
              final boolean thisNameSurrogate = isNameSurrogate();
              if (thisNameSurrogate)
                _consumer.accept("NameSurrogate", PropertyConverter.export(thisNameSurrogate));
              final boolean thisNameScripted = isNameScripted();
              if (thisNameScripted)
                _consumer.accept("NameScripted", PropertyConverter.export(thisNameScripted));
              final boolean thisNameQuoted = isNameQuoted();
              if (thisNameQuoted)
                _consumer.accept("NameQuoted", PropertyConverter.export(thisNameQuoted));
              final boolean thisOutdated = isOutdated();
              if (thisOutdated)
                _consumer.accept("Outdated", PropertyConverter.export(thisOutdated));
              final ArgumentDirection thisArgumentDirection = myArgumentDirection;
              // IN is the default direction and is never exported; importProperties restores IN
              // when the key is missing.
              if (thisArgumentDirection != null && !HsqlImplModel.eq(thisArgumentDirection, ArgumentDirection.IN))
                _consumer.accept("ArgumentDirection", PropertyConverter.export(thisArgumentDirection));
              final DataType thisDataType = myDataType;
              // NO_DATA_TYPE is compared through eq rather than by reference, so an equal data
              // type is also treated as the default and omitted.
              if (thisDataType != null && !HsqlImplModel.eq(thisDataType, ModelConsts.NO_DATA_TYPE))
                _consumer.accept("DataType", PropertyConverter.export(thisDataType));
              final String thisDefaultExpression = myDefaultExpression;
              if (thisDefaultExpression != null)
                _consumer.accept("DefaultExpression", PropertyConverter.export(thisDefaultExpression));
            }

            /**
             * Every property is assigned, not only those present in the map: a missing key resets
             * the field to its default, so importing an empty map returns the argument to its
             * initial state.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(13); // LightArgument.importProperties 保护规则：属性映射不能为 null
              }
              String position = _properties.get("Position");String name = _properties.get("Name");String nameSurrogate = _properties.get("NameSurrogate");String nameScripted = _properties.get("NameScripted");String nameQuoted = _properties.get("NameQuoted");String outdated = _properties.get("Outdated");String argumentDirection = _properties.get("ArgumentDirection");String dataType = _properties.get("DataType");String defaultExpression = _properties.get("DefaultExpression");
              // The short cast keeps the conditional's type as short; setPosition takes a short
              // and an int branch would not compile.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // Passes through setArgumentDirection, so a converter result of null is reported by
              // the same null check as any other caller.
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              // Goes through setDefaultExpression, so an imported empty string is turned into null
              // by nullize and will not be exported again.
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {                         // 属性数组，定义了模型元对象的所有属性
              ARGUMENT_DIRECTION, // 参数方向属性
              DATA_TYPE, // 数据类型属性
              DEFAULT_EXPRESSION, // 默认表达式属性
              NAME, // 名称属性
              NAME_QUOTED, // 带引号的名字属性
              NAME_SCRIPTED, // 名称脚本属性
              NAME_SURROGATE, // 名称替代属性
              OUTDATED, // 过期状态属性
              POSITION, // 位置属性
            };
            /**
             * Each entry is the default for the property at the same index in _PROPERTIES, so both
             * arrays must keep the same length and order; position is a short, so the literal is
             * cast to keep the boxed type Short.
             */
            static final Object[] _DEFAULTS = {                       // 默认值数组，与_PROPERTIES对应的默认值
              ArgumentDirection.IN, // 参数方向的默认值
              ModelConsts.NO_DATA_TYPE, // 数据类型的默认值
              null, // 默认表达式的默认值
              ModelConsts.NO_NAME, // 名字的默认值，表示无名字
              false, // 带引号的名字的默认值，表示无引号
              false, // 脚本化的名字的默认值，表示非脚本化
              false, // 名字替代的默认值，表示非名字替代
              false, // 过时标志的默认值，表示非过时
              (short) 0, // 位置的默认值，表示无位置
            };
            /**
             * Bits 0 and 1 are set, so _INTERNAL equals 3; the bit indexes are positions in this
             * class's _PROPERTIES array, marking ARGUMENT_DIRECTION and DATA_TYPE, and must be
             * updated if the array order changes.
             */
            static final long _INTERNAL = (1L << 0) | (1L << 1);

            static final BasicMetaReference<HsqlArgument, ?>[] _REFERENCES = null;

            /**
             * The metaobject binds the ARGUMENT kind, the constructor and the three arrays;
             * _PROPERTIES, _DEFAULTS and _INTERNAL are declared above this line, so they are
             * initialised before it runs.
             */
            static BasicMetaObject<HsqlArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HsqlArgument.class, LightArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @NotNull
            @Override
            public BasicMetaObject<HsqlArgument> getMetaObject() {
              // META is a non-final static field, so the null check guards against it being
              // reassigned to null.
              BasicMetaObject<HsqlArgument> meta = META;
              if (meta == null) {
                $$$reportNull$$$0(14); // getMetaObject() 保护规则：返回的对象元数据不能为 null
              }
              return meta;
            }
          }
        

          static BasicMetaObject<HsqlRoutine> META = new BasicMetaObject(
            com.intellij.database.model.ObjectKind.ROUTINE,
            HsqlRoutine.class,
            LightRoutine::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, 11L,
            new BasicMetaObject[]{LightArgument.META});

          @Override
          @NotNull
          public BasicMetaObject<HsqlRoutine> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Synonym element of a schema. It has no child kinds: its META passes null for children,
         * hasChildren is false and both family lists are empty.
         */
        static final class LightSynonym extends LightBaseRegularNamedElement implements HsqlSynonym {
          @Override
          @NotNull
          public com.intellij.database.model.ObjectKind getKind() {
            return com.intellij.database.model.ObjectKind.SYNONYM;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlSynonym> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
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
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Includes surrogate elements, the same as identity(true).
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicSynonym) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Always NONE; the setter below ignores its argument, so this kind is neither stored nor
           * exported.
           */
          @Override
          @NotNull
          public ObjectKind getTargetObjectKind() {
            return ObjectKind.NONE;
          }

          @Override
          public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myTargetDbLinkName = null;

          @Override
          @Nullable
          public String getTargetDbLinkName() {
            return myTargetDbLinkName;
          }

          @Override
          public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
            // Empty strings are stored as null, so a blank target is treated as absent and left
            // out by exportProperties.
            myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);
          }

          @Nullable
          private String myTargetSchemaName = null;

          @Override
          @Nullable
          public String getTargetSchemaName() {
            return myTargetSchemaName;
          }

          @Override
          public void setTargetSchemaName(@Nullable String targetSchemaName) {
            myTargetSchemaName = StringUtil.nullize(targetSchemaName);
          }

          @Nullable
          private String myTargetObjectName = null;

          @Override
          @Nullable
          public String getTargetObjectName() {
            return myTargetObjectName;
          }

          @Override
          public void setTargetObjectName(@Nullable String targetObjectName) {
            myTargetObjectName = StringUtil.nullize(targetObjectName);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS. A name equal to
           * ModelConsts.NO_NAME, false flags and null targets are skipped. importProperties
           * restores exactly these defaults for missing keys, so both methods and _DEFAULTS must
           * change together to keep an export and import round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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

            // Reads the fields directly; the setters have already turned empty strings into null,
            // so only non-empty targets are written.
            String targetDbLinkName = myTargetDbLinkName;
            if (targetDbLinkName != null) {
              consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
            }

            String targetSchemaName = myTargetSchemaName;
            if (targetSchemaName != null) {
              consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
            }

            String targetObjectName = myTargetObjectName;
            if (targetObjectName != null) {
              consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
            }
          }

          /**
           * Reads every key before any setter runs, then assigns every property. A key that is
           * absent resets its property to the default rather than keeping the current value, so
           * importing an empty map resets the element: name NO_NAME, all flags false and all
           * targets null.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");

            String nameSurrogate = _properties.get("NameSurrogate");

            String nameScripted = _properties.get("NameScripted");

            String nameQuoted = _properties.get("NameQuoted");

            String outdated = _properties.get("Outdated");
            String targetDbLinkName = _properties.get("TargetDbLinkName");
            String targetSchemaName = _properties.get("TargetSchemaName");
            String targetObjectName = _properties.get("TargetObjectName");
            // A missing "Name" falls back to ModelConsts.NO_NAME, which is the value
            // exportProperties leaves out, so the round trip stays symmetric.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The target setters apply StringUtil.nullize, so an imported empty string ends up
            // null, the same as a missing key.
            setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
            setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
            setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
          }

          /**
           * Paired by index with _DEFAULTS: NAME maps to NO_NAME, the four flags to false and the
           * three target names to null. The target entries here are ordered db link, object,
           * schema, which differs from the order used in export and import; only the pairing with
           * _DEFAULTS matters.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TARGET_DB_LINK_NAME, TARGET_OBJECT_NAME, TARGET_SCHEMA_NAME
          };

          static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME, false, false, false, false, null, null, null
          };

          static final long _INTERNAL = 8L;

          static final BasicMetaReference<HsqlSynonym, ?>[] _REFERENCES = null;

          /**
           * The Kind, the interface, the factory and the property, reference and default arrays
           * together describe the synonym to the meta model. The null child array means no child
           * objects are declared.
           */
          static BasicMetaObject<HsqlSynonym> META = new BasicMetaObject(
            com.intellij.database.model.ObjectKind.SYNONYM,
            HsqlSynonym.class,
            LightSynonym::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, 8L,
            (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlSynonym> getMetaObject() {
            return META;
          }
        }
      

        static final class LightDefType extends BaseModel.LightBaseRegularNamedElement implements HsqlDefType {
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED};
          /**
           * Entries line up by position with _PROPERTIES: NAME gets NO_NAME, OBJECT_ID gets
           * Long.MIN_VALUE, and the four flags get false. Reordering one array without the other
           * misassigns defaults.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<HsqlDefType, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            // Alias types share ObjectKind.ALIAS_TYPE with the meta object declared below; the two
            // must agree.
            return ObjectKind.ALIAS_TYPE;
          }

          /**
           * The parent, family, database and schema accessors all return null here, so callers
           * must not rely on them to walk up from an alias type.
           */
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<HsqlDefType> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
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
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            // The public identity always includes surrogate names; call identity(false) to leave
            // them out.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          //--------------------------------------------------------------------
          // Properties
          //

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Long.MIN_VALUE is the "no object id" sentinel shared with the field initializer, the
            // _DEFAULTS entry and the import fallback; only a real id is exported, so any change
            // must be made in all four places together.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A name equal to ModelConsts.NO_NAME counts as the default and is not written, so an
            // unnamed type exports no "Name" entry and import restores NO_NAME for it.
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            // Boolean properties are exported only when true; a false value is left out and import
            // maps the absent key back to false.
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
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // The keys read here must match the names written by exportProperties exactly, or a
            // round trip silently falls back to defaults.
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            // Every property is reset, not just those present in the map, so importing an empty
            // map returns the element to the values in _DEFAULTS rather than keeping earlier
            // state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          }

          //--------------------------------------------------------------------
          // Meta
          //

          static BasicMetaObject<HsqlDefType> META = new BasicMetaObject<>(ObjectKind.ALIAS_TYPE, HsqlDefType.class, LightDefType::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlDefType> getMetaObject() {
            return META;
          }
        }

        /**
         * The child array lists every kind a schema may hold; LightDefType.META must already be
         * built, which holds because nested class initializers run before this field reads them.
         */
        static BasicMetaObject<HsqlSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, HsqlSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, new BasicMetaObject[]{LightSequence.META, LightTable.META, LightView.META, LightRoutine.META, LightSynonym.META, LightDefType.META});

        @Override
        @NotNull
        public BasicMetaObject<HsqlSchema> getMetaObject() {
          return META;
        }
      }

    

      /**
       * Schemas are the only child kind of a database.
       */
      static BasicMetaObject<HsqlDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, HsqlDatabase.class, LightDatabase::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 67L, new BasicMetaObject[]{LightSchema.META});

      @Override
      @NotNull
      public BasicMetaObject<HsqlDatabase> getMetaObject() {
        return META;
      }
    }

  

    /**
     * Databases are the only child kind of the root, giving the chain root, database, schema, then
     * schema objects.
     */
    static BasicMetaObject<HsqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, HsqlRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, new BasicMetaObject[]{LightDatabase.META});

    @Override
    @NotNull
    public BasicMetaObject<HsqlRoot> getMetaObject() {
      return META;
    }
  }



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


  /**
   * A database element whose only child family is schemas; names and flags live in the delegate,
   * while the substituted flag and the id lookup are held here.
   */
  static final class Database extends BaseRegularNamedElement<HsqlDatabase> implements HsqlDatabase {
    private boolean mySubstituted = false;

    private Database(@NotNull BaseFamily<HsqlDatabase, Database> parentFamily,
                     @Nullable HsqlDatabase delegate) {
      super(parentFamily, delegate);
      // The schema family is created in the constructor and never reassigned, so getSchemas,
      // getFamilies and familyOf always return the same instance.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a database must only be placed in a
      // family owned by a Root.
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HsqlDatabase, Database> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<HsqlDatabase, Database>)super.getParentFamily();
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

    @NotNull
    @Override
    public HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens every family into one sequence; with schemas as the only family, this yields the
      // schemas in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    /**
     * True when at least one schema exists.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    private final BaseNamingFamily<? extends HsqlSchema, Schema> mySchemas;

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      HsqlGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * A database is not inside a schema, so this is always null.
     */
    @Override
    @Nullable
    public BasicSchema getSchema() {
      return null;
    }

    @NotNull
    @Override
    public Database getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends HsqlSchema> getSchemas() {
      return mySchemas;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Schemas are the only kind held here; any other kind gives null.
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }

      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Setting the same name again returns early, so nothing is marked modified and no rename
     * handling runs.
     */
    @Override
    public void setName(@NotNull String value) {
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because getName reads straight from
      // the delegate and the rename handler needs the previous value.
      String oldName = getName();
      myDelegate.setName(value);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter returns early when the value is unchanged and calls modifying before writing, so
     * the model sees the change before the delegate is updated.
     */
    @Override
    public void setNameSurrogate(boolean value) {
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the delegate-backed setters, this passes false to modifying and keeps the flag on
     * this object, so it is not exported with the delegate's properties.
     */
    public void setSubstituted(boolean value) {
      if (mySubstituted == value) return;
      modifying(false);
      mySubstituted = value;
      HsqlGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean value) {
      if (myDelegate.isCurrent() == value) return;
      modifying(true);
      myDelegate.setCurrent(value);
    }

    /**
     * Long.MIN_VALUE means "no object id": such elements are never stored, so they cannot be found
     * by id and need no removal.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }
    /**
     * Maps object ids to elements of this database; a second registration under the same id
     * replaces the first.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for an id that was never registered, was deregistered, or is Long.MIN_VALUE.
      return myIdentifiedElements.get(objectId);
    }
  }

  /**
   * A schema element that keeps its scalar state in a delegate and owns one child family per
   * object kind it can contain.
   */
  static final class Schema extends BaseRegularNamedElement<HsqlSchema> implements HsqlSchema {
    /**
     * The six families are created eagerly, so every family getter, hasChildren and getChildren
     * see a non-null family even for an empty schema.
     */
    private final BaseNamingFamily<? extends HsqlSequence, Sequence> mySequences =
      new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends HsqlTable, Table> myTables =
      new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends HsqlView, View> myViews =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends HsqlRoutine, Routine> myRoutines =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends HsqlSynonym, Synonym> mySynonyms =
      new BaseNamingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);
    private final BaseNamingIdentifyingFamily<? extends HsqlDefType, DefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ALIAS_TYPE, DefType::new);

    private Schema(@NotNull BaseFamily<HsqlSchema, Schema> parentFamily, @Nullable HsqlSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The owner of a schema's parent family is always the database element, so this cast holds
      // as long as schemas are only created by a database's family.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<HsqlSchema, Schema>)super.getParentFamily();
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

    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family, in the same order as getFamilies returns them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in the same order as getFamilies; each kind's position must match its
      // family's position.
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW,
                           ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySequences, myTables, myViews, myRoutines, mySynonyms, myDefTypes);
    }

    @Override
    public boolean hasChildren() {
      // A schema with only empty families reports no children, even though the families themselves
      // exist.
      return !mySequences.isEmpty() ||
             !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySynonyms.isEmpty() ||
             !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // A schema is its own schema, so code walking up from any child stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlSequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends HsqlView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlSynonym> getSynonyms() {
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends HsqlDefType> getDefTypes() {
      return myDefTypes;
    }

    /**
     * Each kind maps to exactly one family; any kind not listed, including SCHEMA itself, gives
     * null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE)
        return mySequences;
      if (kind == ObjectKind.TABLE)
        return myTables;
      if (kind == ObjectKind.VIEW)
        return myViews;
      if (kind == ObjectKind.ROUTINE)
        return myRoutines;
      if (kind == ObjectKind.SYNONYM)
        return mySynonyms;
      if (kind == ObjectKind.ALIAS_TYPE)
        return myDefTypes;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns early, so no modification is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) return;
      // The change is flagged before the delegate is written, so the old state is still readable
      // when the model reacts.
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs it
      // afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below follows the same pattern: an unchanged value returns at once, so only a
      // real change is flagged as a modification.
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
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // Timestamps may be null, so they are compared with eq rather than equals.
      if (HsqlImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Unlike the other properties, this flag lives on the element itself, not in the delegate, so
     * it is not covered by exportProperties or importProperties.
     */
    private boolean mySubstituted = false;

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This passes false where the delegate-backed setters pass true, so a substitution change is
      // flagged differently from a property edit.
      modifying(false);
      mySubstituted = substituted;
      // The helper is called after the field is written, so it sees the new value.
      HsqlGeneratedModelUtil.setSubstituted(this);
    }
  }


  /**
   * Model element for an HSQL sequence; its state lives in the delegate, and every change
   * marks the model as modified.
   */
  static final class Sequence extends BaseRegularNamedElement<HsqlSequence> implements HsqlSequence {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    private Sequence(@NotNull BaseFamily<HsqlSequence, Sequence> parentFamily, @Nullable HsqlSequence myDelegate) {
      super(parentFamily, myDelegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a sequence must only be placed in a
      // family owned by a Schema.
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlSequence, Sequence> getParentFamily() {
      // The cast assumes the family given at construction is a naming family; any other family
      // type fails here.
      return (BaseNamingFamily<HsqlSequence, Sequence>) super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement) this, ofKind);
    }

    /**
     * A sequence has no child families, so children, family kinds and families are all empty and
     * familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    @Override
    public @NotNull String identity() {
      // The no-argument identity uses the actual form, the same as identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

                  @NotNull
    public String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

                  @NotNull
    public String identity(boolean actual) {
      return HsqlGeneratedModelUtil.identity((BasicElement) this, actual);
    }

                  @NotNull
    public String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

                  @Nullable
    @Override
    public String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      HsqlGeneratedModelUtil.setComment(this, value);
    }

    /**
     * Cache size is not tracked for this element: the getter always reports -1 and the setter
     * discards its argument.
     */
    @Override
    public long getCacheSize() {
      return -1;
    }

    @Override
    public void setCacheSize(long _size) {
    }

    /**
     * Cycling is not tracked either: isCycled is always false and setCycled ignores its value.
     */
    @Override
    public boolean isCycled() {
      return false;
    }

    @Override
    public void setCycled(boolean _b) {
    }

                  @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not null, so in practice this delegates straight to the schema's
      // database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }
    @Override
    public void setName(@NotNull String n) {
      // Equal names return early so an unchanged name neither marks the model modified nor
      // triggers rename handling.
      if (myDelegate.getName().equals(n)) return;
      // The model is marked as modified before the delegate is written, the same order every
      // setter here follows.
      modifying(true);
      // The old name is read before the delegate changes so that handleRename receives the
      // previous value.
      String oldN = getName();
      myDelegate.setName(n);
      HsqlGeneratedModelUtil.handleRename(this, oldN);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean s) {
      // Like the other flag setters, this returns early when the value is unchanged, so only a
      // real change marks the model modified.
      if (myDelegate.isNameSurrogate() == s) return;
      modifying(true);
      myDelegate.setNameSurrogate(s);
    }
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }
    @Override
    public void setNameScripted(boolean s) {
      if (myDelegate.isNameScripted() == s) return;
      modifying(true);
      myDelegate.setNameScripted(s);
    }
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }
    @Override
    public void setNameQuoted(boolean q) {
      if (myDelegate.isNameQuoted() == q) return;
      modifying(true);
      myDelegate.setNameQuoted(q);
    }
    @Override
  public boolean isOutdated() {
    return myDelegate.isOutdated();
  }
    @Override
  public void setOutdated(boolean s) {
    if (myDelegate.isOutdated() == s) return;
    modifying(true);
    myDelegate.setOutdated(s);
  }
    @Override
    public @NotNull SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }
    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity identity) {
      // Identities are compared with equals, so an equal but distinct instance counts as no change
      // and is not stored.
      if (myDelegate.getSequenceIdentity().equals(identity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(identity);
    }

                  }


  /**
   * Synonym element of a schema; its state is kept in the delegate HsqlSynonym.
   */
  static final class Synonym extends BaseModel.BaseRegularNamedElement<HsqlSynonym> implements HsqlSynonym {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseModel.BaseFamily<HsqlSynonym, Synonym> parentFamily, @Nullable HsqlSynonym delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a synonym's family is always taken to be a Schema; a family owned by anything
      // else would fail this cast with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<HsqlSynonym, Synonym> getParentFamily() {
      // The parent family is assumed to be a naming family, so this cast fails for any other
      // family type.
      return (BaseModel.BaseNamingFamily<HsqlSynonym, Synonym>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A synonym is a leaf: it has no children, no families, and familyOf returns null for every
     * kind.
     */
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      // The target object kind is fixed at NONE, and setTargetObjectKind below ignores its
      // argument, so a kind set on a synonym is not stored.
      return ObjectKind.NONE;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {}

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch is reached only if that contract is
      // broken.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again returns at once, so modifying(true) and rename handling
      // never run for a no-op.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model is marked as changing
      // before any state differs.
      modifying(true);
      // The old name is read before the delegate is updated; after setName it would already hold
      // the new value and handleRename would get the wrong name.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each boolean setter returns early when the flag already matches, so only a real change
      // calls modifying(true).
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
    public @Nullable String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override
    public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
      // HsqlImplModel.eq is used rather than equals because either side may be null; an unchanged
      // value returns without marking the model modified.
      if (HsqlImplModel.eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override
    public @Nullable String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (HsqlImplModel.eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override
    public @Nullable String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (HsqlImplModel.eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }
  }


  /**
   * Table element of the HSQL model: name, comment and flag state live in the HsqlTable delegate,
   * and child objects are held in six per-kind families created with this table as owner.
   */
  static final class Table extends BaseRegularNamedElement<HsqlTable> implements HsqlTable {
    private final BasePositioningNamingFamily<? extends HsqlTableColumn, TableColumn> myColumns;
    private final BaseNamingIdentifyingFamily<? extends HsqlIndex, Index> myIndices;
    private final BaseNamingFamily<? extends HsqlKey, Key> myKeys;
    private final BaseNamingFamily<? extends HsqlForeignKey, ForeignKey> myForeignKeys;
    private final BaseNamingFamily<? extends HsqlCheck, Check> myChecks;
    private final BaseNamingFamily<? extends HsqlTrigger, Trigger> myTriggers;

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * The delegate may be null here, but every property accessor below casts and dereferences it,
     * so those calls require a non-null delegate.
     */
    private Table(@NotNull BaseFamily<HsqlTable, Table> parentFamily, @Nullable HsqlTable delegate) {
      super(parentFamily, delegate);
      // Columns use a positioning family so their order is kept; the other child kinds are ordered
      // by naming only, and indices additionally by identity.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The parent family's owner is always a Schema for a table; the cast depends on tables being
      // created only inside a schema's table family.
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HsqlTable, Table> getParentFamily() {
      // Narrows the inherited family type; this holds because a table is constructed only with a
      // naming family of tables as its parent.
      return (BaseNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return this.getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HsqlTable)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HsqlTable)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public HsqlImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; an empty family contributes nothing, so a table
      // with no children yields an empty iterable.
      return JBIterable.from(this.getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in the same order as getFamilies so that kinds and families line up index by
      // index.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order here fixes the iteration order of getChildren: columns first, then indices,
      // keys, foreign keys, checks and triggers.
      return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    }

    /**
     * True as soon as any one of the six families holds an element.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity always includes the surrogate part.
      return this.identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared non-null, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends HsqlTableColumn> getColumns() {
      BasePositioningNamingFamily myColumns = this.myColumns;
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<? extends HsqlIndex> getIndices() {
      BaseNamingIdentifyingFamily myIndices = this.myIndices;
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlKey> getKeys() {
      BaseNamingFamily myKeys = this.myKeys;
      return myKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlForeignKey> getForeignKeys() {
      BaseNamingFamily myForeignKeys = this.myForeignKeys;
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlCheck> getChecks() {
      BaseNamingFamily myChecks = this.myChecks;
      return myChecks;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends HsqlTrigger> getTriggers() {
      BaseNamingFamily myTriggers = this.myTriggers;
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each child kind to its family; any kind not among the six listed in getFamilyKinds
      // yields null rather than an exception.
      if (kind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      else if (kind == ObjectKind.INDEX) {
        return this.myIndices;
      }
      else if (kind == ObjectKind.KEY) {
        return this.myKeys;
      }
      else if (kind == ObjectKind.FOREIGN_KEY) {
        return this.myForeignKeys;
      }
      else if (kind == ObjectKind.CHECK) {
        return this.myChecks;
      }
      else {
        return kind == ObjectKind.TRIGGER ? this.myTriggers : null;
      }
    }

    @Override
    @NotNull
    public String getName() {
      return ((HsqlTable)myDelegate).getName();
    }

    /**
     * The change is applied only when the name differs, so renaming to the same value neither
     * marks the element modified nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      // Throws if the delegate's current name is null, since equals is called on it.
      if (!((HsqlTable)myDelegate).getName().equals(name)) {
        // modifying(true) is called before the delegate changes, so whatever it checks or records
        // sees the element in its pre-change state.
        this.modifying(true);
        // The old name is read before the delegate is updated; handleRename needs it, and reading
        // it afterwards would return the new name.
        String oldName = this.getName();
        ((HsqlTable)myDelegate).setName(name);
        HsqlGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlTable)myDelegate).isNameSurrogate();
    }

    /**
     * Like the other flag setters, this is a no-op when the value is unchanged, so repeated sets
     * do not mark the element modified.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HsqlTable)myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlTable)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlTable)myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlTable)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlTable)myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    @Nullable
    public String getComment() {
      return ((HsqlTable)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Uses the null-tolerant eq because a comment may be null; setting null over null counts as
      // no change.
      if (!HsqlImplModel.eq(((HsqlTable)myDelegate).getComment(), comment)) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlTable)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlTable)myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setOutdated(outdated);
      }
    }

    @Override
    public boolean isSystem() {
      return ((HsqlTable)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((HsqlTable)myDelegate).isSystem() != system) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setSystem(system);
      }
    }

    @Override
    public boolean isTemporary() {
      return ((HsqlTable)myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((HsqlTable)myDelegate).isTemporary() != temporary) {
        this.modifying(true);
        ((HsqlTable)myDelegate).setTemporary(temporary);
      }
    }
  }

  /**
   * Column element of an HSQL table. Simple properties are read and written through myDelegate;
   * derived behavior such as auto-increment, computed, naming and identity is routed to
   * HsqlGeneratedModelUtil.
   */
  static final class TableColumn extends BaseRegularNamedElement<HsqlTableColumn> implements HsqlTableColumn {
    private TableColumn(@NotNull BaseFamily<HsqlTableColumn, TableColumn> parentFamily, @Nullable HsqlTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public boolean isAutoInc() {
      return HsqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      HsqlGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return HsqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      HsqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is always a Table for a column, so this cast is expected to
      // hold.
      return (Table)this.getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HsqlTableColumn, TableColumn> getParentFamily() {
      // Columns live in a positioning family, which is why getPosition and setPosition exist
      // alongside the name.
      return (BasePositioningNamingFamily<HsqlTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * A column is a leaf. It has no child families, so the child queries below return empty
     * results or null.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import pass straight to the delegate without the unchanged-value check
      // or modifying(true) that the setters use.
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * Returns null for every kind because a column owns no families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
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
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short value) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change and an identical write leaves the model unmodified.
      if (myDelegate.getPosition() == value) return;
      // modifying(true) is called before the delegate is updated, so it runs while the old value
      // is still in place.
      modifying(true);
      myDelegate.setPosition(value);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name is a no-op, so handleRename is not called and nothing is
      // marked modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate changes, because handleRename receives
      // it after the new name is already set.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // eq is used here instead of equals because the comment may be null on either side.
      if (eq(myDelegate.getComment(), value)) return;
      modifying(true);
      myDelegate.setComment(value);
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
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is non-null on both sides, so a plain equals call is enough.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (myDelegate.isNotNull() == value) return;
      modifying(true);
      myDelegate.setNotNull(value);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      if (eq(myDelegate.getSequenceIdentity(), value)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(value);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      if (eq(myDelegate.getDefaultExpression(), value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(value);
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // A null table gives a null schema rather than an exception.
      HsqlTable ref = getTable();
      return ref != null ? ref.getSchema() : null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against a parent that
      // breaks that contract.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }
  }


  /**
   * View element: its stored properties live in the HsqlView delegate, and its only child family
   * is its columns.
   */
  static final class View
  extends BaseRegularNamedElement<HsqlView>
  implements HsqlView {
    private final BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn> myColumns;

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.VIEW;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    /**
     * The null check of the parent family follows the base constructor, which Java runs first.
     */
    private View(@NotNull BaseFamily<HsqlView, View> parentFamily, @Nullable HsqlView delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      // The column family is created before the view registers itself, so the view is fully built
      // when other code finds it by object id.
      this.myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
      ((Database)this.getDatabase()).registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is taken to be a Schema; a different owner type fails with
      // ClassCastException.
      Schema schema = (Schema)this.getParentFamily().owner;
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<HsqlView, View> getParentFamily() {
      BaseNamingIdentifyingFamily baseNamingIdentifyingFamily = (BaseNamingIdentifyingFamily)super.getParentFamily();
      if (baseNamingIdentifyingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return baseNamingIdentifyingFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema schema = this.getParent();
      if (schema == null) {
        $$$reportNull$$$0(4);
      }
      return schema;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((HsqlView)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((HsqlView)this.myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public HsqlImplModel getModel() {
      HsqlImplModel hsqlImplModel = this.getParent().getModel();
      if (hsqlImplModel == null) {
        $$$reportNull$$$0(7);
      }
      return hsqlImplModel;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable jBIterable = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (jBIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jBIterable;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens each family into its elements, so the children are exactly the view's columns.
      JBIterable jBIterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      if (jBIterable == null) {
        $$$reportNull$$$0(9);
      }
      return jBIterable;
    }

    /**
     * Must stay consistent with getFamilies() and familyOf(): COLUMN is the only kind, matching
     * the single myColumns family.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn>> list = Collections.singletonList(this.myColumns);
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    /**
     * True when the view has at least one column.
     */
    public boolean hasChildren() {
      return !this.myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Same as identity(true), meaning a surrogate name is included in the identity.
      String string = this.identity(true);
      if (string == null) {
        $$$reportNull$$$0(12);
      }
      return string;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable jBIterable = HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (jBIterable == null) {
        $$$reportNull$$$0(13);
      }
      return jBIterable;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String string = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (string == null) {
        $$$reportNull$$$0(14);
      }
      return string;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String string = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (string == null) {
        $$$reportNull$$$0(15);
      }
      return string;
    }

    @NotNull
    public String getDisplayName() {
      String string = HsqlGeneratedModelUtil.getDisplayName(this);
      if (string == null) {
        $$$reportNull$$$0(16);
      }
      return string;
    }

    @Override
    public boolean isInvalid() {
      return HsqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean newInvalid) {
      HsqlGeneratedModelUtil.setInvalid(this, newInvalid);
    }

    @Override
    public boolean isObfuscated() {
      return HsqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HsqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> list = HsqlGeneratedModelUtil.getErrors(this);
      if (list == null) {
        $$$reportNull$$$0(17);
      }
      return list;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      HsqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience overload; with no arguments it passes an empty list, which clears the
     * errors through the list overload.
     */
    public void setErrors(SourceError ... errors) {
      this.setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return HsqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      HsqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = this.getParent();
      return element != null ? element.getDatabase() : null;
    }

    /**
     * Views have no indices, keys, foreign keys or checks; the four getters below return the
     * shared empty NullFamily instead of null.
     */
    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(19);
      }
      return (ModFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(20);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(21);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(22);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends HsqlViewColumn> getColumns() {
      BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn> basePositioningNamingFamily = this.myColumns;
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(23);
      }
      return basePositioningNamingFamily;
    }

    /**
     * Only COLUMN maps to a family; every other kind returns null.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(24);
      }
      if (kind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return ((HsqlView)this.myDelegate).getObjectId();
    }

    /**
     * Order matters: the old id must be deregistered before the delegate changes, because
     * getObjectId() reads the delegate; after setObjectId it returns the new id, so the
     * registration would be made under that new key.
     */
    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so modifying(true) is not signalled and the registry is
      // left untouched.
      if (((HsqlView)this.myDelegate).getObjectId() == objectId) {
        return;
      }
      this.modifying(true);
      Database database = (Database)this.getDatabase();
      database.deregisterIdentifiedElement(this.getObjectId());
      ((HsqlView)this.myDelegate).setObjectId(objectId);
      database.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String string = ((HsqlView)this.myDelegate).getName();
      if (string == null) {
        $$$reportNull$$$0(25);
      }
      return string;
    }

    /**
     * Setters in this class share one pattern: return early when the value is unchanged, otherwise
     * call modifying(true) before writing to the delegate, so a no-op set never marks the element
     * as modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(26);
      }
      // The delegate's name is taken as non-null here; getName() reports an IllegalStateException
      // if the delegate returns null.
      if (((HsqlView)this.myDelegate).getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name and getName() reads the delegate.
      String oldName = this.getName();
      ((HsqlView)this.myDelegate).setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlView)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HsqlView)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlView)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlView)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlView)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlView)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((HsqlView)this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (HsqlImplModel.eq(((HsqlView)this.myDelegate).getComment(), comment)) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlView)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlView)this.myDelegate).isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HsqlView)this.myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((HsqlView)this.myDelegate).getSourceTextLength() == sourceTextLength) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((HsqlView)this.myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((HsqlView)this.myDelegate).isSystem() == system) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setSystem(system);
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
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
        case 18:
          args[0] = "errors";
          break;
        case 24:
          args[0] = "kind";
          break;
        case 26:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$View";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$View";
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
        // Both identity overloads share this method name, so two indices map to it.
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
        case 17:
          args[1] = "getErrors";
          break;
        case 19:
          args[1] = "getIndices";
          break;
        case 20:
          args[1] = "getKeys";
          break;
        case 21:
          args[1] = "getForeignKeys";
          break;
        case 22:
          args[1] = "getChecks";
          break;
        case 23:
          args[1] = "getColumns";
          break;
        case 25:
          args[1] = "getName";
          break;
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
        case 18:
          args[2] = "setErrors";
          break;
        case 24:
          args[2] = "familyOf";
          break;
        case 26:
          args[2] = "setName";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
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
   * A column of a view: an adapter over a delegate HsqlViewColumn, owned by a positioning, naming
   * family whose owner is a View. It has no child families, so child queries return empty and
   * familyOf always returns null.
   */
  static final class ViewColumn extends BaseRegularNamedElement<HsqlViewColumn> implements HsqlViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseFamily<HsqlViewColumn, ViewColumn> parentFamily, @Nullable HsqlViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The cast assumes this column was created in a family owned by a View; any other owner
      // would fail here with ClassCastException.
      @SuppressWarnings("unchecked") View t = (View)this.getParentFamily().owner;
      return t;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HsqlViewColumn, ViewColumn> getParentFamily() {
      // Narrows the family type; the constructor accepts any BaseFamily, so this relies on view
      // columns being placed only in a positioning, naming family.
      return (BasePositioningNamingFamily<HsqlViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return this.getParent();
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
    public @NotNull HsqlImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return HsqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return HsqlGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      HsqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return HsqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      HsqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so the null branch only guards a broken family link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      HsqlView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position is a short, so a view holds at most 32767 columns by position.
     */
    @Override
    public short getPosition() {
      return this.myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change; a no-op assignment leaves the element unmarked.
      if (this.myDelegate.getPosition() == position) return;

      // The element is marked as modified before the delegate changes, so the change is recorded
      // even if the delegate write throws.
      this.modifying(true);
      this.myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names compare with equals, so a change of case alone counts as a rename.
      if (this.myDelegate.getName().equals(name)) return;

      this.modifying(true);
      // The old name is read before the delegate is updated; handleRename needs it, and reading it
      // afterwards would return the new name.
      String oldName = getName();
      this.myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (this.myDelegate.isNameSurrogate() == nameSurrogate) return;

      this.modifying(true);
      this.myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return this.myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.myDelegate.isNameScripted() == nameScripted) return;

      this.modifying(true);
      this.myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return this.myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.myDelegate.isNameQuoted() == nameQuoted) return;

      this.modifying(true);
      this.myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null, so comparison goes through eq rather than equals.
      if (eq(this.myDelegate.getComment(), comment)) return;

      this.modifying(true);
      this.myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return this.myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (this.myDelegate.isOutdated() == outdated) return;

      this.modifying(true);
      this.myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (this.myDelegate.getDataType().equals(dataType)) return;

      this.modifying(true);
      this.myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return this.myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (this.myDelegate.isNotNull() == notNull) return;

      this.modifying(true);
      this.myDelegate.setNotNull(notNull);
    }
  }

  /**
   * Index is a leaf of the model. It has no families and no children, and all of its state is read
   * from and written to the delegate.
   */
  static final class Index extends BaseRegularNamedElement<HsqlIndex> implements HsqlIndex {
    /**
     * Every index is entered in the database registry under its object id as soon as it is built.
     * The parent family must already have its owning table, because getDatabase() goes through
     * getParent().
     */
    private Index(@NotNull BaseFamily<HsqlIndex, Index> parentFamily, @Nullable HsqlIndex delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of an index's parent family is always a Table, so this cast depends on indexes
      // being created only inside table families.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<HsqlIndex, Index> getParentFamily() {
      return (BaseNamingIdentifyingFamily<HsqlIndex, Index>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // This is consistent with hasChildren(), getFamilies() and getFamilyKinds(), which all
      // report that an index has no children.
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part, the same as identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getCondition() {
      return HsqlGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      HsqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return HsqlGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      HsqlGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isFunctionBased() {
      return HsqlGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      HsqlGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // If there is no parent, this returns null instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema comes from the table, and it is null when there is no table.
      HsqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Indexes own no families, so every kind maps to null.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Setting the current id again returns early, so the element is neither marked modified nor
     * re-registered.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Drop the entry under the old id first: getObjectId() reads the delegate, so after the next
      // line it would return the new id and the old entry would stay registered.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Register under the new id only after the delegate holds it, so the registry and
      // getObjectId() agree.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so the model is not marked dirty and no
      // rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read the old name before the delegate changes it, because handleRename needs the previous
      // name.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Like the other flag setters, an unchanged value returns before modifying(true), so repeated
     * calls leave the model unmodified.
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
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only an empty list replacing an empty list is skipped. Any other call marks the element
      // modified, even if the new list equals the current one element for element.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: only an empty set replacing an empty set is skipped.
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
  }

    /**
     * Key of a table in the HSQL model. Every property read or write goes to the wrapped HsqlKey
     * delegate, and the parent is always the Table that owns the family this key sits in.
     */
    static final class Key extends BaseRegularNamedElement<HsqlKey> implements HsqlKey {
        @NotNull
        public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.KEY;
            if (kind == null) {
                $$$reportNull$$$0(0);
            }

            return kind;
        }

        private Key(@NotNull BaseFamily<HsqlKey, Key> parentFamily, @Nullable HsqlKey delegate) {
            super(parentFamily, delegate);
            if (parentFamily == null) {
                $$$reportNull$$$0(1);
            }
        }

        @NotNull
        public Table getParent() {
            // The owner of the parent family is assumed to be a Table, so a family owned by any
            // other type fails here with a ClassCastException.
            Table owner = (Table)this.getParentFamily().owner;
            if (owner == null) {
                $$$reportNull$$$0(2);
            }

            return owner;
        }

        @NotNull
        public BaseNamingFamily<HsqlKey, Key> getParentFamily() {
            // The constructor accepts any BaseFamily, but this getter narrows it to
            // BaseNamingFamily, so a key created in a non-naming family fails here with a
            // ClassCastException.
            BaseNamingFamily family = (BaseNamingFamily)super.getParentFamily();
            if (family == null) {
                $$$reportNull$$$0(3);
            }

            return family;
        }

        @NotNull
        public BasicElement getDasParent() {
            Table parent = this.getParent();
            if (parent == null) {
                $$$reportNull$$$0(4);
            }

            return parent;
        }

        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
                $$$reportNull$$$0(5);
            }

            ((HsqlKey)this.myDelegate).exportProperties(consumer);
        }

        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
                $$$reportNull$$$0(6);
            }

            ((HsqlKey)this.myDelegate).importProperties(_properties);
        }

        @NotNull
        public HsqlImplModel getModel() {
            // The model is always the parent table's model and is never stored in the key itself.
            HsqlImplModel model = this.getParent().getModel();
            if (model == null) {
                $$$reportNull$$$0(7);
            }

            return model;
        }

        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<? extends BasicModElement> children = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
            if (children == null) {
                $$$reportNull$$$0(8);
            }

            return children;
        }

        /**
         * A key is a leaf element. It has no child families and no children, and familyOf returns
         * null for every kind.
         */
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            JBIterable children = JBIterable.empty();
            if (children == null) {
                $$$reportNull$$$0(9);
            }

            return children;
        }

        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> kinds = Collections.emptyList();
            if (kinds == null) {
                $$$reportNull$$$0(10);
            }

            return kinds;
        }

        @NotNull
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
        public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        public String identity() {
            // With no argument, the identity includes surrogate names, the same as identity(true).
            String identity = this.identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }

            return identity;
        }

        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            Iterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }

            return predecessors;
        }

        @NotNull
        public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String order = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            if (order == null) {
                $$$reportNull$$$0(14);
            }

            return order;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }

            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }

            return displayName;
        }

        @Nullable
        public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
        }

        public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
        }

        @Nullable
        public String getUnderlyingIndexName() {
            return HsqlGeneratedModelUtil.getUnderlyingIndexName(this);
        }

        public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            HsqlGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
        }

        public boolean isDisabled() {
            return HsqlGeneratedModelUtil.isDisabled(this);
        }

        public void setDisabled(boolean disabled) {
            HsqlGeneratedModelUtil.setDisabled(this, disabled);
        }

        public boolean isDeferrable() {
            return HsqlGeneratedModelUtil.isDeferrable(this);
        }

        public void setDeferrable(boolean deferrable) {
            HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
        }

        public boolean isInitiallyDeferred() {
            return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
        }

        public void setInitiallyDeferred(boolean initiallyDeferred) {
            HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
        }

        public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
        }

        public BasicDatabase getDatabase() {
            BasicElement parent = this.getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @Nullable
        public HsqlSchema getSchema() {
            // The schema is taken from getTable, not from getParent. It is null only when getTable
            // returns null.
            HsqlTable table = this.getTable();
            return table == null ? null : table.getSchema();
        }

        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) {
                $$$reportNull$$$0(17);
            }

            return null;
        }

        @NotNull
        public String getName() {
            String varName = ((HsqlKey)this.myDelegate).getName();
            if (varName == null) {
                $$$reportNull$$$0(18);
            }

            return varName;
        }

        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(19);
            }

            // A rename with an equal name is a no-op, so nothing is marked modified and no rename
            // handling runs.
            if (!((HsqlKey)this.myDelegate).getName().equals(name)) {
                // The element is marked as modified before the delegate changes, so the change is
                // recorded before the new value becomes visible.
                this.modifying(true);
                // The old name has to be read before the delegate is updated, because handleRename
                // needs the previous name to re-register the key under its new one.
                String oldName = this.getName();
                ((HsqlKey)this.myDelegate).setName(name);
                HsqlGeneratedModelUtil.handleRename(this, oldName);
            }
        }

        public boolean isNameSurrogate() {
            return ((HsqlKey)this.myDelegate).isNameSurrogate();
        }

        public void setNameSurrogate(boolean nameSurrogate) {
            // Each boolean setter writes only on an actual change, so setting the current value
            // never marks the element as modified.
            if (((HsqlKey)this.myDelegate).isNameSurrogate() != nameSurrogate) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameSurrogate(nameSurrogate);
            }
        }

        public boolean isNameScripted() {
            return ((HsqlKey)this.myDelegate).isNameScripted();
        }

        public void setNameScripted(boolean nameScripted) {
            if (((HsqlKey)this.myDelegate).isNameScripted() != nameScripted) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameScripted(nameScripted);
            }
        }

        public boolean isNameQuoted() {
            return ((HsqlKey)this.myDelegate).isNameQuoted();
        }

        public void setNameQuoted(boolean nameQuoted) {
            if (((HsqlKey)this.myDelegate).isNameQuoted() != nameQuoted) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setNameQuoted(nameQuoted);
            }
        }

        public boolean isOutdated() {
            return ((HsqlKey)this.myDelegate).isOutdated();
        }

        public void setOutdated(boolean outdated) {
            if (((HsqlKey)this.myDelegate).isOutdated() != outdated) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setOutdated(outdated);
            }
        }

        @NotNull
        public List<String> getColNames() {
            List<String> colNames = ((HsqlKey)this.myDelegate).getColNames();
            if (colNames == null) {
                $$$reportNull$$$0(20);
            }

            return colNames;
        }

        public void setColNames(@Nullable List<String> colNames) {
            // Writes only when the old or the new list is non-empty, so replacing an empty list
            // with another empty list does not mark the model as modified. A null argument fails
            // here with a NullPointerException before anything is written, even though the
            // parameter is marked @Nullable.
            if (!colNames.isEmpty() || !((HsqlKey)this.myDelegate).getColNames().isEmpty()) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setColNames(colNames);
            }
        }

        /**
         * The varargs array is wrapped as a fixed-size list view and is not copied. Passing no
         * arguments gives an empty list.
         */
        public void setColNames(String... colNames) {
            this.setColNames(Arrays.asList(colNames));
        }

        public boolean isPrimary() {
            return ((HsqlKey)this.myDelegate).isPrimary();
        }

        public void setPrimary(boolean primary) {
            if (((HsqlKey)this.myDelegate).isPrimary() != primary) {
                this.modifying(true);
                ((HsqlKey)this.myDelegate).setPrimary(primary);
            }
        }

        @Nullable
        public BasicModIndex getUnderlyingIndex() {
            return (BasicModIndex)HsqlGeneratedModelUtil.getUnderlyingIndex(this);
        }

        // Builds and throws the exception for a violated @NotNull contract: argument checks throw
        // IllegalArgumentException, return value checks throw IllegalStateException.
        private static void $$$reportNull$$$0(int i) {
            boolean argument;
            // Codes 1, 5, 6, 17 and 19 belong to null parameters, and every other code belongs to
            // a null return value. The argument format takes three arguments (parameter, class,
            // method) and the return format takes two (class, method), which is why the array size
            // depends on this flag.
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 17:
                case 19:
                    argument = true;
                    break;
                default:
                    argument = false;
                    break;
            }
            String format = argument
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
            Object[] args = new Object[argument ? 3 : 2];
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
                    // For return value checks the first slot holds the class name, and the second
                    // slot holds the method name.
                    args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$Key";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 17:
                case 19:
                    args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$Key";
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
                // Codes 12 and 15 both come from identity methods: 12 from the no-argument
                // overload and 15 from identity(boolean).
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
                default:
                    // Code 0 comes from getKind and falls through to this default branch.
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
                default:
                    break;
            }
            String message = String.format(format, args);
            // For example, code 19 produces "Argument for @NotNull parameter 'name' of
            // com/intellij/database/dialects/hsql/model/HsqlImplModel$Key.setName must not be
            // null" as an IllegalArgumentException.
            throw argument ? new IllegalArgumentException(message) : new IllegalStateException(message);
        }
    }


  /**
   * Model-side wrapper for an HSQL foreign key: every property is read from and written to
   * myDelegate, and each setter returns early when the value would not change, so modifying(true)
   * is raised only for a real change.
   */
  static final class ForeignKey extends BaseRegularNamedElement<HsqlForeignKey> implements HsqlForeignKey {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<HsqlForeignKey, ForeignKey> parentFamily, @Nullable HsqlForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is assumed to be a Table; a foreign key placed in a family
      // owned by anything else fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlForeignKey, ForeignKey> getParentFamily() {
      // The cast relies on foreign keys always living in a naming family, which the constructor's
      // BaseFamily parameter alone does not enforce.
      return (BaseNamingFamily<HsqlForeignKey, ForeignKey>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Even though getChildren and getFamilies are empty, the DAS child view is computed by
     * HsqlGeneratedModelUtil and is not necessarily empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this,kind);
    }

    /**
     * A foreign key owns no model children, so child, family-kind and family queries all return
     * empty results and familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part; call identity(false) when a surrogate name
     * must not contribute.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this,includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this,comment);
    }

    @Override
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this,disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HsqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      HsqlGeneratedModelUtil.setDeferrable(this,deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      HsqlGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null check here is only defensive and normally
      // passes the table's database through.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is reached through the table rather than getParent, and is null when no table
      // is resolved.
      HsqlTable table = ((HsqlForeignKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The early return must come before modifying(true); otherwise assigning the same name would
      // still mark the model as modified and run rename handling for nothing.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the previous and the new name; reading it after setName would yield the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this,oldName);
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
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the "both empty" case short-circuits; two equal non-empty lists still count as a
      // change. A null argument fails here with a NullPointerException despite the annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience overload; Arrays.asList gives a fixed-size list backed by the argument
     * array, which is then handed to the delegate.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // eq compares two nullable values, so clearing an already null reference schema name is
      // treated as no change.
      if (eq(myDelegate.getRefSchemaName(),refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(),refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(),refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only an empty-to-empty assignment is skipped, and null is not
      // accepted in practice.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    /**
     * CascadeRule is non-null on both sides, so equals is used directly; the same holds for
     * setOnUpdate.
     */
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

  }


  /**
   * A check constraint owned by a table; names and flags live in the delegate, and derived values
   * such as comment, identity and display order come from HsqlGeneratedModelUtil.
   */
  final static class Check extends BaseRegularNamedElement<HsqlCheck> implements HsqlCheck {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    private Check(@NotNull BaseFamily<HsqlCheck, Check> parentFamily, @Nullable HsqlCheck delegate) {super(parentFamily, delegate);}

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is always a Table here, so the cast relies on checks only ever
      // being placed in a table's family.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlCheck, Check> getParentFamily() {
      // Narrowed to a naming family, which the rename handling and name lookups depend on.
      return (BaseNamingFamily<HsqlCheck, Check>)super.getParentFamily();
    }

    @Override
    public @NotNull
    BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      // The model is reached through the parent table, so a check never holds its own model
      // reference.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A check is a leaf: it has no child families, so all child and family queries return empty
     * and familyOf returns null.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
    public void setComment(final @Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HsqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards against an owner cast that
      // yields null.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public @Nullable String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is taken from the table, and is null when there is no table.
      HsqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Compares against the delegate's name first so an unchanged name neither marks the model
     * modified nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // The element is flagged as modified before any field changes, so the change is recorded
      // even if a later step fails.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it to
      // fix references keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips the modified mark when the value is unchanged; the same pattern
      // follows for quoted, scripted and outdated.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Returns early only when the new and stored lists are both empty, so a non-empty list
      // always marks the element modified even if it equals the stored one; a null argument throws
      // here before anything changes.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Varargs convenience that wraps the names as a list and passes them to the list setter, so
      // the same empty-list rule applies.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // Uses eq rather than equals so two null predicates count as equal and a null stored
      // predicate cannot throw.
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }

  }


  /**
   * Routine element of an HSQL schema; name, flags, comment and routine metadata are read from and
   * written to myDelegate, while arguments live in this element's own positioning family.
   */
  static final class Routine extends BaseRegularNamedElement<HsqlRoutine> implements HsqlRoutine {
    /**
     * Arguments are kept in declaration order and looked up by name; Argument::new builds each
     * child with this routine as owner.
     */
    private final BasePositioningNamingFamily<? extends HsqlArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<HsqlRoutine, Routine> parentFamily, @Nullable HsqlRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is expected to be a Schema; any other owner makes this cast
      // throw ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlRoutine, Routine> getParentFamily() {
      return (BaseNamingFamily<HsqlRoutine, Routine>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every child family into one sequence; with only the argument family this yields
      // the arguments in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf: ARGUMENT is the only child kind.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always includes surrogate-name information.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return HsqlGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      HsqlGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return HsqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HsqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HsqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HsqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<@NotNull SourceError> getErrors() {
      return HsqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<@NotNull SourceError> errors) {
      HsqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; wraps the array in a fixed-size list view and forwards to the list
     * setter.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only matters if the family owner is
      // missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HsqlArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ARGUMENT has no family here, so callers get null rather than an empty
      // family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return early, so modifying(true) and rename handling run only on a real
      // change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, since handleRename needs both the
      // previous name and the new state.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the delegate holds the new name, with the old name for reference.
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters of this shape skip modifying(true) when the value is unchanged, so writing the
      // same value never marks the model as modified.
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
      // eq compares comments that may be null, so a null-to-null write is a no-op; a plain equals
      // call could throw here.
      if (eq(myDelegate.getComment(), comment)) return;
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
      // Compared with ==, so only a different integer length counts as a change.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // equals is called on the current kind, which the delegate must return non-null as declared.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public @Nullable String getSpecificName() {
      return myDelegate.getSpecificName();
    }

    @Override
    public void setSpecificName(@Nullable String specificName) {
      // Specific name may be null, so eq handles it the same way as the comment.
      if (eq(myDelegate.getSpecificName(), specificName)) return;
      modifying(true);
      myDelegate.setSpecificName(specificName);
    }
  }


  /**
   * Routine argument. It is a leaf element: it has no child families, so getChildren, getFamilies,
   * getFamilyKinds and familyOf all return empty or null.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<HsqlArgument> implements HsqlArgument {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(
      @NotNull BaseModel.BaseFamily<HsqlArgument, Argument> parentFamily,
      @Nullable HsqlArgument original
    ) {
      super(parentFamily, original);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owner cast assumes every argument family is owned by a Routine; an argument attached
      // to any other owner fails here with a ClassCastException.
      Routine owner = (Routine)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<HsqlArgument, Argument> getParentFamily() {
      // Arguments always live in a positioning family, so the wider family type from super is
      // narrowed here to expose position-aware operations.
      return (BaseModel.BasePositioningNamingFamily)super.getParentFamily();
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
    public HsqlImplModel getModel() {
      // The model is reached through the parent routine rather than stored, so an argument follows
      // its routine into whatever model holds it.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      return false;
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate naming; callers needing the non-surrogate form
      // use identity(false).
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return HsqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      HsqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so this null check only matters if the owner field is null
      // at runtime.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public HsqlSchema getSchema() {
      HsqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child kinds exist under an argument, so every kind maps to no family.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change and an identical write leaves the element unmarked.
      if (myDelegate.getPosition() == position) return;
      // The element is marked as modified before the delegate is written, so the change is
      // registered before the new value is visible.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A null name throws a NullPointerException from equals despite the @NotNull contract not
      // being enforced.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs it to
      // update whatever is keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      // The rename handling runs after the new name is stored, so it sees both the old and the new
      // name.
      HsqlGeneratedModelUtil.handleRename(this, oldName);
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
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction and data type are compared with equals, so an equal but distinct instance counts
      // as unchanged and is not written.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so a null-tolerant comparison is used
      // instead of equals.
      if (HsqlImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }

  /**
   * Trigger node of the model that keeps its own state in the wrapped HsqlTrigger delegate; each
   * setter below changes that delegate and marks the model modified only when a value really
   * changes.
   */
  static final class Trigger extends BaseRegularNamedElement<HsqlTrigger> implements HsqlTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<HsqlTrigger, Trigger> parentFamily, @Nullable HsqlTrigger delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is cast to Table, so a trigger may only be placed in a family
     * owned by a table.
     */
    @Override
    public @NotNull Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseNamingFamily<HsqlTrigger, Trigger> getParentFamily() {
      return (BaseNamingFamily<HsqlTrigger, Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are exported straight from the delegate, so the wrapper adds no properties of its
     * own.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HsqlTrigger)myDelegate).exportProperties(consumer);
    }

    /**
     * Imported properties go straight into the delegate, with no modified check or mark here.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HsqlTrigger)myDelegate).importProperties(_properties);
    }

    /**
     * The model is reached through the parent table rather than stored on the trigger.
     */
    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Unlike getChildren, this query goes through the shared utility and is not hard-wired to
     * return empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A trigger is a leaf with no child families, so the child, family-kind and family lists are
     * always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes surrogate names, the same as calling identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return HsqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HsqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return HsqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      HsqlGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs convenience that wraps the names in a list and passes them on to the list setter.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return HsqlGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      HsqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return HsqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HsqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HsqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HsqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HsqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HsqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience that wraps the errors in a list and passes them on to the list setter.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // The schema is taken from the trigger's table and is null when there is no table.
      HsqlTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    /**
     * Since a trigger owns no families, null is returned for every kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((HsqlTrigger)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early so that renaming to the same name neither marks the model
      // modified nor triggers rename handling.
      if (((HsqlTrigger)myDelegate).getName().equals(name)) return;
      // The model is marked modified before the delegate changes, the same order every setter here
      // follows.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name to follow the change.
      String oldName = getName();
      ((HsqlTrigger)myDelegate).setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlTrigger)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The model is marked modified only when the flag actually flips.
      if (((HsqlTrigger)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlTrigger)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlTrigger)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlTrigger)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlTrigger)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlTrigger)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlTrigger)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HsqlTrigger)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Setting the same length again is a no-op and leaves the model unmodified.
      if (((HsqlTrigger)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      return ((HsqlTrigger)myDelegate).getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // The turn may be null, so it is compared with eq rather than a plain equals call on the
      // current value.
      if (eq(((HsqlTrigger)myDelegate).getTurn(), turn)) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setTurn(turn);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return ((HsqlTrigger)myDelegate).getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // This early return applies only when both the incoming and the current event sets are
      // empty; any non-empty set marks the model modified even if it equals the current one.
      if (events.isEmpty() && ((HsqlTrigger)myDelegate).getEvents().isEmpty()) return;
      modifying(true);
      ((HsqlTrigger)myDelegate).setEvents(events);
    }
  }


  // Alias type element of a schema; keeps its state in the delegate and registers itself in the database by object id.
  static final class DefType extends BaseRegularNamedElement<HsqlDefType> implements HsqlDefType {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ALIAS_TYPE;
    }

    /**
     * The constructor registers this element under the delegate's current object id, so the
     * delegate's id must already be set when the element is created.
     */
    private DefType(@NotNull BaseFamily<HsqlDefType, DefType> parentFamily, @Nullable HsqlDefType delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<HsqlDefType, DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<HsqlDefType, DefType>)super.getParentFamily();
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
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // An alias type has no child families, so the child, family and kind queries are all empty
      // and familyOf always returns null.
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

    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() { return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }


    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The null check on the parent is redundant here, because getParent is declared NotNull and
      // always returns the family owner cast to Schema.
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() { return myDelegate.getObjectId(); }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op, so modifying is not signalled and the registry is left
      // untouched.
      if (myDelegate.getObjectId() == objectId) return;
      // Each setter signals modifying(true) only after confirming that the value really differs,
      // and always before the delegate is written.
      modifying(true);

      // The element is keyed by its object id in the database, so the old key must be removed
      // before the delegate changes and the new key added after; otherwise lookups by the old id
      // would still find this element, or a lookup by the new id would miss it.
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() { return myDelegate.getName(); }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early, so no modification is signalled and no rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);

      // The old name is read before the delegate changes, so the rename handling receives both the
      // previous name and the new one.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);

      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() { return myDelegate.isNameScripted(); }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);

      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);

      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() { return myDelegate.isOutdated(); }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);

      myDelegate.setOutdated(outdated);
    }
  }
}
