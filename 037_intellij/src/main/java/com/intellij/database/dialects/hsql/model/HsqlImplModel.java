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

      }

    }

  }

}
