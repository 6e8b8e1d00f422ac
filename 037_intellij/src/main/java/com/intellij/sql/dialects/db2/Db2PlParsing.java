package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2DdlParsing.lob_option;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.type_element;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.statement;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.statement_recover_prefix;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/*
 * Parsing rules for DB2 procedural statements, such as blocks, CASE and CALL statements,
 * conditions and function mappings.
 */
public class Db2PlParsing {

  /**
   * Shared recovery hook for condition and WHEN expressions. It is called once per token while
   * error recovery skips input, one level deeper than its caller.
   */
  static final GeneratedParserUtilBase.Parser condition_expression_recover_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return condition_expression_recover(b, l + 1);
  }};

  /* ********************************************************** */
  // return_statement | block_statement
  static boolean SQL_function_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    // Cheap check of the next token before trying alternatives. Only BEGIN or RETURN can start a
    // function body.
    if (!nextTokenIs(b, "", new IElementType[]{DB2_BEGIN, DB2_RETURN})) return false;
    boolean r;
    // RETURN is tried first. Both alternatives begin with different keywords, so the order only
    // saves a failed attempt.
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element attribute_definition_2
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // No pin: if the identifier or type is missing, the whole attribute fails and leaves nothing
    // behind for the caller.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ATTRIBUTE_DEFINITION, "<attribute definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (lob_option)*
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    // Zero or more LOB options. This rule always succeeds.
    while (true) {
      int c = current_position_(b);
      if (!lob_option(b, l + 1)) break;
      // Stops the loop when lob_option succeeds without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // DB2_BEGIN DB2_DECLARE DB2_SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens are required. The rule is reached only when the next token is BEGIN, so
    // block_statement can still handle other BEGINs.
    r = consumeTokens(b, 0, new IElementType[]{DB2_BEGIN, DB2_DECLARE, DB2_SECTION});
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_BEGIN block_statement_1 statement_list_e block_statement_3
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    p = r; // pin = 1
    r = r && report_error_(b, block_statement_1(b, l + 1));
    // The pin is checked first and r last, so each later part still runs and reports its own error
    // even after an earlier part failed. One bad option does not hide the body or END.
    r = p && report_error_(b, statement_list_e(b, l + 1)) && r;
    r = p && block_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once BEGIN is consumed the rule counts as matched even if later parts failed. The errors
    // stay inside this block node, and no alternative is tried.
    return r || p;
  }

  // block_statement_1_0?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    block_statement_1_0(b, l + 1);
    return true;
  }

  // DB2_NOT DB2_ATOMIC | DB2_ATOMIC
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts NOT ATOMIC or ATOMIC alone. The caller makes the whole clause optional, so a block
    // with neither still parses.
    r = parseTokens(b, 1, new IElementType[]{DB2_NOT, DB2_ATOMIC});
    if (!r) r = consumeToken(b, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_END <<parseReference SQL_LABEL_BACK_REFERENCE>>?
  private static boolean block_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // END commits the block ending. A trailing label that refers back to the block's label is
    // optional.
    r = consumeToken(b, DB2_END);
    p = r; // pin = 1
    r = r && block_statement_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parseReference SQL_LABEL_BACK_REFERENCE>>?
  private static boolean block_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_3_1")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // labeled_statement|statement
  static boolean block_statement_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A labeled statement is tried first. If it fails, the marker rolls back and the same tokens
    // are parsed as a plain statement.
    r = labeled_statement(b, l + 1);
    if (!r) r = statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_CALL function_call
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CALL must be followed by a function call form. Neither part is pinned, so an incomplete CALL
    // does not match this rule.
    r = consumeToken(b, DB2_CALL);
    r = r && function_call(b, l + 1);
    exit_section_(b, m, DB2_CALL_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_CASE case_statement_1 else_clause? case_statement_3
  public static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_statement_1(b, l + 1));
    r = p && report_error_(b, case_statement_2(b, l + 1)) && r;
    r = p && case_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_statement_1_0 | case_statement_1_1
  private static boolean case_statement_1(PsiBuilder b, int l) {
    // The searched form (WHEN ...) is tried before the simple form (expression then WHEN ...). A
    // leading WHEN must never be taken as the start of a case operand.
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_statement_1_0(b, l + 1);
    if (!r) r = case_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_when_then_clause(b, l + 1);
    // One clause is required. The later ones loop while they parse, with the same no-progress
    // guard as the other repeat loops.
    while (r) {
      int c = current_position_(b);
      if (!case_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_statement_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // condition_expression case_statement_1_1_1
  private static boolean case_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = condition_expression(b, l + 1);
    // Once an operand expression is parsed, a missing WHEN list is reported inside this CASE and
    // not passed on as a failure.
    p = r; // pin = 1
    r = r && case_statement_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_when_then_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!case_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_statement_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_2")) return false;
    // An optional ELSE. Absence is not an error, so this always returns true.
    else_clause(b, l + 1);
    return true;
  }

  // DB2_END DB2_CASE
  private static boolean case_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // END CASE is pinned at END, so an END without CASE is reported here and the statement is not
    // dropped.
    r = consumeTokens(b, 1, new IElementType[]{DB2_END, DB2_CASE});
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_WHEN value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHEN_CLAUSE, "<case when clause>");
    r = consumeToken(b, DB2_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    // A broken WHEN expression is skipped up to THEN or another stop token, so the THEN clause can
    // still be matched.
    exit_section_(b, l, m, r, p, condition_expression_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    r = case_when_clause(b, l + 1);
    // Once the WHEN part matches, a missing THEN is reported inside this clause.
    p = r; // pin = 1
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION_IN_TYPE, "<column definition in type>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_CONDITION_REFERENCE>> DB2_CONDITION condition_definition_2
  public static boolean condition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    r = r && consumeToken(b, DB2_CONDITION);
    // The pin sits on the second element, so a bare reference without CONDITION fails cleanly and
    // other declarations can try the same tokens. After CONDITION, a missing FOR part is reported
    // here.
    p = r; // pin = 2
    r = r && condition_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // condition_definition_2_0 | condition_definition_2_1
  private static boolean condition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = condition_definition_2_0(b, l + 1);
    if (!r) r = condition_definition_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isLuw condition_definition_2_0_1
  private static boolean condition_definition_2_0(PsiBuilder b, int l) {
    // The optional FOR clause is allowed only when isLuw holds. Otherwise this branch fails, and
    // the next branch requires FOR with an error code.
    if (!recursion_guard_(b, l, "condition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isLuw(b, l + 1);
    r = r && condition_definition_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // condition_definition_2_0_1_0?
  private static boolean condition_definition_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_2_0_1")) return false;
    condition_definition_2_0_1_0(b, l + 1);
    return true;
  }

  // DB2_FOR condition_error_code
  private static boolean condition_definition_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && condition_error_code(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FOR condition_error_code
  private static boolean condition_definition_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && condition_error_code(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // condition_error_code_0 string
  public static boolean condition_error_code(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_error_code")) return false;
    boolean r;
    // An optional SQLSTATE [VALUE] prefix followed by the code string. A bare string is also
    // accepted.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ERROR_CODE_SPEC, "<condition error code>");
    r = condition_error_code_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // condition_error_code_0_0?
  private static boolean condition_error_code_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_error_code_0")) return false;
    condition_error_code_0_0(b, l + 1);
    return true;
  }

  // DB2_SQLSTATE condition_error_code_0_0_1
  private static boolean condition_error_code_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_error_code_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLSTATE);
    r = r && condition_error_code_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VALUE?
  private static boolean condition_error_code_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_error_code_0_0_1")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }

  /* ********************************************************** */
  // value_expression
  static boolean condition_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    // The condition gets no node of its own. The expression node is kept, and the recovery hook
    // skips junk after a failed or partial expression.
    exit_section_(b, l, m, r, false, condition_expression_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !condition_expression_recover_0
  static boolean condition_expression_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_expression_recover")) return false;
    boolean r;
    // This runs as a negative lookahead. It succeeds on any token that is not a stop token, and
    // the section does not keep the tokens matched inside it.
    Marker m = enter_section_(b, l, _NOT_);
    r = !condition_expression_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_THEN | DB2_ELSE | DB2_ELSEIF | DB2_END | DB2_WHEN | statement_recover_prefix |DB2_SEMICOLON
  private static boolean condition_expression_recover_0(PsiBuilder b, int l) {
    // Sets where recovery stops: a failed condition is skipped token by token until THEN, ELSE,
    // ELSEIF, END, WHEN, a statement start or a semicolon, so the enclosing CASE or IF can still
    // find its next clause.
    if (!recursion_guard_(b, l, "condition_expression_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, DB2_THEN);
    if (!r) r = consumeTokenFast(b, DB2_ELSE);
    if (!r) r = consumeTokenFast(b, DB2_ELSEIF);
    if (!r) r = consumeTokenFast(b, DB2_END);
    if (!r) r = consumeTokenFast(b, DB2_WHEN);
    if (!r) r = statement_recover_prefix(b, l + 1);
    if (!r) r = consumeTokenFast(b, DB2_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // DB2_CREATE DB2_FUNCTION DB2_MAPPING create_function_mapping_statement_3 create_function_mapping_statement_4 remote_server create_function_mapping_statement_6 create_function_mapping_statement_7
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, null);
    // The pin is on the third token, so CREATE FUNCTION without MAPPING rolls back and leaves the
    // input to other CREATE rules. Only the full three-word prefix commits the parser.
    r = consumeTokens(b, 3, new IElementType[]{DB2_CREATE, DB2_FUNCTION, DB2_MAPPING});
    p = r; // pin = 3
    r = r && report_error_(b, create_function_mapping_statement_3(b, l + 1));
    r = p && report_error_(b, create_function_mapping_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, remote_server(b, l + 1)) && r;
    r = p && report_error_(b, create_function_mapping_statement_6(b, l + 1)) && r;
    // This last part is not wrapped in report_error_, matching the other pinned rules: the section
    // exit reports its failure.
    r = p && create_function_mapping_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_FOR | create_function_mapping_statement_3_1
  private static boolean create_function_mapping_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare FOR or the alternative form. No other start is accepted here, and a failure is
    // reported by the caller.
    r = consumeToken(b, DB2_FOR);
    if (!r) r = create_function_mapping_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
