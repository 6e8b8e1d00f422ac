package com.intellij.database.dialects.db2.model;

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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Set;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.google.common.collect.ImmutableList;
import com.intellij.database.dialects.db2.model.properties.Db2PartitionMode;
import com.intellij.database.dialects.db2.model.properties.Db2PropertyConverter;
import com.intellij.database.dialects.db2.model.properties.Db2TableClustering;
import com.intellij.util.containers.JBIterable;
import java.util.Date;
import com.intellij.database.dialects.db2.model.properties.Db2GeneratedColumnKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaObject;
import java.math.BigInteger;
import com.intellij.database.dialects.db2.model.properties.Db2IndexXmlTypeModel;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.dialects.db2.model.properties.Db2DataTypeSubKind;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy;
import com.intellij.database.dialects.db2.model.properties.Db2NullInputAction;
import com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle;
import com.intellij.database.dialects.db2.model.properties.Db2ProgramType;
import com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess;
import com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.util.Functions;
import gnu.trove.TLongObjectHashMap;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /** Reports a null where a @NotNull value was due (the nested classes that check one call it). */
  private static void $$$reportNull$$$0(int i) {
    throw new IllegalStateException("@NotNull value of Db2ImplModel must not be null: " + i);
  }

  /**
   * The metamodel is shared by every instance and is built from the light root's metadata for the
   * DB2 LUW dialect.
   */
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.DB2_LUW,
    Db2ImplModel.LightRoot.META, Db2Model.class
  );

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }
  /**
   * The root is created once per model and is bound to this instance.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull Db2Root getRoot() {
    return myRoot;
  }
  /**
   * A lightweight argument that is attached to no routine, database or schema, and that has no
   * child families. It keeps its own position, direction, data type, default expression and
   * locator flag.
   */
  abstract static class LightArgumentBase extends BaseModel.LightBaseRegularNamedElement implements Db2Argument {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }
    /**
     * With no parent routine or parent family, the argument sits outside any containment tree.
     * getDatabase and getSchema return null for the same reason.
     */
    @Override
    public @Nullable Db2LikeRoutine getParent() {
      return null;
    }
    @Override
    public @Nullable ModPositioningNamingFamily<Db2Argument> getParentFamily() {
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

    /**
     * Both lists are empty because an argument holds no child objects. This matches hasChildren
     * always returning false.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.
        emptyList();
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.
        emptyList();
    }
    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    /**
     * The default identity includes the surrogate part. Call identity(false) to leave it out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate((this));
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }
    public @NotNull String identity(boolean withSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, withSurrogate);
    }
    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName((this));
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment((this));
    }

    @Override
    public void setComment(@Nullable String value) {
      Db2GeneratedModelUtil.setComment((this), value);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull((this));
    }

    @Override
    public void setNotNull(boolean value) {
      Db2GeneratedModelUtil.setNotNull((this), value);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated((this));
    }

    /**
     * The default of 0 means "not set". It is neither exported nor required on import.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short value) {
      myPosition = value;
    }

    /**
     * IN is the default direction. Export omits it and import falls back to it.
     */
    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection value) {
      myArgumentDirection = value;
    }

    /**
     * NO_DATA_TYPE marks an unknown type and is treated as the default in export and import.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      myDataType = value;
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      // Empty text is stored as null. This keeps "no default" in one form, which export then
      // skips.
      myDefaultExpression = StringUtil.nullize(value);
    }

    private boolean myAsLocator = false;

    @Override
    public boolean isAsLocator() {
      return myAsLocator;
    }

    @Override
    public void setAsLocator(boolean value) {
      myAsLocator = value;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only values that differ from their defaults are written, so a fresh argument exports
     * nothing. Each default tested here must match the fallback in importProperties and the
     * matching entry in _DEFAULTS, or a value equal to the default would come back different after
     * a round trip.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      { final short position = myPosition;
        if (position != 0) {
          consumer.accept("Position", PropertyConverter.export(position));
        }
      }
      { final String name = this.getName();
        if (name != null && !eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
      }
      { final boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
      }
      { final boolean nameScripted = this.isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
      }
      { final boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
      }
      { final boolean outdated = this.isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }
      { final ArgumentDirection argumentDirection = myArgumentDirection;
        if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
          consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
        }
      }
      { final DataType dataType = myDataType;
        if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
          consumer.accept("DataType", PropertyConverter.export(dataType));
        }
      }
      { final String defaultExpression = myDefaultExpression;
        if (defaultExpression != null) {
          consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
        }
      }
      { final boolean asLocator = myAsLocator;
        if (asLocator) {
          consumer.accept("AsLocator", PropertyConverter.export(asLocator));
        }
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Every property is assigned below, including absent ones, so a key missing from the map
      // resets that property to its default instead of keeping the current value.
      final String position = _properties.get("Position");
      final String name = _properties.get("Name");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String nameScripted = _properties.get("NameScripted");
      final String nameQuoted = _properties.get("NameQuoted");
      final String outdated = _properties.get("Outdated");
      final String argumentDirection = _properties.get("ArgumentDirection");
      final String dataType = _properties.get("DataType");
      final String defaultExpression = _properties.get("DefaultExpression");
      final String asLocator = _properties.get("AsLocator");
      // A missing Position falls back to 0, which is the same value export leaves out.
      this.setPosition((position != null ? PropertyConverter.importShort(position) : (short) 0));
      // A missing Name becomes NO_NAME, the value export never writes.
      this.setName((name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME));
      this.setNameSurrogate((nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false));
      this.setNameScripted((nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false));
      this.setNameQuoted((nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false));
      this.setOutdated((outdated != null ? PropertyConverter.importBoolean(outdated) : false));
      this.setArgumentDirection((argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN));
      this.setDataType((dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE));
      this.setDefaultExpression((defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null));
      this.setAsLocator((asLocator != null ? PropertyConverter.importBoolean(asLocator) : false));
    }

    /**
     * These are listed alphabetically by property name, and _DEFAULTS is matched to them by index.
     * Adding or reordering a property means editing both arrays together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightArgumentBase.ARGUMENT_DIRECTION,
      LightArgumentBase.AS_LOCATOR, LightArgumentBase.DATA_TYPE, LightArgumentBase.DEFAULT_EXPRESSION,
      LightArgumentBase.NAME, LightArgumentBase.NAME_QUOTED, LightArgumentBase.NAME_SCRIPTED,
      LightArgumentBase.NAME_SURROGATE, LightArgumentBase.OUTDATED, LightArgumentBase.POSITION};
    // defaults in the same order as _PROPERTIES
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, false, ModelConsts.NO_DATA_TYPE, null,
      ModelConsts.NO_NAME, false, false, false, false, (short) 0};
    static final long _INTERNAL = 3L;
    /**
     * Null here means this element kind declares no references.
     */
    static final BasicMetaReference<Db2Argument, ?>[] _REFERENCES = null;
  }



  // Trigger element whose own fields hold comment, source length, turn, events and schema name.
  // Other properties go through Db2GeneratedModelUtil.
  abstract static class LightTriggerBase extends LightBaseRegularNamedElement implements Db2Trigger {
    @Override
    @NotNull
    public ObjectKind getKind() {
      @SuppressWarnings("ConstantConditions") @NotNull ObjectKind t = ObjectKind.TRIGGER;
      return t;
    }

// derived =============================================================================================================

    @Override
    @Nullable
    public Db2TriggerTarget getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModNamingFamily<Db2Trigger> getParentFamily() {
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

    /**
     * No child families exist. This matches hasChildren returning false.
     */
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      @SuppressWarnings({"unchecked", "ConstantConditions"})
      @NotNull List<ObjectKind> t = (List)Collections.emptyList();
      return t;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      @SuppressWarnings({"unchecked", "ConstantConditions"})
      @NotNull List<? extends ModFamily<? extends BasicModElement>> t = Collections.emptyList();
      return t;
    }

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      @NotNull String t = identity(true);
      return t;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      @NotNull Iterable<? extends BasicElement> t = Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
      return t;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      @NotNull String t = Db2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
      return t;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      @NotNull String t = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return t;
    }

    @NotNull
    public String getDisplayName() {
      @NotNull String t = Db2GeneratedModelUtil.getDisplayName(this);
      return t;
    }

// own property accessors ==============================================================================================

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean x) {
      Db2GeneratedModelUtil.setDisabled(this, x);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      @SuppressWarnings("ConstantConditions") @NotNull List<String> t = Db2GeneratedModelUtil.getColNames(this);
      return t;
    }

    @Override
    public void setColNames(@NotNull List<String> x) {
      Db2GeneratedModelUtil.setColNames(this, x);
    }

    /**
     * Varargs convenience that forwards to the List overload, so both paths share the same storage
     * logic.
     */
    public void setColNames(String... x) {
      setColNames(Arrays.asList(x));
    }

    @Override
    @Nullable
    public String getCondition() {
      return Db2GeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String x) {
      Db2GeneratedModelUtil.setCondition(this, x);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean x) {
      Db2GeneratedModelUtil.setInvalid(this, x);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean x) {
      Db2GeneratedModelUtil.setObfuscated(this, x);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean x) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, x);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      @SuppressWarnings("ConstantConditions") @NotNull List<SourceError> t = Db2GeneratedModelUtil.getErrors(this);
      return t;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> x) {
      Db2GeneratedModelUtil.setErrors(this, x);
    }

    public void setErrors(SourceError... x) {
      setErrors(Arrays.asList(x));
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

// own property fields =================================================================================================

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String x) {
      // nullize turns an empty string into null. An empty comment is therefore stored, and skipped
      // on export, exactly like no comment.
      myComment = StringUtil.nullize(x);
    }

    /**
     * Initializer values must stay equal to the matching _DEFAULTS entries. Otherwise a freshly
     * created trigger would export properties it never had set.
     */
    private int mySourceTextLength = 0;

    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }

    @Override
    public void setSourceTextLength(int x) {
      mySourceTextLength = x;
    }

    @Nullable
    private TrigTurn myTurn = null;

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn x) {
      myTurn = x;
    }

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      @SuppressWarnings({"ConstantConditions"}) @NotNull Set<TrigEvent> t = myEvents;
      return t;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> x) {
      // Guava's copyOf takes a snapshot that cannot be modified, so later changes to the caller's
      // set do not leak in. A null argument becomes the empty set, which keeps getEvents non-null.
      @NotNull Set<TrigEvent> t = x != null ? ImmutableSet.copyOf(x) : Collections.emptySet();
      myEvents = t;
    }

    @Nullable
    private String mySchemaName = null;

    @Override
    @Nullable
    public String getSchemaName() {
      return mySchemaName;
    }

    @Override
    public void setSchemaName(@Nullable String x) {
      // Empty schema names collapse to null here too, so export treats them as absent.
      mySchemaName = StringUtil.nullize(x);
    }

// light element plumbing ==============================================================================================

    public boolean hasChildren() {
      return false;
    }

// exporting and importing properties ==================================================================================

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      String _name = getName();
      // A null name and the NO_NAME placeholder are both left out. On import a missing Name
      // becomes NO_NAME again.
      if (_name != null && !Db2ImplModel.eq(_name, ModelConsts.NO_NAME)) {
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
      String _comment = myComment;
      if (_comment != null) {
        _consumer.accept("Comment", PropertyConverter.export(_comment));
      }
      boolean _outdated = isOutdated();
      if (_outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(_outdated));
      }
      int _sourceTextLength = mySourceTextLength;
      // Zero is the default length and is not written. On import a missing key yields 0.
      if (_sourceTextLength != 0) {
        _consumer.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
      }
      TrigTurn _turn = myTurn;
      if (_turn != null) {
        _consumer.accept("Turn", PropertyConverter.export(_turn));
      }
      Set<TrigEvent> _events = myEvents;
      // An empty event set is the default and is omitted. Import restores it as an empty set.
      if (!_events.isEmpty()) {
        _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(_events));
      }
      String _schemaName = mySchemaName;
      if (_schemaName != null) {
        _consumer.accept("SchemaName", PropertyConverter.export(_schemaName));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _name               = _properties.get("Name");
      String _nameSurrogate      = _properties.get("NameSurrogate");
      String _nameScripted       = _properties.get("NameScripted");
      String _nameQuoted         = _properties.get("NameQuoted");
      String _comment            = _properties.get("Comment");
      String _outdated           = _properties.get("Outdated");
      String _sourceTextLength   = _properties.get("SourceTextLength");
      String _turn               = _properties.get("Turn");
      String _events             = _properties.get("Events");
      String _schemaName         = _properties.get("SchemaName");

      // Every setter runs even when its key is absent, so an import fully replaces the prior state
      // instead of merging into it. Each fallback here must equal the value that exportProperties
      // skips.
      setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
      setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
      setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
      setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
      setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
      setTurn(_turn != null ? PropertyConverter.importTrigTurn(_turn) : null);
      setEvents(_events != null ? PropertyConverter.importSetOfTrigEvent(_events) : Collections.emptySet());
      setSchemaName(_schemaName != null ? PropertyConverter.importString(_schemaName) : null);
    }

// meta info ===========================================================================================================

    // _PROPERTIES, _INTERNAL, _DEFAULTS, _REFERENCES
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] { COMMENT, EVENTS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SCHEMA_NAME, SOURCE_TEXT_LENGTH, TURN};
    /**
     * Read by index alongside _PROPERTIES, so both arrays must keep the same order and length.
     * Index 1 pairs EVENTS with an empty set, index 2 pairs NAME with NO_NAME, and index 8 pairs
     * SOURCE_TEXT_LENGTH with 0. These entries must also match the field initializers and the
     * fallbacks in importProperties.
     */
    static final Object[] _DEFAULTS = new Object[] { null, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, null, 0, null};
    static final long _INTERNAL = 10L;
    static final BasicMetaReference<Db2Trigger, ?>[] _REFERENCES = null;
  }


  /**
   * The root of a light DB2 model. It answers as its own database, has no parent or schema, and
   * stores only the DBMS, the outdated flag and the server version.
   */
  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * The defaults below follow this order: DB2_LUW for DBMS, false for OUTDATED and null for
     * SERVER_VERSION. importProperties falls back to the same values.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };

    static final Object[] _DEFAULTS = {
      Dbms.DB2_LUW,
      false,
      null,
    };

    /**
     * The root declares no references.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    static final long _INTERNAL = 7;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable ModSingletonFamily<Db2Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    /**
     * The root serves as its own database, so a database lookup started from it ends here.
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
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.USER);
    }

    /**
     * The family kinds are listed, but no family objects are built.
     */
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    // light elements hold no children, so every family is the shared empty one
    @Override
    public @NotNull ModNamingFamily<Db2Schema> getSchemas() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Db2Role> getRoles() {
      return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<Db2User> getUsers() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    /**
     * A light root is never substituted, and setSubstituted ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * A light root always reports itself as current, and setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean current) {
    }

    /**
     * Casing is fixed to upper case, and setDefaultCasing discards the value it is given.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.DB2_LUW;


    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * Every assignment, including the one made on import, is checked by validateDbms.
     */
    @Override
    public void setDbms(@NotNull Dbms _Dbms) {
      myDbms = validateDbms(_Dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only non-default values are written, in the order Outdated, ServerVersion, Dbms. A root
     * holding only defaults exports nothing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = myServerVersion;
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
      Dbms dbms = myDbms;
      // A DBMS equal to DB2_LUW is the default and is left out, so only other DBMS values reach
      // the consumer.
      if (dbms != null && !Db2ImplModel.eq(dbms, Dbms.DB2_LUW)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
    }

    /**
     * A missing key resets its property to the default instead of keeping the current value. An
     * empty map gives outdated false, no server version and DB2_LUW, which is the exact inverse of
     * exportProperties skipping defaults.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String dbms = _properties.get("Dbms");
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // This goes through setDbms, so imported values pass validateDbms too.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.DB2_LUW);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }


    /**
     * A detached schema with no parent and no database, which answers as its own schema.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable ModNamingFamily<Db2Schema> getParentFamily() {
        return null;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.PACKAGE, ObjectKind.SYNONYM, ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.SEQUENCE, ObjectKind.INDEX_EXTENSION);
      }

      /**
       * The kinds above describe what a schema may contain, but no family is built. Each typed
       * getter below returns the shared empty family.
       */
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<Db2Table> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2View> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2MatView> getMatViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Module> getModules() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Synonym> getSynonyms() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2DefType> getDefTypes() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Variable> getVariables() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Routine> getRoutines() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Sequence> getSequences() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2IndexExtension> getIndexExtensions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public Db2Schema getSchema() {
        return this;
      }

      @Override
      public @Nullable String getRealName() {
        return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
      }


    

      /**
       * Alphabetical order; _DEFAULTS below follows it index by index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        COMMENT,
        CURRENT,
        INTROSPECTION_TIMESTAMP,
        INTROSPECTION_VERSION,
        NAME,
        NAME_QUOTED,
        NAME_SCRIPTED,
        NAME_SURROGATE,
        OUTDATED,
        SUBSTITUTED
      };
      /**
       * Defaults line up index by index with _PROPERTIES above. INTROSPECTION_VERSION at index 3
       * defaults to 0 and NAME at index 4 defaults to NO_NAME. The field initializers and the
       * import fallbacks repeat these values.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 451L;
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
      @Nullable
      private String myComment = null;
      private int myIntrospectionVersion = 0;
      @Nullable
      private Date myIntrospectionTimestamp = null;
      private boolean myCurrent = false;

      /**
       * Always false; this schema element holds no child elements.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(18);
        // The name is skipped when it is null or equals the NO_NAME placeholder. On import an
        // absent name becomes NO_NAME again.
        String name = getName();
        if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        // The field is read directly. setComment already turned an empty string into null, so only
        // a non-empty comment is written.
        String comment = myComment;
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        // 0 is the default and is not written. An absent key imports back as 0.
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
      }

      /**
       * Same rule as the table import: absent keys reset to defaults, and setters run in a fixed
       * order after all keys are read.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(19);
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String comment = _properties.get("Comment");
        String outdated = _properties.get("Outdated");
        String introspectionVersion = _properties.get("IntrospectionVersion");
        String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String current = _properties.get("Current");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @NotNull
      @Override
      public String identity() {
        // The identity includes surrogate parts. Use identity(false) to leave them out.
        String _result = identity(true);
        if (_result == null) $$$reportNull$$$0(13);
        return _result;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable _result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
        if (_result == null) $$$reportNull$$$0(14);
        return _result;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return Db2GeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        String _result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        if (_result == null) $$$reportNull$$$0(15);
        return _result;
      }

      @NotNull
      public String identity(boolean includeSurrogate) {
        String _result = Db2GeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
        if (_result == null) $$$reportNull$$$0(16);
        return _result;
      }

      @NotNull
      public String getDisplayName() {
        String _result = Db2GeneratedModelUtil.getDisplayName(this);
        if (_result == null) $$$reportNull$$$0(17);
        return _result;
      }

      @Override
      public boolean isAutoCreated() {
        return Db2GeneratedModelUtil.getAutoCreated(this);
      }

      // Substituted

      @SuppressWarnings("MethodMayBeStatic")
      public boolean isSubstituted() {
        // Always false. The setter below discards its argument, so SUBSTITUTED keeps its default
        // and exportProperties never writes it.
        return false;
      }

      /**
       * Intentionally ignores the argument; isSubstituted stays false.
       */
      @SuppressWarnings("EmptyMethod")
      public void setSubstituted(boolean substituted) {
      }

      // Comment

      @Nullable
      @Override
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // An empty string is stored as null, so an empty comment is neither exported nor
        // distinguished from no comment.
        myComment = StringUtil.nullize(comment);
      }

      // IntrospectionVersion

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      // IntrospectionTimestamp

      @Nullable
      @Override
      public Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        // The Date is stored as passed, with no copy. Changing the caller's Date object later
        // changes this value too.
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      // Current

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      /**
       * Table element under a schema that keeps its own properties but has no children and no
       * parent link.
       */
      static final class LightTable
        extends BaseModel.LightBaseRegularNamedElement
        implements Db2Table {

        /**
         * Properties are in alphabetical order. _DEFAULTS relies on this order by index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          CLUSTERING,
          CLUSTERING_INDEX_NAMES,
          COLUMN_ORGANIZED,
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PAGE_FREE_PERCENTAGE,
          PARTITION_MODE,
          RCT_CHECK_NAME,
          SYSTEM,
          TEMPORARY
        };
        /**
         * Each default sits at the same index as its property in _PROPERTIES, so both arrays must
         * be edited together. For example, index 9 pairs PAGE_FREE_PERCENTAGE with -1 and index 1
         * pairs CLUSTERING_INDEX_NAMES with an empty list.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null,
          Collections.emptyList(),
          false,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          -1,
          null,
          null,
          false,
          false
        };
        static final long _INTERNAL = 34L;
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;
        @Nullable
        private String myComment = null;
        private boolean mySystem = false;
        private boolean myTemporary = false;
        @Nullable
        private Db2PartitionMode myPartitionMode = null;
        private boolean myColumnOrganized = false;
        @Nullable
        private Db2TableClustering myClustering = null;
        @NotNull
        private List<String> myClusteringIndexNames = Collections.emptyList();
        /**
         * -1 is the "unset" sentinel that export skips and import restores.
         */
        private int myPageFreePercentage = -1;
        @Nullable
        private String myRCTCheckName = null;

        /**
         * Always false, since every child family here is NullFamily.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * A property is written only when it differs from its default. importProperties puts back
         * the same default when the key is absent, so a round trip keeps values. Any change to a
         * skip condition here needs a matching change to the import fallback and _DEFAULTS.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(15);
          String name = getName();
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          boolean temporary = myTemporary;
          if (temporary) {
            consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
          Db2PartitionMode partitionMode = myPartitionMode;
          if (partitionMode != null) {
            consumer.accept("PartitionMode", PropertyConverter.export(partitionMode));
          }
          boolean columnOrganized = myColumnOrganized;
          if (columnOrganized) {
            consumer.accept("ColumnOrganized", PropertyConverter.export(columnOrganized));
          }
          Db2TableClustering clustering = myClustering;
          if (clustering != null) {
            consumer.accept("Clustering", PropertyConverter.export(clustering));
          }
          // The field is never null, because the initializer and the setter both use an empty
          // list. So only emptiness decides whether the names are written.
          List<String> clusteringIndexNames = myClusteringIndexNames;
          if (!clusteringIndexNames.isEmpty()) {
            consumer.accept("ClusteringIndexNames", PropertyConverter.exportListOfString(clusteringIndexNames));
          }
          // -1 means "not set" and is never written. 0 is a real value and is exported, so a table
          // with 0 comes back as 0 and not as -1.
          int pageFreePercentage = myPageFreePercentage;
          if (pageFreePercentage != -1) {
            consumer.accept("PageFreePercentage", PropertyConverter.export(pageFreePercentage));
          }
          String rCTCheckName = myRCTCheckName;
          if (rCTCheckName != null) {
            consumer.accept("RCTCheckName", PropertyConverter.export(rCTCheckName));
          }
        }

        /**
         * Every setter is called, so a key missing from the map resets that property to its
         * default rather than keeping the current value. All values are read before any setter
         * runs. If a converter throws, the properties set before it stay changed.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String system = _properties.get("System");
          String temporary = _properties.get("Temporary");
          String partitionMode = _properties.get("PartitionMode");
          String columnOrganized = _properties.get("ColumnOrganized");
          String clustering = _properties.get("Clustering");
          String clusteringIndexNames = _properties.get("ClusteringIndexNames");
          String pageFreePercentage = _properties.get("PageFreePercentage");
          String rCTCheckName = _properties.get("RCTCheckName");
          // Setters run in the same order as the keys in exportProperties.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setPartitionMode(partitionMode != null ? Db2PropertyConverter.importDb2PartitionMode(partitionMode) : null);
          setColumnOrganized(columnOrganized != null ? PropertyConverter.importBoolean(columnOrganized) : false);
          setClustering(clustering != null ? Db2PropertyConverter.importDb2TableClustering(clustering) : null);
          // A missing key gives an empty list, which the setter copies into the field.
          setClusteringIndexNames(clusteringIndexNames != null ? PropertyConverter.importListOfString(clusteringIndexNames) : Collections.emptyList());
          // A missing key restores the -1 sentinel, which matches the field initializer and
          // _DEFAULTS.
          setPageFreePercentage(pageFreePercentage != null ? PropertyConverter.importInt(pageFreePercentage) : -1);
          setRCTCheckName(rCTCheckName != null ? PropertyConverter.importString(rCTCheckName) : null);
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        @Override
        public String identity() {
          String _result = identity(true);
          if (_result == null) $$$reportNull$$$0(9);
          return _result;
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable _result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (_result == null) $$$reportNull$$$0(10);
          return _result;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String _result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (_result == null) $$$reportNull$$$0(11);
          return _result;
        }

        @NotNull
        @Override
        public String identity(boolean includeSurrogate) {
          String _result = Db2GeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
          if (_result == null) $$$reportNull$$$0(12);
          return _result;
        }

        @NotNull
        public String getDisplayName() {
          String _result = Db2GeneratedModelUtil.getDisplayName(this);
          if (_result == null) $$$reportNull$$$0(13);
          return _result;
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        // Parent

        @Nullable
        @Override
        public Schema getParent() {
          // This table has no parent link. getParent, getSchema and getDatabase all return null,
          // so callers must not walk upward from it.
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Nullable
        @Override
        public ModNamingFamily<Db2Table> getParentFamily() {
          return null;
        }

        // FamilyKinds

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // Lists the six child kinds a table can have, even though getFamilies returns an empty
          // list and each family accessor returns NullFamily.
          List<ObjectKind> _result = Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX,
                                                   ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
          if (_result == null) $$$reportNull$$$0(1);
          return _result;
        }

        // Families

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No family objects exist for this element, which agrees with hasChildren returning
          // false.
          List _result = Collections.emptyList();
          if (_result == null) $$$reportNull$$$0(2);
          return _result;
        }

        // Triggers

        @NotNull
        @Override
        public ModNamingFamily<Db2Trigger> getTriggers() {
          // Every family accessor returns the shared NullFamily instance, cast to the declared
          // family type. The table exposes no triggers, columns, indices, keys, foreign keys or
          // checks.
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(3);
          return (ModNamingFamily)_result;
        }

        // Columns

        @NotNull
        @Override
        public ModPositioningNamingFamily<Db2TableColumn> getColumns() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(4);
          return (ModPositioningNamingFamily)_result;
        }

        // Indices

        @NotNull
        @Override
        public ModNamingFamily<Db2Index> getIndices() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(5);
          return (ModNamingFamily)_result;
        }

        // Keys

        @NotNull
        @Override
        public ModNamingFamily<Db2Key> getKeys() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(6);
          return (ModNamingFamily)_result;
        }

        // ForeignKeys

        @NotNull
        @Override
        public ModNamingFamily<Db2ForeignKey> getForeignKeys() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(7);
          return (ModNamingFamily)_result;
        }

        // Checks

        @NotNull
        @Override
        public ModNamingFamily<Db2Check> getChecks() {
          NullFamily _result = NullFamily.INSTANCE;
          if (_result == null) $$$reportNull$$$0(8);
          return (ModNamingFamily)_result;
        }

        // System

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        // Temporary

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        // PartitionMode

        @Nullable
        @Override
        public Db2PartitionMode getPartitionMode() {
          return myPartitionMode;
        }

        @Override
        public void setPartitionMode(@Nullable Db2PartitionMode partitionMode) {
          myPartitionMode = partitionMode;
        }

        // ColumnOrganized

        @Override
        public boolean isColumnOrganized() {
          return myColumnOrganized;
        }

        @Override
        public void setColumnOrganized(boolean columnOrganized) {
          myColumnOrganized = columnOrganized;
        }

        // Clustering

        @Nullable
        @Override
        public Db2TableClustering getClustering() {
          return myClustering;
        }

        @Override
        public void setClustering(@Nullable Db2TableClustering clustering) {
          myClustering = clustering;
        }

        // ClusteringIndexNames

        @NotNull
        @Override
        public List<String> getClusteringIndexNames() {
          List<String> _result = myClusteringIndexNames;
          if (_result == null) $$$reportNull$$$0(14);
          return _result;
        }

        @Override
        public void setClusteringIndexNames(@Nullable List<String> clusteringIndexNames) {
          // The list is copied into an immutable list, so later changes to the caller's list do
          // not show here and the getter's result cannot be modified. A null list becomes empty. A
          // null element makes Guava's copyOf throw NullPointerException.
          myClusteringIndexNames = (clusteringIndexNames != null) ? ImmutableList.copyOf(clusteringIndexNames) : Collections.emptyList();
        }

        @Override
        public void setClusteringIndexNames(String... clusteringIndexNames) {
          // The varargs are wrapped and then copied by the list setter, so the caller's array is
          // not kept.
          setClusteringIndexNames(Arrays.asList(clusteringIndexNames));
        }

        // PageFreePercentage

        @Override
        public int getPageFreePercentage() {
          return myPageFreePercentage;
        }

        @Override
        public void setPageFreePercentage(int pageFreePercentage) {
          myPageFreePercentage = pageFreePercentage;
        }

        // RCTCheckName

        @Nullable
        @Override
        public String getRCTCheckName() {
          return myRCTCheckName;
        }

        @Override
        public void setRCTCheckName(@Nullable String rCTCheckName) {
          // An empty name is kept as null, so it is skipped on export just like an unset one.
          myRCTCheckName = StringUtil.nullize(rCTCheckName);
        }

        // Comment

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }
      
        /**
         * A standalone column: it carries its own property values but has no parent, database,
         * schema, families or children. Navigation methods return null or empty lists.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements Db2TableColumn {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * Always null here, so callers that walk upward must handle a missing parent.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<Db2TableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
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
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Identity includes surrogate elements by default; call identity(false) to exclude them.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return Db2GeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean _autoInc) {
            Db2GeneratedModelUtil.setAutoInc(this, _autoInc);
          }

          @Override
          public boolean isComputed() {
            return Db2GeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean _computed) {
            Db2GeneratedModelUtil.setComputed(this, _computed);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is the default position and is not exported.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short _position) {
            this.myPosition = _position;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * Empty strings are stored as null, so getComment never returns "" and export's null
           * check is enough to skip it.
           */
          @Override
          public void setComment(@Nullable String _comment) {
            this.myComment = StringUtil.nullize(_comment);
          }

          /**
           * Starts as NO_DATA_TYPE rather than null, so getDataType can stay non-null. Export
           * skips this default value.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType _dataType) {
            this.myDataType = _dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean _notNull) {
            this.myNotNull = _notNull;
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
            this.mySequenceIdentity = _sequenceIdentity;
          }

          /**
           * Long.MIN_VALUE is the unset sentinel that export and import both test for.
           */
          private long mySequenceId = Long.MIN_VALUE;

          @Override
          public long getSequenceId() {
            return mySequenceId;
          }

          @Override
          public void setSequenceId(long _sequenceId) {
            this.mySequenceId = _sequenceId;
          }

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String _defaultExpression) {
            // Empty strings become null here too, keeping "no default" as a single state.
            this.myDefaultExpression = StringUtil.nullize(_defaultExpression);
          }

          private @Nullable Db2GeneratedColumnKind myGeneratedKind = null;

          @Override
          public @Nullable Db2GeneratedColumnKind getGeneratedKind() {
            return myGeneratedKind;
          }

          @Override
          public void setGeneratedKind(@Nullable Db2GeneratedColumnKind _generatedKind) {
            this.myGeneratedKind = _generatedKind;
          }

          private @Nullable String myGeneratedExpression = null;

          @Override
          public @Nullable String getGeneratedExpression() {
            return myGeneratedExpression;
          }

          @Override
          public void setGeneratedExpression(@Nullable String _generatedExpression) {
            // Empty strings become null here too, so export omits a blank generated expression.
            this.myGeneratedExpression = StringUtil.nullize(_generatedExpression);
          }

          /**
           * Zero is the default inline length and is not exported.
           */
          private int myInlineLength = 0;

          @Override
          public int getInlineLength() {
            return myInlineLength;
          }

          @Override
          public void setInlineLength(int _inlineLength) {
            this.myInlineLength = _inlineLength;
          }

          /**
           * -1 is the unset sentinel; export skips it and import restores it when the key is
           * absent.
           */
          private int myPartitionHashIndex = -1;

          @Override
          public int getPartitionHashIndex() {
            return myPartitionHashIndex;
          }

          @Override
          public void setPartitionHashIndex(int _partitionHashIndex) {
            this.myPartitionHashIndex = _partitionHashIndex;
          }

          /**
           * Lower and upper bounds are stored as given; nothing here compares one with the other.
           */
          private @Nullable BigInteger myRCTLowerBound = null;

          @Override
          public @Nullable BigInteger getRCTLowerBound() {
            return myRCTLowerBound;
          }

          @Override
          public void setRCTLowerBound(@Nullable BigInteger _RCTLowerBound) {
            this.myRCTLowerBound = _RCTLowerBound;
          }

          private @Nullable BigInteger myRCTUpperBound = null;

          @Override
          public @Nullable BigInteger getRCTUpperBound() {
            return myRCTUpperBound;
          }

          @Override
          public void setRCTUpperBound(@Nullable BigInteger _RCTUpperBound) {
            this.myRCTUpperBound = _RCTUpperBound;
          }

          /**
           * Always null, even though SEQUENCE_REF is listed in _REFERENCES.
           */
          @Override
          public @Nullable Db2Sequence getSequence() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Emits only properties that differ from their default, so a fresh column exports
           * nothing. importProperties restores every missing key to the same default, which makes
           * export followed by import a round trip.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            short _p_position = this.myPosition;
            if (_p_position != 0) _consumer.accept("Position", PropertyConverter.export(_p_position));
            String _p_name = getName();
            // A name equal to NO_NAME is treated as unset and is left out, matching the import
            // default.
            if (_p_name != null && !Db2ImplModel.eq(_p_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_p_name));
            boolean _p_nameSurrogate = isNameSurrogate();
            if (_p_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_p_nameSurrogate));
            boolean _p_nameScripted = isNameScripted();
            if (_p_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_p_nameScripted));
            boolean _p_nameQuoted = isNameQuoted();
            if (_p_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_p_nameQuoted));
            String _p_comment = this.myComment;
            if (_p_comment != null) _consumer.accept("Comment", PropertyConverter.export(_p_comment));
            boolean _p_outdated = isOutdated();
            if (_p_outdated) _consumer.accept("Outdated", PropertyConverter.export(_p_outdated));
            DataType _p_dataType = this.myDataType;
            if (_p_dataType != null && !Db2ImplModel.eq(_p_dataType, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(_p_dataType));
            boolean _p_notNull = this.myNotNull;
            if (_p_notNull) _consumer.accept("NotNull", PropertyConverter.export(_p_notNull));
            SequenceIdentity _p_sequenceIdentity = this.mySequenceIdentity;
            if (_p_sequenceIdentity != null) _consumer.accept("SequenceIdentity", PropertyConverter.export(_p_sequenceIdentity));
            long _p_sequenceId = this.mySequenceId;
            // Long.MIN_VALUE marks an unset sequence id, so that value itself can never be
            // exported.
            if (_p_sequenceId != Long.MIN_VALUE) _consumer.accept("SequenceId", PropertyConverter.export(_p_sequenceId));
            String _p_defaultExpression = this.myDefaultExpression;
            if (_p_defaultExpression != null) _consumer.accept("DefaultExpression", PropertyConverter.export(_p_defaultExpression));
            Db2GeneratedColumnKind _p_generatedKind = this.myGeneratedKind;
            if (_p_generatedKind != null) _consumer.accept("GeneratedKind", PropertyConverter.export(_p_generatedKind));
            String _p_generatedExpression = this.myGeneratedExpression;
            if (_p_generatedExpression != null) _consumer.accept("GeneratedExpression", PropertyConverter.export(_p_generatedExpression));
            int _p_inlineLength = this.myInlineLength;
            if (_p_inlineLength != 0) _consumer.accept("InlineLength", PropertyConverter.export(_p_inlineLength));
            int _p_partitionHashIndex = this.myPartitionHashIndex;
            // -1 marks no partition hash index, which lets 0 be exported as a real index.
            if (_p_partitionHashIndex != -1) _consumer.accept("PartitionHashIndex", PropertyConverter.export(_p_partitionHashIndex));
            BigInteger _p_RCTLowerBound = this.myRCTLowerBound;
            if (_p_RCTLowerBound != null) _consumer.accept("RCTLowerBound", PropertyConverter.export(_p_RCTLowerBound));
            BigInteger _p_RCTUpperBound = this.myRCTUpperBound;
            if (_p_RCTUpperBound != null) _consumer.accept("RCTUpperBound", PropertyConverter.export(_p_RCTUpperBound));
          }

          /**
           * Replaces rather than merges: every property is set, and any key absent from the map
           * resets that property to its default. All raw values are read before the first setter
           * runs.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _raw_position = _properties.get("Position");
            String _raw_name = _properties.get("Name");
            String _raw_nameSurrogate = _properties.get("NameSurrogate");
            String _raw_nameScripted = _properties.get("NameScripted");
            String _raw_nameQuoted = _properties.get("NameQuoted");
            String _raw_comment = _properties.get("Comment");
            String _raw_outdated = _properties.get("Outdated");
            String _raw_dataType = _properties.get("DataType");
            String _raw_notNull = _properties.get("NotNull");
            String _raw_sequenceIdentity = _properties.get("SequenceIdentity");
            String _raw_sequenceId = _properties.get("SequenceId");
            String _raw_defaultExpression = _properties.get("DefaultExpression");
            String _raw_generatedKind = _properties.get("GeneratedKind");
            String _raw_generatedExpression = _properties.get("GeneratedExpression");
            String _raw_inlineLength = _properties.get("InlineLength");
            String _raw_partitionHashIndex = _properties.get("PartitionHashIndex");
            String _raw_RCTLowerBound = _properties.get("RCTLowerBound");
            String _raw_RCTUpperBound = _properties.get("RCTUpperBound");
            setPosition(_raw_position != null ? PropertyConverter.importShort(_raw_position) : (short) 0);
            setName(_raw_name != null ? PropertyConverter.importString(_raw_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_raw_nameSurrogate != null ? PropertyConverter.importBoolean(_raw_nameSurrogate) : false);
            setNameScripted(_raw_nameScripted != null ? PropertyConverter.importBoolean(_raw_nameScripted) : false);
            setNameQuoted(_raw_nameQuoted != null ? PropertyConverter.importBoolean(_raw_nameQuoted) : false);
            // The setter nullizes the value, so an empty stored comment comes back as null, and
            // export then omits it.
            setComment(_raw_comment != null ? PropertyConverter.importString(_raw_comment) : null);
            setOutdated(_raw_outdated != null ? PropertyConverter.importBoolean(_raw_outdated) : false);
            setDataType(_raw_dataType != null ? PropertyConverter.importDataType(_raw_dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(_raw_notNull != null ? PropertyConverter.importBoolean(_raw_notNull) : false);
            setSequenceIdentity(_raw_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_raw_sequenceIdentity) : null);
            // A missing key yields the Long.MIN_VALUE sentinel, not 0, to match exportProperties.
            setSequenceId(_raw_sequenceId != null ? PropertyConverter.importLong(_raw_sequenceId) : Long.MIN_VALUE);
            setDefaultExpression(_raw_defaultExpression != null ? PropertyConverter.importString(_raw_defaultExpression) : null);
            setGeneratedKind(_raw_generatedKind != null ? Db2PropertyConverter.importDb2GeneratedColumnKind(_raw_generatedKind) : null);
            setGeneratedExpression(_raw_generatedExpression != null ? PropertyConverter.importString(_raw_generatedExpression) : null);
            setInlineLength(_raw_inlineLength != null ? PropertyConverter.importInt(_raw_inlineLength) : 0);
            // A missing key yields -1, not 0, because 0 is a valid exported index.
            setPartitionHashIndex(_raw_partitionHashIndex != null ? PropertyConverter.importInt(_raw_partitionHashIndex) : -1);
            setRCTLowerBound(_raw_RCTLowerBound != null ? PropertyConverter.importBigInteger(_raw_RCTLowerBound) : null);
            setRCTUpperBound(_raw_RCTUpperBound != null ? PropertyConverter.importBigInteger(_raw_RCTUpperBound) : null);
          }

          /**
           * _PROPERTIES and _DEFAULTS are parallel arrays, sorted by property name, so entry i of
           * one belongs to entry i of the other. For example, index 12 pairs PARTITION_HASH_INDEX
           * with -1, and index 13 pairs POSITION with (short)0. Inserting a property means
           * inserting its default at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, GENERATED_EXPRESSION, GENERATED_KIND, INLINE_LENGTH, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, PARTITION_HASH_INDEX, POSITION, RCT_LOWER_BOUND, RCT_UPPER_BOUND, SEQUENCE_ID, SEQUENCE_IDENTITY};
          /**
           * Each default must match the literal used in exportProperties and importProperties and
           * the field initializer. It must also have the same boxed type, such as (short)0 for
           * Short and Long.MIN_VALUE for Long.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, null, null, 0, ModelConsts.NO_NAME, false, false, false, false, false, -1, (short)0, null, null, Long.MIN_VALUE, null};
          /**
           * 0x52 is 82 decimal, the same value passed to the BasicMetaObject constructor below, so
           * the two must change together.
           */
          static final long _INTERNAL = 0x0000000000000052L;
          static final BasicMetaReference<Db2TableColumn, ?>[] _REFERENCES = new BasicMetaReference[]{SEQUENCE_REF};
          static BasicMetaObject<Db2TableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, Db2TableColumn.class,
            LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 82L, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2TableColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Reuses the property, reference and default tables from LightTriggerBase and only
         * supplies its own kind, interface and factory.
         */
        static final class LightTrigger extends LightTriggerBase implements Db2Trigger {
          static BasicMetaObject<Db2Trigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, Db2Trigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, LightTrigger._DEFAULTS, 10L, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2Trigger> getMetaObject() {
            return META;
          }
        }
      

        static final class LightIndex extends LightBaseRegularNamedElement implements Db2Index {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * This index reports no parent table. The database, schema and families below are
           * likewise null or empty, so callers must not walk upward from it.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<Db2Index> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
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
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The identity includes the surrogate part by default; use identity(false) to leave it
            // out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return Db2GeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            Db2GeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return Db2GeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            Db2GeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return Db2GeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            Db2GeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // StringUtil.nullize turns an empty string into null, so an empty comment is never
            // exported.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not show here, and getColNames cannot be modified. Guava's copyOf rejects null
            // elements with a NullPointerException. A null argument stores the empty list.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
          }

          /**
           * The varargs array is wrapped and then copied by the list overload, so changing the
           * array afterwards has no effect.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @NotNull Set<String> myReverseColNames = Collections.emptySet();

          @Override
          public @NotNull Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // ImmutableSet.copyOf drops duplicates, keeping the first occurrence's iteration
            // order, and rejects null elements. A null argument stores the empty set.
            myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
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

          private @Nullable String mySchemaName = null;

          @Override
          public @Nullable String getSchemaName() {
            return mySchemaName;
          }

          @Override
          public void setSchemaName(@Nullable String schemaName) {
            // An empty schema name is stored as null and is therefore left out of export.
            mySchemaName = StringUtil.nullize(schemaName);
          }

          private @NotNull List<String> myColExpressions = Collections.emptyList();

          @Override
          public @NotNull List<String> getColExpressions() {
            return myColExpressions;
          }

          @Override
          public void setColExpressions(@Nullable List<String> colExpressions) {
            // This follows the same rule as setColNames: the list is copied, made immutable, may
            // not hold null elements, and null becomes the empty list.
            myColExpressions = colExpressions != null ? ImmutableList.copyOf(colExpressions) : Collections.<String>emptyList();
          }

          @Override
          public void setColExpressions(String... colExpressions) {
            setColExpressions(Arrays.asList(colExpressions));
          }

          private @Nullable String myColViewName = null;

          @Override
          public @Nullable String getColViewName() {
            return myColViewName;
          }

          @Override
          public void setColViewName(@Nullable String colViewName) {
            // An empty view name is stored as null, which export skips.
            myColViewName = StringUtil.nullize(colViewName);
          }

          private @Nullable Db2IndexXmlTypeModel myXmlTypeMode = null;

          @Override
          public @Nullable Db2IndexXmlTypeModel getXmlTypeMode() {
            return myXmlTypeMode;
          }

          @Override
          public void setXmlTypeMode(@Nullable Db2IndexXmlTypeModel xmlTypeMode) {
            myXmlTypeMode = xmlTypeMode;
          }

          private @NotNull DataType myXmlDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getXmlDataType() {
            return myXmlDataType;
          }

          @Override
          public void setXmlDataType(@NotNull DataType xmlDataType) {
            myXmlDataType = xmlDataType;
          }

          private boolean myXmlDataTypeHashed = false;

          @Override
          public boolean isXmlDataTypeHashed() {
            return myXmlDataTypeHashed;
          }

          @Override
          public void setXmlDataTypeHashed(boolean xmlDataTypeHashed) {
            myXmlDataTypeHashed = xmlDataTypeHashed;
          }

          private @Nullable String myXmlPattern = null;

          @Override
          public @Nullable String getXmlPattern() {
            return myXmlPattern;
          }

          @Override
          public void setXmlPattern(@Nullable String xmlPattern) {
            // An empty pattern is stored as null, which export skips.
            myXmlPattern = StringUtil.nullize(xmlPattern);
          }

          /**
           * An index has no child elements, matching the empty family lists above.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written. Name equal to NO_NAME, false flags, null strings,
           * empty collections and NO_DATA_TYPE are all left out, and importProperties restores
           * exactly those values for absent keys. An index with every property at its default
           * exports nothing.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String _value = getName();
              if (_value != null && !eq(_value, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameSurrogate();
              if (_value) consumer.accept("NameSurrogate", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameScripted();
              if (_value) consumer.accept("NameScripted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameQuoted();
              if (_value) consumer.accept("NameQuoted", PropertyConverter.export(_value));
            }
            {
              String _value = myComment;
              if (_value != null) consumer.accept("Comment", PropertyConverter.export(_value));
            }
            {
              boolean _value = isOutdated();
              if (_value) consumer.accept("Outdated", PropertyConverter.export(_value));
            }
            {
              List<String> _value = myColNames;
              if (!_value.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
            }
            {
              Set<String> _value = myReverseColNames;
              if (!_value.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_value));
            }
            {
              boolean _value = myUnique;
              if (_value) consumer.accept("Unique", PropertyConverter.export(_value));
            }
            {
              String _value = mySchemaName;
              if (_value != null) consumer.accept("SchemaName", PropertyConverter.export(_value));
            }
            {
              List<String> _value = myColExpressions;
              if (!_value.isEmpty()) consumer.accept("ColExpressions", PropertyConverter.exportListOfString(_value));
            }
            {
              String _value = myColViewName;
              if (_value != null) consumer.accept("ColViewName", PropertyConverter.export(_value));
            }
            {
              Db2IndexXmlTypeModel _value = myXmlTypeMode;
              if (_value != null) consumer.accept("XmlTypeMode", PropertyConverter.export(_value));
            }
            {
              DataType _value = myXmlDataType;
              if (_value != null && !eq(_value, ModelConsts.NO_DATA_TYPE)) consumer.accept("XmlDataType", PropertyConverter.export(_value));
            }
            {
              boolean _value = myXmlDataTypeHashed;
              if (_value) consumer.accept("XmlDataTypeHashed", PropertyConverter.export(_value));
            }
            {
              String _value = myXmlPattern;
              if (_value != null) consumer.accept("XmlPattern", PropertyConverter.export(_value));
            }
          }

          /**
           * Every property is reset, not only the keys present in the map. A missing key sets that
           * property back to its default, so importing an empty map clears any earlier state.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _Name = _properties.get("Name");
            String _NameSurrogate = _properties.get("NameSurrogate");
            String _NameScripted = _properties.get("NameScripted");
            String _NameQuoted = _properties.get("NameQuoted");
            String _Comment = _properties.get("Comment");
            String _Outdated = _properties.get("Outdated");
            String _ColNames = _properties.get("ColNames");
            String _ReverseColNames = _properties.get("ReverseColNames");
            String _Unique = _properties.get("Unique");
            String _SchemaName = _properties.get("SchemaName");
            String _ColExpressions = _properties.get("ColExpressions");
            String _ColViewName = _properties.get("ColViewName");
            String _XmlTypeMode = _properties.get("XmlTypeMode");
            String _XmlDataType = _properties.get("XmlDataType");
            String _XmlDataTypeHashed = _properties.get("XmlDataTypeHashed");
            String _XmlPattern = _properties.get("XmlPattern");
            // A name equal to NO_NAME is never exported, so a missing Name key comes back as
            // NO_NAME.
            setName(_Name != null ? PropertyConverter.importString(_Name) : ModelConsts.NO_NAME);
            setNameSurrogate(_NameSurrogate != null ? PropertyConverter.importBoolean(_NameSurrogate) : false);
            setNameScripted(_NameScripted != null ? PropertyConverter.importBoolean(_NameScripted) : false);
            setNameQuoted(_NameQuoted != null ? PropertyConverter.importBoolean(_NameQuoted) : false);
            setComment(_Comment != null ? PropertyConverter.importString(_Comment) : null);
            setOutdated(_Outdated != null ? PropertyConverter.importBoolean(_Outdated) : false);
            setColNames(_ColNames != null ? PropertyConverter.importListOfString(_ColNames) : Collections.<String>emptyList());
            setReverseColNames(_ReverseColNames != null ? PropertyConverter.importSetOfString(_ReverseColNames) : Collections.<String>emptySet());
            setUnique(_Unique != null ? PropertyConverter.importBoolean(_Unique) : false);
            setSchemaName(_SchemaName != null ? PropertyConverter.importString(_SchemaName) : null);
            setColExpressions(_ColExpressions != null ? PropertyConverter.importListOfString(_ColExpressions) : Collections.<String>emptyList());
            setColViewName(_ColViewName != null ? PropertyConverter.importString(_ColViewName) : null);
            setXmlTypeMode(_XmlTypeMode != null ? Db2PropertyConverter.importDb2IndexXmlTypeModel(_XmlTypeMode) : null);
            setXmlDataType(_XmlDataType != null ? PropertyConverter.importDataType(_XmlDataType) : ModelConsts.NO_DATA_TYPE);
            setXmlDataTypeHashed(_XmlDataTypeHashed != null ? PropertyConverter.importBoolean(_XmlDataTypeHashed) : false);
            setXmlPattern(_XmlPattern != null ? PropertyConverter.importString(_XmlPattern) : null);
          }

          /**
           * Property metadata for the index, sorted by property name. Entries in _DEFAULTS line up
           * by position, so COL_EXPRESSIONS (first) defaults to an empty list, NAME (fifth) to
           * ModelConsts.NO_NAME, and XML_DATA_TYPE (thirteenth) to ModelConsts.NO_DATA_TYPE.
           * Adding or reordering a property here means the same change in _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = { COL_EXPRESSIONS, COL_NAMES, COL_VIEW_NAME, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, SCHEMA_NAME, UNIQUE, XML_DATA_TYPE, XML_DATA_TYPE_HASHED, XML_PATTERN, XML_TYPE_MODE };
          /**
           * Each entry must equal what importProperties sets when that key is missing, and what
           * exportProperties skips. Otherwise an index exported and imported again would not match
           * its defaults.
           */
          static final Object[] _DEFAULTS = { Collections.emptyList(), Collections.emptyList(), null, null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), null, false, ModelConsts.NO_DATA_TYPE, false, null, null };
          static final long _INTERNAL = 128L;
          static final BasicMetaReference<Db2Index, ?>[] _REFERENCES = null;

          /**
           * LightIndex::new is the factory this meta object uses to create blank indexes. Those
           * start at the field initializers, which match _DEFAULTS.
           */
          static BasicMetaObject<Db2Index> META = new BasicMetaObject<Db2Index>(ObjectKind.INDEX, Db2Index.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @Override
          public @NotNull BasicMetaObject<Db2Index> getMetaObject() {
            return META;
          }
        }
      

        static final class LightKey extends LightBaseRegularNamedElement implements Db2Key {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          /**
           * This light key has no table, database or schema links, so each of these lookups
           * returns null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<Db2Key> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          /**
           * No child families. This agrees with hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * The casts select the overload of the shared helper that matches the element's role.
           */
          @Override
          public @Nullable String getRealName() {
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity always includes the surrogate part of the name.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getUnderlyingIndexName() {
            return Db2GeneratedModelUtil.getUnderlyingIndexName(this);
          }

          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            Db2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
          }

          @Override
          public boolean isDisabled() {
            return Db2GeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            Db2GeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return Db2GeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            Db2GeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return Db2GeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // StringUtil.nullize stores an empty comment as null, so getComment and export treat
            // it the same as no comment.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as an empty list, so getColNames never returns null. The copy
            // keeps later changes to the caller's list from reaching this key. Guava's copyOf
            // rejects null elements.
            myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
          }

          @Override
          public void setColNames(String ... colNames) {
            // Delegates so that varargs input gets the same immutable copy.
            setColNames(Arrays.asList(colNames));
          }

          private boolean myPrimary = false;

          @Override
          public boolean isPrimary() {
            return myPrimary;
          }

          @Override
          public void setPrimary(boolean primary) {
            myPrimary = primary;
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          /**
           * Always null here, even when an underlying index name has been set through
           * setUnderlyingIndexName.
           */
          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. An unset name (NO_NAME), a
           * null comment, empty column names and false flags produce no entry at all.
           * importProperties depends on this, so the key strings and defaults in both methods must
           * stay matched.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String nameL = getName();
            // NO_NAME stands for an unset name and is left out of the export.
            if (nameL != null && !eq(nameL, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(nameL));
            boolean nameSurrogateL = isNameSurrogate();
            if (nameSurrogateL) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateL));
            boolean nameScriptedL = isNameScripted();
            if (nameScriptedL) consumer.accept("NameScripted", PropertyConverter.export(nameScriptedL));
            boolean nameQuotedL = isNameQuoted();
            if (nameQuotedL) consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedL));
            String commentL = myComment;
            if (commentL != null) consumer.accept("Comment", PropertyConverter.export(commentL));
            boolean outdatedL = isOutdated();
            if (outdatedL) consumer.accept("Outdated", PropertyConverter.export(outdatedL));
            List<String> colNamesL = myColNames;
            if (!colNamesL.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNamesL));
            boolean primaryL = myPrimary;
            if (primaryL) consumer.accept("Primary", PropertyConverter.export(primaryL));
            boolean autoCreatedL = myAutoCreated;
            if (autoCreatedL) consumer.accept("AutoCreated", PropertyConverter.export(autoCreatedL));
          }

          /**
           * A missing key resets its property to the default instead of keeping the current value.
           * Import therefore replaces the whole state rather than merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String value$Name = _properties.get("Name");
            String value$NameSurrogate = _properties.get("NameSurrogate");
            String value$NameScripted = _properties.get("NameScripted");
            String value$NameQuoted = _properties.get("NameQuoted");
            String value$Comment = _properties.get("Comment");
            String value$Outdated = _properties.get("Outdated");
            String value$ColNames = _properties.get("ColNames");
            String value$Primary = _properties.get("Primary");
            String value$AutoCreated = _properties.get("AutoCreated");
            setName(value$Name != null ? PropertyConverter.importString(value$Name) : ModelConsts.NO_NAME);
            setNameSurrogate(value$NameSurrogate != null ? PropertyConverter.importBoolean(value$NameSurrogate) : false);
            setNameScripted(value$NameScripted != null ? PropertyConverter.importBoolean(value$NameScripted) : false);
            setNameQuoted(value$NameQuoted != null ? PropertyConverter.importBoolean(value$NameQuoted) : false);
            setComment(value$Comment != null ? PropertyConverter.importString(value$Comment) : null);
            setOutdated(value$Outdated != null ? PropertyConverter.importBoolean(value$Outdated) : false);
            setColNames(value$ColNames != null ? PropertyConverter.importListOfString(value$ColNames) : Collections.emptyList());
            setPrimary(value$Primary != null ? PropertyConverter.importBoolean(value$Primary) : false);
            setAutoCreated(value$AutoCreated != null ? PropertyConverter.importBoolean(value$AutoCreated) : false);
          }

          /**
           * Properties are listed in alphabetical order of their names, and _DEFAULTS below must
           * hold the default for each one at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightKey.AUTO_CREATED,
            LightKey.COL_NAMES,
            LightKey.COMMENT,
            LightKey.NAME,
            LightKey.NAME_QUOTED,
            LightKey.NAME_SCRIPTED,
            LightKey.NAME_SURROGATE,
            LightKey.OUTDATED,
            LightKey.PRIMARY
          };

          /**
           * Defaults line up position by position with _PROPERTIES: AutoCreated false, ColNames
           * empty, Comment null, Name NO_NAME, then false for NameQuoted, NameScripted,
           * NameSurrogate, Outdated and Primary. Reordering one array without the other gives
           * properties the wrong defaults.
           */
          static final Object[] _DEFAULTS = {
            false,
            Collections.emptyList(),
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false
          };

          static final long _INTERNAL = 258;

          static final BasicMetaReference<Db2Key, ?>[] _REFERENCES = new BasicMetaReference[]{
            LightKey.UNDERLYING_INDEX_REF
          };

          /**
           * The metadata that the model uses to create keys through LightKey::new. It also
           * supplies their property defaults and the single underlying-index reference.
           */
          static BasicMetaObject<Db2Key> META = new BasicMetaObject<>(
            ObjectKind.KEY,
            Db2Key.class,
            LightKey::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<Db2Key> getMetaObject() {
            return META;
          }
        }
      

        /**
         * A standalone foreign key. Its parent, database and schema are always null, and it has no
         * families or children. Naming, identity and display logic delegate to
         * Db2GeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements Db2ForeignKey {

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

          @Override
          public @Nullable Table getParent() { return null ; }

          @Override
          public @Nullable ModNamingFamily<Db2ForeignKey> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          public Db2Schema getSchema() { return null; }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable @Override public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Nullable @Override public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicForeignKey) this); }
          @Override
          @NotNull public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

          @Override public boolean isDisabled() { return Db2GeneratedModelUtil.isDisabled(this); }
          @Override public void setDisabled(boolean disabled) { Db2GeneratedModelUtil.setDisabled(this, disabled); }
          @Override public boolean isDeferrable() { return Db2GeneratedModelUtil.isDeferrable(this); }
          @Override public void setDeferrable(boolean deferrable) { Db2GeneratedModelUtil.setDeferrable(this, deferrable); }
          @Override public boolean isInitiallyDeferred() { return Db2GeneratedModelUtil.isInitiallyDeferred(this); }
          @Override public void setInitiallyDeferred(boolean initiallyDeferred) { Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          @Override public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          
          private @Nullable String myComment = null;
          @Override public @Nullable String getComment() { return myComment; }
          /**
           * nullize stores an empty comment as null, so an empty comment is treated the same as no
           * comment and is not exported.
           */
          @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }
          
          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override public @NotNull List<String> getColNames() { return myColNames; }
          /**
           * A null list is stored as the empty list. Any other list is copied into a Guava
           * ImmutableList, so the caller's later changes do not show through and getColNames never
           * returns a list that can be modified. ImmutableList.copyOf rejects null elements with
           * an exception.
           */
          @Override public void setColNames(@Nullable List<String> colNames) { myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames); }
          /**
           * Varargs convenience. The Arrays.asList view is copied by the list setter, so later
           * writes to the passed array are not kept.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }
          private @Nullable String myRefSchemaName = null;
          @Override public @Nullable String getRefSchemaName() { return myRefSchemaName; }
          /**
           * Empty strings are stored as null, like the comment, so exportProperties skips them.
           */
          @Override public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

          private @Nullable String myRefTableName = null;
          @Override public @Nullable String getRefTableName() { return myRefTableName; }
          @Override public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

          private @Nullable String myRefKeyName = null;
          @Override public @Nullable String getRefKeyName() { return myRefKeyName; }
          @Override public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

          private @NotNull List<String> myRefColNames = Collections.emptyList();
          @Override public @NotNull List<String> getRefColNames() { return myRefColNames; }
          /**
           * Same rule as setColNames: null becomes empty, and other lists are copied into an
           * immutable list that must not contain null elements.
           */
          @Override public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames == null ? Collections.emptyList() : ImmutableList.copyOf(refColNames); }
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * no_action is the default for both cascade rules. exportProperties leaves it out and
           * importProperties restores it when the key is missing.
           */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
          @Override public @NotNull CascadeRule getOnDelete() { return myOnDelete; }
          @Override public void setOnDelete(@NotNull CascadeRule onDelete) { myOnDelete = onDelete; }

          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;
          @Override public @NotNull CascadeRule getOnUpdate() { return myOnUpdate; }
          @Override public void setOnUpdate(@NotNull CascadeRule onUpdate) { myOnUpdate = onUpdate; }

          public boolean hasChildren() { return false; }

          /**
           * Writes only values that differ from their defaults: booleans only when true, lists
           * only when non-empty, strings only when non-null. A foreign key left entirely at
           * defaults therefore exports nothing.
           */
          @Override public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            final String name = getName();
            // NO_NAME counts as the default name and is left out. importProperties turns a missing
            // "Name" back into NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            final List<String> colNames = myColNames;
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            final String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            final String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            final String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            final List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            final CascadeRule onDelete = myOnDelete;
            if (onDelete != null && !Db2ImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            final CascadeRule onUpdate = myOnUpdate;
            if (onUpdate != null && !Db2ImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
          }

          /**
           * Every property is set, not only those present in the map. An absent key resets the
           * property to its default, so importing over a populated key also clears values the map
           * omits. Together with exportProperties this makes export followed by import round-trip.
           */
          @Override public void importProperties(final @NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String refSchemaName = _properties.get("RefSchemaName");
            final String refTableName = _properties.get("RefTableName");
            final String refKeyName = _properties.get("RefKeyName");
            final String refColNames = _properties.get("RefColNames");
            final String onDelete = _properties.get("OnDelete");
            final String onUpdate = _properties.get("OnUpdate");
            this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            this.setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            this.setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            this.setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            this.setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            this.setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            this.setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
          }

          /**
           * Parallel to _DEFAULTS below: entry i of one array is the default of property i of the
           * other, with properties listed alphabetically. Adding, removing or reordering a
           * property means editing both arrays at the same index, or each property gets another
           * one's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
          /**
           * These defaults must match the field initializers and the fallbacks in
           * importProperties, since export skips exactly these values and import restores them.
           * For example, ON_DELETE at index 6 defaults to no_action.
           */
          static final Object[]               _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null};
          static final long _INTERNAL = 16;
          static final BasicMetaReference<Db2ForeignKey, ?>[] _REFERENCES = null;
          static BasicMetaObject<Db2ForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, Db2ForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
          @Override public @NotNull BasicMetaObject<Db2ForeignKey> getMetaObject() { return META; }
        }
      
        static final class LightCheck extends LightBaseRegularNamedElement implements Db2Check {
          @NotNull @Override
          public ObjectKind getKind() { return ObjectKind.CHECK; }
          /**
           * This light check is not attached to a tree. Parent, parent family, database and schema
           * are all null, and it has no child families.
           */
          @Nullable @Override
          public Table getParent() { return null; }
          @Nullable @Override
          public ModNamingFamily<Db2Check> getParentFamily() { return null; }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() { return null; }
          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Nullable @Override
          public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Nullable @Override
          public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @NotNull @Override
          public String identity() { return identity(true); }
          /**
           * The cast selects the BasicColumniation overload of getPredecessors, as the view's cast
           * selects the BasicElement one.
           */
          @NotNull @Override
          public Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this); }
          @NotNull @Override
          public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          /**
           * The cast to BasicCheck selects the check-specific overload.
           */
          @NotNull
          public String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this); }
          @NotNull
          public String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          @NotNull
          public String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public boolean isDisabled() { return Db2GeneratedModelUtil.isDisabled(this); }
          @Override
          public void setDisabled(boolean disabled) { Db2GeneratedModelUtil.setDisabled(this, disabled); }
          @Override
          public boolean isDeferrable() { return Db2GeneratedModelUtil.isDeferrable(this); }
          @Override
          public void setDeferrable(boolean deferrable) { Db2GeneratedModelUtil.setDeferrable(this, deferrable); }
          @Override
          public boolean isInitiallyDeferred() { return Db2GeneratedModelUtil.isInitiallyDeferred(this); }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }
          @Nullable private String myComment = null;
          @Nullable @Override
          public String getComment() { return myComment; }
          /**
           * StringUtil.nullize stores an empty comment as null. exportProperties then skips it,
           * and the getter never returns an empty string.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }
          @NotNull private List<String> myColNames = Collections.emptyList();
          @NotNull @Override
          public List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as an empty list, so getColNames never returns null. Any other
            // list is copied into an ImmutableList, so later changes to the caller's list do not
            // show here and the returned list cannot be modified. Guava's copyOf throws on null
            // elements.
            myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
          }
          /**
           * Arrays.asList only wraps the array; the copy in the other overload keeps later writes
           * to the array from reaching this field.
           */
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }
          @Nullable private String myPredicate = null;
          @Nullable @Override
          public String getPredicate() { return myPredicate; }
          /**
           * Same normalisation as the comment: an empty predicate becomes null and is not
           * exported.
           */
          @Override
          public void setPredicate(@Nullable String predicate) { myPredicate = StringUtil.nullize(predicate); }
          private boolean myAutoCreated = false;
          @Override
          public boolean isAutoCreated() { return myAutoCreated; }
          @Override
          public void setAutoCreated(boolean autoCreated) { myAutoCreated = autoCreated; }

          /**
           * A check never holds children, which matches the empty family lists above.
           */
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _name = getName();
            if (_name != null && !((Db2ImplModel.eq(_name, ModelConsts.NO_NAME)))) _consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            String _comment = myComment;
            if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            List<String> _colNames = myColNames;
            if (!_colNames.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
            String _predicate = myPredicate;
            if (_predicate != null) _consumer.accept("Predicate", PropertyConverter.export(_predicate));
            boolean _autoCreated = myAutoCreated;
            if (_autoCreated) _consumer.accept("AutoCreated", PropertyConverter.export(_autoCreated));
          }

          @Override
          public void importProperties(@NotNull Map<String,String>_properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _colNames = _properties.get("ColNames");
            String _predicate = _properties.get("Predicate");
            String _autoCreated = _properties.get("AutoCreated");
            // Mirrors the export rule that a NO_NAME name is never written. An absent "Name" key
            // restores NO_NAME, not null.
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // An absent key gives an empty list, which setColNames stores as it is, matching the
            // export rule that skips empty lists.
            setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.<String>emptyList());
            setPredicate(_predicate != null ? PropertyConverter.importString(_predicate) : null);
            setAutoCreated(_autoCreated != null ? PropertyConverter.importBoolean(_autoCreated) : false);
          }
          /**
           * Properties are listed alphabetically, and _DEFAULTS below pairs with them by position.
           * For example, entry 0 is AUTO_CREATED with false and entry 3 is NAME with NO_NAME.
           * Adding or reordering a property means changing both arrays together.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PREDICATE};
          static final Object[] _DEFAULTS = {false, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, null};
          /**
           * The same literal is passed as the flags argument of META below.
           */
          static final long _INTERNAL = 258L;
          static final BasicMetaReference<Db2Check, ?>[] _REFERENCES = null;
          static BasicMetaObject<Db2Check> META = new BasicMetaObject(ObjectKind.CHECK, Db2Check.class, LightCheck::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 258L, (BasicMetaObject[]) null);
          @NotNull
          @Override
          public BasicMetaObject<Db2Check> getMetaObject() { return META; }
        }
        /**
         * The last argument lists the child kinds a table can hold, in this order: trigger, table
         * column, index, key, foreign key, check. Reading LightCheck.META here initialises that
         * nested class first.
         */
        static BasicMetaObject<Db2Table> META = new BasicMetaObject(ObjectKind.TABLE, Db2Table.class, LightTable::new, (BasicMetaProperty[]) LightTable._PROPERTIES, (BasicMetaReference[]) LightTable._REFERENCES, LightTable._DEFAULTS, 34L,
          new BasicMetaObject[]{LightTrigger.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META});
        @NotNull
        @Override
        public BasicMetaObject<Db2Table> getMetaObject() { return META; }
      }
    
      static final class LightView extends LightBaseRegularNamedElement implements Db2View {
        @NotNull @Override
        public ObjectKind getKind() { return ObjectKind.VIEW; }
        @Nullable @Override
        public Schema getParent() { return null; }
        @Nullable @Override
        public ModNamingFamily<Db2View> getParentFamily() { return null; }
        @Override
        public BasicDatabase getDatabase() { return null; }
        @Override
        public Db2Schema getSchema() { return null; }
        /**
         * TRIGGER and COLUMN are declared as child kinds, but getFamilies is empty and every
         * family getter below returns the shared NullFamily. No children are stored on this light
         * view.
         */
        @NotNull @Override
        public List<ObjectKind> getFamilyKinds() { return Arrays.asList(new ObjectKind[]{ObjectKind.TRIGGER, ObjectKind.COLUMN}); }
        @NotNull @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        /**
         * The raw cast lets the one NullFamily instance stand in for each typed family, so callers
         * always get a non-null family.
         */
        @NotNull @Override
        public ModNamingFamily<Db2Trigger> getTriggers() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModFamily<BasicModIndex> getIndices() { return (ModFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModKey> getKeys() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModCheck> getChecks() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModPositioningNamingFamily<Db2ViewColumn> getColumns() { return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @Nullable @Override
        public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
        @Nullable @Override
        public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
        @NotNull @Override
        public String identity() { return identity(true); }
        @NotNull @Override
        public Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement) this); }
        @NotNull @Override
        public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
        @NotNull
        public String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
        @NotNull
        public String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
        @NotNull
        public String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
        @Override
        public boolean isInvalid() { return Db2GeneratedModelUtil.isInvalid(this); }
      
        @Override
        public void setInvalid(boolean invalid) { Db2GeneratedModelUtil.setInvalid(this, invalid);}

        @Override
        public boolean isObfuscated() {return Db2GeneratedModelUtil.isObfuscated(this);}

        @Override
        public void setObfuscated(boolean obfuscated) { Db2GeneratedModelUtil.setObfuscated(this, obfuscated);}

        @Override
        public boolean isWithDebugInfo() {return Db2GeneratedModelUtil.isWithDebugInfo(this);}

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) { Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);}

        @Override
        public @NotNull List<SourceError> getErrors() {return Db2GeneratedModelUtil.getErrors(this);}

        @Override
        public void setErrors(@NotNull List<SourceError> errors) { Db2GeneratedModelUtil.setErrors(this, errors);}

        /**
         * The list from Arrays.asList is fixed-size and backed by the given array, so later writes
         * to that array show through the list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {return Db2GeneratedModelUtil.isTemporary(this);}

        @Override
        public void setTemporary(boolean temporary) { Db2GeneratedModelUtil.setTemporary(this, temporary);}

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {return myComment;}

        /**
         * An empty comment is stored as null, so export leaves it out and import brings it back as
         * null.
         */
        @Override
        public void setComment(@Nullable String comment) {myComment = StringUtil.nullize(comment);}

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {return mySourceTextLength;}

        @Override
        public void setSourceTextLength(int sourceTextLength) {mySourceTextLength = sourceTextLength;}

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {return mySystem;}

        @Override
        public void setSystem(boolean system) {mySystem = system;}

        private boolean myAutoCreated = false;

        @Override
        public boolean isAutoCreated() {return myAutoCreated;}

        @Override
        public void setAutoCreated(boolean autoCreated) {myAutoCreated = autoCreated;}

        public boolean hasChildren() {return false;}

        /**
         * Writes only values that differ from the defaults in _DEFAULTS, so a view left at its
         * defaults exports nothing.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // NO_NAME is the default, so it is never written; import restores it when "Name" is
          // absent.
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
          int sourceTextLength = mySourceTextLength;
          // A length of 0 is the default and is not exported.
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          boolean system = mySystem;
          if (system) consumer.accept("System", PropertyConverter.export(system));
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
        }

        /**
         * Every key missing from the map resets its property to the default export would have
         * skipped, so an export then import round trip keeps all values. A new property needs
         * matching changes here, in export, in _PROPERTIES and in _DEFAULTS.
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
          String system = _properties.get("System");
          String autoCreated = _properties.get("AutoCreated");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }

        /**
         * Kept in alphabetical order of property name. _DEFAULTS is matched by index, so both
         * arrays must change together.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES =
          {LightView.AUTO_CREATED, LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.SYSTEM};
        /**
         * Index by index: AUTO_CREATED false, COMMENT null, NAME NO_NAME, three name flags false,
         * OUTDATED false, SOURCE_TEXT_LENGTH 0, SYSTEM false.
         */
        static final Object[] _DEFAULTS =
          {false, null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * Same value that META passes to BasicMetaObject; keep the two equal.
         */
        static final long _INTERNAL = 263;
        static final BasicMetaReference<Db2View, ?>[] _REFERENCES =
          null;

        /**
         * Trigger under a view. Only its meta object is defined here; 10 is the value passed to
         * BasicMetaObject and there are no child meta objects.
         */
        static final class LightTrigger extends LightTriggerBase implements Db2Trigger {
          static BasicMetaObject<Db2Trigger> META =
            new BasicMetaObject(ObjectKind.TRIGGER, Db2Trigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES,
                                LightTrigger._DEFAULTS, 10, null);

          @Override
          public @NotNull BasicMetaObject<Db2Trigger> getMetaObject() {return META;}

        }

        /**
         * View column. Parent, database, schema and families are all null or empty here, so
         * callers must allow for a column with no parent link.
         */
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements Db2ViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {return ObjectKind.COLUMN;}

          @Override
          public @Nullable View getParent() {return null;}

          @Override
          public @Nullable ModPositioningNamingFamily<Db2ViewColumn> getParentFamily() {return null;}

          @Override
          public BasicDatabase getDatabase() {return null;}

          @Override
          public Db2Schema getSchema() {return null;}

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {return Collections.emptyList();}

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

          @Override
          public @Nullable String getRealName() {return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);}

          @Override
          public @Nullable String getNaturalName() {return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);}

          @Override
          public @NotNull String identity() {return identity(true);}

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);}

          @Override
          public @NotNull boolean isElementSurrogate() {return Db2GeneratedModelUtil.isElementSurrogate(this);}

          public @NotNull String calculateDisplayOrder() {return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);}

          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}

          public @NotNull String getDisplayName() {return Db2GeneratedModelUtil.getDisplayName(this);}

          @Override
          public @Nullable String getDefaultExpression() {return Db2GeneratedModelUtil.getDefaultExpression(this);}

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) { Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);}

          @Override
          public boolean isComputed() {return Db2GeneratedModelUtil.isComputed(this);}

          @Override
          public void setComputed(boolean computed) { Db2GeneratedModelUtil.setComputed(this, computed);}

          /**
           * Read through Db2GeneratedModelUtil rather than a field, so there is no matching setter
           * and it is neither exported nor imported.
           */
          @Override
          public boolean isAutoCreated() {return Db2GeneratedModelUtil.getAutoCreated(this);}

          /**
           * Position is a short. 0 is the default and is left out of the export.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {return myPosition;}

          @Override
          public void setPosition(short position) {myPosition = position;}

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {return myComment;}

          /**
           * An empty comment becomes null, matching the null default used by export and import.
           */
          @Override
          public void setComment(@Nullable String comment) {myComment = StringUtil.nullize(comment);}

          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {return myDataType;}

          @Override
          public void setDataType(@NotNull DataType dataType) {myDataType = dataType;}

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {return myNotNull;}

          @Override
          public void setNotNull(boolean notNull) {myNotNull = notNull;}

          public boolean hasChildren() {return false;}

          /**
           * Same scheme as the view: only non-default values are written. Position goes first,
           * ahead of the alphabetical order used by _PROPERTIES.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            String name = getName();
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
            DataType dataType = myDataType;
            // NO_DATA_TYPE counts as unset, so it is not written.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          }

          /**
           * Missing keys fall back to the defaults skipped on export, for example no "Position"
           * gives (short)0 and no "DataType" gives NO_DATA_TYPE.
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
            String notNull = _properties.get("NotNull");
            // The cast keeps the conditional's type as short to match setPosition.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Alphabetical by property name. POSITION is last here although export writes it first.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES =
            {LightViewColumn.COMMENT, LightViewColumn.DATA_TYPE, LightViewColumn.NAME, LightViewColumn.NAME_QUOTED, LightViewColumn.NAME_SCRIPTED, LightViewColumn.NAME_SURROGATE, LightViewColumn.NOT_NULL, LightViewColumn.OUTDATED, LightViewColumn.POSITION};
          /**
           * Index by index: COMMENT null, DATA_TYPE NO_DATA_TYPE, NAME NO_NAME, NAME_QUOTED,
           * NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL and OUTDATED false, POSITION (short)0.
           */
          static final Object[] _DEFAULTS =
            {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          /**
           * Same value that META passes below; keep them equal.
           */
          static final long _INTERNAL = 3;
          static final BasicMetaReference<Db2ViewColumn, ?>[] _REFERENCES =
            null;
          /**
           * Must stay after _PROPERTIES, _DEFAULTS and _REFERENCES. Static fields are set in
           * source order, so moving this line up would give BasicMetaObject null arrays.
           */
          static BasicMetaObject<Db2ViewColumn> META =
            new BasicMetaObject(ObjectKind.COLUMN, Db2ViewColumn.class, LightViewColumn::new, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES,
                                LightViewColumn._DEFAULTS, 3, null);

          @Override
          public @NotNull BasicMetaObject<Db2ViewColumn> getMetaObject() {return META;}

        }

        /**
         * Declared after the view's property arrays for the same static-order reason. The trailing
         * array names triggers and columns as the child kinds of a view.
         */
        static BasicMetaObject<Db2View> META =
          new BasicMetaObject(ObjectKind.VIEW, Db2View.class, LightView::new, LightView._PROPERTIES, LightView._REFERENCES,
                              LightView._DEFAULTS, 263, new BasicMetaObject[] {LightTrigger.META, LightViewColumn.META});

        @Override
        public @NotNull BasicMetaObject<Db2View> getMetaObject() {return META;}
      }
    

      static final class LightMatView extends LightBaseRegularNamedElement implements Db2MatView {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }
      
        @Override
        public @Nullable Schema getParent() {
          return null;
        }
      
        @Override
        public @Nullable ModNamingFamily<Db2MatView> getParentFamily() {
          return null;
        }
      
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

      
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

      
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

      
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // The raw cast lets the single shared NullFamily instance stand in for every typed
          // family getter below, so these getters never allocate.
          return (ModFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      
        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

      
        @Override
        public @NotNull ModPositioningNamingFamily<Db2MatViewColumn> getColumns() {
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument identity is always the actual identity.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean actual) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, actual);
        }

        public @NotNull String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return Db2GeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean value) {
          Db2GeneratedModelUtil.setInvalid(this, value);
        }

        @Override
        public boolean isObfuscated() {
          return Db2GeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          Db2GeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          return Db2GeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          Db2GeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return Db2GeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> values) {
          Db2GeneratedModelUtil.setErrors(this, values);
        }

        public void setErrors(SourceError... values) {
          // Arrays.asList wraps the varargs array as a fixed-size list view rather than copying
          // it.
          setErrors(Arrays.asList(values));
        }

        @Override
        public boolean isTemporary() {
          return Db2GeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean value) {
          Db2GeneratedModelUtil.setTemporary(this, value);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Blank input is stored as null, so an empty comment equals the default and is never
          // exported.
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

        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        public boolean hasChildren() {
          // Always false, in line with getFamilies returning an empty list.
          return false;
        }

        /**
         * Index-aligned with _DEFAULTS below: COMMENT pairs with null, NAME with NO_NAME, the
         * three name flags with false, OUTDATED with false, SOURCE_TEXT_LENGTH with 0 and SYSTEM
         * with false. Both arrays must stay at eight entries in the same order.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightMatView.COMMENT, LightMatView.NAME, LightMatView.NAME_QUOTED, LightMatView.NAME_SCRIPTED, LightMatView.NAME_SURROGATE, LightMatView.OUTDATED, LightMatView.SOURCE_TEXT_LENGTH, LightMatView.SYSTEM};
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final long _INTERNAL = 7L;
        static final BasicMetaReference<Db2MatView, ?>[] _REFERENCES = null;

        /**
         * Writes only the values that differ from their defaults. Keys must match the ones read in
         * importProperties, and importProperties restores any missing key to the same default, so
         * export followed by import round-trips.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          // A null name and the NO_NAME placeholder are both treated as unset and left out.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          // Reads the field directly. setComment has already turned blank text into null, so only
          // a non-empty comment is written.
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = mySourceTextLength;
          // A length of 0 is the default and is omitted. A map without this key imports back as 0.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String exportedName = _properties.get("Name");
          String exportedNameSurrogate = _properties.get("NameSurrogate");
          String exportedNameScripted = _properties.get("NameScripted");
          String exportedNameQuoted = _properties.get("NameQuoted");
          String exportedComment = _properties.get("Comment");
          String exportedOutdated = _properties.get("Outdated");
          String exportedSourceTextLength = _properties.get("SourceTextLength");
          String exportedSystem = _properties.get("System");
          // A missing name becomes NO_NAME, matching the export rule that omits NO_NAME.
          setName(exportedName != null ? PropertyConverter.importString(exportedName) : ModelConsts.NO_NAME);
          setNameSurrogate(exportedNameSurrogate != null ? PropertyConverter.importBoolean(exportedNameSurrogate) : false);
          setNameScripted(exportedNameScripted != null ? PropertyConverter.importBoolean(exportedNameScripted) : false);
          setNameQuoted(exportedNameQuoted != null ? PropertyConverter.importBoolean(exportedNameQuoted) : false);
          // This goes through setComment, so an imported empty string ends up as null.
          setComment(exportedComment != null ? PropertyConverter.importString(exportedComment) : null);
          setOutdated(exportedOutdated != null ? PropertyConverter.importBoolean(exportedOutdated) : false);
          setSourceTextLength(exportedSourceTextLength != null ? PropertyConverter.importInt(exportedSourceTextLength) : 0);
          setSystem(exportedSystem != null ? PropertyConverter.importBoolean(exportedSystem) : false);
        }
      

        /**
         * A column of a materialized view with no link to its surroundings. Parent, parent family,
         * database and schema are all null, and it has no families or children, so callers must
         * handle those nulls.
         */
        static final class LightMatViewColumn extends BaseModel.LightBaseRegularNamedElement implements Db2MatViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind objectKind = ObjectKind.COLUMN;
            if (objectKind == null) $$$reportNull$$$0(0);
            return objectKind;
          }

          /**
           * Always null, even when the column belongs to a view in the model.
           */
          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<Db2MatViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          /**
           * Empty: a column holds no nested object kinds, in line with hasChildren returning
           * false.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> list = Collections.emptyList();
            if (list == null) $$$reportNull$$$0(1);
            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
            if (list == null) $$$reportNull$$$0(2);
            return list;
          }

          @Override
          @Nullable
          public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

          @Override
          @Nullable
          public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

          /**
           * Defaults to the form that includes surrogate parts, the same as identity(true).
           */
          @Override
          @NotNull
          public String identity() {
            String string = identity(true);
            if (string == null) $$$reportNull$$$0(3);
            return string;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> iterable = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
            if (iterable == null) $$$reportNull$$$0(4);
            return iterable;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String string = Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            if (string == null) $$$reportNull$$$0(5);
            return string;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String string = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (string == null) $$$reportNull$$$0(6);
            return string;
          }

          @NotNull
          public String getDisplayName() {
            String string = Db2GeneratedModelUtil.getDisplayName(this);
            if (string == null) $$$reportNull$$$0(7);
            return string;
          }

          @Override
          @Nullable
          public String getDefaultExpression() { return Db2GeneratedModelUtil.getDefaultExpression(this); }

          @Override
          public void setDefaultExpression(@Nullable String value) { Db2GeneratedModelUtil.setDefaultExpression(this, value); }
          @Override
          public boolean isComputed() { return Db2GeneratedModelUtil.isComputed(this); }

          @Override
          public void setComputed(boolean value) { Db2GeneratedModelUtil.setComputed(this, value); }

          @Override
          public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          /**
           * Stored as a short. importShort reads the exported value back, and 0 means no position.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short _position) { myPosition = _position; }
          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() { return myComment; }

          /**
           * StringUtil.nullize turns an empty string into null, so getComment returns either null
           * or a non-empty string.
           */
          @Override
          public void setComment(@Nullable String _comment) { myComment = StringUtil.nullize(_comment); }
          /**
           * Starts at NO_DATA_TYPE rather than null, so getDataType never returns null.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            DataType dataType = myDataType;
            if (dataType == null) $$$reportNull$$$0(8);
            return dataType;
          }

          @Override
          public void setDataType(@NotNull DataType _dataType) {
            if (_dataType == null) $$$reportNull$$$0(9);
            myDataType = _dataType;
          }
          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean _notNull) { myNotNull = _notNull; }

          public boolean hasChildren() { return false; }

          /**
           * Writes only the properties that differ from their defaults. The skipped values are
           * exactly the fallbacks in importProperties, so exporting and then importing gives the
           * same state. For example, position 3, name "ID" and NotNull true produce just the
           * Position, Name and NotNull entries.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> out) {
            if (out == null) $$$reportNull$$$0(10);
            // Position 0 is the default and is never written, so it cannot be told apart from an
            // unset position.
            if (myPosition != 0) out.accept("Position", PropertyConverter.export(myPosition));
            String n = getName();
            // A null name and ModelConsts.NO_NAME are both left out; importing then restores
            // NO_NAME.
            if (n != null && !eq(n, ModelConsts.NO_NAME)) out.accept("Name", PropertyConverter.export(n));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) out.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) out.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) out.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            // setComment stores an empty comment as null, so an empty comment is never exported.
            if (myComment != null) out.accept("Comment", PropertyConverter.export(myComment));
            boolean _outdated = isOutdated();
            if (_outdated) out.accept("Outdated", PropertyConverter.export(_outdated));
            // NO_DATA_TYPE is the default and is omitted; importProperties puts it back when the
            // key is missing.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) out.accept("DataType", PropertyConverter.export(myDataType));
            if (myNotNull) out.accept("NotNull", PropertyConverter.export(myNotNull));
          }

          /**
           * Replaces the state rather than merging into it. Every property is set, and a missing
           * key resets it to its default. For example, a map holding only "Name" = "ID" leaves
           * position 0, comment null, data type NO_DATA_TYPE and every flag false.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(11);
            // All keys are read before any setter runs, so what a setter does cannot change which
            // values get imported.
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // setDataType rejects null, so the NO_DATA_TYPE fallback is required for a map that
            // has no DataType key.
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Matched to _DEFAULTS by index. The list is alphabetical, not in the order
           * exportProperties writes, so reorder both arrays together or each property gets another
           * one's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};

          /**
           * Defaults by index of _PROPERTIES: COMMENT null, DATA_TYPE NO_DATA_TYPE, NAME NO_NAME,
           * NAME_QUOTED to OUTDATED false, and POSITION (short)0. These are the same values
           * exportProperties skips and importProperties falls back to, so a change here must be
           * made in all three places.
           */
          static final Object[] _DEFAULTS = new Object[] {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};

          static final long _INTERNAL = 3L;

          static final BasicMetaReference<Db2MatViewColumn, ?>[] _REFERENCES = null;

          /**
           * Metadata for this column kind. It ties the class, the constructor used to create
           * instances, the property and default arrays and the _INTERNAL flags together. It has no
           * child metadata.
           */
          static BasicMetaObject<Db2MatViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
                                                                              Db2MatViewColumn.class,
                                                                              LightMatViewColumn::new,
                                                                              (BasicMetaProperty[])_PROPERTIES,
                                                                              (BasicMetaReference[])_REFERENCES,
                                                                              _DEFAULTS,
                                                                              _INTERNAL,
                                                                              (BasicMetaObject[])null);

          @Override
          @NotNull
          public BasicMetaObject<Db2MatViewColumn> getMetaObject() {
            BasicMetaObject<Db2MatViewColumn> basicMetaObject = META;
            if (basicMetaObject == null) $$$reportNull$$$0(12);
            return basicMetaObject;
          }
          /**
           * Turns a check code into an exception. Codes 9 to 11 are arguments and raise
           * IllegalArgumentException naming the parameter, class and method. The rest are return
           * values and raise IllegalStateException naming the class and method. Each call site
           * needs its own code with a matching case.
           */
          private static void $$$reportNull$$$0(int value) {
            Object[] args = new Object[3];
            String string;
            switch (value) {
              case 0 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getKind";
              }
              case 1 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getFamilyKinds";
              }
              case 2 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getFamilies";
              }
              // Both identity overloads report under one name, code 3 from identity() and code 6
              // from identity(boolean).
              case 3, 6 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "identity";
              }
              case 4 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getPredecessors";
              }
              case 5 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "calculateDisplayOrder";
              }
              case 7 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getDisplayName";
              }
              case 8 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getDataType";
              }
              case 9 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "dataType";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 10 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "consumer";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 11 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "_properties";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 12 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getMetaObject";
              }
              default -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getKind";
              }
            }
            // Only argument codes have a third format slot. For return codes args[2] stays null
            // and the two-slot message never uses it.
            switch (value) {
              case 9 -> {
                args[2] = "setDataType";
              }
              case 10 -> {
                args[2] = "exportProperties";
              }
              case 11 -> {
                args[2] = "importProperties";
              }
              default -> {

              }
            }
            String string1 = String.format(string, args);
            // The method always throws, so a check that calls it never goes on to return null.
            throw switch (value) {
              case 9, 10, 11 -> new IllegalArgumentException(string1);
              default -> new IllegalStateException(string1);
            };
          }
        }

        /**
         * The view's metadata lists column metadata as its only child kind, so columns are the
         * only nested objects a view can hold.
         */
        static BasicMetaObject<Db2MatView> META = new BasicMetaObject(ObjectKind.MAT_VIEW,
                                                                      Db2MatView.class,
                                                                      LightMatView::new,
                                                                      (BasicMetaProperty[])LightMatView._PROPERTIES,
                                                                      (BasicMetaReference[])LightMatView._REFERENCES,
                                                                      LightMatView._DEFAULTS,
                                                                      7L,
                                                                      new BasicMetaObject[] {LightMatViewColumn.META});

        @Override
        @NotNull
        public BasicMetaObject<Db2MatView> getMetaObject() {
          BasicMetaObject<Db2MatView> basicMetaObject = META;
          if (basicMetaObject == null) $$$reportNull$$$0(17);
          return basicMetaObject;
        }
        /**
         * Same scheme as in LightMatViewColumn, but with this class's own numbering. Codes 14 to
         * 16 are argument checks that raise IllegalArgumentException, and all other codes raise
         * IllegalStateException.
         */
        private static void $$$reportNull$$$0(int value) {
          Object[] args = new Object[3];
          String string;
          switch (value) {
            case 13 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getErrors";
            }
            case 14 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "errors";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 15 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "consumer";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 16 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "_properties";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 17 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getMetaObject";
            }
            case 3 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getIndices";
            }
            case 4 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKeys";
            }
            case 5 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getForeignKeys";
            }
            case 6 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getChecks";
            }
            case 7 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getColumns";
            }
            case 1 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getFamilyKinds";
            }
            case 8, 11 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "identity";
            }
            case 9 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getPredecessors";
            }
            case 10 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "calculateDisplayOrder";
            }
            case 12 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getDisplayName";
            }
            case 2 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getFamilies";
            }
            case 0 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKind";
            }
            default -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKind";
            }
          }
          switch (value) {
            case 14 -> {
              args[2] = "setErrors";
            }
            case 15 -> {
              args[2] = "exportProperties";
            }
            case 16 -> {
              args[2] = "importProperties";
            }
            default -> {

            }
          }
          String string1 = String.format(string, args);
          throw switch (value) {
            case 14, 15, 16 -> new IllegalArgumentException(string1);
            default -> new IllegalStateException(string1);
          };
        }
      }
    

      /**
       * A module reported with ObjectKind.PACKAGE. Like the column, it has no parent, parent
       * family, database or schema.
       */
      static final class LightModule extends BaseModel.LightBaseRegularNamedElement implements Db2Module {
        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind objectKind = ObjectKind.PACKAGE;
          if (objectKind == null) $$$reportNull$$$0(0);
          return objectKind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Module> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        /**
         * Declares four child kinds, but getFamilies is empty and every family getter returns
         * NullFamily.INSTANCE, so no children of those kinds are held here.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.EXCEPTION);
          if (list == null) $$$reportNull$$$0(1);
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) $$$reportNull$$$0(2);
          return list;
        }

        /**
         * One shared NullFamily.INSTANCE serves every family. The raw cast lets that single
         * instance stand for each element type.
         */
        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleDefType> getDefTypes() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(3);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleVariable> getVariables() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(4);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleRoutine> getRoutines() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(5);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2Condition> getConditions() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(6);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @Nullable
        public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

        @Override
        @Nullable
        public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

        @Override
        @NotNull
        public String identity() {
          String string = identity(true);
          if (string == null) $$$reportNull$$$0(7);
          return string;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> iterable = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (iterable == null) $$$reportNull$$$0(8);
          return iterable;
        }

        /**
         * Decided by Db2GeneratedModelUtil; this class keeps no flag of its own for it.
         */
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String string = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (string == null) $$$reportNull$$$0(9);
          return string;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String string = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (string == null) $$$reportNull$$$0(10);
          return string;
        }

        @NotNull
        public String getDisplayName() {
          String string = Db2GeneratedModelUtil.getDisplayName(this);
          if (string == null) $$$reportNull$$$0(11);
          return string;
        }

        @Override
        public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
        /**
         * Starts at Long.MIN_VALUE instead of 0, so an id of 0 set later can be told apart from
         * the initial value.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() { return myObjectId; }

        @Override
        public void setObjectId(long _objectId) { myObjectId = _objectId; }
        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() { return myComment; }

        /**
         * An empty string is stored as null, the same as for the column comment.
         */
        @Override
        public void setComment(@Nullable String _comment) { myComment = StringUtil.nullize(_comment); }
      
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only properties that differ from their defaults. importProperties maps every
         * missing key back to that same default, so export followed by import restores the
         * element.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          long objectId = myObjectId;
          if (objectId != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }

          String name = getName();
          // The NO_NAME placeholder is never written; on import a missing "Name" becomes NO_NAME
          // again.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }

          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }

          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }

          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }

          String comment = myComment;
          if (comment != null) {
            _consumer.accept("Comment", PropertyConverter.export(comment));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }

        /**
         * Every property is set, not just the keys present, so importing onto a used element
         * resets anything absent from the map. For example, a map with only "Name" clears a stored
         * comment to null and the object id to Long.MIN_VALUE.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _objectId = _properties.get("ObjectId");
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          // The fallback values here must match the defaults skipped in exportProperties and
          // listed in _DEFAULTS, or a default value would not round-trip.
          setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }

        /**
         * Sorted by property name; the default at the same index in _DEFAULTS belongs to each
         * entry (COMMENT → null, OBJECT_ID → Long.MIN_VALUE).
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OBJECT_ID,
          OUTDATED
        };

        static final Object[] _DEFAULTS = {
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false
        };

        static final long _INTERNAL = 3L;

        static final BasicMetaReference<Db2Module,?>[] _REFERENCES = null;

        /**
         * Light element for a type defined in a module. It holds its own property values but no
         * links into the model tree.
         */
        static final class LightModuleDefType extends LightBaseRegularNamedElement implements Db2ModuleDefType {
          @NotNull @Override
          public ObjectKind getKind() {
            return ObjectKind.OBJECT_TYPE;
          }

          /**
           * Always null, as are getDatabase and getSchema below. This element holds no link to its
           * containing module, database or schema, so callers must handle null.
           */
          @Nullable @Override
          public Module getParent() {
            return null;
          }

          @Nullable @Override
          public ModNamingIdentifyingFamily<Db2ModuleDefType> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() {
            // Declares attributes as the only child kind, matching the child meta object
            // registered in META. getFamilies still returns an empty list because no family
            // instance is held.
            return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
          }

          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          // a light element keeps no attribute children, so the shared empty family stands in
          @NotNull @Override
          public ModPositioningNamingFamily<Db2DefTypeAttribute> getAttributes() {
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Nullable @Override
          public String getRealName() {
            return Db2GeneratedModelUtil.getRealName(this);
          }

          @Nullable @Override
          public String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName(this);
          }

          @NotNull @Override
          public String identity() {
            return identity(true);
          }

          @NotNull @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors(this);
          }

          @NotNull @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Nullable @Override
          public String getComment() {
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Always false: no child elements are held, even though attributes are a declared child
           * kind.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Same sentinel as in the module: Long.MIN_VALUE means "unset" and is never exported.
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

          @Nullable private Db2DataTypeSubKind mySubKind = null;

          @Nullable @Override
          public Db2DataTypeSubKind getSubKind() {
            return mySubKind;
          }

          @Override
          public void setSubKind(@Nullable Db2DataTypeSubKind subKind) {
            mySubKind = subKind;
          }

          private boolean myInstantiable = false;

          @Override
          public boolean isInstantiable() {
            return myInstantiable;
          }

          @Override
          public void setInstantiable(boolean instantiable) {
            myInstantiable = instantiable;
          }

          private boolean myFinal = false;

          @Override
          public boolean isFinal() {
            return myFinal;
          }

          @Override
          public void setFinal(boolean finnal) {
            myFinal = finnal;
          }

          private boolean myWithFunctionAccess = false;

          @Override
          public boolean isWithFunctionAccess() {
            return myWithFunctionAccess;
          }

          @Override
          public void setWithFunctionAccess(boolean withFunctionAccess) {
            myWithFunctionAccess = withFunctionAccess;
          }

          /**
           * NO_DATA_TYPE stands for "no type" and keeps the field non-null. Export skips it, and
           * import restores it when the key is missing.
           */
          @NotNull private DataType mySourceType = ModelConsts.NO_DATA_TYPE;

          @NotNull @Override
          public DataType getSourceType() {
            return mySourceType;
          }

          @Override
          public void setSourceType(@NotNull DataType sourceType) {
            mySourceType = sourceType;
          }

          /**
           * 0 is the default and is not exported. A length of 5 is written as "ArrayLength" = "5",
           * and a map without the key imports as 0.
           */
          private int myArrayLength = 0;

          @Override
          public int getArrayLength() {
            return myArrayLength;
          }

          @Override
          public void setArrayLength(int arrayLength) {
            myArrayLength = arrayLength;
          }

          @NotNull private DataType myArrayIndexType = ModelConsts.NO_DATA_TYPE;

          @NotNull @Override
          public DataType getArrayIndexType() {
            return myArrayIndexType;
          }

          @Override
          public void setArrayIndexType(@NotNull DataType arrayIndexType) {
            myArrayIndexType = arrayIndexType;
          }

          @Nullable private String mySuperSchemaName = null;

          @Nullable @Override
          public String getSuperSchemaName() {
            return mySuperSchemaName;
          }

          @Override
          public void setSuperSchemaName(@Nullable String superSchemaName) {
            // An empty name is stored as null, so "" and null export the same way (the key is left
            // out) and import back as null.
            mySuperSchemaName = superSchemaName == null || superSchemaName.isEmpty() ? null : superSchemaName;
          }

          @Nullable private String mySuperObjectName = null;

          @Nullable @Override
          public String getSuperObjectName() {
            return mySuperObjectName;
          }

          @Override
          public void setSuperObjectName(@Nullable String superObjectName) {
            // As with the super schema name, an empty string collapses to null.
            mySuperObjectName = superObjectName == null || superObjectName.isEmpty() ? null : superObjectName;
          }

          private boolean myPublished = false;

          @Override
          public boolean isPublished() {
            return myPublished;
          }

          @Override
          public void setPublished(boolean published) {
            myPublished = published;
          }

          /**
           * Same rule as the module's export: only non-default values are written, and each uses
           * the key that importProperties reads back.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            String name = getName();
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            // Only a non-null sub kind is written. Import turns it back into an enum value through
            // the dialect's own converter, not the generic one.
            Db2DataTypeSubKind subKind = mySubKind;
            if (subKind != null) {
              _consumer.accept("SubKind", PropertyConverter.export(subKind));
            }

            boolean instantiable = myInstantiable;
            if (instantiable) {
              _consumer.accept("Instantiable", PropertyConverter.export(instantiable));
            }

            boolean finnal = myFinal;
            if (finnal) {
              _consumer.accept("Final", PropertyConverter.export(finnal));
            }

            boolean withFunctionAccess = myWithFunctionAccess;
            if (withFunctionAccess) {
              _consumer.accept("WithFunctionAccess", PropertyConverter.export(withFunctionAccess));
            }

            DataType sourceType = mySourceType;
            // The null check is defensive: the setter and initializer keep this non-null, and the
            // NO_DATA_TYPE placeholder is what actually gets skipped.
            if (sourceType != null && !Db2ImplModel.eq(sourceType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("SourceType", PropertyConverter.export(sourceType));
            }

            int arrayLength = myArrayLength;
            if (arrayLength != 0) {
              _consumer.accept("ArrayLength", PropertyConverter.export(arrayLength));
            }

            DataType arrayIndexType = myArrayIndexType;
            if (arrayIndexType != null && !Db2ImplModel.eq(arrayIndexType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("ArrayIndexType", PropertyConverter.export(arrayIndexType));
            }

            String superSchemaName = mySuperSchemaName;
            if (superSchemaName != null) {
              _consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName));
            }

            String superObjectName = mySuperObjectName;
            if (superObjectName != null) {
              _consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName));
            }

            boolean published = myPublished;
            if (published) {
              _consumer.accept("Published", PropertyConverter.export(published));
            }
          }

          /**
           * Like the module's import, this sets all sixteen properties, so keys missing from the
           * map reset fields to their defaults instead of leaving them as they were.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _objectId = _properties.get("ObjectId");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _subKind = _properties.get("SubKind");
            String _instantiable = _properties.get("Instantiable");
            String _finnal = _properties.get("Final");
            String _withFunctionAccess = _properties.get("WithFunctionAccess");
            String _sourceType = _properties.get("SourceType");
            String _arrayLength = _properties.get("ArrayLength");
            String _arrayIndexType = _properties.get("ArrayIndexType");
            String _superSchemaName = _properties.get("SuperSchemaName");
            String _superObjectName = _properties.get("SuperObjectName");
            String _published = _properties.get("Published");
            setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // The sub kind uses Db2PropertyConverter because it is a dialect enum; every other
            // value goes through the shared PropertyConverter.
            setSubKind(_subKind != null ? Db2PropertyConverter.importDb2DataTypeSubKind(_subKind) : null);
            setInstantiable(_instantiable != null ? PropertyConverter.importBoolean(_instantiable) : false);
            setFinal(_finnal != null ? PropertyConverter.importBoolean(_finnal) : false);
            setWithFunctionAccess(_withFunctionAccess != null ? PropertyConverter.importBoolean(_withFunctionAccess) : false);
            // A missing type becomes NO_DATA_TYPE, never null, keeping the @NotNull contract of
            // setSourceType.
            setSourceType(_sourceType != null ? PropertyConverter.importDataType(_sourceType) : ModelConsts.NO_DATA_TYPE);
            setArrayLength(_arrayLength != null ? PropertyConverter.importInt(_arrayLength) : 0);
            setArrayIndexType(_arrayIndexType != null ? PropertyConverter.importDataType(_arrayIndexType) : ModelConsts.NO_DATA_TYPE);
            setSuperSchemaName(_superSchemaName != null ? PropertyConverter.importString(_superSchemaName) : null);
            setSuperObjectName(_superObjectName != null ? PropertyConverter.importString(_superObjectName) : null);
            setPublished(_published != null ? PropertyConverter.importBoolean(_published) : false);
          }

          /**
           * Sorted by property name and index-aligned with _DEFAULTS below. For example,
           * ARRAY_LENGTH at index 1 pairs with 0, and OBJECT_ID at index 8 pairs with
           * Long.MIN_VALUE.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            ARRAY_INDEX_TYPE,
            ARRAY_LENGTH,
            FINAL,
            INSTANTIABLE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            PUBLISHED,
            SOURCE_TYPE,
            SUB_KIND,
            SUPER_OBJECT_NAME,
            SUPER_SCHEMA_NAME,
            WITH_FUNCTION_ACCESS
          };

          /**
           * Each value must equal the fallback used in importProperties and the value skipped in
           * exportProperties for the same property.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            0,
            false,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            false,
            ModelConsts.NO_DATA_TYPE,
            null,
            null,
            null,
            false
          };

          static final long _INTERNAL = 192L;

          static final BasicMetaReference<Db2ModuleDefType,?>[] _REFERENCES = null;

          static final class LightDefTypeAttribute extends LightDefTypeAttributeBase implements Db2DefTypeAttribute {
            @NotNull
            @Override
            public BasicMetaObject<Db2DefTypeAttribute> getMetaObject() {
              return META;
            }

            /**
             * Meta object for attributes of a module-defined type. It is the only child meta
             * object registered under the type's META.
             */
            static BasicMetaObject<Db2DefTypeAttribute> META = new BasicMetaObject<>(ObjectKind.OBJECT_ATTRIBUTE,
                                                                                     Db2DefTypeAttribute.class,
                                                                                     LightDefTypeAttribute::new,
                                                                                     LightDefTypeAttribute._PROPERTIES,
                                                                                     LightDefTypeAttribute._REFERENCES,
                                                                                     LightDefTypeAttribute._DEFAULTS,
                                                                                     3L,
                                                                                     null);
          }

          @NotNull
          @Override
          public BasicMetaObject<Db2ModuleDefType> getMetaObject() {
            return META;
          }

          /**
           * The child meta object array lists the attribute meta object, matching the single kind
           * reported by getFamilyKinds.
           */
          static BasicMetaObject<Db2ModuleDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE,
                                                                                Db2ModuleDefType.class,
                                                                                LightModuleDefType::new,
                                                                                LightModuleDefType._PROPERTIES,
                                                                                LightModuleDefType._REFERENCES,
                                                                                LightModuleDefType._DEFAULTS,
                                                                                LightModuleDefType._INTERNAL,
                                                                                new BasicMetaObject[] {LightDefTypeAttribute.META});
        }
      

        static final class LightModuleVariable extends LightBaseRegularNamedElement implements Db2ModuleVariable {

          static final long _INTERNAL = 12L;
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightModuleVariable.DATA_TYPE,
          LightModuleVariable.DEFAULT_EXPRESSION,
          LightModuleVariable.NAME,
          LightModuleVariable.NAME_QUOTED,
          LightModuleVariable.NAME_SCRIPTED,
          LightModuleVariable.NAME_SURROGATE,
          LightModuleVariable.OBJECT_ID,
          LightModuleVariable.OUTDATED,
          LightModuleVariable.PUBLISHED,
          LightModuleVariable.READ_ONLY};
          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, so both
           * arrays must keep the same length and order. Here that is 10 and 10, with DATA_TYPE
           * defaulting to NO_DATA_TYPE and OBJECT_ID to Long.MIN_VALUE.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            false,
            false
          };
          static final BasicMetaReference<Db2ModuleVariable, ?>[] _REFERENCES = null;
          /**
           * Static fields initialize in textual order, so _PROPERTIES, _REFERENCES and _DEFAULTS
           * must stay declared above this line; moved below it, they would reach the meta object
           * as null.
           */
          static BasicMetaObject<Db2ModuleVariable> META = new BasicMetaObject(
            ObjectKind.VARIABLE,
            Db2ModuleVariable.class,
            LightModuleVariable::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject[]) null
          );
          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.VARIABLE; }
          /**
           * A light element is not attached to a module, so the parent, parent family, database
           * and schema accessors all return null and callers must allow for that.
           */
          @Override
          public @Nullable Module getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2ModuleVariable> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() {
            return null;
          }
          /**
           * Variables have no child families. This agrees with hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Override
          public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override
          public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override
          public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Raw JBIterable is returned as-is, without copying or filtering.
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }
          @Override
          public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }
          @Override
          public boolean isNotNull() { return Db2GeneratedModelUtil.isNotNull(this); }
          @Override
          public void setNotNull(boolean notNull) { Db2GeneratedModelUtil.setNotNull(this, notNull); }
          @Override
          public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          /**
           * These field initializers repeat the matching _DEFAULTS entries and must change
           * together with them, or a new element and an imported empty map would disagree.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() { return myObjectId; }
          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @Override
          public @NotNull DataType getDataType() { return myDataType; }
          @Override
          public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }
          private boolean myReadOnly = false;
          @Override
          public boolean isReadOnly() { return myReadOnly; }
          @Override
          public void setReadOnly(boolean readOnly) { myReadOnly = readOnly; }
          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() { return myDefaultExpression; }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // empty expressions are stored as null
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          private boolean myPublished = false;
          @Override
          public boolean isPublished() { return myPublished; }
          @Override
          public void setPublished(boolean published) { myPublished = published; }

          public boolean hasChildren() { return false; }

          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            final String objectId0 = _properties.get("ObjectId");
            final String name0 = _properties.get("Name");
            final String nameSurrogate0 = _properties.get("NameSurrogate");
            final String nameScripted0 = _properties.get("NameScripted");
            final String nameQuoted0 = _properties.get("NameQuoted");
            final String outdated0 = _properties.get("Outdated");
            final String dataType0 = _properties.get("DataType");
            final String readOnly0 = _properties.get("ReadOnly");
            final String defaultExpression0 = _properties.get("DefaultExpression");
            final String published0 = _properties.get("Published");
            // A key missing from the map resets its property to the default rather than leaving
            // the old value, so importing an empty map returns every property to its default.
            setObjectId(objectId0 != null ? PropertyConverter.importLong(objectId0) : Long.MIN_VALUE);
            setName(name0 != null ? PropertyConverter.importString(name0) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate0 != null ? PropertyConverter.importBoolean(nameSurrogate0) : false);
            setNameScripted(nameScripted0 != null ? PropertyConverter.importBoolean(nameScripted0) : false);
            setNameQuoted(nameQuoted0 != null ? PropertyConverter.importBoolean(nameQuoted0) : false);
            setOutdated(outdated0 != null ? PropertyConverter.importBoolean(outdated0) : false);
            setDataType(dataType0 != null ? PropertyConverter.importDataType(dataType0) : ModelConsts.NO_DATA_TYPE);
            setReadOnly(readOnly0 != null ? PropertyConverter.importBoolean(readOnly0) : false);
            // Passing the value through setDefaultExpression applies its null-for-empty rule to
            // imported text as well.
            setDefaultExpression(defaultExpression0 != null ? PropertyConverter.importString(defaultExpression0) : null);
            setPublished(published0 != null ? PropertyConverter.importBoolean(published0) : false);
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from their defaults are written. Together with import's
            // fallback to defaults, an export followed by an import restores the same state with
            // fewer keys.
            final long objectId0 = myObjectId;
            // Long.MIN_VALUE marks an unset id. A real id with that value would not be exported
            // and would come back as unset.
            if (objectId0 != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId0));
            final String name0 = getName();
            // A null name and NO_NAME are both treated as default and omitted, and import turns
            // either into NO_NAME.
            if (name0 != null && !eq(name0, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name0));
            final boolean nameSurrogate0 = isNameSurrogate();
            if (nameSurrogate0) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate0));
            final boolean nameScripted0 = isNameScripted();
            if (nameScripted0) consumer.accept("NameScripted", PropertyConverter.export(nameScripted0));
            final boolean nameQuoted0 = isNameQuoted();
            if (nameQuoted0) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted0));
            final boolean outdated0 = isOutdated();
            if (outdated0) consumer.accept("Outdated", PropertyConverter.export(outdated0));
            final DataType dataType0 = myDataType;
            if (dataType0 != null && !eq(dataType0, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType0));
            final boolean readOnly0 = myReadOnly;
            if (readOnly0) consumer.accept("ReadOnly", PropertyConverter.export(readOnly0));
            final String defaultExpression0 = myDefaultExpression;
            // The setter turns an empty expression into null, so an empty string is never
            // exported. An imported empty value comes back as null.
            if (defaultExpression0 != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression0));
            final boolean published0 = myPublished;
            if (published0) consumer.accept("Published", PropertyConverter.export(published0));
          }

          @Override
          public @NotNull BasicMetaObject<Db2ModuleVariable> getMetaObject() { return META; }

        }

        static final class LightModuleRoutine extends LightBaseRegularNamedElement implements Db2ModuleRoutine {

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
          @Override
          public @Nullable Module getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2ModuleRoutine> getParentFamily() {
            return null;
          }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() {
            return null;
          }
          /**
           * ARGUMENT is declared as a child kind, yet getFamilies returns an empty list and
           * getArguments returns the shared null family, so no arguments are ever reachable here.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.ARGUMENT); }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          // a light routine keeps no arguments
          @Override
          public @NotNull ModPositioningNamingFamily<Db2Argument> getArguments() {
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }
          @Override
          public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override
          public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @Override
          public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }
          @Override
          public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          /**
           * The cast to BasicOverloadable makes Java pick the overloadable variant of
           * calculateDisplayOrder for routines, whereas variables use the BasicElement one.
           */
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity(this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }
          @Override
          public boolean isInvalid() { return Db2GeneratedModelUtil.isInvalid(this); }
          @Override
          public void setInvalid(boolean invalid) { Db2GeneratedModelUtil.setInvalid(this, invalid); }
          @Override
          public boolean isObfuscated() { return Db2GeneratedModelUtil.isObfuscated(this); }
          @Override
          public void setObfuscated(boolean obfuscated) { Db2GeneratedModelUtil.setObfuscated(this, obfuscated); }
          @Override
          public boolean isWithDebugInfo() { return Db2GeneratedModelUtil.isWithDebugInfo(this); }

        
          /**
           * Long.MIN_VALUE means no object id is known. exportProperties skips it, and
           * importProperties restores it when "ObjectId" is absent. A real id equal to
           * Long.MIN_VALUE therefore cannot survive a round trip.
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

          /**
           * Zero means unset. It is not exported, so an explicit length of 0 and a missing one
           * read back the same.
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

          @NotNull
          private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            var myRoutineKind = this.myRoutineKind;
            if (myRoutineKind == null) {
              $$$reportNull$$$0(11);
            }
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            if (routineKind == null) {
              $$$reportNull$$$0(12);
            }
            myRoutineKind = routineKind;
          }

          @Nullable
          private String mySpecificName = null;

          @Override
          @Nullable
          public String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // Empty text is stored as null, so "" is never exported and reads back as null.
            mySpecificName = StringUtil.nullize(specificName);
          }

          /**
           * Debug info is kept through Db2GeneratedModelUtil rather than in a field of this class.
           * exportProperties does not write it, and importProperties leaves it unchanged.
           */
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          /**
           * Errors are held by Db2GeneratedModelUtil, not by this class. Like debug info, they
           * take no part in export or import.
           */
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            var errors = Db2GeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(9);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(10);
            }
            Db2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience. Arrays.asList wraps the given array as a fixed-size list, so
           * later writes to that array show through the list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          private boolean myExternal = false;

          @Override
          public boolean isExternal() {
            return myExternal;
          }

          @Override
          public void setExternal(boolean external) {
            myExternal = external;
          }

          @Nullable
          private String myLanguage = null;

          @Override
          @Nullable
          public String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            // Like the other string setters here, this turns an empty language into null.
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * Zero is the default and is not exported. An explicit 0 cannot be told apart from an
           * absent value.
           */
          private int myDynamicResultSets = 0;

          @Override
          public int getDynamicResultSets() {
            return myDynamicResultSets;
          }

          @Override
          public void setDynamicResultSets(int dynamicResultSets) {
            myDynamicResultSets = dynamicResultSets;
          }

          @Nullable
          private Db2RoutineSqlAccess mySqlAccess = null;

          @Override
          @Nullable
          public Db2RoutineSqlAccess getSqlAccess() {
            return mySqlAccess;
          }

          @Override
          public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
            mySqlAccess = sqlAccess;
          }

          private boolean myDeterministic = false;

          @Override
          public boolean isDeterministic() {
            return myDeterministic;
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            myDeterministic = deterministic;
          }

          @Nullable
          private Db2NullInputAction myNullInputAction = null;

          @Override
          @Nullable
          public Db2NullInputAction getNullInputAction() {
            return myNullInputAction;
          }

          @Override
          public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
            myNullInputAction = nullInputAction;
          }

          private boolean myFenced = false;

          @Override
          public boolean isFenced() {
            return myFenced;
          }

          @Override
          public void setFenced(boolean fenced) {
            myFenced = fenced;
          }

          private boolean myThreadSafe = false;

          @Override
          public boolean isThreadSafe() {
            return myThreadSafe;
          }

          @Override
          public void setThreadSafe(boolean threadSafe) {
            myThreadSafe = threadSafe;
          }

          /**
           * This is the only field that defaults to true. So "ExternalAction" is exported only
           * when it is false, and an absent key imports as true.
           */
          private boolean myExternalAction = true;

          @Override
          public boolean isExternalAction() {
            return myExternalAction;
          }

          @Override
          public void setExternalAction(boolean externalAction) {
            myExternalAction = externalAction;
          }

          @Nullable
          private Db2ParameterStyle myParameterStyle = null;

          @Override
          @Nullable
          public Db2ParameterStyle getParameterStyle() {
            return myParameterStyle;
          }

          @Override
          public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
            myParameterStyle = parameterStyle;
          }

          private boolean myWithDbInfo = false;

          @Override
          public boolean isWithDbInfo() {
            return myWithDbInfo;
          }

          @Override
          public void setWithDbInfo(boolean withDbInfo) {
            myWithDbInfo = withDbInfo;
          }

          @Nullable
          private Db2SavepointLevel mySavepointLevel = null;

          @Override
          @Nullable
          public Db2SavepointLevel getSavepointLevel() {
            return mySavepointLevel;
          }

          @Override
          public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
            mySavepointLevel = savepointLevel;
          }

          @Nullable
          private String myExternalName = null;

          @Override
          @Nullable
          public String getExternalName() {
            return myExternalName;
          }

          @Override
          public void setExternalName(@Nullable String externalName) {
            // Empty text becomes null here, the same as specific name and language.
            myExternalName = StringUtil.nullize(externalName);
          }

          @Nullable
          private Db2CommitOnReturnPolicy myCommitOnReturn = null;

          @Override
          @Nullable
          public Db2CommitOnReturnPolicy getCommitOnReturn() {
            return myCommitOnReturn;
          }

          @Override
          public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
            myCommitOnReturn = commitOnReturn;
          }

          @Nullable
          private Db2ProgramType myProgramType = null;

          @Override
          @Nullable
          public Db2ProgramType getProgramType() {
            return myProgramType;
          }

          @Override
          public void setProgramType(@Nullable Db2ProgramType programType) {
            myProgramType = programType;
          }

          /**
           * Zero is the default and is not exported.
           */
          private int myScratchpadSize = 0;

          @Override
          public int getScratchpadSize() {
            return myScratchpadSize;
          }

          @Override
          public void setScratchpadSize(int scratchpadSize) {
            myScratchpadSize = scratchpadSize;
          }

          private boolean myFinalCall = false;

          @Override
          public boolean isFinalCall() {
            return myFinalCall;
          }

          @Override
          public void setFinalCall(boolean finalCall) {
            myFinalCall = finalCall;
          }

          private boolean myAllowParallel = false;

          @Override
          public boolean isAllowParallel() {
            return myAllowParallel;
          }

          @Override
          public void setAllowParallel(boolean allowParallel) {
            myAllowParallel = allowParallel;
          }

          private boolean mySecured = false;

          @Override
          public boolean isSecured() {
            return mySecured;
          }

          @Override
          public void setSecured(boolean secured) {
            mySecured = secured;
          }

          private boolean myPublished = false;

          @Override
          public boolean isPublished() {
            return myPublished;
          }

          @Override
          public void setPublished(boolean published) {
            myPublished = published;
          }

          /**
           * A module routine is always a leaf in this model.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Property descriptors for this element, sorted alphabetically by constant name. The 30
           * entries match the 30 keys handled in exportProperties and importProperties. A new
           * property needs an entry here and in both methods.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            Db2ModuleRoutine.ALLOW_PARALLEL, Db2ModuleRoutine.AUTO_CREATED, Db2ModuleRoutine.COMMIT_ON_RETURN,
            Db2ModuleRoutine.DETERMINISTIC, Db2ModuleRoutine.DYNAMIC_RESULT_SETS, Db2ModuleRoutine.EXTERNAL,
            Db2ModuleRoutine.EXTERNAL_ACTION, Db2ModuleRoutine.EXTERNAL_NAME, Db2ModuleRoutine.FENCED,
            Db2ModuleRoutine.FINAL_CALL, Db2ModuleRoutine.LANGUAGE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
            Db2ModuleRoutine.NULL_INPUT_ACTION, Db2ModuleRoutine.OBJECT_ID, OUTDATED,
            Db2ModuleRoutine.PARAMETER_STYLE, Db2ModuleRoutine.PROGRAM_TYPE, Db2ModuleRoutine.PUBLISHED,
            Db2ModuleRoutine.ROUTINE_KIND, Db2ModuleRoutine.SAVEPOINT_LEVEL, Db2ModuleRoutine.SCRATCHPAD_SIZE,
            Db2ModuleRoutine.SECURED, Db2ModuleRoutine.SOURCE_TEXT_LENGTH, Db2ModuleRoutine.SPECIFIC_NAME,
            Db2ModuleRoutine.SQL_ACCESS, Db2ModuleRoutine.THREAD_SAFE, Db2ModuleRoutine.WITH_DB_INFO
          };

          /**
           * Writes only non-default values, as key/value strings, in a fixed order. Key spellings
           * must match the ones read in importProperties exactly, or a value is silently lost on
           * reload. For example, a routine with only fenced = true and externalAction = false
           * produces just "Fenced" and "ExternalAction", plus any name flags that are set.
           */
          @SuppressWarnings("DuplicatedCode")
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }

            var objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

            var name = getName();
            // A null name or the ModelConsts.NO_NAME placeholder is not written. importProperties
            // turns a missing "Name" back into NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

            var nameSurrogate = isNameSurrogate();
            // The name flags and the outdated flag come from inherited getters rather than fields
            // of this class. They are exported only when true.
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

            var nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

            var nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

            var outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

            var sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));

            var routineKind = myRoutineKind;
            // The null test is defensive. The field is initialised to NONE, and the setter takes
            // only non-null values.
            if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));

            var specificName = mySpecificName;
            if (specificName != null) consumer.accept("SpecificName", PropertyConverter.export(specificName));

            var autoCreated = myAutoCreated;
            if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));

            var external = myExternal;
            if (external) consumer.accept("External", PropertyConverter.export(external));

            var language = myLanguage;
            if (language != null) consumer.accept("Language", PropertyConverter.export(language));

            var dynamicResultSets = myDynamicResultSets;
            if (dynamicResultSets != 0) consumer.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));

            var sqlAccess = mySqlAccess;
            if (sqlAccess != null) consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));

            var deterministic = myDeterministic;
            if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));

            var nullInputAction = myNullInputAction;
            if (nullInputAction != null) consumer.accept("NullInputAction", PropertyConverter.export(nullInputAction));

            var fenced = myFenced;
            if (fenced) consumer.accept("Fenced", PropertyConverter.export(fenced));

            var threadSafe = myThreadSafe;
            if (threadSafe) consumer.accept("ThreadSafe", PropertyConverter.export(threadSafe));

            var externalAction = myExternalAction;
            // Inverted test: the default for this flag is true, so only false is written.
            if (!externalAction) consumer.accept("ExternalAction", PropertyConverter.export(externalAction));

            var parameterStyle = myParameterStyle;
            if (parameterStyle != null) consumer.accept("ParameterStyle", PropertyConverter.export(parameterStyle));

            var withDbInfo = myWithDbInfo;
            if (withDbInfo) consumer.accept("WithDbInfo", PropertyConverter.export(withDbInfo));

            var savepointLevel = mySavepointLevel;
            if (savepointLevel != null) consumer.accept("SavepointLevel", PropertyConverter.export(savepointLevel));

            var externalName = myExternalName;
            if (externalName != null) consumer.accept("ExternalName", PropertyConverter.export(externalName));

            var commitOnReturn = myCommitOnReturn;
            if (commitOnReturn != null) consumer.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));

            var programType = myProgramType;
            if (programType != null) consumer.accept("ProgramType", PropertyConverter.export(programType));

            var scratchpadSize = myScratchpadSize;
            if (scratchpadSize != 0) consumer.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));

            var finalCall = myFinalCall;
            if (finalCall) consumer.accept("FinalCall", PropertyConverter.export(finalCall));

            var allowParallel = myAllowParallel;
            if (allowParallel) consumer.accept("AllowParallel", PropertyConverter.export(allowParallel));

            var secured = mySecured;
            if (secured) consumer.accept("Secured", PropertyConverter.export(secured));

            var published = myPublished;
            if (published) consumer.accept("Published", PropertyConverter.export(published));
          }

          /**
           * Replaces every property, not just those present in the map. Any key that is missing
           * resets its property to the default, so this cannot be used for a partial update.
           * Values that are present are parsed by PropertyConverter or Db2PropertyConverter
           * according to their type.
           */
          @SuppressWarnings("DuplicatedCode")
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }

            // All values are read from the map before any setter runs.
            var objectId = _properties.get("ObjectId");
            var name = _properties.get("Name");
            var nameSurrogate = _properties.get("NameSurrogate");
            var nameScripted = _properties.get("NameScripted");
            var nameQuoted = _properties.get("NameQuoted");
            var outdated = _properties.get("Outdated");
            var sourceTextLength = _properties.get("SourceTextLength");
            var routineKind = _properties.get("RoutineKind");
            var specificName = _properties.get("SpecificName");
            var autoCreated = _properties.get("AutoCreated");
            var external = _properties.get("External");
            var language = _properties.get("Language");
            var dynamicResultSets = _properties.get("DynamicResultSets");
            var sqlAccess = _properties.get("SqlAccess");
            var deterministic = _properties.get("Deterministic");
            var nullInputAction = _properties.get("NullInputAction");
            var fenced = _properties.get("Fenced");
            var threadSafe = _properties.get("ThreadSafe");
            var externalAction = _properties.get("ExternalAction");
            var parameterStyle = _properties.get("ParameterStyle");
            var withDbInfo = _properties.get("WithDbInfo");
            var savepointLevel = _properties.get("SavepointLevel");
            var externalName = _properties.get("ExternalName");
            var commitOnReturn = _properties.get("CommitOnReturn");
            var programType = _properties.get("ProgramType");
            var scratchpadSize = _properties.get("ScratchpadSize");
            var finalCall = _properties.get("FinalCall");
            var allowParallel = _properties.get("AllowParallel");
            var secured = _properties.get("Secured");
            var published = _properties.get("Published");

            // Each fallback must equal the default that exportProperties skips. Otherwise a
            // property that was left out on export would load as a different value.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            // A missing name becomes the NO_NAME placeholder rather than null.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            // String values also go through the setter's nullize, so an empty string in the map
            // loads as null.
            setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
            setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            setExternal(external != null ? PropertyConverter.importBoolean(external) : false);
            setLanguage(language != null ? PropertyConverter.importString(language) : null);
            setDynamicResultSets(dynamicResultSets != null ? PropertyConverter.importInt(dynamicResultSets) : 0);
            setSqlAccess(sqlAccess != null ? Db2PropertyConverter.importDb2RoutineSqlAccess(sqlAccess) : null);
            setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
            setNullInputAction(nullInputAction != null ? Db2PropertyConverter.importDb2NullInputAction(nullInputAction) : null);
            setFenced(fenced != null ? PropertyConverter.importBoolean(fenced) : false);
            setThreadSafe(threadSafe != null ? PropertyConverter.importBoolean(threadSafe) : false);
            // Missing "ExternalAction" means true, matching the field initializer and the inverted
            // export test.
            setExternalAction(externalAction != null ? PropertyConverter.importBoolean(externalAction) : true);
            setParameterStyle(parameterStyle != null ? Db2PropertyConverter.importDb2ParameterStyle(parameterStyle) : null);
            setWithDbInfo(withDbInfo != null ? PropertyConverter.importBoolean(withDbInfo) : false);
            setSavepointLevel(savepointLevel != null ? Db2PropertyConverter.importDb2SavepointLevel(savepointLevel) : null);
            setExternalName(externalName != null ? PropertyConverter.importString(externalName) : null);
            setCommitOnReturn(commitOnReturn != null ? Db2PropertyConverter.importDb2CommitOnReturnPolicy(commitOnReturn) : null);
            setProgramType(programType != null ? Db2PropertyConverter.importDb2ProgramType(programType) : null);
            setScratchpadSize(scratchpadSize != null ? PropertyConverter.importInt(scratchpadSize) : 0);
            setFinalCall(finalCall != null ? PropertyConverter.importBoolean(finalCall) : false);
            setAllowParallel(allowParallel != null ? PropertyConverter.importBoolean(allowParallel) : false);
            setSecured(secured != null ? PropertyConverter.importBoolean(secured) : false);
            setPublished(published != null ? PropertyConverter.importBoolean(published) : false);
          }
        
          // meta-object
          static final Object[] _DEFAULTS = new Object[]
            {
              Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, 0, Boolean.FALSE, Boolean.TRUE, null, Boolean.FALSE, Boolean.FALSE,
              null, ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, Long.MIN_VALUE, Boolean.FALSE, null, null,
              Boolean.FALSE, DasRoutine.Kind.NONE, null, 0, Boolean.FALSE, 0, null, null,
              Boolean.FALSE, Boolean.FALSE
            };
          static final long _INTERNAL = 268447768L;
          static final BasicMetaReference<Db2ModuleRoutine, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements Db2Argument {
            @NotNull
            static BasicMetaObject<Db2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new,
              _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, null
            );
            @Override
            @NotNull
            public BasicMetaObject<Db2Argument> getMetaObject(){
              return META;
            }
          }
          @NotNull
          static BasicMetaObject<Db2ModuleRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, Db2ModuleRoutine.class, LightModuleRoutine::new,
            _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
            new BasicMetaObject[] {
              LightArgument.META,
            }
          );
          @Override
          @NotNull
          public BasicMetaObject<Db2ModuleRoutine> getMetaObject(){
            return META;
          }
        }
      

        /**
         * Condition declared inside a module, exposed with kind EXCEPTION. It keeps its own object
         * id, published flag and SQLSTATE in fields; comment, names and the derived values come
         * from the base class and Db2GeneratedModelUtil.
         */
        static final class LightCondition extends LightBaseRegularNamedElement implements Db2Condition {
          // data holders
          private long myObjectId = Long.MIN_VALUE;
          private boolean myPublished = false;
          @Nullable
          private String mySqlState = null;

          @Override
          @NotNull
          public ObjectKind getKind(){
            return ObjectKind.EXCEPTION;
          }
          @Override
          @Nullable
          public Module getParent(){
            // This element keeps no parent link. getParent, getParentFamily, getDatabase and
            // getSchema all return null here, so callers cannot use them to walk up from a
            // condition.
            return null;
          }
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<Db2Condition> getParentFamily(){
            return null;
          }
          @Override
          public BasicDatabase getDatabase(){
            return null;
          }
          @Override
          public Db2Schema getSchema(){
            return null;
          }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds(){
            // A condition has no child families. This agrees with hasChildren returning false and
            // with the null child list in its META.
            return Collections.emptyList();
          }
          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies(){
            return Collections.emptyList();
          }
          @Override
          @Nullable
          public String getRealName(){
            return Db2GeneratedModelUtil.getRealName(this);
          }
          @Override
          @Nullable
          public String getNaturalName(){
            return Db2GeneratedModelUtil.getNaturalName(this);
          }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override
          @NotNull
          public String identity(){
            return identity(true);
          }
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors(){
            return Db2GeneratedModelUtil.getPredecessors(this);
          }
          @Override
          @NotNull
          public boolean isElementSurrogate(){
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }
          @NotNull
          public String calculateDisplayOrder(){
            return Db2GeneratedModelUtil.calculateDisplayOrder(this);
          }
          @NotNull
          public String identity(boolean including_surrogate){
            return Db2GeneratedModelUtil.identity(this, including_surrogate);
          }
          @NotNull
          public String getDisplayName(){
            return Db2GeneratedModelUtil.getDisplayName(this);
          }
          @Override
          @Nullable
          public String getComment(){
            return Db2GeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable String new_value){
            Db2GeneratedModelUtil.setComment(this, new_value);
          }
          @Override
          public boolean isAutoCreated(){
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }
          public boolean hasChildren(){
            return false;
          }
          @Override
          public long getObjectId(){
            return myObjectId;
          }
          @Override
          public void setObjectId(long new_value){
            myObjectId = new_value;
          }
          @Override
          public boolean isPublished(){
            return myPublished;
          }
          @Override
          public void setPublished(boolean new_value){
            myPublished = new_value;
          }
          @Override
          @Nullable
          public String getSqlState(){
            return mySqlState;
          }
          @Override
          public void setSqlState(@Nullable String new_value){
            // nullize turns "" into null, so an empty SQLSTATE and a missing one read back the
            // same, and neither is exported.
            mySqlState = StringUtil.nullize(new_value);
          }
          /**
           * Writes only properties that differ from their defaults, so a condition in its default
           * state exports nothing. importProperties maps every absent key back to the same
           * default, which keeps an export and import round trip lossless.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> sink){
            long object_id = myObjectId;
            // Long.MIN_VALUE is the "no id" sentinel, so an id that really equals Long.MIN_VALUE
            // is never written and reads back as unset.
            if(object_id != Long.MIN_VALUE)sink.accept("ObjectId", PropertyConverter.export(object_id));
            String name = getName();
            // A null name and NO_NAME are both left out; on import either one becomes NO_NAME.
            if(name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))sink.accept("Name", PropertyConverter.export(name));
            boolean name_surrogate = isNameSurrogate();
            if(name_surrogate)sink.accept("NameSurrogate", PropertyConverter.export(name_surrogate));
            boolean name_scripted = isNameScripted();
            if(name_scripted)sink.accept("NameScripted", PropertyConverter.export(name_scripted));
            boolean name_quoted = isNameQuoted();
            if(name_quoted)sink.accept("NameQuoted", PropertyConverter.export(name_quoted));
            boolean outdated = isOutdated();
            if(outdated)sink.accept("Outdated", PropertyConverter.export(outdated));
            boolean published = myPublished;
            if(published)sink.accept("Published", PropertyConverter.export(published));
            String sql_state = mySqlState;
            // setSqlState never stores an empty string, so this check also drops blank SQLSTATE
            // values.
            if(sql_state != null)sink.accept("SqlState", PropertyConverter.export(sql_state));
          }
          /**
           * Every property is reassigned, not merged. A key missing from the map resets that
           * property to its default and overwrites whatever the element held before. For example,
           * a map holding only "Name" leaves ObjectId at Long.MIN_VALUE and Published at false.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties){
            String object_id = properties.get("ObjectId");
            String name = properties.get("Name");
            String name_surrogate = properties.get("NameSurrogate");
            String name_scripted = properties.get("NameScripted");
            String name_quoted = properties.get("NameQuoted");
            String outdated = properties.get("Outdated");
            String published = properties.get("Published");
            String sql_state = properties.get("SqlState");
            setObjectId(object_id != null ? PropertyConverter.importLong(object_id) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(name_surrogate != null ? PropertyConverter.importBoolean(name_surrogate) : false);
            setNameScripted(name_scripted != null ? PropertyConverter.importBoolean(name_scripted) : false);
            setNameQuoted(name_quoted != null ? PropertyConverter.importBoolean(name_quoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setPublished(published != null ? PropertyConverter.importBoolean(published) : false);
            setSqlState(sql_state != null ? PropertyConverter.importString(sql_state) : null);
          }

          // meta-object
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]
            {
              NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PUBLISHED, SQL_STATE
            };
          /**
           * Parallel to _PROPERTIES: entry i is the default for property i, so both arrays must
           * keep the same length and order (8 here). These values must also match the skip checks
           * in exportProperties and the fallbacks in importProperties.
           */
          static final Object[] _DEFAULTS = new Object[]
            {
              ModelConsts.NO_NAME, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Long.MIN_VALUE, Boolean.FALSE, Boolean.FALSE, null
            };
          static final long _INTERNAL = 12L;
          static final BasicMetaReference<Db2Condition, ?>[] _REFERENCES = null;
          @NotNull
          static BasicMetaObject<Db2Condition> META = new BasicMetaObject<>(ObjectKind.EXCEPTION, Db2Condition.class, LightCondition::new,
            _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
            null
          );
          @Override
          @NotNull
          public BasicMetaObject<Db2Condition> getMetaObject(){
            return META;
          }
        }
        ;
        /**
         * Child kinds of a module are definition types, variables, routines and conditions.
         * Conditions are registered under ObjectKind.EXCEPTION, not a kind of their own.
         */
        static BasicMetaObject<Db2Module> META = new BasicMetaObject<>(ObjectKind.PACKAGE, Db2Module.class, LightModule::new,
          _PROPERTIES, _REFERENCES, _DEFAULTS, 3L,
          new BasicMetaObject[] {
            LightModuleDefType.META,
            LightModuleVariable.META,
            LightModuleRoutine.META,
            LightCondition.META,
          }
        );
        @Override
        @NotNull
        public BasicMetaObject<Db2Module> getMetaObject(){
          return META;
        }
      }
    

      /**
       * Synonym stored as plain target names (link, schema, kind, object) rather than as a
       * resolved reference.
       */
      static final class LightSynonym extends LightBaseRegularNamedElement implements Db2Synonym {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.SYNONYM;
        }

        /**
         * This element reports no parent, database or schema, so callers must handle null for all
         * three.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<Db2Synonym> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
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
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // Plain identity always includes surrogate names.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicSynonym) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE means the id was never assigned.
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

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // nullize turns an empty string into null. An empty comment is therefore stored as null
          // and then skipped on export, so "" and null cannot be told apart after a round trip.
          myComment = StringUtil.nullize(comment);
        }

        @Nullable
        private String myTargetDbLinkName = null;

        @Nullable
        @Override
        public String getTargetDbLinkName() {
          return myTargetDbLinkName;
        }

        @Override
        public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
          myTargetDbLinkName = StringUtil.nullize(targetDbLinkName);
        }

        @Nullable
        private String myTargetSchemaName = null;

        @Nullable
        @Override
        public String getTargetSchemaName() {
          return myTargetSchemaName;
        }

        @Override
        public void setTargetSchemaName(@Nullable String targetSchemaName) {
          myTargetSchemaName = StringUtil.nullize(targetSchemaName);
        }

        /**
         * Starts as NONE, never null. An unknown target kind stays NONE.
         */
        @NotNull
        private ObjectKind myTargetObjectKind = ObjectKind.NONE;

        @NotNull
        @Override
        public ObjectKind getTargetObjectKind() {
          return myTargetObjectKind;
        }

        @Override
        public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          myTargetObjectKind = targetObjectKind;
        }

        @Nullable
        private String myTargetObjectName = null;

        @Nullable
        @Override
        public String getTargetObjectName() {
          return myTargetObjectName;
        }

        @Override
        public void setTargetObjectName(@Nullable String targetObjectName) {
          myTargetObjectName = StringUtil.nullize(targetObjectName);
        }

        /**
         * Synonyms never hold children.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Only values that differ from their defaults are written, which keeps the exported map
          // small. For example, a fresh synonym with just a name exports the single entry "Name".
          long obj = myObjectId;
          // Long.MIN_VALUE marks an unset object id, so it is never exported. importProperties
          // maps a missing "ObjectId" key back to the same value, so an unset id survives a round
          // trip.
          if (obj != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(obj));
          String name0 = getName();
          // NO_NAME counts as "no name" and is left out. Import restores NO_NAME when the key is
          // absent.
          if (name0 != null && !Db2ImplModel.eq(name0, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name0));
          boolean surr = isNameSurrogate();
          if (surr) consumer.accept("NameSurrogate", PropertyConverter.export(surr));
          boolean scr = isNameScripted();
          if (scr) consumer.accept("NameScripted", PropertyConverter.export(scr));
          boolean quot = isNameQuoted();
          if (quot) consumer.accept("NameQuoted", PropertyConverter.export(quot));
          String comment1 = myComment;
          if (comment1 != null) consumer.accept("Comment", PropertyConverter.export(comment1));
          boolean outd = isOutdated();
          if (outd) consumer.accept("Outdated", PropertyConverter.export(outd));
          String targetdblinkname = myTargetDbLinkName;
          if (targetdblinkname != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetdblinkname));
          String targetschemaname = myTargetSchemaName;
          if (targetschemaname != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetschemaname));
          ObjectKind targetobjectkind = myTargetObjectKind;
          // NONE is the default kind and is not exported. The null test is redundant for the
          // @NotNull field but harmless.
          if (targetobjectkind != null && !Db2ImplModel.eq(targetobjectkind, ObjectKind.NONE)) consumer.accept("TargetObjectKind", PropertyConverter.export(targetobjectkind));
          String targetobjectname = myTargetObjectName;
          if (targetobjectname != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetobjectname));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          // All keys are read first, and then applied through the setters so that their nullize
          // rules take effect.
          String objectid = _properties.get("ObjectId");
          String name1 = _properties.get("Name");
          String namesurr = _properties.get("NameSurrogate");
          String namescr = _properties.get("NameScripted");
          String namequot = _properties.get("NameQuoted");
          String comment0 = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String targetdblinkname0 = _properties.get("TargetDbLinkName");
          String targetschemaname0 = _properties.get("TargetSchemaName");
          String targetobjectkind = _properties.get("TargetObjectKind");
          String targetobjectname0 = _properties.get("TargetObjectName");
          // Every property is set, and a missing key resets it to its default. An import therefore
          // replaces the whole previous state and never merges into it. These fallbacks must match
          // _DEFAULTS and the skip conditions in exportProperties.
          setObjectId(objectid != null? PropertyConverter.importLong(objectid): Long.MIN_VALUE);
          setName(name1 != null? PropertyConverter.importString(name1): ModelConsts.NO_NAME);
          setNameSurrogate(namesurr != null? PropertyConverter.importBoolean(namesurr): false);
          setNameScripted(namescr != null? PropertyConverter.importBoolean(namescr): false);
          setNameQuoted(namequot != null? PropertyConverter.importBoolean(namequot): false);
          // This goes through setComment, so an imported empty string also ends up as null.
          setComment(comment0 != null? PropertyConverter.importString(comment0): null);
          setOutdated(outdated != null? PropertyConverter.importBoolean(outdated): false);
          setTargetDbLinkName(targetdblinkname0 != null? PropertyConverter.importString(targetdblinkname0): null);
          setTargetSchemaName(targetschemaname0 != null? PropertyConverter.importString(targetschemaname0): null);
          setTargetObjectKind(targetobjectkind != null? PropertyConverter.importObjectKind(targetobjectkind): ObjectKind.NONE);
          setTargetObjectName(targetobjectname0 != null? PropertyConverter.importString(targetobjectname0): null);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {LightSynonym.COMMENT, LightSynonym.NAME, LightSynonym.NAME_QUOTED, LightSynonym.NAME_SCRIPTED, LightSynonym.NAME_SURROGATE, LightSynonym.OBJECT_ID, LightSynonym.OUTDATED, LightSynonym.TARGET_DB_LINK_NAME, LightSynonym.TARGET_OBJECT_KIND, LightSynonym.TARGET_OBJECT_NAME, LightSynonym.TARGET_SCHEMA_NAME};
        /**
         * Each entry is the default for the property at the same index of _PROPERTIES. Both arrays
         * follow the alphabetical property order, so a new property must go in at the same
         * position in both arrays.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, ObjectKind.NONE, null, null};
        static final long _INTERNAL = 48L;
        static final BasicMetaReference<Db2Synonym,?>[] _REFERENCES = null;
        /**
         * Static initializers run in textual order, so META must stay below the arrays it reads.
         * If it moved above them, it would capture nulls.
         */
        static BasicMetaObject<Db2Synonym> META = new BasicMetaObject<>(ObjectKind.SYNONYM, Db2Synonym.class, LightSynonym::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<Db2Synonym> getMetaObject() {
          return META;
        }
      }

      /**
       * User-defined type with subkind, source and array details and an optional supertype given
       * by name.
       */
      static final class LightDefType extends LightBaseRegularNamedElement implements Db2DefType {
        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.OBJECT_TYPE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<Db2DefType> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          // The attribute and method kinds are declared here, but getAttributes and getMethods
          // return the shared empty family and getFamilies is empty.
          return Arrays.asList(ObjectKind.OBJECT_ATTRIBUTE, ObjectKind.METHOD);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<Db2DefTypeAttribute> getAttributes() {
          //noinspection RedundantCast
          return (ModPositioningNamingFamily<Db2DefTypeAttribute>)(ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingIdentifyingFamily<Db2Method> getMethods() {
          //noinspection RedundantCast
          return (ModNamingIdentifyingFamily<Db2Method>) (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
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

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Null until a subkind is assigned. Unlike the string fields, no normalisation is applied.
         */
        @Nullable
        private Db2DataTypeSubKind mySubKind = null;

        @Nullable
        @Override
        public Db2DataTypeSubKind getSubKind() {
          return mySubKind;
        }

        @Override
        public void setSubKind(@Nullable Db2DataTypeSubKind subKind) {
          mySubKind = subKind;
        }

        private boolean myInstantiable = false;

        @Override
        public boolean isInstantiable() {
          return myInstantiable;
        }

        @Override
        public void setInstantiable(boolean instantiable) {
          myInstantiable = instantiable;
        }

        private boolean myFinal = false;

        @Override
        public boolean isFinal() {
          return myFinal;
        }

        /**
         * The parameter is spelled this way because final is a Java keyword.
         */
        @Override
        public void setFinal(boolean finnal) {
          myFinal = finnal;
        }

        private boolean myWithFunctionAccess = false;

        @Override
        public boolean isWithFunctionAccess() {
          return myWithFunctionAccess;
        }

        @Override
        public void setWithFunctionAccess(boolean withFunctionAccess) {
          myWithFunctionAccess = withFunctionAccess;
        }

        @NotNull
        private DataType mySourceType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getSourceType() {
          return mySourceType;
        }

        @Override
        public void setSourceType(@NotNull DataType sourceType) {
          mySourceType = sourceType;
        }

        private int myArrayLength = 0;

        @Override
        public int getArrayLength() {
          return myArrayLength;
        }

        @Override
        public void setArrayLength(int arrayLength) {
          myArrayLength = arrayLength;
        }

        /**
         * Same non-null default as the source type.
         */
        @NotNull
        private DataType myArrayIndexType = ModelConsts.NO_DATA_TYPE;

        @NotNull
        @Override
        public DataType getArrayIndexType() {
          return myArrayIndexType;
        }

        @Override
        public void setArrayIndexType(@NotNull DataType arrayIndexType) {
          myArrayIndexType = arrayIndexType;
        }

        /**
         * Supertype schema and name are kept as separate nullized strings, and null means no
         * supertype.
         */
        @Nullable
        private String mySuperSchemaName = null;

        @Nullable
        @Override
        public String getSuperSchemaName() {
          return mySuperSchemaName;
        }

        @Override
        public void setSuperSchemaName(@Nullable String superSchemaName) {
          mySuperSchemaName = StringUtil.nullize(superSchemaName);
        }

        @Nullable
        private String mySuperObjectName = null;

        @Nullable
        @Override
        public String getSuperObjectName() {
          return mySuperObjectName;
        }

        @Override
        public void setSuperObjectName(@Nullable String superObjectName) {
          mySuperObjectName = StringUtil.nullize(superObjectName);
        }

        /**
         * Defined types never hold children here.
         */
        public boolean hasChildren() {
          return false;
        }
      
        static final class LightDefTypeAttribute extends LightDefTypeAttributeBase implements Db2DefTypeAttribute {
          static BasicMetaObject<Db2DefTypeAttribute> META = new BasicMetaObject<>(
            ObjectKind.OBJECT_ATTRIBUTE,
            Db2DefTypeAttribute.class,
            LightDefTypeAttribute::new,
            LightDefTypeAttribute._PROPERTIES,
            LightDefTypeAttribute._REFERENCES,
            LightDefTypeAttribute._DEFAULTS,
            3L,
            (BasicMetaObject<?>[])null);

          @Override
          public @NotNull BasicMetaObject<Db2DefTypeAttribute> getMetaObject() {
            // Every attribute instance returns the same static META.
            return META;
          }
        }

        static final class LightMethod extends LightBaseRegularNamedElement implements Db2Method {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.METHOD;
          }

          /**
           * This element has no parent, database or schema of its own. All three lookups return
           * null, and callers must handle that.
           */
          @Override
          public @Nullable DefType getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<Db2Method> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @SuppressWarnings("unchecked")
          @Override
          public @NotNull ModPositioningNamingFamily<Db2Argument> getArguments() {
            // Arguments are not stored on this element. Every method returns the shared
            // BaseModel.NullFamily instance, cast raw to the argument family type, which is why
            // the unchecked warning is suppressed.
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity includes the surrogate part. Call identity(false) to leave
            // it out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Overload-related behavior is delegated to Db2GeneratedModelUtil. This covers
            // predecessors, surrogate detection, display order and identity.
            return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // The comment and the status flags are not held in fields here. They are read and
            // written through Db2GeneratedModelUtil.
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isInvalid() {
            return Db2GeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            Db2GeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return Db2GeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return Db2GeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            return Db2GeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            Db2GeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * The varargs form wraps the array with Arrays.asList. The list passed on is therefore
           * fixed-size and backed by the given array.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          /**
           * Long.MIN_VALUE marks an object id that has not been set.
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
           * The routine kind is never null. It starts as NONE until a setter assigns a real kind.
           */
          private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            return myRoutineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            myRoutineKind = routineKind;
          }

          private @Nullable String mySpecificName = null;

          @Override
          public @Nullable String getSpecificName() {
            return mySpecificName;
          }

          @Override
          public void setSpecificName(@Nullable String specificName) {
            // StringUtil.nullize turns an empty string into null, so "" and null are stored the
            // same way. The same holds for language and external name.
            mySpecificName = StringUtil.nullize(specificName);
          }

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          private boolean myExternal = false;

          @Override
          public boolean isExternal() {
            return myExternal;
          }

          @Override
          public void setExternal(boolean external) {
            myExternal = external;
          }

          private @Nullable String myLanguage = null;

          @Override
          public @Nullable String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * The count of dynamic result sets starts at 0.
           */
          private int myDynamicResultSets = 0;

          @Override
          public int getDynamicResultSets() {
            return myDynamicResultSets;
          }

          @Override
          public void setDynamicResultSets(int dynamicResultSets) {
            myDynamicResultSets = dynamicResultSets;
          }

          private @Nullable Db2RoutineSqlAccess mySqlAccess = null;

          @Override
          public @Nullable Db2RoutineSqlAccess getSqlAccess() {
            return mySqlAccess;
          }

          @Override
          public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
            mySqlAccess = sqlAccess;
          }

          private boolean myDeterministic = false;

          @Override
          public boolean isDeterministic() {
            return myDeterministic;
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            myDeterministic = deterministic;
          }

          private @Nullable Db2NullInputAction myNullInputAction = null;

          @Override
          public @Nullable Db2NullInputAction getNullInputAction() {
            return myNullInputAction;
          }

          @Override
          public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
            myNullInputAction = nullInputAction;
          }

          private boolean myFenced = false;

          @Override
          public boolean isFenced() {
            return myFenced;
          }

          @Override
          public void setFenced(boolean fenced) {
            myFenced = fenced;
          }

          private boolean myThreadSafe = false;

          @Override
          public boolean isThreadSafe() {
            return myThreadSafe;
          }

          @Override
          public void setThreadSafe(boolean threadSafe) {
            myThreadSafe = threadSafe;
          }

          /**
           * This flag starts as true, unlike the other boolean flags of a method, which start as
           * false.
           */
          private boolean myExternalAction = true;

          @Override
          public boolean isExternalAction() {
            return myExternalAction;
          }

          @Override
          public void setExternalAction(boolean externalAction) {
            myExternalAction = externalAction;
          }

          private @Nullable Db2ParameterStyle myParameterStyle = null;

          @Override
          public @Nullable Db2ParameterStyle getParameterStyle() {
            return myParameterStyle;
          }

          @Override
          public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
            myParameterStyle = parameterStyle;
          }

          private boolean myWithDbInfo = false;

          @Override
          public boolean isWithDbInfo() {
            return myWithDbInfo;
          }

          @Override
          public void setWithDbInfo(boolean withDbInfo) {
            myWithDbInfo = withDbInfo;
          }

          private @Nullable Db2SavepointLevel mySavepointLevel = null;

          @Override
          public @Nullable Db2SavepointLevel getSavepointLevel() {
            return mySavepointLevel;
          }

          @Override
          public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
            mySavepointLevel = savepointLevel;
          }

          private @Nullable String myExternalName = null;

          @Override
          public @Nullable String getExternalName() {
            return myExternalName;
          }

          @Override
          public void setExternalName(@Nullable String externalName) {
            myExternalName = StringUtil.nullize(externalName);
          }

          private @Nullable Db2CommitOnReturnPolicy myCommitOnReturn = null;

          @Override
          public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
            return myCommitOnReturn;
          }

          @Override
          public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
            myCommitOnReturn = commitOnReturn;
          }
        

          @Nullable
          private Db2ProgramType myProgramType = null;
          @Override @Nullable
          public Db2ProgramType getProgramType() {
            return myProgramType;
          }
          @Override
          public void setProgramType(@Nullable final Db2ProgramType value) {
            myProgramType = value;
          }

          private int myScratchpadSize = 0;
          @Override
          public int getScratchpadSize() {
            return myScratchpadSize;
          }
          @Override
          public void setScratchpadSize(final int value) {
            myScratchpadSize = value;
          }

          private boolean myFinalCall = false;
          @Override
          public boolean isFinalCall() {
            return myFinalCall;
          }
          @Override
          public void setFinalCall(final boolean value) {
            myFinalCall = value;
          }

          private boolean myAllowParallel = false;
          @Override
          public boolean isAllowParallel() {
            return myAllowParallel;
          }
          @Override
          public void setAllowParallel(final boolean value) {
            myAllowParallel = value;
          }

          private boolean mySecured = false;
          @Override
          public boolean isSecured() {
            return mySecured;
          }
          @Override
          public void setSecured(final boolean value) {
            mySecured = value;
          }

          private boolean myOverriding = false;
          @Override
          public boolean isOverriding() {
            return myOverriding;
          }
          @Override
          public void setOverriding(final boolean value) {
            myOverriding = value;
          }

          private boolean mySelfAsResult = false;
          @Override
          public boolean isSelfAsResult() {
            return mySelfAsResult;
          }
          @Override
          public void setSelfAsResult(final boolean value) {
            mySelfAsResult = value;
          }

          public boolean hasChildren() {
            return false;
          }
          // Only values that differ from their defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _out_) {
            // The keys written here must match the keys read in importProperties exactly, or a
            // value is lost on the round trip. A method whose properties all equal their defaults
            // produces no output at all.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) _out_.accept("ObjectId", PropertyConverter.export(objectId));
            String name = getName();
            // A null name and NO_NAME are both skipped. Import turns a missing key into NO_NAME,
            // so a null name comes back as NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) _out_.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) _out_.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) _out_.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) _out_.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) _out_.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = mySourceTextLength;
            // Zero is the default for the int properties, so a length, result set count or
            // scratchpad size of 0 is never written and comes back as 0.
            if (sourceTextLength != 0) _out_.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            DasRoutine.Kind routineKind = myRoutineKind;
            // A null kind is skipped just like NONE, and import turns the missing key into NONE,
            // so null does not survive a round trip.
            if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) _out_.accept("RoutineKind", PropertyConverter.export(routineKind));
            String specificName = mySpecificName;
            // The nullable properties default to null, so any non-null value is exported. This
            // holds even for an empty string, which still differs from null.
            if (specificName != null) _out_.accept("SpecificName", PropertyConverter.export(specificName));
            boolean autoCreated = myAutoCreated;
            if (autoCreated) _out_.accept("AutoCreated", PropertyConverter.export(autoCreated));
            boolean external = myExternal;
            if (external) _out_.accept("External", PropertyConverter.export(external));
            String language = myLanguage;
            if (language != null) _out_.accept("Language", PropertyConverter.export(language));
            int dynamicResultSets = myDynamicResultSets;
            if (dynamicResultSets != 0) _out_.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));
            Db2RoutineSqlAccess sqlAccess = mySqlAccess;
            if (sqlAccess != null) _out_.accept("SqlAccess", PropertyConverter.export(sqlAccess));
            boolean deterministic = myDeterministic;
            if (deterministic) _out_.accept("Deterministic", PropertyConverter.export(deterministic));
            Db2NullInputAction nullInputAction = myNullInputAction;
            if (nullInputAction != null) _out_.accept("NullInputAction", PropertyConverter.export(nullInputAction));
            boolean fenced = myFenced;
            if (fenced) _out_.accept("Fenced", PropertyConverter.export(fenced));
            boolean threadSafe = myThreadSafe;
            if (threadSafe) _out_.accept("ThreadSafe", PropertyConverter.export(threadSafe));
            boolean externalAction = myExternalAction;
            // The test is inverted because the default is true. The key is written only when the
            // flag is false, and import restores true when the key is absent. For example, false
            // exports "ExternalAction", while true exports nothing and comes back as true.
            if (!externalAction) _out_.accept("ExternalAction", PropertyConverter.export(externalAction));
            Db2ParameterStyle parameterStyle = myParameterStyle;
            if (parameterStyle != null) _out_.accept("ParameterStyle", PropertyConverter.export(parameterStyle));
            boolean withDbInfo = myWithDbInfo;
            if (withDbInfo) _out_.accept("WithDbInfo", PropertyConverter.export(withDbInfo));
            Db2SavepointLevel savepointLevel = mySavepointLevel;
            if (savepointLevel != null) _out_.accept("SavepointLevel", PropertyConverter.export(savepointLevel));
            String externalName = myExternalName;
            if (externalName != null) _out_.accept("ExternalName", PropertyConverter.export(externalName));
            Db2CommitOnReturnPolicy commitOnReturn = myCommitOnReturn;
            if (commitOnReturn != null) _out_.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));
            Db2ProgramType programType = myProgramType;
            if (programType != null) _out_.accept("ProgramType", PropertyConverter.export(programType));
            int scratchpadSize = myScratchpadSize;
            if (scratchpadSize != 0) _out_.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));
            boolean finalCall = myFinalCall;
            if (finalCall) _out_.accept("FinalCall", PropertyConverter.export(finalCall));
            boolean allowParallel = myAllowParallel;
            if (allowParallel) _out_.accept("AllowParallel", PropertyConverter.export(allowParallel));
            boolean secured = mySecured;
            if (secured) _out_.accept("Secured", PropertyConverter.export(secured));
            boolean overriding = myOverriding;
            if (overriding) _out_.accept("Overriding", PropertyConverter.export(overriding));
            boolean selfAsResult = mySelfAsResult;
            if (selfAsResult) _out_.accept("SelfAsResult", PropertyConverter.export(selfAsResult));
          }
          // Missing properties are reset to their defaults
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every property is set below, so an import replaces the whole state instead of
            // merging into it. An empty map returns the method to its defaults, and keys not named
            // here are ignored. If a converter throws partway, the setters already called keep
            // their new values.
            final String objectId = _properties.get("ObjectId");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String sourceTextLength = _properties.get("SourceTextLength");
            final String routineKind = _properties.get("RoutineKind");
            final String specificName = _properties.get("SpecificName");
            final String autoCreated = _properties.get("AutoCreated");
            final String external = _properties.get("External");
            final String language = _properties.get("Language");
            final String dynamicResultSets = _properties.get("DynamicResultSets");
            final String sqlAccess = _properties.get("SqlAccess");
            final String deterministic = _properties.get("Deterministic");
            final String nullInputAction = _properties.get("NullInputAction");
            final String fenced = _properties.get("Fenced");
            final String threadSafe = _properties.get("ThreadSafe");
            final String externalAction = _properties.get("ExternalAction");
            final String parameterStyle = _properties.get("ParameterStyle");
            final String withDbInfo = _properties.get("WithDbInfo");
            final String savepointLevel = _properties.get("SavepointLevel");
            final String externalName = _properties.get("ExternalName");
            final String commitOnReturn = _properties.get("CommitOnReturn");
            final String programType = _properties.get("ProgramType");
            final String scratchpadSize = _properties.get("ScratchpadSize");
            final String finalCall = _properties.get("FinalCall");
            final String allowParallel = _properties.get("AllowParallel");
            final String secured = _properties.get("Secured");
            final String overriding = _properties.get("Overriding");
            final String selfAsResult = _properties.get("SelfAsResult");
            // A key that is present is parsed as is, and the sentinel is used only when the key is
            // absent. An exported "ObjectId" therefore never carries Long.MIN_VALUE.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
            setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
            setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            setExternal(external != null ? PropertyConverter.importBoolean(external) : false);
            setLanguage(language != null ? PropertyConverter.importString(language) : null);
            setDynamicResultSets(dynamicResultSets != null ? PropertyConverter.importInt(dynamicResultSets) : 0);
            setSqlAccess(sqlAccess != null ? Db2PropertyConverter.importDb2RoutineSqlAccess(sqlAccess) : null);
            setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
            setNullInputAction(nullInputAction != null ? Db2PropertyConverter.importDb2NullInputAction(nullInputAction) : null);
            setFenced(fenced != null ? PropertyConverter.importBoolean(fenced) : false);
            setThreadSafe(threadSafe != null ? PropertyConverter.importBoolean(threadSafe) : false);
            setExternalAction(externalAction != null ? PropertyConverter.importBoolean(externalAction) : true);
            setParameterStyle(parameterStyle != null ? Db2PropertyConverter.importDb2ParameterStyle(parameterStyle) : null);
            setWithDbInfo(withDbInfo != null ? PropertyConverter.importBoolean(withDbInfo) : false);
            setSavepointLevel(savepointLevel != null ? Db2PropertyConverter.importDb2SavepointLevel(savepointLevel) : null);
            setExternalName(externalName != null ? PropertyConverter.importString(externalName) : null);
            setCommitOnReturn(commitOnReturn != null ? Db2PropertyConverter.importDb2CommitOnReturnPolicy(commitOnReturn) : null);
            setProgramType(programType != null ? Db2PropertyConverter.importDb2ProgramType(programType) : null);
            setScratchpadSize(scratchpadSize != null ? PropertyConverter.importInt(scratchpadSize) : 0);
            setFinalCall(finalCall != null ? PropertyConverter.importBoolean(finalCall) : false);
            setAllowParallel(allowParallel != null ? PropertyConverter.importBoolean(allowParallel) : false);
            setSecured(secured != null ? PropertyConverter.importBoolean(secured) : false);
            setOverriding(overriding != null ? PropertyConverter.importBoolean(overriding) : false);
            setSelfAsResult(selfAsResult != null ? PropertyConverter.importBoolean(selfAsResult) : false);
          }
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightMethod.ALLOW_PARALLEL, LightMethod.AUTO_CREATED, LightMethod.COMMIT_ON_RETURN, LightMethod.DETERMINISTIC, LightMethod.DYNAMIC_RESULT_SETS, LightMethod.EXTERNAL, LightMethod.EXTERNAL_ACTION, LightMethod.EXTERNAL_NAME, LightMethod.FENCED, LightMethod.FINAL_CALL, LightMethod.LANGUAGE, LightMethod.NAME, LightMethod.NAME_QUOTED, LightMethod.NAME_SCRIPTED, LightMethod.NAME_SURROGATE, LightMethod.NULL_INPUT_ACTION, LightMethod.OBJECT_ID, LightMethod.OUTDATED, LightMethod.OVERRIDING, LightMethod.PARAMETER_STYLE, LightMethod.PROGRAM_TYPE, LightMethod.ROUTINE_KIND, LightMethod.SAVEPOINT_LEVEL, LightMethod.SCRATCHPAD_SIZE, LightMethod.SECURED, LightMethod.SELF_AS_RESULT, LightMethod.SOURCE_TEXT_LENGTH, LightMethod.SPECIFIC_NAME, LightMethod.SQL_ACCESS, LightMethod.THREAD_SAFE, LightMethod.WITH_DB_INFO};
          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, which is
           * sorted by name rather than by field order. Both arrays hold 31 entries and must be
           * edited together: a value inserted at the wrong index silently gives another property
           * the wrong default. ExternalAction, at index 6, is the only boolean here that defaults
           * to true.
           */
          static final Object[] _DEFAULTS = {false, false, null, false, 0, false, true, null, false, false, null, ModelConsts.NO_NAME, false, false, false, null, Long.MIN_VALUE, false, false, null, null, DasRoutine.Kind.NONE, null, 0, false, false, 0, null, null, false, false};
          static final long _INTERNAL = 536895512L;
          /**
           * Methods declare no meta references of their own.
           */
          static final BasicMetaReference<Db2Method, ?>[] _REFERENCES = null;

          static final class LightArgument extends LightArgumentBase implements Db2Argument {
            /**
             * The last argument is null where the method passes its child kinds, so arguments
             * declare no child kinds.
             */
            static BasicMetaObject<Db2Argument> META = new BasicMetaObject<Db2Argument>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, null);
            @Override @NotNull
            public BasicMetaObject<Db2Argument> getMetaObject() {
              return META;
            }
          }

          /**
           * This is declared after _PROPERTIES, _DEFAULTS and _REFERENCES because static fields
           * are initialized in text order. Moved above them, it would receive null arrays.
           * LightArgument.META is listed as the child kind a method holds.
           */
          static BasicMetaObject<Db2Method> META = new BasicMetaObject<Db2Method>(ObjectKind.METHOD, Db2Method.class, LightMethod::new, LightMethod._PROPERTIES, LightMethod._REFERENCES, LightMethod._DEFAULTS, LightMethod._INTERNAL, new BasicMetaObject[]{LightArgument.META});
          @Override @NotNull
          public BasicMetaObject<Db2Method> getMetaObject() {
            // Every instance returns the same shared static META, not a per-instance object.
            return META;
          }
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          LightDefType.ARRAY_INDEX_TYPE,
          LightDefType.ARRAY_LENGTH,
          LightDefType.COMMENT,
          LightDefType.FINAL,
          LightDefType.INSTANTIABLE,
          LightDefType.NAME,
          LightDefType.NAME_QUOTED,
          LightDefType.NAME_SCRIPTED,
          LightDefType.NAME_SURROGATE,
          LightDefType.OBJECT_ID,
          LightDefType.OUTDATED,
          LightDefType.SOURCE_TYPE,
          LightDefType.SUB_KIND,
          LightDefType.SUPER_OBJECT_NAME,
          LightDefType.SUPER_SCHEMA_NAME,
          LightDefType.WITH_FUNCTION_ACCESS
        };

        /**
         * Defaults are positional and pair one to one with _PROPERTIES above. The order is
         * ARRAY_INDEX_TYPE first, OBJECT_ID at the tenth slot (Long.MIN_VALUE), and
         * WITH_FUNCTION_ACCESS last. Adding or reordering a property means changing both arrays in
         * step, and the field initializers must match.
         */
        static final Object[] _DEFAULTS = new Object[]{
          ModelConsts.NO_DATA_TYPE,
          0,
          null,
          false,
          false,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          ModelConsts.NO_DATA_TYPE,
          null,
          null,
          null,
          false
        };

        static final long _INTERNAL = 96L;

        static final BasicMetaReference<Db2DefType, ?>[] _REFERENCES = null;

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          long objectId_ = myObjectId;
          // Long.MIN_VALUE is the "no object id" marker used by the field initializer, the
          // defaults and import. A real id equal to it would be dropped on export.
          if (objectId_ != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId_));
          }

          final String name_ = getName();
          // The name counts as unset both when it is null and when it equals ModelConsts.NO_NAME.
          // Only a real name is exported.
          if (name_ != null && !Db2ImplModel.eq(name_, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name_));
          }

          final boolean nameSurrogate_ = isNameSurrogate();
          if (nameSurrogate_) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
          }

          final boolean nameScripted_ = isNameScripted();
          if (nameScripted_) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
          }

          final boolean nameQuoted_ = isNameQuoted();
          if (nameQuoted_) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
          }

          String comment_ = myComment;
          if (comment_ != null) {
            consumer.accept("Comment", PropertyConverter.export(comment_));
          }

          final boolean outdated_ = isOutdated();
          if (outdated_) {
            consumer.accept("Outdated", PropertyConverter.export(outdated_));
          }

          Db2DataTypeSubKind subKind_ = mySubKind;
          if (subKind_ != null) {
            consumer.accept("SubKind", PropertyConverter.export(subKind_));
          }

          boolean instantiable_ = myInstantiable;
          if (instantiable_) {
            consumer.accept("Instantiable", PropertyConverter.export(instantiable_));
          }

          boolean finnal_ = myFinal;
          if (finnal_) {
            consumer.accept("Final", PropertyConverter.export(finnal_));
          }

          boolean withFunctionAccess_ = myWithFunctionAccess;
          if (withFunctionAccess_) {
            consumer.accept("WithFunctionAccess", PropertyConverter.export(withFunctionAccess_));
          }

          DataType sourceType_ = mySourceType;
          // NO_DATA_TYPE marks an absent source type. It is compared by value, so an equal type
          // built elsewhere is skipped too.
          if (sourceType_ != null && !Db2ImplModel.eq(sourceType_, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("SourceType", PropertyConverter.export(sourceType_));
          }

          int arrayLength_ = myArrayLength;
          // An array length of 0 means not set and is left out of the export.
          if (arrayLength_ != 0) {
            consumer.accept("ArrayLength", PropertyConverter.export(arrayLength_));
          }

          DataType arrayIndexType_ = myArrayIndexType;
          if (arrayIndexType_ != null && !Db2ImplModel.eq(arrayIndexType_, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("ArrayIndexType", PropertyConverter.export(arrayIndexType_));
          }

          // The super schema and super object names are exported only when they are non-null. An
          // empty string still counts as a value.
          String superSchemaName_ = mySuperSchemaName;
          if (superSchemaName_ != null) {
            consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName_));
          }

          String superObjectName_ = mySuperObjectName;
          if (superObjectName_ != null) {
            consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName_));
          }
        }

        /**
         * Import is the mirror of exportProperties. Every setter is called, so a key missing from
         * the map resets that property to its default instead of keeping the current value. The
         * fallbacks here must equal the defaults that export skips. Otherwise an export followed
         * by an import would change the object.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {

          // All keys are read up front. Their spellings must match the names written by
          // exportProperties exactly, or the value silently falls back to its default.
          final String objectId = _properties.get("ObjectId");
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String comment = _properties.get("Comment");
          final String outdated = _properties.get("Outdated");
          final String subKind = _properties.get("SubKind");
          final String instantiable = _properties.get("Instantiable");
          final String finnal = _properties.get("Final");
          final String withFunctionAccess = _properties.get("WithFunctionAccess");
          final String sourceType = _properties.get("SourceType");
          final String arrayLength = _properties.get("ArrayLength");
          final String arrayIndexType = _properties.get("ArrayIndexType");
          final String superSchemaName = _properties.get("SuperSchemaName");
          final String superObjectName = _properties.get("SuperObjectName");

          // A missing ObjectId restores the Long.MIN_VALUE marker, matching the condition under
          // which export omits it.
          setObjectId(objectId != null
                      ? PropertyConverter.importLong(objectId)
                      : Long.MIN_VALUE);

          setName(name != null
                  ? PropertyConverter.importString(name)
                  : ModelConsts.NO_NAME);

          setNameSurrogate(nameSurrogate != null
                           ? PropertyConverter.importBoolean(nameSurrogate)
                           : false);

          setNameScripted(nameScripted != null
                          ? PropertyConverter.importBoolean(nameScripted)
                          : false);

          setNameQuoted(nameQuoted != null
                        ? PropertyConverter.importBoolean(nameQuoted)
                        : false);

          setComment(comment != null
                     ? PropertyConverter.importString(comment)
                     : null);

          setOutdated(outdated != null
                      ? PropertyConverter.importBoolean(outdated)
                      : false);

          setSubKind(subKind != null
                     ? Db2PropertyConverter.importDb2DataTypeSubKind(subKind)
                     : null);

          setInstantiable(instantiable != null
                          ? PropertyConverter.importBoolean(instantiable)
                          : false);

          setFinal(finnal != null
                   ? PropertyConverter.importBoolean(finnal)
                   : false);

          setWithFunctionAccess(withFunctionAccess != null
                                ? PropertyConverter.importBoolean(withFunctionAccess)
                                : false);

          // Absent data types fall back to NO_DATA_TYPE rather than null, which keeps the @NotNull
          // fields non-null after an import.
          setSourceType(sourceType != null
                        ? PropertyConverter.importDataType(sourceType)
                        : ModelConsts.NO_DATA_TYPE);

          setArrayLength(arrayLength != null
                         ? PropertyConverter.importInt(arrayLength)
                         : 0);

          setArrayIndexType(arrayIndexType != null
                            ? PropertyConverter.importDataType(arrayIndexType)
                            : ModelConsts.NO_DATA_TYPE);

          setSuperSchemaName(superSchemaName != null
                             ? PropertyConverter.importString(superSchemaName)
                             : null);

          setSuperObjectName(superObjectName != null
                             ? PropertyConverter.importString(superObjectName)
                             : null);
        }
      

        /**
         * Must stay below _DEFAULTS and _REFERENCES, because static fields initialize in textual
         * order and this call reads them. The child meta objects passed last belong to the
         * attributes and methods a type owns.
         */
        static BasicMetaObject<Db2DefType> META =
          new BasicMetaObject<Db2DefType>(ObjectKind.OBJECT_TYPE, Db2DefType.class, LightDefType::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                          96L,
                                          new BasicMetaObject<?>[]{LightDefTypeAttribute.META, LightMethod.META});

        @Override
        @NotNull
        public BasicMetaObject<Db2DefType> getMetaObject() {
          BasicMetaObject<Db2DefType> object = META;
          if (object == null) {
            $$$reportNull$$$0(16);
          }
          return object;
        }

        /**
         * Same scheme as the variable's helper. Indices 11, 13, 14 and 15 are parameter checks
         * that throw IllegalArgumentException, and every other index is a return check that throws
         * IllegalStateException. Index 16 reports getMetaObject.
         */
        private static void $$$reportNull$$$0(int index) {
          String template;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              template = "@NotNull method %s.%s must not return null";
              break;
          }
          int argCount;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              argCount = 3;
              break;
            default:
              argCount = 2;
              break;
          }
          Object[] args = new Object[argCount];
          switch (index) {
            case 11:
              args[0] = "sourceType";
              break;
            case 13:
              args[0] = "arrayIndexType";
              break;
            case 14:
              args[0] = "consumer";
              break;
            case 15:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightDefType";
              break;
          }
          switch (index) {
            case 1:
              args[1] = "getFamilyKinds";
              break;
            case 2:
              args[1] = "getFamilies";
              break;
            case 3:
              args[1] = "getAttributes";
              break;
            case 4:
              args[1] = "getMethods";
              break;
            case 5:
            case 8:
              args[1] = "identity";
              break;
            case 6:
              args[1] = "getPredecessors";
              break;
            case 7:
              args[1] = "calculateDisplayOrder";
              break;
            case 9:
              args[1] = "getDisplayName";
              break;
            case 10:
              args[1] = "getSourceType";
              break;
            case 11:
            case 13:
            case 14:
            case 15:
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightDefType";
              break;
            case 12:
              args[1] = "getArrayIndexType";
              break;
            case 16:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "getKind";
              break;
          }
          switch (index) {
            case 11:
              args[2] = "setSourceType";
              break;
            case 13:
              args[2] = "setArrayIndexType";
              break;
            case 14:
              args[2] = "exportProperties";
              break;
            case 15:
              args[2] = "importProperties";
              break;
            default:
              break;
          }
          String message = String.format(template, args);
          RuntimeException exception;
          switch (index) {
            case 11:
            case 13:
            case 14:
            case 15:
              exception = new IllegalArgumentException(message);
              break;
            default:
              exception = new IllegalStateException(message);
              break;
          }
          throw exception;
        }
      }
    

      static final class LightVariable extends BaseModel.LightBaseRegularNamedElement implements Db2Variable {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VARIABLE;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        /**
         * Returns null because this object holds no link to a parent schema. Callers must also
         * handle a null parent family, database and schema.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Variable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(3);
          }
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) {
            $$$reportNull$$$0(4);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String order = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (order == null) {
            $$$reportNull$$$0(5);
          }
          return order;
        }

        /**
         * The no-argument identity() calls this with includingSurrogate set to true.
         */
        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(6);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = Db2GeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(7);
          }
          return displayName;
        }

        @Override
        public boolean isNotNull() {
          return Db2GeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
          Db2GeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public boolean isAutoCreated() {
          return Db2GeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Long.MIN_VALUE means unset; exportProperties skips this value.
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

        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // An empty comment is stored as null, so getComment never returns an empty string and
          // export omits it.
          myComment = StringUtil.nullize(comment);
        }

        @NotNull
        private DataType myDataType = ModelConsts.NO_DATA_TYPE;

        @Override
        @NotNull
        public DataType getDataType() {
          DataType dataType = myDataType;
          if (dataType == null) {
            $$$reportNull$$$0(8);
          }
          return dataType;
        }

        @Override
        public void setDataType(@NotNull DataType dataType) {
          // Null is rejected with IllegalArgumentException before the field changes, which keeps
          // myDataType non-null.
          if (dataType == null) {
            $$$reportNull$$$0(9);
          }
          myDataType = dataType;
        }

        private boolean myReadOnly = false;

        @Override
        public boolean isReadOnly() {
          return myReadOnly;
        }

        @Override
        public void setReadOnly(boolean readOnly) {
          myReadOnly = readOnly;
        }

        @Nullable
        private String myDefaultExpression = null;

        @Override
        @Nullable
        public String getDefaultExpression() {
          return myDefaultExpression;
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          // An empty default expression is stored as null, so export omits it.
          myDefaultExpression = StringUtil.nullize(defaultExpression);
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only properties that differ from their defaults, so a freshly created variable
         * exports nothing. The key names are read back by importProperties and must stay in step
         * with it.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(10);
          }
          long objectId = myObjectId;
          // Long.MIN_VALUE marks an object id that was never set. That value is not written, and
          // import restores it when the key is absent.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A name equal to NO_NAME counts as unset and is left out, which matches the default
          // that import applies.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          // setDataType never stores null, but this test still keeps a null value away from the
          // converter.
          if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("DataType", PropertyConverter.export(dataType));
          }
          boolean readOnly = myReadOnly;
          if (readOnly) {
            consumer.accept("ReadOnly", PropertyConverter.export(readOnly));
          }
          String defaultExpression = myDefaultExpression;
          if (defaultExpression != null) {
            consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
          }
        }

        /**
         * Replaces the whole state rather than merging into it. Every property is set, and a key
         * missing from the map resets that property to its default. Feeding the output of
         * exportProperties back in restores the same values, as long as the key strings here stay
         * identical to the ones written there.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(11);
          }
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String dataType = _properties.get("DataType");
          String readOnly = _properties.get("ReadOnly");
          String defaultExpression = _properties.get("DefaultExpression");
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setReadOnly(readOnly != null ? PropertyConverter.importBoolean(readOnly) : false);
          setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightVariable.COMMENT, LightVariable.DATA_TYPE,
                                                                                      LightVariable.DEFAULT_EXPRESSION, LightVariable.NAME,
                                                                                      LightVariable.NAME_QUOTED, LightVariable.NAME_SCRIPTED,
                                                                                      LightVariable.NAME_SURROGATE, LightVariable.OBJECT_ID,
                                                                                      LightVariable.OUTDATED, LightVariable.READ_ONLY};

        /**
         * Matched to _PROPERTIES by position, so both arrays must keep the same length and order.
         * For example, COMMENT gets null, DATA_TYPE gets NO_DATA_TYPE and OBJECT_ID gets
         * Long.MIN_VALUE. These are also the fallbacks importProperties uses when a key is absent.
         */
        static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false,
                                                       Long.MIN_VALUE, false, false};

        static final long _INTERNAL = 6L;

        static final BasicMetaReference<Db2Variable, ?>[] _REFERENCES = null;

        @Override
        @NotNull
        public BasicMetaObject<Db2Variable> getMetaObject() {
          BasicMetaObject<Db2Variable> object = META;
          if (object == null) {
            $$$reportNull$$$0(12);
          }
          return object;
        }

        /**
         * Must stay below _PROPERTIES, _DEFAULTS and _REFERENCES. Static fields initialize in
         * textual order, and this constructor reads all three arrays.
         */
        static BasicMetaObject<Db2Variable> META =
          new BasicMetaObject<Db2Variable>(ObjectKind.VARIABLE, Db2Variable.class, LightVariable::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                           6L, (BasicMetaObject<?>[])null);

        private static void $$$reportNull$$$0(int index) {
          String template;
          switch (index) {
            case 9:
            case 10:
            case 11:
              template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              template = "@NotNull method %s.%s must not return null";
              break;
          }
          int argCount;
          switch (index) {
            case 9:
            case 10:
            case 11:
              argCount = 3;
              break;
            default:
              argCount = 2;
              break;
          }
          Object[] args = new Object[argCount];
          switch (index) {
            case 9:
              args[0] = "dataType";
              break;
            case 10:
              args[0] = "consumer";
              break;
            case 11:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightVariable";
              break;
          }
          switch (index) {
            case 1:
              args[1] = "getFamilyKinds";
              break;
            case 2:
              args[1] = "getFamilies";
              break;
            case 3:
            case 6:
              args[1] = "identity";
              break;
            case 4:
              args[1] = "getPredecessors";
              break;
            case 5:
              args[1] = "calculateDisplayOrder";
              break;
            case 7:
              args[1] = "getDisplayName";
              break;
            case 8:
              args[1] = "getDataType";
              break;
            case 9:
            case 10:
            case 11:
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightVariable";
              break;
            case 12:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "getKind";
              break;
          }
          switch (index) {
            case 9:
              args[2] = "setDataType";
              break;
            case 10:
              args[2] = "exportProperties";
              break;
            case 11:
              args[2] = "importProperties";
              break;
            default:
              break;
          }
          String message = String.format(template, args);
          RuntimeException exception;
          switch (index) {
            case 9:
            case 10:
            case 11:
              exception = new IllegalArgumentException(message);
              break;
            default:
              exception = new IllegalStateException(message);
              break;
          }
          throw exception;
        }
      }

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements Db2Routine {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.ROUTINE;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Routine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public Db2Schema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
          if (list == null) {
            $$$reportNull$$$0(1);
          }
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) {
            $$$reportNull$$$0(2);
          }
          return list;
        }

        /**
         * Hands out the one shared NullFamily instance, cast to the argument family type, instead
         * of a family kept per routine.
         */
        @Override
        @NotNull
        public ModPositioningNamingFamily<Db2Argument> getArguments() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModPositioningNamingFamily<Db2Argument>)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(4);
          }
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) {
            $$$reportNull$$$0(5);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // The cast selects the BasicOverloadable overload of calculateDisplayOrder, whereas
          // LightVariable uses the BasicElement one.
          String order = Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
          if (order == null) {
            $$$reportNull$$$0(6);
          }
          return order;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = Db2GeneratedModelUtil.identity(this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(7);
          }
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = Db2GeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(8);
          }
          return displayName;
        }

        @Override
        public boolean isInvalid() {
          return Db2GeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          Db2GeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return Db2GeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return Db2GeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          List<SourceError> errors = Db2GeneratedModelUtil.getErrors(this);
          if (errors == null) {
            $$$reportNull$$$0(9);
          }
          return errors;
        }

        /**
         * Zero arguments give an empty list. Arrays.asList wraps the given array without copying
         * it.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          if (errors == null) {
            $$$reportNull$$$0(10);
          }
          Db2GeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Long.MIN_VALUE stands for an unset object id, as in LightVariable.
         */
        private long myObjectId = Long.MIN_VALUE;
      
        static final BasicMetaProperty<?>[] _PROPERTIES = {ALLOW_PARALLEL, AUTO_CREATED, COMMENT, COMMIT_ON_RETURN, DETERMINISTIC, DYNAMIC_RESULT_SETS, EXTERNAL, EXTERNAL_ACTION, EXTERNAL_NAME, FENCED, FINAL_CALL, LANGUAGE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NULL_INPUT_ACTION, OBJECT_ID, OUTDATED, PARAMETER_STYLE, PROGRAM_TYPE, ROUTINE_KIND, SAVEPOINT_LEVEL, SCRATCHPAD_SIZE, SECURED, SOURCE_TEXT_LENGTH, SPECIFIC_NAME, SQL_ACCESS, THREAD_SAFE, WITH_DB_INFO};
        static final long _INTERNAL = 268441624L;
        static final BasicMetaReference<Db2Routine, ?>[] _REFERENCES = null;
        /**
         * Defaults line up by position with _PROPERTIES, which is sorted by name. For example,
         * index 7 (EXTERNAL_ACTION) is true, index 17 (OBJECT_ID) is Long.MIN_VALUE and index 21
         * (ROUTINE_KIND) is NONE. These values must also match the field initializer, the omit
         * checks in exportProperties and the fallbacks in importProperties, or a default value
         * would be written out or read back wrongly.
         */
        static final Object[] _DEFAULTS = {false, false, null, null, false, 0, false, true, null, false, false, null, ModelConsts.NO_NAME, false, false, false, null, Long.MIN_VALUE, false, null, null, DasRoutine.Kind.NONE, null, 0, false, 0, null, null, false, false};
        @Nullable
        private String myComment;
        private int mySourceTextLength;
        @NotNull
        private DasRoutine.Kind myRoutineKind;
        @Nullable
        private String mySpecificName;
        private boolean myAutoCreated;
        private boolean myExternal;
        @Nullable
        private String myLanguage;
        private int myDynamicResultSets;
        @Nullable
        private Db2RoutineSqlAccess mySqlAccess;
        private boolean myDeterministic;
        @Nullable
        private Db2NullInputAction myNullInputAction;
        private boolean myFenced;
        private boolean myThreadSafe;
        private boolean myExternalAction;
        @Nullable
        private Db2ParameterStyle myParameterStyle;
        private boolean myWithDbInfo;
        @Nullable
        private Db2SavepointLevel mySavepointLevel;
        @Nullable
        private String myExternalName;
        @Nullable
        private Db2CommitOnReturnPolicy myCommitOnReturn;
        @Nullable
        private Db2ProgramType myProgramType;
        private int myScratchpadSize;
        private boolean myFinalCall;
        private boolean myAllowParallel;
        private boolean mySecured;

        {
          // These starting values repeat _DEFAULTS. A new routine therefore exports nothing until
          // a property is set away from its default.
          myComment = null;
          mySourceTextLength = 0;
          myRoutineKind = DasRoutine.Kind.NONE;
          mySpecificName = null;
          myAutoCreated = false;
          myExternal = false;
          myLanguage = null;
          myDynamicResultSets = 0;
          mySqlAccess = null;
          myDeterministic = false;
          myNullInputAction = null;
          myFenced = false;
          myThreadSafe = false;
          // External action is the only boolean whose default is true. Export and import treat it
          // the other way round from the other flags.
          myExternalAction = true;
          myParameterStyle = null;
          myWithDbInfo = false;
          mySavepointLevel = null;
          myExternalName = null;
          myCommitOnReturn = null;
          myProgramType = null;
          myScratchpadSize = 0;
          myFinalCall = false;
          myAllowParallel = false;
          mySecured = false;
          // Long.MIN_VALUE marks an object id that was never set. Export skips it and import uses
          // it when "ObjectId" is absent.
          myObjectId = Long.MIN_VALUE;
        }

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Empty strings are stored as null, so "" and null cannot be told apart. An empty
          // comment is not exported and reads back as null. The specific name, language and
          // external name setters follow the same rule.
          myComment = StringUtil.nullize(comment);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          // Never null in practice, because the field starts as NONE and import falls back to NONE
          // when the key is absent.
          return myRoutineKind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          myRoutineKind = routineKind;
        }

        @Override
        @Nullable
        public String getSpecificName() {
          return mySpecificName;
        }

        @Override
        public void setSpecificName(@Nullable String specificName) {
          mySpecificName = StringUtil.nullize(specificName);
        }

        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }

        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }

        @Override
        public boolean isExternal() {
          return myExternal;
        }

        @Override
        public void setExternal(boolean external) {
          myExternal = external;
        }

        @Override
        @Nullable
        public String getLanguage() {
          return myLanguage;
        }

        @Override
        public void setLanguage(@Nullable String language) {
          myLanguage = StringUtil.nullize(language);
        }

        @Override
        public int getDynamicResultSets() {
          return myDynamicResultSets;
        }

        @Override
        public void setDynamicResultSets(int dynamicResultSets) {
          myDynamicResultSets = dynamicResultSets;
        }

        @Override
        @Nullable
        public Db2RoutineSqlAccess getSqlAccess() {
          return mySqlAccess;
        }

        @Override
        public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
          mySqlAccess = sqlAccess;
        }

        @Override
        public boolean isDeterministic() {
          return myDeterministic;
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          myDeterministic = deterministic;
        }

        @Override
        @Nullable
        public Db2NullInputAction getNullInputAction() {
          return myNullInputAction;
        }

        @Override
        public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
          myNullInputAction = nullInputAction;
        }

        @Override
        public boolean isFenced() {
          return myFenced;
        }

        @Override
        public void setFenced(boolean fenced) {
          myFenced = fenced;
        }

        @Override
        public boolean isThreadSafe() {
          return myThreadSafe;
        }

        @Override
        public void setThreadSafe(boolean threadSafe) {
          myThreadSafe = threadSafe;
        }

        @Override
        public boolean isExternalAction() {
          return myExternalAction;
        }

        @Override
        public void setExternalAction(boolean externalAction) {
          myExternalAction = externalAction;
        }

        @Override
        @Nullable
        public Db2ParameterStyle getParameterStyle() {
          return myParameterStyle;
        }

        @Override
        public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
          myParameterStyle = parameterStyle;
        }

        @Override
        public boolean isWithDbInfo() {
          return myWithDbInfo;
        }

        @Override
        public void setWithDbInfo(boolean withDbInfo) {
          myWithDbInfo = withDbInfo;
        }

        @Override
        @Nullable
        public Db2SavepointLevel getSavepointLevel() {
          return mySavepointLevel;
        }

        @Override
        public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
          mySavepointLevel = savepointLevel;
        }

        @Override
        @Nullable
        public String getExternalName() {
          return myExternalName;
        }

        @Override
        public void setExternalName(@Nullable String externalName) {
          myExternalName = StringUtil.nullize(externalName);
        }

        @Override
        @Nullable
        public Db2CommitOnReturnPolicy getCommitOnReturn() {
          return myCommitOnReturn;
        }

        @Override
        public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
          myCommitOnReturn = commitOnReturn;
        }

        @Override
        @Nullable
        public Db2ProgramType getProgramType() {
          return myProgramType;
        }

        @Override
        public void setProgramType(@Nullable Db2ProgramType programType) {
          myProgramType = programType;
        }

        @Override
        public int getScratchpadSize() {
          return myScratchpadSize;
        }

        @Override
        public void setScratchpadSize(int scratchpadSize) {
          myScratchpadSize = scratchpadSize;
        }

        @Override
        public boolean isFinalCall() {
          return myFinalCall;
        }

        @Override
        public void setFinalCall(boolean finalCall) {
          myFinalCall = finalCall;
        }

        @Override
        public boolean isAllowParallel() {
          return myAllowParallel;
        }

        @Override
        public void setAllowParallel(boolean allowParallel) {
          myAllowParallel = allowParallel;
        }

        @Override
        public boolean isSecured() {
          return mySecured;
        }

        @Override
        public void setSecured(boolean secured) {
          mySecured = secured;
        }

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        /**
         * Reports no children for a routine.
         */
        public boolean hasChildren() {
          return false;
        }

        static final class LightArgument extends LightArgumentBase implements Db2Argument {
          /**
           * Meta object for routine arguments. It reuses LightArgument's property, reference and
           * default arrays, and LightArgument::new is used to create instances.
           */
          static BasicMetaObject<Db2Argument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, Db2Argument.class, LightArgument::new, LightArgument._PROPERTIES, LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<Db2Argument> getMetaObject() {
            // Every argument shares the one static meta object.
            return META;
          }
        }

        /**
         * Writes only the properties that differ from their defaults, under keys that
         * importProperties reads back by the same spelling. Renaming a key here without changing
         * it there loses that property on a round trip. Properties at their default leave no
         * entry, so an untouched routine produces no output at all.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          // The unset sentinel is left out instead of being exported as a number.
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          String name = getName();
          // The NO_NAME placeholder is the default name and is not written.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          // Outdated is written only when true, like the other false-default flags.
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          DasRoutine.Kind routineKind = myRoutineKind;
          // The null check guards against a missing kind even though the field is declared
          // non-null. NONE is the default and is omitted.
          if (routineKind != null && !Db2ImplModel.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
          String specificName = mySpecificName;
          if (specificName != null) consumer.accept("SpecificName", PropertyConverter.export(specificName));
          boolean autoCreated = myAutoCreated;
          if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
          boolean external = myExternal;
          if (external) consumer.accept("External", PropertyConverter.export(external));
          String language = myLanguage;
          if (language != null) consumer.accept("Language", PropertyConverter.export(language));
          int dynamicResultSets = myDynamicResultSets;
          if (dynamicResultSets != 0) consumer.accept("DynamicResultSets", PropertyConverter.export(dynamicResultSets));
          // Enum-valued properties are exported only when set. Null is their default.
          com.intellij.database.dialects.db2.model.properties.Db2RoutineSqlAccess sqlAccess = mySqlAccess;
          if (sqlAccess != null) consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
          boolean deterministic = myDeterministic;
          if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
          com.intellij.database.dialects.db2.model.properties.Db2NullInputAction nullInputAction = myNullInputAction;
          if (nullInputAction != null) consumer.accept("NullInputAction", PropertyConverter.export(nullInputAction));
          boolean fenced = myFenced;
          if (fenced) consumer.accept("Fenced", PropertyConverter.export(fenced));
          boolean threadSafe = myThreadSafe;
          if (threadSafe) consumer.accept("ThreadSafe", PropertyConverter.export(threadSafe));
          boolean externalAction = myExternalAction;
          // Written only when false, because true is the default. Importing a missing key gives
          // back true.
          if (!externalAction) consumer.accept("ExternalAction", PropertyConverter.export(externalAction));
          com.intellij.database.dialects.db2.model.properties.Db2ParameterStyle parameterStyle = myParameterStyle;
          if (parameterStyle != null) consumer.accept("ParameterStyle", PropertyConverter.export(parameterStyle));
          boolean withDbInfo = myWithDbInfo;
          if (withDbInfo) consumer.accept("WithDbInfo", PropertyConverter.export(withDbInfo));
          com.intellij.database.dialects.db2.model.properties.Db2SavepointLevel savepointLevel = mySavepointLevel;
          if (savepointLevel != null) consumer.accept("SavepointLevel", PropertyConverter.export(savepointLevel));
          String externalName = myExternalName;
          if (externalName != null) consumer.accept("ExternalName", PropertyConverter.export(externalName));
          com.intellij.database.dialects.db2.model.properties.Db2CommitOnReturnPolicy commitOnReturn = myCommitOnReturn;
          if (commitOnReturn != null) consumer.accept("CommitOnReturn", PropertyConverter.export(commitOnReturn));
          com.intellij.database.dialects.db2.model.properties.Db2ProgramType programType = myProgramType;
          if (programType != null) consumer.accept("ProgramType", PropertyConverter.export(programType));
          int scratchpadSize = myScratchpadSize;
          if (scratchpadSize != 0) consumer.accept("ScratchpadSize", PropertyConverter.export(scratchpadSize));
          boolean finalCall = myFinalCall;
          if (finalCall) consumer.accept("FinalCall", PropertyConverter.export(finalCall));
          boolean allowParallel = myAllowParallel;
          if (allowParallel) consumer.accept("AllowParallel", PropertyConverter.export(allowParallel));
          boolean secured = mySecured;
          if (secured) consumer.accept("Secured", PropertyConverter.export(secured));
        }

        /**
         * Replaces every property, not just the ones present in the map. A missing key resets its
         * property to the default, so importing an empty map returns the routine to its initial
         * state. Every key is read before any setter runs.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String routineKind = _properties.get("RoutineKind");
          String specificName = _properties.get("SpecificName");
          String autoCreated = _properties.get("AutoCreated");
          String external = _properties.get("External");
          String language = _properties.get("Language");
          String dynamicResultSets = _properties.get("DynamicResultSets");
          String sqlAccess = _properties.get("SqlAccess");
          String deterministic = _properties.get("Deterministic");
          String nullInputAction = _properties.get("NullInputAction");
          String fenced = _properties.get("Fenced");
          String threadSafe = _properties.get("ThreadSafe");
          String externalAction = _properties.get("ExternalAction");
          String parameterStyle = _properties.get("ParameterStyle");
          String withDbInfo = _properties.get("WithDbInfo");
          String savepointLevel = _properties.get("SavepointLevel");
          String externalName = _properties.get("ExternalName");
          String commitOnReturn = _properties.get("CommitOnReturn");
          String programType = _properties.get("ProgramType");
          String scratchpadSize = _properties.get("ScratchpadSize");
          String finalCall = _properties.get("FinalCall");
          String allowParallel = _properties.get("AllowParallel");
          String secured = _properties.get("Secured");
          // A missing "ObjectId" restores the Long.MIN_VALUE sentinel, which matches the omit rule
          // in exportProperties.
          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          // A missing "Name" becomes NO_NAME, the same placeholder that exportProperties leaves
          // out.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // String values go through setters that turn "" into null, so an empty stored comment
          // reads back as null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          // Routine kind falls back to NONE, never to null, which keeps the field's non-null rule.
          setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          setSpecificName(specificName != null ? PropertyConverter.importString(specificName) : null);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
          setExternal(external != null ? PropertyConverter.importBoolean(external) : false);
          setLanguage(language != null ? PropertyConverter.importString(language) : null);
          setDynamicResultSets(dynamicResultSets != null ? PropertyConverter.importInt(dynamicResultSets) : 0);
          // DB2-specific enums are parsed by Db2PropertyConverter. Shared types such as booleans,
          // ints, longs, strings and routine kind use PropertyConverter.
          setSqlAccess(sqlAccess != null ? Db2PropertyConverter.importDb2RoutineSqlAccess(sqlAccess) : null);
          setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          setNullInputAction(nullInputAction != null ? Db2PropertyConverter.importDb2NullInputAction(nullInputAction) : null);
          setFenced(fenced != null ? PropertyConverter.importBoolean(fenced) : false);
          setThreadSafe(threadSafe != null ? PropertyConverter.importBoolean(threadSafe) : false);
          // The fallback here is true, not false, to match the field initializer and the inverted
          // export check.
          setExternalAction(externalAction != null ? PropertyConverter.importBoolean(externalAction) : true);
          setParameterStyle(parameterStyle != null ? Db2PropertyConverter.importDb2ParameterStyle(parameterStyle) : null);
          setWithDbInfo(withDbInfo != null ? PropertyConverter.importBoolean(withDbInfo) : false);
          setSavepointLevel(savepointLevel != null ? Db2PropertyConverter.importDb2SavepointLevel(savepointLevel) : null);
          setExternalName(externalName != null ? PropertyConverter.importString(externalName) : null);
          setCommitOnReturn(commitOnReturn != null ? Db2PropertyConverter.importDb2CommitOnReturnPolicy(commitOnReturn) : null);
          setProgramType(programType != null ? Db2PropertyConverter.importDb2ProgramType(programType) : null);
          // Numeric properties fall back to 0. This matches exportProperties, which leaves out a
          // zero scratchpad size, result set count or source text length.
          setScratchpadSize(scratchpadSize != null ? PropertyConverter.importInt(scratchpadSize) : 0);
          setFinalCall(finalCall != null ? PropertyConverter.importBoolean(finalCall) : false);
          setAllowParallel(allowParallel != null ? PropertyConverter.importBoolean(allowParallel) : false);
          setSecured(secured != null ? PropertyConverter.importBoolean(secured) : false);
        }
      
        /**
         * LightArgument.META is the only child meta object registered for routines.
         */
        static BasicMetaObject<Db2Routine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, Db2Routine.class, LightRoutine::new, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, LightRoutine._DEFAULTS, 268441624L, new BasicMetaObject[]{LightArgument.META});
        @Override
        @NotNull
        public BasicMetaObject<Db2Routine> getMetaObject() {
          return META;
        }
      }
    
      /**
       * A sequence that is not attached to any schema or database. The parent, parent family,
       * database and schema getters all return null, so callers navigating upward must handle
       * null. It has no families and no children.
       */
      static final class LightSequence extends LightBaseRegularNamedElement implements Db2Sequence {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.SEQUENCE;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Sequence> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public Db2Schema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // The list is immutable and empty, so this kind contributes no child kinds.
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
          // Naming, identity, display and predecessor logic lives in Db2GeneratedModelUtil. These
          // overrides only forward to it.
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        @NotNull
        public String identity() {
          // Equivalent to identity(true), so the surrogate part is included.
          return identity(true);
        }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((Db2Sequence) this);
        }
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * The not-null flag is not a field of this class. It is read and written only through
         * Db2GeneratedModelUtil.
         */
        @Override
        public boolean isNotNull() {
          return Db2GeneratedModelUtil.isNotNull(this);
        }
        @Override
        public void setNotNull(boolean notNull) {
          Db2GeneratedModelUtil.setNotNull(this, notNull);
        }
        @Override
        @Nullable
        public String getDefaultExpression() {
          return Db2GeneratedModelUtil.getDefaultExpression(this);
        }
        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        /**
         * Long.MIN_VALUE means no object id has been assigned.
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

        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // Storing null for an empty comment keeps getComment and exportProperties from telling
          // "" apart from absent.
          myComment = StringUtil.nullize(comment);
        }

        @NotNull
        private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
        @Override
        @NotNull
        public SequenceIdentity getSequenceIdentity() {
          return mySequenceIdentity;
        }
        @Override
        public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
          mySequenceIdentity = sequenceIdentity;
        }

        /**
         * A fresh sequence reports a cache size of 20. This value is repeated in exportProperties,
         * importProperties and _DEFAULTS.
         */
        private long myCacheSize = 20L;
        @Override
        public long getCacheSize() {
          return myCacheSize;
        }
        @Override
        public void setCacheSize(long cacheSize) {
          myCacheSize = cacheSize;
        }

        private boolean myCycled = false;
        @Override
        public boolean isCycled() {
          return myCycled;
        }
        @Override
        public void setCycled(boolean cycled) {
          myCycled = cycled;
        }

        private boolean myOrdered = false;
        @Override
        public boolean isOrdered() {
          return myOrdered;
        }
        @Override
        public void setOrdered(boolean ordered) {
          myOrdered = ordered;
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

        private boolean myAutoCreated = false;
        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }
        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }

        /**
         * Matches the null child meta array passed to META and the empty getFamilies.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          // Long.MIN_VALUE marks an unset object id, and importProperties restores it when
          // "ObjectId" is absent.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A null name and ModelConsts.NO_NAME are both treated as no name, and on import both
          // come back as NO_NAME.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          SequenceIdentity sequenceIdentity = mySequenceIdentity;
          // The null check comes first, so eq is only reached with a non-null identity. UNKNOWN is
          // the default and is never written.
          if (sequenceIdentity != null && !Db2ImplModel.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
            consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
          }
          long cacheSize = myCacheSize;
          if (cacheSize != 20L) {
            consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
          }
          boolean cycled = myCycled;
          if (cycled) {
            consumer.accept("Cycled", PropertyConverter.export(cycled));
          }
          boolean ordered = myOrdered;
          if (ordered) {
            consumer.accept("Ordered", PropertyConverter.export(ordered));
          }
          DataType dataType = myDataType;
          // ModelConsts.NO_DATA_TYPE is the default and is not exported. importProperties restores
          // it when "DataType" is absent.
          if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("DataType", PropertyConverter.export(dataType));
          }
          boolean autoCreated = myAutoCreated;
          if (autoCreated) {
            consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
          }
        }

        // Missing properties are reset to their defaults.
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String objectId = _properties.get("ObjectId");
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String sequenceIdentity = _properties.get("SequenceIdentity");
          String cacheSize = _properties.get("CacheSize");
          String cycled = _properties.get("Cycled");
          String ordered = _properties.get("Ordered");
          String dataType = _properties.get("DataType");
          String autoCreated = _properties.get("AutoCreated");

          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // setComment turns an empty string into null. An empty comment therefore round-trips as
          // no comment.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
          setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 20L);
          setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
          setOrdered(ordered != null ? PropertyConverter.importBoolean(ordered) : false);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES;
        static final Object[] _DEFAULTS;
        static {
          // Properties are listed alphabetically by name. _DEFAULTS below is matched to them by
          // index, so adding, removing or reordering an entry here needs the same change there.
          _PROPERTIES = new BasicMetaProperty[]{AUTO_CREATED, CACHE_SIZE, COMMENT, CYCLED, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, ORDERED, OUTDATED, SEQUENCE_IDENTITY};
          // Each value must equal the field initializer, the skip check in exportProperties and
          // the fallback in importProperties. Examples are 20L for CACHE_SIZE and Long.MIN_VALUE
          // for OBJECT_ID. If one of these drifts, an exported default no longer reads back as the
          // same value.
          _DEFAULTS = new Object[]{false, 20L, null, false, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, SequenceIdentity.UNKNOWN};
        }
        static final long _INTERNAL = 4106L;
        static final BasicMetaReference<Db2Sequence, ?>[] _REFERENCES = null;
        /**
         * META is built from _PROPERTIES and _DEFAULTS, so it must stay below the static block
         * that assigns them. Static initializers run in textual order, and moving this line above
         * it would pass nulls.
         */
        static BasicMetaObject<Db2Sequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, Db2Sequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, LightSequence._INTERNAL, (BasicMetaObject[]) null);
        @Override
        @NotNull
        public BasicMetaObject<Db2Sequence> getMetaObject() {
          return META;
        }
      }
      /**
       * An index extension with no parent, database or schema. It reports ARGUMENT and
       * INDEX_SEARCH_METHOD as family kinds, yet getFamilies returns an empty list.
       */
      static final class LightIndexExtension extends LightBaseRegularNamedElement implements Db2IndexExtension {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.INDEX_EXTENSION;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<Db2IndexExtension> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public Db2Schema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Arrays.asList gives a fixed-size list, so callers cannot add or remove kinds.
          return Arrays.asList(ObjectKind.ARGUMENT, ObjectKind.INDEX_SEARCH_METHOD);
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        @NotNull
        public ModPositioningNamingFamily<Db2IndexExtensionArgument> getIndexExtensionArguments() {
          // The same BaseModel.NullFamily instance is returned for every extension, cast through
          // the raw type. Arguments therefore cannot be stored on this element.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      
                static final class LightIndexExtensionArgument extends LightBaseRegularNamedElement implements Db2IndexExtensionArgument {

                    /**
                     * One entry per property, kept in the same order as _DEFAULTS below: entry i
                     * of _DEFAULTS is the default for entry i here. Adding, removing or reordering
                     * a property means changing both arrays together.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = {
                        DATA_TYPE,
                        NAME,
                        NAME_QUOTED,
                        NAME_SCRIPTED,
                        NAME_SURROGATE,
                        OUTDATED,
                        POSITION,
                    };

                    /**
                     * Default values by index, matching _PROPERTIES: DATA_TYPE gets NO_DATA_TYPE,
                     * NAME gets NO_NAME, the four flags get false, and POSITION gets (short)0. The
                     * cast keeps the boxed type a Short, the same type myPosition holds.
                     */
                    static final Object[] _DEFAULTS = {
                        ModelConsts.NO_DATA_TYPE,
                        ModelConsts.NO_NAME,
                        false,
                        false,
                        false,
                        false,
                        (short)0,
                    };

                    static final long _INTERNAL = 0x03;

                    /**
                     * A null array means this element declares no references. It is passed to the
                     * meta object below unchanged.
                     */
                    static final BasicMetaReference<Db2IndexExtensionArgument, ?>[] _REFERENCES = null;

                    @NotNull
                    public ObjectKind getKind() {
                        return ObjectKind.ARGUMENT;
                    }

                    /**
                     * The light element is not linked into a tree. Parent, parent family, database
                     * and schema all return null, so callers must handle null.
                     */
                    public @Nullable IndexExtension getParent() {
                        return null;
                    }

                    public @Nullable ModPositioningNamingFamily<Db2IndexExtensionArgument> getParentFamily() {
                        return null;
                    }

                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    public Db2Schema getSchema() {
                        return null;
                    }

                    /**
                     * A leaf element has no child kinds or families. This agrees with
                     * hasChildren() returning false.
                     */
                    @Override
                    public @NotNull List<ObjectKind> getFamilyKinds() {
                        return Collections.emptyList();
                    }

                    @Override
                    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        return Collections.emptyList();
                    }

                    @Nullable
                    @Override
                    public String getRealName() {
                        return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Nullable
                    @Override
                    public String getNaturalName() {
                        return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    @Override
                    public @NotNull String identity() {
                        // The no-argument form always includes the surrogate part of the identity.
                        return identity(true);
                    }

                    @Override
                    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                        return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
                    }

                    @Override
                    public @NotNull boolean isElementSurrogate() {
                        return Db2GeneratedModelUtil.isElementSurrogate(this);
                    }

                    @Override
                    public @Nullable String getComment() {
                        return Db2GeneratedModelUtil.getComment(this);
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        Db2GeneratedModelUtil.setComment(this, comment);
                    }

                    @Override
                    public boolean isNotNull() {
                        return Db2GeneratedModelUtil.isNotNull(this);
                    }

                    @Override
                    public void setNotNull(boolean notNull) {
                        Db2GeneratedModelUtil.setNotNull(this, notNull);
                    }

                    @Override
                    public @Nullable String getDefaultExpression() {
                        return Db2GeneratedModelUtil.getDefaultExpression(this);
                    }

                    @Override
                    public void setDefaultExpression(@Nullable String defaultExpression) {
                        Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
                    }

                    @Override
                    public boolean isAutoCreated() {
                        return Db2GeneratedModelUtil.getAutoCreated(this);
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

                    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

                    @Override
                    public @NotNull DataType getDataType() {
                        return myDataType;
                    }

                    @Override
                    public void setDataType(@NotNull DataType dataType) {
                        myDataType = dataType;
                    }

                    public @NotNull String calculateDisplayOrder() {
                        return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
                    }

                    public @NotNull String identity(boolean includingSurrogate) {
                        return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                    }

                    public boolean hasChildren() {
                        return false;
                    }

                    public @NotNull String getDisplayName() {
                        return Db2GeneratedModelUtil.getDisplayName(this);
                    }

                    /**
                     * Writes only values that differ from the defaults in _DEFAULTS.
                     * importProperties treats a missing key as that same default, so an export
                     * followed by an import gives back the same state. The key strings must match
                     * the ones importProperties reads.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (myPosition != 0)
                            consumer.accept("Position", PropertyConverter.export(myPosition));
                        String name = getName();
                        if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))
                            consumer.accept("Name", PropertyConverter.export(name));
                        boolean nameSurrogate_ = isNameSurrogate();
                        if (nameSurrogate_)
                            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
                        boolean nameScripted_ = isNameScripted();
                        if (nameScripted_)
                            consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
                        boolean nameQuoted_ = isNameQuoted();
                        if (nameQuoted_)
                            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
                        boolean outdated_ = isOutdated();
                        if (outdated_)
                            consumer.accept("Outdated", PropertyConverter.export(outdated_));
                        DataType dataType = myDataType;
                        // The null check is kept even though the field is @NotNull.
                        if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))
                            consumer.accept("DataType", PropertyConverter.export(dataType));
                    }

                    /**
                     * Every property is set, not just the keys that are present. A missing key
                     * resets that property to its default, so a partial map clears the values it
                     * leaves out instead of merging with them.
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
                        // Each fallback must equal the default that exportProperties compares
                        // against. Otherwise a value that was skipped on export would come back
                        // different after import.
                        setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
                        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
                    }

                    /**
                     * Built during static initialisation, in textual order. The arrays it reads
                     * are declared above it. Moving this field above _PROPERTIES, _DEFAULTS or
                     * _REFERENCES would hand null or unfilled arrays to the constructor. The final
                     * null means no child meta objects.
                     */
                    static BasicMetaObject<Db2IndexExtensionArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, Db2IndexExtensionArgument.class, LightIndexExtensionArgument::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

                    @Override
                    public @NotNull BasicMetaObject<Db2IndexExtensionArgument> getMetaObject() {
                        return META;
                    }
                }

                @Override
                public @NotNull ModNamingIdentifyingFamily<Db2IndexSearchMethod> getIndexSearchMethods() {
                    // Index extensions hold no search-method family here. A shared empty family is
                    // returned, so the @NotNull contract holds. The raw cast is needed because the
                    // shared instance is not typed for Db2IndexSearchMethod.
                    return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
                }

                @Nullable
                @Override
                public String getRealName() {
                    return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Nullable
                @Override
                public String getNaturalName() {
                    return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                @Override
                public @NotNull String identity() {
                    return identity(true);
                }

                @Override
                public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                    return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
                }

                @Override
                public @NotNull boolean isElementSurrogate() {
                    return Db2GeneratedModelUtil.isElementSurrogate(this);
                }

                public @NotNull String calculateDisplayOrder() {
                    return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                }

                public @NotNull String identity(boolean includingSurrogate) {
                    return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                }

                public @NotNull String getDisplayName() {
                    return Db2GeneratedModelUtil.getDisplayName(this);
                }

                @Override
                public boolean isInvalid() {
                    return Db2GeneratedModelUtil.isInvalid(this);
                }

                @Override
                public void setInvalid(boolean invalid) {
                    Db2GeneratedModelUtil.setInvalid(this, invalid);
                }

                @Override
                public boolean isObfuscated() {
                    return Db2GeneratedModelUtil.isObfuscated(this);
                }

                @Override
                public void setObfuscated(boolean obfuscated) {
                    Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
                }

                @Override
                public boolean isWithDebugInfo() {
                    return Db2GeneratedModelUtil.isWithDebugInfo(this);
                }

                @Override
                public void setWithDebugInfo(boolean withDebugInfo) {
                    Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                }

                @Override
                public @NotNull List<SourceError> getErrors() {
                    return Db2GeneratedModelUtil.getErrors(this);
                }

                @Override
                public void setErrors(@NotNull List<SourceError> errors) {
                    Db2GeneratedModelUtil.setErrors(this, errors);
                }

                /**
                 * Arrays.asList gives a fixed-size list backed by the varargs array. That list is
                 * then passed to the List overload above.
                 */
                public void setErrors(SourceError ... errors) {
                    setErrors(Arrays.asList(errors));
                }

                @Override
                public boolean isAutoCreated() {
                    return Db2GeneratedModelUtil.getAutoCreated(this);
                }

                @Nullable
                private String myComment = null;

                @Override
                public @Nullable String getComment() {
                    return myComment;
                }

                /**
                 * StringUtil.nullize stores an empty comment as null. A comment of "" therefore
                 * reads back as null and is never exported.
                 */
                @Override
                public void setComment(@Nullable String comment) {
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

                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Properties equal to their defaults are omitted: NO_NAME, false flags, a null
                 * comment and a source text length of 0. Unlike the argument's export, there is no
                 * Position or DataType key here.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    String name = getName();
                    if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))
                        consumer.accept("Name", PropertyConverter.export(name));
                    boolean nameSurrogate_ = isNameSurrogate();
                    if (nameSurrogate_)
                        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
                    boolean nameScripted_ = isNameScripted();
                    if (nameScripted_)
                        consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
                    boolean nameQuoted_ = isNameQuoted();
                    if (nameQuoted_)
                        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
                    String comment = myComment;
                    if (comment != null)
                        consumer.accept("Comment", PropertyConverter.export(comment));
                    boolean outdated_ = isOutdated();
                    if (outdated_)
                        consumer.accept("Outdated", PropertyConverter.export(outdated_));
                    int sourceTextLength = mySourceTextLength;
                    if (sourceTextLength != 0)
                        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                }

                /**
                 * Missing keys fall back to the defaults in _DEFAULTS. The Comment value passes
                 * through setComment, so an empty string imported here becomes null.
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
                    setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    setComment(comment != null ? PropertyConverter.importString(comment) : null);
                    setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    // importInt is given the raw string. What it does with non-numeric text
                    // depends on PropertyConverter.
                    setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                }

                /**
                 * Same parallel layout as the argument's arrays: COMMENT goes with null, NAME with
                 * NO_NAME, the four flags with false, and SOURCE_TEXT_LENGTH with 0. The
                 * properties are listed alphabetically by constant name, and the defaults follow
                 * that order.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = {
                    LightIndexExtension.COMMENT,
                    LightIndexExtension.NAME,
                    LightIndexExtension.NAME_QUOTED,
                    LightIndexExtension.NAME_SCRIPTED,
                    LightIndexExtension.NAME_SURROGATE,
                    LightIndexExtension.OUTDATED,
                    LightIndexExtension.SOURCE_TEXT_LENGTH,
                };

                /**
                 * The 0 here is an int, matching the type of mySourceTextLength.
                 */
                static final Object[] _DEFAULTS = {
                    null,
                    ModelConsts.NO_NAME,
                    false,
                    false,
                    false,
                    false,
                    0,
                };

                static final long _INTERNAL = 0x03;

                static final BasicMetaReference<Db2IndexExtension, ?>[] _REFERENCES = null;
      

        static final class LightIndexSearchMethod extends LightBaseRegularNamedElement implements Db2IndexSearchMethod {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.INDEX_SEARCH_METHOD;
          }

          @Nullable
          @Override
          public IndexExtension getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<Db2IndexSearchMethod> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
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
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The default identity includes the surrogate part.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          // Long.MIN_VALUE marks an unset object id
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from the entries in _DEFAULTS are written, so an element
            // left at its defaults exports nothing, and importProperties rebuilds the same state
            // from the missing keys.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A null name and the NO_NAME placeholder both count as unset and are left out.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Flags are exported only when true, since false is their default.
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
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            // Every property is assigned, and absent keys fall back to the values in _DEFAULTS. An
            // import therefore replaces the whole state instead of merging into what was there.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = { NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED };
          /**
           * Paired by position with _PROPERTIES: NAME defaults to NO_NAME, the three name flags to
           * false, OBJECT_ID to Long.MIN_VALUE and OUTDATED to false. Reordering one array without
           * the other attaches the wrong default to a property.
           */
          static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false };
          /**
           * Mirrors the 3L passed to the meta object below; keep the two equal.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<Db2IndexSearchMethod, ?>[] _REFERENCES = null;
          /**
           * The child array is null, so a search method is a leaf. This matches hasChildren()
           * returning false and the empty family lists.
           */
          static BasicMetaObject<Db2IndexSearchMethod> META = new BasicMetaObject(
            ObjectKind.INDEX_SEARCH_METHOD,
            Db2IndexSearchMethod.class, LightIndexSearchMethod::new,
            (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[]) null
          );

          @NotNull
          @Override
          public BasicMetaObject<Db2IndexSearchMethod> getMetaObject() {
            return META;
          }
        }

        /**
         * Declares arguments and search methods as children of an index extension. Reading
         * LightIndexSearchMethod.META here first triggers that nested class's own initialization.
         */
        static BasicMetaObject<Db2IndexExtension> META = new BasicMetaObject(
          ObjectKind.INDEX_EXTENSION,
          Db2IndexExtension.class, LightIndexExtension::new,
          (BasicMetaProperty[]) LightIndexExtension._PROPERTIES, (BasicMetaReference[]) LightIndexExtension._REFERENCES,
          LightIndexExtension._DEFAULTS, 3L,
          new BasicMetaObject[]{LightIndexExtensionArgument.META, LightIndexSearchMethod.META}
        );

        @NotNull
        @Override
        public BasicMetaObject<Db2IndexExtension> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Lists the child kinds a schema holds. Index extensions carry a further level of children
       * of their own.
       */
      static BasicMetaObject<Db2Schema> META = new BasicMetaObject(
        ObjectKind.SCHEMA,
        Db2Schema.class, LightSchema::new,
        (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) LightSchema._REFERENCES,
        LightSchema._DEFAULTS, 451L,
        new BasicMetaObject[]{LightTable.META, LightView.META, LightMatView.META, LightModule.META, LightSynonym.META, LightDefType.META, LightVariable.META, LightRoutine.META, LightSequence.META, LightIndexExtension.META}
      );

      @NotNull
      @Override
      public BasicMetaObject<Db2Schema> getMetaObject() {
        return META;
      }
    }
  

    /**
     * A role is a leaf element: it reports no parent, no parent family, no database or schema, no
     * families and no children.
     */
    static final class LightRole extends LightBaseRegularNamedElement implements Db2Role {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.ROLE; }

      @Override
      public @Nullable Root getParent() { return null; }

      @Override
      public @Nullable ModNamingIdentifyingFamily<Db2Role> getParentFamily() { return null; }

      @Override
      public BasicDatabase getDatabase() { return null; }

      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

      @Override
      public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

      @Override
      public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public @NotNull String identity() { return identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement)this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

      public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

      public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

      @Override
      public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }

      /**
       * Long.MIN_VALUE means the id is unset; export skips it and import restores it when
       * "ObjectId" is absent.
       */
      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() { return myObjectId; }

      @Override
      public void setObjectId(long objectId) { myObjectId = objectId; }

      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() { return myComment; }

      /**
       * nullize turns an empty comment into null, so an empty comment is never exported and reads
       * back as null.
       */
      @Override
      public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from the matching _DEFAULTS entry are written, so a role with
       * every field at its default exports nothing at all.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          // Each block reads one property and emits it under a fixed key; these key strings must
          // match the ones read in importProperties.
          long v = myObjectId;
          if (v != Long.MIN_VALUE) {
            _consumer.accept("ObjectId", PropertyConverter.export(v));
          }
        }
        {
          String v = getName();
          // NO_NAME is the default name and is left out of the output; import puts it back when
          // "Name" is missing.
          if (v != null && !eq(v, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(v));
          }
        }
        {
          // Boolean flags are emitted only when true; an absent key imports as false.
          boolean v = isNameSurrogate();
          if (v) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameScripted();
          if (v) {
            _consumer.accept("NameScripted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameQuoted();
          if (v) {
            _consumer.accept("NameQuoted", PropertyConverter.export(v));
          }
        }
        {
          String v = myComment;
          if (v != null) {
            _consumer.accept("Comment", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isOutdated();
          if (v) {
            _consumer.accept("Outdated", PropertyConverter.export(v));
          }
        }

      }

      /**
       * Every field is assigned, even when its key is absent, so a missing key resets the field to
       * its default rather than keeping the previous value. This mirrors exportProperties, which
       * skips default values, so export followed by import round-trips.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String objectId = properties.get("ObjectId");
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        String outdated = properties.get("Outdated");

        // Each key is converted only when present; otherwise the default from _DEFAULTS is
        // applied.
        setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setComment(comment != null ? PropertyConverter.importString(comment) : null);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * The defaults in _DEFAULTS pair with these properties by position, so both arrays must be
       * reordered together; here COMMENT gets null, NAME gets NO_NAME, the three name flags get
       * false, OBJECT_ID gets Long.MIN_VALUE and OUTDATED gets false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRole.COMMENT, LightRole.NAME, LightRole.NAME_QUOTED,
        LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OBJECT_ID, LightRole.OUTDATED};
      static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
      static final long _INTERNAL = 3L;
      static final BasicMetaReference<Db2Role, ?>[] _REFERENCES = null;
      static BasicMetaObject<Db2Role> META = new BasicMetaObject(ObjectKind.ROLE, Db2Role.class, LightRole::new,
                                                                 (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                                 _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

      @Override
      public @NotNull BasicMetaObject<Db2Role> getMetaObject() { return META; }
    }

    /**
     * A user is a leaf element like a role, with no parent, families or children.
     */
    static final class LightUser extends LightBaseRegularNamedElement implements Db2User {
      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.USER; }

      @Override
      public @Nullable Root getParent() { return null; }

      @Override
      public @Nullable ModNamingFamily<Db2User> getParentFamily() { return null; }

      @Override
      public BasicDatabase getDatabase() { return null; }

      @Override
      public BasicSchema getSchema() { return null; }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

      @Override
      public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

      @Override
      public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public @NotNull String identity() { return identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement)this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

      public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

      public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

      /**
       * Unlike roles, users keep no comment field of their own; the comment is read and written
       * through Db2GeneratedModelUtil, which is why it is not part of the exported properties.
       */
      @Override
      public @Nullable String getComment() { return Db2GeneratedModelUtil.getComment(this); }

      @Override
      public void setComment(@Nullable String comment) { Db2GeneratedModelUtil.setComment(this, comment); }

      @Override
      public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only non-default values, using the same keys that importProperties reads back.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          String v = getName();
          if (v != null && !eq(v, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameSurrogate();
          if (v) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameScripted();
          if (v) {
            _consumer.accept("NameScripted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isNameQuoted();
          if (v) {
            _consumer.accept("NameQuoted", PropertyConverter.export(v));
          }
        }
        {
          boolean v = isOutdated();
          if (v) {
            _consumer.accept("Outdated", PropertyConverter.export(v));
          }
        }

      }

      /**
       * Absent keys reset their fields to defaults, so this replaces state instead of merging with
       * it.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> properties) {
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String outdated = properties.get("Outdated");

        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * Same positional pairing with _DEFAULTS as for roles. Users have no OBJECT_ID or COMMENT
       * entry, so those are neither exported nor imported here.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightUser.NAME, LightUser.NAME_QUOTED,
        LightUser.NAME_SCRIPTED, LightUser.NAME_SURROGATE, LightUser.OUTDATED};
      static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false};
      static final long _INTERNAL = 1L;
      static final BasicMetaReference<Db2User, ?>[] _REFERENCES = null;
      static BasicMetaObject<Db2User> META = new BasicMetaObject(ObjectKind.USER, Db2User.class, LightUser::new,
                                                                 (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                                 _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

      @Override
      public @NotNull BasicMetaObject<Db2User> getMetaObject() { return META; }
    }

    /**
     * The root's meta object lists the child meta objects for schemas, roles and users.
     */
    static BasicMetaObject<Db2Root> META = new BasicMetaObject(ObjectKind.ROOT, Db2Root.class, LightRoot::new,
                                                               (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES,
                                                               _DEFAULTS, 7L, new BasicMetaObject[]{LightSchema.META, LightRole.META, LightUser.META});

    @Override
    public @NotNull BasicMetaObject<Db2Root> getMetaObject() { return META; }
  }

  /**
   * The shared base for light object-type attributes. It keeps the name flags, data type and
   * position, while comment, not-null and default expression go through Db2GeneratedModelUtil.
   */
  abstract static class LightDefTypeAttributeBase extends LightBaseRegularNamedElement implements Db2DefTypeAttribute {
    /**
     * The defaults below follow this order. They are the same fallbacks importProperties uses,
     * with NO_DATA_TYPE and NO_NAME marking an unset type and name, and (short)0 an unset
     * position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightDefTypeAttributeBase.DATA_TYPE,
      LightDefTypeAttributeBase.NAME,
      LightDefTypeAttributeBase.NAME_QUOTED,
      LightDefTypeAttributeBase.NAME_SCRIPTED,
      LightDefTypeAttributeBase.NAME_SURROGATE,
      LightDefTypeAttributeBase.OUTDATED,
      LightDefTypeAttributeBase.POSITION,
    };

    static final Object[] _DEFAULTS = {
      ModelConsts.NO_DATA_TYPE,
      ModelConsts.NO_NAME,
      false,
      false,
      false,
      false,
      (short)0,
    };

    static final BasicMetaReference<Db2DefTypeAttribute, ?>[] _REFERENCES = null;
    static final long _INTERNAL = 3;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public @Nullable ModPositioningNamingFamily<Db2DefTypeAttribute> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable Db2LikeDefType getParent() {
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
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * NO_DATA_TYPE marks an unset type, and that value is never exported.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType _DataType) {
      myDataType = _DataType;
    }

    /**
     * A position of 0 means none is set, and that value is never exported.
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

    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, so a fresh attribute exports nothing.
     * For example, position 0 is skipped and position 3 is written under "Position".
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short position = myPosition;
      if (position != 0) {
        consumer.accept("Position", PropertyConverter.export(position));
      }
      String name = getName();
      // A name equal to NO_NAME counts as unset and is not written.
      if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
      if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
        consumer.accept("DataType", PropertyConverter.export(dataType));
      }
    }

    /**
     * Every absent key falls back to its default. An empty map yields position 0, NO_NAME,
     * NO_DATA_TYPE and all flags false, matching what exportProperties omits.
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
      setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
    }
  }



  static final class Root extends BaseRoot<Db2Root> implements Db2Root {

    Db2ImplModel myModel;

    private final BaseNamingFamily<? extends Db2Schema, Schema> mySchemas;
    private final BaseNamingIdentifyingFamily<? extends Db2Role, Role> myRoles;
    private final BaseNamingFamily<? extends Db2User, User> myUsers;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull Db2ImplModel model) {
      super();
      myModel = model;

      // Each family is created with this root as its owner, so the families exist as soon as the
      // constructor returns.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoles = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<Db2Root, Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2Root) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((Db2Root) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come family by family, in getFamilies order: schemas, then roles, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }



    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in step with getFamilies and familyOf: same kinds, same order.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.USER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles, myUsers);
    }

    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoles.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate elements are included by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The root sits above schemas, so it has no schema of its own and is its own database.
      return null;
    }

    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Schema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Role> getRoles() {
      return myRoles;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2User> getUsers() {
      return myUsers;
    }


    @Override
    public @SuppressWarnings("rawtypes") @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      // Only these three kinds have a family under the root; any other kind gives null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((Db2Root) myDelegate).isOutdated();
    }
    @Override
    public void setOutdated(boolean outdated) {
      // Setting the value it already holds returns before modifying(true), so a no-op write does
      // not mark the model modified. modifying(true) runs before the delegate changes.
      if (((Db2Root) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((Db2Root) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((Db2Root) myDelegate).getServerVersion();
    }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq compares the versions, so a repeated equal version, or null over null, is not reported
      // as a modification.
      if (eq(((Db2Root) myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((Db2Root) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((Db2Root) myDelegate).getDbms();
    }
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Same guard as setOutdated: an equal Dbms returns before modifying(true) runs.
      if (((Db2Root) myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((Db2Root) myDelegate).setDbms(dbms);
    }

    /**
     * Elements whose id is Long.MIN_VALUE are never indexed, so findIdentifiedElement cannot reach
     * them. A repeated id replaces the element stored earlier under it.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    /**
     * Same rule as registration: the Long.MIN_VALUE id is skipped, and removing an id that was
     * never registered leaves the map unchanged.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Override
    public @Nullable BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for any id not currently registered, including Long.MIN_VALUE.
      return myIdentifiedElements.get(objectId);
    }

  }

  static final class Role extends BaseRegularNamedElement<Db2Role> implements Db2Role {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    /**
     * Registration reaches the root through getDatabase(), which walks up through getParent(). The
     * parent family's owner must therefore already be a Root when a Role is built.
     */
    private Role(@NotNull BaseFamily<Db2Role, Role> parentFamily, @Nullable Db2Role delegate) {
      super(parentFamily, delegate);
      // roles are looked up by object id through the root
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * The narrowing cast assumes the role was placed in a naming-identifying family. Any other
     * family type fails here with a ClassCastException.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Role, Role> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Role, Role>)super.getParentFamily();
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
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A role is a leaf. It has no children, no family kinds and no families, and familyOf returns
     * null for every kind.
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
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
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
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Resolved through the root, which may be null, unlike Schema, which returns itself.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      Db2Root root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The old id is removed from the root's registry before the delegate changes, and the role is
     * registered under the new id only afterwards. Swapping these steps would deregister the new
     * id or leave the role under its stale one. An unchanged id returns early, so no modification
     * is recorded.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * The old name is read before the delegate is updated, so handleRename gets the previous value
     * while the element already carries the new one. An equal name returns before modifying(true).
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each flag setter returns early on an unchanged value, so modifying(true) marks the element
     * only for real edits.
     */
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

    /**
     * The comment is nullable, so the unchanged check goes through eq instead of calling equals on
     * it.
     */
    @Override
    public void setComment(@Nullable String comment) {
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
      if ( myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
  }

  static final class Schema extends BaseRegularNamedElement<Db2Schema> implements Db2Schema {
    private boolean mySubstituted = false;

    /**
     * Tables, views, materialized views and index extensions live in naming families. The
     * remaining six use naming-identifying families.
     */
    private final BaseNamingFamily<? extends Db2Table, Table> myTables =
      new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);

    private final BaseNamingFamily<? extends Db2View, View> myViews =
      new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private final BaseNamingFamily<? extends Db2MatView, MatView> myMatViews =
      new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);

    /**
     * Modules are kept under ObjectKind.PACKAGE and DefType under ObjectKind.OBJECT_TYPE, so
     * lookups by kind must use those kinds.
     */
    private final BaseNamingIdentifyingFamily<? extends Db2Module, Module> myModules =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.PACKAGE, Module::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Synonym, Synonym> mySynonyms =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);

    private final BaseNamingIdentifyingFamily<? extends Db2DefType, DefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Variable, Variable> myVariables =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VARIABLE, Variable::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Routine, Routine> myRoutines =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);

    private final BaseNamingIdentifyingFamily<? extends Db2Sequence, Sequence> mySequences =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);

    private final BaseNamingFamily<? extends Db2IndexExtension, IndexExtension> myIndexExtensions =
      new BaseNamingFamily<>(this, ObjectKind.INDEX_EXTENSION, IndexExtension::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<Db2Schema, Schema> parentFamily, @Nullable Db2Schema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Schema, Schema> getParentFamily() {
      return (BaseNamingFamily<Db2Schema, Schema>)super.getParentFamily();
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
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children come out family by family in getFamilies order: tables first, index extensions
     * last.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kinds are listed in the same order as the families in getFamilies, each matching the kind
     * its family was built with. Adding a family means updating this list, getFamilies and
     * hasChildren together.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE,
                           ObjectKind.VIEW,
                           ObjectKind.MAT_VIEW,
                           ObjectKind.PACKAGE,
                           ObjectKind.SYNONYM,
                           ObjectKind.OBJECT_TYPE,
                           ObjectKind.VARIABLE,
                           ObjectKind.ROUTINE,
                           ObjectKind.SEQUENCE,
                           ObjectKind.INDEX_EXTENSION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables,
                           myViews,
                           myMatViews,
                           myModules,
                           mySynonyms,
                           myDefTypes,
                           myVariables,
                           myRoutines,
                           mySequences,
                           myIndexExtensions);
    }

    /**
     * This is false only when all ten families are empty. It checks each family instead of
     * building the flattened child list.
     */
    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myModules.isEmpty() ||
             !mySynonyms.isEmpty() ||
             !myDefTypes.isEmpty() ||
             !myVariables.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySequences.isEmpty() ||
             !myIndexExtensions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A schema is its own schema.
     */
    @Override
    public @Nullable Db2Schema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Table> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2View> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2MatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Module> getModules() {
      return myModules;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Synonym> getSynonyms() {
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2DefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Variable> getVariables() {
      return myVariables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Routine> getRoutines() {
      return myRoutines;
    }

  

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Sequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2IndexExtension> getIndexExtensions() {
      return myIndexExtensions;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Each kind here must match the kind its family was built with. PACKAGE resolves to the
      // modules family and OBJECT_TYPE to the def types family. Any other kind gets null, so
      // callers must handle kinds a schema does not hold.
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.PACKAGE) return myModules;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.VARIABLE) return myVariables;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.INDEX_EXTENSION) return myIndexExtensions;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A name equal to the current one returns before modifying(true), so renaming to the same
      // name neither marks the element changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated; handleRename receives it as
      // the previous name, and reading it after setName would pass the new name instead.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, an unchanged value returns before modifying(true), so only real
      // changes mark the element modified.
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
      // Comment and timestamp may be null, so they are compared with eq rather than equals;
      // setting null over null is a no-op.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // kept on this element, not on the delegate
      modifying(false);
      mySubstituted = substituted;
      // This runs after the field is assigned, so the call sees the new value through this
      // element.
      Db2GeneratedModelUtil.setSubstituted(this);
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
      if (Db2ImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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
  }


  /**
   * Table model that wraps a DB2 table, delegates its properties and name handling
   * to the wrapped table, and exposes its child families.
   */
  static final class Table extends BaseRegularNamedElement<Db2Table> implements Db2Table {
    /**
     * Each family is owned by this table and builds its wrapper elements through the given
     * constructor reference. Columns use a positioning family, so their order is kept along with
     * their names.
     */
    private final BaseNamingFamily<? extends Db2Trigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    private final BasePositioningNamingFamily<? extends Db2TableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends Db2Index, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends Db2Key, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends Db2ForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends Db2Check, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<Db2Table, Table> parentFamily, @Nullable Db2Table delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner is taken to be a Schema; a table placed under any other owner
      // fails this cast.
      return (@NotNull Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Table, Table> getParentFamily() {
      return (BaseNamingFamily<Db2Table, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import pass straight to the delegate. Import does not go through the setters
      // below, so it skips their equality checks and the modifying(true) call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this order in step with getFamilies and familyOf. The same six kinds map to the same
      // six families, and getChildren yields children in this family order.
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Iteration order here sets the order of getChildren: triggers, columns, indices, keys,
      // foreign keys, checks.
      return Arrays.asList(myTriggers, myColumns, myIndices, myKeys, myForeignKeys, myChecks);
    }

    public boolean hasChildren() {
      // Any new family must be added here as well as to getFamilies, getFamilyKinds and familyOf,
      // or this check will miss its children.
      return !myTriggers.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form includes the surrogate part of the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2TableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Index> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Key> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2ForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Check> getChecks() {
      return myChecks;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for any kind that is not one of the six child kinds of a table.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same-name renames return before modifying(true), so they neither mark the table changed
      // nor run rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, so handleRename receives both the
      // previous name and, through this table, the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      // Comment, partition mode, clustering and RCT check name may be null, so they are compared
      // with eq rather than ==.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Each setter follows the same order: return if the value is unchanged, call
      // modifying(true), then write to the delegate. This means no-op writes never mark the table
      // as changed.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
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

    @Override
    public @Nullable Db2PartitionMode getPartitionMode() {
      return myDelegate.getPartitionMode();
    }

    @Override
    public void setPartitionMode(@Nullable Db2PartitionMode partitionMode) {
      if (Db2ImplModel.eq(myDelegate.getPartitionMode(), partitionMode)) return;
      modifying(true);
      myDelegate.setPartitionMode(partitionMode);
    }

    @Override
    public boolean isColumnOrganized() {
      return myDelegate.isColumnOrganized();
    }

    @Override
    public void setColumnOrganized(boolean columnOrganized) {
      if (myDelegate.isColumnOrganized() == columnOrganized) return;
      modifying(true);
      myDelegate.setColumnOrganized(columnOrganized);
    }

    @Override
    public @Nullable Db2TableClustering getClustering() {
      return myDelegate.getClustering();
    }

    @Override
    public void setClustering(@Nullable Db2TableClustering clustering) {
      if (Db2ImplModel.eq(myDelegate.getClustering(), clustering)) return;
      modifying(true);
      myDelegate.setClustering(clustering);
    }

    @Override
    public @NotNull List<String> getClusteringIndexNames() {
      return myDelegate.getClusteringIndexNames();
    }

    @Override
    public void setClusteringIndexNames(@Nullable List<String> clusteringIndexNames) {
      // Null and an empty list count as the same empty value, so clearing an already empty list is
      // a no-op. Any other call marks the table modified and hands the list to the delegate as
      // given.
      if ((clusteringIndexNames == null || clusteringIndexNames.isEmpty()) && myDelegate.getClusteringIndexNames().isEmpty()) return;
      modifying(true);
      myDelegate.setClusteringIndexNames(clusteringIndexNames);
    }

    @Override
    public void setClusteringIndexNames(String... clusteringIndexNames) {
      // Calling with no arguments gives an empty list, which the list overload treats like null.
      setClusteringIndexNames(Arrays.asList(clusteringIndexNames));
    }

    @Override
    public int getPageFreePercentage() {
      return myDelegate.getPageFreePercentage();
    }

    @Override
    public void setPageFreePercentage(int pageFreePercentage) {
      // Only equality is checked here. Any int, including zero or negative values, is passed on to
      // the delegate unchanged.
      if (myDelegate.getPageFreePercentage() == pageFreePercentage) return;
      modifying(true);
      myDelegate.setPageFreePercentage(pageFreePercentage);
    }

    @Override
    public @Nullable String getRCTCheckName() {
      return myDelegate.getRCTCheckName();
    }

    @Override
    public void setRCTCheckName(@Nullable String rCTCheckName) {
      if (Db2ImplModel.eq(myDelegate.getRCTCheckName(), rCTCheckName)) return;
      modifying(true);
      myDelegate.setRCTCheckName(rCTCheckName);
    }
  }


  /**
   * Table column element; reads and writes go to the wrapped column.
   */
  static final class TableColumn
    extends BaseModel.BaseRegularNamedElement<Db2TableColumn>
    implements Db2TableColumn
  {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    /**
     * The constructor is private, so only code inside Db2ImplModel can create columns.
     */
    private TableColumn(@NotNull BaseFamily<Db2TableColumn, TableColumn> parentFamily, @Nullable Db2TableColumn delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is cast to Table, so a column family owned by anything other
      // than a Table fails here with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Db2TableColumn, TableColumn> getParentFamily() {
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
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
      // Property export and import pass straight to the delegate and do not call modifying.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the parent table rather than stored on the column.
      Db2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    /**
     * Columns are leaves. getChildren, getFamilyKinds and getFamilies are always empty,
     * hasChildren is always false, and familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<@NotNull ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form passes true, so the surrogate part is included in the identity.
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull Iterable<@NotNull ? extends BasicElement> getPredecessors() {
      JBIterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = Db2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isAutoInc() {
      return Db2GeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _autoInc) {
      Db2GeneratedModelUtil.setAutoInc(this, _autoInc);
    }

    @Override
    public boolean isComputed() {
      return Db2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      Db2GeneratedModelUtil.setComputed(this, _computed);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // Returns null when the column has no table.
      Db2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind familyKind) {
      if (familyKind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    /**
     * Position is a short, so it holds values from -32768 to 32767.
     */
    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Every setter follows the same pattern. It returns early when the value is unchanged, and
      // otherwise calls modifying(true) before writing to the delegate. The change notice
      // therefore always comes before the write, and equal values never produce one.
      if (myDelegate.getPosition() == _position) {
        return;
      }
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      if (_name == null) {
        $$$reportNull$$$0(19);
      }
      // Setting the same name returns before modifying(true), so a no-op rename neither marks the
      // model changed nor triggers rename handling.
      if (myDelegate.getName().equals(_name)) {
        return;
      }
      modifying(true);
      // The old name is read after modifying(true) but before the delegate changes. handleRename
      // then sees the element carrying the new name and receives the previous one.
      String oldName = getName();
      myDelegate.setName(_name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Nullable properties are compared through eq rather than equals, because the current value
      // may be null and calling equals on it would throw.
      if (Db2ImplModel.eq(myDelegate.getComment(), _comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      if (_dataType == null) {
        $$$reportNull$$$0(21);
      }
      // getDataType is declared non-null, so equals is called on it directly.
      if (myDelegate.getDataType().equals(_dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) {
        return;
      }
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
      if (Db2ImplModel.eq(myDelegate.getSequenceIdentity(), _sequenceIdentity)) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceIdentity(_sequenceIdentity);
    }

    @Override
    public long getSequenceId() {
      return myDelegate.getSequenceId();
    }

    @Override
    public void setSequenceId(long _sequenceId) {
      if (myDelegate.getSequenceId() == _sequenceId) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceId(_sequenceId);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      if (Db2ImplModel.eq(myDelegate.getDefaultExpression(), _defaultExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }

    @Override
    public @Nullable Db2GeneratedColumnKind getGeneratedKind() {
      return myDelegate.getGeneratedKind();
    }

    @Override
    public void setGeneratedKind(@Nullable Db2GeneratedColumnKind _generatedKind) {
      if (Db2ImplModel.eq(myDelegate.getGeneratedKind(), _generatedKind)) {
        return;
      }
      modifying(true);
      myDelegate.setGeneratedKind(_generatedKind);
    }

    @Override
    public @Nullable String getGeneratedExpression() {
      return myDelegate.getGeneratedExpression();
    }

    @Override
    public void setGeneratedExpression(@Nullable String _generatedExpression) {
      if (Db2ImplModel.eq(myDelegate.getGeneratedExpression(), _generatedExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setGeneratedExpression(_generatedExpression);
    }

    @Override
    public int getInlineLength() {
      return myDelegate.getInlineLength();
    }

    @Override
    public void setInlineLength(int _inlineLength) {
      if (myDelegate.getInlineLength() == _inlineLength) {
        return;
      }
      modifying(true);
      myDelegate.setInlineLength(_inlineLength);
    }

    @Override
    public int getPartitionHashIndex() {
      return myDelegate.getPartitionHashIndex();
    }

    @Override
    public void setPartitionHashIndex(int _partitionHashIndex) {
      if (myDelegate.getPartitionHashIndex() == _partitionHashIndex) {
        return;
      }
      modifying(true);
      myDelegate.setPartitionHashIndex(_partitionHashIndex);
    }

    @Override
    public @Nullable BigInteger getRCTLowerBound() {
      return myDelegate.getRCTLowerBound();
    }

    @Override
    public void setRCTLowerBound(@Nullable BigInteger _RCTLowerBound) {
      if (Db2ImplModel.eq(myDelegate.getRCTLowerBound(), _RCTLowerBound)) {
        return;
      }
      modifying(true);
      myDelegate.setRCTLowerBound(_RCTLowerBound);
    }

    @Override
    public @Nullable BigInteger getRCTUpperBound() {
      return myDelegate.getRCTUpperBound();
    }

    @Override
    public void setRCTUpperBound(@Nullable BigInteger _RCTUpperBound) {
      if (Db2ImplModel.eq(myDelegate.getRCTUpperBound(), _RCTUpperBound)) {
        return;
      }
      modifying(true);
      myDelegate.setRCTUpperBound(_RCTUpperBound);
    }

    /**
     * Resolves the sequence by the stored sequence id across the database, using the LightSequence
     * meta. It returns null when no sequence with that id is found.
     */
    @Override
    public @Nullable Db2Sequence getSequence() {
      Db2Sequence res = Db2GeneratedModelUtil.findInDatabase(this, getSequenceId(), Db2ImplModel.LightRoot.LightSchema.LightSequence.META, Db2Sequence.class);
      if (res != null) {
        return res;
      }
      return null;
    }

    /**
     * Throws for a failed null check, and the index picks the message. Indexes 1, 5, 6, 17, 19 and
     * 21 are parameter checks and raise IllegalArgumentException with three format values
     * (parameter, class, method). Every other index is a return-value check and raises
     * IllegalStateException with two values (class, method).
     */
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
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
        case 21:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      // The array length must match the placeholders in the chosen message: 3 for a parameter
      // message and 2 for a return message, so String.format gets exactly the values it fills.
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
        case 21:
          os[0] = "dataType";
          break;
        default:
          os[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$TableColumn";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          os[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$TableColumn";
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
          os[1] = "getDataType";
          break;
        // Index 0, from getKind, has no case of its own and lands here.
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
        case 21:
          os[2] = "setDataType";
          break;
        // Return-check messages have only two placeholders, so os has no third slot to fill.
        default:
          break;
      }
      String s1 = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }


  // Model element for a DB2 view; exposes its triggers and columns as child families.
  static final class View extends BaseRegularNamedElement<Db2View> implements Db2View {
    /**
     * Only a naming family; triggers are found by name and have no position.
     */
    private final BaseNamingFamily<? extends Db2Trigger,Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    /**
     * A positioning family, so columns keep their order as well as their names.
     */
    private final BasePositioningNamingFamily<? extends Db2ViewColumn,ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    private View(@NotNull BaseFamily<Db2View,View> parentFamily, @Nullable Db2View delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of a view's parent family is always a Schema; this cast fails if a view is put
      // in any other family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2View,View> getParentFamily() {
      return (BaseNamingFamily<Db2View, View>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2View)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((Db2View)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // A view keeps no model reference of its own and reaches it through its schema.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the families in getFamilies order, so all triggers come before all columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the kinds in the same order as getFamilies returns the families: triggers, then
      // columns.
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTriggers, myColumns);
    }

    public boolean hasChildren() {
      // True when at least one of the two families has an element.
      return !(myTriggers.isEmpty() && myColumns.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
      String identity = identity(true);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs form; the array is wrapped as a fixed-size list and passed to the list setter.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return Db2GeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      Db2GeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database comes from the owning schema.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no indices, keys, foreign keys or checks in this model. The shared NullFamily
      // stands in for each, and familyOf returns null for those kinds.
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
    public @NotNull ModPositioningNamingFamily<? extends Db2ViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Only the two real families are reachable by kind; every other kind gives null.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((Db2View)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The equality check comes first, so renaming to the current name does nothing and does not
      // call modifying(true). The delegate's name is compared with equals, so it must not be null
      // here.
      if (((Db2View)myDelegate).getName().equals(name)) return;

      // modifying(true) is called before any state changes, so it runs while the delegate still
      // holds the old values.
      modifying(true);
      // The old name must be read before the delegate is updated; handleRename needs both the old
      // name and the new one now on the element.
      String oldName = getName();
      ((Db2View)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2View)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Same guard as every setter below: modifying(true) runs only when the value really changes,
      // and redundant sets are not counted as edits.
      if (((Db2View)myDelegate).isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      ((Db2View)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2View)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((Db2View)myDelegate).isNameScripted() == nameScripted) return;

      modifying(true);
      ((Db2View)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2View)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((Db2View)myDelegate).isNameQuoted() == nameQuoted) return;

      modifying(true);
      ((Db2View)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((Db2View)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Uses eq rather than equals because either comment may be null; setting null over null does
      // nothing.
      if (eq(((Db2View)myDelegate).getComment(), comment)) return;

      modifying(true);
      ((Db2View)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2View)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((Db2View)myDelegate).isOutdated() == outdated) return;

      modifying(true);
      ((Db2View)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((Db2View)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((Db2View)myDelegate).getSourceTextLength() == sourceTextLength) return;

      modifying(true);
      ((Db2View)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((Db2View)myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((Db2View)myDelegate).isSystem() == system) return;

      modifying(true);
      ((Db2View)myDelegate).setSystem(system);
    }

    @Override
    public boolean isAutoCreated() {
      return ((Db2View)myDelegate).isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (((Db2View)myDelegate).isAutoCreated() == autoCreated) return;

      modifying(true);
      ((Db2View)myDelegate).setAutoCreated(autoCreated);
    }
  }


  /*
   * Column of a view: wraps a delegate column, forwards its properties and marks
   * the model as modified before any actual change.
   */
  static final class ViewColumn extends BaseModel.BaseRegularNamedElement<Db2ViewColumn> implements Db2ViewColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseFamily<Db2ViewColumn, ViewColumn> parentFamily, @Nullable Db2ViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public View getParent() {
      // The owner of a view column's family is always treated as a View, so this cast fails if the
      // family is owned by anything else.
      View owner = (View)(getParentFamily().owner);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Db2ViewColumn, ViewColumn> getParentFamily() {
      // Columns live in a positioning naming family, so their order comes from the position stored
      // on the delegate.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported through the delegate unchanged, without going through
      // the per-property setters below.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf: it has no children and no families, and familyOf always returns
      // null.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The plain identity always includes the surrogate part; call identity(false) to leave it
      // out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return Db2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      Db2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database comes from the owning view, with null returned when no parent is present.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      Db2View view = getView();
      // The schema is taken from the view, so it is null whenever getView returns null.
      return view != null ? view.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter follows this order: an unchanged value returns without marking the model
      // modified, and a real change calls modifying(true) before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips both the modification mark and the rename handling,
      // so renaming a column to its own name has no effect.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read after modifying(true) but before the delegate is written, so this still holds the
      // previous name that handleRename needs.
      final String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used instead of equals because both the old and the new comment may be null.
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
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is never null here, so equals can be called on the current value directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }
  }


    /**
     * Model element for a DB2 materialized view whose parent is a Schema. Naming, comment and flag
     * properties live in the Db2MatView delegate, the remaining state goes through
     * Db2GeneratedModelUtil, and columns are its only children.
     */
    static final class MatView extends BaseModel.BaseRegularNamedElement<Db2MatView> implements Db2MatView {
      private MatView(@NotNull BaseModel.BaseFamily<Db2MatView, MatView> parentFamily, @Nullable Db2MatView delegate) {
        super(parentFamily, delegate);
      }

      @Override
      @NotNull
      public ObjectKind getKind() {
        ObjectKind objectKind = ObjectKind.MAT_VIEW;
        if (objectKind == null) $$$reportNull$$$0(0);
        return objectKind;
      }

      @Override
      @NotNull
      public Schema getParent() {
        // The owner of this element's family is expected to be a Schema. Any other owner makes
        // this cast throw ClassCastException.
        Schema parent = (Schema) getParentFamily().owner;
        if (parent == null) $$$reportNull$$$0(2);
        return parent;
      }

      @Override
      @NotNull
      public BaseModel.BaseNamingFamily<Db2MatView, MatView> getParentFamily() {
        // The constructor accepts any BaseFamily, but this narrows it to a naming family. A
        // non-naming parent family fails here with ClassCastException.
        BaseModel.BaseNamingFamily<Db2MatView, MatView> family = (BaseModel.BaseNamingFamily<Db2MatView, MatView>)super.getParentFamily();
        if (family == null) $$$reportNull$$$0(3);
        return family;
      }

      @Override
      @NotNull
      public BasicElement getDasParent() {
        // The DAS parent is the same schema that getParent returns.
        Schema parent = getParent();
        if (parent == null) $$$reportNull$$$0(4);
        return parent;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(5);
        ((Db2MatView)myDelegate).exportProperties(consumer);
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(6);
        ((Db2MatView)myDelegate).importProperties(_properties);
      }

      @Override
      @NotNull
      public Db2ImplModel getModel() {
        // The model is reached through the schema, so it is always the model that owns that
        // schema.
        Db2ImplModel model = getParent().getModel();
        if (model == null) $$$reportNull$$$0(7);
        return model;
      }

      @Override
      @NotNull
      public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
        JBIterable<@NotNull ? extends BasicModElement> children = Db2GeneratedModelUtil.getDasChildren(this, kind);
        if (children == null) $$$reportNull$$$0(8);
        return children;
      }

      @Override
      @NotNull
      public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
        // Flattens every family from getFamilies, so the children are exactly the columns.
        JBIterable<@NotNull ? extends BasicModElement> children = JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
        if (children == null) $$$reportNull$$$0(9);
        return children;
      }

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        // Must stay in step with getFamilies and familyOf, since COLUMN is the only child kind.
        List<ObjectKind> kinds = Collections.<com.intellij.database.model.ObjectKind>singletonList(ObjectKind.COLUMN);
        if (kinds == null) $$$reportNull$$$0(10);
        return kinds;
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myColumns);
        if (families == null) $$$reportNull$$$0(11);
        return families;
      }

      public boolean hasChildren() {
        // Only columns count as children, matching getFamilies.
        return !myColumns.isEmpty();
      }

      @Nullable
      @Override
      public String getRealName() {
        return Db2GeneratedModelUtil.getRealName(this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return Db2GeneratedModelUtil.getNaturalName(this);
      }

      @NotNull
      @Override
      public String identity() {
        // The no-argument identity includes the surrogate part.
        String identity = identity(true);
        if (identity == null) $$$reportNull$$$0(12);
        return identity;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        Iterable<? extends BasicElement> predecessors = Db2GeneratedModelUtil.getPredecessors(this);
        if (predecessors == null) $$$reportNull$$$0(13);
        return predecessors;
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return Db2GeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        String displayOrder = Db2GeneratedModelUtil.calculateDisplayOrder(this);
        if (displayOrder == null) $$$reportNull$$$0(14);
        return displayOrder;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        String identity = Db2GeneratedModelUtil.identity(this, includingSurrogate);
        if (identity == null) $$$reportNull$$$0(15);
        return identity;
      }

      public @NotNull String getDisplayName() {
        String displayName = Db2GeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(16);
        return displayName;
      }

      @Override
      public boolean isInvalid() {
        return Db2GeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean _invalid) {
        Db2GeneratedModelUtil.setInvalid(this, _invalid);
      }

      @Override
      public boolean isObfuscated() {
        return Db2GeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean _obfuscated) {
        Db2GeneratedModelUtil.setObfuscated(this, _obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return Db2GeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean _withDebugInfo) {
        Db2GeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
      }

      @Override
      public @NotNull List<SourceError> getErrors() {
        List<SourceError> errors = Db2GeneratedModelUtil.getErrors(this);
        if (errors == null) $$$reportNull$$$0(17);
        return errors;
      }


      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        if (errors == null) $$$reportNull$$$0(18);
        Db2GeneratedModelUtil.setErrors(this, errors);
      }

      public void setErrors(SourceError ... errors) {
        // The varargs are wrapped with Arrays.asList, which gives a fixed-size list backed by the
        // array. A call with no arguments passes an empty list.
        setErrors(Arrays.asList(errors));
      }

      @Override
      public boolean isTemporary() {
        return Db2GeneratedModelUtil.isTemporary(this);
      }
      @Override
      public void setTemporary(boolean temporary) {
        Db2GeneratedModelUtil.setTemporary(this, temporary);
      }

      @Override
      public boolean isAutoCreated() {
        return Db2GeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public BasicDatabase getDatabase() {
        BasicElement parent = getParent();
        return parent != null ? parent.getDatabase() : null;
      }

      @NotNull
      @Override
      public ModFamily<? extends BasicModIndex> getIndices() {
        // This element exposes no indices, keys, foreign keys or checks. Each of these getters
        // returns the shared NullFamily singleton, cast raw to the requested family type.
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(19);
        return (ModFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModKey> getKeys() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(20);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(21);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModNamingFamily<? extends BasicModCheck> getChecks() {
        BaseModel.NullFamily nullFamily = NullFamily.INSTANCE;
        if (nullFamily == null) $$$reportNull$$$0(22);
        return (ModNamingFamily) nullFamily;
      }

      @NotNull
      @Override
      public ModPositioningNamingFamily<? extends Db2MatViewColumn> getColumns() {
        BaseModel.BasePositioningNamingFamily<? extends Db2MatViewColumn,MatViewColumn> columns = myColumns;
        if (columns == null) $$$reportNull$$$0(23);
        return columns;
      }

      @Nullable
      @Override
      public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        if (kind == null) $$$reportNull$$$0(24);
        // COLUMN is the only kind with a family here, and any other kind yields null.
        if (kind == ObjectKind.COLUMN) return myColumns;
        return null;
      }
      @NotNull
      @Override
      public String getName() {
        String name = ((Db2MatView)myDelegate).getName();
        if (name == null) $$$reportNull$$$0(25);
        return name;
      }

      @Override
      public void setName(@NotNull String name) {
        if (name == null) $$$reportNull$$$0(26);
        // An unchanged name returns before modifying(true), so setting the same name neither marks
        // the element modified nor triggers rename handling.
        if (((Db2MatView)myDelegate).getName().equals(name)) return;
        modifying(true);
        // The old name is read before the delegate is updated, because handleRename needs the
        // previous value.
        String oldName = getName();
        ((Db2MatView)myDelegate).setName(name);
        Db2GeneratedModelUtil.handleRename(this, oldName);
      }

      @Override
      public boolean isNameSurrogate() {
        return ((Db2MatView)myDelegate).isNameSurrogate();
      }

      @Override
      public void setNameSurrogate(boolean surrogate) {
        // The setters below follow the same pattern: compare with the delegate first, then call
        // modifying(true) only on a real change, before writing the new value.
        if (((Db2MatView)myDelegate).isNameSurrogate() == surrogate) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameSurrogate(surrogate);
      }

      @Override
      public boolean isNameScripted() {
        return ((Db2MatView)myDelegate).isNameScripted();
      }

      @Override
      public void setNameScripted(boolean scripted) {
        if (((Db2MatView)myDelegate).isNameScripted() == scripted) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameScripted(scripted);
      }

      @Override
      public boolean isNameQuoted() {
        return ((Db2MatView)myDelegate).isNameQuoted();
      }

      @Override
      public void setNameQuoted(boolean quoted) {
        if (((Db2MatView)myDelegate).isNameQuoted() == quoted) return;
        modifying(true);
        ((Db2MatView)myDelegate).setNameQuoted(quoted);
      }

      @Nullable
      @Override
      public String getComment() {
        return ((Db2MatView)myDelegate).getComment();
      }
      @Override
      public void setComment(@Nullable String comment) {
        // The comment is @Nullable, so it is compared with eq rather than by calling equals on the
        // delegate's value.
        if (eq(((Db2MatView)myDelegate).getComment(), comment)) return;
        modifying(true);
        ((Db2MatView)myDelegate).setComment(comment);
      }

      @Override
      public boolean isOutdated() {
        return ((Db2MatView)myDelegate).isOutdated();
      }

      @Override
      public void setOutdated(boolean outdated) {
        if (((Db2MatView)myDelegate).isOutdated() == outdated) return;
        modifying(true);
        ((Db2MatView)myDelegate).setOutdated(outdated);
      }

      @Override
      public int getSourceTextLength() {
        return ((Db2MatView)myDelegate).getSourceTextLength();
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        if (((Db2MatView)myDelegate).getSourceTextLength() == sourceTextLength) return;
        modifying(true);
        ((Db2MatView)myDelegate).setSourceTextLength(sourceTextLength);
      }

      @Override
      public boolean isSystem() {
        return ((Db2MatView)myDelegate).isSystem();
      }

      @Override
      public void setSystem(boolean system) {
        if (((Db2MatView)myDelegate).isSystem() == system) return;
        modifying(true);
        ((Db2MatView)myDelegate).setSystem(system);
      }

      // Throws for a null passed to a @NotNull parameter or returned from a @NotNull method of this class.
      private static void $$$reportNull$$$0(int i) {
        String s;
        // Indices 1, 5, 6, 18, 24 and 26 are parameter checks and every other index is a
        // return-value check. All of these switches must list the same parameter indices, or the
        // template and the argument count drift apart.
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        // Parameter messages have three placeholders (parameter, class, method) and return
        // messages have two (class, method), so the array size follows the template.
        int size;
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        // For a parameter check the first slot names the parameter. For a return check it holds
        // the class path, and the method goes in the second slot.
        switch (i) {
          case 1: args[0] = "parentFamily"; break;
          case 5: args[0] = "consumer"; break;
          case 6: args[0] = "_properties"; break;
          case 18: args[0] = "errors"; break;
          case 24: args[0] = "kind"; break;
          case 26: args[0] = "name"; break;
          default: args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$MatView"; break;
        }
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$MatView";
            break;
          case 2: args[1] = "getParent"; break;
          case 3: args[1] = "getParentFamily"; break;
          case 4: args[1] = "getDasParent"; break;
          case 7: args[1] = "getModel"; break;
          case 8: args[1] = "getDasChildren"; break;
          case 9: args[1] = "getChildren"; break;
          case 10: args[1] = "getFamilyKinds"; break;
          case 11: args[1] = "getFamilies"; break;
          case 12: case 15: args[1] = "identity"; break;
          case 13: args[1] = "getPredecessors"; break;
          case 14: args[1] = "calculateDisplayOrder"; break;
          case 16: args[1] = "getDisplayName"; break;
          case 17: args[1] = "getErrors"; break;
          case 19: args[1] = "getIndices"; break;
          case 20: args[1] = "getKeys"; break;
          case 21: args[1] = "getForeignKeys"; break;
          case 22: args[1] = "getChecks"; break;
          case 23: args[1] = "getColumns"; break;
          case 25: args[1] = "getName"; break;
          // Index 0, the getKind return check, falls through to this default.
          default: args[1] = "getKind"; break;
        }
        switch (i) {
          case 1: args[2] = "<init>"; break;
          case 5: args[2] = "exportProperties"; break;
          case 6: args[2] = "importProperties"; break;
          case 18: args[2] = "setErrors"; break;
          case 24: args[2] = "familyOf"; break;
          case 26: args[2] = "setName"; break;
          default: break;
        }
        // For example, index 24 yields "Argument for @NotNull parameter 'kind' of
        // com/intellij/database/dialects/db2/model/Db2ImplModel$MatView.familyOf must not be
        // null".
        String message = String.format(s, args);
        RuntimeException e;
        // A null argument is reported as IllegalArgumentException, a null result as
        // IllegalStateException.
        switch (i) {
          case 1: case 5: case 6: case 18: case 24: case 26:
            e = new IllegalArgumentException(message);
            break;
          default:
            e = new IllegalStateException(message);
            break;
        }
        throw e;
      }

      /**
       * Assigned by the field initializer, which runs only after super(parentFamily, delegate)
       * returns, so anything reached from the super constructor would see it as null. It is owned
       * by this element and builds its elements with MatViewColumn::new.
       */
      private final BaseModel.BasePositioningNamingFamily<? extends Db2MatViewColumn,MatViewColumn>
        myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);
    }


  /**
   * Column of a MatView. Its state lives in myDelegate, and each setter below calls
   * modifying(true) only when the new value differs, so setting the same value again leaves the
   * model unmodified.
   */
  static final class MatViewColumn extends BaseModel.BaseRegularNamedElement<Db2MatViewColumn> implements Db2MatViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private MatViewColumn(
      @NotNull BaseFamily<Db2MatViewColumn, MatViewColumn> parentFamily,
      @Nullable Db2MatViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override 
    public @NotNull MatView getParent() {
      // Assumes the owning family belongs to a MatView; any other owner makes this cast throw
      // ClassCastException.
      return (MatView)getParentFamily().owner;
    }

    @Override 
    public @NotNull BaseModel.BasePositioningNamingFamily<Db2MatViewColumn, MatViewColumn> getParentFamily() {
      // Same assumption: this column is expected to sit only in a positioning naming family.
      return (BaseModel.BasePositioningNamingFamily<Db2MatViewColumn, MatViewColumn>)super.getParentFamily();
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
    public @NotNull Db2ImplModel getModel() {
      // The model is resolved through the parent MatView.
      return getParent().getModel();
    }

    @Override 
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A column is a leaf: no children and no families, and familyOf returns null for every kind.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes the surrogate state in the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return Db2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      Db2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      Db2MatView parent = getMatView();
      return parent == null ? null : parent.getSchema();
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
      if (myDelegate.getPosition() == position) return;
      // The model is flagged before the delegate is written, so the change is recorded first.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // This early exit also ensures oldName differs from name, so handleRename only runs for a
      // real rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Must be read before myDelegate.setName; afterwards getName would return the new name and
      // handleRename would see no change.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      // The comment is nullable on both sides, so the comparison goes through eq rather than
      // equals.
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
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Relies on the delegate never returning a null DataType; equals is called on it directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

  }


  /**
   * Model index that keeps its property values in a delegate. Every setter compares against the
   * current value first and calls modifying(true) before writing, so only a real change marks the
   * model modified. An index is a leaf: it has no families and no children.
   */
  static final class Index extends BaseRegularNamedElement<Db2Index> implements Db2Index {
    private Index(@NotNull BaseFamily<Db2Index, Index> parentFamily, @Nullable Db2Index delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is cast to Table, so an index may only sit in a family owned by
      // a table. Any other owner fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Db2Index, Index> getParentFamily() {
      return (BaseNamingFamily<Db2Index, Index>)super.getParentFamily();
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
    public Db2ImplModel getModel() {
      // The model is reached through the parent table rather than stored on the index.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Model children are always empty, but the Das view is computed separately by the shared
      // utility and may differ.
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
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
      return Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getCondition() {
      return Db2GeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      Db2GeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return Db2GeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      Db2GeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return Db2GeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      Db2GeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null rather than failing when no parent is present.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public Db2Schema getSchema() {
      // The schema comes from the owning table and is null when there is no table.
      Db2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // An index owns no child families, so every kind yields null.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so renaming to the same name neither
      // marks the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName reads from the
      // delegate. handleRename needs the name the index had before this call.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is treated as unchanged. Any non-empty list marks
      // the model modified, even when it holds the same names as now, because contents are not
      // compared.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is what
      // the delegate receives.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as for column names: only two empty sets count as unchanged, and any non-empty
      // set marks the model modified.
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) return;
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Override
    @Nullable
    public String getSchemaName() {
      return myDelegate.getSchemaName();
    }

    @Override
    public void setSchemaName(@Nullable String schemaName) {
      if (Db2ImplModel.eq(myDelegate.getSchemaName(), schemaName)) return;
      modifying(true);
      myDelegate.setSchemaName(schemaName);
    }

    @NotNull
    @Override
    public List<String> getColExpressions() {
      return myDelegate.getColExpressions();
    }

    @Override
    public void setColExpressions(@Nullable List<String> colExpressions) {
      // Same rule as for column names: only two empty expression lists skip the modification.
      if (colExpressions.isEmpty() && myDelegate.getColExpressions().isEmpty()) return;
      modifying(true);
      myDelegate.setColExpressions(colExpressions);
    }

    @Override
    public void setColExpressions(String... colExpressions) {
      setColExpressions(Arrays.asList(colExpressions));
    }

    @Override
    @Nullable
    public String getColViewName() {
      return myDelegate.getColViewName();
    }

    @Override
    public void setColViewName(@Nullable String colViewName) {
      if (Db2ImplModel.eq(myDelegate.getColViewName(), colViewName)) return;
      modifying(true);
      myDelegate.setColViewName(colViewName);
    }

    @Override
    @Nullable
    public Db2IndexXmlTypeModel getXmlTypeMode() {
      return myDelegate.getXmlTypeMode();
    }

    @Override
    public void setXmlTypeMode(@Nullable Db2IndexXmlTypeModel xmlTypeMode) {
      if (Db2ImplModel.eq(myDelegate.getXmlTypeMode(), xmlTypeMode)) return;
      modifying(true);
      myDelegate.setXmlTypeMode(xmlTypeMode);
    }

    @NotNull
    @Override
    public DataType getXmlDataType() {
      return myDelegate.getXmlDataType();
    }

    @Override
    public void setXmlDataType(@NotNull DataType xmlDataType) {
      // The data type is declared non-null, so plain equals is used here. The nullable properties
      // compare with eq instead.
      if (myDelegate.getXmlDataType().equals(xmlDataType)) return;
      modifying(true);
      myDelegate.setXmlDataType(xmlDataType);
    }

    @Override
    public boolean isXmlDataTypeHashed() {
      return myDelegate.isXmlDataTypeHashed();
    }

    @Override
    public void setXmlDataTypeHashed(boolean xmlDataTypeHashed) {
      if (myDelegate.isXmlDataTypeHashed() == xmlDataTypeHashed) return;
      modifying(true);
      myDelegate.setXmlDataTypeHashed(xmlDataTypeHashed);
    }

    @Override
    @Nullable
    public String getXmlPattern() {
      return myDelegate.getXmlPattern();
    }

    @Override
    public void setXmlPattern(@Nullable String xmlPattern) {
      if (Db2ImplModel.eq(myDelegate.getXmlPattern(), xmlPattern)) return;
      modifying(true);
      myDelegate.setXmlPattern(xmlPattern);
    }
  }


  /**
   * An index extension owned by a schema, holding argument and index search method children; name,
   * comment and flags live in the delegate.
   */
  static final class IndexExtension extends BaseModel.BaseRegularNamedElement<Db2IndexExtension> implements Db2IndexExtension {
    /**
     * Arguments are kept by position as well as by name, while search methods are kept by name and
     * identity.
     */
    private final BasePositioningNamingFamily<? extends Db2IndexExtensionArgument, IndexExtensionArgument> myIndexExtensionArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, IndexExtensionArgument::new);
    private final BaseNamingIdentifyingFamily<? extends Db2IndexSearchMethod, IndexSearchMethod> myIndexSearchMethods = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX_SEARCH_METHOD, IndexSearchMethod::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX_EXTENSION;
    }

    private IndexExtension(@NotNull BaseFamily<Db2IndexExtension, IndexExtension> parentFamily, @Nullable Db2IndexExtension delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner must be a Schema; any other owner makes this cast throw.
      return (@NotNull Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2IndexExtension, IndexExtension> getParentFamily() {
      return (@NotNull BaseNamingFamily<Db2IndexExtension, IndexExtension>)super.getParentFamily();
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
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (@NotNull JBIterable<@NotNull ? extends BasicModElement>)Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Functions.id() passes each family through as an iterable, so flatten walks its elements.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order must match getFamilies, so that position i of both lists describes the same
      // family.
      return Arrays.asList(ObjectKind.ARGUMENT, ObjectKind.INDEX_SEARCH_METHOD);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // getChildren flattens these lists in order, so arguments come before index search methods.
      return Arrays.asList(myIndexExtensionArguments, myIndexSearchMethods);
    }

    public boolean hasChildren() {
      // True as soon as either family has an element, so both must be empty for false.
      return !myIndexExtensionArguments.isEmpty() || !myIndexSearchMethods.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate flag; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * A varargs form for callers; an empty call stores an empty error list.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2IndexExtensionArgument> getIndexExtensionArguments() {
      return myIndexExtensionArguments;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2IndexSearchMethod> getIndexSearchMethods() {
      return myIndexSearchMethods;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only the two child kinds have families here; every other kind yields null, and callers
      // must handle that.
      if (kind == ObjectKind.ARGUMENT) return myIndexExtensionArguments;
      if (kind == ObjectKind.INDEX_SEARCH_METHOD) return myIndexSearchMethods;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name keeps a no-op rename from marking the model modified or
      // firing rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The modification mark comes before any delegate change, and the same order holds in the
      // other setters below.
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs the previous
      // name to update whatever refers to it.
      String old = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter skips unchanged values, so only real changes reach modifying(true).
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
      // Comments may be null, so they are compared with eq rather than equals; equal values leave
      // the model untouched.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
  }

  static final class IndexExtensionArgument extends BaseRegularNamedElement<Db2IndexExtensionArgument> implements Db2IndexExtensionArgument {
    private IndexExtensionArgument(@NotNull BaseFamily<Db2IndexExtensionArgument, IndexExtensionArgument> parentFamily, @Nullable Db2IndexExtensionArgument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public IndexExtension getParent() {
      // The owner of this element's family is cast to IndexExtension; an argument placed in a
      // family owned by anything else fails here with a ClassCastException.
      return (IndexExtension)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2IndexExtensionArgument, IndexExtensionArgument> getParentFamily() {
      return (BasePositioningNamingFamily<Db2IndexExtensionArgument, IndexExtensionArgument>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate without modifying(true), unlike the
      // setters below.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public Db2ImplModel getModel() {
      // The model is taken from the parent index extension, not stored on the argument.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Das children come from the shared utility, while getChildren below is always empty;
      // callers that need kind-filtered children must use this method.
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * {@inheritDoc}
     *
     * @return {@code JBIterable.empty()}
     * @see #getDasChildren(ObjectKind)
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * Consistent with the empty getChildren, getFamilies and getFamilyKinds: an argument never
     * owns child families.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * @return {@code Collections.emptyList()}
     */
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      //noinspection unchecked
      return Collections.emptyList();
    }

    /**
     * @return {@code Collections.emptyList()}
     */
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection unchecked
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes surrogate elements.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      final Db2IndexExtension indexExtension = getIndexExtension();
      // Yields null when there is no index extension; otherwise the schema is the extension's own.
      return indexExtension != null ? indexExtension.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for every kind, matching the empty family list.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter follows this rule: an unchanged value returns early, and modifying(true) runs
      // only for a real change, always before the delegate is written.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so renaming to the same name neither marks
      // the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name; reading it after setName would pass the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, so an equal but distinct instance counts as unchanged
      // and the delegate keeps its current one.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }


  static final class IndexSearchMethod 
    extends BaseModel.BaseRegularNamedElement<Db2IndexSearchMethod>
    implements Db2IndexSearchMethod {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX_SEARCH_METHOD;
    }

    private IndexSearchMethod(
      @NotNull BaseFamily<Db2IndexSearchMethod, IndexSearchMethod> parentFamily,
      @Nullable Db2IndexSearchMethod delegate
    ) {
      // The superclass constructor must run first: the registration below reads the object id from
      // the delegate and reaches the root through the parent family set here.
      super(parentFamily, delegate);
      // make the element reachable by its object id in the root
      ((Root) getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public IndexExtension getParent() {
      // The owner of the parent family is taken to be an IndexExtension; any other owner fails
      // here with a ClassCastException.
      return (IndexExtension) getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Db2IndexSearchMethod, IndexSearchMethod> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2IndexSearchMethod, IndexSearchMethod>) super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported entirely by the delegate; this wrapper adds nothing
      // and does not record a modification.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // This element is a leaf: it has no families and no children, and familyOf always returns
      // null.
      return JBIterable.empty();
    }

    @Override
    @NotNull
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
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
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public Db2Schema getSchema() {
      Db2IndexExtension indexExtension = getIndexExtension();
      // Without an index extension the schema is null rather than an error.
      return indexExtension == null ? null : indexExtension.getSchema();
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id returns early, so no modification is recorded and the root's id map is
      // left untouched.
      if (myDelegate.getObjectId() == objectId) {
        return;
      }
      modifying(true);
      // re-register the element in the root under its new id
      Root database = (Root) getDatabase();
      // Deregister under the current id before the delegate changes it, because getObjectId reads
      // the delegate; swapping these steps would leave the old id mapped to this element in the
      // root.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // The old name has to be read before the delegate is updated, otherwise handleRename would
      // receive the new name twice.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, an unchanged value returns before modifying(true), so redundant
      // assignments do not mark the model as modified.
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
  }


  /**
   * Model element for a DB2 table key. Property reads and writes go to the wrapped Db2Key
   * delegate, and derived values such as names, identity and display order come from
   * Db2GeneratedModelUtil.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<Db2Key> implements Db2Key {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      // The declared non-null return is checked here, and a null value is reported as a contract
      // violation.
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * The constructor is private, so keys are created only from code in this model class.
     */
    private Key(@NotNull BaseModel.BaseFamily<Db2Key, Key> parentFamily,
                @Nullable Db2Key d) {
      super(parentFamily, d);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table. A Key must therefore only be placed in a
      // family owned by a Table, or this throws ClassCastException.
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Db2Key, Key> getParentFamily() {
      BaseModel.BaseNamingFamily<Db2Key, Key> family = (BaseModel.BaseNamingFamily<Db2Key, Key>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      BasicElement parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      if (_consumer == null) {
        $$$reportNull$$$0(5);
      }
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the owning table, so it is always the table's model.
      Db2ImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A key has no child families. Children, family kinds and families are all empty, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    /**
     * This agrees with getChildren, which is always empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity is the fully qualified form, identity(true).
      String result = identity(true);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (result == null) $$$reportNull$$$0(13);
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      if (result == null) $$$reportNull$$$0(14);
      return result;
    }

    public @NotNull String identity(boolean fully) {
      String result = Db2GeneratedModelUtil.identity((BasicElement)this, fully);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    public @NotNull String getDisplayName() {
      String result = Db2GeneratedModelUtil.getDisplayName(this);
      if (result == null) $$$reportNull$$$0(16);
      return result;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return Db2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String val) {
      Db2GeneratedModelUtil.setUnderlyingIndexName(this, val);
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean val) {
      Db2GeneratedModelUtil.setDisabled(this, val);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean val) {
      Db2GeneratedModelUtil.setDeferrable(this, val);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean val) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, val);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // The schema comes from the key's table. It is null when there is no table.
      Db2Table table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public @NotNull String getName() {
      String ret = myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Renaming to the current name returns before modifying(true), so a no-op rename never marks
      // the model as changed.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is renamed so that handleRename receives the
      // previous name; swapping these two lines would pass the new name twice.
      String oldName = this.getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean val) {
      // Every setter follows the same order: return early when the value is unchanged, call
      // modifying(true), then write to the delegate. Writing first would change state without the
      // model recording it.
      if (myDelegate.isNameSurrogate() == val) return;
      modifying(true);
      myDelegate.setNameSurrogate(val);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean val) {
      if (myDelegate.isNameScripted() == val) return;
      modifying(true);
      myDelegate.setNameScripted(val);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean val) {
      if (myDelegate.isNameQuoted() == val) return;
      modifying(true);
      myDelegate.setNameQuoted(val);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String val) {
      // Comments may be null, so they are compared with eq rather than equals.
      if (eq(myDelegate.getComment(), val)) return;
      modifying(true);
      myDelegate.setComment(val);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean val) {
      if (myDelegate.isOutdated() == val) return;
      modifying(true);
      ((Db2Key) myDelegate).setOutdated(val);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List<String> ret = myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }

    @Override
    public void setColNames(@Nullable List<String> val) {
      // This only skips when both the new and the current list are empty. Any other call marks the
      // model modified, even when the lists are equal.
      if (val.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(val);
    }

    @Override
    public void setColNames(String... val) {
      // Arrays.asList gives a fixed-size view backed by the varargs array, not a copy.
      setColNames(Arrays.asList(val));
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean val) {
      if (myDelegate.isPrimary() == val) return;
      modifying(true);
      myDelegate.setPrimary(val);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean val) {
      if (myDelegate.isAutoCreated() == val) return;
      modifying(true);
      myDelegate.setAutoCreated(val);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)Db2GeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  /**
   * Model element for a DB2 foreign key. Its name, columns, referenced target and cascade rules
   * are held by the delegate. Every setter here first compares against the delegate and returns
   * early when nothing changes; otherwise it calls modifying(true) before writing. The element is
   * a leaf: it has no children and no child families.
   */
  final static class ForeignKey extends BaseRegularNamedElement<Db2ForeignKey> implements Db2ForeignKey {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.FOREIGN_KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private ForeignKey(@NotNull BaseFamily<Db2ForeignKey, ForeignKey> parentFamily, @Nullable Db2ForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of this element's family is cast to Table, so a foreign key must only be placed
      // in a family owned by a table; any other owner fails with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2ForeignKey, ForeignKey> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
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
      ((Db2ForeignKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((Db2ForeignKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the owning table rather than stored on the key.
      Db2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable dasChildren = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key never has children, so this, getFamilyKinds, getFamilies and hasChildren all
      // report an empty result.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always asks for the fully qualified check.
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = Db2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    public @NotNull String identity(boolean verifyFullyQualified) {
      String s = Db2GeneratedModelUtil.identity((BasicElement)this, verifyFullyQualified);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = Db2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      Db2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      Db2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so in practice this resolves through the owning table.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // Resolves the schema through the table returned by the Db2ForeignKey view of this element;
      // without a table there is no schema.
      Db2Table table = ((Db2ForeignKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      // No object kind has a child family under a foreign key, so this is null for every non-null
      // kind.
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = ((Db2ForeignKey)myDelegate).getName();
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
      // The early return compares against the delegate's current name, so renaming to the same
      // name neither marks the element modified nor triggers rename handling.
      if (((Db2ForeignKey)myDelegate).getName().equals(name)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // before the new value becomes visible.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous value; moving this below the write would pass the new name twice.
      String oldName = getName();
      ((Db2ForeignKey)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2ForeignKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Flag setters return early when the flag already has the requested value, so repeated calls
      // do not mark the element modified.
      if (((Db2ForeignKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2ForeignKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((Db2ForeignKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2ForeignKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((Db2ForeignKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((Db2ForeignKey)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored and the new comment may be null.
      if (eq(((Db2ForeignKey)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2ForeignKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((Db2ForeignKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List colNames = ((Db2ForeignKey)myDelegate).getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both the new and the stored lists are empty is skipped. Any non-empty
      // argument marks the element modified and is stored, even when it equals the current list.
      if (colNames.isEmpty() && ((Db2ForeignKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // With no arguments this produces an empty list, which is skipped when the stored list is
      // also empty.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return ((Db2ForeignKey)myDelegate).getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // Referenced schema, table and key names are nullable, so they are compared with eq like the
      // comment.
      if (eq(((Db2ForeignKey)myDelegate).getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return ((Db2ForeignKey)myDelegate).getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(((Db2ForeignKey)myDelegate).getRefTableName(), refTableName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return ((Db2ForeignKey)myDelegate).getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(((Db2ForeignKey)myDelegate).getRefKeyName(), refKeyName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      List refColNames = ((Db2ForeignKey)myDelegate).getRefColNames();
      if (refColNames == null) {
        $$$reportNull$$$0(21);
      }
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as for column names: only empty replacing empty is a no-op, and any non-empty
      // list always counts as a modification.
      if (refColNames.isEmpty() && ((Db2ForeignKey)myDelegate).getRefColNames().isEmpty()) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      CascadeRule onDelete = ((Db2ForeignKey)myDelegate).getOnDelete();
      if (onDelete == null) {
        $$$reportNull$$$0(22);
      }
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) {
        $$$reportNull$$$0(23);
      }
      // The stored rule is compared with equals, so the new value must differ from it to mark a
      // change.
      if (((Db2ForeignKey)myDelegate).getOnDelete().equals(onDelete)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      CascadeRule onUpdate = ((Db2ForeignKey)myDelegate).getOnUpdate();
      if (onUpdate == null) {
        $$$reportNull$$$0(24);
      }
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) {
        $$$reportNull$$$0(25);
      }
      // Same change check as for the delete rule.
      if (((Db2ForeignKey)myDelegate).getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOnUpdate(onUpdate);
    }

    // Reports a null argument or a null result of a @NotNull method, identified by its check index.
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/db2/model/Db2ImplModel$ForeignKey";
      String paramName = null;
      switch (i) {
        case 1:
          paramName = "parentFamily";
          break;
        case 5:
          paramName = "consumer";
          break;
        case 6:
          paramName = "_properties";
          break;
        case 17:
          paramName = "kind";
          break;
        case 19:
          paramName = "name";
          break;
        case 23:
          paramName = "onDelete";
          break;
        case 25:
          paramName = "onUpdate";
          break;
        default:
          break;
      }
      String methodName;
      switch (i) {
        case 1:
          methodName = "<init>";
          break;
        case 2:
          methodName = "getParent";
          break;
        case 3:
          methodName = "getParentFamily";
          break;
        case 4:
          methodName = "getDasParent";
          break;
        case 5:
          methodName = "exportProperties";
          break;
        case 6:
          methodName = "importProperties";
          break;
        case 7:
          methodName = "getModel";
          break;
        case 8:
          methodName = "getDasChildren";
          break;
        case 9:
          methodName = "getChildren";
          break;
        case 10:
          methodName = "getFamilyKinds";
          break;
        case 11:
          methodName = "getFamilies";
          break;
        case 12:
        // Indexes 12 and 15 share one method name because both identity overloads report through
        // here.
        case 15:
          methodName = "identity";
          break;
        case 13:
          methodName = "getPredecessors";
          break;
        case 14:
          methodName = "calculateDisplayOrder";
          break;
        case 16:
          methodName = "getDisplayName";
          break;
        case 17:
          methodName = "familyOf";
          break;
        case 18:
          methodName = "getName";
          break;
        case 19:
          methodName = "setName";
          break;
        case 20:
          methodName = "getColNames";
          break;
        case 21:
          methodName = "getRefColNames";
          break;
        case 22:
          methodName = "getOnDelete";
          break;
        case 23:
          methodName = "setOnDelete";
          break;
        case 24:
          methodName = "getOnUpdate";
          break;
        case 25:
          methodName = "setOnUpdate";
          break;
        default:
          methodName = "getKind";
          break;
      }
      // A check index that names a parameter reports a null argument; any other index reports a
      // null return value. For example, 19 gives IllegalArgumentException "Argument for @NotNull
      // parameter 'name' of ...Db2ImplModel$ForeignKey.setName must not be null", while 0 falls to
      // the default method name and gives IllegalStateException "@NotNull method ...getKind must
      // not return null".
      if (paramName != null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                         paramName, className, methodName));
      }
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, methodName));
    }
  }


  /**
   * Check constraint owned by a table; it has no child families of its own.
   */
  static final class Check extends BaseRegularNamedElement<Db2Check> implements Db2Check {
    
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }
    
    private Check(@NotNull BaseFamily<Db2Check, Check> parentFamily, 
                @Nullable Db2Check delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table, so a check must be created in a table's
      // family.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Check, Check> getParentFamily() {
      return (BaseNamingFamily<Db2Check, Check>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * A check never has children, and its family lists are always empty.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * The plain identity includes surrogate names; identity(false) leaves them out.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      Db2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      Db2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      Db2Table t = getTable();
      return t != null ? t.getSchema() : null;
    }


    /**
     * Every kind maps to null because a check holds no families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override public @NotNull String getName() { return myDelegate.getName(); }
    @Override public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    @Override public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
    @Override public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
    @Override public @Nullable String getComment() { return myDelegate.getComment(); }
    @Override public void setComment(final @Nullable String comment) {
      // eq compares nullable values, so changing null to null leaves the element unmodified.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }
    @Override public boolean isOutdated() { return myDelegate.isOutdated(); }
    @Override public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
    @Override public @NotNull List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(final @Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; two equal non-empty lists still mark
      // the element modified.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }
    /**
     * Arrays.asList returns a fixed-size list backed by the given array.
     */
    public void setColNames(final String... colNames) { setColNames(Arrays.asList(colNames)); }
    @Override public @Nullable String getPredicate() { return myDelegate.getPredicate(); }
    @Override public void setPredicate(final @Nullable String predicate) {
      if (eq(myDelegate.getPredicate(), predicate)) return;
      modifying(true);
      myDelegate.setPredicate(predicate);
    }
    @Override public boolean isAutoCreated() { return myDelegate.isAutoCreated(); }
    @Override public void setAutoCreated(final boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
    }

  }

  /**
   * Routine held by a schema; it can be found through the root by its object id.
   */
  static final class Routine extends BaseRegularNamedElement<Db2Routine> implements Db2Routine {
    /**
     * Arguments are kept in a positioning family owned by this routine, so their order is part of
     * the model; new arguments are built with Argument::new.
     */
    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }
    
    private Routine(@NotNull BaseFamily<Db2Routine, Routine> parentFamily, 
                @Nullable Db2Routine delegate) {
      // The constructor registers the routine under its object id once super() has attached it to
      // its parent family, because getDatabase() walks up through that parent.
      super(parentFamily, delegate);
      // make the routine findable by its object id
      ((Root) getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Routine, Routine> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Routine, Routine>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, which for a routine means only its arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
      
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    /**
     * A routine has children only when it has at least one argument.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments() { return myArguments; }
    /**
     * ARGUMENT is the only kind that maps to a family; every other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(final long objectId) {
      // An unchanged id returns early, so the element is not marked modified and no registration
      // is touched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // Deregistering under the current id has to happen before the delegate changes; once the id
      // changes, the old entry can no longer be looked up and would be left pointing at this
      // routine.
      Root root = (Root) getDatabase();
      root.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registers under the id the delegate now holds, so the root's lookup follows the new value.
      root.registerIdentifiedElement(getObjectId(), this);
    }
    @Override public @NotNull String getName() { return myDelegate.getName(); }
    @Override public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      // Every setter calls modifying(true) before it changes the delegate, and skips the call when
      // the value is already equal.
      modifying(true);
      // The old name is read before the delegate changes; handleRename needs both the previous
      // name and the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    @Override public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
  
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean v) {
      // Returns early on an unchanged value so the model is not marked modified. The other setters
      // in this class follow the same rule: == for primitives, eq(...) for nullable values.
      if (myDelegate.isNameQuoted() == v) return;
      // Flags the change before the delegate is written, so the modification is registered even if
      // the write itself fails.
      modifying(true);
      myDelegate.setNameQuoted(v);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String v) {
      if (eq(myDelegate.getComment(), v)) return;
      modifying(true);
      myDelegate.setComment(v);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean v) {
      if (myDelegate.isOutdated() == v) return;
      modifying(true);
      myDelegate.setOutdated(v);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int v) {
      if (myDelegate.getSourceTextLength() == v) return;
      modifying(true);
      myDelegate.setSourceTextLength(v);
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      // The delegate's kind is returned as-is. A null from the delegate breaks this getter's
      // non-null contract and surfaces as an IllegalStateException.
      DasRoutine.Kind t = myDelegate.getRoutineKind();
      if (t == null) $$$reportNull$$$0(23);
      return t;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind v) {
      if (v == null) $$$reportNull$$$0(24);
      // Calls equals on the current kind, so the delegate is expected to hold a non-null kind
      // already. This matches the getter's contract.
      if (myDelegate.getRoutineKind().equals(v)) return;
      modifying(true);
      myDelegate.setRoutineKind(v);
    }

    @Override
    @Nullable
    public String getSpecificName() {
      return myDelegate.getSpecificName();
    }

    @Override
    public void setSpecificName(@Nullable String v) {
      if (eq(myDelegate.getSpecificName(), v)) return;
      modifying(true);
      myDelegate.setSpecificName(v);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean v) {
      if (myDelegate.isAutoCreated() == v) return;
      modifying(true);
      myDelegate.setAutoCreated(v);
    }

    @Override
    public boolean isExternal() {
      return myDelegate.isExternal();
    }

    @Override
    public void setExternal(boolean v) {
      if (myDelegate.isExternal() == v) return;
      modifying(true);
      myDelegate.setExternal(v);
    }

    @Override
    @Nullable
    public String getLanguage() {
      return myDelegate.getLanguage();
    }

    @Override
    public void setLanguage(@Nullable String v) {
      if (eq(myDelegate.getLanguage(), v)) return;
      modifying(true);
      myDelegate.setLanguage(v);
    }

    @Override
    public int getDynamicResultSets() {
      return myDelegate.getDynamicResultSets();
    }

    @Override
    public void setDynamicResultSets(int v) {
      if (myDelegate.getDynamicResultSets() == v) return;
      modifying(true);
      myDelegate.setDynamicResultSets(v);
    }

    @Override
    @Nullable
    public Db2RoutineSqlAccess getSqlAccess() {
      return myDelegate.getSqlAccess();
    }

    @Override
    public void setSqlAccess(@Nullable Db2RoutineSqlAccess v) {
      if (eq(myDelegate.getSqlAccess(), v)) return;
      modifying(true);
      myDelegate.setSqlAccess(v);
    }

    @Override
    public boolean isDeterministic() {
      return myDelegate.isDeterministic();
    }

    @Override
    public void setDeterministic(boolean v) {
      if (myDelegate.isDeterministic() == v) return;
      modifying(true);
      myDelegate.setDeterministic(v);
    }

    @Override
    @Nullable
    public Db2NullInputAction getNullInputAction() {
      return myDelegate.getNullInputAction();
    }

    @Override
    public void setNullInputAction(@Nullable Db2NullInputAction v) {
      if (eq(myDelegate.getNullInputAction(), v)) return;
      modifying(true);
      myDelegate.setNullInputAction(v);
    }

    @Override
    public boolean isFenced() {
      return myDelegate.isFenced();
    }

    @Override
    public void setFenced(boolean v) {
      if (myDelegate.isFenced() == v) return;
      modifying(true);
      myDelegate.setFenced(v);
    }

    @Override
    public boolean isThreadSafe() {
      return myDelegate.isThreadSafe();
    }

    @Override
    public void setThreadSafe(boolean v) {
      if (myDelegate.isThreadSafe() == v) return;
      modifying(true);
      myDelegate.setThreadSafe(v);
    }

    @Override
    public boolean isExternalAction() {
      return myDelegate.isExternalAction();
    }

    @Override
    public void setExternalAction(boolean v) {
      if (myDelegate.isExternalAction() == v) return;
      modifying(true);
      myDelegate.setExternalAction(v);
    }

    @Override
    @Nullable
    public Db2ParameterStyle getParameterStyle() {
      return myDelegate.getParameterStyle();
    }

    @Override
    public void setParameterStyle(@Nullable Db2ParameterStyle v) {
      if (eq(myDelegate.getParameterStyle(), v)) return;
      modifying(true);
      myDelegate.setParameterStyle(v);
    }

    @Override
    public boolean isWithDbInfo() {
      return myDelegate.isWithDbInfo();
    }

    @Override
    public void setWithDbInfo(boolean v) {
      if (myDelegate.isWithDbInfo() == v) return;
      modifying(true);
      myDelegate.setWithDbInfo(v);
    }

    @Override
    @Nullable
    public Db2SavepointLevel getSavepointLevel() {
      return myDelegate.getSavepointLevel();
    }

    @Override
    public void setSavepointLevel(@Nullable Db2SavepointLevel v) {
      if (eq(myDelegate.getSavepointLevel(), v)) return;
      modifying(true);
      myDelegate.setSavepointLevel(v);
    }

    @Override
    @Nullable
    public String getExternalName() {
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String v) {
      if (eq(myDelegate.getExternalName(), v)) return;
      modifying(true);
      myDelegate.setExternalName(v);
    }

    @Override
    @Nullable
    public Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }

    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy v) {
      if (eq(myDelegate.getCommitOnReturn(), v)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(v);
    }

    @Override
    @Nullable
    public Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }

    @Override
    public void setProgramType(@Nullable Db2ProgramType v) {
      if (eq(myDelegate.getProgramType(), v)) return;
      modifying(true);
      myDelegate.setProgramType(v);
    }

    @Override
    public int getScratchpadSize() {
      return myDelegate.getScratchpadSize();
    }

    @Override
    public void setScratchpadSize(int v) {
      if (myDelegate.getScratchpadSize() == v) return;
      modifying(true);
      myDelegate.setScratchpadSize(v);
    }

    @Override
    public boolean isFinalCall() {
      return myDelegate.isFinalCall();
    }

    @Override
    public void setFinalCall(boolean v) {
      if (myDelegate.isFinalCall() == v) return;
      modifying(true);
      myDelegate.setFinalCall(v);
    }

    @Override
    public boolean isAllowParallel() {
      return myDelegate.isAllowParallel();
    }

    @Override
    public void setAllowParallel(boolean v) {
      if (myDelegate.isAllowParallel() == v) return;
      modifying(true);
      myDelegate.setAllowParallel(v);
    }

    @Override
    public boolean isSecured() {
      return myDelegate.isSecured();
    }

    @Override
    public void setSecured(boolean v) {
      if (myDelegate.isSecured() == v) return;
      modifying(true);
      myDelegate.setSecured(v);
    }

    /**
     * Builds a null-contract message and always throws. Indices 1, 5, 6, 18, 20, 22 and 24 name a
     * null parameter and end in IllegalArgumentException. Every other index names a method that
     * returned null and ends in IllegalStateException.
     */
    private static void $$$reportNull$$$0(int i) {
      String cannotBeNullMsg = "@NotNull method %s.%s must not return null";
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          // For a parameter index the message has three slots: parameter, class and method. For
          // example, 24 gives "Argument for @NotNull parameter 'routineKind' of
          // com/intellij/database/dialects/db2/model/Db2ImplModel$Routine.setRoutineKind must not
          // be null".
          cannotBeNullMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      // For a return index only args[0] (class) and args[1] (method) are filled. For example, 23
      // yields "@NotNull method
      // com/intellij/database/dialects/db2/model/Db2ImplModel$Routine.getRoutineKind must not
      // return null". The unused third slot stays null and is ignored by String.format.
      Object[] args = new Object[3];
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
        case 20:
          args[0] = "kind";
          break;
        case 22:
          args[0] = "name";
          break;
        case 24:
          args[0] = "routineKind";
          break;
        default:
          args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$Routine";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$Routine";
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
          args[1] = "getArguments";
          break;
        case 21:
          args[1] = "getName";
          break;
        case 23:
          args[1] = "getRoutineKind";
          break;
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
        case 20:
          args[2] = "familyOf";
          break;
        case 22:
          args[2] = "setName";
          break;
        case 24:
          args[2] = "setRoutineKind";
          break;
        default:
          break;
      }
      String msg = String.format(cannotBeNullMsg, args);
      // The index sets here must match the first switch, or the message text and the exception
      // type will disagree.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
          throw new IllegalArgumentException(msg);
        default:
          throw new IllegalStateException(msg);
      }
    }
  }


  static final class ModuleRoutine extends BaseModel.BaseRegularNamedElement<Db2ModuleRoutine> implements Db2ModuleRoutine {
    /**
     * Arguments are kept by position and by name. The field initializer runs before the
     * constructor body, so this family already exists when the element registers itself.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments =
      new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    /**
     * Registration runs during construction, so the element can be looked up by object id as soon
     * as it exists. This requires the parent family's owner to be a Module and the database to be
     * a Root. Otherwise getParent or the Root cast throws.
     */
    private ModuleRoutine(@NotNull BaseModel.BaseFamily<Db2ModuleRoutine, ModuleRoutine> parentFamily, @Nullable Db2ModuleRoutine delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Module getParent() {
      // The owner of the parent family is taken to be a Module. A null owner fails the non-null
      // contract with an IllegalStateException.
      Module t = (Module)getParentFamily().owner;
      if (t == null) $$$reportNull$$$0(2);
      return t;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Db2ModuleRoutine, ModuleRoutine> getParentFamily() {
      // Narrows the family passed to the constructor. Any family that is not a naming-identifying
      // one causes a ClassCastException here.
      BaseModel.BaseNamingIdentifyingFamily t = (BaseModel.BaseNamingIdentifyingFamily)super.getParentFamily();
      if (t == null) $$$reportNull$$$0(3);
      return t;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Module t = getParent();
      if (t == null) $$$reportNull$$$0(4);
      return t;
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

    @Override
    @NotNull
    public Db2ImplModel getModel() {
      // The model comes from the parent module rather than being stored, so it always matches the
      // parent's model.
      Db2ImplModel t = getParent().getModel();
      if (t == null) $$$reportNull$$$0(7);
      return t;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable t = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (t == null) $$$reportNull$$$0(8);
      return t;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. With only the arguments family, this yields
      // exactly the arguments.
      JBIterable t = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (t == null) $$$reportNull$$$0(9);
      return t;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Must stay aligned with getFamilies: one ARGUMENT kind for the one arguments family.
      List t = Collections.singletonList(ObjectKind.ARGUMENT);
      if (t == null) $$$reportNull$$$0(10);
      return t;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List t = Collections.singletonList(myArguments);
      if (t == null) $$$reportNull$$$0(11);
      return t;
    }

    /**
     * True only when at least one argument exists. Other kinds of children are not counted.
     */
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes the surrogate part, the same as identity(true).
      String t = identity(true);
      if (t == null) $$$reportNull$$$0(12);
      return t;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable t = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (t == null) $$$reportNull$$$0(13);
      return t;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String t = Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (t == null) $$$reportNull$$$0(14);
      return t;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String t = Db2GeneratedModelUtil.identity(this, includingSurrogate);
      if (t == null) $$$reportNull$$$0(15);
      return t;
    }

    @NotNull
    public String getDisplayName() {
      String t = Db2GeneratedModelUtil.getDisplayName(this);
      if (t == null) $$$reportNull$$$0(16);
      return t;
    }

    @Override
    @Nullable
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      Db2GeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean v) {
      Db2GeneratedModelUtil.setInvalid(this, v);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean v) {
      Db2GeneratedModelUtil.setObfuscated(this, v);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean v) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, v);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List t = Db2GeneratedModelUtil.getErrors(this);
      if (t == null) $$$reportNull$$$0(17);
      return t;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) $$$reportNull$$$0(18);
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Convenience overload. Calling it with no arguments passes an empty list, which clears the
     * errors through the list form.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind t = ObjectKind.ROUTINE;
      if (t == null) $$$reportNull$$$0(0);
      return t;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The database is always resolved through the parent module, which the constructor relies on
      // when registering.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase(): null;
    }
  

    @Override
    public @Nullable Db2Schema getSchema() {
      // A routine outside any module has no schema; null is returned instead of failing.
      Db2Module module = getModule();
      return module != null ? module.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child family; every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      else {
        return null;
      }
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An equal id returns before modifying(true) and before the registry is touched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // The id is read from the delegate, so this deregisters the old id. Doing it after
      // setObjectId would remove the entry for the new id and leave the old one behind.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Registers again only after the delegate holds the new id, so the database maps objectId to
      // this element. Example: changing 7 to 9 removes the entry for 7 and adds one for 9.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so a change only in letter case still counts as a rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Captured before the delegate changes, because getName() reads through to the delegate.
      // After line 77 it would already return the new name.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the new name is stored, with the old name passed separately, so both are
      // available to the rename handling.
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The kind is non-null, so equals is safe here, whereas the nullable properties below use
      // eq.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }

    @Override
    public @Nullable String getSpecificName() {
      return myDelegate.getSpecificName();
    }

    @Override
    public void setSpecificName(@Nullable String specificName) {
      if (eq(myDelegate.getSpecificName(), specificName)) return;
      modifying(true);
      myDelegate.setSpecificName(specificName);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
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
    public int getDynamicResultSets() {
      return myDelegate.getDynamicResultSets();
    }

    @Override
    public void setDynamicResultSets(int dynamicResultSets) {
      if (myDelegate.getDynamicResultSets() == dynamicResultSets) return;
      modifying(true);
      myDelegate.setDynamicResultSets(dynamicResultSets);
    }

    @Override
    public @Nullable Db2RoutineSqlAccess getSqlAccess() {
      return myDelegate.getSqlAccess();
    }

    @Override
    public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
      if (eq(myDelegate.getSqlAccess(), sqlAccess)) return;
      modifying(true);
      myDelegate.setSqlAccess(sqlAccess);
    }

    @Override
    public boolean isDeterministic() {
      return myDelegate.isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDelegate.isDeterministic() == deterministic) return;
      modifying(true);
      myDelegate.setDeterministic(deterministic);
    }

    @Override
    public @Nullable Db2NullInputAction getNullInputAction() {
      return myDelegate.getNullInputAction();
    }

    @Override
    public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
      if (eq(myDelegate.getNullInputAction(), nullInputAction)) return;
      modifying(true);
      myDelegate.setNullInputAction(nullInputAction);
    }

    @Override
    public boolean isFenced() {
      return myDelegate.isFenced();
    }

    @Override
    public void setFenced(boolean fenced) {
      if (myDelegate.isFenced() == fenced) return;
      modifying(true);
      myDelegate.setFenced(fenced);
    }

    @Override
    public boolean isThreadSafe() {
      return myDelegate.isThreadSafe();
    }

    @Override
    public void setThreadSafe(boolean threadSafe) {
      if (myDelegate.isThreadSafe() == threadSafe) return;
      modifying(true);
      myDelegate.setThreadSafe(threadSafe);
    }

    @Override
    public boolean isExternalAction() {
      return myDelegate.isExternalAction();
    }

    @Override
    public void setExternalAction(boolean externalAction) {
      if (myDelegate.isExternalAction() == externalAction) return;
      modifying(true);
      myDelegate.setExternalAction(externalAction);
    }

    @Override
    public @Nullable Db2ParameterStyle getParameterStyle() {
      return myDelegate.getParameterStyle();
    }

    @Override
    public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
      if (eq(myDelegate.getParameterStyle(), parameterStyle)) return;
      modifying(true);
      myDelegate.setParameterStyle(parameterStyle);
    }

    @Override
    public boolean isWithDbInfo() {
      return myDelegate.isWithDbInfo();
    }

    @Override
    public void setWithDbInfo(boolean withDbInfo) {
      if (myDelegate.isWithDbInfo() == withDbInfo) return;
      modifying(true);
      myDelegate.setWithDbInfo(withDbInfo);
    }

    @Override
    public @Nullable Db2SavepointLevel getSavepointLevel() {
      return myDelegate.getSavepointLevel();
    }

    @Override
    public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
      if (eq(myDelegate.getSavepointLevel(), savepointLevel)) return;
      modifying(true);
      myDelegate.setSavepointLevel(savepointLevel);
    }

    @Override
    public @Nullable String getExternalName() {
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String externalName) {
      if (eq(myDelegate.getExternalName(), externalName)) return;
      modifying(true);
      myDelegate.setExternalName(externalName);
    }

    @Override
    public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }

    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
      if (eq(myDelegate.getCommitOnReturn(), commitOnReturn)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(commitOnReturn);
    }

    @Override
    public @Nullable Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }

    @Override
    public void setProgramType(@Nullable Db2ProgramType programType) {
      if (eq(myDelegate.getProgramType(), programType)) return;
      modifying(true);
      myDelegate.setProgramType(programType);
    }

    @Override
    public int getScratchpadSize() {
      return myDelegate.getScratchpadSize();
    }

    @Override
    public void setScratchpadSize(int scratchpadSize) {
      if (myDelegate.getScratchpadSize() == scratchpadSize) return;
      modifying(true);
      myDelegate.setScratchpadSize(scratchpadSize);
    }

    @Override
    public boolean isFinalCall() {
      return myDelegate.isFinalCall();
    }

    @Override
    public void setFinalCall(boolean finalCall) {
      if (myDelegate.isFinalCall() == finalCall) return;
      modifying(true);
      myDelegate.setFinalCall(finalCall);
    }

    @Override
    public boolean isAllowParallel() {
      return myDelegate.isAllowParallel();
    }

    @Override
    public void setAllowParallel(boolean allowParallel) {
      if (myDelegate.isAllowParallel() == allowParallel) return;
      modifying(true);
      myDelegate.setAllowParallel(allowParallel);
    }

    @Override
    public boolean isSecured() {
      return myDelegate.isSecured();
    }

    @Override
    public void setSecured(boolean secured) {
      if (myDelegate.isSecured() == secured) return;
      modifying(true);
      myDelegate.setSecured(secured);
    }

    @Override
    public boolean isPublished() {
      return myDelegate.isPublished();
    }

    @Override
    public void setPublished(boolean published) {
      if (myDelegate.isPublished() == published) return;
      modifying(true);
      myDelegate.setPublished(published);
    }
  }


  static final class Method extends BaseRegularNamedElement<Db2Method> implements Db2Method {

    private final BasePositioningNamingFamily<? extends Db2Argument, Argument> myArguments =
      new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    /**
     * The superclass constructor must run first so the delegate and parent family exist before
     * getObjectId() and getDatabase() are called.
     */
    private Method(@NotNull BaseFamily<Db2Method, Method> parentFamily, @Nullable Db2Method delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.METHOD;
    }

    @NotNull
    @Override
    public DefType getParent() {
      // The cast assumes a Method's parent family is always owned by a DefType. Any other owner
      // fails here with a ClassCastException.
      return (DefType)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Db2Method, Method> getParentFamily() {
      // Narrows the superclass result; this holds only if the family passed to the constructor is
      // a BaseNamingIdentifyingFamily.
      return (BaseNamingIdentifyingFamily<Db2Method, Method>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported straight through the delegate, without the
      // modifying(true) step the setters perform.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is taken from the parent DefType instead of being stored, so a method follows
      // whatever model its parent belongs to.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Each family is itself iterable, so flattening with the identity function yields the
      // elements of all families in one sequence.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds as the families this element holds; arguments are the only child
      // kind.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }
  
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Arguments are the only child family, so this list always has exactly one entry.
      return Collections.singletonList(myArguments);
    }
    public boolean hasChildren() {
      // True only when at least one argument exists; a method with no parameters reports no
      // children.
      return !myArguments.isEmpty();
    }
    @Override
    public @Nullable String getRealName() {
      // The cast selects the BasicNamedElement overload of the util method.
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    @NotNull
    @Override
    public String identity() {
      // The one-argument form with true, so the identity includes surrogate names.
      return identity(true);
    }
    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // The cast selects the BasicElement overload of the util method.
      var result = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      return result;
    }
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }
    public @NotNull String calculateDisplayOrder() {
      // The cast selects the overloadable variant, which has to tell apart methods sharing a name.
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }
    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }
    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }
    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }
    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }
    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }
    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }
    @Override
    public @NotNull List<SourceError> getErrors() {
      @NotNull List<SourceError> result = Db2GeneratedModelUtil.getErrors(this);
      return result;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience; with no arguments it passes an empty list, and the list Arrays.asList
     * returns is fixed-size and backed by the given array.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }
    @Override
    public BasicDatabase getDatabase() {
      // A detached method has no parent and therefore no database, so this returns null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    @Override
    public @Nullable Db2Schema getSchema() {
      // The schema is reached through the owning type, not through the parent, and is null while
      // there is no def type.
      Db2DefType defType = getDefType();
      return defType != null ? defType.getSchema() : null;
    }
    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends Db2Argument> getArguments() {
      var result = myArguments;
      return result;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT maps to a family; every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }
    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op and does not mark the element as modified.
      if (myDelegate.getObjectId() == objectId) return;
      // modifying(true) comes before any change, in every setter, so the model sees the change
      // announced before state moves.
      modifying(true);
      Root database = (Root)getDatabase();
      // Order matters: getObjectId still reads the old id here, so the old registration is dropped
      // before the delegate changes and the new id is registered after. Swapping these lines would
      // leave the old id registered or register under the wrong key.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }
    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }
    @Override
    public void setName(@NotNull String name) {
      // name is @NotNull, so equals on the stored name never sees a null argument.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because handleRename needs both the
      // old name and the new state.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the delegate holds the new name, so the rename handling sees the element
      // already renamed.
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Boolean and int setters compare with ==, and an unchanged value returns before
      // modifying(true). Repeated sets with the same value therefore leave the model untouched.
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }
    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return myDelegate.getRoutineKind();
    }
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Routine kind is @NotNull, so calling equals on the current value is valid here.
      if (myDelegate.getRoutineKind().equals(routineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(routineKind);
    }
    @Override
    public @Nullable String getSpecificName() {
      return myDelegate.getSpecificName();
    }
    @Override
    public void setSpecificName(@Nullable String specificName) {
      // Nullable properties are compared with Db2ImplModel.eq rather than equals, because the
      // current value may be null and calling equals on null would throw.
      if (Db2ImplModel.eq(myDelegate.getSpecificName(), specificName)) return;
      modifying(true);
      myDelegate.setSpecificName(specificName);
    }
    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }
    @Override
    public void setAutoCreated(boolean autoCreated) {
      if (myDelegate.isAutoCreated() == autoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(autoCreated);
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
    public @Nullable String getLanguage() {
      return myDelegate.getLanguage();
    }
    @Override
    public void setLanguage(@Nullable String language) {
      if (Db2ImplModel.eq(myDelegate.getLanguage(), language)) return;
      modifying(true);
      myDelegate.setLanguage(language);
    }
    @Override
    public int getDynamicResultSets() {
      return myDelegate.getDynamicResultSets();
    }
    @Override
    public void setDynamicResultSets(int dynamicResultSets) {
      if (myDelegate.getDynamicResultSets() == dynamicResultSets) return;
      modifying(true);
      myDelegate.setDynamicResultSets(dynamicResultSets);
    }
    @Override
    public @Nullable Db2RoutineSqlAccess getSqlAccess() {
      return myDelegate.getSqlAccess();
    }
    @Override
    public void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess) {
      if (Db2ImplModel.eq(myDelegate.getSqlAccess(), sqlAccess)) return;
      modifying(true);
      myDelegate.setSqlAccess(sqlAccess);
    }
    @Override
    public boolean isDeterministic() {
      return myDelegate.isDeterministic();
    }
    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDelegate.isDeterministic() == deterministic) return;
      modifying(true);
      myDelegate.setDeterministic(deterministic);
    }
    @Override
    public @Nullable Db2NullInputAction getNullInputAction() {
      return myDelegate.getNullInputAction();
    }
    @Override
    public void setNullInputAction(@Nullable Db2NullInputAction nullInputAction) {
      if (Db2ImplModel.eq(myDelegate.getNullInputAction(), nullInputAction)) return;
      modifying(true);
      myDelegate.setNullInputAction(nullInputAction);
    }
    @Override
    public boolean isFenced() {
      return myDelegate.isFenced();
    }
    @Override
    public void setFenced(boolean fenced) {
      if (myDelegate.isFenced() == fenced) return;
      modifying(true);
      myDelegate.setFenced(fenced);
    }
    @Override
    public boolean isThreadSafe() {
      return myDelegate.isThreadSafe();
    }
    @Override
    public void setThreadSafe(boolean threadSafe) {
      if (myDelegate.isThreadSafe() == threadSafe) return;
      modifying(true);
      myDelegate.setThreadSafe(threadSafe);
    }
    @Override
    public boolean isExternalAction() {
      return myDelegate.isExternalAction();
    }
    @Override
    public void setExternalAction(boolean externalAction) {
      if (myDelegate.isExternalAction() == externalAction) return;
      modifying(true);
      myDelegate.setExternalAction(externalAction);
    }
    @Override
    public @Nullable Db2ParameterStyle getParameterStyle() {
      return myDelegate.getParameterStyle();
    }
    @Override
    public void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle) {
      if (Db2ImplModel.eq(myDelegate.getParameterStyle(), parameterStyle)) return;
      modifying(true);
      myDelegate.setParameterStyle(parameterStyle);
    }
    @Override
    public boolean isWithDbInfo() {
      return myDelegate.isWithDbInfo();
    }
    @Override
    public void setWithDbInfo(boolean withDbInfo) {
      if (myDelegate.isWithDbInfo() == withDbInfo) return;
      modifying(true);
      myDelegate.setWithDbInfo(withDbInfo);
    }
    @Override
    public @Nullable Db2SavepointLevel getSavepointLevel() {
      return myDelegate.getSavepointLevel();
    }
    @Override
    public void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel) {
      if (Db2ImplModel.eq(myDelegate.getSavepointLevel(), savepointLevel)) return;
      modifying(true);
      myDelegate.setSavepointLevel(savepointLevel);
    }
    @Override
    public @Nullable String getExternalName() {
      return myDelegate.getExternalName();
    }
    @Override
    public void setExternalName(@Nullable String externalName) {
      if (Db2ImplModel.eq(myDelegate.getExternalName(), externalName)) return;
      modifying(true);
      myDelegate.setExternalName(externalName);
    }
    @Override
    public @Nullable Db2CommitOnReturnPolicy getCommitOnReturn() {
      return myDelegate.getCommitOnReturn();
    }
    @Override
    public void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn) {
      if (Db2ImplModel.eq(myDelegate.getCommitOnReturn(), commitOnReturn)) return;
      modifying(true);
      myDelegate.setCommitOnReturn(commitOnReturn);
    }
    @Override
    public @Nullable Db2ProgramType getProgramType() {
      return myDelegate.getProgramType();
    }
    @Override
    public void setProgramType(@Nullable Db2ProgramType programType) {
      if (Db2ImplModel.eq(myDelegate.getProgramType(), programType)) return;
      modifying(true);
      myDelegate.setProgramType(programType);
    }
    @Override
    public int getScratchpadSize() {
      return myDelegate.getScratchpadSize();
    }
    @Override
    public void setScratchpadSize(int scratchpadSize) {
      if (myDelegate.getScratchpadSize() == scratchpadSize) return;
      modifying(true);
      myDelegate.setScratchpadSize(scratchpadSize);
    }
    @Override
    public boolean isFinalCall() {
      return myDelegate.isFinalCall();
    }
    @Override
    public void setFinalCall(boolean finalCall) {
      if (myDelegate.isFinalCall() == finalCall) return;
      modifying(true);
      myDelegate.setFinalCall(finalCall);
    }
    @Override
    public boolean isAllowParallel() {
      return myDelegate.isAllowParallel();
    }
    @Override
    public void setAllowParallel(boolean allowParallel) {
      if (myDelegate.isAllowParallel() == allowParallel) return;
      modifying(true);
      myDelegate.setAllowParallel(allowParallel);
    }
    @Override
    public boolean isSecured() {
      return myDelegate.isSecured();
    }
    @Override
    public void setSecured(boolean secured) {
      if (myDelegate.isSecured() == secured) return;
      modifying(true);
      myDelegate.setSecured(secured);
    }
    @Override
    public boolean isOverriding() {
      return myDelegate.isOverriding();
    }
    @Override
    public void setOverriding(boolean overriding) {
      if (myDelegate.isOverriding() == overriding) return;
      modifying(true);
      myDelegate.setOverriding(overriding);
    }
    @Override
    public boolean isSelfAsResult() {
      return myDelegate.isSelfAsResult();
    }
    @Override
    public void setSelfAsResult(boolean selfAsResult) {
      if (myDelegate.isSelfAsResult() == selfAsResult) return;
      modifying(true);
      myDelegate.setSelfAsResult(selfAsResult);
    }
  }


  /**
   * Model element for one routine argument. All state lives in the delegate, and every setter
   * returns early when the value is unchanged, so modifying(true) runs only for a real change.
   */
  final static class Argument extends BaseModel.BaseRegularNamedElement<Db2Argument> implements Db2Argument {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<Db2Argument, Argument> parentFamily, @Nullable Db2Argument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Db2LikeRoutine getParent() {
      // The owner of an argument's family is the routine that declares it. The cast fails with
      // ClassCastException if the family is owned by anything else.
      return (Db2LikeRoutine)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2Argument, Argument> getParentFamily() {
      // Arguments are kept in a positioning naming family, so they are held in position order as
      // well as by name.
      return (BasePositioningNamingFamily<Db2Argument, Argument>)super.getParentFamily();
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
    public Db2ImplModel getModel() {
      // The model is reached through the parent routine; an argument holds no model reference of
      // its own.
      return (Db2ImplModel)getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @SuppressWarnings("deprecation")
    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // An argument is a leaf. It has no child families, so this, getFamilyKinds, getFamilies and
      // familyOf all report nothing.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form always includes the surrogate part of the identity.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      Db2LikeRoutine likeRoutine = getLikeRoutine();
      return likeRoutine == null ? null : likeRoutine.getSchema();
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
      // Equal positions return before modifying(true), so rewriting the current position does not
      // mark the model as modified.
      if (myDelegate.getPosition() == position) {
        return;
      }
      // The modification is announced before the delegate changes, while the old state is still
      // readable.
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
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // The old name is read before the delegate changes, because getName reads the delegate.
      // Reading it afterwards would pass the new name to handleRename.
      String oldName = getName();
      myDelegate.setName(name);
      // The rename is reported only after the delegate holds the new name.
      Db2GeneratedModelUtil.handleRename(this, oldName);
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


    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Unchanged directions leave the model untouched. The direction is @NotNull, so equals is
      // called on a non-null value.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) {
        return;
      }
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
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // eq is used rather than equals because both the old and the new default expression may be
      // null. Setting null over null is a no-op.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isAsLocator() {
      return myDelegate.isAsLocator();
    }

    @Override
    public void setAsLocator(boolean asLocator) {
      if (myDelegate.isAsLocator() == asLocator) {
        return;
      }
      modifying(true);
      myDelegate.setAsLocator(asLocator);
    }
  }

  /*
   * Model wrapper for a DB2 trigger: stored properties are read from and written to
   * the underlying trigger, the rest is computed by Db2GeneratedModelUtil.
   */
  static final class Trigger extends BaseRegularNamedElement<@NotNull Db2Trigger> implements Db2Trigger {
    private Trigger(@NotNull BaseFamily<@NotNull Db2Trigger, @NotNull Trigger> parentFamily,
                    @Nullable Db2Trigger delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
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
    public @NotNull Db2TriggerTarget getParent() {
      // The owner of the parent family is always taken to be a Db2TriggerTarget. Placing a trigger
      // family under any other owner fails here with a ClassCastException.
      return (Db2TriggerTarget)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseNamingFamily<Db2Trigger, Trigger> getParentFamily() {
      return (BaseNamingFamily<Db2Trigger, Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is taken from the parent, so a trigger belongs to the same Db2ImplModel as its
      // target.
      return (Db2ImplModel)getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A trigger is a leaf. It has no child families, so getChildren, getFamilies, getFamilyKinds
     * and familyOf all report nothing.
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

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part. Call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      Db2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return Db2GeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      Db2GeneratedModelUtil.setColNames(this, colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and the List overload
      // receives it as is.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return Db2GeneratedModelUtil.getCondition((BasicTrigger)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      Db2GeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      return Db2GeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      Db2GeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return Db2GeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return Db2GeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return Db2GeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      Db2GeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The same wrapping as setColNames: the array is passed through Arrays.asList without copying.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      Db2TriggerTarget triggerTarget = getTriggerTarget();
      // There is no schema when the trigger has no target.
      return triggerTarget != null ? triggerTarget.getSchema() : null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so neither modifying(true) nor handleRename runs for a
      // rename to the same value.
      if (myDelegate.getName().equals(name)) return;
      // The model is marked as modifying before the delegate changes. Every setter below follows
      // this order and skips the call when the value is unchanged.
      modifying(true);
      // Read the old name before the delegate is renamed, so handleRename gets the previous name
      // rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
      // The comment may be null, so it is compared with eq rather than equals.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public @Nullable TrigTurn getTurn() {
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // The turn may be null. eq treats two nulls as equal, so clearing an already empty turn is
      // not a modification.
      if (!Db2ImplModel.eq(myDelegate.getTurn(), turn)) {
        modifying(true);
        myDelegate.setTurn(turn);
      }
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Only two empty sets count as "no change". Any non-empty set, even one equal to the current
      // events, still marks the model modified and replaces the delegate's events.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) return;
      modifying(true);
      myDelegate.setEvents(events);
    }

    @Override
    public @Nullable String getSchemaName() {
      return myDelegate.getSchemaName();
    }

    @Override
    public void setSchemaName(@Nullable String schemaName) {
      if (Db2ImplModel.eq(myDelegate.getSchemaName(), schemaName)) return;
      modifying(true);
      myDelegate.setSchemaName(schemaName);
    }
  }


  /**
   * Each family is tagged with the ObjectKind that familyOf and getFamilyKinds use for it, so a
   * kind change here must be made in all three places.
   */
  static final class Module extends BaseRegularNamedElement<Db2Module> implements Db2Module {
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleDefType, ModuleDefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, ModuleDefType::new);
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleVariable, ModuleVariable> myVariables =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VARIABLE, ModuleVariable::new);
    private final BaseNamingIdentifyingFamily<? extends Db2ModuleRoutine, ModuleRoutine> myRoutines =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, ModuleRoutine::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Condition, Condition> myConditions =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXCEPTION, Condition::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    /**
     * Registration runs during construction, so the delegate's object id at this point is the key
     * under which the root first finds this module.
     */
    private Module(@NotNull BaseFamily<Db2Module, Module> parentFamily, @Nullable Db2Module delegate) {
      super(parentFamily, delegate);
      // make the module findable by its object id in the root
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    /**
     * The constructor accepts any BaseFamily, but this cast assumes a module's parent family is
     * always a BaseNamingIdentifyingFamily.
     */
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2Module, Module> getParentFamily() {
      @SuppressWarnings("unchecked") BaseNamingIdentifyingFamily<Db2Module, Module> family =
        (BaseNamingIdentifyingFamily<Db2Module, Module>)super.getParentFamily();
      return family;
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
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come family by family in getFamilies order: def types, variables, routines, then
      // conditions.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Kinds are listed in the same order as the families returned by getFamilies, so position i in
     * one list matches position i in the other.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.EXCEPTION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDefTypes, myVariables, myRoutines, myConditions);
    }

    /**
     * True as soon as any one of the four families is non-empty.
     */
    public boolean hasChildren() {
      return !myDefTypes.isEmpty() ||
             !myVariables.isEmpty() ||
             !myRoutines.isEmpty() ||
             !myConditions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database rather than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleVariable> getVariables() {
      return myVariables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Condition> getConditions() {
      return myConditions;
    }

    /**
     * Any kind other than the four child kinds returns null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_TYPE) {
        return myDefTypes;
      }
      else if (kind == ObjectKind.VARIABLE) {
        return myVariables;
      }
      else if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      else if (kind == ObjectKind.EXCEPTION) {
        return myConditions;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an unchanged id skips the modification mark and the deregister/register
      // round trip.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // re-register under the new id
      Root database = (Root)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name is a no-op, so handleRename runs only on a real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // both the previous and the current name.
      String oldName = getName();
      myDelegate.setName(name);
      com.intellij.database.dialects.db2.model.Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged and calls modifying(true) before
      // writing, so an unchanged value never marks the element modified.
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
      // Comments may be null on either side, so they are compared with eq rather than equals.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    /**
     * A schema-level variable that has no children. Its state lives in myDelegate, and every
     * setter changes it only after the value is checked and modifying(true) is called.
     */
    static final class Variable extends BaseRegularNamedElement<Db2Variable> implements Db2Variable {
        @Override
        public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }
        @Override
        public @NotNull BaseNamingIdentifyingFamily<Db2Variable, Variable> getParentFamily() {
            return (BaseNamingIdentifyingFamily<Db2Variable, Variable>)super.getParentFamily();
        }
        @Override
        public @NotNull BasicElement getDasParent() {
            return getParent();
        }
        @Override
        public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            myDelegate.exportProperties(consumer);
        }
        @Override
        public void importProperties(final @NotNull Map<String, String> _properties) {
            myDelegate.importProperties(_properties);
        }
        @Override
        public @NotNull ObjectKind getKind() { return ObjectKind.VARIABLE; }
        @Override
        public @NotNull Db2ImplModel getModel() { return getParent().getModel(); }
        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
            return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }
        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() { return JBIterable.empty(); }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds () { return Collections.emptyList(); }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
        }
        public boolean hasChildren() { return false; }
        @Override
        public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
        @Override
        public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
        @Override
        public @NotNull String identity() {
            // The default identity includes surrogate parts.
            return identity(true);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
        }
        @Override
        public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String calculateDisplayOrder () {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }
        public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
        }
        @Override
        public boolean isNotNull() {
            return Db2GeneratedModelUtil.isNotNull(this);
        }
        @Override
        public void setNotNull(boolean notNull) {
            Db2GeneratedModelUtil.setNotNull(this, notNull);
        }
        @Override
        public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
        }
        @Override
        public BasicDatabase getDatabase() {
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }
        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            return null;
        }

        /**
         * The superclass constructor must run first, because registration needs getDatabase(),
         * which is resolved through the parent family.
         */
        private Variable(@NotNull BaseFamily<Db2Variable, Variable> parentFamily, @Nullable Db2Variable delegate) {
            super(parentFamily, delegate);
            // make the element reachable through its object id
            ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }
        @Override
        public long getObjectId() {
            return myDelegate.getObjectId();
        }
        /**
         * Keeps the database's id-to-element registry in step with the delegate's id.
         */
        @Override
        public void setObjectId(long objectId) {
            // An unchanged id returns early, so nothing is marked modified and the registry is
            // left alone.
            if (myDelegate.getObjectId() == objectId) return;
            modifying(true);
            Root database = (Root)getDatabase();
            // This must run before the delegate changes, because getObjectId() reads the delegate
            // and would otherwise give the new id.
            database.deregisterIdentifiedElement(getObjectId());
            myDelegate.setObjectId(objectId);
            // Reads the id again after the update, so the element is registered under the new id.
            database.registerIdentifiedElement(getObjectId(), this);
        }
        @Override
        public @NotNull String getName() {
            return myDelegate.getName();
        }
        @Override
        public void setName(final @NotNull String name) {
            // Returns early when the name is unchanged, so an equal name neither marks the element
            // modified nor triggers rename handling.
            if (myDelegate.getName().equals(name)) return;
            modifying(true);
            // The old name is captured before the delegate changes, because handleRename needs
            // both names.
            String oldName = getName();
            myDelegate.setName(name);
            Db2GeneratedModelUtil.handleRename(this, oldName);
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
        public void setComment(final @Nullable String comment) {
            // eq is used because both the stored comment and the argument may be null.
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
        public @NotNull DataType getDataType() {
            return myDelegate.getDataType();
        }
        @Override
        public void setDataType(final @NotNull DataType dataType) {
            // Data types are compared with equals, so an equal but distinct DataType instance
            // causes no modification.
            if (myDelegate.getDataType().equals(dataType)) return;
            modifying(true);
            myDelegate.setDataType(dataType);
        }
        @Override
        public boolean isReadOnly() {
            return myDelegate.isReadOnly();
        }
        @Override
        public void setReadOnly(boolean readOnly) {
            if (myDelegate.isReadOnly() == readOnly) return;
            modifying(true);
            myDelegate.setReadOnly(readOnly);
        }
        @Override
        public @Nullable String getDefaultExpression() {
            return myDelegate.getDefaultExpression();
        }
        @Override
        public void setDefaultExpression(final @Nullable String defaultExpression) {
            // The default expression is nullable, so eq compares it the same way as the comment.
            if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
            modifying(true);
            myDelegate.setDefaultExpression(defaultExpression);
        }
    }


  /**
   * Variable declared in a DB2 module; its state is kept in the delegate.
   */
  static final class ModuleVariable extends BaseRegularNamedElement<Db2ModuleVariable>
      implements Db2ModuleVariable {

    @NotNull
    @Override
    public Module getParent() {
      // The parent is the owner of the family this variable belongs to, and the cast requires that
      // owner to be a Module.
      return (Module)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<Db2ModuleVariable, ModuleVariable> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2ModuleVariable, ModuleVariable>)super.getParentFamily();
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
    public Db2ImplModel getModel() {
      // The variable has no model reference of its own, so the model is reached through the parent
      // module.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A module variable is a leaf. It has no child families, and familyOf answers null for every
     * kind.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity always includes the surrogate part.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public Db2Schema getSchema() {
      // The schema is reached through the module, so it is null whenever no module is found.
      Db2Module module = getModule();
      return module != null ? module.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Equal ids return before modifying(true), so a no-op call neither marks the element
      // modified nor touches the id registry.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      // The order matters: getObjectId() reads the delegate, so the element must be deregistered
      // under the old id before the delegate changes, then registered under the new one. Swapping
      // these steps would leave a stale entry keyed by the old id.
      Db2ImplModel.Root database = (Db2ImplModel.Root)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // As with the other setters, an unchanged value returns early, so modifying(true) runs only
      // for a real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, so handleRename receives the previous
      // name while the element already answers with the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    public void setDataType(@NotNull DataType dataType) {
      // The delegate's data type is compared with equals, so an equal but distinct DataType
      // instance counts as unchanged.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isReadOnly() {
      return myDelegate.isReadOnly();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
      if (myDelegate.isReadOnly() == readOnly) return;
      modifying(true);
      myDelegate.setReadOnly(readOnly);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so the comparison goes through eq
      // rather than equals.
      if (Db2ImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isPublished() {
      return myDelegate.isPublished();
    }

    @Override
    public void setPublished(boolean published) {
      if (myDelegate.isPublished() == published) return;
      modifying(true);
      myDelegate.setPublished(published);
    }

    private ModuleVariable(@NotNull BaseFamily<Db2ModuleVariable, ModuleVariable> parentFamily,
                           @Nullable Db2ModuleVariable delegate) {
      // Registration runs only after super has stored the parent family and delegate, because
      // getDatabase() reaches the root through that family's owner and getObjectId() reads the
      // delegate.
      super(parentFamily, delegate);
      ((Db2ImplModel.Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VARIABLE;
    }
  }


  /**
   * Condition (exception) element of a module; it keeps its data in the delegate
   * and registers itself with the root by object id.
   */
  static final class Condition extends BaseRegularNamedElement<Db2Condition> implements Db2Condition {
    private Condition(@NotNull BaseFamily<Db2Condition, Condition> parent, @Nullable Db2Condition delegate) {
      // The super call must come first, since getDatabase() reaches the root through the parent
      // family passed to super. The element is registered under whatever id the delegate already
      // carries.
      super(parent, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Module getParent() {
      //noinspection ConstantConditions
      return (Module)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<Db2Condition, Condition> getParentFamily() {
      //noinspection ConstantConditions
      return (BaseNamingIdentifyingFamily<Db2Condition, Condition>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2Condition)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((Db2Condition)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public Db2ImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A condition is a leaf, with no children and no families, and familyOf returns null for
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
      return Db2GeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // Same as identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean _root) {
      return Db2GeneratedModelUtil.identity(this, _root);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is reached through the parent module.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @Nullable
    public Db2Schema getSchema() {
      Db2Module module = getModule();
      // The schema comes from the module and is null when there is no module.
      return module == null ? null : module.getSchema();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // Conditions are reported under the EXCEPTION kind.
      return ObjectKind.EXCEPTION;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return ((Db2Condition)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns early, so no modification is recorded and the registry is left
      // alone.
      if (((Db2Condition)myDelegate).getObjectId() == _objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // Deregister under the old id before the delegate changes, since getObjectId() still returns
      // the old value here; the new id is registered only once the delegate holds it, so the
      // root's id map never keeps both entries.
      database.deregisterIdentifiedElement(getObjectId());
      ((Db2Condition)myDelegate).setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return ((Db2Condition)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so the model is not marked modified and
      // handleRename is not called.
      if (((Db2Condition)myDelegate).getName().equals(name)) return;
      modifying(true);
      // Take the old name before the delegate is updated; handleRename gets the element, which
      // already carries the new name, plus the previous one.
      String oldName = getName();
      ((Db2Condition)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2Condition)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Like every setter here, this skips equal values and calls modifying(true) before writing
      // to the delegate.
      if (((Db2Condition)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2Condition)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (((Db2Condition)myDelegate).isNameScripted() == _nameScripted) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2Condition)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (((Db2Condition)myDelegate).isNameQuoted() == _nameQuoted) return;
      modifying(true);
      ((Db2Condition)myDelegate).setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2Condition)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (((Db2Condition)myDelegate).isOutdated() == _outdated) return;
      modifying(true);
      ((Db2Condition)myDelegate).setOutdated(_outdated);
    }

    @Override
    public boolean isPublished() {
      return ((Db2Condition)myDelegate).isPublished();
    }

    @Override
    public void setPublished(boolean _published) {
      if (((Db2Condition)myDelegate).isPublished() == _published) return;
      modifying(true);
      ((Db2Condition)myDelegate).setPublished(_published);
    }

    @Nullable
    @Override
    public String getSqlState() {
      return ((Db2Condition)myDelegate).getSqlState();
    }

    @Override
    public void setSqlState(@Nullable String _sqlState) {
      // eq instead of equals because the SQL state may be null on either side; null to null counts
      // as unchanged.
      if (eq(((Db2Condition)myDelegate).getSqlState(), _sqlState)) return;
      modifying(true);
      ((Db2Condition)myDelegate).setSqlState(_sqlState);
    }
  }

  /**
   * A DB2 user-defined type; its properties are delegated to the underlying delegate,
   * and it owns the attribute and method families.
   */
  static final class DefType extends BaseRegularNamedElement<Db2DefType> implements Db2DefType {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }
    /**
     * The attribute family keeps its elements in position order. The method family is indexed by
     * name and identity.
     */
    private final BasePositioningNamingFamily<? extends Db2DefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Method, Method> myMethods = new BaseNamingIdentifyingFamily<>(this, ObjectKind.METHOD, Method::new);

    /**
     * Registers this type in the root's object-id index as soon as it is built. This relies on
     * super() having set the parent family, because getDatabase() reaches the root through the
     * parent schema.
     */
    private DefType(@NotNull final BaseFamily<Db2DefType, DefType> parentFamily, @Nullable final Db2DefType delegate) {
      super(parentFamily, delegate);

      ((Db2ImplModel.Root) getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Db2ImplModel.Schema getParent() {
      // The owner of this type's family is always treated as a Schema. A different owner would
      // fail this cast.
      return (Db2ImplModel.Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2DefType, Db2ImplModel.DefType> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2DefType, DefType>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family, in the order of getFamilies(): all attributes first,
      // then all methods.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This order must match getFamilies() so that each kind lines up with its family.
      return Arrays.asList(ObjectKind.OBJECT_ATTRIBUTE,ObjectKind.METHOD);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myAttributes,myMethods);
    }

    public boolean hasChildren() {
      // True as soon as either family holds an element. A type with only methods therefore counts
      // as having children.
      return !myAttributes.isEmpty() || !myMethods.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Method> getMethods() {
      return myMethods;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // Returns null for any kind other than OBJECT_ATTRIBUTE or METHOD, since a user-defined type
      // owns no other families.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.METHOD) return myMethods;
      return null;
    }

    /*
      -- PROPERTIES LOCAL TO THIS ELEMENT --
    */
    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      // A no-op change returns here, before modifying(true), so the model is not marked modified
      // when the id is unchanged.
      if (myDelegate.getObjectId() == objectId) return;

      // Every setter follows the same pattern: it returns early on an unchanged value, otherwise
      // calls modifying(true) before writing to the delegate.
      modifying(true);

      Db2ImplModel.Root database = (Db2ImplModel.Root) getDatabase();
      // The old id must be deregistered before the delegate takes the new one, because
      // getObjectId() reads the delegate. If the order were swapped, the old entry would stay in
      // the index and the new id would be removed instead.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull final String name) {
      // An equal name returns early, so neither modifying(true) nor handleRename runs.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);

      // The name is captured before the delegate is updated, so handleRename receives the previous
      // name and can update whatever was keyed by it.
      String oldName = getName();
      myDelegate.setName(name);

      Db2GeneratedModelUtil.handleRename(this, oldName);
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

    @Override
    public void setComment(@Nullable final String comment) {
      // The nullable properties are compared with eq() rather than equals(), so null can be the
      // old value, the new value, or both.
      if (eq(myDelegate.getComment(), comment)) return;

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
    public @Nullable Db2DataTypeSubKind getSubKind() {
      return myDelegate.getSubKind();
    }

    @Override
    public void setSubKind(@Nullable final Db2DataTypeSubKind subKind) {
      if (eq(myDelegate.getSubKind(), subKind)) return;

      modifying(true);

      myDelegate.setSubKind(subKind);
    }

    @Override
    public boolean isInstantiable() {
      return myDelegate.isInstantiable();
    }

    @Override
    public void setInstantiable(final boolean instantiable) {
      if (myDelegate.isInstantiable() == instantiable) return;

      modifying(true);

      myDelegate.setInstantiable(instantiable);
    }

    @Override
    public boolean isFinal() {
      return myDelegate.isFinal();
    }

    @Override
    public void setFinal(final boolean finnal) {
      if (myDelegate.isFinal() == finnal) return;

      modifying(true);

      myDelegate.setFinal(finnal);
    }

    @Override
    public boolean isWithFunctionAccess() {
      return myDelegate.isWithFunctionAccess();
    }

    @Override
    public void setWithFunctionAccess(final boolean withFunctionAccess) {
      if (myDelegate.isWithFunctionAccess() == withFunctionAccess) return;

      modifying(true);

      myDelegate.setWithFunctionAccess(withFunctionAccess);
    }

    @Override
    public @NotNull DataType getSourceType() {
      return myDelegate.getSourceType();
    }

    @Override
    public void setSourceType(@NotNull final DataType sourceType) {
      // The source type is declared @NotNull, so equals() is called directly on the current value.
      if (myDelegate.getSourceType().equals(sourceType)) return;

      modifying(true);

      myDelegate.setSourceType(sourceType);
    }

    @Override
    public int getArrayLength() {
      return myDelegate.getArrayLength();
    }

    @Override
    public void setArrayLength(final int arrayLength) {
      if (myDelegate.getArrayLength() == arrayLength) return;

      modifying(true);

      myDelegate.setArrayLength(arrayLength);
    }

    @Override
    public @NotNull DataType getArrayIndexType() {
      return myDelegate.getArrayIndexType();
    }

    @Override
    public void setArrayIndexType(@NotNull final DataType arrayIndexType) {
      if (myDelegate.getArrayIndexType().equals(arrayIndexType)) return;

      modifying(true);

      myDelegate.setArrayIndexType(arrayIndexType);
    }

    @Override
    public @Nullable String getSuperSchemaName() {
      return myDelegate.getSuperSchemaName();
    }

    @Override
    public void setSuperSchemaName(@Nullable final String superSchemaName) {
      if (eq(myDelegate.getSuperSchemaName(), superSchemaName)) return;

      modifying(true);

      myDelegate.setSuperSchemaName(superSchemaName);
    }

    @Override
    public @Nullable String getSuperObjectName() {
      return myDelegate.getSuperObjectName();
    }

    @Override
    public void setSuperObjectName(@Nullable final String superObjectName) {
      if (eq(myDelegate.getSuperObjectName(), superObjectName)) return;

      modifying(true);

      myDelegate.setSuperObjectName(superObjectName);
    }
  }


  /**
   * Model node for a module-defined type. Property values live in the delegate; this wrapper adds
   * change tracking, registration by object id and the attribute child family.
   */
  static final class ModuleDefType extends BaseRegularNamedElement<Db2ModuleDefType> implements Db2ModuleDefType {

    private final @NotNull BasePositioningNamingFamily<? extends Db2DefTypeAttribute, DefTypeAttribute> myAttributes;

    /**
     * The constructor registers the element with the root under its object id, so the parent
     * family's owner must already reach the database when this runs.
     */
    private ModuleDefType(@NotNull BaseFamily<Db2ModuleDefType, ModuleDefType> parentFamily, @Nullable Db2ModuleDefType delegate) {
      super(parentFamily, delegate);
      myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }

    @Override
    public @NotNull Module getParent() {
      // The parent family's owner is always a Module for this element, so the cast holds for
      // elements built by this model.
      return (Module)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public @NotNull BaseNamingIdentifyingFamily<Db2ModuleDefType, ModuleDefType> getParentFamily() {
      // The cast relies on this element being created in a naming and identifying family.
      return (BaseNamingIdentifyingFamily<Db2ModuleDefType, ModuleDefType>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties pass straight through to the delegate; no change tracking happens here.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Imported values go to the delegate directly and do not call modifying(true).
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence; at present that is only the attributes.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds as getFamilies and familyOf, which here is only OBJECT_ATTRIBUTE.
      return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myAttributes);
    }

    /**
     * True when at least one attribute exists; other kinds are not counted.
     */
    public boolean hasChildren() {
      return !myAttributes.isEmpty();
    }

    @Override 
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override 
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override 
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Resolved through the parent, so it returns null only when there is no parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // Null when the type is not in a module or that module has no schema.
      Db2Module module = getModule();
      return module != null ? module.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Attributes are the only child kind; any other kind gives null, not an empty family.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op, so the registry and the modified flag stay untouched.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Root root = (Root)getDatabase();
      root.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Order matters: the old id is dropped before the delegate changes, because getObjectId
      // reads the delegate. Swapping these steps would leave the element under a stale id, or drop
      // the new one.
      root.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Each setter returns early when the value is unchanged, so modifying(true) is called only
      // for a real change, and always before the delegate is written.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename gets the previous value.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable Db2DataTypeSubKind getSubKind() {
      return myDelegate.getSubKind();
    }

    @Override
    public void setSubKind(@Nullable Db2DataTypeSubKind subKind) {
      // eq is used here because both the old and the new sub kind may be null.
      if (Db2ImplModel.eq(myDelegate.getSubKind(), subKind)) return;
      modifying(true);
      myDelegate.setSubKind(subKind);
    }

    @Override
    public boolean isInstantiable() {
      return myDelegate.isInstantiable();
    }

    @Override
    public void setInstantiable(boolean instantiable) {
      if (myDelegate.isInstantiable() == instantiable) return;
      modifying(true);
      myDelegate.setInstantiable(instantiable);
    }

    @Override
    public boolean isFinal() {
      return myDelegate.isFinal();
    }

    @Override
    public void setFinal(boolean finnal) {
      if (myDelegate.isFinal() == finnal) return;
      modifying(true);
      myDelegate.setFinal(finnal);
    }

    @Override
    public boolean isWithFunctionAccess() {
      return myDelegate.isWithFunctionAccess();
    }

    @Override
    public void setWithFunctionAccess(boolean withFunctionAccess) {
      if (myDelegate.isWithFunctionAccess() == withFunctionAccess) return;
      modifying(true);
      myDelegate.setWithFunctionAccess(withFunctionAccess);
    }

    @Override
    public @NotNull DataType getSourceType() {
      return myDelegate.getSourceType();
    }

    @Override
    public void setSourceType(@NotNull DataType sourceType) {
      if (myDelegate.getSourceType().equals(sourceType)) return;
      modifying(true);
      myDelegate.setSourceType(sourceType);
    }

    @Override
    public int getArrayLength() {
      return myDelegate.getArrayLength();
    }

    @Override
    public void setArrayLength(int arrayLength) {
      if (myDelegate.getArrayLength() == arrayLength) return;
      modifying(true);
      myDelegate.setArrayLength(arrayLength);
    }

    @Override
    public @NotNull DataType getArrayIndexType() {
      return myDelegate.getArrayIndexType();
    }

    @Override
    public void setArrayIndexType(@NotNull DataType arrayIndexType) {
      if (myDelegate.getArrayIndexType().equals(arrayIndexType)) return;
      modifying(true);
      myDelegate.setArrayIndexType(arrayIndexType);
    }

    @Override
    public @Nullable String getSuperSchemaName() {
      return myDelegate.getSuperSchemaName();
    }

    @Override
    public void setSuperSchemaName(@Nullable String superSchemaName) {
      // Both names may be null, so eq is used rather than equals.
      if (Db2ImplModel.eq(myDelegate.getSuperSchemaName(), superSchemaName)) return;
      modifying(true);
      myDelegate.setSuperSchemaName(superSchemaName);
    }

    @Override
    public @Nullable String getSuperObjectName() {
      return myDelegate.getSuperObjectName();
    }

    @Override
    public void setSuperObjectName(@Nullable String superObjectName) {
      if (Db2ImplModel.eq(myDelegate.getSuperObjectName(), superObjectName)) return;
      modifying(true);
      myDelegate.setSuperObjectName(superObjectName);
    }

    @Override
    public boolean isPublished() {
      return myDelegate.isPublished();
    }

    @Override
    public void setPublished(boolean published) {
      if (myDelegate.isPublished() == published) return;
      modifying(true);
      myDelegate.setPublished(published);
    }
  }

  // An attribute of a DB2 defined type; its own properties delegate to the wrapped element.
  static final class DefTypeAttribute extends BaseRegularNamedElement<Db2DefTypeAttribute> implements Db2DefTypeAttribute {

    private DefTypeAttribute(@NotNull BaseFamily<Db2DefTypeAttribute, DefTypeAttribute> parentFamily, @Nullable Db2DefTypeAttribute delegate) {
      super(parentFamily, delegate);
    }

    /**
     * An attribute has no child families of any kind, which matches the empty children, kinds and
     * families lists and hasChildren() returning false.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The owner of the parent family is cast to Db2LikeDefType, so this attribute must only be
     * placed in a family owned by a defined type; any other owner fails with a ClassCastException.
     */
    @NotNull
    @Override
    public Db2LikeDefType getParent() {
      return (Db2LikeDefType)getParentFamily().owner;
    }

    /**
     * The parent family is a positioning one, so each attribute's position orders it among its
     * siblings.
     */
    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2DefTypeAttribute, DefTypeAttribute> getParentFamily() {
      return (BasePositioningNamingFamily<Db2DefTypeAttribute, DefTypeAttribute>)super.getParentFamily();
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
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

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the parent, so an attribute has a model only once it is
     * attached to a defined type.
     */
    @NotNull
    @Override
    public Db2ImplModel getModel() {
      return (Db2ImplModel)getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Returns null when there is no defined type to take the schema from.
     */
    @Nullable
    @Override
    public BasicSchema getSchema() {
      final Db2LikeDefType likeDefType = getLikeDefType();
      return likeDefType != null ? likeDefType.getSchema() : null;
    }

    @Nullable
    @Override
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Every setter below follows the same rule: an unchanged value returns early without calling
     * modifying(true), so only real changes mark the element modified.
     */
    @Override
    public void setPosition(short position) {
      if (myDelegate.getPosition() == position) {
        return;
      }
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Checks the current name first, so renaming to the same name marks nothing as modified and
     * triggers no rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The change is flagged before the delegate is updated, and the old name is read before it
      // is replaced, because getName() reads the delegate and handleRename needs the name as it
      // was.
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    /**
     * Equality uses equals, so a different but equal DataType instance counts as unchanged; the
     * delegate's current type must be non-null here.
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }


  /**
   * A synonym is a leaf element with no child families. Its state is held by the delegate, which
   * this wrapper notifies through modifying(true) before every effective change.
   */
  static final class Synonym extends BaseRegularNamedElement<Db2Synonym> implements Db2Synonym {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseFamily<Db2Synonym, Synonym> parentFamily, @Nullable Db2Synonym myDelegate) {
      super(parentFamily, myDelegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // Assumes the parent family is always owned by a Schema. The cast fails for any other owner.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Db2Synonym, Synonym> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Synonym, Synonym>)super.getParentFamily();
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
    @NotNull
    public Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Leaf element: it has no children, no family kinds and no families, and familyOf always
     * returns null.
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

    @Nullable
    @Override
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate part. Call identity(false) to exclude it.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Database lookup goes through the parent schema rather than being stored here.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns early, so modifying(true) and re-registration happen only on a
      // real change. All setters below follow the same pattern.
      if (myDelegate.getObjectId() == _objectId) return;
      modifying(true);
      Root database = (Root)getDatabase();
      // Deregister while getObjectId() still reads the old id from the delegate. Doing this after
      // the delegate update would leave a stale entry under the old id.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      // Re-register under the new id so that lookups by id keep finding this synonym.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Names are non-null, so plain equals is used here. Nullable properties use eq instead.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs the
      // previous value.
      String oldName = getName();
      myDelegate.setName(_name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == _isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _isNameScripted) {
      if (myDelegate.isNameScripted() == _isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _isNameQuoted) {
      if (myDelegate.isNameQuoted() == _isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_isNameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // eq is used because both the current and the new comment may be null.
      if (eq(myDelegate.getComment(), _comment)) return;
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _isOutdated) {
      if (myDelegate.isOutdated() == _isOutdated) return;
      modifying(true);
      myDelegate.setOutdated(_isOutdated);
    }

    @Nullable
    @Override
    public String getTargetDbLinkName() {
      return myDelegate.getTargetDbLinkName();
    }

    @Override
    public void setTargetDbLinkName(@Nullable String _targetDbLinkName) {
      if (eq(myDelegate.getTargetDbLinkName(), _targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(_targetDbLinkName);
    }

    @Nullable
    @Override
    public String getTargetSchemaName() {
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String _targetSchemaName) {
      if (eq(myDelegate.getTargetSchemaName(), _targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(_targetSchemaName);
    }

    @NotNull
    @Override
    public ObjectKind getTargetObjectKind() {
      return myDelegate.getTargetObjectKind();
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind _targetObjectKind) {
      // The target kind is non-null, so equals is called directly on the current value.
      if (myDelegate.getTargetObjectKind().equals(_targetObjectKind)) return;
      modifying(true);
      myDelegate.setTargetObjectKind(_targetObjectKind);
    }

    @Nullable
    @Override
    public String getTargetObjectName() {
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String _targetObjectName) {
      if (eq(myDelegate.getTargetObjectName(), _targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(_targetObjectName);
    }
  }

  // Sequence element: wraps a delegate Db2Sequence and forwards its properties, with change tracking on writes.
  static final class Sequence extends BaseRegularNamedElement<Db2Sequence> implements Db2Sequence {
    /**
     * Registers this element in the Root under its object id as soon as it is built. The parent
     * family must already reach a database that is a Root.
     */
    private Sequence(@NotNull final BaseFamily<Db2Sequence, Sequence> parentFamily, @Nullable final Db2Sequence delegate) {
      super(parentFamily, delegate);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family's owner must be a Schema, or this cast throws.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseModel.BaseNamingIdentifyingFamily<Db2Sequence, Sequence> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Db2Sequence, Sequence>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate and skip the change tracking that
      // the individual setters apply.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind objectKind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A sequence has no child elements or families, so these accessors return empty results and
      // familyOf returns null for every kind.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form is identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((Db2Sequence)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean forIdentity) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, forIdentity);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(final boolean _notNull) {
      Db2GeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable final String _defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Yields null when there is no parent instead of throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    public void setObjectId(final long _objectId) {
      // Equal values return early so that an unchanged write neither marks the element modified
      // nor touches the id registry.
      if (myDelegate.getObjectId() == _objectId) {
        return;
      }
      modifying(true);
      ((Root)getDatabase()).deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    public void setName(@NotNull final String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // Modification is flagged before the name changes, as in every setter here.
      modifying(true);
      // The previous name is captured before the delegate is renamed, so handleRename receives the
      // old name and the element already carries the new one.
      String p = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, p);
    }

    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(final boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(final boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(final boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable final String _comment) {
      // eq compares nullable comments, so setting null over an existing null counts as unchanged.
      if (eq(myDelegate.getComment(), _comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(_comment);
    }

    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    public void setOutdated(final boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    public void setSequenceIdentity(@NotNull final SequenceIdentity sequenceIdentity) {
      // Value equality, not identity, decides whether a write is a no-op. The argument must be
      // non-null.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    public long getCacheSize() {
      return myDelegate.getCacheSize();
    }

    public void setCacheSize(final long _cacheSize) {
      if (myDelegate.getCacheSize() == _cacheSize) {
        return;
      }
      modifying(true);
      myDelegate.setCacheSize(_cacheSize);
    }

    public boolean isCycled() {
      return myDelegate.isCycled();
    }

    public void setCycled(final boolean _cycled) {
      if (myDelegate.isCycled() == _cycled) {
        return;
      }
      modifying(true);
      myDelegate.setCycled(_cycled);
    }

    public boolean isOrdered() {
      return myDelegate.isOrdered();
    }

    public void setOrdered(final boolean _ordered) {
      if (myDelegate.isOrdered() == _ordered) {
        return;
      }
      modifying(true);
      myDelegate.setOrdered(_ordered);
    }

    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    public void setDataType(@NotNull final DataType dataType) {
      // As with the sequence identity, an equal but distinct DataType instance is treated as no
      // change.
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    public void setAutoCreated(final boolean _autoCreated) {
      if (myDelegate.isAutoCreated() == _autoCreated) {
        return;
      }
      modifying(true);
      myDelegate.setAutoCreated(_autoCreated);
    }
  }

  /**
   * Model node for a Db2 user. Name, name flags, outdated state and properties live in the
   * delegate and are read or written through it.
   */
  final static class User extends BaseRegularNamedElement<Db2User> implements Db2User {
    private User(@NotNull BaseFamily<Db2User, User> parentFamily, @Nullable Db2User delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is expected to be the Root; any other owner makes this cast
      // throw ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2User, User> getParentFamily() {
      return (BaseNamingFamily<Db2User, User>)super.getParentFamily();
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
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A user is a leaf. Children, family kinds and families are all empty, and familyOf returns
      // null for every kind.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form includes surrogate parts in the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(final @Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      final Db2Root root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(final @NotNull String name) {
      // Setting the same name is a no-op: no modification is recorded and handleRename is not
      // called.
      if (myDelegate.getName().equals(name)) return;
      // Only a real rename gets here, and the element is flagged as modified before any state
      // changes.
      modifying(true);
      // This must be read before the delegate is updated, because getName() returns the delegate's
      // current name and handleRename needs the previous one.
      final String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // Each flag setter follows the same pattern: an equal value returns before modifying(true),
      // so only actual changes are recorded.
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
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
  }
}
