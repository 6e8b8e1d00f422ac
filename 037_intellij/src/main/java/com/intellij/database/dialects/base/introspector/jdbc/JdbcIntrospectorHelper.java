/*
 * Puts rows read from JDBC database metadata into the editable model. Each method finds the family
 * of its kind under the given parent and does nothing when the model has no such family or the row
 * lacks a name it needs. The methods chain: createSchema returns the schema that createTable and
 * createRoutine take, and their results are the parents for columns, keys, foreign keys, indices
 * and arguments. Grouped rows (keys, foreign keys, indices) have their column rows read before any
 * check can skip them. The static helpers turn JDBC's rule, deferrability and type codes into the
 * model's values.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LegacyDeserializer;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Puts what the driver's metadata tells into the model: each object is created or found by name in its family of
 * the model and marked as renewed (so the introspector's cleanup keeps it), and its properties are set from the row.
 */
public class JdbcIntrospectorHelper {
  private final BasicModModel myModel;
  private final Dbms myDbms;

  public JdbcIntrospectorHelper(@NotNull BasicModModel model, @NotNull Dbms dbms) {
    myModel = model;
    myDbms = dbms;
  }

  public @NotNull BasicModModel getModel() {
    return myModel;
  }

  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  /**
   * A null casing leaves the root's default as it is.
   */
  public void setCasing(@Nullable Casing casing) {
    if (casing != null) myModel.getRoot().setDefaultCasing(casing);
  }

  /** Whether the databases stand as the model's schemas (a model without databases of a DBMS whose catalogs are its databases). */
  public boolean isSchemaDbMode() {
    // Worked out again on every call from the root's families, so it follows the model as it is
    // built.
    return myModel.getRoot().familyOf(ObjectKind.DATABASE) == null && myDbms.isMysql();
  }

  /** The catalog a schema is read in: its database, or, where databases stand as schemas, the schema itself. */
  public @Nullable BasicModNamespace getDatabase(@NotNull BasicModSchema schema) {
    if (isSchemaDbMode()) return schema;
    // A schema whose parent is not a database has no catalog and gets null.
    return schema.getParent() instanceof BasicModDatabase database ? database : null;
  }

  public @NotNull DatabaseMetaDataWrapper.Schema asSchema(@NotNull BasicModSchema schema) {
    // In this mode the model's schema name is passed as the database (catalog), and the schema
    // part is left empty.
    if (isSchemaDbMode()) return new DatabaseMetaDataWrapper.Schema("", schema.getName());
    BasicModNamespace database = getDatabase(schema);
    // The schema's name comes first, then the database's; a schema with no database above it has a
    // null database.
    return new DatabaseMetaDataWrapper.Schema(schema.getName(), database == null ? null : database.getName());
  }

  public @NotNull DatabaseMetaDataWrapper.Table asTable(@NotNull BasicModTableOrView table) {
    BasicElement schema = table.getParent();
    // The table's parent is cast to a schema, so any other parent fails with a ClassCastException.
    return new DatabaseMetaDataWrapper.Table(asSchema((BasicModSchema)schema), table.getName());
  }

  public @Nullable BasicModDatabase createDatabase(@Nullable String name) {
    ModNamingFamily<BasicModNamedElement> databases = JdbcIntrospectorLegacyModelUtils.familyOf(myModel.getRoot(), ObjectKind.DATABASE);
    // Gives null when the root has no database family or no name is given.
    if (databases == null || name == null) return null;
    return (BasicModDatabase)renew(databases.createOrGet(name));
  }

  public @Nullable BasicModSchema createSchema(@NotNull DatabaseMetaDataWrapper.Schema schema) {
    BasicModElement owner = myModel.getRoot();
    if (JdbcIntrospectorLegacyModelUtils.familyOf(owner, ObjectKind.SCHEMA) == null) {
      // Without a schema family at the root, schemas live under a database, found or made from the
      // row's catalog.
      owner = createDatabase(schema.database);
    }
    ModNamingFamily<BasicModNamedElement> schemas = JdbcIntrospectorLegacyModelUtils.familyOf(owner, ObjectKind.SCHEMA);
    if (schemas == null) return null;
    // In schema-as-database mode the row's catalog names the model's schema, and its schema is
    // used only when the catalog is null. Example: catalog shop with a null schema gives schema
    // shop.
    String name = isSchemaDbMode() && schema.database != null ? schema.database : schema.schema;
    return (BasicModSchema)renew(schemas.createOrGet(name));
  }

