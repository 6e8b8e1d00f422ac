package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDdlParsing {
  /**
   * Shared element parser handed to comma_list for every role list in this class. It marks each
   * item as a role reference one level deeper than the list.
   */
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  /**
   * DEFAULT ROLE followed by NONE, ALL [EXCEPT roles] or a role list. The pin of 1 in
   * consumeTokens commits as soon as DEFAULT is consumed. A missing ROLE or role list is then
   * reported as an error, and this rule still returns true so sibling options are not tried.
   */
  private static boolean alter_user_option_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_DEFAULT, VERT_ROLE);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_1_2(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning pinned_ keeps a half-written option in the tree with its error rather than rolling
    // it back.
    return result_ || pinned_;
  }

  // NONE | ALL [EXCEPT <comma list of role reference>] | <comma list of role reference>
  private static boolean alter_user_option_1_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = alter_user_option_1_2_1(builder_, level_ + 1);
    if (!result_) result_ = VertGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALL [EXCEPT <comma list of role reference>]
  private static boolean alter_user_option_1_2_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_ALL);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_1_2_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [EXCEPT <comma list of role reference>]
  private static boolean alter_user_option_1_2_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1_1")) return false;
    alter_user_option_1_2_1_1_0(builder_, level_ + 1);
    return true;
  }

  // EXCEPT <comma list of role reference>
  private static boolean alter_user_option_1_2_1_1_0(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1_1_0")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_EXCEPT);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * GRACEPERIOD takes NONE or a string literal. Once the keyword is consumed the option is
   * committed.
   */
  private static boolean alter_user_option_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_2")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_GRACEPERIOD);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_2_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <string>
  private static boolean alter_user_option_2_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_2_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * IDLESESSIONTIMEOUT has the same shape as GRACEPERIOD: NONE or a string literal, pinned on the
   * keyword.
   */
  private static boolean alter_user_option_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_3")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_IDLESESSIONTIMEOUT);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_3_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <string>
  private static boolean alter_user_option_3_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_3_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * MAXCONNECTIONS takes NONE or a count scoped to DATABASE or NODE, e.g. "MAXCONNECTIONS 5 ON
   * NODE".
   */
  private static boolean alter_user_option_4(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_MAXCONNECTIONS);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_4_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <integer> ON (DATABASE | NODE)
  private static boolean alter_user_option_4_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = alter_user_option_4_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <integer> ON (DATABASE | NODE)
  private static boolean alter_user_option_4_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VERT_ON));
    // The DATABASE/NODE call comes before "&& result_", so it still runs after a missing ON. "5
    // NODE" therefore gets an error at ON but keeps NODE in the tree.
    result_ = pinned_ && alter_user_option_4_1_1_2(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DATABASE | NODE
  private static boolean alter_user_option_4_1_1_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1_1_2")) return false;
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_DATABASE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NODE);
    return result_;
  }

  // ALTER USER <user reference> <alter user instruction>
  public static boolean alter_user_statement(PsiBuilder builder_, int level_) {
    // Entry point for ALTER USER. Its marker becomes a VERT_ALTER_USER_STATEMENT node.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_statement")) return false;
    // Cheap lookahead that rejects anything not starting with ALTER before a marker is opened.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_ALTER)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_USER_STATEMENT, null);
    // Pin 0 means ALTER USER is all-or-nothing. If USER is absent, the section rolls back so other
    // ALTER statements can be tried.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 0, VERT_ALTER, VERT_USER);
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    // The pin sits after the user reference, so "ALTER USER" with no name fails and rolls back.
    // Once a name is read, a bad instruction is only reported.
    boolean pinned_ = result_; // pin = 3
    result_ = result_ && alter_user_instruction(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rename to clause | owner to clause | set schema clause | schema privileges clause
  public static boolean alter_view_instruction(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_instruction")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_INSTRUCTION, "<alter view instruction>");
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    if (!result_) result_ = schema_privileges_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ALTER VIEW <view reference> <alter view tail>
  public static boolean alter_view_statement(PsiBuilder builder_, int level_) {
    // Entry point for ALTER VIEW. Its marker becomes a VERT_ALTER_VIEW_STATEMENT node.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_ALTER)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_VIEW_STATEMENT, null);
    // Pin 2 commits only after both ALTER and VIEW. "ALTER" alone still rolls back for other ALTER
    // rules.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 2, VERT_ALTER, VERT_VIEW);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The tail is parsed even when the view reference failed, so a missing name does not hide
    // errors in the rest.
    result_ = pinned_ && alter_view_statement_3(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter multiple views tail | alter view instruction
  private static boolean alter_view_statement_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_statement_3")) return false;
    boolean result_;
    result_ = alter_multiple_views_tail(builder_, level_ + 1);
    if (!result_) result_ = alter_view_instruction(builder_, level_ + 1);
    return result_;
  }

  // '[' <number>? ']'
  static boolean array_cardinality(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "array_cardinality")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_LEFT_BRACKET);
    result_ = result_ && array_cardinality_1(builder_, level_ + 1);
    result_ = result_ && VertGeneratedParserUtil.consumeToken(builder_, VERT_RIGHT_BRACKET);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <number>?
  private static boolean array_cardinality_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "array_cardinality_1")) return false;
    VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // AS COPY [<copy column list>] [<column options>] <copy from clause> [<copy option>]*
  public static boolean as_copy_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AS)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AS_COPY_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_AS, VERT_COPY);
    boolean pinned_ = result_;
    // The column list and column options are optional wrappers that always return true. Here
    // report_error_ only matters for the required copy_from_single_clause.
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, as_copy_clause_2(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, as_copy_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, copy_from_single_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && as_copy_clause_5(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (column-name : data-type [,...]) ]
  private static boolean as_copy_clause_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_2")) return false;
    VertOtherParsing.copy_column_list(builder_, level_ + 1);
    return true;
  }

  // [<column option>]?
  private static boolean as_copy_clause_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_3")) return false;
    VertOtherParsing.copy_column_options_clause(builder_, level_ + 1);
    return true;
  }

  // [<copy option>]*
  private static boolean as_copy_clause_5(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_5")) return false;
    int pos_;
    while (true) {
      pos_ = VertGeneratedParserUtil.current_position_(builder_);
      if (!VertOtherParsing.copy_option(builder_, level_ + 1)) break;
      // The guard ends the loop when an option parsed as empty. Without it the loop would never
      // end.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder_, "as_copy_clause_5", pos_)) break;
    }
    return true;
  }

  // AS <query expression>
  public static boolean as_query_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_query_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AS)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AS_QUERY_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_AS);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertDmlParsing.top_query_expression(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ASC | DESC
  static boolean asc_desc(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "asc_desc")) return false;
    // Fast rejection before any token is consumed; the empty string gives no expected-item name.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_ASC, VERT_DESC)) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_ASC);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_DESC);
    return result_;
  }

  // LOCAL | HOST [[NO] TLS] <string>
  static boolean auth_access_method(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_HOST, VERT_LOCAL)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_LOCAL);
    if (!result_) result_ = auth_access_method_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // HOST [[NO] TLS] <string>
  private static boolean auth_access_method_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_HOST);
    result_ = result_ && auth_access_method_1_1(builder_, level_ + 1);
    // The string is required. Without it the whole HOST branch rolls back through its marker.
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ((NO |)TLS)?
  private static boolean auth_access_method_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1_1")) return false;
    auth_access_method_1_1_0(builder_, level_ + 1);
    return true;
  }

  // (NO |)TLS
  private static boolean auth_access_method_1_1_0(PsiBuilder builder_, int level_) {
    // A bare TLS is tried first. The NO TLS pair goes through parseTokens with pin 0, so "NO"
    // alone is not consumed.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1_1_0")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_TLS);
    if (!result_) result_ = VertGeneratedParserUtil.parseTokens(builder_, 0, VERT_NO, VERT_TLS);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // AUTHORIZATION <user reference>
  public static boolean authorization_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "authorization_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AUTHORIZATION)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AUTHORIZATION_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_AUTHORIZATION);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // "BEGIN" function_return_statement ";" "END"
  public static boolean block_statement(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "block_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_BEGIN)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_BLOCK_STATEMENT, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_BEGIN);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, function_return_statement(builder_, level_ + 1));
    // Pin -1 reports each missing token of ";" "END" on its own, rather than stopping at the
    // first.
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeTokens(builder_, -1, VERT_SEMICOLON, VERT_END)) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // "CASCADE"|"RESTRICT"
  static boolean cascade_restrict(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "cascade_restrict")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_CASCADE, VERT_RESTRICT)) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_CASCADE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_RESTRICT);
    return result_;
  }

  // [<constraint name>]? CHECK '(' value expression ')' [<constraint state clause>]?
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // The lookahead lists CONSTRAINT as well as CHECK because the optional name comes first.
    // "<constraint>" is the name shown when neither is found.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", VERT_CHECK, VERT_CONSTRAINT)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = check_constraint_definition_0(builder_, level_ + 1);
    // Pinned once CHECK is consumed. A missing '(' is then reported instead of rolling back.
    result_ = result_ && VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_CHECK, VERT_LEFT_PAREN);
    boolean pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VERT_RIGHT_PAREN)) && result_;
    // The optional state clause runs even after a bad expression or missing ')', so it still gets
    // parsed.
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [<constraint name>]?
  private static boolean check_constraint_definition_0(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_0")) return false;
    constraint_name(builder_, level_ + 1);
    return true;
  }

  // [<constraint state clause>]?
  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    constraint_state_clause(builder_, level_ + 1);
    return true;
  }

}
