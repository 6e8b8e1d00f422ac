/*
 * Defines the SQLite database object model as a tree: root, then schemas and collations; each
 * schema has tables, virtual tables and views; tables hold triggers, columns, indices, keys,
 * foreign keys and checks; views hold triggers and columns; virtual tables hold columns. Two
 * layers cooperate. The Light* classes keep property values in plain fields, write them to and
 * read them from name/value string maps, and publish static property and default tables that are
 * nested into BasicMetaObject trees. The wrapper classes (Root, Schema, Table and the rest) own
 * the child families and forward each property to a delegate of the same interface. Their setters
 * return early when nothing changes and otherwise call modifying before writing, so edits that
 * change nothing are never reported.
 */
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import java.util.Date;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.util.Functions;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Model-wide metadata. It ties the SQLite dialect to the LightRoot.META tree, which in turn
   * nests schema, collation, table and lower metas, and to the SqliteModel interface. getMetaModel
   * hands out this one shared instance.
   */
  public static final com.intellij.database.model.meta.BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    final BasicMetaModel model = META;

    if (model == null) {
      $$$reportNull$$$0(0);
    }

    return model;
  }

  /**
   * The single Root wrapper of this model, built with the model itself as argument. Every element
   * reaches the model by walking getParent() up to this Root and calling getModel(). Root's
   * constructor only stores the reference and creates its two empty families.
   */
  private final Root myRoot = new Root(this);

  /**
   * Returns myRoot as the SqliteRoot view of the tree. The final field is assigned during
   * construction, so the null branch would only throw through $$$reportNull$$$0(1).
   */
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

    // Index 0 and any unlisted index fall into default and name getMetaModel. Only index 1 names
    // getRoot.
    switch (argumentIndex) {
      default:
        args[1] = "getMetaModel";
        break;
      case 1:
        args[1] = "getRoot";
        break;
    }
    // String.format fills the two %s slots from args in order: first the class path, then the
    // method name.
    String message = String.format("@NotNull method %s.%s must not return null", args);
    IllegalStateException exception = new IllegalStateException(message);
    throw exception;
  }

  /**
   * Standalone trigger element that keeps its own values in fields: source text length, turn,
   * event set, condition and column names. Comments, the disabled and invalid flags, errors and
   * the auto-created flag are read and written through SqliteGeneratedModelUtil instead. It is
   * detached: parent, parent family, database and schema are all null, and it has no child
   * families. The two LightTrigger subclasses, under LightTable and LightView, only add a META
   * object; the property and default tables declared here are what they register.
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
     * A light element has no place in the tree, so it reports no parent. The wrapper Trigger
     * supplies placement by reading the owner of its parent family.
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

    /**
     * Triggers hold no children, so this kind list and the family list below are both empty, and
     * hasChildren agrees by returning false.
     */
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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * The no-argument identity always includes surrogate parts by calling identity(true). The
     * check on the result turns a null into IllegalStateException through index 3.
     */
    @Override
    public @NotNull String identity() {
      final String result = identity(true);

      if (result == null) {
        $$$reportNull$$$0(3);
      }

      return result;
    }

    /**
     * Predecessors are computed entirely by SqliteGeneratedModelUtil from this element. A null
     * result would be reported as index 4.
     */
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      final Iterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);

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
      final String result = SqliteGeneratedModelUtil.calculateDisplayOrder(this);

      if (result == null) {
        $$$reportNull$$$0(5);
      }

      return result;
    }

    /**
     * Computes identity through the util, with includingSurrogate passed through unchanged. A null
     * result throws via index 6, which shares the method name "identity" with index 3.
     */
    public @NotNull String identity(boolean includingSurrogate) {
      final String result = SqliteGeneratedModelUtil.identity(this, includingSurrogate);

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

    /**
     * Errors are kept by the util, not in a field here. A null list is reported through index 8
     * rather than being returned.
     */
    @Override
    public @NotNull List<SourceError> getErrors() {
      final List errors = SqliteGeneratedModelUtil.getErrors(this);

      if (errors == null) {
        $$$reportNull$$$0(8);
      }

      return errors;
    }

    /**
     * The argument is checked first. Passing null throws IllegalArgumentException through index 9
     * before the util is ever reached.
     */
    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      if (_errors == null) {
        $$$reportNull$$$0(9);
      }

      SqliteGeneratedModelUtil.setErrors(this, _errors);
    }

    /**
     * Varargs convenience. Arrays.asList wraps the array as a fixed-size list view and hands it to
     * the list overload, so the same null guard applies.
     */
    public void setErrors(SourceError... values) {
      setErrors(Arrays.asList(values));
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Stored directly. 0 is both the default and the value that export leaves out; for example, a
     * length of 120 is written as SourceTextLength and 0 is not written at all.
     */
    private int mySourceTextLength = 0;

    @Override
    public int getSourceTextLength() {
      return mySourceTextLength;
    }

    @Override
    public void setSourceTextLength(int _sourceTextLength) {
      mySourceTextLength = _sourceTextLength;
    }

    /**
     * Null means no turn is set. Export writes Turn only when the field is non-null, and import
     * resets it to null when the key is missing.
     */
    private @Nullable TrigTurn myTurn = null;

    @Override
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn _turn) {
      myTurn = _turn;
    }

    /**
     * Starts as the shared empty set, and setEvents turns null into that same empty set. The field
     * is therefore never null through this class's setters.
     */
    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      final Set myEvents = this.myEvents;

      if (myEvents == null) {
        $$$reportNull$$$0(10);
      }

      return myEvents;
    }

    /**
     * Stores an immutable Guava copy, so later changes to the caller's set are not visible here.
     * ImmutableSet.copyOf throws NullPointerException on null elements. A null argument becomes
     * Collections.emptySet().
     */
    @Override
    public void setEvents(@Nullable Set<TrigEvent> _events) {
      final Set<TrigEvent> x = _events != null ? ImmutableSet.copyOf(_events) : Collections.emptySet();

      myEvents = x;
    }

    /**
     * Null means no condition. The setter folds the empty string into null, so "" and null are
     * stored the same way.
     */
    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    /**
     * StringUtil.nullize turns an empty string into null. This keeps "no condition" in a single
     * form, which export relies on when it tests for null.
     */
    @Override
    public void setCondition(@Nullable String _condition) {
      myCondition = StringUtil.nullize(_condition);
    }

    /**
     * Ordered column names, kept as an immutable list that preserves duplicates and order. The
     * default is the shared empty list.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      final List myColNames = this.myColNames;

      if (myColNames == null) {
        $$$reportNull$$$0(11);
      }

      return myColNames;
    }

    /**
     * Copies into an ImmutableList, which rejects null elements. A null list becomes the empty
     * list, so getColNames never has to deal with null.
     */
    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
    }

    public void setColNames(String... values) {
      setColNames(Arrays.asList(values));
    }

    /**
     * Light triggers never have children; this matches the empty family lists above.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only the properties that differ from their defaults, in a fixed order: Name, the four
     * name and outdated flags, SourceTextLength, Turn, Events, Condition, ColNames. For example, a
     * trigger named "audit" with a turn set and everything else left at defaults produces exactly
     * two entries, Name and Turn.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      if (_consumer == null) {
        $$$reportNull$$$0(12);
      }

      final String name = getName();

      // The name is skipped when it equals ModelConsts.NO_NAME, the same value import falls back
      // to, so an unnamed trigger round-trips without a Name key.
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

      // Values are read from the fields, not through getters, so what is exported is exactly what
      // is stored.
      final int sourceTextLength = mySourceTextLength;

      if (sourceTextLength != 0) {
        _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
      }

      final TrigTurn turn = myTurn;

      if (turn != null) {
        _consumer.accept("Turn", PropertyConverter.export(turn));
      }

      final Set<TrigEvent> events = myEvents;

      // An empty event set is the default and is omitted. A non-empty set is encoded as a single
      // string by exportSetOfTrigEvent.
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

    /**
     * Reads every known key before setting anything, then assigns all ten properties. A missing
     * key resets that property to its default instead of leaving the old value, so importing a map
     * that holds only Name clears turn, events, condition and the rest. This is the counterpart of
     * exportProperties, which omits defaults.
     */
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

      // Each setter receives either the decoded value or the default listed in _DEFAULTS. The
      // fallbacks here and that array must stay in step.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
      // The turn goes through setTurn and events through setEvents, so the null-to-empty rule and
      // the immutable copy apply to imported values as well.
      setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
      setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
      setCondition(condition != null ? PropertyConverter.importString(condition) : null);
      setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
    }

    private static void $$$reportNull$$$0(int argumentIndex) {
      String fmt;
      int paramNum = 2;
      // Indices 9, 12 and 13 are parameter checks and need a third slot for the method name. Every
      // other index is a return check with two slots.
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

      // For parameter checks the first %s is the parameter's name, "errors", "consumer" or
      // "_properties". For return checks it is the class path.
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

      // For return checks the second slot names the method; indices 3 and 6 both map to identity.
      // For parameter checks it holds the class path, because the parameter format puts the class
      // second.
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

      // Only parameter checks have a third slot. Return checks allocated two elements, so default
      // writes nothing here.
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

      // Parameter indices throw IllegalArgumentException; all others throw IllegalStateException.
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
     * Property descriptors sorted by name. BasicMetaObject receives them together with _DEFAULTS,
     * which must line up with them index by index.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightTriggerBase.COL_NAMES, LightTriggerBase.CONDITION, LightTriggerBase.EVENTS, LightTriggerBase.NAME,
      LightTriggerBase.NAME_QUOTED, LightTriggerBase.NAME_SCRIPTED, LightTriggerBase.NAME_SURROGATE,
      LightTriggerBase.OUTDATED, LightTriggerBase.SOURCE_TEXT_LENGTH, LightTriggerBase.TURN
    };

    /**
     * Aligned with _PROPERTIES: COL_NAMES takes an empty list, CONDITION null, EVENTS an empty
     * set, NAME NO_NAME, the four flags false, SOURCE_TEXT_LENGTH 0 and TURN null. These are the
     * same fallbacks importProperties uses. Adding a property means inserting at the same index in
     * both arrays.
     */
    static final Object[] _DEFAULTS = {
      Collections.emptyList(), null, Collections.emptySet(), ModelConsts.NO_NAME,
      false, false, false, false, 0, null
    };

    /**
     * Both LightTrigger classes repeat this value as the literal 6 when building META, so a change
     * here must be mirrored there.
     */
    static final long _INTERNAL = 6L;
    /**
     * Triggers declare no meta references, so null is passed rather than an empty array.
     */
    static final BasicMetaReference<SqliteTrigger, ?>[] _REFERENCES = null;
  }

  /**
   * Standalone root. It keeps server version and dbms in fields, fixes isCurrent to true and the
   * default casing to mixed, and ignores setters for substituted, current and default casing. Its
   * nested Light* classes form the whole light hierarchy, and the META at its end joins their
   * metas into one tree under ROOT.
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
     * The root counts as its own database, while every light element below it returns null here.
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
     * Declares schema and collation kinds so the metadata matches the wrapper Root. No families
     * are created, though: getFamilies is empty, and getSchemas and getCollations return the
     * shared NullFamily.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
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

    /**
     * NullFamily.INSTANCE is one shared object used for every family type. The raw cast lets it
     * stand in for a ModNamingFamily of schemas.
     */
    @Override
    public @NotNull ModNamingFamily<SqliteSchema> getSchemas() {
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
      final String result = SqliteGeneratedModelUtil.identity(this, includingSurrogate);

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
     * Substitution is not tracked on the light root. The getter is fixed to false and the setter
     * below is a no-op.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean _substituted) {
    }

    /**
     * Fixed to true. setCurrent below discards its argument, so the value cannot be changed.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean _current) {
    }

    /**
     * Fixed to DasUtil.CASING_MIXED. The setter below only checks its argument for null and then
     * discards it.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      final Casing casing = com.intellij.database.util.DasUtil.CASING_MIXED;

      if (casing == null) {
        $$$reportNull$$$0(10);
      }

      return casing;
    }

    /**
     * Accepts a casing only to satisfy the interface. A null argument still throws through index
     * 11, but nothing is stored.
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

    /**
     * Null until a version is set. It is exported only when non-null.
     */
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
     * Defaults to SQLITE. Export leaves it out while it still equals SQLITE, and import falls back
     * to SQLITE when the key is absent.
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

    /**
     * After the null guard (index 13), the value passes through validateDbms, and its result is
     * what gets stored, not the raw argument.
     */
    @Override
    public void setDbms(@NotNull Dbms _dbms) {
      if (_dbms == null) {
        $$$reportNull$$$0(13);
      }

      myDbms = validateDbms(_dbms);
    }

    public boolean hasChildren() {
      return false;
    }
  

    /**
     * Emits at most three entries: Outdated when true, ServerVersion when set, and Dbms only when
     * it differs from SQLITE. A fresh root therefore exports nothing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      final boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
      final Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion)); //NON-NLS
      final Dbms dbms = myDbms;
      // The comparison is with SQLITE rather than with null, so the default dbms is never written.
      // Import restores SQLITE when the key is missing.
      if (dbms != null && !SqliteImplModel.eq(dbms, Dbms.SQLITE)) consumer.accept("Dbms", PropertyConverter.export(dbms)); //NON-NLS
    }

    /**
     * Missing keys reset to false, null and SQLITE respectively. The dbms goes through setDbms, so
     * imported values also pass validateDbms.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      final String outdated = _properties.get("Outdated"); //NON-NLS
      final String serverVersion = _properties.get("ServerVersion"); //NON-NLS
      final String dbms = _properties.get("Dbms"); //NON-NLS
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // Runs last, so a dbms that validateDbms rejects only fails after outdated and server
      // version are already applied.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.SQLITE);
    }

    /**
     * Three descriptors in name order. They line up with _DEFAULTS: DBMS with SQLITE, OUTDATED
     * with false, SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.SQLITE,
      false,
      null,
    };
    /**
     * META at the end of LightRoot repeats this value as the literal 7L.
     */
    static final long _INTERNAL = 7L;
    @SuppressWarnings("all") static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Standalone schema. It keeps introspection version, introspection timestamp and the current
     * flag in fields and reports itself as its own schema. It declares table, virtual table and
     * view kinds but builds none of those families.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SqliteSchema {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SqliteSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      /**
       * Unlike the other light elements, a schema returns itself here, since it is the schema that
       * lower elements belong to.
       */
      @Override
      public SqliteSchema getSchema() {
        return this;
      }

      /**
       * Same order as the child metas in this class's META: table, virtual table, view.
       */
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<SqliteTable> getTables() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteVirtualTable> getVirtualTables() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteView> getViews() {
        return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return SqliteGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return SqliteGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull String identity() {
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return SqliteGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return SqliteGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substitution is not stored. The setter does nothing and isSubstituted returns false,
       * matching the SUBSTITUTED default in _DEFAULTS; export and import leave it out.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      /**
       * Plain fields with defaults of 0, null and false. Export writes each one only when it
       * differs from that default.
       */
      private int myIntrospectionVersion = 0;
      private @Nullable Date myIntrospectionTimestamp = null;
      private boolean myCurrent = false;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes Name, the three name flags, Outdated, IntrospectionVersion when non-zero,
       * IntrospectionTimestamp when set, and Current when true. For example, version 3 with no
       * timestamp gives IntrospectionVersion but no timestamp entry.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        final String name = getName();
        if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name)); //NON-NLS
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate)); //NON-NLS
        final boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted)); //NON-NLS
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted)); //NON-NLS
        final boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
        final int introspectionVersion = myIntrospectionVersion;
        // A version of 0 is left out, so after a round trip "never introspected" and "version 0"
        // cannot be told apart.
        if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion)); //NON-NLS
        final Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp)); //NON-NLS
        final boolean current = myCurrent;
        if (current) consumer.accept("Current", PropertyConverter.export(current)); //NON-NLS
      }

      /**
       * Reads eight keys and resets each missing one to its default. Substitution is not part of
       * the map.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        final String name = _properties.get("Name"); //NON-NLS
        final String nameSurrogate = _properties.get("NameSurrogate"); //NON-NLS
        final String nameScripted = _properties.get("NameScripted"); //NON-NLS
        final String nameQuoted = _properties.get("NameQuoted"); //NON-NLS
        final String outdated = _properties.get("Outdated"); //NON-NLS
        final String introspectionVersion = _properties.get("IntrospectionVersion"); //NON-NLS
        final String introspectionTimestamp = _properties.get("IntrospectionTimestamp"); //NON-NLS
        final String current = _properties.get("Current"); //NON-NLS
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * Nine descriptors. SUBSTITUTED is listed even though export and import skip it, so its
       * default in _DEFAULTS is the only value it ever carries.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        LightSchema.CURRENT,
        LightSchema.INTROSPECTION_TIMESTAMP,
        LightSchema.INTROSPECTION_VERSION,
        LightSchema.NAME,
        LightSchema.NAME_QUOTED,
        LightSchema.NAME_SCRIPTED,
        LightSchema.NAME_SURROGATE,
        LightSchema.OUTDATED,
        LightSchema.SUBSTITUTED,
      };
      /**
       * Aligned with _PROPERTIES: CURRENT false, INTROSPECTION_TIMESTAMP null,
       * INTROSPECTION_VERSION 0, NAME NO_NAME, then five false flags that end with SUBSTITUTED.
       */
      static final Object[] _DEFAULTS = new Object[]{
        false,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false,
      };
      /**
       * META for LightSchema passes the same value as the literal 451L.
       */
      static final long _INTERNAL = 451L;
      @SuppressWarnings("all") static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * Standalone table with three flags of its own: system, temporary and without-rowid.
       * Comments and the auto-created flag go through SqliteGeneratedModelUtil. It declares six
       * child kinds, and META at its end lists the child metas in that same order.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SqliteTable {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SqliteTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        /**
         * Order is trigger, column, index, key, foreign key, check. It matches the child meta
         * array in META and the family order of the wrapper Table.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX,
                               ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<SqliteTrigger> getTriggers() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SqliteTableColumn> getColumns() {
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteIndex> getIndices() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteKey> getKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteForeignKey> getForeignKeys() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SqliteCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * All three flags default to false and are exported only when true.
         */
        private boolean mySystem = false;
        private boolean myTemporary = false;
        private boolean myWithoutRowId = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        @Override
        public boolean isWithoutRowId() {
          return myWithoutRowId;
        }

        @Override
        public void setWithoutRowId(boolean withoutRowId) {
          myWithoutRowId = withoutRowId;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * For example, a temporary table named "users" exports just Name and Temporary. System and
         * WithoutRowId are written only once set.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String name = getName();
          if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name)); //NON-NLS
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate)); //NON-NLS
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted)); //NON-NLS
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted)); //NON-NLS
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated)); //NON-NLS
          final boolean system = mySystem;
          if (system) consumer.accept("System", PropertyConverter.export(system)); //NON-NLS
          final boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary)); //NON-NLS
          final boolean withoutRowId = myWithoutRowId;
          if (withoutRowId) consumer.accept("WithoutRowId", PropertyConverter.export(withoutRowId)); //NON-NLS
        }

        /**
         * Missing flags reset to false and a missing name to NO_NAME, so a partial map fully
         * determines the table's state.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          final String name = _properties.get("Name"); //NON-NLS
          final String nameSurrogate = _properties.get("NameSurrogate"); //NON-NLS
          final String nameScripted = _properties.get("NameScripted"); //NON-NLS
          final String nameQuoted = _properties.get("NameQuoted"); //NON-NLS
          final String outdated = _properties.get("Outdated"); //NON-NLS
          final String system = _properties.get("System"); //NON-NLS
          final String temporary = _properties.get("Temporary"); //NON-NLS
          final String withoutRowId = _properties.get("WithoutRowId"); //NON-NLS
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setWithoutRowId(withoutRowId != null ? PropertyConverter.importBoolean(withoutRowId) : false);
        }

        /**
         * Eight descriptors in name order, matching _DEFAULTS position by position.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.SYSTEM,
          LightTable.TEMPORARY,
          LightTable.WITHOUT_ROW_ID,
        };
        /**
         * NAME first with NO_NAME, then seven false flags: NAME_QUOTED, NAME_SCRIPTED,
         * NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY, WITHOUT_ROW_ID.
         */
        static final Object[] _DEFAULTS = new Object[]{
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
          false,
          false,
        };
        /**
         * A binary literal equal to 12. META below passes the same value as 0b1100.
         */
        static final long _INTERNAL = 0b1100L;
        @SuppressWarnings("all") static final BasicMetaReference<SqliteTable, ?>[] _REFERENCES = null;
      
        /**
         * Adds only META; all state, export and import logic come from LightTriggerBase. The
         * unqualified _PROPERTIES, _REFERENCES and _DEFAULTS resolve to the fields inherited from
         * LightTriggerBase, not to LightTable's, because Java looks up inherited members before
         * members of the enclosing class.
         */
        final static class LightTrigger extends LightTriggerBase implements SqliteTrigger {
          /**
           * The raw casts let the wildcard-typed arrays fit the raw constructor call. The literal
           * 0x6L repeats LightTriggerBase._INTERNAL, and null children mark a leaf.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, SqliteTrigger.class,
            LightTrigger::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 0x6L,
            (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }

        /**
         * Standalone table column. It keeps position, data type, not-null, collation, sequence
         * identity, default expression and on-null conflict in fields; comments, auto-increment,
         * computed and auto-created go through SqliteGeneratedModelUtil. A column has no children.
         */
        final static class LightTableColumn extends LightBaseRegularNamedElement implements SqliteTableColumn {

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
          public ModPositioningNamingFamily<SqliteTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            SqliteGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isAutoInc() {
            return SqliteGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean value) {
            SqliteGeneratedModelUtil.setAutoInc(this, value);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean value) {
            SqliteGeneratedModelUtil.setComputed(this, value);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * A short, 0 by default. Export omits 0, so a column at position 0 and one never
           * positioned look the same in the map.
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
           * Starts as ModelConsts.NO_DATA_TYPE rather than null. Export treats that constant as
           * "unset".
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          /**
           * Stored as given, with no copying or normalising. Unlike collation and default
           * expression, there is no nullize step.
           */
          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          private @Nullable String myCollation = null;

          @Override
          public @Nullable String getCollation() {
            return myCollation;
          }

          /**
           * nullize folds an empty collation into null, which export treats as "no collation".
           */
          @Override
          public void setCollation(@Nullable String value) {
            myCollation = StringUtil.nullize(value);
          }

          private @Nullable SequenceIdentity mySequenceIdentity = null;

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity value) {
            mySequenceIdentity = value;
          }

          public boolean hasChildren() {return false;}

          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String value) {
            myDefaultExpression = StringUtil.nullize(value);
          }

          /**
           * Null means no conflict clause for NOT NULL violations. It is decoded by the
           * SQLite-specific converter on import.
           */
          private @Nullable SqliteOnConflictAlgorithm myOnNullConflict = null;

          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnNullConflict() {
            return myOnNullConflict;
          }

          @Override
          public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value) {
            myOnNullConflict = value;
          }

          /**
           * Writes Position first, then Name, the three name flags, Outdated, DataType, NotNull,
           * Collation, SequenceIdentity, DefaultExpression and OnNullConflict, each only when it
           * differs from its default. For example, a NOT NULL column at position 2 with a data
           * type and no name produces Position, DataType and NotNull.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> _consumer) {
            // Position is read from the field and skipped when 0.
            if (myPosition != 0) _consumer.accept("Position", PropertyConverter.export(myPosition));
            final String _optname = getName();
            if (_optname != null && !eq(_optname, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_optname));
            if (isNameSurrogate()) _consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate()));
            if (isNameScripted()) _consumer.accept("NameScripted", PropertyConverter.export(isNameScripted()));
            if (isNameQuoted()) _consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted()));
            if (isOutdated()) _consumer.accept("Outdated", PropertyConverter.export(isOutdated()));
            // NO_DATA_TYPE is compared through eq, so a column whose type was never set writes no
            // DataType entry.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(myDataType));
            if (myNotNull) _consumer.accept("NotNull", PropertyConverter.export(myNotNull));
            if (myCollation != null) _consumer.accept("Collation", PropertyConverter.export(myCollation));
            if (mySequenceIdentity != null) _consumer.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
            if (myDefaultExpression != null) _consumer.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
            if (myOnNullConflict != null) _consumer.accept("OnNullConflict", PropertyConverter.export(myOnNullConflict));
          }

          /**
           * Reads twelve keys and resets each missing one. OnNullConflict is decoded by
           * SqlitePropertyConverter, while every other value goes through the shared
           * PropertyConverter.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            final String propPosition = _properties.get("Position");
            final String propName = _properties.get("Name");
            final String propNameSurrogate = _properties.get("NameSurrogate");
            final String propNameScripted = _properties.get("NameScripted");
            final String propNameQuoted = _properties.get("NameQuoted");
            final String propOutdated = _properties.get("Outdated");
            final String propDataType = _properties.get("DataType");
            final String propNotNull = _properties.get("NotNull");
            final String propCollation = _properties.get("Collation");
            final String propSequenceIdentity = _properties.get("SequenceIdentity");
            final String propDefaultExpression = _properties.get("DefaultExpression");
            final String propOnNullConflict = _properties.get("OnNullConflict");
            setPosition(propPosition != null ? PropertyConverter.importShort(propPosition) : 0);
            setName(propName != null ? PropertyConverter.importString(propName) : ModelConsts.NO_NAME);
            setNameSurrogate(propNameSurrogate != null ? PropertyConverter.importBoolean(propNameSurrogate) : false);
            setNameScripted(propNameScripted != null ? PropertyConverter.importBoolean(propNameScripted) : false);
            setNameQuoted(propNameQuoted != null ? PropertyConverter.importBoolean(propNameQuoted) : false);
            setOutdated(propOutdated != null ? PropertyConverter.importBoolean(propOutdated) : false);
            setDataType(propDataType != null ? PropertyConverter.importDataType(propDataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(propNotNull != null ? PropertyConverter.importBoolean(propNotNull) : false);
            setCollation(propCollation != null ? PropertyConverter.importString(propCollation) : null);
            setSequenceIdentity(propSequenceIdentity != null ? PropertyConverter.importSequenceIdentity(propSequenceIdentity) : null);
            setDefaultExpression(propDefaultExpression != null ? PropertyConverter.importString(propDefaultExpression) : null);
            // The SQLite-specific converter handles the dialect enum SqliteOnConflictAlgorithm; a
            // missing key resets to null.
            setOnNullConflict(propOnNullConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(propOnNullConflict) : null);
          }

          /**
           * Twelve descriptors in name order, all taken from the column interface.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, ON_NULL_CONFLICT, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * Aligned with _PROPERTIES. POSITION's default is written as (short) 0 so it boxes to
           * Short like the field; a plain 0 would box to Integer.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, null, false, (short) 0, null};
          /**
           * META below passes the same value as the literal 0x6L.
           */
          static final long _INTERNAL = 0x6L;
          static final BasicMetaReference<SqliteTableColumn, ?>[] _REFERENCES = null;
          /**
           * Leaf meta for table columns; null children means columns nest nothing.
           */
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, SqliteTableColumn.class,
            LightTableColumn::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 0x6L,
            (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTableColumn> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Standalone index. It keeps ordered column names, a set of reverse column names,
         * per-column collations, a unique flag and an optional condition in fields. Clustering,
         * function-based, comments and auto-created go through SqliteGeneratedModelUtil.
         */
        static final class LightIndex extends LightBaseRegularNamedElement implements SqliteIndex {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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

          public boolean hasChildren() {
            return false;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Clustering is not stored on the light index; the util answers from this element.
           */
          @Override
          public boolean isClustering() {
            return SqliteGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            SqliteGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return SqliteGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Ordered list, so column order, which matters for an index, is kept.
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

          /**
           * A set, so duplicate names collapse. Default is the shared empty set.
           */
          @NotNull
          private Set<String> myReverseColNames = Collections.emptySet();

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          /**
           * Immutable Guava copy. A null argument becomes the empty set, and null elements make
           * copyOf throw NullPointerException.
           */
          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
          }

          /**
           * A list parallel in use to the column names, stored as an immutable copy like them.
           */
          @NotNull
          private List<String> myColumnCollations = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColumnCollations() {
            return myColumnCollations;
          }

          @Override
          public void setColumnCollations(@Nullable List<String> columnCollations) {
            myColumnCollations = columnCollations != null ? ImmutableList.copyOf(columnCollations) : Collections.emptyList();
          }

          @Override
          public void setColumnCollations(String... columnCollations) {
            setColumnCollations(Arrays.asList(columnCollations));
          }

          /**
           * Defaults to false and is exported only when true.
           */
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
          private String myCondition = null;

          @Override
          @Nullable
          public String getCondition() {
            return myCondition;
          }

          /**
           * nullize stores an empty condition as null.
           */
          @Override
          public void setCondition(@Nullable String condition) {
            myCondition = StringUtil.nullize(condition);
          }

          /**
           * Writes Name, the name flags, Outdated, then ColNames, ReverseColNames,
           * ColumnCollations, Unique and Condition, skipping empty collections, false and null.
           * For example, a unique index on (a, b) exports ColNames and Unique.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

            final String _name = getName();
            if (_name != null && !SqliteImplModel.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            final boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            final boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            final boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            final boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            final List<String> _colNames = myColNames;
            if (!_colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
            }
            final Set<String> _reverseColNames = myReverseColNames;
            if (!_reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_reverseColNames));
            }
            final List<String> _columnCollations = myColumnCollations;
            if (!_columnCollations.isEmpty()) {
              consumer.accept("ColumnCollations", PropertyConverter.exportListOfString(_columnCollations));
            }
            final boolean _unique = myUnique;
            if (_unique) {
              consumer.accept("Unique", PropertyConverter.export(_unique));
            }
            final String _condition = myCondition;
            if (_condition != null) {
              consumer.accept("Condition", PropertyConverter.export(_condition));
            }
          }

          /**
           * Reads ten keys. Missing collections reset to empty, Unique to false and Condition to
           * null.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {

            final String _name = _properties.get("Name");
            final String _nameSurrogate = _properties.get("NameSurrogate");
            final String _nameScripted = _properties.get("NameScripted");
            final String _nameQuoted = _properties.get("NameQuoted");
            final String _outdated = _properties.get("Outdated");
            final String _colNames = _properties.get("ColNames");
            final String _reverseColNames = _properties.get("ReverseColNames");
            final String _columnCollations = _properties.get("ColumnCollations");
            final String _unique = _properties.get("Unique");
            final String _condition = _properties.get("Condition");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
            setReverseColNames(_reverseColNames != null ? PropertyConverter.importSetOfString(_reverseColNames) : Collections.emptySet());
            setColumnCollations(_columnCollations != null ? PropertyConverter.importListOfString(_columnCollations) : Collections.emptyList());
            setUnique(_unique != null ? PropertyConverter.importBoolean(_unique) : false);
            setCondition(_condition != null ? PropertyConverter.importString(_condition) : null);
          }

          /**
           * Ten descriptors in name order, so COLUMN_COLLATIONS comes before CONDITION.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COLUMN_COLLATIONS, CONDITION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};

          /**
           * Aligned with _PROPERTIES: two empty lists, null, NO_NAME, four false flags, an empty
           * set for REVERSE_COL_NAMES, then false for UNIQUE.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), false};

          static final long _INTERNAL = 4L;

          static final BasicMetaReference<SqliteIndex, ?>[] _REFERENCES = null;

          /**
           * Uses the typed constructor and passes _INTERNAL directly instead of repeating it as a
           * literal.
           */
          static BasicMetaObject<SqliteIndex> META = new BasicMetaObject<SqliteIndex>(ObjectKind.INDEX, SqliteIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @NotNull
          @Override
          public BasicMetaObject<SqliteIndex> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Standalone key (primary or unique). It stores column names, the on-conflict algorithm,
         * the primary flag and the name of its underlying index. Disabled, deferrable,
         * initially-deferred and comments go through SqliteGeneratedModelUtil.
         */
        static final class LightKey extends LightBaseRegularNamedElement implements SqliteKey {
          @Override
          public final @NotNull BasicMetaObject<SqliteKey> getMetaObject() {
            return META;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }


          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          /**
           * Deferral flags are not stored on the light key; both go through the util.
           */
          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList(); }
          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

          /**
           * Null means no ON CONFLICT clause. Its value is decoded with SqlitePropertyConverter on
           * import.
           */
          private @Nullable SqliteOnConflictAlgorithm myOnConflict = null;
          @Override
          public @Nullable SqliteOnConflictAlgorithm getOnConflict() { return myOnConflict; }
          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) { myOnConflict = onConflict; }

          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() { return myPrimary; }
          @Override
          public void setPrimary(boolean primary) { myPrimary = primary; }

          /**
           * The index is held only by name. nullize stores an empty name as null.
           */
          private @Nullable String myUnderlyingIndexName = null;
          @Override
          public @Nullable String getUnderlyingIndexName() { return myUnderlyingIndexName; }
          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) { myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName); }

          /**
           * The light key cannot resolve the name to an element, so it returns null. The wrapper
           * Key resolves it through SqliteGeneratedModelUtil.getUnderlyingIndex.
           */
          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }


          /**
           * Each local is assigned inside its condition, then exported when non-default. For
           * example, a primary key on (id) exports ColNames and Primary, plus UnderlyingIndexName
           * if one is set.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            if ((name = getName()) != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate;
            if ((nameSurrogate = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted;
            if ((nameScripted = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted;
            if ((nameQuoted = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated;
            if ((outdated = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames;
            if (!(colNames = myColNames).isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            SqliteOnConflictAlgorithm onConflict;
            if ((onConflict = myOnConflict) != null) consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            boolean primary;
            if ((primary = myPrimary)) consumer.accept("Primary", PropertyConverter.export(primary));
            String underlyingIndexName;
            if ((underlyingIndexName = myUnderlyingIndexName) != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
          }

          /**
           * Reads nine keys and resets each missing one to its default.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String onConflict = _properties.get("OnConflict");
            String primary = _properties.get("Primary");
            String underlyingIndexName = _properties.get("UnderlyingIndexName");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            setUnderlyingIndexName(underlyingIndexName != null ? PropertyConverter.importString(underlyingIndexName) : null);
          }

          /**
           * Nine descriptors in name order, ending with UNDERLYING_INDEX_NAME.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_CONFLICT, OUTDATED, PRIMARY, UNDERLYING_INDEX_NAME};
          /**
           * Aligned with _PROPERTIES: an empty list, NO_NAME, three false flags, null for
           * ON_CONFLICT, false for OUTDATED and PRIMARY, and null for the index name.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, null, false, false, null};
          /**
           * The only light class here that declares a meta reference: UNDERLYING_INDEX_REF, which
           * links the stored index name to an index element.
           */
          static final BasicMetaReference<SqliteKey, ?>[] _REFERENCES = new BasicMetaReference[] {UNDERLYING_INDEX_REF};
          static final long _INTERNAL = 4L;

          /**
           * Key meta with its one reference and no children; the diamond infers SqliteKey.
           */
          static BasicMetaObject<SqliteKey>
            META = new BasicMetaObject<>(
            ObjectKind.KEY, SqliteKey.class, LightKey::new,
            _PROPERTIES, _REFERENCES,
            _DEFAULTS, _INTERNAL, null
          );


        }
      

        /**
         * Standalone foreign key. It stores child columns, the referenced schema, table, key and
         * columns, ON DELETE and ON UPDATE rules, and the deferrable and initially-deferred flags.
         * Comments, disabled and auto-created go through SqliteGeneratedModelUtil.
         */
        static final class LightForeignKey extends LightBaseRegularNamedElement implements SqliteForeignKey {
          /**
           * Fourteen descriptors in name order; here the table is declared before the methods.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightForeignKey.COL_NAMES, LightForeignKey.DEFERRABLE, LightForeignKey.INITIALLY_DEFERRED, LightForeignKey.NAME, LightForeignKey.NAME_QUOTED, LightForeignKey.NAME_SCRIPTED, LightForeignKey.NAME_SURROGATE, LightForeignKey.ON_DELETE, LightForeignKey.ON_UPDATE, LightForeignKey.OUTDATED, LightForeignKey.REF_COL_NAMES, LightForeignKey.REF_KEY_NAME, LightForeignKey.REF_SCHEMA_NAME, LightForeignKey.REF_TABLE_NAME
          };
          /**
           * Aligned with _PROPERTIES. Both cascade rules default to CascadeRule.no_action, and the
           * three reference names default to null.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(), false, false, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null
          };
          /**
           * Hex literal equal to 16, passed as _INTERNAL to META below.
           */
          static final long _INTERNAL = 0x0000000000000010L;

          /**
           * Refers to _REFERENCES through the class name because that field is declared further
           * down. It is still null when read here, which is also the value it is given.
           */
          static BasicMetaObject<SqliteForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SqliteForeignKey.class,
            LightForeignKey::new, _PROPERTIES, LightForeignKey._REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

          /** Contain information about SQL on_delete operator  */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() { return myOnDelete; }
          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) { myOnDelete = onDelete; }

          /** Contain information about SQL on_update operator  */
          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() { return myOnUpdate; }
          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) { myOnUpdate = onUpdate; }

          /** Corresponds to the DEFERRABLE keyword in the foreign key clause.  */
          private boolean myDeferrable = false;

          @Override
          public boolean isDeferrable() { return myDeferrable; }
          @Override
          public void setDeferrable(boolean deferrable) { myDeferrable = deferrable; }

          /** Corresponds to the INITIALLY DEFERRED keyword in the foreign key clause.  */
          private boolean myInitiallyDeferred = false;

          @Override
          public boolean isInitiallyDeferred() { return myInitiallyDeferred; }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { myInitiallyDeferred = initiallyDeferred; }

          // No children
          public boolean hasChildren() { return false; }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          /**
           * Writes only non-defaults. Cascade rules are written only when they are not no_action;
           * for example, a foreign key with ON DELETE CASCADE and default ON UPDATE exports
           * OnDelete but no OnUpdate.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames = myColNames;
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            CascadeRule onDelete = myOnDelete;
            // Compared through eq against no_action, the same value import restores when the key
            // is missing.
            if (onDelete != null && !SqliteImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            CascadeRule onUpdate = myOnUpdate;
            if (onUpdate != null && !SqliteImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            boolean deferrable = myDeferrable;
            if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
            boolean initiallyDeferred = myInitiallyDeferred;
            if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
          }

          /**
           * Reads fourteen keys and resets each missing one. Missing cascade rules become
           * no_action, and missing reference names become null.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refKeyName = _properties.get("RefKeyName");
            String refColNames = _properties.get("RefColNames");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String deferrable = _properties.get("Deferrable");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            // Both rules are decoded with PropertyConverter.importCascadeRule.
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
            setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          /** Child columns of relation  */
          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) { myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList(); }

          public @NotNull String getDisplayName() { return SqliteGeneratedModelUtil.getDisplayName(this); }

          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @Nullable String getComment() { return SqliteGeneratedModelUtil.getComment(this); }
          @Override
          public void setComment(@Nullable String comment) { SqliteGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDisabled() { return SqliteGeneratedModelUtil.isDisabled(this); }
          @Override
          public void setDisabled(boolean disabled) { SqliteGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isAutoCreated() { return SqliteGeneratedModelUtil.getAutoCreated(this); }

          /** Schema name of ref'ed table  */
          private @Nullable String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() { return myRefSchemaName; }
          /**
           * Each reference name setter nullizes its argument, so an empty name counts as absent
           * and is not exported.
           */
          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

          /** Table name of ref'ed table  */
          private @Nullable String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() { return myRefTableName; }
          @Override
          public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

          /** Key name of ref'ed table  */
          private @Nullable String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() { return myRefKeyName; }
          @Override
          public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

          /** Ref'ed (parent) columns of relation  */
          private @NotNull List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() { return myRefColNames; }
          /**
           * Parent columns are copied like the child columns; they pair with ColNames by position.
           */
          @Override
          public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList(); }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<SqliteForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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

          // References
          static final BasicMetaReference<SqliteForeignKey, ?>[] _REFERENCES = null;

          @Override
          public @NotNull BasicMetaObject<SqliteForeignKey> getMetaObject() {
            return META;
          }

        }
      

        /**
         * Standalone check constraint. It stores column names, an on-conflict algorithm and the
         * predicate; disabled, deferral, comments and auto-created go through
         * SqliteGeneratedModelUtil.
         */
        static final class LightCheck extends LightBaseRegularNamedElement implements SqliteCheck {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.CHECK;
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteCheck> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          /**
           * Deferral is not stored on the light check; the util answers for it.
           */
          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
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
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private SqliteOnConflictAlgorithm myOnConflict = null;

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnConflict() {
            return myOnConflict;
          }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
            myOnConflict = onConflict;
          }

          @Nullable
          private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }

          /**
           * nullize stores an empty predicate as null, so it is not exported.
           */
          @Override
          public void setPredicate(@Nullable String predicate) {
            myPredicate = StringUtil.nullize(predicate);
          }

          public boolean hasChildren() {
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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
            List<String> colNames = myColNames;
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            SqliteOnConflictAlgorithm onConflict = myOnConflict;
            if (onConflict != null) {
              consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            }
            String predicate = myPredicate;
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          // Missing properties are reset to their defaults.
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String onConflict = _properties.get("OnConflict");
            String predicate = _properties.get("Predicate");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Eight descriptors in name order, with PREDICATE last.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_CONFLICT, OUTDATED, PREDICATE};
          /**
           * Aligned with _PROPERTIES: an empty list, NO_NAME, three false flags, null ON_CONFLICT,
           * false OUTDATED, null PREDICATE.
           */
          static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, null, false, null};
          static final long _INTERNAL = 2;
          @SuppressWarnings("all") static final BasicMetaReference<SqliteCheck, ?>[] _REFERENCES = null;

          static BasicMetaObject<SqliteCheck> META = new BasicMetaObject<>(ObjectKind.CHECK,
                                                                                  SqliteCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteCheck> getMetaObject() {
            return META;
          }

        }


        /**
         * Table meta with six child metas in the order trigger, column, index, key, foreign key,
         * check. This matches getFamilyKinds, and the literal 0b1100 repeats _INTERNAL.
         */
        static BasicMetaObject<SqliteTable> META = new BasicMetaObject<>(ObjectKind.TABLE, SqliteTable.class, LightTable::new, _PROPERTIES, _REFERENCES
                                                                                , _DEFAULTS, 0b1100, new BasicMetaObject<?>[]{LightTrigger.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteTable> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Standalone virtual table. It stores module name, argument list and the temporary flag;
       * system, comments and auto-created go through SqliteGeneratedModelUtil. Its only declared
       * child kind is column.
       */
      static final class LightVirtualTable extends LightBaseRegularNamedElement implements SqliteVirtualTable {

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.VIRTUAL_TABLE;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<SqliteVirtualTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        /**
         * A single kind: virtual tables hold only columns, so index, key, foreign key and check
         * families all come back as NullFamily.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * The shared NullFamily is cast raw to stand in for an index family.
         */
        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModFamily<BasicModIndex> getIndices() {
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        @SuppressWarnings("unchecked")
        public ModPositioningNamingFamily<SqliteVirtualTableColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

      

        @Nullable
        @Override
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        public String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate(){
          return SqliteGeneratedModelUtil.isElementSurrogate(this);

        }

        @NotNull
        public String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Unlike LightTable, which keeps system in a field, the virtual table reads it through the
         * util.
         */
        public boolean isSystem() {
          return SqliteGeneratedModelUtil.isSystem(this);
        }

        public void setSystem(boolean system) {
          SqliteGeneratedModelUtil.setSystem(this, system);
        }

        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Null means no module. The setter nullizes empty strings.
         */
        @Nullable
        private String myModule = null;

        @Nullable
        public String getModule() {
          return myModule;
        }

        public void setModule(@Nullable String module) {
          myModule = StringUtil.nullize(module);
        }

        /**
         * Module arguments in order, read back through getArguments_2.
         */
        @NotNull
        private List<String> myArguments = Collections.emptyList();

        @Override
        @NotNull
        public List<String> getArguments_2() {
          return myArguments;
        }

        /**
         * Immutable copy; a null list becomes empty. Null elements make copyOf throw.
         */
        @Override
        public void setArguments(@Nullable List<String> arguments) {
          myArguments = arguments != null? ImmutableList.copyOf(arguments) : Collections.emptyList();
        }
        @Override
        public void setArguments(String ... arguments) {
          setArguments(Arrays.asList(arguments));
        }

        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Reuses one local per value type across the checks. The entries written are Name, the
         * name flags, Outdated, Module, Arguments and Temporary, each only when non-default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String v;
          boolean b;
          String str;
          List<String> list;

          v = getName();
          if (v != null && !SqliteImplModel.eq(v, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(v));

          b = isNameSurrogate();
          if (b) consumer.accept("NameSurrogate", PropertyConverter.export(b));

          b = isNameScripted();
          if (b) consumer.accept("NameScripted", PropertyConverter.export(b));

          b = isNameQuoted();
          if (b) consumer.accept("NameQuoted", PropertyConverter.export(b));

          b = isOutdated();
          if (b) consumer.accept("Outdated", PropertyConverter.export(b));

          if ((str = myModule) != null) consumer.accept("Module", PropertyConverter.export(str));

          if (!(list = myArguments).isEmpty()) consumer.accept("Arguments", PropertyConverter.exportListOfString(list));

          if (myTemporary) consumer.accept("Temporary", PropertyConverter.export(myTemporary));
        }

        /**
         * Reads eight keys and resets each missing one. Arguments go through setArguments, so the
         * immutable copy applies.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String module = _properties.get("Module");
          String arguments = _properties.get("Arguments");
          String temporary = _properties.get("Temporary");

          setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
          setModule(module != null? PropertyConverter.importString(module) : null);
          setArguments(arguments != null? PropertyConverter.importListOfString(arguments) : Collections.emptyList());
          setTemporary(temporary != null? PropertyConverter.importBoolean(temporary) : false);
        }

        /**
         * Eight descriptors in name order; ARGUMENTS comes first.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          ARGUMENTS, MODULE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY
        };

        /**
         * Aligned with _PROPERTIES: an empty list, null module, NO_NAME, then five false flags
         * ending with TEMPORARY.
         */
        static final Object[] _DEFAULTS = {
          Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false
        };

        static final long _INTERNAL = 2;

        static final BasicMetaReference<SqliteVirtualTable, ?>[] _REFERENCES = null;

        /**
         * Standalone virtual table column. It stores position, data type and not-null; default
         * expression, computed, comments and auto-created go through SqliteGeneratedModelUtil.
         */
        static final class LightVirtualTableColumn extends LightBaseRegularNamedElement implements SqliteVirtualTableColumn {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public VirtualTable getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SqliteVirtualTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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

          @Nullable
          @Override
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Unlike LightTableColumn, the default expression is not a field here; it is read and
           * written through the util.
           */
          @Override
          @Nullable
          public String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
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

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }
          
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes Position when non-zero, Name, the name flags, Outdated, DataType unless
           * NO_DATA_TYPE, and NotNull when true.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position;
            String name;
            boolean nameSurrogate;
            boolean nameScripted;
            boolean nameQuoted;
            boolean outdated;
            DataType dataType;
            boolean notNull;

            position = myPosition;
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

            name = getName();
            if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

            nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

            nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

            nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

            outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

            dataType = myDataType;
            if (dataType != null && !SqliteImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));

            notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          }

          /**
           * Reads eight keys and resets each missing one. Position falls back to 0 and the data
           * type to NO_DATA_TYPE.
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
            String notNull = _properties.get("NotNull");

            setPosition(position != null? PropertyConverter.importShort(position) : 0);
            setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Eight descriptors in name order, DATA_TYPE first.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION
          };

          /**
           * Aligned with _PROPERTIES. POSITION's default is (short)0 so it boxes to Short like the
           * field.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0
          };

          /**
           * Passed straight to META below through _INTERNAL.
           */
          static final long _INTERNAL = 3;

          static final BasicMetaReference<SqliteVirtualTableColumn, ?>[] _REFERENCES = null;

          /**
           * Leaf meta for virtual table columns; there are no children.
           */
          static BasicMetaObject<SqliteVirtualTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN,
                                                                                       SqliteVirtualTableColumn.class,
                                                                                       LightVirtualTableColumn::new, _PROPERTIES,
                                                                                       _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                                       (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteVirtualTableColumn> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Virtual table meta with one child meta, the column. The literal 2 repeats _INTERNAL.
         */
        static BasicMetaObject<SqliteVirtualTable> META = new BasicMetaObject<SqliteVirtualTable>(ObjectKind.VIRTUAL_TABLE, SqliteVirtualTable.class, LightVirtualTable::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 2, LightVirtualTableColumn.META);

        @Override
        public @NotNull BasicMetaObject<SqliteVirtualTable> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Standalone view. It stores source text length, system and invalid in fields; comments,
       * errors, temporary and auto-created go through SqliteGeneratedModelUtil. It declares
       * trigger and column child kinds.
       */
      static final class LightView extends LightBaseRegularNamedElement implements SqliteView {

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.VIEW;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<SqliteView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        /**
         * Trigger before column, matching the child meta array in META and the wrapper View's
         * families.
         */
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        /**
         * Views carry no indices, keys, foreign keys or checks, so each getter returns the shared
         * NullFamily.
         */
        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return (ModFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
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
        public @NotNull ModNamingFamily<SqliteTrigger> getTriggers() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SqliteViewColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isObfuscated() {
          return SqliteGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SqliteGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SqliteGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          SqliteGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        /**
         * Temporary is not stored on the light view; it goes through the util, whereas LightTable
         * keeps its own field.
         */
        @Override
        public boolean isTemporary() {
          return SqliteGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          SqliteGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * 0 by default and left out of export. For example, 250 is exported as SourceTextLength.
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
         * Defaults to false and is exported only when true.
         */
        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        /**
         * Kept in a field on the light view. The light trigger, by contrast, reads invalid through
         * the util.
         */
        private boolean myInvalid = false;

        @Override
        public boolean isInvalid() {
          return myInvalid;
        }

        @Override
        public void setInvalid(boolean invalid) {
          myInvalid = invalid;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes Name, the name flags, Outdated, SourceTextLength when non-zero, System and
         * Invalid when true.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          boolean invalid = myInvalid;
          if (invalid) {
            consumer.accept("Invalid", PropertyConverter.export(invalid));
          }
        }

        /**
         * Reads eight keys and resets each missing one, with 0 for the length and false for the
         * flags.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String invalid = _properties.get("Invalid");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
        }

        /**
         * Eight descriptors in name order, INVALID first.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {INVALID, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        /**
         * Aligned with _PROPERTIES: false, NO_NAME, four false flags, 0 for SOURCE_TEXT_LENGTH and
         * false for SYSTEM.
         */
        static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * META below repeats this as the literal 135L.
         */
        static final long _INTERNAL = 135L;
        static final BasicMetaReference<SqliteView, ?>[] _REFERENCES = null;

        /**
         * View-side trigger class. Like LightTable's, it only supplies META and inherits
         * everything else from LightTriggerBase.
         */
        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {

          /**
           * The unqualified _PROPERTIES, _REFERENCES and _DEFAULTS resolve to LightTriggerBase's
           * inherited fields rather than LightView's. The literal 6 repeats
           * LightTriggerBase._INTERNAL.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<SqliteTrigger>(ObjectKind.TRIGGER, SqliteTrigger.class, LightTrigger::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }
      

        /**
         * Standalone view column. It stores position, data type and not-null; default expression,
         * computed, comments and auto-created go through SqliteGeneratedModelUtil.
         */
        static final class LightViewColumn extends LightBaseRegularNamedElement implements SqliteViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Default expression is handled by the util, as in LightVirtualTableColumn.
           */
          @Override
          public @Nullable String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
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

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Each property sits in its own block so every local stays scoped. The same rules apply:
           * Position when non-zero, DataType unless NO_DATA_TYPE, flags only when true.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short position = myPosition;
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }

          /**
           * Reads eight keys and resets each missing one to the values in _DEFAULTS.
           */
          @Override
          public void importProperties(@NotNull Map<String,String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Eight descriptors in name order, the same set as LightVirtualTableColumn's.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          /**
           * Aligned with _PROPERTIES; POSITION's default is boxed as Short through the (short)
           * cast.
           */
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<SqliteViewColumn, ?>[] _REFERENCES = null;
          /**
           * Leaf meta built with _INTERNAL and a null children argument.
           */
          static BasicMetaObject<SqliteViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN,
            SqliteViewColumn.class,
            LightViewColumn::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<SqliteViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * View meta with trigger and column child metas. The literal 135L repeats _INTERNAL.
         */
        static BasicMetaObject<SqliteView> META = new BasicMetaObject<>(
          ObjectKind.VIEW,
          SqliteView.class,
          LightView::new,
          _PROPERTIES,
          _REFERENCES,
          _DEFAULTS,
          135L,
          new BasicMetaObject[]{LightTrigger.META, LightViewColumn.META}
        );

        @Override
        public @NotNull BasicMetaObject<SqliteView> getMetaObject() {
          return META;
        }
      }
    

      /**
       * Schema meta with table, virtual table and view child metas. Inside LightSchema,
       * _REFERENCES and _DEFAULTS refer to LightSchema's own fields, and 451L repeats _INTERNAL.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA,
        SqliteSchema.class,
        LightSchema::new,
        LightSchema._PROPERTIES,
        _REFERENCES,
        _DEFAULTS,
        451L,
        new BasicMetaObject[]{LightTable.META, LightVirtualTable.META, LightView.META}
      );

      @Override
      public @NotNull BasicMetaObject<SqliteSchema> getMetaObject() {
        return META;
      }
    }
  

        /**
         * Standalone collation with only the name and outdated flags. Comments and auto-created go
         * through SqliteGeneratedModelUtil, and it has no children.
         */
        static final class LightCollation extends LightBaseRegularNamedElement implements SqliteCollation {

            @Override
            @NotNull
            public ObjectKind getKind() {
                return ObjectKind.COLLATION;
            }

            @Override
            @Nullable
            public Root getParent() {
                return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SqliteCollation> getParentFamily() {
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
             * Collations nest nothing, so kinds and families are both empty.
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
                return SqliteGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
                return SqliteGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public String identity() {
                return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
                return SqliteGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
                return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
                return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
                return SqliteGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                SqliteGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            public boolean hasChildren() {
                return false;
            }

            // Only non-default values are exported.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                String name = getName();
                if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            }

            // Missing properties fall back to their defaults.
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String outdated = _properties.get("Outdated");
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            }

            /**
             * Five descriptors in name order, qualified with the class name.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightCollation.NAME, LightCollation.NAME_QUOTED, LightCollation.NAME_SCRIPTED, LightCollation.NAME_SURROGATE, LightCollation.OUTDATED};
            /**
             * Aligned with _PROPERTIES: NO_NAME, then four false flags.
             */
            static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
            static final long _INTERNAL = 1L;
            static final BasicMetaReference<SqliteCollation, ?>[] _REFERENCES = null;
            /**
             * Leaf meta. The literal 1L repeats _INTERNAL, and the raw casts fit the raw
             * constructor.
             */
            static BasicMetaObject<SqliteCollation> META = new BasicMetaObject(ObjectKind.COLLATION, SqliteCollation.class, LightCollation::new, (BasicMetaProperty[])LightCollation._PROPERTIES, (BasicMetaReference[])LightCollation._REFERENCES, LightCollation._DEFAULTS, 1L, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<SqliteCollation> getMetaObject() {
                return META;
            }
        }

        /**
         * Top of the light meta tree: ROOT with schema and collation child metas, in the order of
         * getFamilyKinds. SqliteImplModel.META wraps this object, so each element kind is
         * reachable from it.
         */
        static BasicMetaObject<SqliteRoot> META = new BasicMetaObject(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, (BasicMetaProperty[])LightRoot._PROPERTIES, (BasicMetaReference[])LightRoot._REFERENCES, LightRoot._DEFAULTS, 7L, new BasicMetaObject[]{LightSchema.META, LightCollation.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteRoot> getMetaObject() {
            return META;
        }
  }


  /**
   * Wrapper root of a live model. It owns the schema and collation families, reads root properties
   * from a SqliteRoot delegate, fixes current and casing like LightRoot, and is its own database.
   */
  static final class Root extends BaseModel.BaseRoot<SqliteRoot> implements SqliteRoot {
    /**
     * Back-reference used by getModel. Every lower wrapper reaches the model by chaining
     * getParent().getModel() up to here.
     */
    SqliteImplModel myModel;
    /**
     * Created in the constructor with Schema::new as factory. The family creates Schema wrappers
     * whose getParent returns this root.
     */
    private final BaseNamingFamily<? extends SqliteSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends SqliteCollation, Collation> myCollations;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Private, so only the enclosing model's field initializer creates a root. Families are built
     * after myModel is set, with this as their owner.
     */
    private Root(@NotNull SqliteImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myCollations = new BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    }

    /**
     * The root belongs to no family and returns null.
     */
    @Override
    public @Nullable BaseSingletonFamily<SqliteRoot, Root> getParentFamily() {
      return null;
    }

    /**
     * Mirrors getParent() as it comes from the base class.
     */
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import go to the delegate, cast to SqliteRoot. The root's own families are not
     * part of its property map.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteRoot)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((SqliteRoot)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return myModel;
    }

    /**
     * Child lookup by kind is done by SqliteGeneratedModelUtil.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens each family into one iterable, schemas first, then collations, in the order
     * getFamilies returns them.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION);
    }

    /**
     * Same order as getFamilyKinds and as the child metas in LightRoot.META.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myCollations);
    }

    /**
     * True as soon as either family has an element. No other source of children is consulted.
     */
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myCollations.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * Fixed to true, and the setter below ignores its argument, matching LightRoot.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return com.intellij.database.util.DasUtil.CASING_MIXED;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * The root is its own database; Schema and every lower wrapper reach it through
     * getParent().getDatabase().
     */
    @Override
    public @NotNull SqliteImplModel.Root getDatabase() {
      return this;
    }

    /**
     * Reports LightRoot.META, the top of the meta tree, as this element's meta object.
     */
    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteCollation> getCollations() {
      return myCollations;
    }

    /**
     * Returns the owned family for SCHEMA or COLLATION and null for any other kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((SqliteRoot)myDelegate).isOutdated();
    }

    /**
     * Returns at once when the delegate already holds the value. Otherwise it calls
     * modifying(true) and only then writes, so unchanged writes never trigger it.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (((SqliteRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((SqliteRoot)myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((SqliteRoot)myDelegate).getServerVersion();
    }

    /**
     * Compared through eq because either version may be null. modifying(true) runs only on a real
     * change.
     */
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (eq(((SqliteRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((SqliteRoot)myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((SqliteRoot)myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (((SqliteRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((SqliteRoot)myDelegate).setDbms(dbms);
    }
  }


  /**
   * Wrapper schema. It owns the table, virtual table and view families, forwards its properties to
   * a SqliteSchema delegate with change checks, and keeps substitution state locally.
   */
  static final class Schema extends BaseRegularNamedElement<SqliteSchema> implements SqliteSchema {

    /**
     * Held here and not in the delegate, so it is not part of the exported properties.
     */
    private boolean mySubstituted = false;

    /**
     * Families are created with this schema as owner, so child wrappers resolve getParent to it by
     * casting the family owner.
     */
    private final BaseNamingFamily<? extends SqliteTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends SqliteVirtualTable, VirtualTable> myVirtualTables = new BaseNamingFamily<>(this, ObjectKind.VIRTUAL_TABLE, VirtualTable::new);
    private final BaseNamingFamily<? extends SqliteView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    /**
     * Private, so instances come only from the Schema::new factory that the root's family uses.
     */
    private Schema(@NotNull BaseFamily<SqliteSchema, Schema> parentFamily, @Nullable SqliteSchema delegate) {
      super(parentFamily, delegate);
    }

    /**
     * Casts the owner of the parent family, which is the Root that created that family.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<SqliteSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Chains through the parent Root, which holds the model reference.
     */
    @Override
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myVirtualTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() || !myVirtualTables.isEmpty() || !myViews.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Asks the parent for its database, which is the Root itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables() {
      return myVirtualTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteView> getViews() {
      return myViews;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {

      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIRTUAL_TABLE) return myVirtualTables;
      if (kind == ObjectKind.VIEW) return myViews;

      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Reads oldName before writing the delegate; after setName it would already be the new name.
     * handleRename then receives the previous name. An equal name returns before modifying is
     * called.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);

      String oldName = getName();
      myDelegate.setName(name);

      SqliteGeneratedModelUtil.handleRename(this, oldName);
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Calls modifying(false), where the delegate-backed setters pass true, then stores the flag
     * here and tells SqliteGeneratedModelUtil.setSubstituted about it.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      SqliteGeneratedModelUtil.setSubstituted(this);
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

    /**
     * Compared through eq since both timestamps may be null.
     */
    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (SqliteImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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

    /**
     * Export and import go to the delegate untouched, so the substituted flag held here is not
     * included.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }
  }

  /**
   * Wrapper table. It owns six child families, forwards name, outdated, system, temporary and
   * without-rowid to a SqliteTable delegate with change checks, and sends comments and
   * auto-created through the util.
   */
  static final class Table extends BaseRegularNamedElement<SqliteTable> implements SqliteTable {
    /**
     * Trigger family built with Trigger::new. The View wrapper uses the same factory, which is why
     * Trigger.getParent casts to SqliteTableOrView.
     */
    private final BaseNamingFamily<? extends SqliteTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    private final BasePositioningNamingFamily<? extends SqliteTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends SqliteIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends SqliteKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends SqliteForeignKey, ForeignKey> myForeignKeys =
      new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends SqliteCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<SqliteTable, Table> parentFamily, @Nullable SqliteTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteTable, Table> getParentFamily() {
      return (BaseNamingFamily<SqliteTable, Table>)super.getParentFamily();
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
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Order trigger, column, index, key, foreign key, check, matching getFamilyKinds and the
      // child metas in LightTable.META. getChildren flattens in this order.
      return Arrays.asList(myTriggers, myColumns, myIndices, myKeys, myForeignKeys, myChecks);
    }

    /**
     * True when any of the six families is non-empty; checks stop at the first non-empty one.
     */
    public boolean hasChildren() {
      return !myTriggers.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SqliteTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteCheck> getChecks() {
      return myChecks;
    }

    /**
     * Maps each of the six child kinds to its family and returns null for every other kind.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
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

    /**
     * Same order as the other renames: return when equal, call modifying(true), capture the old
     * name, write, then handleRename with the old name.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isWithoutRowId() {
      return myDelegate.isWithoutRowId();
    }

    /**
     * Each flag setter compares with the delegate's current value and returns when it is the same,
     * so only real changes call modifying(true).
     */
    @Override
    public void setWithoutRowId(boolean withoutRowId) {
      if (myDelegate.isWithoutRowId() == withoutRowId) return;
      modifying(true);
      myDelegate.setWithoutRowId(withoutRowId);
    }
  }


  /**
   * Model element of a SQLite virtual table; its own properties are kept in the delegate.
   */
  final static class VirtualTable extends BaseRegularNamedElement<SqliteVirtualTable>
    implements SqliteVirtualTable {
    /**
     * Positioning family, so columns carry an order; it is the only child family a virtual table
     * owns.
     */
    private final BasePositioningNamingFamily<? extends SqliteVirtualTableColumn, VirtualTableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, VirtualTableColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.VIRTUAL_TABLE;
    }

    private VirtualTable(@NotNull BaseFamily<SqliteVirtualTable, VirtualTable> parentFamily,
                         @Nullable SqliteVirtualTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SqliteVirtualTable, VirtualTable> getParentFamily() {
      return (BaseNamingFamily<SqliteVirtualTable, VirtualTable>)super.getParentFamily();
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
    public SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    /**
     * System is read and written through the util here, not through the delegate, unlike Table.
     */
    @Override
    public boolean isSystem() {
      return SqliteGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SqliteGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    // Virtual tables carry no indices, keys, foreign keys or checks.
    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only COLUMN maps to a family; every other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getModule() {
      return myDelegate.getModule();
    }

    /**
     * Compared through eq since both module values may be null.
     */
    @Override
    public void setModule(@Nullable String module) {
      if (SqliteImplModel.eq(myDelegate.getModule(), module)) return;
      modifying(true);
      myDelegate.setModule(module);
    }

    @Override
    @NotNull
    public List<String> getArguments_2() {
      return myDelegate.getArguments_2();
    }

    /**
     * Returns early only when both the new and the current list are empty. Any other call,
     * including one with the same non-empty contents, calls modifying(true) and writes.
     */
    @Override
    public void setArguments(@Nullable List<String> arguments) {
      if (arguments.isEmpty() && myDelegate.getArguments_2().isEmpty()) return;
      modifying(true);
      myDelegate.setArguments(arguments);
    }

    @Override
    public void setArguments(String... arguments) {
      setArguments(Arrays.asList(arguments));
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

  static final class VirtualTableColumn extends BaseRegularNamedElement<SqliteVirtualTableColumn> implements SqliteVirtualTableColumn {
    private VirtualTableColumn(@NotNull BaseFamily<SqliteVirtualTableColumn, VirtualTableColumn> parentFamily,
                               @Nullable SqliteVirtualTableColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is the VirtualTable that created the column family. A null
     * owner is reported as index 2.
     */
    @NotNull
    @Override
    public VirtualTable getParent() {
      VirtualTable owner = (VirtualTable)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<SqliteVirtualTableColumn, VirtualTableColumn> getParentFamily() {
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      VirtualTable parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    /**
     * A null consumer throws IllegalArgumentException through index 5 before the delegate is
     * called.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((SqliteVirtualTableColumn)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((SqliteVirtualTableColumn)this.myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      SqliteImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    /**
     * Columns have no children, so the result is always empty.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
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

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = SqliteGeneratedModelUtil.calculateDisplayOrder(this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SqliteGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * kind is checked for null (index 17), and then null is returned for every kind because
     * columns own no families.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    @Override
    public short getPosition() {
      return ((SqliteVirtualTableColumn)this.myDelegate).getPosition();
    }

    /**
     * Writes only when the position differs from the delegate's, calling modifying(true) first.
     */
    @Override
    public void setPosition(short position) {
      if (((SqliteVirtualTableColumn)this.myDelegate).getPosition() != position) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    @Override
    public String getName() {
      String name = ((SqliteVirtualTableColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    /**
     * Checks the argument (index 19), returns when unchanged, then calls modifying, captures the
     * old name, writes, and passes the old name to handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      if (!((SqliteVirtualTableColumn)this.myDelegate).getName().equals(name)) {
        this.modifying(true);
        String oldName = this.getName();
        ((SqliteVirtualTableColumn)this.myDelegate).setName(name);
        SqliteGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    @Override
    public DataType getDataType() {
      DataType dataType = ((SqliteVirtualTableColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }

      return dataType;
    }

    /**
     * After the null guard (index 21), equals on the current type decides whether anything is
     * written.
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }

      if (!((SqliteVirtualTableColumn)this.myDelegate).getDataType().equals(dataType)) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setDataType(dataType);
      }
    }

    @Override
    public boolean isNotNull() {
      return ((SqliteVirtualTableColumn)this.myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((SqliteVirtualTableColumn)this.myDelegate).isNotNull() != notNull) {
        this.modifying(true);
        ((SqliteVirtualTableColumn)this.myDelegate).setNotNull(notNull);
      }
    }

    /**
     * Reaches the schema through getVirtualTable(). A null virtual table gives a null schema.
     */
    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteVirtualTable virtualTable = this.getVirtualTable();
      return virtualTable != null ? virtualTable.getSchema() : null;
    }

    private static void $$$reportNull$$$0(int index) {
      String format;
      // Picks the message format; any unlisted index falls back to the return-value form.
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          format = "@NotNull method %s.%s must not return null";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
      }

      // Parameter messages need three slots because they add the method name after the class.
      int argCount;
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          argCount = 2;
          break;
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
      // First slot: the class path for return checks, the parameter name for parameter checks.
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
          break;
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
        default:
          args[0] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
      }

      // Second slot: the method name for return checks, the class path for parameter checks.
      // Indices 12 and 15 both name identity, and 1 pairs with "<init>".
      switch (index) {
        case 0:
          args[1] = "getKind";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          args[1] = "com/intellij/database/dialects/sqlite/model/SqliteImplModel$VirtualTableColumn";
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
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "getKind";
      }

      // Third slot: filled only for parameter checks; return indices leave it out because their
      // array has two elements.
      switch (index) {
        case 1:
          args[2] = "<init>";
          break;
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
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
          break;
        default:
          break;
      }

      String message = String.format(format, args);
      RuntimeException exception;
      // Chooses the exception type by the same split as the format, so every message matches its
      // exception.
      switch (index) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 18:
        case 20:
          exception = new IllegalStateException(message);
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
      }

      throw exception;
    }
  }


  /**
   * Wrapper table column. It forwards position, name flags, data type, not-null, collation,
   * sequence identity, default expression and on-null conflict to a SqliteTableColumn delegate.
   * Comments, auto-increment, computed and auto-created go through the util.
   */
  static final class TableColumn extends BaseRegularNamedElement<SqliteTableColumn> implements SqliteTableColumn {

    private TableColumn(@NotNull BaseFamily<SqliteTableColumn, TableColumn> parentFamily, @Nullable SqliteTableColumn delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the positioning column family is the Table that created it.
     */
    @Override
    @NotNull
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<SqliteTableColumn, TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<SqliteTableColumn, TableColumn>)super.getParentFamily();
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
    public SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Columns have no children, so this is always empty, and the kind and family lists below are
     * empty too.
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

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      SqliteGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoInc() {
      return SqliteGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean value) {
      SqliteGeneratedModelUtil.setAutoInc(this, value);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean value) {
      SqliteGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Reaches the schema through getTable(). A null table gives a null schema.
     */
    @Override
    @Nullable
    public SqliteSchema getSchema() {
      final SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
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
     * Writes only when the new position differs, calling modifying(true) first.
     */
    @Override
    public void setPosition(short value) {
      if (myDelegate.getPosition() == value) return;
      modifying(true);

      myDelegate.setPosition(value);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    /**
     * Captures the old name before the write so handleRename gets the previous value.
     */
    @Override
    public void setName(@NotNull String value) {
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(value);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      if (myDelegate.getDataType().equals(value)) return;
      modifying(true);

      myDelegate.setDataType(value);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (myDelegate.isNotNull() == value) return;
      modifying(true);

      myDelegate.setNotNull(value);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    /**
     * Compared through eq because collation may be null.
     */
    @Override
    public void setCollation(@Nullable String value) {
      if (SqliteImplModel.eq(myDelegate.getCollation(), value)) return;
      modifying(true);

      myDelegate.setCollation(value);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    /**
     * Compared through eq; null means no sequence identity.
     */
    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      if (SqliteImplModel.eq(myDelegate.getSequenceIdentity(), value)) return;
      modifying(true);

      myDelegate.setSequenceIdentity(value);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      if (SqliteImplModel.eq(myDelegate.getDefaultExpression(), value)) return;
      modifying(true);

      myDelegate.setDefaultExpression(value);
    }

    @Override
    @Nullable
    public SqliteOnConflictAlgorithm getOnNullConflict() {
      return myDelegate.getOnNullConflict();
    }

    /**
     * Compared through eq; null means no ON CONFLICT clause for NOT NULL.
     */
    @Override
    public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value) {
      if (SqliteImplModel.eq(myDelegate.getOnNullConflict(), value)) return;
      modifying(true);

      myDelegate.setOnNullConflict(value);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }
  }

  // Model element for a view: wraps a delegate view and holds its trigger and column families.
  static final class View extends BaseRegularNamedElement<SqliteView> implements SqliteView {
    /**
     * Same Trigger::new factory as Table uses, so triggers can sit under either parent.
     */
    private final BaseNamingFamily<? extends SqliteTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    private final BasePositioningNamingFamily<? extends SqliteViewColumn, ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<SqliteView, View> parentFamily, @Nullable SqliteView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Casts the owner of the view family, which is a Schema.
     */
    @Override
    public @NotNull Schema getParent() {
      //noinspection ConstantConditions
      return (Schema) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteView, View> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<SqliteView, SqliteImplModel.View>) super.getParentFamily();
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
    public @NotNull SqliteImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens triggers first, then columns, the order getFamilies returns.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTriggers, myColumns);
    }

    /**
     * True when either family has an element.
     */
    public boolean hasChildren() {
      return !myTriggers.isEmpty() || !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      //noinspection ConstantConditions
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isObfuscated() {
      return SqliteGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      SqliteGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return SqliteGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      SqliteGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      //noinspection ConstantConditions
      return SqliteGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      SqliteGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return SqliteGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SqliteGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Views carry no indices, keys, foreign keys or checks, so these four getters return the
     * shared NullFamily.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends SqliteViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * TRIGGER and COLUMN map to the owned families; any other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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

    /**
     * Returns early when the length is unchanged; otherwise calls modifying(true) and writes.
     */
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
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
    public boolean isInvalid() {
      return myDelegate.isInvalid();
    }

    /**
     * Invalid goes through the delegate here, while comments, errors and temporary go through the
     * util.
     */
    @Override
    public void setInvalid(boolean invalid) {
      if (myDelegate.isInvalid() == invalid) return;
      modifying(true);
      myDelegate.setInvalid(invalid);
    }

  }

  /**
   * Wrapper view column. It forwards position, name flags, data type and not-null to its delegate
   * with change checks; default expression, computed, comments and auto-created go through the
   * util.
   */
  static final class ViewColumn extends BaseRegularNamedElement<SqliteViewColumn> implements SqliteViewColumn {
    private ViewColumn(@NotNull BaseFamily<SqliteViewColumn, ViewColumn> parentFamily, @Nullable SqliteViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull View getParent() {
      return (View)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<SqliteViewColumn, ViewColumn> getParentFamily() {
      return (BasePositioningNamingFamily<SqliteViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) { myDelegate.importProperties(_properties); }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    public boolean hasChildren() { return false; }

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
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Reaches the schema through getView(). A null view gives a null schema.
     */
    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // view columns have no child families
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Writes only when the new position differs, with modifying(true) first.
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

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
     * equals on the current type decides whether anything is written.
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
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
   * Wrapper index. It forwards name flags, column names, reverse columns, column collations,
   * unique and condition to a SqliteIndex delegate with change checks; clustering, function-based
   * and comments go through the util.
   */
  static final class Index extends BaseRegularNamedElement<SqliteIndex> implements SqliteIndex {
    private Index(@NotNull BaseFamily<SqliteIndex, Index> parentFamily, @Nullable SqliteIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    /**
     * The owner of the index family is the parent Table.
     */
    @Override
    public @NotNull Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public @NotNull BaseNamingFamily<SqliteIndex, Index> getParentFamily() {
      return ((BaseNamingFamily<SqliteIndex, Index>)super.getParentFamily());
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
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    /**
     * Clustering is handled by the util for both the wrapper and the light index.
     */
    @Override
    public boolean isClustering() {
      return SqliteGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      SqliteGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return SqliteGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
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
     * Returns when unchanged, then calls modifying, captures the old name, writes, and calls
     * handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);

      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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

    @Override
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    /**
     * Returns early only when both lists are empty. Any other call calls modifying(true) and
     * writes, even if the contents are equal.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * The varargs form wraps the array with Arrays.asList and reuses the list setter's checks.
     */
    public void setColNames(String@Nullable ... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    /**
     * Same rule as column names: the early return needs both sets to be empty.
     */
    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public @NotNull List<String> getColumnCollations() {
      return myDelegate.getColumnCollations();
    }

    @Override
    public void setColumnCollations(@Nullable List<String> columnCollations) {
      if (columnCollations.isEmpty() && myDelegate.getColumnCollations().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColumnCollations(columnCollations);
    }

    @Override
    public void setColumnCollations(String@Nullable ... columnCollations) {
      setColumnCollations(Arrays.asList(columnCollations));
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
    public @Nullable String getCondition() {
      return myDelegate.getCondition();
    }

    /**
     * Compared through eq because both conditions may be null.
     */
    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myDelegate.getCondition(), condition)) {
        return;
      }
      modifying(true);
      myDelegate.setCondition(condition);
    }
  }

  /*
   * Key element of a table; wraps a SqliteKey delegate and forwards its naming, flags,
   * columns and conflict settings, marking the model as modified on every real change.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<SqliteKey> implements SqliteKey {
    /**
     * Private constructor, called only through the Key::new factory of the table's key family.
     */
    private Key(@NotNull BaseModel.BaseFamily<SqliteKey, Key> parent_, @Nullable SqliteKey delegate) {
      super(parent_, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    /**
     * Narrows the base family to BaseNamingFamily of keys; the local only carries the suppression
     * annotation.
     */
    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<SqliteKey, Key> getParentFamily() {
      @SuppressWarnings({"RedundantCast"})
      BaseModel.BaseNamingFamily<SqliteKey, Key> _v = (BaseModel.BaseNamingFamily<SqliteKey, Key>)super.getParentFamily();
      return _v;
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
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity()  {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String ctl) {
      SqliteGeneratedModelUtil.setComment(this, ctl);
    }

    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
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
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull List<String> getColNames() {
      return myDelegate.getColNames();
    }

    /**
     * Returns early only when both lists are empty; otherwise calls modifying(true) and writes.
     */
    @Override
    public void setColNames(@Nullable List<String> list) {
      if (list.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(list);
    }

    @Override
    public void setColNames(String ... names) {
      setColNames(Arrays.asList(names));
    }

    @Override
    public @Nullable SqliteOnConflictAlgorithm getOnConflict() {
      return myDelegate.getOnConflict();
    }

    /**
     * Compared through eq since either algorithm may be null.
     */
    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm algorithm) {
      if (SqliteImplModel.eq(myDelegate.getOnConflict(), algorithm)) return;
      modifying(true);
      myDelegate.setOnConflict(algorithm);
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean b) {
      if (myDelegate.isPrimary() == b) return;
      modifying(true);
      myDelegate.setPrimary(b);
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myDelegate.getUnderlyingIndexName();
    }

    /**
     * Compared through eq; null means no underlying index name.
     */
    @Override
    public void setUnderlyingIndexName(@Nullable String n) {
      if (SqliteImplModel.eq(myDelegate.getUnderlyingIndexName(), n)) return;
      modifying(true);
      myDelegate.setUnderlyingIndexName(n);
    }

    /**
     * Resolves the stored name to an index element through
     * SqliteGeneratedModelUtil.getUnderlyingIndex, which the light key cannot do because it
     * returns null.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)SqliteGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  /**
   * Foreign key element wrapper: delegates its properties, names, references and cascade rules
   * to the underlying SQLite foreign key and reports modifications through the model.
   */
  static final class ForeignKey extends BaseRegularNamedElement<SqliteForeignKey> implements SqliteForeignKey {
    /**
     * Private constructor, used through the ForeignKey::new factory of the table's foreign key
     * family.
     */
    private ForeignKey(@NotNull BaseFamily<SqliteForeignKey, ForeignKey> parentFamily, @Nullable SqliteForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    /**
     * Raw cast of the base family to BaseNamingFamily of foreign keys.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BaseModel.BaseNamingFamily<SqliteForeignKey, ForeignKey> getParentFamily() {
      return (BaseModel.BaseNamingFamily)super.getParentFamily();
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
    public SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @NotNull
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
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
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public SqliteSchema getSchema() {
      SqliteTable t = getTable();
      return t != null ? t.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    /**
     * Returns early only when both lists are empty; otherwise calls modifying(true) and writes.
     */
    @Override
    public void setColNames(@Nullable List<String> _colNames) {
      if (_colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(_colNames);
    }
    public void setColNames(String... _colName) {
      setColNames(Arrays.asList(_colName));
    }

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    /**
     * The three reference-name setters compare through eq because each name may be null.
     */
    @Override
    public void setRefSchemaName(@Nullable String _refSchemaName) {
      if (eq(myDelegate.getRefSchemaName(), _refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(_refSchemaName);
    }

    @Nullable
    @Override
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String _refTableName) {
      if (eq(myDelegate.getRefTableName(), _refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(_refTableName);
    }

    @Nullable
    @Override
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String _refKeyName) {
      if (eq(myDelegate.getRefKeyName(), _refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(_refKeyName);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    /**
     * Same empty-and-empty rule as the child column names.
     */
    @Override
    public void setRefColNames(@Nullable List<String> _refColNames) {
      if (_refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(_refColNames);
    }
    public void setRefColNames(String... _refColName) {
      setRefColNames(Arrays.asList(_refColName));
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule _onDelete) {
      if (myDelegate.getOnDelete().equals(_onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(_onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule _onUpdate) {
      if (myDelegate.getOnUpdate().equals(_onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(_onUpdate);
    }

    @Override
    public boolean isDeferrable() {
      return myDelegate.isDeferrable();
    }

    /**
     * Deferral goes through the delegate on foreign keys, whereas Key and Check send deferral
     * through the util.
     */
    @Override
    public void setDeferrable(boolean _deferrable) {
      if (myDelegate.isDeferrable() == _deferrable) return;
      modifying(true);
      myDelegate.setDeferrable(_deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return myDelegate.isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean _initiallyDeferred) {
      if (myDelegate.isInitiallyDeferred() == _initiallyDeferred) return;
      modifying(true);
      myDelegate.setInitiallyDeferred(_initiallyDeferred);
    }
  }

  /**
   * A SQLite check constraint; its properties are read from and written to the delegate.
   */
  static final class Check extends BaseRegularNamedElement<SqliteCheck> implements SqliteCheck {
    /**
     * After super stores the family, the null check on parentFamily calls $$$reportNull$$$0(1).
     */
    private Check(@NotNull BaseFamily<SqliteCheck, Check> parentFamily, @Nullable SqliteCheck delegate) {super(parentFamily, delegate); if (parentFamily == null) {$$$reportNull$$$0(1);}}
    /**
     * The owner of the check family is the parent Table.
     */
    @NotNull @Override public Table getParent() {Table t = (Table)getParentFamily().owner; if (t == null) {$$$reportNull$$$0(2);}return t;}
    @NotNull @Override public BaseNamingFamily<SqliteCheck, Check> getParentFamily() {BaseNamingFamily<SqliteCheck, Check> c = (BaseNamingFamily<SqliteCheck, Check>)super.getParentFamily(); if (c == null) {$$$reportNull$$$0(3);}return c;}
    @NotNull @Override public BasicElement getDasParent() {Table t = getParent(); if (t == null) {$$$reportNull$$$0(4);}return t;}

    @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {if (consumer == null) {$$$reportNull$$$0(5);}myDelegate.exportProperties(consumer);}
    @Override public void importProperties(@NotNull Map<String, String> _properties) {if (_properties == null) {$$$reportNull$$$0(6);}myDelegate.importProperties(_properties);}
    @NotNull @Override public SqliteImplModel getModel() {SqliteImplModel model = getParent().getModel(); if (model == null) {$$$reportNull$$$0(7);}return model;}

    @NotNull @Override public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {JBIterable<? extends BasicModElement> result = SqliteGeneratedModelUtil.getDasChildren(this, kind); if (result == null) {$$$reportNull$$$0(8);}return result;}
    @NotNull @Override public JBIterable<? extends @NotNull BasicModElement> getChildren() {JBIterable<? extends @NotNull BasicModElement> result = JBIterable.empty(); if (result == null) {$$$reportNull$$$0(9);}return result;}
    @NotNull @Override public List<ObjectKind> getFamilyKinds() {List<ObjectKind> result = Collections.emptyList(); if (result == null) {$$$reportNull$$$0(10);}return result;}
    @NotNull @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList(); if (result == null) {$$$reportNull$$$0(11);}return result;}
    public boolean hasChildren() {return false;}
    @Override @NotNull public ObjectKind getKind() {ObjectKind k = ObjectKind.CHECK; if (k == null) {$$$reportNull$$$0(0);}return k;}

    @Nullable @Override public String getRealName() {return SqliteGeneratedModelUtil.getRealName(this);}
    @Nullable @Override public String getNaturalName() {return SqliteGeneratedModelUtil.getNaturalName(this);}
    @NotNull @Override public String identity() {String t = identity(true); if (t == null) {$$$reportNull$$$0(12);}return t;}
    @NotNull @Override public Iterable<? extends BasicElement> getPredecessors() {Iterable<? extends BasicElement> s = SqliteGeneratedModelUtil.getPredecessors(this); if (s == null) {$$$reportNull$$$0(13);}return s;}
    @NotNull @Override public boolean isElementSurrogate() {return SqliteGeneratedModelUtil.isElementSurrogate(this);}
    @NotNull public String calculateDisplayOrder() {String t = SqliteGeneratedModelUtil.calculateDisplayOrder(this); if (t == null) {$$$reportNull$$$0(14);}return t;}
    @NotNull public String identity(boolean includingSurrogate) {String t = SqliteGeneratedModelUtil.identity(this, includingSurrogate); if (t == null) {$$$reportNull$$$0(15);}return t;}
    @NotNull public String getDisplayName() {String t = SqliteGeneratedModelUtil.getDisplayName(this); if (t == null) {$$$reportNull$$$0(16);}return t;}

    @Override @Nullable public String getComment() {return SqliteGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String comment) {SqliteGeneratedModelUtil.setComment(this, comment);}
    @Override public boolean isDisabled() {return SqliteGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean disabled) {SqliteGeneratedModelUtil.setDisabled(this, disabled);}
    @Override public boolean isDeferrable() {return SqliteGeneratedModelUtil.isDeferrable(this);}
    @Override public void setDeferrable(boolean deferrable) {SqliteGeneratedModelUtil.setDeferrable(this, deferrable);}
    @Override public boolean isInitiallyDeferred() {return SqliteGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override public void setInitiallyDeferred(boolean initiallyDeferred) {SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}
    @Override public boolean isAutoCreated() {return SqliteGeneratedModelUtil.getAutoCreated(this);}
    @Override public BasicDatabase getDatabase() {BasicElement table = getParent(); return table != null ? table.getDatabase() : null;}

    @Nullable @Override public SqliteSchema getSchema() {
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable @Override public BaseFamily<?,?> familyOf(@NotNull ObjectKind modKind) {if (modKind == null) {$$$reportNull$$$0(17);}return null;}

    @NotNull @Override public String getName() {String t = myDelegate.getName(); if (t == null) {$$$reportNull$$$0(18);}return t;}
    /**
     * Guards the argument, returns when unchanged, then calls modifying, captures the old name,
     * writes, and calls handleRename.
     */
    @Override public void setName(@NotNull String name) {if (name == null) {$$$reportNull$$$0(19);}if (myDelegate.getName().equals(name)) return; modifying(true); String oldName = getName(); myDelegate.setName(name); SqliteGeneratedModelUtil.handleRename(this, oldName);}
    @Override public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}
    @Override public void setNameSurrogate(boolean nameSurrogate) {if (myDelegate.isNameSurrogate() == nameSurrogate) return; modifying(true); myDelegate.setNameSurrogate(nameSurrogate);}
    @Override public boolean isNameScripted() {return myDelegate.isNameScripted();}
    @Override public void setNameScripted(boolean nameScripted) {if (myDelegate.isNameScripted() == nameScripted) return; modifying(true); myDelegate.setNameScripted(nameScripted);}
    @Override public boolean isNameQuoted() {return myDelegate.isNameQuoted();}
    @Override public void setNameQuoted(boolean nameQuoted) {if (myDelegate.isNameQuoted() == nameQuoted) return; modifying(true); myDelegate.setNameQuoted(nameQuoted);}
    @Override public boolean isOutdated() {return myDelegate.isOutdated();}
    @Override public void setOutdated(boolean outdated) {if (myDelegate.isOutdated() == outdated) return; modifying(true); myDelegate.setOutdated(outdated);}

    @NotNull @Override public List<String> getColNames() {List<String> t = myDelegate.getColNames(); if (t == null) {$$$reportNull$$$0(20);}return t;}
    /**
     * Returns early only when both lists are empty; otherwise it writes.
     */
    @Override public void setColNames(@Nullable List<String> colNames) {if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return; modifying(true); myDelegate.setColNames(colNames);}
    public void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}
    @Nullable @Override public SqliteOnConflictAlgorithm getOnConflict() {return myDelegate.getOnConflict();}
    /**
     * Compared through eq since either algorithm may be null.
     */
    @Override public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {if (SqliteImplModel.eq(myDelegate.getOnConflict(), onConflict)) return; modifying(true); myDelegate.setOnConflict(onConflict);}
    @Nullable @Override public String getPredicate() {return myDelegate.getPredicate();}
    /**
     * Compared through eq; null means no predicate.
     */
    @Override public void setPredicate(@Nullable String predicate) {if (SqliteImplModel.eq(myDelegate.getPredicate(), predicate)) return; modifying(true); myDelegate.setPredicate(predicate);}
  }

/**
 * Wrapper trigger shared by tables and views. It forwards name flags, source text length, turn,
 * events, condition and column names to its delegate with change checks; comments, disabled,
 * invalid, errors and auto-created go through the util.
 */
static final class Trigger extends BaseModel.BaseRegularNamedElement<SqliteTrigger> implements SqliteTrigger {

@Override
public @NotNull ObjectKind getKind() {
  //noinspection NullableProblems
  return ObjectKind.TRIGGER;
}

private Trigger(@NotNull BaseModel.BaseFamily<SqliteTrigger, Trigger> parentFamily, @Nullable SqliteTrigger delegate) {
  super(parentFamily, delegate);
}

/**
 * Cast to SqliteTableOrView because both Table and View create trigger families with Trigger::new.
 */
@Override
public @NotNull SqliteTableOrView getParent() {
  return (SqliteTableOrView)getParentFamily().owner;
}

@Override
public @NotNull BaseModel.BaseNamingFamily<SqliteTrigger, Trigger> getParentFamily() {
  return (BaseModel.BaseNamingFamily<SqliteTrigger, Trigger>)super.getParentFamily();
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
 * The parent's model is cast to SqliteImplModel, since SqliteTableOrView only promises a more
 * general type.
 */
@Override
public @NotNull SqliteImplModel getModel() {
  return (SqliteImplModel)getParent().getModel();
}

@Override
public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind pRole) {
  return SqliteGeneratedModelUtil.getDasChildren(this, pRole);
}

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
  return SqliteGeneratedModelUtil.getRealName(this);
}

@Override
public @Nullable String getNaturalName() {
  return SqliteGeneratedModelUtil.getNaturalName(this);
}

@Override
public @NotNull String identity() {
  return identity(true);
}

@Override
public @NotNull Iterable<? extends BasicElement> getPredecessors() {
  return SqliteGeneratedModelUtil.getPredecessors(this);
}

@Override
public @NotNull boolean isElementSurrogate() {
  return SqliteGeneratedModelUtil.isElementSurrogate(this);
}

public @NotNull String calculateDisplayOrder() {
  return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
}

public @NotNull String identity(boolean includingSurrogate) {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
}

public @NotNull String getDisplayName() {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.getDisplayName(this);
}

@Override
public @Nullable String getComment() {
  return SqliteGeneratedModelUtil.getComment(this);
}

@Override
public void setComment(@Nullable String value) {
  SqliteGeneratedModelUtil.setComment(this, value);
}

@Override
public boolean isDisabled() {
  return SqliteGeneratedModelUtil.isDisabled(this);
}

@Override
public void setDisabled(boolean value) {
  SqliteGeneratedModelUtil.setDisabled(this, value);
}

@Override
public boolean isInvalid() {
  return SqliteGeneratedModelUtil.isInvalid(this);
}

@Override
public void setInvalid(boolean value) {
  SqliteGeneratedModelUtil.setInvalid(this, value);
}

@Override
public boolean isObfuscated() {
  return SqliteGeneratedModelUtil.isObfuscated(this);
}

@Override
public void setObfuscated(boolean value) {
  SqliteGeneratedModelUtil.setObfuscated(this, value);
}

@Override
public boolean isWithDebugInfo() {
  return SqliteGeneratedModelUtil.isWithDebugInfo(this);
}

@Override
public void setWithDebugInfo(boolean value) {
  SqliteGeneratedModelUtil.setWithDebugInfo(this, value);
}

@Override
public @NotNull List<SourceError> getErrors() {
  //noinspection NullableProblems
  return SqliteGeneratedModelUtil.getErrors(this);
}

@Override
public void setErrors(@NotNull List<SourceError> value) {
  SqliteGeneratedModelUtil.setErrors(this, value);
}

public void setErrors(SourceError... value) {
  setErrors(Arrays.asList(value));
}

@Override
public boolean isAutoCreated() {
  return SqliteGeneratedModelUtil.getAutoCreated(this);
}

@Override
public BasicDatabase getDatabase() {
  BasicElement parent = getParent();
  return parent != null ? parent.getDatabase() : null;
}

/**
 * Reaches the schema through getTableOrView(). A null parent gives a null schema.
 */
@Override
public @Nullable BasicSchema getSchema() {
  SqliteTableOrView tableOrView = getTableOrView();
  return tableOrView != null ? tableOrView.getSchema() : null;
}

@Override
public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) { return null; }

@Override
public @NotNull String getName() {
  return myDelegate.getName();
}

@Override
public void setName(@NotNull String name) {
  if (myDelegate.getName().equals(name)) return;
  modifying(true);
  String oldName = getName();
  myDelegate.setName(name);
  SqliteGeneratedModelUtil.handleRename(this, oldName);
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
public int getSourceTextLength() {
  return myDelegate.getSourceTextLength();
}

/**
 * Returns when unchanged; otherwise calls modifying(true) and writes.
 */
@Override
public void setSourceTextLength(int value) {
  if (myDelegate.getSourceTextLength() == value) return;
  modifying(true);
  myDelegate.setSourceTextLength(value);
}

@Override
public @Nullable TrigTurn getTurn() {
  return myDelegate.getTurn();
}

/**
 * Compared through eq because the turn may be null.
 */
@Override
public void setTurn(@Nullable TrigTurn value) {
  if (eq(myDelegate.getTurn(), value)) return;
  modifying(true);
  myDelegate.setTurn(value);
}

@Override
public @NotNull Set<TrigEvent> getEvents() {
  //noinspection NullableProblems
  return myDelegate.getEvents();
}

/**
 * Returns early only when both sets are empty; any other call calls modifying(true) and writes.
 */
@Override
public void setEvents(@Nullable Set<TrigEvent> value) {
  if (value.isEmpty() && myDelegate.getEvents().isEmpty()) return;
  modifying(true);
  myDelegate.setEvents(value);
}

@Override
public @Nullable String getCondition() {
  return myDelegate.getCondition();
}

/**
 * Compared through eq since both conditions may be null.
 */
@Override
public void setCondition(@Nullable String value) {
  if (eq(myDelegate.getCondition(), value)) return;
  modifying(true);
  myDelegate.setCondition(value);
}

@Override
public @NotNull List<String> getColNames() {
  //noinspection NullableProblems
  return myDelegate.getColNames();
}

/**
 * Same empty-and-empty rule as events.
 */
@Override
public void setColNames(@Nullable List<String> value) {
  if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
  modifying(true);
  myDelegate.setColNames(value);
}

public void setColNames(String... value) {
  setColNames(Arrays.asList(value));
}
}

  /**
   * Collation element; delegates its properties and naming to the wrapped collation
   * and has no child families.
   */
  static final class Collation extends BaseModel.BaseRegularNamedElement<SqliteCollation> implements SqliteCollation {
    /**
     * Kind is COLLATION; collations hang directly under the root.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    private Collation(@NotNull BaseFamily<SqliteCollation, Collation> parentFamily, @Nullable SqliteCollation delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the collation family is the Root that created it.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteCollation, Collation> getParentFamily() {
      return (BaseNamingFamily<SqliteCollation, Collation>)super.getParentFamily();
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
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String s) {
      SqliteGeneratedModelUtil.setComment(this, s);
    }

    //////////////////////////////////////
    // Other features from the interface:
    //

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }
    /**
     * Asks the parent Root, which returns itself as the database.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement t = getParent();
      return t == null ? null : t.getDatabase();
    }

    /**
     * Reaches the schema through getRoot(); a null root gives null.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      SqliteRoot container = getRoot();
      return container == null ? null : container.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kid) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Returns when unchanged, then calls modifying, captures the old name, writes, and passes it
     * to handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      if (myDelegate.isNameSurrogate() == surrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(surrogate);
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
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    /**
     * Returns when unchanged; otherwise calls modifying(true) before writing the delegate.
     */
    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }
  }
}
