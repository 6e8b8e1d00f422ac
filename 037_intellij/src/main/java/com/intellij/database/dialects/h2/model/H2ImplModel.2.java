package com.intellij.database.dialects.h2.model;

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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class H2ImplModel extends BaseModel implements H2Model {
  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {
    /**
     * The defaults line up by position with these properties: DBMS defaults to Dbms.H2, OUTDATED
     * to false, and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {

      @Override
      public @NotNull ModNamingFamily<H2Collation> getCollations() {
        // Collations are not held here. The shared NullFamily instance stands in for them and is
        // cast to the expected type.
        return (ModNamingFamily<H2Collation>)BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @Override
      public @NotNull String identity() {
        // The no-argument form always asks for the surrogate-aware identity.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return H2GeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      }

      public @NotNull String identity(boolean surrogate) {
        return H2GeneratedModelUtil.identity((BasicElement)this, surrogate);
      }

      public @NotNull String getDisplayName() {
        return H2GeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return H2GeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        H2GeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return H2GeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substituted is not stored, so this setter ignores its argument and isSubstituted always
       * reports false. SUBSTITUTED still sits in _PROPERTIES with the default false.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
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

      /**
       * This element reports no children whatever families are attached.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _out) {
        String _Name = getName();
        // Export writes only values that differ from the defaults in _DEFAULTS. importProperties
        // restores any absent key to that same default, so a round trip keeps every value.
        if (_Name != null && !(H2ImplModel.eq(_Name, ModelConsts.NO_NAME))) _out.accept("Name", PropertyConverter.export(_Name));
        boolean _NameSurrogate = isNameSurrogate();
        if (_NameSurrogate) _out.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));
        boolean _NameScripted = isNameScripted();
        if (_NameScripted) _out.accept("NameScripted", PropertyConverter.export(_NameScripted));
        boolean _NameQuoted = isNameQuoted();
        if (_NameQuoted) _out.accept("NameQuoted", PropertyConverter.export(_NameQuoted));
        boolean _Outdated = isOutdated();
        if (_Outdated) _out.accept("Outdated", PropertyConverter.export(_Outdated));
        boolean _Current = myCurrent;
        if (_Current) _out.accept("Current", PropertyConverter.export(_Current));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // All keys are read before any setter runs. Each setter then gets either the converted
        // value or the default, so the import fully overwrites the element's state rather than
        // merging with it.
        String _itName = _properties.get("Name");
        String _itNameSurrogate = _properties.get("NameSurrogate");
        String _itNameScripted = _properties.get("NameScripted");
        String _itNameQuoted = _properties.get("NameQuoted");
        String _itOutdated = _properties.get("Outdated");
        String _itCurrent = _properties.get("Current");
        // A missing "Name" becomes ModelConsts.NO_NAME, which export skips, so an element without
        // a name round-trips to a map without a "Name" key.
        setName(_itName != null ? PropertyConverter.importString(_itName) : ModelConsts.NO_NAME);
        setNameSurrogate(_itNameSurrogate != null ? PropertyConverter.importBoolean(_itNameSurrogate) : false);
        setNameScripted(_itNameScripted != null ? PropertyConverter.importBoolean(_itNameScripted) : false);
        setNameQuoted(_itNameQuoted != null ? PropertyConverter.importBoolean(_itNameQuoted) : false);
        setOutdated(_itOutdated != null ? PropertyConverter.importBoolean(_itOutdated) : false);
        // Current is stored in myCurrent, so an absent "Current" key clears a flag that was set
        // earlier.
        setCurrent(_itCurrent != null ? PropertyConverter.importBoolean(_itCurrent) : false);
      }

      /**
       * The entries are in alphabetical order by property name. _DEFAULTS must list the defaults
       * at the same positions, so both arrays must change together.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightDatabase.CURRENT, LightDatabase.NAME, LightDatabase.NAME_QUOTED, LightDatabase.NAME_SCRIPTED, LightDatabase.NAME_SURROGATE, LightDatabase.OUTDATED, LightDatabase.SUBSTITUTED};
      /**
       * These are the defaults for CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
       * OUTDATED and SUBSTITUTED, in that order.
       */
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 67L;
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      /**
       * A schema stores its comment, introspection version, introspection timestamp and current
       * flag in its own fields. The database delegates its comment to H2GeneratedModelUtil
       * instead.
       */
      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEMA;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<H2Schema> getParentFamily() {
          return null;
        }

        @Override
        public H2Schema getSchema() {
          // A schema is its own schema, so lookups that climb from an element to its schema stop
          // here.
          return this;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // These are the kinds of objects a schema can hold. getFamilies below still returns an
          // empty list, and each family getter returns the shared NullFamily.
          return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.CONSTANT, ObjectKind.SYNONYM);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2Sequence> getSequences() {
          return (ModNamingIdentifyingFamily<H2Sequence>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2Domain> getDomains() {
          return (ModNamingIdentifyingFamily<H2Domain>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2Table> getTables() {
          return (ModNamingIdentifyingFamily<H2Table>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2View> getViews() {
          return (ModNamingIdentifyingFamily<H2View>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<H2Routine> getRoutines() {
          return (ModNamingFamily<H2Routine>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<H2Aggregate> getAggregates() {
          return (ModNamingFamily<H2Aggregate>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2Constant> getConstants() {
          return (ModNamingIdentifyingFamily<H2Constant>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingIdentifyingFamily<H2Synonym> getSynonyms() {
          return (ModNamingIdentifyingFamily<H2Synonym>)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return H2GeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean surrogate) {
          return H2GeneratedModelUtil.identity((BasicElement)this, surrogate);
        }

        public @NotNull String getDisplayName() {
          return H2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return H2GeneratedModelUtil.getAutoCreated(this);
        }

        public void setSubstituted(boolean substituted) {
        }

        public boolean isSubstituted() {
          return false;
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Blank comments are stored as null. Export only writes a non-null comment, so an empty
          // comment never reaches the exported map.
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Zero means the schema has not been introspected. Export skips it, and import restores 0
         * when the key is missing.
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
         * Null means no introspection time is recorded. Export omits it in that case.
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
        public void exportProperties(@NotNull NameValueConsumer<String> _out) {
          String _Name = getName();
          if (_Name != null && !(H2ImplModel.eq(_Name, ModelConsts.NO_NAME))) _out.accept("Name", PropertyConverter.export(_Name));
          boolean _NameSurrogate = isNameSurrogate();
          if (_NameSurrogate) _out.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));
          boolean _NameScripted = isNameScripted();
          if (_NameScripted) _out.accept("NameScripted", PropertyConverter.export(_NameScripted));
          boolean _NameQuoted = isNameQuoted();
          if (_NameQuoted) _out.accept("NameQuoted", PropertyConverter.export(_NameQuoted));
          // Keys are written in a fixed order that differs from the order in _PROPERTIES.
          // Consumers should look values up by key, not by position.
          String _Comment = myComment;
          if (_Comment != null) _out.accept("Comment", PropertyConverter.export(_Comment));
          boolean _Outdated = isOutdated();
          if (_Outdated) _out.accept("Outdated", PropertyConverter.export(_Outdated));
          int _IntrospectionVersion = myIntrospectionVersion;
          // A version of 0 is the default and is not exported.
          if (_IntrospectionVersion != 0) _out.accept("IntrospectionVersion", PropertyConverter.export(_IntrospectionVersion));
          Date _IntrospectionTimestamp = myIntrospectionTimestamp;
          if (_IntrospectionTimestamp != null) _out.accept("IntrospectionTimestamp", PropertyConverter.export(_IntrospectionTimestamp));
          boolean _Current = myCurrent;
          if (_Current) _out.accept("Current", PropertyConverter.export(_Current));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _itName = _properties.get("Name");
          String _itNameSurrogate = _properties.get("NameSurrogate");
          String _itNameScripted = _properties.get("NameScripted");
          String _itNameQuoted = _properties.get("NameQuoted");
          String _itComment = _properties.get("Comment");
          String _itOutdated = _properties.get("Outdated");
          String _itIntrospectionVersion = _properties.get("IntrospectionVersion");
          String _itIntrospectionTimestamp = _properties.get("IntrospectionTimestamp");
          String _itCurrent = _properties.get("Current");
          // Each missing key falls back to the matching entry in _DEFAULTS: NO_NAME, false, null
          // or 0.
          setName(_itName != null ? PropertyConverter.importString(_itName) : ModelConsts.NO_NAME);
          setNameSurrogate(_itNameSurrogate != null ? PropertyConverter.importBoolean(_itNameSurrogate) : false);
          setNameScripted(_itNameScripted != null ? PropertyConverter.importBoolean(_itNameScripted) : false);
          setNameQuoted(_itNameQuoted != null ? PropertyConverter.importBoolean(_itNameQuoted) : false);
          // This call goes through setComment, so an imported empty string is turned into null as
          // well.
          setComment(_itComment != null ? PropertyConverter.importString(_itComment) : null);
          setOutdated(_itOutdated != null ? PropertyConverter.importBoolean(_itOutdated) : false);
          // The value is parsed by PropertyConverter.importInt. The shown code does not handle
          // text that is not a number.
          setIntrospectionVersion(_itIntrospectionVersion != null ? PropertyConverter.importInt(_itIntrospectionVersion) : 0);
          setIntrospectionTimestamp(_itIntrospectionTimestamp != null ? PropertyConverter.importDate(_itIntrospectionTimestamp) : null);
          setCurrent(_itCurrent != null ? PropertyConverter.importBoolean(_itCurrent) : false);
        }

        /**
         * The entries are in alphabetical order, and _DEFAULTS must match them position for
         * position.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightSchema.COMMENT, LightSchema.CURRENT, LightSchema.INTROSPECTION_TIMESTAMP, LightSchema.INTROSPECTION_VERSION, LightSchema.NAME, LightSchema.NAME_QUOTED, LightSchema.NAME_SCRIPTED, LightSchema.NAME_SURROGATE, LightSchema.OUTDATED, LightSchema.SUBSTITUTED};
        /**
         * These are the defaults for COMMENT, CURRENT, INTROSPECTION_TIMESTAMP,
         * INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED and
         * SUBSTITUTED, in that order.
         */
        static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final long _INTERNAL = 451L;
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;
      }
    }
  }
}
