package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Version;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * Standalone root that holds only its own properties; the server version starts as null and the
   * dbms as SQLITE.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    private @Nullable Version myServerVersion = null;

    private @NotNull Dbms myDbms = Dbms.SQLITE;

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      final boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
      final Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion)); //NON-NLS
      final Dbms dbms = myDbms;
      // SQLITE is the default and is omitted; importProperties restores it when the "Dbms" key is
      // missing, so the round trip keeps the value.
      if (dbms != null && !SqliteImplModel.eq(dbms, Dbms.SQLITE)) consumer.accept("Dbms", PropertyConverter.export(dbms)); //NON-NLS
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      final String outdated = _properties.get("Outdated"); //NON-NLS
      final String serverVersion = _properties.get("ServerVersion"); //NON-NLS
      final String dbms = _properties.get("Dbms"); //NON-NLS
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // A missing "Dbms" key means SQLITE, matching the default skipped on export.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.SQLITE);
    }

    /**
     * Kept in alphabetical order of constant name, not export order; _DEFAULTS below is matched to
     * this array by index, so both must be reordered together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES: DBMS gets
     * SQLITE, OUTDATED gets false, SERVER_VERSION gets null.
     */
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.SQLITE,
      false,
      null,
    };
    static final long _INTERNAL = 7L;
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Standalone schema: it has no parent, no database and no children, and every child family is
     * the shared empty NullFamily.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SqliteSchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SqliteSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public SqliteSchema getSchema() {
        // A schema is its own schema, so lookups from here stop at this element.
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // The kinds a schema can hold are listed even though getFamilies is empty and each typed
        // getter returns NullFamily.
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<SqliteTable> getTables() {
        // Raw cast so the one shared NullFamily instance can stand in for every element type; this
        // triggers an unchecked warning.
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteVirtualTable> getVirtualTables() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteView> getViews() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        // The no-argument form always counts surrogate names in the identity.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SqliteGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Ignores its argument, so isSubstituted stays false whatever is passed.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      private int myIntrospectionVersion = 0;
      private @Nullable Date myIntrospectionTimestamp = null;
      private boolean myCurrent = false;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only non-default values: a NO_NAME or null name, false flags, a version of 0, a
       * null timestamp and a false "Current" are all left out.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        final String name = getName();
        // NO_NAME is the import default for a missing "Name", so skipping it here loses nothing.
        if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name)); //NON-NLS
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate)); //NON-NLS
        final boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted)); //NON-NLS
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted)); //NON-NLS
        final boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
        final int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion)); //NON-NLS
        final Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp)); //NON-NLS
        final boolean current = myCurrent;
        if (current) consumer.accept("Current", PropertyConverter.export(current)); //NON-NLS
      }

      /**
       * Keys that are absent fall back to the same values as _DEFAULTS, so exporting and then
       * importing gives back an equal schema.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String name = _properties.get("Name"); //NON-NLS
        final String nameSurrogate = _properties.get("NameSurrogate"); //NON-NLS
        final String nameScripted = _properties.get("NameScripted"); //NON-NLS
        final String nameQuoted = _properties.get("NameQuoted"); //NON-NLS
        final String outdated = _properties.get("Outdated"); //NON-NLS
        final String introspectionVersion = _properties.get("IntrospectionVersion"); //NON-NLS
        final String introspectionTimestamp = _properties.get("IntrospectionTimestamp"); //NON-NLS
        final String current = _properties.get("Current"); //NON-NLS
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // A missing version becomes 0, the value that export leaves out.
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        // A missing timestamp stays null instead of taking any default date.
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * Alphabetical by constant name and paired by index with _DEFAULTS; SUBSTITUTED is listed
       * even though setSubstituted ignores its argument and isSubstituted always returns false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        LightSchema.CURRENT,
        LightSchema.INTROSPECTION_TIMESTAMP,
        LightSchema.INTROSPECTION_VERSION,
        LightSchema.NAME,
        LightSchema.NAME_QUOTED,
        LightSchema.NAME_SCRIPTED,
        LightSchema.NAME_SURROGATE,
        LightSchema.OUTDATED,
        LightSchema.SUBSTITUTED,
      };
      /**
       * Paired by index with _PROPERTIES: CURRENT false, INTROSPECTION_TIMESTAMP null,
       * INTROSPECTION_VERSION 0, NAME NO_NAME, then false for the five flags that follow.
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
        false,
      };
      static final long _INTERNAL = 451L;
      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * Standalone table: it has no parent or schema, and getSchema returns null, unlike the
       * schema, which returns itself.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SqliteTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SqliteTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          // Null here, unlike LightSchema, because a standalone table holds no link to a schema.
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Lists the child kinds a table may have even though getFamilies is empty and each
          // getter returns NullFamily.
          return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX,
                               ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<SqliteTrigger> getTriggers() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SqliteTableColumn> getColumns() {
          // Columns use a positioning family type, but the same NullFamily instance is cast to it.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteIndex> getIndices() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteKey> getKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteForeignKey> getForeignKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        private boolean mySystem = false;
        private boolean myTemporary = false;
        private boolean myWithoutRowId = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        @Override
        public boolean isWithoutRowId() {
          return myWithoutRowId;
        }

        @Override
        public void setWithoutRowId(boolean withoutRowId) {
          myWithoutRowId = withoutRowId;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Same rule as the schema: only names other than NO_NAME and flags set to true are
         * written.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String name = getName();
          if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name)); //NON-NLS
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate)); //NON-NLS
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted)); //NON-NLS
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted)); //NON-NLS
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
          final boolean system = mySystem;
          if (system) consumer.accept("System", PropertyConverter.export(system)); //NON-NLS
          final boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary)); //NON-NLS
          final boolean withoutRowId = myWithoutRowId;
          if (withoutRowId) consumer.accept("WithoutRowId", PropertyConverter.export(withoutRowId)); //NON-NLS
        }

        /**
         * Every flag absent from the map is reset to false, and a missing name becomes NO_NAME, to
         * mirror what export leaves out.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String name = _properties.get("Name"); //NON-NLS
          final String nameSurrogate = _properties.get("NameSurrogate"); //NON-NLS
          final String nameScripted = _properties.get("NameScripted"); //NON-NLS
          final String nameQuoted = _properties.get("NameQuoted"); //NON-NLS
          final String outdated = _properties.get("Outdated"); //NON-NLS
          final String system = _properties.get("System"); //NON-NLS
          final String temporary = _properties.get("Temporary"); //NON-NLS
          final String withoutRowId = _properties.get("WithoutRowId"); //NON-NLS
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setWithoutRowId(withoutRowId != null ? PropertyConverter.importBoolean(withoutRowId) : false);
        }

        /**
         * Alphabetical by constant name and paired by index with _DEFAULTS; adding a property
         * means inserting into both arrays at the same position.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.SYSTEM,
          LightTable.TEMPORARY,
          LightTable.WITHOUT_ROW_ID,
        };
        /**
         * Paired by index with _PROPERTIES: NAME gets NO_NAME, and all seven flags default to
         * false.
         */
        static final Object[] _DEFAULTS = new Object[]{
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
          false,
          false,
        };
        static final long _INTERNAL = 0b1100L;
        static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;
      }
    }
  }

}
