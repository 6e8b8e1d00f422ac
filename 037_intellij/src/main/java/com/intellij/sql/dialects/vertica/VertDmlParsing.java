package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Recursive-descent parsing of Vertica DML. Every rule takes the builder and a depth l, passes l +
 * 1 to sub-rules, and returns false as soon as recursion_guard_ rejects the depth. A rule
 * returning "r || p" counts as matched once its pinned first part is consumed, even if later parts
 * failed; those failures are reported as errors instead of causing backtracking.
 */
public class VertDmlParsing {

  /**
   * Wraps braced_recover as a Parser object so it can be handed to exit_section_ as the recovery
   * rule for b_item_inner.
   */
  final static GeneratedParserUtilBase.Parser braced_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return braced_recover(b, l + 1);
    }
  };

  /**
   * Parser wrappers like this one exist because parseAndMarkError takes a Parser object, not a
   * method; each adds one depth level.
   */
  final static GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser join_condition_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return join_condition_clause(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser using_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return using_clause(b, l + 1);
    }
  };

  // {_item} - group of elements inside braces
  static boolean b_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _item) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "b_item")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_BRACE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_BRACE);
    boolean p = r;

    // Pinned on "{": from here the item's failure is only reported, and the result stays true
    // through p.
    r = r && VertGeneratedParserUtil.report_error_(b, b_item_inner(b, l + 1, _item));
    // The "}" is tried even when the item failed, because recovery stops in front of ";" or "}",
    // so a closing brace is still consumed after an error.
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_BRACE) && r;

    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  static boolean b_item_inner(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _item) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "b_item_inner")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = _item.parse(b, l);
    // On failure, tokens are skipped while braced_recover holds, which means up to the next ";" or
    // "}".
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, braced_recover_parser_);
    return r;
  }

  // !(";" | "}")
  static boolean braced_recover(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "braced_recover")) return false;
    // A _NOT_ section is lookahead only: braced_recover_0 may consume ";" or "}", but the section
    // rolls that back, so this never advances the builder.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r = !braced_recover_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ";" | "}"
  private static boolean braced_recover_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "braced_recover_0")) return false;
    boolean r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_SEMICOLON);
    if (!r) r = VertGeneratedParserUtil.consumeTokenFast(b, VertTypes.VERT_RIGHT_BRACE);
    return r;
  }

  /* ********************************************************** */
  // from_table comma_join_expression_1
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    // With _COLLAPSE_, a single table with no following comma is not wrapped in an extra
    // VERT_JOIN_EXPRESSION node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(b, l + 1);
    boolean p = r;
    r = r && comma_join_expression_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_join_expression_1_0*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    while (true) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming tokens, so the loop cannot spin
      // forever. Zero repetitions is valid, and the method always returns true.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  // "," report_error_(clearVariants()) from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    // Pinned on the comma: "a," with no table after it still counts as matched, and an error is
    // reported where the table should be.
    boolean p = r;
    // Clears the expected-token variants gathered before the comma, so an error after it starts
    // from here.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.clearVariants(b, l + 1));
    // from_table is attempted even when r is already false, so any table after the comma is still
    // consumed.
    r = p && from_table(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma | &left_paren comma
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    // The rule is entered only when the next token is a comma.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren comma
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_1_0(b, l + 1);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // cross join
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_CROSS)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // Pin 1: once CROSS is consumed, a missing JOIN is reported but the rule still succeeds.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{VertTypes.VERT_CROSS, VertTypes.VERT_JOIN});
    boolean p = r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause [where_clause]
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // This takes the token after DELETE. delete_statement_inner has already consumed DELETE, so
    // the instruction starts at FROM.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_FROM)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DELETE_DML_INSTRUCTION, null);
    boolean r = delete_from_clause(b, l + 1);
    // Pinned on the FROM clause. The WHERE clause is optional, so "FROM t" alone is a full match.
    boolean p = r;
    r = r && delete_dml_instruction_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [where_clause]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    // The result is ignored, so an absent or malformed WHERE never fails the instruction.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_reference
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_FROM)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_,
      VertTypes.VERT_DELETE_FROM_CLAUSE, null);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM);
    boolean p = r;
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DELETE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = delete_statement_inner(b, l + 1);
    // Wraps everything delete_statement_inner consumed in a VERT_DELETE_STATEMENT node.
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_DELETE_STATEMENT, r);
    return r;
  }

  // DELETE delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DELETE)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    // Pinned on DELETE: "DELETE" with no valid FROM clause still parses as a statement, with an
    // error.
    boolean p = r;
    r = r && delete_dml_instruction(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement|insert_statement|update_statement|delete_statement|merge_statement|truncate_table_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    // Alternatives are tried in this order and the first success wins. Because the statement rules
    // pin on their leading keyword, a statement committed to by one alternative is not retried as
    // a later one, even if it is malformed.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_DML_STATEMENT, "<dml statement>");
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean expr_or_list(PsiBuilder b, int l) {
    return VertExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean extra_join_condition(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_join_condition")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The ON form is tried before USING. Each branch goes through parseAndMarkError with its own
    // label.
    boolean r = VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "ON clause", join_condition_clause_parser_);
    if (!r) r = VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "USING clause", using_clause_parser_);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ([AS] select_alias_condition value_expression)+
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Requires at least one aliased value expression, labelled "value" for parseAndMarkError.
    return VertGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_
    );
  }

  // ([AS] select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The first occurrence is mandatory, so r is false for zero items. The loop then takes further
    // items until one fails or consumes nothing.
    boolean r = extra_value_expressions_0_1_0(b, l + 1);
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS] select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // AS is optional. The result is ignored and the step always succeeds.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AS);
    return true;
  }

  /* ********************************************************** */
  // (RANGE|ROWS) (frame_pos | BETWEEN frame_pos AND frame_pos)
  public static boolean frame_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause")) return false;
    // Fails fast unless the next token is RANGE or ROWS, e.g. "ROWS BETWEEN UNBOUNDED PRECEDING
    // AND CURRENT ROW".
    if (!VertGeneratedParserUtil.nextTokenIs(b, "<frame clause>", VertTypes.VERT_RANGE, VertTypes.VERT_ROWS)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_,
      VertTypes.VERT_FRAME_CLAUSE, "<frame clause>");
    boolean r = frame_clause_0(b, l + 1);
    // Pinned on RANGE or ROWS: a missing or bad bound is reported, but the frame clause still
    // counts as parsed.
    boolean p = r;
    r = r && frame_clause_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RANGE|ROWS
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RANGE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    return r;
  }

  // frame_pos | BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A single bound is tried before the BETWEEN form. Within the BETWEEN form, every part must
    // match or the whole form rolls back.
    boolean r = frame_pos(b, l + 1);
    if (!r) r = frame_clause_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN frame_pos AND frame_pos
  private static boolean frame_clause_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_BETWEEN);
    r = r && frame_pos(b, l + 1);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AND);
    r = r && frame_pos(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT ROW | (UNBOUNDED|expr) (PRECEDING|FOLLOWING)
  static boolean frame_pos(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no pin: CURRENT without ROW consumes nothing, and the next alternative is tried.
    boolean r = VertGeneratedParserUtil.parseTokens(b, 0, VertTypes.VERT_CURRENT, VertTypes.VERT_ROW);
    if (!r) r = frame_pos_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (UNBOUNDED|expr) (PRECEDING|FOLLOWING)
  private static boolean frame_pos_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = frame_pos_1_0(b, l + 1);
    r = r && frame_pos_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED|expr
  private static boolean frame_pos_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UNBOUNDED);
    // UNBOUNDED is checked before the general expression, so "UNBOUNDED PRECEDING" is read as a
    // keyword bound, not as an expression.
    if (!r) r = VertExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  // PRECEDING|FOLLOWING
  private static boolean frame_pos_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRECEDING);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOLLOWING);
    return r;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    // Succeeds without consuming anything exactly when from_alias_condition_0 does not match at
    // this position. Anything that rule consumes is rolled back by the _NOT_ section.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r = !from_alias_condition_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
