package com.intellij.database.dialects.vertica.model;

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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.google.common.collect.ImmutableList;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicIndex;
import java.util.Set;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.dialects.vertica.model.properties.VertPropertyConverter;
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.util.Functions;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import gnu.trove.TLongObjectHashMap;

public final class VertImplModel extends BaseModel implements VertModel {
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + VertImplModel.class.getName() + " must not return null (" + index + ")");
  }

  /**
   * Meta model for Vertica, built from the light root's meta data and the VertModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Created together with the model. getRoot always returns this same instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull VertRoot getRoot() {
    return myRoot;
  }

  // Elements
  static final class LightRoot extends LightBaseRoot implements VertRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<VertRoot> getParentFamily() {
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

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // DATABASE is declared as a child kind even though getFamilies returns an empty list for
      // this light root.
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull ModNamingIdentifyingFamily<VertDatabase> getDatabases() {
      // The raw cast lets one shared empty family serve every element type. This matches
      // getFamilies being empty and hasChildren returning false.
      return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // The cast selects the BasicRoot overload of identity. The nested light elements cast to
      // BasicElement instead.
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return com.intellij.database.util.DasUtil.CASING_MIXED;
    }

    /**
     * Intentionally does nothing, so getDefaultCasing always returns MIXED_CASING whatever is
     * passed here.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    private Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    /**
     * Starts as VERTICA, the same value listed in _DEFAULTS. The Dbms entry is therefore exported
     * only after setDbms stores something else.
     */
    private @NotNull Dbms myDbms = Dbms.VERTICA;
    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // The value passes through validateDbms before it is stored, so the field holds only what
      // that check returns.
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only non-default values are written: Outdated only when true, ServerVersion only when set,
     * and Dbms only when it is not VERTICA. importProperties restores anything missing to its
     * default, so a default root exports nothing and still round-trips.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      {
        final boolean _v = isOutdated();
        if (_v) {
          consumer.accept("Outdated", PropertyConverter.export(_v));
        }
      }
      {
        final Version _v = myServerVersion;
        if (_v != null) {
          consumer.accept("ServerVersion", PropertyConverter.export(_v));
        }
      }
      {
        final Dbms _v = myDbms;
        if (_v != null && !VertImplModel.eq(_v, Dbms.VERTICA)) {
          consumer.accept("Dbms", PropertyConverter.export(_v));
        }
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      final String _outdated = _properties.get("Outdated");
      final String _serverVersion = _properties.get("ServerVersion");
      final String _dbms = _properties.get("Dbms");
      // Every property is assigned, present or not. A key missing from the map resets that
      // property to its default rather than keeping its current value.
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.VERTICA);
    }

    // Properties
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };
    /**
     * Each entry is the default for the entry at the same index in _PROPERTIES: DBMS is VERTICA,
     * OUTDATED is false and SERVER_VERSION is null. These must match the field initialisers and
     * the fallbacks in importProperties.
     */
    static final Object[] _DEFAULTS = {
      Dbms.VERTICA,
      false,
      null,
    };
    /**
     * Bit mask over the entries of _PROPERTIES: bits 0, 1 and 2 give the value 7, so all three
     * root properties (DBMS, OUTDATED, SERVER_VERSION) are flagged.
     */
    static final long _INTERNAL = 1L << 0 | 1L << 1 | 1L << 2;
    // References
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.DATABASE;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingIdentifyingFamily<VertDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        // A database is its own database. getParent and getParentFamily still return null for this
        // light variant.
        return this;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // SCHEMA, EXTERNAL_SCHEMA, USER and ROLE are listed as child kinds. getSchemas,
        // getHSchemas, getUsers and getRoles are the matching getters.
        return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.USER, ObjectKind.ROLE);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @SuppressWarnings("unchecked")
      public @NotNull ModNamingIdentifyingFamily<VertSchema> getSchemas() {
        // All four child families of a light database return the same shared empty instance
        // through a raw cast, so a light database never exposes children.
        return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
      }

      @Override
      @SuppressWarnings("unchecked")
      public @NotNull ModNamingIdentifyingFamily<VertHSchema> getHSchemas() {
        return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
      }

      @Override
      @SuppressWarnings("unchecked")
      public @NotNull ModNamingIdentifyingFamily<VertUser> getUsers() {
        return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
      }

      @Override
      @SuppressWarnings("unchecked")
      public @NotNull ModNamingIdentifyingFamily<VertRole> getRoles() {
        return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return VertGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return VertGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return VertGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return VertGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return VertGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return VertGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return VertGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return VertGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        VertGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return VertGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Does nothing, so isSubstituted always returns false. SUBSTITUTED still appears in
       * _PROPERTIES with default false, but it is never exported or imported.
       */
      public void setSubstituted(boolean substituted) {
      }
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Long.MIN_VALUE stands for an object id that was never set. exportProperties omits it, and
       * importProperties restores it when the key is absent.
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

      private boolean myCurrent = false;
      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        {
          final long _v = myObjectId;
          if (_v != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(_v));
          }
        }
        {
          final String _v = getName();
          // A name equal to ModelConsts.NO_NAME is not written. On import, a missing Name key
          // becomes NO_NAME again.
          if (_v != null && !VertImplModel.eq(_v, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(_v));
          }
        }
        {
          final boolean _v = isNameSurrogate();
          if (_v) {
            consumer.accept("NameSurrogate", PropertyConverter.export(_v));
          }
        }
        {
          final boolean _v = isNameScripted();
          if (_v) {
            consumer.accept("NameScripted", PropertyConverter.export(_v));
          }
        }
        {
          final boolean _v = isNameQuoted();
          if (_v) {
            consumer.accept("NameQuoted", PropertyConverter.export(_v));
          }
        }
        {
          final boolean _v = isOutdated();
          if (_v) {
            consumer.accept("Outdated", PropertyConverter.export(_v));
          }
        }
        {
          // Current is exported only when true, and a missing key imports as false.
          final boolean _v = myCurrent;
          if (_v) {
            consumer.accept("Current", PropertyConverter.export(_v));
          }
        }
      }

      /**
       * All seven properties are overwritten. Absent keys fall back to the same defaults that
       * exportProperties leaves out, so export followed by import reproduces the element.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String _objectId = _properties.get("ObjectId");
        final String _name = _properties.get("Name");
        final String _nameSurrogate = _properties.get("NameSurrogate");
        final String _nameScripted = _properties.get("NameScripted");
        final String _nameQuoted = _properties.get("NameQuoted");
        final String _outdated = _properties.get("Outdated");
        final String _current = _properties.get("Current");
        setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
      }

      // Properties
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CURRENT,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OBJECT_ID,
        OUTDATED,
        SUBSTITUTED,
      };
      /**
       * Kept in step with _PROPERTIES by index. For example, index 5 is OBJECT_ID with default
       * Long.MIN_VALUE, the same value exportProperties skips and importProperties falls back to.
       */
      static final Object[] _DEFAULTS = {
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Long.MIN_VALUE,
        false,
        false,
      };
      /**
       * Taken by index into _PROPERTIES, bits 0, 1, 2 and 7 pick CURRENT, NAME, NAME_QUOTED and
       * SUBSTITUTED, giving 1 + 2 + 4 + 128 = 135. Reordering _PROPERTIES changes which entries
       * these bits select.
       */
      static final long _INTERNAL = 1L << 0 | 1L << 1 | 1L << 2 | 1L << 7;
      // References
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEMA;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<VertSchema> getParentFamily() {
          return null;
        }

        @Override
        public VertSchema getSchema() {
          // A schema reports itself as its own schema. getDatabase is not overridden here.
          return this;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // These are the child kinds of a schema, even though every family getter below returns
          // the shared empty family.
          return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SEQUENCE);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @SuppressWarnings("unchecked")
        public @NotNull ModNamingIdentifyingFamily<VertTable> getTables() {
          return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public @NotNull ModNamingIdentifyingFamily<VertView> getViews() {
          return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public @NotNull ModNamingIdentifyingFamily<VertRoutine> getRoutines() {
          return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public @NotNull ModNamingIdentifyingFamily<VertSequence> getSequences() {
          return (ModNamingIdentifyingFamily)NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return VertGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return VertGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return VertGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return VertGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return VertGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return VertGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return VertGeneratedModelUtil.getAutoCreated(this);
        }

        public void setSubstituted(boolean substituted) {
        }
        public boolean isSubstituted() {
          return false;
        }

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
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // StringUtil.nullize maps an empty string to null, so getComment returns either null or
          // a non-empty string.
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Zero is the starting introspection version. It is not written by any exportProperties
         * shown here.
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

        @Nullable
        private Date myIntrospectionTimestamp = null;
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
        private String myOwner = null;

        @Override
        @Nullable
        public String getOwner() {
          return myOwner;
        }

        @Override
        public void setOwner(@Nullable String owner) {
          // nullize turns an empty owner into null. An empty owner is therefore never exported and
          // comes back as null, not "".
          myOwner = StringUtil.nullize(owner);
        }

        private boolean myInheritPrivileges = false;

        @Override
        public boolean isInheritPrivileges() {
          return myInheritPrivileges;
        }

        @Override
        public void setInheritPrivileges(boolean inheritPrivileges) {
          myInheritPrivileges = inheritPrivileges;
        }

        /**
         * Reports no children to callers even though the schema type nests a table class.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults, so the defaults tested here must
         * match the fallbacks in importProperties and the entries in _DEFAULTS. For example, a
         * schema with object id 42, name "public" and current set emits only ObjectId, Name and
         * Current.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(12);
          }
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // NO_NAME is the default name. It is omitted like any other default, and import puts it
          // back when Name is missing.
          if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          boolean current = myCurrent;
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }

          String owner = myOwner;
          if (owner != null) {
            consumer.accept("Owner", PropertyConverter.export(owner));
          }
          boolean inheritPrivileges = myInheritPrivileges;
          if (inheritPrivileges) {
            consumer.accept("InheritPrivileges", PropertyConverter.export(inheritPrivileges));
          }
        }

        /**
         * Every field is assigned, whether or not its key is present. An absent key resets that
         * field to its default, so importing an empty map returns the schema to all defaults
         * rather than leaving its fields unchanged.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(13);
          }

          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String current = _properties.get("Current");
          String system = _properties.get("System");
          String owner = _properties.get("Owner");
          String inheritPrivileges = _properties.get("InheritPrivileges");

          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setOwner(owner != null ? PropertyConverter.importString(owner) : null);
          setInheritPrivileges(inheritPrivileges != null ? PropertyConverter.importBoolean(inheritPrivileges) : false);
        }

        /**
         * Kept in alphabetical order by constant name. _DEFAULTS is positional, so any insertion
         * here needs a matching insertion at the same index there.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          CURRENT,
          INHERIT_PRIVILEGES,
          INTROSPECTION_TIMESTAMP,
          INTROSPECTION_VERSION,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OBJECT_ID,
          OUTDATED,
          OWNER,
          SUBSTITUTED,
          SYSTEM
        };
        /**
         * Entry i is the default for property i above. For example, index 4
         * (INTROSPECTION_VERSION) is 0 and index 9 (OBJECT_ID) is Long.MIN_VALUE.
         */
        static final Object[] _DEFAULTS = {
          null,
          false,
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          false,
          false
        };
        static final long _INTERNAL = 5659L;
        /**
         * The schema declares no references.
         */
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        /**
         * A detached table element: it has no parent, database or schema, and it holds no child
         * elements of any kind.
         */
        static final class LightTable extends LightBaseRegularNamedElement implements VertTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          /**
           * Always null, so code that walks up from a table stops here.
           */
          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<VertTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove kinds. Six
            // kinds are advertised here even though getFamilies is empty.
            List list = Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.PROJECTION);
            if (list == null) {
              $$$reportNull$$$0(1);
            }

            return list;
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // This stays empty, which agrees with hasChildren returning false.
            List list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }

            return list;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<VertTableColumn> getColumns() {
            // Every family accessor returns the same shared NullFamily instance, cast raw to the
            // requested family type. The generic element type is not checked at runtime.
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }

            return (ModPositioningNamingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertKey> getKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(4);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertIndex> getIndices() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(5);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertForeignKey> getForeignKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(6);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertCheck> getChecks() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(7);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @NotNull
          @Override
          public ModNamingIdentifyingFamily<VertProjection> getProjections() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(8);
            }

            return (ModNamingIdentifyingFamily) family;
          }

          @Nullable
          @Override
          public String getRealName() {
            // Name handling is delegated to VertGeneratedModelUtil, so the rules for real and
            // natural names are defined there, not in this class.
            return VertGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // Includes surrogate parts; use identity(false) to leave them out.
            String s = this.identity(true);
            if (s == null) {
              $$$reportNull$$$0(9);
            }

            return s;
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = VertGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(10);
            }

            return predecessors;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String s = VertGeneratedModelUtil.calculateDisplayOrder(this);
            if (s == null) {
              $$$reportNull$$$0(11);
            }

            return s;
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate) {
            String s = VertGeneratedModelUtil.identity(this, includingSurrogate);
            if (s == null) {
              $$$reportNull$$$0(12);
            }

            return s;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = VertGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(13);
            }

            return displayName;
          }

          /**
           * The system flag is not a field of the table. It is read and written through
           * VertGeneratedModelUtil, so it is neither exported nor imported below.
           */
          @Override
          public boolean isSystem() {
            return VertGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            VertGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }


          private long myObjectId = Long.MIN_VALUE;
          @Override public long getObjectId() {
            return myObjectId;
          }
          @Override public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          @Nullable
          private String myComment = null;
          @Override @Nullable public String getComment() {
            return myComment;
          }
          @Override public void setComment(@Nullable String comment) {
            // An empty comment is stored as null, so it is not exported and re-imports as null.
            myComment = StringUtil.nullize(comment);
          }

          private boolean myTemporary = false;
          @Override public boolean isTemporary() {
            return myTemporary;
          }
          @Override public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }

          private boolean myFlex = false;
          @Override public boolean isFlex() {
            return myFlex;
          }
          @Override public void setFlex(boolean flex) {
            myFlex = flex;
          }

          /**
           * Consistent with getFamilies being empty and every family accessor returning
           * NullFamily.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Follows the same default-skipping rule as the schema export. Temporary and Flex are
           * written only when true, and ObjectId only when it is not Long.MIN_VALUE.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(14);
            }

            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            boolean temporary = myTemporary;
            if (temporary) {
              consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
            boolean flex = myFlex;
            if (flex) {
              consumer.accept("Flex", PropertyConverter.export(flex));
            }

          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }


            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            String flex = _properties.get("Flex");

            // Absent keys reset fields to the same defaults that exportProperties omits. Exporting
            // and then importing therefore reproduces the exported fields.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
            setFlex(flex != null ? PropertyConverter.importBoolean(flex) : false);
          }


          /**
           * Alphabetical order by constant name. The positional _DEFAULTS array below must keep
           * the same order and length (nine entries).
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT, FLEX, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, TEMPORARY
          };
          /**
           * Entry i is the default for property i. For example, index 2 (NAME) is NO_NAME and
           * index 6 (OBJECT_ID) is Long.MIN_VALUE.
           */
          static final Object[] _DEFAULTS = {
            null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
          };
          static final long _INTERNAL = 6L;
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;
        

          /**
           * Column element that stores its own position, data type, auto-increment, default
           * expression, not-null and distribution-key flags and holds no child elements.
           */
          static final class LightTableColumn extends LightBaseRegularNamedElement implements VertTableColumn {
            /**
             * Assigned in the static block below, after the property, default and reference arrays
             * it reads are already initialized.
             */
            static BasicMetaObject<VertTableColumn> META;

            private short myPosition = 0;
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
            private boolean myAutoInc = false;
            private @Nullable String myDefaultExpression = null;
            private boolean myNotNull = false;
            private boolean myDistKey = false;

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This element keeps no parent link, so getParent, getDatabase, getSchema_2 and
             * getSchema always return null here.
             */
            @Override
            public @Nullable Table getParent() {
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
            public @Nullable BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public @Nullable VertSchema getSchema_2() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<VertTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public @Nullable String getRealName() {
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            /**
             * Same as identity(true), so the surrogate part is included.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public @NotNull String identity(boolean withSurrogate) {
              return VertGeneratedModelUtil.identity(this, withSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String s) {
              VertGeneratedModelUtil.setComment(this, s);
            }

            @Nullable
            @Override
            public SequenceIdentity getSequenceIdentity() {
              return VertGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              VertGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean b) {
              VertGeneratedModelUtil.setComputed(this, b);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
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
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @Override
            public boolean isAutoInc() {
              return myAutoInc;
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              myAutoInc = autoInc;
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return myDefaultExpression;
            }

            /**
             * An empty string is turned into null, so export never writes an empty
             * DefaultExpression, and "" read back comes in as null.
             */
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              myDefaultExpression = StringUtil.nullize(defaultExpression);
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
            public boolean isDistKey() {
              return myDistKey;
            }

            @Override
            public void setDistKey(boolean distKey) {
              myDistKey = distKey;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Each property is written only when it differs from its default (0, NO_NAME,
             * NO_DATA_TYPE, null or false). importProperties must fall back to exactly those
             * values for a missing key, or a round trip would change the column.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                final short _v = myPosition;
                // A position of 0 is taken as unset and is not written.
                if (_v != 0) _consumer.accept("Position", PropertyConverter.export(_v));
              }
              {
                final String _v = getName();
                // NO_NAME counts as no name, so it is left out just like null.
                if (_v != null && !eq(_v, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameSurrogate();
                if (_v) _consumer.accept("NameSurrogate", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameScripted();
                if (_v) _consumer.accept("NameScripted", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameQuoted();
                if (_v) _consumer.accept("NameQuoted", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isOutdated();
                if (_v) _consumer.accept("Outdated", PropertyConverter.export(_v));
              }
              {
                final DataType _v = myDataType;
                if (_v != null && !eq(_v, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myAutoInc;
                if (_v) _consumer.accept("AutoInc", PropertyConverter.export(_v));
              }
              {
                final String _v = myDefaultExpression;
                if (_v != null) _consumer.accept("DefaultExpression", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myNotNull;
                if (_v) _consumer.accept("NotNull", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myDistKey;
                if (_v) _consumer.accept("DistKey", PropertyConverter.export(_v));
              }
            }

            /**
             * Every property gets set. A key missing from the map resets that property to its
             * default rather than keeping the current value, so a partial map also clears fields
             * it does not mention.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All values are read before any setter runs, so the import does not depend on the
              // order of the setters.
              final String Position = _properties.get("Position");
              final String Name = _properties.get("Name");
              final String NameSurrogate = _properties.get("NameSurrogate");
              final String NameScripted = _properties.get("NameScripted");
              final String NameQuoted = _properties.get("NameQuoted");
              final String Outdated = _properties.get("Outdated");
              final String DataType = _properties.get("DataType");
              final String AutoInc = _properties.get("AutoInc");
              final String DefaultExpression = _properties.get("DefaultExpression");
              final String NotNull = _properties.get("NotNull");
              final String DistKey = _properties.get("DistKey");
              // Position is read back as a short, the same width it is stored with.
              this.setPosition(Position != null ? PropertyConverter.importShort(Position) : 0);
              this.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              this.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              this.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              this.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              this.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              this.setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              this.setAutoInc(AutoInc != null ? PropertyConverter.importBoolean(AutoInc) : false);
              // Goes through setDefaultExpression, so an imported empty string also ends up as
              // null.
              this.setDefaultExpression(DefaultExpression != null ? PropertyConverter.importString(DefaultExpression) : null);
              this.setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
              this.setDistKey(DistKey != null ? PropertyConverter.importBoolean(DistKey) : false);
            }

            @Override
            public @NotNull BasicMetaObject<VertTableColumn> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Kept in alphabetical order, and _DEFAULTS must follow the same index order. For
             * example, index 0 pairs AUTO_INC with false and index 10 pairs POSITION with
             * (short)0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_INC, DATA_TYPE, DEFAULT_EXPRESSION, DIST_KEY, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            /**
             * The cast keeps the POSITION default a boxed Short rather than an Integer, matching
             * the short field.
             */
            static final Object[] _DEFAULTS = {false, ModelConsts.NO_DATA_TYPE, null, false, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;
            static final BasicMetaReference<VertTableColumn, ?>[] _REFERENCES = null;
            static {
              // The static fields declared above are initialized first in textual order, so this
              // receives non-null property and default arrays. Moving the block above them would
              // pass nulls.
              META = new BasicMetaObject<VertTableColumn>(ObjectKind.COLUMN, VertTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
            }
          }
        

          static final class LightKey
            extends LightBaseRegularNamedElement
            implements VertKey {
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PRIMARY
            };

            /**
             * Defaults line up index by index with _PROPERTIES above: an empty column list, no
             * comment, NO_NAME, three false name flags, Long.MIN_VALUE for the object id, and
             * false for Outdated and Primary. Reordering either array without the other gives
             * properties the wrong defaults.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
            };

            static final long _INTERNAL = 0x6L;
            /**
             * The key is the only level here that declares a reference, the one to its underlying
             * index. getUnderlyingIndex itself still returns null in this class.
             */
            static final BasicMetaReference<VertKey, ?>[] _REFERENCES = new BasicMetaReference[]{
              UNDERLYING_INDEX_REF
            };

            /**
             * Long.MIN_VALUE stands for "no object id". exportProperties skips it, and
             * importProperties restores it when "ObjectId" is absent.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            private boolean myPrimary = false;

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
              return null;
            }

            @Override
            public
            @NotNull
            List<ObjectKind> getFamilyKinds() {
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
              // This and the other VertGeneratedModelUtil calls cast this to the interface that
              // the helper overload expects.
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public String identity() {
              return identity(true);
            }

            @Override
            public
            @NotNull
            Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public
            @NotNull
            String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public
            @NotNull
            String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public
            @NotNull
            String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getUnderlyingIndexName() {
              return VertGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              VertGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              this.myObjectId = objectId;
            }

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // An empty comment is stored as null, so exportProperties never writes an empty
              // "Comment" entry.
              this.myComment = StringUtil.nullize(comment);
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            /**
             * The copy keeps later changes to the caller's list out of this key, and it makes
             * getColNames hand out a list that cannot be modified. A null argument means no
             * columns. Guava's copyOf rejects null elements.
             */
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              this.myColNames = colNames != null
                ? ImmutableList.copyOf(colNames)
                : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Goes through the List overload, so the varargs array is copied too and is not
              // kept.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean primary) {
              this.myPrimary = primary;
            }

            @Nullable
            @Override
            public BasicModIndex getUnderlyingIndex() {
              return null;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the values that differ from the defaults in _DEFAULTS. importProperties
             * fills every missing key back with the same default, so the two methods must agree on
             * both the key strings and the defaults.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // NO_NAME is the default name, so it is left out just like a null name. On import a
              // missing "Name" becomes NO_NAME again.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // An empty column list is the default, so it is not written. Import turns a missing
              // "ColNames" back into an empty list.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean primary = myPrimary;
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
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
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              // A missing name falls back to NO_NAME, the same value export leaves out.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertKey> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Static fields initialize in source order, so this has to stay below _PROPERTIES,
             * _REFERENCES and _DEFAULTS. Otherwise it would be built from arrays that are still
             * null.
             */
            static BasicMetaObject<VertKey> META = new BasicMetaObject(
              ObjectKind.KEY,
              VertKey.class,
              LightKey::new,
              (BasicMetaProperty[]) _PROPERTIES,
              (BasicMetaReference[]) _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );
          }
        

          static final class LightIndex extends LightBaseRegularNamedElement implements VertIndex {
            /**
             * Long.MIN_VALUE means the id is not set. An actual id of Long.MIN_VALUE would be
             * dropped on export and read back as unset.
             */
            private long myObjectId = Long.MIN_VALUE;
            private @Nullable String myComment = null;
            private @NotNull List<String> myColNames = Collections.emptyList();
            private @Nullable String myTokenizer = null;
            private @Nullable String myStemmer = null;

            /**
             * Property list kept in sorted order; _DEFAULTS below is matched to it by position, so
             * a property added here needs its default inserted at the same index there.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, STEMMER, TOKENIZER};
            /**
             * Defaults line up with _PROPERTIES, so COL_NAMES is an empty list, OBJECT_ID is
             * Long.MIN_VALUE, and TOKENIZER, the last entry, is null. These are also the values
             * exportProperties leaves out and importProperties restores.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null};
            static final long _INTERNAL = 12L;
            static final BasicMetaReference<VertIndex, ?>[] _REFERENCES = null;

            @NotNull public ObjectKind getKind() {
              return ObjectKind.INDEX;
            }

            /**
             * This light index has no links up the tree: the parent, database and schema getters
             * all return null, and getSchema delegates to getSchema_2, so it returns null too.
             */
            @Nullable public Table getParent() {
              return null;
            }

            @Nullable public ModNamingIdentifyingFamily<VertIndex> getParentFamily() {
              return null;
            }

            @Override public BasicDatabase getDatabase() {
              return null;
            }

            @Override public VertSchema getSchema_2() {
              return null;
            }

            /**
             * An index holds no child families, which matches hasChildren returning false.
             */
            @NotNull public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Nullable public String getRealName() {
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Nullable public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull public String identity() {
              // The default identity includes the surrogate part.
              return identity(true);
            }

            @NotNull public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @NotNull public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @NotNull public Set<String> getReverseColNames() {
              return VertGeneratedModelUtil.getReverseColNames(this);
            }

            public void setReverseColNames(@NotNull Set<String> reverseColNames) {
              VertGeneratedModelUtil.setReverseColNames(this, reverseColNames);
            }

            @Nullable public String getCondition() {
              return VertGeneratedModelUtil.getCondition(this);
            }

            public void setCondition(@Nullable String condition) {
              VertGeneratedModelUtil.setCondition(this, condition);
            }

            public boolean isUnique() {
              return VertGeneratedModelUtil.isUnique(this);
            }

            public void setUnique(boolean unique) {
              VertGeneratedModelUtil.setUnique(this, unique);
            }

            public boolean isClustering() {
              return VertGeneratedModelUtil.isClustering(this);
            }

            public void setClustering(boolean clustering) {
              VertGeneratedModelUtil.setClustering(this, clustering);
            }

            public boolean isFunctionBased() {
              return VertGeneratedModelUtil.isFunctionBased(this);
            }

            public void setFunctionBased(boolean functionBased) {
              VertGeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            public long getObjectId() {
              return myObjectId;
            }

            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Nullable public String getComment() {
              return myComment;
            }

            public void setComment(@Nullable String comment) {
              // nullize turns an empty string into null. The comment then equals its default and
              // is not exported, and the tokenizer and stemmer setters behave the same way.
              myComment = StringUtil.nullize(comment);
            }

            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            public void setColNames(@Nullable List<String> colNames) {
              // A null list becomes the empty default. Any other list is copied into an immutable
              // list, so later changes to the caller's list do not reach this index, and
              // getColNames hands out a list that cannot be modified. A null element makes
              // ImmutableList.copyOf throw.
              myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
            }

            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array, but the overload above copies it, so later
              // writes into the array are not seen.
              setColNames(Arrays.asList(colNames));
            }

            @Override public @Nullable String getTokenizer() {
              return myTokenizer;
            }

            @Override public void setTokenizer(@Nullable String tokenizer) {
              myTokenizer = StringUtil.nullize(tokenizer);
            }

            @Override public @Nullable String getStemmer() {
              return myStemmer;
            }

            @Override public void setStemmer(@Nullable String stemmer) {
              myStemmer = StringUtil.nullize(stemmer);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a freshly created
             * index exports nothing. The key strings must match the ones read in importProperties
             * exactly.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              long objectId = myObjectId;
              // The unset sentinel is not written, so no ObjectId key appears and import falls
              // back to Long.MIN_VALUE.
              if (objectId != Long.MIN_VALUE) _consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is skipped the same way a null name is.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              if (comment != null) _consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));
              List<String> colNames = myColNames;
              // An empty list is the default and is not exported, so after import an empty list
              // comes back.
              if (!colNames.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String tokenizer = myTokenizer;
              if (tokenizer != null) _consumer.accept("Tokenizer", PropertyConverter.export(tokenizer));
              String stemmer = myStemmer;
              if (stemmer != null) _consumer.accept("Stemmer", PropertyConverter.export(stemmer));
            }

            /**
             * Every property is assigned, and an absent key resets that property to its default.
             * Importing therefore replaces the whole state instead of merging into it.
             */
            @Override public void importProperties(@NotNull Map<String, String> _properties) {
              final String _objectId = _properties.get("ObjectId");
              final String _name = _properties.get("Name");
              final String _nameSurrogate = _properties.get("NameSurrogate");
              final String _nameScripted = _properties.get("NameScripted");
              final String _nameQuoted = _properties.get("NameQuoted");
              final String _comment = _properties.get("Comment");
              final String _outdated = _properties.get("Outdated");
              final String _colNames = _properties.get("ColNames");
              final String _tokenizer = _properties.get("Tokenizer");
              final String _stemmer = _properties.get("Stemmer");
              setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
              setTokenizer(_tokenizer != null ? PropertyConverter.importString(_tokenizer) : null);
              setStemmer(_stemmer != null ? PropertyConverter.importString(_stemmer) : null);
            }

            @NotNull public BasicMetaObject<VertIndex> getMetaObject() {
              return META;
            }

            @Override public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Keep this below _PROPERTIES, _REFERENCES and _DEFAULTS, because static initializers
             * run in textual order and moving it up would hand null arrays to the meta object.
             * LightIndex::new is the factory for fresh instances, and the null at the end means an
             * index has no child meta objects.
             */
            static BasicMetaObject<VertIndex> META = new BasicMetaObject(ObjectKind.INDEX, VertIndex.class, LightIndex::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          }
        

          /**
           * Foreign key element that stores its identity and target fields in its own fields.
           * Cascade rules, the disabled flag and the deferral flags go through
           * VertGeneratedModelUtil instead.
           */
          static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements VertForeignKey {

            /**
             * Long.MIN_VALUE marks an object id that is not set; exportProperties skips it and
             * importProperties falls back to it.
             */
            private long myObjectId = Long.MIN_VALUE;

            private @Nullable String myComment = null;

            private @NotNull List<String> myColNames = Collections.emptyList();

            private @Nullable String myRefSchemaName = null;

            private @Nullable String myRefTableName = null;

            /**
             * Zero, not Long.MIN_VALUE, marks an unset target table id; export and import both
             * depend on this exact value.
             */
            private long myRefTableId = 0L;

            private @Nullable String myRefKeyName = null;

            private @NotNull List<String> myRefColNames = Collections.emptyList();

            /**
             * _DEFAULTS below pairs with this array by index, so adding or moving a property means
             * editing both arrays at the same position.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES,
              COMMENT,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OBJECT_ID,
              OUTDATED,
              REF_COL_NAMES,
              REF_KEY_NAME,
              REF_SCHEMA_NAME,
              REF_TABLE_ID,
              REF_TABLE_NAME,
            };

            /**
             * Each entry must equal the matching field initializer and the fallback in
             * importProperties, or a new key and a reimported key would disagree. For example,
             * index 6 is OBJECT_ID and holds Long.MIN_VALUE, and index 11 is REF_TABLE_ID and
             * holds 0L.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(),
              null,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              Long.MIN_VALUE,
              false,
              Collections.emptyList(),
              null,
              null,
              0L,
              null,
            };

            static final long _INTERNAL = 98L;
            static final BasicMetaReference<VertForeignKey, ?>[] _REFERENCES = null;

            /**
             * The constructor reference lets the metadata create new keys, which start from the
             * field initializers above.
             */
            static BasicMetaObject<VertForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, VertForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<VertForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public VertSchema getSchema() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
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
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            /**
             * The no-argument identity includes the surrogate part.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return VertGeneratedModelUtil.getOnUpdate(this);
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              VertGeneratedModelUtil.setOnUpdate(this, onUpdate);
            }

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return VertGeneratedModelUtil.getOnDelete(this);
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              VertGeneratedModelUtil.setOnDelete(this, onDelete);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty text is stored as null, so an empty comment is never exported and cannot be
              // told apart from a missing one. The reference name setters below behave the same
              // way.
              myComment = StringUtil.nullize(comment);
            }

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach the model, and the list returned by the getter cannot be modified. A
              // null argument resets to the empty default, while a null element makes Guava throw
              // NullPointerException.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Varargs form. A call with no arguments clears the columns to an empty list.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }

            @Override
            public long getRefTableId() {
              return myRefTableId;
            }

            @Override
            public void setRefTableId(long refTableId) {
              myRefTableId = refTableId;
            }

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Uses the same copying and null handling as setColNames.
              myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * A foreign key holds no child elements, which matches the empty family lists above.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only properties that differ from their defaults, using the same keys that
             * importProperties reads. Renaming a key on only one side breaks the round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId; // Long.MIN_VALUE
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }

              String name = getName();
              // An unnamed key carries NO_NAME, which counts as the default and is skipped.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate(); // false
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean nameScripted = isNameScripted(); // false
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameQuoted = isNameQuoted(); // false
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }

              String comment = myComment; // null
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = isOutdated(); // false
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              List<String> colNames = myColNames; // Collections.emptyList()
              // An empty list is the default and is left out.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }

              String refSchemaName = myRefSchemaName; // null
              if (refSchemaName != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
              }

              String refTableName = myRefTableName; // null
              if (refTableName != null) {
                consumer.accept("RefTableName", PropertyConverter.export(refTableName));
              }

              long refTableId = myRefTableId; // 0L
              // Compares with 0L, not Long.MIN_VALUE, to match the refTableId default.
              if (refTableId != 0L) {
                consumer.accept("RefTableId", PropertyConverter.export(refTableId));
              }

              String refKeyName = myRefKeyName; // null
              if (refKeyName != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
              }

              List<String> refColNames = myRefColNames; // Collections.emptyList()
              if (!refColNames.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
              }
            }

            /**
             * Replaces the whole state rather than merging into it: any key missing from the map
             * resets its property to the default. A map from exportProperties, which omits default
             * values, therefore brings every property back.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refTableId = _properties.get("RefTableId");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");

              // Every lookup is done before any setter runs. Each value goes through its normal
              // setter, so strings are nullized and lists are copied again.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE); // Long.MIN_VALUE
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false); // false
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false); // false
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false); // false
              setComment(comment != null ? PropertyConverter.importString(comment) : null); // null
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false); // false
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList()); // Collections.emptyList()
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null); // null
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null); // null
              setRefTableId(refTableId != null ? PropertyConverter.importLong(refTableId) : 0L); // 0L
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null); // null
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList()); // Collections.emptyList()
            }

            @Override
            public @NotNull BasicMetaObject<VertForeignKey> getMetaObject() {
              return META;
            }
          }
        

          /**
           * Check-constraint element. It stores object id, comment, column names and predicate
           * itself, and delegates every other attribute to VertGeneratedModelUtil.
           */
          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements VertCheck {
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Nullable
            private String myPredicate = null;

            /**
             * Properties are listed in name order. Any property added here needs its default
             * inserted at the same index in _DEFAULTS below.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PREDICATE};

            /**
             * For example, index 0 (COL_NAMES) defaults to an empty list, index 6 (OBJECT_ID) to
             * Long.MIN_VALUE and index 8 (PREDICATE) to null.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null};

            static final long _INTERNAL = 6L;

            static final BasicMetaReference<VertCheck, ?>[] _REFERENCES = null;

            /**
             * No child meta objects are passed, so a check has no child families. This agrees with
             * the empty getFamilyKinds, getFamilies and hasChildren results.
             */
            static BasicMetaObject<VertCheck> META = new BasicMetaObject<>(
              ObjectKind.CHECK, VertCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null
            );

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element keeps no parent link. getParent, getParentFamily, getDatabase,
             * getSchema_2 and getSchema all return null, so callers must handle null.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertCheck> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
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
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public String identity() {
              // The no-argument form always includes the surrogate part of the identity.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // nullize turns an empty comment into null, so "" and null are stored alike and
              // neither is exported.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable final List<String> colNames) {
              // Copies into an immutable list, so later changes to the caller's list do not show
              // here and the getter's result cannot be modified. A null list becomes an empty
              // list. Guava's copyOf throws NullPointerException on a null element.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(final String... colNames) {
              // Varargs convenience. It goes through the list setter, so the same copy and null
              // rules apply.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            @Nullable
            public String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable final String predicate) {
              // As with the comment, an empty predicate is stored as null and is then skipped on
              // export.
              myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults. Each key must match the one read
             * back in importProperties.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
              // Example: a check with an unset id, name "c1", no comment and columns ["a"] emits
              // only Name and ColNames.
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is treated as absent.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
              List<String> colNames = myColNames;
              // An empty column list is the default and is never written.
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String predicate = myPredicate;
              if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
            }

            /**
             * Replaces every property rather than merging. A key missing from the map resets its
             * field to the default, so values from an earlier state do not survive an import.
             * Exporting and then importing gives back the same state.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // The absent object id falls back to the same sentinel that export skips.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Imports go through the setters, so empty strings become null and lists are copied
              // as on a direct set.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertCheck> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              // Same result as getSchema_2, which is null for this element.
              return getSchema_2();
            }
          }

          /**
           * Projection element. It stores object id, comment, source text length and the
           * super-projection flag itself, and delegates the rest to VertGeneratedModelUtil.
           */
          static final class LightProjection extends BaseModel.LightBaseRegularNamedElement implements VertProjection {
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            private int mySourceTextLength = 0;

            private boolean mySuperProjection = false;

            /**
             * Same ordering rule as for checks. SOURCE_TEXT_LENGTH (index 7) defaults to 0 and
             * SUPER_PROJECTION (index 8) to false.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SUPER_PROJECTION};

            static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};

            static final long _INTERNAL = 14L;

            static final BasicMetaReference<VertProjection, ?>[] _REFERENCES = null;

            /**
             * Unlike a check, a projection declares LightProjectionColumn.META as its only child
             * meta object.
             */
            static BasicMetaObject<VertProjection> META = new BasicMetaObject<>(
              ObjectKind.PROJECTION, VertProjection.class, LightProjection::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
              new BasicMetaObject<?>[]{LightProjectionColumn.META}
            );

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.PROJECTION;
            }

            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertProjection> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // COLUMN is the one family kind a projection reports.
              return Collections.singletonList(ObjectKind.COLUMN);
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @NotNull
            @Override
            public ModPositioningNamingFamily<VertProjectionColumn> getColumns() {
              // The shared NullFamily singleton stands in for the column family here. The raw cast
              // is needed to return it under the projection-column family type.
              return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
            }

            @Nullable
            @Override
            public String getRealName() {
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isInvalid() {
              return VertGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              VertGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return VertGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              VertGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return VertGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return VertGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull final List<SourceError> errors) {
              VertGeneratedModelUtil.setErrors(this, errors);
            }

            public void setErrors(final SourceError... errors) {
              // Varargs convenience that passes a fixed-size list view of the array to the list
              // form.
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // Empty comments are stored as null, matching the null default in _DEFAULTS.
              myComment = StringUtil.nullize(comment);
            }
          
            
            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              mySourceTextLength = sourceTextLength;
            }
            
            @Override
            public boolean isSuperProjection() {
              return mySuperProjection;
            }

            @Override
            public void setSuperProjection(boolean superProjection) {
              mySuperProjection = superProjection;
            }
            
            public boolean hasChildren() {
              return false;
            }
            
            // Writes only the properties whose values differ from their defaults.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // A name equal to NO_NAME is left out, and import puts NO_NAME back when "Name" is
              // missing.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // A source text length of 0 is never written.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              boolean superProjection = mySuperProjection;
              if (superProjection) {
                consumer.accept("SuperProjection", PropertyConverter.export(superProjection));
              }
            }
            
            // Missing properties are reset to their defaults.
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
              String superProjection = _properties.get("SuperProjection");
              // Every key is read before any setter runs. A property that has no entry is set back
              // to its default rather than kept.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setSuperProjection(superProjection != null ? PropertyConverter.importBoolean(superProjection) : false);
            }
            
            @Override
            public @NotNull BasicMetaObject<VertProjection> getMetaObject() {
              return META;
            }
            
            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }
            
            static final class LightProjectionColumn extends LightBaseRegularNamedElement implements VertProjectionColumn {
              
              /**
               * Position 0 doubles as the unset value and is not exported. Positions are limited
               * to the short range, at most 32767.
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

              @Nullable private String myComment = null;
              
              @Override
              public @Nullable String getComment() {
                return myComment;
              }
              
              @Override
              public void setComment(@Nullable String comment) {
                // An empty string is stored as null, so an empty comment is never exported and
                // reads back as null.
                myComment = StringUtil.nullize(comment);
              }
              
              /**
               * NO_DATA_TYPE stands in for "no type", so the field is never null and export can
               * skip it by comparing against that constant.
               */
              @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;
              
              @Override
              public @NotNull DataType getDataType() {
                return myDataType;
              }

              @Override
              public void setDataType(@NotNull DataType dataType) {
                myDataType = dataType;
              }

              static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
              /**
               * Entry i is the default for entry i of _PROPERTIES, so both arrays must keep the
               * same length and order. The cast makes the boxed default a Short; a plain 0 would
               * box to Integer, which never equals a Short.
               */
              static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
              /**
               * META below passes the literal 3L rather than this field, so a change here has to
               * be repeated there.
               */
              static final long _INTERNAL = 3L;
              static final BasicMetaReference<VertProjectionColumn, ?>[] _REFERENCES = null;
              
              /**
               * Built from this class's own property, default and reference arrays, with
               * LightProjectionColumn::new as the factory. The null child list means columns have
               * no child kinds, which matches hasChildren and the empty family lists.
               */
              static BasicMetaObject<VertProjectionColumn> META = new BasicMetaObject(ObjectKind.COLUMN, VertProjectionColumn.class, LightProjectionColumn::new, (BasicMetaProperty[]) VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._PROPERTIES, (BasicMetaReference[]) VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._REFERENCES, VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._DEFAULTS, 3L, (BasicMetaObject[]) null);
              
              @Override
              public @NotNull ObjectKind getKind() {
                return ObjectKind.COLUMN;
              }
              
              @Override
              public @Nullable Projection getParent() {
                return null;
              }
              
              @Override
              public @Nullable ModPositioningNamingFamily<VertProjectionColumn> getParentFamily() {
                return null;
              }
              
              @Override
              public BasicDatabase getDatabase() {
                return null;
              }
              
              @Override
              public VertSchema getSchema_2() {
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
              
              public boolean hasChildren() {
                return false;
              }
              
              @Override
              public @Nullable String getRealName() {
                return VertGeneratedModelUtil.getRealName(this);
              }
              
              @Override
              public @Nullable String getNaturalName() {
                return VertGeneratedModelUtil.getNaturalName(this);
              }
              
              @Override
              public @NotNull String identity() {
                // The no-argument form always includes the surrogate part of the identity.
                return identity(true);
              }
              
              @Override
              public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                return VertGeneratedModelUtil.getPredecessors(this);
              }
              
              @NotNull
              @Override
              public boolean isElementSurrogate() {
                return VertGeneratedModelUtil.isElementSurrogate(this);
              }
              
              public @NotNull String calculateDisplayOrder() {
                return VertGeneratedModelUtil.calculateDisplayOrder(this);
              }
              
              /**
               * Pass false to leave surrogate naming out of the identity string.
               */
              public @NotNull String identity(boolean includingSurrogate) {
                return VertGeneratedModelUtil.identity(this, includingSurrogate);
              }
              
              public @NotNull String getDisplayName() {
                return VertGeneratedModelUtil.getDisplayName(this);
              }
              
              @Override
              public boolean isNotNull() {
                return VertGeneratedModelUtil.isNotNull(this);
              }
              
              @Override
              public void setNotNull(boolean notNull) {
                VertGeneratedModelUtil.setNotNull(this, notNull);
              }
              
              @Override
              public @Nullable String getDefaultExpression() {
                return VertGeneratedModelUtil.getDefaultExpression(this);
              }
              
              @Override
              public void setDefaultExpression(@Nullable String defaultExpression) {
                VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
              }
              
              @Override
              public boolean isAutoCreated() {
                return VertGeneratedModelUtil.getAutoCreated(this);
              }
              
              // Writes only the properties whose values differ from their defaults.
              @Override
              public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                short position = myPosition;
                if (position != 0) {
                  consumer.accept("Position", PropertyConverter.export(position));
                }
                String name = getName();
                // As for projections, NO_NAME is the default name and is not written.
                if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                // A type equal to NO_DATA_TYPE is left out, and import restores NO_DATA_TYPE when
                // "DataType" is missing.
                if (dataType != null && !VertImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                  consumer.accept("DataType", PropertyConverter.export(dataType));
                }
              }
              
              // Missing properties are reset to their defaults.
              @Override
              public void importProperties(@NotNull Map<String, String> _properties) {
                String position = _properties.get("Position");
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String comment = _properties.get("Comment");
                String outdated = _properties.get("Outdated");
                String dataType = _properties.get("DataType");
                // A missing "Position" resets the position to 0, the same value export treats as
                // absent.
                setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                // A non-null comment still passes through setComment, so an imported empty string
                // ends up as null.
                setComment(comment != null ? PropertyConverter.importString(comment) : null);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              }
              
              @Override
              public @NotNull BasicMetaObject<VertProjectionColumn> getMetaObject() {
                return META;
              }
              
              @Override
              public BasicSchema getSchema() {
                return getSchema_2();
              }
            }
          }
        

          /**
           * The last argument lists the child meta objects of a table: columns, keys, indices,
           * foreign keys, checks and projections.
           */
          static BasicMetaObject<VertTable> META = new BasicMetaObject(ObjectKind.TABLE, VertTable.class, LightTable::new, (BasicMetaProperty[])LightTable._PROPERTIES, (BasicMetaReference[])LightTable._REFERENCES, LightTable._DEFAULTS, 6L, new BasicMetaObject[]{LightTableColumn.META, LightKey.META, LightIndex.META, LightForeignKey.META, LightCheck.META, LightProjection.META});

          @Override
          public @NotNull BasicMetaObject<VertTable> getMetaObject() {
            return META;
          }
        }
      

        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements VertView {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.VIEW;
          }

          /**
           * A view reports no parent, database or schema. Code walking up from a view has to
           * handle null at this level.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<VertView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertSchema getSchema() {
            return null;
          }

          /**
           * COLUMN is the only declared family kind, yet getFamilies is empty and getColumns
           * returns the shared null family. A view therefore never holds column children, which
           * matches hasChildren always returning false.
           */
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
            // Every child-family getter returns the single NullFamily instance, cast to the
            // requested family type.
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
          public @NotNull ModPositioningNamingFamily<VertViewColumn> getColumns() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return VertGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return VertGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return VertGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            VertGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return VertGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            VertGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return VertGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return VertGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            VertGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // Arrays.asList wraps the varargs array as a fixed-size list instead of copying it.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isSystem() {
            return VertGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            VertGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. exportProperties treats it as
           * the default and omits it.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() { return myObjectId; }

          @Override
          public void setObjectId(long objectId) { myObjectId = objectId; }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() { return myComment; }

          /**
           * nullize turns an empty string into null. An empty comment is therefore stored as
           * absent and never exported.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength; }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() { return myTemporary; }

          @Override
          public void setTemporary(boolean temporary) { myTemporary = temporary; }

          private boolean myInheritPrivileges = false;

          @Override
          public boolean isInheritPrivileges() { return myInheritPrivileges; }

          @Override
          public void setInheritPrivileges(boolean inheritPrivileges) { myInheritPrivileges = inheritPrivileges; }

          /**
           * Always false, matching the empty family list returned by getFamilies.
           */
          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A name still equal to NO_NAME is not exported. On import, NO_NAME is restored when
            // the Name key is absent.
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            // Only 0 counts as the default here, so any other value, including a negative one, is
            // exported.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            boolean temporary = myTemporary;
            if (temporary) {
              consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
            boolean inheritPrivileges = myInheritPrivileges;
            if (inheritPrivileges) {
              consumer.accept("InheritPrivileges", PropertyConverter.export(inheritPrivileges));
            }
          }

          // Missing properties are reset to their defaults.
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
            String temporary = _properties.get("Temporary");
            String inheritPrivileges = _properties.get("InheritPrivileges");
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // The imported comment goes through setComment, so an empty string in the map is also
            // stored as null.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
            setInheritPrivileges(inheritPrivileges != null ? PropertyConverter.importBoolean(inheritPrivileges) : false);
          }

          /**
           * This array is sorted by property name, and _DEFAULTS below is matched to it by
           * position. Adding or moving a property means putting its default at the same index in
           * _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightView.COMMENT, LightView.INHERIT_PRIVILEGES, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OBJECT_ID, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.TEMPORARY};
          /**
           * Each entry is the default of the property at the same index in _PROPERTIES. For
           * example, index 6 is OBJECT_ID with Long.MIN_VALUE and index 8 is SOURCE_TEXT_LENGTH
           * with 0. These must stay equal to the values exportProperties skips and
           * importProperties falls back to.
           */
          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
          static final long _INTERNAL = 14L;
          static final BasicMetaReference<VertView, ?>[] _REFERENCES = null;
        

          final static class LightViewColumn extends LightBaseRegularNamedElement implements VertViewColumn {
            /**
             * The default 0 matches the POSITION default in _DEFAULTS.
             */
            private short myPosition = 0;
            /**
             * This starts at the same value as the DATA_TYPE default, so a fresh column exports no
             * DataType.
             */
            @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            /**
             * This array and _DEFAULTS are parallel: the default at index i belongs to the
             * property at index i. For example, index 0 pairs DATA_TYPE with NO_DATA_TYPE, and
             * index 6 pairs POSITION with a short 0. Reordering one without the other gives
             * properties the wrong defaults.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              DATA_TYPE,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              POSITION,
            };

            /**
             * Position's default is boxed as a Short, matching the short field, rather than as an
             * Integer 0.
             */
            static final Object[] _DEFAULTS = {
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Boolean)false,
              (java.lang.Short)(short)0,
            };

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<VertViewColumn, ?>[] _REFERENCES = null;

            /**
             * No child meta objects are given, which matches hasChildren returning false and the
             * empty family lists.
             */
            static BasicMetaObject<VertViewColumn> META = new BasicMetaObject<VertViewColumn>(ObjectKind.COLUMN,
              VertViewColumn.class,
              LightViewColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * A light column reports no parent, database or schema, so callers must handle null
             * for all three.
             */
            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<VertViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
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
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            /**
             * The no-argument identity always includes the surrogate part.
             */
            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Columns are ordered as arranged elements, while routines below use the plain element
             * ordering.
             */
            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              VertGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              VertGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return VertGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              VertGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public short getPosition() {
              return myPosition;
            }

            /**
             * Stored as given with no range check. Positions are shorts, so values above 32767
             * cannot be held.
             */
            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }

            /**
             * The caller must pass a non-null type. Use NO_DATA_TYPE to mean none.
             */
            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults in _DEFAULTS are emitted. A property left
             * out here comes back as its default on import, so the skip tests and the import
             * fallbacks must agree.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // A position of 0 is the default and is not exported.
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = getName();
              // A name equal to NO_NAME counts as unset and is skipped.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
              // A data type equal to NO_DATA_TYPE counts as unset and is skipped.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
            }

            /**
             * Each property absent from the map is reset to its default rather than left alone, so
             * importing a partial map also clears values set earlier. Keys not listed here are
             * ignored. This is the inverse of exportProperties, so the two sets of key strings
             * must stay identical.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All keys are read before any setter runs, so a setter that touches another
              // property cannot change what is read from the map.
              String position = _properties.get("Position");

              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");

              String dataType = _properties.get("DataType");

              // A missing Position falls back to 0, matching the export skip.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);

              // A missing Name falls back to NO_NAME rather than null.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

              // A missing DataType falls back to NO_DATA_TYPE, so the non-null field never holds
              // null.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }

            @Override
            @NotNull
            public BasicMetaObject<VertViewColumn> getMetaObject() {
              return META;
            }

            /**
             * The schema is taken from getSchema_2, which returns null here, so this is always
             * null too.
             */
            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }
          }

          /**
           * The view's only child kind is the view column, whose META is read here and so must be
           * initialized by the time this runs.
           */
          static BasicMetaObject<VertView> META = new BasicMetaObject<VertView>(ObjectKind.VIEW,
            VertView.class,
            LightView::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            14L,
            new BasicMetaObject[]{
            LightViewColumn.META,
          });

          @Override
          @NotNull
          public BasicMetaObject<VertView> getMetaObject() {
            return META;
          }
        }
      

        final static class LightRoutine extends LightBaseRegularNamedElement implements VertRoutine {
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
          public ModNamingIdentifyingFamily<VertRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertSchema getSchema() {
            return null;
          }

          /**
           * ARGUMENT is reported as a family kind even though getFamilies is empty.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * There is no typed argument family, so the shared NullFamily instance is returned
           * through a raw, unchecked cast.
           */
          @Override
          @NotNull
          @SuppressWarnings("unchecked")
          public ModPositioningNamingFamily<VertRoutineArgument> getArguments() {
            return (ModPositioningNamingFamily)NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return VertGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return VertGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            return VertGeneratedModelUtil.getRoutineKind(this);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            VertGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Override
          public boolean isDeterministic() {
            return VertGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            VertGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isInvalid() {
            return VertGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            VertGeneratedModelUtil.setInvalid(this, invalid);
          }
        

          @Override
          public boolean isObfuscated() {
            return VertGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            VertGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return VertGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            List errors = VertGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(11);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errorList) {
            if (errorList == null) {
              $$$reportNull$$$0(12);
            }
            VertGeneratedModelUtil.setErrors(this, errorList);
          }

          /**
           * Wraps the array in a fixed-size list backed by the same array. A zero-length call
           * passes an empty list, not null.
           */
          public void setErrors(SourceError... errorList) {
            setErrors(Arrays.asList(errorList));
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE means no object id has been assigned yet.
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

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          /**
           * An empty string is stored as null, so "" and null behave the same and neither is
           * exported. The library, class and language setters below follow the same rule.
           */
          @Override
          public void setComment(@Nullable String comment) {
            myComment = StringUtil.nullize(comment);
          }

          /**
           * A length of 0 is the default and is not exported, so an empty source text and an
           * unknown length look the same.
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

          @NotNull
          private VertRoutineType myRoutineType = VertRoutineType.FUNCTION;

          @NotNull
          @Override
          public VertRoutineType getRoutineType() {
            // Reads the field into a local once, so the value that is checked is the same value
            // that is returned.
            VertRoutineType myRoutineType = this.myRoutineType;
            if (myRoutineType == null) {
              $$$reportNull$$$0(13);
            }
            return myRoutineType;
          }

          @Override
          public void setRoutineType(@NotNull VertRoutineType routineType) {
            if (routineType == null) {
              $$$reportNull$$$0(14);
            }
            myRoutineType = routineType;
          }

          @Nullable
          private String myLibraryName = null;

          @Nullable
          @Override
          public String getLibraryName() {
            return myLibraryName;
          }

          @Override
          public void setLibraryName(@Nullable String libraryName) {
            myLibraryName = StringUtil.nullize(libraryName);
          }

          @Nullable
          private String myClassName = null;

          @Nullable
          @Override
          public String getClassName() {
            return myClassName;
          }

          @Override
          public void setClassName(@Nullable String className) {
            myClassName = StringUtil.nullize(className);
          }

          @Nullable
          private String myLanguage = null;

          @Nullable
          @Override
          public String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * A routine is a leaf in this model and never holds child elements.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so a routine with no settings
           * changed writes nothing. The defaults skipped here must match the fallbacks in
           * importProperties and the entries in _DEFAULTS, or a save and reload would change the
           * value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(15);
            }
            long objectId = myObjectId;
            // Long.MIN_VALUE marks an unset id, so a real id equal to Long.MIN_VALUE is never
            // written and cannot be told apart from an unset one.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // The NO_NAME placeholder is treated as no name and is left out, the same way as null.
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            final String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final int sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            final VertRoutineType routineType = myRoutineType;
            // FUNCTION is the default type, so only other routine types are written.
            if (routineType != null && !VertImplModel.eq(routineType, VertRoutineType.FUNCTION)) {
              consumer.accept("RoutineType", PropertyConverter.export(routineType));
            }
            final String libraryName = myLibraryName;
            if (libraryName != null) {
              consumer.accept("LibraryName", PropertyConverter.export(libraryName));
            }
            final String className = myClassName;
            if (className != null) {
              consumer.accept("ClassName", PropertyConverter.export(className));
            }
            final String language = myLanguage;
            if (language != null) {
              consumer.accept("Language", PropertyConverter.export(language));
            }
          }

          /**
           * Every property is set on each call. A key missing from the map resets that property to
           * its default instead of keeping its current value, so a partial map clears whatever it
           * leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(16);
            }
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineType = _properties.get("RoutineType");
            String libraryName = _properties.get("LibraryName");
            String className = _properties.get("ClassName");
            String language = _properties.get("Language");
            // An absent ObjectId becomes the Long.MIN_VALUE "unset" marker, which matches the
            // value exportProperties skips.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // Routine types use the Vertica-specific converter, because they are a dialect enum
            // rather than a common scalar.
            setRoutineType(routineType != null ? VertPropertyConverter.importVertRoutineType(routineType) : VertRoutineType.FUNCTION);
            setLibraryName(libraryName != null ? PropertyConverter.importString(libraryName) : null);
            setClassName(className != null ? PropertyConverter.importString(className) : null);
            setLanguage(language != null ? PropertyConverter.importString(language) : null);
          }

          /**
           * Listed in alphabetical order, and _DEFAULTS below matches it by position: CLASS_NAME
           * pairs with null, OBJECT_ID with Long.MIN_VALUE, SOURCE_TEXT_LENGTH with 0. Adding,
           * removing or reordering a property here means editing _DEFAULTS at the same position.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {CLASS_NAME, COMMENT, LANGUAGE, LIBRARY_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, ROUTINE_TYPE, SOURCE_TEXT_LENGTH};
          static final Object[] _DEFAULTS = {null, null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, VertRoutineType.FUNCTION, 0};
          static final long _INTERNAL = 13L;
          static final BasicMetaReference<VertRoutine, ?>[] _REFERENCES = null;
        

          /**
           * The last argument registers LightRoutineArgument.META as the child kind of routines,
           * so naming this field starts initialization of the argument class.
           */
          static BasicMetaObject<VertRoutine> META =
            new BasicMetaObject<>(ObjectKind.ROUTINE, VertRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 13L,
                                  new BasicMetaObject[]{LightRoutineArgument.META});

          @NotNull
          @Override
          public BasicMetaObject<VertRoutine> getMetaObject() {
            return META;
          }

          /**
           * A routine parameter whose four own properties live in fields here; name, comment and
           * surrogate logic go through VertGeneratedModelUtil.
           */
          static final class LightRoutineArgument extends BaseModel.LightBaseRegularNamedElement implements VertRoutineArgument {
            static final BasicMetaReference<VertRoutineArgument, ?>[] _REFERENCES = null;
            /**
             * Must stay index-aligned with _PROPERTIES below, nine entries each:
             * ARGUMENT_DIRECTION is IN, DATA_TYPE is NO_DATA_TYPE, DEFAULT_EXPRESSION is null and
             * POSITION is (short)0. The cast boxes the default as a Short, matching the short
             * position field. These values must also match the initial field values and the
             * fallbacks used in exportProperties and importProperties.
             */
            static final Object[] _DEFAULTS = new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final BasicMetaProperty<?>[] _PROPERTIES =
              new BasicMetaProperty[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            static final long _INTERNAL = 3L;

            static BasicMetaObject<VertRoutineArgument> META =
              new BasicMetaObject<>(ObjectKind.ARGUMENT, VertRoutineArgument.class, LightRoutineArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

            /**
             * Field initializers equal the _DEFAULTS entries, so a newly created argument reads as
             * all-default.
             */
            private short myPosition = (short)0;
            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Nullable
            private String myDefaultExpression = null;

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

            @Override
            @Nullable
            public ModPositioningNamingFamily<VertRoutineArgument> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema() {
              return null;
            }

            /**
             * Arguments own no child families, in line with hasChildren returning false.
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
              return VertGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }

            /**
             * The no-argument identity always includes surrogate information.
             */
            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              VertGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              VertGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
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
            public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }

            @Override
            public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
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
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            /**
             * Empty strings are stored as null, so "" and no default expression are the same state
             * and export never writes an empty value.
             */
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only properties that differ from their defaults, in a fixed order: position
             * 0, NO_NAME, false flags, direction IN and NO_DATA_TYPE are left out. For example, an
             * argument at position 2 named "x" with every other property at its default exports
             * just Position and Name.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              final String name = getName();
              // Both a null name and the NO_NAME placeholder are left out; on import either one
              // comes back as NO_NAME.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              final boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              final boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              final ArgumentDirection argumentDirection = myArgumentDirection;
              if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
                consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              }
              final DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
              final String defaultExpression = myDefaultExpression;
              // Null is the only default here, because the setter has already turned an empty
              // string into null.
              if (defaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
            }

            /**
             * The inverse of exportProperties. Every property is assigned, and a missing key
             * resets it to its default, so this replaces the whole state instead of merging into
             * it. Keys it does not know are ignored. The fallbacks must match the values export
             * omits, or an export followed by an import would change the element.
             */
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
              // Values are read before any setter runs, so the order of the set calls does not
              // depend on the map.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              // Goes through the setter, so an imported empty string also becomes null.
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertRoutineArgument> getMetaObject() {
              return META;
            }
          }
        }
      

        /**
         * A sequence built on its own, with no parent, database, schema or families attached. Its
         * state lives only in the fields below.
         */
        static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements VertSequence {
          @Override
          @NotNull
          public ObjectKind getKind() { return ObjectKind.SEQUENCE; }
          @Override
          @Nullable
          public Schema getParent() { return null; }
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<VertSequence> getParentFamily() { return null; }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public VertSchema getSchema() { return null; }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Override
          @Nullable
          public String getRealName() { return VertGeneratedModelUtil.getRealName(this); }
          @Override
          @Nullable
          public String getNaturalName() { return VertGeneratedModelUtil.getNaturalName(this); }
          @Override
          @NotNull
          public String identity() { return identity(true); }
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return VertGeneratedModelUtil.getPredecessors(this); }
          @Override
          @NotNull
          public boolean isElementSurrogate() { return VertGeneratedModelUtil.isElementSurrogate(this); }
          @NotNull
          public String calculateDisplayOrder() { return VertGeneratedModelUtil.calculateDisplayOrder(this); }
          @NotNull
          public String identity(boolean includingSurrogate) { return VertGeneratedModelUtil.identity(this, includingSurrogate); }
          @NotNull
          public String getDisplayName() { return VertGeneratedModelUtil.getDisplayName(this); }
          @Override
          public boolean isAutoCreated() { return VertGeneratedModelUtil.getAutoCreated(this); }

          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() { return myObjectId; }
          @Override
          public void setObjectId(long objectId) { myObjectId = objectId; }

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() { return myComment; }
          /**
           * Blank comments are stored as null, so an empty string is never exported and reads back
           * as null.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) { mySequenceIdentity = sequenceIdentity; }

          private boolean myCycled = false;
          @Override
          public boolean isCycled() { return myCycled; }
          @Override
          public void setCycled(boolean cycled) { myCycled = cycled; }

          private long myCacheSize = 0L;
          @Override
          public long getCacheSize() { return myCacheSize; }
          @Override
          public void setCacheSize(long cacheSize) { myCacheSize = cacheSize; }

          private long myOwnerTableId = 0L;
          @Override
          public long getOwnerTableId() { return myOwnerTableId; }
          @Override
          public void setOwnerTableId(long ownerTableId) { myOwnerTableId = ownerTableId; }

          /**
           * A sequence is always a leaf element.
           */
          public boolean hasChildren() { return false; }

          /**
           * Writes only properties that differ from their defaults, so each sentinel tested here
           * must match the fallback in importProperties and the entry in _DEFAULTS. For example, a
           * sequence named "s" with cycling on and a cache of 20 exports just Name, Cycled and
           * CacheSize.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (myObjectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(myObjectId));
            {
              String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
            if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // UNKNOWN is the default identity and is left out, just as the import falls back to
            // UNKNOWN when the key is missing.
            if (mySequenceIdentity != null && !eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) consumer.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
            if (myCycled) consumer.accept("Cycled", PropertyConverter.export(myCycled));
            // Zero is treated as unset for both cache size and owner table id, so a real value of
            // 0 is not written and imports as 0 anyway.
            if (myCacheSize != 0) consumer.accept("CacheSize", PropertyConverter.export(myCacheSize));
            if (myOwnerTableId != 0) consumer.accept("OwnerTableId", PropertyConverter.export(myOwnerTableId));
          }

          /**
           * Every key is read first and then every setter runs, so a missing key resets its
           * property to the default rather than keeping the current value. Import therefore
           * replaces the whole state instead of merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            String cycled = _properties.get("Cycled");
            String cacheSize = _properties.get("CacheSize");
            String ownerTableId = _properties.get("OwnerTableId");
            // Long.MIN_VALUE marks an object id that was never set, and exportProperties skips it,
            // so it round-trips as an absent key.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
            setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
            setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 0L);
            setOwnerTableId(ownerTableId != null ? PropertyConverter.importLong(ownerTableId) : 0L);
          }

          /**
           * This list is in alphabetical order and pairs with _DEFAULTS by index. Adding or
           * reordering a property means editing both arrays in the same positions.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightSequence.CACHE_SIZE, LightSequence.COMMENT, LightSequence.CYCLED, LightSequence.NAME, LightSequence.NAME_QUOTED, LightSequence.NAME_SCRIPTED, LightSequence.NAME_SURROGATE, LightSequence.OBJECT_ID, LightSequence.OUTDATED, LightSequence.OWNER_TABLE_ID, LightSequence.SEQUENCE_IDENTITY, };
          /**
           * Each entry is the default of the property at the same index in _PROPERTIES, for
           * example 0L for CACHE_SIZE and Long.MIN_VALUE for OBJECT_ID.
           */
          static final Object[] _DEFAULTS = {0L, null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0L, SequenceIdentity.UNKNOWN, };
          static final long _INTERNAL = 14L;
          static final BasicMetaReference<VertSequence, ?>[] _REFERENCES = null;
          // a sequence has no child meta objects
          static BasicMetaObject<VertSequence> META = new BasicMetaObject<VertSequence>(ObjectKind.SEQUENCE, VertSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          @NotNull
          public BasicMetaObject<VertSequence> getMetaObject() { return META; }
        }

        /**
         * Tables, views, routines and sequences are the child kinds a schema holds. A child kind
         * missing from this array is not part of the schema's meta model.
         */
        static BasicMetaObject<VertSchema> META = new BasicMetaObject<VertSchema>(ObjectKind.SCHEMA, VertSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 5659L,
                                                                                      new BasicMetaObject[]{LightTable.META, LightView.META, LightRoutine.META, LightSequence.META});
        @Override
        @NotNull
        public BasicMetaObject<VertSchema> getMetaObject() { return META; }
      }
    

      static final class LightHSchema extends BaseModel.LightBaseRegularNamedElement implements VertHSchema {
        @Override
        @NotNull
        public ObjectKind getKind() { return ObjectKind.EXTERNAL_SCHEMA; }
        @Override
        @Nullable
        public Database getParent() { return null; }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<VertHSchema> getParentFamily() { return null; }
        /**
         * An external schema acts as its own schema for lookups through getSchema.
         */
        @Override
        public VertHSchema getSchema() { return this; }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.FOREIGN_TABLE); }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        /**
         * Always returns the shared NullFamily instance. The raw cast adapts its type to
         * VertForeignTable.
         */
        @Override
        @NotNull
        public ModNamingIdentifyingFamily<VertForeignTable> getTables() { return (ModNamingIdentifyingFamily) NullFamily.INSTANCE; }
        @Override
        @Nullable
        public String getRealName() { return VertGeneratedModelUtil.getRealName(this); }
        @Override
        @Nullable
        public String getNaturalName() { return VertGeneratedModelUtil.getNaturalName(this); }
        @Override
        @NotNull
        public String identity() { return identity(true); }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() { return VertGeneratedModelUtil.getPredecessors(this); }
        @Override
        @NotNull
        public boolean isElementSurrogate() { return VertGeneratedModelUtil.isElementSurrogate(this); }
        @NotNull
        public String calculateDisplayOrder() { return VertGeneratedModelUtil.calculateDisplayOrder(this); }
        @NotNull
        public String identity(boolean includingSurrogate) { return VertGeneratedModelUtil.identity(this, includingSurrogate); }
        @NotNull
        public String getDisplayName() { return VertGeneratedModelUtil.getDisplayName(this); }

        @Override
        @Nullable
        public String getComment() { return VertGeneratedModelUtil.getComment(this); }
        @Override
        public void setComment(@Nullable String comment) { VertGeneratedModelUtil.setComment(this, comment); }
        @Override
        public boolean isAutoCreated() { return VertGeneratedModelUtil.getAutoCreated(this); }
        /**
         * Substitution is not tracked here: the setter ignores its argument and isSubstituted
         * always returns false.
         */
        public void setSubstituted(boolean substituted) {}

        public boolean isSubstituted() { return false; }

        private long myObjectId = Long.MIN_VALUE;
        @Override
        public long getObjectId() { return myObjectId; }
      

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        private int myIntrospectionVersion = 0;

        @Override
        public int getIntrospectionVersion() {
          return myIntrospectionVersion;
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
          myIntrospectionVersion = introspectionVersion;
        }

        @Nullable
        private Date myIntrospectionTimestamp = null;

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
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

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to NO_NAME counts as no name. It is not written, and import puts NO_NAME
          // back when the key is absent.
          if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int introspectionVersion = myIntrospectionVersion;
          if (introspectionVersion != 0) {
            consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
          }
          Date introspectionTimestamp = myIntrospectionTimestamp;
          if (introspectionTimestamp != null) {
            // A null timestamp is the default and is never written. Import leaves it null when the
            // key is missing.
            consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
          }
          boolean current = myCurrent;
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
        }

        // Missing properties are reset to their defaults.
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String introspectionVersion = _properties.get("IntrospectionVersion");
          String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String current = _properties.get("Current");
          // All keys are read before any setter runs. Each absent key falls back to the field's
          // initial value, so importing a partial map clears everything it omits rather than
          // merging.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setIntrospectionVersion(introspectionVersion != null
                                  ? PropertyConverter.importInt(introspectionVersion) : 0);
          setIntrospectionTimestamp(introspectionTimestamp != null
                                    ? PropertyConverter.importDate(introspectionTimestamp) : null);
          setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightHSchema.CURRENT,
          LightHSchema.INTROSPECTION_TIMESTAMP, LightHSchema.INTROSPECTION_VERSION, LightHSchema.NAME,
          LightHSchema.NAME_QUOTED, LightHSchema.NAME_SCRIPTED, LightHSchema.NAME_SURROGATE,
          LightHSchema.OBJECT_ID, LightHSchema.OUTDATED, LightHSchema.SUBSTITUTED};
        /**
         * Entries pair with _PROPERTIES by position, and that list is alphabetical, so CURRENT
         * maps to false, INTROSPECTION_TIMESTAMP to null, INTROSPECTION_VERSION to 0 and OBJECT_ID
         * to Long.MIN_VALUE. A new property needs its default inserted at the same index.
         */
        static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false,
          Long.MIN_VALUE, false, false};
        static final long _INTERNAL = 903L;
        static final BasicMetaReference<VertHSchema, ?>[] _REFERENCES = null;

        /**
         * Foreign table element. It stores its object id, comment and temporary flag itself and
         * delegates naming, identity, display order and the system flag to VertGeneratedModelUtil.
         */
        static final class LightForeignTable extends LightBaseRegularNamedElement implements VertForeignTable {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.FOREIGN_TABLE;
          }

          @Override
          @Nullable
          public HSchema getParent() {
            // The foreign table is not linked upward. Parent, parent family, database and schema
            // all return null, so code walking up from it has to handle null.
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<VertForeignTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public VertHSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.COLUMN);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // Each family accessor returns the one shared NullFamily instance through a raw cast,
            // so its generic type is never checked. This table exposes no indices, keys, foreign
            // keys, checks or columns through these accessors.
            return (ModFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<VertForeignTableColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return VertGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument form includes the surrogate part of the identity.
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The utility returns a raw JBIterable, which is passed back unchanged as the
            // element's predecessors.
            return VertGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return VertGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return VertGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return VertGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isSystem() {
            return VertGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            VertGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Same unset sentinel as the schema's object id. It is skipped on export and restored on
           * import.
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
            // An empty comment is stored as null. It is then not exported, and after a round trip
            // it cannot be told apart from no comment.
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

          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            boolean temporary = myTemporary;
            if (temporary) {
              consumer.accept("Temporary", PropertyConverter.export(temporary));
            }
          }

          // Missing properties are reset to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String temporary = _properties.get("Temporary");
            // Fallbacks here must equal the field initializers and _DEFAULTS, so that export
            // skipping a value and import restoring it give the same state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {LightForeignTable.COMMENT,
            LightForeignTable.NAME, LightForeignTable.NAME_QUOTED, LightForeignTable.NAME_SCRIPTED,
            LightForeignTable.NAME_SURROGATE, LightForeignTable.OBJECT_ID, LightForeignTable.OUTDATED,
            LightForeignTable.TEMPORARY};
          /**
           * Defaults pair with _PROPERTIES by position: COMMENT is null, NAME is NO_NAME, the
           * three name flags are false, OBJECT_ID is Long.MIN_VALUE, and OUTDATED and TEMPORARY
           * are false. These must match the field initializers and the import fallbacks, or an
           * export followed by an import would change a value.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE,
            false, false};
          static final long _INTERNAL = 6L;
          static final BasicMetaReference<VertForeignTable, ?>[] _REFERENCES = null;
        


          static final class LightForeignTableColumn
          extends BaseModel.LightBaseRegularNamedElement
          implements VertForeignTableColumn {

            /**
             * Starts at the same value as the POSITION default in _DEFAULTS.
             */
            private short myPosition = 0;
            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            /**
             * Matched to _PROPERTIES by index. Reordering or adding a property in one array
             * without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<VertForeignTableColumn,?>[] _REFERENCES = null;
            /**
             * Passes no child meta objects, which agrees with hasChildren, getFamilyKinds and
             * getFamilies reporting nothing below a column.
             */
            static BasicMetaObject<VertForeignTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, VertForeignTableColumn.class, LightForeignTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);


            @Override
            @NotNull
            public ObjectKind getKind() {
              // Must agree with the kind given to META.
              return ObjectKind.COLUMN;
            }


            @Override
            @Nullable
            public ForeignTable getParent() {
              return null;
            }


            @Override
            @Nullable
            public ModPositioningNamingFamily<VertForeignTableColumn> getParentFamily () {
              return null;
            }


            @Override
            public BasicDatabase getDatabase() {
              return null;
            }


            @Override
            public VertHSchema getSchema_2() {
              return null;
            }


            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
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
              return VertGeneratedModelUtil.getRealName(this);
            }


            @Override
            @Nullable
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName(this);
            }


            @Override
            @NotNull
            public String identity() {
              // The single-argument form always includes the surrogate part of the identity.
              return identity(true);
            }


            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors(this);
            }


            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder(this);
            }


            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity(this, includingSurrogate);
            }


            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }


            @Nullable
            @Override
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }


            @Override
            public void setComment(@Nullable String _comment) {
              VertGeneratedModelUtil.setComment(this, _comment);
            }


            @Override
            public boolean isNotNull() {
              return VertGeneratedModelUtil.isNotNull(this);
            }


            @Override
            public void setNotNull(boolean isNotNull) {
              VertGeneratedModelUtil.setNotNull(this, isNotNull);
            }


            @Override
            @Nullable
            public String getDefaultExpression() {
              return VertGeneratedModelUtil.getDefaultExpression(this);
            }


            @Override
            public void setDefaultExpression(@Nullable String _defaultExpression) {
              VertGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
            }


            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }


            @Override
            public void setComputed(boolean isComputed) {
              VertGeneratedModelUtil.setComputed(this, isComputed);
            }


            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }


            @Override
            public short getPosition() {
              return myPosition;
            }


            @Override
            public void setPosition(short _position) {
              myPosition = _position;
            }


            @Override
            @NotNull
            public DataType getDataType() {
              return myDataType;
            }


            @Override
            public void setDataType(@NotNull DataType _dataType) {
              myDataType = _dataType;
            }


            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a column left at
             * its defaults exports nothing. importProperties restores every missing key to that
             * same default, which lets an export followed by an import reproduce the column.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Position 0 is the default and is not exported. A column really at position 0 is
              // therefore indistinguishable from an unset one after a round trip.
              if (myPosition != 0) {
                consumer.accept("Position", PropertyConverter.export(myPosition));
              }
              String name = getName();
              // An empty NO_NAME placeholder is treated like a missing name and is left out of the
              // export.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              // One local is reused for each boolean flag. Each flag is exported only when true,
              // since false is its default.
              boolean rawValue = isNameSurrogate();
              if (rawValue) {
                consumer.accept("NameSurrogate", PropertyConverter.export(rawValue));
              }
              rawValue = isNameScripted();
              if (rawValue) {
                consumer.accept("NameScripted", PropertyConverter.export(rawValue));
              }
              rawValue = isNameQuoted();
              if (rawValue) {
                consumer.accept("NameQuoted", PropertyConverter.export(rawValue));
              }
              rawValue = isOutdated();
              if (rawValue) {
                consumer.accept("Outdated", PropertyConverter.export(rawValue));
              }
              DataType propObj = myDataType;
              // Also skips the NO_DATA_TYPE placeholder, matching the default that
              // importProperties falls back to.
              if (propObj != null && !eq(propObj, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(propObj));
              }
            }


            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position_raw = _properties.get("Position");
              String name_raw = _properties.get("Name");
              String nameSurrogate_raw = _properties.get("NameSurrogate");
              String nameScripted_raw = _properties.get("NameScripted");
              String nameQuoted_raw = _properties.get("NameQuoted");
              String outdated_raw = _properties.get("Outdated");
              String dataType_raw = _properties.get("DataType");
              // Parsing goes through PropertyConverter, so a malformed value fails or converts
              // there, not in this class.
              setPosition(position_raw != null ? PropertyConverter.importShort(position_raw) : (short)0);
              setName(name_raw != null ? PropertyConverter.importString(name_raw) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate_raw != null ? PropertyConverter.importBoolean(nameSurrogate_raw) : false);
              setNameScripted(nameScripted_raw != null ? PropertyConverter.importBoolean(nameScripted_raw) : false);
              setNameQuoted(nameQuoted_raw != null ? PropertyConverter.importBoolean(nameQuoted_raw) : false);
              setOutdated(outdated_raw != null ? PropertyConverter.importBoolean(outdated_raw) : false);
              setDataType(dataType_raw != null ? PropertyConverter.importDataType(dataType_raw) : ModelConsts.NO_DATA_TYPE);
            }


            @Override
            @NotNull
            public BasicMetaObject<VertForeignTableColumn> getMetaObject() {
              return META;
            }


            /**
             * A column never has child elements.
             */
            public boolean hasChildren() {
              return false;
            }


            @Override
            public BasicSchema getSchema() {
              // Always returns the same value as getSchema_2.
              return getSchema_2();
            }
          }

          /**
           * Reading LightForeignTableColumn.META here initializes the nested column class first,
           * so the child meta object already exists when the table meta is built.
           */
          static BasicMetaObject<VertForeignTable> META = new BasicMetaObject<>(ObjectKind.FOREIGN_TABLE, VertForeignTable.class, LightForeignTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L, new BasicMetaObject[]{LightForeignTableColumn.META});


          @Override
          @NotNull
          public BasicMetaObject<VertForeignTable> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Foreign tables are the only child kind registered under this schema element.
         */
        static BasicMetaObject<VertHSchema> META = new BasicMetaObject<>(ObjectKind.EXTERNAL_SCHEMA, VertHSchema.class, LightHSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 903L, new BasicMetaObject[]{LightForeignTable.META});


        @Override
        @NotNull
        public BasicMetaObject<VertHSchema> getMetaObject() {
          return META;
        }
      }
    
      static final class LightUser extends LightBaseRegularNamedElement implements VertUser {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.USER;
        }

        /**
         * A user reports no parent, so callers walking up from a user get null at the first step.
         */
        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<VertUser> getParentFamily() {
          return null;
        }

        /**
         * Users are not placed in any schema.
         */
        @Override
        public BasicSchema getSchema() {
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
          return VertGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return VertGeneratedModelUtil.getNaturalName(this);
        }

        /**
         * The short form always includes the surrogate part of the identity.
         */
        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return VertGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return VertGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return VertGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return VertGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return VertGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          VertGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return VertGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Starts at the Long.MIN_VALUE sentinel, which marks an id that has not been assigned.
         */
        private long myObjectId = /*OBJECT_ID*/Long.MIN_VALUE;
        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        private @Nullable String myProfile = /*PROFILE*/null;
        @Override
        public @Nullable String getProfile() {
          return myProfile;
        }

        @Override
        public void setProfile(@Nullable String profile) {
          // An empty string is stored as null. Because export skips null, a profile of "" is never
          // written out and comes back as null after a round trip.
          myProfile = StringUtil.nullize(profile);
        }

        /**
         * False is both the default and the value that is never exported, so only a locked user
         * writes a "Locked" entry.
         */
        private boolean myLocked = /*LOCKED*/false;
        @Override
        public boolean isLocked() {
          return myLocked;
        }

        @Override
        public void setLocked(boolean locked) {
          myLocked = locked;
        }

        private @Nullable String myResourcePool = /*RESOURCE_POOL*/null;
        @Override
        public @Nullable String getResourcePool() {
          return myResourcePool;
        }

        @Override
        public void setResourcePool(@Nullable String resourcePool) {
          // As with the other string properties, empty input is stored as null, so "" and null
          // cannot be told apart after import or export.
          myResourcePool = StringUtil.nullize(resourcePool);
        }

        private @Nullable String myMemoryCap = /*MEMORY_CAP*/null;
        @Override
        public @Nullable String getMemoryCap() {
          return myMemoryCap;
        }

        @Override
        public void setMemoryCap(@Nullable String memoryCap) {
          myMemoryCap = StringUtil.nullize(memoryCap);
        }

        private @Nullable String myTempSpaceCap = /*TEMP_SPACE_CAP*/null;
        @Override
        public @Nullable String getTempSpaceCap() {
          return myTempSpaceCap;
        }

        @Override
        public void setTempSpaceCap(@Nullable String tempSpaceCap) {
          myTempSpaceCap = StringUtil.nullize(tempSpaceCap);
        }

        private @Nullable String myRuntimeCap = /*RUNTIME_CAP*/null;
        @Override
        public @Nullable String getRuntimeCap() {
          return myRuntimeCap;
        }

        @Override
        public void setRuntimeCap(@Nullable String runtimeCap) {
          myRuntimeCap = StringUtil.nullize(runtimeCap);
        }

        private @Nullable String myDefaultRoles = /*DEFAULT_ROLES*/null;
        @Override
        public @Nullable String getDefaultRoles() {
          return myDefaultRoles;
        }

        @Override
        public void setDefaultRoles(@Nullable String defaultRoles) {
          myDefaultRoles = StringUtil.nullize(defaultRoles);
        }

        private @Nullable String mySearchPath = /*SEARCH_PATH*/null;
        @Override
        public @Nullable String getSearchPath() {
          return mySearchPath;
        }

        @Override
        public void setSearchPath(@Nullable String searchPath) {
          mySearchPath = StringUtil.nullize(searchPath);
        }

        /**
         * Always false. This stays consistent with getFamilies() and getFamilyKinds() returning
         * empty lists.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            long _propertyValue = this.myObjectId;
            // Long.MIN_VALUE marks an object id that has not been set. It is left out of the
            // export, and a missing "ObjectId" key restores it on import.
            if (_propertyValue != /*OBJECT_ID*/Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.getName();
            // A null name and the NO_NAME placeholder are both left out. On import, a missing
            // "Name" key becomes NO_NAME, not null.
            if (_propertyValue != null && !eq(_propertyValue, /*NAME*/ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameSurrogate();
            // Booleans are written only when true, which is their default-breaking value. A
            // missing key imports as false, so false survives a round trip without being stored.
            if (_propertyValue) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameScripted();
            if (_propertyValue) {
              consumer.accept("NameScripted", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isNameQuoted();
            if (_propertyValue) {
              consumer.accept("NameQuoted", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.isOutdated();
            if (_propertyValue) {
              consumer.accept("Outdated", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myProfile;
            // A reference comparison with null is enough here because setProfile turns empty
            // strings into null, so an empty value never reaches this point.
            if (_propertyValue != /*PROFILE*/null) {
              consumer.accept("Profile", PropertyConverter.export(_propertyValue));
            }
          }
          {
            boolean _propertyValue = this.myLocked;
            if (_propertyValue) {
              consumer.accept("Locked", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myResourcePool;
            if (_propertyValue != /*RESOURCE_POOL*/null) {
              consumer.accept("ResourcePool", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myMemoryCap;
            if (_propertyValue != /*MEMORY_CAP*/null) {
              consumer.accept("MemoryCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myTempSpaceCap;
            if (_propertyValue != /*TEMP_SPACE_CAP*/null) {
              consumer.accept("TempSpaceCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myRuntimeCap;
            if (_propertyValue != /*RUNTIME_CAP*/null) {
              consumer.accept("RuntimeCap", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.myDefaultRoles;
            if (_propertyValue != /*DEFAULT_ROLES*/null) {
              consumer.accept("DefaultRoles", PropertyConverter.export(_propertyValue));
            }
          }
          {
            String _propertyValue = this.mySearchPath;
            if (_propertyValue != /*SEARCH_PATH*/null) {
              consumer.accept("SearchPath", PropertyConverter.export(_propertyValue));
            }
          }
        }

        // Missing properties are reset to their defaults
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _property_OBJECT_ID = _properties.get("ObjectId");
          String _property_NAME = _properties.get("Name");
          String _property_NAME_SURROGATE = _properties.get("NameSurrogate");
          String _property_NAME_SCRIPTED = _properties.get("NameScripted");
          String _property_NAME_QUOTED = _properties.get("NameQuoted");
          String _property_OUTDATED = _properties.get("Outdated");
          String _property_PROFILE = _properties.get("Profile");
          String _property_LOCKED = _properties.get("Locked");
          String _property_RESOURCE_POOL = _properties.get("ResourcePool");
          String _property_MEMORY_CAP = _properties.get("MemoryCap");
          String _property_TEMP_SPACE_CAP = _properties.get("TempSpaceCap");
          String _property_RUNTIME_CAP = _properties.get("RuntimeCap");
          String _property_DEFAULT_ROLES = _properties.get("DefaultRoles");
          String _property_SEARCH_PATH = _properties.get("SearchPath");
          // Every key is read into a local before any setter runs. Each absent key then sets its
          // field back to the default, so importing a partial map clears the fields it leaves out
          // instead of keeping their old values.
          setObjectId(_property_OBJECT_ID != null ? PropertyConverter.importLong(_property_OBJECT_ID) : /*OBJECT_ID*/Long.MIN_VALUE);
          setName(_property_NAME != null ? PropertyConverter.importString(_property_NAME) : /*NAME*/ModelConsts.NO_NAME);
          setNameSurrogate(_property_NAME_SURROGATE != null ? PropertyConverter.importBoolean(_property_NAME_SURROGATE) : false);
          setNameScripted(_property_NAME_SCRIPTED != null ? PropertyConverter.importBoolean(_property_NAME_SCRIPTED) : false);
          setNameQuoted(_property_NAME_QUOTED != null ? PropertyConverter.importBoolean(_property_NAME_QUOTED) : false);
          setOutdated(_property_OUTDATED != null ? PropertyConverter.importBoolean(_property_OUTDATED) : false);
          setProfile(_property_PROFILE != null ? PropertyConverter.importString(_property_PROFILE) : /*PROFILE*/null);
          setLocked(_property_LOCKED != null ? PropertyConverter.importBoolean(_property_LOCKED) : /*LOCKED*/false);
          setResourcePool(_property_RESOURCE_POOL != null ? PropertyConverter.importString(_property_RESOURCE_POOL) : /*RESOURCE_POOL*/null);
          setMemoryCap(_property_MEMORY_CAP != null ? PropertyConverter.importString(_property_MEMORY_CAP) : /*MEMORY_CAP*/null);
          setTempSpaceCap(_property_TEMP_SPACE_CAP != null ? PropertyConverter.importString(_property_TEMP_SPACE_CAP) : /*TEMP_SPACE_CAP*/null);
          setRuntimeCap(_property_RUNTIME_CAP != null ? PropertyConverter.importString(_property_RUNTIME_CAP) : /*RUNTIME_CAP*/null);
          setDefaultRoles(_property_DEFAULT_ROLES != null ? PropertyConverter.importString(_property_DEFAULT_ROLES) : /*DEFAULT_ROLES*/null);
          setSearchPath(_property_SEARCH_PATH != null ? PropertyConverter.importString(_property_SEARCH_PATH) : /*SEARCH_PATH*/null);
        }

        /**
         * Kept in alphabetical order and parallel to _DEFAULTS below: the default at index i
         * belongs to the property at index i, so a new property must go into both arrays at the
         * same position.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightUser.DEFAULT_ROLES,
            LightUser.LOCKED,
            LightUser.MEMORY_CAP,
            LightUser.NAME,
            LightUser.NAME_QUOTED,
            LightUser.NAME_SCRIPTED,
            LightUser.NAME_SURROGATE,
            LightUser.OBJECT_ID,
            LightUser.OUTDATED,
            LightUser.PROFILE,
            LightUser.RESOURCE_POOL,
            LightUser.RUNTIME_CAP,
            LightUser.SEARCH_PATH,
            LightUser.TEMP_SPACE_CAP,
        };

        /**
         * Positional defaults matching _PROPERTIES entry by entry. The three unlabelled false
         * values after NAME are NAME_QUOTED, NAME_SCRIPTED and NAME_SURROGATE, and the one after
         * OBJECT_ID is OUTDATED.
         */
        static final Object[] _DEFAULTS = new Object[]{
            /*DEFAULT_ROLES*/null,
            /*LOCKED*/false,
            /*MEMORY_CAP*/null,
            /*NAME*/ModelConsts.NO_NAME,
            false,
            false,
            false,
            /*OBJECT_ID*/Long.MIN_VALUE,
            false,
            /*PROFILE*/null,
            /*RESOURCE_POOL*/null,
            /*RUNTIME_CAP*/null,
            /*SEARCH_PATH*/null,
            /*TEMP_SPACE_CAP*/null,
        };

        static final long _INTERNAL =  8288L;

        static final BasicMetaReference<VertUser, ?>[] _REFERENCES = null;

        /**
         * Meta description of a user. LightUser::new acts as the factory, and there are no
         * references and no child meta objects, which matches hasChildren() returning false and
         * the empty family lists.
         */
        static BasicMetaObject<VertUser> META = new BasicMetaObject<>(ObjectKind.USER, VertUser.class, LightUser::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @Override
        public @NotNull BasicMetaObject<VertUser> getMetaObject() {
          return META;
        }
      }
    
      /**
       * Leaf element of the light model. It reports no parent, schema or families, and hasChildren
       * is always false.
       */
      static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements VertRole {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROLE;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingIdentifyingFamily<VertRole> getParentFamily() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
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
          return VertGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return VertGeneratedModelUtil.getNaturalName(this);
        }

        /**
         * The plain identity includes the surrogate part; use identity(false) to leave it out.
         */
        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return VertGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return VertGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return VertGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return VertGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return VertGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          VertGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return VertGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE marks an object id that was never set; exportProperties and
         * importProperties both treat it as "absent".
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

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults, so a role with everything at default
         * exports nothing. importProperties restores the skipped values from the same defaults.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to ModelConsts.NO_NAME is treated as unset and left out. Import puts
          // NO_NAME back when the "Name" key is missing.
          if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
        }

        /**
         * Every property is assigned, including those absent from the map, which are reset to
         * their defaults rather than kept. An empty map therefore resets the role completely. Key
         * names must match those written by exportProperties.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * The order must stay aligned with _DEFAULTS index by index, so NAME pairs with NO_NAME
         * and OBJECT_ID with Long.MIN_VALUE. Reordering one array without the other assigns wrong
         * defaults.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED};
        /**
         * These values are the same fallbacks importProperties uses, and they must stay in step
         * with it.
         */
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
        static final long _INTERNAL = 3L;
        static final BasicMetaReference<VertRole, ?>[] _REFERENCES = null;

        static BasicMetaObject<VertRole> META = new BasicMetaObject(ObjectKind.ROLE,
          VertRole.class,
          LightRole::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          3L,
          (BasicMetaObject[]) null);

        @Override
        public @NotNull BasicMetaObject<VertRole> getMetaObject() {
          return META;
        }
      }

      /**
       * Lists the kinds that may appear as children of a database: schemas, H-schemas, users and
       * roles.
       */
      static BasicMetaObject<VertDatabase> META = new BasicMetaObject(ObjectKind.DATABASE,
        VertDatabase.class,
        LightDatabase::new,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        LightDatabase._DEFAULTS,
        135L,
        new BasicMetaObject[]{LightSchema.META,
          LightHSchema.META,
          LightUser.META,
          LightRole.META});

      @Override
      public @NotNull BasicMetaObject<VertDatabase> getMetaObject() {
        return META;
      }
    }
  

    /**
     * A database is the only kind registered as a direct child of the root.
     */
    static BasicMetaObject<VertRoot> META = new BasicMetaObject(ObjectKind.ROOT,
      VertRoot.class,
      LightRoot::new,
      _PROPERTIES,
      _REFERENCES,
      _DEFAULTS,
      7L,
      new BasicMetaObject[]{LightDatabase.META});

    @Override
    public @NotNull BasicMetaObject<VertRoot> getMetaObject() {
      return META;
    }
  }


  static final class Root extends BaseModel.BaseRoot<VertRoot> implements VertRoot {
    
    VertImplModel myModel;

    private final BaseModel.BaseNamingIdentifyingFamily<? extends VertDatabase, Database> myDatabases;

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ROOT;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Root(@NotNull VertImplModel model) {
      super();
      if (model == null) $$$reportNull$$$0(1);
      
      myModel = model;
      // Database::new is the factory that the family uses to create its members.
      myDatabases = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    /**
     * The root sits at the top, so it belongs to no parent family.
     */
    @Override
    public @Nullable BaseSingletonFamily<VertRoot, Root> getParentFamily() {
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * The properties live in myDelegate, which must implement VertRoot, or the cast throws
     * ClassCastException. The same holds for every method below that casts myDelegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(2);
      }

      ((VertRoot) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(3);
      }

      ((VertRoot) myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      VertImplModel myModel = this.myModel;
      if (myModel == null) $$$reportNull$$$0(4);
      return myModel;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> iterable = VertGeneratedModelUtil.getDasChildren(this, kind);
      if (iterable == null) {
        $$$reportNull$$$0(5);
      }
      return iterable;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening the family list means the children are exactly the databases.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        $$$reportNull$$$0(6);
      }
      return iterable;
    }

    /**
     * This must stay aligned with getFamilies: one DATABASE entry for the one myDatabases family.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.DATABASE);
      if (list == null) {
        $$$reportNull$$$0(7);
      }
      return list;
    }

    /**
     * getChildren and hasChildren are built from this single family.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myDatabases);
      if (list == null) {
        $$$reportNull$$$0(8);
      }
      return list;
    }

    /**
     * This reads myDatabases directly, so it matches getChildren being empty.
     */
    public boolean hasChildren() {
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      
      return VertGeneratedModelUtil.getRealName(this);
    }

    
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * Surrogates are included by default.
     */
    @Override
    public @NotNull String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(9);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = VertGeneratedModelUtil.calculateDisplayOrder(this);
      if (s == null) $$$reportNull$$$0(11);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      Casing casing = com.intellij.database.util.DasUtil.CASING_MIXED;
      if (casing == null) {
        $$$reportNull$$$0(14);
      }
      return casing;
    }

    /**
     * The casing is fixed: getDefaultCasing always returns MIXED_CASING. The argument here is only
     * null-checked.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        $$$reportNull$$$0(15);
      }
      
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Without a parent this is null, and a root normally has none.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      BasicMetaObject object = LightRoot.META;
      if (object == null) $$$reportNull$$$0(16);
      return object;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertDatabase> getDatabases() {
      BaseModel.BaseNamingIdentifyingFamily<? extends VertDatabase, Database> myDatabases = this.myDatabases;
      if (myDatabases == null) $$$reportNull$$$0(17);
      return myDatabases;
    }

    /**
     * DATABASE is the only kind this root owns. Every other kind yields null.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(18);
      }
      
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((VertRoot) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // An unchanged value returns early, so modifying(true) is reached only for a real change and
      // always before the delegate is written.
      if (((VertRoot) myDelegate).isOutdated() == outdated) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((VertRoot) myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Versions are compared with eq, so both values may be null. Setting null over null does not
      // count as a change.
      if (eq(((VertRoot) myDelegate).getServerVersion(), serverVersion)) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      Dbms dbms = ((VertRoot) myDelegate).getDbms();
      if (dbms == null) {
        $$$reportNull$$$0(19);
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) {
        $$$reportNull$$$0(20);
      }

      // As in the other setters, an equal value skips modifying(true).
      if (((VertRoot) myDelegate).getDbms().equals(dbms)) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setDbms(dbms);
    }

    // Throws for a null argument of a @NotNull parameter or a null result of a @NotNull method.
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (i) {
        case 1:
          args[0] = "model";
          break;
        case 2:
          args[0] = "consumer";
          break;
        case 3:
          args[0] = "_properties";
          break;
        case 15:
          args[0] = "defaultCasing";
          break;
        case 18:
          args[0] = "kind";
          break;
        case 20:
          args[0] = "dbms";
          break;
        default:
          args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Root";
          break;
      }
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Root";
          break;
        case 4:
          args[1] = "getModel";
          break;
        case 5:
          args[1] = "getDasChildren";
          break;
        case 6:
          args[1] = "getChildren";
          break;
        case 7:
          args[1] = "getFamilyKinds";
          break;
        case 8:
          args[1] = "getFamilies";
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
          args[1] = "getDefaultCasing";
          break;
        case 16:
          args[1] = "getMetaObject";
          break;
        case 17:
          args[1] = "getDatabases";
          break;
        case 19:
          args[1] = "getDbms";
          break;
        // Index 0 falls through to here, so the null check in getKind reports that method.
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 2:
          args[2] = "exportProperties";
          break;
        case 3:
          args[2] = "importProperties";
          break;
        case 15:
          args[2] = "setDefaultCasing";
          break;
        case 18:
          args[2] = "familyOf";
          break;
        case 20:
          args[2] = "setDbms";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }

  static final class Database extends BaseRegularNamedElement<VertDatabase> implements VertDatabase {
    private boolean mySubstituted = false;

    private final BaseNamingIdentifyingFamily<? extends VertSchema, Schema> mySchemas
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    private final BaseNamingIdentifyingFamily<? extends VertHSchema, HSchema> myHSchemas
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_SCHEMA, HSchema::new);
    private final BaseNamingIdentifyingFamily<? extends VertUser, User> myUsers
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.USER, User::new);
    private final BaseNamingIdentifyingFamily<? extends VertRole, Role> myRoles
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);

    private Database(@NotNull BaseFamily<VertDatabase, Database> parentFamily,
                     @Nullable VertDatabase delegate) {
      super(parentFamily, delegate);
      // Instance field initializers run before this body, so the id index already exists here even
      // though it is declared further down. A Long.MIN_VALUE id leaves the database out of its own
      // index.
      getDatabase().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Root getParent() {
      // Assumes every database family is owned by a Root; any other owner fails this cast.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertDatabase, Database> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertDatabase, Database>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    @Override
    public @NotNull Database getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Only delegate properties are exported and imported, so the substituted flag kept on this
      // wrapper is not among them.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }
    
    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return VertGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Yields schemas, external schemas, users, then roles, following the order of getFamilies().
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds in the same order as getFamilies() and as those handled by
      // familyOf().
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.USER, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myHSchemas, myUsers, myRoles);
    }

    public boolean hasChildren() {
      // Must cover the same four families as getFamilies(); a new family left out here would be
      // ignored.
      return !mySchemas.isEmpty() || !myHSchemas.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // The cast selects the BasicNamedElement overload of the utility method.
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes surrogate information.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      VertGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above schemas, so it has no schema of its own.
      return null;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertHSchema> getHSchemas() {
      return myHSchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertRole> getRoles() {
      return myRoles;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.EXTERNAL_SCHEMA) return myHSchemas;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      // Kinds outside the four families, including DATABASE itself, have no family here.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns before modifying() is called, so no change is recorded.
      if (myDelegate.getObjectId() == _objectId) return;

      modifying(true);
      Database database = getDatabase();
      // Deregister under the old id before the delegate changes; afterwards the stale key could no
      // longer be found and would remain in the index.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;

      modifying(true);
      // Read the name before the delegate is updated so handleRename receives the previous value.
      String oldName = getName();
      myDelegate.setName(_name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _surrogate) {
      if (myDelegate.isNameSurrogate() == _surrogate) return;

      modifying(true);
      myDelegate.setNameSurrogate(_surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _scripted) {
      if (myDelegate.isNameScripted() == _scripted) return;

      modifying(true);
      myDelegate.setNameScripted(_scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _quoted) {
      if (myDelegate.isNameQuoted() == _quoted) return;

      modifying(true);
      myDelegate.setNameQuoted(_quoted);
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean v) {
      if (mySubstituted == v) return;

      // Unlike the delegate-backed setters, this passes false to modifying().
      modifying(false);
      mySubstituted = v;
      VertGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean _current) {
      if (myDelegate.isCurrent() == _current) return;

      modifying(true);
      myDelegate.setCurrent(_current);
    }

    // Long.MIN_VALUE stands for an element without an object id
    void registerIdentifiedElement(long _id, @NotNull BasicIdentifiedElement element) {
      // A second element with the same id replaces the first, so the last one registered wins.
      if (_id != Long.MIN_VALUE) myIdentifiedElements.put(_id, element);
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long _id) {
      // Removes whatever entry holds this id, even if another element registered it later.
      if (_id != Long.MIN_VALUE) myIdentifiedElements.remove(_id);
    }

    @Override
    public @Nullable BasicIdentifiedElement findIdentifiedElement(long _id) {
      // Returns null for unknown ids and for Long.MIN_VALUE, which is never stored.
      return myIdentifiedElements.get(_id);
    }
  }


  /**
   * Role element of a Vertica database; forwards its naming, identity and object id
   * queries and updates to the delegate role.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<VertRole> implements VertRole {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Registration runs after super has stored the delegate, since getObjectId reads the id from
     * it. Every role is indexed in its database by object id from construction on.
     */
    private Role(BaseModel.@NotNull BaseFamily<VertRole, Role> parentFamily, @Nullable VertRole delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      return (Database)getParentFamily().owner;
    }

    /**
     * A role's family is always a naming and identifying family, so the narrower type is exposed
     * here.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertRole, Role> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertRole)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertRole)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A role is a leaf: it has no children, no families, and familyOf returns null for every kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The default identity includes surrogate elements.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * This is null when the role has no database.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      VertDatabase db = getDatabase();
      return db != null ? db.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return ((VertRole)myDelegate).getObjectId();
    }

    /**
     * The role is re-indexed under the new id; the old entry is removed first, because getObjectId
     * still returns the old id at that point.
     */
    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so neither modifying nor re-registration runs.
      if (((VertRole)myDelegate).getObjectId() == objectId) return;

      modifying(true);
      Database db = (Database)getDatabase();
      db.deregisterIdentifiedElement(getObjectId());
      ((VertRole)myDelegate).setObjectId(objectId);
      // This reads the id back from the delegate, which now holds the new value.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((VertRole)myDelegate).getName();
    }

    /**
     * A rename is forwarded to handleRename together with the previous name; an equal name returns
     * early without calling modifying.
     */
    @Override
    public void setName(@NotNull String name) {
      if (((VertRole)myDelegate).getName().equals(name)) return;

      modifying(true);
      // This must be read before the delegate is updated; afterwards getName returns the new name.
      String oldName = getName();
      ((VertRole)myDelegate).setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertRole)myDelegate).isNameSurrogate();
    }

    /**
     * Like the other flag setters, this calls modifying(true) only when the value actually
     * differs, and before the delegate changes.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((VertRole)myDelegate).isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      ((VertRole)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((VertRole)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((VertRole)myDelegate).isNameScripted() == nameScripted) return;

      modifying(true);
      ((VertRole)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertRole)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((VertRole)myDelegate).isNameQuoted() == nameQuoted) return;

      modifying(true);
      ((VertRole)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((VertRole)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((VertRole)myDelegate).isOutdated() == outdated) return;

      modifying(true);
      ((VertRole)myDelegate).setOutdated(outdated);
    }
  }


  /**
   * Leaf user element that keeps its state in the delegate. It is indexed by object id in its
   * Database and never owns child families.
   */
  static final class User extends BaseRegularNamedElement<VertUser> implements VertUser {
    /**
     * The super call must run first, because the registration below reads the object id and the
     * database through the parent family it sets up.
     */
    private User(@NotNull BaseFamily<VertUser, User> parentFamily, @Nullable VertUser delegate) {
      super(parentFamily, delegate);
      // make the user findable by its object id in the owning database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is always a Database for users, so the cast relies on how this
      // element is created.
      Database owner = (Database)getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertUser, User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertUser, User>)super.getParentFamily();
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
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Unlike getChildren, which is always empty, this delegates to the shared helper with the
     * requested kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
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
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity here always counts the surrogate flag. Use identity(false) to ignore it.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Null when there is no database, so callers must handle a missing schema.
      VertDatabase database = getDatabase();
      return database == null ? null : database.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so modifying(true) and the registry churn happen only on a
      // real change.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register the user under its new object id
      Database database = (Database)getDatabase();
      // The order matters: getObjectId still reads the old id here. Setting the delegate first
      // would deregister the new id and leave the old entry behind.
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
      // Same-name renames are skipped entirely, so handleRename only ever sees a real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate is updated, because handleRename needs
      // it afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter follows the same pattern. A no-op returns before modifying(true), so only real
      // changes reach the delegate.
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
    public @Nullable String getProfile() {
      return myDelegate.getProfile();
    }

    @Override
    public void setProfile(@Nullable String profile) {
      // The nullable string properties are compared with eq rather than equals, so null on either
      // side is handled. Setting null over null is a no-op.
      if (eq(myDelegate.getProfile(), profile)) return;
      modifying(true);
      myDelegate.setProfile(profile);
    }

    @Override
    public boolean isLocked() {
      return myDelegate.isLocked();
    }

    @Override
    public void setLocked(boolean locked) {
      if (myDelegate.isLocked() == locked) return;
      modifying(true);
      myDelegate.setLocked(locked);
    }

    @Override
    public @Nullable String getResourcePool() {
      return myDelegate.getResourcePool();
    }

    @Override
    public void setResourcePool(@Nullable String resourcePool) {
      if (eq(myDelegate.getResourcePool(), resourcePool)) return;
      modifying(true);
      myDelegate.setResourcePool(resourcePool);
    }

    @Override
    public @Nullable String getMemoryCap() {
      return myDelegate.getMemoryCap();
    }

    @Override
    public void setMemoryCap(@Nullable String memoryCap) {
      if (eq(myDelegate.getMemoryCap(), memoryCap)) return;
      modifying(true);
      myDelegate.setMemoryCap(memoryCap);
    }

    @Override
    public @Nullable String getTempSpaceCap() {
      return myDelegate.getTempSpaceCap();
    }

    @Override
    public void setTempSpaceCap(@Nullable String tempSpaceCap) {
      if (eq(myDelegate.getTempSpaceCap(), tempSpaceCap)) return;
      modifying(true);
      myDelegate.setTempSpaceCap(tempSpaceCap);
    }

    @Override
    public @Nullable String getRuntimeCap() {
      return myDelegate.getRuntimeCap();
    }

    @Override
    public void setRuntimeCap(@Nullable String runtimeCap) {
      if (eq(myDelegate.getRuntimeCap(), runtimeCap)) return;
      modifying(true);
      myDelegate.setRuntimeCap(runtimeCap);
    }

    @Override
    public @Nullable String getDefaultRoles() {
      return myDelegate.getDefaultRoles();
    }

    @Override
    public void setDefaultRoles(@Nullable String defaultRoles) {
      if (eq(myDelegate.getDefaultRoles(), defaultRoles)) return;
      modifying(true);
      myDelegate.setDefaultRoles(defaultRoles);
    }

    @Override
    public @Nullable String getSearchPath() {
      return myDelegate.getSearchPath();
    }

    @Override
    public void setSearchPath(@Nullable String searchPath) {
      if (eq(myDelegate.getSearchPath(), searchPath)) return;
      modifying(true);
      myDelegate.setSearchPath(searchPath);
    }
  }

    /**
     * Schema node of the Vertica model, backed by a VertSchema delegate that holds every persisted
     * property. Each setter returns early when the value is unchanged and calls modifying before
     * it writes, so a no-op set never marks the model as modified.
     */
    static final class Schema extends BaseModel.BaseRegularNamedElement<VertSchema> implements VertSchema {
        private boolean mySubstituted = false;
        /**
         * Each family is owned by this schema and creates its members through the given
         * constructor reference. The four families are listed again in getFamilyKinds,
         * getFamilies, hasChildren and familyOf, so adding a kind means changing all of those
         * together.
         */
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertTable, Table> myTables = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertView, View> myViews = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertRoutine, Routine> myRoutines = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
        private final BaseModel.BaseNamingIdentifyingFamily<? extends VertSequence, Sequence> mySequences = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind object_kind = ObjectKind.SCHEMA;
            if (object_kind == null) {
                $$$reportNull$$$0(0);
            }
            return object_kind;
        }

        /**
         * The schema registers itself in its database under the delegate's object id, so the
         * delegate must already carry its id when this constructor runs.
         */
        private Schema(@NotNull BaseModel.BaseFamily<VertSchema, Schema> parentFamily, @Nullable VertSchema delegate) {
            super(parentFamily, delegate);
            if (parentFamily == null) {
                $$$reportNull$$$0(1);
            }
            // parentFamily is checked before the superclass constructor runs, so a null argument
            // fails here with IllegalArgumentException.
            ((Database) getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull
        public Database getParent() {
            // The owner of a schema family is always treated as a Database. Any other owner fails
            // this cast with ClassCastException.
            Database database = (Database) getParentFamily().owner;
            if (database == null) {
                $$$reportNull$$$0(2);
            }
            return database;
        }

        @Override
        @NotNull
        public BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema> getParentFamily() {
            // Narrows the inherited family type. A schema is expected to live only in a
            // naming-identifying family.
            BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema> baseNamingIdentifyingFamily = (BaseModel.BaseNamingIdentifyingFamily<VertSchema, Schema>) super.getParentFamily();
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(3);
            }
            return baseNamingIdentifyingFamily;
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
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
                $$$reportNull$$$0(5);
            }
            ((VertSchema) this.myDelegate).exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
                $$$reportNull$$$0(6);
            }
            ((VertSchema) this.myDelegate).importProperties(_properties);
        }

        @Override
        @NotNull
        public VertImplModel getModel() {
            VertImplModel model = getParent().getModel();
            if (model == null) {
                $$$reportNull$$$0(7);
            }
            return model;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<@NotNull ? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren(this, kind);
            if (dasChildren == null) {
                $$$reportNull$$$0(8);
            }
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
            // Flattens the families in the order of getFamilies: tables, then views, routines and
            // sequences.
            JBIterable from = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (from == null) {
                $$$reportNull$$$0(9);
            }
            return from;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Keep this order aligned with getFamilies, so that the index of a kind matches the
            // index of its family.
            List<ObjectKind> asList = Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SEQUENCE);
            if (asList == null) {
                $$$reportNull$$$0(10);
            }
            return asList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> asList = Arrays.asList(this.myTables, this.myViews, this.myRoutines, this.mySequences);
            if (asList == null) {
                $$$reportNull$$$0(11);
            }
            return asList;
        }

        /**
         * True as soon as any one of the four families has a member. For example, one sequence and
         * no tables gives true.
         */
        @Override
        public boolean hasChildren() {
            return (this.myTables.isEmpty() && this.myViews.isEmpty() && this.myRoutines.isEmpty() && this.mySequences.isEmpty()) ? false : true;
        }

        @Override
        @Nullable
        public String getRealName() {
            return VertGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return VertGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public String identity() {
            String identity = identity(true);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
                $$$reportNull$$$0(13);
            }
            return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String calculateDisplayOrder = VertGeneratedModelUtil.calculateDisplayOrder(this);
            if (calculateDisplayOrder == null) {
                $$$reportNull$$$0(14);
            }
            return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = VertGeneratedModelUtil.identity(this, includingSurrogate);
            if (identity == null) {
                $$$reportNull$$$0(15);
            }
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String displayName = VertGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(16);
            }
            return displayName;
        }

        @Override
        public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * A schema is its own schema.
         */
        @Override
        @Nullable
        public VertSchema getSchema() {
            return this;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertTable> getTables() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertTable, Table> baseNamingIdentifyingFamily = this.myTables;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(17);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertView> getViews() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertView, View> baseNamingIdentifyingFamily = this.myViews;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(18);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertRoutine> getRoutines() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertRoutine, Routine> baseNamingIdentifyingFamily = this.myRoutines;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(19);
            }
            return baseNamingIdentifyingFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends VertSequence> getSequences() {
            BaseModel.BaseNamingIdentifyingFamily<? extends VertSequence, Sequence> baseNamingIdentifyingFamily = this.mySequences;
            if (baseNamingIdentifyingFamily == null) {
                $$$reportNull$$$0(20);
            }
            return baseNamingIdentifyingFamily;
        }

        /**
         * Maps a kind to the family that stores it. The comparison is by reference on the
         * ObjectKind constants.
         */
        @Override
        @Nullable
        public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) {
                $$$reportNull$$$0(21);
            }
            if (kind == ObjectKind.TABLE) {
                return this.myTables;
            }
            if (kind == ObjectKind.VIEW) {
                return this.myViews;
            }
            if (kind == ObjectKind.ROUTINE) {
                return this.myRoutines;
            }
            if (kind == ObjectKind.SEQUENCE) {
                return this.mySequences;
            }
            // Kinds that a schema cannot contain, such as SCHEMA or COLUMN, give null rather than
            // an exception.
            return null;
        }

        @Override
        public long getObjectId() {
            return ((VertSchema) this.myDelegate).getObjectId();
        }

        /**
         * The database indexes elements by object id, so changing the id has to re-key that index.
         */
        @Override
        public void setObjectId(long objectId) {
            if (((VertSchema) this.myDelegate).getObjectId() == objectId) {
                return;
            }
            modifying(true);
            Database database = (Database) getDatabase();
            // Deregister while getObjectId still returns the old id. If this ran after the
            // delegate update, it would remove the new key and leave the old entry pointing at
            // this schema.
            database.deregisterIdentifiedElement(getObjectId());
            ((VertSchema) this.myDelegate).setObjectId(objectId);
            // Register only after the delegate holds the new id, because getObjectId reads the
            // delegate.
            database.registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull
        public String getName() {
            String name = ((VertSchema) this.myDelegate).getName();
            if (name == null) {
                $$$reportNull$$$0(22);
            }
            return name;
        }

        /**
         * A null name is rejected with IllegalArgumentException before any comparison.
         */
        @Override
        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(23);
            }
            // An equal name is a no-op. It does not call modifying and does not run rename
            // handling.
            if (((VertSchema) this.myDelegate).getName().equals(name)) {
                return;
            }
            modifying(true);
            // Capture the old name before the delegate is updated. After the update, getName
            // returns the new name.
            String old = getName();
            ((VertSchema) this.myDelegate).setName(name);
            // Rename handling receives the old name so it can react to the change. It runs only
            // after the delegate already holds the new name.
            VertGeneratedModelUtil.handleRename(this, old);
        }

        @Override
        public boolean isNameSurrogate() {
            return ((VertSchema) this.myDelegate).isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            if (((VertSchema) this.myDelegate).isNameSurrogate() == nameSurrogate) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return ((VertSchema) this.myDelegate).isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (((VertSchema) this.myDelegate).isNameScripted() == nameScripted) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return ((VertSchema) this.myDelegate).isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (((VertSchema) this.myDelegate).isNameQuoted() == nameQuoted) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return ((VertSchema) this.myDelegate).getComment();
        }

        /**
         * Comment, owner and introspection timestamp are nullable, so they are compared with eq
         * rather than by calling equals on the current value.
         */
        @Override
        public void setComment(@Nullable String comment) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getComment(), comment)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return ((VertSchema) this.myDelegate).isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (((VertSchema) this.myDelegate).isOutdated() == outdated) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setOutdated(outdated);
        }

        /**
         * The substituted flag is stored on this wrapper, not on the delegate. It is therefore not
         * included in exportProperties or importProperties.
         */
        public boolean isSubstituted() {
            return this.mySubstituted;
        }

        /**
         * Unlike the setters backed by the delegate, this one passes false to modifying, and then
         * lets the model util react once the field has changed.
         */
        public void setSubstituted(boolean substituted) {
            if (this.mySubstituted == substituted) {
                return;
            }
            modifying(false);
            this.mySubstituted = substituted;
            VertGeneratedModelUtil.setSubstituted(this);
        }

        @Override
        public int getIntrospectionVersion() {
            return ((VertSchema) this.myDelegate).getIntrospectionVersion();
        }

        @Override
        public void setIntrospectionVersion(int introspectionVersion) {
            if (((VertSchema) this.myDelegate).getIntrospectionVersion() == introspectionVersion) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setIntrospectionVersion(introspectionVersion);
        }

        @Override
        @Nullable
        public Date getIntrospectionTimestamp() {
            return ((VertSchema) this.myDelegate).getIntrospectionTimestamp();
        }

        @Override
        public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
        }

        @Override
        public boolean isCurrent() {
            return ((VertSchema) this.myDelegate).isCurrent();
        }

        @Override
        public void setCurrent(boolean current) {
            if (((VertSchema) this.myDelegate).isCurrent() == current) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setCurrent(current);
        }

        @Override
        public boolean isSystem() {
            return ((VertSchema) this.myDelegate).isSystem();
        }

        @Override
        public void setSystem(boolean system) {
            if (((VertSchema) this.myDelegate).isSystem() == system) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setSystem(system);
        }

        @Override
        @Nullable
        public String getOwner() {
            return ((VertSchema) this.myDelegate).getOwner();
        }

        @Override
        public void setOwner(@Nullable String owner) {
            if (VertImplModel.eq(((VertSchema) this.myDelegate).getOwner(), owner)) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setOwner(owner);
        }

        @Override
        public boolean isInheritPrivileges() {
            return ((VertSchema) this.myDelegate).isInheritPrivileges();
        }

        @Override
        public void setInheritPrivileges(boolean inheritPrivileges) {
            if (((VertSchema) this.myDelegate).isInheritPrivileges() == inheritPrivileges) {
                return;
            }
            modifying(true);
            ((VertSchema) this.myDelegate).setInheritPrivileges(inheritPrivileges);
        }

        private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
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
                case 21:
                case 23:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
            // Parameter checks need three format arguments: parameter, class and method. Return
            // checks need two: class and method.
            Object[] args = new Object[size];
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
                case 21:
                    args[0] = "kind";
                    break;
                case 23:
                    args[0] = "name";
                    break;
                default:
                    args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Schema";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 21:
                case 23:
                    args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Schema";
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
                    args[1] = "getTables";
                    break;
                case 18:
                    args[1] = "getViews";
                    break;
                case 19:
                    args[1] = "getRoutines";
                    break;
                case 20:
                    args[1] = "getSequences";
                    break;
                case 22:
                    args[1] = "getName";
                    break;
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
                case 21:
                    args[2] = "familyOf";
                    break;
                case 23:
                    args[2] = "setName";
                    break;
                default:
                    break;
            }
            // For example, index 23 gives "Argument for @NotNull parameter 'name' of
            // com/intellij/database/dialects/vertica/model/VertImplModel$Schema.setName must not
            // be null".
            String message = String.format(s, args);
            RuntimeException e;
            switch (i) {
                case 1:
                case 5:
                case 6:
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
   * Wraps a VertHSchema delegate that holds most properties, and owns one family of foreign
   * tables. Its kind is EXTERNAL_SCHEMA.
   */
  static final class HSchema extends BaseRegularNamedElement<VertHSchema> implements VertHSchema {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<? extends VertForeignTable, ForeignTable> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE,
                                                                                                                                    ForeignTable::new);

    private HSchema(@NotNull BaseFamily<VertHSchema, HSchema> parentFamily, @Nullable VertHSchema schema) {
      // Registers with the database under the delegate's object id, so the delegate must already
      // carry that id when the superclass constructor returns.
      super(parentFamily, schema);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertHSchema, HSchema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertHSchema, HSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertHSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertHSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. At present this means the foreign tables only.
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.FOREIGN_TABLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myTables);
    }

    @Override
    public boolean hasChildren() {
      // True only when at least one foreign table is present.
      return !myTables.isEmpty();
    }

    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The schema element is its own schema.
     */
    public @Nullable VertHSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertForeignTable> getTables() {
      return myTables;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Foreign tables are the only child family. Any other kind gives null.
      if (kind == ObjectKind.FOREIGN_TABLE) return myTables;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((VertHSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // When the id is unchanged, return early: this skips modifying and the database
      // re-registration.
      if (VertHSchema.class.cast(myDelegate).getObjectId() == objectId) return;
      modifying(true);
      // Order matters. getObjectId reads the delegate, so deregistering must happen before the
      // delegate changes, and registering after it. Otherwise the database keeps a stale id mapped
      // to this element.
      Database db = (Database)getDatabase();
      db.deregisterIdentifiedElement(getObjectId());
      VertHSchema.class.cast(myDelegate).setObjectId(objectId);
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((VertHSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // When the name is unchanged, return early so modifying and handleRename do not run.
      if (VertHSchema.class.cast(myDelegate).getName().equals(name)) return;
      modifying(true);
      // Read the old name before the delegate changes, because handleRename needs the previous
      // value.
      String oldName = getName();
      VertHSchema.class.cast(myDelegate).setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertHSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every delegate setter below uses the same pattern: skip when the value is unchanged,
      // otherwise call modifying(true) and then write to the delegate.
      if (VertHSchema.class.cast(myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((VertHSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (VertHSchema.class.cast(myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertHSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (VertHSchema.class.cast(myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((VertHSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (VertHSchema.class.cast(myDelegate).isOutdated() == outdated) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      // Unlike the other properties, this flag lives on the wrapper and not on the delegate. It is
      // also the only setter here that passes false to modifying.
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      VertGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((VertHSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (VertHSchema.class.cast(myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return ((VertHSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq is used here because either timestamp may be null.
      if (eq(VertHSchema.class.cast(myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return ((VertHSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (VertHSchema.class.cast(myDelegate).isCurrent() == current) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setCurrent(current);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }
  }

  /**
   * Foreign table element that forwards its stored state to myDelegate. Every setter returns early
   * when the value is unchanged, so an unchanged value never calls modifying(true); otherwise it
   * calls modifying(true) before changing the delegate.
   */
  static final class ForeignTable extends BaseRegularNamedElement<VertForeignTable> implements VertForeignTable {
    private final BasePositioningNamingFamily<? extends VertForeignTableColumn, ForeignTableColumn> myColumns;

    /**
     * Columns are the only child family; it is created before the table registers itself by object
     * id.
     */
    private ForeignTable(@NotNull BaseFamily<VertForeignTable, ForeignTable> parentFamily, @Nullable VertForeignTable delegate) {
      super(parentFamily, delegate);
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ForeignTableColumn::new);
      // make the table findable by its object id within the database
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public HSchema getParent() {
      // The owner of the parent family is always treated as a schema; a family owned by anything
      // else fails here with a ClassCastException.
      return (HSchema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertForeignTable, ForeignTable> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertForeignTable, ForeignTable>)super.getParentFamily();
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
    public VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public com.intellij.util.containers.JBIterable<@NotNull ? extends com.intellij.database.model.basic.BasicModElement> getDasChildren(@org.jetbrains.annotations.Nullable com.intellij.database.model.ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public com.intellij.util.containers.JBIterable<@NotNull ? extends com.intellij.database.model.basic.BasicModElement> getChildren() {
      // Flattens every family into one sequence, which here means only the columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public java.util.List<com.intellij.database.model.ObjectKind> getFamilyKinds() {
      return java.util.Collections.singletonList(com.intellij.database.model.ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public java.util.List<? extends com.intellij.database.model.families.ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() {
      return java.util.Collections.singletonList(myColumns);
    }

    /**
     * True once at least one column exists.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public java.lang.String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    @NotNull
    public java.lang.String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public VertHSchema getSchema() {
      return getParent();
    }

    /**
     * Foreign tables keep no indices, keys, foreign keys or checks. These getters return the
     * shared NullFamily through a raw cast instead of a per-table family.
     */
    @Override
    @NotNull
    public com.intellij.database.model.families.ModFamily<? extends com.intellij.database.model.basic.BasicModIndex> getIndices() {
      return (ModFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModKey> getKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModForeignKey> getForeignKeys() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModCheck> getChecks() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertForeignTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN maps to a family; every other kind yields null, including kinds that the
      // getters above answer with NullFamily.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the id it already has does nothing, so the database registry is not touched.
      if (myDelegate.getObjectId() == objectId) return;

      // Order matters here. The entry is removed under the old id before the delegate changes,
      // because getObjectId reads the delegate. It is then re-added under the new id. Swapping
      // these steps would leave the stale id registered and the new one missing.
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so no rename handling runs.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous name.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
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
      // The comment is nullable, so it is compared through eq rather than equals on a possibly
      // null value.
      if (VertImplModel.eq(myDelegate.getComment(), comment)) return;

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
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;

      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is fixed; it never comes from the delegate.
      return ObjectKind.FOREIGN_TABLE;
    }
  }

  /**
   * Model-side view of a sequence that forwards all state to its delegate; each setter returns
   * early when the value is unchanged, so modifying(true) only runs for real changes.
   */
  static final class Sequence extends BaseRegularNamedElement<VertSequence> implements VertSequence {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    /**
     * Registration reads the object id from the delegate and reaches the database through the
     * parent family's owner, so both must be ready before this element is constructed.
     */
    private Sequence(@NotNull BaseFamily<VertSequence, Sequence> parentFamily, @Nullable VertSequence delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family must be a Schema, or this cast throws ClassCastException.
      return (Schema)(getParentFamily().owner);
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertSequence, Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertSequence, Sequence>)super.getParentFamily();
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
    public VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Sequences have no child families, so this result comes only from the generated utility.
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A sequence is a leaf: no children, no family kinds, no families, and familyOf gives null
      // for every kind.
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
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the DAS parent.
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean withDasParent) {
      return VertGeneratedModelUtil.identity(this, withDasParent);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null instead of throwing when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind memberKind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The database index is keyed by object id, so the id changes in three steps.
     */
    @Override
    public void setObjectId(long _objectId) {
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // This must run before the delegate changes, because getObjectId reads the delegate and
      // would give the new id afterwards.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      // Re-registers under the new id so lookups by id still find this element.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // The equals check needs a non-null current name from the delegate.
      if(myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is taken before the delegate changes, because handleRename needs both the old
      // and the new name.
      String oldName = getName();
      myDelegate.setName(_name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameIsSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameIsSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameIsSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameIsScripted) {
      if (myDelegate.isNameScripted() == _nameIsScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameIsScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameIsQuoted) {
      if (myDelegate.isNameQuoted() == _nameIsQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameIsQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Both values may be null, so they are compared through eq rather than by calling equals on
      // the current comment.
      if (VertImplModel.eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _isOutdated) {
      if (myDelegate.isOutdated() == _isOutdated) return;
      modifying(true);
      myDelegate.setOutdated(_isOutdated);
    }

    @NotNull
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity _sequenceIdentity) {
      // The delegate must hold a non-null identity, since equals is called on it.
      if (myDelegate.getSequenceIdentity().equals(_sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(_sequenceIdentity);
    }

    @Override
    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    @Override
    public void setCycled(boolean _isCycled) {
      if (myDelegate.isCycled() == _isCycled) return;
      modifying(true);
      myDelegate.setCycled(_isCycled);
    }

    @Override
    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    @Override
    public void setCacheSize(long _cacheSize) {
      if (myDelegate.getCacheSize() == _cacheSize) return;
      modifying(true);
      myDelegate.setCacheSize(_cacheSize);
    }

    @Override
    public long getOwnerTableId() {
      return myDelegate.getOwnerTableId();
    }

    @Override
    public void setOwnerTableId(long _ownerTableId) {
      if (myDelegate.getOwnerTableId() == _ownerTableId) return;
      modifying(true);
      myDelegate.setOwnerTableId(_ownerTableId);
    }
  }


  /**
   * A table element of a Vertica schema. Its state lives in the delegate, and it owns six child
   * families, one per child kind.
   */
  static final class Table extends BaseRegularNamedElement<VertTable> implements VertTable {
    /**
     * Each family is created with this table as its owner, so children reach the table through
     * their family. Columns use a positioning family to keep their order; the other kinds are
     * named and identified.
     */
    private final BasePositioningNamingFamily<VertTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<VertKey, Key> myKeys =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingIdentifyingFamily<VertIndex, Index> myIndices =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> myForeignKeys =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingIdentifyingFamily<VertCheck, Check> myChecks =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingIdentifyingFamily<VertProjection, Projection> myProjections =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.PROJECTION, Projection::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Field initializers run after super() returns, so the families and parent family exist before
     * the table registers itself in the database under the delegate's current object id.
     */
    private Table(@NotNull BaseFamily<VertTable, Table> parentFamily, @Nullable VertTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes that whatever owns a table's parent family is a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertTable, Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertTable, Table>)super.getParentFamily();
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
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in getFamilies() order, so all columns precede keys,
      // keys precede indices, and so on.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Keep this list in the same order as getFamilies() and the same set that familyOf() answers,
     * since the kinds and families correspond one to one.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.INDEX, 
                           ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.PROJECTION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myIndices, myForeignKeys, myChecks, myProjections);
    }

    /**
     * True as soon as any one of the six families holds an element.
     */
    public boolean hasChildren() {
      return !(myColumns.isEmpty() && myKeys.isEmpty() && myIndices.isEmpty()
               && myForeignKeys.isEmpty() && myChecks.isEmpty() && myProjections.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends VertTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertProjection> getProjections() {
      return myProjections;
    }

    /**
     * Returns null for any kind other than the six families this table owns.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.KEY) {
        return myKeys;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }
      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }
      if (kind == ObjectKind.PROJECTION) {
        return myProjections;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * An unchanged id returns early, so the model is not marked modified and the registration is
     * left alone.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) {
        return;
      }

      // modifying(true) runs before the delegate changes, as in every setter here.
      modifying(true);
      final Database database = (Database)getDatabase();
      // Deregistration reads the id from the delegate, so it must run before the delegate is
      // updated. Otherwise the old id would stay registered to this table.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-registering under the new id keeps lookups by object id pointing at this table.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * An equal name returns early without marking the model modified or triggering rename
     * handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }

      modifying(true);
      // The old name is captured before the delegate changes because handleRename receives it
      // afterward.
      String oldName = getName();
      myDelegate.setName(name);

      VertGeneratedModelUtil.handleRename(this, oldName);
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
      // eq handles nullable comments, so replacing null with null counts as unchanged.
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
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) {
        return;
      }

      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @Override
    public boolean isFlex() {
      return myDelegate.isFlex();
    }

    @Override
    public void setFlex(boolean flex) {
      if (myDelegate.isFlex() == flex) {
        return;
      }

      modifying(true);
      myDelegate.setFlex(flex);
    }
  }

  /**
   * TableColumn is a leaf element. It has no children and no families, and familyOf answers null
   * for every kind.
   */
  static final class TableColumn extends BaseRegularNamedElement<VertTableColumn>
    implements VertTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<VertTableColumn, TableColumn> parentFamily, @Nullable VertTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is cast to Table. A column placed in a family owned by anything
      // else fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertTableColumn, TableColumn> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast requires the parent family to be a
      // BasePositioningNamingFamily.
      return (BasePositioningNamingFamily<VertTableColumn, TableColumn>)super.getParentFamily();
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
    public VertImplModel getModel() {
      // A column has no model reference of its own; the model is taken from its parent table.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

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



    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }



    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }



    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean addSurrogateSense) {
      return VertGeneratedModelUtil.identity(this, addSurrogateSense);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      VertGeneratedModelUtil.setComment(this, value);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return VertGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      VertGeneratedModelUtil.setSequenceIdentity(this, value);
    }

    @Override
    public boolean isComputed() {
      return VertGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean value) {
      VertGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is found through the column's table and is null when getTable returns null.
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * The position is held as a short, so it only covers the short range.
     */
    @Override
    public short getPosition() {return myDelegate.getPosition();}

    @Override
    public void setPosition(short _postion) {
      // Every setter below follows this pattern: when the value is unchanged it returns before
      // modifying(true), so no modification is recorded. When it does change, modifying(true) is
      // called before the delegate is written.
      if (myDelegate.getPosition() == _postion) return;
      modifying(true);
      myDelegate.setPosition(_postion);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so no modification is recorded and
      // handleRename is not called.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before myDelegate.setName runs, because handleRename needs the
      // name the column had before the rename.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is @NotNull, so equals can be called on the current value directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isAutoInc() {return myDelegate.isAutoInc();}

    @Override
    public void setAutoInc(boolean _autoInc) {
      if (myDelegate.isAutoInc() == _autoInc) return;
      modifying(true);
      myDelegate.setAutoInc(_autoInc);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      // The default expression is nullable, so the two values are compared with eq rather than
      // equals.
      if (eq(myDelegate.getDefaultExpression(), _defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }

    @Override
    public boolean isNotNull() {return myDelegate.isNotNull();}

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) return;
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

    @Override
    public boolean isDistKey() {return myDelegate.isDistKey();}

    @Override
    public void setDistKey(boolean _distKey) {
      if (myDelegate.isDistKey() == _distKey) return;
      modifying(true);
      myDelegate.setDistKey(_distKey);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getSchema_2();
    }
  }


  /**
   * A foreign-table column is a leaf: getChildren, getFamilyKinds and getFamilies are always empty
   * and familyOf is always null. Data lives in myDelegate, and most behaviour goes through
   * VertGeneratedModelUtil.
   */
  static final class ForeignTableColumn extends BaseRegularNamedElement<VertForeignTableColumn> implements VertForeignTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ForeignTableColumn(@NotNull BaseFamily<VertForeignTableColumn, ForeignTableColumn> parentFamily,
                               @Nullable VertForeignTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ForeignTable getParent() {
      // Assumes the owning family's owner is a ForeignTable; a column placed in a family owned by
      // anything else fails here with ClassCastException.
      return (ForeignTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards straight to the delegate with no modifying(true) call, unlike the setters below;
      // importProperties does the same.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      // The column has no model of its own; it uses the model of its parent table.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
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

    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes the surrogate part; call identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @SuppressWarnings("unused")
    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @SuppressWarnings("unused")
    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      VertGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return VertGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      VertGeneratedModelUtil.setDefaultExpression(this, value);
    }

    @Override
    public boolean isComputed() {
      return VertGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean value) {
      VertGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      // Read through getAutoCreated; there is no setter here.
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not-null, but this still returns null if the parent is null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable VertHSchema getSchema() {
      // Reaches the schema through getForeignTable rather than getParent, and yields null when
      // that table is null.
      VertForeignTable table = getForeignTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<VertForeignTableColumn, ForeignTableColumn> getParentFamily() {
      //noinspection unchecked
      return (BasePositioningNamingFamily<VertForeignTableColumn, ForeignTableColumn>)super.getParentFamily();
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setting an unchanged value returns early, so modifying(true) runs only for real changes.
      // It always runs before the delegate is written; the other setters below follow the same
      // rule.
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
      // Renaming to the same name returns here, so neither modifying(true) nor handleRename is
      // called.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Must be read before myDelegate.setName, since getName reads the delegate and would return
      // the new name afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the delegate already holds the new name, so handlers see the new name on the
      // element and the prior one in oldName.
      VertGeneratedModelUtil.handleRename(this, oldName);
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
  }


  /**
   * Model element for a Vertica view; delegates its properties to the underlying delegate
   * and holds the view's columns as its only child family.
   */
  static final class View extends BaseRegularNamedElement<VertView> implements VertView {
    /**
     * Columns are the only child family of a view; it is position-aware and builds each ViewColumn
     * through the constructor reference.
     */
    private final BasePositioningNamingFamily<? extends VertViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Registers the view with the database by the delegate's object id as soon as the element
     * exists, so setObjectId must keep that registry in step.
     */
    private View(@NotNull BaseFamily<VertView, View> parentFamily, @Nullable VertView delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is expected to be a Schema; the cast fails for any other
      // owner.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<VertView, View> getParentFamily() {
      // The parent family is a naming, identifying family; the raw cast narrows the type the
      // superclass returns.
      return (BaseNamingIdentifyingFamily)super.getParentFamily();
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
    public VertImplModel getModel() {
      // The model is reached through the parent schema, so a view always reports the same model as
      // its schema.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup by kind is left to the shared utility rather than to familyOf.
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id keeps a no-op call from marking the model modified or
      // touching the database registry.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register the element under its new id
      Database db = (Database)getDatabase();
      // Deregister under the old id before changing the delegate; doing it after would remove the
      // new id and leave a stale entry under the old one.
      db.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registration reads the id back from the delegate, so it must follow the delegate update
      // above.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Every family is flattened in the order getFamilies returns them, so children are the
      // columns alone.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public boolean hasChildren() {
      // Columns are the only family, so emptiness of myColumns alone decides this.
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return VertGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // As in the other setters, an equal value returns before modifying(true), so repeated sets
      // do not mark the model modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs the
      // previous name as well as the new one.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    public void setErrors(SourceError... errors) {
      // Convenience overload that wraps the varargs array as a list; with no arguments it passes
      // an empty list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views keep no indices, keys, foreign keys or checks here, so these getters share the
      // single NullFamily instance through a raw cast.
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

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN has a family; every other kind yields null, which callers must handle.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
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
      // The comment is nullable, so it is compared through eq rather than by calling equals on the
      // delegate's value.
      if (VertImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @Override
    public boolean isInheritPrivileges() {
      return myDelegate.isInheritPrivileges();
    }

    @Override
    public void setInheritPrivileges(boolean inheritPrivileges) {
      if (myDelegate.isInheritPrivileges() == inheritPrivileges) return;
      modifying(true);
      myDelegate.setInheritPrivileges(inheritPrivileges);
    }
  }


  // A view column: its state lives in the wrapped delegate, its generated behaviour in VertGeneratedModelUtil.
  static final class ViewColumn extends BaseRegularNamedElement<VertViewColumn> implements VertViewColumn {
    private ViewColumn(@NotNull BaseFamily<VertViewColumn, ViewColumn> parentFamily, @Nullable VertViewColumn delegate) {super(parentFamily, delegate);}

    @Override
    @NotNull
    public View getParent() {
      // The owner of this column's family must be a View; any other owner makes this cast throw
      // ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertViewColumn, ViewColumn> getParentFamily() {
      // Columns live in a positioning, naming family, so the declared family type is narrowed to
      // that.
      return (BasePositioningNamingFamily<VertViewColumn, ViewColumn>)super.getParentFamily();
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
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public VertImplModel getModel() {
      // A column has no model of its own; it reports the model of its parent view.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A column is a leaf: it has no children, families or family kinds, and familyOf returns null
     * for every kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      VertGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      VertGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return VertGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultValue) {
      VertGeneratedModelUtil.setDefaultExpression(this, _defaultValue);
    }

    @Override
    public boolean isComputed() {
      return VertGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      VertGeneratedModelUtil.setComputed(this, _computed);
    }

    /**
     * The names differ here: isAutoCreated is answered by getAutoCreated in the helper.
     */
    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is reached through the owning view, and is null when there is no view.
      VertView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {return myDelegate.getPosition();}

    /**
     * Each setter below calls modifying(true) only when the value really changes, and always
     * before the delegate is written, so setting the current value is a no-op.
     */
    @Override
    public void setPosition(short _position) {
      if (myDelegate.getPosition() != _position) {
        modifying(true);
        myDelegate.setPosition(_position);
      }
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Equality, not identity, decides whether the name changed; an equal string does nothing.
      if (!myDelegate.getName().equals(_name)) {
        modifying(true);
        // Read the old name before writing the delegate: getName() reads the delegate, so
        // afterwards it would return the new name and handleRename would lose the name being
        // replaced.
        String __old = getName();
        myDelegate.setName(_name);
        VertGeneratedModelUtil.handleRename(this, __old);
      }
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() != _nameSurrogate) {
        modifying(true);
        myDelegate.setNameSurrogate(_nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() != _nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(_nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() != _nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(_nameQuoted);
      }
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() != _outdated) {
        modifying(true);
        myDelegate.setOutdated(_outdated);
      }
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // Compared with equals, so an equal but distinct DataType instance marks nothing as
      // modified.
      if (!myDelegate.getDataType().equals(_dataType)) {
        modifying(true);
        myDelegate.setDataType(_dataType);
      }
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // Returns the same value as getSchema_2, typed as the basic schema.
      return getSchema_2();
    }
  }


  // Wraps a VertIndex delegate and forwards property access, naming,
  // and family/child queries to the generated model utilities.
  static final class Index extends BaseRegularNamedElement<VertIndex> implements VertIndex {
    /**
     * The super call must come first: registering below reads the database through the parent
     * family's owner, which the super constructor stores.
     */
    private Index(@NotNull BaseFamily<VertIndex, Index> parentFamily, @Nullable VertIndex delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of an index's family is always taken to be a Table, and getModel and
      // getDasParent both go through this cast.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertIndex, Index> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertIndex, Index>)super.getParentFamily();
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
    public VertImplModel getModel() {
      return this.getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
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
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity always includes the surrogate part; call identity(false) to leave it
      // out.
      return identity(true);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return VertGeneratedModelUtil.getReverseColNames(this);
    }

    @Override
    public void setReverseColNames(@NotNull Set<String> reverseColNames) {
       VertGeneratedModelUtil.setReverseColNames(this, reverseColNames);
    }

    @Nullable
    @Override
    public String getCondition() {
      return VertGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
       VertGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isUnique() {
      return VertGeneratedModelUtil.isUnique(this);
    }

    @Override
    public void setUnique(boolean unique) {
       VertGeneratedModelUtil.setUnique(this, unique);
    }

    @Override
    public boolean isClustering() {
      return VertGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
       VertGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isFunctionBased() {
      return VertGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
       VertGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    /**
     * The getter name here differs from the utility it calls (getAutoCreated).
     */
    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema() {
      VertTable parent = this.getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op, so the registry is not touched and no modification is
      // recorded.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true); {
        // The order is required: the old id has to be deregistered while getObjectId still returns
        // it, and the new one registered only after the delegate holds it.
        Database db = (Database)getDatabase();
        db.deregisterIdentifiedElement(getObjectId());
        myDelegate.setObjectId(objectId);
        db.registerIdentifiedElement(getObjectId(), this);
      }
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // All setters below share one pattern: return when the value is unchanged, otherwise call
      // modifying(true) before writing to the delegate.
      if (myDelegate.getName().equals(name)) return;
      modifying(true); {
        // The old name is read before the delegate changes, because handleRename needs the
        // previous value.
        String oldValue = getName();
        myDelegate.setName(name);
        VertGeneratedModelUtil.handleRename(this, oldValue);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == isNameSurrogate) return;
      modifying(true); {
        myDelegate.setNameSurrogate(isNameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (myDelegate.isNameScripted() == isNameScripted) return;
      modifying(true); {
        myDelegate.setNameScripted(isNameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (myDelegate.isNameQuoted() == isNameQuoted) return;
      modifying(true); {
        myDelegate.setNameQuoted(isNameQuoted);
      }
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true); {
        myDelegate.setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true); {
        myDelegate.setOutdated(outdated);
      }
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The only early return is when both lists are empty. Any other call, even with a list equal
      // to the current one, still calls modifying(true).
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true); {
        myDelegate.setColNames(colNames);
      }
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array, so the delegate receives
     * that view and not a new list.
     */
    public void setColNames(String ... values) {
      setColNames(Arrays.asList(values));
    }

    @Nullable
    @Override
    public String getTokenizer() {
      return myDelegate.getTokenizer();
    }

    @Override
    public void setTokenizer(@Nullable String tokenizer) {
      if (eq(myDelegate.getTokenizer(), tokenizer)) return;
      modifying(true); {
        myDelegate.setTokenizer(tokenizer);
      }
    }

    @Nullable
    @Override
    public String getStemmer() {
      return myDelegate.getStemmer();
    }

    @Override
    public void setStemmer(@Nullable String stemmer) {
      if (eq(myDelegate.getStemmer(), stemmer)) return;
      modifying(true); {
        myDelegate.setStemmer(stemmer);
      }
    }
  }


  /**
   * Key element: wraps a Vertica key delegate, forwards its properties and
   * registers itself with its database.
   */
  static final class Key extends BaseRegularNamedElement<VertKey> implements VertKey {
    private Key(@NotNull BaseFamily<VertKey, Key> family, @Nullable VertKey delegate) {
      super(family, delegate);
      if (family == null) $$$reportNull$$$0(1);
      // The constructor registers this element with its database under the delegate's object id
      // right after wrapping. The parent chain must therefore already reach a Database here,
      // because getDatabase returns null when there is no parent.
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getSchema_2();
    }

    /**
     * The schema comes from the key's table and is null when there is no table.
     */
    @Override
    public @Nullable VertSchema getSchema_2() {
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The old id is deregistered before the delegate changes and the new id registered after, so
     * the database map never keeps the stale id. An unchanged id returns early without calling
     * modifying(true).
     */
    @Override
    public void setObjectId(long value) {
      // Like the other setters, this skips unchanged values so that modifying(true) fires only on
      // a real change.
      if (myDelegate.getObjectId() == value) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(value);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.KEY;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    /**
     * The owning table is the owner of the family that holds this key.
     */
    @Override
    public @NotNull Table getParent() {
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertKey, Key> getParentFamily() {
      BaseNamingIdentifyingFamily<VertKey, Key> family = (BaseNamingIdentifyingFamily<VertKey, Key>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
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
      // Property import and export go straight to the delegate, with no modification tracking.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      VertImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    /**
     * A key has no child families. For that reason getChildren, getFamilyKinds and getFamilies
     * return empty results, and hasChildren is always false.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = VertGeneratedModelUtil.calculateDisplayOrder(this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return VertGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String value) {
      VertGeneratedModelUtil.setUnderlyingIndexName(this, value);
    }

    @Override
    public boolean isDisabled() {
      return VertGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      VertGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return VertGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      VertGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return VertGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      VertGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Since keys hold no child families, this returns null for every kind after the null check.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    /**
     * The previous name is read before the delegate is renamed so that handleRename receives the
     * old name. An equal name returns without marking a modification.
     */
    @Override
    public void setName(@NotNull String value) {
      if (value == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      String prevName = getName();
      myDelegate.setName(value);
      VertGeneratedModelUtil.handleRename(this, prevName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * Equality is checked through eq rather than equals, so the comparison does not call a method
     * on the current comment.
     */
    @Override
    public void setComment(@Nullable String value) {
      if (VertImplModel.eq(myDelegate.getComment(), value)) return;
      modifying(true);
      myDelegate.setComment(value);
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
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean value) {
      if (myDelegate.isPrimary() == value) return;
      modifying(true);
      myDelegate.setPrimary(value);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List<String> list = myDelegate.getColNames();
      if (list == null) $$$reportNull$$$0(20);
      return list;
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // The early return covers only the case where both lists are empty. Any other assignment,
      // even of an equal non-empty list such as ["a"] over ["a"], still calls modifying(true).
      if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(value);
    }

    /**
     * The varargs form wraps the values in a list and follows the same change check as the list
     * setter.
     */
    @Override
    public void setColNames(String... value) {
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)VertGeneratedModelUtil.getUnderlyingIndex(this);
    }

    /**
     * Builds and throws the null-check failure for the given index. Indices 1, 5, 6, 17 and 19 are
     * null arguments and throw IllegalArgumentException. Every other index is a null return and
     * throws IllegalStateException.
     */
    private static void $$$reportNull$$$0(int i) {
      boolean argument;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          argument = true;
          break;
        default:
          argument = false;
          break;
      }
      // The argument message takes three values (parameter, class, method) and the return message
      // takes two (class, method). The args array is sized to match.
      String format = argument ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                               : "@NotNull method %s.%s must not return null";
      Object[] args = new Object[argument ? 3 : 2];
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
        // For example, index 19 yields "Argument for @NotNull parameter 'name' of
        // com/intellij/database/dialects/vertica/model/VertImplModel$Key.setName must not be
        // null".
        case 19:
          args[0] = "name";
          break;
        // For return failures the first slot holds the class name, and the second slot holds the
        // method name.
        default:
          args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Key";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Key";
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
        // Index 0 falls through to here, so it reports getKind.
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
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        // Return failures leave the third slot unset because their array has only two entries.
        default:
          break;
      }
      String msg = String.format(format, args);
      throw argument ? new IllegalArgumentException(msg) : new IllegalStateException(msg);
    }
  }


  // Check constraint element: forwards its properties to the VertCheck delegate.
  static final class Check extends BaseRegularNamedElement<VertCheck> implements VertCheck {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.CHECK;
    }

    /**
     * Registers the new check under its object id in the owning database, so lookups by id find it
     * at once. The parent family's owner must already belong to a database, because the result of
     * getDatabase() is cast and used without a null check.
     */
    private Check(@NotNull BaseFamily<VertCheck, Check> parentFamily, @Nullable VertCheck delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is always taken to be a Table, and the cast fails for any other
      // owner.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<VertCheck, Check> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertCheck, Check>)super.getParentFamily();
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
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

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

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return VertGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      VertGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return VertGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      VertGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return VertGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returns early when the id is unchanged, so the element is not marked modified and the
      // registry is not touched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // The old id must be deregistered before the delegate changes, because getObjectId() reads
      // the delegate. If the order is reversed, the stale id entry stays and the old id is never
      // removed.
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
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, so handleRename gets the previous
      // name and not the new one.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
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
      // A comment equal to the current one is ignored, so the element is not marked modified.
      if (VertImplModel.eq(myDelegate.getComment(), comment)) return;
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
      // Skips only when both the old and new lists are empty. Any other call marks the element
      // modified, even when the contents are equal.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (VertImplModel.eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      return getSchema_2();
    }
  }


  /*
   * Projection element: delegates its properties, naming and flags to the wrapped Vertica projection
   * and owns the family of projection columns.
   */
  static final class Projection extends BaseModel.BaseRegularNamedElement<VertProjection> implements VertProjection {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PROJECTION;
    }

    /**
     * Registers this element in the database's identified-element registry under the delegate's
     * object id, so it can be found by id. This runs after the super constructor, because
     * getDatabase() reaches the database through the parent family's owner, which super sets up.
     * Field initializers such as myColumns have also run by this point.
     */
    private Projection(@NotNull BaseFamily<VertProjection, Projection> parentFamily, @Nullable VertProjection delegate) {
      super(parentFamily, delegate);

      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The owner of the parent family is cast to Table, so a projection can only live in a family
     * owned by a table.
     */
    @Override
    @NotNull
    public Table getParent() {
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<VertProjection, Projection> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertProjection, Projection>)super.getParentFamily();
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

    /**
     * The model is resolved through the parent table rather than stored on the projection.
     */
    @Override
    @NotNull
    public VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are the flattened contents of getFamilies, so their order follows the family order
     * and then the order within each family.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kept in step with getFamilies: COLUMN is the single kind, matching the single family.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * Only columns count as children; a projection with no columns reports none.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return VertGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs array is wrapped as a fixed-size list. Calling with no arguments passes an empty
     * list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }


    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public VertSchema getSchema() {
      final VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends VertProjectionColumn> getColumns() {
      BasePositioningNamingFamily<? extends VertProjectionColumn, ProjectionColumn> myColumns = this.myColumns;
      return myColumns;
    }

    /**
     * Only COLUMN has a family here; every other kind gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    /**
     * Columns are kept in position and name order and are created through the ProjectionColumn
     * constructor. This is the only child family of a projection.
     */
    private final BasePositioningNamingFamily<? extends VertProjectionColumn, ProjectionColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ProjectionColumn::new);

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * Returns early when the id is unchanged, so no modification is recorded and the registry
     * stays as it is.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // Deregistration must come before the delegate is updated, because getObjectId() reads the
      // delegate. Reversing the two calls would remove the new id and leave a stale entry under
      // the old one.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      (database).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns early when the name is unchanged. oldName is read before the delegate changes so
     * that handleRename receives the previous name, not the new one.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below checks for an unchanged value first, so modifying(true) runs only on a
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Either comment may be null, so the values are compared with eq instead of calling equals
      // on the delegate's value.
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
    public boolean isSuperProjection() {
      return myDelegate.isSuperProjection();
    }

    @Override
    public void setSuperProjection(boolean superProjection) {
      if (myDelegate.isSuperProjection() == superProjection) return;
      modifying(true);
      myDelegate.setSuperProjection(superProjection);
    }

  }


  /**
   * This is a column of a Vertica projection. It is a leaf element: it has no children, no
   * families, and familyOf returns null for every kind. Its own properties are read from and
   * written to the delegate.
   */
  static final class ProjectionColumn extends BaseRegularNamedElement<VertProjectionColumn> implements VertProjectionColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ProjectionColumn(@NotNull BaseFamily<VertProjectionColumn, ProjectionColumn> parentFamily, @Nullable VertProjectionColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Projection getParent() {
      // The parent is the owner of the family holding this column, cast to Projection. Every
      // column must therefore live in a family owned by a Projection.
      return (Projection)this.getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<VertProjectionColumn, ProjectionColumn> getParentFamily() {
      // The family is always the positioning, naming kind, which is why a column has a position as
      // well as a name.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertProjectionColumn)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertProjectionColumn)this.myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (JBIterable)VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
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

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part; use identity(false) to leave it out.
      return this.identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      VertGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return VertGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared not null, but a missing parent is still tolerated here and yields a
      // null database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable VertSchema getSchema_2() {
      // The schema is reached through the owning projection. Without a projection the result is
      // null rather than an exception.
      VertProjection projection = this.getProjection();
      return projection != null ? projection.getSchema_2() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return ((VertProjectionColumn)this.myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters call modifying(true) only when the value really changes, so assigning the current
      // value leaves the element unmodified. The same check-then-mark pattern repeats for every
      // property below.
      if (((VertProjectionColumn)this.myDelegate).getPosition() != position) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setPosition(position);
      }
    }

    @Override
    public @NotNull String getName() {
      return ((VertProjectionColumn)this.myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The new name is compared with equals directly, since both the stored name and the argument
      // are declared not null.
      if (!((VertProjectionColumn)this.myDelegate).getName().equals(name)) {
        this.modifying(true);
        // The old name is read before the delegate is renamed so that handleRename receives the
        // previous name; reading it afterwards would pass the new one.
        String oldName = this.getName();
        ((VertProjectionColumn)this.myDelegate).setName(name);
        VertGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertProjectionColumn)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((VertProjectionColumn)this.myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((VertProjectionColumn)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((VertProjectionColumn)this.myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertProjectionColumn)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((VertProjectionColumn)this.myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    public @Nullable String getComment() {
      return ((VertProjectionColumn)this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable on both sides, so the comparison goes through eq instead of
      // calling equals on the stored value.
      if (!VertImplModel.eq(((VertProjectionColumn)this.myDelegate).getComment(), comment)) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((VertProjectionColumn)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((VertProjectionColumn)this.myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @Override
    public @NotNull DataType getDataType() {
      return ((VertProjectionColumn)this.myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (!((VertProjectionColumn)this.myDelegate).getDataType().equals(dataType)) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setDataType(dataType);
      }
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This forwards to getSchema_2, so both getters always return the same schema.
      return this.getSchema_2();
    }
  }

  /**
   * Every setter here returns early when the value is unchanged and calls modifying(true) before
   * writing to the delegate, so a write that changes nothing never marks the model as modified.
   */
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<VertForeignKey> implements VertForeignKey {
    private ForeignKey(@NotNull BaseFamily<VertForeignKey, ForeignKey> parentFamily, @Nullable VertForeignKey delegate) {
      // Registration runs after super so the delegate is in place. The element is filed under the
      // delegate's current id and is found through the owning Table's database, so the parent
      // family needs an owner at this point.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is cast to Table, so a foreign key must always live in a family
      // owned by a Table.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> getParentFamily() {
      BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> parentFamily = (BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey>)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      VertImplModel.Table parent = getParent();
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
      // Property export and import go straight to the delegate and do not call modifying(true).
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      // The model is always taken from the parent table rather than stored on the key.
      VertImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part, so it is the same as identity(true).
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> iterable = VertGeneratedModelUtil.getPredecessors(this);
      if (iterable == null) {
        $$$reportNull$$$0(13);
      }
      return iterable;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = VertGeneratedModelUtil.calculateDisplayOrder(this);
      if (order == null) {
        $$$reportNull$$$0(14);
      }
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = VertGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @NotNull
    public CascadeRule getOnUpdate() {
      CascadeRule onUpdate = VertGeneratedModelUtil.getOnUpdate(this);
      if (onUpdate == null) {
        $$$reportNull$$$0(17);
      }
      return onUpdate;
    }

    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) {
        $$$reportNull$$$0(18);
      }
      VertGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @NotNull
    public CascadeRule getOnDelete() {
      CascadeRule onDelete = VertGeneratedModelUtil.getOnDelete(this);
      if (onDelete == null) {
        $$$reportNull$$$0(19);
      }
      return onDelete;
    }

    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) {
        $$$reportNull$$$0(20);
      }
      VertGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    public boolean isDisabled() {
      return VertGeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean disabled) {
      VertGeneratedModelUtil.setDisabled(this, disabled);
    }

    public boolean isDeferrable() {
      return VertGeneratedModelUtil.isDeferrable(this);
    }

    public void setDeferrable(boolean deferrable) {
      VertGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    public boolean isInitiallyDeferred() {
      return VertGeneratedModelUtil.isInitiallyDeferred(this);
    }

    public void setInitiallyDeferred(boolean initiallyDeferred) {
      VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is a constant, so every instance reports FOREIGN_KEY whatever its delegate holds.
      ObjectKind kind = ObjectKind.FOREIGN_KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is found through the table, and null is returned when there is no table.
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(21);
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning on an unchanged id matters because the rest would deregister and re-register the
      // same entry for no effect.
      if ((myDelegate.getObjectId()) == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // The order is required: deregister under the old id before the delegate changes, then
      // register under the new id. Swapping the first two steps would leave a stale entry under
      // the old id and remove the wrong one.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(22);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(23);
      }
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is renamed. getName reads the delegate, so
      // after setName it would return the new name and handleRename would get the wrong value.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if ((myDelegate.isNameSurrogate()) == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if ((myDelegate.isNameScripted()) == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if ((myDelegate.isNameQuoted()) == nameQuoted) return;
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
      // eq is used so that null on either side, or on both, compares without throwing. Setting
      // null over null is a no-op.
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
      if ((myDelegate.isOutdated()) == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(24);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // This skips only when both lists are empty. Equal non-empty lists still mark the model
      // modified and replace the delegate's list.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that view is what
      // reaches the delegate.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // The referenced schema name, table name and key name are optional and use the same
      // null-tolerant check.
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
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
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public long getRefTableId() {
      return myDelegate.getRefTableId();
    }

    @Override
    public void setRefTableId(long refTableId) {
      // The referenced table id only changes the delegate. Unlike the object id, it is not
      // registered anywhere.
      if ((myDelegate.getRefTableId()) == refTableId) return;
      modifying(true);
      myDelegate.setRefTableId(refTableId);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      List<String> refColNames = myDelegate.getRefColNames();
      if (refColNames == null) {
        $$$reportNull$$$0(25);
      }
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: the early return applies only when both the new and the current
      // referenced column lists are empty.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      return getSchema_2();
    }
  }

  /**
   * Model element for a routine: wraps a VertRoutine delegate and forwards its properties,
   * naming and argument children to the model.
   */
  static final class Routine extends BaseRegularNamedElement<VertRoutine> implements VertRoutine {
    /**
     * The only child family of a routine. Arguments are positioned and named, and each one is
     * built by RoutineArgument::new with this routine as owner.
     */
    private final BasePositioningNamingFamily<? extends VertRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Runs after super() has stored the delegate, so getObjectId() can read the id that this
     * routine is registered under in the database.
     */
    private Routine(@NotNull BaseFamily<VertRoutine, Routine> parentFamily, @Nullable VertRoutine delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // A routine's parent family is owned by its schema, so the owner is cast to Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertRoutine, Routine> getParentFamily() {
      // Routines are held in a naming, identifying family, so the narrower return type is just a
      // cast of the inherited value.
      return (BaseNamingIdentifyingFamily<VertRoutine, Routine>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate, without calling modifying().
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
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence, which for a routine means just its arguments in
      // family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(): ARGUMENT is the only kind a routine
      // owns.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * True as soon as at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return VertGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      VertGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return VertGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      VertGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isInvalid() {
      return VertGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      VertGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return VertGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      VertGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return VertGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return VertGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      VertGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the array without copying it. An empty call sets an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is taken from the parent schema, not stored on the routine.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends VertRoutineArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Every kind other than ARGUMENT yields null, because the routine has no other families.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // The equality check skips unchanged ids, so the model is not marked modified and the
      // registration is not touched for them.
      if (myDelegate.getObjectId() != objectId) {
        modifying(true);
        Database database = (Database)getDatabase();
        // Deregister before the delegate changes, because getObjectId() reads the delegate. Doing
        // it afterwards would leave the old id still mapped to this routine.
        database.deregisterIdentifiedElement(getObjectId());
        myDelegate.setObjectId(objectId);
        // Re-register under the new id so that id lookups keep finding this routine.
        database.registerIdentifiedElement(getObjectId(), this);
      }
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // As with the other setters, modifying(true) is called only when the value really differs
      // and always before the delegate changes.
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        // The old name must be captured before the delegate is updated, because handleRename needs
        // the previous name.
        String oldName = getName();
        myDelegate.setName(name);
        VertGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() != nameSurrogate) {
        modifying(true);
        myDelegate.setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() != nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() != nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are nullable, so they are compared with eq instead of equals. The same applies to
      // library name, class name and language.
      if (!eq(myDelegate.getComment(), comment)) {
        modifying(true);
        myDelegate.setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() != outdated) {
        modifying(true);
        myDelegate.setOutdated(outdated);
      }
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() != sourceTextLength) {
        modifying(true);
        myDelegate.setSourceTextLength(sourceTextLength);
      }
    }

    @Override
    public @NotNull VertRoutineType getRoutineType() {
      return myDelegate.getRoutineType();
    }

    @Override
    public void setRoutineType(@NotNull VertRoutineType routineType) {
      // The routine type is non-null on both sides, so plain equals is used here.
      if (!myDelegate.getRoutineType().equals(routineType)) {
        modifying(true);
        myDelegate.setRoutineType(routineType);
      }
    }

    @Override
    public @Nullable String getLibraryName() {
      return myDelegate.getLibraryName();
    }

    @Override
    public void setLibraryName(@Nullable String libraryName) {
      if (!eq(myDelegate.getLibraryName(), libraryName)) {
        modifying(true);
        myDelegate.setLibraryName(libraryName);
      }
    }

    @Override
    public @Nullable String getClassName() {
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      if (!eq(myDelegate.getClassName(), className)) {
        modifying(true);
        myDelegate.setClassName(className);
      }
    }

    @Override
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String language) {
      if (!eq(myDelegate.getLanguage(), language)) {
        modifying(true);
        myDelegate.setLanguage(language);
      }
    }
  }


  /**
   * Argument of a routine: a leaf element with no child families, whose state lives in the
   * delegate and which is reached through its parent routine's argument family.
   */
  static final class RoutineArgument extends BaseRegularNamedElement<VertRoutineArgument>
                                     implements VertRoutineArgument {

    private RoutineArgument(@NotNull BaseFamily<VertRoutineArgument, RoutineArgument> parentFamily,
                            @Nullable VertRoutineArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owning family always belongs to a Routine, so this cast requires that the argument was
      // created in a routine's family.
      return (Routine)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertRoutineArgument, RoutineArgument> getParentFamily() {
      // Arguments are kept in a positioning family, so the base family returned by super can be
      // narrowed here.
      return (BasePositioningNamingFamily<VertRoutineArgument, RoutineArgument>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The DAS parent is the owning routine, the same object getParent returns.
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
    public VertImplModel getModel() {
      // The model is taken from the parent routine, so an argument has no model of its own.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // As a leaf, the argument reports no children, no family kinds and no families, and familyOf
      // gives null for every kind.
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

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity always includes surrogate parts.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      VertGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema() {
      // The schema comes from the routine and is null when there is no routine.
      VertRoutine parent = getRoutine();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter follows the same order: skip when the value is unchanged, call
      // modifying(true), then write to the delegate.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A no-op rename returns before modifying(true), so setting the same name marks nothing as
      // changed and fires no rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName() reads the
      // delegate and would otherwise give back the new name.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs last, after the delegate already holds the new name, and gets the
      // previous name from oldName.
      VertGeneratedModelUtil.handleRename(this, oldName);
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
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction and data type are @NotNull, so equals can be called on the current value
      // directly.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so eq is used here instead of equals.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }
}
