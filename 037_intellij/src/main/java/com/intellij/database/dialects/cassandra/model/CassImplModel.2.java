package com.intellij.database.dialects.cassandra.model;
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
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

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * A detached argument: it has no parent routine, family, database or schema, and no child
   * families, so navigation upward returns null throughout.
   */
  abstract static class LightArgumentBase extends BaseModel.LightBaseRegularNamedElement implements CassArgument {
    /**
     * {@link com.intellij.database.model.ObjectKind#ARGUMENT}
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    /**
     * Parent routine
     */
    @Override
    @Nullable
    public CassRoutine getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModPositioningNamingFamily<CassArgument> getParentFamily() {
      return null;
    }

    /**
     * Database
     */
    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    /**
     * Schema
     */
    @Override
    public BasicSchema getSchema() {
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

    /**
     * Real name in database
     */
    @Override
    @Nullable
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * Unique identity
     */
    @Override
    @NotNull
    public String identity() {
      // Shorthand for the full identity form.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    @NotNull
    public String identity(boolean _full) {
      return CassGeneratedModelUtil.identity((BasicElement) this, _full);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      CassGeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isNotNull() {
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean v) {
      CassGeneratedModelUtil.setNotNull(this, v);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String v) {
      CassGeneratedModelUtil.setDefaultExpression(this, v);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Starts at 0, the value import uses when Position is absent.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short v) {
      myPosition = v;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType v) {
      myDataType = v;
    }

    @NotNull
    private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection v) {
      myArgumentDirection = v;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, so a freshly constructed argument
     * exports nothing. The skipped values must equal the fallbacks in importProperties, or an
     * export/import round trip changes the element.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short position = myPosition;
      // Position 0 is the default and is left out; a stored position of 0 is indistinguishable
      // from an unset one after import.
      if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
      String name = getName();
      // NO_NAME is the default name and is not exported; importProperties restores it when the
      // Name key is absent.
      if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      DataType dataType = myDataType;
      // The null check is redundant given the @NotNull field, but it keeps the export from failing
      // if the field is ever set to null.
      if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
      ArgumentDirection argumentDirection = myArgumentDirection;
      // IN is the default direction, so only OUT-style or other non-IN directions are exported.
      if (argumentDirection != null && !CassImplModel.eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    }

    /**
     * Every property is reset, not just those present in the map: a missing key restores the
     * default (0, NO_NAME, false, NO_DATA_TYPE, IN). Importing an empty map therefore returns the
     * argument to its initial state and discards earlier values.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _importedPosition = _properties.get("Position");
      String _importedName = _properties.get("Name");
      String _importedNameSurrogate = _properties.get("NameSurrogate");
      String _importedNameScripted = _properties.get("NameScripted");
      String _importedNameQuoted = _properties.get("NameQuoted");
      String _importedOutdated = _properties.get("Outdated");
      String _importedDataType = _properties.get("DataType");
      String _importedArgumentDirection = _properties.get("ArgumentDirection");
      // Reads all keys before calling any setter, so the map is consulted once per key and the
      // setters run in a fixed order independent of map contents.
      setPosition(_importedPosition != null ? PropertyConverter.importShort(_importedPosition) : 0);
      setName(_importedName != null ? PropertyConverter.importString(_importedName) : ModelConsts.NO_NAME);
      setNameSurrogate(_importedNameSurrogate != null ? PropertyConverter.importBoolean(_importedNameSurrogate) : false);
      setNameScripted(_importedNameScripted != null ? PropertyConverter.importBoolean(_importedNameScripted) : false);
      setNameQuoted(_importedNameQuoted != null ? PropertyConverter.importBoolean(_importedNameQuoted) : false);
      setOutdated(_importedOutdated != null ? PropertyConverter.importBoolean(_importedOutdated) : false);
      setDataType(_importedDataType != null ? PropertyConverter.importDataType(_importedDataType) : ModelConsts.NO_DATA_TYPE);
      setArgumentDirection(_importedArgumentDirection != null ? PropertyConverter.importArgumentDirection(_importedArgumentDirection) : ArgumentDirection.IN);
    }

    /**
     * Kept in a fixed order that _DEFAULTS relies on; any property added here also needs a default
     * at the same index there and handling in both exportProperties and importProperties.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {ARGUMENT_DIRECTION, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

    /**
     * Each default sits at the same index as its property in _PROPERTIES: ArgumentDirection.IN for
     * ARGUMENT_DIRECTION, NO_DATA_TYPE for DATA_TYPE, NO_NAME for NAME, false for the three NAME_
     * flags and OUTDATED, (short)0 for POSITION. Reordering one array without the other pairs
     * properties with wrong defaults.
     */
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

    static final long _INTERNAL = 3L;

    static final BasicMetaReference<CassArgument, ?>[] _REFERENCES = null;

  }

  /**
   * A standalone root with no schemas or roles attached; its schema and role families are the
   * shared empty NullFamily, while getFamilyKinds still reports SCHEMA and ROLE as the kinds a
   * root may hold.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {
    /**
     * {@link com.intellij.database.model.ObjectKind#ROOT}
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Parent is always {@code null}
     */
    @Override
    @Nullable
    public BasicModElement getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModSingletonFamily<CassRoot> getParentFamily() {
      return null;
    }

    /**
     * Database is this root
     */
    @Override
    public BasicDatabase getDatabase() {
      // The root serves as its own database, unlike the light argument and schema, whose
      // getDatabase returns null.
      return this;
    }

    /**
     * Schema is always {@code null}
     */
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public ModNamingFamily<CassSchema> getSchemas() {
      // Raw cast of the shared empty family; every light root returns the same instance, so
      // callers must not expect a per-root collection they can fill.
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<CassRole> getRoles() {
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @Nullable
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean _full) {
      return CassGeneratedModelUtil.identity((BasicRoot) this, _full);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    /**
     * Accepts and ignores the value, so isSubstituted always stays false.
     */
    public void setSubstituted(boolean v) {
      // the light root is never substituted
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    /**
     * Ignores the value; isCurrent always returns true.
     */
    public void setCurrent(boolean v) {
      // the light root is always current
    }

    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return BasicNamespace.PLAIN_LOWER_CASING;
    }

    /**
     * Ignores the value; getDefaultCasing always returns PLAIN_LOWER_CASING.
     */
    public void setDefaultCasing(@NotNull Casing v) {
      // the default casing is fixed
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    private Version myServerVersion = null;

    @Nullable
    @Override
    public Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version v) {
      myServerVersion = v;
    }

    @NotNull
    private Dbms myDbms = Dbms.CASSANDRA;

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDbms;
    }

    /**
     * The value is stored as returned by validateDbms, so the stored Dbms can differ from the
     * argument passed in.
     */
    @Override
    public void setDbms(@NotNull Dbms v) {
      myDbms = validateDbms(v);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Dbms is written only when it is not CASSANDRA and ServerVersion only when non-null, which
     * mirrors the fallbacks in importProperties below.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      if (dbms != null && !CassImplModel.eq(dbms, Dbms.CASSANDRA)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    /**
     * Missing keys fall back to defaults, so an absent ServerVersion clears a previously set
     * version to null and an absent Dbms resets to CASSANDRA.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _importedOutdated = _properties.get("Outdated");
      String _importedServerVersion = _properties.get("ServerVersion");
      String _importedDbms = _properties.get("Dbms");
      setOutdated(_importedOutdated != null ? PropertyConverter.importBoolean(_importedOutdated) : false);
      setServerVersion(_importedServerVersion != null ? PropertyConverter.importVersion(_importedServerVersion) : null);
      // Goes through setDbms, so an imported value passes the same validateDbms check as a direct
      // call.
      setDbms(_importedDbms != null ? PropertyConverter.importDbms(_importedDbms) : Dbms.CASSANDRA);
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Index-aligned with _PROPERTIES: Dbms.CASSANDRA for DBMS, false for OUTDATED, null for
     * SERVER_VERSION. These must match the fallbacks used in exportProperties and
     * importProperties.
     */
    static final Object[] _DEFAULTS = {Dbms.CASSANDRA, false, null};

    static final long _INTERNAL = 7L;

    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    /**
     * A detached schema: it has no parent or database and is its own schema. Every child family it
     * exposes is the shared empty NullFamily, though getFamilyKinds lists the kinds a schema may
     * hold.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {
      /**
       * {@link com.intellij.database.model.ObjectKind#SCHEMA}
       */
      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      /**
       * Parent root
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<CassSchema> getParentFamily() {
        return null;
      }

      /**
       * Database
       */
      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      /**
       * Schema
       */
      @Override
      public CassSchema getSchema() {
        // Returns itself, so schema lookup from this element never yields null even though it has
        // no parent.
        return this;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.OBJECT_TYPE);
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public ModNamingFamily<CassTable> getTables() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<CassMatView> getMatViews() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<CassFunction> getFunctions() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<CassAggregate> getAggregates() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<CassDefType> getDefTypes() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      /**
       * Real name in database
       */
      @Override
      @Nullable
      public String getRealName() {
        return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      /**
       * Unique identity
       */
      @Override
      @NotNull
      public String identity() {
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
      }
    }
  }
}
