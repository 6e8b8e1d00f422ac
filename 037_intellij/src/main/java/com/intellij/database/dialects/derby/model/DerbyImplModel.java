package com.intellij.database.dialects.derby.model;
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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  private final Root myRoot = new Root(this);

  @Override
  public @NotNull DerbyRoot getRoot() {
    return myRoot;
  }

  /**
   * Light root with no children. It lists SCHEMA and ROLE as family kinds, but every family
   * accessor returns the shared empty NullFamily and getFamilies is empty.
   */
  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<DerbyRoot> getParentFamily() {
      return null;
    }

    /**
     * The root acts as its own database, so database lookups from it end here and not at a parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<DerbySchema> getSchemas() {
      // Raw cast lets the single shared NullFamily serve as a typed empty family for every element
      // type.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<DerbyRole> getRoles() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean ignored) {
    }

    /**
     * The root always reports itself as current. setCurrent ignores its argument to keep this
     * fixed.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean ignored) {
    }

    /**
     * Fixed to upper casing; setDefaultCasing ignores its argument.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing ignored) {
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version obj) {
      myServerVersion = obj;
    }

    private @NotNull Dbms myDbms = Dbms.DERBY;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * Every assignment goes through validateDbms, so myDbms holds only what that check returns.
     */
    @Override
    public void setDbms(@NotNull Dbms obj) {
      myDbms = validateDbms(obj);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();

      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      @Nullable Version serverVersion = myServerVersion;

      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      @NotNull Dbms dbms = myDbms;

      if (dbms != null && !DerbyImplModel.eq(dbms, Dbms.DERBY)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      @Nullable String outdated = _properties.get("Outdated"), serverVersion = _properties.get("ServerVersion"),
        dbms = _properties.get("Dbms");

      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // Goes through setDbms, so an imported value also passes validateDbms.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.DERBY);
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Defaults line up index by index with _PROPERTIES: DBMS is DERBY, OUTDATED is false,
     * SERVER_VERSION is null. They must match the fallbacks in importProperties and the skip tests
     * in exportProperties, or a value will change on a save and reload.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.DERBY, false, null};
    /**
     * Bit mask over the three properties above. Keep its width and bit order in step with
     * _PROPERTIES if that list changes.
     */
    static final long _INTERNAL = 0b111;
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    /**
     * Light schema with no parent, database or children. All of its family accessors return the
     * empty NullFamily.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<DerbySchema> getParentFamily() {
        return null;
      }

      /**
       * There is no owning database, so callers must handle null here.
       */
      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      /**
       * The schema answers as its own schema, which is the same pattern the root uses for
       * getDatabase.
       */
      @Override
      public DerbySchema getSchema() {
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM,
                             ObjectKind.ALIAS_TYPE);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<DerbySequence> getSequences() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyRoutine> getRoutines() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbySynonym> getSynonyms() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyDefType> getDefTypes() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      /**
       * Same as identity(true), so surrogate parts are always included.
       */
      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return DerbyGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return DerbyGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return DerbyGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        DerbyGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return DerbyGeneratedModelUtil.getAutoCreated(this);
      }

      public void setSubstituted(boolean ignored) {
      }

      /**
       * Always false, and setSubstituted ignores its argument. SUBSTITUTED is still listed in
       * _PROPERTIES with default false.
       */
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Zero means "not set": export skips it and import falls back to it.
       */
      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int obj) {
        myIntrospectionVersion = obj;
      }

      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date obj) {
        myIntrospectionTimestamp = obj;
      }

      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean obj) {
        myCurrent = obj;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        @Nullable String name = getName();

        if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameSurrogate = isNameSurrogate();

        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();

        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();

        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();

        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));

        @Nullable Date introspectionTimestamp = myIntrospectionTimestamp;

        if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        boolean current = myCurrent;
        if (current) consumer.accept("Current", PropertyConverter.export(current));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        @Nullable String name = _properties.get("Name"), nameSurrogate = _properties.get("NameSurrogate"),
          nameScripted = _properties.get("NameScripted"), nameQuoted = _properties.get("NameQuoted"),
          outdated = _properties.get("Outdated"), introspectionVersion = _properties.get("IntrospectionVersion"),
          introspectionTimestamp = _properties.get("IntrospectionTimestamp"),

          current = _properties.get("Current");

        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      static final BasicMetaProperty<?>[] _PROPERTIES =
        new BasicMetaProperty<?>[] {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED,
          NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Defaults line up index by index with _PROPERTIES. For example, index 2 is
       * INTROSPECTION_VERSION with 0, and index 3 is NAME with NO_NAME. Export skips values equal
       * to these, and import restores them when a key is absent.
       */
      static final Object[] _DEFAULTS = new Object[] {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * Nine-bit mask, one bit per entry of the nine-entry _PROPERTIES above. Reordering or adding
       * a property means redoing this mask.
       */
      static final long _INTERNAL = 0b111000011;
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;
    }
  }

}
