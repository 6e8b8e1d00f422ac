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
import com.google.common.collect.ImmutableList;
import com.intellij.database.dialects.snowflake.model.properties.SFlakeTableKind;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Date;
import com.intellij.database.dialects.snowflake.model.properties.SFlakePropertyConverter;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.util.Functions;
import static com.intellij.database.model.ObjectKind.FORMAT;
import static com.intellij.database.model.ObjectKind.MAT_VIEW;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEDULED_EVENT;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.SEQUENCE;
import static com.intellij.database.model.ObjectKind.TABLE;
import static com.intellij.database.model.ObjectKind.VIEW;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + SFlakeImplModel.class.getName() + " must not return null (" + index + ")");
  }

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, SFlakeImplModel.LightRoot.META, SFlakeModel.class);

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
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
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
      public @Nullable String getRealName() {return SFlakeGeneratedModelUtil.getRealName(this);}

      @Override
      public @Nullable String getNaturalName() {return SFlakeGeneratedModelUtil.getNaturalName(this);}

      @Override
      public @NotNull String identity() {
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
        return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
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
        public @Nullable String getRealName() {return SFlakeGeneratedModelUtil.getRealName(this);}

        @Override
        public @Nullable String getNaturalName() {return SFlakeGeneratedModelUtil.getNaturalName(this);}

        @Override
        public @NotNull String identity() {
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
          return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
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
      

            /**
             * Always false, which agrees with the false default listed for SUBSTITUTED. No field
             * backs this flag.
             */
            public boolean isSubstituted() {
                return false;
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
                // An empty comment is stored as null, so "" is never exported and reads back as
                // null.
                myComment = StringUtil.nullize(comment);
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

            @Nullable
            @Override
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

            private boolean myTransientSc = false;

            @Override
            public boolean isTransientSc() {
                return myTransientSc;
            }

            @Override
            public void setTransientSc(boolean transientSc) {
                myTransientSc = transientSc;
            }

            private boolean myManagedAccess = false;

            @Override
            public boolean isManagedAccess() {
                return myManagedAccess;
            }

            @Override
            public void setManagedAccess(boolean managedAccess) {
                myManagedAccess = managedAccess;
            }

            /**
             * -1 means unset: export leaves it out and import restores it when the key is absent.
             * A retention time of 0 is a real value and is exported.
             */
            private int myRetentionTime = -1;

            @Override
            public int getRetentionTime() {
                return myRetentionTime;
            }

            @Override
            public void setRetentionTime(int retentionTime) {
                myRetentionTime = retentionTime;
            }

            @Override
            public boolean hasChildren() {
                return false;
            }

            /**
             * Writes only properties that differ from their defaults (NO_NAME, false, null, 0,
             * -1). importProperties puts the same defaults back for missing keys. Each skip
             * condition here must mirror the fallback there and the matching entry in _DEFAULTS,
             * or a value lost on export comes back wrong.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                if (null == consumer) {
                    $$$reportNull$$$0(15);
                }
                String name = getName();
                // A name equal to NO_NAME counts as no name and is left out. Import maps the
                // missing key back to NO_NAME.
                if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                // Version 0 is the default and is not written.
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
                boolean transientSc = myTransientSc;
                if (transientSc) {
                    consumer.accept("TransientSc", PropertyConverter.export(transientSc));
                }
                boolean managedAccess = myManagedAccess;
                if (managedAccess) {
                    consumer.accept("ManagedAccess", PropertyConverter.export(managedAccess));
                }
                int retentionTime = myRetentionTime;
                if (retentionTime != -1) {
                    consumer.accept("RetentionTime", PropertyConverter.export(retentionTime));
                }
            }

            /**
             * Every setter runs, so a key missing from the map resets that property to its default
             * instead of keeping the current value. For example, a map holding only "Name" clears
             * an existing comment and puts retention time back to -1.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                if (null == _properties) {
                    $$$reportNull$$$0(16);
                }
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String comment = _properties.get("Comment");
                String outdated = _properties.get("Outdated");
                String introspectionVersion = _properties.get("IntrospectionVersion");
                String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
                String current = _properties.get("Current");
                String transientSc = _properties.get("TransientSc");
                String managedAccess = _properties.get("ManagedAccess");
                String retentionTime = _properties.get("RetentionTime");
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                // The value goes through setComment, so an empty imported string becomes null.
                setComment(comment != null ? PropertyConverter.importString(comment) : null);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setIntrospectionVersion(introspectionVersion != null
                        ? PropertyConverter.importInt(introspectionVersion) : 0);
                setIntrospectionTimestamp(introspectionTimestamp != null
                        ? PropertyConverter.importDate(introspectionTimestamp) : null);
                setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
                setTransientSc(transientSc != null ? PropertyConverter.importBoolean(transientSc) : false);
                setManagedAccess(managedAccess != null ? PropertyConverter.importBoolean(managedAccess) : false);
                setRetentionTime(retentionTime != null ? PropertyConverter.importInt(retentionTime) : -1);
            }

            /**
             * Listed alphabetically, and _DEFAULTS below follows the same order. For example, NAME
             * sits at index 5 with NO_NAME and RETENTION_TIME at index 10 with -1. A property
             * inserted here needs its default inserted at the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightSchema.COMMENT, LightSchema.CURRENT,
                    LightSchema.INTROSPECTION_TIMESTAMP, LightSchema.INTROSPECTION_VERSION,
                    LightSchema.MANAGED_ACCESS, LightSchema.NAME, LightSchema.NAME_QUOTED,
                    LightSchema.NAME_SCRIPTED, LightSchema.NAME_SURROGATE, LightSchema.OUTDATED,
                    LightSchema.RETENTION_TIME, LightSchema.SUBSTITUTED, LightSchema.TRANSIENT_SC};
            static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false,
                    false, false, -1, false, false};
            static final long _INTERNAL = 3594L;
            static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

            /**
             * Standalone table with no parent, schema or database. It stores a comment, a table
             * kind, a clustering expression, a retention time and three stage option lists.
             */
            static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SFlakeTable {
                @NotNull
                @Override
                public ObjectKind getKind() {
                    return ObjectKind.TABLE;
                }

                /**
                 * Returns null, as do getParentFamily, getDatabase and getSchema below, so callers
                 * must handle a table that is not attached to any schema.
                 */
                @Nullable
                @Override
                public Schema getParent() {
                    return null;
                }

                @Nullable
                @Override
                public ModNamingFamily<SFlakeTable> getParentFamily() {
                    return null;
                }

                @Override
                public BasicDatabase getDatabase() {
                    return null;
                }

                @Override
                public SFlakeSchema getSchema() {
                    return null;
                }

                @NotNull
                @Override
                public List<ObjectKind> getFamilyKinds() {
                    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
                }

                @NotNull
                @Override
                public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                    return Collections.emptyList();
                }

                /**
                 * Each child-family getter returns the shared NullFamily.INSTANCE rather than
                 * null, and getFamilies is empty, so this table holds no children of its own.
                 */
                @NotNull
                @Override
                public ModFamily<BasicModIndex> getIndices() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<BasicModCheck> getChecks() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModPositioningNamingFamily<SFlakeTableColumn> getColumns() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<SFlakeKey> getKeys() {
                    return NullFamily.INSTANCE;
                }

                @NotNull
                @Override
                public ModNamingFamily<SFlakeForeignKey> getForeignKeys() {
                    return NullFamily.INSTANCE;
                }

                @Nullable
                @Override
                public String getRealName() {
                    return SFlakeGeneratedModelUtil.getRealName(this);
                }

                @Nullable
                @Override
                public String getNaturalName() {
                    return SFlakeGeneratedModelUtil.getNaturalName(this);
                }

                @NotNull
                @Override
                public String identity() {
                    // The plain identity includes the surrogate part.
                    return identity(true);
                }

                @NotNull
                @Override
                public Iterable<? extends BasicElement> getPredecessors() {
                    return SFlakeGeneratedModelUtil.getPredecessors(this);
                }

                @Override
                public boolean isElementSurrogate() {
                    return SFlakeGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
                }

                @NotNull
                @Override
                public String identity(boolean includingSurrogate) {
                    return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
                }

                @NotNull
                public String getDisplayName() {
                    return SFlakeGeneratedModelUtil.getDisplayName(this);
                }

                @Override
                public boolean isSystem() {
                    return SFlakeGeneratedModelUtil.isSystem(this);
                }

                @Override
                public void setSystem(boolean system) {
                    SFlakeGeneratedModelUtil.setSystem(this, system);
                }

                @Override
                public boolean isTemporary() {
                    return SFlakeGeneratedModelUtil.isTemporary(this);
                }

                @Override
                public void setTemporary(boolean temporary) {
                    SFlakeGeneratedModelUtil.setTemporary(this, temporary);
                }

                @Override
                public boolean isAutoCreated() {
                    return SFlakeGeneratedModelUtil.getAutoCreated(this);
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
                    myComment = StringUtil.nullize(comment);
                }

                @Nullable
                private SFlakeTableKind myTableKind = null;

                @Nullable
                @Override
                public SFlakeTableKind getTableKind() {
                    return myTableKind;
                }

                @Override
                public void setTableKind(@Nullable SFlakeTableKind tableKind) {
                    myTableKind = tableKind;
                }

                @Nullable
                private String myClusterBy = null;

                @Nullable
                @Override
                public String getClusterBy() {
                    return myClusterBy;
                }

                @Override
                public void setClusterBy(@Nullable String clusterBy) {
                    // Same nullize rule as the comment: an empty clustering expression is stored
                    // as null and not exported.
                    myClusterBy = StringUtil.nullize(clusterBy);
                }

                private int myRetentionTime = -1;

                @Override
                public int getRetentionTime() {
                    return myRetentionTime;
                }

                @Override
                public void setRetentionTime(int retentionTime) {
                    myRetentionTime = retentionTime;
                }

                /**
                 * Never null. A null passed to the setter becomes the empty list, and export skips
                 * an empty list.
                 */
                @NotNull
                private List<NameValue> myStageFileFormat = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageFileFormat() {
                    return myStageFileFormat;
                }

                @Override
                public void setStageFileFormat(@Nullable List<NameValue> stageFileFormat) {
                    // ImmutableList.copyOf snapshots the input. Later changes to the caller's list
                    // do not reach this table, and the list returned by the getter cannot be
                    // modified. Guava's copyOf rejects null elements with a NullPointerException.
                    myStageFileFormat = stageFileFormat != null ? ImmutableList.copyOf(stageFileFormat) : Collections.emptyList();
                }

                @Override
                public void setStageFileFormat(NameValue... stageFileFormat) {
                    // The varargs array is wrapped and then copied by the list setter, so changing
                    // the array afterwards has no effect.
                    setStageFileFormat(Arrays.asList(stageFileFormat));
                }

                @NotNull
                private List<NameValue> myStageCopyOptions = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageCopyOptions() {
                    return myStageCopyOptions;
                }

                @Override
                public void setStageCopyOptions(@Nullable List<NameValue> stageCopyOptions) {
                    // Same copy-on-set rule as the stage file format: null becomes empty and null
                    // elements are rejected.
                    myStageCopyOptions = stageCopyOptions != null ? ImmutableList.copyOf(stageCopyOptions) : Collections.emptyList();
                }

                @Override
                public void setStageCopyOptions(NameValue... stageCopyOptions) {
                    setStageCopyOptions(Arrays.asList(stageCopyOptions));
                }

                @NotNull
                private List<NameValue> myStageLocation = Collections.emptyList();

                @NotNull
                @Override
                public List<NameValue> getStageLocation() {
                    return myStageLocation;
                }

                @Override
                public void setStageLocation(@Nullable List<NameValue> stageLocation) {
                    myStageLocation = stageLocation != null ? ImmutableList.copyOf(stageLocation) : Collections.emptyList();
                }

                @Override
                public void setStageLocation(NameValue... stageLocation) {
                    setStageLocation(Arrays.asList(stageLocation));
                }

                @Override
                public boolean hasChildren() {
                    return false;
                }

                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (null == consumer) {
                        $$$reportNull$$$0(16);
                    }
                    // One Object slot is reused for every property, so primitives are boxed here
                    // and cast back before export.
                    Object value;

                    value = getName();
                    if (value != null && !SFlakeImplModel.eq(value, ModelConsts.NO_NAME)) {
                        consumer.accept("Name", PropertyConverter.export((String)value));
                    }

                    value = isNameSurrogate();
                    if ((boolean)value) {
                        consumer.accept("NameSurrogate", PropertyConverter.export((boolean)value));
                    }

                    value = isNameScripted();
                    if ((boolean)value) {
                        consumer.accept("NameScripted", PropertyConverter.export((boolean)value));
                    }

                    value = isNameQuoted();
                    if ((boolean)value) {
                        consumer.accept("NameQuoted", PropertyConverter.export((boolean)value));
                    }

                    value = myComment;
                    if (value != null) {
                        consumer.accept("Comment", PropertyConverter.export((String)value));
                    }

                    value = isOutdated();
                    if ((boolean)value) {
                        consumer.accept("Outdated", PropertyConverter.export((boolean)value));
                    }

                    value = myTableKind;
                    if (value != null) {
                        consumer.accept("TableKind", PropertyConverter.export((SFlakeTableKind)value));
                    }

                    value = myClusterBy;
                    if (value != null) {
                        consumer.accept("ClusterBy", PropertyConverter.export((String)value));
                    }

                    value = myRetentionTime;
                    // -1 is the unset retention time and is not written. The boxed value is
                    // compared through eq rather than by reference.
                    if (!SFlakeImplModel.eq(value, -1)) {
                        consumer.accept("RetentionTime", PropertyConverter.export((int)value));
                    }

                    // Empty stage lists are left out. Because the setters turn null into the empty
                    // list, null and empty export the same way.
                    value = myStageFileFormat;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageFileFormat", PropertyConverter.exportListOfNameValue((List)value));
                    }

                    value = myStageCopyOptions;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageCopyOptions", PropertyConverter.exportListOfNameValue((List)value));
                    }

                    value = myStageLocation;
                    if (!((List)value).isEmpty()) {
                        consumer.accept("StageLocation", PropertyConverter.exportListOfNameValue((List)value));
                    }
                }
            

          static final BasicMetaProperty<?>[] _PROPERTIES = {LightTable.CLUSTER_BY, LightTable.COMMENT, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.RETENTION_TIME, LightTable.STAGE_COPY_OPTIONS, LightTable.STAGE_FILE_FORMAT, LightTable.STAGE_LOCATION, LightTable.TABLE_KIND};

          /**
           * Index-aligned with _PROPERTIES: RETENTION_TIME at index 7 defaults to -1 and the three
           * stage lists default to empty lists. importProperties uses these same fallbacks.
           */
          static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, -1, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null};

          static final long _INTERNAL = 32;

          static final BasicMetaReference<SFlakeTable, ?>[] _REFERENCES = null;


          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");

            String nameSurrogate = _properties.get("NameSurrogate");

            String nameScripted = _properties.get("NameScripted");

            String nameQuoted = _properties.get("NameQuoted");

            String comment = _properties.get("Comment");

            String outdated = _properties.get("Outdated");

            String tableKind = _properties.get("TableKind");

            String clusterBy = _properties.get("ClusterBy");

            String retentionTime = _properties.get("RetentionTime");

            String stageFileFormat = _properties.get("StageFileFormat");

            String stageCopyOptions = _properties.get("StageCopyOptions");

            String stageLocation = _properties.get("StageLocation");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

            setComment(comment != null ? PropertyConverter.importString(comment) : null);

            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

            // Table kind is the only table property that goes through the Snowflake-specific
            // converter; the others use the generic PropertyConverter.
            setTableKind(tableKind != null ? SFlakePropertyConverter.importSFlakeTableKind(tableKind) : null);

            setClusterBy(clusterBy != null ? PropertyConverter.importString(clusterBy) : null);

            // -1 is the fallback used when RetentionTime is absent, the same value as
            // RETENTION_TIME in _DEFAULTS.
            setRetentionTime(retentionTime != null ? PropertyConverter.importInt(retentionTime) : -1);

            // An absent stage list becomes an empty list, never null, matching the emptyList
            // defaults.
            setStageFileFormat(stageFileFormat != null ? PropertyConverter.importListOfNameValue(stageFileFormat) : Collections.emptyList());

            setStageCopyOptions(stageCopyOptions != null ? PropertyConverter.importListOfNameValue(stageCopyOptions) : Collections.emptyList());

            setStageLocation(stageLocation != null ? PropertyConverter.importListOfNameValue(stageLocation) : Collections.emptyList());

            }

          static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements SFlakeTableColumn {

            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTableColumn.COLLATION, LightTableColumn.COMMENT, LightTableColumn.DATA_TYPE, LightTableColumn.DEFAULT_EXPRESSION, LightTableColumn.NAME, LightTableColumn.NAME_QUOTED, LightTableColumn.NAME_SCRIPTED, LightTableColumn.NAME_SURROGATE, LightTableColumn.NOT_NULL, LightTableColumn.OUTDATED, LightTableColumn.POSITION, LightTableColumn.SEQUENCE_IDENTITY};

            /**
             * Defaults are positional and must stay index-aligned with _PROPERTIES above; for
             * example, index 10 pairs POSITION with (short)0. The same values appear as field
             * initializers, export skip conditions and import fallbacks, so changing one default
             * means changing all four places.
             */
            static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};

            static final long _INTERNAL = 6;

            static final BasicMetaReference<SFlakeTableColumn, ?>[] _REFERENCES;
            static {
              _REFERENCES = null;
            }


            /**
             * The column's meta object declares no references and no child meta objects, which is
             * consistent with hasChildren returning false and getFamilies returning an empty list.
             */
            static BasicMetaObject<SFlakeTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SFlakeTableColumn.class, LightTableColumn::new, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, LightTableColumn._DEFAULTS, LightTableColumn._INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This light column has no link to a table, so parent, parent family, database and
             * schema all return null. Callers must not navigate upward from it.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<SFlakeTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull String identity() {
              // The default identity includes the surrogate part. Call identity(false) to leave it
              // out.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoInc() {
              return SFlakeGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              SFlakeGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              SFlakeGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Initial value 0 equals the POSITION default, so a new column exports no Position
             * entry.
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
              // Nullizing turns an empty comment into null, and export skips null. For example,
              // setComment("") leaves no "Comment" entry, and a later import reads it back as
              // null, not as "".
              myComment = StringUtil.nullize(comment);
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

            /**
             * Null means no sequence identity; export then omits the "SequenceIdentity" entry.
             */
            private @Nullable SequenceIdentity mySequenceIdentity = null;

            @Override
            public @Nullable SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              mySequenceIdentity = sequenceIdentity;
              }

            @Nullable private String myDefaultExpression = null;

            @Override
            public @Nullable String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // Stored the same way as the comment: an empty expression becomes null and is not
              // exported.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
              }

            @Nullable private String myCollation = null;

            @Override
            public @Nullable String getCollation() {
              return myCollation;
            }

            @Override
            public void setCollation(@Nullable String collation) {
              // An empty collation also becomes null, so it round-trips as absent.
              myCollation = StringUtil.nullize(collation);
              }

            /**
             * false is the default; only a true value is exported.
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
             * A column never has child elements.
             */
            public boolean hasChildren() {
              return false;
            }

            // Only properties that differ from their defaults are written out.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written. Import parses the value as a short,
              // so exported positions stay within short range.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

              String name = getName();
              // A name equal to NO_NAME is the default, so it is left out and restored by import.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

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
              // NO_DATA_TYPE is the default and is omitted; import rebuilds it when the key is
              // absent.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));

              SequenceIdentity sequenceIdentity = mySequenceIdentity;
              if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));

              String defaultExpression = myDefaultExpression;
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));

              String collation = myCollation;
              if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));

              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));

              }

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

              String sequenceIdentity = _properties.get("SequenceIdentity");

              String defaultExpression = _properties.get("DefaultExpression");

              String collation = _properties.get("Collation");

              String notNull = _properties.get("NotNull");

              // The (short)0 fallback matches myPosition's initializer and the default in
              // _DEFAULTS.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);

              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

              setComment(comment != null ? PropertyConverter.importString(comment) : null);

              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

              // A missing DataType falls back to NO_DATA_TYPE rather than null, so myDataType
              // stays non-null as its annotation requires.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);

              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);

              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);

              setCollation(collation != null ? PropertyConverter.importString(collation) : null);

              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);

              }

            @Override
            public @NotNull BasicMetaObject<SFlakeTableColumn> getMetaObject() {
              return META;
            }}
            

          static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements SFlakeKey {
            /**
             * Properties are listed in alphabetical order, and _DEFAULTS is matched to them by
             * position. Adding, removing or reordering an entry here means changing _DEFAULTS at
             * the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY};

            /**
             * Defaults by position: COL_NAMES gets an empty list, COMMENT gets null, NAME gets
             * NO_NAME, and the five flags get false. exportProperties skips values equal to these,
             * and importProperties restores them for absent keys. All three must stay in step.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false};

            static final long _INTERNAL = 0x2;

            static final BasicMetaReference<SFlakeKey, ?>[] _REFERENCES = new BasicMetaReference[]{UNDERLYING_INDEX_REF};

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SFlakeKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
              return null;
            }

            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.KEY;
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
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            public String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @NotNull
            public String identity() {
              // The no-argument identity always includes the surrogate part. Call identity(false)
              // to leave it out.
              return identity(true);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @Nullable
            public String getUnderlyingIndexName() {
              return SFlakeGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              SFlakeGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }

            @Override
            public boolean isDisabled() {
              return SFlakeGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              SFlakeGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return SFlakeGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              SFlakeGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String _comment) {
              // Empty comments are stored as null, so an empty string is never exported as
              // "Comment". After a round trip, "" comes back as null.
              myComment = StringUtil.nullize(_comment);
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
            public void setColNames(@Nullable List<String> _colNames) {
              // The list is always copied into an immutable list, so later changes to the caller's
              // list do not reach the key. Guava's copyOf rejects null elements with an exception.
              // A null list becomes the empty default.
              myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... _colNames) {
              // Varargs are wrapped and then copied by the list setter, so the array is not kept.
              setColNames(Arrays.asList(_colNames));
            }

            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean _primary) {
              myPrimary = _primary;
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
              // Only values that differ from _DEFAULTS are written. For example, a primary key
              // "PK" on columns A and B exports just Name, ColNames and Primary. Every other
              // property is implied by its default.
              String name = getName();
              // NO_NAME is the default name, so it is treated like an absent name and not written.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // This reads the field rather than the getter. The setter has already turned empty
              // text into null, so a null check is enough.
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              List<String> colNames = myColNames;
              // An empty column list is the default and is left out.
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
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");
              // Every property is set, including those missing from the map, which fall back to
              // their _DEFAULTS value. Importing into an existing key therefore clears any value
              // not present in the map; it does not leave the old value in place. Importing what
              // exportProperties produced restores the same state.
              setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment((comment != null) ? PropertyConverter.importString(comment) : null);
              setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
              // A missing "ColNames" gives the shared empty list, which matches the default that
              // export skips.
              setColNames((colNames != null) ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary((primary != null) ? PropertyConverter.importBoolean(primary) : false);
            }

            @Override
            @NotNull
            public BasicMetaObject<SFlakeKey> getMetaObject() {
              return META;
            }

            /**
             * Static fields are initialised in textual order. META must stay below _PROPERTIES,
             * _REFERENCES and _DEFAULTS; moving it above them would build the meta object from
             * null arrays. All keys share this one instance, and getMetaObject returns it.
             */
            static BasicMetaObject<SFlakeKey> META =
              new BasicMetaObject<>(ObjectKind.KEY, SFlakeKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                    (BasicMetaObject<?>[])null);
          }
            

          static final class  LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements SFlakeForeignKey {
            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SFlakeForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
              return null;
            }

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              // A foreign key has no child families. This agrees with hasChildren returning false
              // and with the null child list in META.
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            public @Nullable String getRealName() {
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull String identity() {
              // The plain identity always includes the surrogate part. Callers that need it left
              // out use the overload directly.
              return identity(true);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }
            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }


            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return SFlakeGeneratedModelUtil.getOnUpdate(this);
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              SFlakeGeneratedModelUtil.setOnUpdate(this, onUpdate);
            }

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return SFlakeGeneratedModelUtil.getOnDelete(this);
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              SFlakeGeneratedModelUtil.setOnDelete(this, onDelete);
            }

            @Override
            public boolean isDisabled() {
              return SFlakeGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              SFlakeGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return SFlakeGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              SFlakeGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            /**
             * The auto-created flag has no setter and no entry in _PROPERTIES, so it is neither
             * exported nor imported.
             */
            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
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
              // nullize stores an empty comment as null, so an empty string is never exported and
              // reads back as null.
              myComment = StringUtil.nullize(comment);
            }
            @NotNull
            private List<String> myColNames = Collections.emptyList();
            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // copyOf takes a snapshot, so later changes to the caller's list do not reach this
              // key, and the list handed out by the getter cannot be modified. Null disables
              // nothing here; it resets to the empty default. Guava's ImmutableList rejects null
              // elements, so a list containing null throws instead of being stored.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array, but the list overload copies it, so changing
              // the array after the call has no effect.
              setColNames(Arrays.asList(colNames));
            }
            @Nullable
            private String myRefSchemaName = null;
            @Override
            @Nullable
            public String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              // Like the comment, an empty schema name becomes null and is then omitted from
              // export.
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }
            @Nullable
            private String myRefTableName = null;
            @Override
            @Nullable
            public String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }
            @Nullable
            private String myRefKeyName = null;
            @Override
            @Nullable
            public String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }
            @NotNull
            private List<String> myRefColNames = Collections.emptyList();
            @Override
            @NotNull
            public List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Same rule as column names: an immutable snapshot, with null meaning the empty
              // default.
              myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * Foreign keys are leaves of the model tree. If child kinds are ever added, this,
             * getFamilies and the META child array have to change together.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * A property is written only when it differs from its default: booleans only when
             * true, strings only when non-null, lists only when non-empty. Together with
             * importProperties falling back to the same defaults, this keeps an export followed by
             * an import lossless.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // NO_NAME is the name default, so it is left out just like null, and import restores
              // it when the key is absent.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
                if (isNameSurrogate()) {
                consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
                }
                if (isNameScripted()) {
                consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
                }
                if (isNameQuoted()) {
                consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
                }
                String comment = myComment;
                if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
                }
                if (isOutdated()) {
                consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
                }
                List<String> colNames = myColNames;
                if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                }
                String refSchemaName = myRefSchemaName;
                if (refSchemaName != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
                }
                String refTableName = myRefTableName;
                if (refTableName != null) {
                consumer.accept("RefTableName", PropertyConverter.export(refTableName));
                }
                String refKeyName = myRefKeyName;
                if (refKeyName != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
                }
                List<String> refColNames = myRefColNames;
                if (!refColNames.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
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
              String refSchemaName = _properties.get("RefSchemaName");
              String refTableName = _properties.get("RefTableName");
              String refKeyName = _properties.get("RefKeyName");
              String refColNames = _properties.get("RefColNames");
              // Every property is assigned even when its key is missing, so an import fully
              // replaces the prior state instead of merging into it. The fallbacks here match
              // _DEFAULTS, so a key that export left out comes back as the same default.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
              setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
              setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
              setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            }

            /**
             * Properties are kept in alphabetical order of their constant names, and _DEFAULTS
             * follows that order rather than the order used in exportProperties.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
            /**
             * Each entry is the default for the property at the same position in _PROPERTIES, so
             * the two arrays must stay the same length and in the same order. Here that is 11
             * entries, with ColNames taking an empty list and Name taking NO_NAME. Adding or
             * reordering a property without moving its default shifts every later default onto the
             * wrong property.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), null, null, null};
            static final long _INTERNAL = 16L;
            static final BasicMetaReference<SFlakeForeignKey, ?>[] _REFERENCES = null;
            /**
             * No child meta objects are passed because a foreign key holds no nested elements.
             */
            static BasicMetaObject<SFlakeForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SFlakeForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeForeignKey> getMetaObject() {
              return META;
            }

          }

          /**
           * The child meta objects list the element kinds a table can hold: columns, keys and
           * foreign keys.
           */
          static BasicMetaObject<SFlakeTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SFlakeTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 32L, new BasicMetaObject[]{
            LightTableColumn.META, LightKey.META, LightForeignKey.META
          });

          @NotNull
          @Override
          public BasicMetaObject<SFlakeTable> getMetaObject() {
            return META;
          }
            }
      

      

        /**
         * This view is detached from any tree. Parent, parent family, database and schema are all
         * null, and every child family is the shared empty NullFamily, so it carries only its own
         * properties.
         */
        static final class LightView extends LightBaseRegularNamedElement implements SFlakeView {

          @Override
          public @NotNull ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) $$$reportNull$$$0(0);
            return kind;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

          /**
           * COLUMN is declared as a family kind even though getFamilies is empty and getColumns
           * returns the empty family, so callers must not expect column children here.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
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
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            // One shared NullFamily instance serves every family getter below. The raw cast is
            // what lets the single instance satisfy each generic return type.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(3);
            return (ModFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(4);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(5);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(6);
            return (ModNamingFamily)family;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<SFlakeViewColumn> getColumns() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) $$$reportNull$$$0(7);
            return (ModPositioningNamingFamily)family;
          }

          @Override
          public @Nullable String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          /**
           * The plain identity always includes the surrogate part. Use identity(false) to leave it
           * out.
           */
          @Override
          public @NotNull String identity() {
            String s = identity(true);
            if (s == null) $$$reportNull$$$0(8);
            return s;
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(9);
            return predecessors;
          }

          /**
           * The view keeps its own comment, source length and secure flag in fields. The other
           * flags are held through SFlakeGeneratedModelUtil.
           */
          @Nullable
          private String myComment = null;
          private int mySourceTextLength = 0;
          private boolean mySecure = false;

          /**
           * Sorting in listings uses this string, derived by SFlakeGeneratedModelUtil rather than
           * by the name alone.
           */
          public @NotNull
          String calculateDisplayOrder() {
            String s = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            if (s == null) $$$reportNull$$$0(10);
            return s;
          }

          public @NotNull
          String identity(boolean includingSurrogate) {
            String s = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            if (s == null) $$$reportNull$$$0(11);
            return s;
          }

          public @NotNull
          String getDisplayName() {
            String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(12);
            return displayName;
          }

          @Override
          public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean value) {
            SFlakeGeneratedModelUtil.setInvalid(this, value);
          }

          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            SFlakeGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull
          List<SourceError> getErrors() {
            List errors = SFlakeGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(13);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(14);
            SFlakeGeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Varargs convenience form. Calling it with no arguments passes an empty list to
           * setErrors.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean value) {
            SFlakeGeneratedModelUtil.setSystem(this, value);
          }

          @Override
          public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            SFlakeGeneratedModelUtil.setTemporary(this, value);
          }

          /**
           * This value is only read. There is no setter for it on this element.
           */
          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * nullize stores an empty comment as null, so an empty comment is never exported and
           * reads back as null.
           */
          @Override
          public void setComment(@Nullable String value) {
            myComment = StringUtil.nullize(value);
          }

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int value) {
            mySourceTextLength = value;
          }

          @Override
          public boolean isSecure() {
            return mySecure;
          }

          @Override
          public void setSecure(boolean value) {
            mySecure = value;
          }

          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Kept consistent with getFamilies being empty. If child families are ever populated,
           * this must change too.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are emitted. A NO_NAME name, false flags, a null comment and a
           * zero source length are all left out.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(15);
            String name = getName();
            // NO_NAME is skipped here because importProperties puts it back when "Name" is absent.
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
            boolean isNameScripted = isNameScripted();
            if (isNameScripted) consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
            boolean isNameQuoted = isNameQuoted();
            if (isNameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
            String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int length = mySourceTextLength;
            // A length of 0 is indistinguishable from "not set". Both export nothing and import
            // back as 0.
            if (length != 0) consumer.accept("SourceTextLength", PropertyConverter.export(length));
            boolean secure = mySecure;
            if (secure) consumer.accept("Secure", PropertyConverter.export(secure));
          }

          /**
           * A key missing from the map resets its property to the default rather than keeping the
           * current value, so an import fully overwrites this element. Together with the export
           * skipping defaults, an export followed by an import round-trips the state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(16);
            String name = _properties.get("Name");
            String isNameSurrogate = _properties.get("NameSurrogate");
            String isNameScripted = _properties.get("NameScripted");
            String isNameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String length = _properties.get("SourceTextLength");
            String secure = _properties.get("Secure");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(isNameSurrogate != null ? PropertyConverter.importBoolean(isNameSurrogate) : false);
            setNameScripted(isNameScripted != null ? PropertyConverter.importBoolean(isNameScripted) : false);
            setNameQuoted(isNameQuoted != null ? PropertyConverter.importBoolean(isNameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(length != null ? PropertyConverter.importInt(length) : 0);
            setSecure(secure != null ? PropertyConverter.importBoolean(secure) : false);
          }

          static final long _INTERNAL = 5L;
          /**
           * Every property listed here is written by exportProperties and read by importProperties
           * under the same name. Adding a property means updating both methods, this list and the
           * _DEFAULTS array below.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SECURE, LightView.SOURCE_TEXT_LENGTH};
          static final BasicMetaReference<SFlakeView, ?>[] _REFERENCES = null;
          /**
           * Defaults line up with _PROPERTIES by position: COMMENT null, NAME NO_NAME, the four
           * flags false, SECURE false, SOURCE_TEXT_LENGTH 0. They match the fallbacks in
           * importProperties, so keep both in step.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, 0};

        

          // A light column is detached from the model: it reports no parent, database or schema.
          static final class LightViewColumn extends LightBaseRegularNamedElement implements SFlakeViewColumn {

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Nullable
            @Override
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<SFlakeViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public String identity() {
              // The no-argument identity includes the surrogate part.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              SFlakeGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return SFlakeGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              SFlakeGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Position 0 is the default and is left out of exported properties.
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

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize makes an empty comment null, so "" and null are one state. Export skips
              // both, and import restores null.
              myComment = StringUtil.nullize(comment);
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

            /**
             * Always false, consistent with the empty getFamilies list.
             */
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults, under the keys importProperties
             * reads. A column at position 3 named ID, with every flag false and no comment or
             * type, exports just Position and Name.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              String name = getName();
              // NO_NAME is the default and is never written; import maps a missing Name back to
              // it.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // NO_DATA_TYPE is the default and is skipped, like NO_NAME above.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }
            }

            /**
             * Every property is assigned. A key missing from the map resets that property to its
             * default instead of keeping the current value, so a map produced by exportProperties
             * rebuilds the column exactly.
             */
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
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              LightViewColumn.COMMENT, LightViewColumn.DATA_TYPE, LightViewColumn.NAME, LightViewColumn.NAME_QUOTED, LightViewColumn.NAME_SCRIPTED, LightViewColumn.NAME_SURROGATE, LightViewColumn.OUTDATED, LightViewColumn.POSITION};
            /**
             * Same order as _PROPERTIES. The (short)0 boxes to Short; a plain 0 would store an
             * Integer as the default of a short property.
             */
            static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3L;
            static final BasicMetaReference<SFlakeViewColumn, ?>[] _REFERENCES = null;
            /**
             * A column meta has no child meta objects and no references. The flags argument
             * repeats _INTERNAL.
             */
            @SuppressWarnings("unchecked") static BasicMetaObject<SFlakeViewColumn> META = new BasicMetaObject(
              ObjectKind.COLUMN,
              SFlakeViewColumn.class,
              LightViewColumn::new,
              (BasicMetaProperty[])LightViewColumn._PROPERTIES,
              (BasicMetaReference[])LightViewColumn._REFERENCES,
              LightViewColumn._DEFAULTS,
              3L,
              (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeViewColumn> getMetaObject() {
              return META;
            }
          }

          /**
           * The view's only child meta is the column meta. Reading LightViewColumn.META
           * initializes that nested class first, so the array never holds null.
           */
          @SuppressWarnings("unchecked") static BasicMetaObject<SFlakeView> META = new BasicMetaObject(
            ObjectKind.VIEW,
            SFlakeView.class,
            LightView::new,
            (BasicMetaProperty[])LightView._PROPERTIES,
            (BasicMetaReference[])LightView._REFERENCES,
            LightView._DEFAULTS,
            5L,
            new BasicMetaObject[]{LightViewColumn.META});

          @NotNull
          @Override
          public BasicMetaObject<SFlakeView> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Like the view column, this material view is detached: no parent, database or schema. Its
         * family accessors return the shared NullFamily, so it never stores children.
         */
        static final class LightMatView extends LightBaseRegularNamedElement implements SFlakeMatView {

          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.MAT_VIEW;
          }

          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<SFlakeMatView> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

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
            // NullFamily is one shared instance for every element type, so a raw cast is needed to
            // fit each typed return signature.
            return (ModFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<SFlakeMatViewColumn> getColumns() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Nullable
          @Override
          public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }
        

          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean value) {
            SFlakeGeneratedModelUtil.setObfuscated(this, value);
          }

          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean value) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, value);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> value) {
            SFlakeGeneratedModelUtil.setErrors(this, value);
          }

          /**
           * Arrays.asList wraps the varargs array in a fixed-size list backed by that array, with
           * no copy, before it is passed on.
           */
          public void setErrors(SourceError... values) {
            setErrors(Arrays.asList(values));
          }

          @Override
          public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean value) {
            SFlakeGeneratedModelUtil.setSystem(this, value);
          }

          @Override
          public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            SFlakeGeneratedModelUtil.setTemporary(this, value);
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String newComment) {
            // nullize turns an empty string into null, so "" and null are stored the same way, and
            // an empty comment is never exported.
            myComment = StringUtil.nullize(newComment);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int newSourceTextLength) {
            mySourceTextLength = newSourceTextLength;
          }

          private boolean mySecure = false;

          @Override
          public boolean isSecure() {
            return mySecure;
          }

          @Override
          public void setSecure(boolean newSecure) {
            mySecure = newSecure;
          }

          private boolean myInvalid = false;

          @Override
          public boolean isInvalid() {
            return myInvalid;
          }

          @Override
          public void setInvalid(boolean newInvalid) {
            myInvalid = newInvalid;
          }

          private @Nullable String myClusterBy = null;

          @Override
          public @Nullable String getClusterBy() {
            return myClusterBy;
          }

          @Override
          public void setClusterBy(@Nullable String newClusterBy) {
            // An empty clause is stored as null, so it is skipped on export and comes back as null
            // on import.
            myClusterBy = StringUtil.nullize(newClusterBy);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written: booleans only when true, the
           * source length only when non-zero, strings only when non-null. importProperties
           * rebuilds each skipped value from those same defaults, so the two methods must keep
           * matching defaults for a round trip to be lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _s = getName();
            // NO_NAME is the sentinel for an unnamed element. It is not exported, and import puts
            // it back when "Name" is missing.
            if (_s != null && !SFlakeImplModel.eq(_s, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(_s));
            }
            boolean _b;
            _b = isNameSurrogate();
            if (_b) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
            }
            _b = isNameScripted();
            if (_b) {
              _consumer.accept("NameScripted", PropertyConverter.export(_b));
            }
            _b = isNameQuoted();
            if (_b) {
              _consumer.accept("NameQuoted", PropertyConverter.export(_b));
            }
            // Reads the field directly instead of calling getComment, which returns the same
            // value.
            String _comment = myComment;
            if (_comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            _b = isOutdated();
            if (_b) {
              _consumer.accept("Outdated", PropertyConverter.export(_b));
            }
            int _sourceTextLength = mySourceTextLength;
            // Zero is the default, so a length of 0 and an absent key mean the same thing. No
            // range check is made, so negative values are stored and exported as they are.
            if (_sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
            }
            boolean _secure = mySecure;
            if (_secure) {
              _consumer.accept("Secure", PropertyConverter.export(_secure));
            }
            boolean _invalid = myInvalid;
            if (_invalid) {
              _consumer.accept("Invalid", PropertyConverter.export(_invalid));
            }
            String _clusterBy = myClusterBy;
            if (_clusterBy != null) {
              _consumer.accept("ClusterBy", PropertyConverter.export(_clusterBy));
            }
          }

          /**
           * Every setter runs on each import, so a key missing from the map resets that property
           * to its default rather than keeping the current value. Importing a partial map
           * therefore clears whatever it leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _sourceTextLength = _properties.get("SourceTextLength");
            String _secure = _properties.get("Secure");
            String _invalid = _properties.get("Invalid");
            String _clusterBy = _properties.get("ClusterBy");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            // A missing key means false. Export only writes true values, so "false" is never
            // stored.
            setNameSurrogate(_nameSurrogate != null && PropertyConverter.importBoolean(_nameSurrogate));
            setNameScripted(_nameScripted != null && PropertyConverter.importBoolean(_nameScripted));
            setNameQuoted(_nameQuoted != null && PropertyConverter.importBoolean(_nameQuoted));
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null && PropertyConverter.importBoolean(_outdated));
            // A missing key gives the default 0, matching the check in exportProperties.
            setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            setSecure(_secure != null && PropertyConverter.importBoolean(_secure));
            setInvalid(_invalid != null && PropertyConverter.importBoolean(_invalid));
            setClusterBy(_clusterBy != null ? PropertyConverter.importString(_clusterBy) : null);
          }

          /**
           * This array and _DEFAULTS are index-aligned and sorted by property name: CLUSTER_BY
           * pairs with null and SOURCE_TEXT_LENGTH with 0. Adding or moving an entry in one array
           * without the other gives properties the wrong defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightMatView.CLUSTER_BY, LightMatView.COMMENT, LightMatView.INVALID, LightMatView.NAME, LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE, LightMatView.OUTDATED, LightMatView.SECURE, LightMatView.SOURCE_TEXT_LENGTH
          };

          static final Object[] _DEFAULTS = {
            null, null, false, ModelConsts.NO_NAME, false, false, false, false, false, 0
          };

          static final long _INTERNAL = 133L;

          static final BasicMetaReference<SFlakeMatView, ?>[] _REFERENCES = null;

          static final class LightMatViewColumn extends LightBaseRegularNamedElement implements SFlakeMatViewColumn {

            /**
             * Matches the ObjectKind.COLUMN registered in META below.
             */
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Override
            public @Nullable MatView getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<SFlakeMatViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull String identity() {
              // Equivalent to identity(true), so surrogate parts are included.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean value) {
              SFlakeGeneratedModelUtil.setNotNull(this, value);
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return SFlakeGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String value) {
              SFlakeGeneratedModelUtil.setDefaultExpression(this, value);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean value) {
              SFlakeGeneratedModelUtil.setComputed(this, value);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, and 0 is the value that export skips.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short newPosition) {
              myPosition = newPosition;
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String newComment) {
              // Stores an empty comment as null, as the view does, so export never writes an empty
              // "Comment".
              myComment = StringUtil.nullize(newComment);
            }

            /**
             * Starts as the NO_DATA_TYPE sentinel rather than null, so getDataType can always
             * return a non-null value.
             */
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType newDataType) {
              myDataType = newDataType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only non-default values, in the same way as the view's export. Position 0,
             * the NO_NAME name and the NO_DATA_TYPE type are left out, and importProperties
             * restores exactly those values when the keys are absent.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              short _position = myPosition;
              // Position 0 is the default and is never written. A column at position 0 round-trips
              // only because import falls back to 0.
              if (_position != 0) {
                _consumer.accept("Position", PropertyConverter.export(_position));
              }
              String _s = getName();
              if (_s != null && !SFlakeImplModel.eq(_s, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(_s));
              }
              boolean _b;
              _b = isNameSurrogate();
              if (_b) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(_b));
              }
              _b = isNameScripted();
              if (_b) {
                _consumer.accept("NameScripted", PropertyConverter.export(_b));
              }
              _b = isNameQuoted();
              if (_b) {
                _consumer.accept("NameQuoted", PropertyConverter.export(_b));
              }
              String _comment = myComment;
              if (_comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(_comment));
              }
              _b = isOutdated();
              if (_b) {
                _consumer.accept("Outdated", PropertyConverter.export(_b));
              }
              DataType _dataType = myDataType;
              // NO_DATA_TYPE is the sentinel for "no type". It is skipped here, and import
              // restores it when "DataType" is absent, so the field never holds null after an
              // import.
              if (_dataType != null && !SFlakeImplModel.eq(_dataType, ModelConsts.NO_DATA_TYPE)) {
                _consumer.accept("DataType", PropertyConverter.export(_dataType));
              }
            }

            /**
             * Any key absent from the map resets its property. A map with only "Name" yields
             * position 0, no comment and NO_DATA_TYPE.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String _position = _properties.get("Position");
              String _name = _properties.get("Name");
              String _nameSurrogate = _properties.get("NameSurrogate");
              String _nameScripted = _properties.get("NameScripted");
              String _nameQuoted = _properties.get("NameQuoted");
              String _comment = _properties.get("Comment");
              String _outdated = _properties.get("Outdated");
              String _dataType = _properties.get("DataType");
              // Position is a short and is parsed with importShort, so only values from -32768 to
              // 32767 fit.
              setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null && PropertyConverter.importBoolean(_nameSurrogate));
              setNameScripted(_nameScripted != null && PropertyConverter.importBoolean(_nameScripted));
              setNameQuoted(_nameQuoted != null && PropertyConverter.importBoolean(_nameQuoted));
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null && PropertyConverter.importBoolean(_outdated));
              setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
            }

            /**
             * Index-aligned with _DEFAULTS below, sorted by name: DATA_TYPE pairs with
             * NO_DATA_TYPE and POSITION with (short)0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightMatViewColumn.COMMENT, LightMatViewColumn.DATA_TYPE, LightMatViewColumn.NAME, LightMatViewColumn.NAME_QUOTED, LightMatViewColumn.NAME_SCRIPTED, LightMatViewColumn.NAME_SURROGATE, LightMatViewColumn.OUTDATED, LightMatViewColumn.POSITION
            };

            static final Object[] _DEFAULTS = {
              null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0
            };

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<SFlakeMatViewColumn, ?>[] _REFERENCES = null;

            /**
             * The literal 3L here equals _INTERNAL. If one of them changes, the other must change
             * too.
             */
            static BasicMetaObject<SFlakeMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SFlakeMatViewColumn.class, LightMatViewColumn::new, _PROPERTIES,
              _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<SFlakeMatViewColumn> getMetaObject() {
              return META;
            }

          }
        
          /**
           * A materialized view's meta object lists LightMatViewColumn.META as its only child
           * type.
           */
          static BasicMetaObject<SFlakeMatView> META = new BasicMetaObject(
            ObjectKind.MAT_VIEW,
            SFlakeMatView.class,
            LightMatView::new,
            (BasicMetaProperty[]) LightMatView._PROPERTIES,
            (BasicMetaReference[]) LightMatView._REFERENCES,
            LightMatView._DEFAULTS,
            133L,
            new BasicMetaObject[]{
              LightMatViewColumn.META
            }
          );
          @Override
          public @NotNull BasicMetaObject<SFlakeMatView> getMetaObject() {
            return META;
          }
        }
      
        /**
         * This routine keeps its own properties in plain fields. Naming, identity, surrogate state
         * and the flags from Deterministic to AutoCreated are delegated to
         * SFlakeGeneratedModelUtil.
         */
        static final class LightRoutine extends LightBaseRegularNamedElement implements SFlakeRoutine {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.ROUTINE;
          }
          /**
           * This light routine stands detached. Its parent, parent family, database and schema are
           * all null, so callers cannot walk up to a containing schema from here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingFamily<SFlakeRoutine> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public SFlakeSchema getSchema() {
            return null;
          }
          /**
           * ARGUMENT is declared as the only child kind, but no family is held. getFamilies is
           * empty, getArguments returns the shared NullFamily, and hasChildren reports false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }
          @Override
          public @NotNull ModPositioningNamingFamily<SFlakeRoutineArgument> getArguments() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }
          @Override
          public @Nullable String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }
          /**
           * The no-argument form includes the surrogate part; identity(false) leaves it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }
          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }
          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }
          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }
          @Override
          public boolean isDeterministic() {
            return SFlakeGeneratedModelUtil.isDeterministic(this);
          }
          @Override
          public void setDeterministic(boolean deterministic) {
            SFlakeGeneratedModelUtil.setDeterministic(this, deterministic);
          }
          @Override
          public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
          }
          @Override
          public void setInvalid(boolean invalid) {
            SFlakeGeneratedModelUtil.setInvalid(this, invalid);
          }
          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }
          @Override
          public void setObfuscated(boolean obfuscated) {
            SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          @Override
          public @NotNull List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
          }
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            SFlakeGeneratedModelUtil.setErrors(this, errors);
          }
          /**
           * Arrays.asList wraps the caller's array without copying it, so the list passed on is
           * fixed-size and backed by that array.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }
          @Nullable private String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // nullize stores an empty comment as null, so "" is never exported and reads back as
            // null.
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
          private DasRoutine.@NotNull Kind myRoutineKind = DasRoutine.Kind.NONE;
          @Override
          public DasRoutine.@NotNull Kind getRoutineKind() {
            return myRoutineKind;
          }
          @Override
          public void setRoutineKind(DasRoutine.@NotNull Kind routineKind) {
            myRoutineKind = routineKind;
          }
          @Nullable private String myLanguage = null;
          @Override
          public @Nullable String getLanguage() {
            return myLanguage;
          }
          @Override
          public void setLanguage(@Nullable String language) {
            // As with the comment, an empty language is stored as null.
            myLanguage = StringUtil.nullize(language);
          }
          private boolean mySecure = false;
          @Override
          public boolean isSecure() {
            return mySecure;
          }
          @Override
          public void setSecure(boolean secure) {
            mySecure = secure;
          }
          /**
           * This is the only flag here whose default is true. Export writes it only when it is
           * false, and import falls back to true when the key is missing.
           */
          private boolean myImmutable = true;
          @Override
          public boolean isImmutable() {
            return myImmutable;
          }
          @Override
          public void setImmutable(boolean immutable) {
            myImmutable = immutable;
          }
          private boolean myCalledOnNull = false;
          @Override
          public boolean isCalledOnNull() {
            return myCalledOnNull;
          }
          @Override
          public void setCalledOnNull(boolean calledOnNull) {
            myCalledOnNull = calledOnNull;
          }
          private boolean myExecuteAsOwner = false;
          @Override
          public boolean isExecuteAsOwner() {
            return myExecuteAsOwner;
          }
          @Override
          public void setExecuteAsOwner(boolean executeAsOwner) {
            myExecuteAsOwner = executeAsOwner;
          }
          public boolean hasChildren() {
            return false;
          }
          /**
           * Only values that differ from their defaults are written. importProperties must
           * therefore restore exactly those defaults for absent keys, or a round trip would change
           * the routine.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // NO_NAME marks an unnamed routine. It is left out here, and import restores it when
            // "Name" is missing.
            String name = getName();
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean isNameSurrogate = isNameSurrogate();
            if (isNameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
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
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // Any non-zero length is written, negative values included.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            DasRoutine.Kind routineKind = myRoutineKind;
            // A null kind is guarded even though the field is declared not-null. NONE is the
            // default and is omitted.
            if (routineKind != null && !SFlakeImplModel.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
            String language = myLanguage;
            if (language != null) {
              consumer.accept("Language", PropertyConverter.export(language));
            }
            boolean secure = mySecure;
            if (secure) {
              consumer.accept("Secure", PropertyConverter.export(secure));
            }
            boolean immutable = myImmutable;
            if (!immutable) {
              consumer.accept("Immutable", PropertyConverter.export(immutable));
            }
            boolean calledOnNull = myCalledOnNull;
            if (calledOnNull) {
              consumer.accept("CalledOnNull", PropertyConverter.export(calledOnNull));
            }
            boolean executeAsOwner = myExecuteAsOwner;
            if (executeAsOwner) {
              consumer.accept("ExecuteAsOwner", PropertyConverter.export(executeAsOwner));
            }
          }
          /**
           * Every property is assigned, so this fully overwrites the routine rather than merging
           * into it. For example, a routine with SourceTextLength 120 ends with 0 after importing
           * a map that has no SourceTextLength key.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String Name = _properties.get("Name");
            String NameSurrogate = _properties.get("NameSurrogate");
            String NameScripted = _properties.get("NameScripted");
            String NameQuoted = _properties.get("NameQuoted");
            String Comment = _properties.get("Comment");
            String Outdated = _properties.get("Outdated");
            String SourceTextLength = _properties.get("SourceTextLength");
            String RoutineKind = _properties.get("RoutineKind");
            String Language = _properties.get("Language");
            String Secure = _properties.get("Secure");
            String Immutable = _properties.get("Immutable");
            String CalledOnNull = _properties.get("CalledOnNull");
            String ExecuteAsOwner = _properties.get("ExecuteAsOwner");
            setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
            setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
            setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
            setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
            setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
            setSourceTextLength(SourceTextLength != null ? PropertyConverter.importInt(SourceTextLength) : 0);
            setRoutineKind(RoutineKind != null ? PropertyConverter.importDasRoutineKind(RoutineKind) : DasRoutine.Kind.NONE);
            setLanguage(Language != null ? PropertyConverter.importString(Language) : null);
            setSecure(Secure != null ? PropertyConverter.importBoolean(Secure) : false);
            setImmutable(Immutable != null ? PropertyConverter.importBoolean(Immutable) : true);
            setCalledOnNull(CalledOnNull != null ? PropertyConverter.importBoolean(CalledOnNull) : false);
            setExecuteAsOwner(ExecuteAsOwner != null ? PropertyConverter.importBoolean(ExecuteAsOwner) : false);
          }
          /**
           * This array is in alphabetical order, not export order, and _DEFAULTS is indexed in
           * step with it.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            LightRoutine.CALLED_ON_NULL, 
            LightRoutine.COMMENT, 
            LightRoutine.EXECUTE_AS_OWNER, 
            LightRoutine.IMMUTABLE, 
            LightRoutine.LANGUAGE, 
            LightRoutine.NAME, 
            LightRoutine.NAME_QUOTED, 
            LightRoutine.NAME_SCRIPTED, 
            LightRoutine.NAME_SURROGATE, 
            LightRoutine.OUTDATED, 
            LightRoutine.ROUTINE_KIND, 
            LightRoutine.SECURE, 
            LightRoutine.SOURCE_TEXT_LENGTH
          };
          /**
           * Each slot holds the default of the property at the same index in _PROPERTIES. In order
           * these are CALLED_ON_NULL false, COMMENT null, EXECUTE_AS_OWNER false, IMMUTABLE true,
           * LANGUAGE null, NAME NO_NAME, the three name flags and OUTDATED false, ROUTINE_KIND
           * NONE, SECURE false and SOURCE_TEXT_LENGTH 0. Adding or reordering a property means
           * placing its default at the matching index. That default must also agree with the field
           * initializer, the skip test in exportProperties and the fallback in importProperties.
           */
          static final Object[] _DEFAULTS = new Object[]{
            false, 
            null, 
            false, 
            true, 
            null, 
            ModelConsts.NO_NAME, 
            false, 
            false, 
            false, 
            false, 
            DasRoutine.Kind.NONE, 
            false, 
            0
          };
          /**
           * This is null rather than an empty array; a routine declares no reference properties.
           */
          static final BasicMetaReference<SFlakeRoutine, ?>[] _REFERENCES = null;
          static final long _INTERNAL = 9L;
        

          static final class LightRoutineArgument extends LightBaseRegularNamedElement implements SFlakeRoutineArgument {
            @Override
            @NotNull
            public ObjectKind getKind() {
              // The kind is fixed and matches ObjectKind.ARGUMENT in META.
              return ObjectKind.ARGUMENT;
            }

            @Nullable
            @Override
            public Routine getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<SFlakeRoutineArgument> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
              return null;
            }

            @NotNull
            @Override public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull
            @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            @Nullable
            public String getRealName() {
              return SFlakeGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override public String identity() {
              // Equivalent to identity(true), so surrogate parts are included by default.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return SFlakeGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              SFlakeGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isNotNull() {
              return SFlakeGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              SFlakeGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Defaults to 0, the same value used by _DEFAULTS and by the import fallback.
             */
            private short myPosition        = 0;

            @Override public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              myPosition = position;
            }

            @NotNull
            private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

            @NotNull
            @Override public ArgumentDirection getArgumentDirection() {
              return myArgumentDirection;
            }

            @Override public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
              myArgumentDirection = argumentDirection;
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

            @NotNull
            @Override public DataType getDataType() {
              return myDataType;
            }

            @Override public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @Nullable
            private String            myDefaultExpression      = null;

            @Nullable
            @Override public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override public void setDefaultExpression(@Nullable String defaultExpression) {
              // An empty string is stored as null, so exportProperties omits it and a later import
              // yields null, not "".
              myDefaultExpression = StringUtil.nullize(defaultExpression);
            }

            public boolean hasChildren() { return false; }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a fresh argument
             * exports nothing. Each skip test here must use the same default as the fallback in
             * importProperties, or a value would change after an export and import round trip.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written; importProperties restores it when
              // the key is absent.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is the default name and is omitted, matching the fallback in
              // importProperties.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              ArgumentDirection argumentDirection = myArgumentDirection;
              // IN is the default direction, so only OUT-style directions appear in the exported
              // map.
              if (argumentDirection != null && !SFlakeImplModel.eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              DataType dataType = myDataType;
              // NO_DATA_TYPE is the default and is left out of the export.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              String defaultExpression = myDefaultExpression;
              // A null expression is never written; setDefaultExpression ensures an empty one is
              // stored as null too.
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            /**
             * Every property is assigned, including those whose key is missing from the map. A
             * missing key resets that property to its default rather than keeping the current
             * value, so a partial map does not merge into existing state.
             */
            @Override public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String argumentDirection = _properties.get("ArgumentDirection");
              String dataType = _properties.get("DataType");
              String defaultExpression = _properties.get("DefaultExpression");
              // The fallbacks repeat the defaults in _DEFAULTS, e.g. an absent "Position" gives
              // (short)0 and an absent "ArgumentDirection" gives IN.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            }

            /**
             * Parallel to _DEFAULTS: the default at index i belongs to the property at index i.
             * For example, ARGUMENT_DIRECTION at 0 pairs with ArgumentDirection.IN, and POSITION
             * at 8 pairs with (short)0. Reordering or inserting in one array without the other
             * mismatches every default after that point.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
            static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;
            static final BasicMetaReference<SFlakeRoutineArgument, ?>[] _REFERENCES = null;
            /**
             * The child array is null, which matches hasChildren, getFamilies and getFamilyKinds:
             * an argument is a leaf.
             */
            static BasicMetaObject<SFlakeRoutineArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, SFlakeRoutineArgument.class, LightRoutineArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull
            @Override
            public BasicMetaObject<SFlakeRoutineArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * Arguments are the only child kind registered for a routine.
           */
          static BasicMetaObject<SFlakeRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, SFlakeRoutine.class, LightRoutine::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 9L, new BasicMetaObject[]{ LightRoutineArgument.META});

          @NotNull
          @Override
          public BasicMetaObject<SFlakeRoutine> getMetaObject() {
            return META;
          }
        }
      

        static final class LightSequence extends LightBaseRegularNamedElement implements SFlakeSequence {

          @Nullable
          private String myComment = null;

          @SuppressWarnings("SpellCheckingInspection")
          @Override
          public long getCacheSize() {
            return -1;
          }

          @SuppressWarnings("SpellCheckingInspection")
          @Override
          public void setCacheSize(long cacheSize) {

          }

          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {

          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            // An empty comment is stored as null, so it is never exported and comes back as null
            // after import.
            myComment = StringUtil.nullize(value);
          }

          /**
           * Starts as UNKNOWN and is never null, because the setter accepts only non-null values.
           */
          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }


          public boolean hasChildren() {
            // There're no child elements
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so a sequence with no name, flags,
           * comment or known identity exports nothing. The keys must match the ones
           * importProperties reads, or the value is lost on a round trip.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            String nameProp = getName();
            // Unnamed elements carry ModelConsts.NO_NAME rather than null, so both cases are left
            // out of the export.
            if (nameProp != null && !SFlakeImplModel.eq(nameProp, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(nameProp));
            }
            boolean nameSurrogateProp = isNameSurrogate();
            if (nameSurrogateProp) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateProp));
            }
            boolean nameScriptedProp = isNameScripted();
            if (nameScriptedProp) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScriptedProp));
            }
            boolean nameQuotedProp = isNameQuoted();
            if (nameQuotedProp) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedProp));
            }
            String commentProp = myComment;
            if (commentProp != null) {
              consumer.accept("Comment", PropertyConverter.export(commentProp));
            }
            boolean outdatedProp = isOutdated();
            if (outdatedProp) {
              consumer.accept("Outdated", PropertyConverter.export(outdatedProp));
            }
            SequenceIdentity sequenceIdentityProp = mySequenceIdentity;
            // Only a known identity is written. UNKNOWN is the field default, so on import an
            // absent key restores it.
            if (sequenceIdentityProp != null && !SFlakeImplModel.eq(sequenceIdentityProp, SequenceIdentity.UNKNOWN)) {
              consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentityProp));
            }
          }

          /**
           * Every key missing from the map resets its property to the default, so importing
           * replaces the whole state rather than merging into it. An empty map yields a sequence
           * equal to a freshly constructed one.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String nameProp = _properties.get("Name");
            String nameSurrogateProp = _properties.get("NameSurrogate");
            String nameScriptedProp = _properties.get("NameScripted");
            String nameQuotedProp = _properties.get("NameQuoted");
            String commentProp = _properties.get("Comment");
            String outdatedProp = _properties.get("Outdated");
            String sequenceIdentityProp = _properties.get("SequenceIdentity");
            // A missing name falls back to ModelConsts.NO_NAME, the same value export skips, so an
            // unnamed sequence stays unnamed after a round trip.
            setName(nameProp != null ? PropertyConverter.importString(nameProp) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogateProp != null ? PropertyConverter.importBoolean(nameSurrogateProp) : false);
            setNameScripted(nameScriptedProp != null ? PropertyConverter.importBoolean(nameScriptedProp) : false);
            setNameQuoted(nameQuotedProp != null ? PropertyConverter.importBoolean(nameQuotedProp) : false);
            setComment(commentProp != null ? PropertyConverter.importString(commentProp) : null);
            setOutdated(outdatedProp != null ? PropertyConverter.importBoolean(outdatedProp) : false);
            setSequenceIdentity(sequenceIdentityProp != null ? PropertyConverter.importSequenceIdentity(sequenceIdentityProp) : SequenceIdentity.UNKNOWN);
          }

          /**
           * Parallel to _DEFAULTS below: entry i of _PROPERTIES takes default i, so COMMENT
           * defaults to null, NAME to ModelConsts.NO_NAME, the four flags to false and
           * SEQUENCE_IDENTITY to UNKNOWN. Reordering or adding a property means editing both
           * arrays in step.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY};
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN};
          static final long _INTERNAL = 2;
          @SuppressWarnings("unchecked") static final BasicMetaReference<SFlakeSequence, ?>[] _REFERENCES = null;
          /**
           * The factory builds a bare LightSequence. The child meta objects are null because a
           * sequence has no child families, which matches hasChildren and the empty family lists
           * below.
           */
          static BasicMetaObject<SFlakeSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, SFlakeSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @NotNull
          @Override
          public BasicMetaObject<SFlakeSequence> getMetaObject() { return META; }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }
            
          @NotNull
          @Override
          public ObjectKind getKind() { return ObjectKind.SEQUENCE; }

          @Nullable
          @Override
          public Schema getParent() { return null; }

          @Nullable
          @Override
          public ModNamingFamily<SFlakeSequence> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable
          @Override
          public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
          }          

          @Nullable
          @Override
          public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // The plain identity always includes the surrogate part.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }
        }
      

        static final class LightFormat extends LightBaseRegularNamedElement implements SFlakeFormat {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.FORMAT;
          }

          /**
           * This element keeps no parent link. Parent, parent family, database and schema are
           * always null here.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeFormat> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
            return null;
          }

          /**
           * No child families exist, which matches hasChildren returning false.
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
            return SFlakeGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // nullize stores an empty string as null, so an empty comment is treated as absent and
            // is not exported.
            myComment = StringUtil.nullize(comment);
          }

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            // Same normalisation as for the comment: an empty type is stored as null and skipped
            // on export.
            myType = StringUtil.nullize(type);
          }

          private @NotNull List<NameValue> myProperties = Collections.emptyList();

          @Override
          public @NotNull List<NameValue> getProperties() {
            return myProperties;
          }

          @Override
          public void setProperties(@Nullable List<NameValue> properties) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not reach this element. Callers also cannot modify the list that getProperties
            // returns. null becomes the empty list. Guava's copyOf rejects null elements.
            myProperties = properties != null ? ImmutableList.copyOf(properties) : Collections.emptyList();
          }

          @Override
          public void setProperties(NameValue... properties) {
            // Goes through the list overload so the varargs form gets the same copying.
            setProperties(Arrays.asList(properties));
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes a key only when its value differs from the default in _DEFAULTS.
           * importProperties restores that default for any missing key, so export followed by
           * import gives back the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A null name and the NO_NAME placeholder are both left out. On import, a missing
            // "Name" becomes NO_NAME again.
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
            String type = myType;
            if (type != null) consumer.accept("Type", PropertyConverter.export(type));
            List<NameValue> properties = myProperties;
            if (!properties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read before any setter runs. Each property is always set, either to its
            // imported value or to its default, so values set earlier never survive an import.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String type = _properties.get("Type");
            String properties = _properties.get("Properties");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setType(type != null ? PropertyConverter.importString(type) : null);
            // A missing "Properties" key resets the list to empty rather than keeping the current
            // one.
            setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList())
            ;
          }

          /**
           * Each entry pairs by index with the entry at the same position in _DEFAULTS below.
           * Reordering, adding or removing a property here without the same change there gives
           * properties the wrong default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightFormat.COMMENT,
            LightFormat.NAME,
            LightFormat.NAME_QUOTED,
            LightFormat.NAME_SCRIPTED,
            LightFormat.NAME_SURROGATE,
            LightFormat.OUTDATED,
            LightFormat.PROPERTIES,
            LightFormat.TYPE,
          };
          /**
           * Index-aligned with _PROPERTIES: COMMENT→null, NAME→NO_NAME, the four flags→false,
           * PROPERTIES→empty list, TYPE→null. exportProperties and importProperties follow the
           * same defaults.
           */
          static final Object[] _DEFAULTS = {
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            Collections.emptyList(),
            null,
          };
          static final long _INTERNAL = 4L;
          static final BasicMetaReference<SFlakeFormat, ?>[] _REFERENCES = null;
          /**
           * Ties the kind, interface, constructor and the parallel property and default arrays
           * together. _REFERENCES is null because this kind declares no references.
           */
          static BasicMetaObject<SFlakeFormat> META = new BasicMetaObject(ObjectKind.FORMAT, SFlakeFormat.class, LightFormat::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SFlakeFormat> getMetaObject() {
            return META;
          }
        }
      

        /**
         * A task is a leaf of the schema: it reports no parent, database, schema or child
         * families, and hasChildren is always false.
         */
        static final class LightTask extends BaseModel.LightBaseRegularNamedElement implements SFlakeTask {

          // ---- Task ----
          @Override
          public @NotNull ObjectKind getKind() {
            // Must match the kind passed to META, or lookups by kind and by meta object would
            // disagree.
            return ObjectKind.SCHEDULED_EVENT;
          }

          /**
           * Always null, so callers walking upward from a task stop here rather than reaching the
           * schema.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SFlakeTask> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SFlakeSchema getSchema() {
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
            return SFlakeGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
          }

          /**
           * The plain identity includes the surrogate part; call identity(false) to leave it out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            SFlakeGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            SFlakeGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Arrays.asList gives a fixed-size view of the varargs array, so this overload replaces
           * the whole error list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;
          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * StringUtil.nullize turns an empty string into null, so an empty comment is stored, and
           * exported, the same as no comment.
           */
          @Override
          public void setComment(@Nullable String comment) {
            myComment = StringUtil.nullize(comment);
          }

          // ---- sourceTextLength="SourceTextLength"; ----
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          /**
           * Taken as given, with no range check; only the value 0 is treated as the default on
           * export.
           */
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            mySourceTextLength = sourceTextLength;
          }

          // ---- warehouseRef="WarehouseRef"; ----
          private @Nullable String myWarehouseRef = null;
          @Override
          public @Nullable String getWarehouseRef() {
            return myWarehouseRef;
          }

          /**
           * Like the other text setters, an empty string is stored as null.
           */
          @Override
          public void setWarehouseRef(@Nullable String warehouseRef) {
            myWarehouseRef = StringUtil.nullize(warehouseRef);
          }

          // ---- schedule="Schedule"; ----
          private @Nullable String mySchedule = null;
          @Override
          public @Nullable String getSchedule() {
            return mySchedule;
          }

          @Override
          public void setSchedule(@Nullable String schedule) {
            mySchedule = StringUtil.nullize(schedule);
          }

          // ---- predecessorRef="PredecessorRef"; ----
          private @Nullable String myPredecessorRef = null;
          @Override
          public @Nullable String getPredecessorRef() {
            return myPredecessorRef;
          }

          @Override
          public void setPredecessorRef(@Nullable String predecessorRef) {
            myPredecessorRef = StringUtil.nullize(predecessorRef);
          }

          // ---- condition="Condition"; ----
          private @Nullable String myCondition = null;
          @Override
          public @Nullable String getCondition() {
            return myCondition;
          }

          @Override
          public void setCondition(@Nullable String condition) {
            myCondition = StringUtil.nullize(condition);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: a NO_NAME or null name, false
           * flags, null strings and a length of 0 are skipped, which keeps the output short.
           * importProperties puts these same defaults back for any missing key, so a round trip
           * restores the element.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the default name and is never written; importProperties restores it when
            // "Name" is absent.
            if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            // Reads the field directly; the other text fields below follow the same pattern.
            String comment = myComment;
            if (comment != null)
              consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            String warehouseRef = myWarehouseRef;
            if (warehouseRef != null)
              consumer.accept("WarehouseRef", PropertyConverter.export(warehouseRef));
            String schedule = mySchedule;
            if (schedule != null)
              consumer.accept("Schedule", PropertyConverter.export(schedule));
            String predecessorRef = myPredecessorRef;
            if (predecessorRef != null)
              consumer.accept("PredecessorRef", PropertyConverter.export(predecessorRef));
            String condition = myCondition;
            if (condition != null)
              consumer.accept("Condition", PropertyConverter.export(condition));
          }

          /**
           * Every property is set, including those whose key is absent, which reset to their
           * defaults. The current value is never kept, so a partial map wipes whatever it leaves
           * out.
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
            String warehouseRef = _properties.get("WarehouseRef");
            String schedule = _properties.get("Schedule");
            String predecessorRef = _properties.get("PredecessorRef");
            String condition = _properties.get("Condition");
            // The name is set before the flags that describe it, following the order of export.
            setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment((comment != null) ? PropertyConverter.importString(comment) : null);
            setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength((sourceTextLength != null) ? PropertyConverter.importInt(sourceTextLength) : 0);
            setWarehouseRef((warehouseRef != null) ? PropertyConverter.importString(warehouseRef) : null);
            setSchedule((schedule != null) ? PropertyConverter.importString(schedule) : null);
            setPredecessorRef((predecessorRef != null) ? PropertyConverter.importString(predecessorRef) : null);
            setCondition((condition != null) ? PropertyConverter.importString(condition) : null);
          }

          /**
           * Kept in alphabetical order; _DEFAULTS must list each property's default at the same
           * index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTask.COMMENT,
            LightTask.CONDITION,
            LightTask.NAME,
            LightTask.NAME_QUOTED,
            LightTask.NAME_SCRIPTED,
            LightTask.NAME_SURROGATE,
            LightTask.OUTDATED,
            LightTask.PREDECESSOR_REF,
            LightTask.SCHEDULE,
            LightTask.SOURCE_TEXT_LENGTH,
            LightTask.WAREHOUSE_REF,
          };
          /**
           * Example pairing: index 2 is NAME with NO_NAME, index 9 is SOURCE_TEXT_LENGTH with 0.
           * These match the field initializers and the fallbacks in importProperties, and all
           * three must change together.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            null,
            null,
            0,
            null,
          };
          static final long _INTERNAL = 18L;
          static final BasicMetaReference<SFlakeTask, ?>[] _REFERENCES = null;
          /**
           * Ties the task kind, interface, factory, property tables and defaults together. The
           * final null gives a task no child meta objects, matching the empty families above.
           */
          static BasicMetaObject<SFlakeTask> META = new BasicMetaObject<>(
            ObjectKind.SCHEDULED_EVENT,
            SFlakeTask.class,
            LightTask::new,
            LightTask._PROPERTIES,
            LightTask._REFERENCES,
            LightTask._DEFAULTS,
            LightTask._INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<SFlakeTask> getMetaObject() {
            return META;
          }
        }

        /**
         * Referencing LightTask.META and the other child metas here initializes their classes
         * first, so the array never holds a null for a nested kind.
         */
        static BasicMetaObject<SFlakeSchema> META = new BasicMetaObject<>(
          ObjectKind.SCHEMA,
          SFlakeSchema.class,
          LightSchema::new,
          LightSchema._PROPERTIES,
          LightSchema._REFERENCES,
          LightSchema._DEFAULTS,
          3594L,
          new BasicMetaObject[] {
            LightTable.META,
            LightView.META,
            LightMatView.META,
            LightRoutine.META,
            LightSequence.META,
            LightFormat.META,
            LightTask.META,
          }
        );

        @Override
        public @NotNull BasicMetaObject<SFlakeSchema> getMetaObject() {
          return META;
        }
      }
    

    

      /**
       * A database contains only schemas.
       */
      static BasicMetaObject<SFlakeDatabase> META = new BasicMetaObject<>(
        ObjectKind.DATABASE,
        SFlakeDatabase.class,
        LightDatabase::new,
        LightDatabase._PROPERTIES,
        LightDatabase._REFERENCES,
        LightDatabase._DEFAULTS,
        266L,
        new BasicMetaObject[] {
          LightSchema.META,
        }
      );

      @Override
      public @NotNull BasicMetaObject<SFlakeDatabase> getMetaObject() {
        return META;
      }
    }
  

  

    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements SFlakeRole {
      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      // a light role has no parent
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SFlakeRole> getParentFamily() {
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
        return SFlakeGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public String identity() {
        // The plain identity includes the surrogate part.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myComment = null;

      @Override
      @Nullable
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // Empty strings are stored as null. A blank comment therefore counts as absent and is
        // never exported.
        this.myComment = StringUtil.nullize(comment);
      }

      /**
       * A role never has children, which matches its empty family kinds and families.
       */
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their default are written. False flags and a null comment
       * produce no entry.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        final String name = getName();
        // A NO_NAME name is not written. On import a missing "Name" becomes NO_NAME again, so the
        // value survives a round trip without being stored.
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
        final String comment = myComment;
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      /**
       * Every property is set, even when its key is absent. An absent key resets the property to
       * its default, so importing replaces the whole state rather than merging into it.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String name = _properties.get("Name");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String nameScripted = _properties.get("NameScripted");
        final String nameQuoted = _properties.get("NameQuoted");
        final String comment = _properties.get("Comment");
        final String outdated = _properties.get("Outdated");
        // These fallbacks must stay equal to _DEFAULTS and to the values that exportProperties
        // skips. Otherwise an exported role would not read back unchanged.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
      /**
       * Defaults pair with _PROPERTIES by index, so both arrays must keep the same order and
       * length. For example, NAME sits second in both, with ModelConsts.NO_NAME as its default.
       */
      static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false};

      static final long _INTERNAL = 0b1;

      @SuppressWarnings("unchecked")
      static final BasicMetaReference<SFlakeRole, ?>[] _REFERENCES = (BasicMetaReference<SFlakeRole, ?>[]) null;
      /**
       * The arrays above must be declared before this field. Static fields initialise in textual
       * order, so moving META higher would build it from null property and default arrays.
       */
      static BasicMetaObject<SFlakeRole> META = new BasicMetaObject(
        ObjectKind.ROLE, SFlakeRole.class, LightRole::new, (BasicMetaProperty[]) _PROPERTIES,
        (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null
      );

      @Override
      @NotNull
      public BasicMetaObject<SFlakeRole> getMetaObject() {
        return META;
      }
    }
  
    /**
     * A user is a top-level element. It has no parent, database, schema or child families, and the
     * methods below return null or empty lists for all of them.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements SFlakeUser {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.USER;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SFlakeUser> getParentFamily() {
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
        return Collections.emptyList();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @Nullable String getRealName() {
        return SFlakeGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        myComment = StringUtil.nullize(comment);
      }

      private @Nullable String myLoginName = null;

      @Override
      public @Nullable String getLoginName() {
        return myLoginName;
      }

      @Override
      public void setLoginName(@Nullable String loginName) {
        myLoginName = StringUtil.nullize(loginName);
      }

      private @Nullable String myDisplay = null;

      @Override
      public @Nullable String getDisplay() {
        return myDisplay;
      }

      @Override
      public void setDisplay(@Nullable String display) {
        myDisplay = StringUtil.nullize(display);
      }

      private @Nullable String myFirstName = null;

      @Override
      public @Nullable String getFirstName() {
        return myFirstName;
      }

      @Override
      public void setFirstName(@Nullable String firstName) {
        myFirstName = StringUtil.nullize(firstName);
      }

      private @Nullable String myLastName = null;

      @Override
      public @Nullable String getLastName() {
        return myLastName;
      }

      @Override
      public void setLastName(@Nullable String lastName) {
        myLastName = StringUtil.nullize(lastName);
      }

      private @Nullable String myEmail = null;

      @Override
      public @Nullable String getEmail() {
        return myEmail;
      }

      @Override
      public void setEmail(@Nullable String email) {
        myEmail = StringUtil.nullize(email);
      }

      private @Nullable OneTimeString myPassword = null;

      @Override
      public @Nullable OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        myPassword = password;
      }

      private boolean myDisabled = false;

      @Override
      public boolean isDisabled() {
        return myDisabled;
      }

      @Override
      public void setDisabled(boolean disabled) {
        myDisabled = disabled;
      }

      private @Nullable String myDefaultWarehouseName = null;

      @Override
      public @Nullable String getDefaultWarehouseName() {
        return myDefaultWarehouseName;
      }

      @Override
      public void setDefaultWarehouseName(@Nullable String defaultWarehouseName) {
        myDefaultWarehouseName = StringUtil.nullize(defaultWarehouseName);
      }

      private @Nullable String myDefaultNamespaceName = null;

      @Override
      public @Nullable String getDefaultNamespaceName() {
        return myDefaultNamespaceName;
      }

      @Override
      public void setDefaultNamespaceName(@Nullable String defaultNamespaceName) {
        myDefaultNamespaceName = StringUtil.nullize(defaultNamespaceName);
      }

      private @Nullable String myDefaultRoleName = null;

      @Override
      public @Nullable String getDefaultRoleName() {
        return myDefaultRoleName;
      }

      @Override
      public void setDefaultRoleName(@Nullable String defaultRoleName) {
        myDefaultRoleName = StringUtil.nullize(defaultRoleName);
      }

      /**
       * Always null in this element. The default warehouse is held only as the name in
       * DefaultWarehouseName.
       */
      @Override
      public @Nullable SFlakeWarehouse getDefaultWarehouse() {
        return null;
      }

      /**
       * Always null here. Only DefaultNamespaceName is stored.
       */
      @Override
      public @Nullable SFlakeDatabase getDefaultNamespace() {
        return null;
      }

      /**
       * Always null here. Only DefaultRoleName is stored.
       */
      @Override
      public @Nullable SFlakeRole getDefaultRole() {
        return null;
      }

      /**
       * Stays false to match the empty getFamilies and getFamilyKinds.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        String _name = getName();
        // NO_NAME is the fallback importProperties restores when "Name" is absent. Skipping it
        // here keeps a round trip from writing the placeholder as a real name.
        if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
          _consumer.accept("Name", PropertyConverter.export(_name));
        }
        boolean _nameSurrogate = isNameSurrogate();
        // Boolean flags are emitted only when true, because importProperties falls back to false
        // when the key is missing.
        if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
        boolean _nameScripted = isNameScripted();
        if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
        boolean _nameQuoted = isNameQuoted();
        if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
        String _comment = myComment;
        if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
        boolean _outdated = isOutdated();
        if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
        String _loginName = myLoginName;
        if (_loginName != null) _consumer.accept("LoginName", PropertyConverter.export(_loginName));
        String _display = myDisplay;
        if (_display != null) _consumer.accept("Display", PropertyConverter.export(_display));
        String _firstName = myFirstName;
        if (_firstName != null) _consumer.accept("FirstName", PropertyConverter.export(_firstName));
        String _lastName = myLastName;
        if (_lastName != null) _consumer.accept("LastName", PropertyConverter.export(_lastName));
        String _email = myEmail;
        if (_email != null) _consumer.accept("Email", PropertyConverter.export(_email));
        OneTimeString _password = myPassword;
        if (_password != null) _consumer.accept("Password", PropertyConverter.export(_password));
        boolean _disabled = myDisabled;
        if (_disabled) _consumer.accept("Disabled", PropertyConverter.export(_disabled));
        String _defaultWarehouseName = myDefaultWarehouseName;
        if (_defaultWarehouseName != null)
          _consumer.accept("DefaultWarehouseName", PropertyConverter.export(_defaultWarehouseName));
        String _defaultNamespaceName = myDefaultNamespaceName;
        if (_defaultNamespaceName != null)
          _consumer.accept("DefaultNamespaceName", PropertyConverter.export(_defaultNamespaceName));
        String _defaultRoleName = myDefaultRoleName;
        if (_defaultRoleName != null) _consumer.accept("DefaultRoleName", PropertyConverter.export(_defaultRoleName));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _comment = _properties.get("Comment");
        String _outdated = _properties.get("Outdated");
        String _loginName = _properties.get("LoginName");
        String _display = _properties.get("Display");
        String _firstName = _properties.get("FirstName");
        String _lastName = _properties.get("LastName");
        String _email = _properties.get("Email");
        String _password = _properties.get("Password");
        String _disabled = _properties.get("Disabled");
        String _defaultWarehouseName = _properties.get("DefaultWarehouseName");
        String _defaultNamespaceName = _properties.get("DefaultNamespaceName");
        String _defaultRoleName = _properties.get("DefaultRoleName");
        // All keys are read before any setter runs. Setters are then applied in the same order as
        // the export, and each string goes through its nullizing setter, so an imported empty
        // string ends up null.
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setLoginName(_loginName != null ? PropertyConverter.importString(_loginName) : null);
        setDisplay(_display != null ? PropertyConverter.importString(_display) : null);
        setFirstName(_firstName != null ? PropertyConverter.importString(_firstName) : null);
        setLastName(_lastName != null ? PropertyConverter.importString(_lastName) : null);
        setEmail(_email != null ? PropertyConverter.importString(_email) : null);
        setPassword(_password != null ? PropertyConverter.importOneTimeString(_password) : null);
        setDisabled(_disabled != null ? PropertyConverter.importBoolean(_disabled) : false);
        setDefaultWarehouseName(
          _defaultWarehouseName != null ? PropertyConverter.importString(_defaultWarehouseName) : null);
        setDefaultNamespaceName(
          _defaultNamespaceName != null ? PropertyConverter.importString(_defaultNamespaceName) : null);
        setDefaultRoleName(_defaultRoleName != null ? PropertyConverter.importString(_defaultRoleName) : null);
      }

      /**
       * Properties are listed alphabetically by constant name, and _DEFAULTS below relies on that
       * same order.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES =
        {COMMENT, DEFAULT_NAMESPACE_NAME, DEFAULT_ROLE_NAME, DEFAULT_WAREHOUSE_NAME, DISABLED, DISPLAY, EMAIL, FIRST_NAME,
          LAST_NAME, LOGIN_NAME,
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PASSWORD};
      /**
       * Defaults match _PROPERTIES by position, so both arrays must stay the same length and
       * order. For example, index 4 is DISABLED with false, index 10 is NAME with
       * ModelConsts.NO_NAME and index 15 is PASSWORD with null. Inserting a property into one
       * array without the other shifts every later default onto the wrong property.
       */
      static final Object[] _DEFAULTS = {null, null, null, null, false, null, null, null, null, null, ModelConsts.NO_NAME,
        false, false, false, false, null};
      static final long _INTERNAL = 2;
      static final BasicMetaReference<SFlakeUser, ?>[] _REFERENCES =
        new BasicMetaReference[]{DEFAULT_NAMESPACE_REF, DEFAULT_ROLE_REF, DEFAULT_WAREHOUSE_REF};
      /**
       * Descriptor that ties the user kind to its interface, its factory, and the parallel
       * property, reference and default arrays above.
       */
      static BasicMetaObject<SFlakeUser> META = new BasicMetaObject<>(ObjectKind.USER, SFlakeUser.class, LightUser::new,
                                                                      _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                      (BasicMetaObject<?>[])null);

      @Override
      public @NotNull BasicMetaObject<SFlakeUser> getMetaObject() {
        return META;
      }
    }
  
    static final class LightWarehouse extends LightBaseRegularNamedElement implements SFlakeWarehouse {
      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // An empty string is stored as null, so it is not exported and reads back as null after a
        // round trip.
        myComment = StringUtil.nullize(comment);
      }

      private @Nullable String mySize = null;

      @Override
      public @Nullable String getSize() {
        return mySize;
      }

      @Override
      public void setSize(@Nullable String size) {
        mySize = StringUtil.nullize(size);
      }

      private int myAutoSuspend = 0;

      @Override
      public int getAutoSuspend() {
        return myAutoSuspend;
      }

      @Override
      public void setAutoSuspend(int autoSuspend) {
        myAutoSuspend = autoSuspend;
      }

      private boolean myAutoResume = true;

      @Override
      public boolean isAutoResume() {
        return myAutoResume;
      }

      @Override
      public void setAutoResume(boolean autoResume) {
        myAutoResume = autoResume;
      }

      private @Nullable String myResourceMonitor = null;

      @Override
      public @Nullable String getResourceMonitor() {
        return myResourceMonitor;
      }

      @Override
      public void setResourceMonitor(@Nullable String resourceMonitor) {
        myResourceMonitor = StringUtil.nullize(resourceMonitor);
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.WAREHOUSE;
      }

      /**
       * A warehouse holds no child elements, which matches the empty family lists below.
       */
      public boolean hasChildren() {
        return false;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SFlakeWarehouse> getParentFamily() {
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
        return Collections.emptyList();
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @Nullable String getRealName() {
        return SFlakeGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SFlakeGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        // The default identity includes the surrogate part.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SFlakeGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SFlakeGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SFlakeGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return SFlakeGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Only values that differ from their defaults are written, so the output stays minimal and
       * importProperties must restore the same defaults for absent keys. Both methods and
       * _DEFAULTS must change together, or a round trip alters the value.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        {
          String value = getName();
          // The NO_NAME placeholder is not written. On import a missing Name becomes NO_NAME
          // again.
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
          String value = myComment;
          if (value != null) {
            consumer.accept("Comment", PropertyConverter.export(value));
          }

        }
        {
          boolean value = isOutdated();
          if (value) {
            consumer.accept("Outdated", PropertyConverter.export(value));
          }

        }
        {
          String value = mySize;
          if (value != null) {
            consumer.accept("Size", PropertyConverter.export(value));
          }

        }
        {
          // Zero is the default and is never written. A missing key imports as 0, so an explicit 0
          // and an absent value cannot be told apart.
          int value = myAutoSuspend;
          if (value != 0) {
            consumer.accept("AutoSuspend", PropertyConverter.export(value));
          }

        }
        {
          // The default is true, so the value is written only when it is false. A missing key
          // means true on import.
          boolean value = myAutoResume;
          if (!value) {
            consumer.accept("AutoResume", PropertyConverter.export(value));
          }

        }
        {
          String value = myResourceMonitor;
          if (value != null) {
            consumer.accept("ResourceMonitor", PropertyConverter.export(value));
          }

        }
      }

      /**
       * Every property is set, including those missing from the map, so values left over from a
       * previous state are reset to their defaults. Unknown keys are ignored.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String comment = _properties.get("Comment");
        String outdated = _properties.get("Outdated");
        String size = _properties.get("Size");
        String autoSuspend = _properties.get("AutoSuspend");
        String autoResume = _properties.get("AutoResume");
        String resourceMonitor = _properties.get("ResourceMonitor");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSize(size != null ? PropertyConverter.importString(size) : null);
        setAutoSuspend(autoSuspend != null ? PropertyConverter.importInt(autoSuspend) : 0);
        setAutoResume(autoResume != null ? PropertyConverter.importBoolean(autoResume) : true);
        setResourceMonitor(resourceMonitor != null ? PropertyConverter.importString(resourceMonitor) : null);
      }

      /**
       * This array runs parallel to _DEFAULTS by index, in alphabetical order. For example, index
       * 0 pairs AUTO_RESUME with true and index 1 pairs AUTO_SUSPEND with 0. Reordering one array
       * without the other mismatches defaults.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_RESUME, AUTO_SUSPEND, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, RESOURCE_MONITOR, SIZE};

      /**
       * These values must equal the fallbacks used in importProperties and the skip conditions in
       * exportProperties.
       */
      static final Object[] _DEFAULTS = {true, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, null};

      static final long _INTERNAL = 4L;

      static final BasicMetaReference<SFlakeWarehouse, ?>[] _REFERENCES = null;

      static BasicMetaObject<SFlakeWarehouse> META = new BasicMetaObject<>(
        ObjectKind.WAREHOUSE, SFlakeWarehouse.class, LightWarehouse::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 4L, null);

      @Override
      public @NotNull BasicMetaObject<SFlakeWarehouse> getMetaObject() {
        return META;
      }
    }

    static BasicMetaObject<SFlakeRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, SFlakeRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightUser.META, LightWarehouse.META});

    @Override
    public @NotNull BasicMetaObject<SFlakeRoot> getMetaObject() {
      return META;
    }
  }


  static final class Root extends BaseRoot<SFlakeRoot> implements SFlakeRoot {
    SFlakeImplModel myModel;
    private final BaseNamingFamily<? extends SFlakeDatabase, Database> myDatabases;
    private final BaseNamingFamily<? extends SFlakeRole, Role> myRoles;
    private final BaseNamingFamily<? extends SFlakeUser, User> myUsers;
    private final BaseNamingFamily<? extends SFlakeWarehouse, Warehouse> myWarehouses;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull SFlakeImplModel model) {
      myModel = model;
      // Each family is bound to its kind and element constructor; getFamilyKinds, getFamilies,
      // familyOf and hasChildren must all cover these same four families.
      myDatabases = new BaseNamingFamily<>(Root.this, ObjectKind.DATABASE, Database::new);
      myRoles = new BaseNamingFamily<>(Root.this, ObjectKind.ROLE, Role::new);
      myUsers = new BaseNamingFamily<>(Root.this, ObjectKind.USER, User::new);
      myWarehouses = new BaseNamingFamily<>(Root.this, ObjectKind.WAREHOUSE, Warehouse::new);
    }

    @Override
    public @Nullable BaseModel.BaseSingletonFamily<SFlakeRoot, Root> getParentFamily() {
      // The root has no parent family.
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
    public @NotNull SFlakeImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull
    JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children are the families concatenated in getFamilies order, so all databases come before
      // roles, users and warehouses.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // The order must match getFamilies, which lists the families for the same kinds in the same
      // order.
      return Arrays.asList(ObjectKind.DATABASE, ObjectKind.ROLE, ObjectKind.USER, ObjectKind.WAREHOUSE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDatabases, myRoles, myUsers, myWarehouses);
    }

    public boolean hasChildren() {
      // True as soon as any one of the four families holds an element.
      return !myDatabases.isEmpty() || !myRoles.isEmpty() || !myUsers.isEmpty() || !myWarehouses.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate elements count toward identity by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    /**
     * Intentionally ignores the argument, so getDefaultCasing always stays UPPER_CASING.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the default casing of the root is fixed
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Without a parent there is no database, so this returns null.
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeRole> getRoles() {
      return myRoles;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeWarehouse> getWarehouses() {
      return myWarehouses;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.WAREHOUSE) return myWarehouses;
      // Any kind other than these four has no family under the root.
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Returns early on an unchanged value so modifying(true) runs only when the stored flag
      // actually changes.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // serverVersion may be null, so the comparison goes through eq rather than calling equals on
      // it; modifying(true) runs only on a real change.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @NotNull
    Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // The stored Dbms is never null, so equals is called on it; an equal value leaves the model
      // unmodified.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }


  /**
   * Database node of the Snowflake model. It wraps a delegate database, forwards its
   * properties and names, and exposes its schema family.
   */
  static final class Database extends BaseRegularNamedElement<SFlakeDatabase>
      implements SFlakeDatabase {
    /**
     * Kept on this node, not forwarded to the delegate; starts false.
     */
    private boolean mySubstituted = false;
    private final BaseNamingFamily<? extends SFlakeSchema, Schema> mySchemas;

    @Override
    public @NotNull ObjectKind getKind() {
      // Always DATABASE for this node.
      ObjectKind kind = ObjectKind.DATABASE;
      if (kind == null) $$$reportNull$$$0(0); // @NotNull method Database.getKind must not return null
      return kind;
    }

    private Database(@NotNull BaseFamily<SFlakeDatabase, Database> parentFamily,
        @Nullable SFlakeDatabase delegate) {
      super(parentFamily, delegate);
      // The schema family is owned by this database and creates its elements with Schema::new.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is cast to Root; an owner of any other type fails here with
      // ClassCastException.
      Root owner = (Root)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2); // @NotNull method Database.getParent must not return null
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeDatabase, Database> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3); // @NotNull method Database.getParentFamily must not return null
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Root parent = getParent();
      if (parent == null) $$$reportNull$$$0(4); // @NotNull method Database.getDasParent must not return null
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5); // @NotNull parameter of Database.exportProperties must not be null
      // Properties are read from and written to the delegate, not kept on this node.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6); // @NotNull parameter of Database.importProperties must not be null
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7); // @NotNull method Database.getModel must not return null
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8); // @NotNull method Database.getDasChildren must not return null
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the elements of every family flattened in order, which here means only the
      // schemas.
      JBIterable iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) $$$reportNull$$$0(9); // @NotNull method Database.getChildren must not return null
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Lists only SCHEMA, matching the single family returned by getFamilies.
      List list = Collections.singletonList(ObjectKind.SCHEMA);
      if (list == null) $$$reportNull$$$0(10); // @NotNull method Database.getFamilyKinds must not return null
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.singletonList(mySchemas);
      if (list == null) $$$reportNull$$$0(11); // @NotNull method Database.getFamilies must not return null
      return list;
    }

    public boolean hasChildren() {
      // True exactly when at least one schema exists.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form includes surrogate elements in the identity.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12); // @NotNull method Database.identity must not return null
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(13); // @NotNull method Database.getPredecessors must not return null
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (s == null) $$$reportNull$$$0(14); // @NotNull method Database.calculateDisplayOrder must not return null
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15); // @NotNull method Database.identity must not return null
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (displayName == null)
        $$$reportNull$$$0(16); // @NotNull method Database.getDisplayName must not return null
      return displayName;
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database is not inside a schema, so this is always null.
      return null;
    }

    @Override
    public @NotNull Database getDatabase() {
      if (this == null) $$$reportNull$$$0(17); // @NotNull method Database.getDatabase must not return null
      // A database is its own database.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeSchema> getSchemas() {
      BaseNamingFamily mySchemas = this.mySchemas;
      if (mySchemas == null) $$$reportNull$$$0(18); // @NotNull method Database.getSchemas must not return null
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null)
        $$$reportNull$$$0(19); // @NotNull parameter of Database.familyOf must not be null
      // SCHEMA is the only kind with a family here; any other kind yields null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(20); // @NotNull method Database.getName must not return null
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null)
        $$$reportNull$$$0(21); // @NotNull parameter of Database.setName must not be null
      if (myDelegate.getName().equals(name)) return;
      // Mark the node modified before touching the delegate, and read oldName first: handleRename
      // needs the name as it was before this change. An equal name returns early, so a no-op
      // rename neither marks the node modified nor triggers rename handling.
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used for this comparison because either comment may be null.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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

    /**
     * Unlike the delegate-backed setters, this flag lives on this node and is marked with
     * modifying(false). The util hook runs only after the field holds the new value, so it sees
     * the updated state.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      SFlakeGeneratedModelUtil.setSubstituted(this);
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

    @Override
    public boolean isTransientDb() {
      return myDelegate.isTransientDb();
    }

    @Override
    public void setTransientDb(boolean transientDb) {
      if (myDelegate.isTransientDb() == transientDb) return;
      modifying(true);
      myDelegate.setTransientDb(transientDb);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      if (myDelegate.getRetentionTime() == retentionTime) return;
      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    private static void $$$reportNull$$$0(int i) {
      String format;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int n;
      // Parameter messages take three arguments (parameter, class, method); return messages take
      // two (class, method).
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          n = 3;
          break;
        default:
          n = 2;
          break;
      }
      Object[] args = new Object[n];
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
        case 19:
          args[0] = "kind";
          break;
        case 21:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
          args[1] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database";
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
          args[1] = "getDatabase";
          break;
        case 18:
          args[1] = "getSchemas";
          break;
        case 20:
          args[1] = "getName";
          break;
        default:
          // Index 0 falls here, so a null from getKind reports "getKind".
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
        case 19:
          args[2] = "familyOf";
          break;
        case 21:
          args[2] = "setName";
          break;
        default:
          break;
      }
      // Index 5 gives: "Argument for @NotNull parameter 'consumer' of
      // com/intellij/database/dialects/snowflake/model/SFlakeImplModel$Database.exportProperties
      // must not be null".
      String message = String.format(format, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 19:
        case 21:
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
   * Schema wrapper over a delegate that holds the stored properties. It owns seven child families,
   * one per object kind. Tasks are filed under SCHEDULED_EVENT.
   */
  static final class Schema extends BaseRegularNamedElement<SFlakeSchema> implements SFlakeSchema {
    private boolean mySubstituted = false;

    /**
     * Each family is bound to this schema, its object kind and a constructor, so new children are
     * created with this schema as owner.
     */
    private final BaseNamingFamily<? extends SFlakeTable, Table> myTables = new BaseNamingFamily<>(this, TABLE, Table::new);
    private final BaseNamingFamily<? extends SFlakeView, View> myViews = new BaseNamingFamily<>(this, VIEW, View::new);
    private final BaseNamingFamily<? extends SFlakeMatView, MatView> myMatViews = new BaseNamingFamily<>(this, MAT_VIEW, MatView::new);
    private final BaseNamingFamily<? extends SFlakeRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends SFlakeSequence, Sequence> mySequences = new BaseNamingFamily<>(this, SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends SFlakeFormat, Format> myFormats = new BaseNamingFamily<>(this, FORMAT, Format::new);
    private final BaseNamingFamily<? extends SFlakeTask, Task> myTasks = new BaseNamingFamily<>(this, SCHEDULED_EVENT, Task::new);

    /**
     * Only the enclosing model creates schemas. The delegate may be null.
     */
    private Schema(@NotNull BaseFamily<SFlakeSchema, Schema> parentFamily, @Nullable SFlakeSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The cast assumes schemas are always created in a family owned by a Database. An owner of
      // any other type fails here with ClassCastException.
      return (Database) getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeSchema, Schema> getParentFamily() {
      // Schemas are expected to sit in a naming family; the cast fails if the parent family is a
      // plain BaseFamily.
      return (BaseNamingFamily<SFlakeSchema, Schema>) super.getParentFamily();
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
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return SCHEMA;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in getFamilies order, so all tables come before all
      // views, and so on.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in the same order as getFamilies, and add any new kind to familyOf and
      // hasChildren as well.
      return Arrays.asList(TABLE, VIEW, MAT_VIEW, ROUTINE, SEQUENCE, FORMAT, SCHEDULED_EVENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myMatViews, myRoutines, mySequences, myFormats, myTasks);
    }

    @Override
    public boolean hasChildren() {
      // This must test the same families as getFamilies, or hasChildren and getChildren will
      // disagree.
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySequences.isEmpty() ||
             !myFormats.isEmpty() ||
             !myTasks.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes surrogate parts in the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable SFlakeSchema getSchema() {
      // A schema is its own schema, so code that walks up to the enclosing schema stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeSequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeFormat> getFormats() {
      return myFormats;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeTask> getTasks() {
      return myTasks;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == TABLE) return myTables;
      if (kind == VIEW) return myViews;
      if (kind == MAT_VIEW) return myMatViews;
      if (kind == ROUTINE) return myRoutines;
      if (kind == SEQUENCE) return mySequences;
      if (kind == FORMAT) return myFormats;
      if (kind == SCHEDULED_EVENT) return myTasks;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter compares first and returns without calling modifying, so setting an unchanged
      // value never records a modification. Nullable values go through eq; primitives use ==.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    // Kept on the wrapper itself rather than in the delegate.
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This passes false where every other setter passes true, so any change to the argument or
      // order here should be checked against what modifying does with it.
      modifying(false);
      mySubstituted = substituted;
      // The field is assigned before this call, so the helper always sees the new value.
      SFlakeGeneratedModelUtil.setSubstituted(this);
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

    @Override
    public boolean isTransientSc() {
      return myDelegate.isTransientSc();
    }

    @Override
    public void setTransientSc(boolean transientSc) {
      if (myDelegate.isTransientSc() == transientSc) return;
      modifying(true);
      myDelegate.setTransientSc(transientSc);
    }

    @Override
    public boolean isManagedAccess() {
      return myDelegate.isManagedAccess();
    }

    @Override
    public void setManagedAccess(boolean managedAccess) {
      if (myDelegate.isManagedAccess() == managedAccess) return;
      modifying(true);
      myDelegate.setManagedAccess(managedAccess);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      if (myDelegate.getRetentionTime() == retentionTime) return;
      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    public @NotNull String getName() {
      return myDelegate.getName();
    }

    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so neither modifying nor rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives the previous
      // name; read after setName, it would get the new one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
  }


  /*
   * Role element: wraps a delegate role and forwards its naming, comment and status properties,
   * reading its parent root and model through the owning family.
   */
  static final class Role extends BaseModel.BaseRegularNamedElement<SFlakeRole> implements SFlakeRole {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Private, so only code inside SFlakeImplModel can create roles.
     */
    private Role(@NotNull BaseModel.BaseFamily<SFlakeRole, Role> parentFamily, @Nullable SFlakeRole delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Root getParent() {
      // Assumes the owning family belongs to a Root; any other owner makes this cast throw
      // ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeRole, Role> getParentFamily() {
      // Role families are expected to be naming families; any other family type makes this cast
      // fail.
      return (BaseNamingFamily<SFlakeRole, Role>)super.getParentFamily();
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
    public SFlakeImplModel getModel() {
      // The model is not stored here; it is always reached through the parent root.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public com.intellij.util.containers.JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A role is a leaf: it has no children and no family kinds, and familyOf returns null for
      // every kind.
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form always includes the surrogate part in the identity.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      SFlakeRoot e = getRoot();
      return e != null ? e.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an unchanged name keeps a no-op rename from marking the element
      // modified or calling handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Must be read before the delegate is updated, because getName reads the delegate and would
      // already return the new name afterwards.
      final String oldName = getName();
      myDelegate.setName(name);
      // Runs only after the delegate holds the new name, so handleRename sees the old name as its
      // argument and the new one on the element.
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      // Like the other setters, this marks the element modified only when the value really
      // changes, and does so before the delegate is written.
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
      // The new comment may be null, so the comparison goes through eq rather than calling equals
      // on the current value.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
  }


  @SuppressWarnings("unused")
  static final class User extends BaseModel.BaseRegularNamedElement<SFlakeUser> implements SFlakeUser {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull BaseModel.BaseFamily<SFlakeUser, User> family, @Nullable SFlakeUser delegate) {
      super(family, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // A user's family is always owned by the root, so the owner is cast to Root; a family owned
      // by anything else would fail this cast.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeUser, User> getParentFamily() {
      return (BaseNamingFamily<SFlakeUser, User>) super.getParentFamily();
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

    /**
     * The model is reached through the parent, so it is always the one that owns the root.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A user is a leaf: it has no children, child kinds or families, and familyOf always returns
     * null.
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean searchSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, searchSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      SFlakeRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String value) {
      // The value is non-null, so equals on the stored name settles whether anything changes; an
      // identical name leaves the model untouched.
      if (myDelegate.getName().equals(value)) return;
      // Mark the element as modified before any field changes; the early return above keeps
      // unchanged names from being flagged.
      modifying(true);
      // Read the old name before the delegate is renamed so handleRename can be given the name the
      // element had before the change.
      String prev = getName();
      myDelegate.setName(value);
      SFlakeGeneratedModelUtil.handleRename(this, prev);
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

    @Override
    public void setComment(@Nullable String value) {
      // eq compares possibly null values, so setting null over null, or an equal string, returns
      // before modifying(true) and marks nothing.
      if (eq(myDelegate.getComment(), value)) return;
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
    public @Nullable String getLoginName() {
      return myDelegate.getLoginName();
    }

    @Override
    public void setLoginName(@Nullable String value) {
      if (eq(myDelegate.getLoginName(), value)) return;
      modifying(true);
      myDelegate.setLoginName(value);
    }

    @Override
    public @Nullable String getDisplay() {
      return myDelegate.getDisplay();
    }

    @Override
    public void setDisplay(@Nullable String value) {
      if (eq(myDelegate.getDisplay(), value)) return;
      modifying(true);
      myDelegate.setDisplay(value);
    }

    @Override
    public @Nullable String getFirstName() {
      return myDelegate.getFirstName();
    }

    @Override
    public void setFirstName(@Nullable String value) {
      if (eq(myDelegate.getFirstName(), value)) return;
      modifying(true);
      myDelegate.setFirstName(value);
    }

    @Override
    public @Nullable String getLastName() {
      return myDelegate.getLastName();
    }

    @Override
    public void setLastName(@Nullable String value) {
      if (eq(myDelegate.getLastName(), value)) return;
      modifying(true);
      myDelegate.setLastName(value);
    }

    @Override
    public @Nullable String getEmail() {
      return myDelegate.getEmail();
    }

    @Override
    public void setEmail(@Nullable String value) {
      if (eq(myDelegate.getEmail(), value)) return;
      modifying(true);
      myDelegate.setEmail(value);
    }

    @Override
    public @Nullable OneTimeString getPassword() {
      return myDelegate.getPassword();
    }

    @Override
    public void setPassword(@Nullable OneTimeString value) {
      // Unchanged passwords return early, as with every other setter here, so only a real change
      // flags the element as modified.
      if (eq(myDelegate.getPassword(), value)) return;
      modifying(true);
      myDelegate.setPassword(value);
    }

    @Override
    public boolean isDisabled() {
      return myDelegate.isDisabled();
    }

    @Override
    public void setDisabled(boolean value) {
      if (myDelegate.isDisabled() == value) return;
      modifying(true);
      myDelegate.setDisabled(value);
    }

    @Override
    public @Nullable String getDefaultWarehouseName() {
      return myDelegate.getDefaultWarehouseName();
    }

    @Override
    public void setDefaultWarehouseName(@Nullable String value) {
      if (eq(myDelegate.getDefaultWarehouseName(), value)) return;
      modifying(true);
      myDelegate.setDefaultWarehouseName(value);
    }

    @Override
    public @Nullable String getDefaultNamespaceName() {
      return myDelegate.getDefaultNamespaceName();
    }

    @Override
    public void setDefaultNamespaceName(@Nullable String value) {
      if (eq(myDelegate.getDefaultNamespaceName(), value)) return;
      modifying(true);
      myDelegate.setDefaultNamespaceName(value);
    }

    @Override
    public @Nullable String getDefaultRoleName() {
      return myDelegate.getDefaultRoleName();
    }

    @Override
    public void setDefaultRoleName(@Nullable String value) {
      if (eq(myDelegate.getDefaultRoleName(), value)) return;
      modifying(true);
      myDelegate.setDefaultRoleName(value);
    }

    /**
     * Resolved by name among the root's warehouses each time it is called; a name that matches no
     * warehouse yields null rather than an error.
     */
    @Override
    public @Nullable SFlakeWarehouse getDefaultWarehouse() {
      SFlakeWarehouse res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultWarehouseName(),
        LightRoot.LightWarehouse.META, SFlakeWarehouse.class);
      if(res != null) return res;
      return null;
    }

    /**
     * The default namespace is looked up among the root's databases by the stored name, so
     * renaming a database can leave this returning null.
     */
    @Override
    public @Nullable SFlakeDatabase getDefaultNamespace() {
      SFlakeDatabase res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultNamespaceName(),
        LightRoot.LightDatabase.META, SFlakeDatabase.class);
      if(res != null) return res;
      return null;
    }

    /**
     * Looked up among the root's roles by name on each call; nothing here stores a link to the
     * role object.
     */
    @Override
    public @Nullable SFlakeRole getDefaultRole() {
      SFlakeRole res = SFlakeGeneratedModelUtil.findInRoot(this, getDefaultRoleName(),
        LightRoot.LightRole.META, SFlakeRole.class);
      if(res != null) return res;
      return null;
    }
  }


  /**
   * Warehouse element: delegates its properties and naming to the wrapped warehouse
   * and reports changes to the model.
   */
  static final class Warehouse extends BaseRegularNamedElement<SFlakeWarehouse> implements SFlakeWarehouse {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.WAREHOUSE;
    }

    private Warehouse(@NotNull BaseFamily<SFlakeWarehouse, Warehouse> parentFamily, @Nullable SFlakeWarehouse delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public
    @NotNull
    Root getParent() {
      // The owner of the parent family must be a Root; any other owner makes this cast throw
      // ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeWarehouse, Warehouse> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast requires a BaseNamingFamily, so a
      // warehouse placed in a non-naming family fails here.
      return (BaseNamingFamily<SFlakeWarehouse, Warehouse>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property import and export go straight to the delegate, with no change check and no
      // modifying call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A warehouse has no child families: getChildren is empty, hasChildren is false and familyOf
      // returns null for every kind.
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, yet the result is still checked before the database is
      // read from it.
      final BasicElement root = getParent();
      return root != null ? root.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from getRoot rather than getParent, and is null when there is no root.
      final SFlakeRoot root = getRoot();
      return root != null ? root.getSchema() : null;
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
      // Renaming to the current name returns before modifying(true), so a no-op rename neither
      // marks the model changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The model is notified before the delegate changes, and only when there is a real change;
      // every setter below follows the same compare, notify, then write order.
      modifying(true);
      // Captured before the delegate is updated, because handleRename needs the previous name;
      // read after setName it would already equal the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate()
    {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate)
    {
      // Setting a flag to the value it already holds does nothing, so repeated calls with the same
      // value report no modification.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted()
    {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(boolean nameScripted)
    {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    public boolean isNameQuoted()
    {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted)
    {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    public @Nullable String getComment()
    {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable String comment)
    {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    public boolean isOutdated()
    {
      return myDelegate.isOutdated();
    }

    public void setOutdated(boolean outdated)
    {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public @Nullable String getSize()
    {
      return myDelegate.getSize();
    }

    public void setSize(@Nullable String size)
    {
      if (eq(myDelegate.getSize(), size)) return;
      modifying(true);
      myDelegate.setSize(size);
    }

    public int getAutoSuspend()
    {
      return myDelegate.getAutoSuspend();
    }

    public void setAutoSuspend(int autoSuspend)
    {
      // Plain int comparison: writing the same auto-suspend value again is a no-op.
      if (myDelegate.getAutoSuspend() == autoSuspend) return;
      modifying(true);
      myDelegate.setAutoSuspend(autoSuspend);
    }

    public boolean isAutoResume()
    {
      return myDelegate.isAutoResume();
    }

    public void setAutoResume(boolean autoResume)
    {
      if (myDelegate.isAutoResume() == autoResume) return;
      modifying(true);
      myDelegate.setAutoResume(autoResume);
    }

    public @Nullable String getResourceMonitor()
    {
      return myDelegate.getResourceMonitor();
    }

    public void setResourceMonitor(@Nullable String resourceMonitor)
    {
      if (eq(myDelegate.getResourceMonitor(), resourceMonitor)) return;
      modifying(true);
      myDelegate.setResourceMonitor(resourceMonitor);
    }
  }


  /**
   * Table model: delegates table properties to the wrapped SFlakeTable and exposes its
   * column, key and foreign key families.
   */
  static final class Table extends BaseRegularNamedElement<SFlakeTable> implements SFlakeTable {
    /**
     * A positioning family, so columns keep their ordinal order; keys and foreign keys below are
     * ordered by name only.
     */
    private final BasePositioningNamingFamily<? extends SFlakeTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends SFlakeKey, Key> myKeys =
      new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends SFlakeForeignKey, ForeignKey> myForeignKeys =
      new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<SFlakeTable, Table> parentFamily, @Nullable SFlakeTable delegate) {
      super(parentFamily, delegate);
    }


    @NotNull
    @Override
    public Schema getParent() {
      // The owner of a table's parent family is expected to be a Schema; any other owner makes
      // this cast throw.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeTable, Table> getParentFamily() {
      return (BaseNamingFamily<SFlakeTable, Table>)super.getParentFamily();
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
    public SFlakeImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family: all columns, then keys, then foreign keys.
      return JBIterable.from((Iterable)getFamilies()).flatten(Functions.<ModFamily<? extends BasicElement>>id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Keep this order in step with getFamilies, which lists the families in the same sequence.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myForeignKeys);
    }

    public boolean hasChildren() {
      // True as soon as any one of the three families has an element; later families are not
      // checked once one is non-empty.
      return !myColumns.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return SFlakeGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SFlakeGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SFlakeGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SFlakeGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check lets the database lookup yield null instead of throwing when there is no
      // parent.
      return parent == null ? null : parent.getDatabase();
    }

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // This table kind has no index family; the shared empty family is returned through a raw
      // cast so the declared element type fits.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are likewise always empty for this table kind.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SFlakeTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SFlakeKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SFlakeForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only the three families held by this table resolve; indices and checks are not found here
      // and yield null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so a no-op rename never marks
      // the element changed or triggers rename handling.
      if (myDelegate.getName().equals(name)) return;

      // The element is marked modified before the delegate changes, and only when the value
      // actually differs; every setter below follows this order.
      modifying(true);
      // Captured before the delegate is updated so handleRename receives the previous name;
      // swapping these two lines would pass the new name twice.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public SFlakeTableKind getTableKind() {
      return myDelegate.getTableKind();
    }

    @Override
    public void setTableKind(@Nullable SFlakeTableKind tableKind) {
      if (eq(myDelegate.getTableKind(), tableKind)) return;

      modifying(true);
      myDelegate.setTableKind(tableKind);
    }

    @Nullable
    @Override
    public String getClusterBy() {
      return myDelegate.getClusterBy();
    }

    @Override
    public void setClusterBy(@Nullable String clusterBy) {
      if (eq(myDelegate.getClusterBy(), clusterBy)) return;

      modifying(true);
      myDelegate.setClusterBy(clusterBy);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      // Retention time is a primitive int, so a plain == comparison is enough to detect a change.
      if (myDelegate.getRetentionTime() == retentionTime) return;

      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    @NotNull
    @Override
    public List<NameValue> getStageFileFormat() {
      return myDelegate.getStageFileFormat();
    }

    @Override
    public void setStageFileFormat(@Nullable List<NameValue> stageFileFormat) {
      // Returns early only when both the new and the current list are empty; a non-empty list
      // equal to the current one still marks the element modified and replaces the list.
      if (stageFileFormat.isEmpty() && myDelegate.getStageFileFormat().isEmpty()) return;

      modifying(true);
      myDelegate.setStageFileFormat(stageFileFormat);
    }

    @Override
    public void setStageFileFormat(NameValue ... stageFileFormat) {
      // Arrays.asList wraps the varargs array as a fixed-size list, so the delegate gets a list it
      // cannot grow or shrink.
      setStageFileFormat(Arrays.asList(stageFileFormat));
    }

    @NotNull
    @Override
    public List<NameValue> getStageCopyOptions() {
      return myDelegate.getStageCopyOptions();
    }

    @Override
    public void setStageCopyOptions(@Nullable List<NameValue> stageCopyOptions) {
      // Same rule as the file format setter: only the empty-to-empty case is skipped.
      if (stageCopyOptions.isEmpty() && myDelegate.getStageCopyOptions().isEmpty()) return;

      modifying(true);
      myDelegate.setStageCopyOptions(stageCopyOptions);
    }

    @Override
    public void setStageCopyOptions(NameValue ... stageCopyOptions) {
      setStageCopyOptions(Arrays.asList(stageCopyOptions));
    }

    @NotNull
    @Override
    public List<NameValue> getStageLocation() {
      return myDelegate.getStageLocation();
    }

    @Override
    public void setStageLocation(@Nullable List<NameValue> stageLocation) {
      // Same rule as the file format setter: only the empty-to-empty case is skipped.
      if (stageLocation.isEmpty() && myDelegate.getStageLocation().isEmpty()) return;

      modifying(true);
      myDelegate.setStageLocation(stageLocation);
    }

    @Override
    public void setStageLocation(NameValue ... stageLocation) {
      setStageLocation(Arrays.asList(stageLocation));
    }

  }


  /**
   * Sequence element whose state lives in myDelegate. Each setter returns early when the value is
   * unchanged and calls modifying(true) before writing to the delegate.
   */
  static final class Sequence extends BaseRegularNamedElement<SFlakeSequence> implements SFlakeSequence {

    private Sequence(@NotNull BaseFamily<SFlakeSequence, Sequence> parentFamily, @Nullable SFlakeSequence delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so a sequence must belong to a family
      // owned by a Schema. Any other owner throws ClassCastException.
      Schema owner = (Schema)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeSequence, Sequence> getParentFamily() {
      BaseNamingFamily family = (BaseNamingFamily)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SEQUENCE;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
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
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public SFlakeImplModel getModel() {
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> res = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (res == null) $$$reportNull$$$0(8);
      return res;
    }

    /**
     * Sequences are leaves: no children, no families, and familyOf returns null for every kind.
     * Keep these consistent with hasChildren() returning false.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable res = JBIterable.empty();
      if (res == null) $$$reportNull$$$0(9);
      return res;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> res = Collections.emptyList();
      if (res == null) $$$reportNull$$$0(10);
      return res;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> res = Collections.emptyList();
      if (res == null) $$$reportNull$$$0(11);
      return res;
    }

    public boolean hasChildren() { return false; }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The no-argument identity includes surrogate elements; call identity(false) to leave them
     * out.
     */
    @Override
    @NotNull
    public String identity() {
      String res = identity(true);
      if (res == null) {
        $$$reportNull$$$0(12);
      }
      return res;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> res = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (res == null) $$$reportNull$$$0(13);
      return res;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @NotNull
    public String calculateDisplayOrder() {
      String res =  SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (res == null) $$$reportNull$$$0(14);
      return res;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String res =  SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (res == null) $$$reportNull$$$0(15);
      return res;
    }

    @NotNull
    public String getDisplayName() {
      String res = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (res == null) $$$reportNull$$$0(16);
      return res;
    }

    /**
     * Cache size and cycling are not kept on this element. The getters always return -1 and false,
     * and the setters discard their argument without marking the model modified.
     */
    @Override
    public long getCacheSize() {

        return -1;
    }

    @Override
    public void setCacheSize(long cacheSize) {

    }

    @Override
    public boolean isCycled() {

        return false;
    }

    @Override
    public void setCycled(boolean cycled) {

    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null only when there is no parent schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String res = myDelegate.getName();
      if (res == null) $$$reportNull$$$0(18);
      return res;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Renaming to the current name returns without calling modifying(true) or handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated. Otherwise handleRename would
      // receive the new name and could not find entries keyed by the previous one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used instead of equals because either comment may be null; null to null counts as
      // unchanged.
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
    public SequenceIdentity getSequenceIdentity(){
      SequenceIdentity result = myDelegate.getSequenceIdentity();
      if (result == null) {
        $$$reportNull$$$0(20); 
      }
      return result;
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity){
      if (sequenceIdentity == null) $$$reportNull$$$0(21); 
      // This compares against the delegate's current identity with equals, which requires the
      // delegate never to hold a null identity.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }
  }

  
  /**
   * Column of a Snowflake table: delegates its stored properties to the delegate
   * and marks the model as modified before any change.
   */
  static final class TableColumn extends BaseRegularNamedElement<SFlakeTableColumn> implements SFlakeTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }
    private TableColumn(final @NotNull BaseFamily<SFlakeTableColumn, TableColumn> parentFamily,
                        final @Nullable SFlakeTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // Assumes the family that holds this column is owned by a Table; any other owner fails the
      // cast.
      return (Table)getParentFamily().owner;
    }

    /**
     * Unchecked narrowing, valid only while columns are created inside a positioning, naming
     * family.
     */
    @Override
    public @NotNull BasePositioningNamingFamily<SFlakeTableColumn, TableColumn> getParentFamily() {
      //noinspection unchecked
      return (BasePositioningNamingFamily<SFlakeTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    /**
     * Properties go straight to the delegate, with no equality check and no modifying call.
     */
    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is taken from the owning table rather than held by the column.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A column is a leaf: no children, no families, and familyOf returns null for every kind.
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return SFlakeGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(final boolean autoInc) {
      SFlakeGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(final boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    /**
     * Null when the column has no table.
     */
    @Override
    public @Nullable SFlakeSchema getSchema() {
      final SFlakeTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Like every setter here, returns early when the value is unchanged so the model is not marked
     * modified, and calls modifying(true) before the delegate is written.
     */
    @Override
    public void setPosition(final short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Unchanged names return before modifying or rename handling runs. The old name must be read
     * before the delegate is updated, because getName reads the delegate and would otherwise hand
     * the new name to handleRename.
     */
    @Override
    public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * The comment may be null, so the comparison goes through eq rather than equals on the old
     * value.
     */
    @Override
    public void setComment(final @Nullable String comment) {
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    /**
     * The data type is non-null on both sides, so plain equals is enough; the nullable properties
     * compare with eq instead.
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
      if (SFlakeImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (SFlakeImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    public @Nullable String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(final @Nullable String collation) {
      if (SFlakeImplModel.eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }
  }


  // Model element for a Snowflake format; delegates naming, comments, type and properties to the wrapped format.
  static final class Format extends BaseRegularNamedElement<SFlakeFormat> implements SFlakeFormat {
    private Format(@NotNull BaseFamily<SFlakeFormat, Format> parentFamily,
                   @Nullable SFlakeFormat delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // A format's family is always owned by a Schema, so the owner is cast without a check.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeFormat, Format> getParentFamily() {
      return (BaseNamingFamily<SFlakeFormat, Format>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FORMAT;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Unchanged names return before modifying(true), so a same-name set neither marks the model
      // modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is renamed, because handleRename receives it
      // after the new name is in place.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The flag setters below each compare first, so setting the current value is a no-op that
      // never calls modifying(true).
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
      // Comment and type are nullable, so they are compared through eq rather than a direct equals
      // call.
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public @Nullable String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (SFlakeImplModel.eq(myDelegate.getType(), type)) return;
      modifying(true);
      myDelegate.setType(type);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // The early return fires only when both lists are empty; any other call marks the element
      // modified, even when the contents match.
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;
      modifying(true);
      myDelegate.setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      // With no arguments this passes an empty list, which is a no-op if the current properties
      // are also empty.
      setProperties(Arrays.asList(properties));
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A format is a leaf: it has no children, no child families and no child kinds.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.<ObjectKind>emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    /**
     * Kept consistent with the empty getChildren result.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      boolean surrogate = SFlakeGeneratedModelUtil.isElementSurrogate(this);
      return surrogate;
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      boolean autoCreated = SFlakeGeneratedModelUtil.getAutoCreated(this);
      return autoCreated;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null; the null check keeps this method returning null rather
      // than throwing if no parent is set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child families exist, so no kind maps to one.
      return null;
    }
  }

  /**
   * Schema-level task element. It holds no state of its own: every property is read from and
   * written to the wrapped delegate, and this wrapper adds change tracking and rename handling. A
   * task is a leaf with no child families.
   */
  static final class Task extends BaseRegularNamedElement<SFlakeTask> implements SFlakeTask {
    private Task(@NotNull BaseFamily<SFlakeTask, Task> parentFamily, @Nullable SFlakeTask delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner is taken to be a Schema; a family with any other owner fails
      // here with a ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeTask, Task> getParentFamily() {
      // Narrows the inherited family type so callers get a naming family without casting.
      return (BaseNamingFamily<SFlakeTask, Task>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties pass straight through to the delegate; the wrapper adds or filters nothing.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public SFlakeImplModel getModel() {
      // The model is not stored on the task; it is reached through the parent schema.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind ofKind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, ofKind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, matching the empty family lists, hasChildren returning false and familyOf
      // returning null.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return SFlakeGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      SFlakeGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs convenience; Arrays.asList yields a fixed-size list backed by the passed array.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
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
      // An unchanged name returns early, so no modification is recorded and no rename handling
      // runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, and modifying(true) must run
      // before the change. Reading it after setName would hand the new name to handleRename as the
      // old one.
      String oldName = getName();
      myDelegate.setName(name);

      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean delegation) {
      // Each setter from here on follows the same rule: return early when the value is unchanged,
      // otherwise call modifying(true) before writing to the delegate, so only real changes mark
      // the model modified.
      if (myDelegate.isNameSurrogate()==delegation) return;
      modifying(true);
      myDelegate.setNameSurrogate(delegation);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean delegation) {
      if (myDelegate.isNameScripted()==delegation) return;
      modifying(true);
      myDelegate.setNameScripted(delegation);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean delegation) {
      if (myDelegate.isNameQuoted()==delegation) return;
      modifying(true);
      myDelegate.setNameQuoted(delegation);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getComment(), delegation)) return;
      modifying(true);
      myDelegate.setComment(delegation);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean delegation) {
      if (myDelegate.isOutdated()==delegation) return;
      modifying(true);
      myDelegate.setOutdated(delegation);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int delegation) {
      if (myDelegate.getSourceTextLength()==delegation) return;
      modifying(true);
      myDelegate.setSourceTextLength(delegation);
    }

    @Override
    @Nullable
    public String getWarehouseRef() {
      return myDelegate.getWarehouseRef();
    }

    @Override
    public void setWarehouseRef(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getWarehouseRef(), delegation)) return;
      modifying(true);
      myDelegate.setWarehouseRef(delegation);
    }

    @Override
    @Nullable
    public String getSchedule() {
      return myDelegate.getSchedule();
    }

    @Override
    public void setSchedule(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getSchedule(), delegation)) return;
      modifying(true);
      myDelegate.setSchedule(delegation);
    }

    @Override
    @Nullable
    public String getPredecessorRef() {
      return myDelegate.getPredecessorRef();
    }

    @Override
    public void setPredecessorRef(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getPredecessorRef(), delegation)) return;
      modifying(true);
      myDelegate.setPredecessorRef(delegation);
    }

    @Override
    @Nullable
    public String getCondition() {
      return myDelegate.getCondition();
    }

    @Override
    public void setCondition(@Nullable String delegation) {
      if (SFlakeImplModel.eq(myDelegate.getCondition(), delegation)) return;
      modifying(true);
      myDelegate.setCondition(delegation);
    }
  }


    // A view element inside a schema. Its only child family is columns; indices, keys, foreign
    // keys and checks are always empty families. Scalar state lives in the delegate, and other
    // behavior goes through SFlakeGeneratedModelUtil.
    final static class View extends BaseRegularNamedElement<SFlakeView> implements SFlakeView {
        /**
         * Columns keep both position and name. New entries are built as ViewColumn, owned by this
         * view.
         */
        private final BasePositioningNamingFamily<? extends SFlakeViewColumn, ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            return ObjectKind.VIEW;
        }

        private View(final @NotNull BaseFamily<SFlakeView, View> parentFamily, final @Nullable SFlakeView delegate) {
            super(parentFamily, delegate);
        }

        @Override
        @NotNull
        public Schema getParent() {
            // Assumes the family holding this view is owned by a Schema; any other owner makes
            // this cast throw ClassCastException.
            Schema owner = (Schema) getParentFamily().owner;
            return owner;
        }

        @Override
        @NotNull
        public BaseNamingFamily<SFlakeView, View> getParentFamily() {
            return (BaseNamingFamily<SFlakeView, View>) super.getParentFamily();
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
        public SFlakeImplModel getModel() {
            // The model is reached through the parent schema, so it depends on getParent
            // resolving.
            return getParent().getModel();
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            // Children are the flattened members of getFamilies, so in practice only the columns.
            return JBIterable.from(getFamilies()).flatten(Functions.id());
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Must stay in step with getFamilies and familyOf: COLUMN is the only kind with a
            // family here.
            return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.singletonList(myColumns);
        }

        public boolean hasChildren() {
            // True exactly when there is at least one column, since columns are the only children.
            return !myColumns.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument identity includes the surrogate part.
            String identity = identity(true);
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            return SFlakeGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            return SFlakeGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
            SFlakeGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
            SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
            return SFlakeGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
            SFlakeGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
            // Arrays.asList gives a fixed-size list backed by the varargs array. Calling with no
            // arguments passes an empty list.
            setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
            SFlakeGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            SFlakeGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            final BasicElement parent = getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @Override
        @NotNull
        public ModFamily<? extends BasicModIndex> getIndices() {
            // A view has no indices. The shared empty family is raw-cast to fit the declared
            // generic type, and getKeys, getForeignKeys and getChecks do the same.
            NullFamily indices = NullFamily.INSTANCE;
            return (ModFamily) indices;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModKey> getKeys() {
            NullFamily keys = NullFamily.INSTANCE;
            return (ModNamingFamily) keys;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
            NullFamily foreignKeys = NullFamily.INSTANCE;
            return (ModNamingFamily) foreignKeys;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            NullFamily checks = NullFamily.INSTANCE;
            return (ModNamingFamily) checks;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<? extends SFlakeViewColumn> getColumns() {
            return this.myColumns;
        }

        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            // Only COLUMN resolves to a family; every other kind, including INDEX or KEY, gives
            // null even though getIndices and similar return an empty family.
            if (kind == ObjectKind.COLUMN) {return myColumns;}
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            // The name is read straight from the delegate. It is non-null by contract and is
            // compared with equals in setName.
            return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
            // Returning early on an equal name skips both the modification mark and the rename
            // handling, so renaming to the current name changes nothing.
            if (myDelegate.getName().equals(name)) {return;}
            // The model is marked as modifying before the delegate changes, in every setter here,
            // so the change is recorded ahead of the new value.
            modifying(true);
            // The old name must be read before the delegate is updated, because handleRename
            // receives it as the previous name; reading it afterwards would pass the new name
            // twice.
            String oldName = getName();
            myDelegate.setName(name);
            SFlakeGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Each flag setter returns early when the value already matches, so repeated calls
            // with the same value never mark the model as modified.
            if (myDelegate.isNameSurrogate() == nameSurrogate) {return;}
            modifying(true);
            myDelegate.setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return myDelegate.isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (myDelegate.isNameScripted() == nameScripted) {return;}
            modifying(true);
            myDelegate.setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return myDelegate.isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (myDelegate.isNameQuoted() == nameQuoted) {return;}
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
            // eq is used instead of equals because both the stored and the new comment may be
            // null; two nulls count as equal and return early.
            if (eq(myDelegate.getComment(), comment)) {return;}
            modifying(true);
            myDelegate.setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (myDelegate.isOutdated() == outdated) {return;}
            modifying(true);
            myDelegate.setOutdated(outdated);
        }

        @Override
        public int getSourceTextLength() {
            return myDelegate.getSourceTextLength();
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
            // Compared as an int, so setting the same length again is ignored.
            if (myDelegate.getSourceTextLength() == sourceTextLength) {return;}
            modifying(true);
            myDelegate.setSourceTextLength(sourceTextLength);
        }

        @Override
        public boolean isSecure() {
            return myDelegate.isSecure();
        }

        @Override
        public void setSecure(boolean secure) {
            if (myDelegate.isSecure() == secure) {return;}
            modifying(true);
            myDelegate.setSecure(secure);
        }
    }


  // A column of a view; its own properties are kept in the delegate.
  static final class ViewColumn extends BaseRegularNamedElement<SFlakeViewColumn> implements SFlakeViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private ViewColumn(@NotNull BaseFamily<SFlakeViewColumn, ViewColumn> parentFamily, @Nullable SFlakeViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is cast to View, so this column is only valid inside a
      // family owned by a view.
      View parent = (View)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn> getParentFamily() {
      BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn> family = (BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      View parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      if (properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      // The model is not stored here; it is reached through the parent view on every call.
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> iterable = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Always empty, matching hasChildren, getFamilies and familyOf below.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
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
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String order = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (order == null) $$$reportNull$$$0(14);
      return order;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    public @NotNull String getDisplayName() {
      String name = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(16);
      return name;
    }

    @Override
    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SFlakeGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable SFlakeSchema getSchema() {
      SFlakeView view = getView();
      return view == null ? null : view.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // Returns null for every kind, because a view column owns no families.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short value) {
      // Setters return early when the value is unchanged, so modifying(true) is only called for a
      // real change; it runs before the delegate is updated.
      if (myDelegate.getPosition() == value) return;
      modifying(true);
      myDelegate.setPosition(value);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String value) {
      if (value == null) $$$reportNull$$$0(19);
      // Setting the name the column already has does nothing; it neither marks the model modified
      // nor runs rename handling.
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because getName reads the delegate;
      // handleRename then receives it along with the renamed element.
      String oldRealName = getName();
      myDelegate.setName(value);
      SFlakeGeneratedModelUtil.handleRename(this, oldRealName);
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

    @Override
    public void setComment(@Nullable String value) {
      // eq is used rather than equals because both the stored comment and the new value may be
      // null.
      if (eq(myDelegate.getComment(), value)) return;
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
    public @NotNull DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      if (value == null) $$$reportNull$$$0(21);
      // The data type is compared by equals, so an equal but distinct DataType instance is not
      // written and does not mark the model modified.
      if (myDelegate.getDataType().equals(value)) return;
      modifying(true);
      myDelegate.setDataType(value);
    }
  }


  static final class MatView extends BaseRegularNamedElement<SFlakeMatView> implements SFlakeMatView {
    /**
     * Columns keep their position as well as their name. This is the only child family, so
     * getChildren, hasChildren, getFamilies, getFamilyKinds and familyOf must all stay in step
     * with it.
     */
    private final BasePositioningNamingFamily<? extends SFlakeMatViewColumn, MatViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    private MatView(@NotNull BaseFamily<SFlakeMatView, MatView> parentFamily, @Nullable SFlakeMatView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is assumed to be a Schema. Placing a MatView in a family
      // owned by anything else fails here with a ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeMatView, MatView> getParentFamily() {
      return (BaseNamingFamily<SFlakeMatView, MatView>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import are handled entirely by the delegate, so state kept only in
      // this wrapper, such as the column family, is not part of them.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      // The model is reached through the parent schema, so it is only available while this element
      // is attached to one.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. With a single family, this yields exactly the
      // columns in family order.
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
     * This stays consistent with getChildren only while columns are the sole family.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate parts. Call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the given array without copying it, and the resulting list has a fixed
     * size.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return SFlakeGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SFlakeGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SFlakeGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SFlakeGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // A materialized view here has no indices, keys, foreign keys or checks. The shared empty
      // NullFamily is returned instead of null so that callers can iterate without checks.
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
    public @NotNull ModPositioningNamingFamily<? extends SFlakeMatViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only kind this element owns. Any other kind, including ones listed by
      // getIndices or getKeys, gives null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }


    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skipping an unchanged name keeps the element from being marked modified and avoids a
      // needless rename pass.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate changes, so that handleRename receives the
      // previous name and not the new one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used here because both the old and the new comment may be null.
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
      // Each setter follows the same pattern. It returns early when the value is unchanged, and
      // otherwise calls modifying(true) before writing through to the delegate.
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
    public boolean isSecure() {
      return myDelegate.isSecure();
    }

    @Override
    public void setSecure(boolean secure) {
      if (myDelegate.isSecure() == secure) return;
      modifying(true);
      myDelegate.setSecure(secure);
    }

    @Override
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      modifying(true);
      myDelegate.setInvalid(invalid);
    }

    @Override
    public @Nullable String getClusterBy() {
      return myDelegate.getClusterBy();
    }

    @Override
    public void setClusterBy(@Nullable String clusterBy) {
      // clusterBy is nullable, so it is compared with eq rather than equals.
      if (eq(myDelegate.getClusterBy(), clusterBy)) return;
      modifying(true);
      myDelegate.setClusterBy(clusterBy);
    }


  }


  /**
   * Materialized view column model, which delegates its properties and naming to the wrapped Snowflake column.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<SFlakeMatViewColumn> implements SFlakeMatViewColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // Fixed for every instance, whatever the delegate holds.
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    /**
     * The delegate may be null, but the parent family must not be.
     */
    private MatViewColumn(@NotNull BaseFamily<SFlakeMatViewColumn, MatViewColumn> parentFamily, @Nullable SFlakeMatViewColumn delegate) {
      super(parentFamily, delegate);
      // Checked after super because the superclass constructor call must come first.
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }

    }

    @NotNull
    public MatView getParent() {
      // The owner of the parent family is cast to MatView, so a family owned by any other type
      // fails here with ClassCastException.
      MatView owner = (MatView)this.getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }

      return owner;
    }

    @NotNull
    public BasePositioningNamingFamily<SFlakeMatViewColumn, MatViewColumn> getParentFamily() {
      // Narrows the family type. A parent family that is not a BasePositioningNamingFamily fails
      // this cast.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      MatView parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    /**
     * Properties live entirely on the delegate, so export and import pass straight through.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((SFlakeMatViewColumn)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((SFlakeMatViewColumn)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public SFlakeImplModel getModel() {
      // Looked up through the parent view on each call instead of being stored on the column.
      SFlakeImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    /**
     * A column is a leaf. It has no children and no families, and familyOf answers null for every
     * kind.
     */
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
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

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public String identity() {
      // The no-argument form always includes the surrogate part.
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return SFlakeGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public SFlakeSchema getSchema() {
      // The schema comes from the owning materialized view, so a column with no view reports no
      // schema.
      SFlakeMatView matView = this.getMatView();
      return matView != null ? matView.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    /**
     * Stored as a short, so positions range from -32768 to 32767.
     */
    public short getPosition() {
      return ((SFlakeMatViewColumn)this.myDelegate).getPosition();
    }

    public void setPosition(short position) {
      if (((SFlakeMatViewColumn)this.myDelegate).getPosition() == position) {
        return;
      } else {
        // All setters follow this pattern. If the value is unchanged, nothing happens. Otherwise
        // the modification is recorded first and then the delegate is written.
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    public String getName() {
      String name = ((SFlakeMatViewColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      if (((SFlakeMatViewColumn)this.myDelegate).getName().equals(name)) {
        return;
      } else {
        // Records the modification before the delegate changes. The early return above means
        // renaming to the current name records nothing.
        this.modifying(true);
        // Captured before the delegate is renamed, so handleRename receives the previous name, not
        // the new one.
        String oldName = this.getName();
        ((SFlakeMatViewColumn)this.myDelegate).setName(name);
        // Runs after the delegate already holds the new name.
        SFlakeGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameSurrogate() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    public boolean isNameScripted() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    public boolean isNameQuoted() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Nullable
    public String getComment() {
      return ((SFlakeMatViewColumn)this.myDelegate).getComment();
    }

    public void setComment(@Nullable String comment) {
      // Either comment may be null, so the comparison goes through eq rather than equals.
      if (SFlakeImplModel.eq(((SFlakeMatViewColumn)this.myDelegate).getComment(), comment)) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setComment(comment);
      }
    }

    public boolean isOutdated() {
      return ((SFlakeMatViewColumn)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((SFlakeMatViewColumn)this.myDelegate).isOutdated() == outdated) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = ((SFlakeMatViewColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }

      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }

      if (((SFlakeMatViewColumn)this.myDelegate).getDataType().equals(dataType)) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setDataType(dataType);
      }
    }

    /**
     * Always throws and never returns normally. Indices 1, 5, 6, 17, 19 and 21 mark a null
     * argument and raise IllegalArgumentException naming the parameter, class and method. Every
     * other index marks a null return value and raises IllegalStateException naming only the class
     * and method.
     */
    private static void $$$reportNull$$$0(int index) {
      String message;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          message = "@NotNull method %s.%s must not return null";
      }

      // Argument messages carry three placeholders and return messages two, so the array size must
      // follow the same index split as the message choice.
      int argCount;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          argCount = 3;
          break;
        default:
          argCount = 2;
      }

      Object[] args = new Object[argCount];
      switch(index) {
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
          args[0] = "dataType";
          break;
        // For return-value checks the first slot holds the class name, because their message
        // starts with the class.
        default:
          args[0] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$MatViewColumn";
      }

      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          args[1] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$MatViewColumn";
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
        // Both identity overloads share one method name in the message.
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
          args[1] = "getDataType";
          break;
        // Index 0, the getKind return check, falls through to here.
        default:
          args[1] = "getKind";
      }

      // Only argument checks fill a third slot. Return checks keep a two-entry array.
      switch(index) {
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
          args[2] = "setDataType";
      }

      String formatted = String.format(message, args);
      RuntimeException exception;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          exception = new IllegalArgumentException(formatted);
          break;
        default:
          exception = new IllegalStateException(formatted);
      }

      throw exception;
    }
  }


	/**
	 * Model-side wrapper around an SFlakeKey delegate. Reads pass straight through to myDelegate,
	 * and each setter marks the element as modified before writing.
	 */
	static final class Key extends BaseRegularNamedElement<SFlakeKey> implements SFlakeKey {

		@Override
		public @NotNull ObjectKind getKind() {
			return ObjectKind.KEY;
		}

		@Override
		public @NotNull Table getParent() {
			// This cast holds only while the key sits in a family owned by a Table. Any other
			// owner makes this throw ClassCastException.
			return (Table) getParentFamily().owner;
		}

		@Override
		public @NotNull BaseNamingFamily<SFlakeKey, Key> getParentFamily() {
			return (BaseNamingFamily<SFlakeKey, Key>) super.getParentFamily();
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
		public @NotNull SFlakeImplModel getModel() {
			// The model comes from the owning table, so a key has no model of its own.
			return getParent().getModel();
		}

		@Override
		public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
		}

		@Override
		public @NotNull JBIterable<? extends BasicModElement> getChildren() {
			// A key is a leaf, so it has no children, no families and no family kinds.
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
			return SFlakeGeneratedModelUtil.getRealName(this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return SFlakeGeneratedModelUtil.getNaturalName(this);
		}

		@Override
		public @NotNull String identity() {
			// The no-argument identity includes the surrogate flag, which is the same as calling
			// identity(true).
			return identity(true);
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			return SFlakeGeneratedModelUtil.getPredecessors(this);
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return SFlakeGeneratedModelUtil.isElementSurrogate(this);
		}

		public @NotNull String calculateDisplayOrder() {
			return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
		}

		public @NotNull String identity(boolean includingSurrogate) {
			return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
		}

		public @NotNull String getDisplayName() {
			return SFlakeGeneratedModelUtil.getDisplayName(this);
		}

		@Nullable
		@Override
		public String getUnderlyingIndexName() {
			return SFlakeGeneratedModelUtil.getUnderlyingIndexName(this);
		}

		@Override
		public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
			SFlakeGeneratedModelUtil.setUnderlyingIndexName(this,underlyingIndexName);
		}

		@Override
		public boolean isDisabled() {
			return SFlakeGeneratedModelUtil.isDisabled(this);
		}

		@Override
		public void setDisabled(boolean disabled) {
			SFlakeGeneratedModelUtil.setDisabled(this,disabled);
		}

		@Override
		public boolean isDeferrable() {
			return SFlakeGeneratedModelUtil.isDeferrable(this);
		}

		@Override
		public void setDeferrable(boolean deferrable) {
			SFlakeGeneratedModelUtil.setDeferrable(this,deferrable);
		}

		@Override
		public boolean isInitiallyDeferred() {
			return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
		}

		@Override
		public void setInitiallyDeferred(boolean initiallyDeferred) {
			SFlakeGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
		}

		@Nullable
		@Override
		public BasicDatabase getDatabase() {
			BasicElement parent = this.getParent();
			return parent != null ? parent.getDatabase() : null;
		}

		@Override
		public @Nullable SFlakeSchema getSchema() {
			final SFlakeTable table = getTable();
			return table != null ? table.getSchema() : null;
		}
		@Override
		public boolean isAutoCreated() {
			return SFlakeGeneratedModelUtil.getAutoCreated(this);
		}
		/**
		 * Finder method for children; a key has no child families
		 */
		@Override
		public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
			return null;
		}

		/**
		 * The constructor is private, so keys are created only inside SFlakeImplModel.
		 */
		private Key(@NotNull BaseFamily<SFlakeKey, Key> parentFamily, @Nullable SFlakeKey delegate) {
			super(parentFamily, delegate);
		}

		@Override
		public @NotNull String getName() {
			return myDelegate.getName();
		}

		@Override
		public void setName(@NotNull String name) {
			// Renaming to the current name returns before modifying(true), so a no-op rename never
			// flags the key as changed.
			if (myDelegate.getName().equals(name)) return;
			modifying(true);
			// The old name must be read before the delegate is updated, because handleRename needs
			// the previous name to react to the change.
			String oldName = getName();
			myDelegate.setName(name);
			SFlakeGeneratedModelUtil.handleRename(this, oldName);
		}

		@Override
		public boolean isNameSurrogate() {
			return myDelegate.isNameSurrogate();
		}

		@Override
		public void setNameSurrogate(boolean nameSurrogate) {
			// The setters below share one pattern. They compare with the current delegate value
			// first, so writing an unchanged value does not mark the model as modified.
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
			if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
			return myDelegate.getColNames();
		}

		@Override
		public void setColNames(@Nullable List<String> columnNames) {
			// The early return applies only when both lists are empty. Any non-empty list marks
			// the key as modified even when it holds the same names as the current one.
			if (columnNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
			modifying(true);
			myDelegate.setColNames(columnNames);
		}

		@Override
		public void setColNames(String... columnNames) {
			// Arrays.asList wraps the varargs array as a fixed-size list view instead of copying
			// it.
			setColNames(Arrays.asList(columnNames));
		}

		@Override
		public boolean isPrimary() {
			return myDelegate.isPrimary();
		}

		@Override
		public void setPrimary(boolean primary) {
			if (myDelegate.isPrimary() == primary) return;
			modifying(true);
			myDelegate.setPrimary(primary);
		}

		@Nullable
		@Override
		public BasicModIndex getUnderlyingIndex() {
			return (BasicModIndex) SFlakeGeneratedModelUtil.getUnderlyingIndex(this);
		}
	}


  // Foreign key element: forwards stored properties to its delegate and marks the model as modified on change.
  static final class ForeignKey extends BaseRegularNamedElement<SFlakeForeignKey> implements SFlakeForeignKey {
    private ForeignKey(@NotNull BaseFamily<SFlakeForeignKey, ForeignKey> family, @Nullable SFlakeForeignKey delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of a foreign key's parent family is expected to be a Table. Any other owner
      // makes this cast throw ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingFamily)super.getParentFamily();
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
    public SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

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

    @Override
    @NotNull
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> newValue) {
      // A call is skipped only when both the current and the new column lists are empty. Any
      // non-empty new list marks the model modified, even if it equals the current one, since list
      // contents are never compared.
      if (newValue.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      // Mark the model as modified before the delegate is changed. Every stored-property setter
      // here keeps this order.
      modifying(true);
      myDelegate.setColNames(newValue);
    }

    public void setColNames(String... newValues) {
      // Arrays.asList wraps the varargs array in a fixed-size list without copying it. Calling
      // with no arguments gives an empty list, which is a no-op when the current list is also
      // empty.
      setColNames(Arrays.asList(newValues));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String newValue) {
      // An unchanged value returns before modifying(true), so redundant sets never mark the model
      // as modified.
      if (eq(myDelegate.getRefSchemaName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefSchemaName(newValue);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String newValue) {
      if (eq(myDelegate.getRefTableName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefTableName(newValue);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String newValue) {
      if (eq(myDelegate.getRefKeyName(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setRefKeyName(newValue);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> newValue) {
      // Same rule as setColNames: a call is a no-op only when both lists are empty. Otherwise the
      // model is marked modified without comparing elements.
      if (newValue.isEmpty() && myDelegate.getRefColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setRefColNames(newValue);
    }

    public void setRefColNames(String... newValues) {
      setRefColNames(Arrays.asList(newValues));
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // The kind is fixed, so every instance reports itself as FOREIGN_KEY no matter what the
      // delegate holds.
      return ObjectKind.FOREIGN_KEY;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes the surrogate part. Use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A foreign key has no child families: familyOf always returns null, and getChildren,
      // getFamilyKinds and getFamilies are always empty.
      return null;
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @Override
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String newValue) {
      // The name is non-null on both sides, so plain equals is used here instead of eq.
      if (myDelegate.getName().equals(newValue)) {
        return;
      }
      modifying(true);
      // Capture the old name before the delegate changes, because handleRename needs the previous
      // name to update lookups keyed by it. Reading it after setName would hand back the new name.
      final String previousName = getName();
      myDelegate.setName(newValue);

      SFlakeGeneratedModelUtil.handleRename(this, previousName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newValue) {
      if (myDelegate.isNameSurrogate() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(newValue);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean newValue) {
      if (myDelegate.isNameScripted() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(newValue);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean newValue) {
      if (myDelegate.isNameQuoted() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(newValue);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String newValue) {
      if (eq(myDelegate.getComment(), newValue)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(newValue);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return SFlakeGeneratedModelUtil.getOnUpdate(this);
    }

    /**
     * Cascade rules, the disabled flag and the deferral flags go through SFlakeGeneratedModelUtil
     * instead of a delegate setter. This class therefore calls modifying(true) only for
     * delegate-stored properties.
     */
    @Override
    public void setOnUpdate(@NotNull CascadeRule newValue) {
      SFlakeGeneratedModelUtil.setOnUpdate(this, newValue);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return SFlakeGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule newValue) {
      SFlakeGeneratedModelUtil.setOnDelete(this, newValue);
    }

    @Override
    public boolean isDisabled() {
      return SFlakeGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SFlakeGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (myDelegate.isOutdated() == newValue) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(newValue);
    }

    @Override
    public boolean isDeferrable() {
      return SFlakeGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean deferred) {
      SFlakeGeneratedModelUtil.setInitiallyDeferred(this, deferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public SFlakeSchema getSchema() {
      SFlakeTable table = getTable();
      return table != null ? table.getSchema() : null;
    }
  }


  /**
   * Snowflake routine element; its names, flags and properties are kept in the delegate.
   */
  static final class Routine extends BaseRegularNamedElement<SFlakeRoutine> implements SFlakeRoutine {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<SFlakeRoutine, Routine> parentFamily, @Nullable SFlakeRoutine delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the naming family that holds routines is taken to be a Schema; the cast fails
     * if the routine sits under any other owner.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeRoutine, Routine> getParentFamily() {
      return (BaseNamingFamily<SFlakeRoutine, Routine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate and do not call modifying(true).
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is not stored on the routine but reached through the parent schema.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens every family, so the children are exactly the arguments, in family order.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from((Iterable)getFamilies()).flatten(Functions.<BasicModElement>id());
    }

    /**
     * Must match getFamilies() and familyOf(): ARGUMENT is the only child kind, and myArguments is
     * its only family.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * Created with this routine as owner, so each argument's parent family is this one;
     * RoutineArgument::new builds elements added to it. Position and name both identify an
     * argument.
     */
    private final BasePositioningNamingFamily<? extends SFlakeRoutineArgument, RoutineArgument> myArguments =
      new BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    /**
     * True only when at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The no-argument identity includes surrogate information; use identity(false) to leave it
     * out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return SFlakeGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      SFlakeGeneratedModelUtil.setDeterministic(this, deterministic);
    }
    
    @Override
    public boolean isInvalid() {
      return SFlakeGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SFlakeGeneratedModelUtil.setInvalid(this, invalid);
    }
    
    @Override
    public boolean isObfuscated() {
      return SFlakeGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    
    @Override
    public boolean isWithDebugInfo() {
      return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return SFlakeGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SFlakeGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, so the list passed on cannot grow or
     * shrink.
     */
    public void setErrors(SourceError... errors) { setErrors(Arrays.asList(errors)); }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SFlakeRoutineArgument> getArguments() {
      return myArguments;
    }

    /**
     * Any kind other than ARGUMENT gets null, as a routine owns no other families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns before marking the model modified when the name is unchanged, so an equal rename
     * neither flags a change nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }

      // Each setter follows the same order: compare, call modifying(true), then write to the
      // delegate. Writing an equal value is a no-op and does not mark the model changed.
      modifying(true);
      // Read before the delegate is updated: getName() reads the delegate, so after setName it
      // would already return the new name and handleRename would get no previous name.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
      // The comment may be null on either side, so eq is used instead of equals; setLanguage does
      // the same.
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The routine kind is @NotNull, so equals can be called on the current value directly.
      if (myDelegate.getRoutineKind().equals(routineKind)) {
        return;
      }

      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String language) {
      if (eq(myDelegate.getLanguage(), language)) return;

      modifying(true);
      myDelegate.setLanguage(language);
    }

    @Override
    public boolean isSecure() {
      return myDelegate.isSecure();
    }

    @Override
    public void setSecure(boolean secure) {
      if (myDelegate.isSecure() == secure) {
        return;
      }

      modifying(true);
      myDelegate.setSecure(secure);
    }

    @Override
    public boolean isImmutable() {
      return myDelegate.isImmutable();
    }

    @Override
    public void setImmutable(boolean immutable) {
      if (myDelegate.isImmutable() == immutable) {
        return;
      }

      modifying(true);
      myDelegate.setImmutable(immutable);
    }

    @Override
    public boolean isCalledOnNull() {
      return myDelegate.isCalledOnNull();
    }

    @Override
    public void setCalledOnNull(boolean calledOnNull) {
      if (myDelegate.isCalledOnNull() == calledOnNull) {
        return;
      }

      modifying(true);
      myDelegate.setCalledOnNull(calledOnNull);
    }

    @Override
    public boolean isExecuteAsOwner() {
      return myDelegate.isExecuteAsOwner();
    }

    @Override
    public void setExecuteAsOwner(boolean executeAsOwner) {
      if (myDelegate.isExecuteAsOwner() == executeAsOwner) {
        return;
      }

      modifying(true);
      myDelegate.setExecuteAsOwner(executeAsOwner);
    }

  }


  // Routine argument element; forwards its properties, names, positions and types to the delegate.
  static final class RoutineArgument extends BaseModel.BaseRegularNamedElement<SFlakeRoutineArgument> implements SFlakeRoutineArgument {
    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind key = ObjectKind.ARGUMENT;
      if (key == null) {
        $$$reportNull$$$0(0);
      }
      return key;
    }

    /**
     * The constructor is private, so only the enclosing model class can create arguments, always
     * with a non-null family.
     */
    private RoutineArgument(@NotNull BaseFamily<SFlakeRoutineArgument, RoutineArgument> family, @Nullable SFlakeRoutineArgument delegate) {
      super(family, delegate);
      if (family == null) {
        $$$reportNull$$$0(1);
      }
    }

    @NotNull
    @Override
    public Routine getParent() {
      // The argument's family must be owned by a Routine, or this cast throws ClassCastException.
      final Routine parent = ((Routine)getParentFamily().owner);
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument> getParentFamily() {
      // Arguments live in a positioning, naming family, which gives them both a position and a
      // name. Any other family type makes this cast fail.
      final BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument> parent = (BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument>)super.getParentFamily();
      if (parent == null) {
        $$$reportNull$$$0(3);
      }
      return parent;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // In the DAS tree, an argument's parent is its routine.
      final Routine parent = getParent();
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
      // Properties are carried entirely by the delegate; this element adds none of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      if (properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(properties);
    }

    @NotNull
    @Override
    public SFlakeImplModel getModel() {
      // An argument has no model link of its own; the model is reached through the owning routine.
      final SFlakeImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<? extends BasicModElement> result = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // An argument is a leaf. It has no children, no families and no family kinds, and
      // hasChildren always reports false.
      final JBIterable<? extends BasicModElement> result = JBIterable.empty();
      if (result == null) {
        $$$reportNull$$$0(9);
      }
      return result;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(10);
      }
      return emptyList;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(11);
      }
      return emptyList;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The public identity always includes surrogate names; call identity(false) to leave them
      // out.
      final String result = identity(true);
      if (result == null) {
        $$$reportNull$$$0(12);
      }
      return result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> result = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (result == null) {
        $$$reportNull$$$0(13);
      }
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String result = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (result == null) {
        $$$reportNull$$$0(14);
      }
      return result;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String result = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (result == null) {
        $$$reportNull$$$0(15);
      }
      return result;
    }

    @NotNull
    public String getDisplayName() {
      final String result = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (result == null) {
        $$$reportNull$$$0(16);
      }
      return result;
    }

    @Nullable
    @Override
    public String getComment() {
      return SFlakeGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SFlakeGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public SFlakeSchema getSchema() {
      // The schema comes from the routine, and the result is null when no routine is found.
      final SFlakeRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind k) {
      if (k == null) {
        $$$reportNull$$$0(17);
      }
      // With no child families, every kind maps to null.
      return null;
    }

    @Override
    public short getPosition() {
      // Positions are shorts, taken from the delegate and stored there.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      final SFlakeRoutineArgument d = myDelegate;
      // Setters return early when the value is unchanged, so a no-op assignment never marks the
      // model as modified.
      if (d.getPosition() == position) return;
      modifying(true);
      d.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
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
      final SFlakeRoutineArgument d = myDelegate;
      // An unchanged name returns here, so no modification is recorded and no rename handling
      // runs.
      if (d.getName().equals(name)) return;
      // The model is flagged as modifying before the delegate changes, the same order every setter
      // here follows.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous name to track the rename.
      String oldName = getName();
      d.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameScripted() == nameScripted) return;
      modifying(true);
      d.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameQuoted() == nameQuoted) return;
      modifying(true);
      d.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      final ArgumentDirection direction = myDelegate.getArgumentDirection();
      if (direction == null) {
        $$$reportNull$$$0(20);
      }
      return direction;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (argumentDirection == null) {
        $$$reportNull$$$0(21);
      }
      final SFlakeRoutineArgument d = myDelegate;
      // This calls equals on the current direction, so it relies on the delegate never holding a
      // null direction.
      if (d.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      d.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      final DataType type = myDelegate.getDataType();
      if (type == null) {
        $$$reportNull$$$0(22);
      }
      return type;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(23);
      }
      final SFlakeRoutineArgument d = myDelegate;
      // This calls equals on the current type, so it relies on the delegate never holding a null
      // data type.
      if (d.getDataType().equals(dataType)) return;
      modifying(true);
      d.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      final SFlakeRoutineArgument d = myDelegate;
      // The default expression is nullable, so calling equals on the current value could throw; eq
      // compares the two values instead.
      if (SFlakeImplModel.eq(d.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      d.setDefaultExpression(defaultExpression);
    }
  }
}
