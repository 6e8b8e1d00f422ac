package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings({"Duplicates"})
public class Db2OtherParsing {

  private static boolean objects_28(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l and fails when it is too deep. Each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "objects_28")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // If the reference after the keyword fails, exit_section_ rolls the keyword back as well, so
    // the caller can try another object kind.
    boolean r = consumeToken(b, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean objects_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_29")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean objects_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_30")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLOW ( NO | READ | WRITE ) ACCESS
  static boolean online_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options")) return false;
    // This cheap lookahead rejects the input before a marker is created, so the common no-match
    // case costs no section.
    if (!nextTokenIs(b, DB2_ALLOW)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ALLOW);
    // ALLOW must be followed by exactly one of NO, READ or WRITE and then ACCESS. Anything else
    // rolls back to before ALLOW.
    r = r && online_options_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO | READ | WRITE
  private static boolean online_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    return r;
  }

  // OPEN cursor_reference [ isLuw '(' value_expression* ')' ] [ open_cursor_tail ]
  public static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    // This lookahead fails fast before the pinned section opens, so no error node is produced
    // unless the statement really starts with OPEN.
    if (!nextTokenIs(b, DB2_OPEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_OPEN_CURSOR_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_OPEN);
    // Once OPEN is consumed the statement is pinned: later failures are reported as errors but the
    // OPEN_CURSOR node is kept, so the result is r || p rather than r.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // p is tested first and r last, so the optional parts are still parsed after a bad cursor
    // reference. This lets the parser recover instead of abandoning the rest of the statement.
    r = p && report_error_(b, open_cursor_statement_2(b, l + 1)) && r;
    r = p && open_cursor_statement_3(b, l + 1) && r;
    // With p set, a partial match keeps its marker and reports the failure at this point rather
    // than rolling back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean open_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2")) return false;
    // The optional part's result is ignored, so this always succeeds and only consumes input when
    // the bracketed form matches.
    open_cursor_statement_2_0(b, l + 1);
    return true;
  }

  // isLuw '(' value_expression* ')'
  private static boolean open_cursor_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The parenthesised list is parsed only when isLuw succeeds. Otherwise the whole optional part
    // is skipped without consuming anything.
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2GeneratedParser.p_item(b, l + 1, open_cursor_statement_2_0_2_0_parser_);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wraps the repeat rule as a Parser object so it can be passed to p_item, adding one to the
  // recursion depth.
  static final GeneratedParserUtilBase.Parser open_cursor_statement_2_0_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_statement_2_0_2_0(b, l + 1);
    }
  };

  // value_expression*
  private static boolean open_cursor_statement_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_2_0_2_0")) return false;
    int c;
    do {
      c = current_position_(b);
      if (!Db2ExpressionParsing.value_expression(b, l + 1)) break;
    }
    while (empty_element_parsed_guard_(b, "open_cursor_statement_2_0_2_0", c));
    return true;
  }

  private static boolean open_cursor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_3")) return false;
    // The tail is optional. Its result is discarded, so a statement without USING still succeeds.
    open_cursor_tail(b, l + 1);
    return true;
  }

  // isLuw USING ... | isIs USING ... | isZos USING ...
  static boolean open_cursor_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The alternatives are gated by isLuw, isIs and isZos, so normally at most one USING form
    // applies to a given dialect.
    r = open_cursor_tail_0(b, l + 1);
    if (!r) r = open_cursor_tail_1(b, l + 1);
    if (!r) r = open_cursor_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isLuw USING ( DESCRIPTOR descriptor_reference | comma-list of value_expression )
  private static boolean open_cursor_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | comma-list of value_expression
  private static boolean open_cursor_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_0_2_0(b, l + 1);
    // The DESCRIPTOR form is tried first. Its section rolls back on failure, so the comma list
    // starts again from the same token.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // isIs USING ( DESCRIPTOR ... | SQL DESCRIPTOR ... | comma-list of value_expression )
  private static boolean open_cursor_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | SQL DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference | comma-list of value_expression
  private static boolean open_cursor_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_1_2_0(b, l + 1);
    if (!r) r = open_cursor_tail_1_2_1(b, l + 1);
    // The descriptor forms come first. A comma list of expressions is the fallback when neither
    // DESCRIPTOR nor SQL DESCRIPTOR matches.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference
  private static boolean open_cursor_tail_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // SQL and DESCRIPTOR must both appear, in this order. If only SQL is present, the section
    // rolls back.
    boolean r = consumeTokens(b, 0, DB2_SQL, DB2_DESCRIPTOR);
    r = r && open_cursor_tail_1_2_1_2(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOCAL | GLOBAL]
  private static boolean open_cursor_tail_1_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1_2")) return false;
    // LOCAL or GLOBAL is optional, so this always returns true, even when neither keyword is
    // present.
    open_cursor_tail_1_2_1_2_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean open_cursor_tail_1_2_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_1_2_1_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  // isZos USING ( DESCRIPTOR descriptor_reference | comma-list of (variable_reference | expression) )
  private static boolean open_cursor_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && consumeToken(b, DB2_USING);
    r = r && open_cursor_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference | comma-list of (variable_reference | expression)
  private static boolean open_cursor_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = open_cursor_tail_2_2_0(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, open_cursor_tail_2_2_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_reference
  private static boolean open_cursor_tail_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wraps the element rule as a Parser object so comma_list can invoke it once per list item.
  static final GeneratedParserUtilBase.Parser open_cursor_tail_2_2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_cursor_tail_2_2_1_0(b, l + 1);
    }
  };

  // variable_reference | root_expr
  private static boolean open_cursor_tail_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_tail_2_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // A variable reference is tried before a general expression, so a bare variable parses as
    // SQL_VARIABLE_REFERENCE and not as an expression.
    if (!r) r = Db2ExpressionParsing.root_expr(b, l + 1, 18);
    exit_section_(b, m, null, r);
    return r;
  }

  // Dialect-specific alternatives first, then the statements common to all DB2 flavours
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // Under _COLLAPSE_ the DB2_OTHER_STATEMENT wrapper can fold into a single child that covers
    // the same text. A failed match rolls back fully (pinned is false), so callers can try other
    // statement kinds.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_OTHER_STATEMENT, "<other statement>");
    boolean r;
    // Dialect-gated groups come before the common statements. disconnect_statement appears under
    // both isLuw and isIs, and hold_locator_statement under both isIs and isZos. Keep this in mind
    // when reordering.
    r = other_statement_0(b, l + 1);
    if (!r) r = other_statement_1(b, l + 1);
    if (!r) r = other_statement_2(b, l + 1);
    if (!r) r = allocate_cursor_statement(b, l + 1);
    if (!r) r = associate_locators_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = Db2PlParsing.declare_statement(b, l + 1);
    if (!r) r = describe_io_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = free_locator_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = include_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = open_cursor_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = release_statement(b, l + 1);
    if (!r) r = resignal_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = transfer_ownership_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // audit_statement [isLuw]
  //| disconnect_statement [isLuw]
  //| flush_statement [isLuw]
  private static boolean other_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The group is attempted only when isLuw succeeds. Otherwise nothing is consumed and the next
    // alternative starts from the same position.
    boolean r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && other_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_statement  | disconnect_statement  | flush_statement
  private static boolean other_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_0_1")) return false;
    boolean r;
    r = audit_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    return r;
  }

  // other_statement_1_1 [isIs]
  private static boolean other_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && other_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // disconnect_statement
  //| allocate_descriptor_statement
  //| deallocate_descriptor_statement
  //| get_descriptor_statement
  //| hold_locator_statement
  private static boolean other_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_1_1")) return false;
    boolean r;
    r = disconnect_statement(b, l + 1);
    if (!r) r = allocate_descriptor_statement(b, l + 1);
    if (!r) r = deallocate_descriptor_statement(b, l + 1);
    if (!r) r = get_descriptor_statement(b, l + 1);
    if (!r) r = hold_locator_statement(b, l + 1);
    return r;
  }

  // other_statement_2_1 [isZos]
  private static boolean other_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && other_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // exchange_statement
  //| hold_locator_statement
  private static boolean other_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_2_1")) return false;
    boolean r;
    r = exchange_statement(b, l + 1);
    if (!r) r = hold_locator_statement(b, l + 1);
    return r;
  }

  // optional clause, always succeeds
  static boolean prepare_statement_descriptor_clause_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_descriptor_clause_is")) return false;
    // The sub-clause result is ignored, so callers can treat this clause as present or absent
    // without checking.
    prepare_statement_descriptor_clause_is_0(b, l + 1);
    return true;
  }

}
