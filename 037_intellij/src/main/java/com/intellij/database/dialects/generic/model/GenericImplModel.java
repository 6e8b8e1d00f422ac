package com.intellij.database.dialects.generic.model;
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
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(
    Dbms.UNKNOWN,
    LightRoot.META,
    GenericModel.class
  );
  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }
  private final Root myRoot = new Root(this);
  @Override
  public @NotNull GenericRoot getRoot() { return myRoot; }
  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }

    @Override
    public @Nullable BasicModElement getParent() { return null; }
    @Override
    public @Nullable ModSingletonFamily<GenericRoot> getParentFamily() { return null; }
    @Override
    public BasicDatabase getDatabase() { return null; }
    @Override
    public BasicSchema getSchema() { return null; }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.DATABASE); }
    public @NotNull List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() { return Collections.emptyList(); }

    @Override
    public @NotNull ModNamingFamily<GenericDatabase> getDatabases() {
      // The root never holds databases: every caller gets the shared empty family, and the raw
      // cast only widens its generic type to fit the declared return.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName(this); }

    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName(this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors(this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder(this); }

    public @NotNull String identity(boolean surrogate) { return GenericGeneratedModelUtil.identity((BasicRoot) this, surrogate); }

    public @NotNull String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this); }

    @Override
    public boolean isAutoCreated() { return GenericGeneratedModelUtil.getAutoCreated(this); }



    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() { return myServerVersion; }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) { myServerVersion = serverVersion; }

    private @NotNull Dbms myDbms = Dbms.UNKNOWN;
    @Override
    public @NotNull Dbms getDbms() { return myDbms; }
    @Override
    public void setDbms(@NotNull Dbms dbms) { myDbms = validateDbms(dbms); }

    private @NotNull Casing myDefaultCasing = LightRoot.UNKNOWN_CASING;
    @Override
    public @NotNull Casing getDefaultCasing() { return myDefaultCasing; }
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) { myDefaultCasing = defaultCasing; }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      boolean _outdated = isOutdated();
      if (_outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(_outdated));
      }
      Version _serverVersion = myServerVersion;
      if (_serverVersion != null) {
        _consumer.accept("ServerVersion", PropertyConverter.export(_serverVersion));
      }
      Dbms _dbms = myDbms;
      // UNKNOWN is the field's initial value and the import fallback, so it is left out of the
      // export and is still restored on read.
      if ((_dbms != null && !eq(_dbms, Dbms.UNKNOWN))) {
        _consumer.accept("Dbms", PropertyConverter.export(_dbms));
      }
      Casing _defaultCasing = myDefaultCasing;
      // UNKNOWN_CASING is likewise the initial value and the import fallback, so it is never
      // written.
      if ((_defaultCasing != null && !eq(_defaultCasing, UNKNOWN_CASING))) {
        _consumer.accept("DefaultCasing", PropertyConverter.export(_defaultCasing));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");
      String _defaultCasing = _properties.get("DefaultCasing");
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      // The value goes through setDbms, so an imported Dbms is passed through validateDbms just as
      // a direct call would be.
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.UNKNOWN);
      setDefaultCasing(_defaultCasing != null ? PropertyConverter.importCasing(_defaultCasing) : UNKNOWN_CASING);
    }

    /**
     * Lists the meta properties in name order; _DEFAULTS is indexed in step with this array, so
     * adding, removing or reordering an entry here needs the same change there.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    /**
     * Each entry is the default for the property at the same index in _PROPERTIES, and each
     * matches the field initializer and import fallback for that property.
     */
    static final Object[] _DEFAULTS = {
      /* DBMS */  Dbms.UNKNOWN, /* DEFAULT_CASING */  LightRoot.UNKNOWN_CASING, /* OUTDATED */  false, /* SERVER_VERSION */  null
    };
    static final long _INTERNAL = 11L;
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;
    /**
     * A database placed under the light root reports no parent and no parent family, yet it
     * reports itself as its own database.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements GenericDatabase {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.DATABASE; }

      @Override
      public @Nullable Root getParent() { return null; }
      @Override
      public @Nullable ModNamingFamily<GenericDatabase> getParentFamily() { return null; }
      @Override
      public BasicDatabase getDatabase() { return this; }
      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.SCHEMA); }

    }

  }

  /**
   * Argument data kept in plain fields; parent, parent family, database and schema are always null
   * and it never has children, so lookups that walk up from an argument stop here.
   */
  static abstract class LightArgumentBase extends BaseModel.LightBaseRegularNamedElement implements GenericArgument {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT; }

    @Override
    public @Nullable GenericInnerRoutine getParent() { return null; }
    @Override
    public @Nullable ModPositioningNamingFamily<GenericArgument> getParentFamily() { return null; }
    @Override
    public BasicDatabase getDatabase() { return null; }
    @Override
    public BasicSchema getSchema() { return null; }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
    @Override
    public @NotNull List<? extends ModFamily<? extends com.intellij.database.model.basic.BasicModElement>> getFamilies() { return Collections.emptyList(); }

    public boolean hasChildren() { return false; }
    @Override
    public @Nullable String getRealName() { return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this); }

    @Override
    public @Nullable String getNaturalName() { return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return GenericGeneratedModelUtil.getPredecessors((BasicElement) this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return GenericGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this); }

    public @NotNull String identity(boolean surrogate) { return GenericGeneratedModelUtil.identity((BasicElement) this, surrogate); }

    public @NotNull String getDisplayName() { return GenericGeneratedModelUtil.getDisplayName(this); }

    @Override
    public @Nullable String getComment() { return GenericGeneratedModelUtil.getComment(this); }

    @Override
    public void setComment(@Nullable String comment) { GenericGeneratedModelUtil.setComment(this, comment); }

    @Override
    public boolean isNotNull() { return GenericGeneratedModelUtil.isNotNull(this); }

    @Override
    public void setNotNull(boolean notNull) { GenericGeneratedModelUtil.setNotNull(this, notNull); }

    @Override
    public boolean isAutoCreated() { return GenericGeneratedModelUtil.getAutoCreated(this); }


    /**
     * Zero is both the initial value and the import fallback, so position 0 is never exported.
     */
    private short myPosition = 0;
    @Override
    public short getPosition() { return myPosition; }
    @Override
    public void setPosition(short position) { myPosition = position; }

    /**
     * IN is the default direction; only other directions are exported, and a missing key imports
     * as IN.
     */
    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
    @Override
    public @NotNull ArgumentDirection getArgumentDirection() { return myArgumentDirection; }
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) { myArgumentDirection = argumentDirection; }

    /**
     * NO_DATA_TYPE stands for an unset type; it is not exported and is restored when the key is
     * absent.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override
    public @NotNull DataType getDataType() { return myDataType; }
    @Override
    public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

    private @Nullable String myDefaultExpression = null;
    @Override
    public @Nullable String getDefaultExpression() { return myDefaultExpression; }
    /**
     * StringUtil.nullize turns an empty string into null, so the field holds either null or a
     * non-empty text, and an empty default is treated like no default at all.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) { myDefaultExpression = StringUtil.nullize(defaultExpression); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      short _position = myPosition;
      if (_position != 0) {
        _consumer.accept("Position", PropertyConverter.export(_position));
      }
      String _name = getName();
      // NO_NAME marks an unnamed argument; it is not written, and import falls back to it when the
      // key is missing.
      if (_name != null && !eq(_name, ModelConsts.NO_NAME)) {
        _consumer.accept("Name", PropertyConverter.export(_name));
      }
      boolean _nameSurrogate = isNameSurrogate();
      if (_nameSurrogate) {
        _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
      }
      boolean _nameScripted = isNameScripted();
      if (_nameScripted) {
        _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
      }
      boolean _nameQuoted = isNameQuoted();
      if (_nameQuoted) {
        _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
      }
      boolean _outdated = isOutdated();
      if (_outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(_outdated));
      }
      ArgumentDirection _argumentDirection = myArgumentDirection;
      if ((_argumentDirection != null && !eq(_argumentDirection, ArgumentDirection.IN))) {
        _consumer.accept("ArgumentDirection", PropertyConverter.export(_argumentDirection));
      }
      DataType _dataType = myDataType;
      if ((_dataType != null && !eq(_dataType, ModelConsts.NO_DATA_TYPE))) {
        _consumer.accept("DataType", PropertyConverter.export(_dataType));
      }
      String _defaultExpression = myDefaultExpression;
      // An empty expression is not exported, since the setter has already stored it as null.
      if (_defaultExpression != null) {
        _consumer.accept("DefaultExpression", PropertyConverter.export(_defaultExpression));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _position = _properties.get("Position");
      String _name = _properties.get("Name");
      String _nameSurrogate = _properties.get("NameSurrogate");
      String _nameScripted = _properties.get("NameScripted");
      String _nameQuoted = _properties.get("NameQuoted");
      String _outdated = _properties.get("Outdated");
      String _argumentDirection = _properties.get("ArgumentDirection");
      String _dataType = _properties.get("DataType");
      String _defaultExpression = _properties.get("DefaultExpression");
      // A missing Position becomes 0 through the widening of the int literal in the short context;
      // the parsed short is stored as it is, so a value outside the short range fails in
      // importShort and is never narrowed here.
      setPosition(_position != null ? PropertyConverter.importShort(_position) : 0);
      setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
      setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
      setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
      setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setArgumentDirection(_argumentDirection != null ? PropertyConverter.importArgumentDirection(_argumentDirection) : ArgumentDirection.IN);
      setDataType(_dataType != null ? PropertyConverter.importDataType(_dataType) : ModelConsts.NO_DATA_TYPE);
      // Imported text goes through the setter as well, so an empty stored DefaultExpression comes
      // back as null.
      setDefaultExpression(_defaultExpression != null ? PropertyConverter.importString(_defaultExpression) : null);
    }

    /**
     * Properties are listed by name; the position of each one in this array is the index of its
     * default in _DEFAULTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightArgumentBase.ARGUMENT_DIRECTION, LightArgumentBase.DATA_TYPE, LightArgumentBase.DEFAULT_EXPRESSION, LightArgumentBase.NAME, LightArgumentBase.NAME_QUOTED, LightArgumentBase.NAME_SCRIPTED, LightArgumentBase.NAME_SURROGATE, LightArgumentBase.OUTDATED, LightArgumentBase.POSITION
    };
    /**
     * Kept in step with _PROPERTIES by index; POSITION needs the explicit (short) cast so that the
     * boxed default is a Short, not an Integer.
     */
    static final Object[] _DEFAULTS = {
      /* ARGUMENT_DIRECTION */  ArgumentDirection.IN, /* DATA_TYPE */  ModelConsts.NO_DATA_TYPE, /* DEFAULT_EXPRESSION */  null, /* NAME */  ModelConsts.NO_NAME, /* NAME_QUOTED */  false, /* NAME_SCRIPTED */  false, /* NAME_SURROGATE */  false, /* OUTDATED */  false, /* POSITION */  (short) 0
    };
    static final long _INTERNAL = 3L;
    static final BasicMetaReference<GenericArgument, ?>[] _REFERENCES = null;
  }

}
