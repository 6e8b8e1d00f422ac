/*
 * Recursive-descent rules that turn HSQL data-definition text (CREATE, DROP, ALTER, GRANT and
 * REVOKE statements, plus the column, constraint, sequence and data-type clauses they share) into
 * a PSI tree through a PsiBuilder. ddl_statement is the entry point: it tries the statement
 * families in order, and each statement rule checks its leading keyword, opens a marker with
 * enter_section_, parses its parts and closes it with exit_section_, which either completes the
 * node or rolls the builder back. Every rule takes the shared builder and a nesting level that it
 * passes on as l + 1, so recursion_guard_ can bound depth. Pinned rules (the p flag) commit after
 * their leading keywords and report later gaps as errors instead of failing. The static Parser
 * fields let rules be handed as arguments to helpers such as if_exists_with_ref, p_item,
 * comma_list and type_suffix.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.hsql.HsqlGeneratedParser.*;
import com.intellij.psi.tree.IElementType;

/**
 * HSQL DDL grammar rules for ALTER statements and their clauses.
 */
public class HsqlDdlParsing {
  /**
   * Recognizes ALTER CATALOG, a catalog reference and RENAME TO, and builds an
   * HSQL_ALTER_CATALOG_STATEMENT node. The nextTokenIs check returns false before any marker is
   * opened when the next token is not ALTER, which keeps alter_statement's walk over its ten
   * alternatives cheap.
   */
  public static boolean alter_catalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_catalog_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_CATALOG_STATEMENT, null);
    // consumeTokens with pin 2 over these two tokens needs both of them. p records whether ALTER
    // CATALOG matched, and from here on p, not r, decides whether the statement is committed.
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_CATALOG);
    p = r;
    // report_error_ passes the result through but records an error when the reference is missing.
    // r then turns false, yet the next step still runs because it is guarded by p rather than by
    // r.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The p && part && r shape runs each later part whenever the statement is pinned, even after
    // an earlier part failed, while r stays true only if every part matched.
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned statement count as parsed even when it is incomplete. 'ALTER
    // CATALOG c' with no RENAME still yields this node with the missing clause reported, and
    // alter_statement tries no further alternatives.
    return r || p;
  }

  /**
   * Handles the ALTER form inside ALTER TABLE: ALTER, an optional COLUMN keyword, a column
   * reference and one alter_column_instruction, all wrapped in an HSQL_ALTER_INSTRUCTION node.
   * alter_table_instruction tries it after its ADD form and before the DROP and RENAME forms.
   */
  public static boolean alter_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_clause")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INSTRUCTION, null);
    // A single ALTER pins the clause. Once an instruction begins with ALTER it commits to this
    // rule, and any later gap becomes an error here rather than a failed alternative.
    r = consumeToken(b, HSQL_ALTER);
    p = r;
    // alter_column_clause_1 never fails, so this report_error_ never records anything; the step
    // only consumes COLUMN when it is present.
    r = r && report_error_(b, alter_column_clause_1(b, l + 1));
    // The column is read as an SQL_COLUMN_SHORT_REFERENCE. If it is missing, the error is recorded
    // and the instruction below is still attempted because p is true.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_column_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_COLUMN?
  private static boolean alter_column_clause_1(PsiBuilder b, int l) {
    // Optional-keyword helper: the consumeToken result is dropped and true is returned, so 'ALTER
    // TABLE t ALTER COLUMN c SET NULL' and 'ALTER TABLE t ALTER c SET NULL' both get past this
    // step.
    if (!recursion_guard_(b, l, "alter_column_clause_1")) return false;
    consumeToken(b, HSQL_COLUMN);
    return true;
  }

  /* ********************************************************** */
  // rename_to_clause | (restart_sequence_generator_option | basic_sequence_generator_option)+ | column_generated_clause
  //   | column_generated_as_identity_clause | (DROP (GENERATED | DEFAULT))
  //   | (SET (default_clause | NOT NULL | NULL | DATA TYPE type_element | basic_sequence_generator_option (SET basic_sequence_generator_option)*))
  //   | column_definition
  static boolean alter_column_instruction(PsiBuilder b, int l) {
    // Tries the seven instruction forms in turn and keeps the first success. The order matters
    // because some forms can start at the same token: column_generated_clause and
    // column_generated_as_identity_clause both begin with GENERATED. column_definition needs only
    // an identifier to pin, so it comes last as the fallback for a full column redefinition.
    if (!recursion_guard_(b, l, "alter_column_instruction")) return false;
    boolean r;
    // A plain marker: exit_section_ without an element type drops the marker on success and rolls
    // the builder back to it on failure, so a failed instruction leaves every token unread.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_column_instruction_1(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = alter_column_instruction_4(b, l + 1);
    if (!r) r = alter_column_instruction_5(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (restart_sequence_generator_option | basic_sequence_generator_option)+
  private static boolean alter_column_instruction_1(PsiBuilder b, int l) {
    // Implements one-or-more over the two kinds of sequence option. The first match is required,
    // later ones are optional, and the whole run is rolled back if even the first one fails.
    if (!recursion_guard_(b, l, "alter_column_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_column_instruction_1_0(b, l + 1);
    while (r) {
      // The position is saved before each extra attempt. empty_element_parsed_guard_ can then stop
      // the loop when an attempt succeeded without consuming a token, which would otherwise repeat
      // forever.
      int c = current_position_(b);
      if (!alter_column_instruction_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_column_instruction_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // restart_sequence_generator_option | basic_sequence_generator_option
  private static boolean alter_column_instruction_1_0(PsiBuilder b, int l) {
    // RESTART is tried before the basic options. For 'RESTART WITH 10 INCREMENT BY 2' the
    // enclosing loop calls this rule twice: RESTART WITH 10 first, then INCREMENT BY 2.
    if (!recursion_guard_(b, l, "alter_column_instruction_1_0")) return false;
    boolean r;
    r = restart_sequence_generator_option(b, l + 1);
    if (!r) r = basic_sequence_generator_option(b, l + 1);
    return r;
  }

  // DROP (GENERATED | DEFAULT)
  private static boolean alter_column_instruction_4(PsiBuilder b, int l) {
    // Pinned on DROP. Once DROP is read, the rule returns true even if neither GENERATED nor
    // DEFAULT follows, so alter_column_instruction stops here and the gap is reported inside this
    // section.
    if (!recursion_guard_(b, l, "alter_column_instruction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_DROP);
    p = r;
    r = r && alter_column_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GENERATED | DEFAULT
  private static boolean alter_column_instruction_4_1(PsiBuilder b, int l) {
    // Each consumeToken leaves the builder untouched on a mismatch, so the DEFAULT test sees the
    // same token that the GENERATED test rejected.
    if (!recursion_guard_(b, l, "alter_column_instruction_4_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_GENERATED);
    if (!r) r = consumeToken(b, HSQL_DEFAULT);
    return r;
  }

  // SET (default_clause | NOT NULL | NULL | DATA TYPE type_element | basic_sequence_generator_option (SET basic_sequence_generator_option)*)
  private static boolean alter_column_instruction_5(PsiBuilder b, int l) {
    // Pinned on SET. After SET, a failed tail is reported as part of this instruction, and
    // alter_column_instruction does not move on to column_definition.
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
    // The five forms allowed after SET, in order. parseTokens(b, 1, NOT, NULL) pins after NOT, so
    // 'SET NOT' followed by anything else still succeeds here with NULL reported missing. The
    // separate NULL test only sees its token when NOT was absent.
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
    // consumeTokens with pin 1 commits after DATA, so a missing TYPE is reported rather than
    // rolled back. p then commits the whole form, so a missing type_element is also only reported.
    // Example: 'SET DATA TYPE VARCHAR(20)'.
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, HSQL_DATA, HSQL_TYPE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // basic_sequence_generator_option (SET basic_sequence_generator_option)*
  private static boolean alter_column_instruction_5_1_4(PsiBuilder b, int l) {
    // Worked example 'SET INCREMENT BY 5 SET MAXVALUE 100'. Alternative 5 consumed the first SET,
    // this rule reads INCREMENT BY 5 as the required option, and the loop in
    // alter_column_instruction_5_1_4_1 reads SET MAXVALUE 100. The pin after the first option
    // means later failures only add errors.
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
    // Zero-or-more loop that always returns true, so having no SET pairs at all is valid. The
    // saved position c lets empty_element_parsed_guard_ end the loop if an iteration made no
    // progress.
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_4_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_column_instruction_5_1_4_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_column_instruction_5_1_4_1", c)) break;
    }
    return true;
  }

  // SET basic_sequence_generator_option
  private static boolean alter_column_instruction_5_1_4_1_0(PsiBuilder b, int l) {
    // Pinned on SET. A trailing SET with no valid option still returns true, so the SET is
    // consumed and reported, and the loop tries again from the next token.
    if (!recursion_guard_(b, l, "alter_column_instruction_5_1_4_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_SET);
    p = r;
    r = r && basic_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_CONSTRAINT reference_constraint rename_to_clause
  public static boolean alter_constraint_statement(PsiBuilder b, int l) {
    // Same pinned shape as alter_catalog_statement. ALTER CONSTRAINT commits, then an
    // SQL_CONSTRAINT_REFERENCE and RENAME TO are each attempted while pinned, giving an
    // HSQL_ALTER_CONSTRAINT_STATEMENT node.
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
    // Alternatives are tried in order inside a rolling-back marker. The two DROP forms differ only
    // in their second token, which is why DROP DEFAULT uses parseTokens with pin 0: both tokens
    // must match or DROP is put back. 'DROP CONSTRAINT c' therefore reaches alter_domain_action_3
    // with DROP still unread.
    if (!recursion_guard_(b, l, "alter_domain_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_domain_action_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, HSQL_DROP, HSQL_DEFAULT);
    if (!r) r = alter_domain_action_2(b, l + 1);
    if (!r) r = alter_domain_action_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET default_clause
  private static boolean alter_domain_action_0(PsiBuilder b, int l) {
    // Unpinned. If SET matches but default_clause does not, the marker rolls SET back, and
    // alter_domain_action goes on to its next alternative from where it started.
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
    // ADD followed by a CHECK-style domain constraint. It is unpinned, so a bare ADD is rolled
    // back and, with no other form starting at ADD, alter_domain_action fails.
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
    // consumeTokens with pin 0 needs both DROP and CONSTRAINT. The plain marker undoes both of
    // them if the constraint reference is then missing.
    if (!recursion_guard_(b, l, "alter_domain_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HSQL_DROP, HSQL_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_DOMAIN reference_domain (rename_to_clause | alter_domain_action)
  public static boolean alter_domain_statement(PsiBuilder b, int l) {
    // ALTER DOMAIN commits the statement. The domain reference and the action are each attempted
    // while pinned, so 'ALTER DOMAIN d' alone yields an HSQL_ALTER_DOMAIN_STATEMENT with the
    // missing action reported.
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
    // rename_to_clause only starts at RENAME, and none of the alter_domain_action forms (SET,
    // DROP, ADD) begin with it, so trying it first costs a single token check.
    if (!recursion_guard_(b, l, "alter_domain_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_domain_action(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // HSQL_DROP (PRIMARY KEY | HSQL_CONSTRAINT reference_constraint | HSQL_COLUMN? reference_column) drop_behavior
  public static boolean alter_drop_clause(PsiBuilder b, int l) {
    // DROP followed by a target and an optional RESTRICT or CASCADE, built as an
    // HSQL_ALTER_INSTRUCTION. It is pinned on DROP, so within ALTER TABLE a DROP always commits
    // here. drop_behavior never fails, so r only turns false when the target was not found.
    if (!recursion_guard_(b, l, "alter_drop_clause")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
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
    // The keyword-led targets come first. The column form is last because its COLUMN keyword is
    // optional, so it would otherwise be attempted at tokens such as PRIMARY or CONSTRAINT.
    // PRIMARY KEY uses parseTokens with pin 0, so a lone PRIMARY is restored for the later forms.
    if (!recursion_guard_(b, l, "alter_drop_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, HSQL_PRIMARY, HSQL_KEY);
    if (!r) r = alter_drop_clause_1_1(b, l + 1);
    if (!r) r = alter_drop_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_CONSTRAINT reference_constraint
  private static boolean alter_drop_clause_1_1(PsiBuilder b, int l) {
    // CONSTRAINT and a constraint reference, unpinned. The marker undoes CONSTRAINT when no
    // reference follows, and alter_drop_clause_1 then tries the column form from the CONSTRAINT
    // token.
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
    // An optional COLUMN, then a short column reference, so both 'DROP COLUMN c' and 'DROP c'
    // reach here. The marker restores COLUMN if no reference follows it.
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
    // ALTER INDEX commits. An SQL_INDEX_REFERENCE follows, then either RENAME TO or a column list,
    // producing HSQL_ALTER_INDEX_STATEMENT.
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
    // rename_to_clause goes first because it needs RENAME as the next token. Otherwise
    // column_list_as_ref_list from HsqlGeneratedParser is tried.
    if (!recursion_guard_(b, l, "alter_index_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // language_clause | data_access_clause | null_call_clause | returned_result_sets_characteristic_clause
  static boolean alter_routine_characteristic(PsiBuilder b, int l) {
    // This rule has no marker of its own: the first of the four HsqlPlParsing clauses that matches
    // is kept, and each clause handles its own rollback. It returns false when none applies, which
    // ends the repetition in alter_routine_statement_3_1_0.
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
    // Here the pin comes after ALTER [SPECIFIC] ROUTINE, not after ALTER, because r already
    // includes alter_routine_statement_1 when p is set. 'ALTER TABLE t ...' therefore fails this
    // rule without an error, the section rolls ALTER back, and alter_statement goes on to
    // alter_table_statement.
    if (!recursion_guard_(b, l, "alter_routine_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_ROUTINE_STATEMENT, null);
    r = consumeToken(b, HSQL_ALTER);
    r = r && alter_routine_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE));
    r = p && alter_routine_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC? HSQL_ROUTINE
  private static boolean alter_routine_statement_1(PsiBuilder b, int l) {
    // Plain marker. If SPECIFIC is read but ROUTINE is missing, SPECIFIC is undone along with the
    // rest.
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


  private static boolean alter_routine_statement_3(PsiBuilder builder_, int level_) {
    // result_ starts false, so the first test always runs. A RENAME TO clause takes precedence,
    // and the characteristics-and-body form is tried only when RENAME is absent. If neither form
    // completes, the marker rolls back any tokens read.
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_routine_statement_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * result_ starts true, so the chain is a plain sequence: zero or more characteristics, an
   * optional RESTRICT, then a routine body from HsqlPlParsing. The first two steps always succeed,
   * so only a missing routine body makes this form fail.
   */
  private static boolean alter_routine_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && alter_routine_statement_3_1_0(builder_, level_ + 1);
    result_ = result_ && alter_routine_statement_3_1_1(builder_, level_ + 1);
    result_ = result_ && HsqlPlParsing.routine_body(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * do/while form of zero-or-more. pos_ is recorded before each attempt, and the loop repeats only
   * while a characteristic matched and the position moved. It always returns true, so a body with
   * no characteristics before it is valid.
   */
  private static boolean alter_routine_statement_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1_0")) return false;
    int pos_;
    do {
      pos_ = current_position_(builder_);
    } while (alter_routine_characteristic(builder_, level_ + 1) && empty_element_parsed_guard_(builder_, "alter_routine_statement_3_1_0", pos_));
    return true;
  }


  /**
   * RESTRICT is optional. The consumeToken result is ignored, so its absence never fails the
   * sequence in alter_routine_statement_3_1.
   */
  private static boolean alter_routine_statement_3_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1_1")) return false;
    consumeToken(builder_, HSQL_RESTRICT);
    return true;
  }


  /**
   * alter schema statement
   * :
   * ALTER SCHEMA schema_reference
   * rename to clause
   * ;
   */
  public static boolean alter_schema_statement(PsiBuilder builder_, int level_) {
    // Pinned after ALTER SCHEMA. The schema reference and RENAME TO are each attempted while
    // pinned and their failures reported, so the rule returns true for any input that starts with
    // ALTER SCHEMA.
    if (!recursion_guard_(builder_, level_, "alter_schema_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_SCHEMA_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_SCHEMA);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_SCHEMA_REFERENCE));
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * alter sequence statement
   * :
   * ALTER SEQUENCE sequence_reference
   * basic_sequence_generator_option
   * | restart_sequence_generator_option
   * | rename to clause
   * ;
   */
  public static boolean alter_sequence_statement(PsiBuilder builder_, int level_) {
    // ALTER SEQUENCE commits. After the sequence reference, alter_sequence_statement_3 reads
    // exactly one action, so only the first option becomes part of this statement node.
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_SEQUENCE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_SEQUENCE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_SEQUENCE_REFERENCE));
    result_ = pinned_ && alter_sequence_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * Order: RESTART, then the INCREMENT, MAXVALUE, MINVALUE and CYCLE family, then RENAME TO. Each
   * starts with its own keyword, so at most one matches; if none does, the pinned caller records
   * the error.
   */
  private static boolean alter_sequence_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3")) return false;
    boolean result_ = false;
    if (!result_) result_ = restart_sequence_generator_option(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    return result_;
  }


  /**
   * alter statement
   * : alter_sequence_statement | alter_catalog_statement | alter_schema_statement | alter_domain_statement
   * | alter_type_statement | alter_constraint_statement | alter_routine_statement | alter_table_statement
   * | alter_user_statement | alter_index_statement
   * ;
   */
  public static boolean alter_statement(PsiBuilder builder_, int level_) {
    // Dispatches among the ten ALTER statement forms. Each alternative checks ALTER itself and
    // pins only on its own next keyword (SEQUENCE, CATALOG, SCHEMA, DOMAIN, TYPE, CONSTRAINT,
    // [SPECIFIC] ROUTINE, TABLE, USER, INDEX). These keywords are all distinct, so a mismatching
    // alternative rolls back cleanly, and the one that pins ends the chain even if its tail has
    // errors.
    if (!recursion_guard_(builder_, level_, "alter_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    // Opened in _COLLAPSE_ mode with HSQL_ALTER_STATEMENT as the node type. exit_section_ is given
    // pin false, so everything is rolled back when no alternative matched.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, HSQL_ALTER_STATEMENT, null);
    result_ = alter_sequence_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_catalog_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_type_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_constraint_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_routine_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_table_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_user_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_index_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  /**
   * alter table instruction
   * : ADD table_constraint
   * | ADD (COLUMN )? column_definition before_column_clause?
   * | alter_column_clause
   * | alter_drop_clause
   * | rename to clause
   * ;
   */
  public static boolean alter_table_instruction(PsiBuilder builder_, int level_) {
    // Opened in _COLLAPSE_ mode with the frame name '<alter table instruction>', which is used as
    // the expected-item name when no form matches. The four forms start with ADD, ALTER, DROP and
    // RENAME respectively, so their order does not change which one is chosen.
    if (!recursion_guard_(builder_, level_, "alter_table_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, HSQL_ALTER_INSTRUCTION, "<alter table instruction>");
    result_ = alter_table_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_column_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_drop_clause(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  /**
   * result_ starts true, so the && chain is a plain sequence. Nothing is pinned, so an ADD
   * followed by no parsable constraint or column is rolled back, and the remaining forms of
   * alter_table_instruction then fail on ADD.
   */
  private static boolean alter_table_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, HSQL_ADD);
    result_ = result_ && alter_table_instruction_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * table_constraint is tried first, so that 'ADD PRIMARY KEY (a)' or 'ADD CONSTRAINT pk UNIQUE
   * (a)' is read as a constraint before column_definition, which needs only an identifier to pin,
   * gets a chance.
   */
  private static boolean alter_table_instruction_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    if (!result_) result_ = table_constraint(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * An optional COLUMN, a column definition, then an optional BEFORE clause. 'ADD COLUMN c INT
   * BEFORE b' passes all three steps, while 'ADD c INT' skips the first and the last.
   */
  private static boolean alter_table_instruction_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && alter_table_instruction_0_1_1_0(builder_, level_ + 1);
    result_ = result_ && column_definition(builder_, level_ + 1);
    result_ = result_ && alter_table_instruction_0_1_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1_0")) return false;
    consumeToken(builder_, HSQL_COLUMN);
    return true;
  }


  /**
   * before_column_clause is optional: its result is ignored and true is returned, so a column
   * added without BEFORE still completes the sequence.
   */
  private static boolean alter_table_instruction_0_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1_2")) return false;
    before_column_clause(builder_, level_ + 1);
    return true;
  }


  /**
   * alter table statement
   * : ALTER TABLE table_reference
   * alter table instruction
   * ;
   */
  public static boolean alter_table_statement(PsiBuilder builder_, int level_) {
    // ALTER TABLE commits. The table reference and a single instruction are attempted while
    // pinned, producing HSQL_ALTER_TABLE_STATEMENT, and only one instruction is read per
    // statement.
    if (!recursion_guard_(builder_, level_, "alter_table_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    result_ = pinned_ && alter_table_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * alter type statement
   * :
   * ALTER TYPE type_reference rename to clause
   * ;
   */
  public static boolean alter_type_statement(PsiBuilder builder_, int level_) {
    // Same shape as alter_schema_statement, with ALTER TYPE, an SQL_TYPE_REFERENCE and RENAME TO,
    // producing HSQL_ALTER_TYPE_STATEMENT.
    if (!recursion_guard_(builder_, level_, "alter_type_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_TYPE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_TYPE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TYPE_REFERENCE));
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * alter user statement
   * :
   * ALTER USER role_reference SET (password_clause | initial_schema_clause);
   */
  public static boolean alter_user_statement(PsiBuilder builder_, int level_) {
    // ALTER USER commits. The role reference, SET and then a PASSWORD or INITIAL SCHEMA clause
    // follow, each attempted while pinned, producing HSQL_ALTER_USER_STATEMENT.
    if (!recursion_guard_(builder_, level_, "alter_user_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_USER_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_USER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_ROLE_REFERENCE));
    // For 'ALTER USER u PASSWORD 'x'' this SET test fails and records an error, so r turns false.
    // The next line still reads the password clause because it checks p, so the tree keeps the
    // clause.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, HSQL_SET)) && result_;
    result_ = pinned_ && alter_user_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * PASSWORD is tried before INITIAL SCHEMA. Each needs its own keyword, so only one can match.
   */
  private static boolean alter_user_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_user_statement_4")) return false;
    boolean result_ = false;
    if (!result_) result_ = password_clause(builder_, level_ + 1);
    if (!result_) result_ = initial_schema_clause(builder_, level_ + 1);
    return result_;
  }


  /**
   * array cardinality:
   * [ number ]
   */
  static boolean array_cardinality(PsiBuilder builder_, int level_) {
    // Unpinned in a plain marker. A '[' without a number and ']' after it is rolled back, so
    // array_type_element_1 treats the cardinality as absent and ARRAY stands alone.
    if (!recursion_guard_(builder_, level_, "array_cardinality")) return false;
    if (!nextTokenIs(builder_, HSQL_LEFT_BRACKET)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HSQL_LEFT_BRACKET);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, HSQL_RIGHT_BRACKET);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * array type element
   * :
   * ARRAY ( array_cardinality )?
   * ;
   */
  public static boolean array_type_element(PsiBuilder builder_, int level_) {
    // Opened with _LEFT_ and HSQL_TYPE_ELEMENT, so the new node wraps the type element completed
    // just before it. For 'INTEGER ARRAY[5]', type_element_0 first builds the INTEGER element, and
    // this section then turns it into an outer type element that also holds ARRAY[5].
    if (!recursion_guard_(builder_, level_, "array_type_element")) return false;
    if (!nextTokenIs(builder_, HSQL_ARRAY)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, HSQL_TYPE_ELEMENT, null);
    result_ = consumeToken(builder_, HSQL_ARRAY);
    result_ = result_ && array_type_element_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  /**
   * The cardinality is optional; its result is ignored, so ARRAY with no brackets is a complete
   * array type.
   */
  private static boolean array_type_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "array_type_element_1")) return false;
    array_cardinality(builder_, level_ + 1);
    return true;
  }


  /**
   * as query clause
   * ::= AS parenthesized_top_query_expression
   */
  public static boolean as_query_clause(PsiBuilder builder_, int level_) {
    // Pinned on AS. The parenthesized query from HsqlDmlParsing is attempted after it; if the
    // query is missing, the HSQL_AS_QUERY_CLAUSE node still closes with an error, which in turn
    // lets create_table_as_subquery pin.
    if (!recursion_guard_(builder_, level_, "as_query_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_AS)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_AS_QUERY_CLAUSE, null);
    result_ = consumeToken(builder_, HSQL_AS);
    pinned_ = result_;
    result_ = result_ && HsqlDmlParsing.parenthesized_top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * authorization clause
   * ::= AUTHORIZATION role_reference
   */
  public static boolean authorization_clause(PsiBuilder builder_, int level_) {
    // Pinned on AUTHORIZATION. The role is an SQL_ROLE_REFERENCE, and the result is an
    // HSQL_AUTHORIZATION_CLAUSE node.
    if (!recursion_guard_(builder_, level_, "authorization_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_AUTHORIZATION)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_AUTHORIZATION_CLAUSE, null);
    result_ = consumeToken(builder_, HSQL_AUTHORIZATION);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * basic sequence generator option
   * ::= INCREMENT BY unsigned_integer
   * | { NO MAXVALUE | MAXVALUE unsigned_integer }
   * | { NO MINVALUE | MINVALUE unsigned_integer }
   * |  CYCLE
   * | NO CYCLE
   */
  public static boolean basic_sequence_generator_option(PsiBuilder builder_, int level_) {
    // The four forms are tried in order inside one HSQL_BASIC_SEQUENCE_GENERATOR_OPTION node, and
    // '<basic sequence generator option>' is the name used when none matches. Each form rolls
    // itself back on failure, so for 'NO MINVALUE' the MAXVALUE form restores NO before the
    // MINVALUE form starts.
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_BASIC_SEQUENCE_GENERATOR_OPTION, "<basic sequence generator option>");
    result_ = basic_sequence_generator_option_0(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_1(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_2(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  /**
   * consumeTokens with pin 0 needs both INCREMENT and BY, and the marker undoes them if no number
   * follows. 'INCREMENT BY 5' passes; 'INCREMENT 5' fails at BY.
   */
  private static boolean basic_sequence_generator_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeTokens(builder_, 0, HSQL_INCREMENT, HSQL_BY);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * MAXVALUE n comes first, then NO MAXVALUE as a pin-0 pair that restores NO when MAXVALUE does
   * not follow, leaving NO for the MINVALUE and CYCLE forms.
   */
  private static boolean basic_sequence_generator_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = basic_sequence_generator_option_1_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, HSQL_NO, HSQL_MAXVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * MAXVALUE must be followed by a number, otherwise the marker gives MAXVALUE back and NO
   * MAXVALUE is tried.
   */
  private static boolean basic_sequence_generator_option_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_1_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, HSQL_MAXVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * Mirror of the MAXVALUE form for MINVALUE, with the same pin-0 handling of a leading NO.
   */
  private static boolean basic_sequence_generator_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = basic_sequence_generator_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, HSQL_NO, HSQL_MINVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * MINVALUE must be followed by a number, otherwise the marker gives MINVALUE back.
   */
  private static boolean basic_sequence_generator_option_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_2_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, HSQL_MINVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * Bare CYCLE first, then NO CYCLE. NO also starts NO MAXVALUE and NO MINVALUE, but those pairs
   * are pin-0 parseTokens calls, so 'NO CYCLE' reaches this form with NO unread after both earlier
   * attempts fail.
   */
  private static boolean basic_sequence_generator_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, HSQL_CYCLE);
    if (!result_) result_ = parseTokens(builder_, 0, HSQL_NO, HSQL_CYCLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * before column clause
   * ::= BEFORE existing_column_reference
   */
  public static boolean before_column_clause(PsiBuilder builder_, int level_) {
    // Pinned on BEFORE, then a short column reference, giving an HSQL_BEFORE_COLUMN_CLAUSE node.
    // It is the optional tail of the ADD COLUMN form.
    if (!recursion_guard_(builder_, level_, "before_column_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_BEFORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_BEFORE_COLUMN_CLAUSE, null);
    result_ = consumeToken(builder_, HSQL_BEFORE);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  /**
   * Reads CASCADE, SET NULL or SET DEFAULT after ON UPDATE or ON DELETE in a column foreign key.
   * The nextTokenIs check with an empty frame name exits early unless CASCADE or SET is next. SET
   * NULL is a pin-0 pair, so when NULL does not follow, SET is restored for the SET DEFAULT test.
   */
  static boolean cascade_params(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_params")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_CASCADE, HsqlTypes.HSQL_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_SET, HsqlTypes.HSQL_NULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_SET, HsqlTypes.HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * '(' pins the length. The inner number-and-unit rule runs through p_item, and ')' is attempted
   * while pinned, so a missing number is reported but a present ')' is still consumed. Example:
   * 'CHAR(10 CHARACTERS)' reads '(', 10 CHARACTERS, ')'.
   */
  static boolean char_length_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, char_length_definition_1_0_parser_));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps char_length_definition_1_0 as a Parser so it can be passed to p_item. Like every Parser
   * field here, it adds 1 to the level it receives.
   */
  static final GeneratedParserUtilBase.Parser char_length_definition_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return char_length_definition_1_0(b, l + 1);
    }
  };
  // <number> [ CHARACTERS | OCTETS | <sz unit> ]
  private static boolean char_length_definition_1_0(PsiBuilder b, int l) {
    // A number followed by an optional unit, e.g. '(16 M)' reads 16 and then the unit M through
    // sz_unit. The unit step never fails, so the result rests on parseNumber alone.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && char_length_definition_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ CHARACTERS | OCTETS | <sz unit> ]
  private static boolean char_length_definition_1_0_1(PsiBuilder b, int l) {
    // The unit is optional; the result is ignored so a bare number such as '(10)' is complete.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0_1")) return false;
    char_length_definition_1_0_1_0(b, l + 1);
    return true;
  }

  // CHARACTERS | OCTETS | <sz unit>
  private static boolean char_length_definition_1_0_1_0(PsiBuilder b, int l) {
    // CHARACTERS, OCTETS, then the size letters of sz_unit. All are single-token tests that
    // consume nothing on a mismatch.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "char_length_definition_1_0_1_0")) return false;
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CHARACTERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OCTETS);
    if (!r) r = sz_unit(b, l + 1);
    return r;
  }

  /**
   * No recursion guard or marker of its own: the specification is whatever parseString accepts, at
   * a level one deeper.
   */
  static boolean character_set_specification(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseString(b, l + 1);
  }

  /**
   * consumeTokens with pin 1 commits after CHECK, so a missing '(' is reported rather than undone.
   * p then keeps the expression and the closing ')' inside this section.
   */
  static boolean check_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CHECK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Starts at CHECK or CONSTRAINT, and '<constraint>' is the name used when neither is next.
   * constraint_name always returns true, so r depends on check_clause. The pin is taken only after
   * the CHECK clause, so the optional characteristic clause that follows cannot make the node
   * fail.
   */
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    p = r;
    r = r && check_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint_characteristic_clause ]
  private static boolean check_constraint_definition_2(PsiBuilder b, int l) {
    // Characteristics are optional; the result is ignored, so the pinned caller always completes.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /**
   * Pinned on COLLATE, then an SQL_COLLATION_REFERENCE, producing HSQL_COLLATE_CLAUSE. It follows
   * column constraints and also ends CREATE CHARACTER SET and CREATE DOMAIN.
   */
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLLATE_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COLLATE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A single identifier in an HSQL_COLUMN_ALIAS_DEFINITION node, with '<column alias definition>'
   * as the name used in error reports.
   */
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, HsqlTypes.HSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Requires '(' as the next token, then hands the bracketed list to p_list with the alias
   * callback. The three-argument exit_section_ marks the result as HSQL_COLUMN_ALIAS_LIST only on
   * success and rolls back otherwise.
   */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = HsqlGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /**
   * Lets column_alias_definition be passed to p_list; the level is raised by one inside.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  /**
   * Column-level CHECK: the same start and name handling as check_constraint_definition, but with
   * no characteristic clause and no pin. If no CHECK clause follows, the section also rolls back
   * any CONSTRAINT name it read, leaving it for the next column_constraint alternative.
   */
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CHECK, HsqlTypes.HSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * No marker here: each alternative rolls itself back, which matters because every one of them
   * may start with an optional CONSTRAINT name. For 'CONSTRAINT c NOT NULL', the nullable form
   * reads CONSTRAINT c, fails at NOT and is undone; the not-null form then reads the name again
   * and matches.
   */
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    return r;
  }

  /**
   * Pins on the column name, so once an identifier is read the rule returns true. That makes it
   * the catch-all last alternative in table_element and alter_column_instruction. The node is
   * HSQL_COLUMN_DEFINITION, and '<column definition>' names it in errors.
   */
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, HsqlTypes.HSQL_COLUMN_DEFINITION, "<column definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    // column_definition_1 always returns true, so the type is optional and this report_error_
    // never records anything. 'c DEFAULT 0' parses with no type.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    // Both steps after the name always succeed, so r ends equal to p: the rule fails only when no
    // identifier is present.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ type_element ]
  private static boolean column_definition_1(PsiBuilder b, int l) {
    // The type is optional: the result is ignored and true is returned.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    type_element(b, l + 1);
    return true;
  }

  // ( default_clause | column_generated_clause | column_generated_as_identity_clause | update_clause | ( column_constraint+ [ collate_clause ] ) )*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    // Zero or more column attributes in any order and any number, e.g. 'DEFAULT 0 NOT NULL
    // UNIQUE'. The position check stops the loop on an iteration that made no progress.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    int c;
    while (true) {
      c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_definition_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // default_clause | column_generated_clause | column_generated_as_identity_clause | update_clause | ( column_constraint+ [ collate_clause ] )
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    // Alternatives tried in each iteration: a default value, GENERATED ALWAYS AS (expr), identity,
    // ON UPDATE, then a run of constraints. column_generated_clause precedes the identity form
    // because both begin with GENERATED and it needs all of GENERATED ALWAYS AS '(' before
    // committing, so 'GENERATED ALWAYS AS IDENTITY' is left for the identity form.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = update_clause(b, l + 1);
    if (!r) r = column_definition_2_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint+ [ collate_clause ]
  private static boolean column_definition_2_0_4(PsiBuilder b, int l) {
    // At least one constraint, then an optional COLLATE. The collate step never fails, so the
    // result depends only on the constraint run.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_definition_2_0_4_0(b, l + 1);
    r = r && column_definition_2_0_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint+
  private static boolean column_definition_2_0_4_0(PsiBuilder b, int l) {
    // One-or-more: the first column_constraint is required, and later ones are read until one
    // fails or makes no progress. The marker undoes the attempt when even the first is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_constraint(b, l + 1);
    while (r) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2_0_4_0", c)) break;
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ collate_clause ]
  private static boolean column_definition_2_0_4_1(PsiBuilder b, int l) {
    // COLLATE is optional; the result is ignored so a constraint run without it is complete.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2_0_4_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  /**
   * Requires ON next and confirms it with a lookahead, then passes the update and delete cascade
   * parsers to opt_any from HsqlGeneratedParser. The rule is unpinned, so the plain marker undoes
   * everything if the combined result is false.
   */
  static boolean column_foreign_key_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_foreign_key_cascade_option_0(b, l + 1);
    r = r && HsqlGeneratedParser.opt_any(b, l + 1, column_foreign_key_update_cascade_option_parser_, column_foreign_key_delete_cascade_option_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &ON
  private static boolean column_foreign_key_cascade_option_0(PsiBuilder b, int l) {
    // The section uses modifier 8, the lookahead mode written as _AND_ in update_clause_2.
    // exit_section_ rolls the ON back, so this step only checks that ON is next, and each cascade
    // option reads its own ON.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_cascade_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * No leading-token check, since the rule may start with an optional constraint name, FOREIGN KEY
   * or REFERENCES. The pin is taken after the references part, so input lacking it rolls back
   * together with any CONSTRAINT name read, and the optional cascade option after it cannot fail.
   */
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && column_foreign_key_definition_1(b, l + 1);
    p = r;
    r = r && column_foreign_key_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( FOREIGN KEY foreign_key_references_clause ) | foreign_key_references_clause
  private static boolean column_foreign_key_definition_1(PsiBuilder b, int l) {
    // FOREIGN KEY followed by REFERENCES comes first, then a bare REFERENCES clause. Both end with
    // foreign_key_references_clause, so 'REFERENCES t' skips the first form at FOREIGN and matches
    // the second.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_foreign_key_definition_1_0(b, l + 1);
    if (!r) r = foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY foreign_key_references_clause
  private static boolean column_foreign_key_definition_1_0(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits after FOREIGN, and p then keeps the section even when KEY
    // or the references clause is missing, reporting the gap.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_FOREIGN, HsqlTypes.HSQL_KEY);
    p = r;
    r = r && foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ column_foreign_key_cascade_option ]
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    // The cascade option is optional; its result is ignored, so the pinned caller completes
    // without it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    column_foreign_key_cascade_option(b, l + 1);
    return true;
  }

  /**
   * consumeTokens with pin 2 over ON and DELETE needs both, so 'ON UPDATE CASCADE' fails here
   * without an error. After ON DELETE, the action from cascade_params is attempted while pinned.
   * The node type HSQL_FOREIGN_KEY_CASCADE_OPTION is shared with the update form.
   */
  public static boolean column_foreign_key_delete_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_delete_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_DELETE);
    p = r;
    r = r && cascade_params(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Lets the delete form be passed to opt_any in column_foreign_key_cascade_option.
   */
  static final GeneratedParserUtilBase.Parser column_foreign_key_delete_cascade_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_delete_cascade_option(b, l + 1);
    }
  };
  /**
   * Mirror of the delete form with UPDATE as the second keyword; both use
   * HSQL_FOREIGN_KEY_CASCADE_OPTION as the node type.
   */
  public static boolean column_foreign_key_update_cascade_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_update_cascade_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_UPDATE);
    p = r;
    r = r && cascade_params(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Lets the update form be passed to opt_any in column_foreign_key_cascade_option.
   */
  static final GeneratedParserUtilBase.Parser column_foreign_key_update_cascade_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_foreign_key_update_cascade_option(b, l + 1);
    }
  };
  /**
   * Starts at GENERATED or IDENTITY. A bare IDENTITY is read first; otherwise the GENERATED form
   * is attempted. The outer section is unpinned, but the GENERATED form pins on its first keyword,
   * so once GENERATED is read the clause succeeds and any gap after it is reported inside it.
   */
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<column generated as identity clause>", HsqlTypes.HSQL_GENERATED, HsqlTypes.HSQL_IDENTITY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_IDENTITY);
    if (!r) r = column_generated_as_identity_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GENERATED column_generated_as_identity_clause_1_1
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    // Pins on GENERATED, then ALWAYS AS or BY DEFAULT AS followed by the identity specification.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_GENERATED);
    p = r;
    r = r && column_generated_as_identity_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_as_identity_clause_1_1_0 | column_generated_as_identity_clause_1_1_1
  private static boolean column_generated_as_identity_clause_1_1(PsiBuilder b, int l) {
    // ALWAYS AS is tried before BY DEFAULT AS. Both pin on their first token, so ALWAYS versus BY
    // decides the alternative.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_as_identity_clause_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_generated_as_identity_clause_1_1_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Passes the [NOT] DEFERRABLE part to opt_any in constraint_characteristic_clause.
   */
  static final GeneratedParserUtilBase.Parser constraint_characteristic_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };

  /**
   * Passes constraint_check_time to opt_any alongside the deferrable parser.
   */
  static final GeneratedParserUtilBase.Parser constraint_check_time_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };

  /**
   * Lets value_expression from HsqlExpressionParsing be handed to p_item in
   * column_generated_clause.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  /**
   * consumeTokens with pin 1 commits after ALWAYS, so a missing AS is reported.
   * identity_with_attrs then needs IDENTITY, e.g. 'GENERATED ALWAYS AS IDENTITY (START WITH 1)'.
   */
  private static boolean column_generated_as_identity_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, HsqlTypes.HSQL_ALWAYS, HsqlTypes.HSQL_AS);
    boolean p = r;
    r = r && identity_with_attrs(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Pin 1 commits after BY, so DEFAULT and AS are each required and reported if missing. Then
   * either an IDENTITY specification or a SEQUENCE name follows, e.g. 'GENERATED BY DEFAULT AS
   * SEQUENCE s'.
   */
  private static boolean column_generated_as_identity_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, HsqlTypes.HSQL_BY, HsqlTypes.HSQL_DEFAULT, HsqlTypes.HSQL_AS);
    boolean p = r;
    r = r && column_generated_as_identity_clause_1_1_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * IDENTITY with optional options first, then SEQUENCE. They start with different keywords, so at
   * most one applies.
   */
  private static boolean column_generated_as_identity_clause_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = identity_with_attrs(b, l + 1);
    if (!r) r = column_generated_as_identity_clause_1_1_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pinned on SEQUENCE, then an SQL_SEQUENCE_REFERENCE; a missing name is reported but the form
   * still succeeds.
   */
  private static boolean column_generated_as_identity_clause_1_1_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_1_1_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HsqlTypes.HSQL_SEQUENCE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * consumeTokens with pin 4 over four tokens needs all of GENERATED ALWAYS AS '(' before p is
   * set. 'GENERATED ALWAYS AS IDENTITY' therefore fails at the fourth token, is rolled back, and
   * is left for column_generated_as_identity_clause. After the pin, the expression goes through
   * p_item and ')' is attempted while pinned.
   */
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_GENERATED)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_GENERATED_CLAUSE, null);
    boolean r = consumeTokens(b, 4, HsqlTypes.HSQL_GENERATED, HsqlTypes.HSQL_ALWAYS, HsqlTypes.HSQL_AS, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    r = p && consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional constraint name, then NOT NULL. consumeTokens with pin 1 commits after NOT, and p
   * copies r, so the node is pinned whenever NOT was read; NOT followed by something other than
   * NULL still returns true with an error.
   */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_NOT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HsqlTypes.HSQL_NOT, HsqlTypes.HSQL_NULL);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional constraint name, then NULL, unpinned. When NULL is not next, the section also undoes
   * any CONSTRAINT name it read, leaving it for the next column_constraint alternative.
   */
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_NULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * PRIMARY KEY with pin 1: after PRIMARY the node is committed and a missing KEY is reported.
   */
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_PRIMARY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HsqlTypes.HSQL_PRIMARY, HsqlTypes.HSQL_KEY);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional constraint name, then UNIQUE, unpinned like the nullable form, so a mismatch also
   * gives back the name.
   */
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_UNIQUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * START WITH n first, then the basic options, in a _COLLAPSE_ section typed
   * HSQL_COMMON_SEQUENCE_GENERATOR_OPTION. The basic option builds its own node, which this
   * wrapper encloses.
   */
  public static boolean common_sequence_generator_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_COMMON_SEQUENCE_GENERATOR_OPTION, "<common sequence generator option>");
    boolean r = common_sequence_generator_option_0(b, l + 1);
    if (!r) r = basic_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * START and WITH must both match (pin 0), and the marker undoes them if no number follows; e.g.
   * 'START WITH 100'.
   */
  private static boolean common_sequence_generator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, HsqlTypes.HSQL_START, HsqlTypes.HSQL_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Both parts go to opt_any, with the INITIALLY check-time parser first and the [NOT] DEFERRABLE
   * parser second. The section is unpinned, so it rolls back when opt_any reports failure.
   */
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    boolean r = HsqlGeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, constraint_characteristic_clause_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Plain marker: NOT is read optionally, and if DEFERRABLE does not follow, the NOT is undone
   * with it.
   */
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && consumeToken(b, HsqlTypes.HSQL_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT is optional; the result is ignored and true is returned.
   */
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    consumeToken(b, HsqlTypes.HSQL_NOT);
    return true;
  }

  /**
   * Pinned on INITIALLY. 'INITIALLY DEFERRED' and 'INITIALLY IMMEDIATE' pass, and INITIALLY
   * followed by anything else still returns true with the gap reported.
   */
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_INITIALLY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HsqlTypes.HSQL_INITIALLY);
    boolean p = r;
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DEFERRED and IMMEDIATE are single-token probes that consume nothing on a mismatch.
   */
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r = consumeToken(b, HsqlTypes.HSQL_DEFERRED);
    if (!r) r = consumeToken(b, HsqlTypes.HSQL_IMMEDIATE);
    return r;
  }

  /**
   * Always returns true: the CONSTRAINT name prefix is optional, which is why every caller can
   * start with it unconditionally and then test its own keyword.
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  /**
   * Pinned on CONSTRAINT. Once CONSTRAINT is read, the name part is attempted and a failure is
   * only reported, so CONSTRAINT is kept even when no valid name follows.
   */
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HsqlTypes.HSQL_CONSTRAINT);
    boolean p = r;
    r = r && constraint_name_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The name must not be one of the constraint keywords. For 'CONSTRAINT CHECK (x > 0)' the
   * negative check fails, so this part fails, the pinned caller keeps CONSTRAINT and reports the
   * missing name, and CHECK remains for check_clause.
   */
  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = constraint_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A _NOT_ section: it consumes nothing and succeeds only when none of the six keywords is next,
   * because exit_section_ rolls back whatever the inner test read.
   */
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * consumeTokenFast is used for these probes. Whatever they consume is undone by the enclosing
   * _NOT_ section.
   */
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r = consumeTokenFast(b, HsqlTypes.HSQL_CHECK);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_FOREIGN);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_NOT);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_NULL);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_PRIMARY);
    if (!r) r = consumeTokenFast(b, HsqlTypes.HSQL_UNIQUE);
    return r;
  }

  /**
   * Pinned after CREATE ALIAS. The function reference, FOR and a string literal are each attempted
   * while pinned, so 'CREATE ALIAS f FOR 'x'' yields an HSQL_CREATE_ALIAS_STATEMENT, and a missing
   * FOR is reported without dropping the string.
   */
  public static boolean create_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_ALIAS_STATEMENT, null);
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_ALIAS);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HsqlTypes.HSQL_FOR)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Pinned after CREATE ASSERTION. The name, a CHECK clause and optional characteristics follow,
   * each attempted while pinned.
   */
  public static boolean create_assertion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assertion_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_ASSERTION_STATEMENT, null);
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_ASSERTION);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ASSERTION_REFERENCE));
    r = p && report_error_(b, check_clause(b, l + 1)) && r;
    r = p && create_assertion_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Characteristics are optional; ignoring the result keeps the pinned statement complete without
   * them.
   */
  private static boolean create_assertion_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assertion_statement_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /**
   * consumeTokens with pin 2 commits after CREATE CAST, making '(' required and reported if
   * missing. The node type is the generic HSQL_STATEMENT. Every later step runs under p, so
   * 'CREATE CAST (INT AS BIGINT) WITH SPECIFIC FUNCTION f AS ASSIGNMENT' reads both types, the
   * closing paren and WITH, the specific clause and the optional AS ASSIGNMENT.
   */
  public static boolean create_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement")) return false;
    if (!nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HsqlTypes.HSQL_STATEMENT, null);
    boolean r = consumeTokens(b, 2, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_CAST, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HsqlTypes.HSQL_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    // A pin of -1 never commits but reports an error at the first missing token of ')' WITH.
    r = p && report_error_(b, consumeTokens(b, -1, HsqlTypes.HSQL_RIGHT_PAREN, HsqlTypes.HSQL_WITH)) && r;
    r = p && report_error_(b, specific_ref_clause(b, l + 1)) && r;
    r = p && create_cast_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional AS ASSIGNMENT: parseTokens with pin 1 commits after AS, so a lone AS stays consumed
   * with ASSIGNMENT reported, and the step's result is ignored.
   */
  private static boolean create_cast_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement_9")) return false;
    parseTokens(b, 1, HsqlTypes.HSQL_AS, HsqlTypes.HSQL_ASSIGNMENT);
    return true;
  }

  ///
  // create_character_set_statement
  //   ::= CREATE CHARACTER SET charset_reference [AS] GET character_set_specification collate_clause?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_character_set_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 2 over CREATE CHARACTER SET commits after the first two tokens, so
    // 'CREATE CHARACTER s' reports the missing SET and still tries the rest. Then come a charset
    // reference, optional AS, GET, a string and an optional COLLATE.
    if (!recursion_guard_(b, l, "create_character_set_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_CHARACTER_SET_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_CHARACTER, HSQL_SET);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE));
    r = p && report_error_(b, create_character_set_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_GET)) && r;
    r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && create_character_set_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_character_set_statement_4(PsiBuilder b, int l) {
    // AS is optional; the result is ignored.
    if (!recursion_guard_(b, l, "create_character_set_statement_4")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // collate_clause?
  private static boolean create_character_set_statement_7(PsiBuilder b, int l) {
    // COLLATE is optional; the result is ignored, so the pinned statement ends without it.
    if (!recursion_guard_(b, l, "create_character_set_statement_7")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  ///
  // create_collation_statement
  //   ::= CREATE COLLATION collation_reference
  //       FOR character_set_specification FROM collation_reference
  //       pad_characteristic?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    // Pinned after CREATE COLLATION. The new name, FOR, a string, FROM and a source collation name
    // are each attempted while pinned, then an optional pad setting. Both names are read as
    // SQL_COLLATION_REFERENCE.
    if (!recursion_guard_(b, l, "create_collation_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_COLLATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HSQL_FOR)) && r;
    r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE)) && r;
    r = p && create_collation_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pad_characteristic?
  private static boolean create_collation_statement_7(PsiBuilder b, int l) {
    // The pad setting is optional; its result is ignored.
    if (!recursion_guard_(b, l, "create_collation_statement_7")) return false;
    create_collation_statement_7_0(b, l + 1);
    return true;
  }

  // pad_characteristic
  //   ::= NO PAD
  //   |   PAD SPACE
  private static boolean create_collation_statement_7_0(PsiBuilder b, int l) {
    // Both pairs use pin 1, so NO or PAD alone commits its pair. NO PAD is tried first; because
    // parseTokens undoes a failed attempt that never reached its pin, PAD SPACE still sees PAD.
    if (!recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 1, HSQL_NO, HSQL_PAD);
    if (!r) r = parseTokens(b, 1, HSQL_PAD, HSQL_SPACE);
    exit_section_(b, m, null, r);
    return r;
  }

  ///
  // create_domain_statement
  //   ::= CREATE DOMAIN domain_reference [AS] type_element default_clause?
  //       domain_constraint_definition* collate_clause?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    // Pinned after CREATE DOMAIN. The name, optional AS, a required type_element, optional
    // DEFAULT, any number of CHECK constraints and optional COLLATE follow, as in 'CREATE DOMAIN d
    // AS INT DEFAULT 0 CHECK (VALUE > 0)'. After the name, only the type step can fail.
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_DOMAIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    r = p && report_error_(b, create_domain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_6(b, l + 1)) && r;
    r = p && create_domain_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_3")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // default_clause?
  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_5")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // domain_constraint_definition*
  private static boolean create_domain_statement_6(PsiBuilder b, int l) {
    // do/while loop: c is saved before each attempt, and another constraint is read only while the
    // last one matched and moved the position. It always returns true.
    if (!recursion_guard_(b, l, "create_domain_statement_6")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (domain_constraint_definition(b, l + 1) && empty_element_parsed_guard_(b, "create_domain_statement_6", c));
    return true;
  }

  // collate_clause?
  private static boolean create_domain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_7")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  ///
  // CREATE [UNIQUE] INDEX [IF NOT EXISTS] index_reference on_table_column_list_clause
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // The pin comes from create_index_statement_0, which reads CREATE [UNIQUE] INDEX. For 'CREATE
    // TABLE' that part fails, the section rolls back and create_statement tries its next
    // alternative. After the pin, IF NOT EXISTS, the index name and the ON clause are attempted.
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_INDEX_STATEMENT, null);
    r = create_index_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_index_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && on_table_column_list_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [UNIQUE] INDEX
  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    // parseTokens with pin 2 over CREATE INDEX needs both tokens, so 'CREATE UNIQUE INDEX' fails
    // the first attempt at UNIQUE and CREATE is restored. The second attempt, with pin 2 over
    // three tokens, commits after CREATE UNIQUE and reports a missing INDEX.
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 2, HSQL_CREATE, HSQL_INDEX);
    if (!r) r = parseTokens(b, 2, HSQL_CREATE, HSQL_UNIQUE, HSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // [IF NOT EXISTS]
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    // IF NOT EXISTS is optional; the result is ignored.
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  ///
  // CREATE ROLE role_reference
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_role_statement(PsiBuilder b, int l) {
    // Pinned after CREATE ROLE, followed only by an SQL_ROLE_REFERENCE.
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  ///
  // create_schema_statement ::= CREATE SCHEMA (authorization_clause | schema_reference [authorization_clause]) schema_body?
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    // Pinned after CREATE SCHEMA. The name-or-authorization part is attempted with error
    // reporting, then an optional body of nested CREATE and GRANT statements.
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SCHEMA);
    p = r;
    r = r && report_error_(b, create_schema_statement_2(b, l + 1));
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause | schema_reference [authorization_clause]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    // authorization_clause starts only at AUTHORIZATION, so it is tried first; 'CREATE SCHEMA s
    // AUTHORIZATION r' falls through to create_schema_statement_2_1.
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference [authorization_clause]
  private static boolean create_schema_statement_2_1(PsiBuilder b, int l) {
    // Pinned on the schema reference; the optional AUTHORIZATION clause after it cannot fail.
    if (!recursion_guard_(b, l, "create_schema_statement_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    p = r;
    r = r && create_schema_statement_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [authorization_clause]
  private static boolean create_schema_statement_2_1_1(PsiBuilder b, int l) {
    // The AUTHORIZATION clause is optional; its result is ignored.
    if (!recursion_guard_(b, l, "create_schema_statement_2_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_body?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    // schema_body is optional; its result is ignored, so 'CREATE SCHEMA s' alone is complete.
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    schema_body(b, l + 1);
    return true;
  }

  ///
  // create_sequence_statement ::= CREATE SEQUENCE [IF NOT EXISTS] sequence_reference sequence_generator_option*
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    // Pinned after CREATE SEQUENCE. Optional IF NOT EXISTS, a sequence name, then any number of
    // options follow, e.g. 'CREATE SEQUENCE s AS BIGINT START WITH 1 INCREMENT BY 1'.
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SEQUENCE);
    p = r;
    r = r && report_error_(b, create_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF NOT EXISTS]
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    // IF NOT EXISTS is optional; the result is ignored.
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // sequence_generator_option*
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    // Zero or more options in a do/while loop that stops when an option fails or does not advance
    // the position.
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (sequence_generator_option(b, l + 1) && empty_element_parsed_guard_(b, "create_sequence_statement_4", c));
    return true;
  }

  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_statement(PsiBuilder b, int l) {
    // Tries twenty statement forms, three of them from HsqlPlParsing, and keeps the first success.
    // The section uses modifier 1 with HSQL_CREATE_STATEMENT and is unpinned, so if no form
    // matches everything is rolled back. Each form checks CREATE and the keyword after it before
    // pinning, so the order only matters among forms that share that keyword.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, HSQL_CREATE_STATEMENT, null);
    r = create_alias_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_translation_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_method_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  ///
  // CREATE SYNONYM synonym_reference FOR reference
  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    // Pinned after CREATE SYNONYM. The target after FOR is a general SQL_REFERENCE rather than a
    // specific object kind.
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_SYNONYM_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_CREATE, HSQL_SYNONYM);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HSQL_FOR)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  ///
  // create_table_as_subquery ::= column_alias_list? as_query_clause WITH NO? DATA
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    // Starts at AS or '(' and reads an optional column alias list, the AS query, then WITH [NO]
    // DATA. It is unpinned until the AS query, so for an element list such as '(a INT)' no AS
    // query follows, the section rolls back, and create_table_statement_3 retries the same '(' as
    // an element list.
    if (!recursion_guard_(b, l, "create_table_as_subquery")) return false;
    if (!nextTokenIs(b, "", HSQL_AS, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = create_table_as_subquery_0(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    p = r;
    // After the query, WITH is required and reported if missing. DATA is then attempted while
    // pinned, so both 'WITH NO DATA' and 'WITH DATA' close the rule.
    r = r && report_error_(b, consumeToken(b, HSQL_WITH));
    r = p && report_error_(b, create_table_as_subquery_3(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_DATA) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    // The alias list is optional; its result is ignored.
    if (!recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // NO?
  private static boolean create_table_as_subquery_3(PsiBuilder b, int l) {
    // NO is optional; the result is ignored.
    if (!recursion_guard_(b, l, "create_table_as_subquery_3")) return false;
    consumeToken(b, HSQL_NO);
    return true;
  }

  @SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // Pinned once create_table_statement_0 has read the CREATE ... TABLE prefix. Optional IF NOT
    // EXISTS, the table name, the body and an optional ON COMMIT clause follow, each under p,
    // giving HSQL_CREATE_TABLE_STATEMENT.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_table_statement_3(b, l + 1)) && r;
    r = p && create_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // CREATE TABLE | CREATE (MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT) TABLE
  private static boolean create_table_statement_0(PsiBuilder builder, int level) {
    // Plain CREATE TABLE with pin 2 needs both tokens. Otherwise the form with a storage or
    // temporary keyword between CREATE and TABLE is tried, e.g. 'CREATE CACHED TABLE t (a INT)'.
    if (!recursion_guard_(builder, level, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = parseTokens(builder, 2, HSQL_CREATE, HSQL_TABLE);
    if (!r) r = create_table_statement_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CREATE (MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT) TABLE
  private static boolean create_table_statement_0_1(PsiBuilder builder, int level) {
    // r already includes the modifier keyword when p is set, so 'CREATE VIEW' fails here without
    // an error, while after CREATE TEMP a missing TABLE is reported instead.
    if (!recursion_guard_(builder, level, "create_table_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, HSQL_CREATE);
    r = r && create_table_statement_0_1_1(builder, level + 1);
    p = r; // pin = 2
    r = r && consumeToken(builder, HSQL_TABLE);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT
  private static boolean create_table_statement_0_1_1(PsiBuilder builder, int level) {
    // Order: MEMORY, CACHED, GLOBAL or LOCAL TEMPORARY, TEMPORARY, TEMP, TEXT. All start with
    // distinct tokens, so exactly one can apply.
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, HSQL_MEMORY);
    if (!r) r = consumeToken(builder, HSQL_CACHED);
    if (!r) r = create_table_statement_0_1_1_2(builder, level + 1);
    if (!r) r = consumeToken(builder, HSQL_TEMPORARY);
    if (!r) r = consumeToken(builder, HSQL_TEMP);
    if (!r) r = consumeToken(builder, HSQL_TEXT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (GLOBAL | LOCAL) TEMPORARY
  private static boolean create_table_statement_0_1_1_2(PsiBuilder builder, int level) {
    // Pinned after GLOBAL or LOCAL, so 'CREATE LOCAL TABLE' reports the missing TEMPORARY and
    // still reads TABLE.
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = create_table_statement_0_1_1_2_0(builder, level + 1);
    p = r; // pin = 1
    r = r && consumeToken(builder, HSQL_TEMPORARY);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * GLOBAL and LOCAL are single-token probes.
   */
  private static boolean create_table_statement_0_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1_2_0")) return false;
    boolean r;
    r = consumeToken(builder, HSQL_GLOBAL);
    if (!r) r = consumeToken(builder, HSQL_LOCAL);
    return r;
  }

  // [<if not exists>]
  private static boolean create_table_statement_1(PsiBuilder builder, int level) {
    // IF NOT EXISTS is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_table_statement_1")) return false;
    if_not_exists(builder, level + 1);
    return true;
  }

  // <create table as subquery> | <table element list>
  private static boolean create_table_statement_3(PsiBuilder builder, int level) {
    // The query form comes first, since it is unpinned until its AS query and rolls back
    // otherwise; then the element list. 'CREATE TABLE t AS (SELECT 1) WITH DATA' takes the first,
    // 'CREATE TABLE t (a INT)' the second.
    if (!recursion_guard_(builder, level, "create_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = create_table_as_subquery(builder, level + 1);
    if (!r) r = create_table_statement_3_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // <table element list>, parsed with completion variants cleared first
  private static boolean create_table_statement_3_1(PsiBuilder builder, int level) {
    // The pin rests on the result of clearVariants rather than on a token, so when it returns true
    // a missing '(' list is reported inside this section instead of failing the alternative.
    if (!recursion_guard_(builder, level, "create_table_statement_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = clearVariants(builder, level + 1);
    p = r; // pin = 1
    r = r && table_element_list_lazy(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<table option clause>]
  private static boolean create_table_statement_4(PsiBuilder builder, int level) {
    // The ON COMMIT clause is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_table_statement_4")) return false;
    table_option_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TRANSLATION <translation reference> FOR <character set specification> TO <character set specification> FROM (<specific ref> | <translation reference>)
  public static boolean create_translation_statement(PsiBuilder builder, int level) {
    // Pinned after CREATE TRANSLATION. The name, FOR, a source string, TO, a target string, FROM
    // and the source are each attempted while pinned, so one missing keyword does not stop the
    // rest from being read.
    if (!recursion_guard_(builder, level, "create_translation_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TRANSLATION_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TRANSLATION);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TRANSLATION_REFERENCE));
    r = p && report_error_(builder, consumeToken(builder, HSQL_FOR)) && r;
    r = p && report_error_(builder, character_set_specification(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, HSQL_TO)) && r;
    r = p && report_error_(builder, character_set_specification(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, HSQL_FROM)) && r;
    r = p && create_translation_statement_8(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // <specific ref> | <translation reference>
  private static boolean create_translation_statement_8(PsiBuilder builder, int level) {
    // A SPECIFIC ROUTINE, FUNCTION or PROCEDURE clause is tried before a plain translation name;
    // the clause needs SPECIFIC as the next token.
    if (!recursion_guard_(builder, level, "create_translation_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = specific_ref_clause(builder, level + 1);
    if (!r) r = parseReference(builder, level + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TRIGGER <trigger reference> <trigger time> <trigger event> <on table> [<trigger before>] [<referencing>] [<trigger granularity>] [<triggered when>] <body>
  public static boolean create_trigger_statement(PsiBuilder builder, int level) {
    // Pinned after CREATE TRIGGER, then nine parts in fixed order, each attempted while pinned:
    // name, time, event, ON table, optional BEFORE another trigger, REFERENCING, FOR EACH and
    // WHEN, and the body. 'CREATE TRIGGER t AFTER INSERT ON x FOR EACH ROW CALL 'cls'' leaves the
    // other optional parts empty.
    if (!recursion_guard_(builder, level, "create_trigger_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TRIGGER_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TRIGGER_REFERENCE));
    r = p && report_error_(builder, trigger_time_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, trigger_event_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, on_table_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_6(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_7(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_8(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_9(builder, level + 1)) && r;
    r = p && trigger_body_statement(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<trigger before clause>]
  private static boolean create_trigger_statement_6(PsiBuilder builder, int level) {
    // The BEFORE-trigger clause is optional; the result is ignored. A leading BEFORE has already
    // been taken by trigger_time_clause.
    if (!recursion_guard_(builder, level, "create_trigger_statement_6")) return false;
    trigger_before_clause(builder, level + 1);
    return true;
  }

  // [<referencing clause>]
  private static boolean create_trigger_statement_7(PsiBuilder builder, int level) {
    // REFERENCING is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_trigger_statement_7")) return false;
    referencing_clause(builder, level + 1);
    return true;
  }

  // [<trigger granularity clause>]
  private static boolean create_trigger_statement_8(PsiBuilder builder, int level) {
    // FOR EACH is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_trigger_statement_8")) return false;
    trigger_granularity_clause(builder, level + 1);
    return true;
  }

  // [<triggered when clause>]
  private static boolean create_trigger_statement_9(PsiBuilder builder, int level) {
    // WHEN is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_trigger_statement_9")) return false;
    triggered_when_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TYPE <type reference> [AS <type element>]
  public static boolean create_type_statement(PsiBuilder builder, int level) {
    // Pinned after CREATE TYPE. The name and an optional AS type follow, e.g. 'CREATE TYPE money
    // AS DECIMAL(10, 2)'.
    if (!recursion_guard_(builder, level, "create_type_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TYPE_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TYPE);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TYPE_REFERENCE));
    r = p && create_type_statement_3(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [AS <type element>]
  private static boolean create_type_statement_3(PsiBuilder builder, int level) {
    // The AS part is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_type_statement_3")) return false;
    create_type_statement_3_0(builder, level + 1);
    return true;
  }

  // AS <type element>
  private static boolean create_type_statement_3_0(PsiBuilder builder, int level) {
    // Pinned on AS, so an AS without a type reports the missing type, and the AS is still kept.
    if (!recursion_guard_(builder, level, "create_type_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, HSQL_AS);
    p = r; // pin = 1
    r = r && type_element(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE USER <user reference> PASSWORD <string> [ADMIN]
  public static boolean create_user_statement(PsiBuilder builder, int level) {
    // Pinned after CREATE USER. The name, PASSWORD, a string and optional ADMIN are each attempted
    // while pinned, so a missing PASSWORD keyword is reported and the string is still read.
    if (!recursion_guard_(builder, level, "create_user_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_USER_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_USER);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_USER_REFERENCE));
    r = p && report_error_(builder, consumeToken(builder, HSQL_PASSWORD)) && r;
    r = p && report_error_(builder, parseString(builder, level + 1)) && r;
    r = p && create_user_statement_5(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [ADMIN]
  private static boolean create_user_statement_5(PsiBuilder builder, int level) {
    // ADMIN is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_user_statement_5")) return false;
    consumeToken(builder, HSQL_ADMIN);
    return true;
  }

  /* ********************************************************** */
  // WITH [CASCADED | LOCAL] CHECK OPTION
  public static boolean create_view_check_option(PsiBuilder builder, int level) {
    // Pinned on WITH. CASCADED or LOCAL is optional, then CHECK OPTION is checked with pin -1,
    // which reports the first missing token without committing.
    if (!recursion_guard_(builder, level, "create_view_check_option")) return false;
    if (!nextTokenIs(builder, HSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_VIEW_CHECK_OPTION, null);
    r = consumeToken(builder, HSQL_WITH);
    p = r; // pin = 1
    r = r && report_error_(builder, create_view_check_option_1(builder, level + 1));
    r = p && report_error_(builder, consumeTokens(builder, -1, HSQL_CHECK, HSQL_OPTION)) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [CASCADED | LOCAL]
  private static boolean create_view_check_option_1(PsiBuilder builder, int level) {
    // The CASCADED or LOCAL choice is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_view_check_option_1")) return false;
    create_view_check_option_1_0(builder, level + 1);
    return true;
  }

  // CASCADED | LOCAL
  private static boolean create_view_check_option_1_0(PsiBuilder builder, int level) {
    // CASCADED and LOCAL are single-token probes.
    if (!recursion_guard_(builder, level, "create_view_check_option_1_0")) return false;
    boolean r;
    r = consumeToken(builder, HSQL_CASCADED);
    if (!r) r = consumeToken(builder, HSQL_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // CREATE VIEW [<if not exists>] <view reference> [<column alias list>] <view query clause> [<create view check option>]
  public static boolean create_view_statement(PsiBuilder builder, int level) {
    // Pinned after CREATE VIEW. Optional IF NOT EXISTS, the view name, an optional alias list, the
    // AS query and an optional WITH CHECK OPTION follow, e.g. 'CREATE VIEW v (a) AS SELECT 1 WITH
    // LOCAL CHECK OPTION'.
    if (!recursion_guard_(builder, level, "create_view_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_VIEW_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_VIEW);
    p = r; // pin = 2
    r = r && report_error_(builder, create_view_statement_2(builder, level + 1));
    r = p && report_error_(builder, parseReference(builder, level + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(builder, create_view_statement_4(builder, level + 1)) && r;
    r = p && report_error_(builder, view_query_clause(builder, level + 1)) && r;
    r = p && create_view_statement_6(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<if not exists>]
  private static boolean create_view_statement_2(PsiBuilder builder, int level) {
    // IF NOT EXISTS is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_view_statement_2")) return false;
    if_not_exists(builder, level + 1);
    return true;
  }

  // [<column alias list>]
  private static boolean create_view_statement_4(PsiBuilder builder, int level) {
    // The alias list is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_view_statement_4")) return false;
    column_alias_list(builder, level + 1);
    return true;
  }

  // [<create view check option>]
  private static boolean create_view_statement_6(PsiBuilder builder, int level) {
    // The check option is optional; the result is ignored.
    if (!recursion_guard_(builder, level, "create_view_statement_6")) return false;
    create_view_check_option(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <create statement> | <drop statement> | <alter statement> | <grant statement> | <revoke statement>
  public static boolean ddl_statement(PsiBuilder builder, int level) {
    // Entry point for one DDL statement. The five families are tried in order, and each starts
    // with its own keyword (CREATE, DROP, ALTER, GRANT, REVOKE), checked by nextTokenIs before any
    // marker is opened. The _COLLAPSE_ section with HSQL_DDL_STATEMENT and '<ddl statement>' rolls
    // back when none matches.
    if (!recursion_guard_(builder, level, "ddl_statement")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _COLLAPSE_, HSQL_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(builder, level + 1);
    if (!r) r = drop_statement(builder, level + 1);
    if (!r) r = alter_statement(builder, level + 1);
    if (!r) r = grant_statement(builder, level + 1);
    if (!r) r = revoke_statement(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT <value expression>
  public static boolean default_clause(PsiBuilder builder, int level) {
    // Pinned on DEFAULT; the value expression follows, and the node type is
    // HSQL_DEFAULT_CONSTRAINT_DEFINITION. Column definitions, ALTER COLUMN SET, CREATE DOMAIN and
    // ALTER DOMAIN all use it.
    if (!recursion_guard_(builder, level, "default_clause")) return false;
    if (!nextTokenIs(builder, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(builder, HSQL_DEFAULT);
    p = r; // pin = 1
    r = r && HsqlExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <check constraint definition>
  static boolean domain_constraint_definition(PsiBuilder builder, int level) {
    // Opens a section with no node type, only the name '<constraint>' for errors, around
    // check_constraint_definition, so a domain constraint has exactly the form of a table-level
    // CHECK constraint.
    if (!recursion_guard_(builder, level, "domain_constraint_definition")) return false;
    if (!nextTokenIs(builder, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, null, "<constraint>");
    r = check_constraint_definition(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP ASSERTION <assertion reference> <drop behavior>
  public static boolean drop_assertion_statement(PsiBuilder builder, int level) {
    // Pinned after DROP ASSERTION; the name, then optional RESTRICT or CASCADE.
    if (!recursion_guard_(builder, level, "drop_assertion_statement")) return false;
    if (!nextTokenIs(builder, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_DROP_ASSERTION_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_DROP, HSQL_ASSERTION);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_ASSERTION_REFERENCE));
    r = p && drop_behavior(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // optional drop behavior
  static boolean drop_behavior(PsiBuilder builder, int level) {
    // Always returns true, so RESTRICT or CASCADE is optional wherever drop_behavior ends a rule,
    // and a trailing p && drop_behavior(...) && r never changes r by itself.
    if (!recursion_guard_(builder, level, "drop_behavior")) return false;
    drop_behavior_0(builder, level + 1);
    return true;
  }

  /**
   * Parser callbacks that each parse one kind of reference. if_exists_with_ref receives one of
   * them, so a single IF EXISTS rule serves every DROP statement; each callback adds 1 to the
   * level it is given.
   */
  final static GeneratedParserUtilBase.Parser callable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser sequence_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };

  /**
   * RESTRICT is tested before CASCADE; both are single-token probes that leave the builder
   * unchanged on a mismatch.
   */
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_behavior_0")) return false;
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RESTRICT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CASCADE);
    return r;
  }

  /* ********************************************************** */
  // DROP CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN drop_behavior
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 2 commits after DROP CAST, so '(' is required and reported if
    // missing. The two types, AS and ')' are each attempted while pinned, then the optional
    // behavior.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_CAST_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_CAST, HSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_AS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP CHARACTER SET charset_reference
  public static boolean drop_character_set_statement(PsiBuilder b, int l) {
    // Pin 2 over DROP CHARACTER SET commits after DROP CHARACTER and reports a missing SET. The
    // charset reference is the last part, with no drop behavior.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_character_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_CHARACTER_SET_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_CHARACTER, HSQL_SET);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP COLLATION collation_reference drop_behavior
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    // Pinned after DROP COLLATION; a collation reference, then optional RESTRICT or CASCADE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_COLLATION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP DOMAIN domain_reference drop_behavior
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    // Pinned after DROP DOMAIN; a domain reference, then optional RESTRICT or CASCADE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_DOMAIN_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_DOMAIN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION if_exists_callable_reference drop_behavior
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    // Pinned after DROP FUNCTION. if_exists_with_ref with callable_ref_parser_ accepts IF EXISTS
    // before or after the name, e.g. 'DROP FUNCTION IF EXISTS f CASCADE'.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_FUNCTION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_FUNCTION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP INDEX if_exists_index_reference
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // Pinned after DROP INDEX. The name may carry IF EXISTS before or after it, and no drop
    // behavior follows, so r rests on the reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_INDEX_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_INDEX);
    p = r;
    r = r && if_exists_with_ref(b, l + 1, index_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE if_exists_callable_reference drop_behavior
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    // Same shape as drop_function_statement with PROCEDURE as the second keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_PROCEDURE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_PROCEDURE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    // Pinned after DROP ROLE, followed only by a role reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_ROLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_ROLE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SPECIFIC? ROUTINE if_exists_callable_reference drop_behavior
  public static boolean drop_routine_statement(PsiBuilder b, int l) {
    // The pin is taken after DROP [SPECIFIC] ROUTINE rather than after DROP, so other DROP forms
    // fail here without an error and drop_statement continues past this alternative.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_ROUTINE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DROP);
    r = r && drop_routine_statement_1(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, callable_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SPECIFIC? ROUTINE
  private static boolean drop_routine_statement_1(PsiBuilder b, int l) {
    // Plain marker: SPECIFIC without a following ROUTINE is undone.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = drop_routine_statement_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_ROUTINE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC?
  private static boolean drop_routine_statement_1_0(PsiBuilder b, int l) {
    // SPECIFIC is optional; the result is ignored.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  /* ********************************************************** */
  // DROP SCHEMA if_exists_schema_reference drop_behavior
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    // Pinned after DROP SCHEMA; the name with optional IF EXISTS on either side, then optional
    // RESTRICT or CASCADE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SCHEMA_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, schema_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_sequence_reference drop_behavior
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    // Pinned after DROP SEQUENCE; the name with optional IF EXISTS on either side, then optional
    // RESTRICT or CASCADE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SEQUENCE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SEQUENCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, sequence_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_index_statement |
  //                              drop_role_statement |
  //                              drop_sequence_statement |
  //                              drop_schema_statement |
  //                              drop_domain_statement |
  //                              drop_cast_statement |
  //                              drop_character_set_statement |
  //                              drop_collation_statement |
  //                              drop_routine_statement |
  //                              drop_translation_statement |
  //                              drop_assertion_statement |
  //                              drop_table_statement |
  //                              drop_trigger_statement |
  //                              drop_view_statement |
  //                              drop_user_statement |
  //                              drop_type_statement |
  //                              drop_function_statement |
  //                              drop_procedure_statement |
  //                              drop_synonym_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Tries the nineteen DROP forms in order and keeps the first success. Every form except
    // drop_routine_statement pins after DROP and its own keyword, and that one pins after ROUTINE,
    // so a mismatching form undoes its DROP before the next is tried. The _COLLAPSE_ section with
    // HSQL_DROP_STATEMENT rolls back if none matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_DROP_STATEMENT, null);
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_cast_statement(b, l + 1);
    if (!r) r = drop_character_set_statement(b, l + 1);
    if (!r) r = drop_collation_statement(b, l + 1);
    if (!r) r = drop_routine_statement(b, l + 1);
    if (!r) r = drop_translation_statement(b, l + 1);
    if (!r) r = drop_assertion_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP SYNONYM synonym_reference
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    // Pinned after DROP SYNONYM, followed only by a synonym reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_SYNONYM_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SYNONYM);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_table_reference drop_behavior
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // Pinned after DROP TABLE. 'DROP TABLE t IF EXISTS CASCADE' reads the name, the trailing IF
    // EXISTS and CASCADE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, table_ref_parser_));
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRANSLATION translation_reference
  public static boolean drop_translation_statement(PsiBuilder b, int l) {
    // Pinned after DROP TRANSLATION, followed only by a translation reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TRANSLATION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRANSLATION);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    // Pinned after DROP TRIGGER, followed only by a trigger reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE if_exists_type_reference drop_type_statement_3
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    // Pinned after DROP TYPE; only RESTRICT may follow, through drop_type_statement_3.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_DROP_TYPE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TYPE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, if_exists_with_ref(b, l + 1, type_ref_parser_));
    r = p && drop_type_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


    /**
     * RESTRICT is optional; the result is ignored.
     */
    private static boolean drop_type_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
        consumeToken(b, HSQL_RESTRICT);
        return true;
    }

    /* ********************************************************** */
    // DROP USER name
    public static boolean drop_user_statement(PsiBuilder b, int l) {
        // Pinned after DROP USER; the name is parsed as an SQL_ROLE_REFERENCE.
        if (!recursion_guard_(b, l, "drop_user_statement")) return false;
        if (!nextTokenIs(b, HSQL_DROP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_USER_STATEMENT, null);
        boolean r, p;
        r = consumeTokens(b, 2, HSQL_DROP, HSQL_USER);
        p = r;
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Pinned after DROP VIEW. view_ref_parser_ is a static field declared later in the class;
     * static fields are set when the class is initialized, before any of these methods can run.
     */
    public static boolean drop_view_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_view_statement")) return false;
        if (!nextTokenIs(b, HSQL_DROP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_VIEW_STATEMENT, null);
        boolean r, p;
        r = consumeTokens(b, 2, HSQL_DROP, HSQL_VIEW);
        p = r;
        r = r && report_error_(b, if_exists_with_ref(b, l + 1, view_ref_parser_));
        r = p && drop_behavior(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Table-level ON UPDATE or ON DELETE action clause, pinned on ON. Both the event and the
     * action are attempted while pinned, so 'ON UPDATE' with no action still gives an
     * HSQL_FOREIGN_KEY_CASCADE_OPTION with an error.
     */
    public static boolean foreign_key_cascade_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_cascade_option")) return false;
        if (!nextTokenIs(b, HSQL_ON)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_CASCADE_OPTION, null);
        boolean r, p;
        r = consumeToken(b, HSQL_ON);
        p = r;
        r = r && report_error_(b, foreign_key_cascade_option_1(b, l + 1));
        r = p && foreign_key_cascade_option_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // UPDATE | DELETE
    private static boolean foreign_key_cascade_option_1(PsiBuilder b, int l) {
        // UPDATE and DELETE are single-token probes.
        if (!recursion_guard_(b, l, "foreign_key_cascade_option_1")) return false;
        boolean r;
        r = consumeToken(b, HSQL_UPDATE);
        if (!r) r = consumeToken(b, HSQL_DELETE);
        return r;
    }

    // CASCADE | SET NULL | SET DEFAULT | RESTRICT | NO ACTION
    private static boolean foreign_key_cascade_option_2(PsiBuilder b, int l) {
        // Five actions. The pin-0 pairs SET NULL and NO ACTION restore their first token on a
        // mismatch, so SET DEFAULT still sees SET.
        if (!recursion_guard_(b, l, "foreign_key_cascade_option_2")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_CASCADE);
        if (!r) r = parseTokens(b, 0, HSQL_SET, HSQL_NULL);
        if (!r) r = parseTokens(b, 0, HSQL_SET, HSQL_DEFAULT);
        if (!r) r = consumeToken(b, HSQL_RESTRICT);
        if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_ACTION);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause
    //                               [ match_type_clause ] [ foreign_key_cascade_option foreign_key_cascade_option? ]
    //                               [ constraint_characteristic_clause ]
    public static boolean foreign_key_definition(PsiBuilder b, int l) {
        // Table-level FOREIGN KEY constraint. constraint_name always succeeds, then FOREIGN KEY
        // with pin 1 sets p once FOREIGN is read. The column list, REFERENCES clause, MATCH, up to
        // two ON actions and characteristics are each attempted while pinned.
        if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
        if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
        boolean r, p;
        r = constraint_name(b, l + 1);
        r = r && consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
        p = r;
        r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
        r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
        r = p && report_error_(b, foreign_key_definition_5(b, l + 1)) && r;
        r = p && report_error_(b, foreign_key_definition_6(b, l + 1)) && r;
        r = p && foreign_key_definition_7(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * MATCH is optional; the result is ignored.
     */
    private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
        match_type_clause(b, l + 1);
        return true;
    }

    /**
     * An optional pair of ON actions: the first is required for the pair and the second is
     * optional, so 'ON DELETE CASCADE ON UPDATE SET NULL' fills both and a lone action fills one.
     */
    private static boolean foreign_key_definition_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6")) return false;
        foreign_key_definition_6_0(b, l + 1);
        return true;
    }

    /**
     * Plain marker: if the first ON action fails, nothing is kept.
     */
    private static boolean foreign_key_definition_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = foreign_key_cascade_option(b, l + 1);
        r = r && foreign_key_definition_6_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The second ON action is optional; the result is ignored.
     */
    private static boolean foreign_key_definition_6_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_6_0_1")) return false;
        foreign_key_cascade_option(b, l + 1);
        return true;
    }

    /**
     * Characteristics are optional; the result is ignored.
     */
    private static boolean foreign_key_definition_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "foreign_key_definition_7")) return false;
        constraint_characteristic_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // REFERENCES table_opt_column_list
    public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
        // Pinned on REFERENCES; the rest goes to table_opt_column_list, giving an
        // HSQL_FOREIGN_KEY_REFERENCES_CLAUSE.
        if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
        if (!nextTokenIs(b, HSQL_REFERENCES)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_REFERENCES_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, HSQL_REFERENCES);
        p = r;
        r = r && table_opt_column_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Callbacks for comma_list in GRANT and REVOKE (privileges and roles) and for
     * if_exists_with_ref in DROP VIEW.
     */
    final static Parser privilege_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return privilege(b, l + 1);
        }
    };

    final static Parser role_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        }
    };

    final static Parser view_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
        }
    };

    /**
     * A comma-separated list of role references built by comma_list; it has no guard or marker of
     * its own.
     */
    static boolean grant_role_list(PsiBuilder b, int l) {
        return comma_list(b, l + 1, role_ref_parser_);
    }

    /* ********************************************************** */
    // grant_statement_0 | grant_statement_1
    public static boolean grant_statement(PsiBuilder b, int l) {
        // The two GRANT forms share the leading GRANT, and both are unpinned inside plain markers.
        // For 'GRANT r1 TO u' the privilege form fails at r1 and restores GRANT, and the role-list
        // form then reads the same tokens. The outer marker becomes HSQL_GRANT_STATEMENT only on
        // success.
        if (!recursion_guard_(b, l, "grant_statement")) return false;
        if (!nextTokenIs(b, HSQL_GRANT)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = grant_statement_0(b, l + 1);
        if (!r) r = grant_statement_1(b, l + 1);
        exit_section_(b, m, HSQL_GRANT_STATEMENT, r);
        return r;
    }

    // GRANT privilege (',' privilege)* grant_target_clause TO <<role_ref_parser_>>
    private static boolean grant_statement_0(PsiBuilder b, int l) {
        // Privileges, ON target, TO and a grantee role in strict sequence, e.g. 'GRANT SELECT,
        // INSERT ON t TO r'; any missing part fails the whole form.
        if (!recursion_guard_(b, l, "grant_statement_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_GRANT);
        r = r && comma_list(b, l + 1, privilege_parser_);
        r = r && grant_target_clause(b, l + 1);
        r = r && consumeToken(b, HSQL_TO);
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // GRANT grant_role_list TO <<role_ref_parser_>>
    private static boolean grant_statement_1(PsiBuilder b, int l) {
        // GRANT, a role list, TO and a grantee; unpinned, so any gap fails the form and
        // grant_statement rolls back.
        if (!recursion_guard_(b, l, "grant_statement_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_GRANT);
        r = r && grant_role_list(b, l + 1);
        r = r && consumeToken(b, HSQL_TO);
        r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ON grant_target_clause_1
    public static boolean grant_target_clause(PsiBuilder b, int l) {
        // Pinned on ON; a table reference or CLASS 'name' follows, giving an
        // HSQL_GRANT_TARGET_CLAUSE. GRANT and REVOKE both use it.
        if (!recursion_guard_(b, l, "grant_target_clause")) return false;
        if (!nextTokenIs(b, HSQL_ON)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_GRANT_TARGET_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, HSQL_ON);
        p = r;
        r = r && grant_target_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // <<table_ref_parser_>> | CLASS string
    private static boolean grant_target_clause_1(PsiBuilder b, int l) {
        // Table reference first, CLASS string second; the marker undoes a partly read CLASS form
        // when no string follows.
        if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        if (!r) r = grant_target_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // CLASS string
    private static boolean grant_target_clause_1_1(PsiBuilder b, int l) {
        // CLASS needs a string, or the marker restores CLASS.
        if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeToken(b, HSQL_CLASS);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Pinned on IDENTITY, then an optional parenthesized option list, e.g. 'IDENTITY (START WITH 1
     * INCREMENT BY 1)'.
     */
    static boolean identity_with_attrs(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "identity_with_attrs")) return false;
        if (!nextTokenIs(b, HSQL_IDENTITY)) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, HSQL_IDENTITY);
        p = r;
        r = r && identity_with_attrs_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ['(' common_sequence_generator_option* ')']
    private static boolean identity_with_attrs_1(PsiBuilder b, int l) {
        // The option list is optional; the result is ignored.
        if (!recursion_guard_(b, l, "identity_with_attrs_1")) return false;
        identity_with_attrs_1_0(b, l + 1);
        return true;
    }

    // '(' common_sequence_generator_option* ')'
    private static boolean identity_with_attrs_1_0(PsiBuilder b, int l) {
        // Pinned on '('. The option list runs through p_item, and ')' is attempted while pinned.
        if (!recursion_guard_(b, l, "identity_with_attrs_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, HSQL_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, p_item(b, l + 1, identity_with_attrs_1_0_1_0_parser_));
        r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Lets the option loop be passed to p_item.
     */
    static final Parser identity_with_attrs_1_0_1_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return identity_with_attrs_1_0_1_0(b, l + 1);
        }
    };

    // common_sequence_generator_option*
    private static boolean identity_with_attrs_1_0_1_0(PsiBuilder b, int l) {
        // Zero or more common sequence options; always true, so '()' is accepted, and the position
        // guard ends the loop if nothing is consumed.
        if (!recursion_guard_(b, l, "identity_with_attrs_1_0_1_0")) return false;
        int c;
        while (true) {
            c = current_position_(b);
            if (!common_sequence_generator_option(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "identity_with_attrs_1_0_1_0", c)) break;
        }
        return true;
    }

    /* ********************************************************** */
    // IF EXISTS
    public static boolean if_exists_clause(PsiBuilder b, int l) {
        // consumeTokens with pin 1 commits after IF, so IF without EXISTS is reported. Once IF is
        // read, the HSQL_IF_EXISTS_CLAUSE node is kept either way.
        if (!recursion_guard_(b, l, "if_exists_clause")) return false;
        if (!nextTokenIs(b, HSQL_IF)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_IF_EXISTS_CLAUSE, null);
        boolean r, p;
        r = consumeTokens(b, 1, HSQL_IF, HSQL_EXISTS);
        p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Accepts IF EXISTS before or after the reference, with the reference kind supplied by the
     * caller's Parser. The prefix form is tried first; if it fails, the marker restores the
     * builder and the postfix form reads the reference directly, as in 'DROP TABLE IF EXISTS t'
     * versus 'DROP TABLE t IF EXISTS'.
     */
    static boolean if_exists_with_ref(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = if_exists_with_ref_0(b, l + 1, ref_);
        if (!r) r = if_exists_with_ref_1(b, l + 1, ref_);
        exit_section_(b, m, null, r);
        return r;
    }

    // if_exists_clause <<ref_>>
    private static boolean if_exists_with_ref_0(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref_0")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = if_exists_clause(b, l + 1);
        // ref_.parse gets l rather than l + 1 because each Parser field adds 1 itself.
        r = r && ref_.parse(b, l);
        exit_section_(b, m, null, r);
        return r;
    }

    // <<ref_>> if_exists_clause?
    private static boolean if_exists_with_ref_1(PsiBuilder b, int l, Parser ref_) {
        if (!recursion_guard_(b, l, "if_exists_with_ref_1")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        // Same level handling as the prefix form; here the reference comes first and IF EXISTS is
        // optional after it.
        r = ref_.parse(b, l);
        r = r && if_exists_with_ref_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // if_exists_clause?
    private static boolean if_exists_with_ref_1_1(PsiBuilder b, int l) {
        // The trailing IF EXISTS is optional; the result is ignored.
        if (!recursion_guard_(b, l, "if_exists_with_ref_1_1")) return false;
        if_exists_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // IF NOT EXISTS
    static boolean if_not_exists(PsiBuilder b, int l) {
        // All three tokens must match (pin 0) inside a plain marker, so IF is restored unread when
        // NOT EXISTS is missing; callers treat the whole clause as optional.
        if (!recursion_guard_(b, l, "if_not_exists")) return false;
        if (!nextTokenIs(b, HSQL_IF)) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = consumeTokens(b, 0, HSQL_IF, HSQL_NOT, HSQL_EXISTS);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // INITIAL SCHEMA schema_ref
    public static boolean initial_schema_clause(PsiBuilder b, int l) {
        // consumeTokens with pin 1 commits after INITIAL, then a schema reference; produces
        // HSQL_INITIAL_SCHEMA_CLAUSE for ALTER USER.
        if (!recursion_guard_(b, l, "initial_schema_clause")) return false;
        if (!nextTokenIs(b, HSQL_INITIAL)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_INITIAL_SCHEMA_CLAUSE, null);
        boolean r, p;
        r = consumeTokens(b, 1, HSQL_INITIAL, HSQL_SCHEMA);
        p = r;
        r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // interval_qualifier_0 | interval_qualifier_1
    static boolean interval_qualifier(PsiBuilder b, int l) {
        // SECOND with its parenthesized precision is tried before the time_field form. time_field
        // does not include SECOND, so SECOND is a leading field only in the first form and appears
        // in the second only after TO.
        if (!recursion_guard_(b, l, "interval_qualifier")) return false;
        boolean r;
        PsiBuilder.Marker m = enter_section_(b);
        r = interval_qualifier_0(b, l + 1);
        if (!r) r = interval_qualifier_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * Callbacks for p_item: the number-and-unit part of a LOB length, a single number, and the
   * one-or-two-number pair used by SECOND and by precision and scale.
   */
  final static Parser lob_length_definition_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return lob_length_definition_1_0(b, l + 1);
    }
  };
  final static Parser number_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseNumber(b, l + 1);
    }
  };
  static final Parser two_numbers_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return two_numbers(b, l+1);
    }
  };

  // SECOND "(" two_numbers ")"
  private static boolean interval_qualifier_0(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits after SECOND. The number pair goes through p_item, and ')'
    // is attempted while pinned, e.g. 'SECOND(6)' or 'SECOND(2, 6)'.
    if (!recursion_guard_(b, l, "interval_qualifier_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_SECOND, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, two_numbers_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // time_field length_definition? ( TO (time_field | SECOND) length_definition? )?
  private static boolean interval_qualifier_1(PsiBuilder b, int l) {
    // Pinned on the leading field; then an optional length and an optional TO part, e.g. 'DAY(3)
    // TO SECOND(6)' or 'YEAR TO MONTH'.
    if (!recursion_guard_(b, l, "interval_qualifier_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = time_field(b, l + 1);
    p = r;
    r = r && report_error_(b, interval_qualifier_1_1(b, l + 1));
    r = p && interval_qualifier_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean interval_qualifier_1_1(PsiBuilder b, int l) {
    // The length is optional; the result is ignored.
    if (!recursion_guard_(b, l, "interval_qualifier_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // ( TO (time_field | SECOND) length_definition? )?
  private static boolean interval_qualifier_1_2(PsiBuilder b, int l) {
    // The TO part is optional; the result is ignored.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2")) return false;
    interval_qualifier_1_2_0(b, l + 1);
    return true;
  }

  // TO (time_field | SECOND) length_definition?
  private static boolean interval_qualifier_1_2_0(PsiBuilder b, int l) {
    // Pinned on TO, so TO followed by something other than a field or SECOND reports the gap.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_TO);
    p = r;
    r = r && report_error_(b, interval_qualifier_1_2_0_1(b, l + 1));
    r = p && interval_qualifier_1_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // time_field | SECOND
  private static boolean interval_qualifier_1_2_0_1(PsiBuilder b, int l) {
    // time_field first, then SECOND, which time_field does not cover.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_1")) return false;
    boolean r;
    r = time_field(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_SECOND);
    return r;
  }

  // length_definition?
  private static boolean interval_qualifier_1_2_0_2(PsiBuilder b, int l) {
    // The length after the end field is optional; the result is ignored.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // "(" number ")"
  static boolean length_definition(PsiBuilder b, int l) {
    // Pinned on '('. A single number goes through p_item, and ')' is attempted while pinned, e.g.
    // '(20)'.
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, number_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIKE table_reference like_table_clause_2
  public static boolean like_table_clause(PsiBuilder b, int l) {
    // Pinned on LIKE. A table reference, then any number of INCLUDING or EXCLUDING options, giving
    // HSQL_LIKE_TABLE_CLAUSE, e.g. 'LIKE t INCLUDING DEFAULTS EXCLUDING IDENTITY'.
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, HSQL_LIKE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LIKE_TABLE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_LIKE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // like_table_clause_2_0*
  private static boolean like_table_clause_2(PsiBuilder b, int l) {
    // Zero or more options; always true, with the position guard stopping on an iteration that
    // made no progress.
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!like_table_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "like_table_clause_2", c)) break;
    }
    return true;
  }

  // like_table_clause_2_0_0 like_table_clause_2_0_1
  private static boolean like_table_clause_2_0(PsiBuilder b, int l) {
    // Pinned on INCLUDING or EXCLUDING, so either keyword without IDENTITY, DEFAULTS or GENERATED
    // still counts as one option, with an error.
    if (!recursion_guard_(b, l, "like_table_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = like_table_clause_2_0_0(b, l + 1);
    p = r;
    r = r && like_table_clause_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDING|EXCLUDING
  private static boolean like_table_clause_2_0_0(PsiBuilder b, int l) {
    // INCLUDING and EXCLUDING are single-token probes.
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_INCLUDING);
    if (!r) r = consumeToken(b, HSQL_EXCLUDING);
    return r;
  }

  // IDENTITY | DEFAULTS | GENERATED
  private static boolean like_table_clause_2_0_1(PsiBuilder b, int l) {
    // IDENTITY, DEFAULTS and GENERATED are single-token probes.
    if (!recursion_guard_(b, l, "like_table_clause_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = consumeToken(b, HSQL_DEFAULTS);
    if (!r) r = consumeToken(b, HSQL_GENERATED);
    return r;
  }

  // "(" number sz_unit? ")"
  static boolean lob_length_definition(PsiBuilder b, int l) {
    // Like length_definition, but the inner rule also allows a size unit, e.g. '(1 G)' or '(512
    // K)'.
    if (!recursion_guard_(b, l, "lob_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, lob_length_definition_1_0_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number sz_unit?
  private static boolean lob_length_definition_1_0(PsiBuilder b, int l) {
    // A number and an optional unit. The unit step never fails, so the result rests on the number.
    if (!recursion_guard_(b, l, "lob_length_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && lob_length_definition_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sz_unit?
  private static boolean lob_length_definition_1_0_1(PsiBuilder b, int l) {
    // The unit is optional; the result is ignored.
    if (!recursion_guard_(b, l, "lob_length_definition_1_0_1")) return false;
    sz_unit(b, l + 1);
    return true;
  }

  // MATCH (FULL|PARTIAL|SIMPLE)
  public static boolean match_type_clause(PsiBuilder b, int l) {
    // Pinned on MATCH; FULL, PARTIAL or SIMPLE must follow, giving HSQL_MATCH_TYPE_CLAUSE.
    if (!recursion_guard_(b, l, "match_type_clause")) return false;
    if (!nextTokenIs(b, HSQL_MATCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MATCH_TYPE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_MATCH);
    p = r;
    r = r && match_type_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder b, int l) {
    // FULL, PARTIAL and SIMPLE are single-token probes.
    if (!recursion_guard_(b, l, "match_type_clause_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_FULL);
    if (!r) r = consumeToken(b, HSQL_PARTIAL);
    if (!r) r = consumeToken(b, HSQL_SIMPLE);
    return r;
  }

  // ON table_reference
  public static boolean on_table_clause(PsiBuilder b, int l) {
    // Pinned on ON; a table reference follows. CREATE TRIGGER uses this rule, and
    // on_table_column_list_clause builds the same HSQL_ON_TARGET_CLAUSE node type for CREATE
    // INDEX.
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    // Pinned on ON; table_index_column_list from HsqlGeneratedParser reads what follows.
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && HsqlGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD string
  public static boolean password_clause(PsiBuilder b, int l) {
    // Pinned on PASSWORD, then a string, giving HSQL_PASSWORD_CLAUSE.
    if (!recursion_guard_(b, l, "password_clause")) return false;
    if (!nextTokenIs(b, HSQL_PASSWORD)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PASSWORD_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_PASSWORD);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name PRIMARY KEY column_list_as_ref_list constraint_characteristic_clause?
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    // Optional CONSTRAINT name, then PRIMARY KEY with pin 1. The pin follows PRIMARY, and the
    // column list and optional characteristics are attempted while pinned.
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_PRIMARY, HSQL_KEY);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && primary_key_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    // Characteristics are optional; the result is ignored.
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // SELECT | DELETE | INSERT | UPDATE | ALL
  static boolean privilege(PsiBuilder b, int l) {
    // A section with no node type, only '<privilege>' for error reports. SELECT, DELETE, INSERT,
    // UPDATE or ALL is consumed as a bare token.
    if (!recursion_guard_(b, l, "privilege")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    r = consumeToken(b, HSQL_SELECT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_UPDATE);
    if (!r) r = consumeToken(b, HSQL_ALL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // REFERENCING trigger_alias_definition+
  public static boolean referencing_clause(PsiBuilder b, int l) {
    // Pinned on REFERENCING, then one or more trigger aliases, e.g. 'REFERENCING NEW ROW AS n OLD
    // ROW AS o'.
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, HSQL_REFERENCING)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_REFERENCING_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_REFERENCING);
    p = r;
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition+
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    // One-or-more: the first alias is required, later ones are read until one fails or makes no
    // progress.
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = trigger_alias_definition(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!trigger_alias_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    // Pinned after RENAME, with consumeTokens pin 1 also reporting a missing TO, then a bare
    // identifier. The many ALTER forms share this HSQL_RENAME_TO_CLAUSE rule.
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, HSQL_RENAME)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_RENAME, HSQL_TO);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTART (WITH number)?
  public static boolean restart_sequence_generator_option(PsiBuilder b, int l) {
    // Unpinned: RESTART with an optional WITH n, wrapped by the three-argument exit_section_ into
    // HSQL_RESTART_SEQUENCE_GENERATOR_OPTION on success.
    if (!recursion_guard_(b, l, "restart_sequence_generator_option")) return false;
    if (!nextTokenIs(b, HSQL_RESTART)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_RESTART);
    r = r && restart_sequence_generator_option_1(b, l + 1);
    exit_section_(b, m, HSQL_RESTART_SEQUENCE_GENERATOR_OPTION, r);
    return r;
  }

  // (WITH number)?
  private static boolean restart_sequence_generator_option_1(PsiBuilder b, int l) {
    // The WITH part is optional; the result is ignored.
    if (!recursion_guard_(b, l, "restart_sequence_generator_option_1")) return false;
    restart_sequence_generator_option_1_0(b, l + 1);
    return true;
  }

  // WITH number
  private static boolean restart_sequence_generator_option_1_0(PsiBuilder b, int l) {
    // WITH must be followed by a number, or the marker undoes WITH and the option is a bare
    // RESTART.
    if (!recursion_guard_(b, l, "restart_sequence_generator_option_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE privilege (comma privilege)* grant_target_clause FROM role
  public static boolean revoke_statement(PsiBuilder b, int l) {
    // The pin is placed after REVOKE and its privilege list, so REVOKE with no valid privilege
    // rolls the section back. After the pin, the ON target, FROM and the grantee are each
    // attempted while pinned, e.g. 'REVOKE SELECT ON t FROM r'.
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, HSQL_REVOKE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_REVOKE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_REVOKE);
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, privilege_parser_);
    p = r;
    r = r && report_error_(b, grant_target_clause(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * Callbacks: a short column reference for UPDATE OF lists, the recovery rule used by
   * table_element, a schema element for parseAsTree, and a table element for p_list.
   */
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l+1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HsqlGeneratedParser.comma_paren_semicolon_recover(b, l+1);
    }
  };
  static final Parser schema_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_element(b, l+1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l+1);
    }
  };

  // [LEFT_PAREN p_item(two_numbers) RIGHT_PAREN]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    // The parenthesized precision and scale are optional; the result is ignored and true is
    // returned.
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN p_item(two_numbers) RIGHT_PAREN
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    // p and r are both set from '(', so once '(' is read the numbers and ')' are attempted while
    // pinned, e.g. 'DECIMAL(10, 2)'.
    if (!recursion_guard_(b, l, "scale_and_precision_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    p = r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, two_numbers_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schema_element*
  static boolean schema_body(PsiBuilder b, int l) {
    // The nested statements of a CREATE SCHEMA body are handed to parseAsTree with
    // schema_element_parser_; this rule has no guard or marker of its own.
    return parseAsTree(b, l+1, schema_element_parser_);
  }

  // create_statement | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    // No marker: create_statement and grant_statement each handle their own rollback.
    // create_statement can reach this rule again through CREATE SCHEMA, so the recursion guard is
    // what bounds that nesting.
    if (!recursion_guard_(b, l, "schema_element")) return false;
    if (!nextTokenIs(b, "", HSQL_CREATE, HSQL_GRANT)) return false;
    boolean r = false;
    r = create_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    return r;
  }

  // (AS type_element) | common_sequence_generator_option
  public static boolean sequence_generator_option(PsiBuilder b, int l) {
    // 'AS type' is tried first, then the START WITH and basic options. The section has modifier 1,
    // HSQL_SEQUENCE_GENERATOR_OPTION and '<sequence generator option>'.
    if (!recursion_guard_(b, l, "sequence_generator_option")) return false;
    Marker m = enter_section_(b, l, 1, HSQL_SEQUENCE_GENERATOR_OPTION, "<sequence generator option>");
    boolean r = false;
    r = sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS type_element
  private static boolean sequence_generator_option_0(PsiBuilder b, int l) {
    // Unpinned in a plain marker: AS without a type is undone, so the option loop in
    // create_sequence_statement_4 simply stops there.
    if (!recursion_guard_(b, l, "sequence_generator_option_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_AS);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC (ROUTINE | FUNCTION | PROCEDURE) identifier
  public static boolean specific_ref_clause(PsiBuilder b, int l) {
    // Pinned on SPECIFIC. The kind keyword is attempted with error reporting, then an identifier
    // while pinned, e.g. 'SPECIFIC FUNCTION f', giving HSQL_SPECIFIC_REF_CLAUSE.
    if (!recursion_guard_(b, l, "specific_ref_clause")) return false;
    if (!nextTokenIs(b, HSQL_SPECIFIC)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SPECIFIC_REF_CLAUSE, null);
    r = consumeToken(b, HSQL_SPECIFIC);
    p = r;
    r = r && report_error_(b, specific_ref_clause_1(b, l + 1));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROUTINE | FUNCTION | PROCEDURE
  private static boolean specific_ref_clause_1(PsiBuilder b, int l) {
    // ROUTINE, FUNCTION and PROCEDURE are single-token probes.
    if (!recursion_guard_(b, l, "specific_ref_clause_1")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROUTINE);
    if (!r) r = consumeToken(b, HSQL_FUNCTION);
    if (!r) r = consumeToken(b, HSQL_PROCEDURE);
    return r;
  }

  // K | k | M | m | G | g
  static boolean sz_unit(PsiBuilder b, int l) {
    // Matches by token text, with upper and lower case listed separately, so 'K' and 'k' both
    // pass. No marker is needed because each probe consumes nothing on a mismatch.
    if (!recursion_guard_(b, l, "sz_unit")) return false;
    boolean r = false;
    r = consumeToken(b, "K");
    if (!r) r = consumeToken(b, "k");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "m");
    if (!r) r = consumeToken(b, "G");
    if (!r) r = consumeToken(b, "g");
    return r;
  }

  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    // No marker: each definition rolls itself back. All four may begin with an optional CONSTRAINT
    // name, which each one reads again; 'CONSTRAINT fk FOREIGN KEY (a) REFERENCES t' is undone by
    // the CHECK, UNIQUE and PRIMARY KEY attempts before foreign_key_definition matches.
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r = false;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    return r;
  }

  // table_constraint | like_table_clause | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    // Constraints first, then LIKE, then column_definition as the catch-all, since it pins on any
    // identifier. p is fixed at false, so a failed element is rolled back.
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r = false;
    final boolean p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // exit_section_ receives comma_paren_semicolon_recover_parser_ as this element's recovery
    // rule.
    exit_section_(b, l, m, r, p, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    // Non-lazy form: requires '(' next, hands the list to p_list with table_element_parser_, and
    // closes the plain marker as HSQL_TABLE_ELEMENT_LIST on success.
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = HsqlGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, HSQL_TABLE_ELEMENT_LIST, r);
    return r;
  }

  // lazy_paren
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    // Lazy form used by CREATE TABLE: pinned on '(', then consumeInsideParens reads the contents,
    // and ')' is attempted while pinned, giving HSQL_TABLE_ELEMENT_LIST.
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TABLE_ELEMENT_LIST, null);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON COMMIT (DELETE|PRESERVE) ROWS
  static boolean table_option_clause(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits after ON. DELETE or PRESERVE and then ROWS are attempted
    // while pinned, e.g. 'ON COMMIT PRESERVE ROWS'; no node type is attached.
    if (!recursion_guard_(b, l, "table_option_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, HSQL_ON, HSQL_COMMIT);
    p = r;
    r = r && report_error_(b, table_option_clause_2(b, l + 1));
    r = p && consumeToken(b, HSQL_ROWS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE|PRESERVE
  private static boolean table_option_clause_2(PsiBuilder b, int l) {
    // DELETE and PRESERVE are single-token probes.
    if (!recursion_guard_(b, l, "table_option_clause_2")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_DELETE);
    if (!r) r = consumeToken(b, HSQL_PRESERVE);
    return r;
  }

  // YEAR|MONTH|DAY|HOUR|MINUTE
  static boolean time_field(PsiBuilder b, int l) {
    // Single-token probes for the interval fields. SECOND is not among them; the interval rules
    // test it separately.
    if (!recursion_guard_(b, l, "time_field")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_YEAR);
    if (!r) r = consumeToken(b, HSQL_MONTH);
    if (!r) r = consumeToken(b, HSQL_DAY);
    if (!r) r = consumeToken(b, HSQL_HOUR);
    if (!r) r = consumeToken(b, HSQL_MINUTE);
    return r;
  }

  // (OLD|NEW) table_reference [ROW|TABLE] [AS] identifier
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    // Unpinned sequence: an OLD or NEW lookahead, a table reference, optional ROW or TABLE,
    // optional AS and an alias identifier, built as HSQL_TRIGGER_ALIAS_DEFINITION. The lookahead
    // consumes nothing, so OLD or NEW is read by the table reference step itself.
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    r = trigger_alias_definition_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_2(b, l + 1);
    r = r && trigger_alias_definition_3(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(<completion> | OLD | NEW)
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    // Modifier 8 is the lookahead mode written as _AND_ in update_clause_2: exit_section_ rewinds
    // whatever the inner test read.
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 8);
    r = trigger_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <completion> | OLD | NEW
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    // isCompletionHere is tested first, so at the completion position the lookahead passes even
    // without OLD or NEW.
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_OLD);
    if (!r) r = consumeToken(b, HSQL_NEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ROW | TABLE]
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    // ROW or TABLE is optional; the result is ignored.
    if (!recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    trigger_alias_definition_2_0(b, l + 1);
    return true;
  }

  // ROW | TABLE
  private static boolean trigger_alias_definition_2_0(PsiBuilder b, int l) {
    // ROW and TABLE are single-token probes.
    if (!recursion_guard_(b, l, "trigger_alias_definition_2_0")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_TABLE);
    return r;
  }

  // [AS]
  private static boolean trigger_alias_definition_3(PsiBuilder b, int l) {
    // AS is optional; the result is ignored.
    if (!recursion_guard_(b, l, "trigger_alias_definition_3")) return false;
    consumeToken(b, HSQL_AS);
    return true;
  }

  // BEFORE trigger_reference
  public static boolean trigger_before_clause(PsiBuilder b, int l) {
    // Pinned on BEFORE, then a trigger reference, giving HSQL_TRIGGER_BEFORE_CLAUSE. It comes
    // after the trigger time clause in create_trigger_statement, so a leading BEFORE there is
    // taken as the time.
    if (!recursion_guard_(b, l, "trigger_before_clause")) return false;
    if (!nextTokenIs(b, HSQL_BEFORE)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_BEFORE_CLAUSE, null);
    r = consumeToken(b, HSQL_BEFORE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ([QUEUE number] [NOWAIT] CALL string) | pl_statement
  static boolean trigger_body_statement(PsiBuilder b, int l) {
    // The CALL form first, then any PL statement from HsqlPlParsing. The plain marker undoes a
    // partly read CALL form.
    if (!recursion_guard_(b, l, "trigger_body_statement")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = trigger_body_statement_0(b, l + 1);
    if (!r) r = HsqlPlParsing.pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUEUE number] [NOWAIT] CALL string
  private static boolean trigger_body_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = trigger_body_statement_0_0(b, l + 1);
    r = r && trigger_body_statement_0_1(b, l + 1);
    r = r && consumeToken(b, HSQL_CALL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUEUE number]
  private static boolean trigger_body_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_0")) return false;
    trigger_body_statement_0_0_0(b, l + 1);
    return true;
  }

  // QUEUE number
  private static boolean trigger_body_statement_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_QUEUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOWAIT]
  private static boolean trigger_body_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_statement_0_1")) return false;
    consumeToken(b, HSQL_NOWAIT);
    return true;
  }

  // INSERT | DELETE | (UPDATE [OF comma_list(column_ref)])
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = trigger_event_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [OF comma_list(column_ref)]
  private static boolean trigger_event_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_UPDATE);
    r = r && trigger_event_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OF comma_list(column_ref)]
  private static boolean trigger_event_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1")) return false;
    trigger_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF comma_list(column_ref)
  private static boolean trigger_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_OF);
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR EACH (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, HSQL_FOR)) return false;
    boolean r = false, p = false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_GRANULARITY_CLAUSE, null);
    r = consumeTokens(b, 1, HSQL_FOR, HSQL_EACH);
    p = r;
    r = r && trigger_granularity_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    boolean r = false;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_STATEMENT_TOKEN);
    return r;
  }


  // BEFORE | AFTER | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r = consumeToken(b, HSQL_BEFORE);
    if (!r) r = consumeToken(b, HSQL_AFTER);
    if (!r) r = parseTokens(b, 0, new IElementType[]{HSQL_INSTEAD, HSQL_OF});

    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHEN '(' value_expression ')'
  public static boolean triggered_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_when_clause")) return false;
    if (!nextTokenIs(b, HSQL_WHEN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WHEN_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, new IElementType[]{HSQL_WHEN, HSQL_LEFT_PAREN});
    p = r;
    r = r && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static boolean two_numbers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && two_numbers_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' number]
  private static boolean two_numbers_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers_1")) return false;
    two_numbers_1_0(b, l + 1);
    return true;
  }

  private static boolean two_numbers_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_0(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general(b, l + 1);
    p = r;
    r = r && type_element_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // array_type_element?
  private static boolean type_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_1")) return false;
    array_type_element(b, l + 1);
    return true;
  }

  public static boolean type_element_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_general_0(b, l + 1);
    if (!r) r = type_element_general_1(b, l + 1);
    if (!r) r = type_element_general_2(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_REAL);
    if (!r) r = type_element_general_4(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_BOOLEAN);
    if (!r) r = type_element_general_6(b, l + 1);
    if (!r) r = type_element_general_7(b, l + 1);
    if (!r) r = type_element_general_8(b, l + 1);
    if (!r) r = type_element_general_9(b, l + 1);
    if (!r) r = type_element_general_10(b, l + 1);
    if (!r) r = type_element_general_11(b, l + 1);
    if (!r) r = type_element_general_12(b, l + 1);
    if (!r) r = type_element_general_13(b, l + 1);
    if (!r) r = type_element_general_14(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_OTHER);
    if (!r) r = consumeToken(b, HSQL_DATE);
    if (!r) r = consumeToken(b, HSQL_UUID);
    if (!r) r = type_element_general_18(b, l + 1);
    if (!r) r = type_element_general_19(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_general_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_0_0(b, l + 1);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_NUMERIC);
    if (!r) r = consumeToken(b, HSQL_DECIMAL);
    if (!r) r = consumeToken(b, HSQL_DEC);
    return r;
  }

  private static boolean type_element_general_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TINYINT);
    if (!r) r = consumeToken(b, HSQL_SMALLINT);
    if (!r) r = consumeToken(b, HSQL_INTEGER);
    if (!r) r = consumeToken(b, HSQL_INT);
    if (!r) r = consumeToken(b, HSQL_BIGINT);
    if (!r) r = consumeToken(b, HSQL_OTHER);
    if (!r) r = consumeToken(b, HSQL_OBJECT);
    if (!r) r = type_element_general_1_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(identity | generated)
  private static boolean type_element_general_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_7")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = type_element_general_1_7_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_general_1_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_7_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = consumeToken(b, HSQL_GENERATED);
    return r;
  }

  private static boolean type_element_general_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_FLOAT);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_DOUBLE);
    p = r;
    r = r && type_element_general_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // precision?
  private static boolean type_element_general_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_4_1")) return false;
    consumeToken(b, HSQL_PRECISION);
    return true;
  }

  private static boolean type_element_general_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_6_0(b, l + 1);
    p = r;
    r = r && type_element_general_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_CHARACTER);
    if (!r) r = consumeToken(b, HSQL_CHAR);
    return r;
  }

  // ([varying char_length_definition] | [large object char_length_definition?] | char_length_definition)?
  private static boolean type_element_general_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1")) return false;
    type_element_general_6_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_general_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element_general_6_1_0_0(b, l + 1);
    if (!r) r = type_element_general_6_1_0_1(b, l + 1);
    if (!r) r = char_length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [varying char_length_definition]
  private static boolean type_element_general_6_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [large object char_length_definition?]
  private static boolean type_element_general_6_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{HSQL_LARGE, HSQL_OBJECT});
    p = r;
    r = r && type_element_general_6_1_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_6_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_1_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_7_0(b, l + 1);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_VARCHAR);
    if (!r) r = consumeToken(b, HSQL_VARCHAR_IGNORECASE);
    return r;
  }

  private static boolean type_element_general_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_LONGVARCHAR);
    p = r;
    r = r && type_element_general_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_CLOB);
    p = r;
    r = r && type_element_general_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_9_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_BINARY);
    p = r;
    r = r && type_element_general_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1")) return false;
    type_element_general_10_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_general_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element_general_10_1_0_0(b, l + 1);
    if (!r) r = type_element_general_10_1_0_1(b, l + 1);
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [varying length_definition]
  private static boolean type_element_general_10_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [large object lob_length_definition?]
  private static boolean type_element_general_10_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{HSQL_LARGE, HSQL_OBJECT});
    p = r;
    r = r && type_element_general_10_1_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_10_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_1_2")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_VARBINARY);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_LONGVARBINARY);
    p = r;
    r = r && type_element_general_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_12_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // BLOB lob_length_definition?
  private static boolean type_element_general_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_BLOB);
    p = r;
    r = r && type_element_general_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // BIT (VARYING length_definition | length_definition)?
  private static boolean type_element_general_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_BIT);
    p = r;
    r = r && type_element_general_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VARYING length_definition | length_definition)?
  private static boolean type_element_general_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1")) return false;
    type_element_general_14_1_0(b, l + 1);
    return true;
  }

  // VARYING length_definition | length_definition
  private static boolean type_element_general_14_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = type_element_general_14_1_0_0(b, l + 1);
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING length_definition
  private static boolean type_element_general_14_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMESTAMP|DATETIME|TIME) length_definition? type_suffix?
  private static boolean type_element_general_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_general_18_0(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element_general_18_1(b, l + 1));
    r = p && type_element_general_18_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMESTAMP | DATETIME | TIME
  private static boolean type_element_general_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_TIMESTAMP);
    if (!r) r = consumeToken(b, HSQL_DATETIME);
    if (!r) r = consumeToken(b, HSQL_TIME);
    return r;
  }

  // length_definition?
  private static boolean type_element_general_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_suffix over ((WITHOUT | WITH) TIME ZONE), optional
  private static boolean type_element_general_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2")) return false;
    type_suffix(b, l + 1, type_element_general_18_2_0_0_parser_);
    return true;
  }

  // (WITHOUT | WITH) TIME ZONE
  private static boolean type_element_general_18_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_general_18_2_0_0_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, HSQL_TIME, HSQL_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITHOUT | WITH
  private static boolean type_element_general_18_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18_2_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_WITHOUT);
    if (!r) r = consumeToken(b, HSQL_WITH);
    return r;
  }

  // INTERVAL type_suffix over interval_qualifier
  private static boolean type_element_general_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_19")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_INTERVAL);
    p = r;
    r = r && type_suffix(b, l + 1, interval_qualifier_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<_param>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _param) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_TYPE_SUFFIX, null);
    boolean r;
    r = _param.parse(b, l);
    r = r && HsqlGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name UNIQUE ('(' VALUE ')' | column_list_as_ref_list) constraint_characteristic_clause?   { pin = 2 }
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_UNIQUE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_UNIQUE);
    p = r;
    r = r && report_error_(b, unique_constraint_definition_2(b, l + 1));
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' VALUE ')' | column_list_as_ref_list
  private static boolean unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, HSQL_LEFT_PAREN, HSQL_VALUE, HSQL_RIGHT_PAREN);
    if (!r) r = HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // ON UPDATE &CURRENT_TIMESTAMP expression
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_UPDATE_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_ON, HSQL_UPDATE);
    p = r;
    r = r && report_error_(b, update_clause_2(b, l + 1));
    r = p && HsqlExpressionParsing.root_expr(b, l + 1, 15) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &CURRENT_TIMESTAMP (lookahead, consumes nothing)
  private static boolean update_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, HSQL_CURRENT_TIMESTAMP);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<reserved_keyword_condition>> type_ref
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<user type>");
    boolean r;
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<reserved_keyword_condition>>
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    if (!nextTokenIs(b, HSQL_AS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_AS_QUERY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_AS);
    p = r;
    r = r && HsqlDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  final static Parser interval_qualifier_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return interval_qualifier(b, l + 1);
    }
  };
  final static Parser type_element_general_18_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_general_18_2_0_0(b, l + 1);
    }
  };
}
