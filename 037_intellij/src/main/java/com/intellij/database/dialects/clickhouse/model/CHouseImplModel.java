package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  private final @NotNull Root myRoot = new Root(this);

  @Override
  public @NotNull CHouseRoot getRoot() {
    return myRoot;
  }

  @SuppressWarnings("unchecked")
  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<CHouseRoot> getParentFamily() {
      return null;
    }

    /**
     * The root serves as its own database, while getSchema gives null since the root is above any
     * schema.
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
      // Lists the child kinds the root can hold even though getFamilies is empty in this light
      // form.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROUTINE, ObjectKind.USER, ObjectKind.ROLE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<CHouseSchema> getSchemas() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<CHouseRoutine> getRoutines() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<CHouseUser> getUsers() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<CHouseRole> getRoles() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }
    
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Substitution, current flag and casing are fixed here; the setters deliberately ignore their
     * argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      // The root is always reported as current, unlike LightSchema, which stores the flag.
      return true;
    }

    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Names under the root are matched with exact casing no matter what setDefaultCasing is
      // given.
      return BasicNamespace.EXACT_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null means the server version is unknown; it is exported only when set.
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

    private @NotNull Dbms myDbms = Dbms.CLICKHOUSE;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Every assignment passes through validateDbms, including the one made on import.
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Only values that differ from their defaults are exported; importProperties supplies the
      // same defaults for missing keys.
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      // Only a non-default dbms is written, so a round trip through importProperties, which falls
      // back to CLICKHOUSE, restores the same value.
      if (dbms != null && !CHouseImplModel.eq(dbms, Dbms.CLICKHOUSE)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      final String custom0 = _properties.get("Outdated");
      final String custom1 = _properties.get("ServerVersion");
      final String custom2 = _properties.get("Dbms");
      // Every property is reset, absent keys to their defaults, so importing replaces the whole
      // state rather than merging into it.
      setOutdated(custom0 != null ? PropertyConverter.importBoolean(custom0) : false);
      setServerVersion(custom1 != null ? PropertyConverter.importVersion(custom1) : null);
      // A missing "Dbms" key means CLICKHOUSE, mirroring the export that omits it; the value still
      // passes through validateDbms in setDbms.
      setDbms(custom2 != null ? PropertyConverter.importDbms(custom2) : Dbms.CLICKHOUSE);
    }

    /**
     * Alphabetical order; _DEFAULTS and _INTERNAL are indexed against this array.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults matched by position to _PROPERTIES: DBMS is CLICKHOUSE, OUTDATED false,
     * SERVER_VERSION null.
     */
    static final Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    /**
     * Bit i marks _PROPERTIES[i] as internal, so here all three root properties (DBMS, OUTDATED,
     * SERVER_VERSION) are internal; keep the bits in step if the array is reordered or grown.
     */
    static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 2);
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    /**
     * Light schema element: parent, database and child families are all absent, while name,
     * introspection data and the current flag are stored.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CHouseSchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<CHouseSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      /**
       * A schema reports itself as its own schema.
       */
      @Override
      public CHouseSchema getSchema() {
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // Declares the kinds a schema may contain, although this light form exposes only empty
        // families for them.
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<CHouseTable> getTables() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<CHouseView> getViews() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<CHouseMatView> getMatViews() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }
      
      @Override
      public @Nullable String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {
        return CHouseGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return CHouseGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return CHouseGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return CHouseGeneratedModelUtil.getAutoCreated(this);
      }

      public boolean isSubstituted() {
        return false;
      }

      public void setSubstituted(boolean substituted) {
      }

      /**
       * Zero is the default and is not exported.
       */
      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      /**
       * Null means never introspected and is not exported.
       */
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

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // NO_NAME is the default name, so it is left out and restored by importProperties when
        // "Name" is absent.
        if (name != null && !CHouseImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
        Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        boolean current = myCurrent;
        if (current) consumer.accept("Current", PropertyConverter.export(current));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String custom0 = _properties.get("Name");
        final String custom1 = _properties.get("NameSurrogate");
        final String custom2 = _properties.get("NameScripted");
        final String custom3 = _properties.get("NameQuoted");
        final String custom4 = _properties.get("Outdated");
        final String custom5 = _properties.get("IntrospectionVersion");
        final String custom6 = _properties.get("IntrospectionTimestamp");
        final String custom7 = _properties.get("Current");
        // Each absent key falls back to the same default that exportProperties skips, so export
        // followed by import reproduces the element.
        setName(custom0 != null ? PropertyConverter.importString(custom0) : ModelConsts.NO_NAME);
        setNameSurrogate(custom1 != null ? PropertyConverter.importBoolean(custom1) : false);
        setNameScripted(custom2 != null ? PropertyConverter.importBoolean(custom2) : false);
        setNameQuoted(custom3 != null ? PropertyConverter.importBoolean(custom3) : false);
        setOutdated(custom4 != null ? PropertyConverter.importBoolean(custom4) : false);
        setIntrospectionVersion(custom5 != null ? PropertyConverter.importInt(custom5) : 0);
        setIntrospectionTimestamp(custom6 != null ? PropertyConverter.importDate(custom6) : null);
        setCurrent(custom7 != null ? PropertyConverter.importBoolean(custom7) : false);
      }

      /**
       * Kept in alphabetical order; _DEFAULTS and the _INTERNAL bit positions are matched to this
       * array by index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * One default per entry of _PROPERTIES, in the same order: CURRENT false,
       * INTROSPECTION_TIMESTAMP null, INTROSPECTION_VERSION 0, NAME NO_NAME, then false for the
       * remaining flags.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * Bits 0, 1, 6, 7 and 8 select CURRENT, INTROSPECTION_TIMESTAMP, OUTDATED, SUBSTITUTED and
       * NAME_SURROGATE... by index into _PROPERTIES; reordering that array without updating these
       * shifts marks the wrong properties.
       */
      static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 6) | (1L << 7) | (1L << 8);
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      /**
       * Light table element with no parent, schema or database; every family, columns included, is
       * an empty NullFamily.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements CHouseTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CHouseTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CHouseSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Only columns are declared as a child kind, even though indices, keys, foreign keys and
          // checks have getters as well.
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CHouseTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        
        @Override
        public @Nullable String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }
      }
    }
  }
}
