package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * These are recursive-descent rules for DB2 procedural statements. Each rule gets the current
 * nesting level, passes level + 1 to the rules it calls, and returns false at once when
 * recursion_guard_ refuses the depth.
 */
@SuppressWarnings({"unused"})
public class Db2PlParsing {
  // This wraps procedure_parameter_definition as a Parser so that a list rule can call it once per
  // element. Like every rule call here, it adds one to the nesting level.
  static final GeneratedParserUtilBase.Parser procedure_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return procedure_parameter_definition(builder, level + 1);
    }
  };
  // This wraps the END | UNTIL alternative as a Parser for opt_statements_till.
  static final GeneratedParserUtilBase.Parser repeat_loop_statement_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return repeat_loop_statement_1_0(builder, level + 1);
    }
  };

  // block_statement_item?
  private static boolean procedure_definition_tail_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_definition_tail_1_2")) return false;
    // The result is ignored on purpose: an empty tail is valid, so this rule never fails past the
    // guard.
    block_statement_item(builder_, level_ + 1);
    return true;
  }

  // (IN | OUT | INOUT)? name_type_element_opt default_clause?
  public static boolean procedure_parameter_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition")) return false;
    boolean result_;
    // On failure the section is rolled back. The frame name is what error messages show as the
    // expected item.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    // The mode keyword is optional and this call always returns true, so a parameter may start
    // directly with its name.
    result_ = procedure_parameter_definition_0(builder_, level_ + 1);
    result_ = result_ && Db2DdlParsing.name_type_element_opt(builder_, level_ + 1);
    result_ = result_ && procedure_parameter_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(builder_, level_ + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_0_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_IN);
    if (!result_) result_ = consumeToken(builder_, DB2_OUT);
    if (!result_) result_ = consumeToken(builder_, DB2_INOUT);
    return result_;
  }

  // default_clause?
  private static boolean procedure_parameter_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_parameter_definition_2")) return false;
    // The default clause is optional and its result is ignored. A parameter without a default
    // still succeeds.
    Db2DdlParsing.default_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // <<p_opt_list procedure_parameter_definition>>
  public static boolean procedure_parameter_list(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "procedure_parameter_list")) return false;
    // The parameter list is only tried when a '(' comes next. Otherwise the rule fails without
    // opening a marker.
    if (!nextTokenIs(builder_, DB2_LEFT_PAREN)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = Db2GeneratedParser.p_opt_list(builder_, level_ + 1, procedure_parameter_definition_parser_);
    // On success the consumed tokens become a DB2_PARAMETER_LIST node. On failure they are rolled
    // back.
    exit_section_(builder_, marker_, DB2_PARAMETER_LIST, result_);
    return result_;
  }

  /* ********************************************************** */
  // SERVER (TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)? | server_reference)
  static boolean remote_server(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server")) return false;
    if (!nextTokenIs(builder_, DB2_SERVER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SERVER);
    result_ = result_ && remote_server_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)? | server_reference
  private static boolean remote_server_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = remote_server_1_0(builder_, level_ + 1);
    // If TYPE matches but server_type or a later part fails, the marker in remote_server_1_0 rolls
    // back. The same tokens are then tried as a server reference.
    if (!result_) result_ = parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TYPE server_type (VERSION server_version (WRAPPER wrapper_reference)?)?
  private static boolean remote_server_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_TYPE);
    result_ = result_ && server_type(builder_, level_ + 1);
    result_ = result_ && remote_server_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (VERSION server_version (WRAPPER wrapper_reference)?)?
  private static boolean remote_server_1_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2")) return false;
    // VERSION and WRAPPER are optional, so TYPE server_type alone is a complete server
    // description.
    remote_server_1_0_2_0(builder_, level_ + 1);
    return true;
  }

  // VERSION server_version (WRAPPER wrapper_reference)?
  private static boolean remote_server_1_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_VERSION);
    result_ = result_ && server_version(builder_, level_ + 1);
    result_ = result_ && remote_server_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (WRAPPER wrapper_reference)?
  private static boolean remote_server_1_0_2_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0_2")) return false;
    // WRAPPER can only appear after a VERSION has been parsed.
    remote_server_1_0_2_0_2_0(builder_, level_ + 1);
    return true;
  }

  // WRAPPER wrapper_reference
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "remote_server_1_0_2_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_WRAPPER);
    result_ = result_ && parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // REPEAT <<opt_statements_till (END | UNTIL)>> until_clause END REPEAT label_back_reference?
  public static boolean repeat_loop_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement")) return false;
    if (!nextTokenIs(builder_, DB2_REPEAT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_REPEAT_LOOP_STATEMENT, null);
    result_ = consumeToken(builder_, DB2_REPEAT);
    // From here on the node is kept as DB2_REPEAT_LOOP_STATEMENT even if the remaining parts are
    // missing.
    pinned_ = result_; // pin = 1
    // repeat_loop_statement_1_0 is passed as an object so that the END | UNTIL test can be handed
    // to opt_statements_till. The body is allowed to be empty.
    result_ = result_ && report_error_(builder_, opt_statements_till(builder_, level_ + 1, repeat_loop_statement_1_0_parser_));
    // The pinned_ && ... && result_ order still parses until_clause after the statement list has
    // failed, so the rest of the loop stays in the tree. Without pinned_ nothing past REPEAT would
    // be attempted.
    result_ = pinned_ && report_error_(builder_, until_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && repeat_loop_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once REPEAT is consumed the rule reports success to its caller even when later parts failed.
    // The errors are already recorded, and the caller does not backtrack over a half-written loop.
    return result_ || pinned_;
  }

  // END | UNTIL
  private static boolean repeat_loop_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_1_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_END);
    if (!result_) result_ = consumeToken(builder_, DB2_UNTIL);
    return result_;
  }

  // END REPEAT label_back_reference?
  private static boolean repeat_loop_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_3")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // With pin 1, END alone is enough. A missing REPEAT after it is reported as an error, and the
    // call still returns true instead of failing the clause.
    result_ = consumeTokens(builder_, 1, DB2_END, DB2_REPEAT); // pin = 1
    pinned_ = result_;
    result_ = result_ && repeat_loop_statement_3_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_back_reference?
  private static boolean repeat_loop_statement_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "repeat_loop_statement_3_2")) return false;
    // The closing label is optional. A missing or non-matching label never fails END REPEAT.
    parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' (DEFAULT string)? | SQLCODE (INTEGER | INT) (DEFAULT number)?
  static boolean return_codes_declaration(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration")) return false;
    // This is a cheap pre-check on the first token, so no marker is opened for input that cannot
    // start either form.
    if (!nextTokenIs(builder_, "", DB2_SQLCODE, DB2_SQLSTATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_codes_declaration_0(builder_, level_ + 1);
    // SQLSTATE is tried first. Only one of the two forms can start with the leading keyword, so
    // the order affects speed, not the result.
    if (!result_) result_ = return_codes_declaration_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' (DEFAULT string)?
  private static boolean return_codes_declaration_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SQLSTATE);
    result_ = result_ && return_codes_declaration_0_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, DB2_LEFT_PAREN);
    // This matches the token text, so only a length of 5 is accepted. CHAR(10), for example, fails
    // this branch, and the SQLCODE form is tried next.
    result_ = result_ && consumeToken(builder_, "5");
    result_ = result_ && consumeToken(builder_, DB2_RIGHT_PAREN);
    result_ = result_ && return_codes_declaration_0_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_CHARACTER);
    if (!result_) result_ = consumeToken(builder_, DB2_CHAR);
    return result_;
  }

  // (DEFAULT string)?
  private static boolean return_codes_declaration_0_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_5")) return false;
    return_codes_declaration_0_5_0(builder_, level_ + 1);
    return true;
  }

  // DEFAULT string
  private static boolean return_codes_declaration_0_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_0_5_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DEFAULT);
    // DEFAULT needs a string literal here. If it is absent, the DEFAULT keyword is rolled back as
    // well.
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SQLCODE (INTEGER | INT) (DEFAULT number)?
  private static boolean return_codes_declaration_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_SQLCODE);
    result_ = result_ && return_codes_declaration_1_1(builder_, level_ + 1);
    result_ = result_ && return_codes_declaration_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INTEGER | INT
  private static boolean return_codes_declaration_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_INTEGER);
    if (!result_) result_ = consumeToken(builder_, DB2_INT);
    return result_;
  }

  // (DEFAULT number)?
  private static boolean return_codes_declaration_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_2")) return false;
    return_codes_declaration_1_2_0(builder_, level_ + 1);
    return true;
  }

  // DEFAULT number
  private static boolean return_codes_declaration_1_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_codes_declaration_1_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DEFAULT);
    // DEFAULT needs a number here. If it is absent, the DEFAULT keyword is rolled back.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // RETURN (&(WITH | SELECT | VALUES) any_query_expression | value_expression)?
  public static boolean return_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement")) return false;
    if (!nextTokenIs(builder_, DB2_RETURN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_RETURN_STATEMENT, null);
    result_ = consumeToken(builder_, DB2_RETURN);
    // A bare RETURN is complete, so pinning on the keyword keeps the statement even when the
    // expression after it is malformed.
    pinned_ = result_; // pin = 1
    result_ = result_ && return_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (&(WITH | SELECT | VALUES) any_query_expression | value_expression)?
  private static boolean return_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1")) return false;
    // The expression is optional, so this always succeeds and RETURN with nothing after it is
    // valid.
    return_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // &(WITH | SELECT | VALUES) any_query_expression | value_expression
  private static boolean return_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_statement_1_0_0(builder_, level_ + 1);
    // This is reached when the lookahead fails or when the query branch fails after it. The
    // enclosing marker restores the position first, so value_expression starts right after RETURN.
    if (!result_) result_ = Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(WITH | SELECT | VALUES) any_query_expression
  private static boolean return_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = return_statement_1_0_0_0(builder_, level_ + 1);
    result_ = result_ && Db2DmlParsing.any_query_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(WITH | SELECT | VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0")) return false;
    // The _AND_ section is a positive lookahead. The keyword is checked and then rolled back, so
    // any_query_expression starts at WITH, SELECT or VALUES itself.
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    boolean result_;
    result_ = return_statement_1_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // WITH | SELECT | VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "return_statement_1_0_0_0_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, DB2_WITH);
    if (!result_) result_ = consumeToken(builder_, DB2_SELECT);
    if (!result_) result_ = consumeToken(builder_, DB2_VALUES);
    return result_;
  }

  /* ********************************************************** */
  // RETURNS (table_type_element | type_element (CAST FROM type_element)? (AS LOCATOR)?)
  public static boolean returns_ex_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause")) return false;
    if (!nextTokenIs(builder_, DB2_RETURNS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, DB2_RETURNS_CLAUSE, null);
    result_ = consumeToken(builder_, DB2_RETURNS);
    pinned_ = result_; // pin = 1
    result_ = result_ && returns_ex_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // table_type_element | type_element (CAST FROM type_element)? (AS LOCATOR)?
  private static boolean returns_ex_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The table form is tried first. If it fails, the marker rolls back and the plain type_element
    // form is tried from the same token.
    result_ = table_type_element(builder_, level_ + 1);
    if (!result_) result_ = returns_ex_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // type_element (CAST FROM type_element)? (AS LOCATOR)?
  private static boolean returns_ex_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    result_ = Db2DdlParsing.type_element(builder_, level_ + 1);
    // After a type_element is read, the branch is committed. Its trailing options cannot make
    // returns_ex_clause_1 fall back.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, returns_ex_clause_1_1_1(builder_, level_ + 1));
    // AS LOCATOR is still tried when the CAST FROM part reported an error, so one bad clause does
    // not hide the next.
    result_ = pinned_ && returns_ex_clause_1_1_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (CAST FROM type_element)?
  private static boolean returns_ex_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1")) return false;
    returns_ex_clause_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // CAST FROM type_element
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_1_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_, pinned_;
    // CAST alone pins this branch. If FROM or the source type is missing, the error is reported
    // and the rest of the RETURNS clause still goes on.
    result_ = consumeTokens(builder_, 1, DB2_CAST, DB2_FROM); // pin = 1
    pinned_ = result_;
    result_ = result_ && Db2DdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (AS LOCATOR)?
  private static boolean returns_ex_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "returns_ex_clause_1_1_2")) return false;
    // With pin 2 on a two-token sequence nothing is pinned, so AS LOCATOR is all-or-nothing. An AS
    // with no LOCATOR after it is left unconsumed.
    parseTokens(builder_, 2, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // identifier ('/' identifier)?
  static boolean server_type(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // A server type is an identifier with at most one '/' part, for example A/B. A slash with no
    // identifier after it is rolled back.
    result_ = consumeIdentifier(builder_, level_ + 1);
    result_ = result_ && server_type_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('/' identifier)?
  private static boolean server_type_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type_1")) return false;
    server_type_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' identifier
  private static boolean server_type_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "server_type_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DB2_DIVIDE);
    result_ = result_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
