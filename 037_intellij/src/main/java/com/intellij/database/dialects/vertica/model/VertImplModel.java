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

public final class VertImplModel extends BaseModel implements VertModel {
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
      return VertGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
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
        return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return VertGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return VertGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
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
          return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return VertGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return VertGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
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
      }
    }
  }
}
