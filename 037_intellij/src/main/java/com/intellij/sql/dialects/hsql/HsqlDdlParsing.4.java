package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;

/**
 * Parser rules for HSQL DDL statements.
 */
public class HsqlDdlParsing {
  /**
   * Wraps the rule as a callback for the shared helpers, adding one to the depth so the recursion
   * guard still counts the call.
   */
  static final GeneratedParserUtilBase.Parser constraint_characteristic_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser constraint_check_time_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  /**
   * ALWAYS AS branch. Pin 1 commits to this branch once ALWAYS is read, so a missing AS or missing
   * identity attributes are reported as errors instead of letting another branch be tried.
   */
  private static boolean column_generated_as_identity_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, HsqlTypes.HSQL_ALWAYS, HsqlTypes.HSQL_AS);
    boolean p = r;
    r = r && identity_with_attrs(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * BY DEFAULT AS branch. It commits after BY in the same way.
   */
  private static boolean column_generated_as_identity_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, HsqlTypes.HSQL_BY, HsqlTypes.HSQL_DEFAULT, HsqlTypes.HSQL_AS);
    boolean p = r;
    r = r && column_generated_as_identity_clause_1_1_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Either identity attributes or SEQUENCE followed by a sequence name. A plain section rolls back
   * the consumed tokens when neither matches.
   */
  private static boolean column_generated_as_identity_clause_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = identity_with_attrs(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1_1_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_generated_as_identity_clause_1_1_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HsqlTypes.HSQL_SEQUENCE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_GENERATED)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_GENERATED_CLAUSE, null);
    // Pin 4 commits only after "GENERATED ALWAYS AS (". After that, a bad expression or a missing
    // ")" is reported and the rule still claims the text.
    boolean r = consumeTokens(b, 4, HsqlTypes.HSQL_GENERATED, HsqlTypes.HSQL_ALWAYS, HsqlTypes.HSQL_AS, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    // The token is consumed before "&& r", so the closing parenthesis is still read after an
    // earlier error, which keeps recovery in step.
    r = p && consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Quick rejection without opening a marker. "<constraint>" is the label shown in "expected"
    // error messages.
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_NOT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // constraint_name is optional and always returns true. The nextTokenIs check above is what
    // keeps this rule from matching empty input.
    boolean r = constraint_name(b, l + 1);
    // Pin 1: once NOT is read, the rule claims the input and a missing NULL becomes an error.
    r = r && consumeTokens(b, 1, HsqlTypes.HSQL_NOT, HsqlTypes.HSQL_NULL);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_NULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_NULL);
    // There is no pin, so a failure rolls everything back, including a consumed CONSTRAINT name.
    // That lets another column constraint rule retry the same text.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_PRIMARY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HsqlTypes.HSQL_PRIMARY, HsqlTypes.HSQL_KEY);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_UNIQUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean common_sequence_generator_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option")) return false;
    // The collapse section drops this wrapper node when it would only enclose a single child
    // spanning the same text.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_COMMON_SEQUENCE_GENERATOR_OPTION, "<common sequence generator option>");
    boolean r = common_sequence_generator_option_0(b, l + 1);
    if (!r) r = basic_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean common_sequence_generator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0: START and WITH must both match or nothing is claimed.
    boolean r = consumeTokens(b, 0, HsqlTypes.HSQL_START, HsqlTypes.HSQL_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    boolean r = HsqlGeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, constraint_characteristic_clause_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT is optional, so this always succeeds.
   */
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    consumeToken(b, HsqlTypes.HSQL_NOT);
    return true;
  }

  /**
   * Once INITIALLY is read, a missing DEFERRED or IMMEDIATE is reported rather than backtracking.
   */
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_INITIALLY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HsqlTypes.HSQL_INITIALLY);
    boolean p = r;
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r = consumeToken(b, HsqlTypes.HSQL_DEFERRED);
    if (!r) r = consumeToken(b, HsqlTypes.HSQL_IMMEDIATE);
    return r;
  }

  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // After CONSTRAINT the rule is pinned, so an unusable name is reported as an error while the
    // clause keeps parsing.
    boolean r = consumeToken(b, HsqlTypes.HSQL_CONSTRAINT);
    boolean p = r;
    r = r && constraint_name_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = constraint_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Negative lookahead: the _NOT_ section rolls back whatever it consumed. It succeeds only when
   * the next token is none of CHECK, FOREIGN, NOT, NULL, PRIMARY or UNIQUE. For example, in
   * "CONSTRAINT PRIMARY KEY", PRIMARY is not read as the constraint name; the missing name is
   * reported instead.
   */
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r = consumeTokenFast(b, HsqlTypes.HSQL_CHECK);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_FOREIGN);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_NOT);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_NULL);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_PRIMARY);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_UNIQUE);
    return r;
  }

  public static boolean create_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_ALIAS_STATEMENT, null);
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_ALIAS);
    boolean p = r;
    // After "CREATE ALIAS", each later part is still tried even if an earlier one failed, so
    // errors are reported one by one.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HsqlTypes.HSQL_FOR)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_assertion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assertion_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_ASSERTION_STATEMENT, null);
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_ASSERTION);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ASSERTION_REFERENCE));
    r = p && report_error_(b, check_clause(b, l + 1)) && r;
    r = p && create_assertion_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_assertion_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assertion_statement_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  public static boolean create_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_STATEMENT, null);
    // Pin 2: "CREATE CAST" commits the statement, and a missing "(" is then an error, not a
    // mismatch.
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_CAST, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HsqlTypes.HSQL_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    // A negative pin reports each of ")" and WITH that is missing.
    r = p && report_error_(b, consumeTokens(b, -1, HsqlTypes.HSQL_RIGHT_PAREN, HsqlTypes.HSQL_WITH)) && r;
    r = p && report_error_(b, specific_ref_clause(b, l + 1)) && r;
    r = p && create_cast_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional "AS ASSIGNMENT" suffix. After AS, a missing ASSIGNMENT is reported. The result is
   * ignored, so the suffix can be absent.
   */
  private static boolean create_cast_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement_9")) return false;
    parseTokens(b, 1, HsqlTypes.HSQL_AS, HsqlTypes.HSQL_ASSIGNMENT);
    return true;
  }

}
