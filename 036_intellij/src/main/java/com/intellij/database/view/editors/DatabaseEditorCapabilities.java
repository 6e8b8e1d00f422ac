/*
 * Works out, for one DBMS, which edits a database object editor may offer: renaming and commenting
 * databases and schemas, and the table-level column, key, index and foreign-key properties and
 * lists. createFor builds an empty model through CapsHelper, creates one probe element per object
 * kind under the first schema, asks the DBMS script generator for each element's
 * ScriptingCapabilities, and turns those into immutable caps objects. Each object kind gets two
 * caps, one for a new object and one for an existing object. TableColumnEditorCaps and
 * TableKeyEditorCaps combine a table's list caps with one element's current primary-key or unique
 * state to decide whether that state can be toggled. CapsHelper keeps a cache of created elements,
 * and tableCapsFor changes the shared key element between two probes, so those calls must run in
 * order.
 */
package com.intellij.database.view.editors;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.BlackHoleTextStorage;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMixinForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingCapabilities;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.Couple;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorCapabilities {
  /**
   * Three ordered levels: the DBMS cannot do it at all, it could but it is not offered here, or it
   * can be done now.
   */
  public enum Capability {
    UNSUPPORTED, UNAVAILABLE, AVAILABLE;

    public boolean isAvailable() {
      return this == AVAILABLE;
    }

    public boolean isSupported() {
      return this != UNSUPPORTED;
    }

    /**
     * Picks one of three values by state, so callers can map a capability to labels, icons or
     * flags in one expression.
     */
    public <T> T convert(T unsup, T unavail, T avail) {
      return this == UNSUPPORTED ? unsup : this == UNAVAILABLE ? unavail :  avail;
    }

    /**
     * Unsupported wins over availability: from(false, true) is UNSUPPORTED, from(true, false) is
     * UNAVAILABLE and from(true, true) is AVAILABLE.
     */
    public static @NotNull Capability from(boolean supported, boolean avail) {
      return !supported ? UNSUPPORTED : avail ? AVAILABLE : UNAVAILABLE;
    }

    /**
     * Assumes support, so it never returns UNSUPPORTED.
     */
    public static @NotNull Capability available(boolean avail) {
      return avail ? AVAILABLE : UNAVAILABLE;
    }

    /**
     * Treats support as availability, so it never returns UNAVAILABLE.
     */
    public static @NotNull Capability supported(boolean sup) {
      return sup ? AVAILABLE : UNSUPPORTED;
    }
  }

  /**
   * Shared immutable instances, one per bit mask of reorder, add and remove permissions, plus one
   * marker instance for an unsupported list.
   */
  public static final class ListCapability {
    private static final int REORDERABLE = 1;
    private static final int ADDABLE = 1 << 1;
    private static final int REMOVABLE = 1 << 2;
    /**
     * Value 8, used alone and never combined with the three permission bits.
     */
    private static final int UNSUPPORTED = 1 << 3;

    /**
     * Nine slots: indices 0 to 7 cover every mix of the three permission bits, and index 8 is the
     * unsupported instance.
     */
    private static final ListCapability[] INSTANCES = new ListCapability[2 * 2 * 2 + 1];

    public static ListCapability unsupported() {
      return INSTANCES[UNSUPPORTED];
    }

    public static ListCapability supported(boolean reorder, boolean add, boolean remove) {
      // The flags are distinct bits, so addition acts as a bitwise OR: reorder=false, add=true,
      // remove=true gives 0 + 2 + 4 = 6, the instance whose canAdd and canRemove are true.
      return INSTANCES[(reorder ? REORDERABLE : 0) + (add ? ADDABLE : 0) + (remove ? REMOVABLE : 0)];
    }

    public static ListCapability get(boolean supported, boolean reorder, boolean add, boolean remove) {
      return supported ? supported(reorder, add, remove) : unsupported();
    }

    static {
      // Each slot holds the instance whose flags equal its index. INSTANCES is declared above this
      // block, so the array already exists when the block fills it.
      for (int i = 0; i < INSTANCES.length; i++) INSTANCES[i] = new ListCapability(i);
    }

    public boolean canDoAnything() { return canAdd() || canRemove() || canReorder(); }
    /**
     * Exact comparison with 8. Any mask from 0 to 7, even 0 with no permissions, counts as
     * supported.
     */
    public boolean isSupported() { return myFlags != UNSUPPORTED; }
    /**
     * addedMy says this element already has the property, and addedAny says some element in the
     * list has it. If another element holds it, the property must move, which needs both remove
     * and add. Otherwise the element only gains it (add) or loses it (remove). Example: the
     * table's primary key is on another column, so canSupersede(false, true) needs canReadd.
     */
    public boolean canSupersede(boolean addedMy, boolean addedAny) { return addedAny && !addedMy ? canReadd() : canChange(addedMy); }
    public boolean canReadd() { return canRemove() && canAdd(); }
    /**
     * An element that has the property needs remove to drop it; one without it needs add.
     */
    public boolean canChange(boolean added) { return added ? canRemove() : canAdd(); }
    public boolean canAdd() { return (myFlags & ADDABLE) != 0; }
    public boolean canRemove() { return (myFlags & REMOVABLE) != 0; }
    public boolean canReorder() { return (myFlags & REORDERABLE) != 0; }

    private final int myFlags;

    private ListCapability(int flags) { myFlags = flags; }
  }

  /**
   * A capability together with the values an editor may offer for it, such as the foreign-key rule
   * actions a DBMS accepts.
   */
  public final static class ValuesCapability<T> {
    public static <T> ValuesCapability<T> unsupported(@NotNull Class<T> clazz) {
      // Array.newInstance creates an array whose runtime component type is clazz, so the unchecked
      // cast to T[] matches what values() returns. The array is empty, so unsupported caps offer
      // no values.
      T[] array = (T[])Array.newInstance(clazz, 0);
      return new ValuesCapability<>(Capability.UNSUPPORTED, array);
    }

    /**
     * Never yields UNSUPPORTED. The values may be empty while the capability still reports
     * available.
     */
    public static <T> ValuesCapability<T> supported(boolean avail, @NotNull T ... values) {
      return new ValuesCapability<>(Capability.available(avail), values);
    }

    public boolean isAvailable() { return myCapability.isAvailable(); }
    public boolean isSupported() { return myCapability.isSupported(); }
    /**
     * Returns the stored array itself, so callers share it with this instance.
     */
    public T[] values() { return myValues; }

    private final Capability myCapability;
    private final T[] myValues;

    private ValuesCapability(Capability capability, T[] values) {
      myCapability = capability;
      myValues = values;
    }
  }

  /**
   * Base caps for rename and comment, and the only caps kept for databases and schemas.
   */
  public static class ObjectEditorCaps {
    private final Capability myRename;
    private final Capability myComment;
    public ObjectEditorCaps(@NotNull Capability rename,
                            @NotNull Capability comment) {
      myRename = rename;
      myComment = comment;
    }

    public @NotNull Capability getRename() { return myRename; }
    public @NotNull Capability getComment() { return myComment; }

    /**
     * Only AVAILABLE counts; UNAVAILABLE and UNSUPPORTED both leave the editor with nothing to
     * offer.
     */
    public boolean canDoAnything() { return getRename().isAvailable() || getComment().isAvailable(); }
  }
  /**
   * Adds the column properties: data type, auto-increment (probed through the sequence identity
   * property), default expression and not-null.
   */
  public static class ColumnEditorCaps extends ObjectEditorCaps {
    private final Capability myDataType;
    private final Capability myAutoInc;
    private final Capability myDefault;
    private final Capability myNotNull;
    public ColumnEditorCaps(@NotNull Capability rename,
                            @NotNull Capability comment,
                            @NotNull Capability dataType,
                            @NotNull Capability autoInc,
                            @NotNull Capability aDefault,
                            @NotNull Capability notNull) {
      super(rename, comment);
      myDataType = dataType;
      myAutoInc = autoInc;
      myDefault = aDefault;
      myNotNull = notNull;
    }

    public @NotNull Capability getAutoInc() { return myAutoInc; }
    public @NotNull Capability getDefault() { return myDefault; }
    public @NotNull Capability getNotNull() { return myNotNull; }
    public @NotNull Capability getDataType() { return myDataType; }

    @Override
    public boolean canDoAnything() {
      return super.canDoAnything() || getAutoInc().isAvailable() || getDefault().isAvailable() || getNotNull().isAvailable() || getDataType().isAvailable();
    }
  }

  /**
   * Per-table caps: one ListCapability for each child list, and separate child caps for children
   * that are new and children that already exist in the database.
   */
  public static class TableEditorCaps extends ObjectEditorCaps {
    private final ListCapability myColumns;
    private final ListCapability myIndices;
    private final ListCapability myForeignKeys;
    private final ListCapability myPrimaryKey;
    private final ListCapability myAltKeys;
    private final ListCapability myConstraints;
    private final ColumnEditorCaps myNewColumnCaps;
    private final ColumnEditorCaps myExistingColumnCaps;
    private final KeyEditorCaps myNewKeyCaps;
    private final KeyEditorCaps myExistingKeyCaps;
    private final IndexEditorCaps myNewIndexCaps;
    private final IndexEditorCaps myExistingIndexCaps;
    private final ForeignKeyEditorCaps myNewForeignKeyCaps;
    private final ForeignKeyEditorCaps myExistingForeignKeyCaps;
    public TableEditorCaps(@NotNull Capability rename,
                           @NotNull Capability comment,
                           @NotNull ListCapability columns,
                           @NotNull ListCapability indices,
                           @NotNull ListCapability foreignKeys,
                           @NotNull ListCapability primaryKey,
                           @NotNull ListCapability altKeys,
                           @NotNull ListCapability constraints,
                           @NotNull ColumnEditorCaps newColumnCaps,
                           @NotNull ColumnEditorCaps existingColumnCaps,
                           @NotNull KeyEditorCaps newKeyCaps,
                           @NotNull KeyEditorCaps existingKeyCaps,
                           @NotNull IndexEditorCaps newIndexCaps,
                           @NotNull IndexEditorCaps existingIndexCaps,
                           @NotNull ForeignKeyEditorCaps newForeignKeyCaps,
                           @NotNull ForeignKeyEditorCaps existingForeignKeyCaps) {
      super(rename, comment);
      myPrimaryKey = primaryKey;
      myColumns = columns;
      myIndices = indices;
      myForeignKeys = foreignKeys;
      myAltKeys = altKeys;
      myConstraints = constraints;
      myNewColumnCaps = newColumnCaps;
      myExistingColumnCaps = existingColumnCaps;
      myNewKeyCaps = newKeyCaps;
      myExistingKeyCaps = existingKeyCaps;
      myNewIndexCaps = newIndexCaps;
      myExistingIndexCaps = existingIndexCaps;
      myNewForeignKeyCaps = newForeignKeyCaps;
      myExistingForeignKeyCaps = existingForeignKeyCaps;
    }

    public @NotNull ListCapability getPrimaryKey() { return myPrimaryKey; }
    public @NotNull ListCapability getColumns() { return myColumns; }
    public @NotNull ListCapability getAltKeys() { return myAltKeys; }
    public @NotNull ListCapability getIndices() { return myIndices; }
    public @NotNull ListCapability getForeignKeys() { return myForeignKeys; }
    public @NotNull ListCapability getConstraints() { return myConstraints; }
    /**
     * existing=true selects caps for a child already in the database; false selects caps for a
     * child being added in the editor.
     */
    public @NotNull ColumnEditorCaps getColumnCaps(boolean existing) { return existing ? myExistingColumnCaps : myNewColumnCaps; }
    public @NotNull IndexEditorCaps getIndexCaps(boolean existing) { return existing ? myExistingIndexCaps : myNewIndexCaps; }
    public @NotNull ForeignKeyEditorCaps getForeignKeyCaps(boolean existing) { return existing ? myExistingForeignKeyCaps : myNewForeignKeyCaps; }
    public @NotNull KeyEditorCaps getKeyCaps(boolean existing) { return existing ? myExistingKeyCaps : myNewKeyCaps; }

    @Override
    public boolean canDoAnything() {
      // True as soon as the table's own caps, any listed child list or any listed child caps allow
      // an action.
      return super.canDoAnything() ||
             getPrimaryKey().canDoAnything() ||
             getColumns().canDoAnything() ||
             getIndices().canDoAnything() ||
             getForeignKeys().canDoAnything() ||
             getConstraints().canDoAnything() ||
             getColumnCaps(true).canDoAnything() ||
             getColumnCaps(false).canDoAnything() ||
             getIndexCaps(true).canDoAnything() ||
             getIndexCaps(false).canDoAnything() ||
             getForeignKeyCaps(true).canDoAnything() ||
             getForeignKeyCaps(false).canDoAnything();
    }
  }

  /**
   * Column caps for one column of one table. They copy the plain column caps and add primary-key
   * and unique toggles, computed from the table's list caps and this column's current state.
   */
  public static class TableColumnEditorCaps extends ColumnEditorCaps {
    private final TableEditorCaps myTableCaps;
    private final boolean myTableHasPk;
    private final boolean myIsPk;
    private final boolean myIsUnique;

    public TableColumnEditorCaps(@NotNull TableEditorCaps tableCaps, @NotNull ColumnEditorCaps columnCaps, boolean tableHasPk, boolean isPk, boolean isUnique) {
      super(columnCaps.getRename(), columnCaps.getComment(), columnCaps.getDataType(), columnCaps.getAutoInc(), columnCaps.getDefault(), columnCaps.getNotNull());
      myTableCaps = tableCaps;
      myTableHasPk = tableHasPk;
      myIsPk = isPk;
      myIsUnique = isUnique;
    }

    public @NotNull Capability getPrimaryKey() {
      // Example: the column is not in the primary key but the table has one, so
      // canSupersede(false, true) asks for canReadd, and the key must be both removable and
      // addable.
      return Capability.from(myTableCaps.getPrimaryKey().isSupported(), myTableCaps.getPrimaryKey().canSupersede(myIsPk, myTableHasPk));
    }
    public @NotNull Capability getUnique() {
      // Supported only if the table supports an index list and new indexes can carry the unique
      // flag. Availability then needs remove if the column is already unique and add if it is not.
      // The new-index caps field is read directly, which works because all these classes are
      // nested in one outer class.
      return Capability.from(myTableCaps.getIndices().isSupported() && myTableCaps.myNewIndexCaps.getUnique().isSupported(), myTableCaps.getIndices().canChange(myIsUnique));
    }

    @Override
    public boolean canDoAnything() { return super.canDoAnything() || getPrimaryKey().isAvailable() || getUnique().isAvailable(); }
  }

  /**
   * Index caps: the unique flag plus the caps for the index's column entries.
   */
  public static class IndexEditorCaps extends ObjectEditorCaps {
    private final Capability myUnique;
    private final IndexColumnEditorCaps myColumnEditorCaps;

    public IndexEditorCaps(@NotNull Capability rename,
                           @NotNull Capability comment,
                           @NotNull Capability unique,
                           @NotNull IndexColumnEditorCaps caps) {
      super(rename, comment);
      myUnique = unique;
      myColumnEditorCaps = caps;
    }

    public @NotNull Capability getUnique() {
      return myUnique;
    }
    public @NotNull IndexColumnEditorCaps getColumnEditorCaps() { return myColumnEditorCaps; }

    @Override
    public boolean canDoAnything() { return super.canDoAnything() || getUnique().isAvailable(); }
  }

  /**
   * Key caps: rename and comment plus caps for key columns, which carry no settings of their own.
   */
  public static class KeyEditorCaps extends ObjectEditorCaps {
    private final TableKeyColumnEditorCaps myColumnEditorCaps;

    public KeyEditorCaps(@NotNull Capability rename,
                         @NotNull Capability comment,
                         @NotNull TableKeyColumnEditorCaps caps) {
      super(rename, comment);
      myColumnEditorCaps = caps;
    }

    public @NotNull TableKeyColumnEditorCaps getColumnEditorCaps() { return myColumnEditorCaps; }
  }
  /**
   * Key caps for one key of one table, adding a primary-key toggle computed the same way as
   * TableColumnEditorCaps.getPrimaryKey.
   */
  public static class TableKeyEditorCaps extends KeyEditorCaps {
    private final TableEditorCaps myTableCaps;
    private final boolean myTableHasPk;
    private final boolean myIsPk;

    public TableKeyEditorCaps(@NotNull TableEditorCaps tableCaps, @NotNull KeyEditorCaps caps, boolean tableHasPk, boolean isPk) {
      super(caps.getRename(), caps.getComment(), caps.getColumnEditorCaps());
      myTableCaps = tableCaps;
      myTableHasPk = tableHasPk;
      myIsPk = isPk;
    }

    public @NotNull Capability getPrimaryKey() {
      return Capability.from(myTableCaps.getPrimaryKey().isSupported(), myTableCaps.getPrimaryKey().canSupersede(myIsPk, myTableHasPk));
    }

    @Override
    public boolean canDoAnything() {
      return super.canDoAnything() || getPrimaryKey().isAvailable();
    }
  }
  /**
   * Holds no settings; it keeps a slot in KeyEditorCaps for per-column key options.
   */
  public static class TableKeyColumnEditorCaps {}

  /**
   * Caps for one column entry of an index; sorting is the only setting.
   */
  public static class IndexColumnEditorCaps {
    private final Capability mySorting;
    public IndexColumnEditorCaps(@NotNull Capability sorting) {
      mySorting = sorting;
    }

    public @NotNull Capability getSorting() { return mySorting; }
  }

  /**
   * Foreign-key caps: rename and comment plus the deferrability and ON UPDATE / ON DELETE values
   * an editor may offer.
   */
  public static class ForeignKeyEditorCaps extends ObjectEditorCaps {
    private final ValuesCapability<DasForeignKey.Deferrability> myDeferrability;
    private final ValuesCapability<DasForeignKey.RuleAction> myUpdateRule;
    private final ValuesCapability<DasForeignKey.RuleAction> myDeleteRule;

    public ForeignKeyEditorCaps(@NotNull Capability rename,
                                @NotNull Capability comment,
                                @NotNull ValuesCapability<DasForeignKey.Deferrability> deferrability,
                                @NotNull ValuesCapability<DasForeignKey.RuleAction> updateRule,
                                @NotNull ValuesCapability<DasForeignKey.RuleAction> deleteRule) {
      super(rename, comment);
      myDeferrability = deferrability;
      myUpdateRule = updateRule;
      myDeleteRule = deleteRule;
    }

    public @NotNull ValuesCapability<DasForeignKey.RuleAction> getUpdateRule() { return myUpdateRule; }
    public @NotNull ValuesCapability<DasForeignKey.RuleAction> getDeleteRule() { return myDeleteRule; }
    public @NotNull ValuesCapability<DasForeignKey.Deferrability> getDeferrability() { return myDeferrability; }

    @Override
    public boolean canDoAnything() {
      // A value capability counts only when available. Unsupported ones come from
      // ValuesCapability.unsupported and are never available.
      return super.canDoAnything() || getUpdateRule().isAvailable() || getDeleteRule().isAvailable() || getDeferrability().isAvailable();
    }
  }

  /**
   * Top-level result of createFor. It holds new and existing caps for databases, schemas and
   * tables; column, key, index and foreign-key caps are reached through the table caps.
   */
  public static class DbEditorCaps {
    private final ObjectEditorCaps myNewDatabaseEditorCaps;
    private final ObjectEditorCaps myExistingDatabaseEditorCaps;
    private final ObjectEditorCaps myNewSchemaEditorCaps;
    private final ObjectEditorCaps myExistingSchemaEditorCaps;
    private final TableEditorCaps myNewTableEditorCaps;
    private final TableEditorCaps myExistingTableEditorCaps;

    public DbEditorCaps(@NotNull ObjectEditorCaps newDatabaseEditorCaps,
                        @NotNull ObjectEditorCaps existingDatabaseEditorCaps,
                        @NotNull ObjectEditorCaps newSchemaEditorCaps,
                        @NotNull ObjectEditorCaps existingSchemaEditorCaps,
                        @NotNull TableEditorCaps newTableEditorCaps,
                        @NotNull TableEditorCaps existingTableEditorCaps) {
      myNewDatabaseEditorCaps = newDatabaseEditorCaps;
      myExistingDatabaseEditorCaps = existingDatabaseEditorCaps;
      myNewSchemaEditorCaps = newSchemaEditorCaps;
      myExistingSchemaEditorCaps = existingSchemaEditorCaps;
      myNewTableEditorCaps = newTableEditorCaps;
      myExistingTableEditorCaps = existingTableEditorCaps;
    }

    public @NotNull ObjectEditorCaps getDatabaseEditorCaps(boolean existing) {
      return existing ? myExistingDatabaseEditorCaps : myNewDatabaseEditorCaps;
    }
    public @NotNull ObjectEditorCaps getSchemaEditorCaps(boolean existing) { return existing ? myExistingSchemaEditorCaps : myNewSchemaEditorCaps; }
    public @NotNull TableEditorCaps getTableEditorCaps(boolean existing) { return existing ? myExistingTableEditorCaps : myNewTableEditorCaps; }

    /**
     * Always returns caps for objects that already exist. Kinds other than the seven checked here
     * give null.
     */
    public @Nullable ObjectEditorCaps getModifyCaps(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return getDatabaseEditorCaps(true);
      if (kind == ObjectKind.SCHEMA) return getSchemaEditorCaps(true);
      TableEditorCaps tcaps = getTableEditorCaps(true);
      if (kind == ObjectKind.TABLE) return tcaps;
      if (kind == ObjectKind.COLUMN) return tcaps.getColumnCaps(true);
      if (kind == ObjectKind.INDEX) return tcaps.getIndexCaps(true);
      if (kind == ObjectKind.KEY) return tcaps.getKeyCaps(true);
      if (kind == ObjectKind.FOREIGN_KEY) return tcaps.getForeignKeyCaps(true);
      return null;
    }
  }

  /**
   * Probes the DBMS once and builds the whole caps tree. Each call creates a new CapsHelper, and
   * with it a new model and cache.
   */
  public static @NotNull DbEditorCaps createFor(@NotNull Dbms dbms) {
    CapsHelper helper = new CapsHelper(dbms);

    // Uses the first schema meta object as the anchor: the database meta is its parent, and table
    // caps come from its TABLE child. The assert documents that every meta model used here has a
    // schema.
    BasicMetaObject<?> schema = helper.model.getMetaModel().findMetaObjects(ObjectKind.SCHEMA).first();
    assert schema != null;
    BasicMetaObject<?> database = schema.getParent();
    ScriptingCapabilities dbCaps = helper.caps(database);
    ScriptingCapabilities scCaps = helper.caps(schema);

    Couple<TableEditorCaps> table = tableCapsFor(helper, BasicMetaUtils.findChild(schema, ObjectKind.TABLE));

    // Argument order: new database, existing database, new schema, existing schema. A new object's
    // name is editable when it can be created and its comment when a comment can go with it. An
    // existing object needs rename and alter-comment support.
    return new DbEditorCaps(new ObjectEditorCaps(supported(dbCaps, ScriptingCapabilities::getCreate),
                                                 supported(dbCaps, ScriptingCapabilities::getComment)),
                            new ObjectEditorCaps(supported(dbCaps, ScriptingCapabilities::getRename),
                                                 supported(dbCaps, ScriptingCapabilities::getAlterComment)),
                            new ObjectEditorCaps(supported(scCaps, ScriptingCapabilities::getCreate),
                                                 supported(scCaps, ScriptingCapabilities::getComment)),
                            new ObjectEditorCaps(supported(scCaps, ScriptingCapabilities::getRename),
                                                 supported(scCaps, ScriptingCapabilities::getAlterComment)),
                            table.first, table.second);
  }

  /**
   * Returns the new-table caps first and the existing-table caps second.
   */
  private static Couple<TableEditorCaps> tableCapsFor(@NotNull CapsHelper helper, @Nullable BasicMetaObject<?> table) {
    ScriptingCapabilities caps = helper.caps(table);

    BasicMetaObject<?> idxMeta = BasicMetaUtils.findChild(table, ObjectKind.INDEX);
    BasicMetaObject<?> keyMeta = BasicMetaUtils.findChild(table, ObjectKind.KEY);
    ScriptingCapabilities idxCaps = helper.caps(idxMeta);
    // the same key element is probed once as an alternate key and once as a primary key
    BasicModKey kk = (BasicModKey)helper.get(keyMeta);
    // The key must be non-primary while keyCaps is probed, so that keyCaps describes alternate
    // keys.
    if (kk != null) kk.setPrimary(false);
    ScriptingCapabilities keyCaps = helper.caps(keyMeta);
    if (kk != null) kk.setPrimary(true);
    // The same cached element is now primary, so pkCaps describes primary keys. The element stays
    // primary afterwards.
    ScriptingCapabilities pkCaps = helper.caps(keyMeta);
    ScriptingCapabilities fkCaps = helper.caps(BasicMetaUtils.findChild(table, ObjectKind.FOREIGN_KEY));
    ScriptingCapabilities colCaps = helper.caps(BasicMetaUtils.findChild(table, ObjectKind.COLUMN));

    // A new column's properties are editable when the generator can include them in the column's
    // create statement.
    ColumnEditorCaps newCol = new ColumnEditorCaps(canCreateWith(colCaps, BasicModNamedElement.NAME),
                                                   canCreateWith(colCaps, BasicModNamedElement.COMMENT),
                                                   canCreateWith(colCaps, BasicModTypedElement.DATA_TYPE),
                                                   canCreateWith(colCaps, BasicModTableColumn.SEQUENCE_IDENTITY),
                                                   canCreateWith(colCaps, BasicModTypedElement.DEFAULT_EXPRESSION),
                                                   canCreateWith(colCaps, BasicModTypedElement.NOT_NULL));
    // An existing column's properties are editable only when the generator can alter them in
    // place.
    ColumnEditorCaps col = new ColumnEditorCaps(canAlter(colCaps, BasicModNamedElement.NAME),
                                                canAlter(colCaps, BasicModNamedElement.COMMENT),
                                                canAlter(colCaps, BasicModTypedElement.DATA_TYPE),
                                                canAlter(colCaps, BasicModTableColumn.SEQUENCE_IDENTITY),
                                                canAlter(colCaps, BasicModTypedElement.DEFAULT_EXPRESSION),
                                                canAlter(colCaps, BasicModTypedElement.NOT_NULL));

    KeyEditorCaps newKey = new KeyEditorCaps(canCreateWith(keyCaps, BasicModNamedElement.NAME),
                                             canCreateWith(keyCaps, BasicModNamedElement.COMMENT),
                                             new TableKeyColumnEditorCaps());
    KeyEditorCaps key = new KeyEditorCaps(canAlter(keyCaps, BasicModNamedElement.NAME),
                                          canAlter(keyCaps, BasicModNamedElement.COMMENT),
                                          new TableKeyColumnEditorCaps());
    // Sorting for new index columns depends on whether a reversed-column-names property can be
    // given at creation.
    IndexEditorCaps newIdx = new IndexEditorCaps(canCreateWith(idxCaps, BasicModNamedElement.NAME),
                                                 canCreateWith(idxCaps, BasicModNamedElement.COMMENT),
                                                 canCreateWith(idxCaps, BasicModIndex.UNIQUE),
                                                 new IndexColumnEditorCaps(canCreateWith(idxCaps, BasicModIndex.REVERSE_COL_NAMES)));
    // For an existing index, unique and column sorting can change only by dropping and re-creating
    // the index, so both need create and drop support.
    IndexEditorCaps idx = new IndexEditorCaps(canAlter(idxCaps, BasicModNamedElement.NAME),
                                              canAlter(idxCaps, BasicModNamedElement.COMMENT),
                                              recreatable(idxCaps),
                                              new IndexColumnEditorCaps(recreatable(idxCaps)));

    // For SQLite several probes are bypassed: new foreign keys always get a name, foreign keys can
    // always be added, existing ones keep their rule and deferrability values, and drops on
    // existing tables are always allowed.
    boolean sqlite = helper.dialect.getDbms().isSqlite();
    ValuesCapability<DasForeignKey.Deferrability> deferrability = getDeferrability(fkCaps);
    ValuesCapability<DasForeignKey.RuleAction> updateRule = getRuleAction(fkCaps, BasicModForeignKey.ON_UPDATE);
    ValuesCapability<DasForeignKey.RuleAction> deleteRule = getRuleAction(fkCaps, BasicModForeignKey.ON_DELETE);
    ForeignKeyEditorCaps newFk = new ForeignKeyEditorCaps(sqlite ? Capability.AVAILABLE : canCreateWith(fkCaps, BasicModNamedElement.NAME),
                                                          canCreateWith(fkCaps, BasicModNamedElement.COMMENT),
                                                          deferrability,
                                                          updateRule,
                                                          deleteRule);
    // Existing foreign keys keep the deferrability and rule values only if they can be re-created,
    // or for SQLite. Otherwise each becomes an empty unsupported capability.
    ForeignKeyEditorCaps fk = new ForeignKeyEditorCaps(canAlter(fkCaps, BasicModNamedElement.NAME),
                                                       canAlter(fkCaps, BasicModNamedElement.COMMENT),
                                                       sqlite || isRecreatable(fkCaps) ?
                                                       deferrability : ValuesCapability.unsupported(DasForeignKey.Deferrability.class),
                                                       sqlite || isRecreatable(fkCaps) ?
                                                       updateRule : ValuesCapability.unsupported(DasForeignKey.RuleAction.class),
                                                       sqlite || isRecreatable(fkCaps) ?
                                                       deleteRule : ValuesCapability.unsupported(DasForeignKey.RuleAction.class));

    // For a new table nothing is in the database yet, so columns can always be reordered and every
    // supported list allows removal; adding still needs create support. A list is supported when
    // its probe returned caps. The constraints list is always unsupported, and the new-table caps
    // use the new-child caps in both the new and existing slots.
    return Couple.of(new TableEditorCaps(canCreateWith(caps, BasicModNamedElement.NAME),
                                         canCreateWith(caps, BasicModNamedElement.COMMENT),
                                         ListCapability.get(colCaps != null, true, canCreate(colCaps), true),
                                         ListCapability.get(idxCaps != null, false, canCreate(idxCaps), true),
                                         ListCapability.get(fkCaps != null, false, sqlite || canCreate(fkCaps), true),
                                         ListCapability.get(pkCaps != null, false, canCreate(pkCaps), true),
                                         ListCapability.get(keyCaps != null, false, canCreate(keyCaps), true),
                                         ListCapability.unsupported(),
                                         newCol, newCol, newKey, newKey, newIdx, newIdx, newFk, newFk),
                     new TableEditorCaps(canAlter(caps, BasicModNamedElement.NAME),
                                         canAlter(caps, BasicModNamedElement.COMMENT),
                                         ListCapability.get(colCaps != null, can(colCaps, ScriptingCapabilities::getAlterOrder), canCreate(colCaps), sqlite || canDrop(colCaps)),
                                         ListCapability.get(idxCaps != null, false, canCreate(idxCaps), sqlite || canDrop(idxCaps)),
                                         ListCapability.get(fkCaps != null, false, sqlite || canCreate(fkCaps), sqlite || canDrop(fkCaps)),
                                         ListCapability.get(pkCaps != null, false, canCreate(pkCaps), sqlite || canDrop(pkCaps)),
                                         ListCapability.get(keyCaps != null, false, canCreate(keyCaps), sqlite || canDrop(keyCaps)),
                                         ListCapability.unsupported(),
                                         newCol, col, newKey, key, newIdx, idx, newFk, fk));
  }

  /**
   * Deferrability choices are offered only when both DEFERRABLE and INITIALLY DEFERRED can be
   * given at creation. Then every Deferrability value is allowed; otherwise the result is
   * unsupported, never merely unavailable.
   */
  private static @NotNull ValuesCapability<DasForeignKey.Deferrability> getDeferrability(ScriptingCapabilities fkCaps) {
    if (fkCaps != null) {
      boolean deferrable = can(fkCaps.canCreateWith(BasicModForeignKey.DEFERRABLE));
      boolean initial = can(fkCaps.canCreateWith(BasicModForeignKey.INITIALLY_DEFERRED));
      if (deferrable && initial) return ValuesCapability.supported(true, DasForeignKey.Deferrability.values());
    }
    return ValuesCapability.unsupported(DasForeignKey.Deferrability.class);
  }

  /**
   * Maps each cascade rule the generator accepts for the given ON UPDATE or ON DELETE property to
   * a RuleAction. The result is available even if that list is empty.
   */
  private static @NotNull ValuesCapability<DasForeignKey.RuleAction> getRuleAction(ScriptingCapabilities fkCaps, BasicMetaProperty<CascadeRule> prop) {
    if (fkCaps != null && can(fkCaps.canCreateWith(prop))) {
      List<DasForeignKey.RuleAction> values = ContainerUtil
        .map(fkCaps.supportedValues(prop), cascade -> BasicMixinForeignKey.getAction((CascadeRule)cascade));
      return ValuesCapability.supported(true, values.toArray(new DasForeignKey.RuleAction[0]));
    }
    return ValuesCapability.unsupported(DasForeignKey.RuleAction.class);
  }

  private static boolean canCreate(ScriptingCapabilities caps) {
    return can(caps, ScriptingCapabilities::getCreate);
  }

  /**
   * A null caps object, meaning the kind could not be probed, gives UNSUPPORTED rather than
   * failing.
   */
  private static Capability canCreateWith(ScriptingCapabilities caps, BasicMetaProperty<?> prop) {
    return Capability.supported(caps != null && can(caps.canCreateWith(prop)));
  }

  private static Capability canAlter(ScriptingCapabilities caps, BasicMetaProperty<?> prop) {
    return Capability.supported(caps != null && can(caps.canAlter(prop)));
  }

  private static boolean canDrop(ScriptingCapabilities caps) {
    return can(caps, ScriptingCapabilities::getDrop);
  }

  /**
   * Same null handling as canCreateWith, for the capability that field selects (create, comment,
   * rename and so on).
   */
  private static Capability supported(@Nullable ScriptingCapabilities caps,
                                      @NotNull Function<ScriptingCapabilities, ScriptingCapabilities.VersionedCapability<Boolean>> field) {
    return Capability.supported(can(caps, field));
  }

  private static Capability recreatable(@Nullable ScriptingCapabilities caps) {
    return Capability.supported(isRecreatable(caps));
  }

  /**
   * Re-creation means dropping and creating again, so it needs both flags.
   */
  private static boolean isRecreatable(@Nullable ScriptingCapabilities caps) {
    return caps != null && can(caps.getCreate()) && can(caps.getDrop());
  }

  private static boolean can(@Nullable ScriptingCapabilities caps,
                             @NotNull Function<ScriptingCapabilities, ScriptingCapabilities.VersionedCapability<Boolean>> field) {
    return caps != null && can(field.fun(caps));
  }

  /**
   * Every boolean probe in this file passes through here, each with the same null argument to get.
   */
  private static boolean can(@NotNull ScriptingCapabilities.VersionedCapability<Boolean> cap) {
    return cap.get(null);
  }

  /**
   * Holds the dialect, a fresh model for the DBMS, that DBMS's script generator and the probe
   * elements created so far.
   */
  private static final class CapsHelper {
    public final DatabaseDialectEx dialect;
    public final BasicModModel model;
    /**
     * Keyed by meta object. Null results are stored too, so containsKey tells a kind that cannot
     * be created apart from one not yet tried.
     */
    public final Map<BasicMetaObject<?>, BasicModElement> cache = new HashMap<>();
    public final ScriptGenerator generator;

    private CapsHelper(@NotNull Dbms dbms) {
      dialect = DbImplUtil.getDatabaseDialect(dbms);
      // An empty model for the DBMS supplies the root that every probe element hangs under.
      model = new ModelFactory(BlackHoleTextStorage.INSTANCE).createModel(dbms);
      //noinspection unchecked
      generator = ScriptGenerators.INSTANCE.forDbms(dbms);
    }

    private @Nullable ScriptingCapabilities caps(@Nullable BasicMetaObject<?> meta) {
      BasicModElement element = meta == null ? null : get(meta);
      // A meta object with no element gives null caps, which the callers treat as unsupported.
      return element == null ? null : generator.capabilities(element);
    }

    /**
     * Builds the parent first, recursing up to the model root, then asks the parent's family for
     * this kind and creates a new element in it. Cached elements are returned as they are, so
     * repeated calls and shared ancestors reuse one element.
     */
    private BasicModElement get(@Nullable BasicMetaObject<?> meta) {
      if (meta == null) return null;
      if (meta.kind == ObjectKind.ROOT) return model.getRoot();
      if (cache.containsKey(meta)) return cache.get(meta);
      // Every non-root meta object needs a parent here; requireNonNull throws if it has none.
      BasicModElement parent = get(Objects.requireNonNull(meta.getParent()));
      ModFamily<?> family = ((BasicModMixinElement)parent).familyOf(meta.kind);
      BasicModElement res = family == null ? null : family.createNewOne();
      // A kind whose parent has no family for it is cached as null, so it is not retried.
      cache.put(meta, res);
      return res;
    }
  }
}
