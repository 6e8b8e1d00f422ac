package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings({"SpellCheckingInspection"})
public class Db2Ddl2Parsing {
  /* ********************************************************** */
  // DB2_WORK DB2_ACTION DB2_SET
  private static boolean drop_work_action_set_statement_1(PsiBuilder b, int l) {
    // This returns false once the nesting level passes the guard's limit, so deeply nested input
    // fails here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "drop_work_action_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match. On failure the section rewinds, so a partial WORK ACTION leaves
    // no tokens consumed.
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP (DB2_WORK DB2_CLASS DB2_SET) work_class_set_reference
  public static boolean drop_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_work_class_set_statement")) return false;
    // This is a cheap early exit before any marker is opened. A statement that does not start with
    // DROP costs one token check.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_work_class_set_statement_1(b, l + 1);
    // The parenthesized group counts as one element for the pin. So DROP alone does not commit,
    // but DROP WORK CLASS SET does, and a bad reference after it becomes an error inside this
    // node.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even when r is false. Callers then stop trying other
    // DROP alternatives and keep the partial node with its error.
    return r || p;
  }

  // (DB2_WORK DB2_CLASS DB2_SET)
  private static boolean drop_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_work_class_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_WORKLOAD workload_reference [ restrict ]
  public static boolean drop_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_workload_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WORKLOAD_STATEMENT, null);
    // The pin argument 2 belongs to this token sequence. It is separate from the statement pin
    // noted on the next line.
    r = consumeTokens(b, 2, DB2_DROP, DB2_WORKLOAD);
    p = r; // pin = 2
    // report_error_ records the missing or invalid reference in the tree and returns its result.
    // Parsing goes on, because the statement is already pinned.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    // The optional RESTRICT is still tried whenever the statement is pinned, even if the reference
    // failed. r then keeps the reference result, so a missing name is reported and a trailing
    // RESTRICT still becomes part of this statement.
    r = p && drop_workload_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ restrict ]
  private static boolean drop_workload_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_workload_statement_3")) return false;
    // The optional token's result is ignored, so this part never fails.
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_WRAPPER wrapper_reference
  public static boolean drop_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_wrapper_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WRAPPER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_WRAPPER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_XSROBJECT xsrobject_reference
  public static boolean drop_xsrobject_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_xsrobject_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_XSROBJECT_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_XSROBJECT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DB2LBACREADARRAY | DB2LBACREADSET | DB2LBACREADTREE | DB2LBACWRITEARRAY (WRITEDOWN | WRITEUP) | DB2LBACWRITESET | DB2LBACWRITETREE | ALL
  static boolean exemption_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2LBACREADARRAY);
    if (!r) r = consumeToken(b, DB2_DB2LBACREADSET);
    if (!r) r = consumeToken(b, DB2_DB2LBACREADTREE);
    // DB2LBACWRITEARRAY counts only with WRITEDOWN or WRITEUP after it. If neither follows, the
    // inner section rolls back the consumed keyword before the next alternatives are tried.
    if (!r) r = exemption_privilege_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DB2LBACWRITESET);
    if (!r) r = consumeToken(b, DB2_DB2LBACWRITETREE);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2LBACWRITEARRAY (WRITEDOWN | WRITEUP)
  private static boolean exemption_privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2LBACWRITEARRAY);
    r = r && exemption_privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITEDOWN | WRITEUP
  private static boolean exemption_privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege_3_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_WRITEDOWN);
    if (!r) r = consumeToken(b, DB2_WRITEUP);
    return r;
  }

  /* ********************************************************** */
  // with_options_clause[federated_column_options_0_0]
  static boolean federated_column_options(PsiBuilder b, int l) {
    return Db2GeneratedParser.with_options_clause(b, l + 1, federated_column_options_0_0_parser_);
  }

  // with_options_clause calls this for each option, passing its own level. The level is raised by
  // one again before the option rule runs.
  static final GeneratedParserUtilBase.Parser federated_column_options_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return federated_column_options_0_0(b, l + 1);
    }
  };

  // ([ADD | SET] column_option_name STRING) | (DROP column_option_name)
  private static boolean federated_column_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the ADD/SET form fails, for example when no STRING follows the name, its section rolls
    // back. The DROP form then starts again from the same token.
    r = federated_column_options_0_0_0(b, l + 1);
    if (!r) r = federated_column_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET] column_option_name STRING
  private static boolean federated_column_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = federated_column_options_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean federated_column_options_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0_0")) return false;
    // The keyword is optional, so a bare option name followed by a string is accepted as well.
    federated_column_options_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean federated_column_options_0_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DROP column_option_name
  private static boolean federated_column_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FOR ((TIMERONCOST | CARDINALITY) FROM NUMBER [TO UNBOUNDED | TO NUMBER] | ALL UNITS UNBOUNDED)
  static boolean for_from_to_alter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_FOR);
    // With pin = 1, FOR alone commits the clause. Anything wrong after it is reported inside this
    // clause rather than making the caller backtrack.
    p = r; // pin = 1
    r = r && for_from_to_alter_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER [TO UNBOUNDED | TO NUMBER] | ALL UNITS UNBOUNDED
  private static boolean for_from_to_alter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_from_to_alter_clause_1_0(b, l + 1);
    // A pin of 0 means all three tokens must match, or the whole alternative is undone by the
    // enclosing section.
    if (!r) r = parseTokens(b, 0, DB2_ALL, DB2_UNITS, DB2_UNBOUNDED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIMERONCOST | CARDINALITY) DB2_FROM NUMBER [TO UNBOUNDED | TO NUMBER]
  private static boolean for_from_to_alter_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_from_to_alter_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && parseNumber(b, l + 1);
    r = r && for_from_to_alter_clause_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMERONCOST | CARDINALITY
  private static boolean for_from_to_alter_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_TIMERONCOST);
    if (!r) r = consumeToken(b, DB2_CARDINALITY);
    return r;
  }

  // [for_from_to_alter_clause_1_0_3_0]
  private static boolean for_from_to_alter_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3")) return false;
    for_from_to_alter_clause_1_0_3_0(b, l + 1);
    return true;
  }

  // DB2_TO UNBOUNDED | TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both alternatives start with TO, so TO UNBOUNDED is tried first. If it fails, the section
    // rewinds to before TO, so TO NUMBER can still match.
    r = parseTokens(b, 0, DB2_TO, DB2_UNBOUNDED);
    if (!r) r = for_from_to_alter_clause_1_0_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FUNCTION function_reference function_definition_tail
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition")) return false;
    if (!nextTokenIs(b, DB2_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FUNCTION_DEFINITION, null);
    r = consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The pin comes after the reference, so FUNCTION followed by a bad name is not committed. Once
    // a name is parsed, errors in the tail are reported here.
    p = r; // pin = 2
    r = r && Db2PlParsing.function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_FUNCTION function_reference [argument_type_list] | DB2_SPECIFIC DB2_FUNCTION function_reference
  static boolean function_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator")) return false;
    // This exits early unless the next token is FUNCTION or SPECIFIC, the only tokens either
    // alternative can start with.
    if (!nextTokenIs(b, "", DB2_FUNCTION, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_designator_0(b, l + 1);
    if (!r) r = function_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FUNCTION function_reference [argument_type_list]
  private static boolean function_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && function_designator_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [argument_type_list]
  private static boolean function_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_0_2")) return false;
    // The argument list is optional, and this always returns true whether or not one was parsed.
    argument_type_list(b, l + 1);
    return true;
  }

  // DB2_SPECIFIC DB2_FUNCTION function_reference
  private static boolean function_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GENERATED ( ALWAYS | BY DEFAULT ) !(FOR | AS)
  public static boolean generation_alteration_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause")) return false;
    if (!nextTokenIs(b, DB2_GENERATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GENERATED);
    r = r && generation_alteration_clause_1(b, l + 1);
    r = r && generation_alteration_clause_2(b, l + 1);
    // The DB2_GENERATION_ALTERATION_CLAUSE node is made only if every part matched. Otherwise the
    // section is rolled back and no tokens stay consumed.
    exit_section_(b, m, DB2_GENERATION_ALTERATION_CLAUSE, r);
    return r;
  }

  // ALWAYS | BY DEFAULT
  private static boolean generation_alteration_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALWAYS);
    if (!r) r = parseTokens(b, 0, DB2_BY, DB2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(FOR | AS)
  private static boolean generation_alteration_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_2")) return false;
    // This is a negative lookahead. It consumes nothing, and the marker is always rolled back.
    // "GENERATED ALWAYS AS ..." and "GENERATED BY DEFAULT FOR ..." therefore fail here and are
    // left to other rules.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !generation_alteration_clause_2_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FOR | AS
  private static boolean generation_alteration_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_FOR);
    if (!r) r = consumeToken(b, DB2_AS);
    return r;
  }

  /* ********************************************************** */
  // function_designator | grant_execute_target_1 | method_designator | grant_execute_target_3 | procedure_designator | grant_execute_target_5
  static boolean grant_execute_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order, and the first match wins. A later one is tried only
    // after the earlier ones have rolled back.
    r = function_designator(b, l + 1);
    if (!r) r = grant_execute_target_1(b, l + 1);
    if (!r) r = method_designator(b, l + 1);
    if (!r) r = grant_execute_target_3(b, l + 1);
    if (!r) r = procedure_designator(b, l + 1);
    if (!r) r = grant_execute_target_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
