package com.intellij.database.dialects.h2.model;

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
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Date;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.SourceError;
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
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.util.Functions;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import gnu.trove.TLongObjectHashMap;

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * The meta model is built from LightRoot.META and is shared by every H2ImplModel instance.
   */
  @NotNull public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Each model owns a single Root, which getRoot returns for the model's whole lifetime.
   */
  /** The null check's report for the nested classes that have none of their own. */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + H2ImplModel.class.getName() + " must not return null (" + index + ")");
  }
  private final Root myRoot = new Root(this);

  final static class LightRoot extends LightBaseRoot implements H2Root {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<H2Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Declares DATABASE as the only child kind, while getFamilies stays empty and hasChildren is
      // false.
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<H2Database> getDatabases() {
      // The root lists DATABASE as a family kind but hands back the shared NullFamily; the raw
      // cast is what lets that one instance stand in for the typed family.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // The cast to BasicRoot chooses the root-specific identity overload in the util class.
      return H2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    /**
     * Intentionally a no-op: getDefaultCasing always returns BasicNamespace.UPPER_CASING, so a
     * value passed here is dropped.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the casing is fixed to upper casing
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.H2;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) {
        // Only a true flag is written; a missing "Outdated" key reads back as false, so omitting
        // the false case loses nothing.
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      Version serverVersion = myServerVersion;
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }

      Dbms dbms = myDbms;
      // Dbms is written only when it differs from Dbms.H2, the same fallback importProperties
      // applies when the key is absent, so an export/import round trip restores the value either
      // way.
      if (dbms != null && !H2ImplModel.eq(dbms, Dbms.H2)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String __outdated = _properties.get("Outdated");
      String __serverVersion = _properties.get("ServerVersion");
      String __dbms = _properties.get("Dbms");

      // Every property is set on import, present or not, so keys missing from the map reset fields
      // to their defaults instead of keeping earlier values.
      setOutdated(__outdated != null ? PropertyConverter.importBoolean(__outdated) : false);
      setServerVersion(__serverVersion != null ? PropertyConverter.importVersion(__serverVersion) : null);
      // Goes through setDbms, so the imported value passes validateDbms just as a direct call
      // would.
      setDbms(__dbms != null ? PropertyConverter.importDbms(__dbms) : Dbms.H2);
    }

    /**
     * _PROPERTIES and _DEFAULTS are parallel arrays: the default at each index belongs to the
     * property at the same index (DBMS to Dbms.H2, OUTDATED to false, SERVER_VERSION to null).
     * Reordering one without the other pairs properties with the wrong defaults.
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };

    /**
     * These defaults must match the fallbacks used in importProperties and the skip conditions in
     * exportProperties, or a round trip will not reproduce the element.
     */
    final static Object[] _DEFAULTS = {
      Dbms.H2,
      false,
      null,
    };

    final static BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
    final static long _INTERNAL = 7L;

    /**
     * Database element with no parent; getDatabase returns itself. Its child families are all
     * NullFamily, so it never holds schemas, users or roles.
     */
    final static class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.DATABASE;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<H2Database> getParentFamily() {
        return null;
      }

      @Override
      public @Nullable BasicDatabase getDatabase() {
        return this;
      }

      @Override
      public @Nullable BasicSchema getSchema() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // Four kinds are declared here, but only schemas, users and roles have accessors in this
        // class.
        return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.USER, ObjectKind.ROLE, ObjectKind.COLLATION);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<H2Schema> getSchemas() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<H2User> getUsers() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<H2Role> getRoles() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }
    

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
      

        /**
         * Light sequence element with plain fields. It has no parent, database, schema or child
         * families, so every navigation getter returns null or an empty list.
         */
        static final class LightSequence extends LightBaseRegularNamedElement implements H2Sequence {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<H2Sequence> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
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
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          /**
           * Long.MIN_VALUE means no object id is known. Export skips it and import restores it
           * when the key is absent.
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

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank comments are stored as null, so an empty comment is never exported.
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

          /**
           * The default cache size is 32. This value is repeated in exportProperties,
           * importProperties and _DEFAULTS, and all four must change together.
           */
          private long myCacheSize = 32L;

          @Override
          public long getCacheSize() {
            return myCacheSize;
          }

          @Override
          public void setCacheSize(long cacheSize) {
            myCacheSize = cacheSize;
          }

          private boolean myCycled = false;

          @Override
          public boolean isCycled() {
            return myCycled;
          }

          @Override
          public void setCycled(boolean cycled) {
            myCycled = cycled;
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only the properties that differ from their defaults. A sequence with all
           * defaults therefore exports nothing, and importProperties turns each absent key back
           * into the same default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            final long objectId = myObjectId;
            // The sentinel id is left out, so an unset id does not appear as a number.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            final String name = getName();
            if (name != null) {
              // The placeholder name counts as no name and is not written.
              if (!eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            final String comment = myComment;
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final SequenceIdentity sequenceIdentity = mySequenceIdentity;
            // The field is declared not-null, so this check only guards the export; UNKNOWN is the
            // default and is skipped.
            if (sequenceIdentity != null) {
              if (!eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
                _consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              }
            }
            final long cacheSize = myCacheSize;
            // The literal must match the field's initial value and the import fallback, so that 32
            // is never written out and reads back as 32 when missing.
            if (cacheSize != 32L) {
              _consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
            }
            final boolean cycled = myCycled;
            if (cycled) {
              _consumer.accept("Cycled", PropertyConverter.export(cycled));
            }
            final boolean autoCreated = myAutoCreated;
            if (autoCreated) {
              _consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }
          }

          /**
           * Every property is always assigned: a missing key resets it to its default rather than
           * keeping the current value. Importing an empty map therefore resets the element to a
           * fresh state, for example cacheSize 32 and objectId Long.MIN_VALUE.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String sequenceIdentity = _properties.get("SequenceIdentity");
            final String cacheSize = _properties.get("CacheSize");
            final String cycled = _properties.get("Cycled");
            final String autoCreated = _properties.get("AutoCreated");
            // All keys are read before any setter runs, so the order of the setters below does not
            // depend on the map.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment passes the value through nullize, so an imported empty string becomes
            // null.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
            setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 32L);
            setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
            setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            AUTO_CREATED,
            CACHE_SIZE,
            COMMENT,
            CYCLED,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            SEQUENCE_IDENTITY
          };
          static final Object[] _DEFAULTS = {
            false,
            32L,
            null,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            SequenceIdentity.UNKNOWN
          };
          /**
           * Passed unchanged to BasicMetaObject together with the property, reference and default
           * arrays.
           */
          static final long _INTERNAL = 1030L;
          static final BasicMetaReference<H2Sequence, ?>[] _REFERENCES = null;

          /**
           * The constructor reference lets the meta object create new empty sequences; these start
           * from the field initializers, which match _DEFAULTS.
           */
          static BasicMetaObject<H2Sequence> META =
            new BasicMetaObject<>(ObjectKind.SEQUENCE, H2Sequence.class, H2ImplModel.LightRoot.LightDatabase.LightSchema.LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @NotNull
          @Override
          public BasicMetaObject<H2Sequence> getMetaObject() {
            return META;
          }
        }
      

        static final class LightDomain extends LightBaseRegularNamedElement implements H2Domain {
          @Override
          public @NotNull ObjectKind getKind() {
            // Domains are reported under the OBJECT_TYPE kind, the same kind passed to META, so
            // both must change together.
            return ObjectKind.OBJECT_TYPE;
          }

          // light elements are detached: no parent, family, database or schema
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Domain> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // A domain has no child kinds, consistent with hasChildren returning false.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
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
            // Identity includes the surrogate flag by default.
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }
          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }
          @Override
          public void setInvalid(boolean invalid) {
            H2GeneratedModelUtil.setInvalid(this, invalid);
          }
          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }
          @Override
          public void setObfuscated(boolean obfuscated) {
            H2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            H2GeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Varargs convenience that routes through the list overload, so both forms share the
           * same storage rules.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * Long.MIN_VALUE marks an id that was never set; export and import treat it as absent.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long objectId) {
            this.myObjectId = objectId;
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments are stored as null, so export skips them and an exported empty
            // comment never reaches the consumer.
            this.myComment = StringUtil.nullize(comment);
          }

          /**
           * Zero is the default and is never exported.
           */
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            this.mySourceTextLength = sourceTextLength;
          }

          /**
           * A domain never holds children.
           */
          public boolean hasChildren() {
            return false;
          }


          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = getObjectId();
            // Long.MIN_VALUE is the "no id" sentinel, so only a real id is exported; an element
            // whose id is literally Long.MIN_VALUE round-trips as unset.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            // Only properties that differ from their defaults are written, keeping the output
            // minimal; importProperties relies on absence meaning default.
            String name = getName();
            // NO_NAME is the default name, so it is skipped like the other defaults;
            // importProperties restores it when "Name" is absent.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            // Every property is assigned, missing keys falling back to the same defaults listed in
            // _DEFAULTS, so importing into a reused element leaves no stale values behind; the key
            // names must match those written by exportProperties.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH};
          /**
           * Defaults are positional and must line up one-to-one with _PROPERTIES: COMMENT null,
           * NAME NO_NAME, the three name flags false, OBJECT_ID Long.MIN_VALUE, OUTDATED false,
           * SOURCE_TEXT_LENGTH 0. Reordering one array without the other mismatches every later
           * slot.
           */
          static final Object[] _DEFAULTS = new Object[] {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0};

          static final long _INTERNAL = 7L;

          static final BasicMetaReference<H2Domain, ?>[] _REFERENCES = null;

          /**
           * The meta object ties kind, interface, factory, property list and defaults together;
           * LightDomain::new is how the model creates fresh instances of this kind.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static BasicMetaObject<H2Domain> META = (BasicMetaObject<H2Domain>)new BasicMetaObject(ObjectKind.OBJECT_TYPE, H2Domain.class, LightDomain::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<H2Domain> getMetaObject() {
            return META;
          }
        }
        static final class LightTable extends LightBaseRegularNamedElement implements H2Table {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          // light elements are detached: no parent, family, database or schema
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Table> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // The kinds are listed even though every family accessor returns the shared empty
            // NullFamily, so callers can learn the possible child kinds without any children being
            // held.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * All family getters return one shared NullFamily instance cast to the requested type;
           * this only works because it holds no elements, so nothing typed is ever read back from
           * it.
           */
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModPositioningNamingFamily<H2TableColumn> getColumns() {
            return (ModPositioningNamingFamily<H2TableColumn>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingIdentifyingFamily<H2Index> getIndices() {
            return (ModNamingIdentifyingFamily<H2Index>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2Key> getKeys() {
            return (ModNamingFamily<H2Key>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2ForeignKey> getForeignKeys() {
            return (ModNamingFamily<H2ForeignKey>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingFamily<H2Check> getChecks() {
            return (ModNamingFamily<H2Check>)NullFamily.INSTANCE;
          }
          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModNamingIdentifyingFamily<H2Trigger> getTriggers() {
            return (ModNamingIdentifyingFamily<H2Trigger>)NullFamily.INSTANCE;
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
            // Identity includes the surrogate flag by default.
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }
          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }


          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long objectId) {
            this.myObjectId = objectId;
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments collapse to null, matching the null default of the comment property.
            this.myComment = StringUtil.nullize(comment);
          }

          /**
           * Plain fields with no normalisation, unlike the comment; false is the default for both
           * flags.
           */
          private boolean mySystem = false;
          @Override
          public boolean isSystem() {
            return mySystem;
          }
          @Override
          public void setSystem(boolean system) {
            this.mySystem = system;
          }

          private boolean myTemporary = false;
          @Override
          public boolean isTemporary() {
            return myTemporary;
          }
          @Override
          public void setTemporary(boolean temporary) {
            this.myTemporary = temporary;
          }

          /**
           * Always false because every family here is the empty NullFamily.
           */
          public boolean hasChildren() {
            return false;
          }
        
          static final long _INTERNAL = 14;

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            {
              String name = getName();
              // NO_NAME is treated as absent, just as in the null check, and import restores
              // NO_NAME when the key is missing.
              if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              String comment = myComment;
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            }
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              boolean system = mySystem;
              if (system) consumer.accept("System", PropertyConverter.export(system));
            }
            {
              boolean temporary = myTemporary;
              if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String system = _properties.get("System");
            String temporary = _properties.get("Temporary");
            // The fallback must equal the skip value in exportProperties (Long.MIN_VALUE).
            // Otherwise a table with no id would come back with a different id.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // The comment setter is shown only for columns, where an empty string is turned into
            // null. An imported empty comment therefore reads back as null there.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }


          /**
           * _DEFAULTS pairs with this list by index. OBJECT_ID sits at index 5, so its default
           * Long.MIN_VALUE sits at index 5 there too; reordering one array without the other
           * mismatches every later default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SYSTEM, TEMPORARY};
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false};
          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

          /**
           * This is a light column stub: parent, database, schema and families are all null or
           * empty, and hasChildren is always false. Shared behaviour such as naming, identity and
           * auto-increment comes from H2GeneratedModelUtil.
           */
          static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements H2TableColumn {
            @NotNull @Override public ObjectKind getKind() { return ObjectKind.COLUMN; }
            @Nullable @Override public Table getParent() { return null; }
            @Nullable @Override public ModPositioningNamingFamily<H2TableColumn> getParentFamily() { return null; }
            @Override public BasicDatabase getDatabase() { return null; }
            @Override public H2Schema getSchema() { return null; }
            @NotNull @Override public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
            @NotNull @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

            @Nullable @Override public String getRealName() { return H2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
            @Nullable @Override public String getNaturalName() { return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
            @NotNull @Override public String identity() { return identity(true); }
            @NotNull @Override public Iterable<? extends BasicElement> getPredecessors() { return H2GeneratedModelUtil.getPredecessors((BasicElement)this); }
            @NotNull @Override public boolean isElementSurrogate() { return H2GeneratedModelUtil.isElementSurrogate(this); }

            @NotNull public String calculateDisplayOrder() { return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this); }
            @NotNull public String identity(boolean includingSurrogate) { return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }
            @NotNull public String getDisplayName() { return H2GeneratedModelUtil.getDisplayName(this); }
            @Override public boolean isAutoInc() { return H2GeneratedModelUtil.isAutoInc(this); }
            @Override public void setAutoInc(boolean isAutoInc) { H2GeneratedModelUtil.setAutoInc(this, isAutoInc); }
            @Override public boolean isComputed() { return H2GeneratedModelUtil.isComputed(this); }
            @Override public void setComputed(boolean isComputed) { H2GeneratedModelUtil.setComputed(this, isComputed); }
            @Override public boolean isAutoCreated() { return H2GeneratedModelUtil.getAutoCreated(this); }

            private short myPosition = 0;
            @Override public short getPosition() { return myPosition; }
            @Override public void setPosition(short position) { myPosition = position; }

            @Nullable private String myComment = null;
            @Override @Nullable public String getComment() { return myComment; }
            /**
             * StringUtil.nullize turns an empty string into null, so "" is stored as null and
             * exportProperties skips it as if it were unset. The same applies to the default and
             * check expressions.
             */
            @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

            @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @NotNull @Override public DataType getDataType() { return myDataType; }
            @Override public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

            private boolean myNotNull = false;
            @Override public boolean isNotNull() { return myNotNull; }
            @Override public void setNotNull(boolean notNull) { myNotNull = notNull; }

            @Nullable private SequenceIdentity mySequenceIdentity = null;
            @Nullable @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
            @Override public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) { mySequenceIdentity = sequenceIdentity; }

            @Nullable private String myDefaultExpression = null;
            @Nullable @Override public String getDefaultExpression() { return myDefaultExpression; }
            @Override public void setDefaultExpression(@Nullable String defaultExpression) { myDefaultExpression = StringUtil.nullize(defaultExpression); }

            @Nullable private String myCheckExpression = null;
            @Nullable @Override public String getCheckExpression() { return myCheckExpression; }
            @Override public void setCheckExpression(@Nullable String checkExpression) { myCheckExpression = StringUtil.nullize(checkExpression); }

            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                short position = myPosition;
                // Position 0 means unset and is not exported; import falls back to (short)0, so
                // the round trip holds.
                if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              }
              {
                String name = getName();
                if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              }
              {
                boolean nameSurrogate = isNameSurrogate();
                if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              {
                boolean nameScripted = isNameScripted();
                if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              {
                boolean nameQuoted = isNameQuoted();
                if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              {
                String comment = myComment;
                if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              }
              {
                boolean outdated = isOutdated();
                if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              {
                DataType dataType = myDataType;
                // myDataType is @NotNull, so the null test only guards against the annotation
                // being broken. The real skip case is NO_DATA_TYPE, which import restores when the
                // key is missing.
                if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              }
              {
                boolean notNull = myNotNull;
                if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              {
                SequenceIdentity sequenceIdentity = mySequenceIdentity;
                if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              }
              {
                String defaultExpression = myDefaultExpression;
                if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
              {
                String checkExpression = myCheckExpression;
                if (checkExpression != null) consumer.accept("CheckExpression", PropertyConverter.export(checkExpression));
              }
            }

            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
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
              String checkExpression = _properties.get("CheckExpression");
              // The cast is needed because a ternary mixing short and int literal branches would
              // otherwise produce an int, which setPosition(short) would not accept.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              setCheckExpression(checkExpression != null ? PropertyConverter.importString(checkExpression) : null);
            }


            /**
             * The _PROPERTIES entries are in alphabetical order, and _DEFAULTS must list the
             * default for each one at the same index. For example, index 2 is DATA_TYPE paired
             * with NO_DATA_TYPE, and index 10 is POSITION paired with (short)0. Any new property
             * must go into both arrays at the same position.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{CHECK_EXPRESSION, COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
            static final Object[] _DEFAULTS = new Object[]{null, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};
            static final BasicMetaReference<H2TableColumn, ?>[] _REFERENCES = null;

            /**
             * _INTERNAL is passed straight to BasicMetaObject next to the arrays; its meaning is
             * defined there, not here.
             */
            static final long _INTERNAL = 6;

            /**
             * The raw casts on BasicMetaObject bridge the typed arrays to its raw constructor.
             * LightTableColumn::new is the factory, so the no-argument constructor must stay.
             */
            static BasicMetaObject<H2TableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, H2TableColumn.class, LightTableColumn::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull @Override public BasicMetaObject<H2TableColumn> getMetaObject() { return META; }
          }
        

          static final class LightIndex extends LightBaseRegularNamedElement implements H2Index {
            /**
             * The kind is fixed as INDEX, in agreement with the ObjectKind passed to META below.
             */
            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.INDEX;
            }

            /**
             * In this element the parent, parent family, database and schema accessors all return
             * null, so callers have to handle a null result from any of them.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<H2Index> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * An index holds no child families, which is consistent with hasChildren returning
             * false.
             */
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
              return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // The plain identity includes the surrogate part, the same as calling
              // identity(true).
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getCondition() {
              return H2GeneratedModelUtil.getCondition((BasicIndex) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              H2GeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isClustering() {
              return H2GeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean clustering) {
              H2GeneratedModelUtil.setClustering(this, clustering);
            }

            @Override
            public boolean isFunctionBased() {
              return H2GeneratedModelUtil.isFunctionBased(this);
            }

            @Override
            public void setFunctionBased(boolean functionBased) {
              H2GeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override
            public boolean isInvalid() {
              return H2GeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              H2GeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return H2GeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              H2GeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return H2GeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return H2GeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              H2GeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Varargs convenience that goes through the list setter.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            /**
             * The object id starts unset, and the exporter treats this sentinel as "no id".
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

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty comments are stored as null, so exportProperties only has to test for null
              // and never writes an empty Comment.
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

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @NotNull
            @Override
            public List<String> getColNames() {
              List myColNames = this.myColNames;
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach this index and callers cannot change the returned list. A null
              // argument becomes the empty list, which keeps the @NotNull getter true.
              // ImmutableList.copyOf rejects null elements.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs convenience; a call with no arguments stores the empty list.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @NotNull
            private Set<String> myReverseColNames = Collections.emptySet();

            @NotNull
            @Override
            public Set<String> getReverseColNames() {
              Set myReverseColNames = this.myReverseColNames;
              return myReverseColNames;
            }

            @Override
            public void setReverseColNames(@Nullable Set<String> reverseColNames) {
              // The same rule as for column names: an immutable copy, null becomes the empty set,
              // and null elements are rejected by ImmutableSet.copyOf. Duplicate names collapse
              // into one.
              Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
              myReverseColNames = x;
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

            private boolean myAutoCreated = false;

            @Override
            public boolean isAutoCreated() {
              return myAutoCreated;
            }

            @Override
            public void setAutoCreated(boolean autoCreated) {
              myAutoCreated = autoCreated;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so an index with everything
             * at default exports nothing. importProperties restores each missing key to the same
             * default, which makes export followed by import reproduce the element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE marks an unset object id, matching the field initializer and the
              // import fallback, so a real id equal to Long.MIN_VALUE would never be exported.
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is left out like every other default, as is a
              // null name.
              if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
              int sourceTextLength = mySourceTextLength;
              if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              List<String> colNames = myColNames;
              // Empty collections are the defaults and are skipped, in the same way as the false
              // booleans around them.
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              Set<String> reverseColNames = myReverseColNames;
              if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              boolean unique = myUnique;
              if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
              boolean autoCreated = myAutoCreated;
              if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }

            /**
             * Every property is reset, not only those present in the map: a key that is absent
             * puts the field back to its default rather than keeping the current value. An empty
             * map therefore clears the element to all defaults.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All keys are read before any setter runs, so the order of the setters below does
              // not depend on the map.
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String colNames = _properties.get("ColNames");
              String reverseColNames = _properties.get("ReverseColNames");
              String unique = _properties.get("Unique");
              String autoCreated = _properties.get("AutoCreated");
              // The fallbacks here must match _DEFAULTS and the skip conditions in
              // exportProperties, or a value omitted on export comes back different on import.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // setComment turns an empty string into null, so an empty comment read here ends up
              // the same as a missing one.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A zero length is never exported, so zero and an absent key both import as 0.
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
              setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
              setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, REVERSE_COL_NAMES, SOURCE_TEXT_LENGTH, UNIQUE};
            /**
             * Defaults line up by position with _PROPERTIES, which is sorted by name: AUTO_CREATED
             * false, COL_NAMES empty list, COMMENT null, NAME NO_NAME, and so on through UNIQUE
             * false. Adding or reordering a property means moving its default to the same index,
             * or every later default shifts onto the wrong property.
             */
            static final Object[] _DEFAULTS = {false, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, Collections.emptySet(), 0, false};
            static final long _INTERNAL = 2074L;
            static final BasicMetaReference<H2Index, ?>[] _REFERENCES = null;
            /**
             * The element factory is LightIndex::new and the object list is null, because an index
             * has no child object kinds. _PROPERTIES, _DEFAULTS and _INTERNAL are handed over as
             * they are, so the two arrays must stay the same length and in the same order.
             */
            static BasicMetaObject<H2Index> META = new BasicMetaObject(ObjectKind.INDEX, H2Index.class, LightIndex::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @NotNull
            @Override
            public BasicMetaObject<H2Index> getMetaObject() {
              return META;
            }
          }
        

  /**
   * In-memory key of an H2 model. It keeps its comment, column names and primary flag in fields,
   * and delegates name, identity, ordering and the remaining flags to H2GeneratedModelUtil.
   */
  static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements H2Key {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    /**
     * This key type has no parent table, family, database or schema link of its own, so each of
     * these accessors returns null.
     */
    @Override
    public @Nullable Table getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<H2Key> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public H2Schema getSchema() {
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included in the default identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return H2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      H2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable String myComment = null;
    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Blank or empty comments are stored as null, so exportProperties treats them like an unset
      // comment and writes nothing for them.
      myComment = StringUtil.nullize(comment);
    }

    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null list becomes the shared empty list, and a non-null list is copied into an immutable
      // list, so later changes to the caller's list are not seen and getColNames never returns
      // null.
      myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
    }

    @Override
    public void setColNames(String... colNames) {
      // A varargs call is routed through the list setter, so it is copied the same way.
      setColNames(Arrays.asList(colNames));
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

    /**
     * Always null here, even though UNDERLYING_INDEX_REF is declared below; the underlying index
     * name is reached through getUnderlyingIndexName instead.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return null;
    }

    /**
     * A key never has child elements, which matches the empty family lists above.
     */
    public boolean hasChildren() {
      return false;
    }

    // Only values that differ from their defaults are exported
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // A name equal to NO_NAME is the default and is not written, so importProperties restores it
      // through its missing-key branch.
      if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
      List<String> colNames = myColNames;
      // An empty column list is the default and is skipped, so the "ColNames" entry only appears
      // when the key names at least one column.
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      boolean primary = myPrimary;
      if (primary) {
        consumer.accept("Primary", PropertyConverter.export(primary));
      }
    }

    // Properties missing from the map are reset to their defaults
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String comment = _properties.get("Comment");
      String outdated = _properties.get("Outdated");
      String colNames = _properties.get("ColNames");
      String primary = _properties.get("Primary");
      // Every property is assigned, present or not, so importing an empty map resets this key to
      // the same values listed in _DEFAULTS.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setComment(comment != null ? PropertyConverter.importString(comment) : null);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
    }

    /**
     * Properties are listed in alphabetical order of their constants, and _DEFAULTS follows this
     * same order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
    LightKey.COL_NAMES,
    LightKey.COMMENT,
    LightKey.NAME,
    LightKey.NAME_QUOTED,
    LightKey.NAME_SCRIPTED,
    LightKey.NAME_SURROGATE,
    LightKey.OUTDATED,
    LightKey.PRIMARY,
    };
    /**
     * Entries line up one for one with _PROPERTIES by position, so both arrays must be reordered
     * together: COL_NAMES defaults to an empty list, COMMENT to null, NAME to NO_NAME, and the
     * five flags to false.
     */
    static final Object[] _DEFAULTS = {
    Collections.emptyList(),
    null,
    ModelConsts.NO_NAME,
    false,
    false,
    false,
    false,
    false,
    };
    static final long _INTERNAL = 2L;
    static final BasicMetaReference<H2Key, ?>[] _REFERENCES = new BasicMetaReference[] {
    LightKey.UNDERLYING_INDEX_REF,
    };
    /**
     * Binds the kind, interface, constructor, properties, references, defaults and internal flags
     * of this key type; changing an array above changes what this metadata describes.
     */
    static BasicMetaObject<H2Key> META = new BasicMetaObject(ObjectKind.KEY, H2Key.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
    @Override
    public @NotNull BasicMetaObject<H2Key> getMetaObject() {
      return META;
    }
  }
        

          static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements H2ForeignKey {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            /**
             * This lightweight element keeps no parent, database or schema link, so navigation
             * upward from it always gives null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<H2ForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * A foreign key owns no child families, which matches hasChildren returning false.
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
              return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The no-argument form includes surrogate information; use identity(false) to leave it
             * out.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
            }

            /**
             * The annotation on a primitive return type has no effect; the value comes from the
             * shared utility.
             */
            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return H2GeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              H2GeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return H2GeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              H2GeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return H2GeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            /**
             * Derived by the utility from the element's state; there is no setter or stored field
             * for it here.
             */
            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Null means no comment, which is also the meta default.
             */
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank input is stored as null, so export, which skips only null, never writes an
              // empty "Comment".
              myComment = StringUtil.nullize(comment);
            }

            private @NotNull List<String> myColNames = Collections.<String>emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach this key and callers cannot modify the returned list. A null argument
              // is stored as the empty list.
              myColNames = colNames == null ? Collections.<String>emptyList() : ImmutableList.copyOf(colNames);
            }

            /**
             * Varargs convenience that goes through the List overload, so the same copy into an
             * immutable list applies.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myRefSchemaName = null;

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              // Empty names are normalized to null, so an empty string and an absent value are
              // handled the same way on export.
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }

            private @Nullable String myRefTableName = null;

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }

            private @Nullable String myRefKeyName = null;

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }

            private @NotNull List<String> myRefColNames = Collections.<String>emptyList();

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Same copying and null rule as setColNames, so the referenced column list is always
              // non-null and immutable.
              myRefColNames = refColNames == null ? Collections.<String>emptyList() : ImmutableList.copyOf(refColNames);
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * no_action is the default for both cascade rules and is left out on export.
             */
            private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return myOnDelete;
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              myOnDelete = onDelete;
            }

            private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return myOnUpdate;
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              myOnUpdate = onUpdate;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a key that is absent on
             * import means the default; a foreign key with everything at defaults exports nothing
             * at all.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                final String _name = getName();
                // NO_NAME counts as the default name and is never exported; importProperties
                // restores it when the "Name" key is missing.
                if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
              }
              {
                final boolean _nameSurrogate = isNameSurrogate();
                if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
              }
              {
                final boolean _nameScripted = isNameScripted();
                if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
              }
              {
                final boolean _nameQuoted = isNameQuoted();
                if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
              }
              {
                final String _comment = myComment;
                if (_comment != null) consumer.accept("Comment", PropertyConverter.export(_comment));
              }
              {
                final boolean _outdated = isOutdated();
                if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
              }
              {
                final List<String> _colNames = myColNames;
                // Empty column lists are skipped, because importProperties turns a missing key
                // back into an empty list.
                if (!_colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
              }
              {
                final String _refSchemaName = myRefSchemaName;
                if (_refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(_refSchemaName));
              }
              {
                final String _refTableName = myRefTableName;
                if (_refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(_refTableName));
              }
              {
                final String _refKeyName = myRefKeyName;
                if (_refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(_refKeyName));
              }
              {
                final List<String> _refColNames = myRefColNames;
                if (!_refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(_refColNames));
              }
              {
                final CascadeRule _onDelete = myOnDelete;
                // no_action is the default cascade rule, so it is omitted here and restored by
                // importProperties when "OnDelete" is absent.
                if (_onDelete != null && !eq(_onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(_onDelete));
              }
              {
                final CascadeRule _onUpdate = myOnUpdate;
                // Same rule as OnDelete: no_action is neither written nor needed on import.
                if (_onUpdate != null && !eq(_onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(_onUpdate));
              }
            }

            /**
             * Every property is set, including those missing from the map, so importing fully
             * overwrites the current state rather than merging with it; an empty map resets the
             * key to all defaults.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              final String _name = _properties.get("Name");
              final String _nameSurrogate = _properties.get("NameSurrogate");
              final String _nameScripted = _properties.get("NameScripted");
              final String _nameQuoted = _properties.get("NameQuoted");
              final String _comment = _properties.get("Comment");
              final String _outdated = _properties.get("Outdated");
              final String _colNames = _properties.get("ColNames");
              final String _refSchemaName = _properties.get("RefSchemaName");
              final String _refTableName = _properties.get("RefTableName");
              final String _refKeyName = _properties.get("RefKeyName");
              final String _refColNames = _properties.get("RefColNames");
              final String _onDelete = _properties.get("OnDelete");
              final String _onUpdate = _properties.get("OnUpdate");
              // A missing "Name" falls back to NO_NAME rather than null, keeping the name the same
              // as the meta default.
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              // Missing lists become empty lists so that getColNames never returns null.
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.<String>emptyList());
              setRefSchemaName(_refSchemaName != null ? PropertyConverter.importString(_refSchemaName) : null);
              setRefTableName(_refTableName != null ? PropertyConverter.importString(_refTableName) : null);
              setRefKeyName(_refKeyName != null ? PropertyConverter.importString(_refKeyName) : null);
              setRefColNames(_refColNames != null ? PropertyConverter.importListOfString(_refColNames) : Collections.<String>emptyList());
              setOnDelete(_onDelete != null ? PropertyConverter.importCascadeRule(_onDelete) : CascadeRule.no_action);
              setOnUpdate(_onUpdate != null ? PropertyConverter.importCascadeRule(_onUpdate) : CascadeRule.no_action);
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS below must line up with this
             * order entry by entry; for example ON_DELETE at index 6 pairs with
             * CascadeRule.no_action at index 6.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = { COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME };
            /**
             * Each default here matches the fallback used in importProperties and the value that
             * exportProperties leaves out, so a default changed in one place must be changed in
             * all three.
             */
            static final Object[] _DEFAULTS = { Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null };
            static final long _INTERNAL = 16;
            static final BasicMetaReference<H2ForeignKey, ?>[] _REFERENCES = null;
            /**
             * META ties the kind, interface, constructor and the parallel _PROPERTIES and
             * _DEFAULTS arrays together, so any property added here must go into both arrays at
             * the same index.
             */
            static BasicMetaObject<H2ForeignKey> META = new BasicMetaObject<H2ForeignKey>(ObjectKind.FOREIGN_KEY, H2ForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
            @Override
            public @NotNull BasicMetaObject<H2ForeignKey> getMetaObject() {
              return META;
            }
          }
        

          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements H2Check {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element keeps no parent: the table, parent family, database and schema
             * accessors all return null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<H2Check> getParentFamily() {
              return null;
            }

            @Override
            public @Nullable BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public @Nullable H2Schema getSchema() {
              return null;
            }

            /**
             * A check owns no child families, matching hasChildren returning false.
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
              return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
            }

            /**
             * With surr true the identity may take surrogate names into account; the no-argument
             * identity() always passes true.
             */
            public @NotNull String identity(boolean surr) {
              return H2GeneratedModelUtil.identity((BasicElement) this, surr);
            }

            public @NotNull String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return H2GeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              H2GeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return H2GeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              H2GeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return H2GeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank strings are stored as null, so an empty comment and no comment look alike to
              // getComment and to export.
              this.myComment = StringUtil.nullize(comment);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable one, so later changes to the caller's list do
              // not reach this check and getColNames hands out a list that cannot be modified. A
              // null argument is stored as the empty list, so getColNames never returns null.
              this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs convenience overload; setColNames() with no arguments stores an empty list.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // Same normalization as for the comment: an empty predicate is kept as null and is
              // then left out of export.
              this.myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written: false flags, null strings,
             * an empty column list and NO_NAME are omitted, and importProperties restores each of
             * them from the missing key.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }

              boolean isNameSurr = isNameSurrogate();
              if (isNameSurr) {
                consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurr));
              }
              boolean isNameScripted = isNameScripted();
              if (isNameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
              }
              boolean isNameQuoted = isNameQuoted();
              if (isNameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
              }
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean isOutdated = isOutdated();
              if (isOutdated) {
                consumer.accept("Outdated", PropertyConverter.export(isOutdated));
              }
              List<String> colNames = myColNames;
              // An empty list is never exported, since a missing "ColNames" imports back as the
              // empty list anyway.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String predicate = myPredicate;
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String,String> _properties) {
              // Every property is set on import, present or not; a missing key restores the
              // declared default rather than keeping the current value, so importing an empty map
              // resets the whole element.
              String name = _properties.get("Name");
              String isNameSurr = _properties.get("NameSurrogate");
              String isNameScripted = _properties.get("NameScripted");
              String isNameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String isOutdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // An absent "Name" key resets the name to NO_NAME, which matches exportProperties
              // skipping that value, so an unnamed check survives export then import unchanged.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(isNameSurr != null ? PropertyConverter.importBoolean(isNameSurr) : false);
              setNameScripted(isNameScripted != null ? PropertyConverter.importBoolean(isNameScripted) : false);
              setNameQuoted(isNameQuoted != null ? PropertyConverter.importBoolean(isNameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(isOutdated != null ? PropertyConverter.importBoolean(isOutdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {
              H2Check.COL_NAMES,
              H2Check.COMMENT,
              H2Check.NAME,
              H2Check.NAME_QUOTED,
              H2Check.NAME_SCRIPTED,
              H2Check.NAME_SURROGATE,
              H2Check.OUTDATED,
              H2Check.PREDICATE};
            /**
             * Each default lines up by position with _PROPERTIES above: COL_NAMES takes the empty
             * list, COMMENT null, NAME NO_NAME, the four flags false, PREDICATE null. Reordering
             * either array without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(),null,ModelConsts.NO_NAME,false,false,false,false,null};
            static final BasicMetaReference<H2Check, ?>[] _REFERENCES = null;

            /**
             * Internal flag mask handed to the meta object as is.
             */
            static final long _INTERNAL = 0x2L;

            /**
             * Meta description used to create and describe checks: LightCheck::new is the factory,
             * with the property and default arrays above and no references.
             */
            static BasicMetaObject<H2Check> META = new BasicMetaObject<>(
              ObjectKind.CHECK,
              H2Check.class,
              LightCheck::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              null);

            @Override
            public @NotNull BasicMetaObject<H2Check> getMetaObject() {
              return META;
            }
          }
        

          static final class LightTrigger extends LightBaseRegularNamedElement implements H2Trigger {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.TRIGGER;
            }

            /**
             * This light element keeps no parent link, so navigation upward through parent,
             * database or schema yields null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<H2Trigger> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            /**
             * A trigger owns no child families; paired with getFamilyKinds returning an empty
             * list.
             */
            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Display order, display name and the flag-style properties below are computed or
             * stored by H2GeneratedModelUtil rather than by fields of this class.
             */
            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return H2GeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              H2GeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return H2GeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              H2GeneratedModelUtil.setColNames(this, colNames);
            }

            /**
             * Varargs convenience; wraps the array in a fixed-size list view before handing it to
             * the list setter.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getCondition() {
              return H2GeneratedModelUtil.getCondition((BasicTrigger) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              H2GeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isInvalid() {
              return H2GeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              H2GeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return H2GeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              H2GeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return H2GeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public @NotNull List<SourceError> getErrors() {
              return H2GeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              H2GeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Varargs convenience for errors; the array is wrapped, not copied, before delegating.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE marks an object id that has not been assigned.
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
              // nullize turns an empty comment into null, so "" and null are stored and exported
              // alike (no "Comment" entry).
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

            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              // Copies into an immutable set so later changes to the caller's set do not reach
              // this element, and getEvents can hand out the stored set directly. Null becomes the
              // empty set, so getEvents never returns null.
              Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
              myEvents = x;
            }

            private @Nullable String mySchemaName = null;

            @Override
            public @Nullable String getSchemaName() {
              return mySchemaName;
            }

            @Override
            public void setSchemaName(@Nullable String schemaName) {
              // Same as the comment: an empty schema name is stored as null and therefore not
              // exported.
              mySchemaName = StringUtil.nullize(schemaName);
            }

            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE is the "not set" sentinel, matching the field initializer, the
              // import fallback and the ObjectId entry in _DEFAULTS; only other values are
              // exported.
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // NO_NAME is the default name, so it is left out like every other default; import
              // restores it when the "Name" key is absent.
              if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // Zero is the default length and is not exported.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              TrigTurn turn = myTurn;
              if (turn != null) {
                consumer.accept("Turn", PropertyConverter.export(turn));
              }
              Set<TrigEvent> events = myEvents;
              // The empty set is the default, so no "Events" entry is written for it.
              if (!events.isEmpty()) {
                consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
              }
              String schemaName = mySchemaName;
              if (schemaName != null) {
                consumer.accept("SchemaName", PropertyConverter.export(schemaName));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String turn = _properties.get("Turn");
              String events = _properties.get("Events");
              String schemaName = _properties.get("SchemaName");
              // Every property is set, even when its key is missing, so importing onto a reused
              // element resets stale values to the defaults that export skips. Each fallback here
              // must stay equal to the value export treats as default, or a round trip changes the
              // element.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
              setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
              setSchemaName(schemaName != null ? PropertyConverter.importString(schemaName) : null);
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS below is positional: entry i is
             * the default for property i, e.g. index 6 is OBJECT_ID with Long.MIN_VALUE.
             * Reordering one array without the other mismatches defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTrigger.COMMENT, LightTrigger.EVENTS, LightTrigger.NAME, LightTrigger.NAME_QUOTED, LightTrigger.NAME_SCRIPTED, LightTrigger.NAME_SURROGATE, LightTrigger.OBJECT_ID, LightTrigger.OUTDATED, LightTrigger.SCHEMA_NAME, LightTrigger.SOURCE_TEXT_LENGTH, LightTrigger.TURN};
            static final Object[] _DEFAULTS = {null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0, null};
            /**
             * Internal flags value passed to the meta object for triggers; the table meta uses
             * 14L.
             */
            static final long _INTERNAL = 26L;
            static final BasicMetaReference<H2Trigger, ?>[] _REFERENCES = null;
            /**
             * No child meta objects are passed, consistent with hasChildren returning false and
             * getFamilies being empty.
             */
            static BasicMetaObject<H2Trigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, H2Trigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @Override
            public @NotNull BasicMetaObject<H2Trigger> getMetaObject() {
              return META;
            }
          }

          /**
           * LightTrigger.META is listed among the table's child kinds, so it must be initialized
           * before this field; being a static of a nested class, it is loaded when first
           * referenced here.
           */
          static BasicMetaObject<H2Table> META = new BasicMetaObject<>(ObjectKind.TABLE, H2Table.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 14L, new BasicMetaObject[]{LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META, LightTrigger.META});

          @Override
          public @NotNull BasicMetaObject<H2Table> getMetaObject() {
            return META;
          }
        }
      

        // Detached view: it has no parent, and all of its child families are empty.
        static final class LightView extends LightBaseRegularNamedElement implements H2View {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<H2View> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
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

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            // Each child family is the shared NullFamily.INSTANCE, cast to the required family
            // type. Callers get a non-null family with no elements, never null.
            return (ModFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<H2ViewColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * identity() is identity(true), so the result includes surrogate elements.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            H2GeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            H2GeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            H2GeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            H2GeneratedModelUtil.setErrors(this, value);
          }

          /**
           * The varargs overload wraps the array with Arrays.asList and passes it to the List
           * overload. A call with no arguments passes an empty list.
           */
          public void setErrors(SourceError... value) {
            setErrors(Arrays.asList(value));
          }

          @Override
          public boolean isTemporary() {
            return H2GeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            H2GeneratedModelUtil.setTemporary(this, value);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE is the "no id" sentinel, so a real id of Long.MIN_VALUE cannot be told
           * apart from an unset one on export.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long value) {
            myObjectId = value;
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            myComment = StringUtil.nullize(value);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean value) {
            mySystem = value;
          }

          /**
           * The view always reports no children, in line with its empty families.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long tmp;
            String skey, sval;
            boolean bval;
            int ival;
            // Long.MIN_VALUE marks an unset object id, so a view whose id was never set writes no
            // ObjectId entry. importProperties restores the same sentinel when the key is absent.
            if ((tmp = myObjectId) != Long.MIN_VALUE) {
              skey = "ObjectId";
              sval = PropertyConverter.export(tmp);
              _consumer.accept(skey, sval);
            }
            // The name is written only when it differs from ModelConsts.NO_NAME, the default in
            // _DEFAULTS. A nameless view therefore exports no Name key, and importing it sets
            // NO_NAME back.
            if ((skey = getName()) != null && !eq(skey, ModelConsts.NO_NAME)) {
              sval = PropertyConverter.export(skey);
              _consumer.accept("Name", sval);
            }
            // Each boolean flag is exported only when true, because false is its default. This
            // keeps the exported map limited to values that differ from _DEFAULTS.
            if ((bval = isNameSurrogate())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameSurrogate", sval);
            }
            if ((bval = isNameScripted())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameScripted", sval);
            }
            if ((bval = isNameQuoted())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("NameQuoted", sval);
            }
            // Only a non-null comment is written. setComment nullizes its argument, so an empty
            // comment is stored as null and never exported.
            if ((skey = myComment) != null) {
              sval = PropertyConverter.export(skey);
              _consumer.accept("Comment", sval);
            }
            if ((bval = isOutdated())) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("Outdated", sval);
            }
            // A zero source text length is the default and is left out. Only non-zero lengths
            // reach the consumer.
            if ((ival = mySourceTextLength) != 0) {
              sval = PropertyConverter.export(ival);
              _consumer.accept("SourceTextLength", sval);
            }
            if ((bval = mySystem)) {
              sval = PropertyConverter.export(bval);
              _consumer.accept("System", sval);
            }
          }

          @Override
          public void importProperties(@NotNull Map<String,String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String system = _properties.get("System");

            // Every setter runs even when its key is missing, so an absent key resets the field to
            // its default rather than keeping the old value. Importing the map that
            // exportProperties produced restores the same state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          }

          /**
           * _PROPERTIES and _DEFAULTS are parallel arrays. The default at each index belongs to
           * the property at the same index, for example OBJECT_ID with Long.MIN_VALUE and
           * SOURCE_TEXT_LENGTH with 0. Reordering one array requires reordering the other.
           */
          static final BasicMetaProperty<?> _PROPERTIES[] = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED,
                  NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
          static final Object _DEFAULTS[] = {null, ModelConsts.NO_NAME, false, false, false,
                  Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 15;
          static final BasicMetaReference<H2View, ?> _REFERENCES[] = null;
        

          static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements H2ViewColumn {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This column reports no parent, family, database or schema. Callers walking upward
             * from it get null.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<H2ViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * A view column has no child families, so both family lists are always empty and
             * hasChildren is false.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {

              {
                return Collections.emptyList();
              }

            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {

              {
                return Collections.emptyList();
              }

            }

            /**
             * Real name, natural name, display order and display name are delegated to the shared
             * generated util so that all H2 elements compute them the same way.
             */
            @Nullable
            @Override
            public String getRealName() {
              return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // The public identity includes surrogate names. Use identity(false) to leave them
              // out.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return H2GeneratedModelUtil.getDefaultExpression(this);
            }

            /**
             * The default expression and the computed flag are held by the util rather than in
             * fields of this class, so they are not part of _PROPERTIES and are neither exported
             * nor imported here.
             */
            @Override
            public void setDefaultExpression(@Nullable String value) {
              H2GeneratedModelUtil.setDefaultExpression(this, value);
            }

            @Override
            public boolean isComputed() {
              return H2GeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean value) {
              H2GeneratedModelUtil.setComputed(this, value);
            }

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, matching the POSITION default in _DEFAULTS and the value omitted on
             * export.
             */
            private short myPosition = 0;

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

            /**
             * Empty strings are stored as null so that "no comment" has a single representation
             * for export and comparison.
             */
            @Override
            public void setComment(@Nullable String value) {
              myComment = StringUtil.nullize(value);
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            @NotNull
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

            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            /**
             * Index-aligned with _PROPERTIES. For example, position 1 pairs DATA_TYPE with
             * NO_DATA_TYPE, and the last pairs POSITION with (short)0. Reordering one array
             * without the other assigns wrong defaults.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;

            @Override
            @NotNull
            public BasicMetaObject<H2ViewColumn> getMetaObject() {
              return META;
            }


            /**
             * Writes only properties that differ from their defaults: zero position, NO_NAME,
             * NO_DATA_TYPE, null comment and false flags are skipped. A round trip through
             * importProperties restores those skipped values from the same defaults.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _out) {
              {
                short value = myPosition;

                // A position of 0 is the default and is omitted, so an explicit 0 and an absent
                // entry cannot be told apart after export.
                if (value != 0) _out.accept("Position", PropertyConverter.export(value));

              }
              {
                String value = getName();

                // NO_NAME is treated as "no name" and not exported. Import maps a missing Name
                // back to NO_NAME.
                if (value != null && !H2ImplModel.eq(value, ModelConsts.NO_NAME)) _out.accept("Name", PropertyConverter.export(value));

              }
              {
                boolean value = isNameSurrogate();

                if (value) _out.accept("NameSurrogate", PropertyConverter.export(value));

              }
              {
                boolean value = isNameScripted();

                if (value) _out.accept("NameScripted", PropertyConverter.export(value));

              }
              {
                boolean value = isNameQuoted();

                if (value) _out.accept("NameQuoted", PropertyConverter.export(value));

              }
              {
                String value = myComment;

                // The comment is already nullized on set, so an empty comment is never stored and
                // never exported.
                if (value != null) _out.accept("Comment", PropertyConverter.export(value));

              }
              {
                boolean value = isOutdated();

                if (value) _out.accept("Outdated", PropertyConverter.export(value));

              }
              {
                DataType value = myDataType;

                // The null check guards the comparison even though the field is declared not-null.
                if (value != null && !H2ImplModel.eq(value, ModelConsts.NO_DATA_TYPE)) _out.accept("DataType", PropertyConverter.export(value));

              }
              {
                boolean value = myNotNull;

                if (value) _out.accept("NotNull", PropertyConverter.export(value));

              }
            }

            /**
             * Every property is reset, not just those present. A key missing from the map sets
             * that property back to its default, so importing a partial map clears earlier values.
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

              // Each setter runs only after all keys have been read, so the order of the set calls
              // has no effect on which values are found.
              setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
              setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              // setComment nullizes the converted string, so an imported empty comment ends up as
              // null, matching what export would omit.
              setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
              setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              // Absent DataType falls back to NO_DATA_TYPE, keeping the field non-null.
              setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
            }

            static final BasicMetaReference<H2ViewColumn, ?>[] _REFERENCES = null;

            /**
             * Metadata for a view column: kind COLUMN, no child meta objects, and an internal mask
             * of 3. The arrays passed here must stay index-aligned, so each _DEFAULTS entry is the
             * default for the _PROPERTIES entry at the same position.
             */
            static BasicMetaObject<H2ViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, H2ViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
          }

          /**
           * The view's meta object lists LightViewColumn.META as its only child kind, so columns
           * are the only children a view declares here. The numeric 15 is passed through as given.
           */
          static BasicMetaObject<H2View> META = new BasicMetaObject<>(ObjectKind.VIEW, H2View.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 15, LightViewColumn.META);

          @Override
          @NotNull
          public BasicMetaObject<H2View> getMetaObject() {
            return META;
          }
        }
      

        static final class LightRoutine extends LightBaseRegularNamedElement implements H2Routine {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }

          @Override
          public @Nullable Schema getParent() {
            // Parent, parent family, database and schema all return null, so this element carries
            // no back links to its container.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<H2Routine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // This lists ARGUMENT as a child kind even though getFamilies is empty and hasChildren
            // is false.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModPositioningNamingFamily<H2Argument> getArguments() {
            // Every routine shares one empty family instance, so arguments are never stored on
            // this element; the raw cast is needed because the shared instance is not typed per
            // element.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The surrogate part of the name is included in the identity by default.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            // The result is a primitive boolean, so it can never be null whatever the annotation
            // says.
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            H2GeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            H2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            H2GeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // Wraps the varargs in a fixed-size list backed by the array, then delegates to the
            // list overload.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isDeterministic() {
            return H2GeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            H2GeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank strings are stored as null, so export and import treat an empty comment as
            // absent.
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

          private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            myRoutineKind = routineKind;
          }

          private @Nullable String myJavaClass = null;

          @Override
          public @Nullable String getJavaClass() {
            return myJavaClass;
          }

          @Override
          public void setJavaClass(@Nullable String javaClass) {
            // Nullizing here keeps export from writing empty JavaClass values, since the export
            // check only skips null.
            myJavaClass = StringUtil.nullize(javaClass);
          }

          private @Nullable String myJavaMethod = null;

          @Override
          public @Nullable String getJavaMethod() {
            return myJavaMethod;
          }

          @Override
          public void setJavaMethod(@Nullable String javaMethod) {
            myJavaMethod = StringUtil.nullize(javaMethod);
          }

          private @Nullable String mySource = null;

          @Override
          public @Nullable String getSource() {
            return mySource;
          }

          @Override
          public void setSource(@Nullable String source) {
            mySource = StringUtil.nullize(source);
          }

          /**
           * Always false, consistent with the empty family list above.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the default name, so it is skipped; import restores it when "Name" is
            // missing.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            // Zero is the default length, so it is never written; import turns a missing key back
            // into 0.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            DasRoutine.Kind routineKind = myRoutineKind;
            // Kind.NONE matches the default set in importProperties, so it is left out to keep the
            // export minimal.
            if (routineKind != null && !H2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
            String javaClass = myJavaClass;
            if (javaClass != null) {
              consumer.accept("JavaClass", PropertyConverter.export(javaClass));
            }
            String javaMethod = myJavaMethod;
            if (javaMethod != null) {
              consumer.accept("JavaMethod", PropertyConverter.export(javaMethod));
            }
            String source = mySource;
            if (source != null) {
              consumer.accept("Source", PropertyConverter.export(source));
            }
          }

          // Missing properties fall back to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineKind = _properties.get("RoutineKind");
            String javaClass = _properties.get("JavaClass");
            String javaMethod = _properties.get("JavaMethod");
            String source = _properties.get("Source");
            // Each property is reset even when its key is absent, so importing replaces all
            // earlier state instead of merging with it.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A missing "Comment" clears any existing comment instead of keeping it.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // A malformed number here fails through PropertyConverter.importInt; the setters below
            // it do not run.
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setJavaClass(javaClass != null ? PropertyConverter.importString(javaClass) : null);
            setJavaMethod(javaMethod != null ? PropertyConverter.importString(javaMethod) : null);
            setSource(source != null ? PropertyConverter.importString(source) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
            COMMENT, JAVA_CLASS, JAVA_METHOD, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE, SOURCE_TEXT_LENGTH
          };
          /**
           * Positional defaults for _PROPERTIES: each index matches the property at the same
           * index, e.g. index 3 (NAME) defaults to ModelConsts.NO_NAME and index 10
           * (SOURCE_TEXT_LENGTH) to 0. These must agree with the fallbacks in importProperties and
           * the skip tests in exportProperties, or a round trip changes values.
           */
          static final Object[] _DEFAULTS = new Object[] {
            null, null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, null, 0
          };
          /**
           * Bit mask over _PROPERTIES indices: bits 0, 2 and 3 give 1 + 4 + 8 = 13 and select
           * COMMENT, JAVA_METHOD and NAME. Reordering _PROPERTIES shifts which properties the mask
           * selects.
           */
          static final long _INTERNAL = 1 << 0L | 1 << 2L | 1 << 3L;
          static final BasicMetaReference<H2Routine, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements H2Argument {
            /**
             * The value 3L sets bits 0 and 1 of this metadata's property mask; an argument has no
             * child metadata, hence the null array.
             */
            static BasicMetaObject<H2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, H2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject<?>[])null);
            @Override
            public @NotNull BasicMetaObject<H2Argument> getMetaObject() {
              return META;
            }
          }

          /**
           * LightArgument.META is declared above, so it is already set when this array is built;
           * listing it here makes arguments the only child kind, matching getFamilyKinds.
           */
          static BasicMetaObject<H2Routine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, H2Routine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, new BasicMetaObject<?>[] { LightArgument.META });
          @Override
          public @NotNull BasicMetaObject<H2Routine> getMetaObject() {
            return META;
          }
        }
      
        static final class LightAggregate extends LightBaseRegularNamedElement implements H2Aggregate {
          static final class LightArgument extends LightArgumentBase implements H2Argument {
            /**
             * References and defaults come from LightArgument's own _PROPERTIES, _REFERENCES and
             * _DEFAULTS. No child meta objects are passed, so arguments are leaves.
             */
            static BasicMetaObject<H2Argument> META = new BasicMetaObject(ObjectKind.ARGUMENT, H2Argument.class, LightArgument::new,
                                                                          LightArgument._PROPERTIES, LightArgument._REFERENCES,
                                                                          LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

            @Override
            public @NotNull BasicMetaObject<H2Argument> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.AGGREGATE;
          }

          /**
           * This light element keeps no parent link, so the parent, its family, the database and
           * the schema are all null. Callers must handle null here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<H2Aggregate> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // Empty even though getFamilyKinds lists ARGUMENT, because this light element stores
            // no child families. hasChildren agrees and returns false.
            return Collections.emptyList();
          }

          /**
           * Returns the shared NullFamily cast to the positioning type. The raw cast avoids a
           * generic mismatch, and the result always holds no arguments.
           */
          @Override
          public @NotNull ModPositioningNamingFamily<H2Argument> getArguments() {
            //noinspection unchecked
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // Includes the surrogate part of the identity by default. Use identity(false) to leave
            // it out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return H2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            H2GeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return H2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            H2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return H2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return H2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            H2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience form. Arrays.asList wraps the array without copying it before
           * passing it to the list setter.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isDeterministic() {
            return H2GeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            H2GeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Kept nullized by setComment, so this is either null or non-empty, which is why export
           * checks only for null.
           */
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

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
           * Kept nullized by setJavaClass, the same rule as myComment.
           */
          private @Nullable String myJavaClass = null;

          @Override
          public @Nullable String getJavaClass() {
            return myJavaClass;
          }

          @Override
          public void setJavaClass(@Nullable String javaClass) {
            myJavaClass = StringUtil.nullize(javaClass);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS, so an element left at
           * defaults exports nothing. importProperties restores every missing key to that same
           * default, which keeps the round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String v = getName();
              // The name is left out when it equals NO_NAME, since import fills NO_NAME back in
              // when the key is absent.
              if (v != null && !H2ImplModel.eq(v, ModelConsts.NO_NAME)) {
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
              int v = mySourceTextLength;
              // Zero is the default length and is left out. Negative values are still exported.
              if (v != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(v));
              }
            }
            {
              DasRoutine.Kind v = myRoutineKind;
              // The null check only guards the field, which the setter contract declares non-null.
              // NONE is the default and is not written.
              if (v != null && !H2ImplModel.eq(v, DasRoutine.Kind.NONE)) {
                consumer.accept("RoutineKind", PropertyConverter.export(v));
              }
            }
            {
              String v = myJavaClass;
              if (v != null) {
                consumer.accept("JavaClass", PropertyConverter.export(v));
              }
            }
          }

          /**
           * Every setter runs whatever keys are present, so a missing key resets that property to
           * its default instead of keeping the current value. An empty map returns the element to
           * its default state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            String name = properties.get("Name");
            String nameSurrogate = properties.get("NameSurrogate");
            String nameScripted = properties.get("NameScripted");
            String nameQuoted = properties.get("NameQuoted");
            String comment = properties.get("Comment");
            String outdated = properties.get("Outdated");
            String sourceTextLength = properties.get("SourceTextLength");
            String routineKind = properties.get("RoutineKind");
            String javaClass = properties.get("JavaClass");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // setComment nullizes again, so an imported empty comment is stored as null and is not
            // exported back.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setJavaClass(javaClass != null ? PropertyConverter.importString(javaClass) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT, JAVA_CLASS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND,
            SOURCE_TEXT_LENGTH
          };
          /**
           * Defaults follow _PROPERTIES position by position: COMMENT null, JAVA_CLASS null, NAME
           * NO_NAME, the four booleans false, ROUTINE_KIND NONE, SOURCE_TEXT_LENGTH 0. Adding or
           * reordering a property means editing both arrays together.
           */
          static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
          /**
           * Passed as the internal mask to the meta object. Argument META passes 3L in the same
           * position.
           */
          static final long _INTERNAL = 0b111;
          static final BasicMetaReference<H2Aggregate, ?>[] _REFERENCES = null;

          /**
           * Aggregates declare ARGUMENT as their only child kind, matching getFamilyKinds.
           * getArguments still returns the shared empty family, so nothing is stored.
           */
          static BasicMetaObject<H2Aggregate> META = new BasicMetaObject(ObjectKind.AGGREGATE, H2Aggregate.class, LightAggregate::new,
                                                                         _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                         new BasicMetaObject[] {LightArgument.META});

          @Override
          public @NotNull BasicMetaObject<H2Aggregate> getMetaObject() {
            return META;
          }
        }
      

        static final class LightConstant extends LightBaseRegularNamedElement implements H2Constant {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.CONSTANT;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<H2Constant> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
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
            return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          /**
           * Surrogate, display, identity and naming logic is delegated to H2GeneratedModelUtil
           * rather than held in fields here.
           */
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isNotNull() {
            return H2GeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            H2GeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return H2GeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            H2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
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

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // nullize turns an empty string into null, so callers never see an empty comment.
            myComment = StringUtil.nullize(comment);
          }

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

          @Nullable
          private String myValue = null;

          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            myValue = StringUtil.nullize(value);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes a property only when it differs from its default, so an element left
            // entirely at defaults produces no output, and importProperties restores each missing
            // key to that same default.
            long objectId = myObjectId;
            // Long.MIN_VALUE is never exported, so an object id can only be written once it has
            // been set to some other value.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // The name is skipped when it equals NO_NAME, which is also the import fallback, so an
            // unnamed element stays unnamed after a round trip.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            DataType dataType = myDataType;
            // NO_DATA_TYPE is the unset marker here, matching both the field initializer and the
            // import fallback.
            if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String value = myValue;
            if (value != null) {
              consumer.accept("Value", PropertyConverter.export(value));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String value = _properties.get("Value");
            // Every setter runs even when its key is absent, so importing resets all properties
            // not present in the map instead of keeping their previous values.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // An empty comment string is stored as null by setComment, so it round-trips as an
            // absent "Comment" key rather than an empty value.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            // As with the comment, an empty value string becomes null and is not exported again.
            setValue(value != null ? PropertyConverter.importString(value) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = { COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, VALUE };
          /**
           * Each default lines up by position with the property at the same index in _PROPERTIES,
           * for example OBJECT_ID pairs with Long.MIN_VALUE and DATA_TYPE with NO_DATA_TYPE, so
           * reordering one array without the other mismatches every later pair.
           */
          static final Object[] _DEFAULTS = { null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null };
          static final long _INTERNAL = 134L;
          static final BasicMetaReference<H2Constant, ?>[] _REFERENCES = null;
          /**
           * The meta object ties this kind to its constructor, property list, defaults and
           * internal flags; LightConstant::new is how the model creates fresh instances of this
           * class.
           */
          static BasicMetaObject<H2Constant> META = new BasicMetaObject<>(ObjectKind.CONSTANT, H2Constant.class, LightConstant::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

          @NotNull
          @Override
          public BasicMetaObject<H2Constant> getMetaObject() {
            return META;
          }
        }
      
        static final class LightSynonym extends BaseModel.LightBaseRegularNamedElement implements H2Synonym {
          @Override
          @NotNull public ObjectKind getKind() {
            return ObjectKind.SYNONYM;
          }

          /**
           * This light synonym keeps no link to its owner, so parent, parent family, database and
           * schema all return null. Code walking upward from it must handle null.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<H2Synonym> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
            return null;
          }

          @Override
          @NotNull public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }


          @Override
          public @Nullable String getRealName() {return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);}
          @Override
          @Nullable public String getNaturalName() {return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);}
          @Override
          @NotNull public String identity() {return identity(true);}
          @Override
          @NotNull public Iterable<? extends BasicElement> getPredecessors() {return H2GeneratedModelUtil.getPredecessors((BasicSynonym) this);}
          @Override
          @NotNull public boolean isElementSurrogate() {return H2GeneratedModelUtil.isElementSurrogate(this);}

          public @NotNull String calculateDisplayOrder() {return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);}
          public @NotNull String identity(boolean includingSurrogate) {return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);}
          public @NotNull String getDisplayName() {return H2GeneratedModelUtil.getDisplayName(this);}
          @Override
          public @Nullable String getComment() {return H2GeneratedModelUtil.getComment(this);}
          @Override
          public void setComment(@Nullable String comment) {H2GeneratedModelUtil.setComment(this, comment);}
          /**
           * A synonym here always reports TABLE as its target kind. The setter below ignores any
           * other kind passed to it.
           */
          @Override
          @NotNull public ObjectKind getTargetObjectKind() {
            return ObjectKind.TABLE;
          }
          @Override
          public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
            // the target kind is fixed, the value is ignored
          }
          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {return myObjectId;}
          @Override
          public void setObjectId(final long objectId) {myObjectId = objectId;}

          private @Nullable String myTargetDbLinkName = null;
          @Override
          public @Nullable String getTargetDbLinkName() {return myTargetDbLinkName;}
          @Override
          public void setTargetDbLinkName(final @Nullable String targetDbLinkName) {myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);}

          private @Nullable String myTargetSchemaName = null;
          @Override
          public @Nullable String getTargetSchemaName() {return myTargetSchemaName;}
          @Override
          public void setTargetSchemaName(final @Nullable String targetSchemaName) {myTargetSchemaName = StringUtil.nullize(targetSchemaName);}

          private @Nullable String myTargetObjectName = null;
          @Override
          public @Nullable String getTargetObjectName() {return myTargetObjectName;}
          @Override
          public void setTargetObjectName(final @Nullable String targetObjectName) {myTargetObjectName = StringUtil.nullize(targetObjectName);}

          public boolean hasChildren() {return false;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            final long objectId = myObjectId;
            // Long.MIN_VALUE is the "unset" sentinel, the same value as the field initializer, the
            // OBJECT_ID entry in _DEFAULTS and the import fallback. A real id equal to it would be
            // dropped on export and still come back as MIN_VALUE.
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            final String name = getName();
            // The NO_NAME placeholder is never written, and a missing "Name" imports back as
            // NO_NAME, so an unnamed synonym round-trips unchanged.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Boolean flags are written only when true. On import an absent key falls back to
            // false, so omitting false values loses nothing.
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            // Target names are exported only when non-null. The setters nullize empty strings, so
            // an empty name is never written and comes back as null.
            final String targetDbLinkName = myTargetDbLinkName;
            if (targetDbLinkName != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
            final String targetSchemaName = myTargetSchemaName;
            if (targetSchemaName != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
            final String targetObjectName = myTargetObjectName;
            if (targetObjectName != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs. This keeps the reads apart from the
            // writes, which go through setters that may normalize values.
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String targetDbLinkName = _properties.get("TargetDbLinkName");
            final String targetSchemaName = _properties.get("TargetSchemaName");
            final String targetObjectName = _properties.get("TargetObjectName");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
            setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
            setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
          }
          /**
           * This order is alphabetical by property name. _DEFAULTS must follow the same order
           * entry by entry, for example OBJECT_ID at index 4 pairs with Long.MIN_VALUE and the
           * three target names at 6 to 8 pair with null.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, TARGET_DB_LINK_NAME, TARGET_OBJECT_NAME, TARGET_SCHEMA_NAME};
          /**
           * These defaults have to match the fallbacks used in importProperties and the skip
           * conditions in exportProperties. Otherwise a default value would be exported, or would
           * import differently.
           */
          static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null, null};
          /**
           * This mask is the bitwise OR of two flag bits, 16|8 == 24, and is passed to
           * BasicMetaObject as it stands.
           */
          static final long _INTERNAL = 16|8;
          static final BasicMetaReference<H2Synonym, ?>[] _REFERENCES = null;
          /**
           * The trailing null means a synonym has no child meta objects. This is consistent with
           * hasChildren returning false and with getFamilies returning an empty list.
           */
          @NotNull static BasicMetaObject<H2Synonym> META = new BasicMetaObject<>(ObjectKind.SYNONYM, H2Synonym.class, LightSynonym::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);
          @Override
          @NotNull public BasicMetaObject<H2Synonym> getMetaObject() {
            return META;
          }
        }
        /**
         * The child metas listed here give a schema its families of sequences, domains, tables,
         * views, routines, aggregates, constants and synonyms. Each child META must already be
         * initialized when this field is built.
         */
        @NotNull static BasicMetaObject<H2Schema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, H2Schema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, LightSequence.META, LightDomain.META, LightTable.META, LightView.META, LightRoutine.META, LightAggregate.META, LightConstant.META, LightSynonym.META);
        @Override
        @NotNull public BasicMetaObject<H2Schema> getMetaObject() {
          return META;
        }
      }
    
      static final class LightUser extends LightBaseRegularNamedElement implements H2User {
        /**
         * These properties pair by index with _DEFAULTS. OBJECT_ID, at index 6, takes
         * Long.MIN_VALUE, the same sentinel used by the field, export and import below.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2User.ADMIN, H2User.COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, H2User.OBJECT_ID, OUTDATED};
        static final Object[] _DEFAULTS = new Object[]{false, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<H2User, ?>[] _REFERENCES = null;
        /**
         * The meta object builds instances through LightUser::new and carries the property,
         * reference and default tables above, so those tables must be initialised first. Static
         * initialisation order already guarantees this.
         */
        static BasicMetaObject<H2User> META = new BasicMetaObject<H2User>(ObjectKind.USER, H2User.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.USER;
        }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable Database getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingIdentifyingFamily<H2User> getParentFamily() {
          return null;
        }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        public @Nullable String getRealName() {
          return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        public @NotNull String identity() {
          return identity(true);
        }
        @Override
        public @NotNull boolean isElementSurrogate() {
          return H2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
          return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        public @NotNull String calculateDisplayOrder() {
          return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        public @NotNull String getDisplayName() {
          return H2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * Long.MIN_VALUE marks an object id that was never set. exportProperties skips it and
         * importProperties restores it when the key is absent, so the sentinel never reaches the
         * exported map.
         */
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        private boolean myAdmin = false;
        @Override
        public long getObjectId() {
          return myObjectId;
        }
        @Override
        public @Nullable String getComment() {
          return myComment;
        }
        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null. This means exportProperties never writes an empty
          // "Comment" entry, and an empty string read back becomes null.
          myComment = StringUtil.nullize(comment);
        }
        @Override
        public boolean isAdmin() {
          return myAdmin;
        }
        @Override
        public void setAdmin(boolean admin) {
          myAdmin = admin;
        }
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          // NO_NAME is the default name, so it is left out. importProperties puts it back when
          // "Name" is missing.
          if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
          boolean admin = myAdmin;
          if (admin) consumer.accept("Admin", PropertyConverter.export(admin));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String admin = _properties.get("Admin");
          // A missing "ObjectId" restores the Long.MIN_VALUE sentinel, which marks the id as
          // unset.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // This goes through setComment, so an imported empty string is also turned into null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setAdmin(admin != null ? PropertyConverter.importBoolean(admin) : false);
        }
        @Override
        public boolean isAutoCreated() {
          // Users keep no auto-created field of their own. The value is computed each time, so it
          // is neither exported nor imported.
          return H2GeneratedModelUtil.getAutoCreated(this);
        }
        @Override
        public @NotNull BasicMetaObject<H2User> getMetaObject() {
          return META;
        }
      }
      static final class LightRole extends LightBaseRegularNamedElement implements H2Role {
        /**
         * These properties pair by index with _DEFAULTS. AUTO_CREATED, at index 0, defaults to
         * false, and OBJECT_ID, at index 6, to Long.MIN_VALUE.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{H2Role.AUTO_CREATED, H2Role.COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, H2Role.OBJECT_ID, OUTDATED};
        static final Object[] _DEFAULTS = new Object[]{false, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 131L;
        static final BasicMetaReference<H2Role, ?>[] _REFERENCES = null;
        /**
         * The meta object builds instances through LightRole::new with the tables above. Those
         * tables are static finals declared earlier, so they are set before this line runs.
         */
        static BasicMetaObject<H2Role> META = new BasicMetaObject<H2Role>(ObjectKind.ROLE, H2Role.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROLE;
        }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }
        @Override
        public @Nullable Database getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingIdentifyingFamily<H2Role> getParentFamily() {
          return null;
        }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        public BasicSchema getSchema() {
          return null;
        }
        @Override
        public @Nullable String getRealName() {
          return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        public @Nullable String getNaturalName() {
          return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        public @NotNull String identity() {
          return identity(true);
        }
        @Override
        public @NotNull boolean isElementSurrogate() {
          return H2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
          return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        public @NotNull String calculateDisplayOrder() {
          return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        public @NotNull String getDisplayName() {
          return H2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * Long.MIN_VALUE marks an id that was never set. exportProperties skips it and
         * importProperties restores it when "ObjectId" is absent.
         */
        private long myObjectId = Long.MIN_VALUE;
        private @Nullable String myComment = null;
        /**
         * Unlike LightUser, a role stores its auto-created flag. It is exported when true and
         * reset to false on import when absent.
         */
        private boolean myAutoCreated = false;
        @Override
        public long getObjectId() {
          return myObjectId;
        }
        @Override
        public @Nullable String getComment() {
          return myComment;
        }
        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null, so exportProperties never writes an empty
          // "Comment" entry.
          myComment = StringUtil.nullize(comment);
        }
        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }
        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }
        public boolean hasChildren() {
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String autoCreated = _properties.get("AutoCreated");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A missing key means false, which matches exportProperties writing "AutoCreated" only
          // when the flag is true.
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }
        @Override
        public @NotNull BasicMetaObject<H2Role> getMetaObject() {
          return META;
        }
      }
    
      static final class LightCollation extends LightBaseRegularNamedElement implements H2Collation {
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED
        };
        /**
         * NAME starts as ModelConsts.NO_NAME and the four flags start as false, in the order of
         * _PROPERTIES.
         */
        static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME, false, false, false, false
        };
        /**
         * Passed into this kind's BasicMetaObject below, where the root and database kinds pass 7L
         * and 67L in the same position.
         */
        static final long _INTERNAL = 1L;
        static final BasicMetaReference<H2Collation, ?>[] _REFERENCES = null;
        @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLLATION; }
        /**
         * A collation reports no parent element or parent family, even though the database
         * metadata lists it as a child kind.
         */
        @Override public @Nullable Database getParent() { return null; }
        @Override public @Nullable ModNamingFamily<H2Collation> getParentFamily() { return null; }
        @Override public BasicSchema getSchema() { return null; }
        @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
        /**
         * A collation has no child families, so hasChildren is always false.
         */
        @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        @Override public @Nullable String getRealName() { return H2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
        @Override public @Nullable String getNaturalName() { return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
        @Override public @NotNull String identity() { return identity(true); }
        @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return H2GeneratedModelUtil.getPredecessors((BasicElement)this); }
        @Override public @NotNull boolean isElementSurrogate() { return H2GeneratedModelUtil.isElementSurrogate(this); }
        public @NotNull String calculateDisplayOrder() { return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }
        public @NotNull String identity(boolean includingSurrogate) { return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }
        public @NotNull String getDisplayName() { return H2GeneratedModelUtil.getDisplayName(this); }
        @Override public @Nullable String getComment() { return H2GeneratedModelUtil.getComment(this); }
        @Override public void setComment(@Nullable String comment) { H2GeneratedModelUtil.setComment(this, comment); }
        @Override public boolean isAutoCreated() { return H2GeneratedModelUtil.getAutoCreated(this); }
        public boolean hasChildren() { return false; }
        /**
         * Only values that differ from _DEFAULTS are written: a name equal to NO_NAME and false
         * flags are skipped. importProperties restores any absent key to that same default, so an
         * export followed by an import round-trips.
         */
        @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
        }
        /**
         * Every property is reset, so a key missing from the map clears any earlier value back to
         * its default instead of keeping it. A null map value is treated the same as a missing
         * key.
         */
        @Override public void importProperties(@NotNull Map<String, String> _properties) {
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
        /**
         * Passing null as the child array marks collations as leaf elements.
         */
        static BasicMetaObject<H2Collation> META =
          new BasicMetaObject<>(ObjectKind.COLLATION, H2Collation.class, LightCollation::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        @Override public @NotNull BasicMetaObject<H2Collation> getMetaObject() { return META; }
      }
      /**
       * Children of a database are schemas, users, roles and collations. The LightSchema,
       * LightUser and LightRole metadata must be initialised before this field.
       */
      static BasicMetaObject<H2Database> META =
        new BasicMetaObject<>(ObjectKind.DATABASE, H2Database.class, LightDatabase::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 67L, LightSchema.META, LightUser.META, LightRole.META, LightCollation.META);
      @Override public @NotNull BasicMetaObject<H2Database> getMetaObject() { return META; }
    }
  
    /**
     * The root's only child kind is the database.
     */
    static BasicMetaObject<H2Root> META =
      new BasicMetaObject<>(ObjectKind.ROOT, H2Root.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, LightDatabase.META);
    @Override public @NotNull BasicMetaObject<H2Root> getMetaObject() { return META; }
  }

  @Override
  public @NotNull H2Root getRoot() {
    return myRoot;
  }

  /**
   * Argument element detached from any routine: parent, parent family, database and schema are all
   * null, and it has no child families.
   */
  abstract static class LightArgumentBase extends LightBaseRegularNamedElement implements H2Argument {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public @Nullable H2LikeRoutine getParent() {
      return null;
    }

    @Override
    public @Nullable ModPositioningNamingFamily<H2Argument> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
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
      // The casts choose the BasicNamedElement, BasicElement and BasicArrangedElement overloads,
      // because this element implements several model interfaces.
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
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
    public boolean isNotNull() {
      return H2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      H2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * A short, so positions above 32767 cannot be stored.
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

    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      myArgumentDirection = argumentDirection;
    }

    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      myDataType = dataType;
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Blank input is stored as null, so export never writes an empty DefaultExpression and null
      // stays the single "no default" value.
      myDefaultExpression = StringUtil.nullize(defaultExpression);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short __position = myPosition;
      // Position 0 is the default and is not exported; a missing "Position" key reads back as
      // (short) 0.
      if (__position != 0) {
        consumer.accept("Position", PropertyConverter.export(__position));
      }

      String __name = getName();
      // NO_NAME is the default name; it is left out on export and restored by importProperties
      // when the key is absent.
      if (__name != null && !H2ImplModel.eq(__name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(__name));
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
      // IN is the default direction and is omitted; import falls back to IN, which matches the
      // field initializer.
      if (argumentDirection != null && !H2ImplModel.eq(argumentDirection, ArgumentDirection.IN)) {
        consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
      }

      DataType dataType = myDataType;
      // NO_DATA_TYPE marks "no type"; it is omitted on export and is the import fallback.
      if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
        consumer.accept("DataType", PropertyConverter.export(dataType));
      }

      String defaultExpression = myDefaultExpression;
      // Unlike the other properties this one is compared only with null, which holds up because
      // the setter turns blanks into null.
      if (defaultExpression != null) {
        consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String __position = _properties.get("Position");
      String __name = _properties.get("Name");
      String __nameSurrogate = _properties.get("NameSurrogate");
      String __nameScripted = _properties.get("NameScripted");
      String __nameQuoted = _properties.get("NameQuoted");
      String __outdated = _properties.get("Outdated");
      String __argumentDirection = _properties.get("ArgumentDirection");
      String __dataType = _properties.get("DataType");
      String __defaultExpression = _properties.get("DefaultExpression");

      // Each value goes through its setter, so DefaultExpression is nullized here as well.
      setPosition(__position != null ? PropertyConverter.importShort(__position) : (short) 0);
      setName(__name != null ? PropertyConverter.importString(__name) : ModelConsts.NO_NAME);
      setNameSurrogate(__nameSurrogate != null ? PropertyConverter.importBoolean(__nameSurrogate) : false);
      setNameScripted(__nameScripted != null ? PropertyConverter.importBoolean(__nameScripted) : false);
      setNameQuoted(__nameQuoted != null ? PropertyConverter.importBoolean(__nameQuoted) : false);
      setOutdated(__outdated != null ? PropertyConverter.importBoolean(__outdated) : false);
      setArgumentDirection(__argumentDirection != null ? PropertyConverter.importArgumentDirection(__argumentDirection) : ArgumentDirection.IN);
      setDataType(__dataType != null ? PropertyConverter.importDataType(__dataType) : ModelConsts.NO_DATA_TYPE);
      setDefaultExpression(__defaultExpression != null ? PropertyConverter.importString(__defaultExpression) : null);
    }

    /**
     * Parallel to _DEFAULTS below and sorted by property name; each default must keep the same
     * index as its property (for example POSITION, last, pairs with (short) 0).
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = {
      ARGUMENT_DIRECTION,
      DATA_TYPE,
      DEFAULT_EXPRESSION,
      NAME,
      NAME_QUOTED,
      NAME_SCRIPTED,
      NAME_SURROGATE,
      OUTDATED,
      POSITION,
    };

    /**
     * Must agree with the import fallbacks and the export skip tests: IN, NO_DATA_TYPE, null,
     * NO_NAME, four false flags, then 0.
     */
    final static Object[] _DEFAULTS = {
      ArgumentDirection.IN,
      ModelConsts.NO_DATA_TYPE,
      null,
      ModelConsts.NO_NAME,
      false,
      false,
      false,
      false,
      (short) 0,
    };

    final static BasicMetaReference<H2Argument, ?>[] _REFERENCES = null;
    final static long _INTERNAL = 3L;
  }


  /**
   * Root of the H2 model tree; its only child family is the databases, so DATABASE is the one kind
   * that familyOf, getFamilyKinds and getFamilies expose.
   */
  static final class Root extends BaseRoot<H2Root> implements H2Root {
    H2ImplModel myModel;
    private final BaseNamingFamily<? extends H2Database, Database> myDatabases;

    private Root(@NotNull H2ImplModel model) {
      super();
      myModel = model;
      // The family builds its elements with Database::new and is created once here, so
      // getDatabases always returns this same instance.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<H2Root, Root> getParentFamily() {
      // The root is not a member of any family, so there is no parent family to return.
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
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
    public @NotNull H2ImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens each family into its elements; with the single databases family this yields all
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
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull BasicMetaObject<H2Root> getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Database> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than DATABASE, including ROOT itself, gets null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Resolves the database through the parent and returns null when there is none.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // The setters return early when the value is unchanged, so modifying(true) runs only for a
      // real change and a same-value set never marks the model as modified.
      if (myDelegate.isOutdated() == outdated) return;
      // modifying(true) is called before the delegate is written, so the change is announced
      // before the new value is stored.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq is used here rather than equals because both the stored version and the new one may be
      // null.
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
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Every H2 root reports upper casing regardless of what was set, because setDefaultCasing
      // stores nothing.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the casing is fixed, so the value is ignored
    }
  }

  /**
   * Model wrapper for an H2 database that owns the schema, user, role and collation families;
   * names and flags are read from and written to the delegate.
   */
  static final class Database
    extends BaseModel.BaseRegularNamedElement<H2Database>
    implements H2Database {
    private final BaseModel.BaseNamingFamily<? extends H2Schema, Schema> mySchemas;
    private final BaseModel.BaseNamingIdentifyingFamily<? extends H2User, User> myUsers;
    private final BaseModel.BaseNamingIdentifyingFamily<? extends H2Role, Role> myRoles;
    private final BaseModel.BaseNamingFamily<? extends H2Collation, Collation> myCollations;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseModel.BaseFamily<H2Database, Database> parentFamily, @Nullable H2Database delegate) {
      super(parentFamily, delegate);
      // Each family is created with this database as owner and a constructor reference that builds
      // its elements.
      mySchemas = new BaseModel.BaseNamingFamily<H2Schema, Schema>(this, ObjectKind.SCHEMA, H2ImplModel.Schema::new);
      myUsers = new BaseModel.BaseNamingIdentifyingFamily<H2User, User>(this, ObjectKind.USER, H2ImplModel.User::new);
      myRoles = new BaseModel.BaseNamingIdentifyingFamily<H2Role, Role>(this, ObjectKind.ROLE, H2ImplModel.Role::new);
      myCollations = new BaseModel.BaseNamingFamily<H2Collation, Collation>(this, ObjectKind.COLLATION, H2ImplModel.Collation::new);
    }

    @Override
    @NotNull
    public Root getParent() {
      // The parent family's owner is always the Root, since databases are created only inside the
      // root's database family.
      @SuppressWarnings("unchecked") Root _result = (Root)getParentFamily().owner;
      return _result;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<H2Database, Database> getParentFamily() {
      //noinspection unchecked
      return (BaseModel.BaseNamingFamily<H2Database, Database>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((H2Database)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((H2Database)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are all elements of all four families, in the order returned by getFamilies.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies and familyOf.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.USER, ObjectKind.ROLE, ObjectKind.COLLATION);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myUsers, myRoles, myCollations);
    }

    public boolean hasChildren() {
      // True when at least one of the four families holds an element.
      return !mySchemas.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty() || !myCollations.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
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

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // A database sits above schemas, so it has no schema of its own.
      return null;
    }

    @NotNull
    @Override
    public Database getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends H2Schema> getSchemas() {
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends H2User> getUsers() {
      return myUsers;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends H2Role> getRoles() {
      return myRoles;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends H2Collation> getCollations() {
      return myCollations;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@SuppressWarnings("NullableProblems") @NotNull ObjectKind kind) {
      // Returns null for any kind other than the four families this database owns.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return ((H2Database)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name neither marks
      // the model modified nor triggers rename handling.
      if (((H2Database)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is in place.
      String oldName = getName();

      ((H2Database)myDelegate).setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return ((H2Database)myDelegate).isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
      if (((H2Database)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((H2Database)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return ((H2Database)myDelegate).isNameScripted();}

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((H2Database)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((H2Database)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return ((H2Database)myDelegate).isNameQuoted();}

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((H2Database)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((H2Database)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {return ((H2Database)myDelegate).isOutdated();}

    @Override
    public void setOutdated(boolean outdated) {
      if (((H2Database)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((H2Database)myDelegate).setOutdated(outdated);
    }

    private boolean mySubstituted = false;

    public boolean isSubstituted() {return mySubstituted;}

    public void setSubstituted(boolean substituted) {
      // Unlike the delegate-backed flags, this flag lives in the wrapper itself and calls
      // modifying(false) rather than modifying(true).
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      H2GeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {return ((H2Database)myDelegate).isCurrent();}

    @Override
    public void setCurrent(boolean current) {
      if (((H2Database)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((H2Database)myDelegate).setCurrent(current);
    }

    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Long.MIN_VALUE marks an element with no object id, so it is never stored; otherwise every
      // unidentified element would share one map slot and overwrite the last.
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.put(objectId, identifiedElement);
    }

    /**
     * Index from object id to element within this database; a second element registered under the
     * same id replaces the first.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long objectId) {
      // Mirrors the guard in registerIdentifiedElement: ids equal to Long.MIN_VALUE were never
      // stored, so there is nothing to remove.
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.remove(objectId);
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for an unregistered id, including Long.MIN_VALUE, since that id is never put
      // into the map.
      return myIdentifiedElements.get(objectId);
    }
  }


  /**
   * User stores its state in a delegate. Each setter returns early when the value is unchanged and
   * otherwise calls modifying(true) before writing.
   */
  static final class User extends BaseRegularNamedElement<H2User> implements H2User {

    private User(@NotNull BaseFamily<H2User, User> parentFamily, @Nullable H2User delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Database getParent() {
      // The owner of the parent family is assumed to be a Database; any other owner throws
      // ClassCastException.
      return (Database)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<H2User, User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2User, User>)super.getParentFamily();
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

    @NotNull
    @Override
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @SuppressWarnings("RedundantCast")
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A user has no child families, so its children, family kinds and families are always empty.
      @SuppressWarnings({"unchecked"}) final JBIterable<? extends BasicModElement> result = JBIterable.empty();
      return result;
    }

    @Override
    @NotNull
    @SuppressWarnings({"RedundantCast", "unchecked"})
    public List<ObjectKind> getFamilyKinds() {
      return (List<ObjectKind>)(List)Collections.emptyList();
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // The database may be null here, and then there is no schema either.
      final H2Database _version = getDatabase();
      return _version != null ? _version.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, no kind can be resolved, so this always returns null.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal ids return early, so no modification is signalled and the database registry is left
      // untouched.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) is called before any state changes, so it runs while the old id is still
      // in effect.
      modifying(true);
      final Database parent = (Database)getDatabase();
      // Deregister under the old id before the delegate changes, otherwise the old id stays
      // registered, because getObjectId() reads the delegate and would already return the new id.
      parent.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-register under the new id so lookups by id on the database keep finding this user after
      // the change.
      parent.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An identical name is a no-op, so handleRename and modifying(true) run only on a real
      // change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Capture the old name before the delegate is updated; handleRename needs it, and getName()
      // reads the delegate.
      final String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // Comments may be null, so they are compared with a null-aware equality rather than
      // equals().
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public boolean isAdmin() {
      return myDelegate.isAdmin();
    }

    @Override
    public void setAdmin(boolean admin) {
      if (myDelegate.isAdmin() == admin) return;
      modifying(true);
      myDelegate.setAdmin(admin);
    }
  }


  /**
   * A role is a leaf element with no child families. getChildren, getFamilies and getFamilyKinds
   * are always empty, and familyOf always returns null. Its parent family identifies members by
   * object id as well as by name.
   */
  final static class Role extends BaseRegularNamedElement<H2Role> implements H2Role {
    /**
     * Registers this role with its database under its object id when it is built, so lookups by id
     * find it from then on. setObjectId must keep that registration in step with the id.
     */
    private Role(@NotNull BaseFamily<H2Role, Role> parentFamily, @Nullable H2Role _delegate) {
      super(parentFamily, _delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Database getParent() {
      // The owner of the parent family is always a Database, so this cast holds as long as roles
      // are only created inside a database's family.
      return (Database)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<H2Role, Role> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Role, Role>)super.getParentFamily();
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
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Without an argument, identity always includes surrogate names.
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

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // Returns null when there is no database. Otherwise the schema comes from the database, not
      // from the role itself.
      H2Database d = getDatabase();
      return d != null ? d.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id again is a no-op. This avoids marking the model modified and avoids a
      // deregister/register pair for nothing.
      if (objectId == myDelegate.getObjectId()) return;
      modifying(true);
      // The order matters: deregister under the old id, change the id, then register under the new
      // one. If the id changed first, the old entry would stay behind under an id nobody can
      // remove it by, and the element would be listed twice.
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns early, so handleRename is never called with an old
      // name equal to the new one. The comparison is case-sensitive, so "Admin" to "ADMIN" counts
      // as a rename.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before any state changes, so the model is marked modified ahead of
      // the write. A call that returns early above never marks it.
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // it to update whatever was indexed under the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so only real changes mark the
      // model modified.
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
      // Comments may be null, so they are compared with eq rather than equals. Going from null to
      // null is a no-op; going from null to "" counts as a change.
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
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }
  }

  /**
   * A collation is a leaf element like Role, but its parent family only names its members. It has
   * no object id and is never registered with the database by id.
   */
  final static class Collation extends BaseRegularNamedElement<H2Collation> implements H2Collation {
    private Collation(@NotNull BaseFamily<H2Collation, Collation> parentFamily, @Nullable H2Collation _delegate) {
      super(parentFamily, _delegate);
    }

    @NotNull
    @Override
    public Database getParent() {
      return (Database)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public BaseNamingFamily<H2Collation, Collation> getParentFamily() {
      return (BaseNamingFamily<H2Collation, Collation>)super.getParentFamily();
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
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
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

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Unlike Role, the comment is not stored on the delegate. Reads and writes go through
      // H2GeneratedModelUtil, and this setter does no equality check or modifying(true) call of
      // its own.
      return H2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // The auto-created flag is computed by H2GeneratedModelUtil rather than read from the
      // delegate. No setter is defined here.
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      H2Database d = getDatabase();
      return d != null ? d.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so only real changes mark the
      // model modified.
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
  }


  /**
   * Schema node of the H2 model: holds one child family per object kind and forwards its stored
   * properties to myDelegate, adding only change tracking and the substituted flag.
   */
  static final class Schema extends BaseRegularNamedElement<H2Schema> implements H2Schema {
    private boolean mySubstituted = false;
    /**
     * Each family is created with this schema as owner and a factory for its element type; the
     * kind passed here is what familyOf maps back to the same field.
     */
    private final BaseNamingIdentifyingFamily<? extends H2Sequence, Sequence> mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    /**
     * Domains are filed under ObjectKind.OBJECT_TYPE, not a separate domain kind, so lookups by
     * kind must use OBJECT_TYPE to reach them.
     */
    private final BaseNamingIdentifyingFamily<? extends H2Domain, Domain> myDomains = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, Domain::new);
    private final BaseNamingIdentifyingFamily<? extends H2Table, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends H2View, View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    /**
     * Routines and aggregates use a naming-only family, unlike the other kinds, which also
     * identify their elements.
     */
    private final BaseNamingFamily<? extends H2Routine, Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends H2Aggregate, Aggregate> myAggregates = new BaseNamingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<? extends H2Constant, Constant> myConstants = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CONSTANT, Constant::new);
    private final BaseNamingIdentifyingFamily<? extends H2Synonym, Synonym> mySynonyms = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<H2Schema, Schema> parentFamily, @Nullable H2Schema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is cast to Database, so a schema may only be placed in a family
      // owned by a Database.
      return ((Database)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<H2Schema, Schema> getParentFamily() {
      return (BaseNamingFamily<H2Schema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, flattened in the order getFamilies returns
      // them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list, getFamilies, hasChildren and familyOf in step: same kinds, same order, one
      // entry per family field.
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE,
                           ObjectKind.AGGREGATE, ObjectKind.CONSTANT, ObjectKind.SYNONYM);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySequences, myDomains, myTables, myViews, myRoutines, myAggregates, myConstants, mySynonyms);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one family holds an element; an empty schema with all eight families
      // empty returns false.
      return !mySequences.isEmpty() || !myDomains.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() ||
             !myRoutines.isEmpty() || !myAggregates.isEmpty() || !myConstants.isEmpty() || !mySynonyms.isEmpty();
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

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // A schema is its own schema, so code that walks up to the enclosing schema stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Sequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Domain> getDomains() {
      return myDomains;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Table> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2View> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Routine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Aggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Constant> getConstants() {
      return myConstants;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Synonym> getSynonyms() {
      return mySynonyms;
    }

    /**
     * Returns null for any kind this schema has no family for, for example SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.OBJECT_TYPE) return myDomains;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.AGGREGATE) return myAggregates;
      if (kind == ObjectKind.CONSTANT) return myConstants;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying, so no change is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs it after
      // the new name is stored.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters follow one pattern: return on an equal value, call modifying(true), then write to
      // the delegate; skipping the equality check would record changes that did not happen.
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
      // The comment may be null, so it is compared with eq rather than equals.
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the delegated setters, this passes false to modifying, and the flag lives in this
      // object rather than in myDelegate.
      modifying(false);
      mySubstituted = substituted;
      // Runs after the field is written, so setSubstituted sees the new value.
      H2GeneratedModelUtil.setSubstituted(this);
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
      // The timestamp may be null, so it is compared with eq before recording a change.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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
  }


  /**
   * Model element for an H2 sequence inside a schema; every property lives in the delegate, and
   * this wrapper adds change tracking and registration in the database's id index.
   */
  final static class Sequence extends BaseRegularNamedElement<H2Sequence> implements H2Sequence {
    private Sequence(@NotNull BaseFamily<H2Sequence, H2ImplModel.Sequence> parentFamily,
                     @Nullable H2Sequence delegate) {
      // Registration needs the parent family already set by super, because getDatabase walks up
      // through the parent schema; moving it earlier would have no database to register with.
      super(parentFamily, delegate);
      ((H2ImplModel.Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getParent() {
      // The owner of a sequence family is always a Schema; the cast fails if the element is put in
      // a family owned by anything else.
      return (H2ImplModel.Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<H2Sequence, Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Sequence, Sequence>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A sequence is a leaf: it has no children, child families or family kinds, and familyOf
     * always returns null.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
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

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * Same as identity(true), so surrogate names are part of the identity string.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull
    boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull
    String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull
    String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull
    String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null branch only matters if getParent breaks its non-null contract; setObjectId casts
      // this result without a check.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setters return early when the value is unchanged, so modifying(true) is reached only for a
      // real change.
      if (myDelegate.getObjectId() == objectId) return;
      // Runs before the delegate is touched, so the change is recorded while the old state is
      // still in place.
      modifying(true);
      Database database = ((Database)getDatabase());
      // The old id must be removed before the delegate changes, since getObjectId reads the
      // delegate; afterwards the old key could no longer be found and would stay mapped to this
      // element.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-registers under the new id so lookups by id keep finding this element.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Captured after the equality check but before the delegate is updated; handleRename needs
      // the previous name to update whatever is keyed by it.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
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

    @NotNull
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      // equals is called on the current value, which getSequenceIdentity declares non-null.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    @Override
    public void setCacheSize(long cacheSize) {
      if (myDelegate.getCacheSize() == cacheSize) return;
      modifying(true);
      myDelegate.setCacheSize(cacheSize);
    }

    @Override
    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    @Override
    public void setCycled(boolean cycled) {
      if (myDelegate.isCycled() == cycled) return;
      modifying(true);
      myDelegate.setCycled(cycled);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }
  }


  /**
   * H2 domain model element; delegates its properties to the wrapped H2Domain.
   */
  static final class Domain extends BaseRegularNamedElement<H2Domain> implements H2Domain {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }

    private Domain(@NotNull BaseFamily<H2Domain, Domain> parentFamily, @Nullable H2Domain delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is always cast to Schema, so a Domain can only live in a
      // schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<H2Domain, Domain> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Domain, Domain>)super.getParentFamily();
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
    @NotNull
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children by kind are resolved by the shared utility, while getChildren below always
      // reports none, because a domain has no families of its own.
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes surrogate names.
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

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError ... errors) {
      // Varargs convenience form; an empty call sets an empty error list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so this null branch only matters if the parent family has
      // no owner at that point.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A domain owns no child families, so every kind maps to null.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Changing the id first moves the element in the database's id registry: the old id is
      // deregistered before the delegate changes and the new one registered after, so the registry
      // never holds this element under a stale id. Reading the id after the delegate call makes
      // the second registration use the new value.
      if (myDelegate.getObjectId() == objectId) return;
      // The equality check above returns before this call, so setting the current value neither
      // marks the model modified nor touches the registry. The other setters follow the same
      // check-then-modify order.
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Only the current name is dereferenced here, and the parameter is declared not null.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated so that the rename handler gets
      // both the previous name and, through this element, the new one.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // Comments may be null, so they are compared with eq rather than equals; a null-to-null
      // assignment is a no-op.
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
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
  }


  // tables

  static final class Table extends BaseRegularNamedElement<H2Table> implements H2Table {
    private Table(@NotNull BaseFamily<H2Table, Table> parentFamily, @Nullable H2Table delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * Each family is created with this table as owner and a constructor reference for its element
     * type; getFamilies, getFamilyKinds, familyOf and hasChildren must all cover the same six
     * families.
     */
    private final BasePositioningNamingFamily<? extends H2TableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<? extends H2Index, Index> myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends H2Key, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends H2ForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends H2Check, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingIdentifyingFamily<? extends H2Trigger, Trigger> myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of the parent family is cast to Schema; a table placed in a family owned by
      // anything else fails here with a ClassCastException.
      final Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<H2Table, Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Table, Table>)super.getParentFamily();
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
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies())
        .flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Order matches getFamilies one for one, so index i of both lists describes the same family.
      return Arrays.asList(
        ObjectKind.COLUMN,
        ObjectKind.INDEX,
        ObjectKind.KEY,
        ObjectKind.FOREIGN_KEY,
        ObjectKind.CHECK,
        ObjectKind.TRIGGER
      );
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // getChildren flattens these in this order, so children come out as columns, then indices,
      // keys, foreign keys, checks and triggers.
      return Arrays.asList(
        myColumns,
        myIndices,
        myKeys,
        myForeignKeys,
        myChecks,
        myTriggers
      );
    }

    public boolean hasChildren() {
      // True as soon as any one of the six families holds an element; a table with none of them
      // reports no children.
      return !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Identity includes surrogate parts by default.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Null-tolerant even though getParent is marked not null; a null parent yields a null
      // database.
      final BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends H2TableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Index> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Key> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2ForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Check> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Trigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal id returns early, so an unchanged id neither marks the model modified nor
      // re-registers the element.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Deregister under the old id before the delegate changes; after setObjectId, getObjectId()
      // returns the new id, and the old registry entry would be left pointing at this table.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Register again under the new id so id lookups in the database keep finding this table,
      // matching what the constructor did for the initial id.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early, so setting the same name neither marks the model modified nor
      // triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives both the new
      // name, through this, and the previous one.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter compares with the current delegate value first and calls modifying(true) only
      // on a real change, so repeated sets of the same value leave the model untouched.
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
      // eq is used rather than equals because the comment may be null on either side.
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

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }

  
  /**
   * Column element of an H2 table. Reads go straight to the delegate; every setter returns early
   * when the value is unchanged and otherwise calls modifying(true) before writing, so only real
   * changes mark the model as modified.
   */
  final static class TableColumn extends BaseRegularNamedElement<H2TableColumn> implements H2TableColumn {
    private TableColumn(@NotNull BaseFamily<H2TableColumn, TableColumn> parentFamily, @Nullable H2TableColumn delegate) {
      super(parentFamily, delegate);
    }

    
    @Override
    @NotNull
    public Table getParent() {
      // The owner of the positioning family is the table that holds this column; it is cast
      // without a check, so a column must only ever be placed in a table's column family.
      Table owner = (Table)getParentFamily().owner;
      assert owner != null;
      return owner;
    }
    
    @Override
    @NotNull
    public BasePositioningNamingFamily<H2TableColumn, TableColumn> getParentFamily() {
      // Columns are always kept in a positioning naming family, which orders them by position and
      // indexes them by name.
      return (BasePositioningNamingFamily<H2TableColumn, TableColumn>)super.getParentFamily();
    }

    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      assert parent != null;
      return parent;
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
    public H2ImplModel getModel() {
      H2ImplModel model = getParent().getModel();
      assert model != null;
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      assert result != null;
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      assert iterable != null;
      return iterable;
    }

    
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      assert list != null;
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      assert list != null;
      return list;
    }

    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      assert objectKind != null;
      return objectKind;
    }

    
    /**
     * Columns are leaves of the model tree, consistent with the empty children, family kinds and
     * families below.
     */
    public boolean hasChildren() {
      return false;
    }

    
    @Override
    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    
    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    
    @Override
    @NotNull
    public String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      String identity = identity(true);
      assert identity != null;
      return identity;
    }
    
    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = H2GeneratedModelUtil.getPredecessors((BasicElement)this);
      assert predecessors != null;
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    
    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      assert displayOrder != null;
      return displayOrder;
    }

    
    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      assert identity != null;
      return identity;
    }

    
    @NotNull
    public String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      assert displayName != null;
      return displayName;
    }

    @Override
    public boolean isAutoInc() {
      return H2GeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      H2GeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return H2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      H2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Resolves through the owning table; null only if that table has no parent chain to a
      // database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public H2Schema getSchema() {
      H2Table table = getTable();
      // Schema comes from the table, so a column with no table yields null rather than failing.
      return table != null ? table.getSchema() : null;
    }

    
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child families exist for a column, whatever kind is asked for.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Positions are shorts; an unchanged position leaves the model untouched.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      assert name != null;
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Early exit on an equal name avoids marking the model modified and avoids a rename
      // notification for a no-op.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // it to reconcile anything keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the new name is stored, so the handler sees the element under its new name
      // together with the old one.
      H2GeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comment may be null on either side, so the null-tolerant eq helper is used instead of
      // equals.
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    @NotNull
    @Override
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      assert dataType != null;
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The delegate's data type is expected to be non-null here, since equals is called on it
      // directly.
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

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // Sequence identity is nullable; eq treats two nulls as equal, so clearing an already empty
      // value does not mark the model modified.
      if (H2ImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Nullable default expression, compared with the null-tolerant eq for the same reason as the
      // comment.
      if (H2ImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Nullable
    @Override
    public String getCheckExpression() {
      return myDelegate.getCheckExpression();
    }

    @Override
    public void setCheckExpression(@Nullable String checkExpression) {
      // Nullable check expression, compared with the null-tolerant eq before any modification is
      // recorded.
      if (H2ImplModel.eq(myDelegate.getCheckExpression(), checkExpression)) return;
      modifying(true);
      myDelegate.setCheckExpression(checkExpression);
    }

    
  }


  // Model element of an H2 view; its state lives in the delegate, its columns in myColumns.
  static final class View extends BaseRegularNamedElement<H2View> implements H2View {

    /**
     * Columns keep their position as well as their name, so their order is part of the view's
     * state.
     */
    private final BasePositioningNamingFamily<? extends H2ViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<H2View, View> parentFamily,
                @Nullable H2View delegate) {

      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<H2View, View> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2View, View>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((H2View)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((H2View)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children are the elements of every family in getFamilies, flattened in order. With only
      // the column family, this yields the view's columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends @NotNull BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * This varargs overload wraps the array with Arrays.asList and passes it to the List setter.
     * An empty call sets an empty error list.
     */
    public void setErrors(SourceError ... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return H2GeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      H2GeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      // isAutoCreated reads the value through getAutoCreated, since the helper names it
      // differently.
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared non-null, but the null check keeps this method from throwing if
      // the parent family has no Schema owner.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices, keys, foreign keys or checks, so each of these getters returns the
      // shared empty NullFamily. The raw cast is needed to fit the element type each getter
      // declares.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends H2ViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only family a view owns, and every other kind gives null. This must match
      // getFamilyKinds and getFamilies.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((H2View)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal IDs return before modifying(true), so setting the same ID never marks the model
      // changed or touches the registry.
      if (((H2View)myDelegate).getObjectId() == objectId) return;
      // The model is marked modified before the ID changes, so the old and new values are both
      // seen as part of one modification.
      modifying(true);
      Database database = ((Database)getDatabase());
      // Deregister under the old ID before the delegate changes; after the setter, getObjectId()
      // returns the new ID and the old entry could no longer be found.
      database.deregisterIdentifiedElement(getObjectId());
      ((H2View)myDelegate).setObjectId(objectId);
      // Re-register under the new ID so lookups by ID keep resolving to this view; a view is held
      // in the registry under exactly one ID at a time.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((H2View)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setters compare with the current value first and return on no change, so modifying(true)
      // is only called for real changes. The same pattern is used in every setter below.
      if (((H2View)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated because handleRename needs both
      // the old name and the renamed element.
      String oldName = getName();
      ((H2View)myDelegate).setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((H2View)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((H2View)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((H2View)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((H2View)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((H2View)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((H2View)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((H2View)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((H2View)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((H2View)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((H2View)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable, so it is compared with eq rather than equals; two nulls count as
      // equal and trigger no modification.
      if (H2ImplModel.eq(((H2View)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((H2View)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((H2View)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((H2View)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((H2View)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((H2View)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((H2View)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((H2View)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((H2View)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((H2View)myDelegate).isSystem() == system) return;
      modifying(true);
      ((H2View)myDelegate).setSystem(system);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }
  }


  /**
   * A view column as a model element: the delegate holds the stored values, and this wrapper
   * handles the change notification and the parent and family links.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<H2ViewColumn> implements H2ViewColumn {
    private ViewColumn(@NotNull BaseModel.BaseFamily<H2ViewColumn, ViewColumn> parentFamily, @Nullable H2ViewColumn myDelegate) {
      super(parentFamily, myDelegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is always cast to View; a view column placed in a family
      // owned by anything else fails here with ClassCastException.
      return (View) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<H2ViewColumn, ViewColumn> getParentFamily() {
      // The cast relies on view columns always living in a positioning naming family, which keeps
      // them ordered by position.
      return (BaseModel.BasePositioningNamingFamily<H2ViewColumn, ViewColumn>) super.getParentFamily();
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    // a view column has no child families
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return H2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      H2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return H2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      H2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so this null check only guards a broken parent link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema is reached through the view, and it is null when no view is found.
      H2View view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A view column owns no child families, so no kind has a family here.
      return null;
    }

    /**
     * The position is a short, so column positions are limited to 32767.
     */
    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change and an equal assignment leaves the element unmarked.
      if (myDelegate.getPosition() == _position) return;
      // modifying(true) is called before the delegate is written, so the change is announced while
      // the old value is still in place.
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Name comparison is exact and case sensitive, so a change of case alone counts as a rename.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is read before the delegate changes so that handleRename receives the
      // previous name; reading it after setName would pass the new one.
      String oldValue = getName();
      myDelegate.setName(_name);
      H2GeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (myDelegate.isNameScripted() == isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (myDelegate.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(isNameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // The comment may be null on either side, so the check goes through eq rather than equals on
      // the stored value.
      if (H2ImplModel.eq(myDelegate.getComment(), _comment)) return;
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
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // Data types are compared with equals, so a distinct but equal DataType instance does not
      // mark the element modified.
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) return;
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

  }


  /**
   * Index element of a table; stored properties live in the delegate, and derived properties are
   * computed by H2GeneratedModelUtil.
   */
  static final class Index  extends BaseRegularNamedElement<H2Index> implements H2Index {
    /**
     * Registers the new index with the database under its object id as soon as it is built, so a
     * lookup by id finds it right away.
     */
    private Index(@NotNull BaseFamily<H2Index, Index> parentFamily, @Nullable H2Index delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is always cast to Table, so an index can only be placed in
      // a family that a table owns.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<H2Index, Index> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Index, Index>)super.getParentFamily();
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
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      return false;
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
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getCondition() {
      return H2GeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      H2GeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return H2GeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      H2GeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isFunctionBased() {
      return H2GeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      H2GeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs form; the array is wrapped by Arrays.asList, a fixed-size view over it.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public BasicDatabase getDatabase() {
      // A null parent is allowed for here, but getParent is declared non-null, so this check only
      // matters if that contract is not kept.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema comes from the index's table; when there is no table, the result is null rather
      // than a failure.
      H2Table table = ((H2Index)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // An index holds no child families, so no kind maps to a family; this matches the empty
      // getFamilies and getChildren.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The database's id registry must stay in step with the id: the entry under the old id is
     * removed before the change, and the element is registered again under the new id.
     */
    @Override
    public void setObjectId(long objectId) {
      // Setting the id it already has does nothing, so the element is not marked as modified and
      // the registry is left alone.
      if (myDelegate.getObjectId() == objectId) return;
      // Every setter calls modifying before it writes the delegate, and only when the value really
      // changes.
      modifying(true);
      Database database = (Database) getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * A rename goes through handleRename with the old name, so anything keyed by the name can be
     * updated too.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate changes, or handleRename would receive the
      // new name.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used so that two null comments count as equal and no change is recorded.
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    /**
     * Despite the nullable annotation, a null list throws here, because isEmpty is called on it
     * first.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // An empty list replacing an empty list counts as no change. Any other input is recorded as
      // a change, even when the list equals the current one.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Varargs form that builds a fixed-size list from the array.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    /**
     * Same rules as setColNames: null throws, and only empty replacing empty is skipped.
     */
    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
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

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }
  }

  /**
   * A named key element of an H2 model whose stored state lives in the delegate; this class adds
   * parent lookup, change tracking and calls into the shared model utilities.
   */
  static final class Key extends BaseRegularNamedElement<H2Key>
    implements H2Key {
    private Key(@NotNull BaseFamily<H2Key, Key> family,  @Nullable H2Key delegate) {
      super(family, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public @NotNull Table getParent() {
      BaseNamingFamily<H2Key, Key> parentFamily = getParentFamily();
      // The owner of the naming family that holds this key is the table, so the parent is found
      // through the family and not stored on the key.
      Table owner = (Table)parentFamily.owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2Key, Key> getParentFamily() {
      BaseNamingFamily<H2Key, Key> parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      BasicElement parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      // The model is reached through the owning table, so a key always belongs to the same model
      // as its table.
      H2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return (H2ImplModel) model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind familyKind) {
      JBIterable<? extends BasicModElement> iterable = H2GeneratedModelUtil.getDasChildren((BasicModElement) this, familyKind);
      if (iterable == null) {
        $$$reportNull$$$0(8);
      }
      return iterable;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Keys have no child families, so the children, family kinds and families are all empty and
      // hasChildren is false.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The public identity includes surrogate names; call identity(false) to leave them out.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // The display order string comes from the key-specific utility overload, so keys sort by key
      // rules and not by the generic element order.
      String displayName = H2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
      if (displayName == null) {
        $$$reportNull$$$0(14);
      }
      return displayName;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return H2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      H2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // The auto-created state is only read here; there is no setter for it on the key.
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is taken from the parent table.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema is taken from the key's table, and it is null when there is no table.
      H2Table table = ((H2Key) this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The modification flag is raised before the delegate changes, and this order is followed by
      // every setter here; each one returns early when the value would not change.
      modifying(true);

      // The old name must be read before the delegate is updated, because handleRename receives it
      // to relate the element's previous name to its new one.
      String oldName = getName();
      myDelegate.setName(name);

      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The name flags (surrogate, scripted, quoted) and the outdated and primary flags each
      // return early when unchanged, so only a real change marks the element modified.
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
      // eq is used instead of equals because either comment may be null, so a null-to-null change
      // counts as no change.
      if (eq(myDelegate.getComment(), comment)) {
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

    @Override
    public @NotNull List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The change is skipped only when both the new and the current column lists are empty; any
      // other call, even with equal non-empty contents, marks the element modified and replaces
      // the delegate's list.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array in a fixed-size list view and applies the same rule as
      // the list setter.
      setColNames(Arrays.asList(colNames));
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
      // The underlying index is resolved by the utility; getUnderlyingIndexName and its setter
      // work with the name alone.
      return (BasicModIndex) H2GeneratedModelUtil.getUnderlyingIndex(this);
    }
  }

  /**
   * Foreign key model element: wraps an H2ForeignKey delegate and exposes its names,
   * referenced columns and cascade rules.
   */
  static final class ForeignKey extends BaseRegularNamedElement<H2ForeignKey> implements H2ForeignKey {
    private ForeignKey(@NotNull BaseFamily<H2ForeignKey, ForeignKey> parentFamily, @Nullable H2ForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // A foreign key always lives in a family owned by its table, so the owner is cast to Table
      // without a check.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2ForeignKey, ForeignKey> getParentFamily() {
      // The parent family of a foreign key is a naming family, which is what rename handling and
      // name lookups rely on.
      return (BaseNamingFamily<H2ForeignKey, ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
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
    public @NotNull H2ImplModel getModel() {
      // The key has no model reference of its own and resolves it through its table.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children are computed by the shared utility, while getChildren below reports none. The
      // two views can differ in what they enumerate.
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A foreign key owns no child families, so the model-level child list is always empty.
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Display order is derived from the key's column list, hence the view as a column-bearing
      // element.
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are the elements this key depends on, derived by the shared utility from the
      // key's references.
      return H2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    /**
     * No object kind maps to a family here. Callers get null for every kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String s) {
      // Unchanged names return before modifying(true), so assigning the current name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(s)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives
      // both this element, now holding the new name, and the previous one.
      String oldName = getName();
      myDelegate.setName(s);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String s) {
      // eq compares possibly-null strings, so clearing an already absent comment is a no-op and
      // causes no modification.
      if (eq(myDelegate.getComment(), s)) return;
      modifying(true);
      myDelegate.setComment(s);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean b) {
      // Each boolean setter compares against the delegate first, so modifying(true) fires only on
      // an actual change of value.
      if (myDelegate.isOutdated() == b) return;
      modifying(true);
      myDelegate.setOutdated(b);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean b) {
      if (myDelegate.isNameSurrogate() == b) return;
      modifying(true);
      myDelegate.setNameSurrogate(b);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean b) {
      if (myDelegate.isNameScripted() == b) return;
      modifying(true);
      myDelegate.setNameScripted(b);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean b) {
      if (myDelegate.isNameQuoted() == b) return;
      modifying(true);
      myDelegate.setNameQuoted(b);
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
    public @Nullable H2Schema getSchema() {
      // The schema comes from the table reached through getTable. When no table is found, the
      // schema is null rather than an exception.
      H2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes surrogate parts. Use identity(false) to leave them out.
      return identity(true);
    }

    /**
     * The flag selects whether surrogate parts take part in the identity string.
     */
    public @NotNull String identity(boolean includeSurrogates) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includeSurrogates);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      // Only two empty lists short-circuit. Any non-empty argument marks the element modified even
      // when it equals the stored list, because contents are not compared.
      if (_colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(_colNames);
    }

    public void setColNames(String... colNames) {
      // Varargs convenience. Arrays.asList gives a fixed-size list backed by the array, and it is
      // passed to the delegate as is.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String _refSchemaName) {
      if (eq(myDelegate.getRefSchemaName(), _refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(_refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String _refTableName) {
      if (eq(myDelegate.getRefTableName(), _refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(_refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String _refKeyName) {
      if (eq(myDelegate.getRefKeyName(), _refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(_refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> _refColNames) {
      // Same rule as the key's own columns: only an empty-to-empty assignment is skipped, and
      // equal non-empty lists still count as a modification.
      if (_refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(_refColNames);
    }

    public void setRefColNames(String... refColNames) {
      // Varargs convenience for referenced columns. The same fixed-size list is handed straight to
      // the delegate.
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // CascadeRule values are non-null on both sides, so equals can be called on the stored rule
      // directly; an equal rule leaves the element unmodified.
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
   * A check constraint element of an H2 model. It is always owned by a table and has no child
   * families. Stored state lives in the delegate, and shared behaviour goes through
   * H2GeneratedModelUtil.
   */
  static final class Check extends BaseModel.BaseRegularNamedElement<H2Check> implements H2Check {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    private Check(@NotNull BaseFamily<H2Check, Check> parentFamily, @Nullable H2Check delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so this check must be created only inside
      // a table's family.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<H2Check, Check> getParentFamily() {
      return (BaseNamingFamily<H2Check, Check>)super.getParentFamily();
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
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate names are included in the identity by default.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, but the result is still null-checked before reaching the
      // database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public H2Schema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      H2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A check has no child families, so every kind resolves to null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name neither marks
      // the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs it to update
      // anything that refers to the check by that name.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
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
      // eq compares values that may be null, so clearing a comment that is already null does
      // nothing.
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

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped. Any other call marks the model
      // modified even when the lists are equal. The argument is dereferenced directly, so passing
      // null throws a NullPointerException despite the @Nullable annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * The varargs overload wraps the array without copying it. Later writes to the array show
     * through the stored list if the delegate keeps the list as given.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      // As with the comment, a predicate equal to the current one returns early without marking
      // the model modified.
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }
  }


  /**
   * Routine element that wraps an H2Routine delegate and forwards its properties, names and flags.
   */
  static final class Routine extends BaseRegularNamedElement<H2Routine> implements H2Routine {
    /**
     * Arguments keep both their position and their name, which lets them be addressed either by
     * index or by name.
     */
    private final BasePositioningNamingFamily<? extends H2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<H2Routine, Routine> parentFamily, @Nullable H2Routine delegate) {super(parentFamily, delegate);}

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a routine must only ever be created
      // inside a schema's family or this cast fails.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2Routine, Routine> getParentFamily() {
      // The parent family is always built as a naming family, which this cast relies on for
      // name-based lookup.
      return (BaseNamingFamily<H2Routine, Routine>)super.getParentFamily();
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every child family into one sequence; with only the arguments family this yields
      // the arguments in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf: arguments are the only child kind of a
      // routine.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * True as soon as at least one argument exists; a routine with no arguments reports no
     * children.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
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
      // The default identity includes the surrogate part; use identity(false) to leave it out.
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
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs convenience that wraps the array in a fixed-size list; calling it with no
      // arguments sets an empty error list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isDeterministic() {
      return H2GeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      H2GeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check guards the result even though getParent is declared not null; without a
      // parent no database is reported.
      return parent == null? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends H2Argument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any other kind has no family under a routine, so callers get null rather than an empty
      // family.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so a no-op rename neither marks the model as
      // changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before the delegate changes, so the model is told about the change
      // while the old value is still in place.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives
      // the name the routine had before this call.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // Comments may be null, so they are compared with the model's eq helper instead of equals; a
      // null-to-null assignment counts as no change.
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
      // An unchanged length returns early, so repeated sets with the same value do not flag a
      // modification.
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
      // The routine kind is never null here, so plain equals is enough to skip a no-op update.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public @Nullable String getJavaClass() {
      return myDelegate.getJavaClass();
    }

    @Override
    public void setJavaClass(@Nullable String javaClass) {
      // The Java class name may be null, so the comparison goes through eq; setting the same
      // value, null included, leaves the model unmodified.
      if (H2ImplModel.eq(myDelegate.getJavaClass(), javaClass)) return;
      modifying(true);
      myDelegate.setJavaClass(javaClass);
    }

    @Override
    public @Nullable String getJavaMethod() {
      return myDelegate.getJavaMethod();
    }

    @Override
    public void setJavaMethod(@Nullable String javaMethod) {
      // Same null-tolerant comparison as for the Java class, so repeating the current method name
      // is not recorded as a change.
      if (H2ImplModel.eq(myDelegate.getJavaMethod(), javaMethod)) return;
      modifying(true);
      myDelegate.setJavaMethod(javaMethod);
    }

    @Override
    public @Nullable String getSource() {
      return myDelegate.getSource();
    }

    @Override
    public void setSource(@Nullable String source) {
      // Source text may be null; only a real difference reaches modifying(true) and the delegate.
      if (H2ImplModel.eq(myDelegate.getSource(), source)) return;
      modifying(true);
      myDelegate.setSource(source);
    }
  }


  /**
   * An H2 aggregate routine inside a schema; its only child family is its arguments, and most
   * per-element state lives in myDelegate.
   */
  static final class Aggregate extends BaseRegularNamedElement<H2Aggregate> implements H2Aggregate {
    /**
     * Arguments are kept by position as well as by name, so overloads are told apart by argument
     * order; each new child is built with Argument::new and owned by this aggregate.
     */
    private final BasePositioningNamingFamily<? extends H2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.AGGREGATE;
    }

    private Aggregate(@NotNull BaseFamily<H2Aggregate, Aggregate> parentFamily, @Nullable H2Aggregate delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast holds only while aggregates are created in a family owned by a Schema; any other
      // owner throws ClassCastException here.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2Aggregate, Aggregate> getParentFamily() {
      // Narrowed because aggregates are always placed in a naming family, which is what makes
      // lookup by name possible.
      return (BaseNamingFamily<H2Aggregate, Aggregate>)super.getParentFamily();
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; with only the arguments family, this yields the
      // arguments in family order.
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
     * True only when at least one argument exists; an aggregate with no arguments reports no
     * children.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate marker, so two surrogate-named aggregates do not
     * collapse into one identity.
     */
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
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isDeterministic() {
      return H2GeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      H2GeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch only guards against a broken parent
      // link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends H2Argument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ARGUMENT has no family here, and callers must handle the null result.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Setters return early when the value is unchanged, so a no-op assignment never marks the
     * model as modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // The model is marked as modifying before the delegate changes, so the change is recorded
      // against the current state.
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs both the old
      // and the new name, for example to re-index the element in its naming family.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used here because the comment may be null on either side; calling equals directly
      // would throw when the current comment is null.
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
      // Uses equals directly because the routine kind is declared @NotNull on both the getter and
      // the parameter.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getJavaClass() {
      return myDelegate.getJavaClass();
    }

    @Override
    public void setJavaClass(@Nullable String javaClass) {
      // The Java class may be null, so it is compared null-safely, the same way as the comment.
      if (eq(myDelegate.getJavaClass(), javaClass)) return;
      modifying(true);
      myDelegate.setJavaClass(javaClass);
    }
  }



  /**
   * A schema-level H2 constant. Every stored property lives in myDelegate, and this wrapper adds
   * change tracking, parent navigation and registration by object id. It owns no child families,
   * so it is always a leaf.
   */
  static final class Constant extends BaseRegularNamedElement<H2Constant> implements H2Constant {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CONSTANT;
    }

    /**
     * Registration happens in the constructor, so the element can be looked up by id as soon as it
     * exists. This relies on the parent family already being attached, because getDatabase walks
     * through getParent.
     */
    private Constant(@NotNull BaseFamily<H2Constant, Constant> parentFamily, @Nullable H2Constant delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // This assumes the owning family always belongs to a Schema. Any other owner would throw
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<H2Constant, Constant> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Constant, Constant>)super.getParentFamily();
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
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A constant is a leaf, so this is always empty and matches hasChildren returning false.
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
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes surrogate names by default.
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

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isNotNull() {
      return H2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      H2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return H2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      H2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check is defensive, since getParent is declared @NotNull. It casts the owner of
      // the parent family to Schema.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for every kind because a constant has no child families.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setters return early when nothing changes, so that modifying(true) only marks the model as
      // modified on a real change.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) is called before the delegate is touched, on every mutating path in this
      // class.
      modifying(true);
      Database database = (Database)getDatabase();
      // The element must be deregistered under the old id before the delegate changes, because
      // getObjectId reads from the delegate. If the order were swapped, the old entry would be
      // left behind and the new id would be removed instead.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so a change in case alone still counts as a rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated. handleRename needs it to re-key
      // the element within its naming family.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used here because comments may be null on either side.
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public @Nullable String getValue() {
      return myDelegate.getValue();
    }

    @Override
    public void setValue(@Nullable String value) {
      // The value is nullable, so eq is used for a null-tolerant comparison.
      if (H2ImplModel.eq(myDelegate.getValue(), value)) return;
      modifying(true);
      myDelegate.setValue(value);
    }
  }

  /**
   * A synonym is a leaf element: it owns no families and no children, and every stored property
   * lives in the delegate. Each setter returns early when the value is unchanged and calls
   * modifying(true) before writing, so only real changes are recorded.
   */
  static final class Synonym extends BaseRegularNamedElement<H2Synonym> implements H2Synonym {
    @Override @NotNull public ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    @SuppressWarnings({"RedundantCast", "unchecked"})
    private Synonym(@NotNull BaseFamily<H2Synonym, Synonym> parentFamily, @Nullable H2Synonym delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override public @NotNull Schema getParent() {
      // The owning family's owner is cast to Schema, so a synonym is expected to be created only
      // inside a schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<H2Synonym, Synonym> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<H2Synonym, Synonym>)super.getParentFamily();
    }

    @Override @NotNull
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

    @Override @NotNull
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Das children are resolved by the shared utility, while getChildren() below always returns
      // an empty iterable for this element.
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A synonym has no child elements, so this is always empty.
      return JBIterable.empty();
    }

    @Override @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection unchecked,rawtypes
      return (List<? extends ModFamily<? extends BasicModElement>>)(List)Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override @NotNull
    public String identity() {
      // The default identity includes surrogate parts; use identity(false) to exclude them.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override public @Nullable String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable java.lang.String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      // The target kind is fixed to TABLE; the matching setter ignores its argument, so it cannot
      // be changed.
      return ObjectKind.TABLE;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
    }

    @Override public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check covers a missing parent, although getParent() is declared not null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // We don't have any children to dispatch to
      return null;
    }

    @Override public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override public void setObjectId(long objectId) {
      // Equal values return before modifying(true), so setting the current id neither marks the
      // model as modified nor re-registers the element.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      ((Database)getDatabase()).deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override public void setName(@NotNull String name) {
      // The early return keeps a same-name assignment from marking the model modified or
      // triggering rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives both the
      // previous name (argument) and the new one (via this element).
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override @Nullable
    public String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
      // eq is used instead of equals because both the stored and the incoming link name may be
      // null.
      if (eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override @Nullable
    public String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override @Nullable
    public String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override public void setTargetObjectName(@Nullable String targetObjectName) {
      if (eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }
  }


  /**
   * A routine argument element that stores its state in an H2Argument delegate. It has no child
   * families, so the child, kind and family accessors always return empty results.
   */
  static final class Argument extends BaseRegularNamedElement<H2Argument> implements H2Argument {
    private Argument(@NotNull BaseFamily<H2Argument, Argument> parentFamily, @Nullable H2Argument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public H2LikeRoutine getParent() {
      // The owner of the positioning family is the routine that declares this argument. The cast
      // assumes arguments are only ever placed in a routine's family.
      H2LikeRoutine result = (H2LikeRoutine)getParentFamily().owner;
      if (result == null) {
        $$$reportNull$$$0(2);
      }

      return result;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<H2Argument, Argument> getParentFamily() {
      // The family is narrowed to the positioning variant, which orders arguments by position as
      // well as by name.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      H2LikeRoutine parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((H2Argument)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((H2Argument)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public H2ImplModel getModel() {
      // The model is taken from the parent routine, so an argument that has been detached from its
      // family cannot answer this.
      H2ImplModel model = (H2ImplModel)this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
    }

    /**
     * Always false, which matches the empty getChildren and getFamilies results.
     */
    public boolean hasChildren() {
      return false;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }

      return list;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }

      return list;
    }

    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public String identity() {
      // The no-argument form includes surrogate elements when building the identity.
      String s = this.identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }

      return s;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = H2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }

      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }

      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    @Nullable
    public String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    public boolean isNotNull() {
      return H2GeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      H2GeneratedModelUtil.setNotNull(this, notNull);
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so in practice the null branch here does not run. The same
      // check is used in getSchema.
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      H2LikeRoutine routine = this.getLikeRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    /**
     * Position is a short, so it only covers -32768 to 32767.
     */
    public short getPosition() {
      return ((H2Argument)this.myDelegate).getPosition();
    }

    public void setPosition(short position) {
      // Setters compare before writing so that an unchanged value never calls modifying(true).
      // Only a real change marks the element as modified.
      if (((H2Argument)this.myDelegate).getPosition() == position) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    public String getName() {
      String name = ((H2Argument)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      // Uses equals, so a name that differs only in case counts as a change and is written.
      if (((H2Argument)this.myDelegate).getName().equals(name)) {
      }
      else {
        // The old name has to be read before the delegate is overwritten. handleRename needs the
        // previous value to update anything that refers to the element by name.
        this.modifying(true);
        String oldName = this.getName();
        ((H2Argument)this.myDelegate).setName(name);
        H2GeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameSurrogate() {
      return ((H2Argument)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (((H2Argument)this.myDelegate).isNameSurrogate() == nameSurrogate) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    public boolean isNameScripted() {
      return ((H2Argument)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((H2Argument)this.myDelegate).isNameScripted() == nameScripted) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    public boolean isNameQuoted() {
      return ((H2Argument)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((H2Argument)this.myDelegate).isNameQuoted() == nameQuoted) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    public boolean isOutdated() {
      return ((H2Argument)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((H2Argument)this.myDelegate).isOutdated() == outdated) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    public ArgumentDirection getArgumentDirection() {
      ArgumentDirection argumentDirection = ((H2Argument)this.myDelegate).getArgumentDirection();
      if (argumentDirection == null) {
        $$$reportNull$$$0(20);
      }

      return argumentDirection;
    }

    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (argumentDirection == null) {
        $$$reportNull$$$0(21);
      }

      // getArgumentDirection on the delegate is expected to be non-null here, or this comparison
      // throws.
      if (((H2Argument)this.myDelegate).getArgumentDirection().equals(argumentDirection)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setArgumentDirection(argumentDirection);
      }
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = ((H2Argument)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(22);
      }

      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(23);
      }

      // Like the name and direction setters, this relies on the stored data type being non-null
      // before equals is called.
      if (((H2Argument)this.myDelegate).getDataType().equals(dataType)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setDataType(dataType);
      }
    }

    @Nullable
    public String getDefaultExpression() {
      return ((H2Argument)this.myDelegate).getDefaultExpression();
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so the comparison goes through eq
      // rather than equals.
      if (H2ImplModel.eq(((H2Argument)this.myDelegate).getDefaultExpression(), defaultExpression)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setDefaultExpression(defaultExpression);
      }
    }

    @NotNull
    public ObjectKind getKind() {
      // A constant, which is why the check after it cannot fire. Argument index 0 maps to the
      // getKind message below.
      ObjectKind kind = ObjectKind.ARGUMENT;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    // Builds and throws the error for a null @NotNull parameter or return value
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          // For example, index 19 produces: Argument for @NotNull parameter 'name' of
          // com/intellij/database/dialects/h2/model/H2ImplModel$Argument.setName must not be null.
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
        case 17:
        case 19:
        case 21:
        case 23:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] os = new Object[size];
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
        case 17:
          os[0] = "kind";
          break;
        case 19:
          os[0] = "name";
          break;
        case 21:
          os[0] = "argumentDirection";
          break;
        case 23:
          os[0] = "dataType";
          break;
        default:
          // For return-value indexes, os[0] holds the class and os[1] the method name, which
          // matches the two placeholders in the second format.
          os[0] = "com/intellij/database/dialects/h2/model/H2ImplModel$Argument";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          os[1] = "com/intellij/database/dialects/h2/model/H2ImplModel$Argument";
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
        case 18:
          os[1] = "getName";
          break;
        case 20:
          os[1] = "getArgumentDirection";
          break;
        case 22:
          os[1] = "getDataType";
          break;
        default:
          // Both index 0 (getKind) and any unlisted index fall through to this default.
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
        case 17:
          os[2] = "familyOf";
          break;
        case 19:
          os[2] = "setName";
          break;
        case 21:
          os[2] = "setArgumentDirection";
          break;
        case 23:
          os[2] = "setDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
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
   * Model trigger backed by a delegate H2Trigger that stores its values. Each setter skips equal
   * values, calls modifying(true) before changing the delegate, and then writes through. A trigger
   * is a leaf with no child families.
   */
  static final class Trigger extends BaseModel.BaseRegularNamedElement<H2Trigger> implements H2Trigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    /**
     * The object id is read from the delegate, so the delegate has to hold it when the element is
     * built. getDatabase() goes through the parent table, so the parent family has to be set by
     * super first.
     */
    private Trigger(@NotNull BaseFamily<H2Trigger, Trigger> parentFamily, @Nullable H2Trigger delegate) {
      super(parentFamily, delegate);
      // the database keeps an index of elements by object id
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the family that holds a trigger is always expected to be a Table; any other
     * owner fails the cast.
     */
    public @NotNull Table getParent() {
      BaseNamingIdentifyingFamily<H2Trigger, Trigger> f = getParentFamily();
      return (Table)f.owner;
    }

    public @NotNull BaseNamingIdentifyingFamily<H2Trigger, Trigger> getParentFamily() {
      return (BaseNamingIdentifyingFamily<H2Trigger, Trigger>)super.getParentFamily();
    }

    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> e) {
      ((H2Trigger)(myDelegate)).exportProperties(e);
    }

    public void importProperties(@NotNull Map<String, String> p) {
      ((H2Trigger)(myDelegate)).importProperties(p);
    }

    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    /**
     * Surrogate status is worked out by the helper, not stored on this element.
     */
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    public @NotNull List<String> getColNames() {
      return H2GeneratedModelUtil.getColNames(this);
    }

    public void setColNames(@NotNull List<String> colNames) {
      H2GeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs overload that wraps the arguments in a list and hands them to the list setter.
     */
    public void setColNames(String... args) {
      setColNames(Arrays.asList(args));
    }

    public @Nullable String getCondition() {
      return H2GeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    public void setCondition(@Nullable String condition) {
      H2GeneratedModelUtil.setCondition(this, condition);
    }

    public boolean isInvalid() {
      return H2GeneratedModelUtil.isInvalid(this);
    }

    public void setInvalid(boolean invalid) {
      H2GeneratedModelUtil.setInvalid(this, invalid);
    }

    public boolean isObfuscated() {
      return H2GeneratedModelUtil.isObfuscated(this);
    }

    public void setObfuscated(boolean obfuscated) {
      H2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    public boolean isWithDebugInfo() {
      return H2GeneratedModelUtil.isWithDebugInfo(this);
    }

    public void setWithDebugInfo(boolean withDebugInfo) {
      H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    public @NotNull List<SourceError> getErrors() {
      return H2GeneratedModelUtil.getErrors(this);
    }

    public void setErrors(@NotNull List<SourceError> errors) {
      H2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs overload that wraps the arguments in a list and hands them to the list setter.
     */
    public void setErrors(SourceError... args) {
      setErrors(Arrays.asList(args));
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null when there is no parent, so callers that cast the result, such as setObjectId,
     * depend on the trigger being attached to a table.
     */
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    /**
     * Returns null when there is no owning table.
     */
    public @Nullable H2Schema getSchema() {
      H2Table t = getTable();
      return t != null ? t.getSchema() : null;
    }

    /**
     * Always returns null because a trigger has no child families.
     */
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public long getObjectId() {
      return ((H2Trigger)(myDelegate)).getObjectId();
    }

    public void setObjectId(long objectId) {
      // Setting the same id again returns before modifying(true), so no change is recorded and the
      // database index is left untouched.
      if (((H2Trigger)(myDelegate)).getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // The old id must be deregistered before the delegate changes, because getObjectId() reads
      // the delegate and would otherwise return the new id.
      database.deregisterIdentifiedElement(getObjectId());
      ((H2Trigger)(myDelegate)).setObjectId(objectId);
      // Re-register under the new id so lookups by object id keep finding this trigger; skipping
      // this leaves the element unreachable by id.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    public @NotNull String getName() {
      return ((H2Trigger)(myDelegate)).getName();
    }

    public void setName(@NotNull String value) {
      // Renaming to the current name is a no-op: no modification is flagged and handleRename is
      // not called.
      if (((H2Trigger)(myDelegate)).getName().equals(value)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, since getName() reads the
      // delegate and handleRename needs the previous value.
      String old = getName();
      ((H2Trigger)(myDelegate)).setName(value); 
      H2GeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameSurrogate() {
      return ((H2Trigger)(myDelegate)).isNameSurrogate();
    }

    public void setNameSurrogate(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameSurrogate() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameSurrogate(value);
    }

    public boolean isNameScripted() {
      return ((H2Trigger)(myDelegate)).isNameScripted();
    }

    public void setNameScripted(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameScripted() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameScripted(value);
    }

    public boolean isNameQuoted() {
      return ((H2Trigger)(myDelegate)).isNameQuoted();
    }

    public void setNameQuoted(boolean value) {
      if (((H2Trigger)(myDelegate)).isNameQuoted() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setNameQuoted(value);
    }

    public @Nullable String getComment() {
      return ((H2Trigger)(myDelegate)).getComment();
    }

    public void setComment(@Nullable String value) {
      // eq is used instead of equals because either comment may be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getComment(), value)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setComment(value);
    }

    public boolean isOutdated() {
      return ((H2Trigger)(myDelegate)).isOutdated();
    }

    public void setOutdated(boolean value) {
      if (((H2Trigger)(myDelegate)).isOutdated() == value) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setOutdated(value);
    }

    public int getSourceTextLength() {
      return ((H2Trigger)(myDelegate)).getSourceTextLength();
    }

    public void setSourceTextLength(int sourceTextLength) {
      if (((H2Trigger)(myDelegate)).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setSourceTextLength(sourceTextLength);
    }

    public @Nullable TrigTurn getTurn() {
      return ((H2Trigger)(myDelegate)).getTurn();
    }

    public void setTurn(@Nullable TrigTurn value) {
      // eq allows either turn to be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getTurn(), value)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setTurn(value);
    }

    public @NotNull Set<TrigEvent> getEvents() {
      return ((H2Trigger)(myDelegate)).getEvents();
    }

    public void setEvents(@Nullable Set<TrigEvent> value) {
      // Only the case where both sets are empty is skipped; any other value, even one equal to the
      // current set, is flagged as a modification. A null value throws here before anything is
      // changed.
      if (value.isEmpty() && ((H2Trigger)(myDelegate)).getEvents().isEmpty()) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setEvents(value);
    }

    public @Nullable String getSchemaName() {
      return ((H2Trigger)(myDelegate)).getSchemaName();
    }

    public void setSchemaName(@Nullable String schemaName) {
      // eq allows either schema name to be null.
      if (H2ImplModel.eq(((H2Trigger)(myDelegate)).getSchemaName(), schemaName)) return;
      modifying(true);
      ((H2Trigger)(myDelegate)).setSchemaName(schemaName);
    }
  }
}
