/*
 * Models a Cassandra database as a tree: root, schemas and roles, then tables, materialized views,
 * functions, aggregates and object types with their keys, columns, indices, triggers, arguments
 * and attributes. Light classes nested in LightRoot keep property values in plain fields, export
 * only non-default values and reset every property on import. Wrapper classes such as Root, Schema
 * and Table own the child families and forward each property to a delegate of the same interface,
 * calling modifying before each real change. Static META descriptors, built from each light
 * class's _PROPERTIES and _DEFAULTS, nest parent to child and are reached from CassImplModel.META.
 */
package com.intellij.database.dialects.cassandra.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.cassandra.model.properties.CassKeyColumn;
import com.intellij.database.dialects.cassandra.model.properties.CassPropertyConverter;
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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Date;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicTrigger;
import java.util.Set;
import com.intellij.database.model.properties.SourceError;
import static com.intellij.database.model.ModelConsts.NO_DATA_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importDataType;
import static com.intellij.database.model.properties.PropertyConverter.importShort;
import static com.intellij.database.model.properties.PropertyConverter.importString;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.util.Functions;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.properties.IndexColumn;

/**
 * The model object holds exactly one Root wrapper and reports one static meta model; every other
 * element is reached by walking down from that root.
 */
public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * Built once, when the class initializes. Reading LightRoot.META here initializes the whole
   * descriptor tree, because each META lists its children's METAs: schemas and roles, then tables,
   * views, functions, aggregates and types, then their members.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  /**
   * Every model instance returns the same static descriptor, so the answer never depends on the
   * instance's contents.
   */
  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Shared null guard for the nested light classes that declare no guard of their own, LightSchema
   * and LightTable. It always throws IllegalStateException, and the message carries only the
   * index, so a null parameter also reads as "must not return null (13)". Indices overlap between
   * callers: 10 comes both from LightSchema.calculateDisplayOrder and from
   * LightTable.getPredecessors.
   */
  private static void $$$reportNull$$$0(int index) {
    throw new IllegalStateException("@NotNull method of " + CassImplModel.class.getName() + " must not return null (" + index + ")");
  }

  /**
   * Created by the field initializer while the model's constructor is still running, with this
   * model passed in. Root's constructor only stores the reference and builds its two families, so
   * it reads no model state that is not yet set.
   */
  private final Root myRoot = new Root(this);

  /**
   * Always hands out the one Root created with the model, never a new or copied instance.
   */
  @Override
  public @NotNull CassRoot getRoot() {
    Root myRoot = this.myRoot;
    return myRoot;
  }

  /**
   * Base for detached key elements; most accessors delegate to {@link CassGeneratedModelUtil}.
   */
  abstract static class LightKeyBase extends BaseModel.LightBaseRegularNamedElement implements CassKey {
    /**
     * Keys report KEY whichever owner they belong to; this base serves both LightTable.LightKey
     * and LightMatView.LightKey.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    /**
     * A light key is detached: it holds no reference to its table or view, so parent, parent
     * family, database and schema all come back null. Context comes from the Key wrapper, whose
     * parent is its family's owner.
     */
    @Override
    public @Nullable CassLikeTable getParent() {
      return null;
    }

    /**
     * No family holds a light key, so there is no parent family to report.
     */
    @Override
    public @Nullable ModNamingFamily<CassKey> getParentFamily() {
      return null;
    }

    /**
     * Returns null rather than walking upward, since there is no parent reference to walk.
     */
    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    /**
     * The schema would also have to be found through a parent, so it is null as well.
     */
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * Keys have no child kinds; both this list and getFamilies are immutable empty lists.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    /**
     * Kept consistent with getFamilyKinds: zero kinds, zero families.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Names are not computed here; the real and natural names come from CassGeneratedModelUtil,
     * which reads this element's own name state.
     */
    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    /**
     * The BasicNamedElement cast picks the overload of CassGeneratedModelUtil meant for named
     * elements, as in getRealName.
     */
    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * Same as identity(true); the flag is passed unchanged to CassGeneratedModelUtil.identity.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    /**
     * Cast to BasicColumniation to select the column-bearing overload; the key, index and trigger
     * classes in this file all use that same cast.
     */
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    /**
     * Decided by CassGeneratedModelUtil from this element; nothing is stored here.
     */
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * The BasicKey cast selects the key-specific ordering in CassGeneratedModelUtil.
     */
    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }

    /**
     * Both identity overloads end here, so changing the identity format means changing
     * CassGeneratedModelUtil.identity.
     */
    public @NotNull String identity(boolean surrogate) {
      return CassGeneratedModelUtil.identity((BasicElement) this, surrogate);
    }

    /**
     * The display name is built by CassGeneratedModelUtil, not kept in a field.
     */
    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Keys hold no comment field; reading and writing both go through CassGeneratedModelUtil and
     * the comment is not among the exported properties.
     */
    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    /**
     * Writes through CassGeneratedModelUtil; exportProperties below never sees this value.
     */
    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    /**
     * Like the comment, the disabled flag has no field in this class and is neither exported nor
     * imported here.
     */
    @Override
    public boolean isDisabled() {
      return CassGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      CassGeneratedModelUtil.setDisabled(this, disabled);
    }

    /**
     * Column names come from CassGeneratedModelUtil; this class does not read them from myColumns.
     */
    @Override
    public @NotNull List<String> getColNames() {
      return CassGeneratedModelUtil.getColNames((CassKey) this);
    }

    /**
     * Writes through CassGeneratedModelUtil and leaves myColumns untouched, so the two views of
     * the columns are kept by different code.
     */
    @Override
    public void setColNames(@NotNull List<String> colNames) {
      CassGeneratedModelUtil.setColNames((CassKey) this, colNames);
    }

    /**
     * Varargs convenience: wraps the array with Arrays.asList, a fixed-size view, and calls the
     * list overload.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    /**
     * Deferral flags are not fields of this class; both getter and setter go through
     * CassGeneratedModelUtil.
     */
    @Override
    public boolean isDeferrable() {
      return CassGeneratedModelUtil.isDeferrable(this);
    }

    /**
     * Not exported by this class, so the value does not survive exportProperties followed by
     * importProperties here.
     */
    @Override
    public void setDeferrable(boolean deferrable) {
      CassGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    /**
     * Same routing as the deferrable flag: CassGeneratedModelUtil holds the logic.
     */
    @Override
    public boolean isInitiallyDeferred() {
      return CassGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean deferred) {
      CassGeneratedModelUtil.setInitiallyDeferred(this, deferred);
    }

    /**
     * Fixed answer: every light key is primary, and setPrimary below ignores its argument, so this
     * never changes.
     */
    @Override
    public boolean isPrimary() {
      return true;
    }

    /**
     * A no-op, so callers may set the flag without failing while isPrimary keeps returning true.
     */
    @Override
    public void setPrimary(boolean primary) {
      // ignored
    }

    /**
     * Stored via CassGeneratedModelUtil rather than a field; getUnderlyingIndex below still
     * returns null on a light key.
     */
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return CassGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    /**
     * The index name is not part of the exported properties of a light key.
     */
    @Override
    public void setUnderlyingIndexName(@Nullable String indexName) {
      CassGeneratedModelUtil.setUnderlyingIndexName(this, indexName);
    }

    /**
     * Read through CassGeneratedModelUtil.getAutoCreated; there is no matching setter here.
     */
    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The only key data held in a field. It starts as the shared empty list and, once set, holds
     * an immutable copy, so later changes to the caller's list do not reach the key.
     */
    private @NotNull List<CassKeyColumn> myColumns = Collections.emptyList();

    /**
     * Returns the stored list itself; both possible values are immutable, so callers cannot change
     * the key's columns through it.
     */
    @Override
    public @NotNull List<CassKeyColumn> getColumns() {
      List myColumns = this.myColumns;
      return myColumns;
    }

    /**
     * Null means no columns and becomes the empty list; any other list is copied by Guava's
     * ImmutableList.copyOf, which throws NullPointerException if an element is null.
     */
    @Override
    public void setColumns(@Nullable List<CassKeyColumn> columns) {
      myColumns = columns != null ? ImmutableList.copyOf(columns) : Collections.emptyList();
    }

    /**
     * Varargs form: Arrays.asList wraps the array and the list overload makes the immutable copy.
     */
    @Override
    public void setColumns(CassKeyColumn... columns) {
      setColumns(Arrays.asList(columns));
    }

    /**
     * A light key has no table to look in, so it cannot resolve its index; the Key wrapper
     * resolves it through CassGeneratedModelUtil.
     */
    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return null;
    }

    /**
     * Keys are leaves in the tree.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, in the order Name, NameSurrogate,
     * NameScripted, NameQuoted, Outdated, Columns. Example: key pk with one column and all flags
     * false yields two entries, Name and Columns.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // Skipped when null or equal to ModelConsts.NO_NAME, the value importProperties falls back
      // to, so an unnamed key writes no Name entry.
      if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      // Flags are written only when true, because false is what import restores when the entry is
      // missing.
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
      // Reads the field directly rather than getColumns(); an empty list is the default and is
      // left out.
      List<CassKeyColumn> columns = myColumns;
      if (!columns.isEmpty()) {
        consumer.accept("Columns", CassPropertyConverter.exportListOfCassKeyColumn(columns));
      }
    }

    /**
     * Replaces every property, not just those present: a missing entry resets its property to the
     * default. Importing an empty map turns the key back into an unnamed, flag-free key without
     * columns.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // All entries are read first and applied afterwards, so the order of the setter calls below
      // is the only order that matters.
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String outdated = _properties.get("Outdated");
      String columns = _properties.get("Columns");
      // Each line converts the string when present, else uses the same default that
      // exportProperties omits, so export followed by import restores the same state.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      // Goes through setColumns, so the imported list is copied into an immutable list too.
      setColumns(columns != null ? CassPropertyConverter.importListOfCassKeyColumn(columns) : Collections.emptyList());
    }

    /**
     * Property descriptors in alphabetical order; _DEFAULTS lines up by index, COLUMNS with the
     * empty list, NAME with NO_NAME, then four false flags.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COLUMNS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
    /**
     * Must stay in step with _PROPERTIES and with the fallbacks in importProperties; reordering
     * one without the other pairs a property with the wrong default.
     */
    static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false};
    /**
     * Both LightKey subclasses pass the literal 1L to their BasicMetaObject, the same value as
     * this field.
     */
    static final long _INTERNAL = 1;
    /**
     * Unlike every other light class here, whose _REFERENCES is null, keys declare one reference,
     * UNDERLYING_INDEX_REF.
     */
    static final BasicMetaReference<CassKey, ?>[] _REFERENCES = new BasicMetaReference[]{UNDERLYING_INDEX_REF};
  }


  /**
   * Shared base for the argument classes nested in LightFunction and LightAggregate; keeps
   * position, data type and direction in fields and routes comment, not-null and default
   * expression through CassGeneratedModelUtil.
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
      // Always null: the light argument keeps no link to its routine, even though the declared
      // type is CassRoutine.
      return null;
    }

    /**
     * No family holds a light argument, so none is reported.
     */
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
      // Database and schema are null too, for the same reason: no parent to ask.
      return null;
    }

    /**
     * Schema
     */
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * Arguments are leaves: no child kinds and no families.
     */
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
      // Uses the BasicNamedElement overload, like every named element in the file.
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
      // Delegates to identity(true), which passes the flag to CassGeneratedModelUtil.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Uses the plain BasicElement overload, whereas keys and triggers use BasicColumniation.
      return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The BasicArrangedElement cast selects the ordering used for positioned elements; table
      // columns, type attributes and the Argument wrapper use the same cast.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    @NotNull
    public String identity(boolean _full) {
      // Named _full here and includingSurrogate elsewhere; it is the same flag passed to
      // CassGeneratedModelUtil.identity.
      return CassGeneratedModelUtil.identity((BasicElement) this, _full);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // No comment field: the value is read and written through CassGeneratedModelUtil and is not
      // exported.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      CassGeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isNotNull() {
      // The not-null flag and default expression go through CassGeneratedModelUtil and are not
      // part of exported properties.
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean v) {
      CassGeneratedModelUtil.setNotNull(this, v);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      // Read through CassGeneratedModelUtil; the light argument stores no default expression of
      // its own.
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String v) {
      CassGeneratedModelUtil.setDefaultExpression(this, v);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here; no setter for the auto-created state exists in this class.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Starts at 0, the import default; export writes Position only when it is non-zero.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      // Plain field read; no validation of range or uniqueness within the routine happens here.
      return myPosition;
    }

    @Override
    public void setPosition(short v) {
      myPosition = v;
    }

    /**
     * Never null by contract; NO_DATA_TYPE is the default and is what export leaves out.
     */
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

    /**
     * Defaults to IN; export writes ArgumentDirection only for other values.
     */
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

    /**
     * Arguments never have children.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Position comes first here, then the name fields, Outdated, DataType and ArgumentDirection,
     * each only when it differs from its default. Example: position 2, name x, type int, direction
     * IN writes Position, Name and DataType only.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short position = myPosition;
      // Compares with 0, the fallback importProperties uses for Position.
      if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
      String name = getName();
      // NO_NAME is the import fallback, so an unnamed argument writes no Name entry.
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
      // Skipped when equal to NO_DATA_TYPE, since import restores it when the entry is missing.
      if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
      ArgumentDirection argumentDirection = myArgumentDirection;
      // IN is left out because importProperties restores IN when ArgumentDirection is absent.
      if (argumentDirection != null && !CassImplModel.eq(argumentDirection, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    }

    /**
     * Resets all eight properties; entries absent from the map take the values listed in
     * _DEFAULTS.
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
      // The literal 0 fits a short, so the conditional has type short and setPosition accepts it.
      setPosition(_importedPosition != null ? PropertyConverter.importShort(_importedPosition) : 0);
      setName(_importedName != null ? PropertyConverter.importString(_importedName) : ModelConsts.NO_NAME);
      setNameSurrogate(_importedNameSurrogate != null ? PropertyConverter.importBoolean(_importedNameSurrogate) : false);
      setNameScripted(_importedNameScripted != null ? PropertyConverter.importBoolean(_importedNameScripted) : false);
      setNameQuoted(_importedNameQuoted != null ? PropertyConverter.importBoolean(_importedNameQuoted) : false);
      setOutdated(_importedOutdated != null ? PropertyConverter.importBoolean(_importedOutdated) : false);
      // A missing DataType resets to NO_DATA_TYPE rather than keeping the previous type.
      setDataType(_importedDataType != null ? PropertyConverter.importDataType(_importedDataType) : ModelConsts.NO_DATA_TYPE);
      // PropertyConverter.importArgumentDirection turns the exported string back into the enum
      // value.
      setArgumentDirection(_importedArgumentDirection != null ? PropertyConverter.importArgumentDirection(_importedArgumentDirection) : ArgumentDirection.IN);
    }

    /**
     * Alphabetical descriptors; _DEFAULTS below pairs with them by index.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {ARGUMENT_DIRECTION, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

    /**
     * (short)0 boxes to a Short, matching the short POSITION property; a bare 0 would box to
     * Integer.
     */
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

    /**
     * Both LightArgument subclasses pass the literal 3L to their BasicMetaObject, equal to this
     * field.
     */
    static final long _INTERNAL = 3L;

    /**
     * Arguments declare no references.
     */
    static final BasicMetaReference<CassArgument, ?>[] _REFERENCES = null;

  }

  /**
   * Light root: keeps the server version and DBMS in fields, reports itself as the database and
   * owns the static META tree for schemas and roles. Its schema and role getters return the shared
   * NullFamily, so it holds no children itself.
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
      // A root is its own database, matching Root.getDatabase in the wrapper.
      return this;
    }

    /**
     * Schema is always {@code null}
     */
    @Override
    public BasicSchema getSchema() {
      return null;
    }

    /**
     * Declares SCHEMA and ROLE, the same kinds and order as the Root wrapper, although getFamilies
     * here returns nothing.
     */
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    /**
     * Empty: the light root holds no families; the Root wrapper holds the schema and role
     * families.
     */
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    /**
     * Raw cast of the shared NullFamily to the requested family type; the same instance answers
     * every family getter of the light classes.
     */
    @NotNull
    @Override
    public ModNamingFamily<CassSchema> getSchemas() {
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    /**
     * Same shared instance as getSchemas, cast to the role family type.
     */
    @NotNull
    @Override
    public ModNamingFamily<CassRole> getRoles() {
      return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @Nullable
    public String getRealName() {
      // Name data for the root comes from CassGeneratedModelUtil's root overload, chosen by the
      // static type of this.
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
      // Uses the root overload of getPredecessors, chosen without a cast.
      return CassGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The root overload of calculateDisplayOrder is picked by the static type of this.
      return CassGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean _full) {
      // The BasicRoot cast selects the root overload of CassGeneratedModelUtil.identity.
      return CassGeneratedModelUtil.identity((BasicRoot) this, _full);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Fixed false; the matching setter ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean v) {
      // the light root is never substituted
    }

    /**
     * Fixed true, and setCurrent ignores its input, so a light root always counts as current.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean v) {
      // the light root is always current
    }

    /**
     * Builds a new Casing from the fixed pair (LOWER, EXACT) on each call; setDefaultCasing
     * ignores input, so the casing cannot change.
     */
    @NotNull
    @Override
    public Casing getDefaultCasing() {
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }

    public void setDefaultCasing(@NotNull Casing v) {
      // the default casing is fixed
    }

    @Override
    public boolean isAutoCreated() {
      // Read through CassGeneratedModelUtil; nothing in this class sets it.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null until set or imported; null is the default that export leaves out.
     */
    @Nullable
    private Version myServerVersion = null;

    @Nullable
    @Override
    public Version getServerVersion() {
      return myServerVersion;
    }

    /**
     * Stored as given, null included; no validation happens here.
     */
    @Override
    public void setServerVersion(@Nullable Version v) {
      myServerVersion = v;
    }

    /**
     * Starts as CASSANDRA; any change goes through validateDbms in setDbms.
     */
    @NotNull
    private Dbms myDbms = Dbms.CASSANDRA;

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDbms;
    }

    /**
     * Passes the value through validateDbms before storing, so every path that sets the DBMS,
     * importProperties included, gets the same check.
     */
    @Override
    public void setDbms(@NotNull Dbms v) {
      myDbms = validateDbms(v);
    }

    /**
     * The light root never has children.
     */
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes at most three entries: Outdated when true, ServerVersion when set, Dbms when not
     * CASSANDRA. A fresh light root exports nothing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = myServerVersion;
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      Dbms dbms = myDbms;
      // The null check comes first, so eq is only reached with a value; CASSANDRA itself is never
      // written.
      if (dbms != null && !CassImplModel.eq(dbms, Dbms.CASSANDRA)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    /**
     * Resets all three properties. An empty map gives outdated false, no server version and
     * CASSANDRA, and that DBMS still passes through validateDbms via setDbms.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _importedOutdated = _properties.get("Outdated");
      String _importedServerVersion = _properties.get("ServerVersion");
      String _importedDbms = _properties.get("Dbms");
      setOutdated(_importedOutdated != null ? PropertyConverter.importBoolean(_importedOutdated) : false);
      // A missing ServerVersion clears any earlier version to null.
      setServerVersion(_importedServerVersion != null ? PropertyConverter.importVersion(_importedServerVersion) : null);
      setDbms(_importedDbms != null ? PropertyConverter.importDbms(_importedDbms) : Dbms.CASSANDRA);
    }

    /**
     * Alphabetical: DBMS, OUTDATED, SERVER_VERSION; _DEFAULTS pairs by index.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};

    /**
     * CASSANDRA, false and null match the fallbacks in importProperties.
     */
    static final Object[] _DEFAULTS = {Dbms.CASSANDRA, false, null};

    /**
     * LightRoot.META passes the literal 7L, the same value.
     */
    static final long _INTERNAL = 7L;

    /**
     * The root declares no references.
     */
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    /**
     * Light schema: stores replication, durable writes, introspection version and timestamp and
     * the current flag in fields, answers getSchema with itself, and carries the META descriptors
     * for tables, materialized views, functions, aggregates and object types.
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
        // Unlike the other light elements, a schema answers getSchema with itself, so the result
        // is non-null even without a parent.
        return this;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        // Lists the five child kinds in the order of the Schema wrapper's families; functions are
        // registered under ROUTINE, aggregates under AGGREGATE.
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.OBJECT_TYPE);
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // The light schema holds no families; the Schema wrapper holds them.
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public ModNamingFamily<CassTable> getTables() {
        // Shared NullFamily instance, cast to the table family type; the other four getters below
        // do the same.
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
        // Names come from CassGeneratedModelUtil's named-element overload.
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
        // Plain BasicElement overload, as for tables.
        return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
      }
    

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        // Computed by CassGeneratedModelUtil; not stored.
        return CassGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        // A null result becomes an IllegalStateException through the outer guard with index 10;
        // identity and getDisplayName below use 11 and 12 the same way.
        String order = CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        if (order == null) {
          $$$reportNull$$$0(10);
        }
        return order;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        // The flag is passed through unchanged; a null identity throws with index 11.
        String identity = CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        if (identity == null) {
          $$$reportNull$$$0(11);
        }
        return identity;
      }

      public @NotNull String getDisplayName() {
        // Guarded like the two methods above, with index 12.
        String name = CassGeneratedModelUtil.getDisplayName(this);
        if (name == null) {
          $$$reportNull$$$0(12);
        }
        return name;
      }

      @Override
      public @Nullable String getComment() {
        // A schema keeps no comment field; it goes through CassGeneratedModelUtil and is not
        // exported.
        return CassGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CassGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        // Read-only here; no setter in this class.
        return CassGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Ignores its argument: a light schema always reports not substituted. The Schema wrapper
       * keeps its own substituted field instead.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      /**
       * Null means no replication text; setReplication turns an empty string into null via
       * StringUtil.nullize, so empty and missing look the same on export.
       */
      private @Nullable String myReplication = null;

      @Override
      public @Nullable String getReplication() {
        return myReplication;
      }

      @Override
      public void setReplication(@Nullable String replication) {
        // nullize maps an empty string to null and leaves other text as is.
        myReplication = StringUtil.nullize(replication);
      }

      /**
       * The one property here that defaults to true: export writes it only when false and import
       * falls back to true.
       */
      private boolean myDurableWrites = true;

      @Override
      public boolean isDurableWrites() {
        return myDurableWrites;
      }

      @Override
      public void setDurableWrites(boolean durableWrites) {
        myDurableWrites = durableWrites;
      }

      /**
       * 0 is the default; export leaves it out and import restores it when the entry is absent.
       */
      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        // Stored as given; negative values are not rejected here.
        myIntrospectionVersion = introspectionVersion;
      }

      /**
       * Null until set; export writes IntrospectionTimestamp only when present.
       */
      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      /**
       * Defaults to false; exported only when true.
       */
      private boolean myCurrent = false;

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
        // Schema members are held by the Schema wrapper, never by this light object.
        return false;
      }

      // Only values that differ from their defaults are exported
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // A null consumer is rejected before any work through the outer guard with index 13, which
        // throws IllegalStateException.
        if (consumer == null) {
          $$$reportNull$$$0(13);
        }
        // Example: schema ks with replication text r and durable writes off exports Name,
        // Replication and DurableWrites=false, in that order.
        String name = getName();
        if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        // Any non-null replication text is exported; nullize already turned empty text into null.
        String replication = myReplication;
        if (replication != null) {
          consumer.accept("Replication", PropertyConverter.export(replication));
        }
        boolean durableWrites = myDurableWrites;
        // Inverted test: with true as the default, only false is written.
        if (!durableWrites) {
          consumer.accept("DurableWrites", PropertyConverter.export(durableWrites));
        }
        int introspectionVersion = myIntrospectionVersion;
        // Version 0 is the default and stays out.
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

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Same guard as in exportProperties, index 14.
        if (_properties == null) {
          $$$reportNull$$$0(14);
        }
        // Reads all ten entries first, then applies them through the setters, so nullize and other
        // setter logic also run on imported values.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String replication = _properties.get("Replication");
        String durableWrites = _properties.get("DurableWrites");
        String introspectionVersion = _properties.get("IntrospectionVersion");
        String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String current = _properties.get("Current");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // Goes through setReplication, so an imported empty string is stored as null.
        setReplication(replication != null ? PropertyConverter.importString(replication) : null);
        // Absent DurableWrites means true, matching the field's initial value.
        setDurableWrites(durableWrites != null ? PropertyConverter.importBoolean(durableWrites) : true);
        // A missing IntrospectionVersion resets to 0.
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        // Parsed with PropertyConverter.importDate; absent means null.
        setIntrospectionTimestamp(introspectionTimestamp != null
                                  ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * Eleven descriptors in alphabetical order: the ten handled by export and import plus
       * SUBSTITUTED, whose default false is also what isSubstituted returns here.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CURRENT, DURABLE_WRITES, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED,
        NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REPLICATION, SUBSTITUTED
      };

      /**
       * Pairs with _PROPERTIES by index: CURRENT false, DURABLE_WRITES true, timestamp null,
       * version 0, then name data, REPLICATION null, SUBSTITUTED false.
       */
      static final Object[] _DEFAULTS = {
        false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false
      };

      /**
       * LightSchema.META passes the literal 1413L, the same value.
       */
      static final long _INTERNAL = 1413L;

      /**
       * Schemas declare no references.
       */
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      /**
       * Light table: keeps the comment and the table options (bloom filter chance, caching, cdc,
       * compaction, compression, repair and check chances, TTL, grace seconds, index intervals,
       * flush period, speculative retry) in fields, each with a default that export leaves out and
       * import restores.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements CassTable {

        @Override
        public @NotNull ObjectKind getKind() {
          // Indices 0 to 14 passed to the outer $$$reportNull$$$0 in this class identify the call
          // site; they overlap with those used by LightSchema.
          ObjectKind kind = ObjectKind.TABLE;
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        @Override
        public @Nullable Schema getParent() {
          // Declared as the Schema wrapper type, but a light table has no parent and returns null.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CassSchema getSchema() {
          // Unlike LightSchema, a light table cannot name its schema, so null.
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Same four kinds, in the same order, as the Table wrapper's families.
          List<ObjectKind> kinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.TRIGGER);
          if (kinds == null) {
            $$$reportNull$$$0(1);
          }
          return kinds;
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No families are held here, even though four kinds are declared above.
          List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
          if (families == null) {
            $$$reportNull$$$0(2);
          }
          return families;
        }

        // A light element holds no children, so every family is the shared empty one
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          // Checks have no family for Cassandra tables, here or in the Table wrapper.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(4);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassKey> getKeys() {
          // Key family is the shared NullFamily; keys of a real table live in Table.myKeys.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(5);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassTableColumn> getColumns() {
          // A cast to an interface is checked at runtime, so NullFamily must also implement
          // ModPositioningNamingFamily or this throws ClassCastException.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(6);
          }
          return (ModPositioningNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassIndex> getIndices() {
          // Same shared instance, cast to the index family type.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(7);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassTrigger> getTriggers() {
          // Same shared instance again, for triggers.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(8);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @Nullable String getRealName() {
          // Named-element overload, as in every class here.
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // Delegates to identity(true); index 9 guards the result.
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(9);
          }
          return identity;
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          // Unlike keys and triggers, tables use the plain BasicElement overload.
          JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
          if (predecessors == null) {
            $$$reportNull$$$0(10);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          // Decided by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          // Index 11 here, although LightSchema uses 11 for identity; the number alone does not
          // tell which class failed.
          String order = CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          if (order == null) {
            $$$reportNull$$$0(11);
          }
          return order;
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          // Index 12 identifies this call site.
          String identity = CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(12);
          }
          return identity;
        }

        public @NotNull String getDisplayName() {
          // Index 13 identifies this call site.
          String name = CassGeneratedModelUtil.getDisplayName(this);
          if (name == null) {
            $$$reportNull$$$0(13);
          }
          return name;
        }

        @Override
        public boolean isSystem() {
          // System and temporary flags go through CassGeneratedModelUtil and are not exported.
          return CassGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CassGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          // Same routing as isSystem.
          return CassGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          CassGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          // Read through CassGeneratedModelUtil; no setter here.
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Tables keep their comment in a field, unlike keys and columns; nullize turns an empty
         * comment into null so it is not exported.
         */
        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          myComment = StringUtil.nullize(comment);
        }

        /**
         * Default 0.01; export compares with != 0.01, so only a value exactly equal to that double
         * is left out.
         */
        private double myBloomFilterFpChance = 0.01;

        @Override
        public double getBloomFilterFpChance() {
          return myBloomFilterFpChance;
        }

        @Override
        public void setBloomFilterFpChance(double chance) {
          // Stored as given; no range check on the chance.
          myBloomFilterFpChance = chance;
        }

        /**
         * Null by default; the setter nullizes so empty text also means none.
         */
        private @Nullable String myCaching = null;

        @Override
        public @Nullable String getCaching() {
          return myCaching;
        }

        @Override
        public void setCaching(@Nullable String caching) {
          myCaching = StringUtil.nullize(caching);
        }

        /**
         * Defaults to false and is exported only when true.
         */
        private boolean myCdc = false;

        @Override
        public boolean isCdc() {
          return myCdc;
        }

        @Override
        public void setCdc(boolean cdc) {
          myCdc = cdc;
        }

        /**
         * Option text stored as a string; null by default and after setting an empty string.
         */
        private @Nullable String myCompaction = null;

        @Override
        public @Nullable String getCompaction() {
          return myCompaction;
        }

        @Override
        public void setCompaction(@Nullable String compaction) {
          myCompaction = StringUtil.nullize(compaction);
        }

        /**
         * Same convention as compaction: nullized text, null by default.
         */
        private @Nullable String myCompression = null;

        @Override
        public @Nullable String getCompression() {
          return myCompression;
        }

        @Override
        public void setCompression(@Nullable String compression) {
          myCompression = StringUtil.nullize(compression);
        }

        /**
         * Default 1.0; any other value is exported.
         */
        private double myCrcCheckChance = 1.0;

        @Override
        public double getCrcCheckChance() {
          return myCrcCheckChance;
        }

        @Override
        public void setCrcCheckChance(double chance) {
          myCrcCheckChance = chance;
        }

        /**
         * Default -1.0; any other value, 0.0 included, is exported.
         */
        private double myDclocalReadRepairChance = -1.0;

        @Override
        public double getDclocalReadRepairChance() {
          return myDclocalReadRepairChance;
        }

        @Override
        public void setDclocalReadRepairChance(double chance) {
          myDclocalReadRepairChance = chance;
        }

        /**
         * Default 0; exported only when non-zero.
         */
        private int myDefaultTimeToLive = 0;

        @Override
        public int getDefaultTimeToLive() {
          return myDefaultTimeToLive;
        }

        @Override
        public void setDefaultTimeToLive(int ttl) {
          myDefaultTimeToLive = ttl;
        }

        /**
         * Starts as 99PERCENTILE; nullize leaves non-empty text unchanged. Export leaves out both
         * this default and null, and import of a missing entry restores 99PERCENTILE, so a null
         * value comes back as 99PERCENTILE after a round trip.
         */
        private @Nullable String mySpeculativeRetry = StringUtil.nullize("99PERCENTILE");

        @Override
        public @Nullable String getSpeculativeRetry() {
          return mySpeculativeRetry;
        }

        @Override
        public void setSpeculativeRetry(@Nullable String retry) {
          // An empty string becomes null through nullize.
          mySpeculativeRetry = StringUtil.nullize(retry);
        }

        /**
         * Default 864000; the same literal appears in exportProperties, importProperties and
         * _DEFAULTS, so all four places must change together.
         */
        private int myGcGraceSeconds = 864000;

        @Override
        public int getGcGraceSeconds() {
          return myGcGraceSeconds;
        }

        @Override
        public void setGcGraceSeconds(int seconds) {
          myGcGraceSeconds = seconds;
        }

        /**
         * Default 2048, repeated in export, import and _DEFAULTS.
         */
        private int myMaxIndexInterval = 2048;

        @Override
        public int getMaxIndexInterval() {
          return myMaxIndexInterval;
        }

        @Override
        public void setMaxIndexInterval(int interval) {
          myMaxIndexInterval = interval;
        }

        /**
         * Default 0; exported only when non-zero.
         */
        private int myMemtableFlushPeriodInMs = 0;

        @Override
        public int getMemtableFlushPeriodInMs() {
          return myMemtableFlushPeriodInMs;
        }

        @Override
        public void setMemtableFlushPeriodInMs(int period) {
          myMemtableFlushPeriodInMs = period;
        }

        /**
         * Default 128, repeated in export, import and _DEFAULTS.
         */
        private int myMinIndexInterval = 128;

        @Override
        public int getMinIndexInterval() {
          return myMinIndexInterval;
        }

        @Override
        public void setMinIndexInterval(int interval) {
          myMinIndexInterval = interval;
        }

        /**
         * Default 0.0; exported only when different.
         */
        private double myReadRepairChance = 0.0;

        @Override
        public double getReadRepairChance() {
          return myReadRepairChance;
        }

        @Override
        public void setReadRepairChance(double chance) {
          myReadRepairChance = chance;
        }

        /**
         * A light table holds no children.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from their defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // A null consumer throws IllegalStateException with index 14 before anything is written.
          if (consumer == null) {
            $$$reportNull$$$0(14);
          }
          // Example: table t with gcGraceSeconds 3600 and everything else at default exports Name
          // and GcGraceSeconds only.
          String name = getName();
          if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          // Comment is written between NameQuoted and Outdated; import reads entries by name, so
          // this order does not matter to it.
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          double bloomFilterFpChance = myBloomFilterFpChance;
          // Exact double comparison against the literal default.
          if (bloomFilterFpChance != 0.01) {
            consumer.accept("BloomFilterFpChance", PropertyConverter.export(bloomFilterFpChance));
          }
          String caching = myCaching;
          // Option strings are written as soon as they are non-null.
          if (caching != null) {
            consumer.accept("Caching", PropertyConverter.export(caching));
          }
          boolean cdc = myCdc;
          if (cdc) {
            consumer.accept("Cdc", PropertyConverter.export(cdc));
          }
          String compaction = myCompaction;
          if (compaction != null) {
            consumer.accept("Compaction", PropertyConverter.export(compaction));
          }
          String compression = myCompression;
          if (compression != null) {
            consumer.accept("Compression", PropertyConverter.export(compression));
          }
          double crcCheckChance = myCrcCheckChance;
          if (crcCheckChance != 1.0) {
            consumer.accept("CrcCheckChance", PropertyConverter.export(crcCheckChance));
          }
          double dclocalReadRepairChance = myDclocalReadRepairChance;
          // Note the negative default: 0.0 is not the default here and is exported.
          if (dclocalReadRepairChance != -1.0) {
            consumer.accept("DclocalReadRepairChance", PropertyConverter.export(dclocalReadRepairChance));
          }
          int defaultTimeToLive = myDefaultTimeToLive;
          if (defaultTimeToLive != 0) {
            consumer.accept("DefaultTimeToLive", PropertyConverter.export(defaultTimeToLive));
          }
          String speculativeRetry = mySpeculativeRetry;
          // The null check runs first, so eq only compares real text with the default.
          if (speculativeRetry != null && !CassImplModel.eq(speculativeRetry, "99PERCENTILE")) {
            consumer.accept("SpeculativeRetry", PropertyConverter.export(speculativeRetry));
          }
          int gcGraceSeconds = myGcGraceSeconds;
          // Integer defaults are compared with the same literals the fields start with.
          if (gcGraceSeconds != 864000) {
            consumer.accept("GcGraceSeconds", PropertyConverter.export(gcGraceSeconds));
          }
          int maxIndexInterval = myMaxIndexInterval;
          if (maxIndexInterval != 2048) {
            consumer.accept("MaxIndexInterval", PropertyConverter.export(maxIndexInterval));
          }
          int memtableFlushPeriodInMs = myMemtableFlushPeriodInMs;
          if (memtableFlushPeriodInMs != 0) {
            consumer.accept("MemtableFlushPeriodInMs", PropertyConverter.export(memtableFlushPeriodInMs));
          }
          int minIndexInterval = myMinIndexInterval;
          if (minIndexInterval != 128) {
            consumer.accept("MinIndexInterval", PropertyConverter.export(minIndexInterval));
          }
          double readRepairChance = myReadRepairChance;
          if (readRepairChance != 0.0) {
            consumer.accept("ReadRepairChance", PropertyConverter.export(readRepairChance));
          }
        }
      
        /**
         * Resets all twenty properties, each to its parsed value or to the literal default the
         * field starts with; a partial map therefore clears everything it does not mention.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String bloomFilterFpChance = _properties.get("BloomFilterFpChance");
          String caching = _properties.get("Caching");
          String cdc = _properties.get("Cdc");
          String compaction = _properties.get("Compaction");
          String compression = _properties.get("Compression");
          String crcCheckChance = _properties.get("CrcCheckChance");
          String dclocalReadRepairChance = _properties.get("DclocalReadRepairChance");
          String defaultTimeToLive = _properties.get("DefaultTimeToLive");
          String speculativeRetry = _properties.get("SpeculativeRetry");
          String gcGraceSeconds = _properties.get("GcGraceSeconds");
          String maxIndexInterval = _properties.get("MaxIndexInterval");
          String memtableFlushPeriodInMs = _properties.get("MemtableFlushPeriodInMs");
          String minIndexInterval = _properties.get("MinIndexInterval");
          String readRepairChance = _properties.get("ReadRepairChance");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // setComment nullizes, so an imported empty string is stored as null.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // PropertyConverter.importDouble parses the text; a missing entry restores 0.01.
          setBloomFilterFpChance(bloomFilterFpChance != null ? PropertyConverter.importDouble(bloomFilterFpChance) : 0.01);
          setCaching(caching != null ? PropertyConverter.importString(caching) : null);
          setCdc(cdc != null ? PropertyConverter.importBoolean(cdc) : false);
          setCompaction(compaction != null ? PropertyConverter.importString(compaction) : null);
          setCompression(compression != null ? PropertyConverter.importString(compression) : null);
          setCrcCheckChance(crcCheckChance != null ? PropertyConverter.importDouble(crcCheckChance) : 1.0);
          setDclocalReadRepairChance(dclocalReadRepairChance != null ? PropertyConverter.importDouble(dclocalReadRepairChance) : -1.0);
          setDefaultTimeToLive(defaultTimeToLive != null ? PropertyConverter.importInt(defaultTimeToLive) : 0);
          // The literal passes through setSpeculativeRetry unchanged, since nullize only alters
          // empty text.
          setSpeculativeRetry(speculativeRetry != null ? PropertyConverter.importString(speculativeRetry) : "99PERCENTILE");
          // Missing GcGraceSeconds resets to 864000, the field's initial value.
          setGcGraceSeconds(gcGraceSeconds != null ? PropertyConverter.importInt(gcGraceSeconds) : 864000);
          setMaxIndexInterval(maxIndexInterval != null ? PropertyConverter.importInt(maxIndexInterval) : 2048);
          setMemtableFlushPeriodInMs(memtableFlushPeriodInMs != null ? PropertyConverter.importInt(memtableFlushPeriodInMs) : 0);
          setMinIndexInterval(minIndexInterval != null ? PropertyConverter.importInt(minIndexInterval) : 128);
          setReadRepairChance(readRepairChance != null ? PropertyConverter.importDouble(readRepairChance) : 0.0);
        }
        /**
         * Twenty descriptors in alphabetical order; _DEFAULTS below lines up by index, from
         * BLOOM_FILTER_FP_CHANCE with 0.01 to SPECULATIVE_RETRY with 99PERCENTILE.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightTable.BLOOM_FILTER_FP_CHANCE,
          LightTable.CACHING,
          LightTable.CDC,
          LightTable.COMMENT,
          LightTable.COMPACTION,
          LightTable.COMPRESSION,
          LightTable.CRC_CHECK_CHANCE,
          LightTable.DCLOCAL_READ_REPAIR_CHANCE,
          LightTable.DEFAULT_TIME_TO_LIVE,
          LightTable.GC_GRACE_SECONDS,
          LightTable.MAX_INDEX_INTERVAL,
          LightTable.MEMTABLE_FLUSH_PERIOD_IN_MS,
          LightTable.MIN_INDEX_INTERVAL,
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.READ_REPAIR_CHANCE,
          LightTable.SPECULATIVE_RETRY
        };
        /**
         * Boxed defaults: 0.01, 1.0, -1.0 and 0.0 as Double and 0, 864000, 2048 and 128 as
         * Integer, matching the double and int fields.
         */
        static final Object[] _DEFAULTS = {
          0.01,
          null,
          false,
          null,
          null,
          null,
          1.0,
          -1.0,
          0,
          864000,
          2048,
          0,
          128,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0.0,
          "99PERCENTILE"
        };
        /**
         * LightTable.META passes the literal 4L, the same value.
         */
        static final long _INTERNAL = 4l;
        /**
         * Tables declare no references.
         */
        static final BasicMetaReference<CassTable, ?>[] _REFERENCES = null;
        /**
         * Table key: all behaviour comes from LightKeyBase; this class adds only its own META,
         * whose factory is LightKey::new.
         */
        static final class LightKey extends LightKeyBase implements CassKey {
          /**
           * Reads _PROPERTIES, _REFERENCES and _DEFAULTS inherited from LightKeyBase; a superclass
           * is initialized before its subclass, so they are set when this runs. No child
           * descriptors.
           */
          static BasicMetaObject<CassKey> META = new BasicMetaObject(ObjectKind.KEY, CassKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 1L, (BasicMetaObject[])null);
          @NotNull
          @Override
          public BasicMetaObject<CassKey> getMetaObject() {
            // Each key class returns its own descriptor, so table keys and view keys stay
            // distinguishable.
            return META;
          }
        }

        /**
         * Light table column: stores position, data type and the static-column flag; other column
         * attributes (computed, auto-increment, sequence identity, not-null, default) go through
         * CassGeneratedModelUtil and are not exported.
         */
        static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements CassTableColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public Table getParent() {
            // Declared as the Table wrapper type, but a light column has no parent and returns
            // null.
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<CassTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CassSchema getSchema() {
            // No schema either: nothing to walk up through.
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Columns are leaves.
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
            // Named-element overload.
            return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // Plain BasicElement overload.
            return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // The BasicArrangedElement cast selects the ordering for positioned elements.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            // The flag is passed through to CassGeneratedModelUtil.identity.
            return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            // Columns keep no comment field; it goes through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String newValue) {
            CassGeneratedModelUtil.setComment(this, newValue);
          }

          @Override
          public boolean isComputed() {
            // Computed, auto-increment and sequence identity are all routed through
            // CassGeneratedModelUtil and none is exported.
            return CassGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean newValue) {
            CassGeneratedModelUtil.setComputed(this, newValue);
          }

          @Override
          public boolean isAutoInc() {
            return CassGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean newValue) {
            CassGeneratedModelUtil.setAutoInc(this, newValue);
          }

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            // Sequence identity may be null; the value is not stored in a field here.
            return CassGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity newValue) {
            CassGeneratedModelUtil.setSequenceIdentity(this, newValue);
          }

          @Override
          public boolean isNotNull() {
            // Not-null and default expression are routed the same way and are not part of export.
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean newValue) {
            CassGeneratedModelUtil.setNotNull(this, newValue);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String newValue) {
            CassGeneratedModelUtil.setDefaultExpression(this, newValue);
          }

          @Override
          public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Starts at 0; export writes Position only when non-zero.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short newValue) {
            myPosition = newValue;
          }

          /**
           * Never null by contract; NO_DATA_TYPE is the default export leaves out.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @NotNull
          @Override
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType newValue) {
            // Stored as given; only the annotation guards against null.
            myDataType = newValue;
          }

          /**
           * Defaults to false; exported only when true.
           */
          private boolean myStaticColumn = false;
          @Override
          public boolean isStaticColumn() {
            return myStaticColumn;
          }

          @Override
          public void setStaticColumn(boolean newValue) {
            myStaticColumn = newValue;
          }

          public boolean hasChildren() {
            // Columns never have children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Order: Position, Name, name flags, Outdated, DataType, StaticColumn. Example:
            // position 1, name id, type uuid, static false writes Position, Name and DataType.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            // Left out when equal to NO_DATA_TYPE, which import restores.
            if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean staticColumn = myStaticColumn;
            // Only a static column writes the flag.
            if (staticColumn) {
              consumer.accept("StaticColumn", PropertyConverter.export(staticColumn));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Resets all eight properties; a missing Position becomes (short)0.
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String staticColumn = _properties.get("StaticColumn");
            // The cast makes both branches short, matching setPosition's parameter.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Missing DataType resets to NO_DATA_TYPE.
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setStaticColumn(staticColumn != null ? PropertyConverter.importBoolean(staticColumn) : false);
          }

          /**
           * Alphabetical descriptors; _DEFAULTS pairs by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTableColumn.DATA_TYPE,
            LightTableColumn.NAME,
            LightTableColumn.NAME_QUOTED,
            LightTableColumn.NAME_SCRIPTED,
            LightTableColumn.NAME_SURROGATE,
            LightTableColumn.OUTDATED,
            LightTableColumn.POSITION,
            LightTableColumn.STATIC_COLUMN
          };
          /**
           * (short)0 boxes to a Short for POSITION; the other entries match import's fallbacks.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            (short)0,
            false
          };
          /**
           * A constant expression, so it is usable by META below regardless of declaration order.
           */
          static final long _INTERNAL = 6l;
          static final BasicMetaReference<CassTableColumn, ?>[] _REFERENCES = null;
          /**
           * Must come after _PROPERTIES and _DEFAULTS: static fields initialize in text order, and
           * if META came first it would receive null arrays. No child descriptors.
           */
          static BasicMetaObject<CassTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, CassTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
          @NotNull
          @Override
          public BasicMetaObject<CassTableColumn> getMetaObject() {
            // Returns the column descriptor shared by all light table columns.
            return META;
          }
        }
      
        
        /**
         * Light trigger: only the class name is kept in a field; events are always empty and the
         * turn always null, while condition, column names, comment and the disabled flag go
         * through CassGeneratedModelUtil.
         */
        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements CassTrigger {
          /**
           * Declared before META because META reads it during static initialization; moved below,
           * META would capture null.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {CLASS_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
          /**
           * Pairs by index: CLASS_NAME null, NAME NO_NAME, then four false flags.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false};
          static final long _INTERNAL = 1L;
          static final BasicMetaReference<CassTrigger, ?>[] _REFERENCES = null;
          /**
           * Passes _INTERNAL rather than a literal; no child descriptors.
           */
          static BasicMetaObject<CassTrigger> META = new BasicMetaObject(ObjectKind.TRIGGER, CassTrigger.class, LightTrigger::new, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, LightTrigger._DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<CassTrigger> getMetaObject() {
            // The trigger descriptor, shared by all light triggers.
            return META;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            // Always TRIGGER.
            return ObjectKind.TRIGGER;
          }

          /* ---------------------- Composites ---------------------- */
          
          public boolean hasChildren() {
            // Triggers are leaves.
            return false;
          }

          /* ---------------------- References ---------------------- */
          
          @Override
          public @Nullable Table getParent() {
            // Declared as the Table wrapper type; always null on a light trigger.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<CassTrigger> getParentFamily() {
            // No family holds a light trigger.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database without a parent.
            return null;
          }

          @Override
          public CassSchema getSchema() {
            // No schema either.
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // No child kinds.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /* ---------------------- Identification ---------------------- */
          
          @Override
          public @Nullable String getRealName() {
            // Named-element overload.
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // Delegates to identity(true).
            return identity(true);
          }
          
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // BasicColumniation cast, as for keys and indices.
            return CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Decided by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }
          
          public @NotNull String calculateDisplayOrder() {
            // The BasicTrigger cast picks the trigger ordering.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
          }
          
          public @NotNull String identity(boolean includingSurrogate) {
            // Flag passed through unchanged.
            return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Built by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          /* ---------------------- Property accessors ---------------------- */
          
          @Override public @Nullable String getComment() { return CassGeneratedModelUtil.getComment(this); }
          /**
           * Comment is routed through CassGeneratedModelUtil and not exported.
           */
          @Override public void setComment(@Nullable String comment) { CassGeneratedModelUtil.setComment(this, comment); }

          @Override public boolean isDisabled() { return CassGeneratedModelUtil.isDisabled(this); }
          /**
           * The disabled flag has no field here either.
           */
          @Override public void setDisabled(boolean disabled) { CassGeneratedModelUtil.setDisabled(this, disabled); }

          @Override public @NotNull List<String> getColNames() {
            // Column names come from CassGeneratedModelUtil; the trigger stores none itself.
            return CassGeneratedModelUtil.getColNames(this);
          }

          @Override public void setColNames(@NotNull List<String> colNames) {
            // Written through CassGeneratedModelUtil.
            CassGeneratedModelUtil.setColNames(this, colNames);
          }

          public void setColNames(String... colNames) {
            // Varargs form wrapped by Arrays.asList.
            setColNames(Arrays.asList(colNames));
          }

          @Override
          public @NotNull Set<TrigEvent> getEvents() {
            // Always the immutable empty set; setEvents below stores nothing.
            return Collections.emptySet();
          }

          @Override
          public void setEvents(@NotNull Set<TrigEvent> events) {
            // events are not kept: getEvents() always reports none
          }

          @Override
          public @Nullable TrigTurn getTurn() {
            // Always null, and setTurn ignores its argument.
            return null;
          }

          @Override
          public void setTurn(@Nullable TrigTurn turn) {
          }

          @Override
          public @Nullable String getCondition() {
            // The BasicTrigger cast selects the trigger overload.
            return CassGeneratedModelUtil.getCondition((BasicTrigger) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            // Written through CassGeneratedModelUtil; not exported.
            CassGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Null by default; setClassName nullizes, so an empty name is not exported.
           */
          private String myClassName = null;
          @Override
          public @Nullable String getClassName() {
            return myClassName;
          }

          @Override
          public void setClassName(@Nullable String className) {
            // Empty text becomes null.
            myClassName = StringUtil.nullize(className);
          }

          /* ---------------------- Properties iterator ---------------------- */

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> tree) {
            // Order: Name, flags, Outdated, ClassName. A trigger named tr with class name a.Tr
            // writes exactly two entries.
            String name = getName();
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
              tree.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              tree.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              tree.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              tree.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              tree.accept("Outdated", PropertyConverter.export(outdated));
            }
            String className = myClassName;
            // Any non-null class name is written.
            if (className != null) {
              tree.accept("ClassName", PropertyConverter.export(className));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Resets all six properties; an absent ClassName clears it to null.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String className = _properties.get("ClassName");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Goes through setClassName, so imported empty text becomes null.
            setClassName(className != null ? PropertyConverter.importString(className) : null);
          }
        }

        /**
         * Lists four child descriptors in the order of getFamilyKinds (KEY, COLUMN, INDEX,
         * TRIGGER); reading their META fields initializes LightKey, LightTableColumn, LightIndex
         * and LightTrigger first.
         */
        static BasicMetaObject<CassTable> META = new BasicMetaObject(ObjectKind.TABLE, CassTable.class, LightTable::new, LightTable._PROPERTIES, LightTable._REFERENCES, LightTable._DEFAULTS, 4L,
          new BasicMetaObject[]{LightKey.META, LightTableColumn.META, LightIndex.META, LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<CassTable> getMetaObject() {
          // The table descriptor, shared by all light tables.
          return META;
        }
      }
    

      /**
       * Light materialized view: the same table options as LightTable plus comment, source text
       * length, WHERE clause and base table name in fields; all its family getters return the
       * shared NullFamily.
       */
      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements CassMatView {
        @Override
        public @NotNull ObjectKind getKind() {
          // Views report MAT_VIEW, not TABLE.
          return ObjectKind.MAT_VIEW;
        }

        @Override
        public @Nullable Schema getParent() {
          // Declared as the Schema wrapper type; null for a light view.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassMatView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CassSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Only keys and columns; views have no index or trigger kinds, matching the MatView
          // wrapper.
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No families held here.
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // Typed as plain ModFamily rather than a naming family, as MatView.getIndices is.
          return (ModFamily) BaseModel.NullFamily.INSTANCE;
        }
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          // Foreign keys and checks are the shared NullFamily too.
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<CassKey> getKeys() {
          // Keys of a real view live in MatView.myKeys.
          return (ModNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassMatViewColumn> getColumns() {
          // A runtime-checked cast to the positioning family type.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
        
        @Override
        public @Nullable String getRealName() {
          // Named-element overload.
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // Delegates to identity(true).
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          // Plain BasicElement overload.
          return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          // Plain BasicElement ordering, as for tables.
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
      

        public @NotNull String identity(boolean includingSurrogate) {
          // Flag passed through unchanged.
          return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          // Built by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          // The invalid flag, debug-info flag and error list go through CassGeneratedModelUtil;
          // none is exported.
          return CassGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean newValue) {
          CassGeneratedModelUtil.setInvalid(this, newValue);
        }

        @Override
        public boolean isObfuscated() {
          return CassGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean newValue) {
          CassGeneratedModelUtil.setObfuscated(this, newValue);
        }

        @Override
        public boolean isWithDebugInfo() {
          // Routed through CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean newValue) {
          CassGeneratedModelUtil.setWithDebugInfo(this, newValue);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          // The error list is not stored in this class.
          return CassGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errorList) {
          // Written through CassGeneratedModelUtil.
          CassGeneratedModelUtil.setErrors(this, errorList);
        }

        public void setErrors(SourceError... errors) {
          // Varargs form wrapped by Arrays.asList.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          // System and temporary flags go through CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean newValue) {
          CassGeneratedModelUtil.setSystem(this, newValue);
        }

        @Override
        public boolean isTemporary() {
          return CassGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean newValue) {
          CassGeneratedModelUtil.setTemporary(this, newValue);
        }

        @Override
        public boolean isAutoCreated() {
          // Read-only here.
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Null by default; nullized in the setter.
         */
        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() { return myComment; }

        @Override
        public void setComment(@Nullable String newValue) { myComment = StringUtil.nullize(newValue); }

        /**
         * 0 by default and left out on export.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() { return mySourceTextLength; }

        @Override
        public void setSourceTextLength(int newValue) { mySourceTextLength = newValue; }

        /**
         * The option fields below repeat LightTable's fields, defaults and literals; a default
         * changed in one class is not changed in the other.
         */
        private double myBloomFilterFpChance = 0.01;

        @Override
        public double getBloomFilterFpChance() { return myBloomFilterFpChance; }

        @Override
        public void setBloomFilterFpChance(double newValue) { myBloomFilterFpChance = newValue; }

        private @Nullable String myCaching = null;

        @Override
        public @Nullable String getCaching() { return myCaching; }

        @Override
        public void setCaching(@Nullable String newValue) { myCaching = StringUtil.nullize(newValue); }

        private boolean myCdc = false;

        @Override
        public boolean isCdc() { return myCdc; }

        @Override
        public void setCdc(boolean newValue) { myCdc = newValue; }

        private @Nullable String myCompaction = null;

        @Override
        public @Nullable String getCompaction() { return myCompaction; }

        @Override
        public void setCompaction(@Nullable String newValue) { myCompaction = StringUtil.nullize(newValue); }

        private @Nullable String myCompression = null;

        @Override
        public @Nullable String getCompression() { return myCompression; }

        @Override
        public void setCompression(@Nullable String newValue) { myCompression = StringUtil.nullize(newValue); }

        private double myCrcCheckChance = 1.0;

        @Override
        public double getCrcCheckChance() { return myCrcCheckChance; }

        @Override
        public void setCrcCheckChance(double newValue) { myCrcCheckChance = newValue; }

        private double myDclocalReadRepairChance = -1.0;

        @Override
        public double getDclocalReadRepairChance() { return myDclocalReadRepairChance; }

        @Override
        public void setDclocalReadRepairChance(double newValue) { myDclocalReadRepairChance = newValue; }

        private int myDefaultTimeToLive = 0;

        @Override
        public int getDefaultTimeToLive() { return myDefaultTimeToLive; }

        @Override
        public void setDefaultTimeToLive(int newValue) { myDefaultTimeToLive = newValue; }

        /**
         * Starts as 99PERCENTILE; as in LightTable, null is not exported and import restores
         * 99PERCENTILE.
         */
        private @Nullable String mySpeculativeRetry = StringUtil.nullize("99PERCENTILE");

        @Override
        public @Nullable String getSpeculativeRetry() { return mySpeculativeRetry; }

        @Override
        public void setSpeculativeRetry(@Nullable String newValue) { mySpeculativeRetry = StringUtil.nullize(newValue); }

        /**
         * Default 864000, repeated in export, import and _DEFAULTS.
         */
        private int myGcGraceSeconds = 864000;

        @Override
        public int getGcGraceSeconds() { return myGcGraceSeconds; }

        @Override
        public void setGcGraceSeconds(int newValue) { myGcGraceSeconds = newValue; }

        private int myMaxIndexInterval = 2048;

        @Override
        public int getMaxIndexInterval() { return myMaxIndexInterval; }

        @Override
        public void setMaxIndexInterval(int newValue) { myMaxIndexInterval = newValue; }

        private int myMemtableFlushPeriodInMs = 0;

        @Override
        public int getMemtableFlushPeriodInMs() { return myMemtableFlushPeriodInMs; }

        @Override
        public void setMemtableFlushPeriodInMs(int newValue) { myMemtableFlushPeriodInMs = newValue; }

        private int myMinIndexInterval = 128;

        @Override
        public int getMinIndexInterval() { return myMinIndexInterval; }

        @Override
        public void setMinIndexInterval(int newValue) { myMinIndexInterval = newValue; }

        private double myReadRepairChance = 0.0;

        @Override
        public double getReadRepairChance() { return myReadRepairChance; }

        @Override
        public void setReadRepairChance(double newValue) { myReadRepairChance = newValue; }

        /**
         * Null by default; nullize maps empty text to null.
         */
        private @Nullable String myWhereClause = null;

        @Override
        public @Nullable String getWhereClause() { return myWhereClause; }

        @Override
        public void setWhereClause(@Nullable String newValue) { myWhereClause = StringUtil.nullize(newValue); }

        /**
         * Kept as text, not as a reference; _REFERENCES is null for views.
         */
        private @Nullable String myBaseTableName = null;

        @Override
        public @Nullable String getBaseTableName() { return myBaseTableName; }

        @Override
        public void setBaseTableName(@Nullable String newValue) { myBaseTableName = StringUtil.nullize(newValue); }

        /**
         * A light view holds no children.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> generator) {
          // Order: Name, flags, Comment, Outdated, SourceTextLength, the table options as in
          // LightTable, then WhereClause and BaseTableName. Example: view v over base table t with
          // a where clause writes Name, WhereClause and BaseTableName.
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME))
            generator.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate)
            generator.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted)
            generator.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted)
            generator.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null)
            generator.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated)
            generator.accept("Outdated", PropertyConverter.export(outdated));
          int sourceTextLength = mySourceTextLength;
          // Source text length 0 is the default and stays out.
          if (sourceTextLength != 0)
            generator.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          double bloomFilterFpChance = myBloomFilterFpChance;
          if (bloomFilterFpChance != 0.01)
            generator.accept("BloomFilterFpChance", PropertyConverter.export(bloomFilterFpChance));
          String caching = myCaching;
          if (caching != null)
            generator.accept("Caching", PropertyConverter.export(caching));
          boolean cdc = myCdc;
          if (cdc)
            generator.accept("Cdc", PropertyConverter.export(cdc));
          String compaction = myCompaction;
          if (compaction != null)
            generator.accept("Compaction", PropertyConverter.export(compaction));
          String compression = myCompression;
          if (compression != null)
            generator.accept("Compression", PropertyConverter.export(compression));
          double crcCheckChance = myCrcCheckChance;
          if (crcCheckChance != 1.0)
            generator.accept("CrcCheckChance", PropertyConverter.export(crcCheckChance));
          double dclocalReadRepairChance = myDclocalReadRepairChance;
          if (dclocalReadRepairChance != -1.0)
            generator.accept("DclocalReadRepairChance", PropertyConverter.export(dclocalReadRepairChance));
          int defaultTimeToLive = myDefaultTimeToLive;
          if (defaultTimeToLive != 0)
            generator.accept("DefaultTimeToLive", PropertyConverter.export(defaultTimeToLive));
          String speculativeRetry = mySpeculativeRetry;
          // Null check first, then the string default comparison.
          if (speculativeRetry != null && !eq(speculativeRetry, "99PERCENTILE"))
            generator.accept("SpeculativeRetry", PropertyConverter.export(speculativeRetry));
          int gcGraceSeconds = myGcGraceSeconds;
          if (gcGraceSeconds != 864000)
            generator.accept("GcGraceSeconds", PropertyConverter.export(gcGraceSeconds));
          int maxIndexInterval = myMaxIndexInterval;
          if (maxIndexInterval != 2048)
            generator.accept("MaxIndexInterval", PropertyConverter.export(maxIndexInterval));
          int memtableFlushPeriodInMs = myMemtableFlushPeriodInMs;
          if (memtableFlushPeriodInMs != 0)
            generator.accept("MemtableFlushPeriodInMs", PropertyConverter.export(memtableFlushPeriodInMs));
          int minIndexInterval = myMinIndexInterval;
          if (minIndexInterval != 128)
            generator.accept("MinIndexInterval", PropertyConverter.export(minIndexInterval));
          double readRepairChance = myReadRepairChance;
          if (readRepairChance != 0.0)
            generator.accept("ReadRepairChance", PropertyConverter.export(readRepairChance));
          String whereClause = myWhereClause;
          // The WHERE clause text is exported verbatim when present.
          if (whereClause != null)
            generator.accept("WhereClause", PropertyConverter.export(whereClause));
          String baseTableName = myBaseTableName;
          if (baseTableName != null)
            generator.accept("BaseTableName", PropertyConverter.export(baseTableName));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> props) {
          // Resets all 23 properties; the table-option fallbacks are the same literals as in
          // LightTable.importProperties.
          String name = props.get("Name");
          String nameSurrogate = props.get("NameSurrogate");
          String nameScripted = props.get("NameScripted");
          String nameQuoted = props.get("NameQuoted");
          String comment = props.get("Comment");
          String outdated = props.get("Outdated");
          String sourceTextLength = props.get("SourceTextLength");
          String bloomFilterFpChance = props.get("BloomFilterFpChance");
          String caching = props.get("Caching");
          String cdc = props.get("Cdc");
          String compaction = props.get("Compaction");
          String compression = props.get("Compression");
          String crcCheckChance = props.get("CrcCheckChance");
          String dclocalReadRepairChance = props.get("DclocalReadRepairChance");
          String defaultTimeToLive = props.get("DefaultTimeToLive");
          String speculativeRetry = props.get("SpeculativeRetry");
          String gcGraceSeconds = props.get("GcGraceSeconds");
          String maxIndexInterval = props.get("MaxIndexInterval");
          String memtableFlushPeriodInMs = props.get("MemtableFlushPeriodInMs");
          String minIndexInterval = props.get("MinIndexInterval");
          String readRepairChance = props.get("ReadRepairChance");
          String whereClause = props.get("WhereClause");
          String baseTableName = props.get("BaseTableName");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // Missing SourceTextLength resets to 0.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setBloomFilterFpChance(bloomFilterFpChance != null ? PropertyConverter.importDouble(bloomFilterFpChance) : 0.01);
          setCaching(caching != null ? PropertyConverter.importString(caching) : null);
          setCdc(cdc != null ? PropertyConverter.importBoolean(cdc) : false);
          setCompaction(compaction != null ? PropertyConverter.importString(compaction) : null);
          setCompression(compression != null ? PropertyConverter.importString(compression) : null);
          setCrcCheckChance(crcCheckChance != null ? PropertyConverter.importDouble(crcCheckChance) : 1.0);
          setDclocalReadRepairChance(dclocalReadRepairChance != null ? PropertyConverter.importDouble(dclocalReadRepairChance) : -1.0);
          setDefaultTimeToLive(defaultTimeToLive != null ? PropertyConverter.importInt(defaultTimeToLive) : 0);
          setSpeculativeRetry(speculativeRetry != null ? PropertyConverter.importString(speculativeRetry) : "99PERCENTILE");
          setGcGraceSeconds(gcGraceSeconds != null ? PropertyConverter.importInt(gcGraceSeconds) : 864000);
          setMaxIndexInterval(maxIndexInterval != null ? PropertyConverter.importInt(maxIndexInterval) : 2048);
          setMemtableFlushPeriodInMs(memtableFlushPeriodInMs != null ? PropertyConverter.importInt(memtableFlushPeriodInMs) : 0);
          setMinIndexInterval(minIndexInterval != null ? PropertyConverter.importInt(minIndexInterval) : 128);
          setReadRepairChance(readRepairChance != null ? PropertyConverter.importDouble(readRepairChance) : 0.0);
          // Both text properties go through nullizing setters.
          setWhereClause(whereClause != null ? PropertyConverter.importString(whereClause) : null);
          setBaseTableName(baseTableName != null ? PropertyConverter.importString(baseTableName) : null);
        }

        /**
         * 23 descriptors in alphabetical order; _DEFAULTS pairs with them by index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{BASE_TABLE_NAME, BLOOM_FILTER_FP_CHANCE, CACHING,
          CDC, COMMENT, COMPACTION, COMPRESSION, CRC_CHECK_CHANCE, DCLOCAL_READ_REPAIR_CHANCE, DEFAULT_TIME_TO_LIVE, GC_GRACE_SECONDS,
          MAX_INDEX_INTERVAL, MEMTABLE_FLUSH_PERIOD_IN_MS, MIN_INDEX_INTERVAL, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
          OUTDATED, READ_REPAIR_CHANCE, SOURCE_TEXT_LENGTH, SPECULATIVE_RETRY, WHERE_CLAUSE};
        /**
         * BASE_TABLE_NAME null first, SOURCE_TEXT_LENGTH 0 and SPECULATIVE_RETRY 99PERCENTILE near
         * the end, WHERE_CLAUSE null last.
         */
        static final Object[] _DEFAULTS = new Object[]{null, 0.01, null, false, null, null, null, 1.0, -1.0, 0, 864000, 2048, 0, 128,
          ModelConsts.NO_NAME, false, false, false, false, 0.0, 0, "99PERCENTILE", null};
        /**
         * LightMatView.META passes the literal 20L, the same value.
         */
        static final long _INTERNAL = 20L;
        /**
         * Views declare no references.
         */
        static final BasicMetaReference<CassMatView, ?>[] _REFERENCES = null;

        
        /**
         * A second key class, separate from LightTable.LightKey but with the same behaviour; each
         * has its own META so tables and views list their own key descriptor.
         */
        static final class LightKey extends LightKeyBase implements CassKey {
          /**
           * The raw casts only drop generic types from the inherited LightKeyBase arrays; the
           * values are unchanged.
           */
          static BasicMetaObject<CassKey> META = new BasicMetaObject(ObjectKind.KEY, CassKey.class, LightKey::new,
                                                                     (BasicMetaProperty[]) LightKey._PROPERTIES,
                                                                     (BasicMetaReference[]) LightKey._REFERENCES,
                                                                     LightKey._DEFAULTS, 1L, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<CassKey> getMetaObject() {
            // The view key descriptor.
            return META;
          }
        }
      

        /**
         * Light view column: position and data type in fields, but no static-column flag, unlike
         * LightTableColumn.
         */
        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements CassMatViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public MatView getParent() {
            // Declared as the MatView wrapper type; null here.
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<CassMatViewColumn> getParentFamily() {
            // No family holds a light view column.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database without a parent.
            return null;
          }

          @Override
          public CassSchema getSchema() {
            // No schema either.
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Columns are leaves.
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            // Called without a cast, so the overload is chosen from the static type of this.
            return CassGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            // Delegates to identity(true).
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // Overload chosen without a cast.
            return CassGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Decided by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // No BasicArrangedElement cast here; the static type of this picks the overload.
            return CassGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            // Flag passed through unchanged.
            return CassGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Built by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // No comment field; routed through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            // Computed flag routed through CassGeneratedModelUtil, not exported.
            return CassGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean value) {
            CassGeneratedModelUtil.setComputed(this, value);
          }

          @Override
          public boolean isNotNull() {
            // Not-null flag routed the same way.
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean value) {
            CassGeneratedModelUtil.setNotNull(this, value);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            // Default expression routed the same way.
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          // Element

          public boolean hasChildren() {return false;}

          /**
           * Starts at 0; exported only when non-zero.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {return myPosition;}

          @Override
          public void setPosition(short position) {myPosition = position;}

          /**
           * NO_DATA_TYPE by default, left out on export.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {return myDataType;}

          @Override
          public void setDataType(@NotNull DataType dataType) {myDataType = dataType;}

          // Consumers

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Reuses one boolean variable for the four flags, each written only when true.
            // Example: position 0, name c, type text writes Name and DataType, not Position.
            var value = myPosition;
            if (value != 0) consumer.accept("Position", export(value));
            var string = getName();
            // Uses the statically imported NO_NAME, export and eq, the same helpers the other
            // classes call by their qualified names.
            if (string != null && !eq(string, NO_NAME)) consumer.accept("Name", export(string));
            var bool = isNameSurrogate();
            if (bool) consumer.accept("NameSurrogate", export(bool));
            bool = isNameScripted();
            if (bool) consumer.accept("NameScripted", export(bool));
            bool = isNameQuoted();
            if (bool) consumer.accept("NameQuoted", export(bool));
            bool = isOutdated();
            if (bool) consumer.accept("Outdated", export(bool));
            var datatype = myDataType;
            // Left out when equal to NO_DATA_TYPE.
            if (datatype != null && !eq(datatype, NO_DATA_TYPE)) consumer.accept("DataType", export(datatype));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            // Reads all seven entries first, then resets every property using the statically
            // imported PropertyConverter helpers.
            final var positionValue = properties.get("Position");
            final var nameValue = properties.get("Name");
            final var nameSurrogateValue = properties.get("NameSurrogate");
            final var nameScriptedValue = properties.get("NameScripted");
            final var nameQuotedValue = properties.get("NameQuoted");
            final var outdatedValue = properties.get("Outdated");
            final var dataTypeValue = properties.get("DataType");
            // (short)0 keeps both branches short.
            setPosition(positionValue != null ? importShort(positionValue) : (short)0);
            setName(nameValue != null ? importString(nameValue) : NO_NAME);
            setNameSurrogate(nameSurrogateValue != null ? importBoolean(nameSurrogateValue) : false);
            setNameScripted(nameScriptedValue != null ? importBoolean(nameScriptedValue) : false);
            setNameQuoted(nameQuotedValue != null ? importBoolean(nameQuotedValue) : false);
            setOutdated(outdatedValue != null ? importBoolean(outdatedValue) : false);
            // Missing DataType resets to NO_DATA_TYPE.
            setDataType(dataTypeValue != null ? importDataType(dataTypeValue) : NO_DATA_TYPE);
          }

          // meta

          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          /**
           * Pairs with _PROPERTIES by index.
           */
          static final Object[] _DEFAULTS = {NO_DATA_TYPE, NO_NAME, false, false, false, false, (short)0};
          /**
           * Passed to META below.
           */
          static final long _INTERNAL = 3L;
          /**
           * No references.
           */
          static final BasicMetaReference<CassMatViewColumn, ?>[] _REFERENCES = null;
          /**
           * Declared after the arrays it reads, so they are set when it is built; no children.
           */
          static BasicMetaObject<CassMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, CassMatViewColumn.class, LightMatViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
          @NotNull
          @Override
          public BasicMetaObject<CassMatViewColumn> getMetaObject() {return META;}
        }

        /**
         * Children KEY then COLUMN, matching getFamilyKinds; passes 20L, the value of _INTERNAL.
         */
        static BasicMetaObject<CassMatView> META = new BasicMetaObject<>(ObjectKind.MAT_VIEW, CassMatView.class, LightMatView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 20L, new BasicMetaObject[]{LightKey.META, LightMatViewColumn.META});
        @NotNull
        @Override
        public BasicMetaObject<CassMatView> getMetaObject() {return META;}
      }
    

      /**
       * Light function: keeps source text length, the called-on-null-input flag and the language
       * in fields; its routine kind is fixed to FUNCTION and it holds no arguments itself.
       */
      static final class LightFunction extends LightBaseRegularNamedElement implements CassFunction {
        /**
         * Declared first so META, at the end of the class, sees them initialized; alphabetical
         * order.
         */
        final static BasicMetaProperty<?>[] _PROPERTIES = {LightFunction.CALLED_ON_NULL_INPUT, LightFunction.LANGUAGE, LightFunction.NAME, LightFunction.NAME_QUOTED, LightFunction.NAME_SCRIPTED, LightFunction.NAME_SURROGATE, LightFunction.OUTDATED, LightFunction.SOURCE_TEXT_LENGTH};
        /**
         * Pairs by index: CALLED_ON_NULL_INPUT false, LANGUAGE null, name data, SOURCE_TEXT_LENGTH
         * 0.
         */
        final static Object[] _DEFAULTS = {false, null, ModelConsts.NO_NAME, false, false, false, false, 0};
        final static long _INTERNAL = 3L;
        final static BasicMetaReference<CassFunction, ?>[] _REFERENCES = null;

        /**
         * Functions use the general ROUTINE kind; aggregates have their own AGGREGATE kind.
         */
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          // Declared as the Schema wrapper type; null here.
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<CassFunction> getParentFamily() {
          // No family holds a light function.
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          // No database without a parent.
          return null;
        }

        @Override
        public CassSchema getSchema() {
          // No schema either.
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // One child kind, ARGUMENT, matching the Function wrapper.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No families held here.
          return Collections.emptyList();
        }

        // Functions carry no argument family of their own in the light model
        @NotNull
        @Override
        public ModPositioningNamingFamily<CassArgument> getArguments() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          // Named-element overload.
          return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          // Delegates to identity(true).
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          // Plain BasicElement overload.
          return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          // Decided by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // The BasicOverloadable cast selects the same ordering aggregates use.
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          // Overload chosen without a cast.
          return CassGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          // Built by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          // No comment field; routed through CassGeneratedModelUtil.
          return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          // Invalid, debug info and errors go through CassGeneratedModelUtil and are not exported.
          return CassGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          CassGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return CassGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          CassGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          // Routed through CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          // Error list is not stored in a field here.
          return CassGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CassGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Varargs form wrapped by Arrays.asList.
          setErrors(Arrays.asList(errors));
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          // Constant; unlike LightAggregate, it does not ask CassGeneratedModelUtil.
          return DasRoutine.Kind.FUNCTION;
        }

        // The routine kind of a function is fixed
        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        }

        @Override
        public boolean isDeterministic() {
          // Determinism is routed through CassGeneratedModelUtil and not exported.
          return CassGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          CassGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isAutoCreated() {
          // Read-only here.
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * 0 by default; exported only when non-zero.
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
         * False by default; exported only when true.
         */
        private boolean myCalledOnNullInput = false;

        @Override
        public boolean isCalledOnNullInput() {
          return myCalledOnNullInput;
        }

        @Override
        public void setCalledOnNullInput(boolean calledOnNullInput) {
          myCalledOnNullInput = calledOnNullInput;
        }

        /**
         * Null by default; the setter nullizes empty text.
         */
        @Nullable
        private String myLanguage = null;

        @Override
        @Nullable
        public String getLanguage() {
          return myLanguage;
        }

        @Override
        public void setLanguage(@Nullable String language) {
          myLanguage = StringUtil.nullize(language);
        }

        /**
         * A light function holds no children.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from the defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Example: function f in language java with source length 120 writes Name,
          // SourceTextLength and Language, in that order.
          String name = getName();
          if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          boolean calledOnNullInput = myCalledOnNullInput;
          // Written only when true.
          if (calledOnNullInput) {
            consumer.accept("CalledOnNullInput", PropertyConverter.export(calledOnNullInput));
          }
          String language = myLanguage;
          if (language != null) {
            consumer.accept("Language", PropertyConverter.export(language));
          }
        }

        // Missing properties fall back to their defaults
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          // Each setter runs even for absent entries, so values from an earlier import are
          // cleared.
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String calledOnNullInput = _properties.get("CalledOnNullInput");
          String language = _properties.get("Language");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setCalledOnNullInput(calledOnNullInput != null ? PropertyConverter.importBoolean(calledOnNullInput) : false);
          // Goes through setLanguage, so imported empty text becomes null.
          setLanguage(language != null ? PropertyConverter.importString(language) : null);
        }

        /**
         * Argument class for functions: behaviour comes from LightArgumentBase; this adds a META
         * with no children.
         */
        static final class LightArgument extends LightArgumentBase implements CassArgument {

          @Override
          @NotNull
          public BasicMetaObject<CassArgument> getMetaObject() {
            // The function argument descriptor.
            return META;
          }

          /**
           * Reads arrays inherited from LightArgumentBase, which is initialized before this
           * subclass.
           */
          static BasicMetaObject<CassArgument> META = new BasicMetaObject(
              ObjectKind.ARGUMENT, CassArgument.class,
              LightArgument::new,
              (BasicMetaProperty[])LightArgument._PROPERTIES, (BasicMetaReference[])LightArgument._REFERENCES, LightArgument._DEFAULTS,
              3L,
              (BasicMetaObject[])null);
        }

        @Override
        @NotNull
        public BasicMetaObject<CassFunction> getMetaObject() {
          // The function descriptor, shared by all light functions.
          return META;
        }

        /**
         * The only child is this function's own argument descriptor,
         * LightFunction.LightArgument.META, not the aggregate's.
         */
        static BasicMetaObject<CassFunction> META = new BasicMetaObject(
            ObjectKind.ROUTINE, CassFunction.class,
            LightFunction::new,
            (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS,
            _INTERNAL,
            new BasicMetaObject[]{LightFunction.LightArgument.META});
      }
    

            /**
             * Light aggregate: keeps source text length, final and state function names, state
             * type and initial condition in fields; routine kind goes through
             * CassGeneratedModelUtil. It declares its own $$$reportNull$$$0, so its guard messages
             * name this class and the failing method.
             */
            static final class LightAggregate extends BaseModel.LightBaseRegularNamedElement implements CassAggregate {
                @Override
                @NotNull
                public ObjectKind getKind() {
                    // Guard index 0 reports getKind.
                    ObjectKind kind = ObjectKind.AGGREGATE;
                    if (kind == null) {
                        $$$reportNull$$$0(0);
                    }
                    return kind;
                }

                @Override
                @Nullable
                public Schema getParent() {
                    // Declared as the Schema wrapper type; null here.
                    return null;
                }

                @Override
                @Nullable
                public ModNamingFamily<CassAggregate> getParentFamily() {
                    // No family holds a light aggregate.
                    return null;
                }

                @Override
                public BasicDatabase getDatabase() {
                    // No database without a parent.
                    return null;
                }

                @Override
                public CassSchema getSchema() {
                    // No schema either.
                    return null;
                }

                @Override
                @NotNull
                public List<ObjectKind> getFamilyKinds() {
                    // One child kind, ARGUMENT; index 1 guards the result.
                    List list = Collections.singletonList(ObjectKind.ARGUMENT);
                    if (list == null) {
                        $$$reportNull$$$0(1);
                    }
                    return list;
                }

                @Override
                @NotNull
                public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                    // Index 2 guards the empty list.
                    List list = Collections.emptyList();
                    if (list == null) {
                        $$$reportNull$$$0(2);
                    }
                    return list;
                }

                @Override
                @NotNull
                public ModPositioningNamingFamily<CassArgument> getArguments() {
                    // Shared NullFamily cast to the argument family type; index 3 guards it.
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(3);
                    }
                    return (ModPositioningNamingFamily) family;
                }

                @Override
                @Nullable
                public String getRealName() {
                    // Named-element overload.
                    return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
                }

                @Override
                @Nullable
                public String getNaturalName() {
                    return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                }

                @Override
                @NotNull
                public String identity() {
                    // Delegates to identity(true); index 4.
                    String identity = identity(true);
                    if (identity == null) {
                        $$$reportNull$$$0(4);
                    }
                    return identity;
                }

                @Override
                @NotNull
                public Iterable<? extends BasicElement> getPredecessors() {
                    // Plain BasicElement overload; index 5.
                    JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
                    if (predecessors == null) {
                        $$$reportNull$$$0(5);
                    }
                    return predecessors;
                }

                @Override
                @NotNull
                public boolean isElementSurrogate() {
                    // Decided by CassGeneratedModelUtil.
                    return CassGeneratedModelUtil.isElementSurrogate(this);
                }

                @NotNull
                public String calculateDisplayOrder() {
                    // BasicOverloadable cast, as for functions; index 6.
                    String displayOrder = CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
                    if (displayOrder == null) {
                        $$$reportNull$$$0(6);
                    }
                    return displayOrder;
                }

                @NotNull
                public String identity(boolean includingSurrogate) {
                    // Overload chosen without a cast; index 7 shares the message text with index
                    // 4.
                    String identity = CassGeneratedModelUtil.identity(this, includingSurrogate);
                    if (identity == null) {
                        $$$reportNull$$$0(7);
                    }
                    return identity;
                }

                @NotNull
                public String getDisplayName() {
                    // Index 8 guards the display name.
                    String displayName = CassGeneratedModelUtil.getDisplayName(this);
                    if (displayName == null) {
                        $$$reportNull$$$0(8);
                    }
                    return displayName;
                }

                @Override
                @Nullable
                public String getComment() {
                    // No comment field; routed through CassGeneratedModelUtil.
                    return CassGeneratedModelUtil.getComment(this);
                }

                @Override
                public void setComment(@Nullable String comment) {
                    CassGeneratedModelUtil.setComment(this, comment);
                }

                @Override
                public boolean isInvalid() {
                    // Invalid, debug info and errors go through CassGeneratedModelUtil.
                    return CassGeneratedModelUtil.isInvalid(this);
                }

                @Override
                public void setInvalid(boolean invalid) {
                    CassGeneratedModelUtil.setInvalid(this, invalid);
                }

                @Override
                public boolean isObfuscated() {
                    return CassGeneratedModelUtil.isObfuscated(this);
                }

                @Override
                public void setObfuscated(boolean obfuscated) {
                    CassGeneratedModelUtil.setObfuscated(this, obfuscated);
                }

                @Override
                public boolean isWithDebugInfo() {
                    // Routed through CassGeneratedModelUtil.
                    return CassGeneratedModelUtil.isWithDebugInfo(this);
                }

                @Override
                public void setWithDebugInfo(boolean withDebugInfo) {
                    CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                }

                @Override
                @NotNull
                public List<SourceError> getErrors() {
                    // A null result throws IllegalStateException naming getErrors, index 9.
                    List errors = CassGeneratedModelUtil.getErrors(this);
                    if (errors == null) {
                        $$$reportNull$$$0(9);
                    }
                    return errors;
                }

                @Override
                public void setErrors(@NotNull List<SourceError> errors) {
                    // A null list is rejected with IllegalArgumentException, index 10, before
                    // reaching CassGeneratedModelUtil.
                    if (errors == null) {
                        $$$reportNull$$$0(10);
                    }
                    CassGeneratedModelUtil.setErrors(this, errors);
                }

                public void setErrors(SourceError... errors) {
                    // Varargs form wrapped by Arrays.asList.
                    setErrors(Arrays.asList(errors));
                }

                @Override
                @NotNull
                public DasRoutine.Kind getRoutineKind() {
                    // Not fixed, unlike LightFunction: the kind comes from CassGeneratedModelUtil,
                    // and a null result throws IllegalStateException, index 11.
                    DasRoutine.Kind routineKind = CassGeneratedModelUtil.getRoutineKind(this);
                    if (routineKind == null) {
                        $$$reportNull$$$0(11);
                    }
                    return routineKind;
                }

                @Override
                public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
                    // A null kind throws IllegalArgumentException naming routineKind, index 12.
                    if (routineKind == null) {
                        $$$reportNull$$$0(12);
                    }
                    CassGeneratedModelUtil.setRoutineKind(this, routineKind);
                }

                @Override
                public boolean isDeterministic() {
                    // Routed through CassGeneratedModelUtil.
                    return CassGeneratedModelUtil.isDeterministic(this);
                }

                @Override
                public void setDeterministic(boolean deterministic) {
                    CassGeneratedModelUtil.setDeterministic(this, deterministic);
                }

                @Override
                public boolean isAutoCreated() {
                    // Read-only here.
                    return CassGeneratedModelUtil.getAutoCreated(this);
                }

                /**
                 * 0 by default; exported only when non-zero.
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
                 * Null by default; the setter nullizes empty text.
                 */
                @Nullable
                private String myFinalFunc = null;

                @Override
                @Nullable
                public String getFinalFunc() {
                    return myFinalFunc;
                }

                @Override
                public void setFinalFunc(@Nullable String finalFunc) {
                    // Empty text becomes null.
                    myFinalFunc = StringUtil.nullize(finalFunc);
                }

                /**
                 * Null by default; nullized like the final function.
                 */
                @Nullable
                private String myStateFunc = null;

                @Override
                @Nullable
                public String getStateFunc() {
                    return myStateFunc;
                }

                @Override
                public void setStateFunc(@Nullable String stateFunc) {
                    myStateFunc = StringUtil.nullize(stateFunc);
                }

                /**
                 * Starts as NO_DATA_TYPE, which export leaves out; the getter and setter guard
                 * against null with indices 13 and 14.
                 */
                @NotNull
                private DataType myStateType = ModelConsts.NO_DATA_TYPE;

                @Override
                @NotNull
                public DataType getStateType() {
                    DataType myStateType = this.myStateType;
                    if (myStateType == null) {
                        // Index 13 names getStateType in the message.
                        $$$reportNull$$$0(13);
                    }
                    return myStateType;
                }

                @Override
                public void setStateType(@NotNull DataType stateType) {
                    if (stateType == null) {
                        // Index 14 reports the stateType parameter of setStateType with
                        // IllegalArgumentException.
                        $$$reportNull$$$0(14);
                    }
                    myStateType = stateType;
                }

                /**
                 * Null by default; nullized in the setter.
                 */
                @Nullable
                private String myInitCond = null;

                @Override
                @Nullable
                public String getInitCond() {
                    return myInitCond;
                }

                @Override
                public void setInitCond(@Nullable String initCond) {
                    myInitCond = StringUtil.nullize(initCond);
                }

                /**
                 * A light aggregate holds no children.
                 */
                public boolean hasChildren() {
                    return false;
                }

                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    // A null consumer throws IllegalArgumentException, index 15. Example:
                    // aggregate a with state function s, state type int and an init cond writes
                    // Name, StateFunc, StateType and InitCond.
                    if (consumer == null) {
                        $$$reportNull$$$0(15);
                    }
                    String name = getName();
                    if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                    // Source text length 0 is the default and stays out.
                    int sourceTextLength = mySourceTextLength;
                    if (sourceTextLength != 0) {
                        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                    }
                    String finalFunc = myFinalFunc;
                    if (finalFunc != null) {
                        consumer.accept("FinalFunc", PropertyConverter.export(finalFunc));
                    }
                    String stateFunc = myStateFunc;
                    if (stateFunc != null) {
                        consumer.accept("StateFunc", PropertyConverter.export(stateFunc));
                    }
                    DataType stateType = myStateType;
                    // Left out when equal to NO_DATA_TYPE.
                    if (stateType != null && !CassImplModel.eq(stateType, ModelConsts.NO_DATA_TYPE)) {
                        consumer.accept("StateType", PropertyConverter.export(stateType));
                    }
                    String initCond = myInitCond;
                    if (initCond != null) {
                        consumer.accept("InitCond", PropertyConverter.export(initCond));
                    }
                }

                @Override
                public void importProperties(@NotNull Map<String, String> _properties) {
                    // A null map throws IllegalArgumentException, index 16.
                    if (_properties == null) {
                        $$$reportNull$$$0(16);
                    }
                    // Reads all ten entries first, then resets every property through its setter.
                    String name = _properties.get("Name");
                    String nameSurrogate = _properties.get("NameSurrogate");
                    String nameScripted = _properties.get("NameScripted");
                    String nameQuoted = _properties.get("NameQuoted");
                    String outdated = _properties.get("Outdated");
                    String sourceTextLength = _properties.get("SourceTextLength");
                    String finalFunc = _properties.get("FinalFunc");
                    String stateFunc = _properties.get("StateFunc");
                    String stateType = _properties.get("StateType");
                    String initCond = _properties.get("InitCond");
                    setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                    setFinalFunc(finalFunc != null ? PropertyConverter.importString(finalFunc) : null);
                    setStateFunc(stateFunc != null ? PropertyConverter.importString(stateFunc) : null);
                    // Missing StateType resets to NO_DATA_TYPE; setStateType's guard never fires
                    // here since both branches are non-null.
                    setStateType(stateType != null ? PropertyConverter.importDataType(stateType) : ModelConsts.NO_DATA_TYPE);
                    setInitCond(initCond != null ? PropertyConverter.importString(initCond) : null);
                }

                /**
                 * Ten descriptors in alphabetical order; _DEFAULTS pairs by index.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = {LightAggregate.FINAL_FUNC, LightAggregate.INIT_COND, LightAggregate.NAME, LightAggregate.NAME_QUOTED, LightAggregate.NAME_SCRIPTED, LightAggregate.NAME_SURROGATE, LightAggregate.OUTDATED, LightAggregate.SOURCE_TEXT_LENGTH, LightAggregate.STATE_FUNC, LightAggregate.STATE_TYPE};
                /**
                 * FINAL_FUNC and INIT_COND null, name data, SOURCE_TEXT_LENGTH 0, STATE_FUNC null,
                 * STATE_TYPE NO_DATA_TYPE.
                 */
                static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, 0, null, ModelConsts.NO_DATA_TYPE};
                /**
                 * META below passes the literal 12L, the same value.
                 */
                static final long _INTERNAL = 12L;
                /**
                 * Aggregates declare no references.
                 */
                static final BasicMetaReference<CassAggregate, ?>[] _REFERENCES = null;

                /**
                 * Argument class for aggregates, separate from LightFunction.LightArgument but
                 * built on the same LightArgumentBase.
                 */
                static final class LightArgument extends LightArgumentBase implements CassArgument {
                    /**
                     * Reads arrays inherited from LightArgumentBase; no children; passes 3L.
                     */
                    static BasicMetaObject<CassArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, CassArgument.class, LightArgument::new, (BasicMetaProperty[]) LightArgument._PROPERTIES, (BasicMetaReference[]) LightArgument._REFERENCES, LightArgument._DEFAULTS, 3L, (BasicMetaObject[]) null);

                    @Override
                    @NotNull
                    public BasicMetaObject<CassArgument> getMetaObject() {
                        // Guard index 0 is the only one this nested class uses.
                        BasicMetaObject object = META;
                        if (object == null) {
                            $$$reportNull$$$0(0);
                        }
                        return object;
                    }

                    private static void $$$reportNull$$$0(int index) {
                        // Always throws IllegalStateException naming this argument class and
                        // getMetaObject, whatever the index.
                        String message = String.format("@NotNull method %s.%s must not return null", "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate$LightArgument", "getMetaObject");
                        throw new IllegalStateException(message);
                    }
                }

                /**
                 * Child is LightAggregate.LightArgument.META; passes 12L.
                 */
                static BasicMetaObject<CassAggregate> META = new BasicMetaObject(ObjectKind.AGGREGATE, CassAggregate.class, LightAggregate::new, (BasicMetaProperty[]) LightAggregate._PROPERTIES, (BasicMetaReference[]) LightAggregate._REFERENCES, LightAggregate._DEFAULTS, 12L, new BasicMetaObject[]{LightArgument.META});

                @Override
                @NotNull
                public BasicMetaObject<CassAggregate> getMetaObject() {
                    // Index 17 names getMetaObject in the message.
                    BasicMetaObject object = META;
                    if (object == null) {
                        $$$reportNull$$$0(17);
                    }
                    return object;
                }

                // Builds and throws the error for a null @NotNull parameter (cases 10, 12, 14, 15, 16) or return value (all others)
                private static void $$$reportNull$$$0(int index) {
                    // Worked example: index 14 selects the parameter format and three arguments,
                    // giving "Argument for @NotNull parameter 'stateType' of
                    // …LightAggregate.setStateType must not be null", thrown as
                    // IllegalArgumentException.
                    String format;
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                            break;
                        default:
                            format = "@NotNull method %s.%s must not return null";
                            break;
                    }
                    // Three format arguments for parameter messages (name, class, method), two for
                    // return messages (class, method).
                    int argCount;
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            argCount = 3;
                            break;
                        default:
                            argCount = 2;
                            break;
                    }
                    // Sized to match the format chosen above, so String.format has exactly the
                    // needed arguments.
                    Object[] args = new Object[argCount];
                    // First argument: the parameter name for parameter cases, otherwise the class
                    // path.
                    switch (index) {
                        case 10:
                            args[0] = "errors";
                            break;
                        case 12:
                            args[0] = "routineKind";
                            break;
                        case 14:
                            args[0] = "stateType";
                            break;
                        case 15:
                            args[0] = "consumer";
                            break;
                        case 16:
                            args[0] = "_properties";
                            break;
                        default:
                            args[0] = "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate";
                            break;
                    }
                    // Second argument: the method name for return cases, or the class path for
                    // parameter cases; index 0 falls to default and reads getKind.
                    switch (index) {
                        case 1:
                            args[1] = "getFamilyKinds";
                            break;
                        case 2:
                            args[1] = "getFamilies";
                            break;
                        case 3:
                            args[1] = "getArguments";
                            break;
                        case 4:
                        case 7:
                            args[1] = "identity";
                            break;
                        case 5:
                            args[1] = "getPredecessors";
                            break;
                        case 6:
                            args[1] = "calculateDisplayOrder";
                            break;
                        case 8:
                            args[1] = "getDisplayName";
                            break;
                        case 9:
                            args[1] = "getErrors";
                            break;
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            args[1] = "com/intellij/database/dialects/cassandra/model/CassImplModel$LightRoot$LightSchema$LightAggregate";
                            break;
                        case 11:
                            args[1] = "getRoutineKind";
                            break;
                        case 13:
                            args[1] = "getStateType";
                            break;
                        case 17:
                            args[1] = "getMetaObject";
                            break;
                        default:
                            args[1] = "getKind";
                            break;
                    }
                    // Third argument exists only for parameter cases; for the others the array has
                    // two slots and nothing is written.
                    switch (index) {
                        case 10:
                            args[2] = "setErrors";
                            break;
                        case 12:
                            args[2] = "setRoutineKind";
                            break;
                        case 14:
                            args[2] = "setStateType";
                            break;
                        case 15:
                            args[2] = "exportProperties";
                            break;
                        case 16:
                            args[2] = "importProperties";
                            break;
                        default:
                            break;
                    }
                    // Fills the chosen format with the collected arguments.
                    String message = String.format(format, args);
                    RuntimeException exception;
                    // Parameter cases throw IllegalArgumentException, return cases
                    // IllegalStateException; the caller never regains control.
                    switch (index) {
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            exception = new IllegalArgumentException(message);
                            break;
                        default:
                            exception = new IllegalStateException(message);
                            break;
                    }
                    throw exception;
                }
            }
    

      /**
       * Light object type: only the name fields and outdated flag are exported; the comment goes
       * through CassGeneratedModelUtil and attributes are not held here.
       */
      static final class LightDefType extends LightBaseRegularNamedElement implements CassDefType {
        @Override
        public @NotNull ObjectKind getKind() {
          // Object types report OBJECT_TYPE.
          return ObjectKind.OBJECT_TYPE;
        }

        @Override
        public @Nullable Schema getParent() {
          // Declared as the Schema wrapper type; null here.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassDefType> getParentFamily() {
          // No family holds a light type.
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          // No database without a parent.
          return null;
        }

        @Override
        public CassSchema getSchema() {
          // No schema either.
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // One child kind, OBJECT_ATTRIBUTE, matching the DefType wrapper.
          return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // No families held here.
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassDefTypeAttribute> getAttributes() {
          // Shared NullFamily cast to the attribute family type.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          // Named-element overload.
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        public @NotNull String identity() {
          // Delegates to identity(true).
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          // Plain BasicElement overload.
          return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          // Decided by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          // Plain BasicElement ordering.
          return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          // Flag passed through unchanged.
          return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          // Built by CassGeneratedModelUtil.
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
          // No comment field; routed through CassGeneratedModelUtil.
          return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String v) {
          CassGeneratedModelUtil.setComment(this, v);
        }
        @Override
        public boolean isAutoCreated() {
          // Read-only here.
          return CassGeneratedModelUtil.getAutoCreated(this);
        }
        public boolean hasChildren() {
          // A light type holds no children.
          return false;
        }
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> opts) {
          // At most five entries: Name when set and each flag that is true.
          String name = getName();
          if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) opts.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) opts.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted) opts.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) opts.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated();
          if (outdated) opts.accept("Outdated", PropertyConverter.export(outdated));
        }
        @Override
        public void importProperties(@NotNull Map<String, String> opts) {
          // Resets all five properties; an empty map leaves an unnamed type with all flags false.
          String name = opts.get("Name");
          String nameSurrogate = opts.get("NameSurrogate");
          String nameScripted = opts.get("NameScripted");
          String nameQuoted = opts.get("NameQuoted");
          String outdated = opts.get("Outdated");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
        /**
         * Fully qualified constants in alphabetical order; _DEFAULTS pairs by index.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.LightSchema.LightDefType.NAME, LightRoot.LightSchema.LightDefType.NAME_QUOTED, LightRoot.LightSchema.LightDefType.NAME_SCRIPTED, LightRoot.LightSchema.LightDefType.NAME_SURROGATE, LightRoot.LightSchema.LightDefType.OUTDATED};
        /**
         * NO_NAME then four false flags.
         */
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
        /**
         * The int literal 1 widens to long; META below passes it.
         */
        static final long _INTERNAL = 1;
        /**
         * No references.
         */
        static final BasicMetaReference<CassDefType, ?>[] _REFERENCES = null;
        /**
         * Light attribute of an object type: position and data type in fields; not-null, default
         * expression and comment go through CassGeneratedModelUtil.
         */
        static final class LightDefTypeAttribute extends LightBaseRegularNamedElement implements CassDefTypeAttribute {
          @Override
          public @NotNull ObjectKind getKind() {
            // Attributes report OBJECT_ATTRIBUTE.
            return ObjectKind.OBJECT_ATTRIBUTE;
          }

          @Override
          public @Nullable DefType getParent() {
            // Declared as the DefType wrapper type; null here.
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CassDefTypeAttribute> getParentFamily() {
            // No family holds a light attribute.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database without a parent.
            return null;
          }

          @Override
          public CassSchema getSchema() {
            // No schema either.
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // Attributes are leaves.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            // Named-element overload.
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // Delegates to identity(true).
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Plain BasicElement overload.
            return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Decided by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // BasicArrangedElement cast, as for columns and arguments.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            // Flag passed through unchanged.
            return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Built by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // No comment field; routed through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String v) {
            CassGeneratedModelUtil.setComment(this, v);
          }
          @Override
          public boolean isNotNull() {
            // Not-null and default expression are routed through CassGeneratedModelUtil and not
            // exported.
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean v) {
            CassGeneratedModelUtil.setNotNull(this, v);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String v) {
            CassGeneratedModelUtil.setDefaultExpression(this, v);
          }
          @Override
          public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
          }
          /**
           * No initializer: Java sets a short field to 0, the same default the other classes write
           * explicitly.
           */
          private short myPosition;

          @Override
          public short getPosition() {
            // Plain field read.
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          /**
           * NO_DATA_TYPE by default, left out on export.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType()  {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }
          public boolean hasChildren() {
            // Attributes never have children.
            return false;
          }
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> opts) {
            // Order: Position, Name, flags, Outdated, DataType. Example: position 3, name street,
            // type text writes all three of Position, Name and DataType.
            short position = myPosition;
            if (position != 0) opts.accept("Position", PropertyConverter.export(position));
            String name = getName();
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) opts.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) opts.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) opts.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) opts.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) opts.accept("Outdated", PropertyConverter.export(outdated));
            DataType dataType = myDataType;
            // Left out when equal to NO_DATA_TYPE.
            if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) opts.accept("DataType", PropertyConverter.export(dataType));
          }
          @Override
          public void importProperties(@NotNull Map<String, String> opts) {
            // Reads all seven entries first, then resets every property.
            String position = opts.get("Position");
            String name = opts.get("Name");
            String nameSurrogate = opts.get("NameSurrogate");
            String nameScripted = opts.get("NameScripted");
            String nameQuoted = opts.get("NameQuoted");
            String outdated = opts.get("Outdated");
            String dataType = opts.get("DataType");
            // The literal 0 fits a short, so the conditional is of type short.
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Missing DataType resets to NO_DATA_TYPE.
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          }
          /**
           * Alphabetical, fully qualified descriptors; _DEFAULTS pairs by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.DATA_TYPE, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_QUOTED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_SCRIPTED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.NAME_SURROGATE, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.OUTDATED, LightRoot.LightSchema.LightDefType.LightDefTypeAttribute.POSITION};
          /**
           * (short)0 boxes to a Short for POSITION.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          /**
           * Passed to META below.
           */
          static final long _INTERNAL = 3;
          /**
           * No references.
           */
          static final BasicMetaReference<CassDefTypeAttribute, ?>[] _REFERENCES = null;

          /**
           * Declared after the arrays it reads; no children.
           */
          static BasicMetaObject<CassDefTypeAttribute> META = new BasicMetaObject(
            ObjectKind.OBJECT_ATTRIBUTE,
            CassDefTypeAttribute.class,
            LightDefTypeAttribute::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject[]) null
          );
          @Override
          public @NotNull BasicMetaObject<CassDefTypeAttribute> getMetaObject() {
            // The attribute descriptor.
            return META;
          }
        }

        /**
         * One child descriptor, the attribute META; uses _INTERNAL, which is 1.
         */
        static BasicMetaObject<CassDefType> META = new BasicMetaObject(
          ObjectKind.OBJECT_TYPE,
          CassDefType.class,
          LightDefType::new,
          (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES,
          _DEFAULTS,
          _INTERNAL,
          new BasicMetaObject[]{LightDefTypeAttribute.META}
        );
        @Override
        public @NotNull BasicMetaObject<CassDefType> getMetaObject() {
          // The object type descriptor.
          return META;
        }
      }
    
      @NotNull
      @Override
      public BasicMetaObject<CassSchema> getMetaObject() {
        // The schema descriptor, shared by all light schemas.
        return META;
      }

      /**
       * Lists the five child descriptors in the order of getFamilyKinds: TABLE, MAT_VIEW, ROUTINE,
       * AGGREGATE, OBJECT_TYPE; building it initializes each of those nested classes first.
       */
      static BasicMetaObject<CassSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, CassSchema.class, LightSchema::new, LightSchema._PROPERTIES, _REFERENCES, _DEFAULTS,
        1413L
        , new BasicMetaObject[]{
          LightTable.META
          , LightMatView.META
          , LightFunction.META
          , LightAggregate.META
          , LightDefType.META
        }
      );
    }
  

    /**
     * Light role: holds the super-role and can-login flags in fields; name flags come from the
     * base class. No children and no references.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements CassRole {
      /**
       * False by default; exported only when true.
       */
      private boolean mySuperRole = false;

      /**
       * False by default; exported only when true.
       */
      private boolean myCanLogin = false;

      @NotNull
      @Override
      public ObjectKind getKind() {
        // Roles report ROLE.
        return ObjectKind.ROLE;
      }

      @Nullable
      @Override
      public Root getParent() {
        // Declared as the Root wrapper type; null here.
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CassRole> getParentFamily() {
        // No family holds a light role.
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        // No database without a parent.
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        // Roles never have a schema.
        return null;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        // Roles are leaves.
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
        // Named-element overload.
        return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        // Delegates to identity(true).
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        // Plain BasicElement overload.
        return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        // Decided by CassGeneratedModelUtil.
        return CassGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        // Plain BasicElement ordering.
        return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        // Flag passed through unchanged.
        return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        // Built by CassGeneratedModelUtil.
        return CassGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        // No comment field; routed through CassGeneratedModelUtil.
        return CassGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CassGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        // Read-only here.
        return CassGeneratedModelUtil.getAutoCreated(this);
      }

      @NotNull
      @Override
      public BasicMetaObject<CassRole> getMetaObject() {
        // The role descriptor; declared later in the class, it is read only when this method runs.
        return META;
      }

      public boolean hasChildren() {
        // A light role holds no children.
        return false;
      }

      @Override
      public boolean isSuperRole() {
        return mySuperRole;
      }

      @Override
      public void setSuperRole(boolean _value) {
        mySuperRole = _value;
      }

      @Override
      public boolean isCanLogin() {
        return myCanLogin;
      }

      @Override
      public void setCanLogin(boolean _value) {
        myCanLogin = _value;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Reuses one String and one boolean variable in turn. Example: role admin with superRole
        // and canLogin true writes Name, SuperRole and CanLogin.
        String _value;
        _value = getName();
        if (_value != null && !eq(_value, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(_value));
        }
        boolean _builtInValue;
        _builtInValue = isNameSurrogate();
        if (_builtInValue) {
          consumer.accept("NameSurrogate", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isNameScripted();
        if (_builtInValue) {
          consumer.accept("NameScripted", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isNameQuoted();
        if (_builtInValue) {
          consumer.accept("NameQuoted", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isOutdated();
        if (_builtInValue) {
          consumer.accept("Outdated", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = mySuperRole;
        if (_builtInValue) {
          consumer.accept("SuperRole", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = myCanLogin;
        if (_builtInValue) {
          consumer.accept("CanLogin", PropertyConverter.export(_builtInValue));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Reads all seven entries first, then resets every property; absent flags become false.
        String _valueName = _properties.get("Name");
        String _valueNameSurrogate = _properties.get("NameSurrogate");
        String _valueNameScripted = _properties.get("NameScripted");
        String _valueNameQuoted = _properties.get("NameQuoted");
        String _valueOutdated = _properties.get("Outdated");
        String _valueSuperRole = _properties.get("SuperRole");
        String _valueCanLogin = _properties.get("CanLogin");
        setName(_valueName != null ? PropertyConverter.importString(_valueName) : ModelConsts.NO_NAME);
        setNameSurrogate(_valueNameSurrogate != null ? PropertyConverter.importBoolean(_valueNameSurrogate) : false);
        setNameScripted(_valueNameScripted != null ? PropertyConverter.importBoolean(_valueNameScripted) : false);
        setNameQuoted(_valueNameQuoted != null ? PropertyConverter.importBoolean(_valueNameQuoted) : false);
        setOutdated(_valueOutdated != null ? PropertyConverter.importBoolean(_valueOutdated) : false);
        setSuperRole(_valueSuperRole != null ? PropertyConverter.importBoolean(_valueSuperRole) : false);
        setCanLogin(_valueCanLogin != null ? PropertyConverter.importBoolean(_valueCanLogin) : false);
      }

      /**
       * Alphabetical descriptors; _DEFAULTS pairs by index.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CAN_LOGIN, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUPER_ROLE
      };

      /**
       * CAN_LOGIN false, name data, SUPER_ROLE false.
       */
      static final Object[] _DEFAULTS = {
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };

      /**
       * META below passes the literal 2L, the same value.
       */
      static final long _INTERNAL = 2L;

      /**
       * No references.
       */
      static final BasicMetaReference<CassRole, ?>[] _REFERENCES = null;

      /**
       * Declared after the arrays it reads; no children.
       */
      static BasicMetaObject<CassRole> META = new BasicMetaObject<>(ObjectKind.ROLE, CassRole.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
        2L
        , (BasicMetaObject[]) null
      );
    }

    /**
     * Top of the descriptor tree: children LightSchema.META and LightRole.META, matching the
     * root's SCHEMA and ROLE kinds; CassImplModel.META wraps it.
     */
    static BasicMetaObject<CassRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, CassRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
      7L
      , new BasicMetaObject[]{
        LightSchema.META
        , LightRole.META
      }
    );

    @NotNull
    @Override
    public BasicMetaObject<CassRoot> getMetaObject() {
      // The root descriptor, also returned by the Root wrapper.
      return META;
    }
  }


  /**
   * Root node of the model: wraps the delegate root and exposes its schema and role families.
   */
  static final class Root extends BaseModel.BaseRoot<CassRoot> implements CassRoot {
    /**
     * Back reference to the owning model; getModel returns it, and every descendant reaches the
     * model by walking parents up to here.
     */
    CassImplModel myModel;
    /**
     * Family of Schema wrappers, built with Schema::new as element factory.
     */
    private final BaseModel.BaseNamingFamily<? extends CassSchema, Schema> mySchemas;
    /**
     * Family of Role wrappers, built with Role::new.
     */
    private final BaseModel.BaseNamingFamily<? extends CassRole, Role> myRoles;

    @Override
    public @NotNull ObjectKind getKind() {
      // Always ROOT.
      return ObjectKind.ROOT;
    }

    private Root(@NotNull CassImplModel model) {
      // Private, so only CassImplModel creates a Root; both families get this root as owner, which
      // is how Schema and Role find their parent.
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, CassImplModel.Schema::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, CassImplModel.Role::new);
    }

    @Override
    public @Nullable BaseModel.BaseSingletonFamily<CassRoot, Root> getParentFamily() {
      // The root sits in no family.
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      // Forwards to getParent from the base class.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // The root's own properties live in the delegate; export and import pass straight through,
      // without calling modifying.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Import replaces the delegate's properties as the delegate decides; no change check here.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // The end of every getModel chain in the file.
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup by kind is done by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Concatenates the families' elements in order: all schemas, then all roles.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Same kinds and order as getFamilies.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Builds a new fixed-size list on each call; schemas first, then roles.
      return Arrays.asList(mySchemas, myRoles);
    }

    public boolean hasChildren() {
      // True when either family has at least one element.
      return !mySchemas.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Root overload, chosen without a cast.
      return CassGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      // Root overload, chosen without a cast.
      return CassGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Root overload of getPredecessors.
      return CassGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Root overload, chosen without a cast.
      return CassGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // BasicRoot cast selects the root overload.
      return CassGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      // The Root wrapper answers these fixed values itself instead of asking the delegate:
      // substituted is always false, current always true, casing always (LOWER, EXACT).
      return false;
    }

    /**
     * Ignores its argument; isSubstituted stays false.
     */
    public void setSubstituted(boolean substituted) {

    }

    @Override
    public boolean isCurrent() {
      // Always current.
      return true;
    }

    /**
     * Ignores its argument; isCurrent stays true.
     */
    @Override
    public void setCurrent(boolean current) {

    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // A new Casing from the fixed pair on each call.
      return Casing.create(com.intellij.database.util.Case.LOWER, com.intellij.database.util.Case.EXACT);
    }

    /**
     * Ignores its argument; the casing does not change.
     */
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A root has no schema.
      return null;
    }

    @Override
    public @NotNull Root getDatabase() {
      // The root is its own database, so descendants asking their parent for the database end
      // here.
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Returns the light root's descriptor; Root and LightRoot both implement CassRoot.
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassSchema> getSchemas() {
      // Returns the live family, so changes to it are changes to the model.
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassRole> getRoles() {
      // Returns the live role family.
      return myRoles;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps SCHEMA and ROLE to their families; any other kind, e.g. TABLE, yields null because
      // tables live under schemas.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      return null;
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Change pattern used by every wrapper setter: return when the delegate already has the
      // value, else call modifying(true) and then write to the delegate. Example:
      // setOutdated(false) on a root that is not outdated does nothing.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      // Read from the delegate; may be null.
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Uses eq because either version may be null.
      if (CassImplModel.eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      // Read from the delegate.
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // equals is called on the delegate's current value; the delegate's setter then stores the
      // new one (the light root passes it through validateDbms there).
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }
  }

  /**
   * Wrapper for a role under the root: every stored property lives in the delegate, and it has no
   * child families.
   */
  static final class Role extends BaseRegularNamedElement<CassRole> implements CassRole {

    @Override
    public @NotNull ObjectKind getKind() {
      // Always ROLE.
      return ObjectKind.ROLE;
    }

    private Role(@NotNull BaseFamily<CassRole, Role> parentFamily, @Nullable CassRole delegate) {
      // Private; reached through the Role::new factory that Root passes to its role family.
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull CassImplModel.Root getParent() {
      // The owner of the parent family is the Root, since only Root creates a role family.
      return (CassImplModel.Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<CassRole, Role> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<CassRole, Role>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The Root is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate, without the change pattern.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // Walks up to Root.getModel.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Roles have no children.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Plain BasicElement ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Comment routed through CassGeneratedModelUtil, not the delegate.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // No change check or modifying call here; CassGeneratedModelUtil handles it.
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the parent, the Root, which answers with itself.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Asks the root for its schema; Root.getSchema here returns null.
      CassRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Roles own no families, so every kind maps to null.
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Order matters: compare, call modifying, capture the old name, write the new one, then let
      // handleRename react. Example: renaming r1 to r2 passes r1 to handleRename while the
      // delegate already returns r2.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Skipped when unchanged; otherwise modifying runs before the delegate is written.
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
      // Same change pattern for the scripted flag.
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
      // Same change pattern for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern for the outdated flag.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSuperRole() {
      // Read from the delegate.
      return myDelegate.isSuperRole();
    }

    @Override
    public void setSuperRole(boolean superRole) {
      // Skipped when unchanged, so repeated calls with the same value cause no modification.
      if (myDelegate.isSuperRole() == superRole) return;
      modifying(true);
      myDelegate.setSuperRole(superRole);
    }

    @Override
    public boolean isCanLogin() {
      // Read from the delegate.
      return myDelegate.isCanLogin();
    }

    @Override
    public void setCanLogin(boolean canLogin) {
      // Same change pattern for the login flag.
      if (myDelegate.isCanLogin() == canLogin) return;
      modifying(true);
      myDelegate.setCanLogin(canLogin);
    }
  }

  static final class Schema extends BaseRegularNamedElement<CassSchema> implements CassSchema {
    /**
     * Held in the wrapper, not the delegate, and not exported; the light schema's own
     * setSubstituted ignores its input.
     */
    private boolean mySubstituted = false;

    /**
     * Five child families owned by this schema; their factories create the Table, MatView,
     * Function, Aggregate and DefType wrappers.
     */
    private final BaseNamingFamily<? extends CassTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends CassMatView, MatView> myMatViews = new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    /**
     * Functions are registered under ROUTINE, so familyOf(ROUTINE) returns this family.
     */
    private final BaseNamingFamily<? extends CassFunction, Function> myFunctions = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);
    /**
     * Aggregates get their own AGGREGATE family, separate from functions.
     */
    private final BaseNamingFamily<? extends CassAggregate, Aggregate> myAggregates = new BaseNamingFamily<>(this, ObjectKind.AGGREGATE,
                                                                                                             Aggregate::new);
    /**
     * Object types live under OBJECT_TYPE.
     */
    private final BaseNamingFamily<? extends CassDefType, DefType> myDefTypes = new BaseNamingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);

    @Override
    public @NotNull ObjectKind getKind() {
      // Always SCHEMA.
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<CassSchema, Schema> parentFamily,
                   @Nullable CassSchema delegate) {
      // Private; reached through the Schema::new factory in Root's schema family.
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The family owner is always the Root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CassSchema, Schema> getParentFamily() {
      // Unchecked cast to the naming family type Root created.
      return (BaseNamingFamily<CassSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The Root is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // Walks up to Root.getModel.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens the five families in getFamilies order: tables, views, functions, aggregates,
      // types.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Same order as getFamilies.
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.OBJECT_TYPE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new fixed-size list on each call.
      return Arrays.asList(myTables, myMatViews, myFunctions, myAggregates, myDefTypes);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any of the five families is non-empty.
      return !myTables.isEmpty() || !myMatViews.isEmpty() || !myFunctions.isEmpty() ||
             !myAggregates.isEmpty() || !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Plain BasicElement ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // No change check here; CassGeneratedModelUtil handles it.
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the parent, the Root, which answers with itself.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public CassSchema getSchema() {
      // A schema is its own schema, as in LightSchema.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassTable> getTables() {
      // Returns the live table family.
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassMatView> getMatViews() {
      // Returns the live view family.
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassFunction> getFunctions() {
      // Returns the live function family.
      return myFunctions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassAggregate> getAggregates() {
      // Returns the live aggregate family.
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassDefType> getDefTypes() {
      // Returns the live object type family.
      return myDefTypes;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each child kind to its family; ROUTINE yields the function family, and any other
      // kind, e.g. KEY, yields null.
      return kind == ObjectKind.TABLE ? myTables :
             kind == ObjectKind.MAT_VIEW ? myMatViews :
             kind == ObjectKind.ROUTINE ? myFunctions :
             kind == ObjectKind.AGGREGATE ? myAggregates :
             kind == ObjectKind.OBJECT_TYPE ? myDefTypes :
             null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers: compare, modifying, old name, write,
      // handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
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
      // Same change pattern.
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
      // Same change pattern.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      // Read from the wrapper's own field, not the delegate.
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      // Differs from the other setters: it writes the wrapper's own field, calls modifying(false)
      // instead of modifying(true), and afterwards hands the schema to
      // CassGeneratedModelUtil.setSubstituted.
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      CassGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public @Nullable String getReplication() {
      // Read from the delegate; may be null.
      return myDelegate.getReplication();
    }

    @Override
    public void setReplication(@Nullable String replication) {
      // eq compares the nullable replication texts; the delegate's setter may still nullize the
      // new text.
      if (CassImplModel.eq(myDelegate.getReplication(), replication)) return;
      modifying(true);
      myDelegate.setReplication(replication);
    }

    @Override
    public boolean isDurableWrites() {
      // Read from the delegate.
      return myDelegate.isDurableWrites();
    }

    @Override
    public void setDurableWrites(boolean durableWrites) {
      // Same change pattern.
      if (myDelegate.isDurableWrites() == durableWrites) return;
      modifying(true);
      myDelegate.setDurableWrites(durableWrites);
    }

    @Override
    public int getIntrospectionVersion() {
      // Read from the delegate.
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      // Compared with ==, as an int.
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      // Read from the delegate; may be null.
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq compares the nullable dates.
      if (CassImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      // Read from the delegate.
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      // Same change pattern.
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }
  }


  /**
   * Wrapper for a key; its parent family may belong to a Table or a MatView, both of which create
   * key families with Key::new.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<CassKey>
          implements CassKey {

    @Override
    public @NotNull ObjectKind getKind() {
      // Always KEY.
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseModel.BaseFamily<CassKey, Key> parentFamily, @Nullable CassKey delegate) {
      // Private; reached through the Key::new factories of Table and MatView.
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull CassLikeTable getParent() {
      // Cast to CassLikeTable, the type common to both owners, because the owner may be either a
      // Table or a MatView wrapper.
      return (CassLikeTable) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<CassKey, Key> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseModel.BaseNamingFamily<CassKey, Key>) super.getParentFamily();
    }


    @Override
    public @NotNull BasicElement getDasParent() {
      // The owning table or view is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // Walks up through the owner; the cast narrows the owner's model to CassImplModel.
      return (CassImplModel)getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Keys have no children.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    /**
     * Always false.
     */
    public boolean hasChildren() { return false;}

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }
    @Override
    public @Nullable String getNaturalName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }
    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // BasicColumniation cast, as for the light key.
      return CassGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }


    public @NotNull String calculateDisplayOrder() {
      // BasicKey cast selects the key ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
    }


    public @NotNull String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }


    @Override
    public @Nullable String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // No change check here.
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      // Disabled flag routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      CassGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      // Column names come from CassGeneratedModelUtil, not from getColumns.
      return CassGeneratedModelUtil.getColNames((CassKey) this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setColNames((CassKey) this, colNames);
    }

    @Override
    public void setColNames(String ... columns) {
      // Varargs form wrapped by Arrays.asList.
      setColNames(Arrays.asList(columns));
    }

    @Override
    public boolean isDeferrable() {
      // Deferral flags routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      CassGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      // Routed the same way.
      return CassGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      CassGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isPrimary() {
      // all keys are primary
      return true;
    }

    @Override
    public void setPrimary(boolean primary) {
      // Can't set primary flag to keys for Cassandra
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {

      // Stored through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      // Written through CassGeneratedModelUtil; no modifying call here.
      CassGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the owning table or view, which in turn asks its schema and then the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Uses getLikeTable so the same code serves keys of tables and of views.
      CassLikeTable likeTable = getLikeTable();
      return likeTable != null ? likeTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Keys own no families.
      return  null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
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
      // Same change pattern.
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
      // Same change pattern.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull List<CassKeyColumn> getColumns() {
      // Read from the delegate.
      return myDelegate.getColumns();
    }

    @Override
    public void setColumns(@Nullable List<CassKeyColumn> columns) {
      // Returns early only when both the new and the current lists are empty; a non-empty list
      // always calls modifying, even with unchanged content.
      if (columns.isEmpty() && myDelegate.getColumns().isEmpty()) return;
      modifying(true);
      myDelegate.setColumns(columns);
    }

    @Override
    public void setColumns(CassKeyColumn ... columns) {
      // Varargs form wrapped by Arrays.asList.
      setColumns(Arrays.asList(columns));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // Resolved through CassGeneratedModelUtil and cast to BasicModIndex; the light key always
      // returns null instead.
      return (BasicModIndex)CassGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }


  /*
   * Model element for a Cassandra table: owns the families of keys, columns,
   * indices and triggers and delegates its properties to the wrapped CassTable.
   */
  static final class Table extends BaseRegularNamedElement<CassTable> implements CassTable {
    /**
     * Child families in getFamilies order; columns use a positioning family, the others plain
     * naming families.
     */
    private final BaseNamingFamily<? extends CassKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BasePositioningNamingFamily<? extends CassTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    /**
     * Indices are created as Index wrappers through Index::new.
     */
    private final BaseNamingFamily<? extends CassIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    /**
     * Triggers are created as Trigger wrappers through Trigger::new.
     */
    private final BaseNamingFamily<? extends CassTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    private Table(@NotNull BaseFamily<CassTable, Table> parentFamily, @Nullable CassTable delegate) {
      // Private; reached through the Table::new factory of Schema's table family.
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // Always TABLE.
      return ObjectKind.TABLE;
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner is the Schema whose table family created this table.
      @NotNull Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassTable, Table> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseNamingFamily<CassTable, Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The schema is also the DAS parent.
      @NotNull Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      // Walks up through the schema to Root.getModel.
      @NotNull CassImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      @NotNull JBIterable<? extends BasicModElement> dasChildren = CassGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull  JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens keys, columns, indices and triggers, in that order.
      @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Same order as getFamilies.
      @NotNull List<ObjectKind> list = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.TRIGGER);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new fixed-size list on each call.
      @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(myKeys, myColumns, myIndices, myTriggers);
      return list;
    }

    public boolean hasChildren() {
      // True as soon as any of the four families is non-empty.
      return !myKeys.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      // Overload chosen from the static type, without a cast.
      return CassGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      // Overload chosen from the static type.
      return CassGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // Delegates to identity(true).
      @NotNull String s = identity(true);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Overload chosen from the static type.
      @NotNull Iterable<? extends BasicElement> iterable = CassGeneratedModelUtil.getPredecessors(this);
      return iterable;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Overload chosen from the static type.
      @NotNull String s = CassGeneratedModelUtil.calculateDisplayOrder(this);
      return s;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      @NotNull String s = CassGeneratedModelUtil.identity(this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      @NotNull String displayName = CassGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public boolean isSystem() {
      // System flag routed through CassGeneratedModelUtil, without the change pattern.
      return CassGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      CassGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      // Temporary flag routed the same way.
      return CassGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      CassGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the schema, which asks the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      // Foreign keys and checks have no family on a table: both return the shared NullFamily, and
      // familyOf returns null for them.
      @NotNull NullFamily instance = NullFamily.INSTANCE;
      return (ModNamingFamily)instance;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      @NotNull NullFamily instance = NullFamily.INSTANCE;
      return (ModNamingFamily)instance;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassKey> getKeys() {
      // Returns the live key family.
      @NotNull BaseNamingFamily myKeys = this.myKeys;
      return myKeys;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassTableColumn> getColumns() {
      // Returns the live positioning column family.
      @NotNull BasePositioningNamingFamily myColumns = this.myColumns;
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassIndex> getIndices() {
      // Returns the live index family.
      @NotNull BaseNamingFamily myIndices = this.myIndices;
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassTrigger> getTriggers() {
      // Returns the live trigger family.
      @NotNull BaseNamingFamily myTriggers = this.myTriggers;
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps KEY, COLUMN, INDEX and TRIGGER to their families; anything else, e.g. CHECK, yields
      // null.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      @NotNull String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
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
      // Same change pattern.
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
      // Same change pattern.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      // Read from the delegate.
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Unlike keys and columns, the table's comment is a delegate property and goes through the
      // change pattern; nullable values are compared with eq.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public double getBloomFilterFpChance() {
      // Read from the delegate.
      return myDelegate.getBloomFilterFpChance();
    }

    @Override
    public void setBloomFilterFpChance(double bloomFilterFpChance) {
      // Exact double comparison: NaN never equals itself, so setting NaN always counts as a
      // change.
      if (myDelegate.getBloomFilterFpChance() == bloomFilterFpChance) return;
      modifying(true);
      myDelegate.setBloomFilterFpChance(bloomFilterFpChance);
    }

    @Nullable
    @Override
    public String getCaching() {
      // Read from the delegate.
      return myDelegate.getCaching();
    }

    @Override
    public void setCaching(@Nullable String caching) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCaching(), caching)) return;
      modifying(true);
      myDelegate.setCaching(caching);
    }

    @Override
    public boolean isCdc() {
      // Read from the delegate.
      return myDelegate.isCdc();
    }

    @Override
    public void setCdc(boolean cdc) {
      // Same change pattern.
      if (myDelegate.isCdc() == cdc) return;
      modifying(true);
      myDelegate.setCdc(cdc);
    }

    @Nullable
    @Override
    public String getCompaction() {
      // Read from the delegate.
      return myDelegate.getCompaction();
    }

    @Override
    public void setCompaction(@Nullable String compaction) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCompaction(), compaction)) return;
      modifying(true);
      myDelegate.setCompaction(compaction);
    }

    @Nullable
    @Override
    public String getCompression() {
      // Read from the delegate.
      return myDelegate.getCompression();
    }

    @Override
    public void setCompression(@Nullable String compression) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCompression(), compression)) return;
      modifying(true);
      myDelegate.setCompression(compression);
    }

    @Override
    public double getCrcCheckChance() {
      // Read from the delegate.
      return myDelegate.getCrcCheckChance();
    }

    @Override
    public void setCrcCheckChance(double crcCheckChance) {
      // Exact double comparison.
      if (myDelegate.getCrcCheckChance() == crcCheckChance) return;
      modifying(true);
      myDelegate.setCrcCheckChance(crcCheckChance);
    }

    @Override
    public double getDclocalReadRepairChance() {
      // Read from the delegate.
      return myDelegate.getDclocalReadRepairChance();
    }

    @Override
    public void setDclocalReadRepairChance(double dclocalReadRepairChance) {
      // Exact double comparison; -1.0 is the light table's default.
      if (myDelegate.getDclocalReadRepairChance() == dclocalReadRepairChance) return;
      modifying(true);
      myDelegate.setDclocalReadRepairChance(dclocalReadRepairChance);
    }

    @Override
    public int getDefaultTimeToLive() {
      // Read from the delegate.
      return myDelegate.getDefaultTimeToLive();
    }

    @Override
    public void setDefaultTimeToLive(int defaultTimeToLive) {
      // Compared with == as an int.
      if (myDelegate.getDefaultTimeToLive() == defaultTimeToLive) return;
      modifying(true);
      myDelegate.setDefaultTimeToLive(defaultTimeToLive);
    }

    @Nullable
    @Override
    public String getSpeculativeRetry() {
      // Read from the delegate.
      return myDelegate.getSpeculativeRetry();
    }

    @Override
    public void setSpeculativeRetry(@Nullable String speculativeRetry) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getSpeculativeRetry(), speculativeRetry)) return;
      modifying(true);
      myDelegate.setSpeculativeRetry(speculativeRetry);
    }

    @Override
    public int getGcGraceSeconds() {
      // Read from the delegate.
      return myDelegate.getGcGraceSeconds();
    }

    @Override
    public void setGcGraceSeconds(int gcGraceSeconds) {
      // Compared with == as an int.
      if (myDelegate.getGcGraceSeconds() == gcGraceSeconds) return;
      modifying(true);
      myDelegate.setGcGraceSeconds(gcGraceSeconds);
    }

    @Override
    public int getMaxIndexInterval() {
      // Read from the delegate.
      return myDelegate.getMaxIndexInterval();
    }

    @Override
    public void setMaxIndexInterval(int maxIndexInterval) {
      // Compared with == as an int.
      if (myDelegate.getMaxIndexInterval() == maxIndexInterval) return;
      modifying(true);
      myDelegate.setMaxIndexInterval(maxIndexInterval);
    }

    @Override
    public int getMemtableFlushPeriodInMs() {
      // Read from the delegate.
      return myDelegate.getMemtableFlushPeriodInMs();
    }

    @Override
    public void setMemtableFlushPeriodInMs(int memtableFlushPeriodInMs) {
      // Compared with == as an int.
      if (myDelegate.getMemtableFlushPeriodInMs() == memtableFlushPeriodInMs) return;
      modifying(true);
      myDelegate.setMemtableFlushPeriodInMs(memtableFlushPeriodInMs);
    }

    @Override
    public int getMinIndexInterval() {
      // Read from the delegate.
      return myDelegate.getMinIndexInterval();
    }

    @Override
    public void setMinIndexInterval(int minIndexInterval) {
      // Compared with == as an int.
      if (myDelegate.getMinIndexInterval() == minIndexInterval) return;
      modifying(true);
      myDelegate.setMinIndexInterval(minIndexInterval);
    }

    @Override
    public double getReadRepairChance() {
      // Read from the delegate.
      return myDelegate.getReadRepairChance();
    }

    @Override
    public void setReadRepairChance(double readRepairChance) {
      // Exact double comparison.
      if (myDelegate.getReadRepairChance() == readRepairChance) return;
      modifying(true);
      myDelegate.setReadRepairChance(readRepairChance);
    }
  }


  /**
   * Wrapper for a table column: position, name flags, data type and static flag live in the
   * delegate; other column attributes go through CassGeneratedModelUtil.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<CassTableColumn>
    implements CassTableColumn {

    @Override
    @NotNull
    public ObjectKind getKind() {
      // Always COLUMN.
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<CassTableColumn, TableColumn> parentFamily,
                        @Nullable CassTableColumn delegate) {
      // Private; reached through the TableColumn::new factory of Table's column family.
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // Only Table creates TableColumn families, so the owner is a Table.
      return (Table)this.getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<CassTableColumn, TableColumn> getParentFamily() {
      // Unchecked cast to the positioning family type.
      return (BasePositioningNamingFamily<CassTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The table is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public CassImplModel getModel() {
      // Walks up through the table to Root.getModel.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no children.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false.
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // BasicArrangedElement cast selects positional ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean _surrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, _surrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      CassGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isComputed() {
      // These pass-through setters call CassGeneratedModelUtil directly, without the change
      // pattern used for delegate properties.
      return CassGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      CassGeneratedModelUtil.setComputed(this, _computed);
    }

    @Override
    public boolean isAutoInc() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _autoInc) {
      CassGeneratedModelUtil.setAutoInc(this, _autoInc);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      // May be null; routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
      CassGeneratedModelUtil.setSequenceIdentity(this, _sequenceIdentity);
    }

    @Override
    public boolean isNotNull() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      CassGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the table, which asks its schema and then the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public CassSchema getSchema() {
      // Reaches the schema through getTable.
      CassTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Columns own no families.
      return null;
    }

    @Override
    public short getPosition() {
      // Read from the delegate.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Only the delegate's value changes; this method does not touch the family itself.
      if (myDelegate.getPosition() == _position) return;
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    @NotNull
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Captures the old name after modifying and before the write, so handleRename receives the
      // previous value.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      final String _oldValue = getName();

      myDelegate.setName(_name);
      CassGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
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
      // Same change pattern.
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
      // Same change pattern.
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      // Read from the delegate; never null by contract.
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // equals is called on the delegate's current type.
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isStaticColumn() {
      // Read from the delegate.
      return myDelegate.isStaticColumn();
    }

    @Override
    public void setStaticColumn(boolean _isStaticColumn) {
      // Same change pattern.
      if (myDelegate.isStaticColumn() == _isStaticColumn) return;
      modifying(true);
      myDelegate.setStaticColumn(_isStaticColumn);
    }

  }

  /**
   * Wrapper for a materialized view: holds key and column families and forwards the table options,
   * WHERE clause and base table name to the delegate.
   */
  static final class MatView extends BaseModel.BaseRegularNamedElement<CassMatView>
    implements CassMatView {

    /**
     * Keys use the same Key wrapper as tables; Key.getParent casts the owner to CassLikeTable to
     * cover both.
     */
    private final BaseModel.BaseNamingFamily<CassKey, Key> myKeys = new BaseModel.BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * Positioning family of view columns, built with MatViewColumn::new.
     */
    @SuppressWarnings("unchecked")
    private final BasePositioningNamingFamily<? extends CassMatViewColumn, MatViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      // Always MAT_VIEW.
      return ObjectKind.MAT_VIEW;
    }

    private MatView(@NotNull BaseFamily<CassMatView, MatView> parentFamily,
                    @Nullable CassMatView delegate) {
      // Private; reached through the MatView::new factory of Schema's view family.
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner is the Schema whose view family created this view.
      return (Schema)this.getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<CassMatView, MatView> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseNamingFamily<CassMatView, MatView>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The schema is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public CassImplModel getModel() {
      // Walks up through the schema.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens keys then columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // Same order as getFamilies.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new fixed-size list on each call.
      return Arrays.asList(myKeys, myColumns);
    }

    public boolean hasChildren() {
      // True as soon as either family is non-empty.
      return !myKeys.isEmpty() ||
             !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Plain BasicElement ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean _surrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, _surrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      // Invalid, debug info and errors go through CassGeneratedModelUtil, without the change
      // pattern.
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      CassGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      CassGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      // Error list routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // Varargs form wrapped by Arrays.asList.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isSystem() {
      // System flag routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _system) {
      CassGeneratedModelUtil.setSystem(this, _system);
    }

    @Override
    public boolean isTemporary() {
      // Temporary flag routed the same way.
      return CassGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _temporary) {
      CassGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the schema, which asks the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no index family: the shared NullFamily is returned, and familyOf(INDEX) gives
      // null.
      return NullFamily.INSTANCE;
    }

  

    @Override
    public @NotNull ModNamingFamily<?extends BasicModForeignKey> getForeignKeys() {
      // No foreign key family either.
      return BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // No check family either.
      return BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassKey> getKeys() {
      // Returns the live key family.
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CassMatViewColumn> getColumns() {
      // Returns the live column family.
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only KEY and COLUMN map to families; every other kind yields null.
      if (kind== ObjectKind.KEY) return myKeys;
      if (kind==ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }


    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
      if (myDelegate.isNameSurrogate()==isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      // Same change pattern.
      if (myDelegate.isNameScripted()==isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      // Same change pattern.
      if (myDelegate.isNameQuoted()==isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(isNameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      // Read from the delegate; may be null.
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares the nullable comments.
      if (eq(myDelegate.getComment(),comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated()==outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Compared with == as an int.
      if (myDelegate.getSourceTextLength()==sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public double getBloomFilterFpChance() {
      // Read from the delegate.
      return myDelegate.getBloomFilterFpChance();
    }

    @Override
    public void setBloomFilterFpChance(double bloomFilterFpChance) {
      // Exact double comparison.
      if (myDelegate.getBloomFilterFpChance()==bloomFilterFpChance) return;
      modifying(true);
      myDelegate.setBloomFilterFpChance(bloomFilterFpChance);
    }

    @Override
    public @Nullable String getCaching() {
      // Read from the delegate.
      return myDelegate.getCaching();
    }

    @Override
    public void setCaching(@Nullable String caching) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCaching(),caching)) return;
      modifying(true);
      myDelegate.setCaching(caching);
    }

    @Override
    public boolean isCdc() {
      // Read from the delegate.
      return myDelegate.isCdc();
    }

    @Override
    public void setCdc(boolean cdc) {
      // Same change pattern.
      if (myDelegate.isCdc()==cdc) return;
      modifying(true);
      myDelegate.setCdc(cdc);
    }

    @Override
    public @Nullable String getCompaction() {
      // Read from the delegate.
      return myDelegate.getCompaction();
    }

    @Override
    public void setCompaction(@Nullable String compaction) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCompaction(),compaction)) return;
      modifying(true);
      myDelegate.setCompaction(compaction);
    }

    @Override
    public @Nullable String getCompression() {
      // Read from the delegate.
      return myDelegate.getCompression();
    }

    @Override
    public void setCompression(@Nullable String compression) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getCompression(),compression)) return;
      modifying(true);
      myDelegate.setCompression(compression);
    }

    @Override
    public double getCrcCheckChance() {
      // Read from the delegate.
      return myDelegate.getCrcCheckChance();
    }

    @Override
    public void setCrcCheckChance(double crcCheckChance) {
      // Exact double comparison.
      if (myDelegate.getCrcCheckChance()==crcCheckChance) return;
      modifying(true);
      myDelegate.setCrcCheckChance(crcCheckChance);
    }

    @Override
    public double getDclocalReadRepairChance() {
      // Read from the delegate.
      return myDelegate.getDclocalReadRepairChance();
    }

    @Override
    public void setDclocalReadRepairChance(double dclocalReadRepairChance) {
      // Exact double comparison.
      if (myDelegate.getDclocalReadRepairChance()==dclocalReadRepairChance) return;
      modifying(true);
      myDelegate.setDclocalReadRepairChance(dclocalReadRepairChance);
    }

    @Override
    public int getDefaultTimeToLive() {
      // Read from the delegate.
      return myDelegate.getDefaultTimeToLive();
    }

    @Override
    public void setDefaultTimeToLive(int defaultTimeToLive) {
      // Compared with == as an int.
      if (myDelegate.getDefaultTimeToLive()==defaultTimeToLive) return;
      modifying(true);
      myDelegate.setDefaultTimeToLive(defaultTimeToLive);
    }

    @Override
    public @Nullable String getSpeculativeRetry() {
      // Read from the delegate.
      return myDelegate.getSpeculativeRetry();
    }

    @Override
    public void setSpeculativeRetry(@Nullable String speculativeRetry) {
      // eq compares the nullable texts.
      if (eq(myDelegate.getSpeculativeRetry(),speculativeRetry)) return;
      modifying(true);
      myDelegate.setSpeculativeRetry(speculativeRetry);
    }

    @Override
    public int getGcGraceSeconds() {
      // Read from the delegate.
      return myDelegate.getGcGraceSeconds();
    }

    @Override
    public void setGcGraceSeconds(int gcGraceSeconds) {
      // Compared with == as an int.
      if (myDelegate.getGcGraceSeconds()==gcGraceSeconds) return;
      modifying(true);
      myDelegate.setGcGraceSeconds(gcGraceSeconds);
    }

    @Override
    public int getMaxIndexInterval() {
      // Read from the delegate.
      return myDelegate.getMaxIndexInterval();
    }

    @Override
    public void setMaxIndexInterval(int maxIndexInterval) {
      // Compared with == as an int.
      if (myDelegate.getMaxIndexInterval()==maxIndexInterval) return;
      modifying(true);
      myDelegate.setMaxIndexInterval(maxIndexInterval);
    }

    @Override
    public int getMemtableFlushPeriodInMs() {
      // Read from the delegate.
      return myDelegate.getMemtableFlushPeriodInMs();
    }

    @Override
    public void setMemtableFlushPeriodInMs(int memtableFlushPeriodInMs) {
      // Compared with == as an int.
      if (myDelegate.getMemtableFlushPeriodInMs()==memtableFlushPeriodInMs) return;
      modifying(true);
      myDelegate.setMemtableFlushPeriodInMs(memtableFlushPeriodInMs);
    }

    @Override
    public int getMinIndexInterval() {
      // Read from the delegate.
      return myDelegate.getMinIndexInterval();
    }

    @Override
    public void setMinIndexInterval(int minIndexInterval) {
      // Compared with == as an int.
      if (myDelegate.getMinIndexInterval()==minIndexInterval) return;
      modifying(true);
      myDelegate.setMinIndexInterval(minIndexInterval);
    }

    @Override
    public double getReadRepairChance() {
      // Read from the delegate.
      return myDelegate.getReadRepairChance();
    }

    @Override
    public void setReadRepairChance(double readRepairChance) {
      // Exact double comparison.
      if (myDelegate.getReadRepairChance()==readRepairChance) return;
      modifying(true);
      myDelegate.setReadRepairChance(readRepairChance);
    }

    @Override
    public @Nullable String getWhereClause() {
      // Read from the delegate; may be null.
      return myDelegate.getWhereClause();
    }

    @Override
    public void setWhereClause(@Nullable String whereClause) {
      // eq compares the nullable clauses.
      if (eq(myDelegate.getWhereClause(),whereClause)) return;
      modifying(true);
      myDelegate.setWhereClause(whereClause);
    }

    @Override
    public @Nullable String getBaseTableName() {
      // Read from the delegate; kept as text.
      return myDelegate.getBaseTableName();
    }

    @Override
    public void setBaseTableName(@Nullable String baseTableName) {
      // Only the name string changes; no reference to a Table wrapper is kept or updated here.
      if (eq(myDelegate.getBaseTableName(),baseTableName)) return;
      modifying(true);
      myDelegate.setBaseTableName(baseTableName);
    }
  }


  /**
   * Wrapper for a view column: position, name flags and data type live in the delegate; there is
   * no static-column flag.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<CassMatViewColumn> implements CassMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<CassMatViewColumn, MatViewColumn> parentFamily, @Nullable CassMatViewColumn delegate) {
      // Private; reached through the MatViewColumn::new factory of MatView's column family.
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public MatView getParent() {
      // Only MatView creates these families, so the owner is a MatView.
      return (MatView)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<CassMatViewColumn, MatViewColumn> getParentFamily() {
      // Unchecked cast to the positioning family type.
      return (BasePositioningNamingFamily<CassMatViewColumn, MatViewColumn>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The view is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      // Walks up through the view.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // View columns have no children.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false.
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // Always COLUMN, the same kind as table columns.
      return ObjectKind.COLUMN;
    }

    @NotNull
    public String calculateDisplayOrder() {
      // BasicArrangedElement cast selects positional ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      // Routed through CassGeneratedModelUtil without the change pattern.
      return CassGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CassGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isNotNull() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      CassGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the view, which asks its schema and then the Root.
      BasicElement e = getParent();
      return e != null ? e.getDatabase() : null;
    }

    @Nullable
    @Override
    public CassSchema getSchema() {
      // Reaches the schema through getMatView.
      CassMatView v = getMatView();
      return v != null ? v.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // View columns own no families.
      return null;
    }

    @Override
    public short getPosition() {
      // Read from the delegate.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Only the delegate's value changes; the family is not touched here.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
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
      // Same change pattern.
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
      // Same change pattern.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      // Read from the delegate.
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // equals is called on the delegate's current type.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

  }


  /**
   * Wrapper for a table index: class name, custom flag, options and columns live in the delegate;
   * column names, reverse names, condition, clustering and function-based flags go through
   * CassGeneratedModelUtil.
   */
  static final class Index extends BaseRegularNamedElement<CassIndex> implements CassIndex {
    private Index(@NotNull BaseFamily<CassIndex, Index> parentFamily, @Nullable CassIndex delegate) {
      // Private; reached through the Index::new factory of Table's index family.
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // Always INDEX.
      return ObjectKind.INDEX;
    }

    // region DAS types

    @Override
    public @NotNull Table getParent() {
      // Only Table creates index families, so the owner is a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CassIndex, Index> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseNamingFamily<CassIndex, Index>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The table is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Passed straight to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Passed straight to the delegate.
      myDelegate.importProperties(_properties);
    }

    // endregion

    // region Navigation

    @Override
    public @NotNull CassImplModel getModel() {
      // Walks up through the table.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Indices have no children.
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      // Always false.
      return false;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind _kind) {
      // Indices own no families.
      return null;
    }

    // endregion

    // region General information

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // BasicColumniation cast, as for keys and triggers.
      return CassGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // BasicIndex cast selects index ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    public @NotNull String identity(boolean _allowSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, _allowSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      CassGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public @NotNull List<String> getColNames() {
      // Column names come from CassGeneratedModelUtil, not from getColumns_2.
      return CassGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> _value) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setColNames((CassIndex)this, _value);
    }

    public void setColNames(String... _value) {
      // Varargs form wrapped by Arrays.asList.
      setColNames(Arrays.asList(_value));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      // The set of reversed column names comes from CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getReverseColNames(this);
    }

    @Override
    public void setReverseColNames(@NotNull Set<String> _value) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setReverseColNames(this, _value);
    }

    @Override
    public @Nullable String getCondition() {
      // BasicIndex cast selects the index overload.
      return CassGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String _value) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setCondition(this, _value);
    }

    @Override
    public boolean isUnique() {
      // Fixed false, and setUnique ignores its argument, so an index never reports unique.
      return false;
    }

    @Override
    public void setUnique(boolean _value) {
    }

    @Override
    public boolean isClustering() {
      // Clustering flag routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean _value) {
      CassGeneratedModelUtil.setClustering(this, _value);
    }

    public boolean isFunctionBased() {
      // Function-based flag routed the same way.
      return CassGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean _value) {
      CassGeneratedModelUtil.setFunctionBased(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the table, which asks its schema and then the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable CassSchema getSchema() {
      // Reaches the schema through getTable on the CassIndex view of this.
      CassTable table = ((CassIndex)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _value) {
      // Same rename order as the other wrappers.
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(_value);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      // Change pattern: skip unchanged, modifying, then write.
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      // Same change pattern.
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      // Same change pattern.
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      // Same change pattern.
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public @NotNull List<IndexColumn> getColumns_2() {
      // The getter is named getColumns_2 while the setters are setColumns; setColumns compares
      // against getColumns_2.
      return myDelegate.getColumns_2();
    }

    @Override
    public void setColumns(@Nullable List<IndexColumn> _value) {
      // Skips only when both lists are empty; any non-empty list calls modifying and is passed on
      // as is.
      if (_value.isEmpty() && myDelegate.getColumns_2().isEmpty()) return;
      modifying(true);
      myDelegate.setColumns(_value);
    }

    @Override
    public void setColumns(IndexColumn... _value) {
      // Varargs form wrapped by Arrays.asList.
      setColumns(Arrays.asList(_value));
    }

    @Override
    public @Nullable String getClassName() {
      // Read from the delegate; may be null.
      return myDelegate.getClassName();
    }

    @Override
    public void setClassName(@Nullable String _value) {
      // eq compares the nullable class names.
      if (CassImplModel.eq(myDelegate.getClassName(), _value)) return;
      modifying(true);
      myDelegate.setClassName(_value);
    }

    @Override
    public boolean isCustom() {
      // Read from the delegate.
      return myDelegate.isCustom();
    }

    @Override
    public void setCustom(boolean _value) {
      // Same change pattern.
      if (myDelegate.isCustom() == _value) return;
      modifying(true);
      myDelegate.setCustom(_value);
    }

    @Override
    public @Nullable String getOptions() {
      // Read from the delegate; may be null.
      return myDelegate.getOptions();
    }

    @Override
    public void setOptions(@Nullable String _value) {
      // eq compares the nullable option texts.
      if (CassImplModel.eq(myDelegate.getOptions(), _value)) return;
      modifying(true);
      myDelegate.setOptions(_value);
    }

    // endregion
  }


    /**
     * Trigger element of a table; wraps a CassTrigger delegate and forwards its properties and naming.
     */
    static final class Trigger extends BaseRegularNamedElement<CassTrigger> implements CassTrigger {
        @Override
        public @NotNull ObjectKind getKind() {
            // Always TRIGGER.
            return ObjectKind.TRIGGER;
        }

        private Trigger(@NotNull BaseFamily<CassTrigger, Trigger> parentFamily,
                        @Nullable CassTrigger delegate) {
            // Private; reached through the Trigger::new factory of Table's trigger family.
            super(parentFamily, delegate);
        }

        /**
         * Only Table creates trigger families, so the owner is cast to Table.
         */
        @Override
        public @NotNull Table getParent() {
            //noinspection ConstantConditions
            return (Table)getParentFamily().owner;
        }

        @Override
        public @NotNull BaseNamingFamily<CassTrigger, Trigger> getParentFamily() {
            // Raw cast to the naming family type.
            return (BaseNamingFamily)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            // The table is also the DAS parent.
            return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Passed straight to the delegate.
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            // Passed straight to the delegate.
            myDelegate.importProperties(_properties);
        }

        @Override
        public @NotNull CassImplModel getModel() {
            // Walks up through the table.
            @SuppressWarnings("ConstantConditions")
            var model = getParent().getModel();
            return model;
        }

        @Override
        public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            // Lookup by kind through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }

        @Override
        public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
            // Triggers have no children.
            return JBIterable.empty();
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
            // No child kinds.
            return Collections.emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No families.
            return Collections.emptyList();
        }

        public boolean hasChildren() {
            // Always false.
            return false;
        }

        @Override
        public @Nullable String getRealName() {
            // Named-element overload.
            return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
            // Delegates to identity(true).
            return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends @NotNull BasicElement> getPredecessors() {
            // BasicColumniation cast, as for keys and indices.
            return CassGeneratedModelUtil.getPredecessors((BasicColumniation)this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
            // Decided by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            // BasicTrigger cast selects trigger ordering.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            // Flag passed through unchanged.
            return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            // Built by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
            // Comment routed through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isDisabled() {
            // Disabled flag routed through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isDisabled(this);
        }

        @Override
        public void setDisabled(boolean disabled) {
            CassGeneratedModelUtil.setDisabled(this, disabled);
        }

        @Override
        public @NotNull List<String> getColNames() {
            // Column names come from CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getColNames(this);
        }

        @Override
        public void setColNames(@NotNull List<String> colNames) {
            // Written through CassGeneratedModelUtil.
            CassGeneratedModelUtil.setColNames(this, colNames);
        }

        public void setColNames(String... colNames) {
            // Varargs form wrapped by Arrays.asList.
            setColNames(Arrays.asList(colNames));
        }

        @Override
        public @NotNull Set<TrigEvent> getEvents() {
            // Fixed empty set; setEvents ignores input, as does setTurn, and getTurn is always
            // null.
            return Collections.emptySet();
        }

        @Override
        public void setEvents(@NotNull Set<TrigEvent> events) {
        }

        @Override
        public @Nullable TrigTurn getTurn() {
            // Always null.
            return null;
        }

        @Override
        public void setTurn(@Nullable TrigTurn turn) {
        }

        @Override
        public @Nullable String getCondition() {
            // BasicTrigger cast selects the trigger overload.
            return CassGeneratedModelUtil.getCondition((BasicTrigger)this);
        }

        @Override
        public void setCondition(@Nullable String condition) {
            // Written through CassGeneratedModelUtil.
            CassGeneratedModelUtil.setCondition(this, condition);
        }

        @Override
        public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // Asks the table, which asks its schema and then the Root.
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }

        @Override
        public @Nullable CassSchema getSchema() {
            // Reaches the schema through getTable.
            CassTable t = getTable();
            return t != null ? t.getSchema() : null;
        }

        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            // Triggers own no families.
            return null;
        }

        @Override
        public @NotNull String getName() {
            // Read from the delegate.
            return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
            // Same rename order as the other wrappers.
            if (myDelegate.getName().equals(name)) return;
            modifying(true);
            String oldName = getName();
            myDelegate.setName(name);
            CassGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Change pattern: skip unchanged, modifying, then write.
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
            // Same change pattern.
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
            // Same change pattern.
            if (myDelegate.isNameQuoted() == nameQuoted) return;
            modifying(true);
            myDelegate.setNameQuoted(nameQuoted);
        }

        @Override
        public boolean isOutdated() {
            // Read from the delegate.
            return myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            // Same change pattern.
            if (myDelegate.isOutdated() == outdated) return;
            modifying(true);
            myDelegate.setOutdated(outdated);
        }

        @Override
        public @Nullable String getClassName() {
            // Read from the delegate; may be null.
            return myDelegate.getClassName();
        }

        @Override
        public void setClassName(@Nullable String className) {
            // The only trigger property besides the name data kept in the delegate; eq compares
            // the nullable names.
            if (CassImplModel.eq(myDelegate.getClassName(), className)) return;
            modifying(true);
            myDelegate.setClassName(className);
        }
    }

  /**
   * Wrapper for a routine argument; it may belong to a Function or an Aggregate, both of which
   * create argument families with Argument::new.
   */
  static final class Argument extends BaseRegularNamedElement<CassArgument> implements CassArgument {
    @NotNull
    @Override
    public ObjectKind getKind() {
      // Always ARGUMENT.
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<CassArgument, Argument> parentFamily, @Nullable CassArgument _delegate) {
      // Private; reached through the Argument::new factories of Function and Aggregate.
      super(parentFamily, _delegate);
    }

    @Override
    public @NotNull CassRoutine getParent() {
      // Cast to CassRoutine, the type common to both owners, Function and Aggregate.
      return (CassRoutine)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<CassArgument, Argument> getParentFamily() {
      // Unchecked cast to the positioning family type.
      return (BasePositioningNamingFamily<CassArgument, Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The routine is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassArgument)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CassArgument)myDelegate).importProperties(_properties);
    }

    /**
     * Walks up through the routine; the cast narrows its model to CassImplModel.
     */
    @Override
    public @NotNull CassImplModel getModel() {
      return ((CassImplModel)getParent().getModel());
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Arguments have no children.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    /**
     * Always false.
     */
    public boolean hasChildren() { return false;}

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // BasicArrangedElement cast selects positional ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // Flag passed through unchanged.
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      // Not-null flag routed through CassGeneratedModelUtil without the change pattern.
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      CassGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      // Default expression routed the same way.
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      // Asks the routine, which asks its schema and then the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Reaches the schema through getRoutine, so both function and aggregate arguments work.
      CassRoutine parent = ((CassArgument)this).getRoutine();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Arguments own no families.
      return null;
    }

    @Override
    public short getPosition() {
      // Read from the delegate.
      return ((CassArgument)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Only the delegate's position changes; the family is not touched here.
      if (((CassArgument)myDelegate).getPosition() == position) return;
      modifying(true);
      ((CassArgument)myDelegate).setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return ((CassArgument)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (((CassArgument)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((CassArgument)myDelegate).setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassArgument)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
      if (((CassArgument)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassArgument)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same change pattern.
      if (((CassArgument)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassArgument)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same change pattern.
      if (((CassArgument)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return ((CassArgument)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (((CassArgument)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassArgument)myDelegate).setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      // Read from the delegate.
      return ((CassArgument)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // equals is called on the delegate's current type.
      if (((CassArgument)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((CassArgument)myDelegate).setDataType(dataType);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      // Read from the delegate.
      return ((CassArgument)myDelegate).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Enum equals compares identity, so an unchanged direction is skipped.
      if (((CassArgument)myDelegate).getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      ((CassArgument)myDelegate).setArgumentDirection(argumentDirection);
    }
  }


  // Model element of a Cassandra function; its own properties are kept in the CassFunction delegate,
  // its arguments in a positioning naming family.
  final static class Function extends BaseRegularNamedElement<CassFunction> implements CassFunction {
    @Override
    public @NotNull ObjectKind getKind() {
        // Functions use the general ROUTINE kind.
        return ObjectKind.ROUTINE;
    }

    /**
     * Single child family, positioned, built with Argument::new.
     */
    private final @NotNull BasePositioningNamingFamily<? extends CassArgument, Argument> myArguments = new BasePositioningNamingFamily<CassArgument, Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    private Function(@NotNull BaseFamily<CassFunction, Function> family, @Nullable CassFunction delegate) {
      // Private; reached through the Function::new factory of Schema's function family.
      super(family, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner is the Schema whose function family created this function.
      return (Schema) getParentFamily().owner;
    }

    /**
     * Unchecked cast to the naming family type.
     */
    @Override
    public @NotNull BaseNamingFamily<CassFunction, Function> getParentFamily() { return (BaseNamingFamily<CassFunction, Function>)super.getParentFamily(); }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The schema is also the DAS parent.
      return this.getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> _consumer) {
      ((CassFunction) myDelegate).exportProperties(_consumer);
    }

    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      ((CassFunction) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull CassImplModel getModel() {
      // Walks up through the schema.
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind _objectKind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement) this, _objectKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Yields the arguments of the single family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // One child kind, ARGUMENT.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A singleton list holding the argument family.
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      // True when at least one argument exists.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // BasicOverloadable cast, as for aggregates.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
    }

    public @NotNull String identity(final boolean _includingSurrogate) {
      // Overload chosen from the static type.
      return CassGeneratedModelUtil.identity(this, _includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(final @Nullable String _comment) {
      CassGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isInvalid() {
      // Invalid, debug info and errors go through CassGeneratedModelUtil without the change
      // pattern.
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean _invalid) {
      CassGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean _obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean _withDebugInfo) {
      CassGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      // Error list routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(final @NotNull List<SourceError> _errors) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // Varargs form wrapped by Arrays.asList.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
        // Fixed FUNCTION, matching the light function; setRoutineKind below ignores its argument.
        return DasRoutine.Kind.FUNCTION;
    }

    /**
     * A no-op, so the kind stays FUNCTION.
     */
    @Override
    public void setRoutineKind(final @NotNull DasRoutine.Kind _routineKind) {
    }

    @Override
    public boolean isDeterministic() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(final boolean _deterministic) {
      CassGeneratedModelUtil.setDeterministic(this, _deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the schema, which asks the Root.
      BasicElement p = getParent();
      return p != null? p.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CassArgument> getArguments() {
      // Returns the live argument family.
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind _objectKind) {
      // Only ARGUMENT maps to a family.
      if (_objectKind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return ((CassFunction) myDelegate).getName();
    }

    @Override
    public void setName(final @NotNull String _name) {
      // Same rename order as the other wrappers.
      if (((CassFunction) myDelegate).getName().equals(_name)) return;
      modifying(true);
      String oldName = getName();
      ((CassFunction) myDelegate).setName(_name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassFunction) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean _surrogate) {
      // Change pattern: skip unchanged, modifying, then write.
      if (((CassFunction) myDelegate).isNameSurrogate() == _surrogate) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameSurrogate(_surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassFunction) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean _scripted) {
      // Same change pattern.
      if (((CassFunction) myDelegate).isNameScripted() == _scripted) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameScripted(_scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassFunction) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean _quoted) {
      // Same change pattern.
      if (((CassFunction) myDelegate).isNameQuoted() == _quoted) return;
      modifying(true);
      ((CassFunction) myDelegate).setNameQuoted(_quoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return ((CassFunction) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(final boolean _outdated) {
      // Same change pattern.
      if (((CassFunction) myDelegate).isOutdated() == _outdated) return;
      modifying(true);
      ((CassFunction) myDelegate).setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return ((CassFunction) myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int _sourceTextLength) {
      // Compared with == as an int.
      if (((CassFunction) myDelegate).getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      ((CassFunction) myDelegate).setSourceTextLength(_sourceTextLength);
    }

    @Override
    public boolean isCalledOnNullInput() {
      // Read from the delegate.
      return ((CassFunction) myDelegate).isCalledOnNullInput();
    }

    @Override
    public void setCalledOnNullInput(final boolean _calledOnNullInput) {
      // Same change pattern.
      if (((CassFunction) myDelegate).isCalledOnNullInput() == _calledOnNullInput) return;
      modifying(true);
      ((CassFunction) myDelegate).setCalledOnNullInput(_calledOnNullInput);
    }

    @Override
    public @Nullable String getLanguage() {
      // Read from the delegate; may be null.
      return ((CassFunction) myDelegate).getLanguage();
    }

    @Override
    public void setLanguage(final @Nullable String _language) {
      // eq compares the nullable languages.
      if (CassImplModel.eq(((CassFunction) myDelegate).getLanguage(), _language)) return;
      modifying(true);
      ((CassFunction) myDelegate).setLanguage(_language);
    }
  }


  /**
   * Wrapper for an aggregate: holds an argument family and forwards the state function, state
   * type, final function and initial condition to the delegate.
   */
  static final class Aggregate extends BaseRegularNamedElement<CassAggregate> implements CassAggregate {
    /**
     * Positioned argument family, built with Argument::new like the function's.
     */
    private final BasePositioningNamingFamily<? extends CassArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      // Aggregates report AGGREGATE, not ROUTINE.
      return ObjectKind.AGGREGATE;
    }

    private Aggregate(@NotNull BaseFamily<CassAggregate, Aggregate> parentFamily, @Nullable CassAggregate delegate) {
      // Private; reached through the Aggregate::new factory of Schema's aggregate family.
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owner is the Schema whose aggregate family created this aggregate.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassAggregate, Aggregate> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseNamingFamily<CassAggregate, Aggregate>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The schema is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassAggregate)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CassAggregate)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      // Walks up through the schema.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Yields the arguments of the single family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // One child kind, ARGUMENT.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A singleton list holding the argument family.
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myArguments);
    }

    public boolean hasChildren() {
      // True when at least one argument exists.
      return !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Delegates to identity(true).
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // BasicOverloadable cast, as for functions.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // Overload chosen from the static type.
      return CassGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      // Invalid, debug info and errors go through CassGeneratedModelUtil without the change
      // pattern.
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      CassGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo)
    {
      CassGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      // Error list routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      // Written through CassGeneratedModelUtil.
      CassGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Varargs form wrapped by Arrays.asList.
      setErrors(Arrays.asList(errors));
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      // Unlike Function, the kind is not fixed here; it comes from CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Written through CassGeneratedModelUtil, without the change pattern.
      CassGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      // Routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      CassGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the schema, which asks the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassArgument> getArguments() {
      // Returns the live argument family.
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind)
    {
      // Only ARGUMENT maps to a family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return ((CassAggregate)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (((CassAggregate)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((CassAggregate)myDelegate).setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassAggregate)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Change pattern: skip unchanged, modifying, then write.
      if (((CassAggregate)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassAggregate)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same change pattern.
      if (((CassAggregate)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassAggregate)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same change pattern.
      if (((CassAggregate)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CassAggregate)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return ((CassAggregate)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (((CassAggregate)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassAggregate)myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return ((CassAggregate)myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Compared with == as an int.
      if (((CassAggregate)myDelegate).getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      ((CassAggregate)myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Nullable
    @Override
    public String getFinalFunc() {
      // Read from the delegate; may be null.
      return ((CassAggregate)myDelegate).getFinalFunc();
    }

    @Override
    public void setFinalFunc(@Nullable String finalFunc) {
      // eq compares the nullable function names.
      if (eq(((CassAggregate)myDelegate).getFinalFunc(), finalFunc)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setFinalFunc(finalFunc);
    }

    @Nullable
    @Override
    public String getStateFunc() {
      // Read from the delegate; may be null.
      return ((CassAggregate)myDelegate).getStateFunc();
    }

    @Override
    public void setStateFunc(@Nullable String stateFunc) {
      // eq compares the nullable function names.
      if (eq(((CassAggregate)myDelegate).getStateFunc(), stateFunc)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setStateFunc(stateFunc);
    }

    @NotNull
    @Override
    public DataType getStateType() {
      // Read from the delegate; never null by contract.
      return ((CassAggregate)myDelegate).getStateType();
    }

    @Override
    public void setStateType(@NotNull DataType stateType) {
      // equals is called on the delegate's current state type.
      if (((CassAggregate)myDelegate).getStateType().equals(stateType)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setStateType(stateType);
    }

    @Nullable
    @Override
    public String getInitCond() {
      // Read from the delegate; may be null.
      return ((CassAggregate)myDelegate).getInitCond();
    }

    @Override
    public void setInitCond(@Nullable String initCond) {
      // eq compares the nullable conditions.
      if (eq(((CassAggregate)myDelegate).getInitCond(), initCond)) return;
      modifying(true);
      ((CassAggregate)myDelegate).setInitCond(initCond);
    }
  }


  static final class DefType extends BaseRegularNamedElement<CassDefType> implements CassDefType {
    /**
     * Positioned attribute family, built with DefTypeAttribute::new.
     */
    private final BasePositioningNamingFamily<? extends CassDefTypeAttribute, DefTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, DefTypeAttribute::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      // Always OBJECT_TYPE.
      return ObjectKind.OBJECT_TYPE;
    }

    private DefType(@NotNull BaseFamily<CassDefType, DefType> family, @Nullable CassDefType def) {
      // Private; reached through the DefType::new factory of Schema's type family.
      super(family, def);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner is the Schema whose type family created this type.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassDefType, DefType> getParentFamily() {
      // Unchecked cast to the naming family type.
      return (BaseNamingFamily<CassDefType, DefType>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The schema is also the DAS parent.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassDefType)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      ((CassDefType)myDelegate).importProperties(properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      // Walks up through the schema.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Lookup by kind through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Yields the attributes of the single family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // One child kind, OBJECT_ATTRIBUTE.
      return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A singleton list holding the attribute family.
      return Collections.singletonList(myAttributes);
    }

    public boolean hasChildren() {
      // True when at least one attribute exists.
      return !myAttributes.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      // Named-element overload.
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Delegates to identity(true).
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Plain BasicElement overload.
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      // Decided by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Plain BasicElement ordering.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean allowSurrogates) {
      // Flag passed through unchanged.
      String identity = CassGeneratedModelUtil.identity((BasicElement)this, allowSurrogates);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      // Built by CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      // Comment routed through CassGeneratedModelUtil.
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Read-only here.
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the schema, which asks the Root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase(): null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassDefTypeAttribute> getAttributes() {
      // Returns the live attribute family.
      return myAttributes;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only OBJECT_ATTRIBUTE maps to a family.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return ((CassDefType)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same rename order as the other wrappers.
      if (((CassDefType)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      ((CassDefType)myDelegate).setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassDefType)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Change pattern: skip unchanged, modifying, then write.
      if (((CassDefType)myDelegate).isNameSurrogate() == surrogate) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassDefType)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      // Same change pattern.
      if (((CassDefType)myDelegate).isNameScripted() == scripted) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassDefType)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      // Same change pattern.
      if (((CassDefType)myDelegate).isNameQuoted() == quoted) return;
      modifying(true);
      ((CassDefType)myDelegate).setNameQuoted(quoted);
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return ((CassDefType)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same change pattern.
      if (((CassDefType)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassDefType)myDelegate).setOutdated(outdated);
    }
  }

    /**
     * Wraps a Cassandra user-defined type attribute and exposes it as a model element.
     */
    static final class DefTypeAttribute extends BaseRegularNamedElement<CassDefTypeAttribute> implements CassDefTypeAttribute {
        @NotNull
        @Override
        public ObjectKind getKind() {
            // Always OBJECT_ATTRIBUTE.
            return ObjectKind.OBJECT_ATTRIBUTE;
        }

        private DefTypeAttribute(@NotNull BaseFamily<CassDefTypeAttribute, DefTypeAttribute> family, @Nullable CassDefTypeAttribute delegate) {
            // Private; reached through the DefTypeAttribute::new factory of DefType's attribute
            // family.
            super(family, delegate);
        }

        @NotNull
        @Override
        public DefType getParent() {
            // Only DefType creates attribute families, so the owner is a DefType.
            return (DefType) getParentFamily().owner;
        }

        @NotNull
        @Override
        public BaseModel.BasePositioningNamingFamily<CassDefTypeAttribute, DefTypeAttribute>getParentFamily() {
            // Unchecked cast to the positioning family type.
            return (BasePositioningNamingFamily<CassDefTypeAttribute, DefTypeAttribute>)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            // The type is also the DAS parent.
            return this.getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Passed straight to the delegate.
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
            // Passed straight to the delegate.
            myDelegate.importProperties(properties);
        }

        @NotNull
        @Override
        public CassImplModel getModel() {
            // Walks up through the type and its schema.
            return this.getParent().getModel();
        }

        @Override
        public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            // Lookup by kind through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getChildren() {
            // Attributes have no children.
            return JBIterable.empty();
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
            // No child kinds.
            return Collections.<ObjectKind>emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No families.
            return Collections.<ModFamily<? extends BasicModElement>>emptyList();
        }

        public boolean hasChildren() {
            // Always false.
            return false;
        }

        @Nullable
        @Override
        public String getRealName() {
            // Named-element overload.
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
            // Delegates to identity(true).
            return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
            // Plain BasicElement overload.
            return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
            // Decided by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
            // BasicArrangedElement cast selects positional ordering.
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
        }

        public @NotNull String identity(boolean protectSurrogate) {
            // Flag passed through unchanged.
            return CassGeneratedModelUtil.identity((BasicElement) this, protectSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            // Built by CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
            // Comment routed through CassGeneratedModelUtil.
            return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isNotNull() {
            // Not-null flag routed through CassGeneratedModelUtil without the change pattern.
            return CassGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
            CassGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Nullable
        @Override
        public String getDefaultExpression() {
            // Default expression routed the same way.
            return CassGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
            CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        @Override
        public boolean isAutoCreated() {
            // Read-only here.
            return CassGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // Asks the type, which asks its schema and then the Root.
            BasicElement parent = getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @Nullable
        @Override
        public CassSchema getSchema() {
            // Reaches the schema through getDefType.
            CassDefType parent = getDefType();
            return parent == null ? null : parent.getSchema();
        }

        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            // Attributes own no families.
            return null;
        }

        @Override
        public short getPosition() {
            // Read from the delegate.
            return this.myDelegate.getPosition();
        }

        @Override
        public void setPosition(short value) {
            // Only the delegate's position changes; the family is not touched here.
            if (this.myDelegate.getPosition() == value) return;
            modifying(true);
            this.myDelegate.setPosition(value);
        }

        @NotNull
        @Override
        public String getName() {
            // Read from the delegate.
            return this.myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String value) {
            // Same rename order as the other wrappers: compare, modifying, old name, write,
            // handleRename.
            if (this.myDelegate.getName().equals(value)) return;
            modifying(true);
            String oldName = getName();
            this.myDelegate.setName(value);
            CassGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return this.myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean value) {
            // Change pattern: skip unchanged, modifying, then write.
            if (this.myDelegate.isNameSurrogate() == value) return;
            modifying(true);
            this.myDelegate.setNameSurrogate(value);
        }

        @Override
        public boolean isNameScripted() {
            return this.myDelegate.isNameScripted();
        }

        @Override
        public void setNameScripted(boolean value) {
            // Same change pattern.
            if (this.myDelegate.isNameScripted() == value) return;
            modifying(true);
            this.myDelegate.setNameScripted(value);
        }

        @Override
        public boolean isNameQuoted() {
            return this.myDelegate.isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean value) {
            // Same change pattern.
            if (this.myDelegate.isNameQuoted() == value) return;
            modifying(true);
            this.myDelegate.setNameQuoted(value);
        }

        @Override
        public boolean isOutdated() {
            // Read from the delegate.
            return this.myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean value) {
            // Same change pattern.
            if (this.myDelegate.isOutdated() == value) return;
            modifying(true);
            this.myDelegate.setOutdated(value);
        }

        @NotNull
        @Override
        public DataType getDataType() {
            // Read from the delegate.
            return this.myDelegate.getDataType();
        }

        @Override
        public void setDataType(@NotNull DataType value) {
            // equals is called on the delegate's current type.
            if (this.myDelegate.getDataType().equals(value)) return;
            modifying(true);
            this.myDelegate.setDataType(value);
        }
    }
}
