package com.intellij.database.dialects.snowflake.model;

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
import com.intellij.database.model.families.ModNamingFamily;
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
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * One root is created together with the model, and getRoot always returns this same instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull SFlakeRoot getRoot() {
    return myRoot;
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // These kinds describe the structure the meta model expects. The light root itself holds no
      // children, since getFamilies is empty and every family getter returns NullFamily.
      return Arrays.asList(new ObjectKind[] { ObjectKind.DATABASE, ObjectKind.ROLE, ObjectKind.USER, ObjectKind.WAREHOUSE });
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<SFlakeDatabase> getDatabases() {
      // NullFamily.INSTANCE is not typed per element, so the raw cast is needed to satisfy the
      // generic return type. The same applies to every other family getter here.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<SFlakeRole> getRoles() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<SFlakeUser> getUsers() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<SFlakeWarehouse> getWarehouses() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {return SFlakeGeneratedModelUtil.getRealName(this);}

    public @Nullable String getNaturalName() {return SFlakeGeneratedModelUtil.getNaturalName(this);}

    @Override
    public @NotNull String identity() {
      // The no-argument identity always includes the surrogate part. Call identity(false) to leave
      // it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {return SFlakeGeneratedModelUtil.isElementSurrogate(this);}

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Casing is always upper for this root, and setDefaultCasing below ignores its argument, so
      // imported or assigned casing has no effect.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing casing) {
    }

    @Override
    public boolean isAutoCreated() {return SFlakeGeneratedModelUtil.getAutoCreated(this);}

    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() {return myServerVersion;}

    @Override
    public void setServerVersion(@Nullable Version _serverVersion) {
      myServerVersion = _serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.SNOWFLAKE;
    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms _dbms) {
      myDbms = validateDbms(_dbms);
    }

    /**
     * The root sits above every database and schema and has no parent, so all four accessors here
     * return null.
     */
    @Override
    public @Nullable BasicDatabase getDatabase() {return null;}

    @Override
    public @Nullable BasicSchema getSchema() {return null;}

    @Override
    public @Nullable ModSingletonFamily<SFlakeRoot> getParentFamily() {return null;}

    @Override
    public @Nullable BasicModElement getParent() {return null;}

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * This always returns false, consistent with the empty family list.
     */
    public boolean hasChildren() {return false;}

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      {
        // Booleans are written only when true. A missing key reads back as false, which keeps the
        // output to non-default values.
        boolean _v = isOutdated();
        if (_v) _consumer.accept("Outdated", PropertyConverter.export(_v));
      }
      {
        Version _v = myServerVersion;
        if (_v != null) _consumer.accept("ServerVersion", PropertyConverter.export(_v));
      }
      {
        Dbms _v = myDbms;
        // Dbms is written only when it differs from SNOWFLAKE, and importProperties restores
        // SNOWFLAKE when the key is absent, so the default survives a round trip without being
        // stored.
        if (_v != null && !eq(_v, Dbms.SNOWFLAKE)) _consumer.accept("Dbms", PropertyConverter.export(_v));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");
      // Every property is set, and an absent key resets it to its default. Importing therefore
      // replaces earlier state rather than merging into it.
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      // setDbms passes the value through validateDbms, so an imported value gets the same check as
      // a direct call.
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.SNOWFLAKE);
    }

    /**
     * This array and _DEFAULTS are read in parallel, index by index: DBMS to SNOWFLAKE, OUTDATED
     * to false, SERVER_VERSION to null. Reordering one without the other pairs properties with the
     * wrong defaults.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = { DBMS, OUTDATED, SERVER_VERSION };

    /**
     * These must match the fallbacks used in importProperties and the skip conditions in
     * exportProperties, or a default value would be exported or restored differently.
     */
    static final Object[] _DEFAULTS = { Dbms.SNOWFLAKE, false, null };

    static final long _INTERNAL = 0x7L;

    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Collections.singletonList(ObjectKind.SCHEMA);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<SFlakeSchema> getSchemas() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);}

      @Override
      public @Nullable String getNaturalName() {return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);}

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public boolean isElementSurrogate() {return SFlakeGeneratedModelUtil.isElementSurrogate(this);}

      public @NotNull String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {return SFlakeGeneratedModelUtil.getAutoCreated(this);}

      public void setSubstituted(boolean _substituted) {}

      public boolean isSubstituted() {return false;}

      private @Nullable String myComment = null;
      @Override
      public @Nullable String getComment() {return myComment;}

      @Override
      public void setComment(@Nullable String _comment) {
        // Blank comments become null, so an empty string is never exported as "Comment".
        myComment = StringUtil.nullize(_comment);
      }

      private boolean myCurrent = false;
      @Override
      public boolean isCurrent() {return myCurrent;}

      @Override
      public void setCurrent(boolean _current) {
        myCurrent = _current;
      }

      private boolean myTransientDb = false;
      @Override
      public boolean isTransientDb() {return myTransientDb;}

      @Override
      public void setTransientDb(boolean _transientDb) {
        myTransientDb = _transientDb;
      }

      /**
       * -1 marks an unset retention time. Export skips it and import falls back to it, so 0
       * remains a real value that is stored.
       */
      private int myRetentionTime = -1;
      @Override
      public int getRetentionTime() {return myRetentionTime;}

      @Override
      public void setRetentionTime(int _retentionTime) {
        myRetentionTime = _retentionTime;
      }

      /**
       * A database is its own database, so code asking any element for its database stops here.
       * getSchema returns null because a database is not inside one.
       */
      @Override
      public BasicDatabase getDatabase() {return this;}

      @Override
      public BasicSchema getSchema() {return null;}

      /**
       * Light elements are not attached to a parent family or parent, so walking upward ends at
       * each of them.
       */
      @Override
      public @Nullable ModNamingFamily<SFlakeDatabase> getParentFamily() {return null;}

      @Override
      public @Nullable Root getParent() {return null;}

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.DATABASE;
      }

      public boolean hasChildren() {return false;}

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          String _v = getName();
          // A NO_NAME name is left out of the export, and import restores NO_NAME when "Name" is
          // missing.
          if (_v != null && !eq(_v, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_v));
        }
        {
          boolean _v = isNameSurrogate();
          if (_v) _consumer.accept("NameSurrogate", PropertyConverter.export(_v));
        }
        {
          boolean _v = isNameScripted();
          if (_v) _consumer.accept("NameScripted", PropertyConverter.export(_v));
        }
        {
          boolean _v = isNameQuoted();
          if (_v) _consumer.accept("NameQuoted", PropertyConverter.export(_v));
        }
        {
          String _v = myComment;
          if (_v != null) _consumer.accept("Comment", PropertyConverter.export(_v));
        }
        {
          boolean _v = isOutdated();
          if (_v) _consumer.accept("Outdated", PropertyConverter.export(_v));
        }
        {
          boolean _v = myCurrent;
          if (_v) _consumer.accept("Current", PropertyConverter.export(_v));
        }
        {
          boolean _v = myTransientDb;
          if (_v) _consumer.accept("TransientDb", PropertyConverter.export(_v));
        }
        {
          int _v = myRetentionTime;
          if (_v != -1) _consumer.accept("RetentionTime", PropertyConverter.export(_v));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _comment = _properties.get("Comment");
        String _outdated = _properties.get("Outdated");
        String _current = _properties.get("Current");
        String _transientDb = _properties.get("TransientDb");
        String _retentionTime = _properties.get("RetentionTime");
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        setTransientDb(_transientDb != null ? PropertyConverter.importBoolean(_transientDb) : false);
        setRetentionTime(_retentionTime != null ? PropertyConverter.importInt(_retentionTime) : -1);
      }

      /**
       * This array runs parallel to _DEFAULTS below, so RETENTION_TIME at index 7 pairs with -1
       * and NAME at index 2 pairs with NO_NAME.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = { COMMENT, CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, RETENTION_TIME, SUBSTITUTED, TRANSIENT_DB };

      /**
       * SUBSTITUTED keeps its false default because setSubstituted ignores its argument and
       * isSubstituted always returns false. For the same reason it never appears in export or
       * import.
       */
      static final Object[] _DEFAULTS = { null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false };

      static final long _INTERNAL = 0x10aL;

      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {
        /**
         * A schema reports itself as its schema, in the same way a database reports itself as its
         * database.
         */
        @Override
        public SFlakeSchema getSchema() {return this;}

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // The order here is the order of families this kind declares. Each listed kind still
          // maps to an empty NullFamily in this light class.
          return Arrays.asList(new ObjectKind[] { ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.SEQUENCE, ObjectKind.FORMAT, ObjectKind.SCHEDULED_EVENT });
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeTable> getTables() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeView> getViews() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeMatView> getMatViews() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeRoutine> getRoutines() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeSequence> getSequences() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeFormat> getFormats() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SFlakeTask> getTasks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);}

        @Override
        public @Nullable String getNaturalName() {return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);}

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public boolean isElementSurrogate() {return SFlakeGeneratedModelUtil.isElementSurrogate(this);}

        public @NotNull String calculateDisplayOrder() {
          return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SFlakeGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {return SFlakeGeneratedModelUtil.getAutoCreated(this);}

        public void setSubstituted(boolean _substituted) {}

        @Override
        public @Nullable ModNamingFamily<SFlakeSchema> getParentFamily() {return null;}

        @Override
        public @Nullable Database getParent() {return null;}

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.SCHEMA;
        }
      }
    }
  }
}