  public @Nullable BasicModTableOrView createTable(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Table table) {
    // A row with no type is a table; otherwise the JDBC table type name chooses the kind, and with
    // it the family.
    ObjectKind kind = table.type == null ? ObjectKind.TABLE : LegacyDeserializer.JdbcTableType.findByName(table.type).getKind();
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(schema, kind);
    if (family == null) return null;
    BasicModNamedElement element = renew(family.createOrGet(table.name));
    element.setComment(table.comment);
    // An element of another class in that family is still renewed and commented, but null is
    // returned.
    return element instanceof BasicModTableOrView t ? t : null;
  }

  public void createColumns(@Nullable BasicModTableOrView table, @NotNull Iterator<DatabaseMetaDataWrapper.TableColumn> columns) {
    ModFamily<?> family = table == null ? null : table.familyOf(ObjectKind.COLUMN);
    while (columns.hasNext()) {
      DatabaseMetaDataWrapper.TableColumn column = columns.next();
      // Rows are consumed even when the table, the family or the name is missing, so the iterator
      // always runs to its end.
      if (!(family instanceof ModPositioningNamingFamily<?> positioned) || column.name == null) continue;
      BasicModNamedElement element = renew((BasicModNamedElement)positioned.renewAt((short)column.position, column.name));
      element.setComment(column.comment);
      if (element instanceof BasicModTypedElement typed) {
        typed.setDataType(dataType(column));
        // The metadata's nullable flag is negated: a row with nullable false becomes NOT NULL.
        typed.setNotNull(!column.nullable);
        typed.setDefaultExpression(JdbcIntrospectorLegacyModelUtils.fixDefaultValue(myDbms, typed, column.def));
      }
    }
  }

