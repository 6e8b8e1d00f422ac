package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

  final static class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * Each _DEFAULTS entry is the default for the _PROPERTIES entry at the same index, so DBMS
     * defaults to Dbms.UNKNOWN and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS,DEFAULT_CASING,OUTDATED,SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN,UNKNOWN_CASING,false,null};
    static final BasicMetaReference<GenericRoot,?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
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
      static final BasicMetaReference<GenericDatabase,?>[] _REFERENCES = null;
  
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
        static final BasicMetaReference<GenericSchema,?>[] _REFERENCES = null;
      }
    }

  }
}
