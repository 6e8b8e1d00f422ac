/*
 * Builds the in-memory Mongo model tree: one root owning schemas, schemas owning tables, and
 * tables owning positioned columns and named indices. Two sets of classes work together. The
 * Light* classes are detached value holders that store property values and turn them into
 * name/value pairs and back. Root, Schema, Table, TableColumn and Index wrap such a holder
 * (myDelegate), supply parent links and child families, and call modifying before every real
 * change. Most computed or auxiliary attributes are forwarded to MongoGeneratedModelUtil, and the
 * static META objects chain the kinds from root down to column and index.
 */
package com.intellij.database.dialects.mongo.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.IndexColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public final class MongoImplModel extends BaseModel implements MongoModel {
  /**
   * Model-level metadata for the Mongo dialect, built on LightRoot.META. That meta links to
   * LightSchema.META, which links to LightTable.META, which links to the column and index metas,
   * so every element kind here hangs off this one object.
   */
  public static final BasicMetaModel META =  new BasicMetaModel(Dbms.MONGO, LightRoot.META, MongoModel.class);

  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * The single tree root. It is created in the constructor and, being final, never replaced, so
   * getRoot always hands out this same instance.
   */
  private final Root myRoot;

  /**
   * Passes itself to Root so the root can answer getModel. Schema, Table, TableColumn and Index
   * reach the model by walking getParent up to that root.
   */
  public MongoImplModel() {
    myRoot = new Root(this);
  }

  @Override
  @NotNull
  public MongoRoot getRoot() {
    return myRoot;
  }

  /**
   * Live root element. It owns the schema family and keeps its property values in myDelegate. Each
   * setter records a change through modifying only when the new value differs from the stored one.
   * It belongs to no family and reports itself as its own database.
   */
  static final class Root extends BaseRoot<MongoRoot> implements MongoRoot {
    /**
     * Family of Schema wrappers. Its factory Schema::new builds each child with this family as
     * parent family, which is how Schema.getParent finds this root.
     */
    private final BaseNamingFamily<? extends MongoSchema, Schema> mySchemas;
    /**
     * Back link read by getModel, and the end of every child's getModel chain: Index to Table to
     * Schema to here.
     */
    MongoImplModel myModel;

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Private, so only code in MongoImplModel can create a Root; the model constructor does so
     * once. The schema family gets this root as owner and Schema::new as element factory.
     */
    private Root(@NotNull MongoImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    /**
     * Returns null because the root sits at the top and belongs to no family, so upward walks
     * through parent families stop here.
     */
    @Override
    public BaseSingletonFamily<MongoRoot, Root> getParentFamily() {
      return null;
    }

    /**
     * Returns getParent(), so the DAS parent and the model parent of the root are the same object.
     */
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Serialization is left entirely to the delegate, and the wrapper adds no entries of its own.
     * When the delegate is a LightRoot, only non-default values are written.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    /**
     * The map goes straight to the delegate, not through this wrapper's setters, so none of the
     * early-return and modifying logic below runs during import.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MongoImplModel getModel() {
      return myModel;
    }

    /**
     * Selecting children by kind is done in MongoGeneratedModelUtil. The root only passes itself
     * and the requested kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MongoGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the list of families into one iterable of elements. With a single schema family,
     * this yields the schemas in that family's own order.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * SCHEMA is the only child kind, matching getFamilies and familyOf. Adding a child kind means
     * changing all three together.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    /**
     * True only when at least one schema exists. No other family is consulted because the root has
     * none.
     */
    @Override
    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * Shorthand for identity(true), the form that includes surrogate parts, as computed by
     * MongoGeneratedModelUtil.
     */
    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The root is never substituted. The matching setter discards its argument, so
     * setSubstituted(true) still leaves this returning false.
     */
    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always counts as current, and setCurrent below is a no-op. Schema is different: its
     * current flag is stored in its delegate and tracked.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    /**
     * Fixed mixed casing. setDefaultCasing below discards its argument, so casing cannot be
     * changed on a root.
     */
    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return com.intellij.database.util.DasUtil.CASING_MIXED;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The root is above every schema, so no schema is returned. getDatabase returns the root
     * itself instead.
     */
    @Override
    @Nullable
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * Schema, Table, TableColumn and Index all resolve getDatabase by asking their parent, and
     * that chain ends at this method.
     */
    @Override
    @NotNull
    public Root getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    /**
     * Returns the same live family object that getFamilies and familyOf(SCHEMA) return.
     */
    @Override
    @NotNull
    public ModNamingFamily<? extends MongoSchema> getSchemas() {
      return mySchemas;
    }

    /**
     * Maps a child kind to the family that stores it. Any kind other than SCHEMA yields null, so
     * callers must handle a missing family.
     */
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    /**
     * Change-tracking pattern shared by the wrapper setters. Read the delegate value and return
     * when it already matches. Otherwise call modifying(true) and only then write, so setting the
     * same value twice records a single change.
     */
    @Override
    public void setOutdated(boolean outdated) {
      MongoRoot d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      MongoRoot d = myDelegate;
      if (eq(d.getServerVersion(), serverVersion)) return;
      modifying(true);
      d.setServerVersion(serverVersion);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      MongoRoot d = myDelegate;
      if (d.getDbms().equals(dbms)) return;
      modifying(true);
      d.setDbms(dbms);
    }
  }


  /**
   * Value holder for root properties, created by META through LightRoot::new. It has no parent,
   * families or children, and its schema accessor hands out the shared NullFamily. Its setters
   * store values directly, without change tracking.
   */
  static final class LightRoot extends LightBaseRoot implements MongoRoot {
    /**
     * Null until set or imported. Export writes it only when it is non-null.
     */
    @Nullable
    private Version myServerVersion;
    /**
     * Starts at Dbms.MONGO. That is the same value import uses when the Dbms key is missing and
     * the value export leaves out.
     */
    @NotNull
    private Dbms myDbms = Dbms.MONGO;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * A detached holder: no parent and no parent family. Live parent links belong to the wrapper
     * classes.
     */
    @Nullable
    @Override
    public BasicModElement getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<MongoRoot> getParentFamily() {
      return null;
    }

    /**
     * A light root is its own database, just as Root.getDatabase returns this.
     */
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    /**
     * Empty although getFamilyKinds lists SCHEMA. This holder stores no children, and getSchemas
     * hands out NullFamily instead.
     */
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * The raw cast lets one shared NullFamily instance stand in for every typed family accessor.
     */
    @NotNull
    @Override
    public ModNamingFamily<MongoSchema> getSchemas() {
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return com.intellij.database.util.DasUtil.CASING_MIXED;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public Version getServerVersion() {
      return this.myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      this.myServerVersion = serverVersion;
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return this.myDbms;
    }

    /**
     * Stores what validateDbms returns, not the raw argument, so getDbms and export see the
     * validated value.
     */
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      this.myDbms = validateDbms(dbms);
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only non-default values: Outdated only when true, ServerVersion only when non-null,
     * and Dbms only when it is not MONGO. A fresh LightRoot exports nothing. Import puts the same
     * defaults back for absent keys, so a round trip keeps every value.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      boolean _outdated = isOutdated();
      if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));

      Version _serverVersion = this.myServerVersion;
      if (_serverVersion != null) _consumer.accept("ServerVersion", PropertyConverter.export(_serverVersion));

      Dbms _dbms = this.myDbms;
      // Dbms.MONGO is skipped because import falls back to it. A root switched to any other dbms
      // exports exactly one Dbms entry.
      if (_dbms != null && !eq(_dbms, Dbms.MONGO)) _consumer.accept("Dbms", PropertyConverter.export(_dbms));
    }

    /**
     * Reads all three keys first, then runs each setter once, using the default for any missing
     * key. Every property is reset, so importing {ServerVersion: v} also sets outdated to false
     * and dbms to MONGO. An empty map returns the holder to its defaults.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");

      boolean _unboxed_outdated = _outdated != null ? PropertyConverter.importBoolean(_outdated) : false;
      setOutdated(_unboxed_outdated);
      Version _boxed_serverVersion = _serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null;
      setServerVersion(_boxed_serverVersion);
      // A missing Dbms falls back to MONGO. setDbms then runs it through validateDbms like any
      // other value.
      Dbms _boxed_dbms = _dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.MONGO;
      setDbms(_boxed_dbms);
    }
    /**
     * Parallel arrays: the default at each index belongs to the property at the same index. DBMS
     * pairs with Dbms.MONGO, OUTDATED with false and SERVER_VERSION with null. They must agree
     * with the fallbacks in importProperties and the skips in exportProperties.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.MONGO, false, null};
    static final long _INTERNAL = 7;
    /**
     * The root declares no references, so null is passed to the meta object.
     */
    static final BasicMetaReference<MongoRoot, ?>[] _REFERENCES = null;
    /**
     * Registers the ROOT kind with its interface, LightRoot::new as factory, the tables above and
     * LightSchema.META as its only child meta. Reading LightSchema.META here forces that class to
     * initialize, which in turn pulls in the table, column and index metas.
     */
    static BasicMetaObject<MongoRoot> META =  new BasicMetaObject<>(ObjectKind.ROOT, MongoRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, LightSchema.META);


    @NotNull
    @Override
    public BasicMetaObject<MongoRoot> getMetaObject() {
      return META;
    }

    /**
     * Value holder for a schema. Name and its flags come from LightBaseRegularNamedElement, while
     * introspection version, introspection timestamp and the current flag live in its own fields.
     * It is detached: parent, parent family and database are all null, and it reports itself as
     * its own schema.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements MongoSchema {
      /**
       * 0 stands for not set: export skips 0, and import uses 0 when the key is absent. Example:
       * version 3 exports one IntrospectionVersion entry.
       */
      private int myIntrospectionVersion;
      @Nullable
      private Date myIntrospectionTimestamp;
      /**
       * Stored here and exported only when true. Root, by contrast, has isCurrent fixed at true.
       */
      private boolean myCurrent;

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      /**
       * Null despite the Root return type. The live link to the root belongs to Schema, not to
       * this holder.
       */
      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MongoSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      /**
       * The holder counts as its own schema, the same as Schema.getSchema returns this.
       */
      @Override
      public MongoSchema getSchema() {
        return this;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        return Collections.singletonList(ObjectKind.TABLE);
      }

      /**
       * Empty because the holder keeps no tables, and getTables returns NullFamily for the same
       * reason. The live table family is kept by Schema.
       */
      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public ModNamingFamily<MongoTable> getTables() {
        return (ModNamingFamily)NullFamily.INSTANCE;
      }

      @Nullable
      @Override
      public String getRealName() {
        return MongoGeneratedModelUtil.getRealName(this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return MongoGeneratedModelUtil.getNaturalName(this);
      }

      @NotNull
      @Override
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return MongoGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public boolean isElementSurrogate() {
        return MongoGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      @Override
      public String calculateDisplayOrder() {
        return MongoGeneratedModelUtil.calculateDisplayOrder(this);
      }

      @NotNull
      @Override
      public String identity(boolean includingSurrogate) {
        return MongoGeneratedModelUtil.identity(this, includingSurrogate);
      }

      @NotNull
      @Override
      public String getDisplayName() {
        return MongoGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return MongoGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MongoGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MongoGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substitution is not kept in the holder: the setter drops its argument and the getter is
       * fixed at false. Schema stores this flag in its own field instead.
       */
      @Override
      public void setSubstituted(boolean substituted) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      @Override
      public int getIntrospectionVersion() {
        return this.myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        this.myIntrospectionVersion = introspectionVersion;
      }

      @Nullable
      @Override
      public Date getIntrospectionTimestamp() {
        return this.myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        this.myIntrospectionTimestamp = introspectionTimestamp;
      }

      @Override
      public boolean isCurrent() {
        return this.myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        this.myCurrent = current;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Emits Name, the three name flags, Outdated, IntrospectionVersion, IntrospectionTimestamp
       * and Current, each only when it differs from its default. Name is skipped when null or
       * equal to ModelConsts.NO_NAME, the same placeholder import restores when the key is
       * missing.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        String _name = getName();
        if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));

        boolean _nameSurrogate = isNameSurrogate();
        if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));

        boolean _nameScripted = isNameScripted();
        if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));

        boolean _nameQuoted = isNameQuoted();
        if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));

        boolean _outdated = isOutdated();
        if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));

        int _introspectionVersion = this.myIntrospectionVersion;
        if (_introspectionVersion != 0) _consumer.accept("IntrospectionVersion", PropertyConverter.export(_introspectionVersion));

        Date _introspectionTimestamp = this.myIntrospectionTimestamp;
        if (_introspectionTimestamp != null) _consumer.accept("IntrospectionTimestamp", PropertyConverter.export(_introspectionTimestamp));

        boolean _current = this.myCurrent;
        if (_current) _consumer.accept("Current", PropertyConverter.export(_current));
      }

      /**
       * All eight keys are read before any setter runs, and each setter is called exactly once,
       * with a default for absent keys. Importing a map without Current therefore clears a current
       * flag that was set earlier.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _outdated = _properties.get("Outdated");
        String _introspectionVersion = _properties.get("IntrospectionVersion");
        String _introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String _current = _properties.get("Current");

        // A missing Name becomes ModelConsts.NO_NAME, which export then leaves out again, so the
        // placeholder never appears in the map.
        String _unboxed_name = _name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME;
        setName(_unboxed_name);
        boolean _unboxed_nameSurrogate = _nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false;
        setNameSurrogate(_unboxed_nameSurrogate);
        boolean _unboxed_nameScripted = _nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false;
        setNameScripted(_unboxed_nameScripted);
        boolean _unboxed_nameQuoted = _nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false;
        setNameQuoted(_unboxed_nameQuoted);
        boolean _unboxed_outdated = _outdated != null ? PropertyConverter.importBoolean(_outdated) : false;
        setOutdated(_unboxed_outdated);
        int _unboxed_introspectionVersion = _introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0;
        setIntrospectionVersion(_unboxed_introspectionVersion);
        // A missing timestamp becomes null, matching the field's initial value and the export rule
        // that skips null.
        Date _boxed_introspectionTimestamp = _introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null;
        setIntrospectionTimestamp(_boxed_introspectionTimestamp);
        boolean _unboxed_current = _current != null ? PropertyConverter.importBoolean(_current) : false;
        setCurrent(_unboxed_current);
      }
      /**
       * Nine properties paired index by index with the nine defaults below, for example
       * INTROSPECTION_VERSION with 0 and NAME with NO_NAME. SUBSTITUTED has default false but no
       * import or export code, matching isSubstituted always returning false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 451;
      static final BasicMetaReference<MongoSchema, ?>[] _REFERENCES = null;
      /**
       * SCHEMA metadata built from LightSchema::new and the tables above. LightTable.META is its
       * single child meta, the next link in the chain started by LightRoot.META.
       */
      static BasicMetaObject<MongoSchema> META =  new BasicMetaObject<>(ObjectKind.SCHEMA, MongoSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, LightTable.META);


      @NotNull
      @Override
      public BasicMetaObject<MongoSchema> getMetaObject() {
        return META;
      }

      /**
       * Table value holder with no fields of its own: every stored value comes from the
       * named-element base. Comment, system and temporary state go through
       * MongoGeneratedModelUtil. The key, foreign key, check, column and index accessors all hand
       * out NullFamily because the holder keeps no children.
       */
      static final class LightTable extends LightBaseRegularNamedElement implements MongoTable {

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<MongoTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        /**
         * Unlike LightSchema, which returns itself, the table holder reports no schema.
         */
        @Override
        public MongoSchema getSchema() {
          return null;
        }

        /**
         * Lists COLUMN then INDEX, the same order Table uses for its families and LightTable.META
         * uses for its child metas.
         */
        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MongoTableColumn> getColumns() {
          return (ModPositioningNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MongoIndex> getIndices() {
          return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return MongoGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MongoGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MongoGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return MongoGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        @Override
        public String calculateDisplayOrder() {
          return MongoGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
          return MongoGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return MongoGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return MongoGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MongoGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Not stored in this holder. System and temporary state are read and written through
         * MongoGeneratedModelUtil, which is why export has no entry for them.
         */
        @Override
        public boolean isSystem() {
          return MongoGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          MongoGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return MongoGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MongoGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MongoGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Exports only Name, the name flags and Outdated, each when it differs from its default.
         * Comment, system and temporary have no entries.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String _name = getName();
          if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));

          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));

          boolean _nameScripted = isNameScripted();
          if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));

          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));

          boolean _outdated = isOutdated();
          if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));

        }

        /**
         * Reads the five keys, then resets each property, using NO_NAME and false for anything
         * missing. An empty map therefore sets the name back to NO_NAME.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _outdated = _properties.get("Outdated");

          String _unboxed_name = _name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME;
          setName(_unboxed_name);
          boolean _unboxed_nameSurrogate = _nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false;
          setNameSurrogate(_unboxed_nameSurrogate);
          boolean _unboxed_nameScripted = _nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false;
          setNameScripted(_unboxed_nameScripted);
          boolean _unboxed_nameQuoted = _nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false;
          setNameQuoted(_unboxed_nameQuoted);
          boolean _unboxed_outdated = _outdated != null ? PropertyConverter.importBoolean(_outdated) : false;
          setOutdated(_unboxed_outdated);
        }
        /**
         * Five properties aligned with five defaults. The pairing is by array index; the order of
         * the export calls does not matter.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false};
        static final long _INTERNAL = 1;
        static final BasicMetaReference<MongoTable, ?>[] _REFERENCES = null;
        /**
         * TABLE metadata with two child metas, LightTableColumn.META and LightIndex.META, in the
         * same column-then-index order as getFamilyKinds.
         */
        static BasicMetaObject<MongoTable> META =  new BasicMetaObject<>(ObjectKind.TABLE, MongoTable.class, LightTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, LightTableColumn.META, LightIndex.META);


        @NotNull
        @Override
        public BasicMetaObject<MongoTable> getMetaObject() {
          return META;
        }

        /**
         * Column value holder that keeps position and data type in its own fields. Comment,
         * auto-increment, sequence identity, not-null, default expression and computed state go
         * through MongoGeneratedModelUtil. It has no child kinds and no families.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements MongoTableColumn {

          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MongoTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MongoSchema getSchema() {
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
            return MongoGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MongoGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MongoGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MongoGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public String calculateDisplayOrder() {
            return MongoGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate) {
            return MongoGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MongoGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return MongoGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MongoGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoInc() {
            return MongoGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MongoGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return MongoGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            MongoGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isNotNull() {
            return MongoGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            MongoGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return MongoGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            MongoGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return MongoGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MongoGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MongoGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Position among the table's columns. 0 is the default: export omits it, and import uses
           * it when the key is missing.
           */
          private short myPosition;

          @Override
          public short getPosition() {
            return this.myPosition;
          }

          @Override
          public void setPosition(short position) {
            this.myPosition = position;
          }

          /**
           * Never null. It starts as the NO_DATA_TYPE placeholder, which export skips and import
           * restores when there is no DataType entry.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @NotNull
          @Override
          public DataType getDataType() {
            return this.myDataType;
          }

          /**
           * Stores the argument without comparing it. Change detection for data types happens in
           * TableColumn.setDataType, not in this holder.
           */
          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes Position first, then Name, the name flags, Outdated and DataType, each only
           * when non-default. Example: a column at position 2 with default flags, no type and
           * NO_NAME exports only a Position entry.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            short _position = this.myPosition;
            if (_position != 0) _consumer.accept("Position", PropertyConverter.export(_position));

            String _name = getName();
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));

            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));

            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));

            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));

            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));

            DataType _dataType = this.myDataType;
            if (_dataType != null && !eq(_dataType, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(_dataType));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _position = _properties.get("Position");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _dataType = _properties.get("DataType");

            // A missing Position becomes (short)0, and the cast keeps the fallback the same type
            // as the field and setter.
            short _unboxed_position = _position != null ? PropertyConverter.importShort(_position) : (short)0;
            setPosition(_unboxed_position);
            String _unboxed_name = _name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME;
            setName(_unboxed_name);
            boolean _unboxed_nameSurrogate = _nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false;
            setNameSurrogate(_unboxed_nameSurrogate);
            boolean _unboxed_nameScripted = _nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false;
            setNameScripted(_unboxed_nameScripted);
            boolean _unboxed_nameQuoted = _nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false;
            setNameQuoted(_unboxed_nameQuoted);
            boolean _unboxed_outdated = _outdated != null ? PropertyConverter.importBoolean(_outdated) : false;
            setOutdated(_unboxed_outdated);
            // A missing DataType becomes NO_DATA_TYPE, so the field stays non-null after any
            // import.
            DataType _boxed_dataType = _dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE;
            setDataType(_boxed_dataType);
          }
          /**
           * Seven properties aligned with seven defaults: DATA_TYPE first with NO_DATA_TYPE,
           * POSITION last with (short)0. In an Object array that default is boxed as a Short,
           * matching the field's type.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3;
          static final BasicMetaReference<MongoTableColumn, ?>[] _REFERENCES = null;
          /**
           * COLUMN metadata with no child metas. Null is cast to BasicMetaObject[] so the varargs
           * parameter receives a null array rather than an array holding one null element.
           */
          static BasicMetaObject<MongoTableColumn> META =  new BasicMetaObject<>(ObjectKind.COLUMN, MongoTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);


          @NotNull
          @Override
          public BasicMetaObject<MongoTableColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * Index value holder whose only own field is the list of index columns. Column names,
         * reverse column names, condition, uniqueness, clustering and function-based state go
         * through MongoGeneratedModelUtil.
         */
        static final class LightIndex extends LightBaseRegularNamedElement implements MongoIndex {
          /**
           * Never null and never mutable from outside. It starts as an immutable empty list, and
           * setColumns replaces it with an immutable copy, so callers of getColumns cannot change
           * the stored list.
           */
          @NotNull
          private List<IndexColumn> myColumns = Collections.emptyList();

          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MongoIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MongoSchema getSchema() {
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
            return MongoGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MongoGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MongoGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MongoGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public String calculateDisplayOrder() {
            return MongoGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate) {
            return MongoGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MongoGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return MongoGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MongoGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Not read from myColumns. Column names come from MongoGeneratedModelUtil, separately
           * from the IndexColumn list this holder stores.
           */
          @NotNull
          @Override
          public List<String> getColNames() {
            return MongoGeneratedModelUtil.getColNames(this);
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            MongoGeneratedModelUtil.setColNames(this, colNames);
          }

          /**
           * Wraps the array with Arrays.asList, a fixed-size view over the array, and passes it to
           * the list overload.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          @Override
          public Set<String> getReverseColNames() {
            return MongoGeneratedModelUtil.getReverseColNames(this);
          }

          @Override
          public void setReverseColNames(@NotNull Set<String> reverseColNames) {
            MongoGeneratedModelUtil.setReverseColNames(this, reverseColNames);
          }

          @Nullable
          @Override
          public String getCondition() {
            return MongoGeneratedModelUtil.getCondition(this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MongoGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isUnique() {
            return MongoGeneratedModelUtil.isUnique(this);
          }

          @Override
          public void setUnique(boolean unique) {
            MongoGeneratedModelUtil.setUnique(this, unique);
          }

          @Override
          public boolean isClustering() {
            return MongoGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MongoGeneratedModelUtil.setClustering(this, clustering);
          }

          @Override
          public boolean isFunctionBased() {
            return MongoGeneratedModelUtil.isFunctionBased(this);
          }

          @Override
          public void setFunctionBased(boolean functionBased) {
            MongoGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MongoGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          @Override
          public List<IndexColumn> getColumns() {
            return myColumns;
          }

          /**
           * A null list is stored as an empty list. Otherwise ImmutableList.copyOf takes a
           * snapshot, so later changes to the caller's list do not reach this holder. A list
           * containing a null element makes copyOf throw NullPointerException.
           */
          @Override
          public void setColumns(@Nullable List<IndexColumn> columns) {
            this.myColumns = columns != null ? ImmutableList.copyOf(columns) : Collections.emptyList();
          }

          /**
           * The varargs form goes through Arrays.asList and then the copying overload, so the
           * caller may reuse the array afterwards.
           */
          @Override
          public void setColumns(IndexColumn... columns) {
            setColumns(Arrays.asList(columns));
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Columns are written only when the list is non-empty, using PropertyConverter's
           * list-of-IndexColumn encoding. An empty list writes nothing and comes back as an empty
           * list on import.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _name = getName();
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));

            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));

            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));

            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));

            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));

            List<IndexColumn> _columns = this.myColumns;
            if (_columns != null && !_columns.isEmpty()) _consumer.accept("Columns", PropertyConverter.exportListOfIndexColumn(_columns));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _columns = _properties.get("Columns");

            String _unboxed_name = _name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME;
            setName(_unboxed_name);
            boolean _unboxed_nameSurrogate = _nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false;
            setNameSurrogate(_unboxed_nameSurrogate);
            boolean _unboxed_nameScripted = _nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false;
            setNameScripted(_unboxed_nameScripted);
            boolean _unboxed_nameQuoted = _nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false;
            setNameQuoted(_unboxed_nameQuoted);
            boolean _unboxed_outdated = _outdated != null ? PropertyConverter.importBoolean(_outdated) : false;
            setOutdated(_unboxed_outdated);
            // A missing Columns key gives an empty list, which setColumns turns into an immutable
            // empty copy.
            List<IndexColumn> _boxed_columns = _columns != null ? PropertyConverter.importListOfIndexColumn(_columns) : Collections.emptyList();
            setColumns(_boxed_columns);
          }
          /**
           * Six properties aligned with six defaults. COLUMNS pairs with an empty IndexColumn
           * list, matching both the field's initial value and the import fallback.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLUMNS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
          static final Object[] _DEFAULTS = {Collections.<IndexColumn>emptyList(), ModelConsts.NO_NAME, false, false, false, false};
          static final long _INTERNAL = 1;
          static final BasicMetaReference<MongoIndex, ?>[] _REFERENCES = null;
          /**
           * INDEX metadata with no child metas, which ends the chain that started at
           * LightRoot.META.
           */
          static BasicMetaObject<MongoIndex> META =  new BasicMetaObject<>(ObjectKind.INDEX, MongoIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);


          @NotNull
          @Override
          public BasicMetaObject<MongoIndex> getMetaObject() {
            return META;
          }
        }
      }
    }
  }

  /**
   * Live schema element wrapping a MongoSchema delegate. Its parent is the Root that owns its
   * family, and it owns the table family. Each delegated setter returns early on an unchanged
   * value and otherwise calls modifying(true) before writing. The substituted flag is the only
   * state kept in the wrapper itself.
   */
  static final class Schema extends BaseRegularNamedElement<MongoSchema> implements MongoSchema {
    /**
     * Tables of this schema. The factory Table::new gives each child this family as parent family,
     * which is how Table.getParent finds this schema.
     */
    private final BaseNamingFamily<? extends MongoTable, Table> myTables;
    private boolean mySubstituted;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Private; in this file a Schema is created only through the Schema::new factory handed to
     * Root's family. The table family is built after the base constructor has stored the parent
     * family and delegate.
     */
    private Schema(@NotNull BaseFamily<MongoSchema, Schema> parentFamily, @Nullable MongoSchema delegate) {
      super(parentFamily, delegate);
      this.mySubstituted = false;
      this.myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    }

    /**
     * Casts the family owner to Root. This holds because Root is the only class here that builds a
     * family with Schema::new.
     */
    @NotNull
    @Override
    public Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * Narrows the base class result to the concrete naming family type so getParent can read its
     * owner field.
     */
    @NotNull
    @Override
    public BaseNamingFamily<MongoSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<MongoSchema, Schema>)super.getParentFamily();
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
     * One hop up: Root answers with the model passed to its constructor.
     */
    @NotNull
    @Override
    public MongoImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MongoGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the single table family, so children are exactly the tables in that family's order.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.TABLE);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myTables);
    }

    /**
     * True as soon as the table family holds at least one table.
     */
    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MongoGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MongoGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolves through the parent Root, which returns itself, so a schema reports the root as its
     * database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public MongoSchema getSchema() {
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MongoTable> getTables() {
      return myTables;
    }

    /**
     * Only TABLE maps to a family here; any other kind returns null.
     */
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns early when the name is unchanged. Otherwise modifying(true) runs first, and the old
     * name is captured before the delegate is updated, because getName reads the delegate.
     * handleRename gets that old name after the new one is stored. Example: renaming "a" to "b"
     * passes "a" while getName already returns "b".
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MongoGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      MongoSchema d = myDelegate;
      if (d.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      MongoSchema d = myDelegate;
      if (d.isNameScripted() == isNameScripted) return;
      modifying(true);
      d.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      MongoSchema d = myDelegate;
      if (d.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      d.setNameQuoted(isNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      MongoSchema d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Keeps the flag in this wrapper rather than the delegate. It passes false to modifying,
     * unlike the delegate-backed setters, and calls MongoGeneratedModelUtil.setSubstituted only
     * after the field holds the new value.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      MongoGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    /**
     * Plain int comparison, so setting the same introspection version again records nothing.
     */
    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      MongoSchema d = myDelegate;
      if (d.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      d.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    /**
     * Dates are compared with eq, so an equal timestamp does not trigger modifying. A different
     * one is written through the delegate.
     */
    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      MongoSchema d = myDelegate;
      if (eq(d.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      d.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    /**
     * Writes the current flag to the delegate with change tracking. Root, by contrast, has
     * isCurrent fixed at true.
     */
    @Override
    public void setCurrent(boolean current) {
      MongoSchema d = myDelegate;
      if (d.isCurrent() == current) return;
      modifying(true);
      d.setCurrent(current);
    }
  }

  /**
   * Live table element wrapping a MongoTable delegate, owned by a Schema's table family. It owns
   * two families: positioned columns and named indices. Name and outdated setters follow the same
   * compare, modifying(true), write order as Schema. Comment, system and temporary go straight to
   * MongoGeneratedModelUtil without a modifying call here.
   */
  static final class Table extends BaseRegularNamedElement<MongoTable> implements MongoTable {
    private final BasePositioningNamingFamily<? extends MongoTableColumn, TableColumn> myColumns;
    private final BaseNamingFamily<? extends MongoIndex, Index> myIndices;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Columns get a positioning family so each keeps an order position; indices get a plain naming
     * family. Both use this table as owner, which lets TableColumn and Index cast their family
     * owner to Table.
     */
    private Table(@NotNull BaseFamily<MongoTable, Table> parentFamily, @Nullable MongoTable delegate) {
      super(parentFamily, delegate);
      this.myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      this.myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    }

    /**
     * Casts the family owner to Schema, the only class here that builds a family with Table::new.
     */
    @NotNull
    @Override
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MongoTable, Table> getParentFamily() {
      return (BaseNamingFamily<MongoTable, Table>)super.getParentFamily();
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
     * Two hops up: Schema asks Root, which holds the model.
     */
    @NotNull
    @Override
    public MongoImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MongoGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX);
    }

    /**
     * Columns come before indices, so getChildren yields every column before any index.
     */
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myIndices);
    }

    /**
     * True when either family is non-empty; a table with indices but no columns still has
     * children.
     */
    @Override
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myIndices.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MongoGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MongoGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return MongoGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      MongoGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return MongoGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MongoGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolves through Schema and then Root, so a table reports the root as its database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * Keys, foreign keys and checks have no family on a Mongo table. Each accessor returns the
     * shared NullFamily, and familyOf has no entry for them.
     */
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
    public ModPositioningNamingFamily<? extends MongoTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends MongoIndex> getIndices() {
      return myIndices;
    }

    /**
     * COLUMN and INDEX are the only kinds with families; any other kind returns null.
     */
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Same order as Schema.setName: compare, call modifying(true), capture the old name, write the
     * new one, then pass the old name to handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MongoGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      MongoTable d = myDelegate;
      if (d.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      MongoTable d = myDelegate;
      if (d.isNameScripted() == isNameScripted) return;
      modifying(true);
      d.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      MongoTable d = myDelegate;
      if (d.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      d.setNameQuoted(isNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      MongoTable d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }
  }

  /**
   * Live index element wrapping a MongoIndex delegate. Its parent is the owning Table, and it has
   * no children or families. Name flags, outdated and columns are stored in the delegate with
   * change tracking. Column names, condition, uniqueness and the other flags go to
   * MongoGeneratedModelUtil.
   */
  static final class Index extends BaseRegularNamedElement<MongoIndex> implements MongoIndex {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<MongoIndex, Index> parentFamily, @Nullable MongoIndex delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Casts the family owner to Table, the only class here that builds a family with Index::new.
     */
    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MongoIndex, Index> getParentFamily() {
      return (BaseNamingFamily<MongoIndex, Index>)super.getParentFamily();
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
     * Three hops up: table, then schema, then root.
     */
    @NotNull
    @Override
    public MongoImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MongoGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Indices are leaves: children, family kinds and families are all empty, and hasChildren is
     * false.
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

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MongoGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MongoGeneratedModelUtil.setComment(this, comment);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MongoGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MongoGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Varargs convenience that wraps the array with Arrays.asList and uses the list overload.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return MongoGeneratedModelUtil.getReverseColNames(this);
    }

    @Override
    public void setReverseColNames(@NotNull Set<String> reverseColNames) {
      MongoGeneratedModelUtil.setReverseColNames(this, reverseColNames);
    }

    @Nullable
    @Override
    public String getCondition() {
      return MongoGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MongoGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isUnique() {
      return MongoGeneratedModelUtil.isUnique(this);
    }

    @Override
    public void setUnique(boolean unique) {
      MongoGeneratedModelUtil.setUnique(this, unique);
    }

    @Override
    public boolean isClustering() {
      return MongoGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MongoGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isFunctionBased() {
      return MongoGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      MongoGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolves through Table, Schema and Root in turn, ending at the root.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * Finds the schema through the owning table; a null table gives a null schema.
     */
    @Nullable
    @Override
    public MongoSchema getSchema() {
      MongoTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Compares against the delegate's name, then calls modifying, captures the old name, writes,
     * and calls handleRename, in the same order as the other elements.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MongoGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      MongoIndex d = myDelegate;
      if (d.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      MongoIndex d = myDelegate;
      if (d.isNameScripted() == isNameScripted) return;
      modifying(true);
      d.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      MongoIndex d = myDelegate;
      if (d.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      d.setNameQuoted(isNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      MongoIndex d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    /**
     * Reads columns from the delegate, whereas getColNames goes through MongoGeneratedModelUtil.
     */
    @NotNull
    @Override
    public List<IndexColumn> getColumns() {
      return myDelegate.getColumns();
    }

    /**
     * Only the empty case counts as unchanged: a null or empty argument over an empty stored list
     * returns early. Any other call, including one passing a list equal to the stored one, calls
     * modifying(true) and then the delegate's setColumns.
     */
    @Override
    public void setColumns(@Nullable List<IndexColumn> columns) {
      MongoIndex d = myDelegate;
      // null is stored as an empty list by the delegate
      if ((columns == null || columns.isEmpty()) && d.getColumns().isEmpty()) return;
      modifying(true);
      d.setColumns(columns);
    }

    /**
     * Varargs convenience that ends in the list overload, so the same change check applies.
     */
    @Override
    public void setColumns(IndexColumn... columns) {
      setColumns(Arrays.asList(columns));
    }
  }

  /**
   * Live column element wrapping a MongoTableColumn delegate, owned by a Table's positioning
   * family. Position, name flags, outdated and data type go through the delegate with change
   * tracking. Auto-increment, sequence identity, not-null, default expression and computed state
   * are forwarded to MongoGeneratedModelUtil.
   */
  static final class TableColumn extends BaseRegularNamedElement<MongoTableColumn> implements MongoTableColumn {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<MongoTableColumn, TableColumn> parentFamily, @Nullable MongoTableColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Casts the family owner to Table, which builds its positioning family with TableColumn::new.
     */
    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    /**
     * The parent family is a BasePositioningNamingFamily, matching the family Table creates for
     * its columns.
     */
    @NotNull
    @Override
    public BasePositioningNamingFamily<MongoTableColumn, TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<MongoTableColumn, TableColumn>)super.getParentFamily();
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
    public MongoImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MongoGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Columns are leaves: children, family kinds and families are all empty.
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

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MongoGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MongoGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MongoGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MongoGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return MongoGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return MongoGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MongoGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MongoGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MongoGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoInc() {
      return MongoGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MongoGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return MongoGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      MongoGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isNotNull() {
      return MongoGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MongoGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return MongoGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      MongoGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return MongoGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MongoGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return MongoGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * Looks up the table, then that table's schema; a null table gives null.
     */
    @Nullable
    @Override
    public MongoSchema getSchema() {
      MongoTable parent = getTable();
      return parent == null ? null : parent.getSchema();
    }

    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Compares shorts before writing, so moving a column to the position it already has records
     * nothing.
     */
    @Override
    public void setPosition(short position) {
      MongoTableColumn d = myDelegate;
      if (d.getPosition() == position) return;
      modifying(true);
      d.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Same compare, modifying(true), capture old name, write, handleRename order as Schema, Table
     * and Index.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      MongoGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      MongoTableColumn d = myDelegate;
      if (d.isNameSurrogate() == isNameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      MongoTableColumn d = myDelegate;
      if (d.isNameScripted() == isNameScripted) return;
      modifying(true);
      d.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      MongoTableColumn d = myDelegate;
      if (d.isNameQuoted() == isNameQuoted) return;
      modifying(true);
      d.setNameQuoted(isNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      MongoTableColumn d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    @NotNull
    @Override
    public com.intellij.database.model.DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull com.intellij.database.model.DataType dataType) {
      MongoTableColumn d = myDelegate;
      if (d.getDataType().equals(dataType)) return;
      modifying(true);
      d.setDataType(dataType);
    }
  }
}
