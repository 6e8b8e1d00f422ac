package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parser rules for DB2 procedural and type-definition syntax. In each rule, l is the nesting depth
 * checked by recursion_guard_, and a rule returning false leaves the builder where it started.
 */
public class Db2PlParsing {

  /**
   * Wraps rule methods as Parser objects so p_list, comma_list and opt_statements_till can call
   * them. The wrapper adds one to the depth, the same as a direct call does.
   */
  static final Parser attribute_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return attribute_definition(b, l + 1);
    }
  };
  static final Parser field_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return field_definition(b, l + 1);
    }
  };
  static final Parser method_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return method_definition(b, l + 1);
    }
  };
  /**
   * Stop condition for the THEN body: the statement list ends at the first ELSEIF, ELSE, END or
   * WHEN.
   */
  static final Parser then_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return then_clause_1_0(b, l + 1);
    }
  };

  // column_definition_in_type (AS LOCATOR)?
  private static boolean table_type_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = column_definition_in_type(b, l + 1);
    // The section is pinned once the column definition is parsed, so a bad tail is reported as an
    // error and the element still counts as parsed.
    p = r;
    r = r && table_type_element_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_1_0_1")) return false;
    // With pin 1, AS alone commits: a missing LOCATOR is reported as an error rather than undoing
    // AS. With nothing matched, the step is skipped.
    parseTokens(b, 1, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // THEN statements up to ELSEIF | ELSE | END | WHEN
  public static boolean then_clause(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_array")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = Db2DdlParsing.type_element_general(b, l + 1);
    r = r && consumeToken(b, DB2_ARRAY);
    // The pin sits after ARRAY, so "type ARRAY" commits the rule and a missing or bad cardinality
    // is only reported.
    p = r;
    r = r && Db2DdlParsing.array_cardinality(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_element_built_in | anchored_non_row_data_type) WITH WEAK TYPE RULES (NOT NULL)? check?
  static boolean type_definition_distinct(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_distinct")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_definition_distinct_0(b, l + 1);
    r = r && consumeTokens(b, 1, DB2_WITH, DB2_WEAK, DB2_TYPE, DB2_RULES);
    // Pinned after WITH WEAK TYPE RULES; from here on a failure is reported and the rule still
    // returns true.
    p = r;
    r = r && report_error_(b, type_definition_distinct_5(b, l + 1));
    // Written with p first so the CHECK part is still tried after an earlier failure, and parsing
    // goes on past the error.
    r = p && type_definition_distinct_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_built_in | anchored_non_row_data_type
  private static boolean type_definition_distinct_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_distinct_0")) return false;
    boolean r;
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = Db2DdlParsing.anchored_non_row_data_type(b, l + 1);
    return r;
  }

  // (NOT NULL)?
  private static boolean type_definition_distinct_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_distinct_5")) return false;
    // Pin 0 makes this all-or-nothing: NOT without NULL is rolled back and neither token is
    // consumed.
    parseTokens(b, 0, DB2_NOT, DB2_NULL);
    return true;
  }

  // check?
  private static boolean type_definition_distinct_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_distinct_6")) return false;
    type_definition_distinct_6_0(b, l + 1);
    return true;
  }

  // CHECK '(' value_expression ')'
  private static boolean type_definition_distinct_6_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_row_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized field list is tried first; anchored_data_type is the fallback when no list
    // starts here.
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
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters. AS ROW must come before plain AS type_element, and the CURSOR form must come
    // before it as well, or AS name would match as a type element and leave CURSOR unparsed. The
    // last alternative has only optional parts, so it always succeeds, even on empty input, and
    // must stay last.
    r = type_definition_tail_0(b, l + 1);
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    if (!r) r = type_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ROW (p_list(field_definition) | anchored_data_type)
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_tail_1_1")) return false;
    // The type before CURSOR is optional, so AS CURSOR alone is accepted.
    type_definition_tail_1_1_0(b, l + 1);
    return true;
  }

  // anchored_data_type | type_name
  private static boolean type_definition_tail_1_1_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_tail_2_2")) return false;
    distinct_type_options(b, l + 1);
    return true;
  }

  // (UNDER type_name)? (AS p_list(attribute_definition))? type_structured_option* comma_list(method_definition)?
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    // Each part is optional and returns true, so this matches zero tokens when none of them is
    // present.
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
    if (!recursion_guard_(b, l, "type_definition_tail_3_0")) return false;
    type_definition_tail_3_0_0(b, l + 1);
    return true;
  }

  // UNDER type_name
  private static boolean type_definition_tail_3_0_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_tail_3_1")) return false;
    type_definition_tail_3_1_0(b, l + 1);
    return true;
  }

  // AS p_list(attribute_definition)
  private static boolean type_definition_tail_3_1_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_structured_option(b, l + 1)) break;
      // Stops the loop when an option succeeds without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "type_definition_tail_3_2", c)) break;
    }
    return true;
  }

  // comma_list(method_definition)?
  private static boolean type_definition_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_3")) return false;
    Db2GeneratedParser.comma_list(b, l + 1, method_definition_parser_);
    return true;
  }

  // from_to (LOCAL TYPE)? type_element from_to remote_server REMOTE? TYPE type_element_built_in
  //   (for_data | type_mapping_definition_tail_8_0_1)?
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    // Quick exit: from_to is tried only when the next token is FROM or TO.
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = from_to(b, l + 1);
    // Pinned after the first from_to. Each later piece is evaluated even after an earlier one
    // fails, so every missing piece gets an error and the whole mapping is still returned as
    // parsed.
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
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    // With pin 1, LOCAL without TYPE is reported as an error. With nothing matched, the step is
    // skipped.
    parseTokens(b, 1, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  // REMOTE?
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    consumeToken(b, DB2_REMOTE);
    return true;
  }

  // (for_data | type_mapping_definition_tail_8_0_1)?
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }

  // for_data | type_mapping_definition_tail_8_0_1
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FOR form is tried before the parenthesized form.
    r = Db2DdlParsing.for_data(b, l + 1);
    if (!r) r = type_mapping_definition_tail_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' type_mapping_item (',' type_mapping_item)? ')' ('P' type_mapping_definition_tail_8_0_1_4_0_1 'S')?
  private static boolean type_mapping_definition_tail_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on the opening parenthesis. After it, a missing item or ')' is reported, not rolled
    // back.
    p = r;
    r = r && report_error_(b, type_mapping_item(b, l + 1));
    // At most one extra item follows the comma, so the parentheses hold one or two items.
    r = p && report_error_(b, type_mapping_definition_tail_8_0_1_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && type_mapping_definition_tail_8_0_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' type_mapping_item)?
  private static boolean type_mapping_definition_tail_8_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2")) return false;
    type_mapping_definition_tail_8_0_1_2_0(b, l + 1);
    return true;
  }

  // ',' type_mapping_item
  private static boolean type_mapping_definition_tail_8_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // A comma commits this part, so a comma with no item after it is reported as an error.
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && type_mapping_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('P' type_mapping_definition_tail_8_0_1_4_0_1 'S')?
  private static boolean type_mapping_definition_tail_8_0_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4")) return false;
    type_mapping_definition_tail_8_0_1_4_0(b, l + 1);
    return true;
  }

  // 'P' type_mapping_definition_tail_8_0_1_4_0_1 'S'
  private static boolean type_mapping_definition_tail_8_0_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // 'P' and 'S' are matched by token text, not by a token type constant. Once 'P' is consumed
    // the part is pinned, so a missing 'S' is reported.
    r = consumeToken(b, "P");
    p = r;
    r = r && report_error_(b, type_mapping_definition_tail_8_0_1_4_0_1(b, l + 1));
    r = p && consumeToken(b, "S") && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
