package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parser rules for DB2 procedural SQL: function calls, function definition tails and
 * function options.
 */
public class Db2PlParsing {
  private static boolean for_loop_variable_definition_0(PsiBuilder b, int l) {
    return true;
  }

  // FROM|TO
  /*package*/static boolean from_to(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l and fails without consuming anything once it is too
    // deep. Each nested call passes l + 1, so depth grows by one per grammar level.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "from_to")) return false;
    // Cheap early exit: if the next token is neither FROM nor TO, no alternative can match.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    // Alternatives are tried in order and the first that consumes its token wins. A single-token
    // consume needs no marker or rollback.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_TO);
    return r;
  }

  /* ********************************************************** */
  // <procedure reference> [<argument list tail>]
  public static boolean function_call(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_call")) return false;
    boolean r, p;
    // The section marker wraps the whole call, so a DB2_FUNCTION_CALL node is built around the
    // reference and any argument list that follows.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_FUNCTION_CALL, "<function call>");
    r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r; // pin = procedure reference
    // function_call_1 always returns true, so here r simply stays equal to p.
    r = r && function_call_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // This returns true whenever the procedure reference was parsed, even if the section reported
    // an error after it. Callers therefore treat a bare name as a function call.
    return r || p;
  }

  // [<argument list tail>]
  private static boolean function_call_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_call_1")) return false;
    // The argument list is optional, so its result is ignored. A call without parentheses still
    // succeeds.
    Db2GeneratedParserUtil.parseArgumentListTail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <function parameter list> <returns clause> <function option>* [<sql function body>]
  //   ;
  /*package*/static boolean function_definition_tail(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail")) return false;
    // The parameter list must open with a left parenthesis. Checking first avoids creating a
    // marker when no definition tail can follow.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // There is no pin here. If the parameter list or the returns clause fails, the section is
    // rolled back and nothing of the tail is consumed.
    r = function_parameter_list(b, l + 1);
    r = r && returns_ex_clause(b, l + 1);
    r = r && function_definition_tail_2(b, l + 1);
    // The trailing body is optional, so only the parameter list and the returns clause can make
    // the tail fail.
    r = r && function_definition_tail_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <function option>*
  private static boolean function_definition_tail_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail_2")) return false;
    while (true) {
      // The position is recorded before each option so the guard below can tell whether the option
      // actually consumed tokens.
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!function_option(b, l + 1)) break;
      // This stops the loop if an option succeeded without advancing. Otherwise an empty match
      // would repeat forever.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "function_definition_tail_2", c)) break;
    }
    // Zero options is valid, so this list never fails.
    return true;
  }

  // [<sql function body>]
  private static boolean function_definition_tail_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_definition_tail_3")) return false;
    // The body result is ignored. A definition may end right after its options.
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option")) return false;
    boolean r;
    // The marker spans whichever alternative matches. The matched tokens become one
    // DB2_FUNCTION_OPTION node, so each option in the list gets its own node.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_FUNCTION_OPTION, "<function option>");
    r = language_clause(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = function_option_2(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    // Bare multi-token alternatives use parseTokens, which undoes a partial match itself. The
    // section marker is only rolled back at the end, so a leftover token from one alternative
    // would otherwise shift the input seen by the next.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_STATIC, DB2_DISPATCH);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    // NOT and NO forms are separate alternatives because their second keyword decides the meaning.
    // For example, NO SQL is taken here and never reaches the bare SQL alternative below.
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
    // Pin is false. When no alternative matches, the marker is dropped without consuming input,
    // and the option loop ends cleanly.
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXTERNAL [ACTION | NAME {<string> | <identifier>}]
  private static boolean function_option_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXTERNAL);
    // The part after EXTERNAL is optional. A lone EXTERNAL is a complete option.
    r = r && function_option_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ACTION | NAME {<string> | <identifier>}]
  private static boolean function_option_2_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1")) return false;
    function_option_2_1_0(b, l + 1);
    return true;
  }

  // ACTION | NAME {<string> | <identifier>}
  private static boolean function_option_2_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ACTION);
    // NAME is tried only after ACTION fails. Both start with distinct keywords, so the order does
    // not change the result.
    if (!r) r = function_option_2_1_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NAME {<string> | <identifier>}
  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_2_1_0_1_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The external name may be a string literal or an identifier. Anything else makes NAME fail,
    // and the whole EXTERNAL NAME section rolls back to a bare EXTERNAL.
    r = Db2GeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseIdentifier(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT {NULL CALL | DETERMINISTIC | FENCED [THREADSAFE] | SECURED}
  private static boolean function_option_8(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // parseTokens rolls back a NULL not followed by CALL, so the DETERMINISTIC check below still
    // sees the token right after NOT.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = function_option_8_1_2(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SECURED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FENCED [THREADSAFE]
  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_8_1_2_1")) return false;
    // The consume result is ignored, so NOT FENCED with or without THREADSAFE is accepted.
    Db2GeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // NO {EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO}
  private static boolean function_option_9(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_10")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    // The integer is required. CARDINALITY without a number fails and is rolled back with its
    // keyword.
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETER { STYLE { DB2GENERAL | JAVA | SQL } | <ccsid table option> }
  private static boolean function_option_11(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_11_1_0_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_JAVA);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SQL);
    return r;
  }

  // FENCED [ THREADSAFE | NOT THREADSAFE ]
  private static boolean function_option_12(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1")) return false;
    function_option_12_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_12_1_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_THREADSAFE);
    // parseTokens keeps a NOT that is not followed by THREADSAFE. In "FENCED NOT DETERMINISTIC",
    // FENCED ends here and NOT DETERMINISTIC parses as the next option.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA | READS SQL DATA
  private static boolean function_option_15(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_15")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = function_option_15_0(b, l + 1);
    // consumeTokens does not undo partial matches itself. The enclosing section rolls back, so
    // "READS SQL" without DATA leaves READS unconsumed.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES | READS
  private static boolean function_option_15_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_15_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_MODIFIES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_READS);
    return r;
  }

  // SCRATCHPAD [ <integer> ]
  private static boolean function_option_16(PsiBuilder b, int l) {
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
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_16_1")) return false;
    // The size is optional. Both "SCRATCHPAD" and "SCRATCHPAD 100" parse as one option.
    Db2GeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // ALLOW PARALLEL [EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED]
  private static boolean function_option_19(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Both keywords are required. The section marker undoes an ALLOW without PARALLEL.
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED]
  private static boolean function_option_19_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2")) return false;
    // If the distribution tail is incomplete, its section rolls back and ALLOW PARALLEL still
    // succeeds on its own.
    function_option_19_2_0(b, l + 1);
    return true;
  }

  // EXECUTE ON ALL [DATABASE PARTITIONS] RESULT TABLE DISTRIBUTED
  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    // The tail must end with all three of RESULT TABLE DISTRIBUTED. "EXECUTE ON ALL RESULT TABLE"
    // alone rolls the whole tail back.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DATABASE PARTITIONS]
  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_19_2_0_3")) return false;
    // The optional pair is all-or-nothing: DATABASE without PARTITIONS is not consumed.
    Db2GeneratedParserUtil.parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }

  // TRANSFORM GROUP <transform reference>
  private static boolean function_option_21(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_21")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    // The group name is parsed as a reference of DB2_TRANSFORM_REFERENCE type, not as a plain
    // identifier.
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INHERIT ...
  private static boolean function_option_22(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "function_option_22")) return false;
    boolean r;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
