package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_PROJECTION_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_SUBNET_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROFILE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;

public class VertDdlParsing {
  // pool_option+
  private static boolean alter_pool_statement_4(PsiBuilder b, int l) {
    // Fails once the nesting depth l passes the guard's limit, which bounds recursion on deeply
    // nested input.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_pool_statement_4")) return false;
    boolean r;
    // This marker spans the whole repetition. If the first pool_option fails, the marker is rolled
    // back and nothing is consumed.
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = pool_option(b, l + 1);
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!pool_option(b, l + 1)) break;
      // Ends the loop when pool_option succeeded without consuming input, since the loop would
      // otherwise repeat forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_pool_statement_4", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER PROFILE <profile> (rename_to_clause | profile_limit_clause)
  public static boolean alter_profile_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_profile_statement")) return false;
    // Checks the first token up front, so input that does not start with ALTER fails before any
    // marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_PROFILE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_PROFILE);
    // Pinned only after both keywords. For "ALTER ROLE r RENAME TO s", PROFILE does not match, so
    // r and p stay false and the section rolls back, letting alter_statement try the next
    // alternative. After "ALTER PROFILE" the statement is committed.
    p = r; // pin = 2
    // report_error_ records a missing reference but lets parsing go on to the next element.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_PROFILE_REFERENCE));
    // The clause is parsed first and r is checked last, so a missing profile name still lets the
    // rename or limit clause be parsed.
    r = p && alter_profile_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, this reports success even when the tail has errors, so callers never backtrack
    // past a recognised ALTER PROFILE.
    return r || p;
  }

  private static boolean alter_profile_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_profile_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = profile_limit_clause(b, l + 1);
    return r;
  }

  // ALTER PROJECTION <projection> rename_to_clause
  public static boolean alter_projection_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_projection_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_PROJECTION_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_PROJECTION);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VERT_PROJECTION_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER ROLE <role> rename_to_clause
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_ROLE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_ROLE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_schema_instruction ::= (rename_to_clause | (owner_to_clause CASCADE?) | (DEFAULT schema_privileges2_clause))
  */
  public static boolean alter_schema_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction")) return false;
    boolean r;
    // The frame name is the label used in the error message when no instruction matches.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_INSTRUCTION, "<alter schema instruction>");
    r = rename_to_clause(b, l + 1);
    // Both later alternatives pin on their first element. Once an OWNER TO or DEFAULT clause has
    // started, nothing after it is tried.
    if (!r) r = alter_schema_instruction_1(b, l + 1);
    if (!r) r = alter_schema_instruction_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // owner_to_clause CASCADE?
  private static boolean alter_schema_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = owner_to_clause(b, l + 1);
    // Pinned on owner_to_clause. The optional CASCADE that follows cannot fail, so r equals p
    // here.
    p = r; // pin = 1
    r = r && alter_schema_instruction_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean alter_schema_instruction_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_1_1")) return false;
    // The result is ignored because the keyword is optional. This rule succeeds whether or not
    // CASCADE is present.
    VertGeneratedParserUtil.consumeToken(b, VERT_CASCADE);
    return true;
  }

  // DEFAULT schema_privileges2_clause
  private static boolean alter_schema_instruction_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_2")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_DEFAULT);
    p = r; // pin = 1
    r = r && schema_privileges2_clause(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_schema_statement ::= ALTER SCHEMA <schema> (alter_multiple_schemas_tail | alter_schema_instruction)
  */
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SCHEMA_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SCHEMA);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && alter_schema_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement_3")) return false;
    boolean r;
    // The multiple-schemas tail is tried before a single instruction. Input that the tail matches
    // never reaches the instruction alternatives.
    r = alter_multiple_schemas_tail(b, l + 1);
    if (!r) r = alter_schema_instruction(b, l + 1);
    return r;
  }

  /*
  alter_sequence_instruction ::= alter_sequence_option+ | rename_to_clause | set_schema_clause | owner_to_clause
  */
  public static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, VERT_ALTER_INSTRUCTION, "<alter sequence instruction>");
    // Sequence options come first, so input they match is never seen by the rename, schema or
    // owner clauses.
    r = alter_sequence_instruction_0(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alter_sequence_option+
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = alter_sequence_option(b, l + 1);
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!alter_sequence_option(b, l + 1)) break;
      // Same empty-element guard as the pool option loop, so an option that consumes nothing
      // cannot spin.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_sequence_option ::= sequence_option | (RESTART WITH? <number>)
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = sequence_option(b, l + 1);
    // RESTART is tried only after sequence_option has failed.
    if (!r) r = alter_sequence_option_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTART WITH? <number>
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_RESTART);
    // WITH? always succeeds, so "RESTART 100" parses as well as "RESTART WITH 100". The number is
    // required, and with no pin a missing number rolls back the whole option, RESTART included.
    r = r && alter_sequence_option_1_1(b, l + 1);
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH?
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VERT_WITH);
    return true;
  }

  /*
  alter_sequence_statement ::= ALTER SEQUENCE <sequence> alter_sequence_instruction
  */
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SEQUENCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SEQUENCE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    r = p && alter_sequence_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_session_statement ::= ALTER SESSION (set_udparameter_clause | set_parameter_clause | clear_udparameter_clause | clear_parameter_clause)
  */
  public static boolean alter_session_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_session_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SESSION_STATEMENT, null);
    // No object reference follows SESSION. After the pin, parsing moves straight to a set or clear
    // clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SESSION);
    p = r; // pin = 2
    // Without a matching set or clear clause the statement still returns true through p, with the
    // error recorded.
    r = r && alter_session_statement_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_udparameter_clause | set_parameter_clause | clear_udparameter_clause | clear_parameter_clause
  private static boolean alter_session_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_session_statement_2")) return false;
    boolean r;
    r = set_udparameter_clause(b, l + 1);
    if (!r) r = set_parameter_clause(b, l + 1);
    if (!r) r = clear_udparameter_clause(b, l + 1);
    if (!r) r = clear_parameter_clause(b, l + 1);
    return r;
  }

  /*
  alter_statement ::= alter_policy_statement
          | alter_auth_method_statement
          | alter_database_statement
          | alter_fault_group_statement
          | alter_function_statement
          | alter_hcatalog_statement
          | alter_library_statement
          | alter_model_statement
          | alter_network_interface_statement
          | alter_node_statement
          | alter_notifier_statement
          | alter_projection_statement
          | alter_profile_statement
          | alter_pool_statement
          | alter_role_statement
          | alter_schema_statement
          | alter_sequence_statement
          | alter_session_statement
          | alter_subnet_statement
          | alter_table_statement
          | alter_user_statement
          | alter_view_statement
  */
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, VERT_ALTER_STATEMENT, null);
    // Every alternative starts with ALTER and commits only on its second keyword. The first
    // alternative that pins wins, because a pinned statement returns true even when its tail is
    // malformed.
    r = alter_policy_statement(b, l + 1);
    if (!r) r = alter_auth_method_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_fault_group_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_hcatalog_statement(b, l + 1);
    if (!r) r = alter_library_statement(b, l + 1);
    if (!r) r = alter_model_statement(b, l + 1);
    if (!r) r = alter_network_interface_statement(b, l + 1);
    if (!r) r = alter_node_statement(b, l + 1);
    if (!r) r = alter_notifier_statement(b, l + 1);
    if (!r) r = alter_projection_statement(b, l + 1);
    if (!r) r = alter_profile_statement(b, l + 1);
    if (!r) r = alter_pool_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_session_statement(b, l + 1);
    if (!r) r = alter_subnet_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    // No pin at this level: if no alternative matches, the section rolls back to before ALTER.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER SUBNET <subnet> rename_to_clause
  public static boolean alter_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_subnet_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SUBNET_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SUBNET);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VERT_SUBNET_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_INSTRUCTION, "<alter table instruction>");
    // Alternatives are tried in order. ADD and DROP pin on their keyword, so once either keyword
    // has been consumed no later instruction is tried.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = schema_privileges_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    // Pins on REMOVE. Once REMOVE is consumed, a missing PARTITIONING is reported as an error
    // rather than falling through to the rename clause.
    if (!r) r = VertGeneratedParserUtil.parseTokens(b, 1, VERT_REMOVE, VERT_PARTITIONING);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = rename_column_clause(b, l + 1);
    // The REORGANIZE keyword alone makes up the whole instruction.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VERT_REORGANIZE);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = alter_table_instruction_12(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD (table_constraint | (COLUMN? if_not_exists? column_definition projections_clause?))
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_ADD);
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | (COLUMN? if_not_exists? column_definition projections_clause?)
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A table constraint is tried before the column form. Only when it fails does the column
    // branch take over, and that branch always commits.
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? if_not_exists? column_definition projections_clause?
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_1_0(b, l + 1);
    // COLUMN? always returns true, so p is always true here. Once table_constraint has failed,
    // this branch commits, and ADD succeeds even with no column_definition; each missing part is
    // reported as an error instead.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, alter_table_instruction_0_1_1_1(b, l + 1));
    // column_definition is parsed even after earlier errors, and r is checked last so that each
    // missing part gets its own report.
    r = p && VertGeneratedParserUtil.report_error_(b, column_definition(b, l + 1)) && r;
    // The optional projections clause always succeeds, so only the earlier parts decide r.
    r = p && alter_table_instruction_0_1_1_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_0")) return false;
    VertGeneratedParserUtil.consumeToken(b, VERT_COLUMN);
    return true;
  }

  // if_not_exists?
  private static boolean alter_table_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_1")) return false;
    // The result is ignored because if_not_exists is optional. This rule always returns true.
    if_not_exists(b, l + 1);
    return true;
  }

  // projections_clause?
  private static boolean alter_table_instruction_0_1_1_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_3")) return false;
    // The result is ignored because the clause is optional. This rule always returns true.
    projections_clause(b, l + 1);
    return true;
  }

  // DROP (alter_table_instruction_1_1_0 | alter_table_instruction_1_1_1)
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_DROP);
    p = r; // pin = 1
    // After DROP is pinned, a failure in the target alternatives is still reported as success
    // through p.
    r = r && alter_table_instruction_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Holds the two DROP targets. When neither matches, its marker is rolled back as one unit.
   */
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The first target wins. The second is tried only after the first has failed and been rolled
    // back.
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
