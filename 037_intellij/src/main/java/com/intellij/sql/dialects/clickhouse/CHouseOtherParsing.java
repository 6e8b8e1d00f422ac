/*
 * Parses one statement that starts with USE, SET, DESC or DESCRIBE, EXISTS, OPTIMIZE, RENAME,
 * CHECK, SHOW or KILL. The first token picks the node type, and then the code reads the rest in
 * the way that keyword needs. The node is opened with enter_section_ and closed by exit_section_
 * with the result r, so errors found while reading it stay inside that statement.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.clickhouse.CHouseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.clickhouse.CHouseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * ClickHouse's statements that are neither DDL nor DML: USE, SET, DESCRIBE, EXISTS, OPTIMIZE, RENAME, CHECK TABLE, and
 * SHOW and KILL QUERY (their words up to the end).
 */
public class CHouseOtherParsing {
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    IElementType type = t == CH_USE ? CH_USE_SCHEMA_STATEMENT : t == CH_SET ? CH_SET_STATEMENT
      : t == CH_DESC || t == CH_DESCRIBE ? CH_DESCRIBE_STATEMENT : t == CH_EXISTS ? CH_EXISTS_STATEMENT
      : t == CH_OPTIMIZE ? CH_OPTIMIZE_STATEMENT : t == CH_RENAME ? CH_RENAME_STATEMENT : t == CH_CHECK ? CH_CHECK_STATEMENT
      : t == CH_SHOW ? CH_SHOW_STATEMENT : t == CH_KILL ? CH_KILL_QUERY_STATEMENT : null;
    // No keyword matched: return false before any marker is made or token consumed, so another
    // statement rule can try the same input.
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r;
    if (t == CH_USE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    }
    else if (t == CH_SET) {
      // SET name = value, ...
      r = report_error_(b, CHouseGeneratedParser.comma_list(b, l + 1, CHouseDdlParsing.SETTING));
    }
    else if (t == CH_RENAME) {
      // RENAME TABLE a TO b, ...
      r = report_error_(b, consumeToken(b, CH_TABLE));
      // Reads each pair a TO b, such as RENAME TABLE a TO b, c TO d; once a pair fails, r stays
      // false and the loop ends.
      do r = r && report_error_(b, parseReference(b, l + 1, CH_TABLE_REFERENCE) && consumeToken(b, CH_TO)
                                   && parseReference(b, l + 1, CH_TABLE_REFERENCE));
      while (r && consumeToken(b, CH_COMMA));
    }
    else if (t == CH_SHOW || t == CH_KILL) {
      // SHOW and KILL need at least one word before the semicolon or the end. The rest is skipped
      // as plain tokens, so SHOW TABLES; consumes TABLES and stops at the semicolon.
      r = report_error_(b, !b.eof() && !nextTokenIs(b, CH_SEMICOLON));
      while (!b.eof() && !nextTokenIs(b, CH_SEMICOLON)) b.advanceLexer();
    }
    else {
      // DESCRIBE | EXISTS | CHECK | OPTIMIZE [TEMPORARY] [TABLE] name [FINAL]
      consumeToken(b, CH_TEMPORARY);
      // TEMPORARY and TABLE are optional, so DESCRIBE t and DESCRIBE TABLE t both parse.
      consumeToken(b, CH_TABLE);
      r = report_error_(b, parseReference(b, l + 1, CH_TABLE_REFERENCE));
      // FINAL is read only for OPTIMIZE, and only after a table name was read.
      if (r && t == CH_OPTIMIZE) consumeToken(b, CH_FINAL);
    }
    exit_section_(b, l, m, r, true, null);
    // Returns true even when r is false, because the keyword was consumed and the statement node
    // already holds the error.
    return true;
  }
}
