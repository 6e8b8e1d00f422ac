/*
 * Builds PSI trees for DB2 procedural SQL on an IntelliJ PsiBuilder: compound blocks, IF, CASE and
 * loop statements, DECLARE forms, condition handlers, CREATE FUNCTION, PROCEDURE, TYPE and mapping
 * statements, and the option lists that follow them. Each rule is a static method that takes the
 * builder and a nesting level and returns true when it matched; calls normally pass level + 1 so
 * that recursion_guard_ can stop descent that goes too deep. A rule opens a marker with
 * enter_section_, tries its parts in order, and closes with exit_section_, which keeps the marker
 * as a node, drops it, or rolls the builder back to where the rule started. Pinned rules instead
 * keep partial input and report the missing parts, so parsing goes on after an error. Static
 * Parser fields wrap rules so that list helpers such as comma_list, p_list and parseStatementList
 * can call them, and the dialect checks isLuw, isIs and isZos pick between variants.
 */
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
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.default_clause;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.name_type_element_opt;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.temp_table_definition_tail;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.with_without;
import static com.intellij.sql.dialects.db2.Db2Ddl2Parsing.argument_type_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.db2.Db2DmlParsing.number_parser_;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.p_list;

/*
 * Parsing rules for DB2 procedural statements, such as blocks, CASE and CALL statements,
 * conditions and function mappings.
 */
public class Db2PlParsing {

