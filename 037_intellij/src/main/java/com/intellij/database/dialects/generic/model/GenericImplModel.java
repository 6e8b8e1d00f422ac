package com.intellij.database.dialects.generic.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Arrays;
import java.util.Date;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaObject;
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
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.util.Functions;

public final class GenericImplModel extends BaseModel implements GenericModel {
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(
    Dbms.UNKNOWN,
    LightRoot.META,
    GenericModel.class
  );
  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

  /** A @NotNull result found null (the nested classes without their own report). */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + GenericImplModel.class.getName() + " must not return null (" + index + ")");
  }
  private final Root myRoot = new Root(this);
  @Override
  public @NotNull GenericRoot getRoot() { return myRoot; }
  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }

    @Override
    public @Nullable BasicModElement getParent() { return null; }
    @Override
    public @Nullable ModSingletonFamily<GenericRoot> getParentFamily() { return null; }
    @Override
    public BasicDatabase getDatabase() { return null; }
    @Override
    public BasicSchema getSchema() { return null; }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.DATABASE); }
    public @NotNull List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() { return Collections.emptyList(); }

    @Override
    public @NotNull ModNamingFamily<GenericDatabase> getDatabases() {
      // The root never holds databases: every caller gets the shared empty family, and the raw
      // cast only widens its generic type to fit the declared return.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName(this); }

    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName(this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors(this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder(this); }

    public @NotNull String identity(boolean surrogate) { return GenericGeneratedModelUtil.identity((BasicRoot) this, surrogate); }

    public @NotNull String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this); }

    @Override
    public boolean isAutoCreated() { return GenericGeneratedModelUtil.getAutoCreated(this); }



    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() { return myServerVersion; }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) { myServerVersion = serverVersion; }

    private @NotNull Dbms myDbms = Dbms.UNKNOWN;
    @Override
    public @NotNull Dbms getDbms() { return myDbms; }
    @Override
    public void setDbms(@NotNull Dbms dbms) { myDbms = validateDbms(dbms); }

    private @NotNull Casing myDefaultCasing = LightRoot.UNKNOWN_CASING;
    @Override
    public @NotNull Casing getDefaultCasing() { return myDefaultCasing; }
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) { myDefaultCasing = defaultCasing; }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      boolean _outdated = isOutdated();
      if (_outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(_outdated));
      }
      Version _serverVersion = myServerVersion;
      if (_serverVersion != null) {
        _consumer.accept("ServerVersion", PropertyConverter.export(_serverVersion));
      }
      Dbms _dbms = myDbms;
      // UNKNOWN is the field's initial value and the import fallback, so it is left out of the
      // export and is still restored on read.
      if ((_dbms != null && !eq(_dbms, Dbms.UNKNOWN))) {
        _consumer.accept("Dbms", PropertyConverter.export(_dbms));
      }
      Casing _defaultCasing = myDefaultCasing;
      // UNKNOWN_CASING is likewise the initial value and the import fallback, so it is never
      // written.
      if ((_defaultCasing != null && !eq(_defaultCasing, UNKNOWN_CASING))) {
        _consumer.accept("DefaultCasing", PropertyConverter.export(_defaultCasing));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");
      String _defaultCasing = _properties.get("DefaultCasing");
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      // The value goes through setDbms, so an imported Dbms is passed through validateDbms just as
      // a direct call would be.
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.UNKNOWN);
      setDefaultCasing(_defaultCasing != null ? PropertyConverter.importCasing(_defaultCasing) : UNKNOWN_CASING);
    }

    /**
     * Lists the meta properties in name order; _DEFAULTS is indexed in step with this array, so
     * adding, removing or reordering an entry here needs the same change there.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES, and each
     * matches the field initializer and import fallback for that property.
     */
    static final Object[] _DEFAULTS = {
      /* DBMS */  Dbms.UNKNOWN, /* DEFAULT_CASING */  LightRoot.UNKNOWN_CASING, /* OUTDATED */  false, /* SERVER_VERSION */  null
    };
    static final long _INTERNAL = 11L;
    @SuppressWarnings("unchecked")
    static final BasicMetaReference<GenericRoot,?>[] _REFERENCES = (BasicMetaReference<GenericRoot,?>[])null;
    /**
     * A database placed under the light root reports no parent and no parent family, yet it
     * reports itself as its own database.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements GenericDatabase {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.DATABASE; }

      @Override
      public @Nullable Root getParent() { return null; }
      @Override
      public @Nullable ModNamingFamily<GenericDatabase> getParentFamily() { return null; }
      @Override
      public BasicDatabase getDatabase() { return this; }
      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.SCHEMA); }

    
      @Override @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList();}
      /**
       * This element has no families at all. getFamilies is empty and the schema family is always
       * the shared NullFamily instance, cast to the schema element type.
       */
      @Override @NotNull public ModNamingFamily<GenericSchema> getSchemas() { return (ModNamingFamily<GenericSchema>)NullFamily.INSTANCE;}
  
      @Override @Nullable public String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);}
      @Override @Nullable public String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);}
      @Override @NotNull public String identity() { return identity(true);}
      @Override @NotNull public Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors((BasicElement)this); }
      @Override @NotNull public boolean isElementSurrogate(){return GenericGeneratedModelUtil.isElementSurrogate(this);}
      @NotNull public String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }
      @NotNull public String identity(boolean includingSurrogate) { return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}
      @NotNull public String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this);}
  
      @Override public boolean isAutoCreated() {return GenericGeneratedModelUtil.getAutoCreated(this);}
  
      /**
       * The setter ignores its argument and isSubstituted always returns false, so substitution is
       * never stored or exported.
       */
      public void setSubstituted(boolean _val) {}
  
      public boolean isSubstituted() {
        return false;
      }
  
      @Nullable
      private String myComment = null;
      @Override @Nullable public String getComment() {return myComment;}
      /**
       * Comments are passed through StringUtil.nullize, so an empty comment is stored as null and
       * export never writes an empty "Comment" entry.
       */
      @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

      private boolean myCurrent = false;
      @Override public boolean isCurrent() { return myCurrent; }
      @Override public void setCurrent(boolean current) { myCurrent = current; }
  
      /**
       * Always false, matching the empty family list.
       */
      public boolean hasChildren() { return false;}
      /**
       * Only values that differ from their defaults are written. Boolean flags appear only when
       * true.
       */
      @Override public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        String _cName = getName();
        // Name is written only when it is set and is not ModelConsts.NO_NAME. On import, a missing
        // "Name" becomes NO_NAME again.
        if (_cName!=null && !eq(_cName, ModelConsts.NO_NAME))_consumer.accept("Name", PropertyConverter.export(_cName));
        boolean _cNameSurrogate = isNameSurrogate();
        if (_cNameSurrogate)_consumer.accept("NameSurrogate", PropertyConverter.export(_cNameSurrogate));
        boolean _cNameScripted = isNameScripted();
        if (_cNameScripted)_consumer.accept("NameScripted", PropertyConverter.export(_cNameScripted));
        boolean _cNameQuoted = isNameQuoted();
        if (_cNameQuoted)_consumer.accept("NameQuoted", PropertyConverter.export(_cNameQuoted));
        {
          String _cA = myComment;
          if (_cA!=null)_consumer.accept("Comment", PropertyConverter.export(_cA));
        }
        boolean _cOutdated = isOutdated();
        if (_cOutdated)_consumer.accept("Outdated", PropertyConverter.export(_cOutdated));
        boolean _cCurrent = myCurrent;
        if (_cCurrent)_consumer.accept("Current", PropertyConverter.export(_cCurrent));
      }
      /**
       * Every property is set, so any key missing from the map puts that property back to its
       * default and clears earlier state.
       */
      @Override public void importProperties(@NotNull Map<String, String> _properties) {
        String _cName = _properties.get("Name");
        String _cNameSurrogate = _properties.get("NameSurrogate");
        String _cNameScripted = _properties.get("NameScripted");
        String _cNameQuoted = _properties.get("NameQuoted");
        String _cComment = _properties.get("Comment");
        String _cOutdated = _properties.get("Outdated");
        String _cCurrent = _properties.get("Current");
        setName(_cName!=null ? PropertyConverter.importString(_cName) : ModelConsts.NO_NAME);
        setNameSurrogate(_cNameSurrogate!=null ? PropertyConverter.importBoolean(_cNameSurrogate) : false);
        setNameScripted(_cNameScripted!=null ? PropertyConverter.importBoolean(_cNameScripted) : false);
        setNameQuoted(_cNameQuoted!=null ? PropertyConverter.importBoolean(_cNameQuoted) : false);
        setComment(_cComment!=null ? PropertyConverter.importString(_cComment) : null);
        setOutdated(_cOutdated!=null ? PropertyConverter.importBoolean(_cOutdated) : false);
        setCurrent(_cCurrent!=null ? PropertyConverter.importBoolean(_cCurrent) : false);
      }
  
      /**
       * Each _DEFAULTS entry is the default for the _PROPERTIES entry at the same index, so the
       * two arrays must change together. SUBSTITUTED defaults to false, which matches
       * isSubstituted always returning false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT,CURRENT,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,OUTDATED,SUBSTITUTED};
      static final Object[] _DEFAULTS = {null,false,ModelConsts.NO_NAME,false,false,false,false,false};
      static final long _INTERNAL = 67L;
      @SuppressWarnings("unchecked")
      static final BasicMetaReference<GenericDatabase,?>[] _REFERENCES = (BasicMetaReference<GenericDatabase,?>[])null;
  
      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
        @Override @NotNull public ObjectKind getKind() { return ObjectKind.SCHEMA;}
        /**
         * The schema reports no parent database and no parent family, whatever object holds it.
         */
        @Override @Nullable public Database getParent() { return null;}
        @Override @Nullable public ModNamingFamily<GenericSchema> getParentFamily() { return null;}
        /**
         * A schema is its own schema, so lookups that climb to the enclosing schema stop here.
         */
        @Override public GenericSchema getSchema() { return this;}
        /**
         * These five kinds are listed even though getFamilies is empty and each family getter
         * returns the shared NullFamily. Code that walks the kinds therefore always reaches empty
         * families.
         */
        @Override @NotNull public List<ObjectKind> getFamilyKinds() { return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.PACKAGE);}
        @Override @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList();}
        @Override @NotNull public ModNamingFamily<GenericSequence> getSequences() { return (ModNamingFamily<GenericSequence>)NullFamily.INSTANCE;}
        @Override @NotNull public ModNamingFamily<GenericTable> getTables() { return (ModNamingFamily<GenericTable>)NullFamily.INSTANCE;}
        @Override @NotNull public ModNamingFamily<GenericView> getViews() { return (ModNamingFamily<GenericView>)NullFamily.INSTANCE;}
        @Override @NotNull public ModNamingFamily<GenericRoutine> getRoutines() { return (ModNamingFamily<GenericRoutine>)NullFamily.INSTANCE;}
        @Override @NotNull public ModNamingFamily<GenericPackage> getPackages() { return (ModNamingFamily<GenericPackage>)NullFamily.INSTANCE;}
  
        @Override @Nullable public String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);}
        @Override @Nullable public String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);}
        @Override @NotNull public String identity() { return identity(true);}
        @Override @NotNull public Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors((BasicElement)this); }
        @Override @NotNull public boolean isElementSurrogate(){return GenericGeneratedModelUtil.isElementSurrogate(this);}
        @NotNull public String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }
        @NotNull public String identity(boolean includingSurrogate) { return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}
        @NotNull public String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this);}
  
        @Override public boolean isAutoCreated() {return GenericGeneratedModelUtil.getAutoCreated(this);}
  
        /**
         * Substitution cannot be set on this element: the setter ignores its argument and
         * isSubstituted always returns false. For the same reason, export and import never carry a
         * "Substituted" key.
         */
        public void setSubstituted(boolean _val) {}
  
        public boolean isSubstituted() {
          return false;
        }
  
        @Nullable
        private String myComment = null;
        @Override @Nullable public String getComment() {return myComment;}
        /**
         * Comments are passed through StringUtil.nullize, so an empty comment is stored as null.
         * Export skips null, which means an empty comment is never written and comes back from
         * import as null.
         */
        @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

        private int myIntrospectionVersion = 0;
        @Override public int getIntrospectionVersion() { return myIntrospectionVersion; }
        @Override public void setIntrospectionVersion(int introspectionVersion) { myIntrospectionVersion = introspectionVersion; }

        @Nullable
        private Date myIntrospectionTimestamp = null;
        @Override @Nullable public Date getIntrospectionTimestamp() {return myIntrospectionTimestamp;}
        @Override public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) { myIntrospectionTimestamp = introspectionTimestamp; }

        private boolean myCurrent = false;
        @Override public boolean isCurrent() { return myCurrent; }
        @Override public void setCurrent(boolean current) { myCurrent = current; }
  
        /**
         * Always false, matching the empty family list.
         */
        @Override public boolean hasChildren() { return false;}
        /**
         * Export writes only the values that differ from their defaults. Boolean flags appear only
         * when true.
         */
        @Override public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String _cName = getName();
          // The name is only written when it differs from ModelConsts.NO_NAME. Import turns a
          // missing "Name" back into NO_NAME, so the placeholder never needs to be stored.
          if (_cName!=null && !eq(_cName, ModelConsts.NO_NAME))_consumer.accept("Name", PropertyConverter.export(_cName));
          boolean _cNameSurrogate = isNameSurrogate();
          if (_cNameSurrogate)_consumer.accept("NameSurrogate", PropertyConverter.export(_cNameSurrogate));
          boolean _cNameScripted = isNameScripted();
          if (_cNameScripted)_consumer.accept("NameScripted", PropertyConverter.export(_cNameScripted));
          boolean _cNameQuoted = isNameQuoted();
          if (_cNameQuoted)_consumer.accept("NameQuoted", PropertyConverter.export(_cNameQuoted));
          {
            String _cA = myComment;
            if (_cA!=null)_consumer.accept("Comment", PropertyConverter.export(_cA));
          }
          boolean _cOutdated = isOutdated();
          if (_cOutdated)_consumer.accept("Outdated", PropertyConverter.export(_cOutdated));
          int _cIntrospectionVersion = myIntrospectionVersion;
          // Zero is the default introspection version and is not exported. Importing a map without
          // the key sets the version back to 0.
          if (_cIntrospectionVersion!=0)_consumer.accept("IntrospectionVersion", PropertyConverter.export(_cIntrospectionVersion));
          Date _cIntrospectionTimestamp = myIntrospectionTimestamp;
          // A null timestamp writes no key. Import maps a missing key to null, so "no timestamp"
          // needs no stored marker.
          if (_cIntrospectionTimestamp!=null)_consumer.accept("IntrospectionTimestamp", PropertyConverter.export(_cIntrospectionTimestamp));
          boolean _cCurrent = myCurrent;
          if (_cCurrent)_consumer.accept("Current", PropertyConverter.export(_cCurrent));
        }
        /**
         * All keys are read before any setter runs. Every property is then set, so values left
         * over from earlier state are replaced by defaults wherever a key is missing.
         */
        @Override public void importProperties(@NotNull Map<String, String> _properties) {
          String _cName = _properties.get("Name");
          String _cNameSurrogate = _properties.get("NameSurrogate");
          String _cNameScripted = _properties.get("NameScripted");
          String _cNameQuoted = _properties.get("NameQuoted");
          String _cComment = _properties.get("Comment");
          String _cOutdated = _properties.get("Outdated");
          String _cIntrospectionVersion = _properties.get("IntrospectionVersion");
          String _cIntrospectionTimestamp = _properties.get("IntrospectionTimestamp");
          String _cCurrent = _properties.get("Current");
          setName(_cName!=null ? PropertyConverter.importString(_cName) : ModelConsts.NO_NAME);
          setNameSurrogate(_cNameSurrogate!=null ? PropertyConverter.importBoolean(_cNameSurrogate) : false);
          setNameScripted(_cNameScripted!=null ? PropertyConverter.importBoolean(_cNameScripted) : false);
          setNameQuoted(_cNameQuoted!=null ? PropertyConverter.importBoolean(_cNameQuoted) : false);
          setComment(_cComment!=null ? PropertyConverter.importString(_cComment) : null);
          // Import treats a missing key the same as the value export leaves out: a false flag,
          // zero version, null comment or timestamp, or ModelConsts.NO_NAME name. An exported
          // element that is imported again keeps every value it had.
          setOutdated(_cOutdated!=null ? PropertyConverter.importBoolean(_cOutdated) : false);
          setIntrospectionVersion(_cIntrospectionVersion!=null ? PropertyConverter.importInt(_cIntrospectionVersion) : 0);
          setIntrospectionTimestamp(_cIntrospectionTimestamp!=null ? PropertyConverter.importDate(_cIntrospectionTimestamp) : null);
          setCurrent(_cCurrent!=null ? PropertyConverter.importBoolean(_cCurrent) : false);
        }
  
        /**
         * Both arrays are read by position: each _DEFAULTS entry is the default for the
         * _PROPERTIES entry at the same index. For example, 0 is the default of
         * INTROSPECTION_VERSION and NO_NAME the default of NAME. Adding, removing or reordering
         * one array means changing the other to match.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT,CURRENT,INTROSPECTION_TIMESTAMP,INTROSPECTION_VERSION,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,OUTDATED,SUBSTITUTED};
        static final Object[] _DEFAULTS = {null,false,null,0,ModelConsts.NO_NAME,false,false,false,false,false};
        static final long _INTERNAL = 451L;
        @SuppressWarnings("unchecked")
        static final BasicMetaReference<GenericSchema,?>[] _REFERENCES = (BasicMetaReference<GenericSchema,?>[])null;
      

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          @Override
          @Nullable
          public Schema getParent() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<GenericTable> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // The kinds are listed even though getFamilies is empty and every family getter
            // returns NullFamily, so a table declares these child kinds while holding none of
            // them.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<GenericTableColumn> getColumns() {
            // The raw cast reuses the single NullFamily instance for every element type. Callers
            // get an always-empty family instead of null, which keeps the @NotNull contract.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericIndex> getIndices() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<GenericTrigger> getTriggers() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          
          @NotNull
          public String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public GenericSchema getSchema() { return null; }

          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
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
            // Blank input is stored as null, so exportProperties never writes an empty "Comment"
            // entry.
            myComment = StringUtil.nullize(comment);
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

          /**
           * Consistent with the empty families, the table never reports children.
           */
          public boolean hasChildren() { return false; }

          /**
           * Only non-default values are emitted: true flags, a non-null comment and a name other
           * than NO_NAME. A freshly created table therefore exports nothing.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The name is written only when it differs from NO_NAME, so the default name never
            // appears in the export.
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
            boolean temporary = myTemporary;
            if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
        

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Keys must match the names used on export exactly, or the value is silently replaced
            // by its default below.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            // Every missing key resets its property to the default rather than keeping the current
            // value, so a partial map still yields a fully defined table.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A present but empty comment is passed on as an empty string; whether it stays empty
            // depends on setComment.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          /**
           * Properties are kept in alphabetical order, and _DEFAULTS below is read by the same
           * index: COMMENT pairs with null, NAME with NO_NAME, and the five flags with false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY
          };
          static final Object[] _DEFAULTS = new Object[]{
            null, ModelConsts.NO_NAME, false, false, false, false, false
          };
          /**
           * Bit mask handed to the meta object with the property list; keep it in step with
           * _PROPERTIES when that list changes.
           */
          static final long _INTERNAL = 0x2L;
          @SuppressWarnings("unchecked")
          static final BasicMetaReference<GenericTable,?>[] _REFERENCES = (BasicMetaReference<GenericTable,?>[])null;

          /**
           * A column built from this class stands alone: the parent, database, schema and family
           * lookups all answer null or an empty list. Code that walks up from a column must handle
           * that.
           */
          static final class LightTableColumn extends LightBaseRegularNamedElement implements GenericTableColumn {

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<GenericTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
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
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public String identity() {
              // Equal to identity(true), so the default identity includes surrogate naming.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoInc() {
              return GenericGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              GenericGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Zero means no position was set; export skips it and import falls back to it, so 0
             * never appears in the exported map.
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
              // Empty strings become null here, so an empty comment is neither kept nor exported;
              // export only emits non-null comments.
              myComment = StringUtil.nullize(comment);
            }

            /**
             * Never null; NO_DATA_TYPE marks the unset state, and export leaves it out.
             */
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
            private SequenceIdentity mySequenceIdentity = null;

            @Override
            @Nullable
            public SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              mySequenceIdentity = sequenceIdentity;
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
              // As with the comment, an empty default expression is stored as null.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            /**
             * Columns are leaves in this model.
             */
            public boolean hasChildren() {
              return false;
            }


            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Each property is emitted only when it differs from its default in _DEFAULTS.
              // Import restores those defaults for absent keys, so export followed by import
              // reproduces the column.
              short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is the default name and is left out, like other defaults.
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
              // The null check is only a guard; setDataType accepts only non-null values, and
              // NO_DATA_TYPE is treated as unset.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              SequenceIdentity sequenceIdentity = mySequenceIdentity;
              if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              String defaultExpression = myDefaultExpression;
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // Reads the same key set that exportProperties writes. Unknown keys in the map are
              // ignored, and no key for Temporary is read because columns have no such property.
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String dataType = _properties.get("DataType");
              String notNull = _properties.get("NotNull");
              String sequenceIdentity = _properties.get("SequenceIdentity");
              String defaultExpression = _properties.get("DefaultExpression");
              // Position is parsed as a short, so text outside the short range cannot be stored in
              // it. Absence gives 0, the unset marker.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Comment and default expression pass through their setters, so empty imported text
              // ends up as null, the same state as a missing key.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing data type resets to NO_DATA_TYPE, not null, keeping the @NotNull field
              // invariant.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            /**
             * Alphabetical property list; _DEFAULTS must follow it index by index: COMMENT null,
             * DATA_TYPE NO_DATA_TYPE, DEFAULT_EXPRESSION null, NAME NO_NAME, four false flags,
             * POSITION (short)0, SEQUENCE_IDENTITY null.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY
            };
            /**
             * POSITION's default must be a boxed Short, not an Integer, to match the short
             * property; hence the cast.
             */
            static final Object[] _DEFAULTS = new Object[]{
              null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null
            };
            static final long _INTERNAL = 0x6L;

            static final BasicMetaReference<GenericTableColumn, ?>[] _REFERENCES = null;

            /**
             * The meta object creates columns through LightTableColumn::new and reads this class's
             * property, default and internal arrays. It must be initialized after those static
             * fields, which precede it in declaration order.
             */
            static BasicMetaObject<GenericTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericTableColumn> getMetaObject() {
              return META;
            }
          }
        

          static final class LightIndex extends LightBaseRegularNamedElement implements GenericIndex {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.INDEX;
            }
            @Override
            public @Nullable Table getParent() {
              return null;
            }
            @Override
            public @Nullable ModNamingFamily<GenericIndex> getParentFamily() {
              return null;
            }
            @Override
            public BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
              return null;
            }
            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              //noinspection ConstantConditions
              return Collections.<ObjectKind>emptyList();
            }
            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              //noinspection ConstantConditions
              return Collections.emptyList();
            }
            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }
            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }
            @NotNull
            @Override
            public String identity() {
              // Delegates to identity(boolean) with true.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
            }

            public @NotNull String identity(boolean x) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, x);
            }

            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition((BasicIndex)this);
            }

            @Override
            public void setCondition(@Nullable String x) {
              GenericGeneratedModelUtil.setCondition(this, x);
            }

            @Override
            public boolean isClustering() {
              return GenericGeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean x) {
              GenericGeneratedModelUtil.setClustering(this, x);
            }

            public boolean isFunctionBased() {
              return GenericGeneratedModelUtil.isFunctionBased(this);
            }

            public void setFunctionBased(boolean x) {
              GenericGeneratedModelUtil.setFunctionBased(this, x);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(final @Nullable String x) {
              // Empty text is normalized to null, so getComment never returns an empty string and
              // exportProperties can test for null alone.
              myComment = StringUtil.nullize(x);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getColNames() {
              //noinspection ConstantConditions
              return myColNames;
            }
            @Override
            public void setColNames(final @Nullable List<String> x) {
              // A null list becomes the empty list, keeping the @NotNull getter valid; a non-null
              // list is copied into an immutable list, so later changes by the caller are not seen
              // and getColNames cannot be modified. Guava's copyOf rejects null elements with an
              // exception.
              myColNames = x != null? ImmutableList.copyOf(x) : Collections.emptyList();
            }
            /**
             * Varargs convenience; with no arguments it stores an empty list.
             */
            public void setColNames(String... x) {
              this.setColNames(Arrays.asList(x));
            }

            private @NotNull Set<String> myReverseColNames = Collections.emptySet();
            @Override
            public @NotNull Set<String> getReverseColNames() {
              //noinspection ConstantConditions
              return myReverseColNames;
            }
            @Override
            public void setReverseColNames(final @Nullable Set<String> x) {
              // Same rule as setColNames: null becomes the empty set, otherwise an immutable copy,
              // in which duplicates collapse and null elements are rejected.
              myReverseColNames = x != null? ImmutableSet.copyOf(x) : Collections.emptySet();
            }

            private boolean myUnique = false;
            @Override
            public boolean isUnique() {
              return myUnique;
            }
            @Override
            public void setUnique(final boolean x) {
              myUnique = x;
            }
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: a NO_NAME name, false flags, a
             * null comment and empty column collections are skipped. importProperties restores
             * exactly those defaults for absent keys, so an export followed by an import yields
             * the same state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              String name = getName();
              // A missing name and the NO_NAME placeholder are both left out; importProperties
              // turns an absent "Name" back into NO_NAME.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              String comment = myComment;
              if (comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              Set<String> reverseColNames = myReverseColNames;
              if (!reverseColNames.isEmpty()) {
                _consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              }
              boolean unique = myUnique;
              if (unique) {
                _consumer.accept("Unique", PropertyConverter.export(unique));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> props) {
              String name = props.get("Name");
              String nameSurrogate = props.get("NameSurrogate");
              String nameScripted = props.get("NameScripted");
              String nameQuoted = props.get("NameQuoted");
              String comment = props.get("Comment");
              String outdated = props.get("Outdated");
              String colNames = props.get("ColNames");
              String reverseColNames = props.get("ReverseColNames");
              String unique = props.get("Unique");

              // Keys match the names written by exportProperties; renaming one on either side
              // breaks round-tripping for that property.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Goes through setComment, so an empty string from the map is stored as null and
              // will not be exported again.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
              setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.<String>emptySet());
              setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            }


            /**
             * Property metadata for index elements, listed alphabetically; _DEFAULTS below is read
             * position by position against this array, so inserting, removing or reordering an
             * entry here requires the same change there.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES =
              {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};
            /**
             * One default per entry of _PROPERTIES in the same order, e.g. position 0 is the empty
             * list for COL_NAMES and position 7 the empty set for REVERSE_COL_NAMES; these match
             * the values the fields start with and the values importProperties falls back to.
             */
            static final Object[] _DEFAULTS =
              {Collections.<String>emptyList(), (String)null, ModelConsts.NO_NAME, false, false, false, false, Collections.<String>emptySet(), false};
            /**
             * Passed as the internal-flags argument of the BasicMetaObject built below.
             */
            static final long _INTERNAL = 4L;
            static final BasicMetaReference<GenericIndex, ?>[] _REFERENCES = null;
            /**
             * Meta description that ties ObjectKind.INDEX to this class, created through
             * LightIndex::new, together with the property, reference and default arrays above;
             * getMetaObject returns this shared instance.
             */
            static BasicMetaObject<GenericIndex> META =
              new BasicMetaObject<GenericIndex>(ObjectKind.INDEX, GenericIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
            @Override
            public @NotNull BasicMetaObject<GenericIndex> getMetaObject() {
              return META;
            }
          }
        

          /**
           * A key stands alone here: it has no parent, family, database, schema or children, and
           * all of these accessors return null or empty.
           */
          static final class LightKey extends LightBaseRegularNamedElement implements GenericKey {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.KEY;
            }
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }
            @Override
            @Nullable
            public ModNamingFamily<GenericKey> getParentFamily() {
              return null;
            }
            @Override
            public BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // Equivalent to identity(true), so the surrogate part is included by default.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getUnderlyingIndexName() {
              return GenericGeneratedModelUtil.getUnderlyingIndexName(this);
            }
            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              GenericGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }
            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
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
              // StringUtil.nullize turns an empty string into null, so getComment() never returns
              // an empty string.
              myComment = StringUtil.nullize(comment);
            }
            @NotNull
            private List<String> myColNames = Collections.emptyList();
            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Stores an immutable copy, so later changes to the caller's list are not seen and
              // getColNames() cannot be used to modify the key; null is stored as an empty list.
              myColNames = (colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList());
            }
            @Override
            public void setColNames(String... colNames) {
              // A null varargs array reaches Arrays.asList and throws; a single null element goes
              // through to the list-taking overload.
              setColNames(Arrays.asList(colNames));
            }
            private boolean myDeferrable = false;
            @Override
            public boolean isDeferrable() {
              return myDeferrable;
            }
            @Override
            public void setDeferrable(boolean deferrable) {
              myDeferrable = deferrable;
            }
            private boolean myInitiallyDeferred = false;
            @Override
            public boolean isInitiallyDeferred() {
              return myInitiallyDeferred;
            }
            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              myInitiallyDeferred = initiallyDeferred;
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
            @Nullable
            @Override
            public BasicModIndex getUnderlyingIndex() {
              return null;
            }
            public boolean hasChildren() {
              return false;
            }
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Every property is emitted only when it differs from its default, so the exported
              // map lists only what importProperties would otherwise reset.
              String _Name = getName();
              // The name is written only when it differs from ModelConsts.NO_NAME, the same value
              // importProperties falls back to when "Name" is absent, so an unnamed key
              // round-trips without an entry.
              if (_Name != null && !GenericImplModel.eq(_Name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_Name));

              boolean _NameSurrogate = isNameSurrogate();
              if (_NameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));

              boolean _NameScripted = isNameScripted();
              if (_NameScripted) consumer.accept("NameScripted", PropertyConverter.export(_NameScripted));

              boolean _NameQuoted = isNameQuoted();
              if (_NameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_NameQuoted));

              // Reads the field rather than getComment(); setComment stores null for an empty
              // string, so an empty comment is never exported and comes back as null.
              String _Comment = myComment;
              if (_Comment != null) consumer.accept("Comment", PropertyConverter.export(_Comment));

              boolean _Outdated = isOutdated();
              if (_Outdated) consumer.accept("Outdated", PropertyConverter.export(_Outdated));

              // myColNames is never null, since both setters replace null with an empty list, so
              // isEmpty() needs no null check; an empty list is left out and re-imported as empty.
              List<String> _ColNames = myColNames;
              if (!_ColNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_ColNames));

              boolean _Deferrable = myDeferrable;
              if (_Deferrable) consumer.accept("Deferrable", PropertyConverter.export(_Deferrable));

              boolean _InitiallyDeferred = myInitiallyDeferred;
              if (_InitiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(_InitiallyDeferred));

              boolean _Primary = myPrimary;
              if (_Primary) consumer.accept("Primary", PropertyConverter.export(_Primary));
            }
            /**
             * Every property is set, present or not: a missing key restores the default, so
             * importing an empty map resets this key to NO_NAME, no comment, no columns and all
             * flags false.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String nameName = _properties.get("Name");
              String nameNameSurrogate = _properties.get("NameSurrogate");
              String nameNameScripted = _properties.get("NameScripted");
              String nameNameQuoted = _properties.get("NameQuoted");
              String nameComment = _properties.get("Comment");
              String nameOutdated = _properties.get("Outdated");
              String nameColNames = _properties.get("ColNames");
              String nameDeferrable = _properties.get("Deferrable");
              String nameInitiallyDeferred = _properties.get("InitiallyDeferred");
              String namePrimary = _properties.get("Primary");

              // The fallbacks here must stay in step with the omissions in exportProperties and
              // with _DEFAULTS, or a round trip would change values.
              setName(nameName != null ? PropertyConverter.importString(nameName) : ModelConsts.NO_NAME);
              setNameSurrogate(nameNameSurrogate != null ? PropertyConverter.importBoolean(nameNameSurrogate) : false);
              setNameScripted(nameNameScripted != null ? PropertyConverter.importBoolean(nameNameScripted) : false);
              setNameQuoted(nameNameQuoted != null ? PropertyConverter.importBoolean(nameNameQuoted) : false);
              setComment(nameComment != null ? PropertyConverter.importString(nameComment) : null);
              setOutdated(nameOutdated != null ? PropertyConverter.importBoolean(nameOutdated) : false);
              setColNames(nameColNames != null ? PropertyConverter.importListOfString(nameColNames) : Collections.emptyList());
              setDeferrable(nameDeferrable != null ? PropertyConverter.importBoolean(nameDeferrable) : false);
              setInitiallyDeferred(nameInitiallyDeferred != null ? PropertyConverter.importBoolean(nameInitiallyDeferred) : false);
              setPrimary(namePrimary != null ? PropertyConverter.importBoolean(namePrimary) : false);
            }
            /**
             * Properties are listed alphabetically, and _DEFAULTS below is matched to this array
             * by position, so both must be edited together.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES,
              COMMENT,
              DEFERRABLE,
              INITIALLY_DEFERRED,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              PRIMARY,
            };
            /**
             * One default per entry of _PROPERTIES in the same order: the empty list for
             * COL_NAMES, null for COMMENT, NO_NAME for NAME, false for the flags.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(),
              null,
              false,
              false,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              false,
            };
            static final long _INTERNAL = 2L;
            /**
             * The only reference declared here; getUnderlyingIndex() still returns null, with the
             * name kept through get/setUnderlyingIndexName.
             */
            @SuppressWarnings("unchecked")
            static final BasicMetaReference<GenericKey,?>[] _REFERENCES = new BasicMetaReference[] {
              UNDERLYING_INDEX_REF,
            };
            /**
             * The same flags value as _INTERNAL is passed directly, so changing one without the
             * other makes them disagree.
             */
            static BasicMetaObject<GenericKey> META = new BasicMetaObject(ObjectKind.KEY, GenericKey.class, LightKey::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 2L, (BasicMetaObject[])null);
            @Override
            @NotNull
            public BasicMetaObject<GenericKey> getMetaObject() {
              return META;
            }
          }
        

          static final class LightForeignKey extends LightBaseRegularNamedElement implements GenericForeignKey {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            /**
             * A foreign key of this light form has no parent, database, schema or families. All of
             * these accessors return null or an empty list, so callers must not expect to walk up
             * the tree from it.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<GenericForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            //region Properties

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String c) {
              // An empty string is stored as null, so getComment never returns an empty string.
              // This also lets export leave the comment out by checking for null alone.
              myComment = StringUtil.nullize(c);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> c) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not show here and the getter's result cannot be modified. Null becomes an empty
              // list. ImmutableList.copyOf rejects null elements.
              myColNames = c != null ? ImmutableList.copyOf(c) : Collections.emptyList();
            }

            /**
             * @see {@link #setColNames}
             */
            public void setColNames(String... c) {
              // The varargs form wraps the array and passes it to the list setter, so the same
              // copy and null rules apply.
              setColNames(Arrays.asList(c));
            }

            private boolean myDeferrable = false;

            @Override
            public boolean isDeferrable() {
              return myDeferrable;
            }

            @Override
            public void setDeferrable(boolean d) {
              myDeferrable = d;
            }

            private boolean myInitiallyDeferred = false;

            @Override
            public boolean isInitiallyDeferred() {
              return myInitiallyDeferred;
            }

            @Override
            public void setInitiallyDeferred(boolean d) {
              myInitiallyDeferred = d;
            }

            private @Nullable String myRefSchemaName = null;

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String r) {
              // Empty strings become null here as well. The same rule applies to the other
              // reference names.
              myRefSchemaName = StringUtil.nullize(r);
            }

            private @Nullable String myRefTableName = null;

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String r) {
              myRefTableName = StringUtil.nullize(r);
            }

            private @Nullable String myRefKeyName = null;

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String r) {
              myRefKeyName = StringUtil.nullize(r);
            }

            private @NotNull List<String> myRefColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> r) {
              // This follows the same copy and null rules as setColNames.
              myRefColNames = r != null ? ImmutableList.copyOf(r) : Collections.emptyList();
            }

            /**
             * @see {@link #setRefColNames}
             */
            public void setRefColNames(String... r) {
              setRefColNames(Arrays.asList(r));
            }

            /**
             * no_action is the default, matching _DEFAULTS and the import fallback.
             */
            private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return myOnDelete;
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule o) {
              myOnDelete = o;
            }

            private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return myOnUpdate;
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule o) {
              myOnUpdate = o;
            }

            //endregion

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the values that differ from their defaults, under fixed key names. The
             * name is left out when it equals NO_NAME, booleans are left out when false, strings
             * when null, lists when empty, and cascade rules when no_action. importProperties must
             * use the same key names and fall back to these same defaults, or values will not
             * survive a round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                String _value = getName();
                if (_value != null && !GenericImplModel.eq(_value, ModelConsts.NO_NAME)) {
                  _consumer.accept("Name", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameSurrogate();
                if (_value) {
                  _consumer.accept("NameSurrogate", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameScripted();
                if (_value) {
                  _consumer.accept("NameScripted", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameQuoted();
                if (_value) {
                  _consumer.accept("NameQuoted", PropertyConverter.export(_value));
                }
              }
              {
                // Fields are read directly instead of through getters. Setters have already turned
                // empty strings into null and null lists into empty lists, so these checks are
                // enough.
                String _value = ((LightForeignKey)this).myComment;
                if (_value != null) {
                  _consumer.accept("Comment", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isOutdated();
                if (_value) {
                  _consumer.accept("Outdated", PropertyConverter.export(_value));
                }
              }
              {
                List<String> _value = ((LightForeignKey)this).myColNames;
                if (!_value.isEmpty()) {
                  _consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
                }
              }
              {
                boolean _value = ((LightForeignKey)this).myDeferrable;
                if (_value) {
                  _consumer.accept("Deferrable", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = ((LightForeignKey)this).myInitiallyDeferred;
                if (_value) {
                  _consumer.accept("InitiallyDeferred", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefSchemaName;
                if (_value != null) {
                  _consumer.accept("RefSchemaName", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefTableName;
                if (_value != null) {
                  _consumer.accept("RefTableName", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefKeyName;
                if (_value != null) {
                  _consumer.accept("RefKeyName", PropertyConverter.export(_value));
                }
              }
              {
                List<String> _value = ((LightForeignKey)this).myRefColNames;
                if (!_value.isEmpty()) {
                  _consumer.accept("RefColNames", PropertyConverter.exportListOfString(_value));
                }
              }
              {
                CascadeRule _value = ((LightForeignKey)this).myOnDelete;
                // The null check cannot fail through the setter's @NotNull contract. no_action is
                // left out because it is the default that import restores when the key is absent.
                if (_value != null && !GenericImplModel.eq(_value, CascadeRule.no_action)) {
                  _consumer.accept("OnDelete", PropertyConverter.export(_value));
                }
              }
              {
                CascadeRule _value = ((LightForeignKey)this).myOnUpdate;
                if (_value != null && !GenericImplModel.eq(_value, CascadeRule.no_action)) {
                  _consumer.accept("OnUpdate", PropertyConverter.export(_value));
                }
              }
            }

            /**
             * Every property is reset, not only the ones present in the map. An absent key
             * restores the default, so importing an empty map clears this key back to its initial
             * state. The result matches exportProperties, which leaves defaults out.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String _name = _properties.get("Name");
              String _nameSurrogate = _properties.get("NameSurrogate");
              String _nameScripted = _properties.get("NameScripted");
              String _nameQuoted = _properties.get("NameQuoted");
              String _comment = _properties.get("Comment");
              String _outdated = _properties.get("Outdated");
              String _colNames = _properties.get("ColNames");
              String _deferrable = _properties.get("Deferrable");
              String _initiallyDeferred = _properties.get("InitiallyDeferred");
              String _refSchemaName = _properties.get("RefSchemaName");
              String _refTableName = _properties.get("RefTableName");
              String _refKeyName = _properties.get("RefKeyName");
              String _refColNames = _properties.get("RefColNames");
              String _onDelete = _properties.get("OnDelete");
              String _onUpdate = _properties.get("OnUpdate");

              // Setter order has no visible dependency. Each setter applies its own normalization,
              // such as turning empty strings into null and copying lists.
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
              setDeferrable(_deferrable != null ? PropertyConverter.importBoolean(_deferrable) : false);
              setInitiallyDeferred(_initiallyDeferred != null ? PropertyConverter.importBoolean(_initiallyDeferred) : false);
              setRefSchemaName(_refSchemaName != null ? PropertyConverter.importString(_refSchemaName) : null);
              setRefTableName(_refTableName != null ? PropertyConverter.importString(_refTableName) : null);
              setRefKeyName(_refKeyName != null ? PropertyConverter.importString(_refKeyName) : null);
              setRefColNames(_refColNames != null ? PropertyConverter.importListOfString(_refColNames) : Collections.emptyList());
              setOnDelete(_onDelete != null ? PropertyConverter.importCascadeRule(_onDelete) : CascadeRule.no_action);
              setOnUpdate(_onUpdate != null ? PropertyConverter.importCascadeRule(_onUpdate) : CascadeRule.no_action);
            }

            /**
             * Each entry in _PROPERTIES lines up by position with the same entry in _DEFAULTS, and
             * both are sorted by property name. Adding, removing or reordering one array without
             * doing the same to the other pairs a property with the wrong default.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES =
              new BasicMetaProperty[]{COL_NAMES, COMMENT, DEFERRABLE, INITIALLY_DEFERRED, NAME, NAME_QUOTED,
                NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME,
                REF_SCHEMA_NAME, REF_TABLE_NAME};

            /**
             * Every default here must match the field initializer and the fallback value in
             * importProperties for the same property. exportProperties skips values equal to the
             * default, so a mismatch would turn a skipped value into a different one on import.
             */
            static final Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(), // col_names
              null, // comment
              false, // deferrable
              false, // initially_deferred
              ModelConsts.NO_NAME, // name
              false, // name_quoted
              false, // name_scripted
              false, // name_surrogate
              CascadeRule.no_action, // on_delete
              CascadeRule.no_action, // on_update
              false, // outdated
              Collections.emptyList(), // ref_col_names
              null, // ref_key_name
              null, // ref_schema_name
              null // ref_table_name
            };

            /**
             * This bit mask is passed to the meta object unchanged. Its single set bit has no
             * meaning that can be read from this class, so keep it as it stands.
             */
            static final long _INTERNAL = 0b10000L;

            static final BasicMetaReference<GenericForeignKey, ?>[] _REFERENCES = null;
            /**
             * The meta object ties the kind, the interface, the constructor and the parallel
             * property and default arrays together. It is not final, so it is read through
             * getMetaObject instead of being inlined.
             */
            static BasicMetaObject<GenericForeignKey> META =
              new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, GenericForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                    _INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericForeignKey> getMetaObject() {
              return META;
            }
          }
        

          static final class LightCheck extends LightBaseRegularNamedElement implements GenericCheck {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * A light check has no parent table; it also reports no database, schema or parent
             * family, so callers must handle null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericCheck> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * Checks hold no child families, matching hasChildren returning false.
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              // The default identity includes the surrogate part.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            @Nullable
            private String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank or empty text is stored as null, so export never writes an empty Comment and
              // a blank comment reads back as absent.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Stores an immutable copy, so later changes to the caller's list never reach this
              // check; a null list becomes the empty list, keeping getColNames non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs overload; it goes through the list setter, so the values are copied into an
             * immutable list.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            private boolean myDeferrable = false;

            @Override
            public boolean isDeferrable() {
              return myDeferrable;
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              myDeferrable = deferrable;
            }

            private boolean myInitiallyDeferred = false;

            @Override
            public boolean isInitiallyDeferred() {
              return myInitiallyDeferred;
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              myInitiallyDeferred = initiallyDeferred;
            }

            @Nullable
            private String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // Same nullizing as the comment: an empty predicate is stored as null and is not
              // exported.
              myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS: false flags, null
             * strings, empty lists and NO_NAME are omitted. The keys here must match those read in
             * importProperties.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null) {
                // The NO_NAME placeholder is never exported, so an unnamed check round-trips
                // through the default in importProperties instead of being stored as a literal
                // name.
                if (!GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(name));
                }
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
              List<String> colNames = myColNames;
              // An empty column list is the default and is left out; import turns a missing
              // ColNames back into the empty list.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean deferrable = myDeferrable;
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = myInitiallyDeferred;
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String predicate = myPredicate;
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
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
              String deferrable = _properties.get("Deferrable");
              String initiallyDeferred = _properties.get("InitiallyDeferred");
              String predicate = _properties.get("Predicate");
              // Every property is set, even when its key is missing, so importing fully overwrites
              // earlier state: absent keys reset to the same defaults that exportProperties skips
              // writing.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * This order pairs entry by entry with _DEFAULTS below; adding or moving a property
             * means changing both arrays at the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightCheck.COL_NAMES, LightCheck.COMMENT, LightCheck.DEFERRABLE, LightCheck.INITIALLY_DEFERRED, 
              LightCheck.NAME, LightCheck.NAME_QUOTED, LightCheck.NAME_SCRIPTED, LightCheck.NAME_SURROGATE, 
              LightCheck.OUTDATED, LightCheck.PREDICATE,
            };
            /**
             * Defaults by position: COL_NAMES empty, COMMENT null, DEFERRABLE false,
             * INITIALLY_DEFERRED false, NAME NO_NAME, the three name flags false, OUTDATED false,
             * PREDICATE null.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, false, false, ModelConsts.NO_NAME, false, false, false, false, null,
            };
            static final long _INTERNAL = 2L;
            static final BasicMetaReference<GenericCheck, ?>[] _REFERENCES = null;
            /**
             * Meta object for checks, built from the arrays above; LightCheck::new is the factory,
             * and there are no references and no child meta objects.
             */
            static BasicMetaObject<GenericCheck> META = new BasicMetaObject<>(ObjectKind.CHECK,  GenericCheck.class,  LightCheck::new,  _PROPERTIES,  _REFERENCES,  _DEFAULTS,  _INTERNAL,  (BasicMetaObject<?>[]) null);

            @Override
            public @NotNull BasicMetaObject<GenericCheck> getMetaObject() {
              return META;
            }
          }
        

          static final class LightTrigger extends LightBaseRegularNamedElement implements GenericTrigger {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.TRIGGER;
            }

            /**
             * Returns null rather than the owning table, and the accessors below do likewise, so
             * callers cannot walk up the tree from this element.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericTrigger> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * A trigger has no child families; hasChildren likewise always answers false.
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            /**
             * Same as identity(true), so surrogate names are included in the identity string.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return GenericGeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              GenericGeneratedModelUtil.setColNames(this, colNames);
            }

            /**
             * Varargs convenience that wraps the arguments in a fixed-size list before the List
             * overload stores them.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              GenericGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public @NotNull List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              GenericGeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Varargs convenience that wraps the arguments in a fixed-size list and hands them to
             * the List overload.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            /**
             * An empty comment is stored as null, so empty and absent comments behave the same in
             * export and comparison.
             */
            @Override
            public void setComment(@Nullable String comment) {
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

            private @Nullable TrigTurn myTurn = null;
            @Override
            public @Nullable TrigTurn getTurn() {
              return myTurn;
            }

            @Override
            public void setTurn(@Nullable TrigTurn turn) {
              myTurn = turn;
            }

            private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();
            @Override
            public @NotNull Set<TrigEvent> getEvents() {
              return myEvents;
            }

            /**
             * Stores an immutable copy, so later changes to the caller's set are not seen and the
             * returned set cannot be modified. Null is accepted and stored as the empty set,
             * keeping getEvents non-null.
             */
            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              Set<TrigEvent> copy = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
              myEvents = copy;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a freshly created
             * trigger exports nothing; importProperties restores each omitted key to that same
             * default.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME is the default name and is left out, in the same way a false flag or zero
              // length is.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // Reads the field directly; setComment has already turned an empty string into null,
              // so an empty comment is never exported.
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
              TrigTurn turn = myTurn;
              if (turn != null) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
              Set<TrigEvent> events = myEvents;
              if (!events.isEmpty()) {
                consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
            }

            /**
             * Reads all keys before calling any setter, then applies them in the same order
             * exportProperties writes them.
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
              String turn = _properties.get("Turn");
              String events = _properties.get("Events");
              // Every property is set, present or not, so an import fully replaces prior state; a
              // missing key falls back to the same value listed in _DEFAULTS.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
              // A missing "Events" key yields an empty set, which setEvents stores as an immutable
              // copy, matching the empty-set default export skips.
              setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            }

            /**
             * Kept in alphabetical order; _DEFAULTS and the _INTERNAL bit positions are indexed
             * against this order, so an insertion shifts all three together.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightTrigger.COMMENT,
              LightTrigger.EVENTS,
              LightTrigger.NAME,
              LightTrigger.NAME_QUOTED,
              LightTrigger.NAME_SCRIPTED,
              LightTrigger.NAME_SURROGATE,
              LightTrigger.OUTDATED,
              LightTrigger.SOURCE_TEXT_LENGTH,
              LightTrigger.TURN,
            };
            /**
             * Each default lines up by position with _PROPERTIES above: COMMENT null, EVENTS empty
             * set, NAME NO_NAME, the four flags false, SOURCE_TEXT_LENGTH 0, TURN null. Reordering
             * either array without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {
              null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null,
            };
            /**
             * Bits 1 and 2 are set, giving 6; read against _PROPERTIES, they mark EVENTS and NAME,
             * so the bit index is the position in that array.
             */
            static final long _INTERNAL = 0 | (1 << 1) | (1 << 2);
            static final BasicMetaReference<GenericTrigger, ?>[] _REFERENCES = null;

            /**
             * The constructor reference lets the meta model create blank triggers; their initial
             * state must agree with _DEFAULTS, since export omits defaulted values.
             */
            static BasicMetaObject<GenericTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, GenericTrigger.class,
                                                                              LightTrigger::new,
                                                                              _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull BasicMetaObject<GenericTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * The 2L flag mask sets bit 1, which is NAME in the table's alphabetical _PROPERTIES.
           * The child array lists the element kinds a table may hold, with triggers last.
           */
          static BasicMetaObject<GenericTable> META = new BasicMetaObject(ObjectKind.TABLE, GenericTable.class,
                                                                          LightTable::new,
                                                                          _PROPERTIES, _REFERENCES, _DEFAULTS, 2L, new BasicMetaObject[]{
                                                                            LightTableColumn.META,
                                                                            LightIndex.META,
                                                                            LightKey.META,
                                                                            LightForeignKey.META,
                                                                            LightCheck.META,
                                                                            LightTrigger.META,
                                                                          });

          @Override
          public @NotNull BasicMetaObject<GenericTable> getMetaObject() {
            return META;
          }
        }

        static final class LightSequence extends LightBaseRegularNamedElement implements GenericSequence {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          @Override
          @Nullable
          public Schema getParent() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<GenericSequence> getParentFamily() { return null; }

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

          /**
           * Cache size is not tracked for generic sequences. Reads return -1 and the setter
           * discards its argument.
           */
          @Override
          public long getCacheSize() {
            return -1;
          }

          @Override
          public void setCacheSize(long cacheSize) {
          }

          /**
           * Cycling is not tracked either: the flag is always false and setCycled ignores its
           * argument.
           */
          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {
          }

          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          
          @NotNull
          public String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          
          @NotNull
          public String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          public GenericSchema getSchema() { return null; }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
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
            // Blank comments are normalized to null, so export skips them and import of an absent
            // key gives the same state.
            myComment = StringUtil.nullize(comment);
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

          public boolean hasChildren() { return false; }

          /**
           * The order here fixes the order of _DEFAULTS below. Reordering one array without the
           * other pairs properties with the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY};
          /**
           * Positions must match _PROPERTIES one for one. For example, index 1 pairs NAME with
           * NO_NAME and index 6 pairs SEQUENCE_IDENTITY with UNKNOWN.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN};

          static final long _INTERNAL = 2;

          static final BasicMetaReference<GenericSequence, ?>[] _REFERENCES = null;

          /**
           * The factory LightSequence::new gives the meta object a way to build sequences. The
           * null child array means sequences declare no nested object kinds, which matches the
           * empty getFamilyKinds.
           */
          static BasicMetaObject<GenericSequence> META = new BasicMetaObject<GenericSequence>(
            ObjectKind.SEQUENCE, GenericSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<GenericSequence> getMetaObject() {return META;}
          /**
           * Follows the same rule as the table export, with the sequence identity added. Each key
           * matches the one read in importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            // UNKNOWN is the import default, so skipping it here keeps export and import
            // symmetric: an absent "SequenceIdentity" key reads back as UNKNOWN.
            if (sequenceIdentity != null && !GenericImplModel.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
          }

          /**
           * All keys are read first and then applied in a fixed order through the setters. Values
           * pass through PropertyConverter, the counterpart of export.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            // Every missing key resets its property to the default listed in _DEFAULTS, so
            // importing a partial map clears any values set earlier rather than keeping them.
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            // setComment nullizes the value again, so an imported blank comment also ends up null.
            setComment(comment == null ? null : PropertyConverter.importString(comment));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            setSequenceIdentity(sequenceIdentity == null ? SequenceIdentity.UNKNOWN : PropertyConverter.importSequenceIdentity(sequenceIdentity));
          }
        }
      

        static final class LightView extends LightBaseRegularNamedElement implements GenericView {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }
        
                    @Override
                    @Nullable
                    public Schema getParent() {
                        // The view has no parent, parent family, database or schema. Code that
                        // walks upward from this element gets null at the first step and must
                        // handle it.
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<GenericView> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public GenericSchema getSchema() {
                        return null;
                    }

                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        // A column kind is reported here even though getFamilies returns an empty
                        // list and getColumns returns the null family. Callers that walk the kinds
                        // find no column family behind this one.
                        List<ObjectKind> kinds = Collections.singletonList(ObjectKind.COLUMN);
                        if (kinds == null) {
                            $$$reportNull$$$0(1);
                        }

                        return kinds;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        // The view holds no child families, which matches hasChildren returning
                        // false.
                        List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
                        if (families == null) {
                            $$$reportNull$$$0(2);
                        }

                        return families;
                    }

                    @Override
                    @NotNull
                    public ModFamily<BasicModIndex> getIndices() {
                        // All family getters return the shared NullFamily instance instead of
                        // null, so callers can use the result without a null check. The raw type
                        // lets this single instance serve each generic family type.
                        ModFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(3);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModKey> getKeys() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(4);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(5);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModCheck> getChecks() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(6);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModPositioningNamingFamily<GenericViewColumn> getColumns() {
                        ModPositioningNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(7);
                        }

                        return family;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        // Naming, identity, display and the flag accessors are delegated to
                        // GenericGeneratedModelUtil. Only the comment and the source text length
                        // are stored in this class.
                        return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    @Override
                    @NotNull
                    public String identity() {
                        // Surrogate names are included in this identity. Use identity(false) to
                        // leave them out.
                        String identity = this.identity(true);
                        if (identity == null) {
                            $$$reportNull$$$0(8);
                        }

                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        JBIterable predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
                        if (predecessors == null) {
                            $$$reportNull$$$0(9);
                        }

                        return predecessors;
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        // A primitive boolean cannot be null, so the NotNull marker here does not
                        // add any check.
                        return GenericGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String displayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                        if (displayOrder == null) {
                            $$$reportNull$$$0(10);
                        }

                        return displayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        if (identity == null) {
                            $$$reportNull$$$0(11);
                        }

                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        String displayName = GenericGeneratedModelUtil.getDisplayName(this);
                        if (displayName == null) {
                            $$$reportNull$$$0(12);
                        }

                        return displayName;
                    }

                    @Override
                    public boolean isInvalid() {
                        return GenericGeneratedModelUtil.isInvalid(this);
                    }

                    @Override
                    public void setInvalid(boolean invalid) {
                        GenericGeneratedModelUtil.setInvalid(this, invalid);
                    }

                    @Override
                    public boolean isObfuscated() {
                        return GenericGeneratedModelUtil.isObfuscated(this);
                    }

                    @Override
                    public void setObfuscated(boolean obfuscated) {
                        GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
                    }

                    @Override
                    public boolean isWithDebugInfo() {
                        return GenericGeneratedModelUtil.isWithDebugInfo(this);
                    }

                    @Override
                    public void setWithDebugInfo(boolean withDebugInfo) {
                        GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                    }

                    @Override
                    @NotNull
                    public List<SourceError> getErrors() {
                        List errors = GenericGeneratedModelUtil.getErrors(this);
                        if (errors == null) {
                            $$$reportNull$$$0(13);
                        }

                        return errors;
                    }

                    @Override
                    public void setErrors(@NotNull List<SourceError> errors) {
                        if (errors == null) {
                            $$$reportNull$$$0(14);
                        }

                        GenericGeneratedModelUtil.setErrors(this, errors);
                    }

                    /**
                     * Varargs shortcut for the list setter. Called with no arguments, it stores an
                     * empty list.
                     */
                    public void setErrors(SourceError... errors) {
                        this.setErrors(Arrays.asList(errors));
                    }

                    @Override
                    public boolean isSystem() {
                        return GenericGeneratedModelUtil.isSystem(this);
                    }

                    @Override
                    public void setSystem(boolean system) {
                        GenericGeneratedModelUtil.setSystem(this, system);
                    }

                    @Override
                    public boolean isTemporary() {
                        return GenericGeneratedModelUtil.isTemporary(this);
                    }

                    @Override
                    public void setTemporary(boolean temporary) {
                        GenericGeneratedModelUtil.setTemporary(this, temporary);
                    }

                    @Override
                    public boolean isAutoCreated() {
                        return GenericGeneratedModelUtil.getAutoCreated(this);
                    }

                    /**
                     * Backing field for the Comment property. It stays null until a non-empty
                     * comment is set.
                     */
                    @Nullable
                    private String myComment = null;

                    @Override
                    @Nullable
                    public String getComment() {
                        return this.myComment;
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        // An empty comment is stored as null, so getComment never returns an empty
                        // string.
                        this.myComment = StringUtil.nullize(comment);
                    }

                    /**
                     * Zero is both the initial value and the export default, so a view that never
                     * had a length set exports no SourceTextLength key.
                     */
                    private int mySourceTextLength = 0;

                    @Override
                    public int getSourceTextLength() {
                        return this.mySourceTextLength;
                    }

                    @Override
                    public void setSourceTextLength(int sourceTextLength) {
                        this.mySourceTextLength = sourceTextLength;
                    }

                    /**
                     * Always false, because the view has no child families.
                     */
                    public boolean hasChildren() {
                        return false;
                    }

                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (consumer == null) {
                            $$$reportNull$$$0(15);
                        }

                        String name = this.getName();
                        // Only a name that differs from NO_NAME is written. On import a missing
                        // "Name" key turns back into NO_NAME, so the element reads back the same.
                        if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                        // A null comment is left out. The setter nullizes its input, so an empty
                        // comment is stored as null and is never exported.
                        if (comment != null) {
                            consumer.accept("Comment", PropertyConverter.export(comment));
                        }

                        boolean outdated = this.isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }

                        int sourceTextLength = this.mySourceTextLength;
                        // A zero length is left out, and import restores a missing key as 0. This
                        // keeps the default value out of the exported map.
                        if (sourceTextLength != 0) {
                            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                        }

                    }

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
                        String sourceTextLength = _properties.get("SourceTextLength");
                        // Every property is set even when its key is absent, and a missing key
                        // falls back to its default. Importing over an element that was already
                        // filled therefore resets the fields the map does not mention, rather than
                        // keeping their old values.
                        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        // The comment goes through setComment, so an imported empty string is
                        // stored as null, the same as a missing key.
                        this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        this.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                    }

                    /**
                     * The order here pairs each property with its default in _DEFAULTS. Reordering
                     * one array without the other pairs a property with the wrong default.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH};
                    /**
                     * Defaults for the _PROPERTIES entries at the same index: COMMENT null, NAME
                     * NO_NAME, the four flags false, SOURCE_TEXT_LENGTH 0. They match the
                     * fallbacks in importProperties and the skip conditions in exportProperties,
                     * so a change to one of the three must be made in all of them.
                     */
                    static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, 0};
                    static final long _INTERNAL = 3L;
                    static final BasicMetaReference<GenericView, ?>[] _REFERENCES = null;
        

          static final class LightViewColumn extends LightBaseRegularNamedElement implements GenericViewColumn {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * Parent, family, database and schema all return null, so code that walks upward from
             * a view column cannot rely on these accessors.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<GenericViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @NotNull
            @Override
            public String identity() {
              // Equivalent to identity(true): surrogate parts are included by default.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return GenericGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Position is a short and defaults to 0, which exportProperties treats as unset; a
             * column truly at position 0 is therefore not written out and comes back as 0 on
             * import anyway.
             */
            private short myPosition = (short)0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short value) {
              myPosition = value;
            }

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String value) {
              // Empty strings collapse to null so that "no comment" has one representation, which
              // exportProperties relies on when it skips null.
              myComment = StringUtil.nullize(value);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override
            public DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType value) {
              myDataType = value;
            }

            private boolean myNotNull = false;

            @Override
            public boolean isNotNull() {
              return myNotNull;
            }

            @Override
            public void setNotNull(boolean value) {
              myNotNull = value;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so an element left at
             * defaults exports nothing. This must mirror importProperties, which restores exactly
             * these defaults for absent keys; changing a default on one side only makes export
             * followed by import alter the element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (myPosition != (short)0) consumer.accept("Position", PropertyConverter.export(myPosition));

              String name = getName();
              // A name equal to ModelConsts.NO_NAME is treated as unset and skipped, matching the
              // NO_NAME fallback on import.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate != false) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

              boolean nameScripted = isNameScripted();
              if (nameScripted != false) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

              boolean nameQuoted = isNameQuoted();
              if (nameQuoted != false) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

              if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));

              boolean outdated = isOutdated();
              if (outdated != false) consumer.accept("Outdated", PropertyConverter.export(outdated));

              // NO_DATA_TYPE is the "no type" marker and is omitted for the same round-trip
              // reason.
              if (myDataType != null && !GenericImplModel.eq(myDataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(myDataType));

              if (myNotNull != false) consumer.accept("NotNull", PropertyConverter.export(myNotNull));

            }

            /**
             * Every known property is set, not just the keys present: a missing key resets the
             * field to its default, so importing an empty map returns the column to its initial
             * state rather than keeping earlier values. Unknown keys are ignored.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All values are read first, then applied in one pass below; the key strings here
              // must stay identical to those written in exportProperties.
              final String Position = _properties.get("Position");

              final String Name = _properties.get("Name");

              final String NameSurrogate = _properties.get("NameSurrogate");

              final String NameScripted = _properties.get("NameScripted");

              final String NameQuoted = _properties.get("NameQuoted");

              final String Comment = _properties.get("Comment");

              final String Outdated = _properties.get("Outdated");

              final String DataType = _properties.get("DataType");

              final String NotNull = _properties.get("NotNull");

              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);

              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);

              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);

              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);

              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);

              // setComment passes the value through StringUtil.nullize, so an empty comment is
              // stored as null and is then not exported.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);

              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);

              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);

              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);

            }

            /**
             * _PROPERTIES and _DEFAULTS are parallel arrays: the default at each index belongs to
             * the property at the same index, so COMMENT maps to null and POSITION to (short)0.
             * Adding, removing or reordering an entry in one array without the other shifts every
             * later default onto the wrong property.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;

            static final BasicMetaReference<GenericViewColumn, ?>[] _REFERENCES = null;

            /**
             * The kind COLUMN and the factory LightViewColumn::new are what create view columns
             * from metadata; the null child array means a view column has no nested element kinds,
             * consistent with hasChildren returning false and empty families.
             */
            static BasicMetaObject<GenericViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericViewColumn> getMetaObject() {
              return META;
            }

          }

          /**
           * LightViewColumn.META is listed as the only child kind, which is how view columns are
           * attached under a view; it must be initialized before this field, which holds because
           * the nested class is initialized on first access.
           */
          static BasicMetaObject<GenericView> META = new BasicMetaObject<>(ObjectKind.VIEW, GenericView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject[]{LightViewColumn.META});

          @Override
          @NotNull
          public BasicMetaObject<GenericView> getMetaObject() {
            return META;
          }
        }
      

        // Routine
        static final class LightRoutine extends LightBaseRegularNamedElement implements GenericRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          /**
           * The parent, database and schema all return null here, so code that walks upward from
           * this element gets no owner.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is declared as the only child kind, although getFamilies returns no
            // families.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<GenericArgument> getArguments() {
            // The routine holds no real argument family; the shared NullFamily is cast raw to the
            // family type, so callers always get that shared instance.
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity includes the surrogate part and delegates to identity(true).
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // Routines are cast to BasicOverloadable for the display order, whereas packages use
            // the BasicElement overload.
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return GenericGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            GenericGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // The varargs form wraps the array in a fixed-size list view backed by that array and
            // delegates to the list setter.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Nullizing makes an empty comment become null, so getComment never returns an empty
            // string.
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

          /**
           * NONE is the initial kind, and both export and import treat it as the absent value.
           */
          private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            myRoutineKind = routineKind;
          }

          /**
           * A routine reports no children, whatever getFamilyKinds declares.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the stored default for a missing name, so it is skipped like a null to
            // keep unnamed routines out of the exported properties.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            // Each boolean flag is written only when it is true; import treats a missing key as
            // false, so the round trip stays lossless.
            if (isNameSurrogate()) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            if (isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            if (isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            // The comment is stored nullized by setComment, so it is either null or a non-empty
            // string, and an empty comment is never exported.
            if (getComment() != null) consumer.accept("Comment", PropertyConverter.export(getComment()));
            if (isOutdated()) consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            // A zero length is omitted on export because import maps a missing "SourceTextLength"
            // back to 0; other lengths, negative ones included, are written out as they are.
            if (getSourceTextLength() != 0) consumer.accept("SourceTextLength", PropertyConverter.export(getSourceTextLength()));
            // The kind is exported only when it differs from NONE, and importProperties turns a
            // missing "RoutineKind" back into NONE, so an export followed by an import keeps the
            // value.
            DasRoutine.Kind routineKind = myRoutineKind;
            if (routineKind != null && !eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs, and every setter is called even when its
            // key is missing, so importing resets properties absent from the map to their defaults
            // instead of keeping earlier values.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineKind = _properties.get("RoutineKind");
            // Absent keys map to the same values as _DEFAULTS: NO_NAME, false, null, 0 and NONE.
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            setComment(comment == null ? null : PropertyConverter.importString(comment));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            setSourceTextLength(sourceTextLength == null ? 0 : PropertyConverter.importInt(sourceTextLength));
            setRoutineKind(routineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(routineKind));
          }

          /**
           * The properties are listed alphabetically by constant name, not in the order
           * exportProperties writes them.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
          /**
           * The defaults follow _PROPERTIES position for position, for example COMMENT with null,
           * NAME with NO_NAME and SOURCE_TEXT_LENGTH with 0; reordering one array without the
           * other breaks that pairing.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
          /**
           * This value equals the 5L flag given to the routine meta object below.
           */
          static final long _INTERNAL = 5L;
          static final BasicMetaReference<GenericRoutine, ?>[] _REFERENCES = null;

          // Argument
          static final class LightArgument extends LightArgumentBase implements GenericArgument {
            /**
             * Arguments have no child meta objects, so this passes null instead of an empty array.
             */
            static BasicMetaObject<GenericArgument> META = new BasicMetaObject(
              ObjectKind.ARGUMENT,
              GenericArgument.class,
              LightArgument::new,
              LightArgument._PROPERTIES,
              LightArgument._REFERENCES,
              LightArgument._DEFAULTS,
              3L,
              (BasicMetaObject[]) null
            );

            @Override
            public @NotNull BasicMetaObject<GenericArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * The routine meta object lists the argument meta object as its only child kind,
           * matching getFamilyKinds, even though getFamilies returns an empty list.
           */
          static BasicMetaObject<GenericRoutine> META = new BasicMetaObject(
            ObjectKind.ROUTINE,
            GenericRoutine.class,
            LightRoutine::new,
            LightRoutine._PROPERTIES,
            LightRoutine._REFERENCES,
            LightRoutine._DEFAULTS,
            5L,
            new BasicMetaObject[]{LightArgument.META}
          );

          @Override
          public @NotNull BasicMetaObject<GenericRoutine> getMetaObject() {
            return META;
          }
        }

        // Package
        static final class LightPackage extends LightBaseRegularNamedElement implements GenericPackage {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.PACKAGE;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericPackage> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // ROUTINE is declared as the only child kind of a package, although getFamilies
            // returns an empty list.
            return Collections.singletonList(ObjectKind.ROUTINE);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModNamingFamily<GenericPackageRoutine> getRoutines() {
            // As with routine arguments, the routine family is the shared NullFamily under a raw
            // cast instead of a live collection.
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

        

  static final BasicMetaProperty<?>[] _PROPERTIES = {LightPackage.COMMENT, LightPackage.NAME, LightPackage.NAME_QUOTED,
    LightPackage.NAME_SCRIPTED, LightPackage.NAME_SURROGATE, LightPackage.OUTDATED, LightPackage.SOURCE_TEXT_LENGTH};

  /**
   * Each default lines up by index with _PROPERTIES, so COMMENT defaults to null and
   * SOURCE_TEXT_LENGTH to 0; reordering either array without the other mismatches them.
   */
  static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0};

  static final long _INTERNAL = 3L;

  static final BasicMetaReference<GenericPackage, ?>[] _REFERENCES = null;

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty input is stored as null, so getComment never returns an empty string.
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

          /**
           * Packages are leaves in this model and never report children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so an element left at its defaults
           * exports nothing, and importProperties restores those defaults for absent keys.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(11);
            }
            String name = getName();
            // The NO_NAME placeholder is treated as "no name" and is not exported.
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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

            // Reads the field directly; setComment has already turned an empty string into null,
            // so an empty comment is never exported.
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            int sourceTextLength = mySourceTextLength;
            // A length of 0 is the default and is skipped; negative values are still exported.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

          /**
           * Every property is reset, not merged: a key missing from the map sets that property
           * back to its default, matching what exportProperties omits.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // Passes through setComment, so an imported empty string becomes null as well.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            // The error list is kept by GenericGeneratedModelUtil rather than in a field of this
            // element.
            List errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(9);
            }

            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(10);
            }

            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience; Arrays.asList wraps the given array as a fixed-size list, so
           * changes to the array show through it.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            // Derived from the element's state in GenericGeneratedModelUtil; this class has no
            // setter for it.
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
        

          static final class LightPackageRoutine extends LightBaseRegularNamedElement implements GenericPackageRoutine {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.ROUTINE;
            }

            @Nullable
            @Override
            public Package getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingFamily<GenericPackageRoutine> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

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
            public ModPositioningNamingFamily<GenericArgument> getArguments() {
              // This is an unchecked raw cast of the shared empty family. The same instance is
              // returned for every routine, so callers must not expect to add arguments through
              // it.
              return (ModPositioningNamingFamily) NullFamily.INSTANCE;
            }

            @Nullable
            @Override
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // This is the same as identity(true), so the surrogate part of the name is included
              // in the identity.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getComment() {
              return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              GenericGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isDeterministic() {
              return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(boolean deterministic) {
              GenericGeneratedModelUtil.setDeterministic(this, deterministic);
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              GenericGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              GenericGeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Arrays.asList produces a fixed-size list backed by the varargs array, which is then
             * handed to setErrors(List). Calling with no arguments passes an empty list, not null.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * The initial 0 matches the default in _DEFAULTS and the value used when
             * "SourceTextLength" is missing on import.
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
             * The field starts at NONE, which is the same value listed in _DEFAULTS and restored
             * by importProperties when the key is absent.
             */
            @NotNull
            private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

            @NotNull
            @Override
            public DasRoutine.Kind getRoutineKind() {
              return myRoutineKind;
            }

            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
              myRoutineKind = routineKind;
            }

            /**
             * This always returns false, even though ARGUMENT is listed as a family kind.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Any value equal to its default in _DEFAULTS is skipped, so a fresh routine exports
             * nothing at all. importProperties relies on this, because it puts the same default
             * back for every missing key. The key strings here must stay identical to the ones
             * read in importProperties, or the value is lost on a round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME counts as "no value" and is never written out. A missing "Name" key is
              // read back as NO_NAME.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // A length of 0 is the default and is not written. A routine whose text is really
              // empty therefore reads back the same as one with no recorded length.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              DasRoutine.Kind routineKind = myRoutineKind;
              // The null check guards the export even though the field is declared @NotNull. NONE
              // is the default and is omitted.
              if (routineKind != null && !GenericImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
                consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
              }
            }

            /**
             * Every setter runs whether or not its key is present. Importing into an existing
             * element therefore resets all absent properties to their defaults rather than keeping
             * their current values. Unknown keys in the map are ignored.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String routineKind = _properties.get("RoutineKind");
              // Parsing goes through PropertyConverter, so a malformed value fails or converts
              // however that converter handles it. No fallback to the default is applied here.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            }

            /**
             * The _PROPERTIES and _DEFAULTS arrays are read in parallel, so index i of _DEFAULTS
             * is the default for property i. Both hold seven entries, and ROUTINE_KIND at index 5
             * pairs with DasRoutine.Kind.NONE. Reordering one array without the other silently
             * gives a property the wrong default.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
            static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
            static final long _INTERNAL = 5L;
            static final BasicMetaReference<GenericPackageRoutine, ?>[] _REFERENCES = null;

            static final class LightArgument extends LightArgumentBase implements GenericArgument {

              /**
               * The argument reuses LightArgumentBase and only supplies its own meta object.
               * LightArgument::new is the factory the model uses to create arguments.
               */
              static BasicMetaObject<GenericArgument> META = new BasicMetaObject<GenericArgument>(ObjectKind.ARGUMENT, GenericArgument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, null);

              @NotNull
              @Override
              public BasicMetaObject<GenericArgument> getMetaObject() {
                return META;
              }
            }
            /**
             * The child array lists LightArgument.META, matching the single ARGUMENT kind in
             * getFamilyKinds. The property, reference and default arrays passed here are the
             * static ones declared above.
             */
            static BasicMetaObject<GenericPackageRoutine> META = new BasicMetaObject<GenericPackageRoutine>(ObjectKind.ROUTINE, GenericPackageRoutine.class, LightPackageRoutine::new, LightPackageRoutine._PROPERTIES, LightPackageRoutine._REFERENCES, LightPackageRoutine._DEFAULTS, 5L, new BasicMetaObject<?>[]{LightArgument.META});

            @NotNull
            @Override
            public BasicMetaObject<GenericPackageRoutine> getMetaObject() {
              return META;
            }
          }
          /**
           * LightPackageRoutine.META is the package's only child meta object.
           */
          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<GenericPackage>(ObjectKind.PACKAGE, GenericPackage.class, LightPackage::new, LightPackage._PROPERTIES, LightPackage._REFERENCES, LightPackage._DEFAULTS, 3L, new BasicMetaObject<?>[]{LightPackageRoutine.META});

          @NotNull
          @Override
          public BasicMetaObject<GenericPackage> getMetaObject() {
            return META;
          }
        }
      
        /**
         * The order of child meta objects in this array is the order of the schema's child kinds.
         * Adding a kind means adding its META here as well.
         */
        static BasicMetaObject<GenericSchema> META = new BasicMetaObject<GenericSchema>(ObjectKind.SCHEMA, GenericSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 451L, new BasicMetaObject<?>[]{LightSequence.META, LightTable.META, LightView.META, LightRoutine.META, LightPackage.META});
      

        @NotNull
        @Override
        public BasicMetaObject<GenericSchema> getMetaObject() {
          // This META resolves to the schema's own static field, which is not shown, rather than
          // to the database or root META in the enclosing classes.
          BasicMetaObject<GenericSchema> meta = META;
          if (meta == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase$LightSchema.getMetaObject must not return null");
          }
          return meta;
        }
      }
    

      @NotNull
      @Override
      public BasicMetaObject<GenericDatabase> getMetaObject() {
        BasicMetaObject<GenericDatabase> meta = META;
        if (meta == null) {
          throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase.getMetaObject must not return null");
        }
        return meta;
      }

      /**
       * This LightSchema.META reference is read while LightDatabase is being initialized, so it
       * forces LightSchema's initialization first. The flag bits are combined with bitwise OR.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<GenericDatabase>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase._PROPERTIES, _REFERENCES, _DEFAULTS, 64 | 2 | 1, new BasicMetaObject<?>[]{
        LightSchema.META
      });
    }

  

    @NotNull
    @Override
    public BasicMetaObject<GenericRoot> getMetaObject() {
      BasicMetaObject<GenericRoot> meta = META;
      // META is a non-final static, so this check turns an unset or cleared value into an
      // immediate IllegalStateException instead of a null leaking out of a @NotNull method.
      if (meta == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot.getMetaObject must not return null");
      }
      return meta;
    }

    /**
     * The children array nests LightDatabase.META, so initializing this class initializes the
     * database and schema metadata too.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<GenericRoot>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 8 | 2 | 1, new BasicMetaObject<?>[]{
      LightDatabase.META
    });
  }

  /**
   * Argument data kept in plain fields; parent, parent family, database and schema are always null
   * and it never has children, so lookups that walk up from an argument stop here.
   */
  static abstract class LightArgumentBase extends BaseModel.LightBaseRegularNamedElement implements GenericArgument {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT; }

    @Override
    public @Nullable GenericInnerRoutine getParent() { return null; }
    @Override
    public @Nullable ModPositioningNamingFamily<GenericArgument> getParentFamily() { return null; }
    @Override
    public BasicDatabase getDatabase() { return null; }
    @Override
    public BasicSchema getSchema() { return null; }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
    @Override
    public @NotNull List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() { return Collections.emptyList(); }

    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this); }

    @Override
    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors((BasicElement) this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }

    public @NotNull String identity(boolean surrogate) { return GenericGeneratedModelUtil.identity((BasicElement) this, surrogate); }

    public @NotNull String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this); }

    @Override
    public @Nullable String getComment() { return GenericGeneratedModelUtil.getComment(this); }

    @Override
    public void setComment(@Nullable String comment) { GenericGeneratedModelUtil.setComment(this, comment); }

    @Override
    public boolean isNotNull() { return GenericGeneratedModelUtil.isNotNull(this); }

    @Override
    public void setNotNull(boolean notNull) { GenericGeneratedModelUtil.setNotNull(this, notNull); }

    @Override
    public boolean isAutoCreated() { return GenericGeneratedModelUtil.getAutoCreated(this); }


    /**
     * Zero is both the initial value and the import fallback, so position 0 is never exported.
     */
    private short myPosition = 0;
    @Override
    public short getPosition() { return myPosition; }
    @Override
    public void setPosition(short position) { myPosition = position; }

    /**
     * IN is the default direction; only other directions are exported, and a missing key imports
     * as IN.
     */
    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
    @Override
    public @NotNull ArgumentDirection getArgumentDirection() { return myArgumentDirection; }
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) { myArgumentDirection = argumentDirection; }

    /**
     * NO_DATA_TYPE stands for an unset type; it is not exported and is restored when the key is
     * absent.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override
    public @NotNull DataType getDataType() { return myDataType; }
    @Override
    public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

    private @Nullable String myDefaultExpression = null;
    @Override
    public @Nullable String getDefaultExpression() { return myDefaultExpression; }
    /**
     * StringUtil.nullize turns an empty string into null, so the field holds either null or a
     * non-empty text, and an empty default is treated like no default at all.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) { myDefaultExpression = StringUtil.nullize(defaultExpression); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      short _position = myPosition;
      if (_position != 0) {
        _consumer.accept("Position", PropertyConverter.export(_position));
      }
      String _name = getName();
      // NO_NAME marks an unnamed argument; it is not written, and import falls back to it when the
      // key is missing.
      if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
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
      ArgumentDirection _argumentDirection = myArgumentDirection;
      if ((_argumentDirection != null && !eq(_argumentDirection, ArgumentDirection.IN))) {
        _consumer.accept("ArgumentDirection", PropertyConverter.export(_argumentDirection));
      }
      DataType _dataType = myDataType;
      if ((_dataType != null && !eq(_dataType, ModelConsts.NO_DATA_TYPE))) {
        _consumer.accept("DataType", PropertyConverter.export(_dataType));
      }
      String _defaultExpression = myDefaultExpression;
      // An empty expression is not exported, since the setter has already stored it as null.
      if (_defaultExpression != null) {
        _consumer.accept("DefaultExpression", PropertyConverter.export(_defaultExpression));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _position = _properties.get("Position");
      String _name = _properties.get("Name");
      String _nameSurrogate = _properties.get("NameSurrogate");
      String _nameScripted = _properties.get("NameScripted");
      String _nameQuoted = _properties.get("NameQuoted");
      String _outdated = _properties.get("Outdated");
      String _argumentDirection = _properties.get("ArgumentDirection");
      String _dataType = _properties.get("DataType");
      String _defaultExpression = _properties.get("DefaultExpression");
      // A missing Position becomes 0 through the widening of the int literal in the short context;
      // the parsed short is stored as it is, so a value outside the short range fails in
      // importShort and is never narrowed here.
      setPosition(_position != null ? PropertyConverter.importShort(_position) : 0);
      setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
      setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
      setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
      setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
      setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
      // Imported text goes through the setter as well, so an empty stored DefaultExpression comes
      // back as null.
      setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
    }

    /**
     * Properties are listed by name; the position of each one in this array is the index of its
     * default in _DEFAULTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightArgumentBase.ARGUMENT_DIRECTION, LightArgumentBase.DATA_TYPE, LightArgumentBase.DEFAULT_EXPRESSION, LightArgumentBase.NAME, LightArgumentBase.NAME_QUOTED, LightArgumentBase.NAME_SCRIPTED, LightArgumentBase.NAME_SURROGATE, LightArgumentBase.OUTDATED, LightArgumentBase.POSITION
    };
    /**
     * Kept in step with _PROPERTIES by index; POSITION needs the explicit (short) cast so that the
     * boxed default is a Short, not an Integer.
     */
    static final Object[] _DEFAULTS = {
      /* ARGUMENT_DIRECTION */  ArgumentDirection.IN, /* DATA_TYPE */  ModelConsts.NO_DATA_TYPE, /* DEFAULT_EXPRESSION */  null, /* NAME */  ModelConsts.NO_NAME, /* NAME_QUOTED */  false, /* NAME_SCRIPTED */  false, /* NAME_SURROGATE */  false, /* OUTDATED */  false, /* POSITION */  (short) 0
    };
    static final long _INTERNAL = 3L;
    static final BasicMetaReference<GenericArgument, ?>[] _REFERENCES = null;
  }



  /**
   * This is the mutable root element. It stores its values in myDelegate, and each setter compares
   * against the current value first so that an unchanged write does not call modifying(true).
   */
  static final class Root extends BaseRoot<GenericRoot> implements GenericRoot {
    GenericImplModel myModel;
    private final BaseNamingFamily<? extends GenericDatabase, Database> myDatabases;

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ROOT;
      if (kind == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getKind must not return null");
      }
      return kind;
    }

    private Root(@NotNull  GenericImplModel model) {
      if (model == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'model' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.<init> must not be null");
      }

      myModel = model;
      // Only one child family exists here, databases, and it is created eagerly. getFamilies,
      // getFamilyKinds, familyOf and hasChildren all assume that this single family is the
      // complete set.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Nullable
    @Override
    public BaseSingletonFamily<GenericRoot, GenericImplModel.Root> getParentFamily() {
      // The root is never a member of a family, so it always has no parent family.
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'consumer' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.exportProperties must not be null");
      }

      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter '_properties' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.importProperties must not be null");
      }

      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      GenericImplModel model = myModel;
      if(model == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getModel must not return null");
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = GenericGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      if (result == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDasChildren must not return null");
      }
      else {
        return result;
      }
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // The children are every database across all families, flattened into one sequence. The
      // result is lazy, so it reflects the family contents at iteration time.
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (result == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getChildren must not return null");
      }
      return result;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // This list must stay in step with getFamilies and familyOf. Adding a family means updating
      // all three.
      List<ObjectKind> kinds = Collections.singletonList(ObjectKind.DATABASE);
      if (kinds == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getFamilyKinds must not return null");
      }
      return kinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> families = Collections.singletonList(myDatabases);
      if (families == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getFamilies must not return null");
      }
      return families;
    }

    public boolean hasChildren() {
      return !myDatabases.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes surrogate elements.
      String identity = identity(true);
      if (identity == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.identity must not return null");
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getPredecessors must not return null");
      }
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = GenericGeneratedModelUtil.calculateDisplayOrder(this);
      if (order == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.calculateDisplayOrder must not return null");
      }
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = GenericGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
      if (identity == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.identity must not return null");
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = GenericGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDisplayName must not return null");
      }
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The root's parent is normally null, and in that case this returns null instead of
      // throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      // Root shares the static metadata object from LightRoot rather than defining its own.
      BasicMetaObject meta = LightRoot.META;
      if (meta == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getMetaObject must not return null");
      }
      return meta;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericDatabase> getDatabases() {
      BaseNamingFamily<? extends GenericDatabase, Database> databases = myDatabases;
      if (databases == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDatabases must not return null");
      }
      return databases;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'kind' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.familyOf must not be null");
      }

      // Only DATABASE maps to a family. Any other kind, schemas included, returns null because
      // schemas belong to databases, not to the root.
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      else {
        return null;
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      // This is a no-op when the value is unchanged, so repeated sets do not mark the model as
      // modified.
      if(myDelegate.isOutdated() == _value) {
        return;
      }
      // modifying(true) is called before the delegate is written, so the change is registered
      // before the new value becomes visible.
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version _value) {
      // The equality check goes through GenericImplModel.eq because both the current and the new
      // version may be null, and calling equals on a null version would throw.
      if(GenericImplModel.eq(myDelegate.getServerVersion(), _value)) {
        return;
      }
      modifying(true);
      myDelegate.setServerVersion(_value);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      Dbms dbms = myDelegate.getDbms();
      if (dbms == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDbms must not return null");
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms _value) {
      if (_value == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'dbms' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.setDbms must not be null");
      }

      // Calling equals directly is fine here because the delegate's DBMS is expected to be
      // non-null, the same expectation that getDbms enforces.
      if(myDelegate.getDbms().equals(_value)) {
        return;
      }
      modifying(true);
      myDelegate.setDbms(_value);
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      Casing casing = myDelegate.getDefaultCasing();
      if (casing == null) {
        throw new IllegalStateException("@NotNull method com/intellij/database/dialects/generic/model/GenericImplModel$Root.getDefaultCasing must not return null");
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing _value) {
      if (_value == null) {
        throw new IllegalArgumentException("Argument for @NotNull parameter 'defaultCasing' of com/intellij/database/dialects/generic/model/GenericImplModel$Root.setDefaultCasing must not be null");
      }

      // Like setDbms, this relies on the stored casing being non-null. Setting an equal value
      // returns early without any modification.
      if(myDelegate.getDefaultCasing().equals(_value)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultCasing(_value);
    }
  }


  /**
   * Database node whose schemas live in a single family; most name, comment and flag state is read
   * from and written to myDelegate.
   */
  static final class Database extends BaseRegularNamedElement<GenericDatabase> implements GenericDatabase {

    /**
     * The only child family, so getFamilies, getFamilyKinds and familyOf must all report SCHEMA
     * and nothing else.
     */
    private final BaseNamingFamily<? extends GenericSchema, Schema> mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    /**
     * Held locally, not in the delegate, so it is never part of exported or imported properties.
     */
    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<GenericDatabase, Database> parentFamily, @Nullable GenericDatabase delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The parent family's owner is always the Root here, so the cast relies on databases being
      // created only under a Root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericDatabase, Database> getParentFamily() {
      return (BaseNamingFamily<GenericDatabase, Database>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the union of all families, which here is just the schemas.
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

    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Plain identity includes surrogate parts; use identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above schemas, so it has no owning schema.
      return null;
    }

    @Override
    public @NotNull Database getDatabase() {
      // A database is its own database, which ends the upward lookup chain.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }
      // Any kind other than SCHEMA has no family on a database.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name returns early, so no modification is recorded and no rename handling
      // runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // Every setter here calls modifying before the state changes, so the change is recorded
      // against the old value.
      modifying(true);
      // The old name must be read before the delegate changes, because handleRename needs it
      // afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used rather than equals because either comment may be null.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(comment);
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) {
        return;
      }
      // Unlike the delegate-backed setters, this passes false to modifying, since the flag is
      // local state.
      modifying(false);
      mySubstituted = substituted;
      // Runs after the field is updated so the helper sees the new value.
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) {
        return;
      }
      modifying(true);
      myDelegate.setCurrent(current);
    }
  }


    /**
     * Schema element of the generic model. Its stored properties live in the delegate
     * (myDelegate); this wrapper adds change tracking, the parent link and five child families:
     * sequences, tables, views, routines and packages.
     */
    static final class Schema extends BaseRegularNamedElement<GenericSchema> implements GenericSchema {
        private boolean mySubstituted;
        private final BaseNamingFamily<? extends GenericSequence, Sequence> mySequences;
        private final BaseNamingFamily<? extends GenericTable, Table> myTables;
        private final BaseNamingFamily<? extends GenericView, View> myViews;
        private final BaseNamingFamily<? extends GenericRoutine, Routine> myRoutines;
        private final BaseNamingFamily<? extends GenericPackage, Package> myPackages;

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind objectKind = ObjectKind.SCHEMA;
            if (objectKind == null) {
                $$$reportNull$$$0(0);
            }
            return objectKind;
        }

        /**
         * The family fields are created in the same order as getFamilyKinds and getFamilies list
         * them. Keep the constructor, both lists, familyOf and hasChildren in step when a family
         * is added or removed.
         */
        private Schema(@NotNull BaseFamily<GenericSchema, Schema> baseFamily, @Nullable GenericSchema genericSchema) {
            super(baseFamily, genericSchema);
            this.mySubstituted = false;
            this.mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
            this.myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
            this.myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
            this.myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
            this.myPackages = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Package::new);
            // This null check on baseFamily runs only after super(...) and the family fields are
            // set up, so a null family may already have been passed to the superclass constructor
            // before the error is raised.
            if (baseFamily == null) {
                $$$reportNull$$$0(1);
            }
        }

        @Override
        @NotNull
        public Database getParent() {
            // The owner of the parent family is cast to Database, so a schema is expected to sit
            // only under a Database family.
            Database database = (Database) getParentFamily().owner;
            if (database == null) {
                $$$reportNull$$$0(2);
            }
            return database;
        }

        @Override
        @NotNull
        public BaseNamingFamily<GenericSchema, Schema> getParentFamily() {
            BaseNamingFamily<GenericSchema, Schema> baseNamingFamily = (BaseNamingFamily) super.getParentFamily();
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(3);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            Database parent = getParent();
            if (parent == null) {
                $$$reportNull$$$0(4);
            }
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
            if (nameValueConsumer == null) {
                $$$reportNull$$$0(5);
            }
            ((GenericSchema) this.myDelegate).exportProperties(nameValueConsumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> map) {
            if (map == null) {
                $$$reportNull$$$0(6);
            }
            ((GenericSchema) this.myDelegate).importProperties(map);
        }

        @Override
        @NotNull
        public GenericImplModel getModel() {
            // The model is reached through the parent database rather than stored on the schema,
            // so the schema must be attached to a database before this is called.
            GenericImplModel genericImplModel = (GenericImplModel) getParent().getModel();
            if (genericImplModel == null) {
                $$$reportNull$$$0(7);
            }
            return genericImplModel;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
            JBIterable<? extends BasicModElement> dasChildren = GenericGeneratedModelUtil.getDasChildren(this, objectKind);
            if (dasChildren == null) {
                $$$reportNull$$$0(8);
            }
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            // Concatenates the children of all five families in getFamilies order: sequences,
            // tables, views, routines, then packages.
            JBIterable<? extends BasicModElement> flatten = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (flatten == null) {
                $$$reportNull$$$0(9);
            }
            return flatten;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove kinds. A
            // new list is built on every call.
            List<ObjectKind> asList = Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.PACKAGE);
            if (asList == null) {
                $$$reportNull$$$0(10);
            }
            return asList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // Element order matches getFamilyKinds position by position. Callers that pair the two
            // lists by index depend on this.
            List<? extends ModFamily<? extends BasicModElement>> asList = Arrays.asList(this.mySequences, this.myTables, this.myViews, this.myRoutines, this.myPackages);
            if (asList == null) {
                $$$reportNull$$$0(11);
            }
            return asList;
        }

        @Override
        public boolean hasChildren() {
            // Stops at the first family that is not empty. It gives the same answer as checking
            // whether getChildren has any element, without building the iterable.
            return !this.mySequences.isEmpty() || !this.myTables.isEmpty() || !this.myViews.isEmpty() || !this.myRoutines.isEmpty() || !this.myPackages.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument form includes the surrogate, the same as identity(true).
            String identity = identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }
            return predecessors;
        }

        @Override
        public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String calculateDisplayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            if (calculateDisplayOrder == null) {
                $$$reportNull$$$0(14);
            }
            return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }
            return displayName;
        }

        @Override
        public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * A schema reports itself as its own schema, even though the signature allows null.
         */
        @Override
        @Nullable
        public GenericSchema getSchema() {
            return this;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericSequence> getSequences() {
            BaseNamingFamily<? extends GenericSequence, Sequence> baseNamingFamily = this.mySequences;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(17);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericTable> getTables() {
            BaseNamingFamily<? extends GenericTable, Table> baseNamingFamily = this.myTables;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(18);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericView> getViews() {
            BaseNamingFamily<? extends GenericView, View> baseNamingFamily = this.myViews;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(19);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericRoutine> getRoutines() {
            BaseNamingFamily<? extends GenericRoutine, Routine> baseNamingFamily = this.myRoutines;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(20);
            }
            return baseNamingFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends GenericPackage> getPackages() {
            BaseNamingFamily<? extends GenericPackage, Package> baseNamingFamily = this.myPackages;
            if (baseNamingFamily == null) {
                $$$reportNull$$$0(21);
            }
            return baseNamingFamily;
        }

        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
            if (objectKind == null) {
                $$$reportNull$$$0(22);
            }
            if (objectKind == ObjectKind.SEQUENCE) {
                return this.mySequences;
            }
            if (objectKind == ObjectKind.TABLE) {
                return this.myTables;
            }
            if (objectKind == ObjectKind.VIEW) {
                return this.myViews;
            }
            if (objectKind == ObjectKind.ROUTINE) {
                return this.myRoutines;
            }
            if (objectKind == ObjectKind.PACKAGE) {
                return this.myPackages;
            }
            // Kinds outside the five child families, such as the schema's own kind, land here.
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            String name = ((GenericSchema) this.myDelegate).getName();
            if (name == null) {
                $$$reportNull$$$0(23);
            }
            return name;
        }

        /**
         * Renames the schema. The name must not be null; a null name raises
         * IllegalArgumentException through $$$reportNull$$$0(24).
         */
        @Override
        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(24);
            }
            // Returns early on an equal name, so an unchanged name triggers no modifying call and
            // no rename handling.
            if (((GenericSchema) this.myDelegate).getName().equals(name)) {
                return;
            }
            // modifying(true) must run before the delegate changes, so any change tracking sees
            // the state from before the write.
            modifying(true);
            // Read the old name before the delegate is updated. handleRename receives it
            // afterwards, and reading it later would return the new name.
            String oldName = getName();
            ((GenericSchema) this.myDelegate).setName(name);
            GenericGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((GenericSchema) this.myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // The same early return appears in every setter: an unchanged value skips
            // modifying(true), so re-applying the same value never marks the element as modified.
            if (((GenericSchema) this.myDelegate).isNameSurrogate() == nameSurrogate) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((GenericSchema) this.myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((GenericSchema) this.myDelegate).isNameScripted() == nameScripted) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((GenericSchema) this.myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((GenericSchema) this.myDelegate).isNameQuoted() == nameQuoted) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((GenericSchema) this.myDelegate).getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // eq is used here instead of ==, so two equal comments count as unchanged and a null
            // comment is handled on either side.
            if (GenericImplModel.eq(((GenericSchema) this.myDelegate).getComment(), comment)) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((GenericSchema) this.myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((GenericSchema) this.myDelegate).isOutdated() == outdated) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setOutdated(outdated);
        }

        public boolean isSubstituted() {
            return this.mySubstituted;
        }

        /**
         * Returns early when the value is unchanged, so modifying and the util callback run only
         * on a real change.
         */
        public void setSubstituted(boolean substituted) {
            if (this.mySubstituted == substituted) {
                return;
            }
            // Unlike every other setter, this passes false to modifying. mySubstituted is kept on
            // this wrapper rather than on the delegate, and the follow-up call to
            // GenericGeneratedModelUtil.setSubstituted runs after the field already holds the new
            // value.
            modifying(false);
            this.mySubstituted = substituted;
            GenericGeneratedModelUtil.setSubstituted(this);
        }

        @Override
        public int getIntrospectionVersion() {
            return ((GenericSchema) this.myDelegate).getIntrospectionVersion();
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
            if (((GenericSchema) this.myDelegate).getIntrospectionVersion() == introspectionVersion) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setIntrospectionVersion(introspectionVersion);
        }

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
            return ((GenericSchema) this.myDelegate).getIntrospectionTimestamp();
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
            // Dates are compared with eq rather than by reference, so an equal timestamp held in a
            // different Date object does not mark the schema as modified.
            if (GenericImplModel.eq(((GenericSchema) this.myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
        }

        @Override
        public boolean isCurrent() {
            return ((GenericSchema) this.myDelegate).isCurrent();
        }

        @Override
        public void setCurrent(boolean current) {
            if (((GenericSchema) this.myDelegate).isCurrent() == current) {
                return;
            }
            modifying(true);
            ((GenericSchema) this.myDelegate).setCurrent(current);
        }

        // Builds and throws the error for a violated @NotNull parameter or return value.
        private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                default:
                    format = "@NotNull method %s.%s must not return null";
                    break;
            }
            int argCount;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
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
                case 22:
                    args[0] = "kind";
                    break;
                case 24:
                    args[0] = "name";
                    break;
                default:
                    // For return-value errors, the class name comes first because the return
                    // format has no parameter slot.
                    args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$Schema";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$Schema";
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
                    args[1] = "getSequences";
                    break;
                case 18:
                    args[1] = "getTables";
                    break;
                case 19:
                    args[1] = "getViews";
                    break;
                case 20:
                    args[1] = "getRoutines";
                    break;
                case 21:
                    args[1] = "getPackages";
                    break;
                case 23:
                    args[1] = "getName";
                    break;
                // Code 0 falls to the default case and maps to getKind.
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
                case 22:
                    args[2] = "familyOf";
                    break;
                case 24:
                    args[2] = "setName";
                    break;
                // Return-value codes allocate only two slots, so no third argument is written for
                // them.
                default:
                    break;
            }
            String message = String.format(format, args);
            RuntimeException exception;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 22:
                case 24:
                    exception = new IllegalArgumentException(message);
                    break;
                default:
                    exception = new IllegalStateException(message);
                    break;
            }
            throw exception;
        }
    }

  static final class Package extends BaseModel.BaseRegularNamedElement<GenericPackage> implements GenericPackage {
    /**
     * Routines are the package's only child family; getFamilyKinds, getFamilies and familyOf must
     * all change together if another kind is added.
     */
    private final BaseModel.BaseNamingFamily<? extends GenericPackageRoutine, @NotNull PackageRoutine> myRoutines = new BaseModel.BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner is cast to Schema, so a package must only be created inside a
      // schema's package family; any other owner fails here with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<GenericPackage, Package> getParentFamily() {
      // Narrows the inherited family type; valid only while packages are created through a family
      // of Package elements.
      return (BaseNamingFamily<GenericPackage, Package>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens every family into one sequence; with the single routine family this yields the
      // package routines in that family's order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ROUTINE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myRoutines);
    }

    public boolean hasChildren() {
      return !myRoutines.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience over the list setter; calling it with no arguments sets an empty error
     * list.
     */
    public void setErrors(final SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so this branch returns the schema's database; the null
      // check only guards a parent family whose owner is unset.
      return parent != null ? parent.getDatabase() : null;
    }

    private Package(@NotNull BaseModel.BaseFamily<GenericPackage, Package> parentFamily, @Nullable GenericPackage delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericPackageRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ROUTINE yields null, meaning a package holds no family of that kind.
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name marks nothing
      // as modified and triggers no rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes in every setter here, so the model is
      // told of a change before its value moves.
      this.modifying(true);
      // The old name is read before the delegate is updated because handleRename needs the
      // previous name, which is lost once setName runs.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Flag setters return early when the value is unchanged, for the same reason as setName: no
      // spurious modification.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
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
      this.modifying(true);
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
      this.modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used rather than equals because the comment may be null on either side; two nulls
      // count as equal and skip the modification.
      if (eq(myDelegate.getComment(), comment)) {
        return;
      }
      this.modifying(true);
      myDelegate.setComment(comment);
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
      this.modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // A length equal to the current one leaves the model unmodified.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      this.modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import go straight to the delegate without calling modifying, so importing
      // properties does not mark the element as changed here.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      // The model is taken from the parent schema rather than stored, so a package always reports
      // its schema's model.
      return getParent().getModel();
    }
  }



  /**
   * Sequence element of a schema; wraps a GenericSequence delegate and forwards
   * its properties, naming flags, comment and identity to it.
   */
  static final class Sequence extends BaseRegularNamedElement<GenericSequence> implements GenericSequence {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    private Sequence(@NotNull BaseFamily<GenericSequence, Sequence> parentFamily, @Nullable GenericSequence delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is cast to Schema, so a sequence must only be placed in a
     * family owned by a schema; any other owner fails with ClassCastException here.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    /**
     * The inherited family is narrowed to a naming family; this holds only when the sequence was
     * created inside a BaseNamingFamily.
     */
    @Override
    public @NotNull BaseNamingFamily<GenericSequence, Sequence> getParentFamily() {
      //noinspection ConstantConditions
      return (BaseNamingFamily)super.getParentFamily();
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
     * The model is taken from the owning schema instead of being stored on the sequence.
     */
    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A sequence is a leaf, so it has no children, no families and no family kinds, and familyOf
     * returns null for every kind.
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
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The plain identity includes the surrogate part, the same as identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    
    

    /**
     * Cache size is not stored by this element: the getter always returns -1 and the setter
     * discards its argument.
     */
    @Override
    public long getCacheSize() {
      return -1;
    }

    @Override
    public void setCacheSize(long cacheSize) {
      
    }

    /**
     * Cycling is not stored either: isCycled always reports false and setCycled ignores its
     * argument.
     */
    @Override
    public boolean isCycled() {
      return false;
    }

    @Override
    public void setCycled(boolean cycled) {
      
    }

    

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared not-null, so the null branch is only a guard; the database comes from
     * the owning schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase():null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Renaming is a no-op when the delegate already holds the same name, so no modification is
     * recorded. Otherwise modifying(true) runs before the delegate changes, and the old name is
     * read first so handleRename can receive it after the new name is set.
     */
    @Override
    public void setName(@NotNull String name) {
      String value = myDelegate.getName();
      if (value.equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);

      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each naming-flag setter returns early when the value is unchanged; modifying(true) is only
     * reached for a real change and always precedes the write to the delegate.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      boolean value = myDelegate.isNameSurrogate();
      if (value == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      boolean value = myDelegate.isNameScripted();
      if (value == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      boolean value = myDelegate.isNameQuoted();
      if (value == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * The null-tolerant eq comparison lets a null comment match a null comment, so clearing an
     * already absent comment does not mark the element modified.
     */
    @Override
    public void setComment(@Nullable String comment) {
      String value = myDelegate.getComment();
      if (GenericImplModel.eq(value, comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      boolean value = myDelegate.isOutdated();
      if (value == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    /**
     * The current identity is compared with equals, so an equal but distinct SequenceIdentity
     * instance does not count as a change.
     */
    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      SequenceIdentity value = myDelegate.getSequenceIdentity();
      if (value.equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }
  }

  /**
   * Table is a wrapper around a GenericTable delegate. Property reads go straight to the delegate,
   * and writes are routed through modifying(true) so the model records each change.
   */
  static final class Table extends BaseRegularNamedElement<GenericTable> implements GenericTable {
    /**
     * Columns use a positioning family because their order matters, while the other child kinds
     * are only keyed by name. Each family is created with this table as owner, and the constructor
     * reference builds its elements.
     */
    private final BasePositioningNamingFamily<? extends GenericTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends GenericIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends GenericKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends GenericForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends GenericCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<? extends GenericTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * The constructor is private, so tables are only created through the Table::new reference
     * passed to a family.
     */
    private Table(@NotNull BaseFamily<GenericTable, Table> parentFamily, @Nullable GenericTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a table is only valid inside a
      // schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericTable, Table> getParentFamily() {
      // The parent family is narrowed to a naming family, so this fails if the table sits in a
      // family of another kind.
      return (BaseNamingFamily<GenericTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericTable)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericTable)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens the families in getFamilies() order, so children come grouped by kind.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This list must name the same kinds, in the same order, as getFamilies() and familyOf(). A
      // kind added to one of them has to be added to all three.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Family order sets the order of getChildren(), with columns first and triggers last.
      return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    }

    public boolean hasChildren() {
      // This is true as soon as any family is non-empty, and the families after it are not
      // checked.
      return !myColumns.isEmpty() ||
             !myIndices.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty() ||
             !myChecks.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return GenericGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      GenericGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared @NotNull, so the null branch only guards against a parent that was
      // not set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Unknown kinds, including TABLE itself, give null rather than an exception.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((GenericTable)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips modifying(true) and handleRename, so setting the
      // current name marks nothing as changed. The name is compared on the delegate, and the old
      // name is captured before the delegate changes so handleRename gets the previous value.
      if (((GenericTable)myDelegate).getName().equals(name)) return;
      // modifying(true) runs before the delegate is written, and the same order is kept in every
      // setter here.
      modifying(true);
      String oldName = getName();
      ((GenericTable)myDelegate).setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericTable)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged, so repeated sets never call
      // modifying(true).
      if (((GenericTable)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericTable)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericTable)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericTable)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericTable)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((GenericTable)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null, so they are compared with eq instead of equals. This lets a null
      // comment be set again without throwing and without marking a change.
      if (GenericImplModel.eq(((GenericTable)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericTable)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericTable)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericTable)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericTable)myDelegate).setOutdated(outdated);
    }

    @Override
    public boolean isTemporary() {
      return ((GenericTable)myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((GenericTable)myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((GenericTable)myDelegate).setTemporary(temporary);
    }
  }


  final static class TableColumn extends BaseRegularNamedElement<GenericTableColumn> implements GenericTableColumn {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * Private, so columns are created only from inside GenericImplModel; the delegate may be null
     * at construction time.
     */
    private TableColumn(@NotNull BaseFamily<GenericTableColumn, TableColumn> parentFamily, @Nullable GenericTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of a column's family is assumed to be a Table; any other owner makes this cast
      // fail with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BasePositioningNamingFamily<GenericTableColumn, TableColumn> getParentFamily() {
      // The cast is unchecked, so it relies on columns being stored only in a positioning naming
      // family.
      return (BasePositioningNamingFamily<GenericTableColumn, TableColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import go straight to the delegate without calling modifying, so a bulk property
     * import is not recorded as a change here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericTableColumn)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericTableColumn)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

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
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Same as identity(true): surrogate parts are included in the identity string.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return GenericGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      GenericGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return GenericGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      GenericGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so in practice this null check is a defensive guard.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      GenericTable table = getTable();
      // If there is no table, the column has no schema and this returns null.
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Columns have no child families, so every kind maps to null; this matches getFamilies and
      // getFamilyKinds being empty and hasChildren returning false.
      return null;
    }

    @Override
    public short getPosition() {
      return ((GenericTableColumn)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) is called only
      // when something actually changes; calling the setter with the same value is a no-op.
      if (((GenericTableColumn)myDelegate).getPosition() == position) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return ((GenericTableColumn)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The comparison uses equals on the current name, so the delegate's name must never be null
      // even though the value passed in is @NotNull.
      if (((GenericTableColumn)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename needs the
      // previous name once the new one is already in place.
      String oldName = getName();
      ((GenericTableColumn)myDelegate).setName(name);
      // handleRename runs after the new name is stored, so it sees both names: the current one and
      // the old one.
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericTableColumn)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericTableColumn)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericTableColumn)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericTableColumn)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericTableColumn)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericTableColumn)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return ((GenericTableColumn)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because the comment may be null on either side.
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericTableColumn)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericTableColumn)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return ((GenericTableColumn)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is @NotNull, so a plain equals call on the current value works here.
      if (((GenericTableColumn)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return ((GenericTableColumn)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((GenericTableColumn)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNotNull(notNull);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return ((GenericTableColumn)myDelegate).getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // The sequence identity is nullable, so this compares through eq rather than equals.
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setSequenceIdentity(sequenceIdentity);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return ((GenericTableColumn)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setDefaultExpression(defaultExpression);
    }
  }


    // Model element for a generic view: delegates its properties, naming and status flags
    // and owns the family of view columns.
    static final class View extends BaseModel.BaseRegularNamedElement<GenericView> implements GenericView {
        /**
         * Column family of this view; positions and names of view columns are kept here, and it is
         * the only family the view owns, so getFamilies, getFamilyKinds and familyOf all report
         * just COLUMN.
         */
        private final BaseModel.BasePositioningNamingFamily<? extends GenericViewColumn, ViewColumn> myColumns =
            new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) $$$reportNull$$$0(0);
            return kind;
        }

        private View(@NotNull BaseModel.BaseFamily<GenericView, View> parentFamily, @Nullable GenericView delegate) {
            super(parentFamily, delegate);
        }

        @Override
        @NotNull
        public Schema getParent() {
            // The owner of the parent family is assumed to be a Schema; a view placed in a family
            // owned by anything else fails here with a ClassCastException.
            Schema owner = (Schema)getParentFamily().owner;
            if (owner == null) $$$reportNull$$$0(2);
            return owner;
        }

        @Override
        @NotNull
        public BaseModel.BaseNamingFamily<GenericView, View> getParentFamily() {
            // The raw cast narrows the base family to a naming family; the constructor accepts any
            // BaseFamily, so a non-naming parent family would fail at this point.
            BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
            if (parentFamily == null) $$$reportNull$$$0(3);
            return parentFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            Schema parent = getParent();
            if (parent == null) $$$reportNull$$$0(4);
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(5);
            ((GenericView)myDelegate).exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(6);
            ((GenericView)myDelegate).importProperties(_properties);
        }

        @Override
        @NotNull
        public GenericImplModel getModel() {
            GenericImplModel model = getParent().getModel();
            if (model == null) $$$reportNull$$$0(7);
            return model;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<@NotNull ? extends BasicModElement> dasChildren = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
            if (dasChildren == null) $$$reportNull$$$0(8);
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
            // Children are the union of all families flattened in family order, which here means
            // only the columns.
            JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (iterable == null) $$$reportNull$$$0(9);
            return iterable;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
            if (list == null) $$$reportNull$$$0(10);
            return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list =
                Collections.singletonList(myColumns);
            if (list == null) $$$reportNull$$$0(11);
            return list;
        }

        public boolean hasChildren() {
            // A view has children exactly when its column family is non-empty.
            return !myColumns.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument identity includes surrogate names.
            String s = identity(true);
            if (s == null) $$$reportNull$$$0(12);
            return s;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) $$$reportNull$$$0(13);
            return predecessors;
        }

        @Override
        public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String s = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            if (s == null) $$$reportNull$$$0(14);
            return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String s = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (s == null) $$$reportNull$$$0(15);
            return s;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(16);
            return displayName;
        }

        @Override
        public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
            List<SourceError> errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(17);
            return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(18);
            GenericGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs convenience; the array is wrapped as a fixed-size list, not copied, before
         * reaching the list overload.
         */
        public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
            return GenericGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            GenericGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // getParent never returns null for a valid view, so the null branch only guards a
            // broken parent family.
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }

        @Override
        @NotNull
        public ModFamily<? extends BasicModIndex> getIndices() {
            // Views carry no indices, keys, foreign keys or checks; each of these accessors
            // returns the shared empty NullFamily instance, cast to the requested family type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(19);
            return (ModFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModKey> getKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(20);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(21);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(22);
            return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<? extends GenericViewColumn> getColumns() {
            BaseModel.BasePositioningNamingFamily myColumns = this.myColumns;
            if (myColumns == null) $$$reportNull$$$0(23);
            return myColumns;
        }

        @Override
        @Nullable
        public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) $$$reportNull$$$0(24);
            // Only COLUMN maps to a family; any other kind yields null, so callers must handle a
            // missing family.
            if (kind == ObjectKind.COLUMN) {
                return myColumns;
            }
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            // The name comes straight from the delegate, which is expected to hold a non-null
            // name.
            String name = ((GenericView)myDelegate).getName();
            if (name == null) $$$reportNull$$$0(25);
            return name;
        }

        @Override
        public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(26);
            // The equality check comes first so that renaming to the current name neither marks
            // the model modified nor triggers rename handling; getName() of the delegate must
            // therefore never return null here, or this line throws.
            if (((GenericView)myDelegate).getName().equals(name)) return;
            // modifying(true) is called before the delegate changes, so the model records the
            // modification ahead of the new value being visible.
            modifying(true);
            // The old name is captured before the delegate is updated, because handleRename needs
            // the previous name to update whatever is keyed by it.
            String oldName = getName();
            ((GenericView)myDelegate).setName(name);
            GenericGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((GenericView)myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Unchanged values return early so that a no-op setter never marks the model as
            // modified; the same pattern holds for every setter below.
            if (((GenericView)myDelegate).isNameSurrogate() == nameSurrogate) return;
            modifying(true);
            ((GenericView)myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((GenericView)myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((GenericView)myDelegate).isNameScripted() == nameScripted) return;
            modifying(true);
            ((GenericView)myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((GenericView)myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((GenericView)myDelegate).isNameQuoted() == nameQuoted) return;
            modifying(true);
            ((GenericView)myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((GenericView)myDelegate).getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // Comments may be null, so eq is used instead of equals to compare them.
            if (GenericImplModel.eq(((GenericView)myDelegate).getComment(), comment)) return;
            modifying(true);
            ((GenericView)myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((GenericView)myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((GenericView)myDelegate).isOutdated() == outdated) return;
            modifying(true);
            ((GenericView)myDelegate).setOutdated(outdated);
        }

        @Override
        public int getSourceTextLength() {
            return ((GenericView)myDelegate).getSourceTextLength();
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
            if (((GenericView)myDelegate).getSourceTextLength() == sourceTextLength) return;
            modifying(true);
            ((GenericView)myDelegate).setSourceTextLength(sourceTextLength);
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
            int i1;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    i1 = 3;
                    break;
                default:
                    i1 = 2;
                    break;
            }
            // The array length matches the number of %s placeholders in the chosen message, so
            // String.format consumes every element.
            Object[] os = new Object[i1];
            switch (i) {
                case 1:
                    os[0] = "parentFamily";
                    break;
                case 5:
                    os[0] = "consumer";
                    break;
                case 6:
                    os[0] = "_properties";
                    break;
                case 18:
                    os[0] = "errors";
                    break;
                case 24:
                    os[0] = "kind";
                    break;
                case 26:
                    os[0] = "name";
                    break;
                default:
                    os[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$View";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
                    os[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$View";
                    break;
                case 2:
                    os[1] = "getParent";
                    break;
                case 3:
                    os[1] = "getParentFamily";
                    break;
                case 4:
                    os[1] = "getDasParent";
                    break;
                case 7:
                    os[1] = "getModel";
                    break;
                case 8:
                    os[1] = "getDasChildren";
                    break;
                case 9:
                    os[1] = "getChildren";
                    break;
                case 10:
                    os[1] = "getFamilyKinds";
                    break;
                case 11:
                    os[1] = "getFamilies";
                    break;
                case 12:
                case 15:
                    os[1] = "identity";
                    break;
                case 13:
                    os[1] = "getPredecessors";
                    break;
                case 14:
                    os[1] = "calculateDisplayOrder";
                    break;
                case 16:
                    os[1] = "getDisplayName";
                    break;
                case 17:
                    os[1] = "getErrors";
                    break;
                case 19:
                    os[1] = "getIndices";
                    break;
                case 20:
                    os[1] = "getKeys";
                    break;
                case 21:
                    os[1] = "getForeignKeys";
                    break;
                case 22:
                    os[1] = "getChecks";
                    break;
                case 23:
                    os[1] = "getColumns";
                    break;
                case 25:
                    os[1] = "getName";
                    break;
                default:
                    // Code 0 falls through to the default branch, which is why the default names
                    // getKind.
                    os[1] = "getKind";
                    break;
            }
            switch (i) {
                case 1:
                    os[2] = "<init>";
                    break;
                case 5:
                    os[2] = "exportProperties";
                    break;
                case 6:
                    os[2] = "importProperties";
                    break;
                case 18:
                    os[2] = "setErrors";
                    break;
                case 24:
                    os[2] = "familyOf";
                    break;
                case 26:
                    os[2] = "setName";
                    break;
                default:
                    break;
            }
            String s1 = String.format(s, os);
            RuntimeException e;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 18:
                case 24:
                case 26:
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
   * A column of a view. Its state lives in the delegate, and each setter forwards to it only when
   * the value actually changes.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<GenericViewColumn> implements GenericViewColumn {
    private ViewColumn(@NotNull BaseFamily<GenericViewColumn, ViewColumn> _parentFamily, @Nullable GenericViewColumn _delegate) {
      super(_parentFamily, _delegate);
    }

    @NotNull
    @Override
    public View getParent() {
      // The owner of a view column's family is always its View, so this cast assumes the column
      // was created inside a view's family.
      return (View)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<GenericViewColumn, ViewColumn> getParentFamily() {
      // View columns sit in a positioning, naming family, so the base family is narrowed to that
      // type.
      return (BasePositioningNamingFamily<GenericViewColumn, ViewColumn>)super.getParentFamily();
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
    public GenericImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The children depend on the requested kind and come from the shared util, even though
      // getChildren below is always empty.
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A view column is a leaf: it has no families, no child kinds and no children.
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
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity includes surrogate-named elements, which is the same as identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }


    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return GenericGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return GenericGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean value) {
      GenericGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so this null check is defensive; a column with no view
      // yields a null database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      // The schema comes through the owning view, and a missing view gives null rather than an
      // exception.
      GenericView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No object kind has a family under a column, so this is null for every kind.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setting the same position again returns before modifying(true), so a no-op assignment
      // never marks the element as changed.
      if (myDelegate.getPosition() == position) {
        return;
      }
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate is written, so the change is signalled while the
      // old value is still in place; the other setters keep the same order.
      modifying(true);
      // The old name is read after the equality check and before the write, because handleRename
      // needs the previous name once the delegate already holds the new one.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used here instead of equals because a comment may be null on either side, and null
      // to null counts as no change.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(comment);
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

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is compared with equals, so an equal but different DataType instance is not
      // stored and does not mark the element modified.
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) {
        return;
      }
      modifying(true);
      myDelegate.setNotNull(notNull);
    }
  }


  /**
   * Index element of the generic model. Most state lives in myDelegate, and derived values come
   * from GenericGeneratedModelUtil. An index is a leaf: it has no child families or children, and
   * its parent is always the owning Table.
   */
  static final class Index extends BaseModel.BaseRegularNamedElement<GenericIndex> implements GenericIndex {

    @Override
      public @NotNull ObjectKind getKind() {
        final ObjectKind kind = ObjectKind.INDEX;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

    private Index(@NotNull BaseModel.BaseFamily<GenericIndex, Index> parentFamily, @Nullable GenericIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
      public @NotNull Table getParent() {
        // The owner of the parent family is cast to Table, so an index family must only ever be
        // owned by a Table, or this throws ClassCastException.
        final Table table = (Table)getParentFamily().owner;
        if (table == null) $$$reportNull$$$0(2);
        return table;
      }

    @Override
      public @NotNull BaseNamingFamily<GenericIndex, Index> getParentFamily() {
        // The cast assumes indexes are always stored in a naming family. A family of another type
        // would fail here.
        final BaseNamingFamily<GenericIndex, Index> family = (BaseNamingFamily<GenericIndex, Index>)super.getParentFamily();
        if (family == null) $$$reportNull$$$0(3);
        return family;
      }

    @Override
      public @NotNull BasicElement getDasParent() {
        final Table parent = this.getParent();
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
      public @NotNull GenericImplModel getModel() {
        // The model is reached through the parent table, not stored on the index, so an index
        // detached from its table has no model.
        final GenericImplModel model = this.getParent().getModel();
        if (model == null) $$$reportNull$$$0(7);
        return model;
      }

    @Override
      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
        final JBIterable<? extends BasicModElement> iterable = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        if (iterable == null) $$$reportNull$$$0(8);
        return iterable;
      }

    @Override
      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
        // An index has no child elements. hasChildren, getFamilyKinds, getFamilies and familyOf
        // all agree with this by returning nothing.
        final JBIterable<? extends BasicModElement> empty = JBIterable.empty();
        if (empty == null) $$$reportNull$$$0(9);
        return empty;
      }

    @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        final List<ObjectKind> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(10);
        return list;
      }

    @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(11);
        return list;
      }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
      public @NotNull String identity() {
        // The plain identity includes the surrogate part. Call identity(false) to leave it out.
        final String identity = identity(true);
        if (identity == null) $$$reportNull$$$0(12);
        return identity;
      }

    @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        final Iterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
        if (predecessors == null) $$$reportNull$$$0(13);
        return predecessors;
      }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

      public @NotNull String calculateDisplayOrder() {
        final String displayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
        if (displayOrder == null) $$$reportNull$$$0(14);
        return displayOrder;
      }

      public @NotNull String identity(final boolean includingSurrogate) {
        final String identity = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        if (identity == null) $$$reportNull$$$0(15);
        return identity;
      }

      public @NotNull String getDisplayName() {
        final String displayName = GenericGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(16);
        return displayName;
      }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(final @Nullable String condition) {
      GenericGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return GenericGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(final boolean clustering) {
      GenericGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return GenericGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(final boolean functionBased) {
      GenericGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against a broken family
      // owner.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
      public @Nullable GenericSchema getSchema() {
        // The schema is found through the table reached from the GenericIndex view. It stays null
        // when there is no table.
        final GenericTable table = ((GenericIndex)this).getTable();
        return (table != null ? table.getSchema() : null);
      }

    @Override
      public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        if (kind == null) $$$reportNull$$$0(17);
        // There are no child families, so every kind maps to null. The argument is only
        // null-checked.
        return null;
      }

    @Override
    public @NotNull String getName() {
      final String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Equal names return early, so no modification is recorded and no rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model records the edit while
      // the old state is still in place.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs it to
      // update whatever refers to this index by name.
      final String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter follows the same pattern. If the value is unchanged it returns without calling
     * modifying. Otherwise it marks the modification first and then writes the delegate.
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because either comment may be null. Setting null over null
      // counts as no change.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) return;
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
      public @NotNull List<String> getColNames() {
        final List<String> colNames = myDelegate.getColNames();
        if (colNames == null) $$$reportNull$$$0(20);
        return colNames;
      }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // No-op only when both the new list and the current one are empty. Any other call, even one
      // that passes an equal non-empty list, marks the element as modified. colNames is
      // dereferenced here, so passing null throws NullPointerException despite the @Nullable
      // annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience. Arrays.asList gives a fixed-size view backed by the array, and the list
     * is handed to the delegate as is.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
      public @NotNull Set<String> getReverseColNames() {
        final Set<String> reverseColNames = myDelegate.getReverseColNames();
        if (reverseColNames == null) $$$reportNull$$$0(21);
        return reverseColNames;
      }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: both sets empty means no change, and anything else counts as a
      // modification. A null argument throws NullPointerException on isEmpty().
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

    private static void $$$reportNull$$$0(int i) {
      String format;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      Object[] args;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args = new Object[3];
          break;
        default:
          args = new Object[2];
          break;
      }
      switch (i) {
        // Any unlisted index falls through to getKind here, so a return check that is missing from
        // this switch will name the wrong method.
        default:
          args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$Index";
          break;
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
      }
      switch (i) {
        default:
          args[1] = "getKind";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$Index";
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
        case 21:
          args[1] = "getReverseColNames";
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
      }
      String message = String.format(format, args);
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          throw new IllegalArgumentException(message);
        default:
          throw new IllegalStateException(message);
      }
    }
  }


  /**
   * Model-side key of a table: every stored property is read from and written to the GenericKey
   * delegate, and each setter that changes a value first calls modifying(true).
   */
  static final class Key extends BaseRegularNamedElement<GenericKey> implements GenericKey {
    private Key(@NotNull BaseFamily<GenericKey, Key> parentFamily, @Nullable GenericKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The cast holds only while keys are created in a family owned by a Table; a key placed in a
      // family with any other owner fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericKey, Key> getParentFamily() {
      return (BaseNamingFamily<GenericKey, Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Keys are leaves of the model, so children, family kinds and families are always empty, and
     * familyOf always returns null.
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
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity always includes the surrogate part; use identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // The @NotNull on a primitive boolean has no effect.
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return GenericGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      GenericGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();

      // getParent is declared non-null, so the null branch is defensive and returns null for the
      // database only if a parent is ever missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema comes from getTable, not getParent, and is null when there is no table.
      GenericTable table = getTable();

      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((GenericKey)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns early, so handleRename and modifying run only for a
      // real change.
      if (((GenericKey)myDelegate).getName().equals(name)) return;
      // modifying(true) has to come before the delegate changes, and the old name has to be read
      // before setName, because handleRename needs the name the key had before.
      modifying(true);
      String oldName = getName();
      ((GenericKey)myDelegate).setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((GenericKey)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored comment and the new one may be null.
      if (eq(((GenericKey)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericKey)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((GenericKey)myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The early return happens only when both lists are empty; two equal non-empty lists still
      // call modifying and setColNames. A null list throws NullPointerException here even though
      // the parameter is marked nullable.
      if (colNames.isEmpty() && ((GenericKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((GenericKey)myDelegate).setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array without copying it, so later writes to that array
      // show through the list.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDeferrable() {
      return ((GenericKey)myDelegate).isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (((GenericKey)myDelegate).isDeferrable() == deferrable) return;
      modifying(true);
      ((GenericKey)myDelegate).setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return ((GenericKey)myDelegate).isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (((GenericKey)myDelegate).isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      ((GenericKey)myDelegate).setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public boolean isPrimary() {
      return ((GenericKey)myDelegate).isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (((GenericKey)myDelegate).isPrimary() == primary) return;
      modifying(true);
      ((GenericKey)myDelegate).setPrimary(primary);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)GenericGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  static final class ForeignKey extends BaseRegularNamedElement<GenericForeignKey> implements GenericForeignKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind ret = ObjectKind.FOREIGN_KEY;
      if (ret == null) $$$reportNull$$$0(0);
      return ret;
    }

    private ForeignKey(@NotNull BaseFamily<GenericForeignKey, ForeignKey> parentFamily, @Nullable GenericForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key must only live in a
      // family owned by a table; any other owner fails here with ClassCastException.
      final Table parent = (Table)this.getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @NotNull
    @Override
    public BaseNamingFamily<GenericForeignKey, ForeignKey> getParentFamily() {
      //noinspection unchecked
      final BaseNamingFamily<GenericForeignKey, ForeignKey> ret = (BaseNamingFamily<GenericForeignKey,ForeignKey>)super.getParentFamily();
      if (ret == null) $$$reportNull$$$0(3);
      return ret;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final BasicElement ret = this.getParent();
      if (ret == null) $$$reportNull$$$0(4);
      return ret;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      this.myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      this.myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      final GenericImplModel ret = this.getParent().getModel();
      if (ret == null) $$$reportNull$$$0(7);
      return ret;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<? extends BasicModElement> ret = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (ret == null) $$$reportNull$$$0(8);
      return ret;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Foreign keys are leaf elements: no children, no families, and hasChildren always false.
      final JBIterable<? extends BasicModElement> ret = JBIterable.empty();
      if (ret == null) $$$reportNull$$$0(9);
      return ret;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> ret = Collections.emptyList();
      if (ret == null) $$$reportNull$$$0(10);
      return ret;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> ret = Collections.emptyList();
      if (ret == null) $$$reportNull$$$0(11);
      return ret;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      final String ret = this.identity(true);
      if (ret == null) $$$reportNull$$$0(12);
      return ret;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      final Iterable<? extends BasicElement> ret = GenericGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (ret == null) $$$reportNull$$$0(13);
      return ret;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String ret = GenericGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (ret == null) $$$reportNull$$$0(14);
      return ret;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String ret = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (ret == null) $$$reportNull$$$0(15);
      return ret;
    }

    @NotNull
    public String getDisplayName() {
      final String ret = GenericGeneratedModelUtil.getDisplayName(this);
      if (ret == null) $$$reportNull$$$0(16);
      return ret;
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch is only a guard; the database is
      // whatever the owning table reports.
      final BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      // Returns null when getTable yields no table; otherwise the schema comes from that table.
      final GenericTable table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A foreign key holds no child families, so every kind maps to null, consistent with
      // getFamilies and getFamilyKinds being empty.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      final String ret = this.myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // An equal name returns before modifying(true), so re-setting the same name neither marks
      // the element changed nor triggers rename handling.
      if (this.myDelegate.getName().equals(name)) return;
      // Every setter below calls modifying(true) before writing to the delegate and only when the
      // value really differs, so a no-op assignment leaves the model unmodified.
      this.modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it
      // afterwards, so swapping these two lines would pass the new name as the old one.
      final String oldName = this.getName();
      this.myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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
    @Nullable
    public String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares the possibly null values, so null to null counts as unchanged and does not
      // mark the element modified.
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
    @NotNull
    public List<String> getColNames() {
      final List<String> ret = this.myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // colNames is dereferenced before any check, so passing null throws NullPointerException
      // despite the @Nullable annotation. An empty list replacing an empty list is treated as no
      // change, while a non-empty list always marks the element modified, even if it equals the
      // current one.
      if (colNames.isEmpty() && this.myDelegate.getColNames().isEmpty()) return;
      this.modifying(true);
      this.myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience; an empty call passes an empty list, which is a no-op when the current
     * list is also empty.
     */
    public void setColNames(String... strings) {
      this.setColNames(Arrays.asList(strings));
    }

    @Override
    public boolean isDeferrable() {
      return this.myDelegate.isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (this.myDelegate.isDeferrable() == deferrable) return;
      this.modifying(true);
      this.myDelegate.setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return this.myDelegate.isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (this.myDelegate.isInitiallyDeferred() == initiallyDeferred) return;
      this.modifying(true);
      this.myDelegate.setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return this.myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(this.myDelegate.getRefSchemaName(), refSchemaName)) return;
      this.modifying(true);
      this.myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return this.myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(this.myDelegate.getRefTableName(), refTableName)) return;
      this.modifying(true);
      this.myDelegate.setRefTableName(refTableName);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return this.myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(this.myDelegate.getRefKeyName(), refKeyName)) return;
      this.modifying(true);
      this.myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      final List<String> ret = this.myDelegate.getRefColNames();
      if (ret == null) $$$reportNull$$$0(21);
      return ret;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: null throws NullPointerException here, empty-to-empty is a
      // no-op, and any non-empty list marks the element modified without comparing contents.
      if (refColNames.isEmpty() && this.myDelegate.getRefColNames().isEmpty()) return;
      this.modifying(true);
      this.myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... strings) {
      this.setRefColNames(Arrays.asList(strings));
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      final CascadeRule ret = this.myDelegate.getOnDelete();
      if (ret == null) $$$reportNull$$$0(22);
      return ret;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) $$$reportNull$$$0(23);
      // The current rule is compared with equals on the delegate's value, which getOnDelete
      // declares non-null; an unchanged rule returns early.
      if (this.myDelegate.getOnDelete().equals(onDelete)) return;
      this.modifying(true);
      this.myDelegate.setOnDelete(onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      final CascadeRule ret = this.myDelegate.getOnUpdate();
      if (ret == null) $$$reportNull$$$0(24);
      return ret;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) $$$reportNull$$$0(25);
      if (this.myDelegate.getOnUpdate().equals(onUpdate)) return;
      this.modifying(true);
      this.myDelegate.setOnUpdate(onUpdate);
    }

    private static void $$$reportNull$$$0(int n) {
      String format;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      // Size must match the number of %s placeholders in the chosen format: 3 for argument
      // messages, 2 for return messages.
      Object[] args = new Object[size];
      switch (n) {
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
        case 23:
          args[0] = "onDelete";
          break;
        case 25:
          args[0] = "onUpdate";
          break;
        default:
          // For return checks the class name comes first, since the return format has no parameter
          // slot.
          args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$ForeignKey";
          break;
      }
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$ForeignKey";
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
        case 21:
          args[1] = "getRefColNames";
          break;
        case 22:
          args[1] = "getOnDelete";
          break;
        case 24:
          args[1] = "getOnUpdate";
          break;
        // Code 0 falls to the default and reports getKind.
        default:
          args[1] = "getKind";
          break;
      }
      switch (n) {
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
        case 23:
          args[2] = "setOnDelete";
          break;
        case 25:
          args[2] = "setOnUpdate";
          break;
        // Return checks use only two values, so no third is set.
        default:
          break;
      }
      String str = String.format(format, args);
      RuntimeException e;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          e = new IllegalArgumentException(str);
          break;
        default:
          e = new IllegalStateException(str);
          break;
      }
      throw e;
    }
  }

  /**
   * Check element that wraps a GenericCheck delegate. Getters read from the delegate; each setter
   * returns early when the value is unchanged, otherwise calls modifying(true) before writing, so
   * only real changes mark the model modified.
   */
  static final class Check extends BaseRegularNamedElement<GenericCheck> implements GenericCheck {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.CHECK;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Check(@NotNull BaseFamily<GenericCheck, Check> f, @Nullable GenericCheck delegate) {
      super(f, delegate);
      if (f == null) $$$reportNull$$$0(1);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table; a Check always lives in a table's check
      // family.
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericCheck, Check> getParentFamily() {
      BaseNamingFamily<GenericCheck, Check> families = (BaseNamingFamily<GenericCheck, Check>)super.getParentFamily();
      if (families == null) $$$reportNull$$$0(3);
      return families;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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
    public @NotNull GenericImplModel getModel() {
      // The model is reached through the parent table, so it needs the check to be attached to a
      // table.
      GenericImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> result = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A check has no child elements, so children, family kinds and families are all empty, and
      // hasChildren is false.
      JBIterable<@NotNull ? extends BasicModElement> result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(10);
      return families;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this); }

    @Override
    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @Override
    public @NotNull String identity() {
      // The default identity passes true for paren.
      String id = identity(true);
      if (id == null) $$$reportNull$$$0(12);
      return id;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (result == null) $$$reportNull$$$0(13);
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() {
      String result = GenericGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
      if (result == null) $$$reportNull$$$0(14);
      return result;
    }

    public @NotNull String identity(boolean paren) {
      String result = GenericGeneratedModelUtil.identity((BasicElement)this, paren);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    public @NotNull String getDisplayName() {
      String result = GenericGeneratedModelUtil.getDisplayName(this);
      if (result == null) $$$reportNull$$$0(16);
      return result;
    }

    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean value) {
      GenericGeneratedModelUtil.setDisabled(this, value);
    }

    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }
    /**
     * getParent is declared not null, so the null branch is only a guard.
     */
    @Override
    public BasicDatabase getDatabase() { return getParent() != null ? getParent().getDatabase() : null; }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema comes from the owning table and is null when there is no table.
      GenericTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A check holds no child families, so every kind gives null.
      return null;
    }

  @Override
  public @NotNull String getName() {
    String name = myDelegate.getName();
    if (name == null) $$$reportNull$$$0(18);
    return name;
  }

  @Override
  public void setName(@NotNull String name) {
    if (name == null) $$$reportNull$$$0(19);
    // An equal name returns before modifying(true), so renaming to the same name neither marks the
    // model modified nor runs rename handling.
    if (myDelegate.getName().equals(name)) return;
    modifying(true);
    // The old name must be captured before the delegate is updated; handleRename receives it after
    // the new name is in place.
    String oldName = getName();
    myDelegate.setName(name);
    GenericGeneratedModelUtil.handleRename(this, oldName);
  }

  @Override
  public boolean isNameSurrogate() {
    return myDelegate.isNameSurrogate();
  }

  @Override
  public void setNameSurrogate(boolean nameSurrogate) {
    // Flag setters share one pattern: an unchanged flag returns at once, and only a real change
    // calls modifying(true) before the delegate is updated.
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
    if (myDelegate.isNameQuoted() ==  nameQuoted) return;
    modifying(true);
    myDelegate.setNameQuoted(nameQuoted);
  }
  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public void setComment(@Nullable String comment) {
    // eq compares the old and new comment, so null is treated as a value and setting null twice
    // does not mark a change.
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
    if (myDelegate.isOutdated() ==  outdated) return;
    modifying(true);
    myDelegate.setOutdated(outdated);
  }
  @Override
  public  @NotNull List<String> getColNames() {
    List<String> r = myDelegate.getColNames();
    if (r == null) $$$reportNull$$$0(20);
    return r;
  }

  @Override
  public void setColNames(@Nullable List<String> value) {
    // Only the empty-to-empty case is skipped; two equal non-empty lists still call
    // modifying(true). A null value throws here despite the @Nullable annotation.
    if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
    modifying(true);
    myDelegate.setColNames(value);
  }

  /**
   * The varargs list is a fixed-size view over the array, so later changes to the array show
   * through it.
   */
  public void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }
  @Override
  public boolean isDeferrable() {
    return myDelegate.isDeferrable();
  }

  @Override
  public void setDeferrable(boolean deferrable) {
    // Deferrable and initially deferred are set independently; no rule links the two here.
    if (myDelegate.isDeferrable() == deferrable) return;
    modifying(true);
    myDelegate.setDeferrable(deferrable);
  }

  @Override
  public boolean isInitiallyDeferred() {
    return myDelegate.isInitiallyDeferred();
  }

  @Override
  public void setInitiallyDeferred(boolean initiallyDeferred) {
    if (myDelegate.isInitiallyDeferred() == initiallyDeferred) return;
    modifying(true);
    myDelegate.setInitiallyDeferred(initiallyDeferred);
  }
  @Override
  public @Nullable String getPredicate() {
    return myDelegate.getPredicate();
  }

  @Override
  public void setPredicate(@Nullable String predicate) {
    // Same rule as for the comment: an unchanged predicate, including null to null, returns before
    // modifying(true).
    if (eq(myDelegate.getPredicate(), predicate)) return;
    modifying(true);
    myDelegate.setPredicate(predicate);
  }
  }


  /*
   * Model element for a routine. Its state lives in the GenericRoutine delegate;
   * setters skip unchanged values and otherwise mark the model as modified first.
   */
  static final class Routine extends BaseRegularNamedElement<GenericRoutine> implements GenericRoutine {
    /**
     * Arguments are kept in a family that tracks both position and name; it is the routine's only
     * child family, so getFamilies, getFamilyKinds, familyOf and hasChildren must all change
     * together if another kind is added.
     */
    private final BasePositioningNamingFamily<? extends GenericArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<GenericRoutine, Routine> parentFamily, @Nullable GenericRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull GenericImplModel.Schema getParent() {
      // The owner of the parent family is cast to Schema, so a routine is only valid inside a
      // schema's routine family; any other owner fails here with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericRoutine, Routine> getParentFamily() {
      // The narrowing cast assumes routines are always created in a naming family, which lets
      // callers look siblings up by name.
      return (BaseNamingFamily<GenericRoutine, Routine>)super.getParentFamily();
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
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened in family order, which currently means
      // just the arguments in their stored order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List< ObjectKind> getFamilyKinds() {
      return Collections.<ObjectKind>singletonList(ObjectKind.ARGUMENT);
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
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate flag, so two routines differing only in
      // surrogate status get different identities.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return GenericGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      GenericGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List< SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience form; calling it with no arguments passes an empty list and clears the
     * errors.
     */
    public void setErrors( SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null check is defensive; when no parent is present
      // the database is null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT maps to a family; every other kind, including ROUTINE itself, yields null.
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again returns before modifying(true), so an unchanged name
      // neither marks the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // Every setter calls modifying(true) before writing to the delegate, so the model sees the
      // change as pending while the new value is stored.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it after
      // the new name is in place, so swapping these steps would pass the new name twice.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so the null-aware eq is used instead of equals;
      // setting null over null is a no-op.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) return;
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
      // Equal lengths return early, so rewriting the same source length does not mark the model
      // modified.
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
      // The current kind is dereferenced directly, so this relies on the delegate never returning
      // a null routine kind.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
  }

  /**
   * Routine inside a package; delegates its properties and names to the wrapped delegate
   * and to the generated model utilities, and owns the family of its arguments.
   */
  static final class PackageRoutine extends BaseRegularNamedElement<GenericPackageRoutine> implements GenericPackageRoutine {
    private PackageRoutine(@NotNull BaseFamily<GenericPackageRoutine, PackageRoutine> parentFamily, @Nullable GenericPackageRoutine delegate) {
      super(parentFamily, delegate);
    }
    @Override
    public @NotNull BaseNamingFamily<GenericPackageRoutine, PackageRoutine> getParentFamily() {
      return (BaseNamingFamily<GenericPackageRoutine, PackageRoutine>)super.getParentFamily();
    }
    @Override
    public @NotNull Package getParent() {
      // The owner of the parent family is always the enclosing Package; the cast fails for any
      // other owner.
      return (GenericImplModel.Package)getParentFamily().owner;
    }
    @Override
    public @NotNull com.intellij.database.model.basic.BasicElement getDasParent() {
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
    public @NotNull GenericImplModel getModel() {
      // The model is taken from the parent package rather than stored here.
      return getParent().getModel();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened in family order; with only the
      // argument family, this is the arguments in their family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
    /**
     * Arguments are the only children, so an empty argument family means no children.
     */
    public boolean hasChildren() { return !myArguments.isEmpty();
    }

    /**
     * Arguments keep both position and name, and are built through Argument::new with this routine
     * as owner.
     */
    private final BasePositioningNamingFamily<? extends GenericArgument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT has a family; any other kind yields null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }
    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }
    @Override
    public void setName(@NotNull String name) {
      // A same-name rename returns early, so modifying and handleRename run only on a real change.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate is written, so the change is signalled while
      // the old state is still in place.
      modifying(true);
      // The old name is captured before the delegate is renamed, since handleRename needs the
      // previous value and getName reads from the delegate.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns without calling modifying when the value is unchanged, so repeated
      // writes of the same value do not mark the element as modified.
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Routine kinds are compared with equals, so a null kind would fail here rather than be
      // stored.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }
    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }
    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }
    @Override
    public void setComment(@Nullable String comment) {
      GenericGeneratedModelUtil.setComment(this, comment);
    }
    @Override
    public boolean isDeterministic() {
      return GenericGeneratedModelUtil.isDeterministic(this);
    }
    @Override
    public void setDeterministic(boolean deterministic) {
      GenericGeneratedModelUtil.setDeterministic(this, deterministic);
    }
    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }
    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }
    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }
    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }
    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }
    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }
    /**
     * Varargs form; an empty call stores an empty list of errors.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }
    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared not null, so the null branch only guards against a missing parent at
      // runtime.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable GenericSchema getSchema() {
      // A routine without a package has no schema, and null is returned.
      GenericPackage peer = getPackage();
      return peer != null ? peer.getSchema() : null;
    }
  }


  /**
   * Leaf element for one routine argument. It owns no families, so child, family and familyOf
   * queries always return empty or null.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<GenericArgument> implements GenericArgument {

    @Override
    public @NotNull
    ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    /**
     * Private constructor. Instances are created only by code inside GenericImplModel, passing the
     * owning family and an optional delegate.
     */
    private Argument(@NotNull BaseModel.BaseFamily<GenericArgument, Argument> parentFamily, @Nullable GenericArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull
    GenericInnerRoutine getParent() {
      // The owner of the parent family is cast to GenericInnerRoutine. Arguments are only reached
      // through a routine's positioning family, so this holds for every argument built here.
      return (GenericInnerRoutine)getParentFamily().owner;
    }

    @Override
    public @NotNull
    BaseModel.BasePositioningNamingFamily<GenericArgument, Argument> getParentFamily() {
      // Narrows the family type to the positioning family, which orders arguments by their
      // position.
      return (BaseModel.BasePositioningNamingFamily<GenericArgument, Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull
    BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are exported and imported directly by the delegate. This wrapper adds no keys of
     * its own.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericArgument)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericArgument)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull
    GenericImplModel getModel() {
      // The model is taken from the parent routine, so it always matches the routine's model.
      return (GenericImplModel)getParent().getModel();
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull
    List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable
    String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable
    String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull
    String identity() {
      // The plain identity includes the surrogate part. Call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull
    Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull
    boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull
    String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull
    String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull
    String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable
    String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      GenericGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return GenericGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      GenericGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }


    /// simple delegates
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, but the null branch keeps this delegate from failing if an
      // argument is reached before it is attached.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable
    BasicSchema getSchema() {
      GenericInnerRoutine innerRoutine = getInnerRoutine();
      // The schema is taken through the inner routine. It is null when no routine is available.
      return innerRoutine != null ? innerRoutine.getSchema() : null;
    }

    @Override
    public @Nullable
    BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Arguments have no child families, so no kind resolves to a family.
      return null;
    }

    @Override
    public short getPosition() {
      // Position is kept as a short in the delegate. It sets the argument's order within its
      // routine's positioning family.
      return ((GenericArgument)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter first compares with the delegate's current value and returns early when they
      // are equal. This way an unchanged assignment never calls modifying(true), and the model is
      // not marked as changed.
      if (((GenericArgument)myDelegate).getPosition() == position) return;
      modifying(true);
      ((GenericArgument)myDelegate).setPosition(position);
    }

    @Override
    public @NotNull
    String getName() {
      return ((GenericArgument)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name must be read after modifying(true) and before the delegate changes.
      // handleRename gets the previous value and works with the name that has already been
      // updated.
      if (((GenericArgument)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldValue = getName();
      ((GenericArgument)myDelegate).setName(name);
      // Renaming runs after the delegate holds the new name, so lookups done during rename
      // handling see the current name.
      GenericGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericArgument)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericArgument)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericArgument)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericArgument)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericArgument)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericArgument)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericArgument)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericArgument)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericArgument)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull
    ArgumentDirection getArgumentDirection() {
      return ((GenericArgument)myDelegate).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // The direction and the data type are non-null on both sides, so equals is called directly.
      if (((GenericArgument)myDelegate).getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setArgumentDirection(argumentDirection);
    }

    @Override
    public @NotNull
    DataType getDataType() {
      return ((GenericArgument)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (((GenericArgument)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setDataType(dataType);
    }

    @Override
    public @Nullable
    String getDefaultExpression() {
      return ((GenericArgument)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so a null-tolerant eq is used in place
      // of equals. A null-to-null assignment counts as unchanged.
      if (GenericImplModel.eq(((GenericArgument)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setDefaultExpression(defaultExpression);
    }

  }


  /**
   * Wraps a generic trigger and delegates its properties, naming, and family queries.
   */
  static final class Trigger extends BaseRegularNamedElement<GenericTrigger> implements GenericTrigger {

    private Trigger(@NotNull BaseFamily<GenericTrigger, Trigger> family, @Nullable GenericTrigger trigger) {
      super(family, trigger);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent naming family is always a table for triggers, so this cast carries
      // the parent relation.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<GenericTrigger, Trigger> getParentFamily() {
      // Triggers are always registered in a naming family, which is what makes the narrowing cast
      // hold.
      return (BaseNamingFamily<GenericTrigger, Trigger>)super.getParentFamily();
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
     * The model is reached through the parent table, so a trigger cannot give its model before it
     * is attached.
     */
    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A trigger is a leaf: it has no child families, kinds or children, and familyOf answers null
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

    /**
     * Kept in step with getChildren(), which is always empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity counts surrogate naming; call identity(false) to leave it out.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * A primitive return cannot be null, so the NotNull annotation adds no guarantee here.
     */
    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return GenericGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      GenericGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Convenience overload; the array is wrapped in a fixed-size list view and not copied.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      GenericGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Same wrapping as setColNames(String...): the list is a fixed-size view over the array.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared non-null, so the null branch is only a guard.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      GenericTable table = getTable();
      // Goes through getTable() rather than getParent(); a null table yields a null schema.
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skipping an unchanged name avoids marking the element modified and running rename handling
      // for nothing.
      if (myDelegate.getName().equals(name)) return;
      // Marks the element modified before the delegate changes, so the model can see the state it
      // held before the edit.
      modifying(true);
      // The old name must be read before the delegate is updated, because the rename handler needs
      // the previous value to re-key the element.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters compare with the current value first, so repeated calls with the same value never
      // mark the element modified.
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
      // Compares through eq so that null comments compare equal; a null-to-null set does not mark
      // the element modified.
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
      // A zero or negative length is passed to the delegate unchecked.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // The kind is fixed, and other code relies on it when it dispatches on kind.
      return ObjectKind.TRIGGER;
    }

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // Compares through eq so that a null turn replaced by null is treated as no change.
      if (eq(myDelegate.getTurn(), turn)) return;
      modifying(true);
      myDelegate.setTurn(turn);
    }

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Returns early only when both the old and new event sets are empty; any other call marks
      // the element modified, even when the sets are equal. A null argument throws here before the
      // delegate is reached, despite the annotation.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) return;
      modifying(true);
      myDelegate.setEvents(events);
    }
  }
}
