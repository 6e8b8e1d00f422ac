package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Date;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.dialects.hivebase.model.properties.HiveBasePropertyConverter;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
import com.intellij.database.model.SequenceIdentity;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.basic.BasicIndex;
import java.util.Set;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.DasRoutine;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

/**
 * Hive model whose metadata is the shared static META and whose single root is created together
 * with the model.
 */
public final class HiveImplModel extends BaseModel implements HiveModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    return META;
  }

  private final Root myRoot = new Root(this);

  @Override
  @NotNull
  public HiveRoot getRoot() {
    return myRoot;
  }

  /**
   * Standalone key element: parent, parent family, database and schema are all null and it owns no
   * child families, so it is not attached to any tree.
   */
  static abstract class LightKeyBase extends LightBaseRegularNamedElement implements HiveKey {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    @Nullable
    public HiveLikeTable getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModNamingFamily<HiveKey> getParentFamily() {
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
      return Collections.<ObjectKind>emptyList();
    }

    /**
     * Raw List is returned so one empty list satisfies the wildcard return type; the unchecked
     * warning that causes is suppressed here.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    /**
     * The no-argument identity always includes surrogate names; call identity(false) to leave them
     * out.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Nullable
    @Override
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The cast to BasicColumniation picks which getPredecessors overload runs; removing it may
     * bind a different overload.
     */
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * The cast to BasicKey selects the key-specific display order overload.
     */
    @NotNull
    public String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @Nullable
    public String getUnderlyingIndexName() {
      return HiveGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      HiveGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return HiveGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HiveGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HiveGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      HiveGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HiveGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      HiveGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }
    private boolean myPrimary = false;
    @Override
    public boolean isPrimary() {
      return myPrimary;
    }
    @Override
    public void setPrimary(boolean primary) {
      this.myPrimary = primary;
    }
    @NotNull
    private List<String> myColNames = Collections.emptyList();
    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }
    /**
     * The list is copied into an ImmutableList, so later changes to the caller's list are not seen
     * and getColNames cannot be modified. Null becomes an empty list; ImmutableList.copyOf throws
     * NullPointerException on a null element.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      this.myColNames = colNames != null ? (List<String>)ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
    }
    /**
     * Arrays.asList throws NullPointerException for a null array, so this overload does not map
     * null to empty.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    // functions
    @Override @Nullable public BasicModIndex getUnderlyingIndex() { return null; }

    public boolean hasChildren() { return false;}

    // properties

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _export) {
      String _name = getName();
      if (_name != null && !HiveImplModel.eq(_name, ModelConsts.NO_NAME)) _export.accept("Name", PropertyConverter.export(_name));
      boolean _isNameSurrogate = isNameSurrogate();
      if (_isNameSurrogate) _export.accept("NameSurrogate", PropertyConverter.export(_isNameSurrogate));
      boolean _isNameScripted = isNameScripted();
      if (_isNameScripted) _export.accept("NameScripted", PropertyConverter.export(_isNameScripted));
      boolean _isNameQuoted = isNameQuoted();
      if (_isNameQuoted) _export.accept("NameQuoted", PropertyConverter.export(_isNameQuoted));
      boolean _isOutdated = isOutdated();
      if (_isOutdated) _export.accept("Outdated", PropertyConverter.export(_isOutdated));
      boolean _isPrimary = myPrimary;
      if (_isPrimary) _export.accept("Primary", PropertyConverter.export(_isPrimary));
      List<String> _getColNames = myColNames;
      if (!_getColNames.isEmpty()) _export.accept("ColNames", PropertyConverter.exportListOfString(_getColNames));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _PROP_NAME = _properties.get("Name");
      String _PROP_NAME_SURROGATE = _properties.get("NameSurrogate");
      String _PROP_NAME_SCRIPTED = _properties.get("NameScripted");
      String _PROP_NAME_QUOTED = _properties.get("NameQuoted");
      String _PROP_OUTDATED = _properties.get("Outdated");
      String _PROP_PRIMARY = _properties.get("Primary");
      String _PROP_COL_NAMES = _properties.get("ColNames");
      setName(_PROP_NAME != null ? PropertyConverter.importString(_PROP_NAME) : ModelConsts.NO_NAME);
      setNameSurrogate(_PROP_NAME_SURROGATE != null ? PropertyConverter.importBoolean(_PROP_NAME_SURROGATE) : false);
      setNameScripted(_PROP_NAME_SCRIPTED != null ? PropertyConverter.importBoolean(_PROP_NAME_SCRIPTED) : false);
      setNameQuoted(_PROP_NAME_QUOTED != null ? PropertyConverter.importBoolean(_PROP_NAME_QUOTED) : false);
      setOutdated(_PROP_OUTDATED != null ? PropertyConverter.importBoolean(_PROP_OUTDATED) : false);
      setPrimary(_PROP_PRIMARY != null ? PropertyConverter.importBoolean(_PROP_PRIMARY) : false);
      setColNames(_PROP_COL_NAMES != null ? PropertyConverter.importListOfString(_PROP_COL_NAMES) : Collections.<String>emptyList());
    }

    /**
     * Properties are sorted by name, and _DEFAULTS is parallel to this array: index i there is the
     * default of entry i here. Adding, removing or reordering an entry in one array must be
     * matched in the other.
     */
    @NotNull
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      COL_NAMES,
      NAME,
      NAME_QUOTED,
      NAME_SCRIPTED,
      NAME_SURROGATE,
      OUTDATED,
      PRIMARY,
    };
    /**
     * These defaults must equal the field initializers and the fallbacks in importProperties, or
     * an exported element would not read back the same.
     */
    @NotNull
    static final Object[] _DEFAULTS = new Object[]{
      Collections.emptyList(), // colNames
      ModelConsts.NO_NAME, // name
      false, // nameQuoted
      false, // nameScripted
      false, // nameSurrogate
      false, // outdated
      false, // primary
    };
    static final long _INTERNAL = 2L;
    @SuppressWarnings("unchecked")
    @NotNull
    static final BasicMetaReference<HiveKey, ?>[] _REFERENCES = (BasicMetaReference<HiveKey, ?>[])new BasicMetaReference<?, ?>[]{UNDERLYING_INDEX_REF};
  }

  /**
   * Standalone argument element: parent, parent family, database and schema are all null and it
   * owns no child families.
   */
  static abstract class LightArgumentBase extends LightBaseRegularNamedElement implements HiveArgument {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    @Nullable
    public HiveFunctionBase getParent() {
      return null;
    }

    @Override
    @Nullable
    public ModPositioningNamingFamily<HiveArgument> getParentFamily() {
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
      return Collections.<ObjectKind>emptyList();
    }

    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Nullable
    @Override
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The cast to BasicElement picks the general getPredecessors overload, unlike keys, which use
     * the BasicColumniation one.
     */
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * The cast to BasicArrangedElement makes display order follow the argument's arranged
     * position.
     */
    @NotNull
    public String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      HiveGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    /**
     * The direction is fixed, so it is neither stored nor exported nor imported.
     */
    @Override
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      return ArgumentDirection.IN;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // the direction is always IN
    }

    @Override
    public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }
    /**
     * Position 0 is the default; it is not exported, and a missing "Position" key reads back as 0.
     */
    private short myPosition = 0;
    @Override
    public short getPosition() {
      return myPosition;
    }
    @Override
    public void setPosition(short position) {
      this.myPosition = position;
    }
    /**
     * NO_DATA_TYPE marks an unset type and is never written out by exportProperties.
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

    // functions

    public boolean hasChildren() { return false;}

    // properties

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _export) {
      short _getPosition = myPosition;
      if (_getPosition != 0) _export.accept("Position", PropertyConverter.export(_getPosition));
      String _name = getName();
      if (_name != null && !HiveImplModel.eq(_name, ModelConsts.NO_NAME)) _export.accept("Name", PropertyConverter.export(_name));
      boolean _isNameSurrogate = isNameSurrogate();
      if (_isNameSurrogate) _export.accept("NameSurrogate", PropertyConverter.export(_isNameSurrogate));
      boolean _isNameScripted = isNameScripted();
      if (_isNameScripted) _export.accept("NameScripted", PropertyConverter.export(_isNameScripted));
      boolean _isNameQuoted = isNameQuoted();
      if (_isNameQuoted) _export.accept("NameQuoted", PropertyConverter.export(_isNameQuoted));
      boolean _isOutdated = isOutdated();
      if (_isOutdated) _export.accept("Outdated", PropertyConverter.export(_isOutdated));
      DataType _getDataType = myDataType;
      if (_getDataType != null && !HiveImplModel.eq(_getDataType, ModelConsts.NO_DATA_TYPE)) _export.accept("DataType", PropertyConverter.export(_getDataType));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _PROP_POSITION = _properties.get("Position");
      String _PROP_NAME = _properties.get("Name");
      String _PROP_NAME_SURROGATE = _properties.get("NameSurrogate");
      String _PROP_NAME_SCRIPTED = _properties.get("NameScripted");
      String _PROP_NAME_QUOTED = _properties.get("NameQuoted");
      String _PROP_OUTDATED = _properties.get("Outdated");
      String _PROP_DATA_TYPE = _properties.get("DataType");
      setPosition(_PROP_POSITION != null ? PropertyConverter.importShort(_PROP_POSITION) : (short)0);
      setName(_PROP_NAME != null ? PropertyConverter.importString(_PROP_NAME) : ModelConsts.NO_NAME);
      setNameSurrogate(_PROP_NAME_SURROGATE != null ? PropertyConverter.importBoolean(_PROP_NAME_SURROGATE) : false);
      setNameScripted(_PROP_NAME_SCRIPTED != null ? PropertyConverter.importBoolean(_PROP_NAME_SCRIPTED) : false);
      setNameQuoted(_PROP_NAME_QUOTED != null ? PropertyConverter.importBoolean(_PROP_NAME_QUOTED) : false);
      setOutdated(_PROP_OUTDATED != null ? PropertyConverter.importBoolean(_PROP_OUTDATED) : false);
      setDataType(_PROP_DATA_TYPE != null ? PropertyConverter.importDataType(_PROP_DATA_TYPE) : ModelConsts.NO_DATA_TYPE);
    }

    /**
     * Sorted by property name and kept index-aligned with _DEFAULTS below; for example, entry 0 is
     * DATA_TYPE with default NO_DATA_TYPE.
     */
    @NotNull
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      DATA_TYPE,
      NAME,
      NAME_QUOTED,
      NAME_SCRIPTED,
      NAME_SURROGATE,
      OUTDATED,
      POSITION,
    };
    /**
     * Must match the field initializers and the importProperties fallbacks, including the (short)
     * cast so the boxed value is a Short, not an Integer.
     */
    @NotNull
    static final Object[] _DEFAULTS = new Object[]{
      ModelConsts.NO_DATA_TYPE, // dataType
      ModelConsts.NO_NAME, // name
      false, // nameQuoted
      false, // nameScripted
      false, // nameSurrogate
      false, // outdated
      (short)0, // position
    };
    static final long _INTERNAL = 3L;
    /**
     * Arguments declare no meta references, so this is null rather than an empty array.
     */
    @Nullable
    static final BasicMetaReference<HiveArgument, ?>[] _REFERENCES = null;
  }


  /**
   * Standalone root element that keeps only the Dbms, the server version and the outdated flag.
   * All of its families are empty.
   */
  static final class LightRoot extends LightBaseRoot implements HiveRoot {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<HiveRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root serves as its own database. It is above every schema, so getSchema returns null.
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.MACRO, ObjectKind.ROUTINE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<HiveSchema> getSchemas() {
      // Light elements store no children. Each family getter returns the shared NullFamily
      // instance through a raw cast, while getFamilyKinds still lists the kinds this element type
      // supports. hasChildren and getFamilies agree with that.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveRole> getRoles() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveMacro> getMacros() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveFunction> getFunctions() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName(this); }

    public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName(this); }

    @Override
    public @NotNull String identity() { return this.identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return HiveGeneratedModelUtil.getPredecessors(this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return HiveGeneratedModelUtil.calculateDisplayOrder(this); }

    public @NotNull String identity(final boolean includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate); }

    public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }

    public boolean isSubstituted() {
      return false;
    }

    /**
     * The root's substitution state is fixed at false, and this setter ignores its argument.
     */
    public void setSubstituted(boolean substituted) {

    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    /**
     * The root always reports itself as current, and the argument is ignored.
     */
    public void setCurrent(boolean current) {

    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }

    /**
     * Casing is fixed at BasicNamespace.LOWER_CASING, and the argument is ignored.
     */
    public void setDefaultCasing(@NotNull Casing defaultCasing) {

    }

    @Override
    public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.HIVE;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) { myDbms = validateDbms(dbms); }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only values that differ from their defaults are written. importProperties puts every missing
     * key back to its default, so a root with no server version and Dbms.HIVE writes nothing
     * unless Outdated is true. The key strings here must match the ones importProperties reads.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      {
        boolean _value = isOutdated();
        if (_value) { _consumer.accept("Outdated", PropertyConverter.export(_value)); }
      }
      {
        Version _value = myServerVersion;
        if (_value != null) { _consumer.accept("ServerVersion", PropertyConverter.export(_value)); }
      }
      {
        Dbms _value = myDbms;
        // Dbms.HIVE is the default and is left out, because import restores it when the key is
        // absent.
        if (_value != null && !eq(_value, Dbms.HIVE)) { _consumer.accept("Dbms", PropertyConverter.export(_value)); }
      }
    }

    /**
     * Every property is reassigned, so an import replaces the whole state rather than merging into
     * it. A key that is absent resets its property to the same default that exportProperties
     * leaves out.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.HIVE);
    }

    final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Pairs with _PROPERTIES by position: DBMS defaults to Dbms.HIVE, OUTDATED to false and
     * SERVER_VERSION to null. These must stay in step with the field initializers and the import
     * fallbacks, or a round trip will not restore the same element.
     */
    final static Object[] _DEFAULTS = new Object[]{Dbms.HIVE, false, null};

    final static long _INTERNAL = 0b0111;

    final static BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    /**
     * Standalone schema element that holds its own comment, properties, introspection version and
     * timestamp, current flag, location and owner. It has no children and no parent.
     */
    final static class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<HiveSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public HiveSchema getSchema() {
        // A schema answers as its own schema, while its parent and database are null.
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<HiveTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HiveView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HiveMatView> getMatViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HivePersistentFunction> getFunctions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this); }

      @Override
      public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

      @Override
      public @NotNull String identity() { return this.identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return HiveGeneratedModelUtil.getPredecessors((BasicElement) this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

      public @NotNull String identity(final boolean includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

      public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }

      @Override
      public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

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
        // An empty comment is stored as null, so export omits it and an empty string never
        // survives a round trip. Location and owner follow the same rule.
        myComment = StringUtil.nullize(comment);
      }

      private @NotNull List<NameValue> myProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValue> getProperties() {
        return myProperties;
      }

      @Override
      public void setProperties(@Nullable List<NameValue> properties) {
        // A null argument becomes the empty list. Any other list is copied into an immutable list,
        // so later changes to the caller's list are not seen and the list returned by
        // getProperties cannot be modified. ImmutableList.copyOf throws NullPointerException on a
        // null element.
        myProperties = properties == null ? Collections.emptyList() : ImmutableList.copyOf(properties);
      }

      @Override
      public void setProperties(NameValue... properties) {
        setProperties(Arrays.asList(properties));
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

      private @Nullable String myLocation = null;

      @Override
      public @Nullable String getLocation() {
        return myLocation;
      }

      @Override
      public void setLocation(@Nullable String location) {
        myLocation = StringUtil.nullize(location);
      }

      private @Nullable String myOwner = null;

      @Override
      public @Nullable String getOwner() {
        return myOwner;
      }

      @Override
      public void setOwner(@Nullable String owner) {
        myOwner = StringUtil.nullize(owner);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Each value equal to its default is skipped. For example, a schema named "sales" whose
       * comment was set to "" and that has no other state writes only the Name entry, because
       * setComment stored the empty comment as null.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          String _value = getName();
          // A name equal to ModelConsts.NO_NAME is left out, and import restores it when the key
          // is missing.
          if (_value != null && !eq(_value, ModelConsts.NO_NAME)) { _consumer.accept("Name", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameSurrogate();
          if (_value) { _consumer.accept("NameSurrogate", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameScripted();
          if (_value) { _consumer.accept("NameScripted", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameQuoted();
          if (_value) { _consumer.accept("NameQuoted", PropertyConverter.export(_value)); }
        }
        {
          String _value = myComment;
          if (_value != null) { _consumer.accept("Comment", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isOutdated();
          if (_value) { _consumer.accept("Outdated", PropertyConverter.export(_value)); }
        }
        {
          List<NameValue> _value = myProperties;
          // An empty list is left out, and import restores an empty list.
          if (!_value.isEmpty()) { _consumer.accept("Properties", PropertyConverter.exportListOfNameValue(_value)); }
        }
        {
          int _value = myIntrospectionVersion;
          // A version of 0 is left out, and import restores 0.
          if (_value != 0) { _consumer.accept("IntrospectionVersion", PropertyConverter.export(_value)); }
        }
        {
          Date _value = myIntrospectionTimestamp;
          if (_value != null) { _consumer.accept("IntrospectionTimestamp", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = myCurrent;
          if (_value) { _consumer.accept("Current", PropertyConverter.export(_value)); }
        }
        {
          String _value = myLocation;
          if (_value != null) { _consumer.accept("Location", PropertyConverter.export(_value)); }
        }
        {
          String _value = myOwner;
          if (_value != null) { _consumer.accept("Owner", PropertyConverter.export(_value)); }
        }
      }

      /**
       * All twelve keys are applied on every call. A missing key resets its property: Name to
       * ModelConsts.NO_NAME, IntrospectionVersion to 0, Properties to an empty list, flags to
       * false and the other values to null.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _comment = _properties.get("Comment");
        String _outdated = _properties.get("Outdated");
        String _properties1 = _properties.get("Properties");
        String _introspectionVersion = _properties.get("IntrospectionVersion");
        String _introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String _current = _properties.get("Current");
        String _location = _properties.get("Location");
        String _owner = _properties.get("Owner");
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setProperties(_properties1 != null ? PropertyConverter.importListOfNameValue(_properties1) : Collections.emptyList());
        setIntrospectionVersion(_introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0);
        setIntrospectionTimestamp(_introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null);
        setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        setLocation(_location != null ? PropertyConverter.importString(_location) : null);
        setOwner(_owner != null ? PropertyConverter.importString(_owner) : null);
      }

      final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OWNER, PROPERTIES, SUBSTITUTED};

      /**
       * Pairs with _PROPERTIES by position, thirteen entries each, so COMMENT goes with null and
       * SUBSTITUTED with false. Reordering one array without the other misassigns defaults.
       */
      final static Object[] _DEFAULTS = new Object[]{null, false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};

      final static long _INTERNAL = 0b111000001001L;

      final static BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      /**
       * Standalone table element with no children and no parent. Every column, key, index, foreign
       * key and check family is empty.
       */
      final static class LightTable extends LightBaseRegularNamedElement implements HiveTable {

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<HiveTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          // A light table reports no schema, database or parent, so the enclosing schema cannot be
          // reached from it.
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<HiveTableColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveIndex> getIndices() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveForeignKey> getForeignKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this); }

      
        @Nullable
        @Override
        public String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          // Shorthand for identity(true), so surrogate parts are included.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean value) {
          HiveGeneratedModelUtil.setSystem(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        /**
         * Empty strings are stored as null, so an empty comment reads back as null and is not
         * exported.
         */
        @Override
        public void setComment(@Nullable String value) {
          myComment = StringUtil.nullize(value);
        }

        private int myBucketsNum = 0;

        @Override
        public int getBucketsNum() {
          return myBucketsNum;
        }

        @Override
        public void setBucketsNum(int value) {
          myBucketsNum = value;
        }

        @Nullable private String myRowFormatSerde = null;

        @Nullable
        @Override
        public String getRowFormatSerde() {
          return myRowFormatSerde;
        }

        @Override
        public void setRowFormatSerde(@Nullable String value) {
          // Follows the same empty-to-null rule as setComment; the other string setters below do
          // too.
          myRowFormatSerde = StringUtil.nullize(value);
        }

        @NotNull private List<NameValue> mySerdeProperties = Collections.emptyList();

        @NotNull
        @Override
        public List<NameValue> getSerdeProperties() {
          return mySerdeProperties;
        }

        /**
         * Stores a copy, so later changes to the caller's list do not reach the table, and the
         * getter hands out an immutable list. Null becomes an empty list, so getSerdeProperties
         * never returns null. A null element inside the list makes ImmutableList.copyOf throw.
         */
        @Override
        public void setSerdeProperties(@Nullable List<NameValue> value) {
          mySerdeProperties = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        /**
         * Wraps the array and goes through the list setter, so the same copy and null rules apply.
         */
        @Override
        public void setSerdeProperties(NameValue... value) {
          setSerdeProperties(Arrays.asList(value));
        }

        @Nullable private String myInputFormat = null;

        @Nullable
        @Override
        public String getInputFormat() {
          return myInputFormat;
        }

        @Override
        public void setInputFormat(@Nullable String value) {
          myInputFormat = StringUtil.nullize(value);
        }

        @Nullable private String myOutputFormat = null;

        @Nullable
        @Override
        public String getOutputFormat() {
          return myOutputFormat;
        }

        @Override
        public void setOutputFormat(@Nullable String value) {
          myOutputFormat = StringUtil.nullize(value);
        }

        @Nullable private String myInputDriver = null;

        @Nullable
        @Override
        public String getInputDriver() {
          return myInputDriver;
        }

        @Override
        public void setInputDriver(@Nullable String value) {
          myInputDriver = StringUtil.nullize(value);
        }

        @Nullable private String myOutputDriver = null;

        @Nullable
        @Override
        public String getOutputDriver() {
          return myOutputDriver;
        }

        @Override
        public void setOutputDriver(@Nullable String value) {
          myOutputDriver = StringUtil.nullize(value);
        }

        @Nullable private String myLocation = null;

        @Nullable
        @Override
        public String getLocation() {
          return myLocation;
        }

        @Override
        public void setLocation(@Nullable String value) {
          myLocation = StringUtil.nullize(value);
        }

        @NotNull private List<NameValue> myProperties = Collections.emptyList();

        @NotNull
        @Override
        public List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(@Nullable List<NameValue> value) {
          // Uses the same copy and null handling as setSerdeProperties.
          myProperties = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        @Override
        public void setProperties(NameValue... value) {
          setProperties(Arrays.asList(value));
        }

        @NotNull private List<String> mySkewedByColumns = Collections.emptyList();

        @NotNull
        @Override
        public List<String> getSkewedByColumns() {
          return mySkewedByColumns;
        }

        @Override
        public void setSkewedByColumns(@Nullable List<String> value) {
          // Uses the same copy and null handling as setSerdeProperties. The column order given by
          // the caller is kept.
          mySkewedByColumns = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
        }

        @Override
        public void setSkewedByColumns(String... value) {
          setSkewedByColumns(Arrays.asList(value));
        }

        @Nullable private String mySkewedByValues = null;

        @Nullable
        @Override
        public String getSkewedByValues() {
          return mySkewedByValues;
        }

        @Override
        public void setSkewedByValues(@Nullable String value) {
          mySkewedByValues = StringUtil.nullize(value);
        }

        private boolean myStoredAsDirictories = false;

        @Override
        public boolean isStoredAsDirictories() {
          return myStoredAsDirictories;
        }

        @Override
        public void setStoredAsDirictories(boolean value) {
          myStoredAsDirictories = value;
        }

        private boolean myExternal = false;

        @Override
        public boolean isExternal() {
          return myExternal;
        }

        @Override
        public void setExternal(boolean value) {
          myExternal = value;
        }

        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean value) {
          myTemporary = value;
        }

        /**
         * Tables in this model report no child elements.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only properties that differ from their defaults. A name equal to NO_NAME, false
         * flags, a zero bucket count, null strings and empty lists are all skipped. For a table
         * named "t" with 4 buckets and External set, the consumer receives exactly Name,
         * BucketsNum and External. The key strings must match the ones read in importProperties,
         * including the spelling of StoredAsDirictories.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          final Object _name_ = getName();
          // NO_NAME is the default name, so it is left out like any other default.
          if (_name_ != null && !eq((String)_name_, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export((String)_name_));
          }
          final boolean _nameSurrogate_ = isNameSurrogate();
          if (_nameSurrogate_) {
            consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate_));
          }
          final boolean _nameScripted_ = isNameScripted();
          if (_nameScripted_) {
            consumer.accept("NameScripted", PropertyConverter.export(_nameScripted_));
          }
          final boolean _nameQuoted_ = isNameQuoted();
          if (_nameQuoted_) {
            consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted_));
          }
          // The string setters turn empty strings into null, so an empty value is never exported.
          final Object _comment_ = myComment;
          if (_comment_ != null) {
            consumer.accept("Comment", PropertyConverter.export((String)_comment_));
          }
          final boolean _outdated_ = isOutdated();
          if (_outdated_) {
            consumer.accept("Outdated", PropertyConverter.export(_outdated_));
          }
          // Zero is the default and is not written. Negative counts are not filtered and are
          // exported as given.
          final int _bucketsNum_ = myBucketsNum;
          if (_bucketsNum_ != 0) {
            consumer.accept("BucketsNum", PropertyConverter.export(_bucketsNum_));
          }
          final Object _rowFormatSerde_ = myRowFormatSerde;
          if (_rowFormatSerde_ != null) {
            consumer.accept("RowFormatSerde", PropertyConverter.export((String)_rowFormatSerde_));
          }
          final List<NameValue> _serdeProperties_ = mySerdeProperties;
          if (!_serdeProperties_.isEmpty()) {
            consumer.accept("SerdeProperties", PropertyConverter.exportListOfNameValue(_serdeProperties_));
          }
          final Object _inputFormat_ = myInputFormat;
          if (_inputFormat_ != null) {
            consumer.accept("InputFormat", PropertyConverter.export((String)_inputFormat_));
          }
          final Object _outputFormat_ = myOutputFormat;
          if (_outputFormat_ != null) {
            consumer.accept("OutputFormat", PropertyConverter.export((String)_outputFormat_));
          }
          final Object _inputDriver_ = myInputDriver;
          if (_inputDriver_ != null) {
            consumer.accept("InputDriver", PropertyConverter.export((String)_inputDriver_));
          }
          final Object _outputDriver_ = myOutputDriver;
          if (_outputDriver_ != null) {
            consumer.accept("OutputDriver", PropertyConverter.export((String)_outputDriver_));
          }
          final Object _location_ = myLocation;
          if (_location_ != null) {
            consumer.accept("Location", PropertyConverter.export((String)_location_));
          }
          final List<NameValue> _properties_ = myProperties;
          if (!_properties_.isEmpty()) {
            consumer.accept("Properties", PropertyConverter.exportListOfNameValue(_properties_));
          }
          final List<java.lang.String> _skewedByColumns_ = mySkewedByColumns;
          if (!_skewedByColumns_.isEmpty()) {
            consumer.accept("SkewedByColumns", PropertyConverter.exportListOfString(_skewedByColumns_));
          }
          final Object _skewedByValues_ = mySkewedByValues;
          if (_skewedByValues_ != null) {
            consumer.accept("SkewedByValues", PropertyConverter.export((String)_skewedByValues_));
          }
          final boolean _storedAsDirictories_ = myStoredAsDirictories;
          if (_storedAsDirictories_) {
            consumer.accept("StoredAsDirictories", PropertyConverter.export(_storedAsDirictories_));
          }
          final boolean _external_ = myExternal;
          if (_external_) {
            consumer.accept("External", PropertyConverter.export(_external_));
          }
          final boolean _temporary_ = myTemporary;
          if (_temporary_) {
            consumer.accept("Temporary", PropertyConverter.export(_temporary_));
          }
        }

        /**
         * Replaces every property, not only the ones present in the map. A missing key resets its
         * property to the value that exportProperties omits, so an export followed by an import
         * restores the table. If the map holds only "BucketsNum", the name becomes NO_NAME, all
         * flags false, strings null and lists empty.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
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
          final String skewedByColumns = _properties.get("SkewedByColumns");
          final String skewedByValues = _properties.get("SkewedByValues");
          final String storedAsDirictories = _properties.get("StoredAsDirictories");
          final String external = _properties.get("External");
          final String temporary = _properties.get("Temporary");
          // Each fallback must equal the matching entry in _DEFAULTS and the value skipped in
          // exportProperties. If they differed, an export and import round trip would change the
          // table.
          setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment((comment != null) ? PropertyConverter.importString(comment) : null);
          setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
          setBucketsNum((bucketsNum != null) ? PropertyConverter.importInt(bucketsNum) : 0);
          setRowFormatSerde((rowFormatSerde != null) ? PropertyConverter.importString(rowFormatSerde) : null);
          setSerdeProperties((serdeProperties != null) ? PropertyConverter.importListOfNameValue(serdeProperties) : Collections.emptyList());
          setInputFormat((inputFormat != null) ? PropertyConverter.importString(inputFormat) : null);
          setOutputFormat((outputFormat != null) ? PropertyConverter.importString(outputFormat) : null);
          setInputDriver((inputDriver != null) ? PropertyConverter.importString(inputDriver) : null);
          setOutputDriver((outputDriver != null) ? PropertyConverter.importString(outputDriver) : null);
          setLocation((location != null) ? PropertyConverter.importString(location) : null);
          setProperties((properties != null) ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
          setSkewedByColumns((skewedByColumns != null) ? PropertyConverter.importListOfString(skewedByColumns) : Collections.emptyList());
          setSkewedByValues((skewedByValues != null) ? PropertyConverter.importString(skewedByValues) : null);
          setStoredAsDirictories((storedAsDirictories != null) ? PropertyConverter.importBoolean(storedAsDirictories) : false);
          setExternal((external != null) ? PropertyConverter.importBoolean(external) : false);
          setTemporary((temporary != null) ? PropertyConverter.importBoolean(temporary) : false);
        }

        /**
         * Listed in name order and paired by index with _DEFAULTS. BUCKETS_NUM at index 0 pairs
         * with 0, and PROPERTIES at index 13 pairs with an empty list. Adding or reordering a
         * property means editing both arrays together.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
          BUCKETS_NUM
          , COMMENT
          , EXTERNAL
          , INPUT_DRIVER
          , INPUT_FORMAT
          , LOCATION
          , NAME
          , NAME_QUOTED
          , NAME_SCRIPTED
          , NAME_SURROGATE
          , OUTDATED
          , OUTPUT_DRIVER
          , OUTPUT_FORMAT
          , PROPERTIES
          , ROW_FORMAT_SERDE
          , SERDE_PROPERTIES
          , SKEWED_BY_COLUMNS
          , SKEWED_BY_VALUES
          , STORED_AS_DIRICTORIES
          , TEMPORARY
          };
        /**
         * Has the same length and order as _PROPERTIES. Each value here equals the fallback used
         * in importProperties and the value exportProperties leaves out.
         */
        static final Object[] _DEFAULTS = new Object[] {
          0
          , null
          , false
          , null
          , null
          , null
          , ModelConsts.NO_NAME
          , false
          , false
          , false
          , false
          , null
          , null
          , Collections.emptyList()
          , null
          , Collections.emptyList()
          , Collections.emptyList()
          , null
          , false
          , false
          };
        static final long _INTERNAL = 1L << 9;
        static final BasicMetaReference<HiveTable, ?>[] _REFERENCES = null;

        static final class LightKey extends LightKeyBase implements HiveKey {
          static BasicMetaObject<HiveKey> META = new BasicMetaObject<HiveKey>(ObjectKind.KEY, HiveKey.class,LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L << 0, null);

          @NotNull
          @Override
          public BasicMetaObject<HiveKey> getMetaObject() {
            // Every LightKey instance returns the same static META descriptor.
            return META;
          }
        }
      

        static final class LightTableColumn extends LightBaseRegularNamedElement implements HiveTableColumn {
          /**
           * This light column is not linked into a table, schema or database. Its parent, schema
           * and database accessors return null, and its family lists are empty.
           */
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
          public ModPositioningNamingFamily<HiveTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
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
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The no-argument form always includes the surrogate part of the identity.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return HiveGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            HiveGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return HiveGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            HiveGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Stored as a short. Position 0 is the default, so it is neither exported nor expected
           * on import.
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
            // Empty text is stored as null, so a blank comment counts as no comment. It is then
            // skipped by exportProperties, and an empty Comment value on import also ends up as
            // null.
            myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private HiveTableColumnType myType = HiveTableColumnType.REGULAR;
          @NotNull
          @Override
          public HiveTableColumnType getType() {
            return myType;
          }

          @Override
          public void setType(@NotNull HiveTableColumnType type) {
            myType = type;
          }

          @NotNull
          private HiveTableColumnSortingOrder mySorting = HiveTableColumnSortingOrder.NONE;
          @NotNull
          @Override
          public HiveTableColumnSortingOrder getSorting() {
            return mySorting;
          }

          @Override
          public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
            mySorting = sorting;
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
           * A column is a leaf in the model and never reports children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written, so a fresh column exports
           * nothing. For example, a column at position 0 with type REGULAR, sorting NONE and no
           * comment emits no Position, Type, Sorting or Comment entries, and importProperties
           * restores those values from the missing keys.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short value_ = myPosition;
              if (value_ != 0) {
                consumer.accept("Position", PropertyConverter.export(value_));
              }
            }
            {
              String value_ = getName();
              // NO_NAME marks an unset name, so it is treated like null and not exported. On
              // import, a missing Name key maps back to NO_NAME.
              if (value_ != null && !HiveImplModel.eq(value_, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameSurrogate();
              if (value_) {
                consumer.accept("NameSurrogate", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameScripted();
              if (value_) {
                consumer.accept("NameScripted", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isNameQuoted();
              if (value_) {
                consumer.accept("NameQuoted", PropertyConverter.export(value_));
              }
            }
            {
              String value_ = myComment;
              if (value_ != null) {
                consumer.accept("Comment", PropertyConverter.export(value_));
              }
            }
            {
              boolean value_ = isOutdated();
              if (value_) {
                consumer.accept("Outdated", PropertyConverter.export(value_));
              }
            }
            {
              HiveTableColumnType value_ = myType;
              if (value_ != null && !HiveImplModel.eq(value_, HiveTableColumnType.REGULAR)) {
                consumer.accept("Type", PropertyConverter.export(value_));
              }
            }
            {
              HiveTableColumnSortingOrder value_ = mySorting;
              if (value_ != null && !HiveImplModel.eq(value_, HiveTableColumnSortingOrder.NONE)) {
                consumer.accept("Sorting", PropertyConverter.export(value_));
              }
            }
            {
              DataType value_ = myDataType;
              if (value_ != null && !HiveImplModel.eq(value_, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(value_));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Values are looked up by key, so the order of entries in the map does not matter. The
            // order in which exportProperties emits them has no effect on import.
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

            // Every property is set here, so a key missing from the map resets that property to
            // its default instead of keeping the current value. Importing a partial map therefore
            // replaces the column's state rather than merging into it. Each fallback must equal
            // the default that exportProperties skips, or an export followed by an import would
            // change the column.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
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

          /**
           * Kept in alphabetical order of the property constants, and _DEFAULTS follows this same
           * order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT,
            DATA_TYPE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            POSITION,
            SORTING,
            TYPE
          };
          /**
           * Index-aligned with _PROPERTIES: entry i is the default of property i, so the two
           * arrays must be reordered together. These values must also match the fallbacks in
           * importProperties and the skip tests in exportProperties.
           */
          static final Object[] _DEFAULTS = {
            null,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            (short)0,
            HiveTableColumnSortingOrder.NONE,
            HiveTableColumnType.REGULAR
          };
          static final long _INTERNAL = 12L;
          static final BasicMetaReference<HiveTableColumn, ?>[] _REFERENCES = null;

          @NotNull
          @Override
          public BasicMetaObject<HiveTableColumn> getMetaObject() {
            return META;
          }

          /**
           * Static fields are initialized in textual order, so this must stay below _PROPERTIES,
           * _REFERENCES and _DEFAULTS. If it were placed above them, it would receive nulls for
           * the arrays.
           */
          static BasicMetaObject<HiveTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, HiveTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);
        }
      

                /**
                 * This index element holds its own comment, columns, uniqueness, type and
                 * index-table name. Name handling and the other shared properties come from the
                 * base class and HiveGeneratedModelUtil.
                 */
                static final class LightIndex extends BaseModel.LightBaseRegularNamedElement implements HiveIndex {

                    @Override
                    @NotNull
                    public ObjectKind getKind() {
                        return ObjectKind.INDEX;
                    }

                    /**
                     * This element never resolves its parent, database or schema, so callers must
                     * handle null from these getters.
                     */
                    @Override
                    @Nullable
                    public Table getParent() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<HiveIndex> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public HiveSchema getSchema() {
                        return null;
                    }

                    /**
                     * The index has no child kinds or families, in line with hasChildren()
                     * returning false.
                     */
                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        List<ObjectKind> emptyList = Collections.emptyList();
                        return emptyList;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
                        return emptyList;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    /**
                     * The default identity includes surrogate parts. Use identity(false) to leave
                     * them out.
                     */
                    @Override
                    @NotNull
                    public String identity() {
                        String identity = identity(true);
                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        return HiveGeneratedModelUtil.getPredecessors((BasicColumniation) this);
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        return HiveGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String calculateDisplayOrder = HiveGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
                        return calculateDisplayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        return HiveGeneratedModelUtil.getDisplayName(this);
                    }

                    @Override
                    @Nullable
                    public String getCondition() {
                        return HiveGeneratedModelUtil.getCondition((BasicIndex) this);
                    }

                    @Override
                    public void setCondition(@Nullable String condition) {
                        HiveGeneratedModelUtil.setCondition(this, condition);
                    }

                    @Override
                    public boolean isClustering() {
                        return HiveGeneratedModelUtil.isClustering(this);
                    }

                    @Override
                    public void setClustering(boolean clustering) {
                        HiveGeneratedModelUtil.setClustering(this, clustering);
                    }

                    public boolean isFunctionBased() {
                        return HiveGeneratedModelUtil.isFunctionBased(this);
                    }

                    public void setFunctionBased(boolean functionBased) {
                        HiveGeneratedModelUtil.setFunctionBased(this, functionBased);
                    }

                    /**
                     * This value is derived by HiveGeneratedModelUtil and has no setter here, so
                     * it is neither exported nor imported.
                     */
                    @Override
                    public boolean isAutoCreated() {
                        return HiveGeneratedModelUtil.getAutoCreated(this);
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
                        // nullize stores an empty string as null, so a blank comment counts as
                        // absent and is not exported.
                        myComment = StringUtil.nullize(comment);
                    }

                    @NotNull
                    private List<String> myColNames = Collections.emptyList();

                    @Override
                    @NotNull
                    public List<String> getColNames() {
                        return this.myColNames;
                    }

                    @Override
                    public void setColNames(@Nullable List<String> colNames) {
                        // The list is copied into an ImmutableList, so later changes to the
                        // caller's list do not show here and the getter's result cannot be
                        // modified. Null becomes an empty list, while a null element inside the
                        // list throws.
                        myColNames = colNames != null ? ImmutableList.copyOf(colNames)
                                : Collections.<String>emptyList();
                    }

                    /**
                     * This varargs form wraps the array and goes through the list setter, so the
                     * copy and null-element rules above apply.
                     */
                    public void setColNames(String... colNames) {
                        setColNames(Arrays.asList(colNames));
                    }

                    @NotNull
                    private Set<String> myReverseColNames = Collections.emptySet();

                    @Override
                    @NotNull
                    public Set<String> getReverseColNames() {
                        return this.myReverseColNames;
                    }

                    @Override
                    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
                        // ImmutableSet drops duplicates and keeps the first-seen iteration order,
                        // and it also rejects null elements. A null set becomes the empty set.
                        Set<String> copy = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames)
                                : Collections.<String>emptySet();
                        myReverseColNames = copy;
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

                    @Nullable
                    private String myType = null;

                    @Override
                    @Nullable
                    public String getType() {
                        return myType;
                    }

                    @Override
                    public void setType(@Nullable String type) {
                        // An empty type string is stored as null, the same as no type.
                        myType = StringUtil.nullize(type);
                    }

                    @Nullable
                    private String myIndexTableName = null;

                    @Override
                    @Nullable
                    public String getIndexTableName() {
                        return myIndexTableName;
                    }

                    @Override
                    public void setIndexTableName(@Nullable String indexTableName) {
                        // An empty index table name is stored as null and then skipped on export.
                        myIndexTableName = StringUtil.nullize(indexTableName);
                    }

                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Only values that differ from their defaults are written. Absent keys are
                     * what importProperties turns back into defaults, so the two methods must
                     * agree on every property's default.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        String name = getName();
                        // NO_NAME stands for an unnamed index and is left out, as are null names.
                        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                        // isOutdated comes from the base element and is written only when true.
                        boolean outdated = isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }
                        List<String> colNames = myColNames;
                        if (!colNames.isEmpty()) {
                            // The list form keeps column order and duplicates, while the reverse
                            // names below use the set form.
                            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                        }
                        Set<String> reverseColNames = myReverseColNames;
                        if (!reverseColNames.isEmpty()) {
                            consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
                        }
                        boolean unique = myUnique;
                        if (unique) {
                            consumer.accept("Unique", PropertyConverter.export(unique));
                        }
                        String type = myType;
                        if (type != null) {
                            consumer.accept("Type", PropertyConverter.export(type));
                        }
                        String indexTableName = myIndexTableName;
                        if (indexTableName != null) {
                            consumer.accept("IndexTableName", PropertyConverter.export(indexTableName));
                        }
                    }

                    /**
                     * This overwrites every property rather than merging. A key absent from the
                     * map resets that property to its default, so an empty map returns the index
                     * to its initial state. Keys must match the names written by exportProperties
                     * exactly.
                     */
                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String comment = _properties.get("Comment");
                        String outdated = _properties.get("Outdated");
                        String colNames = _properties.get("ColNames");
                        String reverseColNames = _properties.get("ReverseColNames");
                        String unique = _properties.get("Unique");
                        String type = _properties.get("Type");
                        String indexTableName = _properties.get("IndexTableName");
                        // Export skips a NO_NAME name, so a missing "Name" key is read back as
                        // NO_NAME and the round trip preserves it.
                        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        // setComment passes the value through nullize, so an imported empty string
                        // becomes null and will not be exported again.
                        setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        setColNames(colNames != null ? PropertyConverter.importListOfString(colNames)
                                : Collections.emptyList());
                        setReverseColNames(reverseColNames != null
                                ? PropertyConverter.importSetOfString(reverseColNames)
                                : Collections.emptySet());
                        setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
                        setType(type != null ? PropertyConverter.importString(type) : null);
                        setIndexTableName(
                                indexTableName != null ? PropertyConverter.importString(indexTableName) : null);
                    }

                    /**
                     * Properties are listed alphabetically by constant name. This order fixes the
                     * slot each default occupies in _DEFAULTS below.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                            COL_NAMES,
                            COMMENT,
                            INDEX_TABLE_NAME,
                            NAME,
                            NAME_QUOTED,
                            NAME_SCRIPTED,
                            NAME_SURROGATE,
                            OUTDATED,
                            REVERSE_COL_NAMES,
                            TYPE,
                            UNIQUE
                    };
                    /**
                     * Each entry is the default for the property at the same position in
                     * _PROPERTIES: COL_NAMES gets an empty list, NAME gets NO_NAME,
                     * REVERSE_COL_NAMES gets an empty set, and so on through UNIQUE = false. Both
                     * arrays have 11 entries, and reordering one without the other pairs a
                     * property with the wrong default.
                     */
                    static final Object[] _DEFAULTS = new Object[]{
                            Collections.emptyList(),
                            null,
                            null,
                            ModelConsts.NO_NAME,
                            false,
                            false,
                            false,
                            false,
                            Collections.emptySet(),
                            null,
                            false
                            };
                    /**
                     * The meta object below is built with the literal 8L rather than this field,
                     * so the two must be changed together.
                     */
                    static final long _INTERNAL = 8;
                    static final BasicMetaReference<HiveIndex, ?>[] _REFERENCES = null;
                    /**
                     * The factory LightIndex::new creates instances. The null child-meta array
                     * agrees with hasChildren() returning false and with the empty family lists.
                     */
                    static BasicMetaObject<HiveIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, HiveIndex.class, LightIndex::new, _PROPERTIES,
                            _REFERENCES, _DEFAULTS, 8L, (BasicMetaObject[]) null);

                    @Override
                    @NotNull
                    public BasicMetaObject<HiveIndex> getMetaObject() {
                        return META;
                    }
                }
      

        static final class LightForeignKey extends LightBaseRegularNamedElement implements HiveForeignKey {
          /**
           * This kind declares no meta references; the array is null rather than empty and is
           * passed to the meta object as is.
           */
          static final BasicMetaReference<HiveForeignKey, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.FOREIGN_KEY;
            if(kind == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getKind must not return null");
            } else {
              return kind;
            }
          }

          /**
           * This element is not attached to a table. Parent, parent family, database and schema
           * are always null here, so callers must handle null for each.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HiveForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
            return null;
          }

          /**
           * No child kinds and no families, consistent with hasChildren() returning false.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List kinds = Collections.emptyList();
            if(kinds == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getFamilyKinds must not return null");
            } else {
              return kinds;
            }
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List families = Collections.emptyList();
            if(families == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getFamilies must not return null");
            } else {
              return families;
            }
          }

          @Override
          @Nullable
          public String getRealName() {
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Delegates with includingSurrogate set to true; call identity(false) for the other
           * form.
           */
          @Override
          @NotNull
          public String identity() {
            String id = identity(true);
            if(id == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.identity must not return null");
            } else {
              return id;
            }
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The cast requires this element to be a BasicForeignKey, otherwise a
            // ClassCastException is thrown. The same holds for the BasicColumniation cast in
            // calculateDisplayOrder and the BasicNamedElement casts in the name getters.
            Iterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
            if(predecessors == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getPredecessors must not return null");
            } else {
              return predecessors;
            }
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String order = HiveGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
            if(order == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.calculateDisplayOrder must not return null");
            } else {
              return order;
            }
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String id = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if(id == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.identity must not return null");
            } else {
              return id;
            }
          }

          @NotNull
          public String getDisplayName() {
            String displayName = HiveGeneratedModelUtil.getDisplayName(this);
            if(displayName == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getDisplayName must not return null");
            } else {
              return displayName;
            }
          }

          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            CascadeRule onUpdate = HiveGeneratedModelUtil.getOnUpdate(this);
            if(onUpdate == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getOnUpdate must not return null");
            } else {
              return onUpdate;
            }
          }

          /**
           * Null is rejected with IllegalArgumentException before the rule reaches
           * HiveGeneratedModelUtil. getOnUpdate likewise throws IllegalStateException if the
           * utility returns null.
           */
          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            if(onUpdate == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'onUpdate' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.setOnUpdate must not be null");
            HiveGeneratedModelUtil.setOnUpdate(this, onUpdate);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            CascadeRule onDelete = HiveGeneratedModelUtil.getOnDelete(this);
            if(onDelete == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getOnDelete must not return null");
            } else {
              return onDelete;
            }
          }

          /**
           * Same null rule as setOnUpdate.
           */
          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            if(onDelete == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'onDelete' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.setOnDelete must not be null");
            HiveGeneratedModelUtil.setOnDelete(this, onDelete);
          }

          @Override
          public boolean isDisabled() {
            return HiveGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            HiveGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return HiveGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            HiveGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return HiveGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            HiveGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          /**
           * Read-only in this class: the flag comes from HiveGeneratedModelUtil.getAutoCreated and
           * no setter is offered.
           */
          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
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
            // StringUtil.nullize turns an empty string into null, so the field is either null or
            // non-empty. An empty name is therefore never exported as RefKeyName.
            myRefKeyName = StringUtil.nullize(refKeyName);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            // The field starts as an empty list and both setters replace null with an empty list,
            // so this check does not fire for values set through them.
            List myColNames = this.myColNames;
            if(myColNames == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getColNames must not return null");
            } else {
              return myColNames;
            }
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list do
            // not reach this element, and the getter hands out an unmodifiable list. Null becomes
            // an empty list. Guava's copyOf rejects null elements with a NullPointerException.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
          }

          /**
           * Called with no arguments, this stores an empty list; a null array fails inside
           * Arrays.asList.
           */
          public void setColNames(String... colNames) {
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

          @NotNull
          private List<String> myRefColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getRefColNames() {
            List myRefColNames = this.myRefColNames;
            if(myRefColNames == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getRefColNames must not return null");
            } else {
              return myRefColNames;
            }
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // Same rule as setColNames: the list is copied, unmodifiable, and null is treated as
            // empty.
            myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Properties are listed in alphabetical order of their constant names; _DEFAULTS follows
           * the same order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            REF_COL_NAMES,
            REF_KEY_NAME,
            REF_SCHEMA_NAME,
            REF_TABLE_NAME
          };

          /**
           * Defaults are positional: entry i is the default for _PROPERTIES[i], so both arrays
           * hold ten entries in the same order. For example, index 0 is COL_NAMES with an empty
           * list and index 1 is NAME with ModelConsts.NO_NAME. A new property must go in at the
           * same index in both arrays. Its default must also match what exportProperties skips and
           * what importProperties falls back to.
           */
          static final Object[] _DEFAULTS = new Object [] {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            Collections.emptyList(),
            null,
            null,
            null
          };

          static final long _INTERNAL = 16L;

          /**
           * The foreign key meta object has no child meta objects, which matches hasChildren()
           * returning false and the empty family lists. LightForeignKey::new is the factory, so
           * the class must keep a no-argument constructor.
           */
          static BasicMetaObject<HiveForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, HiveForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HiveForeignKey> getMetaObject() {
            BasicMetaObject meta = META;
            if(meta == null) {
              throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.getMetaObject must not return null");
            } else {
              return meta;
            }
          }

          /**
           * Only values that differ from their defaults are written: a ModelConsts.NO_NAME name,
           * false flags, null strings and empty lists are left out. importProperties restores
           * exactly those defaults for missing keys, so an export followed by an import reproduces
           * the element. The key strings here must stay identical to the ones read in
           * importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if(consumer == null) throw new IllegalArgumentException("Argument for @NotNull parameter 'consumer' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.exportProperties must not be null");
            Object value;
            value = getName();
            // The NO_NAME placeholder is never exported; on import a missing Name becomes NO_NAME
            // again.
            if(value != null && !HiveImplModel.eq((String) value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export((String) value));
            value = isNameSurrogate();
            if((boolean)value) consumer.accept("NameSurrogate", PropertyConverter.export((boolean)value));
            value = isNameScripted();
            if((boolean)value) consumer.accept("NameScripted", PropertyConverter.export((boolean)value));
            value = isNameQuoted();
            if((boolean)value) consumer.accept("NameQuoted", PropertyConverter.export((boolean)value));
            value = isOutdated();
            if((boolean)value) consumer.accept("Outdated", PropertyConverter.export((boolean)value));
            // Fields are read directly rather than through getters, so the exported values are
            // exactly what the setters stored.
            value = myRefKeyName;
            if(value != null) consumer.accept("RefKeyName", PropertyConverter.export((String) value));
            value = myColNames;
            if(!((List<?>)value).isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString((List<String>) value));
            value = myRefSchemaName;
            if(value != null) consumer.accept("RefSchemaName", PropertyConverter.export((String) value));
            value = myRefTableName;
            if(value != null) consumer.accept("RefTableName", PropertyConverter.export((String) value));
            value = myRefColNames;
            if(!((List<?>)value).isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString((List<String>) value));
          }

          /**
           * Every property is assigned, including those missing from the map, which are reset to
           * their defaults. Importing into an element that already has values therefore replaces
           * all ten of them instead of merging. An empty map yields an element whose values equal
           * the _DEFAULTS row.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if(_properties == null) throw new IllegalArgumentException("Argument for @NotNull parameter '_properties' of com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable$LightForeignKey.importProperties must not be null");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String refKeyName = _properties.get("RefKeyName");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refColNames = _properties.get("RefColNames");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.<String>emptyList());
          }
        }

        /**
         * The child meta objects follow the flags value: keys, columns, indexes and foreign keys.
         * Reading LightForeignKey.META here initializes the LightForeignKey class first, so its
         * META is already built when the table meta is constructed.
         */
        static BasicMetaObject<HiveTable> META = new BasicMetaObject<>(ObjectKind.TABLE, HiveTable.class, LightTable::new, LightTable._PROPERTIES, _REFERENCES, _DEFAULTS, 512L, LightKey.META, LightTableColumn.META, LightIndex.META, LightForeignKey.META);

        @Override
        @NotNull
        public BasicMetaObject<HiveTable> getMetaObject() {
          BasicMetaObject meta = META;
          if(meta == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightTable.getMetaObject must not return null");
          } else {
            return meta;
          }
        }
      }

    

      static final class LightView extends LightBaseRegularNamedElement implements HiveView {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VIEW;
          if(kind == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getKind must not return null");
          } else {
            return kind;
          }
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<HiveView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List kinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
          if(kinds == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getFamilyKinds must not return null");
          } else {
            return kinds;
          }
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List families = Collections.emptyList();
          if(families == null) {
            throw new IllegalStateException("@NotNull method com/intellij/database/dialects/hive/model/HiveImplModel$LightRoot$LightSchema$LightView.getFamilies must not return null");
          } else {
            return families;
          }
        }
      
        /**
         * Every family getter on a view returns the same shared NullFamily.INSTANCE. The raw cast
         * lets that one instance stand in for each element type.
         */
        @Override
        
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return (ModFamily) NullFamily.INSTANCE;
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
        
        public @NotNull ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        
        public @NotNull ModPositioningNamingFamily<HiveViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument form always includes the surrogate part of the identity.
          return identity(true);
        }

        @Override
        
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return HiveGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * The varargs form wraps the array and goes through setErrors(List), so both forms store
         * errors the same way.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          HiveGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return HiveGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          HiveGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;
        @Override
        
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(final @Nullable String comment) {
          // nullize turns an empty comment into null, so "" and null are stored alike and
          // exportProperties writes no Comment entry for either.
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
        private List<NameValue> myProperties = Collections.emptyList();
        @Override
        
        public @NotNull List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(final @Nullable List<NameValue> properties) {
          // The list is copied into an immutable one, so later changes to the caller's list never
          // reach this view and getProperties can be handed out without a defensive copy. A null
          // argument becomes the empty list, so myProperties is never null. Guava's copyOf rejects
          // null elements with an exception.
          myProperties = (properties != null) ? ImmutableList.copyOf(properties) : Collections.emptyList();
        }

        @Override
        public void setProperties(final NameValue... properties) {
          // Arrays.asList only wraps the caller's array, but setProperties(List) copies it, so the
          // array is not kept.
          setProperties(Arrays.asList(properties));
        }

        /**
         * This stays false to agree with the shared NullFamily returned by every family getter
         * above.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Only values that differ from their defaults are written. For example, a view with
          // sourceTextLength 0 and no properties exports neither key, and importProperties
          // restores 0 and the empty list.
          String name = getName();
          // NO_NAME is the default name and is left out. importProperties puts it back when the
          // "Name" key is absent.
          if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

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

          List<NameValue> properties = myProperties;
          if (!properties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(properties));
        }

        /**
         * Every key that is missing from the map resets its field to the default, so an import
         * replaces the whole state rather than merging into it. These defaults must match the ones
         * exportProperties leaves out, or an export followed by an import would not give back the
         * same element.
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
          String properties = _properties.get("Properties");
          setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment((comment != null) ? PropertyConverter.importString(comment) : null);
          setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength((sourceTextLength != null) ? PropertyConverter.importInt(sourceTextLength) : 0);
          setProperties((properties != null) ? PropertyConverter.importListOfNameValue(properties) : Collections.emptyList());
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PROPERTIES, SOURCE_TEXT_LENGTH};

        /**
         * The entries line up by position with _PROPERTIES: COMMENT→null, NAME→NO_NAME,
         * NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE and OUTDATED→false, PROPERTIES→empty list,
         * SOURCE_TEXT_LENGTH→0. Reordering either array breaks this pairing.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0};

        static final long _INTERNAL = 5L;

        static final BasicMetaReference<HiveView, ?>[] _REFERENCES = null;

        static final class LightKey extends LightKeyBase implements HiveKey {
          /**
           * The factory LightKey::new creates key elements of ObjectKind.KEY that share this
           * single metadata object.
           */
          static BasicMetaObject<HiveKey> META = new BasicMetaObject<>(
            ObjectKind.KEY, HiveKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L, null);

          @Override
          
          public @NotNull BasicMetaObject<HiveKey> getMetaObject() {
            return META;
          }
        }
      
        /**
         * Leaf element that keeps only position and data type in its own fields; every other
         * attribute goes through HiveGeneratedModelUtil.
         */
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements HiveViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }
          @Override
          @Nullable
          public View getParent() {
            return null;
          }
          @Override
          @Nullable
          public ModPositioningNamingFamily<HiveViewColumn> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public HiveSchema getSchema() {
            return null;
          }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // The raw List lets the untyped empty list be returned as List<ObjectKind>; a view
            // column has no child families, in line with hasChildren() returning false.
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
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }
          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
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
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }
          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }
          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }
          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }
          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable final String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }
          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }
          @Override
          public void setNotNull(final boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }
          @Override
          @Nullable
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }
          @Override
          public void setDefaultExpression(@Nullable final String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }
          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }
          @Override
          public void setComputed(final boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }
          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }
          /**
           * The initial value 0 must stay equal to the POSITION default and to the import
           * fallback, or a fresh column and a reimported one would differ.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }
          @Override
          public void setPosition(final short position) {
            myPosition = position;
          }
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }
          @Override
          public void setDataType(@NotNull final DataType dataType) {
            myDataType = dataType;
          }
          public boolean hasChildren() {
            return false;
          }
          // Only values that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Each value equal to its default is skipped, so importProperties must fall back to
            // exactly those defaults. For example, position 0 is not written and reads back as 0.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // A null name is also skipped, so after a round trip it comes back as NO_NAME rather
            // than null.
            if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            // Same rule as for the name: null or NO_DATA_TYPE is not written and reads back as
            // NO_DATA_TYPE.
            if (dataType != null && !HiveImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
          }
          // Missing properties fall back to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every property is assigned below, even when its key is absent, so an import fully
            // resets the element instead of merging into its current state.
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }
          /**
           * Alphabetical by property name and parallel to _DEFAULTS: DATA_TYPE goes with
           * NO_DATA_TYPE and POSITION with (short)0. New properties need a matching default at the
           * same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          /**
           * The same value is passed as a literal to the BasicMetaObject below; the two must be
           * changed together.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<HiveViewColumn, ?>[] _REFERENCES = null;
          /**
           * No child metadata is passed (null), which matches the empty family kinds and
           * hasChildren() returning false.
           */
          static BasicMetaObject<HiveViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, HiveViewColumn.class, LightViewColumn::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[])null);
          @Override
          @NotNull
          public BasicMetaObject<HiveViewColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * LightKey.META and LightViewColumn.META are read during this initialiser, which triggers
         * their class initialisation first, so neither is null here. The order of this array is
         * the order of the view's child kinds.
         */
        static BasicMetaObject<HiveView> META = new BasicMetaObject(ObjectKind.VIEW, HiveView.class, LightView::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 5L, new BasicMetaObject[] {LightKey.META, LightViewColumn.META});
        @Override
        @NotNull
        public BasicMetaObject<HiveView> getMetaObject() {
          return META;
        }
      }
    
      /**
       * Holds no state of its own: every flag accessor delegates to HiveGeneratedModelUtil.
       */
      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements HiveMatView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<HiveMatView> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public HiveSchema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // KEY comes before COLUMN, the same order as the child metadata declared for views.
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // The raw cast lets the single shared NullFamily.INSTANCE stand in for every typed
          // family accessor below, so no per-element empty family is allocated.
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @NotNull
        public ModPositioningNamingFamily<HiveMatViewColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }
        @Override
        @Nullable
        public String getRealName() {
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        @Nullable
        public String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        @NotNull
        public String identity() {
          return identity(true);
        }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
        }
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public boolean isInvalid() {
          return HiveGeneratedModelUtil.isInvalid(this);
        }
        @Override
        public void setInvalid(final boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }
        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }
        @Override
        public void setObfuscated(final boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }
        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }
        @Override
        public void setWithDebugInfo(final boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }
      

        static final class LightKey extends LightKeyBase implements HiveKey {
          /**
           * Key meta object; the null array at the end means keys declare no child kinds of their
           * own.
           */
          static BasicMetaObject<HiveKey> META = new BasicMetaObject(ObjectKind.KEY, HiveKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 2L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HiveKey> getMetaObject() {
            return META;
          }
        }

        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements HiveMatViewColumn {
          /**
           * Kept in alphabetical order; _DEFAULTS and the META built from both rely on the same
           * indexes.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatViewColumn.DATA_TYPE,
            LightMatViewColumn.NAME, LightMatViewColumn.NAME_QUOTED, LightMatViewColumn.NAME_SCRIPTED,
            LightMatViewColumn.NAME_SURROGATE, LightMatViewColumn.OUTDATED, LightMatViewColumn.POSITION};
          /**
           * Each entry must equal the fallback that importProperties uses for the same key.
           * Otherwise a value dropped on export as "default" comes back different.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE, // DATA_TYPE
            ModelConsts.NO_NAME, // NAME
            false, // NAME_QUOTED
            false, // NAME_SCRIPTED
            false, // NAME_SURROGATE
            false, // OUTDATED
            (short)0, // POSITION
          };
          /**
           * Kept equal to the 3L passed when META is built below; change both together.
           */
          static final long _INTERNAL = 0x3L;

          static final BasicMetaReference<HiveMatViewColumn, ?>[] _REFERENCES = null;
          // declared after the arrays above so that they are already set when META is built
          static BasicMetaObject<HiveMatViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, HiveMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn._PROPERTIES, LightMatViewColumn._REFERENCES, LightMatViewColumn._DEFAULTS, 3L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<HiveMatViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HiveSchema getSchema() {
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
            return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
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
            return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HiveGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HiveGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return HiveGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HiveGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            return HiveGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean notNull) {
            HiveGeneratedModelUtil.setNotNull(this, notNull);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return HiveGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return HiveGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            HiveGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return HiveGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero means "no position": export skips it and a missing key imports back as zero.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return (myPosition);
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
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

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only non-default values are written, so the output stays small. A missing key on
            // import stands for the default.
            if (myPosition != 0) consumer.accept("Position", PropertyConverter.export(myPosition));
            String _name = getName();
            // NO_NAME counts as no name and is never written out.
            if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            boolean _outdated = isOutdated();
            if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
            // NO_DATA_TYPE counts as unset, matching the fallback in importProperties.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(myDataType));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read and every setter runs, each missing key resetting its field to the
            // default. An import therefore replaces the whole state rather than merging into it.
            String _position = _properties.get("Position");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _dataType = _properties.get("DataType");
            // A missing "Position" gives 0, matching the zero check in exportProperties.
            setPosition(_position != null ? PropertyConverter.importShort(_position) : (short)0);
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
          }

          @Override
          @NotNull
          public BasicMetaObject<HiveMatViewColumn> getMetaObject() {
            return META;
          }
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          // Errors are kept through the shared util, not in a field of this class, so they do not
          // take part in export or import here.
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Varargs convenience; the array is wrapped, not copied, before the list setter runs.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return HiveGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          HiveGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return HiveGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          HiveGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          // Derived through the util; this class never stores it and never exports it.
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }


        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() {
          return (myComment);
        }

        @Override
        public void setComment(@Nullable String comment) {
          // A blank comment is turned into null, so getComment never returns "" and export never
          // writes an empty "Comment".
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Zero is the default and is never exported.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return (mySourceTextLength);
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @NotNull
        private List<NameValue> myProperties = Collections.emptyList();

        @Override
        @NotNull
        public List<NameValue> getProperties() {
          return (myProperties);
        }

        @Override
        public void setProperties(@Nullable List<NameValue> properties) {
          // A null list becomes the shared empty list. Any other list is copied into an immutable
          // list, so later changes to the caller's list are not seen and the getter's result
          // cannot be changed. Guava's copy throws on null elements.
          myProperties = properties == null ? Collections.emptyList() : ImmutableList.copyOf(properties);
        }

        @Override
        public void setProperties(NameValue... properties) {
          // Varargs form; goes through the copying setter above.
          setProperties(Arrays.asList(properties));
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String _name = getName();
          if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          boolean _nameScripted = isNameScripted();
          if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          // Null means no comment; blank comments were already nulled by setComment.
          if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));
          boolean _outdated = isOutdated();
          if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
          if (mySourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
          // An empty list is the default and is omitted; import turns a missing key back into an
          // empty list.
          if (!myProperties.isEmpty()) consumer.accept("Properties", PropertyConverter.exportListOfNameValue(myProperties));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _properties1 = _properties.get("Properties");
          // Fallbacks below must match _DEFAULTS, or a value skipped on export will come back
          // changed after a round trip.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          // An imported empty comment also passes through setComment and ends up null.
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setProperties(_properties1 != null ? PropertyConverter.importListOfNameValue(_properties1) : Collections.emptyList());
        }

        /**
         * Alphabetical, index-aligned with _DEFAULTS; SOURCE_TEXT_LENGTH stays last so its 0
         * default stays last too.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatView.COMMENT, LightMatView.NAME,
          LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE,
          LightMatView.OUTDATED, LightMatView.PROPERTIES, LightMatView.SOURCE_TEXT_LENGTH};
        /**
         * SOURCE_TEXT_LENGTH's default is the int 0, matching the field's type and the importInt
         * fallback.
         */
        static final Object[] _DEFAULTS = {
          null, // COMMENT
          ModelConsts.NO_NAME, // NAME
          false, // NAME_QUOTED
          false, // NAME_SCRIPTED
          false, // NAME_SURROGATE
          false, // OUTDATED
          Collections.emptyList(), // PROPERTIES
          0, // SOURCE_TEXT_LENGTH
        };
        /**
         * Kept equal to the 5L passed to META below.
         */
        static final long _INTERNAL = 0x5L;

        static final BasicMetaReference<HiveMatView, ?>[] _REFERENCES = null;

        /**
         * Static fields start up in the order they appear, so META must stay below the arrays it
         * reads or it would see nulls. Reading LightKey.META and LightMatViewColumn.META here also
         * starts up those nested classes, so both child kinds are ready whenever this meta object
         * exists.
         */
        static BasicMetaObject<HiveMatView> META = new BasicMetaObject(ObjectKind.MAT_VIEW, HiveMatView.class, LightMatView::new, LightMatView._PROPERTIES, LightMatView._REFERENCES, LightMatView._DEFAULTS, 5L, new BasicMetaObject[]{LightKey.META, LightMatViewColumn.META});

        @Override
        @NotNull
        public BasicMetaObject<HiveMatView> getMetaObject() {
          return META;
        }
      }
    

      static final class LightPersistentFunction extends LightBaseRegularNamedElement implements HivePersistentFunction {
        static final class LightArgument extends LightArgumentBase implements HiveArgument {
          static BasicMetaObject<HiveArgument> META = new BasicMetaObject(
            ObjectKind.ARGUMENT,
            HiveArgument.class,
            LightArgument::new,
            LightArgument._PROPERTIES,
            LightArgument._REFERENCES,
            LightArgument._DEFAULTS,
            3L,
            null
          );

          public @NotNull BasicMetaObject<HiveArgument> getMetaObject() {
            return LightArgument.META;
          }
        }

        /**
         * Defaults here match the null and 0 entries in _DEFAULTS, so a new function exports none
         * of these fields.
         */
        private @Nullable String myComment = null;
        private int mySourceTextLength = 0;
        private @Nullable String myClassName = null;

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment becomes null, so "" and null are one state and an empty comment is
          // never exported.
          myComment = StringUtil.nullize(comment);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          // Any int is stored as given; only 0 is left out of the export.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @Nullable
        public String getClassName() {
          return myClassName;
        }

        @Override
        public void setClassName(@Nullable String className) {
          // As with the comment, an empty class name is stored as null and then not exported.
          myClassName = StringUtil.nullize(className);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from the defaults: Name is skipped when null or NO_NAME,
         * booleans only when true, SourceTextLength only when non-zero. With importProperties
         * restoring those defaults for missing keys, an export followed by an import gives back
         * the same state.
         */
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String $Name$ = getName();
          if ($Name$ != null && !HiveImplModel.eq($Name$, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export($Name$));
          }
          final boolean $NameSurrogate$ = isNameSurrogate();
          if ($NameSurrogate$) {
            consumer.accept("NameSurrogate", PropertyConverter.export($NameSurrogate$));
          }
          final boolean $NameScripted$ = isNameScripted();
          if ($NameScripted$) {
            consumer.accept("NameScripted", PropertyConverter.export($NameScripted$));
          }
          final boolean $NameQuoted$ = isNameQuoted();
          if ($NameQuoted$) {
            consumer.accept("NameQuoted", PropertyConverter.export($NameQuoted$));
          }
          final String $Comment$ = myComment;
          if ($Comment$ != null) {
            consumer.accept("Comment", PropertyConverter.export($Comment$));
          }
          final boolean $Outdated$ = isOutdated();
          if ($Outdated$) {
            consumer.accept("Outdated", PropertyConverter.export($Outdated$));
          }
          final int $SourceTextLength$ = mySourceTextLength;
          if ($SourceTextLength$ != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export($SourceTextLength$));
          }
          final String $ClassName$ = myClassName;
          if ($ClassName$ != null) {
            consumer.accept("ClassName", PropertyConverter.export($ClassName$));
          }
        }

        /**
         * Every property is set, so a key absent from the map resets that property to its default
         * instead of leaving the current value; keys not listed here are ignored. The key strings
         * must match those written by exportProperties.
         */
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String $Name$ = _properties.get("Name");
          final String $NameSurrogate$ = _properties.get("NameSurrogate");
          final String $NameScripted$ = _properties.get("NameScripted");
          final String $NameQuoted$ = _properties.get("NameQuoted");
          final String $Comment$ = _properties.get("Comment");
          final String $Outdated$ = _properties.get("Outdated");
          final String $SourceTextLength$ = _properties.get("SourceTextLength");
          final String $ClassName$ = _properties.get("ClassName");
          // A missing name becomes NO_NAME, the same value export skips, rather than null.
          this.setName($Name$ != null ? PropertyConverter.importString($Name$) : ModelConsts.NO_NAME);
          this.setNameSurrogate($NameSurrogate$ != null ? PropertyConverter.importBoolean($NameSurrogate$) : false);
          this.setNameScripted($NameScripted$ != null ? PropertyConverter.importBoolean($NameScripted$) : false);
          this.setNameQuoted($NameQuoted$ != null ? PropertyConverter.importBoolean($NameQuoted$) : false);
          // Passes through setComment, so an imported empty string also ends up null.
          this.setComment($Comment$ != null ? PropertyConverter.importString($Comment$) : null);
          this.setOutdated($Outdated$ != null ? PropertyConverter.importBoolean($Outdated$) : false);
          this.setSourceTextLength($SourceTextLength$ != null ? PropertyConverter.importInt($SourceTextLength$) : 0);
          this.setClassName($ClassName$ != null ? PropertyConverter.importString($ClassName$) : null);
        }

        /**
         * Parallel to _DEFAULTS below: entry i of one belongs to entry i of the other, so
         * CLASS_NAME pairs with null, NAME with NO_NAME and SOURCE_TEXT_LENGTH with 0. Adding,
         * removing or reordering an entry in only one array misaligns every later default.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          CLASS_NAME,
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          SOURCE_TEXT_LENGTH,
        };
        /**
         * Same length and order as _PROPERTIES; each value must also equal what importProperties
         * sets for a missing key and what exportProperties treats as "not worth writing".
         */
        static final Object[] _DEFAULTS = {
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0,
        };
        static final long _INTERNAL = 3;
        static final BasicMetaReference<HivePersistentFunction, ?>[] _REFERENCES = null;

        public @NotNull ObjectKind getKind() {
          // Must agree with the ObjectKind given to META below.
          return ObjectKind.ROUTINE;
        }

        public @NotNull BasicMetaObject<HivePersistentFunction> getMetaObject() {
          return LightPersistentFunction.META;
        }

        public BasicDatabase getDatabase() {
          return null;
        }

        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        public ModPositioningNamingFamily<HiveArgument> getArguments() {
          // A raw cast is needed because the shared instance is not typed for HiveArgument.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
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
          return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return HiveGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          HiveGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return HiveGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return HiveGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return HiveGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          HiveGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Arrays.asList gives a fixed-size list backed by the passed array rather than a new
          // collection.
          setErrors(Arrays.asList(errors));
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return DasRoutine.Kind.FUNCTION;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          // the routine kind is always FUNCTION, so the value is ignored
        }

        @Override
        public boolean isDeterministic() {
          return HiveGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          HiveGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable
        public ModNamingFamily<HivePersistentFunction> getParentFamily() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          return null;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        /**
         * Static fields initialise in textual order, so _PROPERTIES, _DEFAULTS and _REFERENCES
         * must stay declared above this field, or null arrays would be passed in; naming
         * LightArgument.META here also initialises LightArgument first.
         */
        static BasicMetaObject<HivePersistentFunction> META = new BasicMetaObject(
          ObjectKind.ROUTINE,
          HivePersistentFunction.class,
          LightPersistentFunction::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject[]{
            LightArgument.META
          }
        );
      }

      /**
       * Built from LightSchema's own arrays; the child meta objects listed here are initialised
       * before this field is assigned.
       */
      static BasicMetaObject<HiveSchema> META = new BasicMetaObject(
        ObjectKind.SCHEMA,
        HiveSchema.class,
        LightSchema::new,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        LightSchema._DEFAULTS,
        3593L,
        new BasicMetaObject[]{
          LightTable.META,
          LightView.META,
          LightMatView.META,
          LightPersistentFunction.META
        }
      );

      public @NotNull BasicMetaObject<HiveSchema> getMetaObject() {
        return LightSchema.META;
      }
    }
  

    static final class LightMacro extends LightBaseRegularNamedElement implements HiveMacro {
      /**
       * This order must stay aligned with _DEFAULTS below: NAME maps to NO_NAME, the four flags
       * map to false, and SOURCE_TEXT_LENGTH maps to 0.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightMacro.NAME, LightMacro.NAME_QUOTED, LightMacro.NAME_SCRIPTED, LightMacro.NAME_SURROGATE, LightMacro.OUTDATED, LightMacro.SOURCE_TEXT_LENGTH};
      static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, 0};
      static final long _INTERNAL = 3;
      static final BasicMetaReference<HiveMacro, ?>[] _REFERENCES = null;

      @Override
      @NotNull
      public ModPositioningNamingFamily<HiveMacroArgument> getArguments() {
        // Arguments come from the shared NullFamily instance cast to the typed family, so every
        // macro returns the same object here.
        return (ModPositioningNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.MACRO;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveMacro> getParentFamily() {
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
        return Collections.singletonList(ObjectKind.ARGUMENT);
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @Nullable
      public String getRealName() {
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        // Equivalent to identity(true), so the identity includes the surrogate part.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean invalid) {
        HiveGeneratedModelUtil.setInvalid(this, invalid);
      }

      @Override
      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean obfuscated) {
        HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean withDebugInfo) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      @Override
      @NotNull
      public List<SourceError> getErrors() {
        return HiveGeneratedModelUtil.getErrors(this);
      }

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        HiveGeneratedModelUtil.setErrors(this, errors);
      }

      /**
       * Arrays.asList wraps the varargs array without copying it. A call with no arguments passes
       * an empty list.
       */
      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      @Override
      @NotNull
      public DasRoutine.Kind getRoutineKind() {
        return HiveGeneratedModelUtil.getRoutineKind(this);
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        HiveGeneratedModelUtil.setRoutineKind(this, routineKind);
      }

      @Override
      public boolean isDeterministic() {
        return HiveGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        HiveGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isAutoCreated() {
        return HiveGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The initial 0 matches the SOURCE_TEXT_LENGTH default, and 0 is also the value export
       * omits.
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

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // Export writes only values that differ from the defaults in _DEFAULTS: the name unless it
        // is NO_NAME, each flag only when true, and the length only when non-zero. Keys written
        // here must match the keys read in importProperties.
        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        // Reads the field directly. The value written is whatever setSourceTextLength last stored.
        int sourceTextLength = mySourceTextLength;
        if (sourceTextLength != 0) {
          consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Every property is assigned below, so a key missing from the map resets that property to
        // its default rather than keeping the current value. For example, importing {"Name"} alone
        // clears NameQuoted and sets SourceTextLength back to 0.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String sourceTextLength = _properties.get("SourceTextLength");
        // A missing name becomes NO_NAME, the same value that export skips, so a macro without a
        // name round-trips unchanged.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
      }
    

      static final class LightMacroArgument extends BaseModel.LightBaseRegularNamedElement implements HiveMacroArgument {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.ARGUMENT;
        }

        /**
         * A light argument is not linked to a parent, database or schema, so all three lookups
         * return null and callers must handle that.
         */
        @Override
        public @Nullable Macro getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<HiveMacroArgument> getParentFamily() {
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
          return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument form includes the surrogate part of the identity. Call identity(false)
          // to leave it out.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return HiveGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public @Nullable String getComment() {
          return HiveGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          HiveGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isNotNull() {
          return HiveGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
          HiveGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public @Nullable String getDefaultExpression() {
          return HiveGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        @Override
        public boolean isAutoCreated() {
          return HiveGeneratedModelUtil.getAutoCreated(this);
        }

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
        public boolean hasChildren() {
          return false;
        }

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          // Each default tested below must equal the fallback in importProperties and the entry in
          // _DEFAULTS. If they drift apart, a value left at one default is dropped on export and
          // comes back as a different value on import.
          final short position = myPosition;
          if (position!=0) consumer.accept("Position", PropertyConverter.export(position));
          final String name = getName();
          if (name!=null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          final ArgumentDirection argumentDirection = myArgumentDirection;
          if (argumentDirection!=null && !eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          final DataType dataType = myDataType;
          if (dataType!=null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
        }

        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          // The keys must match the names written by exportProperties exactly. A missing key
          // resets its property to the default, so reimporting into a reused instance clears any
          // value the export skipped.
          final String position = _properties.get("Position");
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String outdated = _properties.get("Outdated");
          final String argumentDirection = _properties.get("ArgumentDirection");
          final String dataType = _properties.get("DataType");
          // Position is a short, so it holds at most 32767. Zero is both the import fallback and
          // the value export omits.
          setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

        /**
         * Defaults are matched to _PROPERTIES by index, so both arrays must keep the same length
         * and order. Index 0 pairs ARGUMENT_DIRECTION with IN, and index 7 pairs POSITION with
         * (short)0. Reordering one array without the other gives a property the wrong default.
         */
        static final Object[] _DEFAULTS = new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

        static final long _INTERNAL = 3L;

        static final BasicMetaReference<HiveMacroArgument, ?>[] _REFERENCES = null;

        /**
         * The null child array matches hasChildren returning false and the empty family lists: an
         * argument never owns elements.
         */
        static BasicMetaObject<HiveMacroArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HiveMacroArgument.class, LightMacroArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

        @Override
        public @NotNull BasicMetaObject<HiveMacroArgument> getMetaObject() {
          return META;
        }
      }

      /**
       * The child array makes arguments the only child kind of a macro. It must hold the same meta
       * object that arguments return from getMetaObject.
       */
      static BasicMetaObject<HiveMacro> META = new BasicMetaObject<>(ObjectKind.MACRO, HiveMacro.class, LightMacro::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, new BasicMetaObject<?>[]{LightMacroArgument.META});

      @Override
      public @NotNull BasicMetaObject<HiveMacro> getMetaObject() {
        return META;
      }
    }

    static final class LightRole extends LightBaseRegularNamedElement implements HiveRole {
      /**
       * Parallel to _DEFAULTS on the next line: CAN_LOGIN and SUPER_ROLE default to false, NAME to
       * NO_NAME, and the other flags to false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRole.CAN_LOGIN, LightRole.NAME, LightRole.NAME_QUOTED, LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OUTDATED, LightRole.SUPER_ROLE};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 67;
      static final BasicMetaReference<HiveRole, ?>[] _REFERENCES = null;
      /**
       * The 67L passed here repeats _INTERNAL, so change both together. The null reference array
       * and null child array give roles no references and no child kinds, matching hasChildren and
       * getFamilyKinds.
       */
      static BasicMetaObject<HiveRole> META = new BasicMetaObject(ObjectKind.ROLE, HiveRole.class, LightRole::new,
          (BasicMetaProperty[]) LightRole._PROPERTIES, (BasicMetaReference[]) LightRole._REFERENCES,
          LightRole._DEFAULTS, 67L, (BasicMetaObject[]) null);

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveRole> getParentFamily() {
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
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return HiveGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The initial false matches the SUPER_ROLE default, so a new role exports no SuperRole key.
       */
      private boolean mySuperRole = false;
      @Override
      public boolean isSuperRole() {
        return mySuperRole;
      }

      @Override
      public void setSuperRole(boolean superRole) {
        mySuperRole = superRole;
      }

      /**
       * The initial false matches the CAN_LOGIN default, so a new role exports no CanLogin key.
       */
      private boolean myCanLogin = false;
      @Override
      public boolean isCanLogin() {
        return myCanLogin;
      }

      @Override
      public void setCanLogin(boolean canLogin) {
        myCanLogin = canLogin;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Defaults are omitted here: NO_NAME is skipped and each flag is written only when true,
        // mirroring the fallbacks in importProperties.
        String name = getName();
        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        boolean superRole = mySuperRole;
        if (superRole) {
          consumer.accept("SuperRole", PropertyConverter.export(superRole));
        }
        boolean canLogin = myCanLogin;
        if (canLogin) {
          consumer.accept("CanLogin", PropertyConverter.export(canLogin));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // As with macros, absent keys reset properties to defaults. A role exported with SuperRole
        // true and CanLogin false produces only Name and SuperRole, and importing that map sets
        // CanLogin back to false.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String superRole = _properties.get("SuperRole");
        String canLogin = _properties.get("CanLogin");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
        setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : false);
      }

      @Override
      @NotNull
      public BasicMetaObject<HiveRole> getMetaObject() {
        // Returns the shared static descriptor, the same object for every role instance.
        return META;
      }
    }
  

    @Override
    @NotNull
    public BasicMetaObject<HiveRoot> getMetaObject() {
      return META;
    }

    /**
     * The array lists the meta objects of the root's child kinds: schemas, roles, macros and
     * functions.
     */
    static BasicMetaObject<HiveRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, HiveRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L,
                                                                 new BasicMetaObject[]{LightSchema.META, LightRole.META, LightMacro.META, LightFunction.META});

    /**
     * Light model element for a Hive function. Its routine kind is fixed to FUNCTION, and most of
     * the remaining state is handled by HiveGeneratedModelUtil.
     */
    static final class LightFunction extends LightBaseRegularNamedElement implements HiveFunction {

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROUTINE;
      }

      /**
       * No parent, parent family, database or schema is reported for a function.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveFunction> getParentFamily() {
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
        // ARGUMENT is declared as the child kind even though getFamilies returns an empty list.
        return Collections.singletonList(ObjectKind.ARGUMENT);
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public ModPositioningNamingFamily<HiveArgument> getArguments() {
        // One shared NullFamily instance serves every element type. It is cast through the raw
        // type so that it matches the generic return type.
        return (ModPositioningNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        // The default identity includes surrogate elements.
        return identity(true);
      }

      static final class LightArgument extends LightArgumentBase implements HiveArgument {
        static BasicMetaObject<HiveArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HiveArgument.class, LightArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public BasicMetaObject<HiveArgument> getMetaObject() {
          return META;
        }
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean _value) {
        HiveGeneratedModelUtil.setInvalid(this, _value);
      }

      @Override
      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean _value) {
        HiveGeneratedModelUtil.setObfuscated(this, _value);
      }

      @Override
      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean _value) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, _value);
      }

      @NotNull
      @Override
      public List<SourceError> getErrors() {
        return HiveGeneratedModelUtil.getErrors(this);
      }

      @Override
      public void setErrors(@NotNull List<SourceError> _value) {
        HiveGeneratedModelUtil.setErrors(this, _value);
      }

      public void setErrors(SourceError... _value) {
        // A call with no arguments passes an empty list. The list returned by Arrays.asList is a
        // fixed-size view backed by the varargs array.
        setErrors(Arrays.asList(_value));
      }

      @NotNull
      @Override
      public DasRoutine.Kind getRoutineKind() {
        return DasRoutine.Kind.FUNCTION;
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind _value) {
        // the routine kind is always FUNCTION
      }

      @Override
      public boolean isDeterministic() {
        return HiveGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean _value) {
        HiveGeneratedModelUtil.setDeterministic(this, _value);
      }

      @Nullable
      private String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String _value) {
        // Empty text is stored as null, so a comment of "" is read back as null and never
        // exported.
        myComment = StringUtil.nullize(_value);
      }

      private int mySourceTextLength = 0;

      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int _value) {
        mySourceTextLength = _value;
      }

      @Nullable
      private String myClassName = null;

      @Override
      public @Nullable String getClassName() {
        return myClassName;
      }

      @Override
      public void setClassName(@Nullable String _value) {
        // As with the comment, an empty class name becomes null.
        myClassName = StringUtil.nullize(_value);
      }

      private boolean myTemporary = false;

      @Override
      public boolean isTemporary() {
        return myTemporary;
      }

      @Override
      public void setTemporary(boolean _value) {
        myTemporary = _value;
      }

      private boolean myAutoCreated = false;

      @Override
      public boolean isAutoCreated() {
        return myAutoCreated;
      }

      @Override
      public void setAutoCreated(boolean _value) {
        myAutoCreated = _value;
      }

      public boolean hasChildren() {
        // A function never reports children, even though argument meta objects are declared for
        // it.
        return false;
      }

      /**
       * Writes only values that differ from their defaults: false booleans, a zero source length,
       * null strings and the NO_NAME placeholder are all left out. importProperties fills every
       * missing key back in with the same default, so a round trip restores the element.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String NAME = getName();
        // The NO_NAME placeholder is skipped, and import puts it back when "Name" is absent.
        if (NAME != null && !HiveImplModel.eq(NAME, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(NAME));
        }
        boolean NAME_SURROGATE = isNameSurrogate();
        if (NAME_SURROGATE) {
          consumer.accept("NameSurrogate", PropertyConverter.export(NAME_SURROGATE));
        }
        boolean NAME_SCRIPTED = isNameScripted();
        if (NAME_SCRIPTED) {
          consumer.accept("NameScripted", PropertyConverter.export(NAME_SCRIPTED));
        }
        boolean NAME_QUOTED = isNameQuoted();
        if (NAME_QUOTED) {
          consumer.accept("NameQuoted", PropertyConverter.export(NAME_QUOTED));
        }
        String COMMENT = myComment;
        if (COMMENT != null) {
          consumer.accept("Comment", PropertyConverter.export(COMMENT));
        }
        boolean OUTDATED = isOutdated();
        if (OUTDATED) {
          consumer.accept("Outdated", PropertyConverter.export(OUTDATED));
        }

        int SOURCE_TEXT_LENGTH = mySourceTextLength;
        // Only zero is treated as the default here, so any other length is exported, negative
        // values included.
        if (SOURCE_TEXT_LENGTH != 0) {
          consumer.accept("SourceTextLength", PropertyConverter.export(SOURCE_TEXT_LENGTH));
        }

        String CLASS_NAME = myClassName;
        if (CLASS_NAME != null) {
          consumer.accept("ClassName", PropertyConverter.export(CLASS_NAME));
        }

        boolean TEMPORARY = myTemporary;
        if (TEMPORARY) {
          consumer.accept("Temporary", PropertyConverter.export(TEMPORARY));
        }

        boolean AUTO_CREATED = myAutoCreated;
        if (AUTO_CREATED) {
          consumer.accept("AutoCreated", PropertyConverter.export(AUTO_CREATED));
        }
      }

      /**
       * Every property is set, not just the ones present, so a key missing from the map resets
       * that property to its default rather than keeping the current value.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String NAME = _properties.get("Name");
        String NAME_SURROGATE = _properties.get("NameSurrogate");
        String NAME_SCRIPTED = _properties.get("NameScripted");
        String NAME_QUOTED = _properties.get("NameQuoted");
        String COMMENT = _properties.get("Comment");
        String OUTDATED = _properties.get("Outdated");
        String SOURCE_TEXT_LENGTH = _properties.get("SourceTextLength");
        String CLASS_NAME = _properties.get("ClassName");
        String TEMPORARY = _properties.get("Temporary");
        String AUTO_CREATED = _properties.get("AutoCreated");
        // A missing name falls back to NO_NAME, matching what export omits.
        setName(NAME != null ? PropertyConverter.importString(NAME) : ModelConsts.NO_NAME);
        setNameSurrogate(NAME_SURROGATE != null ? PropertyConverter.importBoolean(NAME_SURROGATE) : false);
        setNameScripted(NAME_SCRIPTED != null ? PropertyConverter.importBoolean(NAME_SCRIPTED) : false);
        setNameQuoted(NAME_QUOTED != null ? PropertyConverter.importBoolean(NAME_QUOTED) : false);
        setComment(COMMENT != null ? PropertyConverter.importString(COMMENT) : null);
        setOutdated(OUTDATED != null ? PropertyConverter.importBoolean(OUTDATED) : false);
        setSourceTextLength(SOURCE_TEXT_LENGTH != null ? PropertyConverter.importInt(SOURCE_TEXT_LENGTH) : 0);
        setClassName(CLASS_NAME != null ? PropertyConverter.importString(CLASS_NAME) : null);
        setTemporary(TEMPORARY != null ? PropertyConverter.importBoolean(TEMPORARY) : false);
        setAutoCreated(AUTO_CREATED != null ? PropertyConverter.importBoolean(AUTO_CREATED) : false);
      }

      /**
       * Properties are kept in alphabetical order. _DEFAULTS must stay in the same order, because
       * its entries are matched by position.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, CLASS_NAME, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TEMPORARY};
      /**
       * Defaults line up by index with _PROPERTIES above: AUTO_CREATED is false, CLASS_NAME and
       * COMMENT are null, NAME is NO_NAME, and SOURCE_TEXT_LENGTH is 0. Reordering one array
       * without the other pairs properties with the wrong defaults.
       */
      static final Object[] _DEFAULTS = {false, null, null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
      static final long _INTERNAL = 6;
      static final BasicMetaReference<HiveFunction, ?>[] _REFERENCES = null;

      static BasicMetaObject<HiveFunction> META = new BasicMetaObject<>(ObjectKind.ROUTINE, HiveFunction.class, LightFunction::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L,
                                                                       new BasicMetaObject[]{LightArgument.META});

      @Override
      @NotNull
      public BasicMetaObject<HiveFunction> getMetaObject() {
        return META;
      }
    }
  }

  /**
   * Root state such as outdated flag, server version and Dbms lives in myDelegate, which is cast
   * to HiveRoot on every access.
   */
  static final class Root extends BaseRoot<HiveRoot> implements HiveRoot {
    HiveImplModel myModel;
    private final BaseNamingFamily<? extends HiveSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends HiveRole, Role> myRoles;
    private final BaseNamingFamily<? extends HiveMacro, Macro> myMacros;
    private final BaseNamingFamily<? extends HiveFunction, Function> myFunctions;
    /**
     * The families are given this root as owner, so the families belong to this instance.
     */
    private Root(@NotNull HiveImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
      myMacros = new BaseNamingFamily<>(this, ObjectKind.MACRO, Macro::new);
      myFunctions = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);
    }
    @Override
    public @Nullable BaseSingletonFamily<HiveRoot, Root> getParentFamily() {
      return null;
    }
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveRoot)myDelegate).exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveRoot)myDelegate).importProperties(_properties);
    }
    @Override
    public @NotNull HiveImplModel getModel() {
      return myModel;
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family: schemas, then roles, macros and functions.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list kinds in the same order as getFamilies, position for position, or the two lists
      // will disagree.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.MACRO, ObjectKind.ROUTINE);
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles, myMacros, myFunctions);
    }
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoles.isEmpty() || !myMacros.isEmpty() || !myFunctions.isEmpty();
    }
    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName(this);
    }
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName(this);
    }
    /**
     * The no-argument form includes the surrogate part of the identity.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors(this);
    }
    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((HiveRoot)myDelegate).getDbms();
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder(this);
    }
    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }
    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }
    /**
     * Substitution is not tracked here: the getter is always false and the setter ignores its
     * argument.
     */
    public boolean isSubstituted() {
      return false;
    }
    public void setSubstituted(boolean substituted) {}
    /**
     * The root always reports itself as current; setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }
    @Override
    public void setCurrent(boolean current) {}
    /**
     * Casing is fixed to lower case; setDefaultCasing ignores its argument.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }
    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }
    /**
     * The root serves as its own database and has no schema.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveSchema> getSchemas() {
      return mySchemas;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveRole> getRoles() {
      return myRoles;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveMacro> getMacros() {
      return myMacros;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveFunction> getFunctions() {
      return myFunctions;
    }

    /**
     * Only the four kinds held by this root map to a family; any other kind, including ROOT
     * itself, yields null.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.MACRO) return myMacros;
      if (kind == ObjectKind.ROUTINE) return myFunctions;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((HiveRoot)myDelegate).isOutdated();
    }
    @Override
    public void setOutdated(boolean outdated) {
      // Equal values return early, so modifying(true) runs only on a real change, and always
      // before the delegate is written.
      if (((HiveRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveRoot)myDelegate).setOutdated(outdated);
    }
    @Override
    public @Nullable Version getServerVersion() {
      return ((HiveRoot)myDelegate).getServerVersion();
    }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Same change-only rule as setOutdated; the old and new versions are compared with eq before
      // modifying(true) is called.
      if (eq(((HiveRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((HiveRoot)myDelegate).setServerVersion(serverVersion);
    }
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Same change-only rule; the stored Dbms is compared with equals before modifying(true).
      if (((HiveRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((HiveRoot)myDelegate).setDbms(dbms);
    }
  }


  /**
   * Role element of the Hive model. It stores all of its state in the delegate HiveRole, and it is
   * a leaf with no child families.
   */
  static final class Role extends BaseRegularNamedElement<HiveRole> implements HiveRole {
    private Role(@NotNull BaseFamily<HiveRole, Role> parentFamily, @Nullable HiveRole delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // Role families are expected to be owned by the Root element. Any other owner makes this
      // cast throw ClassCastException.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveRole, Role> getParentFamily() {
      // Narrows the inherited family type. A role's parent family must be a naming family.
      return (BaseNamingFamily<HiveRole, Role>) super.getParentFamily();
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
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * Roles never have children, which matches the empty family lists and hasChildren returning
     * false.
     */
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
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This goes through getRoot rather than getParent, and returns null when there is no root.
      HiveRoot parent = getRoot();
      return parent == null ? null : parent.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // roles have no child families
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Skips the update entirely when the name is unchanged, so assigning the same name does not
      // call modifying or handleRename.
      if (myDelegate.getName().equals(name)) return;
      // The element is marked as modifying before the delegate changes, so the change is recorded
      // against the previous state.
      modifying(true);
      // getName reads from the delegate, so the old name has to be captured here, before
      // myDelegate.setName replaces it. handleRename needs the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same pattern as setName: a flag is only written, and modifying(true) only called, when the
      // value actually changes.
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
    public boolean isSuperRole() {
      return myDelegate.isSuperRole();
    }

    @Override
    public void setSuperRole(boolean superRole) {
      if (myDelegate.isSuperRole() == superRole) return;
      modifying(true);
      myDelegate.setSuperRole(superRole);
    }

    @Override
    public boolean isCanLogin() {
      return myDelegate.isCanLogin();
    }

    @Override
    public void setCanLogin(boolean canLogin) {
      if (myDelegate.isCanLogin() == canLogin) return;
      modifying(true);
      myDelegate.setCanLogin(canLogin);
    }
  }


  /**
   * Schema element that delegates its properties to the wrapped Hive schema and keeps its families of
   * tables, views, materialized views and functions.
   */
  static final class Schema extends BaseRegularNamedElement<HiveSchema> implements HiveSchema {
    /**
     * Each family is owned by this schema and tagged with its kind. Its factory creates the child
     * wrapper when an element is added.
     */
    private final BaseNamingFamily<HiveTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<HiveView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<HiveMatView, MatView> myMatViews = new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    private final BaseNamingFamily<HivePersistentFunction, PersistentFunction> myFunctions =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PersistentFunction::new);

    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The constructor is private, so only code inside HiveImplModel can create a schema.
     */
    private Schema(@NotNull BaseFamily<HiveSchema, Schema> parentRef, @Nullable HiveSchema delegate) {
      super(parentRef, delegate);
    }

    @Override
    public @NotNull BaseNamingFamily<HiveSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<HiveSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull Root getParent() {
      // A schema's family is always owned by the Root, so the cast holds as long as schemas are
      // only created in a Root's family.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are read from and written to the delegate unchanged. Only fields stored in the
      // delegate take part in the export.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // The same four kinds, in the same order, are the only ones familyOf resolves.
      return Arrays.asList(ObjectKind.TABLE,
                           ObjectKind.VIEW,
                           ObjectKind.MAT_VIEW,
                           ObjectKind.ROUTINE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order here must match getFamilyKinds. getChildren walks the families in this order, so
      // children come out as tables, views, materialized views, then functions.
      return Arrays.asList(myTables,
                           myViews,
                           myMatViews,
                           myFunctions);
    }

    @Override
    public boolean hasChildren() {
      // This checks emptiness family by family instead of building getChildren, so no iterable is
      // created.
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myFunctions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part. Use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable HiveSchema getSchema() {
      // A schema is its own schema, so lookups that climb the tree stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HivePersistentFunction> getFunctions() {
      return myFunctions;
    }

    /**
     * Only the four kinds in getFamilyKinds map to a family. Any other kind, including SCHEMA,
     * gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) {
        return myTables;
      }
      else if (kind == ObjectKind.VIEW) {
        return myViews;
      }
      else if (kind == ObjectKind.MAT_VIEW) {
        return myMatViews;
      }
      else if (kind == ObjectKind.ROUTINE) {
        return myFunctions;
      }
      // Callers must handle null for any kind outside the four families.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }


    @Override
    public void setName(@NotNull String name) {
      // A rename to the same name returns early, so neither modifying nor handleRename runs.
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        // The old name is captured before the delegate is renamed, so handleRename receives the
        // previous name while the element already answers to the new one.
        String oldName = getName();
        myDelegate.setName(name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }
    }


    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other delegate setters, this calls modifying(true) before the delegate changes,
      // and only when the value really differs. Setting the current value leaves the model
      // untouched.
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the delegate-backed setters, this flag lives on the wrapper itself and is notified
     * with modifying(false). It is not passed to the delegate, so exportProperties and
     * importProperties never carry it.
     */
    public void setSubstituted(final boolean substituted) {
      if (mySubstituted != substituted) {
        modifying(false);
        mySubstituted = substituted;
        HiveGeneratedModelUtil.setSubstituted(this);
      }
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // Only an empty list replacing empty properties is skipped. Any non-empty list counts as a
      // change, even one equal to the current properties.
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      // Arrays.asList wraps the varargs array as a fixed-size list rather than copying it.
      setProperties(Arrays.asList(properties));
    }


    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() != introspectionVersion) {
        modifying(true);
        myDelegate.setIntrospectionVersion(introspectionVersion);
      }
    }


    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (!eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) {
        modifying(true);
        myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
      }
    }


    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean isCurrent) {
      if (myDelegate.isCurrent() != isCurrent) {
        modifying(true);
        myDelegate.setCurrent(isCurrent);
      }
    }


    @Override
    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (!eq(myDelegate.getLocation(), location)) {
        modifying(true);
        myDelegate.setLocation(location);
      }
    }


    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (!eq(myDelegate.getOwner(), owner)) {
        modifying(true);
        myDelegate.setOwner(owner);
      }
    }

  }


  // Wraps a Hive key and forwards its names, flags, comments and column lists to the delegate.
  static final class Key extends BaseRegularNamedElement<HiveKey> implements HiveKey {
    private Key(@NotNull BaseFamily<HiveKey, Key> parentFamily, @Nullable HiveKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull HiveLikeTable getParent() {
      // The owner of the parent family is taken to be the table the key belongs to; the cast fails
      // if the key is placed under another owner.
      return (HiveLikeTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveKey, Key> getParentFamily() {
      // Keys live in a naming family, so the base family is narrowed here.
      return (BaseNamingFamily<HiveKey, Key>)super.getParentFamily();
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
      // Properties are written straight to the delegate without calling modifying(true), unlike
      // the individual setters.
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return (HiveImplModel)getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children come from the shared helper, even though the key itself reports no model
      // children or families.
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A key is a leaf in this model: it has no children, family kinds or families, and familyOf
     * always returns null.
     */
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
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return HiveGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      HiveGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return HiveGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HiveGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HiveGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      HiveGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HiveGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      HiveGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // The flag is read through getAutoCreated, and this class offers no setter for it.
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // The database comes from the owning table rather than from the key.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      HiveLikeTable likeTable = getLikeTable();
      // The schema is resolved through the like-table and is null when there is none.
      return likeTable != null ? likeTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns early when the name is unchanged, so an identical rename neither marks the model as
     * modified nor triggers rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName reads from the
      // delegate; handleRename receives this previous value.
      String oldName = this.getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter returns when the value is unchanged, so modifying(true) runs only on a
      // real change and always before the delegate is written.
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

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips only when both the new and current lists are empty; any non-empty list marks the key
      // as modified, even if it equals the current one.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(@Nullable String... colNames) {
      // Arrays.asList wraps the varargs array as a fixed-size list backed by it and then goes
      // through the list overload.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)HiveGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  /**
   * Wraps a Hive table column and forwards its properties, naming and type handling to the delegate,
   * marking the element as modified before each change.
   */
  static final class TableColumn extends BaseRegularNamedElement<HiveTableColumn> implements HiveTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * The constructor is private, so columns are created only by code inside HiveImplModel. A null
     * delegate is not rejected here; only the family is checked.
     */
    private TableColumn(@NotNull BaseFamily<HiveTableColumn, TableColumn> parentFamily, @Nullable HiveTableColumn delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The parent family's owner is cast to Table, so a column may only sit in a family owned by
      // a Table. Any other owner fails here with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<HiveTableColumn, TableColumn> getParentFamily() {
      // The family from the base class is narrowed to BasePositioningNamingFamily. A family of any
      // other type fails this cast.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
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
    public HiveImplModel getModel() {
      // The model is reached through the parent table, so it is the same model that owns that
      // table.
      HiveImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    /**
     * A column is a leaf with no children, no families and no family kinds of its own. hasChildren
     * is always false and familyOf always returns null.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HiveGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    public boolean isAutoInc() {
      return HiveGeneratedModelUtil.isAutoInc(this);
    }

    public void setAutoInc(boolean autoInc) {
      HiveGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return HiveGeneratedModelUtil.getSequenceIdentity(this);
    }

    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      HiveGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      HiveGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isComputed() {
      return HiveGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(boolean computed) {
      HiveGeneratedModelUtil.setComputed(this, computed);
    }

    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @Nullable
    public HiveSchema getSchema() {
      // getTable may return null, and then the schema is null as well.
      final HiveTable table = getTable();
      return table != null? table.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    public short getPosition() {
      return myDelegate.getPosition();
    }

    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) runs only for a
      // real change. It always runs before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Rename differs from the other setters because the old name is needed. It is read after the
      // equality check and before myDelegate.setName, since handleRename receives the previous
      // name only once the new one is stored.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // getName throws IllegalStateException if the delegate holds a null name. Moving this line
      // below myDelegate.setName would pass the new name as the old one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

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

    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable String comment) {
      // Both the stored comment and the new one may be null, so they are compared with eq rather
      // than equals.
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

    @NotNull
    public HiveTableColumnType getType() {
      HiveTableColumnType type = myDelegate.getType();
      if (type == null) $$$reportNull$$$0(20);
      return type;
    }

    public void setType(@NotNull HiveTableColumnType type) {
      if (type == null) $$$reportNull$$$0(21);
      // equals is called on the stored type, so the delegate must never hold a null type. The
      // argument itself is checked on the line above.
      if (myDelegate.getType().equals(type)) return;
      modifying(true);
      myDelegate.setType(type);
    }

    @NotNull
    public HiveTableColumnSortingOrder getSorting() {
      HiveTableColumnSortingOrder sorting = myDelegate.getSorting();
      if (sorting == null) $$$reportNull$$$0(22);
      return sorting;
    }

    public void setSorting(@NotNull HiveTableColumnSortingOrder sorting) {
      if (sorting == null) $$$reportNull$$$0(23);
      if (myDelegate.getSorting().equals(sorting)) return;
      modifying(true);
      myDelegate.setSorting(sorting);
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(24);
      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(25);
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    // Reports a null @NotNull argument (IllegalArgumentException) or a null @NotNull result (IllegalStateException).
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/hive/model/HiveImplModel$TableColumn";
      String parameter;
      String method;
      // This switch lists the indices that belong to @NotNull arguments and throws
      // IllegalArgumentException for them. Indices not listed here leave parameter null and fall
      // through to the result checks below.
      switch (i) {
        case 1: parameter = "parentFamily"; method = "<init>"; break;
        case 5: parameter = "consumer"; method = "exportProperties"; break;
        case 6: parameter = "_properties"; method = "importProperties"; break;
        case 17: parameter = "kind"; method = "familyOf"; break;
        case 19: parameter = "name"; method = "setName"; break;
        case 21: parameter = "type"; method = "setType"; break;
        case 23: parameter = "sorting"; method = "setSorting"; break;
        case 25: parameter = "dataType"; method = "setDataType"; break;
        default: parameter = null; method = null; break;
      }
      if (parameter != null) {
        // The message names the parameter, the internal class name with '/' and '$' separators,
        // and the method; for the constructor the method is "<init>".
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{
          parameter, className, method
        });
        throw new IllegalArgumentException(format);
      }
      // This switch covers the indices of @NotNull results. Index 0 has no case and reaches the
      // default, which names getKind. Indices 12 and 15 both name identity, one for each overload.
      switch (i) {
        case 2: method = "getParent"; break;
        case 3: method = "getParentFamily"; break;
        case 4: method = "getDasParent"; break;
        case 7: method = "getModel"; break;
        case 8: method = "getDasChildren"; break;
        case 9: method = "getChildren"; break;
        case 10: method = "getFamilyKinds"; break;
        case 11: method = "getFamilies"; break;
        case 12:
        case 15: method = "identity"; break;
        case 13: method = "getPredecessors"; break;
        case 14: method = "calculateDisplayOrder"; break;
        case 16: method = "getDisplayName"; break;
        case 18: method = "getName"; break;
        case 20: method = "getType"; break;
        case 22: method = "getSorting"; break;
        case 24: method = "getDataType"; break;
        default: method = "getKind"; break;
      }
      String format = String.format("@NotNull method %s.%s must not return null", new Object[]{
        className, method
      });
      throw new IllegalStateException(format);
    }
  }

  /**
   * Leaf element of a table's foreign-key family. It has no child families, so getChildren,
   * getFamilies and getFamilyKinds are empty, hasChildren is false and familyOf is always null.
   */
  static final class ForeignKey extends BaseRegularNamedElement<HiveForeignKey> implements HiveForeignKey {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    /**
     * Private, but Table reaches it through the ForeignKey::new factory it passes to its
     * foreign-key family.
     */
    private ForeignKey(@NotNull BaseFamily<HiveForeignKey, ForeignKey> parentFamily, @Nullable HiveForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The cast holds because this type is only created by the foreign-key family that Table
      // builds with itself as owner.
      return (Table) getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HiveForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingFamily<HiveForeignKey, ForeignKey>) super.getParentFamily();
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
    public HiveImplModel getModel() {
      // The model is found by walking up the parent chain, not stored on the element.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity always includes the surrogate part.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // The cast selects the BasicForeignKey overload of getPredecessors.
      return HiveGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The cast selects the BasicColumniation overload. Table passes BasicElement and so gets a
      // different ordering.
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return HiveGeneratedModelUtil.getOnUpdate(this);
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      HiveGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return HiveGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      HiveGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    @Override
    public boolean isDisabled() {
      return HiveGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      HiveGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return HiveGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      HiveGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return HiveGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      HiveGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public HiveSchema getSchema() {
      HiveTable table = getTable();
      return table != null ? table.getSchema() : null;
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
      // Renaming to the current name returns before modifying(true), so nothing is recorded.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // oldName has to be read before the delegate changes, because getName reads the delegate.
      // handleRename gets the name being replaced.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter follows the same rule: if the value is unchanged it returns early,
      // otherwise modifying(true) runs before the delegate is written.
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
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      // eq compares the old and new reference names. Only a real change calls modifying(true).
      if (HiveImplModel.eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The early return only happens when both lists are empty. Equal non-empty lists still go
      // through modifying(true) and replace the delegate's list.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // The list from Arrays.asList is a fixed-size view of the varargs array. Calling with no
      // arguments gives an empty list, which is skipped if the current list is empty too.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (HiveImplModel.eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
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
      if (HiveImplModel.eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only two empty lists skip the modification.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }
  }

  /**
   * A schema-level table that owns four child families: keys, columns, indices and foreign keys.
   * Each family is built with this table as owner, which is what the children's getParent casts
   * depend on.
   */
  static final class Table extends BaseRegularNamedElement<HiveTable> implements HiveTable {
    private final BaseNamingFamily<? extends HiveKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * Only columns use a positioning family, while the other three are name-keyed families.
     */
    private final BasePositioningNamingFamily<? extends HiveTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends HiveIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends HiveForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Private, and created only through its parent family's factory.
     */
    private Table(@NotNull BaseFamily<HiveTable, Table> parentFamily, @Nullable HiveTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      return (Schema) getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HiveTable, Table> getParentFamily() {
      return (BaseNamingFamily<HiveTable, Table>) super.getParentFamily();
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
    public HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are flattened in the order getFamilies returns, so keys come before columns,
      // indices and foreign keys.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // This order must stay in step with getFamilies, so each kind lines up with its family at
      // the same index.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myKeys, myColumns, myIndices, myForeignKeys);
    }

    public boolean hasChildren() {
      // True as soon as any of the four families has an element.
      return !myKeys.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myForeignKeys.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The cast selects the BasicElement overload of calculateDisplayOrder, unlike ForeignKey.
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return HiveGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      HiveGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      // Reads the auto-created flag through getAutoCreated. This type has no setter for it.
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }
  

    @Override
    public BasicDatabase getDatabase() {
      // A table without a parent has no database, so this returns null instead of failing.
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Always returns the shared NullFamily; the raw cast lets that single instance fit the
      // wildcard return type.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @SuppressWarnings("DuplicatedCode")
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each of the four owned child kinds to its family; any other kind yields null.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;

      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so a no-op rename neither marks the model
      // changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is already in place.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every setter follows this order: return on an equal value, call modifying(true), then
      // write to the delegate, so unchanged values never flag the model as modified.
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
      // eq compares nullable values, so setting null over null is also treated as unchanged.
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
    public int getBucketsNum() {
      return myDelegate.getBucketsNum();
    }

    @Override
    public void setBucketsNum(int bucketsNum) {
      if (myDelegate.getBucketsNum() == bucketsNum) return;

      modifying(true);
      myDelegate.setBucketsNum(bucketsNum);
    }

    @Override
    public @Nullable String getRowFormatSerde() {
      return myDelegate.getRowFormatSerde();
    }

    @Override
    public void setRowFormatSerde(@Nullable String rowFormatSerde) {
      if (eq(myDelegate.getRowFormatSerde(), rowFormatSerde)) return;

      modifying(true);
      myDelegate.setRowFormatSerde(rowFormatSerde);
    }

    @Override
    public @NotNull List<NameValue> getSerdeProperties() {
      return myDelegate.getSerdeProperties();
    }

    @Override
    public void setSerdeProperties(@Nullable List<NameValue> serdePropertiesList) {
      // Skips only when both lists are empty; any non-empty list marks the table modified even if
      // its entries equal the current ones.
      if (serdePropertiesList.isEmpty() && myDelegate.getSerdeProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setSerdeProperties(serdePropertiesList);
    }

    @Override
    public void setSerdeProperties(NameValue... serdeProperties) {
      // Arrays.asList passes a fixed-size view backed by the varargs array rather than a fresh
      // list.
      setSerdeProperties(Arrays.asList(serdeProperties));
    }

    @Override
    public @Nullable String getInputFormat() {
      return myDelegate.getInputFormat();
    }

    @Override
    public void setInputFormat(@Nullable String inputFormat) {
      if (eq(myDelegate.getInputFormat(), inputFormat)) return;

      modifying(true);
      myDelegate.setInputFormat(inputFormat);
    }

    @Override
    public @Nullable String getOutputFormat() {
      return myDelegate.getOutputFormat();
    }

    @Override
    public void setOutputFormat(@Nullable String outputFormat) {
      if (eq(myDelegate.getOutputFormat(), outputFormat)) return;

      modifying(true);
      myDelegate.setOutputFormat(outputFormat);
    }

    @Override
    public @Nullable String getInputDriver() {
      return myDelegate.getInputDriver();
    }

    @Override
    public void setInputDriver(@Nullable String inputDriver) {
      if (eq(myDelegate.getInputDriver(), inputDriver)) return;

      modifying(true);
      myDelegate.setInputDriver(inputDriver);
    }

    @Override
    public @Nullable String getOutputDriver() {
      return myDelegate.getOutputDriver();
    }

    @Override
    public void setOutputDriver(@Nullable String outputDriver) {
      if (eq(myDelegate.getOutputDriver(), outputDriver)) return;

      modifying(true);
      myDelegate.setOutputDriver(outputDriver);
    }

    @Override
    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (eq(myDelegate.getLocation(), location)) return;

      modifying(true);
      myDelegate.setLocation(location);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> _properties) {
      // Same rule as the serde properties: only empty-to-empty is treated as unchanged.
      if (_properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setProperties(_properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
     }

    @Override
    public @NotNull List<String> getSkewedByColumns() {
      return myDelegate.getSkewedByColumns();
    }

    @Override
    public void setSkewedByColumns(@Nullable List<String> columnsNames) {
      // Same rule as the other list setters: only empty-to-empty is treated as unchanged.
      if (columnsNames.isEmpty() && myDelegate.getSkewedByColumns().isEmpty()) return;

      modifying(true);
      myDelegate.setSkewedByColumns(columnsNames);
    }

    @Override
    public void setSkewedByColumns(String... columnsNames) {
      setSkewedByColumns(Arrays.asList(columnsNames));
    }

    @Override
    public @Nullable String getSkewedByValues() {
      return myDelegate.getSkewedByValues();
    }

    @Override
    public void setSkewedByValues(@Nullable String skewedByValues) {
      if (eq(myDelegate.getSkewedByValues(), skewedByValues)) return;

      modifying(true);
      myDelegate.setSkewedByValues(skewedByValues);
    }

    @Override
    public boolean isStoredAsDirictories() {
      return myDelegate.isStoredAsDirictories();
    }

    @Override
    public void setStoredAsDirictories(boolean storedAsDirictories) {
      if (myDelegate.isStoredAsDirictories() == storedAsDirictories) return;

      modifying(true);
      myDelegate.setStoredAsDirictories(storedAsDirictories);
    }

    @Override
    public boolean isExternal() {
      return myDelegate.isExternal();
    }

    @Override
    public void setExternal(boolean external) {
      if (myDelegate.isExternal() == external) return;

      modifying(true);
      myDelegate.setExternal(external);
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
     * Column of a view; its stored state lives in the wrapped delegate, derived values come from the generated model util.
     */
    static final class ViewColumn extends BaseRegularNamedElement<HiveViewColumn> implements HiveViewColumn {

      private ViewColumn(@NotNull BaseFamily<HiveViewColumn, ViewColumn> parentFamily, @Nullable HiveViewColumn delegate) { super(parentFamily, delegate); }

      @Override
      public @NotNull View getParent() { return (View)getParentFamily().owner; }

      @Override
      public @NotNull BasePositioningNamingFamily<HiveViewColumn, ViewColumn> getParentFamily() {
        // View columns live in a positioning, naming family, so both the name and the position
        // held by the delegate matter to the parent.
        return (BasePositioningNamingFamily<HiveViewColumn, ViewColumn>)super.getParentFamily();
      }

      @Override
      public @NotNull BasicElement getDasParent() { return getParent(); }

      @Override
      public @NotNull HiveImplModel getModel() { return getParent().getModel(); }

      @Override
      public @NotNull String getName() { return myDelegate.getName(); }
      @Override
      public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public void setName(@NotNull String _name) {
        // Renaming to the same name returns early, so the element is not marked as modified and no
        // rename handling runs.
        if (myDelegate.getName().equals(_name)) return;
        // The old name must be read before the delegate changes, because getName() reads from the
        // delegate; handleRename then receives the previous name.
        modifying(true); String oldName = getName();
        myDelegate.setName(_name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }
      @Override
      public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }

      @Override
      public void setNameSurrogate(boolean _nameSurrogate) {
        // Like the other setters, an unchanged value returns before modifying(true), so only real
        // changes mark the element as modified.
        if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
        modifying(true); myDelegate.setNameSurrogate(_nameSurrogate);
      }
      @Override
      public boolean isNameScripted() { return myDelegate.isNameScripted(); }

      @Override
      public void setNameScripted(boolean _nameScripted) {
        if (myDelegate.isNameScripted() == _nameScripted) return;
        modifying(true); myDelegate.setNameScripted(_nameScripted);
      }
      @Override
      public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }

      @Override
      public void setNameQuoted(boolean _nameQuoted) {
        if (myDelegate.isNameQuoted() == _nameQuoted) return;
        modifying(true); myDelegate.setNameQuoted(_nameQuoted);
      }
      @Override
      public boolean isOutdated() { return myDelegate.isOutdated(); }

      @Override
      public void setOutdated(boolean _outdated) {
        if (myDelegate.isOutdated() == _outdated) return;
        modifying(true); myDelegate.setOutdated(_outdated);
      }
      @Override
      public @NotNull DataType getDataType() { return myDelegate.getDataType(); }

      @Override
      public void setDataType(@NotNull DataType _dataType) {
        // DataType is compared with equals, so an equal but distinct instance counts as unchanged
        // and is not stored.
        if (myDelegate.getDataType().equals(_dataType)) return;
        modifying(true); myDelegate.setDataType(_dataType);
      }
      @Override
      public short getPosition() { return myDelegate.getPosition(); }

      @Override
      public void setPosition(short _position) {
        if (myDelegate.getPosition() == _position) return;
        modifying(true); myDelegate.setPosition(_position);
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        myDelegate.importProperties(_properties);
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        myDelegate.exportProperties(consumer);
      }

      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }

      public boolean hasChildren() { return false; }
      @Override
      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
        return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
      }
      @Override
      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
        return JBIterable.empty();
      }

      @Override
      public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this); }
      /**
       * Without an argument, the identity includes surrogate names.
       */
      @Override
      public @NotNull String identity() { return identity(true); }
      public @NotNull String identity(boolean _includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicElement)this, _includingSurrogate); }
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      }
      @Override
      public boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }
      public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }
      public @NotNull String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      }
      @Override
      public BasicDatabase getDatabase() {
        BasicElement _parent = getParent();
        return _parent == null ? null : _parent.getDatabase();
      }
      @Override
      public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        // A column owns no child families, so every kind resolves to null; getChildren,
        // getFamilyKinds and getFamilies are empty for the same reason.
        return null;
      }

      @Override
      public @Nullable HiveSchema getSchema() {
        HiveView _view = getView();
        // A column without a view yields no schema rather than failing.
        return _view != null ? _view.getSchema() : null;
      }

      @Override
      public @Nullable String getComment() { return HiveGeneratedModelUtil.getComment(this); }

      /**
       * Comment, not-null, computed and default expression are read and written through the model
       * util rather than the delegate, so these setters do no equality check of their own.
       */
      @Override
      public void setComment(@Nullable String _comment) {
        HiveGeneratedModelUtil.setComment(this, _comment);
      }

      @Override
      public boolean isNotNull() { return HiveGeneratedModelUtil.isNotNull(this); }

      @Override
      public void setNotNull(boolean _notNull) {
        HiveGeneratedModelUtil.setNotNull(this, _notNull);
      }

      @Override
      public boolean isComputed() { return HiveGeneratedModelUtil.isComputed(this); }

      @Override
      public void setComputed(boolean _computed) {
        HiveGeneratedModelUtil.setComputed(this, _computed);
      }

      @Override
      public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

      @Override
      public @Nullable String getDefaultExpression() { return HiveGeneratedModelUtil.getDefaultExpression(this); }

      @Override
      public void setDefaultExpression(@Nullable String _value) {
        HiveGeneratedModelUtil.setDefaultExpression(this, _value);
      }
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Collections.emptyList();
      }
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }


    }


  /**
   * Column of a materialized view: a leaf element whose stored state lives in myDelegate. The
   * setters below change it only when the new value differs, calling modifying(true) first.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<HiveMatViewColumn> implements HiveMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<HiveMatViewColumn, MatViewColumn> parentFamily, @Nullable HiveMatViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public MatView getParent() {
      // Assumes the owning family's owner is always a MatView; any other owner would throw
      // ClassCastException here.
      return (MatView)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<HiveMatViewColumn, MatViewColumn> getParentFamily() {
      // Narrowing cast: columns are expected to live in a positioning, naming family, which is
      // what gives them a position.
      return (BasePositioningNamingFamily<HiveMatViewColumn, MatViewColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate without calling modifying(true).
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public HiveImplModel getModel() {
      // The model is reached through the parent view, so a column never holds its own model
      // reference.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no child families, so children, family kinds, families and familyOf are
      // always empty or null.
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
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity always includes surrogate parts; call identity(false) to leave
      // them out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HiveGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      HiveGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return HiveGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      HiveGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public HiveSchema getSchema() {
      // The schema is null when no materialized view is resolved.
      final HiveMatView matView = getMatView();
      return matView == null ? null : matView.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setting an unchanged position returns before modifying(true), so a no-op call leaves the
      // modification state alone. The other setters follow the same rule.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }
    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same-name renames return early, so they never reach modifying(true) or handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before myDelegate.setName, because handleRename is passed the
      // name the column had before the change.
      final String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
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
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType type) {
      // DataType is compared with equals, not identity, so an equal type built as a separate
      // object still counts as unchanged.
      if (myDelegate.getDataType().equals(type)) return;
      modifying(true);
      myDelegate.setDataType(type);
    }
  }


  /*
   * Model element of a Hive view: wraps the stored HiveView delegate and exposes
   * its keys, columns, naming, flags and properties through the model families.
   */
  static final class View extends BaseRegularNamedElement<HiveView> implements HiveView {
    /**
     * Each family builds its elements through the given constructor reference; the column family
     * also keeps columns in position order.
     */
    private final BaseNamingFamily<? extends HiveKey, Key> myKeys =
      new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BasePositioningNamingFamily<? extends HiveViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<HiveView, View> parentFamily, @Nullable HiveView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // Relies on the parent family being owned by a Schema; any other owner makes this cast throw
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<HiveView, View> getParentFamily() {
      // Views are expected to sit in a naming family; the cast fails for a view placed in any
      // other kind of family.
      return (BaseNamingFamily<HiveView, View>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveView)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveView)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Children come family by family in getFamilies order: all keys first, then all columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Kept in the same order as getFamilies and limited to the kinds that familyOf resolves.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myKeys, myColumns);
    }

    public boolean hasChildren() {
      // True as soon as either family has an element, without building the flattened children
      // iterable.
      return !myKeys.isEmpty() || !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; identity(false) leaves it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return HiveGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HiveGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HiveGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HiveGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
      // show through that list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return HiveGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      HiveGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return HiveGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      HiveGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views carry no indices, foreign keys or checks, so these return the shared empty
      // NullFamily instead of own families.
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
    public @NotNull ModNamingFamily<? extends HiveKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than KEY or COLUMN yields null, matching getFamilyKinds.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    @Override
    public @NotNull String getName() {
      return ((HiveView)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns early, so no modification is recorded and rename
      // handling does not run.
      if (((HiveView)myDelegate).getName().equals(name)) return;
      // The model is told of the change before the delegate is written; every setter below keeps
      // this order.
      modifying(true);
      // The old name has to be read before the delegate takes the new one, because handleRename
      // needs it once the new name is in place.
      String oldName = getName();
      ((HiveView)myDelegate).setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HiveView)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HiveView)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HiveView)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HiveView)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HiveView)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HiveView)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HiveView)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HiveView)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HiveView)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((HiveView)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compared with eq rather than equals because either comment may be null.
      if (HiveImplModel.eq(((HiveView)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((HiveView)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HiveView)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HiveView)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveView)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HiveView)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((HiveView)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HiveView)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return ((HiveView)myDelegate).getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // Only an empty list replacing an empty list is skipped; a non-empty list on either side is
      // always written and counted as a modification, even if it holds the same entries.
      if (properties.isEmpty() && ((HiveView)myDelegate).getProperties().isEmpty()) return;
      modifying(true);
      ((HiveView)myDelegate).setProperties(properties);
    }
    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }
  }


  // Materialized view element: wraps a HiveMatView delegate and exposes its keys, columns,
  // flags, name and properties through the model API.
  static final class MatView extends BaseModel.BaseRegularNamedElement<HiveMatView>
    implements HiveMatView {

    /**
     * Both families are created with this element as owner, so their members report this view as
     * parent.
     */
    private final BaseNamingFamily<? extends HiveKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * A positioning family, so column order is kept alongside the names.
     */
    private final BasePositioningNamingFamily<? extends HiveMatViewColumn, MatViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    private MatView(@NotNull BaseFamily<HiveMatView, MatView> parentFamily, @Nullable HiveMatView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }


    @Override
    public @NotNull Schema getParent() {
      // The cast relies on the parent family of a materialized view always being owned by a
      // Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveMatView, MatView> getParentFamily() {
      return (BaseNamingFamily<HiveMatView, MatView>)super.getParentFamily();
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
    public @NotNull HiveImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the element.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Yields all keys and then all columns as one flat sequence.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Only keys and columns are stored for a materialized view. Indices, foreign keys and checks
      // come back as NullFamily.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order must match getFamilyKinds, keys first and then columns. getChildren follows the
      // same order.
      return Arrays.asList(myKeys, myColumns);
    }

    /**
     * True as soon as either family holds at least one element.
     */
    public boolean hasChildren() {
      return !myKeys.isEmpty()
             || !myColumns.isEmpty()
      ;
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes surrogate parts in the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return HiveGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HiveGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HiveGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HiveGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs form wraps the array in a fixed-size list and passes it to the List overload.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isSystem() {
      return HiveGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      HiveGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return HiveGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      HiveGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * A materialized view holds no indices, so a shared empty family stands in instead of a stored
     * one.
     */
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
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
    public @NotNull ModNamingFamily<? extends HiveKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveMatViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Kinds other than KEY and COLUMN get null, matching getFamilyKinds.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name keeps an unchanged element from being marked modified and
      // skips the rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The element is marked as modifying before the delegate is touched, the same order every
      // setter here follows.
      modifying(true);
      // The old name must be read before the delegate changes, so that handleRename receives the
      // previous name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other flag setters, this skips modifying(true) when the value would not change.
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
      // eq is used so that a null comment on either side compares without a NullPointerException.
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
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // Null and an empty list count as the same value, so clearing already-empty properties is a
      // no-op. Any non-empty argument, even one equal to the current list, still marks the element
      // modified.
      if ((properties == null || properties.isEmpty()) && myDelegate.getProperties().isEmpty()) return;
      modifying(true);
      myDelegate.setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
    }
  }


  // Model element for a Hive index; its properties and names are forwarded to the wrapped delegate.
  static final class Index extends BaseRegularNamedElement<HiveIndex> implements HiveIndex {
    /**
     * An index always reports INDEX, whatever its delegate holds.
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.INDEX;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * Java requires the super call first, so parentFamily is null-checked only after the
     * superclass constructor has already run with it.
     */
    private Index(@NotNull BaseFamily<HiveIndex, Index> parentFamily, @Nullable HiveIndex delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The parent family's owner is taken to be a Table. Any other owner type fails here with
      // ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HiveIndex, Index> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      // Properties go straight to the delegate; this element adds none of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public HiveImplModel getModel() {
      // The model is reached through the owning table, not stored on the index.
      HiveImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // An index is a leaf. It has no children and no child families, and familyOf always yields
      // null.
      JBIterable children = JBIterable.empty();
      if (children == null) $$$reportNull$$$0(9);
      return children;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List kinds = Collections.emptyList();
      if (kinds == null) $$$reportNull$$$0(10);
      return kinds;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names.
      String result = identity(true);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = HiveGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
      if (order == null) $$$reportNull$$$0(14);
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String result = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HiveGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    @Nullable
    public String getCondition() {
      return HiveGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      HiveGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return HiveGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      HiveGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return HiveGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      HiveGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public HiveSchema getSchema() {
      // The schema comes through the owning table and is null when the index has no table.
      HiveTable table = ((HiveIndex)this).getTable();
      return table != null ? table.getSchema() : null;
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
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes, and only when the name really differs.
      modifying(true);
      // Read the old name before the delegate is updated. Afterwards getName would return the new
      // name, and handleRename would not see the previous one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters share one rule: an unchanged value returns early, so only a real change calls
      // modifying(true) before writing to the delegate.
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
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
    @NotNull
    public List<String> getColNames() {
      List colNames = myDelegate.getColNames();
      if (colNames == null) $$$reportNull$$$0(20);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped. Any other call, even with an equal
      // non-empty list, goes on to modifying(true).
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to that
      // array show through.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      Set reverseColNames = myDelegate.getReverseColNames();
      if (reverseColNames == null) $$$reportNull$$$0(21);
      return reverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: only the case where both sets are empty is skipped. Any other
      // call goes on to modifying(true).
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) {
        return;
      }
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Override
    @Nullable
    public String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (eq(myDelegate.getType(), type)) {
        return;
      }
      modifying(true);
      myDelegate.setType(type);
    }

    @Override
    @Nullable
    public String getIndexTableName() {
      return myDelegate.getIndexTableName();
    }

    @Override
    public void setIndexTableName(@Nullable String indexTableName) {
      if (eq(myDelegate.getIndexTableName(), indexTableName)) {
        return;
      }
      modifying(true);
      myDelegate.setIndexTableName(indexTableName);
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int i1;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      Object[] os = new Object[i1];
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
        default:
          os[0] = "com/intellij/database/dialects/hive/model/HiveImplModel$Index";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          os[1] = "com/intellij/database/dialects/hive/model/HiveImplModel$Index";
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
          os[1] = "getColNames";
          break;
        case 21:
          os[1] = "getReverseColNames";
          break;
        // Code 0 lands here, so getKind needs no case of its own.
        default:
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
        default:
          break;
      }
      // For example, code 19 formats as "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/hive/model/HiveImplModel$Index.setName must not be null".
      String s1 = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }

  /**
   * Argument of a Hive macro; delegates its properties to the wrapped argument
   * and reports model changes before modifying it.
   */
  static final class MacroArgument extends BaseRegularNamedElement<HiveMacroArgument> implements HiveMacroArgument {
    private MacroArgument(@NotNull BaseFamily<HiveMacroArgument, MacroArgument> parentFamily,
                          @Nullable HiveMacroArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Macro getParent() {
      // The owner of an argument's family is its macro. The cast and assert hold only while
      // arguments are created inside a Macro's family.
      final Macro owner = (Macro) getParentFamily().owner;
      assert owner != null;
      return owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BasePositioningNamingFamily<HiveMacroArgument, MacroArgument> getParentFamily() {
      // Arguments live in a family that keeps both position and name, so this narrows the declared
      // type.
      return (BasePositioningNamingFamily<HiveMacroArgument, MacroArgument>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    /**
     * Arguments have no child families, so every kind maps to null. This matches the empty
     * families, empty kinds and hasChildren() returning false below.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind elementKind) {
      return null;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import go straight to the delegate. Unlike the setters, they make no
      // modifying(true) call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      // The model is the parent macro's model, so an argument detached from its macro has none.
      final HiveImplModel model = getParent().getModel();
      assert model != null;
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable _tmp_var = HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      assert JBIterable.empty() != null;
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      assert Collections.emptyList() != null;
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      assert Collections.emptyList() != null;
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      final String _tmp_var = HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable _tmp_var = HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      final String _tmp_var = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes the surrogate part of the identity.
      final String _tmp_var = identity(true);
      assert _tmp_var != null;
      return _tmp_var;
    }

    public @NotNull String getDisplayName() {
      final String _tmp_var = HiveGeneratedModelUtil.getDisplayName(this);
      assert _tmp_var != null;
      return _tmp_var;
    }

    public @Nullable String getComment() {
      return HiveGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String _value_) {
      HiveGeneratedModelUtil.setComment(this, _value_);
    }

    public boolean isNotNull() {
      return HiveGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean _value_) {
      HiveGeneratedModelUtil.setNotNull(this, _value_);
    }

    public @Nullable String getDefaultExpression() {
      return HiveGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String _value_) {
      HiveGeneratedModelUtil.setDefaultExpression(this, _value_);
    }

    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      BasicElement _tmp_var = getParent();
      return _tmp_var != null ? _tmp_var.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from getMacro() and the database from getParent(). Both resolve through
      // the owning macro.
      HiveMacro _tmp_var1 = getMacro();
      return _tmp_var1 != null ? _tmp_var1.getSchema() : null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter below follows this order: return if the value is unchanged, report the
      // modification, then write to the delegate. Skipping the check would report edits that
      // change nothing.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      final String _tmp_var = myDelegate.getName();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setName(@NotNull String name) {
      // Unchanged names return early, so no modification is reported and no rename is handled.
      // modifying(true) runs before the delegate changes.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // This must be read before the delegate is renamed, because getName() reads from the
      // delegate. handleRename then gets the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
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
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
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
    public @NotNull ArgumentDirection getArgumentDirection() {
      final ArgumentDirection _tmp_var = myDelegate.getArgumentDirection();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection direction) {
      // The delegate's direction is compared with equals(), so it must not be null. The getter's
      // assert relies on the same rule.
      if (myDelegate.getArgumentDirection().equals(direction)) return;
      modifying(true);
      myDelegate.setArgumentDirection(direction);
    }

    @Override
    public @NotNull DataType getDataType() {
      final DataType _tmp_var = myDelegate.getDataType();
      assert _tmp_var != null;
      return _tmp_var;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Same rule as the direction: the current data type is compared with equals() and must be
      // non-null.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }

  /**
   * This is a Hive macro element whose name and flags live in the wrapped HiveMacro delegate.
   * Setters change the delegate only after marking the element as modified.
   */
  static final class Macro extends BaseRegularNamedElement<HiveMacro> implements HiveMacro {
    private final BasePositioningNamingFamily<? extends HiveMacroArgument, MacroArgument> myArguments;

    /**
     * The kind is always MACRO.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.MACRO;
    }

    private Macro(@NotNull BaseFamily<HiveMacro, Macro> parentFamily, @Nullable HiveMacro myDelegate) {
      super(parentFamily, myDelegate);
      // The argument family is owned by this macro, holds ARGUMENT elements and builds each one
      // with MacroArgument::new.
      myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, MacroArgument::new);
    }

    @Override
    public @NotNull Root getParent() {
      // The owning family's owner is cast to Root, so a macro must only be placed in a family that
      // a Root owns.
      @NotNull Root parent = ((Root)getParentFamily().owner);
      return parent;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveMacro, Macro> getParentFamily() {
      return ((BaseNamingFamily<HiveMacro, Macro>)super.getParentFamily());
    }

    /**
     * The DAS parent is the same Root returned by getParent.
     */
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
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

  @NotNull
  @Override
  public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
    return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
  }

  @Override
  public @NotNull JBIterable<? extends BasicModElement> getChildren() {
    return JBIterable.from(getFamilies()).flatten(Functions.id());
  }

  /**
   * This must list the same kinds, in the same order, as getFamilies, and must match familyOf.
   */
  @Override
  public @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arguments are the only child family, so getChildren yields only macro arguments.
    return Collections.singletonList(myArguments);
  }

    /**
     * This is true only when at least one argument exists.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      @Nullable String realName = HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
      return realName;
    }

    @Override
    public @Nullable String getNaturalName() {
      @Nullable String naturalName = HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      return naturalName;
    }

    /**
     * This identity includes surrogate names; call identity(false) to leave them out.
     */
    @Override
    public @NotNull String identity() {
      final String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

  @Override
  public boolean isElementSurrogate() {
    return HiveGeneratedModelUtil.isElementSurrogate(this);
  }

        public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

      @NotNull
      public String identity(boolean includingSurrogate) {
        final String identity = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        return identity;
      }

        public @NotNull String getDisplayName() {
          return HiveGeneratedModelUtil.getDisplayName(this);
        }

        public @Nullable String getComment() {
          return HiveGeneratedModelUtil.getComment(this);
        }

        public void setComment(@Nullable String comment) {
          HiveGeneratedModelUtil.setComment(this, comment);
        }

      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      public void setInvalid(boolean invalid) {
        HiveGeneratedModelUtil.setInvalid(this, invalid);
      }

      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      public void setObfuscated(boolean obfuscated) {
        HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      public void setWithDebugInfo(boolean withDebugInfo) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      public @NotNull List<SourceError> getErrors() {
        return HiveGeneratedModelUtil.getErrors(this);
      }

      public void setErrors(@NotNull List<SourceError> errors) {
        HiveGeneratedModelUtil.setErrors(this, errors);
      }

    /**
     * Calling this with no arguments stores an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    public @NotNull DasRoutine.Kind getRoutineKind() {
      return HiveGeneratedModelUtil.getRoutineKind(this);
    }

    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      HiveGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    /**
     * This reads the auto-created flag through HiveGeneratedModelUtil.getAutoCreated.
     */
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

  public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This is null when the macro has no root, otherwise it is the root's schema.
      final HiveRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveMacroArgument> getArguments() {
      final BasePositioningNamingFamily<? extends HiveMacroArgument, MacroArgument> myArguments = this.myArguments;
      return myArguments;
    }

  @Override
  public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
    // Any kind other than ARGUMENT has no family here and gives null.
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
      // An unchanged name returns here, so the element is not marked modified and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The element is marked as modified before the delegate changes, so the change is recorded
      // against the old state.
      modifying(true);
      // The old name has to be read before the delegate is updated, because getName reads from the
      // delegate; HiveGeneratedModelUtil.handleRename needs the previous value.
      final String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
  public boolean isNameSurrogate() {
    return myDelegate.isNameSurrogate();
  }

    @Override
  public void setNameSurrogate(boolean nameSurrogate) {
    // Like the other setters, this is a no-op when the value is unchanged, so modifying(true)
    // fires only on a real change.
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
}

  // Wraps a Hive argument delegate and forwards its properties, naming, typing and positioning to it.
  static final class Argument extends BaseRegularNamedElement<HiveArgument> implements HiveArgument {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT;}

    private Argument(@NotNull BaseModel.BaseFamily<HiveArgument, Argument> parentFamily, @Nullable HiveArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull
    HiveFunctionBase getParent() {
      // The owner of the parent family is assumed to be a HiveFunctionBase. An argument placed in
      // a family owned by anything else throws ClassCastException here, not null.
      HiveFunctionBase owner = (HiveFunctionBase) getParentFamily().owner;
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HiveArgument, Argument> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast needs a positioning naming family.
      // Otherwise every caller of getParentFamily, including getParent, fails with
      // ClassCastException.
      return (BasePositioningNamingFamily)super.getParentFamily();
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
      public @NotNull HiveImplModel getModel() {
        HiveImplModel model;
        // The model is taken from the parent function rather than stored on the argument, so it
        // follows whichever model the owning function belongs to.
        model = (HiveImplModel) this.getParent().getModel();
        return model;
      }

      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
        return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      }

      /**
       * Arguments are leaves: no children, no child families, and familyOf returns null for every
       * kind.
       */
      @Override
      public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        JBIterable empty = JBIterable.empty();
        return empty;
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
        boolean z;
        z = false;
        return z;
      }


    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }


    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }


    /**
     * The no-argument identity includes surrogate parts, matching identity(true).
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }


    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

      @Override
      public @Nullable String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isNotNull() {
        return HiveGeneratedModelUtil.isNotNull(this);
      }

      @Override
      public void setNotNull(boolean notNull) {
        HiveGeneratedModelUtil.setNotNull(this, notNull);
      }

      @Override
      public @Nullable String getDefaultExpression() {
        return HiveGeneratedModelUtil.getDefaultExpression(this);
      }

      @Override
      public void setDefaultExpression(@Nullable String defaultExpression) {
        HiveGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
      }

      /**
       * Hive arguments always report IN. setArgumentDirection keeps nothing, so no value passed to
       * it changes this result.
       */
      @Override
      public @NotNull ArgumentDirection getArgumentDirection() {
        ArgumentDirection result;
        result = ArgumentDirection.IN;
        return result;
      }

      @Override
      public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      }

      @Override
      public boolean isAutoCreated() {
        boolean result = HiveGeneratedModelUtil.getAutoCreated(this);
        return result;
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @Override
      public @Nullable BasicSchema getSchema() {
        HiveFunctionBase result = this.getFunctionBase();
        return result != null ? result.getSchema() : null;
      }

      @Override
            public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        return null;
      }

      @Override
      public short getPosition() {
        return myDelegate.getPosition();
      }

      @Override
      public void setPosition(short position) {
        // Like the other setters here, this returns early on an unchanged value, so
        // modifying(true) is only called for a real change. That call always comes before the
        // delegate is written.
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
        // The name is read back before the delegate is updated so handleRename gets the previous
        // value. An unchanged name returns early, without marking the element modified or
        // triggering a rename.
        if (myDelegate.getName().equals(name)) return;
        modifying(true);
        final String oldName = getName();
        myDelegate.setName(name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }

      @Override
      public boolean isNameSurrogate() {
        final boolean nameSurrogate = myDelegate.isNameSurrogate();
        return nameSurrogate;
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        if (myDelegate.isNameSurrogate() == nameSurrogate) return;
        modifying(true);
        myDelegate.setNameSurrogate(nameSurrogate);
      }

      @Override
      public boolean isNameScripted() {
        final boolean nameScripted = myDelegate.isNameScripted();
        return nameScripted;
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        if (myDelegate.isNameScripted() == nameScripted) return;
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }

      @Override
      public boolean isNameQuoted() {
        final boolean nameQuoted = myDelegate.isNameQuoted();
        return nameQuoted;
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        if (myDelegate.isNameQuoted() == nameQuoted) return;
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }

      @Override
      public boolean isOutdated() {
        final boolean outdated = myDelegate.isOutdated();
        return outdated;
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
        // DataType is compared with equals, so an equal but distinct instance does not mark the
        // element modified or replace the stored type.
        if (myDelegate.getDataType().equals(dataType)) return;
        modifying(true);
        myDelegate.setDataType(dataType);
      }

  }

  /**
   * Model element for a Hive function. Name, flags and text come from the delegate, and the only
   * child family holds its arguments.
   */
  static final class Function extends BaseRegularNamedElement<HiveFunction> implements HiveFunction {
    /**
     * Arguments are kept by position and by name; Argument::new builds each new entry for this
     * family.
     */
    private final BasePositioningNamingFamily<? extends HiveArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    private Function(@NotNull BaseFamily<HiveFunction, Function> parentFamily, @Nullable HiveFunction delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family must be a Root, otherwise this cast throws
      // ClassCastException.
      return (Root) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HiveFunction, Function> getParentFamily() {
      // Assumes the family given to the constructor is a naming family; any other family type
      // fails here.
      return (BaseNamingFamily<HiveFunction, Function>) super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveFunction) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveFunction) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Concatenates the elements of every family in getFamilies() order, which here means just
      // the arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies() and familyOf(), which also expose only the argument
      // family.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean hasChildren() {
      // True as soon as there is at least one argument.
      return !(
        myArguments.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always counts surrogate names.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return HiveGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HiveGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HiveGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HiveGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs form; calling it with no errors stores an empty list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      // Every element of this class reports itself as a function, whatever was set.
      return DasRoutine.Kind.FUNCTION;
    }

    // the routine kind is always FUNCTION, so there is nothing to store
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {}

    @Override
    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // With no root there is no schema, so null is returned instead of failing.
      HiveRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind with a family here; every other kind gives null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      else return null;
    }

    @Override
    public @NotNull String getName() {
      return ((HiveFunction) myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so renaming to the current name neither marks
      // the model changed nor triggers rename handling.
      if (((HiveFunction) myDelegate).getName().equals(name)) return;
      // The change is announced before the delegate is written, the same order every setter below
      // follows.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name, not the new one.
      String oldName = getName();
      ((HiveFunction) myDelegate).setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HiveFunction) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters return when the value is unchanged, so a repeated set never calls modifying(true).
      if (((HiveFunction) myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HiveFunction) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HiveFunction) myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameScripted(nameScripted);

    }

    @Override
    public boolean isNameQuoted() {
      return ((HiveFunction) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HiveFunction) myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((HiveFunction) myDelegate).setNameQuoted(nameQuoted);

    }

    @Override
    public @Nullable String getComment() {
      return ((HiveFunction) myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compared with eq, not equals, because the stored comment and the new one may both be null.
      if (HiveImplModel.eq(((HiveFunction) myDelegate).getComment(), comment)) return;
      modifying(true);
      ((HiveFunction) myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HiveFunction) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HiveFunction) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveFunction) myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HiveFunction) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Plain int comparison; any differing length, including zero or negative, is passed through
      // unchanged.
      if (((HiveFunction) myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((HiveFunction) myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getClassName() {
      return ((HiveFunction) myDelegate).getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      // Compared with eq because the class name may be null on either side.
      if (HiveImplModel.eq(((HiveFunction) myDelegate).getClassName(), className)) return;
      modifying(true);
      ((HiveFunction) myDelegate).setClassName(className);
    }

    @Override
    public boolean isTemporary() {
      return ((HiveFunction) myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((HiveFunction) myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((HiveFunction) myDelegate).setTemporary(temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return ((HiveFunction) myDelegate).isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (((HiveFunction) myDelegate).isAutoCreated() == autoCreated) return;
      modifying(true);
      ((HiveFunction) myDelegate).setAutoCreated(autoCreated);
    }
  }


  static final class PersistentFunction extends BaseRegularNamedElement<HivePersistentFunction> implements HivePersistentFunction {
    /**
     * Arguments are kept in position order. Argument::new builds each child with this function as
     * its owner.
     */
    private final BasePositioningNamingFamily<? extends HiveArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is the generic ROUTINE. getRoutineKind reports the narrower FUNCTION.
      return ObjectKind.ROUTINE;
    }

    private PersistentFunction(@NotNull BaseFamily<HivePersistentFunction, PersistentFunction> parentFamily,
                               @Nullable HivePersistentFunction delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner of the parent family must be a Schema, or this cast throws ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<HivePersistentFunction, PersistentFunction> getParentFamily() {
      // The cast relies on the parent family always being a naming family.
      return (BaseNamingFamily<HivePersistentFunction, PersistentFunction>)super.getParentFamily();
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
    public HiveImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. Since getFamilies holds only arguments, the
      // children are just the arguments, in family order.
      return JBIterable.<BasicModElement>from((Iterable)getFamilies()).flatten(Functions.<BasicModElement>id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay in step with getFamilies and familyOf, which also expose only arguments.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      // Only arguments count, so a function with no arguments reports no children.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate flag.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return HiveGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      HiveGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return HiveGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HiveGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return HiveGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      HiveGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. With no arguments, the
      // errors are set to an empty list.
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return DasRoutine.Kind.FUNCTION;
    }

    // The routine kind is always FUNCTION; the setter ignores its argument.
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      return HiveGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      HiveGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends HiveArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Any other kind has no family here, so callers get null, not an empty family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so neither modifying nor handleRename runs.
      if (myDelegate.getName().equals(name)) return;
      // Calls modifying before the delegate changes, so the model sees the change while the old
      // state is still present.
      modifying(true);
      // Keeps the previous name for handleRename, which runs after the delegate already holds the
      // new one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, this skips the write and the modifying call when the value is
      // unchanged.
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
      // eq is used so that null and non-null comments compare without a NullPointerException. Two
      // nulls count as equal.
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
      // Compared as plain ints, so a length of zero is stored like any other value.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Nullable
    @Override
    public String getClassName() {
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String className) {
      // A null class name is compared and stored like the comment, with eq deciding whether
      // anything changes.
      if (eq(myDelegate.getClassName(), className)) return;
      modifying(true);
      myDelegate.setClassName(className);
    }

  }
}
