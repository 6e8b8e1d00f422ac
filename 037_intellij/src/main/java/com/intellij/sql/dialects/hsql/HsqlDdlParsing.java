package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;

/**
 * HSQL DDL grammar rules for ALTER statements and their clauses.
 */
public class HsqlDdlParsing {
  /**
   * Once ALTER CATALOG is consumed the rule is committed: it returns true even if the rest fails,
   * so callers do not try other alternatives. The parse errors stay inside this element.
   */
  public static boolean alter_catalog_statement(PsiBuilder b, int l) {
    // nextTokenIs rejects non-ALTER input before any marker is opened. This keeps the other ALTER
    // rules cheap to try in turn.
    if (!recursion_guard_(b, l, "alter_catalog_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_CATALOG_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_CATALOG);
    // The pin is set only after both keywords match. Plain ALTER followed by another keyword still
    // returns false, so the caller can try the next ALTER statement.
    p = r;
    // report_error_ records a missing name but does not stop the rule. The next step still runs
    // because it tests p, not r.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The order of r and p here matters. rename_to_clause is attempted whenever the keywords
    // matched, even after a bad reference. For example, "ALTER CATALOG RENAME TO x" still parses
    // the rename part.
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This produces the same HSQL_ALTER_INSTRUCTION element type as alter_drop_clause, so both
   * appear as one kind of node to consumers.
   */
  public static boolean alter_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_clause")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INSTRUCTION, null);
    r = consumeToken(b, HSQL_ALTER);
    p = r;
    r = r && report_error_(b, alter_column_clause_1(b, l + 1));
    // The column name and the instruction are each parsed once ALTER is pinned, even if an earlier
    // part failed.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_column_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_COLUMN?
  private static boolean alter_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_clause_1")) return false;
    // COLUMN is optional: whether or not it matched, the result is true.
    consumeToken(b, HSQL_COLUMN);
    return true;
  }

  /* ********************************************************** */
  // rename_to_clause | (restart_sequence_generator_option | basic_sequence_generator_option)+ | column_generated_clause
  //   | column_generated_as_identity_clause | (DROP (GENERATED | DEFAULT))
  //   | (SET (default_clause | NOT NULL | NULL | DATA TYPE type_element | basic_sequence_generator_option (SET basic_sequence_generator_option)*))
  //   | column_definition
  static boolean alter_column_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction")) return false;
    boolean r;
    // If every alternative fails, the plain marker rolls back whatever they consumed.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_column_instruction_1(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    // DROP and SET are pinned in their own rules. Once either keyword is consumed, that
    // alternative reports success and column_definition is never reached.
    if (!r) r = alter_column_instruction_4(b, l + 1);
    if (!r) r = alter_column_instruction_5(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (restart_sequence_generator_option | basic_sequence_generator_option)+
  private static boolean alter_column_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_column_instruction_1_0(b, l + 1);
    // This implements one-or-more: the first option is required, further ones are optional.
    while (r) {
      int c = current_position_(b);
      if (!alter_column_instruction_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so an option that matches empty
      // input cannot spin forever.
      if (!empty_element_parsed_guard_(b, "alter_column_instruction_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // restart_sequence_generator_option | basic_sequence_generator_option
  private static boolean alter_column_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_1_0")) return false;
    boolean r;
    r = restart_sequence_generator_option(b, l + 1);
    if (!r) r = basic_sequence_generator_option(b, l + 1);
    return r;
  }

  // DROP (GENERATED | DEFAULT)
  private static boolean alter_column_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // After DROP, a missing GENERATED or DEFAULT is reported as an error inside this element
    // rather than failing the whole instruction.
    r = consumeToken(b, HSQL_DROP);
    p = r;
    r = r && alter_column_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GENERATED | DEFAULT
  private static boolean alter_column_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_4_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_GENERATED);
    if (!r) r = consumeToken(b, HSQL_DEFAULT);
    return r;
  }

  // SET (default_clause | NOT NULL | NULL | DATA TYPE type_element | basic_sequence_generator_option (SET basic_sequence_generator_option)*)
  private static boolean alter_column_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_SET);
    p = r;
    r = r && alter_column_instruction_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_clause | NOT NULL | NULL | DATA TYPE type_element | basic_sequence_generator_option (SET basic_sequence_generator_option)*
  private static boolean alter_column_instruction_5_1(PsiBuilder b, int l) {
    // default_clause is tried first. NOT NULL and NULL are tried as literal token sequences before
    // the DATA TYPE and generator-option forms.
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = parseTokens(b, 1, HSQL_NOT, HSQL_NULL);
    if (!r) r = consumeToken(b, HSQL_NULL);
    if (!r) r = alter_column_instruction_5_1_3(b, l + 1);
    if (!r) r = alter_column_instruction_5_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA TYPE type_element
  private static boolean alter_column_instruction_5_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DATA commits the rule. If TYPE or the type is missing, an error is reported here instead of
    // falling through to the next alternative.
    r = consumeTokens(b, 1, HSQL_DATA, HSQL_TYPE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // basic_sequence_generator_option (SET basic_sequence_generator_option)*
  private static boolean alter_column_instruction_5_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = basic_sequence_generator_option(b, l + 1);
    p = r;
    r = r && alter_column_instruction_5_1_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SET basic_sequence_generator_option)*
  private static boolean alter_column_instruction_5_1_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_4_1")) return false;
    // Zero or more repetitions, so this always returns true. The guard ends the loop if a pass
    // consumes nothing.
    while (true) {
      int c = current_position_(b);
      if (!alter_column_instruction_5_1_4_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_column_instruction_5_1_4_1", c)) break;
    }
    return true;
  }

  // SET basic_sequence_generator_option
  private static boolean alter_column_instruction_5_1_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_4_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on SET: a trailing SET with no valid option is reported as an error, not silently
    // left unconsumed.
    r = consumeToken(b, HSQL_SET);
    p = r;
    r = r && basic_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_CONSTRAINT reference_constraint rename_to_clause
  public static boolean alter_constraint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_constraint_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_CONSTRAINT_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (SET default_clause) | (DROP DEFAULT) | (ADD domain_constraint_definition) | (DROP CONSTRAINT reference_constraint)
  static boolean alter_domain_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_domain_action_0(b, l + 1);
    // Pin 0 means nothing is committed. "DROP CONSTRAINT" fails here without consuming DROP, and
    // alter_domain_action_3 is then tried.
    if (!r) r = parseTokens(b, 0, HSQL_DROP, HSQL_DEFAULT);
    if (!r) r = alter_domain_action_2(b, l + 1);
    if (!r) r = alter_domain_action_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET default_clause
  private static boolean alter_domain_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_SET);
    r = r && default_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD domain_constraint_definition
  private static boolean alter_domain_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_ADD);
    r = r && domain_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP CONSTRAINT reference_constraint
  private static boolean alter_domain_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP CONSTRAINT must be followed by a constraint name. Without one the marker rolls back and
    // the whole action fails.
    r = consumeTokens(b, 0, HSQL_DROP, HSQL_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_DOMAIN reference_domain (rename_to_clause | alter_domain_action)
  public static boolean alter_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_DOMAIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    r = p && alter_domain_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | alter_domain_action
  private static boolean alter_domain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_domain_action(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HSQL_DROP (PRIMARY KEY | HSQL_CONSTRAINT reference_constraint | HSQL_COLUMN? reference_column) drop_behavior
  public static boolean alter_drop_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_clause")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    // Once DROP is consumed the clause is committed. drop_behavior is still parsed even if the
    // target after DROP is malformed.
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INSTRUCTION, null);
    r = consumeToken(b, HSQL_DROP);
    p = r;
    r = r && report_error_(b, alter_drop_clause_1(b, l + 1));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY KEY | HSQL_CONSTRAINT reference_constraint | HSQL_COLUMN? reference_column
  private static boolean alter_drop_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PRIMARY KEY and CONSTRAINT are tried before the bare column form. Otherwise COLUMN being
    // optional would let a column reference try to take PRIMARY or CONSTRAINT as a name.
    r = parseTokens(b, 0, HSQL_PRIMARY, HSQL_KEY);
    if (!r) r = alter_drop_clause_1_1(b, l + 1);
    if (!r) r = alter_drop_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_CONSTRAINT reference_constraint
  private static boolean alter_drop_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN? reference_column
  private static boolean alter_drop_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_drop_clause_1_2_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN?
  private static boolean alter_drop_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_clause_1_2_0")) return false;
    consumeToken(b, HSQL_COLUMN);
    return true;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_INDEX reference_index (rename_to_clause | column_list_as_ref_list)
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && alter_index_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | column_list_as_ref_list
  private static boolean alter_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    // An index is either renamed or given a new column list. The rename is tried first.
    if (!r) r = HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // language_clause | data_access_clause | null_call_clause | returned_result_sets_characteristic_clause
  static boolean alter_routine_characteristic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_characteristic")) return false;
    boolean r;
    r = HsqlPlParsing.language_clause(b, l + 1);
    if (!r) r = HsqlPlParsing.data_access_clause(b, l + 1);
    if (!r) r = HsqlPlParsing.null_call_clause(b, l + 1);
    if (!r) r = HsqlPlParsing.returned_result_sets_characteristic_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HSQL_ALTER SPECIFIC? HSQL_ROUTINE reference_any_callable alter_routine_statement_3
  public static boolean alter_routine_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_ROUTINE_STATEMENT, null);
    // The pin comes only after SPECIFIC? ROUTINE, not after ALTER. So "ALTER" followed by another
    // object keyword returns false and leaves the input for other ALTER statements.
    r = consumeToken(b, HSQL_ALTER);
    r = r && alter_routine_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE));
    // A routine statement may end right after the callable name only as an error. The
    // characteristics part is still attempted whenever the pin was reached.
    r = p && alter_routine_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC? HSQL_ROUTINE
  private static boolean alter_routine_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_routine_statement_1_0(b, l + 1);
    r = r && consumeToken(b, HSQL_ROUTINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC?
  private static boolean alter_routine_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement_1_0")) return false;
    consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

}
