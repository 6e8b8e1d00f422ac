package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseDmlParsing {

  /**
   * Lets with_options_clause parse each entry as into_option, one nesting level deeper, as a
   * direct call would be.
   */
  static final GeneratedParserUtilBase.Parser into_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
            return into_option(builder, level+1);
        }
    };

  /**
   * The first alternative that matches wins, in this order: reserved keyword, label definition,
   * GO, FROM. On failure the section rolls back any partly consumed input.
   */
  private static boolean select_alias_condition_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_alias_condition_0_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = reservedKeywordCondition(builder, level + 1);
        if (!r) r = AsePlParsing.label_definition(builder, level + 1);
        if (!r) r = consumeTokenFast(builder, ASE_GO);
        if (!r) r = consumeTokenFast(builder, ASE_FROM);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_alias_definition             //
  //////////////////////////////////////////
  public static boolean select_alias_definition(PsiBuilder builder, int level) {
        // AS is optional. The identifier is parsed only after select_alias_condition succeeds; if
        // either fails, the whole definition rolls back and the target has no alias.
        if (!recursion_guard_(builder, level, "select_alias_definition")) return false;
        boolean r;
        Marker m = enter_section_(builder, level, 2, ASE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
        r = select_alias_definition_0(builder, level + 1);
        r = r && select_alias_condition(builder, level + 1);
        r = r && parseIdentifier(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  /**
   * Always true, since AS may be absent.
   */
  private static boolean select_alias_definition_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_alias_definition_0")) return false;
        consumeToken(builder, ASE_AS);
        return true;
    }

  //////////////////////////////////////////
  // select_clause                         //
  //////////////////////////////////////////
  public static boolean select_clause(PsiBuilder builder, int level) {
        // Pinned on SELECT. Once SELECT is consumed the clause always returns true, so callers do
        // not backtrack, and later failures are reported in place.
        if (!recursion_guard_(builder, level, "select_clause")) return false;
        if (!nextTokenIs(builder, ASE_SELECT)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_CLAUSE, null);
        r = consumeToken(builder, ASE_SELECT);
        p = r; // pin = 1
        r = r && report_error_(builder, select_clause_1(builder, level + 1));
        // The "p && ... && r" form still calls each later part after an earlier one failed, so the
        // rest of the clause is parsed after an error. The order is ALL/DISTINCT, then TOP, then
        // the target list.
        r = p && report_error_(builder, select_clause_2(builder, level + 1)) && r;
        r = p && select_target_list(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  /**
   * Optional part, so always true.
   */
  private static boolean select_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_clause_1")) return false;
        select_option(builder, level + 1);
        return true;
    }

  private static boolean select_clause_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_clause_2")) return false;
        top_clause(builder, level + 1);
        return true;
    }

  /**
   * The new-table form is tried first. It fails without consuming anything unless INTO is followed
   * by a table reference, and only then does select_into_other_clause get the INTO.
   */
  static boolean select_into_clause(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r;
        r = select_into_new_table_clause(builder, level + 1);
        if (!r) r = select_into_other_clause(builder, level + 1);
        return r;
    }

  //////////////////////////////////////////
  // select_into_clause_tail             //
  //////////////////////////////////////////
  static boolean select_into_clause_tail(PsiBuilder builder, int level) {
        // All four parts are optional and tried in this fixed order: ON segment, partitioning,
        // LOCK, WITH options. Past the recursion guard the tail never fails, and a part written
        // out of this order is not matched here.
        if (!recursion_guard_(builder, level, "select_into_clause_tail")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_into_clause_tail_0(builder, level + 1);
        r = r && select_into_clause_tail_1(builder, level + 1);
        r = r && select_into_clause_tail_2(builder, level + 1);
        r = r && select_into_clause_tail_3(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_into_clause_tail_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_0")) return false;
        AseDdlParsing.on_segment_clause(builder, level + 1);
        return true;
    }

  private static boolean select_into_clause_tail_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_1")) return false;
        AseDdlParsing.partitioning_clause(builder, level + 1);
        return true;
    }

  private static boolean select_into_clause_tail_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2")) return false;
        select_into_clause_tail_2_0(builder, level + 1);
        return true;
    }

  /**
   * LOCK must be followed by DATAROWS, DATAPAGES or ALLPAGES. Otherwise the section rolls back and
   * LOCK stays unconsumed for the caller.
   */
  private static boolean select_into_clause_tail_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_LOCK);
        r = r && select_into_clause_tail_2_0_1(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_into_clause_tail_2_0_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2_0_1")) return false;
        boolean r;
        r = consumeToken(builder, ASE_DATAROWS);
        if (!r) r = consumeToken(builder, ASE_DATAPAGES);
        if (!r) r = consumeToken(builder, ASE_ALLPAGES);
        return r;
    }

  private static boolean select_into_clause_tail_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_3")) return false;
        AseGeneratedParser.with_options_clause(builder, level+1, into_option_parser_);
        return true;
    }

  //////////////////////////////////////////
  // select_into_new_table_clause        //
  //////////////////////////////////////////
  public static boolean select_into_new_table_clause(PsiBuilder builder, int level) {
        // Pinned on INTO. From there the clause returns true and reports a bad column list or tail
        // as an error, so select_into_other_clause is not tried.
        if (!recursion_guard_(builder, level, "select_into_new_table_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_INTO_NEW_TABLE_CLAUSE, null);
        // This prefix check runs in its own section before INTO is consumed. It needs INTO and
        // then a table reference; otherwise the clause fails unpinned.
        r = select_into_new_table_clause_0(builder, level + 1);
        r = r && consumeToken(builder, ASE_INTO);
        p = r; // pin = 2
        r = r && report_error_(builder, into_table_column_list(builder, level + 1));
        // The tail is parsed even after a column-list error, because p, not r, gates it.
        r = p && select_into_clause_tail(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  private static boolean select_into_new_table_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_new_table_clause_0")) return false;
        boolean r;
        Marker m = enter_section_(builder, level, 8);
        r = select_into_new_table_clause_0_0(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  private static boolean select_into_new_table_clause_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_new_table_clause_0_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_INTO);
        r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_into_other_clause            //
  //////////////////////////////////////////
  public static boolean select_into_other_clause(PsiBuilder builder, int level) {
        // Pinned on INTO, so any target it cannot parse becomes a reported error rather than a
        // failure.
        if (!recursion_guard_(builder, level, "select_into_other_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_INTO_CLAUSE, null);
        r = consumeToken(builder, ASE_INTO);
        p = r; // pin = 1
        r = r && report_error_(builder, select_into_other_clause_1(builder, level + 1));
        r = p && select_into_clause_tail(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  private static boolean select_into_other_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        // The target is a string, or EXTERNAL TABLE|DIRECTORY|FILE AT string with an optional
        // column delimiter, or EXISTING TABLE and a reference. They are tried in that order.
        r = parseString(builder, level + 1);
        if (!r) r = select_into_other_clause_1_1(builder, level + 1);
        if (!r) r = select_into_other_clause_1_2(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_into_other_clause_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_EXTERNAL);
        r = r && select_into_other_clause_1_1_1(builder, level + 1);
        r = r && consumeToken(builder, ASE_AT);
        r = r && parseString(builder, level + 1);
        r = r && select_into_other_clause_1_1_4(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_into_other_clause_1_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1_1")) return false;
        boolean r;
        r = consumeToken(builder, ASE_TABLE);
        if (!r) r = consumeToken(builder, ASE_DIRECTORY);
        if (!r) r = consumeToken(builder, ASE_FILE);
        return r;
    }

  /**
   * The column delimiter is optional, so always true.
   */
  private static boolean select_into_other_clause_1_1_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1_4")) return false;
        column_delimiter_clause(builder, level + 1);
        return true;
    }

  private static boolean select_into_other_clause_1_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_2")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        // EXISTING and TABLE are both required; a lone EXISTING fails this alternative.
        r = consumeTokens(builder, 0, ASE_EXISTING, ASE_TABLE);
        r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_option                       //
  //////////////////////////////////////////
  public static boolean select_option(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_option")) return false;
        // Quick exit unless the next token is ALL or DISTINCT. The node is made only when one of
        // them was consumed.
        if (!nextTokenIs(builder, "", ASE_ALL, ASE_DISTINCT)) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_ALL);
        if (!r) r = consumeToken(builder, ASE_DISTINCT);
        exit_section_(builder, m, ASE_SELECT_OPTION, r);
        return r;
    }

  //////////////////////////////////////////
  // select_statement                    //
  //////////////////////////////////////////
  public static boolean select_statement(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement")) return false;
        // The entry check accepts a left paren as well as SELECT, so a parenthesized query reaches
        // top_query_expression.
        if(!nextTokenIsSmart(builder, ASE_LEFT_PAREN) && !nextTokenIs(builder, "<select statement>",ASE_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_STATEMENT, "<select statement>");
        r = top_query_expression(builder, level + 1);
        r = r && select_statement_tail(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  /**
   * Trailing clauses in fixed order: isolation, browse, plan, FOR XML, limit/offset. Each step
   * returns true, so the tail cannot fail past its guards, and a clause out of this order is left
   * to the caller.
   */
  static boolean select_statement_tail(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_statement_tail_0(builder, level + 1);
        r = r && select_statement_tail_1(builder, level + 1);
        r = r && select_statement_tail_2(builder, level + 1);
        r = r && select_statement_tail_3(builder, level + 1);
        r = r && select_statement_tail_4(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_statement_tail_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_0")) return false;
        isolation_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_1")) return false;
        browse_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_2")) return false;
        plan_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_3")) return false;
        for_xml_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_4")) return false;
        limit_offset_clause(builder, level + 1);
        return true;
    }

  //////////////////////////////////////////
  // select_target                       //
  //////////////////////////////////////////
  static boolean select_target(PsiBuilder builder, int level) {
        // Only the value expression is required; the alias and extra_value_expressions are
        // optional.
        if (!recursion_guard_(builder, level, "select_target")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = AseExpressionParsing.value_expression(builder, level + 1);
        r = r && select_target_1(builder, level + 1);
        r = r && select_target_2(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  private static boolean select_target_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_1")) return false;
        select_alias_definition(builder, level + 1);
        return true;
    }

  private static boolean select_target_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_2")) return false;
        extra_value_expressions(builder, level + 1);
        return true;
    }

  //////////////////////////////////////////
  // select_target_list                  //
  //////////////////////////////////////////
  static boolean select_target_list(PsiBuilder builder, int level) {
        // Pinned on the first target. Once it parses, the list returns true even if a later item
        // fails.
        if (!recursion_guard_(builder, level, "select_target_list")) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_);
        r = select_target(builder, level + 1);
        p = r; // pin = select_target
        r = r && select_target_list_1(builder, level + 1);
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  /**
   * Zero or more ", target" items. empty_element_parsed_guard_ ends the loop when an iteration
   * succeeded without consuming input, so an empty match cannot spin forever.
   */
  private static boolean select_target_list_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_list_1")) return false;
        int position;
        do {
            position = current_position_(builder);
        } while (select_target_list_1_0(builder, level + 1) && empty_element_parsed_guard_(builder, "select_target_list_1", position));
        return true;
    }

  private static boolean select_target_list_1_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_);
        // Pinned on the comma. For "a, b," the third pass consumes the comma, reports the missing
        // target and still returns true. The next pass finds no comma and ends the loop.
        r = consumeToken(builder, ASE_COMMA);
        p = r; // pin = comma
        r = r && report_error_(builder, clearVariants(builder, level + 1));
        r = p && select_target(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  ///////////////////////////////////////////////
  // set_assignment                            //
  ///////////////////////////////////////////////
  public static boolean set_assignment(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "set_assignment")) return false;
        boolean r;
        // The form is target = value. Without the equals sign nothing further is tried and the
        // whole assignment rolls back.
        Marker m = enter_section_(builder, level, _NONE_, ASE_SET_ASSIGNMENT, "<set assignment>");
        r = parseLValueExpression(builder, level + 1);
        r = r && consumeToken(builder, ASE_OP_EQ);
        r = r && AseExpressionParsing.value_expression(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  //////////////////////////////////////////
  // set_clause                          //
  //////////////////////////////////////////
  public static boolean set_clause(PsiBuilder builder, int level) {
        // Pinned on SET, so a bad assignment list is reported in place rather than dropping the
        // clause.
        if (!recursion_guard_(builder, level, "set_clause")) return false;
        if (!nextTokenIs(builder, ASE_SET)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SET_CLAUSE, null);
        r = consumeToken(builder, ASE_SET);
        p = r; // pin = 1
        r = r && AseOtherParsing.set_assignment_list(builder, level + 1);
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  //////////////////////////////////////////////
  // simple_query_expression                  //
  //////////////////////////////////////////////
  public static boolean simple_query_expression(PsiBuilder builder, int level) {
        // Only the SELECT clause is required. INTO comes before the table expression, and both are
        // optional.
        if (!recursion_guard_(builder, level, "simple_query_expression")) return false;
        if (!nextTokenIs(builder, ASE_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_clause(builder, level + 1);
        r = r && simple_query_expression_1(builder, level + 1);
        r = r && simple_query_expression_2(builder, level + 1);
        exit_section_(builder, m, ASE_SIMPLE_QUERY_EXPRESSION, r);
        return r;
    }

  private static boolean simple_query_expression_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "simple_query_expression_1")) return false;
        select_into_clause(builder, level + 1);
        return true;
    }

  private static boolean simple_query_expression_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "simple_query_expression_2")) return false;
        table_expression(builder, level + 1);
        return true;
    }

}
