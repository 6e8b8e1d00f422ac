package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Each method parses one grammar rule from the current builder position. It returns true on a
 * match, or on a partial match once the pin point is reached. The int l is the nesting depth,
 * checked by recursion_guard_ so runaway recursion stops instead of overflowing the stack.
 */
public class Db2Ddl2Parsing {
  // (ADD | DROP)
  private static boolean alter_database_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    return r;
  }

  /* ********************************************************** */
  // alter_database_instruction+
  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_instruction(b, l + 1);
    // One-or-more loop: the first instruction is required, and later ones are taken greedily until
    // one fails.
    while (r) {
      int c = current_position_(b);
      if (!alter_database_instruction(b, l + 1)) break;
      // Stops if an iteration matched without advancing the position. Without it, an instruction
      // that can match empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "alter_database_statement_3", c)) break;
    }
    // On failure the section is rolled back, so the caller sees no consumed tokens and can try
    // another alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL NAME (string | identifier)
  //     | NOT? (FENCED | THREADSAFE)
  static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_0(b, l + 1);
    if (!r) r = alter_function_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_function_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_function_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_function_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? (FENCED | THREADSAFE)
  private static boolean alter_function_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_1_0(b, l + 1);
    r = r && alter_function_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean alter_function_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_0")) return false;
    // The result is ignored because NOT is optional. This rule always succeeds and consumes
    // nothing when NOT is absent.
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean alter_function_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    return r;
  }

  /* ********************************************************** */
  // ALTER HISTOGRAM TEMPLATE template_reference HIGH BIN VALUE number
  public static boolean alter_histogram_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_histogram_template_statement")) return false;
    // Cheap precheck before any marker is created. Every ALTER statement is tried in turn, and the
    // ones that cannot start here are skipped at no cost.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, null);
    // Pin index 2: once the first two keywords match, the call returns true even if TEMPLATE is
    // missing, and the error is reported in place.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_HISTOGRAM, DB2_TEMPLATE);
    // From here on p is true, so the statement is committed. Later failures become error messages
    // rather than a failed match, and no other ALTER rule is tried.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE));
    // The check on p comes before r, so the remaining parts are still parsed after an earlier
    // error. This gives recovery and completion for the rest of the statement. Pin -1 reports an
    // error at each missing keyword.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_HIGH, DB2_BIN, DB2_VALUE)) && r;
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned keeps the partially parsed node in the tree instead of
    // backtracking past it.
    return r || p;
  }

  /* ********************************************************** */
  // ALTER INDEX index_reference COMPRESS yes_no
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_INDEX_STATEMENT, null);
    // With only two tokens the pin index is never reached inside the call. The result is
    // all-or-nothing, and p is set just below.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DB2_COMPRESS)) && r;
    r = p && Db2DdlParsing.yes_no(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER function_designator alter_function_instruction+
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && function_designator(b, l + 1);
    // The statement is committed only after ALTER plus a full function_designator. Other
    // statements that begin with ALTER can still claim the input if the designator fails.
    p = r; // pin = 2
    r = r && alter_function_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_function_instruction+
  private static boolean alter_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_function_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_function_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOCAL NAME column_reference | LOCAL TYPE type_element | federated_column_options
  static boolean alter_nickname_alter_column_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction")) return false;
    // Only LOCAL or OPTIONS may start this rule. If federated_column_options ever begins with
    // another token, this precheck must be widened or that branch becomes unreachable.
    if (!nextTokenIs(b, "", DB2_LOCAL, DB2_OPTIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_alter_column_instruction_0(b, l + 1);
    // Both earlier branches start with LOCAL, and pin 0 makes each all-or-nothing. A failed LOCAL
    // NAME is rolled back before LOCAL TYPE is tried.
    if (!r) r = alter_nickname_alter_column_instruction_1(b, l + 1);
    if (!r) r = federated_column_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL NAME column_reference
  private static boolean alter_nickname_alter_column_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LOCAL, DB2_NAME);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL TYPE type_element
  private static boolean alter_nickname_alter_column_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER (column alteration | constraint alteration)
  //     | other nickname alterations
  //     | options clause
  static boolean alter_nickname_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and the first that matches wins. Each one rolls back fully
    // on failure, so the next starts at the same position.
    r = alter_nickname_instruction_0(b, l + 1);
    if (!r) r = alter_nickname_instruction_1(b, l + 1);
    if (!r) r = alter_nickname_instruction_2(b, l + 1);
    if (!r) r = alter_nickname_instruction_3(b, l + 1);
    if (!r) r = Db2GeneratedParser.with_options_clause(b, l + 1, alter_nickname_instruction_4_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER (column alteration | constraint alteration)
  private static boolean alter_nickname_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_nickname_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column alteration | constraint alteration
  private static boolean alter_nickname_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column branch is tried first. Because COLUMN is optional, it can begin with a bare
    // reference. If it fails, the section restores the position for the constraint branch.
    r = alter_nickname_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_nickname_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? column_reference comma-separated alter_nickname_alter_column_instruction
  private static boolean alter_nickname_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_0_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Requires at least one alteration after the column reference, with items separated by commas.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_nickname_alter_column_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_nickname_instruction_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0_0")) return false;
    // Optional keyword: this rule always succeeds.
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // alter_nickname_instruction_0_1_1_0 constraint_reference constraint_alteration
  private static boolean alter_nickname_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_0_1_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && constraint_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MASK mask_reference enable_disable
  public static boolean alter_mask_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mask_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MASK_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_MASK);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MASK_REFERENCE));
    r = p && Db2DdlParsing.enable_disable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER method_designator EXTERNAL NAME (string | identifier)
  public static boolean alter_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_method_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_METHOD_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && method_designator(b, l + 1);
    // ALTER and the method designator decide the statement. After that, a missing EXTERNAL NAME is
    // reported as an error rather than failing the match.
    p = r; // pin = 2
    r = r && report_error_(b, consumeTokens(b, -1, DB2_EXTERNAL, DB2_NAME));
    r = p && alter_method_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | identifier
  private static boolean alter_method_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_method_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD module_element
  //                             | DROP (BODY | module_object_identification)
  //                             | PUBLISH module_element
  static boolean alter_module_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_module_instruction_0(b, l + 1);
    if (!r) r = alter_module_instruction_1(b, l + 1);
    if (!r) r = alter_module_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD module_element
  private static boolean alter_module_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && module_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (BODY | module_object_identification)
  private static boolean alter_module_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_module_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BODY | module_object_identification
  private static boolean alter_module_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_1_1")) return false;
    boolean r;
    // No marker is needed here: consumeToken moves nothing when it fails, so nothing is left to
    // roll back before the next alternative.
    r = consumeToken(b, DB2_BODY);
    if (!r) r = module_object_identification(b, l + 1);
    return r;
  }

  // PUBLISH module_element
  private static boolean alter_module_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PUBLISH);
    r = r && module_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MODULE module_reference alter_module_instruction
  public static boolean alter_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MODULE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_MODULE);
    p = r; // pin = 2
    // The reference is wrapped in report_error_, so a bad module name is flagged but the
    // instruction is still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE));
    r = p && alter_module_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapters that let comma_list and with_options_clause call these rules. They pass l + 1 so the
   * depth keeps growing through the callback.
   */
  static final GeneratedParserUtilBase.Parser alter_nickname_alter_column_instruction_parser_ =
    (b, l) -> alter_nickname_alter_column_instruction(b, l + 1);

  static final GeneratedParserUtilBase.Parser alter_nickname_instruction_4_0_parser_ =
    (b, l) -> alter_nickname_instruction_4_0(b, l + 1);
}
