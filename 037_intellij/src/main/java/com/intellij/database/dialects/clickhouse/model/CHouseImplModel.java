/*
 * Models a ClickHouse database in memory in two layers. Light* classes keep each object's property
 * values in plain fields. Wrapper elements (Root, Schema, Table, View, MatView, their columns,
 * Routine, Argument, User, Role) own child families and forward reads and writes to a delegate.
 * Wrapper setters return early when the value is unchanged and call modifying before writing;
 * renames also pass the old name to handleRename. Static META objects nest to describe the tree:
 * root → schemas, routines, users, roles; schema → tables, views, materialized views → columns;
 * routine → arguments. exportProperties emits only non-default values as strings, and
 * importProperties resets any missing key to its default.
 */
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
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.google.common.collect.ImmutableList;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.util.Functions;

/**
 * Owns the static metadata for the whole ClickHouse model and exactly one Root. getMetaModel and
 * getRoot are the two entry points. Every wrapper below reaches this object through getModel calls
 * that climb parent links up to Root.myModel.
 */
public final class CHouseImplModel extends BaseModel implements CHouseModel {
  /**
   * Built once per class load from Dbms.CLICKHOUSE, LightRoot.META and the CHouseModel interface.
   * LightRoot.META lists the META of schemas, routines, users and roles, and those list their own
   * children, so this single value reaches every object kind described in this class.
   */
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    // Every model instance returns the same shared static META; there is no per-instance metadata.
    return META;
  }

  /**
   * Created while this model is being constructed and given this, so Root can store the model
   * before it builds its families. The field is final, so getRoot hands out this one instance for
   * the model's whole lifetime.
   */
  private final @NotNull Root myRoot = new Root(this);

  @Override
  public @NotNull CHouseRoot getRoot() {
    return myRoot;
  }

  /**
   * Holds the root's own values in plain fields (server version, Dbms) plus Outdated from the base
   * class. It reports the fixed answers a root needs: kind ROOT, no parent, itself as database, no
   * schema and empty families. Root forwards these properties to a CHouseRoot delegate, and META
   * near the end of this class registers LightRoot::new as the factory. The nested Light types for
   * schemas, routines, users and roles, and their META objects, are declared inside this class.
   */
  @SuppressWarnings("unchecked")
  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      // Fixed kind; Root.getKind returns the same constant, so the wrapper and the light object
      // agree.
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      // A light root never links upward; Root.getParentFamily likewise returns null.
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<CHouseRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root is its own database, matching Root.getDatabase; wrapper elements derive their
      // database by climbing to that answer.
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      // No schema sits above a root, so this is null; Root gives the same answer.
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Same four kinds, in the same order, as the child META list at the bottom of this class and
      // as Root.getFamilyKinds. Keep the three in step when adding a kind.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROUTINE, ObjectKind.USER, ObjectKind.ROLE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The light root never holds children, so this list is empty even though four kinds are
      // declared above.
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<CHouseSchema> getSchemas() {
      // Child accessors return the shared NullFamily.INSTANCE rather than null, so callers can
      // iterate without a null check. The one constant satisfies each generic return type.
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
      // Name computations go to CHouseGeneratedModelUtil with this as the argument, so the light
      // root and the Root wrapper get their names from the same helper.
      return CHouseGeneratedModelUtil.getRealName(this);
    }
    
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Shorthand for identity(true), which asks the helper for an identity that includes
      // surrogate information.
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
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      // A root is never marked substituted; the setter below drops its argument, so this stays
      // false.
      return false;
    }

    /**
     * Empty body: the value is discarded and isSubstituted keeps returning false.
     */
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      // The root always counts as current; setCurrent below has an empty body, so nothing can
      // change this.
      return true;
    }

    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Identifiers on the root use EXACT casing; the setter below has an empty body, and Root
      // behaves the same way.
      return Casing.EXACT;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      // Auto-created state is computed by the helper rather than stored, so it does not appear in
      // _PROPERTIES or in the export map.
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null until introspection or import sets it. Null is also the default: exportProperties
     * leaves it out, and importProperties restores it when the key is missing.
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
     * Defaults to CLICKHOUSE, the same value as in _DEFAULTS; exportProperties writes out only a
     * different Dbms.
     */
    private @NotNull Dbms myDbms = Dbms.CLICKHOUSE;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Every value passes through validateDbms from the base class before it is stored, including
      // values read by importProperties.
      myDbms = validateDbms(dbms);
    }

    /**
     * The light root never has children; Root.hasChildren checks its four families instead.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults: Outdated when true, ServerVersion when
     * set, Dbms when not CLICKHOUSE. A fresh root therefore emits nothing. A root with only a
     * server version set emits just ServerVersion.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      if (dbms != null && !CHouseImplModel.eq(dbms, Dbms.CLICKHOUSE)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    /**
     * Reads all three keys first, then calls every setter, so a missing key resets its value to
     * the default rather than leaving the old one. Importing an empty map yields Outdated false,
     * no server version and CLICKHOUSE. Keys other than these three are ignored.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      final String custom0 = _properties.get("Outdated");
      final String custom1 = _properties.get("ServerVersion");
      final String custom2 = _properties.get("Dbms");
      setOutdated(custom0 != null ? PropertyConverter.importBoolean(custom0) : false);
      setServerVersion(custom1 != null ? PropertyConverter.importVersion(custom1) : null);
      // The Dbms read back goes through setDbms and therefore through validateDbms, like any other
      // assignment.
      setDbms(custom2 != null ? PropertyConverter.importDbms(custom2) : Dbms.CLICKHOUSE);
    }

    /**
     * Descriptors in alphabetical order. _DEFAULTS below holds each property's default at the same
     * index (DBMS → CLICKHOUSE, OUTDATED → false, SERVER_VERSION → null), matching the fallbacks
     * importProperties uses.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    /**
     * Positions 0, 1 and 2 give 1 + 2 + 4 = 7, the same number passed literally to META near the
     * end of this class. If _PROPERTIES grows, both places need updating together.
     */
    static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 2);
    /**
     * The root declares no references to other objects.
     */
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    /**
     * Holds a schema's introspection version, introspection timestamp and current flag in fields.
     * The name, its flags and Outdated come from the base class, and the comment goes through
     * CHouseGeneratedModelUtil. It reports no parent or database and returns NullFamily for
     * tables, views and materialized views. The Schema wrapper holds a CHouseSchema delegate and
     * forwards these values to it.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CHouseSchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      /**
       * Light objects do not track their parent; the Schema wrapper finds its parent through the
       * owner of its parent family instead.
       */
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
       * A schema is its own schema, the same answer Schema.getSchema gives.
       */
      @Override
      public CHouseSchema getSchema() {
        return this;
      }

      /**
       * Child kinds in the same order as the children listed in LightSchema.META: tables, views,
       * materialized views.
       */
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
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
        return CHouseGeneratedModelUtil.getRealName(this);
      }
      
      @Override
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
        return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return CHouseGeneratedModelUtil.getDisplayName(this);
      }

      /**
       * The comment is read and written through the helper, not a field here, so it is absent from
       * this class's exportProperties and importProperties.
       */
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

      /**
       * Fixed at false with an ignored setter. SUBSTITUTED still appears in _PROPERTIES with
       * default false, and the Schema wrapper keeps the real flag in a field of its own.
       */
      public boolean isSubstituted() {
        return false;
      }

      public void setSubstituted(boolean substituted) {
      }

      /**
       * Zero means not set: exportProperties skips it, and importProperties falls back to 0 when
       * the key is missing.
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
       * Null until set; exported only when present and reset to null by an import without the key.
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

      /**
       * Starts false, unlike the root, whose isCurrent is fixed at true; exported only when true.
       */
      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      /**
       * Light schemas never hold children; Schema.hasChildren checks its three families instead.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes Name unless it is ModelConsts.NO_NAME, each flag only when true,
       * IntrospectionVersion only when non-zero and IntrospectionTimestamp only when set. Example:
       * a schema named db with version 3 and Current true, everything else at its default, emits
       * exactly Name, IntrospectionVersion and Current, in that order.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // A null name and the NO_NAME placeholder are both left out, so importing the result
        // restores NO_NAME.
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

      /**
       * All eight keys are read before any setter runs. A missing key resets its value: Name
       * becomes NO_NAME, the flags false, IntrospectionVersion 0 and the timestamp null. Comment
       * and substituted state are not part of this map.
       */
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
       * Nine descriptors in alphabetical order. _DEFAULTS below lines up with them by index and
       * matches the field initializers and the importProperties fallbacks. For example,
       * INTROSPECTION_VERSION at index 2 defaults to 0 and NAME at index 3 to NO_NAME.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * Positions 0, 1, 6, 7 and 8 give 1 + 2 + 64 + 128 + 256 = 451, the literal passed to
       * LightSchema.META. By index these are CURRENT, INTROSPECTION_TIMESTAMP, NAME_SURROGATE,
       * OUTDATED and SUBSTITUTED.
       */
      static final long _INTERNAL = (1L << 0) | (1L << 1) | (1L << 6) | (1L << 7) | (1L << 8);
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      /**
       * Holds a table's temporary flag, engine and engine parameters; comment and system flag go
       * through CHouseGeneratedModelUtil. Its only declared child kind is COLUMN, described by
       * LightTableColumn.META. Indices, keys, foreign keys and checks are always NullFamily. The
       * Table wrapper forwards to a CHouseTable delegate and owns the real column family.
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

        /**
         * Unlike LightSchema, a light table reports no schema.
         */
        @Override
        public CHouseSchema getSchema() {
          return null;
        }

        /**
         * COLUMN is the only child kind, matching the single child META passed to LightTable.META
         * and the single family Table owns.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * Indices, keys, foreign keys and checks are the empty NullFamily here and in the Table
         * wrapper, so columns are the only child family a table ever has.
         */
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
          return CHouseGeneratedModelUtil.getRealName(this);
        }
        
        @Override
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

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(final @Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * The system flag is kept by the helper rather than in a field, so this class does not
         * export it.
         */
        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Exported only when true; importProperties resets it to false when the key is missing.
         */
        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        /**
         * Null means no engine. Empty strings never reach this field, because the setter converts
         * them to null.
         */
        private @Nullable String myEngine = null;

        @Override
        public @Nullable String getEngine() {
          return myEngine;
        }

        /**
         * StringUtil.nullize turns an empty string into null, so "" and null are stored alike and
         * exportProperties emits Engine only for non-empty text. Importing a missing key also
         * lands here as null.
         */
        @Override
        public void setEngine(final @Nullable String engine) {
          myEngine = StringUtil.nullize(engine);
        }

        private @Nullable String myEngineParams = null;

        @Override
        public @Nullable String getEngineParams() {
          return myEngineParams;
        }

        /**
         * Same normalization as setEngine: an empty parameter string is kept as null and is not
         * exported.
         */
        @Override
        public void setEngineParams(final @Nullable String engineParams) {
          myEngineParams = StringUtil.nullize(engineParams);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes Name unless it is NO_NAME, each flag only when true, and Engine and EngineParams
         * only when non-null. Example: a temporary table t with an engine set and no parameters
         * emits Name, Temporary and Engine; EngineParams is skipped.
         */
        @Override
        public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          String engine = myEngine;
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          String engineParams = myEngineParams;
          if (engineParams != null) consumer.accept("EngineParams", PropertyConverter.export(engineParams));
        }

        /**
         * Reads every key first, then assigns all eight values, so any missing key resets to its
         * default: NO_NAME, false, or null for Engine and EngineParams. Imported engine strings
         * still pass through nullize in the setters.
         */
        @Override
        public void importProperties(final @NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String temporary = _properties.get("Temporary");
          String engine = _properties.get("Engine");
          String engineParams = _properties.get("EngineParams");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          setEngineParams(engineParams != null ? PropertyConverter.importString(engineParams) : null);
        }
        /**
         * Alphabetical order. _DEFAULTS below holds the default for the entry at the same index;
         * for example, ENGINE and ENGINE_PARAMS at indexes 0 and 1 both default to null, and NAME
         * at index 2 to NO_NAME.
         */
        @SuppressWarnings("MismatchedReadAndWriteOfArray")
        static final BasicMetaProperty<?>[] _PROPERTIES = {ENGINE, ENGINE_PARAMS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY};
        static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        /**
         * Only bit 1 is set, giving 2, which is also the literal passed to LightTable.META.
         */
        static final long _INTERNAL = 2L;
        static final BasicMetaReference<CHouseTable, ?>[] _REFERENCES = null;

        /**
         * Holds a table column's position, data type, not-null flag, default expression and column
         * kind. Comment, auto-increment, sequence identity and computed flag go through
         * CHouseGeneratedModelUtil. It has no child kinds. TableColumn wraps a CHouseTableColumn
         * delegate that exposes the same properties.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements CHouseTableColumn{
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CHouseTableColumn> getParentFamily() {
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

          /**
           * Columns have no child kinds; both lists are empty, and META passes null for its
           * children.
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
            return CHouseGeneratedModelUtil.getRealName(this);
          }

          @Override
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
            return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return CHouseGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return CHouseGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(final @Nullable String comment) {
            CHouseGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Auto-increment, sequence identity and computed state are handled by the helper and are
           * not part of this class's export or import map.
           */
          @Override
          public boolean isAutoInc() {
            return CHouseGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            CHouseGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return CHouseGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
            CHouseGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isComputed() {
            return CHouseGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            CHouseGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }

          public boolean hasChildren() {
          return false;
          }

          /**
           * Emits Position first and only when non-zero, Name unless NO_NAME, flags only when
           * true, DataType unless it equals NO_DATA_TYPE, NotNull when true, DefaultExpression
           * when set, and ColumnKind unless NORMAL. Example: a column named id at position 2 with
           * a type set and everything else at defaults yields Position, Name and DataType.
           */
          @Override
          public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
          short position = myPosition;
          if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          DataType dataType = myDataType;
          // The comparison with the NO_DATA_TYPE placeholder keeps the placeholder out of the
          // output; import restores it when DataType is absent.
          if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
          boolean notNull = myNotNull;
          if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          String defaultExpression = myDefaultExpression;
          if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
          ColumnKind columnKind = myColumnKind;
          // NORMAL is the default kind, so only other kinds are written.
          if (columnKind != null && !eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
          }

          /**
           * Reads all ten keys, then calls every setter, so absent keys restore defaults: position
           * 0, NO_NAME, false flags, NO_DATA_TYPE, a null expression and the NORMAL kind.
           */
          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
          String position = _properties.get("Position");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String dataType = _properties.get("DataType");
          String notNull = _properties.get("NotNull");
          String defaultExpression = _properties.get("DefaultExpression");
          String columnKind = _properties.get("ColumnKind");
          setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
          }
          /**
           * Ten descriptors in alphabetical order. _DEFAULTS lines up by index, from COLUMN_KIND
           * first with NORMAL to POSITION last with (short)0.
           */
          @SuppressWarnings("MismatchedReadAndWriteOfArray")
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLUMN_KIND, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = {ColumnKind.NORMAL, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          /**
           * Bits 0 and 1 are set, 1 + 2 = 3; META receives this value through _INTERNAL.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<CHouseTableColumn, ?>[] _REFERENCES = null;
          /**
           * Declared after the three arrays because static fields initialize in textual order;
           * placed above them, it would receive nulls. The null last argument gives columns no
           * child kinds.
           */
          @SuppressWarnings("unchecked")
          static BasicMetaObject<CHouseTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, CHouseTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<CHouseTableColumn> getMetaObject() {
            return META;
          }


          /**
           * Zero is the default, so position 0 is never exported, and a column re-imported without
           * a Position key gets 0.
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
          /**
           * Never null: it starts at the NO_DATA_TYPE placeholder, and importProperties puts that
           * placeholder back when DataType is missing.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }
          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }
          /**
           * Exported only when true.
           */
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
           * The setter below stores empty text as null, so an empty default expression is not
           * exported.
           */
          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(final @Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          /**
           * Never null. NORMAL is both the initial value and the import fallback, and only other
           * kinds are exported.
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
        }
      

        /**
         * Returns LightTable.META, which is declared after the nested column class below.
         */
        @NotNull
        @Override
        public BasicMetaObject<CHouseTable> getMetaObject() {
          return META;
        }
        /**
         * Lists LightTableColumn.META as the only child kind and passes 2L, equal to _INTERNAL.
         * The nested class's static fields initialize when this line first reads them, so its META
         * is ready in time.
         */
        static BasicMetaObject<CHouseTable> META = new BasicMetaObject<>(ObjectKind.TABLE, CHouseTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 2L, LightTableColumn.META);
      }
    

      /**
       * Holds a view's source text length and temporary flag. Comment, invalid state, debug info,
       * errors and the system flag go through CHouseGeneratedModelUtil. Its only child kind is
       * COLUMN, described by LightViewColumn.META, and the View wrapper owns the real column
       * family.
       */
      static final class LightView extends LightBaseRegularNamedElement implements CHouseView {

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<CHouseView> getParentFamily() {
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

        /**
         * COLUMN is the only child kind, matching the one-element child array in LightView.META.
         */
        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<CHouseViewColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return CHouseGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        public String identity(boolean f) {
          return CHouseGeneratedModelUtil.identity(this, f);
        }

        @NotNull
        public String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Validity, debug info and error lists are kept through the helper and do not appear in
         * this class's export map.
         */
        @Override
        public boolean isInvalid() {
          return CHouseGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          CHouseGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return CHouseGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return CHouseGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        /**
         * The error list comes from the helper; the varargs overload below funnels into
         * setErrors(List).
         */
        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return CHouseGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CHouseGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList wraps the varargs array as a fixed-size list backed by that array, which
         * is then passed to the List overload.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Zero is the default; exportProperties writes SourceTextLength only when it is non-zero.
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

        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes Name unless NO_NAME, each flag only when true, and SourceTextLength only when
         * non-zero. Each boolean getter is called once for the test and again for the value.
         * Example: a view v with source length 120 emits Name and SourceTextLength.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String val;
          // The assignment inside the condition stores the name in val, then checks it against
          // null and NO_NAME in one expression.
          if ((val = getName()) != null && !eq(val, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(val));
          if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
          if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
          if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
          if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
          if (mySourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          if (myTemporary) consumer.accept("Temporary", PropertyConverter.export(myTemporary));
        }

        /**
         * Uses one if/else per key instead of reading everything first, but the effect matches the
         * other classes: each present key is converted, and each missing one resets to NO_NAME,
         * false or 0.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          String val;
          if ((val = _properties.get("Name")) != null) setName(PropertyConverter.importString(val));
          else setName(ModelConsts.NO_NAME);
          if ((val = _properties.get("NameSurrogate")) != null) setNameSurrogate(PropertyConverter.importBoolean(val));
          else setNameSurrogate(false);
          if ((val = _properties.get("NameScripted")) != null) setNameScripted(PropertyConverter.importBoolean(val));
          else setNameScripted(false);
          if ((val = _properties.get("NameQuoted")) != null) setNameQuoted(PropertyConverter.importBoolean(val));
          else setNameQuoted(false);
          if ((val = _properties.get("Outdated")) != null) setOutdated(PropertyConverter.importBoolean(val));
          else setOutdated(false);
          if ((val = _properties.get("SourceTextLength")) != null) setSourceTextLength(PropertyConverter.importInt(val));
          else setSourceTextLength(0);
          if ((val = _properties.get("Temporary")) != null) setTemporary(PropertyConverter.importBoolean(val));
          else setTemporary(false);
        }

        /**
         * Seven descriptors in alphabetical order. The _DEFAULTS entry at the same index matches
         * each importProperties fallback; for example, SOURCE_TEXT_LENGTH at index 5 defaults to
         * 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TEMPORARY};
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * Bits 1 and 2 give 2 + 4 = 6, the same literal passed to LightView.META.
         */
        static final long _INTERNAL = 6L;

        static final BasicMetaReference<CHouseView, ?>[] _REFERENCES = null;
      
        /**
         * LightView.META is declared after the nested column class; it is read here only at call
         * time, after class initialization.
         */
        @Override
        public @NotNull BasicMetaObject<CHouseView> getMetaObject() {
          return META;
        }

        /**
         * Holds a view column's position, data type, not-null flag and default expression; comment
         * and computed state go through CHouseGeneratedModelUtil. Unlike LightTableColumn it has
         * no column kind, auto-increment or sequence identity. ViewColumn wraps a CHouseViewColumn
         * delegate with these properties.
         */
        static final class LightViewColumn extends LightBaseRegularNamedElement implements CHouseViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CHouseViewColumn> getParentFamily() {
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
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return CHouseGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CHouseGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return CHouseGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return CHouseGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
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
          public boolean isComputed() {
            return CHouseGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            CHouseGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * Zero is the default and is omitted from export.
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


          /**
           * Never null. NO_DATA_TYPE is both the initial value and the import fallback.
           */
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
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }


          /**
           * The setter stores empty text as null, so an empty default expression is not exported.
           */
          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }




          public boolean hasChildren() {
            return false;
          }

          /**
           * Each property sits in its own block so the same local name $p can be reused with a
           * different type. Output order is Position, Name, the three name flags, Outdated,
           * DataType, NotNull and DefaultExpression, each emitted only when it differs from its
           * default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short $p = myPosition;
              if ($p != 0) consumer.accept("Position", PropertyConverter.export($p));
            }
            {
              String $p = getName();
              if ($p != null && !CHouseImplModel.eq($p, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameSurrogate();
              if ($p) consumer.accept("NameSurrogate", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameScripted();
              if ($p) consumer.accept("NameScripted", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameQuoted();
              if ($p) consumer.accept("NameQuoted", PropertyConverter.export($p));
            }
            {
              boolean $p = isOutdated();
              if ($p) consumer.accept("Outdated", PropertyConverter.export($p));
            }
            {
              DataType $p = myDataType;
              if ($p != null && !CHouseImplModel.eq($p, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export($p));
            }
            {
              boolean $p = myNotNull;
              if ($p) consumer.accept("NotNull", PropertyConverter.export($p));
            }
            {
              String $p = myDefaultExpression;
              if ($p != null) consumer.accept("DefaultExpression", PropertyConverter.export($p));
            }
          }

          /**
           * Reads all nine keys, then assigns every value, so a missing key restores its default.
           * View columns have no ColumnKind key.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            String rawPosition = properties.get("Position");
            String rawName = properties.get("Name");
            String rawNameSurrogate = properties.get("NameSurrogate");
            String rawNameScripted = properties.get("NameScripted");
            String rawNameQuoted = properties.get("NameQuoted");
            String rawOutdated = properties.get("Outdated");
            String rawDataType = properties.get("DataType");
            String rawNotNull = properties.get("NotNull");
            String rawDefaultExpression = properties.get("DefaultExpression");
            setPosition(rawPosition != null ? PropertyConverter.importShort(rawPosition) : (short)0);
            setName(rawName != null ? PropertyConverter.importString(rawName) : ModelConsts.NO_NAME);
            setNameSurrogate(rawNameSurrogate != null ? PropertyConverter.importBoolean(rawNameSurrogate) : false);
            setNameScripted(rawNameScripted != null ? PropertyConverter.importBoolean(rawNameScripted) : false);
            setNameQuoted(rawNameQuoted != null ? PropertyConverter.importBoolean(rawNameQuoted) : false);
            setOutdated(rawOutdated != null ? PropertyConverter.importBoolean(rawOutdated) : false);
            setDataType(rawDataType != null ? PropertyConverter.importDataType(rawDataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(rawNotNull != null ? PropertyConverter.importBoolean(rawNotNull) : false);
            setDefaultExpression(rawDefaultExpression != null ? PropertyConverter.importString(rawDefaultExpression) : null);
          }

          /**
           * Nine descriptors in alphabetical order, without COLUMN_KIND. _DEFAULTS below lines up
           * by index, from NO_DATA_TYPE for DATA_TYPE to (short)0 for POSITION.
           */
          static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED,
            NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          static final @NotNull Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false,
            false, false, (short)0};
          /**
           * Bits 0 and 1, 1 + 2 = 3, passed to META through _INTERNAL.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<CHouseViewColumn, ?>[] _REFERENCES = null;

          /**
           * Declared after the arrays it reads, as static initialization order requires. The null
           * child array means view columns have no children.
           */
          static BasicMetaObject<CHouseViewColumn> META = new BasicMetaObject<CHouseViewColumn>(ObjectKind.COLUMN, CHouseViewColumn.class,
                                                                                               LightViewColumn::new, _PROPERTIES,
                                                                                               _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                                               (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<CHouseViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Registers LightViewColumn.META as the only child and passes 6L, equal to _INTERNAL
         * above.
         */
        static BasicMetaObject<CHouseView> META = new BasicMetaObject<CHouseView>(ObjectKind.VIEW, CHouseView.class, LightView::new,
                                                                                  _PROPERTIES, _REFERENCES, _DEFAULTS, 6L,
                                                                                  new BasicMetaObject[]{LightViewColumn.META});
      }
    

      /**
       * Holds a materialized view's source text length, temporary flag, engine and engine
       * parameters. Comment, invalid state, debug info, errors and the system flag go through
       * CHouseGeneratedModelUtil. Its only child kind is COLUMN, described by
       * LightMatViewColumn.META. It declares its own $$$reportNull$$$0, which getMetaObject uses.
       */
      static final class LightMatView extends LightBaseRegularNamedElement implements CHouseMatView {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CHouseMatView> getParentFamily() {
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
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * Raw casts let the one NullFamily constant satisfy each generic return type here and in
         * the three accessors below.
         */
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CHouseMatViewColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return CHouseGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }
      

        @NotNull
        public String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        public String identity(boolean includeSurrogate) {
          return CHouseGeneratedModelUtil.identity(this, includeSurrogate);
        }
        
        @NotNull
        public String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }
        
        @Override
        @Nullable
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }
        
        @Override
        public void setComment(@Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }
        
        @Override
        public boolean isInvalid() {
          return CHouseGeneratedModelUtil.isInvalid(this);
        }
        
        @Override
        public void setInvalid(boolean invalid) {
          CHouseGeneratedModelUtil.setInvalid(this, invalid);
        }
        
        @Override
        public boolean isObfuscated() {
          return CHouseGeneratedModelUtil.isObfuscated(this);
        }
        
        @Override
        public void setObfuscated(boolean obfuscated) {
          CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
        }
        
        @Override
        public boolean isWithDebugInfo() {
          return CHouseGeneratedModelUtil.isWithDebugInfo(this);
        }
        
        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }
        
        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return CHouseGeneratedModelUtil.getErrors(this);
        }
        
        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CHouseGeneratedModelUtil.setErrors(this, errors);
        }
        
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }
        
        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }
        
        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }
        
        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }
        
        /**
         * Zero default; exported only when non-zero.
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
        
        private boolean myTemporary = false;
        
        @Override
        public boolean isTemporary() {
          return myTemporary;
        }
        
        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }
        
        @Nullable
        private String myEngine = null;
        
        @Override
        @Nullable
        public String getEngine() {
          return myEngine;
        }
        
        /**
         * Empty strings become null here, so Engine is exported only for non-empty text, as in
         * LightTable.
         */
        @Override
        public void setEngine(@Nullable String engine) {
          myEngine = StringUtil.nullize(engine);
        }
        
        @Nullable
        private String myEngineParams = null;
        
        @Override
        @Nullable
        public String getEngineParams() {
          return myEngineParams;
        }
        
        @Override
        public void setEngineParams(@Nullable String engineParams) {
          myEngineParams = StringUtil.nullize(engineParams);
        }
        
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes Name unless NO_NAME, flags when true, SourceTextLength when non-zero, and Engine
         * and EngineParams when non-null. Example: a materialized view with engine and parameters
         * set and length 0 emits Name, Engine and EngineParams, but no SourceTextLength.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          
          boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          
          String engine = myEngine;
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          
          String engineParams = myEngineParams;
          if (engineParams != null) consumer.accept("EngineParams", PropertyConverter.export(engineParams));
          
        }

        /**
         * Reads nine keys, then assigns all of them; a missing key resets to NO_NAME, false, 0 or
         * null.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
          
          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");
          String sourceTextLength = properties.get("SourceTextLength");
          String temporary = properties.get("Temporary");
          String engine = properties.get("Engine");
          String engineParams = properties.get("EngineParams");
          
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          setEngineParams(engineParams != null ? PropertyConverter.importString(engineParams) : null);
          
        }

        /**
         * Alphabetical, with a trailing comma that Java allows. _DEFAULTS lines up by index:
         * ENGINE and ENGINE_PARAMS come first and default to null, and SOURCE_TEXT_LENGTH at index
         * 7 defaults to 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          ENGINE, 
          ENGINE_PARAMS, 
          NAME, 
          NAME_QUOTED, 
          NAME_SCRIPTED, 
          NAME_SURROGATE, 
          OUTDATED, 
          SOURCE_TEXT_LENGTH, 
          TEMPORARY, 
        };
        
        static final Object[] _DEFAULTS = new Object[] {null, null, ModelConsts.NO_NAME, false, false, false, false, 0, false, };
        
        /**
         * Bits 1 and 2 give 6, the literal passed later to LightMatView.META.
         */
        static final long _INTERNAL = 6L;
    
        static final BasicMetaReference<CHouseMatView, ?>[] _REFERENCES = null;

        /**
         * Holds a materialized view column's position, data type, not-null flag and default
         * expression, like LightViewColumn; comment and computed state go through the helper.
         * MatViewColumn wraps a CHouseMatViewColumn delegate with the same properties.
         */
        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements CHouseMatViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<CHouseMatViewColumn> getParentFamily() {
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
            return CHouseGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return CHouseGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return CHouseGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includeSurrogate) {
            return CHouseGeneratedModelUtil.identity(this, includeSurrogate);
          }
          
          @NotNull
          public String getDisplayName() {
            return CHouseGeneratedModelUtil.getDisplayName(this);
          }
          
          @Override
          @Nullable
          public String getComment() {
            return CHouseGeneratedModelUtil.getComment(this);
          }
          
          @Override
          public void setComment(@Nullable String comment) {
            CHouseGeneratedModelUtil.setComment(this, comment);
          }
          
          @Override
          public boolean isComputed() {
            return CHouseGeneratedModelUtil.isComputed(this);
          }
          
          @Override
          public void setComputed(boolean computed) {
            CHouseGeneratedModelUtil.setComputed(this, computed);
          }
          
          @Override
          public boolean isElementSurrogate() {
            return CHouseGeneratedModelUtil.isElementSurrogate(this);
          }
          
          @Override
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }
          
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
          
          @Nullable
          private String myDefaultExpression = null;
          
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          
          public boolean hasChildren() {
            return false;
          }

          /**
           * Same order and rules as the view column: Position when non-zero, Name unless NO_NAME,
           * flags when true, DataType unless NO_DATA_TYPE, NotNull when true and DefaultExpression
           * when set.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            
            short position = myPosition;
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            
            String name = getName();
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            
            DataType dataType = myDataType;
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            
            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            
          }

          /**
           * Reads all nine keys first, then resets any missing one to its default. This column
           * type has no ColumnKind.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            
            String position = properties.get("Position");
            String name = properties.get("Name");
            String nameSurrogate = properties.get("NameSurrogate");
            String nameScripted = properties.get("NameScripted");
            String nameQuoted = properties.get("NameQuoted");
            String outdated = properties.get("Outdated");
            String dataType = properties.get("DataType");
            String notNull = properties.get("NotNull");
            String defaultExpression = properties.get("DefaultExpression");
            
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            
          }

          /**
           * The same nine descriptors as the view column, in alphabetical order, aligned with
           * _DEFAULTS by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            DATA_TYPE, 
            DEFAULT_EXPRESSION, 
            NAME, 
            NAME_QUOTED, 
            NAME_SCRIPTED, 
            NAME_SURROGATE, 
            NOT_NULL, 
            OUTDATED, 
            POSITION, 
          };
          
          static final Object[] _DEFAULTS = new Object[] {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, };
          
          /**
           * Bits 0 and 1, value 3, passed to META through _INTERNAL.
           */
          static final long _INTERNAL = 3L;
      
          static final BasicMetaReference<CHouseMatViewColumn, ?>[] _REFERENCES = null;

          /**
           * Declared below the arrays, so they are initialized before this constructor call reads
           * them. The null child array gives these columns no children.
           */
          static BasicMetaObject<CHouseMatViewColumn> META = 
            new BasicMetaObject<CHouseMatViewColumn>(
              ObjectKind.COLUMN,
              CHouseMatViewColumn.class,
              LightMatViewColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );

          @NotNull
          @Override
          public BasicMetaObject<CHouseMatViewColumn> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Passes LightMatViewColumn.META as the only child and 6L, equal to _INTERNAL.
         */
        static BasicMetaObject<CHouseMatView> META = new BasicMetaObject<>(ObjectKind.MAT_VIEW, CHouseMatView.class, LightMatView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L, LightMatViewColumn.META);

        /**
         * Returns META after a null check. A null META would go to $$$reportNull$$$0(17), which
         * throws IllegalStateException naming getMetaObject.
         */
        @NotNull
        @Override
        public BasicMetaObject<CHouseMatView> getMetaObject() {
          BasicMetaObject<CHouseMatView> object = META;
          if (object == null) $$$reportNull$$$0(17);
          return object;
        }

        private static void $$$reportNull$$$0(int i) {
          String s;
          // Picks between the parameter template with three placeholders and the return template
          // with two.
          switch (i) {
            case 14:
            case 15:
            case 16:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int i1;
          // Array size follows the template, three slots for parameter messages and two for return
          // messages, so String.format finds as many values as placeholders.
          switch (i) {
            case 14:
            case 15:
            case 16:
              i1 = 3;
              break;
            default:
              i1 = 2;
              break;
          }
          Object[] os = new Object[i1];
          // Slot 0 holds the parameter name for argument failures, otherwise the class path.
          switch (i) {
            case 14:
              os[0] = "errors";
              break;
            case 15:
              os[0] = "consumer";
              break;
            case 16:
              os[0] = "_properties";
              break;
            default:
              os[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema$LightMatView";
              break;
          }
          // Slot 1 holds the method name for return failures, or the class path for argument
          // failures. Unlisted indexes, including 0, fall through to getKind.
          switch (i) {
            case 1:
              os[1] = "getFamilyKinds";
              break;
            case 2:
              os[1] = "getFamilies";
              break;
            case 3:
              os[1] = "getIndices";
              break;
            case 4:
              os[1] = "getKeys";
              break;
            case 5:
              os[1] = "getForeignKeys";
              break;
            case 6:
              os[1] = "getChecks";
              break;
            case 7:
              os[1] = "getColumns";
              break;
            case 8:
            case 11:
              os[1] = "identity";
              break;
            case 9:
              os[1] = "getPredecessors";
              break;
            case 10:
              os[1] = "calculateDisplayOrder";
              break;
            case 12:
              os[1] = "getDisplayName";
              break;
            case 13:
              os[1] = "getErrors";
              break;
            case 14:
            case 15:
            case 16:
              os[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema$LightMatView";
              break;
            case 17:
              os[1] = "getMetaObject";
              break;
            default:
              os[1] = "getKind";
              break;
          }
          // Slot 2 exists only for argument failures and names the method that received the null.
          switch (i) {
            case 14:
              os[2] = "setErrors";
              break;
            case 15:
              os[2] = "exportProperties";
              break;
            case 16:
              os[2] = "importProperties";
              break;
            default:
              break;
          }
          String s1 = String.format(s, os);
          RuntimeException e;
          // Argument failures become IllegalArgumentException and return failures
          // IllegalStateException; the method never returns normally.
          switch (i) {
            case 14:
            case 15:
            case 16:
              e = new IllegalArgumentException(s1);
              break;
            default:
              e = new IllegalStateException(s1);
              break;
          }
          throw e;
        }
      }
    

      /**
       * Lists the table, view and materialized view META in the order of getFamilyKinds and passes
       * 451L, equal to _INTERNAL.
       */
      static BasicMetaObject<CHouseSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, CHouseSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, LightTable.META, LightView.META, LightMatView.META);

      /**
       * The null check on META reports index 13, which the reporter below maps to an
       * IllegalStateException naming getMetaObject.
       */
      @NotNull
      @Override
      public BasicMetaObject<CHouseSchema> getMetaObject() {
        BasicMetaObject<CHouseSchema> object = META;
        if (object == null) $$$reportNull$$$0(13);
        return object;
      }

      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 11:
          case 12:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        // Three values for parameter messages and two for return messages, matching the
        // placeholders of the chosen template.
        int i1;
        switch (i) {
          case 11:
          case 12:
            i1 = 3;
            break;
          default:
            i1 = 2;
            break;
        }
        Object[] os = new Object[i1];
        switch (i) {
          case 11:
            os[0] = "consumer";
            break;
          case 12:
            os[0] = "_properties";
            break;
          default:
            os[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema";
            break;
        }
        // Method name for return failures; argument failures put the class path here instead.
        switch (i) {
          case 1:
            os[1] = "getFamilyKinds";
            break;
          case 2:
            os[1] = "getFamilies";
            break;
          case 3:
            os[1] = "getTables";
            break;
          case 4:
            os[1] = "getViews";
            break;
          case 5:
            os[1] = "getMatViews";
            break;
          case 6:
          case 9:
            os[1] = "identity";
            break;
          case 7:
            os[1] = "getPredecessors";
            break;
          case 8:
            os[1] = "calculateDisplayOrder";
            break;
          case 10:
            os[1] = "getDisplayName";
            break;
          case 11:
          case 12:
            os[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema";
            break;
          case 13:
            os[1] = "getMetaObject";
            break;
          default:
            os[1] = "getKind";
            break;
        }
        switch (i) {
          case 11:
            os[2] = "exportProperties";
            break;
          case 12:
            os[2] = "importProperties";
            break;
          default:
            break;
        }
        String s1 = String.format(s, os);
        RuntimeException e;
        // Argument cases throw IllegalArgumentException, all others IllegalStateException.
        switch (i) {
          case 11:
          case 12:
            e = new IllegalArgumentException(s1);
            break;
          default:
            e = new IllegalStateException(s1);
            break;
        }
        throw e;
      }
    }
  

    /**
     * Holds a routine's source text length and aggregate flag. The routine kind is fixed at
     * FUNCTION, and comment, determinism, invalid state, debug info and errors go through
     * CHouseGeneratedModelUtil. Its null checks call $$$reportNull$$$0 without declaring one, so
     * Java resolves them to the private static method of the enclosing LightRoot, and each index
     * is looked up in that method's tables. The one child kind is ARGUMENT, described by
     * LightArgument.META.
     */
    static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements CHouseRoutine {
      /**
       * Returns the ROUTINE constant after a null check that would report index 0 through
       * LightRoot's reporter.
       */
      @NotNull
      @Override
      public ObjectKind getKind() {
        ObjectKind kind = ObjectKind.ROUTINE;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CHouseRoutine> getParentFamily() {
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

      /**
       * ARGUMENT is the only child kind, matching the child array of LightRoutine.META and the
       * argument family in Routine.
       */
      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
        if (list == null) $$$reportNull$$$0(1);
        return list;
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(2);
        return list;
      }

      /**
       * The shared NullFamily is cast raw to the positioning family type this accessor promises.
       */
      @NotNull
      @Override
      public ModPositioningNamingFamily<CHouseArgument> getArguments() {
        BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
        if (family == null) $$$reportNull$$$0(3);
        return (ModPositioningNamingFamily)family;
      }

      @Nullable
      @Override
      public String getRealName() {
        return CHouseGeneratedModelUtil.getRealName(this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName(this);
      }

      @NotNull
      @Override
      public String identity() {
        String s = identity(true);
        if (s == null) $$$reportNull$$$0(4);
        return s;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable predecessors = CHouseGeneratedModelUtil.getPredecessors(this);
        if (predecessors == null) $$$reportNull$$$0(5);
        return predecessors;
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return CHouseGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        String s = CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        if (s == null) $$$reportNull$$$0(6);
        return s;
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        String s = CHouseGeneratedModelUtil.identity(this, includingSurrogate);
        if (s == null) $$$reportNull$$$0(7);
        return s;
      }

      @NotNull
      public String getDisplayName() {
        String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(8);
        return displayName;
      }

      @Nullable
      @Override
      public String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      /**
       * Always FUNCTION; the Routine wrapper returns the same constant, and nothing stores another
       * kind.
       */
      @NotNull
      @Override
      public DasRoutine.Kind getRoutineKind() {
        DasRoutine.Kind kind = DasRoutine.Kind.FUNCTION;
        if (kind == null) $$$reportNull$$$0(9);
        return kind;
      }

      // ClickHouse routines are always functions; the requested kind is ignored
      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        // Only a null argument has an effect: it goes to LightRoot's reporter with index 10.
        if (routineKind == null) $$$reportNull$$$0(10);
      }

      /**
       * Determinism is kept by the helper and is not in this class's export map.
       */
      @Override
      public boolean isDeterministic() {
        return CHouseGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        CHouseGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isInvalid() {
        return CHouseGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean invalid) {
        CHouseGeneratedModelUtil.setInvalid(this, invalid);
      }

      @Override
      public boolean isObfuscated() {
        return CHouseGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean obfuscated) {
        CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return CHouseGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean withDebugInfo) {
        CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      @NotNull
      @Override
      public List<SourceError> getErrors() {
        List errors = CHouseGeneratedModelUtil.getErrors(this);
        if (errors == null) $$$reportNull$$$0(11);
        return errors;
      }

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        if (errors == null) $$$reportNull$$$0(12);
        CHouseGeneratedModelUtil.setErrors(this, errors);
      }

      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      @Override
      public boolean isAutoCreated() {
        return CHouseGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Zero default; exported only when non-zero, and reset to 0 by import when the key is
       * missing.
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

      /**
       * False default; exported only when true.
       */
      private boolean myAggregate = false;

      @Override
      public boolean isAggregate() {
        return myAggregate;
      }

      @Override
      public void setAggregate(boolean aggregate) {
        myAggregate = aggregate;
      }

      public boolean hasChildren() { return false; }

      /**
       * A null consumer is reported with index 13 through LightRoot's reporter before any output.
       * Then Name is written unless NO_NAME, the flags and Aggregate when true, and
       * SourceTextLength when non-zero. Example: an aggregate routine f with length 40 emits Name,
       * SourceTextLength and Aggregate.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(13);
        String name = getName();
        if (name != null && !CHouseImplModel.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = mySourceTextLength;
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        boolean aggregate = myAggregate;
        if (aggregate) consumer.accept("Aggregate", PropertyConverter.export(aggregate));
      }

      /**
       * A null map is reported with index 14 through LightRoot's reporter. Otherwise all seven
       * keys are read in one declaration and every setter runs, so missing keys reset to NO_NAME,
       * false or 0.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(14);
        String name = _properties.get("Name"), nameSurrogate = _properties.get("NameSurrogate"), nameScripted = _properties.get("NameScripted"), nameQuoted = _properties.get("NameQuoted"), outdated = _properties.get("Outdated"), sourceTextLength = _properties.get("SourceTextLength"), aggregate = _properties.get("Aggregate");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
        setAggregate(aggregate != null ? PropertyConverter.importBoolean(aggregate) : false);
      }

      /**
       * Seven descriptors in alphabetical order, qualified with LightRoutine. _DEFAULTS lines up
       * by index, from AGGREGATE first with false to SOURCE_TEXT_LENGTH last with 0.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoutine.AGGREGATE, LightRoutine.NAME, LightRoutine.NAME_QUOTED, LightRoutine.NAME_SCRIPTED, LightRoutine.NAME_SURROGATE, LightRoutine.OUTDATED, LightRoutine.SOURCE_TEXT_LENGTH};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, 0};
      /**
       * Bits 0 and 1 give 3, the same value written as 3L in META below.
       */
      static final long _INTERNAL = 3L;
      static final BasicMetaReference<CHouseRoutine, ?>[] _REFERENCES = null;
    

      // Routine metadata; arguments are its only child kind
      static BasicMetaObject<CHouseRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, CHouseRoutine.class, LightRoutine::new, (BasicMetaProperty[]) LightRoutine._PROPERTIES, (BasicMetaReference[]) LightRoutine._REFERENCES, LightRoutine._DEFAULTS, 3L, new BasicMetaObject[]{LightArgument.META});


      /**
       * Holds an argument's position, direction, data type and default expression; comment and
       * not-null state go through CHouseGeneratedModelUtil. Static fields initialize in textual
       * order, and here the arrays come before the META that reads them, all at the top of the
       * class. Argument wraps a CHouseArgument delegate with the same properties.
       */
      static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements CHouseArgument {

        /**
         * Alphabetical, with ARGUMENT_DIRECTION first. NOT_NULL is absent because not-null state
         * lives in the helper.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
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
         * Aligned with _PROPERTIES by index: IN for the direction, NO_DATA_TYPE, no default
         * expression, NO_NAME, four false flags and position 0.
         */
        static final Object[] _DEFAULTS = {
          ArgumentDirection.IN,
          ModelConsts.NO_DATA_TYPE,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          (short)0
        };
        /**
         * Bits 0 and 1, value 3.
         */
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<CHouseArgument, ?>[] _REFERENCES = null;

        /**
         * Reads the three arrays declared just above. The null child array means arguments have no
         * children.
         */
        static BasicMetaObject<CHouseArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, CHouseArgument.class, LightArgument::new, (BasicMetaProperty[]) LightArgument._PROPERTIES, (BasicMetaReference[]) LightArgument._REFERENCES, LightArgument._DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ARGUMENT;
        }

        @Override
        @Nullable
        public Routine getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModPositioningNamingFamily<CHouseArgument> getParentFamily() {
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

        @Override
        @Nullable
        public String getRealName() {
          return CHouseGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable final String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Not-null state comes from the helper, which is why this class has no field or export key
         * for it.
         */
        @Override
        public boolean isNotNull() {
          return CHouseGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(final boolean notNull) {
          CHouseGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Zero default; exported only when non-zero.
         */
        private short myPosition = 0;

        @Override
        public short getPosition() {
          return myPosition;
        }

        @Override
        public void setPosition(final short position) {
          myPosition = position;
        }
        /**
         * Never null. IN is the initial value, the import fallback and the value that export
         * skips.
         */
        @NotNull
        private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

        @NotNull
        @Override
        public ArgumentDirection getArgumentDirection() {
          final ArgumentDirection myArgumentDirection = this.myArgumentDirection;
          return myArgumentDirection;
        }

        @Override
        public void setArgumentDirection(@NotNull final ArgumentDirection argumentDirection) {
          myArgumentDirection = argumentDirection;
        }
        @NotNull
        private DataType myDataType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getDataType() {
          final DataType myDataType = this.myDataType;
          return myDataType;
        }

        @Override
        public void setDataType(@NotNull final DataType dataType) {
          myDataType = dataType;
        }
        @Nullable
        private String myDefaultExpression = null;

        @Nullable
        @Override
        public String getDefaultExpression() {
          return myDefaultExpression;
        }

        /**
         * Empty text is stored as null, so an empty default expression is not exported.
         */
        @Override
        public void setDefaultExpression(@Nullable final String defaultExpression) {
          myDefaultExpression = StringUtil.nullize(defaultExpression);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Each block reads one value and writes it only when it differs from its default: Position
         * when non-zero, Name when not NO_NAME, flags when true, ArgumentDirection when not IN,
         * DataType when not NO_DATA_TYPE, and DefaultExpression when set. Example: an argument x
         * at position 1 with direction IN and a type emits Position, Name and DataType.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          // Position
          {
            final short _value = myPosition;
            if (_value != (short)0) consumer.accept("Position", PropertyConverter.export(_value));
          }
          // Name
          {
            final String _value = getName();
            if (_value != null && !CHouseImplModel.eq(_value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_value));
          }
          // NameSurrogate
          {
            final boolean _value = isNameSurrogate();
            if (_value) consumer.accept("NameSurrogate", PropertyConverter.export(_value));
          }
          // NameScripted
          {
            final boolean _value = isNameScripted();
            if (_value) consumer.accept("NameScripted", PropertyConverter.export(_value));
          }
          // NameQuoted
          {
            final boolean _value = isNameQuoted();
            if (_value) consumer.accept("NameQuoted", PropertyConverter.export(_value));
          }
          // Outdated
          {
            final boolean _value = isOutdated();
            if (_value) consumer.accept("Outdated", PropertyConverter.export(_value));
          }
          // ArgumentDirection
          {
            final ArgumentDirection _value = myArgumentDirection;
            if (_value != null && !CHouseImplModel.eq(_value, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(_value));
          }
          // DataType
          {
            final DataType _value = myDataType;
            if (_value != null && !CHouseImplModel.eq(_value, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(_value));
          }
          // DefaultExpression
          {
            final String _value = myDefaultExpression;
            if (_value != null) consumer.accept("DefaultExpression", PropertyConverter.export(_value));
          }
        }

        /**
         * Reads all nine keys, then assigns every value. A missing ArgumentDirection becomes IN
         * and a missing DataType becomes NO_DATA_TYPE.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          final String _position = _properties.get("Position");
          final String _name = _properties.get("Name");
          final String _nameSurrogate = _properties.get("NameSurrogate");
          final String _nameScripted = _properties.get("NameScripted");
          final String _nameQuoted = _properties.get("NameQuoted");
          final String _outdated = _properties.get("Outdated");
          final String _argumentDirection = _properties.get("ArgumentDirection");
          final String _dataType = _properties.get("DataType");
          final String _defaultExpression = _properties.get("DefaultExpression");
          setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
          setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
          setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
        }


        @NotNull
        @Override
        public BasicMetaObject<CHouseArgument> getMetaObject() {
          return META;
        }
      }


      /**
       * Returns LightRoutine.META, which includes LightArgument.META as its only child.
       */
      @NotNull
      @Override
      public BasicMetaObject<CHouseRoutine> getMetaObject() {
        return META;
      }
    }
  

    //endregion [Meta]


    static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements CHouseUser {
      //region [Meta]
      @Override
      public @NotNull ObjectKind getKind() {
        // Users sit directly under the root and have no child kinds. Besides the name flags and
        // Outdated, a user stores a password, an auth type, four host lists and default-role
        // settings in the fields further down; the comment goes through the helper.
        return ObjectKind.USER;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<CHouseUser> getParentFamily() {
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

      /**
       * No child kinds, so META passes null for children and hasChildren is false.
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
        return CHouseGeneratedModelUtil.getRealName(this);
      }

      @Override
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
      @NotNull
      public boolean isElementSurrogate() {
        return CHouseGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return CHouseGeneratedModelUtil.getDisplayName(this);
      }

      /**
       * Thirteen descriptors in alphabetical order. _DEFAULTS lines up by index, with null for
       * AUTH_TYPE and PASSWORD, false for DEFAULT_ROLES_ALL and empty lists for the list
       * properties.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        AUTH_TYPE,
        DEFAULT_ROLES_ALL,
        DEFAULT_ROLES_LIST,
        HOST_IP,
        HOST_NAMES,
        HOST_NAMES_LIKE,
        HOST_NAMES_REGEXP,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED,
        PASSWORD
      };
      /**
       * The empty lists here match the field initializers and the fallbacks importProperties uses
       * when a list key is missing.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        Collections.emptyList(),
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null
      };
      /**
       * Only bit 1 is set, value 2.
       */
      static final long _INTERNAL = 2L;
      static final BasicMetaReference<CHouseUser, ?>[] _REFERENCES = null;
      /**
       * Declared after the arrays it reads; the null last argument gives users no child kinds.
       */
      static BasicMetaObject<CHouseUser> META =
        new BasicMetaObject<>(ObjectKind.USER, CHouseUser.class, LightUser::new,
                              _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

      @Override
      public @NotNull BasicMetaObject<CHouseUser> getMetaObject() {
        return META;
      }

      //endregion [Meta]

      public boolean hasChildren() {
        // A user never has children.
        return false;
      }

      /**
       * Writes Name unless NO_NAME, flags when true, Password and AuthType when non-null, each
       * host list and DefaultRolesList when non-empty, and DefaultRolesAll when true. The key
       * order here differs from _PROPERTIES, which importProperties does not depend on because it
       * looks keys up by name. Example: a user u with host names h1 and h2 and nothing else emits
       * Name and HostNames.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
        OneTimeString password = this.myPassword;
        if (password != null) {
          // The password is included in this map whenever one is set.
          consumer.accept("Password", PropertyConverter.export(password));
        }
        String authType = this.myAuthType;
        if (authType != null) {
          consumer.accept("AuthType", PropertyConverter.export(authType));
        }
        // The list fields are never null, because their setters replace null with an empty list,
        // so isEmpty is called directly.
        List<String> hostIp = this.myHostIp;
        if (!hostIp.isEmpty()) {
          consumer.accept("HostIp", PropertyConverter.exportListOfString(hostIp));
        }
        List<String> hostNames = this.myHostNames;
        if (!hostNames.isEmpty()) {
          consumer.accept("HostNames", PropertyConverter.exportListOfString(hostNames));
        }
        List<String> hostNamesRegexp = this.myHostNamesRegexp;
        if (!hostNamesRegexp.isEmpty()) {
          consumer.accept("HostNamesRegexp", PropertyConverter.exportListOfString(hostNamesRegexp));
        }
        List<String> hostNamesLike = this.myHostNamesLike;
        if (!hostNamesLike.isEmpty()) {
          consumer.accept("HostNamesLike", PropertyConverter.exportListOfString(hostNamesLike));
        }
        boolean defaultRolesAll = this.myDefaultRolesAll;
        if (defaultRolesAll) {
          consumer.accept("DefaultRolesAll", PropertyConverter.export(defaultRolesAll));
        }
        List<String> defaultRolesList = this.myDefaultRolesList;
        if (!defaultRolesList.isEmpty()) {
          consumer.accept("DefaultRolesList", PropertyConverter.exportListOfString(defaultRolesList));
        }
      }

      /**
       * Reads all thirteen keys, then assigns each value. A missing list key becomes an empty
       * list, a missing Password or AuthType becomes null, and the list setters copy whatever they
       * receive.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String password = _properties.get("Password");
        String authType = _properties.get("AuthType");
        String hostIp = _properties.get("HostIp");
        String hostNames = _properties.get("HostNames");
        String hostNamesRegexp = _properties.get("HostNamesRegexp");
        String hostNamesLike = _properties.get("HostNamesLike");
        String defaultRolesAll = _properties.get("DefaultRolesAll");
        String defaultRolesList = _properties.get("DefaultRolesList");

        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // importOneTimeString turns the stored text back into a OneTimeString; the value is null
        // when the key is absent.
        this.setPassword(password != null ? PropertyConverter.importOneTimeString(password) : null);
        this.setAuthType(authType != null ? PropertyConverter.importString(authType) : null);
        this.setHostIp(hostIp != null ? PropertyConverter.importListOfString(hostIp) : Collections.emptyList());
        this.setHostNames(hostNames != null ? PropertyConverter.importListOfString(hostNames) : Collections.emptyList());
        this.setHostNamesRegexp(
          hostNamesRegexp != null ? PropertyConverter.importListOfString(hostNamesRegexp) : Collections.emptyList());
        this.setHostNamesLike(hostNamesLike != null ? PropertyConverter.importListOfString(hostNamesLike) : Collections.emptyList());
        this.setDefaultRolesAll(defaultRolesAll != null ? PropertyConverter.importBoolean(defaultRolesAll) : false);
        this.setDefaultRolesList(defaultRolesList != null ? PropertyConverter.importListOfString(defaultRolesList) : Collections.emptyList());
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

      /**
       * Null when no password is set; the setter stores the given object as is.
       */
      @Nullable
      private OneTimeString myPassword = null;

      @Override
      @Nullable
      public OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        myPassword = password;
      }

      @Nullable
      private String myAuthType = null;

      @Override
      @Nullable
      public String getAuthType() {
        return myAuthType;
      }

      /**
       * Empty auth type text is kept as null and therefore not exported.
       */
      @Override
      public void setAuthType(@Nullable String authType) {
        myAuthType = StringUtil.nullize(authType);
      }

      /**
       * Starts as the shared immutable empty list; the setter below replaces the list and never
       * changes it in place.
       */
      @NotNull
      private List<String> myHostIp = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostIp() {
        return myHostIp;
      }

      /**
       * ImmutableList.copyOf takes a snapshot, so later changes to the caller's list do not reach
       * this user, and the getter hands out a list that cannot be modified. A null argument
       * becomes the empty list. Guava's copyOf rejects null elements with a NullPointerException.
       */
      @Override
      public void setHostIp(@Nullable List<String> hostIp) {
        myHostIp = hostIp != null ? ImmutableList.copyOf(hostIp) : Collections.emptyList();
      }

      /**
       * Arrays.asList wraps the varargs, and the List overload then copies them.
       */
      @Override
      public void setHostIp(String... hostIp) {
        setHostIp(Arrays.asList(hostIp));
      }

      @NotNull
      private List<String> myHostNames = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNames() {
        return myHostNames;
      }

      /**
       * Same copy-or-empty rule as setHostIp.
       */
      @Override
      public void setHostNames(@Nullable List<String> hostNames) {
        myHostNames = hostNames != null ? ImmutableList.copyOf(hostNames) : Collections.emptyList();
      }

      @Override
      public void setHostNames(String... hostNames) {
        setHostNames(Arrays.asList(hostNames));
      }

      @NotNull
      private List<String> myHostNamesRegexp = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNamesRegexp() {
        return myHostNamesRegexp;
      }

      /**
       * Same copy-or-empty rule as setHostIp, applied to the regular-expression host list.
       */
      @Override
      public void setHostNamesRegexp(@Nullable List<String> hostNamesRegexp) {
        myHostNamesRegexp = hostNamesRegexp != null ? ImmutableList.copyOf(hostNamesRegexp) : Collections.emptyList();
      }

      @Override
      public void setHostNamesRegexp(String... hostNamesRegexp) {
        setHostNamesRegexp(Arrays.asList(hostNamesRegexp));
      }

      @NotNull
      private List<String> myHostNamesLike = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getHostNamesLike() {
        return myHostNamesLike;
      }

      /**
       * Same copy-or-empty rule as setHostIp, applied to the pattern host list.
       */
      @Override
      public void setHostNamesLike(@Nullable List<String> hostNamesLike) {
        myHostNamesLike = hostNamesLike != null ? ImmutableList.copyOf(hostNamesLike) : Collections.emptyList();
      }

      @Override
      public void setHostNamesLike(String... hostNamesLike) {
        setHostNamesLike(Arrays.asList(hostNamesLike));
      }

      /**
       * False default; exported only when true.
       */
      private boolean myDefaultRolesAll = false;

      @Override
      public boolean isDefaultRolesAll() {
        return myDefaultRolesAll;
      }

      @Override
      public void setDefaultRolesAll(boolean defaultRolesAll) {
        myDefaultRolesAll = defaultRolesAll;
      }

      @NotNull
      private List<String> myDefaultRolesList = Collections.emptyList();

      @Override
      @NotNull
      public List<String> getDefaultRolesList() {
        return myDefaultRolesList;
      }

      /**
       * Same copy-or-empty rule as the host lists.
       */
      @Override
      public void setDefaultRolesList(@Nullable List<String> defaultRolesList) {
        myDefaultRolesList = defaultRolesList != null ? ImmutableList.copyOf(defaultRolesList) : Collections.emptyList();
      }

      @Override
      public void setDefaultRolesList(String... defaultRolesList) {
        setDefaultRolesList(Arrays.asList(defaultRolesList));
      }
    }
  
    /**
     * Root metadata. Children are listed in the same order as getFamilyKinds (schemas, routines,
     * users, roles), and 7 equals _INTERNAL from positions 0, 1 and 2. The arrays it reads are
     * declared near the top of LightRoot, above this line, as static initialization order
     * requires. LightRole.META comes from a nested class declared later, whose statics initialize
     * on first access.
     */
    static BasicMetaObject<CHouseRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, CHouseRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7, new BasicMetaObject<?>[] {
      LightSchema.META,
      LightRoutine.META,
      LightUser.META,
      LightRole.META
    });

    /**
     * Returns META after a null check that would report index 18 as an IllegalStateException
     * naming getMetaObject.
     */
    @Override
    @NotNull
    public BasicMetaObject<CHouseRoot> getMetaObject() {
      BasicMetaObject basicMetaObject = META;
      if (basicMetaObject == null) $$$reportNull$$$0(18);
      return basicMetaObject;
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      // Three slots for argument messages and two for return messages, matching the template's
      // placeholders.
      int size;
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (i) {
        case 13:
          args[0] = "defaultCasing";
          break;
        case 15:
          args[0] = "dbms";
          break;
        case 16:
          args[0] = "consumer";
          break;
        case 17:
          args[0] = "_properties";
          break;
        default:
          args[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot";
          break;
      }
      // Method name for return failures. Unlisted indexes such as 0 fall through to getKind, and
      // argument failures put the class path here.
      switch (i) {
        case 1:
          args[1] = "getFamilyKinds";
          break;
        case 2:
          args[1] = "getFamilies";
          break;
        case 3:
          args[1] = "getSchemas";
          break;
        case 4:
          args[1] = "getRoutines";
          break;
        case 5:
          args[1] = "getUsers";
          break;
        case 6:
          args[1] = "getRoles";
          break;
        case 7:
        case 10:
          args[1] = "identity";
          break;
        case 8:
          args[1] = "getPredecessors";
          break;
        case 9:
          args[1] = "calculateDisplayOrder";
          break;
        case 11:
          args[1] = "getDisplayName";
          break;
        case 12:
          args[1] = "getDefaultCasing";
          break;
        case 13:
        case 15:
        case 16:
        case 17:
          args[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot";
          break;
        case 14:
          args[1] = "getDbms";
          break;
        case 18:
          args[1] = "getMetaObject";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      // Only argument failures fill the third slot, with the method that received the null.
      switch (i) {
        case 13:
          args[2] = "setDefaultCasing";
          break;
        case 15:
          args[2] = "setDbms";
          break;
        case 16:
          args[2] = "exportProperties";
          break;
        case 17:
          args[2] = "importProperties";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      // Argument failures throw IllegalArgumentException, everything else IllegalStateException.
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }

    /**
     * Holds only the name, its three flags and Outdated, all from the base class, plus a comment
     * kept through the helper. Roles sit under the root and have no child kinds. This class
     * declares its own $$$reportNull$$$0, so its null checks map to role method names.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements CHouseRole {
      /**
       * Five descriptors in alphabetical order, with _DEFAULTS below aligned by index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[] {    LightRole.NAME, LightRole.NAME_QUOTED, LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OUTDATED};
      static final Object[] _DEFAULTS = new Object[] {    ModelConsts.NO_NAME, false, false, false, false};
      /**
       * Only bit 0 is set, value 1, the same literal passed to META.
       */
      static final long _INTERNAL = 1;
      static final BasicMetaReference<CHouseRole, ?>[] _REFERENCES = null;
      /**
       * Declared after the arrays it reads; the null last argument gives roles no children.
       */
      static BasicMetaObject<CHouseRole> META = new BasicMetaObject<>(ObjectKind.ROLE, CHouseRole.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 1, null);

      /**
       * A null check on the constant would report index 0, which the reporter's default case maps
       * to getKind.
       */
      @Override
      @NotNull
      public ObjectKind getKind() {
        ObjectKind kind = ObjectKind.ROLE;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

      /**
       * A null META would be reported with index 10, mapped to getMetaObject.
       */
      @Override
      @NotNull
      public BasicMetaObject<CHouseRole> getMetaObject() {
        BasicMetaObject basicMetaObject = META;
        if (basicMetaObject == null) $$$reportNull$$$0(10);
        return basicMetaObject;
      }

      @Override
      @Nullable("null for root object")
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CHouseRole> getParentFamily() {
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
        List list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(1);
        return list;
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(2);
        return list;
      }

      @Override
      public @Nullable("null if NameSurrogate") String getRealName() {
        return CHouseGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable("null if unknown") String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public String identity() {
        String string = identity(true);
        if (string == null) $$$reportNull$$$0(3);
        return string;
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable jBIterable = CHouseGeneratedModelUtil.getPredecessors(this);
        if (jBIterable == null) $$$reportNull$$$0(4);
        return jBIterable;
      }

      @NotNull
      public String calculateDisplayOrder() {
        String string = CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        if (string == null) $$$reportNull$$$0(5);
        return string;
      }

      @NotNull
      public String identity(boolean surrogate) {
        String string = CHouseGeneratedModelUtil.identity(this, surrogate);
        if (string == null) $$$reportNull$$$0(6);
        return string;
      }

      @NotNull
      public String getDisplayName() {
        String string = CHouseGeneratedModelUtil.getDisplayName(this);
        if (string == null) $$$reportNull$$$0(7);
        return string;
      }

      @Override
      public @Nullable("null if no comment") String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable("null if no comment") String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isElementSurrogate() {
        boolean bl = CHouseGeneratedModelUtil.isElementSurrogate(this);
        return bl;
      }

      @Override
      public boolean isAutoCreated() {
        boolean bl = CHouseGeneratedModelUtil.getAutoCreated(this);
        return bl;
      }

      public boolean hasChildren() {
        return false;
      }

      /**
       * A null consumer is reported with index 8 before anything is written. Then Name is emitted
       * unless NO_NAME, and each flag only when true, so a role r with no flags emits just Name.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(8);
        {
          String value = getName();
          if (value != null && !eq(value, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameSurrogate();
          if (value) {
            consumer.accept("NameSurrogate", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameScripted();
          if (value) {
            consumer.accept("NameScripted", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameQuoted();
          if (value) {
            consumer.accept("NameQuoted", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isOutdated();
          if (value) {
            consumer.accept("Outdated", PropertyConverter.export(value));
          }
        }
      }

      /**
       * A null map is reported with index 9. Otherwise all five keys are read, and missing ones
       * reset to NO_NAME or false.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(9);
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 8:
          case 9:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        // Three slots for argument messages, two for return messages.
        int size;
        switch (i) {
          case 8:
          case 9:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        switch (i) {
          case 8:
            args[0] = "consumer";
            break;
          case 9:
            args[0] = "_properties";
            break;
          default:
            args[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightRole";
            break;
        }
        // Method name for return failures; argument failures put the class path here, and index 0
        // falls through to getKind.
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
          case 9:
            args[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightRole";
            break;
          case 10:
            args[1] = "getMetaObject";
            break;
          default:
            args[1] = "getKind";
            break;
        }
        switch (i) {
          case 8:
            args[2] = "exportProperties";
            break;
          case 9:
            args[2] = "importProperties";
            break;
          default:
            break;
        }
        String message = String.format(s, args);
        RuntimeException e;
        // Argument failures throw IllegalArgumentException, return failures IllegalStateException.
        switch (i) {
          case 8:
          case 9:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }
    }
  }


  /**
   * Root element of a live model. It creates and owns the schema, routine, user and role families,
   * and forwards Outdated, ServerVersion and Dbms to the CHouseRoot delegate held in the inherited
   * myDelegate field. Setters skip unchanged values and call modifying(true) before writing. Every
   * descendant reaches the model by climbing to this object's myModel.
   */
  static final class Root extends BaseRoot<CHouseRoot> implements CHouseRoot {
    /**
     * Each family is created once in the constructor with this root as owner; the second type
     * parameter is the wrapper class the family builds.
     */
    private final BaseNamingFamily<? extends CHouseSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends CHouseRoutine, Routine> myRoutines;
    private final BaseNamingFamily<? extends CHouseUser, User> myUsers;
    private final BaseNamingFamily<? extends CHouseRole, Role> myRoles;

    /**
     * Stores the model first, then builds the four families with constructor references, so each
     * family can create its own Schema, Routine, User or Role wrappers. The creation order matches
     * getFamilies and getFamilyKinds.
     */
    private Root(@NotNull CHouseImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
    }

    /**
     * A root belongs to no family.
     */
    @Override
    public @Nullable BaseSingletonFamily<CHouseRoot, Root> getParentFamily() {
      return null;
    }


    /**
     * Uses getParent from the base class, whereas the other wrappers return their owning element.
     */
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property values live in the delegate, so export and import pass straight through without a
     * modification check.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CHouseRoot) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CHouseRoot) myDelegate).importProperties(_properties);
    }

    /**
     * Set once in the constructor and read by getModel; descendants reach it through their own
     * getModel chains.
     */
    CHouseImplModel myModel;


    @Override
    public @NotNull CHouseImplModel getModel() {
      return myModel;
    }

    /**
     * Child lookup by kind goes to the helper, which receives this root.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the families in getFamilies order, so schemas are listed before routines, users and
     * roles.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROUTINE, ObjectKind.USER, ObjectKind.ROLE);
    }

    /**
     * Builds a new fixed-size list on each call, in the order schemas, routines, users, roles.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoutines, myUsers, myRoles);
    }


    /**
     * True as soon as any family is non-empty; evaluation stops at the first non-empty one.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoutines.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty();
    }


    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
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

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * As in LightRoot, substituted is always false, current always true and casing always EXACT;
     * the three setters have empty bodies.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return Casing.EXACT;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }


    /**
     * The root is its own database; every other wrapper's getDatabase climbs up to here.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Shares LightRoot.META, the metadata of the light root class.
     */
    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }


    @Override
    public @NotNull ModNamingFamily<? extends CHouseSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseRole> getRoles() {
      return myRoles;
    }


    /**
     * Maps a kind to the family that holds it by comparing constants with ==. Any other kind,
     * including COLUMN or ARGUMENT, gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseRoot) myDelegate).isOutdated();
    }

    /**
     * An unchanged value means no call to modifying. Otherwise modifying(true) runs before the
     * delegate is written, the order every wrapper setter follows.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (((CHouseRoot) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CHouseRoot) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((CHouseRoot) myDelegate).getServerVersion();
    }

    /**
     * Uses eq rather than equals, since either version may be null.
     */
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (CHouseImplModel.eq(((CHouseRoot) myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((CHouseRoot) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((CHouseRoot) myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (((CHouseRoot) myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((CHouseRoot) myDelegate).setDbms(dbms);
    }

  }


  /**
   * Schema element under the root. It owns the table, view and materialized view families and
   * forwards name, flags, introspection data and the current flag to a CHouseSchema delegate. It
   * keeps the substituted flag in a field of its own. Renames go through handleRename after the
   * delegate holds the new name.
   */
  static final class Schema extends BaseRegularNamedElement<CHouseSchema> implements
          CHouseSchema {

    /**
     * The one schema value not kept in the delegate. It is not part of exportProperties and
     * changes only through setSubstituted below.
     */
    private boolean mySubstituted;

    /**
     * Field initializers run before the constructor body, each passing this as the owning schema.
     */
    private final BaseNamingFamily<? extends CHouseTable, Table> myTables =
              new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);

    private final BaseNamingFamily<? extends CHouseView, View> myViews =
              new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private final BaseNamingFamily<? extends CHouseMatView, MatView> myMatViews =
              new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Called through Schema::new, which Root registers with its schema family.
     */
    private Schema(@NotNull BaseFamily<CHouseSchema, Schema> parentFamily,
                   @Nullable CHouseSchema delegate) {
      super(parentFamily, delegate);
      // Starts false; the delegate is not consulted for this flag.
      mySubstituted = false;
    }

    /**
     * Schemas live only in Root's schema family, so the family owner is cast to Root.
     */
    @Override
    @NotNull
    public Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * Narrows the base parent family to the naming family Root created.
     */
    @NotNull
    @Override
    public BaseNamingFamily<CHouseSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<CHouseSchema, Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CHouseSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CHouseSchema)myDelegate).importProperties(_properties);
    }

    /**
     * Climbs one level to Root, which holds the model.
     */
    @NotNull
    @Override
    public CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens tables, views and materialized views, in that order.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myMatViews);
    }

    /**
     * True when any of the three families has an element.
     */
    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() || !myViews.isEmpty() || !myMatViews.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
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

    /**
     * The database is whatever the parent reports; for a schema that is Root itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public CHouseSchema getSchema() {
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseTable> getTables() {
      return myTables;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseView> getViews() {
      return myViews;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseMatView> getMatViews() {
      return myMatViews;
    }

    /**
     * Maps TABLE, VIEW and MAT_VIEW to their families by ==; other kinds give null.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return ((CHouseSchema)myDelegate).getName();
    }

    /**
     * Skips an unchanged name, calls modifying(true), captures the old name, writes the new one to
     * the delegate, and only then calls handleRename with the old name. Example: renaming a to b
     * calls handleRename(this, "a") while getName already returns b.
     */
    @Override
    public void setName(@NotNull String name) {
      if (((CHouseSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((CHouseSchema)myDelegate).setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CHouseSchema)myDelegate).isNameSurrogate();
    }

    /**
     * Skip if equal, then modifying(true), then write: the same steps as the other flag setters
     * below.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((CHouseSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CHouseSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CHouseSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CHouseSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CHouseSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CHouseSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setOutdated(outdated);
    }

    /**
     * Reads the local field, not the delegate.
     */
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this passes false to modifying and changes the local field rather
     * than a delegate, then tells the helper through setSubstituted(this).
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      CHouseGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((CHouseSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (((CHouseSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return ((CHouseSchema)myDelegate).getIntrospectionTimestamp();
    }

    /**
     * Uses eq rather than equals, since either timestamp may be null.
     */
    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(((CHouseSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return ((CHouseSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((CHouseSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setCurrent(current);
    }
  }


  /**
   * User element under the root. It forwards every property to its CHouseUser delegate without
   * casts, reports no children and no families, and calls handleRename on renames. Its list
   * setters skip the write when both the new and the current list are empty.
   */
  static final class User extends BaseRegularNamedElement<CHouseUser> implements CHouseUser {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    /**
     * Called through User::new, which Root registers with its user family.
     */
    private User(@NotNull BaseFamily<CHouseUser, User> parentFamily, @Nullable CHouseUser delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Users live only in Root's user family, so the owner is cast to Root.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseUser, User> getParentFamily() {
      return (BaseNamingFamily<CHouseUser, User>)super.getParentFamily();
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
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, objectKind);
    }

    /**
     * A user has no families, so this is always empty.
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
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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

    public @NotNull String identity(boolean virtual) {
      return CHouseGeneratedModelUtil.identity(this, virtual);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String s) {
      CHouseGeneratedModelUtil.setComment(this, s);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The parent is Root, whose getDatabase returns itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Asks the root for a schema; Root.getSchema returns null.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      CHouseRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    /**
     * No child families, so every kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Same rename steps as Schema.setName: compare, call modifying(true), capture the old name,
     * write, then call handleRename.
     */
    @Override
    public void setName(@NotNull String value) {
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      String oldValue = getName();
      myDelegate.setName(value);
      CHouseGeneratedModelUtil.handleRename(this, oldValue);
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
    public @Nullable OneTimeString getPassword() {
      return myDelegate.getPassword();
    }

    /**
     * Uses eq rather than equals, since either password may be null.
     */
    @Override
    public void setPassword(@Nullable OneTimeString value) {
      if (CHouseImplModel.eq(myDelegate.getPassword(), value)) return;
      modifying(true);
      myDelegate.setPassword(value);
    }

    @Override
    public @Nullable String getAuthType() {
      return myDelegate.getAuthType();
    }

    @Override
    public void setAuthType(@Nullable String value) {
      if (CHouseImplModel.eq(myDelegate.getAuthType(), value)) return;
      modifying(true);
      myDelegate.setAuthType(value);
    }

    @Override
    public @NotNull List<String> getHostIp() {
      return myDelegate.getHostIp();
    }

    /**
     * Returns early only when the new list is null or empty and the current one is empty. Any
     * other call, even with a list equal to the current one, runs modifying(true) and passes the
     * value on. LightUser's setter turns null into an empty list and copies anything else.
     */
    @Override
    public void setHostIp(@Nullable List<String> value) {
      if ((value == null || value.isEmpty()) && myDelegate.getHostIp().isEmpty()) return;
      modifying(true);
      myDelegate.setHostIp(value);
    }

    /**
     * Wraps the varargs and goes through the List overload and its check.
     */
    @Override
    public void setHostIp(String... value) {
      setHostIp(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNames() {
      return myDelegate.getHostNames();
    }

    /**
     * Same empty-list shortcut as setHostIp.
     */
    @Override
    public void setHostNames(@Nullable List<String> value) {
      if ((value == null || value.isEmpty()) && myDelegate.getHostNames().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNames(value);
    }

    @Override
    public void setHostNames(String... value) {
      setHostNames(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNamesRegexp() {
      return myDelegate.getHostNamesRegexp();
    }

    @Override
    public void setHostNamesRegexp(@Nullable List<String> value) {
      if ((value == null || value.isEmpty()) && myDelegate.getHostNamesRegexp().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNamesRegexp(value);
    }

    @Override
    public void setHostNamesRegexp(String... value) {
      setHostNamesRegexp(Arrays.asList(value));
    }

    @Override
    public @NotNull List<String> getHostNamesLike() {
      return myDelegate.getHostNamesLike();
    }

    @Override
    public void setHostNamesLike(@Nullable List<String> value) {
      if ((value == null || value.isEmpty()) && myDelegate.getHostNamesLike().isEmpty()) return;
      modifying(true);
      myDelegate.setHostNamesLike(value);
    }

    @Override
    public void setHostNamesLike(String... value) {
      setHostNamesLike(Arrays.asList(value));
    }

    @Override
    public boolean isDefaultRolesAll() {
      return myDelegate.isDefaultRolesAll();
    }

    @Override
    public void setDefaultRolesAll(boolean value) {
      if (myDelegate.isDefaultRolesAll() == value) return;
      modifying(true);
      myDelegate.setDefaultRolesAll(value);
    }

    @Override
    public @NotNull List<String> getDefaultRolesList() {
      return myDelegate.getDefaultRolesList();
    }

    @Override
    public void setDefaultRolesList(@Nullable List<String> value) {
      if ((value == null || value.isEmpty()) && myDelegate.getDefaultRolesList().isEmpty()) return;
      modifying(true);
      myDelegate.setDefaultRolesList(value);
    }

    @Override
    public void setDefaultRolesList(String... value) {
      setDefaultRolesList(Arrays.asList(value));
    }

  }


  /**
   * Role element of the ClickHouse model; its state is kept in the delegate.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<com.intellij.database.dialects.clickhouse.model.CHouseRole> implements com.intellij.database.dialects.clickhouse.model.CHouseRole {
    /**
     * Called through Role::new, the constructor reference Root passes to its role family.
     */
    private Role(@NotNull BaseFamily<com.intellij.database.dialects.clickhouse.model.CHouseRole, Role> parentFamily, @Nullable com.intellij.database.dialects.clickhouse.model.CHouseRole delegate) {
      super(parentFamily, delegate);
    }
    
    /**
     * Roles live only in Root's role family, so the owner is cast to Root.
     */
    @NotNull
    @Override
    public Root getParent() {
      return (Root)getParentFamily().owner;
    }
    
    /**
     * A raw cast narrows the base parent family to the naming family Root created.
     */
    @NotNull
    @Override
    public BaseNamingFamily<com.intellij.database.dialects.clickhouse.model.CHouseRole, Role> getParentFamily() {
      return (BaseNamingFamily)super.getParentFamily();
    }
    
    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }
  
    /**
     * Values live in the delegate, so export and import pass straight through.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).exportProperties(consumer);
    }
  
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public com.intellij.database.dialects.clickhouse.model.CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Roles have no families, so their children are always empty.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The parent is Root, whose getDatabase returns itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Same route as User.getSchema: it asks the root for its schema, which Root reports as null.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      com.intellij.database.dialects.clickhouse.model.CHouseRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    
    @NotNull
    @Override
    public String getName() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).getName();
    }
    
    /**
     * Rename steps as elsewhere: skip if equal, call modifying(true), keep the old name, write,
     * then call handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setName(name);
      com.intellij.database.dialects.clickhouse.model.CHouseGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }
    
    @Override
    public boolean isNameSurrogate() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameSurrogate();
    }
    
    /**
     * Skip if equal, then modifying(true), then write; the other flag setters follow the same
     * order.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameSurrogate(nameSurrogate);
    }
  
    @Override
    public boolean isNameScripted() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameScripted();
    }
  
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameScripted(nameScripted);
    }
  
    @Override
    public boolean isNameQuoted() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameQuoted();
    }
  
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setNameQuoted(nameQuoted);
    }
  
    @Override
    public boolean isOutdated() {
      return ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isOutdated();
    }
  
    @Override
    public void setOutdated(boolean outdated) {
      if (((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((com.intellij.database.dialects.clickhouse.model.CHouseRole)myDelegate).setOutdated(outdated);
    }
  }


  /**
   * Table element inside a schema. It owns a positioning column family and forwards name, flags,
   * temporary flag, engine and engine parameters to its CHouseTable delegate. Comment and system
   * flag go to the helper. Indices, keys, foreign keys and checks are always the empty NullFamily.
   */
  static final class Table extends BaseModel.BaseRegularNamedElement<CHouseTable> implements CHouseTable {
    /**
     * Positioning naming family created with this table as owner; TableColumn::new builds its
     * wrappers.
     */
    private final BasePositioningNamingFamily<? extends CHouseTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<CHouseTable, Table> parentFamily, @Nullable CHouseTable delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Tables live only in a schema's table family, so the owner is cast to Schema.
     */
    @Override
    public @NotNull Schema getParent() {
      //noinspection unchecked
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseTable, Table> getParentFamily() {
      return (BaseNamingFamily<CHouseTable, Table>)super.getParentFamily();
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

    /**
     * Climbs through the schema to Root for the model.
     */
    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind childKind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, childKind);
    }

    /**
     * Only the column family exists, so this yields the columns.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * True when the column family is non-empty.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String s) {
      CHouseGeneratedModelUtil.setComment(this, s);
    }

    @Override
    public boolean isSystem() {
      return CHouseGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _isSystem) {
      CHouseGeneratedModelUtil.setSystem(this, _isSystem);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Table returns the empty NullFamily for indices and the three accessors below, so columns are
     * its only real child family.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseTableColumn> getColumns() {
      return myColumns;
    }

    /**
     * COLUMN is the only kind with a family; anything else gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename with the old name.
     */
    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      String _oldValue = getName();
      myDelegate.setName(_name);
      CHouseGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean _value) {
      if (myDelegate.isTemporary() == _value) return;
      modifying(true);
      myDelegate.setTemporary(_value);
    }

    @Override
    public @Nullable String getEngine() {
      return myDelegate.getEngine();
    }

    /**
     * Uses eq rather than equals, since either engine may be null.
     */
    @Override
    public void setEngine(@Nullable String _value) {
      if (CHouseImplModel.eq(myDelegate.getEngine(), _value)) return;
      modifying(true);
      myDelegate.setEngine(_value);
    }

    @Override
    public @Nullable String getEngineParams() {
      return myDelegate.getEngineParams();
    }

    @Override
    public void setEngineParams(@Nullable String _value) {
      if (CHouseImplModel.eq(myDelegate.getEngineParams(), _value)) return;
      modifying(true);
      myDelegate.setEngineParams(_value);
    }
  }


  static final class MatView extends BaseModel.BaseRegularNamedElement<CHouseMatView> implements CHouseMatView {
    /**
     * Created with this view as owner; MatViewColumn::new builds its wrappers.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends CHouseMatViewColumn, MatViewColumn> myColumns =
      new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    /**
     * Returns the MAT_VIEW constant; the null branch would report index 0, which the reporter maps
     * to getKind.
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.MAT_VIEW;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    /**
     * The check on parentFamily comes after the super call, because Java requires super first in a
     * constructor. Index 1 names the constructor as <init>.
     */
    private MatView(@NotNull BaseModel.BaseFamily<CHouseMatView, MatView> parentFamily,
                    @Nullable CHouseMatView delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    /**
     * Materialized views live only in a schema's family, so the owner is cast to Schema; a null
     * owner would be reported with index 2.
     */
    @Override
    @NotNull
    public Schema getParent() {
      Schema owner = (Schema) getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BaseModel.BaseNamingFamily<CHouseMatView, MatView> getParentFamily() {
      BaseModel.BaseNamingFamily<CHouseMatView, MatView> parentFamily =
        (BaseModel.BaseNamingFamily<CHouseMatView, MatView>) super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    /**
     * A null consumer is reported with index 5; otherwise the delegate writes the map.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((CHouseMatView) myDelegate).exportProperties(consumer);
    }

    /**
     * A null map is reported with index 6; otherwise the delegate reads it.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((CHouseMatView) myDelegate).importProperties(_properties);
    }

    /**
     * Climbs through the schema to Root; a null model would report index 7.
     */
    @Override
    @NotNull
    public CHouseImplModel getModel() {
      CHouseImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = CHouseGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    /**
     * Flattens the single column family; the null check reports index 9.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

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
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myColumns);
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    /**
     * True when the column family is non-empty.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = CHouseGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = CHouseGeneratedModelUtil.calculateDisplayOrder(this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = CHouseGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return CHouseGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CHouseGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CHouseGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CHouseGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    /**
     * Errors come from the helper; a null list would report index 17.
     */
    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> errors = CHouseGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(17);
      }
      return errors;
    }

    /**
     * A null argument reports index 18 before the helper is called.
     */
    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      CHouseGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return CHouseGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      CHouseGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Raw casts adapt the shared NullFamily to each generic return type. Indexes 19 to 22 cover a
     * null family for indices, keys, foreign keys and checks.
     */
    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(19);
      }
      return (ModFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(20);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(21);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
      if (family == null) {
        $$$reportNull$$$0(22);
      }
      return (ModNamingFamily) family;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends CHouseMatViewColumn> getColumns() {
      BaseModel.BasePositioningNamingFamily<? extends CHouseMatViewColumn, MatViewColumn> columns = this.myColumns;
      if (columns == null) {
        $$$reportNull$$$0(23);
      }
      return columns;
    }

    /**
     * A null kind reports index 24; only COLUMN has a family.
     */
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(24);
      }
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = ((CHouseMatView) myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(25);
      }
      return name;
    }

    /**
     * A null name reports index 26 before the rename steps: skip if equal, call modifying(true),
     * capture the old name, write, then call handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(26);
      }
      if (((CHouseMatView) myDelegate).getName().equals(name)) {
        return;
      }
      modifying(true);
      String oldName = getName();
      ((CHouseMatView) myDelegate).setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CHouseMatView) myDelegate).isNameSurrogate();
    }

    /**
     * Skip if equal, then modifying(true), then write, as in every flag setter of this class.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((CHouseMatView) myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CHouseMatView) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CHouseMatView) myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CHouseMatView) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CHouseMatView) myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseMatView) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CHouseMatView) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((CHouseMatView) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((CHouseMatView) myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isTemporary() {
      return ((CHouseMatView) myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((CHouseMatView) myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setTemporary(temporary);
    }

    @Override
    @Nullable
    public String getEngine() {
      return ((CHouseMatView) myDelegate).getEngine();
    }

    /**
     * Uses eq rather than equals, since either engine may be null.
     */
    @Override
    public void setEngine(@Nullable String engine) {
      if (CHouseImplModel.eq(((CHouseMatView) myDelegate).getEngine(), engine)) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setEngine(engine);
    }

    @Override
    @Nullable
    public String getEngineParams() {
      return ((CHouseMatView) myDelegate).getEngineParams();
    }

    @Override
    public void setEngineParams(@Nullable String engineParams) {
      if (CHouseImplModel.eq(((CHouseMatView) myDelegate).getEngineParams(), engineParams)) return;
      modifying(true);
      ((CHouseMatView) myDelegate).setEngineParams(engineParams);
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
      // Three slots for argument messages and two for return messages, matching the placeholders.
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
      Object[] objArr = new Object[size];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 18:
          objArr[0] = "errors";
          break;
        case 24:
          objArr[0] = "kind";
          break;
        case 26:
          objArr[0] = "name";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$MatView";
          break;
      }
      // Argument failures put the class path in slot 1; return failures put the method name, with
      // getKind as the fallback for index 0.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          objArr[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$MatView";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getModel";
          break;
        case 8:
          objArr[1] = "getDasChildren";
          break;
        case 9:
          objArr[1] = "getChildren";
          break;
        case 10:
          objArr[1] = "getFamilyKinds";
          break;
        case 11:
          objArr[1] = "getFamilies";
          break;
        case 12:
        case 15:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getPredecessors";
          break;
        case 14:
          objArr[1] = "calculateDisplayOrder";
          break;
        case 16:
          objArr[1] = "getDisplayName";
          break;
        case 17:
          objArr[1] = "getErrors";
          break;
        case 19:
          objArr[1] = "getIndices";
          break;
        case 20:
          objArr[1] = "getKeys";
          break;
        case 21:
          objArr[1] = "getForeignKeys";
          break;
        case 22:
          objArr[1] = "getChecks";
          break;
        case 23:
          objArr[1] = "getColumns";
          break;
        case 25:
          objArr[1] = "getName";
          break;
        default:
          objArr[1] = "getKind";
          break;
      }
      // Slot 2 names the method that received the null argument; index 1 names the constructor as
      // <init>.
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 18:
          objArr[2] = "setErrors";
          break;
        case 24:
          objArr[2] = "familyOf";
          break;
        case 26:
          objArr[2] = "setName";
          break;
        default:
          break;
      }
      String format = String.format(s, objArr);
      RuntimeException e;
      // Argument failures throw IllegalArgumentException, return failures IllegalStateException.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          e = new IllegalArgumentException(format);
          break;
        default:
          e = new IllegalStateException(format);
          break;
      }
      throw e;
    }
  }


  /**
   * Column element inside a table. It forwards position, name, flags, data type, not-null flag,
   * default expression and column kind to its CHouseTableColumn delegate. Comment, auto-increment,
   * sequence identity and computed flag go to the helper. It has no children.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<CHouseTableColumn> implements CHouseTableColumn {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * Called through TableColumn::new, which is registered with the table's positioning family.
     */
    private TableColumn(@NotNull BaseModel.BaseFamily<CHouseTableColumn, TableColumn> parentFamily, @Nullable CHouseTableColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Columns live only in a table's column family, so the owner is cast to Table.
     */
    @Override
    public @NotNull Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<CHouseTableColumn, TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<CHouseTableColumn, TableColumn>)super.getParentFamily();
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

    /**
     * Climbs through the table and schema to Root for the model.
     */
    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      CHouseGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isAutoInc() {
      return CHouseGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _value) {
      CHouseGeneratedModelUtil.setAutoInc(this, _value);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return CHouseGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _value) {
      CHouseGeneratedModelUtil.setSequenceIdentity(this, _value);
    }

    @Override
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _value) {
      CHouseGeneratedModelUtil.setComputed(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the table and schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Asks the owning table, through getTable, for its schema; the result is null when there is no
     * table.
     */
    @Override
    public @Nullable CHouseSchema getSchema() {
      CHouseTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Short comparison; only a different position goes through modifying.
     */
    @Override
    public void setPosition(short _value) {
      if (myDelegate.getPosition() == _value) return;
      modifying(true);
      myDelegate.setPosition(_value);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String _value) {
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      String oldValue = getName();
      myDelegate.setName(_value);
      CHouseGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _value) {
      if (myDelegate.getDataType().equals(_value)) return;
      modifying(true);
      myDelegate.setDataType(_value);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _value) {
      if (myDelegate.isNotNull() == _value) return;
      modifying(true);
      myDelegate.setNotNull(_value);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      if (CHouseImplModel.eq(myDelegate.getDefaultExpression(), _value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_value);
    }

    @Override
    public @NotNull ColumnKind getColumnKind() {
      return myDelegate.getColumnKind();
    }

    /**
     * Column kind is compared with equals on the delegate's non-null value.
     */
    @Override
    public void setColumnKind(@NotNull ColumnKind _value) {
      if (myDelegate.getColumnKind().equals(_value)) return;
      modifying(true);
      myDelegate.setColumnKind(_value);
    }
  }


  
  /**
   * View element inside a schema. It owns a positioning column family and forwards name, flags,
   * source text length and temporary flag to its CHouseView delegate. Comment, invalid state,
   * debug info, errors and system flag go to the helper. Indices, keys, foreign keys and checks
   * are the empty NullFamily.
   */
  final static class View extends BaseRegularNamedElement<CHouseView> implements CHouseView {
    
    /**
     * Created with this view as owner; ViewColumn::new builds its wrappers.
     */
    private final BasePositioningNamingFamily<? extends CHouseViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
    
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.VIEW; }
    
    private View(@NotNull BaseFamily<CHouseView, View> parentFamily, @Nullable CHouseView delegate) {
      super(parentFamily, delegate);
    }
    
    /**
     * Views live only in a schema's view family, so the owner is cast to Schema.
     */
    @Override
    public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }
    
    @Override
    public @NotNull BaseNamingFamily<CHouseView, View> getParentFamily() {
      return (BaseNamingFamily<CHouseView, View>)super.getParentFamily();
    }
    
    @Override
    public @NotNull BasicElement getDasParent() { return getParent(); }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) { myDelegate.importProperties(_properties); }
    
    /**
     * Climbs through the schema to Root for the model.
     */
    @Override
    public @NotNull CHouseImplModel getModel() { return getParent().getModel(); }
    
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return CHouseGeneratedModelUtil.getDasChildren(this, kind); }
    
    /**
     * Flattens the single column family.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id()); }
    
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.COLUMN); }
    
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.<ModFamily<? extends BasicModElement>>singletonList(myColumns); }
    
    /**
     * True when the column family is non-empty.
     */
    public boolean hasChildren() { return !myColumns.isEmpty(); }
    
    @Override
    public @Nullable String getRealName() { return CHouseGeneratedModelUtil.getRealName(this); }
    
    @Override
    public @Nullable String getNaturalName() { return CHouseGeneratedModelUtil.getNaturalName(this); }
    
    @Override
    public @NotNull String identity() { return this.identity(true); }
    
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return CHouseGeneratedModelUtil.getPredecessors(this); }
    
    @Override
    public @NotNull boolean isElementSurrogate() { return CHouseGeneratedModelUtil.isElementSurrogate(this); }
  
    public @NotNull String calculateDisplayOrder() { return CHouseGeneratedModelUtil.calculateDisplayOrder(this); }
  
    public @NotNull String identity(boolean includingSurrogate) { return CHouseGeneratedModelUtil.identity(this, includingSurrogate); }
  
    public @NotNull String getDisplayName() { return CHouseGeneratedModelUtil.getDisplayName(this); }
  
    @Override
    public @Nullable String getComment() { return CHouseGeneratedModelUtil.getComment(this); }
  
    @Override
    public void setComment(@Nullable String comment) { CHouseGeneratedModelUtil.setComment(this, comment); }
  
    @Override
    public boolean isInvalid() { return CHouseGeneratedModelUtil.isInvalid(this); }
  
    @Override
    public void setInvalid(boolean invalid) { CHouseGeneratedModelUtil.setInvalid(this, invalid); }
  
    @Override
    public boolean isObfuscated() { return CHouseGeneratedModelUtil.isObfuscated(this); }
  
    @Override
    public void setObfuscated(boolean obfuscated) { CHouseGeneratedModelUtil.setObfuscated(this, obfuscated); }
  
    @Override
    public boolean isWithDebugInfo() { return CHouseGeneratedModelUtil.isWithDebugInfo(this); }
  
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) { CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo); }
  
    @Override
    public @NotNull List<SourceError> getErrors() { return CHouseGeneratedModelUtil.getErrors(this); }
  
    @Override
    public void setErrors(@NotNull List<SourceError> errors) { CHouseGeneratedModelUtil.setErrors(this, errors); }
  
    public void setErrors(SourceError... errors) { setErrors(Arrays.asList(errors)); }
  
    @Override
    public boolean isSystem() { return CHouseGeneratedModelUtil.isSystem(this); }
  
    @Override
    public void setSystem(boolean system) { CHouseGeneratedModelUtil.setSystem(this, system); }
  
    @Override
    public boolean isAutoCreated() { return CHouseGeneratedModelUtil.getAutoCreated(this); }
  
    /**
     * Climbs through the schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() { BasicElement parent = getParent(); return parent != null ? parent.getDatabase() : null; }
  
  /**
   * Raw casts adapt the shared NullFamily to each generic return type.
   */
  @Override
  public @NotNull ModFamily<? extends BasicModIndex> getIndices() { return (ModFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
  @Override
  public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() { return (ModNamingFamily)NullFamily.INSTANCE; }
  
    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseViewColumn> getColumns() { return myColumns; }
    
    /**
     * COLUMN is the only kind with a family.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns; else
      return null;
    }
    
    @Override
    public @NotNull String getName() { return myDelegate.getName(); }
    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      final String oldName;
      if (((String)myDelegate.getName()).equals(name)) return;
      modifying(true);
      oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((boolean)myDelegate.isNameSurrogate()) == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    
    @Override
    public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((boolean)myDelegate.isNameScripted()) == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
    
    @Override
    public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((boolean)myDelegate.isNameQuoted()) == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
    
    @Override
    public boolean isOutdated() { return myDelegate.isOutdated(); }
    @Override
    public void setOutdated(boolean outdated) {
      if (((boolean)myDelegate.isOutdated()) == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
    
    @Override
    public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    /**
     * Int comparison; only a different length goes through modifying.
     */
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((int)myDelegate.getSourceTextLength()) == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
    
    @Override
    public boolean isTemporary() { return myDelegate.isTemporary(); }
    @Override
    public void setTemporary(boolean temporary) {
      if (((boolean)myDelegate.isTemporary()) == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }


  /**
   * Model element of a view column; wraps a view column delegate and forwards its properties, names, and flags.
   */
  final static class ViewColumn extends BaseRegularNamedElement<CHouseViewColumn> implements CHouseViewColumn {
    /**
     * Called through ViewColumn::new, which is registered with the view's positioning family.
     */
    private ViewColumn(@NotNull BaseFamily<CHouseViewColumn, ViewColumn> parentFamily, @Nullable CHouseViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * View columns live only in a view's column family, so the owner is cast to View.
     */
    @NotNull
    @Override
    public View getParent() {
      return (View)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<CHouseViewColumn, ViewColumn> getParentFamily() {
      return (BasePositioningNamingFamily<CHouseViewColumn, ViewColumn>)super.getParentFamily();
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

    /**
     * Climbs through the view and schema to Root for the model.
     */
    @NotNull @Override
    public CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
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
    public @NotNull List<? extends ModFamily<? extends BasicModElement>>  getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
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
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CHouseGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the view and schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = getParent();
      return element != null ? element.getDatabase() : null;
    }

    /**
     * Asks the owning view, through getView, for its schema; the result is null when there is no
     * view.
     */
    @Override
    public @Nullable CHouseSchema getSchema() {
      CHouseView view = getView();
      return view != null ? view.getSchema() : null;
    }


    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Only a different position goes through modifying.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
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

    /**
     * Uses eq rather than equals, since either expression may be null.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }


  /**
   * Column element inside a materialized view. It forwards position, name, flags, data type,
   * not-null flag and default expression to its CHouseMatViewColumn delegate, and passes comment
   * and computed flag to the helper. It has no children.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<CHouseMatViewColumn> implements CHouseMatViewColumn {

    /**
     * The owner of the column family is the MatView, so it is cast to MatView.
     */
    @Override
    public @NotNull MatView getParent() {
      return (MatView)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<CHouseMatViewColumn, MatViewColumn> getParentFamily() {
      return (BasePositioningNamingFamily<CHouseMatViewColumn, MatViewColumn>)super.getParentFamily();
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

    /**
     * Climbs through the materialized view and schema to Root.
     */
    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Called through MatViewColumn::new, which is registered with the materialized view's
     * positioning family.
     */
    private MatViewColumn(@NotNull BaseFamily<CHouseMatViewColumn, MatViewColumn> parentFamily, @Nullable CHouseMatViewColumn delegate) {
      super(parentFamily, delegate);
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
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CHouseGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the materialized view and schema to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Asks the owning materialized view, through getMatView, for its schema.
     */
    @Override
    public @Nullable CHouseSchema getSchema() {
      CHouseMatView parent = getMatView();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }
    @Override
    public short getPosition() {
      return (short)myDelegate.getPosition();
    }
    /**
     * Only a different position goes through modifying.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }
    @Override
    public @NotNull String getName() {
      return (String)myDelegate.getName();
    }
    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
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
    /**
     * Uses eq rather than equals, since either expression may be null.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (CHouseImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }


  /**
   * Routine element under the root. It owns a positioning argument family and forwards name,
   * flags, source text length and aggregate flag to its CHouseRoutine delegate. Comment,
   * determinism, invalid state, debug info and errors go to the helper. The routine kind is fixed
   * at FUNCTION.
   */
  static final class Routine extends BaseRegularNamedElement<CHouseRoutine> implements CHouseRoutine {
    /**
     * Created with this routine as owner; Argument::new builds its wrappers.
     */
    private final BasePositioningNamingFamily<? extends CHouseArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<CHouseRoutine, Routine> parentFamily, @Nullable CHouseRoutine delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Routines live only in Root's routine family, so the owner is cast to Root.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CHouseRoutine, Routine> getParentFamily() {
      return (BaseNamingFamily<CHouseRoutine, Routine>)super.getParentFamily();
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

    /**
     * One level up to Root for the model.
     */
    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the single argument family.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * True when the argument family is non-empty.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    @NotNull
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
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

    /**
     * Always FUNCTION; setRoutineKind below has an empty body, so no other kind is kept.
     */
    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return DasRoutine.Kind.FUNCTION;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      return CHouseGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      CHouseGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return CHouseGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CHouseGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CHouseGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CHouseGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return CHouseGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      CHouseGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The parent is Root, whose getDatabase returns itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Asks the root for a schema, which Root reports as null.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      CHouseRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CHouseArgument> getArguments() {
      return myArguments;
    }

    /**
     * ARGUMENT is the only kind with a family.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isAggregate() {
      return myDelegate.isAggregate();
    }

    /**
     * Skip if equal, then modifying(true), then write.
     */
    @Override
    public void setAggregate(boolean isAggregate) {
      if (myDelegate.isAggregate() == isAggregate) {
        return;
      }
      modifying(true);
      myDelegate.setAggregate(isAggregate);
    }
  }


  /**
   * Argument element inside a routine. It forwards position, name, flags, direction, data type and
   * default expression to its CHouseArgument delegate, and passes comment and not-null state to
   * the helper. It has no children.
   */
  static final class Argument extends BaseRegularNamedElement<CHouseArgument> implements CHouseArgument {
    /**
     * Called through Argument::new, which is registered with the routine's positioning family.
     */
    private Argument(@NotNull BaseFamily<CHouseArgument, Argument> parentFamily, @Nullable CHouseArgument delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Arguments live only in a routine's argument family, so the owner is cast to Routine.
     */
    @Override
    public @NotNull Routine getParent() {
      return (Routine)getParentFamily().owner;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BasePositioningNamingFamily<CHouseArgument, CHouseImplModel.Argument> getParentFamily() {
      return (BasePositioningNamingFamily<CHouseArgument, CHouseImplModel.Argument>)super.getParentFamily();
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
     * Climbs through the routine to Root for the model.
     */
    @Override
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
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
    public @NotNull List<? extends ModFamily<?
      extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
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
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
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

    /**
     * Not-null state comes from the helper, as in LightArgument, not from the delegate.
     */
    @Override
    public boolean isNotNull() {
      return CHouseGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      CHouseGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs through the routine to Root's database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Asks the owning routine, through getRoutine, for its schema; Routine.getSchema in turn asks
     * the root.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      CHouseRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Only a different position goes through modifying.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Rename steps: skip if equal, call modifying(true), capture the old name, write, then call
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    /**
     * Direction is compared with equals on the delegate's non-null value; only a different
     * direction goes through modifying.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (CHouseImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    /**
     * Fixed kind, matching LightArgument.getKind.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }
  }
}
