/*
 * Implements the Spark database model as two layers of nested classes. Detached holders named
 * Light* keep an element's own property values in fields, report no parent or children, and turn
 * those values into a string map and back. Attached wrappers (Root, Schema, Table, View, Function,
 * Key, TableColumn, ViewColumn, ForeignKey and Argument) form the tree through families and
 * forward stored properties to a delegate of the same interface. Static META objects mirror that
 * tree: the root holds schemas; schemas hold tables, views and routines; tables hold keys, columns
 * and foreign keys; views hold keys and columns; routines hold arguments. Each META pairs a
 * factory with index-aligned property and default arrays. Wrapper setters compare with the
 * delegate first and call modifying(true) only on a real change, export leaves out default values,
 * and import resets every absent key to that same default.
 */
package com.intellij.database.dialects.spark.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Date;
import com.intellij.database.dialects.hivebase.model.properties.HiveBasePropertyConverter;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.util.Functions;

/**
 * getMetaModel returns the static META and getRoot returns the single Root created with the model,
 * so attached elements reach this instance by walking parents up to that root. All element classes
 * are nested here, which lets the model construct Root through its private constructor.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * Meta model for Dbms.SPARK rooted at LightRoot.META. Each META lists its child metas, so this
   * one field reaches the whole descriptor tree from the root down to routine arguments;
   * SparkModel.class is passed alongside.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  /**
   * Detached root holder. Server version and dbms live in fields here, and outdated comes from the
   * base class. Casing, current and substituted are constants whose setters drop their argument.
   * It has no parent, no parent family and no families of its own; the attached Root keeps the
   * schema family and forwards its stored properties to a SparkRoot delegate.
   */
  static final class LightRoot extends LightBaseRoot implements SparkRoot {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * A detached root has neither a parent nor a parent family, so both return null; parent links
     * that lead somewhere exist only on the attached wrappers.
     */
    @Override
    @Nullable
    public BasicModElement getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModSingletonFamily<SparkRoot> getParentFamily() {
      return null;
    }

    /**
     * The root serves as its own database, so getDatabase returns this. getSchema returns null
     * because the root sits above every schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * SCHEMA is declared as the one child kind even though getFamilies below is empty. The kind
     * list states what a root may contain, while this detached holder itself contains nothing.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public ModNamingFamily<SparkSchema> getSchemas() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    /**
     * Real name, natural name, predecessors, surrogacy, display order and display name are all
     * computed by SparkGeneratedModelUtil from this holder rather than stored in it.
     */
    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The no-argument identity always includes surrogate parts, by calling identity(true).
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Substituted is fixed at false for the root. setSubstituted accepts a value only to satisfy
     * the interface and stores nothing.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean _substituted) {
      // the value is fixed, nothing to store
    }

    /**
     * The root is always current; setCurrent discards its argument, so isCurrent stays true
     * whatever callers pass.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean _current) {
      // the value is fixed, nothing to store
    }

    /**
     * Builds a fresh Casing from LOWER and EXACT on each call. Because setDefaultCasing stores
     * nothing, every root reports this same casing and it never appears in export.
     */
    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }

    public void setDefaultCasing(@NotNull Casing _defaultCasing) {
      // the value is fixed, nothing to store
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }


    /**
     * Null until a caller or importProperties sets it; exportProperties writes ServerVersion only
     * while it is non-null.
     */
    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version value) {
      myServerVersion = value;
    }

    /**
     * Starts as Dbms.SPARK, the same value used as the export default, the import fallback and the
     * first entry of _DEFAULTS, so a fresh root exports no Dbms key.
     */
    private @NotNull Dbms myDbms = Dbms.SPARK;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * The value passes through validateDbms from the base class before it is stored, so the field
     * holds whatever that check returns rather than the raw argument.
     */
    @Override
    public void setDbms(@NotNull Dbms value) {
      myDbms = validateDbms(value);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Emits only values that differ from their defaults: Outdated when true, ServerVersion when
     * set, and Dbms when it is not SPARK. A fresh root with outdated false, no version and dbms
     * SPARK sends nothing to the consumer.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      // This SPARK comparison must stay in step with the field initializer, the importProperties
      // fallback and _DEFAULTS. If they disagreed, a value equal to one default but not the other
      // would be dropped on export and then replaced by the other default on import.
      if (dbms != null && !SparkImplModel.eq(dbms, Dbms.SPARK)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    /**
     * Overwrites all three properties, because each key missing from the map resets its property.
     * Importing an empty map gives outdated false, a null server version and Dbms.SPARK. The dbms
     * goes through setDbms, and so through validateDbms, just like a direct call.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String dbms = _properties.get("Dbms");
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.SPARK);
    }

    /**
     * Descriptors in alphabetical order, paired by index with _DEFAULTS: DBMS with Dbms.SPARK,
     * OUTDATED with false, SERVER_VERSION with null. A new property must be inserted into both
     * arrays at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SPARK, false, null};
    /**
     * Handed to the root meta object; LightRoot.META below repeats it as the literal 0x7, so both
     * places must change together.
     */
    static final long _INTERNAL = 7L;
    /**
     * The root declares no references, so its meta object receives null for this array.
     */
    static final BasicMetaReference<SparkRoot, ?> @Nullable [] _REFERENCES = null;

    /**
     * Detached schema holder. Properties, introspection version and timestamp, current, location
     * and owner are fields; the name flags and outdated come from the base class, and comment and
     * autoCreated from SparkGeneratedModelUtil. Parent, parent family and database are null, and
     * the three child families are the shared NullFamily, so the holder carries data only.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements SparkSchema {
      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SparkSchema> getParentFamily() {
        return null;
      }

      /**
       * Unlike the root, a detached schema cannot name its database and returns null. getSchema
       * below returns the schema itself, so schema-level lookups end at this object.
       */
      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public SparkSchema getSchema() {
        return this;
      }

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        // TABLE, VIEW, ROUTINE is the same order as the child metas in LightSchema.META and the
        // families in the attached Schema; keep the three in step when adding a kind.
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      /**
       * Tables, views and functions all come back as NullFamily.INSTANCE through raw casts; the
       * attached Schema supplies real families in their place.
       */
      @Override
      @NotNull
      public ModNamingFamily<SparkTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<SparkView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<SparkFunction> getFunctions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @Nullable
      public String getRealName() {
        return SparkGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SparkGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public String identity() {
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SparkGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SparkGeneratedModelUtil.isElementSurrogate(this);
      }
    
      /**
       * Display order, identity with or without surrogate parts, and display name are computed by
       * SparkGeneratedModelUtil from this holder, so they follow whatever name and flags it
       * carries.
       */
      public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder(this);}
      public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity(this, includingSurrogate);}
      public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
      /**
       * Comment is not stored in a field here but read and written through
       * SparkGeneratedModelUtil, which is why exportProperties below has no Comment entry.
       */
      @Override public @Nullable String getComment() {return SparkGeneratedModelUtil.getComment(this);}
      @Override public void setComment(@Nullable String comment) {SparkGeneratedModelUtil.setComment(this, comment);}
      @Override public boolean isAutoCreated() {return SparkGeneratedModelUtil.getAutoCreated(this);}
      /**
       * Substituted is not kept on the detached holder: the setter drops its value and the getter
       * always answers false. The attached Schema tracks the flag in its own field instead.
       */
      public void setSubstituted(boolean v) {/* Not supported*/}
      public boolean isSubstituted() {return false;}
      /**
       * Never null. The setter below stores ImmutableList.copyOf of its argument, or the empty
       * list for null, so later edits to the caller's list do not reach this field. Guava's copyOf
       * throws NullPointerException if the list holds a null element.
       */
      private @NotNull List<NameValue> myProperties = Collections.emptyList();
      @Override public @NotNull List<NameValue> getProperties() {return myProperties;}
      @Override public void setProperties(@Nullable List<NameValue> v) { myProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
      /**
       * The varargs form wraps the array with Arrays.asList and reuses the list setter, so it gets
       * the same copy and the same null handling.
       */
      @Override public void setProperties(NameValue... v) {setProperties(Arrays.asList(v));}
      /**
       * Defaults to 0, which export treats as unset; any other value, negative ones included, is
       * written as IntrospectionVersion.
       */
      private int myIntrospectionVersion = 0;
      @Override public int getIntrospectionVersion() {return myIntrospectionVersion;}
      @Override public void setIntrospectionVersion(int v) {myIntrospectionVersion = v;}
      /**
       * Null until set. Export writes IntrospectionTimestamp only when a Date is present, and
       * import restores null when the key is absent.
       */
      private @Nullable Date myIntrospectionTimestamp = null;
      @Override public @Nullable Date getIntrospectionTimestamp() {return myIntrospectionTimestamp;}
      @Override public void setIntrospectionTimestamp(@Nullable Date v) {myIntrospectionTimestamp = v;}
      /**
       * Unlike the root's fixed true, a detached schema starts as not current and stores whatever
       * setCurrent receives; export writes Current only when it is true.
       */
      private boolean myCurrent = false;
      @Override public boolean isCurrent() {return myCurrent;}
      @Override public void setCurrent(boolean v) {myCurrent = v;}
      /**
       * StringUtil.nullize in the setter stores an empty location as null. An empty string and no
       * location therefore export identically, with no Location key.
       */
      private @Nullable String myLocation = null;
      @Override public @Nullable String getLocation() {return myLocation;}
      @Override public void setLocation(@Nullable String v) {myLocation = StringUtil.nullize(v);}
      /**
       * Owner follows the same rule as location: it is nullized on set, exported only when
       * non-null, and reset to null by import when the key is missing.
       */
      private @Nullable String myOwner = null;
      @Override public @Nullable String getOwner() {return myOwner;}
      @Override public void setOwner(@Nullable String v) {myOwner = StringUtil.nullize(v);}
      @Override public boolean hasChildren() {return false;}

      /**
       * Writes one entry per non-default property, in a fixed order: Name, NameSurrogate,
       * NameScripted, NameQuoted, Outdated, Properties, IntrospectionVersion,
       * IntrospectionTimestamp, Current, Location, Owner. Comment and Substituted are not written.
       * A schema named sales with introspection version 3 and everything else at its default
       * yields exactly Name and IntrospectionVersion.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> v) {
        String name = getName();
        // ModelConsts.NO_NAME is the name default, so a schema still holding it exports no Name
        // key, and import puts NO_NAME back when Name is absent.
        if (name != null && !eq(name, ModelConsts.NO_NAME)) v.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) v.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) v.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) v.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) v.accept("Outdated", PropertyConverter.export(outdated));
        List<NameValue> properties = myProperties;
        // Lists use the dedicated exportListOfNameValue converter and are skipped while empty, so
        // an empty list and a missing key mean the same thing when the map is read back.
        if (!properties.isEmpty()) v.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) v.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
        Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) v.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        boolean current = myCurrent;
        if (current) v.accept("Current", PropertyConverter.export(current));
        String location = myLocation;
        if (location != null) v.accept("Location", PropertyConverter.export(location));
        String owner = myOwner;
        if (owner != null) v.accept("Owner", PropertyConverter.export(owner));
      }

      /**
       * Reads all eleven keys before calling any setter, then applies every one, so a missing key
       * resets its property. An empty map yields NO_NAME, every flag false, an empty property
       * list, version 0, and a null timestamp, location and owner.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> v) {
        String name = v.get("Name");
        String nameSurrogate = v.get("NameSurrogate");
        String nameScripted = v.get("NameScripted");
        String nameQuoted = v.get("NameQuoted");
        String outdated = v.get("Outdated");
        String properties = v.get("Properties");
        String introspectionVersion = v.get("IntrospectionVersion");
        String introspectionTimestamp = v.get("IntrospectionTimestamp");
        String current = v.get("Current");
        String location = v.get("Location");
        String owner = v.get("Owner");
        // Going through the setters means imported strings are nullized and imported lists are
        // copied exactly as with direct calls, so imported state obeys the same field rules.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        setLocation(location != null ? PropertyConverter.importString(location) : null);
        setOwner(owner != null ? PropertyConverter.importString(owner) : null);
      }

      /**
       * Twelve descriptors in alphabetical order, aligned index by index with the twelve
       * _DEFAULTS: NAME at index 4 pairs with NO_NAME, and PROPERTIES at index 10 with an empty
       * list. SUBSTITUTED is listed with default false, although exportProperties and
       * importProperties do not handle it.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OWNER, PROPERTIES, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};
      /**
       * Handed to LightSchema.META, which repeats the literal 3593L, so the two must change
       * together.
       */
      static final long _INTERNAL = 3593L;
      static final BasicMetaReference<SparkSchema, ?> @Nullable [] _REFERENCES = null;

      /**
       * Detached table holder. Comment, bucket count, row format serde, input and output formats
       * and drivers, location, serde properties and properties are fields; system, temporary and
       * autoCreated go through SparkGeneratedModelUtil. Keys, columns, foreign keys, indices and
       * checks are all the shared NullFamily here, and the attached Table provides real key,
       * column and foreign key families.
       */
      static final class LightTable extends LightBaseRegularNamedElement implements SparkTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SparkTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }

        /**
         * KEY, COLUMN, FOREIGN_KEY is the order of the child metas in LightTable.META and of the
         * families in the attached Table.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.FOREIGN_KEY);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * Indices and checks are NullFamily for detached and attached tables alike; tables in this
         * model have no index or check family.
         */
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SparkTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        /**
         * Naming, identity, predecessors and surrogacy are computed by SparkGeneratedModelUtil
         * from this holder, not stored in it.
         */
        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override @NotNull public boolean isElementSurrogate() {return SparkGeneratedModelUtil.isElementSurrogate(this);}
        public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder(this);}
        @Override public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity(this, includingSurrogate);}
        public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
        /**
         * System and temporary are not fields here: both reads and writes go to
         * SparkGeneratedModelUtil, so neither is part of this holder's export or import.
         */
        @Override public boolean isSystem() {return SparkGeneratedModelUtil.isSystem(this);}
        @Override public void setSystem(boolean system) {SparkGeneratedModelUtil.setSystem(this, system);}
        @Override public boolean isTemporary() {return SparkGeneratedModelUtil.isTemporary(this); }
        @Override public void setTemporary(boolean temporary) {SparkGeneratedModelUtil.setTemporary(this, temporary);}
        @Override public boolean isAutoCreated() { return SparkGeneratedModelUtil.getAutoCreated(this); }
        /**
         * Nullized on set, so an empty comment is stored and exported as absent.
         */
        private @Nullable String myComment = null;
        @Override public @Nullable String getComment() {return myComment;}
        @Override public void setComment(@Nullable String v) {myComment = StringUtil.nullize(v);}
        /**
         * 0 is the default: export writes BucketsNum only when it is non-zero, and import falls
         * back to 0 when the key is missing.
         */
        private int myBucketsNum = 0;
        @Override public int getBucketsNum() {return myBucketsNum;}
        @Override public void setBucketsNum(int v) {myBucketsNum = v;}
        /**
         * The six string fields from here to location (row format serde, input and output format,
         * input and output driver, location) are all nullized on set and exported only when
         * non-null.
         */
        private @Nullable String myRowFormatSerde = null;
        @Override public @Nullable String getRowFormatSerde() {return myRowFormatSerde;}
        @Override public void setRowFormatSerde(@Nullable String v) {myRowFormatSerde = StringUtil.nullize(v);}
        /**
         * Serde properties follow the same list rule as properties: an immutable copy on set, the
         * empty list for null, and no export while empty.
         */
        private @NotNull List<NameValue> mySerdeProperties = Collections.emptyList();
        @Override public @NotNull List<NameValue> getSerdeProperties() {return mySerdeProperties;}
        @Override public void setSerdeProperties(@Nullable List<NameValue> v) { mySerdeProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
        @Override public void setSerdeProperties(NameValue... v) {setSerdeProperties(Arrays.asList(v));}
        private @Nullable String myInputFormat = null;
        @Override public @Nullable String getInputFormat() {return myInputFormat;}
        @Override public void setInputFormat(@Nullable String v) {myInputFormat = StringUtil.nullize(v);}
        private @Nullable String myOutputFormat = null;
        @Override public @Nullable String getOutputFormat() {return myOutputFormat;}
        @Override public void setOutputFormat(@Nullable String v) {myOutputFormat = StringUtil.nullize(v);}
        private @Nullable String myInputDriver = null;
        @Override public @Nullable String getInputDriver() {return myInputDriver;}
        @Override public void setInputDriver(@Nullable String v) {myInputDriver = StringUtil.nullize(v);}
        private @Nullable String myOutputDriver = null;
        @Override public @Nullable String getOutputDriver() {return myOutputDriver;}
        @Override public void setOutputDriver(@Nullable String v) {myOutputDriver = StringUtil.nullize(v);}
        private @Nullable String myLocation = null;
        @Override public @Nullable String getLocation() {return myLocation;}
        @Override public void setLocation(@Nullable String v) {myLocation = StringUtil.nullize(v);}
        /**
         * Second NameValue list with the same copy-on-set rule; it is exported under Properties,
         * separately from SerdeProperties.
         */
        private @NotNull List<NameValue> myProperties = Collections.emptyList();
        @Override public @NotNull List<NameValue> getProperties() {return myProperties;}
        @Override public void setProperties(@Nullable List<NameValue> v) { myProperties = v != null ? ImmutableList.copyOf(v) : Collections.emptyList();}
        @Override public void setProperties(NameValue... v) {setProperties(Arrays.asList(v));}
        public boolean hasChildren() {return false;}

        /**
         * Writes up to fifteen entries, each only when it differs from its default: Name, the
         * three name flags, Comment, Outdated, BucketsNum, RowFormatSerde, SerdeProperties,
         * InputFormat, OutputFormat, InputDriver, OutputDriver, Location, Properties. A table
         * named events with BucketsNum 8 and nothing else set exports exactly Name and BucketsNum.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> v) {
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME)) v.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) v.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) v.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) v.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) v.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated) v.accept("Outdated", PropertyConverter.export(outdated));
          int bucketsNum = myBucketsNum;
          if (bucketsNum != 0) v.accept("BucketsNum", PropertyConverter.export(bucketsNum));
          String rowFormatSerde = myRowFormatSerde;
          if (rowFormatSerde != null) v.accept("RowFormatSerde", PropertyConverter.export(rowFormatSerde));
          List<NameValue> serdeProperties = mySerdeProperties;
          if (!serdeProperties.isEmpty()) v.accept("SerdeProperties", PropertyConverter.exportListOfNameValue(serdeProperties));
          String inputFormat = myInputFormat;
          if (inputFormat != null) v.accept("InputFormat", PropertyConverter.export(inputFormat));
          String outputFormat = myOutputFormat;
          if (outputFormat != null) v.accept("OutputFormat", PropertyConverter.export(outputFormat));
          String inputDriver = myInputDriver;
          if (inputDriver != null) v.accept("InputDriver", PropertyConverter.export(inputDriver));
          String outputDriver = myOutputDriver;
          if (outputDriver != null) v.accept("OutputDriver", PropertyConverter.export(outputDriver));
          String location = myLocation;
          if (location != null) v.accept("Location", PropertyConverter.export(location));
          List<NameValue> properties = myProperties;
          if (!properties.isEmpty()) v.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        }
      

        /**
         * Detached table column holder. Position, comment, Hive column type, sorting and data type
         * are fields. Auto-increment, sequence identity, not-null, default expression and computed
         * are delegated to SparkGeneratedModelUtil and are not exported here.
         */
        static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements SparkTableColumn {

          /**
           * Like every detached holder, the column has no parent, parent family or database;
           * getSchema further down also returns null.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SparkTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          /**
           * Columns are leaves: they have no child kinds and no families.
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
            return SparkGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          /**
           * Auto-increment and the other delegated column attributes are kept or computed by
           * SparkGeneratedModelUtil for this holder, not held in fields.
           */
          @Override
          public boolean isAutoInc() {
            return SparkGeneratedModelUtil.isAutoInc(this);
          }
          @Override
          public void setAutoInc(boolean autoInc) {
            SparkGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return SparkGeneratedModelUtil.getSequenceIdentity(this);
          }
          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            SparkGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isNotNull() {
            return SparkGeneratedModelUtil.isNotNull(this);
          }
          @Override
          public void setNotNull(boolean notNull) {
            SparkGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return SparkGeneratedModelUtil.getDefaultExpression(this);
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SparkGeneratedModelUtil.isComputed(this);
          }
          @Override
          public void setComputed(boolean computed) {
            SparkGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SparkGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Stored as a short with default 0. A column at position 0 exports no Position, and
           * import restores (short) 0 when the key is missing.
           */
          private short myPosition = (short) 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(short position) {
            this.myPosition = position;
          }

          /**
           * Nullized on set; export writes Comment only when it is non-null.
           */
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            this.myComment = StringUtil.nullize(comment);
          }

          /**
           * HiveTableColumnType.REGULAR is the default: export writes Type only for other values,
           * and import falls back to REGULAR.
           */
          @NotNull
          private HiveTableColumnType myType = HiveTableColumnType.REGULAR;
          @Override
          @NotNull
          public HiveTableColumnType getType() {
            return myType;
          }
          @Override
          public void setType(@NotNull HiveTableColumnType type) {
            this.myType = type;
          }

          /**
           * HiveTableColumnSortingOrder.NONE is the default, used the same way in export, import
           * and _DEFAULTS.
           */
          @NotNull
          private HiveTableColumnSortingOrder mySorting = HiveTableColumnSortingOrder.NONE;
          @Override
          @NotNull
          public HiveTableColumnSortingOrder getSorting() {
            return mySorting;
          }
          @Override
          public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
            this.mySorting = sorting;
          }

          /**
           * Starts as ModelConsts.NO_DATA_TYPE, the marker that export treats as having no data
           * type and that import restores when DataType is missing.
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
            this.myDataType = dataType;
          }

          /**
           * Order: Position, Name, NameSurrogate, NameScripted, NameQuoted, Comment, Outdated,
           * Type, Sorting, DataType, each skipped at its default. A column at position 2 named id,
           * with type REGULAR, sorting NONE and no data type, exports only Position and Name.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            final short position = this.myPosition;
            if (position != (short) 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }

            final String name = getName();
            if (name != null && !(SparkImplModel.eq(name, ModelConsts.NO_NAME))) {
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

            final String comment = this.myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            final HiveTableColumnType type = this.myType;
            // Type and sorting are compared with eq against their defaults, so only a type other
            // than REGULAR or a sorting other than NONE produces an entry.
            if (type != null && !(SparkImplModel.eq(type, HiveTableColumnType.REGULAR))) {
              consumer.accept("Type", PropertyConverter.export(type));
            }

            final HiveTableColumnSortingOrder sorting = this.mySorting;
            if (sorting != null && !(SparkImplModel.eq(sorting, HiveTableColumnSortingOrder.NONE))) {
              consumer.accept("Sorting", PropertyConverter.export(sorting));
            }

            final DataType dataType = this.myDataType;
            if (dataType != null && !(SparkImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }

          /**
           * Type and Sorting are decoded with HiveBasePropertyConverter and every other key with
           * PropertyConverter. Each missing key resets its property to the value listed in
           * _DEFAULTS.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String type = _properties.get("Type");
            final String sorting = _properties.get("Sorting");
            final String dataType = _properties.get("DataType");

            // Setters run in the order the keys were read, and each missing key takes the fallback
            // in the second branch of its conditional.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setType(type != null ? HiveBasePropertyConverter.importHiveTableColumnType(type) : HiveTableColumnType.REGULAR);
            setSorting(sorting != null ? HiveBasePropertyConverter.importHiveTableColumnSortingOrder(sorting) : HiveTableColumnSortingOrder.NONE);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public SparkSchema getSchema() {
            return null;
          }

          /**
           * Ten descriptors in alphabetical order, aligned with ten defaults: POSITION at index 7
           * pairs with (short) 0, SORTING at 8 with NONE, and TYPE at 9 with REGULAR.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION, SORTING, TYPE};

          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short) 0, HiveTableColumnSortingOrder.NONE, HiveTableColumnType.REGULAR};

          /**
           * META below passes the literal 12L, the same value, so the two must change together.
           */
          static final long _INTERNAL = 12;

          static final BasicMetaReference<SparkTableColumn, ?> @Nullable [] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * Column meta: the factory LightTableColumn::new builds detached holders, and there are
           * no child metas. The raw casts let the generic arrays reach the raw constructor. It
           * reads _PROPERTIES, _REFERENCES and _DEFAULTS declared above; Java initializes static
           * fields in source order, so moving META above them would pass nulls.
           */
          static BasicMetaObject<SparkTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, SparkTableColumn.class, LightTableColumn::new, (BasicMetaProperty[]) LightTableColumn._PROPERTIES, (BasicMetaReference[]) LightTableColumn._REFERENCES, LightTableColumn._DEFAULTS, 12L, (BasicMetaObject[]) null);

          /**
           * Returns the shared static META, so every column holder reports the same descriptor.
           */
          @Override
          @NotNull
          public BasicMetaObject<SparkTableColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Key holder for tables. Behavior and the static arrays come from LightKeyBase, and
         * LightKey._PROPERTIES, _REFERENCES and _DEFAULTS resolve to those inherited statics. Only
         * META belongs to this class; it is registered as a child of LightTable.META.
         */
        static final class LightKey extends LightKeyBase implements SparkKey {

          /**
           * Passes 2L, the value of LightKeyBase._INTERNAL; UNDERLYING_INDEX_REF reaches this meta
           * through the inherited _REFERENCES.
           */
          static BasicMetaObject<SparkKey> META = new BasicMetaObject(ObjectKind.KEY, SparkKey.class, LightKey::new, (BasicMetaProperty[]) LightKey._PROPERTIES, (BasicMetaReference[]) LightKey._REFERENCES, LightKey._DEFAULTS, 2L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<SparkKey> getMetaObject() {
            return META;
          }
        }

        /**
         * Reads fifteen keys and applies them through the setters, so missing keys reset to
         * defaults. A map holding only Name=orders leaves BucketsNum 0, both NameValue lists empty
         * and every string property null.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");

          final String comment = _properties.get("Comment");
          final String outdated = _properties.get("Outdated");

          final String bucketsNum = _properties.get("BucketsNum");
          final String rowFormatSerde = _properties.get("RowFormatSerde");
          final String serdeProperties = _properties.get("SerdeProperties");
          final String inputFormat = _properties.get("InputFormat");
          final String outputFormat = _properties.get("OutputFormat");
          final String inputDriver = _properties.get("InputDriver");
          final String outputDriver = _properties.get("OutputDriver");
          final String location = _properties.get("Location");
          final String properties = _properties.get("Properties");

          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // importInt parses BucketsNum; the 0 fallback matches the field initializer and
          // _DEFAULTS.
          setBucketsNum(bucketsNum != null ? PropertyConverter.importInt(bucketsNum) : 0);
          setRowFormatSerde(rowFormatSerde != null ? PropertyConverter.importString(rowFormatSerde) : null);
          setSerdeProperties(serdeProperties != null ? PropertyConverter.importListOfNameValue(serdeProperties) : Collections.emptyList());
          setInputFormat(inputFormat != null ? PropertyConverter.importString(inputFormat) : null);
          setOutputFormat(outputFormat != null ? PropertyConverter.importString(outputFormat) : null);
          setInputDriver(inputDriver != null ? PropertyConverter.importString(inputDriver) : null);
          setOutputDriver(outputDriver != null ? PropertyConverter.importString(outputDriver) : null);
          setLocation(location != null ? PropertyConverter.importString(location) : null);
          setProperties(properties != null ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        }

        /**
         * Fifteen descriptors in alphabetical order, aligned with _DEFAULTS: BUCKETS_NUM at index
         * 0 pairs with 0, NAME at 5 with NO_NAME, and PROPERTIES at 12 and SERDE_PROPERTIES at 14
         * with empty lists.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{BUCKETS_NUM, COMMENT, INPUT_DRIVER, INPUT_FORMAT, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OUTPUT_DRIVER, OUTPUT_FORMAT, PROPERTIES, ROW_FORMAT_SERDE, SERDE_PROPERTIES};

        static final Object[] _DEFAULTS = new Object[]{0, null, null, null, null, ModelConsts.NO_NAME, false, false, false, false, null, null, Collections.emptyList(), null, Collections.emptyList()};

        /**
         * The table meta passes the literal 32L, the same value.
         */
        static final long _INTERNAL = 32;

        static final BasicMetaReference<SparkTable, ?> @Nullable [] _REFERENCES = null;
      

        /**
         * Detached foreign key holder. Referenced schema, table and key names and the local column
         * names are fields. Comment, referenced column names, update and delete rules, disabled,
         * deferrable and initially deferred go through SparkGeneratedModelUtil and are not
         * exported here.
         */
        static final class LightForeignKey extends LightBaseRegularNamedElement implements SparkForeignKey {
          @Override
          @NotNull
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
          public ModNamingFamily<SparkForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SparkSchema getSchema() {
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
            return SparkGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SparkGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SparkGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Referenced column names are not stored on the holder; both accessors go to
           * SparkGeneratedModelUtil, unlike the local column names kept in myColNames.
           */
          @Override
          @NotNull
          public List<String> getRefColNames() {
            return SparkGeneratedModelUtil.getRefColNames(this);
          }

          @Override
          public void setRefColNames(@NotNull List<String> refColNames) {
            SparkGeneratedModelUtil.setRefColNames(this, refColNames);
          }

          /**
           * Varargs convenience that wraps the array with Arrays.asList and hands it to the list
           * setter.
           */
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * Update and delete cascade rules are read and written through SparkGeneratedModelUtil
           * rather than fields.
           */
          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            return SparkGeneratedModelUtil.getOnUpdate(this);
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            SparkGeneratedModelUtil.setOnUpdate(this, onUpdate);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            return SparkGeneratedModelUtil.getOnDelete(this);
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            SparkGeneratedModelUtil.setOnDelete(this, onDelete);
          }

          @Override
          public boolean isDisabled() {
            return SparkGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SparkGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return SparkGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SparkGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SparkGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SparkGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SparkGeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * The three referenced names are nullized on set, so an empty string is stored and
           * exported as absent; import restores null for any missing key.
           */
          @Nullable
          private String myRefSchemaName = null;

          @Override
          @Nullable
          public String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) {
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


          /**
           * Immutable copy, like the other lists; ColNames is written with exportListOfString only
           * when the list is non-empty.
           */
          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }


          public boolean hasChildren() {
            return false;
          }

          /**
           * Each block scopes its own value variable. Entries come out as Name, NameSurrogate,
           * NameScripted, NameQuoted, Outdated, RefSchemaName, RefTableName, RefKeyName, ColNames,
           * each only when non-default. A key named fk_a that references table b from local column
           * c exports Name, RefTableName and ColNames.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              final String value = getName();
              if (value != null && !eq(value, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameSurrogate();
              if (value)
                consumer.accept("NameSurrogate", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameScripted();
              if (value)
                consumer.accept("NameScripted", PropertyConverter.export(value));
            }
            {
              final boolean value = isNameQuoted();
              if (value)
                consumer.accept("NameQuoted", PropertyConverter.export(value));
            }
            {
              final boolean value = isOutdated();
              if (value)
                consumer.accept("Outdated", PropertyConverter.export(value));
            }
            final String REF_SCHEMA_NAME = myRefSchemaName;
            if (REF_SCHEMA_NAME != null)
              consumer.accept("RefSchemaName", PropertyConverter.export(REF_SCHEMA_NAME));
            final String REF_TABLE_NAME = myRefTableName;
            if (REF_TABLE_NAME != null)
              consumer.accept("RefTableName", PropertyConverter.export(REF_TABLE_NAME));
            final String REF_KEY_NAME = myRefKeyName;
            if (REF_KEY_NAME != null)
              consumer.accept("RefKeyName", PropertyConverter.export(REF_KEY_NAME));
            final List<String> COL_NAMES = myColNames;
            if (!COL_NAMES.isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(COL_NAMES));
          }

          /**
           * Nine keys; a missing key resets to NO_NAME, false, null or an empty column list.
           * ColNames is parsed with importListOfString, the counterpart of exportListOfString.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            final String nameValue = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String REF_SCHEMA_NAME = _properties.get("RefSchemaName");
            final String REF_TABLE_NAME = _properties.get("RefTableName");
            final String REF_KEY_NAME = _properties.get("RefKeyName");
            final String COL_NAMES = _properties.get("ColNames");
            setName(nameValue != null ? PropertyConverter.importString(nameValue) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setRefSchemaName(REF_SCHEMA_NAME != null ? PropertyConverter.importString(REF_SCHEMA_NAME) : null);
            setRefTableName(REF_TABLE_NAME != null ? PropertyConverter.importString(REF_TABLE_NAME) : null);
            setRefKeyName(REF_KEY_NAME != null ? PropertyConverter.importString(REF_KEY_NAME) : null);
            setColNames(COL_NAMES != null ? PropertyConverter.importListOfString(COL_NAMES) : Collections.emptyList());
          }

          /**
           * Nine descriptors aligned with nine defaults; COL_NAMES at index 0 pairs with the empty
           * list. The trailing commas are legal in Java array initializers and add no element.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME,};

          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null, null, null,};

          static final long _INTERNAL = 8L;

          static final BasicMetaReference<SparkForeignKey, ?>[] _REFERENCES = null;

          /**
           * Uses _INTERNAL directly rather than a repeated literal, and passes no child metas
           * because foreign keys are leaves.
           */
          static BasicMetaObject<SparkForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SparkForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);


          @Override
          @NotNull
          public BasicMetaObject<SparkForeignKey> getMetaObject() {
            return META;
          }
        }

        /**
         * Table meta with child metas in the order KEY, COLUMN, FOREIGN_KEY, matching
         * getFamilyKinds. It reads this class's _PROPERTIES, _REFERENCES and _DEFAULTS, all
         * declared earlier; static fields initialize in source order, so moving META above them
         * would hand nulls to the constructor.
         */
        static BasicMetaObject<SparkTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SparkTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 32L, new BasicMetaObject[] {
          LightKey.META,
          LightTableColumn.META,
          LightForeignKey.META,
        });


        @Override
        @NotNull
        public BasicMetaObject<SparkTable> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Detached view holder. Comment, source text length and properties are fields; invalid,
       * debug information, errors, system, temporary and autoCreated go through
       * SparkGeneratedModelUtil. The attached View holds real key and column families, while
       * indices, checks and foreign keys stay NullFamily.
       */
      static final class LightView extends LightBaseRegularNamedElement implements SparkView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<SparkView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }
      

        /**
         * KEY, COLUMN matches the child metas of LightView.META; views have no foreign key kind.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        /**
         * Typed with BasicModForeignKey rather than SparkForeignKey; the attached View also
         * returns NullFamily here.
         */
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SparkViewColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SparkGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Invalid, debug information and errors are kept by SparkGeneratedModelUtil, so export and
         * import of this holder do not touch them.
         */
        @Override
        public boolean isInvalid() {
          return SparkGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          SparkGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return SparkGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SparkGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SparkGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          SparkGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Varargs setErrors wraps the array and reuses the list setter.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return SparkGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          SparkGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return SparkGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          SparkGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return SparkGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Nullized on set; export writes Comment only while it is non-null.
         */
        @Nullable
        private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Plain int with default 0; SourceTextLength is written only when non-zero and read back
         * with importInt.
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
         * Immutable copy on set and the empty list for null, like the other NameValue lists.
         */
        @NotNull
        private List<NameValue> myProperties = Collections.emptyList();

        @Override
        public @NotNull List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(@Nullable List<NameValue> properties) {
          myProperties = properties != null ? ImmutableList.copyOf(properties) : Collections.emptyList();
        }

        @Override
        public void setProperties(NameValue ... properties) {
          setProperties(Arrays.asList(properties));
        }

        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _exporter) {
          String _name = getName();
          if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _exporter.accept("Name", PropertyConverter.export(_name));
          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) _exporter.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          boolean _nameScripted = isNameScripted();
          if (_nameScripted) _exporter.accept("NameScripted", PropertyConverter.export(_nameScripted));
          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) _exporter.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          String _comment = myComment;
          if (_comment != null) _exporter.accept("Comment", PropertyConverter.export(_comment));
          boolean _outdated = isOutdated();
          if (_outdated) _exporter.accept("Outdated", PropertyConverter.export(_outdated));
          // A view named v1 whose only other non-default value is a source text length of 120
          // exports exactly Name and SourceTextLength.
          int _sourceTextLength = mySourceTextLength;
          if (_sourceTextLength != 0) _exporter.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
          List<NameValue> _properties = myProperties;
          if (!_properties.isEmpty()) _exporter.accept("Properties", PropertyConverter.exportListOfNameValue(_properties));
        }

        // Missing keys reset the property to its default value.
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          // Named _properties2 because the parameter already takes the name _properties; it holds
          // the Properties entry.
          String _properties2 = _properties.get("Properties");
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setProperties(_properties2 != null ? PropertyConverter.importListOfNameValue(_properties2) : Collections.emptyList());
        }

        /**
         * Eight descriptors aligned with eight defaults: COMMENT pairs with null, NAME with
         * NO_NAME, PROPERTIES with an empty list, and SOURCE_TEXT_LENGTH with 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PROPERTIES,
          SOURCE_TEXT_LENGTH,
        };
        static final Object[] _DEFAULTS = {
          null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0
        };
        /**
         * 0B101 is binary for 5, the value LightView.META passes as 5L.
         */
        static final long _INTERNAL = 0B101;
        static final BasicMetaReference<SparkView, ?>[] _REFERENCES = null;

        /**
         * Key holder for views. It is identical to the table's LightKey, except that its META is
         * registered under LightView.META; both inherit LightKeyBase's static arrays.
         */
        static final class LightKey extends LightKeyBase implements SparkKey {

          /**
           * 0B10 is 2, matching LightKeyBase._INTERNAL and the table key meta.
           */
          static BasicMetaObject<SparkKey> META = new BasicMetaObject<>(ObjectKind.KEY, SparkKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 0B10, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<SparkKey> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Detached view column holder. Position and data type are fields; comment, not-null,
         * default expression, computed and autoCreated go through SparkGeneratedModelUtil. Unlike
         * a table column, it has no Hive type or sorting and does not export Comment.
         */
        static final class LightViewColumn extends LightBaseRegularNamedElement implements SparkViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SparkViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SparkSchema getSchema() {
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
            return SparkGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SparkGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SparkGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SparkGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SparkGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SparkGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SparkGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SparkGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SparkGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return SparkGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            SparkGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return SparkGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SparkGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SparkGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SparkGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Short with default 0; Position is written only when non-zero.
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

          /**
           * Defaults to the NO_DATA_TYPE marker, which export compares with eq and skips.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Order: Position, Name, NameSurrogate, NameScripted, NameQuoted, Outdated, DataType. A
           * column at position 1 named total with no data type exports Position and Name only.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (myPosition != 0) {
              consumer.accept("Position", PropertyConverter.export(myPosition));
            }
            String name = getName();
            if (name != null && !SparkImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Each flag is read twice, once for the test and once for the value. The value written
            // is always true, because the branch runs only when the flag is set.
            if (isNameSurrogate()) {
              consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            }
            if (isNameScripted()) {
              consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            }
            if (isNameQuoted()) {
              consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            }
            if (isOutdated()) {
              consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            }
            DataType dataType = myDataType;
            if (dataType != null && !SparkImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }

          /**
           * Seven keys; missing ones reset to 0, NO_NAME, false or NO_DATA_TYPE, matching
           * _DEFAULTS.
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
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }

          /**
           * Seven descriptors aligned with seven defaults: DATA_TYPE at index 0 pairs with
           * NO_DATA_TYPE, and POSITION at index 6 with (short) 0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final BasicMetaReference<SparkViewColumn,?>[] _REFERENCES = null;
          /**
           * 3, the value META receives through _INTERNAL.
           */
          static final long _INTERNAL = 3;
          /**
           * Leaf column meta with no children (a null array); the factory LightViewColumn::new
           * builds detached view columns. It reads the arrays declared above it.
           */
          static BasicMetaObject<SparkViewColumn> META = new BasicMetaObject<SparkViewColumn>(ObjectKind.COLUMN, SparkViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,null);

          @Override
          public @NotNull BasicMetaObject<SparkViewColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * View meta whose children are this class's LightKey.META and LightViewColumn.META, in the
         * KEY, COLUMN order of getFamilyKinds; 5L repeats the value of _INTERNAL (0B101).
         */
        static BasicMetaObject<SparkView> META = new BasicMetaObject<SparkView>(ObjectKind.VIEW, SparkView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 5L,new BasicMetaObject<?>[]{ LightKey.META, LightViewColumn.META });

        @Override
        public @NotNull BasicMetaObject<SparkView> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Detached routine holder. Only source text length is a field; comment, invalid, debug
       * information, errors, routine kind, deterministic and autoCreated go through
       * SparkGeneratedModelUtil. ARGUMENT is its single child kind, and the attached Function
       * supplies a real family for it.
       */
      static final class LightFunction extends LightBaseRegularNamedElement implements SparkFunction {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SparkFunction> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Routines hold arguments only; the attached Function keeps them in a positioning
          // family.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * The raw cast lets the shared NullFamily stand in for the argument family on a detached
         * routine.
         */
        @Override
        public @NotNull ModPositioningNamingFamily<SparkArgument> getArguments() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SparkGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SparkGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SparkGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return SparkGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          SparkGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return SparkGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SparkGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SparkGeneratedModelUtil.getErrors(this);
        }
      

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        SparkGeneratedModelUtil.setErrors(this, errors);
      }

      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      /**
       * Routine kind and determinism live in SparkGeneratedModelUtil, so export and import leave
       * them alone.
       */
      @Override
      public @NotNull DasRoutine.Kind getRoutineKind() {
        return SparkGeneratedModelUtil.getRoutineKind(this);
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind kind) {
        SparkGeneratedModelUtil.setRoutineKind(this, kind);
      }

      @Override
      public boolean isDeterministic() {
        return SparkGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        SparkGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isAutoCreated() {
        return SparkGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Default 0; exported as SourceTextLength only when non-zero.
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

      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes at most six entries: Name, the three name flags, Outdated and SourceTextLength,
       * each only when non-default. A routine named f with a source length of 40 exports Name and
       * SourceTextLength.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String NAME = getName();
        if (NAME != null && !eq(NAME, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(NAME));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = mySourceTextLength;
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
      }

      /**
       * Six keys; missing ones reset to NO_NAME, false or 0.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String importedNAME = properties.get("Name");
        String importedNameSurrogate = properties.get("NameSurrogate");
        String importedNameScripted = properties.get("NameScripted");
        String importedNameQuoted = properties.get("NameQuoted");
        String importedOutdated = properties.get("Outdated");
        String importedSourceTextLength = properties.get("SourceTextLength");

        setName(importedNAME != null ? PropertyConverter.importString(importedNAME): ModelConsts.NO_NAME);
        setNameSurrogate(importedNameSurrogate != null ? PropertyConverter.importBoolean(importedNameSurrogate): false);
        setNameScripted(importedNameScripted != null ? PropertyConverter.importBoolean(importedNameScripted): false);
        setNameQuoted(importedNameQuoted != null ? PropertyConverter.importBoolean(importedNameQuoted): false);
        setOutdated(importedOutdated != null ? PropertyConverter.importBoolean(importedOutdated): false);
        setSourceTextLength(importedSourceTextLength != null ? PropertyConverter.importInt(importedSourceTextLength): 0);
      }

      /**
       * The [] after the field name is Java's C-style array declarator and means the same as
       * placing it on the type. Six descriptors are aligned with six defaults, and
       * SOURCE_TEXT_LENGTH pairs with 0.
       */
      static final BasicMetaProperty<?> _PROPERTIES[] = { LightFunction.NAME, LightFunction.NAME_QUOTED, LightFunction.NAME_SCRIPTED, LightFunction.NAME_SURROGATE, LightFunction.OUTDATED, LightFunction.SOURCE_TEXT_LENGTH, };
      static final Object _DEFAULTS[] = { ModelConsts.NO_NAME, false, false, false, false, 0, };
      /**
       * 0b11 is 3; the routine meta passes _INTERNAL itself.
       */
      static final long _INTERNAL = 0b11;
      static final BasicMetaReference<SparkFunction, ?> _REFERENCES[] = null;

      /**
       * Detached argument holder. Position, direction and data type are fields; comment, not-null,
       * default expression and autoCreated go through SparkGeneratedModelUtil.
       */
      static final class LightArgument extends LightBaseRegularNamedElement implements SparkArgument {

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ARGUMENT;
        }

        @Override
        public @Nullable Function getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<SparkArgument> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SparkSchema getSchema() {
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
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SparkGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SparkGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String v) {
          SparkGeneratedModelUtil.setComment(this, v);
        }

        @Override
        public boolean isNotNull() {
          return SparkGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean v) {
          SparkGeneratedModelUtil.setNotNull(this, v);
        }

        @Override
        public @Nullable String getDefaultExpression() {
          return SparkGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String v) {
          SparkGeneratedModelUtil.setDefaultExpression(this, v);
        }

        @Override
        public boolean isAutoCreated() {
          return SparkGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Default 0; Position is exported only when non-zero.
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

        /**
         * ArgumentDirection.IN is the default: export writes ArgumentDirection only for other
         * directions, and import falls back to IN.
         */
        private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

        @Override
        public @NotNull ArgumentDirection getArgumentDirection() {
          return myArgumentDirection;
        }

        @Override
        public void setArgumentDirection(@NotNull ArgumentDirection direction) {
          myArgumentDirection = direction;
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

        public boolean hasChildren() {
          return false;
        }

        /**
         * Order: Position, Name, the name flags, Outdated, ArgumentDirection, DataType. An
         * argument at position 1 named x, with a direction other than IN and no data type, exports
         * Position, Name and ArgumentDirection.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          short position = myPosition;
          if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
          String NAME = getName();
          if (NAME != null && !eq(NAME, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(NAME));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          ArgumentDirection argumentDirection = myArgumentDirection;
          if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          DataType dataType = myDataType;
          if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
        }

        /**
         * Eight keys; ArgumentDirection is decoded with importArgumentDirection, and each missing
         * key resets to the default listed in _DEFAULTS.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
          String importedPosition = properties.get("Position");
          String importedNAME = properties.get("Name");
          String importedNameSurrogate = properties.get("NameSurrogate");
          String importedNameScripted = properties.get("NameScripted");
          String importedNameQuoted = properties.get("NameQuoted");
          String importedOutdated = properties.get("Outdated");
          String importedArgumentDirection = properties.get("ArgumentDirection");
          String importedDataType = properties.get("DataType");

          setPosition(importedPosition != null ? PropertyConverter.importShort(importedPosition): (short)0);
          setName(importedNAME != null ? PropertyConverter.importString(importedNAME): ModelConsts.NO_NAME);
          setNameSurrogate(importedNameSurrogate != null ? PropertyConverter.importBoolean(importedNameSurrogate): false);
          setNameScripted(importedNameScripted != null ? PropertyConverter.importBoolean(importedNameScripted): false);
          setNameQuoted(importedNameQuoted != null ? PropertyConverter.importBoolean(importedNameQuoted): false);
          setOutdated(importedOutdated != null ? PropertyConverter.importBoolean(importedOutdated): false);
          setArgumentDirection(importedArgumentDirection != null ? PropertyConverter.importArgumentDirection(importedArgumentDirection): ArgumentDirection.IN);
          setDataType(importedDataType != null ? PropertyConverter.importDataType(importedDataType): ModelConsts.NO_DATA_TYPE);
        }

        /**
         * Eight descriptors aligned with eight defaults: ARGUMENT_DIRECTION at index 0 pairs with
         * IN, DATA_TYPE at 1 with NO_DATA_TYPE, and POSITION at 7 with (short) 0.
         */
        static final BasicMetaProperty<?> _PROPERTIES[] = { LightArgument.ARGUMENT_DIRECTION, LightArgument.DATA_TYPE, LightArgument.NAME, LightArgument.NAME_QUOTED, LightArgument.NAME_SCRIPTED, LightArgument.NAME_SURROGATE, LightArgument.OUTDATED, LightArgument.POSITION, };
        static final Object _DEFAULTS[] = { ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0, };
        static final long _INTERNAL = 0b11;
        static final BasicMetaReference<SparkArgument, ?> _REFERENCES[] = null;
        /**
         * Leaf meta for arguments: no child metas, the factory LightArgument::new, and _INTERNAL
         * passed directly.
         */
        static BasicMetaObject<SparkArgument> META =
          new BasicMetaObject<>(
            ObjectKind.ARGUMENT, SparkArgument.class,
            LightArgument::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS, _INTERNAL, null);

        @Override
        public @NotNull BasicMetaObject<SparkArgument> getMetaObject() {
          return META;
        }
      } // LightArgument

      /**
       * Routine meta with LightArgument.META as its only child, matching getFamilyKinds.
       */
      static BasicMetaObject<SparkFunction> META =
        new BasicMetaObject<>(
          ObjectKind.ROUTINE, SparkFunction.class,
          LightFunction::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS, _INTERNAL, new BasicMetaObject[] { LightArgument.META });

      @Override
      public @NotNull BasicMetaObject<SparkFunction> getMetaObject() {
        return META;
      }
      }
    

      /**
       * Schema meta whose children are the table, view and routine metas, in the TABLE, VIEW,
       * ROUTINE order of getFamilyKinds; 3593L repeats _INTERNAL.
       */
      static BasicMetaObject<SparkSchema> META =
              new BasicMetaObject<SparkSchema>(ObjectKind.SCHEMA, SparkSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 3593L,
                  new BasicMetaObject<?>[] { LightTable.META, LightView.META, LightFunction.META });

      @NotNull
      @Override
      public BasicMetaObject<SparkSchema> getMetaObject() {
        return META;
      }
    }
  

    /**
     * The detached root reports LightRoot.META, the same object the attached Root returns from its
     * own getMetaObject.
     */
    @NotNull
    @Override
    public BasicMetaObject<SparkRoot> getMetaObject() {
      return META;
    }

    /**
     * Top of the descriptor tree and the root passed to SparkImplModel.META; 0x7 equals _INTERNAL
     * (7L), and LightSchema.META is its single child. It sits after _PROPERTIES, _REFERENCES and
     * _DEFAULTS, which it reads during static initialization.
     */
    static BasicMetaObject<SparkRoot> META =
            new BasicMetaObject<SparkRoot>(ObjectKind.ROOT, SparkRoot.class, LightRoot::new, LightRoot._PROPERTIES, LightRoot._REFERENCES, LightRoot._DEFAULTS, 0x7,
                new BasicMetaObject<?>[] { LightSchema.META });
  }

  /**
   * Every instance returns the same static META, so all Spark models share one descriptor tree.
   */
  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Created together with the model and never replaced, since the field is final. The Root
   * constructor builds an empty schema family, so getRoot always has a root to return.
   */
  private final Root myRoot = new Root(this);

  @Override
  @NotNull
  public SparkRoot getRoot() {
    return myRoot;
  }

  /**
   * Shared detached key holder for table and view keys. Primary and column names are fields, while
   * comment, underlying index name, disabled and the deferral flags go through
   * SparkGeneratedModelUtil. The static arrays are declared here, so both LightKey subclasses
   * export, import and describe keys identically.
   */
  abstract static class LightKeyBase extends LightBaseRegularNamedElement implements SparkKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    /**
     * Typed as SparkLikeTable because both Table and View build key families; the detached holder
     * still has no parent.
     */
    @Override
    public @Nullable SparkLikeTable getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<SparkKey> getParentFamily() {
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

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      SparkGeneratedModelUtil.setComment(this, value);
    }

    /**
     * Underlying index name is not a field; it is read and written through SparkGeneratedModelUtil
     * and is not exported.
     */
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return SparkGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String value) {
      SparkGeneratedModelUtil.setUnderlyingIndexName(this, value);
    }

    @Override
    public boolean isDisabled() {
      return SparkGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      SparkGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return SparkGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      SparkGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SparkGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      SparkGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }


    /**
     * Default false; Primary is exported only when true.
     */
    private boolean myPrimary = false;

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    @Override
    public void setPrimary(boolean value) {
      myPrimary = value;
    }

    /**
     * Immutable copy on set and the empty list for null; ColNames is exported only when non-empty.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    /**
     * The detached key resolves no index and returns null; the attached Key asks
     * SparkGeneratedModelUtil.getUnderlyingIndex instead.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return null;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Seven descriptors aligned with seven defaults: COL_NAMES at index 0 pairs with the empty
     * list, NAME at 1 with NO_NAME, and PRIMARY at 6 with false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightKeyBase.COL_NAMES, LightKeyBase.NAME, LightKeyBase.NAME_QUOTED, LightKeyBase.NAME_SCRIPTED, LightKeyBase.NAME_SURROGATE,
      LightKeyBase.OUTDATED, LightKeyBase.PRIMARY
    };
    static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false};
    static final long _INTERNAL = 2L;
    /**
     * The only non-null _REFERENCES in this model: keys declare UNDERLYING_INDEX_REF, which both
     * LightKey metas pick up by inheritance.
     */
    static final BasicMetaReference<SparkKey, ?>[] _REFERENCES = new BasicMetaReference[]{LightKeyBase.UNDERLYING_INDEX_REF};

    /**
     * Order: Name, the three name flags, Outdated, Primary, ColNames. A primary key named pk on
     * columns a and b exports Name, Primary and ColNames.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      if (name != null && !SparkImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      boolean primary = myPrimary;
      if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
      List<String> colNames = myColNames;
      if (!colNames.isEmpty())
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    /**
     * Seven keys; missing ones reset to NO_NAME, false or an empty column list, with ColNames
     * parsed by importListOfString.
     */
    public void importProperties(@NotNull Map<String, String> _properties) {
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String outdated = _properties.get("Outdated");
      String primary = _properties.get("Primary");
      String colNames = _properties.get("ColNames");
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
    }
  }


  /**
   * Attached root. It owns the schema family, exposes the model, and forwards stored properties,
   * export and import to a SparkRoot delegate. Casing, current and substituted are fixed exactly
   * as in LightRoot, and getMetaObject returns LightRoot.META.
   */
  static final class Root extends BaseRoot<SparkRoot> implements SparkRoot {
    /**
     * Back link to the owning model, set in the constructor and returned by getModel; attached
     * elements reach the model through their parents up to here.
     */
    SparkImplModel myModel;

    /**
     * The root's only child family. Schema::new wraps each schema delegate in an attached Schema
     * whose parent family is this one.
     */
    private final BaseModel.BaseNamingFamily<? extends SparkSchema, Schema> mySchemas;

    /**
     * Built from the model's myRoot initializer. The schema family receives this root as its owner
     * argument, and Schema.getParent later casts that owner back to Root.
     */
    private Root(@NotNull final SparkImplModel model) {
      super();
      myModel = model;
      mySchemas = new BaseModel.BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Nullable
    @Override
    public BaseModel.BaseSingletonFamily<SparkRoot, Root> getParentFamily() {
      return null;
    }

    /**
     * Answers with getParent, just as the other wrappers answer getDasParent with their owning
     * element.
     */
    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import are forwarded in full to the delegate, so the exported keys and defaults
     * are those of the delegate's implementation.
     */
    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      ((SparkRoot)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      ((SparkRoot)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public SparkImplModel getModel() {
      return myModel;
    }

    /**
     * Child lookup by kind is left to SparkGeneratedModelUtil; getChildren below returns every
     * child of every family.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    /**
     * A one-element list holding mySchemas, matching the SCHEMA entry of getFamilyKinds.
     */
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    /**
     * True as soon as one schema exists; the schema family alone decides it.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    /**
     * Flattens the families, in getFamilies order, into one iterable; for the root that is just
     * the schemas.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Naming and identity of the attached root are computed by SparkGeneratedModelUtil from the
     * wrapper, not the delegate.
     */
    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Same fixed values as LightRoot: never substituted, always current, casing LOWER/EXACT, and
     * setters that store nothing.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(final boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(final boolean current) {
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }

    public void setDefaultCasing(@NotNull final Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * The root is its own database, matching LightRoot.getDatabase.
     */
    @NotNull
    @Override
    public Root getDatabase() {
      return this;
    }

    /**
     * Returns LightRoot.META through the raw BasicMetaObject type; it is the same descriptor the
     * detached root reports.
     */
    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SparkSchema> getSchemas() {
      return mySchemas;
    }

    /**
     * Maps SCHEMA to the schema family and every other kind to null, so callers must handle null
     * for kinds the root does not own.
     */
    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Outdated lives on the delegate; the wrapper keeps no copy.
     */
    @Override
    public boolean isOutdated() {
      return ((SparkRoot)myDelegate).isOutdated();
    }

    /**
     * Returns early on an unchanged value, so modifying(true) runs only for a real change and
     * always before the delegate is written.
     */
    @Override
    public void setOutdated(final boolean outdated) {
      if (((SparkRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((SparkRoot)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return ((SparkRoot)myDelegate).getServerVersion();
    }

    /**
     * Uses eq because the old and new version may each be null, then follows the same
     * modifying-then-write order.
     */
    @Override
    public void setServerVersion(@Nullable final Version serverVersion) {
      if (eq(((SparkRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((SparkRoot)myDelegate).setServerVersion(serverVersion);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return ((SparkRoot)myDelegate).getDbms();
    }

    /**
     * Uses equals on the delegate's dbms, which is annotated not-null, and writes only when it
     * differs.
     */
    @Override
    public void setDbms(@NotNull final Dbms dbms) {
      if (((SparkRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((SparkRoot)myDelegate).setDbms(dbms);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

  }


  /**
   * Attached schema. It owns families for tables, views and routines and keeps the substituted
   * flag itself. Name, flags, properties, introspection data, current, location and owner are
   * forwarded to the delegate, with modifying(true) called only when a value changes.
   */
  static final class Schema extends BaseRegularNamedElement<SparkSchema> implements SparkSchema {
    /**
     * Held on the wrapper because the detached schema ignores setSubstituted; export and import do
     * not carry it.
     */
    private boolean mySubstituted = false;
    /**
     * One family per child kind, each created with this schema as owner and a factory that wraps
     * delegates; routines use the Function wrapper under ROUTINE.
     */
    private final BaseNamingFamily<? extends SparkTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends SparkView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends SparkFunction, Function> myFunctions =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);

    /**
     * Private; instances come from the Root's schema family through Schema::new, which supplies
     * the parent family and the delegate.
     */
    private Schema(@NotNull BaseFamily<SparkSchema, Schema> parentFamily, @Nullable SparkSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The parent family's owner is cast to Root. The cast holds because, in this model, the root
     * is the only element that builds a schema family.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * Narrows the base parent family to BaseNamingFamily, the type the root creates.
     */
    @Override
    public @NotNull BaseNamingFamily<SparkSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<SparkSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import go straight to the delegate. mySubstituted, the only state the wrapper
     * keeps itself, is not part of them.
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
     * Walks up to the Root and asks it for the model.
     */
    @Override
    public @NotNull SparkImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind childKind) {
      return SparkGeneratedModelUtil.getDasChildren(this, childKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
    }

    /**
     * Same TABLE, VIEW, ROUTINE order as getFamilyKinds and LightSchema.META's children.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myFunctions);
    }

    /**
     * True if any of the three families has an element.
     */
    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() || !myViews.isEmpty() || !myFunctions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean debug) {
      return SparkGeneratedModelUtil.identity(this, debug);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Asks the parent Root, whose getDatabase returns itself, so an attached schema reports its
     * root as its database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SparkSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkFunction> getFunctions() {
      return myFunctions;
    }

    /**
     * Maps TABLE, VIEW and ROUTINE to their families and any other kind to null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myFunctions;
      return null;
    }

    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * The early return skips a no-op, and modifying(true) runs before the change. The old name is
     * read before the delegate is updated, so handleRename gets the previous name: renaming s1 to
     * s2 calls handleRename(this, "s1"), whereas reading oldName after the write would pass s2.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      final String oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Like every flag setter here: skip when unchanged, otherwise call modifying(true), then write
     * to the delegate.
     */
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

    /**
     * Differs from the other setters: it calls modifying(false), stores the flag on the wrapper
     * rather than the delegate, and then calls SparkGeneratedModelUtil.setSubstituted.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      SparkGeneratedModelUtil.setSubstituted(this);
    }

    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    /**
     * Skips only when both the new and current lists are empty. A non-empty list is always treated
     * as a change, even one equal to the current list, so modifying(true) runs.
     */
    public void setProperties(@Nullable List<NameValue> properties) {
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;
      modifying(true);
      myDelegate.setProperties(properties);
    }

    /**
     * Wraps the array and takes the list path, including its both-empty skip.
     */
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }

    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    /**
     * Plain int comparison; only a different version triggers modifying(true).
     */
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    /**
     * Uses eq so a null timestamp on either side is handled, then follows the usual
     * modifying-then-write order.
     */
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    /**
     * eq compares the argument with the stored location before writing; setOwner below follows the
     * same pattern.
     */
    public void setLocation(@Nullable String location) {
      if (eq(myDelegate.getLocation(), location)) return;
      modifying(true);
      myDelegate.setLocation(location);
    }

    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    public void setOwner(@Nullable String owner) {
      if (eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }
  }


   /**
    * Attached key wrapper, used under both tables and views. Primary flag, column names, name and
    * flags go to the delegate with change checks. Comment, underlying index name, disabled and the
    * deferral flags go to SparkGeneratedModelUtil with no check here.
    */
   static final class Key extends BaseModel.BaseRegularNamedElement<SparkKey> implements SparkKey {


    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseModel.BaseFamily<SparkKey, SparkImplModel.Key> parentFamily, @Nullable SparkKey delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Cast to SparkLikeTable because Table and View both build key families with Key::new.
     */
    @Override
    public @NotNull SparkLikeTable getParent() {
      return (SparkLikeTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<SparkKey, Key> getParentFamily() {
      return (BaseModel.BaseNamingFamily<SparkKey, SparkImplModel.Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return (BasicElement)getParent();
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
     * Goes through the parent and casts its model back to SparkImplModel.
     */
    @Override
    public @NotNull SparkImplModel getModel() {
      return (SparkImplModel)getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Keys are leaves: no children, no family kinds, no families, and familyOf returns null for
     * every kind.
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
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    /**
     * Delegated attributes are written through SparkGeneratedModelUtil, with no equality check or
     * modifying call in this wrapper.
     */
    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return SparkGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      SparkGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return SparkGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SparkGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return SparkGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SparkGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SparkGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SparkGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolved through the parent table or view.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from getLikeTable, and is null when getLikeTable returns null.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      SparkLikeTable likeTable = getLikeTable();
      return likeTable != null ? likeTable.getSchema() : null;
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
     * Same rename sequence as Schema.setName: skip an unchanged name, call modifying(true),
     * capture the old name, write, then call handleRename with the old name.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);

      SparkGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (myDelegate.isPrimary() == primary) return;
      modifying(true);
      myDelegate.setPrimary(primary);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    /**
     * Skips only when both lists are empty; any non-empty list counts as a change.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(String ... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    /**
     * Resolved through SparkGeneratedModelUtil and cast to BasicModIndex, unlike the detached key,
     * which always returns null.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)SparkGeneratedModelUtil.getUnderlyingIndex(this);
    }

  }


  /**
   * Attached table column wrapper. Position, name, flags, comment, outdated, Hive type, sorting
   * and data type go to the delegate with change checks. Auto-increment, identity, not-null,
   * default expression and computed go through SparkGeneratedModelUtil.
   */
  static final class TableColumn extends BaseRegularNamedElement<SparkTableColumn> implements SparkTableColumn {
    private TableColumn(@NotNull BaseFamily<SparkTableColumn, TableColumn> parentFamily, @Nullable SparkTableColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the column family is the Table that created it with TableColumn::new.
     */
    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    /**
     * Narrowed to BasePositioningNamingFamily, the positioning family Table creates for its
     * columns.
     */
    @NotNull
    @Override
    public BasePositioningNamingFamily<SparkTableColumn, TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<SparkTableColumn, TableColumn>)super.getParentFamily();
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
     * Reached through the owning table.
     */
    @NotNull
    @Override
    public SparkImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return SparkGeneratedModelUtil.getDasChildren(this, objectKind);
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

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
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
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean allowSurrogate) {
      return SparkGeneratedModelUtil.identity(this, allowSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * These five attributes have no equality check or modifying call in this wrapper;
     * SparkGeneratedModelUtil handles them.
     */
    @Override
    public boolean isAutoInc() {
      return SparkGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      SparkGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return SparkGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity identity) {
      SparkGeneratedModelUtil.setSequenceIdentity(this, identity);
    }

    @Override
    public boolean isNotNull() {
      return SparkGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SparkGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return SparkGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String s) {
      SparkGeneratedModelUtil.setDefaultExpression(this, s);
    }

    @Override
    public boolean isComputed() {
      return SparkGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SparkGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema is looked up through getTable, and is null when getTable returns null.
     */
    @Override
    @Nullable
    public SparkSchema getSchema() {
      SparkTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Writes only when the short differs, calling modifying(true) first.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() != position) {
        modifying(true);
        myDelegate.setPosition(position);
      }
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Same rename order as the other wrappers: call modifying(true), read the old name, write,
     * then call handleRename with the old name. Nothing happens for an equal name.
     */
    @Override
    public void setName(@NotNull String name) {
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        String oldName = getName();
        myDelegate.setName(name);
        SparkGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() != value) {
        modifying(true);
        myDelegate.setNameSurrogate(value);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    /**
     * eq allows either comment to be null.
     */
    @Override
    public void setComment(@Nullable String comment) {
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

    @NotNull
    @Override
    public HiveTableColumnType getType() {
      return myDelegate.getType();
    }

    /**
     * Uses equals on the delegate's non-null type; a new type triggers modifying(true) before the
     * write. Sorting and data type below follow the same rule.
     */
    @Override
    public void setType(@NotNull HiveTableColumnType type) {
      if (!myDelegate.getType().equals(type)) {
        modifying(true);
        myDelegate.setType(type);
      }
    }

    @NotNull
    @Override
    public HiveTableColumnSortingOrder getSorting() {
      return myDelegate.getSorting();
    }

    @Override
    public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
      if (!myDelegate.getSorting().equals(sorting)) {
        modifying(true);
        myDelegate.setSorting(sorting);
      }
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType type) {
      if (!myDelegate.getDataType().equals(type)) {
        modifying(true);
        myDelegate.setDataType(type);
      }
    }
  }

  // Wraps a Spark foreign key; stored properties go through the delegate, derived ones through the generated model utility.
  static final class ForeignKey extends BaseRegularNamedElement<SparkForeignKey> implements SparkForeignKey {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

    private ForeignKey(@NotNull BaseFamily<SparkForeignKey, ForeignKey> parentFamily, @Nullable SparkForeignKey delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The foreign key family's owner is the Table, which creates it with ForeignKey::new.
     */
    @Override
    public @NotNull Table getParent() {return (Table)getParentFamily().owner;}

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingFamily<SparkForeignKey, ForeignKey> getParentFamily() {return (BaseNamingFamily<SparkForeignKey, ForeignKey>)super.getParentFamily();}

    @Override
    public @NotNull BasicElement getDasParent() {return getParent();}

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * Reached through the owning table.
     */
    @Override
    public @NotNull SparkImplModel getModel() {return getParent().getModel();}

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {return SparkGeneratedModelUtil.getDasChildren(this, kind);}
    /**
     * Foreign keys are leaves: no children, no families, and familyOf returns null.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {return JBIterable.empty();}
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() {return SparkGeneratedModelUtil.getRealName(this);}
    @Override
    public @Nullable String getNaturalName() {return SparkGeneratedModelUtil.getNaturalName(this);}
    @Override
    public @NotNull String identity() {return identity(true);}

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {return SparkGeneratedModelUtil.getPredecessors(this);}

    @Override
    public @NotNull boolean isElementSurrogate() {return SparkGeneratedModelUtil.isElementSurrogate(this);}

    public @NotNull String calculateDisplayOrder() {return SparkGeneratedModelUtil.calculateDisplayOrder(this);}

    public @NotNull String identity(boolean includingSurrogate) {return SparkGeneratedModelUtil.identity(this, includingSurrogate);}

    public @NotNull String getDisplayName() {return SparkGeneratedModelUtil.getDisplayName(this);}
    @Override
    public @Nullable String getComment() {return SparkGeneratedModelUtil.getComment(this);}
    @Override
    public void setComment(@Nullable String comment) {SparkGeneratedModelUtil.setComment(this, comment);}
    /**
     * Referenced column names, cascade rules and deferral flags have no change check here; only
     * the stored properties further down go through modifying.
     */
    @Override
    public @NotNull List<String> getRefColNames() {return SparkGeneratedModelUtil.getRefColNames(this);}
    @Override
    public void setRefColNames(@NotNull List<String> refColNames) {SparkGeneratedModelUtil.setRefColNames(this, refColNames);}

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {return SparkGeneratedModelUtil.getOnUpdate(this);}
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {SparkGeneratedModelUtil.setOnUpdate(this, onUpdate);}
    @Override
    public @NotNull CascadeRule getOnDelete() {return SparkGeneratedModelUtil.getOnDelete(this);}
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {SparkGeneratedModelUtil.setOnDelete(this, onDelete);}
    @Override
    public boolean isDisabled() {return SparkGeneratedModelUtil.isDisabled(this);}
    @Override
    public void setDisabled(boolean disabled) {SparkGeneratedModelUtil.setDisabled(this, disabled);}
    @Override
    public boolean isDeferrable() {return SparkGeneratedModelUtil.isDeferrable(this);}
    @Override
    public void setDeferrable(boolean deferrable) {SparkGeneratedModelUtil.setDeferrable(this, deferrable);}
    @Override
    public boolean isInitiallyDeferred() {return SparkGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {SparkGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}

    @Override
    public boolean isAutoCreated() {return SparkGeneratedModelUtil.getAutoCreated(this);}

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from getTable, and is null when getTable returns null.
     */
    @Override
    public @Nullable SparkSchema getSchema() {
      SparkTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {return null;}
    @Override
    public @NotNull String getName() {return myDelegate.getName();}
    /**
     * Same rename order: skip an unchanged name, call modifying(true), capture the old name,
     * write, then call handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}
    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable String getRefSchemaName() {return myDelegate.getRefSchemaName();}
    /**
     * Each referenced name uses eq, so null on either side is handled; table and key names follow
     * the same pattern.
     */
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {return myDelegate.getRefTableName();}
    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {return myDelegate.getRefKeyName();}
    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getColNames() {return myDelegate.getColNames();}
    /**
     * Skips only when both lists are empty; otherwise modifying(true) runs, even for an equal
     * list.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }
  }


   /**
    * Attached table wrapper. It owns the key, column and foreign key families and forwards stored
    * properties to its SparkTable delegate with change checks. Not-null parameters and results are
    * guarded through $$$reportNull$$$0, which throws with a message naming the parameter or
    * method.
    */
   static final class Table extends BaseModel.BaseRegularNamedElement<SparkTable> implements SparkTable {
      /**
       * Three families built with this table as owner: keys with Key::new, columns as a
       * positioning family with TableColumn::new, and foreign keys with ForeignKey::new.
       */
      private final BaseModel.BaseNamingFamily<? extends SparkKey, Key> myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      private final BaseModel.BasePositioningNamingFamily<? extends SparkTableColumn, TableColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      private final BaseModel.BaseNamingFamily<? extends SparkForeignKey, ForeignKey> myForeignKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

      public @NotNull ObjectKind getKind() {
         return ObjectKind.TABLE;
      }

      /**
       * Private; instances come from the Schema's table family via Table::new.
       */
      private Table(@NotNull BaseModel.BaseFamily<SparkTable, Table> parentFamily, @Nullable SparkTable delegate) {
         super(parentFamily, delegate);
      }

      /**
       * Casts the family owner to Schema; a null owner would report index 2 and throw
       * IllegalStateException naming getParent.
       */
      public @NotNull Schema getParent() {
         Schema owner = (Schema)this.getParentFamily().owner;
         if (owner == null) {
            $$$reportNull$$$0(2);
         }

         return owner;
      }

      /**
       * A null parent family reports index 3, an IllegalStateException naming getParentFamily.
       */
      @NotNull
      public BaseModel.BaseNamingFamily<SparkTable, Table> getParentFamily() {
         BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
         if (parentFamily == null) {
            $$$reportNull$$$0(3);
         }

         return parentFamily;
      }

      @NotNull
      public BasicElement getDasParent() {
         return this.getParent();
      }

      /**
       * A null consumer reports index 5, a parameter case that throws IllegalArgumentException
       * naming consumer and exportProperties.
       */
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
         if (consumer == null) {
            $$$reportNull$$$0(5);
         }

         ((SparkTable)this.myDelegate).exportProperties(consumer);
      }

      /**
       * A null map reports index 6, an IllegalArgumentException naming _properties and
       * importProperties.
       */
      public void importProperties(@NotNull Map<String, String> _properties) {
         if (_properties == null) {
            $$$reportNull$$$0(6);
         }

         ((SparkTable)this.myDelegate).importProperties(_properties);
      }

      public @NotNull SparkImplModel getModel() {
         SparkImplModel model = this.getParent().getModel();
         if (model == null) {
            $$$reportNull$$$0(7);
         }

         return model;
      }

      /**
       * Lookup by kind is left to SparkGeneratedModelUtil; the null check turns a null result into
       * an IllegalStateException.
       */
      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
         JBIterable dasChildren = SparkGeneratedModelUtil.getDasChildren(this, kind);
         if (dasChildren == null) {
            $$$reportNull$$$0(8);
         }

         return dasChildren;
      }

      /**
       * Flattens keys, columns and foreign keys, in that order, into one iterable.
       */
      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
         JBIterable iterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
         if (iterable == null) {
            $$$reportNull$$$0(9);
         }

         return iterable;
      }

      public @NotNull List<ObjectKind> getFamilyKinds() {
         List list = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.FOREIGN_KEY);
         if (list == null) {
            $$$reportNull$$$0(10);
         }

         return list;
      }

      /**
       * Order KEY, COLUMN, FOREIGN_KEY, matching getFamilyKinds and LightTable.META.
       */
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
         List list = Arrays.asList(this.myKeys, this.myColumns, this.myForeignKeys);
         if (list == null) {
            $$$reportNull$$$0(11);
         }

         return list;
      }

      /**
       * True if any of the three families has an element.
       */
      public boolean hasChildren() {
         return !this.myKeys.isEmpty() || !this.myColumns.isEmpty() || !this.myForeignKeys.isEmpty();
      }

      public @Nullable String getRealName() {
         return SparkGeneratedModelUtil.getRealName(this);
      }

      public @Nullable String getNaturalName() {
         return SparkGeneratedModelUtil.getNaturalName(this);
      }

      public @NotNull String identity() {
         String s = this.identity(true);
         if (s == null) {
            $$$reportNull$$$0(12);
         }

         return s;
      }

      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
         JBIterable predecessors = SparkGeneratedModelUtil.getPredecessors(this);
         if (predecessors == null) {
            $$$reportNull$$$0(13);
         }

         return predecessors;
      }

      public @NotNull boolean isElementSurrogate() {
         return SparkGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
         String s = SparkGeneratedModelUtil.calculateDisplayOrder(this);
         if (s == null) {
            $$$reportNull$$$0(14);
         }

         return s;
      }

      public @NotNull String identity(boolean includingSurrogate) {
         String s = SparkGeneratedModelUtil.identity(this, includingSurrogate);
         if (s == null) {
            $$$reportNull$$$0(15);
         }

         return s;
      }

      @NotNull
      public String getDisplayName() {
         String displayName = SparkGeneratedModelUtil.getDisplayName(this);
         if (displayName == null) {
            $$$reportNull$$$0(16);
         }

         return displayName;
      }

      public boolean isSystem() {
         return SparkGeneratedModelUtil.isSystem(this);
      }

      public void setSystem(boolean system) {
         SparkGeneratedModelUtil.setSystem(this, system);
      }

      public boolean isTemporary() {
         return SparkGeneratedModelUtil.isTemporary(this);
      }

      public void setTemporary(boolean temporary) {
         SparkGeneratedModelUtil.setTemporary(this, temporary);
      }

      public boolean isAutoCreated() {
         return SparkGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Resolved through the parent Schema, which in turn asks the Root.
       */
      public @Nullable BasicDatabase getDatabase() {
         BasicElement parent = this.getParent();
         return parent != null ? parent.getDatabase() : null;
      }

      /**
       * Indices and checks come back as the shared NullFamily, as on the detached table.
       */
      public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
         BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
         if (family == null) {
            $$$reportNull$$$0(17);
         }

         return (ModFamily)family;
      }

      public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
         BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
         if (family == null) {
            $$$reportNull$$$0(18);
         }

         return (ModNamingFamily)family;
      }

      /**
       * Returns the family object itself, not a copy; a null field would report index 19.
       */
      public @NotNull ModNamingFamily<? extends SparkKey> getKeys() {
         BaseModel.BaseNamingFamily keys = this.myKeys;
         if (keys == null) {
            $$$reportNull$$$0(19);
         }

         return keys;
      }

      public @NotNull ModPositioningNamingFamily<? extends SparkTableColumn> getColumns() {
         BaseModel.BasePositioningNamingFamily columns = this.myColumns;
         if (columns == null) {
            $$$reportNull$$$0(20);
         }

         return columns;
      }

      public @NotNull ModNamingFamily<? extends SparkForeignKey> getForeignKeys() {
         BaseModel.BaseNamingFamily foreignKeys = this.myForeignKeys;
         if (foreignKeys == null) {
            $$$reportNull$$$0(21);
         }

         return foreignKeys;
      }

      /**
       * A null kind reports index 22, an IllegalArgumentException naming kind and familyOf. KEY,
       * COLUMN and FOREIGN_KEY map to their families, and any other kind to null.
       */
      public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
         if (kind == null) {
            $$$reportNull$$$0(22);
         }

         if (kind == ObjectKind.KEY) {
            return this.myKeys;
         } else if (kind == ObjectKind.COLUMN) {
            return this.myColumns;
         } else {
            return kind == ObjectKind.FOREIGN_KEY ? this.myForeignKeys : null;
         }
      }

      /**
       * Returns the delegate's name; a null from the delegate reports index 23 as an
       * IllegalStateException naming getName.
       */
      public @NotNull String getName() {
         String name = ((SparkTable)this.myDelegate).getName();
         if (name == null) {
            $$$reportNull$$$0(23);
         }

         return name;
      }

      /**
       * A null name reports index 24 first. Then comes the usual order: skip an equal name, call
       * modifying(true), read the old name, write to the delegate, and call handleRename with the
       * old name.
       */
      public void setName(@NotNull String name) {
         if (name == null) {
            $$$reportNull$$$0(24);
         }

         if (!((SparkTable)this.myDelegate).getName().equals(name)) {
            this.modifying(true);
            String oldName = this.getName();
            ((SparkTable)this.myDelegate).setName(name);
            SparkGeneratedModelUtil.handleRename(this, oldName);
         }
      }

      public boolean isNameSurrogate() {
         return ((SparkTable)this.myDelegate).isNameSurrogate();
      }

      public void setNameSurrogate(boolean nameSurrogate) {
         if (((SparkTable)this.myDelegate).isNameSurrogate() != nameSurrogate) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameSurrogate(nameSurrogate);
         }
      }

      public boolean isNameScripted() {
         return ((SparkTable)this.myDelegate).isNameScripted();
      }

      public void setNameScripted(boolean nameScripted) {
         if (((SparkTable)this.myDelegate).isNameScripted() != nameScripted) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameScripted(nameScripted);
         }
      }

      public boolean isNameQuoted() {
         return ((SparkTable)this.myDelegate).isNameQuoted();
      }

      public void setNameQuoted(boolean nameQuoted) {
         if (((SparkTable)this.myDelegate).isNameQuoted() != nameQuoted) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setNameQuoted(nameQuoted);
         }
      }

      public @Nullable String getComment() {
         return ((SparkTable)this.myDelegate).getComment();
      }

      public void setComment(@Nullable String comment) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getComment(), comment)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setComment(comment);
         }
      }

      public boolean isOutdated() {
         return ((SparkTable)this.myDelegate).isOutdated();
      }

      public void setOutdated(boolean outdated) {
         if (((SparkTable)this.myDelegate).isOutdated() != outdated) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutdated(outdated);
         }
      }

      public int getBucketsNum() {
         return ((SparkTable)this.myDelegate).getBucketsNum();
      }

      /**
       * Plain int comparison; a different bucket count triggers modifying(true) before the write.
       */
      public void setBucketsNum(int bucketsNum) {
         if (((SparkTable)this.myDelegate).getBucketsNum() != bucketsNum) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setBucketsNum(bucketsNum);
         }
      }

      public @Nullable String getRowFormatSerde() {
         return ((SparkTable)this.myDelegate).getRowFormatSerde();
      }

      /**
       * String properties compare with eq, so null on either side is handled; the formats, drivers
       * and location below follow the same pattern.
       */
      public void setRowFormatSerde(@Nullable String rowFormatSerde) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getRowFormatSerde(), rowFormatSerde)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setRowFormatSerde(rowFormatSerde);
         }
      }

      /**
       * A null list from the delegate reports index 25.
       */
      public @NotNull List<NameValue> getSerdeProperties() {
         List serdeProperties = ((SparkTable)this.myDelegate).getSerdeProperties();
         if (serdeProperties == null) {
            $$$reportNull$$$0(25);
         }

         return serdeProperties;
      }

      /**
       * Writes when either list is non-empty. This is the rule of Schema.setProperties written in
       * positive form, so only an empty-to-empty call is skipped.
       */
      public void setSerdeProperties(@Nullable List<NameValue> serdeProperties) {
         if (!serdeProperties.isEmpty() || !((SparkTable)this.myDelegate).getSerdeProperties().isEmpty()) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setSerdeProperties(serdeProperties);
         }
      }

      /**
       * Wraps the array and takes the list path above.
       */
      public void setSerdeProperties(NameValue... serdeProperties) {
         this.setSerdeProperties(Arrays.asList(serdeProperties));
      }

      public @Nullable String getInputFormat() {
         return ((SparkTable)this.myDelegate).getInputFormat();
      }

      public void setInputFormat(@Nullable String inputFormat) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getInputFormat(), inputFormat)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setInputFormat(inputFormat);
         }
      }

      public @Nullable String getOutputFormat() {
         return ((SparkTable)this.myDelegate).getOutputFormat();
      }

      public void setOutputFormat(@Nullable String outputFormat) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getOutputFormat(), outputFormat)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutputFormat(outputFormat);
         }
      }

      public @Nullable String getInputDriver() {
         return ((SparkTable)this.myDelegate).getInputDriver();
      }

      public void setInputDriver(@Nullable String inputDriver) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getInputDriver(), inputDriver)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setInputDriver(inputDriver);
         }
      }

      public @Nullable String getOutputDriver() {
         return ((SparkTable)this.myDelegate).getOutputDriver();
      }

      public void setOutputDriver(@Nullable String outputDriver) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getOutputDriver(), outputDriver)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setOutputDriver(outputDriver);
         }
      }

      public @Nullable String getLocation() {
         return ((SparkTable)this.myDelegate).getLocation();
      }

      public void setLocation(@Nullable String location) {
         if (!SparkImplModel.eq(((SparkTable)this.myDelegate).getLocation(), location)) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setLocation(location);
         }
      }

      /**
       * A null list from the delegate reports index 26.
       */
      public @NotNull List<NameValue> getProperties() {
         List properties = ((SparkTable)this.myDelegate).getProperties();
         if (properties == null) {
            $$$reportNull$$$0(26);
         }

         return properties;
      }

      /**
       * Same either-non-empty rule as setSerdeProperties.
       */
      public void setProperties(@Nullable List<NameValue> properties) {
         if (!properties.isEmpty() || !((SparkTable)this.myDelegate).getProperties().isEmpty()) {
            this.modifying(true);
            ((SparkTable)this.myDelegate).setProperties(properties);
         }
      }

      public void setProperties(NameValue... properties) {
         this.setProperties(Arrays.asList(properties));
      }

      private static void $$$reportNull$$$0(int index) {
         String format;
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
         default:
            format = "@NotNull method %s.%s must not return null";
         }

         // The parameter format has three placeholders and the return format two, so the array
         // size follows the same split of indices.
         int size;
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            size = 3;
            break;
         default:
            size = 2;
         }

         // args[0] holds the parameter name for parameter cases and the class path otherwise.
         // args[1] holds the class path or the method name, and args[2] is filled only for
         // parameter cases.
         Object[] args = new Object[size];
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
         case 22:
            args[0] = "kind";
            break;
         case 24:
            args[0] = "name";
            break;
         default:
            args[0] = "com/intellij/database/dialects/spark/model/SparkImplModel$Table";
         }

         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            args[1] = "com/intellij/database/dialects/spark/model/SparkImplModel$Table";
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
            args[1] = "getIndices";
            break;
         case 18:
            args[1] = "getChecks";
            break;
         case 19:
            args[1] = "getKeys";
            break;
         case 20:
            args[1] = "getColumns";
            break;
         case 21:
            args[1] = "getForeignKeys";
            break;
         case 23:
            args[1] = "getName";
            break;
         case 25:
            args[1] = "getSerdeProperties";
            break;
         case 26:
            args[1] = "getProperties";
            break;
         // Any index without a case of its own, such as 0, names getKind.
         default:
            args[1] = "getKind";
         }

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
         case 22:
            args[2] = "familyOf";
            break;
         case 24:
            args[2] = "setName";
            break;
         default:
            break;
         }

         // All four switches must agree on which indices are parameter cases, or String.format
         // would receive arguments that do not fit the chosen format.
         String message = String.format(format, args);
         // Parameter cases throw IllegalArgumentException, and return cases throw
         // IllegalStateException.
         switch(index) {
         case 1:
         case 5:
         case 6:
         case 22:
         case 24:
            throw new IllegalArgumentException(message);
         default:
            throw new IllegalStateException(message);
         }
      }
   }


  /**
   * Attached view column wrapper. Position, name, flags, outdated and data type go to the delegate
   * with change checks; comment, not-null, default expression and computed go through
   * SparkGeneratedModelUtil.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<SparkViewColumn> implements SparkViewColumn {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseFamily<SparkViewColumn, ViewColumn> parentFamily, @Nullable SparkViewColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the column family is the View that creates it with ViewColumn::new.
     */
    @Override
    public @NotNull View getParent() {
      return (View)getParentFamily().owner;
    }


    @Override
    public @NotNull BasePositioningNamingFamily<SparkViewColumn, ViewColumn> getParentFamily() {
      return (BasePositioningNamingFamily<SparkViewColumn, ViewColumn>)super.getParentFamily();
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
     * Reached through the owning view.
     */
    @Override
    public @NotNull SparkImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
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
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return SparkGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SparkGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SparkGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SparkGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SparkGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from getView, and is null when getView returns null.
     */
    @Nullable
    @Override
    public SparkSchema getSchema() {
      var view = this.getView();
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

    /**
     * Skips an equal position; otherwise calls modifying(true), then writes.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Same rename sequence as the other wrappers: the old name is captured before the delegate
     * changes.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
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

    /**
     * Uses equals against the delegate's non-null data type; a different type triggers
     * modifying(true).
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }


  /**
   * Attached view wrapper. It owns the key and column families and forwards stored properties to
   * its SparkView delegate with change checks. Not-null parameters and results are guarded through
   * its own $$$reportNull$$$0.
   */
  static final class View extends BaseModel.BaseRegularNamedElement<SparkView> implements SparkView {
    /**
     * Keys use the same Key wrapper as tables, which is why Key.getParent is typed as
     * SparkLikeTable; columns use a positioning family of ViewColumn.
     */
    private final BaseModel.@NotNull BaseNamingFamily<? extends SparkKey, Key> myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseModel.@NotNull BasePositioningNamingFamily<? extends SparkViewColumn, ViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.VIEW;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    /**
     * Private; created by the Schema's view family via View::new. A null parentFamily reports
     * index 1, an IllegalArgumentException naming parentFamily and <init>; the check runs after
     * super(...).
     */
    private View(BaseModel.@NotNull BaseFamily<SparkView, View> parentFamily, @Nullable SparkView delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    /**
     * Casts the family owner to Schema; a null owner reports index 2.
     */
    @Override
    public @NotNull Schema getParent() {
      Schema schema = (Schema) getParentFamily().owner;
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    public BaseModel.@NotNull BaseNamingFamily<SparkView, View> getParentFamily() {
      BaseModel.BaseNamingFamily<SparkView, View> baseNamingFamily = (BaseModel.BaseNamingFamily) super.getParentFamily();
      if (baseNamingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return baseNamingFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    /**
     * A null consumer reports index 5 as an IllegalArgumentException; otherwise export goes
     * straight to the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
      if (nameValueConsumer == null) {
        $$$reportNull$$$0(5);
      }
      ((SparkView) this.myDelegate).exportProperties(nameValueConsumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> map) {
      if (map == null) {
        $$$reportNull$$$0(6);
      }
      ((SparkView) this.myDelegate).importProperties(map);
    }

    @Override
    public @NotNull SparkImplModel getModel() {
      SparkImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<? extends BasicModElement> dasChildren = SparkGeneratedModelUtil.getDasChildren(this, objectKind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    /**
     * Flattens keys, then columns, into one iterable.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterate = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterate == null) {
        $$$reportNull$$$0(9);
      }
      return iterate;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> familyKinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
      if (familyKinds == null) {
        $$$reportNull$$$0(10);
      }
      return familyKinds;
    }

    /**
     * KEY then COLUMN, matching getFamilyKinds and LightView.META.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Arrays.asList(this.myKeys, this.myColumns);
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    /**
     * True if either family has an element.
     */
    public boolean hasChildren() {
      return !this.myKeys.isEmpty() || !this.myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<BasicElement> predecessors = SparkGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String calculateDisplayOrder = SparkGeneratedModelUtil.calculateDisplayOrder(this);
      if (calculateDisplayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return calculateDisplayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SparkGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = SparkGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isInvalid() {
      return SparkGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SparkGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SparkGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SparkGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    /**
     * A null list from SparkGeneratedModelUtil reports index 17, an IllegalStateException naming
     * getErrors.
     */
    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> errors = SparkGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(17);
      }
      return errors;
    }

    /**
     * A null list reports index 18, an IllegalArgumentException naming errors and setErrors; a
     * non-null list is handed to SparkGeneratedModelUtil.
     */
    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      SparkGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return SparkGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SparkGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SparkGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SparkGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolved through the parent Schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      if (parent != null) {
        return parent.getDatabase();
      }
      return null;
    }

    /**
     * Indices, foreign keys and checks all come back as the shared NullFamily; views have only key
     * and column families.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(19);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(20);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(21);
      }
      return nullFamily;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkKey> getKeys() {
      BaseModel.BaseNamingFamily<? extends SparkKey, Key> baseNamingFamily = this.myKeys;
      if (baseNamingFamily == null) {
        $$$reportNull$$$0(22);
      }
      return baseNamingFamily;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SparkViewColumn> getColumns() {
      BaseModel.BasePositioningNamingFamily<? extends SparkViewColumn, ViewColumn> basePositioningNamingFamily = this.myColumns;
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(23);
      }
      return basePositioningNamingFamily;
    }

    /**
     * A null kind reports index 24. KEY and COLUMN map to their families, while FOREIGN_KEY, like
     * any other kind, maps to null.
     */
    @Override
    public BaseModel.@Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) {
        $$$reportNull$$$0(24);
      }
      if (objectKind == ObjectKind.KEY) {
        return this.myKeys;
      }
      if (objectKind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      return null;
    }

    /**
     * A null name from the delegate reports index 25.
     */
    @Override
    public @NotNull String getName() {
      String name = ((SparkView) this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(25);
      }
      return name;
    }

    /**
     * A null name reports index 26 first. Then comes the usual rename order: skip an equal name,
     * call modifying(true), capture the old name, write, and call handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(26);
      }
      if (((SparkView) this.myDelegate).getName().equals(name)) {
        return;
      }
      modifying(true);
      String oldName = getName();
      ((SparkView) this.myDelegate).setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((SparkView) this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SparkView) this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((SparkView) this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((SparkView) this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((SparkView) this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((SparkView) this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((SparkView) this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (SparkImplModel.eq(((SparkView) this.myDelegate).getComment(), comment)) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((SparkView) this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((SparkView) this.myDelegate).isOutdated() == outdated) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((SparkView) this.myDelegate).getSourceTextLength();
    }

    /**
     * Plain int comparison; a different length triggers modifying(true) before the write.
     */
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((SparkView) this.myDelegate).getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setSourceTextLength(sourceTextLength);
    }

    /**
     * A null list from the delegate reports index 27.
     */
    @Override
    public @NotNull List<NameValue> getProperties() {
      List<NameValue> properties = ((SparkView) this.myDelegate).getProperties();
      if (properties == null) {
        $$$reportNull$$$0(27);
      }
      return properties;
    }

    /**
     * Skips only when both lists are empty; a non-empty list always counts as a change.
     */
    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      if (properties.isEmpty() && ((SparkView) this.myDelegate).getProperties().isEmpty()) {
        return;
      }
      modifying(true);
      ((SparkView) this.myDelegate).setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }

    private static void $$$reportNull$$$0(int i) {
      // Three slots for parameter cases, whose format names the parameter, and two for return
      // cases.
      Object[] args = new Object[(i == 1 || i == 5 || i == 6 || i == 18 || i == 24 || i == 26) ? 3 : 2];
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
        case 24:
          args[0] = "kind";
          break;
        case 26:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/spark/model/SparkImplModel$View";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          args[1] = "com/intellij/database/dialects/spark/model/SparkImplModel$View";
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
          args[1] = "getIndices";
          break;
        case 20:
          args[1] = "getForeignKeys";
          break;
        case 21:
          args[1] = "getChecks";
          break;
        case 22:
          args[1] = "getKeys";
          break;
        case 23:
          args[1] = "getColumns";
          break;
        case 25:
          args[1] = "getName";
          break;
        case 27:
          args[1] = "getProperties";
          break;
        // Indices without a case of their own, such as 0 from getKind, name getKind.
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
        case 18:
          args[2] = "setErrors";
          break;
        case 24:
          args[2] = "familyOf";
          break;
        case 26:
          args[2] = "setName";
          break;
        default:
          break;
      }
      // The switch expression picks the format using the same parameter index set as the array
      // size and the final throw; all of them must list the same indices.
      String message = String.format(switch (i) {
        case 1, 5, 6, 18, 24, 26 -> "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        default -> "@NotNull method %s.%s must not return null";
      }, args);
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          throw new IllegalArgumentException(message);
        default:
          throw new IllegalStateException(message);
      }
    }
  }

  /**
   * Argument element which delegates its properties, naming, positioning and type handling
   * to the wrapped SparkArgument.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<SparkArgument> implements SparkArgument {
    /**
     * Private; instances come from the Function's argument family via Argument::new.
     */
    private Argument(@NotNull BaseModel.BaseFamily<SparkArgument, Argument> parentFamily, @Nullable SparkArgument delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The argument family's owner is the Function that created it.
     */
    @NotNull
    @Override
    public Function getParent() {
      return (Function)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasePositioningNamingFamily<SparkArgument, Argument> getParentFamily() {
      return (BasePositioningNamingFamily<SparkArgument, Argument>)super.getParentFamily();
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
     * Reached through the owning function.
     */
    @NotNull
    @Override
    public SparkImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Arguments are leaves: no children, no families, and familyOf returns null.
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
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Comment, not-null and default expression have no change check here; SparkGeneratedModelUtil
     * handles them.
     */
    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return SparkGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SparkGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SparkGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from getFunction, and is null when getFunction returns null.
     */
    @Override
    public @Nullable SparkSchema getSchema() {
      SparkFunction function = getFunction();
      return function != null ? function.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Skips an equal position; otherwise calls modifying(true), then writes.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Same rename order as the other wrappers, with oldName read before the delegate changes.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      var oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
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

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    /**
     * Uses equals on the delegate's non-null direction; a different direction triggers
     * modifying(true). Data type below follows the same rule.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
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
   * Attached routine wrapper under ObjectKind.ROUTINE. It owns the argument family and forwards
   * name, flags, outdated and source text length to its SparkFunction delegate with change checks.
   * Comment, errors, routine kind, determinism and the remaining flags go through
   * SparkGeneratedModelUtil.
   */
  static final class Function extends BaseRegularNamedElement<SparkFunction> implements SparkFunction {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Positioning family of arguments, built with this function as owner and Argument::new as
     * factory.
     */
    @NotNull
    private final BasePositioningNamingFamily<? extends SparkArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    /**
     * The delegate parameter is named next here; it goes to the base class just like the delegate
     * in the other wrappers.
     */
    private Function(@NotNull BaseFamily<SparkFunction, Function> parentFamily, @Nullable SparkFunction next) {
      super(parentFamily, next);
    }

    /**
     * The parent family's owner is the Schema that created it with Function::new.
     */
    @Override
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseNamingFamily<SparkFunction, Function> getParentFamily() {
      return (BaseNamingFamily<SparkFunction, Function>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import are forwarded in full to the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SparkFunction)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      ((SparkFunction)myDelegate).importProperties(properties);
    }

    @NotNull
    @Override
    public SparkImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the single argument family into one iterable.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).<@NotNull BasicModElement>flatten(Functions.id());
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.<ObjectKind>singletonList(ObjectKind.ARGUMENT);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myArguments);
    }

    /**
     * True as soon as one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return SparkGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      return SparkGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      SparkGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SparkGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SparkGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return SparkGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SparkGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return SparkGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      SparkGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return SparkGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      SparkGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolved through the parent Schema.
     */
    @Override
    @Nullable
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SparkArgument> getArguments() {
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family; every other kind gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    @NotNull
    @org.jetbrains.annotations.NonNls
    @Override
    public String getName() {
      return ((SparkFunction)myDelegate).getName();
    }

    /**
     * Same rename order: skip an equal name, call modifying(true), capture the old name, write,
     * then call handleRename.
     */
    @Override
    public void setName(@NotNull @org.jetbrains.annotations.NonNls String name) {
      if (((SparkFunction)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((SparkFunction)myDelegate).setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return ((SparkFunction)myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SparkFunction)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return ((SparkFunction)myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((SparkFunction)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return ((SparkFunction)myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((SparkFunction)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((SparkFunction)myDelegate).setNameQuoted(nameQuoted);
    }

    public boolean isOutdated() {
      return ((SparkFunction)myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((SparkFunction)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((SparkFunction)myDelegate).setOutdated(outdated);
    }

    public int getSourceTextLength() {
      return ((SparkFunction)myDelegate).getSourceTextLength();
    }

    /**
     * Plain int comparison; a different length triggers modifying(true) before the write.
     */
    public void setSourceTextLength(int sourceTextLength) {
      if (((SparkFunction)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((SparkFunction)myDelegate).setSourceTextLength(sourceTextLength);
    }

  }
}
