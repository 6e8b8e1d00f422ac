package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.model.DasTable;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Pieces of the catalog queries that the PostgreSQL and MySQL dialects write. */
public final class PgDialectHelper {
  private PgDialectHelper() {
  }

  /** The text as an SQL string literal (its quotes doubled); {@code null} for none. */
  public static @NotNull String str(@Nullable String text) {
    return text == null ? "null" : "'" + text.replace("'", "''") + "'";
  }
  /**
   * A table's CREATE TABLE text from the catalog: its columns (type, default, NOT NULL) in order, then its
   * constraints (primary key, unique, foreign keys, checks) as the server writes them; "" where there is no such table.
   */
  public static @NotNull String getTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection)
    throws Exception {
    String schema = DasUtil.getSchema(table);
    StatementParameters parameters = new StatementParameters().text(schema).text(table.getName());
    String text = SmartStatements.poweredBy(connection).parameterized().noisy()
      .execute(parameters.asData(TABLE_DEFINITION), StandardExecutionMode.QUERY, StandardResultsProcessors.FIRST_STRING);
    return StringUtil.notNullize(text);
  }

  private static final String TABLE_DEFINITION =
    "SELECT 'CREATE TABLE ' || pg_catalog.quote_ident(n.nspname) || '.' || pg_catalog.quote_ident(c.relname) || ' (' || chr(10) ||\n" +
    "       pg_catalog.array_to_string(\n" +
    "         ARRAY(SELECT '    ' || pg_catalog.quote_ident(a.attname) || ' ' || pg_catalog.format_type(a.atttypid, a.atttypmod) ||\n" +
    "                      coalesce(' DEFAULT ' || pg_catalog.pg_get_expr(d.adbin, d.adrelid), '') ||\n" +
    "                      CASE WHEN a.attnotnull THEN ' NOT NULL' ELSE '' END\n" +
    "                 FROM pg_catalog.pg_attribute a\n" +
    "                 LEFT JOIN pg_catalog.pg_attrdef d ON d.adrelid = a.attrelid AND d.adnum = a.attnum\n" +
    "                WHERE a.attrelid = c.oid AND a.attnum > 0 AND NOT a.attisdropped\n" +
    "                ORDER BY a.attnum) ||\n" +
    "         ARRAY(SELECT '    CONSTRAINT ' || pg_catalog.quote_ident(k.conname) || ' ' || pg_catalog.pg_get_constraintdef(k.oid, true)\n" +
    "                 FROM pg_catalog.pg_constraint k\n" +
    "                WHERE k.conrelid = c.oid AND k.contype IN ('p', 'u', 'f', 'c', 'x')\n" +
    "                ORDER BY pg_catalog.strpos('pufcx', k.contype::text), k.conname),\n" +
    "         ',' || chr(10)) || chr(10) || ');'\n" +
    "  FROM pg_catalog.pg_class c\n" +
    "  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace\n" +
    " WHERE n.nspname = ? AND c.relname = ?";

  /**
   * The select-list item giving, as {@code name}, the type name of the type joined as {@code alias} by
   * {@link #joinType} for {@code column} (before 8.1 the plain type name, later the formatted one).
   */
  public static @NotNull String typeArg(@NotNull String alias, @NotNull String name, @NotNull String column, boolean isPre81) {
    String type = isPre81 ? alias + ".typname" : "pg_catalog.format_type(" + alias + ".oid, NULL)";
    return "       " + type + " AS " + name;
  }

  /** The join of pg_type as {@code alias} for the type that {@code column} names. */
  public static @NotNull String joinType(@NotNull String alias, @NotNull String column, boolean isPre81) {
    return "  LEFT JOIN pg_catalog.pg_type " + alias + " ON " + alias + ".oid = " + column;
  }

  /**
   * The select-list items of the argument slots 1..limit: each slot's name ({@code argname1}...) and type
   * ({@code argtype1}...), each followed by a comma. Since 8.1 the slots are those of {@code proallargtypes}
   * (output arguments too) where it is set; before, the input arguments of {@code proargtypes}, without names.
   */
  public static @NotNull String select(int limit, boolean isPre81) {
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= limit; i++) {
      sb.append(i == 1 ? "       " : " ");
      sb.append(isPre81 ? "null" : "proargnames[" + i + "]").append(" AS argname").append(i).append(", ");
      sb.append(typeArg("t" + i, "argtype" + i, "", isPre81).trim()).append(",");
    }
    return sb.toString();
  }

  /** The joins of pg_type as {@code t1}...{@code tlimit} for the argument slots that {@link #select} names. */
  public static @NotNull String join(int limit, boolean isPre81) {
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= limit; i++) {
      String column = isPre81 ? "proargtypes[" + (i - 1) + "]"
                              : "coalesce(proallargtypes[" + i + "], CASE WHEN proallargtypes IS NULL THEN proargtypes[" + (i - 1) + "] END)";
      sb.append(joinType("t" + i, column, isPre81)).append("\n");
    }
    return sb.toString();
  }

  /**
   * A routine's signature from a row of the routine query ({@link #select}'s slots, {@code proargmodes},
   * {@code proargdefaults}, {@code pronargs}, {@code rettype}, {@code proretset}): the argument list with modes,
   * names, types and defaults, and the return clause (a TABLE of the table-mode arguments, else the type, SETOF
   * where the routine returns a set).
   */
  public static final class SignatureBuilder {
    private final List<Arg> myArgs = new ArrayList<>();
    private final String myReturnType;
    private final boolean myReturnsSet;

    private record Arg(@Nullable String name, @NotNull String type, char mode, @Nullable String defaultValue) {
    }

    public SignatureBuilder(boolean isPre81, @NotNull RemoteResultSet rs) throws Exception {
      myReturnType = StringUtil.notNullize(rs.getString("rettype"));
      myReturnsSet = rs.getBoolean("proretset");
      List<String> modes = isPre81 ? List.of() : parseArray(rs.getString("proargmodes"));
      List<String> defaults = isPre81 ? List.of() : splitExpressions(rs.getString("proargdefaults"));
      List<String> types = new ArrayList<>();
      List<String> names = new ArrayList<>();
      // the query has spare slots past the last argument, whose type is null
      for (int i = 1; ; i++) {
        String type = rs.getString("argtype" + i);
        if (type == null) break;
        types.add(type);
        names.add(isPre81 ? null : StringUtil.nullize(rs.getString("argname" + i)));
      }
      // the defaults belong to the last input arguments
      int inputs = 0;
      for (int i = 0; i < types.size(); i++) {
        if (isInput(modeOf(modes, i))) inputs++;
      }
      int firstDefault = inputs - defaults.size();
      int input = 0;
      for (int i = 0; i < types.size(); i++) {
        char mode = modeOf(modes, i);
        String def = null;
        if (isInput(mode)) {
          if (input >= firstDefault) def = defaults.get(input - firstDefault);
          input++;
        }
        myArgs.add(new Arg(names.get(i), types.get(i), mode, def));
      }
    }

    public void buildArguments(@NotNull DdlBuilder builder) {
      boolean first = true;
      for (Arg arg : myArgs) {
        if (arg.mode == 't') continue;
        if (!first) builder.symbol(",").space();
        first = false;
        String mode = switch (arg.mode) {
          case 'o' -> "OUT";
          case 'b' -> "INOUT";
          case 'v' -> "VARIADIC";
          default -> null;
        };
        if (mode != null) builder.keyword(mode).space();
        if (arg.name != null) builder.identifier(arg.name).space();
        builder.type(arg.type);
        if (arg.defaultValue != null) builder.space().keyword("DEFAULT").space().plain(arg.defaultValue);
      }
    }

    public void buildReturn(@NotNull DdlBuilder builder) {
      List<Arg> table = new ArrayList<>();
      for (Arg arg : myArgs) {
        if (arg.mode == 't') table.add(arg);
      }
      if (!table.isEmpty()) {
        builder.keyword("TABLE").symbol("(");
        for (int i = 0; i < table.size(); i++) {
          if (i > 0) builder.symbol(",").space();
          Arg arg = table.get(i);
          if (arg.name != null) builder.identifier(arg.name).space();
          builder.type(arg.type);
        }
        builder.symbol(")");
        return;
      }
      if (myReturnsSet) builder.keyword("SETOF").space();
      builder.type(myReturnType);
    }

    private static char modeOf(@NotNull List<String> modes, int i) {
      return i < modes.size() && !modes.get(i).isEmpty() ? modes.get(i).charAt(0) : 'i';
    }

    private static boolean isInput(char mode) {
      return mode == 'i' || mode == 'b' || mode == 'v';
    }

    /** The elements of an array's text form, {@code {i,o}}. */
    static @NotNull List<String> parseArray(@Nullable String text) {
      if (text == null || text.length() < 2) return List.of();
      String inner = text.substring(1, text.length() - 1);
      return inner.isEmpty() ? List.of() : List.of(inner.split(","));
    }

    /** The expressions of the server's comma-separated default list, split outside quotes and parentheses. */
    static @NotNull List<String> splitExpressions(@Nullable String text) {
      if (StringUtil.isEmptyOrSpaces(text)) return List.of();
      List<String> result = new ArrayList<>();
      int depth = 0;
      boolean quoted = false;
      int start = 0;
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        if (c == '\'') quoted = !quoted;
        else if (quoted) continue;
        else if (c == '(') depth++;
        else if (c == ')') depth--;
        else if (c == ',' && depth == 0) {
          result.add(text.substring(start, i).trim());
          start = i + 1;
        }
      }
      result.add(text.substring(start).trim());
      return result;
    }
  }
}
