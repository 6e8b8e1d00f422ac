package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2DmlParsing.number_parser_;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.p_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * The generated style assigns every result to a local r before returning it, which this warning
 * would otherwise flag.
 */
@SuppressWarnings("UnnecessaryLocalVariable")
public class Db2PlParsing {
  /// <server version> ::=
  ///   <string literal>           |
  ///   '.' INTS token             |
  ///   <float literal>            |
  ///   <numeric literal>
  /* private */static boolean server_version(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "server_version")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = parseString(builder, level + 1);
    if (!r) r = consumeToken(builder, DB2_DOT_INTS_TOKEN);
    if (!r) r = parseFloat(builder, level + 1);
    // Alternatives are tried in order and the first success ends the rule. On total failure the
    // section rolls back with nothing consumed.
    if (!r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // 'var-name'
  public static boolean simple_variable_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "simple_variable_definition")) return false;
    boolean r;
    // On failure the given name is what appears in the expected-element error message.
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
    if (!recursion_guard_(builder, level, "source_procedure_clause")) return false;
    if (!nextTokenIs(builder, DB2_SOURCE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    r = consumeToken(builder, DB2_SOURCE);
    // Pin point: once SOURCE is consumed, p stays true. Every later failure is then reported as an
    // error while the node is still kept, and the rule returns true.
    p = r; // pin = 1
    r = r && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    // The `p && report_error_(...) && r` order calls the sub-parser even after an earlier piece
    // failed, so the remaining clauses still get parsed and flagged.
    r = p && report_error_(builder, source_procedure_clause_2(builder, level + 1)) && r;
    r = p && report_error_(builder, source_procedure_clause_3(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeTokens(builder, -1, DB2_FOR, DB2_SERVER)) && r;
    // The last piece is not wrapped in report_error_. Its failure reaches exit_section_ only
    // through r, with the section already pinned.
    r = p && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // Optional
  private static boolean source_procedure_clause_2(PsiBuilder builder, int level) {
    // Optional part: the result of the inner rule is ignored and this always succeeds, even when
    // nothing is consumed.
    if (!recursion_guard_(builder, level, "source_procedure_clause_2")) return false;
    source_procedure_clause_2_0(builder, level + 1);
    return true;
  }

  // () | NUMBER OF PARAMETERS '<number of parameters>'
  private static boolean source_procedure_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "source_procedure_clause_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    // The empty pair () must appear as both tokens together, or this branch fails and NUMBER OF
    // PARAMETERS is tried.
    r = parseTokens(builder, 0, DB2_LEFT_PAREN, DB2_RIGHT_PAREN);
    if (!r) r = source_procedure_clause_2_0_1(builder, level + 1);  // NUMBER OF PARAMETERS '<number of parameters>'
    exit_section_(builder, m, null, r);
    return r;
  }

  // NUMBER OF PARAMETERS '<number of parameters>'
  private static boolean source_procedure_clause_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "source_procedure_clause_2_0_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    // The count is read only after all three keywords matched. Otherwise the section rolls back.
    if (r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // Optional
  private static boolean source_procedure_clause_3(PsiBuilder builder, int level) {
    // Optional part: UNIQUE ID may be absent, so this always returns true.
    if (!recursion_guard_(builder, level, "source_procedure_clause_3")) return false;
    source_procedure_clause_3_0(builder, level + 1);
    return true;
  }

  // UNIQUE ID '<string constant>'
  private static boolean source_procedure_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "source_procedure_clause_3_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, DB2_UNIQUE, DB2_ID);
    // The string is read only when both UNIQUE and ID matched.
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
    if (!recursion_guard_(builder, level, "sourced_procedure_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // First match wins. The two NO forms share one branch, and NOT DETERMINISTIC is tried after
    // the single-token alternatives.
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
    if (!recursion_guard_(builder, level, "sourced_procedure_option_1_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_ALL);
    // ALL is tried first; otherwise a list of numbers is expected.
    if (!r) r = p_list(builder, level + 1, number_parser_);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {MODIFIES | READS} SQL DATA
  private static boolean sourced_procedure_option_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sourced_procedure_option_4")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = sourced_procedure_option_4_0(builder, level + 1);
    r = r && consumeTokens(builder, 0, DB2_SQL, DB2_DATA);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * No marker is needed, because each branch is one token and a failed consumeToken takes nothing.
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
    if (!recursion_guard_(builder, level, "sourced_procedure_option_7")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_NO);
    r = r && sourced_procedure_option_7_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * Follows NO: either SQL or EXTERNAL ACTION completes the option.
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
    // Relies on comma_list and sqlstate_or_condition for recursion checks; this wrapper adds none.
    return comma_list(builder, level + 1, sqlstate_or_condition_parser_);
  }

  /**
   * Wraps the rule as a Parser object so it can be passed to list helpers such as comma_list.
   */
  final static Parser sqlstate_or_condition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return sqlstate_or_condition(builder, level + 1);
    }
  };

  // SPECIFIC <synonym reference>
  public static boolean specific_synonym_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "specific_synonym_definition")) return false;
    if (!nextTokenIs(builder, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_SPECIFIC);
    r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    // The synonym definition node is made only when both SPECIFIC and the reference matched.
    // Otherwise everything rolls back.
    exit_section_(builder, m, DB2_SYNONYM_DEFINITION, r);
    return r;
  }

  // BEGIN COMPOUND {ATOMIC | NOT ATOMIC} STATIC
  //   [STOP AFTER FIRST <variable> STATEMENTS]
  //   <embedded statement list>
  // END COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_embedded_statement")) return false;
    if (!nextTokenIs(builder, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_SQL_EMBEDDED_STATEMENT, null);
    r = consumeTokens(builder, 2, DB2_BEGIN, DB2_COMPOUND);
    // The pin falls only after both BEGIN and COMPOUND match. A BEGIN without COMPOUND returns
    // false with nothing consumed, so other BEGIN-led rules can still try.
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
    if (!recursion_guard_(builder, level, "sql_embedded_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, DB2_ATOMIC);
    // Pin 1 commits on NOT, so NOT without ATOMIC is reported as an error rather than a quiet
    // mismatch.
    if (!r) r = parseTokens(builder, 1, DB2_NOT, DB2_ATOMIC);
    exit_section_(builder, m, null, r);
    return r;
  }

  // Optional
  private static boolean sql_embedded_statement_4(PsiBuilder builder, int level) {
    // Optional part: always succeeds, so a compound block without STOP AFTER FIRST still parses.
    if (!recursion_guard_(builder, level, "sql_embedded_statement_4")) return false;
    sql_embedded_statement_4_0(builder, level + 1);
    return true;
  }

  // STOP AFTER FIRST <variable> STATEMENTS
  private static boolean sql_embedded_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sql_embedded_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Pin 1 commits after STOP, so a partial STOP AFTER FIRST is reported instead of being skipped
    // as the absent optional clause.
    r = consumeTokens(builder, 1, DB2_STOP, DB2_AFTER, DB2_FIRST);
    p = r;
    r = r && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // STATEMENTS is the last required token. Once pinned, its absence leaves r false but the node
    // stays.
    r = p && consumeToken(builder, DB2_STATEMENTS) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * Delegates to the general statement rule, so any statement that rule accepts is accepted here.
   */
  static boolean sql_statement_embedded(PsiBuilder builder, int level) {
    return Db2GeneratedParser.statement(builder, level + 1);
  }

  // <sqlstate or condition> ::=
  //   <error code spec> |
  //   <condition name>
  static boolean sqlstate_or_condition(PsiBuilder builder, int level) {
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
    if (!recursion_guard_(builder, level, "statement_declarations")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The declaration is tried only when isLuw or isZos succeeds. Otherwise the whole section
    // rolls back.
    r = statement_declarations_0(builder, level + 1);
    r = r && comma_list(builder, level + 1, statement_name_definition_parser_);
    r = r && consumeToken(builder, DB2_STATEMENT_TOKEN);
    exit_section_(builder, m, null, r);
    return r;
  }

  private static boolean statement_declarations_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "statement_declarations_0")) return false;
    boolean r;
    r = isLuw(builder, level + 1);
    if (!r) r = isZos(builder, level + 1);
    return r;
  }

  /**
   * Stop condition handed to opt_statements_till; it matches a single END token.
   */
  final static Parser statement_list_e_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return consumeToken(builder, DB2_END);
    }
  };

  // statements up to END
  static boolean statement_list_e(PsiBuilder builder, int level) {
    return opt_statements_till(builder, level + 1, statement_list_e_0_0_parser_);
  }

  /**
   * Wraps statement_name_definition so comma_list can call it for each element.
   */
  final static Parser statement_name_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return statement_name_definition(builder, level + 1);
    }
  };

  // <statement name definition> ::= <statement reference>
  public static boolean statement_name_definition(PsiBuilder builder, int level) {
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
    if (!recursion_guard_(builder, level, "special_error_spec")) return false;
    boolean r;
    // NOT FOUND must match as a pair. A lone NOT fails and is rolled back.
    Marker m = enter_section_(builder, level, _NONE_, DB2_SPECIAL_ERROR_SPEC, "<special error spec>");
    r = consumeToken(builder, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(builder, DB2_SQLWARNING);
    if (!r) r = parseTokens(builder, 0, DB2_NOT, DB2_FOUND);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // {ROW | TABLE} <parenthesized list of elements>
  public static boolean table_type_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "table_type_element")) return false;
    // Cheap reject before any marker is made. The name given here is what error messages use for
    // the expected element.
    if (!nextTokenIs(builder, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, DB2_TABLE_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(builder, level + 1);
    // After ROW or TABLE the node is kept even if the element list is missing or broken.
    p = r; // pin = 1
    // Both ROW and TABLE are followed by the same element list parser.
    r = r && p_list(builder, level + 1, table_type_element_1_0_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  private static boolean table_type_element_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "table_type_element_0")) return false;
    boolean r;
    r = consumeToken(builder, DB2_ROW);
    if (!r) r = consumeToken(builder, DB2_TABLE);
    return r;
  }

  /**
   * Wraps table_type_element_1_0 so p_list can call it for each element.
   */
  final static Parser table_type_element_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return table_type_element_1_0(builder, level + 1);
    }
  };
}
