package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import java.util.Set;

/**
 * The rules of SQL Server's parser that its grammar leaves to code: the script (statements need no separator; GO ends a
 * batch) and the separator's absence; names are the shared ones (a keyword that is not reserved is a name too).
 */
public class MsGeneratedParserUtil extends SqlGeneratedParserUtil {
  /** T-SQL's reserved words: a name spelt so must be quoted. */
  static final Set<String> RESERVED = Set.of("ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUTHORIZATION", "BACKUP",
    "BEGIN", "BETWEEN", "BREAK", "BROWSE", "BULK", "BY", "CASCADE", "CASE", "CHECK", "CHECKPOINT", "CLOSE", "CLUSTERED",
    "COLLATE", "COLUMN", "COMMIT", "COMPUTE", "CONSTRAINT", "CONTAINS", "CONTINUE", "CONVERT", "CREATE", "CROSS",
    "CURRENT", "CURSOR", "DATABASE", "DBCC", "DEALLOCATE", "DECLARE", "DEFAULT", "DELETE", "DENY", "DESC", "DISTINCT",
    "DISTRIBUTED", "DROP", "DUMP", "ELSE", "END", "ERRLVL", "ESCAPE", "EXCEPT", "EXEC", "EXECUTE", "EXISTS", "EXIT",
    "EXTERNAL", "FETCH", "FILE", "FILLFACTOR", "FOR", "FOREIGN", "FREETEXT", "FROM", "FULL", "FUNCTION", "GOTO", "GRANT",
    "GROUP", "HAVING", "HOLDLOCK", "IDENTITY", "IDENTITY_INSERT", "IF", "IN", "INDEX", "INNER", "INSERT", "INTERSECT",
    "INTO", "IS", "JOIN", "KEY", "KILL", "LEFT", "LIKE", "LINENO", "MERGE", "NOCHECK", "NONCLUSTERED", "NOT", "NULL",
    "NULLIF", "OF", "OFF", "OFFSETS", "ON", "OPEN", "OPTION", "OR", "ORDER", "OUTER", "OVER", "PERCENT", "PIVOT", "PLAN",
    "PRIMARY", "PRINT", "PROC", "PROCEDURE", "PUBLIC", "RAISERROR", "READ", "RECONFIGURE", "REFERENCES", "REPLICATION",
    "RESTORE", "RESTRICT", "RETURN", "REVERT", "REVOKE", "RIGHT", "ROLLBACK", "ROWCOUNT", "ROWGUIDCOL", "RULE", "SAVE",
    "SCHEMA", "SELECT", "SET", "SETUSER", "SHUTDOWN", "SOME", "STATISTICS", "TABLE", "TABLESAMPLE", "TEXTSIZE", "THEN",
    "TO", "TOP", "TRAN", "TRANSACTION", "TRIGGER", "TRUNCATE", "UNION", "UNIQUE", "UNPIVOT", "UPDATE", "USE", "USER",
    "VALUES", "VARYING", "VIEW", "WAITFOR", "WHEN", "WHERE", "WHILE", "WITH", "GO", "TRY", "CATCH", "THROW");

  /** Statements, each optionally followed by a semicolon; GO ends a batch. Text that starts no statement is one error up to the next statement. */
  public static boolean parseScript(PsiBuilder b, int l, Parser statement) {
    while (!b.eof()) {
      if (consumeTokenFast(b, SqlTokens.SQL_SEMICOLON) || consumeTokenFast(b, MsTypes.MSSQL_GO)) continue;
      int start = b.getCurrentOffset();
      if (statement.parse(b, l + 1) && b.getCurrentOffset() != start) continue;
      if (b.getCurrentOffset() != start) continue;
      PsiBuilder.Marker m = b.mark();
      String message = "statement expected, got '" + b.getTokenText() + "'";
      do b.advanceLexer();
      while (!b.eof() && !startsStatement(b, l));
      m.error(message);
    }
    return true;
  }

  /** Whether a statement starts here (or a semicolon comes); takes nothing. */
  static boolean startsStatement(PsiBuilder b, int l) {
    if (b.getTokenType() == SqlTokens.SQL_SEMICOLON) return true;
    PsiBuilder.Marker m = b.mark();
    boolean r = MsGeneratedParser.statement_recover_prefix(b, l + 1);
    m.rollbackTo();
    return r;
  }

  /** The target of an assignment: a variable ({@code @name}) or a (qualified) column. */
  public static boolean parseLValueExpression(PsiBuilder b, int l) {
    boolean variable = b.getTokenType() == SqlTokens.SQL_IDENT && String.valueOf(b.getTokenText()).startsWith("@");
    return parseReference(b, l + 1, variable ? SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE : SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  /** A statement needs no separator after it in T-SQL: always true. */
  public static boolean allowNoSeparator(PsiBuilder b, int l) {
    return true;
  }
}