  public void createKeys(@NotNull BasicModTableOrView table,
                         @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keys) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.KEY);
    while (keys.hasNext()) {
      DatabaseMetaDataWrapper.TableKey key = keys.next();
      List<DatabaseMetaDataWrapper.TableKeyColumn> columns = new ArrayList<>();
      // The key's column rows are taken before the family check, so they are consumed even when
      // the key itself is skipped.
      keys.groupIt().forEachRemaining(columns::add);
      if (family == null) continue;
      // Sorted by position in the key, so the column names follow key order. Example: rows (b, 2)
      // and (a, 1) give [a, b].
      columns.sort(Comparator.comparingInt(c -> c.position));
      // A key with no name is called the table's name plus _pk, for example orders_pk, and the
      // name is marked as a surrogate.
      BasicModNamedElement element = renew(family.createOrGet(key.name != null ? key.name : table.getName() + "_pk"));
      element.setNameSurrogate(key.name == null);
      if (element instanceof BasicModKey k) k.setPrimary(key.primary);
      if (element instanceof BasicModConstraint c) c.setColNames(ContainerUtil.map(columns, col -> col.name));
    }
  }

  public void createForeignKeys(@NotNull BasicModTableOrView table,
                                @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn> fks) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.FOREIGN_KEY);
    while (fks.hasNext()) {
      DatabaseMetaDataWrapper.TableFKey fk = fks.next();
      List<DatabaseMetaDataWrapper.TableFKeyColumn> columns = new ArrayList<>();
      fks.groupIt().forEachRemaining(columns::add);
      if (family == null) continue;
      columns.sort(Comparator.comparingInt(c -> c.position));
      // An unnamed foreign key is called table_target_fk, for example orders_customers_fk. Here
      // the surrogate flag comes from the row, not from whether this name was made up.
      String name = fk.name != null ? fk.name : table.getName() + "_" + fk.targetTable.name + "_fk";
      BasicModNamedElement element = renew(family.createOrGet(name));
      element.setNameSurrogate(fk.surrogateName);
      // An element of another class stays renewed but gets none of the key's properties.
      if (!(element instanceof BasicModForeignKey key)) continue;
      key.setColNames(ContainerUtil.map(columns, col -> col.name));
      // The target is stored by its schema and table names; no model element is looked up here.
      key.setRefSchemaName(fk.targetTable.schema.schema);
      key.setRefTableName(fk.targetTable.name);
      // Both column lists come from the same sorted rows, so each source column stays paired with
      // its target by position.
      key.setRefColNames(ContainerUtil.map(columns, col -> col.targetName));
      key.setOnUpdate(rule(fk.updateRule));
      key.setOnDelete(rule(fk.deleteRule));
      // InitiallyDeferred means deferrable and deferred, and InitiallyImmediate means deferrable
      // but not deferred. NotDeferrable, or any other code, means neither.
      key.setDeferrable(fk.deferrability == DatabaseMetaData.importedKeyInitiallyDeferred ||
                        fk.deferrability == DatabaseMetaData.importedKeyInitiallyImmediate);
      key.setInitiallyDeferred(fk.deferrability == DatabaseMetaData.importedKeyInitiallyDeferred);
    }
  }

  public void createIndices(@NotNull BasicModTableOrView table,
                            @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indices) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.INDEX);
    while (indices.hasNext()) {
      DatabaseMetaDataWrapper.TableIndex index = indices.next();
      List<DatabaseMetaDataWrapper.TableIndexColumn> columns = new ArrayList<>();
      indices.groupIt().forEachRemaining(columns::add);
      // Rows of an unnamed index are skipped once their column rows have been consumed.
      if (family == null || index.name == null) continue;
      columns.sort(Comparator.comparingInt(c -> c.position));
      BasicModNamedElement element = renew(family.createOrGet(index.name));
      if (!(element instanceof BasicModIndex i)) continue;
      // The metadata reports non-uniqueness, so it is negated.
      i.setUnique(!index.nonUnique);
      i.setColNames(ContainerUtil.map(columns, col -> col.name));
      // Collects the columns sorted descending, in key order and without duplicates. Example: (a
      // asc, b desc) gives colNames [a, b] and reverse {b}.
      Set<String> reverse = new LinkedHashSet<>();
      for (DatabaseMetaDataWrapper.TableIndexColumn column : columns) {
        if (column.sorting == DasIndex.Sorting.DESC) reverse.add(column.name);
      }
      i.setReverseColNames(reverse);
    }
  }

  public @Nullable BasicModRoutine createRoutine(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Routine routine) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.ROUTINE);
    if (family == null) return null;
    BasicModNamedElement element = renew(family.createOrGet(routine.name));
    element.setComment(routine.comment);
    // An element of another class is still renewed and commented, but null is returned and no kind
    // is set.
    if (!(element instanceof BasicModRoutine r)) return null;
    r.setRoutineKind(routine.kind);
    return r;
  }

  public void createArguments(@Nullable BasicModRoutine routine, @NotNull Iterator<DatabaseMetaDataWrapper.RoutineArgument> arguments) {
    ModFamily<?> family = routine == null ? null : routine.familyOf(ObjectKind.ARGUMENT);
    while (arguments.hasNext()) {
      DatabaseMetaDataWrapper.RoutineArgument argument = arguments.next();
      if (!(family instanceof ModPositioningNamingFamily<?> positioned)) continue;
      // An unnamed argument is still placed at its position, under an empty name marked as a
      // surrogate. A column with no name, by contrast, is skipped.
      BasicModNamedElement element =
        renew((BasicModNamedElement)positioned.renewAt((short)argument.position, argument.name == null ? "" : argument.name));
      element.setNameSurrogate(argument.name == null);
      if (element instanceof BasicModArgument a) {
        a.setDataType(dataType(argument));
        a.setArgumentDirection(argument.direction);
      }
    }
  }

  public void createType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Type type, @NotNull ObjectKind kind) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(schema, kind);
    // Only renews the element; the caller chooses the kind, and nothing else is set.
    if (family != null && type.name != null) renew(family.createOrGet(type.name));
  }

  public void createUserDefinedType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.UserDefinedType type) {
    ModNamingFamily<BasicModNamedElement> family = JdbcIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.OBJECT_TYPE);
    if (family == null || type.name == null) return;
    renew(family.createOrGet(type.name)).setComment(type.comment);
  }

  public void createUserDefinedTypeAttributes(@Nullable BasicModElement type,
                                              @NotNull Iterator<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> attributes) {
    ModFamily<?> family = type == null ? null : type.familyOf(ObjectKind.OBJECT_ATTRIBUTE);
    while (attributes.hasNext()) {
      DatabaseMetaDataWrapper.UserDefinedTypeAttribute attribute = attributes.next();
      if (!(family instanceof ModPositioningNamingFamily<?> positioned) || attribute.name == null) continue;
      BasicModNamedElement element = renew((BasicModNamedElement)positioned.renewAt((short)attribute.position, attribute.name));
      element.setComment(attribute.comment);
      if (element instanceof BasicModTypedElement typed) {
        // Attribute rows carry a length rather than a size. It counts only for sized JDBC types
        // and is -1 otherwise, while the scale is passed for every type, not just exact numbers.
        typed.setDataType(DataTypeFactory.of(null, attribute.typeName == null ? "" : attribute.typeName,
                                             sized(attribute.type) ? attribute.length : -1, attribute.scale, null, null, false, false,
                                             attribute.type));
        typed.setNotNull(!attribute.nullable);
      }
    }
  }

  public @NotNull RoutineMap createRoutineMap() {
    // A new, empty map on each call; the caller fills it with put.
    return new RoutineMap();
  }

  /** The model's routines by name, to find a metadata row's routine, and what kind of routine a row is. */
  public static final class RoutineMap {
    /**
     * Keyed by name alone, so among routines that share a name the last one put wins.
     */
    private final Map<String, BasicModRoutine> myRoutines = new HashMap<>();

    public void put(@NotNull BasicModRoutine routine) {
      myRoutines.put(routine.getName(), routine);
    }

    public @Nullable BasicModRoutine get(@NotNull DatabaseMetaDataWrapper.Routine routine) {
      return myRoutines.get(routine.name);
    }

    /** The kind of the model's routine of that name, none where the model has none. */
    public @Nullable DasRoutine.Kind guessType(@NotNull DatabaseMetaDataWrapper.Routine routine) {
      BasicModRoutine found = get(routine);
      return found == null ? null : found.getRoutineKind();
    }
  }

  private static <E extends BasicModElement> @NotNull E renew(@NotNull E element) {
    // Clears the pending-removal mark so the cleanup after the sync keeps the element, and returns
    // the element for chaining.
    element.resetSyncPending();
    return element;
  }

  private static @NotNull CascadeRule rule(short jdbcRule) {
    return switch (jdbcRule) {
      case DatabaseMetaData.importedKeyCascade -> CascadeRule.cascade;
      case DatabaseMetaData.importedKeySetNull -> CascadeRule.set_null;
      case DatabaseMetaData.importedKeySetDefault -> CascadeRule.set_default;
      case DatabaseMetaData.importedKeyRestrict -> CascadeRule.restrict;
      // Any code not listed above, importedKeyNoAction included, becomes no_action.
      default -> CascadeRule.no_action;
    };
  }

  /** Whether the type's size (and scale) belong to its text: character and binary strings and exact numbers. */
  private static boolean sized(int jdbcType) {
    return switch (jdbcType) {
      case Types.CHAR, Types.VARCHAR, Types.NCHAR, Types.NVARCHAR, Types.BINARY, Types.VARBINARY, Types.NUMERIC, Types.DECIMAL -> true;
      default -> false;
    };
  }

  private static @NotNull DataType dataType(@NotNull JdbcHelper.Type type) {
    // The size counts only for sized types with 0 < size < Integer.MAX_VALUE. Example: VARCHAR
    // with size 255 keeps 255, while a size of 0 or Integer.MAX_VALUE gives -1, meaning no size.
    boolean sized = sized(type.jdbcType) && type.size > 0 && type.size < Integer.MAX_VALUE;
    // The scale is kept only for NUMERIC and DECIMAL that have a size. Example: DECIMAL with size
    // 10 and scale 2 keeps both, while VARCHAR(20) gets scale 0.
    boolean scaled = sized && (type.jdbcType == Types.NUMERIC || type.jdbcType == Types.DECIMAL);
    return DataTypeFactory.of(null, type.typeName == null ? "" : type.typeName, sized ? type.size : -1, scaled ? type.scale : 0,
                              null, null, false, false, type.jdbcType);
  }
}