  /**
   * Recovery predicate shared by condition_expression and case_when_clause. exit_section_ calls it
   * after the rule and keeps swallowing tokens into an error element while it returns true, so a
   * damaged condition is skipped up to the next THEN, ELSE, ELSEIF, END, WHEN, statement start or
   * semicolon, and the clause that follows can still be parsed.
   */
  static final GeneratedParserUtilBase.Parser condition_expression_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      // level + 1 keeps the depth count growing through this indirection, so recursion_guard_
      // still sees the real nesting.
      return condition_expression_recover(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // return_statement | block_statement
  static boolean SQL_function_body(PsiBuilder b, int l) {
    // Body of a SQL function: either a single RETURN statement or a BEGIN block. The nextTokenIs
    // check with both tokens returns false before any marker is made when the body starts with
    // anything else, and it records both tokens as expected for the error message.
    // function_definition_tail_3 ignores this result, so a function without a body is still valid.
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{DB2_BEGIN, DB2_RETURN})) return false;
    boolean r;
    // RETURN is tried first; return_statement returns false at once unless RETURN is next, so a
    // BEGIN body costs one token check before block_statement runs.
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element attribute_definition_2
  public static boolean attribute_definition(PsiBuilder b, int l) {
    // Structured-type attribute: a name, a data type, then any LOB options. Nothing is pinned, so
    // if the name or the type is missing the whole marker rolls back and the caller (p_list in
    // type_definition_tail_3_1_0) sees a failure with no tokens consumed. On success the node is
    // DB2_ATTRIBUTE_DEFINITION, opened with _COLLAPSE_, under the frame name used in
    // expected-token messages.
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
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
    // Zero-or-more loop. Each pass records the raw token index before trying lob_option;
    // empty_element_parsed_guard_ ends the loop when an option matched without moving the builder,
    // which would otherwise repeat forever. The method returns true even with no options, so the
    // attribute stays valid without LOB clauses.
    while (true) {
      int c = current_position_(b);
      if (!lob_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // DB2_BEGIN DB2_DECLARE DB2_SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    // Matches the fixed sequence BEGIN DECLARE SECTION. consumeTokens with pin 0 may consume BEGIN
    // and then fail on DECLARE, so the plain enter_section_/exit_section_ pair is what rolls the
    // builder back; that matters because general_pl_statement tries this rule first and then the
    // other BEGIN forms from the same position. On success the marker becomes
    // DB2_BEGIN_DECLARE_SECTION_STATEMENT.
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{DB2_BEGIN, DB2_DECLARE, DB2_SECTION});
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_BEGIN block_statement_1 statement_list_e block_statement_3
  public static boolean block_statement(PsiBuilder b, int l) {
    // Compound block: BEGIN, optional [NOT] ATOMIC, a statement list that runs until END, then END
    // with an optional label. Pinned on BEGIN: once BEGIN is consumed the node DB2_BLOCK_STATEMENT
    // is kept and the method returns true even when later parts are missing, so a missing END
    // becomes an error inside the block rather than a failed match that would undo the whole body.
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    p = r; // pin = 1
    // block_statement_1 returns true unless the recursion guard trips, so this report_error_ only
    // ever reports in that case.
    r = r && report_error_(b, block_statement_1(b, l + 1));
    // The r = p && report_error_(X) && r form runs X even after an earlier part failed, because p
    // stays true; each missing part is reported in turn and the statement list is still parsed,
    // instead of the first error hiding everything after it.
    r = p && report_error_(b, statement_list_e(b, l + 1)) && r;
    // The closing part is not wrapped in report_error_; when END is missing, r ends false and the
    // pinned exit_section_ below reports the error while keeping the node.
    r = p && block_statement_3(b, l + 1) && r;
    // With p true exit_section_ keeps the marker as a node even when r is false, and the caller
    // still sees success through r || p.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // block_statement_1_0?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    // Optional wrapper: the result of block_statement_1_0 is ignored, so a block without ATOMIC is
    // not an error.
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    block_statement_1_0(b, l + 1);
    return true;
  }

  // DB2_NOT DB2_ATOMIC | DB2_ATOMIC
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    // NOT ATOMIC goes through parseTokens with pin 1, which commits to this alternative as soon as
    // NOT is consumed: NOT followed by something other than ATOMIC still returns true, with ATOMIC
    // reported as expected. Without a leading NOT, parseTokens rolls back and ATOMIC alone is
    // tried.
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, new IElementType[]{DB2_NOT, DB2_ATOMIC});
    if (!r) r = consumeToken(b, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_END <<parseReference SQL_LABEL_BACK_REFERENCE>>?
  private static boolean block_statement_3(PsiBuilder b, int l) {
    // END with an optional label back-reference, pinned on END so END alone is enough. When END is
    // missing, r and p are both false, this frame rolls back, and the enclosing pinned block
    // reports the gap.
    if (!recursion_guard_(b, l, "block_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_END);
    p = r; // pin = 1
    r = r && block_statement_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parseReference SQL_LABEL_BACK_REFERENCE>>?
  private static boolean block_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_3_1")) return false;
    // The label after END is optional; parseReference's result is ignored so END with no label is
    // complete.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // labeled_statement|statement
  static boolean block_statement_item(PsiBuilder b, int l) {
    // One entry of a statement list. A labeled statement is tried first; its label_definition
    // needs an identifier followed by a colon, and when the colon is absent that frame rolls back,
    // so statement can reparse the same identifier as the start of an ordinary statement. The
    // outer marker has no type and only rolls back when both alternatives fail.
    if (!recursion_guard_(b, l, "block_statement_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = labeled_statement(b, l + 1);
    if (!r) r = statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_CALL function_call
  public static boolean call_statement(PsiBuilder b, int l) {
    // CALL followed by a call target. This rule is not pinned, so CALL with no valid target rolls
    // back completely and general_pl_statement goes on to its next alternative. function_call is
    // pinned on the procedure name, so once a name is read a bad argument list does not undo the
    // CALL.
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CALL);
    r = r && function_call(b, l + 1);
    exit_section_(b, m, DB2_CALL_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_CASE case_statement_1 else_clause? case_statement_3
  public static boolean case_statement(PsiBuilder b, int l) {
    // CASE statement in both forms: WHEN conditions directly after CASE, or a selector expression
    // followed by WHEN values. Pinned on CASE, with every later part evaluated even after an
    // error, so an ELSE branch and END CASE are still parsed when a WHEN clause is broken.
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_statement_1(b, l + 1));
    // case_statement_2 returns true unless the guard trips, since ELSE is optional.
    r = p && report_error_(b, case_statement_2(b, l + 1)) && r;
    r = p && case_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_statement_1_0 | case_statement_1_1
  private static boolean case_statement_1(PsiBuilder b, int l) {
    // The WHEN-first form is tried before the selector form; when the text after CASE starts with
    // WHEN, case_when_then_clause matches and no selector is looked for. Only when the first
    // branch fails from the same position is a selector expression parsed.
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
    // One-or-more loop. The first clause is required and decides r; further clauses are taken
    // while they match and advance the builder. The marker rolls back only when even the first
    // clause fails, so the alternative in case_statement_1 can try again from CASE + 1.
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_when_then_clause(b, l + 1);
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
    // Selector form: a condition expression and then WHEN clauses. Pinned after the selector, so a
    // selector with no WHEN clause is kept with an error instead of the whole branch failing.
    // condition_expression carries its own recovery, which skips junk up to WHEN before the loop
    // starts.
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = condition_expression(b, l + 1);
    p = r; // pin = 1
    r = r && case_statement_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_1_1(PsiBuilder b, int l) {
    // Same one-or-more loop as case_statement_1_0, used after a selector; a first WHEN clause is
    // required.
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
    // ELSE is optional; else_clause's result is ignored.
    if (!recursion_guard_(b, l, "case_statement_2")) return false;
    else_clause(b, l + 1);
    return true;
  }

  // DB2_END DB2_CASE
  private static boolean case_statement_3(PsiBuilder b, int l) {
    // END CASE with pin 1: once END is consumed this part counts as matched, and a missing CASE
    // keyword is only reported.
    if (!recursion_guard_(b, l, "case_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{DB2_END, DB2_CASE});
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_WHEN value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    // WHEN followed by a value, pinned on WHEN. The condition recovery parser is attached, so when
    // the value is malformed the tokens up to the next THEN (or ELSE, END, WHEN, statement start,
    // semicolon) are swallowed, leaving THEN for then_clause. The frame name <case when clause> is
    // what expected-token messages name for this element.
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHEN_CLAUSE, "<case when clause>");
    r = consumeToken(b, DB2_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, condition_expression_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    // WHEN clause followed by THEN clause, pinned on the WHEN clause so a WHEN with no THEN still
    // yields DB2_CASE_WHEN_THEN_CLAUSE with an error. The nextTokenIs check lets the loops in
    // case_statement stop on ELSE or END without creating a marker.
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    r = case_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    // Column of a ROW or TABLE type element: a name and a data type. Not pinned, so a failure
    // rolls back both and table_type_element_1_0 fails with no tokens consumed.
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
    // Condition declaration: a condition name, CONDITION, then a dialect-dependent FOR clause. The
    // pin is set only after both the name and CONDITION matched, so a name not followed by
    // CONDITION rolls back fully and declare_statement_1 can try its later alternatives from the
    // same position. After the pin, a bad tail is reported but the node is kept.
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    r = r && consumeToken(b, DB2_CONDITION);
    p = r; // pin = 2
    r = r && condition_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // condition_definition_2_0 | condition_definition_2_1
  private static boolean condition_definition_2(PsiBuilder b, int l) {
    // Two tails. The isLuw branch makes the FOR clause optional and therefore matches whenever
    // isLuw holds; the second branch, with FOR required, is reached only when isLuw is false. So
    // DECLARE x CONDITION without FOR is accepted under isLuw and reported as an error otherwise.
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
    // isLuw gates the optional-FOR tail; if it is false the section rolls back and the
    // required-FOR tail is tried.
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
    // Optional FOR clause for the isLuw tail; its result is ignored.
    if (!recursion_guard_(b, l, "condition_definition_2_0_1")) return false;
    condition_definition_2_0_1_0(b, l + 1);
    return true;
  }

  // DB2_FOR condition_error_code
  private static boolean condition_definition_2_0_1_0(PsiBuilder b, int l) {
    // FOR and an error code; if the error code fails the section rolls back FOR as well.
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
    // Required FOR clause used when isLuw is false; failing it leaves condition_definition pinned
    // with an error.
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
    // Error code: an optional SQLSTATE [VALUE] prefix and then a string literal. Because the
    // prefix is optional, a bare string is also accepted; in both cases the node is
    // DB2_ERROR_CODE_SPEC, the same type error_code_spec produces. Nothing is pinned, so a missing
    // string rolls back the prefix too.
    if (!recursion_guard_(b, l, "condition_error_code")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ERROR_CODE_SPEC, "<condition error code>");
    r = condition_error_code_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // condition_error_code_0_0?
  private static boolean condition_error_code_0(PsiBuilder b, int l) {
    // The SQLSTATE prefix is optional; its result is ignored.
    if (!recursion_guard_(b, l, "condition_error_code_0")) return false;
    condition_error_code_0_0(b, l + 1);
    return true;
  }

  // DB2_SQLSTATE condition_error_code_0_0_1
  private static boolean condition_error_code_0_0(PsiBuilder b, int l) {
    // SQLSTATE followed by an optional VALUE keyword.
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
    // VALUE is optional, so SQLSTATE alone is enough before the string.
    if (!recursion_guard_(b, l, "condition_error_code_0_0_1")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }

  /* ********************************************************** */
  // value_expression
  static boolean condition_expression(PsiBuilder b, int l) {
    // Wraps value_expression in a frame with no node type, only to attach the condition recovery
    // parser; IF, ELSEIF and selector conditions therefore skip trailing junk up to a keyword that
    // can follow a condition.
    if (!recursion_guard_(b, l, "condition_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, condition_expression_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !condition_expression_recover_0
  static boolean condition_expression_recover(PsiBuilder b, int l) {
    // _NOT_ frame: the inner check runs as lookahead and is always rolled back. The method returns
    // true while the next token is not a stop token, which tells exit_section_ to keep eating
    // tokens during recovery.
    if (!recursion_guard_(b, l, "condition_expression_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !condition_expression_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_THEN | DB2_ELSE | DB2_ELSEIF | DB2_END | DB2_WHEN | statement_recover_prefix |DB2_SEMICOLON
  private static boolean condition_expression_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_expression_recover_0")) return false;
    boolean r;
    // consumeTokenFast does not add these tokens to the expected-token list, so probing for stop
    // tokens during recovery does not change the error messages.
    r = consumeTokenFast(b, DB2_THEN);
    if (!r) r = consumeTokenFast(b, DB2_ELSE);
    if (!r) r = consumeTokenFast(b, DB2_ELSEIF);
    if (!r) r = consumeTokenFast(b, DB2_END);
    if (!r) r = consumeTokenFast(b, DB2_WHEN);
    // Any position where statement_recover_prefix matches also stops recovery.
    if (!r) r = statement_recover_prefix(b, l + 1);
    if (!r) r = consumeTokenFast(b, DB2_SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // DB2_CREATE DB2_FUNCTION DB2_MAPPING create_function_mapping_statement_3 create_function_mapping_statement_4 remote_server create_function_mapping_statement_6 create_function_mapping_statement_7
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    // CREATE FUNCTION MAPPING statement: header, optional mapping name with FOR, a function
    // reference, a SERVER clause, optional option items and an optional WITH INFIX. consumeTokens
    // returns true only when all three keywords are present, so CREATE FUNCTION name rolls back
    // here and other CREATE rules can claim it. After the pin, each part is evaluated and reported
    // on its own.
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 3, new IElementType[]{DB2_CREATE, DB2_FUNCTION, DB2_MAPPING});
    p = r; // pin = 3
    r = r && report_error_(b, create_function_mapping_statement_3(b, l + 1));
    r = p && report_error_(b, create_function_mapping_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, remote_server(b, l + 1)) && r;
    r = p && report_error_(b, create_function_mapping_statement_6(b, l + 1)) && r;
    r = p && create_function_mapping_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_FOR | create_function_mapping_statement_3_1
  private static boolean create_function_mapping_statement_3(PsiBuilder b, int l) {
    // A bare FOR or a mapping name followed by FOR. FOR is tried first, so a mapping name is only
    // looked for when the text does not begin with FOR.
    if (!recursion_guard_(b, l, "create_function_mapping_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    if (!r) r = create_function_mapping_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  /**
   * Parser for one option item, handed to with_options_clause in
   * create_function_mapping_statement_6.
   */
  static final GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return create_function_mapping_statement_6_0_0(builder, level + 1);
    }
  };

  // function_mapping_reference FOR
  private static boolean create_function_mapping_statement_3_1(PsiBuilder b, int l) {
    // Pinned on the mapping reference: once a name is read, a missing FOR is reported but this
    // branch still returns true.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC function_ref | function_ref argument_type_list
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    // SPECIFIC branch first. It is pinned on SPECIFIC, so SPECIFIC followed by a bad reference
    // still returns true and the plain function-reference branch is never tried for text that
    // starts with SPECIFIC.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = create_function_mapping_statement_4_0(b, l + 1);
    if (!r) r = create_function_mapping_statement_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC function_ref
  private static boolean create_function_mapping_statement_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SPECIFIC);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_ref argument_type_list
  private static boolean create_function_mapping_statement_4_1(PsiBuilder b, int l) {
    // Function reference followed by an argument type list, pinned on the reference so a missing
    // type list is reported instead of making the branch fail.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_4_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r; // pin = 1
    r = r && Db2Ddl2Parsing.argument_type_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional OPTIONS clause
  private static boolean create_function_mapping_statement_6(PsiBuilder b, int l) {
    // The result of with_options_clause is ignored, so the clause is optional; each item it finds
    // is parsed by create_function_mapping_statement_6_0_0.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // ADD? identifier string
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    // Option item: optional ADD, a name and a string value. The pinned first part always returns
    // true, so p is true and this method returns true once entered; a missing name or string is
    // reported rather than failing the item. Both later parts are evaluated even when the name is
    // missing.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeIdentifier(b, l + 1));
    r = p && Db2GeneratedParserUtil.parseString(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD?
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    // ADD is optional; its result is ignored.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    return true;
  }

  // (WITH INFIX)?
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    // parseTokens with pin 1: WITH alone commits and a missing INFIX is reported; with no WITH
    // nothing is consumed.
    Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_WITH, Db2Types.DB2_INFIX);
    return true;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] FUNCTION function_ref function_definition_tail
  public static boolean create_function_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] FUNCTION with a name and the definition tail. Pinned on the recognized
    // header, so once it matched, the node DB2_CREATE_FUNCTION_STATEMENT is kept even if the name
    // or the tail is malformed; a missing name is reported and the tail is still attempted.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_FUNCTION_STATEMENT, null);
    r = create_function_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && function_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION | CREATE OR REPLACE FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    // CREATE FUNCTION is tried as a two-token sequence first; parseTokens rolls back when FUNCTION
    // does not follow CREATE, so the OR REPLACE form starts again from CREATE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_FUNCTION);
    if (!r) r = create_function_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE OR REPLACE FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder b, int l) {
    // Unpinned sequence: if any step fails, for example CREATE OR REPLACE PROCEDURE, the section
    // rolls back to before CREATE and create_function_statement reports no match, leaving the text
    // for other CREATE rules.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FUNCTION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] PROCEDURE procedure_ref procedure_definition_tail
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] PROCEDURE with a name and the procedure tail; same pinning as
    // create_function_statement, so after a matched header a missing name is reported and
    // procedure_definition_tail still runs.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = create_procedure_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && procedure_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE PROCEDURE | CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0(PsiBuilder b, int l) {
    // CREATE PROCEDURE first; parseTokens rolls back when PROCEDURE does not follow CREATE,
    // letting the OR REPLACE form retry from CREATE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_PROCEDURE);
    if (!r) r = create_procedure_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE OR REPLACE PROCEDURE
  private static boolean create_procedure_statement_0_1(PsiBuilder b, int l) {
    // Unpinned: a failure at any step rolls back to before CREATE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PROCEDURE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TYPE MAPPING (type_mapping_definition_tail | type_mapping_ref type_mapping_definition_tail)
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    // CREATE TYPE MAPPING statement. consumeTokens returns true only when all three keywords are
    // present; after that the tail with or without a mapping name is parsed. The single remaining
    // part is not wrapped in report_error_; a failure leaves r false and the pinned exit reports
    // it.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    r = Db2GeneratedParserUtil.consumeTokens(b, 3, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE, Db2Types.DB2_MAPPING);
    p = r; // pin = 3
    r = r && create_type_mapping_statement_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_mapping_definition_tail | type_mapping_ref type_mapping_definition_tail
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    // Unnamed form first. type_mapping_definition_tail needs FROM or TO next and returns false
    // without consuming when a mapping name comes first, so the named form then gets the same
    // position.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = type_mapping_definition_tail(b, l + 1);
    if (!r) r = create_type_mapping_statement_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // type_mapping_ref type_mapping_definition_tail
  private static boolean create_type_mapping_statement_3_1(PsiBuilder b, int l) {
    // Pinned on the mapping name, so a name followed by a bad tail is kept with an error.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_mapping_statement_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    p = r; // pin = 1
    r = r && type_mapping_definition_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [OR REPLACE] [DISTINCT] TYPE type_ref type_definition_tail
  public static boolean create_type_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] [DISTINCT] TYPE, a type name and the type definition tail, pinned on the
    // header. type_definition_tail never fails, so after a matched header and name the statement
    // always completes without a trailing error from the tail itself.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CREATE_TYPE_STATEMENT, null);
    r = create_type_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b,
      Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && type_definition_tail(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TYPE | CREATE [OR REPLACE] [DISTINCT] TYPE
  private static boolean create_type_statement_0(PsiBuilder b, int l) {
    // Plain CREATE TYPE first; when TYPE does not directly follow CREATE, parseTokens rolls back
    // and the longer header with optional OR REPLACE and DISTINCT is tried from CREATE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE);
    if (!r) r = create_type_statement_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [OR REPLACE] [DISTINCT] TYPE
  private static boolean create_type_statement_0_1(PsiBuilder b, int l) {
    // CREATE, then optional OR REPLACE, optional DISTINCT and a required TYPE; if TYPE is missing
    // the whole header rolls back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE);
    r = r && create_type_statement_0_1_1(b, l + 1);
    r = r && create_type_statement_0_1_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_type_statement_0_1_1(PsiBuilder b, int l) {
    // OR REPLACE is optional; or_replace's result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1_1")) return false;
    Db2DdlParsing.or_replace(b, l + 1);
    return true;
  }

  // [DISTINCT]
  private static boolean create_type_statement_0_1_2(PsiBuilder b, int l) {
    // DISTINCT is optional.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "create_type_statement_0_1_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // ['(' number ')'] [(WITH | WITHOUT) TIME ZONE]
  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    // Both parts are optional and always succeed, so this sequence always matches, consuming
    // nothing when neither a precision nor a time zone clause follows.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['(' number ')']
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    // Optional precision; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    // '(' number ')': if the number or the closing parenthesis is missing, the section rolls back
    // the opening parenthesis too and leaves it for whatever follows.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [(WITH | WITHOUT) TIME ZONE]
  private static boolean current_timestamp_tail_1(PsiBuilder b, int l) {
    // Optional time zone clause; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1")) return false;
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // (WITH | WITHOUT) TIME ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    // WITH or WITHOUT, then TIME ZONE. consumeTokens with pin 0 may consume TIME and fail on ZONE;
    // the section then rolls back TIME and the WITH or WITHOUT keyword together.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = current_timestamp_tail_1_0_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TIME, Db2Types.DB2_ZONE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean current_timestamp_tail_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "current_timestamp_tail_1_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITHOUT);
    return r;
  }

  /* ********************************************************** */
  // cursor_ref cursor_kind? CURSOR cursor_definition_tail
  public static boolean cursor_definition(PsiBuilder b, int l) {
    // Cursor declaration: name, optional kind, CURSOR, then options and FOR. The pin comes only
    // after CURSOR (the third part), so until CURSOR is seen the rule can still fail and roll
    // back, which lets declare_statement_1 go on to later DECLARE forms that also begin with a
    // name. After CURSOR, a bad tail is reported inside DB2_CURSOR_DEFINITION.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_CURSOR_DEFINITION, "<cursor definition>");
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURSOR);
    p = r; // pin = 3
    r = r && cursor_definition_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_kind?
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    // Optional cursor kind; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_1")) return false;
    cursor_kind(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // cursor_option* FOR (top_query_expression | statement_ref)
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    // Options, FOR, then a query or statement name. Unpinned, so a failure returns false to
    // cursor_definition, whose pinned exit keeps the node and reports the error.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = cursor_definition_tail_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FOR);
    r = r && cursor_definition_tail_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_option*
  private static boolean cursor_definition_tail_0(PsiBuilder b, int l) {
    // do-while form of a zero-or-more loop: the position is read before each attempt and the loop
    // continues only while cursor_option matched and moved the builder.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_0")) return false;
    int c;
    do {
      c = Db2GeneratedParserUtil.current_position_(b);
    } while (cursor_option(b, l + 1)
      && Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "cursor_definition_tail_0", c));
    return true;
  }

  // top_query_expression | statement_ref
  private static boolean cursor_definition_tail_2(PsiBuilder b, int l) {
    // A full query is tried before a statement name; the statement reference is the fallback when
    // top_query_expression fails and rolls back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2DmlParsing.top_query_expression(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean cursor_kind(PsiBuilder b, int l) {
    // Three dialect-dependent cursor kinds, tried in order. Each branch starts with its own
    // dialect check and has its own section, so any partial progress of a failed branch is rolled
    // back before the next one starts.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = cursor_kind_0(b, l + 1);
    if (!r) r = cursor_kind_1(b, l + 1);
    if (!r) r = cursor_kind_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LUW only: ASENSITIVE | INSENSITIVE
  private static boolean cursor_kind_0(PsiBuilder b, int l) {
    // isLuw branch: asensitive_insensitive is required after the check.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && Db2DdlParsing.asensitive_insensitive(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // variant guarded by isIs
  private static boolean cursor_kind_1(PsiBuilder b, int l) {
    // isIs branch: both following parts are optional and always succeed, so once isIs holds this
    // branch matches even with no tokens, and cursor_kind_2 is not tried.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && cursor_kind_1_1(b, l + 1);
    r = r && cursor_kind_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional
  private static boolean cursor_kind_1_1(PsiBuilder b, int l) {
    // Optional sensitivity keyword; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "cursor_kind_1_1")) return false;
    cursor_kind_1_1_0(b, l + 1);
    return true;
  }

  /**
   * Parser for one variable name, given to comma_list by declare_variable_statement.
   */
  static final GeneratedParserUtilBase.Parser simple_variable_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return simple_variable_definition(builder, level + 1);
    }
  };

  // ASENSITIVE | INSENSITIVE | SENSITIVE DYNAMIC?
  private static boolean cursor_kind_1_1_0(PsiBuilder b, int l) {
    // ASENSITIVE, INSENSITIVE, then SENSITIVE with optional DYNAMIC; the first keyword that
    // matches wins.
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASENSITIVE);
    if (!r) r = consumeToken(b, DB2_INSENSITIVE);
    if (!r) r = cursor_kind_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SENSITIVE DYNAMIC?
  private static boolean cursor_kind_1_1_0_2(PsiBuilder b, int l) {
    // SENSITIVE followed by an optional DYNAMIC.
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SENSITIVE);
    r = r && cursor_kind_1_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC?
  private static boolean cursor_kind_1_1_0_2_1(PsiBuilder b, int l) {
    // DYNAMIC is optional.
    if (!recursion_guard_(b, l, "cursor_kind_1_1_0_2_1")) return false;
    consumeToken(b, DB2_DYNAMIC);
    return true;
  }

  // (SCROLL | NO SCROLL)?
  private static boolean cursor_kind_1_2(PsiBuilder b, int l) {
    // Optional scroll clause; absence is not an error.
    if (!recursion_guard_(b, l, "cursor_kind_1_2")) return false;
    cursor_kind_1_2_0(b, l + 1);
    return true;
  }

  //SCROLL | NO SCROLL
  private static boolean cursor_kind_1_2_0(PsiBuilder b, int l) {
    // SCROLL alone first, then NO SCROLL through parseTokens, which rolls back a NO that is not
    // followed by SCROLL.
    if (!recursion_guard_(b, l, "cursor_kind_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SCROLL);
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_SCROLL);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos (NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?)? SCROLL
  private static boolean cursor_kind_2(PsiBuilder b, int l) {
    // isZos branch: an optional sensitivity or NO keyword followed by a required SCROLL. If SCROLL
    // is missing, the section rolls back the keyword too.
    if (!recursion_guard_(b, l, "cursor_kind_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && cursor_kind_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_SCROLL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?)?
  private static boolean cursor_kind_2_1(PsiBuilder b, int l) {
    // Optional keyword before SCROLL; its result is ignored.
    if (!recursion_guard_(b, l, "cursor_kind_2_1")) return false;
    cursor_kind_2_1_0(b, l + 1);
    return true;
  }

  // NO | ASENSITIVE | INSENSITIVE | SENSITIVE (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0(PsiBuilder b, int l) {
    // NO first, then the sensitivity keywords, with SENSITIVE and its optional suffix last.
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_ASENSITIVE);
    if (!r) r = consumeToken(b, DB2_INSENSITIVE);
    if (!r) r = cursor_kind_2_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SENSITIVE (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0_3(PsiBuilder b, int l) {
    // SENSITIVE with an optional DYNAMIC or STATIC.
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SENSITIVE);
    r = r && cursor_kind_2_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DYNAMIC | STATIC)?
  private static boolean cursor_kind_2_1_0_3_1(PsiBuilder b, int l) {
    // The suffix after SENSITIVE is optional.
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3_1")) return false;
    cursor_kind_2_1_0_3_1_0(b, l + 1);
    return true;
  }

  // DYNAMIC | STATIC
  private static boolean cursor_kind_2_1_0_3_1_0(PsiBuilder b, int l) {
    // DYNAMIC is tried before STATIC.
    if (!recursion_guard_(b, l, "cursor_kind_2_1_0_3_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_DYNAMIC);
    if (!r) r = consumeToken(b, DB2_STATIC);
    return r;
  }

  /* ********************************************************** */
  // with_without HOLD | WITHOUT RETURN | WITH RETURN (TO (CALLER|CLIENT))? | for_is with_without EXTENDED INDICATORS | for_zos with_without ROWSET POSITIONING
  static boolean cursor_option(PsiBuilder b, int l) {
    // One cursor option per call, tried in order. If with_without matches WITH or WITHOUT but HOLD
    // does not follow, cursor_option_0's section rolls it back, so WITHOUT RETURN and WITH RETURN
    // are then tried from the same token.
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_option_0(b, l + 1);
    // parseTokens rolls back a WITHOUT that is not followed by RETURN, so later branches still see
    // it.
    if (!r) r = parseTokens(b, 0, DB2_WITHOUT, DB2_RETURN);
    if (!r) r = cursor_option_2(b, l + 1);
    if (!r) r = cursor_option_3(b, l + 1);
    if (!r) r = cursor_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_without HOLD
  private static boolean cursor_option_0(PsiBuilder b, int l) {
    // with_without then HOLD; failure rolls back both.
    if (!recursion_guard_(b, l, "cursor_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeToken(b, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH RETURN (TO (CALLER|CLIENT))?
  private static boolean cursor_option_2(PsiBuilder b, int l) {
    // WITH RETURN then an optional target; consumeTokens with pin 0 may consume WITH and fail on
    // RETURN, which this section rolls back.
    if (!recursion_guard_(b, l, "cursor_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WITH, DB2_RETURN);
    r = r && cursor_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO (CALLER|CLIENT))?
  private static boolean cursor_option_2_2(PsiBuilder b, int l) {
    // The TO clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "cursor_option_2_2")) return false;
    cursor_option_2_2_0(b, l + 1);
    return true;
  }

  // TO (CALLER|CLIENT)
  private static boolean cursor_option_2_2_0(PsiBuilder b, int l) {
    // Each pair goes through parseTokens, so TO followed by something else is rolled back in full;
    // TO CALLER is tried before TO CLIENT.
    if (!recursion_guard_(b, l, "cursor_option_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_TO, DB2_CALLER);
    if (!r) r = parseTokens(b, 0, DB2_TO, DB2_CLIENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_is with_without EXTENDED INDICATORS
  private static boolean cursor_option_3(PsiBuilder b, int l) {
    // isIs branch for EXTENDED INDICATORS.
    if (!recursion_guard_(b, l, "cursor_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_EXTENDED, DB2_INDICATORS);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos with_without ROWSET POSITIONING
  private static boolean cursor_option_4(PsiBuilder b, int l) {
    // isZos branch for ROWSET POSITIONING.
    if (!recursion_guard_(b, l, "cursor_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ROWSET, DB2_POSITIONING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FILTER USING (weak_procedure_call_expression_strict | value_expression)
  static boolean data_filter(PsiBuilder b, int l) {
    // FILTER USING, then a procedure-call expression or a value expression. The nextTokenIs check
    // on FILTER makes the data_filter-first order in predicate_specification_3 fail at once when
    // SEARCH comes first.
    if (!recursion_guard_(b, l, "data_filter")) return false;
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // weak_procedure_call_expression_strict | value_expression
  private static boolean data_filter_2(PsiBuilder b, int l) {
    // The stricter call form is tried first; value_expression is the fallback when it fails.
    if (!recursion_guard_(b, l, "data_filter_2")) return false;
    boolean r;
    r = Db2DmlParsing.weak_procedure_call_expression_strict(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | (for_luw | for_is) UNDO) HANDLER FOR (general_condition_value|specific_condition_compiled_value) [block_statement_item]
  public static boolean declare_handler_statement(PsiBuilder b, int l) {
    // Handler declaration: CONTINUE, EXIT or a dialect-gated UNDO, then HANDLER FOR, the
    // conditions and an optional body. consumeTokens with pin 1 returns true once HANDLER is
    // consumed even if FOR is missing, so p becomes true as soon as the kind and HANDLER are
    // present; after that the conditions and body are still parsed and errors are reported inside
    // DB2_DECLARE_HANDLER_STATEMENT.
    if (!recursion_guard_(b, l, "declare_handler_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 32, DB2_DECLARE_HANDLER_STATEMENT, "<declare handler statement>");
    r = declare_handler_statement_0(b, l + 1);
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    p = r;
    // The list of SQLEXCEPTION, SQLWARNING and NOT FOUND entries is tried before the list of
    // SQLSTATE codes and condition names.
    r = r && report_error_(b, declare_handler_statement_3(b, l + 1));
    r = p && declare_handler_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTINUE | EXIT | (for_luw | for_is) UNDO
  private static boolean declare_handler_statement_0(PsiBuilder b, int l) {
    // CONTINUE, then EXIT, then the UNDO form.
    if (!recursion_guard_(b, l, "declare_handler_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_EXIT);
    if (!r) r = declare_handler_statement_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (for_luw | for_is) UNDO
  private static boolean declare_handler_statement_0_2(PsiBuilder b, int l) {
    // A dialect check and then UNDO; if UNDO is missing the section rolls back.
    if (!recursion_guard_(b, l, "declare_handler_statement_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = declare_handler_statement_0_2_0(b, l + 1);
    r = r && consumeToken(b, DB2_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw | for_is
  private static boolean declare_handler_statement_0_2_0(PsiBuilder b, int l) {
    // UNDO is only reached when isLuw or isIs holds.
    if (!recursion_guard_(b, l, "declare_handler_statement_0_2_0")) return false;
    boolean r;
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isIs(b, l + 1);
    return r;
  }

  // general_condition_value|specific_condition_compiled_value
  private static boolean declare_handler_statement_3(PsiBuilder b, int l) {
    // Two condition-list shapes; the second runs only when the first fails.
    if (!recursion_guard_(b, l, "declare_handler_statement_3")) return false;
    boolean r;
    r = general_condition_value(b, l + 1);
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    return r;
  }

  // [block_statement_item]
  private static boolean declare_handler_statement_4(PsiBuilder b, int l) {
    // The handler body is optional and its result ignored; block_statement_item tries a labeled
    // statement first, then any statement.
    if (!recursion_guard_(b, l, "declare_handler_statement_4")) return false;
    block_statement_item(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DECLARE (for_luw (local_type_definition|local_procedure_declaration)|global_temporary_table_definition|cursor_definition|declare_handler_statement
  //          |condition_definition|return_codes_declaration|statement_declarations|declare_variable_statement)
  public static boolean declare_statement(PsiBuilder b, int l) {
    // DECLARE and then one of many declaration forms. Pinned on DECLARE, so a DECLARE with
    // unrecognized content still produces DB2_DECLARE_STATEMENT with an error rather than failing.
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // for_luw (local_type_definition|local_procedure_declaration)|global_temporary_table_definition|cursor_definition|declare_handler_statement
  // |condition_definition|return_codes_declaration|statement_declarations|declare_variable_statement
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    // Alternatives tried in order, each from the same position because a failed alternative rolls
    // back. Forms with a distinctive first keyword or a keyword right after the name (GLOBAL, name
    // CURSOR, handler kinds, name CONDITION, SQLSTATE or SQLCODE, statement names) come before
    // declare_variable_statement, the most general form, which is last.
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = declare_statement_1_0(b, l + 1);
    if (!r) r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = declare_handler_statement(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    if (!r) r = declare_variable_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw (local_type_definition|local_procedure_declaration)
  private static boolean declare_statement_1_0(PsiBuilder b, int l) {
    // isLuw branch for local type and local procedure declarations.
    if (!recursion_guard_(b, l, "declare_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && declare_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // local_type_definition|local_procedure_declaration
  private static boolean declare_statement_1_0_1(PsiBuilder b, int l) {
    // Local type first, then local procedure; each accepts either the keyword before the name or
    // after it.
    if (!recursion_guard_(b, l, "declare_statement_1_0_1")) return false;
    boolean r;
    r = local_type_definition(b, l + 1);
    if (!r) r = local_procedure_declaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<simple_variable_definition>> (RESULT_SET_LOCATOR VARYING|declare_variable_tail)
  public static boolean declare_variable_statement(PsiBuilder b, int l) {
    // One or more variable names, then RESULT_SET_LOCATOR VARYING or a dialect-specific type tail.
    // Not pinned, so a failure rolls back to just after DECLARE and declare_statement's pinned
    // exit reports the error.
    if (!recursion_guard_(b, l, "declare_variable_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 32, DB2_DECLARE_VARIABLE_STATEMENT, "<declare variable statement>");
    r = Db2GeneratedParser.comma_list(b, l + 1, simple_variable_definition_parser_);
    r = r && declare_variable_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RESULT_SET_LOCATOR VARYING|declare_variable_tail
  private static boolean declare_variable_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0: RESULT_SET_LOCATOR without VARYING is rolled back, and the type tail
    // is tried from the same position.
    r = parseTokens(b, 0, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = declare_variable_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw DECLARE_VARIABLE_TAIL_LUW | for_is DECLARE_VARIABLE_TAIL_IS | for_zos DECLARE_VARIABLE_TAIL_ZOS
  static boolean declare_variable_tail(PsiBuilder b, int l) {
    // Three tails, each behind its own dialect check: the isLuw tail allows DEFAULT or CONSTANT
    // with a literal or cursor constructor, the isIs tail DEFAULT with a literal and optional NOT
    // NULL, and the isZos tail DEFAULT or CONSTANT with a literal.
    if (!recursion_guard_(b, l, "declare_variable_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = declare_variable_tail_0(b, l + 1);
    if (!r) r = declare_variable_tail_1(b, l + 1);
    if (!r) r = declare_variable_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_luw DECLARE_VARIABLE_TAIL_LUW
  private static boolean declare_variable_tail_0(PsiBuilder b, int l) {
    // isLuw then the LUW tail; failure rolls back.
    if (!recursion_guard_(b, l, "declare_variable_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && declare_variable_tail_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_is DECLARE_VARIABLE_TAIL_IS
  private static boolean declare_variable_tail_1(PsiBuilder b, int l) {
    // isIs then the IS tail; failure rolls back.
    if (!recursion_guard_(b, l, "declare_variable_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isIs(b, l + 1);
    r = r && declare_variable_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_zos DECLARE_VARIABLE_TAIL_ZOS
  private static boolean declare_variable_tail_2(PsiBuilder b, int l) {
    // isZos then the ZOS tail; failure rolls back.
    if (!recursion_guard_(b, l, "declare_variable_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && declare_variable_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element [DEFAULT literal_expr [NOT NULL]]
  static boolean declare_variable_tail_is(PsiBuilder b, int l) {
    // A type, then an optional DEFAULT clause. A DEFAULT without a literal rolls back DEFAULT too,
    // and the tail still succeeds with just the type, leaving DEFAULT for the caller.
    if (!recursion_guard_(b, l, "declare_variable_tail_is")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    r = r && declare_variable_tail_is_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT literal_expr [NOT NULL]]
  private static boolean declare_variable_tail_is_1(PsiBuilder b, int l) {
    // The DEFAULT clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1")) return false;
    declare_variable_tail_is_1_0(b, l + 1);
    return true;
  }

  // DEFAULT literal_expr [NOT NULL]
  private static boolean declare_variable_tail_is_1_0(PsiBuilder b, int l) {
    // DEFAULT, literal, then optional NOT NULL; a missing literal rolls back DEFAULT.
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && Db2ExpressionParsing.literal_expr(b, l + 1);
    r = r && declare_variable_tail_is_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT NULL]
  private static boolean declare_variable_tail_is_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_variable_tail_is_1_0_2")) return false;
    // parseTokens with pin 0, so a NOT that is not followed by NULL is rolled back.
    parseTokens(b, 0, DB2_NOT, DB2_NULL);
    return true;
  }

    /**
     * Continue condition for embedded_statement_list, passed to parseStatementList.
     */
    static final GeneratedParserUtilBase.Parser embedded_statement_list_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return embedded_statement_list_0_1(builder, level + 1);
    }
  };
    /**
     * Parser for one identifier, given to p_list by exploitation_rule.
     */
    static final GeneratedParserUtilBase.Parser identifier_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return Db2GeneratedParserUtil.parseIdentifier(builder, level + 1);
    }
  };
    /**
     * Item parser for embedded_statement_list; each item is any top-level statement.
     */
    static final GeneratedParserUtilBase.Parser sql_statement_embedded_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return sql_statement_embedded(builder, level + 1);
    }
  };


    // type_element [(DEFAULT | CONSTANT) (literal_expr | cursor_constructor)]
    static boolean declare_variable_tail_luw(PsiBuilder b, int l) {
        // isLuw variable tail: a type and an optional initial value.
        if (!recursion_guard_(b, l, "declare_variable_tail_luw"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = Db2DdlParsing.type_element(b, l + 1);
        r = r && declare_variable_tail_luw_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [(DEFAULT | CONSTANT) (literal_expr | cursor_constructor)]
    private static boolean declare_variable_tail_luw_1(PsiBuilder b, int l) {
        // The value clause is optional; its result is ignored.
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1"))
            return false;
        declare_variable_tail_luw_1_0(b, l + 1);
        return true;
    }

    // (DEFAULT | CONSTANT) (literal_expr | cursor_constructor)
    private static boolean declare_variable_tail_luw_1_0(PsiBuilder b, int l) {
        // Keyword then value; if the value is missing the keyword is rolled back and the optional
        // part counts as absent.
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = declare_variable_tail_luw_1_0_0(b, l + 1);
        r = r && declare_variable_tail_luw_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DEFAULT | CONSTANT
    private static boolean declare_variable_tail_luw_1_0_0(PsiBuilder b, int l) {
        // DEFAULT is tried before CONSTANT.
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0_0"))
            return false;
        boolean r;
        r = consumeToken(b, DB2_DEFAULT);
        if (!r)
            r = consumeToken(b, DB2_CONSTANT);
        return r;
    }

    // literal_expr | cursor_constructor
    private static boolean declare_variable_tail_luw_1_0_1(PsiBuilder b, int l) {
        // A literal is tried before a cursor constructor.
        if (!recursion_guard_(b, l, "declare_variable_tail_luw_1_0_1"))
            return false;
        boolean r;
        r = Db2ExpressionParsing.literal_expr(b, l + 1);
        if (!r)
            r = Db2DdlParsing.cursor_constructor(b, l + 1);
        return r;
    }

    // type_element [(DEFAULT | CONSTANT) literal_expr]
    static boolean declare_variable_tail_zos(PsiBuilder b, int l) {
        // isZos variable tail: a type and an optional DEFAULT or CONSTANT literal.
        if (!recursion_guard_(b, l, "declare_variable_tail_zos"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = Db2DdlParsing.type_element(b, l + 1);
        r = r && declare_variable_tail_zos_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [(DEFAULT | CONSTANT) literal_expr]
    private static boolean declare_variable_tail_zos_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1"))
            return false;
        // The value clause is optional; its result is ignored.
        declare_variable_tail_zos_1_0(b, l + 1);
        return true;
    }

    // (DEFAULT | CONSTANT) literal_expr
    private static boolean declare_variable_tail_zos_1_0(PsiBuilder b, int l) {
        // Keyword then literal; a missing literal rolls back the keyword.
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = declare_variable_tail_zos_1_0_0(b, l + 1);
        r = r && Db2ExpressionParsing.literal_expr(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DEFAULT | CONSTANT
    private static boolean declare_variable_tail_zos_1_0_0(PsiBuilder b, int l) {
        // DEFAULT is tried before CONSTANT.
        if (!recursion_guard_(b, l, "declare_variable_tail_zos_1_0_0"))
            return false;
        boolean r;
        r = consumeToken(b, DB2_DEFAULT);
        if (!r)
            r = consumeToken(b, DB2_CONSTANT);
        return r;
    }

    // WITH COMPARISONS | WITH STRONG TYPE RULES | WITH WEAK TYPE RULES [NOT NULL | ALLOW NULL | NULL] [check_clause]
    static boolean distinct_type_options(PsiBuilder b, int l) {
        // Three WITH forms. The pin of each parseTokens decides when a branch commits: WITH
        // COMPARISONS needs both tokens and rolls back otherwise, WITH STRONG TYPE RULES commits
        // once WITH STRONG matched and reports the rest, and the WEAK form has its own method
        // because optional parts follow it. The nextTokenIs check on WITH rejects other input
        // before a marker is made.
        if (!recursion_guard_(b, l, "distinct_type_options"))
            return false;
        if (!nextTokenIs(b, DB2_WITH))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseTokens(b, 2, DB2_WITH, DB2_COMPARISONS);
        if (!r)
            r = parseTokens(b, 2, DB2_WITH, DB2_STRONG, DB2_TYPE, DB2_RULES);
        if (!r)
            r = distinct_type_options_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // WITH WEAK TYPE RULES [NOT NULL | ALLOW NULL | NULL] [check_clause]
    private static boolean distinct_type_options_2(PsiBuilder b, int l) {
        // consumeTokens with pin 2 returns true once WITH WEAK is consumed, so p is set even when
        // TYPE RULES are missing; the nullability and check parts are then still evaluated.
        if (!recursion_guard_(b, l, "distinct_type_options_2"))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 2, DB2_WITH, DB2_WEAK, DB2_TYPE, DB2_RULES);
        p = r;
        r = r && report_error_(b, distinct_type_options_2_4(b, l + 1));
        r = p && distinct_type_options_2_5(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [NOT NULL | ALLOW NULL | NULL]
    private static boolean distinct_type_options_2_4(PsiBuilder b, int l) {
        // Optional nullability; its result is ignored.
        if (!recursion_guard_(b, l, "distinct_type_options_2_4"))
            return false;
        distinct_type_options_2_4_0(b, l + 1);
        return true;
    }

    // NOT NULL | ALLOW NULL | NULL
    private static boolean distinct_type_options_2_4_0(PsiBuilder b, int l) {
        // NOT NULL and ALLOW NULL each commit after their first word (pin 1), so NOT or ALLOW
        // alone is accepted with an error; a bare NULL is the last choice.
        if (!recursion_guard_(b, l, "distinct_type_options_2_4_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseTokens(b, 1, DB2_NOT, DB2_NULL);
        if (!r)
            r = parseTokens(b, 1, DB2_ALLOW, DB2_NULL);
        if (!r)
            r = consumeToken(b, DB2_NULL);
        exit_section_(b, m, null, r);
        return r;
    }

    // [check_clause]
    private static boolean distinct_type_options_2_5(PsiBuilder b, int l) {
        // Optional check clause; its result is ignored.
        if (!recursion_guard_(b, l, "distinct_type_options_2_5"))
            return false;
        Db2DdlParsing.check_clause(b, l + 1);
        return true;
    }

    // ELSE statement_list_e
    public static boolean else_clause(PsiBuilder b, int l) {
        // ELSE and its statements, pinned on ELSE. statement_list_e stops only at END, so an ELSE
        // branch runs until the END that closes the IF or CASE.
        if (!recursion_guard_(b, l, "else_clause"))
            return false;
        if (!nextTokenIs(b, DB2_ELSE))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, DB2_ELSE_CLAUSE, null);
        r = consumeToken(b, DB2_ELSE);
        p = r;
        r = r && statement_list_e(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ELSEIF condition_expression then_clause
    public static boolean elseif_clause(PsiBuilder b, int l) {
        // ELSEIF, a condition and a THEN clause, pinned on ELSEIF. The condition carries recovery,
        // so a malformed condition is skipped up to THEN and the THEN clause is still parsed.
        if (!recursion_guard_(b, l, "elseif_clause"))
            return false;
        if (!nextTokenIs(b, DB2_ELSEIF))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, DB2_ELSEIF_CLAUSE, null);
        r = consumeToken(b, DB2_ELSEIF);
        p = r;
        r = r && report_error_(b, condition_expression(b, l + 1));
        r = p && then_clause(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // <<parseStatementList sql_statement_embedded embedded_statement_list_0_1>>
    static boolean embedded_statement_list(PsiBuilder b, int l) {
        // parseStatementList's result is ignored and the method returns true, so an empty
        // statement list between the compound header and END COMPOUND is accepted.
        if (!recursion_guard_(b, l, "embedded_statement_list"))
            return false;
        parseStatementList(b, l + 1, sql_statement_embedded_parser_, embedded_statement_list_0_1_parser_);
        return true;
    }

    // &(END DECLARE) | !END
    private static boolean embedded_statement_list_0_1(PsiBuilder b, int l) {
        // Continue condition: true while END DECLARE is ahead or the next token is not END. So END
        // DECLARE SECTION can appear inside the list as a statement, while a plain END ends it.
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = embedded_statement_list_0_1_0(b, l + 1);
        if (!r)
            r = embedded_statement_list_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // &(END DECLARE)
    private static boolean embedded_statement_list_0_1_0(PsiBuilder b, int l) {
        // _AND_ frame: a lookahead that is always rolled back, so END DECLARE stays in place to be
        // parsed as end_declare_section_statement.
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b, l, _AND_);
        r = embedded_statement_list_0_1_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * END then DECLARE inside a section, so a lone END is rolled back even within the lookahead.
     */
    private static boolean embedded_statement_list_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_0_0"))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_END, DB2_DECLARE);
        exit_section_(b, m, null, r);
        return r;
    }

    // !END
    private static boolean embedded_statement_list_0_1_1(PsiBuilder b, int l) {
        // _NOT_ frame: true, consuming nothing, when the next token is not END.
        if (!recursion_guard_(b, l, "embedded_statement_list_0_1_1"))
            return false;
        boolean r;
        Marker m = enter_section_(b, l, _NOT_);
        r = !consumeToken(b, DB2_END);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // END DECLARE SECTION
    public static boolean end_declare_section_statement(PsiBuilder b, int l) {
        // END DECLARE SECTION, committing after END DECLARE (pin 2), so a missing SECTION is
        // reported. The statement-list conditions above treat END DECLARE as a continuation, so
        // this rule gets to see it inside lists.
        if (!recursion_guard_(b, l, "end_declare_section_statement"))
            return false;
        if (!nextTokenIs(b, DB2_END))
            return false;
        boolean r, p;
        Marker m = enter_section_(b, l, 0, DB2_END_DECLARE_SECTION_STATEMENT, null);
        r = consumeTokens(b, 2, DB2_END, DB2_DECLARE, DB2_SECTION);
        p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * SQLSTATE, optional VALUE and a string literal, built as DB2_ERROR_CODE_SPEC. Unlike
     * condition_error_code, SQLSTATE is required here, and nextTokenIs rejects other input before
     * a marker is made; sqlstate_or_condition relies on this to fall through to a condition name.
     */
    public static boolean error_code_spec(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec"))return false;
        if (!nextTokenIs(b, DB2_SQLSTATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b,DB2_SQLSTATE);
        r = r && error_code_spec_1(b,l+1);
        r = r && parseString(b,l+1);
        exit_section_(b,m,DB2_ERROR_CODE_SPEC,r);
        return r;
    }
    /**
     * VALUE is optional; its result is ignored.
     */
    private static boolean error_code_spec_1(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_1"))return false;
        consumeToken(b,DB2_VALUE);
        return true;
    }

    /**
     * Same shape as error_code_spec, but the code may also be a variable reference instead of a
     * string literal; the node is again DB2_ERROR_CODE_SPEC.
     */
    public static boolean error_code_spec_with_var_ref(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref")) return false;
        if (!nextTokenIs(b,DB2_SQLSTATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b,DB2_SQLSTATE);
        r = r && error_code_spec_with_var_ref_1(b,l+1);
        r = r && error_code_spec_with_var_ref_2(b,l+1);
        exit_section_(b,m,DB2_ERROR_CODE_SPEC,r);
        return r;
    }
    /**
     * VALUE is optional; its result is ignored.
     */
    private static boolean error_code_spec_with_var_ref_1(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref_1")) return false;
        consumeToken(b,DB2_VALUE);
        return true;
    }
    /**
     * A string literal is tried first, then a variable reference.
     */
    private static boolean error_code_spec_with_var_ref_2(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"error_code_spec_with_var_ref_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = parseString(b,l+1);
        if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        exit_section_(b,m,null,r);
        return r;
    }

    // WHEN KEY '(' identifier ')' USE method_reference <<p_list identifier>>
    static boolean exploitation_rule(PsiBuilder b, int l) {
        // WHEN KEY ( identifier ) USE method followed by an identifier list. Nothing is pinned, so
        // any missing part rolls back the whole rule; that lets the loop in index_exploitation_7
        // stop cleanly at the first text that is not a full rule.
        if (!recursion_guard_(b, l, "exploitation_rule"))
            return false;
        if (!nextTokenIs(b, DB2_WHEN))
            return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_WHEN, DB2_KEY, DB2_LEFT_PAREN);
        r = r && parseIdentifier(b, l + 1);
        r = r && consumeTokens(b, 0, DB2_RIGHT_PAREN, DB2_USE);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
        r = r && Db2GeneratedParser.p_list(b, l + 1, identifier_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // one of the options of an external or SQL procedure, tried in order
    public static boolean external_and_sql_procedure_option(PsiBuilder b, int l){
        // One procedure option per call; procedure_definition_tail_1_1 calls it repeatedly. Order
        // resolves shared first words: EXTERNAL ACTION goes through parseTokens, so a lone
        // EXTERNAL is rolled back and branch 17 (EXTERNAL [NAME ...]) can take it; branch 15 rolls
        // back PARAMETER when ccsid_table_option does not follow, leaving PARAMETER STYLE to
        // branch 16. Every option parsed becomes a DB2_FUNCTION_OPTION node.
        if (!recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
        boolean r;
        Marker m = enter_section_(b,l,_COLLAPSE_,DB2_FUNCTION_OPTION,"<external and sql procedure option>");
        r = external_language_clause(b,l+1);
        if (!r) r = specific_synonym_definition(b,l+1);
        if (!r) r = external_and_sql_procedure_option_2(b,l+1);
        if (!r) r = consumeToken(b,DB2_SQL);
        if (!r) r = parseTokens(b,0,DB2_CONTAINS,DB2_SQL);
        if (!r) r = external_and_sql_procedure_option_5(b,l+1);
        if (!r) r = external_and_sql_procedure_option_6(b,l+1);
        if (!r) r = consumeToken(b,DB2_DETERMINISTIC);
        // CALLED ON NULL INPUT as one parseTokens sequence; a partial match is rolled back.
        if (!r) r = parseTokens(b,0,DB2_CALLED,DB2_ON,DB2_NULL,DB2_INPUT);
        if (!r) r = external_and_sql_procedure_option_9(b,l+1);
        if (!r) r = consumeToken(b,DB2_AUTONOMOUS);
        // INHERIT SPECIAL REGISTERS as one sequence; a partial match is rolled back.
        if (!r) r = parseTokens(b,0,DB2_INHERIT,DB2_SPECIAL,DB2_REGISTERS);
        if (!r) r = external_and_sql_procedure_option_12(b,l+1);
        if (!r) r = parseTokens(b,0,DB2_EXTERNAL,DB2_ACTION);
        if (!r) r = external_and_sql_procedure_option_14(b,l+1);
        if (!r) r = external_and_sql_procedure_option_15(b,l+1);
        if (!r) r = external_and_sql_procedure_option_16(b,l+1);
        if (!r) r = external_and_sql_procedure_option_17(b,l+1);
        if (!r) r = external_and_sql_procedure_option_18(b,l+1);
        if (!r) r = external_and_sql_procedure_option_19(b,l+1);
        if (!r) r = consumeToken(b,DB2_DBINFO);
        exit_section_(b,l,m,r,false,null);
        return r;
    }
    // [DYNAMIC] RESULT SETS number
    private static boolean external_and_sql_procedure_option_2(PsiBuilder b,int l){
        // [DYNAMIC] RESULT SETS and a number. If RESULT SETS or the number is missing, the section
        // also rolls back a consumed DYNAMIC.
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = external_and_sql_procedure_option_2_0(b,l+1);
        r = r && consumeTokens(b,0,DB2_RESULT,DB2_SETS);
        r = r && parseNumber(b,l+1);
        exit_section_(b,m,null,r);
        return r;
    }
    /**
     * DYNAMIC is optional.
     */
    private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l){
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_2_0")) return false;
        consumeToken(b,DB2_DYNAMIC);
        return true;
    }
    /**
     * MODIFIES or READS followed by SQL DATA; a partial match rolls back.
     */
    private static boolean external_and_sql_procedure_option_5(PsiBuilder b,int l){
        if(!recursion_guard_(b,l,"external_and_sql_procedure_option_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = external_and_sql_procedure_option_5_0(b,l+1);
        r = r && consumeTokens(b,0,DB2_SQL,DB2_DATA);
        exit_section_(b,m,null,r);
        return r;
    }

  /* ********************************************************** */
  // MODIFIES | READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    // MODIFIES is tried before READS.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    return r;
  }

  /* ********************************************************** */
  // NOT external_and_sql_procedure_option_6_1
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    // NOT followed by DETERMINISTIC or FENCED; a lone NOT is rolled back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DETERMINISTIC
  //   | external_and_sql_procedure_option_6_1_1
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    // DETERMINISTIC first, then FENCED with an optional THREADSAFE.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED external_and_sql_procedure_option_6_1_1_1
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    // FENCED then optional THREADSAFE.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    // THREADSAFE is optional.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  /* ********************************************************** */
  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    // COMMIT ON RETURN and a yes or no value; a partial match rolls back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_COMMIT, DB2_ON, DB2_RETURN);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (OLD | NEW) SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    // OLD or NEW followed by SAVEPOINT LEVEL; a partial match rolls back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SAVEPOINT, DB2_LEVEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLD | NEW
  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    // OLD is tried before NEW.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_OLD);
    if (!r) r = consumeToken(b, DB2_NEW);
    return r;
  }

  /* ********************************************************** */
  // NO (SQL | EXTERNAL ACTION | DBINFO)
  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    // NO followed by SQL, EXTERNAL ACTION or DBINFO; a lone NO is rolled back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    // SQL, then EXTERNAL ACTION through parseTokens, then DBINFO.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_14_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    // PARAMETER then a CCSID option; when ccsid_table_option fails, PARAMETER is rolled back so
    // PARAMETER STYLE can be tried next.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PARAMETER);
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARAMETER STYLE external_and_sql_procedure_option_16_2
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    // PARAMETER STYLE then a style name; a partial match rolls back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PARAMETER, DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2GENERAL | DB2SQL | GENERAL | GENERAL WITH NULLS | JAVA | SQL
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder b, int l) {
    // GENERAL WITH NULLS is tried before bare GENERAL; in the other order GENERAL would match
    // alone and leave WITH NULLS unparsed, ending the option loop there.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_16_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    if (!r) r = parseTokens(b, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!r) r = consumeToken(b, DB2_GENERAL);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL external_and_sql_procedure_option_17_1
  private static boolean external_and_sql_procedure_option_17(PsiBuilder b, int l) {
    // EXTERNAL with an optional NAME clause. EXTERNAL alone is accepted; a NAME with no name after
    // it is rolled back while EXTERNAL stays matched.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && external_and_sql_procedure_option_17_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_17_1_0?
  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder b, int l) {
    // The NAME clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1")) return false;
    external_and_sql_procedure_option_17_1_0(b, l + 1);
    return true;
  }

  // NAME external_and_sql_procedure_option_17_1_0_1
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder b, int l) {
    // NAME then a string or identifier; a missing name rolls back NAME.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAME);
    r = r && external_and_sql_procedure_option_17_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder b, int l) {
    // A string literal is tried before an identifier.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FENCED external_and_sql_procedure_option_18_1
  private static boolean external_and_sql_procedure_option_18(PsiBuilder b, int l) {
    // FENCED with an optional THREADSAFE or NOT THREADSAFE.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_18_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_18_1_0?
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder b, int l) {
    // The thread clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18_1")) return false;
    external_and_sql_procedure_option_18_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder b, int l) {
    // THREADSAFE alone, then NOT THREADSAFE through parseTokens so a lone NOT is rolled back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROGRAM TYPE external_and_sql_procedure_option_19_2
  private static boolean external_and_sql_procedure_option_19(PsiBuilder b, int l) {
    // PROGRAM TYPE then SUB or MAIN; a partial match rolls back.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PROGRAM, DB2_TYPE);
    r = r && external_and_sql_procedure_option_19_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUB | MAIN
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder b, int l) {
    // SUB is tried before MAIN.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_19_2")) return false;
    boolean r;
    r = consumeToken(b, DB2_SUB);
    if (!r) r = consumeToken(b, DB2_MAIN);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE (SQL | C | JAVA | COBOL | CLR | OLE)
  public static boolean external_language_clause(PsiBuilder b, int l) {
    // LANGUAGE clause for procedures, pinned on LANGUAGE: an unknown language name is reported but
    // the clause still counts as matched, so the option loop goes on.
    if (!recursion_guard_(b, l, "external_language_clause")) return false;
    if (!nextTokenIs(b, DB2_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LANGUAGE_CLAUSE, null);
    r = consumeToken(b, DB2_LANGUAGE);
    p = r;
    r = r && external_language_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL | C | JAVA | COBOL | CLR | OLE
  private static boolean external_language_clause_1(PsiBuilder b, int l) {
    // The first keyword that matches wins; order among these single tokens does not change the
    // result.
    if (!recursion_guard_(b, l, "external_language_clause_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_COBOL);
    if (!r) r = consumeToken(b, DB2_CLR);
    if (!r) r = consumeToken(b, DB2_OLE);
    return r;
  }

  /* ********************************************************** */
  // attribute_short_reference type_element
  public static boolean field_definition(PsiBuilder b, int l) {
    // Field of a ROW type: a short attribute reference and a data type. It builds the same
    // DB2_ATTRIBUTE_DEFINITION node type as attribute_definition, under its own frame name, and
    // rolls back on failure because nothing is pinned.
    if (!recursion_guard_(b, l, "field_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ATTRIBUTE_DEFINITION, "<field definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_ATTR_SHORT_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FOR for_loop_variable_definition loop_body END FOR label_back_reference?
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    // FOR loop: FOR, the loop variable definition, a DO body and END FOR with an optional label.
    // Pinned on FOR; every later part is evaluated even after earlier errors, so END FOR is still
    // found when the target query is broken.
    if (!recursion_guard_(b, l, "for_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_FOR);
    p = r;
    r = r && report_error_(b, for_loop_variable_definition(b, l + 1));
    r = p && report_error_(b, loop_body(b, l + 1)) && r;
    r = p && for_loop_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END FOR label_back_reference?
  private static boolean for_loop_statement_3(PsiBuilder b, int l) {
    // END FOR with pin 1: END alone commits and a missing FOR is reported.
    if (!recursion_guard_(b, l, "for_loop_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_END, DB2_FOR);
    p = r;
    r = r && for_loop_statement_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // label_back_reference?
  private static boolean for_loop_statement_3_2(PsiBuilder b, int l) {
    // The closing label is optional; its result is ignored.
    if (!recursion_guard_(b, l, "for_loop_statement_3_2")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // for_loop_target_0 top_query_expression
  static boolean for_loop_target(PsiBuilder b, int l) {
    // An optional cursor header and then a required query. The header rolls back in full when it
    // does not end with FOR, so text that begins with a name is still offered to
    // top_query_expression from the same position.
    if (!recursion_guard_(b, l, "for_loop_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_loop_target_0(b, l + 1);
    r = r && Db2DmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0?
  private static boolean for_loop_target_0(PsiBuilder b, int l) {
    // The cursor header is optional; its result is ignored.
    if (!recursion_guard_(b, l, "for_loop_target_0")) return false;
    for_loop_target_0_0(b, l + 1);
    return true;
  }

  // cursor_reference for_loop_target_0_0_1 CURSOR for_loop_target_0_0_3 FOR
  private static boolean for_loop_target_0_0(PsiBuilder b, int l) {
    // Cursor name, optional kind, CURSOR, optional hold clause and FOR; any missing required piece
    // rolls back the whole header.
    if (!recursion_guard_(b, l, "for_loop_target_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && for_loop_target_0_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    r = r && for_loop_target_0_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0_1_0?
  private static boolean for_loop_target_0_0_1(PsiBuilder b, int l) {
    // The sensitivity part is optional; its result is ignored.
    if (!recursion_guard_(b, l, "for_loop_target_0_0_1")) return false;
    for_loop_target_0_0_1_0(b, l + 1);
    return true;
  }

  // <<isLuw>> asensitive_insensitive
  private static boolean for_loop_target_0_0_1_0(PsiBuilder b, int l) {
    // isLuw gates the sensitivity keyword; failure rolls back.
    if (!recursion_guard_(b, l, "for_loop_target_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && Db2DdlParsing.asensitive_insensitive(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0_3_0?
  private static boolean for_loop_target_0_0_3(PsiBuilder b, int l) {
    // The hold clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "for_loop_target_0_0_3")) return false;
    for_loop_target_0_0_3_0(b, l + 1);
    return true;
  }

  // WITHOUT HOLD | WITH HOLD
  private static boolean for_loop_target_0_0_3_0(PsiBuilder b, int l) {
    // WITHOUT HOLD, then WITH HOLD, each through parseTokens so a partial match is rolled back.
    if (!recursion_guard_(b, l, "for_loop_target_0_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_WITHOUT, DB2_HOLD);
    if (!r) r = parseTokens(b, 0, DB2_WITH, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // for_loop_variable_definition_0 identifier AS for_loop_target
  public static boolean for_loop_variable_definition(PsiBuilder b, int l) {
    // Loop variable definition: name, AS, then the loop target. for_loop_variable_definition_0
    // always returns true, so p is always true and this rule never fails once entered; a missing
    // name, AS or target is reported, and the loop recovery parser then skips tokens up to DO, a
    // statement start or a semicolon, so loop_body can still match DO.
    if (!recursion_guard_(b, l, "for_loop_variable_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    r = for_loop_variable_definition_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_AS)) && r;
    r = p && for_loop_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, loop_condition_recover_parser_);
    return r || p;
  }

  /**
   * Recovery predicate shared by loop_condition and for_loop_variable_definition; it stops
   * skipping at DO, a statement start or a semicolon.
   */
  static final GeneratedParserUtilBase.Parser loop_condition_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return loop_condition_recover(builder, level + 1);
    }
  };

  /**
   * Consumes nothing and returns true; as the pinned first element it makes
   * for_loop_variable_definition commit before the identifier is read.
   */
  private static boolean for_loop_variable_definition_0(PsiBuilder b, int l) {
    return true;
  }

  // FROM|TO
  /*package*/static boolean from_to(PsiBuilder b, int l) {
    // FROM or TO; nextTokenIs with both tokens rejects other input cheaply, which
    // type_mapping_definition_tail relies on.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "from_to")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_TO);
    return r;
  }

  /* ********************************************************** */
  // <procedure reference> [<argument list tail>]
  public static boolean function_call(PsiBuilder b, int l) {
    // Procedure reference and an optional argument list tail, pinned on the reference. Once a name
    // is read the node DB2_FUNCTION_CALL is kept; parseArgumentListTail's result is ignored, so a
    // bare name is a complete call.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_call")) return false;
    boolean r, p;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_FUNCTION_CALL, "<function call>");
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r; // pin = procedure reference
    r = r && function_call_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<argument list tail>]
  private static boolean function_call_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_call_1")) return false;
    // The argument list is optional.
    Db2GeneratedParserUtil.parseArgumentListTail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <function parameter list> <returns clause> <function option>* [<sql function body>]
  //   ;
  /*package*/static boolean function_definition_tail(PsiBuilder b, int l) {
    // Parameter list, RETURNS clause, options and an optional body. Requires '(' next. Not pinned:
    // a missing RETURNS clause fails the tail and rolls it back, leaving
    // create_function_statement's pinned exit to report the error.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = function_parameter_list(b, l + 1);
    r = r && returns_ex_clause(b, l + 1);
    r = r && function_definition_tail_2(b, l + 1);
    r = r && function_definition_tail_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <function option>*
  private static boolean function_definition_tail_2(PsiBuilder b, int l) {
    // Zero-or-more loop over function options; stops at the first non-option or an option that did
    // not advance.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail_2")) return false;
    while (true) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "function_definition_tail_2", c)) break;
    }
    return true;
  }

  // [<sql function body>]
  private static boolean function_definition_tail_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail_3")) return false;
    // The SQL body is optional; its result is ignored.
    SQL_function_body(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <language clause>
  //     | <specific synonym definition>
  //     | EXTERNAL [ ACTION | NAME { <string> | <identifier> } ]
  //     | DETERMINISTIC
  //     | STATIC DISPATCH
  //     | RETURNS NULL ON NULL INPUT
  //     | NULL CALL
  //     | CALLED ON NULL INPUT
  //     | NOT { NULL CALL | DETERMINISTIC | FENCED [ THREADSAFE ] | SECURED }
  //     | NO { EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO }
  //     | CARDINALITY <integer>
  //     | PARAMETER { STYLE { DB2GENERAL | JAVA | SQL } | <ccsid table option> }
  //     | FENCED [ THREADSAFE | NOT THREADSAFE ]
  //     | SQL
  //     | CONTAINS SQL
  //     | { MODIFIES | READS } SQL DATA
  //     | SCRATCHPAD [ <integer> ]
  //     | FINAL CALL
  //     | DISALLOW PARALLEL
  //     | ALLOW PARALLEL [ EXECUTE ON ALL [ DATABASE PARTITIONS ] RESULT TABLE DISTRIBUTED ]
  //     | DBINFO
  //     | TRANSFORM GROUP <transform reference>
  //     | INHERIT ...
  //     | ...
  //     | AS TEMPLATE
  //     | SECURED
  //   ;
  public static boolean function_option(PsiBuilder b, int l) {
    // One function option per call, tried in order; each becomes DB2_FUNCTION_OPTION. Multi-word
    // options go through parseTokens with pin 0, so a failed second word gives back the first and
    // later branches can still use it. language_clause is pinned on LANGUAGE, so LANGUAGE with an
    // unknown name is accepted with an error.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_FUNCTION_OPTION, "<function option>");
    r = language_clause(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = function_option_2(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_STATIC, DB2_DISPATCH);
    // RETURNS NULL ON NULL INPUT as one sequence; a RETURNS followed by anything else is rolled
    // back.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    // NULL CALL as a sequence, so a NULL followed by something else is rolled back.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    // NOT forms before NO forms; both start with different tokens, so their order only affects
    // speed.
    if (!r) r = function_option_8(b, l + 1);
    if (!r) r = function_option_9(b, l + 1);
    if (!r) r = function_option_10(b, l + 1);
    if (!r) r = function_option_11(b, l + 1);
    if (!r) r = function_option_12(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SQL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = function_option_15(b, l + 1);
    if (!r) r = function_option_16(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_DISALLOW, DB2_PARALLEL);
    if (!r) r = function_option_19(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBINFO);
    if (!r) r = function_option_21(b, l + 1);
    if (!r) r = function_option_22(b, l + 1);
    if (!r) r = function_option_23(b, l + 1);
    if (!r) r = function_option_24(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_AS, DB2_TEMPLATE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SECURED);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXTERNAL [ACTION | NAME {<string> | <identifier>}]
  private static boolean function_option_2(PsiBuilder b, int l) {
    // EXTERNAL with an optional ACTION or NAME part. EXTERNAL alone is a valid option.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXTERNAL);
    r = r && function_option_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ACTION | NAME {<string> | <identifier>}]
  private static boolean function_option_2_1(PsiBuilder b, int l) {
    // The part after EXTERNAL is optional; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1")) return false;
    function_option_2_1_0(b, l + 1);
    return true;
  }

  // ACTION | NAME {<string> | <identifier>}
  private static boolean function_option_2_1_0(PsiBuilder b, int l) {
    // ACTION first, then NAME with a name.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ACTION);
    if (!r) r = function_option_2_1_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NAME {<string> | <identifier>}
  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {
    // NAME then a string or identifier; a NAME with no name is rolled back, leaving it for the
    // next option attempt.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_NAME);
    r = r && function_option_2_1_0_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {<string> | <identifier>}
  private static boolean function_option_2_1_0_1_1(PsiBuilder b, int l) {
    // A string literal is tried before an identifier.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseIdentifier(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT {NULL CALL | DETERMINISTIC | FENCED [THREADSAFE] | SECURED}
  private static boolean function_option_8(PsiBuilder b, int l) {
    // NOT followed by one of four continuations; a lone NOT is rolled back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_NOT);
    r = r && function_option_8_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL CALL | DETERMINISTIC | FENCED [THREADSAFE] | SECURED
  private static boolean function_option_8_1(PsiBuilder b, int l) {
    // NULL CALL goes through parseTokens, so a NULL not followed by CALL is rolled back before
    // DETERMINISTIC, FENCED and SECURED are tried.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = function_option_8_1_2(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SECURED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FENCED [THREADSAFE]
  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
    // FENCED with an optional THREADSAFE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_8_1_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [THREADSAFE]
  private static boolean function_option_8_1_2_1(PsiBuilder b, int l) {
    // THREADSAFE is optional.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2_1")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // NO {EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO}
  private static boolean function_option_9(PsiBuilder b, int l) {
    // NO followed by one of five continuations; a lone NO is rolled back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_9")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_NO);
    r = r && function_option_9_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO
  private static boolean function_option_9_1(PsiBuilder b, int l) {
    // Two-word continuations use parseTokens so a partial match is rolled back before the
    // single-word ones are tried.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_9_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SQL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBINFO);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CARDINALITY <integer>
  private static boolean function_option_10(PsiBuilder b, int l) {
    // CARDINALITY and a number; a missing number rolls back CARDINALITY.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_10")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETER { STYLE { DB2GENERAL | JAVA | SQL } | <ccsid table option> }
  private static boolean function_option_11(PsiBuilder b, int l) {
    // PARAMETER then a STYLE clause or a CCSID option; if neither follows, PARAMETER is rolled
    // back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_11")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_PARAMETER);
    r = r && function_option_11_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STYLE { DB2GENERAL | JAVA | SQL } | <ccsid table option>
  private static boolean function_option_11_1(PsiBuilder b, int l) {
    // The STYLE form is tried before ccsid_table_option.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = function_option_11_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STYLE { DB2GENERAL | JAVA | SQL }
  private static boolean function_option_11_1_0(PsiBuilder b, int l) {
    // STYLE then a style name; an unknown name rolls back STYLE too, so ccsid_table_option is
    // tried from STYLE.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_STYLE);
    r = r && function_option_11_1_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2GENERAL | JAVA | SQL
  private static boolean function_option_11_1_0_1(PsiBuilder b, int l) {
    // DB2GENERAL, JAVA or SQL.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_JAVA);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SQL);
    return r;
  }

  // FENCED [ THREADSAFE | NOT THREADSAFE ]
  private static boolean function_option_12(PsiBuilder b, int l) {
    // FENCED with an optional thread clause.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_12")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_FENCED);
    r = r && function_option_12_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ THREADSAFE | NOT THREADSAFE ]
  private static boolean function_option_12_1(PsiBuilder b, int l) {
    // The thread clause is optional; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1")) return false;
    function_option_12_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    // THREADSAFE alone, then NOT THREADSAFE through parseTokens so a lone NOT is rolled back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA | READS SQL DATA
  private static boolean function_option_15(PsiBuilder b, int l) {
    // MODIFIES or READS, then SQL DATA; a partial match rolls back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_15")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = function_option_15_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES | READS
  private static boolean function_option_15_0(PsiBuilder b, int l) {
    // MODIFIES is tried before READS.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_15_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_MODIFIES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_READS);
    return r;
  }

  // SCRATCHPAD [ <integer> ]
  private static boolean function_option_16(PsiBuilder b, int l) {
    // SCRATCHPAD with an optional number.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_16")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SCRATCHPAD);
    r = r && function_option_16_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ <integer> ]
  private static boolean function_option_16_1(PsiBuilder b, int l) {
    // The size is optional; parseNumber's result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_16_1")) return false;
    Db2GeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // ALLOW PARALLEL [EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED]
  private static boolean function_option_19(PsiBuilder b, int l) {
    // ALLOW PARALLEL and an optional distribution clause; consumeTokens with pin 0 may consume
    // ALLOW and fail on PARALLEL, which this section rolls back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED]
  private static boolean function_option_19_2(PsiBuilder b, int l) {
    // The distribution clause is optional; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2")) return false;
    function_option_19_2_0(b, l + 1);
    return true;
  }

  // EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED
  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    // EXECUTE ON ALL, optional DATABASE PARTITIONS, then RESULT TABLE DISTRIBUTED; if any required
    // word is missing the whole clause rolls back as a unit.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DATABASE PARTITIONS]
  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    // DATABASE PARTITIONS is optional and rolled back when only DATABASE is present.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0_3")) return false;
    Db2GeneratedParserUtil.parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }

  // TRANSFORM GROUP <transform reference>
  private static boolean function_option_21(PsiBuilder b, int l) {
    // TRANSFORM GROUP and a transform reference; a partial match rolls back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_21")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INHERIT ...
  private static boolean function_option_22(PsiBuilder b, int l) {
    // INHERIT followed by one of two continuations; INHERIT alone is rolled back.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_22")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser for one parameter, given to p_opt_list by function_parameter_list.
   */
  static final GeneratedParserUtilBase.Parser function_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return function_parameter_definition(builder, level + 1);
    }
  };
  /**
   * Parser for one special error spec, given to comma_list by general_condition_value.
   */
  static final GeneratedParserUtilBase.Parser special_error_spec_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return special_error_spec(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // special registers | isolation level with_without lock request
  private static boolean function_option_22_1(PsiBuilder b, int l) {
    // SPECIAL REGISTERS first, then the isolation-level form.
    if (!recursion_guard_(b, l, "function_option_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = function_option_22_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isolation level with_without lock request
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
    // ISOLATION LEVEL, with_without, then LOCK REQUEST; a partial match rolls back.
    if (!recursion_guard_(b, l, "function_option_22_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ISOLATION, DB2_LEVEL);
    r = r && with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_LOCK, DB2_REQUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // predicates (( predicate_specification ) | predicate_specification)
  private static boolean function_option_23(PsiBuilder b, int l) {
    // PREDICATES and a specification, with or without parentheses; a partial match rolls back
    // PREDICATES.
    if (!recursion_guard_(b, l, "function_option_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PREDICATES);
    r = r && function_option_23_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( predicate_specification ) | predicate_specification
  private static boolean function_option_23_1(PsiBuilder b, int l) {
    // The parenthesized form first; its '(' is rolled back when a full specification and ')' do
    // not follow, and the bare form then starts from the same position.
    if (!recursion_guard_(b, l, "function_option_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_23_1_0(b, l + 1);
    if (!r) r = predicate_specification(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( predicate_specification )
  private static boolean function_option_23_1_0(PsiBuilder b, int l) {
    // '(' specification ')'; any missing part rolls back the opening parenthesis.
    if (!recursion_guard_(b, l, "function_option_23_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && predicate_specification(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // source (specific function_reference | function_reference [ argument_type_list ])
  private static boolean function_option_24(PsiBuilder b, int l) {
    // SOURCE and a source function; both branches are unpinned, so SOURCE without a usable
    // function is rolled back.
    if (!recursion_guard_(b, l, "function_option_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SOURCE);
    r = r && function_option_24_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // specific function_reference | function_reference [ argument_type_list ]
  private static boolean function_option_24_1(PsiBuilder b, int l) {
    // SPECIFIC name first, then a plain name with optional argument types.
    if (!recursion_guard_(b, l, "function_option_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // specific function_reference
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
    // SPECIFIC then a function reference; a partial match rolls back.
    if (!recursion_guard_(b, l, "function_option_24_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_reference [ argument_type_list ]
  private static boolean function_option_24_1_1(PsiBuilder b, int l) {
    // A function reference with an optional argument type list.
    if (!recursion_guard_(b, l, "function_option_24_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && function_option_24_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ argument_type_list ]
  private static boolean function_option_24_1_1_1(PsiBuilder b, int l) {
    // The argument type list is optional; its result is ignored.
    if (!recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    argument_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (in | out | inout)? name_type_element_opt default_clause? (as locator)?
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    // Parameter: optional IN, OUT or INOUT, the name and type, an optional default and an optional
    // AS LOCATOR. Only name_type_element_opt can make it fail here, because the other parts always
    // succeed; a failure rolls back the mode keyword too.
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    r = function_parameter_definition_0(b, l + 1);
    r = r && name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (in | out | inout)?
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    // The parameter mode is optional; its result is ignored.
    if (!recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // in | out | inout
  private static boolean function_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0_0")) return false;
    boolean r;
    // Three distinct single tokens; at most one matches.
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    return r;
  }

  // default_clause?
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    // The default is optional; its result is ignored.
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // (as locator)?
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // AS LOCATOR through parseTokens with pin 0, so a lone AS is rolled back.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // ( function_parameter_definition , ... )
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    // Parameter list; requires '(' next. p_opt_list is given function_parameter_definition_parser_
    // as the item rule, and the marker becomes DB2_PARAMETER_LIST on success or rolls back on
    // failure.
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, function_parameter_definition_parser_);
    exit_section_(b, m, DB2_PARAMETER_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // special_error_spec , ...
  static boolean general_condition_value(PsiBuilder b, int l) {
    // No guard or marker of its own; comma_list with special_error_spec items, so a list such as
    // SQLWARNING, NOT FOUND is read as one condition value.
    return comma_list(b, l + 1, special_error_spec_parser_);
  }

  /* ********************************************************** */
  // begin_declare_section_statement |
  //                             call_statement |
  //                             case_statement |
  //                             declare_statement |
  //                             end_declare_section_statement |
  //                             for_loop_statement |
  //                             goto_statement |
  //                             if_statement |
  //                             iterate_statement |
  //                             leave_statement |
  //                             loop_statement |
  //                             sql_embedded_statement |
  //                             block_statement |
  //                             &{isLuw || isIs} pipe_statement |
  //                             repeat_loop_statement |
  //                             return_statement |
  //                             whenever_statement |
  //                             while_loop_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    // Dispatches across all procedural statements; most alternatives begin with a nextTokenIs
    // check, so misses are cheap. Order matters where first tokens are shared:
    // begin_declare_section_statement and sql_embedded_statement come before block_statement,
    // which pins on BEGIN and would otherwise keep BEGIN DECLARE SECTION and BEGIN COMPOUND as
    // broken blocks.
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_GENERAL_PL_STATEMENT, "<general pl statement>");
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = sql_embedded_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    // The PIPE statement is only reached when isLuw or isIs holds.
    if (!r) r = general_pl_statement_13(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &{isLuw || isIs} pipe_statement
  private static boolean general_pl_statement_13(PsiBuilder b, int l) {
    // The dialect check and then pipe_statement; failure rolls back.
    if (!recursion_guard_(b, l, "general_pl_statement_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_pl_statement_13_0(b, l + 1);
    r = r && pipe_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isLuw || isIs }
  private static boolean general_pl_statement_13_0(PsiBuilder b, int l) {
    // isLuw first, then isIs.
    if (!recursion_guard_(b, l, "general_pl_statement_13_0")) return false;
    boolean r;
    r = isLuw(b, l + 1);
    if (!r) r = isIs(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL TEMPORARY TABLE table_reference temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    // GLOBAL TEMPORARY TABLE, a table name and the temporary-table tail. The pin comes only after
    // the name, so a partial keyword sequence rolls back and declare_statement_1 tries its other
    // forms.
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GOTO label_reference
  public static boolean goto_statement(PsiBuilder b, int l) {
    // GOTO and a label, pinned on GOTO, so a missing label is reported inside DB2_GOTO_STATEMENT.
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF condition_expression then_clause (elseif_clause)* (else_clause)? end 'IF'
  public static boolean if_statement(PsiBuilder b, int l) {
    // IF, condition, THEN clause, any ELSEIF clauses, an optional ELSE and END IF. Pinned on IF
    // with every later part evaluated after earlier errors. then_clause stops its statement list
    // at ELSEIF, ELSE, END or WHEN, which hands control back to this rule for the next part.
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r;
    r = r && report_error_(b, condition_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && if_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (elseif_clause)*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    // Zero-or-more ELSEIF clauses; the loop ends at the first non-ELSEIF or a clause that did not
    // advance.
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!elseif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
    }
    return true;
  }

  // (else_clause)?
  private static boolean if_statement_4(PsiBuilder b, int l) {
    // ELSE is optional; its result is ignored.
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

  // end 'IF'
  private static boolean if_statement_5(PsiBuilder b, int l) {
    // END IF with pin 1: END alone commits and a missing IF is reported.
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_END, DB2_IF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SEARCH BY (EXACT)? INDEX EXTENSION index_extension_reference exploitation_rule (exploitation_rule)*
  static boolean index_exploitation(PsiBuilder b, int l) {
    // SEARCH BY [EXACT] INDEX EXTENSION, an extension name and one or more exploitation rules. Not
    // pinned, so any missing required part rolls back the whole clause; predicate_specification_3
    // then tries its other order from the same position.
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    r = r && exploitation_rule(b, l + 1);
    r = r && index_exploitation_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXACT)?
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    // EXACT is optional.
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    consumeToken(b, DB2_EXACT);
    return true;
  }

  // (exploitation_rule)*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
    // Zero-or-more further exploitation rules after the required first one.
    if (!recursion_guard_(b, l, "index_exploitation_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_exploitation_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_exploitation_7", c)) break;
    }
    return true;
  }

  // exploitation_rule
  private static boolean index_exploitation_7_0(PsiBuilder b, int l) {
    // Wraps one rule in its own section; exploitation_rule already rolls back on failure.
    if (!recursion_guard_(b, l, "index_exploitation_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exploitation_rule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ITERATE label_reference
  public static boolean iterate_statement(PsiBuilder b, int l) {
    // ITERATE and a label, built as DB2_CONTINUE_STATEMENT and pinned on ITERATE, so a missing
    // label is reported.
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, DB2_ITERATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONTINUE_STATEMENT, null);
    r = consumeToken(b, DB2_ITERATE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier colon
  public static boolean label_definition(PsiBuilder b, int l) {
    // Identifier followed by a colon; unpinned, so an identifier without a colon rolls back and
    // block_statement_item can reparse it as a statement.
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABEL_DEFINITION, "<label definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // label_definition statement
  public static boolean labeled_statement(PsiBuilder b, int l) {
    // A label and then a statement, pinned on the label. The hook ATTACH_LABEL_IF_NEEDED is
    // registered after the statement parse and before exit_section_ closes this section.
    if (!recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABELED_STATEMENT, "<labeled statement>");
    r = label_definition(b, l + 1);
    p = r;
    r = r && statement(b, l + 1);
    register_hook_(b, ATTACH_LABEL_IF_NEEDED, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // language (sql | c | java | clr | oledb | ole)
  public static boolean language_clause(PsiBuilder b, int l) {
    // LANGUAGE clause used by function_option; its keyword list differs from
    // external_language_clause, with OLEDB in place of COBOL. Pinned on LANGUAGE, so an unknown
    // name is reported but the clause still matches.
    if (!recursion_guard_(b, l, "language_clause")) return false;
    if (!nextTokenIs(b, DB2_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LANGUAGE_CLAUSE, null);
    r = consumeToken(b, DB2_LANGUAGE);
    p = r;
    r = r && language_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql | c | java | clr | oledb | ole
  private static boolean language_clause_1(PsiBuilder b, int l) {
    // The first keyword that matches wins.
    if (!recursion_guard_(b, l, "language_clause_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_CLR);
    if (!r) r = consumeToken(b, DB2_OLEDB);
    if (!r) r = consumeToken(b, DB2_OLE);
    return r;
  }


  /**
   * leave.statement
   * ::= LEAVE <label>
   */
  public static boolean leave_statement(PsiBuilder b, int l) {
    // LEAVE and a label, built as DB2_EXIT_STATEMENT and pinned on LEAVE.
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, DB2_LEAVE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_EXIT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_LEAVE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * local.procedure.declaration
   * ::= (PROCEDURE <procedure reference>|<procedure reference> PROCEDURE) <procedure parameter list> <block statement item>
   */
  public static boolean local_procedure_declaration(PsiBuilder b, int l) {
    // Local procedure: header in either word order, a parameter list and one body statement. Not
    // pinned at this level, so a failure rolls back and declare_statement_1 tries the remaining
    // DECLARE forms.
    if (!recursion_guard_(b, l, "local_procedure_declaration")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_PROCEDURE_DEFINITION, "<local procedure declaration>");
    boolean r;
    r = local_procedure_declaration_0(b, l + 1);
    r = r && procedure_parameter_list(b, l + 1);
    r = r && block_statement_item(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PROCEDURE <procedure reference>|<procedure reference> PROCEDURE)
  private static boolean local_procedure_declaration_0(PsiBuilder b, int l) {
    // PROCEDURE name is tried before name PROCEDURE; the first is pinned on PROCEDURE, so text
    // starting with PROCEDURE never reaches the second branch.
    if (!recursion_guard_(b, l, "local_procedure_declaration_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = local_procedure_declaration_0_0(b, l + 1);
    if (!r) r = local_procedure_declaration_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE <procedure reference>
  private static boolean local_procedure_declaration_0_0(PsiBuilder b, int l) {
    // Pinned on PROCEDURE; a missing name is reported but the branch returns true.
    if (!recursion_guard_(b, l, "local_procedure_declaration_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_PROCEDURE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <procedure reference> PROCEDURE
  private static boolean local_procedure_declaration_0_1(PsiBuilder b, int l) {
    // Name then PROCEDURE; a missing keyword rolls back the name.
    if (!recursion_guard_(b, l, "local_procedure_declaration_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    r = r && consumeToken(b, DB2_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * local.type.definition
   * ::= (TYPE <type reference>|<type reference> TYPE) AS (<type definition array>|<type definition distinct>|<type definition row>)
   */
  public static boolean local_type_definition(PsiBuilder b, int l) {
    // Local type: header in either word order, AS, then an ARRAY, distinct or ROW body. Not
    // pinned, so a failure lets declare_statement_1_0_1 fall through to
    // local_procedure_declaration.
    if (!recursion_guard_(b, l, "local_type_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_DEFINITION, "<local type definition>");
    boolean r;
    r = local_type_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_AS);
    r = r && local_type_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (TYPE <type reference>|<type reference> TYPE)
  private static boolean local_type_definition_0(PsiBuilder b, int l) {
    // TYPE name is tried before name TYPE; the first is pinned on TYPE.
    if (!recursion_guard_(b, l, "local_type_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = local_type_definition_0_0(b, l + 1);
    if (!r) r = local_type_definition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <type reference>
  private static boolean local_type_definition_0_0(PsiBuilder b, int l) {
    // Pinned on TYPE; a missing name is reported but the branch returns true.
    if (!recursion_guard_(b, l, "local_type_definition_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_TYPE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <type reference> TYPE
  private static boolean local_type_definition_0_1(PsiBuilder b, int l) {
    // Name then TYPE; a missing keyword rolls back the name.
    if (!recursion_guard_(b, l, "local_type_definition_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && consumeToken(b, DB2_TYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <type definition array>|<type definition distinct>|<type definition row>
  private static boolean local_type_definition_2(PsiBuilder b, int l) {
    // ARRAY body first, then distinct, then ROW. The first two both begin with a type and, when
    // they fail before their pin, roll back, so the next one parses the type again from the same
    // position.
    if (!recursion_guard_(b, l, "local_type_definition_2")) return false;
    boolean r;
    r = type_definition_array(b, l + 1);
    if (!r) r = type_definition_distinct(b, l + 1);
    if (!r) r = type_definition_row(b, l + 1);
    return r;
  }

  /**
   * loop.body
   * ::= DO SQL.statements
   */
  static boolean loop_body(PsiBuilder b, int l) {
    // DO and the loop body statements up to END, pinned on DO.
    if (!recursion_guard_(b, l, "loop_body")) return false;
    if (!nextTokenIs(b, DB2_DO)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_DO);
    p = r;
    r = r && statement_list_e(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * loop.condition
   * ::= <value expression>
   */
  static boolean loop_condition(PsiBuilder b, int l) {
    // A value expression with the loop recovery parser, so junk after a WHILE or UNTIL condition
    // is skipped up to DO, a statement start or a semicolon.
    if (!recursion_guard_(b, l, "loop_condition")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, loop_condition_recover_parser_);
    return r;
  }

  /**
   * _NOT_ predicate: true, consuming nothing, while the next token is not DO, a statement start or
   * a semicolon.
   */
  static boolean loop_condition_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_condition_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !loop_condition_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DO|<statement recover prefix>|SEMICOLON
  private static boolean loop_condition_recover_0(PsiBuilder b, int l) {
    // consumeTokenFast keeps these probe tokens out of the expected-token list.
    if (!recursion_guard_(b, l, "loop_condition_recover_0")) return false;
    boolean r;
    r = consumeTokenFast(b, DB2_DO);
    if (!r) r = Db2GeneratedParser.statement_recover_prefix(b, l + 1);
    if (!r) r = consumeTokenFast(b, DB2_SEMICOLON);
    return r;
  }

  /**
   * loop.statement
   * ::= LOOP SQL.statements END LOOP [<label reference [back]>]
   */
  public static boolean loop_statement(PsiBuilder b, int l) {
    // LOOP, statements up to END, then END LOOP with an optional label; pinned on LOOP, with the
    // closer evaluated even after errors in the body.
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_LOOP);
    p = r;
    r = r && report_error_(b, statement_list_e(b, l + 1));
    r = p && loop_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END LOOP [<label reference [back]>]
  private static boolean loop_statement_2(PsiBuilder b, int l) {
    // END LOOP with pin 1: END alone commits and a missing LOOP is reported.
    if (!recursion_guard_(b, l, "loop_statement_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, DB2_END, DB2_LOOP);
    p = r;
    r = r && loop_statement_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<label reference [back]>]
  private static boolean loop_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_2_2")) return false;
    // The closing label is optional; its result is ignored.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /**
   * method.definition
   * ::= [OVERRIDING] METHOD <method reference> <method parameter list> <returns clause> <method option>*
   */
  public static boolean method_definition(PsiBuilder b, int l) {
    // Method specification: optional OVERRIDING, METHOD, a name, parameters, a returns clause and
    // options. nextTokenIs accepts either leading keyword. Not pinned, so the comma_list in
    // type_definition_tail_3_3 sees a failure and stops cleanly when no full definition follows.
    if (!recursion_guard_(b, l, "method_definition")) return false;
    if (!nextTokenIs(b, "<method definition>", DB2_METHOD, DB2_OVERRIDING)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_METHOD_DEFINITION, "<method definition>");
    boolean r;
    r = method_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    r = r && Db2DdlParsing.method_parameter_list(b, l + 1);
    r = r && Db2DdlParsing.returns_clause(b, l + 1);
    r = r && method_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [OVERRIDING]
  private static boolean method_definition_0(PsiBuilder b, int l) {
    // OVERRIDING is optional.
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // <method option>*
  private static boolean method_definition_5(PsiBuilder b, int l) {
    // Zero-or-more loop that reads the position once before the loop and refreshes it after each
    // successful option, so the guard always compares against the position before the latest
    // option.
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!method_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "method_definition_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * method.language.clause
   * ::= LANGUAGE (C|JAVA|OLE|SQL)
   */
  public static boolean method_language_clause(PsiBuilder b, int l) {
    // LANGUAGE clause for methods, pinned on LANGUAGE, so an unknown name is reported and the
    // clause still matches.
    if (!recursion_guard_(b, l, "method_language_clause")) return false;
    if (!nextTokenIs(b, DB2_LANGUAGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_LANGUAGE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DB2_LANGUAGE);
    p = r;
    r = r && method_language_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // C|JAVA|OLE|SQL
  private static boolean method_language_clause_1(PsiBuilder b, int l) {
    // C, JAVA, OLE or SQL; the first that matches wins.
    if (!recursion_guard_(b, l, "method_language_clause_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_OLE);
    if (!r) r = consumeToken(b, DB2_SQL);
    return r;
  }

  /**
   * <method option>
   * ::= <specific synonym definition>
   *   | SELF AS RESULT
   *   | <method language clause>
   *   | <method option 3>
   *   | DETERMINISTIC
   *   | VARIANT
   *   | EXTERNAL ACTION
   *   | <method option 7>
   *   | <method option 8>
   *   | SQL
   *   | CONTAINS SQL
   *   | <method option 11>
   *   | <method option 12>
   *   | NULL CALL
   *   | INHERIT SPECIAL REGISTERS
   *   | <method option 15>
   *   | <method option 16>
   *   | FINAL CALL
   *   | ALLOW PARALLEL
   *   | DISALLOW PARALLEL
   *   | DBINFO
   */
  public static boolean method_option(PsiBuilder b, int l) {
    // One method option per call, tried in order; each becomes DB2_FUNCTION_OPTION. Several
    // multi-word options use parseTokens with pin 1, so their first word commits: SELF, EXTERNAL,
    // CONTAINS, NULL, INHERIT, FINAL, ALLOW or DISALLOW followed by the wrong word is accepted
    // with an error instead of being handed to later branches.
    if (!recursion_guard_(b, l, "method_option")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_FUNCTION_OPTION, "<method option>");
    boolean r;
    r = specific_synonym_definition(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_SELF, DB2_AS, DB2_RESULT);
    if (!r) r = method_language_clause(b, l + 1);
    if (!r) r = method_option_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = consumeToken(b, DB2_VARIANT);
    if (!r) r = parseTokens(b, 1, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = method_option_7(b, l + 1);
    if (!r) r = method_option_8(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 1, DB2_CONTAINS, DB2_SQL);
    if (!r) r = method_option_11(b, l + 1);
    if (!r) r = method_option_12(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_NULL, DB2_CALL);
    if (!r) r = parseTokens(b, 1, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = method_option_15(b, l + 1);
    if (!r) r = method_option_16(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_FINAL, DB2_CALL);
    if (!r) r = parseTokens(b, 1, DB2_ALLOW, DB2_PARALLEL);
    if (!r) r = parseTokens(b, 1, DB2_DISALLOW, DB2_PARALLEL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PARAMETER (STYLE (DB2GENERAL|SQL|DB2SQL)|<CCSID table option>)
  private static boolean method_option_3(PsiBuilder b, int l) {
    // PARAMETER then a STYLE clause or a CCSID option, pinned on PARAMETER, so PARAMETER with
    // neither is accepted with an error.
    if (!recursion_guard_(b, l, "method_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_PARAMETER);
    p = r;
    r = r && method_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STYLE (DB2GENERAL|SQL|DB2SQL)|<CCSID table option>
  private static boolean method_option_3_1(PsiBuilder b, int l) {
    // The STYLE form is tried before ccsid_table_option.
    if (!recursion_guard_(b, l, "method_option_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = method_option_3_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STYLE (DB2GENERAL|SQL|DB2SQL)
  private static boolean method_option_3_1_0(PsiBuilder b, int l) {
    // Pinned on STYLE, so an unknown style name is reported and the branch still returns true;
    // ccsid_table_option is then not tried.
    if (!recursion_guard_(b, l, "method_option_3_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_STYLE);
    p = r;
    r = r && method_option_3_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2GENERAL|SQL|DB2SQL
  private static boolean method_option_3_1_0_1(PsiBuilder b, int l) {
    // DB2GENERAL, SQL or DB2SQL.
    if (!recursion_guard_(b, l, "method_option_3_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    return r;
  }

  // NO (EXTERNAL ACTION|SQL|SCRATCHPAD|FINAL CALL|DBINFO)
  private static boolean method_option_7(PsiBuilder b, int l) {
    // NO and a continuation, pinned on NO, so an unknown word after NO is reported and the option
    // still matches.
    if (!recursion_guard_(b, l, "method_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_NO);
    p = r;
    r = r && method_option_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTERNAL ACTION|SQL|SCRATCHPAD|FINAL CALL|DBINFO
  private static boolean method_option_7_1(PsiBuilder b, int l) {
    // EXTERNAL ACTION and FINAL CALL commit after their first word (pin 1).
    if (!recursion_guard_(b, l, "method_option_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = parseTokens(b, 1, DB2_FINAL, DB2_CALL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT followed by the negated option
  private static boolean method_option_8(PsiBuilder b, int l) {
    // NOT and a continuation, pinned on NOT.
    if (!recursion_guard_(b, l, "method_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_NOT);
    p = r;
    r = r && method_option_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * Parser for one statement entry, used by opt_statements_till as the list item rule.
   */
  static final GeneratedParserUtilBase.Parser block_statement_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return block_statement_item(builder, level + 1);
    }
  };

  /**
   * After NOT: DETERMINISTIC, VARIANT, FENCED [THREADSAFE] or NULL CALL, tried in that order; NULL
   * commits after its first word.
   */
  private static boolean method_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = consumeToken(b, DB2_VARIANT);
    if (!r) r = method_option_8_1_2(b, l+1);
    if (!r) r = parseTokens(b, 1, DB2_NULL, DB2_CALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * FENCED with an optional THREADSAFE; pinned on FENCED.
   */
  private static boolean method_option_8_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_8_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_FENCED);
    p = r; // pin = FENCED
    r = r && method_option_8_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // THREADSAFE ?
  private static boolean method_option_8_1_2_1(PsiBuilder b, int l) {
    // THREADSAFE is optional.
    if (!recursion_guard_(b, l, "method_option_8_1_2_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean method_option_11(PsiBuilder b, int l) {
    // MODIFIES or READS, then SQL DATA. consumeTokens with pin -1 reports each missing word, and
    // the pin on the first part keeps the branch successful.
    if (!recursion_guard_(b, l, "method_option_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = method_option_11_0(b, l+1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, DB2_SQL, DB2_DATA));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  MODIFIES | READS
  private static boolean method_option_11_0(PsiBuilder b, int l) {
    // MODIFIES is tried before READS.
    if (!recursion_guard_(b, l, "method_option_11_0")) return false;
    boolean r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    return r;
  }

  // (CALLED | RETURNS NULL) ON NULL INPUT
  private static boolean method_option_12(PsiBuilder b, int l) {
    // CALLED or RETURNS NULL, then ON NULL INPUT, pinned on the first part; consumeTokens with pin
    // -1 reports each missing word.
    if (!recursion_guard_(b, l, "method_option_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = method_option_12_0(b, l+1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, DB2_ON, DB2_NULL, DB2_INPUT));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  CALLED | RETURNS NULL
  private static boolean method_option_12_0(PsiBuilder b, int l) {
    // CALLED first; RETURNS NULL commits once RETURNS is consumed (pin 1).
    if (!recursion_guard_(b, l, "method_option_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_CALLED);
    if (!r) r = parseTokens(b, 1, DB2_RETURNS, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15(PsiBuilder b, int l) {
    // FENCED with an optional thread clause, pinned on FENCED.
    if (!recursion_guard_(b, l, "method_option_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_FENCED);
    p = r; // pin = FENCED
    r = r && method_option_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15_1(PsiBuilder b, int l) {
    // The thread clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "method_option_15_1")) return false;
    method_option_15_1_0(b, l + 1);
    return true;
  }

  //  THREADSAFE | NOT THREADSAFE
  private static boolean method_option_15_1_0(PsiBuilder b, int l) {
    // THREADSAFE alone, then NOT THREADSAFE through parseTokens so a lone NOT is rolled back.
    if (!recursion_guard_(b, l, "method_option_15_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCRATCHPAD number?
  private static boolean method_option_16(PsiBuilder b, int l) {
    // SCRATCHPAD with an optional size, pinned on SCRATCHPAD.
    if (!recursion_guard_(b, l, "method_option_16")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_SCRATCHPAD);
    p = r; // pin = SCRATCHPAD
    r = r && method_option_16_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean method_option_16_1(PsiBuilder b, int l) {
    // The size is optional; parseNumber's result is ignored.
    if (!recursion_guard_(b, l, "method_option_16_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // block_statement_item list, stopping at &(END DECLARE) | !_check
  static boolean opt_statements_till(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    // Statement list of block_statement_item entries. The continue condition built from _check
    // holds while END DECLARE is ahead or _check does not match, so each caller picks its
    // terminators: END for blocks, loops and ELSE; END or UNTIL for REPEAT; ELSEIF, ELSE, END or
    // WHEN for THEN clauses. parseStatementList's result is ignored, so an empty list is valid.
    if (!recursion_guard_(b, l, "opt_statements_till")) return false;
    parseStatementList(b, l + 1, block_statement_item_parser_, opt_statements_till_0_1_$(_check));
    return true;
  }

  /**
   * Builds a new Parser that closes over _check, since each caller passes a different terminator.
   */
  private static Parser opt_statements_till_0_1_$(final Parser _check) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_statements_till_0_1(b, l + 1, _check);
      }
    };
  }

  /**
   * True when END DECLARE is ahead, else true when _check does not match; the section rolls back
   * on failure.
   */
  private static boolean opt_statements_till_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    if (!recursion_guard_(b, l, "opt_statements_till_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = opt_statements_till_0_1_0(b, l + 1);
    if (!r) r = opt_statements_till_0_1_1(b, l + 1, _check);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(END DECLARE)
  private static boolean opt_statements_till_0_1_0(PsiBuilder b, int l) {
    // _AND_ frame: looks for END DECLARE without consuming it.
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_0")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r = opt_statements_till_0_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //END DECLARE
  private static boolean opt_statements_till_0_1_0_0(PsiBuilder b, int l) {
    // Both words are required; a lone END is rolled back inside the lookahead.
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_END, DB2_DECLARE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !_check
  private static boolean opt_statements_till_0_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _check) {
    // _NOT_ frame: _check runs as lookahead and is rolled back, so terminators such as END or
    // UNTIL stay in place for the rule that owns them.
    if (!recursion_guard_(b, l, "opt_statements_till_0_1_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !_check.parse(b, l);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PIPE (&'(' row_constructor_list | '(' top_query_expression ')' | value_expression)
  public static boolean pipe_statement(PsiBuilder b, int l) {
    // PIPE and a row constructor list, a parenthesized query or a value expression; pinned on
    // PIPE, so PIPE with none of these is reported inside DB2_PIPE_STATEMENT.
    if (!recursion_guard_(b, l, "pipe_statement")) return false;
    if (!nextTokenIs(b, DB2_PIPE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_PIPE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_PIPE);
    boolean p = r; // pin ='PIPE'
    r = r && pipe_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &'(' row_constructor_list | '(' top_query_expression ')' | value_expression
  private static boolean pipe_statement_1(PsiBuilder b, int l) {
    // The lookahead makes row_constructor_list the first try whenever '(' follows. If it fails,
    // its section rolls back and the parenthesized query is tried from the same '(';
    // value_expression is the last choice.
    if (!recursion_guard_(b, l, "pipe_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = pipe_statement_1_0(b, l + 1);
    if (!r) r = pipe_statement_1_1(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'(' row_constructor_list
  private static boolean pipe_statement_1_0(PsiBuilder b, int l) {
    // Lookahead on '(' then the row constructor list; failure rolls back.
    if (!recursion_guard_(b, l, "pipe_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = pipe_statement_1_0_0(b, l + 1);
    r = r && Db2DmlParsing.row_constructor_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean pipe_statement_1_0_0(PsiBuilder b, int l) {
    // _AND_ frame: checks for '(' without consuming it.
    if (!recursion_guard_(b, l, "pipe_statement_1_0_0")) return false;
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' top_query_expression ')'
  private static boolean pipe_statement_1_1(PsiBuilder b, int l) {
    // '(' query ')'; any missing part rolls back the opening parenthesis.
    if (!recursion_guard_(b, l, "pipe_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2DmlParsing.top_query_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder b, int l) {
    // A single identifier built as DB2_VARIABLE_DEFINITION; used after EXPRESSION AS in a
    // predicate specification.
    if (!recursion_guard_(b, l, "predicate_rvalue_variable_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN (eq_op | '<' '>' | '<' | '>' | '<' eq_op | '>' eq_op) (EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression) (data_filter index_exploitation? | index_exploitation data_filter?)
  static boolean predicate_specification(PsiBuilder b, int l) {
    // WHEN, a comparison operator, then EXPRESSION AS name or a value, then a data filter and an
    // index exploitation in either order. Not pinned, so a failure rolls back to before WHEN and
    // the parenthesized caller can give back its '('.
    if (!recursion_guard_(b, l, "predicate_specification")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_WHEN);
    r = r && predicate_specification_1(b, l + 1);
    r = r && predicate_specification_2(b, l + 1);
    r = r && predicate_specification_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // eq_op | '<' '>' | '<' | '>' | '<' eq_op | '>' eq_op
  private static boolean predicate_specification_1(PsiBuilder b, int l) {
    // eq_op first, then the two-token '<' '>' through parseTokens, which rolls back a lone '<'
    // before the single-token operators are tried.
    if (!recursion_guard_(b, l, "predicate_specification_1")) return false;
    Marker m = enter_section_(b);
    boolean r = Db2DmlParsing.eq_op(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_OP_LT, DB2_OP_GT);
    if (!r) r = consumeToken(b, DB2_OP_LT);
    if (!r) r = consumeToken(b, DB2_OP_GT);
    if (!r) r = predicate_specification_1_4(b, l + 1);
    if (!r) r = predicate_specification_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '<' eq_op
  private static boolean predicate_specification_1_4(PsiBuilder b, int l) {
    // '<' followed by eq_op; a missing eq_op rolls back '<'.
    if (!recursion_guard_(b, l, "predicate_specification_1_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_OP_LT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '>' eq_op
  private static boolean predicate_specification_1_5(PsiBuilder b, int l) {
    // '>' followed by eq_op; a missing eq_op rolls back '>'.
    if (!recursion_guard_(b, l, "predicate_specification_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_OP_GT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression
  private static boolean predicate_specification_2(PsiBuilder b, int l) {
    // EXPRESSION AS name first, then a plain value expression from the same position.
    if (!recursion_guard_(b, l, "predicate_specification_2")) return false;
    Marker m = enter_section_(b);
    boolean r = predicate_specification_2_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    // consumeTokens with pin 0 inside a section, so a partial EXPRESSION AS is rolled back with
    // the rest.
    if (!recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_EXPRESSION_TOKEN, DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation? | index_exploitation data_filter?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    // data_filter first, then index_exploitation. Each required first part checks its own leading
    // keyword (FILTER or SEARCH) with nextTokenIs, so the wrong order fails at once.
    if (!recursion_guard_(b, l, "predicate_specification_3")) return false;
    Marker m = enter_section_(b);
    boolean r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    // A data filter then an optional index exploitation.
    if (!recursion_guard_(b, l, "predicate_specification_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = data_filter(b, l + 1);
    r = r && predicate_specification_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_exploitation?
  private static boolean predicate_specification_3_0_1(PsiBuilder b, int l) {
    // The index exploitation is optional; its result is ignored.
    if (!recursion_guard_(b, l, "predicate_specification_3_0_1")) return false;
    index_exploitation(b, l + 1);
    return true;
  }

  // index_exploitation data_filter?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    // An index exploitation then an optional data filter.
    if (!recursion_guard_(b, l, "predicate_specification_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = index_exploitation(b, l + 1);
    r = r && predicate_specification_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter?
  private static boolean predicate_specification_3_1_1(PsiBuilder b, int l) {
    // The data filter is optional; its result is ignored.
    if (!recursion_guard_(b, l, "predicate_specification_3_1_1")) return false;
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // source_procedure_clause sourced_procedure_option* | procedure_parameter_list? external_and_sql_procedure_option* followed by the rest of the tail
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    // Sourced form first: source_procedure_clause pins on SOURCE, so any tail that begins with
    // SOURCE is committed there. Otherwise the regular tail is used; its three parts are all
    // optional and always succeed, so procedure_definition_tail itself always returns true unless
    // the recursion guard trips.
    if (!recursion_guard_(b, l, "procedure_definition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = procedure_definition_tail_0(b, l + 1);
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // source_procedure_clause sourced_procedure_option*
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    // SOURCE clause then any sourced options.
    if (!recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sourced_procedure_option*
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    // Same loop shape as method_definition_5, over sourced procedure options.
    if (!recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sourced_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // procedure_parameter_list? external_and_sql_procedure_option* followed by the rest of the tail
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    // Optional parameters, options and body, in that order.
    if (!recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    r = r && procedure_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_parameter_list?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    // The parameter list is optional; its result is ignored.
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // external_and_sql_procedure_option*
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    // Zero-or-more procedure options, with the position refreshed after each one.
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Parser for one parameter, given to p_opt_list by procedure_parameter_list.
   */
  static final GeneratedParserUtilBase.Parser procedure_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return procedure_parameter_definition(builder, level + 1);
    }
  };
  /**
   * Terminator for the REPEAT body, given to opt_statements_till.
   */
  static final GeneratedParserUtilBase.Parser repeat_loop_statement_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return repeat_loop_statement_1_0(builder, level + 1);
    }
  };

  // block_statement_item?
  private static boolean procedure_definition_tail_1_2(PsiBuilder builder_, int level_) {
    // The body statement is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "procedure_definition_tail_1_2")) return false;
    block_statement_item(builder_, level_ + 1);
    return true;
  }

  // (IN | OUT | INOUT)? name_type_element_opt default_clause?
  public static boolean procedure_parameter_definition(PsiBuilder builder_, int level_) {
    // Same shape as function_parameter_definition without AS LOCATOR, built as
    // DB2_PARAMETER_DEFINITION in a _NONE_ frame; only name_type_element_opt can make it fail.
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    result_ = procedure_parameter_definition_0(builder_, level_ + 1);
    result_ = result_ && Db2DdlParsing.name_type_element_opt(builder_, level_ + 1);
    result_ = result_ && procedure_parameter_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_definition_0(PsiBuilder builder_, int level_) {
    // The parameter mode is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(builder_, level_ + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder builder_, int level_) {
    // IN, OUT or INOUT.
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_0_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_IN);
    if (!result_) result_ = consumeToken(builder_, DB2_OUT);
    if (!result_) result_ = consumeToken(builder_, DB2_INOUT);
    return result_;
  }

  // default_clause?
  private static boolean procedure_parameter_definition_2(PsiBuilder builder_, int level_) {
    // The default is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <<p_opt_list procedure_parameter_definition>>
  public static boolean procedure_parameter_list(PsiBuilder builder_, int level_) {
    // Requires '(' next; p_opt_list parses the list with procedure_parameter_definition_parser_
    // and the marker becomes DB2_PARAMETER_LIST on success.
    if (!recursion_guard_(builder_, level_, "procedure_parameter_list")) return false;
    if (!nextTokenIs(builder_, DB2_LEFT_PAREN)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = Db2GeneratedParser.p_opt_list(builder_, level_ + 1, procedure_parameter_definition_parser_);
    exit_section_(builder_, marker_, DB2_PARAMETER_LIST, result_);
    return result_;
  }

  /* ********************************************************** */
  // SERVER (TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)? | server_reference)
  static boolean remote_server(PsiBuilder builder_, int level_) {
    // SERVER then either a TYPE description or a server name; a SERVER with neither rolls back.
    if (!recursion_guard_(builder_, level_, "remote_server")) return false;
    if (!nextTokenIs(builder_, DB2_SERVER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SERVER);
    result_ = result_ && remote_server_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)? | server_reference
  private static boolean remote_server_1(PsiBuilder builder_, int level_) {
    // The TYPE form is tried first; a server name is the fallback.
    if (!recursion_guard_(builder_, level_, "remote_server_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = remote_server_1_0(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)?
  private static boolean remote_server_1_0(PsiBuilder builder_, int level_) {
    // TYPE, a server type and an optional VERSION clause; a missing server type rolls back TYPE.
    if (!recursion_guard_(builder_, level_, "remote_server_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_TYPE);
    result_ = result_ && server_type(builder_, level_ + 1);
    result_ = result_ && remote_server_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (VERSION server_version (WRAPPER wrapper_reference)?)?
  private static boolean remote_server_1_0_2(PsiBuilder builder_, int level_) {
    // The VERSION clause is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2")) return false;
    remote_server_1_0_2_0(builder_, level_ + 1);
    return true;
  }

  // VERSION server_version (WRAPPER wrapper_reference)?
  private static boolean remote_server_1_0_2_0(PsiBuilder builder_, int level_) {
    // VERSION, a version value and an optional WRAPPER clause; an incomplete clause rolls back as
    // a unit.
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_VERSION);
    result_ = result_ && server_version(builder_, level_ + 1);
    result_ = result_ && remote_server_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (WRAPPER wrapper_reference)?
  private static boolean remote_server_1_0_2_0_2(PsiBuilder builder_, int level_) {
    // The WRAPPER clause is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0_2")) return false;
    remote_server_1_0_2_0_2_0(builder_, level_ + 1);
    return true;
  }

  // WRAPPER wrapper_reference
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder builder_, int level_) {
    // WRAPPER and a wrapper name; a missing name rolls back WRAPPER.
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_WRAPPER);
    result_ = result_ && parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // REPEAT <<opt_statements_till (END | UNTIL)>> until_clause END REPEAT label_back_reference?
  public static boolean repeat_loop_statement(PsiBuilder builder_, int level_) {
    // REPEAT, statements, UNTIL condition, END REPEAT and an optional label. The statement list
    // stops at END or UNTIL; pinned on REPEAT, with until_clause and the closer evaluated even
    // after errors in the body.
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement")) return false;
    if (!nextTokenIs(builder_, DB2_REPEAT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_REPEAT_LOOP_STATEMENT, null);
    result_ = consumeToken(builder_, DB2_REPEAT);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, opt_statements_till(builder_, level_ + 1, repeat_loop_statement_1_0_parser_));
    result_ = pinned_ && report_error_(builder_, until_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && repeat_loop_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // END | UNTIL
  private static boolean repeat_loop_statement_1_0(PsiBuilder builder_, int level_) {
    // Terminator probe; it runs inside the _NOT_ frame of opt_statements_till_0_1_1, which rolls
    // back whatever it consumes.
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_1_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_END);
    if (!result_) result_ = consumeToken(builder_, DB2_UNTIL);
    return result_;
  }

  // END REPEAT label_back_reference?
  private static boolean repeat_loop_statement_3(PsiBuilder builder_, int level_) {
    // END REPEAT with pin 1: END alone commits and a missing REPEAT is reported.
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_3")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    result_ = consumeTokens(builder_, 1, DB2_END, DB2_REPEAT); // pin = 1
    pinned_ = result_;
    result_ = result_ && repeat_loop_statement_3_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_back_reference?
  private static boolean repeat_loop_statement_3_2(PsiBuilder builder_, int level_) {
    // The closing label is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_3_2")) return false;
    parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' (DEFAULT string)? | SQLCODE (INTEGER | INT) (DEFAULT number)?
  static boolean return_codes_declaration(PsiBuilder builder_, int level_) {
    // SQLSTATE CHAR(5) [DEFAULT string] or SQLCODE INT [DEFAULT number]; nextTokenIs on both
    // keywords rejects other input before a marker is made.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration")) return false;
    if (!nextTokenIs(builder_, "", DB2_SQLCODE, DB2_SQLSTATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_codes_declaration_0(builder_, level_ + 1);
    if (!result_) result_ = return_codes_declaration_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' (DEFAULT string)?
  private static boolean return_codes_declaration_0(PsiBuilder builder_, int level_) {
    // Every required piece must match or the whole branch rolls back, leaving the SQLCODE branch
    // to try.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SQLSTATE);
    result_ = result_ && return_codes_declaration_0_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, DB2_LEFT_PAREN);
    // The length token is matched by its text, so only a literal 5 is accepted; any other length
    // fails this branch.
    result_ = result_ && consumeToken(builder_, "5");
    result_ = result_ && consumeToken(builder_, DB2_RIGHT_PAREN);
    result_ = result_ && return_codes_declaration_0_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder builder_, int level_) {
    // CHARACTER is tried before CHAR.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_CHARACTER);
    if (!result_) result_ = consumeToken(builder_, DB2_CHAR);
    return result_;
  }

  // (DEFAULT string)?
  private static boolean return_codes_declaration_0_5(PsiBuilder builder_, int level_) {
    // The DEFAULT clause is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_5")) return false;
    return_codes_declaration_0_5_0(builder_, level_ + 1);
    return true;
  }

  // DEFAULT string
  private static boolean return_codes_declaration_0_5_0(PsiBuilder builder_, int level_) {
    // DEFAULT then a string; a missing string rolls back DEFAULT.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_5_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DEFAULT);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLCODE (INTEGER | INT) (DEFAULT number)?
  private static boolean return_codes_declaration_1(PsiBuilder builder_, int level_) {
    // SQLCODE, an integer type and an optional DEFAULT number.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SQLCODE);
    result_ = result_ && return_codes_declaration_1_1(builder_, level_ + 1);
    result_ = result_ && return_codes_declaration_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INTEGER | INT
  private static boolean return_codes_declaration_1_1(PsiBuilder builder_, int level_) {
    // INTEGER is tried before INT.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_INTEGER);
    if (!result_) result_ = consumeToken(builder_, DB2_INT);
    return result_;
  }

  // (DEFAULT number)?
  private static boolean return_codes_declaration_1_2(PsiBuilder builder_, int level_) {
    // The DEFAULT clause is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_2")) return false;
    return_codes_declaration_1_2_0(builder_, level_ + 1);
    return true;
  }

  // DEFAULT number
  private static boolean return_codes_declaration_1_2_0(PsiBuilder builder_, int level_) {
    // DEFAULT then a number; a missing number rolls back DEFAULT.
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DEFAULT);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // RETURN (&(WITH | SELECT | VALUES) any_query_expression | value_expression)?
  public static boolean return_statement(PsiBuilder builder_, int level_) {
    // RETURN with an optional value, pinned on RETURN; the value part always succeeds, so RETURN
    // alone is a complete statement.
    if (!recursion_guard_(builder_, level_, "return_statement")) return false;
    if (!nextTokenIs(builder_, DB2_RETURN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_RETURN_STATEMENT, null);
    result_ = consumeToken(builder_, DB2_RETURN);
    pinned_ = result_; // pin = 1
    result_ = result_ && return_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (&(WITH | SELECT | VALUES) any_query_expression | value_expression)?
  private static boolean return_statement_1(PsiBuilder builder_, int level_) {
    // The returned value is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "return_statement_1")) return false;
    return_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // &(WITH | SELECT | VALUES) any_query_expression | value_expression
  private static boolean return_statement_1_0(PsiBuilder builder_, int level_) {
    // A query is tried when WITH, SELECT or VALUES comes next; value_expression is the fallback,
    // also reached when the query parse fails and rolls back.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_statement_1_0_0(builder_, level_ + 1);
    if (!result_) result_ = Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(WITH | SELECT | VALUES) any_query_expression
  private static boolean return_statement_1_0_0(PsiBuilder builder_, int level_) {
    // Lookahead then any_query_expression; failure rolls back.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_statement_1_0_0_0(builder_, level_ + 1);
    result_ = result_ && Db2DmlParsing.any_query_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(WITH | SELECT | VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0")) return false;
    // _AND_ frame: checks the leading keyword without consuming it.
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = return_statement_1_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // WITH | SELECT | VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder builder_, int level_) {
    // WITH, SELECT or VALUES.
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_WITH);
    if (!result_) result_ = consumeToken(builder_, DB2_SELECT);
    if (!result_) result_ = consumeToken(builder_, DB2_VALUES);
    return result_;
  }

  /* ********************************************************** */
  // RETURNS (table_type_element | type_element (CAST FROM type_element)? (AS LOCATOR)?)
  public static boolean returns_ex_clause(PsiBuilder builder_, int level_) {
    // RETURNS then a ROW or TABLE column list or a scalar type with optional CAST FROM and AS
    // LOCATOR; pinned on RETURNS, so a missing return type is reported inside DB2_RETURNS_CLAUSE.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause")) return false;
    if (!nextTokenIs(builder_, DB2_RETURNS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_RETURNS_CLAUSE, null);
    result_ = consumeToken(builder_, DB2_RETURNS);
    pinned_ = result_; // pin = 1
    result_ = result_ && returns_ex_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // table_type_element | type_element (CAST FROM type_element)? (AS LOCATOR)?
  private static boolean returns_ex_clause_1(PsiBuilder builder_, int level_) {
    // table_type_element checks for ROW or TABLE with nextTokenIs, so it fails without consuming
    // for a scalar type.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = table_type_element(builder_, level_ + 1);
    if (!result_) result_ = returns_ex_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // type_element (CAST FROM type_element)? (AS LOCATOR)?
  private static boolean returns_ex_clause_1_1(PsiBuilder builder_, int level_) {
    // Pinned on the type, so a broken CAST FROM or AS LOCATOR after it is reported without failing
    // the clause.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    result_ = Db2DdlParsing.type_element(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, returns_ex_clause_1_1_1(builder_, level_ + 1));
    result_ = pinned_ && returns_ex_clause_1_1_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (CAST FROM type_element)?
  private static boolean returns_ex_clause_1_1_1(PsiBuilder builder_, int level_) {
    // CAST FROM is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1")) return false;
    returns_ex_clause_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // CAST FROM type_element
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder builder_, int level_) {
    // CAST FROM with pin 1: CAST alone commits, and a missing FROM or type is reported.
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    result_ = consumeTokens(builder_, 1, DB2_CAST, DB2_FROM); // pin = 1
    pinned_ = result_;
    result_ = result_ && Db2DdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (AS LOCATOR)?
  private static boolean returns_ex_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_2")) return false;
    // AS LOCATOR needs both words; a lone AS is rolled back.
    parseTokens(builder_, 2, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // identifier ('/' identifier)?
  static boolean server_type(PsiBuilder builder_, int level_) {
    // An identifier optionally followed by '/' and another identifier.
    if (!recursion_guard_(builder_, level_, "server_type")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeIdentifier(builder_, level_ + 1);
    result_ = result_ && server_type_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('/' identifier)?
  private static boolean server_type_1(PsiBuilder builder_, int level_) {
    // The second part is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "server_type_1")) return false;
    server_type_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' identifier
  private static boolean server_type_1_0(PsiBuilder builder_, int level_) {
    // '/' then an identifier; a missing identifier rolls back '/'.
    if (!recursion_guard_(builder_, level_, "server_type_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DIVIDE);
    result_ = result_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /// <server version> ::=
  ///   <string literal>           |
  ///   '.' INTS token             |
  ///   <float literal>            |
  ///   <numeric literal>
  /* private */static boolean server_version(PsiBuilder builder, int level) {
    // A string, a DOT_INTS token, a float, then a number; the first that matches wins, so a float
    // literal is read as a float before the number rule sees it.
    if (!recursion_guard_(builder, level, "server_version")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = parseString(builder, level + 1);
    if (!r) r = consumeToken(builder, DB2_DOT_INTS_TOKEN);
    if (!r) r = parseFloat(builder, level + 1);
    if (!r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // 'var-name'
  public static boolean simple_variable_definition(PsiBuilder builder, int level) {
    // A single identifier built as DB2_VARIABLE_DEFINITION; declare_variable_statement reads a
    // comma_list of these.
    if (!recursion_guard_(builder, level, "simple_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, DB2_VARIABLE_DEFINITION, "<simple variable definition>");
    r = parseIdentifier(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // <source procedure clause> ::=
  // SOURCE <procedure reference>
  //        [ () | NUMBER OF PARAMETERS '<number of parameters>' ]
  //        [ UNIQUE ID '<string constant>' ]
  //        FOR SERVER <server name>
  public static boolean source_procedure_clause(PsiBuilder builder, int level) {
    // SOURCE, a procedure name, optional parameter-count and UNIQUE ID parts, FOR SERVER and a
    // server name. Pinned on SOURCE with every later part evaluated after earlier errors.
    if (!recursion_guard_(builder, level, "source_procedure_clause")) return false;
    if (!nextTokenIs(builder, DB2_SOURCE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    r = consumeToken(builder, DB2_SOURCE);
    p = r; // pin = 1
    r = r && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(builder, source_procedure_clause_2(builder, level + 1)) && r;
    r = p && report_error_(builder, source_procedure_clause_3(builder, level + 1)) && r;
    // consumeTokens with pin -1 reports each missing word of FOR SERVER separately.
    r = p && report_error_(builder, consumeTokens(builder, -1, DB2_FOR, DB2_SERVER)) && r;
    r = p && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // Optional
  private static boolean source_procedure_clause_2(PsiBuilder builder, int level) {
    // The parameter-count part is optional; its result is ignored.
    if (!recursion_guard_(builder, level, "source_procedure_clause_2")) return false;
    source_procedure_clause_2_0(builder, level + 1);
    return true;
  }

  // () | NUMBER OF PARAMETERS '<number of parameters>'
  private static boolean source_procedure_clause_2_0(PsiBuilder builder, int level) {
    // Empty parentheses, tried as a pair through parseTokens, or NUMBER OF PARAMETERS with a
    // number.
    if (!recursion_guard_(builder, level, "source_procedure_clause_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = parseTokens(builder, 0, DB2_LEFT_PAREN, DB2_RIGHT_PAREN);
    if (!r) r = source_procedure_clause_2_0_1(builder, level + 1);  // NUMBER OF PARAMETERS '<number of parameters>'
    exit_section_(builder, m, null, r);
    return r;
  }

  // NUMBER OF PARAMETERS '<number of parameters>'
  private static boolean source_procedure_clause_2_0_1(PsiBuilder builder, int level) {
    // The three keywords then a number; any missing part rolls back the whole clause.
    if (!recursion_guard_(builder, level, "source_procedure_clause_2_0_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    if (r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // Optional
  private static boolean source_procedure_clause_3(PsiBuilder builder, int level) {
    // The UNIQUE ID part is optional; its result is ignored.
    if (!recursion_guard_(builder, level, "source_procedure_clause_3")) return false;
    source_procedure_clause_3_0(builder, level + 1);
    return true;
  }

  // UNIQUE ID '<string constant>'
  private static boolean source_procedure_clause_3_0(PsiBuilder builder, int level) {
    // UNIQUE ID then a string; a missing string rolls back the keywords.
    if (!recursion_guard_(builder, level, "source_procedure_clause_3_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, DB2_UNIQUE, DB2_ID);
    if (r) r = parseString(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // <sourced procedure option> ::=
  //   <specific synonym clause> |
  //   WITH RETURN TO {CALLER ALL | CLIENT {ALL | <element list of integers>}} |
  //   SQL |
  //   CONTAINS SQL |
  //   READS SQL DATA |
  //   MODIFIES SQL DATA |
  //   DETERMINISTIC |
  //   EXTERNAL ACTION |
  //   NO SQL |
  //   NO EXTERNAL ACTION |
  //   NOT DETERMINISTIC
  static boolean sourced_procedure_option(PsiBuilder builder, int level) {
    // One sourced option per call. NOT DETERMINISTIC is last and is the only branch that starts
    // with NOT; two-word options use parseTokens so a partial match is rolled back before later
    // branches run.
    if (!recursion_guard_(builder, level, "sourced_procedure_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = specific_synonym_definition(builder, level + 1);
    if (!r) r = sourced_procedure_option_1(builder, level + 1);
    if (!r) r = consumeToken(builder, DB2_SQL);
    if (!r) r = parseTokens(builder, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = sourced_procedure_option_4(builder, level + 1);
    if (!r) r = consumeToken(builder, DB2_DETERMINISTIC);
    if (!r) r = parseTokens(builder, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = sourced_procedure_option_7(builder, level + 1);
    if (!r) r = parseTokens(builder, 0, DB2_NOT, DB2_DETERMINISTIC);
    exit_section_(builder, m, null, r);
    return r;
  }

  // WITH RETURN TO { CALLER ALL | CLIENT {ALL | <element list of integers>} }
  private static boolean sourced_procedure_option_1(PsiBuilder builder, int level) {
    // WITH RETURN TO and a target; a partial match rolls back.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeTokens(builder, 0, DB2_WITH, DB2_RETURN, DB2_TO);
    if (r) r = sourced_procedure_option_1_3(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // { CALLER ALL | CLIENT {ALL | <element list of integers>} }
  private static boolean sourced_procedure_option_1_3(PsiBuilder builder, int level) {
    // CALLER ALL through parseTokens first, then the CLIENT form.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_1_3")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = parseTokens(builder, 0, DB2_CALLER, DB2_ALL);
    if (!r) r = sourced_procedure_option_1_3_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CLIENT {ALL | <element list of integers>}
  private static boolean sourced_procedure_option_1_3_1(PsiBuilder builder, int level) {
    // CLIENT then ALL or a number list; a missing list rolls back CLIENT.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_1_3_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_CLIENT);
    if (r) r = sourced_procedure_option_1_3_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL | <element list of integers>
  private static boolean sourced_procedure_option_1_3_1_1(PsiBuilder builder, int level) {
    // ALL first, then p_list with number_parser_ as the item rule.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_1_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_ALL);
    if (!r) r = p_list(builder, level + 1, number_parser_);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {MODIFIES | READS} SQL DATA
  private static boolean sourced_procedure_option_4(PsiBuilder builder, int level) {
    // MODIFIES or READS then SQL DATA; a partial match rolls back.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_4")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = sourced_procedure_option_4_0(builder, level + 1);
    r = r && consumeTokens(builder, 0, DB2_SQL, DB2_DATA);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * MODIFIES is tried before READS.
   */
  private static boolean sourced_procedure_option_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sourced_procedure_option_4_0")) return false;
    boolean r;
    r = consumeToken(builder, DB2_MODIFIES);
    if (!r) r = consumeToken(builder, DB2_READS);
    return r;
  }

  // NO SQL | NO EXTERNAL ACTION
  private static boolean sourced_procedure_option_7(PsiBuilder builder, int level) {
    // NO then SQL or EXTERNAL ACTION; a lone NO is rolled back.
    if (!recursion_guard_(builder, level, "sourced_procedure_option_7")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_NO);
    r = r && sourced_procedure_option_7_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * SQL first, then EXTERNAL ACTION through parseTokens.
   */
  private static boolean sourced_procedure_option_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sourced_procedure_option_7_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_SQL);
    if (!r) r = parseTokens(builder, 0, DB2_EXTERNAL, DB2_ACTION);
    exit_section_(builder, m, null, r);
    return r;
  }

  // <specific condition compiled value> ::= <comma list of <sqlstate or condition>>
  static boolean specific_condition_compiled_value(PsiBuilder builder, int level) {
    // No guard or marker of its own; comma_list with sqlstate_or_condition items.
    return comma_list(builder, level + 1, sqlstate_or_condition_parser_);
  }

  /**
   * Parser for one list item, given to comma_list by specific_condition_compiled_value.
   */
  static final GeneratedParserUtilBase.Parser sqlstate_or_condition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return sqlstate_or_condition(builder, level + 1);
    }
  };

  // SPECIFIC <synonym reference>
  public static boolean specific_synonym_definition(PsiBuilder builder, int level) {
    // SPECIFIC and a synonym reference, built as DB2_SYNONYM_DEFINITION; a missing reference rolls
    // back SPECIFIC.
    if (!recursion_guard_(builder, level, "specific_synonym_definition")) return false;
    if (!nextTokenIs(builder, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_SPECIFIC);
    r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    exit_section_(builder, m, DB2_SYNONYM_DEFINITION, r);
    return r;
  }

  // BEGIN COMPOUND {ATOMIC | NOT ATOMIC} STATIC
  //   [STOP AFTER FIRST <variable> STATEMENTS]
  //   <embedded statement list>
  // END COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder builder, int level) {
    // BEGIN COMPOUND (both required), ATOMIC or NOT ATOMIC, STATIC, an optional STOP AFTER FIRST
    // clause, embedded statements and END COMPOUND. After BEGIN COMPOUND every part is evaluated,
    // so one missing keyword does not hide later errors; consumeTokens with pin -1 reports each
    // missing word of END COMPOUND.
    if (!recursion_guard_(builder, level, "sql_embedded_statement")) return false;
    if (!nextTokenIs(builder, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_SQL_EMBEDDED_STATEMENT, null);
    r = consumeTokens(builder, 2, DB2_BEGIN, DB2_COMPOUND);
    p = r;
    r = r && report_error_(builder, sql_embedded_statement_2(builder, level + 1));
    r = p && report_error_(builder, consumeToken(builder, DB2_STATIC)) && r;
    r = p && report_error_(builder, sql_embedded_statement_4(builder, level + 1)) && r;
    r = p && report_error_(builder, embedded_statement_list(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeTokens(builder, -1, DB2_END, DB2_COMPOUND)) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // ATOMIC | NOT ATOMIC
  private static boolean sql_embedded_statement_2(PsiBuilder builder, int level) {
    // ATOMIC first; NOT ATOMIC commits once NOT is consumed (pin 1).
    if (!recursion_guard_(builder, level, "sql_embedded_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_ATOMIC);
    if (!r) r = parseTokens(builder, 1, DB2_NOT, DB2_ATOMIC);
    exit_section_(builder, m, null, r);
    return r;
  }

  // Optional
  private static boolean sql_embedded_statement_4(PsiBuilder builder, int level) {
    // The STOP clause is optional; its result is ignored.
    if (!recursion_guard_(builder, level, "sql_embedded_statement_4")) return false;
    sql_embedded_statement_4_0(builder, level + 1);
    return true;
  }

  // STOP AFTER FIRST <variable> STATEMENTS
  private static boolean sql_embedded_statement_4_0(PsiBuilder builder, int level) {
    // STOP AFTER FIRST commits after STOP (pin 1); the variable and STATEMENTS are then each
    // reported when missing.
    if (!recursion_guard_(builder, level, "sql_embedded_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeTokens(builder, 1, DB2_STOP, DB2_AFTER, DB2_FIRST);
    p = r;
    r = r && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    r = p && consumeToken(builder, DB2_STATEMENTS) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * Item rule for embedded statement lists; delegates to the top-level statement rule.
   */
  static boolean sql_statement_embedded(PsiBuilder builder, int level) {
    return Db2GeneratedParser.statement(builder, level + 1);
  }

  // <sqlstate or condition> ::=
  //   <error code spec> |
  //   <condition name>
  static boolean sqlstate_or_condition(PsiBuilder builder, int level) {
    // error_code_spec first, which needs SQLSTATE next; anything else is read as a condition name.
    if (!recursion_guard_(builder, level, "sqlstate_or_condition")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = error_code_spec(builder, level + 1);
    if (!r) r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // <statement declarations> ::=
  //   {LUW | ZOS} <comma list of statement name definition> STATEMENT
  static boolean statement_declarations(PsiBuilder builder, int level) {
    // A dialect check (isLuw or isZos), a list of statement names, then the statement keyword; any
    // failure rolls back.
    if (!recursion_guard_(builder, level, "statement_declarations")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = statement_declarations_0(builder, level + 1);
    r = r && comma_list(builder, level + 1, statement_name_definition_parser_);
    r = r && consumeToken(builder, DB2_STATEMENT_TOKEN);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * isLuw first, then isZos.
   */
  private static boolean statement_declarations_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_declarations_0")) return false;
    boolean r;
    r = isLuw(builder, level + 1);
    if (!r) r = isZos(builder, level + 1);
    return r;
  }

  /**
   * Terminator for statement_list_e: END.
   */
  static final GeneratedParserUtilBase.Parser statement_list_e_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return Db2GeneratedParserUtil.consumeToken(builder, DB2_END);
    }
  };

  // statements up to END
  static boolean statement_list_e(PsiBuilder builder, int level) {
    // Statement list that runs until END; used by block bodies, ELSE and loop bodies.
    return opt_statements_till(builder, level + 1, statement_list_e_0_0_parser_);
  }

  /**
   * Parser for one statement name, given to comma_list by statement_declarations.
   */
  static final GeneratedParserUtilBase.Parser statement_name_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return statement_name_definition(builder, level + 1);
    }
  };

  // <statement name definition> ::= <statement reference>
  public static boolean statement_name_definition(PsiBuilder builder, int level) {
    // A statement reference built as DB2_STATEMENT_NAME_DEFINITION.
    if (!recursion_guard_(builder, level, "statement_name_definition")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, DB2_STATEMENT_NAME_DEFINITION, "<statement name definition>");
    r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // <special error spec> ::=
  // SQLEXCEPTION |
  // SQLWARNING |
  // NOT FOUND
  public static boolean special_error_spec(PsiBuilder builder, int level) {
    // SQLEXCEPTION, SQLWARNING or NOT FOUND, built as DB2_SPECIAL_ERROR_SPEC; NOT FOUND goes
    // through parseTokens, so a NOT without FOUND is rolled back.
    if (!recursion_guard_(builder, level, "special_error_spec")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, DB2_SPECIAL_ERROR_SPEC, "<special error spec>");
    r = consumeToken(builder, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(builder, DB2_SQLWARNING);
    if (!r) r = parseTokens(builder, 0, DB2_NOT, DB2_FOUND);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // {ROW | TABLE} <parenthesized list of elements>
  public static boolean table_type_element(PsiBuilder builder, int level) {
    // ROW or TABLE followed by a list of columns through p_list; pinned on the keyword, so a bad
    // column list is reported inside DB2_TABLE_TYPE_ELEMENT.
    if (!recursion_guard_(builder, level, "table_type_element")) return false;
    if (!nextTokenIs(builder, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_TABLE_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(builder, level + 1);
    p = r; // pin = 1
    r = r && p_list(builder, level + 1, table_type_element_1_0_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * ROW is tried before TABLE.
   */
  private static boolean table_type_element_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "table_type_element_0")) return false;
    boolean r;
    r = consumeToken(builder, DB2_ROW);
    if (!r) r = consumeToken(builder, DB2_TABLE);
    return r;
  }

  /**
   * Parser for one column, given to p_list by table_type_element.
   */
  static final GeneratedParserUtilBase.Parser table_type_element_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return table_type_element_1_0(builder, level + 1);
    }
  };


  /**
   * Parser for one attribute, given to p_list by type_definition_tail_3_1_0.
   */
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return attribute_definition(builder, level + 1);
    }
  };
  /**
   * Parser for one field, given to p_list by the ROW type rules.
   */
  static final GeneratedParserUtilBase.Parser field_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return field_definition(builder, level + 1);
    }
  };
  /**
   * Parser for one method, given to comma_list by type_definition_tail_3_3.
   */
  static final GeneratedParserUtilBase.Parser method_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return method_definition(builder, level + 1);
    }
  };
  /**
   * Terminator for then_clause statement lists.
   */
  static final GeneratedParserUtilBase.Parser then_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return then_clause_1_0(builder, level + 1);
    }
  };

  // column_definition_in_type (AS LOCATOR)?
  private static boolean table_type_element_1_0(PsiBuilder b, int l) {
    // A column and an optional AS LOCATOR, pinned on the column.
    if (!recursion_guard_(b, l, "table_type_element_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = column_definition_in_type(b, l + 1);
    p = r;
    r = r && table_type_element_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_1_0_1(PsiBuilder b, int l) {
    // AS LOCATOR with pin 1: AS alone commits and a missing LOCATOR is reported.
    if (!recursion_guard_(b, l, "table_type_element_1_0_1")) return false;
    parseTokens(b, 1, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // THEN statements up to ELSEIF | ELSE | END | WHEN
  public static boolean then_clause(PsiBuilder b, int l) {
    // THEN and its statements, pinned on THEN. The list stops at ELSEIF, ELSE, END or WHEN, so the
    // same rule serves IF branches and CASE branches.
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, DB2_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, null);
    r = consumeToken(b, DB2_THEN);
    p = r;
    r = r && opt_statements_till(b, l + 1, then_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ELSEIF | ELSE | END | WHEN
  private static boolean then_clause_1_0(PsiBuilder b, int l) {
    // ELSEIF, ELSE, END or WHEN; probed inside a _NOT_ frame, so nothing stays consumed.
    if (!recursion_guard_(b, l, "then_clause_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ELSEIF);
    if (!r) r = consumeToken(b, DB2_ELSE);
    if (!r) r = consumeToken(b, DB2_END);
    if (!r) r = consumeToken(b, DB2_WHEN);
    return r;
  }

  // type_element_general ARRAY array_cardinality
  static boolean type_definition_array(PsiBuilder b, int l) {
    // Element type, ARRAY, then a cardinality. The pin comes after ARRAY, so a type not followed
    // by ARRAY rolls back and the distinct form is tried; after ARRAY, a bad cardinality is
    // reported.
    if (!recursion_guard_(b, l, "type_definition_array")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = Db2DdlParsing.type_element_general(b, l + 1);
    r = r && consumeToken(b, DB2_ARRAY);
    p = r;
    r = r && Db2DdlParsing.array_cardinality(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_element_built_in | anchored_non_row_data_type) WITH WEAK TYPE RULES (NOT NULL)? check?
  static boolean type_definition_distinct(PsiBuilder b, int l) {
    // Base type then WITH WEAK TYPE RULES, optional NOT NULL and optional CHECK. consumeTokens
    // with pin 1 returns true once WITH is consumed, so p is set after the base type and WITH; the
    // remaining words are reported when missing.
    if (!recursion_guard_(b, l, "type_definition_distinct")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_definition_distinct_0(b, l + 1);
    r = r && consumeTokens(b, 1, DB2_WITH, DB2_WEAK, DB2_TYPE, DB2_RULES);
    p = r;
    r = r && report_error_(b, type_definition_distinct_5(b, l + 1));
    r = p && type_definition_distinct_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_built_in | anchored_non_row_data_type
  private static boolean type_definition_distinct_0(PsiBuilder b, int l) {
    // A built-in type first, then an anchored type.
    if (!recursion_guard_(b, l, "type_definition_distinct_0")) return false;
    boolean r;
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = Db2DdlParsing.anchored_non_row_data_type(b, l + 1);
    return r;
  }

  // (NOT NULL)?
  private static boolean type_definition_distinct_5(PsiBuilder b, int l) {
    // NOT NULL is optional and needs both words.
    if (!recursion_guard_(b, l, "type_definition_distinct_5")) return false;
    parseTokens(b, 0, DB2_NOT, DB2_NULL);
    return true;
  }

  // check?
  private static boolean type_definition_distinct_6(PsiBuilder b, int l) {
    // The check is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_definition_distinct_6")) return false;
    type_definition_distinct_6_0(b, l + 1);
    return true;
  }

  // CHECK '(' value_expression ')'
  private static boolean type_definition_distinct_6_0(PsiBuilder b, int l) {
    // CHECK ( value ); any missing part rolls back the clause.
    if (!recursion_guard_(b, l, "type_definition_distinct_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_CHECK, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW (p_list(field_definition) | anchored_data_type)
  static boolean type_definition_row(PsiBuilder b, int l) {
    // ROW then a field list or an anchored type, pinned on ROW.
    if (!recursion_guard_(b, l, "type_definition_row")) return false;
    if (!nextTokenIs(b, DB2_ROW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ROW);
    p = r;
    r = r && type_definition_row_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list(field_definition) | anchored_data_type
  private static boolean type_definition_row_1(PsiBuilder b, int l) {
    // The field list first, then an anchored type from the same position.
    if (!recursion_guard_(b, l, "type_definition_row_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.p_list(b, l + 1, field_definition_parser_);
    if (!r) r = Db2DdlParsing.anchored_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ROW (p_list(field_definition) | anchored_data_type)
  //           | AS (anchored_data_type | type_name)? CURSOR
  //           | AS type_element distinct_type_options?
  //           | (UNDER type_name)? (AS p_list(attribute_definition))? type_structured_option* comma_list(method_definition)?
  static boolean type_definition_tail(PsiBuilder b, int l) {
    // Four forms in order. The first three begin with AS and roll back fully when they fail (AS
    // ROW, AS ... CURSOR, AS type); the last has only optional parts and always succeeds, so this
    // tail never fails and may consume nothing.
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_0(b, l + 1);
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    if (!r) r = type_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ROW (p_list(field_definition) | anchored_data_type)
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    // AS ROW then a field list or anchored type; a partial match rolls back.
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_AS, DB2_ROW);
    r = r && type_definition_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(field_definition) | anchored_data_type
  private static boolean type_definition_tail_0_2(PsiBuilder b, int l) {
    // The field list first, then an anchored type.
    if (!recursion_guard_(b, l, "type_definition_tail_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.p_list(b, l + 1, field_definition_parser_);
    if (!r) r = Db2DdlParsing.anchored_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS (anchored_data_type | type_name)? CURSOR
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    // AS, an optional anchored type or type name, then CURSOR. If CURSOR does not follow, the
    // section rolls back to before AS, so the AS type form can try.
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && type_definition_tail_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (anchored_data_type | type_name)?
  private static boolean type_definition_tail_1_1(PsiBuilder b, int l) {
    // The type is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_definition_tail_1_1")) return false;
    type_definition_tail_1_1_0(b, l + 1);
    return true;
  }

  // anchored_data_type | type_name
  private static boolean type_definition_tail_1_1_0(PsiBuilder b, int l) {
    // An anchored type first, then a type reference.
    if (!recursion_guard_(b, l, "type_definition_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.anchored_data_type(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element distinct_type_options?
  private static boolean type_definition_tail_2(PsiBuilder b, int l) {
    // AS, a type and optional distinct-type options; a missing type rolls back AS.
    if (!recursion_guard_(b, l, "type_definition_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && type_definition_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // distinct_type_options?
  private static boolean type_definition_tail_2_2(PsiBuilder b, int l) {
    // The options are optional; distinct_type_options returns false at once unless WITH is next.
    if (!recursion_guard_(b, l, "type_definition_tail_2_2")) return false;
    distinct_type_options(b, l + 1);
    return true;
  }

  // (UNDER type_name)? (AS p_list(attribute_definition))? type_structured_option* comma_list(method_definition)?
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    // Optional UNDER, optional attribute list, any structured options and an optional method list;
    // every part always succeeds.
    if (!recursion_guard_(b, l, "type_definition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_3_0(b, l + 1);
    r = r && type_definition_tail_3_1(b, l + 1);
    r = r && type_definition_tail_3_2(b, l + 1);
    r = r && type_definition_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNDER type_name)?
  private static boolean type_definition_tail_3_0(PsiBuilder b, int l) {
    // UNDER is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_definition_tail_3_0")) return false;
    type_definition_tail_3_0_0(b, l + 1);
    return true;
  }

  // UNDER type_name
  private static boolean type_definition_tail_3_0_0(PsiBuilder b, int l) {
    // UNDER then a type name; a missing name rolls back UNDER.
    if (!recursion_guard_(b, l, "type_definition_tail_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS p_list(attribute_definition))?
  private static boolean type_definition_tail_3_1(PsiBuilder b, int l) {
    // The attribute list is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_definition_tail_3_1")) return false;
    type_definition_tail_3_1_0(b, l + 1);
    return true;
  }

  // AS p_list(attribute_definition)
  private static boolean type_definition_tail_3_1_0(PsiBuilder b, int l) {
    // AS then an attribute list; a missing list rolls back AS.
    if (!recursion_guard_(b, l, "type_definition_tail_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && Db2GeneratedParser.p_list(b, l + 1, attribute_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_structured_option*
  private static boolean type_definition_tail_3_2(PsiBuilder b, int l) {
    // Zero-or-more structured options.
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_structured_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_3_2", c)) break;
    }
    return true;
  }

  // comma_list(method_definition)?
  private static boolean type_definition_tail_3_3(PsiBuilder b, int l) {
    // The method list is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_definition_tail_3_3")) return false;
    Db2GeneratedParser.comma_list(b, l + 1, method_definition_parser_);
    return true;
  }

  // from_to (LOCAL TYPE)? type_element from_to remote_server REMOTE? TYPE type_element_built_in
  //   (for_data | type_mapping_definition_tail_8_0_1)?
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    // FROM or TO, optional LOCAL TYPE, a local type, FROM or TO, a SERVER clause, optional REMOTE,
    // TYPE, a built-in type and optional precision details. Pinned after the first FROM or TO;
    // every later part is evaluated after earlier errors, and the nextTokenIs check lets
    // create_type_mapping_statement_3 fall back to the named form without consuming.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = from_to(b, l + 1);
    p = r;
    r = r && report_error_(b, type_mapping_definition_tail_1(b, l + 1));
    r = p && report_error_(b, Db2DdlParsing.type_element(b, l + 1)) && r;
    r = p && report_error_(b, from_to(b, l + 1)) && r;
    r = p && report_error_(b, remote_server(b, l + 1)) && r;
    r = p && report_error_(b, type_mapping_definition_tail_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_TYPE)) && r;
    r = p && report_error_(b, Db2DdlParsing.type_element_built_in(b, l + 1)) && r;
    r = p && type_mapping_definition_tail_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOCAL TYPE)?
  private static boolean type_mapping_definition_tail_1(PsiBuilder b, int l) {
    // LOCAL TYPE with pin 1: LOCAL alone commits and a missing TYPE is reported.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    parseTokens(b, 1, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  // REMOTE?
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    // REMOTE is optional.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    consumeToken(b, DB2_REMOTE);
    return true;
  }

  // (for_data | type_mapping_definition_tail_8_0_1)?
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    // The trailing details are optional; their result is ignored.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }

  // for_data | type_mapping_definition_tail_8_0_1
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    // for_data first, then the parenthesized form.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.for_data(b, l + 1);
    if (!r) r = type_mapping_definition_tail_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' type_mapping_item (',' type_mapping_item)? ')' ('P' type_mapping_definition_tail_8_0_1_4_0_1 'S')?
  private static boolean type_mapping_definition_tail_8_0_1(PsiBuilder b, int l) {
    // '(' an item, an optional second item, ')' and an optional P op S part; pinned on '(' with
    // each part reported when missing.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, type_mapping_item(b, l + 1));
    r = p && report_error_(b, type_mapping_definition_tail_8_0_1_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && type_mapping_definition_tail_8_0_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' type_mapping_item)?
  private static boolean type_mapping_definition_tail_8_0_1_2(PsiBuilder b, int l) {
    // The second item is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2")) return false;
    type_mapping_definition_tail_8_0_1_2_0(b, l + 1);
    return true;
  }

  // ',' type_mapping_item
  private static boolean type_mapping_definition_tail_8_0_1_2_0(PsiBuilder b, int l) {
    // ',' then an item, pinned on ',' so a missing item is reported.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && type_mapping_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('P' type_mapping_definition_tail_8_0_1_4_0_1 'S')?
  private static boolean type_mapping_definition_tail_8_0_1_4(PsiBuilder b, int l) {
    // The P op S part is optional; its result is ignored.
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4")) return false;
    type_mapping_definition_tail_8_0_1_4_0(b, l + 1);
    return true;
  }

  // 'P' type_mapping_definition_tail_8_0_1_4_0_1 'S'
  private static boolean type_mapping_definition_tail_8_0_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // P and S are matched by token text; pinned on P, so a missing operator or S is reported.
    r = consumeToken(b, "P");
    p = r;
    r = r && report_error_(b, type_mapping_definition_tail_8_0_1_4_0_1(b, l + 1));
    r = p && consumeToken(b, "S") && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // OP_EQ | OP_LE | OP_GE | OP_LT | OP_GT | OP_NE
  private static boolean type_mapping_definition_tail_8_0_1_4_0_1(PsiBuilder builder, int level) {
    // One comparison operator; the first that matches wins.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_definition_tail_8_0_1_4_0_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_EQ);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_LE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_GE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_LT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_GT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_OP_NE);
    return result_;
  }

  /* ********************************************************** */
  // number
  //   | LEFT_BRACKET number DOT DOT number RIGHT_BRACKET
  static boolean type_mapping_item(PsiBuilder builder, int level) {
    // A number, or a bracketed range tried when no number is next.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_item")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    if (!result_) result_ = type_mapping_item_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // LEFT_BRACKET number DOT DOT number RIGHT_BRACKET
  private static boolean type_mapping_item_1(PsiBuilder builder, int level) {
    // '[' number '..' number ']' with the two dots as separate DOT tokens; any missing part rolls
    // back the whole range.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_mapping_item_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_LEFT_BRACKET);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeTokens(builder, 0, DB2_DOT, DB2_DOT);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder, DB2_RIGHT_BRACKET);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // INSTANTIABLE
  //   | INLINE LENGTH number
  //   | WITHOUT COMPARISONS
  //   | NOT INSTANTIABLE | NOT FINAL
  //   | MODE DB2SQL
  //   | WITH FUNCTION ACCESS
  //   | REF USING type_element
  //   | CAST LPAREN (SOURCE AS REF | REF AS SOURCE) RPAREN WITH function_reference
  public static boolean type_structured_option(PsiBuilder builder, int level) {
    // One structured-type option per call, built as DB2_TYPE_STRUCTURED_OPTION. Multi-word options
    // use parseTokens with pin 1 or pinned sub-rules, so the first word commits: WITHOUT, MODE,
    // WITH, INLINE, NOT, REF or CAST followed by the wrong words is accepted with an error.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_TYPE_STRUCTURED_OPTION, "<type structured option>");
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_INSTANTIABLE);
    if (!result_) result_ = type_structured_option_1(builder, level + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_WITHOUT, DB2_COMPARISONS);
    if (!result_) result_ = type_structured_option_3(builder, level + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_MODE, DB2_DB2SQL);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_WITH, DB2_FUNCTION, DB2_ACCESS);
    if (!result_) result_ = type_structured_option_6(builder, level + 1);
    if (!result_) result_ = type_structured_option_7(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // INLINE LENGTH number
  private static boolean type_structured_option_1(PsiBuilder builder, int level) {
    // INLINE LENGTH with pin 1, then a number reported when missing.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_INLINE, DB2_LENGTH);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NOT INSTANTIABLE
  //     | NOT FINAL
  private static boolean type_structured_option_3(PsiBuilder builder, int level) {
    // NOT then FINAL or INSTANTIABLE, pinned on NOT.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_3")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_NOT);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_structured_option_3_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FINAL
  //     | INSTANTIABLE
  private static boolean type_structured_option_3_1(PsiBuilder builder, int level) {
    // FINAL is tried before INSTANTIABLE.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_3_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_FINAL);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_INSTANTIABLE);
    return result_;
  }

  // REF USING type_element
  private static boolean type_structured_option_6(PsiBuilder builder, int level) {
    // REF USING with pin 1, then a type reported when missing.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_6")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_REF, DB2_USING);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2DdlParsing.type_element(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CAST LPAREN (SOURCE AS REF | REF AS SOURCE) RPAREN WITH function_reference
  private static boolean type_structured_option_7(PsiBuilder builder, int level) {
    // CAST ( direction ) WITH function, pinned once CAST is consumed; consumeTokens with pin -1
    // reports each missing word of ') WITH'.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_7")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_CAST, DB2_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, type_structured_option_7_2(builder, level + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder, Db2GeneratedParserUtil.consumeTokens(builder, -1, DB2_RIGHT_PAREN, DB2_WITH)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)
            && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SOURCE AS REF | REF AS SOURCE
  private static boolean type_structured_option_7_2(PsiBuilder builder, int level) {
    // SOURCE AS REF commits after SOURCE; REF AS SOURCE is reached only when SOURCE is absent.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "type_structured_option_7_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_SOURCE, DB2_AS, DB2_REF);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_REF, DB2_AS, DB2_SOURCE);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // UNTIL loop_condition
  static boolean until_clause(PsiBuilder builder, int level) {
    // UNTIL and a loop condition, pinned on UNTIL; the condition's recovery skips junk up to a
    // following END REPEAT only if it starts a statement, DO or semicolon.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "until_clause")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_UNTIL)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_UNTIL);
    pinned_ = result_; // pin = 1
    result_ = result_ && loop_condition(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // WHENEVER (NOT FOUND | SQLERROR | SQLWARNING)
  //   (CONTINUE | (GOTO | GO TO) COLON? label | DO ((BREAK | CONTINUE) | function_call))
  public static boolean whenever_statement(PsiBuilder builder, int level) {
    // WHENEVER, a condition kind and an action, pinned on WHENEVER, with the action still
    // evaluated after a bad condition kind.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_WHENEVER)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_WHENEVER_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_WHENEVER);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, whenever_statement_1(builder, level + 1));
    result_ = pinned_ && whenever_statement_2(builder, level + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NOT FOUND | SQLERROR | SQLWARNING
  private static boolean whenever_statement_1(PsiBuilder builder, int level) {
    // NOT FOUND commits after NOT (pin 1); then SQLERROR and SQLWARNING.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_NOT, DB2_FOUND);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLERROR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_SQLWARNING);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // CONTINUE
  //   | (GOTO | GO TO) COLON? label
  //   | DO ((BREAK | CONTINUE) | function_call)
  private static boolean whenever_statement_2(PsiBuilder builder, int level) {
    // CONTINUE alone first, then the GOTO forms, then DO forms; CONTINUE after DO is handled
    // inside the DO branch.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_CONTINUE);
    if (!result_) result_ = whenever_statement_2_1(builder, level + 1);
    if (!result_) result_ = whenever_statement_2_2(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (GOTO | GO TO) COLON? label
  private static boolean whenever_statement_2_1(PsiBuilder builder, int level) {
    // GOTO or GO TO, an optional colon and a label, pinned on the jump keyword so a missing label
    // is reported.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = whenever_statement_2_1_0(builder, level + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, whenever_statement_2_1_1(builder, level + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE)
            && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // GOTO | GO TO
  private static boolean whenever_statement_2_1_0(PsiBuilder builder, int level) {
    // GOTO first; GO TO commits once GO is consumed (pin 1).
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder);
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_GOTO);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder, 1, DB2_GO, DB2_TO);
    Db2GeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // COLON?
  private static boolean whenever_statement_2_1_1(PsiBuilder builder, int level) {
    // The colon is optional.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_1_1")) return false;
    Db2GeneratedParserUtil.consumeToken(builder, DB2_COLON);
    return true;
  }

  // DO ((BREAK | CONTINUE)|function_call)
  private static boolean whenever_statement_2_2(PsiBuilder builder, int level) {
    // DO then BREAK, CONTINUE or a call, pinned on DO.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_2")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_DO);
    pinned_ = result_; // pin = 1
    result_ = result_ && whenever_statement_2_2_1(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (BREAK | CONTINUE)|function_call
  private static boolean whenever_statement_2_2_1(PsiBuilder builder, int level) {
    // BREAK, then CONTINUE, then a function call.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "whenever_statement_2_2_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_BREAK);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_CONTINUE);
    if (!result_) result_ = function_call(builder, level + 1);
    return result_;
  }

  /* ********************************************************** */
  // WHILE loop_condition loop_body END WHILE label_back_reference?
  public static boolean while_loop_statement(PsiBuilder builder, int level) {
    // WHILE, a condition, a DO body and END WHILE with an optional label. Pinned on WHILE; the
    // condition's recovery stops at DO, so loop_body still matches after a broken condition.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder, DB2_WHILE)) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_WHILE_LOOP_STATEMENT, null);
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder, DB2_WHILE);
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder, loop_condition(builder, level + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder, loop_body(builder, level + 1)) && result_;
    result_ = pinned_ && while_loop_statement_3(builder, level + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // END WHILE label_back_reference?
  private static boolean while_loop_statement_3(PsiBuilder builder, int level) {
    // END WHILE with pin 1: END alone commits and a missing WHILE is reported.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement_3")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder, 1, DB2_END, DB2_WHILE);
    pinned_ = result_; // pin = 1
    result_ = result_ && while_loop_statement_3_2(builder, level + 1);
    Db2GeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_back_reference?
  private static boolean while_loop_statement_3_2(PsiBuilder builder, int level) {
    // The closing label is optional; its result is ignored.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder, level, "while_loop_statement_3_2")) return false;
    Db2GeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }
}
