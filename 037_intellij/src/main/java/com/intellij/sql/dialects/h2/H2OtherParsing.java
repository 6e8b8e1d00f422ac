/*
 * Parses H2 statements that begin with one known keyword. The keyword picks the node type, and a
 * section opens. The keyword is then consumed, a branch for that keyword reads the rest, and
 * exit_section_ closes the node with the branch's result. The method returns false only when the
 * keyword is none of these or the recursion guard stops it; otherwise it returns true, even with
 * errors inside.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * H2's statements that are neither DDL nor DML: CALL, EXPLAIN [ANALYZE], TRUNCATE TABLE, COMMIT, ROLLBACK, SAVEPOINT, and
 * the commands read as their words up to the end (SET, SHOW, CHECKPOINT, SHUTDOWN, BACKUP, SCRIPT, RUNSCRIPT, ANALYZE, HELP,
 * PREPARE COMMIT, COMMENT ON).
 */
public class H2OtherParsing {
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    // A null type means the token starts none of these statements, and nothing is consumed.
    IElementType type = t == H2_CALL ? H2_CALL_STATEMENT : t == H2_EXPLAIN ? H2_EXPLAIN_STATEMENT
      : t == H2_TRUNCATE ? H2_TRUNCATE_TABLE_STATEMENT : t == H2_COMMIT ? H2_COMMIT_STATEMENT
      : t == H2_ROLLBACK ? H2_ROLLBACK_STATEMENT : t == H2_SAVEPOINT ? H2_CREATE_SAVEPOINT_STATEMENT : t == H2_SET ? H2_SET_AT_STATEMENT
      : t == H2_SHOW ? H2_SHOW_STATEMENT : t == H2_CHECKPOINT ? H2_CHECKPOINT_STATEMENT : t == H2_SHUTDOWN ? H2_SHUTDOWN_STATEMENT
      : t == H2_BACKUP ? H2_BACKUP_STATEMENT : t == H2_SCRIPT ? H2_SCRIPT_STATEMENT : t == H2_RUNSCRIPT ? H2_RUNSCRIPT_STATEMENT
      : t == H2_ANALYZE ? H2_ANALYZE_STATEMENT : t == H2_HELP ? H2_HELP_STATEMENT : t == H2_PREPARE ? H2_PREPARE_COMMIT_STATEMENT
      : t == H2_COMMENT ? H2_COMMENT_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r;
    if (t == H2_CALL) {
      r = report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
    }
    else if (t == H2_EXPLAIN) {
      // ANALYZE or PLAN may follow, and FOR is looked for only after PLAN; a DML statement or a
      // WITH statement comes next.
      if (!consumeToken(b, H2_ANALYZE) && consumeToken(b, H2_PLAN)) consumeToken(b, H2_FOR);
      r = report_error_(b, H2DmlParsing.dml_statement(b, l + 1) || H2DmlParsing.with_statement(b, l + 1));
    }
    else if (t == H2_TRUNCATE) {
      r = report_error_(b, consumeToken(b, H2_TABLE) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    }
    else if (t == H2_SAVEPOINT || t == H2_ROLLBACK && consumeTokens(b, 0, H2_TO, H2_SAVEPOINT)) {
      r = report_error_(b, parseIdentifier(b, l + 1));
    }
    else if (t == H2_COMMIT || t == H2_ROLLBACK) {
      // COMMIT [WORK], COMMIT TRANSACTION name, ROLLBACK [WORK], ROLLBACK TRANSACTION name
      r = !consumeToken(b, H2_TRANSACTION) || report_error_(b, H2GeneratedParser.transaction_ref(b, l + 1));
      if (r) consumeToken(b, H2_WORK);
    }
    else {
      // The remaining commands skip their words up to a semicolon or the end. PREPARE first needs
      // COMMIT and a transaction name, and nothing is skipped when those fail.
      r = t != H2_PREPARE || report_error_(b, consumeToken(b, H2_COMMIT) && H2GeneratedParser.transaction_ref(b, l + 1));
      if (r) while (!b.eof() && b.getTokenType() != H2_SEMICOLON) b.advanceLexer();
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
