/*
 * Describes the H2 database to the IDE's database layer: its type helper, its display name, and
 * how to read and set the current schema. It builds H2-specific SQL for dropping sequences and
 * views, for fetching view and routine source from INFORMATION_SCHEMA, and for qualifying
 * identifiers by a root object's schema. It also reports which features H2 supports.
 */
package com.intellij.database.dialects.h2;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class H2Dialect extends AbstractDatabaseDialect implements DatabaseDialect {
  protected H2Dialect() {
    super(new TypeHelper.H2TypeHelper());
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return Dbms.H2;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "H2";
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DasDataSource system,
                                        @NotNull DatabaseConnection connection) throws SQLException {
    // The aliases d and s are read back under the upper-case keys D and S; if either value is
    // missing, not a String or empty, no search path is returned.
    Map<String, Object> rs = DbImplUtil.resultRowAsMap(connection, "select database() d, schema() s");

    String d = ObjectUtils.tryCast(rs.get("D"), String.class);
    String s = ObjectUtils.tryCast(rs.get("S"), String.class);
    if (!StringUtil.isEmpty(s) && !StringUtil.isEmpty(d)) {
      // For database TEST and schema PUBLIC, the path is TEST as a database followed by PUBLIC as
      // a schema.
      return SearchPath.of(ObjectPath.create(d, ObjectKind.DATABASE).append(s, ObjectKind.SCHEMA));
    }
    else {
      return null;
    }
  }


  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    // Only a schema can be set; if the current element is a database or any other kind, the method
    // returns null.
    if (current.kind != ObjectKind.SCHEMA) return null;
    return String.format("set schema %s", getNamingService().nameToScript(
      current.getName(), false, getCodeStyle().getQuotesPriority()));
  }

  @NotNull
  public DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean checkExistence) {
    // checkExistence does not change the output, which is DROP SEQUENCE followed by the qualified
    // name.
    return builder.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean checkExistence) {
    return builder.keywords("DROP", "VIEW").space().qualifiedRef(view);
  }

  public boolean supportsEmptyTables() {
    return true;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  public boolean supportsCommonTableExpression() {
    return false;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // In MessageFormat each pair of quotes prints one quote, so every argument ends up inside '…'.
    // For schema PUBLIC and name my'v the query ends with table_schema = 'PUBLIC' and
    // UPPER(table_name) = UPPER('my''v'). The schema must match exactly, while the view name is
    // compared case-insensitively.
    String templateStr = "select view_definition from information_schema.views where table_schema = \'\'{0}\'\'" +
                         " and UPPER(table_name) = UPPER(\'\'{1}\'\') ";
    return Pair.create(MessageFormat.format(templateStr, escapeLiteral(DasUtil.getSchema(element)), escapeLiteral(element.getName())), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Unlike the view query, the alias name and the schema are both compared as given, without
    // UPPER.
    String templateStr = "SELECT SOURCE FROM INFORMATION_SCHEMA.FUNCTION_ALIASES WHERE ALIAS_NAME = \'\'{0}\'\'" +
                         " and ALIAS_SCHEMA = \'\'{1}\'\' ";
    return Pair.create(MessageFormat.format(templateStr, escapeLiteral(element.getName()), escapeLiteral(DasUtil.getSchema(element))), DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  // doubles single quotes so the value stays inside an SQL string literal
  private static String escapeLiteral(String value) {
    // A null value stays null, and MessageFormat then prints it as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  @NotNull
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String id, @Nullable DasObject context, @NotNull DasObject root) {
    // The schema is taken from root rather than from context, and its name is passed along with
    // the id.
    DasObject schema = DasUtil.getSchemaObject(root);
    return builder.qualifiedRef(context, id, schema, DasUtil.getName(schema), null, null, null, null);
  }
}
