/*
 * Parses one HSQLDB statement that starts with a utility keyword. The first token picks the node
 * type, the keyword is consumed, and a branch per keyword reads the rest. A token with no mapping
 * returns false without consuming anything, so the caller can try other statement kinds. Once a
 * keyword is mapped, the section is pinned: the node is always closed and true is returned, with
 * any failed part reported as an error.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB's statements that are neither DDL nor DML: CALL, transactions (COMMIT, ROLLBACK, SAVEPOINT), sessions
 * (CONNECT, DISCONNECT, SET), the database's (CHECKPOINT, SHUTDOWN, BACKUP DATABASE, SCRIPT), EXPLAIN PLAN FOR,
 * COMMENT ON and GET DIAGNOSTICS.
 */
public class HsqlOtherParsing {
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    // SAVEPOINT name and RELEASE SAVEPOINT name share one node type.
    IElementType type = t == HSQL_CALL ? HSQL_CALL_STATEMENT : t == HSQL_COMMIT ? HSQL_COMMIT_STATEMENT : t == HSQL_ROLLBACK ? HSQL_ROLLBACK_STATEMENT
      : t == HSQL_SAVEPOINT || t == HSQL_RELEASE ? HSQL_CREATE_SAVEPOINT_STATEMENT : t == HSQL_CHECKPOINT ? HSQL_CHECKPOINT_STATEMENT
      : t == HSQL_SHUTDOWN ? HSQL_SHUTDOWN_STATEMENT : t == HSQL_BACKUP ? HSQL_BACKUP_DATABASE_STATEMENT : t == HSQL_SCRIPT ? HSQL_SCRIPT_STATEMENT
      : t == HSQL_EXPLAIN ? HSQL_EXPLAIN_PLAN_STATEMENT : t == HSQL_COMMENT ? HSQL_COMMENT_STATEMENT : t == HSQL_CONNECT ? HSQL_CONNECT_STATEMENT
      : t == HSQL_DISCONNECT ? HSQL_DISCONNECT_STATEMENT : t == HSQL_GET ? HSQL_GET_DIAGNOSTICS_STATEMENT : t == HSQL_SET ? HSQL_SET_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r = true;
    if (t == HSQL_CALL) {
      r = report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    }
    else if (t == HSQL_COMMIT || t == HSQL_ROLLBACK) {
      consumeToken(b, HSQL_WORK);
      // ROLLBACK TO SAVEPOINT name excludes the AND [NO] CHAIN form; COMMIT can only take the
      // latter.
      if (t == HSQL_ROLLBACK && consumeTokens(b, 1, HSQL_TO, HSQL_SAVEPOINT)) r = report_error_(b, parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE));
      else if (consumeToken(b, HSQL_AND)) {
        consumeToken(b, HSQL_NO);
        r = report_error_(b, consumeToken(b, HSQL_CHAIN));
      }
    }
    else if (t == HSQL_SAVEPOINT || t == HSQL_RELEASE) {
      if (t == HSQL_RELEASE) r = report_error_(b, consumeToken(b, HSQL_SAVEPOINT));
      // The r && guard keeps a missing name from being reported as well when RELEASE lacks
      // SAVEPOINT.
      r = r && report_error_(b, parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE));
    }
    else if (t == HSQL_CHECKPOINT) {
      consumeToken(b, HSQL_DEFRAG);
    }
    else if (t == HSQL_SHUTDOWN) {
      if (!consumeToken(b, HSQL_COMPACT) && !consumeToken(b, HSQL_IMMEDIATELY)) consumeToken(b, HSQL_SCRIPT);
    }
    else if (t == HSQL_BACKUP) {
      r = report_error_(b, consumeTokens(b, 0, HSQL_DATABASE, HSQL_TO) && parseString(b, l + 1));
      // The loop has an empty body. Each pass takes one option (BLOCKING, COMPRESSED, either with
      // NOT, or AS FILES). It stops at the first token that is none of them, or when AS lacks
      // FILES.
      while (r && (consumeToken(b, HSQL_BLOCKING) || consumeTokens(b, 0, HSQL_NOT, HSQL_BLOCKING) || consumeToken(b, HSQL_COMPRESSED)
                   || consumeTokens(b, 0, HSQL_NOT, HSQL_COMPRESSED) || consumeToken(b, HSQL_AS) && report_error_(b, consumeToken(b, HSQL_FILES)))) {
      }
    }
    else if (t == HSQL_SCRIPT) {
      parseString(b, l + 1);
    }
    else if (t == HSQL_EXPLAIN) {
      // The explained statement is parsed as a nested statement by the generated parser.
      r = report_error_(b, consumeTokens(b, 0, HSQL_PLAN, HSQL_FOR) && HsqlGeneratedParser.statement_inner(b, l + 1));
    }
    else if (t == HSQL_COMMENT) {
      r = report_error_(b, consumeToken(b, HSQL_ON));
      IElementType kind = b.getTokenType();
      // Only TABLE, COLUMN, VIEW, SEQUENCE, TRIGGER and ROUTINE are known. Any other word leaves
      // reference null, which fails the next step before that word is consumed.
      IElementType reference = kind == HSQL_TABLE ? SQL_TABLE_REFERENCE : kind == HSQL_COLUMN ? SQL_COLUMN_REFERENCE : kind == HSQL_VIEW
        ? SQL_VIEW_REFERENCE : kind == HSQL_SEQUENCE ? SQL_SEQUENCE_REFERENCE : kind == HSQL_TRIGGER ? SQL_TRIGGER_REFERENCE : kind == HSQL_ROUTINE
        ? SQL_ANY_CALLABLE_REFERENCE : null;
      // Each step runs only if the one before it succeeded, so a broken COMMENT ON gets one error.
      r = r && report_error_(b, reference != null && consumeToken(b, kind) && parseReference(b, l + 1, reference));
      r = r && report_error_(b, consumeToken(b, HSQL_IS) && parseString(b, l + 1));
    }
    else if (t == HSQL_CONNECT) {
      r = report_error_(b, consumeToken(b, HSQL_USER) && parseReference(b, l + 1, SQL_USER_REFERENCE));
      if (r && consumeToken(b, HSQL_PASSWORD)) r = report_error_(b, parseString(b, l + 1));
    }
    else if (t == HSQL_GET) {
      r = report_error_(b, consumeToken(b, HSQL_DIAGNOSTICS));
      // Each item is target = name, and items are separated by commas. A failed item ends the
      // list.
      do {
        r = r && report_error_(b, parseLValueExpression(b, l + 1) && consumeToken(b, HSQL_OP_EQ) && parseIdentifier(b, l + 1));
      }
      while (r && consumeToken(b, HSQL_COMMA));
    }
    else if (t == HSQL_SET) {
      // a setting of the session or the database: its words and values up to the statement's end
      r = report_error_(b, !b.eof() && !nextTokenIs(b, HSQL_SEMICOLON));
      while (!b.eof() && b.getTokenType() != HSQL_SEMICOLON) b.advanceLexer();
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
