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

/**
 * Hive model whose metadata is the shared static META and whose single root is created together
 * with the model.
 */
public final class HiveImplModel extends BaseModel implements HiveModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  @Override
  @NotNull
  public BasicMetaModel getMetaModel() {
    BasicMetaModel _result_ = META;
    return _result_;
  }

  private final Root myRoot = new Root(this);

  @Override
  @NotNull
  public HiveRoot getRoot() {
    Root _result_ = myRoot;
    return _result_;
  }

  /**
   * Standalone key element: parent, parent family, database and schema are all null and it owns no
   * child families, so it is not attached to any tree.
   */
  static abstract class LightKeyBase extends LightBaseRegularNamedElement implements HiveKey {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind _result_ = ObjectKind.KEY;
      return _result_;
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
      List _result_ = Collections.<ObjectKind>emptyList();
      return _result_;
    }

    /**
     * Raw List is returned so one empty list satisfies the wildcard return type; the unchecked
     * warning that causes is suppressed here.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List _result_ = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      return _result_;
    }

    /**
     * The no-argument identity always includes surrogate names; call identity(false) to leave them
     * out.
     */
    @Override
    @NotNull
    public String identity() {
      String _result_ = identity(true);
      return _result_;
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
      Iterable<? extends BasicElement> _result_ = HiveGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      return _result_;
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
      String _result_ = HiveGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      return _result_;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String _result_ = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return _result_;
    }

    @NotNull
    public String getDisplayName() {
      String _result_ = HiveGeneratedModelUtil.getDisplayName(this);
      return _result_;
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
      List _result_ = myColNames;
      return _result_;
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
      ObjectKind _result_ = ObjectKind.ARGUMENT;
      return _result_;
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
      List _result_ = Collections.<ObjectKind>emptyList();
      return _result_;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List _result_ = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      return _result_;
    }

    @Override
    @NotNull
    public String identity() {
      String _result_ = identity(true);
      return _result_;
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
      Iterable<? extends BasicElement> _result_ = HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      return _result_;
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
      String _result_ = HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return _result_;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String _result_ = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return _result_;
    }

    @NotNull
    public String getDisplayName() {
      String _result_ = HiveGeneratedModelUtil.getDisplayName(this);
      return _result_;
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
      ArgumentDirection _result_ = ArgumentDirection.IN;
      return _result_;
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
      DataType _result_ = myDataType;
      return _result_;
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
}
