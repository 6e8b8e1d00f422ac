package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Each method matches one grammar fragment, shown in the comment beside it, at the builder's
 * current token. Returns true if it matched. Argument l is the nesting depth: every nested call
 * passes l + 1, and recursion_guard_ returns false once the depth is too deep.
 */
public class Db2Ddl2Parsing {
  private static boolean alter_table_column_instruction_0_1_3_1_0(PsiBuilder b, int l) {  // DB2_SET column_generated_clause | identity_restart_clause
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_column_instruction_0_1_3_1_0_0(b, l + 1);
    // Once DB2_SET is consumed, the first alternative returns true even if column_generated_clause
    // fails. So identity_restart_clause is only tried when the next token is not SET.
    if (!r) r = Db2Ddl2Parsing.identity_restart_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SET column_generated_clause
  private static boolean alter_table_column_instruction_0_1_3_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    // Pinned on the first element. From here the method returns true even if the rest fails, so
    // the caller tries no other alternative, and the failure is left for exit_section_ to handle.
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_generated_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The trailing repetition always returns true. So this rule succeeds exactly when the first
   * column_generated_clause is present.
   */
  private static boolean alter_table_column_instruction_0_1_4(PsiBuilder b, int l) {  // column_generated_clause (SET column_generated_clause | identity_restart_clause)*
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2DdlParsing.column_generated_clause(b, l + 1);
    p = r; // pin = 1
    r = r && alter_table_column_instruction_0_1_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SET column_generated_clause | identity_restart_clause)*
  private static boolean alter_table_column_instruction_0_1_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1")) return false;
    while (true) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!alter_table_column_instruction_0_1_4_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      // Zero iterations still count as success.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_column_instruction_0_1_4_1", c)) break;
    }
    // The repetition is optional, so it reports success even when nothing matched.
    return true;
  }

  // SET column_generated_clause | identity_restart_clause
  private static boolean alter_table_column_instruction_0_1_4_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_column_instruction_0_1_4_1_0_0(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.identity_restart_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET column_generated_clause
  private static boolean alter_table_column_instruction_0_1_4_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_generated_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1_5(PsiBuilder b, int l) {  // EXPRESSION AS "(" value_expression ")"
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_EXPRESSION_TOKEN, DB2_AS, DB2_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ lets parsing continue past a missing expression, so the closing paren is still
    // looked for.
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // p is tested first and r last, so the right paren is consumed whenever the prefix matched,
    // even if the expression failed. Example: "EXPRESSION AS ( )" still consumes ")".
    r = p && Db2GeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1_6(PsiBuilder b, int l) {  // INLINE LENGTH number
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_INLINE, DB2_LENGTH);
    p = r; // pin = 1
    // After INLINE LENGTH the method returns true even without a number, because of the pin.
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_1(PsiBuilder b, int l) {  // DROP alter_table_column_instruction_1_1
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    p = r; // pin = 1
    // Any DROP claims this branch. An unknown word after DROP makes this branch fail its remainder
    // but still return true.
    r = r && alter_table_column_instruction_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTITY
  //   | EXPRESSION
  //   | GENERATED
  //   | DEFAULT
  //   | NOT NULL
  //   | COLUMN SECURITY
  private static boolean alter_table_column_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_IDENTITY);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXPRESSION_TOKEN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_GENERATED);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    // Multi-token alternatives come after the single keywords. None of these share a first token,
    // so the order does not change which one matches.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_NOT, DB2_NULL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_COLUMN, DB2_SECURITY);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_column_instruction_2(PsiBuilder b, int l) {  // ADD SCOPE table_reference
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_ADD, DB2_SCOPE);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_3(PsiBuilder b, int l) {  // COMPRESS alter_table_column_instruction_3_1
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_COMPRESS);
    p = r; // pin = 1
    r = r && alter_table_column_instruction_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM DEFAULT | OFF
  private static boolean alter_table_column_instruction_3_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_SYSTEM, DB2_DEFAULT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_OFF);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_column_instruction_4(PsiBuilder b, int l) {  // SECURED WITH security_label_reference
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_SECURED, DB2_WITH);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  //  |[NOT] ENFORCED
  static boolean alter_table_constraint_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction_0(b, l + 1);
    if (!r) r = alter_table_constraint_instruction_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  private static boolean alter_table_constraint_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2DdlParsing.enable_disable(b, l + 1);
    // Pin index 0 means no pin. QUERY OPTIMIZATION must both follow ENABLE or DISABLE, or the
    // whole alternative is rolled back.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] ENFORCED
  private static boolean alter_table_constraint_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction_1_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ENFORCED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean alter_table_constraint_instruction_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1_0")) return false;
    // The result is ignored on purpose, so an absent NOT still succeeds. ENFORCED alone is
    // accepted.
    Db2GeneratedParserUtil.consumeToken(b, DB2_NOT);
    return true;
  }

  /* ********************************************************** */
  static public boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    // Alternatives are tried top to bottom, and the first true result wins. A pinned alternative
    // that consumed its leading keyword returns true, so later ones are never reached. The node is
    // typed DB2_ALTER_INSTRUCTION, and "<alter table instruction>" names the rule in error
    // messages.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_ALTER_INSTRUCTION, "<alter table instruction>");
    boolean r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    if (!r) r = alter_table_instruction_7(b, l + 1);
    if (!r) r = alter_table_instruction_8(b, l + 1);
    if (!r) r = alter_table_instruction_9(b, l + 1);
    if (!r) r = alter_table_instruction_10(b, l + 1);
    if (!r) r = alter_table_instruction_11(b, l + 1);
    if (!r) r = alter_table_instruction_12(b, l + 1);
    if (!r) r = alter_table_instruction_13(b, l + 1);
    if (!r) r = alter_table_instruction_14(b, l + 1);
    if (!r) r = alter_table_instruction_15(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD alter_table_instruction_0_1
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    // ADD is pinned, so any instruction starting with ADD is claimed here.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint
  //   | distribution_clause
  //   | RESTRICT ON DROP
  //   | (materialized_query | &"(") create_table_as_select_tail
  //   | partition_kw add_partition
  //   | SECURITY POLICY policy_reference
  //   | table_period_definition
  //   | VERSIONING USE HISTORY TABLE table_reference
  //   | [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    // The [COLUMN] column_definition branch always returns true because its optional prefix always
    // succeeds and is pinned. It must stay last, or the branches after it are never tried. As a
    // result this rule never returns false.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2DdlParsing.table_constraint(b, l + 1);
    if (!r) r = Db2DdlParsing.distribution_clause(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_RESTRICT, DB2_ON, DB2_DROP);
    // The materialized_query-or-"(" branch comes before partition and column definitions, so a
    // leading "(" is taken as a select tail.
    if (!r) r = alter_table_instruction_0_1_3(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_4(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_5(b, l + 1);
    if (!r) r = Db2DdlParsing.table_period_definition(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_7(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_8(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (materialized_query | &"(") create_table_as_select_tail
  private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_3_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2DdlParsing.create_table_as_select_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // materialized_query | &"("
  private static boolean alter_table_instruction_0_1_3_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = materialized_query(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_3_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &"("
  private static boolean alter_table_instruction_0_1_3_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0_1")) return false;
    boolean r;
    // _AND_ makes this a lookahead. "(" must be next, but it is not kept, so
    // create_table_as_select_tail starts at the paren.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _AND_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_kw add_partition
  private static boolean alter_table_instruction_0_1_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = partition_kw(b, l + 1);
    p = r; // pin = 1
    r = r && add_partition(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY POLICY reference
  private static boolean alter_table_instruction_0_1_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_SECURITY, DB2_POLICY);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERSIONING USE HISTORY TABLE table_reference
  private static boolean alter_table_instruction_0_1_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_VERSIONING, DB2_USE, DB2_HISTORY, DB2_TABLE);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1_8(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_8_0(b, l + 1);
    // The optional COLUMN prefix always returns true, so this pin always fires. A failed
    // column_definition still yields true with an error.
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_definition(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [COLUMN]
  private static boolean alter_table_instruction_0_1_8_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_8_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_COLUMN);
    return true;
  }

  // SET (materialized_query | SUMMARY) AS alter_table_instruction_1_3
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    // After SET, each later part is still attempted when an earlier one failed. p is tested before
    // the call and r after it, so a missing AS is reported and alter_table_instruction_1_3 still
    // runs.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_table_instruction_1_1(b, l + 1));
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, DB2_AS)) && r;
    r = p && alter_table_instruction_1_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // materialized_query
  //   | SUMMARY
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    // materialized_query is tried before the SUMMARY keyword. Unlike its siblings, this method
    // opens no section of its own.
    r = materialized_query(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SUMMARY);
    return r;
  }

}
