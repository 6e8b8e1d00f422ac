package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.default_clause;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.name_type_element_opt;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.temp_table_definition_tail;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.with_without;
import static com.intellij.sql.dialects.db2.Db2Ddl2Parsing.argument_type_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.statement;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings("Duplicates")
public class Db2PlParsing {
  /**
   * Shared parser objects so the list helpers can call back into these rules, each adding one to
   * the recursion depth.
   */
  static final Parser function_parameter_definition_parser_ = (b, l) -> function_parameter_definition(b, l + 1);
  static final Parser special_error_spec_parser_ = (b, l) -> special_error_spec(b, l + 1);

  /* ********************************************************** */
  // special registers | isolation level with_without lock request
  private static boolean function_option_22_1(PsiBuilder b, int l) {
    // The guard fails the rule when the nesting depth gets too large, so deeply nested input
    // cannot overflow the stack.
    if (!recursion_guard_(b, l, "function_option_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rewinds when only SPECIAL matches, so the ISOLATION LEVEL alternative still
    // starts from the same token.
    r = parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = function_option_22_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isolation level with_without lock request
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "function_option_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_23_1_0(b, l + 1);
    // The parenthesized form is tried first; a bare specification is the fallback once the section
    // has rewound the parenthesis.
    if (!r) r = predicate_specification(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( predicate_specification )
  private static boolean function_option_23_1_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "function_option_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPECIFIC is tried first, so the keyword is never taken as the start of a plain function
    // reference.
    r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // specific function_reference
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    // Optional part: the result is ignored and the rule always succeeds, consuming nothing when no
    // argument types follow.
    argument_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (in | out | inout)? name_type_element_opt default_clause? (as locator)?
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    // With _COLLAPSE_, a parameter that reduces to a single child node covering the same text gets
    // no separate wrapper node.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    // The mode keyword is optional, so this step always succeeds; the rule fails only if
    // name_type_element_opt does.
    r = function_parameter_definition_0(b, l + 1);
    r = r && name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (in | out | inout)?
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // in | out | inout
  private static boolean function_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    return r;
  }

  // default_clause?
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // (as locator)?
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // parseTokens rewinds a lone AS that has no LOCATOR after it, so the token stays for whatever
    // follows the parameter.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // ( function_parameter_definition , ... )
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    // Cheap look-ahead: the list must open with a parenthesis, so nothing is marked when another
    // token comes first.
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
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. Most statement rules commit once
    // their leading keyword is consumed, so a later alternative never sees that keyword even when
    // the rest of the statement is malformed.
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
    if (!recursion_guard_(b, l, "general_pl_statement_13_0")) return false;
    boolean r;
    // pipe_statement is allowed only when one of these dialect checks passes; otherwise the branch
    // fails without consuming input.
    r = isLuw(b, l + 1);
    if (!r) r = isIs(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL TEMPORARY TABLE table_reference temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The pin comes after the table name, not after GLOBAL: without a name the whole definition
    // fails and rewinds, while a broken tail is reported as an error inside the node.
    p = r;
    r = r && temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GOTO label_reference
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    // Pinned on GOTO: a missing label is reported as an error, but the statement still counts as
    // parsed.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF condition_expression then_clause (elseif_clause)* (else_clause)? end 'IF'
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r;
    // Each step runs even if an earlier one failed, because r is checked last in every line;
    // report_error_ records the failure so parsing can resume at THEN, ELSEIF, ELSE and END IF.
    r = r && report_error_(b, condition_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    // The closing END IF is parsed without report_error_; it reports its own error through its
    // pinned section.
    r = p && if_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (elseif_clause)*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!elseif_clause(b, l + 1)) break;
      // Stops the loop when an ELSEIF clause succeeds without consuming tokens, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
    }
    return true;
  }

  // (else_clause)?
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

  // end 'IF'
  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits once END is consumed, so END followed by something other than IF is an
    // error at IF rather than a failed clause.
    r = consumeTokens(b, 1, DB2_END, DB2_IF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SEARCH BY (EXACT)? INDEX EXTENSION index_extension_reference exploitation_rule (exploitation_rule)*
  static boolean index_exploitation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    boolean r;
    // No pin here: unless every part through the first exploitation rule matches, the section
    // rewinds to SEARCH.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    // At least one exploitation rule is required; the loop below accepts any further ones.
    r = r && exploitation_rule(b, l + 1);
    r = r && index_exploitation_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXACT)?
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    consumeToken(b, DB2_EXACT);
    return true;
  }

  // (exploitation_rule)*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, DB2_ITERATE)) return false;
    boolean r, p;
    // ITERATE produces a DB2_CONTINUE_STATEMENT node, so code that looks for continue statements
    // also finds ITERATE.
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
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABEL_DEFINITION, "<label definition>");
    r = parseIdentifier(b, l + 1);
    // Without the colon the section rewinds, so a bare identifier is left for the other statement
    // rules.
    r = r && consumeToken(b, DB2_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // label_definition statement
  public static boolean labeled_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LABELED_STATEMENT, "<labeled statement>");
    r = label_definition(b, l + 1);
    // The statement is committed once a label is read; a label with no valid statement after it
    // still yields a labeled statement node.
    p = r;
    r = r && statement(b, l + 1);
    // The hook is registered before the section closes, so it applies to this labeled statement's
    // marker.
    register_hook_(b, ATTACH_LABEL_IF_NEEDED, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // language (sql | c | java | clr | oledb | ole)
  public static boolean language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_clause")) return false;
    if (!nextTokenIs(b, DB2_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LANGUAGE_CLAUSE, null);
    r = consumeToken(b, DB2_LANGUAGE);
    p = r;
    // Pinned on LANGUAGE: an unknown language name is an error inside the clause, not a reason to
    // try other rules.
    r = r && language_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql | c | java | clr | oledb | ole
  private static boolean language_clause_1(PsiBuilder b, int l) {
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

}
