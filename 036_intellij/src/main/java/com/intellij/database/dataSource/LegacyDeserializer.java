/*
 * Rebuilds a database model from an XML layout read through an XStream reader, where table,
 * procedure and schema elements sit side by side under one parent. deserialize walks those sibling
 * elements inside one modification of the model root. It places each table or routine in a catalog
 * and schema that getOrCreateSchema finds or creates, then fills in columns, keys, indexes,
 * foreign keys and arguments from child elements. Referenced columns of foreign keys are gathered
 * in a map during the walk and resolved once every table exists. Free-text attributes are
 * Base64-encoded UTF-8, and the nested enums turn numeric and textual type codes into model kinds
 * and directions.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.nio.charset.StandardCharsets;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LegacyDeserializer {
  private static final String TABLE_ELEMENT_NAME = "table";
  private static final String COLUMN_ELEMENT_NAME = "column";
  private static final String PROCEDURE_ELEMENT_NAME = "procedure";
  private static final String PROCEDURE_PROTO_ELEMENT_NAME = "prototype";
  private static final String ARGUMENT_ELEMENT_NAME = "parameter";

  /**
   * Splits comma-separated column lists and trims the spaces around each comma, so "a , b" gives
   * ["a", "b"]; callers use limit 0, which drops trailing empty names.
   */
  private static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  /**
   * The reader must already sit on the first child element: the loop reads the current node before
   * it moves anywhere, and it ends with the reader moved back up to the parent.
   */
  @NotNull
  public static BasicModModel deserialize(@NotNull HierarchicalStreamReader reader, @NotNull ModelFactory modelFactory, @NotNull Dbms dbms) {
    BasicModModel model = modelFactory.createModel(dbms);
    ((BaseModel)model).modify(model.getRoot(), BasicModRoot.class, true, root -> {
      // Decides whether a schema's name comes from the catalog attribute; the flag is passed on to
      // schema lookup and foreign-key reading.
      boolean schemaDbMode = DbImplUtil.isSchemaDbMode(model, dbms);
      Map<BasicModForeignKey, List<String>> refCols = new HashMap<>();
      // Each handler leaves the reader on the element it was given, so moveUp here always returns
      // to the shared parent; names other than table, procedure or schema are skipped.
      do {
        String nodeName = reader.getNodeName();
        if (TABLE_ELEMENT_NAME.equals(nodeName)) deserializeTable(reader, model, schemaDbMode, refCols);
        else if (PROCEDURE_ELEMENT_NAME.equals(nodeName)) deserializeProcedure(reader, model, schemaDbMode);
        else if ("schema".equals(nodeName)) getOrCreateSchema(model, reader.getAttribute("catalog"), reader.getAttribute("name"), schemaDbMode);
        reader.moveUp();
        if (!reader.hasMoreChildren()) break;
        reader.moveDown();
      } while (true);
      // The second pass runs after all tables exist. Foreign keys that have no entry in the map,
      // such as any created without this reader, are left unchanged.
      for (BasicModForeignKey fkey : model.traverser().expand(Conditions.alwaysTrue()).filter(BasicModForeignKey.class)) {
        List<String> refColNames = refCols.get(fkey);
        if (refColNames == null) {
          continue;
        }
        DbImplUtil.resolveKey(fkey, refColNames);
      }
    });
    return model;
  }

  /**
   * Returns null when the family creates something that is not a routine, and callers treat that
   * as no routine.
   */
  @Nullable
  private static BasicModRoutine createRoutine(@NotNull ModFamily<?> targetFamily, String name, DasRoutine.Kind kind, String comment) {
    BasicModRoutine routine = ObjectUtils.tryCast(targetFamily.createNewOne(), BasicModRoutine.class);
    if (routine == null) {
      return null;
    }
    routine.setName(name);
    routine.setComment(comment);
    routine.setRoutineKind(kind);
    return routine;
  }

  /**
   * The name check makes non-parameter elements a no-op, and a routine without an argument family
   * gets no argument. The new argument's position is provisional until the caller renumbers the
   * whole list.
   */
  private static void deserializeArgument(HierarchicalStreamReader xmlReader, @NotNull final BasicModRoutine routine, boolean ret, int idx) {
    if (!ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
      return;
    }
    ModFamily<BasicModArgument> arguments = DbImplUtil.familyOf(routine, ObjectKind.ARGUMENT);
    if (arguments == null) {
      return;
    }
    BasicModArgument arg = arguments.createNewOne();
    arg.setName(DbUtil.intern(xmlReader.getAttribute("name")));
    arg.setDataType(deserializeDataType(xmlReader));
    arg.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    arg.setComment(deserializeAttribute(xmlReader, "remarks"));

    // A missing or unparsable type falls back to IN's id 1, and any id outside 1..5 also maps to
    // IN through findByID's default branch.
    ArgumentDirection direction = JdbcParameterType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), JdbcParameterType.IN.getID())).getArgumentDirection();
    // The return flag overrides whatever type the element declares.
    if (ret) direction = ArgumentDirection.RETURN;
    arg.setArgumentDirection(direction);

    // A missing index becomes -1; the caller numbers the arguments after sorting by it.
    short pos = (short)StringUtil.parseInt(xmlReader.getAttribute("index"), -1);
    arg.setPosition(pos);
  }

  /**
   * Builds a data type from sqlType, size attributes and jdbcType; an absent number becomes -1,
   * and an absent jdbcType becomes Types.OTHER.
   */
  @NotNull
  private static DataType deserializeDataType(HierarchicalStreamReader xmlReader) {
    String sqlType = DbUtil.intern(xmlReader.getAttribute("sqlType"));
    String lengthStr = xmlReader.getAttribute("length");
    final int precision, scale;
    // When "length" is present, "precision" holds the scale: length="10" precision="2" gives
    // precision 10, scale 2. Without length, precision="10" scale="2" gives the same result.
    if (lengthStr != null) {
      precision = StringUtil.parseInt(lengthStr, -1);
      scale = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
    }
    else {
      precision = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
      scale = StringUtil.parseInt(xmlReader.getAttribute("scale"), -1);
    }
    int jdbcType = StringUtil.parseInt(xmlReader.getAttribute("jdbcType"), Types.OTHER);
    // Any scale other than 0, including the -1 used for a missing value, gets DIGIT as the length
    // unit; a scale of exactly 0 gets none.
    return DataTypeFactory.of(null, DbUtil.intern(sqlType), precision, scale, scale != 0 ? LengthUnit.DIGIT : null, null, false, false, jdbcType);
  }

  /**
   * Routines go under the named package when the schema supports packages, and otherwise directly
   * under the schema. The method returns null when neither place has a routine family.
   */
  private static BasicModRoutine deserializeProcedure(HierarchicalStreamReader xmlReader, @NotNull BasicModModel model, boolean schemaDbMode) {
    if (!PROCEDURE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return null;
    BasicModSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), schemaDbMode);
    String pkg = DbUtil.intern(xmlReader.getAttribute("package"), null);
    ModFamily<?> targetFamily = null;
    // The package is created on first mention and reused by later procedures that name it, through
    // createOrGet.
    if (!StringUtil.isEmpty(pkg)) {
      ModNamingFamily<?> pkgFamily = namingFamily(schema, ObjectKind.PACKAGE);
      if (pkgFamily != null) {
        BasicModElement pkgObj = (BasicModElement)pkgFamily.createOrGet(pkg);
        targetFamily = DbImplUtil.familyOf(pkgObj, ObjectKind.ROUTINE);
      }
    }
    if (targetFamily == null) targetFamily = DbImplUtil.familyOf(schema, ObjectKind.ROUTINE);
    if (targetFamily == null) return null;

    String name = DbUtil.intern(xmlReader.getAttribute("name"));
    // A missing type defaults to procedureResultUnknown (0), which gives UNKNOWN and routine kind
    // NONE; 1 gives a procedure and 2 a function.
    DasRoutine.Kind kind = JdbcProcedureType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), DatabaseMetaData.procedureResultUnknown)).getKind();
    String comment = deserializeAttribute(xmlReader, "remarks");

    BasicModRoutine routine = null;
    // Each prototype child creates its own routine with the same name, kind and comment. The
    // method returns the last one, and other children are skipped.
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (PROCEDURE_PROTO_ELEMENT_NAME.equals(nodeName)) {
        routine = createRoutine(targetFamily, name, kind, comment);
        if (routine != null) {
          // With return="true", only the first parameter becomes the RETURN argument; the flag is
          // cleared right after it.
          boolean hasReturn = "true".equals(xmlReader.getAttribute("return"));
          int idx = 0;
          while (xmlReader.hasMoreChildren()) {
            xmlReader.moveDown();
            if (ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
              idx++;
              deserializeArgument(xmlReader, routine, hasReturn, idx);
              if (hasReturn) hasReturn = false;
            }
            xmlReader.moveUp();
          }
          ModFamily<?> arguments = DbImplUtil.familyOf(routine, ObjectKind.ARGUMENT);
          if (arguments != null) {
            // Arguments are sorted by their stored index, then numbered in that order: the return
            // value at 0, the parameters from 1.
            arguments.sort();
            short position = 0;
            for (BasicModArgument argument : JBIterable.from(arguments).filter(BasicModArgument.class)) {
              // Example: a return value and two parameters, after sorting, get positions 0, 1 and
              // 2; without a return value the two parameters get 1 and 2.
              argument.setPosition(argument.getArgumentDirection() == ArgumentDirection.RETURN ? 0 : ++position);
            }
          }
        }
      }
      xmlReader.moveUp();
    }
    // A procedure with no prototype child still yields a routine, created without arguments.
    if (routine == null) {
      routine = createRoutine(targetFamily, name, kind, comment);
    }
    return routine;
  }

  private static ModNamingFamily<?> namingFamily(BasicModElement e, ObjectKind kind) {
    return (ModNamingFamily<?>)DbImplUtil.familyOf(e, kind);
  }

  /**
   * Catalog and schema names are made non-null, so a missing attribute becomes the empty name, and
   * repeated calls with the same names reuse the same objects.
   */
  @NotNull
  private static BasicModSchema getOrCreateSchema(@NotNull BasicModModel model, String cat, String schema, boolean schemaDbMode) {
    ModNamingFamily<?> root;
    BasicModSchema result;
    // A model whose root holds databases nests the schema inside the catalog named by cat.
    if ((root = namingFamily(model.getRoot(), ObjectKind.DATABASE)) != null) {
      BasicModMateDatabase modCat = (BasicModMateDatabase)root.createOrGet(StringUtil.notNullize(DbUtil.intern(cat)));
      result = (BasicModSchema)((BasicModDatabase)modCat).getSchemas().createOrGet(StringUtil.notNullize(DbUtil.intern(schema)));
    }
    else if ((root = namingFamily(model.getRoot(), ObjectKind.SCHEMA)) != null) {
      // A model whose root holds schemas directly uses one name: cat when schemaDbMode is set,
      // otherwise schema.
      result = (BasicModSchema)root.createOrGet(StringUtil.notNullize(DbUtil.intern(schemaDbMode ? cat : schema)));
    }
    else {
      throw new AssertionError("Root has no database or schema family");
    }
    return result;
  }

  /**
   * The oracleModel flag receives the caller's schemaDbMode and has the same meaning here.
   * Children are read one level down and the reader is moved back up after each, so the element
   * ends where it began.
   */
  private static void deserializeTable(HierarchicalStreamReader xmlReader, @NotNull BasicModModel model, boolean oracleModel, Map<BasicModForeignKey, List<String>> refCols) {
    if (!TABLE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    BasicModSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), oracleModel);
    String name = DbUtil.intern(xmlReader.getAttribute("name"));

    // The type attribute must be present, because findByName dereferences it; unknown names become
    // TABLE.
    JdbcTableType tableType = JdbcTableType.findByName(xmlReader.getAttribute("type"));
    ModFamily<?> tables = DbImplUtil.familyOf(schema, tableType.getKind());
    // If the schema has no family for the mapped kind, the object falls back into the table
    // family; if that is missing too, the element is ignored.
    if (tables == null) tables = DbImplUtil.familyOf(schema, ObjectKind.TABLE);
    if (tables == null) return;
    BasicModElement object = tables.createNewOne();

    if (object instanceof BasicModNamedElement) ((BasicModNamedElement)object).setName(name);
    BasicModTableOrView table = ObjectUtils.tryCast(object, BasicModTableOrView.class);
    // Objects that are not tables or views, such as sequences, keep only their name; they get no
    // comment and no children.
    if (table == null) return;
    table.setComment(deserializeAttribute(xmlReader, "remarks"));

    short count = 0;
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (COLUMN_ELEMENT_NAME.equals(nodeName)) {
        BasicModTableOrViewColumn column = deserializeColumn(xmlReader, table);
        // Auto-increment only marks table columns, with an identity of unknown detail; view
        // columns and a missing attribute, which parses as false, leave the column unchanged.
        if (null != column && Boolean.parseBoolean(xmlReader.getAttribute("autoIncrement"))) {
          if (column instanceof BasicModTableColumn) {
            BasicModTableColumn tColumn = (BasicModTableColumn)column;
            tColumn.setSequenceIdentity(SequenceIdentity.UNKNOWN);
          }
        }
      }
      else if ("primary-key".equals(nodeName)) {
        // Primary keys are ordinary keys flagged afterwards; a table without a key family skips
        // the element.
        BasicModKey key = deserializeKey(xmlReader, table);
        if (key != null) {
          key.setPrimary(true);
        }
      }
      else if ("foreign-key".equals(nodeName)) {
        deserializeFk(xmlReader, table, oracleModel, refCols);
      }
      else if ("index".equals(nodeName)) {
        deserializeIndex(xmlReader, table);
      }
      xmlReader.moveUp();
    }
  }

  /**
   * Creates a key named by the element with its column list; returns null when the table has no
   * key family.
   */
  @Nullable
  private static BasicModKey deserializeKey(HierarchicalStreamReader xmlReader, @NotNull BasicModTableOrView table) {
    ModFamily<BasicModKey> keys = DbImplUtil.familyOf(table, ObjectKind.KEY);
    if (keys == null) return null;
    BasicModKey key = keys.createNewOne();
    key.setName(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, key);
    return key;
  }

  /**
   * A missing "unique" attribute reads as false, and a missing "columns" attribute yields one
   * empty column name, because splitting "" returns [""].
   */
  @Nullable
  private static BasicModIndex deserializeIndex(HierarchicalStreamReader xmlReader, @NotNull BasicModTableOrView table) {
    ModFamily<BasicModIndex> indices = DbImplUtil.familyOf(table, ObjectKind.INDEX);
    if (indices == null) return null;
    BasicModIndex index = indices.createNewOne();
    if (index instanceof BasicModNamedElement) ((BasicModNamedElement)index).setName(DbUtil.intern(xmlReader.getAttribute("name")));
    index.setUnique(Boolean.valueOf(xmlReader.getAttribute("unique")));
    index.setColNames(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns")), 0));
    return index;
  }

  private static void deserializeConstraint(HierarchicalStreamReader xmlReader, @NotNull BasicModConstraint constraint) {
    constraint.setColNames(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns")), 0));
  }

  /**
   * Sets local columns, referenced table and schema, rules and deferrability. It records the
   * referenced column names in refCols so that deserialize can resolve them later.
   */
  @Nullable
  private static BasicModForeignKey deserializeFk(HierarchicalStreamReader xmlReader, BasicModTableOrView table, boolean schemaDbMode, Map<BasicModForeignKey, List<String>> refCols) {
    ModFamily<BasicModForeignKey> foreignKeys = DbImplUtil.familyOf(table, ObjectKind.FOREIGN_KEY);
    if (foreignKeys == null) {
      return null;
    }
    BasicModForeignKey fk = foreignKeys.createNewOne();
    fk.setName(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, fk);
    String tTab = DbUtil.intern(xmlReader.getAttribute("ref-table"));
    String tSchema = DbUtil.intern(xmlReader.getAttribute("ref-schema"));
    String tCat = DbUtil.intern(xmlReader.getAttribute("ref-catalog"));
    fk.setRefTableName(StringUtil.nullize(tTab));
    // Referenced schema names follow the same catalog-or-schema choice as getOrCreateSchema. An
    // empty attribute becomes null.
    String refSchema = StringUtil.nullize(schemaDbMode ? tCat : tSchema);
    // The referenced schema is stored only when it differs from the owning table's schema. For
    // example, a key in schema "s" that points into "s" leaves it unset.
    if (!Objects.equals(refSchema, DasUtil.getName(table.getParent()))) {
      fk.setRefSchemaName(refSchema);
    }
    List<String> refColNames = Arrays.asList(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("ref-columns")), 0));
    fk.setRefColNames(refColNames);

    // resolve on second pass, when all tables exist
    refCols.put(fk, refColNames);

    // Rule numbers are ordinals of DasForeignKey.RuleAction. A missing or out-of-range number
    // gives null to asCascadeRule through itemAt.
    int updateRuleOrd = StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("update-rule")), -1);
    fk.setOnUpdate(DbImplUtil.asCascadeRule(itemAt(updateRuleOrd, DasForeignKey.RuleAction.values())));

    int deleteRuleOrd = StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("delete-rule")), -1);
    fk.setOnDelete(DbImplUtil.asCascadeRule(itemAt(deleteRuleOrd, DasForeignKey.RuleAction.values())));

    // Deferrability is also stored as an enum ordinal; a missing or out-of-range value counts as
    // NOT_DEFERRABLE, so the key is neither deferrable nor initially deferred.
    DasForeignKey.Deferrability deferrability = itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("deferrability")), -1), DasForeignKey.Deferrability.values());
    if (deferrability == null) deferrability = DasForeignKey.Deferrability.NOT_DEFERRABLE;
    fk.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    fk.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);

    return fk;
  }

  /**
   * Returns null when the table has no column family; the caller then skips auto-increment
   * handling.
   */
  @Nullable
  private static BasicModTableOrViewColumn deserializeColumn(HierarchicalStreamReader xmlReader, BasicModTableOrView table) {
    ModFamily<BasicModTableOrViewColumn> columns = DbImplUtil.familyOf(table, ObjectKind.COLUMN);
    if (columns == null) {
      return null;
    }
    BasicModTableOrViewColumn column = columns.createNewOne();
    column.setName(DbUtil.intern(xmlReader.getAttribute("name")));
    column.setDataType(deserializeDataType(xmlReader));
    // A column is nullable only when the attribute says "true"; a missing attribute makes the
    // column NOT NULL.
    column.setNotNull(!Boolean.parseBoolean(xmlReader.getAttribute("nullable")));
    column.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    column.setComment(deserializeAttribute(xmlReader, "remarks"));
    return column;
  }

  /**
   * Returns null for a missing attribute. A present value is Base64-decoded, read as UTF-8 and
   * interned; invalid Base64 makes the decoder throw IllegalArgumentException.
   */
  @Nullable
  static String deserializeAttribute(@NotNull HierarchicalStreamReader xmlReader, String name) {
    String value = xmlReader.getAttribute(name);
    if (value != null) {
      return DbUtil.intern(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
    }
    return null;
  }

  /**
   * Bounds-checked array access: negative or too-large ordinals give null instead of an exception,
   * for example itemAt(-1, values) is null.
   */
  @Nullable
  private static <E> E itemAt(int ordinal, E[] values) {
    return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
  }

  /**
   * Parameter directions numbered like JDBC procedure column types: IN 1, INOUT 2, RESULT 3, OUT
   * 4, RETURN 5.
   */
  public enum JdbcParameterType {
    IN, OUT, INOUT, RETURN, RESULT;

    public boolean isReturnOrResult() {
      return this == RETURN || this == RESULT;
    }

    /**
     * Inverse of findByID for all five constants, so findByID(t.getID()) == t.
     */
    public int getID() {
      switch (this) {
        default:
        case IN:
          return 1;
        case OUT:
          return 4;
        case INOUT:
          return 2;
        case RETURN:
          return 5;
        case RESULT:
          return 3;
      }
    }

    /**
     * Ids outside 1..5 fall through the default branch to IN.
     */
    public static JdbcParameterType findByID(int id) {
      switch (id) {
        default:
        case 1:
          return IN;
        case 2:
          return INOUT;
        case 3:
          return RESULT;
        case 4:
          return OUT;
        case 5:
          return RETURN;
      }
    }

    /**
     * Maps function column type ids, which are numbered differently from procedure column ids.
     */
    public static JdbcParameterType findByFuncID(int id) {
      // The same id can mean different things: 3 is RESULT through findByID but OUT here, and 4 is
      // OUT there but RETURN here. Unknown ids again give IN.
      switch (id) {
        default:
        case 1:
          return IN;
        case 2:
          return INOUT;
        case 3:
          return OUT;
        case 4:
          return RETURN;
        case 5:
          return RESULT;
      }
    }

    /**
     * A one-to-one mapping onto the model's argument directions; the default branch only keeps the
     * switch exhaustive for the compiler.
     */
    public @NotNull ArgumentDirection getArgumentDirection() {
      switch (this) {
        default:
        case IN:
          return ArgumentDirection.IN;
        case OUT:
          return ArgumentDirection.OUT;
        case INOUT:
          return ArgumentDirection.INOUT;
        case RETURN:
          return ArgumentDirection.RETURN;
        case RESULT:
          return ArgumentDirection.RESULT;
      }
    }
  }

  /**
   * @see java.sql.DatabaseMetaData#procedureResultUnknown
   */
  public enum JdbcProcedureType {
    /**
     * Ordinal order matches the ids 0, 1 and 2 that getID returns and findByID accepts.
     */
    UNKNOWN, NO_RESULT, HAS_RESULT;

    /**
     * Only NO_RESULT and HAS_RESULT give a definite routine kind; UNKNOWN gives NONE.
     */
    public @NotNull DasRoutine.Kind getKind() {
      return this == NO_RESULT ? DasRoutine.Kind.PROCEDURE : this == HAS_RESULT ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.NONE;
    }

    public int getID() {
      switch (this) {
        default:
        case UNKNOWN:
          return 0;
        case NO_RESULT:
          return 1;
        case HAS_RESULT:
          return 2;
      }
    }

    /**
     * Ids other than 1 or 2, including the default 0 used for a missing attribute, give UNKNOWN.
     */
    public static JdbcProcedureType findByID(int id) {
      switch (id) {
        default:
        case 0:
          return UNKNOWN;
        case 1:
          return NO_RESULT;
        case 2:
          return HAS_RESULT;
      }
    }
  }

  // DatabaseMetaData.getTableTypes
  public enum JdbcTableType {
    /**
     * Each constant carries the lower-case title that findByName compares against, after
     * underscores become spaces.
     */
    TABLE("table"),
    VIEW("view"),
    MATERIALIZED_VIEW("materialized view"),
    SEQUENCE("sequence"),
    SYNONYM("synonym"),
    INDEX("index"),
    TYPE("type"),
    SYSTEM_TABLE("system table"),
    SYSTEM_VIEW("system view"),
    SYSTEM_INDEX("system index"),
    LOCAL_TEMPORARY("local temporary table"),
    GLOBAL_TEMPORARY("global temporary table"),
    ALIAS("table alias");

    final String myTitle;

    JdbcTableType(final String title) {
      myTitle = title;
    }

    public String getTitle() {
      return myTitle;
    }

    /**
     * Resolution order: the exact strings "BASE TABLE" and "ALIAS", then titles compared without
     * regard to case, then TABLE as the fallback.
     */
    public static @NotNull JdbcTableType findByName(String name) {
      // Lets underscore spellings match the spaced titles, so "SYSTEM_TABLE" becomes "SYSTEM
      // TABLE" and matches SYSTEM_TABLE.
      name = name.replace('_', ' ');
      // These checks are case-sensitive and come before the title loop, because neither string
      // equals a title.
      if ("BASE TABLE".equals(name)) {
        return TABLE;
      }
      else if ("ALIAS".equals(name)) {
        return ALIAS;
      }
      for (JdbcTableType type : values()) {
        if (Comparing.equal(type.getTitle(), name, false)) {
          return type;
        }
      }
      // Unrecognised names, such as a vendor-specific type, are treated as ordinary tables.
      return TABLE;
    }

    /**
     * System and temporary variants fold into their base kinds, ALIAS becomes SYNONYM and TYPE
     * becomes OBJECT_TYPE. deserializeTable still falls back to the table family when a schema
     * lacks the family for the returned kind.
     */
    public @NotNull ObjectKind getKind() {
      switch (this) {
        default:
        case TABLE:
          return ObjectKind.TABLE;
        case VIEW:
          return ObjectKind.VIEW;
        case MATERIALIZED_VIEW:
          return ObjectKind.MAT_VIEW;
        case SEQUENCE:
          return ObjectKind.SEQUENCE;
        case SYNONYM:
          return ObjectKind.SYNONYM;
        case INDEX:
          return ObjectKind.INDEX;
        case TYPE:
          return ObjectKind.OBJECT_TYPE;
        case SYSTEM_TABLE:
          return ObjectKind.TABLE;
        case SYSTEM_VIEW:
          return ObjectKind.VIEW;
        case SYSTEM_INDEX:
          return ObjectKind.INDEX;
        case LOCAL_TEMPORARY:
          return ObjectKind.TABLE;
        case GLOBAL_TEMPORARY:
          return ObjectKind.TABLE;
        case ALIAS:
          return ObjectKind.SYNONYM;
      }
    }
  }
}
