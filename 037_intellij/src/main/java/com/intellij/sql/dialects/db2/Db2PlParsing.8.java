package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2PlParsing {
  static final GeneratedParserUtilBase.Parser loop_condition_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Depth is raised by one, the same as for any nested rule call.
      return loop_condition_recover(b, l + 1);
    }
  };

  /**
   * leave.statement
   * ::= LEAVE <label>
   */
  public static boolean leave_statement(PsiBuilder b, int l) {
    // Every rule starts with a depth check so deeply nested input fails instead of overflowing the
    // stack.
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, DB2_LEAVE)) return false;
    // The node type is DB2_EXIT_STATEMENT, not a LEAVE-specific type.
    Marker m = enter_section_(b, l, _NONE_, DB2_EXIT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_LEAVE);
    // Pinned on LEAVE: once it is consumed the rule reports success even if the label is missing,
    // leaving a DB2_EXIT_STATEMENT node with an error inside.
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
    if (!recursion_guard_(b, l, "local_procedure_declaration_0")) return false;
    // A plain marker rolls back the input if neither ordering matches.
    Marker m = enter_section_(b);
    boolean r;
    r = local_procedure_declaration_0_0(b, l + 1);
    // The second form is tried only if PROCEDURE was not consumed, because the first form is
    // pinned on that keyword.
    if (!r) r = local_procedure_declaration_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE <procedure reference>
  private static boolean local_procedure_declaration_0_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "local_type_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = local_type_definition_0_0(b, l + 1);
    // As with procedures, TYPE pins the first form, so the reference-first form runs only when the
    // input doesn't start with TYPE.
    if (!r) r = local_type_definition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <type reference>
  private static boolean local_type_definition_0_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "local_type_definition_2")) return false;
    boolean r;
    // Alternatives are tried in order; the first that succeeds wins.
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
    if (!recursion_guard_(b, l, "loop_body")) return false;
    if (!nextTokenIs(b, DB2_DO)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_DO);
    // Pinned on DO, so a DO with an unparsable statement list still counts as a loop body.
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
    if (!recursion_guard_(b, l, "loop_condition")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    // When the condition fails, tokens are skipped under the recover parser, so a broken condition
    // still leaves DO and the loop body to be parsed normally.
    exit_section_(b, l, m, r, false, loop_condition_recover_parser_);
    return r;
  }

  static boolean loop_condition_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_condition_recover")) return false;
    // _NOT_ makes this a negative lookahead that consumes nothing; it succeeds while none of DO, a
    // statement start or SEMICOLON is next, so recovery skips tokens up to the first of those.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !loop_condition_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DO|<statement recover prefix>|SEMICOLON
  private static boolean loop_condition_recover_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_LOOP);
    p = r;
    // report_error_ records a body failure but lets parsing go on, so one bad statement doesn't
    // discard the whole loop node.
    r = r && report_error_(b, statement_list_e(b, l + 1));
    // END LOOP is parsed even when the body failed, because p is tested first and r comes last, so
    // the closing keywords still bind to this loop instead of leaking into the enclosing statement
    // list.
    r = p && loop_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END LOOP [<label reference [back]>]
  private static boolean loop_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned after END: END without LOOP is reported as an error but still accepted.
    r = consumeTokens(b, 1, DB2_END, DB2_LOOP);
    p = r;
    r = r && loop_statement_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<label reference [back]>]
  private static boolean loop_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_2_2")) return false;
    // The trailing label is optional; its result is ignored so the rule always succeeds.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /**
   * method.definition
   * ::= [OVERRIDING] METHOD <method reference> <method parameter list> <returns clause> <method option>*
   */
  public static boolean method_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition")) return false;
    // Cheap lookahead on METHOD or OVERRIDING avoids creating a marker; the name is used in
    // expected-token messages.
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
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    // OVERRIDING is optional, so its result is ignored.
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // <method option>*
  private static boolean method_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!method_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without advancing, which would otherwise spin
      // forever on the same position.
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
    if (!recursion_guard_(b, l, "method_option")) return false;
    // _COLLAPSE_ drops this DB2_FUNCTION_OPTION wrapper when the chosen alternative already
    // produced a single node over the same text, such as a language clause.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_FUNCTION_OPTION, "<method option>");
    boolean r;
    r = specific_synonym_definition(b, l + 1);
    // The 1 pins the sequence after its first token: SELF alone still succeeds with an error for
    // the missing AS RESULT, so later alternatives are not tried.
    if (!r) r = parseTokens(b, 1, DB2_SELF, DB2_AS, DB2_RESULT);
    if (!r) r = method_language_clause(b, l + 1);
    if (!r) r = method_option_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = consumeToken(b, DB2_VARIANT);
    if (!r) r = parseTokens(b, 1, DB2_EXTERNAL, DB2_ACTION);
    // NO is pinned inside method_option_7, so once NO is consumed a bad follower is reported there
    // and no later alternative gets a chance.
    if (!r) r = method_option_7(b, l + 1);
    if (!r) r = method_option_8(b, l + 1);
    // Bare SQL comes before CONTAINS SQL; the two start with different tokens, so the order does
    // not shadow either.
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
    if (!recursion_guard_(b, l, "method_option_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // STYLE is pinned, so once it is seen the CCSID table option is not tried.
    r = method_option_3_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STYLE (DB2GENERAL|SQL|DB2SQL)
  private static boolean method_option_3_1_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "method_option_3_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    return r;
  }

  // NO (EXTERNAL ACTION|SQL|SCRATCHPAD|FINAL CALL|DBINFO)
  private static boolean method_option_7(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "method_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_NOT);
    // Pinned on NOT: once NOT is consumed, a missing follower is reported but the option still
    // succeeds.
    p = r;
    r = r && method_option_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
