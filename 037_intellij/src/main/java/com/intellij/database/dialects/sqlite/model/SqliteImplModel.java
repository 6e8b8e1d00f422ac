package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * The meta model is built from LightRoot.META with SQLite as the DBMS. It is shared by every
   * instance.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    final BasicMetaModel model = META;

    if (model == null) {
      $$$reportNull$$$0(0);
    }

    return model;
  }

  /**
   * Created once per model and bound to it, so getRoot always returns the same root.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull SqliteRoot getRoot() {
    final Root myRoot = this.myRoot;

    if (myRoot == null) {
      $$$reportNull$$$0(1);
    }

    return myRoot;
  }

  private static void $$$reportNull$$$0(int argumentIndex) {
    Object[] args = new Object[2];

    args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel";

    // Index 0 falls to the default branch. Any index other than 1 is therefore reported as
    // getMetaModel.
    switch (argumentIndex) {
      default:
        args[1] = "getMetaModel";
        break;
      case 1:
        args[1] = "getRoot";
        break;
    }
    // Throws instead of returning null, so callers of the @NotNull getters can rely on a non-null
    // result.
    String message = String.format("@NotNull method %s.%s must not return null", args);
    IllegalStateException exception = new IllegalStateException(message);
    throw exception;
  }

  /**
   * Trigger element with no parent, database, schema or child families. Its naming, identity,
   * display and flag logic is delegated to SqliteGeneratedModelUtil, while turn, events,
   * condition, column names and source length are kept in fields here.
   */
  abstract static class LightTriggerBase extends LightBaseRegularNamedElement implements SqliteTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.TRIGGER;

      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    /**
     * A trigger of this class is not attached to any table or view. Code walking upward from it
     * stops here.
     */
    @Override
    public @Nullable SqliteTableOrView getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingFamily<SqliteTrigger> getParentFamily() {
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
      final List kinds = Collections.emptyList();

      if (kinds == null) {
        $$$reportNull$$$0(1);
      }

      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List families = Collections.emptyList();

      if (families == null) {
        $$$reportNull$$$0(2);
      }

      return families;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      final String result = identity(true);

      if (result == null) {
        $$$reportNull$$$0(3);
      }

      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final Iterable predecessors = SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this);

      if (predecessors == null) {
        $$$reportNull$$$0(4);
      }

      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      final String result = SqliteGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);

      if (result == null) {
        $$$reportNull$$$0(5);
      }

      return result;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      final String result = SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);

      if (result == null) {
        $$$reportNull$$$0(6);
      }

      return result;
    }

    public @NotNull String getDisplayName() {
      final String result = SqliteGeneratedModelUtil.getDisplayName(this);

      if (result == null) {
        $$$reportNull$$$0(7);
      }

      return result;
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      SqliteGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean _disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, _disabled);
    }

    @Override
    public boolean isInvalid() {
      return SqliteGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      SqliteGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      final List errors = SqliteGeneratedModelUtil.getErrors(this);

      if (errors == null) {
        $$$reportNull$$$0(8);
      }

      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      if (_errors == null) {
        $$$reportNull$$$0(9);
      }

      SqliteGeneratedModelUtil.setErrors(this, _errors);
    }

    /**
     * A varargs form that wraps the arguments with Arrays.asList before delegating, so the list
     * overload's null check applies to the wrapped list.
     */
    public void setErrors(SourceError... values) {
      setErrors(Arrays.asList(values));
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    private int mySourceTextLength = 0;

    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      mySourceTextLength = _sourceTextLength;
    }

    private @Nullable TrigTurn myTurn = null;

    @Override
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn _turn) {
      myTurn = _turn;
    }

    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      final Set myEvents = this.myEvents;

      if (myEvents == null) {
        $$$reportNull$$$0(10);
      }

      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> _events) {
      // Stores an immutable copy, so later changes to the caller's set do not reach this element.
      // A null argument becomes the empty set, so getEvents never returns null.
      final Set<TrigEvent> x = _events != null ? ImmutableSet.copyOf(_events) : Collections.emptySet();

      myEvents = x;
    }

    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String _condition) {
      // An empty condition string is stored as null. It then behaves like an absent condition and
      // is not exported.
      myCondition = StringUtil.nullize(_condition);
    }

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      final List myColNames = this.myColNames;

      if (myColNames == null) {
        $$$reportNull$$$0(11);
      }

      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      // Stores an immutable copy and maps null to an empty list. For example, setColNames(null)
      // and setColNames() leave the same state, and neither one is exported.
      myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
    }

    public void setColNames(String... values) {
      setColNames(Arrays.asList(values));
    }

    /**
     * Always false, matching the empty family lists.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      if (_consumer == null) {
        $$$reportNull$$$0(12);
      }

      // Each property is emitted only when it differs from its default: NO_NAME, false, 0, null or
      // empty. importProperties puts those same defaults back for any absent key, so the omission
      // is lossless.
      final String name = getName();

      // A name equal to ModelConsts.NO_NAME counts as unset and is not written. On import a
      // missing "Name" maps back to NO_NAME.
      if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) {
        _consumer.accept("Name", PropertyConverter.export(name));
      }

      final boolean nameSurrogate = isNameSurrogate();

      if (nameSurrogate) {
        _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }

      final boolean nameScripted = isNameScripted();

      if (nameScripted) {
        _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }

      final boolean nameQuoted = isNameQuoted();

      if (nameQuoted) {
        _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }

      final boolean outdated = isOutdated();

      if (outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      final int sourceTextLength = mySourceTextLength;

      // Zero is the default length and is never exported. A stored length of 0 and a missing key
      // therefore read back the same.
      if (sourceTextLength != 0) {
        _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
      }

      final TrigTurn turn = myTurn;

      if (turn != null) {
        _consumer.accept("Turn", PropertyConverter.export(turn));
      }

      final Set<TrigEvent> events = myEvents;

      if (!events.isEmpty()) {
        _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
      }

      final String condition = myCondition;

      if (condition != null) {
        _consumer.accept("Condition", PropertyConverter.export(condition));
      }

      final List<String> colNames = myColNames;

      if (!colNames.isEmpty()) {
        _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(13);
      }

      final String name = _properties.get("Name");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String nameScripted = _properties.get("NameScripted");
      final String nameQuoted = _properties.get("NameQuoted");
      final String outdated = _properties.get("Outdated");
      final String sourceTextLength = _properties.get("SourceTextLength");
      final String turn = _properties.get("Turn");
      final String events = _properties.get("Events");
      final String condition = _properties.get("Condition");
      final String colNames = _properties.get("ColNames");

      // Every key that is missing from the map resets its property to the default rather than
      // keeping the current value. Importing a map that exportProperties produced therefore
      // restores the element exactly, including properties it omitted.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
      setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
      setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
      setCondition(condition != null ? PropertyConverter.importString(condition) : null);
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
    }

    private static void $$$reportNull$$$0(int argumentIndex) {
      String fmt;
      // Argument messages take three format slots (parameter, class, method), while return
      // messages take two (class, method). That is why args is sized from paramNum.
      int paramNum = 2;
      switch (argumentIndex) {
        default:
          fmt = "@NotNull method %s.%s must not return null";
          break;
        case 9:
        case 12:
        case 13:
          fmt = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          paramNum = 3;
          break;
      }
      final Object[] args = new Object[paramNum];

      // For argument cases the first slot holds the parameter name and the class moves to the
      // second slot. For return cases the class comes first.
      switch (argumentIndex) {
        default:
          args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightTriggerBase";
          break;
        case 9:
          args[0] = "errors";
          break;
        case 12:
          args[0] = "consumer";
          break;
        case 13:
          args[0] = "_properties";
          break;
      }

      switch (argumentIndex) {
        default:
          args[1] = "getKind";
          break;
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
          args[1] = "getErrors";
          break;
        case 12:
        case 13:
        case 9:
          args[1] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$LightTriggerBase";
          break;
        case 10:
          args[1] = "getEvents";
          break;
        case 11:
          args[1] = "getColNames";
          break;
      }

      switch (argumentIndex) {
        default:
          break;
        case 9:
          args[2] = "setErrors";
          break;
        case 12:
          args[2] = "exportProperties";
          break;
        case 13:
          args[2] = "importProperties";
          break;
      }

      final String s = String.format(fmt, args);

      // Indexes 9, 12 and 13 report a null argument and throw IllegalArgumentException. Every
      // other index reports a null return value and throws IllegalStateException.
      switch (argumentIndex) {
        default:
          throw new IllegalStateException(s);
        case 12:
        case 13:
        case 9:
          throw new IllegalArgumentException(s);
      }
    }

    /**
     * Listed in alphabetical order of the property constants. _DEFAULTS is read index by index
     * against this array, so reordering or inserting here means editing _DEFAULTS the same way.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightTriggerBase.COL_NAMES, LightTriggerBase.CONDITION, LightTriggerBase.EVENTS, LightTriggerBase.NAME,
      LightTriggerBase.NAME_QUOTED, LightTriggerBase.NAME_SCRIPTED, LightTriggerBase.NAME_SURROGATE,
      LightTriggerBase.OUTDATED, LightTriggerBase.SOURCE_TEXT_LENGTH, LightTriggerBase.TURN
    };

    /**
     * Holds the default of each entry of _PROPERTIES at the same index, so both arrays must keep
     * the same length and order. These values also have to match the fallbacks in importProperties
     * and the skip conditions in exportProperties, or a round trip would change an element.
     */
    static final Object[] _DEFAULTS = {
      Collections.emptyList(), null, Collections.emptySet(), ModelConsts.NO_NAME,
      false, false, false, false, 0, null
    };

    static final long _INTERNAL = 6L;
    /**
     * No reference properties are declared for triggers.
     */
    static final BasicMetaReference<SqliteTrigger, ?>[] _REFERENCES = null;
  }

  /**
   * Root of a SQLite model. It acts as its own database and has no schema, and its schema and
   * collation families are empty placeholders.
   */
  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.ROOT;

      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<SqliteRoot> getParentFamily() {
      return null;
    }

    /**
     * The root serves as the database, so lookups that ask an element for its database end at the
     * root.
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
      // Declares the schema and collation kinds, but getSchemas and getCollations return the
      // shared empty NullFamily. No children are ever held here.
      final List kinds = Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION);

      if (kinds == null) {
        $$$reportNull$$$0(1);
      }

      return kinds;
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List families = Collections.emptyList();

      if (families == null) {
        $$$reportNull$$$0(2);
      }

      return families;
    }

    @Override
    public @NotNull ModNamingFamily<SqliteSchema> getSchemas() {
      // A shared empty family instance, cast to the declared element type. It holds no schemas.
      final BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;

      if (family == null) {
        $$$reportNull$$$0(3);
      }

      return (ModNamingFamily)family;
    }

    @Override
    public @NotNull ModNamingFamily<SqliteCollation> getCollations() {
      final BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;

      if (family == null) {
        $$$reportNull$$$0(4);
      }

      return (ModNamingFamily)family;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @NotNull String identity() {
      final String result = identity(true);

      if (result == null) {
        $$$reportNull$$$0(5);
      }

      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);

      if (predecessors == null) {
        $$$reportNull$$$0(6);
      }

      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      final String result = SqliteGeneratedModelUtil.calculateDisplayOrder(this);

      if (result == null) {
        $$$reportNull$$$0(7);
      }

      return result;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      final String result = SqliteGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);

      if (result == null) {
        $$$reportNull$$$0(8);
      }

      return result;
    }

    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    public @NotNull String getDisplayName() {
      final String result = SqliteGeneratedModelUtil.getDisplayName(this);

      if (result == null) {
        $$$reportNull$$$0(9);
      }

      return result;
    }

    /**
     * Always false. The setter below ignores its argument, so this flag cannot be changed.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean _substituted) {
    }

    /**
     * The root always reports itself as current, and setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean _current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Casing is fixed to mixed casing.
      final Casing casing = BasicNamespace.MIXED_CASING;

      if (casing == null) {
        $$$reportNull$$$0(10);
      }

      return casing;
    }

    /**
     * Checks the argument for null, then discards it. getDefaultCasing keeps returning mixed
     * casing.
     */
    public void setDefaultCasing(@NotNull Casing _defaultCasing) {
      if (_defaultCasing == null) {
        $$$reportNull$$$0(11);
      }
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version _serverVersion) {
      myServerVersion = _serverVersion;
    }

    /**
     * Starts as SQLite. setDbms runs every new value through validateDbms before storing it.
     */
    private @NotNull Dbms myDbms = Dbms.SQLITE;

    @Override
    public @NotNull Dbms getDbms() {
      final Dbms myDbms = this.myDbms;

      if (myDbms == null) {
        $$$reportNull$$$0(12);
      }

      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms _dbms) {
      if (_dbms == null) {
        $$$reportNull$$$0(13);
      }

      // The value is passed through validateDbms rather than stored directly.
      myDbms = validateDbms(_dbms);
    }

    /**
     * Always false, matching the empty family list.
     */
    public boolean hasChildren() {
      return false;
    }
  }
}
