package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** Derby's statements that are neither DDL nor DML: CALL, LOCK TABLE and the session's SET (schema, isolation, role). */
public class DerbyOtherParsing {
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    IElementType t = b.getTokenType();
    IElementType type = t == DERBY_CALL ? DERBY_CALL_PROCEDURE_STATEMENT : t == DERBY_LOCK ? DERBY_LOCK_TABLE_STATEMENT
      : t == DERBY_SET ? DERBY_SET_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r;
    if (t == DERBY_CALL) {
      r = report_error_(b, DerbyDmlParsing.procedure_call_expression(b, l + 1));
    }
    else if (t == DERBY_LOCK) {
      r = report_error_(b, consumeToken(b, DERBY_TABLE) && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && consumeToken(b, DERBY_IN));
      r = r && report_error_(b, (consumeToken(b, DERBY_SHARE) || consumeToken(b, DERBY_EXCLUSIVE)) && consumeToken(b, DERBY_MODE));
    }
    else {
      // SET [CURRENT] SCHEMA [=] name | SET [CURRENT] ISOLATION [=] level | SET ROLE name | SET CONSTRAINTS ...: its words up to the end
      r = report_error_(b, !b.eof() && !nextTokenIs(b, DERBY_SEMICOLON));
      while (!b.eof() && b.getTokenType() != DERBY_SEMICOLON) b.advanceLexer();
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
