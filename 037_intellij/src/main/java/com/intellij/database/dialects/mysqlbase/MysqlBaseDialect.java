/*
 * Shared SQL dialect for MySQL-family databases, left abstract for concrete dialects to extend. It
 * writes DDL text such as create or drop view and drop procedure, and builds queries that read
 * view, routine and table sources from information_schema or SHOW CREATE. It also maps JDBC data
 * types to MySQL type names. The tryToLoad methods run statements over a DatabaseConnection and
 * turn the first row or column into a string, map or list. Objects are qualified by a "database"
 * found through getDB, which prefers the schema and falls back to the catalog.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MysqlBaseDialect extends AbstractDatabaseDialect implements DatabaseDialect {

  public MysqlBaseDialect() {
    super(new TypeHelper.MySQLTypeHelper());
  }

  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder,
                                  @NotNull final DasTable view,
                                  @NotNull final String definition) {
    // OR REPLACE lets the statement overwrite an existing view of the same name instead of
    // failing.
    builder.keywords("CREATE", "OR", "REPLACE", "VIEW").space();
    builder.qualifiedRef(view).space();
    builder.keyword("AS").space();
    builder.plain(definition);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder,
                                         @NotNull DasTable view,
                                         final boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, cascade);
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull final DasObject element) {
    // The view is matched by both its name and its database name, each passed through escapeStr
    // before being placed inside the quoted literals.
    return Pair.create(
      "SELECT view_definition FROM information_schema.views WHERE table_name = '" + DbImplUtil.escapeStr(element.getName()) + "'" +
      " AND table_schema = '" + DbImplUtil.escapeStr(getDBName(element)) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    return Pair.create(
      "SELECT routine_definition FROM information_schema.routines WHERE routine_name = '" + DbImplUtil.escapeStr(element.getName()) + "'" +
      " AND routine_schema = '" + DbImplUtil.escapeStr(getDBName(element)) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine procedure, @NotNull DatabaseConnection connection)
    throws Exception {
    // The routine kind's enum name becomes the SHOW CREATE keyword, e.g. FUNCTION gives "SHOW
    // CREATE FUNCTION db.name" with a qualified reference.
    String type = procedure.getRoutineKind().name();
    String query = new DdlBuilder().withDialect(this)
      .qualifyReferences(true)
      .keywords("SHOW", "CREATE", type).space()
      .qualifiedRef(procedure).getStatement();
    return SmartStatements.poweredBy(connection).simple().noisy().execute(query, StandardExecutionMode.QUERY, StandardResultsProcessors.throwableResultsTransformer(o -> {
      RemoteResultSet rs = o;
      if (rs.next()) {
        // The result is a script that first drops the routine and then recreates it from column 3
        // of the SHOW CREATE row, joined by sqlConcat.
        DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true).splitStatements(true);
        sqlDropProcedure(builder, procedure).newStatement().plain(rs.getString(3));
        return DialectUtils.sqlConcat(builder.getStatements());
      }
      else {
        // When the server returns no row, this placeholder comment is returned instead of
        // throwing.
        return "-- failed to load definition";
      }
    }, ""));
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(builder, procedure, true);
  }

  @Override
  public @NotNull String getTypeName(@NotNull DataType dataType) {
    // A jdbcType of 0, the value of Types.NULL, skips all mapping and returns the type's own
    // specification unchanged.
    if (dataType.jdbcType == 0) return dataType.getSpecification();
    String typeName = dataType.typeName;
    int jdbcType = dataType.jdbcType;
    int precision = dataType.getPrecision();
    int scale = dataType.getScale();
    // Each special case needs the name, JDBC type, precision and scale all to match exactly, and
    // then returns the bare lowercase name without a size. Any mismatch falls through to the base
    // mapping.
    if ("DOUBLE".equals(typeName) && jdbcType == Types.DOUBLE && precision == 22 && scale == 0) {
      return "double";
    }
    if ("MEDIUMINT".equals(typeName) && jdbcType == Types.INTEGER && precision == 7 && scale == 0) {
      return "mediumint";
    }
    if ("MEDIUMINT UNSIGNED".equals(typeName) && jdbcType == Types.INTEGER && precision == 8 && scale == 0) {
      return "mediumint unsigned";
    }
    if ("MEDIUMBLOB".equals(typeName) && jdbcType == Types.LONGVARBINARY && precision == 16777215 && scale == 0) {
      return "mediumblob";
    }
    if ("TINYBLOB".equals(typeName) && jdbcType == Types.BINARY && precision == 255 && scale == 0) {
      return "tinyblob";
    }
    if ("DATETIME".equals(typeName) && jdbcType == Types.TIMESTAMP && precision == 19 && scale == 0) {
      return "datetime";
    }

    String res = super.getTypeName(dataType);
    String unsigned = "unsigned";
    // If the original name ends with "unsigned" but the base result does not, the suffix is
    // restored. For example, a base result of "int" for "INT UNSIGNED" becomes "int unsigned", and
    // the suffix is never doubled.
    if (StringUtil.endsWithIgnoreCase(typeName, unsigned) && !StringUtil.endsWithIgnoreCase(res, unsigned)) {
      res += " " + unsigned;
    }
    return res;
  }

  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder,
                                             @NotNull DasObject sequence,
                                             final boolean cascade) {
    // Always throws, because this dialect has no sequence drop; the message carries the dialect's
    // display name.
    throw new UnsupportedOperationException(
      DatabaseBundle.message("ddl.error.drop.sequence", getDisplayName())
    );
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element) {
    DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);
    // The builder is set to qualify references, so the table is written with its qualifier, e.g.
    // SHOW CREATE TABLE db.t.
    return Pair.create("SHOW CREATE TABLE " + builder.qualifiedRef(element).getStatement(), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection)
    throws Exception {
    // The database name goes between backticks and the escaped table name is used as a LIKE
    // pattern. The trailing arguments pair result columns with map keys, e.g. TABLE_ROWS is stored
    // as "rows".
    return DbImplUtil.resultRowAsMap(connection,
                          String.format("show table status from `%s` like '%s'", getDBName(element), DbImplUtil.escapeStr(element.getName())),
                          "TABLE_ROWS", "rows", "ENGINE", "engine", "TABLE_COLLATION", "collation", "CREATE_TIME", "created");
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(@NotNull final DasTable table, @NotNull DatabaseConnection connection)
    throws Exception
  {
    Dbms dbms = connection.getDbms();
    Pair<String, DbImplUtil.ConcatenationProps> pair = sqlTableDefinition(table);
    // Column 2 of the SHOW CREATE TABLE row holds the statement text.
    return DbImplUtil.concatStringResults(connection, dbms, pair.first, 2, pair.second);
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DasDataSource system, @NotNull DatabaseConnection connection) throws SQLException {
    final Dbms dbms = connection.getDbms();
    // database() reports the session's current default database. A null or empty answer yields a
    // null search path, meaning there is no default.
    final String search = DbImplUtil.concatStringResults(connection, dbms, "select database()", 1, DbImplUtil.ConcatenationProps.NO_CONCAT);

    return StringUtil.isEmpty(search) ? null : SearchPath.of(ObjectPath.create(search, ObjectKind.SCHEMA));
  }

  @Override
  public String sqlSetSearchPath(@NotNull final SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema-kind current entry can become a "use" statement; any other kind gets null.
    if (current.kind != ObjectKind.SCHEMA) return null;
    return String.format("use %s", getNamingService().nameToScript(current.getDisplayName(),
                                                                   false,
                                                                   getCodeStyle().getQuotesPriority()));
  }

  public boolean supportsEmptyTables() {
    return false;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  private static @NotNull String getDBName(@NotNull DasObject qualifier) {
    return DasUtil.getName(getDB(qualifier));
  }

  private static @Nullable DasObject getDB(@NotNull DasObject qualifier) {
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    // A missing schema, or one with an empty name, falls back to the catalog object, which may
    // itself be null.
    return schema == null || StringUtil.isEmpty(schema.getName()) ? DasUtil.getCatalogObject(qualifier) : schema;
  }

  public @NotNull DdlBuilder
  qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    DasObject db = getDB(qualifier);
    // The identifier is qualified only by the database object and name from getDB; the remaining
    // qualifier slots are left null.
    return builder.qualifiedRef(object, identifier, db, DasUtil.getName(db), null, null, null, null);
  }

  @Override
  public @NotNull String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // Produces a MySQL hexadecimal literal: the bytes as hex digits after a 0x prefix.
    return "0x" + DialectUtils.toHexString(binaryData);
  }

  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // Each row of SHOW DATABASES becomes one string in the returned list.
    return DbImplUtil.executeAndGetResult(connection, "SHOW DATABASES", DbImplUtil.RS_AS_STRING_LIST);
  }

  @Override
  public boolean similarTo(@NotNull DatabaseDialect dialect) {
    // Any MysqlBaseDialect subclass counts as similar, so all MySQL-family dialects match each
    // other.
    return dialect instanceof MysqlBaseDialect;
  }
}
