package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Generated parser rules for DDL statements (ALTER variants and related clauses) of the HSQL dialect.
public class HsqlDdlParsing {
  private static boolean alter_routine_statement_3(PsiBuilder builder_, int level_) {
    // The guard returns false once nesting gets too deep, so deeply nested input fails this rule
    // instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Rename is tried first. The characteristics, RESTRICT and body branch can match with no
    // characteristics and no RESTRICT, so it must come last to let RENAME TO win.
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_routine_statement_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean alter_routine_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && alter_routine_statement_3_1_0(builder_, level_ + 1);
    result_ = result_ && alter_routine_statement_3_1_1(builder_, level_ + 1);
    // The body is required. Characteristics and RESTRICT are optional, so a bare routine body
    // satisfies this branch.
    result_ = result_ && HsqlPlParsing.routine_body(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean alter_routine_statement_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1_0")) return false;
    int pos_;
    // Zero or more characteristics, so the loop always returns true. The guard ends the loop when
    // a characteristic succeeds without moving the position, which would otherwise spin forever.
    do {
      pos_ = current_position_(builder_);
    } while (alter_routine_characteristic(builder_, level_ + 1) && empty_element_parsed_guard_(builder_, "alter_routine_statement_3_1_0", pos_));
    return true;
  }


  private static boolean alter_routine_statement_3_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_routine_statement_3_1_1")) return false;
    // RESTRICT is optional, so a missing token still returns true.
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
    if (!recursion_guard_(builder_, level_, "alter_schema_statement")) return false;
    // This cheap lookahead rejects non-ALTER input before a marker is opened, so failed
    // alternatives cost almost nothing.
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_SCHEMA_STATEMENT, null);
    // Both keywords must match before the rule pins. That keeps this alternative from claiming
    // input such as ALTER TABLE, so alter_statement can move on to the next one.
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_SCHEMA);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_SCHEMA_REFERENCE));
    // The rename clause is parsed even when the schema reference failed, because the call comes
    // before "&& result_". Swapping the operands would skip the rest of the statement after one
    // bad name. The statement is still marked failed, and the error is reported inside the pinned
    // node.
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true once pinned means that as soon as ALTER SCHEMA is consumed, alter_statement
    // tries no other alternative. Errors stay inside this node instead of being backtracked.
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
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_SEQUENCE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_SEQUENCE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_SEQUENCE_REFERENCE));
    // Restart and basic options and rename are tried after a bad sequence reference too. Only one
    // option is accepted per statement.
    result_ = pinned_ && alter_sequence_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


  private static boolean alter_sequence_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3")) return false;
    boolean result_ = false;
    // Restart is tried before the basic options, even though the grammar note lists basic first.
    // Exactly one of the three must match.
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
    if (!recursion_guard_(builder_, level_, "alter_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, HSQL_ALTER_STATEMENT, null);
    // Alternatives are tried in order, and the first one whose two leading keywords match wins,
    // because it pins and reports success. Putting a rule here that pins on ALTER alone would hide
    // every rule after it.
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
    if (!recursion_guard_(builder_, level_, "alter_table_instruction")) return false;
    boolean result_ = false;
    // An instruction is an ADD form, an ALTER column clause, a drop clause or a rename, taken in
    // this order. The placeholder name is what the error message shows when none match.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, HSQL_ALTER_INSTRUCTION, "<alter table instruction>");
    result_ = alter_table_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_column_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_drop_clause(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  private static boolean alter_table_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    // A single ADD is consumed here and then shared by the constraint and column forms. If neither
    // form follows, the section rolls back the ADD as well.
    result_ = result_ && consumeToken(builder_, HSQL_ADD);
    result_ = result_ && alter_table_instruction_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean alter_table_instruction_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // The constraint form is tried before the column form. A constraint attempt that fails rolls
    // back before column_definition sees the same tokens.
    if (!result_) result_ = table_constraint(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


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
    // The COLUMN keyword is optional: ADD x INT and ADD COLUMN x INT give the same tree.
    consumeToken(builder_, HSQL_COLUMN);
    return true;
  }


  private static boolean alter_table_instruction_0_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1_2")) return false;
    // BEFORE is optional. Without it the result is still true, so the column is accepted with no
    // position given.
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
    if (!recursion_guard_(builder_, level_, "alter_table_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // As with the other ALTER rules, the instruction is parsed even when the table reference is
    // missing.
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
    if (!recursion_guard_(builder_, level_, "alter_user_statement")) return false;
    if (!nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_ALTER_USER_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, HSQL_ALTER, HSQL_USER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_ROLE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, HSQL_SET)) && result_;
    // The SET error is reported, but the password or schema clause is still parsed. That way the
    // user's text after a missing SET gets a structure.
    result_ = pinned_ && alter_user_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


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
    if (!recursion_guard_(builder_, level_, "array_cardinality")) return false;
    if (!nextTokenIs(builder_, HSQL_LEFT_BRACKET)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Both brackets and a number are required. With "[" alone the section rolls back and the
    // optional caller leaves the bracket unconsumed.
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
    if (!recursion_guard_(builder_, level_, "array_type_element")) return false;
    if (!nextTokenIs(builder_, HSQL_ARRAY)) return false;
    boolean result_ = false;
    // A _LEFT_ marker wraps the element parsed just before ARRAY. In INTEGER ARRAY[10], for
    // example, the type element covers INTEGER as well as ARRAY[10].
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, HSQL_TYPE_ELEMENT, null);
    result_ = consumeToken(builder_, HSQL_ARRAY);
    result_ = result_ && array_type_element_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  private static boolean array_type_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "array_type_element_1")) return false;
    // The cardinality is optional, so ARRAY alone is a complete element.
    array_cardinality(builder_, level_ + 1);
    return true;
  }


  /**
   * as query clause
   * ::= AS parenthesized_top_query_expression
   */
  public static boolean as_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "as_query_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_AS)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_AS_QUERY_CLAUSE, null);
    // Pinned on AS, so AS followed by anything other than a parenthesized query becomes an error
    // inside this node, not a failed match.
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
    if (!recursion_guard_(builder_, level_, "authorization_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_AUTHORIZATION)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_AUTHORIZATION_CLAUSE, null);
    result_ = consumeToken(builder_, HSQL_AUTHORIZATION);
    pinned_ = result_;
    // Unlike the ALTER rules, the role reference has no report_error_ wrapper. A missing role
    // still yields a pinned, successful node.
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
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option")) return false;
    boolean result_ = false;
    // Exactly one option is parsed per call. The placeholder name is used in the error when no
    // option applies.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_BASIC_SEQUENCE_GENERATOR_OPTION, "<basic sequence generator option>");
    result_ = basic_sequence_generator_option_0(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_1(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_2(builder_, level_ + 1);
    if (!result_) result_ = basic_sequence_generator_option_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  private static boolean basic_sequence_generator_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    // INCREMENT and BY must appear together and be followed by a number. Otherwise the whole
    // option rolls back.
    result_ = result_ && consumeTokens(builder_, 0, HSQL_INCREMENT, HSQL_BY);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean basic_sequence_generator_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // MAXVALUE n is tried before NO MAXVALUE. Each begins with a different token, so order only
    // affects which attempt runs first.
    result_ = basic_sequence_generator_option_1_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, HSQL_NO, HSQL_MAXVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean basic_sequence_generator_option_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_1_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, HSQL_MAXVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean basic_sequence_generator_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = basic_sequence_generator_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 0, HSQL_NO, HSQL_MINVALUE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean basic_sequence_generator_option_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_2_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, HSQL_MINVALUE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  private static boolean basic_sequence_generator_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "basic_sequence_generator_option_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // A bare CYCLE is tried first. NO CYCLE is only reached when the next token is not CYCLE.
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
    if (!recursion_guard_(builder_, level_, "before_column_clause")) return false;
    if (!nextTokenIs(builder_, HSQL_BEFORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, HSQL_BEFORE_COLUMN_CLAUSE, null);
    result_ = consumeToken(builder_, HSQL_BEFORE);
    pinned_ = result_;
    // The column after BEFORE is parsed as a short column reference, so it names a column of the
    // table being altered and carries no qualifier.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


}
