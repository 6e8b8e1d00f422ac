/*
 * Supplies PostgreSQL-family dialect behaviour: it renders type names and binary literals, writes
 * DDL text (drop routine, create view, routine prototypes) into a DdlBuilder, and loads metadata
 * by running catalog queries over a DatabaseConnection. The loaders build SQL text, run it through
 * DbImplUtil or SmartStatements, and turn the rows into a map, a string list, a SearchPath or
 * definition text. Methods returning a constant true report to the shared dialect code which of
 * these features this dialect offers. Apart from one static constant the class keeps no state, so
 * each call depends only on its arguments and the connection passed in.
 */
package com.intellij.database.dialects.postgresbase;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.PgDialectHelper;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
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
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract, so a concrete dialect must extend it and supply the TypeHelper through the
 * constructor.
 */
public abstract class PgDialectBase extends AbstractDatabaseDialect {
  /**
   * Maximum length of the fractional part of time values in Postgres (6 digits).
   */
  private static final int FRACTIONAL_SECONDS_PRECISION_MAX = 6;

  protected PgDialectBase(@NotNull TypeHelper typeHelper) {
    super(typeHelper);
  }

  @Override
  public String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // The Java text "\\\\x" yields two backslashes in the SQL, which the E'' escape string reduces
    // to one, giving the bytea hex form; two input bytes produce E'\\x' followed by four hex
    // digits.
    return "E\'" + "\\\\x" + DialectUtils.toHexString(binaryData) + "\'";
  }

  @Override
  @NotNull
  public String getTypeName(@NotNull DataType dataType) {
    // Types.NULL marks a type with no JDBC mapping, so its stored specification is returned
    // unchanged.
    if (dataType.jdbcType == Types.NULL) return dataType.getSpecification();
    String typeName = dataType.typeName;
    int jdbcType = dataType.jdbcType;
    // bool and oid keep their native names instead of the generic JDBC name for BIT or BIGINT.
    if (jdbcType == Types.BIT && "bool".equals(typeName)) return "bool";
    if (jdbcType == Types.BIGINT && "oid".equals(typeName)) return "oid";
    // The scale holds the fractional seconds precision; the maximum of 6 is omitted, while scale 3
    // gives the JDBC type name followed by "(3)".
    if (jdbcType == Types.TIMESTAMP || jdbcType == Types.TIME) {
      int fractionalSecondsPrecision = dataType.getScale();
      return JdbcUtil.getJdbcTypeName(dataType, false) +
             (fractionalSecondsPrecision == FRACTIONAL_SECONDS_PRECISION_MAX ? "" : "(" + fractionalSecondsPrecision + ")");
    }

    if (jdbcType == Types.NUMERIC) {
      // A length equal to this value renders as plain numeric; otherwise precision 10 with scale 2
      // gives "numeric(10, 2)", and scale 0 gives "numeric(10)".
      long maxSize = 131089;
      return "numeric" + (dataType.getLength() == maxSize ? "" : "(" + dataType.getPrecision() + (dataType.getScale() == 0 ? "" : ", " + dataType.getScale()) + ")");
    }

    return super.getTypeName(dataType);
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    // The name of the routine kind's enum constant is written as the object keyword after DROP.
    String type = procedure.getRoutineKind().name();
    builder.keyword("DROP").space().keyword(type);
    builder.space();

    DdlBuilder args = builder.qualifiedRef(procedure).symbol("(");

    boolean notFirstArg = false;
    // Only IN and INOUT parameters are listed, so for (a IN int, b OUT text, c INOUT int) the
    // argument list is the types of a and c.
    for (DasArgument arg : DasUtil.getParameters(procedure)) {
      final ArgumentDirection direction = arg.getArgumentDirection();
      if (direction == ArgumentDirection.IN || direction == ArgumentDirection.INOUT) {
        // A comma and space go before every listed type except the first.
        if (notFirstArg) args.symbol(",").space(); else notFirstArg = true;
        args.type(arg);
      }
    }

    args.symbol(")");
    return builder;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition) {
    // OR REPLACE lets the statement overwrite an existing view; the definition text is appended
    // exactly as given.
    builder.keywords("CREATE", "OR", "REPLACE", "VIEW").space()
           .qualifiedRef(view).space()
           .keyword("AS").space().plain(definition);
    return builder;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, cascade);
  }

  @Override
  @NotNull
  public String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    return PgDialectHelper.getTableDefinition(table, connection);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  @NotNull
  public Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    Dbms dbms = connection.getDbms();
    // Reads the planner's row estimate (reltuples cast to INT) under the key "rows" for a table
    // ('r') or view ('v'); schema and name go through escapeSql and are matched with LIKE using
    // '#' as the escape character.
    return DbImplUtil.resultRowAsMap(connection, String.format("SELECT CAST(reltuples as INT) as rows FROM pg_catalog.pg_class C\n" +
                                                                             "  LEFT JOIN pg_catalog.pg_namespace N ON (N.oid = C.relnamespace)\n" +
                                                                             "WHERE (relkind = 'r' OR relkind = 'v') AND nspname LIKE '%s' ESCAPE '#' AND relname LIKE '%s' ESCAPE '#'",
                                                                           DbImplUtil.escapeSql(DasUtil.getSchema(element), true, dbms),
                                                                           DbImplUtil.escapeSql(element.getName(), true, dbms)));
  }

  @Override
  public boolean supportsSearchPath() {
    return true;
  }


  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DasDataSource system, @NotNull DatabaseConnection connection) throws SQLException {
    // Both values come from one row; current_schemas(false) leaves out schemas that are searched
    // implicitly.
    Map<String, Object> map = DbImplUtil.resultRowAsMap(connection,
                                                        "select current_database() as a, current_schemas(false) as b");
    final String db = String.valueOf(map.get("a"));
    // tryCast gives null when column b is not an Object array, which the next line treats as no
    // search path.
    final Object[] schemas = ObjectUtils.tryCast(map.get("b"), Object[].class);
    // Returns null rather than an empty path when the database name is empty or no schemas are
    // reported.
    if (StringUtil.isEmpty(db) || schemas == null || schemas.length == 0) return null;
    final ObjectPath dbPath = ObjectPath.create(db, ObjectKind.DATABASE);
    // Non-String elements are dropped; each schema becomes a child of the database path, so
    // database app with schemas [public] yields one path app.public, keeping the server's order.
    return SearchPath.of(JBIterable.of(schemas).filter(String.class).transform(s -> dbPath.append(s, ObjectKind.SCHEMA)).toList());
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    // Only a path whose current element is a schema can be set; any other kind yields null.
    if (path.getCurrent().kind != ObjectKind.SCHEMA) return null;
    DdlBuilder builder = new DdlBuilder().plain("set search_path = ").quoteIdentifiers(true);
    boolean first = true;
    // Each element contributes only its own name, written as a quoted identifier and separated by
    // ", ".
    for (ObjectPath e : path.elements) {
      if (!first) builder.plain(", ");
      first = false;
      builder.identifier(e.getName());
    }
    return builder.getStatement();
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Schema and name are embedded as string literals, so both pass through escapeLiteral first.
    return Pair.create("select view_definition from information_schema.views where " +
                       "table_schema = '" + escapeLiteral(DasUtil.getSchema(element)) + "' and " +
                       "table_name = '" + escapeLiteral(element.getName()) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Reads the stored routine body from information_schema; overloads with the same name all
    // match this filter.
    return Pair.create("select routine_definition from information_schema.routines where " +
                       "routine_schema = '" + escapeLiteral(DasUtil.getSchema(element)) + "' and " +
                       "routine_name = '" + escapeLiteral(element.getName()) + "'", DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  /**
   * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
   */
  private static String escapeLiteral(@Nullable String value) {
    // A null value becomes the text null, and O'Brien becomes O''Brien.
    return String.valueOf(value).replace("'", "''");
  }

  @Override
  @NotNull
  public String tryToLoadProcedureDefinition(@NotNull final DasRoutine proc, final @NotNull DatabaseConnection connection) throws Exception {
    Dbms dbms = connection.getDbms();
    final Version curVersion = connection.getVersion();
    // References are qualified, so the generated CREATE statements name the routine with its
    // schema.
    final DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);

    // From 8.4 on, the server's pg_get_functiondef text is returned as lines; any exception is
    // logged at info level and the code falls back to rebuilding the definition from pg_proc
    // columns.
    if (curVersion.isOrGreater(8, 4)) {
      try {
        String pgDef = "SELECT pg_get_functiondef(p.oid) FROM pg_proc p JOIN pg_namespace n ON n.oid=pronamespace WHERE proname = "
                       + PgDialectHelper.str(proc.getName())
                       + " AND nspname = "
                       + PgDialectHelper.str(DasUtil.getSchema(proc));
        return DbImplUtil.concatStringResults(connection, dbms, pgDef, 0, DbImplUtil.ConcatenationProps.LINES);
      }
      catch (Exception ignore) {
        Logger.getInstance(getClass()).info(ignore);
      }
    }

    // True when the server version is 8.0 or lower: 7.4 gives true, 8.1 gives false.
    final boolean isPre81 = Version.of(8, 0).isOrGreater(curVersion);
    // Upper bound passed to the argument select and join helpers: 3 arguments give 15, 12
    // arguments give 17.
    final int limit = Math.max(10, Iterables.size(proc.getArguments())) + 5;
    // Servers before 8.1 select a null dummy column in place of argument modes and defaults.
    final String sql =
      "SELECT proname, proisagg, prosecdef, proisstrict, proretset, provolatile, pronargs, prosrc, probin,\n" +
      "       lanname, \n" +
      PgDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ",\n" +
      PgDialectHelper.select(limit, isPre81) + "\n" +
      "       " + (isPre81 ? "null dummy" : "proargmodes, pg_catalog.pg_get_expr(proargdefaults, 0) as proargdefaults") + "\n" +
      "  FROM pg_proc\n" +
      "  JOIN pg_namespace nsp ON nsp.oid=pronamespace\n" +
      "  JOIN pg_language l ON l.oid=prolang\n" +
      PgDialectHelper.joinType("tr", "prorettype", isPre81) + "\n" +
      PgDialectHelper.join(limit, isPre81) +
      "  WHERE proname = " + PgDialectHelper.str(proc.getName()) +
      " AND nsp.nspname = " + PgDialectHelper.str(DasUtil.getSchema(proc)) + "\n";

    // Every matching pg_proc row, such as each overload of the name, appends one complete CREATE
    // OR REPLACE FUNCTION statement.
    SmartStatements.poweredBy(connection).simple().noisy().execute(sql, StandardExecutionMode.QUERY, StandardResultsProcessors.results((RemoteResultSet rs)-> {
      while (rs.next()) {
        builder
          .keywords("CREATE", "OR", "REPLACE", "FUNCTION").space().qualifiedRef(proc).symbol("(");

        // The signature builder reads argument and return information from the result set's
        // current row.
        PgDialectHelper.SignatureBuilder signatureBuilder = new PgDialectHelper.SignatureBuilder(isPre81, rs);
        signatureBuilder.buildArguments(builder);

        builder.symbol(")").newLine().space(2).keyword("RETURNS").space();

        signatureBuilder.buildReturn(builder);

        final String language = rs.getString("lanname");
        // A null source is treated as empty text and surrounding whitespace is trimmed.
        final String src = ObjectUtils.notNull(rs.getString("prosrc"), "").trim();
        // For C functions PostgreSQL keeps the object file in probin and the link symbol in
        // prosrc, written as two quoted strings after AS.
        if ("c".equals(language)) {
          builder.newLine()
            .keyword("AS").newLine()
            .symbol("'").plain(rs.getString("probin")).symbol("'").symbol(",").space().symbol("'").plain(src).symbol("'").newLine()
            .keyword("LANGUAGE").space().plain(language).space();
        }
        else {
          // Other languages have their body wrapped in $BODY$ dollar quotes, so quotes inside the
          // source need no escaping.
          builder.newLine()
            .keyword("AS").newLine()
            .plain("$BODY$").newLine()
            .plain(src).newLine()
            .plain("$BODY$").newLine()
            .keyword("LANGUAGE").space().plain(language).space();
        }


        // 'v' maps to VOLATILE, 'i' to IMMUTABLE, and any other value, including null, to STABLE.
        final String provolatile = rs.getString("provolatile");
        if ("v".equals(provolatile)) builder.keyword("VOLATILE");
        else if ("i".equals(provolatile)) builder.keyword("IMMUTABLE");
        else builder.keyword("STABLE");

        if (rs.getBoolean("proisstrict")) builder.space().keyword("STRICT");

        if (rs.getBoolean("prosecdef")) builder.space().keyword("SECURITY DEFINER");

        // Ends the current statement so that several rows produce separate statements.
        builder.newStatement();
      }
    }));

    // When no row matches, nothing is appended and the builder's statement text is returned as is.
    return builder.getStatement();
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }

  @Override
  @NotNull
  public DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode, boolean withReturn) {
    final Iterable<? extends DasArgument> parameters = DasUtil.getParameters(routine);

    boolean returnsTypeExplicit = false;
    String returnsTypeSpec = null;

    // An explicit return argument takes precedence over any type derived from OUT parameters.
    final DasArgument returnArg = routine.getReturnArgument();
    if (returnArg != null) {
      returnsTypeExplicit = true;
      returnsTypeSpec = returnArg.getDataType().getSpecification();
    }

    // The count of output parameters decides below whether the return type is a single type or
    // record.
    int outs = 0;
    for (DasArgument parameter : parameters) {
      if (parameter.getArgumentDirection().isOut()) outs++;
    }

    builder.symbol("(");
    boolean first = true;

    for (DasArgument parameter : parameters) {
      if (first) first = false; else builder.symbol(",").space();
      final ArgumentDirection argumentDirection = parameter.getArgumentDirection();
      // In short mode plain IN parameters show only their type, so (x IN int, y OUT text) renders
      // as the type of x, then y out with its type.
      if (longMode || !argumentDirection.isIn()) {
        if (StringUtil.isNotEmpty(parameter.getName())) {
          builder.identifier(parameter, parameter.getName()).space();
        }
        if (argumentDirection.isOut()) {
          // Parameters that are both input and output get the modifiers "in out".
          if (argumentDirection.isIn()) {
            builder.keyword("in").space();
          }
          builder.keyword("out").space();
        }
      }
      builder.type(parameter);
    }

    builder.symbol(")");

    if (!returnsTypeExplicit) {
      // With exactly one output parameter its type becomes the return type; the loop matches only
      // that one.
      if (outs == 1) {
        for (DasArgument parameter : parameters) {
          if(parameter.getArgumentDirection().isOut()) {
            returnsTypeSpec = parameter.getDataType().getSpecification();
          }
        }
      }
      else {
        // Several output parameters return record; with none, the outs > 0 check below keeps the
        // clause out.
        returnsTypeSpec = "record";
      }
    }

    // The return clause is written when requested, using the explicit return type or the type
    // implied by OUT parameters computed above.
    if (withReturn && (returnsTypeExplicit || outs > 0) && StringUtil.isNotEmpty(returnsTypeSpec)) {
      // Long mode writes " returns type", short mode writes ": type" after the argument list.
      if (longMode) {
        builder.space().keyword("returns").space();
      }
      else {
        builder.plain(": ");
      }
      builder.type(returnsTypeSpec);
    }
    return builder;
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    // These information_schema domain names are mapped to JDBC types before falling back to the
    // base mapping.
    if ("character_data".equalsIgnoreCase(nativeColumnTypeName)) {
      return Types.CHAR;
    }
    else if ("cardinal_number".equalsIgnoreCase(nativeColumnTypeName)) {
      return Types.INTEGER;
    }
    else if ("xml".equalsIgnoreCase(nativeColumnTypeName)) {
      return Types.VARCHAR;
    }
    return super.getJavaTypeForNativeType(nativeColumnTypeName);
  }

  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  @NotNull
  public List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    //noinspection RedundantCast
    return (List<String>)DbImplUtil.executeAndGetResult(connection, "SELECT datname as name FROM pg_database WHERE datistemplate = false", DbImplUtil.RS_AS_STRING_LIST);
  }

  @Nullable
  @Override
  public String sqlResetSearchPath() {
    // Restores the server's default search path instead of one stored on the client.
    return "set search_path to default";
  }
}
