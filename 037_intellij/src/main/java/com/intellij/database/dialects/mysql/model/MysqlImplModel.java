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

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL,
                                                               LightRoot.META,
                                                               MysqlModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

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
      }
    }
  }
}
