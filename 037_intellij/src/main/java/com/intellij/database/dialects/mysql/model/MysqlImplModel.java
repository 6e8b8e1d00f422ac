package com.intellij.database.dialects.mysql.model;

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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.ColumnKind;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.basic.BasicColumniation;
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
import static com.intellij.database.model.ObjectKind.*;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL,
                                                               LightRoot.META,
                                                               MysqlModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

  /** The null check's report for the nested classes that have none of their own. */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + MysqlImplModel.class.getName() + " must not return null (" + index + ")");
  }
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull MysqlRoot getRoot() { return myRoot; }

  /**
   * Light root element that holds only its own properties. It has no parent, no family instances
   * and no children, and it reports itself as its own database.
   */
  static final class LightRoot extends MysqlImplModel.LightBaseRoot implements MysqlRoot {
  
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }
    @Override
    public @Nullable ModSingletonFamily<MysqlRoot> getParentFamily() { return null; }
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }
    @Override
    public BasicSchema getSchema() {
      return null;
    }
  
  
    /**
     * The root declares schemas, collations and users as its child kinds. getFamilies is still
     * empty, and each family getter returns the shared NullFamily.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(
        ObjectKind.SCHEMA,
        ObjectKind.COLLATION,
        ObjectKind.USER
      );
    }
  
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }
  
    /**
     * The raw cast lets one shared NullFamily instance serve every element type. The same pattern
     * is used by the other family getters.
     */
    @Override
    public @NotNull ModNamingFamily<MysqlSchema> getSchemas() { return (ModNamingFamily) NullFamily.INSTANCE; }
    @Override
    public @NotNull ModNamingFamily<MysqlCollation> getCollations() { return (ModNamingFamily) NullFamily.INSTANCE; }
    @Override
    public @NotNull ModNamingFamily<MysqlUser> getUsers() { return (ModNamingFamily) NullFamily.INSTANCE; }


    @Override
    public @Nullable String getRealName() { return MysqlGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return MysqlGeneratedModelUtil.getNaturalName(this); }
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
  
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MysqlGeneratedModelUtil.getPredecessors(this); }
  
  
  
    @Override
    public @NotNull boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }
  

    @NotNull
    public String calculateDisplayOrder() { return MysqlGeneratedModelUtil.calculateDisplayOrder(this); }
    @NotNull
    public String identity(boolean includingSurrogate) { return MysqlGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate); }
    @NotNull
    public String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }
  
    
    
    /**
     * Substitution is fixed at false for the root, and the setter ignores its argument.
     */
    public boolean isSubstituted() { return false; }
    
    public void setSubstituted(boolean value) { }
    
    
    /**
     * The root always reports itself as current, and setCurrent ignores the value. This differs
     * from LightSchema, which stores the flag.
     */
    @Override
    public boolean isCurrent() { return true; }
    
    public void setCurrent(boolean value) { }
    
    
    @Override
    public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }
    
    
    @Override
    
    public @Nullable Version getServerVersion() { return myServerVersion; }
    
    @Override
    public void setServerVersion(@Nullable Version value) { myServerVersion = value; }
    private @Nullable Version myServerVersion = null;
    
    @Override
    
    public @Nullable String getDefaultEngine() { return myDefaultEngine; }
    
    @Override
    public void setDefaultEngine(@Nullable String value) { myDefaultEngine = StringUtil.nullize(value); }
    private @Nullable String myDefaultEngine = null;
    
    @Override
    
    public @Nullable String getDefaultTmpEngine() { return myDefaultTmpEngine; }
    
    @Override
    public void setDefaultTmpEngine(@Nullable String value) { myDefaultTmpEngine = StringUtil.nullize(value); }
    private @Nullable String myDefaultTmpEngine = null;
    
    @Override
    
    public @NotNull Casing getDefaultCasing() { return myDefaultCasing; }
    
    @Override
    public void setDefaultCasing(@NotNull Casing value) { myDefaultCasing = value; }
    /**
     * UNKNOWN_CASING is the "not set" value. Export skips it, and import substitutes it when
     * DefaultCasing is absent.
     */
    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;
    
    @Override
    
    public @NotNull Dbms getDbms() { return myDbms; }
    
    /**
     * Values pass through validateDbms, so a model of this kind may reject or adjust a Dbms that
     * is not acceptable to it.
     */
    @Override
    public void setDbms(@NotNull Dbms value) { myDbms = validateDbms(value); }
    private @NotNull Dbms myDbms = Dbms.MYSQL;


    @Override
    public boolean hasChildren() {
      return false;
    }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _container) {
      // Only non-default values are written: Outdated only when true, strings and version only
      // when non-null, Casing and Dbms only when they differ from UNKNOWN_CASING and MYSQL.
      // Anything omitted is restored to that same default by importProperties, so the two methods
      // must keep matching defaults.
      boolean __Outdated = isOutdated();
      if (__Outdated) {
        _container.accept("Outdated", PropertyConverter.export(__Outdated));
      }
      Version __ServerVersion = myServerVersion;
      if (__ServerVersion != null) {
        _container.accept("ServerVersion", PropertyConverter.export(__ServerVersion));
      }
      String __DefaultEngine = myDefaultEngine;
      if (__DefaultEngine != null) {
        _container.accept("DefaultEngine", PropertyConverter.export(__DefaultEngine));
      }
      String __DefaultTmpEngine = myDefaultTmpEngine;
      if (__DefaultTmpEngine != null) {
        _container.accept("DefaultTmpEngine", PropertyConverter.export(__DefaultTmpEngine));
      }
      Casing __DefaultCasing = myDefaultCasing;
      if (__DefaultCasing != null && !eq(__DefaultCasing, UNKNOWN_CASING)) {
        _container.accept("DefaultCasing", PropertyConverter.export(__DefaultCasing));
      }
      Dbms __Dbms = myDbms;
      if (__Dbms != null && !eq(__Dbms, Dbms.MYSQL)) {
        _container.accept("Dbms", PropertyConverter.export(__Dbms));
      }
    }
    
    /**
     * Every property is reset, not just the ones present in the map. A key missing from the map
     * sets the field back to its default, so importing an empty map returns this root to the
     * defaults listed in _DEFAULTS.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String __Outdated = _properties.get("Outdated");
      String __ServerVersion = _properties.get("ServerVersion");
      String __DefaultEngine = _properties.get("DefaultEngine");
      String __DefaultTmpEngine = _properties.get("DefaultTmpEngine");
      String __DefaultCasing = _properties.get("DefaultCasing");
      String __Dbms = _properties.get("Dbms");
      setOutdated(__Outdated != null ? PropertyConverter.importBoolean(__Outdated) : false);
      setServerVersion(__ServerVersion != null ? PropertyConverter.importVersion(__ServerVersion) : null);
      setDefaultEngine(__DefaultEngine != null ? PropertyConverter.importString(__DefaultEngine) : null);
      setDefaultTmpEngine(__DefaultTmpEngine != null ? PropertyConverter.importString(__DefaultTmpEngine) : null);
      setDefaultCasing(__DefaultCasing != null ? PropertyConverter.importCasing(__DefaultCasing) : UNKNOWN_CASING);
      // A missing Dbms falls back to MYSQL. A present value still goes through validateDbms inside
      // setDbms.
      setDbms(__Dbms != null ? PropertyConverter.importDbms(__Dbms) : Dbms.MYSQL);
    }

    /**
     * Entries are in alphabetical order and pair by index with _DEFAULTS. Adding a property means
     * inserting it at the same position in both arrays.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
  
    DBMS,
    DEFAULT_CASING,
    DEFAULT_ENGINE,
    DEFAULT_TMP_ENGINE, 
    OUTDATED,
    SERVER_VERSION
    };
    /**
     * Positional defaults for _PROPERTIES. For example, index 0 pairs DBMS with Dbms.MYSQL and
     * index 4 pairs OUTDATED with false. The values must equal the fallbacks used in
     * importProperties and the skip conditions in exportProperties.
     */
    static final Object[] _DEFAULTS = new Object[] {
  
    Dbms.MYSQL,
    UNKNOWN_CASING,
    null,
    null,
    false,
    null};
    static final long _INTERNAL = 35;
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;
  
    /**
     * Light schema element. It reports itself as its own schema and has no parent, database or
     * family contents.
     */
    static final class LightSchema extends MysqlImplModel.LightBaseRegularNamedElement implements MysqlSchema {
  
  
  
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.SCHEMA; }
      @Override
      public @Nullable Root getParent() {
        return null;
      }
      @Override
      public @Nullable ModNamingFamily<MysqlSchema> getParentFamily() {
        return null;
      }
      @Override
      public BasicDatabase getDatabase() {
        return null;
      }
      @Override
      public MysqlSchema getSchema() {
        return this;
      }
  
  
  
      /**
       * Tables, views, routines and events are declared as child kinds, but every family getter
       * returns NullFamily.
       */
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(
          ObjectKind.TABLE,
          ObjectKind.VIEW,
          ObjectKind.ROUTINE,
          ObjectKind.SCHEDULED_EVENT
        );
      }
  
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }
  
      @Override
      public @NotNull ModNamingFamily<MysqlTable> getTables() { return (ModNamingFamily) NullFamily.INSTANCE; }
      @Override
      public @NotNull ModNamingFamily<MysqlView> getViews() { return (ModNamingFamily) NullFamily.INSTANCE; }
      @Override
      public @NotNull ModNamingFamily<MysqlRoutine> getRoutines() { return (ModNamingFamily) NullFamily.INSTANCE; }
      @Override
      public @NotNull ModNamingFamily<MysqlEvent> getEvents() { return (ModNamingFamily) NullFamily.INSTANCE; }

      @Override
      public @Nullable String getRealName() { return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this); }
      @Override
      public @Nullable String getNaturalName() { return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
      @Override
      public @NotNull String identity() {
        return identity(true);
      }
  
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this); }
  
  
  
      @Override
      public @NotNull boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }
    
  
      @NotNull
      public String calculateDisplayOrder() { return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
      @NotNull
      public String identity(boolean includingSurrogate) { return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
      @NotNull
      public String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }
    
    
  
  
  
      @Override
      public @Nullable String getComment() { return MysqlGeneratedModelUtil.getComment(this); }
  
      @Override
      public void setComment(@Nullable String value) { MysqlGeneratedModelUtil.setComment(this, value); }
  
  
      @Override
      public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }
  
      
      /**
       * Substitution is fixed at false for schemas as well. The setter ignores its argument.
       */
      public void setSubstituted(boolean value) { }
      
      public boolean isSubstituted() { return false; }
      
      private int myIntrospectionVersion = 0;
      @Override
      public int getIntrospectionVersion() { return myIntrospectionVersion; }
      
      @Override
      public void setIntrospectionVersion(int value) { myIntrospectionVersion = value; }
      
      private @Nullable Date myIntrospectionTimestamp = null;
      @Override
      public @Nullable Date getIntrospectionTimestamp() { return myIntrospectionTimestamp; }
      
      @Override
      public void setIntrospectionTimestamp(@Nullable Date value) { myIntrospectionTimestamp = value; }
      
      private boolean myCurrent = false;
      @Override
      public boolean isCurrent() { return myCurrent; }
      
      @Override
      public void setCurrent(boolean value) { myCurrent = value; }
      
      private @Nullable String myCollation = null;
      @Override
      public @Nullable String getCollation() { return myCollation; }
      
      /**
       * An empty collation name is stored as null, so export writes it only when it is non-empty.
       */
      @Override
      public void setCollation(@Nullable String value) { myCollation = StringUtil.nullize(value); }
      

      @Override
      public boolean hasChildren() {
        return false;
      }
      
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _container) {
        String __Name = getName();
        if (__Name != null && !eq(__Name, ModelConsts.NO_NAME)) {
          _container.accept("Name", PropertyConverter.export(__Name));
        }
        boolean __NameSurrogate = isNameSurrogate();
        if (__NameSurrogate) {
          _container.accept("NameSurrogate", PropertyConverter.export(__NameSurrogate));
        }
        boolean __NameScripted = isNameScripted();
        if (__NameScripted) {
          _container.accept("NameScripted", PropertyConverter.export(__NameScripted));
        }
        boolean __NameQuoted = isNameQuoted();
        if (__NameQuoted) {
          _container.accept("NameQuoted", PropertyConverter.export(__NameQuoted));
        }
        boolean __Outdated = isOutdated();
        if (__Outdated) {
          _container.accept("Outdated", PropertyConverter.export(__Outdated));
        }
        int __IntrospectionVersion = myIntrospectionVersion;
        if (__IntrospectionVersion != 0) {
          _container.accept("IntrospectionVersion", PropertyConverter.export(__IntrospectionVersion));
        }
        Date __IntrospectionTimestamp = myIntrospectionTimestamp;
        if (__IntrospectionTimestamp != null) {
          _container.accept("IntrospectionTimestamp", PropertyConverter.export(__IntrospectionTimestamp));
        }
        boolean __Current = myCurrent;
        if (__Current) {
          _container.accept("Current", PropertyConverter.export(__Current));
        }
        String __Collation = myCollation;
        if (__Collation != null) {
          _container.accept("Collation", PropertyConverter.export(__Collation));
        }
      }
      
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String __Name = _properties.get("Name");
        String __NameSurrogate = _properties.get("NameSurrogate");
        String __NameScripted = _properties.get("NameScripted");
        String __NameQuoted = _properties.get("NameQuoted");
        String __Outdated = _properties.get("Outdated");
        String __IntrospectionVersion = _properties.get("IntrospectionVersion");
        String __IntrospectionTimestamp = _properties.get("IntrospectionTimestamp");
        String __Current = _properties.get("Current");
        String __Collation = _properties.get("Collation");
        setName(__Name != null ? PropertyConverter.importString(__Name) : ModelConsts.NO_NAME);
        setNameSurrogate(__NameSurrogate != null ? PropertyConverter.importBoolean(__NameSurrogate) : false);
        setNameScripted(__NameScripted != null ? PropertyConverter.importBoolean(__NameScripted) : false);
        setNameQuoted(__NameQuoted != null ? PropertyConverter.importBoolean(__NameQuoted) : false);
        setOutdated(__Outdated != null ? PropertyConverter.importBoolean(__Outdated) : false);
        setIntrospectionVersion(__IntrospectionVersion != null ? PropertyConverter.importInt(__IntrospectionVersion) : 0);
        setIntrospectionTimestamp(__IntrospectionTimestamp != null ? PropertyConverter.importDate(__IntrospectionTimestamp) : null);
        setCurrent(__Current != null ? PropertyConverter.importBoolean(__Current) : false);
        setCollation(__Collation != null ? PropertyConverter.importString(__Collation) : null);
      }

      /**
       * Sorted alphabetically and matched by index with _DEFAULTS. For example, NAME at index 4
       * pairs with ModelConsts.NO_NAME and INTROSPECTION_VERSION at index 3 pairs with 0.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
  
    COLLATION,
    CURRENT,
    INTROSPECTION_TIMESTAMP,
    INTROSPECTION_VERSION,
    NAME,
    NAME_QUOTED, 
    NAME_SCRIPTED, 
    NAME_SURROGATE,
    OUTDATED,
    SUBSTITUTED
      };
      static final Object[] _DEFAULTS = new Object[] {
  
    null,
    false,
    null,
    0,
    ModelConsts.NO_NAME,
    false, 
    false, 
    false,
    false,
    false};
      static final long _INTERNAL = 451;
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;
  

      /**
       * Light table element with no parent, schema or database. It declares columns, indexes,
       * keys, foreign keys and triggers as child kinds.
       */
      static final class LightTable extends MysqlImplModel.LightBaseRegularNamedElement implements MysqlTable {
  

        @Override
        public @NotNull ObjectKind getKind() { return ObjectKind.TABLE; }
        @Override
        public @Nullable Schema getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingFamily<MysqlTable> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public MysqlSchema getSchema() {
          return null;
        }
  
  
  
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(
            ObjectKind.COLUMN,
            ObjectKind.INDEX,
            ObjectKind.KEY,
            ObjectKind.FOREIGN_KEY,
            ObjectKind.TRIGGER
          );
        }
      
        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // An empty list of families matches hasChildren returning false: there is no child
          // collection for a traversal to walk.
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlTrigger> getTriggers() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          // The no-argument form includes the surrogate part of the identity; call identity(false)
          // when surrogate names must not take part.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        
        @NotNull
        public String calculateDisplayOrder() {
          return MysqlGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
          return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
        MysqlGeneratedModelUtil.setTemporary(this,temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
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
          // Setters pass the value through StringUtil.nullize, so an empty string is stored as
          // null. The null checks in exportProperties therefore also skip empty values, and an
          // exported empty string cannot occur.
          myComment = StringUtil.nullize(comment);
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
          myEngine = StringUtil.nullize(engine);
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
          myCollation = StringUtil.nullize(collation);
        }

        
        /**
         * Always false, matching the NullFamily returns above; if a real child family is added,
         * this must change with it.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String _n;
          boolean _b;
          _n = getName();
          // A name equal to NO_NAME is treated as unset and not exported; importProperties
          // restores NO_NAME when "Name" is missing, so the two stay symmetric.
          if (_n != null && !MysqlImplModel.eq(_n, ModelConsts.NO_NAME))
            _consumer.accept("Name", PropertyConverter.export(_n));
          _b = isNameSurrogate();
          // Boolean flags are exported only when true, since false is their default on import;
          // writing false would add keys without changing the imported result.
          if (_b) _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
          _b = isNameScripted();
          if (_b) _consumer.accept("NameScripted", PropertyConverter.export(_b));
          _b = isNameQuoted();
          if (_b) _consumer.accept("NameQuoted", PropertyConverter.export(_b));
          // Comment, engine and collation are read straight from their fields rather than through
          // getters, while the name flags and outdated come through accessors of the base element.
          _n = myComment;
          if (_n != null) _consumer.accept("Comment", PropertyConverter.export(_n));
          _b = isOutdated();
          if (_b) _consumer.accept("Outdated", PropertyConverter.export(_b));
          _b = mySystem;
          if (_b) _consumer.accept("System", PropertyConverter.export(_b));
          _n = myEngine;
          if (_n != null) _consumer.accept("Engine", PropertyConverter.export(_n));
          _n = myCollation;
          if (_n != null) _consumer.accept("Collation", PropertyConverter.export(_n));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String v$Name = _properties.get("Name");
          final String v$NameSurrogate = _properties.get("NameSurrogate");
          final String v$NameScripted = _properties.get("NameScripted");
          final String v$NameQuoted = _properties.get("NameQuoted");
          final String v$Comment = _properties.get("Comment");
          final String v$Outdated = _properties.get("Outdated");
          final String v$System = _properties.get("System");
          final String v$Engine = _properties.get("Engine");
          final String v$Collation = _properties.get("Collation");
          // Every absent key resets its property to the same default that exportProperties omits,
          // so an export followed by an import round-trips. It also means importing a partial map
          // clears any property the map lacks instead of keeping the current value.
          setName(v$Name != null ? PropertyConverter.importString(v$Name) : ModelConsts.NO_NAME);
          setNameSurrogate(v$NameSurrogate != null ? PropertyConverter.importBoolean(v$NameSurrogate) : false);
          setNameScripted(v$NameScripted != null ? PropertyConverter.importBoolean(v$NameScripted) : false);
          setNameQuoted(v$NameQuoted != null ? PropertyConverter.importBoolean(v$NameQuoted) : false);
          setComment(v$Comment != null ? PropertyConverter.importString(v$Comment) : null);
          setOutdated(v$Outdated != null ? PropertyConverter.importBoolean(v$Outdated) : false);
          setSystem(v$System != null ? PropertyConverter.importBoolean(v$System) : false);
          setEngine(v$Engine != null ? PropertyConverter.importString(v$Engine) : null);
          setCollation(v$Collation != null ? PropertyConverter.importString(v$Collation) : null);
        }

        final static BasicMetaProperty<?>[] _PROPERTIES = {LightTable.COLLATION,LightTable.COMMENT,LightTable.ENGINE,LightTable.NAME,LightTable.NAME_QUOTED,LightTable.NAME_SCRIPTED,LightTable.NAME_SURROGATE,LightTable.OUTDATED,LightTable.SYSTEM};
        /**
         * Each default pairs by index with _PROPERTIES above: COLLATION, COMMENT and ENGINE
         * default to null, NAME to NO_NAME, and the five flags to false. Reordering either array
         * without the other pairs a property with the wrong default.
         */
        final static Object[] _DEFAULTS = {null,null,null,ModelConsts.NO_NAME,false,false,false,false,false};
        /**
         * The value 3L is used as given; changing it may alter how the model treats this element
         * type.
         */
        final static long _INTERNAL = 3L;
        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;
      

        /**
         * Standalone column that keeps its own field values and has no parent table, schema or
         * database. The naming, identity and flag logic is delegated to MysqlGeneratedModelUtil.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements MysqlTableColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          // A light column is not attached to a parent table, schema or database.
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          /**
           * There is no parent family, so positional ordering among siblings is not available
           * here.
           */
          @Override
          public @Nullable ModPositioningNamingFamily<MysqlTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // A column owns no child families, which matches hasChildren returning false.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return MysqlGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            // The cast targets the MySQL-base column type so the shared helper can be used.
            return MysqlGeneratedModelUtil.isComputed((MysqlBaseTableColumn) this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short v) {
            myPosition = v;
          }

          private short myPosition = 0;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String v) {
            // An empty comment is stored as null. A blank value therefore counts as absent, and
            // exportProperties never writes it.
            myComment = StringUtil.nullize(v);
          }

          @Nullable
          private String myComment = null;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType v) {
            myDataType = v;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean v) {
            myNotNull = v;
          }

          private boolean myNotNull = false;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String v) {
            // An empty default expression is stored as null. This keeps "no default" and "" from
            // being told apart, both in memory and in exported properties.
            myDefaultExpression = StringUtil.nullize(v);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity v) {
            mySequenceIdentity = v;
          }

          @Nullable
          private SequenceIdentity mySequenceIdentity = null;

          @Override
          public @NotNull ColumnKind getColumnKind() {
            return myColumnKind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind v) {
            myColumnKind = v;
          }

          @NotNull
          private ColumnKind myColumnKind = ColumnKind.NORMAL;

          @Override
          public @Nullable String getOnUpdate_2() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@Nullable String v) {
            // An empty ON UPDATE clause is stored as null, the same as for the comment and the
            // default expression.
            myOnUpdate = StringUtil.nullize(v);
          }

          @Nullable
          private String myOnUpdate = null;

          @Override
          public @Nullable String getCollation() {
            return myCollation;
          }

          @Override
          public void setCollation(@Nullable String v) {
            // An empty collation is stored as null, so it is omitted on export and comes back as
            // null on import.
            myCollation = StringUtil.nullize(v);
          }

          @Nullable
          private String myCollation = null;

          /**
           * Columns are leaves in the model, so this is always false.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              // Position 0 is the default and is never written. A column at position 0 and a
              // column with no position therefore export the same way, and both import back as 0.
              short v = myPosition;
              if (v != 0) {
                consumer.accept("Position", PropertyConverter.export(v));
              }
            }
            {
              String v = getName();
              // Both the null name and the NO_NAME placeholder count as unset. Neither one is
              // written, and on import both come back as NO_NAME.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameSurrogate();
              if (v) {
                consumer.accept("NameSurrogate", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameScripted();
              if (v) {
                consumer.accept("NameScripted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameQuoted();
              if (v) {
                consumer.accept("NameQuoted", PropertyConverter.export(v));
              }
            }
            {
              String v = myComment;
              if (v != null) {
                consumer.accept("Comment", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isOutdated();
              if (v) {
                consumer.accept("Outdated", PropertyConverter.export(v));
              }
            }
            {
              DataType v = myDataType;
              // NO_DATA_TYPE is the placeholder for an unknown type. The null check only guards
              // the comparison, because the field is declared @NotNull and starts as NO_DATA_TYPE.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(v));
              }
            }
            {
              boolean v = myNotNull;
              if (v) {
                consumer.accept("NotNull", PropertyConverter.export(v));
              }
            }
            {
              String v = myDefaultExpression;
              if (v != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(v));
              }
            }
            {
              SequenceIdentity v = mySequenceIdentity;
              if (v != null) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(v));
              }
            }
            {
              ColumnKind v = myColumnKind;
              // Only kinds other than NORMAL are written. An imported map with no ColumnKind key
              // gives NORMAL, which matches the field's starting value.
              if (v != null && !MysqlImplModel.eq(v, ColumnKind.NORMAL)) {
                consumer.accept("ColumnKind", PropertyConverter.export(v));
              }
            }
            {
              String v = myOnUpdate;
              if (v != null) {
                consumer.accept("OnUpdate", PropertyConverter.export(v));
              }
            }
            {
              String v = myCollation;
              if (v != null) {
                consumer.accept("Collation", PropertyConverter.export(v));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String prop_Position = _properties.get("Position");
            String prop_Name = _properties.get("Name");
            String prop_NameSurrogate = _properties.get("NameSurrogate");
            String prop_NameScripted = _properties.get("NameScripted");
            String prop_NameQuoted = _properties.get("NameQuoted");
            String prop_Comment = _properties.get("Comment");
            String prop_Outdated = _properties.get("Outdated");
            String prop_DataType = _properties.get("DataType");
            String prop_NotNull = _properties.get("NotNull");
            String prop_DefaultExpression = _properties.get("DefaultExpression");
            String prop_SequenceIdentity = _properties.get("SequenceIdentity");
            String prop_ColumnKind = _properties.get("ColumnKind");
            String prop_OnUpdate = _properties.get("OnUpdate");
            String prop_Collation = _properties.get("Collation");
            // Each missing key resets its property to the same default that exportProperties
            // skips, so a properties map exported and then imported gives back the same column. A
            // key that is absent always means the default value.
            setPosition(prop_Position != null ? PropertyConverter.importShort(prop_Position) : 0);
            setName(prop_Name != null ? PropertyConverter.importString(prop_Name) : ModelConsts.NO_NAME);
            setNameSurrogate(prop_NameSurrogate != null ? PropertyConverter.importBoolean(prop_NameSurrogate) : false);
            setNameScripted(prop_NameScripted != null ? PropertyConverter.importBoolean(prop_NameScripted) : false);
            setNameQuoted(prop_NameQuoted != null ? PropertyConverter.importBoolean(prop_NameQuoted) : false);
            setComment(prop_Comment != null ? PropertyConverter.importString(prop_Comment) : null);
            setOutdated(prop_Outdated != null ? PropertyConverter.importBoolean(prop_Outdated) : false);
            // A missing DataType falls back to the NO_DATA_TYPE placeholder, never null, which
            // keeps the @NotNull contract of setDataType.
            setDataType(prop_DataType != null ? PropertyConverter.importDataType(prop_DataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(prop_NotNull != null ? PropertyConverter.importBoolean(prop_NotNull) : false);
            setDefaultExpression(prop_DefaultExpression != null ? PropertyConverter.importString(prop_DefaultExpression) : null);
            setSequenceIdentity(prop_SequenceIdentity != null ? PropertyConverter.importSequenceIdentity(prop_SequenceIdentity) : null);
            // A missing ColumnKind falls back to NORMAL, which keeps the @NotNull contract of
            // setColumnKind.
            setColumnKind(prop_ColumnKind != null ? PropertyConverter.importColumnKind(prop_ColumnKind) : ColumnKind.NORMAL);
            setOnUpdate(prop_OnUpdate != null ? PropertyConverter.importString(prop_OnUpdate) : null);
            setCollation(prop_Collation != null ? PropertyConverter.importString(prop_Collation) : null);
          }

          /**
           * The property descriptors are listed in alphabetical order, and _DEFAULTS depends on
           * that order. Add or remove entries in both arrays together.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightTableColumn.COLLATION, LightTableColumn.COLUMN_KIND, LightTableColumn.COMMENT, LightTableColumn.DATA_TYPE, LightTableColumn.DEFAULT_EXPRESSION, LightTableColumn.NAME, LightTableColumn.NAME_QUOTED, LightTableColumn.NAME_SCRIPTED, LightTableColumn.NAME_SURROGATE, LightTableColumn.NOT_NULL, LightTableColumn.ON_UPDATE, LightTableColumn.OUTDATED, LightTableColumn.POSITION, LightTableColumn.SEQUENCE_IDENTITY};

          /**
           * These defaults line up one-to-one with _PROPERTIES above, which is sorted by name. The
           * two arrays must keep the same length and order. Position's default is the short 0,
           * matching the field's type.
           */
          static final Object[] _DEFAULTS = {null, ColumnKind.NORMAL, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short)0, null};

          static final long _INTERNAL = 0x0006L;
          static final BasicMetaReference<MysqlTableColumn, ?>[] _REFERENCES = null;

          /**
           * Meta descriptor used to create light columns through the no-arg constructor, combined
           * with the property, reference and default tables above.
           */
          static
          @NotNull BasicMetaObject<MysqlTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, MysqlTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @Override
          public final @NotNull BasicMetaObject<MysqlTableColumn> getMetaObject() {return META;}
        }
      

        static final class LightIndex extends LightBaseRegularNamedElement implements MysqlIndex {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return MysqlGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return MysqlGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MysqlGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return MysqlGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            MysqlGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty strings are stored as null, so "" and null give the same state, and neither
            // one is exported.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied, so later changes to the caller's list do not reach this index.
            // Passing null gives an empty list, so getColNames never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs convenience: setColNames("a", "b") stores the immutable list [a, b].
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
            // The set is copied the same way as the column names; null becomes an empty set.
            // Iteration order follows the order of the set passed in.
            Set<String> copy = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
            myReverseColNames = copy;
          }

          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean unique) {
            myUnique = unique;
          }

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            // Like the comment, an empty type is stored as null and left out of exportProperties.
            myType = StringUtil.nullize(type);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            // A name equal to ModelConsts.NO_NAME is not written, so importProperties sees a
            // missing "Name" key and restores NO_NAME. An export followed by an import keeps the
            // name either way.
            if ((name = getName()) != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate;
            // Boolean flags are exported only when true. A missing key on import means false, so
            // only set flags show up in the output.
            if (nameSurrogate = isNameSurrogate())
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted;
            if (nameScripted = isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted;
            if (nameQuoted = isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            String comment;
            if ((comment = myComment) != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated;
            if (outdated = isOutdated()) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames;
            // Empty column lists and sets are left out rather than written as empty values. Import
            // turns a missing key back into an empty collection.
            if (!(colNames = myColNames).isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            Set<String> reverseColNames;
            if (!(reverseColNames = myReverseColNames).isEmpty())
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            boolean unique;
            if (unique = myUnique) consumer.accept("Unique", PropertyConverter.export(unique));
            String type;
            if ((type = myType) != null) consumer.accept("Type", PropertyConverter.export(type));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs, so the map is only read here. Every
            // property is then assigned, and one missing from the map falls back to the default in
            // _DEFAULTS rather than keeping its previous value.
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
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A comment that imports as an empty string becomes null through setComment, matching
            // the null default.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            setType(type != null ? PropertyConverter.importString(type) : null);
          }

          /**
           * Properties are listed in alphabetical order of their constant names, not in the order
           * exportProperties writes them.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, TYPE, UNIQUE, };
          /**
           * Each default must line up by position with the _PROPERTIES entry above it, so reorder
           * both arrays together. The export and import methods below use the same values: a
           * property equal to its default is left out on export and restored on import.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), null, false, };
          /**
           * The internal mask is passed to the meta object next to the property table; its meaning
           * is not defined here, so keep it as it is when properties are added or reordered.
           */
          static final long _INTERNAL = 8L;
          static final BasicMetaReference<MysqlIndex, ?>[] _REFERENCES = null;
          /**
           * Registers LightIndex::new as the factory for ObjectKind.INDEX with the property,
           * reference and default tables above. The reference table is null because an index here
           * holds no references.
           */
          static BasicMetaObject<MysqlIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MysqlIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MysqlIndex> getMetaObject() {
            return META;
          }
        }
      

        static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements MysqlKey {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          /**
           * The light key always reports no parent, database or schema. Code that navigates upward
           * from it has to handle null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingFamily<MysqlKey> getParentFamily() {
            return null;
          }
          @Override
          public @Nullable BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public @Nullable MysqlSchema getSchema() {
            return null;
          }
          /**
           * The key owns no child families, which matches hasChildren returning false.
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }
          /**
           * Same as identity(true), so surrogate parts are included in the default identity.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }


          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
          }
          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }
          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }
          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }
          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }
          @Override
          public void setDeferrable(boolean deferrable) {
            MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
          }
          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }
          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() {
            List myColNames = this.myColNames;
            return myColNames;
          }
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list do
            // not reach this key, and getColNames never hands out a mutable list.
            // ImmutableList.copyOf rejects null elements, so a list containing null throws here. A
            // null argument becomes the empty list.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }
          /**
           * The varargs form goes through the List overload so it gets the same copy and null
           * handling.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @Nullable String myUnderlyingIndexName = null;
          @Override
          public @Nullable String getUnderlyingIndexName() {
            return this.myUnderlyingIndexName;
          }
          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            // nullize turns an empty string into null. This keeps "" and null as one state, so
            // exportProperties, which only checks for null, never writes an empty index name.
            this.myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName);
          }

          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() {
            return this.myPrimary;
          }
          @Override
          public void setPrimary(boolean primary) {
            this.myPrimary = primary;
          }

          /**
           * Always null here, even when an underlying index name is set. This light key keeps only
           * the name and does not resolve it into an object.
           */
          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS. A name equal to
           * NO_NAME, false flags, an empty column list and a null index name are all left out.
           * importProperties restores every missing key to that same default, so an export
           * followed by an import gives back the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the "no name" marker, so it is skipped rather than written as a real
            // name.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            List<String> colNames = this.myColNames;
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String underlyingIndexName = this.myUnderlyingIndexName;
            if (underlyingIndexName != null) {
              consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
            }
            boolean primary = this.myPrimary;
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
          }

          /**
           * Every property is set, including those whose key is absent. An absent key resets the
           * property to its default instead of keeping the current value, so a partial map still
           * leaves the key in a known state.
           */
          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames_ = _properties.get("ColNames");
            String underlyingIndexName_ = _properties.get("UnderlyingIndexName");
            String primary = _properties.get("Primary");
            // Values are read first and applied afterwards in a fixed order; the name is set
            // before the flags that describe it.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames_ != null ? PropertyConverter.importListOfString(colNames_) : Collections.emptyList());
            // A stored empty string ends up as null, because setUnderlyingIndexName runs it
            // through nullize.
            setUnderlyingIndexName(underlyingIndexName_ != null ? PropertyConverter.importString(underlyingIndexName_) : null);
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            PRIMARY,
            UNDERLYING_INDEX_NAME,
          };
          /**
           * Defaults line up index for index with _PROPERTIES above: COL_NAMES gets an empty list,
           * NAME gets NO_NAME, the four booleans and PRIMARY get false, and UNDERLYING_INDEX_NAME
           * gets null. Reordering either array without the other pairs properties with the wrong
           * defaults.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            null,
          };
          /**
           * Bit mask for the internal flag word handed to the meta object below; with value 0b100
           * only bit 2 is set. Which property that bit marks is decided outside this class.
           */
          static final long _INTERNAL = 0b100L;
          /**
           * UNDERLYING_INDEX_REF is the only reference a key declares, and it is tied to the name
           * held in myUnderlyingIndexName.
           */
          static final BasicMetaReference<MysqlKey, ?>[] _REFERENCES = new BasicMetaReference[] {
            UNDERLYING_INDEX_REF,
          };
          /**
           * The meta object builds keys with LightKey::new and passes null for the child meta
           * objects, so keys have no nested kinds.
           */
          static BasicMetaObject<MysqlKey> META = new BasicMetaObject<>(
            ObjectKind.KEY,
             MysqlKey.class,
             LightKey::new,
             _PROPERTIES,
             _REFERENCES,
             _DEFAULTS,
             _INTERNAL,
             (BasicMetaObject[]) null
          );
          @Override
          public @NotNull BasicMetaObject<MysqlKey> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Foreign key element of a table. Parent, schema, database and families are all reported
         * as absent, and the remaining attributes are delegated to MysqlGeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements MysqlForeignKey {
          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> value) {
            // Stores an immutable copy, so later changes to the caller's list never reach the
            // model. A null argument becomes an empty list, which keeps the @NotNull getter
            // contract.
            myColNames = value != null ?
              ImmutableList.copyOf(value) :
            Collections.emptyList();
          }

          /**
           * Varargs convenience. setColNames() with no arguments yields an empty list, and a null
           * element makes ImmutableList.copyOf throw.
           */
          public void setColNames(String... value) {
            setColNames(Arrays.asList(value));
          }

          private @Nullable String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String value) {
            // An empty string is stored as null, so "" and null mean the same "unset" value, and
            // export skips both.
            myRefSchemaName = StringUtil.nullize(value);
          }

          private @Nullable String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String value) {
            myRefTableName = StringUtil.nullize(value);
          }

          private @Nullable String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String value) {
            myRefKeyName = StringUtil.nullize(value);
          }

          private @NotNull List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> value) {
            // Same rule as setColNames: an immutable copy is stored, and null becomes an empty
            // list.
            myRefColNames = value != null ?
              ImmutableList.copyOf(value) :
            Collections.emptyList();
          }

          public void setRefColNames(String... value) {
            setRefColNames(Arrays.asList(value));
          }

          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule value) {
            // The argument is not checked here; a null would leak into exportProperties, which
            // tolerates it by skipping the entry.
            myOnUpdate = value;
          }

          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule value) {
            myOnDelete = value;
          }

          /**
           * A foreign key never owns child elements; this matches the null children array passed
           * to META.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. A property left at its
           * default is absent from the output, and importProperties restores that same default
           * when the key is missing, so a round trip keeps every value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String v = getName();
              // The NO_NAME placeholder counts as the default, so it is not exported.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameSurrogate();
              if (v) {
                consumer.accept("NameSurrogate", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameScripted();
              if (v) {
                consumer.accept("NameScripted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameQuoted();
              if (v) {
                consumer.accept("NameQuoted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isOutdated();
              if (v) {
                consumer.accept("Outdated", PropertyConverter.export(v));
              }
            }
            {
              // The field is read directly instead of through the getter. An empty list is the
              // default and is therefore omitted.
              List<String> v = myColNames;
              if (!v.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(v));
              }
            }
            {
              String v = myRefSchemaName;
              if (v != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(v));
              }
            }
            {
              String v = myRefTableName;
              if (v != null) {
                consumer.accept("RefTableName", PropertyConverter.export(v));
              }
            }
            {
              String v = myRefKeyName;
              if (v != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(v));
              }
            }
            {
              List<String> v = myRefColNames;
              if (!v.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(v));
              }
            }
            {
              CascadeRule v = myOnUpdate;
              // no_action is the default rule, so it is never written. The null check guards
              // against a null passed to setOnUpdate.
              if (v != null && !MysqlImplModel.eq(v, CascadeRule.no_action)) {
                consumer.accept("OnUpdate", PropertyConverter.export(v));
              }
            }
            {
              CascadeRule v = myOnDelete;
              if (v != null && !MysqlImplModel.eq(v, CascadeRule.no_action)) {
                consumer.accept("OnDelete", PropertyConverter.export(v));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String Name_0 = _properties.get("Name");
            String NameSurrogate_0 = _properties.get("NameSurrogate");
            String NameScripted_0 = _properties.get("NameScripted");
            String NameQuoted_0 = _properties.get("NameQuoted");
            String Outdated_0 = _properties.get("Outdated");
            String ColNames_0 = _properties.get("ColNames");
            String RefSchemaName_0 = _properties.get("RefSchemaName");
            String RefTableName_0 = _properties.get("RefTableName");
            String RefKeyName_0 = _properties.get("RefKeyName");
            String RefColNames_0 = _properties.get("RefColNames");
            String OnUpdate_0 = _properties.get("OnUpdate");
            String OnDelete_0 = _properties.get("OnDelete");
            setName(Name_0 != null ?
                    PropertyConverter.importString(Name_0) :
                    ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate_0 != null ?
                             PropertyConverter.importBoolean(NameSurrogate_0) :
                             false);
            setNameScripted(NameScripted_0 != null ?
                            PropertyConverter.importBoolean(NameScripted_0) :
                            false);
            setNameQuoted(NameQuoted_0 != null ?
                          PropertyConverter.importBoolean(NameQuoted_0) :
                          false);
            setOutdated(Outdated_0 != null ?
                        PropertyConverter.importBoolean(Outdated_0) :
                        false);
            setColNames(ColNames_0 != null ?
                        PropertyConverter.importListOfString(ColNames_0) :
                        Collections.emptyList());
            // Values go through the setters, so an imported empty string is turned into null by
            // nullize.
            setRefSchemaName(RefSchemaName_0 != null ?
                             PropertyConverter.importString(RefSchemaName_0) :
                             null);
            setRefTableName(RefTableName_0 != null ?
                            PropertyConverter.importString(RefTableName_0) :
                            null);
            setRefKeyName(RefKeyName_0 != null ?
                          PropertyConverter.importString(RefKeyName_0) :
                          null);
            setRefColNames(RefColNames_0 != null ?
                           PropertyConverter.importListOfString(RefColNames_0) :
                           Collections.emptyList());
            setOnUpdate(OnUpdate_0 != null ?
                        PropertyConverter.importCascadeRule(OnUpdate_0) :
                        CascadeRule.no_action);
            setOnDelete(OnDelete_0 != null ?
                        PropertyConverter.importCascadeRule(OnDelete_0) :
                        CascadeRule.no_action);
          }

          /**
           * Properties in alphabetical order by constant name. _DEFAULTS below is matched to this
           * array by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightForeignKey.COL_NAMES,
            LightForeignKey.NAME,
            LightForeignKey.NAME_QUOTED,
            LightForeignKey.NAME_SCRIPTED,
            LightForeignKey.NAME_SURROGATE,
            LightForeignKey.ON_DELETE,
            LightForeignKey.ON_UPDATE,
            LightForeignKey.OUTDATED,
            LightForeignKey.REF_COL_NAMES,
            LightForeignKey.REF_KEY_NAME,
            LightForeignKey.REF_SCHEMA_NAME,
            LightForeignKey.REF_TABLE_NAME};
          /**
           * Must stay index-aligned with _PROPERTIES: 12 entries in the same order, for example
           * index 5 ON_DELETE holds no_action.
           */
          static final Object[] _DEFAULTS = new Object[]{
            /*COL_NAMES*/Collections.emptyList(),
            /*NAME*/ModelConsts.NO_NAME,
            /*NAME_QUOTED*/false,
            /*NAME_SCRIPTED*/false,
            /*NAME_SURROGATE*/false,
            /*ON_DELETE*/CascadeRule.no_action,
            /*ON_UPDATE*/CascadeRule.no_action,
            /*OUTDATED*/false,
            /*REF_COL_NAMES*/Collections.emptyList(),
            /*REF_KEY_NAME*/null,
            /*REF_SCHEMA_NAME*/null,
            /*REF_TABLE_NAME*/null};
          static final long _INTERNAL = 16L;
          static final BasicMetaReference<MysqlForeignKey, ?>[] _REFERENCES = null;
          /**
           * Registers the foreign key kind with its factory, property metadata, defaults and
           * internal flags. The null children array means no nested families.
           */
          static BasicMetaObject<MysqlForeignKey> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_KEY,
            MysqlForeignKey.class,
            LightForeignKey::new,
            LightForeignKey._PROPERTIES,
            LightForeignKey._REFERENCES,
            LightForeignKey._DEFAULTS,
            LightForeignKey._INTERNAL,
            /*children*/(BasicMetaObject<?>[]) null);

          @Override
          public @NotNull ObjectKind getKind() {
            ObjectKind result = ObjectKind.FOREIGN_KEY;
            // Runtime @NotNull check. The constant is never null, so the call to reportNull does
            // not fire.
            if (result == null) $$$reportNull$$$0(0);
            return result;
          }

          /**
           * Always null here, even though a foreign key belongs to a table; callers must handle a
           * missing parent.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            List result = Collections.emptyList();
            if (result == null) $$$reportNull$$$0(1);
            return result;
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List result = Collections.emptyList();
            if (result == null) $$$reportNull$$$0(2);
            return result;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            // The default identity includes surrogate names.
            String result = identity(true);
            if (result == null) $$$reportNull$$$0(3);
            return result;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The cast selects the BasicForeignKey overload of the util method.
            Iterable result = MysqlGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
            if (result == null) $$$reportNull$$$0(4);
            return result;
          }

          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // The cast selects the BasicColumniation overload of the util method.
            String result = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
            if (result == null) $$$reportNull$$$0(5);
            return result;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String result = MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if (result == null) $$$reportNull$$$0(6);
            return result;
          }

          @NotNull
          public String getDisplayName() {
            String result = MysqlGeneratedModelUtil.getDisplayName(this);
            if (result == null) $$$reportNull$$$0(7);
            return result;
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            MysqlGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean value) {
            MysqlGeneratedModelUtil.setDisabled(this, value);
          }

          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean value) {
            MysqlGeneratedModelUtil.setDeferrable(this, value);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean value) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, value);
          }

          /**
           * The getter is named isAutoCreated, but the util method it calls is getAutoCreated.
           */
          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public @NotNull BasicMetaObject<MysqlForeignKey> getMetaObject() {
            BasicMetaObject result = META;
            if (result == null) $$$reportNull$$$0(16);
            return result;
          }

          // Throws for a null @NotNull argument (cases 11, 13-15) or a null @NotNull return value (other cases)
          private static void $$$reportNull$$$0(int n) {
            // The message format depends on the case: the parameter cases fill three slots
            // (parameter, class, method), and the return-value cases fill two (class, method).
            String str0;
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                str0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                str0 = "@NotNull method %s.%s must not return null";
                break;
            }
            int size;
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                size = 3;
                break;
              default:
                size = 2;
                break;
            }
            Object[] objects0 = new Object[size];
            switch (n) {
              case 11: objects0[0] = "onUpdate"; break;
              case 13: objects0[0] = "onDelete"; break;
              case 14: objects0[0] = "consumer"; break;
              case 15: objects0[0] = "_properties"; break;
              default:
                // Class name in JVM internal form, with slashes and $ for nested classes.
                objects0[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
                break;
            }
            switch (n) {
              case 1: objects0[1] = "getFamilyKinds"; break;
              case 2: objects0[1] = "getFamilies"; break;
              case 3:
              case 6: objects0[1] = "identity"; break;
              case 4: objects0[1] = "getPredecessors"; break;
              case 5: objects0[1] = "calculateDisplayOrder"; break;
              case 7: objects0[1] = "getDisplayName"; break;
              case 8: objects0[1] = "getColNames"; break;
              case 9: objects0[1] = "getRefColNames"; break;
              case 10: objects0[1] = "getOnUpdate"; break;
              case 11:
              case 13:
              case 14:
              case 15:
                objects0[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
                break;
              case 12: objects0[1] = "getOnDelete"; break;
              case 16: objects0[1] = "getMetaObject"; break;
              default:
                // Case 0, the getKind check, falls through to the default branch here.
                objects0[1] = "getKind";
                break;
            }
            switch (n) {
              case 11:
                objects0[2] = "setOnUpdate";
                break;
              case 13:
                objects0[2] = "setOnDelete";
                break;
              case 14:
                objects0[2] = "exportProperties";
                break;
              case 15:
                objects0[2] = "importProperties";
                break;
              default:
                break;
            }
            String str = String.format(
              str0,
              objects0
            );
            // A null argument is the caller's fault and raises IllegalArgumentException. A null
            // return value is an internal fault and raises IllegalStateException.
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                throw new IllegalArgumentException(str);
              default:
                throw new IllegalStateException(str);
            }
          }
        }
      

        static final class LightTrigger extends LightBaseRegularNamedElement implements MysqlTrigger {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TRIGGER;
          }

          /**
           * This light trigger keeps no parent links: table, family, database and schema are
           * always null here.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlTrigger> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * No child families: a trigger holds no nested objects, matching hasChildren returning
           * false.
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public @NotNull List<String> getColNames() {
            return MysqlGeneratedModelUtil.getColNames(this);
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            MysqlGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Varargs convenience; Arrays.asList wraps the array without copying, and the
           * list-taking setter decides what is stored.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @Nullable String getCondition() {
            return MysqlGeneratedModelUtil.getCondition((BasicTrigger) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isInvalid() {
            return MysqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            MysqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return MysqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return MysqlGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return MysqlGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            MysqlGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience that delegates to the list-taking setter.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength;}
          @Override
          public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength;}
          private @Nullable String myDefiner = null;

          @Override
          public @Nullable String getDefiner() { return myDefiner;}
          @Override
          public void setDefiner(@Nullable String definer) { myDefiner = StringUtil.nullize(definer);}
          private @Nullable TrigTurn myTurn = null;

          @Override
          public @Nullable TrigTurn getTurn() { return myTurn;}
          @Override
          public void setTurn(@Nullable TrigTurn turn) { myTurn = turn;}
          /**
           * Never null: both the initializer and setEvents substitute an empty set, which
           * exportProperties relies on when it calls isEmpty without a null check.
           */
          private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

          @Override
          public @NotNull Set<TrigEvent> getEvents() { return myEvents;}
          /**
           * The set is copied into an ImmutableSet, so later changes to the caller's set do not
           * reach this trigger and getEvents never returns a mutable view; null becomes the empty
           * set, keeping the field non-null.
           */
          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) { myEvents = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();}
          private @Nullable String myPrecedesTriggerName = null;

          @Override
          public @Nullable String getPrecedesTriggerName() { return myPrecedesTriggerName;}
          /**
           * Empty names are stored as null, so export never writes an empty PrecedesTriggerName.
           */
          @Override
          public void setPrecedesTriggerName(@Nullable String precedesTriggerName) { myPrecedesTriggerName = StringUtil.nullize(precedesTriggerName);}
          private @Nullable String myFollowsTriggerName = null;

          @Override
          public @Nullable String getFollowsTriggerName() { return myFollowsTriggerName;}
          /**
           * Empty names are stored as null, so export never writes an empty FollowsTriggerName.
           */
          @Override
          public void setFollowsTriggerName(@Nullable String followsTriggerName) { myFollowsTriggerName = StringUtil.nullize(followsTriggerName);}

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // Name is compared against NO_NAME with MysqlImplModel.eq rather than ==, so a name
            // equal in value to NO_NAME is also omitted and comes back as NO_NAME on import.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            // Zero is the default and is not exported; importProperties restores 0 for an absent
            // key.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            String definer = myDefiner;
            if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
            TrigTurn turn = myTurn;
            if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
            Set<TrigEvent> events = myEvents;
            if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            String precedesTriggerName = myPrecedesTriggerName;
            if (precedesTriggerName != null) consumer.accept("PrecedesTriggerName", PropertyConverter.export(precedesTriggerName));
            String followsTriggerName = myFollowsTriggerName;
            if (followsTriggerName != null) consumer.accept("FollowsTriggerName", PropertyConverter.export(followsTriggerName));
          }

          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String definer = _properties.get("Definer");
            String turn = _properties.get("Turn");
            String events = _properties.get("Events");
            String precedesTriggerName = _properties.get("PrecedesTriggerName");
            String followsTriggerName = _properties.get("FollowsTriggerName");
            // Every setter runs even when its key is absent, so an import fully replaces the
            // state; a missing name becomes ModelConsts.NO_NAME, the same value export skips, so
            // the two round-trip.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // A missing key resets the field to its default instead of keeping the old value, so
            // importing a partial map clears every property not listed.
            setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
            setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            setPrecedesTriggerName(precedesTriggerName != null ? PropertyConverter.importString(precedesTriggerName) : null);
            setFollowsTriggerName(followsTriggerName != null ? PropertyConverter.importString(followsTriggerName) : null);
          }
          /**
           * Order here must match _DEFAULTS entry for entry; both are passed side by side to the
           * BasicMetaObject below.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTrigger.DEFINER, LightTrigger.EVENTS, LightTrigger.FOLLOWS_TRIGGER_NAME, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED,
            LightTrigger.NAME_SURROGATE, LightTrigger.OUTDATED, LightTrigger.PRECEDES_TRIGGER_NAME, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN
          };
          /**
           * Entries line up by position with _PROPERTIES: DEFINER null, EVENTS empty set,
           * FOLLOWS_TRIGGER_NAME null, NAME NO_NAME, the four flags false, PRECEDES_TRIGGER_NAME
           * null, SOURCE_TEXT_LENGTH 0, TURN null. Reordering either array without the other pairs
           * a property with the wrong default.
           */
          static final Object[] _DEFAULTS = {null, Collections.emptySet(), null, ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
          static final long _INTERNAL = 10;
          static final BasicMetaReference<MysqlTrigger, ?>[] _REFERENCES = null;
          /**
           * The metaobject is built from the static arrays above, so those arrays must already be
           * initialized; they are declared earlier in this class, which Java static initialization
           * order requires.
           */
          static BasicMetaObject<MysqlTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, MysqlTrigger.class, LightTrigger::new,
            (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<MysqlTrigger> getMetaObject() { return META;}
        }
        /**
         * LightTrigger.META is listed as a child kind of tables here, so LightTrigger must finish
         * static initialization first; referencing it triggers that initialization.
         */
        static BasicMetaObject<MysqlTable> META = new BasicMetaObject(
          ObjectKind.TABLE, MysqlTable.class, LightTable::new,
          (BasicMetaProperty[]) LightTable._PROPERTIES, (BasicMetaReference[]) LightTable._REFERENCES, LightTable._DEFAULTS, 3L,
          new BasicMetaObject[] {LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightTrigger.META});

        @Override
        public @NotNull BasicMetaObject<MysqlTable> getMetaObject() { return META; }
      

        /**
         * Builds a message and throws for a null check that fails. Cases 14 and 15 are argument
         * checks and raise IllegalArgumentException with three format arguments: the parameter
         * name, the class and the method. Every other case is a return-value check and raises
         * IllegalStateException with two arguments: the class and the method. The index must match
         * the case table here, because an index not listed reports "getKind".
         */
        private static void $$$reportNull$$$0(int i) {
          String s;
          switch (i) {
            case 14:
            case 15:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int size;
          switch (i) {
            case 14:
            case 15:
              size = 3;
              break;
            default:
              size = 2;
              break;
          }
          Object[] args = new Object[size];
          switch (i) {
            case 14:
              args[0] = "consumer";
              break;
            case 15:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable";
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
              args[1] = "getChecks";
              break;
            case 4:
              args[1] = "getColumns";
              break;
            case 5:
              args[1] = "getIndices";
              break;
            case 6:
              args[1] = "getKeys";
              break;
            case 7:
              args[1] = "getForeignKeys";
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
              args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable";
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
          String message = String.format(s, args);
          RuntimeException e;
          switch (i) {
            case 14:
            case 15:
              e = new IllegalArgumentException(message);
              break;
            default:
              e = new IllegalStateException(message);
              break;
          }
          throw e;
        }
      }
    

      /**
       * A standalone view element that is not linked into a model tree. The parent, parent family,
       * database and schema are all null, and every child family is the shared empty NullFamily.
       * Because of this, callers cannot walk up from this view or down into it.
       */
      static final class LightView extends BaseModel.LightBaseRegularNamedElement
        implements MysqlView {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VIEW;
          if (kind == null) $$$reportNull$$$0(0);
          return kind;
        }

        @Override
        @Nullable
        public MysqlImplModel.Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // The view still declares COLUMN as its only child kind, even though getColumns returns
          // the empty NullFamily. The declared kinds and the actual children can therefore differ.
          List list = Collections.singletonList(ObjectKind.COLUMN);
          if (list == null) $$$reportNull$$$0(1);
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          if (list == null) $$$reportNull$$$0(2);
          return list;
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // The shared NullFamily instance is cast to each family type that is requested, so every
          // view returns the same empty object for all of its child families.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(3);
          return (ModFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlViewColumn> getColumns() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(7);
          return (ModPositioningNamingFamily)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        /**
         * Identity includes surrogate parts. Use identity(false) to leave them out.
         */
        @Override
        @NotNull
        public String identity() {
          String s = identity(true);
          if (s == null) $$$reportNull$$$0(8);
          return s;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) $$$reportNull$$$0(9);
          return predecessors;
        }

        /**
         * Returns a primitive, so the NotNull annotation adds no check here.
         */
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (s == null) $$$reportNull$$$0(10);
          return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (s == null) $$$reportNull$$$0(11);
          return s;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(12);
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return MysqlGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MysqlGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          List errors = MysqlGeneratedModelUtil.getErrors(this);
          if (errors == null) $$$reportNull$$$0(13);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          // A null list is rejected here before the util receives it.
          if (errors == null) $$$reportNull$$$0(14);
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * A convenience overload that wraps the array as a fixed-size list view and hands it to
         * the list setter. An empty call passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The source text length is held on the element itself rather than in the shared util. It
         * starts at 0, which is also the value that export omits.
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
         * The system flag is held locally and starts as false. Export writes it only when it is
         * true.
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

        @Nullable
        private String myDefiner = null;

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // Stores an empty string as null, which keeps "no definer" to a single representation
          // for export and for the null check in getDefiner callers.
          myDefiner = StringUtil.nullize(definer);
        }

        /**
         * A view of this kind never has children, which matches the empty families above.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only the properties that differ from their defaults: a name other than NO_NAME,
         * flags that are true, a non-zero source text length and a non-null definer. A view that
         * has only defaults sends nothing to the consumer. importProperties fills the omitted keys
         * back in with those same defaults.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(15);
          String name = getName();
          // A missing name and the NO_NAME placeholder are both left out. On import the missing
          // "Name" key becomes NO_NAME again.
          if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
         * Rebuilds every stored property from a name-to-text map and is the inverse of
         * exportProperties. A key that is absent resets its property to the same default that
         * export leaves out, so an element that is exported and then imported ends up with the
         * same values, and so does an element that is imported into again.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String definer = _properties.get("Definer");
          // Every setter runs, even when its key is absent, so values left over from before the
          // import never survive it.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A "SourceTextLength" that is present goes through importInt. An absent one gives 0,
          // which matches the field's initial value and the value export skips.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // An absent "Definer" gives null. setDefiner also turns an empty string into null, so an
          // empty definer is never stored and is never exported.
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
        }

        /**
         * Kept in alphabetical order, and _DEFAULTS below follows the same positions. For example,
         * index 1 is NAME with default NO_NAME, and index 6 is SOURCE_TEXT_LENGTH with default 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightView.DEFINER, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED,
          LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.SYSTEM};

        /**
         * These defaults must agree with the values that exportProperties skips and that
         * importProperties falls back to. Otherwise an element would not come back unchanged after
         * being written and read again.
         */
        static final Object[] _DEFAULTS = {
          null, ModelConsts.NO_NAME, false, false, false, false, 0, false};

        /**
         * A fixed internal marker for this element type. Its meaning is defined by the code that
         * reads it.
         */
        static final long _INTERNAL = 7L;

        static final BasicMetaReference<MysqlView, ?>[] _REFERENCES = null;
      

        @Override
        @NotNull
        public BasicMetaObject<MysqlView> getMetaObject() {
          return META;
        }

        static final class LightViewColumn extends LightBaseRegularNamedElement implements MysqlViewColumn {

          @Override
          @NotNull
          public BasicMetaObject<MysqlViewColumn> getMetaObject() {
            return META;
          }

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * A light element sits outside a real tree, so parent, parent family, database and
           * schema are all null.
           */
          @Override
          @Nullable
          public View getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MysqlViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * A view column owns no child families, so both lists are empty and hasChildren is
           * false.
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            String identity = identity(true);
            return identity;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(
              (BasicElement)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String calculateDisplayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(
              (BasicArrangedElement)this);
            return calculateDisplayOrder;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String identity = MysqlGeneratedModelUtil.identity(
              (BasicElement)this, includingSurrogate);
            return identity;
          }

          @NotNull
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          /**
           * An empty string becomes null, so "no default" has one stored form and export leaves it
           * out.
           */
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults, so a fresh column exports nothing.
           * Names here must match the keys that importProperties reads.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            // Position 0 is the default and is skipped; for example, position 3 is written as
            // "Position".
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // The NO_NAME placeholder is never exported, so on import a missing "Name" key brings
            // the placeholder back.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            DataType dataType = myDataType;
            // NO_DATA_TYPE counts as absent, which matches the fallback in importProperties.
            if (dataType != null && !MysqlImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean notNull = myNotNull;
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          /**
           * Every property is set, including ones whose key is missing. A missing key resets that
           * property to its default instead of keeping the old value, so importing an empty map
           * gives a default column.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            String defaultExpression = _properties.get("DefaultExpression");
            // Input that is present but malformed is handled as PropertyConverter handles it; this
            // method does no checking of its own.
            setPosition(
              position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(
              nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(
              nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(
              nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            // The converted value passes through setDefaultExpression, so an exported empty string
            // comes back as null.
            setDefaultExpression(
              defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          /**
           * The field initializers must match _DEFAULTS, or export would write values that are
           * really defaults.
           */
          private short myPosition = 0;
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          private boolean myNotNull = false;
          @Nullable
          private String myDefaultExpression = null;
          /**
           * Sorted by name, and _DEFAULTS below is aligned with this order: DATA_TYPE to
           * NO_DATA_TYPE, DEFAULT_EXPRESSION to null, NAME to NO_NAME, the five booleans to false,
           * and POSITION to (short)0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, DEFAULT_EXPRESSION,
                                                             NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED,
                                                             POSITION};
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false,
                                             (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<MysqlViewColumn, ?>[] _REFERENCES = null;
          /**
           * Not final because LightView.META refers to this object and is built after it; static
           * initialization of this nested class finishes first.
           */
          static BasicMetaObject<MysqlViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
            MysqlViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES,
            _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        }

        /**
         * The view meta lists LightViewColumn.META as its only child meta object, so view columns
         * are the only children a light view can describe.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject(ObjectKind.VIEW,
          MysqlView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
          7L, new BasicMetaObject[] {LightViewColumn.META});
      }
    

      static final class LightRoutine extends LightBaseRegularNamedElement implements MysqlRoutine {

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlRoutine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        /**
         * Declares ARGUMENT as a family kind, yet getFamilies is empty and getArguments returns
         * the shared null family. No argument family is ever materialized here.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> singletonList = Collections.singletonList(ObjectKind.ARGUMENT);
          return singletonList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlArgument> getArguments() {
          // NullFamily.INSTANCE is shared, and the raw cast lets the same instance stand in for
          // any element type.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return (ModPositioningNamingFamily)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(
            (BasicElement)this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Display order is computed as for an overloadable element, unlike the view column, which
         * is handled as an arranged one.
         */
        @NotNull
        public String calculateDisplayOrder() {
          String calculateDisplayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(
            (BasicOverloadable)this);
          return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = MysqlGeneratedModelUtil.identity(this, includingSurrogate);
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isDeterministic() {
          return MysqlGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          MysqlGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }
      

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * This varargs overload wraps the given errors with Arrays.asList and passes them to the
         * List version. Calling it with no arguments sets an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize maps both "" and null to null, so an empty comment is stored as
          // null. That null value is also what stops the comment from being exported.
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
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // As with the comment, an empty definer is stored as null, so it is left out of export
          // and restored as null on import.
          myDefiner = StringUtil.nullize(definer);
        }

        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

        @Override
        public @NotNull DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        /**
         * Routines in this light model report no children, even though LightArgument is nested
         * inside the routine class.
         */
        public boolean hasChildren() {
          return false;
        }

        // only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // NO_NAME is the default name, so it is skipped here in the same way as any other
          // default value.
          if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          String definer = myDefiner;
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          DasRoutine.Kind routineKind = myRoutineKind;
          // myRoutineKind is declared non-null, so the null check here only guards against
          // assignments that bypass the annotation. NONE is the default and is therefore never
          // written out.
          if (routineKind != null && !MysqlImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }
        }

        // missing properties are reset to their defaults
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
          String routineKind = _properties.get("RoutineKind");
          // Every key is read before any setter runs, so each property is reset at the same time.
          // A missing key restores the same default that export leaves out, which means an export
          // followed by an import gives back the same values.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // Passing an empty string through setComment turns it into null. Because of that,
          // importing an empty comment gives the same result as having no Comment key at all.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // Both exportProperties and importProperties use 0 as the unset length. A stored length
          // of 0 is therefore never exported and comes back as 0 on import.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, DEFINER, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
        /**
         * Each default sits at the same index as its property in _PROPERTIES, and both arrays are
         * ordered alphabetically by property name. A new property has to go into both arrays at
         * the same alphabetical slot, or every later default shifts onto the wrong property.
         */
        static final Object[] _DEFAULTS = new Object[] {null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
        /**
         * The routine's internal mask is 5, while LightArgument uses 3.
         */
        static final long _INTERNAL = 5L;
        static final BasicMetaReference<MysqlRoutine, ?>[] _REFERENCES = null;

        static final class LightArgument extends BaseModel.LightBaseRegularNamedElement implements MysqlArgument {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ARGUMENT;
          }

          /**
           * In this light model an argument has no parent routine, family, database or schema. All
           * of these lookups return null or an empty list.
           */
          @Override
          public @Nullable Routine getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlArgument> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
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
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return MysqlGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MysqlGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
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
          private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

          @Override
          public @NotNull ArgumentDirection getArgumentDirection() {
            return myArgumentDirection;
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            myArgumentDirection = argumentDirection;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty default expression becomes null here. That value is treated as "no default"
            // by both export and import.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }

          // only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Position is exported first here, while the routine's export starts with Name. Export
            // order follows this code, not the alphabetical order of _PROPERTIES.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            ArgumentDirection argumentDirection = myArgumentDirection;
            // IN is the default direction. Only OUT and other non-default directions are exported.
            if (argumentDirection != null && !MysqlImplModel.eq(argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            DataType dataType = myDataType;
            // NO_DATA_TYPE stands for an unset type and is exported only when it has been
            // replaced.
            if (dataType != null && !MysqlImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          // missing properties are reset to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String argumentDirection = _properties.get("ArgumentDirection");
            String dataType = _properties.get("DataType");
            String defaultExpression = _properties.get("DefaultExpression");
            // A missing Position key resets the position to zero, which matches the default in
            // _DEFAULTS.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A missing key restores IN, the same value that exportProperties leaves out.
            setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          /**
           * These defaults follow the same alphabetical order as _PROPERTIES above. For example,
           * POSITION is ninth in the property array, so its default (short)0 is ninth here.
           */
          static final Object[] _DEFAULTS = new Object[] {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<MysqlArgument, ?>[] _REFERENCES = null;
          /**
           * Argument instances are created through LightArgument::new, and the meta object carries
           * properties, defaults and references as parallel arrays. The raw casts are needed
           * because the generic array types cannot be passed directly.
           */
          static BasicMetaObject<MysqlArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, MysqlArgument.class, LightArgument::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MysqlArgument> getMetaObject() {
            return META;
          }
        }
      
        /**
         * _PROPERTIES here resolves to the enclosing LightRoot list, since LightRoutine declares
         * none of its own.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject(ObjectKind.ROUTINE, MysqlRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 5, LightArgument.META);

        @NotNull
        @Override
        public BasicMetaObject<MysqlRoutine> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Event element held directly inside a schema's meta object; it has no child families, and
       * its parent, schema and database lookups all return null here.
       */
      static final class LightEvent extends LightBaseRegularNamedElement implements MysqlEvent {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.SCHEDULED_EVENT;
        }

        /**
         * Always null here, even though the event is listed under the schema meta object; callers
         * must handle a missing parent.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlEvent> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        /**
         * Events hold no children, matching hasChildren returning false and the null child list in
         * META.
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
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * Same as identity(true), so surrogate elements are included.
         */
        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @SuppressWarnings("unused")
        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @SuppressWarnings("unused")
        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience; the array is wrapped as a fixed-size list view rather than copied
         * before being handed to the List overload.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @SuppressWarnings("unused")
        @Override
        public void setComment(@Nullable String value) {
          // Empty strings are stored as null, so the null check in exportProperties also skips an
          // empty comment; the same holds for Definer, Interval, Starts and Ends.
          myComment = StringUtil.nullize(value);
        }

        private int mySourceTextLength = 0;

        @SuppressWarnings("unused")
        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int value) {
          mySourceTextLength = value;
        }

        @Nullable private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @SuppressWarnings("unused")
        @Override
        public void setDefiner(@Nullable String value) {
          myDefiner = StringUtil.nullize(value);
        }

        @Nullable private String myInterval = null;

        @Override
        public @Nullable String getInterval() {
          return myInterval;
        }

        @SuppressWarnings("unused")
        @Override
        public void setInterval(@Nullable String value) {
          myInterval = StringUtil.nullize(value);
        }

        @Nullable private String myStarts = null;

        @Override
        public @Nullable String getStarts() {
          return myStarts;
        }

        @SuppressWarnings("unused")
        @Override
        public void setStarts(@Nullable String value) {
          myStarts = StringUtil.nullize(value);
        }

        @Nullable private String myEnds = null;

        @Override
        public @Nullable String getEnds() {
          return myEnds;
        }

        @SuppressWarnings("unused")
        @Override
        public void setEnds(@Nullable String value) {
          myEnds = StringUtil.nullize(value);
        }

        private boolean myPreserve = false;

        @SuppressWarnings("unused")
        @Override
        public boolean isPreserve() {
          return myPreserve;
        }

        @Override
        public void setPreserve(boolean value) {
          myPreserve = value;
        }

        @Nullable private MysqlEventStatus myStatus = null;

        @Override
        public @Nullable MysqlEventStatus getStatus() {
          return myStatus;
        }

        @SuppressWarnings("unused")
        @Override
        public void setStatus(@Nullable MysqlEventStatus value) {
          myStatus = value;
        }

        @Nullable private java.util.Date myLastExecuted = null;

        @Override
        public @Nullable java.util.Date getLastExecuted() {
          return myLastExecuted;
        }

        @SuppressWarnings("unused")
        @Override
        public void setLastExecuted(@Nullable java.util.Date value) {
          myLastExecuted = value;
        }

        public boolean hasChildren() {
          return false;
        }

        @SuppressWarnings("Duplicates")
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          {
            String _name = getName();
            // Defaults are not written: NO_NAME, false flags, null strings and a zero length are
            // omitted, and importProperties fills them back in from the same defaults.
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
              _properties.accept("Name", PropertyConverter.export(_name));
            }
          }
          {
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              _properties.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
          }
          {
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              _properties.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
          }
          {
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              _properties.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
          }
          if (myComment != null) {
            _properties.accept("Comment", PropertyConverter.export(myComment));
          }
          {
            boolean _outdated = isOutdated();
            if (_outdated) {
              _properties.accept("Outdated", PropertyConverter.export(_outdated));
            }
          }
          // Only a non-zero length is written, so an exported 0 and an absent key both import as
          // 0.
          if (mySourceTextLength != 0) {
            _properties.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          }
          if (myDefiner != null) {
            _properties.accept("Definer", PropertyConverter.export(myDefiner));
          }
          if (myInterval != null) {
            _properties.accept("Interval", PropertyConverter.export(myInterval));
          }
          if (myStarts != null) {
            _properties.accept("Starts", PropertyConverter.export(myStarts));
          }
          if (myEnds != null) {
            _properties.accept("Ends", PropertyConverter.export(myEnds));
          }
          if (myPreserve) {
            _properties.accept("Preserve", PropertyConverter.export(myPreserve));
          }
          if (myStatus != null) {
            _properties.accept("Status", PropertyConverter.export(myStatus));
          }
          if (myLastExecuted != null) {
            _properties.accept("LastExecuted", PropertyConverter.export(myLastExecuted));
          }
        }

        /**
         * Every property is set, present or not, so keys absent from the map reset earlier values
         * to their defaults rather than leaving them unchanged.
         */
        @SuppressWarnings("Duplicates")
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _definer = _properties.get("Definer");
          String _interval = _properties.get("Interval");
          String _starts = _properties.get("Starts");
          String _ends = _properties.get("Ends");
          String _preserve = _properties.get("Preserve");
          String _status = _properties.get("Status");
          String _lastExecuted = _properties.get("LastExecuted");

          // A missing key restores the same default that exportProperties skips writing, so an
          // export followed by an import gives the original values.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setDefiner(_definer != null ? PropertyConverter.importString(_definer) : null);
          setInterval(_interval != null ? PropertyConverter.importString(_interval) : null);
          setStarts(_starts != null ? PropertyConverter.importString(_starts) : null);
          setEnds(_ends != null ? PropertyConverter.importString(_ends) : null);
          setPreserve(_preserve != null ? PropertyConverter.importBoolean(_preserve) : false);
          // Status is parsed by the MySQL-specific converter because MysqlEventStatus is not one
          // of the general PropertyConverter types.
          setStatus(_status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(_status) : null);
          setLastExecuted(_lastExecuted != null ? PropertyConverter.importDate(_lastExecuted) : null);
        }
        /**
         * Properties in alphabetical order; _DEFAULTS is read by the same index, so both arrays
         * must change together.
         */
        final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
          COMMENT,
          DEFINER,
          ENDS,
          INTERVAL,
          LAST_EXECUTED,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PRESERVE,
          SOURCE_TEXT_LENGTH,
          STARTS,
          STATUS
        };
        /**
         * Positional defaults matching _PROPERTIES one for one: COMMENT through LAST_EXECUTED
         * default to null, NAME to ModelConsts.NO_NAME, the five flags NAME_QUOTED through
         * PRESERVE to false, SOURCE_TEXT_LENGTH to 0, STARTS and STATUS to null. Reordering either
         * array without the other pairs a property with the wrong default.
         */
        final static Object[] _DEFAULTS = new Object[]{
          null,
          null,
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
          0,
          null,
          null
        };
        final static BasicMetaReference<MysqlEvent, ?>[] _REFERENCES = null;
        /**
         * Passed to BasicMetaObject in the slot where LightRoutine passes 5 and LightSchema 451.
         */
        final static long _INTERNAL = 20;
        /**
         * The trailing null means no child meta objects, unlike LightRoutine, which lists
         * LightArgument.META.
         */
        static BasicMetaObject<MysqlEvent> META = new BasicMetaObject(ObjectKind.SCHEDULED_EVENT, MysqlEvent.class, LightEvent::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

        @NotNull
        @Override
        public BasicMetaObject<MysqlEvent> getMetaObject() {
          return META;
        }
      }

      /**
       * Child meta objects of a schema: tables, views, routines and scheduled events, in that
       * order.
       */
      static BasicMetaObject<MysqlSchema> META = new BasicMetaObject(ObjectKind.SCHEMA, MysqlSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451, LightTable.META, LightView.META, LightRoutine.META, LightEvent.META);

      @NotNull
      @Override
      public BasicMetaObject<MysqlSchema> getMetaObject() {
        return META;
      }
    
      
      // Throws for a null @NotNull argument or a null @NotNull return value
      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 12:
          case 13:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        int size;
        switch (i) {
          case 12:
          case 13:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        switch (i) {
          case 12:
            args[0] = "consumer";
            break;
          case 13:
            args[0] = "_properties";
            break;
          default:
            args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema";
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
            args[1] = "getTables";
            break;
          case 4:
            args[1] = "getViews";
            break;
          case 5:
            args[1] = "getRoutines";
            break;
          case 6:
            args[1] = "getEvents";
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
          case 13:
            args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema";
            break;
          case 14:
            args[1] = "getMetaObject";
            break;
          default:
            args[1] = "getKind";
            break;
        }
        switch (i) {
          case 12:
            args[2] = "exportProperties";
            break;
          case 13:
            args[2] = "importProperties";
            break;
          default:
            break;
        }
        String message = String.format(s, args);
        RuntimeException e;
        switch (i) {
          case 12:
          case 13:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }
    }
  
    
    static final class LightCollation
    extends BaseModel.LightBaseRegularNamedElement
    implements MysqlCollation {
      
      /**
       * A collation in this light model has no parent, database, schema, children or families. So
       * the navigation getters below return null or empty lists.
       */
      @Override
      public @NotNull ObjectKind getKind() {
        ObjectKind kind = ObjectKind.COLLATION;
        if (kind == null) {
          $$$reportNull$$$0(0);
        }
        return kind;
      }
      
      @Override
      public @Nullable ModNamingFamily<MysqlCollation> getParentFamily() {
        return null;
      }
      
      @Override
      public @Nullable Root getParent() {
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
      
      public boolean hasChildren() {
        return false;
      }
      
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        List<ObjectKind> kinds = Collections.emptyList();
        if (kinds == null) {
          $$$reportNull$$$0(1);
        }
        return kinds;
      }
      
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
        if (families == null) {
          $$$reportNull$$$0(2);
        }
        return families;
      }
      
      @Override
      public @Nullable String getRealName() {
        return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }
      
      /**
       * Each null check that follows an assignment fires only if the value is null. It passes a
       * code to the reporter. The code picks the method name used in the message, for example 1
       * gives "getFamilyKinds".
       */
      @Override
      public @Nullable String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }
      
      @Override
      public @NotNull String identity() {
        // Passing true keeps surrogate elements in the computed identity.
        String identity = identity(true);
        if (identity == null) {
          $$$reportNull$$$0(3);
        }
        return identity;
      }
      
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
        if (predecessors == null) {
          $$$reportNull$$$0(4);
        }
        return predecessors;
      }
      
      @Override
      public @NotNull boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }
      
      public @NotNull
      String calculateDisplayOrder() {
        String order = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        if (order == null) {
          $$$reportNull$$$0(5);
        }
        return order;
      }
      
      public @NotNull
      String identity(boolean includingSurrogate) {
        String result = MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        if (result == null) {
          $$$reportNull$$$0(6);
        }
        return result;
      }
      
      public @NotNull
      String getDisplayName() {
        String name = MysqlGeneratedModelUtil.getDisplayName(this);
        if (name == null) {
          $$$reportNull$$$0(7);
        }
        return name;
      }
      
      @Override
      public @Nullable String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }
      
      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }
      
      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }
      
      private @Nullable String myCharset = null;
      
      @Override
      public @Nullable String getCharset() {
        return myCharset;
      }
      
      @Override
      public void setCharset(@Nullable String charset) {
        // StringUtil.nullize turns an empty string into null. So an empty charset is stored as
        // absent, and exportProperties will not write it.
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
      
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(8);
        }
        // Export writes only values that differ from their defaults. Name is skipped when null or
        // equal to NO_NAME, booleans only when true, Charset only when non-null. Import restores
        // the rest from its fallbacks, so both methods must agree on those defaults.
        String name = getName();
        if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        if (myCharset != null) {
          consumer.accept("Charset", PropertyConverter.export(myCharset));
        }
        if (myDefaultForCharset) {
          consumer.accept("DefaultForCharset", PropertyConverter.export(myDefaultForCharset));
        }
      }
      
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(9);
        }
        // Every key is read before any setter runs. Absent keys yield null and are then replaced
        // by defaults.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String charset = _properties.get("Charset");
        String defaultForCharset = _properties.get("DefaultForCharset");
        // A missing key falls back to the same value listed in _DEFAULTS. Name falls back to
        // ModelConsts.NO_NAME, booleans to false and Charset to null. So importing the output of
        // exportProperties restores every property, including the ones export left out.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
      }
      
      /**
       * This array and _DEFAULTS are matched by position, and both are sorted by property name.
       * Index 0 pairs CHARSET with null, and index 2 pairs NAME with NO_NAME. Inserting into one
       * array without the other misaligns every later default.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightCollation.CHARSET, LightCollation.DEFAULT_FOR_CHARSET, LightCollation.NAME, LightCollation.NAME_QUOTED, LightCollation.NAME_SCRIPTED, LightCollation.NAME_SURROGATE, LightCollation.OUTDATED};
      
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false};
      
      /**
       * This value is passed to BasicMetaObject as its internal flag argument.
       */
      static final long _INTERNAL = 1L;
      
      static final BasicMetaReference<MysqlCollation, ?>[] _REFERENCES = null;
      
      /**
       * This describes the collation kind to the meta model. It supplies the factory
       * LightCollation::new, the property and default arrays and the _INTERNAL flag. Null
       * references and a null child-object array mean the kind has no references and no child
       * kinds.
       */
      static BasicMetaObject<MysqlCollation> META = new BasicMetaObject(
        ObjectKind.COLLATION, MysqlCollation.class, LightCollation::new,
        (BasicMetaProperty[]) LightCollation._PROPERTIES, (BasicMetaReference[]) LightCollation._REFERENCES, LightCollation._DEFAULTS,
        LightCollation._INTERNAL, (BasicMetaObject[]) null
      );
      
      @Override
      public @NotNull BasicMetaObject<MysqlCollation> getMetaObject() {
        BasicMetaObject<MysqlCollation> meta = META;
        if (meta == null) {
          $$$reportNull$$$0(10);
        }
        return meta;
      }
      
      // Throws for a null @NotNull argument or a null @NotNull return value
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
            args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightCollation";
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
          case 9:
            args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightCollation";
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
  

    static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements MysqlUser {

      @NotNull
      private List<MysqlObjectGrant> myObjectGrants;

      @NotNull
      @Override
      public List<MysqlObjectGrant> getObjectGrants() {
        return myObjectGrants;
      }

      @Override
      public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
        myObjectGrants = objectGrants != null ? ImmutableList.copyOf(objectGrants) : Collections.emptyList();
      }

      @Override
      public void setObjectGrants(MysqlObjectGrant... objectGrants) {
        setObjectGrants(Arrays.asList(objectGrants));
      }
      @NotNull
      private List<MysqlRoleGrant> myRoleGrants;

      @NotNull
      @Override
      public List<MysqlRoleGrant> getRoleGrants() {
        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        myRoleGrants = roleGrants != null ? ImmutableList.copyOf(roleGrants) : Collections.emptyList();
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        setRoleGrants(Arrays.asList(roleGrants));
      }

      {
        myObjectGrants = Collections.emptyList();
        myRoleGrants = Collections.emptyList();
      }

      /**
       * A user holds no child objects, which matches the empty getFamilyKinds and getFamilies
       * below.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // The NO_NAME placeholder counts as the default and is skipped, and importProperties
        // brings it back when "Name" is absent.
        if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        String host = myHost;
        if (host != null) consumer.accept("Host", PropertyConverter.export(host));
        List<MysqlObjectGrant> objectGrants = myObjectGrants;
        if (!objectGrants.isEmpty()) consumer.accept("ObjectGrants", MysqlBasePropertyConverter.exportListOfMysqlObjectGrant(objectGrants));
        List<MysqlRoleGrant> roleGrants = myRoleGrants;
        if (!roleGrants.isEmpty()) consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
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
        // setHost turns an empty string into null, so an empty host is never exported after a
        // round trip.
        setHost(host != null ? PropertyConverter.importString(host) : null);
        setObjectGrants(objectGrants != null ? MysqlBasePropertyConverter.importListOfMysqlObjectGrant(objectGrants) : Collections.emptyList());
        setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.emptyList());
      }

      /**
       * This array pairs by index with _DEFAULTS below, so an entry added, removed or reordered
       * here must change there at the same position, e.g. OBJECT_GRANTS sits at index 5 and
       * ROLE_GRANTS at index 7, both defaulting to empty lists.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        HOST,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OBJECT_GRANTS,
        OUTDATED,
        ROLE_GRANTS
      };
      static final Object[] _DEFAULTS = {
        null,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Collections.emptyList(),
        false,
        Collections.emptyList()
      };
      static final long _INTERNAL = 7L;

      static final BasicMetaReference<MysqlUser, ?>[] _REFERENCES = null;

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.USER;
      }

      /**
       * This descriptor joins the class's constructor, property arrays, defaults and references
       * into one meta object; the root's META lists it as one of its child kinds.
       */
      static  BasicMetaObject<MysqlUser> META = new BasicMetaObject<MysqlUser>(
        ObjectKind.USER,
        MysqlUser.class,
        LightUser::new,
        _PROPERTIES,
        _REFERENCES,
        _DEFAULTS,
        _INTERNAL,
        null);

      @NotNull
      @Override
      public BasicMetaObject<MysqlUser> getMetaObject() {
        return META;
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MysqlUser> getParentFamily() {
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
        return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      @Nullable
      private String myHost;

      {
        myHost = null;
      }

      @Nullable
      @Override
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        myHost = StringUtil.nullize(host);
      }
    }

    /**
     * The child array lists schemas, collations and users as the object kinds placed directly
     * under a MySQL root.
     */
    static  BasicMetaObject<MysqlRoot> META = new BasicMetaObject<MysqlRoot>(
      ObjectKind.ROOT,
      MysqlRoot.class,
      LightRoot::new,
      _PROPERTIES,
      _REFERENCES,
      _DEFAULTS,
      35L,
      new BasicMetaObject[]{LightSchema.META, LightCollation.META, LightUser.META});

    @Override
    @NotNull
    public BasicMetaObject<MysqlRoot> getMetaObject() {
      return META;
    }
  }


  /**
   * Root element of the MySQL model: forwards its properties to a delegate and
   * exposes the schema, collation and user families.
   */
  static final class Root extends BaseRoot<MysqlRoot> implements MysqlRoot {
    MysqlImplModel myModel;
    @NotNull
    private final BaseNamingFamily<? extends MysqlSchema, Schema > mySchemas;
    @NotNull
    private final BaseNamingFamily<? extends MysqlCollation, Collation > myCollations;
    @NotNull
    private final BaseNamingFamily<? extends MysqlUser, User > myUsers;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Each family is created with this root as owner and a constructor reference for new elements
     * of its kind.
     */
    private Root(@NotNull MysqlImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    /**
     * The root sits in no family, so it has no parent family.
     */
    @Nullable
    @Override
    public BaseSingletonFamily<MysqlRoot, Root> getParentFamily() {
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are read and written straight through the delegate, without the change check the
     * typed setters do.
     */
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
    public MysqlImplModel getModel() {
      return myModel;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the concatenation of the three families in getFamilies order: all schemas,
      // then collations, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // The order here matches getFamilies and familyOf; keep the three in step when a family is
      // added or removed.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION, ObjectKind.USER);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myCollations, myUsers);
    }

    /**
     * True if any one of the three families holds at least one element; a root with only users
     * still counts as having children.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty() ||
             !myCollations.isEmpty() ||
             !myUsers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    /**
     * The boolean chooses whether surrogate elements count toward the identity; identity() passes
     * true.
     */
    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * A root is never substituted; the setter below deliberately ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always reports itself as current, and setCurrent has no effect.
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
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The root is above schemas, so it belongs to no schema.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * The root acts as its own database.
     */
    @NotNull
    @Override
    public Root getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlSchema> getSchemas() {
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlCollation> getCollations() {
      return myCollations;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlUser> getUsers() {
      return myUsers;
    }

    /**
     * Returns null for any kind other than SCHEMA, COLLATION or USER, so callers must handle kinds
     * the root has no family for.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      // Setters compare first and return early, so an unchanged value never calls modifying(true);
      // the model is marked as changed only when a property really changes, and the mark is set
      // before the delegate is written.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Server version may be null; eq compares the two values, so setting null on a null version
      // is a no-op and does not count as a modification.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Nullable
    @Override
    public String getDefaultEngine() {
      return myDelegate.getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      if (eq(myDelegate.getDefaultEngine(), defaultEngine)) return;
      modifying(true);
      myDelegate.setDefaultEngine(defaultEngine);
    }

    @Nullable
    @Override
    public String getDefaultTmpEngine() {
      return myDelegate.getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      if (eq(myDelegate.getDefaultTmpEngine(), defaultTmpEngine)) return;
      modifying(true);
      myDelegate.setDefaultTmpEngine(defaultTmpEngine);
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return myDelegate.getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // Casing and dbms are @NotNull, so equals is called on the delegate's current value directly
      // instead of going through eq.
      if (myDelegate.getDefaultCasing().equals(defaultCasing)) return;
      modifying(true);
      myDelegate.setDefaultCasing(defaultCasing);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }

  /**
   * Schema node of the MySQL model: it keeps the persistent name, flags, introspection data and
   * collation in myDelegate, and holds its tables, views, routines and scheduled events in four
   * naming families owned by this instance.
   */
  static final class Schema extends BaseRegularNamedElement<MysqlSchema> implements MysqlSchema {

    /**
     * Kept only on this object and never passed to myDelegate, so exportProperties and
     * importProperties do not carry it.
     */
    private boolean mySubstituted = false;
    /**
     * Each family is created with this schema as owner and its object kind. The kinds must match
     * the getFamilyKinds list and the familyOf lookup.
     */
    private final BaseNamingFamily<? extends MysqlTable, Table> myTables = new BaseNamingFamily<>(this, TABLE, Table::new);
    private final BaseNamingFamily<? extends MysqlView, View> myViews = new BaseNamingFamily<>(this, VIEW, View::new);
    private final BaseNamingFamily<? extends MysqlRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends MysqlEvent, Event> myEvents = new BaseNamingFamily<>(this, SCHEDULED_EVENT, Event::new);


    @Override
    @NotNull
    public ObjectKind getKind() {
      return SCHEMA;
    }

    private Schema(@NotNull BaseFamily<MysqlSchema, Schema> parentFamily, @Nullable MysqlSchema delegate) {
      super(parentFamily, delegate);
    }


    @Override
    public @NotNull MysqlImplModel.Root getParent() {
      // The parent family's owner is taken to be the Root, and the cast fails if a schema is ever
      // placed in a family owned by anything else.
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MysqlSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<MysqlSchema, Schema>)super.getParentFamily();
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
    public MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are listed family by family in getFamilies order: tables, views, routines, then
      // events.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Keep this order and getFamilies in step, since each position pairs a kind with its family.
      return Arrays.asList(TABLE, VIEW, ROUTINE, SCHEDULED_EVENT);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myRoutines, myEvents);
    }

    @Override
    public boolean hasChildren() {
      // The result is the same as getChildren being non-empty, but it checks the families directly
      // without building an iterable.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myRoutines.isEmpty() || !myEvents.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch is only a guard.
      return getParent() != null ? getParent().getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // A schema is its own schema, so code that walks up to the nearest schema stops here.
      return this;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlTable> getTables() {
      return myTables;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlView> getViews() {
      return myViews;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlEvent> getEvents() {
      return myEvents;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      if (kind == TABLE) return myTables;
      if (kind == VIEW) return myViews;
      if (kind == ROUTINE) return myRoutines;
      if (kind == SCHEDULED_EVENT) return myEvents;
      // Kinds this schema does not hold give null rather than an exception, so callers must check
      // the result.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(final @NotNull String name) {
      // A rename to the same name returns early, which avoids a modification notice and the rename
      // handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs it to update
      // whatever was keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // Each setter below follows the same order: an unchanged value returns early, then
      // modifying(true) is called before the delegate is written, so the change is announced while
      // the old value is still in place.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Here modifying gets false, unlike the delegate-backed setters, because the field lives
      // only on this object. setSubstituted is called after the field is assigned, so it sees the
      // new value.
      modifying(false);
      mySubstituted = substituted;
      MysqlGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(final int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(final @Nullable Date introspectionTimestamp) {
      // eq is used because the timestamp may be null on either side. Two nulls count as equal and
      // cause no modification.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(final boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(final @Nullable String collation) {
      // Collation is nullable, so eq handles a null-to-null change as a no-op in the same way.
      if (eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }


  /**
   * Collation element of the MySQL model: a named leaf under Root that forwards every property to
   * its delegate and has no child families of its own.
   */
  static final class Collation extends BaseRegularNamedElement<MysqlCollation> implements MysqlCollation {

    private Collation(@NotNull BaseFamily<MysqlCollation, Collation> parentFamily, @Nullable MysqlCollation delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public BaseNamingFamily<MysqlCollation, Collation> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a Collation must only be created inside
      // a family owned by a Root; any other owner fails here with a ClassCastException.
      Root owner = (Root)((BaseFamily)this.getParentFamily()).owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }

      return owner;
    }

    @NotNull
    public BasicElement getDasParent() {
      Root parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((MysqlCollation)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((MysqlCollation)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLLATION;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    @NotNull
    public MysqlImplModel getModel() {
      // The model is taken from the parent Root, so this element has no model of its own.
      MysqlImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = MysqlGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A collation is a leaf: children, family kinds and families are always empty, hasChildren
      // is always false, and familyOf returns null for every kind.
      JBIterable children = JBIterable.empty();
      if (children == null) {
        $$$reportNull$$$0(9);
      }

      return children;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List familyKinds = Collections.emptyList();
      if (familyKinds == null) {
        $$$reportNull$$$0(10);
      }

      return familyKinds;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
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
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public String identity() {
      // The no-argument identity always includes a surrogate name; call identity(false) to leave
      // it out.
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = MysqlGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared @NotNull, so the null branch here is never taken in practice.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      // The schema is looked up through getRoot, not getParent, and may be null.
      MysqlRoot root = this.getRoot();
      return root != null ? root.getSchema() : null;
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
      String name = ((MysqlCollation)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      // Setting the current name again returns early, so the element is not marked as modified and
      // no rename handling runs.
      if (((MysqlCollation)this.myDelegate).getName().equals(name)) return;
      // The element is marked as modifying before the delegate changes, and the old name is read
      // before setName, so handleRename receives the previous value and not the new one.
      this.modifying(true);
      String oldName = this.getName();
      ((MysqlCollation)this.myDelegate).setName(name);
      // Rename handling runs only after the delegate holds the new name; moving it above setName
      // would pass the same name twice.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return ((MysqlCollation)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below follows the same rule: an unchanged value returns without calling
      // modifying(true), so only real changes mark the element as modified.
      if (((MysqlCollation)this.myDelegate).isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return ((MysqlCollation)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((MysqlCollation)this.myDelegate).isNameScripted() == nameScripted) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return ((MysqlCollation)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((MysqlCollation)this.myDelegate).isNameQuoted() == nameQuoted) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameQuoted(nameQuoted);
    }

    public boolean isOutdated() {
      return ((MysqlCollation)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((MysqlCollation)this.myDelegate).isOutdated() == outdated) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setOutdated(outdated);
    }

    @Nullable
    public String getCharset() {
      return ((MysqlCollation)this.myDelegate).getCharset();
    }

    public void setCharset(@Nullable String charset) {
      // Charset may be null, so eq compares the two values instead of calling equals on a possibly
      // null current charset.
      if (MysqlImplModel.eq(((MysqlCollation)this.myDelegate).getCharset(), charset)) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setCharset(charset);
    }

    public boolean isDefaultForCharset() {
      return ((MysqlCollation)this.myDelegate).isDefaultForCharset();
    }

    public void setDefaultForCharset(boolean defaultForCharset) {
      if (((MysqlCollation)this.myDelegate).isDefaultForCharset() == defaultForCharset) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setDefaultForCharset(defaultForCharset);
    }

    // Builds and throws the error for a violated @NotNull contract; the index identifies the parameter or method.
    private static void $$$reportNull$$$0(int index) {
      String format;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // Argument messages need three format values and return messages two, which is why the
          // array size below follows the same grouping.
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (index) {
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
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation";
          break;
      }
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation";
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
        // Index 0, the getKind check, falls into this default, so a new index must get its own
        // case or it will be reported as getKind.
        default:
          args[1] = "getKind";
          break;
      }
      switch (index) {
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
      // For example, index 19 builds "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation.setName must not be
      // null".
      String message = String.format(format, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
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
   * A MySQL user owned directly by the model root; it has no child families, so all child queries
   * return empty results.
   */
  static final class User extends BaseModel.BaseRegularNamedElement<MysqlUser> implements MysqlUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<MysqlUser, User> myParentFamily, @Nullable MysqlUser delegate) {
      super(myParentFamily, delegate);
    }

    /**
     * The owner of this user's family is always the model root, hence the cast.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlUser, User> getParentFamily() {
      return (BaseNamingFamily<MysqlUser, User>)super.getParentFamily();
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
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part; call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so the null branch returns null only if that contract is
     * broken.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Resolves the schema through the root rather than the parent; returns null when there is no
     * root.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    /**
     * Users hold no child families, so every kind maps to no family.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Renames the user; an unchanged name returns early so no modification is recorded and no
     * rename handling runs.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      // Marks the element as modified before the delegate changes, so the change is recorded
      // against the state that existed prior to the write.
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the previous and the new name.
      String oldName = getName();
      myDelegate.setName(name);

      // Runs after the delegate holds the new name, so dependent state sees the renamed user.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter returns early when the value is unchanged, so modifying(true) fires only on a
     * real change.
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
    public @Nullable String getHost() {
      return myDelegate.getHost();
    }

    /**
     * Host may be null; eq compares it null-tolerantly so clearing an already absent host is a
     * no-op.
     */
    @Override
    public void setHost(@Nullable String host) {
      if (eq(myDelegate.getHost(), host)) return;
      modifying(true);
      myDelegate.setHost(host);
    }

    @Override
    public @NotNull List<MysqlObjectGrant> getObjectGrants() {
      return myDelegate.getObjectGrants();
    }

    /**
     * Skips recording only when both the incoming and current lists are empty; any other pair,
     * even equal non-empty lists, counts as a modification.
     */
    @Override
    public void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants) {
      // A null list throws a NullPointerException here despite the parameter annotation.
      if (objectGrants.isEmpty() && myDelegate.getObjectGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setObjectGrants(objectGrants);
    }

    /**
     * Varargs form wraps the array without copying, so later writes to the array show through the
     * stored list.
     */
    @Override
    public void setObjectGrants(MysqlObjectGrant... objectGrants) {
      setObjectGrants(Arrays.asList(objectGrants));
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return myDelegate.getRoleGrants();
    }

    /**
     * Same rule as object grants: only empty-to-empty is a no-op, and a null list throws before
     * the delegate is touched.
     */
    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      if (roleGrants.isEmpty() && myDelegate.getRoleGrants().isEmpty()) return;
      modifying(true);
      myDelegate.setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      setRoleGrants(Arrays.asList(roleGrants));
    }
  }


    /**
     * Table element of the model: holds five child families (columns, indices, keys, foreign keys,
     * triggers) and forwards stored properties to myDelegate, so setters here only add change
     * tracking.
     */
    static final class Table extends BaseRegularNamedElement<MysqlTable> implements MysqlTable {
        private final BasePositioningNamingFamily<? extends MysqlTableColumn, TableColumn> myColumns =
            new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
        private final BaseNamingFamily<? extends MysqlIndex, Index> myIndices =
            new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
        private final BaseNamingFamily<? extends MysqlKey, Key> myKeys =
            new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
        private final BaseNamingFamily<? extends MysqlForeignKey, ForeignKey> myForeignKeys =
            new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
        private final BaseNamingFamily<? extends MysqlTrigger, Trigger> myTriggers =
            new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

        private Table(@NotNull BaseFamily<MysqlTable, Table> parentFamily, @Nullable MysqlTable delegate) {
            super(parentFamily, delegate);
        }

        @NotNull
        @Override
        public Schema getParent() {
            // The owner of a table's parent family is always a Schema; the cast relies on that.
            return (Schema)getParentFamily().owner;
        }

        @NotNull
        @Override
        public BaseNamingFamily<MysqlTable, Table> getParentFamily() {
            // A table always sits in a naming family, so the parent family can be narrowed.
            return (BaseNamingFamily<MysqlTable, Table>)super.getParentFamily();
        }

        @NotNull
        @Override
        public BasicElement getDasParent() {
            return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Properties are exported straight from the delegate, so none of the setters' checks
            // apply here.
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            // Importing writes to the delegate directly without calling modifying(true), so it is
            // not recorded as a change.
            myDelegate.importProperties(_properties);
        }

        @NotNull
        @Override
        public MysqlImplModel getModel() {
            // The model comes from the parent schema, not from a field of the table.
            return getParent().getModel();
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getChildren() {
            // Flattens every family into one sequence; an empty family contributes nothing.
            return JBIterable.from(getFamilies()).flatten(Functions.id());
        }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
            // Must list the same kinds, in the same order, as getFamilies and familyOf.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // The order of this list sets the order in which getChildren yields children: columns
            // first, triggers last.
            return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myTriggers);
        }

        /**
         * True if any one family is non-empty; checks the same five families as getFamilies.
         */
        public boolean hasChildren() {
            return !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myTriggers.isEmpty();
        }

        @Nullable
        @Override
        public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        @Override
        public String identity() {
            // Same as identity(true), so surrogate parts are included by default.
            return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isTemporary() {
            return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // getParent is declared non-null, so the null branch only guards the call to
            // getDatabase.
            BasicElement parent = getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            // Tables here have no check family; the shared empty NullFamily is returned, cast to
            // the raw type to fit the declared generic return.
            return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<? extends MysqlTableColumn> getColumns() {
            return myColumns;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlIndex> getIndices() {
            return myIndices;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlKey> getKeys() {
            return myKeys;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlForeignKey> getForeignKeys() {
            return myForeignKeys;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlTrigger> getTriggers() {
            return myTriggers;
        }

        /**
         * Maps a kind to its child family; returns null for any kind not in getFamilyKinds, such
         * as CHECK, even though getChecks returns a non-null family.
         */
        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == ObjectKind.COLUMN) return myColumns;
            if (kind == ObjectKind.INDEX) return myIndices;
            if (kind == ObjectKind.KEY) return myKeys;
            if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
            if (kind == ObjectKind.TRIGGER) return myTriggers;
            return null;
        }

        @NotNull
        @Override
        public ObjectKind getKind() {
            return ObjectKind.TABLE;
        }

        @NotNull
        @Override
        public String getName() {
            return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
            // Setting the same name is a no-op, so modifying(true) and the rename handling run
            // only on a real change.
            if (myDelegate.getName().equals(name)) return;
            // modifying(true) is called before the delegate changes, while the old state is still
            // in place.
            modifying(true);
            // The old name is read before myDelegate.setName, because handleRename needs it after
            // the delegate already holds the new name.
            String oldName = getName();
            myDelegate.setName(name);
            MysqlGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Each flag setter returns early when the value is unchanged, so modifying(true) is
            // never triggered by a redundant set.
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
            // eq is used rather than equals because both the stored comment and the argument may
            // be null.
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
        public boolean isSystem() {
            return myDelegate.isSystem();
        }

        @Override
        public void setSystem(boolean system) {
            if (myDelegate.isSystem() == system) return;
            modifying(true);
            myDelegate.setSystem(system);
        }

        @Nullable
        @Override
        public String getEngine() {
            return myDelegate.getEngine();
        }

        @Override
        public void setEngine(@Nullable String engine) {
            // Engine may be null, and a change from a value to null still counts as a
            // modification.
            if (eq(myDelegate.getEngine(), engine)) return;
            modifying(true);
            myDelegate.setEngine(engine);
        }

        @Nullable
        @Override
        public String getCollation() {
            return myDelegate.getCollation();
        }

        @Override
        public void setCollation(@Nullable String collation) {
            // Collation follows the same null-aware compare as engine and comment.
            if (eq(myDelegate.getCollation(), collation)) return;
            modifying(true);
            myDelegate.setCollation(collation);
        }
    }

  /**
   * A MySQL view in the editable model; most properties are forwarded to the delegate, and only
   * columns are kept as child elements.
   */
  static final class View extends BaseRegularNamedElement<MysqlView> implements MysqlView {
    private final BasePositioningNamingFamily<? extends MysqlViewColumn, ViewColumn> myColumns;

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Private, so views are created only from inside the model, through the parent family's
     * factory.
     */
    private View(@NotNull BaseFamily<MysqlView, View> parentFamily, @Nullable MysqlView delegate) {
      super(parentFamily, delegate);
      // Columns are owned by this view and kept in a positioning, naming family, so they are
      // ordered and looked up by name; ViewColumn::new builds each entry.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);
    }

    // The owning schema is the owner of the family this view belongs to
    @Override
    @NotNull
    public Schema getParent() {
      // The cast assumes every view's parent family is owned by a Schema; a view placed in a
      // family with another owner fails here with ClassCastException.
      return (Schema) getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MysqlView, View> getParentFamily() {
      // Narrowing is safe only while views are always created inside a naming family; the
      // constructor accepts any BaseFamily, so this cast is what enforces it.
      return (BaseNamingFamily<MysqlView, View>) super.getParentFamily();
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
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the parent schema, so it depends on the same Schema ownership
      // that getParent() assumes.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @NotNull
    @Override
    @SuppressWarnings({"unchecked"})
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened together; with only the column family,
      // this is exactly the view's columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(): COLUMN is the only child kind a view
      // has.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    @SuppressWarnings({"unchecked"})
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // True when the view has at least one column; an empty column family means no children.
      return !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs convenience: no arguments stores an empty error list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MysqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared @NotNull, yet the result is still null-checked, so a missing
      // parent yields a null database instead of an exception.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModFamily<? extends BasicModIndex> getIndices() {
      // A view has no indices, keys, foreign keys or checks; the shared empty NullFamily is
      // returned so callers can iterate without null checks.
      return (ModFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    @SuppressWarnings({"unchecked"})
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than COLUMN gives null, including kinds that getIndices() and similar
      // methods answer with NullFamily.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs only after the equality check, so setting the same name again neither
      // marks the element as modified nor triggers rename handling.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value, and afterwards getName() returns the new one.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs only after the delegate already holds the new name, so it sees both
      // the old and the new name.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter compares with the current delegate value first, so modifying(true) is called
      // only for a real change and repeated writes of the same value leave the model unmodified.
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
      // Same pattern for the source text length: an equal length returns without marking a
      // modification.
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
      // eq is used instead of equals because either definer may be null; null to null counts as
      // unchanged and returns early.
      if (eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }
  }


  /**
   * Model element for a MySQL routine that wraps a delegate holding its stored properties. Setters
   * skip no-op writes and call modifying(true) before changing the delegate.
   */
  static final class Routine extends BaseRegularNamedElement<MysqlRoutine> implements MysqlRoutine {
    /**
     * Holds the routine's arguments, ordered by position and named, with Argument::new creating
     * each element. getFamilies, getFamilyKinds and familyOf all expose this same family, so all
     * three must change together.
     */
    private final BasePositioningNamingFamily<? extends MysqlArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<MysqlRoutine, Routine> parentFamily, @Nullable MysqlRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner is cast to Schema, so a routine must only be created in a family
      // owned by a Schema.
      Schema owner = (Schema)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlRoutine, Routine> getParentFamily() {
      BaseNamingFamily<MysqlRoutine,Routine> parentFamily = (BaseNamingFamily<MysqlRoutine,Routine>)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      // The model is reached through the parent schema rather than stored, so a routine follows
      // its schema's model.
      MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family returned by getFamilies. Today that is only the arguments, so the
      // children are exactly the arguments in family order.
      JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies returns families.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myArguments);
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    /**
     * True when the routine has at least one argument, since arguments are its only family.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always passes true for the surrogate flag.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean _surrogate) {
      String s = MysqlGeneratedModelUtil.identity(this, _surrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public boolean isDeterministic() {
      return MysqlGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean _deterministic) {
      MysqlGeneratedModelUtil.setDeterministic(this, _deterministic);
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = MysqlGeneratedModelUtil.getErrors(this);
      if (errors == null) $$$reportNull$$$0(17);
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      if (_errors == null) $$$reportNull$$$0(18);
      MysqlGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // Arrays.asList keeps the given order, and a call with no arguments sets an empty list.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MysqlArgument> getArguments() {
      BasePositioningNamingFamily<? extends MysqlArgument,Argument> myArguments = this.myArguments;
      if (myArguments == null) $$$reportNull$$$0(19);
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind _kind) {
      if (_kind == null) $$$reportNull$$$0(20);
      // Any kind other than ARGUMENT has no family here and yields null.
      if (_kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(21);
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      if (_name == null) $$$reportNull$$$0(22);
      // An unchanged name returns early, so the routine is not marked modified and no rename
      // handling runs.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, so handleRename receives the previous
      // name, not the new one.
      String oldName = getName();
      myDelegate.setName(_name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Like the other flag setters, this returns early when the value is unchanged, so equal
      // writes do not mark the element modified.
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq is used because both the stored comment and the new one may be null.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      // An equal length returns early. Any other int, including zero or a negative value, is
      // stored as given.
      if (myDelegate.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @Nullable String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String _definer) {
      // The definer is nullable, so it is compared with eq rather than equals.
      if (eq(myDelegate.getDefiner(), _definer)) return;
      modifying(true);
      myDelegate.setDefiner(_definer);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = myDelegate.getRoutineKind();
      if (routineKind == null) $$$reportNull$$$0(23);
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind _routineKind) {
      if (_routineKind == null) $$$reportNull$$$0(24);
      // The argument was null-checked above, and getRoutineKind is @NotNull, so calling equals
      // here does not dereference null.
      if (myDelegate.getRoutineKind().equals(_routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(_routineKind);
    }

    // Builds and throws the error for a null @NotNull argument or return value, selected by check index.
    private static void $$$reportNull$$$0(int i) {
      // Indices 1, 5, 6, 18, 20, 22 and 24 are parameter checks, and every other index is a
      // return-value check. Each switch below must keep that same split.
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      // A parameter message has three placeholders (parameter, class, method), while a return
      // message has two (class, method), so the array size must match the chosen format.
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      // For parameter checks, slot 0 holds the parameter name. For return checks, slot 0 holds the
      // class, which the class path in the default branch supplies.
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
        case 20:
          args[0] = "kind";
          break;
        case 22:
          args[0] = "name";
          break;
        case 24:
          args[0] = "routineKind";
          break;
        default:
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine";
          break;
      }
      // For i = 7 this gives "@NotNull method
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine.getModel must not return
      // null". An index with no case of its own falls to "getKind".
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine";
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
        case 17:
          args[1] = "getErrors";
          break;
        case 19:
          args[1] = "getArguments";
          break;
        case 21:
          args[1] = "getName";
          break;
        case 23:
          args[1] = "getRoutineKind";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      // Only parameter checks fill slot 2 with the method name. For i = 22 the message reads
      // "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Routine.setName must not be
      // null".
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
        case 20:
          args[2] = "familyOf";
          break;
        case 22:
          args[2] = "setName";
          break;
        case 24:
          args[2] = "setRoutineKind";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      // A null argument throws IllegalArgumentException, since it is the caller's error. A null
      // return throws IllegalStateException.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }


  /**
   * Every field getter reads the delegate, and every setter returns early when the value is
   * unchanged. Otherwise it calls modifying(true) before writing, so a no-op assignment never
   * marks the model as modified.
   */
  static final class Event extends BaseModel.BaseRegularNamedElement<MysqlEvent> implements MysqlEvent {

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind pResult = ObjectKind.SCHEDULED_EVENT;
      if (pResult == null) $$$reportNull$$$0(0);
      return pResult;
    }

    private Event(@NotNull BaseModel.BaseFamily<MysqlEvent, Event> parent, @Nullable MysqlEvent delegate) {
      super(parent, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so events are expected to live only in a
      // schema's naming family. Any other owner fails with ClassCastException.
      Schema pResult = (Schema)getParentFamily().owner;
      if (pResult == null) $$$reportNull$$$0(2);
      return pResult;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MysqlEvent, Event> getParentFamily() {
      // The cast relies on the parent family being a naming family. A plain BaseFamily here would
      // fail with ClassCastException.
      BaseModel.BaseNamingFamily<MysqlEvent, Event> pResult = (BaseModel.BaseNamingFamily<MysqlEvent, Event>)super.getParentFamily();
      if (pResult == null) $$$reportNull$$$0(3);
      return pResult;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      BasicElement pResult = getParent();
      if (pResult == null) $$$reportNull$$$0(4);
      return pResult;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      // Property export and import go straight to the delegate, so this wrapper adds no properties
      // of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the event.
      MysqlImplModel pResult = getParent().getModel();
      if (pResult == null) $$$reportNull$$$0(7);
      return pResult;
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends @NotNull BasicModElement> pResult = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (pResult == null) $$$reportNull$$$0(8);
      return pResult;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // An event is a leaf. It has no child elements, no families and no family kinds, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> pResult = JBIterable.empty();
      if (pResult == null) $$$reportNull$$$0(9);
      return pResult;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> pResult = Collections.emptyList();
      if (pResult == null) $$$reportNull$$$0(10);
      return pResult;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> pResult = Collections.emptyList();
      if (pResult == null) $$$reportNull$$$0(11);
      return pResult;
    }

    /**
     * Kept consistent with the empty getChildren and getFamilies results.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument form includes surrogate parts in the identity, the same as calling
      // identity(true).
      String pResult = identity(true);
      if (pResult == null) $$$reportNull$$$0(12);
      return pResult;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> pResult = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (pResult == null) {
        $$$reportNull$$$0(13);
      }
      return pResult;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String pResult = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (pResult == null) {
        $$$reportNull$$$0(14);
      }
      return pResult;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String pResult = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (pResult == null) {
        $$$reportNull$$$0(15);
      }
      return pResult;
    }

    @NotNull
    public String getDisplayName() {
      String pResult = MysqlGeneratedModelUtil.getDisplayName(this);
      if (pResult == null) {
        $$$reportNull$$$0(16);
      }
      return pResult;
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean value) {
      MysqlGeneratedModelUtil.setInvalid(this, value);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean value) {
      MysqlGeneratedModelUtil.setObfuscated(this, value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> pResult = MysqlGeneratedModelUtil.getErrors(this);
      if (pResult == null) {
        $$$reportNull$$$0(17);
      }
      return pResult;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> value) {
      if (value == null) {
        $$$reportNull$$$0(18);
      }
      MysqlGeneratedModelUtil.setErrors(this, value);
    }

    /**
     * Varargs convenience for setting errors. The array is wrapped by Arrays.asList, so it is not
     * copied, and calling with no arguments stores an empty list.
     */
    public void setErrors(SourceError... value) {
      setErrors(Arrays.asList(value));
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // The kind is checked only to report a contract violation. No kind has a family here, so the
      // result is always null.
      if (kind == null) $$$reportNull$$$0(19);
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String pResult = myDelegate.getName();
      if (pResult == null) $$$reportNull$$$0(20);
      return pResult;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(21);
      // Equal names return before modifying(true), so renaming to the same name neither marks the
      // model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // the previous value to relocate the element under its new name. Since the equality check
      // already passed, getName() here still returns the pre-rename name.
      final String oldName = getName();
      myDelegate.setName(name);
      // Rename bookkeeping runs only after the delegate holds the new name, so handleRename sees
      // both the old and the new value.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Like the other flag setters, this returns before modifying(true) when the flag already has
      // the requested value.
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored and the incoming comment may be null.
      // Null compared with null counts as unchanged.
      if (MysqlImplModel.eq(myDelegate.getComment(), comment)) return;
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
      // Lengths are compared as ints, so an identical length leaves the model untouched.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlImplModel.eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }

    @Override
    @Nullable
    public String getInterval() {
      return myDelegate.getInterval();
    }

    @Override
    public void setInterval(@Nullable String interval) {
      if (MysqlImplModel.eq(myDelegate.getInterval(), interval)) return;
      modifying(true);
      myDelegate.setInterval(interval);
    }

    @Override
    @Nullable
    public String getStarts() {
      return myDelegate.getStarts();
    }

    @Override
    public void setStarts(@Nullable String starts) {
      if (MysqlImplModel.eq(myDelegate.getStarts(), starts)) return;
      modifying(true);
      myDelegate.setStarts(starts);
    }

    @Override
    @Nullable
    public String getEnds() {
      return myDelegate.getEnds();
    }

    @Override
    public void setEnds(@Nullable String ends) {
      if (MysqlImplModel.eq(myDelegate.getEnds(), ends)) return;
      modifying(true);
      myDelegate.setEnds(ends);
    }

    @Override
    public boolean isPreserve() {
      return myDelegate.isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (myDelegate.isPreserve() == preserve) return;
      modifying(true);
      myDelegate.setPreserve(preserve);
    }

    @Override
    @Nullable
    public MysqlEventStatus getStatus() {
      return myDelegate.getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus status) {
      // Status is nullable, so it is compared with eq as well. Setting null over null is a no-op.
      if (MysqlImplModel.eq(myDelegate.getStatus(), status)) return;
      modifying(true);
      myDelegate.setStatus(status);
    }

    @Override
    @Nullable
    public Date getLastExecuted() {
      return myDelegate.getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date lastExecuted) {
      // Dates are compared with eq, so setting an equal date, including null over null, leaves the
      // model unmodified.
      if (MysqlImplModel.eq(myDelegate.getLastExecuted(), lastExecuted)) return;
      modifying(true);
      myDelegate.setLastExecuted(lastExecuted);
    }
  }


  /**
   * Column node of the MySQL model: a leaf that forwards property reads and writes to its
   * delegate, and a positioned, named member of its owning table's column family.
   */
  static final class TableColumn extends BaseRegularNamedElement<MysqlTableColumn> implements MysqlTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private TableColumn(@NotNull BaseFamily<MysqlTableColumn, TableColumn> parentFamily, @Nullable MysqlTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is taken to be a Table; a family owned by anything else
      // fails here with a ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<MysqlTableColumn, TableColumn> getParentFamily() {
      // The cast narrows the inherited family type so callers get the positioning and naming
      // family that holds this column.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the owning table instead of being stored, so a column always
      // reports the same model as its table.
      MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no child families, so children, family kinds and families are all empty and
      // hasChildren is always false.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate parts; use identity(false) to leave them out.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> iterable = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (iterable == null) $$$reportNull$$$0(13);
      return iterable;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String s = MysqlGeneratedModelUtil.getDisplayName(this);
      if (s == null) $$$reportNull$$$0(16);
      return s;
    }

    @Override
    public boolean isAutoInc() {
      return MysqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed((MysqlBaseTableColumn)this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards against a parent family
      // without an owner.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // Schema is resolved through getTable and is null when that returns null.
      MysqlTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // No object kind has a family under a column, so every lookup yields null.
      return null;
    }

    @Override
    public short getPosition() {
      // Position is a short, so a table's column positions are limited to the short range.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change; every setter below follows the same order, check, then modifying(true), then the
      // delegate write.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // The comparison is done against the delegate's current name, so renaming to the same string
      // neither marks the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs both
      // names; after setDelegate.setName the old value is gone.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because comment may be null on either side.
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
    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(21);
      // The data type is non-null on both sides here, so plain equals is enough; a null argument
      // is reported before this point.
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
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    @NotNull
    public ColumnKind getColumnKind() {
      ColumnKind columnKind = myDelegate.getColumnKind();
      if (columnKind == null) $$$reportNull$$$0(22);
      return columnKind;
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (columnKind == null) $$$reportNull$$$0(23);
      if (myDelegate.getColumnKind().equals(columnKind)) return;
      modifying(true);
      myDelegate.setColumnKind(columnKind);
    }

    @Override
    @Nullable
    public String getOnUpdate_2() {
      return myDelegate.getOnUpdate_2();
    }

    @Override
    public void setOnUpdate(@Nullable String onUpdate) {
      // The getter read here is getOnUpdate_2 while the setter is setOnUpdate; both touch the same
      // on-update value of the delegate.
      if (eq(myDelegate.getOnUpdate_2(), onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String collation) {
      if (eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }


  /**
   * This is the model-side index element. Its stored state lives in the delegate, and every setter
   * checks for a change before marking the model modified. Derived values such as names, display
   * order, identity and condition are computed by the shared utility.
   */
  static final class Index extends BaseModel.BaseRegularNamedElement<MysqlIndex> implements MysqlIndex {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseModel.BaseFamily<MysqlIndex, Index> family, @Nullable MysqlIndex cell) {
      super(family, cell);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent naming family is always a table, so the cast is expected to hold.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<MysqlIndex, Index> getParentFamily() {
      // The narrowing cast assumes that indexes are always placed in a naming family.
      return (BaseModel.BaseNamingFamily<MysqlIndex, Index>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlIndex) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> props) {
      ((MysqlIndex) myDelegate).importProperties(props);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Indexes have no child families, so the children, family kinds and families below all return
     * empty results.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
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
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The identity without an argument includes surrogate elements.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition((BasicIndex) this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MysqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return MysqlGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MysqlGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return MysqlGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      MysqlGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // The schema is reached through the table. It is null when there is no table, and there is
      // no fallback to the parent's schema.
      MysqlTable table = ((MysqlIndex) this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      // No object kind maps to a family under an index, so this lookup always returns null.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MysqlIndex) myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The early return compares against the delegate's current name, so renaming to the same
      // name neither marks the element modified nor triggers rename handling.
      if (((MysqlIndex) myDelegate).getName().equals(name)) {
        return;
      }
      // The model is marked as modifying before the delegate is touched, so the change is recorded
      // before the new value becomes visible.
      modifying(true);
      // The old name has to be captured before the delegate changes, because the rename handler is
      // given the previous name and the getter would otherwise already return the new one.
      String initialName = getName();
      ((MysqlIndex) myDelegate).setName(name);
      MysqlGeneratedModelUtil.handleRename(this, initialName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MysqlIndex) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Each boolean setter returns early when the value is unchanged, so only real changes call
      // modifying and reach the delegate.
      if (((MysqlIndex) myDelegate).isNameSurrogate() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return ((MysqlIndex) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (((MysqlIndex) myDelegate).isNameScripted() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MysqlIndex) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (((MysqlIndex) myDelegate).isNameQuoted() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameQuoted(value);
    }

    @Override
    public @Nullable String getComment() {
      return ((MysqlIndex) myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comparison goes through eq rather than equals, so a null current comment against a
      // null argument counts as unchanged and no modification is recorded.
      if (MysqlImplModel.eq(((MysqlIndex) myDelegate).getComment(), comment)) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((MysqlIndex) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MysqlIndex) myDelegate).isOutdated() == outdated) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((MysqlIndex) myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The skip happens only when both the old and the new lists are empty; any non-empty list,
      // even one equal to the current value, marks the element modified and is written through.
      if (colNames.isEmpty() && ((MysqlIndex) myDelegate).getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // This varargs overload wraps the array in a fixed-size list view and passes it to the list
      // setter, which applies the same change check.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return ((MysqlIndex) myDelegate).getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // This follows the same rule as the column names: the write is skipped only when both sets
      // are empty, and is otherwise always recorded.
      if (reverseColNames.isEmpty() && ((MysqlIndex) myDelegate).getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return ((MysqlIndex) myDelegate).isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (((MysqlIndex) myDelegate).isUnique() == unique) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setUnique(unique);
    }

    @Override
    public @Nullable String getType() {
      return ((MysqlIndex) myDelegate).getType();
    }

    @Override
    public void setType(@Nullable String type) {
      // The type is nullable, so the comparison uses the same null-tolerant eq as the comment.
      if (MysqlImplModel.eq(((MysqlIndex) myDelegate).getType(), type)) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setType(type);
    }
  }

  /**
   * Key element of a table. Its state lives in myDelegate. Each setter returns early when the
   * value is unchanged and otherwise calls modifying(true) before writing.
   */
  static final class Key extends BaseRegularNamedElement<MysqlKey> implements MysqlKey {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseFamily<MysqlKey, Key> parentFamily, @Nullable MysqlKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The family that holds keys is owned by a table, so the owner is cast straight to Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlKey, Key> getParentFamily() {
      // This cast relies on keys always being placed in a naming family, even though the
      // constructor accepts any BaseFamily.
      return (BaseNamingFamily<MysqlKey, Key>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> prop) {
      myDelegate.importProperties(prop);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    // keys have no child elements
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
     * This matches getFamilies and getChildren, which are always empty for a key.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part of the name.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A key has no child families, so the result is null for every kind.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    // setters skip unchanged values so that the element is only marked as modified on a real change
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // Mark the element as modified before the delegate changes, so the change is recorded
      // against the current state.
      modifying(true);
      // Read the old name before the delegate is updated, so that handleRename gets the previous
      // name and can update whatever refers to it.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only an empty list replacing an empty list counts as no change. Any other call marks the
      // key modified, even when the new list holds the same names as the old one.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so the delegate
      // receives a view of the caller's array.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myDelegate.getUnderlyingIndexName();
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      // The index name may be null on either side, so it is compared with eq rather than equals.
      if (MysqlImplModel.eq(myDelegate.getUnderlyingIndexName(), underlyingIndexName)) {
        return;
      }
      modifying(true);
      myDelegate.setUnderlyingIndexName(underlyingIndexName);
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (myDelegate.isPrimary() == primary) {
        return;
      }
      modifying(true);
      myDelegate.setPrimary(primary);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // The result of getUnderlyingIndex is cast to BasicModIndex so it matches the declared
      // return type.
      return (BasicModIndex)MysqlGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  /**
   * Foreign-key element of the MySQL model: state lives in the delegate, and every setter skips
   * unchanged values so that modifying(true) runs only for a real change.
   */
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<MysqlForeignKey> implements MysqlForeignKey {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseModel.BaseFamily<MysqlForeignKey, ForeignKey> parentFamily,
                       @Nullable MysqlForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table; a foreign key placed in a family owned by
      // anything else fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MysqlForeignKey, ForeignKey> getParentFamily() {
      // Unchecked raw cast: the family this key was built with is expected to be a naming family.
      return (BaseModel.BaseNamingFamily)super.getParentFamily();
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
    public MysqlImplModel getModel() {
      // The model is reached through the owning table rather than stored on the key.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A foreign key is a leaf: no children, families or family kinds, and familyOf returns null
     * for every kind.
     */
    @Override
    @NotNull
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Identity including the surrogate part; identity(false) leaves it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String identity(boolean inclSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, inclSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared @NotNull, so the null branch only guards against a broken owner
      // link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // Schema comes from the table, and is null when getTable() yields null.
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning before modifying(true) keeps a same-name rename from marking the model modified
      // or firing the rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Taken after the equality check but before the delegate is updated, so handleRename
      // receives the previous name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs last so the rename handling sees the delegate already holding the new name.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only empty-to-empty is treated as no change; any other pair of lists, even equal ones,
      // goes through modifying(true). A null argument throws here, because isEmpty() is called on
      // it before any check.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the argument array, so later writes to that
     * array show through in the stored column names.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // eq compares possibly-null names, so null to null is also treated as unchanged and does not
      // mark the model modified.
      if (MysqlImplModel.eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (MysqlImplModel.eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (MysqlImplModel.eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only empty-to-empty is skipped, and a null argument throws
      // before reaching the delegate.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      // CascadeRule equality decides the skip; the argument must not be null because only the
      // stored rule is dereferenced.
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }
  }


  /**
   * Trigger node of the MySQL model: a leaf under a Table whose stored state lives in myDelegate;
   * setters write through to the delegate only after a change check and a modifying(true) call.
   */
  static final class Trigger extends BaseRegularNamedElement<MysqlTrigger> implements MysqlTrigger {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<MysqlTrigger, Trigger> parentFamily, @Nullable MysqlTrigger delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is always cast to Table; a trigger attached to any other owner
      // fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MysqlTrigger, Trigger> getParentFamily() {
      return (BaseNamingFamily<MysqlTrigger, Trigger>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<@NotNull String, @NotNull String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Triggers have no child families: children, family kinds and families are all empty, and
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

    /**
     * Kept consistent with getChildren always being empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate flag; call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<@NotNull String> getColNames() {
      return MysqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<@NotNull String> colNames) {
      MysqlGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs convenience that wraps the array with Arrays.asList and goes through the list
     * setter, so the same change handling applies.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MysqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<@NotNull SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<@NotNull SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Same wrapping as the varargs setColNames, delegating to the list-based setErrors.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    /**
     * Read through getAutoCreated, and there is no setter on this class.
     */
    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch only matters if the family owner is
      // unset.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // Schema is reached through getTable rather than getParent, so it is null whenever getTable
      // returns null.
      MysqlTable table = getTable();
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
      // Setting the same name returns early, so no modification is recorded and no rename handling
      // runs. equals is called on the delegate's name, which is assumed non-null.
      if (myDelegate.getName().equals(name)) {
        return;
      }

      // modifying(true) is called before the delegate is written, so the element is marked changed
      // before any state differs; every setter below keeps this order.
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives the previous
      // value; reading it after setName would pass the new name.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unchanged flag values return without calling modifying, so repeating a set is a no-op for
      // change tracking; the same pattern holds for the other flag setters.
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
      // Lengths are compared as plain ints; only a differing value marks the element modified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }

      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // eq compares possibly-null values, so clearing an already null definer does nothing.
      if (eq(myDelegate.getDefiner(), definer)) {
        return;
      }

      modifying(true);
      myDelegate.setDefiner(definer);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // A null turn is allowed; setting null when none is stored records no modification.
      if (eq(myDelegate.getTurn(), turn)) {
        return;
      }

      modifying(true);
      myDelegate.setTurn(turn);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Only the case where both sets are empty counts as no change; two equal non-empty sets
      // still trigger modifying(true) and a write. A null argument throws here despite the
      // @Nullable annotation.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) {
        return;
      }

      modifying(true);
      myDelegate.setEvents(events);
    }

    @Override
    public @Nullable String getPrecedesTriggerName() {
      return myDelegate.getPrecedesTriggerName();
    }

    @Override
    public void setPrecedesTriggerName(@Nullable String precedesTriggerName) {
      // The precedes and follows names are stored as given, with no check that a trigger of that
      // name exists.
      if (eq(myDelegate.getPrecedesTriggerName(), precedesTriggerName)) {
        return;
      }

      modifying(true);
      myDelegate.setPrecedesTriggerName(precedesTriggerName);
    }

    @Override
    public @Nullable String getFollowsTriggerName() {
      return myDelegate.getFollowsTriggerName();
    }

    @Override
    public void setFollowsTriggerName(@Nullable String followsTriggerName) {
      if (eq(myDelegate.getFollowsTriggerName(), followsTriggerName)) {
        return;
      }

      modifying(true);
      myDelegate.setFollowsTriggerName(followsTriggerName);
    }
  }

  /**
   * View column element: a model-side wrapper whose field values live in myDelegate; setters
   * compare first and only then call modifying(true), so writing an unchanged value never marks
   * the model as modified.
   */
  static final class ViewColumn extends BaseRegularNamedElement<MysqlViewColumn> implements MysqlViewColumn {

    private ViewColumn(@NotNull BaseFamily<MysqlViewColumn, ViewColumn> parentFamily,
                       @Nullable MysqlViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The owning family's owner is always a View for view columns, so the cast holds as long as
      // columns are only placed in a view's column family.
      return (View)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<MysqlViewColumn, ViewColumn> getParentFamily() {
      // The family is created as a positioning naming family, which lets columns keep an ordinal
      // position alongside their name.
      return (BasePositioningNamingFamily<MysqlViewColumn, ViewColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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
    public @NotNull MysqlImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A view column is a leaf: it has no child families, no family kinds, no children, and
     * familyOf yields null for every kind.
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
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part; use identity(false) to leave it out.
      return this.identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // The null check guards the nullable result of getDatabase on the parent chain; getParent
      // itself is declared not null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlView view = this.getView();
      // Returns null when the column has no view, so callers must handle a missing schema.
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
      // Equal positions return early so repeated writes of the same ordinal produce no
      // modification event.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before the delegate is changed, so the mutation is announced while
      // the old state is still in place.
      modifying(true);
      // oldName must be read before myDelegate.setName, otherwise handleRename would receive the
      // new name and could not update references made under the old one.
      String oldName = getName();
      myDelegate.setName(name);
      // Called after the delegate holds the new name, so the rename handling sees the element
      // already renamed.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
      // DataType is not null by contract here, so equals can be called directly; an equal value
      // returns early without marking the model modified.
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
      // Uses the null-tolerant MysqlImplModel.eq because the default expression may be null;
      // calling equals on it directly would throw when no default is set.
      if (MysqlImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }

  /**
   * Routine argument element; its stored properties live in the wrapped MysqlArgument delegate.
   */
  final static class Argument
    extends BaseModel.BaseRegularNamedElement<MysqlArgument>
    implements MysqlArgument
  {
    /**
     * The constructor is private, so instances are created only from code inside MysqlImplModel.
     */
    private Argument(@NotNull final BaseFamily<MysqlArgument, Argument> parentFamily, @Nullable final MysqlArgument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Routine getParent()  {
      // The owning family's owner is cast to Routine. An owner of any other type fails here with
      // ClassCastException rather than returning a wrong parent.
      final Routine owner = (Routine)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<MysqlArgument, Argument> getParentFamily() {
      // The parent family is assumed to be a positioning naming family. Arguments are ordered by
      // the position kept in the delegate.
      final BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final Routine parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);

      // Property export and import pass straight through to the delegate. They bypass the change
      // checks and modifying(true) that the individual setters apply.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);

      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public MysqlImplModel getModel() {
      // The model comes from the parent routine, so an argument has no model of its own.
      final MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      final JBIterable<? extends BasicModElement> dasChildren =
        MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // An argument is a leaf element: it has no children, no family kinds and no families. This
      // agrees with hasChildren returning false and familyOf returning null for every kind.
      final JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.ARGUMENT;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part, which makes it the same as calling
      // identity(true).
      final String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> predecessors =
        MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      // The surrogate, real-name, natural-name, display and comment logic is shared through
      // MysqlGeneratedModelUtil rather than read from the delegate.
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The display order is computed by the shared utility from this element and is declared
      // non-null.
      final String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      final String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return MysqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(final boolean notNull) {
      MysqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicDatabase getDatabase() {
      // The database is taken from the parent routine. The null check yields null instead of
      // throwing if no parent is present.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      // The schema is reached through the routine and is null whenever there is no routine.
      final MysqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // The kind is checked for null even though no family is ever found, so the @NotNull contract
      // still holds here.
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public short getPosition() {
      // The position is a short, so it is limited to the range -32768 to 32767.
      return myDelegate.getPosition();
    }

    /**
     * Every setter here returns early when the value is unchanged, so modifying(true) runs only
     * for a real change. modifying(true) runs before the delegate is written, so the change is
     * announced while the old value is still in place.
     */
    @Override
    public void setPosition(final short position) {
      if (myDelegate.getPosition() == position) {
        return;
      }
      modifying(true);

      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull final String name) {
      if (name == null) $$$reportNull$$$0(19);
      // The incoming name was checked above, and getName is declared @NotNull, so equals is called
      // on a name declared non-null.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);

      // The old name is read before the delegate is updated, so handleRename receives the name
      // being replaced rather than the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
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
    public void setNameScripted(final boolean nameScripted) {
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
    public void setNameQuoted(final boolean nameQuoted) {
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
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);

      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      final ArgumentDirection argumentDirection = myDelegate.getArgumentDirection();
      if (argumentDirection == null) $$$reportNull$$$0(20);
      return argumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull final ArgumentDirection argumentDirection) {
      if (argumentDirection == null) $$$reportNull$$$0(21);
      // The direction is compared with equals, so passing an equal value never marks the element
      // as modified.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) {
        return;
      }
      modifying(true);

      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      final DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(22);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull final DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(23);
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);

      myDelegate.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable final String defaultExpression) {
      // The default expression may be null on either side, so it is compared with eq rather than
      // equals. Two nulls count as unchanged and return early.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }
      modifying(true);

      myDelegate.setDefaultExpression(defaultExpression);
    }

    // Reports a violated @NotNull contract: odd-listed indices are null parameters, the rest null results.
    private static void $$$reportNull$$$0(final int i) {
      final boolean isParameter;
      switch (i) {
        case 1:
        case 5:
        case 6:
        // Indices 1, 5, 6, 17, 19, 21 and 23 mark null parameters and end in
        // IllegalArgumentException. Every other index marks a null result and ends in
        // IllegalStateException.
        case 17:
        case 19:
        case 21:
        case 23:
          isParameter = true;
          break;
        default:
          isParameter = false;
          break;
      }
      final String format = isParameter
        ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        : "@NotNull method %s.%s must not return null";
      // The array size must match the placeholders in the chosen format: three for the parameter
      // message and two for the result message. A mismatch would make String.format fail or leave
      // a placeholder unfilled.
      final Object[] args = new Object[isParameter ? 3 : 2];
      // For a parameter, slot 0 holds the parameter name. For a result, slot 0 holds the class
      // name, because the result message starts with the class.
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
        case 21:
          args[0] = "argumentDirection";
          break;
        case 23:
          args[0] = "dataType";
          break;
        default:
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument";
          break;
      }
      // For a parameter, slot 1 holds the class. For a result, slot 1 holds the method, and the
      // default branch covers index 0, raised by getKind.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument";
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
        // Index 12 comes from identity() and index 15 from identity(boolean), so both report the
        // same method name.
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
          args[1] = "getArgumentDirection";
          break;
        case 22:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      // Only parameter indices fill slot 2, with the method name. For example, index 19 yields
      // "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument.setName must not be
      // null".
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
        case 21:
          args[2] = "setArgumentDirection";
          break;
        case 23:
          args[2] = "setDataType";
          break;
        default:
          break;
      }
      final String message = String.format(format, args);
      throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

  }
}
